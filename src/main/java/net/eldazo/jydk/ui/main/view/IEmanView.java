/*
 * Callbacks through which the Eman presenter reports accept and finish order outcomes back to the
 * service screen.
 */
package net.eldazo.jydk.ui.main.view;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.lib.view.IView;

public interface IEmanView extends IView<API> {

	void onAcceptOrderSuccess(Order order);

	void onAcceptOrderError(String err);

	void onFinishOrderSuccess(String result);

	void onFinishOrderError(String err);
}
