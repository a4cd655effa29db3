/*
 * Main screen that hosts the side drawer and a tab bar that switches between MainFragment and
 * EMenFragment. trySetupData places the DrawerFragment and hands both tab fragments to a
 * FragmentAdapter tied to the tab RadioGroup. onClick toggles the drawer or opens the invite
 * screen. mUser holds the logged-in user for the fragments: MainFragment sets it with setUser and
 * then calls updateDrawer. onCreate also initialises JPush and the shared ImageLoader.
 */
package net.eldazo.jydk.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.invitefriends.InviteFriendsActivity;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.adapter.FragmentAdapter;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class MainActivity extends BaseActivity<API, JYDK> {

    @IOC(id = R.id.main_drawer)
    private DrawerLayout mDrawerLayout;

    /**
     * Fields marked click = true are the drawer and share icons, whose ids are the cases handled
     * in onClick.
     */
    @IOC(click = true, id = R.id.drawer)
    private ImageView drawer;

    @IOC(click = true, id = R.id.share)
    private ImageView share;

    @IOC(id = R.id.tab_layout)
    private RadioGroup tab;

    /**
     * Assigned only in trySetupData, so updateDrawer depends on that method having run.
     */
    private DrawerFragment drawerFragment;

    // 全局的user数据，可获取用户的数据
    public User mUser;

    /**
     * Holds the process-wide ImageLoader singleton, which onCreate initialises with a default
     * configuration.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_main;
    }

    @Override
    protected void trySetupData() {
        // drawer
        drawerFragment = new DrawerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, drawerFragment).commit();

        //Fragment List
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(new EMenFragment());

        //Fragment Adapter
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this, fragments, R.id.content, tab, getSupportFragmentManager());
        // Calls the adapter's change handler for tab_left directly, so that tab's fragment is
        // shown at startup without a tap.
        fragmentAdapter.onCheckedChanged(tab, R.id.tab_left);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer:
                if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.openDrawer(Gravity.START);//显示侧滑菜单
                } else closeDrawer();//关闭侧滑菜单
                break;
            case R.id.share:
                // A saved token counts as logged in and opens the invite screen. Without one,
                // LoginActivity starts for a result with request code 256.
                if (PreferenceUtil.getString(Constants.TOKEN, null) != null) {
                    Intent intent = new Intent(getBaseContext(), InviteFriendsActivity.class);
                    startActivity(intent);
                } else {
                    ToActivityForResult(256, LoginActivity.class);
                }
                break;
            default:

                break;
        }
    }

    public void setUser(User user) {
        mUser = user;
    }

    // not getUser: newer SDKs give Context a getUser() returning UserHandle
    public User getLoginUser() {
        return mUser;
    }

    public void updateDrawer() {
        // Passes mUser to the drawer; mUser stays null until setUser has been called.
        drawerFragment.updateUi(mUser);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

}
