/*
 * Stores and reads CalendarItem rows in CALENDAR_ITEM_TABLE through Room. The constructor builds
 * three reusable statement holders over one RoomDatabase: an insert-or-replace, an update keyed on
 * ciid, and a delete of every row. Each write method runs its statement inside its own
 * transaction. Object-valued fields are turned into text by a shared Converters instance when
 * bound and turned back when read, while booleans are stored as 1 or 0. The two read methods run a
 * SELECT, look up each column index by name once, and copy rows into new CalendarItem objects,
 * closing the cursor in finally blocks.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.Converters;
import com.elvalix.android.app.models.CalendarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalendarEntityDao_Impl implements CalendarEntityDao {
  // Database that every adapter and query here runs against; the write methods bracket their work
  // with its begin and end transaction calls.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and its binder; both the single-item and the list insert
  // go through it.
  private final EntityInsertionAdapter<CalendarItem> __insertionAdapterOfCalendarItem;

  // Holds the UPDATE statement whose WHERE clause matches on ciid; handle() binds one item and
  // executes the statement.
  private final EntityDeletionOrUpdateAdapter<CalendarItem> __updateAdapterOfCalendarItem;

  // Reusable compiled statement that empties the table; it is acquired and released around each
  // deleteCalendarEntities call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCalendarEntities;

  // One Converters instance serves both directions: the bind methods call its ToStr methods and
  // the read methods call its stringTo methods, so text written for a field must be text the
  // matching reader can turn back into that field's type.
  private final Converters __converters = new Converters();

  public CalendarEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL text once, and bind fills its 21
    // placeholders from one CalendarItem each time insert runs.
    this.__insertionAdapterOfCalendarItem = new EntityInsertionAdapter<CalendarItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a new row that clashes with an existing one on a unique or
        // primary-key constraint replace that row instead of failing. The order of the column list
        // fixes the placeholder numbers used in bind below.
        return "INSERT OR REPLACE INTO `CALENDAR_ITEM_TABLE` (`ciid`,`url`,`attendanceModel`,`title`,`type`,`dates`,`todo`,`calendar`,`group`,`entity`,`description`,`headerPosition`,`showTodo`,`laterHeaderAdded`,`headerNotificationCount`,`headerEventDate`,`headerEventCount`,`uid`,`qid`,`isHeader`,`subHeaderFirstRow`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarItem value) {
        // Nullable strings go through bindNull when absent, because bindString does not accept a
        // null value.
        if (value.getCiid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCiid());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // Object-valued fields are converted to text first, and a null result from the converter
        // is stored as SQL NULL.
        final String _tmp = __converters.attendanceModelToStr(value.getAttendanceModel());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final String _tmp_1 = __converters.attendanceModelToStr(value.getDates());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __converters.attendanceModelToStr(value.getTodo());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.calendarGropupModelToStr(value.getCalendar());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __converters.calendarGropupModelToStr(value.getGroup());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __converters.calendarEntityModelToStr(value.getEntity());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = __converters.calendarDescriptionToStr(value.getDescription());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        // Primitive int fields cannot be null, so they are bound directly with no null check.
        stmt.bindLong(12, value.getHeaderPosition());
        // Booleans are stored as integers: true becomes 1 and false becomes 0, which the != 0 test
        // in the read methods turns back into the same boolean.
        final int _tmp_7 = value.isShowTodo() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        final int _tmp_8 = value.isLaterHeaderAdded() ? 1 : 0;
        stmt.bindLong(14, _tmp_8);
        stmt.bindLong(15, value.getHeaderNotificationCount());
        // headerEventDate is a boxed Long, so unlike the int counters it can be stored as NULL and
        // later read back as null.
        if (value.getHeaderEventDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHeaderEventDate());
        }
        stmt.bindLong(17, value.getHeaderEventCount());
        if (value.getUid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUid());
        }
        if (value.getQid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getQid());
        }
        final int _tmp_9 = value.isHeader() ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
        final int _tmp_10 = value.isSubHeaderFirstRow() ? 1 : 0;
        stmt.bindLong(21, _tmp_10);
      }
    };
    // Update adapter: it binds the same 21 column values as the insert, plus a 22nd placeholder
    // for the WHERE clause.
    this.__updateAdapterOfCalendarItem = new EntityDeletionOrUpdateAdapter<CalendarItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint violation. Only the row whose ciid
        // equals the item's ciid is rewritten, and if no row matches, nothing changes and no error
        // is raised.
        return "UPDATE OR ABORT `CALENDAR_ITEM_TABLE` SET `ciid` = ?,`url` = ?,`attendanceModel` = ?,`title` = ?,`type` = ?,`dates` = ?,`todo` = ?,`calendar` = ?,`group` = ?,`entity` = ?,`description` = ?,`headerPosition` = ?,`showTodo` = ?,`laterHeaderAdded` = ?,`headerNotificationCount` = ?,`headerEventDate` = ?,`headerEventCount` = ?,`uid` = ?,`qid` = ?,`isHeader` = ?,`subHeaderFirstRow` = ? WHERE `ciid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarItem value) {
        if (value.getCiid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCiid());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        final String _tmp = __converters.attendanceModelToStr(value.getAttendanceModel());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final String _tmp_1 = __converters.attendanceModelToStr(value.getDates());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __converters.attendanceModelToStr(value.getTodo());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __converters.calendarGropupModelToStr(value.getCalendar());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __converters.calendarGropupModelToStr(value.getGroup());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __converters.calendarEntityModelToStr(value.getEntity());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = __converters.calendarDescriptionToStr(value.getDescription());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        stmt.bindLong(12, value.getHeaderPosition());
        final int _tmp_7 = value.isShowTodo() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        final int _tmp_8 = value.isLaterHeaderAdded() ? 1 : 0;
        stmt.bindLong(14, _tmp_8);
        stmt.bindLong(15, value.getHeaderNotificationCount());
        if (value.getHeaderEventDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHeaderEventDate());
        }
        stmt.bindLong(17, value.getHeaderEventCount());
        if (value.getUid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUid());
        }
        if (value.getQid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getQid());
        }
        final int _tmp_9 = value.isHeader() ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
        final int _tmp_10 = value.isSubHeaderFirstRow() ? 1 : 0;
        stmt.bindLong(21, _tmp_10);
        // The WHERE placeholder gets the item's ciid again, so with 21 SET values plus this one
        // there are 22 bindings. A null ciid makes the clause read ciid = NULL, which matches no
        // row in SQL.
        if (value.getCiid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCiid());
        }
      }
    };
    // The delete statement takes no arguments, so one compiled copy can be shared across calls.
    this.__preparedStmtOfDeleteCalendarEntities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "Delete from CALENDAR_ITEM_TABLE";
        return _query;
      }
    };
  }

  @Override
  public void insertCalendarItem(final CalendarItem calendarItem) {
    // Room check that rejects this blocking call while a suspending transaction is active on the
    // database.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. endTransaction in finally commits only if
    // setTransactionSuccessful was reached, and otherwise rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarItem.insert(calendarItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCalendarItems(final List<? extends CalendarItem> calendarItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so a failure on any item also undoes the
      // items inserted before it. An empty list inserts nothing and still commits.
      __insertionAdapterOfCalendarItem.insert(calendarItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCalendarItem(final CalendarItem calendarItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item and executes the update. Its returned row count is not passed on, so
      // callers cannot tell whether any row matched.
      __updateAdapterOfCalendarItem.handle(calendarItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCalendarEntities() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCalendarEntities.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; that count is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCalendarEntities.release(_stmt);
    }
  }

  @Override
  public List<CalendarItem> getCalendarEntities() {
    // Selects every column and row with no ORDER BY, so the list order is whatever order SQLite
    // returns.
    final String _sql = "Select * from CALENDAR_ITEM_TABLE";
    // Pooled query object with room for zero bound arguments; it is released in the finally block
    // so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, not once per row. A missing
      // column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfCiid = CursorUtil.getColumnIndexOrThrow(_cursor, "ciid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAttendanceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModel");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDates = CursorUtil.getColumnIndexOrThrow(_cursor, "dates");
      final int _cursorIndexOfTodo = CursorUtil.getColumnIndexOrThrow(_cursor, "todo");
      final int _cursorIndexOfCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfHeaderPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "headerPosition");
      final int _cursorIndexOfShowTodo = CursorUtil.getColumnIndexOrThrow(_cursor, "showTodo");
      final int _cursorIndexOfLaterHeaderAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "laterHeaderAdded");
      final int _cursorIndexOfHeaderNotificationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "headerNotificationCount");
      final int _cursorIndexOfHeaderEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "headerEventDate");
      final int _cursorIndexOfHeaderEventCount = CursorUtil.getColumnIndexOrThrow(_cursor, "headerEventCount");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfIsHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeader");
      final int _cursorIndexOfSubHeaderFirstRow = CursorUtil.getColumnIndexOrThrow(_cursor, "subHeaderFirstRow");
      // Sized to the row count up front. An empty table yields an empty list, never null.
      final List<CalendarItem> _result = new ArrayList<CalendarItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarItem _item;
        _item = new CalendarItem();
        final String _tmpCiid;
        // Each nullable string column is tested with isNull first, so SQL NULL comes back as Java
        // null instead of being read as text.
        if (_cursor.isNull(_cursorIndexOfCiid)) {
          _tmpCiid = null;
        } else {
          _tmpCiid = _cursor.getString(_cursorIndexOfCiid);
        }
        _item.setCiid(_tmpCiid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAttendanceModel)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAttendanceModel);
        }
        // The raw column text, which may be null, goes to the converter, and the converter decides
        // what a null column becomes.
        _item.setAttendanceModel(__converters.stringToAttendanceModel(_tmp));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDates);
        }
        _item.setDates(__converters.stringToDateModel(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTodo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTodo);
        }
        _item.setTodo(__converters.stringToToDoModel(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCalendar)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfCalendar);
        }
        _item.setCalendar(__converters.stringToCalendarGroupModel(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGroup);
        }
        _item.setGroup(__converters.stringToCalendarGroupModel(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEntity)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEntity);
        }
        _item.setEntity(__converters.stringToCalendarEntityModel(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(__converters.stringToCalendarDescription(_tmp_6));
        final int _tmpHeaderPosition;
        // Int columns are read directly with getInt, with no isNull test.
        _tmpHeaderPosition = _cursor.getInt(_cursorIndexOfHeaderPosition);
        _item.setHeaderPosition(_tmpHeaderPosition);
        final boolean _tmpShowTodo;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfShowTodo);
        // Any nonzero stored value counts as true: 1 or 2 gives true, and 0 gives false.
        _tmpShowTodo = _tmp_7 != 0;
        _item.setShowTodo(_tmpShowTodo);
        final boolean _tmpLaterHeaderAdded;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLaterHeaderAdded);
        _tmpLaterHeaderAdded = _tmp_8 != 0;
        _item.setLaterHeaderAdded(_tmpLaterHeaderAdded);
        final int _tmpHeaderNotificationCount;
        _tmpHeaderNotificationCount = _cursor.getInt(_cursorIndexOfHeaderNotificationCount);
        _item.setHeaderNotificationCount(_tmpHeaderNotificationCount);
        final Long _tmpHeaderEventDate;
        // Only this numeric column keeps NULL, since it maps to a boxed Long rather than a
        // primitive.
        if (_cursor.isNull(_cursorIndexOfHeaderEventDate)) {
          _tmpHeaderEventDate = null;
        } else {
          _tmpHeaderEventDate = _cursor.getLong(_cursorIndexOfHeaderEventDate);
        }
        _item.setHeaderEventDate(_tmpHeaderEventDate);
        final int _tmpHeaderEventCount;
        _tmpHeaderEventCount = _cursor.getInt(_cursorIndexOfHeaderEventCount);
        _item.setHeaderEventCount(_tmpHeaderEventCount);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpQid;
        if (_cursor.isNull(_cursorIndexOfQid)) {
          _tmpQid = null;
        } else {
          _tmpQid = _cursor.getString(_cursorIndexOfQid);
        }
        _item.setQid(_tmpQid);
        final boolean _tmpIsHeader;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsHeader);
        _tmpIsHeader = _tmp_9 != 0;
        _item.setHeader(_tmpIsHeader);
        final boolean _tmpSubHeaderFirstRow;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfSubHeaderFirstRow);
        _tmpSubHeaderFirstRow = _tmp_10 != 0;
        _item.setSubHeaderFirstRow(_tmpSubHeaderFirstRow);
        // Each row becomes a separate CalendarItem, added in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a converter or a column lookup
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CalendarItem getCalendarEntityById(final int ciid) {
    // One placeholder, filled from the int argument through bindLong at index 1.
    final String _sql = "Select * from CALENDAR_ITEM_TABLE where ciid=?";
    // Acquired with room for exactly one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ciid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as in getCalendarEntities, done once before the row is read.
      final int _cursorIndexOfCiid = CursorUtil.getColumnIndexOrThrow(_cursor, "ciid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAttendanceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModel");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDates = CursorUtil.getColumnIndexOrThrow(_cursor, "dates");
      final int _cursorIndexOfTodo = CursorUtil.getColumnIndexOrThrow(_cursor, "todo");
      final int _cursorIndexOfCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfHeaderPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "headerPosition");
      final int _cursorIndexOfShowTodo = CursorUtil.getColumnIndexOrThrow(_cursor, "showTodo");
      final int _cursorIndexOfLaterHeaderAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "laterHeaderAdded");
      final int _cursorIndexOfHeaderNotificationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "headerNotificationCount");
      final int _cursorIndexOfHeaderEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "headerEventDate");
      final int _cursorIndexOfHeaderEventCount = CursorUtil.getColumnIndexOrThrow(_cursor, "headerEventCount");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfIsHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeader");
      final int _cursorIndexOfSubHeaderFirstRow = CursorUtil.getColumnIndexOrThrow(_cursor, "subHeaderFirstRow");
      final CalendarItem _result;
      // Only the first matching row is mapped and any further rows are ignored. With no match the
      // method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new CalendarItem();
        final String _tmpCiid;
        if (_cursor.isNull(_cursorIndexOfCiid)) {
          _tmpCiid = null;
        } else {
          _tmpCiid = _cursor.getString(_cursorIndexOfCiid);
        }
        _result.setCiid(_tmpCiid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAttendanceModel)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAttendanceModel);
        }
        _result.setAttendanceModel(__converters.stringToAttendanceModel(_tmp));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDates);
        }
        _result.setDates(__converters.stringToDateModel(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTodo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTodo);
        }
        _result.setTodo(__converters.stringToToDoModel(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCalendar)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfCalendar);
        }
        _result.setCalendar(__converters.stringToCalendarGroupModel(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGroup);
        }
        _result.setGroup(__converters.stringToCalendarGroupModel(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEntity)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEntity);
        }
        _result.setEntity(__converters.stringToCalendarEntityModel(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(__converters.stringToCalendarDescription(_tmp_6));
        final int _tmpHeaderPosition;
        _tmpHeaderPosition = _cursor.getInt(_cursorIndexOfHeaderPosition);
        _result.setHeaderPosition(_tmpHeaderPosition);
        final boolean _tmpShowTodo;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfShowTodo);
        _tmpShowTodo = _tmp_7 != 0;
        _result.setShowTodo(_tmpShowTodo);
        final boolean _tmpLaterHeaderAdded;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLaterHeaderAdded);
        _tmpLaterHeaderAdded = _tmp_8 != 0;
        _result.setLaterHeaderAdded(_tmpLaterHeaderAdded);
        final int _tmpHeaderNotificationCount;
        _tmpHeaderNotificationCount = _cursor.getInt(_cursorIndexOfHeaderNotificationCount);
        _result.setHeaderNotificationCount(_tmpHeaderNotificationCount);
        final Long _tmpHeaderEventDate;
        if (_cursor.isNull(_cursorIndexOfHeaderEventDate)) {
          _tmpHeaderEventDate = null;
        } else {
          _tmpHeaderEventDate = _cursor.getLong(_cursorIndexOfHeaderEventDate);
        }
        _result.setHeaderEventDate(_tmpHeaderEventDate);
        final int _tmpHeaderEventCount;
        _tmpHeaderEventCount = _cursor.getInt(_cursorIndexOfHeaderEventCount);
        _result.setHeaderEventCount(_tmpHeaderEventCount);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpQid;
        if (_cursor.isNull(_cursorIndexOfQid)) {
          _tmpQid = null;
        } else {
          _tmpQid = _cursor.getString(_cursorIndexOfQid);
        }
        _result.setQid(_tmpQid);
        final boolean _tmpIsHeader;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsHeader);
        _tmpIsHeader = _tmp_9 != 0;
        _result.setHeader(_tmpIsHeader);
        final boolean _tmpSubHeaderFirstRow;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfSubHeaderFirstRow);
        _tmpSubHeaderFirstRow = _tmp_10 != 0;
        _result.setSubHeaderFirstRow(_tmpSubHeaderFirstRow);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and the not-found paths, and also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because Converters is created directly in the field above rather than
  // supplied from outside, so the database has no converter instances to provide.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
