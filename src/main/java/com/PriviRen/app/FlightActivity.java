package com.PriviRen.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
	String[] cityNames;
	String[] cityCodes;
	CommandInfo searchParams;
	ListView cityList;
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
	View extraItem = null;
	TextView departureCityText = null;
	TextView arrivalCityText = null;
	TextView departureDateText = null;
	TextView returnDateText = null;
	TextView extraText = null;
	private Button queryButton = null;
	int pickerTarget = 0;
	String returnDate = "";
	Resources resources = null;
	Context context = this;
	Handler handler = new FlightResultHandler(this);

	static int compareDates(String paramString1, String paramString2)
	{
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar localCalendar1 = Calendar.getInstance();
		Calendar localCalendar2 = Calendar.getInstance();
		try {
			localCalendar1.setTime(localSimpleDateFormat.parse(paramString1));
			localCalendar2.setTime(localSimpleDateFormat.parse(paramString2));
		} catch (ParseException localParseException) {
			localParseException.printStackTrace();
		}
		return localCalendar1.compareTo(localCalendar2);
	}

	// Fills the shared list dialog with the airline list and shows it.
	static void showAirlineDialog(FlightActivity paramFlightActivity)
	{
		if (listDialog != null) {
			TextView localTextView = (TextView) paramFlightActivity.dialogView.findViewById(R.id.title);
			SpinnerDialogAdapter localAirlineListAdapter = new SpinnerDialogAdapter(paramFlightActivity,
					paramFlightActivity.cityNames, paramFlightActivity.cityCodes);
			localTextView.setText(R.string.air_home_dialog_title1);
			paramFlightActivity.cityList.setAdapter(localAirlineListAdapter);
			listDialog.setContentView(paramFlightActivity.dialogView);
			listDialog.show();
		}
	}

	public final void openCitySelect()
	{
		Intent localIntent = new Intent();
		localIntent.setClass(this, SelectCityActivity.class);
		startActivityForResult(localIntent, 0);
	}

	public final void openCalendar(Bundle paramBundle)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(this, CalendarActivity.class);
		localIntent.putExtras(paramBundle);
		startActivityForResult(localIntent, 0);
	}

	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent)
	{
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		if (this.pickerTarget > 0 || paramInt2 == 9) {
			Object localObject1;
			Object localObject2;
			switch (paramInt2)
			{
			case 1:
				Bundle localObject5 = paramIntent.getExtras();
				localObject1 = ((Bundle) (localObject5)).getString("CITY_NAME");
				this.cityEnName = ((Bundle) (localObject5)).getString("CITY_EN_NAME");
				this.airportCode = ((Bundle) localObject5).getString("AIRPORT_CODE");
				if (this.pickerTarget == 1) {
					this.departureCityText.setText((CharSequence) localObject1);
					this.searchParams.setFromPoint(this.airportCode);
				} else if (this.pickerTarget == 2) {
					this.arrivalCityText.setText((CharSequence) localObject1);
					this.searchParams.setArrivePoint(this.airportCode);
				}
				break;

			case 2:
				localObject2 = paramIntent.getExtras();
				int i = Integer.parseInt(((Bundle) localObject2).getString("day"));
				int j = Integer.parseInt(((Bundle) localObject2).getString("month"));
				int k = Integer.parseInt(((Bundle) localObject2).getString("year"));
				String str = k + "-"
						+ (j < 10 ? "0" + j : Integer.valueOf(j)) + "-"
						+ (i < 10 ? "0" + i : Integer.valueOf(i));
				if (this.pickerTarget == 3) {
					this.departureDateText.setText(str);
					this.startYear = k;
					this.startMonth = j;
					this.startDay = i;
				} else if (this.pickerTarget == 4) {
					this.returnDateText.setText(str);
					this.endYear = k;
					this.endMonth = j;
					this.endDay = i;
				}
				break;

			case 9:
				setResult(9, new Intent());
				finish();
				break;
			}
		}
	}

	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.air_home);
		this.resources = getResources();
		this.searchParams = new CommandInfo();
		listDialog = new Dialog(this, R.style.CustomDialogStyle);
		listDialog.requestWindowFeature(1);
		this.dialogView = View.inflate(this, R.layout.spinner_dialog, null);
		this. cityList= (ListView) this.dialogView.findViewById(R.id.listView);
		this.cityList.setOnItemClickListener(new FlightCityItemClickListener(this));
		this.cityNames = this.resources.getStringArray(R.array.air_line);
		this.cityCodes = this.resources.getStringArray(R.array.air_line_code);
		this.tripTypeGroup = ((RadioGroup) findViewById(R.id.radiogroup));
		this.tripTypeGroup.check(R.id.one_way);

		this.oneWayButton = ((RadioButton) findViewById(R.id.one_way));
		this.roundTripButton = ((RadioButton) findViewById(R.id.round_trip));
		this.departureCityItem = findViewById(R.id.layout_item1);
		this.arrivalCityItem = findViewById(R.id.layout_item2);
		this.departureDateItem = findViewById(R.id.layout_item3);
		this.returnDateItem = findViewById(R.id.layout_item4);
		this.dividerLine = findViewById(R.id.line4);
		this.extraItem = findViewById(R.id.layout_item5);
		this.departureCityText = ((TextView) findViewById(R.id.item1_name));
		this.arrivalCityText = ((TextView) findViewById(R.id.item2_name));
		this.departureDateText = ((TextView) findViewById(R.id.item3_name));
		this.returnDateText = ((TextView) findViewById(R.id.item4_name));
		this.extraText = ((TextView) findViewById(R.id.item5_name));

		this.oneWayButton.setOnClickListener(new HideFilterClickListener(this));
		this.roundTripButton.setOnClickListener(new ShowFilterClickListener(this));

		this.departureCityItem.setOnClickListener(new FirstTabClickListener(this));
		this.arrivalCityItem.setOnClickListener(new SecondTabClickListener(this));
		this.departureDateItem.setOnClickListener(new StartDateClickListener(this));
		this.returnDateItem.setOnClickListener(new EndDateClickListener(this));
		this.extraItem.setOnClickListener(new RefreshClickListener(this));

		this.queryButton = ((Button) findViewById(R.id.air_query));
		this.queryButton.setOnClickListener(new FlightSearchClickListener3(this));

		Calendar localCalendar1 = Calendar.getInstance(TimeZone.getDefault());
		this.startYear = localCalendar1.get(1);
		this.startMonth = (1 + localCalendar1.get(2));
		this.startDay = localCalendar1.get(5);
		String str = this.startYear + "-"
				+ (this.startMonth < 10 ? "0" + this.startMonth : Integer.valueOf(this.startMonth))
				+ "-"
				+ (this.startDay < 10 ? "0" + this.startDay : Integer.valueOf(this.startDay));

		this.departureDateText.setText(str);
		Calendar localCalendar2 = Calendar.getInstance();
		localCalendar2.setTimeInMillis(localCalendar1.getTimeInMillis());
		localCalendar2.add(5, 1);
		this.endYear = localCalendar2.get(1);
		this.endMonth = (1 + localCalendar2.get(2));
		this.endDay = localCalendar2.get(5);

		this.returnDateText.setText(this.endYear
				+ "-"
				+ (this.endMonth < 10 ? "0" + this.endMonth : Integer.valueOf(this.endMonth))
				+ "-"
				+ (this.endDay < 10 ? "0" + this.endDay : Integer.valueOf(this.endDay)));
	}
}
