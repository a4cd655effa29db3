/*
 * Tests the service request form against the fake backend, using the same geocoder shadow as the
 * location tests. fill mimics a user step by step. It plants a location and picks 9 o'clock in the
 * time dialog. It then runs the location picker for real and hands its result back, chooses the
 * second content option and types the message. The tests check the refusal of an empty message,
 * the created order record and its links, the owner's company car, a session lost mid-form, and
 * that the call screen opens.
 */
package net.eldazo.jydk.ui.main;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.location.LocationMap;
import net.eldazo.jydk.ui.location.LocationMapTest;
import net.eldazo.jydk.ui.serviceevaluation.ServiceEvaluationActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationMapTest.Geo.class)
public class RequestServiceActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    static String text(RequestServiceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first for the hour spinner; a nested picker counts only if its max is 23,
     * which skips a minute picker whose max is 59.
     */
    static NumberPicker hour(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = hour(((ViewGroup) v).getChildAt(i));
            if (p != null && p.getMaxValue() == 23) return p;
        }
        return null;
    }

    /** Fills time (at 9 o'clock), place (from LocationMap) and content "标定油耗" as a user does. */
    static RequestServiceActivity fill(String message) throws Exception {
        // The fix is planted now because LocationMap reads it when it is built below.
        LocationMapTest.fix(System.currentTimeMillis());
        RequestServiceActivity a = Robolectric.buildActivity(RequestServiceActivity.class).setup().get();
        a.findViewById(R.id.tv_request_service_time).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        // Hour 9 makes the time text end in " 09:00:00", as the first test asserts.
        hour(shadowOf(time).getView()).setValue(9);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.tv_request_service_place).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker is built with the intent the form started, so it sees the same extras.
        LocationMap m = Robolectric.buildActivity(LocationMap.class, pick).setup().get();
        m.findViewById(R.id.btn_location_confirm).performClick();
        // The picker's result is fed back to the form as onActivityResult would deliver it.
        shadowOf(a).receiveResult(pick, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        a.findViewById(R.id.tv_request_service_content).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) a.findViewById(R.id.tv_request_service_else)).setText(message);
        return a;
    }

    @Test
    public void requestServiceCreatesOrder() throws Exception {
        login(DRIVER);
        RequestServiceActivity a = fill("");
        assertEquals("京 A12345", text(a, R.id.tv_req_service_car_code));
        a.findViewById(R.id.btn_request_service_call).performClick();
        // An empty message is refused locally with this toast.
        assertEquals("无法完成服务申请,请完善申请信息", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_request_service_else)).setText("请带滤芯");
        assertTrue(text(a, R.id.tv_request_service_time).endsWith(" 09:00:00"));
        assertEquals("成都市武侯区天府大道88号 标定油耗", text(a, R.id.tv_request_service_place) + " " + text(a, R.id.tv_request_service_content));
        a.findViewById(R.id.btn_request_service_call).performClick();
        // The order record appears only after the create reply arrives.
        waitFor(() -> a.findViewById(R.id.ll_order_record).getVisibility() == View.VISIBLE);
        // A new order is unaccepted, and its address and time mirror the form.
        assertEquals("未接单 成都市武侯区天府大道88号 " + text(a, R.id.tv_request_service_time),
                text(a, R.id.tv_order_status) + " " + text(a, R.id.tv_order_location) + " " + text(a, R.id.tv_order_time));
        a.findViewById(R.id.ll_service_record).performClick();
        assertEquals(ServiceEvaluationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_call).performClick();
        // The call button dials a fixed service number.
        assertEquals("tel:02800000000", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void ownerRequestsWithCompanyCar() throws Exception {
        login(OWNER);
        RequestServiceActivity a = fill("m");
        assertEquals("沪 B67890", text(a, R.id.tv_req_service_car_code));
        a.findViewById(R.id.btn_request_service_call).performClick();
        waitFor(() -> a.findViewById(R.id.ll_order_record).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredSessionTipsFailure() throws Exception {
        login(DRIVER);
        RequestServiceActivity a = fill("m");
        // As the test name says, resetting the fake backend here voids the session made at login,
        // so the request fails.
        backend();
        a.findViewById(R.id.btn_request_service_call).performClick();
        waitFor(() -> "获取订单信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_order_record).getVisibility());
        // The call button stays clickable after the failure so the user can retry.
        assertTrue(a.findViewById(R.id.btn_request_service_call).isClickable());
    }

    @Test
    public void reqServiByCallOpens() {
        ReqServiByCall c = Robolectric.buildActivity(ReqServiByCall.class).setup().get();
        // isShown is true only when the content view is attached and visible up its whole parent
        // chain.
        assertTrue(c.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
    }
}
