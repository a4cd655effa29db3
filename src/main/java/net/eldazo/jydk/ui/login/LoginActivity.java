/*
 * Login screen that reads a phone number and password, has the login presenter check and send
 * them, and reacts through the ILoginView callbacks. Result intents reach onReceive, which passes
 * each one to both presenters. On success it returns the user to its caller, then sends the JPush
 * registration ID with the stored customer ID through the push presenter.
 */
package net.eldazo.jydk.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.forget.ForgetPasswordActivity;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.login.presenter.ILoginPresenter;
import net.eldazo.jydk.ui.login.presenter.IPushPresenter;
import net.eldazo.jydk.ui.login.presenter.LoginPresenterImpl;
import net.eldazo.jydk.ui.login.presenter.PushPresentImpl;
import net.eldazo.jydk.ui.login.view.ILoginView;
import net.eldazo.jydk.ui.login.view.IPushView;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class LoginActivity extends BaseActivity<API, JYDK> implements ILoginView, IPushView {

	/**
	 * The views marked click=true are exactly the four whose ids onClick handles.
	 */
	@IOC(id = R.id.iv_title_back, click = true)
	private ImageView back;
	@IOC(id = R.id.tv_title_text)
	private TextView title;
	@IOC(id = R.id.tv_forget, click = true)
	private TextView forget;
	@IOC(id = R.id.tv_title_more, click = true)
	private TextView more;
	@IOC(id = R.id.et_phone)
	private EditText mPhoneText;
	@IOC(id = R.id.et_password)
	private EditText mPasswordText;
	@IOC(id = R.id.bt_login, click = true)
	private Button login;


    private ILoginPresenter mILoginPresenter;
    private IPushPresenter mIPushPresenter;

	/**
	 * Created on the first showWaitDialog and reused after that. It stays null until then, which
	 * is why the dismiss calls check it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * JPush registration ID, filled in only after a successful login.
	 */
	String JpushCode;
	
	
	@Override
	protected BaseActivity entity() {
		return this;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_login;
	}

	@Override
	protected void trySetupData() {
        mILoginPresenter = new LoginPresenterImpl(this);
		mIPushPresenter = new PushPresentImpl(this);
		addAction(ILoginPresenter.LOGIN);
		title.setText(R.string.login);
		more.setVisibility(View.VISIBLE);
		more.setText(R.string.reg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
            String tel = mPhoneText.getText().toString().trim();
            String pwd = mPasswordText.getText().toString().trim();
            // Both values are trimmed first, so surrounding spaces don't count toward the password
            // length. localCheck reports the first bad field itself, so login is sent only when
            // both checks pass.
            if(mILoginPresenter.localCheck(tel,pwd))
                mILoginPresenter.login(tel,pwd);
			break;
		case R.id.tv_forget:
			this.mILoginPresenter.forget();
			break;
		case R.id.iv_title_back:
			onBackPressed();
			break;
			
		case R.id.tv_title_more:
			Intent intent=new Intent();
			// Opens ForgetPasswordActivity with isReg set to true, whereas forgetPassword opens it
			// without this extra.
			intent.putExtra("isReg", true);
			
			ToActivity(intent, ForgetPasswordActivity.class ,false);
			break;
		}
	}
	@Override
	public void showWaitDialog() {
		if(this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this);
		}
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage("登录中..");
		this.progressDialog.show();
	}

	@Override
	public void onNameError() {
		Tips("用户名格式不对");
		mPhoneText.requestFocus();
	}

	@Override
	public void onPasswordError() {
		Tips("密码格式不对");
		mPasswordText.requestFocus();
	}

	@Override
	public void onLoginFailed(String errorMsg) {
		Tips(errorMsg);
		if(this.progressDialog != null){
			this.progressDialog.dismiss();
		}
	}

	@Override
	public void onLoginSuccess(User user) {
		Tips("登录成功");
		if(this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		Intent intent = new Intent();
        intent.putExtra("user",user);
		// The caller receives result code 512 and the User under "user". onBackPressed then leaves
		// this screen, but the rest of this method still runs.
		setResult(512, intent);
		onBackPressed();
		
		//获取JPush推送器注册标识
		JpushCode=JPushInterface.getRegistrationID(getApplicationContext());
		Log.i("---JpushID----", JpushCode);
		
		 // Reads back the JSON that LoginPresenterImpl stored under Constants.USER just before
		 // calling this method. If nothing is stored, custId stays empty and is still sent.
		 String userInfo=	PreferenceUtil.getString(Constants.USER, null);
		 String custId="";
		 if(userInfo!=null){
			 User user1=	JSON.parseObject(userInfo, User.class);
			  custId=user1.custId;
		 }
		 
		 mIPushPresenter.push(custId,JpushCode);
	}

	@Override
	public void forgetPassword() {
		ToActivity(ForgetPasswordActivity.class, false);

	}
	
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// Both presenters see every intent, and each ignores actions other than its own.
		mILoginPresenter.dealReceive(intent);
		mIPushPresenter.dealReceive(intent);

	}

	@Override
	public void onPushSuccess() {
		
	}

	@Override
	public void onPushFailed(String errorMsg) {
		
	}

}
