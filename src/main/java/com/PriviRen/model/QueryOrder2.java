/*
 * Holds one result of an order query (number, flight date, board and off points, price, status,
 * type and pnr), read from JSON by key suffix and exposed through getters.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryOrder2 implements Serializable {

	private final static long classHash = "com.airailways.types.QueryOrder"
			.hashCode();

	private String orderNo;
	private String fltDate;
	private String boardPoint;
	private String offPoint;
	private String priceMoney;
	private String orderSt;
	private String type;
	private String pnr;

	/**
	 * Accessor for property: orderNo
	 * 
	 * @return Value of Property: orderNo
	 */
	public String getOrderNo() {
		return (orderNo);
	}

	public void fromJson(JSONObject json) throws JSONException {

		@SuppressWarnings("rawtypes")
		Iterator it = json.keys();
		String key;
		String value;

		// Keys must be lowercase. Absent keys leave earlier values in place, and a JSON null
		// arrives as the string "null".
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();
			// Checks run in order and the first suffix match wins, so a key such as "subsorderno"
			// fills orderNo. Any key ending in "type", such as "psgtype", lands in type.
			if (key.endsWith("orderno")) {
				orderNo = value;
			} else if (key.endsWith("fltdate")) {
				fltDate = value;
			} else if (key.endsWith("boardpoint")) {
				boardPoint = value;
			} else if (key.endsWith("offpoint")) {
				offPoint = value;
			} else if (key.endsWith("pricemoney")) {
				priceMoney = value;
			} else if (key.endsWith("orderst")) {
				orderSt = value;
			} else if (key.endsWith("type")) {
				type = value;
			} else if (key.endsWith("pnr")) {
				pnr = value;
			}
			// Ignore
		}
	}

	/**
	 * 获取fltDate
	 * 
	 * @return fltDate fltDate
	 */
	public String getFltDate() {
		return fltDate;
	}

	/**
	 * 获取orderSt
	 * 
	 * @return orderSt orderSt
	 */
	public String getOrderSt() {
		return orderSt;
	}

	public String getBoardPoint() {
		return boardPoint;
	}

	public String getOffPoint() {
		return offPoint;
	}

	public String getPriceMoney() {
		return priceMoney;
	}

	/**
	 * 获取type
	 * 
	 * @return type type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 获取pnr
	 * 
	 * @return pnr pnr
	 */
	public String getPnr() {
		return pnr;
	}

}
