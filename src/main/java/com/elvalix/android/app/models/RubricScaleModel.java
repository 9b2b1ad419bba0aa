package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One scale (level) of a rubric criterion: its title, description and score. selected, gradedBy
 * and rubricType are set by the grading screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RubricScaleModel implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("score")
    private String score;
    @JsonIgnore
    private boolean selected;
    @JsonIgnore
    private String gradedBy;
    @JsonIgnore
    private int rubricType;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Returns whether the scale is the chosen one.
     */
    @JsonIgnore
    public boolean isSelected() {
        return selected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the names of the graders who chose this scale.
     */
    @JsonIgnore
    public String getGradedBy() {
        return gradedBy;
    }

    @JsonIgnore
    public void setGradedBy(String gradedBy) {
        this.gradedBy = gradedBy;
    }

    /**
     * Returns the rubric type of the criterion, 1 for a rubric without scores.
     */
    @JsonIgnore
    public int getRubricType() {
        return rubricType;
    }

    @JsonIgnore
    public void setRubricType(int rubricType) {
        this.rubricType = rubricType;
    }
}
