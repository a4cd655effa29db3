/*
 * Fills a RecyclerView with orders, each row showing the fixed date, city plus location detail, a
 * status label, the customer's real name and how long ago the order was created. Callers append
 * with addData and empty the list with clearAdapterData. onCreateViewHolder inflates item_e_man
 * and ViewHolder caches its text views, while onBindViewHolder fills them for each position.
 * Tapping a row opens EManServiceActivity with the order's details when a token is stored at bind
 * time, and otherwise shows a login prompt.
 */
package net.eldazo.jydk.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.view.EManServiceActivity;
import net.eldazo.lib.util.PreferenceUtil;

public class EMenAdapter extends RecyclerView.Adapter<EMenAdapter.ViewHolder> {
    /**
     * Owned by the adapter; addData copies elements in rather than keeping the caller's list.
     */
    private ArrayList<Order> orders = new ArrayList<>();

    @Override
    public EMenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_e_man, parent, false);
        EMenAdapter.ViewHolder viewHolder = new EMenAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Appends after existing rows, then redraws every row with notifyDataSetChanged.
     */
    public void addData(ArrayList<Order> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearAdapterData() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EMenAdapter.ViewHolder holder, int position) {
        // Stay zero if parsing fails, which makes the row show "刚刚".
        int days = 0;
        int hours = 0;
        int minutes = 0;
        final Order order = orders.get(position);
        holder.tv_order_time.setText(order.getFixedDate());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String orderTime = order.getCreateDate();
        Date curTime = new Date(System.currentTimeMillis());
        // Formatting now and parsing it back drops milliseconds, so both times compare at
        // whole-second precision in the same default time zone.
        String cur = formatter.format(curTime);
        try {
            Date d1 = df.parse(orderTime);
            Date d2 = df.parse(cur);
            // Example: created at 10:00:00 and now 11:30:00 on the same day gives 5,400,000 ms, so
            // days 0, hours 1 and minutes 30.
            long diff = d2.getTime() - d1.getTime();
            days = (int) (diff / (1000 * 60 * 60 * 24));
            // The 1000L factors keep the subtraction in long arithmetic; the whole-day divisor
            // 86,400,000 still fits in an int.
            hours = (int) ((diff - days * (1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
            minutes = (int) ((diff - days * (1000L * 60 * 60 * 24) - hours * (1000L * 60 * 60)) / (1000 * 60));
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the largest non-zero unit is shown, e.g. 1 day 1 hour shows "1天前". A createDate in
        // the future (a clock slightly behind) shows "刚刚".
        if (days > 0) {
            holder.tv_order_difftime.setText(days + "天前");
        } else if (days == 0 && hours > 0) {
            holder.tv_order_difftime.setText(hours + "小时前");
        } else if (days == 0 && hours == 0 && minutes > 0) {
            holder.tv_order_difftime.setText(minutes + "分钟前");
        } else {
            holder.tv_order_difftime.setText("刚刚");
        }
        // City and detail are joined with no separator; the click handler builds the same string
        // for the next screen.
        holder.tv_order_location.setText(order.getFixedPoint().city + order.getFixedPoint().detail);


        String status = order.getStatus();
        // An unknown value sets nothing, so a recycled row keeps the status text of the item it
        // showed before.
        switch (status){
            case "0":
                holder.tv_order_status.setText("已取消");
                break;
            case "1":
                holder.tv_order_status.setText("预约中");
                break;
            case "2":
                holder.tv_order_status.setText("已抢单");
                break;
            case "3":
                holder.tv_order_status.setText("已完成");
                break;
            case "4":
                holder.tv_order_status.setText("已评价");
                break;
        }
        holder.tv_order_name.setText(order.getCustomer().realName);
        // The token is checked at bind time, so logging in or out takes effect only when the row
        // is bound again.
        if (PreferenceUtil.getString(Constants.TOKEN, null) != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    String name = order.getCustomer().realName;
                    String cell = order.getCustomer().cell;
                    String license = order.getCar().license;
                    String time = order.getFixedDate();
                    String location = order.getFixedPoint().city + order.getFixedPoint().detail;
                    String step = order.getFixedStep();
                    String message = order.getMessage();

                    String status = order.getStatus();
                    String servId = order.getServId();
                    String customerId = order.getCustomer().custId;
                    String orderId = order.getOrderId();
                    // Passes eleven string extras; EManServiceActivity reads them by these keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("cell", cell);
                    bundle.putString("license", license);
                    bundle.putString("time", time);
                    bundle.putString("location", location);
                    bundle.putString("step", step);
                    bundle.putString("message", message);
                    bundle.putString("status", status);
                    bundle.putString("servId", servId);
                    bundle.putString("customerId",customerId);
                    bundle.putString("orderId",orderId);
                    Intent intent = new Intent(context, EManServiceActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(v.getContext(), "登陆后进行更多操作", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Looks up the five text views once per inflated row so rebinding doesn't search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_time;//订单时间

        private TextView tv_order_location;//订单地址

        private TextView tv_order_status;//订单状态

        private TextView tv_order_name;//订单姓名

        private TextView tv_order_difftime;//发单至今时间

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time_eman);
            tv_order_location = (TextView) itemView.findViewById(R.id.tv_order_location_eman);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status_eman);
            tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name_eman);
            tv_order_difftime=(TextView) itemView.findViewById(R.id.tv_order_difftime_eman);
        }
    }
}
