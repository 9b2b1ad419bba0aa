/*
 * Holds a self-grading record, made of a uid, a score and a list of criteria points, for Jackson
 * to read from and write to JSON.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null fields are left out on write and keys go out in the listed order; keys with no matching
 * field are passed to setAdditionalProperty and written back through getAdditionalProperties, so
 * they round-trip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "uid",
        "score",
        "criteria_points"
})
public class SelfGrading implements Serializable {

    @JsonProperty("uid")
    private Integer uid;
    @JsonProperty("score")
    private Integer score;
    // This stays null until it is set or read from JSON; Java serialization of this object
    // succeeds only if the CriteriaPoint elements are serializable too.
    @JsonProperty("criteria_points")
    private List<CriteriaPoint> criteriaPoints = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("uid")
    public Integer getUid() {
        return uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this.uid = uid;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonProperty("criteria_points")
    public List<CriteriaPoint> getCriteriaPoints() {
        return criteriaPoints;
    }

    @JsonProperty("criteria_points")
    public void setCriteriaPoints(List<CriteriaPoint> criteriaPoints) {
        this.criteriaPoints = criteriaPoints;
    }

    // Returns the live map, so a caller's changes show up in later serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
