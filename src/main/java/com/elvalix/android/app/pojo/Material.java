/*
 * Holds the data for one material record as a mutable, serializable bean. The record has an id
 * fixed when it is built, plus many fields that are set one by one: timing, grading, submission
 * options, survey and quiz counts, progress lists and lesson-builder data. Callers fill it through
 * setters. Most of these return this so calls can be chained, but some return void and end a
 * chain. A few setters change their input instead of storing it: second-based times are multiplied
 * by 1000, a literal "null" rubric is ignored, and lesson page ids are parsed from a JSON string.
 * Getters return fields as stored, except getDescription, which substitutes a placeholder; the
 * copy constructor carries over only a handful of fields.
 */
package com.elvalix.android.app.pojo;

import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializing an instance writes every non-transient field, including commentsModel, the progress
 * item lists, the maps and sharedLearnerList. Every non-null object held in them must therefore be
 * serializable itself, or writing fails with NotSerializableException. Fields that no setter has
 * touched keep Java defaults: 0, false or null.
 */
public class Material implements Serializable {

    /**
     * Assigned only by the two constructors and never changed afterwards, because no setter writes
     * it.
     */
    private int materialId;
    private boolean lessonBank;
    private String description;
    /**
     * Holds milliseconds when written by setFromTime, setToTime or setUpdated, each of which
     * multiplies a seconds value by 1000. setToTimeMillis and setUpdatedTime write toTime and
     * updated without converting, so the caller must pick the setter that matches its unit.
     */
    private long fromTime;
    private long toTime;
    private long updated;
    private String postId;
    public String getPostId() {
        return postId;
    }

    public Material setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    private boolean selfGradeAnytime;

    public boolean getSelfGradeAnytime() {
        return selfGradeAnytime;
    }

    public Material setSelfGradeAnytime(boolean selfGradeAnytime) {
        this.selfGradeAnytime = selfGradeAnytime;
        return this;
    }

    public boolean isShared() {
        return isShared;
    }
    private boolean isShared;

    /**
     * Returns void, unlike the chaining setters, so it cannot sit in the middle of a setter chain;
     * the same holds for the other void setters in this class.
     */
    public void setShared(boolean shared) {
        isShared = shared;
    }

    /**
     * Kept apart from evidenceCommentCount and not derived from commentsModel; it holds only what
     * setCommentCount was given.
     */
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    /**
     * Independent of the rubric string, and setRubricNid applies none of the "null" filtering that
     * setRubric does.
     */
    private String rubricNid;

    public String getRubricNid() {
        return rubricNid;
    }

    public void setRubricNid(String rubricNid) {
        this.rubricNid = rubricNid;
    }

    /**
     * Kept by reference: setRubricScales stores the caller's map and getRubricScales hands back
     * that same map, so later edits on either side show up here. Null until set.
     */
    private HashMap<String,String> rubricScales;

    public HashMap<String,String> getRubricScales() {
        return rubricScales;
    }

    public void setRubricScales(HashMap<String,String> rubricScales) {
        this.rubricScales = rubricScales;
    }

    /**
     * Null until setCommentsModel is called; nothing in this class builds a default Comment.
     */
    private Comment commentsModel;

    public Comment getCommentsModel() {
        return commentsModel;
    }

    public Material setCommentsModel(Comment commentsModel) {
        this.commentsModel = commentsModel;
        return this;
    }

    private boolean rubricCollapsed;

    public boolean isRubricCollapsed() {
        return rubricCollapsed;
    }

    public void setRubricCollapsed(boolean rubricCollapsed) {
        this.rubricCollapsed = rubricCollapsed;
    }

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    private boolean isPersonalised;

    public boolean isPersonalised() {
        return isPersonalised;
    }

    public void setPersonalised(boolean personalised) {
        isPersonalised = personalised;
    }

    public String getAsid() {
        return asid;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    private String asid;

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    private int progressStatus;

    public boolean isHasAccessToReviewAssessment() {
        return hasAccessToReviewAssessment;
    }

    public void setHasAccessToReviewAssessment(boolean hasAccessToReviewAssessment) {
        this.hasAccessToReviewAssessment = hasAccessToReviewAssessment;
    }

    private boolean hasAccessToReviewAssessment;

    /**
     * Text values stored verbatim. They are separate from the numeric fromTime and toTime, and no
     * method converts between the two forms.
     */
    public String getFromDuration() {
        return fromDuration;
    }

    public Material setFromDuration(String fromDuration) {
        this.fromDuration = fromDuration;
        return this;
    }

    public String getToDuration() {
        return toDuration;
    }

    public Material setToDuration(String toDuration) {
        this.toDuration = toDuration;
        return this;
    }

    private String fromDuration;
    private String toDuration;
    private boolean peerReviewEnabled;

    public boolean isPeerReviewEnabled() {
        return peerReviewEnabled;
    }

    public void setPeerReviewEnabled(boolean peerReviewEnabled) {
        this.peerReviewEnabled = peerReviewEnabled;
    }

    private boolean allowReattempt;

    /**
     * Whether the learner may attempt the assessment again.
     */
    public boolean getAllowReattempt() {
        return allowReattempt;
    }

    /**
     * A boxed Long, so this returns null when no start has been set, and unboxing that null into a
     * long throws NullPointerException. Values are stored as passed, with no
     * seconds-to-milliseconds scaling as in setFromTime; getPeerReviewEnd behaves the same way.
     */
    public Long getPeerReviewFrom() {
        return peerReviewFrom;
    }

    public void setPeerReviewFrom(Long peerReviewFrom) {
        this.peerReviewFrom = peerReviewFrom;
    }

    public Long getPeerReviewEnd() {
        return peerReviewEnd;
    }

    public void setPeerReviewEnd(Long peerReviewEnd) {
        this.peerReviewEnd = peerReviewEnd;
    }

    public boolean isPeerReviewAccess() {
        return peerReviewAccess;
    }

    public void setPeerReviewAccess(boolean peerReviewAccess) {
        this.peerReviewAccess = peerReviewAccess;
    }

    private boolean peerReviewAccess;

    private Long peerReviewFrom;
    private Long peerReviewEnd;

    /**
     * Returns the list reference the caller passed to setSharedLearnerList, or null if that setter
     * never ran.
     */
    public List<Integer> getSharedLearnerList() {
        return sharedLearnerList;
    }

    public Material setSharedLearnerList(List<Integer> sharedLearnerList) {
        this.sharedLearnerList = sharedLearnerList;
        return this;
    }

    private List<Integer> sharedLearnerList;

    public boolean isAudioSubmissionEnabled() {
        return audioSubmissionEnabled;
    }

    public void setAudioSubmissionEnabled(boolean audioSubmissionEnabled) {
        this.audioSubmissionEnabled = audioSubmissionEnabled;
    }

    private boolean audioSubmissionEnabled;

    public boolean isEnableTextSubmission() {
        return enableTextSubmission;
    }

    public void setEnableTextSubmission(boolean enableTextSubmission) {
        this.enableTextSubmission = enableTextSubmission;
    }

    private boolean enableTextSubmission;

    /**
     * Stays 0 until setTextLimit runs; the class does not check it against limitType or
     * enableTextSubmission.
     */
    public int getTextLimit() {
        return textLimit;
    }

    public void setTextLimit(int textLimit) {
        this.textLimit = textLimit;
    }

    private int textLimit;

    public int getSrid() {
        return srid;
    }

    public Material setSrid(int srid) {
        this.srid = srid;
        return this;
    }

    private int srid;
    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    private int limitType;
    public boolean isRichText() {
        return richText;
    }

    public void setRichText(boolean richText) {
        this.richText = richText;
    }

    private boolean richText;

    public boolean getSurveyTakeAccess() {
        return surveyTakeAccess;
    }

    public Material setSurveyTakeAccess(boolean surveyTakeAccess) {
        this.surveyTakeAccess = surveyTakeAccess;
        return this;
    }

    public boolean getSurveyDraftStatus() {
        return surveyDraftStatus;
    }

    public Material setSurveyDraftStatus(boolean surveyDraftStatus) {
        this.surveyDraftStatus = surveyDraftStatus;
        return this;
    }

    /**
     * Reads the isSurveyResponded field. The getter and setter names differ from the field name,
     * so a search by field name alone misses them.
     */
    public boolean getHasSurveyResponded() {
        return isSurveyResponded;
    }

    public Material setHasSurveyResponded(boolean surveyRespondedTag) {
        this.isSurveyResponded = surveyRespondedTag;
        return this;
    }

    private boolean surveyTakeAccess;
    private boolean surveyDraftStatus;
    private boolean isSurveyResponded;

    public boolean isEnableTurnitin() {
        return enableTurnitin;
    }

    public void setEnableTurnitin(boolean enableTurnitin) {
        this.enableTurnitin = enableTurnitin;
    }

    public boolean isEnableFile() {
        return enableFile;
    }

    public void setEnableFile(boolean enableFile) {
        this.enableFile = enableFile;
    }

    public boolean isEnableStudentTurnitin() {
        return enableStudentTurnitin;
    }

    public void setEnableStudentTurnitin(boolean enableStudentTurnitin) {
        this.enableStudentTurnitin = enableStudentTurnitin;
    }

    public boolean isEnableStudentTurnitinReport() {
        return enableStudentTurnitinReport;
    }

    public void setEnableStudentTurnitinReport(boolean enableStudentTurnitinReport) {
        this.enableStudentTurnitinReport = enableStudentTurnitinReport;
    }

    private boolean enableTurnitin;
    private boolean enableFile;
    private boolean enableStudentTurnitin;
    private boolean enableStudentTurnitinReport;

    public boolean isDisablePicker() {
        return disablePicker;
    }

    public void setDisablePicker(boolean disablePicker) {
        this.disablePicker = disablePicker;
    }

    public boolean isLockGoogleDoc() {
        return lockGoogleDoc;
    }

    public void setLockGoogleDoc(boolean lockGoogleDoc) {
        this.lockGoogleDoc = lockGoogleDoc;
    }

    public boolean isDisableOnedrivepicker() {
        return disableOnedrivepicker;
    }

    public void setDisableOnedrivepicker(boolean disableOnedrivepicker) {
        this.disableOnedrivepicker = disableOnedrivepicker;
    }

    public boolean isLockOnedriveDoc() {
        return lockOnedriveDoc;
    }

    public void setLockOnedriveDoc(boolean lockOnedriveDoc) {
        this.lockOnedriveDoc = lockOnedriveDoc;
    }

    private boolean disablePicker;

    private boolean lockGoogleDoc;
    private boolean disableOnedrivepicker;
    private boolean lockOnedriveDoc;
    private int qnid;

    public int getQnid() {
        return qnid;
    }

    public void setQnid(int qnid) {
        this.qnid = qnid;
    }

    public int getSurveyQnsCount() {
        return surveyQnsCount;
    }

    public Material setSurveyQnsCount(int surveyQnsCount) {
        this.surveyQnsCount = surveyQnsCount;
        return this;
    }

    private int surveyQnsCount;

    /**
     * False by default and changed only through setEditing; the class itself never sets it.
     */
    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    private boolean isEditing;


    public boolean isLessonBank() {
        return lessonBank;
    }

    public Material setLessonBank(boolean lessonBank) {
        this.lessonBank = lessonBank;
        return this;
    }

    public String getSid() { return sid; }

    public Material setSid(String latestSid) {
        this.sid = latestSid;
        return this;
    }

    private String sid;

    public String getRecordId() { return recordId;  }

    /**
     * Despite the parameter name asid, this writes recordId, not the separate asid field that
     * setAsid writes.
     */
    public Material setRecordId(String asid) {
        this.recordId =asid;
        return this;
    }

    /**
     * A boxed Boolean that stays null until setScorePublished is called. Using the result directly
     * in an if or in a boolean assignment unboxes it and throws NullPointerException when it is
     * null; Boolean.TRUE.equals on the result reads null as false.
     */
    public Boolean isScorePublished() { return isScorePublished;  }

    public Material setScorePublished(Boolean scorePublished) {
        isScorePublished =scorePublished;
        return this;
    }

    private String recordId;
    private Boolean isScorePublished;

    public int getEvidenceCommentCount() {
        return evidenceCommentCount;
    }

    public void setEvidenceCommentCount(int evidenceCommentCount) {
        this.evidenceCommentCount = evidenceCommentCount;
    }

    public int getEvidenceCount() {
        return evidenceCount;
    }

    public Material setEvidenceCount(int evidenceCount) {
        this.evidenceCount = evidenceCount;
        return this;
    }

    private int evidenceCommentCount;
    private int evidenceCount;

    public String getScormPages() {
        return scormPages;
    }

    public Material setScormPages(String scormPages) {
        this.scormPages = scormPages;
        return this;
    }

    private String scormPages;

    public long getLateSubmissionMillis() {
        return lateSubmissionMillis;
    }

    /**
     * Takes seconds and stores milliseconds: an input of 90 becomes 90000, which
     * getLateSubmissionMillis returns. The multiplication is done in long, so realistic second
     * counts cannot overflow, and a negative input stays negative.
     */
    public Material setLateSubmissionMillis(long lateSubmissionSeconds) {
        this.lateSubmissionMillis = lateSubmissionSeconds * 1000;
        return this;
    }

    private long lateSubmissionMillis;

    public String getAssessmentType() {
        return assessmentType;
    }

    public Material setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
        return this;
    }

    private String assessmentType;

    public int getGradingComponent() {
        return gradingComponent;
    }

    public Material setGradingComponent(int gradingComponent) {
        this.gradingComponent = gradingComponent;
        return this;
    }

    private int gradingComponent;

    public String getGradeScheme() {
        return gradeScheme;
    }

    public Material setGradeScheme(String gradeScheme) {
        this.gradeScheme = gradeScheme;
        return this;
    }



    private String gradeScheme;

    public String getGradeSchemeNid() {
        return gradeSchemeNid;
    }

    public Material setGradeSchemeNid(String gradeSchemeNid) {
        this.gradeSchemeNid = gradeSchemeNid;
        return this;
    }



    private String gradeSchemeNid;

    public String getSharedClassroomAssessment() {
        return sharedClassroomAssessment;
    }

    public Material setSharedClassroomAssessment(String sharedClassroomAssessment) {
        this.sharedClassroomAssessment = sharedClassroomAssessment;
        return this;
    }



    private String sharedClassroomAssessment;

    /**
     * An int rather than a boolean, returned exactly as setIsLastMaterial stored it.
     */
    public int getIsLastMaterial() {
        return isLastMaterial;
    }

    public Material setIsLastMaterial(int isLastMaterial) {
        this.isLastMaterial = isLastMaterial;
        return this;
    }

    private int isLastMaterial;

    /**
     * The usual constructor. Apart from the copy constructor it is the only way to set materialId,
     * and every other field starts at its Java default until a setter runs.
     */
    public Material(int materialId) {
        this.materialId = materialId;
    }

    public String getLinkedLessons() {
        return linkedLessons;
    }

    public Material setLinkedLessons(String linkedLessons) {
        this.linkedLessons = linkedLessons;
        return this;
    }

    private String linkedLessons;

    public String getQidIds() {
        return qidIds;
    }

    public Material setQidIds(String qidIds) {
        this.qidIds = qidIds;
        return this;
    }
    private String qidIds;

    public boolean isQuizAttached() {
        return isQuizAttached;
    }

    public Material setQuizAttached(boolean quizAttached) {
        isQuizAttached = quizAttached;
        return this;
    }

    private boolean isQuizAttached;

    public String getEntityType() {
        return entityType;
    }

    public Material setEntityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    private String entityType;

    /**
     * Despite the is prefix this returns the raw int that setUnavailableMaterial stored, not a
     * boolean; isCompletedMaterial works the same way.
     */
    public int isUnavailableMaterial() {
        return isUnavailableMaterial;
    }

    public Material setUnavailableMaterial(int unavailableMaterial) {
        isUnavailableMaterial = unavailableMaterial;
        return this;
    }

    private int isUnavailableMaterial;
    private int isCompletedMaterial;

    public int isCompletedMaterial() {
        return isCompletedMaterial;
    }

    public Material setCompletedMaterial(int completedMaterial) {
        isCompletedMaterial = completedMaterial;
        return this;
    }

    public int getMaterialId() {
        return materialId;
    }

    private String userImage;

    public String getUserImage() {
        return userImage;
    }

    public Material setUserImage(String userImage) {
        this.userImage = userImage;
        return this;
    }

    public Material setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public int getSectionId() {
        return sectionId;
    }

    private int sectionId;

    public String getTeams() {
        return teams;
    }

    public Material setTeams(String teams) {
        this.teams = teams;
        return this;
    }

    private String teams;

    public Material setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    private int groupId;

    public Material setClassroomId(int classroomId) {
        this.classroomId = classroomId;
        return this;
    }

    public int getClassroomId() {
        return classroomId;
    }

    private int classroomId;

    public Material setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    private int userId;

    public Material setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    private int status;

    public Material setWeightage(int weightage) {
        this.weightage = weightage;
        return this;
    }

    public int getWeightage() {
        return weightage;
    }

    private int weightage;

    public Material setPagesCount(int pagesCount) {
        this.pagesCount = pagesCount;
        return this;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    private int pagesCount;

    public Material setTagCount(int tagCount) {
        this.tagCount = tagCount;
        return this;
    }

    public int getTagCount() {
        return tagCount;
    }

    private int tagCount;

    public Material setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    private int type;

    public Material setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    private String title;

    public Material setClassroomTitle(String classroomTitle) {
        this.classroomTitle = classroomTitle;
        return this;
    }

    public String getClassroomTitle() {
        return classroomTitle;
    }

    private String classroomTitle;

    public Material setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Never returns null: a null description and the exact text "null" both come back as " - ", so
     * callers can display the result directly. The stored field itself is left unchanged, and the
     * copy constructor copies that raw value.
     */
    public String getDescription() {
        // Uses equals, so the match is case-sensitive, unlike the equalsIgnoreCase check in
        // setRubric; "NULL" or "Null" is returned as is.
        if (description != null && description.equals("null")) {
            return " - ";
        }
        return description == null ? " - " : description;
    }

    public Material setHref(String href) {
        this.href = href;
        return this;
    }

    public String getHref() {
        return href;
    }

    private String href;

    public Material setTakeQuizUrl(String takeQuizUrl) {
        this.takeQuizUrl = takeQuizUrl;
        return this;
    }

    public String getTakeQuizUrl() {
        return takeQuizUrl;
    }

    private String takeQuizUrl;

    public Material setViewAttemptsUrl(String viewAttemptsUrl) {
        this.viewAttemptsUrl = viewAttemptsUrl;
        return this;
    }

    public String getViewAttemptsUrl() {
        return viewAttemptsUrl;
    }

    private String viewAttemptsUrl;

    public Material setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public String getCoverImage() {
        return coverImage;
    }

    private String coverImage;

    public Material setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    private String userName;

    public Material setUserRealName(String userRealName) {
        this.userRealName = userRealName;
        return this;
    }

    public String getUserRealName() {
        return userRealName;
    }

    private String userRealName;

    public Material setVisibility(String visibility) {
        this.visibility = visibility;
        return this;
    }

    public String getRubric() {
        return rubric;
    }

    /**
     * Ignores the literal text "null" in any letter case and keeps whatever rubric was already
     * stored, while a real null does overwrite it. For example, setRubric("abc") followed by
     * setRubric("NULL") leaves "abc", but a later setRubric(null) clears it. The method returns
     * this on both paths, so chaining is unaffected.
     */
    public Material setRubric(String rubric) {
        if (rubric != null && rubric.equalsIgnoreCase("null")) {
            return this;
        } else {
            this.rubric = rubric;
        }
        return this;
    }

    public String getVisibility() {
        return visibility;
    }

    private String rubric;
    private String visibility;

    public Material setAttempts(String attempts) {
        this.attempts = attempts;
        return this;
    }

    public String getAttempts() {
        return attempts;
    }

    private String attempts;

    /**
     * Stored as a String with no parsing or range check, like attempts, score and max_score.
     * Comparing attempts against max_attempts is left to callers.
     */
    public Material setMaxAttempts(String max_attempts) {
        this.max_attempts = max_attempts;
        return this;
    }

    public String getMaxAttempts() {
        return max_attempts;
    }

    private String max_attempts;

    public Material setScore(String score) {
        this.score = score;
        return this;
    }

    public String getScore() {
        return score;
    }

    private String score;

    public Material setMaxScore(String max_score) {
        this.max_score = max_score;
        return this;
    }

    public String getMaxScore() {
        return max_score;
    }

    private String max_score;

    /**
     * Multiplies seconds by 1000, so 1700000000 becomes 1700000000000 and getCreated returns
     * milliseconds. Passing milliseconds here would make the stored value a thousand times too
     * large.
     */
    public Material setCreated(long created) {
        this.created = created * 1000;
        return this;
    }

    public long getCreated() {
        return created;
    }

    private long created;

    /**
     * Same seconds-to-milliseconds conversion as setCreated. setUpdatedTime writes the same field
     * without converting, so whichever of the two ran last decides the stored value.
     */
    public Material setUpdated(long updated) {
        this.updated = updated * 1000;
        return this;
    }

    /**
     * Expects a value already in milliseconds, for example 1700000000000. getUpdatedTimeMilli and
     * getUpdated both read the field this writes.
     */
    public Material setUpdatedTime(long updated) {
        this.updated = updated;
        return this;
    }

    /**
     * Returns the same field as getUpdated; the two getters differ only in name.
     */
    public long getUpdatedTimeMilli() {
        return updated;
    }

    /**
     * The update time in milliseconds, as setUpdated stores it.
     */
    public long getUpdated() {
        return updated;
    }

    /**
     * fromTime has no unconverted setter, so outside the copy constructor it can only be set from
     * seconds.
     */
    public Material setFromTime(long fromTime) {
        this.fromTime = fromTime * 1000;
        return this;
    }

    /**
     * Same field and value as getFromTime.
     */
    public long getFromTimeMilli() {
        return fromTime;
    }

    /**
     * The start time in milliseconds, as setFromTime stores it.
     */
    public long getFromTime() {
        return fromTime;
    }

    /**
     * Scales seconds to milliseconds. setToTime(60) and setToTimeMillis(60000) therefore leave the
     * same stored value of 60000.
     */
    public Material setToTime(long toTime) {
        this.toTime = toTime * 1000;
        return this;
    }

    /**
     * Stores the argument unchanged, so it must already be in milliseconds; getToTime and
     * getToTimeMilli both return it.
     */
    public Material setToTimeMillis(long toTime) {
        this.toTime = toTime;
        return this;
    }

    public long getToTimeMilli() {
        return toTime;
    }

    /**
     * The end time in milliseconds, as setToTime stores it.
     */
    public long getToTime() {
        return toTime;
    }

    /**
     * Unlike setCreated, setFromTime and setToTime, this stores the value exactly as passed,
     * without scaling.
     */
    public Material setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public long getRequestTimeMilli() {
        return requestTime;
    }

    private long requestTime;

    public Material setIsRead(boolean isRead) {
        this.isRead = isRead;
        return this;
    }

    public boolean getIsRead() {
        return isRead;
    }

    private boolean isRead;

    public Material setIsScorm(boolean isScorm) {
        this.isScorm = isScorm;
        return this;
    }

    public boolean getIsScorm() {
        return isScorm;
    }

    private boolean isScorm;

    public Material setHasEditAccess(boolean hasEditAccess) {
        this.hasEditAccess = hasEditAccess;
        return this;
    }

    public boolean getHasEditAccess() {
        return hasEditAccess;
    }

    private boolean hasEditAccess;

    public Material setHasAttempted(boolean hasAttempted) {
        this.hasAttempted = hasAttempted;
        return this;
    }

    public boolean getHasAttempted() {
        return hasAttempted;
    }

    private boolean hasAttempted;

    /* Teacher View Progress Data */

    public Material setStatRead(int statRead) {
        this.statRead = statRead;
        return this;
    }

    public int getStatRead() {
        return statRead;
    }

    /**
     * The stat counters (read, current read, in progress, not started and draft) are stored
     * independently. Nothing here checks that they add up to totalPeople or to any other total.
     */
    private int statRead;

    public Material setStatCurrentRead(int statCurrentRead) {
        this.statCurrentRead = statCurrentRead;
        return this;
    }

    public int getStatCurrentRead() {
        return statCurrentRead;
    }

    private int statCurrentRead;

    public Material setStatInProgress(int statInProgress) {
        this.statInProgress = statInProgress;
        return this;
    }

    public int getStatInProgress() {
        return statInProgress;
    }

    private int statInProgress;

    public Material setStatNotStarted(int statNotStarted) {
        this.statNotStarted = statNotStarted;
        return this;
    }

    public int getStatNotStarted() {
        return statNotStarted;
    }

    private int statNotStarted;

    // Teacher View Progress List Data

    public Material setTeacherProgressItemList(ArrayList<ProgressItem> teacherProgressItemList) {
        this.teacherProgressItemList = teacherProgressItemList;
        return this;
    }

    public ArrayList<ProgressItem> getTeacherProgressItemList() {
        return teacherProgressItemList;
    }

    /**
     * Kept by reference and null until set. The teacher, student and quiz progress lists are three
     * independent fields, and no method copies or links items between them.
     */
    private ArrayList<ProgressItem> teacherProgressItemList;

    /* Learner View Progress List Data */

    public Material setStudentProgressItemList(ArrayList<ProgressItem> studentProgressItemList) {
        this.studentProgressItemList = studentProgressItemList;
        return this;
    }

    public ArrayList<ProgressItem> getStudentProgressItemList() {
        return studentProgressItemList;
    }

    /**
     * Not derived from teacherProgressItemList; it holds only what setStudentProgressItemList was
     * given.
     */
    private ArrayList<ProgressItem> studentProgressItemList;

    public Material setQuizProgressItemList(ArrayList<ProgressItem> quizProgressItemList) {
        this.quizProgressItemList = quizProgressItemList;
        return this;
    }

    public ArrayList<ProgressItem> getQuizProgressItemList() {
        return quizProgressItemList;
    }

    private ArrayList<ProgressItem> quizProgressItemList;

    public Material setLateSubmission(String lateSubmission) {
        this.lateSubmission = lateSubmission;
        return this;
    }

    public String getLateSubmission() {
        return lateSubmission;
    }

    private String lateSubmission;

    public Material setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
        return this;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    private int totalPeople;

    public Material setSurveyTotalPeople(int surveyTotalPeople) {
        this.surveyTotalPeople = surveyTotalPeople;
        return this;
    }

    public int getSurveyTotalPeople() {
        return surveyTotalPeople;
    }

    private int surveyTotalPeople;

    public Material setSurveyResponders(int surveyResponders) {
        this.surveyResponders = surveyResponders;
        return this;
    }

    public int getSurveyResponders() {
        return surveyResponders;
    }

    private int surveyResponders;

    public Material setSurveyDraftCount(int surveyDraftCount) {
        this.surveyDraftCount = surveyDraftCount;
        return this;
    }

    public int getSurveyDraftCount() {
        return surveyDraftCount;
    }

    private int surveyDraftCount;

    public Material setSurveyResponseAccess(int surveyResponseAccess){
        this.surveyResponseAccess = surveyResponseAccess;
        return this;
    }

    public int getSurveyResponseAccess(){
        return surveyResponseAccess;
    }
    /**
     * An int, stored as given; unlike surveyTakeAccess it is not a boolean, and the two are set
     * separately.
     */
    private int surveyResponseAccess;

    public Material setSurveyHasResponses(boolean hasResponses){
        this.surveyHasResponses = hasResponses;
        return this;
    }

    public boolean getSurveyHasResponses(){
        return surveyHasResponses;
    }
    private boolean surveyHasResponses;

    public Material setQuizTakers(int quizTakers) {
        this.quizTakers = quizTakers;
        return this;
    }

    public int getQuizTakers() {
        return quizTakers;
    }

    private int quizTakers;

    /**
     * graded is an int count, separate from the grade string set by setGrade; neither is computed
     * from the other.
     */
    public Material setGraded(int graded) {
        this.graded = graded;
        return this;
    }

    public int getGraded() {
        return graded;
    }

    private int graded;

    public Material setGrade(String grade) {
        this.grade = grade;
        return this;
    }

    public String getGrade() {
        return grade;
    }

    private String grade;

    public Material setYetToGrade(int yetToGrade) {
        this.yetToGrade = yetToGrade;
        return this;
    }

    public int getYetToGrade() {
        return yetToGrade;
    }

    private int yetToGrade;

    public Material setTakeAccess(int takeAccess) {
        this.takeAccess = takeAccess;
        return this;
    }

    public int getTakeAccess() {
        return takeAccess;
    }

    private int takeAccess;

    public Material setStatDraft(int statDraft) {
        this.statDraft = statDraft;
        return this;
    }

    /**
     * Reads isDraft, not statDraft. The two draft values are separate fields with separate
     * setters, and setStatDraft does not affect this getter.
     */
    public int getLearnerIsDraftStatus() {
        return isDraft;
    }

    public Material setLearnerIsDraftStatus(int status) {
        this.isDraft = status;
        return this;
    }
    private int isDraft;

    public int getStatDraft() {
        return statDraft;
    }

    private int statDraft;

    /**
     * The method names mention classroom permissions, but the field is permissionsMap, kept by
     * reference. HashMap.get returns null for a key that is not present, and unboxing that result
     * directly into a boolean throws NullPointerException.
     */
    public Material setClassroomPermissionsMap(HashMap<String, Boolean> permissionsMap) {
        this.permissionsMap = permissionsMap;
        return this;
    }

    public HashMap<String, Boolean> getClassroomPermissionsMap() {
        return permissionsMap;
    }

    private HashMap<String, Boolean> permissionsMap;

    public int getAuthorId() {
        return authorId;
    }

    public Material setAuthorId(int authorId) {
        this.authorId = authorId;
        return this;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Material setAuthorName(String name) {
        this.authorName = name;
        return this;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public Material setAuthorImage(String image) {
        this.authorImage = image;
        return this;
    }

    public String getSharedClassrooms() {
        return sharedClassrooms;
    }

    public Material setSharedClassrooms(String sharedClassrooms) {
        this.sharedClassrooms = sharedClassrooms;
        return this;
    }

    /**
     * The author fields are stored as given; authorName and authorImage are separate from userName
     * and userImage, and no method links them.
     */
    private int authorId;
    private String authorName;
    private String authorImage;
    private String sharedClassrooms;

    public boolean isViewDraftSubmission() {
        return viewDraftSubmission;
    }

    public Material setViewDraftSubmission(boolean viewDraftSubmission) {
        this.viewDraftSubmission = viewDraftSubmission;
        return this;
    }

    private boolean viewDraftSubmission;

    /* Lesson Builder Details */

    private ArrayList<Integer> lessonPageIds;

    /**
     * Null until setLessonPageIds runs. After any call, even one with a null argument, it is a
     * non-null list that may be empty.
     */
    public ArrayList<Integer> getLessonPageIds() {
        return lessonPageIds;
    }

    /**
     * Replaces the list on every call instead of appending, then fills it from the pageIdArray
     * member of a JSON object string. For example, {"pageIdArray":[4,7]} yields [4, 7]. A null
     * string, or an object without that key, yields an empty list.
     */
    public Material setLessonPageIds(String pageIds) {
        // Created before the null check, so a null argument still clears any ids from an earlier
        // call.
        lessonPageIds = new ArrayList<>();

        if (pageIds != null) {
            try {
                // optJSONArray returns null instead of throwing when the key is absent or not an
                // array, and the loop condition checks for that. Only parsing the string in the
                // JSONObject constructor can throw here.
                JSONArray pageIdsArray = new JSONObject(pageIds).optJSONArray("pageIdArray");

                for (int i = 0; pageIdsArray != null && i < pageIdsArray.length(); i++) {
                    // optInt returns 0 for an entry it cannot read as a number, so an array such
                    // as [3,"x"] produces [3, 0] rather than an error.
                    lessonPageIds.add(pageIdsArray.optInt(i));
                }
            } catch (JSONException e) {
                // A malformed string ends up here with the list still empty, because the exception
                // comes from the JSONObject constructor before anything is added. The exception is
                // printed and passed to ViewUtils.nonfatalCrashLogs, and the method still returns
                // this.
                e.printStackTrace();
                ViewUtils.nonfatalCrashLogs(e);
            }
        }

        return this;
    }

    public String getLessonSummary() {
        return summary;
    }

    public Material setLessonSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Set and read through setLessonSummary and getLessonSummary. It is one of the few fields the
     * copy constructor carries over.
     */
    private String summary;

    public String getLessonAssessments() {
        return assessments;
    }

    public Material setLessonAssessments(String assessments) {
        this.assessments = assessments;
        return this;
    }

    private String assessments;

    public int getLessonProgressionAccess() {
        return lessonProgressionAccess;
    }

    public Material setLessonProgressionAccess(int lessonProgressionAccess) {
        this.lessonProgressionAccess = lessonProgressionAccess;
        return this;
    }

    private int lessonProgressionAccess;

    public int getLearningProgressionAccess() {
        return learningProgressionAccess;
    }

    public Material setLearningProgressionAccess(int learningProgressionAccess) {
        this.learningProgressionAccess = learningProgressionAccess;
        return this;
    }

    private int learningProgressionAccess;

    public int getClassroomLessonProgressionEnabled() {
        return classroomLessonProgressionEnabled;
    }

    /**
     * Writes classroomLessonProgressionEnabled, which getClassroomLessonProgressionEnabled reads;
     * the setter says Access where the getter says Enabled. The value is an int stored as given.
     */
    public Material setClassroomLessonProgressionAccess(int classroomLessonProgressionEnabled) {
        this.classroomLessonProgressionEnabled = classroomLessonProgressionEnabled;
        return this;
    }

    private int classroomLessonProgressionEnabled;

    public int getClassroomLearningProgressionEnabled() {
        return classroomLearningProgressionEnabled;
    }

    public Material setClassroomLearningProgressionEnabled(int classroomLearningProgressionEnabled) {
        this.classroomLearningProgressionEnabled = classroomLearningProgressionEnabled;
        return this;
    }

    private int classroomLearningProgressionEnabled;

    /**
     * Reads num_questions. It is separate from surveyQnsCount, and neither is derived from the
     * quiz progress list.
     */
    public int getNumberOfQuestions() {
        return num_questions;
    }

    public Material setNumberOfQuestions(int num_questions) {
        this.num_questions = num_questions;
        return this;
    }

    private int num_questions;

    public String getMaterialSource() {
        return materialSource;
    }

    public Material setMaterialSource(String materialSource) {
        this.materialSource = materialSource;
        return this;
    }

    private String materialSource;

    /**
     * A string stored verbatim, with no parsing and no link to the numeric time fields.
     */
    public String getQuizDuration() {
        return quiz_duration;
    }

    public Material setQuizDuration(String quiz_duration) {
        this.quiz_duration = quiz_duration;
        return this;
    }

    private String quiz_duration;

    /**
     * Reads the source's fields directly, so fromTime, toTime and updated arrive already in
     * milliseconds and are not scaled again. Every other field, including the collections, counts
     * and flags, keeps its Java default in the new object. The argument must be non-null, because
     * the first statement calls copy.getMaterialId().
     */
    public Material(Material copy) {

        // Copies only the id, times, lesson bank flag and text fields.
        this.materialId = copy.getMaterialId();
        // Copies the field directly instead of calling setFromTime, which would multiply the
        // already converted value by 1000 a second time.
        this.fromTime = copy.fromTime;
        this.toTime = copy.toTime;
        this.lessonBank = copy.lessonBank;
        // Copies the raw field, so a null or "null" description is kept as it is and
        // getDescription replaces it only when it is read.
        this.description = copy.description;
        this.summary = copy.summary;
        this.title = copy.title;
        this.updated = copy.updated;
    }
}
