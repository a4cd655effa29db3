/*
 * Exercises the service details screen against a freshly reset backend, logged in as the owner.
 * The status text and whether the rating block shows depend on the status extra. Submitting
 * ratings for a finished order updates the backend's order history, and submitting for an
 * unfinished one shows a failure message.
 */
package net.eldazo.jydk.ui;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.serviceevaluation.ServiceEvaluationActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailsActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    /**
     * Builds the screen from the same extras each time, changing only the order id and status, so
     * a test can compare branches.
     */
    static ServiceDetailsActivity open(String orderId, String status) {
        Intent i = new Intent().putExtra("name", "王强").putExtra("cell", "13900000003").putExtra("time", "t")
                .putExtra("location", "上海市").putExtra("step", "2").putExtra("message", "m").putExtra("status", status)
                .putExtra("servId", "1003").putExtra("customerId", "1002").putExtra("orderId", orderId);
        return Robolectric.buildActivity(ServiceDetailsActivity.class, i).setup().get();
    }

    static String text(ServiceDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ratingsEvaluateFinishedOrder() throws Exception {
        login(OWNER);
        // Uses the intent built by ServiceEvaluationActivityTest.opened instead of open, and
        // checks the status and content texts before rating.
        ServiceDetailsActivity a = Robolectric.buildActivity(ServiceDetailsActivity.class, ServiceEvaluationActivityTest.opened(4, 3)).setup().get();
        assertEquals("已完成 标定油耗", text(a, R.id.tv_service_details_status) + " " + text(a, R.id.tv_service_details_content));
        ((RatingBar) a.findViewById(R.id.ratingBar_punctuality)).setRating(4);
        ((RatingBar) a.findViewById(R.id.ratingBar_specialty)).setRating(5);
        ((RatingBar) a.findViewById(R.id.ratingBar_attitude)).setRating(3);
        a.findViewById(R.id.btn_submit_evaluation).performClick();
        // The button hides as soon as it is clicked, before any reply is processed.
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit_evaluation).getVisibility());
        // Polls the backend's order history until the fourth entry (index 3) shows status 4 and
        // the three levels 4, 5 and 3 set above.
        waitFor(() -> {
            JSONObject o = JSON.parseObject(ServiceEvaluationActivityTest.http("/order/history/custId/1002/page/1", null))
                    .getJSONArray("data").getJSONObject(3);
            return "4 4 5 3".equals(o.getString("status") + " " + o.getString("levelOntime") + " " + o.getString("levelPro") + " " + o.getString("levelService"));
        });
    }

    @Test
    public void evaluatingUnfinishedOrderTipsFailure() throws Exception {
        login(OWNER);
        ServiceDetailsActivity a = open("3005", "3");
        a.findViewById(R.id.btn_submit_evaluation).performClick();
        // The backend treats order 3005 as unfinished, so submitting ends in the 评价失败 toast.
        waitFor(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusBranches() throws Exception {
        login(OWNER);
        // Statuses 1, 2 and 4 each show their own label and keep the rating block invisible;
        // status 3 shows it.
        String[][] cases = {{"1", "未接单"}, {"2", "已接单"}, {"4", "已评价"}};
        for (String[] c : cases) {
            ServiceDetailsActivity a = open("3002", c[0]);
            assertEquals(c[1] + " 王强 13900000003", text(a, R.id.tv_service_details_status) + " "
                    + text(a, R.id.tv_service_details_eman_name) + " " + text(a, R.id.tv_service_details_eman_phone));
            assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_eval).getVisibility());
        }
        ServiceDetailsActivity a = open("3002", "3");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_eval).getVisibility());
        a.findViewById(R.id.tv_service_details_call).performClick();
        // The call button starts an intent whose data is a tel: URI built from the cell extra.
        assertEquals("tel:13900000003", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
