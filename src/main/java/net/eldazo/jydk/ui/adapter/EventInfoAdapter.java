/*
 * Shows a growing list of EventInfo items in a RecyclerView, one row per item with its name, time
 * and image. addData appends to the one backing list and clearAdapterData empties it. Both redraw
 * the whole list, and getItemCount and onBindViewHolder read positions from that same list.
 */
package net.eldazo.jydk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.eventinfo.model.EventInfo;

public class EventInfoAdapter extends RecyclerView.Adapter<EventInfoAdapter.ItemViewHolder> {

    private ArrayList<EventInfo> eventInfos = new ArrayList<>();


    public void addData(ArrayList<EventInfo> eventInfos) {
        // Appends rather than replaces, so pages loaded one after another pile up until
        // clearAdapterData is called. A null argument makes addAll throw.
        this.eventInfos.addAll(eventInfos);
        // A full refresh, with no per-range notification, so every visible row rebinds.
        notifyDataSetChanged();
    }

    public void clearAdapterData() {
        eventInfos.clear();
        notifyDataSetChanged();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_info, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        EventInfo eventInfo = eventInfos.get(position);
        holder.tv_event_info_title.setText(eventInfo.getEventName());
        holder.tv_event_info_time.setText(eventInfo.getEventTime());
        // Universal Image Loader's singleton must be initialised with a configuration before
        // displayImage is called.
        ImageLoader.getInstance().displayImage(eventInfo.getEventImageUrl(), holder.iv_event_info_img);
    }

    @Override
    public int getItemCount() {
        return eventInfos.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_event_info_title;
        TextView tv_event_info_time;
        ImageView iv_event_info_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_event_info_title = (TextView) itemView.findViewById(R.id.tv_event_info_title);
            tv_event_info_time = (TextView) itemView.findViewById(R.id.tv_event_info_time);
            iv_event_info_img = (ImageView) itemView.findViewById(R.id.iv_event_info_img);
        }
    }

}
