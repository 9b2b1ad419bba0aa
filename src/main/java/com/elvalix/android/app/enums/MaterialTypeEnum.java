/*
 * Each constant pairs a term key, mostly starting with "!", with an English default label, and a
 * singular and a plural constant usually sit side by side.
 */
package com.elvalix.android.app.enums;

/**
 * Enum for replacing default name of materials
 */
public enum MaterialTypeEnum {

    /**
     * ASSIGNMENT holds "!Assignment_clone" while ONLINE_QUIZ holds "!Assignment", so keys do not
     * follow the constant names and must be matched by key.
     */
    ASSIGNMENT("!Assignment_clone", "Assignment"),
    ASSIGNMENTS("!Assignment_clones", "Assignments"),
    LESSON("!Lesson", "Lesson"),
    LESSONS("!Lessons", "Lessons"),
    ONLINE_QUIZ("!Assignment", "Online Quiz"),
    ONLINE_QUIZZES("!Assignments", "Online Quizzes"),
    OFFLINE( "!Offline","Offline"),
    OFFLINES("!Offlines","Offlines"),
    ASSESSMENT( "!Assessment","Assessment"),
    ASSESSMENTS("!Assessments","Assessments"),
    PROJECT( "!Project","Student Project"),
    PROJECTS("!Projects","Student Projects"),
    DISCUSSION( "!Discussion","Discussion"),
    DISCUSSIONS("!Discussions","Discussions"),
    MASTERY_SCORES( "!mastery_scores","Mastery Score"),
    /**
     * The only key in this enum that starts with "@" instead of "!".
     */
    GRADEBOOK("@Gradebook","Gradebook"),
    SURVEY("!Survey","Survey"),
    PAGES("!Pages","Pages");

    /**
     * Package-private and not final, so code in this package can read or change them without the
     * getters.
     */
    String value;
    String defaultValue;

    MaterialTypeEnum(String value, String defaultValue) {
        this.value = value;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

}
