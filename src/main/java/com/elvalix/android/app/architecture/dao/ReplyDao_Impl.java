/*
 * Keeps reply rows in the replies table: single or bulk inserts, deletes by reply id, by cid or of
 * all rows, updates of the liked, markedRight and votedUp/votedDown values of one reply, and a
 * read of every reply with a given cid. The constructor builds one insertion adapter and six
 * pooled statements against the given database. Each delete and update method acquires its
 * statement, binds arguments, runs it in its own transaction and releases it afterwards. The read
 * runs synchronously on the caller's thread and builds a new list each time.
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

import com.elvalix.android.app.architecture.entity.ReplyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReplyDao_Impl implements ReplyDao {
  /**
   * The database every statement and query runs on; the adapter and all six shared statements are
   * tied to it when they are constructed.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE on replies: inserting a reply whose id already exists overwrites that row
   * wholesale, including the liked, votedUp, votedDown and markedRight values set by the update
   * methods.
   */
  private final EntityInsertionAdapter<ReplyEntity> __insertionAdapterOfReplyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReplyById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReplyByCid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllReplies;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLikedStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkAsRightStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVotedUpDown;

  public ReplyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReplyEntity = new EntityInsertionAdapter<ReplyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `replies` (`id`,`cid`,`userPic`,`uid`,`realName`,`created`,`updated`,`reply`,`attachment`,`actions`,`likes`,`votes`,`liked`,`votedUp`,`votedDown`,`markedRight`,`anonymous`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Slots follow the column list in createQuery: 1 id, 2 cid, 8 reply, 11 likes, 12 votes, 17
      // anonymous. likes is bound as a number while votes is bound as text, so the two take
      // different bind calls.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReplyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCid());
        // Each nullable text field is written as SQL NULL rather than passed to bindString.
        if (value.getUserPic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserPic());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRealName());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdated());
        }
        if (value.getReply() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReply());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachment());
        }
        if (value.getActions() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActions());
        }
        stmt.bindLong(11, value.getLikes());
        if (value.getVotes() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVotes());
        }
        stmt.bindLong(13, value.getLiked());
        stmt.bindLong(14, value.getVotedUp());
        stmt.bindLong(15, value.getVotedDown());
        stmt.bindLong(16, value.getMarkedRight());
        stmt.bindLong(17, value.getAnonymous());
      }
    };
    this.__preparedStmtOfDeleteReplyById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from replies where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReplyByCid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on cid, so a single call removes every reply that shares that cid.
        final String _query = "Delete from replies where cid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllReplies = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from replies";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are filled left to right: the new value first, then the id in the WHERE
        // clause.
        final String _query = "Update replies set liked=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarkAsRightStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update replies set markedRight=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVotedUpDown = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update replies set votedUp=?, votedDown=? where id=?";
        return _query;
      }
    };
  }

  /**
   * The whole list is inserted in one transaction, so an exception on any row rolls back every row
   * of the batch; an empty list commits nothing.
   */
  @Override
  public void insertReplies(final List<ReplyEntity> replyEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReplyEntity.insert(replyEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form, still wrapped in a transaction so a failing insert leaves no partial
   * write.
   */
  @Override
  public void insertReply(final ReplyEntity replyEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReplyEntity.insert(replyEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches; an id with no row deletes nothing and raises no error.
   */
  @Override
  public void deleteReplyById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the pooled
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReplyById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReplyById.release(_stmt);
    }
  }

  /**
   * The parameter is named id but is bound to the cid placeholder, so deleteReplyByCid(42) removes
   * every reply whose cid is 42.
   */
  @Override
  public void deleteReplyByCid(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReplyByCid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReplyByCid.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction.
   */
  @Override
  public void deleteAllReplies() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllReplies.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllReplies.release(_stmt);
    }
  }

  /**
   * liked goes to slot 1 and replyId to slot 2, the reverse of the parameter order:
   * updateLikedStatus(7, 1) runs Update replies set liked=1 where id=7. A replyId with no row
   * updates nothing.
   */
  @Override
  public void updateLikedStatus(final int replyId, final int liked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikedStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, liked);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, replyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikedStatus.release(_stmt);
    }
  }

  /**
   * Same binding order as updateLikedStatus: updateMarkAsRightStatus(7, 1) runs Update replies set
   * markedRight=1 where id=7. Only the row with that id changes.
   */
  @Override
  public void updateMarkAsRightStatus(final int replyId, final int markedRight) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkAsRightStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, markedRight);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, replyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkAsRightStatus.release(_stmt);
    }
  }

  /**
   * Both vote columns change in one statement, so they can never be left half updated:
   * updateVotedUpDown(5, 1, 0) binds 1, 0 and 5 into slots 1, 2 and 3 and runs Update replies set
   * votedUp=1, votedDown=0 where id=5.
   */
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVotedUpDown.release(_stmt);
    }
  }

  /**
   * Returns every reply with the given cid in whatever order SQLite yields, since the query has no
   * ORDER BY. An unknown cid gives an empty list, never null.
   */
  @Override
  public List<ReplyEntity> getRepliesByCid(final int cid) {
    final String _sql = "Select * from replies where cid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    // Refuses to run while the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *; a missing column
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "votes");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfVotedUp = CursorUtil.getColumnIndexOrThrow(_cursor, "votedUp");
      final int _cursorIndexOfVotedDown = CursorUtil.getColumnIndexOrThrow(_cursor, "votedDown");
      final int _cursorIndexOfMarkedRight = CursorUtil.getColumnIndexOrThrow(_cursor, "markedRight");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      // Sized to the row count up front, so the list does not grow while it is filled.
      final List<ReplyEntity> _result = new ArrayList<ReplyEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and an empty
      // cursor skips the loop.
      while(_cursor.moveToNext()) {
        final ReplyEntity _item;
        _item = new ReplyEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        final String _tmpUserPic;
        // Each text column is tested for NULL first so that a stored NULL reaches the entity as
        // null; integer columns are read directly.
        if (_cursor.isNull(_cursorIndexOfUserPic)) {
          _tmpUserPic = null;
        } else {
          _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
        }
        _item.setUserPic(_tmpUserPic);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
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
        final String _tmpReply;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmpReply = null;
        } else {
          _tmpReply = _cursor.getString(_cursorIndexOfReply);
        }
        _item.setReply(_tmpReply);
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
      // The cursor and the pooled query are both released here because the list is fully built
      // before it is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps directly to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
