/*
 * Reacts to the created-order message on the order screen by opening the booking result screen
 * with the order's payment details.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.TicketOrder;

final class AirOrderInfoPaymentHandler extends Handler {
    final AirOrderInfoActivity activity;

    AirOrderInfoPaymentHandler(AirOrderInfoActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // Only what == 7 is handled; any other message does nothing, and the loading dialog is
        // left as it is.
        if (msg.what == 7) {
            TicketOrder order = (TicketOrder) msg.getData().getSerializable("ORDER");
            // The order's ticket info string is passed on as "paymenturl", alongside the sub-order
            // number as "paymentno".
            String payUrl = order.getTicketInfo();
            Intent intent = new Intent();
            intent.setClass(activity, AirQuiryBookingResultActivity.class);
            intent.putExtra("paymenturl", payUrl);
            intent.putExtra("paymentno", order.getSubsOrderNo());
            activity.startActivity(intent);
            DialogHelper.dismissLoadingDialog();
        }
    }
}
