/*
 * Checks NumView. The constructor inflates its views into the given parent, setText shows an int
 * as text, and setTextColor colours that text. setVisibility hides the number together with its
 * line view.
 */
package net.eldazo.jydk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.jydk.R;

@RunWith(RobolectricTestRunner.class)
public class NumViewTest {
    @Test
    public void showsTheNumberAndHidesWithItsLine() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(app);
        // The constructor adds its views to parent, so they are found there rather than through
        // num.
        NumView num = new NumView(LayoutInflater.from(app), parent);
        TextView text = parent.findViewById(R.id.tv_num);
        num.setText(42);
        num.setTextColor(Color.RED);
        assertEquals("42", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        num.setVisibility(View.GONE);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.iv_line).getVisibility());
        // A second NumView in the same parent adds its own child at index 1. The first view keeps
        // 42 and the new one shows 7, so the two instances share no views.
        new NumView(LayoutInflater.from(app), parent).setText(7);
        assertEquals("42", text.getText().toString());
        assertEquals("7", ((TextView) parent.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }
}
