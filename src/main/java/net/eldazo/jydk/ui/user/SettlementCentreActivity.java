/*
 * Shows a settlement centre with the car plate from the stored user data and an ExpandableListView
 * that has one group and one child. initData builds that group and child, and onCreate hands them
 * to MyExpendablelistviewAdapter. onCreate also sets up two ways to open SettlementActivity: the
 * settle-all button, and the no_settlement view, which gets its listener when a group is tapped.
 * trySetupData fills in the title and the plate text.
 */
package net.eldazo.jydk.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.OwnerCars;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.user.expendable.Children;
import net.eldazo.jydk.ui.user.expendable.MyExpendablelistviewAdapter;
import net.eldazo.jydk.ui.user.expendable.Parent;
import net.eldazo.jydk.ui.user.fragment.SettlementActivity;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class SettlementCentreActivity extends BaseActivity<API, JYDK> {

    @IOC(id = R.id.tv_title_text)
    private TextView title;

    @IOC(click = true, id = R.id.iv_title_back)
    private ImageView back;

    private Context mContext;
    private ExpandableListView exlist;
    /**
     * Group rows for the adapter; cData holds one child list per group at the same index.
     */
    private ArrayList<Parent> pData;
    private ArrayList<ArrayList<Children>> cData;
    private MyExpendablelistviewAdapter adapter;
    private ArrayList<Children> lData;
    private Button btn_settlement_all;
    private TextView no_settlement;
    @IOC(id = R.id.tv_car_code)
    private TextView carCodeText;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_settlement_centre;
    }

    @Override
    protected void trySetupData() {
        title.setText("结算中心");
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null) {
            User user = JSON.parseObject(userInfo, User.class);
            // The plate text is licenseHome and licenseNum joined by a single space. It comes from
            // the first entry of cars, or from the first owner car when cars is null or empty.
            if (user.cars != null && user.cars.size() != 0) {
                Car car = user.cars.get(0);
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
            } else {
                OwnerCars car = user.ownerCars.get(0);
                carCodeText.setText(car.licenseHome.concat(" ").concat(car.licenseNum));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        exlist = (ExpandableListView) findViewById(R.id.settlement_centre_list);
        btn_settlement_all = (Button) findViewById(R.id.btn_settlement_all);
        btn_settlement_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), SettlementActivity.class));
            }
        });
        // 不需要ExpandableListView 自带的指示器
        exlist.setGroupIndicator(null);
        // initData has to run before the adapter is built, because the adapter receives pData and
        // cData.
        initData();
        adapter = new MyExpendablelistviewAdapter(pData, cData, mContext);
        exlist.setAdapter(adapter);
        exlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // no_settlement is looked up and given its listener on each group click rather
                // than in onCreate. Returning false lets the list expand or collapse the group as
                // usual.
                no_settlement = (TextView) findViewById(R.id.no_settlement);
                no_settlement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getBaseContext(), SettlementActivity.class));
                    }
                });
                return false;
            }
        });
    }

    private void initData() {
        // Only the day of the month is used. In "yyyy-MM-dd hh:mm:ss", characters 8 and 9 are the
        // two-digit day, so a time on day 07 gives "07" and a child label ending in "-07日".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date curTime = new Date(System.currentTimeMillis());
        String day = sf.format(curTime).substring(8, 10);
        pData = new ArrayList<>();
        cData = new ArrayList<>();
        pData.add(new Parent("2016年2月"));
        lData = new ArrayList<Children>();
        lData.add(new Children("2016年2月1日-" + day + "日"));
        // One child list is added for the single group, which keeps cData the same size as pData.
        cData.add(lData);
    }

}
