package com.PriviRen.app.passwordManage;

import android.content.DialogInterface;

final class ResultDialogClickListener implements DialogInterface.OnClickListener{
    final SetPasswordResultHandler resultHandler;

    ResultDialogClickListener(SetPasswordResultHandler setPasswordResultHandler) {
        resultHandler = setPasswordResultHandler;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // -1 is RESULT_OK, which makes FindPayPasswordActivity finish as well.
        resultHandler.activity.setResult(-1);
        resultHandler.activity.finish();
    }
}
