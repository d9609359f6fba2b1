/*
 * Moves the calendar back one month, wrapping January to December of the previous year, then sets
 * the title and rebuilds the grid through refresh.
 */
package com.PriviRen.widget;

import android.view.View;

final class PrevMonthListener implements View.OnClickListener {
    final MoboCalendar calendar;

    PrevMonthListener(MoboCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        calendar.month -= 1;
        if (calendar.month <= 0) {
            calendar.month = 12;
            calendar.year -= 1;
        }

        // Once the shown month is not after today's, the previous button is disabled unless
        // limitToToday is set, so by default paging stops at the current month.
        if ((!calendar.isAfterToday(calendar.year, calendar.month))
                && (!calendar.limitToToday)) {
            calendar.prevButton.setEnabled(false);
        }

        calendar.titleView
                .setText(new StringBuilder(String.valueOf(calendar.year))
                        .append("年").append(calendar.month).append("月")
                        .toString());
        calendar.refresh();
    }
}
