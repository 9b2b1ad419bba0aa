/*
 * Stores lessons in the offline_lesson table through Room and reads them back. The constructor
 * only sets up a pooled insertion adapter and three pooled statements tied to one RoomDatabase,
 * and each write acquires one, binds its arguments, runs it inside a transaction and releases it.
 * Reads map all 23 columns onto a new OfflineLessonEntity through its setters. Two reads return
 * LiveData that re-runs the query whenever offline_lesson changes, and one runs immediately on the
 * calling thread. A null string is stored as SQL NULL and read back as null, so a row read back
 * matches the entity that was inserted field for field.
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

import com.elvalix.android.app.architecture.entity.OfflineLessonEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no per-call state of its own. Each method works only through the shared database and
 * pooled statements, which it takes and returns within the call, except the LiveData queries,
 * which keep theirs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineLessonDao_Impl implements OfflineLessonDao {
  // Shared by every method: it opens and ends transactions, compiles the pooled statements and
  // supplies the invalidation tracker behind the LiveData reads.
  private final RoomDatabase __db;

  // Inserts with INSERT OR REPLACE, so a lesson whose id is already stored replaces that whole
  // row. Any field left unset on the entity overwrites the stored value rather than keeping it.
  private final EntityInsertionAdapter<OfflineLessonEntity> __insertionAdapterOfOfflineLessonEntity;

  // Each pooled statement hands out one compiled statement at a time and must get it back through
  // release, or later calls compile a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOfflineLesson;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineLessonById;

  // Lets updateIsOfflineStatus change a single column without rewriting the rest of the row,
  // unlike an insert through the adapter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOfflineStatus;

  // Touches no data here. Each query string is compiled the first time its statement is acquired.
  public OfflineLessonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineLessonEntity = new EntityInsertionAdapter<OfflineLessonEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indices below: index n binds the n-th listed column.
        // Adding or moving a column means changing both this list and every bind index after it.
        return "INSERT OR REPLACE INTO `offline_lesson` (`id`,`classId`,`title`,`description`,`type`,`coverImage`,`fromTime`,`toTime`,`status`,`pages`,`read`,`hasEditAccess`,`authorId`,`authorName`,`authorImage`,`sharedClassroom`,`pageIds`,`summary`,`assessments`,`offline`,`updatedTime`,`classroomLearningProgressEnabled`,`classTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLessonEntity value) {
        // The id comes straight from the entity and is the key REPLACE matches on, so two entities
        // with the same id end as one row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        // Each nullable string is bound as NULL when absent, because bindString does not accept a
        // null value.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Int fields are bound through bindLong, which widens them without loss, and they are read
        // back with getInt.
        stmt.bindLong(5, value.getType());
        if (value.getCoverImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverImage());
        }
        // The two times are longs end to end and are read back with getLong, so no 64-bit value is
        // cut to 32 bits.
        stmt.bindLong(7, value.getFromTime());
        stmt.bindLong(8, value.getToTime());
        stmt.bindLong(9, value.getStatus());
        stmt.bindLong(10, value.getPages());
        // Stored as plain integers; the reads below turn them back into ints without any
        // conversion.
        stmt.bindLong(11, value.getRead());
        stmt.bindLong(12, value.getHasEditAccess());
        stmt.bindLong(13, value.getAuthorId());
        if (value.getAuthorName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthorName());
        }
        if (value.getAuthorImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAuthorImage());
        }
        if (value.getSharedClassroom() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSharedClassroom());
        }
        if (value.getPageIds() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPageIds());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSummary());
        }
        if (value.getAssessments() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAssessments());
        }
        // This is the same column that updateIsOfflineStatus changes in place, so inserting an
        // entity also overwrites any status set there earlier.
        stmt.bindLong(20, value.getOffline());
        stmt.bindLong(21, value.getUpdatedTime());
        stmt.bindLong(22, value.getClassroomLearningProgressEnabled());
        if (value.getClassTitle() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getClassTitle());
        }
      }
    };
    // Deletes every row and takes no arguments, so the one compiled statement can be reused as it
    // is.
    this.__preparedStmtOfDeleteAllOfflineLesson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_lesson";
        return _query;
      }
    };
    // Its single placeholder takes the lesson id, bound at index 1 by deleteOfflineLessonById.
    this.__preparedStmtOfDeleteOfflineLessonById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_lesson WHERE id = ?";
        return _query;
      }
    };
    // The first placeholder is the new offline value and the second is the id, and
    // updateIsOfflineStatus binds them in that order.
    this.__preparedStmtOfUpdateIsOfflineStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE offline_lesson SET offline = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the batch. An empty list opens and commits
  // an empty transaction. Duplicate ids in the list leave the later entity stored.
  @Override
  public void insertAllOfflineLesson(final List<OfflineLessonEntity> offlineLessonEntities) {
    // This is Room's check that the call does not run inside a suspending transaction, and it is
    // made before any blocking database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineLessonEntity.insert(offlineLessonEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every lesson in one transaction. Observers of getOfflineLessons then receive an empty
  // list, and observers of getOfflineLessonById receive null.
  @Override
  public void deleteAllOfflineLesson() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction in the finally block, so it goes back to the pool even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOfflineLesson.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllOfflineLesson.release(_stmt);
    }
  }

  // The number of affected rows from executeUpdateDelete is discarded. An id with no row completes
  // normally with nothing removed.
  @Override
  public void deleteOfflineLessonById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineLessonById.acquire();
    int _argIndex = 1;
    // Index 1 matches the single placeholder in the delete-by-id query.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOfflineLessonById.release(_stmt);
    }
  }

  // Changes only the offline column of one row. For example, updateIsOfflineStatus(7, 1) binds 1
  // to index 1 and 7 to index 2, running UPDATE offline_lesson SET offline = 1 WHERE id = 7. An id
  // with no row updates nothing and raises no error.
  @Override
  public void updateIsOfflineStatus(final int id, final int offlineAvailabilitystatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOfflineStatus.acquire();
    int _argIndex = 1;
    // The value is bound before the id because the query's SET placeholder comes before its WHERE
    // placeholder, whatever the parameter order of this method.
    _stmt.bindLong(_argIndex, offlineAvailabilitystatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsOfflineStatus.release(_stmt);
    }
  }

  // The query has no ORDER BY, so lessons come in whatever order SQLite returns them. The list is
  // rebuilt from scratch each time offline_lesson changes while the LiveData is active.
  @Override
  public LiveData<List<OfflineLessonEntity>> getOfflineLessons() {
    final String _sql = "SELECT * FROM offline_lesson";
    // The query takes no arguments. It is kept for the whole life of the returned LiveData so each
    // re-run can reuse it, and it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array decides which writes trigger a re-run. The false flag means the
    // callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_lesson"}, false, new Callable<List<OfflineLessonEntity>>() {
      @Override
      public List<OfflineLessonEntity> call() throws Exception {
        // The cursor is read directly rather than copied first, and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run. getColumnIndexOrThrow throws if the
          // table lacks any expected column, so a schema missing a column fails here rather than
          // returning partial entities.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroom");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfClassroomLearningProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomLearningProgressEnabled");
          final int _cursorIndexOfClassTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "classTitle");
          // The list is sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<OfflineLessonEntity> _result = new ArrayList<OfflineLessonEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineLessonEntity _item;
            _item = new OfflineLessonEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final String _tmpTitle;
            // SQL NULL maps back to a Java null, mirroring the bindNull branches of the insertion
            // adapter.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final int _tmpType;
            // A plain getInt on a NULL cell gives 0 on Android cursors. Int columns therefore
            // never come back null, only zero.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            final long _tmpFromTime;
            // This mirrors the bindLong used on insert, so a stored time comes back unchanged.
            _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final long _tmpToTime;
            _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _item.setPages(_tmpPages);
            final int _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
            _item.setRead(_tmpRead);
            final int _tmpHasEditAccess;
            _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
            _item.setHasEditAccess(_tmpHasEditAccess);
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            _item.setAuthorId(_tmpAuthorId);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _item.setAuthorName(_tmpAuthorName);
            final String _tmpAuthorImage;
            if (_cursor.isNull(_cursorIndexOfAuthorImage)) {
              _tmpAuthorImage = null;
            } else {
              _tmpAuthorImage = _cursor.getString(_cursorIndexOfAuthorImage);
            }
            _item.setAuthorImage(_tmpAuthorImage);
            final String _tmpSharedClassroom;
            if (_cursor.isNull(_cursorIndexOfSharedClassroom)) {
              _tmpSharedClassroom = null;
            } else {
              _tmpSharedClassroom = _cursor.getString(_cursorIndexOfSharedClassroom);
            }
            _item.setSharedClassroom(_tmpSharedClassroom);
            final String _tmpPageIds;
            if (_cursor.isNull(_cursorIndexOfPageIds)) {
              _tmpPageIds = null;
            } else {
              _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
            }
            _item.setPageIds(_tmpPageIds);
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            _item.setSummary(_tmpSummary);
            final String _tmpAssessments;
            if (_cursor.isNull(_cursorIndexOfAssessments)) {
              _tmpAssessments = null;
            } else {
              _tmpAssessments = _cursor.getString(_cursorIndexOfAssessments);
            }
            _item.setAssessments(_tmpAssessments);
            final int _tmpOffline;
            // The offline flag is read back as an int, so a value set by updateIsOfflineStatus
            // shows up here on the next run.
            _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
            _item.setOffline(_tmpOffline);
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _item.setUpdatedTime(_tmpUpdatedTime);
            final int _tmpClassroomLearningProgressEnabled;
            _tmpClassroomLearningProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomLearningProgressEnabled);
            _item.setClassroomLearningProgressEnabled(_tmpClassroomLearningProgressEnabled);
            final String _tmpClassTitle;
            if (_cursor.isNull(_cursorIndexOfClassTitle)) {
              _tmpClassTitle = null;
            } else {
              _tmpClassTitle = _cursor.getString(_cursorIndexOfClassTitle);
            }
            _item.setClassTitle(_tmpClassTitle);
            // Every row becomes a new entity, so lists from separate runs share no instances.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a column lookup or mapping exception does not leak
          // it.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage collected, not after each
      // run, because every later invalidation runs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The id is bound once when this method is called, so the LiveData stays tied to that lesson. A
  // change to any row of offline_lesson still re-runs the query.
  @Override
  public LiveData<OfflineLessonEntity> getOfflineLessonById(final int id) {
    final String _sql = "SELECT * FROM offline_lesson WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Tracks the whole offline_lesson table rather than the one row, so observers may receive the
    // same lesson again after unrelated writes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_lesson"}, false, new Callable<OfflineLessonEntity>() {
      @Override
      public OfflineLessonEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroom");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfClassroomLearningProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomLearningProgressEnabled");
          final int _cursorIndexOfClassTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "classTitle");
          final OfflineLessonEntity _result;
          // Only the first row is read, and an empty cursor yields null instead of an entity.
          if(_cursor.moveToFirst()) {
            _result = new OfflineLessonEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _result.setClassId(_tmpClassId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _result.setCoverImage(_tmpCoverImage);
            final long _tmpFromTime;
            _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
            _result.setFromTime(_tmpFromTime);
            final long _tmpToTime;
            _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
            _result.setToTime(_tmpToTime);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _result.setPages(_tmpPages);
            final int _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
            _result.setRead(_tmpRead);
            final int _tmpHasEditAccess;
            _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
            _result.setHasEditAccess(_tmpHasEditAccess);
            final int _tmpAuthorId;
            _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
            _result.setAuthorId(_tmpAuthorId);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            _result.setAuthorName(_tmpAuthorName);
            final String _tmpAuthorImage;
            if (_cursor.isNull(_cursorIndexOfAuthorImage)) {
              _tmpAuthorImage = null;
            } else {
              _tmpAuthorImage = _cursor.getString(_cursorIndexOfAuthorImage);
            }
            _result.setAuthorImage(_tmpAuthorImage);
            final String _tmpSharedClassroom;
            if (_cursor.isNull(_cursorIndexOfSharedClassroom)) {
              _tmpSharedClassroom = null;
            } else {
              _tmpSharedClassroom = _cursor.getString(_cursorIndexOfSharedClassroom);
            }
            _result.setSharedClassroom(_tmpSharedClassroom);
            final String _tmpPageIds;
            if (_cursor.isNull(_cursorIndexOfPageIds)) {
              _tmpPageIds = null;
            } else {
              _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
            }
            _result.setPageIds(_tmpPageIds);
            final String _tmpSummary;
            if (_cursor.isNull(_cursorIndexOfSummary)) {
              _tmpSummary = null;
            } else {
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            }
            _result.setSummary(_tmpSummary);
            final String _tmpAssessments;
            if (_cursor.isNull(_cursorIndexOfAssessments)) {
              _tmpAssessments = null;
            } else {
              _tmpAssessments = _cursor.getString(_cursorIndexOfAssessments);
            }
            _result.setAssessments(_tmpAssessments);
            final int _tmpOffline;
            _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
            _result.setOffline(_tmpOffline);
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _result.setUpdatedTime(_tmpUpdatedTime);
            final int _tmpClassroomLearningProgressEnabled;
            _tmpClassroomLearningProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomLearningProgressEnabled);
            _result.setClassroomLearningProgressEnabled(_tmpClassroomLearningProgressEnabled);
            final String _tmpClassTitle;
            if (_cursor.isNull(_cursorIndexOfClassTitle)) {
              _tmpClassTitle = null;
            } else {
              _tmpClassTitle = _cursor.getString(_cursorIndexOfClassTitle);
            }
            _result.setClassTitle(_tmpClassTitle);
          } else {
            // The LiveData emits null while no lesson has this id, for example right after
            // deleteOfflineLessonById with the same id. Observers must handle null.
            _result = null;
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

  // This is the blocking form of getOfflineLessonById. It runs the query on the calling thread and
  // returns a single snapshot that does not follow later changes.
  @Override
  public OfflineLessonEntity getOfflineLessonByIdMain(final int id) {
    final String _sql = "SELECT * FROM offline_lesson WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The suspending-transaction check runs before the query executes, as in the write methods.
    __db.assertNotSuspendingTransaction();
    // The result comes back synchronously, so the cursor and statement can be freed as soon as
    // mapping ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
      final int _cursorIndexOfSharedClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroom");
      final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfClassroomLearningProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomLearningProgressEnabled");
      final int _cursorIndexOfClassTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "classTitle");
      final OfflineLessonEntity _result;
      // Same rule as the LiveData form: the first matching row becomes the entity, and no row
      // means a null return.
      if(_cursor.moveToFirst()) {
        _result = new OfflineLessonEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _result.setCoverImage(_tmpCoverImage);
        final long _tmpFromTime;
        _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        _result.setFromTime(_tmpFromTime);
        final long _tmpToTime;
        _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        _result.setToTime(_tmpToTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        _result.setPages(_tmpPages);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _result.setRead(_tmpRead);
        final int _tmpHasEditAccess;
        _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
        _result.setHasEditAccess(_tmpHasEditAccess);
        final int _tmpAuthorId;
        _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
        _result.setAuthorId(_tmpAuthorId);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        _result.setAuthorName(_tmpAuthorName);
        final String _tmpAuthorImage;
        if (_cursor.isNull(_cursorIndexOfAuthorImage)) {
          _tmpAuthorImage = null;
        } else {
          _tmpAuthorImage = _cursor.getString(_cursorIndexOfAuthorImage);
        }
        _result.setAuthorImage(_tmpAuthorImage);
        final String _tmpSharedClassroom;
        if (_cursor.isNull(_cursorIndexOfSharedClassroom)) {
          _tmpSharedClassroom = null;
        } else {
          _tmpSharedClassroom = _cursor.getString(_cursorIndexOfSharedClassroom);
        }
        _result.setSharedClassroom(_tmpSharedClassroom);
        final String _tmpPageIds;
        if (_cursor.isNull(_cursorIndexOfPageIds)) {
          _tmpPageIds = null;
        } else {
          _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
        }
        _result.setPageIds(_tmpPageIds);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmpAssessments;
        if (_cursor.isNull(_cursorIndexOfAssessments)) {
          _tmpAssessments = null;
        } else {
          _tmpAssessments = _cursor.getString(_cursorIndexOfAssessments);
        }
        _result.setAssessments(_tmpAssessments);
        final int _tmpOffline;
        _tmpOffline = _cursor.getInt(_cursorIndexOfOffline);
        _result.setOffline(_tmpOffline);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _result.setUpdatedTime(_tmpUpdatedTime);
        final int _tmpClassroomLearningProgressEnabled;
        _tmpClassroomLearningProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomLearningProgressEnabled);
        _result.setClassroomLearningProgressEnabled(_tmpClassroomLearningProgressEnabled);
        final String _tmpClassTitle;
        if (_cursor.isNull(_cursorIndexOfClassTitle)) {
          _tmpClassTitle = null;
        } else {
          _tmpClassTitle = _cursor.getString(_cursorIndexOfClassTitle);
        }
        _result.setClassTitle(_tmpClassTitle);
      } else {
        // Callers get null for an unknown id, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released together here, on success or failure.
      // The LiveData forms instead hold their query until finalize.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no type converters are needed: every column maps to an int, a
  // long or a String directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
