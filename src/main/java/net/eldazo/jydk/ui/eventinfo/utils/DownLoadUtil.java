/*
 * Fetches a JSON object from a URL with Volley and turns it into EventInfo objects for a callback.
 * downLoad builds the request and queues it and returns at once. On a reply, parse keeps the
 * entries of "data" only when "code" is 200, and the resulting list goes to MyCallBack.getData.
 */
package net.eldazo.jydk.ui.eventinfo.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import net.eldazo.jydk.ui.eventinfo.model.EventInfo;
import net.eldazo.lib.BodeLib;
import net.eldazo.lib.connect.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadUtil {
    public static void downLoad(final Context context, final MyCallBack callBack, String Url) {
        // The app's request queue carries every load, so no queue or threads are added per call.
        RequestQueue requestQueue= ((BodeLib) context.getApplicationContext()).queue;
        // A null request body makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("活动",jsonObject.toString());
                ArrayList<EventInfo> eventInfos = parse(jsonObject);
                callBack.getData(eventInfos);
            }
        }, new Response.ErrorListener() {
            // A failure is told with a toast and the callback gets an empty list, as for a refused
            // reply, so a refresh spinner stops.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context,"加载活动信息失败，请检查网络设置",Toast.LENGTH_LONG).show();
                callBack.getData(new ArrayList<EventInfo>());
            }
        });
        // The request runs later, so the callback never fires before downLoad returns.
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * A reply whose code is not 200 gives an empty list. A JSONException stops parsing and returns
     * what was built so far: if the third entry lacks imageUrl, the first two events are returned.
     */
    public static ArrayList<EventInfo> parse(JSONObject json) {
        ArrayList<EventInfo> eventInfos = new ArrayList<>();
        try {
            if(json.getInt("code")==200){
                JSONArray array=json.getJSONArray("data");
                for(int i=0;i<array.length();i++){
                    EventInfo eventInfo = new EventInfo();
                    JSONObject obj= array.getJSONObject(i);
                    // Each entry needs all four string fields; a missing one ends the loop at that
                    // entry.
                    eventInfo.setEventName(obj.getString("title"));
                    eventInfo.setEventTime(obj.getString("expiryDate"));
                    eventInfo.setEventImageUrl(obj.getString("imageUrl"));
                    eventInfo.setForwardUrl(obj.getString("forwardUrl"));
                    eventInfos.add(eventInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventInfos;
    }
    /**
     * Called once per downLoad, with either the parsed list or, on a failed request, an empty one.
     */
    public interface MyCallBack{
        void getData(ArrayList<EventInfo> eventInfos);
    }
}
