/*
 * Shows a dialog anchored to the bottom of the screen with a grid of the 31 one-character province
 * abbreviations, and hands the tapped one back to the caller. The constructor stores the result
 * listener. trySetupData sizes the window and attaches the adapter, which renders one cell per
 * entry of the province array. onItemClick closes the dialog and reports the chosen string with
 * result code 0.
 */
package net.eldazo.jydk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.lib.BaseDialog;
import net.eldazo.lib.common.IOC;

/**
 * 省份简称选择对话框。
 */
public class ProvinceDialog extends BaseDialog<JYDK> implements OnItemClickListener {
	
	@IOC(id = R.id.recycle)
	private GridView mGridView;
	
	/**
	 * Array order is grid order: the adapter and onItemClick both index this array by position, so
	 * reordering it changes which abbreviation each cell returns.
	 */
	public final String[] province = {"川", "京", "沪", "津", "渝", "黑", "辽", "蒙", "冀", "新", "甘", 
			"青", "陕", "宁", "豫", "鲁", "晋", "皖", "鄂", "湘", "苏", "黔", "滇", "桂", "藏", "吉", "浙", "赣", "粤","闽","琼"};
	
	public ProvinceDialog(Context context, BaseDialog.OnResultListener onResultListener) {
		super(context, R.style.DownInAndOut);
		this.mOnResultListener = onResultListener; 
	}
	
	@Override
	protected void trySetupData() {
		Window dialogWindow = getWindow();  
        dialogWindow.setGravity(Gravity.BOTTOM); 
        // Full width with content height, so the dialog forms a strip along the bottom edge sized
        // to the grid.
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		mGridView.setAdapter(new ProvinceAdapter());
		mGridView.setOnItemClickListener(this);
	}
	
	@Override
	protected int getLayoutResouce() {
		return R.layout.dialog_sf;
	}
	
	class ProvinceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return province.length;
		}

		@Override
		public Object getItem(int position) {
			// These return placeholders; onItemClick reads the array by position and does not use
			// them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// A recycled cell is reused as is; only its text changes from cell to cell, so
			// resetting the text is enough.
			if (view == null) view = LayoutInflater.from(mContext).inflate(R.layout.layout_sf_item, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_sf);
			textView.setText(province[index]);
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener the tap is ignored and the dialog stays open.
		if (mOnResultListener != null) {
			dismiss();
			// The dialog is dismissed before the listener runs, so the listener sees it already
			// closed; 0 is the only result code this dialog sends.
			mOnResultListener.onResult(0, province[position]);
		}
	}

}
