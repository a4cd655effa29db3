/*
 * Shows the user's verification state. When the view is created it reads the user JSON saved under
 * Constants.USER, parses it with fastjson into User and picks a label from its status. With no
 * saved user, or a status other than 0, 1 or 2, the text view keeps its layout text.
 */
package net.eldazo.jydk.ui.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.util.PreferenceUtil;

/**
 * 认证信息
 */

public class AuthInfoFragment extends Fragment {
    private TextView tv_auth_info_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in onViewCreated because the view only exists after onCreateView returns.
        tv_auth_info_status = (TextView) view.findViewById(R.id.tv_auth_info_status);

        // A null default marks "no saved user", which skips parsing altogether.
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null) {
            // A status missing from the JSON keeps the int default 0, so it shows "未认证".
            User user = JSON.parseObject(userInfo, User.class);
            // Status 1 is verified, 0 unverified, 2 frozen, as the drawer shows it.
            if (user.status == 1) {
                tv_auth_info_status.setText("已认证");
            } else if (user.status == 0) {
                tv_auth_info_status.setText("未认证");
            } else if (user.status == 2) {
                tv_auth_info_status.setText("冻结");
            }
        }
    }

}
