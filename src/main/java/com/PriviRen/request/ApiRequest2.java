/*
 * Base for requests whose replies carry a "result" code. execute hands the parameter map to a new
 * RequestTask. That task calls handleResult when the result is "0". Otherwise it stores resultCode
 * and errorDesc and calls onResponse, which shows the error. getErrorMessage turns a server code
 * into a localized string when the reply has no "desc", and showError closes the loading dialog,
 * then toasts errorDesc or falls back to errorMessage. Subclasses that override showError call
 * super first to keep that behaviour.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.airailways.app.R;

public abstract class ApiRequest2 extends ApiRequest {
    /**
     * Stays -1 until RequestTask parses the "result" of a failed reply into it; a successful reply
     * leaves it unchanged.
     */
    protected int resultCode = -1;
    /**
     * Package-private so RequestTask can fill it with the reply's "desc" or with the mapped code
     * text; when non-empty it is shown instead of errorMessage.
     */
    String errorDesc;
    /**
     * Fallback toast text: the connection-failure string from resources unless setErrorMessage
     * replaced it. Used only when errorDesc is null or empty.
     */
    private String errorMessage;

    public ApiRequest2(Context context) {
        super(context);
        this.errorMessage = context.getString(R.string.http_cnnection_fail_erro1);
    }

    /**
     * RequestTask calls this only when a failed reply has no non-empty "desc", and subclasses may
     * override it for single codes. Some codes share a resource: 7002 and 10101 both return the
     * code7002 string. Any unlisted code, say 42, falls to the default code1 string.
     */
    String getErrorMessage(int code) {
        switch (code) {
            case 2001:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2001);
            case 2003:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2003);
            case 2004:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2004);
            case 2005:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2005);
            case 2010:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2010);
            case 2011:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2011);
            case 2012:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2012);
            case 2013:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2013);
            case 2020:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2020);
            case 2021:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2021);
            case 2022:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2022);
            case 2023:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code2023);
            case 3001:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code3001);
            case 3002:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code3002);
            case 3003:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code3003);
            case 7001:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7001);
            case 7002:
            case 10101:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7002);
            case 7003:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7003);
            case 7021:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7021);
            case 7022:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7022);
            case 7051:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7051);
            case 7052:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7052);
            case 7053:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7053);
            case 7201:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7201);
            case 7202:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7202);
            case 7203:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7203);
            case 7204:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7204);
            case 7401:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7401);
            case 7402:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7402);
            case 9901:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code9901);
            case 9902:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code9902);
            case 9903:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code9903);
            case 10102:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code10102);
            case 10103:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code10103);
            case 10104:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code10104);
            case 10105:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code10105);
            // The 50xxx codes map to resources with short suffixes rather than ones named after
            // the code, e.g. 50101 gives code3 and 50505 gives code14.
            case 50101:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code3);
            case 50102:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code4);
            case 50103:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code5);
            case 50104:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code6);
            case 50105:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code7);
            case 50106:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code8);
            case 50107:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code9);
            case 50108:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code10);
            case 50110:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code11);
            case 50111:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code12);
            case 50112:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code13);
            case 50201:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code50201);
            case 50505:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code14);
            case 50506:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code15);
            case 50507:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code16);
            case 50510:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code17);
            default:
                return this.context.getString(R.string.http_cnnection_succeed_erro_code1);
        }
    }

    /**
     * Cancels the task from an earlier execute, if there is one, passing true so a running
     * background call may be interrupted; no new task is started here.
     */
    @Override
    public void start() {
        if (this.api != null) {
            this.api.cancel(true);
        }
    }

    /**
     * RequestTask calls this after a result other than "0", with errorDesc already set; the
     * response object itself is not read.
     */
    void onResponse(Object response) {
        showError();
    }

    /**
     * The replacement text only shows when errorDesc is empty, for instance when the task reports
     * an empty result and calls showError directly.
     */
    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The loading dialog is dismissed first, so it closes even when both texts are empty and no
     * toast appears.
     */
    void showError() {
        DialogHelper.dismissLoadingDialog();
        if (this.errorDesc != null && this.errorDesc.length() > 0) {
            ToastUtils.showToast(this.context, this.errorDesc);
        } else if (this.errorMessage != null && this.errorMessage.length() > 0) {
            ToastUtils.showToast(this.context, this.errorMessage);
        }
    }

    /**
     * Builds a new RequestTask on every call, since one AsyncTask instance can run only once.
     * params[0] must be the HashMap of request parameters that RequestTask casts and signs.
     */
    @Override
    public final void execute(Object... params) {
        this.api = new RequestTask(this);
        this.api.execute(params);
    }

    /**
     * Receives the unwrapped inner reply, a JSONObject, when its "result" is "0"; called from
     * RequestTask.onResult after the background work is done.
     */
    abstract void handleResult(Object obj);
}
