/*
 * Holds a calendar item kind bound with Jackson and defines equality by the type key alone. The
 * name never affects equals or hashCode, so a set or map keyed by this model keeps one entry per
 * type.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A kind of calendar item (its type key and display name). Two kinds are equal when their types
 * match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CalendarTypeModel implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof CalendarTypeModel)) return false;
        CalendarTypeModel that = (CalendarTypeModel) o;
        // Two kinds with a null type are equal. Kinds with type "event" and names "A" and "B" are
        // also equal.
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null type, consistent with equals.
        return type != null ? type.hashCode() : 0;
    }
}
