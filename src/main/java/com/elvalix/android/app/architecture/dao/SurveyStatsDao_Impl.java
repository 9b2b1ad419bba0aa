/*
 * Saves and looks up survey statistics rows in the survey_stats table through one shared
 * RoomDatabase. A list insert writes all rows in one transaction with INSERT OR REPLACE, storing
 * the three boolean fields as 1 or 0. The delete empties the table through a reusable statement
 * that is acquired and released on each call. The lookup by id runs at once on the calling thread,
 * maps the first matching row back into an entity and turns the stored integers back into
 * booleans.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.SurveyStatsEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SurveyStatsDao_Impl implements SurveyStatsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SurveyStatsEntity> __insertionAdapterOfSurveyStatsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSurveyStats;

  public SurveyStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyStatsEntity = new EntityInsertionAdapter<SurveyStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders match the ten listed columns, and bind must fill positions 1 to 10 in
        // exactly this order.
        return "INSERT OR REPLACE INTO `survey_stats` (`id`,`surveyTotalPeople`,`surveyResponders`,`surveyDraft`,`surveyResponseAccess`,`surveyHasResponses`,`surveyDraftStatus`,`surveyTakeAccess`,`isResponded`,`srid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurveyStatsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSurveyTotalPeople());
        stmt.bindLong(3, value.getSurveyResponders());
        stmt.bindLong(4, value.getSurveyDraft());
        stmt.bindLong(5, value.getSurveyResponseAccess());
        stmt.bindLong(6, value.getSurveyHasResponses());
        // SQLite has no boolean type, so true binds as 1 and false as 0; for example, a draft
        // status of true is stored as 1 in column 7.
        final int _tmp;
        _tmp = value.getSurveyDraftStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSurveyTakeAccess() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isResponded() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        // srid goes last, at position 10, matching the last column in the list.
        stmt.bindLong(10, value.getSrid());
      }
    };
    // The delete statement is compiled once and shared across calls to deleteAllSurveyStats.
    this.__preparedStmtOfDeleteAllSurveyStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from survey_stats";
        return _query;
      }
    };
  }

  @Override
  public void insertSurveyStats(List<SurveyStatsEntity> list) {
    __db.assertNotSuspendingTransaction();
    // If any row fails, the transaction is never marked successful and endTransaction rolls back
    // the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyStatsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSurveyStats() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement returns to
    // the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSurveyStats.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSurveyStats.release(_stmt);
    }
  }

  @Override
  public SurveyStatsEntity getSurveyStatsById(int id) {
    final String _sql = "Select * from survey_stats where id=?";
    // The query has exactly one argument slot, for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This read runs synchronously on the caller's thread, unlike a LiveData query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once when a column is missing, instead of reading a wrong
      // index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
      final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
      final int _cursorIndexOfSurveyDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraft");
      final int _cursorIndexOfSurveyResponseAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseAccess");
      final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
      final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
      final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
      final int _cursorIndexOfIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "isResponded");
      final int _cursorIndexOfSrid = CursorUtil.getColumnIndexOrThrow(_cursor, "srid");
      final SurveyStatsEntity _result;
      // Only the first row is mapped and any later rows are ignored; when no row has this id the
      // method returns null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new SurveyStatsEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpSurveyTotalPeople;
        _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
        _result.setSurveyTotalPeople(_tmpSurveyTotalPeople);
        final int _tmpSurveyResponders;
        _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
        _result.setSurveyResponders(_tmpSurveyResponders);
        final int _tmpSurveyDraft;
        _tmpSurveyDraft = _cursor.getInt(_cursorIndexOfSurveyDraft);
        _result.setSurveyDraft(_tmpSurveyDraft);
        final int _tmpSurveyResponseAccess;
        _tmpSurveyResponseAccess = _cursor.getInt(_cursorIndexOfSurveyResponseAccess);
        _result.setSurveyResponseAccess(_tmpSurveyResponseAccess);
        final int _tmpSurveyHasResponses;
        _tmpSurveyHasResponses = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
        _result.setSurveyHasResponses(_tmpSurveyHasResponses);
        final boolean _tmpSurveyDraftStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a stray 2 would
        // also read as true.
        _tmpSurveyDraftStatus = _tmp != 0;
        _result.setSurveyDraftStatus(_tmpSurveyDraftStatus);
        final boolean _tmpSurveyTakeAccess;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
        _tmpSurveyTakeAccess = _tmp_1 != 0;
        _result.setSurveyTakeAccess(_tmpSurveyTakeAccess);
        final boolean _tmpIsResponded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsResponded);
        _tmpIsResponded = _tmp_2 != 0;
        _result.setResponded(_tmpIsResponded);
        final int _tmpSrid;
        _tmpSrid = _cursor.getInt(_cursorIndexOfSrid);
        _result.setSrid(_tmpSrid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: booleans are converted inline to and from 1 and 0.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
