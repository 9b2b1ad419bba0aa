/*
 * Stores and reads NewsfeedEntity rows in the news_feed table through Room's runtime helpers, all
 * against the one RoomDatabase given to the constructor. Writes use one of three paths, each
 * wrapped in its own transaction: a replace-on-conflict insert adapter, a full-row update adapter
 * keyed on id, or six pooled statements that delete rows or set a single column. Reads either
 * return LiveData that the invalidation tracker re-runs whenever news_feed changes, or run once on
 * the calling thread and return one entity or null. Every read maps columns by name, so the SQL,
 * the column names and the entity's setters must change together.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.NewsfeedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each adapter and shared statement held below is created once and reused across calls, and each
 * method pairs every acquire with a release. The annotation only silences unchecked and
 * deprecation warnings at compile time and changes nothing at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsFeedDao_Impl implements NewsFeedDao {
  // Every transaction, statement and LiveData in this class goes through this database, so calls
  // from here nest inside any transaction the caller already holds on it; on Android, nested work
  // commits only when the outermost transaction ends successfully.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement shared by insertNewsfeed and insertNewsfeeds, so both
  // overwrite a conflicting row instead of failing on it.
  private final EntityInsertionAdapter<NewsfeedEntity> __insertionAdapterOfNewsfeedEntity;

  // Holds the full-row UPDATE keyed on id; only updateFeed(NewsfeedEntity) uses it.
  private final EntityDeletionOrUpdateAdapter<NewsfeedEntity> __updateAdapterOfNewsfeedEntity;

  // Deletes rows by their nid column. nid is also the filter of getAnnouncementFeeds(int) and
  // getNewsFeedsInsideClassroom, so a delete with a given value empties both of those lists for
  // that value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsFeedByClassroomId;

  // Deletes rows by their id column; deleteNewsFeedByThoughtId is its only user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsFeedByThoughtId;

  // Deletes every row with no condition, clearing posts and announcements for all nid values at
  // once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsFeed;

  // Sets isPinned on one row by id. getNewsFeedsInsideClassroom sorts by isPinned descending, so
  // the value written here moves a post within that list.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePinPost;

  // Sets isMarkedAsDone on one row by id. It backs the two-int updateFeed overload, while the
  // entity overload of the same name uses the full-row adapter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFeed;

  // Sets showPostToParent on one row by id. The lower-case keywords in its SQL make no difference,
  // because SQLite keywords are case-insensitive.
  private final SharedSQLiteStatement __preparedStmtOfUpdateShowPostToParent;

  // Creates all eight statement holders against the same database. No SQL is compiled here: each
  // holder compiles its statement the first time it is acquired, so building this object does no
  // database work.
  public NewsFeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Supplies the insert SQL and a binder. EntityInsertionAdapter acquires the shared statement,
    // calls bind once per entity, executes it and releases it, so one compiled INSERT serves a
    // whole list.
    this.__insertionAdapterOfNewsfeedEntity = new EntityInsertionAdapter<NewsfeedEntity>(__db) {
      @Override
      public String createQuery() {
        // On a unique or primary-key conflict, OR REPLACE makes SQLite delete the existing row and
        // insert this one, so resending a post overwrites the stored copy. The 46 placeholders
        // line up one-to-one with the 46 listed columns. A new column needs a placeholder here, a
        // bind call, a SET entry in the update and a read in every mapping below.
        return "INSERT OR REPLACE INTO `news_feed` (`id`,`thought`,`classroom`,`realName`,`userPic`,`timeStamp`,`type`,`like`,`follows`,`uid`,`nid`,`cid`,`comments`,`reports`,`created`,`attachments`,`totalVotes`,`isAnnouncement`,`action`,`isLiked`,`isCommentVisible`,`isNewPost`,`updated`,`isCommentRestricted`,`isPinned`,`isMarkedAsDone`,`showPostToParent`,`seenBy`,`recentCommmentTimeStamp`,`sortOrderComment`,`context`,`doneStats`,`doneCount`,`latestBadgeType`,`latestBadgeTitle`,`entityId`,`announcementNotification`,`announcementEmailNotification`,`anonymous`,`latestBadgeLevel`,`isPostSeenByUser`,`tag`,`teamsData`,`teams`,`teamMembers`,`deadline`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsfeedEntity value) {
        // The null branch is needed because bindString rejects a null value with an exception;
        // every String column below follows the same pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getThought() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThought());
        }
        if (value.getClassroom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClassroom());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getUserPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserPic());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getLike() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLike());
        }
        if (value.getFollows() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFollows());
        }
        // Parameters 10 to 15 come from primitive getters and are bound directly. Each int widens
        // to a long with no loss; for example, a uid of 42 is stored as integer 42.
        stmt.bindLong(10, value.getUid());
        stmt.bindLong(11, value.getNid());
        stmt.bindLong(12, value.getCid());
        stmt.bindLong(13, value.getComments());
        stmt.bindLong(14, value.getReports());
        // created is bound from a long getter, so values beyond the int range are kept whole; the
        // readers below fetch it with getLong to match.
        stmt.bindLong(15, value.getCreated());
        if (value.getAttachments() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAttachments());
        }
        stmt.bindLong(17, value.getTotalVotes());
        // isAnnouncement is written exactly as given. Both getAnnouncementFeeds queries match only
        // the value 1, so a row written with 2 is absent from them.
        stmt.bindLong(18, value.getIsAnnouncement());
        if (value.getAction() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAction());
        }
        // Parameters 20 to 27 are int flags and counters written as they are. Nothing here limits
        // them to 0 or 1, and the mappings read back whatever number was stored.
        stmt.bindLong(20, value.getIsLiked());
        stmt.bindLong(21, value.getIsCommentVisible());
        stmt.bindLong(22, value.getIsNewPost());
        stmt.bindLong(23, value.getUpdated());
        stmt.bindLong(24, value.getIsCommentRestricted());
        // isPinned, at parameter 25, is the first sort key of getNewsFeedsInsideClassroom, in
        // descending order.
        stmt.bindLong(25, value.getIsPinned());
        stmt.bindLong(26, value.getIsMarkedAsDone());
        stmt.bindLong(27, value.getShowPostToParent());
        if (value.getSeenBy() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSeenBy());
        }
        // recentCommmentTimeStamp and sortOrderComment are both longs. sortOrderComment is the
        // descending sort key of getNewsFeedsByMaterials and of both getAnnouncementFeeds queries,
        // so the value bound here decides a post's place in those lists.
        stmt.bindLong(29, value.getRecentCommmentTimeStamp());
        stmt.bindLong(30, value.getSortOrderComment());
        if (value.getContext() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getContext());
        }
        if (value.getDoneStats() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDoneStats());
        }
        stmt.bindLong(33, value.getDoneCount());
        if (value.getLatestBadgeType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLatestBadgeType());
        }
        if (value.getLatestBadgeTitle() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLatestBadgeTitle());
        }
        // entityId, at parameter 36, is the filter of getNewsFeedsByMaterials; a post appears
        // there only for the exact number stored here.
        stmt.bindLong(36, value.getEntityId());
        stmt.bindLong(37, value.getAnnouncementNotification());
        stmt.bindLong(38, value.getAnnouncementEmailNotification());
        stmt.bindLong(39, value.getAnonymous());
        if (value.getLatestBadgeLevel() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getLatestBadgeLevel());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // mappings turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isPostSeenByUser() ? 1 : 0;
        stmt.bindLong(41, _tmp);
        // tag is a nullable Integer. A null binds NULL; otherwise the value is unboxed and bound
        // as a long, so a tag of 7 is stored as integer 7. Without the check, unboxing null would
        // throw a NullPointerException.
        if (value.getTag() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getTag());
        }
        if (value.getTeamsData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getTeamsData());
        }
        if (value.getTeams() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTeams());
        }
        if (value.getTeamMembers() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getTeamMembers());
        }
        // deadline is parameter 46, the last placeholder, and its position must stay in step with
        // the column list above.
        stmt.bindLong(46, value.getDeadline());
      }
    };
    // Full-row update: parameters 1 to 46 are the SET values, in the same order as the insert, and
    // parameter 47 is the id used in WHERE. handle binds the values, executes the statement and
    // returns the number of rows changed.
    this.__updateAdapterOfNewsfeedEntity = new EntityDeletionOrUpdateAdapter<NewsfeedEntity>(__db) {
      @Override
      public String createQuery() {
        // On a constraint violation, OR ABORT makes SQLite stop this statement and undo its own
        // changes. The failure surfaces as an exception, which also keeps the surrounding
        // transaction from being marked successful. id is both set and matched from the same
        // getter, so a row's key never changes. An id that matches no row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `news_feed` SET `id` = ?,`thought` = ?,`classroom` = ?,`realName` = ?,`userPic` = ?,`timeStamp` = ?,`type` = ?,`like` = ?,`follows` = ?,`uid` = ?,`nid` = ?,`cid` = ?,`comments` = ?,`reports` = ?,`created` = ?,`attachments` = ?,`totalVotes` = ?,`isAnnouncement` = ?,`action` = ?,`isLiked` = ?,`isCommentVisible` = ?,`isNewPost` = ?,`updated` = ?,`isCommentRestricted` = ?,`isPinned` = ?,`isMarkedAsDone` = ?,`showPostToParent` = ?,`seenBy` = ?,`recentCommmentTimeStamp` = ?,`sortOrderComment` = ?,`context` = ?,`doneStats` = ?,`doneCount` = ?,`latestBadgeType` = ?,`latestBadgeTitle` = ?,`entityId` = ?,`announcementNotification` = ?,`announcementEmailNotification` = ?,`anonymous` = ?,`latestBadgeLevel` = ?,`isPostSeenByUser` = ?,`tag` = ?,`teamsData` = ?,`teams` = ?,`teamMembers` = ?,`deadline` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsfeedEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getThought() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThought());
        }
        if (value.getClassroom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClassroom());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getUserPic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserPic());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getLike() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLike());
        }
        if (value.getFollows() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFollows());
        }
        // The same primitive columns as in the insert are bound without null checks, so an update
        // also replaces them with the entity's current numbers, including any still at their
        // default.
        stmt.bindLong(10, value.getUid());
        stmt.bindLong(11, value.getNid());
        stmt.bindLong(12, value.getCid());
        stmt.bindLong(13, value.getComments());
        stmt.bindLong(14, value.getReports());
        stmt.bindLong(15, value.getCreated());
        if (value.getAttachments() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAttachments());
        }
        stmt.bindLong(17, value.getTotalVotes());
        stmt.bindLong(18, value.getIsAnnouncement());
        if (value.getAction() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAction());
        }
        stmt.bindLong(20, value.getIsLiked());
        stmt.bindLong(21, value.getIsCommentVisible());
        stmt.bindLong(22, value.getIsNewPost());
        stmt.bindLong(23, value.getUpdated());
        stmt.bindLong(24, value.getIsCommentRestricted());
        stmt.bindLong(25, value.getIsPinned());
        stmt.bindLong(26, value.getIsMarkedAsDone());
        stmt.bindLong(27, value.getShowPostToParent());
        if (value.getSeenBy() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getSeenBy());
        }
        stmt.bindLong(29, value.getRecentCommmentTimeStamp());
        stmt.bindLong(30, value.getSortOrderComment());
        if (value.getContext() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getContext());
        }
        if (value.getDoneStats() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDoneStats());
        }
        stmt.bindLong(33, value.getDoneCount());
        if (value.getLatestBadgeType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLatestBadgeType());
        }
        if (value.getLatestBadgeTitle() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLatestBadgeTitle());
        }
        stmt.bindLong(36, value.getEntityId());
        stmt.bindLong(37, value.getAnnouncementNotification());
        stmt.bindLong(38, value.getAnnouncementEmailNotification());
        stmt.bindLong(39, value.getAnonymous());
        if (value.getLatestBadgeLevel() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getLatestBadgeLevel());
        }
        // Uses the same 1/0 encoding as the insert, so both write paths store this flag the same
        // way.
        final int _tmp;
        _tmp = value.isPostSeenByUser() ? 1 : 0;
        stmt.bindLong(41, _tmp);
        // The nullable tag keeps its NULL here too, so an update with a null tag clears the stored
        // tag.
        if (value.getTag() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getTag());
        }
        if (value.getTeamsData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getTeamsData());
        }
        if (value.getTeams() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTeams());
        }
        if (value.getTeamMembers() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getTeamMembers());
        }
        stmt.bindLong(46, value.getDeadline());
        // Parameter 47 feeds WHERE id = ?. A null id binds NULL, and id = NULL is never true in
        // SQL, so such an entity matches no row and nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // SharedSQLiteStatement hands out its one cached compiled statement while no one else holds
    // it, and compiles a fresh one otherwise. That is why each user calls release after use.
    this.__preparedStmtOfDeleteNewsFeedByClassroomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, which deleteNewsFeedByClassroomId binds to its int argument.
        final String _query = "DELETE FROM news_feed WHERE nid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNewsFeedByThoughtId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, for the id of the rows to delete.
        final String _query = "DELETE FROM news_feed WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNewsFeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so the statement runs without any binding.
        final String _query = "DELETE FROM news_feed";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new isPinned value and parameter 2 is the id to match; updatePinPost
        // binds them in that order.
        final String _query = "UPDATE news_feed SET isPinned=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new isMarkedAsDone value and parameter 2 is the id to match.
        final String _query = "UPDATE news_feed SET isMarkedAsDone=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowPostToParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new showPostToParent value and parameter 2 is the id to match.
        final String _query = "Update news_feed set showPostToParent=? where id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertNewsfeeds(final List<NewsfeedEntity> newsFeed) {
    // Throws if the current thread is inside a suspending (coroutine) transaction of this
    // database, where these blocking calls are not allowed. Every blocking method here makes this
    // check before it touches the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // endTransaction commits only if setTransactionSuccessful ran first. This try/finally order is
    // what turns an exception from the adapter into a rollback.
    try {
      __insertionAdapterOfNewsfeedEntity.insert(newsFeed);
      // Reached only when every insert succeeded; without it, endTransaction would roll the batch
      // back even on success.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void insertNewsfeed(final NewsfeedEntity newsFeed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // In one call, the adapter acquires its statement, binds this entity, executes the insert
      // and releases the statement.
      __insertionAdapterOfNewsfeedEntity.insert(newsFeed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFeed(final NewsfeedEntity newsFeed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated, which is 0 when no row has this id. The count
      // is dropped here, so a missing row is not reported.
      __updateAdapterOfNewsfeedEntity.handle(newsFeed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNewsFeedByClassroomId(final int classroomId) {
    __db.assertNotSuspendingTransaction();
    // Binding below only stores the argument in the compiled statement; the database is touched
    // only at executeUpdateDelete, inside the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsFeedByClassroomId.acquire();
    int _argIndex = 1;
    // The int widens to a long for the single placeholder at index 1.
    _stmt.bindLong(_argIndex, classroomId);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to the shared slot after the transaction ends; without this, every
      // later acquire would compile a new statement.
      __preparedStmtOfDeleteNewsFeedByClassroomId.release(_stmt);
    }
  }

  @Override
  public void deleteNewsFeedByThoughtId(final int thoughtId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsFeedByThoughtId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, thoughtId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewsFeedByThoughtId.release(_stmt);
    }
  }

  @Override
  public void deleteNewsFeed() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsFeed.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewsFeed.release(_stmt);
    }
  }

  @Override
  public void updatePinPost(final int pin, final int thoughtId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinPost.acquire();
    int _argIndex = 1;
    // pin fills the first placeholder (isPinned) and thoughtId fills the second (id); the indices
    // follow the order of the question marks in the SQL.
    _stmt.bindLong(_argIndex, pin);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, thoughtId);
    __db.beginTransaction();
    try {
      // Changes only the rows with that id; an unknown id updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePinPost.release(_stmt);
    }
  }

  @Override
  public void updateFeed(final int isDone, final int pos) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFeed.acquire();
    int _argIndex = 1;
    // isDone goes to the SET placeholder and pos goes to the WHERE placeholder.
    _stmt.bindLong(_argIndex, isDone);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, pos);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFeed.release(_stmt);
    }
  }

  @Override
  public void updateShowPostToParent(final int showPostToPrents, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowPostToParent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showPostToPrents);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the statement returns to its shared slot even when the update
      // throws.
      __preparedStmtOfUpdateShowPostToParent.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewsfeedEntity>> getNewsFeedsByMaterials(final int entityId) {
    final String _sql = "SELECT * FROM news_feed where entityId=? order by sortOrderComment desc";
    // Taken from Room's shared query pool with one argument slot. It stays bound for the
    // LiveData's whole life, because every re-run reuses it, and goes back to the pool only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // The table list names what to watch, so only changes to news_feed trigger a re-run. The false
    // argument means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"}, false, new Callable<List<NewsfeedEntity>>() {
      @Override
      public List<NewsfeedEntity> call() throws Exception {
        // With maybeCopy set to false, the cursor is read directly instead of being copied into
        // memory first; no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved once per run, not once per row. getColumnIndexOrThrow throws if
          // SELECT * did not return a named column, so a schema change that renames or drops a
          // column makes every mapping here fail.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
          final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
          final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
          final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
          final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
          final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          // Sized from the row count so the list does not grow while it fills; a result with no
          // rows gives an empty list, never null.
          final List<NewsfeedEntity> _result = new ArrayList<NewsfeedEntity>(_cursor.getCount());
          // The cursor starts before the first row, so each pass maps exactly one row into a new
          // entity.
          while(_cursor.moveToNext()) {
            final NewsfeedEntity _item;
            _item = new NewsfeedEntity();
            final String _tmpId;
            // Text columns check isNull first so that a stored NULL reaches the entity as null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpThought;
            if (_cursor.isNull(_cursorIndexOfThought)) {
              _tmpThought = null;
            } else {
              _tmpThought = _cursor.getString(_cursorIndexOfThought);
            }
            _item.setThought(_tmpThought);
            final String _tmpClassroom;
            if (_cursor.isNull(_cursorIndexOfClassroom)) {
              _tmpClassroom = null;
            } else {
              _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
            }
            _item.setClassroom(_tmpClassroom);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _item.setUserPic(_tmpUserPic);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item.setTimeStamp(_tmpTimeStamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpLike;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmpLike = null;
            } else {
              _tmpLike = _cursor.getString(_cursorIndexOfLike);
            }
            _item.setLike(_tmpLike);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _item.setFollows(_tmpFollows);
            // Numeric columns go straight into primitives with no NULL branch. The binders above
            // always write a number to these columns, so rows stored through this class hold no
            // NULL there.
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            _item.setCid(_tmpCid);
            final int _tmpComments;
            _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            _item.setComments(_tmpComments);
            final int _tmpReports;
            _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            _item.setReports(_tmpReports);
            // created is read with getLong to match the long it was bound from; getInt would cut
            // values beyond the int range.
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpAttachments;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments = null;
            } else {
              _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item.setAttachments(_tmpAttachments);
            final int _tmpTotalVotes;
            _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            _item.setTotalVotes(_tmpTotalVotes);
            final int _tmpIsAnnouncement;
            _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final int _tmpIsLiked;
            _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            _item.setIsLiked(_tmpIsLiked);
            final int _tmpIsCommentVisible;
            _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            _item.setIsCommentVisible(_tmpIsCommentVisible);
            final int _tmpIsNewPost;
            _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            _item.setIsNewPost(_tmpIsNewPost);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final int _tmpIsCommentRestricted;
            _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final int _tmpIsPinned;
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            _item.setIsPinned(_tmpIsPinned);
            final int _tmpIsMarkedAsDone;
            _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
            _item.setIsMarkedAsDone(_tmpIsMarkedAsDone);
            final int _tmpShowPostToParent;
            _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
            _item.setShowPostToParent(_tmpShowPostToParent);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _item.setSeenBy(_tmpSeenBy);
            final long _tmpRecentCommmentTimeStamp;
            _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
            _item.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
            // sortOrderComment is read back as the same long the query sorted on, so the list
            // order matches the values callers see.
            final long _tmpSortOrderComment;
            _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
            _item.setSortOrderComment(_tmpSortOrderComment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final String _tmpDoneStats;
            if (_cursor.isNull(_cursorIndexOfDoneStats)) {
              _tmpDoneStats = null;
            } else {
              _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
            }
            _item.setDoneStats(_tmpDoneStats);
            final int _tmpDoneCount;
            _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
            _item.setDoneCount(_tmpDoneCount);
            final String _tmpLatestBadgeType;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
              _tmpLatestBadgeType = null;
            } else {
              _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
            }
            _item.setLatestBadgeType(_tmpLatestBadgeType);
            final String _tmpLatestBadgeTitle;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
              _tmpLatestBadgeTitle = null;
            } else {
              _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
            }
            _item.setLatestBadgeTitle(_tmpLatestBadgeTitle);
            // entityId is the filter column, so every entity in this list carries the argument
            // value here.
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpAnnouncementNotification;
            _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            _item.setAnnouncementNotification(_tmpAnnouncementNotification);
            final int _tmpAnnouncementEmailNotification;
            _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
            _item.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _item.setAnonymous(_tmpAnonymous);
            final String _tmpLatestBadgeLevel;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
              _tmpLatestBadgeLevel = null;
            } else {
              _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
            }
            _item.setLatestBadgeLevel(_tmpLatestBadgeLevel);
            // Any non-zero stored value becomes true: 1 and 2 both give true, and 0 gives false.
            final boolean _tmpIsPostSeenByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
            _tmpIsPostSeenByUser = _tmp != 0;
            _item.setPostSeenByUser(_tmpIsPostSeenByUser);
            // tag is the only numeric column with a NULL check, because it maps to a nullable
            // Integer; a NULL stays null instead of becoming a number.
            final Integer _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            }
            _item.setTag(_tmpTag);
            final String _tmpTeamsData;
            if (_cursor.isNull(_cursorIndexOfTeamsData)) {
              _tmpTeamsData = null;
            } else {
              _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
            }
            _item.setTeamsData(_tmpTeamsData);
            final String _tmpTeams;
            if (_cursor.isNull(_cursorIndexOfTeams)) {
              _tmpTeams = null;
            } else {
              _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
            }
            _item.setTeams(_tmpTeams);
            final String _tmpTeamMembers;
            if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
              _tmpTeamMembers = null;
            } else {
              _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
            }
            _item.setTeamMembers(_tmpTeamMembers);
            final long _tmpDeadline;
            _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            _item.setDeadline(_tmpDeadline);
            // An entity joins the list only after all its setters have run, so an exception
            // partway through a row ends the run without leaving a half-filled entry.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping throws. The pooled query is
          // not released here, because the LiveData may call this method again.
          _cursor.close();
        }
      }

      // Runs when the garbage collector reclaims this callable, after the LiveData holding it is
      // no longer referenced. At that point the query can no longer be re-run, so it goes back to
      // RoomSQLiteQuery's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<NewsfeedEntity>> getAnnouncementFeeds(final int nid) {
    final String _sql = "SELECT * FROM news_feed where nid=? and isAnnouncement=1 order by sortOrderComment desc";
    // One argument slot, for nid; the 1 in the SQL is a literal, not a parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nid);
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"}, false, new Callable<List<NewsfeedEntity>>() {
      @Override
      public List<NewsfeedEntity> call() throws Exception {
        // A new cursor is opened on each run of the LiveData and closed in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // From here on the mapping is the same as in getNewsFeedsByMaterials, so a column added
          // to the table has to be added in each of these mappings.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
          final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
          final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
          final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
          final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
          final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          // An empty list is emitted when no announcement exists for this nid, so observers see an
          // empty state rather than null.
          final List<NewsfeedEntity> _result = new ArrayList<NewsfeedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsfeedEntity _item;
            _item = new NewsfeedEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpThought;
            if (_cursor.isNull(_cursorIndexOfThought)) {
              _tmpThought = null;
            } else {
              _tmpThought = _cursor.getString(_cursorIndexOfThought);
            }
            _item.setThought(_tmpThought);
            final String _tmpClassroom;
            if (_cursor.isNull(_cursorIndexOfClassroom)) {
              _tmpClassroom = null;
            } else {
              _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
            }
            _item.setClassroom(_tmpClassroom);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _item.setUserPic(_tmpUserPic);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item.setTimeStamp(_tmpTimeStamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpLike;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmpLike = null;
            } else {
              _tmpLike = _cursor.getString(_cursorIndexOfLike);
            }
            _item.setLike(_tmpLike);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _item.setFollows(_tmpFollows);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final int _tmpNid;
            // nid always equals the requested argument here, since it is the filter column.
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            _item.setCid(_tmpCid);
            final int _tmpComments;
            _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            _item.setComments(_tmpComments);
            final int _tmpReports;
            _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            _item.setReports(_tmpReports);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpAttachments;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments = null;
            } else {
              _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item.setAttachments(_tmpAttachments);
            final int _tmpTotalVotes;
            _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            _item.setTotalVotes(_tmpTotalVotes);
            final int _tmpIsAnnouncement;
            // The WHERE clause admits only rows with isAnnouncement 1, so this always stores 1 in
            // the entity.
            _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final int _tmpIsLiked;
            _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            _item.setIsLiked(_tmpIsLiked);
            final int _tmpIsCommentVisible;
            _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            _item.setIsCommentVisible(_tmpIsCommentVisible);
            final int _tmpIsNewPost;
            _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            _item.setIsNewPost(_tmpIsNewPost);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final int _tmpIsCommentRestricted;
            _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final int _tmpIsPinned;
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            _item.setIsPinned(_tmpIsPinned);
            final int _tmpIsMarkedAsDone;
            _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
            _item.setIsMarkedAsDone(_tmpIsMarkedAsDone);
            final int _tmpShowPostToParent;
            _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
            _item.setShowPostToParent(_tmpShowPostToParent);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _item.setSeenBy(_tmpSeenBy);
            final long _tmpRecentCommmentTimeStamp;
            _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
            _item.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
            // Rows arrive in descending order of this value, so each entity's sortOrderComment is
            // no greater than the one before it.
            final long _tmpSortOrderComment;
            _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
            _item.setSortOrderComment(_tmpSortOrderComment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final String _tmpDoneStats;
            if (_cursor.isNull(_cursorIndexOfDoneStats)) {
              _tmpDoneStats = null;
            } else {
              _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
            }
            _item.setDoneStats(_tmpDoneStats);
            final int _tmpDoneCount;
            _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
            _item.setDoneCount(_tmpDoneCount);
            final String _tmpLatestBadgeType;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
              _tmpLatestBadgeType = null;
            } else {
              _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
            }
            _item.setLatestBadgeType(_tmpLatestBadgeType);
            final String _tmpLatestBadgeTitle;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
              _tmpLatestBadgeTitle = null;
            } else {
              _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
            }
            _item.setLatestBadgeTitle(_tmpLatestBadgeTitle);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpAnnouncementNotification;
            _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            _item.setAnnouncementNotification(_tmpAnnouncementNotification);
            final int _tmpAnnouncementEmailNotification;
            _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
            _item.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _item.setAnonymous(_tmpAnonymous);
            final String _tmpLatestBadgeLevel;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
              _tmpLatestBadgeLevel = null;
            } else {
              _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
            }
            _item.setLatestBadgeLevel(_tmpLatestBadgeLevel);
            // Uses the same 1/0 decoding as the other mappings, so any non-zero value is true.
            final boolean _tmpIsPostSeenByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
            _tmpIsPostSeenByUser = _tmp != 0;
            _item.setPostSeenByUser(_tmpIsPostSeenByUser);
            final Integer _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            }
            _item.setTag(_tmpTag);
            final String _tmpTeamsData;
            if (_cursor.isNull(_cursorIndexOfTeamsData)) {
              _tmpTeamsData = null;
            } else {
              _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
            }
            _item.setTeamsData(_tmpTeamsData);
            final String _tmpTeams;
            if (_cursor.isNull(_cursorIndexOfTeams)) {
              _tmpTeams = null;
            } else {
              _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
            }
            _item.setTeams(_tmpTeams);
            final String _tmpTeamMembers;
            if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
              _tmpTeamMembers = null;
            } else {
              _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
            }
            _item.setTeamMembers(_tmpTeamMembers);
            final long _tmpDeadline;
            _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            _item.setDeadline(_tmpDeadline);
            // Rows are added in cursor order, so the list keeps the ORDER BY of the query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is collected, as in the other LiveData
      // methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<NewsfeedEntity>> getAnnouncementFeeds() {
    final String _sql = "SELECT * FROM news_feed where isAnnouncement=1 order by sortOrderComment desc";
    // Zero argument slots, so nothing is bound. The pooled object is still held for re-runs and is
    // released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Tracking is per table, so this re-runs on any change to news_feed, including edits to rows
    // that are not announcements.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"}, false, new Callable<List<NewsfeedEntity>>() {
      @Override
      public List<NewsfeedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
          final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
          final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
          final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
          final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
          final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          // A result with no rows yields an empty list.
          final List<NewsfeedEntity> _result = new ArrayList<NewsfeedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsfeedEntity _item;
            _item = new NewsfeedEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpThought;
            if (_cursor.isNull(_cursorIndexOfThought)) {
              _tmpThought = null;
            } else {
              _tmpThought = _cursor.getString(_cursorIndexOfThought);
            }
            _item.setThought(_tmpThought);
            final String _tmpClassroom;
            if (_cursor.isNull(_cursorIndexOfClassroom)) {
              _tmpClassroom = null;
            } else {
              _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
            }
            _item.setClassroom(_tmpClassroom);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _item.setUserPic(_tmpUserPic);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item.setTimeStamp(_tmpTimeStamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpLike;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmpLike = null;
            } else {
              _tmpLike = _cursor.getString(_cursorIndexOfLike);
            }
            _item.setLike(_tmpLike);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _item.setFollows(_tmpFollows);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final int _tmpNid;
            // nid varies from row to row here, because this query does not filter on it.
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            _item.setCid(_tmpCid);
            final int _tmpComments;
            _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            _item.setComments(_tmpComments);
            final int _tmpReports;
            _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            _item.setReports(_tmpReports);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpAttachments;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments = null;
            } else {
              _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item.setAttachments(_tmpAttachments);
            final int _tmpTotalVotes;
            _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            _item.setTotalVotes(_tmpTotalVotes);
            final int _tmpIsAnnouncement;
            // Always 1, because of the WHERE clause.
            _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final int _tmpIsLiked;
            _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            _item.setIsLiked(_tmpIsLiked);
            final int _tmpIsCommentVisible;
            _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            _item.setIsCommentVisible(_tmpIsCommentVisible);
            final int _tmpIsNewPost;
            _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            _item.setIsNewPost(_tmpIsNewPost);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final int _tmpIsCommentRestricted;
            _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final int _tmpIsPinned;
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            _item.setIsPinned(_tmpIsPinned);
            final int _tmpIsMarkedAsDone;
            _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
            _item.setIsMarkedAsDone(_tmpIsMarkedAsDone);
            final int _tmpShowPostToParent;
            _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
            _item.setShowPostToParent(_tmpShowPostToParent);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _item.setSeenBy(_tmpSeenBy);
            final long _tmpRecentCommmentTimeStamp;
            _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
            _item.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
            final long _tmpSortOrderComment;
            // Because the order is descending on this value, each entity's value is no greater
            // than the previous one's; rows with equal values come back in no guaranteed order.
            _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
            _item.setSortOrderComment(_tmpSortOrderComment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final String _tmpDoneStats;
            if (_cursor.isNull(_cursorIndexOfDoneStats)) {
              _tmpDoneStats = null;
            } else {
              _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
            }
            _item.setDoneStats(_tmpDoneStats);
            final int _tmpDoneCount;
            _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
            _item.setDoneCount(_tmpDoneCount);
            final String _tmpLatestBadgeType;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
              _tmpLatestBadgeType = null;
            } else {
              _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
            }
            _item.setLatestBadgeType(_tmpLatestBadgeType);
            final String _tmpLatestBadgeTitle;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
              _tmpLatestBadgeTitle = null;
            } else {
              _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
            }
            _item.setLatestBadgeTitle(_tmpLatestBadgeTitle);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpAnnouncementNotification;
            _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            _item.setAnnouncementNotification(_tmpAnnouncementNotification);
            final int _tmpAnnouncementEmailNotification;
            _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
            _item.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _item.setAnonymous(_tmpAnonymous);
            final String _tmpLatestBadgeLevel;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
              _tmpLatestBadgeLevel = null;
            } else {
              _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
            }
            _item.setLatestBadgeLevel(_tmpLatestBadgeLevel);
            final boolean _tmpIsPostSeenByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
            _tmpIsPostSeenByUser = _tmp != 0;
            _item.setPostSeenByUser(_tmpIsPostSeenByUser);
            final Integer _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            }
            _item.setTag(_tmpTag);
            final String _tmpTeamsData;
            if (_cursor.isNull(_cursorIndexOfTeamsData)) {
              _tmpTeamsData = null;
            } else {
              _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
            }
            _item.setTeamsData(_tmpTeamsData);
            final String _tmpTeams;
            if (_cursor.isNull(_cursorIndexOfTeams)) {
              _tmpTeams = null;
            } else {
              _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
            }
            _item.setTeams(_tmpTeams);
            final String _tmpTeamMembers;
            if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
              _tmpTeamMembers = null;
            } else {
              _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
            }
            _item.setTeamMembers(_tmpTeamMembers);
            final long _tmpDeadline;
            _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            _item.setDeadline(_tmpDeadline);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the pooled query stays alive until finalize.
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
  public LiveData<List<NewsfeedEntity>> getNewsFeedsInsideClassroom(final int classroomId) {
    final String _sql = "SELECT * FROM news_feed WHERE nid=? order by isPinned desc, created desc";
    // One argument slot, filled with classroomId and matched against nid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    // Re-runs whenever news_feed changes, so a call to updatePinPost reorders this list on its
    // next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"}, false, new Callable<List<NewsfeedEntity>>() {
      @Override
      public List<NewsfeedEntity> call() throws Exception {
        // Opened on each run; the bound classroomId is reused every time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
          final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
          final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
          final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
          final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
          final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          // One new list per run; a nid with no rows gives an empty list.
          final List<NewsfeedEntity> _result = new ArrayList<NewsfeedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsfeedEntity _item;
            _item = new NewsfeedEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpThought;
            if (_cursor.isNull(_cursorIndexOfThought)) {
              _tmpThought = null;
            } else {
              _tmpThought = _cursor.getString(_cursorIndexOfThought);
            }
            _item.setThought(_tmpThought);
            final String _tmpClassroom;
            if (_cursor.isNull(_cursorIndexOfClassroom)) {
              _tmpClassroom = null;
            } else {
              _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
            }
            _item.setClassroom(_tmpClassroom);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _item.setRealName(_tmpRealName);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _item.setUserPic(_tmpUserPic);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _item.setTimeStamp(_tmpTimeStamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpLike;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmpLike = null;
            } else {
              _tmpLike = _cursor.getString(_cursorIndexOfLike);
            }
            _item.setLike(_tmpLike);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _item.setFollows(_tmpFollows);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final int _tmpNid;
            // Equal to classroomId for every row, because nid is the filter column.
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            _item.setCid(_tmpCid);
            final int _tmpComments;
            _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            _item.setComments(_tmpComments);
            final int _tmpReports;
            _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            _item.setReports(_tmpReports);
            final long _tmpCreated;
            // created is the second sort key, so within one isPinned value each entity's created
            // is no greater than the previous one's.
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpAttachments;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments = null;
            } else {
              _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
            }
            _item.setAttachments(_tmpAttachments);
            final int _tmpTotalVotes;
            _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            _item.setTotalVotes(_tmpTotalVotes);
            final int _tmpIsAnnouncement;
            _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final int _tmpIsLiked;
            _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            _item.setIsLiked(_tmpIsLiked);
            final int _tmpIsCommentVisible;
            _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            _item.setIsCommentVisible(_tmpIsCommentVisible);
            final int _tmpIsNewPost;
            _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            _item.setIsNewPost(_tmpIsNewPost);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final int _tmpIsCommentRestricted;
            _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final int _tmpIsPinned;
            // isPinned is the first sort key, so every row with the highest stored value comes
            // before any row with a lower one.
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            _item.setIsPinned(_tmpIsPinned);
            final int _tmpIsMarkedAsDone;
            _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
            _item.setIsMarkedAsDone(_tmpIsMarkedAsDone);
            final int _tmpShowPostToParent;
            _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
            _item.setShowPostToParent(_tmpShowPostToParent);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _item.setSeenBy(_tmpSeenBy);
            final long _tmpRecentCommmentTimeStamp;
            _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
            _item.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
            final long _tmpSortOrderComment;
            _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
            _item.setSortOrderComment(_tmpSortOrderComment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final String _tmpDoneStats;
            if (_cursor.isNull(_cursorIndexOfDoneStats)) {
              _tmpDoneStats = null;
            } else {
              _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
            }
            _item.setDoneStats(_tmpDoneStats);
            final int _tmpDoneCount;
            _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
            _item.setDoneCount(_tmpDoneCount);
            final String _tmpLatestBadgeType;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
              _tmpLatestBadgeType = null;
            } else {
              _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
            }
            _item.setLatestBadgeType(_tmpLatestBadgeType);
            final String _tmpLatestBadgeTitle;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
              _tmpLatestBadgeTitle = null;
            } else {
              _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
            }
            _item.setLatestBadgeTitle(_tmpLatestBadgeTitle);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpAnnouncementNotification;
            _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            _item.setAnnouncementNotification(_tmpAnnouncementNotification);
            final int _tmpAnnouncementEmailNotification;
            _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
            _item.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _item.setAnonymous(_tmpAnonymous);
            final String _tmpLatestBadgeLevel;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
              _tmpLatestBadgeLevel = null;
            } else {
              _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
            }
            _item.setLatestBadgeLevel(_tmpLatestBadgeLevel);
            final boolean _tmpIsPostSeenByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
            _tmpIsPostSeenByUser = _tmp != 0;
            // Decoded as in the other mappings: 0 is false and anything else is true.
            _item.setPostSeenByUser(_tmpIsPostSeenByUser);
            final Integer _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            }
            _item.setTag(_tmpTag);
            final String _tmpTeamsData;
            if (_cursor.isNull(_cursorIndexOfTeamsData)) {
              _tmpTeamsData = null;
            } else {
              _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
            }
            _item.setTeamsData(_tmpTeamsData);
            final String _tmpTeams;
            if (_cursor.isNull(_cursorIndexOfTeams)) {
              _tmpTeams = null;
            } else {
              _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
            }
            _item.setTeams(_tmpTeams);
            final String _tmpTeamMembers;
            if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
              _tmpTeamMembers = null;
            } else {
              _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
            }
            _item.setTeamMembers(_tmpTeamMembers);
            final long _tmpDeadline;
            _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            _item.setDeadline(_tmpDeadline);
            // Cursor order is kept, so the list reflects both ORDER BY keys.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<NewsfeedEntity> getThoughtById(final String thoughtId) {
    final String _sql = "SELECT * FROM news_feed WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so this LiveData then always emits
    // null.
    if (thoughtId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, thoughtId);
    }
    // The callable returns a single entity rather than a list, so observers receive either an
    // object or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"}, false, new Callable<NewsfeedEntity>() {
      @Override
      public NewsfeedEntity call() throws Exception {
        // Each run opens a new cursor over the rows that have this id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved even when the result is empty, so a missing column throws
          // before the empty check below.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
          final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
          final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
          final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
          final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
          final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          // Declared final and assigned once on each branch, so every path is checked to set it.
          final NewsfeedEntity _result;
          // moveToFirst returns false on an empty result, which takes the else branch and yields
          // null.
          if(_cursor.moveToFirst()) {
            _result = new NewsfeedEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpThought;
            if (_cursor.isNull(_cursorIndexOfThought)) {
              _tmpThought = null;
            } else {
              _tmpThought = _cursor.getString(_cursorIndexOfThought);
            }
            _result.setThought(_tmpThought);
            final String _tmpClassroom;
            if (_cursor.isNull(_cursorIndexOfClassroom)) {
              _tmpClassroom = null;
            } else {
              _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
            }
            _result.setClassroom(_tmpClassroom);
            final String _tmpRealName;
            if (_cursor.isNull(_cursorIndexOfRealName)) {
              _tmpRealName = null;
            } else {
              _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            }
            _result.setRealName(_tmpRealName);
            final String _tmpUserPic;
            if (_cursor.isNull(_cursorIndexOfUserPic)) {
              _tmpUserPic = null;
            } else {
              _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
            }
            _result.setUserPic(_tmpUserPic);
            final String _tmpTimeStamp;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmpTimeStamp = null;
            } else {
              _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
            }
            _result.setTimeStamp(_tmpTimeStamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpLike;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmpLike = null;
            } else {
              _tmpLike = _cursor.getString(_cursorIndexOfLike);
            }
            _result.setLike(_tmpLike);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _result.setFollows(_tmpFollows);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _result.setNid(_tmpNid);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            _result.setCid(_tmpCid);
            final int _tmpComments;
            _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            _result.setComments(_tmpComments);
            final int _tmpReports;
            _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            _result.setReports(_tmpReports);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _result.setCreated(_tmpCreated);
            final String _tmpAttachments;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmpAttachments = null;
            } else {
              _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
            }
            _result.setAttachments(_tmpAttachments);
            final int _tmpTotalVotes;
            _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            _result.setTotalVotes(_tmpTotalVotes);
            final int _tmpIsAnnouncement;
            _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            _result.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _result.setAction(_tmpAction);
            final int _tmpIsLiked;
            _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            _result.setIsLiked(_tmpIsLiked);
            final int _tmpIsCommentVisible;
            _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            _result.setIsCommentVisible(_tmpIsCommentVisible);
            final int _tmpIsNewPost;
            _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            _result.setIsNewPost(_tmpIsNewPost);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _result.setUpdated(_tmpUpdated);
            final int _tmpIsCommentRestricted;
            _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            _result.setIsCommentRestricted(_tmpIsCommentRestricted);
            final int _tmpIsPinned;
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            _result.setIsPinned(_tmpIsPinned);
            final int _tmpIsMarkedAsDone;
            _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
            _result.setIsMarkedAsDone(_tmpIsMarkedAsDone);
            final int _tmpShowPostToParent;
            _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
            _result.setShowPostToParent(_tmpShowPostToParent);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _result.setSeenBy(_tmpSeenBy);
            final long _tmpRecentCommmentTimeStamp;
            _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
            _result.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
            final long _tmpSortOrderComment;
            _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
            _result.setSortOrderComment(_tmpSortOrderComment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _result.setContext(_tmpContext);
            final String _tmpDoneStats;
            if (_cursor.isNull(_cursorIndexOfDoneStats)) {
              _tmpDoneStats = null;
            } else {
              _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
            }
            _result.setDoneStats(_tmpDoneStats);
            final int _tmpDoneCount;
            _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
            _result.setDoneCount(_tmpDoneCount);
            final String _tmpLatestBadgeType;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
              _tmpLatestBadgeType = null;
            } else {
              _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
            }
            _result.setLatestBadgeType(_tmpLatestBadgeType);
            final String _tmpLatestBadgeTitle;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
              _tmpLatestBadgeTitle = null;
            } else {
              _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
            }
            _result.setLatestBadgeTitle(_tmpLatestBadgeTitle);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _result.setEntityId(_tmpEntityId);
            final int _tmpAnnouncementNotification;
            _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            _result.setAnnouncementNotification(_tmpAnnouncementNotification);
            final int _tmpAnnouncementEmailNotification;
            _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
            _result.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
            final int _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _result.setAnonymous(_tmpAnonymous);
            final String _tmpLatestBadgeLevel;
            if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
              _tmpLatestBadgeLevel = null;
            } else {
              _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
            }
            _result.setLatestBadgeLevel(_tmpLatestBadgeLevel);
            final boolean _tmpIsPostSeenByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
            _tmpIsPostSeenByUser = _tmp != 0;
            // The boolean flag is decoded the same way as in the list queries.
            _result.setPostSeenByUser(_tmpIsPostSeenByUser);
            final Integer _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getInt(_cursorIndexOfTag);
            }
            _result.setTag(_tmpTag);
            final String _tmpTeamsData;
            if (_cursor.isNull(_cursorIndexOfTeamsData)) {
              _tmpTeamsData = null;
            } else {
              _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
            }
            _result.setTeamsData(_tmpTeamsData);
            final String _tmpTeams;
            if (_cursor.isNull(_cursorIndexOfTeams)) {
              _tmpTeams = null;
            } else {
              _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
            }
            _result.setTeams(_tmpTeams);
            final String _tmpTeamMembers;
            if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
              _tmpTeamMembers = null;
            } else {
              _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
            }
            _result.setTeamMembers(_tmpTeamMembers);
            final long _tmpDeadline;
            _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            _result.setDeadline(_tmpDeadline);
          } else {
            // null is delivered to observers as a value, so they must handle the case where no row
            // has this id.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the pooled query stays bound until finalize.
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NewsfeedEntity getThoughtByIdMain(final String thoughtId) {
    final String _sql = "SELECT * FROM news_feed WHERE id=?";
    // A pooled query with one argument slot. This method owns it for a single run and releases it
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null thoughtId binds NULL, which matches no row, so the method then returns null.
    if (thoughtId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, thoughtId);
    }
    // Checked after binding, which only fills the pooled object, and before the database is read.
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the SELECT * result lacks a named column, even when
      // no row matched.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
      final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
      final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
      final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
      final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsMarkedAsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedAsDone");
      final int _cursorIndexOfShowPostToParent = CursorUtil.getColumnIndexOrThrow(_cursor, "showPostToParent");
      final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
      final int _cursorIndexOfRecentCommmentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentCommmentTimeStamp");
      final int _cursorIndexOfSortOrderComment = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrderComment");
      final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
      final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
      final int _cursorIndexOfDoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "doneCount");
      final int _cursorIndexOfLatestBadgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeType");
      final int _cursorIndexOfLatestBadgeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeTitle");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
      final int _cursorIndexOfAnnouncementEmailNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementEmailNotification");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final int _cursorIndexOfLatestBadgeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "latestBadgeLevel");
      final int _cursorIndexOfPostSeenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostSeenByUser");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTeamsData = CursorUtil.getColumnIndexOrThrow(_cursor, "teamsData");
      final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
      final int _cursorIndexOfTeamMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMembers");
      final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
      final NewsfeedEntity _result;
      // Only the first row is read, and an empty result returns null.
      if(_cursor.moveToFirst()) {
        _result = new NewsfeedEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpThought;
        if (_cursor.isNull(_cursorIndexOfThought)) {
          _tmpThought = null;
        } else {
          _tmpThought = _cursor.getString(_cursorIndexOfThought);
        }
        _result.setThought(_tmpThought);
        final String _tmpClassroom;
        if (_cursor.isNull(_cursorIndexOfClassroom)) {
          _tmpClassroom = null;
        } else {
          _tmpClassroom = _cursor.getString(_cursorIndexOfClassroom);
        }
        _result.setClassroom(_tmpClassroom);
        final String _tmpRealName;
        if (_cursor.isNull(_cursorIndexOfRealName)) {
          _tmpRealName = null;
        } else {
          _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
        }
        _result.setRealName(_tmpRealName);
        final String _tmpUserPic;
        if (_cursor.isNull(_cursorIndexOfUserPic)) {
          _tmpUserPic = null;
        } else {
          _tmpUserPic = _cursor.getString(_cursorIndexOfUserPic);
        }
        _result.setUserPic(_tmpUserPic);
        final String _tmpTimeStamp;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmpTimeStamp = null;
        } else {
          _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        }
        _result.setTimeStamp(_tmpTimeStamp);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpLike;
        if (_cursor.isNull(_cursorIndexOfLike)) {
          _tmpLike = null;
        } else {
          _tmpLike = _cursor.getString(_cursorIndexOfLike);
        }
        _result.setLike(_tmpLike);
        final String _tmpFollows;
        if (_cursor.isNull(_cursorIndexOfFollows)) {
          _tmpFollows = null;
        } else {
          _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
        }
        _result.setFollows(_tmpFollows);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpNid;
        _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        _result.setNid(_tmpNid);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        final int _tmpComments;
        _tmpComments = _cursor.getInt(_cursorIndexOfComments);
        _result.setComments(_tmpComments);
        final int _tmpReports;
        _tmpReports = _cursor.getInt(_cursorIndexOfReports);
        _result.setReports(_tmpReports);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpAttachments;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmpAttachments = null;
        } else {
          _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
        }
        _result.setAttachments(_tmpAttachments);
        final int _tmpTotalVotes;
        _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
        _result.setTotalVotes(_tmpTotalVotes);
        final int _tmpIsAnnouncement;
        _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
        _result.setIsAnnouncement(_tmpIsAnnouncement);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _result.setAction(_tmpAction);
        final int _tmpIsLiked;
        _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
        _result.setIsLiked(_tmpIsLiked);
        final int _tmpIsCommentVisible;
        _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
        _result.setIsCommentVisible(_tmpIsCommentVisible);
        final int _tmpIsNewPost;
        _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
        _result.setIsNewPost(_tmpIsNewPost);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _result.setUpdated(_tmpUpdated);
        final int _tmpIsCommentRestricted;
        _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
        _result.setIsCommentRestricted(_tmpIsCommentRestricted);
        final int _tmpIsPinned;
        _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
        _result.setIsPinned(_tmpIsPinned);
        final int _tmpIsMarkedAsDone;
        _tmpIsMarkedAsDone = _cursor.getInt(_cursorIndexOfIsMarkedAsDone);
        _result.setIsMarkedAsDone(_tmpIsMarkedAsDone);
        final int _tmpShowPostToParent;
        _tmpShowPostToParent = _cursor.getInt(_cursorIndexOfShowPostToParent);
        _result.setShowPostToParent(_tmpShowPostToParent);
        final String _tmpSeenBy;
        if (_cursor.isNull(_cursorIndexOfSeenBy)) {
          _tmpSeenBy = null;
        } else {
          _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
        }
        _result.setSeenBy(_tmpSeenBy);
        final long _tmpRecentCommmentTimeStamp;
        _tmpRecentCommmentTimeStamp = _cursor.getLong(_cursorIndexOfRecentCommmentTimeStamp);
        _result.setRecentCommmentTimeStamp(_tmpRecentCommmentTimeStamp);
        final long _tmpSortOrderComment;
        _tmpSortOrderComment = _cursor.getLong(_cursorIndexOfSortOrderComment);
        _result.setSortOrderComment(_tmpSortOrderComment);
        final String _tmpContext;
        if (_cursor.isNull(_cursorIndexOfContext)) {
          _tmpContext = null;
        } else {
          _tmpContext = _cursor.getString(_cursorIndexOfContext);
        }
        _result.setContext(_tmpContext);
        final String _tmpDoneStats;
        if (_cursor.isNull(_cursorIndexOfDoneStats)) {
          _tmpDoneStats = null;
        } else {
          _tmpDoneStats = _cursor.getString(_cursorIndexOfDoneStats);
        }
        _result.setDoneStats(_tmpDoneStats);
        final int _tmpDoneCount;
        _tmpDoneCount = _cursor.getInt(_cursorIndexOfDoneCount);
        _result.setDoneCount(_tmpDoneCount);
        final String _tmpLatestBadgeType;
        if (_cursor.isNull(_cursorIndexOfLatestBadgeType)) {
          _tmpLatestBadgeType = null;
        } else {
          _tmpLatestBadgeType = _cursor.getString(_cursorIndexOfLatestBadgeType);
        }
        _result.setLatestBadgeType(_tmpLatestBadgeType);
        final String _tmpLatestBadgeTitle;
        if (_cursor.isNull(_cursorIndexOfLatestBadgeTitle)) {
          _tmpLatestBadgeTitle = null;
        } else {
          _tmpLatestBadgeTitle = _cursor.getString(_cursorIndexOfLatestBadgeTitle);
        }
        _result.setLatestBadgeTitle(_tmpLatestBadgeTitle);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final int _tmpAnnouncementNotification;
        _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
        _result.setAnnouncementNotification(_tmpAnnouncementNotification);
        final int _tmpAnnouncementEmailNotification;
        _tmpAnnouncementEmailNotification = _cursor.getInt(_cursorIndexOfAnnouncementEmailNotification);
        _result.setAnnouncementEmailNotification(_tmpAnnouncementEmailNotification);
        final int _tmpAnonymous;
        _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous);
        _result.setAnonymous(_tmpAnonymous);
        final String _tmpLatestBadgeLevel;
        if (_cursor.isNull(_cursorIndexOfLatestBadgeLevel)) {
          _tmpLatestBadgeLevel = null;
        } else {
          _tmpLatestBadgeLevel = _cursor.getString(_cursorIndexOfLatestBadgeLevel);
        }
        _result.setLatestBadgeLevel(_tmpLatestBadgeLevel);
        final boolean _tmpIsPostSeenByUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPostSeenByUser);
        // Any non-zero value maps to true.
        _tmpIsPostSeenByUser = _tmp != 0;
        _result.setPostSeenByUser(_tmpIsPostSeenByUser);
        final Integer _tmpTag;
        // tag keeps NULL as null, since it is a nullable Integer.
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        }
        _result.setTag(_tmpTag);
        final String _tmpTeamsData;
        if (_cursor.isNull(_cursorIndexOfTeamsData)) {
          _tmpTeamsData = null;
        } else {
          _tmpTeamsData = _cursor.getString(_cursorIndexOfTeamsData);
        }
        _result.setTeamsData(_tmpTeamsData);
        final String _tmpTeams;
        if (_cursor.isNull(_cursorIndexOfTeams)) {
          _tmpTeams = null;
        } else {
          _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
        }
        _result.setTeams(_tmpTeams);
        final String _tmpTeamMembers;
        if (_cursor.isNull(_cursorIndexOfTeamMembers)) {
          _tmpTeamMembers = null;
        } else {
          _tmpTeamMembers = _cursor.getString(_cursorIndexOfTeamMembers);
        }
        _result.setTeamMembers(_tmpTeamMembers);
        final long _tmpDeadline;
        _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
        _result.setDeadline(_tmpDeadline);
      } else {
        // A null result tells the caller that no row has this id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, so an exception during mapping
      // still returns both.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NewsfeedEntity>> getNewsFeeds(SupportSQLiteQuery _internalQuery) {
    // Nothing runs until the LiveData gains an active observer; each run executes the caller's
    // query object again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"news_feed"},false, new Callable<List<NewsfeedEntity>>() {
          @Override
          public List<NewsfeedEntity> call() throws Exception {
            // Uses the same cursor options as the fixed queries: no copy and no cancellation
            // signal.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              // Sized from the row count; a query that returns nothing gives an empty list.
              final List<NewsfeedEntity> _result = new ArrayList<NewsfeedEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final NewsfeedEntity _entity;
                // The converter looks up column positions again for each row, because the caller's
                // projection is not known in advance.
                _entity = __entityCursorConverter_comElvalixAndroidAppArchitectureEntityNewsfeedEntity(_cursor);
                _result.add(_entity);
              }
              return _result;
            } finally {
              // Closed in finally on every run; the caller's query object is left as it is.
              _cursor.close();
            }
          }
        });
    }
  // Returns an empty list because every column maps to a String, int, long, boolean or Integer,
  // which Room handles without a TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one entity from the cursor's current row without moving the cursor. getColumnIndex
  // returns -1 for a column the query did not select, and a setter runs only for columns that are
  // present. So SELECT id, thought yields entities with just those two fields set and every other
  // field left at the constructor's value.
  private NewsfeedEntity __entityCursorConverter_comElvalixAndroidAppArchitectureEntityNewsfeedEntity(
      Cursor cursor) {
    // Unlike getColumnIndexOrThrow in the fixed queries, getColumnIndex returns -1 instead of
    // throwing when a name is absent.
    final int _cursorIndexOfid = cursor.getColumnIndex("id");
    final int _cursorIndexOfthought = cursor.getColumnIndex("thought");
    final int _cursorIndexOfclassroom = cursor.getColumnIndex("classroom");
    final int _cursorIndexOfrealName = cursor.getColumnIndex("realName");
    final int _cursorIndexOfuserPic = cursor.getColumnIndex("userPic");
    final int _cursorIndexOftimeStamp = cursor.getColumnIndex("timeStamp");
    final int _cursorIndexOftype = cursor.getColumnIndex("type");
    final int _cursorIndexOflike = cursor.getColumnIndex("like");
    final int _cursorIndexOffollows = cursor.getColumnIndex("follows");
    final int _cursorIndexOfuid = cursor.getColumnIndex("uid");
    final int _cursorIndexOfnid = cursor.getColumnIndex("nid");
    final int _cursorIndexOfcid = cursor.getColumnIndex("cid");
    final int _cursorIndexOfcomments = cursor.getColumnIndex("comments");
    final int _cursorIndexOfreports = cursor.getColumnIndex("reports");
    final int _cursorIndexOfcreated = cursor.getColumnIndex("created");
    final int _cursorIndexOfattachments = cursor.getColumnIndex("attachments");
    final int _cursorIndexOftotalVotes = cursor.getColumnIndex("totalVotes");
    final int _cursorIndexOfisAnnouncement = cursor.getColumnIndex("isAnnouncement");
    final int _cursorIndexOfaction = cursor.getColumnIndex("action");
    final int _cursorIndexOfisLiked = cursor.getColumnIndex("isLiked");
    final int _cursorIndexOfisCommentVisible = cursor.getColumnIndex("isCommentVisible");
    final int _cursorIndexOfisNewPost = cursor.getColumnIndex("isNewPost");
    final int _cursorIndexOfupdated = cursor.getColumnIndex("updated");
    final int _cursorIndexOfisCommentRestricted = cursor.getColumnIndex("isCommentRestricted");
    final int _cursorIndexOfisPinned = cursor.getColumnIndex("isPinned");
    final int _cursorIndexOfisMarkedAsDone = cursor.getColumnIndex("isMarkedAsDone");
    final int _cursorIndexOfshowPostToParent = cursor.getColumnIndex("showPostToParent");
    final int _cursorIndexOfseenBy = cursor.getColumnIndex("seenBy");
    final int _cursorIndexOfrecentCommmentTimeStamp = cursor.getColumnIndex("recentCommmentTimeStamp");
    final int _cursorIndexOfsortOrderComment = cursor.getColumnIndex("sortOrderComment");
    final int _cursorIndexOfcontext = cursor.getColumnIndex("context");
    final int _cursorIndexOfdoneStats = cursor.getColumnIndex("doneStats");
    final int _cursorIndexOfdoneCount = cursor.getColumnIndex("doneCount");
    final int _cursorIndexOflatestBadgeType = cursor.getColumnIndex("latestBadgeType");
    final int _cursorIndexOflatestBadgeTitle = cursor.getColumnIndex("latestBadgeTitle");
    final int _cursorIndexOfentityId = cursor.getColumnIndex("entityId");
    final int _cursorIndexOfannouncementNotification = cursor.getColumnIndex("announcementNotification");
    final int _cursorIndexOfannouncementEmailNotification = cursor.getColumnIndex("announcementEmailNotification");
    final int _cursorIndexOfanonymous = cursor.getColumnIndex("anonymous");
    final int _cursorIndexOflatestBadgeLevel = cursor.getColumnIndex("latestBadgeLevel");
    final int _cursorIndexOfisPostSeenByUser = cursor.getColumnIndex("isPostSeenByUser");
    final int _cursorIndexOftag = cursor.getColumnIndex("tag");
    final int _cursorIndexOfteamsData = cursor.getColumnIndex("teamsData");
    final int _cursorIndexOfteams = cursor.getColumnIndex("teams");
    final int _cursorIndexOfteamMembers = cursor.getColumnIndex("teamMembers");
    final int _cursorIndexOfdeadline = cursor.getColumnIndex("deadline");
    // Created before any column is read, so an entity is returned even when none of the names
    // match.
    final NewsfeedEntity _entity = new NewsfeedEntity();
    // A value of -1 means the column is absent from this query's result, so the field keeps its
    // initial value.
    if (_cursorIndexOfid != -1) {
      final String _tmpid;
      if(cursor.isNull(_cursorIndexOfid)) {
        _tmpid = null;
      } else {
        _tmpid = cursor.getString(_cursorIndexOfid);
      }
      _entity.setId(_tmpid);
    }
    if (_cursorIndexOfthought != -1) {
      final String _tmpthought;
      if(cursor.isNull(_cursorIndexOfthought)) {
        _tmpthought = null;
      } else {
        _tmpthought = cursor.getString(_cursorIndexOfthought);
      }
      _entity.setThought(_tmpthought);
    }
    if (_cursorIndexOfclassroom != -1) {
      final String _tmpclassroom;
      if(cursor.isNull(_cursorIndexOfclassroom)) {
        _tmpclassroom = null;
      } else {
        _tmpclassroom = cursor.getString(_cursorIndexOfclassroom);
      }
      _entity.setClassroom(_tmpclassroom);
    }
    if (_cursorIndexOfrealName != -1) {
      final String _tmprealName;
      if(cursor.isNull(_cursorIndexOfrealName)) {
        _tmprealName = null;
      } else {
        _tmprealName = cursor.getString(_cursorIndexOfrealName);
      }
      _entity.setRealName(_tmprealName);
    }
    if (_cursorIndexOfuserPic != -1) {
      final String _tmpuserPic;
      if(cursor.isNull(_cursorIndexOfuserPic)) {
        _tmpuserPic = null;
      } else {
        _tmpuserPic = cursor.getString(_cursorIndexOfuserPic);
      }
      _entity.setUserPic(_tmpuserPic);
    }
    if (_cursorIndexOftimeStamp != -1) {
      final String _tmptimeStamp;
      if(cursor.isNull(_cursorIndexOftimeStamp)) {
        _tmptimeStamp = null;
      } else {
        _tmptimeStamp = cursor.getString(_cursorIndexOftimeStamp);
      }
      _entity.setTimeStamp(_tmptimeStamp);
    }
    if (_cursorIndexOftype != -1) {
      final String _tmptype;
      if(cursor.isNull(_cursorIndexOftype)) {
        _tmptype = null;
      } else {
        _tmptype = cursor.getString(_cursorIndexOftype);
      }
      _entity.setType(_tmptype);
    }
    if (_cursorIndexOflike != -1) {
      final String _tmplike;
      if(cursor.isNull(_cursorIndexOflike)) {
        _tmplike = null;
      } else {
        _tmplike = cursor.getString(_cursorIndexOflike);
      }
      _entity.setLike(_tmplike);
    }
    if (_cursorIndexOffollows != -1) {
      final String _tmpfollows;
      if(cursor.isNull(_cursorIndexOffollows)) {
        _tmpfollows = null;
      } else {
        _tmpfollows = cursor.getString(_cursorIndexOffollows);
      }
      _entity.setFollows(_tmpfollows);
    }
    // Numeric columns that are present are read without a NULL check, as in the fixed queries.
    if (_cursorIndexOfuid != -1) {
      final int _tmpuid;
      _tmpuid = cursor.getInt(_cursorIndexOfuid);
      _entity.setUid(_tmpuid);
    }
    if (_cursorIndexOfnid != -1) {
      final int _tmpnid;
      _tmpnid = cursor.getInt(_cursorIndexOfnid);
      _entity.setNid(_tmpnid);
    }
    if (_cursorIndexOfcid != -1) {
      final int _tmpcid;
      _tmpcid = cursor.getInt(_cursorIndexOfcid);
      _entity.setCid(_tmpcid);
    }
    if (_cursorIndexOfcomments != -1) {
      final int _tmpcomments;
      _tmpcomments = cursor.getInt(_cursorIndexOfcomments);
      _entity.setComments(_tmpcomments);
    }
    if (_cursorIndexOfreports != -1) {
      final int _tmpreports;
      _tmpreports = cursor.getInt(_cursorIndexOfreports);
      _entity.setReports(_tmpreports);
    }
    // created is read as a long, matching the binder.
    if (_cursorIndexOfcreated != -1) {
      final long _tmpcreated;
      _tmpcreated = cursor.getLong(_cursorIndexOfcreated);
      _entity.setCreated(_tmpcreated);
    }
    if (_cursorIndexOfattachments != -1) {
      final String _tmpattachments;
      if(cursor.isNull(_cursorIndexOfattachments)) {
        _tmpattachments = null;
      } else {
        _tmpattachments = cursor.getString(_cursorIndexOfattachments);
      }
      _entity.setAttachments(_tmpattachments);
    }
    if (_cursorIndexOftotalVotes != -1) {
      final int _tmptotalVotes;
      _tmptotalVotes = cursor.getInt(_cursorIndexOftotalVotes);
      _entity.setTotalVotes(_tmptotalVotes);
    }
    if (_cursorIndexOfisAnnouncement != -1) {
      final int _tmpisAnnouncement;
      _tmpisAnnouncement = cursor.getInt(_cursorIndexOfisAnnouncement);
      _entity.setIsAnnouncement(_tmpisAnnouncement);
    }
    if (_cursorIndexOfaction != -1) {
      final String _tmpaction;
      if(cursor.isNull(_cursorIndexOfaction)) {
        _tmpaction = null;
      } else {
        _tmpaction = cursor.getString(_cursorIndexOfaction);
      }
      _entity.setAction(_tmpaction);
    }
    if (_cursorIndexOfisLiked != -1) {
      final int _tmpisLiked;
      _tmpisLiked = cursor.getInt(_cursorIndexOfisLiked);
      _entity.setIsLiked(_tmpisLiked);
    }
    if (_cursorIndexOfisCommentVisible != -1) {
      final int _tmpisCommentVisible;
      _tmpisCommentVisible = cursor.getInt(_cursorIndexOfisCommentVisible);
      _entity.setIsCommentVisible(_tmpisCommentVisible);
    }
    if (_cursorIndexOfisNewPost != -1) {
      final int _tmpisNewPost;
      _tmpisNewPost = cursor.getInt(_cursorIndexOfisNewPost);
      _entity.setIsNewPost(_tmpisNewPost);
    }
    if (_cursorIndexOfupdated != -1) {
      final long _tmpupdated;
      _tmpupdated = cursor.getLong(_cursorIndexOfupdated);
      _entity.setUpdated(_tmpupdated);
    }
    if (_cursorIndexOfisCommentRestricted != -1) {
      final int _tmpisCommentRestricted;
      _tmpisCommentRestricted = cursor.getInt(_cursorIndexOfisCommentRestricted);
      _entity.setIsCommentRestricted(_tmpisCommentRestricted);
    }
    if (_cursorIndexOfisPinned != -1) {
      final int _tmpisPinned;
      _tmpisPinned = cursor.getInt(_cursorIndexOfisPinned);
      _entity.setIsPinned(_tmpisPinned);
    }
    if (_cursorIndexOfisMarkedAsDone != -1) {
      final int _tmpisMarkedAsDone;
      _tmpisMarkedAsDone = cursor.getInt(_cursorIndexOfisMarkedAsDone);
      _entity.setIsMarkedAsDone(_tmpisMarkedAsDone);
    }
    if (_cursorIndexOfshowPostToParent != -1) {
      final int _tmpshowPostToParent;
      _tmpshowPostToParent = cursor.getInt(_cursorIndexOfshowPostToParent);
      _entity.setShowPostToParent(_tmpshowPostToParent);
    }
    if (_cursorIndexOfseenBy != -1) {
      final String _tmpseenBy;
      if(cursor.isNull(_cursorIndexOfseenBy)) {
        _tmpseenBy = null;
      } else {
        _tmpseenBy = cursor.getString(_cursorIndexOfseenBy);
      }
      _entity.setSeenBy(_tmpseenBy);
    }
    if (_cursorIndexOfrecentCommmentTimeStamp != -1) {
      final long _tmprecentCommmentTimeStamp;
      _tmprecentCommmentTimeStamp = cursor.getLong(_cursorIndexOfrecentCommmentTimeStamp);
      _entity.setRecentCommmentTimeStamp(_tmprecentCommmentTimeStamp);
    }
    if (_cursorIndexOfsortOrderComment != -1) {
      final long _tmpsortOrderComment;
      _tmpsortOrderComment = cursor.getLong(_cursorIndexOfsortOrderComment);
      _entity.setSortOrderComment(_tmpsortOrderComment);
    }
    if (_cursorIndexOfcontext != -1) {
      final String _tmpcontext;
      if(cursor.isNull(_cursorIndexOfcontext)) {
        _tmpcontext = null;
      } else {
        _tmpcontext = cursor.getString(_cursorIndexOfcontext);
      }
      _entity.setContext(_tmpcontext);
    }
    if (_cursorIndexOfdoneStats != -1) {
      final String _tmpdoneStats;
      if(cursor.isNull(_cursorIndexOfdoneStats)) {
        _tmpdoneStats = null;
      } else {
        _tmpdoneStats = cursor.getString(_cursorIndexOfdoneStats);
      }
      _entity.setDoneStats(_tmpdoneStats);
    }
    if (_cursorIndexOfdoneCount != -1) {
      final int _tmpdoneCount;
      _tmpdoneCount = cursor.getInt(_cursorIndexOfdoneCount);
      _entity.setDoneCount(_tmpdoneCount);
    }
    if (_cursorIndexOflatestBadgeType != -1) {
      final String _tmplatestBadgeType;
      if(cursor.isNull(_cursorIndexOflatestBadgeType)) {
        _tmplatestBadgeType = null;
      } else {
        _tmplatestBadgeType = cursor.getString(_cursorIndexOflatestBadgeType);
      }
      _entity.setLatestBadgeType(_tmplatestBadgeType);
    }
    if (_cursorIndexOflatestBadgeTitle != -1) {
      final String _tmplatestBadgeTitle;
      if(cursor.isNull(_cursorIndexOflatestBadgeTitle)) {
        _tmplatestBadgeTitle = null;
      } else {
        _tmplatestBadgeTitle = cursor.getString(_cursorIndexOflatestBadgeTitle);
      }
      _entity.setLatestBadgeTitle(_tmplatestBadgeTitle);
    }
    if (_cursorIndexOfentityId != -1) {
      final int _tmpentityId;
      _tmpentityId = cursor.getInt(_cursorIndexOfentityId);
      _entity.setEntityId(_tmpentityId);
    }
    if (_cursorIndexOfannouncementNotification != -1) {
      final int _tmpannouncementNotification;
      _tmpannouncementNotification = cursor.getInt(_cursorIndexOfannouncementNotification);
      _entity.setAnnouncementNotification(_tmpannouncementNotification);
    }
    if (_cursorIndexOfannouncementEmailNotification != -1) {
      final int _tmpannouncementEmailNotification;
      _tmpannouncementEmailNotification = cursor.getInt(_cursorIndexOfannouncementEmailNotification);
      _entity.setAnnouncementEmailNotification(_tmpannouncementEmailNotification);
    }
    if (_cursorIndexOfanonymous != -1) {
      final int _tmpanonymous;
      _tmpanonymous = cursor.getInt(_cursorIndexOfanonymous);
      _entity.setAnonymous(_tmpanonymous);
    }
    if (_cursorIndexOflatestBadgeLevel != -1) {
      final String _tmplatestBadgeLevel;
      if(cursor.isNull(_cursorIndexOflatestBadgeLevel)) {
        _tmplatestBadgeLevel = null;
      } else {
        _tmplatestBadgeLevel = cursor.getString(_cursorIndexOflatestBadgeLevel);
      }
      _entity.setLatestBadgeLevel(_tmplatestBadgeLevel);
    }
    // The flag is decoded from its 1/0 form only when the column is present; otherwise the entity
    // keeps its initial boolean.
    if (_cursorIndexOfisPostSeenByUser != -1) {
      final boolean _tmpisPostSeenByUser;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfisPostSeenByUser);
      _tmpisPostSeenByUser = _tmp != 0;
      _entity.setPostSeenByUser(_tmpisPostSeenByUser);
    }
    // When present, tag keeps NULL as null; when absent, it stays at its initial value.
    if (_cursorIndexOftag != -1) {
      final Integer _tmptag;
      if(cursor.isNull(_cursorIndexOftag)) {
        _tmptag = null;
      } else {
        _tmptag = cursor.getInt(_cursorIndexOftag);
      }
      _entity.setTag(_tmptag);
    }
    if (_cursorIndexOfteamsData != -1) {
      final String _tmpteamsData;
      if(cursor.isNull(_cursorIndexOfteamsData)) {
        _tmpteamsData = null;
      } else {
        _tmpteamsData = cursor.getString(_cursorIndexOfteamsData);
      }
      _entity.setTeamsData(_tmpteamsData);
    }
    if (_cursorIndexOfteams != -1) {
      final String _tmpteams;
      if(cursor.isNull(_cursorIndexOfteams)) {
        _tmpteams = null;
      } else {
        _tmpteams = cursor.getString(_cursorIndexOfteams);
      }
      _entity.setTeams(_tmpteams);
    }
    if (_cursorIndexOfteamMembers != -1) {
      final String _tmpteamMembers;
      if(cursor.isNull(_cursorIndexOfteamMembers)) {
        _tmpteamMembers = null;
      } else {
        _tmpteamMembers = cursor.getString(_cursorIndexOfteamMembers);
      }
      _entity.setTeamMembers(_tmpteamMembers);
    }
    if (_cursorIndexOfdeadline != -1) {
      final long _tmpdeadline;
      _tmpdeadline = cursor.getLong(_cursorIndexOfdeadline);
      _entity.setDeadline(_tmpdeadline);
    }
    // Returned to getNewsFeeds, which adds it to the list in cursor order.
    return _entity;
  }
}
