/*
 * Turns one order, passed as JSON text in the order_detail extra, into a read-only detail screen.
 * onCreate parses the text once and fills the page section by section. It adds one inflated row
 * per flight, the fare and tax amounts and one inflated row per passenger, then the contact and
 * delivery details, the status line and the balance. formatPrice styles every amount. All parsing
 * shares one try block, so a missing required key stops the remaining sections.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PriviRen.apis.AirportCities;
import com.PriviRen.apis.ApplicationAPI;
import com.airailways.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonmemberOrderDetailActivity extends SubActivity{
	private Resources resources;
	private LinearLayout passengerContainer;
	private LinearLayout flightContainer;
	private TextView airlineView;
	private TextView flightNumberView;
	private TextView dateView;
	private TextView timeView;
	private TextView startAirportView;
	private TextView endAirportView;
	private TextView fareView;
	private TextView fuelSurtaxView;
	private TextView airportTaxView;
	private TextView flightMessageView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView zipCodeView;
	private TextView remarkView;
	private TextView itineraryNotesView; // 行程单
	private TextView orderNumberView;
	private TextView orderStatusView;
	private TextView totalView;
	
	private String orderStatus; //订单状态
	/**
	 * classCode ends up holding the value of the last flight in the array.
	 */
	private String classCode; //舱位码
	private String subOrderNumber;
	private String paymentStatus; //付款状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nonmember_ticket_order_detail);
		resources = this.getResources();
		passengerContainer = (LinearLayout)findViewById(R.id.LinearLayoutpassenger_info);
		flightContainer = (LinearLayout)findViewById(R.id.flight_infop_list);
		
		fareView = (TextView)findViewById(R.id.txtfaremoney);
		fuelSurtaxView = (TextView)findViewById(R.id.txtbunker_supplyvalue);
		airportTaxView = (TextView)findViewById(R.id.txtairportconfeevalue);
		flightMessageView = (TextView)findViewById(R.id.txtflightinfo_msg);
		nameView = (TextView)findViewById(R.id.txtnamevalue);
		phoneView = (TextView)findViewById(R.id.txttelephonevalue);
		addressView = (TextView)findViewById(R.id.txtaddressvalue);
		zipCodeView = (TextView)findViewById(R.id.txtzipcodevalue);
		remarkView = (TextView)findViewById(R.id.remark);
		itineraryNotesView = (TextView)findViewById(R.id.txtitinerary_notes_value);

		orderNumberView = (TextView)findViewById(R.id.txtordernumbervalue);
		orderStatusView = (TextView)findViewById(R.id.txtorderstatusvalue);
		totalView = (TextView)findViewById(R.id.txtsumvalue);
		
		// 获取订单信息
		Intent intent = getIntent();
		// Expects the JSON text that NonmemberQueryActivity.showOrderDetail puts here. Malformed
		// text raises a JSONException, which is caught below and leaves the page unfilled.
		String orderDetail = intent.getStringExtra("order_detail");
		try {
			// root must hold flights, pricedetails, passengers, orderinfo and priceinfo objects.
			// getJSONObject throws when any of them is missing, which stops rendering at that
			// point and leaves earlier sections filled.
			JSONObject root = new JSONObject(orderDetail);
			JSONObject flights = root.getJSONObject("flights");
			JSONArray flightArray = flights.getJSONArray("flight");
			// 显示航班信息
			for (int i = 0; i < flightArray.length(); i++) {
                JSONObject flight = flightArray.getJSONObject(i);
                
				// Each flight gets its own inflated row. The view fields are repointed at that row
				// on every pass, so after the loop they refer to the last row.
				RelativeLayout flightItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ticket_order_flight_item, null);
				this.airlineView = (TextView)flightItem.findViewById(R.id.txtairline);
				this.flightNumberView = (TextView)flightItem.findViewById(R.id.txtairlinenumber);
				this.dateView = (TextView)flightItem.findViewById(R.id.txtdate);
				this.timeView = (TextView)flightItem.findViewById(R.id.txttime);
				this.startAirportView = (TextView)flightItem.findViewById(R.id.txtstartairport);
				this.endAirportView = (TextView)flightItem.findViewById(R.id.txtendairport);

				String airlineCode = flight.optString("carrier");
				String airlineName = ApplicationAPI.getAirlineName(airlineCode);
				airlineView.setText(airlineName);
				
				// flightno is required, because getString throws when it is absent. The other
				// flight keys use optString and fall back to an empty string.
				String airnumber = flight.getString("flightno");
				// Shown as carrier code followed by flight number; for example, carrier "XX" and
				// flightno "123" give "XX123".
				flightNumberView.setText(airlineCode+airnumber);

				String date = flight.optString("departuredate");
				dateView.setText(date);
				
				String starttime = flight.optString("departuretime");
				String endtime = flight.optString("arrivaltime");
				timeView.setText(starttime+"-"+endtime);
				
				String startcode = flight.optString("boardpoint");
				// The label shows the cityCode of the airport that AirportCities.findAirportByCode
				// returns for the code.
				startAirportView.setText("起:"+AirportCities.findAirportByCode(startcode).cityCode);
				
				String endcode = flight.optString("offpoint");
				endAirportView.setText("降:"+AirportCities.findAirportByCode(endcode).cityCode);
				
				classCode = flight.optString("classcode");
				
				flightContainer.addView(flightItem);
			}
			
			// 显示费用信息
			JSONObject pricedetails = root.getJSONObject("pricedetails");
            JSONArray pricedetailArray = pricedetails.getJSONArray("pricedetail");
            
			// Each price detail overwrites the same three views, so only the last entry stays
			// visible.
			for (int i = 0; i < pricedetailArray.length(); i++) {
				JSONObject pricedetail = pricedetailArray.getJSONObject(i);
				// The amount is joined to a space and the unit string so that formatPrice can find
				// the unit and split the styling there.
				String fare = pricedetail.optString("fare") + " " + resources.getString(R.string.yuan);  //票面价
				fareView.setText(formatPrice(resources, fare));
				
				String fuelSurtax = pricedetail.optString("fuelsurtax") + " " + resources.getString(R.string.yuan);  //燃油价
				fuelSurtaxView.setText(formatPrice(resources, fuelSurtax));
				
				String airportTax = pricedetail.optString("airporttax") + " " + resources.getString(R.string.yuan);  //机场费
				airportTaxView.setText(formatPrice(resources, airportTax));
			}
			
			// 显示乘机人
			JSONObject passengers = root.getJSONObject("passengers");
			// The array key is spelled passenager and must match the key in the order JSON.
			JSONArray passengerArray = passengers.getJSONArray("passenager");
			for (int i = 0; i < passengerArray.length(); i++) {
				JSONObject passenger = passengerArray.getJSONObject(i);
				RelativeLayout passengerItem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ticket_order_detail_passenger_item, null);
				// This local nameView hides the field only inside the loop, so the contact name
				// set below goes to the field.
				TextView nameView = (TextView) passengerItem.findViewById(R.id.txtname);
				TextView idView = (TextView) passengerItem.findViewById(R.id.txtid);
				TextView idcardView = (TextView) passengerItem.findViewById(R.id.txtidcard);
				TextView insuranceView = (TextView) passengerItem .findViewById(R.id.txtinsurancemoney);
				
				String name = passenger.optString("psgname");
				nameView.setText(name);
				
				String cardtype = passenger.optString("cardtype");
				// NI shows the ID card label and FOID the passport label. Any other value,
				// including an empty one, shows the other label.
				if (cardtype != null) {
					if (cardtype.equals("NI")) {
						idcardView.setText("身份证：");
					} else if (cardtype.equals("FOID")) {
						idcardView.setText("护     照：");
					} else {
						idcardView.setText("其     它：");
					}
				}
				String id = passenger.optString("cardno");
				idView.setText(id);
				
				// The insurance total is fee times count, truncated to int, and missing values
				// count as 0. Example: insuefee 12.5 and insuesum 3 give 37.5, which is shown as
				// 37.
				int sum = (int)(passenger.optDouble("insuefee", 0)*passenger.optInt("insuesum", 0)); //保险总金额
				String insurance = String.valueOf(sum) + " " + resources.getString(R.string.yuan); 
				insuranceView.setText(formatPrice(resources, insurance));
				
				passengerContainer.addView(passengerItem);
			}
			
			//显示订单信息
			JSONObject orderinfo = root.getJSONObject("orderinfo");			
			String nameValue = orderinfo.optString("linker");  //联系人姓名
			nameView.setText(nameValue);
			String addressValue = orderinfo.optString("address");  //地址
			addressView.setText(addressValue);
			String zipCodeValue = orderinfo.optString("postcode");  //邮编
			zipCodeView.setText(zipCodeValue);
			String remarkValue = orderinfo.optString("remark"); //备注
			remarkView.setText(remarkValue);
			orderStatus = orderinfo.optString("orderst");   //订单状态
			String phoneValue = orderinfo.optString("telephone");  //联系电话
			phoneView.setText(phoneValue);
			
			// 行程单形式
			String sendtype = orderinfo.optString("sendtype"); 
			// Delivery type A picks the first entry of air_itinerary and B the second. Anything
			// else, including an empty value, picks the third, so the array needs at least three
			// entries.
			if (sendtype != null) {
				if (sendtype.equals("A")) {
					itineraryNotesView.setText((getResources().getStringArray(R.array.air_itinerary))[0]);
				} else if (sendtype.equals("B")) {
					itineraryNotesView.setText((getResources().getStringArray(R.array.air_itinerary))[1]);
				} else {
					itineraryNotesView.setText((getResources().getStringArray(R.array.air_itinerary))[2]);
				}
			}
			subOrderNumber = orderinfo.optString("subsorderno");
			orderNumberView.setText(subOrderNumber);
			// 付款与否状态提醒
			paymentStatus = orderinfo.optString("paymentst");
			orderStatus = orderinfo.optString("orderst");
			// The status line shows orderst alone when it equals the deleted-status text.
			// Otherwise orderst gets an unpaid suffix when paymentst is N and a paid suffix for
			// any other value.
			if (orderStatus != null) {
				if (orderStatus.equals("已删除")) {// 订单已删除
					orderStatusView.setText(orderStatus);
				} else {
					if (paymentStatus.equals("N")) {// 未付款
						orderStatusView.setText(orderStatus + "(未支付)");
						if (orderStatus.equals("已出票")) {
							
						} else {
							
						}
					} else {// 已付款
						orderStatusView.setText(orderStatus + "(已支付)");
						if (orderStatus.equals("已出票")) {
							
						} else {
							
						}
					}
				}
			}
			//支付金额
			JSONObject priceinfo = root.getJSONObject("priceinfo");
			String totalValue = priceinfo.optString("balancemoney")+" "+resources.getString(R.string.yuan);
			totalView.setText(formatPrice(resources, totalValue));
						
	    } catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Red covers the text before the first occurrence of a space plus the unit, and bold covers
     * that suffix onward. Example: "980" plus " " plus the unit splits at index 3, so characters 0
     * to 2 turn red and the rest bold. Text without the unit comes back unstyled, and null input
     * returns null.
     */
    private static SpannableString formatPrice(Resources resources, String prices) {
    	int color = Color.rgb(255, 63, 64);
    	String unit = " "+resources.getString(R.string.yuan);
    	// 错误数据
    	if (prices == null) {
    		return null;
    	}
    	SpannableString styledResultText = new SpannableString(prices);
    	int index = prices.indexOf(unit);
    	// 正确数据
        if (index != -1) {
            
            int length = prices.length();
            styledResultText.setSpan(new ForegroundColorSpan(color), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledResultText.setSpan(new StyleSpan(Typeface.BOLD), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }  
        return styledResultText;
    }
}
