/*
 * Persists comments in the comments table and hands them to callers both as one-off reads and as
 * an observable list. The constructor compiles one insertion adapter and seven shared
 * single-purpose statements against the same database. Each write method acquires its statement,
 * binds arguments in placeholder order, runs it inside a transaction and releases it in finally.
 * Reads build one CommentEntity per cursor row, locating columns by name. getCommentsByTid returns
 * LiveData that reruns its query whenever the comments table changes, so the inserts, deletes and
 * targeted updates here reach its observers without a manual refresh.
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

import com.elvalix.android.app.architecture.entity.CommentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentsDao_Impl implements CommentsDao {
  // Database handle shared by every statement below. Writes made through it are what the
  // invalidation tracker sees when it refreshes getCommentsByTid.
  private final RoomDatabase __db;

  // Writes a full comment row from an entity, binding all seventeen columns.
  private final EntityInsertionAdapter<CommentEntity> __insertionAdapterOfCommentEntity;

  // Each shared statement holds one fixed SQL string and is reused while it is free. Every method
  // that acquires one releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentById;

  // Matches on tid rather than id, so one call can remove many rows at once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentByTid;

  // Sets both vote columns in one statement, so the two values change together in a single write.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVotedUpDown;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLikedStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkAsRightStatus;

  // Overwrites the stored count with the given value rather than adding to it, so callers pass the
  // new total.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRepliesCount;

  // Unconditional delete that empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllComments;

  // Every statement is created here but compiled only when it is first acquired.
  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a key or unique constraint get replaced instead
        // of failing. Inserting a comment that is already stored therefore leaves one row holding
        // the new values.
        return "INSERT OR REPLACE INTO `comments` (`id`,`tid`,`userPic`,`realName`,`created`,`updated`,`comment`,`attachment`,`actions`,`likes`,`votes`,`replies`,`liked`,`votedUp`,`votedDown`,`markedRight`,`anonymous`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
        // Bind positions follow the column list: id is 1 and tid 2, the strings userPic to actions
        // are 3 to 9, likes is 10, votes is 11 as a string, and replies through anonymous are 12
        // to 17.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTid());
        // Each nullable string goes through bindNull when absent, so a missing field is stored as
        // SQL NULL.
        if (value.getUserPic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserPic());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdated());
        }
        if (value.getComment() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComment());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttachment());
        }
        if (value.getActions() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActions());
        }
        // Int fields are widened to long by bindLong and need no null check, because an int cannot
        // be null.
        stmt.bindLong(10, value.getLikes());
        if (value.getVotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVotes());
        }
        stmt.bindLong(12, value.getReplies());
        stmt.bindLong(13, value.getLiked());
        stmt.bindLong(14, value.getVotedUp());
        stmt.bindLong(15, value.getVotedDown());
        stmt.bindLong(16, value.getMarkedRight());
        stmt.bindLong(17, value.getAnonymous());
      }
    };
    this.__preparedStmtOfDeleteCommentById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM comments WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCommentByTid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM comments WHERE tid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVotedUpDown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run SET values first and the id in WHERE last, so the update methods below
        // bind id at the final position.
        final String _query = "UPDATE comments SET votedUp = ?, votedDown = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comments SET liked = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarkAsRightStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comments SET markedRight = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRepliesCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comments SET replies = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllComments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM comments";
        return _query;
      }
    };
  }

  // Inserts one comment in its own transaction. If the insert throws, setTransactionSuccessful is
  // never reached and endTransaction rolls it back.
  @Override
  public void insertComment(final CommentEntity comment) {
    // Guards each blocking call against running inside a suspending transaction; every write
    // method here starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentEntity.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All rows share one transaction, so either every comment in the list is stored or, if one
  // insert throws, none are. An empty list commits nothing.
  @Override
  public void insertComments(final List<CommentEntity> commentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentEntity.insert(commentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting an id that is not stored changes no rows and raises no error. The affected-row count
  // from executeUpdateDelete is discarded.
  @Override
  public void deleteCommentById(final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire comes before binding, and release in finally returns the statement even if the
    // delete throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCommentById.release(_stmt);
    }
  }

  // The argument, though named id, is bound to the tid placeholder, so this removes every comment
  // carrying that tid.
  @Override
  public void deleteCommentByTid(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentByTid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCommentByTid.release(_stmt);
    }
  }

  // For example, updateVotedUpDown(42, 1, 0) binds 1 to votedUp at position 1, 0 to votedDown at 2
  // and 42 to the WHERE id at 3. The Java argument order therefore differs from the bind order.
  @Override
  public void updateVotedUpDown(final int id, final int votedUp, final int votedDown) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVotedUpDown.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, votedUp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, votedDown);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The UPDATE runs inside a transaction, so the change is committed when endTransaction runs
      // and is rolled back if execution throws.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVotedUpDown.release(_stmt);
    }
  }

  // Binds liked at position 1 and id at 2, matching the SET-then-WHERE order of its query. An id
  // that is not stored updates nothing.
  @Override
  public void updateLikedStatus(final int id, final int liked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikedStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, liked);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikedStatus.release(_stmt);
    }
  }

  // Follows the same two-argument pattern as updateLikedStatus, writing markedRight for one
  // comment.
  @Override
  public void updateMarkAsRightStatus(final int id, final int markAsRight) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkAsRightStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, markAsRight);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkAsRightStatus.release(_stmt);
    }
  }

  // Replaces replies with repliesCount. For example, a stored 3 and a repliesCount of 4 leave 4,
  // so any increment must be computed by the caller.
  @Override
  public void updateRepliesCount(final int id, final int repliesCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRepliesCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, repliesCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRepliesCount.release(_stmt);
    }
  }

  // Clears every comment in one transaction. Active getCommentsByTid observers are then recomputed
  // and receive empty lists.
  @Override
  public void deleteAllComments() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllComments.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllComments.release(_stmt);
    }
  }

  // Returns the first matching row mapped to an entity, or null when nothing matches.
  @Override
  public CommentEntity getCommentsByIdCoroutines(final String id) {
    final String _sql = "SELECT * FROM comments WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because id = NULL is never true in SQL, that case always
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once. A renamed or missing column throws
      // IllegalArgumentException here rather than misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "votes");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfVotedUp = CursorUtil.getColumnIndexOrThrow(_cursor, "votedUp");
      final int _cursorIndexOfVotedDown = CursorUtil.getColumnIndexOrThrow(_cursor, "votedDown");
      final int _cursorIndexOfMarkedRight = CursorUtil.getColumnIndexOrThrow(_cursor, "markedRight");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final CommentEntity _result;
      // Only the first row is mapped. The query has no ORDER BY, so if several rows matched, which
      // one comes first is not fixed by the query.
      if(_cursor.moveToFirst()) {
        _result = new CommentEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTid;
        _tmpTid = _cursor.getInt(_cursorIndexOfTid);
        _result.setTid(_tmpTid);
        final String _tmpUserPic;
        // String columns are checked with isNull, so a stored NULL stays a null field; the int
        // columns are read with getInt without that check.
        if (_cursor.isNull(_cursorIndexOfUserPic)) {
          _tmpUserPic = null;
        } else {
          _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
        }
        _result.setUserPic(_tmpUserPic);
        final String _tmpRealName;
        if (_cursor.isNull(_cursorIndexOfRealName)) {
          _tmpRealName = null;
        } else {
          _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
        }
        _result.setRealName(_tmpRealName);
        final String _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        }
        _result.setCreated(_tmpCreated);
        final String _tmpUpdated;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmpUpdated = null;
        } else {
          _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
        }
        _result.setUpdated(_tmpUpdated);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _result.setComment(_tmpComment);
        final String _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        }
        _result.setAttachment(_tmpAttachment);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _result.setActions(_tmpActions);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        _result.setLikes(_tmpLikes);
        final String _tmpVotes;
        if (_cursor.isNull(_cursorIndexOfVotes)) {
          _tmpVotes = null;
        } else {
          _tmpVotes = _cursor.getString(_cursorIndexOfVotes);
        }
        _result.setVotes(_tmpVotes);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _result.setReplies(_tmpReplies);
        final int _tmpLiked;
        _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
        _result.setLiked(_tmpLiked);
        final int _tmpVotedUp;
        _tmpVotedUp = _cursor.getInt(_cursorIndexOfVotedUp);
        _result.setVotedUp(_tmpVotedUp);
        final int _tmpVotedDown;
        _tmpVotedDown = _cursor.getInt(_cursorIndexOfVotedDown);
        _result.setVotedDown(_tmpVotedDown);
        final int _tmpMarkedRight;
        _tmpMarkedRight = _cursor.getInt(_cursorIndexOfMarkedRight);
        _result.setMarkedRight(_tmpMarkedRight);
        final int _tmpAnonymous;
        _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
        _result.setAnonymous(_tmpAnonymous);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released. This happens on both the
      // found and not-found paths, and also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at once without touching the database. The query runs later whenever the LiveData is
  // active, and again each time the invalidation tracker reports a change to the comments table.
  @Override
  public LiveData<List<CommentEntity>> getCommentsByTid(final int tid) {
    final String _sql = "SELECT * FROM comments WHERE tid = ?";
    // The statement is acquired and bound once here and reused by every rerun of call(), so it
    // cannot be released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tid);
    // The table array tells the tracker what to watch, and false means each query run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"comments"}, false, new Callable<List<CommentEntity>>() {
      @Override
      public List<CommentEntity> call() throws Exception {
        // Each run opens a fresh cursor over the same bound statement and builds a new list, so
        // observers get a new snapshot each time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "votes");
          final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfVotedUp = CursorUtil.getColumnIndexOrThrow(_cursor, "votedUp");
          final int _cursorIndexOfVotedDown = CursorUtil.getColumnIndexOrThrow(_cursor, "votedDown");
          final int _cursorIndexOfMarkedRight = CursorUtil.getColumnIndexOrThrow(_cursor, "markedRight");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          // Sized from the row count; a tid with no comments emits an empty list.
          final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommentEntity _item;
            _item = new CommentEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpTid;
            _tmpTid = _cursor.getInt(_cursorIndexOfTid);
            _item.setTid(_tmpTid);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _item.setUserPic(_tmpUserPic);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmpCreated);
            final String _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
            }
            _item.setUpdated(_tmpUpdated);
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            _item.setComment(_tmpComment);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _item.setAttachment(_tmpAttachment);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            _item.setLikes(_tmpLikes);
            final String _tmpVotes;
            if (_cursor.isNull(_cursorIndexOfVotes)) {
              _tmpVotes = null;
            } else {
              _tmpVotes = _cursor.getString(_cursorIndexOfVotes);
            }
            _item.setVotes(_tmpVotes);
            final int _tmpReplies;
            _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
            _item.setReplies(_tmpReplies);
            final int _tmpLiked;
            _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
            _item.setLiked(_tmpLiked);
            final int _tmpVotedUp;
            _tmpVotedUp = _cursor.getInt(_cursorIndexOfVotedUp);
            _item.setVotedUp(_tmpVotedUp);
            final int _tmpVotedDown;
            _tmpVotedDown = _cursor.getInt(_cursorIndexOfVotedDown);
            _item.setVotedDown(_tmpVotedDown);
            final int _tmpMarkedRight;
            _tmpMarkedRight = _cursor.getInt(_cursorIndexOfMarkedRight);
            _item.setMarkedRight(_tmpMarkedRight);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _item.setAnonymous(_tmpAnonymous);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because the statement must outlive this call.
          _cursor.close();
        }
      }

      // The shared statement goes back to the pool only when this callable is garbage collected,
      // once nothing holds the LiveData that references it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of getCommentsByTid with the same query and mapping. It runs on the calling
  // thread, returns the current rows once and releases its statement before returning.
  @Override
  public List<CommentEntity> getCommentsByTidCoroutines(final int tid) {
    final String _sql = "SELECT * FROM comments WHERE tid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tid);
    // Guards this blocking read against being called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "votes");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfVotedUp = CursorUtil.getColumnIndexOrThrow(_cursor, "votedUp");
      final int _cursorIndexOfVotedDown = CursorUtil.getColumnIndexOrThrow(_cursor, "votedDown");
      final int _cursorIndexOfMarkedRight = CursorUtil.getColumnIndexOrThrow(_cursor, "markedRight");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      // Returns an empty list rather than null when no rows match.
      final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentEntity _item;
        _item = new CommentEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTid;
        _tmpTid = _cursor.getInt(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpUserPic;
        if (_cursor.isNull(_cursorIndexOfUserPic)) {
          _tmpUserPic = null;
        } else {
          _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
        }
        _item.setUserPic(_tmpUserPic);
        final String _tmpRealName;
        if (_cursor.isNull(_cursorIndexOfRealName)) {
          _tmpRealName = null;
        } else {
          _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
        }
        _item.setRealName(_tmpRealName);
        final String _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmpCreated = null;
        } else {
          _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        }
        _item.setCreated(_tmpCreated);
        final String _tmpUpdated;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmpUpdated = null;
        } else {
          _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
        }
        _item.setUpdated(_tmpUpdated);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _item.setComment(_tmpComment);
        final String _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        }
        _item.setAttachment(_tmpAttachment);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        _item.setLikes(_tmpLikes);
        final String _tmpVotes;
        if (_cursor.isNull(_cursorIndexOfVotes)) {
          _tmpVotes = null;
        } else {
          _tmpVotes = _cursor.getString(_cursorIndexOfVotes);
        }
        _item.setVotes(_tmpVotes);
        final int _tmpReplies;
        _tmpReplies = _cursor.getInt(_cursorIndexOfReplies);
        _item.setReplies(_tmpReplies);
        final int _tmpLiked;
        _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
        _item.setLiked(_tmpLiked);
        final int _tmpVotedUp;
        _tmpVotedUp = _cursor.getInt(_cursorIndexOfVotedUp);
        _item.setVotedUp(_tmpVotedUp);
        final int _tmpVotedDown;
        _tmpVotedDown = _cursor.getInt(_cursorIndexOfVotedDown);
        _item.setVotedDown(_tmpVotedDown);
        final int _tmpMarkedRight;
        _tmpMarkedRight = _cursor.getInt(_cursorIndexOfMarkedRight);
        _item.setMarkedRight(_tmpMarkedRight);
        final int _tmpAnonymous;
        _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
        _item.setAnonymous(_tmpAnonymous);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Uses the same cleanup order as the single-row read: the cursor first, then the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to an int or String, which needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
