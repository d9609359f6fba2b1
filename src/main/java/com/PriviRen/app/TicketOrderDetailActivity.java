/*
 * Shows one flight ticket order: onCreate asks the server for it by order number, by PNR, or by
 * both, and onOrderResponse turns the JSON reply into model objects that bindOrderDetail writes
 * into the layout. bindOrderDetail also stores the sub-order number, PNR and balance from the
 * reply in fields, so cancelOrder and payClick act on the order as last bound rather than on the
 * launch extras. Buttons call cancelOrderClick, payClick and refundClick, and result codes 6 and 9
 * go back to the caller when a cancel succeeds or a child screen ends with 9.
 */
package com.PriviRen.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PriviRen.apis.AirportCities;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.AppUtils;
import com.PriviRen.apis.CredentialTypes;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.settings.UserSettings;
import com.PriviRen.model.City;
import com.PriviRen.model.OrderDetailFlight;
import com.PriviRen.model.Passenger;
import com.PriviRen.model.PriceInfo;
import com.PriviRen.model.PriceSummary;
import com.PriviRen.model.QueryOrder;
import com.PriviRen.model.TicketOrder;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.TicketOrderDetailCallback;
import com.PriviRen.request.TicketOrderDetailRequest;
import com.PriviRen.support.ScreenUtil;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderDetailActivity extends SubActivity{
	public final String TAG = "TicketOrderDetailActivity";
	LayoutInflater inflater = null;
	Resources resources = null;
	UserSettings userSettings = null;
	private String orderNo = null;
    private String pnr = null;
	/**
	 * Set from the reply's today string; Boolean.parseBoolean gives true only for "true" in any
	 * letter case, and the field stays false until a reply is parsed.
	 */
	private boolean today;
	/**
	 * Balance money string from the last bound reply; null until then, and payClick passes it on
	 * as is.
	 */
	private String balance = null;
    private TicketOrder payOrder;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_order_detail);
		
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = getResources();
		userSettings = UserSettings.getInstance();
		Intent intent = getIntent();
		if(intent != null){
			orderNo = intent.getStringExtra("order_no");
            pnr = intent.getStringExtra("pnr");
		}
		
		try{
			// Both lookups run when both extras are present; each shows its own loading dialog,
			// and the reply that arrives last mostly decides what stays on screen.
			if (orderNo != null && orderNo.length() > 0) {
                if (orderNo != null && orderNo.length() != 0) {
                    ApiRequest request = new TicketOrderDetailCallback(this);
                    Map params = new HashMap();
                    params.put("method", "flight.order.get");
                    params.put("username", ApplicationAPI.getSession().logName);
                    params.put("password", ApplicationAPI.getSession().note);
                    params.put("order_no", orderNo);
                    DialogHelper.showLoadingDialog(this, request, R.string.ticket_order_detail_loading).show();
                    request.execute(params);
                }
            }
            if(pnr!=null&&pnr.length()>0){
                String pnrData = pnr;
                if (pnrData != null && pnrData.length() != 0) {
                    ApiRequest request = new TicketOrderDetailCallback(this);
                    Map params = new HashMap();
                    params.put("method", "flight.order.pnr");
                    params.put("username", ApplicationAPI.getSession().logName);
                    params.put("password", ApplicationAPI.getSession().note);
                    params.put("pnr", pnrData);
                    params.put("customerno", ApplicationAPI.getSession().customerNo);
                    DialogHelper.showLoadingDialog(this, request,R.string.ticket_order_detail_loading).show();
                    request.execute(params);
                }
            }
		}catch(NetworkException e){
			// A NetworkException from getSession ends the whole block, so if it comes during the
			// order-number lookup the PNR lookup is not sent either.
			ApplicationAPI.showLoginExpiredDialog(this);
		}
	}
	
	/**
	 * Expects result to be a JSONObject holding the priceinfo, pricedetails, flights, passengers
	 * and orderinfo objects plus the enablepayment and today strings. Any missing key throws
	 * JSONException, which is only printed, so the loading dialog closes but the screen keeps what
	 * it showed before.
	 */
	public final void onOrderResponse(Object result){
		DialogHelper.dismissLoadingDialog();
		JSONObject priceobject = null;
		JSONObject pricedetailsobject = null;
		JSONObject flightsobject = null;
		JSONObject passengersobject = null;
		JSONObject orderobject = null;
		String enablepayment = null;
		try {
			priceobject = ((JSONObject)result).getJSONObject("priceinfo");
			pricedetailsobject = ((JSONObject)result).getJSONObject("pricedetails");
			flightsobject = ((JSONObject)result).getJSONObject("flights");
			passengersobject = ((JSONObject)result).getJSONObject("passengers");
			orderobject = ((JSONObject)result).getJSONObject("orderinfo");
			
			enablepayment = (String)((JSONObject)result).get("enablepayment");
			today = Boolean.parseBoolean((String)((JSONObject)result).get("today"));
			
			JSONArray pricedetailsarray = null;
			JSONArray flightsarray = null;
			JSONArray passengersarray = null;
			
			pricedetailsarray = pricedetailsobject.getJSONArray("pricedetail");
			flightsarray = flightsobject.getJSONArray("flight");
			passengersarray = passengersobject.getJSONArray("passenager");
			
			
			PriceSummary priceinfo = new PriceSummary();
			List<PriceInfo> pricedetails = new ArrayList<PriceInfo>();
			List<OrderDetailFlight> flights = new ArrayList<OrderDetailFlight>();
			List<Passenger> passengers = new ArrayList<Passenger>();
			QueryOrder orderinfo = new QueryOrder();
			
			if(priceobject != null){
				priceinfo.fromJson(priceobject);
			}
			
			if(pricedetailsarray != null){
				int size = pricedetailsarray.length();
				for(int i =0; i < size; i++){
					PriceInfo item = new PriceInfo();
					item.fromJson(pricedetailsarray.getJSONObject(i));
					pricedetails.add(item);
				}
			}
			
			if(flightsarray != null){
				int size = flightsarray.length();
				for(int i =0; i < size; i++){
					OrderDetailFlight flightitem = new OrderDetailFlight();
					flightitem.parseJson(flightsarray.getJSONObject(i));
					flights.add(flightitem);
				}
			}
			
			if(passengersarray != null){
				int size = passengersarray.length();
				for(int i =0; i < size; i++){
					Passenger passengeritem = new Passenger();
					passengeritem.parseJson(passengersarray.getJSONObject(i));
					passengers.add(passengeritem);
				}
			}
		
			
			if(orderobject != null){
				orderinfo.parseJson(orderobject);
			}
			
			// Payment counts as enabled only when enablepayment is exactly lowercase "y"; "Y" or
			// "yes" count as disabled.
			bindOrderDetail(flights,priceinfo,pricedetails,passengers,orderinfo,(enablepayment.equals("y") ? true : false));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the flight, price, passenger and contact views, then sets the cancel, pay and refund
	 * buttons from the order and payment status. Every parseDouble here needs a numeric string; a
	 * NumberFormatException is not caught by the JSONException handler in onOrderResponse.
	 */
	private void bindOrderDetail(List<OrderDetailFlight> flights,PriceSummary priceinfo,List<PriceInfo> priceinfolist,List<Passenger> passengers,QueryOrder orderinfo,boolean enablepayment){
		OrderDetailFlight flightInfo = null;
		if(flights != null && flights.size() > 0){
			int flightscount = flights.size();
			TextView tvFlightDate;
			TextView tvFlightNo;
			TextView tvFlightInfoTitle;
			TextView tvDepartureInfo;
			TextView tvArrivalInfo;
			if(flightscount > 0){
				// The first flight always fills the departure block, whatever the flight count.
				flightInfo = flights.get(0);
				tvFlightDate = (TextView)findViewById(R.id.departure_flight_date);
				tvFlightDate.setText(getString(R.string.air_travel_info_ticket_data,flightInfo.getDepartureDate()));
				tvFlightNo = (TextView)findViewById(R.id.departure_flight_no);
				tvFlightNo.setText(getString(R.string.air_travel_info_departure_flight_info,flightInfo.getCarrier()+flightInfo.getFlightNo()));
				City beginCity = AirportCities.findAirportByCode(flightInfo.getBoardPoint());
				City endCity = AirportCities.findAirportByCode(flightInfo.getOffPoint());
				// Falls back to the raw airport code when AirportCities has no match, so an
				// unknown airport still shows its code.
				String begin = (beginCity != null) ? beginCity.cityCode : flightInfo.getBoardPoint();
				String end = (endCity != null) ? endCity.cityCode : flightInfo.getOffPoint();
				tvDepartureInfo = (TextView)findViewById(R.id.departure_flight_address);
				tvDepartureInfo.setText(getString(R.string.air_travel_info_ticket_departure,flightInfo.getDepartureTime()+"   "+begin));
				tvArrivalInfo = (TextView)findViewById(R.id.departure_flight_arrival);
				tvArrivalInfo.setText(getString(R.string.air_travel_info_ticket_arrival,flightInfo.getArrivalTime()+"   "+end));
			}
			// One flight gives a one-way title and hides the return block. Two give a round-trip
			// title and fill the return block. With three or more, neither the title nor the
			// return block is touched.
			if(flightscount == 1){
				tvFlightInfoTitle = (TextView)findViewById(R.id.flight_info_title);
				tvFlightInfoTitle.setText("单程：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()));
				//语义化：航程，为采用不同标题
				findViewById(R.id.returnflight_info).setVisibility(View.GONE);
			}else if(flightscount ==2){
				findViewById(R.id.returnflight_info).setVisibility(View.VISIBLE);
				// On a round trip the title names the second flight's carrier, and the return
				// block is filled from that flight.
				flightInfo = flights.get(1);
				tvFlightInfoTitle = (TextView)findViewById(R.id.flight_info_title);
				tvFlightInfoTitle.setText("往返：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()));
				tvFlightDate = (TextView)findViewById(R.id.return_flight_date);
				tvFlightDate.setText(getString(R.string.air_travel_info_ticket_data,flightInfo.getDepartureDate()));
				tvFlightNo = (TextView)findViewById(R.id.return_flight_no);
				tvFlightNo.setText(getString(R.string.air_travel_info_return_flight_info,flightInfo.getCarrier()+flightInfo.getFlightNo()));
				City beginCity = AirportCities.findAirportByCode(flightInfo.getBoardPoint());
				City endCity = AirportCities.findAirportByCode(flightInfo.getOffPoint());
				String begin = (beginCity != null) ? beginCity.cityCode : flightInfo.getBoardPoint();
				String end = (endCity != null) ? endCity.cityCode : flightInfo.getOffPoint();
				tvDepartureInfo = (TextView)findViewById(R.id.return_flight_address);
				tvDepartureInfo.setText(getString(R.string.air_travel_info_ticket_departure,flightInfo.getDepartureTime()+"   "+begin));
				tvArrivalInfo = (TextView)findViewById(R.id.return_flight_arrival);
				tvArrivalInfo.setText(getString(R.string.air_travel_info_ticket_arrival,flightInfo.getArrivalTime()+"   "+end));
			}
		}
		if(priceinfolist != null && priceinfolist.size() > 0){
			// Only the first price detail is shown; any further entries in the list are ignored.
			PriceInfo priceDetail = priceinfolist.get(0);
			if(priceDetail != null){
				// Formats to two decimals, so a fare of "1000.5" shows as "1000.50".
				String airPrice = String.format("%.2f",Double.parseDouble(priceDetail.getFare()));
                // The tax amount comes from the same price detail as the fare.
                String priceText = getString(R.string.air_order_info_ticket_price_value, airPrice, priceDetail.getTaxAmount());
				TextView mOrderPrice = (TextView) findViewById(R.id.flight_ticket_price);
				mOrderPrice.setText(Html.fromHtml(priceText));
				
				((TextView)findViewById(R.id.flight_building_fuel_price)).setText(getResources().getString(R.string.flight_detail_building_fuel_price,String.format("%.2f",Double.parseDouble(priceDetail.getAirportTax())),String.format("%.2f",Double.parseDouble(priceDetail.getFuelSurtax()))));
				// The total adds fare, airport tax and fuel surtax only; the tax amount shown
				// beside the fare is not part of it.
				double totalPrice = Double.parseDouble(priceDetail.getFare())+Double.parseDouble(priceDetail.getAirportTax())+Double.parseDouble(priceDetail.getFuelSurtax());
				// The total keeps its cents: 1000.50 + 50.00 + 20.30 is shown as "1070.80".
				String totalValue = String.format("%.2f",Double.valueOf(totalPrice));
				((TextView)findViewById(R.id.flight_total_price)).setText(Html.fromHtml(getString(R.string.flight_detail_total_price,totalValue)));
				
				((TextView)findViewById(R.id.flight_agent_price)).setText(Html.fromHtml(resources.getString(R.string.flight_order_agent_price, String.format("%.2f",Double.parseDouble(priceinfo.getBalanceMoney())))));
		
                // Overwrites the pnr field with the PNR from the first price detail, and payClick
                // reads that field.
                pnr = priceDetail.getPnr();
                String pnrText = getString(R.string.air_order_info_order_pnr, this.pnr);
				((TextView) findViewById(R.id.pnr_value)).setText(pnrText);
			}
		}
		Passenger passengerInfo;
		LinearLayout.LayoutParams mPassengersLayoutParams;
		LinearLayout mLlPassengersInfo = (LinearLayout) findViewById(R.id.LinearLayoutpassenger_info);
		// A second reply (order number and PNR both given) replaces the rows, not adds to them.
		mLlPassengersInfo.removeAllViews();
		if(passengers != null && passengers.size() >0){
			int passengersCount = passengers.size();
			for(int i = 0; i < passengersCount; i++){
				passengerInfo = passengers.get(i);
				if(passengerInfo != null){
					// Inflated with no parent, so its size comes only from the layout params given
					// to addView below.
					RelativeLayout passengerView = (RelativeLayout)inflater.inflate(R.layout.air_travel_info_confirm_passengers_info,null);
					((TextView)passengerView.findViewById(R.id.name)).setText(passengerInfo.getName());
					String cardTypeValue = CredentialTypes.findCredentialTypeName(resources,passengerInfo.getCardType());
					((TextView)passengerView.findViewById(R.id.id)).setText(passengerInfo.getCardNo());
					((TextView)passengerView.findViewById(R.id.id_type)).setText(cardTypeValue);
					// Each passenger row is fixed at 50 dp high, with 5 pixel top and bottom
					// margins, since setMargins takes pixels.
					mPassengersLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ScreenUtil.get50DpInPixels());
					mPassengersLayoutParams.setMargins(0,5,0,5);
					mLlPassengersInfo.addView(passengerView,mPassengersLayoutParams);
				}
			}
		}
		
		if(orderinfo != null){
			((TextView)findViewById(R.id.contact_name)).setText(orderinfo.getLinker());
			((TextView)findViewById(R.id.contact_mobile)).setText(orderinfo.getTelephone());
			// orderNo is replaced by the sub-order number from the reply. cancelOrder sends it as
			// subs_order_no, and payClick puts it into the order it passes on.
			orderNo = orderinfo.getSubsOrderNo();

			String labelText = getString(R.string.air_order_info_order_no, orderNo);
			((TextView) findViewById(R.id.txtordernumbervalue)).setText(labelText);
			
			String paymentStatus = orderinfo.getPaymentSt();
			String statusname = null;
			// The two arrays are parallel: the value at index i maps to the name at index i, so
			// they must be the same length or the loop reads past the values array.
			String[] orderStatus_arraysValues = resources.getStringArray(R.array.order_status_type_value);
			String[] orderStatus_arrays = resources.getStringArray(R.array.order_status_type);
			// If no value matches the payment status, statusname stays null and the status line
			// shows "null" in the brackets.
			for (int i = 0, len = orderStatus_arrays.length; i < len; i++) {
                String statusValue = orderStatus_arraysValues[i];
                if (statusValue.equals(paymentStatus)) {
                    statusname = orderStatus_arrays[i];
                    break;
                }
            }
			String orderStatus = orderinfo.getOrderSt();
			
			labelText = getString(R.string.air_order_info_order_tktno, orderinfo.getTktNos());
			((TextView) findViewById(R.id.tktnos_value)).setText(labelText);
			
			// Gain is written only when present, so a later reply without it leaves the earlier
			// text in place.
			if(priceinfo.getGain() != null && priceinfo.getGain().length() >0){
				((TextView)findViewById(R.id.gain_value)).setText(Html.fromHtml(getString(R.string.flight_order_gain,String.format("%.2f",Double.parseDouble(priceinfo.getGain())))));
			}
			labelText = getString(R.string.air_order_info_order_status, orderStatus+"("+statusname+")");
			((TextView) findViewById(R.id.txtorderstatusvalue)).setText(labelText);
			
			Button btnRefund = (Button) findViewById(R.id.btnRefund);
			Button cancleorderbtn = (Button) findViewById(R.id.btncancelorder);
			Button payorderbtn = (Button) findViewById(R.id.btnPay);
			
			// All three buttons are reset to visible first, so a second reply starts from the same
			// state before the rules below hide some of them.
			cancleorderbtn.setVisibility(View.VISIBLE);
			payorderbtn.setVisibility(View.VISIBLE);
            btnRefund.setVisibility(View.VISIBLE);

            // The deleted test comes first. An order whose status equals deleted_key hides all
            // three buttons even when its payment status matches entry 0. A payment status equal
            // to entry 0 shows cancel and pay, and any other status shows only refund.
            if (orderStatus != null && orderStatus.equals(resources.getString(R.string.deleted_key))) {
                cancleorderbtn.setVisibility(View.GONE);
                payorderbtn.setVisibility(View.GONE);
                btnRefund.setVisibility(View.GONE);
            } else if (paymentStatus != null && paymentStatus.equals(orderStatus_arraysValues[0])) {
                cancleorderbtn.setVisibility(View.VISIBLE);
                payorderbtn.setVisibility(View.VISIBLE);
                btnRefund.setVisibility(View.GONE);
            } else {
                cancleorderbtn.setVisibility(View.GONE);
                payorderbtn.setVisibility(View.GONE);
                btnRefund.setVisibility(View.VISIBLE);
            }
			// This check runs after the status rules, so a disabled payment hides pay even where
			// those rules showed it.
			if(enablepayment == false){
				payorderbtn.setVisibility(View.GONE);
			}
			
			((TextView)findViewById(R.id.txtsumvalue)).setText(Html.fromHtml(getString(R.string.flight_order_balancemoney,String.format("%.2f",Double.parseDouble(priceinfo.getBalanceMoney())))));
			
			// Kept for payClick, which hands the balance string to the payment screen.
			balance = priceinfo.getBalanceMoney();
		}
	}

	/**
	 * Cancels by orderNo, which before any reply is bound is still the order_no extra. It uses
	 * TicketOrderDetailRequest rather than the callback used for loading. It throws
	 * NetworkException from getSession, so the caller must handle an expired login.
	 */
	public final void cancelOrder()  throws NetworkException{
		ApiRequest request = new TicketOrderDetailRequest(this);
		Map params = new HashMap();
		params.put("method", "flight.order.cancel");
		params.put("username", ApplicationAPI.getSession().logName);
		params.put("password", ApplicationAPI.getSession().note);
		params.put("subs_order_no",orderNo);

		DialogHelper.showLoadingDialog(this, request, R.string.cancel_order_loading).show();
		request.execute(params);
	}
	
	/**
	 * Shows the toast before closing the dialog, then returns result code 6 with an empty intent
	 * and closes the screen.
	 */
	public final void onCancelSuccess(){
		ToastUtils.showToast(this, resources.getString(R.string.cancel_order)+resources.getString(R.string.success));
		DialogHelper.dismissLoadingDialog();
		setResult(6, new Intent());
		finish();
	}
	
	/**
	 * The ok button is set in the negative slot with TicketOrderDetailRetryListener, and the
	 * cancel button in the positive slot with TicketOrderDetailCancelListener. The key listener is
	 * attached to the same dialog.
	 */
	public void cancelOrderClick(View view){
		String message = String.format(resources.getString(R.string.cancel_orderdialog_msg));
		
		AlertDialog.Builder cancelDialogBuilder = new AlertDialog.Builder(this);
		cancelDialogBuilder.setTitle(R.string.cancel_order);
		cancelDialogBuilder.setMessage(message);
		cancelDialogBuilder.setNegativeButton(android.R.string.ok, new TicketOrderDetailRetryListener(this));
		cancelDialogBuilder.setPositiveButton(android.R.string.cancel, new TicketOrderDetailCancelListener(this)).setOnKeyListener(new TicketOrderDetailKeyListener(this)).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
        // Result code 9 from any child request is passed on to this screen's caller, and this
        // screen closes with it.
        if(resultCode==9){
            setResult(9,new Intent());
            finish();
        }
	}

	/**
	 * Builds a TicketOrder from the fields set by the last bound reply and opens
	 * AirOrderInfoActivity with it.
	 */
	public void payClick(View view) {
        payOrder = new TicketOrder();
        payOrder.setBalanceMoney(balance);
        try {
            // The PNR is copied only for a session whose identity is 1; otherwise the order's PNR
            // is left at whatever TicketOrder starts with.
            if(ApplicationAPI.getSession()!=null&&ApplicationAPI.getSession().identity==1){
                payOrder.setPnr(pnr);
            }
        } catch (NetworkException e) {
            // An expired login shows the dialog and returns before the payment screen is started.
            ApplicationAPI.showLoginExpiredDialog(this);
            return;
        }
        payOrder.setToday(today);
        payOrder.setSubsOrderNo(orderNo);
        
        // putExtra changes and returns this activity's own intent, so the order_no and pnr extras
        // go along too, and a second click overwrites CABIN_CODE in that same intent.
        Intent payIntent = getIntent().putExtra("CABIN_CODE",payOrder);
        payIntent.setClass(TicketOrderDetailActivity.this, AirOrderInfoActivity.class);
        // Request code 0; onActivityResult acts only on result code 9, whatever the request code.
        TicketOrderDetailActivity.this.startActivityForResult(payIntent, 0);
    }

	public void refundClick(View view) {
        // Refunds are not requested through the API; the button dials the service number instead.
        AppUtils.dialPhone(this, getString(R.string.service_number));
	}
	
}
