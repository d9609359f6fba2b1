/*
 * Calls cancel(true) on the activity's resetTask whenever the attached dialog is dismissed, and
 * does nothing while resetTask is still null.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;

final class SetPasswordDismissListener implements DialogInterface.OnDismissListener {
    final FindPasswordSetPasswordActivity activity;

    SetPasswordDismissListener(FindPasswordSetPasswordActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
      if (activity.resetTask != null) activity.resetTask.cancel(true);
    }
  }
