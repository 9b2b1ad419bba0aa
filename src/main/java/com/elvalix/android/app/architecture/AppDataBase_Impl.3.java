package com.elvalix.android.app.architecture;

import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao;
import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao_Impl;
import com.elvalix.android.app.architecture.dao.CalendarEntityDao;
import com.elvalix.android.app.architecture.dao.CalendarEntityDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao;
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao;
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao_Impl;
import com.elvalix.android.app.architecture.dao.ClassroomUpNextDao;
import com.elvalix.android.app.architecture.dao.ClassroomUpNextDao_Impl;
import com.elvalix.android.app.architecture.dao.CommentsDao;
import com.elvalix.android.app.architecture.dao.CommentsDao_Impl;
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
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao;
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao_Impl;
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao;
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao_Impl;
import com.elvalix.android.app.architecture.dao.SurveyStatsDao;
import com.elvalix.android.app.architecture.dao.SurveyStatsDao_Impl;
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao;
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao_Impl;

/**
 * Database implementation. Each data access object accessor creates its
 * object lazily under a lock and caches it in a volatile field.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Every DAO field is volatile because the accessors read it outside the lock. Without volatile,
   * a thread on the unlocked path could see a non-null reference before the DAO's constructor
   * writes are visible, and use a half-built object. Drop volatile from any field and its accessor
   * loses that guarantee, even if the method body stays the same.
   */
  private volatile MaterialDao _materialDao;

  private volatile LessonDao _lessonDao;

  private volatile LessonPageDao _lessonPageDao;

  private volatile OfflineLessonDao _offlineLessonDao;

  private volatile QuizStatsDao _quizStatsDao;

  private volatile OfflineLessonPagesDao _offlineLessonPagesDao;

  private volatile SurveyStatsDao _surveyStatsDao;

  private volatile MessageAttachmentDao _messageAttachmentDao;

  private volatile LessonPageAttachmentDao _lessonPageAttachmentDao;

  private volatile CommentsDao _commentsDao;

  private volatile ReplyDao _replyDao;

  private volatile LessonReadingDao _lessonReadingDao;

  private volatile OfflineLessonReadingDao _offlineLessonReadingDao;

  private volatile LeaderBoardDao _leaderBoardDao;

  private volatile ClassroomUpNextDao _classroomUpNextDao;

  private volatile AttachmentDownloadsDao _attachmentDownloadsDao;

  private volatile LessonStatsUserDao _lessonStatsUserDao;

  private volatile LessonAttachmentDownloadDao _lessonAttachmentDownloadDao;

  private volatile ScormDetailedLessonPagesDao _scormDetailedLessonPagesDao;

  private volatile ScormLessonPageStatsDao _scormLessonPageStatsDao;

  private volatile ClassroomProgressDao _classroomProgressDao;

  private volatile EnrolGroupListDao _enrolGroupListDao;

  private volatile SubordinateUserEnrollmentDao _subordinateUserEnrollmentDao;

  private volatile UserEnrollmentsDao _userEnrollmentsDao;

  private volatile SubordinateGroupEnrollmentDao _subordinateGroupEnrollmentDao;

  private volatile GroupEnrollmentDao _groupEnrollmentDao;

  private volatile LessonStatsDao _lessonStatsDao;

  private volatile CalendarEntityDao _calendarEntityDao;

  private volatile ClassroomCompletionDao _classroomCompletionDao;

  /**
   * Returns the one MaterialDao for this database instance. The shown code only ever assigns the
   * field when it is null, and never sets it back to null. So once a DAO is created, every later
   * call returns that same object for the life of this database. All the accessors below follow
   * the same pattern and the same rules.
   */
  @Override
  public MaterialDao materialDao() {
    // This is the fast path, with no locking once the DAO exists. The field is read twice here,
    // once to test and once to return. That is sound only because it can never go from non-null
    // back to null.
    if (_materialDao != null) {
      return _materialDao;
    } else {
      // All accessors lock on the database object itself, not on a lock per DAO. The first-time
      // creation of two different DAOs therefore waits on each other. It also contends with any
      // other code that synchronizes on this database instance.
      synchronized(this) {
        // This second check is what stops duplicates. Two threads can both find the field null on
        // the fast path, but only the first one into the lock creates the DAO. The second one then
        // sees it already set.
        if(_materialDao == null) {
          // The DAO is built with this database as its argument, so it belongs to this instance
          // only. If the constructor throws, the field stays null and the lock is released. The
          // next call then tries to construct it again.
          _materialDao = new MaterialDao_Impl(this);
        }
        // Returning inside the lock hands the caller the value this thread just wrote or just saw.
        // It avoids a further unlocked read.
        return _materialDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation as materialDao, here for LessonDao.
   */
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

  /**
   * The method name is commentDao, but the field and type are plural, CommentsDao. The method name
   * comes from the AppDataBase override, so renaming it means changing the declaration there and
   * every caller.
   */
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

  /**
   * ReplyDao is created independently of the comments DAO. Neither accessor calls the other, so
   * their creation order does not matter.
   */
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

  /**
   * Offline reading has its own field and instance, separate from the online lessonReadingDao.
   * Calling one never creates the other.
   */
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

  /**
   * The method name is singular, userEnrollmentDao, but it returns a UserEnrollmentsDao stored in
   * _userEnrollmentsDao. The override in AppDataBase fixes the name, so it must change there
   * first.
   */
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

  /**
   * Here the method name is plural, subordinateGroupEnrollmentsDao, while the field and type are
   * singular. The name is bound to the AppDataBase declaration.
   */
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

  /**
   * CalendarEntityDao uses the same locking as the others. Its first creation can wait on any
   * other DAO being created at the same moment.
   */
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

  /**
   * This is the last accessor. Adding a DAO means adding a volatile field and repeating both null
   * checks and the synchronized block. Leaving out the inner check can create two instances, and
   * leaving out volatile allows the half-built reads described above.
   */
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
