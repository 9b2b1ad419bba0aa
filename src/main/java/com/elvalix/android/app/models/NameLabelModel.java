/*
 * Holds a name and label pair that Jackson binds to the JSON keys "name" and "label". Unknown keys
 * are skipped when reading, and any field left null is left out when writing.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A name and its label, such as a notification channel (mail, mobile or web) and its title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NameLabelModel implements Serializable {

    /**
     * Both fields stay null until they are set or read from JSON, and nothing here checks for
     * empty strings.
     */
    @JsonProperty("name")
    private String name;
    @JsonProperty("label")
    private String label;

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
}
