package com.PriviRen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.PriviRen.widget.MoboCalendar;
import com.airailways.app.R;

public class CalendarActivity extends Activity
{
  private MoboCalendar calendarView;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.calendar_main);
    this.calendarView = ((MoboCalendar)findViewById(R.id.mobocalendar));
    Intent intent = getIntent();
    if (intent != null) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        boolean fullDate = extras.getBoolean("FULL_DATE");
        if (fullDate) {
          this.calendarView.setLimitToToday(fullDate);
        }
        String dayString = extras.getString("day");
        String monthString = extras.getString("month");
        String yearString = extras.getString("year");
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
