/*
 * Calls cancel(true) on the activity's payTask whenever the attached dialog is dismissed, and does
 * nothing while payTask is still null.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;

final class ActivatePasswordDismissListener implements DialogInterface.OnDismissListener {
    final ActivateAccountPasswordActivity activity;

    ActivatePasswordDismissListener(ActivateAccountPasswordActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
      if (activity.payTask != null) activity.payTask.cancel(true);
    }
  }
