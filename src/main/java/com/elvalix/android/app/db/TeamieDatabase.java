/*
 * Keeps one shared SQLiteOpenHelper for the database file "Teamie" at schema version 50 and owns
 * its lifecycle callbacks. getInstance creates the helper lazily on first call; the framework then
 * calls onCreate when the file is new and onUpgrade when the stored version is lower than 50.
 * onCreate only logs, and onUpgrade drops a fixed list of tables by literal name, so the table
 * names here must stay in step with TeamieContract by hand. deleteDatabase removes the whole file
 * and reports the boolean result on the default EventBus.
 */
package com.elvalix.android.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elvalix.android.app.models.EventModel;

import de.greenrobot.event.EventBus;

/**
 * General class to implement and manage SQLite SQLDatabase. This will handle <br>
 * {@link #onCreate(SQLiteDatabase)}, {@link #onUpgrade(SQLiteDatabase, int, int)} <br>
 * No need to call those methods manually.
 */
public class TeamieDatabase extends SQLiteOpenHelper {


	/**
	 * Log tag taken from the class name, so renaming the class changes the tag seen in logcat.
	 */
	private static final String TAG = TeamieDatabase.class.getSimpleName();
	
    /**
     * Database Name
     */
    public static final String DATABASE_NAME = "Teamie";

    /**
     * Version
     */
    public static final int DATABASE_VERSION = 50;

    /**
     * Ends in a space so a bare table name can be appended directly, e.g. DROP_TABLE_IF_EXISTS +
     * "draft" gives "DROP TABLE IF EXISTS draft".
     */
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
    /**
     * The type and constraint fragments below start with a space so they can be concatenated right
     * after a column name without extra separators.
     */
    private static final String COMMA = ", ";
    private static final String DATATYPE_INT = " INTEGER";
    private static final String DATATYPE_TEXT = " TEXT";
    private static final String DATATYPE_BLOB = " BLOB";
    private static final String CONSTRAINT_UNIQUE = " UNIQUE";
    /**
     * Has spaces on both sides so a default value can follow, e.g. "count" + DATATYPE_INT +
     * CONSTRAINT_DEFAULT + "0" gives "count INTEGER DEFAULT 0".
     */
    private static final String CONSTRAINT_DEFAULT = " DEFAULT ";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    /**
     * Takes five format arguments in order: local column, referenced table, referenced column,
     * then two trailing words; String.format(CONSTRAINT_FOREIGN_KEY, "a", "b", "c", ON_DELETE,
     * ACTION_CASCADE) gives " FOREIGN KEY (a) REFERENCES b(c) ON DELETE CASCADE".
     */
    private static final String CONSTRAINT_FOREIGN_KEY = " FOREIGN KEY (%s) REFERENCES %s(%s) %s %s";
    private static final String ON_DELETE = "ON DELETE";
    private static final String ACTION_CASCADE = "CASCADE";

	// Drop table queries
	private static final String DROP_TABLE_ACTIVE_CLASSROOM = DROP_TABLE_IF_EXISTS + "active_classroom";
	private static final String DROP_TABLE_AUDIO_TRANSCODING = DROP_TABLE_IF_EXISTS + "audio_transcoding";
	private static final String DROP_TABLE_ATTACHMENT_CONTAINER = DROP_TABLE_IF_EXISTS + "attachment_container";
	private static final String DROP_TABLE_NEWS_FEED = DROP_TABLE_IF_EXISTS + "news_feed";
	private static final String DROP_TABLE_MOST_VIEWED_LESSON = DROP_TABLE_IF_EXISTS + "most_viewed_lesson";
	private static final String DROP_TABLE_USER_MENU = DROP_TABLE_IF_EXISTS + "user_menu";
	private static final String DROP_TABLE_COMMENT_ACTIONS = DROP_TABLE_IF_EXISTS + "comment_actions";
	private static final String DROP_TABLE_MEMBERS = DROP_TABLE_IF_EXISTS + "members";
	private static final String DROP_TABLE_SITE_USAGE_STATS = DROP_TABLE_IF_EXISTS + "site_usage_stats";
	private static final String DROP_TABLE_REPORTS = DROP_TABLE_IF_EXISTS + "reports";
	private static final String DROP_TABLE_LESSON_CONTRIBUTORS = DROP_TABLE_IF_EXISTS + "lesson_contributors";
	private static final String DROP_TABLE_USER_POINTS_STATS = DROP_TABLE_IF_EXISTS + "user_points_stats";
	private static final String DROP_TABLE_ATTACHMENTS = DROP_TABLE_IF_EXISTS + "attachments";
	private static final String DROP_TABLE_QUIZ_CONTRIBUTORS = DROP_TABLE_IF_EXISTS + "quiz_contributors";
	private static final String DROP_TABLE_USER_POINTS_HISTORY = DROP_TABLE_IF_EXISTS + "user_points_history";
	private static final String DROP_TABLE_SITE_USER_POINTS_STATS = DROP_TABLE_IF_EXISTS + "site_user_points_stats";
	private static final String DROP_TABLE_CLASSROOM = DROP_TABLE_IF_EXISTS + "classrooms";
	private static final String DROP_TABLE_MATERIALS = DROP_TABLE_IF_EXISTS + "materials";
	private static final String DROP_TABLE_QUIZZES_STATS = DROP_TABLE_IF_EXISTS + "quiz_stats";
	private static final String DROP_TABLE_SECTIONS = DROP_TABLE_IF_EXISTS + "sections";
	private static final String DROP_TABLE_LESSON = DROP_TABLE_IF_EXISTS + "lesson";
	private static final String DROP_TABLE_LESSONS = DROP_TABLE_IF_EXISTS + "lessons";
	private static final String DROP_TABLE_OFFLINE_LESSONS = DROP_TABLE_IF_EXISTS + "offline_lessons";
	private static final String DROP_TABLE_OFFLINE_LESSON_PAGES = DROP_TABLE_IF_EXISTS + "offline_lesson_pages";
	private static final String DROP_TABLE_MESSAGE_THREAD = DROP_TABLE_IF_EXISTS + "message_thread";
	private static final String DROP_TABLE_MESSAGE_ATTACHMENT = DROP_TABLE_IF_EXISTS + "message_attachment";
	private static final String DROP_TABLE_LESSON_PAGE_ATTACHMENT = DROP_TABLE_IF_EXISTS + "lesson_page_attachment";
	private static final String DROP_TABLE_PROFILE = DROP_TABLE_IF_EXISTS + "profile";
	private static final String DROP_TABLE_BADGES = DROP_TABLE_IF_EXISTS + "badges";
	private static final String DROP_TABLE_UPLOADS = DROP_TABLE_IF_EXISTS + "uploads";
	private static final String DROP_TABLE_CALENDAR = DROP_TABLE_IF_EXISTS + "calendar";
	private static final String DROP_TABLE_ATTACHMENT_DOWNLOADS = DROP_TABLE_IF_EXISTS + "attachment_downloads";
	private static final String DROP_TABLE_COMMENT = DROP_TABLE_IF_EXISTS + "comment";
	private static final String DROP_TABLE_REPLY = DROP_TABLE_IF_EXISTS + "reply";
	/**
	 * The literal is singular "locker_post", matching LockerPostsTable.TABLE_NAME; renaming a
	 * table in the contract also means changing its literal here.
	 */
	private static final String DROP_TABLE_LOCKER_POSTS = DROP_TABLE_IF_EXISTS + "locker_post";
	private static final String DROP_TABLE_CONNECTIONS = DROP_TABLE_IF_EXISTS + "connections";
	private static final String DROP_TABLE_BULLETIN = DROP_TABLE_IF_EXISTS + "bulletin";
	private static final String DROP_TABLE_MESSAGE = DROP_TABLE_IF_EXISTS + "messages";
	private static final String DROP_TABLE_QUIZZES = DROP_TABLE_IF_EXISTS + "quizzes";
	private static final String DROP_TABLE_CLASSROOM_AND_GROUP_STAR_SYNC = DROP_TABLE_IF_EXISTS + "classroom_and_group_star_sync";
	private static final String DROP_TABLE_LOCKER_ASSESSMENTS = DROP_TABLE_IF_EXISTS + "locker_assessments";
	private static final String DROP_TABLE_SCHEDULE = DROP_TABLE_IF_EXISTS + "schedule";
	private static final String DROP_TABLE_DRAFT = DROP_TABLE_IF_EXISTS + "draft";
	/**
	 * The constant name says up-next list, but the statement targets "classroom_up_next", the
	 * ClassroomUpNextTable name.
	 */
	private static final String DROP_TABLE_UP_NEXT_LIST = DROP_TABLE_IF_EXISTS + "classroom_up_next";
	private static final String DROP_TABLE_LEADER_BOARD = DROP_TABLE_IF_EXISTS + "leader_board";
	private static final String DROP_TABLE_OFFLINE_LESSONS_READING = DROP_TABLE_IF_EXISTS + "offline_lessons_reading";
	private static final String DROP_TABLE_LESSONS_READING = DROP_TABLE_IF_EXISTS + "lessons_reading";
	private static final String DROP_TABLE_USER_ENROLLMENTS_TABLE = DROP_TABLE_IF_EXISTS + "user_enrollments";
	private static final String DROP_TABLE_GROUP_ENROLLMENTS_TABLE = DROP_TABLE_IF_EXISTS + "group_enrollments";
	private static final String DROP_TABLE_SUBORDINATE_USER_ENROLLMENTS = DROP_TABLE_IF_EXISTS + "subordinate_user_enrollments";
	private static final String DROP_TABLE_SUBORDINATE_GROUP_ENROLLMENTS = DROP_TABLE_IF_EXISTS + "subordinate_group_enrollments";
	private static final String DROP_TABLE_ENROL_GROUP_LIST = DROP_TABLE_IF_EXISTS + "enrol_group_list";
	private static final String DROP_TABLE_CLASSROOM_PROGRESS = DROP_TABLE_IF_EXISTS + "classroom_progress";
	private static final String DROP_TABLE_SCORM_PAGE_STATS = DROP_TABLE_IF_EXISTS + "scorm_page_stats";
	private static final String DROP_TABLE_SCORM_DETAILED_VIEW = DROP_TABLE_IF_EXISTS + "scorm_detailed_view";
	/**
	 * Targets "lesson_attachments", the name used by LessonAttachmentsDownloadTable, not the
	 * "lesson_page_attachment" table dropped above.
	 */
	private static final String DROP_TABLE_LESSON_ATTACHMENTS_DOWNLOAD_TABLE = DROP_TABLE_IF_EXISTS + "lesson_attachments";
	private static final String DROP_TABLE_TRANSLATION = DROP_TABLE_IF_EXISTS + "translation";

    /**
     * Instance
     */
    private static TeamieDatabase instance;

    /**
     * Returns the shared database helper, creating it if not yet available.
     *
     * @param context Context
     * @return the database.
     */
    public static synchronized TeamieDatabase getInstance(Context context) {
        // The method is synchronized, so concurrent first callers cannot build two helpers; only
        // the first caller's context is kept and later contexts are ignored.
        if (instance == null) {
            instance = new TeamieDatabase(context);
        }
        return instance;
    }

    /**
     * Create a database helper using context.

     * @param context Context
     */
    private TeamieDatabase(Context context) {
        // Passing DATABASE_VERSION here is what drives the framework: when the file's stored
        // version is lower than 50 it calls onUpgrade on the next open, and a null cursor factory
        // selects the default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }



    /**
     * Called when the database has been opened.
     *
     * @param db Sql Database
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Called when the database is created. Only logs the event.
     *
     * @param db SQLite database object
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here, so a fresh database file starts with no tables from this
        // class.
        Log.d(TAG, "Database created");
    }

    /**
     * Handler for upgrading database when you
     * increase DATABASE_VERSION.
     *
     * @param db SQLite database object
     * @param oldVersion Old version of database
     * @param newVersion New version of database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged before the version check, so the message appears even if the branch below is
        // skipped.
        Log.d(TAG, "Database upgraded");
        // SQLiteOpenHelper routes a lower requested version to onDowngrade, so when the framework
        // calls this method the condition holds, e.g. 49 to 50.
        if (newVersion > oldVersion) {
            // Every statement uses IF EXISTS, so a table that was never created on this device is
            // skipped without error; the framework runs this method inside one transaction, so a
            // failure in any statement rolls back all drops and leaves the stored version
            // unchanged.
            db.execSQL(DROP_TABLE_AUDIO_TRANSCODING);
            db.execSQL(DROP_TABLE_ATTACHMENT_CONTAINER);
            db.execSQL(DROP_TABLE_NEWS_FEED);
            db.execSQL(DROP_TABLE_MOST_VIEWED_LESSON);
            db.execSQL(DROP_TABLE_USER_MENU);
            db.execSQL(DROP_TABLE_COMMENT_ACTIONS);
            db.execSQL(DROP_TABLE_MEMBERS);
            db.execSQL(DROP_TABLE_SITE_USAGE_STATS);
            db.execSQL(DROP_TABLE_REPORTS);
            db.execSQL(DROP_TABLE_LESSON_CONTRIBUTORS);
            db.execSQL(DROP_TABLE_USER_POINTS_STATS);
            db.execSQL(DROP_TABLE_ATTACHMENTS);
            db.execSQL(DROP_TABLE_QUIZ_CONTRIBUTORS);
            // Drop order follows the list, not table dependencies; a maintainer adding a table
            // that other tables reference should check the order still succeeds.
            db.execSQL(DROP_TABLE_ACTIVE_CLASSROOM);
            db.execSQL(DROP_TABLE_USER_POINTS_HISTORY);
            db.execSQL(DROP_TABLE_SITE_USER_POINTS_STATS);
            db.execSQL(DROP_TABLE_CLASSROOM);
            db.execSQL(DROP_TABLE_MATERIALS);
            db.execSQL(DROP_TABLE_QUIZZES_STATS);
            db.execSQL(DROP_TABLE_SECTIONS);
            db.execSQL(DROP_TABLE_LESSON);
            db.execSQL(DROP_TABLE_LESSONS);
            db.execSQL(DROP_TABLE_OFFLINE_LESSONS);
            db.execSQL(DROP_TABLE_OFFLINE_LESSON_PAGES);
            db.execSQL(DROP_TABLE_MESSAGE_ATTACHMENT);
            db.execSQL(DROP_TABLE_LESSON_PAGE_ATTACHMENT);
            db.execSQL(DROP_TABLE_PROFILE);
            db.execSQL(DROP_TABLE_UPLOADS);
            db.execSQL(DROP_TABLE_CALENDAR);
            db.execSQL(DROP_TABLE_ATTACHMENT_DOWNLOADS);
            db.execSQL(DROP_TABLE_COMMENT);
            db.execSQL(DROP_TABLE_REPLY);
            db.execSQL(DROP_TABLE_LOCKER_POSTS);
            db.execSQL(DROP_TABLE_QUIZZES);
            db.execSQL(DROP_TABLE_ENROL_GROUP_LIST);
            db.execSQL(DROP_TABLE_UP_NEXT_LIST);
			// After these drops the framework records version 50, and neither this method nor
			// onCreate recreates the dropped tables.
			db.execSQL(DROP_TABLE_SCORM_DETAILED_VIEW);
			db.execSQL(DROP_TABLE_SCORM_PAGE_STATS);
			db.execSQL(DROP_TABLE_CLASSROOM_PROGRESS);
			db.execSQL(DROP_TABLE_SUBORDINATE_USER_ENROLLMENTS);
			db.execSQL(DROP_TABLE_SUBORDINATE_GROUP_ENROLLMENTS);
			db.execSQL(DROP_TABLE_USER_ENROLLMENTS_TABLE);
			db.execSQL(DROP_TABLE_GROUP_ENROLLMENTS_TABLE);
			db.execSQL(DROP_TABLE_MESSAGE);
			db.execSQL(DROP_TABLE_MESSAGE_THREAD);
			db.execSQL(DROP_TABLE_LESSON_ATTACHMENTS_DOWNLOAD_TABLE);
			db.execSQL(DROP_TABLE_OFFLINE_LESSONS_READING);
        }
    }

    /**
     * Deletes the database and posts the result on the event bus.
     *
     * @param context Context
     */
    public static void deleteDatabase(Context context){
        // Logged before the deletion is attempted, so the message does not show whether it
        // succeeded.
        Log.d(TAG, "Database deleted");
        // Context.deleteDatabase returns true only if the file was removed; that boolean is posted
        // with 1000 in an EventModel so subscribers on the default bus learn the outcome, and the
        // cached helper in instance is left as it is.
        EventBus.getDefault().post(new EventModel(1000, context.deleteDatabase(DATABASE_NAME)));
    }
}
