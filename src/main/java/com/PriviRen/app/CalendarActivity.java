package com.PriviRen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.PriviRen.widget.MoboCalendar;
import com.airailways.app.R;

public class CalendarActivity extends Activity
{
  private MoboCalendar calendarView;

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.calendar_main);
    this.calendarView = ((MoboCalendar)findViewById(R.id.mobocalendar));
    Intent localIntent = getIntent();
    if (localIntent != null) {
      Bundle localBundle = localIntent.getExtras();
      if (localBundle != null) {
        boolean fullDate = localBundle.getBoolean("FULL_DATE");
        if (fullDate) {
          this.calendarView.setLimitToToday(fullDate);
        }
        String dayString = localBundle.getString("day");
        String monthString = localBundle.getString("month");
        String yearString = localBundle.getString("year");
        if ((dayString != null) && 
          (monthString != null) && 
          (yearString != null))
        {
          int day = Integer.parseInt(dayString);
          int month = Integer.parseInt(monthString);
          int year = Integer.parseInt(yearString);
          this.calendarView.setDate(year, month, day);
        }
      }
    }
  }
}
