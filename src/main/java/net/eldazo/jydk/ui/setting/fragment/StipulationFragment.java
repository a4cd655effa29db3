/*
 * A fragment that only inflates fragment_stipulation. It adds no code-driven content or state, so
 * whatever it shows comes from the layout.
 */
package net.eldazo.jydk.ui.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.eldazo.jydk.R;

/**
 * Shows the service terms (R.string.stipulation, set in the layout).
 */
public class StipulationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_stipulation, container, false);
        return view;
    }
}
