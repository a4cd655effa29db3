package net.eldazo.jydk.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;

/** Starting the main screen, logging in from it, reading its texts. */
final class MainTestSupport {
    private MainTestSupport() {
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home tab's "request service" without a token starts login for 256; login's 512 result comes back. */
    static MainActivity loggedIn(String phone) throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.tv_req_servi).performClick();
        // The login intent is kept so the result is delivered against that same request.
        Intent toLogin = shadowOf(a).getNextStartedActivity();
        ShadowActivity login = shadowOf(TestSupport.login(phone).get());
        // Hands login's result code and intent back to the main screen as if login had finished on
        // top of it.
        shadowOf(a).receiveResult(toLogin, login.getResultCode(), login.getResultIntent());
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The nine boxes under the title: month digits, 月, five total digits, L. */
    static String boxes(Activity a) {
        int[] ids = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8, R.id.text9};
        StringBuilder s = new StringBuilder();
        // An empty box shows as [].
        for (int id : ids) s.append('[').append(text(a, id)).append(']');
        return s.toString();
    }

    static <T extends Fragment> T fragment(MainActivity a, Class<T> c) {
        // Returns the first attached fragment of type c, or null if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }
}
