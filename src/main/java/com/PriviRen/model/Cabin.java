package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Cabin implements Serializable {
	
	private String code;
	private int fare = -1;
	private String seat;
	private int trid;
	private double rebate = 100;
	private String carrier;
	private String flightNo;
	private String aircraft;
	private String departureTime;
	private String arrivalTime;
	private String boardPoint;
	private String offPoint;
	
	public final void setFare(int fare) {
		this.fare = fare;
	}

	public final void setCarrier(String carrier) {
		this.carrier = (carrier == null) ? null : carrier.trim();
	}

	public final void setFlightNo(String flightNo) {
		this.flightNo = (flightNo == null) ? null : flightNo.trim();
	}

	public final void setAircraft(String aircraft) {
		this.aircraft = (aircraft == null) ? null : aircraft.trim();
	}

	public final void setDepartureTime(String departureTime) {
		this.departureTime = (departureTime == null) ? null : departureTime.trim();
	}

	public final void setArrivalTime(String arrivalTime) {
		this.arrivalTime = (arrivalTime == null) ? null : arrivalTime.trim();
	}

	public final void setBoardPoint(String boardPoint) {
		this.boardPoint = (boardPoint == null) ? null : boardPoint.trim();
	}

	public final void setOffPoint(String offPoint) {
		this.offPoint = (offPoint == null) ? null : offPoint.trim();
	}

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

	public final String getCarrier() {
		return carrier;
	}

	public final String getFlightNo() {
		return flightNo;
	}

	public final String getAircraft() {
		return aircraft;
	}

	public final String getDepartureTime() {
		return departureTime;
	}

	public final String getArrivalTime() {
		return arrivalTime;
	}

	public final String getBoardPoint() {
		return boardPoint;
	}

	public final String getOffPoint() {
		return offPoint;
	}

	public final String getSeat() {
		return seat;
	}
}
