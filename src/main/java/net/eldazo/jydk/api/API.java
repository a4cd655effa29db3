/*
 * Sends the app's requests to the backend and reports each outcome to the rest of the app as a
 * local broadcast rather than a return value. Each public method builds a path, and sometimes a
 * JSON body using fastjson, then hands it to one of the private helpers, which adds a request to
 * the inherited mQueue. On success, a listener copies the response's code, data and message fields
 * into a Result. On failure it sets returnCode to -1 with the error text. Either way it sends an
 * Intent whose action is the caller's string, carrying the Result under "result" through
 * mLocalBroad, so a receiver must be registered for that action. The helpers with Auth in their
 * name add a "token" header read from preferences under Constants.TOKEN.
 */
package net.eldazo.jydk.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.FinishOrder;
import net.eldazo.jydk.ui.main.model.RequestService;
import net.eldazo.jydk.ui.user.Evaluation;
import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.connect.RequestQueue;
import net.eldazo.lib.connect.Response;
import net.eldazo.lib.connect.StringRequest;
import net.eldazo.lib.connect.VolleyError;
import net.eldazo.lib.util.LogUtil;
import net.eldazo.lib.util.PreferenceUtil;

public class API extends RequestAPI {



    /**
     * The single shared instance; getInstance creates it on its first call and returns the same
     * object afterwards.
     */
    private static API mApi;

    /**
     * Passed as the content-type argument of each StringRequest; the HTTP Content-Type header
     * itself is set separately in getHeaders.
     */
    private final String CONTENT_TYPE = "JSON";

    /**
     * Prefix for every request: each helper appends the path with concat, so paths start with "/"
     * and "/customer/login" becomes baseUrl followed by "/customer/login".
     */
    private String url = Constants.baseUrl;

    private API(Context context, RequestQueue queue) {
        super(context, queue);
    }

    /**
     * Only the first call's context and queue are used; later calls get the existing instance and
     * their arguments are ignored.
     */
    public static API getInstance(Context context, RequestQueue queue) {
        if (mApi == null) {
            mApi = new API(context, queue);
        }
        return mApi;
    }

    /**
     * 登录方法
     *
     * @param tel
     * @param password
     */
    public void login(String tel, String password) {
        // The body carries the phone number as "account" plus a fixed "version" value; the outcome
        // is broadcast under the action "LOGIN".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account", tel);
        jsonObject.put("password", password);
        jsonObject.put("version", "v1.0");
        request("/customer/login", jsonObject.toJSONString(), "LOGIN");

    }

    /**
     * push 链接的传递
     *
     * @param custId
     * @param code
     */
    public void push(String custId, String code) {
        // "os" and "type" are fixed values, and only custId and code come from the caller; the
        // outcome is broadcast under "PUSH".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("type", "jpush");
        jsonObject.put("custId", custId);
        jsonObject.put("code", code);
        Log.i("----》","push标识上传");
        request("/customer/pushParam", jsonObject.toJSONString(), "PUSH");
    }

    /**
     * 无授权 GET形式请求
     *
     * @param requestMethod
     * @param action
     */
    private void requestGet(String requestMethod, String action) {
        // Passes method code 0 with no parameter map, through the helper that sends no token
        // header.
        request(0, requestMethod, null, action);
    }

    /**
     * 授权请求，请求方式为 1
     * @param requestMethod
     * @param action
     */
    private void requestGetWithAuth(String requestMethod, String action) {
        // Passes method code 1 with no parameter map, through the helper that adds the stored
        // token header.
        requestWithAuth(1,requestMethod, null, action);
    }

    /**
     * 无授权请求
     *
     * @param requestMethod
     * @param requestParam
     * @param action
     */
    private void request(int method, String requestMethod, Map<String, String> requestParam, final String action) {
        // Both listeners capture action, so success and failure for one call are broadcast under
        // the same name.
        StringRequest stringRequest = new StringRequest(method, url.concat(requestMethod), CONTENT_TYPE, requestParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i("Response", s);
                Log.d("shu zi ----->","26");
                // The response envelope maps onto Result: "code" to returnCode, "message" to
                // returnMsg, and "data" kept as a raw string for the receiver to parse into its
                // own model.
                Result result = new Result();
                JSONObject jsonObject = JSON.parseObject(s);
                result.returnCode = jsonObject.getInteger("code");
                result.returnData = jsonObject.getString("data");
                result.returnMsg = jsonObject.getString("message");
                Intent intent = new Intent();
                intent.setAction(action);
                // Receivers read the outcome back from the Intent under the key "result".
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Result result = new Result();
                // -1 marks a request that failed before giving a response body; returnData stays
                // unset, so receivers should check the code before reading data.
                result.returnCode = -1;
                result.returnMsg = volleyError.errorMsg();
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only Content-Type is sent here; no token, unlike requestWithAuth.
                HashMap<String, String> head = new HashMap<>();
                head.put("Content-Type", "application/json");
                return head;
            }
        };
        // The method returns once the request is queued, and the result reaches callers only
        // through the broadcast sent by a listener.
        mQueue.add(stringRequest);
    }

    /**
     * 授权请求
     *
     * @param requestMethod
     * @param requestParam
     * @param action
     */
    private void requestWithAuth(int method, String requestMethod, Map<String, String> requestParam, final String action) {
        StringRequest stringRequest = new StringRequest(method, url.concat(requestMethod), CONTENT_TYPE, requestParam, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i("Response", s);
                Result result = new Result();
                JSONObject jsonObject = JSON.parseObject(s);
                result.returnCode = jsonObject.getInteger("code");
                result.returnData = jsonObject.getString("data");
                result.returnMsg = jsonObject.getString("message");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Result result = new Result();
                result.returnCode = -1;
                result.returnMsg = volleyError.errorMsg();
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> head = new HashMap<>();
                // The token is read when the headers are built, not when the call is made; if none
                // is stored, the default null is what goes into the map.
                String token = PreferenceUtil.getString(Constants.TOKEN, null);
                head.put("Content-Type", "application/json");
                head.put("token", token);
                return head;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * post方式请求
     *
     * @param requestMethod
     * @param jsonBodyParams
     * @param action
     */
    private void request(String requestMethod, String jsonBodyParams, final String action) {
        // the body may hold a password, so only the path is logged
        LogUtil.i("jsonBodyParams", requestMethod);
        Log.d("shu zi ----->","23");
        // Sends the already serialised JSON string as the body to the full URL, using the same
        // envelope parsing and broadcast as the other helpers.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url.concat(requestMethod), jsonBodyParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i("Response",s);
                Result result = new Result();
                JSONObject jsonObject = JSON.parseObject(s);
                result.returnCode = jsonObject.getInteger("code");
                result.returnData = jsonObject.getString("data");
                result.returnMsg = jsonObject.getString("message");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Result result = new Result();
                result.returnCode = -1;
                result.returnMsg = volleyError.errorMsg();
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }
        );
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 授权post方式请求
     * @param requestMethod
     * @param jsonBodyParams
     * @param action
     */
    private void requestWithAuth(String requestMethod, String jsonBodyParams, final String action) {
        LogUtil.i("jsonBodyParams", jsonBodyParams);
        // Same response and error handling as the unauthenticated body helper; only the headers
        // differ.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url.concat(requestMethod), jsonBodyParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.i("response", s);
                Result result = new Result();
                JSONObject jsonObject = JSON.parseObject(s);
                result.returnCode = jsonObject.getInteger("code");
                result.returnData = jsonObject.getString("data");
                result.returnMsg = jsonObject.getString("message");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Result result = new Result();
                result.returnCode = -1;
                result.returnMsg = volleyError.errorMsg();
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra("result", result);
                mLocalBroad.sendBroadcast(intent);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Only the token header is set here, unlike the StringRequest helper, which also
                // sets Content-Type.
                HashMap<String,String> head = new HashMap<>();
                String token = PreferenceUtil.getString(Constants.TOKEN, null);
                head.put("token",token);
                return head;
            }
        };
        mQueue.add(jsonObjectRequest);

    }

    /**
     * 获取验证码
     *
     * @param tel
     */
    public void getCode(String tel) {
        // The phone number becomes a path segment, so tel "123" gives "/customer/random/123"; the
        // outcome is broadcast under "GET_CODE".
        requestGet("/customer/random/".concat(tel), "GET_CODE");
    }

    /**
     * 客户端注册
     * @param user
     */
    public void register(User user) {
        // The whole User object is serialised by fastjson, so its serialisable properties define
        // the registration body.
        request("/customer/register", JSON.toJSONString(user), "REGISTER");
    }

    /**
     * 领取汽车服务
     *
     * @param custId
     * @param carId
     */
    public void requestAward(String custId, String carId) {
        // Both ids go into the path, so custId "7" and carId "9" give
        // "/car/around/custId/7/carId/9"; the result is broadcast under "AWARD".
        requestGet("/car/around/custId/".concat(custId) + "/carId/".concat(carId), "AWARD");
    }

    /**
     * 获取指定页的订单
     *
     * @param pageNum
     */

    public void requestAllOrders(String pageNum) {
        // The page number is passed as a string and appended unchanged, for example "2" gives
        // "/order/page/2".
        requestGet("/order/page/".concat(pageNum), "REQ_ALL_ORDERS");
    }

    /**
     * 请求周边信息
     *
     * @param custId
     * @param carId
     */

    public void requestAround(String custId, String carId) {
        // Builds the same path shape as requestAward but broadcasts under "AROUND", so receivers
        // tell the two apart only by action name.
        requestGet("/car/around/custId/".concat(custId) + "/carId/".concat(carId), "AROUND");
    }


    /**
     * 接单请求
     *
     */
    public void acceptOrder(long custId, long orderId) {
        // The long ids are turned into text by string concatenation, so 5 and 42 give
        // "/order/grab/custId/5/orderId/42".
        requestGet("/order/grab/custId/" + custId + "/orderId/" + orderId, "ACCEPT_ORDER");
    }

    /**
     * 完成订单
     *
     * @param finishOrder
     */
    public void finishOrder(FinishOrder finishOrder){
        // The body is the serialised FinishOrder, and it goes out with the stored token header.
        requestWithAuth("/order/finish", JSON.toJSONString(finishOrder),"FINISH_ORDER");
    }



    /**
     * 请求服务
     * @param requestService
     */
    public void requestService(RequestService requestService){
        // Creates an order from the serialised RequestService, sending the token header; the
        // outcome is broadcast under "ORDER_CREATE".
        requestWithAuth("/order/create",JSON.toJSONString(requestService),"ORDER_CREATE");
    }

    /**
     * 评价订单
     * @param evaluation
     */
    public void commitEvaluation(Evaluation evaluation){
        // The serialised Evaluation goes out with the token header, and the outcome is broadcast
        // under "EVALUATE_ORDER".
        requestWithAuth("/order/evaluate",JSON.toJSONString(evaluation),"EVALUATE_ORDER");
    }


    /**
     * 忘记密码
     * @param tel
     * @param code
     * @param newPwd
     */
    public void requestChangePwd(String tel,String code,String newPwd){
        // The verification code goes in the "random" field and the new password in "password"; no
        // token is sent, and the outcome is broadcast under "CHANGE_PASSWORD".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account",tel);
        jsonObject.put("password",newPwd);
        jsonObject.put("random",code);
        request("/customer/forget", jsonObject.toJSONString(), "CHANGE_PASSWORD");
    }


}
