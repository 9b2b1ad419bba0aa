// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

/**
 * How much of the calendar is shown at once.
 */
public enum CalendarMode {
    /** A month. */
    MONTHS,
    /** A week. */
    WEEKS
}
