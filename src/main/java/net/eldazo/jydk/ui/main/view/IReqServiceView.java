/*
 * Callbacks for creating a service order: the created RequestOrder, a failure message, or a
 * request to show a waiting dialog.
 */
package net.eldazo.jydk.ui.main.view;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.RequestOrder;
import net.eldazo.lib.view.IView;

public interface IReqServiceView extends IView<API> {
	
	void onCreateOrderSuccess(RequestOrder order);

	void onCreateOrderError(String msg);
	
	void showWaitDialog();
}
