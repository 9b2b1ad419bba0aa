package com.elvalix.android.app.utils;

/**
 * Values shared between screens.
 */
public class Constants {

    /** The post's due time is being picked. */
    public static final int SELECTION_ACTION_DUE_TIME = 1;
    /** The post's scheduled time is being picked. */
    public static final int SELECTION_ACTION_SCHEDULE_TIME = 2;
    /** The post's due date is being picked. */
    public static final int SELECTION_ACTION_DUE_DATE = 3;
    /** The post's scheduled date is being picked. */
    public static final int SELECTION_ACTION_SCHEDULE_DATE = 4;
}
