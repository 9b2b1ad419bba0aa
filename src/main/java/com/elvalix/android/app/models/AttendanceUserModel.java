/*
 * Plain mutable holder with no JSON annotations that joins a User with one attendance entry:
 * current and previous status, duration, weight, absence record id, title and creation time, event
 * start and end times, and classroom id and name. Nothing is derived or validated; every value is
 * stored and returned as given.
 */
package com.elvalix.android.app.models;

import com.elvalix.android.app.pojo.User;

public class AttendanceUserModel {
    private User user;
    /**
     * Primitive, so an unset weight reads as 0.0.
     */
    private double weight;
    /**
     * Boxed fields here stay null until set, unlike the primitive weight, status, duration and
     * previous status, which default to 0.
     */
    private Integer absenceRecordNid;
    /**
     * Stored as Long; the time unit is set by whoever fills it, not by this class.
     */
    private Long eventStartDate;
    private Long eventEndDate;
    private Long absenceRecordCreatedDate;
    private String absenceTitle;
    private Integer mClassroomId;
    private String clasroomName;

    /**
     * Kept apart from status; no method here copies one into the other, so callers must update
     * each on their own.
     */
    private int previousSelectedStatus;

    public int getPreviousSelectedStatus() {
        return previousSelectedStatus;
    }

    public void setPreviousSelectedStatus(int previousSelectedStatus) {
        this.previousSelectedStatus = previousSelectedStatus;
    }

    public String getClasroomName() {
        return clasroomName;
    }

    public void setClasroomName(String clasroomName) {
        this.clasroomName = clasroomName;
    }

    /**
     * Accessor names are built from the field name as written, including its prefix.
     */
    public Integer getmClassroomId() {
        return mClassroomId;
    }

    public void setmClassroomId(Integer mClassroomId) {
        this.mClassroomId = mClassroomId;
    }

    public String getAbsenceTitle() {
        return absenceTitle;
    }

    public void setAbsenceTitle(String absenceTitle) {
        this.absenceTitle = absenceTitle;
    }

    public Long getAbsenceRecordCreatedDate() {
        return absenceRecordCreatedDate;
    }

    public void setAbsenceRecordCreatedDate(Long absenceRecordCreatedDate) {
        this.absenceRecordCreatedDate = absenceRecordCreatedDate;
    }

    public Long getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(Long eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public Long getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(Long eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public Integer getAbsenceRecordNid() {
        return absenceRecordNid;
    }

    public void setAbsenceRecordNid(Integer absenceRecordNid) {
        this.absenceRecordNid = absenceRecordNid;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * An unset status reads as 0, the same as an explicit 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Defaults to 0 when never set, like status.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
