package net.eldazo.jydk.ui.main.view;

import net.eldazo.jydk.ui.main.model.RequestOrder;
import net.eldazo.lib.view.IView;

/**
 * Callbacks for creating a service request, with a wait dialog shown while it runs.
 */
public interface IReqServiceView extends IView<net.eldazo.jydk.api.API> {
	
	void onCreateOrderSuccess(RequestOrder order);

	void onCreateOrderError(String msg);
	
	void showWaitDialog();
}
