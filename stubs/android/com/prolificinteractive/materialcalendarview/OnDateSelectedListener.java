// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

/**
 * Hears the user pick a day.
 */
public interface OnDateSelectedListener {

    /**
     * @param widget   the calendar
     * @param date     the day
     * @param selected whether it is now selected
     */
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
