/*
 * Empty click handler: choosing its button does no work, and the dialog closes only as its button
 * would close it anyway.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final BankCardManagementActivity activity;

    CancelClickListener(BankCardManagementActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      // Cancel
    }
  }
