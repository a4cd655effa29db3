/*
 * Callback that appends each delivered page of orders to the fragment's adapter, keeping the rows
 * already shown. It reads the adapter field on each call, so that field must be set first.
 */
package net.eldazo.jydk.ui.serviceevaluation;

import java.util.ArrayList;

import net.eldazo.jydk.ui.main.model.Order;
import net.eldazo.jydk.ui.main.util.EManNetwork;

class OrderLoadCallBack implements EManNetwork.MyCallBack {

        final ServiceEvalutionFragment fragment;

        OrderLoadCallBack(ServiceEvalutionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void getData(ArrayList<Order> orders) {
            fragment.adapter.addData(orders);
        }

    }
