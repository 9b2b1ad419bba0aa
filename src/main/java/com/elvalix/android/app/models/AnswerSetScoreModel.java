/*
 * Jackson model of an answer set's score, grade and list of per-criterion points; unknown keys are
 * ignored and nulls omitted on output. Only the score setter transforms its input, turning the
 * sentinel "-1" into a dash.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "score",
        "grade",
        "criteria_points"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerSetScoreModel implements Serializable {

    @JsonProperty("score")
    private String score;
    @JsonProperty("grade")
    private String grade;
    @JsonProperty("criteria_points")
    private List<CriteriaPoint> criteriaPoints = null;

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    // Only the exact text "-1" becomes "-"; "-1.0" or " -1" pass through unchanged. Since the
    // field then holds "-", writing the object back emits "-" rather than "-1". Case-insensitive
    // matching has no effect on this all-symbol string.
    @JsonProperty("score")
    public void setScore(String score) {
        if (score != null && score.equalsIgnoreCase("-1")){
            this.score = "-";
        } else {
            this.score = score;
        }
    }

    @JsonProperty("grade")
    public String getGrade() {
        return grade;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonProperty("criteria_points")
    public List<CriteriaPoint> getCriteriaPoints() {
        return criteriaPoints;
    }

    @JsonProperty("criteria_points")
    public void setCriteriaPoints(List<CriteriaPoint> criteriaPoints) {
        this.criteriaPoints = criteriaPoints;
    }

}
