/*
 * Bank choice from a list dialog: which indexes Bank.values(), so the dialog's items must follow
 * the enum's declaration order; the view is then refreshed.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;

import com.PriviRen.model.Bank;

final class BankSelectListener implements DialogInterface.OnClickListener {
    final ActivateAccountPasswordActivity activity;

    BankSelectListener(ActivateAccountPasswordActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      activity.bankType = Bank.values()[which];
      activity.refreshSelectedBank();
    }
  }
