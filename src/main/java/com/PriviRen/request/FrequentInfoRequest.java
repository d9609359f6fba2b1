/*
 * Passes the unwrapped reply to FrequentInfoMaintainActivity.onPassengersLoaded, so the context
 * must be that activity.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.frequentManage.FrequentInfoMaintainActivity;

public final class FrequentInfoRequest extends ApiRequest2 {
    public FrequentInfoRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((FrequentInfoMaintainActivity) this.context).onPassengersLoaded(result);
    }

    @Override
    final void showError() {
        super.showError();
    }
}
