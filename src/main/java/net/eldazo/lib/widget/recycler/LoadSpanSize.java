/*
 * Tells a GridLayoutManager how many columns each item covers: items whose adapter view type is 1
 * fill the whole row of spanCount columns, and every other type takes one.
 */
package net.eldazo.lib.widget.recycler;

import android.support.v7.widget.GridLayoutManager;

import net.eldazo.lib.adapter.BaseAdapter;

public class LoadSpanSize<T extends BaseAdapter> extends GridLayoutManager.SpanSizeLookup {

    private T mAdapter;
    private int spanCount;

    public LoadSpanSize(T adapter, int spanCount) {
        this.mAdapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;//默认为1，即占用一个位置
        // With spanCount 3, a position of view type 1 returns 3.
        switch (mAdapter.getItemViewType(position)) {
            case 1:
                spanSize = spanCount;//表示占用spanCount个位置,即占用整行
                break;
        }
        return spanSize;
    }

}
