/*
 * Holds the fields of a payment request read from JSON, each chosen by the key's suffix. Keys with
 * other endings are ignored, and absent keys leave the fields unchanged.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取原始支付请求
 * 
 */
public final class PaymentRequest implements Serializable {

	public String apiName;
	public String apiVersion;
	public String merchParam;
	public String merchNo;
	public String merchUrl;
	public String orderNo;
	public String platformId;
	public String signMsg;
	public String tradeDate;
	public String tradeSummary;

	public PaymentRequest() {
	}

	@SuppressWarnings("rawtypes")
	public final void fromJson(JSONObject json) throws JSONException {
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			// Any key ending in a name counts, so "suborderno" fills orderNo. If two keys share a
			// suffix, the one the iterator visits last wins, and org.json gives no fixed order.
			// Keys must be lowercase.
			if (key.endsWith("apiname")) {
				apiName = value;
			} else if (key.endsWith("apiversion")) {
				apiVersion = value;
			} else if (key.endsWith("merchparam")) {
				merchParam = value;
			} else if (key.endsWith("merchno")) {
				merchNo = value;
			} else if (key.endsWith("merchurl")) {
				merchUrl = value;
			} else if (key.endsWith("orderno")) {
				orderNo = value;
			} else if (key.endsWith("platformid")) {
				platformId = value;
			} else if (key.endsWith("signmsg")) {
				signMsg = value;
			} else if (key.endsWith("tradedate")) {
				tradeDate = value;
			} else if (key.endsWith("tradesummary")) {
				tradeSummary = value;
			}

		}
	}

}
