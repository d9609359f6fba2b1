/*
 * Shows the calendar's day strings in a grid and turns each cell's marker into styling. An L or N
 * prefix greys the text and is stripped, the today marker is shown in red, and the selected
 * position overrides both with a highlight background and white text. The cells array is the
 * calendar's own, filled in place, so setCells and setSelectedPosition mostly serve to trigger a
 * redraw.
 */
package com.PriviRen.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.airailways.app.R;

final class DayAdapter extends BaseAdapter {
    final MoboCalendar calendar;
    /**
     * -1 selects nothing, since no position equals it.
     */
    private int selectedPosition = -1;
    private String[] cells;
    private Context context;

    public DayAdapter(MoboCalendar calendar, Context context,
            String[] cells) {
        super();
        this.calendar = calendar;
        this.context = context;
        this.cells = cells;
    }

    public final void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    public final void setCells(String[] cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.cells == null ? 0 : this.cells.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.cells == null ? null : this.cells[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        String cell = this.cells[position];

        // A fresh view is inflated for every position; convertView is never reused.
        View view = View.inflate(context, R.layout.calendar_griditem, null);
        TextView textView = (TextView) view.findViewById(R.id.item);

        if (cell.equals("今天")) {
            textView.setTextColor(Color.RED);
        }

        if ((cell.startsWith("L")) || (cell.startsWith("N"))) {
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText(cell.substring(1));
        } else {
            textView.setText(cell);
        }

        // This check comes last so the selected look wins over the grey and red colours set above.
        if (this.selectedPosition == position) {
            textView.setBackgroundResource(R.drawable.calendar_day_btn_selected);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }

        return view;
    }
}
