/*
 * Reads "selfpickuplocation" from the reply and stores it as the flight option in UserSettings;
 * the screen gets no callback.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.settings.UserSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelfPickupRequest extends ApiRequest2 {
    public SelfPickupRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        // Starting from "" means a missing key, a non-JSONObject result or a parse error leaves
        // the saved option untouched.
        String option = "";
        if (result instanceof JSONObject) {
            try {
                Iterator it = ((JSONObject) result).keys();
                while (it.hasNext()) {
                    String key = it.next()
                            .toString();
                    Object value = ((JSONObject) result).get(key.toString());
                    // Every key is scanned, so a present value wins wherever it falls in the
                    // order.
                    if (key.equals("selfpickuplocation")) {
                        option = value.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // option is never null here, so only the empty check matters, e.g. a "" location keeps the
        // old setting.
        if (option != null && option.length() > 0) {
            UserSettings.getInstance().setFlightOption(option);
        }
    }

    @Override
    final void showError() {
        super.showError();
    }
}
