package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.payaccmgt.RechargeRecordQueryActivity;

/**
 * agent.records.query for RechargeRecordQueryActivity. The Context must be that activity; it
 * receives the unwrapped reply object.
 */
public final class RechargeRecordQueryRequest extends ApiRequest2 {
    public RechargeRecordQueryRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((RechargeRecordQueryActivity) this.context).onRechargeRecordsLoaded(result);
    }
}
