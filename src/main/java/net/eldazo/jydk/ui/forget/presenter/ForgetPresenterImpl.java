/*
 * Presenter for the forget-password screen. It validates the phone and password locally, reporting
 * failures through the view's error callbacks, and forwards SMS-code and password-change requests
 * to the API. The results arrive later as intents, which dealReceive sorts by action into the
 * view's success or failure callback.
 */
package net.eldazo.jydk.ui.forget.presenter;

import android.content.Intent;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.forget.view.IForgetView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;
import net.eldazo.lib.util.StringUtil;

/**
 * Turns GET_CODE and CHANGE_PASSWORD broadcasts into view callbacks.
 */
public class ForgetPresenterImpl extends PresenterImp<API, IForgetView> implements IForgetPresenter {

    public ForgetPresenterImpl(IForgetView iView) {
        super(iView);
    }

    @Override
    public void dealReceive(Intent intent) {
        // Read before the action test because both actions carry their Result under the same
        // "result" key. An intent with another action is ignored apart from this read.
        Result result = intent.getParcelableExtra("result");
        if (GET_CODE.equals(intent.getAction())) {
            // Only code 200 counts as success. Any other code shows the server's returnMsg.
            if (result.returnCode == 200) {
                iView.onGetCodeSuccess();
            } else {
                iView.onGetCodeFailed(result.returnMsg);
            }
        } else if (CHANGE_PASSWORD.equals(intent.getAction())) {
            if (result.returnCode == 200) {
                iView.onChangeSuccess();
            } else {
                iView.onChangeFailed(result.returnMsg);
            }
        }
    }

    @Override
    public boolean telCheck(String tel) {
        // A failed check both notifies the view and returns false, so callers only need to stop.
        if (!StringUtil.isMobilePhone(tel)) {
            iView.onNameError();
            return false;
        }
        return true;
    }

    @Override
    public boolean localCheck(String tel, String password) {
        // The phone is checked first, so a bad phone number hides any password error.
        if (!telCheck(tel)) {
            return false;
        }
        // The same 6 to 16 characters rule as login.
        if (password.length() < 6 || password.length() > 16) {
            iView.onPasswordError();
            return false;
        }
        return true;
    }

    @Override
    public void getCode(String tel) {
        // The answer comes back as a GET_CODE intent handled by dealReceive, not as a return
        // value.
        api.getCode(tel);
    }

    @Override
    public void changePwd(String tel, String code, String password) {
        api.requestChangePwd(tel, code, password);
    }
}
