/*
 * Home tab that shows fuel-saving figures for the logged-in user's first car. trySetupData
 * registers the "AROUND" and "AWARD" actions, builds the nine-cell digit strip, creates the
 * presenter and replays a saved user through onLogined, which also runs after a login result.
 * onLogined stores the user on MainActivity and asks the presenter for award and around data.
 * onReceive forwards incoming intents to the presenter, which answers through the IMainView
 * success and error callbacks that fill the text views.
 */
package net.eldazo.jydk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.OwnerCars;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.Around;
import net.eldazo.jydk.ui.main.model.Award;
import net.eldazo.jydk.ui.main.presenter.IMainPresenter;
import net.eldazo.jydk.ui.main.presenter.MainPresenterImpl;
import net.eldazo.jydk.ui.main.view.IMainView;
import net.eldazo.lib.BaseFragment;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class MainFragment extends BaseFragment<API, MainActivity, JYDK> implements IMainView {

    @IOC(click = true, id = R.id.iv_main_pic)
    private ImageView iv_main_pic;


    @IOC(id = R.id.end_time)
    private TextView endTimeText;

    @IOC(id = R.id.start_time)
    private TextView startTimeText;

    @IOC(id = R.id.tv_jcyh)
    private TextView JCYHText;

    @IOC(id = R.id.tv_pjyh)
    private TextView PJYHText;

    @IOC(id = R.id.tv_ljyh)
    private TextView LJYHText;

    @IOC(id = R.id.tv_pjjyl)
    private TextView PJJYLText;

    @IOC(id = R.id.tv_ljjylc)
    private TextView LJJYLCText;

    @IOC(id = R.id.tv_ljjy)
    private TextView LJJYText;

    @IOC(id = R.id.text1)
    private TextView text1;

    @IOC(id = R.id.text2)
    private TextView text2;

    @IOC(id = R.id.text3)
    private TextView text3;

    @IOC(id = R.id.text4)
    private TextView text4;

    @IOC(id = R.id.text5)
    private TextView text5;

    @IOC(id = R.id.text6)
    private TextView text6;

    @IOC(id = R.id.text7)
    private TextView text7;

    @IOC(id = R.id.text8)
    private TextView text8;

    @IOC(id = R.id.text9)
    private TextView text9;

    @IOC(id = R.id.month_row)
    private TableRow mMonthRow;

    @IOC(id = R.id.num_row)
    private TableRow mNumRow;

    private IMainPresenter mPresenter;

    /**
     * Holds the cells text1 to text9 in order. Indexes 0 and 1 hold the month digits, 2 the month
     * sign, 3 to 7 a five-digit total and 8 the unit.
     */
    private List<TextView> mViews;

    @IOC(click = true, id = R.id.tv_req_servi)
    private TextView reqService;

    @IOC(id = R.id.tv_car_code)
    private TextView carCodeText;

    @IOC(id = R.id.tv_main_title)
    private TextView tv_main_title;

    @IOC(id = R.id.tv_use_time)
    private TextView useTimeText;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_main;
    }

    @Override
    protected void trySetupData(Bundle bundle) {
        addAction("AROUND", "AWARD");
        setContentShown(true);
        // The list must exist before any award callback arrives, and the presenter must exist
        // before onLogined sends requests, hence this order.
        addTextView();
        mPresenter = new MainPresenterImpl(this);
        //读取已保存的用户信息
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null) {
            User user = JSON.parseObject(userInfo, User.class);
            onLogined(user);
        }
    }

    @Override
    protected int barColorResId() {
        return R.color.main_clr;
    }

    private void addTextView() {
        mViews = new ArrayList<>();
        mViews.add(text1);
        mViews.add(text2);
        mViews.add(text3);
        mViews.add(text4);
        mViews.add(text5);
        mViews.add(text6);
        mViews.add(text7);
        mViews.add(text8);
        mViews.add(text9);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_main_pic:
                Context context = v.getContext();
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("http://articles.example/eman-service");
                viewIntent.setData(content_url);
                context.startActivity(viewIntent);
                break;
            case R.id.tv_req_servi:
                // A saved token means logged in, so the dialer opens with the number filled in and
                // the user still has to place the call. Without a token, LoginActivity starts with
                // request code 256.
                if (PreferenceUtil.getString(Constants.TOKEN, null) != null) {
                    // 拨号：激活系统的拨号组件
                    String num = "02812345678";
                    Intent intent = new Intent(Intent.ACTION_DIAL); // android.intent.action.DIAL
                    Uri data = Uri.parse("tel:" + num);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    ToActivityForResult(256, LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code used to start LoginActivity, and 512 is the result code that
        // arrives with a "user" extra; any other result is ignored.
        if (requestCode == 256 && resultCode == 512) {
            User user = (User) data.getSerializableExtra("user");
            onLogined(user);
        }
    }

    /**
     * Uses the first entry of cars, and falls back to the first entry of ownerCars when cars is
     * null or empty; in that case ownerCars must hold at least one car. Award and around data are
     * requested before the baseGasCost check, so they load even when the cost is missing, but then
     * neither the baseline text nor the plate is set.
     */
    private void onLogined(User user) {
        mActivity.setUser(user);
        mActivity.updateDrawer();

        Log.i("user.cars.size-------", (user.cars != null ? user.cars.size() : 0) + "");
        if (user.cars == null || user.cars.size() == 0) {
            // ownerCars
            OwnerCars car = user.ownerCars.get(0);
            mPresenter.requestAward(user.custId, car.carId);
            mPresenter.requestAround(user.custId, car.carId);
            if (car.baseGasCost == null) {
                return;
            } else {
                float rawBaseGasCost = Float.parseFloat(car.baseGasCost);
                // Two places, rounded half up, so 7.125 becomes 7.13. The BigDecimal is built
                // from the float value, so a value just under the half may round down.
                BigDecimal bd = new BigDecimal(rawBaseGasCost);
                float baseGasCost = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                JCYHText.setText(baseGasCost + "L/100Km");
                // The plate is shown as licenseHome, a space, then licenseNum.
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
                Log.i("车牌---》", "2222222");
            }
        } else {
            // cars
            Car car = user.cars.get(0);
            mPresenter.requestAward(user.custId, car.carId);
            mPresenter.requestAround(user.custId, car.carId);
            if (car.baseGasCost == null) {
                return;
            } else {
                float rawBaseGasCost = Float.parseFloat(car.baseGasCost);
                BigDecimal bd = new BigDecimal(rawBaseGasCost);
                float baseGasCost = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                JCYHText.setText(baseGasCost + "L/100Km");
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
                Log.i("车牌---》", "1111111");
            }
        }

    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        mPresenter.dealReceive(intent);
    }

    @Override
    public void onAwardSuccess(Award award) {
        // Example: a total of 1234.56 becomes "1234". A month string whose fifth and sixth
        // characters are 0 and 3 gives "03", so the strip reads 0, 3, 月, blank, 1, 2, 3, 4, L. The
        // month string needs at least six characters for charAt(1) to succeed.
        String total = award.totalSavingGas.toString();
        int index = total.indexOf(".");
        if (index != -1) {
            total = total.substring(0, index);
        }
        Log.i("total", total);
        String month = award.month.substring(4);
        mViews.get(0).setText(String.valueOf(month.charAt(0)));
        mViews.get(1).setText(String.valueOf(month.charAt(1)));
        mViews.get(2).setText("月");
        mViews.get(8).setText("L");
        // Right-aligns the whole-number total in five cells. Cell i shows the character at i - 5 +
        // length, and cells before the first digit stay blank. A total longer than five digits
        // shows only its last five, so 123456 shows 23456.
        for (int i = 0; i < 5; i++) {
            TextView textView = mViews.get(i + 3);
            if (total.length() + i < 5) {
                textView.setText("");
            } else {
                char a = total.charAt(i - 5 + total.length());
                textView.setText(String.valueOf(a));
            }
        }
    }

    @Override
    public void onAwardError(String msg) {
        Tips(msg);
    }

    @Override
    public void onAroundSuccess(Around around) {
        // A null around leaves every field as it was.
        if (around != null) {
            float rawAvgGasCost = Float.parseFloat(around.avgGasCost);
            BigDecimal bdAvgGasCost = new BigDecimal(rawAvgGasCost);
            // Like the baseline in onLogined, each figure is rounded to two places, half up, from
            // its float value.
            float avgGasCost = bdAvgGasCost.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            float rawAvgSGPercent = Float.parseFloat(String.valueOf(around.avgSGPercent));
            BigDecimal bdAvgSGPercent = new BigDecimal(rawAvgSGPercent);
            float avgSGPercent = bdAvgSGPercent.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            float rawTotalSGDistant = Float.parseFloat(around.totalSGDistant);
            BigDecimal bdTotalSGDistant = new BigDecimal(rawTotalSGDistant);
            float totalSGDistant = bdTotalSGDistant.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            float rawTotalGasCost = Float.parseFloat(around.totalGasCost);
            BigDecimal bdTotalGasCost = new BigDecimal(rawTotalGasCost);
            float totalGasCost = bdTotalGasCost.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            float rawTotalSGQuality = Float.parseFloat(around.totalSGQuality);
            BigDecimal bdTotalSGQuality = new BigDecimal(rawTotalSGQuality);
            float totalSGQuality = bdTotalSGQuality.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            // 获取系统日期
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date());

            PJYHText.setText(avgGasCost + "L/100Km");
            PJJYLText.setText(avgSGPercent + "%");
            startTimeText.setText(around.serviceDate.split(" ")[0]);
            useTimeText.setText("已节油" + around.serviceDays + "日");
            endTimeText.setText(date);
            LJJYLCText.setText(totalSGDistant + "KM");
            LJYHText.setText(totalGasCost + "L");
            LJJYText.setText(totalSGQuality + "L");
        }
    }

    @Override
    public void onAroundError(String msg) {
        Tips(msg);
    }
}
