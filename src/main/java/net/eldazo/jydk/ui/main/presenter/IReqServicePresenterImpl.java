/*
 * Sends a RequestService through the API, shows a wait dialog, and later turns the ORDER_CREATE
 * reply into either a parsed RequestOrder or a fixed error message for the view. A returnCode of
 * 200 means success; intents with any other action are ignored by dealReceive.
 */
package net.eldazo.jydk.ui.main.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.RequestOrder;
import net.eldazo.jydk.ui.main.model.RequestService;
import net.eldazo.jydk.ui.main.view.IReqServiceView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

/**
 * 直接发送服务请求,强制结算
 */
public class IReqServicePresenterImpl extends PresenterImp<API, IReqServiceView> implements IReqServicePresenter{

    private IReqServiceView mIReqServiceView;

    public IReqServicePresenterImpl(IReqServiceView iView) {
        super(iView);
        mIReqServiceView = iView;
    }

    @Override
    public void requestService(RequestService req) {
        api.requestService(req);
        // The dialog comes up after the request is handed to the API; the outcome reaches the view
        // only through dealReceive.
        iView.showWaitDialog();
    }

    @Override
    public void dealReceive(Intent intent) {
        Result result = intent.getParcelableExtra("result");
        if (ORDER_CREATE.equals(intent.getAction())) {
            if (result.returnCode == 200) {
                // On success returnData is the created order as JSON, which fastjson maps onto
                // RequestOrder.
                RequestOrder order = JSON.parseObject(result.returnData, RequestOrder.class);
                iView.onCreateOrderSuccess(order);
            } else {
                iView.onCreateOrderError("获取订单信息失败");
            }
        }
    }
}
