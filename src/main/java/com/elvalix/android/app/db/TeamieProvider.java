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
 * Content provider over the app's local SQLite database, opened through TeamieDatabase. Each table
 * is reached by a path under one authority. A bare path addresses the whole table, and the path
 * followed by "/#" addresses one row by number.
 */
public class TeamieProvider extends ContentProvider {
    // used for the UriMatcher
    private static final int LESSONS_ID = 2;
    /**
     * Codes only need to be distinct, because UriMatcher.match returns them unchanged and the
     * switches below compare against them. From here on each collection code is odd and its
     * single-row code is the next number, for example QUIZZES 7 and QUIZZES_ID 8. Gaps in the
     * numbering do no harm.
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
        // Every registration repeats the same authority string. A URI with any other authority, or
        // with a path not listed here, matches nothing, so match returns NO_MATCH (-1) and each
        // switch below takes its default branch.
        matcher.addURI("com.elvalix.android.app.db", "message_attachment", MESSAGE_ATTACHMENT);
        // "#" matches a single path segment made only of digits. "message_attachment/abc"
        // therefore matches neither this code nor the collection code, and neither does a path
        // with an extra segment.
        matcher.addURI("com.elvalix.android.app.db", "message_attachment" + "/#", MESSAGE_ATTACHMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", "lesson_page_attachment", LESSON_PAGE_ATTACHMENT);
        matcher.addURI("com.elvalix.android.app.db", "lesson_page_attachment" + "/#", LESSON_PAGE_ATTACHMENT_ID);

        matcher.addURI("com.elvalix.android.app.db", "lessons_reading", LESSONS_READING);
        matcher.addURI("com.elvalix.android.app.db", "lessons_reading" + "/#", LESSONS_READING_ID);
        // The path "leader_board" is written with an underscore, and the same string is the table
        // name used below.
        matcher.addURI("com.elvalix.android.app.db", "leader_board", LEADERBOARD);
        matcher.addURI("com.elvalix.android.app.db", "leader_board" + "/#", LEADERBOARD_ID);
        matcher.addURI("com.elvalix.android.app.db", "profile", PROFILE);
        matcher.addURI("com.elvalix.android.app.db", "profile" + "/#", PROFILE_ID);
        matcher.addURI("com.elvalix.android.app.db", "quizzes", QUIZZES);
        matcher.addURI("com.elvalix.android.app.db", "quizzes" + "/#", QUIZZES_ID);
        matcher.addURI("com.elvalix.android.app.db", "message_thread", MESSAGETHREAD);
        matcher.addURI("com.elvalix.android.app.db", "message_thread" + "/#", MESSAGETHREAD_ID);
        matcher.addURI("com.elvalix.android.app.db", "messages", MESSAGES);
        matcher.addURI("com.elvalix.android.app.db", "messages" + "/#", MESSAGES_ID);
        matcher.addURI("com.elvalix.android.app.db", "uploads", UPLOADS);
        matcher.addURI("com.elvalix.android.app.db", "uploads" + "/#", UPLOADS_ID);
        matcher.addURI("com.elvalix.android.app.db", "bulletin", BULLETIN);
        matcher.addURI("com.elvalix.android.app.db", "bulletin" + "/#", BULLETIN_ID);
        matcher.addURI("com.elvalix.android.app.db", "comment", COMMENT);
        matcher.addURI("com.elvalix.android.app.db", "comment" + "/#", COMMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", "connections", CONNECTIONS);
        // The collection path is the same string as the table name used in delete, update and
        // query.
        matcher.addURI("com.elvalix.android.app.db", "connections" + "/#", CONNECTIONS_ID);
        matcher.addURI("com.elvalix.android.app.db", "calendar", CALENDAR);
        matcher.addURI("com.elvalix.android.app.db", "calendar" + "/#", CALENDAR_ID);
        // The path is "poll_table", and that same string is the table name the other methods use.
        matcher.addURI("com.elvalix.android.app.db", "poll_table", POLL);
        matcher.addURI("com.elvalix.android.app.db", "poll_table" + "/#", POLL_ID);
        matcher.addURI("com.elvalix.android.app.db", "reply", REPLY);
        matcher.addURI("com.elvalix.android.app.db", "reply" + "/#", REPLY_ID);
        matcher.addURI("com.elvalix.android.app.db", "translation", TRANSLATION);
        matcher.addURI("com.elvalix.android.app.db", "translation" + "/#", TRANSLATION_ID);
        matcher.addURI("com.elvalix.android.app.db", "attachment_downloads", ATTACHMENT_DOWNLOADS);
        matcher.addURI("com.elvalix.android.app.db", "attachment_downloads" + "/#", ATTACHMENT_DOWNLOADS_ID);
        matcher.addURI("com.elvalix.android.app.db", "draft", DRAFT);
        matcher.addURI("com.elvalix.android.app.db", "draft" + "/#", DRAFT_ID);
        matcher.addURI("com.elvalix.android.app.db", "schedule", SCHEDULE);
        matcher.addURI("com.elvalix.android.app.db", "schedule" + "/#", SCHEDULE_ID);
        // The path "locker_assessments" is plural, and the same string is the table name used
        // below.
        matcher.addURI("com.elvalix.android.app.db", "locker_assessments", LOCKER_ASSESSMENT);
        matcher.addURI("com.elvalix.android.app.db", "locker_assessments" + "/#", LOCKER_ASSESSMENT_ID);
        matcher.addURI("com.elvalix.android.app.db", "locker_post", LOCKER_POST);
        matcher.addURI("com.elvalix.android.app.db", "locker_post" + "/#", LOCKER_POST_ID);
        matcher.addURI("com.elvalix.android.app.db", "badges", BADGES);
        matcher.addURI("com.elvalix.android.app.db", "badges" + "/#", BADGES_ID);
        matcher.addURI("com.elvalix.android.app.db", "lesson_stats", LESSON_STATS);
        matcher.addURI("com.elvalix.android.app.db", "lesson_stats" + "/#", LESSON_STATS_ID);
        matcher.addURI("com.elvalix.android.app.db", "classroom_up_next", CLASSROOM_UP_NEXT);
        matcher.addURI("com.elvalix.android.app.db", "classroom_up_next" + "/#", CLASSROOM_UP_NEXT_ID);
        matcher.addURI("com.elvalix.android.app.db", "lesson_stats_user", LESSON_STATS_USER);
        matcher.addURI("com.elvalix.android.app.db", "lesson_stats_user" + "/#", LESSON_STATS_USER_ID);
        matcher.addURI("com.elvalix.android.app.db", "lesson_attachments", LESSON_ATTACHMENTS);
        matcher.addURI("com.elvalix.android.app.db", "lesson_attachments" + "/#", LESSON_ATTACHMENTS_ID);
        // The path "offline_lessons_reading" differs from the constant name, and the same string
        // is the table name used below.
        matcher.addURI("com.elvalix.android.app.db", "offline_lessons_reading", OFFLINE_LESSON_READING);
        matcher.addURI("com.elvalix.android.app.db", "offline_lessons_reading" + "/#", OFFLINE_LESSON_READING_ID);
        matcher.addURI("com.elvalix.android.app.db", "scorm_detailed_view", SCORM_DETAILED_VIEW);
        matcher.addURI("com.elvalix.android.app.db", "scorm_detailed_view" + "/#", SCORM_DETAILED_VIEW_ID);
        matcher.addURI("com.elvalix.android.app.db", "scorm_page_stats", SCORM_PAGE_STATS);
        matcher.addURI("com.elvalix.android.app.db", "scorm_page_stats" + "/#", SCORM_PAGE_STATS_ID);
        matcher.addURI("com.elvalix.android.app.db", "classroom_progress", CLASSROOM_PROGRESS);
        matcher.addURI("com.elvalix.android.app.db", "classroom_progress" + "/#", CLASSROOM_PROGRESS_ID);
        matcher.addURI("com.elvalix.android.app.db", "enrol_group_list", ENROL_GROUP_LIST);
        matcher.addURI("com.elvalix.android.app.db", "enrol_group_list" + "/#", ENROL_GROUP_LIST_ID);
        matcher.addURI("com.elvalix.android.app.db", "subordinate_user_enrollments", SUBORDINATE_USER_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", "subordinate_user_enrollments" + "/#", SUBORDINATE_USER_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", "user_enrollments", USER_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", "user_enrollments" + "/#", USER_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", "subordinate_group_enrollments", SUBORDINATE_GROUP_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", "subordinate_group_enrollments" + "/#", SUBORDINATE_GROUP_ENROLLMENTS_ID);
        matcher.addURI("com.elvalix.android.app.db", "group_enrollments", GROUP_ENROLLMENTS);
        matcher.addURI("com.elvalix.android.app.db", "group_enrollments" + "/#", GROUP_ENROLLMENTS_ID);
    }
    //mapping fields
    private static final HashMap<String, String> LessonsMap;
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
        // Every map starts empty here. query hands these maps to
        // SQLiteQueryBuilder.setProjectionMap, so the keys a map holds are the column names the
        // builder will translate for that table.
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
     * Set in onCreate and replaced by deleteDatabase. Every operation reads this field at call
     * time, so after a wipe they all pick up the new instance.
     */
    private TeamieDatabase openHelper;
    /**
     * Order matters: the helper is closed before the file is removed so no open connection still
     * holds the old database. The helper is then fetched again, so later calls through openHelper
     * use whatever instance getInstance now returns.
     */
    private void deleteDatabase() {
        openHelper.close();
        Context context = getContext();
        TeamieDatabase.deleteDatabase(context);
        openHelper = TeamieDatabase.getInstance(context);
    }
    /**
     * Deletes only from whole tables. Single-row URIs such as messages/5 throw, so callers choose
     * rows through selection and selectionArgs alone. A null selection removes every row of the
     * table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // deleting the base uri wipes the whole database
        if (uri.equals(Contract.BASE_CONTENT_URI)) {
            deleteDatabase();
            // The returned 1 is a fixed value, not a row count, and no change notification is sent
            // on this path.
            return 1;
        }
        // The writable database is opened before the URI is checked, so an unsupported URI still
        // opens it before throwing.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final String table;
        final int match = matcher.match(uri);
        // Only the collection codes listed here may be deleted from. PROFILE, CALENDAR, POLL and
        // every code ending in _ID fall to the default branch and throw.
        switch (match) {
            case MESSAGE_ATTACHMENT: {
                table = "message_attachment";
                break;
            }
            case LESSON_PAGE_ATTACHMENT: {
                table = "lesson_page_attachment";
                break;
            }
            case LESSONS_READING: {
                table = "lessons_reading";
                break;
            }
            case LEADERBOARD: {
                table = "leader_board";
                break;
            }
            case QUIZZES: {
                table = "quizzes";
                break;
            }
            case MESSAGETHREAD: {
                table = "message_thread";
                break;
            }
            case MESSAGES: {
                table = "messages";
                break;
            }
            case UPLOADS: {
                table = "uploads";
                break;
            }
            case BULLETIN: {
                table = "bulletin";
                break;
            }
            case COMMENT: {
                table = "comment";
                break;
            }
            case CONNECTIONS: {
                table = "connections";
                break;
            }
            case REPLY: {
                table = "reply";
                break;
            }
            case TRANSLATION: {
                table = "translation";
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                table = "attachment_downloads";
                break;
            }
            case DRAFT: {
                table = "draft";
                break;
            }
            case SCHEDULE: {
                table = "schedule";
                break;
            }
            case LOCKER_ASSESSMENT: {
                table = "locker_assessments";
                break;
            }
            case LOCKER_POST: {
                table = "locker_post";
                break;
            }
            case BADGES: {
                table = "badges";
                break;
            }
            case LESSON_STATS: {
                table = "lesson_stats";
                break;
            }
            case CLASSROOM_UP_NEXT: {
                table = "classroom_up_next";
                break;
            }
            case LESSON_STATS_USER: {
                table = "lesson_stats_user";
                break;
            }
            case LESSON_ATTACHMENTS: {
                table = "lesson_attachments";
                break;
            }
            case OFFLINE_LESSON_READING: {
                table = "offline_lessons_reading";
                break;
            }
            case SCORM_DETAILED_VIEW: {
                table = "scorm_detailed_view";
                break;
            }
            case SCORM_PAGE_STATS: {
                table = "scorm_page_stats";
                break;
            }
            case CLASSROOM_PROGRESS: {
                table = "classroom_progress";
                break;
            }
            case ENROL_GROUP_LIST: {
                table = "enrol_group_list";
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                table = "subordinate_user_enrollments";
                break;
            }
            case USER_ENROLLMENTS: {
                table = "user_enrollments";
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                table = "subordinate_group_enrollments";
                break;
            }
            case GROUP_ENROLLMENTS: {
                table = "group_enrollments";
                break;
            }
            // Unregistered URIs and single-row URIs both end up here.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // The returned count is the number of rows SQLite removed. With a null selection that is
        // the whole table.
        final int rows = db.delete(table, selection, selectionArgs);
        // Notifies only when rows were removed, so an empty match does not make every open cursor
        // on this URI reload.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
    /**
     * Every code, single-row ones included, reports the directory MIME type followed by
     * "/vnd.teamie." and the path. For example, QUIZZES_ID gives
     * "vnd.android.cursor.dir/vnd.teamie.quizzes". Unknown URIs throw
     * UnsupportedOperationException here, while delete and update throw IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        final int match = matcher.match(uri);
        switch (match) {
            case LESSONS_READING:
            case LESSONS_READING_ID: {
                // The path part after "vnd.teamie." is the same string used as the table name, so
                // a new table needs the same name in all three places.
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "lessons_reading";
            }
            case MESSAGE_ATTACHMENT:
            case MESSAGE_ATTACHMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "message_attachment";
            }
            case REPLY:
            case REPLY_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "reply";
            }
            case TRANSLATION:
            case TRANSLATION_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "translation";
            }
            case LEADERBOARD_ID:
            case LEADERBOARD: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "leader_board";
            }
            case PROFILE_ID:
            case PROFILE: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "profile";
            }
            case QUIZZES_ID:
            case QUIZZES: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "quizzes";
            }
            case MESSAGETHREAD_ID:
            case MESSAGETHREAD: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "message_thread";
            }
            case MESSAGES_ID:
            case MESSAGES: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "messages";
            }
            case UPLOADS_ID:
            case UPLOADS: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "uploads";
            }
            case BULLETIN_ID:
            case BULLETIN: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "bulletin";
            }
            case COMMENT_ID:
            case COMMENT: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "comment";
            }
            case CONNECTIONS_ID:
            case CONNECTIONS: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "connections";
            }
            case CALENDAR_ID:
            case CALENDAR: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "calendar";
            }
            case POLL_ID:
            case POLL: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "poll_table";
            }
            case ATTACHMENT_DOWNLOADS:
            case ATTACHMENT_DOWNLOADS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "attachment_downloads";
            }
            case DRAFT:
            case DRAFT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "draft";
            }
            case SCHEDULE:
            case SCHEDULE_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "schedule";
            }
            case LOCKER_ASSESSMENT:
            case LOCKER_ASSESSMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "locker_assessments";
            }
            case LOCKER_POST:
            case LOCKER_POST_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "locker_post";
            }
            case BADGES:
            case BADGES_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "badges";
            }
            case LESSON_STATS:
            case LESSON_STATS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "lesson_stats";
            }
            case CLASSROOM_UP_NEXT:
            case CLASSROOM_UP_NEXT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "classroom_up_next";
            }
            case LESSON_STATS_USER:
            case LESSON_STATS_USER_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "lesson_stats_user";
            }
            case LESSON_ATTACHMENTS:
            case LESSON_ATTACHMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "lesson_attachments";
            }
            case OFFLINE_LESSON_READING:
            case OFFLINE_LESSON_READING_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "offline_lessons_reading";
            }
            case SCORM_DETAILED_VIEW:
            case SCORM_DETAILED_VIEW_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "scorm_detailed_view";
            }
            case SCORM_PAGE_STATS:
            case SCORM_PAGE_STATS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "scorm_page_stats";
            }
            case CLASSROOM_PROGRESS:
            case CLASSROOM_PROGRESS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "classroom_progress";
            }
            case ENROL_GROUP_LIST:
            case ENROL_GROUP_LIST_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "enrol_group_list";
            }
            case SUBORDINATE_USER_ENROLLMENTS:
            case SUBORDINATE_USER_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "subordinate_user_enrollments";
            }
            case USER_ENROLLMENTS:
            case USER_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "user_enrollments";
            }
            case SUBORDINATE_GROUP_ENROLLMENTS:
            case SUBORDINATE_GROUP_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "subordinate_group_enrollments";
            }
            case GROUP_ENROLLMENTS:
            case GROUP_ENROLLMENTS_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "group_enrollments";
            }
            case LESSON_PAGE_ATTACHMENT:
            case LESSON_PAGE_ATTACHMENT_ID: {
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.teamie." + "lesson_page_attachment";
            }
            default:
                // Any URI not registered in the matcher ends here, including the base content URI
                // that delete accepts.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    /**
     * Runs inside its own transaction so a failed insert leaves nothing behind. If the insert
     * throws, or the SQLException below is raised, setTransactionSuccessful is skipped and
     * endTransaction in finally rolls back.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The writable database comes from the current helper, so an insert after a wipe goes into
        // the newly created file.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        Uri resultUri = null;
        db.beginTransaction();
        try {
            // The value match returns is not used, so no URI is rejected before the insert is
            // attempted.
            matcher.match(uri);
            // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key
            // before inserting. Re-inserting a record with the same key therefore overwrites it
            // instead of failing. "_id" is the column SQLite fills with NULL only when values is
            // empty.
            long id = db.insertWithOnConflict(uri.getPathSegments().get(0), "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure, and this check also rejects a row id of
            // 0. Only a positive id commits the transaction.
            if (id > 0) {
                db.setTransactionSuccessful();
                resultUri = ContentUris.withAppendedId(uri, id);
            } else {
                throw new SQLException("Failed to insert row into " + uri);
            }
            // The notification is sent while the transaction is still open, just before
            // endTransaction commits it.
            getContext().getContentResolver().notifyChange(resultUri, null);
        } finally {
            db.endTransaction();
        }
        return resultUri;
    }
    /**
     * Builds a SELECT for the matched table through SQLiteQueryBuilder. Each table's projection
     * map translates the column names the caller asks for, and the builder checks requested
     * columns against the map's keys. No GROUP BY or HAVING is ever passed.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = matcher.match(uri);
        switch (match) {
            case LESSONS_READING: {
                // The collection case reads the whole table and applies only the caller's own
                // selection.
                builder.setTables("lessons_reading");
                // The same map is used for the collection and single-row forms of this table, so
                // both accept the same column names.
                builder.setProjectionMap(LessonReadingMap);
                break;
            }
            // For single-row codes the second path segment is the number that "#" matched. Only
            // digits can reach the appended WHERE text, and appendWhere combines it with the
            // caller's selection using AND.
            case MESSAGE_ATTACHMENT_ID: {
                builder.setTables("message_attachment");
                builder.setProjectionMap(MessageAttachmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGE_ATTACHMENT: {
                builder.setTables("message_attachment");
                builder.setProjectionMap(MessageAttachmentMap);
                break;
            }
            case LESSON_PAGE_ATTACHMENT_ID: {
                builder.setTables("lesson_page_attachment");
                builder.setProjectionMap(LessonPageAttachmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_PAGE_ATTACHMENT: {
                builder.setTables("lesson_page_attachment");
                builder.setProjectionMap(MessageAttachmentMap);
                break;
            }
            case LESSONS_READING_ID: {
                builder.setTables("lessons_reading");
                builder.setProjectionMap(LessonReadingMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LEADERBOARD_ID: {
                builder.setTables("leader_board");
                builder.setProjectionMap(LeaderboardMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LEADERBOARD: {
                builder.setTables("leader_board");
                builder.setProjectionMap(LeaderboardMap);
                break;
            }

            case QUIZZES_ID: {
                builder.setTables("quizzes");
                builder.setProjectionMap(QuizzesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case QUIZZES: {
                builder.setTables("quizzes");
                builder.setProjectionMap(QuizzesMap);
                break;
            }

            case MESSAGETHREAD_ID: {
                builder.setTables("message_thread");
                builder.setProjectionMap(MessageThreadMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGETHREAD: {
                builder.setTables("message_thread");
                builder.setProjectionMap(MessageThreadMap);
                break;
            }

            case MESSAGES_ID: {
                builder.setTables("messages");
                builder.setProjectionMap(MessagesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case MESSAGES: {
                builder.setTables("messages");
                builder.setProjectionMap(MessagesMap);
                break;
            }

            case UPLOADS_ID: {
                builder.setTables("uploads");
                builder.setProjectionMap(UploadsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case UPLOADS: {
                builder.setTables("uploads");
                builder.setProjectionMap(UploadsMap);
                break;
            }

            case BULLETIN_ID: {
                builder.setTables("bulletin");
                builder.setProjectionMap(BulletinMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case BULLETIN: {
                builder.setTables("bulletin");
                builder.setProjectionMap(BulletinMap);
                break;
            }

            case COMMENT_ID: {
                builder.setTables("comment");
                builder.setProjectionMap(CommentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case COMMENT: {
                builder.setTables("comment");
                builder.setProjectionMap(CommentMap);
                break;
            }
            case REPLY_ID: {
                builder.setTables("reply");
                builder.setProjectionMap(ReplyMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case REPLY: {
                builder.setTables("reply");
                builder.setProjectionMap(ReplyMap);
                break;
            }
            case TRANSLATION_ID: {
                builder.setTables("translation");
                builder.setProjectionMap(TranslationMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case TRANSLATION: {
                builder.setTables("translation");
                builder.setProjectionMap(TranslationMap);
                break;
            }
            case CONNECTIONS_ID: {
                builder.setTables("connections");
                builder.setProjectionMap(ConnectionsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CONNECTIONS: {
                builder.setTables("connections");
                builder.setProjectionMap(ConnectionsMap);
                break;
            }


            case CALENDAR_ID: {
                builder.setTables("calendar");
                builder.setProjectionMap(CalendarMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CALENDAR: {
                builder.setTables("calendar");
                builder.setProjectionMap(CalendarMap);
                break;
            }

            case POLL_ID: {
                builder.setTables("poll_table");
                builder.setProjectionMap(PollMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case POLL: {
                builder.setTables("poll_table");
                builder.setProjectionMap(PollMap);
                break;
            }

            case ATTACHMENT_DOWNLOADS_ID: {
                builder.setTables("attachment_downloads");
                builder.setProjectionMap(AttachmentDownloadsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                builder.setTables("attachment_downloads");
                builder.setProjectionMap(AttachmentDownloadsMap);
                break;
            }

            case DRAFT_ID: {
                builder.setTables("draft");
                builder.setProjectionMap(DraftMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case DRAFT: {
                builder.setTables("draft");
                builder.setProjectionMap(DraftMap);
                break;
            }

            case SCHEDULE_ID: {
                builder.setTables("schedule");
                builder.setProjectionMap(ScheduleMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCHEDULE: {
                builder.setTables("schedule");
                builder.setProjectionMap(ScheduleMap);
                break;
            }

            case LOCKER_ASSESSMENT_ID: {
                builder.setTables("locker_assessments");
                builder.setProjectionMap(LockerAssessmentMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LOCKER_ASSESSMENT: {
                builder.setTables("locker_assessments");
                builder.setProjectionMap(LockerAssessmentMap);
                break;
            }

            case LOCKER_POST_ID: {
                builder.setTables("locker_post");
                builder.setProjectionMap(LockerPostMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LOCKER_POST: {
                builder.setTables("locker_post");
                builder.setProjectionMap(LockerPostMap);
                break;
            }


            case BADGES_ID: {
                builder.setTables("badges");
                builder.setProjectionMap(BadgesMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case BADGES: {
                builder.setTables("badges");
                builder.setProjectionMap(BadgesMap);
                break;
            }

            case LESSON_STATS_ID: {
                builder.setTables("lesson_stats");
                builder.setProjectionMap(LessonStatsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_STATS: {
                builder.setTables("lesson_stats");
                builder.setProjectionMap(LessonStatsMap);
                break;
            }

            case CLASSROOM_UP_NEXT_ID: {
                builder.setTables("classroom_up_next");
                builder.setProjectionMap(ClassroomUpNextMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CLASSROOM_UP_NEXT: {
                builder.setTables("classroom_up_next");
                builder.setProjectionMap(ClassroomUpNextMap);
                break;
            }
            case LESSON_STATS_USER_ID: {
                builder.setTables("lesson_stats_user");
                builder.setProjectionMap(LessonStatsUserMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_STATS_USER: {
                builder.setTables("lesson_stats_user");
                builder.setProjectionMap(LessonStatsUserMap);
                break;
            }
            case LESSON_ATTACHMENTS_ID: {
                builder.setTables("lesson_attachments");
                builder.setProjectionMap(LessonAttachmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case LESSON_ATTACHMENTS: {
                builder.setTables("lesson_attachments");
                builder.setProjectionMap(LessonAttachmentsMap);
                break;
            }
            case OFFLINE_LESSON_READING_ID: {
                builder.setTables("offline_lessons_reading");
                builder.setProjectionMap(OfflineLessonReadingMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case OFFLINE_LESSON_READING: {
                builder.setTables("offline_lessons_reading");
                builder.setProjectionMap(OfflineLessonReadingMap);
                break;
            }
            case SCORM_DETAILED_VIEW_ID: {
                builder.setTables("scorm_detailed_view");
                builder.setProjectionMap(ScormDetailedViewMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCORM_DETAILED_VIEW: {
                builder.setTables("scorm_detailed_view");
                builder.setProjectionMap(ScormDetailedViewMap);
                break;
            }
            case SCORM_PAGE_STATS_ID: {
                builder.setTables("scorm_page_stats");
                builder.setProjectionMap(ScormPageStatsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SCORM_PAGE_STATS: {
                builder.setTables("scorm_page_stats");
                builder.setProjectionMap(ScormPageStatsMap);
                break;
            }
            case CLASSROOM_PROGRESS_ID: {
                builder.setTables("classroom_progress");
                builder.setProjectionMap(ClassroomProgressMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case CLASSROOM_PROGRESS: {
                builder.setTables("classroom_progress");
                builder.setProjectionMap(ClassroomProgressMap);
                break;
            }
            case ENROL_GROUP_LIST_ID: {
                builder.setTables("enrol_group_list");
                builder.setProjectionMap(EnrolGroupListMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case ENROL_GROUP_LIST: {
                builder.setTables("enrol_group_list");
                builder.setProjectionMap(EnrolGroupListMap);
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS_ID: {
                builder.setTables("subordinate_user_enrollments");
                builder.setProjectionMap(SubordinateUserEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                builder.setTables("subordinate_user_enrollments");
                builder.setProjectionMap(SubordinateUserEnrollmentsMap);
                break;
            }
            case USER_ENROLLMENTS_ID: {
                builder.setTables("user_enrollments");
                builder.setProjectionMap(UserEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case USER_ENROLLMENTS: {
                builder.setTables("user_enrollments");
                builder.setProjectionMap(UserEnrollmentsMap);
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS_ID: {
                builder.setTables("subordinate_group_enrollments");
                builder.setProjectionMap(SubordinateGroupEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                builder.setTables("subordinate_group_enrollments");
                builder.setProjectionMap(SubordinateGroupEnrollmentsMap);
                break;
            }
            case GROUP_ENROLLMENTS_ID: {
                builder.setTables("group_enrollments");
                builder.setProjectionMap(GroupEnrollmentsMap);
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            }
            case GROUP_ENROLLMENTS: {
                builder.setTables("group_enrollments");
                builder.setProjectionMap(GroupEnrollmentsMap);
                break;
            }
            // Unmatched URIs leave the builder without a table and go straight on to the query
            // below.
            default:
                break;
        }
        // The database is obtained only after the builder is fully configured. On Android the
        // readable database is normally the same connection as the writable one.
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor c = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the exact URI it was queried with. notifyChange calls on that URI
        // from insert, update, delete and bulkInsert therefore mark it for reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
    /**
     * Updates only whole tables, chosen by collection code. Single-row URIs and the tables not
     * listed, for example quizzes, leader_board, message_thread, uploads, connections, calendar
     * and profile, throw IllegalArgumentException. A null selection updates every row of the
     * table.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As in delete, the database is opened before the match, and an unsupported URI throws
        // only after that.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int match = matcher.match(uri);
        final String table;
        switch (match) {
            case MESSAGES: {
                table = "messages";
                break;
            }
            case BULLETIN: {
                table = "bulletin";
                break;
            }
            case COMMENT: {
                table = "comment";
                break;
            }
            case REPLY: {
                table = "reply";
                break;
            }
            case TRANSLATION: {
                table = "translation";
                break;
            }
            case POLL: {
                table = "poll_table";
                break;
            }
            case LESSONS_READING: {
                table = "lessons_reading";
                break;
            }
            case ATTACHMENT_DOWNLOADS: {
                table = "attachment_downloads";
                break;
            }
            case DRAFT: {
                table = "draft";
                break;
            }
            case SCHEDULE: {
                table = "schedule";
                break;
            }
            case LOCKER_ASSESSMENT: {
                table = "locker_assessments";
                break;
            }
            case LOCKER_POST: {
                table = "locker_post";
                break;
            }
            case BADGES: {
                table = "badges";
                break;
            }
            case LESSON_STATS: {
                table = "lesson_stats";
                break;
            }
            case CLASSROOM_UP_NEXT: {
                table = "classroom_up_next";
                break;
            }
            case LESSON_STATS_USER: {
                table = "lesson_stats_user";
                break;
            }
            case LESSON_ATTACHMENTS: {
                table = "lesson_attachments";
                break;
            }
            case OFFLINE_LESSON_READING: {
                table = "offline_lessons_reading";
                break;
            }
            case SCORM_DETAILED_VIEW: {
                table = "scorm_detailed_view";
                break;
            }
            case SCORM_PAGE_STATS: {
                table = "scorm_page_stats";
                break;
            }
            case CLASSROOM_PROGRESS: {
                table = "classroom_progress";
                break;
            }
            case ENROL_GROUP_LIST: {
                table = "enrol_group_list";
                break;
            }
            case SUBORDINATE_USER_ENROLLMENTS: {
                table = "subordinate_user_enrollments";
                break;
            }
            case USER_ENROLLMENTS: {
                table = "user_enrollments";
                break;
            }
            case SUBORDINATE_GROUP_ENROLLMENTS: {
                table = "subordinate_group_enrollments";
                break;
            }
            case GROUP_ENROLLMENTS: {
                table = "group_enrollments";
                break;
            }
            // Single-row URIs and tables not listed above end up here.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // SQLiteDatabase.update throws IllegalArgumentException when values is null or empty, so
        // at least one column must be supplied. The return value is the number of rows changed.
        int rows = db.update(table, values, selection, selectionArgs);
        // Observers are told only when something actually changed. A cursor from query on the same
        // URI is registered on it, so it gets reloaded.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
    /**
     * Inserts every row inside one transaction, which is far faster than one transaction per row,
     * using the same replace-on-conflict rule as insert. An empty array commits nothing, still
     * notifies, and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The writable database is shared with the other operations through openHelper, so a wipe
        // through delete must not run while this loop is in progress.
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int len = values.length;
        // The value match returns is not used, so every URI passed here reaches the insert loop
        // without being rejected.
        matcher.match(uri);
        db.beginTransaction();
        try {
            // insertWithOnConflict reports a failed row by returning -1 rather than throwing. The loop
            // carries on, and the count returned below is always values.length, whatever the
            // individual results were.
            for (int i = 0; i < len; i++) {
                // Rows are handed to SQLite in array order. When two rows clash on a key, the later
                // one replaces the earlier one.
                db.insertWithOnConflict(uri.getPathSegments().get(0), null, values[i], SQLiteDatabase.CONFLICT_REPLACE);
            }
            // The transaction is marked successful without checking the results of the individual
            // inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified only after endTransaction, so any reload they trigger sees the
        // committed rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return len;
    }
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] cps = null;
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The default applyBatch dispatches each operation back into this provider, so those
            // calls run on the same database and join this transaction.
            cps = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            // The exception is only printed. The method then returns the null set above because
            // super.applyBatch never produced results.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return cps;
    }
    /**
     * Only the helper is fetched at provider start. Each operation obtains the database itself
     * when it runs, through getWritableDatabase or getReadableDatabase. Returning true tells the
     * platform the provider loaded.
     */
    @Override
    public boolean onCreate() {
        openHelper = TeamieDatabase.getInstance(getContext());
        return true;
    }
}
