/*
 * Checks login input, sends the login request, and turns the later result intent into ILoginView
 * callbacks. A successful result is saved to preferences before the view is told, so the view can
 * read it back.
 */
package net.eldazo.jydk.ui.login.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.login.view.ILoginView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;
import net.eldazo.lib.util.PreferenceUtil;
import net.eldazo.lib.util.StringUtil;

public class LoginPresenterImpl extends PresenterImp<API, ILoginView> implements ILoginPresenter {

    private ILoginView mILoginView;

    public LoginPresenterImpl(ILoginView iView) {
        super(iView);
        this.mILoginView = iView;
    }

    public void dealReceive(Intent intent) {
        Result result = intent.getParcelableExtra("result");
        // A 200 result counts as success only when its body contains the text carId; otherwise it
        // is reported as a failure. The token, the real name and the raw JSON are saved before
        // onLoginSuccess is called.
        if(LOGIN.equals(intent.getAction())) {
            if(result.returnCode == 200) {
            	
            	if(result.returnData.contains("carId"))
            	{
            		User user=JSON.parseObject(result.returnData, User.class);
            		PreferenceUtil.commitString(Constants.TOKEN, user.token);
                    PreferenceUtil.commitString(Constants.REAL_NAME, user.realName);
            		PreferenceUtil.commitString(Constants.USER, result.returnData);
            		iView.onLoginSuccess(user);
            	}
            	else{
            		iView.onLoginFailed("登录失败,您的账号没有绑定车辆");
            	}
            	
            } else {
                iView.onLoginFailed("登录失败,请核对信息并重试");
            }
    	}
    }

    /**
     * The phone is checked first, so a bad phone hides a bad password. The password must be 6 to
     * 16 characters inclusive: 5 or 17 characters fail, while 6 and 16 pass.
     */
    public boolean localCheck(String tel,String password){
        if(!StringUtil.isMobilePhone(tel)) {
            mILoginView.onNameError();
            return false;
        }
        if(password.length() < 6 || password.length() > 16) {
            mILoginView.onPasswordError();
            return false;
        }
        return true;
    }

    @Override
    public void login(String tel, String password) {
        api.login(tel,password);
        iView.showWaitDialog();
    }
    
    @Override
    public void forget() {
    	mILoginView.forgetPassword();
    }
}
