/*
 * Receives the outcome of encrypting the new pay password for SetNewPayPasswordActivity. A String
 * result is sent, together with the activity's sendId, through passwordSetter, and the loading
 * dialog stays up for SetPasswordResultHandler. An NdkException or any other result hides the
 * dialog and shows an error.
 */
package com.PriviRen.app.passwordManage;

import android.app.Dialog;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.EncryptDataTask;

final class ModifyPasswordTask extends EncryptDataTask{
    final SetNewPayPasswordActivity activity;
    private final Dialog progressDialog;
    
    ModifyPasswordTask(SetNewPayPasswordActivity setNewPayPasswordActivity, Dialog dialog) {
        activity = setNewPayPasswordActivity;
        progressDialog = dialog;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((result instanceof String)) {
            try {
                // The dialog is not hidden here; it stays up until the reset reply arrives.
                activity.passwordSetter.resetPassword((String)result, activity.sendId);
            } catch (NetworkException e) {
                // hide() is used rather than dismiss(), so DialogDismissListener, which cancels
                // this task, does not run.
                progressDialog.hide();
                ApplicationAPI.showLoginExpiredDialog(activity);
            }
        }
        else if((result instanceof mobo.ndk.NdkException)) {
            progressDialog.hide();
            activity.showConnectionError();
        }
        else {  
            progressDialog.hide();
            activity.showToast("支付失败");
        }
        super.onPostExecute(result);
    }
}
