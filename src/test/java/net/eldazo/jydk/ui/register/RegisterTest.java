/*
 * Tests sign-up through the real screens against the local backend started in setUp. The first
 * test goes from the login screen to the verification-code screen in register mode, then to the
 * register form, and then logs in with the new account and reads back the stored user. The second
 * test triggers the form's checks one by one and ends on a server refusal. The helpers set and
 * read text fields, pick items from choice dialogs, and press done and return the latest toast, so
 * each form check is seen as a toast string.
 */
package net.eldazo.jydk.ui.register;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.backend.BackendServer;
import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.dialog.ProvinceDialog;
import net.eldazo.jydk.ui.forget.ForgetPasswordActivity;
import net.eldazo.jydk.ui.login.LoginActivity;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The phone number registered by the first test; the refusal test instead uses
     * TestSupport.DRIVER, which the backend reports as already registered.
     */
    static final String NEW = "13500000006";
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Taps the field, then item n of the list dialog it opens (AlertDialog items or ProvinceDialog grid). */
    static String pick(Activity a, int id, int n) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // An AlertDialog exposes its choice list directly, while ProvinceDialog keeps its list
        // view under R.id.recycle, so this one lookup serves both kinds of field.
        AbsListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : d.findViewById(R.id.recycle);
        // Position and id are both n; a null view is enough to fire the item listener.
        list.performItemClick(null, n, n);
        // Picking must dismiss the dialog, and the field then shows the chosen label, which pick
        // returns.
        assertFalse(d.isShowing());
        return text(a, id);
    }

    /**
     * Each form check reports through a toast, so the latest toast text is the message for this
     * press.
     */
    static String done(Activity a) {
        a.findViewById(R.id.bt_done).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The fixed positions here decide the codes asserted after login: index 0 男 and 司机, index 0
     * 货车, index 1 黄牌, index 1 92#.
     */
    static void fillChoices(Activity a) {
        assertEquals("男", pick(a, R.id.tv_sex, 0));
        assertEquals("司机", pick(a, R.id.tv_user_classes, 0));
        assertEquals("货车", pick(a, R.id.tv_car_classes, 0));
        assertEquals("黄牌", pick(a, R.id.tv_car_code_classes, 1));
        assertEquals("92#", pick(a, R.id.tv_ry_classes, 1));
    }

    @Test
    public void registerFromLoginThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_title_more).performClick();
        // The title-bar button starts the verification-code screen with isReg set, and that screen
        // then shows the 注册 title.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isReg", false));
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        assertEquals("注册", text(f, R.id.tv_title_text));
        set(f, R.id.et_phone, NEW);
        f.findViewById(R.id.bt_get_code).performClick();
        // The code is sent in the background, so the test polls the backend for the SMS it
        // recorded and types that code back in.
        TestSupport.waitFor(() -> backend.smsSentTo(NEW) != null);
        set(f, R.id.et_code, backend.smsSentTo(NEW));
        set(f, R.id.et_password, TestSupport.PASSWORD);
        f.findViewById(R.id.bt_submit).performClick();
        next = shadowOf(f).getNextStartedActivity();
        // In register mode, submitting the code moves on to RegisterActivity, and the test follows
        // with the intent that screen built.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        set(a, R.id.et_name, "张三");
        set(a, R.id.et_age, "30");
        set(a, R.id.tv_car_code, "a12345");
        fillChoices(a);
        assertEquals("京", pick(a, R.id.tv_car_code_home, 1));
        done(a);
        // The registration reply arrives asynchronously; on success the screen shows this toast
        // and finishes.
        TestSupport.waitFor(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        TestSupport.login(NEW);
        // Logging in stores the user as JSON in preferences under Constants.USER, and it is parsed
        // back here for comparison.
        User u = JSON.parseObject(PreferenceUtil.getString(Constants.USER, null), User.class);
        Car car = u.cars.get(0);
        // The first two choices were stored as codes: 男 became gender 1 and 司机 became type 1.
        assertEquals("张三/30/1/1", u.realName + "/" + u.age + "/" + u.gender + "/" + u.type);
        // Worked example: 京 plus A12345 gives 京A12345; 货车 at index 0 gives type 1, 黄牌 at index 1
        // gives colour 2, and 92# gives gas 92.
        assertEquals("京A12345/1/2/92", car.license + "/" + car.type + "/" + car.licenseColor + "/" + car.gasType);
    }

    @Test
    public void formChecksAndServerRefusal() throws Exception {
        // The screen is built directly with the extras the code screen would pass. The account is
        // the existing DRIVER, so the final submit gets refused.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()
                .putExtra("account", TestSupport.DRIVER).putExtra("password", "123456").putExtra("random", "000000")).setup().get();
        assertEquals("请输入姓名", done(a));
        set(a, R.id.et_name, "张三");
        assertEquals("请输入年龄", done(a));
        set(a, R.id.et_age, "30");
        set(a, R.id.tv_car_code, "A1234");
        // A five-character plate is rejected, while the six-character A12345 below passes the
        // length check.
        assertEquals("车牌号输入不正确", done(a));
        set(a, R.id.tv_car_code, "A12345");
        // With no province picked, done shows a toast and also opens the ProvinceDialog itself.
        assertEquals("请选择车牌省份", done(a));
        ProvinceDialog p = (ProvinceDialog) ShadowDialog.getLatestDialog();
        assertTrue(p.isShowing());
        // Grid position 0 is 川, as the next assertion confirms.
        p.<AbsListView>findViewById(R.id.recycle).performItemClick(null, 0, 0);
        assertEquals("川", text(a, R.id.tv_car_code_home));
        // Name, age, plate and province are set, but the choice fields are still empty, so this
        // general message follows.
        assertEquals("信息不完整,请核对", done(a));
        fillChoices(a);
        ((CheckBox) a.findViewById(R.id.cb_user_xy)).setChecked(false);
        assertEquals("请阅读并同意服务条款", done(a));
        ((CheckBox) a.findViewById(R.id.cb_user_xy)).setChecked(true);
        // After switching to 绿牌 at index 2, the six-character plate fails and the seven-character
        // AD12345 passes, so the allowed length depends on the plate colour.
        assertEquals("绿牌", pick(a, R.id.tv_car_code_classes, 2));
        assertEquals("车牌号输入不正确", done(a));
        set(a, R.id.tv_car_code, "AD12345");
        done(a);
        // The server refuses the duplicate phone; the screen stays open and its done button is
        // visible, so the user can submit again.
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_done).getVisibility());
    }
}
