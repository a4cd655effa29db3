/*
 * Fetches a JSON object from a URL through the application's shared request queue. Its "summarys"
 * array is turned into Parent items that carry only totalSavingGas and are handed to MyCallBack.
 * The application object must be a BodeLib, or the cast fails.
 */
package net.eldazo.jydk.ui.user.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.eldazo.jydk.ui.user.expendable.Parent;
import net.eldazo.lib.BodeLib;
import net.eldazo.lib.connect.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**json 解析 给Parent数组
 */
    public class BenefitDownParse {
    /**
     * The callback runs only on success; on failure the user sees a toast instead.
     */
    public static  void  downLoad(final Context context , final MyCallBack callBack , String Url) {
        // The app's request queue carries every load, so no queue or threads are added per call.
        RequestQueue requestQueue= ((BodeLib) context.getApplicationContext()).queue;
        // A null request body makes Volley send this as a GET.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<Parent> parents= parse(response);
                callBack.getBenefitData(parents);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"加载活动信息失败，请检查网络设置",Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }
        private static ArrayList<Parent> parse(JSONObject response) {
        ArrayList<Parent> parents = new ArrayList<Parent>();
        JSONArray jsonArray;
        try {
            // A missing "summarys" key or element field throws JSONException, which is caught
            // below. Items parsed before the failure are kept, so if element 2 lacks
            // totalSavingGas, the callback gets only elements 0 and 1.
            jsonArray = response.getJSONArray("summarys");
            for (int i = 0; i < jsonArray.length(); i++) {
                Parent parent = new Parent();
                parent.setTotalSavingGas(jsonArray.getJSONObject(i).getString("totalSavingGas"));
                parents.add(parent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parents;

    }

    /**
     * The caller receives the parsed list here, which may be empty, and is never told of a network
     * failure.
     */
    public interface MyCallBack {
        public void getBenefitData(ArrayList<Parent> parents);
    }
}
