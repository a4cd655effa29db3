/*
 * Checks that LoadSpanSize gives a view of type 1 the whole row in a 3-span grid and gives other
 * types one span. The adapter has four items, and position 1 is type 1.
 */
package net.eldazo.lib.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.eldazo.lib.adapter.BaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class LoadSpanSizeTest {
    @Test
    public void typeOneTakesTheWholeRow() {
        BaseAdapter<RecyclerView.ViewHolder> adapter = new BaseAdapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position == 1 ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Returning null is enough because only span lookups run here, never a layout.
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        };
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        grid.setSpanSizeLookup(new LoadSpanSize<>(adapter, 3));
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        assertEquals(1, lookup.getSpanSize(0));
        assertEquals(3, lookup.getSpanSize(1));
        // Position 0 takes one span in row 0. Position 1 needs all 3 spans and no longer fits, so
        // it goes to row 1. Position 2 then starts row 2.
        assertEquals(2, lookup.getSpanGroupIndex(2, 3));
    }
}
