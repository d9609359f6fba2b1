/*
 * Action for the positive button of the success dialog built by SetPasswordResultHandler: it sets
 * RESULT_OK on SetNewPayPasswordActivity and closes that activity.
 */
package com.PriviRen.app.passwordManage;

import android.app.Activity;
import android.content.DialogInterface;

final class ResultDialogClickListener implements DialogInterface.OnClickListener{
    final SetPasswordResultHandler resultHandler;

    ResultDialogClickListener(SetPasswordResultHandler setPasswordResultHandler) {
        resultHandler = setPasswordResultHandler;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // RESULT_OK makes FindPayPasswordActivity finish as well.
        resultHandler.activity.setResult(Activity.RESULT_OK);
        resultHandler.activity.finish();
    }
}
