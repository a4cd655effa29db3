/*
 * Tests the my-services history screen against the local backend. http sends requests straight to
 * the backend with the saved token. history builds the screen and waits until its adapter reaches
 * a given row count, and opened taps a row and returns the intent that tap starts. The first test
 * covers paging, row text, opening details and pull-to-refresh. The second checks that recreating
 * the activity leaves a single child in the list container.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.ServiceDetailsActivity;
import net.eldazo.jydk.ui.main.EMenFragmentTest;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ServiceEvaluationActivityTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Calls the backend directly with the stored token (POST when body is given); returns the reply. */
    public static String http(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.baseUrl + path).openConnection();
        // The backend identifies the caller by this token header, so a login must have stored the
        // token first.
        c.setRequestProperty("token", PreferenceUtil.getString(Constants.TOKEN, null));
        if (body != null) {
            // Turning on output and writing a body makes HttpURLConnection send a POST; without a
            // body the request stays a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads byte by byte until read returns -1, then decodes as UTF-8 so Chinese text in
            // replies survives.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toString("UTF-8");
        }
    }

    /** My services with its first page (count rows) loaded. */
    static ServiceEvaluationActivity history(int count) throws Exception {
        ServiceEvaluationActivity a = Robolectric.buildActivity(ServiceEvaluationActivity.class).setup().get();
        // Rows load asynchronously; polling for the exact count avoids reading a half-loaded list.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.service_evaluation_recycle)).getAdapter().getItemCount() == count);
        return a;
    }

    /** The details screen a tap on row pos of my services (count rows) starts. */
    public static Intent opened(int count, int pos) throws Exception {
        ServiceEvaluationActivity a = history(count);
        EMenFragmentTest.tap(a.findViewById(R.id.service_evaluation_recycle), pos);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myServicesPagesRefreshesAndOpensDetails() throws Exception {
        login(DRIVER);
        for (int n = 0; n < 7; n++) {
            // Adds seven orders for the driver so the history is longer than one page. The first
            // load then shows 10 rows, and scrolling to the end brings the total to 12.
            http("/order/create", "{\"custId\":\"1001\",\"carId\":\"2001\",\"fixedStep\":\"1\",\"fixedDate\":\"2030-01-01 09:00:00\","
                    + "\"fixedPoint\":{\"detail\":\"天府大道\"}}");
        }
        ServiceEvaluationActivity a = history(10);
        // The view ll_my_service_wenzi is gone once the list has rows.
        assertEquals(View.GONE, a.findViewById(R.id.ll_my_service_wenzi).getVisibility());
        RecyclerView list = a.findViewById(R.id.service_evaluation_recycle);
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        View row = EMenFragmentTest.tap(list, 10);
        // Row 10 came in with the second page; its time and state come from the backend data, and
        // its age label ends in 天前.
        assertEquals("2024-04-12 10:00:00 已抢单", ((TextView) row.findViewById(R.id.tv_service_evaluation_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv__service_evaluation_if_evaluate)).getText());
        assertTrue(((TextView) row.findViewById(R.id.tv_service_evaluation_difftime)).getText().toString().endsWith("天前"));
        Intent i = shadowOf(a).getNextStartedActivity();
        // The tap starts ServiceDetailsActivity with that row's order id and name as extras.
        assertEquals(ServiceDetailsActivity.class.getName() + " 3003 王强", i.getComponent().getClassName() + " "
                + i.getStringExtra("orderId") + " " + i.getStringExtra("name"));
        EMenFragmentTest.pull(a.findViewById(R.id.history_order_refresh));
        // Refreshing drops the list back to the first page of 10 rows. The second scroll proves
        // that paging still loads more after a refresh.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        settle();
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void recreatedScreenKeepsOneList() throws Exception {
        login(DRIVER);
        ActivityController<ServiceEvaluationActivity> c = Robolectric.buildActivity(ServiceEvaluationActivity.class).setup();
        // Recreation must not stack a second list inside service_evaluation_replace.
        c.recreate();
        settle();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.service_evaluation_replace)).getChildCount());
    }
}
