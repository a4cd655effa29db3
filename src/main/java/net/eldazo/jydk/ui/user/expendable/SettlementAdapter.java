package net.eldazo.jydk.ui.user.expendable;

import android.content.Context;

import java.util.ArrayList;

import net.eldazo.jydk.R;

/**
 * Groups and periods on the settlement screen: the settlement centre's list with its own group row.
 */
public class SettlementAdapter extends MyExpendablelistviewAdapter {

    public SettlementAdapter(ArrayList<Parent> pData, ArrayList<ArrayList<Children>> cData, Context mContext) {
        super(pData, cData, mContext);
        // Set after super returns and before any getGroupView call, so every group row uses this
        // layout.
        groupLayout = R.layout.item_settlement_parent;
    }
}
