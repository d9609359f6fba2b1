/*
 * Holds an order's pricing totals (balance, price, tax, insurance, fee and gain) as strings read
 * from JSON by key suffix, with getters for balanceMoney and gain only.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PriceSummary implements Serializable {

	private final static long classHash = "com.airailways.types.PriceInfo"
			.hashCode();
	private String balanceMoney;
	private String priceMoney;
	private String taxTotal;
	private String insMoney;
	private String affixFee;
	private String gain;

	public String getBalanceMoney() {
		return balanceMoney;
	}

	@SuppressWarnings("rawtypes")
	public void fromJson(JSONObject json) throws JSONException {
		Iterator it;
		it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();
			// Any key ending in a name matches, so "totalbalancemoney" fills balanceMoney.
			// Unmatched keys are skipped, and absent keys leave their fields unchanged.
			if (key.endsWith("balancemoney")) {
				this.balanceMoney = value;
			} else if (key.endsWith("pricemoney")) {
				this.priceMoney = value;
			} else if (key.endsWith("taxtotal")) {
				this.taxTotal = value;
			} else if (key.endsWith("insmoney")) {
				this.insMoney = value;
			} else if (key.endsWith("affixfee")) {
				this.affixFee = value;
			} else if (key.endsWith("gain")) {
				this.gain = value;
			}
			// Ignore
		}
	}

	/**
	 * 获取gain
	 * 
	 * @return gain gain
	 */
	public String getGain() {
		return gain;
	}
}
