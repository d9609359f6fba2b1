/*
 * Opens the account activation code screen from a dialog button, starting it for a result so the
 * hosting activity gets the outcome back under request code 1.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.PriviRen.app.payaccmgt.ActivateAccountVerifyDynCodeActivity;

final class ActivateAccountClickListener implements DialogInterface.OnClickListener {
        private final Context context;
       
        ActivateAccountClickListener(Context context) {
            this.context = context;
        }
        /**
         * The stored context must be an Activity: it is cast to call startActivityForResult, so
         * any other Context type throws ClassCastException here.
         */
        public final void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(context, ActivateAccountVerifyDynCodeActivity.class);
            ((Activity)context).startActivityForResult(intent, 1);
        }
    }
