/*
 * Holds one flight leg of an order: board and off points, carrier, flight number, class code,
 * departure date and time, and arrival time. Every field is filled only by parseJson from a JSON
 * object and read back through getters, because the class has no setters.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailFlight implements Serializable {

	private static final long typeId = "com.airailways.types.OrderDetailFlight".hashCode();
	/**
	 * An instance field with a fixed value, so it is written out with every serialized object.
	 */
	public final String typeName = "OrderDetailFlight";
	
	private String boardPoint;
	private String offPoint;
	private String carrier;
	private String flightNo;
	private String classCode;
	private String departureDate;
	private String departureTime;
	private String arrivalTime;
	
	public final String getArrivalTime() {
		return arrivalTime;
	}
	/**
	 * Each value is kept as its toString text, so a number such as 830 becomes "830". Keys ending
	 * in none of the eight suffixes are ignored. A repeated suffix overwrites the earlier value.
	 */
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			String value = json.get(key.toString()).toString();
			
			if (key.endsWith("boardpoint")){
				boardPoint = value;
			} else if (key.endsWith("offpoint")){
				offPoint = value;
			} else if (key.endsWith("carrier")){
				carrier = value;
			} else if (key.endsWith("arrivaltime")){
				arrivalTime = value;
			} else if (key.endsWith("departuretime")){
				departureTime = value;
			} else if (key.endsWith("departuredate")){
				departureDate = value;
			} else if (key.endsWith("flightno")){
				flightNo = value;
			} else if (key.endsWith("classcode")){
				classCode = value;
			}
		}
	}
	
	public final String getCarrier() {
		return carrier;
	}
	public final String getFlightNo() {
		return flightNo;
	}
	public final String getDepartureTime() {
		return departureTime;
	}
	public final String getDepartureDate() {
		return departureDate;
	}
	public final String getBoardPoint() {
		return boardPoint;
	}
	public final String getOffPoint() {
		return offPoint;
	}
	public final String getClassCode() {
		return classCode;
	}
}
