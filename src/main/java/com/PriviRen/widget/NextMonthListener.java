/*
 * Moves the calendar forward one month, wrapping December to January of the next year, then sets
 * the title and rebuilds the grid through refresh.
 */
package com.PriviRen.widget;

import android.view.View;

final class NextMonthListener implements View.OnClickListener {
    final MoboCalendar calendar;

    NextMonthListener(MoboCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        calendar.month += 1;
        if (calendar.month > 12) {
            calendar.month = 1;
            calendar.year += 1;
        }

        // Going forward can only open up backward navigation, so the previous button is enabled
        // here but never disabled.
        if ((calendar.isAfterToday(calendar.year, calendar.month))
                && (!calendar.limitToToday)) {
            calendar.prevButton.setEnabled(true);
        }

        calendar.titleView
                .setText(new StringBuilder(String.valueOf(calendar.year))
                        .append("年").append(calendar.month).append("月")
                        .toString());
        calendar.refresh();
    }
}
