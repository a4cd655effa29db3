/*
 * Shows an event-information screen with a fixed title and a back icon that leads to the back
 * action. In onCreate, a vertical list is set up with a new EventInfoAdapter, and no rows are
 * handed to it here.
 */
package net.eldazo.jydk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.adapter.EventInfoAdapter;
import net.eldazo.lib.BaseActivity;
import net.eldazo.lib.common.IOC;

public class EventInfo2Activity extends BaseActivity<API, JYDK> {
    @IOC(id = R.id.tv_title_text)
    private TextView title;
    @IOC(id = R.id.iv_title_back, click = true)
    private ImageView back;
    RecyclerView mRecyclerView;

    @Override
    protected BaseActivity entity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_event_info2;
    }

    @Override
    protected void trySetupData() {
        title.setText("活动信息");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon's id is acted on; clicks from any other view fall to the default
            // branch and do nothing.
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
        // The list is looked up by hand rather than through an @IOC field, after the superclass
        // onCreate, and gets a vertical LinearLayoutManager.
        mRecyclerView = (RecyclerView) findViewById(R.id.event_info2_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new EventInfoAdapter());
    }
}
