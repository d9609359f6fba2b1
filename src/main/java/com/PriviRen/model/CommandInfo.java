/*
 * Carries a route query made of a from point, an arrival point, a date and a carrier, plus a
 * free-form extra string. Values come either from the setters or from parseJson, which reads keys
 * ending in cmdfrom, cmddate, cmdarrive and cmdcarrier. The extra field is filled only through
 * setExtra.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommandInfo implements Serializable {

	private static final long typeId = "com.airailways.types.CommandInfo".hashCode();
	
	private String fromPoint;
	private String arrivePoint;
	private String date;
	private String carrier;
	private String extra;
	

	public final String getCarrier() {
		return carrier;
	}

	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * Every matching key overwrites its field, so if two keys share a suffix, the one iterated
	 * last wins; org.json does not promise a key order. Non-string values are stored as their
	 * toString text.
	 */
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			if (key.endsWith("cmdfrom")){
				fromPoint = value;
			} else if (key.endsWith("cmddate")){
				date = value;
			} else if (key.endsWith("cmdarrive")){
				arrivePoint = value;
			} else if (key.endsWith("cmdcarrier")){
				carrier = value;
			}
		}
	}
	
	public final String getFromPoint() {
		return fromPoint;
	}
	public final void setFromPoint(String fromPoint) {
		this.fromPoint = fromPoint;
	}
	public final String getArrivePoint() {
		return arrivePoint;
	}
	public final void setArrivePoint(String arrivePoint) {
		this.arrivePoint = arrivePoint;
	}
	public final String getDate() {
		return date;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final String getExtra() {
		return extra;
	}
	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
