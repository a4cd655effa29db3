package net.eldazo.jydk.ui.main;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.main.view.EManServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class EMenFragmentTest {
    @Before
    public void setUp() {
        backend();
        EMenFragment.pageNumber = 1;
    }

    static MainActivity board() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void explore() throws Exception {
        login(STAFF);
        MainActivity a = board();
        RecyclerView list = a.findViewById(R.id.e_man_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        System.out.println("X " + ((TextView) a.findViewById(R.id.tv_e_man_ontime)).getText() + " " + list.getChildCount());
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.e_man_refresh))).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("X " + i.getExtras());
    }
}
