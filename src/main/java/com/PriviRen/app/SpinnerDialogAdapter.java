/*
 * A list adapter for a dialog of airline names. Each row shows a name and, from the second row on,
 * that airline's logo. Row 0 has no code, so row n uses airlineCodes[n-1], and airlineCodes must
 * hold at least names.length - 1 entries.
 */
package com.PriviRen.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.airailways.app.R;

final class SpinnerDialogAdapter extends BaseAdapter {

	private String[] names;
	private String[] airlineCodes;
    private LayoutInflater inflater;
    private Context context;

    public SpinnerDialogAdapter(Context context,String[] airlineNames,String[] airlineCodes) {
    	this.context=context;
        this.names = airlineNames;
        this.airlineCodes=airlineCodes;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null names array gives an empty list.
        return names == null ? 0 : names.length;
    }

    public Object getItem(int position) {
        return names == null ? null : names[position];
    }

    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position, not the id, to tell rows
        // apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_dialog_list_item, null);
        }
        // Set text
        TextView text = (TextView) convertView.findViewById(R.id.text_name);
        text.setText(names[position]);
        // 显示航空公司的logo，第一项不显示图标
        ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
        if(position==0){
        	// The bitmap is cleared because a recycled view may still show another row's logo.
        	icon.setImageBitmap(null);
        }else{
        	// Example: position 3 shows the logo for airlineCodes[2].
        	Bitmap bitmap=ApplicationAPI.loadAirlineLogo(airlineCodes[position-1]);
        	icon.setImageBitmap(bitmap);
        }
        return convertView;
    }

}
