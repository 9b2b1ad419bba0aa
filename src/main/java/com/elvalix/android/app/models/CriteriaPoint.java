/*
 * Binds the points one rubric criterion received with Jackson. Both cid and points stay strings,
 * so nothing here parses or checks the number. A missing key leaves null, which is then left out
 * when written.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The points given on one rubric criterion (cid).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CriteriaPoint implements Serializable {

    @JsonProperty("cid")
    private String cid;
    @JsonProperty("points")
    private String points;

    @JsonProperty("cid")
    public String getCid() {
        return cid;
    }

    @JsonProperty("cid")
    public void setCid(String cid) {
        this.cid = cid;
    }

    @JsonProperty("points")
    public String getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }
}
