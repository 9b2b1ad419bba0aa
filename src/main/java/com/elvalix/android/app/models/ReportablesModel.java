/*
 * Binds an outcome's "tid" and "title" from JSON with Jackson, skipping unknown keys and leaving
 * null fields out when writing. Both are plain strings with no validation.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An outcome a rubric criterion reports on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReportablesModel implements Serializable {

    /**
     * tid is held as a string, not a number.
     */
    @JsonProperty("tid")
    private String tid;
    @JsonProperty("title")
    private String title;

    @JsonProperty("tid")
    public String getTid() {
        return tid;
    }

    @JsonProperty("tid")
    public void setTid(String tid) {
        this.tid = tid;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
