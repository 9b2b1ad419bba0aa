/*
 * Stores and reads rows of the subordinate_user_enrollments table through Room, all on the one
 * RoomDatabase given to the constructor. A list insert writes every row in a single transaction
 * using INSERT OR REPLACE, so a row that conflicts with an existing one overwrites it. The delete
 * clears the whole table in its own transaction with a statement that is built once and reused.
 * The read returns a LiveData that reruns the ordered query whenever the invalidation tracker sees
 * this table change.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubordinateUserEnrollmentDao_Impl implements SubordinateUserEnrollmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubordinateUserEnrollmentsEntity> __insertionAdapterOfSubordinateUserEnrollmentsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public SubordinateUserEnrollmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter fills one-based positions 1 to 4 in the same order as the column list in
    // the SQL, so a column change must change both together.
    this.__insertionAdapterOfSubordinateUserEnrollmentsEntity = new EntityInsertionAdapter<SubordinateUserEnrollmentsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subordinate_user_enrollments` (`uid`,`realName`,`userImage`,`pendingEnrollment`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubordinateUserEnrollmentsEntity value) {
        stmt.bindLong(1, value.getUid());
        // A null string is bound as SQL NULL with bindNull rather than passed to bindString.
        if (value.getRealName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRealName());
        }
        if (value.getUserImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserImage());
        }
        stmt.bindLong(4, value.getPendingEnrollment());
      }
    };
    // The shared statement is compiled once and handed out by acquire, so each caller must release
    // it when done.
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from subordinate_user_enrollments";
        return _query;
      }
    };
  }

  @Override
  public void insertSubordinateUserEnrollments(List<SubordinateUserEnrollmentsEntity> list) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any row fails, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubordinateUserEnrollmentsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContent.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SubordinateUserEnrollmentsEntity>> getSubordinateUserEnrollments() {
    // Rows come back sorted by realName, and SQLite places NULL names first in ascending order.
    final String _sql = "Select * from subordinate_user_enrollments order by realName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only subordinate_user_enrollments is watched, and false means the query is not wrapped in a
    // transaction; the callable reruns each time the table is invalidated while the LiveData is
    // observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"subordinate_user_enrollments"}, false, new Callable<List<SubordinateUserEnrollmentsEntity>>() {
      @Override
      public List<SubordinateUserEnrollmentsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
          final int _cursorIndexOfPendingEnrollment = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEnrollment");
          // The list is sized to the row count; an empty table yields an empty list, never null.
          final List<SubordinateUserEnrollmentsEntity> _result = new ArrayList<SubordinateUserEnrollmentsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubordinateUserEnrollmentsEntity _item;
            _item = new SubordinateUserEnrollmentsEntity();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpRealName;
            // isNull is checked first so a NULL column becomes a null field instead of the
            // cursor's default value.
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpUserImage;
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null;
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
            }
            _item.setUserImage(_tmpUserImage);
            final int _tmpPendingEnrollment;
            _tmpPendingEnrollment = _cursor.getInt(_cursorIndexOfPendingEnrollment);
            _item.setPendingEnrollment(_tmpPendingEnrollment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every rerun of the callable and is released only when the callable
      // itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, since every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
