/*
 * Payment method picker for the settlement screen. Three rows, UnionPay, Alipay and WeChat Pay,
 * act as one single-choice group through their selected state. onCreate binds the rows and taps
 * UnionPay in code, so a choice is selected from the start. Each row tap clears all three and
 * selects the tapped row, and the choice lives only in that view state.
 */
package net.eldazo.jydk.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;

public class PayWayActivity extends BaseActivity<API, JYDK> implements
		View.OnClickListener {

	@IOC(id = R.id.tv_title_text)
	private TextView title;
	@IOC(click = true, id = R.id.iv_title_back)
	private ImageView back;

	/** 银联支付-支付方式 */
	private LinearLayout pay_way_unionpay;
	/** 支付宝支付-支付方式 */
	private LinearLayout pay_way_alipay;
	/** 微信支付-支付方式 */
	private LinearLayout pay_way_wechatpay;

	@Override
	protected BaseActivity entity() {
		return this;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_pay_way;
	}

	@Override
	protected void trySetupData() {
		title.setText("结算中心");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bindViews();
		// performClick runs onClick, so the default choice goes through the same clearing and
		// selecting path as a user tap.
		pay_way_unionpay.performClick();
	}

	private void bindViews() {
		pay_way_unionpay = (LinearLayout) findViewById(R.id.pay_way_unionpay);
		pay_way_alipay = (LinearLayout) findViewById(R.id.pay_way_alipay);
		pay_way_wechatpay = (LinearLayout) findViewById(R.id.pay_way_wechatpay);

		pay_way_unionpay.setOnClickListener(this);
		pay_way_alipay.setOnClickListener(this);
		pay_way_wechatpay.setOnClickListener(this);
	}

	/**
	 * Clears all three rows; every caller then selects the tapped one, so exactly one stays
	 * selected.
	 */
	private void setSelectedState() {
		pay_way_unionpay.setSelected(false);
		pay_way_alipay.setSelected(false);
		pay_way_wechatpay.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_way_unionpay:
			setSelectedState();
			pay_way_unionpay.setSelected(true);
			break;
		case R.id.pay_way_alipay:
			setSelectedState();
			pay_way_alipay.setSelected(true);
			break;
		case R.id.pay_way_wechatpay:
			setSelectedState();
			pay_way_wechatpay.setSelected(true);
			break;
		// The title back icon's taps are handled here too, alongside the three rows.
		case R.id.iv_title_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}
}
