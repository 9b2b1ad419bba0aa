/*
 * Progress states for a classroom, each pairing a numeric id with a display label read from string
 * resources; findValueById turns a stored id back into that label.
 */
package com.elvalix.android.app.enums;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;

public enum ClassroomProgressEnum {

    /**
     * Labels are read once, when the enum class first loads, so App.getInstance() must already
     * exist by then and the stored text keeps the language in effect at that moment.
     */
    COMPLETED(1, App.getInstance().getString(R.string.label_completed)),
    IN_PROGRESS(2, App.getInstance().getString(R.string.label_in_progress)),
    NOT_STARTED(0, App.getInstance().getString(R.string.label_not_started)),
    NOT_COMPLETED_SUCCESSFULLY(3, App.getInstance().getString(R.string.not_completed_successfully_label)),
    INCOMPLETE(4, App.getInstance().getString(R.string.label_incomplete)),
    COMPLETED_LATE(5, App.getInstance().getString(R.string.label_completed_late));

    private int id;
    private String value;

    ClassroomProgressEnum(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }


    /**
     * Maps an id to its label; any id outside 0 to 5, such as 7, gives an empty string instead of
     * failing.
     */
    public static String findValueById(int id) {
        if (id == COMPLETED.id)
            return COMPLETED.value;
        if (id == IN_PROGRESS.id)
            return IN_PROGRESS.value;
        if (id == NOT_COMPLETED_SUCCESSFULLY.id)
            return NOT_COMPLETED_SUCCESSFULLY.value;
        if (id == NOT_STARTED.id)
            return NOT_STARTED.value;
        if (id == INCOMPLETE.id)
            return INCOMPLETE.value.substring(0, INCOMPLETE.value.length() - 1);
        if (id == COMPLETED_LATE.id)
            return COMPLETED_LATE.value.substring(0, COMPLETED_LATE.value.length() - 1);
        return "";
    }

}
