/*
 * Loads a list of orders from a URL with Volley and parses the JSON reply into Order objects with
 * their car, customer and service-point details. downLoad casts the application context to BodeLib
 * to reach its queue, so the app must be a BodeLib; it then hands the result to a MyCallBack, the
 * parsed list on a response and an empty list on error. parse fills the list only when the reply's
 * code is 200; any other code gives an empty list.
 */
package net.eldazo.jydk.ui.main.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.main.model.Customer;
import net.eldazo.jydk.ui.main.model.FixedPoint2;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.lib.BodeLib;
import net.eldazo.lib.connect.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EManNetwork {
    /**
     * A failed request is told with a toast and callBack gets an empty list, as for a refused
     * reply.
     */
    public static void downLoad(final Context context, final MyCallBack callBack, String Url){
        // The app's request queue carries every load, so no queue or threads are added per call.
        RequestQueue queue= ((BodeLib) context.getApplicationContext()).queue;
        // With a null body Volley's JsonObjectRequest sends a GET to the URL.
        JsonObjectRequest request=new JsonObjectRequest(Url, null, new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) {
                Log.i("活动",response.toString());
                ArrayList<Order> orders = parse(response);
                callBack.getData(orders);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"加载订单信息失败，请检查网络设置",Toast.LENGTH_LONG).show();
                callBack.getData(new ArrayList<Order>());
            }
        });
        queue.add(request);
    }

    public interface MyCallBack{
        void getData(ArrayList<Order> orders);
    }

    /**
     * Reads the data array in order, one Order per entry. A JSONException ends the loop and the
     * orders built so far are returned: if the third entry lacks "sn", the first two come back; if
     * "code" is missing, the list is empty.
     */
    public static ArrayList<Order> parse(JSONObject response){
        ArrayList<Order> orders = new ArrayList<>();
        try {
            int code=response.getInt("code");

            if (code==200) {
                JSONArray ordersarr = response.getJSONArray("data");

                for (int i = 0; i < ordersarr.length(); i++) {
                    Order order = new Order();
                    JSONObject orderobj = ordersarr.getJSONObject(i);
                    // servId is optional and becomes null when absent; each other field read below
                    // is required, and a missing one throws JSONException.
                    if (orderobj.has("servId")) {
                        order.setServId(orderobj.getString("servId"));
                    } else {
                        order.setServId(null);
                    }
                    order.setSn(orderobj.getString("sn"));
                    order.setFixedStep(orderobj.getString("fixedStep"));
                    order.setFixedDate(orderobj.getString("fixedDate"));
                    order.setStatus(orderobj.getString("status"));
                    order.setMessage(orderobj.getString("message"));
                    order.setCreateDate(orderobj.getString("createDate"));
                    order.setOrderId(orderobj.getString("orderId"));

                    // Only the license is taken from car, and only the fields read here from
                    // customer and fixedPoint.
                    Car car=new Car();
                    JSONObject objcar=orderobj.getJSONObject("car");
                    car.setLicense(objcar.getString("license"));
                    order.setCar(car);

                    Customer customer = new Customer();
                    JSONObject objcustomer=orderobj.getJSONObject("customer");
                    customer.setCustId(objcustomer.getString("custId"));
                    customer.setCell(objcustomer.getString("cell"));
                    customer.setRealName(objcustomer.getString("realName"));
                    order.setCustomer(customer);

                    FixedPoint2 fixedPoint2=new FixedPoint2();
                    JSONObject objFP2=orderobj.getJSONObject("fixedPoint");
                    fixedPoint2.setCity(objFP2.getString("city"));
                    fixedPoint2.setDetail(objFP2.getString("detail"));
                    order.setFixedPoint(fixedPoint2);

                    // An order is added only after all its nested objects parsed, so a half-filled
                    // order never enters the list.
                    orders.add(order);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }
}
