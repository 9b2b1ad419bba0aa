/*
 * Stores and reads the cached rows of the classroom_up_next table through Room. The constructor
 * builds two reusable statements against the one database handle: an insertion adapter that writes
 * whole entities and a shared delete statement. Each write runs inside a database transaction, so
 * a batch either lands in full or is rolled back. The read maps each cursor row into a new entity
 * by column name. Every method blocks the calling thread and first checks that it is not inside a
 * suspending transaction.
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

import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomUpNextDao_Impl implements ClassroomUpNextDao {
  // Database that every statement, query and transaction in this class runs against; both cached
  // statements below are bound to it.
  private final RoomDatabase __db;

  // Compiles the insert once and binds each entity's eight fields to it in column order.
  private final EntityInsertionAdapter<ClassroomUpNextEntity> __insertionAdapterOfClassroomUpNextEntity;

  // Single compiled DELETE reused across calls; acquire and release must stay paired, or later
  // calls compile a fresh statement instead of reusing this one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public ClassroomUpNextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomUpNextEntity = new EntityInsertionAdapter<ClassroomUpNextEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a key or unique constraint overwrite the stored
        // row instead of failing, so inserting the same item twice leaves one row with the newer
        // values.
        return "INSERT OR REPLACE INTO `classroom_up_next` (`nid`,`type`,`entityId`,`name`,`pages`,`pagesRead`,`current`,`discussionId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomUpNextEntity value) {
        // Placeholders are 1-based and follow the column list in the query: nid is 1, type 2,
        // entityId 3, and so on down to discussionId at 8. Each nullable string gets bindNull, so
        // a null field is stored as SQL NULL.
        stmt.bindLong(1, value.getNid());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getEntityId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPages() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPages());
        }
        if (value.getPagesRead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPagesRead());
        }
        if (value.getCurrent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrent());
        }
        if (value.getDiscussionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDiscussionId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classroom_up_next";
        return _query;
      }
    };
  }

  @Override
  public void insertClassroomUpNextData(final List<ClassroomUpNextEntity> classroomUpNextEntities) {
    // Guards this blocking call against running inside a coroutine-based transaction, before any
    // statement work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted in turn within the one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch;
      // an empty list commits nothing.
      __insertionAdapterOfClassroomUpNextEntity.insert(classroomUpNextEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // acquire sits before the transaction and release in finally, so the shared statement is
    // returned even when the delete throws.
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
  public List<ClassroomUpNextEntity> getClassroomUpNextByNid(final int nid) {
    final String _sql = "SELECT * FROM classroom_up_next WHERE nid = ?";
    // Pooled query with one argument slot; it is released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of reading wrong data.
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfPagesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesRead");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfDiscussionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discussionId");
      // Presized to the row count. A nid with no rows yields an empty list, never null.
      final List<ClassroomUpNextEntity> _result = new ArrayList<ClassroomUpNextEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomUpNextEntity _item;
        _item = new ClassroomUpNextEntity();
        final int _tmpNid;
        // Integer columns are read directly, while each string column is checked with isNull
        // first, so a stored NULL becomes a null field.
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        _item.setNid(_tmpNid);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPages;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmpPages = null;
        } else {
          _tmpPages = _cursor.getString(_cursorIndexOfPages);
        }
        _item.setPages(_tmpPages);
        final String _tmpPagesRead;
        if (_cursor.isNull(_cursorIndexOfPagesRead)) {
          _tmpPagesRead = null;
        } else {
          _tmpPagesRead = _cursor.getString(_cursorIndexOfPagesRead);
        }
        _item.setPagesRead(_tmpPagesRead);
        final String _tmpCurrent;
        if (_cursor.isNull(_cursorIndexOfCurrent)) {
          _tmpCurrent = null;
        } else {
          _tmpCurrent = _cursor.getString(_cursorIndexOfCurrent);
        }
        _item.setCurrent(_tmpCurrent);
        final String _tmpDiscussionId;
        if (_cursor.isNull(_cursorIndexOfDiscussionId)) {
          _tmpDiscussionId = null;
        } else {
          _tmpDiscussionId = _cursor.getString(_cursorIndexOfDiscussionId);
        }
        _item.setDiscussionId(_tmpDiscussionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every mapped field is an int or String, which needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
