package com.elvalix.android.app.models;

/**
 * One user's attendance as sent when attendance is marked: uid, status and duration (minutes).
 */
public class AttendanceRequestModel {

    private int uid;
    private int status;
    private int duration;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
