// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

/**
 * Hears the calendar show another month (or week).
 */
public interface OnMonthChangedListener {

    /**
     * @param widget the calendar
     * @param date   the first day shown
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
