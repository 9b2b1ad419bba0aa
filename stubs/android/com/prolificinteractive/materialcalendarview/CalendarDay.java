// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.x, with another API, is served): a month/week calendar with selection and day decorators.
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

import java.util.Calendar;

/**
 * A day of the calendar; months run from 1 to 12.
 */
public final class CalendarDay {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    /**
     * @return today, in the device's time zone
     */
    public static CalendarDay today() {
        Calendar now = Calendar.getInstance();
        return from(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param year  the year
     * @param month the month, 1 to 12
     * @param day   the day of the month
     * @return the day
     */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    /**
     * @param date a date, or null
     * @return the day, or null for null
     */
    public static CalendarDay from(LocalDate date) {
        return date != null ? new CalendarDay(date) : null;
    }

    /**
     * @return the date
     */
    public LocalDate getDate() {
        return date;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return date.getYear();
    }

    /**
     * @return the month, 1 to 12
     */
    public int getMonth() {
        return date.getMonthValue();
    }

    /**
     * @return the day of the month
     */
    public int getDay() {
        return date.getDayOfMonth();
    }

    /**
     * @param other another day
     * @return whether this day comes before it
     */
    public boolean isBefore(CalendarDay other) {
        return date.isBefore(other.date);
    }

    /**
     * @param other another day
     * @return whether this day comes after it
     */
    public boolean isAfter(CalendarDay other) {
        return date.isAfter(other.date);
    }

    /**
     * @param min first day of the range, or null for no lower end
     * @param max last day of the range, or null for no upper end
     * @return whether this day lies in the range, ends included
     */
    public boolean isInRange(CalendarDay min, CalendarDay max) {
        return (min == null || !isBefore(min)) && (max == null || !isAfter(max));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
