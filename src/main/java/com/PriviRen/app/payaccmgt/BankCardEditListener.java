package com.PriviRen.app.payaccmgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

final class BankCardEditListener implements View.OnClickListener {
    final BankCardManagementActivity activity;

    BankCardEditListener(BankCardManagementActivity activity) {
      this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
	      // The tag is the index into userInfo.cards, and it is stored on the activity before
	      // the editor opens.
	      activity.editIndex = (Integer) view.getTag();
	      Intent intent = new Intent();
	      Bundle bundle = new Bundle();
	      // The card goes to the editor as a Serializable under "cardInfo", with "type" 0
	      // alongside.
	      bundle.putSerializable("cardInfo",
	          (Serializable) activity.userInfo.cards.get(activity.editIndex));
	      intent.putExtras(bundle);
	      intent.putExtra("type", 0);
	      intent.setClass(activity, BankCardEditorActivity.class);
	      activity.startActivityForResult(intent, 0);
		
	}

}
