/*
 * Shows the fixed layout for requesting service by phone, with no behaviour attached beyond
 * inflating it in onCreate.
 */
package net.eldazo.jydk.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.eldazo.jydk.R;

/**
 * 电话申请业务。
 */

public class ReqServiByCall extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_servi_by_call);
    }
}
