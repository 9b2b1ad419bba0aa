/*
 * Stores and reads group enrollment rows in the group_enrollments table through a RoomDatabase.
 * The batch insert, the status update and the full delete each run in their own transaction on the
 * caller's thread. Their SQL statements are built once in the constructor and reused on every
 * call. Reads go through getGroupEnrollments, which wraps a query supplied by the caller in
 * LiveData that runs again whenever group_enrollments is written. Each result row is turned into
 * an entity by entityFromCursor, which accepts results that lack some of the table's columns.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class GroupEnrollmentDao_Impl implements GroupEnrollmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GroupEnrollmentsEntity> __insertionAdapterOfGroupEnrollmentsEntity;

  private final SharedSQLiteStatement __updateGroupEnrollStatement;

  private final SharedSQLiteStatement __deleteAllContentStatement;

  public GroupEnrollmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that clashes with an existing row on a unique constraint
    // replaces that row instead of failing, so inserting the same list twice overwrites rows
    // rather than raising a constraint error.
    this.__insertionAdapterOfGroupEnrollmentsEntity = new EntityInsertionAdapter<GroupEnrollmentsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `group_enrollments` (`id`,`groupNid`,`userUid`,`userRealName`,`userEnrolDate`,`userImage`,`groupEnrolStatus`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEnrollmentsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupNid());
        stmt.bindLong(3, value.getUserUid());
        if (value.getUserRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserRealName());
        }
        stmt.bindLong(5, value.getUserEnrolDate());
        if (value.getUserImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserImage());
        }
        stmt.bindLong(7, value.getGroupEnrolStatus());
      }
    };
    // Compiled once and shared; updateGroupEnroll must acquire it before binding and release it
    // afterwards so later calls can reuse it.
    this.__updateGroupEnrollStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update group_enrollments set groupEnrolStatus=? where groupNid=? and userUid=?";
        return _query;
      }
    };
    this.__deleteAllContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from group_enrollments";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupEnrollmentEntities(List<GroupEnrollmentsEntity> groupEnrollmentsEntities) {
    // Throws if this blocking call is made from inside Room's suspending transaction, instead of
    // letting it deadlock or run outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so either every row is written or none is if
      // an insert throws; an empty list commits nothing.
      __insertionAdapterOfGroupEnrollmentsEntity.insert(groupEnrollmentsEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroupEnroll(int status, int groupId, int uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateGroupEnrollStatement.acquire();
    int _argIndex = 1;
    // Bound in placeholder order: status, then groupNid, then userUid; swapping these would
    // silently target the wrong rows.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the update throws.
      __updateGroupEnrollStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllContentStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllContentStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GroupEnrollmentsEntity>> getGroupEnrollments(SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_enrollments"}, false, new Callable<List<GroupEnrollmentsEntity>>() {
      @Override
      public List<GroupEnrollmentsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<GroupEnrollmentsEntity> _result = new ArrayList<GroupEnrollmentsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupEnrollmentsEntity _item = entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name for every row. A missing column gives -1 and its setter is
   * skipped, leaving the entity's default; for example, a query selecting only userUid and
   * groupEnrolStatus fills just those two fields.
   */
  private GroupEnrollmentsEntity entityFromCursor(Cursor cursor) {
    final int __cursorIndexOfId = cursor.getColumnIndex("id");
    final int __cursorIndexOfGroupNid = cursor.getColumnIndex("groupNid");
    final int __cursorIndexOfUserUid = cursor.getColumnIndex("userUid");
    final int __cursorIndexOfUserRealName = cursor.getColumnIndex("userRealName");
    final int __cursorIndexOfUserEnrolDate = cursor.getColumnIndex("userEnrolDate");
    final int __cursorIndexOfUserImage = cursor.getColumnIndex("userImage");
    final int __cursorIndexOfGroupEnrolStatus = cursor.getColumnIndex("groupEnrolStatus");
    final GroupEnrollmentsEntity _item = new GroupEnrollmentsEntity();
    if (__cursorIndexOfId != -1) {
      _item.setId(cursor.getInt(__cursorIndexOfId));
    }
    if (__cursorIndexOfGroupNid != -1) {
      _item.setGroupNid(cursor.getInt(__cursorIndexOfGroupNid));
    }
    if (__cursorIndexOfUserUid != -1) {
      _item.setUserUid(cursor.getInt(__cursorIndexOfUserUid));
    }
    if (__cursorIndexOfUserRealName != -1) {
      _item.setUserRealName(cursor.isNull(__cursorIndexOfUserRealName) ? null : cursor.getString(__cursorIndexOfUserRealName));
    }
    if (__cursorIndexOfUserEnrolDate != -1) {
      _item.setUserEnrolDate(cursor.getLong(__cursorIndexOfUserEnrolDate));
    }
    if (__cursorIndexOfUserImage != -1) {
      _item.setUserImage(cursor.isNull(__cursorIndexOfUserImage) ? null : cursor.getString(__cursorIndexOfUserImage));
    }
    if (__cursorIndexOfGroupEnrolStatus != -1) {
      _item.setGroupEnrolStatus(cursor.getInt(__cursorIndexOfGroupEnrolStatus));
    }
    return _item;
  }
}
