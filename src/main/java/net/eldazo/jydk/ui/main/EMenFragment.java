/*
 * Lists service orders for the signed-in customer in a paged RecyclerView and shows that user's
 * ratings as percentages. onCreateView reads the saved user to get custId and a version flag.
 * onViewCreated wires the adapter, scroll-to-end paging and pull-to-refresh, and onActivityCreated
 * then loads page 1, so custId is set before any request URL is built. Every load goes through
 * EManNetwork.downLoad with a callback that feeds the shared eMenAdapter. Loads of page 1 reset
 * the static pageNumber and later pages advance it, while parse turns a response object into Order
 * models.
 */
package net.eldazo.jydk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import net.eldazo.jydk.JYDK;
import net.eldazo.jydk.R;
import net.eldazo.jydk.api.API;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.Car;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.adapter.EMenAdapter;
import net.eldazo.jydk.ui.main.model.Customer;
import net.eldazo.jydk.ui.main.model.FixedPoint2;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.util.EManNetwork;
import net.eldazo.lib.BaseFragment;
import net.eldazo.lib.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMenFragment extends BaseFragment<API, MainActivity, JYDK> {

    private RecyclerView e_man_recycle;
    private TextView tv_e_man_ontime;
    private TextView tv_e_man_pro;
    private TextView tv_e_man_att;
    private ImageView iv_eman_pic;
    private LinearLayoutManager manager;
    /**
     * Created in onViewCreated and shared by every load callback. A refresh clears it before
     * adding, while the first load and each scroll load only append to it.
     */
    EMenAdapter eMenAdapter;
    /**
     * Parsed from the saved user in onCreateView and left at 0 when no user is saved; every
     * request URL embeds it.
     */
    long custId;
    private LinearLayout ll_wenzi, ll_shuzi;
    /**
     * Static, so the page counter is shared by every instance; each load of page 1 (the first
     * load and a refresh) sets it back to 1.
     */
    static int pageNumber = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_eman;
    }

    @Override
    protected void trySetupData(Bundle bundle) {
        setContentShown(true);
    }

    @Override
    protected int barColorResId() {
        return R.color.main_clr;
    }

    /**
     * Inflates its own layout and reads the saved user before the list is set up. A version of "1"
     * shows both ll_wenzi and ll_shuzi. A saved user with a null version counts as "2", and with
     * no saved user the version stays empty, so both of those cases hide the two layouts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eman, container, false);
        e_man_recycle = (RecyclerView) view.findViewById(R.id.e_man_recycle);
        ll_wenzi = (LinearLayout) view.findViewById(R.id.ll_wenzi);
        ll_shuzi = (LinearLayout) view.findViewById(R.id.ll_shuzi);
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        String version = "";
        if (userInfo != null) {
            User user = JSON.parseObject(userInfo, User.class);
            // Long.parseLong throws NumberFormatException if custId is null or not a number.
            custId = Long.parseLong(user.custId);
            if (user.version != null) {
                version = user.version;
            } else {
                version = "2";
            }
        }
        if (version.equals("1")) {
            ll_wenzi.setVisibility(View.VISIBLE);
            ll_shuzi.setVisibility(View.VISIBLE);
        } else {
            ll_wenzi.setVisibility(View.GONE);
            ll_shuzi.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns an empty list unless "code" is 200. Each element must have every field read below
     * plus the car, customer and fixedPoint objects. If one is missing, getString or getJSONObject
     * throws, the catch ends the loop, and only the orders built before that element are returned.
     * servId is the only field that may be absent, and it is then set to null.
     */
    public static ArrayList<Order> parse(JSONObject json) {
        ArrayList<Order> orders = new ArrayList<>();
        try {
            int code = json.getInt("code");
            if (code == 200) {
                JSONArray array = json.getJSONArray("data");
                Order order;
                Car car;
                Customer customer;
                FixedPoint2 fixedPoint2;
                for (int i = 0; i < array.length(); i++) {
                    order = new Order();
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("servId")) {
                        order.setServId(obj.getString("servId"));
                    } else {
                        order.setServId(null);
                    }
                    order.setSn(obj.getString("sn"));
                    order.setFixedStep(obj.getString("fixedStep"));
                    order.setFixedDate(obj.getString("fixedDate"));
                    order.setStatus(obj.getString("status"));
                    order.setMessage(obj.getString("message"));
                    order.setCreateDate(obj.getString("createDate"));
                    order.setLevelOntime(obj.getString("levelOntime"));
                    order.setLevelPro(obj.getString("levelPro"));
                    order.setLevelService(obj.getString("levelService"));
                    order.setComment(obj.getString("comment"));
                    order.setCommentTime(obj.getString("commentTime"));
                    order.setOrderId(obj.getString("orderId"));
                    car = new Car();               //车辆对象
                    JSONObject objcar = obj.getJSONObject("car");
                    car.setLicense(objcar.getString("license"));
                    order.setCar(car);
                    customer = new Customer();              //用户对象
                    JSONObject objcustomer = obj.getJSONObject("customer");
                    customer.setCustId(objcustomer.getString("custId"));
                    customer.setCell(objcustomer.getString("cell"));
                    customer.setRealName(objcustomer.getString("realName"));
                    order.setCustomer(customer);
                    fixedPoint2 = new FixedPoint2();        //地址对象
                    JSONObject objFP2 = obj.getJSONObject("fixedPoint");
                    fixedPoint2.setCity(objFP2.getString("city"));
                    fixedPoint2.setDetail(objFP2.getString("detail"));
                    order.setFixedPoint(fixedPoint2);
                    orders.add(order);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * Expects a raw response string in msg.obj. A null or empty string shows a failure toast and
     * reports the message as handled. Otherwise the string is parsed, a running refresh is stopped
     * and its list cleared before the orders are appended, and false is returned.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            String result = (String) msg.obj;
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(getContext(), "数据请求失败", Toast.LENGTH_SHORT).show();
                handled = true;
            } else {
                try {
                    JSONObject j = new JSONObject(result);
                    ArrayList<Order> orders = parse(j);
                    // Clearing only while refreshing keeps the earlier pages when a later page is
                    // delivered here.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        eMenAdapter.clearAdapterData();
                    }
                    eMenAdapter.addData(orders);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return handled;
        }
    });

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_eman_pic = (ImageView) view.findViewById(R.id.iv_eman_pic);
        iv_eman_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("http://articles.example/eman-service");
                intent.setData(content_url);
                context.startActivity(intent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.e_man_refresh);
        //线性排版
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        e_man_recycle.setLayoutManager(manager);
        eMenAdapter = new EMenAdapter();
        e_man_recycle.setAdapter(eMenAdapter);
        tv_e_man_ontime = (TextView) view.findViewById(R.id.tv_e_man_ontime);
        tv_e_man_pro = (TextView) view.findViewById(R.id.tv_e_man_pro);
        tv_e_man_att = (TextView) view.findViewById(R.id.tv_e_man_att);

        //根据用户的评分等级(准时率、专业度、服务态度)显示百分比
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo != null) {
            User user = JSON.parseObject(userInfo, User.class);
            // Each level is multiplied by 20, so a level of 4 shows as 80% and a level of 5 as
            // 100%.
            int onTime = user.levelOntime * 20;
            int pro = user.levelPro * 20;
            int ser = user.levelService * 20;
            tv_e_man_ontime.setText(onTime + "%");
            tv_e_man_pro.setText(pro + "%");
            tv_e_man_att.setText(ser + "%");
        }

        //滑动监听加载下一页数据
        e_man_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only checks once scrolling stops. When the last visible row is the last item,
                // the page after the last one loaded is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 10 items and row 9 as the last visible one, pageNumber goes
                    // from 1 to 2 and page 2 is appended. With an empty list, count is 0 and
                    // findLastVisibleItemPosition gives -1 (RecyclerView.NO_POSITION), so the
                    // check also passes and the next page is requested.
                    int count = recyclerView.getAdapter().getItemCount();
                    int position = manager.findLastVisibleItemPosition();
                    if (position == count - 1) {
                        // The counter moves on as soon as the end is reached, before any result
                        // arrives, so the URL below asks for the new page.
                        pageNumber++;
                        String Url = Constants.baseUrl + "/order/visable/custId/".
                                concat(custId + "") + "/page/" + pageNumber;
                        Toast.makeText(getContext(), "正在拼命加载数据", Toast.LENGTH_SHORT).show();
                        EManNetwork.downLoad(getContext(), new EManNetwork.MyCallBack() {
                            @Override
                            public void getData(ArrayList<Order> orders) {
                                eMenAdapter.addData(orders);
                            }
                        }, Url);
                    }
                }
            }
        });

        //实现刷新数据的监听
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset first, so that scrolling after a refresh continues from page 2.
                pageNumber = 1;
                String Url = Constants.baseUrl + "/order/visable/custId/".
                        concat(custId + "") + "/page/1";
                EManNetwork.downLoad(getContext(), new EManNetwork.MyCallBack() {
                    @Override
                    public void getData(ArrayList<Order> orders) {
                        // Stops the spinner, then replaces the list contents with page 1 rather
                        // than appending to them.
                        swipeRefreshLayout.setRefreshing(false);
                        eMenAdapter.clearAdapterData();
                        eMenAdapter.addData(orders);
                    }
                }, Url);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageNumber = 1;
        String url = Constants.baseUrl + "/order/visable/custId/".concat(custId + "") + "/page/1";
        EManNetwork.downLoad(getContext(), new EManNetwork.MyCallBack() {
            @Override
            public void getData(ArrayList<Order> orders) {
                eMenAdapter.addData(orders);
            }
        }, url);
    }

}
