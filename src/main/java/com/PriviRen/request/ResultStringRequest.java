/*
 * Posts the text of the reply to the handler under "result"; for the unwrapped JSONObject that is
 * its JSON text.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

public final class ResultStringRequest extends ApiRequest2 {
    public ResultStringRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        // No handler means the reply is dropped. A null result is not expected here, because
        // RequestTask only calls handleResult with a parsed object.
        if (this.handler != null) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("result", result.toString());
            msg.setData(b);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    final void showError() {
        super.showError();
    }
}
