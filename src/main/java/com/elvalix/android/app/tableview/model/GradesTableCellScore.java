/*
 * Carries everything one score cell of the grades table may show. The type is fixed by the
 * constructor and passed to the base cell, which also keeps the row selection. Every other field
 * is a plain value set afterwards through its setter, and nothing here ties a field to the
 * headerId. Each field keeps its default (null, 0 or false) until set, so a reader must handle
 * unset values for whatever its column uses.
 */
package com.elvalix.android.app.tableview.model;

/**
 * A score cell of the grades table. What it shows depends on its column (headerId): the
 * submission status, the attempts, the score and grade, the publish switches, comments,
 * evidence or details of the row's user.
 */
public class GradesTableCellScore extends GradesTableCell {
    /**
     * Held as text, unlike the int user id of the row's user cell, so matching a score cell to its
     * user cell needs a conversion.
     */
    private String userId;
    /**
     * Left at 0 until setHeaderId is called, so the cell's column cannot be told before that.
     */
    private int headerId;
    private String submissionStatus;
    /**
     * Kept as text; the no-score value is the string "-1", so checks against it compare strings
     * rather than numbers.
     */
    private String score;
    private String weightedScore;
    private String gradeStr;
    /**
     * Boxed so that an unset value stays null, apart from a real false.
     */
    private Boolean graded;
    /**
     * Stored as a number rather than a flag; this class puts no range on it.
     */
    private int isDelayed;
    private boolean rubricAdded;
    private String viewAttemptStr;
    private String draftAttemptStr;
    /**
     * These counts are kept apart from the attempt texts above, and nothing here keeps them in
     * step, so setting one does not change the other.
     */
    private int viewAttemptCount;
    private int draftAttemptCount;
    /**
     * Defaults to 0 when never set, which is not the -1 no-limit value, so a cell built without
     * setMaxAttempt does not read as unlimited.
     */
    private int maxAttempt;
    private boolean viewDraftSubmission;
    private String commentStr;
    private String evidenceStr;
    private String detailStr;
    private String answerId;
    private String preferrredAsid;
    private String recordId;
    /**
     * Both publish flags are boxed and start null, and their is-getters return Boolean, so a
     * caller that tests one as a condition unboxes it and must check for null first.
     */
    private Boolean publishScore;
    private Boolean publishComment;
    /**
     * Nothing here resets this flag; once set true it stays true until a caller sets it false
     * again.
     */
    private boolean startRippleAnimation;

    public GradesTableCellScore(int type) {
        super(type);
    }

    /**
     * Returns the uid of the row's user.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the header type of the cell's column.
     */
    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getSubmissionStatus() {
        return submissionStatus;
    }

    public void setSubmissionStatus(String submissionStatus) {
        this.submissionStatus = submissionStatus;
    }

    /**
     * Returns the score text; "-1" when the assessment has no score.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWeightedScore() {
        return weightedScore;
    }

    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    /**
     * Returns whether the submission is graded, or null when unknown.
     */
    public Boolean getGraded() {
        return graded;
    }

    public void setGraded(Boolean graded) {
        this.graded = graded;
    }

    public int getIsDelayed() {
        return isDelayed;
    }

    public void setIsDelayed(int isDelayed) {
        this.isDelayed = isDelayed;
    }

    public boolean isRubricAdded() {
        return rubricAdded;
    }

    public void setRubricAdded(boolean rubricAdded) {
        this.rubricAdded = rubricAdded;
    }

    public String getViewAttemptStr() {
        return viewAttemptStr;
    }

    public void setViewAttemptStr(String viewAttemptStr) {
        this.viewAttemptStr = viewAttemptStr;
    }

    public String getDraftAttemptStr() {
        return draftAttemptStr;
    }

    public void setDraftAttemptStr(String draftAttemptStr) {
        this.draftAttemptStr = draftAttemptStr;
    }

    public int getViewAttemptCount() {
        return viewAttemptCount;
    }

    public void setViewAttemptCount(int viewAttemptCount) {
        this.viewAttemptCount = viewAttemptCount;
    }

    public int getDraftAttemptCount() {
        return draftAttemptCount;
    }

    public void setDraftAttemptCount(int draftAttemptCount) {
        this.draftAttemptCount = draftAttemptCount;
    }

    /**
     * Returns the number of attempts allowed, -1 for no limit.
     */
    public int getMaxAttempt() {
        return maxAttempt;
    }

    public void setMaxAttempt(int maxAttempt) {
        this.maxAttempt = maxAttempt;
    }

    public boolean isViewDraftSubmission() {
        return viewDraftSubmission;
    }

    public void setViewDraftSubmission(boolean viewDraftSubmission) {
        this.viewDraftSubmission = viewDraftSubmission;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    public String getEvidenceStr() {
        return evidenceStr;
    }

    public void setEvidenceStr(String evidenceStr) {
        this.evidenceStr = evidenceStr;
    }

    public String getDetailStr() {
        return detailStr;
    }

    public void setDetailStr(String detailStr) {
        this.detailStr = detailStr;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * Returns the answer set chosen for grading.
     */
    public String getPreferrredAsid() {
        return preferrredAsid;
    }

    public void setPreferrredAsid(String preferrredAsid) {
        this.preferrredAsid = preferrredAsid;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Boolean isPublishScore() {
        return publishScore;
    }

    public void setPublishScore(Boolean publishScore) {
        this.publishScore = publishScore;
    }

    public Boolean isPublishComment() {
        return publishComment;
    }

    public void setPublishComment(Boolean publishComment) {
        this.publishComment = publishComment;
    }

    public boolean isStartRippleAnimation() {
        return startRippleAnimation;
    }

    public void setStartRippleAnimation(boolean startRippleAnimation) {
        this.startRippleAnimation = startRippleAnimation;
    }
}
