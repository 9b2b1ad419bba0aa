/*
 * Jackson-bound model for one notification preference group: a module key, its label and a list of
 * PreferenceModel entries. Properties are written in the order module, label, preferences, and
 * null ones are left out, so an unset preferences list is omitted. Keys not declared here are kept
 * in additionalProperties on read and written back on output, so a read-then-write round trip
 * keeps them.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "module",
        "label",
        "preferences"
})
public class NotificationPreferenceBaseModel {

    @JsonProperty("module")
    private String module;
    @JsonProperty("label")
    private String label;
    @JsonProperty("preferences")
    private ArrayList<PreferenceModel> preferences = null;
    // Excluded from normal mapping; it is filled only through setAdditionalProperty and exposed
    // through getAdditionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The module
     */
    @JsonProperty("module")
    public String getModule() {
        return module;
    }

    /**
     * @param module The module
     */
    @JsonProperty("module")
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * @return The label
     */
    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return The preferences
     */
    @JsonProperty("preferences")
    public ArrayList<PreferenceModel> getPreferences() {
        return preferences;
    }

    /**
     * @param preferences The preferences
     */
    @JsonProperty("preferences")
    public void setPreferences(ArrayList<PreferenceModel> preferences) {
        this.preferences = preferences;
    }

    // Returns the live map rather than a copy, so changes made by a caller appear in later
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
