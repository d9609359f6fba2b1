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

/**
 * Sends one signed form POST and passes the parsed reply back to the request that created it.
 */
final class RequestTask extends ConnectionAsyncTask {
    final ApiRequest2 owner;

    RequestTask(ApiRequest2 apiRequest) {
        this.owner = apiRequest;
    }

    /**
     * An empty reply is handled as a failure through the owner's showError.
     */
    @Override
    public final void onResultEmpty() {
        this.owner.showError();
    }

    /**
     * The reply is wrapped in one outer object and only the value of its first key is read, e.g.
     * {"x":{"result":"0"}} yields {"result":"0"}. With no keys, the outer object itself is used.
     */
    @Override
    public final void onResult(Object content) {
        try {
            JSONObject jsonObject = new JSONObject((String) content);
            Iterator it = jsonObject.keys();
            if (it.hasNext()) {
                jsonObject = jsonObject.getJSONObject(it.next()
                        .toString()
                        .toString());
            }
            // Only "0" counts as success. In that case handleResult runs and onResponse does not.
            if (jsonObject.get("result")
                    .toString()
                    .equals("0")) {
                this.owner.handleResult(jsonObject);
                return;
            }
            DialogHelper.dismissLoadingDialog();
            String _error = null;
            it = jsonObject.keys();
            while (it.hasNext()) {
                String _key = it.next()
                        .toString();
                if (_key.equals("desc")) {
                    _error = jsonObject.get(_key.toString())
                            .toString();
                }
            }
            // The cast requires "result" to be sent as a JSON string, not a number.
            this.owner.resultCode = Integer.parseInt((String) jsonObject
                    .get("result"));
            // A missing or empty "desc" falls back to the code table, so getErrorMessage overrides
            // apply only then.
            if (_error == null || _error.length() <= 0) {
                this.owner.errorDesc = this.owner.getErrorMessage(this.owner.resultCode);
            } else {
                this.owner.errorDesc = _error;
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
        // Device info is added before signing, so those fields are covered by sig.
        Map<String, String> paramtersMap = (HashMap<String, String>) params[0];
        ApplicationAPI.putDeviceInfo(paramtersMap);
        Set<String> keys = paramtersMap.keySet();
        String[] keyValues = keys.toArray(new String[keys.size()]);
        SortOrder order = SortOrder.asc;
        // Sort the parameter names before computing the signature
        if (keyValues != null && keyValues.length != 0) {
            for (int i = 0; i < keyValues.length; i++) {
                for (int j = i + 1; j < keyValues.length; j++) {
                    boolean swap;
                    String strCmp1 = keyValues[i];
                    String strCmp2 = keyValues[j];
                    // Null keys sort before all others. The order is always asc here, so the desc
                    // flip never runs.
                    if (strCmp1 == null && strCmp2 == null) {
                        swap = false;
                    } else if (strCmp1 == null) {
                        swap = false;
                    } else if (strCmp2 == null) {
                        swap = true;
                    } else {
                        swap = strCmp1.toString()
                                .compareTo(strCmp2.toString()) > 0;
                    }
                    if (order.equals(SortOrder.desc)) {
                        swap = !swap;
                    }
                    if (swap) {
                        String temp = keyValues[i];
                        keyValues[i] = keyValues[j];
                        keyValues[j] = temp;
                    }
                }
            }
        }
        try {
            // keyValues is taken before "sig" is added, so sig is not part of its own input. If
            // signing throws, the request is sent without sig.
            paramtersMap.put("sig", SignatureUtil.sign(paramtersMap, keyValues, "YOUR_SIGN_KEY"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.connection = HttpUtil.openConnection(new URL(ServerConfig.serviceUrl), "POST", "application/x-www-form-urlencoded;charset=UTF-8");
            result = HttpUtil.post(this.connection, ServerConfig.serviceUrl, paramtersMap);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }
}
