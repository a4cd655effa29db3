/*
 * Shows one service order from the launching Intent's extras and lets the signed-in user accept
 * it, finish it, or see that it is finished or rated. onCreate reads the extras and the user
 * stored as JSON in preferences, then picks the button label and click listener from the status
 * string. Button taps call the IEmanPresenterImpl built in trySetupData. That presenter also gets
 * the ACCEPT_ORDER and FINISH_ORDER broadcasts through onReceive and answers through the IEmanView
 * callbacks, which update the button and status text.
 */
package net.eldazo.jydk.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.FinishOrder;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.presenter.IEmanPresenter;
import net.eldazo.jydk.ui.main.presenter.IEmanPresenterImpl;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class EManServiceActivity extends BaseActivity<API, JYDK> implements
		IEmanView {

	TelephonyManager tManager;
	private Button btn_submit_accept; // 确认接单
	private TextView tv_e_man_service_if_accept; // 判断是否接单

	/**
	 * Also used to build the tel: Uri that the phone icon passes to the dialer.
	 */
	String cell; // 保存电话号码
	/**
	 * Only "1" lets the user accept. It stays null with no stored user, and becomes "2" when the
	 * stored user has no version.
	 */
	String userVersion; // 保存用户版本
	/**
	 * Compared as a decimal string with the servId and customerId extras, so 0, when no user is
	 * stored, matches only an id of "0".
	 */
	long custId; // 保存用户id
	/**
	 * Built once in onCreate and sent unchanged when this user taps finish.
	 */
	FinishOrder finishOrder;

	private IEmanPresenter mIEmanPresenter;

	@IOC(id = R.id.tv_title_text)
	private TextView title;
	@IOC(click = true, id = R.id.iv_title_back)
	private ImageView back;

	@IOC(id = R.id.tv_e_man_service_name)
	private TextView tv_e_man_service_name; // 评价界面用户名
	@IOC(id = R.id.tv_e_man_service_license)
	private TextView tv_e_man_service_license; // 评价界面车牌号
	@IOC(id = R.id.tv_e_man_service_cell)
	private TextView tv_e_man_service_cell; // 评价界面联系电话
	@IOC(id = R.id.tv_e_man_service_location)
	private TextView tv_e_man_service_location; // 评价界面地点
	@IOC(id = R.id.tv_e_man_service_message)
	private TextView tv_e_man_service_message; // 评价界面留言
	@IOC(id = R.id.tv_e_man_service_time)
	private TextView tv_e_man_service_time; // 评价界面服务时间
	@IOC(id = R.id.tv_e_man_service_content)
	private TextView tv_e_man_service_content; // 评价界面服务内容
	@IOC(id = R.id.iv_phone_call, click = true)
	private ImageView iv_phone_call;// 拨打电话

	@Override
	protected BaseActivity entity() {
		return this;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_eman_service;
	}

	@Override
	protected void trySetupData() {
		title.setText("服务详情");
		addAction("ACCEPT_ORDER", "FINISH_ORDER");
		mIEmanPresenter = new IEmanPresenterImpl(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			onBackPressed();
			break;
		case R.id.iv_phone_call:
			// ACTION_DIAL opens the dialer with the number filled in and places no call itself.
			Uri uri = Uri.parse("tel:" + cell);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		btn_submit_accept = (Button) this.findViewById(R.id.btn_submit_accept);
		tv_e_man_service_if_accept = (TextView) this
				.findViewById(R.id.tv_e_man_service_if_accept);
		// 1.接收e管家传递过来的参数
		Intent intent = getIntent();
		// status, servId, customerId and step are dereferenced below, so they must be present in
		// the extras or onCreate throws.
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		cell = bundle.getString("cell");
		final String license = bundle.getString("license");
		String time = bundle.getString("time");
		String location = bundle.getString("location");
		String step = bundle.getString("step");
		String message = bundle.getString("message");
		String status = bundle.getString("status");
		String servId = bundle.getString("servId");
		String customerId = bundle.getString("customerId");
		// The id arrives as a decimal string, for example "1024" becomes 1024L; a missing or
		// non-numeric value throws NumberFormatException.
		final long orderId = Long.parseLong(bundle.getString("orderId"));
		
		// With no stored user, userVersion stays null (no accepting) and custId stays 0.
		String userInfo = PreferenceUtil.getString(Constants.USER, null);
		if (userInfo != null) {
			User user = JSON.parseObject(userInfo, User.class);
			if (user.version != null) {
				userVersion = user.version;
			} else {
				userVersion = "2";
			}
			// The stored custId must be numeric, or parsing throws here.
			custId = Long.parseLong(user.custId);
		}

		finishOrder = new FinishOrder();
		// The finishing user's own id is sent as servId.
		finishOrder.servId = custId;
		finishOrder.orderId = orderId;

		// 2.展示e管家传递过来的数据
		if (status.equals("1")) {
			// Status "1" is an open order: plate and number stay blank and the call icon is
			// disabled until the order is accepted.
			iv_phone_call.setClickable(false);
			// "1".equals also copes with a null userVersion, which falls through to the refusing
			// listener.
			if ("1".equals(userVersion)) {
				btn_submit_accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 接单时展示车牌号和电话号码
						tv_e_man_service_license.setText(license);
						tv_e_man_service_cell.setText(cell);
						// The outcome arrives later by broadcast as onAcceptOrderSuccess or
						// onAcceptOrderError.
						mIEmanPresenter.acceptOrder(custId, orderId);
					}		
				});
			} else {
				// 否则点击按钮时提示不能接单
				btn_submit_accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(EManServiceActivity.this.getBaseContext(), "您不是易途小哥，不能接单！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else if (status.equals("2")) {
			// Status "2" is an accepted order, so plate and number are shown.
			tv_e_man_service_license.setText(license);
			tv_e_man_service_cell.setText(cell);
			btn_submit_accept.setText("完成服务");
			// Only the user whose custId matches servId, for example 15 against "15", gets a
			// listener; for anyone else the relabelled button does nothing when tapped.
			tv_e_man_service_if_accept.setText("点击确认服务完成");
			// 判断是否本人接单
			if (servId.equals("" + custId)) {
				// 如果是本人，点击按钮完成服务
				btn_submit_accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIEmanPresenter.finishOrder(finishOrder);		
						// Hidden right away so a second tap cannot send the finish request again;
						// a failed finish shows it again.
						btn_submit_accept.setVisibility(View.INVISIBLE);
					}
				});
			}
		} else if (status.equals("3")) {
			// Status "3" is a finished order, and the label depends on whether this user is the
			// customer.
			tv_e_man_service_license.setText(license);
			tv_e_man_service_cell.setText(cell);
			// 已经完成的订单按照顾客ID区分是否展示去评价和已完成
			if (customerId.equals("" + custId)) {
				// 代表自己的，展示去评价按钮
				tv_e_man_service_if_accept.setText("已完成");
				btn_submit_accept.setText("去评价");
			} else {
				// 代表非自己的，展示待评价
				tv_e_man_service_if_accept.setText("待评价");
				btn_submit_accept.setVisibility(View.INVISIBLE);
			}
		} else {
			// Any other status is shown as already rated.
			tv_e_man_service_license.setText(license);
			tv_e_man_service_cell.setText(cell);
			btn_submit_accept.setVisibility(View.GONE);
			tv_e_man_service_if_accept.setText("已评价");
		}

		// These fields are filled whatever the status.
		tv_e_man_service_name.setText(name);
		tv_e_man_service_time.setText(time);
		tv_e_man_service_location.setText(location);
		tv_e_man_service_message.setText(message);
		// Maps the step code to the service content text; an unknown step leaves the view as laid
		// out.
		switch (step) {
		case "1":
			tv_e_man_service_content.setText("申请签约");
			break;
		case "2":
			tv_e_man_service_content.setText("标定油耗");
			break;
		case "3":
			tv_e_man_service_content.setText("申请节油");
			break;
		case "4":
			tv_e_man_service_content.setText("智能保养");
			break;
		default:
			break;
		}
	}

	// 接收广播
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// The presenter turns the broadcast into one of the four IEmanView callbacks.
		mIEmanPresenter.dealReceive(intent);
	}

	@Override
	public void onAcceptOrderSuccess(Order order) {
		//订单接收成功后隐藏接收订单按钮，将接收信息展示
		if (null != order) {
			// A null order leaves the accept button in place so the user can try again.
			btn_submit_accept.setVisibility(View.GONE);
			tv_e_man_service_if_accept.setText("已接单");
		}
	}

	@Override
	public void onAcceptOrderError(String msg) {
		// Only a tip is shown; the accept button stays for another attempt.
		Tips(msg);
	}

	@Override
	public void onFinishOrderSuccess(String msg) {
		//订单完成后的按钮和信息展示
		tv_e_man_service_if_accept.setText("已完成");
		// GONE also gives up the button's layout space, unlike the INVISIBLE used during the
		// pending request.
		btn_submit_accept.setVisibility(View.GONE);
		Tips(msg);
	}

	@Override
	public void onFinishOrderError(String msg) {
		Tips(msg);
		// Brings back the button hidden by the finish tap so the user can retry.
		btn_submit_accept.setVisibility(View.VISIBLE);
	}
	
}
