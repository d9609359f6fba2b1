/*
 * On success, tells FrequentInfoMaintainActivity that a delete finished. The caller can store an
 * index that stays with the request object.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.frequentManage.FrequentInfoMaintainActivity;

public final class FrequentInfoEditRequest extends ApiRequest2 {
    /**
     * Stays -1 until setIndex is called; nothing in this class reads it.
     */
    private int index = -1;

    public FrequentInfoEditRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((FrequentInfoMaintainActivity) this.context).onDeleteFinished();
    }

    @Override
    final void showError() {
        super.showError();
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
