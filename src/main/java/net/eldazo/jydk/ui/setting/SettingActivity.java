/*
 * Shows a settings screen with two tabs, each backed by a fragment placed in R.id.setting_content,
 * plus a logout action in the title bar. Each tab click in onClick does four things in one
 * fragment transaction: it clears the selected state of all four tab views, marks the chosen tab,
 * hides every fragment created so far, and then adds the chosen fragment on first use or shows it
 * later. The fragments are tagged so that onCreate can pick them back up after recreation, before
 * it simulates a tap on the settings tab. The title area shows the stored user's real name, parsed
 * from the JSON saved under Constants.USER.
 */
package net.eldazo.jydk.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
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
import net.eldazo.jydk.ui.main.MainActivity;
import net.eldazo.jydk.ui.setting.fragment.SettingFragment;
import net.eldazo.jydk.ui.setting.fragment.StipulationFragment;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class SettingActivity extends BaseActivity<API, JYDK> {
    @IOC(id = R.id.tv_setting_realname)
    private TextView tv_setting_realname;

    @IOC(id = R.id.tv_title_text)
    private TextView title;

    @IOC(click = true, id = R.id.iv_title_back)
    private ImageView back;

    @IOC(click = true, id = R.id.tv_title_more)
    private TextView more;
    /**
     * Tab header; its click is routed to onClick, like the other views marked click = true.
     */
    @IOC(click = true, id = R.id.ll_setting)
    private LinearLayout ll_setting;
    @IOC(click = true, id = R.id.ll_stipulation)
    private LinearLayout ll_stipulation;
    /**
     * State indicator that is selected together with its tab header to mark the active tab.
     */
    @IOC(id = R.id.ll_setting_state)
    private LinearLayout ll_setting_state;
    @IOC(id = R.id.ll_stipulation_state)
    private LinearLayout ll_stipulation_state;
    /**
     * Created when its tab is first opened and reused after that; null means the fragment has not
     * been added yet.
     */
    private SettingFragment settingFragment;
    private StipulationFragment stipulationFragment;
    /**
     * Set in onCreate; onClick begins every transaction from it.
     */
    private FragmentManager fragmentManager;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_setting;
    }

    @Override
    protected void trySetupData() {
        title.setText("设置");
        more.setVisibility(View.VISIBLE);
        more.setText("注销");
        // With the null default, nothing is shown when no user JSON was saved; only realName is
        // read from the parsed User.
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null){
            User user = JSON.parseObject(userInfo, User.class);
            tv_setting_realname.setText(user.realName);
        }
    }

    /**
     * Clears the selected flag on both tab headers and both state indicators, so that the caller
     * can then mark just one tab.
     */
    private void setSelected(){
        ll_setting.setSelected(false);
        ll_stipulation.setSelected(false);
        ll_setting_state.setSelected(false);
        ll_stipulation_state.setSelected(false);
    }

    /**
     * Queues a hide for each fragment that already exists; a null field means that fragment was
     * never added, so there is nothing to hide.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction){
        if (settingFragment != null){
            fragmentTransaction.hide(settingFragment);
        }
        if (stipulationFragment != null){
            fragmentTransaction.hide(stipulationFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides are queued before the chosen tab's add or show, so after a tab click only the
        // chosen fragment is visible once the transaction is committed.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (v.getId()) {
            case R.id.ll_setting:
                setSelected();
                ll_setting.setSelected(true);
                ll_setting_state.setSelected(true);
                // On the first visit the fragment is added under the tag "setting", which onCreate
                // looks up on recreation; later visits only show it.
                if (settingFragment == null){
                    settingFragment = new SettingFragment();
                    fragmentTransaction.add(R.id.setting_content, settingFragment, "setting");
                }else {
                    fragmentTransaction.show(settingFragment);
                }
                break;
            case R.id.ll_stipulation:
                setSelected();
                ll_stipulation.setSelected(true);
                ll_stipulation_state.setSelected(true);
                if (stipulationFragment == null){
                    stipulationFragment = new StipulationFragment();
                    fragmentTransaction.add(R.id.setting_content, stipulationFragment, "stipulation");
                }else {
                    fragmentTransaction.show(stipulationFragment);
                }
                break;
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.tv_title_more:
                // The confirmation dialog appears only when a token is stored; with no token, the
                // click opens no dialog.
                if (PreferenceUtil.getString(Constants.TOKEN, null) != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否确认退出？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // On confirm, the token, real name and user keys are removed, then all
                        // preferences are cleared, ClearALL.cleanApplicationData is called with
                        // the application context, and MainActivity is started.
                        PreferenceUtil.removeKey(Constants.TOKEN);
                        PreferenceUtil.removeKey(Constants.REAL_NAME);
                        PreferenceUtil.removeKey(Constants.USER);
                        PreferenceUtil.removeAll();
                        ClearALL.cleanApplicationData(getApplicationContext());
                        Intent intent = new Intent(SettingActivity.this.getBaseContext(), MainActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
                break;
        }

        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager has to be set before performClick below, because onClick begins its
        // transaction from it.
        fragmentManager = getSupportFragmentManager();
        // A recreated activity takes back the fragments the manager restored, so none is added
        // twice and the hidden one stays hidden.
        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
        stipulationFragment = (StipulationFragment) fragmentManager.findFragmentByTag("stipulation");
        // Simulates a tap on the settings tab so it is selected and shown when the screen opens;
        // if a restored fragment was found above, it is shown instead of a second copy being
        // added.
        ll_setting.performClick();
    }
}
