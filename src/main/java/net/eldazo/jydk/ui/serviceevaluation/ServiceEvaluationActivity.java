/*
 * Hosts the service history screen: it sets the title, handles the back arrow and embeds one
 * ServiceEvalutionFragment in the service_evaluation_replace container. onCreate first reads the
 * stored user from preferences to decide whether two extra rows are visible. It then adds the
 * fragment, or re-shows a restored one, in a single transaction.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class ServiceEvaluationActivity  extends BaseActivity<API,JYDK> {

    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.iv_title_back,click = true)
    private ImageView back;
    /**
     * Looked up in onCreate; it is the container that holds the fragment.
     */
    LinearLayout service_evaluation_replace;
    private LinearLayout ll_my_service_wenzi;
    private LinearLayout ll_my_service_shuzi;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private ServiceEvalutionFragment fragment;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_service_evaluation;
    }

    @Override
    protected void trySetupData() {
        title.setText("我的服务");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks from any other id do nothing.
        switch (v.getId()){
            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The views below are looked up only after super.onCreate, because this method never sets
        // a layout itself; the layout id comes from getLayoutResouce.
        super.onCreate(savedInstanceState);
        manager = getSupportFragmentManager();
        service_evaluation_replace = (LinearLayout) findViewById(R.id.service_evaluation_replace);
        ll_my_service_wenzi = (LinearLayout) findViewById(R.id.ll_my_service_wenzi);
        ll_my_service_shuzi = (LinearLayout) findViewById(R.id.ll_my_service_shuzi);

        // version stays empty when no user is stored and becomes "2" when the stored user has no
        // version. Only "1" shows the two rows, so both of those cases hide them.
        String version= "";
        String userInfo = PreferenceUtil.getString(Constants.USER,null);
        if(userInfo!=null)
        {
            User user=JSON.parseObject(userInfo,User.class);
            if(user.version!=null){
                version= user.version;}else version="2";
        }

        // version is non-null on every path here, so calling equals on it cannot throw.
        if(version.equals("1"))
        {
            ll_my_service_wenzi.setVisibility(View.VISIBLE);
            ll_my_service_shuzi.setVisibility(View.VISIBLE);

        }
        else
        {
            ll_my_service_wenzi.setVisibility(View.GONE);
            ll_my_service_shuzi.setVisibility(View.GONE);}

        transaction = manager.beginTransaction();
        // A recreated activity gets back the fragment the manager restored; only a first start
        // adds a new one.
        fragment = (ServiceEvalutionFragment) manager.findFragmentById(R.id.service_evaluation_replace);
        if (fragment == null) {
            fragment = new ServiceEvalutionFragment();
            transaction.add(R.id.service_evaluation_replace, fragment);
        } else {

            transaction.show(fragment);
        }

        // commit is asynchronous, so the fragment is not yet attached when onCreate returns.
        transaction.commit();
    }
}
