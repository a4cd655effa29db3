package net.eldazo.jydk.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.eldazo.jydk.R;

/**
 * Wraps the number layout, which holds a text label and an underline image.
 */
public class NumView {
    private TextView textView;
    private ImageView imageView;

    public NumView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The layout is inflated on its own and then added to viewGroup, so the ids are looked up
        // in this instance's views and not in an earlier one's under the same parent.
        View view = inflater.inflate(R.layout.layout_num, viewGroup, false);
        viewGroup.addView(view);
        textView = (TextView) view.findViewById(R.id.tv_num);
        imageView = (ImageView) view.findViewById(R.id.iv_line);
    }

    public void setText(Object s) {
        textView.setText(String.valueOf(s));
    }

    /**
     * The value goes straight to setTextColor, so it must be a color value, not a color resource
     * id.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Hides or shows the label and its line together so they never get out of step.
     */
    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
        imageView.setVisibility(visibility);
    }
}
