/*
 * Holds one fare class of a flight. Code, fare, rebate, seat and trid come from a JSON reply
 * through parseJson, while ticket office, passenger type, price id and the tax and price strings
 * arrive through trimming setters. Flight builds one Cabin per array entry and compares fares to
 * pick its cheapest cabin, relying on the -1 default to mean no fare is known.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Cabin implements Serializable {
	
	private String code;
	/**
	 * -1 means no fare is known; Flight only takes a cabin as cheapest when its fare is above 0,
	 * so -1 and 0 are both passed over.
	 */
	private int fare = -1;
	private String seat;
	private int trid;
	/**
	 * Stays 100 unless the reply carries a key ending in rebate.
	 */
	private double rebate = 100;
	private String ticketOffice;
	private String psgType;
	private String priceId;
	private String taxAmount;
	private String fuelSurtax;
	private String airportTax;
	private String salePrice;
	
	public final void setFare(int fare) {
		this.fare = fare;
	}

	/**
	 * These string setters trim surrounding whitespace and keep null as null, so values stored
	 * through them carry no padding.
	 */
	public final void setTicketOffice(String ticketOffice) {
		this.ticketOffice = (ticketOffice == null) ? null : ticketOffice.trim();
	}

	public final void setPsgType(String psgType) {
		this.psgType = (psgType == null) ? null : psgType.trim();
	}

	public final void setPriceId(String priceId) {
		this.priceId = (priceId == null) ? null : priceId.trim();
	}

	public final void setTaxAmount(String taxAmount) {
		this.taxAmount = (taxAmount == null) ? null : taxAmount.trim();
	}

	public final void setFuelSurtax(String fuelSurtax) {
		this.fuelSurtax = (fuelSurtax == null) ? null : fuelSurtax.trim();
	}

	public final void setAirportTax(String airportTax) {
		this.airportTax = (airportTax == null) ? null : airportTax.trim();
	}

	public final void setSalePrice(String salePrice) {
		this.salePrice = (salePrice == null) ? null : salePrice.trim();
	}

	/**
	 * Keys are tested by suffix in the order below, and the first match wins, so any key ending in
	 * code sets code. Integer.parseInt throws NumberFormatException on text such as "850.0", which
	 * ends the parse with earlier keys already applied.
	 */
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			if (key.endsWith("code")){
				code = value;
			} else if (key.endsWith("fare")){
				fare = Integer.parseInt(value);
			} else if (key.endsWith("rebate")){
				rebate = java.lang.Double.parseDouble(value);
			} else if (key.endsWith("seat")){
				seat = value;
			} else if (key.endsWith("trid")){
				trid = Integer.parseInt(value);
			}
		}
	}

	public final String getCode() {
		return code;
	}

	public final int getTrid() {
		return trid;
	}

	public final int getFare() {
		return fare;
	}

	public final double getRebate() {
		return rebate;
	}

	public final String getTicketOffice() {
		return ticketOffice;
	}

	public final String getPsgType() {
		return psgType;
	}

	public final String getPriceId() {
		return priceId;
	}

	public final String getTaxAmount() {
		return taxAmount;
	}

	public final String getFuelSurtax() {
		return fuelSurtax;
	}

	public final String getAirportTax() {
		return airportTax;
	}

	public final String getSalePrice() {
		return salePrice;
	}

	public final String getSeat() {
		return seat;
	}
}
