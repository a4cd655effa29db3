/*
 * Robolectric tests for two widgets. CountDown should drive a TextView's text and enabled state as
 * the paused main looper's clock moves. ImagePager should show one page per URL, swap its dot
 * drawables on selection and report clicks with position and URL.
 */
package net.eldazo.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.lib.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void countDownLocksTheButtonUntilItEnds() {
        TextView button = new TextView(Robolectric.setupActivity(Activity.class));
        // With 3000 ms total and 1000 ms ticks, the first tick should show "重新获取(3s)" and disable
        // the view. Idling 4 s runs past the end, so the plain text and the enabled state come
        // back.
        new CountDown(3000, 1000, button).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取(3s)", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /**
     * Returns the resource id the i-th dot's drawable was made from, read through its Robolectric
     * shadow, so tests can tell the selected dot from the others.
     */
    private static int dot(ImagePager pager, int i) {
        ImageView dot = (ImageView) ((LinearLayout) pager.findViewById(R.id.start_dots)).getChildAt(i);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imagePagerShowsPagesDotsAndClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImagePager pager = new ImagePager(activity);
        activity.setContentView(pager);
        ViewPager vp = pager.findViewById(R.id.start_viewpager);
        View dots = pager.findViewById(R.id.start_dots);
        // An empty list still gives the pager one page, and the dot row is hidden.
        pager.setData(new ArrayList<>(), R.drawable.ic_head, R.drawable.ic_back, R.drawable.img_banner);
        assertEquals(1, vp.getAdapter().getCount());
        assertEquals(View.GONE, dots.getVisibility());

        // The URLs are only echoed back through the click listener, so no image has to load.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));
        pager.setData(urls, R.drawable.ic_head, R.drawable.ic_back, R.drawable.img_banner);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The second argument of setData marks the selected dot (ic_head) and the third marks the
        // others (ic_back). After setSelectPosition(1) the two swap and the listener receives 1.
        assertEquals(R.drawable.ic_head, dot(pager, 0));
        assertEquals(R.drawable.ic_back, dot(pager, 1));
        int[] selected = {-1};
        pager.setOnItemSelectedListener(p -> selected[0] = p);
        pager.setSelectPosition(1);
        assertEquals(1, selected[0]);
        assertEquals(R.drawable.ic_back, dot(pager, 0));
        assertEquals(R.drawable.ic_head, dot(pager, 1));

        String[] clicked = new String[1];
        pager.setOnItemClickListener((position, url) -> clicked[0] = position + " " + url);
        // Idling lets the pager build its pages before the lookup. The test expects page 1's view
        // to carry id 1 and report its own URL.
        shadowOf(Looper.getMainLooper()).idle();
        vp.findViewById(1).performClick();
        assertEquals("1 http://127.0.0.1:1/b.png", clicked[0]);
    }
}
