/*
 * Tests the settlement centre for the DRIVER and OWNER accounts. next checks that the activity
 * just started is the expected screen and returns its intent. This lets the flow from the centre
 * to SettlementActivity and then PayWayActivity be followed by building each screen from that
 * intent.
 */
package net.eldazo.jydk.ui.user;

import static net.eldazo.jydk.TestSupport.*;
import static net.eldazo.jydk.ui.user.UserInfoActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.pay.PayWayActivity;
import net.eldazo.jydk.ui.user.fragment.SettlementActivity;

@RunWith(RobolectricTestRunner.class)
public class SettlementCentreActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void centreShowsPlateAndMonthThenOpensSettlementAndPayWay() throws Exception {
        login(DRIVER);
        SettlementCentreActivity a = Robolectric.buildActivity(SettlementCentreActivity.class).setup().get();
        assertEquals("京 A12345", text(a, R.id.tv_car_code));
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.settlement_centre_list);
        assertEquals("2016年2月", text(a, R.id.tv_parent_title));
        // Clicking the first group expands it, and its child shows the date range.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertTrue(list.isGroupExpanded(0));
        // The range runs from the 1st to today's day of the month, zero-padded by dd. On the 5th,
        // for example, it reads 2016年2月1日-05日.
        assertEquals("2016年2月1日-" + new SimpleDateFormat("dd").format(new Date()) + "日", text(a, R.id.tv_child_title));
        // no_settlement and btn_settlement_all both start SettlementActivity; only the second is
        // built and followed.
        a.findViewById(R.id.no_settlement).performClick();
        next(a, SettlementActivity.class);
        a.findViewById(R.id.btn_settlement_all).performClick();
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class, next(a, SettlementActivity.class)).setup().get();
        assertEquals("2016年2月", text(s, R.id.tv_parent_title));
        // Going to settle from SettlementActivity starts PayWayActivity.
        s.findViewById(R.id.btn_settlement_go).performClick();
        next(s, PayWayActivity.class);
    }

    @Test
    public void ownerPlateComesFromCompanyCar() throws Exception {
        login(OWNER);
        // The owner's plate comes from the company car, not a personal one.
        assertEquals("沪 B67890", text(Robolectric.buildActivity(SettlementCentreActivity.class).setup().get(), R.id.tv_car_code));
    }
}
