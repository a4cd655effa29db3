/*
 * Shows one service order passed in through the launching Intent's extras and lets the customer
 * rate it. onCreate fills the labels, turning status and step codes into Chinese text and hiding
 * the rating panel for statuses 1, 2 and 4. trySetupData picks a car id from the saved user, adds
 * the EVALUATE_ORDER action and creates the evaluation presenter, passing this activity as its
 * IEvaluationView. Submitting builds an Evaluation from the three rating bars and the stored ids
 * and gives it to the presenter. Intents reaching onReceive are forwarded to the same presenter.
 */
package net.eldazo.jydk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.user.Evaluation;
import net.eldazo.jydk.ui.user.presenter.IEvaluationPresenter;
import net.eldazo.jydk.ui.user.presenter.IEvaluationPresenterImpl;
import net.eldazo.jydk.ui.user.view.IEvaluationView;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class ServiceDetailsActivity extends BaseActivity<API, JYDK> implements IEvaluationView {

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_service_details;
    }

    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.tv_service_details_eman_name)
    private TextView tv_service_details_eman_name;
    @IOC(id = R.id.tv_service_details_eman_phone)
    private TextView tv_service_details_eman_phone;
    @IOC(id = R.id.tv_service_details_time)
    private TextView tv_service_details_time;
    @IOC(id = R.id.tv_service_details_location)
    private TextView tv_service_details_location;
    @IOC(id = R.id.tv_service_details_status)
    private TextView tv_service_details_status;
    @IOC(id = R.id.tv_service_details_message)
    private TextView tv_service_details_message;
    @IOC(id = R.id.tv_service_details_content)
    private TextView tv_service_details_content;
    @IOC(id = R.id.tv_service_details_call,click = true)
    private ImageView tv_service_details_call;
    /**
     * The phone number from the extras, shown in the phone label and used by the call icon.
     */
    String cell;
    @IOC(id = R.id.ll_eval)
    private LinearLayout ll_eval;
    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;
    private RatingBar ratingBar1, ratingBar2,ratingBar3;
    private Button submitEvaluation;
    /**
     * carId comes from the saved user; orderId and custId come from the launching extras; all
     * three go into the submitted Evaluation.
     */
    private String carId;
    String orderId;
    String custId;

    /**
     * Created in trySetupData and called by both onReceive and the submit handler.
     */
    IEvaluationPresenter mIEvaluationPresenter;

    @Override
    protected void trySetupData() {
        title.setText("服务详情");

        // The user is stored as a JSON string under Constants.USER; if it is absent, carId stays
        // null in the evaluation.
        String user_jsonstring = PreferenceUtil.getString(Constants.USER, null);
        if (user_jsonstring != null) {
            User user = JSON.parseObject(user_jsonstring, User.class);
            // The first entry of cars is preferred; ownerCars is used only when cars is null or
            // empty.
            if (user.cars == null || user.cars.size() == 0){
                carId = user.ownerCars.get(0).carId;
            }else{
                carId = user.cars.get(0).carId;
            }
        }
        addAction("EVALUATE_ORDER");
        mIEvaluationPresenter = new IEvaluationPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_service_details_call:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Uri uri = Uri.parse("tel:" + cell);
                intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since it binds the @IOC fields used below.
        super.onCreate(savedInstanceState);

        this.ratingBar1 = (RatingBar) this.findViewById(R.id.ratingBar_punctuality);
        this.ratingBar2 = (RatingBar) this.findViewById(R.id.ratingBar_specialty);
        this.ratingBar3 = (RatingBar) this.findViewById(R.id.ratingBar_attitude);

        this.submitEvaluation = (Button) this.findViewById(R.id.btn_submit_evaluation);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Every extra is read as a string; status and step are compared below as the strings "1"
        // to "4".
        String name = bundle.getString("name");
        this.cell = bundle.getString("cell");
        String time = bundle.getString("time");
        String location = bundle.getString("location");
        String step = bundle.getString("step");
        String message = bundle.getString("message");
        String status = bundle.getString("status");
        orderId = bundle.getString("orderId");
        custId = bundle.getString("customerId");

        // Status 1 means not yet accepted, 2 accepted, 3 completed and 4 already evaluated. Only
        // status 3 leaves the rating panel visible, so only a completed order can be rated. Any
        // other value leaves the labels as laid out.
        switch (status){
            case "1":
                this.tv_service_details_status.setText("未接单");
                this.ll_eval.setVisibility(View.INVISIBLE);
                this.tv_service_details_eman_name.setText(name);
                this.tv_service_details_eman_phone.setText(cell);
                break;
            case "2":
                this.tv_service_details_status.setText("已接单");
                this.tv_service_details_eman_name.setText(name);
                this.tv_service_details_eman_phone.setText(cell);
                this.ll_eval.setVisibility(View.INVISIBLE);
                break;
            case "3":
                this.tv_service_details_status.setText("已完成");
                this.tv_service_details_eman_name.setText(name);
                this.tv_service_details_eman_phone.setText(cell);
                break;
            case "4":
                this.tv_service_details_status.setText("已评价");
                this.tv_service_details_eman_name.setText(name);
                this.tv_service_details_eman_phone.setText(cell);
                this.ll_eval.setVisibility(View.INVISIBLE);
                break;
        }
        this.tv_service_details_time.setText(time);
        this.tv_service_details_location.setText(location);
        this.tv_service_details_message.setText(message);

        // The step is the service type: 1 sign-up request, 2 fuel-use calibration, 3 fuel-saving
        // request, 4 smart maintenance. An unknown code leaves the label as laid out.
        switch (step) {
            case "1":
                this.tv_service_details_content.setText("申请签约");
                break;
            case "2":
                this.tv_service_details_content.setText("标定油耗");
                break;
            case "3":
                this.tv_service_details_content.setText("申请节油");
                break;
            case "4":
                this.tv_service_details_content.setText("智能保养");
                break;
        }

        this.ratingBar1.setOnRatingBarChangeListener(new RatingBarListener());
        this.ratingBar2.setOnRatingBarChangeListener(new RatingBarListener());
        this.ratingBar3.setOnRatingBarChangeListener(new RatingBarListener());
        this.submitEvaluation.setOnClickListener(new BtnClick());
    }

    @Override
    public void onReceive(Intent intent) {
        // The base class handles the intent first, then the presenter receives the same intent.
        super.onReceive(intent);

        mIEvaluationPresenter.dealReceive(intent);
    }

    /**
     * 内部类，RatingBar监听
     */
    private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Changes are only logged; BtnClick reads each bar's current rating when the button is
            // pressed.
            Log.d("hhh", "rating=" + rating + ",fromUser=" + fromUser);
        }
    }

    /**
     * 内部类，提交评价按钮事件监听
     */
    class BtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
             // Bar order fixes the meaning: punctuality, then expertise, then attitude, matching
             // the views looked up in onCreate.
             float levelOntime = ratingBar1.getRating();
             float levelPro = ratingBar2.getRating();
             float levelService = ratingBar3.getRating();
            // Hides the button before submitting so it cannot be sent twice; an error shows it
            // again.
            submitEvaluation.setVisibility(View.GONE);

            Evaluation evaluation = new Evaluation();
            evaluation.levelOntime=levelOntime;
            evaluation.levelPro=levelPro;
            evaluation.levelService=levelService;
            evaluation.custId=custId;
            evaluation.carId=carId;
            evaluation.orderId=orderId;
            // The comment text is fixed; only the three ratings come from the user.
            evaluation.comment="好";

            mIEvaluationPresenter.commitEvaluation(evaluation);




            // Shown right after the hand-off, before any result, echoing the ratings sent, for
            // example "准时：4.0，专业：3.5,态度5.0".
            Toast.makeText(getBaseContext(), "准时：" + levelOntime
                    + "，专业：" + levelPro+",态度"+ levelService, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEvaluationOrderSuccess(Order order) {

    }

    @Override
    public void onEvaluationOrderError(String msg) {
        // The error is shown and the submit button comes back for another try.
        Tips(msg);
        submitEvaluation.setVisibility(View.VISIBLE);
    }
}
