/*
 * Shows account details read from the user JSON stored under Constants.USER, and opens
 * ForgetPasswordActivity when the change-password text is tapped. onCreateView only inflates
 * fragment_setting without attaching it, because the container attaches it. onViewCreated looks up
 * the views and fills them. Nothing is filled in when no user JSON is stored.
 */
package net.eldazo.jydk.ui.setting.fragment;

import android.content.Intent;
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
import net.eldazo.jydk.ui.forget.ForgetPasswordActivity;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.util.PreferenceUtil;

public class SettingFragment extends Fragment {
    private TextView setting_license;
    private TextView setting_type;
    private TextView setting_phone;
    private TextView setting_change_pwd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setting_license = (TextView) view.findViewById(R.id.setting_license);
        setting_type = (TextView) view.findViewById(R.id.setting_type);
        setting_phone = (TextView) view.findViewById(R.id.setting_phone);
        setting_change_pwd = (TextView) view.findViewById(R.id.setting_change_pwd);

        //跳转修改密码
        setting_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForgetPasswordActivity.class));
            }
        });

        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null){
            User user = JSON.parseObject(userInfo, User.class);
            // The licence comes from the first entry of cars when that list is non-empty;
            // otherwise it comes from the first entry of ownerCars.
            if (user.cars != null && user.cars.size() != 0){
                setting_license.setText(user.cars.get(0).license);
            }else {
                setting_license.setText(user.ownerCars.get(0).license);
            }
            setting_phone.setText(user.cell);
            // Type "1" shows 司机 and type "2" shows 车主; any other value leaves setting_type as the
            // layout set it.
            switch (user.type){
                case "1":
                    setting_type.setText("司机");
                    break;
                case "2":
                    setting_type.setText("车主");
                    break;
            }
        }
    }
}
