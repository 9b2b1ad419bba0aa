package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A calendar the user can add an event to: its id, name and type ("user" for a personal calendar,
 * "group" for a classroom calendar). A classroom calendar names its classroom in
 * field_group.und[0].target_id. checked is the selection in the calendar picker.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectCalendarModel implements Serializable {

    @JsonProperty("cid")
    private String cid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("field_group")
    private FieldGroup fieldGroup;
    @JsonIgnore
    private boolean checked;

    @JsonProperty("cid")
    public String getCid() {
        return cid;
    }

    @JsonProperty("cid")
    public void setCid(String cid) {
        this.cid = cid;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the classroom reference of a classroom calendar, or null for a personal one.
     */
    @JsonProperty("field_group")
    public FieldGroup getFieldGroup() {
        return fieldGroup;
    }

    @JsonProperty("field_group")
    public void setFieldGroup(FieldGroup fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    @JsonIgnore
    public boolean getIsChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The classroom field of a calendar: a list of references under "und".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldGroup implements Serializable {

        @JsonProperty("und")
        private List<Und> und;

        @JsonProperty("und")
        public List<Und> getUnd() {
            return und;
        }

        @JsonProperty("und")
        public void setUnd(List<Und> und) {
            this.und = und;
        }
    }

    /**
     * One reference of a field: the id of the node it points to.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Und implements Serializable {

        @JsonProperty("target_id")
        private String targetId;

        @JsonProperty("target_id")
        public String getTargetId() {
            return targetId;
        }

        @JsonProperty("target_id")
        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
