/*
 * Stores and loads section rows in the SQLite table `sections` through Room, converting each row
 * to and from a SectionEntity with nineteen columns. Writes run synchronously inside a database
 * transaction. They either bind a whole entity through an insertion or update adapter, or bind a
 * few arguments to one of three shared statements prepared from fixed SQL. Reads come in two
 * forms. The LiveData queries re-run whenever the `sections` table is invalidated. The methods
 * whose names end in Coroutines query once on the calling thread and return plain values. Every
 * read maps columns to setters by name.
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

import com.elvalix.android.app.architecture.entity.SectionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is bound to one RoomDatabase, and all of its adapters and shared statements are
 * created against that same database in the constructor. Write methods call
 * assertNotSuspendingTransaction before opening their own transaction, so they fail fast when
 * called from inside a suspending transaction.
 */
public final class SectionsDao_Impl implements SectionsDao {
  /**
   * Database used by every method: to open and commit transactions, to run cursor queries, and to
   * build LiveData through its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Turns a SectionEntity into an INSERT OR REPLACE row; insertSections uses it for whole lists.
   */
  private final EntityInsertionAdapter<SectionEntity> __insertionAdapterOfSectionEntity;

  /**
   * Writes every column of an existing row, matched by id; updateSection uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SectionEntity> __updateAdapterOfSectionEntity;

  /**
   * Reusable statement that changes only the sectionCollapsed text of one row, matched by integer
   * id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsSectionsCollapsed;

  /**
   * Reusable statement that empties the table; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSections;

  /**
   * Reusable statement that deletes rows whose id equals a bound string argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionById;

  /**
   * Only builds the SQL holders. Room prepares each statement when it is first acquired, so the
   * constructor itself runs no SQL.
   */
  public SectionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSectionEntity = new EntityInsertionAdapter<SectionEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite does not fail when a new row clashes with an existing row on a
        // unique constraint. It deletes the clashing row and inserts the new one, so inserting a
        // section whose key already exists overwrites the stored row. The nineteen placeholders
        // follow the column list in order, and bind must use the same order.
        return "INSERT OR REPLACE INTO `sections` (`id`,`classId`,`previousSectionId`,`title`,`label`,`description`,`sectionCollapsed`,`loading`,`completed`,`readLesson`,`totalLesson`,`completedAssessments`,`totalMaterials`,`totalAssessment`,`orderBy`,`availableLessons`,`availableAssessments`,`completedLessons`,`sectionLearningProgressionEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionEntity value) {
        // Placeholder indexes are 1-based and match the column list in createQuery: id is 1,
        // classId is 2, and so on up to sectionLearningProgressionEnabled at 19. Adding or
        // reordering a column means changing both places.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getPreviousSectionId());
        // The four text columns (title, label, description, sectionCollapsed) can be null. A null
        // is written as SQL NULL, which bindString would not accept.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getSectionCollapsed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSectionCollapsed());
        }
        // The remaining columns are numeric and are bound with bindLong without a null check. The
        // read paths load them back with getInt, so they round-trip as int values.
        stmt.bindLong(8, value.getLoading());
        stmt.bindLong(9, value.getCompleted());
        stmt.bindLong(10, value.getReadLesson());
        stmt.bindLong(11, value.getTotalLesson());
        stmt.bindLong(12, value.getCompletedAssessments());
        stmt.bindLong(13, value.getTotalMaterials());
        stmt.bindLong(14, value.getTotalAssessment());
        stmt.bindLong(15, value.getOrderBy());
        stmt.bindLong(16, value.getAvailableLessons());
        stmt.bindLong(17, value.getAvailableAssessments());
        stmt.bindLong(18, value.getCompletedLessons());
        stmt.bindLong(19, value.getSectionLearningProgressionEnabled());
      }
    };
    this.__updateAdapterOfSectionEntity = new EntityDeletionOrUpdateAdapter<SectionEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses a twentieth placeholder for the id of the row to change, while SET
        // also rewrites id itself. OR REPLACE means that if the new values clash with another row
        // on a unique constraint, SQLite deletes that other row instead of failing the update.
        return "UPDATE OR REPLACE `sections` SET `id` = ?,`classId` = ?,`previousSectionId` = ?,`title` = ?,`label` = ?,`description` = ?,`sectionCollapsed` = ?,`loading` = ?,`completed` = ?,`readLesson` = ?,`totalLesson` = ?,`completedAssessments` = ?,`totalMaterials` = ?,`totalAssessment` = ?,`orderBy` = ?,`availableLessons` = ?,`availableAssessments` = ?,`completedLessons` = ?,`sectionLearningProgressionEnabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionEntity value) {
        // Indexes 1 to 19 repeat the insertion binding exactly, so the SET list receives the same
        // values in the same column order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getPreviousSectionId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getSectionCollapsed() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSectionCollapsed());
        }
        stmt.bindLong(8, value.getLoading());
        stmt.bindLong(9, value.getCompleted());
        stmt.bindLong(10, value.getReadLesson());
        stmt.bindLong(11, value.getTotalLesson());
        stmt.bindLong(12, value.getCompletedAssessments());
        stmt.bindLong(13, value.getTotalMaterials());
        stmt.bindLong(14, value.getTotalAssessment());
        stmt.bindLong(15, value.getOrderBy());
        stmt.bindLong(16, value.getAvailableLessons());
        stmt.bindLong(17, value.getAvailableAssessments());
        stmt.bindLong(18, value.getCompletedLessons());
        stmt.bindLong(19, value.getSectionLearningProgressionEnabled());
        // Index 20 feeds `WHERE id = ?`. For example, a section with id 7 gets 7 at index 1 and
        // again at index 20, so row 7 is overwritten in place. If no row has that id, nothing
        // changes.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfUpdateIsSectionsCollapsed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new sectionCollapsed text and the second is the row id.
        // updateIsSectionsCollapsed binds them in that order.
        final String _query = "UPDATE sections set sectionCollapsed=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every section row is removed, whatever its classId.
        final String _query = "DELETE FROM sections";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSectionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The only placeholder is compared with id; deleteSectionById binds it as text.
        final String _query = "DELETE FROM sections where id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts every entity in the list inside one transaction, so either all rows are written or, if
   * any insert throws, none are. An empty list commits a transaction that changes nothing.
   */
  @Override
  public void insertSections(List<SectionEntity> sections) {
    __db.assertNotSuspendingTransaction();
    // A single transaction around the whole batch also means observers of `sections` are
    // invalidated once for the batch rather than once per row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionEntity.insert(sections);
      // Marking success before endTransaction makes the transaction commit. If insert throws, this
      // line is skipped and endTransaction in the finally block rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites one existing row, matched by the entity's id, with all of the entity's current
   * field values, inside its own transaction.
   */
  @Override
  public void updateSection(SectionEntity section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity through the update adapter and runs the UPDATE. The count of rows
      // changed is ignored, so updating an id that is not stored silently does nothing.
      __updateAdapterOfSectionEntity.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets only the sectionCollapsed text of the row whose integer id is sectionId, and leaves every
   * other column unchanged. A null isCollapsed stores SQL NULL.
   */
  @Override
  public void updateIsSectionsCollapsed(int sectionId, String isCollapsed) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared prepared statement. It must be handed back with release, which
    // the finally block does even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsSectionsCollapsed.acquire();
    int _argIndex = 1;
    // Binding follows the placeholder order in the SQL. For example, updateIsSectionsCollapsed(12,
    // "1") binds "1" at index 1 and 12 at index 2, giving `UPDATE sections set
    // sectionCollapsed='1' where id=12`.
    if (isCollapsed == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, isCollapsed);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sectionId);
    // Arguments are bound before the transaction opens. Only executeUpdateDelete runs inside it,
    // so a failure there rolls back and the statement is still released afterwards.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it goes back for reuse in a clean
      // state whether the update committed or failed.
      __preparedStmtOfUpdateIsSectionsCollapsed.release(_stmt);
    }
  }

  /**
   * Removes every row from `sections` in one transaction, and hands the shared statement back in
   * the finally block.
   */
  @Override
  public void deleteAllSections() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSections.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, but the count is discarded here.
      // An already empty table simply deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSections.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose id equals the given string, inside a transaction, and releases the
   * shared statement afterwards.
   */
  @Override
  public void deleteSectionById(String sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionById.acquire();
    int _argIndex = 1;
    // A null sectionId is bound as SQL NULL. Because `id=NULL` is never true in SQL, that call
    // deletes nothing.
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    __db.beginTransaction();
    try {
      // How the text argument compares with stored ids follows SQLite's type affinity rules for
      // the id column.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionById.release(_stmt);
    }
  }

  /**
   * Returns LiveData of every section ordered by the orderBy column, ascending. Rows with equal
   * orderBy come back in no defined order relative to each other.
   */
  @Override
  public LiveData<List<SectionEntity>> getSections() {
    final String _sql = "SELECT * from sections ORDER BY orderBy";
    // The second argument to acquire is the number of bind arguments; this query has none. The
    // pooled query object lives as long as the Callable below and is returned to the pool in its
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the `sections` table. The Callable runs while the LiveData has observers
    // and again after each change to that table. The false flag means the query is not wrapped in
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sections"}, false, new Callable<List<SectionEntity>>() {
      @Override
      public List<SectionEntity> call() throws Exception {
        // Each run opens a fresh cursor on the shared statement. The finally block closes it, even
        // if a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, not once per row.
          // getColumnIndexOrThrow throws if a column is missing from the result, so a schema
          // without one of these nineteen columns fails loudly instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
          final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
          final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
          final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
          final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
          final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
          final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
          final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
          // The list is sized from the cursor's row count, so it holds exactly one entry per row,
          // and an empty table yields an empty list rather than null.
          final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
          // Each iteration builds one new SectionEntity from the current row, so entities in the
          // returned list never share instances.
          while(_cursor.moveToNext()) {
            final SectionEntity _item;
            _item = new SectionEntity();
            // The numeric columns are read with getInt. A NULL stored in one of them reads as 0,
            // because Android's getInt returns zero for a null field.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _item.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
            final String _tmpTitle;
            // A text column that is NULL is checked with isNull first, so the entity receives null
            // instead of whatever getString would yield for that cell.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            _item.setLabel(_tmpLabel);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpSectionCollapsed;
            if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
              _tmpSectionCollapsed = null;
            } else {
              _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
            }
            _item.setSectionCollapsed(_tmpSectionCollapsed);
            // The remaining counters and flags are copied from the row as ints, in the same order
            // as the column index lookups above.
            _item.setLoading(_cursor.getInt(_cursorIndexOfLoading));
            _item.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
            _item.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
            _item.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
            _item.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
            _item.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
            _item.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
            _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
            _item.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
            _item.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
            _item.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
            _item.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
            _result.add(_item);
          }
          // A new list is built on every run, and the LiveData emits that fresh list after each
          // change to `sections`.
          return _result;
        } finally {
          // Closing the cursor here frees it on each run. The query object itself stays alive for
          // the next re-run and is only released in finalize.
          _cursor.close();
        }
      }

      // Runs when the garbage collector reclaims the Callable, which in turn happens once the
      // LiveData is no longer referenced. Only then is the pooled query released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding the row whose id equals the given string. It emits null when no row
   * matches and re-emits after any change to `sections`.
   */
  @Override
  public LiveData<SectionEntity> getSectionById(String sectionId) {
    final String _sql = "SELECT * from sections where id=?";
    // The single argument is bound once, here, rather than on each run. Every re-run of the
    // Callable reuses the same bound id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sectionId binds SQL NULL. `id=NULL` matches no row, so the LiveData then always emits
    // null.
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    // This tracker subscription watches the whole `sections` table, not just the requested id, so
    // changes to any section cause this query to run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sections"}, false, new Callable<SectionEntity>() {
      @Override
      public SectionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
          final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
          final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
          final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
          final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
          final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
          final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
          final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
          final SectionEntity _result;
          // Only the first row is mapped. Other rows, if any, are ignored, and an empty result
          // takes the else branch.
          if(_cursor.moveToFirst()) {
            _result = new SectionEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _result.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            _result.setLabel(_tmpLabel);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpSectionCollapsed;
            if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
              _tmpSectionCollapsed = null;
            } else {
              _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
            }
            _result.setSectionCollapsed(_tmpSectionCollapsed);
            _result.setLoading(_cursor.getInt(_cursorIndexOfLoading));
            _result.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
            _result.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
            _result.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
            _result.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
            _result.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
            _result.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
            _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
            _result.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
            _result.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
            _result.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
            _result.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
          } else {
            // No matching row is reported as a null entity rather than as an exception.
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

  /**
   * Returns LiveData of the sections whose classId equals the given string, ordered by orderBy
   * ascending, and refreshed whenever `sections` changes.
   */
  @Override
  public LiveData<List<SectionEntity>> getSectionsByClassIdOrderBy(String classId) {
    // The classId filter is applied in SQL, and the ascending sort on orderBy decides the list
    // order. Equal orderBy values are not ordered further.
    final String _sql = "SELECT * from sections where classId=? order by orderBy ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null classId binds SQL NULL, so no row matches and the LiveData emits an empty list, not
    // null.
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"sections"}, false, new Callable<List<SectionEntity>>() {
      @Override
      public List<SectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
          final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
          final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
          final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
          final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
          final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
          final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
          final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
          // Rows are copied in cursor order, which the ORDER BY clause has already sorted, so the
          // list keeps that order.
          final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionEntity _item;
            _item = new SectionEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _item.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            _item.setLabel(_tmpLabel);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpSectionCollapsed;
            if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
              _tmpSectionCollapsed = null;
            } else {
              _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
            }
            _item.setSectionCollapsed(_tmpSectionCollapsed);
            _item.setLoading(_cursor.getInt(_cursorIndexOfLoading));
            _item.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
            _item.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
            _item.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
            _item.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
            _item.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
            _item.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
            _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
            _item.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
            _item.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
            _item.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
            _item.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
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

  /**
   * Runs the same classId query as getSectionsByClassIdOrderBy, but only once, on the calling
   * thread, and returns a plain list. An empty list means that no row matched, or that classId was
   * null.
   */
  @Override
  public List<SectionEntity> getSectionsByClassIdOrderByCoroutines(String classId) {
    final String _sql = "SELECT * from sections where classId=? order by orderBy ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    // The check comes after binding but before the query runs, so a call from inside a suspending
    // transaction throws before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Opens the cursor immediately. Unlike the LiveData variants, nothing here re-runs when the
    // table changes later.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
      final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
      final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
      final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
      final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
      final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
      final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
      final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
      // The capacity comes from the row count, so the result is sized to the matching rows; zero
      // matches give an empty list.
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _item.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.setLabel(_tmpLabel);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpSectionCollapsed;
        if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
          _tmpSectionCollapsed = null;
        } else {
          _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
        }
        _item.setSectionCollapsed(_tmpSectionCollapsed);
        _item.setLoading(_cursor.getInt(_cursorIndexOfLoading));
        _item.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
        _item.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
        _item.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
        _item.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
        _item.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
        _item.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _item.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
        _item.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
        _item.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
        _item.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after this single use, because no Callable keeps it
      // alive. Releasing it also in the failure path keeps the pool from losing the object.
      _statement.release();
    }
  }

  /**
   * Looks up one section by id once and returns it, or null if there is none. Although the
   * parameter is called classId, it is bound to the `id` placeholder.
   */
  @Override
  public SectionEntity getSectionsByIdCoroutines(String classId) {
    // The SQL compares the argument with the id column, not with classId.
    final String _sql = "SELECT * from sections where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, which matches nothing, so the method returns null.
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
      final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
      final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
      final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
      final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
      final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
      final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
      final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
      final SectionEntity _result;
      // If several rows were ever returned, only the first would be mapped; an empty cursor skips
      // the branch.
      if(_cursor.moveToFirst()) {
        _result = new SectionEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _result.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpSectionCollapsed;
        if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
          _tmpSectionCollapsed = null;
        } else {
          _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
        }
        _result.setSectionCollapsed(_tmpSectionCollapsed);
        _result.setLoading(_cursor.getInt(_cursorIndexOfLoading));
        _result.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
        _result.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
        _result.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
        _result.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
        _result.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
        _result.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
        _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _result.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
        _result.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
        _result.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
        _result.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
      } else {
        // A missing row gives null instead of an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the section whose previousSectionId equals the argument, or null if there is none. The
   * parameter named classId is matched against previousSectionId.
   */
  @Override
  public SectionEntity getSectionsByPreviousSectionIdCoroutines(String classId) {
    // The query has no ORDER BY. If several sections share the same previousSectionId, which one
    // comes first is up to SQLite.
    final String _sql = "SELECT * from sections where previousSectionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfPreviousSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "previousSectionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSectionCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionCollapsed");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfReadLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "readLesson");
      final int _cursorIndexOfTotalLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLesson");
      final int _cursorIndexOfCompletedAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAssessments");
      final int _cursorIndexOfTotalMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterials");
      final int _cursorIndexOfTotalAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssessment");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAvailableLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "availableLessons");
      final int _cursorIndexOfAvailableAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAssessments");
      final int _cursorIndexOfCompletedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "completedLessons");
      final int _cursorIndexOfSectionLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionLearningProgressionEnabled");
      final SectionEntity _result;
      // Only that first row is converted, so any other sections with the same previousSectionId
      // are not returned.
      if(_cursor.moveToFirst()) {
        _result = new SectionEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _result.setPreviousSectionId(_cursor.getInt(_cursorIndexOfPreviousSectionId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpSectionCollapsed;
        if (_cursor.isNull(_cursorIndexOfSectionCollapsed)) {
          _tmpSectionCollapsed = null;
        } else {
          _tmpSectionCollapsed = _cursor.getString(_cursorIndexOfSectionCollapsed);
        }
        _result.setSectionCollapsed(_tmpSectionCollapsed);
        _result.setLoading(_cursor.getInt(_cursorIndexOfLoading));
        _result.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
        _result.setReadLesson(_cursor.getInt(_cursorIndexOfReadLesson));
        _result.setTotalLesson(_cursor.getInt(_cursorIndexOfTotalLesson));
        _result.setCompletedAssessments(_cursor.getInt(_cursorIndexOfCompletedAssessments));
        _result.setTotalMaterials(_cursor.getInt(_cursorIndexOfTotalMaterials));
        _result.setTotalAssessment(_cursor.getInt(_cursorIndexOfTotalAssessment));
        _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        _result.setAvailableLessons(_cursor.getInt(_cursorIndexOfAvailableLessons));
        _result.setAvailableAssessments(_cursor.getInt(_cursorIndexOfAvailableAssessments));
        _result.setCompletedLessons(_cursor.getInt(_cursorIndexOfCompletedLessons));
        _result.setSectionLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfSectionLearningProgressionEnabled));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every column maps straight to an int or a String with the standard
   * cursor and statement calls, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
