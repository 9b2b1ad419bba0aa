// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

/**
 * Changes how some days look.
 */
public interface DayViewDecorator {

    /**
     * @param day a shown day
     * @return whether this decorator applies to it
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * @param view the look of a day this decorator applies to
     */
    void decorate(DayViewFacade view);
}
