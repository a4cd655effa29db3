/*
 * Tests the order detail screen. open builds it from the extras a board row sends, and varying the
 * order id, status, server id and customer id steers its branches. The tests cover a staff member
 * accepting an order reached by a real board tap, accepting an order already taken, and finishing
 * an order and then failing to finish it again. They also cover non-staff being refused, and how
 * status and viewer choose the label and the button's text and visibility.
 */
package net.eldazo.jydk.ui.main;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.main.view.EManServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class EManServiceActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    /** The detail screen with the extras a board row hands over. */
    static EManServiceActivity open(String orderId, String status, String servId, String customerId) {
        // Name, phone, plate, time, place, step and message are fixed; only the last four extras
        // vary between tests.
        Intent i = new Intent().putExtra("name", "李娜").putExtra("cell", "13800000002").putExtra("license", "沪B88888")
                .putExtra("time", "2024-05-22 14:00:00").putExtra("location", "上海市徐汇区").putExtra("step", "1")
                .putExtra("message", "m").putExtra("status", status).putExtra("servId", servId)
                .putExtra("customerId", customerId).putExtra("orderId", orderId);
        return Robolectric.buildActivity(EManServiceActivity.class, i).setup().get();
    }

    static String text(EManServiceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void staffAcceptsOpenOrderFromBoard() throws Exception {
        login(STAFF);
        // Built from the intent that a real tap on row 1 of a ten-row board starts, so the extras
        // are exactly what the board sends.
        EManServiceActivity a = Robolectric.buildActivity(EManServiceActivity.class,
                EMenFragmentTest.opened(EMenFragmentTest.board(10), 1)).setup().get();
        // The plate is empty before accepting; it appears only after the accept reply.
        assertEquals("", text(a, R.id.tv_e_man_service_license));
        a.findViewById(R.id.btn_submit_accept).performClick();
        // Accepting is asynchronous, so the test polls until the status label changes.
        waitFor(() -> text(a, R.id.tv_e_man_service_if_accept).equals("已接单"));
        assertEquals("沪B67890 13800000002 申请签约", text(a, R.id.tv_e_man_service_license) + " "
                + text(a, R.id.tv_e_man_service_cell) + " " + text(a, R.id.tv_e_man_service_content));
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit_accept).getVisibility());
    }

    @Test
    public void acceptingTakenOrderTipsFailure() throws Exception {
        login(STAFF);
        // Order 3003 is the one the next test opens as held by server 1003; accepting it here
        // fails.
        EManServiceActivity a = open("3003", "1", null, "1001");
        a.findViewById(R.id.btn_submit_accept).performClick();
        waitFor(() -> "接单失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void holderFinishesOrder() throws Exception {
        login(STAFF);
        // With status 2 and a server set, the staff account sees the button as finish service.
        EManServiceActivity a = open("3003", "2", "1003", "1001");
        assertEquals("完成服务", ((TextView) a.findViewById(R.id.btn_submit_accept)).getText().toString());
        a.findViewById(R.id.btn_submit_accept).performClick();
        waitFor(() -> "已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已完成", text(a, R.id.tv_e_man_service_if_accept));
        // A fresh screen for the same order tries again; the backend now refuses a second finish.
        open("3003", "2", "1003", "1001").findViewById(R.id.btn_submit_accept).performClick();
        waitFor(() -> "完成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nonStaffCannotAccept() throws Exception {
        // With no login, the refusal is a synchronous local toast, so no waiting is needed.
        open("3011", "1", null, "1002").findViewById(R.id.btn_submit_accept).performClick();
        assertEquals("您不是易途小哥，不能接单！", ShadowToast.getTextOfLatestToast());
        // A logged-in driver is still not staff and gets the same toast.
        login(DRIVER);
        EManServiceActivity a = open("3011", "1", null, "1002");
        a.findViewById(R.id.btn_submit_accept).performClick();
        assertEquals("您不是易途小哥，不能接单！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBranches() throws Exception {
        login(DRIVER);
        EManServiceActivity a = open("3003", "2", "1003", "1001");
        a.findViewById(R.id.btn_submit_accept).performClick();
        settle();
        // For a driver on a status 2 order, the tap swaps the label to a prompt to confirm
        // completion.
        assertEquals("点击确认服务完成", text(a, R.id.tv_e_man_service_if_accept));
        a.findViewById(R.id.iv_phone_call).performClick();
        // The phone icon dials the cell extra.
        assertEquals("tel:13800000002", shadowOf(a).getNextStartedActivity().getDataString());
        a = open("3002", "3", "1003", "1001");
        // At status 3 the customer 1001 view offers evaluation; the 1002 view below only shows a
        // pending label, and its button is INVISIBLE, keeping its space.
        assertEquals("已完成 去评价", text(a, R.id.tv_e_man_service_if_accept) + " " + text(a, R.id.btn_submit_accept));
        a = open("3002", "3", "1003", "1002");
        assertEquals("待评价", text(a, R.id.tv_e_man_service_if_accept));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_submit_accept).getVisibility());
        // Status 4 removes the button entirely with GONE.
        a = open("3001", "4", "1003", "1001");
        assertEquals("已评价", text(a, R.id.tv_e_man_service_if_accept));
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit_accept).getVisibility());
    }
}
