/*
 * Tests the home tab's car and fuel figures. Users come either from a login through the screen
 * (MainTestSupport.loggedIn) or from user JSON written straight into preferences by storeUser,
 * which lets a test shape the car record. Figures arrive asynchronously, so each test waits on the
 * total saved fuel text before checking the rest. The checks include the nine boxes showing the
 * newest award month and its amount.
 */
package net.eldazo.jydk.ui.main;

import static net.eldazo.jydk.ui.main.MainTestSupport.boxes;
import static net.eldazo.jydk.ui.main.MainTestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void homeShowsCarAndFiguresAfterLogin() throws Exception {
        MainActivity a = MainTestSupport.loggedIn(TestSupport.DRIVER);
        // Once this figure shows, the other figures are asserted without further waiting.
        TestSupport.waitFor(() -> text(a, R.id.tv_ljjy).equals("170.2L"));
        assertEquals("京 A12345", text(a, R.id.tv_car_code));
        assertEquals("8.98L/100Km", text(a, R.id.tv_jcyh));
        assertEquals("7.86L/100Km", text(a, R.id.tv_pjyh));
        assertEquals("12.46%", text(a, R.id.tv_pjjyl));
        assertEquals("15230.5KM", text(a, R.id.tv_ljjylc));
        assertEquals("1197.6L", text(a, R.id.tv_ljyh));
        assertEquals("2024-01-15", text(a, R.id.start_time));
        // The end date is today, so the expected text is formatted with the same pattern at run
        // time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.end_time));
        assertEquals("已节油152日", text(a, R.id.tv_use_time));
        // newest month 202405, 1234.5 L saved: "05", then 1234 right-aligned in five boxes
        assertEquals("[0][5][月][][1][2][3][4][L]", boxes(a));
        assertEquals("张伟", text(a, R.id.tv_userName));
        assertEquals("已认证", text(a, R.id.tv_rz));
    }

    @Test
    public void requestServiceDialsOnlyWithTokenAndPictureOpensArticle() throws Exception {
        MainActivity a = MainTestSupport.start();
        a.findViewById(R.id.tv_req_servi).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Any stored token is enough for the request to dial instead of starting login.
        PreferenceUtil.commitString(Constants.TOKEN, "t");
        a.findViewById(R.id.tv_req_servi).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02812345678", dial.getDataString());
        a.findViewById(R.id.iv_main_pic).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://articles.example/eman-service", view.getDataString());
    }

    @Test
    public void ownerCarsUsedWhenNoCars() throws Exception {
        // As the test name says, the owner's cars are used when the account has none of its own;
        // the plate and base consumption come from them.
        MainActivity a = MainTestSupport.loggedIn(TestSupport.OWNER);
        TestSupport.waitFor(() -> text(a, R.id.tv_ljjy).equals("56.3L"));
        assertEquals("沪 B67890", text(a, R.id.tv_car_code));
        assertEquals("10.5L/100Km", text(a, R.id.tv_jcyh));
        // 56.3 L keeps only 56 in the boxes, right-aligned, leaving the first three total boxes
        // empty.
        assertEquals("[0][5][月][][][][5][6][L]", boxes(a));
        assertEquals("未认证", text(a, R.id.tv_rz));
    }

    @Test
    public void emptyAwardListShowsCurrentMonthWithoutAmount() throws Exception {
        MainActivity a = MainTestSupport.loggedIn(TestSupport.STAFF);
        TestSupport.waitFor(() -> text(a, R.id.tv_ljjy).equals("12.4L"));
        // With no award entries, the month boxes show the current month, found here the same way,
        // and all five total boxes stay empty.
        String mm = new SimpleDateFormat("MM").format(new Date());
        assertEquals("[" + mm.charAt(0) + "][" + mm.charAt(1) + "][月][][][][][][L]", boxes(a));
    }

    @Test
    public void storedUserWithoutBaseGasCostStillGetsFigures() throws Exception {
        // Car 2001 has no baseGasCost, so base consumption shows "--", and the plate shows "--"
        // too, yet the total still loads.
        storeUser("1001", "2001", "");
        MainActivity a = MainTestSupport.start();
        TestSupport.waitFor(() -> text(a, R.id.tv_ljjy).equals("170.2L"));
        assertEquals("--", text(a, R.id.tv_jcyh));
        assertEquals("--", text(a, R.id.tv_car_code));
        assertEquals("张伟", text(a, R.id.tv_userName));
    }

    @Test
    public void awardRefusedShowsTip() throws Exception {
        // Car 2002 has a baseGasCost, but its award query is refused: a tip appears, the total
        // stays "--" and the plate still shows.
        storeUser("1001", "2002", ",\"baseGasCost\":\"10.5\"");
        MainActivity a = MainTestSupport.start();
        TestSupport.waitFor(() -> "当前无法统计效益结算信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("沪 B67890", text(a, R.id.tv_car_code));
        assertEquals("--", text(a, R.id.tv_ljjy));
    }

    private static void storeUser(String custId, String carId, String more) {
        // The more text is spliced into the car object just before its closing brace, so it must
        // be empty or begin with a comma.
        PreferenceUtil.commitString(Constants.USER, "{\"custId\":\"" + custId + "\",\"realName\":\"张伟\",\"status\":1,"
                + "\"cars\":[{\"carId\":\"" + carId + "\",\"licenseHome\":\"沪\",\"licenseNum\":\"B67890\"" + more + "}]}");
    }
}
