/*
 * Declares the app's Room database. It lists the entity tables and the DAO accessors Room
 * implements, adds a method that empties the tables through those DAOs, and keeps a lazily created
 * shared instance. Callers get the instance through getDatabaseInstance, which builds it once with
 * create and caches it in sInstance; later calls return the cached object. The builder in create
 * lets queries run on the main thread and lets Room drop and rebuild the schema when no migration
 * matches, so a schema version change can discard all stored rows. clearAllTables must call a
 * delete for every table for the database to end up empty.
 */
package com.elvalix.android.app.architecture

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao
import com.elvalix.android.app.architecture.dao.AudioTranscodingDao
import com.elvalix.android.app.architecture.dao.CalendarEntityDao
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao
import com.elvalix.android.app.architecture.dao.ClassroomDao
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao
import com.elvalix.android.app.architecture.dao.ClassroomUpNextDao
import com.elvalix.android.app.architecture.dao.CommentsDao
import com.elvalix.android.app.architecture.dao.DraftScheduledLockerDao
import com.elvalix.android.app.architecture.dao.EnrolGroupListDao
import com.elvalix.android.app.architecture.dao.GroupEnrollmentDao
import com.elvalix.android.app.architecture.dao.LeaderBoardDao
import com.elvalix.android.app.architecture.dao.LessonAttachmentDownloadDao
import com.elvalix.android.app.architecture.dao.LessonDao
import com.elvalix.android.app.architecture.dao.LessonPageAttachmentDao
import com.elvalix.android.app.architecture.dao.LessonPageDao
import com.elvalix.android.app.architecture.dao.LessonReadingDao
import com.elvalix.android.app.architecture.dao.LessonStatsDao
import com.elvalix.android.app.architecture.dao.LessonStatsUserDao
import com.elvalix.android.app.architecture.dao.MaterialDao
import com.elvalix.android.app.architecture.dao.MessageAttachmentDao
import com.elvalix.android.app.architecture.dao.NewsFeedAttachmentDao
import com.elvalix.android.app.architecture.dao.NewsFeedDao
import com.elvalix.android.app.architecture.dao.OfflineLessonDao
import com.elvalix.android.app.architecture.dao.OfflineLessonPagesDao
import com.elvalix.android.app.architecture.dao.OfflineLessonReadingDao
import com.elvalix.android.app.architecture.dao.QuizStatsDao
import com.elvalix.android.app.architecture.dao.ReplyDao
import com.elvalix.android.app.architecture.dao.ScormDetailedLessonPagesDao
import com.elvalix.android.app.architecture.dao.ScormLessonPageStatsDao
import com.elvalix.android.app.architecture.dao.SectionsDao
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao
import com.elvalix.android.app.architecture.dao.SurveyStatsDao
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity
import com.elvalix.android.app.architecture.entity.CommentEntity
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity
import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import com.elvalix.android.app.architecture.entity.LessonPageEntity
import com.elvalix.android.app.architecture.entity.LessonReadingEntity
import com.elvalix.android.app.architecture.entity.LessonStatsEntity
import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity
import com.elvalix.android.app.architecture.entity.LessonsEntity
import com.elvalix.android.app.architecture.entity.LockerAssessmentEntity
import com.elvalix.android.app.architecture.entity.LockerPostEntity
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity
import com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity
import com.elvalix.android.app.architecture.entity.QuizStatsEntity
import com.elvalix.android.app.architecture.entity.ReplyEntity
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity
import com.elvalix.android.app.architecture.entity.SectionEntity
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity
import com.elvalix.android.app.architecture.entity.SurveyStatsEntity
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity
import com.elvalix.android.app.models.CalendarItem

/**
 * Each class listed becomes a table, including CalendarItem from the models package. version must
 * be raised whenever any entity's columns change. If an entity changes while version stays the
 * same, Room throws IllegalStateException on open because the stored schema identity no longer
 * matches. If version rises with no migration, the destructive fallback in create deletes the old
 * data instead.
 */
@Database(
    entities = [
        NewsfeedEntity::class,
        NewsfeedAttachmentEntity::class,
        AudioTranscodingStatusEntity::class,
        DraftPostEntity::class,
        ScheduledPostEntity::class,
        LockerPostEntity::class,
        LockerAssessmentEntity::class,
        ClassroomEntity::class,
        SectionEntity::class,
        MaterialEntity::class,
        LessonPageEntity::class,
        LessonsEntity::class,
        OfflineLessonEntity::class,
        QuizStatsEntity::class,
        OfflineLessonPagesEntity::class,
        MessageAttachmentEntity::class,
        LessonPageAttachmentEntity::class,
        CommentEntity::class,
        ReplyEntity::class,
        LessonReadingEntity::class,
        LessonStatsEntity::class,
        OfflineLessonsReadingEntity::class,
        LeaderBoardEntity::class,
        ClassroomUpNextEntity::class,
        AttachmentDownloadsEntity::class,
        LessonStatsUserEntity::class,
        LessonAttachmentsDownloadEntity::class,
        ScormDetailedLessonPagesEntity::class,
        ScormLessonPageStatsEntity::class,
        ClassroomProgressEntity::class,
        EnrolGroupListEntity::class,
        SubordinateUserEnrollmentsEntity::class,
        UserEnrollmentsEntity::class,
        SubordinateGroupEnrollmentsEntity::class,
        GroupEnrollmentsEntity::class,
        SurveyStatsEntity::class,
        CalendarItem::class,
        ClassroomCompletionEntity::class
    ],
    version = 34
)
/**
 * Converters applies to the whole database, so its conversions are available to every entity and
 * DAO for field types SQLite cannot store directly.
 */
@TypeConverters(Converters::class)
abstract class AppDataBase : RoomDatabase() {

    // Room generates the body of each accessor. Four entity kinds share draftScheduledLockerDao
    // rather than having a DAO each, which is why this list is shorter than the entity list.
    abstract fun newsFeedDao(): NewsFeedDao
    abstract fun commentDao(): CommentsDao
    abstract fun replyDao(): ReplyDao
    abstract fun lessonPageAttachmentDao(): LessonPageAttachmentDao
    abstract fun messageAttachmentDao(): MessageAttachmentDao
    abstract fun lessonDao(): LessonDao
    abstract fun lessonPageDao(): LessonPageDao
    abstract fun offlineLessonDao(): OfflineLessonDao
    abstract fun quizStatsDao(): QuizStatsDao
    abstract fun surveyStatsDao(): SurveyStatsDao
    abstract fun offlineLessonPagesDao(): OfflineLessonPagesDao
    abstract fun lessonReadingDao(): LessonReadingDao
    abstract fun newsFeedAttachmentDao(): NewsFeedAttachmentDao
    abstract fun classroomDao(): ClassroomDao
    abstract fun sectionsDao(): SectionsDao
    abstract fun draftScheduledLockerDao(): DraftScheduledLockerDao
    abstract fun lessonAttachmentDownloadDao(): LessonAttachmentDownloadDao
    abstract fun materialDao(): MaterialDao
    abstract fun audioTranscodingDao(): AudioTranscodingDao
    abstract fun leaderBoardDao(): LeaderBoardDao
    abstract fun classroomUpNextDao(): ClassroomUpNextDao
    abstract fun attachmentDownloadsDao(): AttachmentDownloadsDao
    abstract fun offlineLessonReadingDao(): OfflineLessonReadingDao
    abstract fun lessonStatsUserDao(): LessonStatsUserDao
    abstract fun scormDetailedLessonPagesDao(): ScormDetailedLessonPagesDao
    abstract fun scormLessonPageStatsDao(): ScormLessonPageStatsDao
    abstract fun classroomProgressDao(): ClassroomProgressDao
    abstract fun enrolGroupListDao(): EnrolGroupListDao
    abstract fun subordinateUserEnrollmentDao(): SubordinateUserEnrollmentDao
    abstract fun userEnrollmentDao(): UserEnrollmentsDao
    abstract fun subordinateGroupEnrollmentsDao(): SubordinateGroupEnrollmentDao
    abstract fun groupEnrollmentDao(): GroupEnrollmentDao
    abstract fun lessonStatsDao(): LessonStatsDao
    abstract fun calendarEntityDao(): CalendarEntityDao
    abstract fun classroomCompletionDao(): ClassroomCompletionDao

    /**
     * Cleans all the tables present.
     */
    override fun clearAllTables() {
        // The deletes run one after another with no enclosing transaction in this method. If one
        // throws, the tables before it are already emptied and the ones after it are untouched.
        newsFeedDao().deleteNewsFeed()

        // Drafts, scheduled posts, locker posts and locker assessments are separate deletes on one
        // DAO. Each must be listed for all four to be cleared.
        draftScheduledLockerDao().deleteDraftPosts()
        draftScheduledLockerDao().deleteScheduledPosts()
        draftScheduledLockerDao().deleteLockerPosts()
        draftScheduledLockerDao().deleteLockerAssessments()
        audioTranscodingDao().deleteAllAudioTranscodings()

        // Every DAO accessor declared above is used at least once in this method. A table added to
        // the entities needs its own delete here, or its rows survive the clear.
        sectionsDao().deleteAllSections()
        newsFeedAttachmentDao().deleteAllValues()
        classroomDao().deleteClassrooms()
        materialDao().deleteAllMaterials()
        lessonDao().deleteLessons()
        lessonPageDao().deleteLessonPages()
        offlineLessonDao().deleteAllOfflineLesson()
        quizStatsDao().deleteAllQuizStats()
        offlineLessonPagesDao().deleteAllEntitiy()
        surveyStatsDao().deleteAllSurveyStats()
        messageAttachmentDao().deleteAllMessageAttachments()
        lessonPageAttachmentDao().deleteLessonPageAttachments()
        commentDao().deleteAllComments()
        replyDao().deleteAllReplies()
        lessonReadingDao().deleteAllLessonContent()
        offlineLessonReadingDao().deleteAllContent()
        leaderBoardDao().deleteAllContent()
        classroomUpNextDao().deleteAllContent()
        attachmentDownloadsDao().deleteAllContent()
        lessonStatsUserDao().deleteAllContent()
        lessonAttachmentDownloadDao().deleteAllContent()
        scormDetailedLessonPagesDao().deleteAllContent()
        scormLessonPageStatsDao().deleteAllContent()
        classroomProgressDao().deleteAllContent()
        enrolGroupListDao().deleteAllContents()
        subordinateUserEnrollmentDao().deleteAllContent()
        userEnrollmentDao().deleteAllContent()
        subordinateGroupEnrollmentsDao().deleteAllContent()
        groupEnrollmentDao().deleteAllContent()
        lessonStatsDao().deleteAllContent()
        calendarEntityDao().deleteCalendarEntities()
        classroomCompletionDao().deleteAllContents()
    }

    companion object {

        /**
         * This is the database file name given to Room. Changing it makes the app open a new,
         * empty database and leaves the old file on disk.
         */
        private const val APP_DATABASE = "app_data_base"

        /**
         * Starts as null and is filled on the first getDatabaseInstance call. It is a public var,
         * so other code can read or replace it without going through the synchronized method.
         */
        var sInstance: AppDataBase? = null

        /**
         * Synchronized on the companion object, so concurrent first callers cannot both see null
         * and build two databases. Every later call returns the same object, and the !! relies on
         * the assignment just above.
         */
        @Synchronized
        fun getDatabaseInstance(context: Context): AppDataBase {
            if (sInstance == null) {
                sInstance = create(context)
            }
            return sInstance!!
        }


        /**
         * Builds a new database object on every call and does not cache it, so only
         * getDatabaseInstance shares one instance. The application context is used so the database
         * does not hold an Activity alive.
         */
        fun create(context: Context): AppDataBase {
            val builder =
                Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, APP_DATABASE)
             // Room builder methods change and return the same builder, so both options reach the
             // build below even though the chained result is discarded. allowMainThreadQueries
             // turns off Room's check that throws when a query runs on the main thread.
             // fallbackToDestructiveMigration makes Room drop and recreate all tables when it has
             // no migration path to version 34.
             builder.allowMainThreadQueries()
                .fallbackToDestructiveMigration()

            // build does not open the file yet. Room opens it, and creates or migrates it if
            // needed, on first access.
            return builder.build()

        }
    }
}
