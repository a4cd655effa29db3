/*
 * Submits an evaluation through the API, then handles the broadcast reply in dealReceive. For the
 * EVALUATE_ORDER action, a returnCode of 200 has returnData parsed into an Order for the view. Any
 * other code sends a fixed failure message instead. Replies with other actions go only to the
 * superclass handler.
 */
package net.eldazo.jydk.ui.user.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.user.Evaluation;
import net.eldazo.jydk.ui.user.view.IEvaluationView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

public class IEvaluationPresenterImpl extends PresenterImp<API, IEvaluationView>  implements IEvaluationPresenter{
    public IEvaluationPresenterImpl(IEvaluationView iView) {
        super(iView);
    }

    @Override
    public void commitEvaluation(Evaluation evaluation) {
        api.commitEvaluation(evaluation);
    }


    @Override
    public void dealReceive(Intent intent) {
        super.dealReceive(intent);
        // The result is read before the action is checked, but only an EVALUATE_ORDER intent
        // dereferences it, so such intents must carry a "result" extra.
        Result result=intent.getParcelableExtra("result");
        if (EVALUATE_ORDER.equals(intent.getAction())){
            if (result.returnCode==200){
                Order  order=JSON.parseObject(result.returnData,Order.class);
                iView.onEvaluationOrderSuccess(order);
            }else {
                iView.onEvaluationOrderError("评价失败");
            }
        }

    }



}
