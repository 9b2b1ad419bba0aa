/*
 * Caches leaderboard rows in the leader_board table. Batch insert and full delete each run in
 * their own transaction on the caller's thread. getLeaderBoardsByNid returns LiveData that queries
 * the table again whenever leader_board is written. It reuses one bound query object for every run
 * and gives it back to Room's pool only when its Callable is finalized.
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

import com.elvalix.android.app.architecture.entity.LeaderBoardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class LeaderBoardDao_Impl implements LeaderBoardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LeaderBoardEntity> __insertionAdapterOfLeaderBoardEntity;

  private final SharedSQLiteStatement __deleteAllContentStatement;

  public LeaderBoardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE lets a row that clashes on a unique constraint overwrite the stored row.
    // bind must fill positions 1 to 8 in the column order of the INSERT, and missing names or
    // pictures are stored as NULL.
    this.__insertionAdapterOfLeaderBoardEntity = new EntityInsertionAdapter<LeaderBoardEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `leader_board` (`id`,`realName`,`uid`,`userPic`,`nid`,`points`,`rank`,`topPoints`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeaderBoardEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getRealName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRealName());
        }
        stmt.bindLong(3, value.getUid());
        if (value.getUserPic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserPic());
        }
        stmt.bindLong(5, value.getNid());
        stmt.bindLong(6, value.getPoints());
        stmt.bindLong(7, value.getRank());
        stmt.bindLong(8, value.getTopPoints());
      }
    };
    this.__deleteAllContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from leader_board";
        return _query;
      }
    };
  }

  @Override
  public void insertLeaderBoardEntities(List<LeaderBoardEntity> leaderBoardEntities) {
    // Throws if called from inside a suspending Room transaction; the insert below blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the list is written in one transaction, so a failure part way through
      // leaves the table as it was.
      __insertionAdapterOfLeaderBoardEntity.insert(leaderBoardEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public LiveData<List<LeaderBoardEntity>> getLeaderBoardsByNid(String nid) {
    final String _sql = "Select * from leader_board where nid=? order by points desc, realName";
    // Takes a query object with one argument slot from Room's pool; it is kept for the life of the
    // LiveData rather than released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"leader_board"}, false, new Callable<List<LeaderBoardEntity>>() {
      @Override
      public List<LeaderBoardEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Unlike the lenient lookup in GroupEnrollmentDao_Impl, this lookup throws if the result
          // lacks a column. Because the query selects every column of leader_board, all eight are
          // expected.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfTopPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "topPoints");
          final List<LeaderBoardEntity> _result = new ArrayList<LeaderBoardEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LeaderBoardEntity _item;
            _item = new LeaderBoardEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setRealName(_cursor.isNull(_cursorIndexOfRealName) ? null : _cursor.getString(_cursorIndexOfRealName));
            _item.setUid(_cursor.getInt(_cursorIndexOfUid));
            _item.setUserPic(_cursor.isNull(_cursorIndexOfUserPic) ? null : _cursor.getString(_cursorIndexOfUserPic));
            _item.setNid(_cursor.getInt(_cursorIndexOfNid));
            _item.setPoints(_cursor.getInt(_cursorIndexOfPoints));
            _item.setRank(_cursor.getInt(_cursorIndexOfRank));
            _item.setTopPoints(_cursor.getInt(_cursorIndexOfTopPoints));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
