/*
 * Holds a ticket rule's id together with its refund and endorsement fees, read from JSON by key
 * suffix.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TicketRule 客票规则
 *
 */
public final class TicketRule implements Serializable {
	private final static long classHash = "com.airailways.types.TicketRule"
			.hashCode();

	private int trid;
	/**
	 * 退票手续费
	 */
	private String refund;
	/**
	 * 签转手续费
	 */
	private String endorsement;

	public TicketRule() {
	}

	public int getTrid() {
		return this.trid;
	}

	@SuppressWarnings("rawtypes")
	public void fromJson(JSONObject json) throws JSONException {
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			if (key.endsWith("trid")) {
				// A non-integer trid throws NumberFormatException, and fields assigned earlier in
				// the loop stay changed. When several keys end in "refund" or "endorsement", the
				// last one visited overwrites the field.
				this.trid = Integer.parseInt(value);
			} else if (key.endsWith("endorsement")) {
				this.endorsement = value;
			} else if (key.endsWith("refund")) {
				this.refund = value;
			}
		}
	}

	public String getRefund() {
		return this.refund;
	}

	public String getEndorsement() {
		return this.endorsement;
	}
}
