/*
 * Scrolls the list to the first passenger under a tapped index letter. The letter is found in
 * activity.letters, and the same position of letterPositions gives the row.
 */
package com.PriviRen.app.frequentManage;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class LetterIndexClickListener implements AdapterView.OnItemClickListener {
	final FrequentInfoMaintainActivity activity;
	
	LetterIndexClickListener(FrequentInfoMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id){
	
		int index = FrequentInfoMaintainActivity.indexOfIgnoreCase(activity.letters,FrequentInfoMaintainActivity.indexLetters[position]);
		// A letter with no passengers gives -1, and the list does not scroll.
		if (index >= 0) {
			Log.e("","positions.get(index):"+activity.letterPositions.get(index)+"index:"+index);
			activity.listView.setSelectionFromTop((Integer) activity.letterPositions.get(index),0);
		}
	}
}
