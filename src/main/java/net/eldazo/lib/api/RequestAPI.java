/*
 * Sends HTTP requests through a shared RequestQueue and reports each outcome as a local broadcast.
 * The broadcast uses the caller's action string and carries a Result under Action.RESULT. Both
 * overloads log the URL and parameters and attach the caller's headers. They route parse failures
 * and network errors to errorAction, so a receiver gets one broadcast per request whether it
 * succeeded or failed.
 */
package net.eldazo.lib.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.eldazo.lib.connect.RequestQueue;
import net.eldazo.lib.connect.Response;
import net.eldazo.lib.connect.StringRequest;
import net.eldazo.lib.connect.VolleyError;
import net.eldazo.lib.util.LogUtil;

/**
 * 在线API抽象类
 */

public abstract class RequestAPI {
	protected Context mContext;
	protected RequestQueue mQueue;
	protected LocalBroadcastManager mLocalBroad;

	protected RequestAPI(Context context, RequestQueue queue) {
		mQueue = queue;
		mContext = context;
		mLocalBroad = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * 发送请求
	 */
	protected void request(int method, String url, HashMap<String, String> params, HashMap<String, String> headers,
			final String action) {
		// 打印请求信息
		LogUtil.i("Url", url);
		// params is iterated directly, so passing null throws before the request is queued.
		for (String key : params.keySet()) {
			LogUtil.i("Key", key);
			LogUtil.i("Value", params.get(key));
		}
		mQueue.add(new StringRequest(method, url, params, new Response.Listener<String>() {
			public void onResponse(String response) {
				try {
					// The whole body must map onto Result's fields; any parse exception turns into
					// a broadcast that carries only a fixed error message.
					Result result = JSON.parseObject(response, Result.class);
					LogUtil.i("Message", result.returnMsg);
					LogUtil.i("Data", result.returnData);
					LogUtil.i("Code", result.returnCode);
					Intent intent = new Intent();
					intent.setAction(action);
					intent.putExtra(Action.RESULT, result);
					mLocalBroad.sendBroadcast(intent);
				} catch (Exception e) {
					LogUtil.e("Exception", e.getMessage());
					errorAction(action, "Json解析异常");
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i("Error", error.errorMsg());
				errorAction(action, error.errorMsg());
			}

		}) {
			// Overriding getHeaders sends the caller's headers map with the request.
			@Override
			public Map<String, String> getHeaders() {
				return headers;
			}
		});
	}
	
	/**
	 * 发送请求(自定义返回字段)
	 */
	protected void request(int method, String url, HashMap<String, String> params, HashMap<String, String> headers,
			final String action, final HashMap<String, String> keys) {
		// 打印请求信息
		LogUtil.i("Url", url);
		for (String key : params.keySet()) {
			LogUtil.i("Key", key);
			LogUtil.i("Value", params.get(key));
		}
		mQueue.add(new StringRequest(method, url, params, new Response.Listener<String>() {
			public void onResponse(String response) {
				Result result = new Result();
				try {
					
					// keys maps each Result field name to the JSON key the server uses, for
					// example {"returnCode": "code"} reads the response's "code" field into
					// returnCode; all four entries are looked up.
					JSONObject jsonObject = JSON.parseObject(response);
					result.returnData = jsonObject.getString(keys.get("returnData"));
					result.returnMsg = jsonObject.getString(keys.get("returnMsg"));
					// getIntValue gives 0 when the mapped key is absent, so a missing code reads
					// as 0 instead of failing.
					result.returnCode = jsonObject.getIntValue(keys.get("returnCode"));
					result.returnOther = jsonObject.getString(keys.get("returnOther"));
					
					LogUtil.i("Message", result.returnMsg);
					LogUtil.i("Data", result.returnData);
					Intent intent = new Intent();
					intent.setAction(action);
					intent.putExtra(Action.RESULT, result);
					mLocalBroad.sendBroadcast(intent);
				} catch (Exception e) {
					LogUtil.e("Exception", e.getMessage());
					errorAction(action, "Json解析异常");
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i("Error", error.errorMsg());
				errorAction(action, error.errorMsg());
			}

		}) {
			@Override
			public Map<String, String> getHeaders() {
				return headers;
			}
		});
	}

	/**
	 * Builds a Result with only returnMsg set and broadcasts it under the request's own action, so
	 * receivers get success and failure on the same action.
	 */
	private void errorAction(String action, String msg) {
		Intent intent = new Intent();
		Result result = new Result();
		result.returnMsg = msg;
		intent.setAction(action);
		intent.putExtra(Action.RESULT, result);
		mLocalBroad.sendBroadcast(intent);
	}

}
