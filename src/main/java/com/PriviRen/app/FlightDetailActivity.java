/*
 * Shows one flight's cabins and the price quote for a chosen cabin, then hands the choice on for
 * booking. onCreate reads the flight, command info and ticket rules from the "flightbundle" extra,
 * and for returnState 4 it also reads the outbound leg's bundles and cabin code. It fills the
 * header, adds one tile per cabin, then asks for a quote on the cheapest cabin. queryQuotation
 * records quoteCabin and sends the request with quoteHandler attached, and showPriceDetail fills
 * the price, tax, agent and rule texts from a quote bundle. openAirSelect forwards the bundles and
 * cabin codes to AirSelectCustomActivity, and result codes 4 and 9 either reopen that screen or
 * close this one.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.CommandInfo;
import com.PriviRen.model.Flight;
import com.PriviRen.model.PriceInfo;
import com.PriviRen.model.TicketRule;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.PriceDetailRequest;
import com.airailways.app.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 机票预定页面
 */
public class FlightDetailActivity
  extends SubActivity
  implements View.OnClickListener, View.OnTouchListener
{
  private Button reserveButton;
  Cabin selectedCabin;
  PriceInfo priceDetail;
  TextView ticketPriceText;
  TextView ticketNumberText;
  TextView totalPriceText;
  TextView returnConditionText;
  TextView endorseConditionText;
  TextView agentPriceText;
  TextView fuelPriceText;
  String fromCity;
  String toCity;
  /**
   * Leg marker read from the intent, 1 by default: 4 is a return leg ("返程"), 2 an outbound leg
   * whose button reads "next", and 1 or any other value is a single trip.
   */
  int returnState;
  private TextView titleText;
  private TextView airTypeText;
  /**
   * Outbound leg's cabin code, price bundle and flight bundle, filled only when returnState is 4,
   * so that both legs can be forwarded together.
   */
  private String goCabincode;
  private Bundle goPriceBundle;
  private Bundle goFlightBundle;
  Bundle priceBundle;
  String returnDate = "";
  String goDate = "";
  Bundle flightBundle;
  private HorizontalScrollView scrollView;
  LinearLayout cabinsLayout;
  int selectedIndex = -1;
  /**
   * Index of the tile whose cabin code matches the flight's cheapest cabin; it stays 0 when no
   * tile matches.
   */
  int defaultCabinIndex;
  /**
   * Cabin whose quote request is pending, set just before each request is executed.
   */
  Cabin quoteCabin;
  private Calendar departureCalendar;
  CommandInfo commandInfo;
  /**
   * TicketRule objects from the flight bundle, searched by trid when a cabin is shown.
   */
  Object[] ticketRules;
  Flight flightInfo;
  /**
   * Both handlers hold this activity; quoteHandler is attached to every quotation request.
   */
  Handler flightHandler = new FlightDetailNavigateHandler(this);
  Handler quoteHandler = new FlightDetailLoadHandler(this);
  TicketRule ticketRule;
  
  /**
   * Linear scan that returns the first rule whose trid matches, or null if none does; every
   * element is cast, so the array must hold only TicketRule objects.
   */
  static TicketRule findTicketRule(Object[] rules, int trid)
  {
    for (int i = 0; i < rules.length; i++) {
      if (((TicketRule)rules[i]).getTrid() == trid) {
        return (TicketRule)rules[i];
      }
    }
    return null;
  }
  
  /**
   * For a return leg, the stored outbound bundles go under the "go" keys and this screen's bundles
   * under the "return" keys; otherwise this screen's bundles are the "go" ones. selectedCabin must
   * already be set, because its code is sent. Request code 0 comes back through onActivityResult.
   */
  final void openAirSelect()
  {
    Intent intent = new Intent(this, AirSelectCustomActivity.class);
    Bundle bundle = new Bundle();
    if (this.returnState == 4)
    {
      bundle.putBundle("goPriceBundle", this.goPriceBundle);
      bundle.putBundle("goFlightBundle", this.goFlightBundle);
      bundle.putBundle("returnPriceBundle", this.priceBundle);
      bundle.putBundle("returnFlightBundle", this.flightBundle);
    }
    else
    {
      bundle.putBundle("goPriceBundle", this.priceBundle);
      bundle.putBundle("goFlightBundle", this.flightBundle);
    }
    intent.putExtras(bundle);
    if (this.returnState == 4)
    {
      intent.putExtra("goCabincode", this.goCabincode);
      intent.putExtra("returnCabincode", this.selectedCabin.getCode());
    }
    else{
    	intent.putExtra("goCabincode", this.selectedCabin.getCode());
    }
    intent.putExtra("returnState", this.returnState);
    startActivityForResult(intent, 0);
  }
  
  /**
   * Static helper that takes the quote from the bundle's "pricedetail" entry and renders it for
   * the cabin. A null cabin means the flight's cheapest one; with no flight the cabin is cleared
   * whatever was passed.
   */
  static void showPriceDetail(FlightDetailActivity activity, Bundle bundle, Cabin cabin)
  {
    activity.priceDetail = (PriceInfo)bundle.getSerializable("pricedetail");
    Flight flight = activity.flightInfo;
    if (flight == null) {
      cabin = null;
    } else if (cabin == null) {
      cabin = flight.getCheapestCabin();
    }
    activity.selectedCabin = cabin;
    // 折扣按百分比给出：100为全价，0为特价票
    if (activity.selectedCabin.getRebate() > 0.0D && activity.selectedCabin.getRebate() < 100.0D)
    {
      // Rebate is a percentage, shown as a tenth with one decimal: 85 becomes 8.5 and shows as
      // "8.5折".
      float discount = (float)(activity.selectedCabin.getRebate() / 10.0D);
      String discountText = new DecimalFormat("0.0").format(discount);
      activity.ticketPriceText.setText(activity.getString(R.string.flight_detail_price, new Object[] { String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getFare()))), discountText + "折", activity.selectedCabin.getCode() }));
    }
    else if (activity.selectedCabin.getRebate() == 100.0D)
    {
      activity.ticketPriceText.setText(activity.getString(R.string.flight_detail_price, new Object[] { String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getFare()))), "全价", activity.selectedCabin.getCode() }));
    }
    else if (activity.selectedCabin.getRebate() == 0.0D)
    {
      activity.ticketPriceText.setText(activity.getString(R.string.flight_detail_price, new Object[] { String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getFare()))), "特价票", activity.selectedCabin.getCode() }));
    }
    else
    {
      // Rebates above 100 or below 0 fall through to here and show the fare with an empty discount
      // label.
      activity.ticketPriceText.setText(activity.getString(R.string.flight_detail_price, new Object[] { String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getFare()))), "", activity.selectedCabin.getCode() }));
    }
    activity.ticketNumberText.setText(activity.getString(R.string.flight_detail_cabin_ticket_number, new Object[] { activity.selectedCabin.getSeat() }));
    // The prices arrive as strings, and a non-numeric value throws here. The sum keeps its cents,
    // so 680.5 + 50 + 50 shows as "780.50".
    double totalPrice = Double.parseDouble(activity.priceDetail.getSalePrice()) + Double.parseDouble(activity.priceDetail.getFuelSurtax()) + Double.parseDouble(activity.priceDetail.getAirportTax());
    activity.totalPriceText.setText(Html.fromHtml(activity.getString(R.string.flight_detail_total_price, new Object[] { String.format("%.2f", Double.valueOf(totalPrice)) })));
    activity.fuelPriceText.setText(activity.getString(R.string.flight_detail_building_fuel_price, new Object[] { String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getAirportTax()))), String.format("%.2f", Double.valueOf(Double.parseDouble(activity.priceDetail.getFuelSurtax()))) }));
    // computeTotal gives an int, so the "%.2f" below always shows ".00", e.g. 730 becomes
    // "730.00".
    int agentPrice = activity.priceDetail.computeTotal();
    activity.agentPriceText.setText(Html.fromHtml(activity.getString(R.string.flight_detail_agent_price, new Object[] { String.format("%.2f", Double.valueOf(agentPrice)), activity.priceDetail.getAgentComm() })));
    // The rule comes from the selected cabin's trid, so each cabin switch also switches the refund
    // and endorsement text.
    activity.ticketRule = findTicketRule(activity.ticketRules, activity.selectedCabin.getTrid());
    // Refund and endorsement texts are trimmed; if either is null or blank, the generic
    // flight_detail_condition string is shown in its place.
    String returnRule = activity.ticketRule.getRefund() != null && activity.ticketRule.getRefund().trim().length() > 0 ? activity.ticketRule.getRefund().trim() : activity.getString(R.string.flight_detail_condition);
    String endorseRule = activity.ticketRule.getEndorsement() != null && activity.ticketRule.getEndorsement().trim().length() > 0 ? activity.ticketRule.getEndorsement().trim() : activity.getString(R.string.flight_detail_condition);
    activity.returnConditionText.setText(activity.getString(R.string.flight_detail_return_ticket_condition, new Object[] { returnRule }));
    activity.endorseConditionText.setText(activity.getString(R.string.flight_detail_endorse_change_condition, new Object[] { endorseRule }));
  }
  
  /**
   * Builds a "flight.quotation.query" request from the session login, the flight, the command
   * info's points and date, and the cabin code.
   */
  private void queryQuotation(Cabin cabin)
  {
    ApiRequest request = new PriceDetailRequest(this);
    request.setHandler(quoteHandler);
    Map<String, String> parameterMap = new HashMap<String, String>();
    parameterMap.put("method", "flight.quotation.query");
    try
    {
      // Reading the session can throw NetworkException. In that case the login-expired dialog is
      // shown and no request is sent, and quoteCabin is left unchanged.
      parameterMap.put("username", ApplicationAPI.getSession().logName);
      parameterMap.put("password", ApplicationAPI.getSession().note);
    }
    catch (NetworkException e)
    {
      ApplicationAPI.showLoginExpiredDialog(this);
      return;
    }
    parameterMap.put("carrier", this.flightInfo.getCarrier());
    parameterMap.put("flight_no", flightInfo.getFlightNo());
    parameterMap.put("board_point", this.commandInfo.getFromPoint());
    parameterMap.put("off_point", this.commandInfo.getArrivePoint());
    parameterMap.put("departure_date", this.commandInfo.getDate());
    parameterMap.put("departure_time", this.flightInfo.getDepartureTime());
    parameterMap.put("class_code", cabin.getCode());
    this.quoteCabin = cabin;
    request.execute(parameterMap);
    // The loading dialog is given the request, so it is tied to that request while the quote
    // loads.
    DialogHelper.showLoadingDialog(this, request, getString(R.string.flight_info_price_loading)).show();
  }
  
  /**
   * Inflates one tile per cabin into cabinsLayout in list order, and each tile's click listener
   * receives its cabin and index.
   */
  private void renderCabins(Flight flight)
  {
    LayoutInflater inflater = LayoutInflater.from(this);
    for (int i = 0; i < flight.getCabins().size(); i++)
    {
      Cabin cabin = (Cabin)flight.getCabins().get(i);
      LinearLayout cabinTile = (LinearLayout)inflater.inflate(R.layout.space_info, null);
      TextView nameText = (TextView)cabinTile.findViewById(R.id.cabine_name);
      TextView fareText = (TextView)cabinTile.findViewById(R.id.cabine_price);
      TextView seatText = (TextView)cabinTile.findViewById(R.id.cabine_ticket_number);
      nameText.setText(getString(R.string.flight_detail_cabin_name, new Object[] { ApplicationAPI.getCabinClassName(cabin.getCode()), cabin.getCode() }));
      // A zero rebate shows "特价票" in place of the fare.
      if (cabin.getRebate() == 0.0D) {
        fareText.setText("特价票");
      } else {
        fareText.setText(Html.fromHtml(getString(R.string.flight_detail_cabin_fare, new Object[] { "" + cabin.getFare() })));
      }
      seatText.setText(String.format("%s张", new Object[] { cabin.getSeat() }));
      // The cheapest cabin's tile gets the pressed background; if several cabins share that code,
      // the last one sets defaultCabinIndex.
      if (cabin.getCode().equals(flight.getCheapestCabin().getCode()))
      {
        cabinTile.setBackgroundResource(R.drawable.btn_white_bg_down);
        this.defaultCabinIndex = i;
      }
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The margins are raw pixels, 5 on every side.
      layoutParams.setMargins(5, 5, 5, 5);
      cabinsLayout.addView(cabinTile, layoutParams);
      cabinTile.setOnClickListener(new PriceSelectClickListener(this, cabin, i));
    }
  }
  
  /**
   * Static entry point that lets the package's listeners and handlers start a quote through the
   * private method.
   */
  static void requestQuotation(FlightDetailActivity activity, Cabin cabin)
  {
    activity.queryQuotation(cabin);
  }
  
  /**
   * Code 4 reopens the selection screen with the current state; code 9 is passed back up with an
   * empty intent and closes this screen; any other code is ignored.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (4 == resultCode)
    {
      openAirSelect();
    }
    else if (resultCode == 9)
    {
      setResult(9, new Intent());
      finish();
    }
  }
  
  /**
   * The view's tag must be a non-null "open" or "close". Each branch flips the tag, so the next
   * click does the opposite, showing or hiding both condition texts and changing the arrow and
   * label.
   */
  public void onClick(View view)
  {
    String state = view.getTag().toString();
    if (state.equals("open"))
    {
      findViewById(R.id.return_ticket_condition).setVisibility(View.VISIBLE);
      findViewById(R.id.endorse_change_condition).setVisibility(View.VISIBLE);
      findViewById(R.id.expand_button).setTag("close");
      ((Button)findViewById(R.id.expand_button)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_up, 0, 0, 0);
      ((Button)findViewById(R.id.expand_button)).setText("收起退票改签政策");
    }
    else if (state.equals("close"))
    {
      findViewById(R.id.return_ticket_condition).setVisibility(View.GONE);
      findViewById(R.id.endorse_change_condition).setVisibility(View.GONE);
      findViewById(R.id.expand_button).setTag("open");
      ((Button)findViewById(R.id.expand_button)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_down, 0, 0, 0);
      ((Button)findViewById(R.id.expand_button)).setText("展开退票改签政策");
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
	    setContentView(R.layout.can_flight_detail);
	    
	    titleText = (TextView)findViewById(R.id.flight_info_title);
		airTypeText = (TextView)findViewById(R.id.air_type);
	    ticketPriceText = (TextView)findViewById(R.id.ticket_price);
	    ticketNumberText = (TextView)findViewById(R.id.ticket_number);
	    totalPriceText = (TextView)findViewById(R.id.total_price);
	    fuelPriceText = (TextView)findViewById(R.id.building_fuel_price);
	    agentPriceText = (TextView)findViewById(R.id.agent_price);
	    returnConditionText = (TextView)findViewById(R.id.return_ticket_condition);
	    endorseConditionText = (TextView)findViewById(R.id.endorse_change_condition);
	    reserveButton = (Button)findViewById(R.id.reserve_bt);
	    scrollView = ((HorizontalScrollView)findViewById(R.id.scrollview));
	    cabinsLayout = ((LinearLayout)findViewById(R.id.layout_cabines));
	    
	    Intent intent = getIntent();
	    if (intent != null)
	    {
	      fromCity = intent.getStringExtra("from");
	      toCity = intent.getStringExtra("to");
	      // The state defaults to 1 (single trip) when the extra is missing.
	      returnState = intent.getIntExtra("returnState", 1);
	      returnDate = intent.getStringExtra("returndate");
	      Bundle bundle = intent.getExtras();
	      flightBundle = bundle.getBundle("flightbundle");
	      if (returnState == 4)
	      {
	        goPriceBundle = bundle.getBundle("goPriceBundle");
	        goFlightBundle = bundle.getBundle("goFlightBundle");
	        goCabincode = intent.getStringExtra("goCabincode");
	      }
	      // From here on the bundle is the flight bundle, so commandInfo, the flight and the rules
	      // are read from it and not from the outer extras.
	      bundle = flightBundle;
	      // The fields are still null when the screen is created, so these reads always happen on
	      // a fresh creation.
	      if (commandInfo == null) {
	        commandInfo = (CommandInfo)bundle.getSerializable("commandInfo");
	      }
	      if (flightInfo == null) {
	        flightInfo = ((Flight)bundle.getSerializable("flight"));
	      }
	      if (ticketRules == null) {
	        ticketRules = ((Object[])bundle.getSerializable("ticketrule"));
	      }
	      
	      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	      Date departureDate = null;
	      // goDate is recorded only for an outbound leg of a round trip.
	      if (this.returnState == 2) {
	        goDate = commandInfo.getDate();
	      }
	      try
	      {
	        // The date must be "yyyy-MM-dd". If parsing fails, only the stack trace is printed,
	        // the header block below is skipped, and the aircraft type is still set.
	        departureDate = dateFormat.parse(commandInfo.getDate());
	      }
	      catch (ParseException e)
	      {
	        e.printStackTrace();
	      }
	      if (departureDate != null)
	      {
	        departureCalendar = Calendar.getInstance();
	        departureCalendar.setTime(departureDate);
	        if (returnState == 4) {
	          titleText.setText("返程：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()) + "  " + flightInfo.getCarrier() + flightInfo.getFlightNo());
	        } else if (returnState == 2) {
	          titleText.setText("去程：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()) + "  " + flightInfo.getCarrier() + flightInfo.getFlightNo());
	        } else if (returnState == 1) {
	          titleText.setText("单程：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()) + "  " + flightInfo.getCarrier() + flightInfo.getFlightNo());
	        } else {
	          titleText.setText("单程：" + ApplicationAPI.getAirlineName(flightInfo.getCarrier()) + "  " + flightInfo.getCarrier() + flightInfo.getFlightNo());
	        }
	        ((TextView)findViewById(R.id.air_takeoff_city)).setText(fromCity);
	        ((TextView)findViewById(R.id.air_takeoff_time1)).setText(flightInfo.getDepartureTime());
	        ((TextView)findViewById(R.id.air_takeoff_time2)).setText(commandInfo.getDate());
	        ((TextView)findViewById(R.id.air_takeoff)).setText(flightInfo.getBoardPointName());
	        ((TextView)findViewById(R.id.air_land_city)).setText(toCity);
	        ((TextView)findViewById(R.id.air_land_time1)).setText(flightInfo.getArrivalTime());
	        ((TextView)findViewById(R.id.air_land_time2)).setText(commandInfo.getDate());
	        ((TextView)findViewById(R.id.air_land)).setText(flightInfo.getOffPointName());
	      }
	      airTypeText.setText(String.format("机型：%1$s", new Object[] { flightInfo.getAircraftName() }));
	      
	    }
	    // The tag starts as "open", so the first click takes the branch that shows the conditions.
	    findViewById(R.id.expand_button).setTag("open");
	    findViewById(R.id.expand_button).setOnClickListener(this);
	    if (flightInfo != null) {
	      renderCabins(flightInfo);
	    }
	    if (returnState == 2) {
	      reserveButton.setText(getString(R.string.flight_detail_next));
	    } else {
	      reserveButton.setText(getString(R.string.flight_detail_reserve));
	    }
	    reserveButton.setOnClickListener(new FlightSearchClickListener(this));
	    if (flightInfo != null) {
	      // The first quote is always for the cheapest cabin, matching the tile highlighted by
	      // renderCabins.
	      queryQuotation(flightInfo.getCheapestCabin());
	    }
  }
  
  /**
   * Returning true consumes every touch event on any view this listener is set on.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
