/*
 * Callback for a refresh result: it stops the fragment's refresh spinner, then replaces the
 * adapter's rows with the delivered orders.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import java.util.ArrayList;

import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.util.EManNetwork;

class OrderRefreshCallBack implements EManNetwork.MyCallBack {

        final ServiceEvalutionFragment fragment;

        OrderRefreshCallBack(ServiceEvalutionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void getData(ArrayList<Order> orders) {
            fragment.history_order_refresh.setRefreshing(false);
            // Clearing before adding makes the list show only the fresh page instead of appending
            // a second copy of it.
            fragment.adapter.clearAdapterData();//清除已有数据
            fragment.adapter.addData(orders);//添加刷新的数据
        }

    }
