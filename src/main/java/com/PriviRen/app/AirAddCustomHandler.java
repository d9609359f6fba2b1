/*
 * Handles the server reply after a passenger is added or edited. It closes the loading dialog,
 * shows the matching toast and hands the passenger back to the calling screen. Mode 32769 also
 * reads the new psrid from the JSON reply into the passenger. Mode 32770 also returns the
 * passenger's list index. The activity's mode doubles as the result code, so the caller tells add
 * from update by resultCode.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.airailways.app.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AirAddCustomHandler extends Handler {
	  final AirAddCustomActivity activity;
	
	  AirAddCustomHandler(final AirAddCustomActivity activity) {

	      this.activity = activity;
	  }

	  /**
	   * {@inheritDoc}
	   */
	  @Override
	  public final void handleMessage(final Message msg) {

	      super.handleMessage(msg);
	      String result = msg.getData().getString("result");
	      DialogHelper.dismissLoadingDialog();
	      
	      // Mode 32769 stores the new psrid. If the reply fails to parse, the passenger is still
	      // returned without it.
	      if(this.activity.mode == 32769) {
		      JSONObject json;
		      try {
		          json = new JSONObject(result);
		          String psrid = json.getString("psrid");
		          this.activity.passenger.setPsrId(psrid);
		
		          ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.frequent_passenger_add_ok));
		      } catch (JSONException e) {
		          e.printStackTrace();
		      }
	      }
	      else if(this.activity.mode == 32770) {
	    	  ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.frequent_passenger_update_ok));
	      }
	      
	      // Every mode, including one with no toast, still returns the passenger and finishes the
	      // screen.
	      final Intent intent = new Intent();
	      intent.putExtra("PASSENGER", activity.passenger);
	      if(this.activity.mode == 32770) {
	    	  intent.putExtra("PASSENGER_INDEX", activity.passengerIndex);
	      }
	      
	      this.activity.setResult(this.activity.mode, intent);
	      this.activity.finish();
	  }
}
