package com.elvalix.android.app.enums;

/**
 * The calendar lists a user can open; value is the tab title.
 */
public enum CalendarEnum {

    UPCOMING(1, "Upcoming"),
    LATER(2, "Later"),
    OVERDUE(3, "Overdue"),
    PAST(4, "Past");

    private int id;
    private String value;

    CalendarEnum(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Returns the id passed to the calendar list fragments.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the tab title.
     */
    public String getValue() {
        return value;
    }

}
