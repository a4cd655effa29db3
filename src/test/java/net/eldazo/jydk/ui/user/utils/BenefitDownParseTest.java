/*
 * Checks that BenefitDownParse.downLoad turns a summarys reply into one list of Parent items
 * passed to the callback, and that on HTTP 500 it shows a toast instead. LocalServer.url serves a
 * fixed status and body. dispatchers counts Volley network threads, to see whether a load started
 * a new request queue.
 */
package net.eldazo.jydk.ui.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.ui.user.expendable.Parent;
import net.eldazo.lib.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BenefitDownParseTest {
    @Test
    public void parsesSummarysAndToastsOnError() throws Exception {
        List<List<Parent>> got = new ArrayList<>();
        // an entry without totalSavingGas ends the list
        BenefitDownParse.downLoad(RuntimeEnvironment.getApplication(), got::add, LocalServer.url(200,
                "{\"summarys\":[{\"totalSavingGas\":\"12.5\"},{\"totalSavingGas\":\"3\"},{},{\"totalSavingGas\":\"9\"}]}", 0));
        TestSupport.waitFor(() -> !got.isEmpty());
        // The callback gets one list holding only the entries before the empty one.
        assertEquals(2, got.get(0).size());
        assertEquals("12.5", got.get(0).get(0).getTotalSavingGas());
        assertEquals("3", got.get(0).get(1).getTotalSavingGas());
        // Taken after the first load, so any queue that load started is already counted.
        long dispatchers = dispatchers();

        BenefitDownParse.downLoad(RuntimeEnvironment.getApplication(), got::add, LocalServer.url(500, "{}", 0));
        TestSupport.waitFor(() -> "加载活动信息失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        // The failed load does not call the callback, so only the first list is there.
        assertEquals(1, got.size());
        // An unchanged thread count shows the second load started no new queue.
        assertEquals(dispatchers, dispatchers());
    }

    /** Volley's network threads now alive: a load that starts a new queue adds some. */
    public static long dispatchers() {
        // Counts live threads that are Volley NetworkDispatcher instances, across all threads in
        // the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
