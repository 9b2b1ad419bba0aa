/*
 * Marks one calendar day with a grey selection drawable in a MaterialCalendarView. The day is
 * today until setDate moves the mark.
 */
package com.elvalix.android.app.utils;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.elvalix.android.app.R;

import org.threeten.bp.LocalDate;

public class SelectedDayDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay date = CalendarDay.today();

    public SelectedDayDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The match uses CalendarDay equality. A null date decorates nothing.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The same drawable is used for every matching day, and only one day matches.
        view.setSelectionDrawable(context.getDrawable((R.drawable.ic_calendar_selector_grey)));
    }

    /**
     * @param date Date to decorate
     */
    public void setDate(LocalDate date) {
        // CalendarDay.from converts the threeten LocalDate into the calendar's own day type.
        this.date = CalendarDay.from(date);
    }
}
