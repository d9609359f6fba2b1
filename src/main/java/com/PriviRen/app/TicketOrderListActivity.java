/*
 * Lets a logged-in user list either ticket orders or recharge records between two chosen dates.
 * selectDateClick opens CalendarActivity for the start or end date, and onActivityResult writes
 * the picked day back into startCalendar or endCalendar. queryClick checks both dates, freezes
 * them as text, then either sends one ticket order query or restarts recharge paging at page 1.
 * onRechargeRecordsLoaded appends a page of up to 10 records and shows the list footer only after
 * a full page. The scroll callbacks request the next page when the list is idle at its end with
 * that footer present.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.adapter.RechargeRecordAdapter;
import com.PriviRen.adapter.TicketOrderAdapter;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.PaymentOrder;
import com.PriviRen.model.QueryOrder2;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.TicketOrderListCallback;
import com.PriviRen.request.TicketOrderListRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketOrderListActivity extends SubActivity implements OnScrollListener{

	public final String logTag = "TicketOrderQueryActivity";
	TicketOrderAdapter	orderAdapter = null;
	RechargeRecordAdapter rechargeAdapter;
	ListView	listView = null;
	/**
	 * Tells onActivityResult which calendar a returned date belongs to; selectDateClick sets it.
	 */
	boolean		startDateSelected = true;
	TextView	startDateView = null, endDateView = null;
	Context		context = this;
	Calendar	startCalendar = null, endCalendar = null;
	Resources	resources = null;
	UserSettings settings = null;
	/**
	 * When true, onCreate starts the range three days before today, ends it today and shows both
	 * dates.
	 */
	boolean		useDefaultDates = true;
	RadioGroup orderTypeGroup;
	/**
	 * Next recharge page to request; queryClick resets it to 1, and it advances only after a page
	 * parses.
	 */
	private int pageNo;
	/**
	 * Range of the last accepted query; later pages reuse it even if the date views change in
	 * between.
	 */
	private String startDateText; 
	private String endDateText;
	View footerView;
	AdapterView.OnItemClickListener itemClickListener = new TicketOrderListItemClickListener(this);

	/**
	 * Builds yyyy-MM-dd with a zero-padded month and day. Calendar months are 0-based, so month
	 * field 2 prints as "03"; day 5 prints as "05", while day 15 stays "15".
	 */
	private static String formatDate(Calendar calendar){
		String month = "" + (calendar.get(Calendar.MONTH) + 1);
		String day = "" + (calendar.get(Calendar.DAY_OF_MONTH));
		
		String fullMonth = (month.length() < 2) ? 
				"0" + (calendar.get(Calendar.MONTH) + 1) : month;
		String fullDay = (day.length() < 2) ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : day;		
		
		return calendar.get(Calendar.YEAR) + "-" + fullMonth + "-" + fullDay;
	}

	private static void setDateText(TextView view, Calendar calendar){
		view.setText(formatDate(calendar));
	}
	
	/**
	 * Sends one recharge-record page request for the session user; an expired session shows the
	 * login dialog and sends nothing.
	 */
	private void queryRechargeRecords(String pageno, String start, String end) {
		ApiRequest request = new TicketOrderListRequest(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "agent.records.query");
	   try {
		   params.put("username", ApplicationAPI.getSession().logName);
		   params.put("loginflag", ApplicationAPI.getSession().loginFlag);
	   }catch(NetworkException e) {
		   ApplicationAPI.showLoginExpiredDialog(this);
		   return;
	   }
		
		params.put("start", start);
		params.put("end", end);
		params.put("pageno", pageno);
		// The page size 10 must match the full-page check in onRechargeRecordsLoaded, which
		// decides whether more pages are offered.
		params.put("pagesize", "10");
		Dialog dialog = DialogHelper.showLoadingDialog(this, request, R.string.recharg_record_query_loading);
		dialog.show();
		request.execute(params);
	}

	public final void onFlightOrdersLoaded(Object data){
		DialogHelper.dismissLoadingDialog();
		// Ticket orders are not paged, so each reply replaces the whole list.
		orderAdapter.items.clear();
		try {
			JSONObject result = (JSONObject) data;
			// Expects the array under orders.order; a missing key lands in the JSONException
			// branch.
			JSONArray orders = result.getJSONObject("orders").getJSONArray("order");
			int length = orders.length();
			if(length == 0){
				ToastUtils.showToast(context, resources.getString(R.string.order_empty));
			}
			for(int i = 0; i < length; i++){
				QueryOrder2 order = new QueryOrder2();
				order.fromJson(orders.getJSONObject(i));
				orderAdapter.items.add(order);
			}
			orderAdapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The list was cleared above: show it empty and say the query failed.
			orderAdapter.notifyDataSetChanged();
			ToastUtils.showToast(context, resources.getString(R.string.http_cnnection_succeed_erro_code1));
		}
	}
	public final void onRechargeRecordsLoaded(Object data) {
		
		DialogHelper.dismissLoadingDialog();
		// Page 1 starts a new list; later pages append to the records already shown.
		if(pageNo == 1) rechargeAdapter.items.clear();
		
		try {
			JSONObject result = (JSONObject) data;
			JSONArray recordlist = result.getJSONArray("orderlist");
			int length = recordlist.length();
			// An empty later page only ends a list of whole pages.
			if(length == 0 && pageNo == 1){
				ToastUtils.showToast(this, resources.getString(R.string.recharge_record_empty));
			}
			if(length == 10){//满10条才说明可能还有记录，需要显示ListView的FooterView
				if(listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
                
            }else{
                if(listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            }
			for(int i = 0; i < length; i++){
				PaymentOrder order = new PaymentOrder();
				order.fromJson(recordlist.getJSONObject(i));
				
				rechargeAdapter.items.add(order);
			}
			rechargeAdapter.notifyDataSetChanged();
			//第一页时滚动到顶部
			if(pageNo == 1 && rechargeAdapter.getItemCount() > 0) {
				listView.setSelection(0);
			}
			
			// Example: page 1 returns 10 records, so the footer appears and pageNo becomes 2. If
			// page 2 returns 4, the footer is removed and scrolling stops requesting. A parse
			// failure skips this increment, so the same page is asked for again.
			pageNo++;
			} catch (JSONException e) {
				e.printStackTrace();
				// Page 1 cleared the records above: show that and say the query failed.
				rechargeAdapter.notifyDataSetChanged();
				ToastUtils.showToast(this, resources.getString(R.string.http_cnnection_succeed_erro_code1));
			}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 carries the calendar's day, month and year strings; the month there is 1-based,
		// hence the minus one.
		switch (resultCode) {
		case 2:
			Bundle bundle = data.getExtras();
			String day = bundle.getString("day");
			String month = bundle.getString("month");
			String year = bundle.getString("year");
			
			if(year != null && month != null && day != null) {
				if(startDateSelected) {
					startCalendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
					setDateText(startDateView, startCalendar);
				}
				else {
					endCalendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
					setDateText(endDateView, endCalendar);
				}
			}
			
			break;
		// Result 6 reruns the current query; result 9 is passed up to this activity's caller
		// before closing.
		case 6:
			queryClick(null);
			break;
		case 9:
			setResult(9, new Intent());
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_order_query);
		footerView = getLayoutInflater().inflate(R.layout.simple_load_more_layout, null);
		
		settings = UserSettings.getInstance();

		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		
		if(useDefaultDates) {
			// Calendar is lenient by default, so going below day 1 rolls into the previous month:
			// day 2 minus 3 becomes the second-to-last day of the prior month.
			startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) - 3);
			endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH));
		}
		
		resources = getResources();
		listView = (ListView) findViewById(R.id.listview_ticketorder);
		orderAdapter = new TicketOrderAdapter(this, resources);
		rechargeAdapter = new RechargeRecordAdapter(this, resources);
		
		startDateView = (TextView) findViewById(R.id.txtStartDate);
		endDateView = (TextView) findViewById(R.id.txtEndDate);
		
		listView.setFooterDividersEnabled(true);
        // Adding a footer before setAdapter makes the ListView wrap its adapter so that footers
        // can be added later. It is removed again just below, so the list starts without it.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
		// The ticket adapter is shown first; rechargeAdapter is only built here.
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		//隐藏ListView的FooterView
        listView.removeFooterView(footerView);
		if(useDefaultDates) {
			setDateText(startDateView , startCalendar);
			setDateText(endDateView , endCalendar);
		}
		
		orderTypeGroup = (RadioGroup) findViewById(R.id.radiogroup);
		orderTypeGroup.setOnCheckedChangeListener(new TicketOrderListCheckedListener(this));
		
	}
	
	
	private int lastVisibleIndex = 0;// 当前页面可见项索引值
    private int totalItems = 0;// ListView加载的数据总数
     
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
         
        // Index just past the last visible row. It equals totalItemCount when the bottom row,
        // footer included, is on screen: for example, first 5 plus 6 visible against 11 total.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        totalItems = totalItemCount;
    }
   
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next recharge page only on the recharge tab, once scrolling stops at the
        // bottom, and only while a footer shows that a full page came back.
        if(orderTypeGroup != null 
        		&& orderTypeGroup.getCheckedRadioButtonId() == R.id.orderRecharge
        		&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && totalItems == lastVisibleIndex
                && listView.getFooterViewsCount() != 0) {
        	queryRechargeRecords("" + pageNo, startDateText, endDateText);
        }
    } 
	public void queryClick(View view){
		// A date text starting with '2' counts as a chosen yyyy-MM-dd date; any other first
		// character prompts the user to pick that date.
		if( startDateView.getText().toString().charAt(0) != '2'){
			ToastUtils.showToast(this, resources.getString(R.string.please) + 
				resources.getString(R.string.select_start_date));
		}
		else if( endDateView.getText().toString().charAt(0) != '2'){
			ToastUtils.showToast(this, resources.getString(R.string.please) + 
				resources.getString(R.string.select_end_date));
		}
		else if(endCalendar.getTimeInMillis() < startCalendar.getTimeInMillis()){
			final Toast toast = Toast.makeText(context, resources.getString(R.string.enddate_lessthan_startdate), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 90);
			toast.show();
		}
		else {
			// The range is frozen here so that later recharge pages keep using it.
			startDateText = formatDate(startCalendar);
			endDateText = formatDate(endCalendar);
			if(orderTypeGroup.getCheckedRadioButtonId() == R.id.orderTicket) {
				ApiRequest request = new TicketOrderListCallback(this);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("method", "flight.orders.query");
			   try {
				   params.put("username", ApplicationAPI.getSession().logName);
				   params.put("password", ApplicationAPI.getSession().note);
			   }catch(NetworkException e) {
				   ApplicationAPI.showLoginExpiredDialog(this);
				   return;
			   }
				
				params.put("start", startDateText);
				params.put("end", endDateText);

				Dialog dialog = DialogHelper.showLoadingDialog(this, request, R.string.ticket_order_query_loading);
				dialog.show();
				request.execute(params);
			}else {
				// Choosing recharge records always restarts paging from page 1.
				pageNo = 1;
				queryRechargeRecords("" + pageNo, startDateText, endDateText);
			}
		}
	}
	
	public void selectDateClick(View view) {
		Bundle bundle = new Bundle();
		Calendar calendar;
		// The start date view picks startCalendar; any other view edits the end date.
		if(view.getId() == R.id.txtStartDate) {
			startDateSelected = true;
			calendar = startCalendar;
		}
		else {
			startDateSelected = false;
			calendar = endCalendar;
		}

		bundle.putString("day", "" + calendar.get(Calendar.DAY_OF_MONTH));
		bundle.putString("month", "" + (calendar.get(Calendar.MONTH) + 1));
		bundle.putString("year", "" + calendar.get(Calendar.YEAR));
		// FULL_DATE is set to true, and the month is sent 1-based to match the minus one applied
		// in onActivityResult.
		bundle.putBoolean("FULL_DATE", true);
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, CalendarActivity.class);
		this.startActivityForResult(intent, 0);
	}
}
