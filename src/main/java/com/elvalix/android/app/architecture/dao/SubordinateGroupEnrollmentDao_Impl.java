/*
 * Writes, clears and observes rows of the subordinate_group_enrollements table for the
 * SubordinateGroupEnrollmentDao interface through the RoomDatabase given to the constructor. The
 * insert adapter and the delete-all statement are built once and reused. Each write runs in a
 * transaction that commits only if the statement completes. The read method takes no filter: it
 * returns LiveData of the whole table sorted by nid, rerun by the invalidation tracker after any
 * change to that table.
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

import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubordinateGroupEnrollmentDao_Impl implements SubordinateGroupEnrollmentDao {
  // Owns the connection, transactions and invalidation tracker used by all methods here.
  private final RoomDatabase __db;

  // Shared by every insertSubordinateGroupEnrollments call; bind must keep the column order of its
  // query.
  private final EntityInsertionAdapter<SubordinateGroupEnrollmentsEntity> __insertionAdapterOfSubordinateGroupEnrollmentsEntity;

  // Compiled once and shared; acquire and release must stay paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public SubordinateGroupEnrollmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubordinateGroupEnrollmentsEntity = new EntityInsertionAdapter<SubordinateGroupEnrollmentsEntity>(__db) {
      @Override
      public String createQuery() {
        // A conflicting row on a primary key or unique constraint is replaced, so re-sending a
        // group overwrites its old row.
        return "INSERT OR REPLACE INTO `subordinate_group_enrollements` (`id`,`nid`,`title`,`groupIcon`,`groupEnrolType`,`pendingEnrolment`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubordinateGroupEnrollmentsEntity value) {
        // Indexes are 1-based and follow the column list; id and nid go in as longs.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Null title or groupIcon is stored as SQL NULL rather than as text.
        if (value.getGroupIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupIcon());
        }
        // Both int fields are bound through bindLong and read back with getInt.
        stmt.bindLong(5, value.getGroupEnrolType());
        stmt.bindLong(6, value.getPendingEnrolment());
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subordinate_group_enrollements";
        return _query;
      }
    };
  }

  @Override
  public void insertSubordinateGroupEnrollments(final List<SubordinateGroupEnrollmentsEntity> subordinateGroupEnrollmentsEntities) {
    // Room rejects this blocking call inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure rolls back every row from this call;
      // an empty list writes nothing.
      __insertionAdapterOfSubordinateGroupEnrollmentsEntity.insert(subordinateGroupEnrollmentsEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after the transaction ends, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
    __db.beginTransaction();
    try {
      // Empties the table; active LiveData from getSubordinateGroupEnrollments then reloads and
      // sees an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContent.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SubordinateGroupEnrollmentsEntity>> getSubordinateGroupEnrollments() {
    // Highest nid first: rows with nid 3, 10 and 7 come back as 10, 7, 3.
    final String _sql = "SELECT * FROM subordinate_group_enrollements ORDER BY nid DESC";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While observed, call() runs again after each change to subordinate_group_enrollements; the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"subordinate_group_enrollements"}, false, new Callable<List<SubordinateGroupEnrollmentsEntity>>() {
      @Override
      public List<SubordinateGroupEnrollmentsEntity> call() throws Exception {
        // The cursor is closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name once per run; a missing one throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfGroupIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIcon");
          final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
          final int _cursorIndexOfPendingEnrolment = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEnrolment");
          // Pre-sized to the row count; an empty table gives an empty list.
          final List<SubordinateGroupEnrollmentsEntity> _result = new ArrayList<SubordinateGroupEnrollmentsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubordinateGroupEnrollmentsEntity _item;
            _item = new SubordinateGroupEnrollmentsEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpGroupIcon;
            if (_cursor.isNull(_cursorIndexOfGroupIcon)) {
              _tmpGroupIcon = null;
            } else {
              _tmpGroupIcon = _cursor.getString(_cursorIndexOfGroupIcon);
            }
            _item.setGroupIcon(_tmpGroupIcon);
            final int _tmpGroupEnrolType;
            _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
            _item.setGroupEnrolType(_tmpGroupEnrolType);
            final int _tmpPendingEnrolment;
            _tmpPendingEnrolment = _cursor.getInt(_cursorIndexOfPendingEnrolment);
            _item.setPendingEnrolment(_tmpPendingEnrolment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object when the Callable is collected.
        _statement.release();
      }
    });
  }

  // Empty because no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
