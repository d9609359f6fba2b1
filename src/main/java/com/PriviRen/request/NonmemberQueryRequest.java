/*
 * Hands the unwrapped reply to NonmemberQueryActivity.showOrderDetail; the context must be that
 * activity.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.NonmemberQueryActivity;

public final class NonmemberQueryRequest extends ApiRequest2 {
    public NonmemberQueryRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((NonmemberQueryActivity) this.context).showOrderDetail(result);
    }

    @Override
    final void showError() {
        super.showError();
    }
}
