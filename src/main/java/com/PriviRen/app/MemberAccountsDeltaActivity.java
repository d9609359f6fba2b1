/*
 * Screen that shows the member_accounts_delta layout and has no behaviour of its own beyond
 * caching Resources during onCreate.
 */
package com.PriviRen.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.airailways.app.R;

public class MemberAccountsDeltaActivity extends SubExitActivity {
	  public final String tag = "MemberAccountsDeltaActivity";
	  Resources resources = null;
	  Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.member_accounts_delta);	
        resources = this.getResources();
  	}
}
