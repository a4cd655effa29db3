/*
 * Checks the main screen under Robolectric against the test backend. The home fragment is shown
 * first, the EMenFragment does not exist yet, and the drawer fragment already has a view. Tapping
 * the right and left tabs swaps which fragment is visible. Tapping the drawer button opens the
 * start drawer and tapping it again closes it. Each tab click is followed by settle before
 * visibility is read, and each drawer click by slide, because both changes finish asynchronously.
 */
package net.eldazo.jydk.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void startsOnHomeTabSwitchesTabsAndTogglesDrawer() throws Exception {
        MainActivity a = MainTestSupport.start();
        MainFragment home = MainTestSupport.fragment(a, MainFragment.class);
        assertTrue(home.isVisible());
        // The EMenFragment is only created by the first switch to the right tab, so it is still
        // null here.
        assertNull(MainTestSupport.fragment(a, EMenFragment.class));
        assertNotNull(MainTestSupport.fragment(a, DrawerFragment.class).getView());

        a.findViewById(R.id.tab_right).performClick();
        TestSupport.settle();
        EMenFragment orders = MainTestSupport.fragment(a, EMenFragment.class);
        assertTrue(orders.isVisible());
        assertTrue(home.isHidden());
        a.findViewById(R.id.tab_left).performClick();
        TestSupport.settle();
        assertTrue(home.isVisible());
        assertTrue(orders.isHidden());

        DrawerLayout drawer = a.findViewById(R.id.main_drawer);
        a.findViewById(R.id.drawer).performClick();
        // The click only starts the drawer animation, so isDrawerOpen reads true only after slide
        // has run it to the end.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.findViewById(R.id.drawer).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    /** Runs the drawer's slide to its end (DrawerLayout moves in computeScroll, which drawing calls). */
    private static void slide(DrawerLayout drawer) {
        // Ten 100 ms steps cover one second of looper time. Each step calls computeScroll by hand,
        // because nothing draws the view in this test.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        // A final idle runs anything the last scroll step posted, such as the drawer's open or
        // closed callback.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
