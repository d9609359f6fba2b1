/*
 * Lists the flights for one route and date, sorted by price or by the other sort mode, and fetches
 * the list again for another day. onCreate reads the route, returnState and carrier from the
 * intent. For returnState 3 (a return leg) the list comes from the nested "flightListBundle", and
 * the outbound date becomes minDate; otherwise minDate is the current time. loadFlights sorts the
 * array through Flight's static sort mode, binds the adapter and reads the rules and command info.
 * queryFlights sends "flights.query" with the given handler. A date picked in CalendarActivity
 * returns with code 2 and is checked against minDate before the new query; code 9 closes the
 * screen.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.adapter.FlightListAdapter;
import com.PriviRen.model.CommandInfo;
import com.PriviRen.model.Flight;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.FlightInfoRequest;
import com.airailways.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 机票列表显示界面
 *
 */
public class FlightListActivity extends SubActivity{

	// 排序
	private RadioGroup sortRadioGroup;
	private Button lastDayButton;
	private Button nextDayButton;
	private Button sortButton;
	
	TextView timeText;
	TextView routeText;
	TextView flightTypeText;
	
	String fromCity;
	String toCity;
	
	FlightListAdapter adapter;
	Object[] flights;
	ListView flightListView;
	CommandInfo commandInfo;
	Object[] ticketRules;
	Calendar calendar;
	Flight selectedFlight;
	/**
	 * 3 marks a return leg ("返程"), 1 a single trip, and any other value an outbound leg.
	 */
	int returnState;
	int year;
	int month;
	int day;
	//return date,后期需要回退的飞机的日期。
	String returnDate="";
	
	/**
	 * Optional airline filter, sent only when non-null and non-empty; for a return leg loadFlights
	 * replaces it with the command info's carrier.
	 */
	private String carrier="";
	private String goDate="";
	
	Bundle goPriceBundle;
	Bundle goFlightBundle;
	String goCabincode;
	/**
	 * Earliest date allowed: midnight of the outbound date for a return leg, otherwise the moment
	 * the screen was created.
	 */
	private Calendar minDate;
	
	Handler searchHandler=new FlightListResultHandler(this);
	Handler sortHandler=new FlightListHandler(this);

	/**
	 * Static bridge so the day-change listeners can reach the private button update.
	 */
	static void refreshDayButtons(FlightListActivity activity, Calendar calendar) {
		activity.updateDayButtons(calendar);
	}

	/**
	 * 查询
	 * @param date
	 * @param loading
	 */
	final void queryFlights(String date,String loading,Handler handler){
		// The route comes from the current commandInfo, so loadFlights must have run first; only
		// the date varies between calls.
		final ApiRequest request=new FlightInfoRequest(this);
		request.setHandler(handler);
		Map<String,String> parameterMap=new HashMap<String, String>();
		parameterMap.put("method", "flights.query");
		parameterMap.put("from", commandInfo.getFromPoint());
		parameterMap.put("to", commandInfo.getArrivePoint());
		parameterMap.put("date", date);
		if(carrier!=null&&carrier.length()>0)
			parameterMap.put("carrier", carrier);
		DialogHelper.showLoadingDialog(this, request, loading).show();
		request.execute(parameterMap);
	}
	
	/**
	 * 更新按钮
	 * @param shownDate
	 */
	private void updateDayButtons(Calendar shownDate) {
		// Compares only year, month and day, so the previous-day button is disabled exactly when
		// the shown day is minDate's day. The next-day button is never changed here.
		if(minDate.get(Calendar.YEAR) == shownDate.get(Calendar.YEAR) &&
				minDate.get(Calendar.MONTH) == shownDate.get(Calendar.MONTH) &&
				minDate.get(Calendar.DAY_OF_MONTH) == shownDate.get(Calendar.DAY_OF_MONTH))
		{
			lastDayButton.setEnabled(false);
		}else{
			lastDayButton.setEnabled(true);
		}
	}
	
	final void loadFlights(Bundle bundle){
		flights=(Object[]) bundle.getSerializable("flights");
		RadioButton priceRadio = (RadioButton)findViewById(R.id.radioPrice);
		// The sort mode is a static setting on Flight, so it must be set before Arrays.sort; the
		// price radio selects mode 1 and anything else mode 0.
		if (priceRadio.isChecked()) {
			Flight.setSortMode(1);
		} else {
			Flight.setSortMode(0);
		}
		// Arrays.sort relies on each element being a Comparable Flight.
		Arrays.sort(flights);
		adapter=new FlightListAdapter(this,flights);
		flightListView.setAdapter(adapter);
		flightListView.setOnItemClickListener(new FlightItemClickListener(this));
		ticketRules=(Object[])bundle.getSerializable("ticketrules");
		commandInfo=(CommandInfo)bundle.getSerializable("commandinfo");
		if(this.returnState==3){
			this.carrier=commandInfo.getCarrier();
		}
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		try {
			date=sdf.parse(commandInfo.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date!=null){
			calendar=Calendar.getInstance();
			calendar.setTime(date);
			this.year =calendar.get(Calendar.YEAR);
			// Calendar months start at 0, so one is added: March is stored as 3.
			this.month = calendar.get(Calendar.MONTH)+1;
			this.day = calendar.get(Calendar.DAY_OF_MONTH);
			timeText.setText(commandInfo.getDate());
			routeText.setText(getString(R.string.can_flight_list_route,fromCity,toCity));
			if (this.returnState == 3) {
				flightTypeText.setText("返程：");
			} else if(this.returnState==1) {
				flightTypeText.setText("单程 ：");
			} else{
				flightTypeText.setText("去程 ：");
			}
		}
		else{
			// An unparsable date shows an error toast and closes the screen.
			ToastUtils.showToast(
					ApplicationAPI.getContext(),
					"请求数据错误");
			finish();
		}
	}

	static void clearFlights(FlightListActivity activity) {
		activity.flights = null;
	}

	/**
	 * 日历跳转
	 * @param bundle
	 */
	public final void openCalendar(Bundle bundle)
	{
		// Request code 0; the chosen date comes back through onActivityResult with result code 2.
		Intent intent = new Intent();
		intent.setClass(this, CalendarActivity.class);	
		intent.putExtras(bundle);		
        startActivityForResult(intent, 0);			
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);

        if( resultCode == 9)
        {	
            setResult(9, new Intent());
			finish();
		}
	    else if( resultCode == 2)
		{
	    	// The calendar screen returns day, month and year as strings, so a non-numeric value
	    	// throws NumberFormatException here.
	    	Bundle returnBundle = data.getExtras();
			int day = Integer.parseInt(returnBundle.getString("day"));
			int month = Integer.parseInt(returnBundle.getString("month"));
			int year = Integer.parseInt(returnBundle.getString("year"));
			
			Calendar cal= Calendar.getInstance();
			
			// The month is converted back to Calendar's 0-based form: "3" becomes 2.
			cal.set(year, month-1, day);
			
			// cal carries the current time of day, which is later than minDate's time. A pick on
			// minDate's own day therefore passes, and only earlier days are refused.
			if(cal.compareTo(minDate)<0)
			{
				ToastUtils.showToast(this, getString(R.string.air_home_air_query_err5)+"您的去程日期为:"+goDate);
				return;
			}
			else
			{
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				String date=sdf.format(cal.getTime());
				queryFlights(date,getString(R.string.air_home_air_query_loading),searchHandler);
			}
		}
	}	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.can_flight_list);

		sortRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		flightListView = (ListView)findViewById(R.id.flight_info_list);
		lastDayButton = (Button)findViewById(R.id.last_day_ll);
		nextDayButton = (Button)findViewById(R.id.next_day_ll);
		sortButton = (Button)findViewById(R.id.sort_ll);	
		timeText = (TextView) findViewById(R.id.time);
		routeText = (TextView) findViewById(R.id.route);
		flightTypeText = (TextView) findViewById(R.id.flightType);
		Intent intent=getIntent();
		if(intent!=null){
			fromCity=intent.getStringExtra("from");
			toCity=intent.getStringExtra("to");
			returnState=intent.getIntExtra("returnState", 1);
			returnDate=intent.getStringExtra("returndate");
			// carrier is null when the extra is absent, which queryFlights tolerates.
			carrier=intent.getStringExtra("carrier");
			if(returnState==3){
				goDate=intent.getStringExtra("godate");
			}
			Bundle bundle = intent.getExtras();
			if(this.returnState==3){
				goPriceBundle = bundle.getBundle("goPriceBundle");
				goFlightBundle = bundle.getBundle("goFlightBundle");
				goCabincode = intent.getStringExtra("goCabincode");
				// For a return leg the flight list sits in a nested bundle, while the outbound
				// bundles are read from the outer one.
				bundle = bundle.getBundle("flightListBundle");
			}
			this.loadFlights(bundle);
			// loadFlights finishes the screen, leaving calendar unset, when the date cannot be parsed.
			if (isFinishing()) {
				return;
			}
		}
		sortRadioGroup.setOnCheckedChangeListener(new FlightSortListener(this));
		if(returnState==3){
			goDate = intent.getStringExtra("godate");
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date date=null;
			try {
				date=sdf.parse(goDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date!=null){
				minDate=Calendar.getInstance();
				minDate.setTime(date);
			}
		}else{
			// Not a return leg, so the earliest allowed day is today in the default time zone.
			minDate = Calendar.getInstance(TimeZone.getDefault());
		}
		// Uses the calendar set by loadFlights, so the button state matches the date just shown.
		updateDayButtons(this.calendar);
		this.nextDayButton.setOnClickListener(new NextDayClickListener(this));
		this.lastDayButton.setOnClickListener(new PreviousDayClickListener(this));
		this.sortButton.setOnClickListener(new FlightSearchClickListener2(this));
	}
}
