/*
 * OK button of the password-set dialog: reaches the activity through its handler, reports
 * RESULT_OK and finishes that activity.
 */
package com.PriviRen.app.payaccmgt;

import android.app.Activity;
import android.content.DialogInterface;

final class SetPasswordOkListener implements DialogInterface.OnClickListener {
    final SetPasswordResultHandler handler;

    SetPasswordOkListener(SetPasswordResultHandler handler) {
      this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      handler.activity.setResult(Activity.RESULT_OK);
      handler.activity.finish();
    }
  }
