package net.eldazo.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.backend.BackendServer;
import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.TestSupport;
import net.eldazo.lib.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RequestAPITest {
    private final Map<String, Result> got = new HashMap<>();
    private final HashMap<String, String> none = new HashMap<>();
    private RequestAPI api;
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // The empty braces make an anonymous subclass. The cast assumes the Robolectric
        // application is the app's JYDK class, whose queue is handed in.
        api = new RequestAPI(app, ((JYDK) app).queue) {
        };
        IntentFilter filter = new IntentFilter();
        // Each request uses its own action, so every result lands under its own key in got.
        for (String a : "A B C D E F G".split(" ")) filter.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A second broadcast with the same action would overwrite the earlier Result.
                got.put(intent.getAction(), intent.getParcelableExtra(Action.RESULT));
            }
        }, filter);
    }

    /**
     * Polls at most 1000 times with 20 ms sleeps, about 20 s. If the action never arrives it
     * returns null, and the caller then fails on the field access. idle() runs the main-looper
     * tasks that deliver the local broadcasts.
     */
    private Result await(String action) throws Exception {
        for (int i = 0; i < 1000 && !got.containsKey(action); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got.get(action);
    }

    /**
     * Maps Result field names to the backend's envelope names ("code", "message", "data"). Calls
     * without this map read returnCode, returnMsg and returnData straight from the body, as the
     * first LocalServer reply shows.
     */
    private static HashMap<String, String> keys() {
        HashMap<String, String> keys = new HashMap<>();
        keys.put("returnData", "data");
        keys.put("returnMsg", "message");
        keys.put("returnCode", "code");
        keys.put("returnOther", "other");
        return keys;
    }

    @Test
    public void bothFormsBroadcastTheResult() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v 1");
        api.request(1, LocalServer.url(200, "{\"returnCode\":7,\"returnData\":\"d\",\"returnMsg\":\"ok\"}", 0),
                params, null, "A");
        Result r = await("A");
        // The params map {k: "v 1"} must reach the body form-encoded, with the space turned into
        // "+".
        assertTrue(LocalServer.lastBody.startsWith("k=v+1"));
        assertEquals(7, r.returnCode);
        assertEquals("d", r.returnData);
        assertEquals("ok", r.returnMsg);

        // The backend answers {"code":200,"message":"成功","data":null}; through keys() that becomes
        // returnCode 200 and returnMsg "成功". Its sendCode refuses any number that does not match 1
        // followed by ten digits, so DRIVER must match for smsSentTo to be non-null.
        api.request(0, backend.baseUrl() + "/customer/random/" + TestSupport.DRIVER, none, null, "B", keys());
        r = await("B");
        assertEquals(200, r.returnCode);
        assertEquals("成功", r.returnMsg);
        assertNotNull(backend.smsSentTo(TestSupport.DRIVER));
    }

    @Test
    public void errorsCarryTheirTexts() throws Exception {
        // The port is bound and then released at once, so G most likely gets a refused connection
        // rather than a reply.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // This path waits 9 s before answering, so the expected timeout text means the request
        // must give up sooner.
        api.request(0, LocalServer.url(200, "{}", 9000), none, null, "C");
        api.request(0, LocalServer.url(503, "down", 0), none, null, "D");
        String html = LocalServer.url(200, "<html>", 0);
        // The same HTML body is parsed both without and with the key map, and both must give the
        // JSON error text.
        api.request(0, html, none, null, "E");
        api.request(0, html, none, null, "F", keys());
        api.request(0, "http://127.0.0.1:" + closed + "/", none, null, "G");
        // All results are kept in got, so the order of the awaits does not matter. C, the slow
        // one, is awaited last so the earlier waits stay short.
        assertEquals("远程连接错误，请联系客服", await("D").returnMsg);
        assertEquals("Json解析异常", await("E").returnMsg);
        assertEquals("Json解析异常", await("F").returnMsg);
        assertEquals("网络连接错误，请检查网络", await("G").returnMsg);
        assertEquals("访问超时，请检查网络", await("C").returnMsg);
    }
}
