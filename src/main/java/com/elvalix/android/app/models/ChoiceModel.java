package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One choice of a survey question and whether the user picked it.
 */
public class ChoiceModel implements Serializable {

    private String title;
    private String desc;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the text shown under the choice, or null.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
