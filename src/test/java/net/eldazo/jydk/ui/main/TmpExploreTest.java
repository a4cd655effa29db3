package net.eldazo.jydk.ui.main;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import net.eldazo.jydk.R;
import net.eldazo.jydk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TmpExploreTest {
    @Test
    public void explore() throws Exception {
        TestSupport.backend();
        MainActivity a = MainTestSupport.loggedIn(TestSupport.DRIVER);
        TestSupport.settle();
        int[] ids = {R.id.tv_text1, R.id.tv_text3, R.id.tv_text4, R.id.tv_text5, R.id.tv_text6};
        for (int id : ids) {
            a.findViewById(id).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            try {
                android.app.Activity x = Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup().get();
                TestSupport.settle();
                System.out.println("OK " + i.getComponent().getShortClassName());
            } catch (Throwable t) { System.out.println("FAIL " + i.getComponent() + " " + t); t.printStackTrace(System.out); }
        }
        a.findViewById(R.id.drawer).performClick();
        TestSupport.settle();
    }
}
