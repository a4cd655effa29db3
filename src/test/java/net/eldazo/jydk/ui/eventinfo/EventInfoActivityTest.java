/*
 * Drives the event list screen against a reset backend. Logged in as a driver, it loads a first
 * page of ten events with images, pages in two more when dragged to the end, and returns to ten on
 * pull-to-refresh. It also covers a failed download and checks that the container keeps one list
 * after the activity is recreated.
 */
package net.eldazo.jydk.ui.eventinfo;

import static net.eldazo.jydk.TestSupport.*;
import static net.eldazo.jydk.ui.user.UserInfoActivityTest.open;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.eventinfo.model.EventInfo;
import net.eldazo.jydk.ui.eventinfo.utils.DownLoadUtil;
import net.eldazo.jydk.ui.user.utils.BenefitDownParseTest;
import net.eldazo.lib.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EventInfoActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Drags the view's content up by dy pixels in slow steps (no fling). */
    static void drag(View v, int x, int y, int dy) {
        // Twenty moves spread dy over one second, then a last move holds the final position until
        // t+2000 before lifting. This keeps the release velocity near zero, so no fling follows.
        // With dy 8000, each step moves 400 px.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2050, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    @Test
    public void listsEventsWithImagesLoadsMoreAtEndAndRefreshes() throws Exception {
        login(DRIVER);
        EventInfoActivity a = open(R.id.tv_text3, EventInfoActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_event_info_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("新用户注册送节油券", ((TextView) row.findViewById(R.id.tv_event_info_title)).getText().toString());
        assertEquals("2030-12-31", ((TextView) row.findViewById(R.id.tv_event_info_time)).getText().toString());
        ImageView image = (ImageView) row.findViewById(R.id.iv_event_info_img);
        // Waits for the row image to become a bitmap, which means its download finished.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The value of BenefitDownParseTest.dispatchers() is read before paging and refreshing,
        // and must be unchanged at the end.
        long dispatchers = BenefitDownParseTest.dispatchers();
        // Dragging 8000 px up scrolls past the last row and triggers the next-page load, announced
        // by a toast before the reply arrives.
        drag(list, 100, 400, 8000);
        assertEquals("正在拼命加载下一页", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle();
        assertEquals("易途小哥服务之星", ((TextView) list.getLayoutManager().findViewByPosition(11)
                .findViewById(R.id.tv_event_info_title)).getText().toString());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.fragment_event_refresh);
        list.scrollToPosition(0);
        settle();
        // A negative dy moves the finger down from the top of the list, which starts the refresh
        // spinner.
        drag(refresh, 100, 100, -1500);
        assertTrue(refresh.isRefreshing());
        // the spinner calls its listener when its view animation ends; views are not drawn here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals("正在拼命刷新数据", ShadowToast.getTextOfLatestToast());
        // After the refresh, the list holds just the first page again and the spinner stops.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        assertEquals(dispatchers, BenefitDownParseTest.dispatchers());
    }

    @Test
    public void failedLoadTellsAndCallsBackEmpty() throws Exception {
        List<List<EventInfo>> got = new ArrayList<>();
        // Downloads from a LocalServer URL that fails; the callback must still receive an empty
        // list, and a toast must appear.
        DownLoadUtil.downLoad(RuntimeEnvironment.getApplication(), got::add, LocalServer.url(500, "{}", 0));
        waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0).isEmpty());
        assertEquals("加载活动信息失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreenKeepsOneList() throws Exception {
        ActivityController<EventInfoActivity> c = Robolectric.buildActivity(EventInfoActivity.class).setup();
        c.recreate();
        settle();
        // Exactly one child after recreate shows the recreated activity does not add its list to
        // the container a second time.
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.event_info_replace)).getChildCount());
    }
}
