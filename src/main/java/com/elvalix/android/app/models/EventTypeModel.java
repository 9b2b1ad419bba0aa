package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * A filter choice of the calendar: an event type (type, name) or an attendance status (id, name),
 * and whether it is checked.
 */
public class EventTypeModel implements Serializable {

    private int id;
    private String type;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
