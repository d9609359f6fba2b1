/*
 * Shows a placed ticket order with its PNR, order number and amount, plus a notice whose number
 * depends on days until departure. It starts the payment flow by querying the agent account
 * balance, whose reply goes to queryHandler. A result code of 9 from a started activity closes
 * this screen and passes 9 back to its own caller.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Flight;
import com.PriviRen.model.TicketOrder;
import com.PriviRen.request.AccountBalanceRequest;
import com.airailways.app.R;

import java.util.Calendar;
import java.util.HashMap;

public class AirOrderInfoActivity extends SubActivity
{
  private Handler orderHandler = new AirOrderInfoPaymentHandler(this);
  /**
   * Receives the reply to the account query sent from onBtnPayClicked.
   */
  private Handler queryHandler = new AirOrderBalanceHandler(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Passing 9 on lets the caller close too if it handles the code the same way.
    if (resultCode == 9)
    {
      setResult(9, new Intent());
      finish();
    }
  }

  public void onBtnPayClicked(View view)
  {
    getIntent().getSerializableExtra("CABIN_CODE");
    AccountBalanceRequest request = new AccountBalanceRequest(this);
    request.setHandler(this.queryHandler);
    // The credentials come from the current session; a NetworkException there shows the
    // login-expired dialog and sends nothing.
    HashMap params = new HashMap();
    params.put("method", "agent.account.query");
    try
    {
      params.put("username", ApplicationAPI.getSession().logName);
      params.put("password", ApplicationAPI.getSession().note);
    }
    catch (NetworkException e)
    {
      ApplicationAPI.showLoginExpiredDialog(this);
      return;
    }
    DialogHelper.showLoadingDialog(this, request, "请等待").show();
    request.execute(params);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The order arrives under the CABIN_CODE extra; if it is absent, the getters below throw
    // NullPointerException.
    TicketOrder ticketOrder = (TicketOrder)getIntent().getSerializableExtra(
            "CABIN_CODE");

    setContentView(R.layout.air_order_info);

    findViewById(R.id.pnr_layout).setVisibility(View.VISIBLE);
    ((TextView)findViewById(R.id.pnr)).setText(ticketOrder.getPnr());
    TextView textOrderNumber = (TextView)findViewById(R.id.order_number);
    TextView textOrderAmount = (TextView)findViewById(R.id.order_amount);

    textOrderNumber.setText(ticketOrder.getSubsOrderNo());
    // The balance string is parsed and shown with two decimals, e.g. "1280.5" becomes "1280.50"; a
    // non-numeric value makes parseDouble throw.
    textOrderAmount.setText(Html.fromHtml(getString(R.string.user_order_money,
            String.format("%.2f", Double.valueOf(Double.parseDouble(ticketOrder
                    .getBalanceMoney()))))));

    TextView textNotice = (TextView)findViewById(R.id.notice);
    try {
      Flight flight = (Flight)getIntent().getSerializableExtra("FLIGHT");

      // Expects the flight date as year-month-day split by "-"; the month is 1-based here and
      // shifted for Calendar.
      String[] date = flight.getDate().split("-");

      Calendar flightDate = Calendar.getInstance();
      flightDate.set(Integer.parseInt(date[0]), 
              Integer.parseInt(date[1]) - 1, 
              Integer.parseInt(date[2]),
              0, 0, 0);
      Calendar today = Calendar.getInstance();
      // Both dates are set to midnight, so the difference counts whole days.
      today.set(
              today.get(Calendar.YEAR), 
              today.get(Calendar.MONTH), 
              today.get(Calendar.DATE),
              0, 0, 0);


      // Rounding absorbs a daylight-saving hour between the two midnights.
      int diff= (int) Math.round((flightDate.getTimeInMillis()
              - today.getTimeInMillis())
              / (24d * 60 * 60 * 1000d));// 起飞日期与今天相差的天数

      // Example: a flight 5 days out gives diff 5 and the "15" notice; today, tomorrow, two days
      // out or a past date all get "10".
      if (diff <= 2) {
        textNotice.setText(getResources().getString(
                R.string.air_order_info_notice, new Object[] { "10"
        }));
      } else if (diff <= 7) {
        textNotice.setText(getResources().getString(
                R.string.air_order_info_notice, new Object[] { "15"
        }));
      } else {
        textNotice.setText(getResources().getString(
                R.string.air_order_info_notice, new Object[] { "20"
        }));
      }
    }
    catch (Exception e) {
      // An absent flight or an unparsable date falls back to the "15" notice.
      textNotice.setText(getResources().getString(
              R.string.air_order_info_notice, new Object[] { "15"
      }));
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

  }

  @Override
  protected void onPause()
  {
    super.onPause();

  }

  @Override
  protected void onResume()
  {
    super.onResume();

  }
}
