/*
 * Sends a password change and, on success, calls onPasswordChanged on whichever of the two
 * change-password activities is the context; code 50104 gets its own message.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.passwordManage.ChangePasswordActivity;

public final class ChangePasswordRequest extends ApiRequest2 {
    public ChangePasswordRequest(Context context) {
        super(context);
    }

    /**
     * Either change-password screen may have sent the request; the reply goes back to it.
     */
    @Override
    final void handleResult(Object result) {
        if (this.context instanceof com.PriviRen.app.ChangePasswordActivity) {
            ((com.PriviRen.app.ChangePasswordActivity) this.context).onPasswordChanged();
            return;
        }
        ((ChangePasswordActivity) this.context).onPasswordChanged();
    }

    @Override
    final String getErrorMessage(int code) {
        // RequestTask calls getErrorMessage through the owner, so this fixed literal replaces the
        // resource text for 50104 whenever the reply lacks a "desc".
        if (code == 50104) {
            return "原密码错误, 请重新输入";
        }
        return super.getErrorMessage(code);
    }

    @Override
    final void showError() {
        super.showError();
    }
}
