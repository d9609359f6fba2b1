/*
 * On success, calls onCancelSuccess on the TicketOrderDetailActivity context; the reply content is
 * not read.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.TicketOrderDetailActivity;

public final class TicketOrderDetailRequest extends ApiRequest2 {
    public TicketOrderDetailRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((TicketOrderDetailActivity) this.context).onCancelSuccess();
    }

    @Override
    final void showError() {
        super.showError();
    }
}
