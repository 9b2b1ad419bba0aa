/*
 * Serves the app's local SQLite tables to the rest of the app as a content provider, under the
 * authority com.elvalix.android.app.db. A static UriMatcher turns a URI into a code for one table,
 * meaning either the whole table or one row by numeric id. delete, update, query and getType
 * switch on that code to pick the table, while insert and bulkInsert take the table name straight
 * from the first path segment. Every operation reaches the database through the openHelper field:
 * onCreate fills it, and wiping the database replaces it. Table writes notify observers of the URI
 * they were given, and applyBatch runs a whole list of operations inside one transaction.
 */
package com.elvalix.android.app.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.elvalix.android.app.Contract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The platform creates this provider and calls onCreate before it routes any call to it. That
 * means openHelper is already set when delete, insert, query, update, bulkInsert or applyBatch
 * run.
 */
public class TeamieProvider extends ContentProvider {
    // used for the UriMatcher
    private static final int LESSONS_ID = 2;
    /**
     * Every table registered below has a pair of codes: an odd one for the whole table and the
     * next even one for a single row, so MESSAGES is 11 and MESSAGES_ID is 12. The matcher only
     * needs the codes to be distinct. The switches must name the same constant a URI was
     * registered with, or that URI falls to their default branch.
     */
    private static final int LEADERBOARD = 3;
    private static final int LEADERBOARD_ID = 4;
    private static final int PROFILE = 5;
    private static final int PROFILE_ID = 6;
    private static final int QUIZZES = 7;
    private static final int QUIZZES_ID = 8;
    private static final int MESSAGETHREAD = 9;
    private static final int MESSAGETHREAD_ID = 10;
    private static final int MESSAGES = 11;
    private static final int MESSAGES_ID = 12;
    private static final int UPLOADS = 13;
    private static final int UPLOADS_ID = 14;
    private static final int BULLETIN = 15;
    private static final int BULLETIN_ID = 16;
    private static final int COMMENT = 17;
    private static final int COMMENT_ID = 18;
    private static final int CONNECTIONS = 21;
    private static final int CONNECTIONS_ID = 22;
    private static final int CALENDAR = 23;
    private static final int CALENDAR_ID = 24;
    private static final int POLL = 25;
    private static final int POLL_ID = 26;
    private static final int REPLY = 27;
    private static final int REPLY_ID = 28;
    private static final int TRANSLATION = 29;
    private static final int TRANSLATION_ID = 30;
    private static final int LESSONS_READING = 31;
    private static final int LESSONS_READING_ID = 32;
    private static final int ATTACHMENT_DOWNLOADS = 33;
    private static final int ATTACHMENT_DOWNLOADS_ID = 34;
    private static final int DRAFT = 35;
    private static final int DRAFT_ID = 36;
    private static final int SCHEDULE = 37;
    private static final int SCHEDULE_ID = 38;
    private static final int LOCKER_ASSESSMENT = 39;
    private static final int LOCKER_ASSESSMENT_ID = 40;
    private static final int LOCKER_POST = 41;
    private static final int LOCKER_POST_ID = 42;
    private static final int BADGES = 43;
    private static final int BADGES_ID = 44;
    private static final int LESSON_STATS = 51;
    private static final int LESSON_STATS_ID = 52;
    private static final int CLASSROOM_UP_NEXT = 53;
    private static final int CLASSROOM_UP_NEXT_ID = 54;
    private static final int LESSON = 55;
    private static final int LESSON_ID = 56;
    private static final int LESSON_STATS_USER = 57;
    private static final int LESSON_STATS_USER_ID = 58;
    private static final int LESSON_ATTACHMENTS = 59;
    private static final int LESSON_ATTACHMENTS_ID = 60;
    private static final int OFFLINE_LESSON_READING = 65;
    private static final int OFFLINE_LESSON_READING_ID = 66;
    private static final int SCORM_DETAILED_VIEW = 67;
    private static final int SCORM_DETAILED_VIEW_ID = 68;
    private static final int SCORM_PAGE_STATS = 69;
    private static final int SCORM_PAGE_STATS_ID = 70;
    private static final int CLASSROOM_PROGRESS = 71;
    private static final int CLASSROOM_PROGRESS_ID = 72;
    private static final int ENROL_GROUP_LIST = 73;
    private static final int ENROL_GROUP_LIST_ID = 74;
    private static final int SUBORDINATE_USER_ENROLLMENTS = 75;
    private static final int SUBORDINATE_USER_ENROLLMENTS_ID = 76;
    private static final int USER_ENROLLMENTS = 77;
    private static final int USER_ENROLLMENTS_ID = 78;
    private static final int SUBORDINATE_GROUP_ENROLLMENTS = 79;
    private static final int SUBORDINATE_GROUP_ENROLLMENTS_ID = 80;
    private static final int GROUP_ENROLLMENTS = 81;
    private static final int GROUP_ENROLLMENTS_ID = 82;
    private static final int MESSAGE_ATTACHMENT = 83;
    private static final int MESSAGE_ATTACHMENT_ID = 84;
    private static final int LESSON_PAGE_ATTACHMENT = 85;
    private static final int LESSON_PAGE_ATTACHMENT_ID = 86;
    // uri matcher to match catalog to a specific code
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    // add all the URIs that the provider
    // should be able to recognize
    static {
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessageAttachmentTable.TABLE_NAME, MESSAGE_ATTACHMENT);
        // The # wildcard of UriMatcher matches only a run of digits. So <table>/42 yields the _ID
        // code, while <table>/abc or <table>/42/x matches nothing and match returns NO_MATCH,
        // which is -1.
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessageAttachmentTable.TABLE_NAME + "/#", MESSAGE_ATTACHMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonPageAttachmentTable.TABLE_NAME, LESSON_PAGE_ATTACHMENT);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonPageAttachmentTable.TABLE_NAME + "/#", LESSON_PAGE_ATTACHMENT_ID);

        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonsReadingTable.TABLE_NAME, LESSONS_READING);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonsReadingTable.TABLE_NAME + "/#", LESSONS_READING_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LeaderBoardTable.TABLE_NAME, LEADERBOARD);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LeaderBoardTable.TABLE_NAME + "/#", LEADERBOARD_ID);
        // The profile table is registered and getType answers for it, but query, delete and update
        // have no case for either of its codes.
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ProfileTable.TABLE_NAME, PROFILE);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ProfileTable.TABLE_NAME + "/#", PROFILE_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.QuizzesTable.TABLE_NAME, QUIZZES);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.QuizzesTable.TABLE_NAME + "/#", QUIZZES_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessageThreadTable.TABLE_NAME, MESSAGETHREAD);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessageThreadTable.TABLE_NAME + "/#", MESSAGETHREAD_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessagesTable.TABLE_NAME, MESSAGES);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.MessagesTable.TABLE_NAME + "/#", MESSAGES_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.UploadsTable.TABLE_NAME, UPLOADS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.UploadsTable.TABLE_NAME + "/#", UPLOADS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.BulletinTable.TABLE_NAME, BULLETIN);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.BulletinTable.TABLE_NAME + "/#", BULLETIN_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.CommentTable.TABLE_NAME, COMMENT);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.CommentTable.TABLE_NAME + "/#", COMMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ConnectionsTable.TABLE_NAME, CONNECTIONS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ConnectionsTable.TABLE_NAME + "/#", CONNECTIONS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.CalendarTable.TABLE_NAME, CALENDAR);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.CalendarTable.TABLE_NAME + "/#", CALENDAR_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.PollTable.TABLE_NAME, POLL);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.PollTable.TABLE_NAME + "/#", POLL_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ReplyTable.TABLE_NAME, REPLY);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ReplyTable.TABLE_NAME + "/#", REPLY_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.TranslationTable.TABLE_NAME, TRANSLATION);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.TranslationTable.TABLE_NAME + "/#", TRANSLATION_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.AttachmentDownloadsTable.TABLE_NAME, ATTACHMENT_DOWNLOADS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.AttachmentDownloadsTable.TABLE_NAME + "/#", ATTACHMENT_DOWNLOADS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.DraftTable.TABLE_NAME, DRAFT);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.DraftTable.TABLE_NAME + "/#", DRAFT_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScheduleTable.TABLE_NAME, SCHEDULE);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScheduleTable.TABLE_NAME + "/#", SCHEDULE_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LockerAssessmentsTable.TABLE_NAME, LOCKER_ASSESSMENT);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LockerAssessmentsTable.TABLE_NAME + "/#", LOCKER_ASSESSMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LockerPostsTable.TABLE_NAME, LOCKER_POST);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LockerPostsTable.TABLE_NAME + "/#", LOCKER_POST_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.BadgesTable.TABLE_NAME, BADGES);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.BadgesTable.TABLE_NAME + "/#", BADGES_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonStatsTable.TABLE_NAME, LESSON_STATS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonStatsTable.TABLE_NAME + "/#", LESSON_STATS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ClassroomUpNextTable.TABLE_NAME, CLASSROOM_UP_NEXT);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ClassroomUpNextTable.TABLE_NAME + "/#", CLASSROOM_UP_NEXT_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonStatsUserTable.TABLE_NAME, LESSON_STATS_USER);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonStatsUserTable.TABLE_NAME + "/#", LESSON_STATS_USER_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME, LESSON_ATTACHMENTS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME + "/#", LESSON_ATTACHMENTS_ID);
        // A table URI with a row id appended by ContentUris.withAppendedId, as insert returns it,
        // matches that table's _ID code, because the two patterns differ only in the trailing
        // number.
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.OfflineLessonsReadingTable.TABLE_NAME, OFFLINE_LESSON_READING);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.OfflineLessonsReadingTable.TABLE_NAME + "/#", OFFLINE_LESSON_READING_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME, SCORM_DETAILED_VIEW);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME + "/#", SCORM_DETAILED_VIEW_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScormLessonPageStatsTable.TABLE_NAME, SCORM_PAGE_STATS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ScormLessonPageStatsTable.TABLE_NAME + "/#", SCORM_PAGE_STATS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ClassroomProgressTable.TABLE_NAME, CLASSROOM_PROGRESS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.ClassroomProgressTable.TABLE_NAME + "/#", CLASSROOM_PROGRESS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.EnrolGroupListTable.TABLE_NAME, ENROL_GROUP_LIST);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.EnrolGroupListTable.TABLE_NAME + "/#", ENROL_GROUP_LIST_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME, SUBORDINATE_USER_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME + "/#", SUBORDINATE_USER_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.UserEnrollmentsTable.TABLE_NAME, USER_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.UserEnrollmentsTable.TABLE_NAME + "/#", USER_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME, SUBORDINATE_GROUP_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME + "/#", SUBORDINATE_GROUP_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.GroupEnrollmentsTable.TABLE_NAME, GROUP_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", TeamieContract.GroupEnrollmentsTable.TABLE_NAME + "/#", GROUP_ENROLLMENTS_ID);
    }
    //mapping fields
    private static final HashMap<String, String> LessonsMap;
    /**
     * There is one projection map per table. query hands the matching map to
     * SQLiteQueryBuilder.setProjectionMap, and the builder then looks up each column a caller asks
     * for in that map to get the column text it writes into the SELECT.
     */
    private static final HashMap<String, String> LessonReadingMap;
    private static final HashMap<String, String> LeaderboardMap;
    private static final HashMap<String, String> QuizzesMap;
    private static final HashMap<String, String> MessageThreadMap;
    private static final HashMap<String, String> MessagesMap;
    private static final HashMap<String, String> UploadsMap;
    private static final HashMap<String, String> BulletinMap;
    private static final HashMap<String, String> CommentMap;
    private static final HashMap<String, String> ClassroomsMap;
    private static final HashMap<String, String> AttachmentsMap;
    private static final HashMap<String, String> ConnectionsMap;
    private static final HashMap<String, String> CalendarMap;
    private static final HashMap<String, String> PollMap;
    private static final HashMap<String, String> ReplyMap;
    private static final HashMap<String, String> TranslationMap;
    private static final HashMap<String, String> AttachmentDownloadsMap;
    private static final HashMap<String, String> DraftMap;
    private static final HashMap<String, String> ScheduleMap;
    private static final HashMap<String, String> LockerAssessmentMap;
    private static final HashMap<String, String> LockerPostMap;
    private static final HashMap<String, String> BadgesMap;
    private static final HashMap<String, String> SectionsMap;
    private static final HashMap<String, String> MaterialsMap;
    private static final HashMap<String, String> QuizStatsMap;
    private static final HashMap<String, String> LessonStatsMap;
    private static final HashMap<String, String> ClassroomUpNextMap;
    private static final HashMap<String, String> LessonMap;
    private static final HashMap<String, String> LessonStatsUserMap;
    private static final HashMap<String, String> LessonAttachmentsMap;
    private static final HashMap<String, String> OfflineLessonsMap;
    private static final HashMap<String, String> OfflineLessonPagesMap;
    private static final HashMap<String, String> OfflineLessonReadingMap;
    private static final HashMap<String, String> ScormDetailedViewMap;
    private static final HashMap<String, String> ScormPageStatsMap;
    private static final HashMap<String, String> ClassroomProgressMap;
    private static final HashMap<String, String> EnrolGroupListMap;
    private static final HashMap<String, String> SubordinateUserEnrollmentsMap;
    private static final HashMap<String, String> UserEnrollmentsMap;
    private static final HashMap<String, String> SubordinateGroupEnrollmentsMap;
    private static final HashMap<String, String> GroupEnrollmentsMap;
    private static final HashMap<String, String> MessageAttachmentMap;
    private static final HashMap<String, String> LessonPageAttachmentMap;
    static {
        // All maps are created here as empty HashMaps. A static initialiser runs once when the
        // class loads, before any provider method can reach them.
        MessageAttachmentMap = new HashMap<>();
        LessonPageAttachmentMap = new HashMap<>();
        LessonsMap = new HashMap<>();
        LessonReadingMap = new HashMap<>();
        LeaderboardMap = new HashMap<>();
        QuizzesMap = new HashMap<>();
        MessageThreadMap = new HashMap<>();
        MessagesMap = new HashMap<>();
        UploadsMap = new HashMap<>();
        BulletinMap = new HashMap<>();
        CommentMap = new HashMap<>();
        ClassroomsMap = new HashMap<>();
        AttachmentsMap = new HashMap<>();
        ConnectionsMap = new HashMap<>();
        CalendarMap = new HashMap<>();
        PollMap = new HashMap<>();
        ReplyMap = new HashMap<>();
        TranslationMap = new HashMap<>();
        AttachmentDownloadsMap = new HashMap<>();
        DraftMap = new HashMap<>();
        ScheduleMap = new HashMap<>();
        LockerAssessmentMap = new HashMap<>();
        LockerPostMap = new HashMap<>();
        BadgesMap = new HashMap<>();
        SectionsMap = new HashMap<>();
        MaterialsMap = new HashMap<>();
        QuizStatsMap = new HashMap<>();
        LessonStatsMap = new HashMap<>();
        ClassroomUpNextMap = new HashMap<>();
        LessonMap = new HashMap<>();
        LessonStatsUserMap = new HashMap<>();
        LessonAttachmentsMap = new HashMap<>();
        OfflineLessonsMap = new HashMap<>();
        OfflineLessonPagesMap = new HashMap<>();
        OfflineLessonReadingMap = new HashMap<>();
        ScormDetailedViewMap = new HashMap<>();
        ScormPageStatsMap = new HashMap<>();
        ClassroomProgressMap = new HashMap<>();
        EnrolGroupListMap = new HashMap<>();
        SubordinateUserEnrollmentsMap = new HashMap<>();
        UserEnrollmentsMap = new HashMap<>();
        SubordinateGroupEnrollmentsMap = new HashMap<>();
        GroupEnrollmentsMap = new HashMap<>();
    }
    /**
     * Shared helper behind every read and write. It is assigned in onCreate and swapped for a new
     * instance by deleteDatabase, so each method asks it for a database at call time instead of
     * keeping a database object in a field.
     */
    private TeamieDatabase openHelper;
    /**
     * Wipes all local data in three steps: close the current helper, remove the database through
     * TeamieDatabase.deleteDatabase, then ask getInstance for a helper again and store it. After
     * this, the next call that needs the database goes through the replacement.
     */
    private void deleteDatabase() {
        // Closing comes first, so the helper has let go of its database before the deletion runs.
        openHelper.close();
        Context context = getContext();
        TeamieDatabase.deleteDatabase(context);
        // Reassigned so that later calls use whatever getInstance returns after the deletion, not
        // the helper closed above.
        openHelper = TeamieDatabase.getInstance(context);
    }
    /**
     * Deletes the rows of one table that match selection and returns the count, or wipes the whole
     * database when given the base content URI. Only whole-table codes have cases. A row URI such
     * as <table>/7 matches an _ID code, reaches the default branch and throws
     * IllegalArgumentException. To delete one row, pass the table URI with selection "_id=?" and
     * arguments {"7"}.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // deleting the base uri wipes the whole database
        if (uri.equals(Contract.BASE_CONTENT_URI)) {
            // The 1 returned is a fixed value, not a row count. This branch makes no notifyChange
            // call of its own.
            deleteDatabase();
            return 1;
        }
        // The writable database is opened before the URI is checked, so a URI that matches nothing
        // still opens it before the exception below is thrown.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final String table;
        // table is final and assigned in every case, and the default branch throws. Java's
        // definite-assignment rule can therefore prove table is set before db.delete uses it.
        final int match = matcher.match(uri);
        switch (match) {
            // PROFILE, CALENDAR and POLL have no case here at all, so even their whole-table URIs
            // reach the default branch and throw.
            case MESSAGE_ATTACHMENT: {
                table = TeamieContract.MessageAttachmentTable.TABLE_NAME;
                break;
            }
            case LESSON_PAGE_ATTACHMENT: {
                table = TeamieContract.LessonPageAttachmentTable.TABLE_NAME;
                break;
            }
            // Each case only names the table. The caller's selection and selectionArgs decide
            // which rows of it go, and a null selection removes them all.
            case LESSONS_READING: {
                table = TeamieContract.LessonsReadingTable.TABLE_NAME;
                break;
            }
            case LEADERBOARD: {
                table = TeamieContract.LeaderBoardTable.TABLE_NAME;
                break;
            }
            case QUIZZES: {
                table = TeamieContract.QuizzesTable.TABLE_NAME;
                break;
            }
            case MESSAGETHREAD: {
                table = TeamieContract.MessageThreadTable.TABLE_NAME;
                break;
            }
            case MESSAGES: {
                table = TeamieContract.MessagesTable.TABLE_NAME;
                break;
            }
            case UPLOADS: {
                table = TeamieContract.UploadsTable.TABLE_NAME;
                break;
            }
            case BULLETIN: {
                table = TeamieContract.BulletinTable.TABLE_NAME;
                break;
            }
            case COMMENT: {
                table = TeamieContract.CommentTable.TABLE_NAME;
                break;
            }
            case CONNECTIONS: {
                table = TeamieContract.ConnectionsTable.TABLE_NAME;
                break;
            }
            case REPLY: {
                table = TeamieContract.ReplyTable.TABLE_NAME;
                break;
            }
            case TRANSLATION: {
                table = TeamieContract.TranslationTable.TABLE_NAME;
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                table = TeamieContract.AttachmentDownloadsTable.TABLE_NAME;
                break;
            }
            case DRAFT: {
                table = TeamieContract.DraftTable.TABLE_NAME;
                break;
            }
            case SCHEDULE: {
                table = TeamieContract.ScheduleTable.TABLE_NAME;
                break;
            }
            case LOCKER_ASSESSMENT: {
                table = TeamieContract.LockerAssessmentsTable.TABLE_NAME;
                break;
            }
            case LOCKER_POST: {
                table = TeamieContract.LockerPostsTable.TABLE_NAME;
                break;
            }
            case BADGES: {
                table = TeamieContract.BadgesTable.TABLE_NAME;
                break;
            }
            case LESSON_STATS: {
                table = TeamieContract.LessonStatsTable.TABLE_NAME;
                break;
            }
            case CLASSROOM_UP_NEXT: {
                table = TeamieContract.ClassroomUpNextTable.TABLE_NAME;
                break;
            }
            case LESSON_STATS_USER: {
                table = TeamieContract.LessonStatsUserTable.TABLE_NAME;
                break;
            }
            // The lesson-attachments code maps to the LessonAttachmentsDownloadTable name. The
            // same constant built the registered URI, so the segment matched and the table deleted
            // from cannot drift apart.
            case LESSON_ATTACHMENTS: {
                table = TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME;
                break;
            }
            case OFFLINE_LESSON_READING: {
                table = TeamieContract.OfflineLessonsReadingTable.TABLE_NAME;
                break;
            }
            case SCORM_DETAILED_VIEW: {
                table = TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME;
                break;
            }
            case SCORM_PAGE_STATS: {
                table = TeamieContract.ScormLessonPageStatsTable.TABLE_NAME;
                break;
            }
            case CLASSROOM_PROGRESS: {
                table = TeamieContract.ClassroomProgressTable.TABLE_NAME;
                break;
            }
            case ENROL_GROUP_LIST: {
                table = TeamieContract.EnrolGroupListTable.TABLE_NAME;
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                table = TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME;
                break;
            }
            case USER_ENROLLMENTS: {
                table = TeamieContract.UserEnrollmentsTable.TABLE_NAME;
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                table = TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME;
                break;
            }
            case GROUP_ENROLLMENTS: {
                table = TeamieContract.GroupEnrollmentsTable.TABLE_NAME;
                break;
            }
            // Any code without a case, NO_MATCH among them, throws here before any row is touched.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // SQLiteDatabase.delete reports the number of rows removed when a where clause is passed.
        // To clear a table and still get a count back, pass "1" as the selection rather than null.
        final int rows = db.delete(table, selection, selectionArgs);
        // Observers are notified on the exact URI given, and only when at least one row went. A
        // cursor from query registered on that URI, or on a URI above it, sees the change and can
        // re-query.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
    /**
     * Reports a MIME type of the form vnd.android.cursor.dir/vnd.teamie.<table> for every code the
     * matcher registers. A table's item code shares a case with its table code, so <table>/5 and
     * <table> both get the dir type, not an item type. Anything else, NO_MATCH included, throws
     * UnsupportedOperationException, where delete and update throw IllegalArgumentException
     * instead.
     */
    @Override
    public String getType(Uri uri) {
        final int match = matcher.match(uri);
        switch (match) {
            case LESSONS_READING:
            case LESSONS_READING_ID: {
                // For a URI under the lessons-reading table, with or without a trailing id, this
                // returns vnd.android.cursor.dir/vnd.teamie. followed by that table's name.
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LessonsReadingTable.TABLE_NAME;
            }
            case MESSAGE_ATTACHMENT:
            case MESSAGE_ATTACHMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.MessageAttachmentTable.TABLE_NAME;
            }
            case REPLY:
            case REPLY_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ReplyTable.TABLE_NAME;
            }
            case TRANSLATION:
            case TRANSLATION_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.TranslationTable.TABLE_NAME;
            }
            case LEADERBOARD_ID:
            case LEADERBOARD: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LeaderBoardTable.TABLE_NAME;
            }
            case PROFILE_ID:
            case PROFILE: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ProfileTable.TABLE_NAME;
            }
            case QUIZZES_ID:
            case QUIZZES: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.QuizzesTable.TABLE_NAME;
            }
            case MESSAGETHREAD_ID:
            case MESSAGETHREAD: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.MessageThreadTable.TABLE_NAME;
            }
            case MESSAGES_ID:
            case MESSAGES: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.MessagesTable.TABLE_NAME;
            }
            case UPLOADS_ID:
            case UPLOADS: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.UploadsTable.TABLE_NAME;
            }
            case BULLETIN_ID:
            case BULLETIN: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.BulletinTable.TABLE_NAME;
            }
            case COMMENT_ID:
            case COMMENT: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.CommentTable.TABLE_NAME;
            }
            case CONNECTIONS_ID:
            case CONNECTIONS: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ConnectionsTable.TABLE_NAME;
            }
            case CALENDAR_ID:
            case CALENDAR: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.CalendarTable.TABLE_NAME;
            }
            case POLL_ID:
            case POLL: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.PollTable.TABLE_NAME;
            }
            case ATTACHMENT_DOWNLOADS:
            case ATTACHMENT_DOWNLOADS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.AttachmentDownloadsTable.TABLE_NAME;
            }
            case DRAFT:
            case DRAFT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.DraftTable.TABLE_NAME;
            }
            case SCHEDULE:
            case SCHEDULE_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ScheduleTable.TABLE_NAME;
            }
            case LOCKER_ASSESSMENT:
            case LOCKER_ASSESSMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LockerAssessmentsTable.TABLE_NAME;
            }
            case LOCKER_POST:
            case LOCKER_POST_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LockerPostsTable.TABLE_NAME;
            }
            case BADGES:
            case BADGES_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.BadgesTable.TABLE_NAME;
            }
            case LESSON_STATS:
            case LESSON_STATS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LessonStatsTable.TABLE_NAME;
            }
            case CLASSROOM_UP_NEXT:
            case CLASSROOM_UP_NEXT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ClassroomUpNextTable.TABLE_NAME;
            }
            case LESSON_STATS_USER:
            case LESSON_STATS_USER_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LessonStatsUserTable.TABLE_NAME;
            }
            case LESSON_ATTACHMENTS:
            case LESSON_ATTACHMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME;
            }
            case OFFLINE_LESSON_READING:
            case OFFLINE_LESSON_READING_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.OfflineLessonsReadingTable.TABLE_NAME;
            }
            case SCORM_DETAILED_VIEW:
            case SCORM_DETAILED_VIEW_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME;
            }
            case SCORM_PAGE_STATS:
            case SCORM_PAGE_STATS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ScormLessonPageStatsTable.TABLE_NAME;
            }
            case CLASSROOM_PROGRESS:
            case CLASSROOM_PROGRESS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.ClassroomProgressTable.TABLE_NAME;
            }
            case ENROL_GROUP_LIST:
            case ENROL_GROUP_LIST_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.EnrolGroupListTable.TABLE_NAME;
            }
            case SUBORDINATE_USER_ENROLLMENTS:
            case SUBORDINATE_USER_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME;
            }
            case USER_ENROLLMENTS:
            case USER_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.UserEnrollmentsTable.TABLE_NAME;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS:
            case SUBORDINATE_GROUP_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME;
            }
            case GROUP_ENROLLMENTS:
            case GROUP_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.GroupEnrollmentsTable.TABLE_NAME;
            }
            case LESSON_PAGE_ATTACHMENT:
            case LESSON_PAGE_ATTACHMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + TeamieContract.LessonPageAttachmentTable.TABLE_NAME;
            }
            // getType never touches the database, so an unknown URI fails here without opening
            // anything.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    /**
     * Inserts one row into the table named by the first path segment of uri and returns uri with
     * the new row id appended: inserting into <table> and getting id 12 returns <table>/12.
     * CONFLICT_REPLACE means a row that clashes on a unique or primary key is removed and replaced
     * rather than rejected, and the id returned belongs to the row now stored. A failure throws
     * SQLException instead of returning null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This comes from the same helper that applyBatch uses, so when insert runs as part of a
        // batch it gets the database that already holds the batch's transaction.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        Uri resultUri = null;
        // The single insert runs in its own transaction and is committed only after
        // setTransactionSuccessful. Inside applyBatch this transaction nests in the batch's, and
        // its row is kept only if the whole batch commits.
        db.beginTransaction();
        try {
            matcher.match(uri);
            // The table comes from the path rather than from the matcher, so the first segment
            // must be an existing table name, and for <table>/5 the row still goes into <table>.
            // Passing "_id" as the null-column hack lets an empty ContentValues still form a valid
            // INSERT, writing NULL into _id.
            long id = db.insertWithOnConflict(uri.getPathSegments().get(0), "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 when no row was inserted, and rowids are positive.
            // Anything not above 0 is therefore treated as a failure.
            if (id > 0) {
                db.setTransactionSuccessful();
                resultUri = ContentUris.withAppendedId(uri, id);
            } else {
                // Throwing here skips setTransactionSuccessful, so endTransaction in the finally
                // block rolls the attempt back and the exception reaches the caller.
                throw new SQLException("Failed to insert row into " + uri);
            }
            // Observers are told about the new row's URI, not the table URI. Cursors watching the
            // table URI still hear it, because setNotificationUri in query registers for URIs
            // below the one given.
            getContext().getContentResolver().notifyChange(resultUri, null);
        } finally {
            // Runs on both the success and the exception path, ending the transaction opened above
            // in either case.
            db.endTransaction();
        }
        // Never null on return: a failed insert throws before it gets here.
        return resultUri;
    }
    /**
     * Builds a SELECT with SQLiteQueryBuilder. The switch sets the table and its projection map,
     * and for item codes adds _id=<second path segment> as a WHERE term that the builder ANDs with
     * the caller's selection. Grouping and having are always null, sortOrder passes through
     * unchanged, and the cursor is tied to uri for change notification.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Unlike delete and update, both whole-table and single-row codes have cases here, so a
        // caller may read one row through <table>/<id>.
        int match = matcher.match(uri);
        switch (match) {
            case LESSONS_READING: {
                builder.setTables(TeamieContract.LessonsReadingTable.TABLE_NAME);
                builder.setProjectionMap(LessonReadingMap);
                break;
            }
            // Case order has no effect, since the switch jumps straight to the matching label.
            // Most tables list their item case first only by habit.
            case MESSAGE_ATTACHMENT_ID: {
                builder.setTables(TeamieContract.MessageAttachmentTable.TABLE_NAME);
                builder.setProjectionMap(MessageAttachmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGE_ATTACHMENT: {
                builder.setTables(TeamieContract.MessageAttachmentTable.TABLE_NAME);
                builder.setProjectionMap(MessageAttachmentMap);
                break;
            }
            case LESSON_PAGE_ATTACHMENT_ID: {
                builder.setTables(TeamieContract.LessonPageAttachmentTable.TABLE_NAME);
                builder.setProjectionMap(LessonPageAttachmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_PAGE_ATTACHMENT: {
                builder.setTables(TeamieContract.LessonPageAttachmentTable.TABLE_NAME);
                builder.setProjectionMap(MessageAttachmentMap);
                break;
            }
            case LESSONS_READING_ID: {
                builder.setTables(TeamieContract.LessonsReadingTable.TABLE_NAME);
                builder.setProjectionMap(LessonReadingMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LEADERBOARD_ID: {
                builder.setTables(TeamieContract.LeaderBoardTable.TABLE_NAME);
                builder.setProjectionMap(LeaderboardMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LEADERBOARD: {
                builder.setTables(TeamieContract.LeaderBoardTable.TABLE_NAME);
                builder.setProjectionMap(LeaderboardMap);
                break;
            }

            case QUIZZES_ID: {
                builder.setTables(TeamieContract.QuizzesTable.TABLE_NAME);
                builder.setProjectionMap(QuizzesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case QUIZZES: {
                builder.setTables(TeamieContract.QuizzesTable.TABLE_NAME);
                builder.setProjectionMap(QuizzesMap);
                break;
            }

            case MESSAGETHREAD_ID: {
                builder.setTables(TeamieContract.MessageThreadTable.TABLE_NAME);
                builder.setProjectionMap(MessageThreadMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGETHREAD: {
                builder.setTables(TeamieContract.MessageThreadTable.TABLE_NAME);
                builder.setProjectionMap(MessageThreadMap);
                break;
            }

            case MESSAGES_ID: {
                builder.setTables(TeamieContract.MessagesTable.TABLE_NAME);
                builder.setProjectionMap(MessagesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGES: {
                builder.setTables(TeamieContract.MessagesTable.TABLE_NAME);
                builder.setProjectionMap(MessagesMap);
                break;
            }

            case UPLOADS_ID: {
                builder.setTables(TeamieContract.UploadsTable.TABLE_NAME);
                builder.setProjectionMap(UploadsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case UPLOADS: {
                builder.setTables(TeamieContract.UploadsTable.TABLE_NAME);
                builder.setProjectionMap(UploadsMap);
                break;
            }

            case BULLETIN_ID: {
                builder.setTables(TeamieContract.BulletinTable.TABLE_NAME);
                builder.setProjectionMap(BulletinMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case BULLETIN: {
                builder.setTables(TeamieContract.BulletinTable.TABLE_NAME);
                builder.setProjectionMap(BulletinMap);
                break;
            }

            case COMMENT_ID: {
                builder.setTables(TeamieContract.CommentTable.TABLE_NAME);
                builder.setProjectionMap(CommentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case COMMENT: {
                builder.setTables(TeamieContract.CommentTable.TABLE_NAME);
                builder.setProjectionMap(CommentMap);
                break;
            }
            case REPLY_ID: {
                builder.setTables(TeamieContract.ReplyTable.TABLE_NAME);
                builder.setProjectionMap(ReplyMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case REPLY: {
                builder.setTables(TeamieContract.ReplyTable.TABLE_NAME);
                builder.setProjectionMap(ReplyMap);
                break;
            }
            case TRANSLATION_ID: {
                builder.setTables(TeamieContract.TranslationTable.TABLE_NAME);
                builder.setProjectionMap(TranslationMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case TRANSLATION: {
                builder.setTables(TeamieContract.TranslationTable.TABLE_NAME);
                builder.setProjectionMap(TranslationMap);
                break;
            }
            case CONNECTIONS_ID: {
                builder.setTables(TeamieContract.ConnectionsTable.TABLE_NAME);
                builder.setProjectionMap(ConnectionsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CONNECTIONS: {
                builder.setTables(TeamieContract.ConnectionsTable.TABLE_NAME);
                builder.setProjectionMap(ConnectionsMap);
                break;
            }


            // Calendar and poll rows can be read here both by table and by row, although delete
            // has no case for either table.
            case CALENDAR_ID: {
                builder.setTables(TeamieContract.CalendarTable.TABLE_NAME);
                builder.setProjectionMap(CalendarMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CALENDAR: {
                builder.setTables(TeamieContract.CalendarTable.TABLE_NAME);
                builder.setProjectionMap(CalendarMap);
                break;
            }

            case POLL_ID: {
                builder.setTables(TeamieContract.PollTable.TABLE_NAME);
                builder.setProjectionMap(PollMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case POLL: {
                builder.setTables(TeamieContract.PollTable.TABLE_NAME);
                builder.setProjectionMap(PollMap);
                break;
            }

            case ATTACHMENT_DOWNLOADS_ID: {
                builder.setTables(TeamieContract.AttachmentDownloadsTable.TABLE_NAME);
                builder.setProjectionMap(AttachmentDownloadsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                builder.setTables(TeamieContract.AttachmentDownloadsTable.TABLE_NAME);
                builder.setProjectionMap(AttachmentDownloadsMap);
                break;
            }

            case DRAFT_ID: {
                builder.setTables(TeamieContract.DraftTable.TABLE_NAME);
                builder.setProjectionMap(DraftMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case DRAFT: {
                builder.setTables(TeamieContract.DraftTable.TABLE_NAME);
                builder.setProjectionMap(DraftMap);
                break;
            }

            case SCHEDULE_ID: {
                builder.setTables(TeamieContract.ScheduleTable.TABLE_NAME);
                builder.setProjectionMap(ScheduleMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCHEDULE: {
                builder.setTables(TeamieContract.ScheduleTable.TABLE_NAME);
                builder.setProjectionMap(ScheduleMap);
                break;
            }

            case LOCKER_ASSESSMENT_ID: {
                builder.setTables(TeamieContract.LockerAssessmentsTable.TABLE_NAME);
                builder.setProjectionMap(LockerAssessmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LOCKER_ASSESSMENT: {
                builder.setTables(TeamieContract.LockerAssessmentsTable.TABLE_NAME);
                builder.setProjectionMap(LockerAssessmentMap);
                break;
            }

            case LOCKER_POST_ID: {
                builder.setTables(TeamieContract.LockerPostsTable.TABLE_NAME);
                builder.setProjectionMap(LockerPostMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LOCKER_POST: {
                builder.setTables(TeamieContract.LockerPostsTable.TABLE_NAME);
                builder.setProjectionMap(LockerPostMap);
                break;
            }


            case BADGES_ID: {
                builder.setTables(TeamieContract.BadgesTable.TABLE_NAME);
                builder.setProjectionMap(BadgesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case BADGES: {
                builder.setTables(TeamieContract.BadgesTable.TABLE_NAME);
                builder.setProjectionMap(BadgesMap);
                break;
            }

            case LESSON_STATS_ID: {
                builder.setTables(TeamieContract.LessonStatsTable.TABLE_NAME);
                builder.setProjectionMap(LessonStatsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_STATS: {
                builder.setTables(TeamieContract.LessonStatsTable.TABLE_NAME);
                builder.setProjectionMap(LessonStatsMap);
                break;
            }

            case CLASSROOM_UP_NEXT_ID: {
                builder.setTables(TeamieContract.ClassroomUpNextTable.TABLE_NAME);
                builder.setProjectionMap(ClassroomUpNextMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CLASSROOM_UP_NEXT: {
                builder.setTables(TeamieContract.ClassroomUpNextTable.TABLE_NAME);
                builder.setProjectionMap(ClassroomUpNextMap);
                break;
            }
            case LESSON_STATS_USER_ID: {
                builder.setTables(TeamieContract.LessonStatsUserTable.TABLE_NAME);
                builder.setProjectionMap(LessonStatsUserMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_STATS_USER: {
                builder.setTables(TeamieContract.LessonStatsUserTable.TABLE_NAME);
                builder.setProjectionMap(LessonStatsUserMap);
                break;
            }
            case LESSON_ATTACHMENTS_ID: {
                builder.setTables(TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME);
                builder.setProjectionMap(LessonAttachmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_ATTACHMENTS: {
                builder.setTables(TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME);
                builder.setProjectionMap(LessonAttachmentsMap);
                break;
            }
            case OFFLINE_LESSON_READING_ID: {
                builder.setTables(TeamieContract.OfflineLessonsReadingTable.TABLE_NAME);
                builder.setProjectionMap(OfflineLessonReadingMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case OFFLINE_LESSON_READING: {
                builder.setTables(TeamieContract.OfflineLessonsReadingTable.TABLE_NAME);
                builder.setProjectionMap(OfflineLessonReadingMap);
                break;
            }
            case SCORM_DETAILED_VIEW_ID: {
                builder.setTables(TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME);
                builder.setProjectionMap(ScormDetailedViewMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCORM_DETAILED_VIEW: {
                builder.setTables(TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME);
                builder.setProjectionMap(ScormDetailedViewMap);
                break;
            }
            case SCORM_PAGE_STATS_ID: {
                builder.setTables(TeamieContract.ScormLessonPageStatsTable.TABLE_NAME);
                builder.setProjectionMap(ScormPageStatsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCORM_PAGE_STATS: {
                builder.setTables(TeamieContract.ScormLessonPageStatsTable.TABLE_NAME);
                builder.setProjectionMap(ScormPageStatsMap);
                break;
            }
            case CLASSROOM_PROGRESS_ID: {
                builder.setTables(TeamieContract.ClassroomProgressTable.TABLE_NAME);
                builder.setProjectionMap(ClassroomProgressMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CLASSROOM_PROGRESS: {
                builder.setTables(TeamieContract.ClassroomProgressTable.TABLE_NAME);
                builder.setProjectionMap(ClassroomProgressMap);
                break;
            }
            case ENROL_GROUP_LIST_ID: {
                builder.setTables(TeamieContract.EnrolGroupListTable.TABLE_NAME);
                builder.setProjectionMap(EnrolGroupListMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case ENROL_GROUP_LIST: {
                builder.setTables(TeamieContract.EnrolGroupListTable.TABLE_NAME);
                builder.setProjectionMap(EnrolGroupListMap);
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS_ID: {
                builder.setTables(TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(SubordinateUserEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                builder.setTables(TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(SubordinateUserEnrollmentsMap);
                break;
            }
            case USER_ENROLLMENTS_ID: {
                builder.setTables(TeamieContract.UserEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(UserEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case USER_ENROLLMENTS: {
                builder.setTables(TeamieContract.UserEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(UserEnrollmentsMap);
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS_ID: {
                builder.setTables(TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(SubordinateGroupEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                builder.setTables(TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(SubordinateGroupEnrollmentsMap);
                break;
            }
            case GROUP_ENROLLMENTS_ID: {
                builder.setTables(TeamieContract.GroupEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(GroupEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            // Each table follows the same scheme. A new table needs its pair of cases here, two
            // matcher entries, a getType case, and a case in whichever of delete and update should
            // accept it.
            case GROUP_ENROLLMENTS: {
                builder.setTables(TeamieContract.GroupEnrollmentsTable.TABLE_NAME);
                builder.setProjectionMap(GroupEnrollmentsMap);
                break;
            }
            // Codes without a case, NO_MATCH among them, break out without setting a table. Unlike
            // delete and update, nothing is thrown at this point.
            default:
                break;
        }
        // A readable database is enough for a SELECT. It is fetched after the switch, from
        // whichever helper is current.
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The builder maps projection through the projection map, puts its own WHERE terms in
        // parentheses ahead of selection, and binds selectionArgs to the ? placeholders in
        // selection.
        Cursor c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering uri here is what lets notifyChange from the write methods reach this cursor.
        // An observer on it is told when the same URI or one below it changes.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The caller owns the returned cursor and must close it when done.
        return c;
    }
    /**
     * Updates the rows of one table that match selection and returns how many changed. Only
     * whole-table codes have cases, and fewer tables than in delete. The leaderboard, profile,
     * quizzes, message-thread, uploads, connections, calendar and both attachment tables have no
     * case, so update throws IllegalArgumentException for them and for every row URI. To change
     * one row, pass the table URI with selection "_id=?" and the id as the argument.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int match = matcher.match(uri);
        final String table;
        switch (match) {
            case MESSAGES: {
                table = TeamieContract.MessagesTable.TABLE_NAME;
                break;
            }
            case BULLETIN: {
                table = TeamieContract.BulletinTable.TABLE_NAME;
                break;
            }
            case COMMENT: {
                table = TeamieContract.CommentTable.TABLE_NAME;
                break;
            }
            case REPLY: {
                table = TeamieContract.ReplyTable.TABLE_NAME;
                break;
            }
            case TRANSLATION: {
                table = TeamieContract.TranslationTable.TABLE_NAME;
                break;
            }
            // Poll rows can be updated here, although delete rejects poll URIs.
            case POLL: {
                table = TeamieContract.PollTable.TABLE_NAME;
                break;
            }
            case LESSONS_READING: {
                table = TeamieContract.LessonsReadingTable.TABLE_NAME;
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                table = TeamieContract.AttachmentDownloadsTable.TABLE_NAME;
                break;
            }
            case DRAFT: {
                table = TeamieContract.DraftTable.TABLE_NAME;
                break;
            }
            case SCHEDULE: {
                table = TeamieContract.ScheduleTable.TABLE_NAME;
                break;
            }
            case LOCKER_ASSESSMENT: {
                table = TeamieContract.LockerAssessmentsTable.TABLE_NAME;
                break;
            }
            case LOCKER_POST: {
                table = TeamieContract.LockerPostsTable.TABLE_NAME;
                break;
            }
            case BADGES: {
                table = TeamieContract.BadgesTable.TABLE_NAME;
                break;
            }
            case LESSON_STATS: {
                table = TeamieContract.LessonStatsTable.TABLE_NAME;
                break;
            }
            case CLASSROOM_UP_NEXT: {
                table = TeamieContract.ClassroomUpNextTable.TABLE_NAME;
                break;
            }
            case LESSON_STATS_USER: {
                table = TeamieContract.LessonStatsUserTable.TABLE_NAME;
                break;
            }
            case LESSON_ATTACHMENTS: {
                table = TeamieContract.LessonAttachmentsDownloadTable.TABLE_NAME;
                break;
            }
            case OFFLINE_LESSON_READING: {
                table = TeamieContract.OfflineLessonsReadingTable.TABLE_NAME;
                break;
            }
            case SCORM_DETAILED_VIEW: {
                table = TeamieContract.ScormDetailedLessonPagesTable.TABLE_NAME;
                break;
            }
            case SCORM_PAGE_STATS: {
                table = TeamieContract.ScormLessonPageStatsTable.TABLE_NAME;
                break;
            }
            case CLASSROOM_PROGRESS: {
                table = TeamieContract.ClassroomProgressTable.TABLE_NAME;
                break;
            }
            case ENROL_GROUP_LIST: {
                table = TeamieContract.EnrolGroupListTable.TABLE_NAME;
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                table = TeamieContract.SubordinateUserEnrollmentsTable.TABLE_NAME;
                break;
            }
            case USER_ENROLLMENTS: {
                table = TeamieContract.UserEnrollmentsTable.TABLE_NAME;
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                table = TeamieContract.SubordinateGroupEnrollmentsTable.TABLE_NAME;
                break;
            }
            case GROUP_ENROLLMENTS: {
                table = TeamieContract.GroupEnrollmentsTable.TABLE_NAME;
                break;
            }
            // Any other code, NO_MATCH and every _ID code included, throws before the database is
            // changed.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Returns the number of rows changed. A null selection updates every row of the table, and
        // columns missing from values keep their old contents.
        int rows = db.update(table, values, selection, selectionArgs);
        // Zero changed rows sends no notification, so observers do not re-query after an update
        // that matched nothing.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
    /**
     * Inserts every ContentValues into the table named by the first path segment, each with
     * CONFLICT_REPLACE, inside one transaction, then notifies uri once. The return is
     * values.length, the number of entries supplied, not a count read back from the database. An
     * empty array opens and commits an empty transaction, still notifies, and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        // A null array fails here with NullPointerException, before any transaction is opened.
        final int len = values.length;
        matcher.match(uri);
        // One transaction around the whole array means all rows are committed together instead of
        // one commit per row.
        db.beginTransaction();
        try {
            for (int i = 0; i < len; i++) {
                // If an insert throws, the loop stops, setTransactionSuccessful is skipped, and
                // endTransaction rolls back every row of this call; no notification is sent. With
                // a null nullColumnHack, an empty ContentValues gives an INSERT with no column,
                // which SQLite rejects, whereas insert above passes "_id" for that case.
                db.insertWithOnConflict(uri.getPathSegments().get(0), null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only after every entry in the array went through the loop without throwing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The notification runs after endTransaction has committed, and only once for the whole
        // array, on the URI passed in rather than on each row's URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return len;
    }
    /**
     * Runs a list of operations as one unit. It opens a transaction, lets
     * ContentProvider.applyBatch apply each operation by calling this provider's insert, update or
     * delete, with back references resolved from earlier results, and commits only if all of them
     * return. Those methods take their database from the same openHelper, so their writes,
     * including the transactions insert and bulkInsert open, nest inside this one. If any
     * operation throws, nothing from the batch is kept.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Stays null only when super.applyBatch throws, and in that case the return below is never
        // reached.
        ContentProviderResult[] cps = null;
        // Taken from the same helper that insert, update and delete use, which is what lets their
        // work share the transaction opened next.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Each operation's notifyChange fires as that operation runs, so observers may hear of
            // a change before the batch as a whole commits.
            cps = super.applyBatch(operations);
            // Marks the outer transaction for commit. It is reached only when every operation
            // returned, since any exception jumps past it.
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            // The exception is printed and passed on, so the batch is rolled back and the caller
            // sees the failure.
            e.printStackTrace();
            throw e;
        } finally {
            // Commits if the success mark above was set and rolls the whole batch back otherwise,
            // including after exceptions other than OperationApplicationException.
            db.endTransaction();
        }
        // One result per operation, in order: insert results carry the new row URI, and update and
        // delete results carry a row count.
        return cps;
    }
    /**
     * Only fetches the helper; no table is read or written here. Returning true reports that the
     * provider loaded, and each other method asks the helper for a database when it runs.
     */
    @Override
    public boolean onCreate() {
        // Stored in the field that deleteDatabase later replaces, so no method should keep its own
        // copy of this helper.
        openHelper = TeamieDatabase.getInstance(getContext());
        return true;
    }
}
