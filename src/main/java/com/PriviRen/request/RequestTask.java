/*
 * Runs one ApiRequest2 call. doInBackground signs the parameter map and POSTs it as a form to
 * ServerConfig.serviceUrl, and onResult decodes the JSON reply and routes it to the owner. A reply
 * whose inner "result" is "0" goes to handleResult. Any other result sets the owner's resultCode
 * and errorDesc and calls onResponse, while an empty reply calls showError directly.
 */
package com.PriviRen.request;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.ConnectionAsyncTask;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.support.HttpUtil;
import com.PriviRen.support.ServerConfig;
import com.PriviRen.support.SignatureUtil;
import com.PriviRen.support.SortOrder;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestTask extends ConnectionAsyncTask {
    /**
     * The request that created this task; its package-private fields are written here on failure.
     */
    final ApiRequest2 owner;

    RequestTask(ApiRequest2 apiRequest) {
        this.owner = apiRequest;
    }

    @Override
    public final void onResultEmpty() {
        this.owner.showError();
    }

    @Override
    public final void onResult(Object content) {
        try {
            // content is cast to String, so it must arrive as the reply body text.
            JSONObject jsonObject = new JSONObject((String) content);
            Iterator it = jsonObject.keys();
            // The payload sits under one outer key and only the first key returned is unwrapped;
            // e.g. {"r":{"result":"0"}} becomes {"result":"0"}.
            if (it.hasNext()) {
                jsonObject = jsonObject.getJSONObject(it.next()
                        .toString()
                        .toString());
            }
            if (jsonObject.get("result")
                    .toString()
                    .equals("0")) {
                this.owner.handleResult(jsonObject);
                return;
            }
            // Failure path. The dialog is closed here, and showError, reached through onResponse,
            // closes it again.
            DialogHelper.dismissLoadingDialog();
            String desc = null;
            it = jsonObject.keys();
            // Checks every key for "desc"; if there is none, desc stays null.
            while (it.hasNext()) {
                String key = it.next()
                        .toString();
                if (key.equals("desc")) {
                    desc = jsonObject.get(key.toString())
                            .toString();
                }
            }
            // The value is cast to String and parsed, e.g. "2001" becomes 2001, which
            // getErrorMessage maps when desc is absent or empty.
            this.owner.resultCode = Integer.parseInt((String) jsonObject
                    .get("result"));
            if (desc == null || desc.length() <= 0) {
                this.owner.errorDesc = this.owner.getErrorMessage(this.owner.resultCode);
            } else {
                this.owner.errorDesc = desc;
            }
            this.owner.onResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply, or one without "result", is a failure like an empty one.
            this.owner.showError();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String result = null;
        // The caller's map is changed in place: it gains whatever ApplicationAPI.putDeviceInfo
        // adds, and then "sig".
        Map<String, String> paramtersMap = (HashMap<String, String>) params[0];
        ApplicationAPI.putDeviceInfo(paramtersMap);
        Set<String> keys = paramtersMap.keySet();
        String[] sortedKeys = keys.toArray(new String[keys.size()]);
        SortOrder order = SortOrder.asc;
        // Sort the parameter names before computing the signature
        if (sortedKeys != null && sortedKeys.length != 0) {
            for (int i = 0; i < sortedKeys.length; i++) {
                for (int j = i + 1; j < sortedKeys.length; j++) {
                    boolean swap;
                    String first = sortedKeys[i];
                    String second = sortedKeys[j];
                    // A null key, which a HashMap allows once, ends up before the non-null keys.
                    // For keys {"b","a","c"}, pass i=0 swaps b and a, and the final order is a, b,
                    // c.
                    if (first == null && second == null) {
                        swap = false;
                    } else if (first == null) {
                        swap = false;
                    } else if (second == null) {
                        swap = true;
                    } else {
                        swap = first.toString()
                                .compareTo(second.toString()) > 0;
                    }
                    if (order.equals(SortOrder.desc)) {
                        swap = !swap;
                    }
                    if (swap) {
                        String temp = sortedKeys[i];
                        sortedKeys[i] = sortedKeys[j];
                        sortedKeys[j] = temp;
                    }
                }
            }
        }
        try {
            // sortedKeys is taken before "sig" is added, so sig is not part of its own input. If
            // signing throws, the request is sent without sig.
            paramtersMap.put("sig", SignatureUtil.sign(paramtersMap, sortedKeys, "YOUR_SIGN_KEY"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If opening or posting throws, result stays null and is returned as the task's
            // result.
            this.connection = HttpUtil.openConnection(new URL(ServerConfig.serviceUrl), "POST", "application/x-www-form-urlencoded;charset=UTF-8");
            result = HttpUtil.post(this.connection, ServerConfig.serviceUrl, paramtersMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
