/*
 * Stores and reads EnrolGroupListEntity rows of the enrol_group_list table through Room, as the
 * implementation of EnrolGroupListDao. Writes go through one of three routes: an insert-or-replace
 * adapter for whole entities, an update adapter that matches on id, or four reusable statements
 * that update or delete by groupNid, by status or across all rows. Each write runs in its own
 * transaction, which commits only if execution reaches setTransactionSuccessful. Reads bind their
 * arguments to a pooled query, look up column positions by name once, and then copy the fourteen
 * columns of each row into a new entity. All of them depend on the RoomDatabase given to the
 * constructor. The LiveData read reruns after each write to the table.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance holds one set of reusable statements tied to a single RoomDatabase. Every write
 * and one-shot read blocks the calling thread. getContentByStatus instead hands its query to the
 * database's invalidation tracker, which runs it later.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnrolGroupListDao_Impl implements EnrolGroupListDao {
  // The database that every statement, transaction and query in this class runs against. It is set
  // once in the constructor and shared by all methods.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE. When a new row collides with an existing one on
  // a key or unique constraint, the old row is removed and the new values take its place, so the
  // insert does not fail.
  private final EntityInsertionAdapter<EnrolGroupListEntity> __insertionAdapterOfEnrolGroupListEntity;

  // Rewrites all fourteen columns of the row whose id equals the entity's id. Only
  // updateEnrolGroup(EnrolGroupListEntity) uses it.
  private final EntityDeletionOrUpdateAdapter<EnrolGroupListEntity> __updateAdapterOfEnrolGroupListEntity;

  // Reusable statement that flags every row with a given groupNid as request-sent.
  // updateEnrolGroupRequestSent acquires it and releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEnrolGroupRequestSent;

  // Reusable statement that sets enrolRequestSent and groupEnrolStatus together on every row with
  // a given groupNid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEnrolGroup;

  // Reusable delete keyed on groupEnrolStatus, which deleteContentByStatus binds on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteContentByStatus;

  // Reusable delete with no parameters that empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContents;

  // Only builds the adapters and shared statements; no SQL runs here. Each createQuery is called
  // the first time its statement is acquired.
  public EnrolGroupListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnrolGroupListEntity = new EntityInsertionAdapter<EnrolGroupListEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind order: placeholder n receives the nth column. The binder
        // below must keep the same sequence; for example, groupTitle is sixth in both places.
        return "INSERT OR REPLACE INTO `enrol_group_list` (`id`,`groupEnrolType`,`groupNid`,`startDate`,`endDate`,`groupTitle`,`groupDesc`,`groupHref`,`groupImage`,`members`,`groupEnrolStatus`,`additionalDataFields`,`enrolRequestSent`,`groupCredit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnrolGroupListEntity value) {
        // Positions are 1-based, as in SQLite, so the first column is index 1 and the last is 14.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupEnrolType());
        stmt.bindLong(3, value.getGroupNid());
        // The dates are bound as 64-bit integers and stored in whatever unit the entity holds.
        stmt.bindLong(4, value.getStartDate());
        stmt.bindLong(5, value.getEndDate());
        if (value.getGroupTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupTitle());
        }
        if (value.getGroupDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupDesc());
        }
        if (value.getGroupHref() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupHref());
        }
        if (value.getGroupImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGroupImage());
        }
        if (value.getMembers() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMembers());
        }
        stmt.bindLong(11, value.getGroupEnrolStatus());
        if (value.getAdditionalDataFields() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalDataFields());
        }
        // enrolRequestSent is stored as an integer flag; updateEnrolGroupRequestSent later sets it
        // to 1.
        stmt.bindLong(13, value.getEnrolRequestSent());
        if (value.getGroupCredit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupCredit());
        }
      }
    };
    this.__updateAdapterOfEnrolGroupListEntity = new EntityDeletionOrUpdateAdapter<EnrolGroupListEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation. Inside the caller's
        // transaction, that exception skips setTransactionSuccessful, so nothing is committed. A
        // fifteenth placeholder in the WHERE clause carries the id to match.
        return "UPDATE OR ABORT `enrol_group_list` SET `id` = ?,`groupEnrolType` = ?,`groupNid` = ?,`startDate` = ?,`endDate` = ?,`groupTitle` = ?,`groupDesc` = ?,`groupHref` = ?,`groupImage` = ?,`members` = ?,`groupEnrolStatus` = ?,`additionalDataFields` = ?,`enrolRequestSent` = ?,`groupCredit` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnrolGroupListEntity value) {
        // Uses the same fourteen bindings as the insertion binder, in the same order, so the SET
        // list receives the entity's current values.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupEnrolType());
        stmt.bindLong(3, value.getGroupNid());
        stmt.bindLong(4, value.getStartDate());
        stmt.bindLong(5, value.getEndDate());
        if (value.getGroupTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupTitle());
        }
        if (value.getGroupDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupDesc());
        }
        if (value.getGroupHref() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroupHref());
        }
        if (value.getGroupImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGroupImage());
        }
        if (value.getMembers() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMembers());
        }
        stmt.bindLong(11, value.getGroupEnrolStatus());
        if (value.getAdditionalDataFields() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalDataFields());
        }
        stmt.bindLong(13, value.getEnrolRequestSent());
        if (value.getGroupCredit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupCredit());
        }
        // The id is bound a second time, for the WHERE clause. Because position 1 holds the same
        // value, the SET leaves id unchanged. An entity whose id matches no row updates zero rows
        // and raises no error.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfUpdateEnrolGroupRequestSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only enrolRequestSent changes, and always to 1; the other columns of matching rows keep
        // their values.
        final String _query = "update enrol_group_list set enrolRequestSent=1 where groupNid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEnrolGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both columns change in one statement, so no reader sees one updated without the other.
        final String _query = "update enrol_group_list set enrolRequestSent=?,groupEnrolStatus=?  where groupNid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContentByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose groupEnrolStatus equals the bound value. The number of removed
        // rows is not reported back.
        final String _query = "Delete from enrol_group_list where groupEnrolStatus=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed; the table and its schema remain.
        final String _query = "Delete from enrol_group_list";
        return _query;
      }
    };
  }

  @Override
  public void insertEnrolGroupLists(List<EnrolGroupListEntity> groupList) {
    // Room's guard, which throws when this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnrolGroupListEntity.insert(groupList);
      // Marks the transaction for commit. If insert throws, this line is skipped and
      // endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is always closed, by commit or by rollback, even when
      // an exception reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void updateEnrolGroup(EnrolGroupListEntity group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds group and runs the UPDATE once.
      __updateAdapterOfEnrolGroupListEntity.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEnrolGroupRequestSent(int groupNid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, which must be handed back with release; the finally block below
    // does this after the transaction closes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnrolGroupRequestSent.acquire();
    int _argIndex = 1;
    // The only placeholder is groupNid, at index 1.
    _stmt.bindLong(_argIndex, groupNid);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and this method ignores it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the same finally, after endTransaction, so the statement is returned for reuse
      // whether or not the update succeeded.
      __preparedStmtOfUpdateEnrolGroupRequestSent.release(_stmt);
    }
  }

  @Override
  public void updateEnrolGroup(int enrolRequestSent, int groupEnrolStatus, int groupNid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnrolGroup.acquire();
    int _argIndex = 1;
    // The binding order must follow the placeholders in the SQL: request flag, then status, then
    // the groupNid filter. Swapping two of them would write a value into the wrong column or match
    // the wrong rows.
    _stmt.bindLong(_argIndex, enrolRequestSent);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupEnrolStatus);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupNid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEnrolGroup.release(_stmt);
    }
  }

  @Override
  public void deleteContentByStatus(String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentByStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back even when the delete throws.
      __preparedStmtOfDeleteContentByStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAllContents() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContents.acquire();
    // There are no arguments to bind, so the transaction opens right after the statement is
    // acquired.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContents.release(_stmt);
    }
  }

  @Override
  public List<EnrolGroupListEntity> getEnrolGroupList(String keyword, String status) {
    final String _sql = "Select * from enrol_group_list where groupTitle like ? and groupEnrolStatus=?";
    // Takes a pooled query object sized for two arguments. It must be released, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The guard runs after binding but before the query, so the database has not been touched if
    // it throws.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied first; null means no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. A missing column throws
      // IllegalArgumentException here instead of reading the wrong field later. Looking up by name
      // also keeps the mapping right whatever order SELECT * returns the columns in.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
      final int _cursorIndexOfGroupNid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNid");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
      final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
      final int _cursorIndexOfGroupHref = CursorUtil.getColumnIndexOrThrow(_cursor, "groupHref");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroupEnrolStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolStatus");
      final int _cursorIndexOfAdditionalDataFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDataFields");
      final int _cursorIndexOfEnrolRequestSent = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolRequestSent");
      final int _cursorIndexOfGroupCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCredit");
      // Sized to the row count in advance. An empty result gives an empty list, never null.
      final List<EnrolGroupListEntity> _result = new ArrayList<EnrolGroupListEntity>(_cursor.getCount());
      // Each row becomes a new entity, filled column by column through its setters.
      while(_cursor.moveToNext()) {
        final EnrolGroupListEntity _item;
        _item = new EnrolGroupListEntity();
        final int _tmpId;
        // Integer columns are read with no null check, so they always produce a primitive value.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupEnrolType;
        _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
        _item.setGroupEnrolType(_tmpGroupEnrolType);
        final int _tmpGroupNid;
        _tmpGroupNid = _cursor.getInt(_cursorIndexOfGroupNid);
        _item.setGroupNid(_tmpGroupNid);
        final long _tmpStartDate;
        // startDate and endDate are read as long, matching how they were bound, so values beyond
        // the int range come back intact.
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final String _tmpGroupTitle;
        // isNull is checked first so a SQL NULL comes back as Java null, mirroring the bindNull
        // path used when writing.
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null;
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        _item.setGroupTitle(_tmpGroupTitle);
        final String _tmpGroupDesc;
        if (_cursor.isNull(_cursorIndexOfGroupDesc)) {
          _tmpGroupDesc = null;
        } else {
          _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
        }
        _item.setGroupDesc(_tmpGroupDesc);
        final String _tmpGroupHref;
        if (_cursor.isNull(_cursorIndexOfGroupHref)) {
          _tmpGroupHref = null;
        } else {
          _tmpGroupHref = _cursor.getString(_cursorIndexOfGroupHref);
        }
        _item.setGroupHref(_tmpGroupHref);
        final String _tmpGroupImage;
        if (_cursor.isNull(_cursorIndexOfGroupImage)) {
          _tmpGroupImage = null;
        } else {
          _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
        }
        _item.setGroupImage(_tmpGroupImage);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _item.setMembers(_tmpMembers);
        final int _tmpGroupEnrolStatus;
        _tmpGroupEnrolStatus = _cursor.getInt(_cursorIndexOfGroupEnrolStatus);
        _item.setGroupEnrolStatus(_tmpGroupEnrolStatus);
        final String _tmpAdditionalDataFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalDataFields)) {
          _tmpAdditionalDataFields = null;
        } else {
          _tmpAdditionalDataFields = _cursor.getString(_cursorIndexOfAdditionalDataFields);
        }
        _item.setAdditionalDataFields(_tmpAdditionalDataFields);
        final int _tmpEnrolRequestSent;
        _tmpEnrolRequestSent = _cursor.getInt(_cursorIndexOfEnrolRequestSent);
        _item.setEnrolRequestSent(_tmpEnrolRequestSent);
        final String _tmpGroupCredit;
        if (_cursor.isNull(_cursorIndexOfGroupCredit)) {
          _tmpGroupCredit = null;
        } else {
          _tmpGroupCredit = _cursor.getString(_cursorIndexOfGroupCredit);
        }
        _item.setGroupCredit(_tmpGroupCredit);
        _result.add(_item);
      }
      // The cursor has been read to the end. The entities are separate objects, so later changes
      // to the table do not alter them.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both steps run even
      // if a lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EnrolGroupListEntity> getEnrolGroupList() {
    final String _sql = "Select * from enrol_group_list";
    // The query takes zero bind arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
      final int _cursorIndexOfGroupNid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNid");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
      final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
      final int _cursorIndexOfGroupHref = CursorUtil.getColumnIndexOrThrow(_cursor, "groupHref");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroupEnrolStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolStatus");
      final int _cursorIndexOfAdditionalDataFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDataFields");
      final int _cursorIndexOfEnrolRequestSent = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolRequestSent");
      final int _cursorIndexOfGroupCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCredit");
      final List<EnrolGroupListEntity> _result = new ArrayList<EnrolGroupListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnrolGroupListEntity _item;
        _item = new EnrolGroupListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupEnrolType;
        _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
        _item.setGroupEnrolType(_tmpGroupEnrolType);
        final int _tmpGroupNid;
        _tmpGroupNid = _cursor.getInt(_cursorIndexOfGroupNid);
        _item.setGroupNid(_tmpGroupNid);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final String _tmpGroupTitle;
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null;
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        _item.setGroupTitle(_tmpGroupTitle);
        final String _tmpGroupDesc;
        if (_cursor.isNull(_cursorIndexOfGroupDesc)) {
          _tmpGroupDesc = null;
        } else {
          _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
        }
        _item.setGroupDesc(_tmpGroupDesc);
        final String _tmpGroupHref;
        if (_cursor.isNull(_cursorIndexOfGroupHref)) {
          _tmpGroupHref = null;
        } else {
          _tmpGroupHref = _cursor.getString(_cursorIndexOfGroupHref);
        }
        _item.setGroupHref(_tmpGroupHref);
        final String _tmpGroupImage;
        if (_cursor.isNull(_cursorIndexOfGroupImage)) {
          _tmpGroupImage = null;
        } else {
          _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
        }
        _item.setGroupImage(_tmpGroupImage);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _item.setMembers(_tmpMembers);
        final int _tmpGroupEnrolStatus;
        _tmpGroupEnrolStatus = _cursor.getInt(_cursorIndexOfGroupEnrolStatus);
        _item.setGroupEnrolStatus(_tmpGroupEnrolStatus);
        final String _tmpAdditionalDataFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalDataFields)) {
          _tmpAdditionalDataFields = null;
        } else {
          _tmpAdditionalDataFields = _cursor.getString(_cursorIndexOfAdditionalDataFields);
        }
        _item.setAdditionalDataFields(_tmpAdditionalDataFields);
        final int _tmpEnrolRequestSent;
        _tmpEnrolRequestSent = _cursor.getInt(_cursorIndexOfEnrolRequestSent);
        _item.setEnrolRequestSent(_tmpEnrolRequestSent);
        final String _tmpGroupCredit;
        if (_cursor.isNull(_cursorIndexOfGroupCredit)) {
          _tmpGroupCredit = null;
        } else {
          _tmpGroupCredit = _cursor.getString(_cursorIndexOfGroupCredit);
        }
        _item.setGroupCredit(_tmpGroupCredit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EnrolGroupListEntity>> getContentByStatus(String status) {
    final String _sql = "Select *  from enrol_group_list where groupEnrolStatus=? order by startDate desc";
    // This statement is bound once and reused by every rerun of the callable, so it is not
    // released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status is bound as SQL NULL, so every run emits an empty list.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Registers the table name with the invalidation tracker, so any committed write to
    // enrol_group_list, including those made by this class, triggers a new query. false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"enrol_group_list"}, false, new Callable<List<EnrolGroupListEntity>>() {
      @Override
      public List<EnrolGroupListEntity> call() throws Exception {
        // Runs on the executor that Room uses for LiveData queries, not on the thread that called
        // getContentByStatus.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
          final int _cursorIndexOfGroupNid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNid");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
          final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
          final int _cursorIndexOfGroupHref = CursorUtil.getColumnIndexOrThrow(_cursor, "groupHref");
          final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfGroupEnrolStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolStatus");
          final int _cursorIndexOfAdditionalDataFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDataFields");
          final int _cursorIndexOfEnrolRequestSent = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolRequestSent");
          final int _cursorIndexOfGroupCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCredit");
          // Each run builds a new list, so observers receive a new object rather than a changed
          // one.
          final List<EnrolGroupListEntity> _result = new ArrayList<EnrolGroupListEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EnrolGroupListEntity _item;
            _item = new EnrolGroupListEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpGroupEnrolType;
            _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
            _item.setGroupEnrolType(_tmpGroupEnrolType);
            final int _tmpGroupNid;
            _tmpGroupNid = _cursor.getInt(_cursorIndexOfGroupNid);
            _item.setGroupNid(_tmpGroupNid);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            _item.setStartDate(_tmpStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
            _item.setEndDate(_tmpEndDate);
            final String _tmpGroupTitle;
            if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
              _tmpGroupTitle = null;
            } else {
              _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
            }
            _item.setGroupTitle(_tmpGroupTitle);
            final String _tmpGroupDesc;
            if (_cursor.isNull(_cursorIndexOfGroupDesc)) {
              _tmpGroupDesc = null;
            } else {
              _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
            }
            _item.setGroupDesc(_tmpGroupDesc);
            final String _tmpGroupHref;
            if (_cursor.isNull(_cursorIndexOfGroupHref)) {
              _tmpGroupHref = null;
            } else {
              _tmpGroupHref = _cursor.getString(_cursorIndexOfGroupHref);
            }
            _item.setGroupHref(_tmpGroupHref);
            final String _tmpGroupImage;
            if (_cursor.isNull(_cursorIndexOfGroupImage)) {
              _tmpGroupImage = null;
            } else {
              _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
            }
            _item.setGroupImage(_tmpGroupImage);
            final String _tmpMembers;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmpMembers = null;
            } else {
              _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            }
            _item.setMembers(_tmpMembers);
            final int _tmpGroupEnrolStatus;
            _tmpGroupEnrolStatus = _cursor.getInt(_cursorIndexOfGroupEnrolStatus);
            _item.setGroupEnrolStatus(_tmpGroupEnrolStatus);
            final String _tmpAdditionalDataFields;
            if (_cursor.isNull(_cursorIndexOfAdditionalDataFields)) {
              _tmpAdditionalDataFields = null;
            } else {
              _tmpAdditionalDataFields = _cursor.getString(_cursorIndexOfAdditionalDataFields);
            }
            _item.setAdditionalDataFields(_tmpAdditionalDataFields);
            final int _tmpEnrolRequestSent;
            _tmpEnrolRequestSent = _cursor.getInt(_cursorIndexOfEnrolRequestSent);
            _item.setEnrolRequestSent(_tmpEnrolRequestSent);
            final String _tmpGroupCredit;
            if (_cursor.isNull(_cursorIndexOfGroupCredit)) {
              _tmpGroupCredit = null;
            } else {
              _tmpGroupCredit = _cursor.getString(_cursorIndexOfGroupCredit);
            }
            _item.setGroupCredit(_tmpGroupCredit);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement has to stay available for later
          // reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<EnrolGroupListEntity> getContentByStatusMain(String status) {
    final String _sql = "Select *  from enrol_group_list where groupEnrolStatus=? order by startDate desc";
    // Unlike in the LiveData version, the statement is released in finally right after this single
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
      final int _cursorIndexOfGroupNid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNid");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
      final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
      final int _cursorIndexOfGroupHref = CursorUtil.getColumnIndexOrThrow(_cursor, "groupHref");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroupEnrolStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolStatus");
      final int _cursorIndexOfAdditionalDataFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDataFields");
      final int _cursorIndexOfEnrolRequestSent = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolRequestSent");
      final int _cursorIndexOfGroupCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCredit");
      final List<EnrolGroupListEntity> _result = new ArrayList<EnrolGroupListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnrolGroupListEntity _item;
        _item = new EnrolGroupListEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupEnrolType;
        _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
        _item.setGroupEnrolType(_tmpGroupEnrolType);
        final int _tmpGroupNid;
        _tmpGroupNid = _cursor.getInt(_cursorIndexOfGroupNid);
        _item.setGroupNid(_tmpGroupNid);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final String _tmpGroupTitle;
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null;
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        _item.setGroupTitle(_tmpGroupTitle);
        final String _tmpGroupDesc;
        if (_cursor.isNull(_cursorIndexOfGroupDesc)) {
          _tmpGroupDesc = null;
        } else {
          _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
        }
        _item.setGroupDesc(_tmpGroupDesc);
        final String _tmpGroupHref;
        if (_cursor.isNull(_cursorIndexOfGroupHref)) {
          _tmpGroupHref = null;
        } else {
          _tmpGroupHref = _cursor.getString(_cursorIndexOfGroupHref);
        }
        _item.setGroupHref(_tmpGroupHref);
        final String _tmpGroupImage;
        if (_cursor.isNull(_cursorIndexOfGroupImage)) {
          _tmpGroupImage = null;
        } else {
          _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
        }
        _item.setGroupImage(_tmpGroupImage);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _item.setMembers(_tmpMembers);
        final int _tmpGroupEnrolStatus;
        _tmpGroupEnrolStatus = _cursor.getInt(_cursorIndexOfGroupEnrolStatus);
        _item.setGroupEnrolStatus(_tmpGroupEnrolStatus);
        final String _tmpAdditionalDataFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalDataFields)) {
          _tmpAdditionalDataFields = null;
        } else {
          _tmpAdditionalDataFields = _cursor.getString(_cursorIndexOfAdditionalDataFields);
        }
        _item.setAdditionalDataFields(_tmpAdditionalDataFields);
        final int _tmpEnrolRequestSent;
        _tmpEnrolRequestSent = _cursor.getInt(_cursorIndexOfEnrolRequestSent);
        _item.setEnrolRequestSent(_tmpEnrolRequestSent);
        final String _tmpGroupCredit;
        if (_cursor.isNull(_cursorIndexOfGroupCredit)) {
          _tmpGroupCredit = null;
        } else {
          _tmpGroupCredit = _cursor.getString(_cursorIndexOfGroupCredit);
        }
        _item.setGroupCredit(_tmpGroupCredit);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EnrolGroupListEntity getContentByGroupNid(int groupNid) {
    final String _sql = "Select *  from enrol_group_list where groupNid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupNid is an int here, so it is bound with bindLong and needs no null branch.
    _statement.bindLong(_argIndex, groupNid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolType");
      final int _cursorIndexOfGroupNid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupNid");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTitle");
      final int _cursorIndexOfGroupDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDesc");
      final int _cursorIndexOfGroupHref = CursorUtil.getColumnIndexOrThrow(_cursor, "groupHref");
      final int _cursorIndexOfGroupImage = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImage");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfGroupEnrolStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupEnrolStatus");
      final int _cursorIndexOfAdditionalDataFields = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalDataFields");
      final int _cursorIndexOfEnrolRequestSent = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolRequestSent");
      final int _cursorIndexOfGroupCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCredit");
      final EnrolGroupListEntity _result;
      // moveToFirst returns false for an empty result, which leads to the null branch. Any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new EnrolGroupListEntity();
        final int _tmpId;
        // The row is copied by the same per-column rules as the list reads: integers are read
        // directly, and Strings go through isNull.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpGroupEnrolType;
        _tmpGroupEnrolType = _cursor.getInt(_cursorIndexOfGroupEnrolType);
        _result.setGroupEnrolType(_tmpGroupEnrolType);
        final int _tmpGroupNid;
        _tmpGroupNid = _cursor.getInt(_cursorIndexOfGroupNid);
        _result.setGroupNid(_tmpGroupNid);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final String _tmpGroupTitle;
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null;
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        }
        _result.setGroupTitle(_tmpGroupTitle);
        final String _tmpGroupDesc;
        if (_cursor.isNull(_cursorIndexOfGroupDesc)) {
          _tmpGroupDesc = null;
        } else {
          _tmpGroupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
        }
        _result.setGroupDesc(_tmpGroupDesc);
        final String _tmpGroupHref;
        if (_cursor.isNull(_cursorIndexOfGroupHref)) {
          _tmpGroupHref = null;
        } else {
          _tmpGroupHref = _cursor.getString(_cursorIndexOfGroupHref);
        }
        _result.setGroupHref(_tmpGroupHref);
        final String _tmpGroupImage;
        if (_cursor.isNull(_cursorIndexOfGroupImage)) {
          _tmpGroupImage = null;
        } else {
          _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
        }
        _result.setGroupImage(_tmpGroupImage);
        final String _tmpMembers;
        if (_cursor.isNull(_cursorIndexOfMembers)) {
          _tmpMembers = null;
        } else {
          _tmpMembers = _cursor.getString(_cursorIndexOfMembers);
        }
        _result.setMembers(_tmpMembers);
        final int _tmpGroupEnrolStatus;
        _tmpGroupEnrolStatus = _cursor.getInt(_cursorIndexOfGroupEnrolStatus);
        _result.setGroupEnrolStatus(_tmpGroupEnrolStatus);
        final String _tmpAdditionalDataFields;
        if (_cursor.isNull(_cursorIndexOfAdditionalDataFields)) {
          _tmpAdditionalDataFields = null;
        } else {
          _tmpAdditionalDataFields = _cursor.getString(_cursorIndexOfAdditionalDataFields);
        }
        _result.setAdditionalDataFields(_tmpAdditionalDataFields);
        final int _tmpEnrolRequestSent;
        _tmpEnrolRequestSent = _cursor.getInt(_cursorIndexOfEnrolRequestSent);
        _result.setEnrolRequestSent(_tmpEnrolRequestSent);
        final String _tmpGroupCredit;
        if (_cursor.isNull(_cursorIndexOfGroupCredit)) {
          _tmpGroupCredit = null;
        } else {
          _tmpGroupCredit = _cursor.getString(_cursorIndexOfGroupCredit);
        }
        _result.setGroupCredit(_tmpGroupCredit);
      } else {
        // No match gives null rather than an empty entity, so callers must check before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports the type converters this DAO depends on. The list is empty because every column maps
  // directly to an int, long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
