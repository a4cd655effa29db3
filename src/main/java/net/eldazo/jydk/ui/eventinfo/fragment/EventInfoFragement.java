/*
 * Displays a paged list of events with pull-to-refresh and load-more at the bottom.
 * onActivityCreated loads page 1 and appends it. Each time scrolling stops with the last row
 * visible, the next page is appended. A refresh goes back to page 1, clears the adapter and fills
 * it again. Every load goes through DownLoadUtil.downLoad, whose callback gets the parsed events;
 * pageNumber is static, so all instances share it.
 */
package net.eldazo.jydk.ui.eventinfo.fragment;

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

import java.util.ArrayList;

import net.eldazo.jydk.R;
import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.adapter.EventInfoAdapter;
import net.eldazo.jydk.ui.eventinfo.model.EventInfo;
import net.eldazo.jydk.ui.eventinfo.utils.DownLoadUtil;

public class EventInfoFragement extends Fragment {

    /**
     * Address of the event pages, followed by the page number: scrolling to the bottom appends the
     * next page, while the first load and a refresh set pageNumber back to 1.
     */
    private static String url = Constants.baseUrl+"/message/acti/page/";
    /**
     * The number of the page last requested; after the first load and two loads-more it is 3.
     */
    static int pageNumber = 1;
    /**
     * Cache for newInstance only; EventInfoActivity builds its fragment with the constructor
     * instead.
     */
    private static EventInfoFragement eventInfoFragement;
    private RecyclerView fragment_event_info_recycle;
    private EventInfoAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public EventInfoFragement() {
    }

    /**
     * Gives back the same instance on every call, creating it on the first.
     */
    public static EventInfoFragement newInstance() {
        if (eventInfoFragement == null) {
            eventInfoFragement = new EventInfoFragement();
        }
        return eventInfoFragement;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_event_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment_event_info_recycle= (RecyclerView) view.findViewById(R.id.fragment_event_info_recycle);
        // Final so the scroll listener can ask it for the last visible position.
        final LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        fragment_event_info_recycle.setLayoutManager(manager);
        // Every load's callback adds to this one adapter, so all pages end up in one list.
        adapter = new EventInfoAdapter();
        fragment_event_info_recycle.setAdapter(adapter);
        fragment_event_info_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * SCROLL_STATE_IDLE = 0
                 SCROLL_STATE_DRAGGING = 1
                 SCROLL_STATE_SETTLING = 2
                 */
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    //获取（RecyclerView）listview的总条目数
                    int count=recyclerView.getAdapter().getItemCount();
                    //获取最后一个显示到界面上的条目位置
                    int position=manager.findLastVisibleItemPosition();
                    // With 10 rows and the row at position 9 visible, the bottom is reached. With
                    // no rows, the last visible position is -1, which also equals count-1, so a
                    // resting empty list asks for the next page too.
                    if (position==count-1){
                        //页面滚动到底部
                        pageNumber++;
                        final String eventInfoUrl = url + pageNumber;
                        Toast.makeText(getContext(),"正在拼命加载下一页",Toast.LENGTH_SHORT).show();
                        DownLoadUtil.downLoad(getContext(), new DownLoadUtil.MyCallBack() {
                            @Override
                            public void getData(ArrayList<EventInfo> eventInfos) {
                                // Appends the new page below the rows already shown.
                                adapter.addData(eventInfos);
                            }
                        }, eventInfoUrl);
                    }
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.fragment_event_refresh);
        // The spinner cycles through these three colours while refreshing.
        swipeRefreshLayout.setColorSchemeColors(Color.RED,Color.BLUE,Color.BLACK);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getContext(),"正在拼命刷新数据",Toast.LENGTH_SHORT).show();

                // Reset so that later loads-more continue from page 2.
                pageNumber = 1;
                final String eventInfoUrl = url + pageNumber;

                DownLoadUtil.downLoad(getContext(), new DownLoadUtil.MyCallBack() {
                    @Override
                    public void getData(ArrayList<EventInfo> eventInfos) {
                        // Also called with an empty list when the request fails, so the spinner stops.
                        swipeRefreshLayout.setRefreshing(false);
                        // Clearing happens inside the callback, so the old rows stay on screen
                        // until the reply arrives and are then replaced by page 1 alone.
                        adapter.clearAdapterData();
                        adapter.addData(eventInfos);
                    }
                }, eventInfoUrl);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter already exists. The reset matters because the
        // static counter may still hold a page from an earlier fragment.
        pageNumber = 1;
        final String eventInfoUrl = url + pageNumber;
        DownLoadUtil.downLoad(getContext(), new DownLoadUtil.MyCallBack() {
            @Override
            public void getData(ArrayList<EventInfo> eventInfos) {
                // The first load appends without clearing the adapter.
                adapter.addData(eventInfos);
            }
        }, eventInfoUrl);
    }

}
