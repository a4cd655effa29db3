/*
 * Shows the settlement screen: an expandable list of period groups and a button that opens the
 * payment-way screen. The base class supplies the layout id, the @IOC-bound title and back views,
 * and the trySetupData title text. onCreate builds the list data before it builds the adapter.
 */
package net.eldazo.jydk.ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.pay.PayWayActivity;
import net.eldazo.jydk.ui.user.expendable.Children;
import net.eldazo.jydk.ui.user.expendable.Parent;
import net.eldazo.jydk.ui.user.expendable.SettlementAdapter;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;

//个人中心-结算

public class SettlementActivity extends BaseActivity<API, JYDK> {

    private ExpandableListView exlist_2;
    private SettlementAdapter adapter;
    private Context mContext;
    private ArrayList<Parent> pData;
    private ArrayList<ArrayList<Children>> cData;
    private ArrayList<Children> lData;
    SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    Date curTime=new Date(System.currentTimeMillis());

    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void trySetupData() {
        title.setText("效益结算");
    }

    @Override
    public void onClick(View v) {
        // The only id handled is the title back arrow, which behaves like the system back key.
        switch (v.getId()){
            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
    }

    private  Button btn_settlement_go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        exlist_2 = (ExpandableListView) findViewById(R.id.exlist_2);
        // A null group indicator removes the default expand arrow from each group row.
        exlist_2.setGroupIndicator(null);

        // initData has to run before the adapter is built, because pData and cData are passed into
        // its constructor and would still be null otherwise.
        initData();
        adapter = new SettlementAdapter(pData,cData,mContext);
        exlist_2.setAdapter(adapter);
        //生成结算单
        btn_settlement_go= (Button) findViewById(R.id.btn_settlement_go);
        btn_settlement_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen starts with no extras, so it receives nothing about the
                // settlement shown here.
                startActivity(new Intent(getBaseContext(), PayWayActivity.class));
            }
        });
    }

    private void initData(){
        // cData is indexed in step with pData, with entry i holding the children of group i. Here
        // that means one group with a single child.
        pData = new ArrayList<>();
        cData = new ArrayList<>();
        pData.add(new Parent("2016年2月"));
        lData = new ArrayList<>();
        lData.add(new Children("2016年2月1日-10日"));
        cData.add(lData);
    }
}
