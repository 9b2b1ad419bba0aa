package com.elvalix.core.misc;

/**
 * Thrown by a parser when a page of results is empty, so the caller stops asking for more.
 */
public class NoMoreDataException extends Exception {

    /**
     * The kind of list that has run out of data.
     */
    public enum TAGS {
        CLASSROOMS, COMMENTS, LEADERBOARD, LESSONS, LESSON_READING, NEWSFEED, QUIZZES, SURVEY
    }

    private TAGS tag;

    public NoMoreDataException() {
        super();
    }

    /**
     * @param tag     the kind of list that has run out of data
     * @param message the text to show the user
     */
    public NoMoreDataException(TAGS tag, String message) {
        super(message);
        this.tag = tag;
    }

    /**
     * @return the kind of list that has run out of data, or null when not given
     */
    public TAGS getTag() {
        return tag;
    }
}
