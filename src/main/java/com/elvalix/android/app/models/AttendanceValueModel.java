/*
 * Jackson model of one attendance value: duration, marked flag, status code, update time and
 * absence record id. Unknown keys are ignored, and boxed fields that stay null are omitted on
 * output.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "duration",
        "marked",
        "status",
        "updated",
        "absence_record_nid",
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceValueModel implements Serializable {

    @JsonProperty("duration")
    private Integer duration;

    @JsonProperty("marked")
    private Boolean marked;

    @JsonProperty("status")
    private Integer status;

    // Kept as a raw Long; the time unit comes from the JSON, not from this class.
    @JsonProperty("updated")
    private Long updated;

    // Primitive, so a missing or JSON-null "absence_record_nid" becomes 0, and NON_NULL never
    // omits it on output.
    @JsonProperty("absence_record_nid")
    private int absenceRecordNid;

    // Unannotated accessors link to the annotated fields by matching names, so each binds to its
    // snake_case key.
    public int getAbsenceRecordNid() {
        return absenceRecordNid;
    }

    public void setAbsenceRecordNid(int absenceRecordNid) {
        this.absenceRecordNid = absenceRecordNid;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Boolean getMarked() {
        return marked;
    }

    public void setMarked(Boolean marked) {
        this.marked = marked;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}
