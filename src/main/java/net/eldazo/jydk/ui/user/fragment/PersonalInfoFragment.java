/*
 * Reads the signed-in user's JSON from preferences, parses it into a User, and fills eight text
 * views with name, age, gender, role and one car's plate, vehicle type, plate colour and fuel
 * grade. onCreateView only inflates the layout. onViewCreated then looks up the views and fills
 * them, so the lookups depend on the view already existing. Each code is turned into a label by a
 * switch, and a code the switch doesn't list leaves that view as the layout set it.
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
 * 个人资料
 */

public class PersonalInfoFragment extends Fragment {
    /**
     * These references are set in onViewCreated and stay null until then, so nothing may touch
     * them before the view exists.
     */
    private TextView tv_user_info_realname;
    private TextView tv_user_info_gender;
    private TextView tv_user_info_age;
    private TextView tv_user_info_type;
    private TextView tv_user_info_carnum;
    private TextView tv_user_info_car_type;
    private TextView tv_user_info_color;
    private TextView tv_user_info_gastype;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, while passing the container still lets the root's layout params
        // resolve.
        View view= inflater.inflate(R.layout.fragment_personal_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取控件-显示内容
                tv_user_info_realname = (TextView) view.findViewById(R.id.tv_user_info_realname);
                tv_user_info_gender = (TextView) view.findViewById(R.id.tv_user_info_gender);
                tv_user_info_age = (TextView) view.findViewById(R.id.tv_user_info_age);
                tv_user_info_type = (TextView) view.findViewById(R.id.tv_user_info_type);
                tv_user_info_carnum = (TextView) view.findViewById(R.id.tv_user_info_carnum);
                tv_user_info_car_type = (TextView) view.findViewById(R.id.tv_user_info_car_type);
                tv_user_info_color = (TextView) view.findViewById(R.id.tv_user_info_color);
                tv_user_info_gastype = (TextView) view.findViewById(R.id.tv_user_info_gastype);

        //获取用户信息，并显示信息
        String userInfo= PreferenceUtil.getString(Constants.USER,null);
        // getString was given null as its default, so null here means no user is stored, and every
        // view keeps its layout text.
        if (userInfo!=null){
            User user= JSON.parseObject(userInfo,User.class);
            tv_user_info_realname.setText(user.realName);
            tv_user_info_age.setText(user.age);

            // A String switch throws NullPointerException on a null value, so gender must be
            // present. "1" shows male, "0" female, and any other code leaves the view unchanged.
            switch (user.gender) {
                case "1":tv_user_info_gender.setText("男");
                    break;
                case "0":tv_user_info_gender.setText("女");
                    break;
                default:break;
            }
            // The same rule holds for type: "1" shows driver, "2" shows owner, and any other code
            // sets nothing.
            switch (user.type) {
                case "1":tv_user_info_type.setText("司机");
                    break;
                case "2":tv_user_info_type.setText("车主");
                    break;
                default:break;
            }
            //司机信息 不为空
            if (user.cars!=null&&user.cars.size()!=0){

                // The plate text joins licenseHome and licenseNum with one space, so "X" and "123"
                // display as "X 123".
                tv_user_info_carnum.setText(user.cars.get(0).licenseHome.concat(" ").concat(user.cars.get(0).licenseNum));
                switch (user.cars.get(0).type) {
                    case "1": tv_user_info_car_type.setText("货车");
                        break;
                    case "2": tv_user_info_car_type.setText("客车");
                        break;
                    default: break;
                }
                switch (user.cars.get(0).licenseColor){
                    case "1":tv_user_info_color.setText("蓝牌");
                        break;
                    case "2":tv_user_info_color.setText("黄牌");
                        break;
                    case "3":tv_user_info_color.setText("绿牌");
                        break;
                    default:break;
                }
                // Each listed gas code shows as that grade plus "#燃油", so "95" gives "95#燃油".
                // Codes outside the list, such as "90", set nothing.
                switch (user.cars.get(0).gasType) {
                    case "0": tv_user_info_gastype.setText("0#燃油");
                        break;
                    case "92":tv_user_info_gastype.setText("92#燃油");
                        break;
                    case "93":tv_user_info_gastype.setText("93#燃油");
                        break;
                    case "95": tv_user_info_gastype.setText("95#燃油");
                        break;
                    case "97": tv_user_info_gastype.setText("97#燃油");
                        break;
                    case "98": tv_user_info_gastype.setText("98#燃油");
                        break;
                    default: break;
                }
            //车主信息
            }else {

                // This branch runs whenever cars is null or empty, so it relies on ownerCars
                // holding at least one car. A null or empty ownerCars throws here.
                tv_user_info_carnum.setText(user.ownerCars.get(0).licenseHome.concat(" ").concat(user.ownerCars.get(0).licenseNum));
                switch (user.ownerCars.get(0).type) {
                    case "1": tv_user_info_car_type.setText("货车");break;
                    case "2": tv_user_info_car_type.setText("客车");break;
                    default: break;
                }
                switch (user.ownerCars.get(0).licenseColor){
                    case "1": tv_user_info_color.setText("蓝牌");break;
                    case "2": tv_user_info_color.setText("黄牌");break;
                    case "3": tv_user_info_color.setText("绿牌");break;
                    default:break;
                }
                // This mapping copies the driver branch, so any new or changed code has to be
                // edited in both places.
                switch (user.ownerCars.get(0).gasType) {
                    case "0":tv_user_info_gastype.setText("0#燃油");break;
                    case "92":tv_user_info_gastype.setText("92#燃油");break;
                    case "93":tv_user_info_gastype.setText("93#燃油");break;
                    case "95":tv_user_info_gastype.setText("95#燃油");break;
                    case "97":tv_user_info_gastype.setText("97#燃油");break;
                    case "98":tv_user_info_gastype.setText("98#燃油");break;
                    default:break;
                }
            }
        }

    }

}
