/*
 * Hosts the event list screen: it sets a fixed title, sends back-icon clicks to the back action,
 * and puts one EventInfoFragement into the event_info_replace container. The fragment then loads
 * and shows the events itself. The manager, transaction and fragment fields are set in onCreate
 * and used only there.
 */
package net.eldazo.jydk.ui.eventinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.eventinfo.fragment.EventInfoFragement;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;

public class EventInfoActivity extends BaseActivity<API, JYDK> {
    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;
    /**
     * Looked up in onCreate, but only its id is used, as the container the fragment goes into.
     */
    private LinearLayout event_info_replace;
    private FragmentManager manager;
    /**
     * Holds either the fragment the manager restored or the one made on a first start.
     */
    private EventInfoFragement eventInfoFragement;
    private FragmentTransaction transaction;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_event_info;
    }

    @Override
    protected void trySetupData() {
        title.setText("活动信息");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support manager is needed because the hosted fragment extends the support-library
        // Fragment.
        manager = getSupportFragmentManager();
        event_info_replace = (LinearLayout) findViewById(R.id.event_info_replace);
        // One transaction carries either the add or the show, so a single commit covers both
        // branches.
        transaction = manager.beginTransaction();
        // A recreated activity gets back the fragment the manager restored and shows it; only a
        // first start adds a new one.
        eventInfoFragement = (EventInfoFragement) manager.findFragmentById(R.id.event_info_replace);
        if (eventInfoFragement == null) {
            eventInfoFragement = new EventInfoFragement();
            transaction.add(R.id.event_info_replace, eventInfoFragement);
        } else {
            transaction.show(eventInfoFragement);
        }
        // The commit is scheduled rather than run at once, so the fragment's views exist only
        // after onCreate returns.
        transaction.commit();
    }
}
