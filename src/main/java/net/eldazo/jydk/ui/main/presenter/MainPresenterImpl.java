/*
 * Requests award and around data through the API and handles replies that arrive under the AWARD
 * action. A 200 reply is parsed into an Around, passed whole to the view, and then its first award
 * entry is passed on as well; any other code gives a fixed error message.
 */
package net.eldazo.jydk.ui.main.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.tools.DateHelper;
import net.eldazo.jydk.ui.main.model.Around;
import net.eldazo.jydk.ui.main.model.Award;
import net.eldazo.jydk.ui.main.view.IMainView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

public class MainPresenterImpl extends PresenterImp<API, IMainView> implements IMainPresenter {
    public MainPresenterImpl(IMainView iView) {
        super(iView);
    }

    @Override
    public void requestAward(String custId, String carId) {
        api.requestAward(custId, carId);
    }

    @Override
    public void requestAround(String custId, String carId) {
        api.requestAround(custId, carId);
    }

    @Override
    public void dealReceive(Intent intent) {
        Result result = intent.getParcelableExtra("result");
        if (AWARD.equals(intent.getAction())) {
            if (result.returnCode == 200) {
                Around around = JSON.parseObject(result.returnData, Around.class);
                // onAroundSuccess runs before the fill below, so at that call award is exactly as
                // it came from the reply, possibly null or empty.
                iView.onAroundSuccess(around);
                //多种情况
                if (around.award != null && around.award.size() > 0) {
                    //正常情况
                } else {
                    //从未做过结算
                    around.award = new ArrayList<Award>();
                    // For a null or empty list one Award is added with the current month from
                    // DateHelper and clearingAmt 0.0, so an empty reply list becomes one zero
                    // entry and get(0) below has an element.
                    Award award = new Award();
                    award.month = DateHelper.getNowYYYYMM();
                    award.clearingAmt = 0.0;
                    around.award.add(award);
                }
                iView.onAwardSuccess(around.award.get(0));

            } else {
                iView.onAwardError("当前无法统计效益结算信息");
            }
        }
    }



}
