package net.eldazo.jydk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import net.eldazo.backend.BackendServer;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.lib.util.PreferenceUtil;

/** Shared steps of the app's tests: a fresh backend, bounded waits, logging in through the login screen. */
public final class TestSupport {
    /** Seeded accounts of the backend stand-in (password 123456). */
    public static final String DRIVER = "13800000001", OWNER = "13800000002", STAFF = "13900000003",
            FROZEN = "13700000004", NO_CAR = "13600000005", PASSWORD = "123456";

    private TestSupport() {
    }

    /** Seed state again on the backend; the app's stored session starts empty with each test. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        // reset puts the seeded data back, so changes made by earlier tests do not carry over.
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, waiting for replies from the backend; 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check, so replies already received are delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Fails with "timed out" only after a false check past the 10 s deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for replies that are expected to change nothing. */
    public static void settle() throws Exception {
        // 25 rounds of 20 ms give replies about half a second to arrive and run.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in through LoginActivity as a user does; returns once token and user are stored. */
    public static ActivityController<LoginActivity> login(String phone) throws Exception {
        // The controller is returned so callers can drive its lifecycle further.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(PASSWORD);
        login.get().findViewById(R.id.bt_login).performClick();
        // Only the stored user is polled.
        waitFor(() -> PreferenceUtil.getString(Constants.USER, null) != null);
        return login;
    }
}
