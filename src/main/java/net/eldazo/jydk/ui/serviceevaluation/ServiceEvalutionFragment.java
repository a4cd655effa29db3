/*
 * Lists the logged-in customer's order history page by page. onCreateView reads the customer id
 * from stored preferences, onViewCreated builds the list and refresh views, and onActivityCreated
 * fetches page 1. Scrolling to the last row fetches the next page and appends it, while
 * pull-to-refresh fetches page 1 again and replaces the rows. All three loads build the URL
 * baseUrl + /order/history/custId/{custId}/page/{n} and go through EvaluationNetwork.downLoad.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.lib.util.PreferenceUtil;

public class ServiceEvalutionFragment extends Fragment {

    private RecyclerView service_evaluation_recycle;
    LinearLayoutManager manager;
    /**
     * Static, so the page number is shared by every instance; each load of page 1 (the first load
     * and a refresh) sets it back to 1.
     */
    static int pageNumber = 1;
    ServiceEvaluationAdapter adapter;
    SwipeRefreshLayout history_order_refresh;
    /**
     * Stays 0 when no user is stored, and that 0 then goes into every request URL.
     */
    long custId; //客户的ID
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //读取当前用户的客户ID
        String userInfo = PreferenceUtil.getString(Constants.USER, null);
        if (userInfo!=null){
            User user = JSON.parseObject(userInfo,User.class);
            // A missing or non-numeric custId in the stored user makes parseLong throw
            // NumberFormatException.
            custId = Long.parseLong(user.custId);
        }
        View view = inflater.inflate(R.layout.fragment_service_evaluation,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service_evaluation_recycle = (RecyclerView)view.findViewById(R.id.service_evaluation_recycle);
        // Kept as a field because the scroll listener asks it for the last visible position.
        manager = new LinearLayoutManager(getContext());
        service_evaluation_recycle.setLayoutManager(manager);
        adapter = new ServiceEvaluationAdapter();
        service_evaluation_recycle.setAdapter(adapter);
        history_order_refresh = (SwipeRefreshLayout)view.findViewById(R.id.history_order_refresh);
        /**RecycleView的滑动监听**/
        service_evaluation_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading is checked only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    /** 获取adapter中的数据数量 **/
                    int count = recyclerView.getAdapter().getItemCount();
                    /** 获取最后一个可见条目的位置 **/
                    int position= manager.findLastVisibleItemPosition();
                    /** 如果RecyclerView的移动到数据尾部时，加载下一页的数据 **/
                    if (position == count - 1) {
                        // The counter is raised before the request is made. Each stop at the last
                        // row therefore asks for a new page, whether or not earlier pages have
                        // arrived or were empty: after page 1, stopping at the bottom twice
                        // requests pages 2 and 3. An empty list also matches the check, since
                        // findLastVisibleItemPosition gives -1 and count − 1 is also -1.
                        pageNumber++;
                        // With custId 42 and pageNumber 3, the path is
                        // /order/history/custId/42/page/3 appended to baseUrl.
                        String Url = Constants.baseUrl + "/order/history/custId/".concat(custId + "")+ "/page/" + pageNumber;
                        Toast.makeText(getContext(),"正在拼命加载数据",Toast.LENGTH_SHORT).show();
                        EvaluationNetwork.downLoad(getContext(), new EvaluationNetwork.MyCallBack() {
                            @Override
                            public void getData(ArrayList<Order> orders) {
                                // Appends, so the new page lands below the rows already shown.
                                adapter.addData(orders);
                            }
                        },Url);
                    }
                }
            }
        });

        /**SwipeRefreshLayout的下拉刷新**/
        history_order_refresh.setColorSchemeColors(Color.RED,Color.BLUE,Color.BLACK);
        // The spinner started by the pull stays on until the callback below turns it off.
        history_order_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and resets the page counter, so the next scroll load asks
                // for page 2.
                pageNumber = 1;
                // The page number is written as a literal 1, matching the reset just above.
                String Url = Constants.baseUrl + "/order/history/custId/".concat(custId + "")+ "/page/" + 1;
                EvaluationNetwork.downLoad(getContext(), new EvaluationNetwork.MyCallBack() {
                    @Override
                    public void getData(ArrayList<Order> orders) {
                        // Also called with an empty list when the request fails, so the spinner stops.
                        history_order_refresh.setRefreshing(false);
                        // Clearing first drops every page loaded by scrolling, leaving only the
                        // fresh page 1.
                        adapter.clearAdapterData();//清除已有数据
                        adapter.addData(orders);//添加刷新的数据
                    }
                },Url);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //联网拿取数据
        pageNumber = 1;
        // onViewCreated has already run by this point, so adapter exists when this callback
        // appends the first page to it.
        EvaluationNetwork.downLoad(getContext(), new EvaluationNetwork.MyCallBack() {
            @Override
            public void getData(ArrayList<Order> orders) {
                adapter.addData(orders);
            }
        },(Constants.baseUrl + "/order/history/custId/").concat(custId + "")+ "/page/" + 1);
    }
}
