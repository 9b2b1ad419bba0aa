package com.elvalix.android.app.models;

/**
 * One way an assignment can be submitted (text, file, drive document ...), a description of its
 * limits and whether it is enabled.
 */
public class SubmissionModeModel {

    private String title;
    private String desc;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
