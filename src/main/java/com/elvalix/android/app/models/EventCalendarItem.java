package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A calendar event as its detail screen shows it: ids, title, description, times, the calendar or
 * classroom it is shared in, attendance, the edit and delete access and the online meeting it
 * carries (zoom, Google conference or BigBlueButton). fromDate, toDate, startDate and endDate are
 * in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCalendarItem implements Serializable {

    @JsonProperty("ciid")
    private Integer ciid;
    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("uid")
    private Integer uid;
    @JsonProperty("cid")
    private Integer cid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("gid")
    private Integer gid;
    @JsonProperty("nid")
    private Integer nid;
    @JsonProperty("classroom_name")
    private String classroomName;
    @JsonProperty("classroom_image")
    private String classroomImage;
    @JsonProperty("from")
    private Long fromDate;
    @JsonProperty("to")
    private Long toDate;
    @JsonIgnore
    private Long startDate;
    @JsonIgnore
    private Long endDate;
    @JsonProperty("attendance")
    private AttendanceModel attendance;
    @JsonProperty("actions")
    private Actions actions;
    @JsonProperty("zoom")
    private Object zoom;
    @JsonProperty("google_conference")
    private Object googleConference;
    @JsonProperty("bbb")
    private Object bbb;

    @JsonProperty("ciid")
    public Integer getCiid() {
        return ciid;
    }

    @JsonProperty("ciid")
    public void setCiid(Integer ciid) {
        this.ciid = ciid;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the description as HTML.
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the id of the user who owns the event.
     */
    @JsonProperty("uid")
    public Integer getUid() {
        return uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Returns the id of the calendar the event is in.
     */
    @JsonProperty("cid")
    public Integer getCid() {
        return cid;
    }

    @JsonProperty("cid")
    public void setCid(Integer cid) {
        this.cid = cid;
    }

    /**
     * Returns the name of the personal calendar the event is in.
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the group id of the classroom the event is shared in.
     */
    @JsonProperty("gid")
    public Integer getGid() {
        return gid;
    }

    @JsonProperty("gid")
    public void setGid(Integer gid) {
        this.gid = gid;
    }

    /**
     * Returns the classroom the event is shared in.
     */
    @JsonProperty("nid")
    public Integer getNid() {
        return nid;
    }

    @JsonProperty("nid")
    public void setNid(Integer nid) {
        this.nid = nid;
    }

    /**
     * Returns the classroom name, or null for an event of a personal calendar.
     */
    @JsonProperty("classroom_name")
    public String getClassroomName() {
        return classroomName;
    }

    @JsonProperty("classroom_name")
    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    @JsonProperty("classroom_image")
    public String getClassroomImage() {
        return classroomImage;
    }

    @JsonProperty("classroom_image")
    public void setClassroomImage(String classroomImage) {
        this.classroomImage = classroomImage;
    }

    @JsonProperty("from")
    public Long getFromDate() {
        return fromDate;
    }

    @JsonProperty("from")
    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    @JsonProperty("to")
    public Long getToDate() {
        return toDate;
    }

    @JsonProperty("to")
    public void setToDate(Long toDate) {
        this.toDate = toDate;
    }

    @JsonIgnore
    public Long getStartDate() {
        return startDate;
    }

    @JsonIgnore
    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    @JsonIgnore
    public Long getEndDate() {
        return endDate;
    }

    @JsonIgnore
    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("attendance")
    public AttendanceModel getAttendance() {
        return attendance;
    }

    @JsonProperty("attendance")
    public void setAttendance(AttendanceModel attendance) {
        this.attendance = attendance;
    }

    @JsonProperty("actions")
    public Actions getActions() {
        return actions;
    }

    @JsonProperty("actions")
    public void setActions(Actions actions) {
        this.actions = actions;
    }

    /**
     * Returns the zoom meeting of the event, or null.
     */
    @JsonProperty("zoom")
    public Object getZoom() {
        return zoom;
    }

    @JsonProperty("zoom")
    public void setZoom(Object zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the Google conference of the event, or null.
     */
    @JsonProperty("google_conference")
    public Object getGoogleConference() {
        return googleConference;
    }

    @JsonProperty("google_conference")
    public void setGoogleConference(Object googleConference) {
        this.googleConference = googleConference;
    }

    /**
     * Returns the BigBlueButton meeting of the event, or null.
     */
    @JsonProperty("bbb")
    public Object getBbb() {
        return bbb;
    }

    @JsonProperty("bbb")
    public void setBbb(Object bbb) {
        this.bbb = bbb;
    }
}
