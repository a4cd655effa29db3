/*
 * Callbacks reporting an order evaluation's outcome: the resulting Order on success, a message on
 * failure.
 */
package net.eldazo.jydk.ui.user.view;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.lib.view.IView;

public interface IEvaluationView extends IView<API> {
    void onEvaluationOrderSuccess(Order order);
    void onEvaluationOrderError(String msg);
}
