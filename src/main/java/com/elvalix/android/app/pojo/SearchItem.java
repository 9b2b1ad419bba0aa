/*
 * Holds one search result: an int itemType taken from the SEARCH_ITEM_* codes says what kind of
 * content it is, and the other fields carry user, classroom, lesson, quiz and text details for
 * that kind. Every setter returns this, so a result is built in one chained expression, for
 * example new SearchItem().setId(42).setItemType(SEARCH_ITEM_LESSON).setLessonTitle(title). Values
 * are stored as passed, with no checks. The class keeps Object's identity equality, so two items
 * with the same id are not equal.
 */
package com.elvalix.android.app.pojo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SearchItem {

    /**
     * Codes 0 through 9 for itemType; an item whose type is never set reads as SEARCH_ITEM_POST,
     * because the int default is 0.
     */
    public static final int SEARCH_ITEM_POST = 0, SEARCH_ITEM_LESSON = 1, SEARCH_ITEM_COMMENT = 2, SEARCH_ITEM_LESSON_PAGE = 3,
            SEARCH_ITEM_ONLINE_QUIZ = 4, SEARCH_ITEM_OFFLINE_QUIZ = 5, SEARCH_ITEM_ASSIGNMENT = 6,
            SEARCH_ITEM_PROJECT = 7, SEARCH_ITEM_SURVEYS = 8, SEARCH_ITEM_GRADED_POST = 9;
    /**
     * Text values, kept apart from the int codes. SEARCH_ITEM_QUIZ_ONLINE is a prefix of
     * SEARCH_ITEM_QUIZ_ASSIGNMENT, so compare them with equals: a startsWith test for "assignment"
     * would also accept "assignment_clone".
     */
    public static final String SEARCH_ITEM_POST_THOUGHT = "thought", SEARCH_ITEM_POST_HOMEWORK = "homework", SEARCH_ITEM_POST_QUESTION = "question",
            SEARCH_ITEM_GRADED_DISCUSSION = "discussion",
            SEARCH_ITEM_QUIZ_ONLINE = "assignment", SEARCH_ITEM_QUIZ_OFFLINE = "offline", SEARCH_ITEM_QUIZ_ASSIGNMENT = "assignment_clone", SEARCH_ITEM_STUDENT_PROJECT = "project";

    private int id;
    private int itemType;
    private String userName;
    private int userId;
    private String userImage;
    private String description;
    private String contentImage;
    private String classroomName;
    /**
     * Kept as a String and never parsed; setTimeStamp writes it and getTimestamp reads it, and the
     * two names are spelled differently.
     */
    private String timestamp;
    private String postType;
    /**
     * The setter stores the caller's map reference without copying it, so later changes made
     * through either reference show up on both sides; the field is null until set.
     */
    private HashMap<String, String> classroomDiscussionTidMap;

    public HashMap<String, String> getDiscussionTidMap() {
        return classroomDiscussionTidMap;
    }

    public SearchItem setDiscussionTidMap(HashMap<String, String> discussionTidMap) {
        classroomDiscussionTidMap = discussionTidMap;
        return this;
    }

    private String lessonTitle, lessonPageTitle, lessonPageDescription;

    /**
     * Stored by reference in the same way as the discussion map, and null until set.
     */
    private List<Integer> classroomShared;
    private String assignmentTitle, quizTitle;
    /**
     * Question count, 0 until setQuizQuestions runs.
     */
    private int quizQuestions;

    public SearchItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return id;
    }

    public SearchItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public SearchItem setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public SearchItem setUserImage(String userImage) {
        this.userImage = userImage;
        return this;
    }

    public String getUserImage() {
        return userImage;
    }

    public SearchItem setClassroomName(String classroomName) {
        this.classroomName = classroomName;
        return this;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public SearchItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public SearchItem setContentImage(String contentImage) {
        this.contentImage = contentImage;
        return this;
    }

    public String getContentImage() {
        return contentImage;
    }

    public SearchItem setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
        return this;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public SearchItem setLessonPageTitle(String lessonPageTitle) {
        this.lessonPageTitle = lessonPageTitle;
        return this;
    }

    public String getLessonPageTitle() {
        return lessonPageTitle;
    }

    public SearchItem setLessonPageDescription(String lessonPageDescription) {
        this.lessonPageDescription = lessonPageDescription;
        return this;
    }

    public String getLessonPageDescription() {
        return lessonPageDescription;
    }

    public SearchItem setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public SearchItem setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is. itemType goes
        // through %s and still prints as its number, and super.toString adds the class name and
        // identity hash, giving for example "Searched item with ID: 42; Type: 1  -
        // com.elvalix.android.app.pojo.SearchItem@" followed by hex digits.
        return String.format(Locale.ENGLISH, "Searched item with ID: %d; Type: %s  -  %s", id, itemType, super.toString());
    }

    public String getPostType() {
        return postType;
    }

    public SearchItem setPostType(String postType) {
        this.postType = postType;
        return this;
    }

    /**
     * These three are package-private, so classes in com.elvalix.android.app.pojo can read and
     * write them directly; of the three, only isAnnouncement has accessors here.
     */
    boolean quizTakeAccess;
    boolean quizEditAccess;
    boolean isAnnouncement;

    public SearchItem setIsAnnouncement(boolean isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
        return this;
    }

    public boolean getIsAnnouncement() {
        return isAnnouncement;
    }

    public SearchItem setClassroomShared(List<Integer> classroomShared) {
        this.classroomShared = classroomShared;
        return this;
    }

    public List<Integer> getClassroomShared() {
        return classroomShared;
    }

    public SearchItem setAssignmentTitle(String assignmentTitle) {
        this.assignmentTitle = assignmentTitle;
        return this;
    }

    public String getAssignmentTitle() {
        return assignmentTitle;
    }

    public SearchItem setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
        return this;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public SearchItem setQuizQuestions(int quizQuestions) {
        this.quizQuestions = quizQuestions;
        return this;
    }

    public int getQuizQuestions() {
        return quizQuestions;
    }

}
