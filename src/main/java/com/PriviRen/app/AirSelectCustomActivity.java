/*
 * Collects the passengers for a chosen flight, checks them together with a contact built from the
 * login session, then either forwards everything to the confirm screen or, for a round trip,
 * requests a combined quotation. onCreate turns the incoming price and flight bundles into priced
 * Flight objects and stores them on the activity's own Intent, which the submit handler later
 * reuses. Passengers arrive through onActivityResult from the add, edit and saved-contact screens.
 * The passengers list and the rows in customsContainer are kept in step, so a row's id and its
 * delete button's tag equal that passenger's list index.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.AirportCities;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.CommandInfo;
import com.PriviRen.model.Contact;
import com.PriviRen.model.Flight;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.PriceInfo;
import com.PriviRen.model.SendType;
import com.PriviRen.model.TicketRule;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.PriceDetailRequest;
import com.PriviRen.support.ScreenUtil;
import com.PriviRen.support.StringValidator;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirSelectCustomActivity extends SubActivity {
	/**
	 * Bound to this activity; the round-trip quotation request in onBtnCummitClick reports its
	 * response here.
	 */
	private Handler handler = new AirSelectCustomHandler(AirSelectCustomActivity.this); 
	
	Dialog dialog = null;
	/**
	 * Rebuilt from the session on each submit and validated before it is attached to the confirm
	 * intent.
	 */
	Contact contact;

	private String[] itineraryNames = null;			/*行程字符串数组*/
	private String[] credentialTypeNames = null;	/*证件类型字符串数组*/
	/**
	 * Raw list of Passenger2; index i matches the row whose id is i in customsContainer, which the
	 * edit result and delete paths rely on.
	 */
	ArrayList passengers = new ArrayList();
	
	ViewGroup customsContainer = null;

	private SendType deliveryType = SendType.post;			/*投递方式*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both bundles must be present in the extras, or the lookups in buildFlightInfo fail on
		// null.
		Bundle priceBundle = bundle.getBundle("goPriceBundle");
		Bundle flightBundle = bundle.getBundle("goFlightBundle");
		String cabinCode = intent.getStringExtra("goCabincode");
		// Element 0 is the Flight with its cabin priced, element 1 the rules keyed by getTrid.
		Object[] flightInfo = buildFlightInfo(priceBundle, flightBundle, cabinCode);
		// The results go back onto this activity's Intent, so the one-way submit path passes them
		// to the confirm screen unchanged.
		intent.putExtra("CABIN_CODE", cabinCode);
		intent.putExtra("FLIGHT", (Flight)flightInfo[0]);
		intent.putExtra("TICKET_RULE", (HashMap)flightInfo[1]);
		
		// 往返
		if(intent.getIntExtra("returnState", 1) != 1){
			priceBundle = bundle.getBundle("returnPriceBundle");
			flightBundle = bundle.getBundle("returnFlightBundle");
			cabinCode = intent.getStringExtra("returnCabincode");
			flightInfo = buildFlightInfo(priceBundle, flightBundle, cabinCode);
			intent.putExtra("RETURN_CABIN_CODE", cabinCode);
			intent.putExtra("RETURN_FLIGHT", (Flight)flightInfo[0]);
			// The return trip's rule map replaces the outbound one under the same TICKET_RULE key.
			intent.putExtra("TICKET_RULE", (HashMap)flightInfo[1]);
		}
    	
		itineraryNames = getResources().getStringArray(R.array.air_itinerary);
		credentialTypeNames = getResources().getStringArray(R.array.air_credntial_type);

		setContentView(R.layout.air_select_custom);

		customsContainer = (ViewGroup) this.findViewById(R.id.customs);
		
		TextView title = (TextView) this.findViewById(R.id.title);
		title.requestFocus();
		title.setFocusableInTouchMode(true);

		try {
			((TextView) this.findViewById(R.id.agentName)).setText(ApplicationAPI.getSession().name);
			((TextView) this.findViewById(R.id.agentPhone)).setText(ApplicationAPI.getSession().mobile);
			// Overrides the post default with the first declared SendType constant; the contact
			// built on submit uses SendType.peisong regardless.
			deliveryType= SendType.values()[0];
		} catch (NetworkException e) {
			// Returning here skips updateEmptyView, so the list and empty views keep their layout
			// defaults.
			ApplicationAPI.showLoginExpiredDialog(this);
			return;
		} 

		updateEmptyView();
	}
	
	/**
	 * Shows the passenger rows when at least one passenger exists and the empty placeholder
	 * otherwise.
	 */
	private void updateEmptyView() {
		if(passengers != null && passengers.size() != 0 ){
			customsContainer.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);			
		} else {
			customsContainer.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		}
	}
	
	private void addPassengerView(Passenger2 passenger) {
		// Rows are appended in list order, so the number of rows already shown is this one's index
		// (the first passenger gets 0), also when onDeleteClick rebuilds all rows.
		int viewID = customsContainer.getChildCount();
		
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.air_select_custom_custom_info,null);
		// Each row is full width and 50dp tall, with 5 pixel margins above and below.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.get50DpInPixels());
		param.setMargins(0, 5, 0, 5);
		customsContainer.addView(view, param);
		
		((TextView) view.findViewById(R.id.name)).setText(passenger.getName());		
		((TextView) view.findViewById(R.id.id)).setText(passenger.getIdentityCard());

        // The same index goes on the delete button (read by onDeleteClick) and on the row id (read
        // by onViewPassengerClick and the edit result).
        view.findViewById(R.id.btnDelete).setTag(viewID);
		view.setId(viewID);
	}
	
	/**
	 * Works on the Flight object taken from flightBundle: it fills in route and date from the
	 * search command and copies the price quote into the chosen cabin.
	 */
	private static Object[] buildFlightInfo(Bundle priceBundle, Bundle flightBundle, String cabinCode) {
		CommandInfo commandInfo = (CommandInfo) flightBundle.getSerializable("commandInfo");
		Flight flight = (Flight) flightBundle.getSerializable("flight");
		Object[] rules = (Object[]) flightBundle.getSerializable("ticketrule");
		HashMap ticketRuleMap = new HashMap();
		// Rules are keyed by getTrid; if two rules share a trid, the later one replaces the
		// earlier.
		for(int i = 0 ; i < rules.length ; i++){
			TicketRule rule = (TicketRule) rules[i];
			ticketRuleMap.put(rule.getTrid(), rule);
		}

		PriceInfo priceDetail = (PriceInfo) priceBundle
				.getSerializable("pricedetail");


		String fromCode = commandInfo.getFromPoint();
		String toCode = commandInfo.getArrivePoint();
		String dateString = commandInfo.getDate();

		// Airport objects are looked up from the search command's codes; the round-trip query
		// later reads their pinyinName.
		flight.setOrigin(AirportCities.findAirportByCode(fromCode));
		flight.setDestination(AirportCities.findAirportByCode(toCode));
		flight.setDate(dateString);
		

		String airportPrice = priceDetail.getAirportTax();
		String parPrice = priceDetail.getFare();
		String oilFee = priceDetail.getFuelSurtax();
		String salePrice = priceDetail.getSalePrice();
		String taxAmount = priceDetail.getTaxAmount();
		String psgType = priceDetail.getPsgType();
		String ticketOffice = priceDetail.getTicketOffice();
		String priceID = priceDetail.getPriceId();

		// The quote goes into the cabin slots that FlightOrderRequest and the confirm screen read.
		Cabin cabin = flight.findCabin(cabinCode);
		cabin.setAirportTax(airportPrice);
		// The fare must be a plain integer string: "1200" becomes 1200, while a value such as
		// "1200.00" makes parseInt throw NumberFormatException.
		cabin.setFare(Integer.parseInt(parPrice));
		cabin.setFuelSurtax(oilFee);
		cabin.setSalePrice(salePrice);
		cabin.setTaxAmount(taxAmount);
		cabin.setPsgType(psgType);
		cabin.setTicketOffice(ticketOffice);
		cabin.setPriceId(priceID);
		return new Object[]{flight, ticketRuleMap};
	}

	/**
	 * Two passengers count as the same when their identity types are identical and their identity
	 * card strings are equal; names are ignored.
	 */
	private boolean isDuplicatePassenger(Passenger2 passenger){
		int passengerCount = passengers.size();

		for (int i = 0; i < passengerCount; i++) {
			Passenger2 other = (Passenger2)passengers.get(i);
			if(other != null && other.getIdentityType() == passenger.getIdentityType() && other.getIdentityCard().equals(passenger.getIdentityCard())){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// New passenger from the add screen; it is appended only if no listed passenger has the
		// same identity type and card.
		if(resultCode == 32769) {
			Passenger2 passenger = (Passenger2) data.getSerializableExtra("PASSENGER");
			
			if (isDuplicatePassenger(passenger)) {
				ToastUtils.showToast(AirSelectCustomActivity.this,"该乘客已选择。");				
			} else {				
				passengers.add(passenger);
				
				updateEmptyView();
				
				addPassengerView(passenger);
			}
		} else if(resultCode == 32770) {
			// Edited passenger: the returned index replaces that list entry and updates the row
			// with the same id in place, without a duplicate check.
			int viewID = data.getIntExtra("PASSENGER_INDEX", -1);
			Passenger2 passenger = (Passenger2) data.getSerializableExtra("PASSENGER");
			
			passengers.set(viewID, passenger);
			
			ViewGroup view = (ViewGroup)customsContainer.findViewById(viewID);
			
			((TextView) view.findViewById(R.id.name)).setText(passenger.getName());		
			((TextView) view.findViewById(R.id.id)).setText(passenger.getIdentityCard());
		} else if(resultCode == 17){
			// Passenger picked from the saved contacts screen, under the select_custom extra, with
			// the same duplicate rule as a new one.
			Passenger2 passenger = (Passenger2) data.getSerializableExtra("select_custom");
			
			if (isDuplicatePassenger(passenger)) {
				ToastUtils.showToast(AirSelectCustomActivity.this,"该乘客已选择。");				
			} else {				
				passengers.add(passenger);
				
				updateEmptyView();
				
				addPassengerView(passenger);
			}
		} else if (resultCode == 9) {
			// Passes result 9 on to this screen's caller and closes it.
			Intent resultData = new Intent();
			setResult(9, resultData);
			finish();
		}
	}
	
	public void onBtnAddCustomClick(View view) {
		// The keyboard is hidden before leaving; getCurrentFocus must return a view here.
		InputMethodManager mInputMethodManager = (InputMethodManager) this
		.getSystemService(INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Every screen is started with request code 0; onActivityResult tells them apart by result
		// code only.
		Intent intent = AirAddCustomActivity.createAddIntent(this, passengers);
		startActivityForResult(intent, 0);
	}
	
	public void onDeleteClick(View view) {
		Integer tag = (Integer)view.getTag();
		
		// After removing, all rows are rebuilt so ids and tags are renumbered from 0. Example:
		// deleting tag 1 from rows 0, 1, 2 leaves the former rows 0 and 2 as rows 0 and 1.
		if (passengers != null && passengers.size() > tag.intValue()) {
			passengers.remove(tag.intValue());	
			customsContainer.removeAllViews();
		}
		
		updateEmptyView();
		
		for (int i = 0; i < passengers.size(); i++) {
			addPassengerView((Passenger2) passengers.get(i));
		}
	}
	
	public void onViewPassengerClick(View v) {
		// The clicked row's id is the passenger index; no screen opens when createEditIntent
		// returns null.
		Intent intent = AirAddCustomActivity.createEditIntent(this, v.getId(), passengers);
		if (intent != null) {			
			startActivityForResult(intent, 0);
		}
	}

	/*选择常用联系人*/
	public void onBtnSelectCustomClick(View v) {
		{
			InputMethodManager mInputMethodManager = (InputMethodManager) this
			.getSystemService(INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			Intent intent = new Intent(this, SelectCustomActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/*提交按钮*/
	public void onBtnCummitClick(View v) {
		// Between 1 and 9 passengers are accepted per booking.
		if (passengers.size() == 0) {
			Toast.makeText(this, R.string.air_select_custom_notice13, Toast.LENGTH_SHORT).show();;
			
		} else if (passengers != null && passengers.size() > 9){
			Toast.makeText(this, R.string.ticket_count_big_than_9, Toast.LENGTH_SHORT).show();
		} else {
			int passengerCount = passengers.size();

			for (int i = 0; i < passengerCount; i++) {
				Passenger2 passenger = (Passenger2) passengers.get(i);

				// A name passes if it is 1 to 16 characters from the CJK range, or Latin letters
				// and spaces split by one slash, such as "ZHANG/SAN", with 1 to 16 on each side.
				if (!passenger.getName().matches("^[\\u4e00-\\u9fa5]{1,16}+$") &&!passenger.getName().matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$")) {
					Toast.makeText(this, getResources().getString(R.string.air_select_custom_notice15,passenger.getName()),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The first passenger that fails a check shows a toast naming them and stops the
				// submit.
				if (passenger.getIdentityCard() == null||passenger.getIdentityCard().length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.air_select_custom_notice16,passenger.getName()),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// NI numbers go through ApplicationAPI.isValidIdNumber; FOID numbers must be 7 to
				// 18 letters or digits; other identity types only need to be non-empty.
				if (passenger.getIdentityType() == IdType.NI){
					if(! ApplicationAPI.isValidIdNumber(passenger.getIdentityCard())){
						Toast.makeText(this, getResources().getString(R.string.air_select_custom_notice17,passenger.getName()),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (passenger.getIdentityType() == IdType.FOID) {
					if(!passenger.getIdentityCard().matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]{7,18}+$")){
						Toast.makeText(this, getResources().getString(R.string.air_select_custom_notice17,passenger.getName()),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} 
			}

//判断联系人是否为空
			contact = new Contact();
			try {
				contact.setName(ApplicationAPI.getSession().name);
				contact.setPhone(ApplicationAPI.getSession().mobile);
				// The session mobile number is used as both phone and telephone, so the telephone
				// checks below validate it.
				contact.setTelephone(ApplicationAPI.getSession().mobile);	
				contact.setAddress(ApplicationAPI.getSession().address);
				contact.setPostCode(ApplicationAPI.getSession().postalCode);
				contact.setEmail(ApplicationAPI.getSession().email);
			}  catch (NetworkException e) {
				ApplicationAPI.showLoginExpiredDialog(this);
				return;
			}
			contact.setRemark("来自示例应用android客户端");	
			contact.setSendType(SendType.peisong);
			
			if (contact.getName() == null || contact.getName().length() == 0) {						
				Toast.makeText(this, R.string.air_select_custom_notice1, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!contact.getName().matches("^[\\u4e00-\\u9fa5]{1,16}+$")
					&& !contact.getName().matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$")) {
				Toast.makeText(this, R.string.air_select_custom_notice7,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (contact.getTelephone() == null
					|| contact.getTelephone().length() == 0) {
				Toast.makeText(this, R.string.air_select_custom_notice3, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!ApplicationAPI.isValidPhone(contact.getTelephone())) {					
				Toast.makeText(this, R.string.air_select_custom_notice9,Toast.LENGTH_SHORT).show();
				return;		
			}				

			if (contact.getAddress() == null || contact.getAddress().length() == 0) {
				// An empty address falls back to "成都" instead of blocking the submit.
				contact.setAddress("成都");
			}

			// The postcode is optional; when given it must be exactly 6 characters, all digits,
			// e.g. "610000".
			if (contact.getPostCode() != null && contact.getPostCode().length() > 0&& contact.getPostCode().length() != 6) {				
				Toast.makeText(this, R.string.zipcodeerr,Toast.LENGTH_SHORT).show();						
				return;
			}

			if (contact.getPostCode() != null && contact.getPostCode().length() > 0&& !StringValidator.isNumeric((Object) contact.getPostCode())) {				
				Toast.makeText(this, R.string.air_select_custom_notice11,Toast.LENGTH_SHORT).show();						
				return;
			}

			// Email is optional; when given it must match this email pattern.
			if (contact.getEmail() != null && contact.getEmail().length() > 0&& !contact.getEmail().matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {				
				Toast.makeText(this, R.string.air_select_custom_notice12,Toast.LENGTH_SHORT).show();						
				return;
			}

//联系人判断为及

			Intent intent = getIntent();
			// One-way trips forward this Intent, which carries the priced FLIGHT, CABIN_CODE and
			// TICKET_RULE set in onCreate, plus the passengers and contact, to the confirm screen.
			int returnState = getIntent().getIntExtra("returnState", 1);
			if (returnState == 1) {
				intent.putExtra("PASSENGERS", passengers.toArray());
				intent.putExtra("CONTACT", contact);				
				intent.setClass(AirSelectCustomActivity.this, AirTravelInfoConfirmActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Flight flight = (Flight)intent.getSerializableExtra("FLIGHT");
				Flight returnFlight = (Flight)intent.getSerializableExtra("RETURN_FLIGHT");
				String cabinCode = intent.getStringExtra("CABIN_CODE");
				String returnCabinCode = getIntent().getStringExtra("RETURN_CABIN_CODE");

				// Each leg becomes a query string such as
				// "carrier=XX&flight_no=1234&board_point=...&class_code=Y", using airport pinyin
				// names and the chosen cabin's code.
				String goParam = "carrier=" + flight.getCarrier() + "&flight_no=" + flight.getFlightNo() + "&board_point=" + flight.getOrigin().pinyinName
				+ "&off_point=" + flight.getDestination().pinyinName + "&departure_date=" + flight.getDate()+ "&departure_time=" + flight.getDepartureTime() + "&class_code="
				+ flight.findCabin(cabinCode).getCode();
				String backParam = "carrier=" + returnFlight.getCarrier() + "&flight_no=" + returnFlight.getFlightNo() + "&board_point=" + returnFlight.getOrigin().pinyinName
				+ "&off_point=" + returnFlight.getDestination().pinyinName + "&departure_date=" + returnFlight.getDate()+ "&departure_time=" + returnFlight.getDepartureTime() + "&class_code="
				+ returnFlight.findCabin(returnCabinCode).getCode();
				ApiRequest request = new PriceDetailRequest(this);
				request.setHandler(handler);
				Map<String, String> param = new HashMap<String, String>();
				try {
					param.put("username", ApplicationAPI.getSession().logName);
					// The session's logName and note are sent as the username and password fields
					// of the quotation request.
					param.put("password", ApplicationAPI.getSession().note);
				} catch (NetworkException e) {
					ApplicationAPI.showLoginExpiredDialog(this);
					return;
				}
				param.put("method", "flight.quotation.multi.query");
				param.put("go", goParam);
				param.put("back", backParam);
				// The loading dialog is tied to the request and shown before execute; the response
				// is delivered to handler.
				Dialog dialog = DialogHelper.showLoadingDialog(this, request, getResources().getString(R.string.air_home_air_query_loading));
				dialog.show();
				request.execute(param);
			}
		}
	}
}
