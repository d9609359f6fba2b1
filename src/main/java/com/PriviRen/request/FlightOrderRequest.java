/*
 * Submits a flight ticket order and delivers the created order to the UI. submitOrder stores the
 * flights, cabins, passengers, contact and optional price table in fields. The three private
 * builders then read those fields to produce JSON strings for the flights, prices and passengers
 * parameters. These strings go into one parameter map with the session credentials and contact
 * details, and that map is passed to execute. handleResult parses the reply into a TicketOrder and
 * posts it to the handler.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.AirTravelInfoConfirmActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.Contact;
import com.PriviRen.model.Flight;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.PriceInfo;
import com.PriviRen.model.TicketOrder;
import com.airailways.app.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票订单请求
 * 
 */
public final class FlightOrderRequest extends ApiRequest2 {
	private AirTravelInfoConfirmActivity activity = null;
	private Flight outboundFlight = null;
	private Cabin outboundPrice = null;
	private Flight returnFlight = null;
	private Cabin returnPrice = null;
	private Object[] passengers = null;
	private Contact contact = null;
	private PriceInfo ticketPrice;

	public FlightOrderRequest(Context context) {
		super(context);
		// The context must be an AirTravelInfoConfirmActivity; any other Context makes this cast
		// throw ClassCastException at construction.
		this.activity = (AirTravelInfoConfirmActivity) context;
	}

	/**
	 * Builds one flight segment object from a flight and its chosen cabin; it returns null if any
	 * put throws JSONException.
	 */
	private static JSONObject buildFlightJson(Flight flight, Cabin price) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("carrier", flight.getCarrier());
			json.put("flight_no", flight.getFlightNo());
			json.put("from_city", flight.getOrigin().cityCode);
			json.put("arrive_city", flight.getDestination().cityCode);
			json.put("mileage", flight.getMileage());
			json.put("class_code", price.getCode());
			json.put("y_price", flight.getYPrice());
			// The cabin fare is sent as a string here, while the tax fields are passed through as
			// the cabin returns them.
			json.put("class_price", String.valueOf(price.getFare()));
			json.put("fuel_sur_tax", price.getFuelSurtax());
			json.put("airport_tax", price.getAirportTax());
			json.put("departure_date", flight.getDate());
			json.put("departure_time", flight.getDepartureTime());
			json.put("arrival_date", flight.getDate());
			json.put("arrival_time", flight.getArrivalTime());
			json.put("aircraft", flight.getAircraft());
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

	/**
	 * Combines the outbound and return legs into one round-trip price entry. The sums are computed
	 * before the price check, even when a price table is given, so both flights and both cabins
	 * must be non-null. Their numeric strings must also parse: a non-numeric one throws
	 * NumberFormatException, which the JSONException catch does not handle.
	 */
	private static JSONObject buildPriceJson(Flight outboundFlight,
			Flight returnFlight, Cabin outboundPrice, Cabin returnPrice,
			PriceInfo price) {
		JSONObject json = null;
		try {
			// Example: Y prices "1000" and "800" parse and add to 1800.0, giving the string
			// "1800.0".
			String yprice = String
					.valueOf(Double.parseDouble(outboundFlight.getYPrice())
							+ Double.parseDouble(returnFlight.getYPrice()));
			String fare = String.valueOf(outboundPrice.getFare()
					+ returnPrice.getFare());
			String taxamount = String.valueOf(Double
					.parseDouble(outboundPrice.getTaxAmount())
					+ Double.parseDouble(returnPrice.getTaxAmount()));
			String fuelsurtax = String.valueOf(Double
					.parseDouble(outboundPrice.getFuelSurtax())
					+ Double.parseDouble(returnPrice.getFuelSurtax()));
			String airporttax = String.valueOf(Double
					.parseDouble(outboundPrice.getAirportTax())
					+ Double.parseDouble(returnPrice.getAirportTax()));
			String saleprice = String.valueOf(Double.parseDouble(outboundPrice.getSalePrice())
					+Double.parseDouble(returnPrice.getSalePrice()));
			
			json = new JSONObject();
			// With a downloaded price table, the fare and tax fields come from the table, while
			// yprice still uses the summed Y price of both legs.
			if (price != null) {
				// 使用下载的价格表计算
				json.put("priceid", price.getPriceId());
				json.put("ticketoffice", price.getTicketOffice());
				json.put("psgtype", price.getPsgType());
				json.put("yprice", yprice);
				json.put("fare", price.getFare());
				json.put("saleprice", price.getSalePrice());
				json.put("taxamount", price.getTaxAmount());
				json.put("fuelsurtax", price.getFuelSurtax());
				json.put("airporttax", price.getAirportTax());
			} else {
				// 直接按航班数据计算
				json.put("priceid", outboundPrice.getPriceId());
				json.put("ticketoffice", outboundPrice.getTicketOffice());
				json.put("psgtype", outboundPrice.getPsgType());
				json.put("yprice", yprice);
				json.put("fare", fare);
				json.put("saleprice", saleprice);
				json.put("taxamount", taxamount);
				json.put("fuelsurtax", fuelsurtax);
				json.put("airporttax", airporttax);
			}
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

	/**
	 * Builds a one-way price entry copied straight from the outbound cabin; the fare is turned
	 * into a string and yprice is taken from the flight.
	 */
	private static JSONObject buildSinglePriceJson(Flight outboundFlight, Cabin outboundPrice) {
		JSONObject json = null;
		try {
			json = new JSONObject();			
			json.put("priceid", outboundPrice.getPriceId());
			json.put("ticketoffice", outboundPrice.getTicketOffice());
			json.put("psgtype", outboundPrice.getPsgType());
			json.put("yprice", outboundFlight.getYPrice());
			json.put("fare", String.valueOf(outboundPrice.getFare()));
			json.put("taxamount", outboundPrice.getTaxAmount());
			json.put("fuelsurtax", outboundPrice.getFuelSurtax());
			json.put("airporttax", outboundPrice.getAirportTax());
			json.put("saleprice", outboundPrice.getSalePrice());
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

	/**
	 * Wraps the outbound segment, plus the return segment when returnFlight is set, in a flight
	 * array; if JSON building fails it calls showError and returns null.
	 */
	private String buildFlightsJson() {
		JSONObject json = null;
		String result = null;
		try {
			JSONArray array = new JSONArray();
			array.put(buildFlightJson(outboundFlight, outboundPrice));
			if (returnFlight != null) {
				array.put(buildFlightJson(returnFlight, returnPrice));
			}
			json = new JSONObject();
			json.put("flight", array);
			result = json.toString();
		} catch (JSONException e) {
			showError();
		}
		return result;
	}

	/**
	 * Chooses the one-way or round-trip price builder by whether returnFlight is null, and wraps
	 * the single resulting entry in a price array.
	 */
	private String buildPricesJson() {
		JSONObject json = null;
		String result = null;
		try {
			JSONArray array = new JSONArray();
			if(returnFlight == null){
				//单程
				array.put(buildSinglePriceJson(outboundFlight,outboundPrice));
			}else{
				array.put(buildPriceJson(outboundFlight,returnFlight,outboundPrice,returnPrice,ticketPrice));
			}
			json = new JSONObject();
			json.put("price", array);
			result = json.toString();
		} catch (JSONException e) {
			showError();
		}
		return result;
	}

	/**
	 * Each element of passengers must be a Passenger2, or the cast throws; a null array throws,
	 * and an empty one yields an empty passenger list.
	 */
	private String buildPassengersJson() {
		JSONObject json = null;
		String result = null;
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < passengers.length; i++) {
				Passenger2 passenger = (Passenger2) passengers[i];
				JSONObject passengerJson = new JSONObject();
				
				passengerJson.put("name", passenger.getName());
				// card_type is looked up by the identity type's enum ordinal in a string array
				// resource, so the array must list its values in the same order as the enum; an
				// ordinal past the array's end throws ArrayIndexOutOfBoundsException.
				passengerJson.put("card_type", ApplicationAPI.getContext().getResources().getStringArray(R.array.air_credntial_type_value)[passenger.getIdentityType().ordinal()]);
				passengerJson.put("card_no", passenger.getIdentityCard());
				
				array.put(passengerJson);
			}
			json = new JSONObject();
			json.put("passenger", array);
			result = json.toString();
		} catch (JSONException e) {
			showError();
		}
		return result;
	}

	public final void submitOrder(Flight outboundFlight, Cabin outboundPrice,
			Flight returnFlight, Cabin returnPrice, Object[] passengers,
			Contact contact, PriceInfo price) throws NetworkException {
		// Fields are set before the builders run, because the builders read these fields instead
		// of taking parameters. contact must be non-null, since its getters are called directly
		// below.
		this.outboundFlight = outboundFlight;
		this.outboundPrice = outboundPrice;
		this.returnFlight = returnFlight;
		this.returnPrice = returnPrice;
		this.passengers = passengers;
		this.contact = contact;
		this.ticketPrice = price;
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("method", "flight.order");
		data.put("username", ApplicationAPI.getSession().logName);
		data.put("password", ApplicationAPI.getSession().note);
		data.put("customer_no", ApplicationAPI.getSession().customerNo);
		data.put("send_tkt_depid", ApplicationAPI.getSession().depId);
		data.put("flights", buildFlightsJson());
		data.put("prices", buildPricesJson());
		data.put("passengers", buildPassengersJson());

		data.put("linker_name", contact.getName());
		data.put("zip", contact.getPostCode());
		data.put("address", contact.getAddress());
		data.put("telephone", contact.getTelephone());
		data.put("mobile_phone", contact.getPhone());
		data.put("linker_email", contact.getEmail());
		// The invoice send type is mapped the same way as card_type: the send type's ordinal
		// indexes the send_type_value array.
		data.put(
				"invoices_send_type",
				ApplicationAPI.getContext().getResources().getStringArray(
						R.array.send_type_value)[contact.getSendType()
						.ordinal()]);
		data.put("remark", contact.getRemark());
		execute(data);
	}

	/**
	 * Expects a JSONObject response. handler must already be set, because it is used here without
	 * a null check; the message has what 1 and carries the order under the key ORDER.
	 */
	@Override
	final void handleResult(Object response) {
		TicketOrder order = new TicketOrder();
		order.fromJson((JSONObject) response);

		Message msg = new Message();
		Bundle bund = new Bundle();
		bund.putSerializable("ORDER", order);
		msg.setData(bund);
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
