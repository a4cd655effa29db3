/*
 * Completes sign-up: collects personal and vehicle details, checks them and submits a User holding
 * one Car to the register presenter. trySetupData builds the User from the account, password and
 * random extras and attaches the single Car, which the picker dialogs and the done handler then
 * fill in place. Each picker writes both a shown label and a code into user or car. On done the
 * fields are checked in order, the plate is split into licenseHome and licenseNum, and
 * register(user) is called. The REGISTER broadcast reaches the presenter through onReceive and
 * comes back as onRegisterResult or onRegisterSuccess.
 */
package net.eldazo.jydk.ui.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.dialog.ProvinceDialog;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.register.presenter.IRegPresenter;
import net.eldazo.jydk.ui.register.presenter.RegPresenterImpl;
import net.eldazo.jydk.ui.register.view.IRegView;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.BaseDialog;
import net.eldazo.lib.common.IOC;

public class RegisterActivity extends BaseActivity<API, JYDK> implements
		IRegView, BaseDialog.OnResultListener {

	@IOC(id = R.id.tv_title_text)
	private TextView titleText;
	@IOC(click = true, id = R.id.iv_title_back)
	private ImageView titleBack;

	@IOC(id = R.id.et_name)
	private EditText nameText; // 姓名
	@IOC(click = true, id = R.id.tv_sex)
	private TextView sexText; // 性别
	@IOC(click = true, id = R.id.tv_user_classes)
	private TextView userClassesText; // 选择角色（车主、司机）
	@IOC(id = R.id.et_age)
	private EditText ageText; // 年龄
	@IOC(id = R.id.tv_phoneNo)
	private TextView phoneNoText; // 手机号
	@IOC(click = true, id = R.id.tv_car_code_home)
	private TextView carCodeHomeText; // 车牌号码（省份）
	@IOC(id = R.id.tv_car_code)
	private EditText carCodeText; // 车牌号码
	@IOC(click = true, id = R.id.tv_car_classes)
	private TextView carClsText; // 车辆类别
	@IOC(click = true, id = R.id.tv_car_code_classes)
	private TextView pzText; // 车牌颜色
	@IOC(click = true, id = R.id.tv_ry_classes)
	private TextView ryText; // 燃油类型
	@IOC(id = R.id.cb_user_xy)
	private CheckBox xy;
	@IOC(click = true, id = R.id.bt_done)
	private Button done;

	private IRegPresenter mPresenter;
	/**
	 * The same instance is added to user.cars in trySetupData, so later changes to car reach the
	 * submitted user.
	 */
	private Car car = new Car();

	/**
	 * Created in trySetupData; the done handler and the pickers write into it and assume it
	 * exists.
	 */
	private User user;

	@Override
	protected BaseActivity entity() {
		return this;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_reg;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back: // 返回
			onBackPressed();
			break;
		case R.id.bt_done: // 完成
			String name = nameText.getText().toString().trim();
			String age = ageText.getText().toString().trim();
			String carCode = carCodeText.getText().toString().trim().toUpperCase();
			// Copied before the checks, so even a refused attempt updates the user's name and age.
			user.realName = name;
			user.age = age;
			if (TextUtils.isEmpty(name)) {
				Tips("请输入姓名");
				nameText.requestFocus();
			} else if (TextUtils.isEmpty(age)) {
				Tips("请输入年龄");
				ageText.requestFocus();
			} else if (carCode.length() != ("3".equals(car.licenseColor) ? 7 : 6)) {
				// A green plate (new energy) has one more character than the others.
				Tips("车牌号输入不正确");
				carCodeText.requestFocus();
			} else if (carCodeHomeText.getText().toString().length() != 1) {
				// The province label must hold exactly one character, as set by the province
				// dialog; otherwise the dialog opens.
				Tips("请选择车牌省份");
				showProvinceDialog();
			} else if (!xy.isChecked()) {
				Tips("请阅读并同意服务条款");
			} else if (user.gender != null && user.type != null && car.type != null && car.gasType != null && car.licenseColor != null) {
				// Example: province "京" and carCode "A12345" give licenseHome "京A" and licenseNum
				// "12345". This overwrites any licenseHome set in onActivityResult.
				String home = carCodeHomeText.getText().toString().concat(String.valueOf(carCode.charAt(0)));
				String num = carCode.substring(1, carCode.length());
				car.licenseHome = home;
				car.licenseNum = num;
				mPresenter.register(user);
				// Hidden so the request cannot be sent twice while registration is pending; a refusal
				// shows it again.
				done.setVisibility(View.INVISIBLE);
			} else {
				// Reached when gender, role, car type, fuel or plate colour was never picked.
				Tips("信息不完整,请核对");
			}
			break;
		case R.id.tv_sex: // 性别
			// Index 0 maps to gender code "1" and index 1 to "0"; the label is set here rather
			// than read from R.array.sex, so the array order must match.
			new AlertDialog.Builder(this).setItems(R.array.sex,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								sexText.setText("男");
								user.gender="1";
								break;
							case 1:
								sexText.setText("女");
								user.gender="0";
								break;
							default:
								break;
							}
						}
					}).show();
			break;
		case R.id.tv_user_classes: // 用户类型
			new AlertDialog.Builder(this).setItems(R.array.user_cls,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								userClassesText.setText("司机");
								// Role codes: driver is "1", owner is "2".
								user.type="1";
								break;
							case 1:
								userClassesText.setText("车主");
								user.type="2";
								break;
							default:
								break;
							}
						}
					}).show();
			break;
		case R.id.tv_car_code_home: // 车牌（省份）
			showProvinceDialog();
			break;
		case R.id.tv_car_classes: // 车辆类别
			new AlertDialog.Builder(this).setItems(R.array.car_type,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								carClsText.setText("货车");
								car.type="1";
								break;
							case 1:
								carClsText.setText("客车");
								car.type="2";
								break;
							default:
								break;
							}
						}
					}).show();
			break;
		case R.id.tv_car_code_classes: // 车牌（颜色）
			new AlertDialog.Builder(this).setItems(R.array.licenseColor,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								pzText.setText("蓝牌");
								// licenseColor "3" is the value the done check uses to require a
								// 7-character plate.
								car.licenseColor="1";
								break;
							case 1:
								pzText.setText("黄牌");
								car.licenseColor="2";
								break;
							case 2:
								pzText.setText("绿牌");
								car.licenseColor="3";
								break;
							default:
								break;
							}
						}
					}).show();
			break;
		case R.id.tv_ry_classes: // 燃油类型
			new AlertDialog.Builder(this).setItems(R.array.ry_cls,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								ryText.setText("0#");
								// gasType stores the grade number as a string, matching the label
								// without the "#".
								car.gasType="0";
								break;
							case 1:
								ryText.setText("92#");
								car.gasType="92";
								break;
							case 2:
								ryText.setText("93#");
								car.gasType="93";
								break;
							case 3:
								ryText.setText("95#");
								car.gasType="95";
								break;
							case 4:
								ryText.setText("97#");
								car.gasType="97";
								break;
							case 5:
								ryText.setText("98#");
								car.gasType="98";
								break;
							default:
								break;
							}
						}
					}).show();
			break;
		default:
			break;
		}
	}

	private void showProvinceDialog() {
		// This activity is passed as the OnResultListener, so the picked province arrives in
		// onResult.
		new ProvinceDialog(this, this).show();
	}

	@Override
	protected void trySetupData() {
		// Lists the REGISTER action with addAction and creates the presenter that handles that
		// broadcast.
		addAction("REGISTER");
		mPresenter = new RegPresenterImpl(this);
		titleText.setText("完善资料");
		user = new User();
		user.cars = new ArrayList<>();
		Intent it = getIntent();
		user.account = it.getStringExtra("account");
		user.password = it.getStringExtra("password");
		user.random = it.getStringExtra("random");
		// The user is submitted with exactly this one car.
		user.cars.add(car);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 256 and result code 512 carries licenseHome and sets both the
		// label and car.licenseHome.
		if (requestCode == 256) {
			if (resultCode == 512) {
				carCodeHomeText.setText(data.getStringExtra("licenseHome"));
				car.licenseHome = data.getStringExtra("licenseHome");
			}
		}
	}

	@Override
	public void onResult(int index, String data) {
		// Only the label changes and index is ignored; the done handler later reads the province
		// back from this label.
		carCodeHomeText.setText(data);
	}

	@Override
	public void onRegisterResult(String err) {
		// A null err means nothing is shown; either way the done button comes back for a retry.
		if (err != null) {
			Tips(err);
		}
		done.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRegisterSuccess() {
		Tips("注册成功，请登录");
		// Returns to the previous screen so the user can log in.
		onBackPressed();
	}
	
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// The presenter turns the REGISTER broadcast into onRegisterResult or onRegisterSuccess.
		mPresenter.dealReceive(intent);
	}
}
