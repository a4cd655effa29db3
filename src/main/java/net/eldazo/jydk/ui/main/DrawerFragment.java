/*
 * Side drawer of the main screen that shows the signed-in user's name and verification status and
 * opens the account pages. Every menu click first checks for a stored token. With a token it opens
 * the page for that item; without one it sends the user to log in. The drawer is closed after
 * every click, and updateUi refreshes the header from a User.
 */
package net.eldazo.jydk.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.eventinfo.EventInfoActivity;
import net.eldazo.jydk.ui.invitefriends.InviteFriendsActivity;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.serviceevaluation.ServiceEvaluationActivity;
import net.eldazo.jydk.ui.setting.SettingActivity;
import net.eldazo.jydk.ui.user.UserInfoActivity;
import net.eldazo.lib.BaseFragment;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.PreferenceUtil;

public class DrawerFragment extends BaseFragment<API, MainActivity,JYDK> {
    @IOC(id=R.id.tv_userName)
	private  TextView userNameText;
    @IOC(id=R.id.rl_head,click=true)
	private RelativeLayout rl_head;
    
    /**
     * Shows the verification status. It has no click handling, and updateUi sets both its check
     * state and its label.
     */
    @IOC(id=R.id.tv_rz)
	private CheckBox rzBox;
    @IOC(id=R.id.tv_text1,click=true)
    private TextView userInfoText;
    @IOC(id=R.id.tv_text3,click=true)
    private TextView eventInfoText;
    @IOC(id=R.id.tv_text4,click=true)
    private TextView myServiceText;
    @IOC(id=R.id.tv_text5,click=true)
    private TextView inviteFriendsText;
    @IOC(id=R.id.tv_text6,click=true)
    private TextView settingText;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_drawer;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        setContentShown(true);
        underlineText(userInfoText,"个人信息");
        underlineText(eventInfoText,"活动信息");
        underlineText(myServiceText,"我的服务");
        underlineText(inviteFriendsText,"邀请好友");
        underlineText(settingText,"系统设置");
       
       

    }

	@Override
	protected int barColorResId() {
		return R.color.main_clr;
	}

    @Override
    public void onClick(View v) {
      // A null token means nobody is logged in. Any stored token, even an empty one, counts as
      // logged in.
      if(PreferenceUtil.getString(Constants.TOKEN, null) != null) {
        switch (v.getId()) {
           
            // The header and the first menu item both open UserInfoActivity.
            case  R.id.rl_head:
            	ToActivity(UserInfoActivity.class ,false);
            
            
                break;
                
            case R.id.tv_text1:
            	ToActivity(UserInfoActivity.class ,false);
            	
            	break;
            case R.id.tv_text3:
            	ToActivity(EventInfoActivity.class ,false);
            	
            	
            	break;

            case R.id.tv_text4:
                ToActivity(ServiceEvaluationActivity.class, false);
                break;
            case R.id.tv_text5:
            	ToActivity(InviteFriendsActivity.class ,false);
            	
            break;
            case R.id.tv_text6:
            	ToActivity(SettingActivity.class ,false);
           
            break;
        
    }

      }else{
    	  
          mActivity.closeDrawer();
          // Starts MainActivity, then LoginActivity with request code 256. LoginActivity answers
          // with result code 512 and the User in the "user" extra.
          Intent intent = new Intent(getContext(), MainActivity.class);

          startActivity(intent);
      		ToActivityForResult(256, LoginActivity.class);
      		
      		

      }
     
     
      // Runs in both branches, so the not-logged-in path calls closeDrawer twice.
      mActivity.closeDrawer();
    }

	/**
	 * A null user leaves the header unchanged. The box is checked for any status. Status 1, 0 and
	 * 2 each pick a label, and any other value keeps the label that was shown before.
	 */
	public void updateUi(User user) {
		if(user!=null){
			this.userNameText.setText(user.realName);
			rzBox.setChecked(true);
			if (user.status == 1) {
				rzBox.setText("已认证");
			} else if (user.status == 0) {
				rzBox.setText("未认证");
			}else if(user.status==2){
                rzBox.setText("冻结");
            }
			
			
			
		}
		
		
	}
	/**
	 * Wraps the text in <u> tags and renders it with Html.fromHtml, so the label shows underlined.
	 * Any markup characters in the text are read as HTML as well.
	 */
	private void underlineText(TextView textView,String text){
		textView.setText(Html.fromHtml("<u>".concat(text).concat("</u>")));
	}


}
