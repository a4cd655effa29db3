/*
 * Checks the main screen's drawer entries and share icon. A frozen account is logged in, its
 * header is checked, and each entry must start its screen in ENTRIES order. Without a token, each
 * entry must lead to login instead.
 */
package net.eldazo.jydk.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.ui.eventinfo.EventInfoActivity;
import net.eldazo.jydk.ui.invitefriends.InviteFriendsActivity;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.serviceevaluation.ServiceEvaluationActivity;
import net.eldazo.jydk.ui.setting.SettingActivity;
import net.eldazo.jydk.ui.user.UserInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    /**
     * Order matters: entries pair index for index with the screens array in the first test, where
     * the head and the first text entry both open user info.
     */
    private static final int[] ENTRIES = {R.id.rl_head, R.id.tv_text1, R.id.tv_text3, R.id.tv_text4, R.id.tv_text5, R.id.tv_text6};

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void entriesOpenTheirScreensWhenLoggedIn() throws Exception {
        MainActivity a = MainTestSupport.loggedIn(TestSupport.FROZEN);
        // settle lets the drawer header fill in from the logged-in user before its texts are read.
        TestSupport.settle();
        assertEquals("赵敏", MainTestSupport.text(a, R.id.tv_userName));
        assertEquals("冻结", MainTestSupport.text(a, R.id.tv_rz));
        assertEquals("个人信息", MainTestSupport.text(a, R.id.tv_text1));
        Class<?>[] screens = {UserInfoActivity.class, UserInfoActivity.class, EventInfoActivity.class,
                ServiceEvaluationActivity.class, InviteFriendsActivity.class, SettingActivity.class};
        ShadowActivity s = shadowOf(a);
        // Each click pops exactly one started intent, which keeps the queue in step with the
        // entries.
        for (int i = 0; i < ENTRIES.length; i++) {
            a.findViewById(ENTRIES[i]).performClick();
            assertEquals(screens[i].getName(), s.getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.share).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesLeadToLoginWithoutToken() {
        MainActivity a = MainTestSupport.start();
        ShadowActivity s = shadowOf(a);
        for (int id : ENTRIES) {
            a.findViewById(id).performClick();
            // latest first: login for 256 after a new main screen
            assertEquals(LoginActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
            // Each entry also started a main screen before login, and it is popped second, so the
            // queue is empty again before the next entry.
            assertEquals(MainActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.share).performClick();
        assertEquals(LoginActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        // The share icon starts login alone, with no main screen before it, so nothing remains
        // queued.
        assertNull(s.getNextStartedActivity());
    }
}
