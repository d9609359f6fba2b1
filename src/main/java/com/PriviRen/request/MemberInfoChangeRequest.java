/*
 * On success, calls saveUserInfo on the MemberInfoChangeActivity context; the reply object itself
 * is not read.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.memberManage.MemberInfoChangeActivity;

public final class MemberInfoChangeRequest extends ApiRequest2 {
    public MemberInfoChangeRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        ((MemberInfoChangeActivity) this.context).saveUserInfo();
    }

    @Override
    final void showError() {
        super.showError();
    }
}
