/*
 * Tests the forgot-password screen against a reset backend. Reached from the login screen's link,
 * it requests an SMS code, rejects a wrong code and accepts the right one with a new password,
 * which then logs in. A second test checks that bad phone or password input is refused locally and
 * no SMS is sent.
 */
package net.eldazo.jydk.ui.forget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.backend.BackendServer;
import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * Kept so tests can read the code the backend sent to a number.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    static void type(ForgetPasswordActivity a, String phone, String code, String pwd) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        ((EditText) a.findViewById(R.id.et_password)).setText(pwd);
    }

    /**
     * Waits for the latest toast to equal text, since these messages appear only after the backend
     * replies.
     */
    static void tip(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        type(a, TestSupport.DRIVER, "", "");
        Button get = a.findViewById(R.id.bt_get_code);
        get.performClick();
        tip("验证码已发送");
        String code = backend.smsSentTo(TestSupport.DRIVER);
        // Sending disables the code button and relabels it, so it can't be pressed again at once.
        assertTrue(get.getText().toString().startsWith("重新获取("));
        assertFalse(get.isEnabled());
        // Swaps the first digit for a different one (9 becomes 0, any other digit becomes 9), so
        // code 482913 is sent as 982913 and must fail.
        type(a, TestSupport.DRIVER, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1), "654321");
        a.findViewById(R.id.bt_submit).performClick();
        tip("验证码错误");
        // A wrong code keeps the screen open so the user can retry.
        assertFalse(a.isFinishing());
        type(a, TestSupport.DRIVER, code, "654321");
        a.findViewById(R.id.bt_submit).performClick();
        tip("密码修改成功");
        assertTrue(a.isFinishing());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText(TestSupport.DRIVER);
        ((EditText) again.findViewById(R.id.et_password)).setText("654321");
        again.findViewById(R.id.bt_login).performClick();
        // A stored token shows that the new password 654321 was accepted.
        TestSupport.waitFor(() -> PreferenceUtil.getString(Constants.TOKEN, null) != null);
    }

    @Test
    public void localChecksSendNothing() throws Exception {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // 2380000000 is rejected before any request is sent: it has ten digits and starts with 2.
        type(a, "2380000000", "", "654321");
        a.findViewById(R.id.bt_get_code).performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        type(a, TestSupport.DRIVER, "123456", "12345");
        a.findViewById(R.id.bt_submit).performClick();
        // settle runs the looper long enough for any reply to arrive; the password toast still
        // stands, and the code button keeps its initial label.
        TestSupport.settle();
        assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((Button) a.findViewById(R.id.bt_get_code)).getText().toString());
        assertNull(backend.smsSentTo("2380000000"));
    }
}
