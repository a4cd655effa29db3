/*
 * Robolectric tests of the invite screen. Before each test the fake backend is reset and a driver
 * is logged in. The screen is reached from a main-screen view through the imported open helper,
 * and the tests inspect the intents the screens start instead of launching other apps.
 */
package net.eldazo.jydk.ui.invitefriends;

import static net.eldazo.jydk.TestSupport.*;
import static net.eldazo.jydk.ui.user.UserInfoActivityTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void drawerEntryOpensShareChooserWithInvitation() throws Exception {
        login(DRIVER);
        // open is given the drawer entry id and the expected screen class; the returned activity
        // is the invite screen whose button is tested next.
        InviteFriendsActivity a = open(R.id.tv_text5, InviteFriendsActivity.class);
        a.findViewById(R.id.bt_invite).performClick();
        // getNextStartedActivity pops the latest intent the activity started. A chooser carries
        // the real send intent inside its EXTRA_INTENT extra, which is why it is unwrapped below.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must match the string resource exactly, so the invitation wording lives
        // only in the resource.
        assertEquals(a.getString(R.string.invite_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareIconOpensInviteWhenLoggedInElseLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        // With no session stored, the share icon starts login rather than the invite screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login(DRIVER);
        open(R.id.share, InviteFriendsActivity.class);
    }
}
