package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether the user may do one action, such as edit or delete, on a calendar event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventAccess implements Serializable {

    @JsonProperty("access")
    private Boolean access;

    @JsonProperty("access")
    public Boolean getAccess() {
        return access;
    }

    @JsonProperty("access")
    public void setAccess(Boolean access) {
        this.access = access;
    }
}
