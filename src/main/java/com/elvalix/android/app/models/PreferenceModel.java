/*
 * Binds one preference entry from JSON with Jackson: the "name" and "label" strings plus a nested
 * NotificationPreferenceModel read from the "values" key. Unknown keys are skipped and null fields
 * are dropped when writing, so a response without "values" leaves getValues returning null.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One notification preference of a module: its name, label and the channels (mail, mobile,
 * web) it is sent on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreferenceModel implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("label")
    private String label;
    /**
     * Jackson reads the nested "values" object into this type, so a reader should check it for
     * null before reading any channel.
     */
    @JsonProperty("values")
    private NotificationPreferenceModel values;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("values")
    public NotificationPreferenceModel getValues() {
        return values;
    }

    @JsonProperty("values")
    public void setValues(NotificationPreferenceModel values) {
        this.values = values;
    }
}
