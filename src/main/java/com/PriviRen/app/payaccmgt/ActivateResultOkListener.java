/*
 * OK button of the activation success dialog: reaches the activity through the handler that built
 * it, reports RESULT_OK to the caller and finishes.
 */
package com.PriviRen.app.payaccmgt;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivateResultOkListener implements DialogInterface.OnClickListener {
    final ActivatePasswordResultHandler handler;

    ActivateResultOkListener(ActivatePasswordResultHandler handler) {
      this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      handler.activity.setResult(Activity.RESULT_OK);
      handler.activity.finish();
    }
  }
