/*
 * Jackson model of the attendance block for one item: whether it is enabled, its recorded value,
 * view and take permissions, threshold and marked flags, and the author. All fields are boxed, so
 * any absent key stays null and is dropped when written back. Unknown keys are ignored.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "enabled",
        "value",
        "view_access",
        "take_access",
        "in_threshold",
        "is_marked",
        "author",
})

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceModel implements Serializable {

    @JsonProperty("enabled")
    private Boolean enabled;

    // Nested status/duration record, null when the key is absent.
    @JsonProperty("value")
    private AttendanceValueModel value;

    @JsonProperty("view_access")
    private Boolean viewAccess;

    @JsonProperty("take_access")
    private Boolean takeAccess;

    @JsonProperty("in_threshold")
    private Boolean inThreshold;

    // The accessors are getMarked/setMarked, which do not match this field's name, so Jackson
    // reads and writes "is_marked" through the annotated field itself and treats the accessors as
    // a separate "marked" property.
    @JsonProperty("is_marked")
    private Boolean isMarked;

    @JsonProperty("author")
    private Author author;


    // These accessors carry no annotation; Jackson links each to its annotated field by matching
    // names.
    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public AttendanceValueModel getValue() {
        return value;
    }

    public void setValue(AttendanceValueModel value) {
        this.value = value;
    }

    public Boolean getViewAccess() {
        return viewAccess;
    }

    public void setViewAccess(Boolean viewAccess) {
        this.viewAccess = viewAccess;
    }

    public Boolean getTakeAccess() {
        return takeAccess;
    }

    public void setTakeAccess(Boolean takeAccess) {
        this.takeAccess = takeAccess;
    }

    public Boolean getInThreshold() {
        return inThreshold;
    }

    public void setInThreshold(Boolean inThreshold) {
        this.inThreshold = inThreshold;
    }

    // Returns the raw boxed value, so null means the key was never supplied.
    public Boolean getMarked() {
        return isMarked;
    }

    public void setMarked(Boolean marked) {
        isMarked = marked;
    }
}
