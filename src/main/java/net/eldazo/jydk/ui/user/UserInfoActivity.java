/*
 * Shows a personal-info screen with two tabs, each a fragment placed in R.id.user_info_content.
 * onClick switches tabs in one transaction: it hides every fragment created so far and then adds
 * the chosen one on first use or shows it later. Four selectable views mark the active tab and are
 * all reset before one pair is marked. onCreate gets the fragment manager and simulates a tap on
 * the user-info tab so that it opens first. trySetupData puts the stored user's realName into
 * tv_phoneNo.
 */
package net.eldazo.jydk.ui.user;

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
import net.eldazo.jydk.ui.user.fragment.AuthInfoFragment;
import net.eldazo.jydk.ui.user.fragment.PersonalInfoFragment;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class UserInfoActivity extends BaseActivity<API, JYDK> {
    @IOC(click = true, id = R.id.ll_user_info)
    private LinearLayout ll_user_info;
    @IOC(id = R.id.ll_user_info_state)
    private LinearLayout ll_user_info_state;
    @IOC(click = true, id = R.id.ll_auth_info)
    private LinearLayout ll_auth_info;
    @IOC(id = R.id.ll_auth_info_state)
    private LinearLayout ll_auth_info_state;
    @IOC(click = true, id = R.id.iv_title_back)
    private ImageView back;
    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.tv_phoneNo)
    private TextView tv_phoneNo;
    /**
     * Null until the matching tab is first opened; after that the same instance is shown again.
     */
    private PersonalInfoFragment personalInfoFragment;
    private AuthInfoFragment authInfoFragment;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before performClick, because onClick begins its transaction from this manager.
        fragmentManager = getSupportFragmentManager();
        ll_user_info.performClick();
    }

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void trySetupData() {
        title.setText("个人信息");
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null) {
            User user = JSON.parseObject(userInfo, User.class);
            // tv_phoneNo receives realName, not a phone field, from the parsed User.
            tv_phoneNo.setText(user.realName);
        }
    }

    /**
     * A null field means the fragment was never added, so no hide is queued for it.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (personalInfoFragment != null) {
            fragmentTransaction.hide(personalInfoFragment);
        }
        if (authInfoFragment != null) {
            fragmentTransaction.hide(authInfoFragment);
        }
    }

    /**
     * Clears all four selection flags so that the caller can mark only the clicked tab and its
     * indicator.
     */
    private void setSelected(){
        ll_auth_info.setSelected(false);
        ll_user_info.setSelected(false);
        ll_auth_info_state.setSelected(false);
        ll_user_info_state.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Hides are queued first and the chosen add or show comes after, so a tab click leaves
        // only that tab's fragment visible after commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (v.getId()) {
            case R.id.ll_user_info:
                setSelected();
                ll_user_info.setSelected(true);
                ll_user_info_state.setSelected(true);
                if (personalInfoFragment == null) {
                    personalInfoFragment = new PersonalInfoFragment();
                    // Added without a tag, so this field is the only reference the activity keeps
                    // to the fragment.
                    fragmentTransaction.add(R.id.user_info_content, personalInfoFragment);
                } else {
                    fragmentTransaction.show(personalInfoFragment);
                }
                break;
            case R.id.ll_auth_info:
                setSelected();
                ll_auth_info.setSelected(true);
                ll_auth_info_state.setSelected(true);
                if (authInfoFragment == null) {
                    authInfoFragment = new AuthInfoFragment();
                    fragmentTransaction.add(R.id.user_info_content, authInfoFragment);
                } else {
                    fragmentTransaction.show(authInfoFragment);
                }
                break;
            case R.id.iv_title_back:
                onBackPressed();
                break;
        }
        fragmentTransaction.commit();
    }
}
