/*
 * Tests the main screen's order board tab. board opens the tab and waits for a first page of the
 * given size. pull calls the refresh listener through reflection because no swipe gesture is
 * simulated. tap scrolls a row into view, binds it and clicks it, and opened returns the intent
 * that tap started. The tests cover staff figures, paging from ten to twelve rows, a refresh back
 * to ten, the detail opened for the first row, and a logged-out board that lists orders but
 * refuses to open them.
 */
package net.eldazo.jydk.ui.main;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.main.view.EManServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class EMenFragmentTest {
    @Before
    public void setUp() {
        backend();
    }

    /** MainActivity switched to the order tab, its first page loaded (count rows). */
    static MainActivity board(int count) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_right).performClick();
        // Idling the main looper runs the tab switch before the test polls for rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows load asynchronously; the expected count tells the pages apart, ten for staff and
        // eight when logged out.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.e_man_recycle)).getAdapter().getItemCount() == count);
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pulls to refresh: the listener SwipeRefreshLayout calls when the user lets go. */
    public static void pull(SwipeRefreshLayout s) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the layout has no field of this name;
        // setAccessible is needed because the field is private.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    /** Taps row pos; returns the row. */
    public static View tap(RecyclerView list, int pos) throws Exception {
        // A view holder exists only for a bound row, so the test scrolls and settles first;
        // otherwise the lookup returns null.
        list.scrollToPosition(pos);
        settle();
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        row.performClick();
        return row;
    }

    /** The detail screen a tap on the board's row pos starts. */
    static Intent opened(Activity a, int pos) throws Exception {
        tap((RecyclerView) a.findViewById(R.id.e_man_recycle), pos);
        // This is null when the tap started nothing, as on the logged-out board.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void boardPagesRefreshesAndOpensDetail() throws Exception {
        login(STAFF);
        MainActivity a = board(10);
        View d = a.getWindow().getDecorView();
        // The staff member's on-time, progress and attendance figures are read from the whole
        // window.
        assertEquals("100% 80% 100%", text(d, R.id.tv_e_man_ontime) + " " + text(d, R.id.tv_e_man_pro) + " " + text(d, R.id.tv_e_man_att));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shuzi).getVisibility());
        RecyclerView list = a.findViewById(R.id.e_man_recycle);
        // Scrolling to the last of ten rows fetches the next page, which brings the count to
        // twelve.
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Refreshing drops the list back to the first page's ten rows.
        pull(a.findViewById(R.id.e_man_refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View row = tap(list, 0);
        assertEquals("张伟 预约中 北京市北京市朝阳区望京街10号", text(row, R.id.tv_order_name_eman) + " "
                + text(row, R.id.tv_order_status_eman) + " " + text(row, R.id.tv_order_location_eman));
        Intent i = shadowOf(a).getNextStartedActivity();
        // After the refresh, row 0 opens the detail screen for order 3012.
        assertEquals(EManServiceActivity.class.getName() + " 3012", i.getComponent().getClassName() + " " + i.getStringExtra("orderId"));
        // Paging still works after a refresh.
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void loggedOutBoardListsOpenOrdersAndTipsToLogIn() throws Exception {
        MainActivity a = board(8);
        // Logged out, the text block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_wenzi).getVisibility());
        // The tap starts nothing and only shows a tip to log in.
        assertNull(opened(a, 0));
        assertEquals("登陆后进行更多操作", ShadowToast.getTextOfLatestToast());
    }
}
