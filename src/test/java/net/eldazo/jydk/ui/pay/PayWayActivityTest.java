/*
 * Checks that the pay-way screen keeps exactly one of its three choices selected as the user taps
 * between them.
 */
package net.eldazo.jydk.ui.pay;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;

@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {
    @Test
    public void exactlyOneWayIsSelected() {
        PayWayActivity a = Robolectric.buildActivity(PayWayActivity.class).setup().get();
        int[] ways = {R.id.pay_way_unionpay, R.id.pay_way_alipay, R.id.pay_way_wechatpay};
        // The steps go 0, 2, 1. Step 0 clicks nothing and expects ways[0] to be the default. Each
        // later step clicks ways[w] and expects only that one selected, so a tap must also clear
        // the previous choice.
        for (int w : new int[] {0, 2, 1}) {
            if (w > 0) a.findViewById(ways[w]).performClick();
            for (int i = 0; i < 3; i++) assertEquals(i == w, a.findViewById(ways[i]).isSelected());
        }
    }
}
