package net.eldazo.lib.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView适配器基类；条目类型1占满整行（见LoadSpanSize），其他类型占一格
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
