/*
 * Stores and reads four kinds of records in a Room SQLite database: draft posts, scheduled posts,
 * locker posts and locker assessments, each in its own table. Writes go through insertion and
 * update adapters or reusable delete statements. Every write runs inside a database transaction
 * that commits only if its statement finished without throwing. Reads return LiveData built on the
 * database's invalidation tracker, so while observed, each query re-runs and emits fresh entities
 * after a write to its table. Entity fields are copied to columns by bind position when writing
 * and from columns by name when reading, and each nullable field is mapped to SQL NULL.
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

import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.architecture.entity.LockerAssessmentEntity;
import com.elvalix.android.app.architecture.entity.LockerPostEntity;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only the database handle and statement objects, all set once in the constructor and never
 * reassigned. Every public instance method overrides DraftScheduledLockerDao and works directly
 * against __db, so the SQL for all four tables lives in this one class.
 */
@SuppressWarnings("unchecked")
public final class DraftScheduledLockerDao_Impl implements DraftScheduledLockerDao {
  /**
   * Database that every adapter, shared statement, transaction and LiveData query in this class is
   * bound to. Each adapter receives it in its constructor, so their statements are prepared
   * against this same database and take part in the transactions opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes DraftPostEntity rows with INSERT OR REPLACE. insertDraftPosts and insertDraftPost both
   * use it, so list and single inserts share one bind routine and one reusable statement.
   */
  private final EntityInsertionAdapter<DraftPostEntity> __insertionAdapterOfDraftPostEntity;

  /**
   * Writes ScheduledPostEntity rows with INSERT OR REPLACE. insertScheduledPosts and
   * insertScheduledPost both use it, so the bind order below serves both.
   */
  private final EntityInsertionAdapter<ScheduledPostEntity> __insertionAdapterOfScheduledPostEntity;

  /**
   * Writes LockerPostEntity rows with INSERT OR REPLACE. insertLockerPosts and insertLockerPost
   * both use it.
   */
  private final EntityInsertionAdapter<LockerPostEntity> __insertionAdapterOfLockerPostEntity;

  /**
   * Writes LockerAssessmentEntity rows with INSERT OR REPLACE. Its only caller here is
   * insertLockerAssessment, which always passes a whole list.
   */
  private final EntityInsertionAdapter<LockerAssessmentEntity> __insertionAdapterOfLockerAssessmentEntity;

  /**
   * Rewrites every column of the draft_post row matched by id. updateDraftPost is its only user.
   */
  private final EntityDeletionOrUpdateAdapter<DraftPostEntity> __updateAdapterOfDraftPostEntity;

  /**
   * Rewrites every column of the scheduled_post row matched by id. updateScheduledPost is its only
   * user.
   */
  private final EntityDeletionOrUpdateAdapter<ScheduledPostEntity> __updateAdapterOfScheduledPostEntity;

  /**
   * Reusable parameterless statement that empties draft_post. deleteDraftPosts acquires it and
   * releases it around each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftPosts;

  /**
   * Reusable single-row delete on draft_post with one id placeholder. deleteDraftPost rebinds that
   * placeholder before every run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftPost;

  /**
   * Reusable single-row delete on scheduled_post keyed by one bound id, used by
   * deleteScheduledPost.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScheduledPost;

  /**
   * Reusable single-row delete on locker_post keyed by one bound id, used by deleteLockerPost.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLockerPost;

  /**
   * Reusable statement that removes every scheduled_post row, used by deleteScheduledPosts.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScheduledPosts;

  /**
   * Reusable statement that removes every locker_post row, used by deleteLockerPosts.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLockerPosts;

  /**
   * Reusable statement that removes every locker_assessment row. It is the only removal this class
   * performs on that table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLockerAssessments;

  /**
   * Builds every adapter and statement once. Each is an anonymous subclass that supplies its SQL
   * text through createQuery and, for the entity adapters, a bind routine. Only the text is handed
   * over here; nothing is compiled until a method first acquires the statement, so creating this
   * object runs no SQL.
   */
  public DraftScheduledLockerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose bind fills the 23 placeholders of the draft_post insert in the order
    // of the column list. The position number is the only link between a getter and its column.
    // Adding, removing or reordering a column means renumbering every later bind call here and in
    // the draft update adapter, and the cursor lookups in the read methods must use the same
    // names.
    this.__insertionAdapterOfDraftPostEntity = new EntityInsertionAdapter<DraftPostEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a primary-key or
        // unique constraint and then insert this one. Saving a draft again under the same key
        // therefore overwrites it instead of throwing. The column list and the 23 question marks
        // must stay equal in count.
        return "INSERT OR REPLACE INTO `draft_post` (`id`,`thought`,`classroom`,`realName`,`userPic`,`type`,`nid`,`created`,`attachment`,`context`,`isAnnouncement`,`updated`,`isAnonymous`,`deadline`,`allDay`,`announcementMail`,`announcementNotification`,`isCommentRestricted`,`postText`,`action`,`commentRestrictedMethod`,`isPollMultiplechoice`,`poll_options`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftPostEntity value) {
        // The draft id is bound without a null check, so the getter must always yield a number.
        // The read methods mirror this with a plain getInt and no isNull test.
        stmt.bindLong(1, value.getId());
        // Every nullable field follows this pattern. A null getter result becomes SQL NULL through
        // bindNull; otherwise the value is bound with bindString or bindLong according to its
        // type. The read methods can then restore the null by checking isNull on the same column.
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
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        // Integer fields such as nid are widened and bound with bindLong, so SQLite stores them as
        // integers. The read methods bring them back with getInt, which keeps the Integer type on
        // the entity.
        if (value.getNid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNid());
        }
        // created is bound as a long and read back with getLong, so a value larger than
        // Integer.MAX_VALUE, for example 5000000000, survives the round trip intact.
        if (value.getCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreated());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachment());
        }
        if (value.getContext() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContext());
        }
        // Flag-like fields such as isAnnouncement are Integer rather than Boolean. Any stored
        // number round-trips unchanged and no 0/1 conversion happens, unlike isPollMultiplechoice
        // further down.
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIsAnnouncement());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUpdated());
        }
        if (value.getIsAnonymous() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getIsAnonymous());
        }
        if (value.getDeadline() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeadline());
        }
        if (value.getAllDay() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAllDay());
        }
        if (value.getAnnouncementMail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAnnouncementMail());
        }
        if (value.getAnnouncementNotification() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAnnouncementNotification());
        }
        if (value.getIsCommentRestricted() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getIsCommentRestricted());
        }
        if (value.getPostText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPostText());
        }
        if (value.getAction() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAction());
        }
        if (value.getCommentRestrictedMethod() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCommentRestrictedMethod());
        }
        // isPollMultiplechoice is the only Boolean in this entity, so it is first turned into an
        // Integer: true becomes 1, false becomes 0, and null stays null. Keeping the null case
        // apart stores an unset choice as NULL rather than 0, and the read methods turn that NULL
        // back into null.
        final Integer _tmp;
        if (value.getPollMultiplechoice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPollMultiplechoice() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp);
        }
        // poll_options is stored as plain text. Whatever structure the string holds is left to the
        // entity and its users; this class binds it and reads it back without change.
        if (value.getPoll_options() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPoll_options());
        }
      }
    };
    // Same pattern as the draft adapter but for scheduled_post, with 24 placeholders because this
    // table also has a publishTime column.
    this.__insertionAdapterOfScheduledPostEntity = new EntityInsertionAdapter<ScheduledPostEntity>(__db) {
      @Override
      public String createQuery() {
        // Some column names differ from draft_post. This table has publishTime, uses isAllDay
        // where draft_post uses allDay, and spells announementNotification as written here. Code
        // that copies a draft into a scheduled post must map those fields by name rather than
        // assume matching columns.
        return "INSERT OR REPLACE INTO `scheduled_post` (`id`,`thought`,`classroom`,`realName`,`userPic`,`type`,`nid`,`created`,`attachment`,`context`,`isAnnouncement`,`updated`,`publishTime`,`isAnonymous`,`deadline`,`isAllDay`,`announcementMail`,`announementNotification`,`isCommentRestricted`,`postText`,`action`,`commentRestrictedMethod`,`isPollMultiplechoice`,`poll_options`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledPostEntity value) {
        // Here the id may be null, and a null id is written as SQL NULL. What the table then
        // stores for that key depends on the column definition in the table schema.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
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
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getNid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNid());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreated());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachment());
        }
        if (value.getContext() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContext());
        }
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIsAnnouncement());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUpdated());
        }
        // publishTime sits at position 13, so every later field is one position further on than in
        // the draft adapter. For example, isAnonymous is 13 there but 14 here, and poll_options is
        // 23 there but 24 here.
        if (value.getPublishTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPublishTime());
        }
        if (value.getIsAnonymous() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIsAnonymous());
        }
        if (value.getDeadline() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeadline());
        }
        if (value.getIsAllDay() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIsAllDay());
        }
        if (value.getAnnouncementMail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAnnouncementMail());
        }
        // The getter and the column both keep the spelling announementNotification, matching the
        // column list above. Renaming only one side would leave this bind and the cursor lookups
        // out of step.
        if (value.getAnnounementNotification() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAnnounementNotification());
        }
        if (value.getIsCommentRestricted() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIsCommentRestricted());
        }
        if (value.getPostText() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPostText());
        }
        if (value.getAction() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAction());
        }
        if (value.getCommentRestrictedMethod() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCommentRestrictedMethod());
        }
        // Same three-way conversion as in the draft adapter, bound at position 23 here: true to 1,
        // false to 0, and null to NULL.
        final Integer _tmp;
        if (value.getPollMultiplechoice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPollMultiplechoice() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        if (value.getPoll_options() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPoll_options());
        }
      }
    };
    // Adapter for locker_post, the widest table here at 30 columns. Unlike the draft and scheduled
    // tables, it carries counters such as comments, reports and totalVotes, plus per-row flags
    // such as isLiked and isPinned, all as nullable numbers.
    this.__insertionAdapterOfLockerPostEntity = new EntityInsertionAdapter<LockerPostEntity>(__db) {
      @Override
      public String createQuery() {
        // As with the other inserts, an existing row with the same key is replaced. Inserting a
        // fresh list therefore refreshes the posts it contains in place. Rows absent from that
        // list stay until deleteLockerPost or deleteLockerPosts removes them.
        return "INSERT OR REPLACE INTO `locker_post` (`id`,`uid`,`nid`,`cid`,`comments`,`reports`,`created`,`attachment`,`totalVotes`,`thought`,`classroom`,`realName`,`userPic`,`timeStamp`,`type`,`likes`,`follows`,`isAnnouncement`,`actions`,`isLiked`,`isCommentVisible`,`isNewPost`,`updated`,`isCommentRestricted`,`isPinned`,`seenBy`,`context`,`doneStats`,`deadline`,`isAllDay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LockerPostEntity value) {
        // Every one of the 30 fields here is nullable, id included, so each goes through the null
        // check and a missing value is stored as NULL, never forced to 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUid());
        }
        if (value.getNid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getNid());
        }
        if (value.getCid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCid());
        }
        if (value.getComments() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getComments());
        }
        if (value.getReports() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getReports());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreated());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttachment());
        }
        if (value.getTotalVotes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTotalVotes());
        }
        if (value.getThought() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThought());
        }
        if (value.getClassroom() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getClassroom());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRealName());
        }
        if (value.getUserPic() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserPic());
        }
        // timeStamp is stored as text with bindString, while created and updated are stored as
        // integers. The read methods mirror this with getString for timeStamp and getLong for the
        // others.
        if (value.getTimeStamp() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getType());
        }
        // likes and follows are strings rather than numbers and are bound without change. Any
        // parsing of their contents happens outside this class.
        if (value.getLikes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLikes());
        }
        if (value.getFollows() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFollows());
        }
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getIsAnnouncement());
        }
        if (value.getActions() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getActions());
        }
        // isLiked, isCommentVisible, isNewPost and isPinned are Integer fields bound with
        // bindLong, so their values pass through unchanged and no boolean conversion is applied.
        if (value.getIsLiked() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getIsLiked());
        }
        if (value.getIsCommentVisible() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getIsCommentVisible());
        }
        if (value.getIsNewPost() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getIsNewPost());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getUpdated());
        }
        if (value.getIsCommentRestricted() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getIsCommentRestricted());
        }
        if (value.getIsPinned() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIsPinned());
        }
        // seenBy, context and doneStats are text columns bound without change, in the same way as
        // likes and follows above.
        if (value.getSeenBy() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSeenBy());
        }
        if (value.getContext() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getContext());
        }
        if (value.getDoneStats() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDoneStats());
        }
        if (value.getDeadline() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getDeadline());
        }
        if (value.getIsAllDay() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getIsAllDay());
        }
      }
    };
    // Adapter for locker_assessment. Many fields here are bound without a null check: id, nid,
    // classrooms, status, numQuestions, totalPeople, quizTakers, qid, editAccess, weightage and
    // the three millisecond values. A value is therefore always written for them, and only the
    // string and Long fields can become NULL.
    this.__insertionAdapterOfLockerAssessmentEntity = new EntityInsertionAdapter<LockerAssessmentEntity>(__db) {
      @Override
      public String createQuery() {
        // 25 columns and 25 placeholders, in the same order as the bind positions below; for
        // example, title is at 3, webUrl at 16 and toTimeInMillis at 25.
        return "INSERT OR REPLACE INTO `locker_assessment` (`id`,`nid`,`title`,`type`,`classroomName`,`classrooms`,`status`,`deadlineTill`,`deadlineTimeZone`,`numQuestions`,`maxAttempts`,`duration`,`maxScores`,`totalPeople`,`quizTakers`,`webUrl`,`qid`,`created`,`updated`,`editAccess`,`weightage`,`lateSubmission`,`lateSubmissionInMillis`,`fromTimeInMillis`,`toTimeInMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LockerAssessmentEntity value) {
        // id and nid are bound directly with no null branch. Whatever number their getters return
        // is stored, and the read method takes them back with a plain getInt.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNid());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getClassroomName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassroomName());
        }
        // classrooms and status are numeric and bound directly, even though classroomName next to
        // them is a nullable string. They are read back as plain ints with no isNull check.
        stmt.bindLong(6, value.getClassrooms());
        stmt.bindLong(7, value.getStatus());
        if (value.getDeadlineTill() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDeadlineTill());
        }
        if (value.getDeadlineTimeZone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeadlineTimeZone());
        }
        // numQuestions is bound directly, while maxAttempts, duration and maxScores just after it
        // are strings that may be NULL. Those three keep whatever text form the entity holds.
        stmt.bindLong(10, value.getNumQuestions());
        if (value.getMaxAttempts() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaxAttempts());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDuration());
        }
        if (value.getMaxScores() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMaxScores());
        }
        stmt.bindLong(14, value.getTotalPeople());
        stmt.bindLong(15, value.getQuizTakers());
        if (value.getWebUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getWebUrl());
        }
        // qid is bound directly like id and nid. The created and updated fields that follow are
        // nullable Long values and go through the null check.
        stmt.bindLong(17, value.getQid());
        if (value.getCreated() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCreated());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUpdated());
        }
        // editAccess is a plain boolean, so it has no null case: true is stored as 1 and false as
        // 0. getLockerAssessment turns any nonzero value back into true.
        final int _tmp;
        _tmp = value.isEditAccess() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        stmt.bindLong(21, value.getWeightage());
        if (value.getLateSubmission() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLateSubmission());
        }
        // The three millisecond fields are bound with bindLong and no null check, so the columns
        // always receive a number. The read side uses getLong for them without an isNull test
        // either.
        stmt.bindLong(23, value.getLateSubmissionInMillis());
        stmt.bindLong(24, value.getFromTimeInMillis());
        stmt.bindLong(25, value.getToTimeInMillis());
      }
    };
    // Update adapter for draft_post. It binds all 23 columns, then binds the id again as position
    // 24 for the WHERE clause, so the row is found by its id and every column is overwritten with
    // the entity's current values.
    this.__updateAdapterOfDraftPostEntity = new EntityDeletionOrUpdateAdapter<DraftPostEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation and undoes its changes.
        // The error then propagates out of updateDraftPost, whose transaction is rolled back. If
        // no row has the given id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `draft_post` SET `id` = ?,`thought` = ?,`classroom` = ?,`realName` = ?,`userPic` = ?,`type` = ?,`nid` = ?,`created` = ?,`attachment` = ?,`context` = ?,`isAnnouncement` = ?,`updated` = ?,`isAnonymous` = ?,`deadline` = ?,`allDay` = ?,`announcementMail` = ?,`announcementNotification` = ?,`isCommentRestricted` = ?,`postText` = ?,`action` = ?,`commentRestrictedMethod` = ?,`isPollMultiplechoice` = ?,`poll_options` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftPostEntity value) {
        // Position 1 sets id to the same value used in the WHERE clause at position 24, so the
        // stored id never changes through this update.
        stmt.bindLong(1, value.getId());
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
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getNid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNid());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreated());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachment());
        }
        if (value.getContext() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContext());
        }
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIsAnnouncement());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUpdated());
        }
        if (value.getIsAnonymous() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getIsAnonymous());
        }
        if (value.getDeadline() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeadline());
        }
        if (value.getAllDay() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAllDay());
        }
        if (value.getAnnouncementMail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAnnouncementMail());
        }
        if (value.getAnnouncementNotification() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAnnouncementNotification());
        }
        if (value.getIsCommentRestricted() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getIsCommentRestricted());
        }
        if (value.getPostText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPostText());
        }
        if (value.getAction() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAction());
        }
        if (value.getCommentRestrictedMethod() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCommentRestrictedMethod());
        }
        // Same true-to-1, false-to-0, null-to-NULL conversion as in the insert path, so an updated
        // draft reads back exactly like an inserted one.
        final Integer _tmp;
        if (value.getPollMultiplechoice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPollMultiplechoice() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp);
        }
        if (value.getPoll_options() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPoll_options());
        }
        // The WHERE id = ? parameter is bound last because placeholders are numbered in the order
        // they appear in the SQL text, after all 23 SET values.
        stmt.bindLong(24, value.getId());
      }
    };
    // Update adapter for scheduled_post, with 24 SET placeholders followed by the id at position
    // 25 for the WHERE clause.
    this.__updateAdapterOfScheduledPostEntity = new EntityDeletionOrUpdateAdapter<ScheduledPostEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `scheduled_post` SET `id` = ?,`thought` = ?,`classroom` = ?,`realName` = ?,`userPic` = ?,`type` = ?,`nid` = ?,`created` = ?,`attachment` = ?,`context` = ?,`isAnnouncement` = ?,`updated` = ?,`publishTime` = ?,`isAnonymous` = ?,`deadline` = ?,`isAllDay` = ?,`announcementMail` = ?,`announementNotification` = ?,`isCommentRestricted` = ?,`postText` = ?,`action` = ?,`commentRestrictedMethod` = ?,`isPollMultiplechoice` = ?,`poll_options` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledPostEntity value) {
        // A null id binds NULL both for the SET value here and for the WHERE value at position 25.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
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
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getNid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getNid());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreated());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachment());
        }
        if (value.getContext() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContext());
        }
        if (value.getIsAnnouncement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIsAnnouncement());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUpdated());
        }
        if (value.getPublishTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPublishTime());
        }
        if (value.getIsAnonymous() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIsAnonymous());
        }
        if (value.getDeadline() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeadline());
        }
        if (value.getIsAllDay() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIsAllDay());
        }
        if (value.getAnnouncementMail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAnnouncementMail());
        }
        if (value.getAnnounementNotification() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAnnounementNotification());
        }
        if (value.getIsCommentRestricted() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIsCommentRestricted());
        }
        if (value.getPostText() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPostText());
        }
        if (value.getAction() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAction());
        }
        if (value.getCommentRestrictedMethod() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCommentRestrictedMethod());
        }
        final Integer _tmp;
        if (value.getPollMultiplechoice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPollMultiplechoice() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        if (value.getPoll_options() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPoll_options());
        }
        // With a null id the WHERE clause compares id = NULL, which is never true in SQL. The
        // update then changes no row, raises no error, and updateScheduledPost returns normally.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
    // Deletes every draft and takes no parameter, so each call of deleteDraftPosts can reuse the
    // one compiled statement without rebinding.
    this.__preparedStmtOfDeleteDraftPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM draft_post";
        return _query;
      }
    };
    // Deletes the draft whose id equals the single parameter. deleteDraftPost binds it as a long
    // before each run, and an id with no stored row simply deletes nothing.
    this.__preparedStmtOfDeleteDraftPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM draft_post where id=?";
        return _query;
      }
    };
    // Deletes the scheduled post whose id equals the single parameter; a non-matching id removes
    // nothing.
    this.__preparedStmtOfDeleteScheduledPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scheduled_post where id=?";
        return _query;
      }
    };
    // Deletes the locker post whose id equals the single parameter; a non-matching id removes
    // nothing.
    this.__preparedStmtOfDeleteLockerPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locker_post where id=?";
        return _query;
      }
    };
    // Clears scheduled_post entirely. It sits alongside the draft and locker clears so each table
    // can be emptied on its own.
    this.__preparedStmtOfDeleteScheduledPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scheduled_post";
        return _query;
      }
    };
    // Clears locker_post entirely, leaving the other three tables untouched.
    this.__preparedStmtOfDeleteLockerPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locker_post";
        return _query;
      }
    };
    // Clears locker_assessment entirely. This class has no per-id delete for that table, so a
    // single assessment changes only by being re-inserted.
    this.__preparedStmtOfDeleteLockerAssessments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locker_assessment";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces each draft in the list inside one transaction. Either all rows are written
   * or, if any insert throws, none of them is kept. An empty list opens and commits a transaction
   * that changes nothing.
   */
  @Override
  public void insertDraftPosts(final List<DraftPostEntity> postEntities) {
    // Room's guard that throws if this blocking method is called inside a suspending transaction.
    // It runs before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    // When the outermost transaction ends, Room's invalidation tracker is refreshed. That refresh
    // is what makes observed draft_post queries such as getDraftPost re-run after this write.
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled INSERT statement for every element and rebinds it for each
      // entity, so a list of 50 drafts runs the same statement 50 times.
      __insertionAdapterOfDraftPostEntity.insert(postEntities);
      // Marks the work for commit. This line is reached only if the insert did not throw; an
      // exception skips it, and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure so the transaction is always closed. Whether it commits or rolls back
      // depends on whether setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  /**
   * Single-draft form of insertDraftPosts with the same replace-on-conflict behaviour. Inserting
   * many drafts one by one through this method opens one transaction per draft instead of one for
   * the batch.
   */
  @Override
  public void insertDraftPost(final DraftPostEntity postEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert result is not returned, so callers do not learn the row id SQLite used.
      __insertionAdapterOfDraftPostEntity.insert(postEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing batch insert as insertDraftPosts, for scheduled posts. A failure on any
   * element discards the whole batch.
   */
  @Override
  public void insertScheduledPosts(final List<ScheduledPostEntity> postEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduledPostEntity.insert(postEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one scheduled post in its own transaction. A null id is written as NULL by
   * the adapter.
   */
  @Override
  public void insertScheduledPost(final ScheduledPostEntity postEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduledPostEntity.insert(postEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert for locker posts. Rows already stored under the same key are replaced, and other
   * rows in the table are left as they are. A caller who wants the table to match a list exactly
   * must clear it first with deleteLockerPosts.
   */
  @Override
  public void insertLockerPosts(final List<LockerPostEntity> postEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLockerPostEntity.insert(postEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one locker post in its own transaction, triggering a refresh of observed
   * locker_post queries afterwards.
   */
  @Override
  public void insertLockerPost(final LockerPostEntity postEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLockerPostEntity.insert(postEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every assessment in the list in one transaction with replace-on-conflict. An empty list
   * changes nothing, and a failure on any element keeps none.
   */
  @Override
  public void insertLockerAssessment(final List<LockerAssessmentEntity> postEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLockerAssessmentEntity.insert(postEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored draft that has the entity's id, inside a transaction. The changed-row
   * count that handle returns is dropped, so an id with no stored row passes silently.
   */
  @Override
  public void updateDraftPost(final DraftPostEntity postEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity with the update adapter and runs the UPDATE once.
      __updateAdapterOfDraftPostEntity.handle(postEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as updateDraftPost but for scheduled posts. A null id updates nothing because the
   * adapter's WHERE clause cannot match NULL.
   */
  @Override
  public void updateScheduledPost(final ScheduledPostEntity postEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An aborted update throws out of this call, skipping setTransactionSuccessful so the
      // transaction rolls back.
      __updateAdapterOfScheduledPostEntity.handle(postEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties draft_post inside a transaction. Observers of getDraftPost then receive an empty list.
   */
  @Override
  public void deleteDraftPosts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends. An exception anywhere in between still hands the statement back for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftPosts.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but that count is ignored, so
      // emptying an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release must come after endTransaction and must run on every path. Skipping it would leave
      // the shared statement marked as in use, so the next acquire would have to prepare a
      // separate one.
      __preparedStmtOfDeleteDraftPosts.release(_stmt);
    }
  }

  /**
   * Deletes one draft by its numeric id in its own transaction. If no row has that id, nothing
   * changes and no error is raised.
   */
  @Override
  public void deleteDraftPost(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftPost.acquire();
    int _argIndex = 1;
    // Binding happens before beginTransaction because it only fills the statement's parameter.
    // Index 1 matches the single ? in the query.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftPost.release(_stmt);
    }
  }

  /**
   * Deletes one scheduled post by id. The int parameter is widened to long for binding, and an id
   * with no row removes nothing.
   */
  @Override
  public void deleteScheduledPost(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScheduledPost.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared statement in finally, after the transaction ends, just as in the
      // other delete methods.
      __preparedStmtOfDeleteScheduledPost.release(_stmt);
    }
  }

  /**
   * Deletes one locker post by id in its own transaction. Observers of getLockerPost then receive
   * the list without that row.
   */
  @Override
  public void deleteLockerPost(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLockerPost.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLockerPost.release(_stmt);
    }
  }

  /**
   * Clears all scheduled posts with one statement inside one transaction.
   */
  @Override
  public void deleteScheduledPosts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScheduledPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScheduledPosts.release(_stmt);
    }
  }

  /**
   * Clears locker_post. Together with insertLockerPosts, this lets a caller replace the whole
   * stored list of locker posts.
   */
  @Override
  public void deleteLockerPosts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLockerPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLockerPosts.release(_stmt);
    }
  }

  /**
   * Clears locker_assessment. Observers of getLockerAssessment receive an empty list afterwards.
   */
  @Override
  public void deleteLockerAssessments() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLockerAssessments.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLockerAssessments.release(_stmt);
    }
  }

  /**
   * Returns every draft as a LiveData list that is recomputed whenever draft_post changes while
   * the LiveData is observed. The query itself runs later through Room's LiveData machinery, so
   * this method returns without reading the table.
   */
  @Override
  public LiveData<List<DraftPostEntity>> getDraftPost() {
    // Sorts by updated, highest value first. Rows whose updated is NULL count as the smallest
    // value in SQLite, so they come last in this descending order.
    final String _sql = "SELECT * FROM draft_post order by updated desc";
    // Takes from Room's shared pool a query object sized for zero arguments. The Callable below
    // keeps it for as long as the LiveData lives and returns it in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which writes should trigger a re-query.
    // The false argument means the Callable is not wrapped in a transaction of its own.
    return __db.getInvalidationTracker().createLiveData(new String[]{"draft_post"}, false, new Callable<List<DraftPostEntity>>() {
      @Override
      public List<DraftPostEntity> call() throws Exception {
        // Runs the SELECT each time the LiveData refreshes. The false argument asks for the cursor
        // as returned rather than a copied one, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row. A missing
          // column makes getColumnIndexOrThrow throw, so the entity mapping and the table schema
          // must stay in step.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfAnnouncementMail = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementMail");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "postText");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfCommentRestrictedMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRestrictedMethod");
          final int _cursorIndexOfPollMultiplechoice = CursorUtil.getColumnIndexOrThrow(_cursor, "isPollMultiplechoice");
          final int _cursorIndexOfPollOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_options");
          // Pre-sizes the list to the row count. With no drafts the loop never runs and an empty
          // list, not null, is emitted.
          final List<DraftPostEntity> _result = new ArrayList<DraftPostEntity>(_cursor.getCount());
          // moveToNext starts before the first row. Each call advances by one row and returns
          // false after the last row, which ends the loop.
          while(_cursor.moveToNext()) {
            final DraftPostEntity _item;
            _item = new DraftPostEntity();
            final int _tmpId;
            // id is read with a plain getInt and no isNull check, matching the insert path, which
            // always binds a value. What getInt returns for a NULL is left to the cursor
            // implementation.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            // Integer fields check isNull first so a stored NULL becomes a Java null rather than a
            // number. A nid that the adapter wrote as NULL comes back as null here.
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _item.setNid(_tmpNid);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _item.setAttachment(_tmpAttachment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.setUpdated(_tmpUpdated);
            final Integer _tmpIsAnonymous;
            if (_cursor.isNull(_cursorIndexOfIsAnonymous)) {
              _tmpIsAnonymous = null;
            } else {
              _tmpIsAnonymous = _cursor.getInt(_cursorIndexOfIsAnonymous);
            }
            _item.setIsAnonymous(_tmpIsAnonymous);
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _item.setDeadline(_tmpDeadline);
            final Integer _tmpAllDay;
            if (_cursor.isNull(_cursorIndexOfAllDay)) {
              _tmpAllDay = null;
            } else {
              _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            }
            _item.setAllDay(_tmpAllDay);
            final Integer _tmpAnnouncementMail;
            if (_cursor.isNull(_cursorIndexOfAnnouncementMail)) {
              _tmpAnnouncementMail = null;
            } else {
              _tmpAnnouncementMail = _cursor.getInt(_cursorIndexOfAnnouncementMail);
            }
            _item.setAnnouncementMail(_tmpAnnouncementMail);
            final Integer _tmpAnnouncementNotification;
            if (_cursor.isNull(_cursorIndexOfAnnouncementNotification)) {
              _tmpAnnouncementNotification = null;
            } else {
              _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            }
            _item.setAnnouncementNotification(_tmpAnnouncementNotification);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final String _tmpPostText;
            if (_cursor.isNull(_cursorIndexOfPostText)) {
              _tmpPostText = null;
            } else {
              _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
            }
            _item.setPostText(_tmpPostText);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final Integer _tmpCommentRestrictedMethod;
            if (_cursor.isNull(_cursorIndexOfCommentRestrictedMethod)) {
              _tmpCommentRestrictedMethod = null;
            } else {
              _tmpCommentRestrictedMethod = _cursor.getInt(_cursorIndexOfCommentRestrictedMethod);
            }
            _item.setCommentRestrictedMethod(_tmpCommentRestrictedMethod);
            // Reverses the insert conversion: NULL stays null, 0 becomes false, and any other
            // number becomes true, so a stored 1, or even 2, reads as true.
            final Boolean _tmpPollMultiplechoice;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPollMultiplechoice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPollMultiplechoice);
            }
            if (_tmp == null) {
              _tmpPollMultiplechoice = null;
            } else {
              _tmpPollMultiplechoice = _tmp != 0;
            }
            _item.setPollMultiplechoice(_tmpPollMultiplechoice);
            final String _tmpPoll_options;
            if (_cursor.isNull(_cursorIndexOfPollOptions)) {
              _tmpPoll_options = null;
            } else {
              _tmpPoll_options = _cursor.getString(_cursorIndexOfPollOptions);
            }
            _item.setPoll_options(_tmpPoll_options);
            _result.add(_item);
          }
          // The list is built fresh on every run, so each emission is a new list of new entities,
          // and changes made to one emission do not carry into the next.
          return _result;
        } finally {
          // Closed in finally so that a mapping error, such as a missing column, still releases
          // the cursor.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room when this Callable is garbage collected, that is, once
      // the LiveData holding it is no longer reachable. The query must outlive individual runs
      // because every refresh reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes the single draft with the given id. The id arrives as a String and is bound as text,
   * whereas deleteDraftPost takes an int, so matching depends on how SQLite compares that text
   * with the stored id.
   */
  @Override
  public LiveData<DraftPostEntity> getDraftPostById(final String id) {
    final String _sql = "SELECT * FROM draft_post WHERE id=?";
    // Pool entry sized for one argument, the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL never matches, so the LiveData then emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Tracks draft_post as a whole, so any write to that table re-runs this lookup, even one that
    // touches a different draft.
    return __db.getInvalidationTracker().createLiveData(new String[]{"draft_post"}, false, new Callable<DraftPostEntity>() {
      @Override
      public DraftPostEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfAnnouncementMail = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementMail");
          final int _cursorIndexOfAnnouncementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementNotification");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "postText");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfCommentRestrictedMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRestrictedMethod");
          final int _cursorIndexOfPollMultiplechoice = CursorUtil.getColumnIndexOrThrow(_cursor, "isPollMultiplechoice");
          final int _cursorIndexOfPollOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_options");
          final DraftPostEntity _result;
          // moveToFirst reads only the first row. If the query returns nothing, the result is
          // null, which observers must handle, for example after deleteDraftPost removes the
          // draft.
          if(_cursor.moveToFirst()) {
            _result = new DraftPostEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _result.setNid(_tmpNid);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _result.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _result.setAttachment(_tmpAttachment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _result.setContext(_tmpContext);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _result.setIsAnnouncement(_tmpIsAnnouncement);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _result.setUpdated(_tmpUpdated);
            final Integer _tmpIsAnonymous;
            if (_cursor.isNull(_cursorIndexOfIsAnonymous)) {
              _tmpIsAnonymous = null;
            } else {
              _tmpIsAnonymous = _cursor.getInt(_cursorIndexOfIsAnonymous);
            }
            _result.setIsAnonymous(_tmpIsAnonymous);
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _result.setDeadline(_tmpDeadline);
            final Integer _tmpAllDay;
            if (_cursor.isNull(_cursorIndexOfAllDay)) {
              _tmpAllDay = null;
            } else {
              _tmpAllDay = _cursor.getInt(_cursorIndexOfAllDay);
            }
            _result.setAllDay(_tmpAllDay);
            final Integer _tmpAnnouncementMail;
            if (_cursor.isNull(_cursorIndexOfAnnouncementMail)) {
              _tmpAnnouncementMail = null;
            } else {
              _tmpAnnouncementMail = _cursor.getInt(_cursorIndexOfAnnouncementMail);
            }
            _result.setAnnouncementMail(_tmpAnnouncementMail);
            final Integer _tmpAnnouncementNotification;
            if (_cursor.isNull(_cursorIndexOfAnnouncementNotification)) {
              _tmpAnnouncementNotification = null;
            } else {
              _tmpAnnouncementNotification = _cursor.getInt(_cursorIndexOfAnnouncementNotification);
            }
            _result.setAnnouncementNotification(_tmpAnnouncementNotification);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _result.setIsCommentRestricted(_tmpIsCommentRestricted);
            final String _tmpPostText;
            if (_cursor.isNull(_cursorIndexOfPostText)) {
              _tmpPostText = null;
            } else {
              _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
            }
            _result.setPostText(_tmpPostText);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _result.setAction(_tmpAction);
            final Integer _tmpCommentRestrictedMethod;
            if (_cursor.isNull(_cursorIndexOfCommentRestrictedMethod)) {
              _tmpCommentRestrictedMethod = null;
            } else {
              _tmpCommentRestrictedMethod = _cursor.getInt(_cursorIndexOfCommentRestrictedMethod);
            }
            _result.setCommentRestrictedMethod(_tmpCommentRestrictedMethod);
            final Boolean _tmpPollMultiplechoice;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPollMultiplechoice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPollMultiplechoice);
            }
            if (_tmp == null) {
              _tmpPollMultiplechoice = null;
            } else {
              _tmpPollMultiplechoice = _tmp != 0;
            }
            _result.setPollMultiplechoice(_tmpPollMultiplechoice);
            final String _tmpPoll_options;
            if (_cursor.isNull(_cursorIndexOfPollOptions)) {
              _tmpPoll_options = null;
            } else {
              _tmpPoll_options = _cursor.getString(_cursorIndexOfPollOptions);
            }
            _result.setPoll_options(_tmpPoll_options);
          } else {
            _result = null;
          }
          // Emits either the mapped draft or null. Observers see null again whenever the draft
          // disappears and the table is written.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled single-argument query once this Callable is unreachable; the id bound
      // earlier stays on it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same list query as getDraftPost, but for scheduled_post: newest updated first, with the extra
   * publishTime field and this table's own column names.
   */
  @Override
  public LiveData<List<ScheduledPostEntity>> getScheduledPost() {
    final String _sql = "SELECT * FROM scheduled_post order by updated desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"scheduled_post"}, false, new Callable<List<ScheduledPostEntity>>() {
      @Override
      public List<ScheduledPostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfAnnouncementMail = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementMail");
          final int _cursorIndexOfAnnounementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announementNotification");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "postText");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfCommentRestrictedMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRestrictedMethod");
          final int _cursorIndexOfPollMultiplechoice = CursorUtil.getColumnIndexOrThrow(_cursor, "isPollMultiplechoice");
          final int _cursorIndexOfPollOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_options");
          // An empty scheduled_post table yields an empty list here, not null.
          final List<ScheduledPostEntity> _result = new ArrayList<ScheduledPostEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduledPostEntity _item;
            _item = new ScheduledPostEntity();
            // Unlike the draft id, the scheduled id is nullable and read through isNull, matching
            // the insert path, which may bind NULL.
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _item.setNid(_tmpNid);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _item.setAttachment(_tmpAttachment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _item.setContext(_tmpContext);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.setUpdated(_tmpUpdated);
            // publishTime is read as a nullable Long, so an unset value stays null rather than
            // becoming 0.
            final Long _tmpPublishTime;
            if (_cursor.isNull(_cursorIndexOfPublishTime)) {
              _tmpPublishTime = null;
            } else {
              _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
            }
            _item.setPublishTime(_tmpPublishTime);
            final Integer _tmpIsAnonymous;
            if (_cursor.isNull(_cursorIndexOfIsAnonymous)) {
              _tmpIsAnonymous = null;
            } else {
              _tmpIsAnonymous = _cursor.getInt(_cursorIndexOfIsAnonymous);
            }
            _item.setIsAnonymous(_tmpIsAnonymous);
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _item.setDeadline(_tmpDeadline);
            final Integer _tmpIsAllDay;
            if (_cursor.isNull(_cursorIndexOfIsAllDay)) {
              _tmpIsAllDay = null;
            } else {
              _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay);
            }
            _item.setIsAllDay(_tmpIsAllDay);
            final Integer _tmpAnnouncementMail;
            if (_cursor.isNull(_cursorIndexOfAnnouncementMail)) {
              _tmpAnnouncementMail = null;
            } else {
              _tmpAnnouncementMail = _cursor.getInt(_cursorIndexOfAnnouncementMail);
            }
            _item.setAnnouncementMail(_tmpAnnouncementMail);
            // The cursor lookup uses the announementNotification spelling, which must match the
            // column name in the insert and update statements.
            final Integer _tmpAnnounementNotification;
            if (_cursor.isNull(_cursorIndexOfAnnounementNotification)) {
              _tmpAnnounementNotification = null;
            } else {
              _tmpAnnounementNotification = _cursor.getInt(_cursorIndexOfAnnounementNotification);
            }
            _item.setAnnounementNotification(_tmpAnnounementNotification);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final String _tmpPostText;
            if (_cursor.isNull(_cursorIndexOfPostText)) {
              _tmpPostText = null;
            } else {
              _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
            }
            _item.setPostText(_tmpPostText);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _item.setAction(_tmpAction);
            final Integer _tmpCommentRestrictedMethod;
            if (_cursor.isNull(_cursorIndexOfCommentRestrictedMethod)) {
              _tmpCommentRestrictedMethod = null;
            } else {
              _tmpCommentRestrictedMethod = _cursor.getInt(_cursorIndexOfCommentRestrictedMethod);
            }
            _item.setCommentRestrictedMethod(_tmpCommentRestrictedMethod);
            // Same NULL/0/nonzero mapping as in the draft reads: NULL gives null, 0 gives false,
            // and anything else gives true.
            final Boolean _tmpPollMultiplechoice;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPollMultiplechoice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPollMultiplechoice);
            }
            if (_tmp == null) {
              _tmpPollMultiplechoice = null;
            } else {
              _tmpPollMultiplechoice = _tmp != 0;
            }
            _item.setPollMultiplechoice(_tmpPollMultiplechoice);
            final String _tmpPoll_options;
            if (_cursor.isNull(_cursorIndexOfPollOptions)) {
              _tmpPoll_options = null;
            } else {
              _tmpPoll_options = _cursor.getString(_cursorIndexOfPollOptions);
            }
            _item.setPoll_options(_tmpPoll_options);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally whether mapping succeeds or throws.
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
   * Observes a single scheduled post by id. It emits null when no row matches or when id is null,
   * and re-runs after any write to scheduled_post.
   */
  @Override
  public LiveData<ScheduledPostEntity> getScheduledPostById(final String id) {
    final String _sql = "SELECT * FROM scheduled_post WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id becomes a NULL parameter, which no row matches.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"scheduled_post"}, false, new Callable<ScheduledPostEntity>() {
      @Override
      public ScheduledPostEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfAnnouncementMail = CursorUtil.getColumnIndexOrThrow(_cursor, "announcementMail");
          final int _cursorIndexOfAnnounementNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "announementNotification");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfPostText = CursorUtil.getColumnIndexOrThrow(_cursor, "postText");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfCommentRestrictedMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "commentRestrictedMethod");
          final int _cursorIndexOfPollMultiplechoice = CursorUtil.getColumnIndexOrThrow(_cursor, "isPollMultiplechoice");
          final int _cursorIndexOfPollOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_options");
          final ScheduledPostEntity _result;
          // Only the first row is mapped, and the result is null when the cursor is empty.
          if(_cursor.moveToFirst()) {
            _result = new ScheduledPostEntity();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _result.setNid(_tmpNid);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _result.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _result.setAttachment(_tmpAttachment);
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            _result.setContext(_tmpContext);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _result.setIsAnnouncement(_tmpIsAnnouncement);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _result.setUpdated(_tmpUpdated);
            final Long _tmpPublishTime;
            if (_cursor.isNull(_cursorIndexOfPublishTime)) {
              _tmpPublishTime = null;
            } else {
              _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
            }
            _result.setPublishTime(_tmpPublishTime);
            final Integer _tmpIsAnonymous;
            if (_cursor.isNull(_cursorIndexOfIsAnonymous)) {
              _tmpIsAnonymous = null;
            } else {
              _tmpIsAnonymous = _cursor.getInt(_cursorIndexOfIsAnonymous);
            }
            _result.setIsAnonymous(_tmpIsAnonymous);
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _result.setDeadline(_tmpDeadline);
            final Integer _tmpIsAllDay;
            if (_cursor.isNull(_cursorIndexOfIsAllDay)) {
              _tmpIsAllDay = null;
            } else {
              _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay);
            }
            _result.setIsAllDay(_tmpIsAllDay);
            final Integer _tmpAnnouncementMail;
            if (_cursor.isNull(_cursorIndexOfAnnouncementMail)) {
              _tmpAnnouncementMail = null;
            } else {
              _tmpAnnouncementMail = _cursor.getInt(_cursorIndexOfAnnouncementMail);
            }
            _result.setAnnouncementMail(_tmpAnnouncementMail);
            final Integer _tmpAnnounementNotification;
            if (_cursor.isNull(_cursorIndexOfAnnounementNotification)) {
              _tmpAnnounementNotification = null;
            } else {
              _tmpAnnounementNotification = _cursor.getInt(_cursorIndexOfAnnounementNotification);
            }
            _result.setAnnounementNotification(_tmpAnnounementNotification);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _result.setIsCommentRestricted(_tmpIsCommentRestricted);
            final String _tmpPostText;
            if (_cursor.isNull(_cursorIndexOfPostText)) {
              _tmpPostText = null;
            } else {
              _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
            }
            _result.setPostText(_tmpPostText);
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            _result.setAction(_tmpAction);
            final Integer _tmpCommentRestrictedMethod;
            if (_cursor.isNull(_cursorIndexOfCommentRestrictedMethod)) {
              _tmpCommentRestrictedMethod = null;
            } else {
              _tmpCommentRestrictedMethod = _cursor.getInt(_cursorIndexOfCommentRestrictedMethod);
            }
            _result.setCommentRestrictedMethod(_tmpCommentRestrictedMethod);
            final Boolean _tmpPollMultiplechoice;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPollMultiplechoice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPollMultiplechoice);
            }
            if (_tmp == null) {
              _tmpPollMultiplechoice = null;
            } else {
              _tmpPollMultiplechoice = _tmp != 0;
            }
            _result.setPollMultiplechoice(_tmpPollMultiplechoice);
            final String _tmpPoll_options;
            if (_cursor.isNull(_cursorIndexOfPollOptions)) {
              _tmpPoll_options = null;
            } else {
              _tmpPoll_options = _cursor.getString(_cursorIndexOfPollOptions);
            }
            _result.setPoll_options(_tmpPoll_options);
          } else {
            // No matching row, so observers receive null rather than an empty entity.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the Callable can no longer be reached.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists all locker posts, newest updated first, and re-queries whenever locker_post is written,
   * including by insertLockerPosts or deleteLockerPost.
   */
  @Override
  public LiveData<List<LockerPostEntity>> getLockerPost() {
    final String _sql = "SELECT * FROM locker_post order by updated desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"locker_post"}, false, new Callable<List<LockerPostEntity>>() {
      @Override
      public List<LockerPostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          // Pre-sized to the row count. An empty table gives an empty list.
          final List<LockerPostEntity> _result = new ArrayList<LockerPostEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LockerPostEntity _item;
            _item = new LockerPostEntity();
            // Every locker column is read with an isNull check first, mirroring the insert path,
            // where each of the 30 fields may be NULL.
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Integer _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _item.setNid(_tmpNid);
            final Integer _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            }
            _item.setCid(_tmpCid);
            final Integer _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            }
            _item.setComments(_tmpComments);
            final Integer _tmpReports;
            if (_cursor.isNull(_cursorIndexOfReports)) {
              _tmpReports = null;
            } else {
              _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            }
            _item.setReports(_tmpReports);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _item.setAttachment(_tmpAttachment);
            final Integer _tmpTotalVotes;
            if (_cursor.isNull(_cursorIndexOfTotalVotes)) {
              _tmpTotalVotes = null;
            } else {
              _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            }
            _item.setTotalVotes(_tmpTotalVotes);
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
            // timeStamp is read back as text with getString, just as it was written with
            // bindString.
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
            // likes and follows come back as the same strings that were stored, with no parsing
            // here.
            final String _tmpLikes;
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpLikes = null;
            } else {
              _tmpLikes = _cursor.getString(_cursorIndexOfLikes);
            }
            _item.setLikes(_tmpLikes);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _item.setFollows(_tmpFollows);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _item.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final Integer _tmpIsLiked;
            if (_cursor.isNull(_cursorIndexOfIsLiked)) {
              _tmpIsLiked = null;
            } else {
              _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            }
            _item.setIsLiked(_tmpIsLiked);
            final Integer _tmpIsCommentVisible;
            if (_cursor.isNull(_cursorIndexOfIsCommentVisible)) {
              _tmpIsCommentVisible = null;
            } else {
              _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            }
            _item.setIsCommentVisible(_tmpIsCommentVisible);
            final Integer _tmpIsNewPost;
            if (_cursor.isNull(_cursorIndexOfIsNewPost)) {
              _tmpIsNewPost = null;
            } else {
              _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            }
            _item.setIsNewPost(_tmpIsNewPost);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.setUpdated(_tmpUpdated);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _item.setIsCommentRestricted(_tmpIsCommentRestricted);
            final Integer _tmpIsPinned;
            if (_cursor.isNull(_cursorIndexOfIsPinned)) {
              _tmpIsPinned = null;
            } else {
              _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            }
            _item.setIsPinned(_tmpIsPinned);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _item.setSeenBy(_tmpSeenBy);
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
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _item.setDeadline(_tmpDeadline);
            final Integer _tmpIsAllDay;
            if (_cursor.isNull(_cursorIndexOfIsAllDay)) {
              _tmpIsAllDay = null;
            } else {
              _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay);
            }
            _item.setIsAllDay(_tmpIsAllDay);
            _result.add(_item);
          }
          // Each refresh hands observers a new list built from the current table contents.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes a single locker post by id. It re-queries on any write to locker_post and emits null
   * when nothing matches.
   */
  @Override
  public LiveData<LockerPostEntity> getLockerPostById(final String id) {
    final String _sql = "SELECT * FROM locker_post WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL and so never matches any row.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"locker_post"}, false, new Callable<LockerPostEntity>() {
      @Override
      public LockerPostEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfReports = CursorUtil.getColumnIndexOrThrow(_cursor, "reports");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfTotalVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVotes");
          final int _cursorIndexOfThought = CursorUtil.getColumnIndexOrThrow(_cursor, "thought");
          final int _cursorIndexOfClassroom = CursorUtil.getColumnIndexOrThrow(_cursor, "classroom");
          final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
          final int _cursorIndexOfUserPic = CursorUtil.getColumnIndexOrThrow(_cursor, "userPic");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
          final int _cursorIndexOfIsAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnnouncement");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsCommentVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentVisible");
          final int _cursorIndexOfIsNewPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewPost");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfIsCommentRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentRestricted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "seenBy");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfDoneStats = CursorUtil.getColumnIndexOrThrow(_cursor, "doneStats");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final LockerPostEntity _result;
          // Only the first matching row is used; an empty result gives null.
          if(_cursor.moveToFirst()) {
            _result = new LockerPostEntity();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Integer _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final Integer _tmpNid;
            if (_cursor.isNull(_cursorIndexOfNid)) {
              _tmpNid = null;
            } else {
              _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            }
            _result.setNid(_tmpNid);
            final Integer _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            }
            _result.setCid(_tmpCid);
            final Integer _tmpComments;
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursor.getInt(_cursorIndexOfComments);
            }
            _result.setComments(_tmpComments);
            final Integer _tmpReports;
            if (_cursor.isNull(_cursorIndexOfReports)) {
              _tmpReports = null;
            } else {
              _tmpReports = _cursor.getInt(_cursorIndexOfReports);
            }
            _result.setReports(_tmpReports);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _result.setCreated(_tmpCreated);
            final String _tmpAttachment;
            if (_cursor.isNull(_cursorIndexOfAttachment)) {
              _tmpAttachment = null;
            } else {
              _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
            }
            _result.setAttachment(_tmpAttachment);
            final Integer _tmpTotalVotes;
            if (_cursor.isNull(_cursorIndexOfTotalVotes)) {
              _tmpTotalVotes = null;
            } else {
              _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
            }
            _result.setTotalVotes(_tmpTotalVotes);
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
            final String _tmpLikes;
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpLikes = null;
            } else {
              _tmpLikes = _cursor.getString(_cursorIndexOfLikes);
            }
            _result.setLikes(_tmpLikes);
            final String _tmpFollows;
            if (_cursor.isNull(_cursorIndexOfFollows)) {
              _tmpFollows = null;
            } else {
              _tmpFollows = _cursor.getString(_cursorIndexOfFollows);
            }
            _result.setFollows(_tmpFollows);
            final Integer _tmpIsAnnouncement;
            if (_cursor.isNull(_cursorIndexOfIsAnnouncement)) {
              _tmpIsAnnouncement = null;
            } else {
              _tmpIsAnnouncement = _cursor.getInt(_cursorIndexOfIsAnnouncement);
            }
            _result.setIsAnnouncement(_tmpIsAnnouncement);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _result.setActions(_tmpActions);
            final Integer _tmpIsLiked;
            if (_cursor.isNull(_cursorIndexOfIsLiked)) {
              _tmpIsLiked = null;
            } else {
              _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
            }
            _result.setIsLiked(_tmpIsLiked);
            final Integer _tmpIsCommentVisible;
            if (_cursor.isNull(_cursorIndexOfIsCommentVisible)) {
              _tmpIsCommentVisible = null;
            } else {
              _tmpIsCommentVisible = _cursor.getInt(_cursorIndexOfIsCommentVisible);
            }
            _result.setIsCommentVisible(_tmpIsCommentVisible);
            final Integer _tmpIsNewPost;
            if (_cursor.isNull(_cursorIndexOfIsNewPost)) {
              _tmpIsNewPost = null;
            } else {
              _tmpIsNewPost = _cursor.getInt(_cursorIndexOfIsNewPost);
            }
            _result.setIsNewPost(_tmpIsNewPost);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _result.setUpdated(_tmpUpdated);
            final Integer _tmpIsCommentRestricted;
            if (_cursor.isNull(_cursorIndexOfIsCommentRestricted)) {
              _tmpIsCommentRestricted = null;
            } else {
              _tmpIsCommentRestricted = _cursor.getInt(_cursorIndexOfIsCommentRestricted);
            }
            _result.setIsCommentRestricted(_tmpIsCommentRestricted);
            final Integer _tmpIsPinned;
            if (_cursor.isNull(_cursorIndexOfIsPinned)) {
              _tmpIsPinned = null;
            } else {
              _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            }
            _result.setIsPinned(_tmpIsPinned);
            final String _tmpSeenBy;
            if (_cursor.isNull(_cursorIndexOfSeenBy)) {
              _tmpSeenBy = null;
            } else {
              _tmpSeenBy = _cursor.getString(_cursorIndexOfSeenBy);
            }
            _result.setSeenBy(_tmpSeenBy);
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
            final Long _tmpDeadline;
            if (_cursor.isNull(_cursorIndexOfDeadline)) {
              _tmpDeadline = null;
            } else {
              _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
            }
            _result.setDeadline(_tmpDeadline);
            final Integer _tmpIsAllDay;
            if (_cursor.isNull(_cursorIndexOfIsAllDay)) {
              _tmpIsAllDay = null;
            } else {
              _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay);
            }
            _result.setIsAllDay(_tmpIsAllDay);
          } else {
            // No row found, so the emitted value is null.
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
   * Lists all locker assessments, newest updated first, and re-queries after any write to
   * locker_assessment, such as insertLockerAssessment or deleteLockerAssessments.
   */
  @Override
  public LiveData<List<LockerAssessmentEntity>> getLockerAssessment() {
    // updated here is a nullable Long, so assessments without one sort last under descending
    // order.
    final String _sql = "SELECT * FROM locker_assessment order by updated desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"locker_assessment"}, false, new Callable<List<LockerAssessmentEntity>>() {
      @Override
      public List<LockerAssessmentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "classrooms");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeadlineTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deadlineTill");
          final int _cursorIndexOfDeadlineTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "deadlineTimeZone");
          final int _cursorIndexOfNumQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestions");
          final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMaxScores = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScores");
          final int _cursorIndexOfTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPeople");
          final int _cursorIndexOfQuizTakers = CursorUtil.getColumnIndexOrThrow(_cursor, "quizTakers");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
          final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "editAccess");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfLateSubmissionInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionInMillis");
          final int _cursorIndexOfFromTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTimeInMillis");
          final int _cursorIndexOfToTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "toTimeInMillis");
          // With no stored assessments the loop is skipped and an empty list is emitted.
          final List<LockerAssessmentEntity> _result = new ArrayList<LockerAssessmentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LockerAssessmentEntity _item;
            _item = new LockerAssessmentEntity();
            // id and nid are read with a plain getInt and no isNull check, matching the insert
            // path, which always binds them.
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNid;
            _tmpNid = _cursor.getInt(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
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
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            // classrooms and status are read as plain ints because they are written without a null
            // check.
            final int _tmpClassrooms;
            _tmpClassrooms = _cursor.getInt(_cursorIndexOfClassrooms);
            _item.setClassrooms(_tmpClassrooms);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final Long _tmpDeadlineTill;
            if (_cursor.isNull(_cursorIndexOfDeadlineTill)) {
              _tmpDeadlineTill = null;
            } else {
              _tmpDeadlineTill = _cursor.getLong(_cursorIndexOfDeadlineTill);
            }
            _item.setDeadlineTill(_tmpDeadlineTill);
            final String _tmpDeadlineTimeZone;
            if (_cursor.isNull(_cursorIndexOfDeadlineTimeZone)) {
              _tmpDeadlineTimeZone = null;
            } else {
              _tmpDeadlineTimeZone = _cursor.getString(_cursorIndexOfDeadlineTimeZone);
            }
            _item.setDeadlineTimeZone(_tmpDeadlineTimeZone);
            final int _tmpNumQuestions;
            _tmpNumQuestions = _cursor.getInt(_cursorIndexOfNumQuestions);
            _item.setNumQuestions(_tmpNumQuestions);
            final String _tmpMaxAttempts;
            if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
              _tmpMaxAttempts = null;
            } else {
              _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
            }
            _item.setMaxAttempts(_tmpMaxAttempts);
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmpDuration);
            final String _tmpMaxScores;
            if (_cursor.isNull(_cursorIndexOfMaxScores)) {
              _tmpMaxScores = null;
            } else {
              _tmpMaxScores = _cursor.getString(_cursorIndexOfMaxScores);
            }
            _item.setMaxScores(_tmpMaxScores);
            final int _tmpTotalPeople;
            _tmpTotalPeople = _cursor.getInt(_cursorIndexOfTotalPeople);
            _item.setTotalPeople(_tmpTotalPeople);
            final int _tmpQuizTakers;
            _tmpQuizTakers = _cursor.getInt(_cursorIndexOfQuizTakers);
            _item.setQuizTakers(_tmpQuizTakers);
            final String _tmpWebUrl;
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _tmpWebUrl = null;
            } else {
              _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            }
            _item.setWebUrl(_tmpWebUrl);
            final int _tmpQid;
            _tmpQid = _cursor.getInt(_cursorIndexOfQid);
            _item.setQid(_tmpQid);
            final Long _tmpCreated;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmpCreated = null;
            } else {
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmpCreated);
            final Long _tmpUpdated;
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmpUpdated = null;
            } else {
              _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            _item.setUpdated(_tmpUpdated);
            // Reads editAccess back as a boolean: 0 gives false and any other integer gives true,
            // mirroring the 1 or 0 written by the insert adapter.
            final boolean _tmpEditAccess;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditAccess);
            _tmpEditAccess = _tmp != 0;
            _item.setEditAccess(_tmpEditAccess);
            final int _tmpWeightage;
            _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
            _item.setWeightage(_tmpWeightage);
            final String _tmpLateSubmission;
            if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
              _tmpLateSubmission = null;
            } else {
              _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
            }
            _item.setLateSubmission(_tmpLateSubmission);
            // The three millisecond values are read with getLong and no null check, since the
            // adapter always binds them.
            final long _tmpLateSubmissionInMillis;
            _tmpLateSubmissionInMillis = _cursor.getLong(_cursorIndexOfLateSubmissionInMillis);
            _item.setLateSubmissionInMillis(_tmpLateSubmissionInMillis);
            final long _tmpFromTimeInMillis;
            _tmpFromTimeInMillis = _cursor.getLong(_cursorIndexOfFromTimeInMillis);
            _item.setFromTimeInMillis(_tmpFromTimeInMillis);
            final long _tmpToTimeInMillis;
            _tmpToTimeInMillis = _cursor.getLong(_cursorIndexOfToTimeInMillis);
            _item.setToTimeInMillis(_tmpToTimeInMillis);
            _result.add(_item);
          }
          // Each run returns a new list; an empty table returns an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable becomes unreachable, as in the other LiveData
      // queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports which type converter classes this DAO relies on. The list is empty because every field
   * above maps straight to a column type, and the only conversion is the inline boolean-to-integer
   * one.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
