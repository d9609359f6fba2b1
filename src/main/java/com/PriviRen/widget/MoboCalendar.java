/*
 * Builds a 42-cell month grid of day strings for a Sunday-first calendar and keeps year, month and
 * day as shared state. The click listeners change that state directly and then call refresh.
 * refresh and resetToToday both work out the weekday, the column of the 1st and the selected
 * index, and then fillCells rewrites the cells array that the adapter also holds. limitToToday,
 * checked by fillCells and by the previous-month button logic, decides whether past days and
 * earlier months can be reached. The Context must be an Activity, because results are set and the
 * screen finished by casting it.
 */
package com.PriviRen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airailways.app.R;

import java.util.Calendar;
import java.util.TimeZone;

public class MoboCalendar extends LinearLayout {
    /**
     * February's 29 here is never read, because daysInMonth handles month 2 itself.
     */
    private static final int[] DAYS_IN_MONTH = { 31, 29, 31, 30, 31, 30, 31,
            31, 30, 31, 30, 31 };

    ImageView prevButton;
    private ImageView nextButton;
    TextView titleView;
    private GridView gridView;
    int year;
    int month;
    private int day;
    private int weekday;
    private int selectedIndex;
    private int todayYear;
    private int todayMonth;
    int todayDay;
    /**
     * Six rows of seven columns, enough for an offset of 6 plus 31 days.
     */
    String[] cells = new String[6 * 7];
    private String[] weekdayNames = new String[7];
    private String[] monthNames = new String[12];
    DayAdapter adapter;
    boolean limitToToday = false;
    private ImageView todayButton;
    private Context context;

    public MoboCalendar(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MoboCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private static int daysInMonth(int year, int month) {
        if (month <= 0 || month > 12) {
            return 0;
        }
        // The leap test is (not a century year and divisible by 4) or divisible by 400: 2024 and
        // 2000 give 29, 1900 gives 28. Months outside 1 to 12 give 0.
        return month != 2 ? DAYS_IN_MONTH[month - 1] : year % 100 != 0
                && year % 4 == 0 || year % (4 * 100) == 0 ? 29 : 28;
    }

    /**
     * 根据某天的日期及其星期,计算该月1号在网格中的位置
     */
    private static int firstWeekdayOffset(int day, int weekday) {
        if (day == 1) {
            return weekday;
        }
        // weekday is 0 for Sunday, and the result is (weekday - day + 1) mod 7. The code first
        // takes (day - weekday) mod 7, kept non-negative, and the switch then maps x to (1 - x)
        // mod 7. Example: the 15th on a Wednesday (3) gives 12 % 7 = 5, which maps to 3, so the
        // 1st is also a Wednesday.
        if (weekday == 0) {
            weekday = day % 7;
        } else {
            weekday = day >= 7 ? (day - weekday) % 7 : (day + 7 - weekday) % 7;
        }

        switch (weekday) {
        case 0:
            weekday = 1;
            break;
        case 2:
            weekday = 6;
            break;
        case 3:
            weekday = 5;
            break;
        case 4:
            weekday = 4;
            break;
        case 5:
            weekday = 3;
            break;
        case 6:
            weekday = 2;
            break;
        default:
            weekday = 0;
            break;
        }
        return weekday;
    }

    /**
     * Result code 2 carries the chosen date; the cast throws ClassCastException if context is not
     * an Activity.
     */
    public final void finishWithResult(Intent data) {
        ((Activity) context).setResult(2, data);
    }

    private void fillCells(int year, int month, int day, int weekday) {
        for (int i = 0; i < cells.length; i++) {
            cells[i] = "";
        }

        int offset = firstWeekdayOffset(day, weekday);
        int days = daysInMonth(year, month);

        // In today's month, earlier days get the L marker, which greys them and blocks clicks,
        // unless limitToToday is set. Today itself shows the today marker instead of its number.
        for (int i = offset; i < offset + days; i++) {
            if (todayYear == year && todayMonth == month
                    && i - offset + 1 < todayDay) {
                if (limitToToday) {
                    cells[i] = String.valueOf(i - offset + 1);
                } else {
                    cells[i] = "L" + String.valueOf(i - offset + 1);
                }
            } else if (todayYear == year && todayMonth == month
                    && i - offset + 1 == todayDay) {
                cells[i] = "今天";
            } else {
                cells[i] = String.valueOf(i - offset + 1);
            }
        }

        int lastmonth = month - 1;
        int lastday = 0;
        // For January, the leading cells come from December of the previous year.
        if (lastmonth <= 0) {
            lastday = daysInMonth(year - 1, 12);
        } else {
            lastday = daysInMonth(year, lastmonth);
        }
        // Leading cells count back to the previous month's last day: offset 3 after a 31-day month
        // gives L29, L30, L31. Trailing cells number the next month from N1.
        for (int i = 0; i < offset; i++) {
            cells[i] = "L" + (lastday - (offset - i) + 1);
        }
        for (int i = offset + days; i < cells.length; i++) {
            cells[i] = "N" + (i - (offset + days) + 1);
        }
    }

    public final void finishActivity() {
        ((Activity) context).finish();
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.calendar, null);
        addView(view);
        titleView = (TextView) view.findViewById(R.id.year_month);
        prevButton = (ImageView) view.findViewById(R.id.last_month);
        prevButton.setOnClickListener(new PrevMonthListener(this));
        nextButton = (ImageView) view.findViewById(R.id.next_month);
        nextButton.setOnClickListener(new NextMonthListener(this));
        todayButton = (ImageView) view.findViewById(R.id.current_month);
        todayButton.setOnClickListener(new TodayListener(this));
        gridView = (GridView) view.findViewById(R.id.day);
        gridView.setOnItemClickListener(new DayClickListener(this));

        // prevButton must be looked up before this call, because resetToToday may disable it.
        resetToToday();
        titleView
                .setText(new StringBuilder(String.valueOf(year)).append("年")
                        .append(month).append("月").toString());
        // The adapter is given the same cells array that resetToToday just filled.
        adapter = new DayAdapter(this, context, cells);
        adapter.setSelectedPosition(selectedIndex);
        gridView.setAdapter(adapter);
    }

    final void refresh() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, this.year);
        // Calendar months count from 0, while month here runs from 1 to 12.
        calendar.set(Calendar.MONTH, this.month - 1);

        int maxDayOfMonth = daysInMonth(this.year, this.month);
        // The day is clamped before it is set, so a lenient Calendar cannot roll into the next
        // month. The clamp is stored, so moving from 31 January through February 2023 leaves day
        // 28 in March.
        if (maxDayOfMonth < this.day) {
            this.day = maxDayOfMonth;
        }
        calendar.set(Calendar.DAY_OF_MONTH, this.day);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the 0-based, Sunday-first column
        // used by the grid.
        this.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The selected cell is the 1st's column plus day - 1.
        this.selectedIndex = firstWeekdayOffset(this.day, this.weekday)
                + this.day - 1;
        fillCells(this.year, this.month, this.day, this.weekday);
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(this.selectedIndex);
            this.adapter.setCells(cells);
        }
    }

    final void resetToToday() {
        Calendar calendar = Calendar
                .getInstance(TimeZone.getDefault());
        this.year = calendar.get(Calendar.YEAR);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        this.selectedIndex = firstWeekdayOffset(this.day, this.weekday)
                + this.day - 1;
        this.todayYear = year;
        this.todayMonth = month;
        this.todayDay = day;

        // Today's month is never after today, so unless limitToToday is set, backward moves are
        // blocked right away.
        if (!limitToToday) {
            prevButton.setEnabled(false);
        }

        // Only the cells are refilled here; the title and the adapter are left for the caller to
        // update.
        fillCells(this.year, this.month, this.day, this.weekday);
    }

    public final void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        if (!limitToToday) {
            prevButton.setEnabled(isAfterToday(year, this.month));
        }

        titleView
                .setText(new StringBuilder(String.valueOf(this.year)).append("年")
                        .append(this.month).append("月").toString());
        refresh();
    }

    public final void setLimitToToday(boolean limit) {
        this.limitToToday = limit;
        // A new setting changes the cell markers only at the next fillCells.
        if (!this.limitToToday) {
            prevButton.setEnabled(isAfterToday(this.year, this.month));
        } else {
            prevButton.setEnabled(true);
        }
    }

    public final boolean isAfterToday(int year, int month) {
        // With today in March 2024, (2024, 4) and (2025, 1) give true, and (2024, 3) and (2023,
        // 12) give false. A later year leaves the initial true untouched.
        boolean retVal = true;
        // True only when (year, month) is a later month than today's. Today's own month gives false.
        if (year <= this.todayYear) {
            if (year == this.todayYear) {
                if (month <= this.todayMonth) {
                    retVal = false;
                } else {
                    retVal = true;
                }
            } else {
                retVal = false;
            }
        }
        return retVal;
    }
}
