package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.TicketOrderListActivity;

/**
 * The Context must be a TicketOrderListActivity. It receives the unwrapped reply object.
 */
public final class TicketOrderListRequest extends ApiRequest2 {
    public TicketOrderListRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((TicketOrderListActivity) this.context).onRechargeRecordsLoaded(result);
    }

    @Override
    final void showError() {
        super.showError();
    }
}
