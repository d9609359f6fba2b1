package com.PriviRen.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.PriviRen.model.CommandInfo;
import com.airailways.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class FlightActivity extends SubActivity
{
	static Dialog listDialog;
	View dialogView;
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	String[] carrierNames;
	String[] carrierCodes;
	CommandInfo searchParams;
	ListView carrierList;
	private String airportCode;
	private String cityEnName;
	int tripType = 1;
	String cityFilter = "";
	private RadioGroup tripTypeGroup = null;
	RadioButton oneWayButton = null;
	RadioButton roundTripButton = null;
	View departureCityItem = null;
	View arrivalCityItem = null;
	View departureDateItem = null;
	View returnDateItem = null;
	View dividerLine = null;
	View carrierItem = null;
	TextView departureCityText = null;
	TextView arrivalCityText = null;
	TextView departureDateText = null;
	TextView returnDateText = null;
	TextView carrierText = null;
	private Button queryButton = null;
	int pickerTarget = 0;
	String returnDate = "";
	Resources resources = null;
	Context context = this;
	Handler handler = new FlightResultHandler(this);

	static int compareDates(String first, String second)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar firstCalendar = Calendar.getInstance();
		Calendar secondCalendar = Calendar.getInstance();
		try {
			firstCalendar.setTime(dateFormat.parse(first));
			secondCalendar.setTime(dateFormat.parse(second));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return firstCalendar.compareTo(secondCalendar);
	}

	// Fills the shared list dialog with the airline list and shows it.
	static void showAirlineDialog(FlightActivity activity)
	{
		if (listDialog != null) {
			TextView titleText = (TextView) activity.dialogView.findViewById(R.id.title);
			SpinnerDialogAdapter adapter = new SpinnerDialogAdapter(activity,
					activity.carrierNames, activity.carrierCodes);
			titleText.setText(R.string.air_home_dialog_title1);
			activity.carrierList.setAdapter(adapter);
			listDialog.setContentView(activity.dialogView);
			listDialog.show();
		}
	}

	public final void openCitySelect()
	{
		Intent intent = new Intent();
		intent.setClass(this, SelectCityActivity.class);
		startActivityForResult(intent, 0);
	}

	public final void openCalendar(Bundle dateBundle)
	{
		Intent intent = new Intent();
		intent.setClass(this, CalendarActivity.class);
		intent.putExtras(dateBundle);
		startActivityForResult(intent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (this.pickerTarget > 0 || resultCode == 9) {
			switch (resultCode)
			{
			case 1:
				Bundle cityResult = data.getExtras();
				String cityName = cityResult.getString("CITY_NAME");
				this.cityEnName = cityResult.getString("CITY_EN_NAME");
				this.airportCode = cityResult.getString("AIRPORT_CODE");
				if (this.pickerTarget == 1) {
					this.departureCityText.setText(cityName);
					this.searchParams.setFromPoint(this.airportCode);
				} else if (this.pickerTarget == 2) {
					this.arrivalCityText.setText(cityName);
					this.searchParams.setArrivePoint(this.airportCode);
				}
				break;

			case 2:
				Bundle dateResult = data.getExtras();
				int day = Integer.parseInt(dateResult.getString("day"));
				int month = Integer.parseInt(dateResult.getString("month"));
				int year = Integer.parseInt(dateResult.getString("year"));
				String date = year + "-"
						+ (month < 10 ? "0" + month : Integer.valueOf(month)) + "-"
						+ (day < 10 ? "0" + day : Integer.valueOf(day));
				if (this.pickerTarget == 3) {
					this.departureDateText.setText(date);
					this.startYear = year;
					this.startMonth = month;
					this.startDay = day;
				} else if (this.pickerTarget == 4) {
					this.returnDateText.setText(date);
					this.endYear = year;
					this.endMonth = month;
					this.endDay = day;
				}
				break;

			case 9:
				setResult(9, new Intent());
				finish();
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_home);
		this.resources = getResources();
		this.searchParams = new CommandInfo();
		listDialog = new Dialog(this, R.style.CustomDialogStyle);
		listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialogView = View.inflate(this, R.layout.spinner_dialog, null);
		this. carrierList= (ListView) this.dialogView.findViewById(R.id.listView);
		this.carrierList.setOnItemClickListener(new FlightCityItemClickListener(this));
		this.carrierNames = this.resources.getStringArray(R.array.air_line);
		this.carrierCodes = this.resources.getStringArray(R.array.air_line_code);
		this.tripTypeGroup = ((RadioGroup) findViewById(R.id.radiogroup));
		this.tripTypeGroup.check(R.id.one_way);

		this.oneWayButton = ((RadioButton) findViewById(R.id.one_way));
		this.roundTripButton = ((RadioButton) findViewById(R.id.round_trip));
		this.departureCityItem = findViewById(R.id.layout_item1);
		this.arrivalCityItem = findViewById(R.id.layout_item2);
		this.departureDateItem = findViewById(R.id.layout_item3);
		this.returnDateItem = findViewById(R.id.layout_item4);
		this.dividerLine = findViewById(R.id.line4);
		this.carrierItem = findViewById(R.id.layout_item5);
		this.departureCityText = ((TextView) findViewById(R.id.item1_name));
		this.arrivalCityText = ((TextView) findViewById(R.id.item2_name));
		this.departureDateText = ((TextView) findViewById(R.id.item3_name));
		this.returnDateText = ((TextView) findViewById(R.id.item4_name));
		this.carrierText = ((TextView) findViewById(R.id.item5_name));

		this.oneWayButton.setOnClickListener(new HideFilterClickListener(this));
		this.roundTripButton.setOnClickListener(new ShowFilterClickListener(this));

		this.departureCityItem.setOnClickListener(new FirstTabClickListener(this));
		this.arrivalCityItem.setOnClickListener(new SecondTabClickListener(this));
		this.departureDateItem.setOnClickListener(new StartDateClickListener(this));
		this.returnDateItem.setOnClickListener(new EndDateClickListener(this));
		this.carrierItem.setOnClickListener(new RefreshClickListener(this));

		this.queryButton = ((Button) findViewById(R.id.air_query));
		this.queryButton.setOnClickListener(new FlightSearchClickListener3(this));

		Calendar today = Calendar.getInstance(TimeZone.getDefault());
		this.startYear = today.get(Calendar.YEAR);
		this.startMonth = (1 + today.get(Calendar.MONTH));
		this.startDay = today.get(Calendar.DAY_OF_MONTH);
		String startDate = this.startYear + "-"
				+ (this.startMonth < 10 ? "0" + this.startMonth : Integer.valueOf(this.startMonth))
				+ "-"
				+ (this.startDay < 10 ? "0" + this.startDay : Integer.valueOf(this.startDay));

		this.departureDateText.setText(startDate);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(today.getTimeInMillis());
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		this.endYear = tomorrow.get(Calendar.YEAR);
		this.endMonth = (1 + tomorrow.get(Calendar.MONTH));
		this.endDay = tomorrow.get(Calendar.DAY_OF_MONTH);

		this.returnDateText.setText(this.endYear
				+ "-"
				+ (this.endMonth < 10 ? "0" + this.endMonth : Integer.valueOf(this.endMonth))
				+ "-"
				+ (this.endDay < 10 ? "0" + this.endDay : Integer.valueOf(this.endDay)));
	}
}
