/*
 * Holds one fare quote as strings read from JSON by key suffix and computes an integer total from
 * four of them. The fields come only from fromJson, so computeTotal must run after fromJson has
 * filled fare, agentComm, fuelSurtax and airportTax. Its result is also kept in total.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PriceInfo implements Serializable {

	private final static long classHash = "com.airailways.types.PriceInfo"
			.hashCode();

	private String airline;
	private String psgCount;
	private String fare;
	private String fuelSurtax;
	private String airportTax;
	private String salePrice;
	private String priceId;
	private String psgType;
	private String taxAmount;
	private String ticketOffice;
	private String agentComm;
	private int total;
	private String pnr;

	public PriceInfo() {
	}

	public String getFare() {
		return fare;
	}

	public void fromJson(JSONObject json) throws JSONException {

		@SuppressWarnings("rawtypes")
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			// The first matching suffix wins, so the order of these checks decides which field a
			// key lands in.
			if (key.endsWith("airline")) {
				airline = value;
			} else if (key.endsWith("psgcount")) {
				psgCount = value;
			} else if (key.endsWith("fare")) {
				fare = value;
			} else if (key.endsWith("fuelsurtax")) {
				fuelSurtax = value;
			} else if (key.endsWith("airporttax")) {
				airportTax = value;
			} else if (key.endsWith("saleprice")) {
				salePrice = value;
			} else if (key.endsWith("priceid")) {
				// These four fields are trimmed; the other fields keep any surrounding spaces.
				priceId = value == null ? null : value.trim();
			} else if (key.endsWith("psgtype")) {
				psgType = value == null ? null : value.trim();
			} else if (key.endsWith("taxamount")) {
				taxAmount = value == null ? null : value.trim();
			} else if (key.endsWith("ticketoffice")) {
				ticketOffice = value == null ? null : value.trim();
			} else if (key.endsWith("agentcomm")) {
				agentComm = value;
			} else if (key.endsWith("pnr")) {
				pnr = value;
			}

		}
	}

	public String getFuelSurtax() {
		return fuelSurtax;
	}

	public String getAirportTax() {
		return airportTax;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getPriceId() {
		return priceId;
	}

	public String getPsgType() {
		return psgType;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public String getTicketOffice() {
		return ticketOffice;
	}

	public String getAgentComm() {
		return agentComm;
	}
	
	/**
	 * agentComm is a percentage. For example, fare "1230", agentComm "3", fuelSurtax "60" and
	 * airportTax "50" give a commission of 0.03 × 1230 = 36.9, cut to 36, then 1230 − 36 + 60 + 50
	 * = 1304. A missing field throws NullPointerException, and non-numeric text throws
	 * NumberFormatException.
	 */
	public int computeTotal(){
		double commision = 0.01 * Double.parseDouble(this.agentComm);
		double fare = Double.parseDouble(this.fare);
		
		double fuel = Double.parseDouble(this.fuelSurtax);
		double tax = Double.parseDouble(this.airportTax);
		
		// fare minus truncated commission, plus taxes, truncated once at the end
		this.total = (int)(fare - (int)(commision * fare) + fuel + tax);
		return this.total;
	}

	public String getPnr() {
		return pnr;
	}
	
}
