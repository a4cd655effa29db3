/*
 * Screen for phone number, SMS code and password that serves two flows, chosen by the boolean
 * "isReg" intent extra. Clicks are validated through the presenter. "Get code" then asks the API
 * for an SMS and starts a 60-second countdown on the button. "Submit" either forwards the values
 * to RegisterActivity or asks the presenter to change the password. Server results come back
 * through onReceive, which hands them to the presenter, and the presenter calls the IForgetView
 * methods below to show tips.
 */
package net.eldazo.jydk.ui.forget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.forget.presenter.ForgetPresenterImpl;
import net.eldazo.jydk.ui.forget.presenter.IForgetPresenter;
import net.eldazo.jydk.ui.forget.view.IForgetView;
import net.eldazo.jydk.ui.register.RegisterActivity;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.widget.CountDown;

/**
 * Phone, SMS code and new password. With the "isReg" extra it is the first registration step and
 * hands the three values to RegisterActivity; otherwise it resets the password.
 */
public class ForgetPasswordActivity extends BaseActivity<API, JYDK> implements IForgetView {

	@IOC(id = R.id.iv_title_back, click = true)
	private ImageView back;
	@IOC(id = R.id.tv_title_text)
	private TextView title;
	@IOC(id = R.id.et_phone)
	private EditText mPhoneText;
	@IOC(id = R.id.et_code)
	private EditText mCodeText;
	@IOC(id = R.id.bt_get_code, click = true)
	private Button getCode;
	@IOC(id = R.id.et_password)
	private EditText mPasswordText;
	@IOC(id = R.id.bt_submit, click = true)
	private Button submit;

	private IForgetPresenter mPresenter;

	private boolean isReg;

	@Override
	protected BaseActivity entity() {
		return this;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void trySetupData() {
		// The presenter must exist before any click or onReceive, because both call it unguarded.
		mPresenter = new ForgetPresenterImpl(this);
		// Registers the two action names whose intents onReceive later forwards to the presenter's
		// dealReceive.
		addAction(IForgetPresenter.GET_CODE, IForgetPresenter.CHANGE_PASSWORD);
		// Defaults to false, so a launch without the extra is the password-reset flow.
		isReg = getIntent().getBooleanExtra("isReg", false);
		if (isReg) {
			title.setText(R.string.reg);
			submit.setText("下一步");
		} else {
			title.setText("找回密码");
		}
	}

	@Override
	public void onClick(View v) {
		// Read for every click, even the back button, so each branch sees the trimmed phone
		// number.
		String tel = mPhoneText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_title_back:
			onBackPressed();
			break;
		case R.id.bt_get_code:
			if (mPresenter.telCheck(tel)) {
				mPresenter.getCode(tel);
				// Runs for 60000 ms in 1000 ms ticks on the getCode button. It starts as soon as
				// the request is sent, before the server's answer arrives.
				new CountDown(60000, 1000, getCode).start();
			}
			break;
		case R.id.bt_submit:
			String code = mCodeText.getText().toString().trim();
			String pwd = mPasswordText.getText().toString().trim();
			// Only the phone and the password length are checked locally. The SMS code is passed
			// on unchecked, and in the reset flow the server judges it.
			if (!mPresenter.localCheck(tel, pwd)) {
				break;
			}
			if (isReg) {
				Intent intent = new Intent();
				intent.putExtra("account", tel);
				intent.putExtra("password", pwd);
				intent.putExtra("random", code);
				ToActivity(intent, RegisterActivity.class, true);
			} else {
				mPresenter.changePwd(tel, code, pwd);
			}
			break;
		}
	}

	@Override
	public void onNameError() {
		Tips("手机号格式不对");
		mPhoneText.requestFocus();
	}

	@Override
	public void onPasswordError() {
		Tips("密码格式不对");
		mPasswordText.requestFocus();
	}

	@Override
	public void onGetCodeSuccess() {
		Tips("验证码已发送");
	}

	@Override
	public void onGetCodeFailed(String errorMsg) {
		Tips(errorMsg);
	}

	@Override
	public void onChangeSuccess() {
		Tips("密码修改成功");
		// Closes the screen only on a successful change. On failure the user stays and sees the
		// server message.
		finish();
	}

	@Override
	public void onChangeFailed(String errorMsg) {
		Tips(errorMsg);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// The superclass handles the intent first, then the presenter matches the action against
		// GET_CODE or CHANGE_PASSWORD.
		mPresenter.dealReceive(intent);
	}
}
