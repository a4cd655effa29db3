/*
 * Switches which fragment in a list is visible when a RadioGroup's checked button changes, pairing
 * the group's i-th child with the list's i-th fragment. The constructor registers the adapter as
 * the group's listener. A change adds the chosen fragment to the container on first use, shows it,
 * hides every other fragment, records its index and then notifies an optional listener.
 * Transactions come from the activity's support fragment manager when an activity is given, else
 * from the passed manager.
 */
package net.eldazo.lib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Fragment适配器
 */

public class FragmentAdapter implements RadioGroup.OnCheckedChangeListener {

	private ArrayList<Fragment> mFragments = null;
	private RadioGroup radioGroup = null;
	private FragmentActivity mActivity = null;
	private FragmentManager fragmentManager = null;
	private int currentId = 0; // 当前被显示 Fragment
	/**
	 * Id of the container view that a fragment is added into the first time it is selected.
	 */
	private int contentId = 0;
	private OnCheckedListener mCheckedListener;

	public int getCurrentId() {
		return currentId;
	}

	/**
	 * 通过 FragmentActivity 来初始化 Fragment Adapter
	 */
	public FragmentAdapter(FragmentActivity activity, ArrayList<Fragment> fragments, int contentId,
			RadioGroup radioGroup, FragmentManager fragmentManager) {

		this.fragmentManager = fragmentManager;
		this.mActivity = activity;
		this.mFragments = fragments;
		this.radioGroup = radioGroup;
		this.contentId = contentId;
		this.radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Children are matched by position, so child order must match fragment order; for example,
		// checking the third button shows mFragments.get(2). If no child has checkedId, nothing
		// happens.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() != checkedId)
				continue;
			Fragment fragment = mFragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction();

			// Index 0 counts as current before any switch, so the list must not be empty.
			getCurrentFragment().onPause();
			if (fragment.isAdded())
				fragment.onStart();
			else
				ft.add(contentId, fragment);
			showFragment(i);
			ft.commit();
			if (mCheckedListener != null) {
				mCheckedListener.onChecked(i);
			}
			break;
		}
	}

	private void showFragment(int position) {
		for(int j = 0; j < mFragments.size(); j++) {
			Fragment fragment = mFragments.get(j);
			FragmentTransaction ft = obtainFragmentTransaction();
			if (position == j) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		this.currentId = position;
	}

	private Fragment getCurrentFragment() {
		return mFragments.get(currentId);
	}

	private FragmentTransaction obtainFragmentTransaction() {
		FragmentTransaction fg = null;
		if (mActivity == null) {
			fg = fragmentManager.beginTransaction();
		} else {
			fg = mActivity.getSupportFragmentManager().beginTransaction();
		}
		return fg;
	}

	public void setCheckedListener(OnCheckedListener checkedListener) {
		this.mCheckedListener = checkedListener;
	}

	public interface OnCheckedListener {
		void onChecked(int position);
	}
}
