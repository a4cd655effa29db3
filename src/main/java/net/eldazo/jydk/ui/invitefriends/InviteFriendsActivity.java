/*
 * Screen with a back arrow and one button that shares the text of R.string.invite_text. Sharing
 * goes through Android's ACTION_SEND with a system chooser, so any app that accepts plain text can
 * receive it.
 */
package net.eldazo.jydk.ui.invitefriends;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;

/**
 * Shares the invitation text through the system share chooser.
 */
public class InviteFriendsActivity extends BaseActivity<API, JYDK> {

    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;
    @IOC(id = R.id.bt_invite, click = true)
    private Button invite;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void trySetupData() {
        // The title is set in code, not in the layout.
        title.setText("邀请好友");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.bt_invite:
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The text/plain type limits the chooser to apps that accept plain text.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                // createChooser shows the picker every time, titled "邀请好友", instead of reusing a
                // default app.
                startActivity(Intent.createChooser(intent, "邀请好友"));
                break;
        }
    }
}
