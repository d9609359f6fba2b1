/*
 * Jumps back to the current month. resetToToday refills the shared cells and today's fields, then
 * the title is rewritten and setCells triggers the redraw that resetToToday itself leaves out.
 */
package com.PriviRen.widget;

import android.view.View;

final class TodayListener implements View.OnClickListener {
    final MoboCalendar calendar;

    TodayListener(MoboCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        calendar.resetToToday();
        calendar.titleView
                .setText(new StringBuilder(String.valueOf(calendar.year))
                        .append("年").append(calendar.month).append("月")
                        .toString());
        if (calendar.adapter != null)
            calendar.adapter.setCells(calendar.cells);
    }
}
