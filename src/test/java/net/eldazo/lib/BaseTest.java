/*
 * Tests the shared base classes through small subclasses. Host is an activity that registers the
 * LOGIN action and records every broadcast it receives. Quiet is a Host that registers nothing.
 * Frag is a fragment on layout_num with an IOC-bound view. The tests show how broadcasts reach
 * receivers by registered action, how BaseFragment switches between progress, content and empty
 * views, that ProvinceDialog hands back the clicked province, and how ActivityCache finishes the
 * activities it tracks.
 */
package net.eldazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.dialog.ProvinceDialog;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.common.IOC;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    public static class Host extends BaseActivity<API, JYDK> {
        /**
         * Every broadcast received, in order; tests read its size and the extras.
         */
        final List<Intent> got = new ArrayList<>();

        @Override
        protected BaseActivity entity() {
            return this;
        }

        @Override
        protected void trySetupData() {
            // Registering LOGIN here lets the login API reply reach this screen.
            addAction("LOGIN");
        }

        @Override
        protected int getLayoutResouce() {
            return R.layout.layout_num;
        }

        @Override
        public void onReceive(Intent intent) {
            got.add(intent);
        }
    }

    public static class Quiet extends Host {
        /**
         * An empty trySetupData keeps Quiet from registering LOGIN, so it only sends.
         */
        @Override
        protected void trySetupData() {
        }
    }

    public static class Frag extends BaseFragment<API, Host, JYDK> {
        /**
         * IOC binds num to the tv_num view of the inflated layout; the progress test finds the
         * page through its parent.
         */
        @IOC(id = R.id.tv_num)
        TextView num;
        final List<Intent> got = new ArrayList<>();

        @Override
        public void onReceive(Intent intent) {
            got.add(intent);
        }

        @Override
        protected void trySetupData(Bundle savedInstanceState) {
        }

        @Override
        protected int getLayoutResouce() {
            return R.layout.layout_num;
        }

        @Override
        protected int barColorResId() {
            return R.color.main_clr;
        }
    }

    public static class Other extends Activity {
    }

    private static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void apiResultReachesTheScreenThatRegisteredTheAction() throws Exception {
        TestSupport.backend();
        Host h = host();
        // The login reply comes back as a LOGIN broadcast whose result extra is a parcelable
        // Result carrying a code and JSON data.
        h.requestAPI().login(TestSupport.DRIVER, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> !h.got.isEmpty());
        Result r = h.got.get(0).getParcelableExtra("result");
        assertEquals(200, r.returnCode);
        assertEquals("1001", JSON.parseObject(r.returnData).getString("custId"));
    }

    @Test
    public void eachActionArrivesOnceAndSendingNeedsNoRegistration() {
        Host h = host();
        h.addAction("A", "B");
        Robolectric.buildActivity(Quiet.class).setup().get().sendBroadcast("A");
        Frag f = new Frag();
        // commitNow adds the fragment at once, so its view exists before it sends.
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.sendBroadcast("B");
        f.addAction("A");
        f.addAction("B");
        f.sendBroadcast("A");
        // idle runs anything queued on the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Worked count: Host registered A and B and gets Quiet's A, the fragment's B sent before
        // it registered, and the final A, which makes 3. The fragment gets only that final A,
        // which makes 1. Sending needs no registration, and each send arrives once per receiver.
        assertEquals(3, h.got.size());
        assertEquals(1, f.got.size());
    }

    @Test
    public void fragmentSwitchesProgressContentAndEmpty() {
        Frag f = new Frag();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View root = f.getView(), progress = root.findViewById(R.id.progress_container),
                content = root.findViewById(R.id.content_container), empty = root.findViewById(android.R.id.empty);
        // BaseFragment wraps the layout, so the page holding num sits inside content_container.
        View page = (View) f.num.getParent();
        assertSame(content, page.getParent());
        // The fragment starts with progress showing and content gone.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        f.setContentShown(true);
        assertTrue(f.isContentShown());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        f.setEmptyText("无数据");
        // Empty mode shows the set empty text in place of the page.
        f.setContentEmpty(true);
        assertEquals("无数据", ((TextView) empty).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        f.setContentEmpty(false);
        assertFalse(f.isContentEmpty());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        // Hiding content without animation brings the progress view back.
        f.setContentShownNoAnimation(false);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void dialogHandsBackTheClickedProvince() {
        String[] got = new String[1];
        ProvinceDialog d = new ProvinceDialog(host(), (index, data) -> got[0] = data);
        d.show();
        GridView grid = d.findViewById(R.id.recycle);
        // The grid holds 31 provinces, and position 1 is 京.
        assertEquals(31, grid.getAdapter().getCount());
        assertEquals("京", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_sf)).getText());
        // The click passes that province's text to the listener and dismisses the dialog.
        grid.performItemClick(null, 1, 0);
        assertEquals("京", got[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void activityCacheFinishes() {
        Activity[] s = new Activity[6];
        // Six plain activities are created, with s[2] an Other so finishAct(Class) can pick it out
        // by class.
        for (int i = 0; i < 6; i++) s[i] = Robolectric.buildActivity((Class<? extends Activity>) (i == 2 ? Other.class : Activity.class)).create().get();
        ActivityCache c = ActivityCache.getInstance();
        c.addAct(s[5]);
        c.finishAll();
        assertTrue(s[5].isFinishing());
        for (int i = 0; i < 5; i++) c.addAct(s[i]);
        c.finishAct(Other.class);
        assertTrue(s[2].isFinishing());
        // currentAct is the last added activity that is still tracked, here s[4].
        assertSame(s[4], c.currentAct());
        // finishAct() finishes the current one, s[4], so s[3] becomes current.
        c.finishAct();
        assertTrue(s[4].isFinishing());
        assertSame(s[3], c.currentAct());
        // finishSub finishes every tracked activity except the first: s[1] and s[3] end, and s[0]
        // stays and is current.
        c.finishSub();
        assertTrue(s[1].isFinishing() && s[3].isFinishing());
        assertFalse(s[0].isFinishing());
        assertSame(s[0], c.currentAct());
        // a context without an ActivityManager stops exitAPP before System.exit, which would end the test JVM
        c.exitAPP(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        });
        // exitAPP finished the remaining s[0] before the exit step was stopped.
        assertTrue(s[0].isFinishing());
    }
}
