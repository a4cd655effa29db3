/*
 * Sends accept and finish requests for orders through the shared API and turns the replies, which
 * arrive as intents, into view callbacks. The two request methods only start the API call; the
 * outcome comes later in dealReceive, which picks a branch by intent action (ACCEPT_ORDER or
 * FINISH_ORDER) and reads the Result stored under the "result" extra. A returnCode of 200 counts
 * as success and any other code reports a fixed failure message.
 */
package net.eldazo.jydk.ui.main.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.FinishOrder;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.view.IEmanView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

/**
 * 主页面 接单,完成订单
 */
public class IEmanPresenterImpl extends PresenterImp<API, IEmanView> implements IEmanPresenter {
    public IEmanPresenterImpl(IEmanView iView) {
        super(iView);
    }

    @Override
    public void acceptOrder(long custId, long orderId) {
        api.acceptOrder(custId, orderId);
    }

    @Override
    public void finishOrder(FinishOrder order) {
        api.finishOrder(order);
    }

    @Override
    public void dealReceive(Intent intent) {
        super.dealReceive(intent);
        Result result = intent.getParcelableExtra("result");
        if (ACCEPT_ORDER.equals(intent.getAction())) { //接单
            if (result.returnCode == 200) {
                // On success returnData holds the accepted order as JSON, which fastjson maps onto
                // Order.
                Order order = JSON.parseObject(result.returnData, Order.class);
                iView.onAcceptOrderSuccess(order);
            } else {
                iView.onAcceptOrderError("接单失败");
            }
        } else if (FINISH_ORDER.equals(intent.getAction())) { //完成订单
            if (result.returnCode == 200) {
                iView.onFinishOrderSuccess("已完成");
            } else {
                iView.onFinishOrderError("完成失败");
            }
        }
    }

}
