/*
 * Sends a push registration code for a user. The result intent with action PUSH maps to
 * onPushSuccess for code 200 and to onPushFailed for any other code.
 */
package net.eldazo.jydk.ui.login.presenter;

import android.content.Intent;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.login.view.IPushView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

public class PushPresentImpl extends PresenterImp<API, IPushView> implements IPushPresenter {


	private IPushView mIPushView;

    public PushPresentImpl(IPushView iView) {
        super(iView);
        this.mIPushView = iView;
    }

	@Override
	public void push(String userid,String code) {
		// Returns at once; the outcome arrives later through dealReceive.
		api.push(userid,code);

	}

	@Override
	public void dealReceive(Intent intent) {
		
       Result result = intent.getParcelableExtra("result");
       if(PUSH.equals(intent.getAction())) {
           if(result.returnCode == 200) {
           	iView.onPushSuccess();
           } else {
               iView.onPushFailed("上传推送标识失败");
           }
    	}
		
		
	}

}
