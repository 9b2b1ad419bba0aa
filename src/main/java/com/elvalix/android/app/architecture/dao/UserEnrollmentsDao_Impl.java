/*
 * Keeps the user_enrollments table through one shared RoomDatabase. It supports a bulk INSERT OR
 * REPLACE of enrollment rows, a change of status for one user in one group, clearing the whole
 * table, and a LiveData read built from a query the caller supplies. Each write runs in its own
 * transaction, and the two shared statements are acquired for each call and released in finally.
 * The read maps rows with a helper that tolerates missing columns, because the caller's query
 * decides which columns come back.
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

import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserEnrollmentsDao_Impl implements UserEnrollmentsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEnrollmentsEntity> __insertionAdapterOfUserEnrollmentsEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserEnroll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public UserEnrollmentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Eight placeholders follow the column order, and bind fills positions 1 to 8 in that same
    // order.
    this.__insertionAdapterOfUserEnrollmentsEntity = new EntityInsertionAdapter<UserEnrollmentsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_enrollments` (`id`,`userId`,`groupNid`,`groupEnrolType`,`groupEnrolStatus`,`groupTitle`,`groupEnrolDate`,`groupIcon`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEnrollmentsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getGroupNid());
        stmt.bindLong(4, value.getGroupEnrolType());
        stmt.bindLong(5, value.getGroupEnrolStatus());
        // A null title or icon is bound as SQL NULL instead of being passed to bindString.
        if (value.getGroupTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupTitle());
        }
        // The enrollment date is a long and is read back with getLong, so the full 64-bit value
        // survives the round trip.
        stmt.bindLong(7, value.getGroupEnrolDate());
        if (value.getGroupIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupIcon());
        }
      }
    };
    // Placeholder order is status, then groupNid, then userId; updateUserEnroll binds its
    // arguments to match this order.
    this.__preparedStmtOfUpdateUserEnroll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update user_enrollments set groupEnrolStatus=? where groupNid=? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from user_enrollments";
        return _query;
      }
    };
  }

  @Override
  public void insertUserEnrollments(List<UserEnrollmentsEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEnrollmentsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserEnroll(int groupEnrolStatus, int groupNid, int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserEnroll.acquire();
    // Positions follow the order of the placeholders in the SQL: 1 is the status, 2 is groupNid
    // and 3 is userId.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupEnrolStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupNid);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    // Binding happens before the transaction starts, so the transaction wraps only the update
    // itself.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even on failure, so later calls can
      // acquire it again.
      __preparedStmtOfUpdateUserEnroll.release(_stmt);
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // The same acquire, transaction and release pattern as the update, with no arguments to bind.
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
  public LiveData<List<UserEnrollmentsEntity>> getUserEnrollments(SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_enrollments"}, false, new Callable<List<UserEnrollmentsEntity>>() {
      @Override
      public List<UserEnrollmentsEntity> call() throws Exception {
        // The same query object is rerun on each invalidation, and there is no release step here
        // because this method did not acquire it.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<UserEnrollmentsEntity> _result = new ArrayList<UserEnrollmentsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEnrollmentsEntity _item;
            // Each row is mapped by name through the helper, since the caller's query may select
            // any subset of columns.
            _item = __entityCursorConverter_comElvaLixAndroidAppArchitectureEntityUserEnrollmentsEntity(_cursor);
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

  // Builds an entity from the cursor's current row, looking up each column by name for every row.
  // getColumnIndex returns -1 for a column that is absent, and the field is then left at the
  // entity's default; for example, a query selecting only id and groupTitle fills just those two
  // fields.
  private UserEnrollmentsEntity __entityCursorConverter_comElvaLixAndroidAppArchitectureEntityUserEnrollmentsEntity(
      final Cursor cursor) {
    final UserEnrollmentsEntity _entity;
    _entity = new UserEnrollmentsEntity();
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("userId");
    final int _cursorIndexOfGroupNid = cursor.getColumnIndex("groupNid");
    final int _cursorIndexOfGroupEnrolType = cursor.getColumnIndex("groupEnrolType");
    final int _cursorIndexOfGroupEnrolStatus = cursor.getColumnIndex("groupEnrolStatus");
    final int _cursorIndexOfGroupTitle = cursor.getColumnIndex("groupTitle");
    final int _cursorIndexOfGroupEnrolDate = cursor.getColumnIndex("groupEnrolDate");
    final int _cursorIndexOfGroupIcon = cursor.getColumnIndex("groupIcon");
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfUserId != -1) {
      final int _tmpUserId;
      _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfGroupNid != -1) {
      final int _tmpGroupNid;
      _tmpGroupNid = cursor.getInt(_cursorIndexOfGroupNid);
      _entity.setGroupNid(_tmpGroupNid);
    }
    if (_cursorIndexOfGroupEnrolType != -1) {
      final int _tmpGroupEnrolType;
      _tmpGroupEnrolType = cursor.getInt(_cursorIndexOfGroupEnrolType);
      _entity.setGroupEnrolType(_tmpGroupEnrolType);
    }
    if (_cursorIndexOfGroupEnrolStatus != -1) {
      final int _tmpGroupEnrolStatus;
      _tmpGroupEnrolStatus = cursor.getInt(_cursorIndexOfGroupEnrolStatus);
      _entity.setGroupEnrolStatus(_tmpGroupEnrolStatus);
    }
    if (_cursorIndexOfGroupTitle != -1) {
      final String _tmpGroupTitle;
      // isNull is checked first so a NULL title becomes null rather than the cursor's default
      // string value.
      if (cursor.isNull(_cursorIndexOfGroupTitle)) {
        _tmpGroupTitle = null;
      } else {
        _tmpGroupTitle = cursor.getString(_cursorIndexOfGroupTitle);
      }
      _entity.setGroupTitle(_tmpGroupTitle);
    }
    if (_cursorIndexOfGroupEnrolDate != -1) {
      // The date is read with getLong to match the long it was bound with, so no digits are lost.
      final long _tmpGroupEnrolDate;
      _tmpGroupEnrolDate = cursor.getLong(_cursorIndexOfGroupEnrolDate);
      _entity.setGroupEnrolDate(_tmpGroupEnrolDate);
    }
    if (_cursorIndexOfGroupIcon != -1) {
      final String _tmpGroupIcon;
      if (cursor.isNull(_cursorIndexOfGroupIcon)) {
        _tmpGroupIcon = null;
      } else {
        _tmpGroupIcon = cursor.getString(_cursorIndexOfGroupIcon);
      }
      _entity.setGroupIcon(_tmpGroupIcon);
    }
    // The entity is returned even if no column matched, in which case every field keeps its
    // default value.
    return _entity;
  }
}
