/*
 * Shows a flight order for the user to confirm before it is submitted. onCreate reads the outbound
 * flight, cabin code, passengers, contact, ticket rules and price info from the Intent extras.
 * When returnState is not 1 it also reads a return leg. It resolves the cabins and rules, then
 * fills the layout with flight details, fares, rule text, one row per passenger, the contact and
 * the totals. The two expand handlers show or hide each leg's refund and change text by reading
 * the button tag, which onCreate sets to "open". Confirming passes the stored fields to
 * FlightOrderRequest, which reports back through the handler built around this activity.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.Contact;
import com.PriviRen.model.Flight;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.PriceInfo;
import com.PriviRen.model.TicketRule;
import com.PriviRen.request.FlightOrderRequest;
import com.PriviRen.support.ScreenUtil;
import com.airailways.app.R;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 订单提交
 */
public class AirTravelInfoConfirmActivity extends SubActivity {

	/**
	 * Optional price info from the "pricedetail" extra; when present it drives totalFare and the
	 * agent price line.
	 */
	private PriceInfo priceDetail;
	/**
	 * Price info from the "goPriceBundle" extra, used for the agent price line only when totalFare
	 * is 0.
	 */
	private PriceInfo agentPriceDetail;
	/**
	 * Fare plus tax from priceDetail for one passenger; it stays 0 when priceDetail is absent.
	 */
	private double totalFare;
	/**
	 * 1 means a single leg; any other value makes onCreate load the RETURN_ extras.
	 */
	private int returnState = 1;
	/**
	 * Indexed by the ordinal of a passenger's identity type, so the array order must follow the
	 * order of that enum.
	 */
	private String[] credentialTypes = null;
	private Flight departureFlight = null;
	private Cabin departureFare = null;
	private TicketRule departureTicketRule = null;
	private Flight returnFlight = null;
	private Cabin returnFare = null;
	private TicketRule returnTicketRule = null;
	/**
	 * Each element is cast to Passenger2 when rows are built, and the array length scales every
	 * displayed total.
	 */
	private Object[] passengers = null;
	private Contact contact = null;
	/**
	 * Given to each FlightOrderRequest in onButtonConfirmClick so the request can report back to
	 * this activity.
	 */
	Handler handler = new AirTravelConfirmHandler(this);


	/**
	 * 展示退票改签政策
	 * @param v
	 */
	public void OnGoExpandButton(View v){

		// The tag holds the button's next action. "open" shows the text and sets the tag to
		// "close", and "close" reverses this. Any other tag leaves everything unchanged, and a
		// view with no tag throws here.
		String btnInfo=v.getTag().toString();

		if(btnInfo.equals("open")){
			findViewById(R.id.departure_flight_additional_conditions).setVisibility(View.VISIBLE);
			// The tag, icon and label are changed on expand_button0 by id rather than on v, so
			// this handler only behaves correctly when bound to that button.
			findViewById(R.id.expand_button0).setTag("close");
			((Button)findViewById(R.id.expand_button0)).
			setCompoundDrawablesWithIntrinsicBounds(
					0, 0,
					R.drawable.icon_arrow_up,
					0);
			((Button)findViewById(R.id.expand_button0)).setText("收起退票改签政策");
		}else if(btnInfo.equals("close")){
			findViewById(R.id.departure_flight_additional_conditions).setVisibility(View.GONE);
			findViewById(R.id.expand_button0).setTag("open");
			((Button)findViewById(R.id.expand_button0)).
			setCompoundDrawablesWithIntrinsicBounds(
					0, 0,
					R.drawable.icon_arrow_down,
					0);
			((Button)findViewById(R.id.expand_button0)).setText("展开退票改签政策");
		}
	}

	/**
	 * 展示退票改签政策
	 * @param v
	 */
	public void OnReturnExpandButton(View v){

		// Mirrors OnGoExpandButton, but acts on the return leg's text view and on expand_button1.
		String btnInfo=v.getTag().toString();

		if(btnInfo.equals("open")){
			findViewById(R.id.return_flight_additional_conditions).setVisibility(View.VISIBLE);
			findViewById(R.id.expand_button1).setTag("close");
			((Button)findViewById(R.id.expand_button1)).
			setCompoundDrawablesWithIntrinsicBounds(
					0, 0,
					R.drawable.icon_arrow_up,
					0);
			((Button)findViewById(R.id.expand_button1)).setText("收起退票改签政策");
		}else if(btnInfo.equals("close")){
			findViewById(R.id.return_flight_additional_conditions).setVisibility(View.GONE);
			findViewById(R.id.expand_button1).setTag("open");
			((Button)findViewById(R.id.expand_button1)).
			setCompoundDrawablesWithIntrinsicBounds(
					0, 0,
					R.drawable.icon_arrow_down,
					0);
			((Button)findViewById(R.id.expand_button1)).setText("展开退票改签政策");
		}

	}

	/**
	 * 收到结果码 9 时将其回传并关闭页面
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==9){
			// A new empty Intent is sent back with code 9, so the screen that started this one
			// gets the same result and no data.
			this.setResult(9,new Intent());
			this.finish();
		}
	}

	public void onButtonConfirmClick(View view){

		// A new request is built on each click and filled from the fields set in onCreate.
		FlightOrderRequest flightRequest = new FlightOrderRequest(this);
		flightRequest.setHandler(handler);
		try {
			// For a single leg, returnFlight and returnFare are still null and are passed as they
			// are.
			flightRequest.submitOrder(departureFlight,departureFare,returnFlight,returnFare,passengers,contact,priceDetail);
			// The loading dialog is shown only after submitOrder returns without throwing, and the
			// dialog is given the request.
			DialogHelper.showLoadingDialog(this, flightRequest, "请等待").show();
		} catch (NetworkException e) {
			// A NetworkException from submitOrder is handled as an expired login, so the login
			// dialog is shown instead of the loading dialog.
			ApplicationAPI.showLoginExpiredDialog(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		credentialTypes = getResources().getStringArray(R.array.air_credntial_type);
		Bundle bundle = getIntent().getExtras();
		// If this extra is missing, priceDetail is null and totalFare stays 0, which later makes
		// the agent line use agentPriceDetail.
		priceDetail = (PriceInfo) bundle.getSerializable("pricedetail");
		if(priceDetail!=null){
			// Fare and tax are parsed from strings and summed with their cents. For example,
			// "1000.50" and "50.00" give 1050.5. Non-numeric text throws NumberFormatException.
			totalFare = (Double.parseDouble(priceDetail.getFare()) +
					Double.parseDouble(priceDetail.getTaxAmount()));
		}

		// goPriceBundle is read unconditionally, so a missing bundle extra throws here before the
		// layout is set.
		agentPriceDetail = (PriceInfo) getIntent().getBundleExtra("goPriceBundle").
		getSerializable("pricedetail");
		returnState = getIntent().getIntExtra("returnState", 1);
		departureFlight = (Flight) getIntent().getSerializableExtra("FLIGHT");
		String cabinCode = getIntent().getStringExtra("CABIN_CODE");
		passengers = (Object[]) getIntent().getSerializableExtra("PASSENGERS");
		contact = (Contact) getIntent().getSerializableExtra("CONTACT");
		// Rules are keyed by the id that a cabin returns from getTrid.
		HashMap<String,TicketRule> ticketRuleMap = (HashMap<String, TicketRule>) getIntent().getSerializableExtra("TICKET_RULE");
		if (departureFlight == null || cabinCode == null || passengers == null || contact == null) {
			//为空操作
		}
		// The chosen cabin is looked up by its code inside the outbound flight.
		departureFare = departureFlight.findCabin(cabinCode);
		// A trid with no entry gives a null rule, and the rule text below then falls back to the
		// placeholder string.
		departureTicketRule = ticketRuleMap.get(departureFare.getTrid());

		if (departureFare == null) {
			//为空操作
		}
		// The return leg uses its own flight and cabin extras but reads rules from the same
		// TICKET_RULE map as the outbound leg.
		if (this.returnState != 1) {
			returnFlight = (Flight) getIntent().getSerializableExtra("RETURN_FLIGHT");
			cabinCode = getIntent().getStringExtra("RETURN_CABIN_CODE");
			ticketRuleMap = (HashMap<String,TicketRule>) getIntent().getSerializableExtra("TICKET_RULE");
			if (returnFlight == null || cabinCode == null || passengers == null || contact == null) {
				//为空操作
			}
			// returnFare comes from returnFlight in the same way that departureFare comes from
			// departureFlight.
			returnFare = this.returnFlight.findCabin(cabinCode);

			returnTicketRule = ticketRuleMap.get(returnFare.getTrid());

			if (returnFare == null) {
				//为空操作
			}
		}
		// The layout must be set before any findViewById call. Both tags start as "open" so that
		// they match the condition views, which are hidden further down.
		setContentView(R.layout.air_travel_info_confirm);
		findViewById(R.id.expand_button0).setTag("open");
		findViewById(R.id.expand_button1).setTag("open");
		// This first string is replaced on every path through the if/else chain that follows.
		String departureStr = getResources().getString(R.string.air_travel_info_ticket_price_value,
				departureFare.getFare(),
				departureFare.getRebate(),
				departureFare.getCode());

		// getRebate is treated as a percentage. Values from 1 to 99 are shown in tenths, so 80
		// becomes "8.0折". 100 shows "全价" and 0 shows "特价票". The fare is formatted to two decimals
		// in every case.
		if(departureFare.getRebate() > 0 && departureFare.getRebate() < 100){

			float discount = (float) (departureFare.getRebate()/10);
			DecimalFormat df = new DecimalFormat("0.0");
			String rebate = df.format(discount);
			departureStr = getResources().getString(R.string.air_travel_info_ticket_price_value,
					String.format("%.2f", (double) departureFare.getFare()),
					rebate + "折",
					departureFare.getCode());

		}else if(departureFare.getRebate() == 100){

			departureStr = getResources().getString(R.string.air_travel_info_ticket_price_value,
					String.format("%.2f", (double) departureFare.getFare()),
					"全价",
					departureFare.getCode());
			
		}else if(departureFare.getRebate() == 0){

			departureStr = getResources().getString(R.string.air_travel_info_ticket_price_value,
					String.format("%.2f", (double) departureFare.getFare()),
					"特价票",
					departureFare.getCode());
			
		}else{
			// Rebates above 100 or below 0 get an empty label.
			departureStr = getResources().getString(R.string.air_travel_info_ticket_price_value,
					String.format("%.2f", (double) departureFare.getFare()),
					"",
					departureFare.getCode());
		}

		((TextView) findViewById(R.id.departure_flight_date)).setText(getString(R.string.air_travel_info_ticket_data,
				departureFlight.getDate()));
		((TextView) findViewById(R.id.departure_flight_no)).setText(getString(R.string.air_travel_info_departure_flight_info,
				departureFlight.getCarrier() + departureFlight.getFlightNo()));
		((TextView) findViewById(R.id.departure_flight_type)).setText(getString(R.string.air_travel_info_ticket_type,
				departureFlight.getAircraftName()));
		((TextView) findViewById(R.id.departure_flight_address)).setText(getString(R.string.air_travel_info_ticket_departure,
				departureFlight.getDepartureTime() + "   " + departureFlight.getOrigin().cityCode));
		((TextView) findViewById(R.id.departure_flight_arrival)).setText(getString(R.string.air_travel_info_ticket_arrival,
				departureFlight.getArrivalTime() + "   " + departureFlight.getDestination().cityCode));
		((TextView) findViewById(R.id.departure_flight_ticket_price)).setText(Html.fromHtml(departureStr));		
		((TextView) findViewById(R.id.departure_flight_building_fuel_price)).setText(getResources().
				getString(R.string.flight_detail_building_fuel_price,
						String.format("%.2f", Double.parseDouble(departureFare.getAirportTax())),
						String.format("%.2f", Double.parseDouble(departureFare.getFuelSurtax()))));
		// The values from getSalePrice and getTaxAmount are summed and shown with two decimals.
		// For example, 1230.6 + 50 shows as 1280.60.
		double departureTotal = Double.parseDouble(departureFare.getSalePrice()) + Double.parseDouble(departureFare.getTaxAmount());
		((TextView) findViewById(R.id.departure_flight_total_price)).setText(Html.fromHtml(getString(R.string.flight_detail_total_price,
				String.format("%.2f", departureTotal))));

		// The refund and endorsement texts each fall back to flight_detail_condition when they are
		// null or empty. With no rule at all, both use it.
		if(departureTicketRule != null){

			String endorsement=getString(R.string.flight_detail_condition);
			String refund=getString(R.string.flight_detail_condition);

			if(departureTicketRule.getEndorsement() != null && departureTicketRule.getEndorsement().length() > 0){
				endorsement = departureTicketRule.getEndorsement();
			}
			if(departureTicketRule.getRefund() != null && departureTicketRule.getRefund().length() > 0){
				refund = departureTicketRule.getRefund();
			}
			((TextView) findViewById(R.id.departure_flight_additional_conditions)).setText(getString(
					R.string.air_travel_info_condition,refund,endorsement));
		}
		else{
			((TextView) findViewById(R.id.departure_flight_additional_conditions)).setText(getString(R.string.air_travel_info_condition,
					getString(R.string.flight_detail_condition),getString(R.string.flight_detail_condition)));
		}
		((TextView) findViewById(R.id.departure_flight_additional_conditions)).setVisibility(View.GONE);

		// returnFlight is non-null only when returnState is not 1 and the RETURN_FLIGHT extra was
		// present. The title prefix marks the trip as round trip or one way.
		if(returnFlight != null){

			((TextView) findViewById(R.id.flight_info_title)).setText("往返：" + ApplicationAPI.getAirlineName(departureFlight.getCarrier()));
			// Uses the same rebate labelling rules as the outbound leg.
			String strReturn = "";
			if(returnFare.getRebate() > 0 && returnFare.getRebate() < 100){
				float discount = (float) (returnFare.getRebate()/10);
				DecimalFormat df = new DecimalFormat("0.0");
				String rebate = df.format(discount);
				strReturn = getResources().getString(R.string.air_travel_info_ticket_price_value,
						String.format("%.2f", (double) returnFare.getFare()),
						rebate + "折",
						returnFare.getCode());

			}else if(returnFare.getRebate() == 100){

				strReturn = getResources().getString(R.string.air_travel_info_ticket_price_value,
						String.format("%.2f", (double) returnFare.getFare()),
						"全价",
						returnFare.getCode());
				
			}else if(returnFare.getRebate() == 0){

				strReturn = getResources().getString(R.string.air_travel_info_ticket_price_value,
						String.format("%.2f", (double) returnFare.getFare()),
						"特价票",
						returnFare.getCode());
				
			}else{
				strReturn = getResources().getString(R.string.air_travel_info_ticket_price_value,
						String.format("%.2f", (double) returnFare.getFare()),
						"",
						returnFare.getCode());
			}

			// The return block is made visible only on this path.
			findViewById(R.id.return_flight_info).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.return_flight_date)).setText(getString(R.string.air_travel_info_ticket_data,
					returnFlight.getDate()));
			((TextView) findViewById(R.id.return_flight_no)).setText(getString(R.string.air_travel_info_return_flight_info,
					returnFlight.getCarrier() + returnFlight.getFlightNo()));
			((TextView) findViewById(R.id.return_flight_type)).setText(getString(R.string.air_travel_info_ticket_type,
					returnFlight.getAircraftName()));
			((TextView) findViewById(R.id.return_flight_address)).setText(getString(R.string.air_travel_info_ticket_departure,
					returnFlight.getDepartureTime() + "   " + returnFlight.getOrigin().cityCode));
			((TextView) findViewById(R.id.return_flight_arrival)).setText(getString(R.string.air_travel_info_ticket_arrival,
					returnFlight.getArrivalTime() + "   " + returnFlight.getDestination().cityCode));
			((TextView) findViewById(R.id.return_flight_ticket_price)).setText(Html.fromHtml(strReturn));		
			((TextView) findViewById(R.id.return_flight_building_fuel_price)).setText(getResources().
					getString(R.string.flight_detail_building_fuel_price,
							String.format("%.2f", Double.parseDouble(returnFare.getAirportTax())),
							String.format("%.2f", Double.parseDouble(returnFare.getFuelSurtax()))));
			// Sale price plus tax, shown to two decimals in the same way as the outbound total.
			double returnTotal = Double.parseDouble(returnFare.getSalePrice()) + Double.parseDouble(returnFare.getTaxAmount());
			((TextView) findViewById(R.id.return_flight_total_price)).setText(Html.fromHtml(getString(R.string.flight_detail_total_price,
					String.format("%.2f", returnTotal))));

			// Uses the same fallback rules as the outbound rule text.
			if(returnTicketRule != null){

				String endorsement=getString(R.string.flight_detail_condition);
				String refund=getString(R.string.flight_detail_condition);

				if(returnTicketRule.getEndorsement() != null && returnTicketRule.getEndorsement().length() > 0){
					endorsement = returnTicketRule.getEndorsement();
				}
				if(returnTicketRule.getRefund() != null && returnTicketRule.getRefund().length() > 0){
					refund = returnTicketRule.getRefund();				
				}
				((TextView) findViewById(R.id.return_flight_additional_conditions)).setText(getString(
						R.string.air_travel_info_condition,refund,endorsement));
			}
			else{
				((TextView) findViewById(R.id.return_flight_additional_conditions)).setText(getString(R.string.air_travel_info_condition,
						getString(R.string.flight_detail_condition),getString(R.string.flight_detail_condition)));
			}
			((TextView) findViewById(R.id.return_flight_additional_conditions)).setVisibility(View.GONE);
		}
		else{
			((TextView) findViewById(R.id.flight_info_title)).setText("单程：" + ApplicationAPI.getAirlineName(departureFlight.getCarrier()));
		}
		// Rows are added in array order, one per passenger.
		ViewGroup passengerInfo = (ViewGroup) findViewById(R.id.passengers_info);
		LayoutInflater inflater = getLayoutInflater();
		// An empty passenger array adds no rows and makes every displayed total 0.
		for(int i=0;i<passengers.length; ++i){
			Passenger2 passenger = (Passenger2) passengers[i];
			// The row is inflated with no parent, and its layout parameters are given at addView
			// instead.
			View child = inflater.inflate(R.layout.air_travel_info_confirm_passengers_info, null);
			((TextView) child.findViewById(R.id.name)).setText(passenger.getName());
			((TextView) child.findViewById(R.id.id)).setText(passenger.getIdentityCard());
			((TextView) child.findViewById(R.id.id_type)).setText(credentialTypes[passenger.getIdentityType().ordinal()] + "：");
			LinearLayout.LayoutParams lp;
			// Each row is full width, with a fixed height taken from ScreenUtil.get50DpInPixels.
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtil.get50DpInPixels());
			// setMargins takes pixels, so this is 5 px above and 5 px below each row, not 5 dp.
			lp.setMargins(0, 5, 0, 5);
			passengerInfo.addView(child,lp);
		}
		((TextView) findViewById(R.id.contact_name)).setText(contact.getName());
		((TextView) findViewById(R.id.contact_mobile)).setText(contact.getTelephone());

		// Per-passenger price across both legs before scaling by head count. For example, 1280
		// outbound plus 900 return is 2180, times 2 passengers is 4360.
		Double totalPrice = Double.parseDouble(departureFare.getSalePrice()) + Double.parseDouble(departureFare.getTaxAmount());

		// The return leg's sale price and tax are added only when a return cabin was resolved.
		if (returnFare != null) {
			totalPrice = totalPrice + Double.parseDouble(returnFare.getSalePrice()) + Double.parseDouble(returnFare.getTaxAmount());
		}
		// The combined price is multiplied by the passenger count.
		double total = totalPrice*passengers.length;
		String message = "" + total;
		// totalFare stays 0 when no pricedetail extra was passed (or fare plus tax is 0), and
		// then the agent figures come from goPriceBundle instead of priceDetail.
		if(totalFare == 0){
			((TextView) findViewById(R.id.agent_price)).setText(Html.fromHtml("机票总价：" + "<font color=\"#ff6600\">" + String.format("%.2f", total) + "</font>"+" 元<br>代理价格：" + "<font color=\"#58840f\">"+
					String.format("%.2f", (double)(agentPriceDetail.computeTotal()*passengers.length))+"</font> 元(返"+agentPriceDetail.getAgentComm()+"%)"));
		}else{
			((TextView) findViewById(R.id.agent_price)).setText(Html.fromHtml("机票总价：" + "<font color=\"#ff6600\">" + String.format("%.2f", (double)(totalFare*passengers.length)) + "</font>"+" 元<br>代理价格\n：" + "<font color=\"#58840f\">"
					+ String.format("%.2f", (double)(priceDetail.computeTotal()*passengers.length))+"</font> 元(返"+priceDetail.getAgentComm()+"%)"));
		}  
	}

	/**
	 * These lifecycle overrides only call the superclass and hold no state of their own.
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

}
