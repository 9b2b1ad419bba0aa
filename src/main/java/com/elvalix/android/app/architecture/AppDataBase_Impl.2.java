package com.elvalix.android.app.architecture;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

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
 * Room database implementation. It lists every table it tracks and clears, and hands out one
 * shared DAO instance per DAO type.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public final class AppDataBase_Impl extends AppDataBase {
  // Each DAO field is volatile so that a thread reading it without the lock sees a fully
  // constructed instance, not a half-initialised one.
  private volatile NewsFeedDao _newsFeedDao;

  private volatile DraftScheduledLockerDao _draftScheduledLockerDao;

  private volatile AudioTranscodingDao _audioTranscodingDao;

  private volatile SectionsDao _sectionsDao;

  private volatile NewsFeedAttachmentDao _newsFeedAttachmentDao;

  private volatile ClassroomDao _classroomDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no tables are shadow (FTS content) tables and no database views
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for tables named here, so a new entity's table must be added to
    // this list and to the DELETEs in clearAllTables. Names must match the table names exactly,
    // including case (for example CALENDAR_ITEM_TABLE).
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_feed","attachment_container","audio_transcoding","draft_post","scheduled_post","locker_post","locker_assessment","classroom","sections","material","lesson","lesson_table","offline_lesson","quiz_stats","offline_lesson_pages","message_attachment","lesson_page_attachment","comments","replies","lesson_reading","lesson_stats","offline_lesson_reading","leader_board","classroom_up_next","attachment_downloads","lesson_stats_user","lesson_attachment_downloads","scorm_detailed_lesson_pages","scorm_lesson_pages_stats","classroom_progress","enrol_group_list","subordinate_user_enrollments","user_enrollments","subordinate_group_enrollements","group_enrollments","survey_stats","CALENDAR_ITEM_TABLE","CLASSROOM_COMPLETION_ENTITY_TABLE");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL on the writable database, so calling it from the main thread
    // fails this assertion.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All DELETEs share one transaction. Either every table is emptied, or, if any statement
      // throws, none are.
      super.beginTransaction();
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
      // Without this mark, endTransaction in the finally block rolls back every DELETE above.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed DELETE, so the transaction is never left open on this connection.
      super.endTransaction();
      // A FULL checkpoint writes pending write-ahead-log pages back into the main database file
      // before VACUUM. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already holds an outer
      // transaction, the deletions still take effect when it commits, but the file is not
      // compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that pages freed by the DELETEs are released and deleted rows no
        // longer linger in free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, so Room can
    // check that the converters those DAOs require have been provided. Every DAO added to this
    // database needs an entry here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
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

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec classes are required, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this always returns an empty list.
    return Arrays.asList();
  }

  // Lazily creates one NewsFeedDao per database instance. The unlocked first check makes later
  // calls lock-free, and the second check inside the lock stops two racing threads from each
  // creating an instance.
  @Override
  public NewsFeedDao newsFeedDao() {
    if (_newsFeedDao != null) {
      return _newsFeedDao;
    } else {
      // Locks on the database object itself, so the first creation of any DAO in this class waits
      // on the same monitor.
      synchronized(this) {
        if(_newsFeedDao == null) {
          _newsFeedDao = new NewsFeedDao_Impl(this);
        }
        return _newsFeedDao;
      }
    }
  }

  // Same double-checked lazy creation as newsFeedDao; one DraftScheduledLockerDao is shared by all
  // callers.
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

  // Same double-checked lazy creation; one AudioTranscodingDao is shared by all callers.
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

  // Same double-checked lazy creation; one SectionsDao is shared by all callers.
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

  // Same double-checked lazy creation; one NewsFeedAttachmentDao is shared by all callers.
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

  // Same double-checked lazy creation; one ClassroomDao is shared by all callers.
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
}
