/*
 * Models one flight parsed from a JSON reply, together with its list of Cabin fare classes and the
 * cheapest positively priced cabin among them. Origin, destination and date are set separately by
 * callers. compareTo orders flights by departure time or by cheapest fare, depending on a static
 * sort mode that is shared by every instance. Set that mode before sorting a list.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Flight implements Serializable, Comparable {
	
	private static final long typeId = "com.airailways.types.Flight".hashCode();
	
	private String carrier;
	private String carrierName;
	private String flightNo;
	private String aircraft;
	private String aircraftName;
	private String departureTime;
	private String arrivalTime;
	private String boardPointName;
	private String offPointName;
	private String yPrice;
	private String mileage;
	private String date;
	private City origin;
	private City destination;
	// A flight whose reply has no cabins section keeps this empty cabin, as with an empty section.
	private Cabin cheapestCabin = new Cabin();
	
	/**
	 * Raw list holding only Cabin objects. parseJson appends to it without clearing it, so parsing
	 * the same object twice duplicates every cabin.
	 */
	private List cabins = new ArrayList();
	
	//比较时使用的排序方式
	//0=按起飞时间 1=按价格
	private static int sortMode = 0;
	
	public static void setSortMode(int mode){
		sortMode = mode;
	}
	
	public final String getDate() {
		return date;
	}

	public final void setOrigin(City origin) {
		this.origin = origin;
	}

	public final void setDate(String date) {
		this.date = (date == null) ? null : date.trim();
	}

	@SuppressWarnings("unchecked")
	public final void parseJson(JSONObject json) throws JSONException{
		Iterator<?> it = json.keys();
		while(it.hasNext()){
			String key = it.next().toString();
			Object obj = json.get(key.toString());
			
			// The cabins value is expected to be an object with a "cabin" array; a
			// ClassCastException or JSONException is thrown otherwise.
			if (key.endsWith("cabins")){
				JSONArray array = ((JSONObject)obj).getJSONArray("cabin");
				// Resetting here gives a fare of -1, so the first cabin with a positive fare
				// always replaces it.
				cheapestCabin = new Cabin();
				for(int i = 0; i < array.length(); i++){
					Cabin cabin = new Cabin();
					cabin.parseJson(array.getJSONObject(i));
					cabins.add(cabin);
					// Trace with fares 900, 0 and 650: 900 replaces the -1 placeholder, 0 is
					// skipped because it is not above 0, and 650 is below 900 and takes its place.
					// The result is the 650 cabin.
					if ((cheapestCabin.getFare() < 0
							|| cheapestCabin.getFare() > cabin.getFare())
							&& cabin.getFare() > 0){
						cheapestCabin = cabin;
					}
				}
			} else {
				// Every other value is kept as its toString text and matched by key suffix;
				// unmatched keys are ignored.
				String value = obj.toString();
				if (key.endsWith("aircraftname")){
					aircraftName = value;
				} else if (key.endsWith("aircraft")){
					aircraft = value;
				} else if (key.endsWith("arrivaltime")){
					arrivalTime = value;
				} else if (key.endsWith("boardpointname")){
					boardPointName = value;
				} else if (key.endsWith("carrier")){
					carrier = value;
				} else if (key.endsWith("departuretime")){
					departureTime = value;
				} else if (key.endsWith("flightno")){
					flightNo = value;
				} else if (key.endsWith("mileage")){
					mileage = value;
				} else if (key.endsWith("offpointname")){
					offPointName = value;
				} else if (key.endsWith("yprice")){
					yPrice = value;
				} else if (key.endsWith("carriername")){
					carrierName = value;
				}
			}
		}
	}

	/**
	 * Linear search that returns the first cabin whose code equals the argument. It returns null
	 * for a null code or when no cabin matches.
	 */
	public final Cabin findCabin(String code){
		if (code != null){
			for(int i = 0; i < cabins.size(); i++){
				Cabin cabin = (Cabin)cabins.get(i);
				if (code.equals(cabin.getCode())){
					return cabin;
				}
			}
		}
		return null;
	}

	public final String getCarrier() {
		return carrier;
	}

	public final void setDestination(City destination) {
		this.destination = destination;
	}

	public final String getFlightNo() {
		return flightNo;
	}
	
	//起飞时间/价格的比较
	@Override
	public final int compareTo(Object o){
		Flight another = (Flight)o;
		int result = 0;
		if (sortMode == 0){
			String t1 = departureTime;
			String t2 = another.departureTime;
			
			// "HH:mm" gets ":00" appended so one pattern parses both forms. When this flight's
			// time is neither 5 nor 8 characters long, the pair counts as equal.
			if (t1.length() == 5){
				t1 = t1 + ":00";
			} else if (t1.length() != 8){
				return 0;
			}
			if (t2.length() == 5){
				t2 = t2 + ":00";
			}
			
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			try {
				Date d1 = format.parse(t1);
				Date d2 = format.parse(t2);
				// Both times parse onto the same base day, so the difference in milliseconds stays
				// below 86,400,000 and fits in an int. For example, 08:30 against 10:15:00 gives
				// -6,300,000, which puts the earlier flight first.
				result = (int)(d1.getTime() - d2.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				result = 0;
			}
		} else if (sortMode == 1){
			// A flight with no positively priced cabin keeps a fare of -1. Compared with a 650
			// fare, it yields -651, so it sorts ahead of priced flights.
			result = cheapestCabin.getFare() - another.cheapestCabin.getFare();
		}
		return result;
	}

	public final String getDepartureTime() {
		return departureTime;
	}

	public final String getArrivalTime() {
		return arrivalTime;
	}

	public final String getBoardPointName() {
		return boardPointName;
	}

	public final String getOffPointName() {
		return offPointName;
	}

	public final String getAircraftName() {
		return aircraftName;
	}

	public final String getYPrice() {
		return yPrice;
	}

	public final String getMileage() {
		return mileage;
	}

	public final List getCabins() {
		return cabins;
	}

	public final City getOrigin() {
		return origin;
	}

	public final City getDestination() {
		return destination;
	}

	public final Cabin getCheapestCabin() {
		return cheapestCabin;
	}

	public final String getCarrierName() {
		return carrierName;
	}

	public final String getAircraft() {
		return aircraft;
	}
}
