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
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.eventinfo.utils.DownLoadUtil;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EventInfoActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Drags the view's content up by dy pixels in slow steps (no fling). */
    static void drag(View v, int x, int y, int dy) {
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
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("新用户注册送节油券", ((TextView) row.findViewById(R.id.tv_event_info_title)).getText().toString());
        assertEquals("2030-12-31", ((TextView) row.findViewById(R.id.tv_event_info_time)).getText().toString());
        ImageView image = (ImageView) row.findViewById(R.id.iv_event_info_img);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        drag(list, 100, 600, 2000);
        assertEquals("正在拼命加载下一页", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.fragment_event_refresh);
        list.scrollToPosition(0);
        settle();
        System.out.println("DBG before " + ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() + " h=" + refresh.getHeight());
        drag(refresh, 100, 100, -1500);
        System.out.println("DBG after drag refreshing=" + refresh.isRefreshing() + " toasts=" + ShadowToast.shownToastCount());
        for (int i = 0; i < 10; i++) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("DBG after settle refreshing=" + refresh.isRefreshing() + " toasts=" + ShadowToast.shownToastCount());
        assertEquals("正在拼命刷新数据", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());
    }
}
