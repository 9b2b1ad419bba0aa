/*
 * Carries a statistics object bound by Jackson, covering read counts, quiz and grading counts,
 * access values, URLs and status codes. Every field is a boxed or loose type, so an absent key
 * stays null. submission_status and submission hold further objects of this same class, which lets
 * one response nest several levels. Callers read whichever fields apply and must check for null
 * before unboxing.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Unknown keys are dropped instead of failing the read, and null fields are omitted on write.
 * Listed keys are written first, in this order; total_pages, submission_status and submission are
 * not listed and come after them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "type",
        "num_read",
        "num_in_progress",
        "num_not_started",
        "current_user_read",
        "count",
        "total",
        "total_people",
        "total_pages",
        "quiz_takers",
        "blocked_quiz_takers",
        "yet_to_grade",
        "draft",
        "access",
        "view_access",
        "graded",
        "num_attempts",
        "submission_access",
        "score",
        "take_access",
        "take_quiz_url",
        "view_attempts_url",
        "status",
        "state"
})
public class StatsModel implements Serializable {

    @JsonProperty("type")
    private String type;
    // Counts use Integer, so an absent key reads as null, and unboxing that into int throws
    // NullPointerException.
    @JsonProperty("num_read")
    private Integer numRead;
    @JsonProperty("num_in_progress")
    private Integer numInProgress;
    @JsonProperty("num_not_started")
    private Integer numNotStarted;
    @JsonProperty("current_user_read")
    private Integer currentUserRead;
    @JsonProperty("count")
    private Integer count;
    @JsonProperty("total")
    private Integer total;
    @JsonProperty("total_people")
    private Integer totalPeople;
    // Its accessors have no annotation, but they share the field's implicit name, so Jackson still
    // binds them to the total_pages key.
    @JsonProperty("total_pages")
    private Integer totalPages;

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    // A nested object of this same class, parsed by the same rules; it and submission are null
    // when their keys are absent, and Java serialization walks into them because the class is
    // Serializable.
    @JsonProperty("submission_status")
    private StatsModel submissionStatus;
    @JsonProperty("view_attempts_url")
    private String viewAttemptsUrl;
    @JsonProperty("submission")
    private StatsModel submission;
    // state and status are separate keys, both bare Integer codes with no mapping applied here.
    @JsonProperty("state")
    private Integer state;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    // Declared before its field, which Java allows; the field further down carries the status key.
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @JsonProperty("status")
    private Integer status;


    public StatsModel getSubmissionStatus() {
        return submissionStatus;
    }

    public void setSubmissionStatus(StatsModel submissionStatus) {
        this.submissionStatus = submissionStatus;
    }

    public String getViewAttemptsUrl() {
        return viewAttemptsUrl;
    }

    public void setViewAttemptsUrl(String viewAttemptsUrl) {
        this.viewAttemptsUrl = viewAttemptsUrl;
    }

    public StatsModel getSubmission() {
        return submission;
    }

    public void setSubmission(StatsModel submission) {
        this.submission = submission;
    }



    // Quiz and grading counts, each an optional Integer read straight from its key.
    @JsonProperty("quiz_takers")
    private Integer quizTakers;
    @JsonProperty("blocked_quiz_takers")
    private Integer blockedQuizTakers;
    @JsonProperty("yet_to_grade")
    private Integer yetToGrade;
    // As an Object, draft holds whatever JSON type arrives: Jackson gives a number, String,
    // Boolean, Map or List, so callers must test the type before casting.
    @JsonProperty("draft")
    private Object draft;
    // The access values are Integers, not Booleans, so callers compare them with numbers instead
    // of testing truth.
    @JsonProperty("access")
    private Integer access;
    @JsonProperty("view_access")
    private Integer viewAccess;
    @JsonProperty("graded")
    private Integer graded;
    @JsonProperty("num_attempts")
    private Integer numAttempts;
    @JsonProperty("submission_access")
    private Integer submissionAccess;
    // Like draft, score is bound as Object, so an integral number, a decimal and a string each
    // come back as a different Java type.
    @JsonProperty("score")
    private Object score;
    // Unlike the Integer access fields, this one is a Boolean; an absent key reads as null, not
    // false.
    @JsonProperty("take_access")
    private Boolean takeAccess;
    @JsonProperty("take_quiz_url")
    private String takeQuizUrl;


    @JsonProperty("num_read")
    public Integer getNumRead() {
        return numRead;
    }

    @JsonProperty("num_read")
    public void setNumRead(Integer numRead) {
        this.numRead = numRead;
    }

    @JsonProperty("num_in_progress")
    public Integer getNumInProgress() {
        return numInProgress;
    }

    @JsonProperty("num_in_progress")
    public void setNumInProgress(Integer numInProgress) {
        this.numInProgress = numInProgress;
    }

    @JsonProperty("num_not_started")
    public Integer getNumNotStarted() {
        return numNotStarted;
    }

    @JsonProperty("num_not_started")
    public void setNumNotStarted(Integer numNotStarted) {
        this.numNotStarted = numNotStarted;
    }

    @JsonProperty("current_user_read")
    public Integer getCurrentUserRead() {
        return currentUserRead;
    }

    @JsonProperty("current_user_read")
    public void setCurrentUserRead(Integer currentUserRead) {
        this.currentUserRead = currentUserRead;
    }

    @JsonProperty("count")
    public Integer getCount() {
        return count;
    }

    @JsonProperty("count")
    public void setCount(Integer count) {
        this.count = count;
    }

    @JsonProperty("total")
    public Integer getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(Integer total) {
        this.total = total;
    }

    @JsonProperty("total_people")
    public Integer getTotalPeople() {
        return totalPeople;
    }

    @JsonProperty("total_people")
    public void setTotalPeople(Integer totalPeople) {
        this.totalPeople = totalPeople;
    }

    @JsonProperty("quiz_takers")
    public Integer getQuizTakers() {
        return quizTakers;
    }

    @JsonProperty("quiz_takers")
    public void setQuizTakers(Integer quizTakers) {
        this.quizTakers = quizTakers;
    }

    @JsonProperty("blocked_quiz_takers")
    public Integer getBlockedQuizTakers() {
        return blockedQuizTakers;
    }

    @JsonProperty("blocked_quiz_takers")
    public void setBlockedQuizTakers(Integer blockedQuizTakers) {
        this.blockedQuizTakers = blockedQuizTakers;
    }

    @JsonProperty("yet_to_grade")
    public Integer getYetToGrade() {
        return yetToGrade;
    }

    @JsonProperty("yet_to_grade")
    public void setYetToGrade(Integer yetToGrade) {
        this.yetToGrade = yetToGrade;
    }

    // Returns whatever type draft was bound to, or null when the key was absent.
    @JsonProperty("draft")
    public Object getDraft() {
        return draft;
    }

    @JsonProperty("draft")
    public void setDraft(Object draft) {
        this.draft = draft;
    }

    @JsonProperty("access")
    public Integer getAccess() {
        return access;
    }

    @JsonProperty("access")
    public void setAccess(Integer access) {
        this.access = access;
    }

    @JsonProperty("view_access")
    public Integer getViewAccess() {
        return viewAccess;
    }

    @JsonProperty("view_access")
    public void setViewAccess(Integer viewAccess) {
        this.viewAccess = viewAccess;
    }

    @JsonProperty("graded")
    public Integer getGraded() {
        return graded;
    }

    @JsonProperty("graded")
    public void setGraded(Integer graded) {
        this.graded = graded;
    }

    @JsonProperty("num_attempts")
    public Integer getNumAttempts() {
        return numAttempts;
    }

    @JsonProperty("num_attempts")
    public void setNumAttempts(Integer numAttempts) {
        this.numAttempts = numAttempts;
    }

    @JsonProperty("submission_access")
    public Integer getSubmissionAccess() {
        return submissionAccess;
    }

    @JsonProperty("submission_access")
    public void setSubmissionAccess(Integer submissionAccess) {
        this.submissionAccess = submissionAccess;
    }

    // Returns the raw bound value; check it with instanceof before casting.
    @JsonProperty("score")
    public Object getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Object score) {
        this.score = score;
    }

    @JsonProperty("take_access")
    public Boolean getTakeAccess() {
        return takeAccess;
    }

    @JsonProperty("take_access")
    public void setTakeAccess(Boolean takeAccess) {
        this.takeAccess = takeAccess;
    }

    @JsonProperty("take_quiz_url")
    public String getTakeQuizUrl() {
        return takeQuizUrl;
    }

    @JsonProperty("take_quiz_url")
    public void setTakeQuizUrl(String takeQuizUrl) {
        this.takeQuizUrl = takeQuizUrl;
    }

}
