/*
 * Creates, opens, checks and empties the app's SQLite database through Room, and hands out one
 * cached implementation object per DAO interface. createOpenHelper wires an anonymous
 * RoomOpenHelper delegate that creates, drops and validates 38 tables and forwards lifecycle
 * events to builder callbacks. The same table list, in the same order, appears in the create,
 * drop, validate, tracker and clear steps, so a table added to only some of them ends up not
 * created, not checked, not observed or not wiped. DAO instances are built lazily under the lock
 * on this object and then reused for the life of the database object.
 */
package com.elvalix.android.app.architecture;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao;
import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao_Impl;
import com.elvalix.android.app.architecture.dao.AudioTranscodingDao;
import com.elvalix.android.app.architecture.dao.AudioTranscodingDao_Impl;
import com.elvalix.android.app.architecture.dao.CalendarEntityDao;
import com.elvalix.android.app.architecture.dao.CalendarEntityDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao;
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomDao;
import com.elvalix.android.app.architecture.dao.ClassroomDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao;
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomUpNextDao;
import com.elvalix.android.app.architecture.dao.ClassroomUpNextDao_Impl;
import com.elvalix.android.app.architecture.dao.CommentsDao;
import com.elvalix.android.app.architecture.dao.CommentsDao_Impl;
import com.elvalix.android.app.architecture.dao.DraftScheduledLockerDao;
import com.elvalix.android.app.architecture.dao.DraftScheduledLockerDao_Impl;
import com.elvalix.android.app.architecture.dao.EnrolGroupListDao;
import com.elvalix.android.app.architecture.dao.EnrolGroupListDao_Impl;
import com.elvalix.android.app.architecture.dao.GroupEnrollmentDao;
import com.elvalix.android.app.architecture.dao.GroupEnrollmentDao_Impl;
import com.elvalix.android.app.architecture.dao.LeaderBoardDao;
import com.elvalix.android.app.architecture.dao.LeaderBoardDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonAttachmentDownloadDao;
import com.elvalix.android.app.architecture.dao.LessonAttachmentDownloadDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonDao;
import com.elvalix.android.app.architecture.dao.LessonDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonPageAttachmentDao;
import com.elvalix.android.app.architecture.dao.LessonPageAttachmentDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonPageDao;
import com.elvalix.android.app.architecture.dao.LessonPageDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonReadingDao;
import com.elvalix.android.app.architecture.dao.LessonReadingDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonStatsDao;
import com.elvalix.android.app.architecture.dao.LessonStatsDao_Impl;
import com.elvalix.android.app.architecture.dao.LessonStatsUserDao;
import com.elvalix.android.app.architecture.dao.LessonStatsUserDao_Impl;
import com.elvalix.android.app.architecture.dao.MaterialDao;
import com.elvalix.android.app.architecture.dao.MaterialDao_Impl;
import com.elvalix.android.app.architecture.dao.MessageAttachmentDao;
import com.elvalix.android.app.architecture.dao.MessageAttachmentDao_Impl;
import com.elvalix.android.app.architecture.dao.NewsFeedAttachmentDao;
import com.elvalix.android.app.architecture.dao.NewsFeedAttachmentDao_Impl;
import com.elvalix.android.app.architecture.dao.NewsFeedDao;
import com.elvalix.android.app.architecture.dao.NewsFeedDao_Impl;
import com.elvalix.android.app.architecture.dao.OfflineLessonDao;
import com.elvalix.android.app.architecture.dao.OfflineLessonDao_Impl;
import com.elvalix.android.app.architecture.dao.OfflineLessonPagesDao;
import com.elvalix.android.app.architecture.dao.OfflineLessonPagesDao_Impl;
import com.elvalix.android.app.architecture.dao.OfflineLessonReadingDao;
import com.elvalix.android.app.architecture.dao.OfflineLessonReadingDao_Impl;
import com.elvalix.android.app.architecture.dao.QuizStatsDao;
import com.elvalix.android.app.architecture.dao.QuizStatsDao_Impl;
import com.elvalix.android.app.architecture.dao.ReplyDao;
import com.elvalix.android.app.architecture.dao.ReplyDao_Impl;
import com.elvalix.android.app.architecture.dao.ScormDetailedLessonPagesDao;
import com.elvalix.android.app.architecture.dao.ScormDetailedLessonPagesDao_Impl;
import com.elvalix.android.app.architecture.dao.ScormLessonPageStatsDao;
import com.elvalix.android.app.architecture.dao.ScormLessonPageStatsDao_Impl;
import com.elvalix.android.app.architecture.dao.SectionsDao;
import com.elvalix.android.app.architecture.dao.SectionsDao_Impl;
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao;
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao_Impl;
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao;
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao_Impl;
import com.elvalix.android.app.architecture.dao.SurveyStatsDao;
import com.elvalix.android.app.architecture.dao.SurveyStatsDao_Impl;
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao;
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao_Impl;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the abstract DAO accessors and the RoomDatabase hooks declared by AppDataBase. Its
 * own mutable state is the 35 DAO cache fields below. It also relies on fields inherited from
 * RoomDatabase, mDatabase and mCallbacks, which the open-helper delegate writes and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cache for newsFeedDao(). Every DAO field here follows the same contract: it is null until its
  // getter first runs, it is set once under the lock on this, and nothing ever resets it. volatile
  // makes that write visible to the unlocked null check that other threads do first, so a thread
  // never sees a reference to a partly built object.
  private volatile NewsFeedDao _newsFeedDao;

  // Cache for attachmentDownloadsDao(). The fields are declared in a different order from the
  // getters and from the converter map, so their order carries no meaning.
  private volatile AttachmentDownloadsDao _attachmentDownloadsDao;

  private volatile AudioTranscodingDao _audioTranscodingDao;

  private volatile DraftScheduledLockerDao _draftScheduledLockerDao;

  // Cache for materialDao(). The getter is the only place that assigns this field, which is true
  // of every DAO field in the class.
  private volatile MaterialDao _materialDao;

  private volatile SectionsDao _sectionsDao;

  private volatile LessonDao _lessonDao;

  private volatile QuizStatsDao _quizStatsDao;

  private volatile OfflineLessonPagesDao _offlineLessonPagesDao;

  private volatile ClassroomDao _classroomDao;

  private volatile CalendarEntityDao _calendarEntityDao;

  private volatile ClassroomCompletionDao _classroomCompletionDao;

  private volatile MessageAttachmentDao _messageAttachmentDao;

  private volatile NewsFeedAttachmentDao _newsFeedAttachmentDao;

  private volatile LessonPageAttachmentDao _lessonPageAttachmentDao;

  private volatile OfflineLessonDao _offlineLessonDao;

  // Read and written by commentDao(), whose name lacks the trailing "s" of the field and type.
  // Search by the type CommentsDao rather than by the method name when tracing uses.
  private volatile CommentsDao _commentsDao;

  private volatile ReplyDao _replyDao;

  private volatile LessonPageDao _lessonPageDao;

  private volatile LessonReadingDao _lessonReadingDao;

  private volatile OfflineLessonReadingDao _offlineLessonReadingDao;

  private volatile LessonStatsDao _lessonStatsDao;

  private volatile LeaderBoardDao _leaderBoardDao;

  private volatile ClassroomUpNextDao _classroomUpNextDao;

  private volatile LessonStatsUserDao _lessonStatsUserDao;

  private volatile LessonAttachmentDownloadDao _lessonAttachmentDownloadDao;

  private volatile ScormDetailedLessonPagesDao _scormDetailedLessonPagesDao;

  private volatile ScormLessonPageStatsDao _scormLessonPageStatsDao;

  private volatile ClassroomProgressDao _classroomProgressDao;

  private volatile EnrolGroupListDao _enrolGroupListDao;

  private volatile SubordinateUserEnrollmentDao _subordinateUserEnrollmentDao;

  // Backs userEnrollmentDao(), which is singular while the field and interface are plural.
  private volatile UserEnrollmentsDao _userEnrollmentsDao;

  // Backs subordinateGroupEnrollmentsDao(), which is plural while the field and interface are
  // singular.
  private volatile SubordinateGroupEnrollmentDao _subordinateGroupEnrollmentDao;

  private volatile GroupEnrollmentDao _groupEnrollmentDao;

  // Cache for surveyStatsDao(). It is the last field declared, but its getter sits in the middle
  // of the getter list, between offlineLessonPagesDao and messageAttachmentDao.
  private volatile SurveyStatsDao _surveyStatsDao;

  // RoomDatabase calls this while initialising from the builder's configuration. It builds the
  // RoomOpenHelper callback, wraps it in a SupportSQLiteOpenHelper configuration and asks the
  // configured factory for a helper. The returned helper does not open the file yet. Creation,
  // migration and validation all happen later, when a readable or writable database is first
  // requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 34 is the schema version handed to the delegate. A file with a lower stored version goes
    // through the migrations in the configuration, or is dropped and rebuilt if destructive
    // fallback was allowed. A new file goes through createAllTables. The anonymous delegate is an
    // inner class, so mCallbacks and mDatabase inside it refer to this database object's inherited
    // fields.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(34) {
      // RoomOpenHelper runs this for a new file and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS makes each statement a no-op when the table is already present.
      // It therefore never throws on a rerun, but it also never changes an existing table whose
      // columns differ; that mismatch is caught by onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by a TEXT id that cannot be null. uid, nid, cid and the counters are NOT NULL, so
        // an insert that binds null to any of them fails with a constraint error; tag is the only
        // INTEGER column left nullable. Identifiers such as `like` and `action` are SQL keywords,
        // and the backticks used on every identifier let them serve as column names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_feed` (`id` TEXT NOT NULL, `thought` TEXT, `classroom` TEXT, `realName` TEXT, `userPic` TEXT, `timeStamp` TEXT, `type` TEXT, `like` TEXT, `follows` TEXT, `uid` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `comments` INTEGER NOT NULL, `reports` INTEGER NOT NULL, `created` INTEGER NOT NULL, `attachments` TEXT, `totalVotes` INTEGER NOT NULL, `isAnnouncement` INTEGER NOT NULL, `action` TEXT, `isLiked` INTEGER NOT NULL, `isCommentVisible` INTEGER NOT NULL, `isNewPost` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `isCommentRestricted` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isMarkedAsDone` INTEGER NOT NULL, `showPostToParent` INTEGER NOT NULL, `seenBy` TEXT, `recentCommmentTimeStamp` INTEGER NOT NULL, `sortOrderComment` INTEGER NOT NULL, `context` TEXT, `doneStats` TEXT, `doneCount` INTEGER NOT NULL, `latestBadgeType` TEXT, `latestBadgeTitle` TEXT, `entityId` INTEGER NOT NULL, `announcementNotification` INTEGER NOT NULL, `announcementEmailNotification` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, `latestBadgeLevel` TEXT, `isPostSeenByUser` INTEGER NOT NULL, `tag` INTEGER, `teamsData` TEXT, `teams` TEXT, `teamMembers` TEXT, `deadline` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Has the same four-column shape as message_attachment and lesson_page_attachment, except
        // that downloadId may be null here. The validation block for this table reports
        // NewsfeedAttachmentEntity, so that class must match these columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_container` (`id` TEXT NOT NULL, `downloadId` TEXT, `fileUri` TEXT, `fileMimeType` TEXT, PRIMARY KEY(`id`))");
        // Progress, start time and end time are stored as TEXT, so sorting or comparing them in
        // SQL compares strings: if digits are stored, '9' sorts after '10'. transcodingCompleted
        // is the only NOT NULL column besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_transcoding` (`id` TEXT NOT NULL, `downloadId` TEXT, `fileTranscodingStatusType` TEXT, `fileTranscodingStatustypeProgress` TEXT, `endTime` TEXT, `startTime` TEXT, `playableFile` TEXT, `transcodingCompleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column except the INTEGER key accepts null, so a draft row can be stored with only
        // id set. The validation map marks all of these columns notNull=false to match.
        // poll_options uses an underscore name, unlike the camelCase columns around it, and
        // queries must spell it exactly that way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_post` (`id` INTEGER NOT NULL, `thought` TEXT, `classroom` TEXT, `realName` TEXT, `userPic` TEXT, `type` TEXT, `nid` INTEGER, `created` INTEGER, `attachment` TEXT, `context` TEXT, `isAnnouncement` INTEGER, `updated` INTEGER, `isAnonymous` INTEGER, `deadline` INTEGER, `allDay` INTEGER, `announcementMail` INTEGER, `announcementNotification` INTEGER, `isCommentRestricted` INTEGER, `postText` TEXT, `action` TEXT, `commentRestrictedMethod` INTEGER, `isPollMultiplechoice` INTEGER, `poll_options` TEXT, PRIMARY KEY(`id`))");
        // Close to draft_post but not identical. It adds publishTime, and it names two flags
        // isAllDay and announementNotification where draft_post has allDay and
        // announcementNotification. SQL that copies rows between the two tables must map these
        // names explicitly; a shared column list would fail on them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_post` (`id` INTEGER NOT NULL, `thought` TEXT, `classroom` TEXT, `realName` TEXT, `userPic` TEXT, `type` TEXT, `nid` INTEGER, `created` INTEGER, `attachment` TEXT, `context` TEXT, `isAnnouncement` INTEGER, `updated` INTEGER, `publishTime` INTEGER, `isAnonymous` INTEGER, `deadline` INTEGER, `isAllDay` INTEGER, `announcementMail` INTEGER, `announementNotification` INTEGER, `isCommentRestricted` INTEGER, `postText` TEXT, `action` TEXT, `commentRestrictedMethod` INTEGER, `isPollMultiplechoice` INTEGER, `poll_options` TEXT, PRIMARY KEY(`id`))");
        // Every column except id accepts null. Compared with news_feed, it uses plural likes and
        // actions and a singular attachment column, and it adds an isAllDay flag next to deadline.
        // The two post tables therefore cannot share one SELECT column list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locker_post` (`id` INTEGER NOT NULL, `uid` INTEGER, `nid` INTEGER, `cid` INTEGER, `comments` INTEGER, `reports` INTEGER, `created` INTEGER, `attachment` TEXT, `totalVotes` INTEGER, `thought` TEXT, `classroom` TEXT, `realName` TEXT, `userPic` TEXT, `timeStamp` TEXT, `type` TEXT, `likes` TEXT, `follows` TEXT, `isAnnouncement` INTEGER, `actions` TEXT, `isLiked` INTEGER, `isCommentVisible` INTEGER, `isNewPost` INTEGER, `updated` INTEGER, `isCommentRestricted` INTEGER, `isPinned` INTEGER, `seenBy` TEXT, `context` TEXT, `doneStats` TEXT, `deadline` INTEGER, `isAllDay` INTEGER, PRIMARY KEY(`id`))");
        // Mostly NOT NULL. Among the INTEGER columns, only deadlineTill, created and updated take
        // null. Time limits appear both as TEXT (lateSubmission) and as NOT NULL millisecond
        // integers, so the entity must always supply a number for lateSubmissionInMillis,
        // fromTimeInMillis and toTimeInMillis, even when no limit applies.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locker_assessment` (`id` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `title` TEXT, `type` TEXT, `classroomName` TEXT, `classrooms` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deadlineTill` INTEGER, `deadlineTimeZone` TEXT, `numQuestions` INTEGER NOT NULL, `maxAttempts` TEXT, `duration` TEXT, `maxScores` TEXT, `totalPeople` INTEGER NOT NULL, `quizTakers` INTEGER NOT NULL, `webUrl` TEXT, `qid` INTEGER NOT NULL, `created` INTEGER, `updated` INTEGER, `editAccess` INTEGER NOT NULL, `weightage` INTEGER NOT NULL, `lateSubmission` TEXT, `lateSubmissionInMillis` INTEGER NOT NULL, `fromTimeInMillis` INTEGER NOT NULL, `toTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Integer key id, plus a separate NOT NULL gid; nothing in the schema ties the two
        // together. Flags and counters are NOT NULL, while names, images, rules and roles are
        // nullable TEXT. credits, weight and completionMinScore are TEXT, so any numeric
        // comparison on them in SQL compares strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom` (`id` INTEGER NOT NULL, `classroomName` TEXT, `unread` INTEGER NOT NULL, `classroomPermission` TEXT, `classroomImage` TEXT, `type` INTEGER NOT NULL, `initials` TEXT, `starred` INTEGER NOT NULL, `weight` TEXT, `cover` TEXT, `actions` TEXT, `gid` INTEGER NOT NULL, `lessonProgression` INTEGER NOT NULL, `columnStatus` INTEGER NOT NULL, `credits` TEXT, `enrolType` INTEGER NOT NULL, `learningProgressionEnabled` INTEGER NOT NULL, `completionRules` TEXT, `completionMinScore` TEXT, `defaultTab` TEXT, `classroomProgressEnabled` INTEGER NOT NULL, `groupLevelRole` TEXT, `programNid` INTEGER NOT NULL, `programTitle` TEXT, `studentProjectEnabled` INTEGER NOT NULL, `staffName` TEXT, `staffId` INTEGER NOT NULL, `staffImage` TEXT, `gradebookLatestScore` INTEGER NOT NULL, `gradebookProgressPercent` INTEGER NOT NULL, `gradebookMaxScore` INTEGER NOT NULL, `objectives` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // previousSectionId and orderBy are NOT NULL integers. Sections of one classroom share
        // classId, and nothing here keeps orderBy unique within a classId. sectionCollapsed is
        // TEXT, while loading and completed are INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `previousSectionId` INTEGER NOT NULL, `title` TEXT, `label` TEXT, `description` TEXT, `sectionCollapsed` TEXT, `loading` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `readLesson` INTEGER NOT NULL, `totalLesson` INTEGER NOT NULL, `completedAssessments` INTEGER NOT NULL, `totalMaterials` INTEGER NOT NULL, `totalAssessment` INTEGER NOT NULL, `orderBy` INTEGER NOT NULL, `availableLessons` INTEGER NOT NULL, `availableAssessments` INTEGER NOT NULL, `completedLessons` INTEGER NOT NULL, `sectionLearningProgressionEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The widest table. Most INTEGER columns are NOT NULL; viewDraftSubmission, peerReviewFrom
        // and peerReviewTo are the INTEGER exceptions that accept null. The column visiblity must
        // be referenced with that exact spelling in queries and in the validation map, because
        // TableInfo matches names literally.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `material` (`id` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `fromDuration` TEXT, `toDuration` TEXT, `type` INTEGER NOT NULL, `coverImage` TEXT, `createdTime` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `fromTime` INTEGER NOT NULL, `toTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `surveyQuestionCount` INTEGER NOT NULL, `surveyResponseId` INTEGER NOT NULL, `userName` TEXT, `userRealName` TEXT, `status` INTEGER NOT NULL, `visiblity` TEXT, `taggedPost` INTEGER NOT NULL, `pages` INTEGER NOT NULL, `attempts` TEXT, `score` TEXT, `read` INTEGER NOT NULL, `href` TEXT, `orderBy` INTEGER NOT NULL, `hasEditAccess` INTEGER NOT NULL, `hasAttempted` INTEGER NOT NULL, `lateSubmission` TEXT, `lateSubmissionMillis` INTEGER NOT NULL, `maxAttempts` TEXT, `maxScore` TEXT, `authorId` INTEGER NOT NULL, `authorName` TEXT, `authorImage` TEXT, `sharedClassrooms` TEXT, `pageIds` TEXT, `qids` TEXT, `summary` TEXT, `assessments` TEXT, `lessonProgression` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, `grade` TEXT, `weightage` INTEGER NOT NULL, `scorm` INTEGER NOT NULL, `learningProgressionAccess` INTEGER NOT NULL, `rubric` TEXT, `team` TEXT, `userImage` TEXT, `sharedClassroomsAssessment` TEXT, `gradeScheme` TEXT, `gradeComponent` INTEGER NOT NULL, `assessmentType` TEXT, `numQuestion` INTEGER NOT NULL, `scormPages` TEXT, `scorePublished` TEXT, `sid` TEXT, `quizDuration` TEXT, `unavailableMaterial` INTEGER NOT NULL, `lastMaterial` INTEGER NOT NULL, `quizAttached` INTEGER NOT NULL, `linkedLesson` TEXT, `completedMaterial` INTEGER NOT NULL, `inLessonBank` INTEGER NOT NULL, `surveyIsResponded` INTEGER NOT NULL, `surveyDraftStatus` INTEGER NOT NULL, `surveyTakeAccess` INTEGER NOT NULL, `surveyTotalPeople` INTEGER NOT NULL, `surveyResponders` INTEGER NOT NULL, `surveyDraftCount` INTEGER NOT NULL, `surveyResponsesAccess` INTEGER NOT NULL, `surveyHasResponses` INTEGER NOT NULL, `selfGradeAnytime` INTEGER NOT NULL, `recordId` TEXT, `viewDraftSubmission` INTEGER, `postTid` TEXT, `peerReviewEnabled` INTEGER NOT NULL, `peerReviewFrom` INTEGER, `peerReviewTo` INTEGER, `peerReviewAccess` INTEGER NOT NULL, `peerReviewAnonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each row has its own id, separate from lessonId and lessonPageId. Neither of those has a
        // unique constraint, so many rows may share one lessonId or one lessonPageId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lessonPageId` INTEGER NOT NULL, `lessonPageTitle` TEXT, `lessonPageHref` TEXT, `lessonPageQid` INTEGER NOT NULL, `assessmentType` INTEGER NOT NULL, `lessonPageStatus` INTEGER NOT NULL, `lessonPageAccess` INTEGER NOT NULL, `lessonPageRead` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `orderBy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // lessonPages and action are the only BLOB columns in the schema, so whatever the entity
        // keeps in them must be turned into bytes on write and back on read. nid is TEXT here,
        // although nid is INTEGER in news_feed, locker_assessment and leader_board.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_table` (`id` INTEGER NOT NULL, `nid` TEXT, `title` TEXT, `coverImage` TEXT, `authorProfilePic` TEXT, `numLessonPages` INTEGER NOT NULL, `lessonPages` BLOB, `publishStatus` INTEGER NOT NULL, `publishDate` INTEGER NOT NULL, `toDate` INTEGER NOT NULL, `action` BLOB, `classroomName` TEXT, `subject` TEXT, `campus` TEXT, `level` TEXT, `tag` TEXT, `authorName` TEXT, `webUrl` TEXT, PRIMARY KEY(`id`))");
        // classId, the time bounds, status, pages, read, offline and updatedTime are NOT NULL
        // integers. sharedClassroom, pageIds, summary and assessments are nullable TEXT.
        // classTitle lets a row carry its classroom's title without a join to classroom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_lesson` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `type` INTEGER NOT NULL, `coverImage` TEXT, `fromTime` INTEGER NOT NULL, `toTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `pages` INTEGER NOT NULL, `read` INTEGER NOT NULL, `hasEditAccess` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `authorName` TEXT, `authorImage` TEXT, `sharedClassroom` TEXT, `pageIds` TEXT, `summary` TEXT, `assessments` TEXT, `offline` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `classroomLearningProgressEnabled` INTEGER NOT NULL, `classTitle` TEXT, PRIMARY KEY(`id`))");
        // All counts and flags are NOT NULL. Only takeQuizUrl, viewAttemptUrl and attempts are
        // nullable TEXT. No index exists on any column other than the key, so filters on other
        // fields scan the whole table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_stats` (`id` INTEGER NOT NULL, `totalPeople` INTEGER NOT NULL, `quizTaker` INTEGER NOT NULL, `yetToGrade` INTEGER NOT NULL, `graded` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `takeQuizUrl` TEXT, `viewAttemptUrl` TEXT, `takeAccess` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `attempts` TEXT, `hasAttempted` INTEGER NOT NULL, `currentRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column except lessonPageTitle is NOT NULL, including lessonPageSync and the
        // assessment time bounds. Pages without an assessment therefore still need stored values
        // in those columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_lesson_pages` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lessonPageId` INTEGER NOT NULL, `lessonPageTitle` TEXT, `lessonPageQid` INTEGER NOT NULL, `lessonPageStatus` INTEGER NOT NULL, `lessonPageRead` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `orderBy` INTEGER NOT NULL, `assessmentType` INTEGER NOT NULL, `assessmentFromTime` INTEGER NOT NULL, `assessmentToTime` INTEGER NOT NULL, `assessmentStatus` INTEGER NOT NULL, `lessonPageSync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same shape as attachment_container, but downloadId is NOT NULL here, so a message
        // attachment row cannot be inserted before a download id exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_attachment` (`id` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `fileUri` TEXT, `fileMimeType` TEXT, PRIMARY KEY(`id`))");
        // Has exactly the same definition as message_attachment. The two tables are still
        // validated against different entity classes, so changing one table's columns means
        // editing its own CREATE statement and its own map only.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_page_attachment` (`id` TEXT NOT NULL, `downloadId` TEXT NOT NULL, `fileUri` TEXT, `fileMimeType` TEXT, PRIMARY KEY(`id`))");
        // created and updated are TEXT here, while news_feed stores the same-named columns as
        // INTEGER, so comparing times across these tables in SQL needs a conversion. tid, the
        // counters and the flags are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` INTEGER NOT NULL, `tid` INTEGER NOT NULL, `userPic` TEXT, `realName` TEXT, `created` TEXT, `updated` TEXT, `comment` TEXT, `attachment` TEXT, `actions` TEXT, `likes` INTEGER NOT NULL, `votes` TEXT, `replies` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `votedUp` INTEGER NOT NULL, `votedDown` INTEGER NOT NULL, `markedRight` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Links to a comment through a NOT NULL cid. uid is TEXT in this table, although it is
        // INTEGER in news_feed, leader_board and scorm_detailed_lesson_pages.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `replies` (`id` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `userPic` TEXT, `uid` TEXT, `realName` TEXT, `created` TEXT, `updated` TEXT, `reply` TEXT, `attachment` TEXT, `actions` TEXT, `likes` INTEGER NOT NULL, `votes` TEXT, `liked` INTEGER NOT NULL, `votedUp` INTEGER NOT NULL, `votedDown` INTEGER NOT NULL, `markedRight` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Seven columns keyed by id. status is the only NOT NULL column besides the key.
        // offline_lesson_reading starts with the same seven columns and adds assessment fields
        // after them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_reading` (`id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `actions` TEXT, `attachment` TEXT, `status` INTEGER NOT NULL, `columnGridsterOption` TEXT, PRIMARY KEY(`id`))");
        // One row per id, holding NOT NULL integers read, inProgress, notStarted and currentRead
        // together with the classId they belong to.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_stats` (`id` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `read` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `notStarted` INTEGER NOT NULL, `currentRead` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Repeats lesson_reading's seven columns, then adds assessment fields. qid, maxAttempt,
        // attempts, score and maxScore are TEXT, while scorm, fromTime, toTime, attempted,
        // weightage and draft are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_lesson_reading` (`id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `actions` TEXT, `attachment` TEXT, `status` INTEGER NOT NULL, `columnGridsterOption` TEXT, `qid` TEXT, `assessmentTitle` TEXT, `editAccess` INTEGER NOT NULL, `maxAttempt` TEXT, `attempts` TEXT, `assessmentStatus` INTEGER NOT NULL, `scorm` INTEGER NOT NULL, `fromTime` INTEGER NOT NULL, `toTime` INTEGER NOT NULL, `lateSubmission` TEXT, `attempted` INTEGER NOT NULL, `weightage` INTEGER NOT NULL, `score` TEXT, `maxScore` TEXT, `draft` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // realName is declared COLLATE NOCASE, so equality and ORDER BY on it ignore ASCII case:
        // 'abc' = 'ABC' is true, and the two sort together. NOCASE folds only ASCII letters, so
        // accented capitals still compare as different characters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `leader_board` (`id` INTEGER NOT NULL, `realName` TEXT COLLATE NOCASE, `uid` INTEGER NOT NULL, `userPic` TEXT, `nid` INTEGER NOT NULL, `points` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `topPoints` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by nid rather than id, so inserting a second row with an existing nid hits the
        // primary key. pages, pagesRead, current and discussionId are all TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_up_next` (`nid` INTEGER NOT NULL, `type` TEXT, `entityId` INTEGER NOT NULL, `name` TEXT, `pages` TEXT, `pagesRead` TEXT, `current` TEXT, `discussionId` TEXT, PRIMARY KEY(`nid`))");
        // The only table whose key is a nullable INTEGER PRIMARY KEY. In SQLite such a column is
        // an alias for the rowid, so inserting a row with a null id makes SQLite assign the next
        // rowid instead of storing null. size and dmId are nullable INTEGERs too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_downloads` (`id` INTEGER, `url` TEXT, `localPath` TEXT, `size` INTEGER, `dmId` INTEGER, `fid` TEXT, PRIMARY KEY(`id`))");
        // realName uses COLLATE NOCASE, as in leader_board. classId is TEXT here, while sections,
        // material, lesson and the other tables that carry classId declare it INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_stats_user` (`id` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `realName` TEXT COLLATE NOCASE, `path` TEXT, `completed` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `notStarted` INTEGER NOT NULL, `classId` TEXT, PRIMARY KEY(`id`))");
        // Ties each download to a NOT NULL lessonId and lessonPageId. type, url, previewUrl and
        // localPath are nullable, so a row can exist before a local path is known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_attachment_downloads` (`id` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lessonPageId` INTEGER NOT NULL, `type` TEXT, `url` TEXT, `previewUrl` TEXT, `localPath` TEXT, PRIMARY KEY(`id`))");
        // Rows carry a NOT NULL uid and lessonId, with NOT NULL attempts, score, timeSpent,
        // orderBy, firstCompleted and firstAccessed. scoComplete, scoSuccess and status stay TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scorm_detailed_lesson_pages` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `title` TEXT, `attempts` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scoComplete` TEXT, `scoSuccess` TEXT, `timeSpent` INTEGER NOT NULL, `status` TEXT, `orderBy` INTEGER NOT NULL, `firstCompleted` INTEGER NOT NULL, `firstAccessed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // numRead, numInProgress and numNotStarted are NOT NULL counts per id within a lessonId,
        // and orderBy is also NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scorm_lesson_pages_stats` (`id` INTEGER NOT NULL, `title` TEXT, `lessonId` INTEGER NOT NULL, `numRead` INTEGER NOT NULL, `numInProgress` INTEGER NOT NULL, `numNotStarted` INTEGER NOT NULL, `orderBy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The smallest table: an id and a NOT NULL status. Its validation map therefore holds
        // exactly two columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_progress` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // startDate and endDate are NOT NULL INTEGERs. members, additionalDataFields and
        // groupCredit are nullable TEXT, and enrolRequestSent is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `enrol_group_list` (`id` INTEGER NOT NULL, `groupEnrolType` INTEGER NOT NULL, `groupNid` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `groupTitle` TEXT, `groupDesc` TEXT, `groupHref` TEXT, `groupImage` TEXT, `members` TEXT, `groupEnrolStatus` INTEGER NOT NULL, `additionalDataFields` TEXT, `enrolRequestSent` INTEGER NOT NULL, `groupCredit` TEXT, PRIMARY KEY(`id`))");
        // Keyed by uid rather than id. realName is COLLATE NOCASE, so name lookups and sorting
        // ignore ASCII case.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subordinate_user_enrollments` (`uid` INTEGER NOT NULL, `realName` TEXT COLLATE NOCASE, `userImage` TEXT, `pendingEnrollment` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Rows carry both userId and groupNid under their own id key, and neither is unique, so
        // one user can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_enrollments` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `groupNid` INTEGER NOT NULL, `groupEnrolType` INTEGER NOT NULL, `groupEnrolStatus` INTEGER NOT NULL, `groupTitle` TEXT, `groupEnrolDate` INTEGER NOT NULL, `groupIcon` TEXT, PRIMARY KEY(`id`))");
        // The table name is spelled subordinate_group_enrollements, and every DROP, DELETE,
        // tracker entry and TableInfo lookup in this class uses that same spelling. title is
        // COLLATE NOCASE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subordinate_group_enrollements` (`id` INTEGER NOT NULL, `nid` INTEGER NOT NULL, `title` TEXT COLLATE NOCASE, `groupIcon` TEXT, `groupEnrolType` INTEGER NOT NULL, `pendingEnrolment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Pairs groupNid with userUid under a separate id. userEnrolDate and groupEnrolStatus are
        // NOT NULL, and userRealName and userImage are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_enrollments` (`id` INTEGER NOT NULL, `groupNid` INTEGER NOT NULL, `userUid` INTEGER NOT NULL, `userRealName` TEXT, `userEnrolDate` INTEGER NOT NULL, `userImage` TEXT, `groupEnrolStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Ten columns, all NOT NULL INTEGERs, including srid. material carries several columns
        // with the same names, such as surveyTotalPeople and surveyResponders; nothing in the
        // schema links the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `survey_stats` (`id` INTEGER NOT NULL, `surveyTotalPeople` INTEGER NOT NULL, `surveyResponders` INTEGER NOT NULL, `surveyDraft` INTEGER NOT NULL, `surveyResponseAccess` INTEGER NOT NULL, `surveyHasResponses` INTEGER NOT NULL, `surveyDraftStatus` INTEGER NOT NULL, `surveyTakeAccess` INTEGER NOT NULL, `isResponded` INTEGER NOT NULL, `srid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Uses an uppercase name and a TEXT key, ciid. `group` is an SQL keyword, so every query
        // that touches it needs the quoting used here. headerEventDate is the one nullable
        // INTEGER. Validation reports this table against CalendarItem in the models package rather
        // than the entity package.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CALENDAR_ITEM_TABLE` (`ciid` TEXT NOT NULL, `url` TEXT, `attendanceModel` TEXT, `title` TEXT, `type` TEXT, `dates` TEXT, `todo` TEXT, `calendar` TEXT, `group` TEXT, `entity` TEXT, `description` TEXT, `headerPosition` INTEGER NOT NULL, `showTodo` INTEGER NOT NULL, `laterHeaderAdded` INTEGER NOT NULL, `headerNotificationCount` INTEGER NOT NULL, `headerEventDate` INTEGER, `headerEventCount` INTEGER NOT NULL, `uid` TEXT, `qid` TEXT, `isHeader` INTEGER NOT NULL, `subHeaderFirstRow` INTEGER NOT NULL, PRIMARY KEY(`ciid`))");
        // Keyed by classroomId, with a single NOT NULL integer value per classroom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CLASSROOM_COMPLETION_ENTITY_TABLE` (`classroomId` INTEGER NOT NULL, `showClassroomCompletionValue` INTEGER NOT NULL, PRIMARY KEY(`classroomId`))");
        // Room's own bookkeeping table, created after the 38 app tables. It is left out of
        // dropAllTables, clearAllTables and the invalidation tracker, so it survives wipes and
        // raises no change notifications.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so rerunning creation
        // overwrites the row rather than adding one. The string written here must equal the first
        // identity string passed to RoomOpenHelper below. If it differs, the next open finds a
        // value it does not accept and refuses the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3667ace8300e3eb8b18323b19479dc31')");
      }

      // Runs when RoomOpenHelper falls back to a destructive migration. It drops all 38 app
      // tables, after which createAllTables rebuilds them empty. IF EXISTS lets it run against a
      // file that lacks some of the tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `news_feed`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_container`");
        _db.execSQL("DROP TABLE IF EXISTS `audio_transcoding`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_post`");
        _db.execSQL("DROP TABLE IF EXISTS `scheduled_post`");
        _db.execSQL("DROP TABLE IF EXISTS `locker_post`");
        _db.execSQL("DROP TABLE IF EXISTS `locker_assessment`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom`");
        _db.execSQL("DROP TABLE IF EXISTS `sections`");
        _db.execSQL("DROP TABLE IF EXISTS `material`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_table`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_lesson_pages`");
        _db.execSQL("DROP TABLE IF EXISTS `message_attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_page_attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `replies`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_reading`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_lesson_reading`");
        _db.execSQL("DROP TABLE IF EXISTS `leader_board`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_up_next`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_stats_user`");
        _db.execSQL("DROP TABLE IF EXISTS `lesson_attachment_downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `scorm_detailed_lesson_pages`");
        _db.execSQL("DROP TABLE IF EXISTS `scorm_lesson_pages_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `classroom_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `enrol_group_list`");
        _db.execSQL("DROP TABLE IF EXISTS `subordinate_user_enrollments`");
        _db.execSQL("DROP TABLE IF EXISTS `user_enrollments`");
        _db.execSQL("DROP TABLE IF EXISTS `subordinate_group_enrollements`");
        _db.execSQL("DROP TABLE IF EXISTS `group_enrollments`");
        _db.execSQL("DROP TABLE IF EXISTS `survey_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `CALENDAR_ITEM_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `CLASSROOM_COMPLETION_ENTITY_TABLE`");
        // Builder-registered callbacks are told about the destructive migration only after every
        // DROP has run. mCallbacks is null when the builder registered none, hence the guard.
        if (mCallbacks != null) {
          // Loops by index over a size read once before the loop, so a callback added to the list
          // during this pass is not called.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a new file and forwards to each registered callback's
      // onCreate. Nothing is forwarded when mCallbacks is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, after any creation or migration. The order of its three
      // steps matters: store the connection, prepare tracking, then let callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in RoomDatabase's mDatabase first, so later Room calls such
        // as isOpen see this connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before callbacks run, so changes an
        // onOpen callback makes are already tracked.
        internalInitInvalidationTracker(_db);
        // User callbacks run last and receive a database that is fully set up.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes Room's full-text sync triggers
      // so that migration SQL does not fire them. No FTS table is declared here (the shadow-table
      // map in createInvalidationTracker is empty), so the call only matters if such triggers
      // exist in the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each of the 38 tables in turn, builds the layout the entities expect and compares it
      // with what TableInfo.read finds in the file. The first mismatch returns an invalid result
      // naming the table, the entity class and both layouts, and later tables are not checked.
      // Example: if material lacked peerReviewAnonymous, the result would name material, and
      // lesson would never be inspected.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns are keyed by name, and every map's initial capacity equals the number
        // of puts that follow it (46 here). Each put must repeat a column of the CREATE statement
        // with the same name, type, NOT NULL flag and key position.
        final HashMap<String, TableInfo.Column> _columnsNewsFeed = new HashMap<String, TableInfo.Column>(46);
        // Column arguments are name, declared type, notNull, primary-key position, default value
        // and origin. Position 1 marks the single-column key and 0 a non-key column. A null
        // default means none is expected, so a default found in the file is not held against it.
        // CREATED_FROM_ENTITY marks this side as the expected layout.
        _columnsNewsFeed.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull=false mirrors the nullable thought column in the CREATE statement. Changing
        // either side alone makes validation fail.
        _columnsNewsFeed.put("thought", new TableInfo.Column("thought", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("classroom", new TableInfo.Column("classroom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("like", new TableInfo.Column("like", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("follows", new TableInfo.Column("follows", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is notNull=true because the CREATE statement declares it NOT NULL, as it does for
        // every INTEGER column of news_feed except tag.
        _columnsNewsFeed.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("comments", new TableInfo.Column("comments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("reports", new TableInfo.Column("reports", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("totalVotes", new TableInfo.Column("totalVotes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isAnnouncement", new TableInfo.Column("isAnnouncement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isCommentVisible", new TableInfo.Column("isCommentVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isNewPost", new TableInfo.Column("isNewPost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isCommentRestricted", new TableInfo.Column("isCommentRestricted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isMarkedAsDone", new TableInfo.Column("isMarkedAsDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("showPostToParent", new TableInfo.Column("showPostToParent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("seenBy", new TableInfo.Column("seenBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Matched literally, triple m included. Renaming it here without renaming it in the CREATE
        // statement and the entity fails the check.
        _columnsNewsFeed.put("recentCommmentTimeStamp", new TableInfo.Column("recentCommmentTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("sortOrderComment", new TableInfo.Column("sortOrderComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("doneStats", new TableInfo.Column("doneStats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("doneCount", new TableInfo.Column("doneCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("latestBadgeType", new TableInfo.Column("latestBadgeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("latestBadgeTitle", new TableInfo.Column("latestBadgeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("announcementNotification", new TableInfo.Column("announcementNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("announcementEmailNotification", new TableInfo.Column("announcementEmailNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("latestBadgeLevel", new TableInfo.Column("latestBadgeLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("isPostSeenByUser", new TableInfo.Column("isPostSeenByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tag is the one INTEGER column of news_feed expected with notNull=false.
        _columnsNewsFeed.put("tag", new TableInfo.Column("tag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("teamsData", new TableInfo.Column("teamsData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("teams", new TableInfo.Column("teams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("teamMembers", new TableInfo.Column("teamMembers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsFeed.put("deadline", new TableInfo.Column("deadline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected on news_feed. Every table in this method uses empty
        // foreign-key and index sets, so none of the tables declares either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsFeed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsFeed = new HashSet<TableInfo.Index>(0);
        // TableInfo bundles the table name, columns, foreign keys and indices, and equals compares
        // them as a whole against what was read from the file.
        final TableInfo _infoNewsFeed = new TableInfo("news_feed", _columnsNewsFeed, _foreignKeysNewsFeed, _indicesNewsFeed);
        final TableInfo _existingNewsFeed = TableInfo.read(_db, "news_feed");
        if (! _infoNewsFeed.equals(_existingNewsFeed)) {
          // The message puts the entity class name in parentheses and then prints both layouts.
          // RoomOpenHelper uses it when it rejects the open, so this text is what a developer sees
          // in the failure.
          return new RoomOpenHelper.ValidationResult(false, "news_feed(com.elvalix.android.app.architecture.entity.NewsfeedEntity).\n"
                  + " Expected:\n" + _infoNewsFeed + "\n"
                  + " Found:\n" + _existingNewsFeed);
        }
        // Four expected columns, reported against NewsfeedAttachmentEntity on failure. downloadId
        // is expected nullable here, unlike the two look-alike attachment tables checked later.
        final HashMap<String, TableInfo.Column> _columnsAttachmentContainer = new HashMap<String, TableInfo.Column>(4);
        _columnsAttachmentContainer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull=false for downloadId; the message_attachment and lesson_page_attachment maps use
        // true for the same column name, so the three maps cannot be copied over each other.
        _columnsAttachmentContainer.put("downloadId", new TableInfo.Column("downloadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentContainer.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentContainer.put("fileMimeType", new TableInfo.Column("fileMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentContainer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachmentContainer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentContainer = new TableInfo("attachment_container", _columnsAttachmentContainer, _foreignKeysAttachmentContainer, _indicesAttachmentContainer);
        final TableInfo _existingAttachmentContainer = TableInfo.read(_db, "attachment_container");
        if (! _infoAttachmentContainer.equals(_existingAttachmentContainer)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_container(com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity).\n"
                  + " Expected:\n" + _infoAttachmentContainer + "\n"
                  + " Found:\n" + _existingAttachmentContainer);
        }
        // Eight columns, checked against AudioTranscodingStatusEntity. The key is TEXT, so a
        // change that gave the table an integer key would fail here on the declared type.
        final HashMap<String, TableInfo.Column> _columnsAudioTranscoding = new HashMap<String, TableInfo.Column>(8);
        _columnsAudioTranscoding.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("downloadId", new TableInfo.Column("downloadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("fileTranscodingStatusType", new TableInfo.Column("fileTranscodingStatusType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("fileTranscodingStatustypeProgress", new TableInfo.Column("fileTranscodingStatustypeProgress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("playableFile", new TableInfo.Column("playableFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTranscoding.put("transcodingCompleted", new TableInfo.Column("transcodingCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioTranscoding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioTranscoding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioTranscoding = new TableInfo("audio_transcoding", _columnsAudioTranscoding, _foreignKeysAudioTranscoding, _indicesAudioTranscoding);
        final TableInfo _existingAudioTranscoding = TableInfo.read(_db, "audio_transcoding");
        if (! _infoAudioTranscoding.equals(_existingAudioTranscoding)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_transcoding(com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity).\n"
                  + " Expected:\n" + _infoAudioTranscoding + "\n"
                  + " Found:\n" + _existingAudioTranscoding);
        }
        // Twenty-three columns for DraftPostEntity. Apart from id, all are expected with
        // notNull=false. Making any column NOT NULL means changing both the CREATE statement and
        // this map, or the check fails.
        final HashMap<String, TableInfo.Column> _columnsDraftPost = new HashMap<String, TableInfo.Column>(23);
        _columnsDraftPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("thought", new TableInfo.Column("thought", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("classroom", new TableInfo.Column("classroom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("nid", new TableInfo.Column("nid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("isAnnouncement", new TableInfo.Column("isAnnouncement", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("deadline", new TableInfo.Column("deadline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("allDay", new TableInfo.Column("allDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("announcementMail", new TableInfo.Column("announcementMail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("announcementNotification", new TableInfo.Column("announcementNotification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("isCommentRestricted", new TableInfo.Column("isCommentRestricted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("postText", new TableInfo.Column("postText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("commentRestrictedMethod", new TableInfo.Column("commentRestrictedMethod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("isPollMultiplechoice", new TableInfo.Column("isPollMultiplechoice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftPost.put("poll_options", new TableInfo.Column("poll_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftPost = new TableInfo("draft_post", _columnsDraftPost, _foreignKeysDraftPost, _indicesDraftPost);
        final TableInfo _existingDraftPost = TableInfo.read(_db, "draft_post");
        if (! _infoDraftPost.equals(_existingDraftPost)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_post(com.elvalix.android.app.architecture.entity.DraftPostEntity).\n"
                  + " Expected:\n" + _infoDraftPost + "\n"
                  + " Found:\n" + _existingDraftPost);
        }
        // Twenty-four columns for ScheduledPostEntity. The names must match scheduled_post's own
        // spelling, so isAllDay and announementNotification cannot be copied from the draft_post
        // map, which uses different names.
        final HashMap<String, TableInfo.Column> _columnsScheduledPost = new HashMap<String, TableInfo.Column>(24);
        _columnsScheduledPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("thought", new TableInfo.Column("thought", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("classroom", new TableInfo.Column("classroom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("nid", new TableInfo.Column("nid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("isAnnouncement", new TableInfo.Column("isAnnouncement", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("deadline", new TableInfo.Column("deadline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("announcementMail", new TableInfo.Column("announcementMail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected under this exact name; the draft_post map's announcementNotification would not
        // match this table.
        _columnsScheduledPost.put("announementNotification", new TableInfo.Column("announementNotification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("isCommentRestricted", new TableInfo.Column("isCommentRestricted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("postText", new TableInfo.Column("postText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("commentRestrictedMethod", new TableInfo.Column("commentRestrictedMethod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("isPollMultiplechoice", new TableInfo.Column("isPollMultiplechoice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledPost.put("poll_options", new TableInfo.Column("poll_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduledPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduledPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduledPost = new TableInfo("scheduled_post", _columnsScheduledPost, _foreignKeysScheduledPost, _indicesScheduledPost);
        final TableInfo _existingScheduledPost = TableInfo.read(_db, "scheduled_post");
        if (! _infoScheduledPost.equals(_existingScheduledPost)) {
          return new RoomOpenHelper.ValidationResult(false, "scheduled_post(com.elvalix.android.app.architecture.entity.ScheduledPostEntity).\n"
                  + " Expected:\n" + _infoScheduledPost + "\n"
                  + " Found:\n" + _existingScheduledPost);
        }
        // Thirty columns for LockerPostEntity, all nullable except id. Adding a column to the
        // entity without a matching CREATE statement and map entry fails here, because the column
        // sets must be equal.
        final HashMap<String, TableInfo.Column> _columnsLockerPost = new HashMap<String, TableInfo.Column>(30);
        _columnsLockerPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("nid", new TableInfo.Column("nid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("cid", new TableInfo.Column("cid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("comments", new TableInfo.Column("comments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("reports", new TableInfo.Column("reports", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("totalVotes", new TableInfo.Column("totalVotes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("thought", new TableInfo.Column("thought", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("classroom", new TableInfo.Column("classroom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("likes", new TableInfo.Column("likes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("follows", new TableInfo.Column("follows", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isAnnouncement", new TableInfo.Column("isAnnouncement", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isCommentVisible", new TableInfo.Column("isCommentVisible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isNewPost", new TableInfo.Column("isNewPost", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isCommentRestricted", new TableInfo.Column("isCommentRestricted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("seenBy", new TableInfo.Column("seenBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("doneStats", new TableInfo.Column("doneStats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("deadline", new TableInfo.Column("deadline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerPost.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockerPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockerPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLockerPost = new TableInfo("locker_post", _columnsLockerPost, _foreignKeysLockerPost, _indicesLockerPost);
        final TableInfo _existingLockerPost = TableInfo.read(_db, "locker_post");
        if (! _infoLockerPost.equals(_existingLockerPost)) {
          return new RoomOpenHelper.ValidationResult(false, "locker_post(com.elvalix.android.app.architecture.entity.LockerPostEntity).\n"
                  + " Expected:\n" + _infoLockerPost + "\n"
                  + " Found:\n" + _existingLockerPost);
        }
        // Twenty-five columns for LockerAssessmentEntity. The three nullable INTEGER columns,
        // deadlineTill, created and updated, must stay notNull=false on both sides.
        final HashMap<String, TableInfo.Column> _columnsLockerAssessment = new HashMap<String, TableInfo.Column>(25);
        _columnsLockerAssessment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("classroomName", new TableInfo.Column("classroomName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("classrooms", new TableInfo.Column("classrooms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("deadlineTill", new TableInfo.Column("deadlineTill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("deadlineTimeZone", new TableInfo.Column("deadlineTimeZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("numQuestions", new TableInfo.Column("numQuestions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("maxAttempts", new TableInfo.Column("maxAttempts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("maxScores", new TableInfo.Column("maxScores", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("totalPeople", new TableInfo.Column("totalPeople", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("quizTakers", new TableInfo.Column("quizTakers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("qid", new TableInfo.Column("qid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("editAccess", new TableInfo.Column("editAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("weightage", new TableInfo.Column("weightage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("lateSubmission", new TableInfo.Column("lateSubmission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("lateSubmissionInMillis", new TableInfo.Column("lateSubmissionInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("fromTimeInMillis", new TableInfo.Column("fromTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockerAssessment.put("toTimeInMillis", new TableInfo.Column("toTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockerAssessment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockerAssessment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLockerAssessment = new TableInfo("locker_assessment", _columnsLockerAssessment, _foreignKeysLockerAssessment, _indicesLockerAssessment);
        final TableInfo _existingLockerAssessment = TableInfo.read(_db, "locker_assessment");
        if (! _infoLockerAssessment.equals(_existingLockerAssessment)) {
          return new RoomOpenHelper.ValidationResult(false, "locker_assessment(com.elvalix.android.app.architecture.entity.LockerAssessmentEntity).\n"
                  + " Expected:\n" + _infoLockerAssessment + "\n"
                  + " Found:\n" + _existingLockerAssessment);
        }
        // Thirty-two columns for ClassroomEntity. The gradebook and staff columns at the end are
        // checked like any others, so removing one from the table but not from this map fails.
        final HashMap<String, TableInfo.Column> _columnsClassroom = new HashMap<String, TableInfo.Column>(32);
        _columnsClassroom.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("classroomName", new TableInfo.Column("classroomName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("classroomPermission", new TableInfo.Column("classroomPermission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("classroomImage", new TableInfo.Column("classroomImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("initials", new TableInfo.Column("initials", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("gid", new TableInfo.Column("gid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("lessonProgression", new TableInfo.Column("lessonProgression", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("columnStatus", new TableInfo.Column("columnStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("credits", new TableInfo.Column("credits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("enrolType", new TableInfo.Column("enrolType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("learningProgressionEnabled", new TableInfo.Column("learningProgressionEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("completionRules", new TableInfo.Column("completionRules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("completionMinScore", new TableInfo.Column("completionMinScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("defaultTab", new TableInfo.Column("defaultTab", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("classroomProgressEnabled", new TableInfo.Column("classroomProgressEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("groupLevelRole", new TableInfo.Column("groupLevelRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("programNid", new TableInfo.Column("programNid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("programTitle", new TableInfo.Column("programTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("studentProjectEnabled", new TableInfo.Column("studentProjectEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("staffName", new TableInfo.Column("staffName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("staffId", new TableInfo.Column("staffId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("staffImage", new TableInfo.Column("staffImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("gradebookLatestScore", new TableInfo.Column("gradebookLatestScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("gradebookProgressPercent", new TableInfo.Column("gradebookProgressPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("gradebookMaxScore", new TableInfo.Column("gradebookMaxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroom.put("objectives", new TableInfo.Column("objectives", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassroom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassroom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassroom = new TableInfo("classroom", _columnsClassroom, _foreignKeysClassroom, _indicesClassroom);
        final TableInfo _existingClassroom = TableInfo.read(_db, "classroom");
        if (! _infoClassroom.equals(_existingClassroom)) {
          return new RoomOpenHelper.ValidationResult(false, "classroom(com.elvalix.android.app.architecture.entity.ClassroomEntity).\n"
                  + " Expected:\n" + _infoClassroom + "\n"
                  + " Found:\n" + _existingClassroom);
        }
        // Nineteen columns for SectionEntity. All INTEGER columns are notNull=true, matching the
        // NOT NULL declarations in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSections = new HashMap<String, TableInfo.Column>(19);
        _columnsSections.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("previousSectionId", new TableInfo.Column("previousSectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("sectionCollapsed", new TableInfo.Column("sectionCollapsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("loading", new TableInfo.Column("loading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("readLesson", new TableInfo.Column("readLesson", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("totalLesson", new TableInfo.Column("totalLesson", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("completedAssessments", new TableInfo.Column("completedAssessments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("totalMaterials", new TableInfo.Column("totalMaterials", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("totalAssessment", new TableInfo.Column("totalAssessment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("availableLessons", new TableInfo.Column("availableLessons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("availableAssessments", new TableInfo.Column("availableAssessments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("completedLessons", new TableInfo.Column("completedLessons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSections.put("sectionLearningProgressionEnabled", new TableInfo.Column("sectionLearningProgressionEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSections = new TableInfo("sections", _columnsSections, _foreignKeysSections, _indicesSections);
        final TableInfo _existingSections = TableInfo.read(_db, "sections");
        if (! _infoSections.equals(_existingSections)) {
          return new RoomOpenHelper.ValidationResult(false, "sections(com.elvalix.android.app.architecture.entity.SectionEntity).\n"
                  + " Expected:\n" + _infoSections + "\n"
                  + " Found:\n" + _existingSections);
        }
        // The largest map, with 82 columns for MaterialEntity. TableInfo compares the whole column
        // set, not a subset, so a column removed from the CREATE statement but left here, or the
        // reverse, fails validation.
        final HashMap<String, TableInfo.Column> _columnsMaterial = new HashMap<String, TableInfo.Column>(82);
        _columnsMaterial.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("fromDuration", new TableInfo.Column("fromDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("toDuration", new TableInfo.Column("toDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("fromTime", new TableInfo.Column("fromTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("toTime", new TableInfo.Column("toTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyQuestionCount", new TableInfo.Column("surveyQuestionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyResponseId", new TableInfo.Column("surveyResponseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("userRealName", new TableInfo.Column("userRealName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("visiblity", new TableInfo.Column("visiblity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("taggedPost", new TableInfo.Column("taggedPost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("pages", new TableInfo.Column("pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("attempts", new TableInfo.Column("attempts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("hasEditAccess", new TableInfo.Column("hasEditAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("hasAttempted", new TableInfo.Column("hasAttempted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("lateSubmission", new TableInfo.Column("lateSubmission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("lateSubmissionMillis", new TableInfo.Column("lateSubmissionMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("maxAttempts", new TableInfo.Column("maxAttempts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("maxScore", new TableInfo.Column("maxScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("authorImage", new TableInfo.Column("authorImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("sharedClassrooms", new TableInfo.Column("sharedClassrooms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("pageIds", new TableInfo.Column("pageIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("qids", new TableInfo.Column("qids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("assessments", new TableInfo.Column("assessments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("lessonProgression", new TableInfo.Column("lessonProgression", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("requestTime", new TableInfo.Column("requestTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("grade", new TableInfo.Column("grade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("weightage", new TableInfo.Column("weightage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("scorm", new TableInfo.Column("scorm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("learningProgressionAccess", new TableInfo.Column("learningProgressionAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("rubric", new TableInfo.Column("rubric", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("team", new TableInfo.Column("team", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("userImage", new TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("sharedClassroomsAssessment", new TableInfo.Column("sharedClassroomsAssessment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("gradeScheme", new TableInfo.Column("gradeScheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("gradeComponent", new TableInfo.Column("gradeComponent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("assessmentType", new TableInfo.Column("assessmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("numQuestion", new TableInfo.Column("numQuestion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("scormPages", new TableInfo.Column("scormPages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("scorePublished", new TableInfo.Column("scorePublished", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("quizDuration", new TableInfo.Column("quizDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("unavailableMaterial", new TableInfo.Column("unavailableMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("lastMaterial", new TableInfo.Column("lastMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("quizAttached", new TableInfo.Column("quizAttached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("linkedLesson", new TableInfo.Column("linkedLesson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("completedMaterial", new TableInfo.Column("completedMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("inLessonBank", new TableInfo.Column("inLessonBank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyIsResponded", new TableInfo.Column("surveyIsResponded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyDraftStatus", new TableInfo.Column("surveyDraftStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyTakeAccess", new TableInfo.Column("surveyTakeAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyTotalPeople", new TableInfo.Column("surveyTotalPeople", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyResponders", new TableInfo.Column("surveyResponders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyDraftCount", new TableInfo.Column("surveyDraftCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyResponsesAccess", new TableInfo.Column("surveyResponsesAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("surveyHasResponses", new TableInfo.Column("surveyHasResponses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("selfGradeAnytime", new TableInfo.Column("selfGradeAnytime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("viewDraftSubmission", new TableInfo.Column("viewDraftSubmission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("postTid", new TableInfo.Column("postTid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("peerReviewEnabled", new TableInfo.Column("peerReviewEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("peerReviewFrom", new TableInfo.Column("peerReviewFrom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("peerReviewTo", new TableInfo.Column("peerReviewTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("peerReviewAccess", new TableInfo.Column("peerReviewAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterial.put("peerReviewAnonymous", new TableInfo.Column("peerReviewAnonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaterial = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaterial = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterial = new TableInfo("material", _columnsMaterial, _foreignKeysMaterial, _indicesMaterial);
        final TableInfo _existingMaterial = TableInfo.read(_db, "material");
        if (! _infoMaterial.equals(_existingMaterial)) {
          return new RoomOpenHelper.ValidationResult(false, "material(com.elvalix.android.app.architecture.entity.MaterialEntity).\n"
                  + " Expected:\n" + _infoMaterial + "\n"
                  + " Found:\n" + _existingMaterial);
        }
        // Fourteen columns, reported against LessonPageEntity even though the table is named
        // lesson. Search by this entity name to find the class these columns come from.
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(14);
        _columnsLesson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageId", new TableInfo.Column("lessonPageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageTitle", new TableInfo.Column("lessonPageTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageHref", new TableInfo.Column("lessonPageHref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageQid", new TableInfo.Column("lessonPageQid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("assessmentType", new TableInfo.Column("assessmentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageStatus", new TableInfo.Column("lessonPageStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageAccess", new TableInfo.Column("lessonPageAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("lessonPageRead", new TableInfo.Column("lessonPageRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLesson = new TableInfo("lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(_db, "lesson");
        if (! _infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson(com.elvalix.android.app.architecture.entity.LessonPageEntity).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        // Eighteen columns for LessonsEntity. lessonPages and action are expected as BLOB, so
        // storing either as TEXT in the table would fail on type.
        final HashMap<String, TableInfo.Column> _columnsLessonTable = new HashMap<String, TableInfo.Column>(18);
        _columnsLessonTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("nid", new TableInfo.Column("nid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("authorProfilePic", new TableInfo.Column("authorProfilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("numLessonPages", new TableInfo.Column("numLessonPages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // BLOB is expected here; the CREATE statement declares the same type, and both must change
        // together.
        _columnsLessonTable.put("lessonPages", new TableInfo.Column("lessonPages", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("publishStatus", new TableInfo.Column("publishStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("toDate", new TableInfo.Column("toDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("action", new TableInfo.Column("action", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("classroomName", new TableInfo.Column("classroomName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("campus", new TableInfo.Column("campus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonTable.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonTable = new TableInfo("lesson_table", _columnsLessonTable, _foreignKeysLessonTable, _indicesLessonTable);
        final TableInfo _existingLessonTable = TableInfo.read(_db, "lesson_table");
        if (! _infoLessonTable.equals(_existingLessonTable)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_table(com.elvalix.android.app.architecture.entity.LessonsEntity).\n"
                  + " Expected:\n" + _infoLessonTable + "\n"
                  + " Found:\n" + _existingLessonTable);
        }
        // Twenty-three columns for OfflineLessonEntity. offline and updatedTime are checked as NOT
        // NULL integers, like the other numeric fields.
        final HashMap<String, TableInfo.Column> _columnsOfflineLesson = new HashMap<String, TableInfo.Column>(23);
        _columnsOfflineLesson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("fromTime", new TableInfo.Column("fromTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("toTime", new TableInfo.Column("toTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("pages", new TableInfo.Column("pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("hasEditAccess", new TableInfo.Column("hasEditAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("authorImage", new TableInfo.Column("authorImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("sharedClassroom", new TableInfo.Column("sharedClassroom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("pageIds", new TableInfo.Column("pageIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("assessments", new TableInfo.Column("assessments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("offline", new TableInfo.Column("offline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("classroomLearningProgressEnabled", new TableInfo.Column("classroomLearningProgressEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLesson.put("classTitle", new TableInfo.Column("classTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineLesson = new TableInfo("offline_lesson", _columnsOfflineLesson, _foreignKeysOfflineLesson, _indicesOfflineLesson);
        final TableInfo _existingOfflineLesson = TableInfo.read(_db, "offline_lesson");
        if (! _infoOfflineLesson.equals(_existingOfflineLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_lesson(com.elvalix.android.app.architecture.entity.OfflineLessonEntity).\n"
                  + " Expected:\n" + _infoOfflineLesson + "\n"
                  + " Found:\n" + _existingOfflineLesson);
        }
        // Thirteen columns for QuizStatsEntity. Only takeQuizUrl, viewAttemptUrl and attempts are
        // expected nullable.
        final HashMap<String, TableInfo.Column> _columnsQuizStats = new HashMap<String, TableInfo.Column>(13);
        _columnsQuizStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("totalPeople", new TableInfo.Column("totalPeople", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("quizTaker", new TableInfo.Column("quizTaker", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("yetToGrade", new TableInfo.Column("yetToGrade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("graded", new TableInfo.Column("graded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("takeQuizUrl", new TableInfo.Column("takeQuizUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("viewAttemptUrl", new TableInfo.Column("viewAttemptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("takeAccess", new TableInfo.Column("takeAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("attempts", new TableInfo.Column("attempts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("hasAttempted", new TableInfo.Column("hasAttempted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizStats.put("currentRead", new TableInfo.Column("currentRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizStats = new TableInfo("quiz_stats", _columnsQuizStats, _foreignKeysQuizStats, _indicesQuizStats);
        final TableInfo _existingQuizStats = TableInfo.read(_db, "quiz_stats");
        if (! _infoQuizStats.equals(_existingQuizStats)) {
          return new RoomOpenHelper.ValidationResult(false, "quiz_stats(com.elvalix.android.app.architecture.entity.QuizStatsEntity).\n"
                  + " Expected:\n" + _infoQuizStats + "\n"
                  + " Found:\n" + _existingQuizStats);
        }
        // Fifteen columns for OfflineLessonPagesEntity. Everything except lessonPageTitle is
        // expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsOfflineLessonPages = new HashMap<String, TableInfo.Column>(15);
        _columnsOfflineLessonPages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageId", new TableInfo.Column("lessonPageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageTitle", new TableInfo.Column("lessonPageTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageQid", new TableInfo.Column("lessonPageQid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageStatus", new TableInfo.Column("lessonPageStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageRead", new TableInfo.Column("lessonPageRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("assessmentType", new TableInfo.Column("assessmentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("assessmentFromTime", new TableInfo.Column("assessmentFromTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("assessmentToTime", new TableInfo.Column("assessmentToTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("assessmentStatus", new TableInfo.Column("assessmentStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonPages.put("lessonPageSync", new TableInfo.Column("lessonPageSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineLessonPages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineLessonPages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineLessonPages = new TableInfo("offline_lesson_pages", _columnsOfflineLessonPages, _foreignKeysOfflineLessonPages, _indicesOfflineLessonPages);
        final TableInfo _existingOfflineLessonPages = TableInfo.read(_db, "offline_lesson_pages");
        if (! _infoOfflineLessonPages.equals(_existingOfflineLessonPages)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_lesson_pages(com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity).\n"
                  + " Expected:\n" + _infoOfflineLessonPages + "\n"
                  + " Found:\n" + _existingOfflineLessonPages);
        }
        // Four columns for MessageAttachmentEntity, with downloadId required.
        final HashMap<String, TableInfo.Column> _columnsMessageAttachment = new HashMap<String, TableInfo.Column>(4);
        _columnsMessageAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull=true here, matching downloadId TEXT NOT NULL in the CREATE statement, unlike
        // attachment_container.
        _columnsMessageAttachment.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageAttachment.put("fileMimeType", new TableInfo.Column("fileMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageAttachment = new TableInfo("message_attachment", _columnsMessageAttachment, _foreignKeysMessageAttachment, _indicesMessageAttachment);
        final TableInfo _existingMessageAttachment = TableInfo.read(_db, "message_attachment");
        if (! _infoMessageAttachment.equals(_existingMessageAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "message_attachment(com.elvalix.android.app.architecture.entity.MessageAttachmentEntity).\n"
                  + " Expected:\n" + _infoMessageAttachment + "\n"
                  + " Found:\n" + _existingMessageAttachment);
        }
        // The same four columns and flags as the message_attachment map, but reported against
        // LessonPageAttachmentEntity.
        final HashMap<String, TableInfo.Column> _columnsLessonPageAttachment = new HashMap<String, TableInfo.Column>(4);
        _columnsLessonPageAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonPageAttachment.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonPageAttachment.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonPageAttachment.put("fileMimeType", new TableInfo.Column("fileMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonPageAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonPageAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonPageAttachment = new TableInfo("lesson_page_attachment", _columnsLessonPageAttachment, _foreignKeysLessonPageAttachment, _indicesLessonPageAttachment);
        final TableInfo _existingLessonPageAttachment = TableInfo.read(_db, "lesson_page_attachment");
        if (! _infoLessonPageAttachment.equals(_existingLessonPageAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_page_attachment(com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity).\n"
                  + " Expected:\n" + _infoLessonPageAttachment + "\n"
                  + " Found:\n" + _existingLessonPageAttachment);
        }
        // Seventeen columns for CommentEntity. created and updated are expected as TEXT, unlike
        // the INTEGER columns of the same name in news_feed.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(17);
        _columnsComments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("tid", new TableInfo.Column("tid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("votes", new TableInfo.Column("votes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("replies", new TableInfo.Column("replies", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("votedUp", new TableInfo.Column("votedUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("votedDown", new TableInfo.Column("votedDown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("markedRight", new TableInfo.Column("markedRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, "comments(com.elvalix.android.app.architecture.entity.CommentEntity).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // Seventeen columns for ReplyEntity. uid is expected as TEXT and nullable, and cid as a
        // NOT NULL integer.
        final HashMap<String, TableInfo.Column> _columnsReplies = new HashMap<String, TableInfo.Column>(17);
        _columnsReplies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("votes", new TableInfo.Column("votes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("votedUp", new TableInfo.Column("votedUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("votedDown", new TableInfo.Column("votedDown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("markedRight", new TableInfo.Column("markedRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReplies.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReplies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReplies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReplies = new TableInfo("replies", _columnsReplies, _foreignKeysReplies, _indicesReplies);
        final TableInfo _existingReplies = TableInfo.read(_db, "replies");
        if (! _infoReplies.equals(_existingReplies)) {
          return new RoomOpenHelper.ValidationResult(false, "replies(com.elvalix.android.app.architecture.entity.ReplyEntity).\n"
                  + " Expected:\n" + _infoReplies + "\n"
                  + " Found:\n" + _existingReplies);
        }
        // Seven columns for LessonReadingEntity. status is the only required column besides id.
        final HashMap<String, TableInfo.Column> _columnsLessonReading = new HashMap<String, TableInfo.Column>(7);
        _columnsLessonReading.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonReading.put("columnGridsterOption", new TableInfo.Column("columnGridsterOption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonReading = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonReading = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonReading = new TableInfo("lesson_reading", _columnsLessonReading, _foreignKeysLessonReading, _indicesLessonReading);
        final TableInfo _existingLessonReading = TableInfo.read(_db, "lesson_reading");
        if (! _infoLessonReading.equals(_existingLessonReading)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_reading(com.elvalix.android.app.architecture.entity.LessonReadingEntity).\n"
                  + " Expected:\n" + _infoLessonReading + "\n"
                  + " Found:\n" + _existingLessonReading);
        }
        // Six columns for LessonStatsEntity, all NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsLessonStats = new HashMap<String, TableInfo.Column>(6);
        _columnsLessonStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStats.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStats.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStats.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStats.put("notStarted", new TableInfo.Column("notStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStats.put("currentRead", new TableInfo.Column("currentRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonStats = new TableInfo("lesson_stats", _columnsLessonStats, _foreignKeysLessonStats, _indicesLessonStats);
        final TableInfo _existingLessonStats = TableInfo.read(_db, "lesson_stats");
        if (! _infoLessonStats.equals(_existingLessonStats)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_stats(com.elvalix.android.app.architecture.entity.LessonStatsEntity).\n"
                  + " Expected:\n" + _infoLessonStats + "\n"
                  + " Found:\n" + _existingLessonStats);
        }
        // Twenty-two columns, reported against OfflineLessonsReadingEntity, whose name carries an
        // extra "s" compared with the online LessonReadingEntity.
        final HashMap<String, TableInfo.Column> _columnsOfflineLessonReading = new HashMap<String, TableInfo.Column>(22);
        _columnsOfflineLessonReading.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("attachment", new TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("columnGridsterOption", new TableInfo.Column("columnGridsterOption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("qid", new TableInfo.Column("qid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("assessmentTitle", new TableInfo.Column("assessmentTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("editAccess", new TableInfo.Column("editAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("maxAttempt", new TableInfo.Column("maxAttempt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("attempts", new TableInfo.Column("attempts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("assessmentStatus", new TableInfo.Column("assessmentStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("scorm", new TableInfo.Column("scorm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("fromTime", new TableInfo.Column("fromTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("toTime", new TableInfo.Column("toTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("lateSubmission", new TableInfo.Column("lateSubmission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("attempted", new TableInfo.Column("attempted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("weightage", new TableInfo.Column("weightage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("maxScore", new TableInfo.Column("maxScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineLessonReading.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineLessonReading = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineLessonReading = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineLessonReading = new TableInfo("offline_lesson_reading", _columnsOfflineLessonReading, _foreignKeysOfflineLessonReading, _indicesOfflineLessonReading);
        final TableInfo _existingOfflineLessonReading = TableInfo.read(_db, "offline_lesson_reading");
        if (! _infoOfflineLessonReading.equals(_existingOfflineLessonReading)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_lesson_reading(com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity).\n"
                  + " Expected:\n" + _infoOfflineLessonReading + "\n"
                  + " Found:\n" + _existingOfflineLessonReading);
        }
        // Eight columns for LeaderBoardEntity. points, rank and topPoints are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsLeaderBoard = new HashMap<String, TableInfo.Column>(8);
        _columnsLeaderBoard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Collation is not part of TableInfo.Column, so the NOCASE on realName in the CREATE
        // statement is not expected or checked in this map.
        _columnsLeaderBoard.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("userPic", new TableInfo.Column("userPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeaderBoard.put("topPoints", new TableInfo.Column("topPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeaderBoard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeaderBoard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeaderBoard = new TableInfo("leader_board", _columnsLeaderBoard, _foreignKeysLeaderBoard, _indicesLeaderBoard);
        final TableInfo _existingLeaderBoard = TableInfo.read(_db, "leader_board");
        if (! _infoLeaderBoard.equals(_existingLeaderBoard)) {
          return new RoomOpenHelper.ValidationResult(false, "leader_board(com.elvalix.android.app.architecture.entity.LeaderBoardEntity).\n"
                  + " Expected:\n" + _infoLeaderBoard + "\n"
                  + " Found:\n" + _existingLeaderBoard);
        }
        // Eight columns for ClassroomUpNextEntity. The key is nid rather than id.
        final HashMap<String, TableInfo.Column> _columnsClassroomUpNext = new HashMap<String, TableInfo.Column>(8);
        // Primary-key position 1 on nid is what makes this table's key nid. Moving the key to
        // another column changes this position in both places.
        _columnsClassroomUpNext.put("nid", new TableInfo.Column("nid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("pages", new TableInfo.Column("pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("pagesRead", new TableInfo.Column("pagesRead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("current", new TableInfo.Column("current", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomUpNext.put("discussionId", new TableInfo.Column("discussionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassroomUpNext = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassroomUpNext = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassroomUpNext = new TableInfo("classroom_up_next", _columnsClassroomUpNext, _foreignKeysClassroomUpNext, _indicesClassroomUpNext);
        final TableInfo _existingClassroomUpNext = TableInfo.read(_db, "classroom_up_next");
        if (! _infoClassroomUpNext.equals(_existingClassroomUpNext)) {
          return new RoomOpenHelper.ValidationResult(false, "classroom_up_next(com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity).\n"
                  + " Expected:\n" + _infoClassroomUpNext + "\n"
                  + " Found:\n" + _existingClassroomUpNext);
        }
        // Six columns for AttachmentDownloadsEntity, all nullable, including the key.
        final HashMap<String, TableInfo.Column> _columnsAttachmentDownloads = new HashMap<String, TableInfo.Column>(6);
        // notNull=false with key position 1 matches the nullable INTEGER PRIMARY KEY in the CREATE
        // statement. Adding NOT NULL on one side only would fail the check.
        _columnsAttachmentDownloads.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDownloads.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDownloads.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDownloads.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDownloads.put("dmId", new TableInfo.Column("dmId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentDownloads.put("fid", new TableInfo.Column("fid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachmentDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentDownloads = new TableInfo("attachment_downloads", _columnsAttachmentDownloads, _foreignKeysAttachmentDownloads, _indicesAttachmentDownloads);
        final TableInfo _existingAttachmentDownloads = TableInfo.read(_db, "attachment_downloads");
        if (! _infoAttachmentDownloads.equals(_existingAttachmentDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_downloads(com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity).\n"
                  + " Expected:\n" + _infoAttachmentDownloads + "\n"
                  + " Found:\n" + _existingAttachmentDownloads);
        }
        // Eight columns for LessonStatsUserEntity. classId is expected as nullable TEXT here.
        final HashMap<String, TableInfo.Column> _columnsLessonStatsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsLessonStatsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("notStarted", new TableInfo.Column("notStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonStatsUser.put("classId", new TableInfo.Column("classId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonStatsUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonStatsUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonStatsUser = new TableInfo("lesson_stats_user", _columnsLessonStatsUser, _foreignKeysLessonStatsUser, _indicesLessonStatsUser);
        final TableInfo _existingLessonStatsUser = TableInfo.read(_db, "lesson_stats_user");
        if (! _infoLessonStatsUser.equals(_existingLessonStatsUser)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_stats_user(com.elvalix.android.app.architecture.entity.LessonStatsUserEntity).\n"
                  + " Expected:\n" + _infoLessonStatsUser + "\n"
                  + " Found:\n" + _existingLessonStatsUser);
        }
        // Seven columns, reported against LessonAttachmentsDownloadEntity, whose plural differs
        // from the table name lesson_attachment_downloads.
        final HashMap<String, TableInfo.Column> _columnsLessonAttachmentDownloads = new HashMap<String, TableInfo.Column>(7);
        _columnsLessonAttachmentDownloads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("lessonPageId", new TableInfo.Column("lessonPageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLessonAttachmentDownloads.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLessonAttachmentDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLessonAttachmentDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLessonAttachmentDownloads = new TableInfo("lesson_attachment_downloads", _columnsLessonAttachmentDownloads, _foreignKeysLessonAttachmentDownloads, _indicesLessonAttachmentDownloads);
        final TableInfo _existingLessonAttachmentDownloads = TableInfo.read(_db, "lesson_attachment_downloads");
        if (! _infoLessonAttachmentDownloads.equals(_existingLessonAttachmentDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson_attachment_downloads(com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity).\n"
                  + " Expected:\n" + _infoLessonAttachmentDownloads + "\n"
                  + " Found:\n" + _existingLessonAttachmentDownloads);
        }
        // Thirteen columns for ScormDetailedLessonPagesEntity. Scores and times are expected as
        // NOT NULL integers, and completion fields as TEXT.
        final HashMap<String, TableInfo.Column> _columnsScormDetailedLessonPages = new HashMap<String, TableInfo.Column>(13);
        _columnsScormDetailedLessonPages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("scoComplete", new TableInfo.Column("scoComplete", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("scoSuccess", new TableInfo.Column("scoSuccess", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("timeSpent", new TableInfo.Column("timeSpent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("firstCompleted", new TableInfo.Column("firstCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormDetailedLessonPages.put("firstAccessed", new TableInfo.Column("firstAccessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScormDetailedLessonPages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScormDetailedLessonPages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScormDetailedLessonPages = new TableInfo("scorm_detailed_lesson_pages", _columnsScormDetailedLessonPages, _foreignKeysScormDetailedLessonPages, _indicesScormDetailedLessonPages);
        final TableInfo _existingScormDetailedLessonPages = TableInfo.read(_db, "scorm_detailed_lesson_pages");
        if (! _infoScormDetailedLessonPages.equals(_existingScormDetailedLessonPages)) {
          return new RoomOpenHelper.ValidationResult(false, "scorm_detailed_lesson_pages(com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity).\n"
                  + " Expected:\n" + _infoScormDetailedLessonPages + "\n"
                  + " Found:\n" + _existingScormDetailedLessonPages);
        }
        // Seven columns, reported against ScormLessonPageStatsEntity, while the table itself is
        // scorm_lesson_pages_stats.
        final HashMap<String, TableInfo.Column> _columnsScormLessonPagesStats = new HashMap<String, TableInfo.Column>(7);
        _columnsScormLessonPagesStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("numRead", new TableInfo.Column("numRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("numInProgress", new TableInfo.Column("numInProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("numNotStarted", new TableInfo.Column("numNotStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScormLessonPagesStats.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScormLessonPagesStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScormLessonPagesStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScormLessonPagesStats = new TableInfo("scorm_lesson_pages_stats", _columnsScormLessonPagesStats, _foreignKeysScormLessonPagesStats, _indicesScormLessonPagesStats);
        final TableInfo _existingScormLessonPagesStats = TableInfo.read(_db, "scorm_lesson_pages_stats");
        if (! _infoScormLessonPagesStats.equals(_existingScormLessonPagesStats)) {
          return new RoomOpenHelper.ValidationResult(false, "scorm_lesson_pages_stats(com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity).\n"
                  + " Expected:\n" + _infoScormLessonPagesStats + "\n"
                  + " Found:\n" + _existingScormLessonPagesStats);
        }
        // Two columns for ClassroomProgressEntity: the key and a NOT NULL status.
        final HashMap<String, TableInfo.Column> _columnsClassroomProgress = new HashMap<String, TableInfo.Column>(2);
        _columnsClassroomProgress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassroomProgress.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassroomProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassroomProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassroomProgress = new TableInfo("classroom_progress", _columnsClassroomProgress, _foreignKeysClassroomProgress, _indicesClassroomProgress);
        final TableInfo _existingClassroomProgress = TableInfo.read(_db, "classroom_progress");
        if (! _infoClassroomProgress.equals(_existingClassroomProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "classroom_progress(com.elvalix.android.app.architecture.entity.ClassroomProgressEntity).\n"
                  + " Expected:\n" + _infoClassroomProgress + "\n"
                  + " Found:\n" + _existingClassroomProgress);
        }
        // Fourteen columns for EnrolGroupListEntity. startDate, endDate and enrolRequestSent are
        // NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsEnrolGroupList = new HashMap<String, TableInfo.Column>(14);
        _columnsEnrolGroupList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupEnrolType", new TableInfo.Column("groupEnrolType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupNid", new TableInfo.Column("groupNid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupDesc", new TableInfo.Column("groupDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupHref", new TableInfo.Column("groupHref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupImage", new TableInfo.Column("groupImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupEnrolStatus", new TableInfo.Column("groupEnrolStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("additionalDataFields", new TableInfo.Column("additionalDataFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("enrolRequestSent", new TableInfo.Column("enrolRequestSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnrolGroupList.put("groupCredit", new TableInfo.Column("groupCredit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnrolGroupList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnrolGroupList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnrolGroupList = new TableInfo("enrol_group_list", _columnsEnrolGroupList, _foreignKeysEnrolGroupList, _indicesEnrolGroupList);
        final TableInfo _existingEnrolGroupList = TableInfo.read(_db, "enrol_group_list");
        if (! _infoEnrolGroupList.equals(_existingEnrolGroupList)) {
          return new RoomOpenHelper.ValidationResult(false, "enrol_group_list(com.elvalix.android.app.architecture.entity.EnrolGroupListEntity).\n"
                  + " Expected:\n" + _infoEnrolGroupList + "\n"
                  + " Found:\n" + _existingEnrolGroupList);
        }
        // Four columns for SubordinateUserEnrollmentsEntity, keyed by uid.
        final HashMap<String, TableInfo.Column> _columnsSubordinateUserEnrollments = new HashMap<String, TableInfo.Column>(4);
        // Key position 1 on uid; no column named id exists in this table.
        _columnsSubordinateUserEnrollments.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateUserEnrollments.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateUserEnrollments.put("userImage", new TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateUserEnrollments.put("pendingEnrollment", new TableInfo.Column("pendingEnrollment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubordinateUserEnrollments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubordinateUserEnrollments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubordinateUserEnrollments = new TableInfo("subordinate_user_enrollments", _columnsSubordinateUserEnrollments, _foreignKeysSubordinateUserEnrollments, _indicesSubordinateUserEnrollments);
        final TableInfo _existingSubordinateUserEnrollments = TableInfo.read(_db, "subordinate_user_enrollments");
        if (! _infoSubordinateUserEnrollments.equals(_existingSubordinateUserEnrollments)) {
          return new RoomOpenHelper.ValidationResult(false, "subordinate_user_enrollments(com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity).\n"
                  + " Expected:\n" + _infoSubordinateUserEnrollments + "\n"
                  + " Found:\n" + _existingSubordinateUserEnrollments);
        }
        // Eight columns for UserEnrollmentsEntity. groupEnrolDate is a NOT NULL integer.
        final HashMap<String, TableInfo.Column> _columnsUserEnrollments = new HashMap<String, TableInfo.Column>(8);
        _columnsUserEnrollments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupNid", new TableInfo.Column("groupNid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupEnrolType", new TableInfo.Column("groupEnrolType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupEnrolStatus", new TableInfo.Column("groupEnrolStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupEnrolDate", new TableInfo.Column("groupEnrolDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEnrollments.put("groupIcon", new TableInfo.Column("groupIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEnrollments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEnrollments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEnrollments = new TableInfo("user_enrollments", _columnsUserEnrollments, _foreignKeysUserEnrollments, _indicesUserEnrollments);
        final TableInfo _existingUserEnrollments = TableInfo.read(_db, "user_enrollments");
        if (! _infoUserEnrollments.equals(_existingUserEnrollments)) {
          return new RoomOpenHelper.ValidationResult(false, "user_enrollments(com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity).\n"
                  + " Expected:\n" + _infoUserEnrollments + "\n"
                  + " Found:\n" + _existingUserEnrollments);
        }
        // Six columns, looked up under the table name subordinate_group_enrollements; a different
        // spelling here would read a missing table and fail.
        final HashMap<String, TableInfo.Column> _columnsSubordinateGroupEnrollements = new HashMap<String, TableInfo.Column>(6);
        _columnsSubordinateGroupEnrollements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateGroupEnrollements.put("nid", new TableInfo.Column("nid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateGroupEnrollements.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateGroupEnrollements.put("groupIcon", new TableInfo.Column("groupIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateGroupEnrollements.put("groupEnrolType", new TableInfo.Column("groupEnrolType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubordinateGroupEnrollements.put("pendingEnrolment", new TableInfo.Column("pendingEnrolment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubordinateGroupEnrollements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubordinateGroupEnrollements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubordinateGroupEnrollements = new TableInfo("subordinate_group_enrollements", _columnsSubordinateGroupEnrollements, _foreignKeysSubordinateGroupEnrollements, _indicesSubordinateGroupEnrollements);
        final TableInfo _existingSubordinateGroupEnrollements = TableInfo.read(_db, "subordinate_group_enrollements");
        if (! _infoSubordinateGroupEnrollements.equals(_existingSubordinateGroupEnrollements)) {
          return new RoomOpenHelper.ValidationResult(false, "subordinate_group_enrollements(com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity).\n"
                  + " Expected:\n" + _infoSubordinateGroupEnrollements + "\n"
                  + " Found:\n" + _existingSubordinateGroupEnrollements);
        }
        // Seven columns for GroupEnrollmentsEntity. userRealName and userImage are the nullable
        // ones.
        final HashMap<String, TableInfo.Column> _columnsGroupEnrollments = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupEnrollments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("groupNid", new TableInfo.Column("groupNid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("userUid", new TableInfo.Column("userUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("userRealName", new TableInfo.Column("userRealName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("userEnrolDate", new TableInfo.Column("userEnrolDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("userImage", new TableInfo.Column("userImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupEnrollments.put("groupEnrolStatus", new TableInfo.Column("groupEnrolStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupEnrollments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupEnrollments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupEnrollments = new TableInfo("group_enrollments", _columnsGroupEnrollments, _foreignKeysGroupEnrollments, _indicesGroupEnrollments);
        final TableInfo _existingGroupEnrollments = TableInfo.read(_db, "group_enrollments");
        if (! _infoGroupEnrollments.equals(_existingGroupEnrollments)) {
          return new RoomOpenHelper.ValidationResult(false, "group_enrollments(com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity).\n"
                  + " Expected:\n" + _infoGroupEnrollments + "\n"
                  + " Found:\n" + _existingGroupEnrollments);
        }
        // Ten columns for SurveyStatsEntity, every one a NOT NULL integer.
        final HashMap<String, TableInfo.Column> _columnsSurveyStats = new HashMap<String, TableInfo.Column>(10);
        _columnsSurveyStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyTotalPeople", new TableInfo.Column("surveyTotalPeople", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyResponders", new TableInfo.Column("surveyResponders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyDraft", new TableInfo.Column("surveyDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyResponseAccess", new TableInfo.Column("surveyResponseAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyHasResponses", new TableInfo.Column("surveyHasResponses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyDraftStatus", new TableInfo.Column("surveyDraftStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("surveyTakeAccess", new TableInfo.Column("surveyTakeAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("isResponded", new TableInfo.Column("isResponded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurveyStats.put("srid", new TableInfo.Column("srid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurveyStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurveyStats = new TableInfo("survey_stats", _columnsSurveyStats, _foreignKeysSurveyStats, _indicesSurveyStats);
        final TableInfo _existingSurveyStats = TableInfo.read(_db, "survey_stats");
        if (! _infoSurveyStats.equals(_existingSurveyStats)) {
          return new RoomOpenHelper.ValidationResult(false, "survey_stats(com.elvalix.android.app.architecture.entity.SurveyStatsEntity).\n"
                  + " Expected:\n" + _infoSurveyStats + "\n"
                  + " Found:\n" + _existingSurveyStats);
        }
        // Twenty-one columns checked against CalendarItem. The uppercase table name must match
        // exactly as written.
        final HashMap<String, TableInfo.Column> _columnsCALENDARITEMTABLE = new HashMap<String, TableInfo.Column>(21);
        // The key is TEXT, so ciid values are compared as strings.
        _columnsCALENDARITEMTABLE.put("ciid", new TableInfo.Column("ciid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("attendanceModel", new TableInfo.Column("attendanceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("dates", new TableInfo.Column("dates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("todo", new TableInfo.Column("todo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("calendar", new TableInfo.Column("calendar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("entity", new TableInfo.Column("entity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("headerPosition", new TableInfo.Column("headerPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("showTodo", new TableInfo.Column("showTodo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("laterHeaderAdded", new TableInfo.Column("laterHeaderAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("headerNotificationCount", new TableInfo.Column("headerNotificationCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("headerEventDate", new TableInfo.Column("headerEventDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("headerEventCount", new TableInfo.Column("headerEventCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("qid", new TableInfo.Column("qid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("isHeader", new TableInfo.Column("isHeader", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCALENDARITEMTABLE.put("subHeaderFirstRow", new TableInfo.Column("subHeaderFirstRow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCALENDARITEMTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCALENDARITEMTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCALENDARITEMTABLE = new TableInfo("CALENDAR_ITEM_TABLE", _columnsCALENDARITEMTABLE, _foreignKeysCALENDARITEMTABLE, _indicesCALENDARITEMTABLE);
        final TableInfo _existingCALENDARITEMTABLE = TableInfo.read(_db, "CALENDAR_ITEM_TABLE");
        if (! _infoCALENDARITEMTABLE.equals(_existingCALENDARITEMTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CALENDAR_ITEM_TABLE(com.elvalix.android.app.models.CalendarItem).\n"
                  + " Expected:\n" + _infoCALENDARITEMTABLE + "\n"
                  + " Found:\n" + _existingCALENDARITEMTABLE);
        }
        // Two columns for ClassroomCompletionEntity, keyed by classroomId.
        final HashMap<String, TableInfo.Column> _columnsCLASSROOMCOMPLETIONENTITYTABLE = new HashMap<String, TableInfo.Column>(2);
        // Key position 1 on classroomId; there is no separate id column.
        _columnsCLASSROOMCOMPLETIONENTITYTABLE.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCLASSROOMCOMPLETIONENTITYTABLE.put("showClassroomCompletionValue", new TableInfo.Column("showClassroomCompletionValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCLASSROOMCOMPLETIONENTITYTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCLASSROOMCOMPLETIONENTITYTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCLASSROOMCOMPLETIONENTITYTABLE = new TableInfo("CLASSROOM_COMPLETION_ENTITY_TABLE", _columnsCLASSROOMCOMPLETIONENTITYTABLE, _foreignKeysCLASSROOMCOMPLETIONENTITYTABLE, _indicesCLASSROOMCOMPLETIONENTITYTABLE);
        final TableInfo _existingCLASSROOMCOMPLETIONENTITYTABLE = TableInfo.read(_db, "CLASSROOM_COMPLETION_ENTITY_TABLE");
        if (! _infoCLASSROOMCOMPLETIONENTITYTABLE.equals(_existingCLASSROOMCOMPLETIONENTITYTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "CLASSROOM_COMPLETION_ENTITY_TABLE(com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity).\n"
                  + " Expected:\n" + _infoCLASSROOMCOMPLETIONENTITYTABLE + "\n"
                  + " Found:\n" + _existingCLASSROOMCOMPLETIONENTITYTABLE);
        }
        // Reached only after all 38 tables have matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Does nothing. RoomOpenHelper calls it after migrations have passed validation and before
      // it records the new identity, so post-migration work belongs here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3667ace8300e3eb8b18323b19479dc31", "6247dff2a9897287a65ec2493068c3b9");
    // Only the context, the file name and the callback are set. A null configuration.name gives an
    // in-memory database, which disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder supplies the factory, so the SQLite implementation is chosen there; this class
    // never opens the file itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables can be observed. DAO queries that return observable types depend on
  // the tracker to learn that a table changed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables are declared, so there are no shadow tables to map back to a parent.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so there is no view-to-table mapping.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same 38 names as in createAllTables. A table left out of this list would never notify
    // observers when its rows change, and room_master_table is left out on purpose.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_feed","attachment_container","audio_transcoding","draft_post","scheduled_post","locker_post","locker_assessment","classroom","sections","material","lesson","lesson_table","offline_lesson","quiz_stats","offline_lesson_pages","message_attachment","lesson_page_attachment","comments","replies","lesson_reading","lesson_stats","offline_lesson_reading","leader_board","classroom_up_next","attachment_downloads","lesson_stats_user","lesson_attachment_downloads","scorm_detailed_lesson_pages","scorm_lesson_pages_stats","classroom_progress","enrol_group_list","subordinate_user_enrollments","user_enrollments","subordinate_group_enrollements","group_enrollments","survey_stats","CALENDAR_ITEM_TABLE","CLASSROOM_COMPLETION_ENTITY_TABLE");
  }

  // Deletes every row from all 38 tables in one transaction, then compacts the file. Tables,
  // schema and identity stay in place, so the next open still passes validation.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // 38 deletes plus VACUUM can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger creation or migration if the file was not
    // open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than those on _db, so Room's invalidation
      // bookkeeping runs around the deletes and observers are notified when the transaction ends.
      super.beginTransaction();
      // DELETE without WHERE empties a table but keeps it. The order is free because no foreign
      // keys link the tables.
      _db.execSQL("DELETE FROM `news_feed`");
      _db.execSQL("DELETE FROM `attachment_container`");
      _db.execSQL("DELETE FROM `audio_transcoding`");
      _db.execSQL("DELETE FROM `draft_post`");
      _db.execSQL("DELETE FROM `scheduled_post`");
      _db.execSQL("DELETE FROM `locker_post`");
      _db.execSQL("DELETE FROM `locker_assessment`");
      _db.execSQL("DELETE FROM `classroom`");
      _db.execSQL("DELETE FROM `sections`");
      _db.execSQL("DELETE FROM `material`");
      _db.execSQL("DELETE FROM `lesson`");
      _db.execSQL("DELETE FROM `lesson_table`");
      _db.execSQL("DELETE FROM `offline_lesson`");
      _db.execSQL("DELETE FROM `quiz_stats`");
      _db.execSQL("DELETE FROM `offline_lesson_pages`");
      _db.execSQL("DELETE FROM `message_attachment`");
      _db.execSQL("DELETE FROM `lesson_page_attachment`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `replies`");
      _db.execSQL("DELETE FROM `lesson_reading`");
      _db.execSQL("DELETE FROM `lesson_stats`");
      _db.execSQL("DELETE FROM `offline_lesson_reading`");
      _db.execSQL("DELETE FROM `leader_board`");
      _db.execSQL("DELETE FROM `classroom_up_next`");
      _db.execSQL("DELETE FROM `attachment_downloads`");
      _db.execSQL("DELETE FROM `lesson_stats_user`");
      _db.execSQL("DELETE FROM `lesson_attachment_downloads`");
      _db.execSQL("DELETE FROM `scorm_detailed_lesson_pages`");
      _db.execSQL("DELETE FROM `scorm_lesson_pages_stats`");
      _db.execSQL("DELETE FROM `classroom_progress`");
      _db.execSQL("DELETE FROM `enrol_group_list`");
      _db.execSQL("DELETE FROM `subordinate_user_enrollments`");
      _db.execSQL("DELETE FROM `user_enrollments`");
      _db.execSQL("DELETE FROM `subordinate_group_enrollements`");
      _db.execSQL("DELETE FROM `group_enrollments`");
      _db.execSQL("DELETE FROM `survey_stats`");
      _db.execSQL("DELETE FROM `CALENDAR_ITEM_TABLE`");
      _db.execSQL("DELETE FROM `CLASSROOM_COMPLETION_ENTITY_TABLE`");
      // Reached only if all 38 deletes succeeded. If any throws, endTransaction rolls everything
      // back, and no table is left half-cleared.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction closes even when a delete fails; a transaction left
      // open would block later writes on this connection.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller holds an outer transaction,
      // endTransaction only closed the nested level, so VACUUM is skipped rather than allowed to
      // throw.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes returns to the file system, not just
        // to SQLite's free list.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the 35 DAO interfaces to the converter classes its implementation reports
  // needing. RoomDatabase uses this during initialisation to match converter instances supplied to
  // the builder; a required converter without an instance fails initialisation.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the interfaces, and values come from static methods on the implementations, so
    // filling this map creates no DAO instance. Entries follow the same order as the getters
    // below.
    _typeConvertersMap.put(NewsFeedDao.class, NewsFeedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftScheduledLockerDao.class, DraftScheduledLockerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AudioTranscodingDao.class, AudioTranscodingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SectionsDao.class, SectionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewsFeedAttachmentDao.class, NewsFeedAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassroomDao.class, ClassroomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MaterialDao.class, MaterialDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonDao.class, LessonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonPageDao.class, LessonPageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineLessonDao.class, OfflineLessonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuizStatsDao.class, QuizStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineLessonPagesDao.class, OfflineLessonPagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SurveyStatsDao.class, SurveyStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageAttachmentDao.class, MessageAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonPageAttachmentDao.class, LessonPageAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentsDao.class, CommentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReplyDao.class, ReplyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonReadingDao.class, LessonReadingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineLessonReadingDao.class, OfflineLessonReadingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LeaderBoardDao.class, LeaderBoardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassroomUpNextDao.class, ClassroomUpNextDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentDownloadsDao.class, AttachmentDownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonStatsUserDao.class, LessonStatsUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonAttachmentDownloadDao.class, LessonAttachmentDownloadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScormDetailedLessonPagesDao.class, ScormDetailedLessonPagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScormLessonPageStatsDao.class, ScormLessonPageStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassroomProgressDao.class, ClassroomProgressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnrolGroupListDao.class, EnrolGroupListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubordinateUserEnrollmentDao.class, SubordinateUserEnrollmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserEnrollmentsDao.class, UserEnrollmentsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubordinateGroupEnrollmentDao.class, SubordinateGroupEnrollmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupEnrollmentDao.class, GroupEnrollmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LessonStatsDao.class, LessonStatsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalendarEntityDao.class, CalendarEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassroomCompletionDao.class, ClassroomCompletionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, because no auto-migration needs a spec class, so the builder does not
  // need to supply any.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so every version change up to 34 relies on migrations added on the
  // builder or on destructive fallback; none are built in.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Returns the single NewsFeedDao_Impl for this database, creating it on the first call with
  // double-checked locking. Every getter below repeats this shape with its own field.
  @Override
  public NewsFeedDao newsFeedDao() {
    // Fast path: once the field is set, a volatile read returns the cached instance without taking
    // the lock.
    if (_newsFeedDao != null) {
      return _newsFeedDao;
    } else {
      // Locks on this, the same monitor every DAO getter here uses, so first calls racing on any
      // getters are serialised for the short time it takes to construct one object.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the instance
        // between the unlocked check and acquiring the monitor. Without this second check, both
        // threads would construct an instance, and one would be dropped.
        if(_newsFeedDao == null) {
          _newsFeedDao = new NewsFeedDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the value this thread saw while holding it.
        return _newsFeedDao;
      }
    }
  }

  // Same lazy pattern. The implementation's constructor receives only this database, and the
  // instance lives as long as this object.
  @Override
  public DraftScheduledLockerDao draftScheduledLockerDao() {
    if (_draftScheduledLockerDao != null) {
      return _draftScheduledLockerDao;
    } else {
      synchronized(this) {
        if(_draftScheduledLockerDao == null) {
          _draftScheduledLockerDao = new DraftScheduledLockerDao_Impl(this);
        }
        return _draftScheduledLockerDao;
      }
    }
  }

  // Created on first use only. A database that never plays audio never builds this object.
  @Override
  public AudioTranscodingDao audioTranscodingDao() {
    if (_audioTranscodingDao != null) {
      return _audioTranscodingDao;
    } else {
      synchronized(this) {
        if(_audioTranscodingDao == null) {
          _audioTranscodingDao = new AudioTranscodingDao_Impl(this);
        }
        return _audioTranscodingDao;
      }
    }
  }

  // The cached instance survives clearAllTables, which deletes rows but never touches the DAO
  // fields.
  @Override
  public SectionsDao sectionsDao() {
    if (_sectionsDao != null) {
      return _sectionsDao;
    } else {
      synchronized(this) {
        if(_sectionsDao == null) {
          _sectionsDao = new SectionsDao_Impl(this);
        }
        return _sectionsDao;
      }
    }
  }

  // Shares the monitor on this with all other getters. A slow constructor here would briefly delay
  // first calls to any other DAO.
  @Override
  public NewsFeedAttachmentDao newsFeedAttachmentDao() {
    if (_newsFeedAttachmentDao != null) {
      return _newsFeedAttachmentDao;
    } else {
      synchronized(this) {
        if(_newsFeedAttachmentDao == null) {
          _newsFeedAttachmentDao = new NewsFeedAttachmentDao_Impl(this);
        }
        return _newsFeedAttachmentDao;
      }
    }
  }

  // After the first call, concurrent callers all get the same ClassroomDao_Impl, because the field
  // is written only once.
  @Override
  public ClassroomDao classroomDao() {
    if (_classroomDao != null) {
      return _classroomDao;
    } else {
      synchronized(this) {
        if(_classroomDao == null) {
          _classroomDao = new ClassroomDao_Impl(this);
        }
        return _classroomDao;
      }
    }
  }

  // The cached field is never cleared, so replacing the instance would require a change to this
  // getter, not just to the field.
  @Override
  public MaterialDao materialDao() {
    if (_materialDao != null) {
      return _materialDao;
    } else {
      synchronized(this) {
        if(_materialDao == null) {
          _materialDao = new MaterialDao_Impl(this);
        }
        return _materialDao;
      }
    }
  }

  // Returns LessonDao_Impl. It is a different object from the one lessonPageDao returns, even
  // though the names are close.
  @Override
  public LessonDao lessonDao() {
    if (_lessonDao != null) {
      return _lessonDao;
    } else {
      synchronized(this) {
        if(_lessonDao == null) {
          _lessonDao = new LessonDao_Impl(this);
        }
        return _lessonDao;
      }
    }
  }

  // The LessonPageDao cache is independent of the LessonDao cache, so creating one does not create
  // the other.
  @Override
  public LessonPageDao lessonPageDao() {
    if (_lessonPageDao != null) {
      return _lessonPageDao;
    } else {
      synchronized(this) {
        if(_lessonPageDao == null) {
          _lessonPageDao = new LessonPageDao_Impl(this);
        }
        return _lessonPageDao;
      }
    }
  }

  // Lazy creation means nothing is built until offline lesson access first asks for it.
  @Override
  public OfflineLessonDao offlineLessonDao() {
    if (_offlineLessonDao != null) {
      return _offlineLessonDao;
    } else {
      synchronized(this) {
        if(_offlineLessonDao == null) {
          _offlineLessonDao = new OfflineLessonDao_Impl(this);
        }
        return _offlineLessonDao;
      }
    }
  }

  // The volatile read on the fast path is the only cost once the instance exists; no lock is
  // taken.
  @Override
  public QuizStatsDao quizStatsDao() {
    if (_quizStatsDao != null) {
      return _quizStatsDao;
    } else {
      synchronized(this) {
        if(_quizStatsDao == null) {
          _quizStatsDao = new QuizStatsDao_Impl(this);
        }
        return _quizStatsDao;
      }
    }
  }

  // Getter order matches the converter map's order, which helps when checking that both lists
  // cover the same DAOs.
  @Override
  public OfflineLessonPagesDao offlineLessonPagesDao() {
    if (_offlineLessonPagesDao != null) {
      return _offlineLessonPagesDao;
    } else {
      synchronized(this) {
        if(_offlineLessonPagesDao == null) {
          _offlineLessonPagesDao = new OfflineLessonPagesDao_Impl(this);
        }
        return _offlineLessonPagesDao;
      }
    }
  }

  // Appears here in the getter order even though its field is declared last in the class.
  @Override
  public SurveyStatsDao surveyStatsDao() {
    if (_surveyStatsDao != null) {
      return _surveyStatsDao;
    } else {
      synchronized(this) {
        if(_surveyStatsDao == null) {
          _surveyStatsDao = new SurveyStatsDao_Impl(this);
        }
        return _surveyStatsDao;
      }
    }
  }

  // Each call after the first returns the identical object, so callers may safely keep their own
  // reference.
  @Override
  public MessageAttachmentDao messageAttachmentDao() {
    if (_messageAttachmentDao != null) {
      return _messageAttachmentDao;
    } else {
      synchronized(this) {
        if(_messageAttachmentDao == null) {
          _messageAttachmentDao = new MessageAttachmentDao_Impl(this);
        }
        return _messageAttachmentDao;
      }
    }
  }

  // Same shape as messageAttachmentDao; the two are separate instances with separate cache fields.
  @Override
  public LessonPageAttachmentDao lessonPageAttachmentDao() {
    if (_lessonPageAttachmentDao != null) {
      return _lessonPageAttachmentDao;
    } else {
      synchronized(this) {
        if(_lessonPageAttachmentDao == null) {
          _lessonPageAttachmentDao = new LessonPageAttachmentDao_Impl(this);
        }
        return _lessonPageAttachmentDao;
      }
    }
  }

  // The method name is commentDao, while the field and the type use the plural CommentsDao.
  @Override
  public CommentsDao commentDao() {
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }

  // Returns the single ReplyDao_Impl. Nothing resets it, even when clearAllTables empties the
  // replies table.
  @Override
  public ReplyDao replyDao() {
    if (_replyDao != null) {
      return _replyDao;
    } else {
      synchronized(this) {
        if(_replyDao == null) {
          _replyDao = new ReplyDao_Impl(this);
        }
        return _replyDao;
      }
    }
  }

  // Lazily built like the others. The instance is tied to this database object, not to any one
  // open connection.
  @Override
  public LessonReadingDao lessonReadingDao() {
    if (_lessonReadingDao != null) {
      return _lessonReadingDao;
    } else {
      synchronized(this) {
        if(_lessonReadingDao == null) {
          _lessonReadingDao = new LessonReadingDao_Impl(this);
        }
        return _lessonReadingDao;
      }
    }
  }

  // Separate from lessonReadingDao, with its own field and instance.
  @Override
  public OfflineLessonReadingDao offlineLessonReadingDao() {
    if (_offlineLessonReadingDao != null) {
      return _offlineLessonReadingDao;
    } else {
      synchronized(this) {
        if(_offlineLessonReadingDao == null) {
          _offlineLessonReadingDao = new OfflineLessonReadingDao_Impl(this);
        }
        return _offlineLessonReadingDao;
      }
    }
  }

  // The instance created inside the lock is published through the volatile field for every later
  // caller.
  @Override
  public LeaderBoardDao leaderBoardDao() {
    if (_leaderBoardDao != null) {
      return _leaderBoardDao;
    } else {
      synchronized(this) {
        if(_leaderBoardDao == null) {
          _leaderBoardDao = new LeaderBoardDao_Impl(this);
        }
        return _leaderBoardDao;
      }
    }
  }

  // Double-checked so that the common path, after the first call, avoids synchronisation
  // altogether.
  @Override
  public ClassroomUpNextDao classroomUpNextDao() {
    if (_classroomUpNextDao != null) {
      return _classroomUpNextDao;
    } else {
      synchronized(this) {
        if(_classroomUpNextDao == null) {
          _classroomUpNextDao = new ClassroomUpNextDao_Impl(this);
        }
        return _classroomUpNextDao;
      }
    }
  }

  // The field for this getter is declared second in the class, but the getter sits much later;
  // only the names tie the two together.
  @Override
  public AttachmentDownloadsDao attachmentDownloadsDao() {
    if (_attachmentDownloadsDao != null) {
      return _attachmentDownloadsDao;
    } else {
      synchronized(this) {
        if(_attachmentDownloadsDao == null) {
          _attachmentDownloadsDao = new AttachmentDownloadsDao_Impl(this);
        }
        return _attachmentDownloadsDao;
      }
    }
  }

  // Same lazy pattern, constructing LessonStatsUserDao_Impl once per database object.
  @Override
  public LessonStatsUserDao lessonStatsUserDao() {
    if (_lessonStatsUserDao != null) {
      return _lessonStatsUserDao;
    } else {
      synchronized(this) {
        if(_lessonStatsUserDao == null) {
          _lessonStatsUserDao = new LessonStatsUserDao_Impl(this);
        }
        return _lessonStatsUserDao;
      }
    }
  }

  // Returns LessonAttachmentDownloadDao_Impl, cached after the first call like every other DAO.
  @Override
  public LessonAttachmentDownloadDao lessonAttachmentDownloadDao() {
    if (_lessonAttachmentDownloadDao != null) {
      return _lessonAttachmentDownloadDao;
    } else {
      synchronized(this) {
        if(_lessonAttachmentDownloadDao == null) {
          _lessonAttachmentDownloadDao = new LessonAttachmentDownloadDao_Impl(this);
        }
        return _lessonAttachmentDownloadDao;
      }
    }
  }

  // A first call holds the monitor on this only while the implementation object is constructed.
  @Override
  public ScormDetailedLessonPagesDao scormDetailedLessonPagesDao() {
    if (_scormDetailedLessonPagesDao != null) {
      return _scormDetailedLessonPagesDao;
    } else {
      synchronized(this) {
        if(_scormDetailedLessonPagesDao == null) {
          _scormDetailedLessonPagesDao = new ScormDetailedLessonPagesDao_Impl(this);
        }
        return _scormDetailedLessonPagesDao;
      }
    }
  }

  // Once created, the instance is shared by every thread that asks for this DAO.
  @Override
  public ScormLessonPageStatsDao scormLessonPageStatsDao() {
    if (_scormLessonPageStatsDao != null) {
      return _scormLessonPageStatsDao;
    } else {
      synchronized(this) {
        if(_scormLessonPageStatsDao == null) {
          _scormLessonPageStatsDao = new ScormLessonPageStatsDao_Impl(this);
        }
        return _scormLessonPageStatsDao;
      }
    }
  }

  // Lazily constructed. Unused DAOs cost only a null field.
  @Override
  public ClassroomProgressDao classroomProgressDao() {
    if (_classroomProgressDao != null) {
      return _classroomProgressDao;
    } else {
      synchronized(this) {
        if(_classroomProgressDao == null) {
          _classroomProgressDao = new ClassroomProgressDao_Impl(this);
        }
        return _classroomProgressDao;
      }
    }
  }

  // Same pattern; the constructor receives this database, and no other argument.
  @Override
  public EnrolGroupListDao enrolGroupListDao() {
    if (_enrolGroupListDao != null) {
      return _enrolGroupListDao;
    } else {
      synchronized(this) {
        if(_enrolGroupListDao == null) {
          _enrolGroupListDao = new EnrolGroupListDao_Impl(this);
        }
        return _enrolGroupListDao;
      }
    }
  }

  // Follows the standard double-checked shape with its own volatile field.
  @Override
  public SubordinateUserEnrollmentDao subordinateUserEnrollmentDao() {
    if (_subordinateUserEnrollmentDao != null) {
      return _subordinateUserEnrollmentDao;
    } else {
      synchronized(this) {
        if(_subordinateUserEnrollmentDao == null) {
          _subordinateUserEnrollmentDao = new SubordinateUserEnrollmentDao_Impl(this);
        }
        return _subordinateUserEnrollmentDao;
      }
    }
  }

  // Named userEnrollmentDao, singular, while the field and type are UserEnrollmentsDao.
  @Override
  public UserEnrollmentsDao userEnrollmentDao() {
    if (_userEnrollmentsDao != null) {
      return _userEnrollmentsDao;
    } else {
      synchronized(this) {
        if(_userEnrollmentsDao == null) {
          _userEnrollmentsDao = new UserEnrollmentsDao_Impl(this);
        }
        return _userEnrollmentsDao;
      }
    }
  }

  // Named subordinateGroupEnrollmentsDao, plural, while the field and type are
  // SubordinateGroupEnrollmentDao.
  @Override
  public SubordinateGroupEnrollmentDao subordinateGroupEnrollmentsDao() {
    if (_subordinateGroupEnrollmentDao != null) {
      return _subordinateGroupEnrollmentDao;
    } else {
      synchronized(this) {
        if(_subordinateGroupEnrollmentDao == null) {
          _subordinateGroupEnrollmentDao = new SubordinateGroupEnrollmentDao_Impl(this);
        }
        return _subordinateGroupEnrollmentDao;
      }
    }
  }

  // Returns the single GroupEnrollmentDao_Impl for this database object.
  @Override
  public GroupEnrollmentDao groupEnrollmentDao() {
    if (_groupEnrollmentDao != null) {
      return _groupEnrollmentDao;
    } else {
      synchronized(this) {
        if(_groupEnrollmentDao == null) {
          _groupEnrollmentDao = new GroupEnrollmentDao_Impl(this);
        }
        return _groupEnrollmentDao;
      }
    }
  }

  // Appears near the end of the getters although its field is declared in the middle of the class;
  // order carries no meaning.
  @Override
  public LessonStatsDao lessonStatsDao() {
    if (_lessonStatsDao != null) {
      return _lessonStatsDao;
    } else {
      synchronized(this) {
        if(_lessonStatsDao == null) {
          _lessonStatsDao = new LessonStatsDao_Impl(this);
        }
        return _lessonStatsDao;
      }
    }
  }

  // Caches CalendarEntityDao_Impl once created, shared across threads through the volatile field.
  @Override
  public CalendarEntityDao calendarEntityDao() {
    if (_calendarEntityDao != null) {
      return _calendarEntityDao;
    } else {
      synchronized(this) {
        if(_calendarEntityDao == null) {
          _calendarEntityDao = new CalendarEntityDao_Impl(this);
        }
        return _calendarEntityDao;
      }
    }
  }

  // The last lazy getter. Together with the others, it makes 35 cached DAOs, one for each entry in
  // the converter map.
  @Override
  public ClassroomCompletionDao classroomCompletionDao() {
    if (_classroomCompletionDao != null) {
      return _classroomCompletionDao;
    } else {
      synchronized(this) {
        if(_classroomCompletionDao == null) {
          _classroomCompletionDao = new ClassroomCompletionDao_Impl(this);
        }
        return _classroomCompletionDao;
      }
    }
  }
}
