/*
 * Parses "pricedetails.pricedetail" from the reply into a PriceInfo and posts it to the handler
 * under the key "pricedetail".
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.model.PriceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PriceDetailRequest extends ApiRequest2 {
    public PriceDetailRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        PriceInfo priceInfo = new PriceInfo();
        // A non-JSONObject result or a missing key still leads to a post, carrying an empty
        // PriceInfo.
        if (result instanceof JSONObject) {
            try {
                priceInfo.fromJson(((JSONObject) result).getJSONObject("pricedetails")
                        .getJSONObject("pricedetail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.handler != null) {
            // arg1 is never set, so it stays 0, the same value FlightInfoRequest uses for failure.
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putSerializable("pricedetail", priceInfo);
            msg.setData(b);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    final void showError() {
        super.showError();
    }
}
