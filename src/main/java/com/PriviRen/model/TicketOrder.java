/*
 * Holds a ticketing order's sub-order number, balance, pnr and today flag, filled from four
 * required JSON keys.
 */
package com.PriviRen.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TicketOrder implements Serializable{

	private final static long classHash = "com.airailways.types.TicketOrder"
			.hashCode();
	private String subsOrderNo;
	private String balanceMoney;
	private String ticketInfo;
	private String pnr;
	private boolean today;

	public String getSubsOrderNo() {
		return subsOrderNo;
	}

	public void setSubsOrderNo(String value) {
		this.subsOrderNo = value == null ? null : value.trim();
	}

	public void fromJson(JSONObject json) {
		// The keys are read in this order, and a missing one throws JSONException, which is
		// swallowed. For example, without "pnr", balanceMoney and subsOrderNo are updated, but pnr
		// and today keep their old values.
		try {
			setBalanceMoney(json.getString("balancemoney"));
			setSubsOrderNo(json.getString("subsorderno"));
			this.pnr = json.getString("pnr");
			// parseBoolean gives true only for "true" in any letter case, so "1" gives false.
			this.today = Boolean.parseBoolean(json.getString("today"));
		} catch (JSONException e) {
		}
	}

	public void setToday(boolean isToday){
		this.today = isToday;
	}

	public String getBalanceMoney() {
		return balanceMoney;
	}

	public void setBalanceMoney(String balanceMoney) {
		this.balanceMoney = balanceMoney == null ? null : balanceMoney.trim();
	}

	public String getTicketInfo() {
		return ticketInfo;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	/**
	 * 获取pnr
	 * 
	 * @return pnr pnr
	 */
	public String getPnr() {
		return pnr;
	}

	/**
	 * 获取today
	 * 
	 * @return today today
	 */
	public boolean isToday() {
		return today;
	}
}
