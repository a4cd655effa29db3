/*
 * Tests the user-info screen for a driver, an owner and a frozen account. text and open are public
 * and reused by other tests. open starts from the main screen so the click path there is covered
 * too. personal joins the phone field and the eight personal fields with | into one string, so one
 * assertion checks them all.
 */
package net.eldazo.jydk.ui.user;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the main screen (drawer entry, share icon); returns the screen it starts, built. */
    public static <T extends Activity> T open(int id, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the started screen from the intent the click produced, so it gets whatever extras
        // the main screen passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String personal(Activity a) {
        String s = text(a, R.id.tv_phoneNo);
        for (int id : new int[] {R.id.tv_user_info_realname, R.id.tv_user_info_gender, R.id.tv_user_info_age,
                R.id.tv_user_info_type, R.id.tv_user_info_carnum, R.id.tv_user_info_car_type, R.id.tv_user_info_color,
                R.id.tv_user_info_gastype}) {
            s += "|" + text(a, id);
        }
        return s;
    }

    @Test
    public void driverSeesPersonalFieldsAndSwitchesToCertification() throws Exception {
        login(DRIVER);
        Activity a = open(R.id.tv_text1, UserInfoActivity.class);
        settle();
        // The first field, tv_phoneNo, shows the name here, so 张伟 appears twice.
        assertEquals("张伟|张伟|男|35|司机|京 A12345|货车|黄牌|93#燃油", personal(a));
        assertTrue(a.findViewById(R.id.ll_user_info).isSelected());
        // Switching to certification shows its status and hides the personal fields, and the
        // selected state moves between the two tab views.
        a.findViewById(R.id.ll_auth_info).performClick();
        settle();
        assertEquals("已认证", text(a, R.id.tv_auth_info_status));
        assertTrue(a.findViewById(R.id.tv_auth_info_status).isShown());
        assertFalse(a.findViewById(R.id.tv_user_info_realname).isShown());
        assertTrue(a.findViewById(R.id.ll_auth_info_state).isSelected());
        assertFalse(a.findViewById(R.id.ll_user_info).isSelected());
        // Switching back restores the personal fields and hides the status.
        a.findViewById(R.id.ll_user_info).performClick();
        settle();
        assertTrue(a.findViewById(R.id.tv_user_info_realname).isShown());
        assertFalse(a.findViewById(R.id.tv_auth_info_status).isShown());
    }

    @Test
    public void ownerShowsCompanyCarAndFrozenUserItsState() throws Exception {
        login(OWNER);
        // Built directly, without going through the main screen.
        Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        a.findViewById(R.id.ll_auth_info).performClick();
        settle();
        // The personal fields are read after switching tabs; they are filled even while hidden.
        assertEquals("李娜|李娜|女|29|车主|沪 B67890|客车|蓝牌|95#燃油", personal(a));
        assertEquals("未认证", text(a, R.id.tv_auth_info_status));
        // Logging in again replaces the stored user, and a newly built screen reads the new one.
        login(FROZEN);
        a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        a.findViewById(R.id.ll_auth_info).performClick();
        settle();
        assertEquals("冻结", text(a, R.id.tv_auth_info_status));
    }
}
