package com.elvalix.android.app.enums;

/**
 * The kinds of rows a details list shows.
 */
public enum DetailType {
    CLASSROOM,
    TEAM,
    CREATED_BY,
    STUDENT
}
