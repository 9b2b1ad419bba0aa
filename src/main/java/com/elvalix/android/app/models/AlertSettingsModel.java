package com.elvalix.android.app.models;

/**
 * One choice of the calendar reminder setting: its id (the lead time in minutes), its title and
 * whether it is the current choice.
 */
public class AlertSettingsModel {

    /**
     * The reminder lead times; each id is the number of minutes before the event.
     */
    public enum AlertSettingsEnum {
        NONE(0),
        MINUTES_5(5),
        MINUTES_10(10),
        MINUTES_15(15),
        MINUTES_30(30),
        HOUR_1(60);

        private int id;

        AlertSettingsEnum(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private int id;
    private String title;
    private boolean checked;

    public AlertSettingsModel(int id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns whether this is the chosen reminder time.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
