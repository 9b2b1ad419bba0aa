/*
 * Three notification channels, each with an id and an upper-case name; getEnum maps a stored id
 * back to its constant.
 */
package com.elvalix.android.app.enums;

public enum NotificationPreferenceEnum {
    EMAIL_PREFERENCE(1, "EMAIL"),
    MOBILE_PREFERENCE(2, "MOBILE"),
    WEB_PREFERENCE(3, "WEB");


    /**
     * Public and not final, so callers can bypass the getters or reassign these values.
     */
    public int id;
    public String value;

    NotificationPreferenceEnum(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }


    /**
     * Ids 1, 2 and 3 give EMAIL, MOBILE and WEB; any other id, such as 0, also gives
     * WEB_PREFERENCE, so the result is never null.
     */
    public static NotificationPreferenceEnum getEnum(int id) {

        if (EMAIL_PREFERENCE.getId() == id)
            return EMAIL_PREFERENCE;
        else if (MOBILE_PREFERENCE.getId() == id)
            return MOBILE_PREFERENCE;
        else if (WEB_PREFERENCE.getId() == id)
            return WEB_PREFERENCE;
        else
            return WEB_PREFERENCE;

    }

}
