package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity that can be mentioned in or attached to a post: a user, lesson, page or assessment,
 * as the contexts lookup returns it. The progress fields (status, scores, deadline, linked
 * assessments) and the checked flag are filled by the screens, not read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Mentions implements Serializable, Comparable<Mentions> {
    @JsonProperty("entity_id")
    private Integer entityId;
    @JsonProperty("entity_type")
    private String entityType;
    @JsonProperty("context_type")
    private String contextType;
    @JsonProperty("label")
    private String label;
    @JsonProperty("image")
    private String image;
    @JsonProperty("nid")
    private Long nid;
    @JsonProperty("groups")
    private List<Integer> groups;
    @JsonProperty("parent_id")
    private String parentId;
    @JsonProperty("num_pages")
    private Integer numPages;
    @JsonIgnore
    private List<Integer> qids;
    @JsonIgnore
    private List<Mentions> linkedAssessments;
    @JsonIgnore
    private int status;
    @JsonIgnore
    private String minScore;
    @JsonIgnore
    private String score;
    @JsonIgnore
    private String weightage;
    @JsonIgnore
    private Long deadline;
    @JsonProperty("updated")
    private Long updated;
    @JsonProperty("author")
    private Author author;
    @JsonProperty("parent_label")
    private String parentLabel;
    @JsonProperty("parent_author")
    private Author parentAuthor;
    @JsonIgnore
    private ArrayList<Mentions> lessonPageList;
    @JsonIgnore
    private boolean disabled;
    @JsonIgnore
    private boolean checked;

    /**
     * Returns the id of the mentioned user, lesson, page or assessment.
     */
    @JsonProperty("entity_id")
    public Integer getEntityId() {
        return entityId;
    }

    @JsonProperty("entity_id")
    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    @JsonProperty("entity_type")
    public String getEntityType() {
        return entityType;
    }

    @JsonProperty("entity_type")
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * Returns the kind of context, for example lesson, page, assignment, offline, discussion or user.
     */
    @JsonProperty("context_type")
    public String getContextType() {
        return contextType;
    }

    @JsonProperty("context_type")
    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    /**
     * Orders by label, alphabetically and ignoring case; a missing label sorts first.
     */
    @Override
    public int compareTo(Mentions other) {
        String mine = label == null ? "" : label;
        String theirs = other.label == null ? "" : other.label;
        return mine.compareToIgnoreCase(theirs);
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the classroom the material belongs to.
     */
    @JsonProperty("nid")
    public Long getNid() {
        return nid;
    }

    @JsonProperty("nid")
    public void setNid(Long nid) {
        this.nid = nid;
    }

    /**
     * Returns the ids of the classrooms and groups the entity is shared with.
     */
    @JsonProperty("groups")
    public List<Integer> getGroups() {
        return groups;
    }

    @JsonProperty("groups")
    public void setGroups(List<Integer> groups) {
        this.groups = groups;
    }

    /**
     * Returns the lesson a page belongs to.
     */
    @JsonProperty("parent_id")
    public String getParentId() {
        return parentId;
    }

    @JsonProperty("parent_id")
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @JsonProperty("num_pages")
    public Integer getNumPages() {
        return numPages;
    }

    @JsonProperty("num_pages")
    public void setNumPages(Integer numPages) {
        this.numPages = numPages;
    }

    /**
     * Returns the ids of the assessments linked to a lesson.
     */
    @JsonIgnore
    public List<Integer> getQids() {
        return qids;
    }

    @JsonIgnore
    public void setQids(List<Integer> qids) {
        this.qids = qids;
    }

    @JsonIgnore
    public List<Mentions> getLinkedAssessments() {
        return linkedAssessments;
    }

    @JsonIgnore
    public void setLinkedAssessments(List<Mentions> linkedAssessments) {
        this.linkedAssessments = linkedAssessments;
    }

    /**
     * Returns the progress status, one of the ClassroomProgressEnum ids.
     */
    @JsonIgnore
    public int getStatus() {
        return status;
    }

    @JsonIgnore
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonIgnore
    public String getMinScore() {
        return minScore;
    }

    @JsonIgnore
    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    @JsonIgnore
    public String getScore() {
        return score;
    }

    @JsonIgnore
    public void setScore(String score) {
        this.score = score;
    }

    @JsonIgnore
    public String getWeightage() {
        return weightage;
    }

    @JsonIgnore
    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    /**
     * Returns the deadline in seconds, or null.
     */
    @JsonIgnore
    public Long getDeadline() {
        return deadline;
    }

    @JsonIgnore
    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }


    /**
     * Returns the time the entity was last updated, in seconds.
     */
    @JsonProperty("updated")
    public Long getUpdated() {
        return updated;
    }

    @JsonProperty("updated")
    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    @JsonProperty("author")
    public Author getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * Returns the title of the lesson a page belongs to.
     */
    @JsonProperty("parent_label")
    public String getParentLabel() {
        return parentLabel;
    }

    @JsonProperty("parent_label")
    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }

    /**
     * Returns the author of the lesson a page belongs to.
     */
    @JsonProperty("parent_author")
    public Author getParentAuthor() {
        return parentAuthor;
    }

    @JsonProperty("parent_author")
    public void setParentAuthor(Author parentAuthor) {
        this.parentAuthor = parentAuthor;
    }

    /**
     * Returns the pages of the same lesson, grouped under the first of them in the picker.
     */
    @JsonIgnore
    public ArrayList<Mentions> getLessonPageList() {
        return lessonPageList;
    }

    @JsonIgnore
    public void setLessonPageList(ArrayList<Mentions> lessonPageList) {
        this.lessonPageList = lessonPageList;
    }

    /**
     * Returns whether the entity cannot be picked.
     */
    @JsonIgnore
    public boolean isDisabled() {
        return disabled;
    }

    @JsonIgnore
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Returns whether the entity is selected in a picker.
     */
    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
