/*
 * Tests the settings screen: its profile fields, its two tabs, recreation and the logout dialog.
 * logout signs in as DRIVER, creates one file in a files-dir subfolder and one in the cache dir,
 * taps the title-bar button and presses the given dialog button. This lets the confirm and cancel
 * tests start from the same state. The last test shows that without a stored token no dialog opens
 * at all.
 */
package net.eldazo.jydk.ui.setting;

import static net.eldazo.jydk.TestSupport.*;
import static net.eldazo.jydk.ui.user.UserInfoActivityTest.open;
import static net.eldazo.jydk.ui.user.UserInfoActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.forget.ForgetPasswordActivity;
import net.eldazo.jydk.ui.main.MainActivity;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void showsUserTermsAndOpensPasswordReset() throws Exception {
        login(DRIVER);
        // The screen is reached through the main screen's tv_text6 entry, the same path a user
        // takes.
        SettingActivity a = open(R.id.tv_text6, SettingActivity.class);
        settle();
        // Name, plate, role and phone come from the stored DRIVER user.
        assertEquals("张伟|京A12345|司机|13800000001", text(a, R.id.tv_setting_realname) + "|" + text(a, R.id.setting_license)
                + "|" + text(a, R.id.setting_type) + "|" + text(a, R.id.setting_phone));
        a.findViewById(R.id.ll_stipulation).performClick();
        settle();
        // The terms tab hides the profile and shows the second child of setting_content, whose
        // first child holds the terms string.
        assertFalse(a.findViewById(R.id.setting_license).isShown());
        assertTrue(a.findViewById(R.id.ll_stipulation).isSelected());
        View terms = ((ViewGroup) a.findViewById(R.id.setting_content)).getChildAt(1);
        assertEquals(a.getString(R.string.stipulation), ((TextView) ((ViewGroup) terms).getChildAt(0)).getText().toString());
        assertTrue(terms.isShown());
        a.findViewById(R.id.ll_setting).performClick();
        settle();
        // Back on the settings tab, change password starts ForgetPasswordActivity.
        a.findViewById(R.id.setting_change_pwd).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenKeepsItsTwoTabs() throws Exception {
        login(DRIVER);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        c.get().findViewById(R.id.ll_stipulation).performClick();
        settle();
        // After recreating, the content still has exactly two children and the first tab is shown
        // again, not the terms tab chosen before.
        c.recreate();
        settle();
        ViewGroup content = c.get().findViewById(R.id.setting_content);
        assertEquals(2, content.getChildCount());
        assertTrue(c.get().findViewById(R.id.setting_license).isShown());
        assertFalse(content.getChildAt(1).isShown());
    }

    private static SettingActivity logout(int button) throws Exception {
        login(DRIVER);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File dir = new File(a.getFilesDir(), "d");
        // mkdir and createNewFile return false when they fail, so this chain stops the test if the
        // files can't be made.
        assertTrue(dir.mkdir() && new File(dir, "f").createNewFile() && new File(a.getCacheDir(), "c").createNewFile());
        a.findViewById(R.id.tv_title_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
        return a;
    }

    @Test
    public void logoutClearsSessionAndFilesThenReturnsToMain() throws Exception {
        SettingActivity a = logout(DialogInterface.BUTTON_POSITIVE);
        assertNull(PreferenceUtil.getString(Constants.TOKEN, null));
        assertNull(PreferenceUtil.getString(Constants.USER, null));
        // Both directories must end up empty, nested d/f included, and the app returns to
        // MainActivity.
        assertEquals(0, a.getFilesDir().list().length + a.getCacheDir().list().length);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelKeepsSession() throws Exception {
        SettingActivity a = logout(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(PreferenceUtil.getString(Constants.TOKEN, null));
        assertNotNull(PreferenceUtil.getString(Constants.USER, null));
        // Cancel leaves the nested file in place and starts no screen.
        assertTrue(new File(a.getFilesDir(), "d/f").exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logoutIsNotOfferedWithoutToken() throws Exception {
        // There is no login in this test, so no token is stored.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.tv_title_more).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
