/*
 * Fetches pages of order history over HTTP and turns each JSON reply into Order objects. downLoad
 * puts a JsonObjectRequest on the application's shared queue, which means the context's
 * application must be a BodeLib. On a response, the body goes through parse and the list goes to
 * the MyCallBack. On an error, a toast is shown and an empty list is delivered. parse can also be
 * called on its own: it builds one Order per element of data, filling its car, engineer, customer
 * and fixed point from nested objects.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.main.model.Customer;
import net.eldazo.jydk.ui.main.model.Eman;
import net.eldazo.jydk.ui.main.model.FixedPoint2;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.lib.BodeLib;
import net.eldazo.lib.connect.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationNetwork {

    /**
     * Receives the orders from one downLoad call: either the parsed list or, on error, an empty
     * one.
     */
    public interface MyCallBack{
        void getData(ArrayList<Order> orders);
    }

    /**
     * A failed request is told with a toast and the callback gets an empty list, as for a refused
     * reply.
     */
    public static void downLoad(final Context context, final MyCallBack callBack, String Url) {

        //1.  获取请求队列
        // The app's request queue carries every load, so no queue or threads are added per call.
        RequestQueue requestQueue = ((BodeLib) context.getApplicationContext()).queue;

        // 2. 将请求地址封装成一个JSON请求对象
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("活动", jsonObject.toString());
                //解析 客户下的所有订单，在onResponse中解析Json
                ArrayList<Order> orders = parse(jsonObject);
                // A reply whose code is not 200, or that fails part way, still reaches the
                // callback, as an empty or shorter list.
                callBack.getData(orders);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context,"加载订单信息失败，请检查网络设置",Toast.LENGTH_LONG).show();
                callBack.getData(new ArrayList<Order>());
            }
        });

        //3.把请求加入到请求队列中
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns the orders that were fully parsed before the first JSONException. For example, a
     * missing field in element 3 of 5 yields the first 2 orders and a printed stack trace.
     */
    public static ArrayList<Order> parse(JSONObject json) {
        //实例化一个订单数组
        ArrayList<Order> orders = new ArrayList<>();
        //解析json数据
        try {
            // A missing code throws straight into the catch, so the list comes back empty.
            int  code=json.getInt("code");
            //如果json返回200，继续解析
            if(code==200){
                // Only a 200 reply is read; any other code returns an empty list without touching
                // data.
                JSONArray array=json.getJSONArray("data");
                for (int i = 0; i <array.length() ; i++) {
                    //实例化一个订单对象
                    Order order=new Order();
                    JSONObject obj=array.getJSONObject(i);
                    // servId is the only optional scalar here; a missing value for any other
                    // getString below aborts the rest of the parse.
                    if (obj.has("servId")){
                        order.setServId(obj.getString("servId"));
                    }else{
                        order.setServId(null);
                    }
                    order.setSn(obj.getString("sn"));
                    order.setFixedStep(obj.getString("fixedStep"));
                    order.setFixedDate(obj.getString("fixedDate"));
                    order.setStatus(obj.getString("status"));
                    order.setMessage(obj.getString("message"));
                    order.setCreateDate(obj.getString("createDate"));
                    order.setOrderId(obj.getString("orderId"));

                    //车辆解析
                    Car car = new Car();
                    // car must be an object with a license, and only the license is kept.
                    car.setLicense(obj.getJSONObject("car").getString("license"));
                    order.setCar(car);

                    //工程师解析，并判断对象中是包含此字段
                    Eman eman;
                    // isNull is also true for an absent key. So a missing or JSON-null eMan, or
                    // one without cell, gets a placeholder Eman whose fields hold the text "null".
                    // When cell is present, realName is required too.
                    if (!obj.isNull("eMan")  && obj.getJSONObject("eMan").has("cell")){
                        eman = new Eman();
                        JSONObject objeMan = obj.getJSONObject("eMan");
                        eman.realName= objeMan.getString("realName");
                        eman.cell=objeMan.getString("cell");
                        order.seteMan(eman);
                    }else{
                        eman = new Eman();
                        eman.realName="null";
                        eman.cell="null";
                        order.seteMan(eman);
                    }

                    //客户解析
                    //1.实例化一个客户
                    Customer customer=new Customer();
                    //2.添加值
                    JSONObject objcustomer=obj.getJSONObject("customer");
                    // customer and fixedPoint are required objects. Together with the eMan branch,
                    // this means every parsed order has a non-null customer, fixed point and
                    // engineer.
                    customer.setCustId(objcustomer.getString("custId"));
                    customer.setCell(objcustomer.getString("cell"));
                    customer.setRealName(objcustomer.getString("realName"));
                    order.setCustomer(customer);

                    //固定点解析
                    FixedPoint2 fixedPoint2=new FixedPoint2();
                    JSONObject objFixedPoint2=obj.getJSONObject("fixedPoint");
                    fixedPoint2.setCity(objFixedPoint2.getString("city"));
                    fixedPoint2.setDetail(objFixedPoint2.getString("detail"));
                    order.setFixedPoint(fixedPoint2);

                    //添加到数组中
                    orders.add(order);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }

}
