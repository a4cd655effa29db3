/*
 * Drives the login screen against the fake backend, which is reset before each test. attempt fills
 * in both fields and taps login on a fresh screen. The tests check three outcomes. A good login
 * stores the token and real name, returns the user with result 512 and broadcasts the push-id
 * upload result locally. Malformed input is turned away by toasts without any dialog. Refused
 * logins store nothing.
 */
package net.eldazo.jydk.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /** Types phone and password on a fresh login screen, taps login and lets replies arrive. */
    static LoginActivity attempt(String phone, String pwd) throws Exception {
        // A fresh screen for each attempt keeps field text and state from leaking between
        // attempts.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(pwd);
        a.findViewById(R.id.bt_login).performClick();
        TestSupport.settle();
        return a;
    }

    @Test
    public void loginStoresSessionReturnsUserAndUploadsPushId() throws Exception {
        // A one-element array lets the anonymous receiver hand its value out, since captured
        // locals must be effectively final.
        Result[] push = new Result[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // The push upload reply arrives as the Parcelable extra "result".
                push[0] = i.getParcelableExtra("result");
            }
        }, new IntentFilter("PUSH"));
        LoginActivity a = TestSupport.login(TestSupport.DRIVER).get();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(PreferenceUtil.getString(Constants.TOKEN, null));
        assertNotNull(PreferenceUtil.getString(Constants.REAL_NAME, null));
        assertTrue(a.isFinishing());
        assertEquals(512, shadowOf(a).getResultCode());
        assertEquals("1001", ((User) shadowOf(a).getResultIntent().getSerializableExtra("user")).custId);
        // The upload answers asynchronously, so the test polls instead of asserting at once.
        TestSupport.waitFor(() -> push[0] != null);
        assertEquals(200, push[0].returnCode);
    }

    static void assertTip(String tip) {
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localChecksSendNothing() throws Exception {
        // A ten-digit phone is turned away by the local phone format check.
        attempt("1380000000", TestSupport.PASSWORD);
        assertTip("用户名格式不对");
        // A five-character password is turned away by the local password check.
        attempt(TestSupport.DRIVER, "12345");
        assertTip("密码格式不对");
        // No dialog appeared during either attempt, which the test takes to mean nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedLoginsStoreNothing() throws Exception {
        // The right account with a wrong password is refused by the backend with the generic
        // failure toast.
        LoginActivity a = attempt(TestSupport.DRIVER, "654321");
        TestSupport.waitFor(() -> "登录失败,请核对信息并重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The right password on an account with no car bound gets its own refusal toast.
        attempt(TestSupport.NO_CAR, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> "登录失败,您的账号没有绑定车辆".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal left a token or a stored user behind.
        assertNull(PreferenceUtil.getString(Constants.TOKEN, null));
        assertNull(PreferenceUtil.getString(Constants.USER, null));
    }
}
