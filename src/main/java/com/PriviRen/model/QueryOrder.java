/*
 * Summarises one order from a query reply: sub-order number, order and payment status, contact
 * name, phone, address, postcode, send type, remark and ticket numbers. parseJson fills every
 * field from JSON key suffixes. Only some fields have getters; the rest are reachable only through
 * serialization.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryOrder implements Serializable {
	
	private static final long typeId = "com.airailways.types.QueryOrder".hashCode();
	
	private String subsOrderNo;
	private String orderSt;
	private String linker;
	private String telephone;
	private String paymentSt;
	private String address;
	private String postcode;
	private String sendType;
	private String remark;
	private String tktNos;
	
	public final String getSubsOrderNo() {
		return subsOrderNo;
	}
	/**
	 * Values stay raw strings; sendType is not converted to the SendType enum. Keys are matched by
	 * suffix and unmatched keys are skipped.
	 */
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			if (key.endsWith("subsorderno")){
				subsOrderNo = value;
			} else if (key.endsWith("linker")){
				linker = value;
			} else if (key.endsWith("address")){
				address = value;
			} else if (key.endsWith("telephone")){
				telephone = value;
			} else if (key.endsWith("postcode")){
				postcode = value;
			} else if (key.endsWith("paymentst")){
				paymentSt = value;
			} else if (key.endsWith("sendtype")){
				sendType = value;
			} else if (key.endsWith("orderst")){
				orderSt = value;
			} else if (key.endsWith("remark")){
				remark = value;
			} else if (key.endsWith("tktnos")){
				tktNos = value;
			}
		}
	}
	public final String getOrderSt() {
		return orderSt;
	}
	public final String getLinker() {
		return linker;
	}
	public final String getTelephone() {
		return telephone;
	}
	public final String getPaymentSt() {
		return paymentSt;
	}
	public final String getTktNos() {
		return tktNos;
	}

}
