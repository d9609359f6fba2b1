/*
 * Cancels SetNewPayPasswordActivity's encryption task, with interruption allowed, whenever that
 * activity's loading dialog is dismissed.
 */
package com.PriviRen.app.passwordManage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener{
    final SetNewPayPasswordActivity activity;

    DialogDismissListener(SetNewPayPasswordActivity setNewPayPasswordActivity) {
        activity = setNewPayPasswordActivity;
    }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This listener is attached before modifyTask is assigned, so the task may still be null
        // when the dialog is dismissed.
        if (activity.modifyTask != null) {
            activity.modifyTask.cancel(true);
        }
    }
}
