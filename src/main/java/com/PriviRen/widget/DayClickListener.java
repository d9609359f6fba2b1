/*
 * Handles a tap on a day cell. Cells that are empty or carry an L or N marker are ignored.
 * Otherwise the cell is highlighted, its year, month and day go into the hosting Activity's result
 * as strings, and that Activity finishes.
 */
package com.PriviRen.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class DayClickListener implements AdapterView.OnItemClickListener {
    final MoboCalendar calendar;

    DayClickListener(MoboCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        Intent intent = new Intent();
        String cell = calendar.cells[position];
        if ((cell == null) || (cell.length() <= 0) || (cell.startsWith("L"))
                || (cell.startsWith("N")))
            return;
        if (calendar.adapter != null)
            calendar.adapter.setSelectedPosition(position);
        Bundle bundle = new Bundle();

        // The today marker holds no number, so the stored todayDay is sent in its place.
        if (cell.endsWith("今天")) {
            bundle.putString("day", calendar.todayDay + "");
        } else {
            bundle.putString("day", cell);
        }
        bundle.putString("month", calendar.month + "");
        bundle.putString("year", calendar.year + "");
        intent.putExtras(bundle);
        calendar.finishWithResult(intent);
        calendar.finishActivity();
    }
}
