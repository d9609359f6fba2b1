/*
 * Lets the user pick a start and end date through CalendarActivity, then pages through recharge
 * records for that range, ten at a time. queryClick validates the range, resets pageNo to 1 and
 * stores the formatted dates. queryRecords sends the request behind a loading dialog, and
 * onRechargeRecordsLoaded fills the adapter and attaches the load-more footer only after a full
 * page. Scrolling to the bottom while the footer is attached asks for the next page with the same
 * stored dates. selectingStart tells onActivityResult which calendar a picked date belongs to.
 */
package com.PriviRen.app.payaccmgt;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.adapter.RechargeRecordAdapter;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.app.CalendarActivity;
import com.PriviRen.app.SubExitActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.PaymentOrder;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.TicketOrderListRequest;
import com.airailways.app.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordQueryActivity extends SubExitActivity
		implements AbsListView.OnScrollListener {
	
	private RechargeRecordAdapter recordAdapter;
	/**
	 * Next page to request: queryClick sets it to 1, and each page that parses raises it by one,
	 * so after the first load it is 2.
	 */
	private int pageNo;
	/**
	 * Range of the last accepted query, kept as strings so later pages reuse it even if the
	 * pickers have changed since.
	 */
	private String startDate;
	private String endDate;
	private View footerView;

	/**
	 * True when the picker was opened for the start date; selectDateClick sets it and
	 * onActivityResult reads it.
	 */
	boolean selectingStart = true;
	private Calendar startCalendar = null, endCalendar = null;
	private TextView startDateText = null, endDateText = null;
	private ListView recordList = null;
	
	private boolean initialRange = true;
	private Resources resources = null;
	
	/**
	 * Index just past the last visible row and the total row count, footer included, as last
	 * reported by onScroll.
	 */
	int visibleBottom = 0; 
	int totalItems = 0; 
	
	 /**
	  * Produces year-month-day with a two-digit month and day: MONTH is zero-based, so index 0
	  * gives "01", and day 7 gives "07".
	  */
	 private static String formatDate(Calendar date) {
		String month = "" + (date.get(Calendar.MONTH) + 1);
		String day = "" + date.get(Calendar.DAY_OF_MONTH);
		if (month.length() < 2) {
			month = "0" + (date.get(Calendar.MONTH) + 1);
		}
		if (day.length() < 2) {
			day = "0" + date.get(Calendar.DAY_OF_MONTH);
		}
		return date.get(Calendar.YEAR) + "-" + month + "-" + day;
	}

	private static void showDate(TextView text, Calendar date) {

		text.setText(formatDate(date));
	}

	/**
	 * Requests one page of records; pagesize 10 has to stay equal to the full-page test in
	 * onRechargeRecordsLoaded, which decides whether the footer appears.
	 */
	private void queryRecords(String pageNo, String startDate, String endDate)
			throws NetworkException {
		ApiRequest rechargeRecordQueryRequest = new TicketOrderListRequest(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "agent.records.query");
		params.put("username", ApplicationAPI.getSession().logName);
		params.put("loginflag", ApplicationAPI.getSession().loginFlag);
		params.put("start", startDate);
		params.put("end", endDate);
		params.put("pageno", pageNo);
		params.put("pagesize", "10");

		// The loading dialog is shown before execute, and onRechargeRecordsLoaded dismisses it as
		// its first step.
		DialogHelper
				.showLoadingDialog(this, rechargeRecordQueryRequest,
						R.string.recharg_record_query_loading).show();
		rechargeRecordQueryRequest.execute(params);

	}

	/**
	 * Page 1 replaces the list and later pages append. A full page of 10 attaches the footer that
	 * lets onScrollStateChanged ask for the next page, and each parsed page advances pageNo.
	 */
	public final void onRechargeRecordsLoaded(Object data) {
		DialogHelper.dismissLoadingDialog();
		if (pageNo == 1) recordAdapter.items.clear();

		try {
			JSONArray recordlist = ((JSONObject) data).getJSONArray("orderlist");
			int length = recordlist.length();
			// An empty later page only ends a list of whole pages.
			if (length == 0 && pageNo == 1) {
				ToastUtils.showToast(this, resources.getString(R.string.recharge_record_empty));
			}
			// Only a page of exactly 10 can have a successor, so the footer goes on; a shorter
			// page removes it, and that stops onScrollStateChanged from paging.
			if (length == 10) {
				if (recordList.getFooterViewsCount() == 0) {
					recordList.addFooterView(footerView);
				}
			} else if (recordList.getFooterViewsCount() > 0) {
				recordList.removeFooterView(footerView);
			}
			for (int i = 0; i < length; i++) {
				PaymentOrder order = new PaymentOrder();
				order.fromJson(recordlist.getJSONObject(i));
				recordAdapter.items.add(order);
			}
			recordAdapter.notifyDataSetChanged();
			if (pageNo == 1 && recordAdapter.getItemCount() > 0) {
				recordList.setSelection(0);
			}
			pageNo++;
		} catch (JSONException e) {
			e.printStackTrace();
			// Page 1 cleared the records above: show that and say the query failed.
			recordAdapter.notifyDataSetChanged();
			ToastUtils.showToast(this, resources.getString(R.string.http_cnnection_succeed_erro_code1));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
		// 2 is the result code this screen expects from the picker; the month comes back
		// one-based, as selectDateClick sent it, hence the minus one.
		case 2:
			Bundle extras = data.getExtras();
			String day = extras.getString("day");
			String month = extras.getString("month");
			String year = extras.getString("year");
			
			if (year != null && month != null && day != null) {
				if (selectingStart) {
					// Calendar.set with year, month and day keeps the time of day, so both
					// calendars keep the times they got from getInstance.
					startCalendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
					showDate(startDateText, startCalendar);
				} else {
					endCalendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
					showDate(endDateText, endCalendar);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resources = getResources();

		setContentView(R.layout.recharge_record_query);
		footerView = getLayoutInflater().inflate(
		    	R.layout.simple_load_more_layout, null);

		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();

		// The default range starts three days back. Subtracting 3 from DAY_OF_MONTH relies on
		// lenient Calendar rollover, so day 2 becomes day -1, the second-to-last day of the
		// previous month.
		if (initialRange) {
			startCalendar.set(Calendar.DAY_OF_MONTH,
					startCalendar.get(Calendar.DAY_OF_MONTH) - 3);
			endCalendar.set(Calendar.DAY_OF_MONTH,
					endCalendar.get(Calendar.DAY_OF_MONTH));
		}

		recordList = (ListView) findViewById(R.id.list);
		recordList.setFooterDividersEnabled(true);
		// Adding the footer before setAdapter and removing it afterwards makes the list wrap its
		// adapter for footers. On older platform versions, the later addFooterView calls in
		// onRechargeRecordsLoaded need that wrapping to work.
		recordList.addFooterView(footerView);
		recordList.setOnScrollListener(this);
		recordAdapter = new RechargeRecordAdapter(this, resources);
		recordList.setAdapter(recordAdapter);
		recordList.removeFooterView(footerView);

		startDateText = (TextView) findViewById(R.id.txtStartDate);
		endDateText = (TextView) findViewById(R.id.txtEndDate);

		if (initialRange) {
			showDate(startDateText, startCalendar);
			showDate(endDateText, endCalendar);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 5 to 14 visible gives 5 + 10 = 15, which equals totalItemCount when the
		// last row, the footer, is in view.
		visibleBottom = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only once scrolling stops with the last row visible and the footer
		// attached, which happens only after a full page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& totalItems == visibleBottom
				&& recordList.getFooterViewsCount() != 0) {
			try {
				queryRecords(pageNo + "", startDate, endDate);

			} catch (NetworkException e) {
				ApplicationAPI.showLoginExpiredDialog(this);
			}
		}
	}

	public void queryClick(View view) {
		// A date counts as chosen only if its text starts with '2', as formatDate output does for
		// the years 2000 to 2999.
		if (startDateText.getText().toString().charAt(0) != '2') {
			ToastUtils.showToast(this, resources.getString(R.string.please)+resources.getString(R.string.select_start_date));
		} else if (endDateText.getText().toString().charAt(0) != '2') {
			ToastUtils.showToast(this, resources.getString(R.string.please)+resources.getString(R.string.select_end_date));
		} else if (endCalendar.getTimeInMillis() < startCalendar
				.getTimeInMillis()) {
			Toast toast = Toast.makeText(this, resources.getString(R.string.enddate_lessthan_startdate), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 90);
			toast.show();
		} else if ((endCalendar.getTimeInMillis() - startCalendar
				.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS > 30) {
			ToastUtils.showToast(this, resources.getString(R.string.enddate_lessthan_30));
		} else {
			// Resetting pageNo makes onRechargeRecordsLoaded clear the old records before it adds
			// the new first page.
			pageNo = 1;
			startDate = formatDate(startCalendar);
			endDate = formatDate(endCalendar);
			try {
				queryRecords(pageNo + "", startDate, endDate);

			} catch (NetworkException e) {
				ApplicationAPI.showLoginExpiredDialog(this);
			}
		}

	}

	public void selectDateClick(View view) {
		Bundle bundle = new Bundle();
		Calendar date;

		if (view.getId() == R.id.txtStartDate) {
			selectingStart = true;
			date = startCalendar;

		} else {
			selectingStart = false;
			date = endCalendar;
		}
		// The current date goes to the picker with a one-based month; onActivityResult converts it
		// back.
		bundle.putString("day", date.get(Calendar.DAY_OF_MONTH) + "");
		bundle.putString("month", (date.get(Calendar.MONTH) + 1) + "");
		bundle.putString("year", date.get(Calendar.YEAR) + "");
		bundle.putBoolean("FULL_DATE", true);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(RechargeRecordQueryActivity.this, CalendarActivity.class);
		startActivityForResult(intent, 0);

	}

}
