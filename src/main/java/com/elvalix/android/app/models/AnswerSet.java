/*
 * Jackson model of one answer set: its identity, submission and grading flags, timestamps kept as
 * raw strings, untyped score and answer lists, self-grading, Turnitin fields, comments count, peer
 * reviews and proxy user. Unknown JSON keys are ignored and null fields are omitted on output. A
 * second group of fields (published flags, weighted score, preferred and pra ids) carries no field
 * annotation and is filled only through its plain accessors. Several flags are primitive boolean
 * fields behind Boolean accessors, so their getters never return null but their setters reject
 * null.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "asid",
        "is_submitted",
        "created",
        "updated",
        "time_taken",
        "scores",
        "answers",
        "is_graded",
        "is_delayed",
        "num_comments",
        "self_grading",
        "turnitin_score",
        "turnitin_sync_status",
        "feedback_published",
        "peer_review"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerSet implements Serializable {

    @JsonProperty("asid")
    private String asid;
    // Primitive, so a missing "is_submitted" key reads as false and NON_NULL never drops it from
    // output.
    @JsonProperty("is_submitted")
    private boolean isSubmitted;
    @JsonProperty("created")
    private String created;
    @JsonProperty("updated")
    private String updated;
    @JsonProperty("time_taken")
    private String timeTaken;
    // Elements stay as whatever Jackson builds for generic JSON (maps, lists, strings, numbers);
    // callers must cast each entry themselves.
    @JsonProperty("scores")
    private List<Object> scores = null;
    @JsonProperty("answers")
    private List<Object> answers = null;
    @JsonProperty("is_graded")
    private boolean isGraded;
    @JsonProperty("self_grading")
    private SelfGrading selfGrading;
    @JsonProperty("turnitin_score")
    private String turnitinScore;
    @JsonProperty("turnitin_sync_status")
    private String turnitinSyncStatus;
    // Held as a Long rather than a boolean, so a JSON number is expected here; null when the key
    // is absent.
    @JsonProperty("is_delayed")
    private Long isDelayed;
    @JsonProperty("num_comments")
    private Integer numComments;
    // Each review is an untyped key/value map, so field access needs casts at the call site.
    @JsonProperty("peer_review")
    private ArrayList<HashMap<String, Object>> peerReview;
    @JsonProperty("feedback_published")
    private boolean feedbackPublished;
    // No annotation on this field, and the accessors are isPublished/setPublished, so Jackson maps
    // it to "published", not to any snake_case key in the order list.
    private boolean isPublished;
    // Bound to "proxy_user" but absent from the property order list, so on output it follows the
    // listed keys.
    @JsonProperty("proxy_user")
    private HashMap<String, Object> proxyUser;
    private String preferredAsid;

    // Like isPublished, this and the two fields after it have no annotation and take their JSON
    // names from the accessor names.
    private boolean scorePublished;
    private Double weightedScore;
    private String praId;

    public String getPraId() {
        return praId;
    }

    public void setPraId(String praId) {
        this.praId = praId;
    }

    public ArrayList<HashMap<String, Object>> getPeerReview() {
        return peerReview;
    }

    public void setPeerReview(ArrayList<HashMap<String, Object>> peerReview) {
        this.peerReview = peerReview;
    }

    public HashMap<String, Object> getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(HashMap<String, Object> proxyUser) {
        this.proxyUser = proxyUser;
    }

    public Double getWeightedScore() {
        return weightedScore;
    }

    public void setWeightedScore(Double weightedScore) {
        this.weightedScore = weightedScore;
    }

    // Autoboxes the primitive, so this never returns null and an unset flag reads as false.
    public Boolean getScorePublished() {
        return scorePublished;
    }

    // Unboxes on assignment: passing null throws NullPointerException. The same holds for
    // setFeedbackPublished, setIsSubmitted and setIsGraded.
    public void setScorePublished(Boolean scorePublished) {
        this.scorePublished = scorePublished;
    }

    public Boolean getFeedbackPublished() {
        return feedbackPublished;
    }

    public void setFeedbackPublished(Boolean feedbackPublished) {
        this.feedbackPublished = feedbackPublished;
    }

    public String getPreferredAsid() {
        return preferredAsid;
    }

    public void setPreferredAsid(String preferredAsid) {
        this.preferredAsid = preferredAsid;
    }

    // Named as a boolean getter, so this is the accessor Jackson pairs with setPublished.
    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean published) {
        isPublished = published;
    }

    public Integer getNumComments() {
        return numComments;
    }

    public void setNumComments(Integer numComments) {
        this.numComments = numComments;
    }

    public Long getIsDelayed() {
        return isDelayed;
    }

    public void setIsDelayed(Long isDelayed) {
        this.isDelayed = isDelayed;
    }

    @JsonProperty("asid")
    public String getAsid() {
        return asid;
    }

    @JsonProperty("asid")
    public void setAsid(String asid) {
        this.asid = asid;
    }

    // Returns Boolean boxed from a primitive, so the value is false, never null, when
    // "is_submitted" was missing.
    @JsonProperty("is_submitted")
    public Boolean getIsSubmitted() {
        return isSubmitted;
    }

    @JsonProperty("is_submitted")
    public void setIsSubmitted(Boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = created;
    }

    @JsonProperty("updated")
    public String getUpdated() {
        return updated;
    }

    @JsonProperty("updated")
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @JsonProperty("time_taken")
    public String getTimeTaken() {
        return timeTaken;
    }

    @JsonProperty("time_taken")
    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    @JsonProperty("turnitin_score")
    public String getTurnitinScore() {
        return turnitinScore;
    }

    @JsonProperty("turnitin_score")
    public void setTurnitinScore(String turnitinScore) {
        this.turnitinScore = turnitinScore;
    }

    @JsonProperty("turnitin_sync_status")
    public String getTurnitinSyncStatus() {
        return turnitinSyncStatus;
    }

    @JsonProperty("turnitin_sync_status")
    public void setTurnitinSyncStatus(String turnitinSyncStatus) {
        this.turnitinSyncStatus = turnitinSyncStatus;
    }

    @JsonProperty("scores")
    public List<Object> getScores() {
        return scores;
    }

    @JsonProperty("scores")
    public void setScores(List<Object> scores) {
        this.scores = scores;
    }

    @JsonProperty("answers")
    public List<Object> getAnswers() {
        return answers;
    }

    @JsonProperty("answers")
    public void setAnswers(List<Object> answers) {
        this.answers = answers;
    }

    @JsonProperty("is_graded")
    public Boolean getIsGraded() {
        return isGraded;
    }

    @JsonProperty("is_graded")
    public void setIsGraded(Boolean isGraded) {
        this.isGraded = isGraded;
    }

    @JsonProperty("self_grading")
    public SelfGrading getSelfGrading() {
        return selfGrading;
    }

    @JsonProperty("self_grading")
    public void setSelfGrading(SelfGrading selfGrading) {
        this.selfGrading = selfGrading;
    }
}
