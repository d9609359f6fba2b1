/*
 * Switches the order list between ticket orders and recharge records when the radio selection
 * changes. It swaps the adapter and decides whether the load-more footer should be shown.
 */
package com.PriviRen.app;

import android.widget.RadioGroup;

import com.airailways.app.R;

final class TicketOrderListCheckedListener implements RadioGroup.OnCheckedChangeListener {
    
    final TicketOrderListActivity activity;
    
    TicketOrderListCheckedListener(TicketOrderListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.orderTicket) {
            //切换到订单的时候
            activity.listView.setAdapter(activity.orderAdapter);
            // The ticket view never shows the footer, so any attached footer is removed.
            if (activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
        } else if (id == R.id.orderRecharge) {
            // The footer is added before setAdapter, because older ListView versions only accept
            // footers before an adapter is set.
            activity.listView.addFooterView(activity.footerView);
            activity.listView.setAdapter(activity.rechargeAdapter);
            // 记录数为10的整数倍时显示加载更多
            if (activity.rechargeAdapter.items == null || activity.rechargeAdapter.items.size() == 0 || activity.rechargeAdapter.items.size() % 10 != 0) {
                if (activity.listView.getFooterViewsCount() > 0) {
                    activity.listView.removeFooterView(activity.footerView);
                }    
            } else {
                // The footer is re-added only if it is absent, so it is never attached twice.
                if (activity.listView.getFooterViewsCount() == 0) {
                    activity.listView.addFooterView(activity.footerView);
                }
            }
        }
    }
}
