/*
 * Jackson-mapped, serializable rubric: its ids, title, description, score and list of criteria. It
 * also has fields with no @JsonProperty name for two score ids, a score-updated flag and a type.
 * Unknown keys are ignored, and null fields are left out on output.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonPropertyOrder({"nid", "type", "score", "title", "description", "criteria", "rid"})
public class RubricModel implements Serializable {
    // Values for the type field. A new instance starts at 0, which matches neither.
    public static final int TYPE_NON_SCORING = 1;
    public static final int TYPE_SCORING = 2;
    // JSON "nid" fills rubricId and "rid" fills rubricNid, so the Java names run opposite to the
    // keys. RubricCriteriaModel also maps "rid" to rubricNid.
    @JsonProperty("nid")
    private int rubricId;

    @JsonProperty("rid")
    private int rubricNid;

    // Kept as the raw string from JSON.
    @JsonProperty("score")
    private String score;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    // Each element is mapped with RubricCriteriaModel's annotations. The list is null when the key
    // is absent.
    @JsonProperty("criteria")
    private List<RubricCriteriaModel> criteriaList;

    private boolean isScoreUpdated;

    // Two string ids declared together. Neither has a JSON name, and both stay null until set.
    private String scoreId, rubricIdScoreId;
    private int type;

    public int getRubricNid() {
        return rubricNid;
    }

    public void setRubricNid(int rubricNid) {
        this.rubricNid = rubricNid;
    }

    public String getRubricIdScoreId() {
        return rubricIdScoreId;
    }

    public void setRubricIdScoreId(String rubricIdScoreId) {
        this.rubricIdScoreId = rubricIdScoreId;
    }

    public boolean isScoreUpdated() {
        return isScoreUpdated;
    }

    public void setScoreUpdated(boolean scoreUpdated) {
        isScoreUpdated = scoreUpdated;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public int getRubricId() {
        return rubricId;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<RubricCriteriaModel> getCriteriaList() {
        return criteriaList;
    }

    public void setCriteriaList(List<RubricCriteriaModel> criteriaList) {
        this.criteriaList = criteriaList;
    }
}
