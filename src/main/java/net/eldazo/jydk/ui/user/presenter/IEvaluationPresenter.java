/*
 * Declares the call that submits an evaluation and the action name its broadcast reply carries.
 */
package net.eldazo.jydk.ui.user.presenter;

import net.eldazo.jydk.ui.user.Evaluation;
import net.eldazo.lib.presenter.IPresenter;

public interface IEvaluationPresenter extends IPresenter {

    String  EVALUATE_ORDER="EVALUATE_ORDER";
    void commitEvaluation(Evaluation evaluation);
}
