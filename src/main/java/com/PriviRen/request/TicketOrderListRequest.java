package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.TicketOrderListActivity;
import com.PriviRen.app.payaccmgt.RechargeRecordQueryActivity;

/**
 * The Context must be a TicketOrderListActivity or the payaccmgt RechargeRecordQueryActivity. It
 * receives the unwrapped reply object.
 */
public final class TicketOrderListRequest extends ApiRequest2 {
    public TicketOrderListRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        if (this.context instanceof RechargeRecordQueryActivity) {
            ((RechargeRecordQueryActivity) this.context).onRechargeRecordsLoaded(result);
            return;
        }
        ((TicketOrderListActivity) this.context).onRechargeRecordsLoaded(result);
    }

    @Override
    final void showError() {
        super.showError();
    }
}
