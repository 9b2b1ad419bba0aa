package com.elvalix.android.app.models;

/**
 * A local event posted on the EventBus: a command code and the data that goes with it, for
 * example whether a delete succeeded.
 */
public class EventModel {
    private int cmd;
    private Object data;

    public EventModel(int cmd, Object data) {
        this.cmd = cmd;
        this.data = data;
    }

    /**
     * Returns the command code of the event.
     */
    public int getCmd() {
        return cmd;
    }

    /**
     * Returns the data of the event, which may be null.
     */
    public Object getData() {
        return data;
    }
}
