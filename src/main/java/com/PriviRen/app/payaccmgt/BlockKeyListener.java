/*
 * Returning true consumes every key event, Back included, so the dialog this is attached to cannot
 * be dismissed from the keys.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockKeyListener implements DialogInterface.OnKeyListener {
    final BankCardManagementActivity activity;

    BlockKeyListener(BankCardManagementActivity activity) {
      this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
      return true;
    }
  }
