/*
 * Collects a service request (car plate, place, hour, content and a free-text note), submits it
 * through the presenter and then shows the created order. trySetupData reads the stored user for
 * the customer and car ids. The place comes back from LocationMap through onActivityResult, the
 * hour from the time picker built in onCreate, and the content from a list dialog. On submit,
 * onClick copies these activity fields into the single RequestService object and passes it to
 * IReqServicePresenterImpl, which was built with this activity as its view. Results come back
 * through onCreateOrderSuccess, which fills the order record, or onCreateOrderError, which
 * re-enables the submit button.
 */
package net.eldazo.jydk.ui.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.location.LocationMap;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.OwnerCars;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.FixedPoint;
import net.eldazo.jydk.ui.main.model.RequestOrder;
import net.eldazo.jydk.ui.main.model.RequestService;
import net.eldazo.jydk.ui.main.presenter.IReqServicePresenter;
import net.eldazo.jydk.ui.main.presenter.IReqServicePresenterImpl;
import net.eldazo.jydk.ui.main.view.IReqServiceView;
import net.eldazo.jydk.ui.serviceevaluation.ServiceEvaluationActivity;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

/**
 * 申请服务Activity
 */
public class RequestServiceActivity extends BaseActivity<API, JYDK> implements IReqServiceView {

    @IOC(id = R.id.tv_title_text)
    private TextView title;

    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;

    @IOC(id = R.id.tv_req_service_car_code)//车牌号码
    private TextView carCodeText;

    @IOC(id = R.id.tv_request_service_place, click = true)//服务地点
    private TextView request_service_place;

    @IOC(id = R.id.tv_request_service_time, click = true)//服务时间
    private TextView request_service_time;

    @IOC(id = R.id.tv_request_service_content, click = true)//服务内容
    private TextView request_service_content;

    @IOC(id = R.id.tv_request_service_else)//其他服务
    private EditText tv_request_service_else;

    @IOC(id = R.id.btn_call, click = true)//拨打电话
    private Button btn_call;

    @IOC(id = R.id.btn_request_service_call, click = true)//立即申请
    private Button btn_request_service_call;

    @IOC(id = R.id.ll_order_record, click = true)//预定记录
    private LinearLayout ll_order_record;

    @IOC(id = R.id.ll_service_record, click = true)//服务记录
    private LinearLayout ll_service_record;

    @IOC(id = R.id.tv_order_location)//预定记录-地点
    private TextView tv_order_location;

    @IOC(id = R.id.tv_order_status)//预定记录-状态
    private TextView tv_order_status;

    @IOC(id = R.id.tv_order_time)//预定记录-时间
    private TextView tv_order_time;

    @IOC(id = R.id.tv_order_difftime)//预定记录-相差时间
    private TextView tv_order_difftime;

    @IOC(id = R.id.ll_order_line)//预定记录-横线
    private LinearLayout ll_order_line;

    /**
     * Created on the first showWaitDialog call and reused afterwards; both result callbacks
     * dismiss it when it exists.
     */
    private ProgressDialog progressDialog;//进度对话框

    /**
     * Built and configured in onCreate; onClick only shows it when the time field is tapped.
     */
    TimePickerView pvTime;

    //登陆用户信息
    private User user;

    //申请服务
    private RequestService requestService;

    //定点信息
    private FixedPoint fixedPoint;

    /**
     * Assigned in trySetupData with this activity as its view.
     */
    private IReqServicePresenter mReqServicePresenter;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_request_service;
    }

    @Override
    protected void trySetupData() {
        // Registers "ORDER_CREATE" through the base class; onReceive hands every intent it gets to
        // the presenter.
        addAction("ORDER_CREATE");
        mReqServicePresenter = new IReqServicePresenterImpl(this);
        title.setText("申请服务");
        // The nested FixedPoint is created here so the submit branch can assign its fields
        // directly without a null check.
        requestService = new RequestService();
        requestService.fixedPoint = new FixedPoint();

        // A null default means no user is stored; custId and carId then stay null and are sent as
        // null on submit.
        String userInfo = PreferenceUtil.getString(Constants.USER, null);

        if (userInfo != null){
            User user = JSON.parseObject(userInfo, User.class);
            custId = user.custId;
            // Takes the first entry of cars, or the first of ownerCars when cars is null or empty;
            // the plate reads licenseHome, a space, then licenseNum, so "A" and "12345" show as "A
            // 12345".
            if (user.cars != null && user.cars.size() != 0){
                Car car = user.cars.get(0);
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
                carId = car.carId;
            }else{
                OwnerCars car = user.ownerCars.get(0);
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
                carId = car.carId;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        // Limits the year wheel to the current year through five years ahead; the picker starts at
        // the current moment, its wheels don't wrap, and it can be dismissed.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 5);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);


        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is kept only as this hour-rounded text; the submit branch reads
                // it back as fixedDate.
                request_service_time.setText(getTime(date));
            }
        });


    }

    /**
     * 格式化为整点时间
     */
    public static String getTime(Date date) {
        // Minutes and seconds are literal "00" in the pattern, so a time of 14:37:52 is written as
        // 14:00:00, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        return format.format(date);
    }

    /**
     * custId and carId come from the stored user; the location fields stay null until
     * onActivityResult fills them, and all are copied into the request on each submit.
     */
    String custId;
    String carId;
    String longitude;
    String latitude;
    String province;
    String city;
    String street;
    String detail;
    String collectDate;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_request_service_time://服务时间
                pvTime.show();
                break;
            case R.id.tv_request_service_place://服务地点
                Intent intent = new Intent(this, LocationMap.class);
                // The result is accepted only when both the request code and the result code equal
                // this value.
                startActivityForResult(intent, 384);
                break;
            case R.id.tv_request_service_content://服务内容
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(R.array.service_content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the position in R.array.service_content; positions 0 to 3 set
                        // fixedStep "1" to "4", so the array order must match these labels, and
                        // any other position changes nothing.
                        switch (which) {
                            case 0:
                                request_service_content.setText("申请签约");
                                requestService.fixedStep = "1";
                                break;
                            case 1:
                                request_service_content.setText("标定油耗");
                                requestService.fixedStep = "2";
                                break;
                            case 2:
                                request_service_content.setText("申请节油");
                                requestService.fixedStep = "3";
                                break;
                            case 3:
                                request_service_content.setText("智能保养");
                                requestService.fixedStep = "4";
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.btn_call://拨打电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                String num = "02800000000";
                Uri uri = Uri.parse("tel:" + num);
                Intent intent1 = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent1);
                break;
            case R.id.btn_request_service_call://立即申请
                // Submission is refused while any picker field still shows its prompt text or the
                // extra-service note is empty.
                if (request_service_time.getText().equals("请点击选择服务时间") ||
                        request_service_place.getText().equals("请点击选择服务地点") ||
                        request_service_content.getText().equals("请点击选择服务内容") ||
                        tv_request_service_else.getText().toString().isEmpty()) {
                    Toast.makeText(getBaseContext(), "无法完成服务申请,请完善申请信息", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The same requestService object is refilled on every submit, so a retry after an
                // error sends the latest selections.
                requestService.custId = custId;
                requestService.carId = carId;
                // The coordinate type is always sent as "baidu", whatever source produced the
                // coordinates.
                requestService.fixedPoint.coordType="baidu";
                requestService.fixedPoint.longitude = longitude;
                requestService.fixedPoint.latitude = latitude;
                requestService.fixedPoint.province = province;
                requestService.fixedPoint.city = city;
                requestService.fixedPoint.street = street;
                requestService.fixedPoint.detail = detail;
                requestService.fixedPoint.collectDate = collectDate;

                // The note and the hour text are trimmed; fixedDate keeps the "yyyy-MM-dd
                // HH:00:00" form produced by getTime.
                requestService.message = tv_request_service_else.getText().toString().trim();
                requestService.fixedDate = request_service_time.getText().toString().trim();


                mReqServicePresenter.requestService(requestService);

                // Disabled so one tap sends one request; an error enables it again for a retry.
                btn_request_service_call.setClickable(false);
                // Greys the button while the request is pending; onCreateOrderError restores the
                // bg_btn drawable.
                btn_request_service_call.setBackgroundResource(R.color.bg_clr_btn);
                break;
            case R.id.ll_service_record://服务记录
                startActivity(new Intent(getBaseContext(), ServiceEvaluationActivity.class));
                break;
            case R.id.iv_title_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read without a null check, so LocationMap must return a Bundle with these
        // keys whenever it sets this result code.
        if (requestCode == 384 && resultCode == 384) {
            Bundle bd = data.getExtras();
            String location = bd.getString("location");
            request_service_place.setText(location);
            latitude = bd.getString("latitude");
            longitude = bd.getString("longitude");
            province = bd.getString("province");
            city = bd.getString("city");
            street = bd.getString("street");
            // detail is the same location text shown in the place field, not a separate extra.
            detail = location;
            collectDate = bd.getString("collectDate");
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // The base class handles the intent first, then the presenter.
        mReqServicePresenter.dealReceive(intent);
    }


    /**
     * 接收订单回调
     */
    @Override
    public void onCreateOrderSuccess(RequestOrder requestOrder) {
        // A null order changes nothing on screen and leaves the progress dialog open.
        if (requestOrder != null) {

            String status = requestOrder.status;
            // Status codes "0" to "4" map to cancelled, not accepted, accepted, completed and
            // rated; any other value keeps the previous status text.
            switch (status) {
                case "0":
                    tv_order_status.setText("已取消");
                    break;
                case "1":
                    tv_order_status.setText("未接单");
                    break;
                case "2":
                    tv_order_status.setText("已接单");
                    break;
                case "3":
                    tv_order_status.setText("已完成");
                    break;
                case "4":
                    tv_order_status.setText("已评价");
                    break;
            }
            tv_order_time.setText(requestOrder.fixedDate);
            tv_order_location.setText(requestOrder.fixedPoint.detail);
            // The record row and its divider become visible only after the first successful order
            // on this screen.
            ll_order_line.setVisibility(View.VISIBLE);
            ll_order_record.setVisibility(View.VISIBLE);
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }
    @Override
    public void showWaitDialog() {
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        // Cancelable and message are set on every call, so a reused dialog always shows the same
        // text.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("申请服务中...");
        progressDialog.show();
    }

    @Override
    public void onCreateOrderError(String errorMsg) {
        // Re-enabling the button and restoring its drawable undoes the disabling done on submit.
        Tips(errorMsg);
        btn_request_service_call.setClickable(true);
        btn_request_service_call.setBackgroundResource(R.drawable.bg_btn);
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
