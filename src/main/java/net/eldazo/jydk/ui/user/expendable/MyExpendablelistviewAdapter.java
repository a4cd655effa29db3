/*
 * An expandable-list adapter over two parallel lists. pData holds the groups, and cData.get(i)
 * holds the children of group i. Group rows show a title and a total-saving value, and child rows
 * show their title. The group row layout comes from the groupLayout field, which SettlementAdapter
 * replaces in its constructor. Recycled rows are reused and rebound on every call.
 */
package net.eldazo.jydk.ui.user.expendable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.eldazo.jydk.R;

/**
 * Groups of the settlement centre; the group row holds the no_settlement label the activity looks up.
 * Child list i belongs to group i.
 */
public class MyExpendablelistviewAdapter extends BaseExpandableListAdapter {
    private ArrayList<Parent> pData;
    /**
     * Must have at least as many inner lists as pData has groups. Otherwise getChildrenCount
     * throws IndexOutOfBoundsException for the extra groups.
     */
    private ArrayList<ArrayList<Children>> cData;
    private Context mContext;
    // 组行布局，结算页用自己的
    protected int groupLayout = R.layout.item_settlement_centre_parent;

    /**
     * Stores the caller's lists, not copies, so later changes to them show up once the list
     * redraws.
     */
    public MyExpendablelistviewAdapter(ArrayList<Parent> pData, ArrayList<ArrayList<Children>> cData, Context mContext) {
        this.pData = pData;
        this.cData = cData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return pData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cData.get(groupPosition).size();
    }

    @Override
    public Parent getGroup(int groupPosition) {
        return pData.get(groupPosition);
    }

    @Override
    public Children getChild(int groupPosition, int childPosition) {
        return cData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row, then rebinds every time. A subclass's
        // groupLayout must contain tv_parent_title and tv_parent_saving.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(groupLayout, parent, false);
        }
        // Fetched through getGroup so that group and child lookups share the same position
        // indexing.
        Parent group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_parent_title)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_parent_saving)).setText(group.getTotalSavingGas());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows always use item_settlement_child, whichever group layout is set.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_settlement_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child_title)).setText(getChild(groupPosition, childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click callbacks.
        return true;
    }
}
