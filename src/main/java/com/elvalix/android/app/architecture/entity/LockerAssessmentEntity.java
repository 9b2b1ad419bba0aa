/*
 * Carries one assessment record in private fields behind matching getter and setter pairs, with no
 * logic, checks or derived values. Time values come in two forms kept independently: the nullable
 * Long fields deadlineTill, created and updated, and the primitive millisecond fields, so a setter
 * on one never changes another. equals and hashCode are not overridden, so two instances with the
 * same field values are unequal under equals.
 */
package com.elvalix.android.app.architecture.entity;

public class LockerAssessmentEntity {

    /**
     * Compile-time constant, so compiled callers keep a copy of its value and need rebuilding if
     * it changes.
     */
    public static final String TABLE_NAME = "locker_assessment";

    private String type;


    private String classroomName;

    private int id;

    private int nid;


    private String title;

    private int classrooms;

    private int status;

    /**
     * This is a boxed Long, so it stays null until set. A caller that assigns getDeadlineTill() to
     * a long unboxes it and gets a NullPointerException while it is null.
     */
    private Long deadlineTill;

    private String deadlineTimeZone;

    private int numQuestions;

    /**
     * maxAttempts, duration and maxScores are Strings while numQuestions is an int. Callers must
     * parse any numeric meaning of these three, since nothing here checks their format.
     */
    private String maxAttempts;

    private String duration;

    private String maxScores;

    private int totalPeople;

    private int quizTakers;

    private String webUrl;

    /**
     * created and updated are boxed like deadlineTill and throw in the same way when unboxed while
     * null.
     */
    private Long created;

    private Long updated;

    /**
     * This is a primitive, so an unset value reads as 0 rather than null, and this class cannot
     * tell that apart from a real 0.
     */
    private long fromTimeInMillis;

    private long toTimeInMillis;

    /**
     * lateSubmission is a String held apart from lateSubmissionInMillis. Setting one leaves the
     * other unchanged, so callers that need both to agree must set both.
     */
    private String lateSubmission;

    private long lateSubmissionInMillis;

    private int weightage;

    private int qid;

    /**
     * This defaults to false when never set, and its getter uses the JavaBean is-prefix form,
     * isEditAccess.
     */
    private boolean editAccess;

    public long getFromTimeInMillis() {
        return fromTimeInMillis;
    }

    public void setFromTimeInMillis(long fromTimeInMillis) {
        this.fromTimeInMillis = fromTimeInMillis;
    }

    public long getToTimeInMillis() {
        return toTimeInMillis;
    }

    public void setToTimeInMillis(long toTimeInMillis) {
        this.toTimeInMillis = toTimeInMillis;
    }

    public String getLateSubmission() {
        return lateSubmission;
    }

    public void setLateSubmission(String lateSubmission) {
        this.lateSubmission = lateSubmission;
    }

    public long getLateSubmissionInMillis() {
        return lateSubmissionInMillis;
    }

    public void setLateSubmissionInMillis(long lateSubmissionInMillis) {
        this.lateSubmissionInMillis = lateSubmissionInMillis;
    }

    public int getWeightage() {
        return weightage;
    }

    public void setWeightage(int weightage) {
        this.weightage = weightage;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public boolean isEditAccess() {
        return editAccess;
    }

    public void setEditAccess(boolean editAccess) {
        this.editAccess = editAccess;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public int getClassrooms() {
        return classrooms;
    }

    public void setClassrooms(int classrooms) {
        this.classrooms = classrooms;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getDeadlineTill() {
        return deadlineTill;
    }

    public void setDeadlineTill(Long deadlineTill) {
        this.deadlineTill = deadlineTill;
    }

    public String getDeadlineTimeZone() {
        return deadlineTimeZone;
    }

    public void setDeadlineTimeZone(String deadlineTimeZone) {
        this.deadlineTimeZone = deadlineTimeZone;
    }

    public int getNumQuestions() {
        return numQuestions;
    }

    public void setNumQuestions(int numQuestions) {
        this.numQuestions = numQuestions;
    }

    public String getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(String maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMaxScores() {
        return maxScores;
    }

    public void setMaxScores(String maxScores) {
        this.maxScores = maxScores;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    public int getQuizTakers() {
        return quizTakers;
    }

    public void setQuizTakers(int quizTakers) {
        this.quizTakers = quizTakers;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }
}
