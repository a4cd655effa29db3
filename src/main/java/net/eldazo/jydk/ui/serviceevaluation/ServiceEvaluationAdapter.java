/*
 * Shows each order as a row with the customer name, appointment date, place, an age computed from
 * createDate and a status label. Tapping a row opens ServiceDetailsActivity with the order's
 * fields in the intent extras. The adapter owns its list: addData appends and clearAdapterData
 * empties it, and each is followed by a full notifyDataSetChanged. The fragment and its callbacks
 * change the rows through these two methods.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.eldazo.jydk.R;
import net.eldazo.jydk.ui.ServiceDetailsActivity;
import net.eldazo.jydk.ui.main.model.Order;

public class ServiceEvaluationAdapter extends RecyclerView.Adapter<ServiceEvaluationAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until the first load arrives.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();

    public void addData(ArrayList<Order> orders ) {
        // Appends rather than replaces, so paging adds rows below the existing ones; a page
        // delivered twice shows twice.
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearAdapterData(){
        orders.clear();
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_service_evaluation_name;
        private TextView tv_service_evaluation_time;
        private TextView tv_service_evaluation_location;
        private TextView tv_service_evaluation_difftime;
        private TextView tv__service_evaluation_if_evaluate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_service_evaluation_name = (TextView) itemView.findViewById(R.id.tv_service_evaluation_name);
            this.tv_service_evaluation_time = (TextView) itemView.findViewById(R.id.tv_service_evaluation_time);
            this.tv_service_evaluation_location = (TextView) itemView.findViewById(R.id.tv_service_evaluation_location);
            this.tv_service_evaluation_difftime = (TextView) itemView.findViewById(R.id.tv_service_evaluation_difftime);
            this.tv__service_evaluation_if_evaluate = (TextView) itemView.findViewById(R.id.tv__service_evaluation_if_evaluate);
        }
    }

    @Override
    public ServiceEvaluationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_evaluation, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes the same list getItemCount sizes, so it is always in range for the
        // current contents.
        final Order order = orders.get(position);
        String orderTime = order.getCreateDate();//订单的时间

        int days=0;
        int hours=0;
        int minutes=0;

        // The current time is formatted and then parsed with the same pattern as createDate. Both
        // times therefore lose their milliseconds and are compared at whole-second precision in
        // the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");//现在输出日期格式
        Date   curTime   =   new Date(System.currentTimeMillis());//获取当前时间
        String cur  =formatter.format(curTime);
        try {
            // A createDate that doesn't match yyyy-MM-dd HH:mm:ss leaves days, hours and minutes
            // at 0, so the row shows "刚刚".
            Date d1 = df.parse(orderTime); //订单生成的时间
            Date d2 = df.parse(cur); //手机的当前时间
            long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
            // Each unit takes the remainder left by the larger ones. For example, diff =
            // 90,061,000 ms gives days = 1, hours = (90,061,000 − 86,400,000) / 3,600,000 = 1, and
            // minutes = (3,661,000 − 3,600,000) / 60,000 = 1.
            days=(int)(diff/(1000*60*60*24));
            hours=(int)((diff-days*(1000*60*60*24))/(1000*60*60));
            minutes=(int)((diff-days*(1000*60*60*24)-hours*(1000*60*60))/(1000*60));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A createDate in the future (a clock slightly behind) shows "刚刚".
        if (days > 0){
            // Only the largest nonzero unit is shown, so 1 day and 5 hours reads "1天前". Under one
            // minute falls through to "刚刚".
            holder.tv_service_evaluation_difftime.setText(days+"天前");
        }else if(days == 0 && hours > 0){
            holder.tv_service_evaluation_difftime.setText(hours+"小时前");
        }else if(days == 0 && hours == 0 && minutes >0){
            holder.tv_service_evaluation_difftime.setText(minutes+"分钟前");
        }else {
            holder.tv_service_evaluation_difftime.setText("刚刚");
        }

        // parse always sets the customer and fixed point, so these getters are non-null for orders
        // that came from it.
        holder.tv_service_evaluation_name.setText(order.getCustomer().realName);
        holder.tv_service_evaluation_time.setText(order.getFixedDate());
        // city and detail are joined with no separator.
        holder.tv_service_evaluation_location.setText(order.getFixedPoint().city+order.getFixedPoint().detail);
        String status = order.getStatus();
        // Statuses outside "0" to "4" set nothing, so a recycled row keeps its old label; a null
        // status throws.
        switch (status)
        {
            case "0":
                holder.tv__service_evaluation_if_evaluate.setText("已取消");
                break;
            case "1":
                holder.tv__service_evaluation_if_evaluate.setText("预约中");
                break;
            case "2":
                holder.tv__service_evaluation_if_evaluate.setText("已抢单");
                break;
            case "3":
                holder.tv__service_evaluation_if_evaluate.setText("已完成");
                break;
            case "4":
                holder.tv__service_evaluation_if_evaluate.setText("已评价");
        }
        //点击条目打开服务详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // For parsed orders eMan is never null, because parse fills in a placeholder; its
                // name and cell may be the text "null".
                String name = order.geteMan().realName;
                String cell = order.geteMan().cell;
                String  time = order.getFixedDate();
                String  location = order.getFixedPoint().city + order.getFixedPoint().detail;
                String step = order.getFixedStep();
                String message = order.getMessage();
                String status = order.getStatus();
                // servId is null when the reply lacked it, and the bundle carries that null under
                // "servId".
                String servId = order.getServId();
                String customerId = order.getCustomer().custId;
                String orderId = order.getOrderId();

                Bundle  bundle = new Bundle();
                bundle.putString("name",name);
                bundle.putString("cell",cell);
                bundle.putString("time",time);
                bundle.putString("location",location);
                bundle.putString("step",step);
                bundle.putString("message",message);
                bundle.putString("status",status);
                bundle.putString("servId",servId);
                bundle.putString("customerId",customerId);
                bundle.putString("orderId",orderId);

                Intent intent = new Intent(context,ServiceDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

}
