/*
 * Jackson-bound holder for two EventAccess values read from the "edit" and "delete" JSON keys;
 * unknown keys are skipped on reading, and null values are left out on writing, with "edit" always
 * written before "delete".
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "edit",
        "delete"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Actions implements Serializable {

    // Left null when the key is absent, so callers must null-check before using either value.
    @JsonProperty("edit")
    private EventAccess edit;
    @JsonProperty("delete")
    private EventAccess delete;

    @JsonProperty("edit")
    public EventAccess getEdit() {
        return edit;
    }

    @JsonProperty("edit")
    public void setEdit(EventAccess edit) {
        this.edit = edit;
    }

    @JsonProperty("delete")
    public EventAccess getDelete() {
        return delete;
    }

    @JsonProperty("delete")
    public void setDelete(EventAccess delete) {
        this.delete = delete;
    }

}
