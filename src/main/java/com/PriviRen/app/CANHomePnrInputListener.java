/*
 * Checks the PNR typed into a dialog and, if it is acceptable, opens the ticket order detail
 * screen for it under request code 2.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.PriviRen.apis.ToastUtils;

final class CANHomePnrInputListener implements DialogInterface.OnClickListener {
    final CANHomePageActivity activity;
    private final EditText input;

    CANHomePnrInputListener(CANHomePageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String pnr = input.getText().toString();
        // The text is not trimmed, so spaces count toward the length; an empty field gets a prompt
        // to enter a PNR.
        if (null == pnr || pnr.length() == 0) {
            ToastUtils.showToast(activity, "请输入您要导入的PNR号。");
        } else {
            // Fewer than six characters is rejected, e.g. "AB123" (5); "AB1234" (6) or longer
            // passes.
            if (null != pnr && pnr.length() < 6) {
                ToastUtils.showToast(activity, "请输入正确的PNR号。");
            } else {
                // The dialog is closed only once the PNR passes both checks.
                dialog.dismiss();
                Intent intent = new Intent(activity, TicketOrderDetailActivity.class);
                intent.putExtra("pnr", pnr);
                activity.startActivityForResult(intent, 2);
            }
        }
    }
}
