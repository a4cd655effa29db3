/*
 * Opens the second event screen against a reset backend. It checks the title, that the list stays
 * empty once replies settle, and that the back button finishes the activity.
 */
package net.eldazo.jydk.ui.activity;

import static net.eldazo.jydk.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.eldazo.jydk.R;

@RunWith(RobolectricTestRunner.class)
public class EventInfo2ActivityTest {
    @Test
    public void opensWithItsEmptyEventList() throws Exception {
        backend();
        EventInfo2Activity a = Robolectric.buildActivity(EventInfo2Activity.class).setup().get();
        // Uses settle, not waitFor, because the empty list is expected to stay unchanged.
        settle();
        assertEquals("活动信息", ((TextView) a.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.event_info2_recycle)).getAdapter().getItemCount());
        a.findViewById(R.id.iv_title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
