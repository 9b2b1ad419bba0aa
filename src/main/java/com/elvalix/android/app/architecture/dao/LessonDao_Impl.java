/*
 * Writes and clears rows of lesson_table through Room. One path writes a batch of lessons,
 * replacing any row whose key clashes. The other removes every row. Both paths use the
 * RoomDatabase given to the constructor. Each runs its statement inside a transaction that commits
 * only if the statement finishes without throwing.
 */
package com.elvalix.android.app.architecture.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.LessonsEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonDao_Impl implements LessonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonsEntity> __insertionAdapterOfLessonsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLessons;

  public LessonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its INSERT OR REPLACE once and rebinds it for each entity. A new row
    // that conflicts on a unique or primary key first deletes the old row, so a clash never makes
    // the insert fail.
    this.__insertionAdapterOfLessonsEntity = new EntityInsertionAdapter<LessonsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lesson_table` (`id`,`nid`,`title`,`coverImage`,`authorProfilePic`,`numLessonPages`,`lessonPages`,`publishStatus`,`publishDate`,`toDate`,`action`,`classroomName`,`subject`,`campus`,`level`,`tag`,`authorName`,`webUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonsEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getNid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCoverImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverImage());
        }
        if (value.getAuthorProfilePic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorProfilePic());
        }
        stmt.bindLong(6, value.getNumLessonPages());
        if (value.getLessonPages() == null) {
          stmt.bindNull(7);
        } else {
          // lessonPages is bound with bindBlob, so its getter yields a byte array stored as raw
          // bytes rather than text; action at position 11 is handled the same way.
          stmt.bindBlob(7, value.getLessonPages());
        }
        stmt.bindLong(8, value.getPublishStatus());
        stmt.bindLong(9, value.getPublishDate());
        stmt.bindLong(10, value.getToDate());
        if (value.getAction() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.getAction());
        }
        if (value.getClassroomName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClassroomName());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubject());
        }
        if (value.getCampus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCampus());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLevel());
        }
        if (value.getTag() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTag());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthorName());
        }
        if (value.getWebUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getWebUrl());
        }
      }
    };
    // The delete has no arguments, so one compiled statement is shared across calls through
    // acquire and release instead of being built each time.
    this.__preparedStmtOfDeleteLessons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from lesson_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAllLessons(List<LessonsEntity> lessons) {
    // This check runs before the blocking transaction opens, so a call made while a suspending
    // transaction is active fails at once.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so the rows commit together. If any row
      // throws, setTransactionSuccessful is skipped and endTransaction rolls back the earlier rows
      // too. An empty list commits an empty transaction.
      __insertionAdapterOfLessonsEntity.insert(lessons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLessons() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and returned in the finally block after
    // endTransaction. It therefore goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLessons.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLessons.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
