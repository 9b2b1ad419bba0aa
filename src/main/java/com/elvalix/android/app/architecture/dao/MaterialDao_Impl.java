/*
 * Maps MaterialEntity objects to rows of the SQLite table material and back through Room, with one
 * column per entity field. Writes take one of two paths. Two adapters bind all 82 fields of an
 * entity, and seven shared single-statement deletes and column updates change rows without a full
 * entity. Every write method opens its own transaction, marks it successful only after the
 * statement returns, and ends it in a finally block. Reads either run at once on the calling
 * thread or return LiveData whose query reruns whenever Room's invalidation tracker reports a
 * change to material. Every read decodes a row the same way: nullable text becomes null, 0/1
 * integers become booleans, and a missing row gives an empty list or null.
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

import com.elvalix.android.app.architecture.entity.MaterialEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MaterialDao against the single RoomDatabase passed to the constructor. The
 * constructor builds the adapters and shared statements once, and every later call reuses them.
 * Their SQL text and bind positions must therefore stay in step with the material table. A column
 * that exists in the table but is absent from the adapter queries is never written. A column named
 * here but absent from the table makes the read paths throw when they look up its index. Apart
 * from these objects the class holds no state of its own.
 */
public final class MaterialDao_Impl implements MaterialDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. It also
   * supplies the beginTransaction, setTransactionSuccessful and endTransaction calls used by the
   * write methods, and the invalidation tracker that drives the LiveData reads. It is fixed at
   * construction, so one instance of this class always works on exactly one database.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole MaterialEntity objects with INSERT OR REPLACE. insertMaterials and insertMaterial
   * both use it and differ only in passing a list or a single object. The adapter asks createQuery
   * for its SQL the first time it needs a compiled statement. It then calls bind once for each
   * entity before executing, so every inserted row receives values for all 82 listed columns.
   */
  private final EntityInsertionAdapter<MaterialEntity> __insertionAdapterOfMaterialEntity;

  /**
   * Rewrites every column of an existing row, matched on id, for updateMaterial. Its handle call
   * returns the number of rows the statement changed, and updateMaterial passes that count back to
   * its caller unchanged. An entity whose id matches no row therefore produces 0 and leaves the
   * table as it was.
   */
  private final EntityDeletionOrUpdateAdapter<MaterialEntity> __updateAdapterOfMaterialEntity;

  /**
   * Compiled delete-by-sectionId statement used by deleteMaterialsBySectionIdCoroutines. A
   * SharedSQLiteStatement hands out a compiled statement that is reused between calls. Each
   * acquire therefore needs a matching release, and the method does this in its finally block
   * after the transaction has ended.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsBySectionIdCoroutines;

  /**
   * Delete-by-id statement for deleteMaterialsByMaterialIdCoroutines. It removes only rows whose
   * id equals the bound value. An unknown id therefore deletes nothing, and because the
   * affected-row count is never read, the caller gets no sign of that.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines;

  /**
   * Unfiltered delete that empties the material table, used by deleteAllMaterials. Its SQL has no
   * placeholders, so that method binds nothing before running it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterials;

  /**
   * Second shared statement with delete-by-sectionId SQL, used by deleteAllMaterialsBySectionsId.
   * Its text matches the statement in __preparedStmtOfDeleteMaterialsBySectionIdCoroutines, but it
   * is a separate object. Acquiring or releasing one therefore has no effect on the other.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterialsBySectionsId;

  /**
   * Single-column update that writes learningProgressionAccess for one id. Placeholder 1 takes the
   * new value and placeholder 2 takes the id. updateMaterialLearningProgression binds in that
   * order even though its own parameters list the id first.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLearningProgression;

  /**
   * Single-column update behind updateMaterialHasMaterials. The column it writes is hasAttempted,
   * so the value passed to that method lands in hasAttempted on the row with the matching id. No
   * other column of that row changes.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialHasMaterials;

  /**
   * Single-column update of lessonProgression for one id, used by updateMaterialLessonProgression.
   * It uses the same value-first, id-second placeholder order as the other two column updates.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLessonProgression;

  /**
   * Builds every adapter and shared statement from the given database without touching the
   * database itself. Each object supplies its SQL through createQuery, and Room compiles that SQL
   * only when the statement is first acquired. Constructing this class therefore runs no SQL. A
   * mistake in a query string surfaces only on the first call that uses that statement.
   */
  public MaterialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. createQuery supplies the statement text and bind copies one entity into
    // the compiled statement. The column list and the bind positions form one contract: the value
    // bound at position n lands in the n-th column named in the query. If one side is reordered
    // without the other, values are stored in the wrong columns, and where the types agree this
    // raises no error.
    this.__insertionAdapterOfMaterialEntity = new EntityInsertionAdapter<MaterialEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with an existing row on a key does not fail;
        // the old row is deleted and the new one is inserted in its place. Example: inserting a
        // material with id 12 while a row with id 12 exists leaves one row holding only the new
        // object's values. The statement names 82 columns and has 82 question marks, matched by
        // position to the bind calls below.
        return "INSERT OR REPLACE INTO `material` (`id`,`sectionId`,`classId`,`title`,`description`,`fromDuration`,`toDuration`,`type`,`coverImage`,`createdTime`,`updatedTime`,`fromTime`,`toTime`,`userId`,`surveyQuestionCount`,`surveyResponseId`,`userName`,`userRealName`,`status`,`visiblity`,`taggedPost`,`pages`,`attempts`,`score`,`read`,`href`,`orderBy`,`hasEditAccess`,`hasAttempted`,`lateSubmission`,`lateSubmissionMillis`,`maxAttempts`,`maxScore`,`authorId`,`authorName`,`authorImage`,`sharedClassrooms`,`pageIds`,`qids`,`summary`,`assessments`,`lessonProgression`,`requestTime`,`grade`,`weightage`,`scorm`,`learningProgressionAccess`,`rubric`,`team`,`userImage`,`sharedClassroomsAssessment`,`gradeScheme`,`gradeComponent`,`assessmentType`,`numQuestion`,`scormPages`,`scorePublished`,`sid`,`quizDuration`,`unavailableMaterial`,`lastMaterial`,`quizAttached`,`linkedLesson`,`completedMaterial`,`inLessonBank`,`surveyIsResponded`,`surveyDraftStatus`,`surveyTakeAccess`,`surveyTotalPeople`,`surveyResponders`,`surveyDraftCount`,`surveyResponsesAccess`,`surveyHasResponses`,`selfGradeAnytime`,`recordId`,`viewDraftSubmission`,`postTid`,`peerReviewEnabled`,`peerReviewFrom`,`peerReviewTo`,`peerReviewAccess`,`peerReviewAnonymous`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialEntity value) {
        // Binding starts at index 1, the first SQLite placeholder. id, sectionId and classId are
        // bound without a null branch. The reads by sectionId or classId and the deletes by id or
        // sectionId therefore see exactly the numbers the entity held when it was inserted.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSectionId());
        stmt.bindLong(3, value.getClassId());
        // When a nullable text getter returns null, bindNull writes SQL NULL rather than a
        // placeholder string. The readers test isNull before getString. A null title therefore
        // comes back as null, and an empty title comes back as an empty string; the two are kept
        // apart on the round trip.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // fromDuration and toDuration are stored as text, not as numbers like the time columns
        // further down. They are written as given and read back with getString, and this class
        // never parses or compares them.
        if (value.getFromDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromDuration());
        }
        if (value.getToDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToDuration());
        }
        // type is stored as a plain integer. getMaterialLessonByClassId filters on type=0 OR
        // type=4, so the number written here decides whether the row appears in that list. Any
        // other value keeps the row out of it but still visible to the section, class and id
        // reads.
        stmt.bindLong(8, value.getType());
        if (value.getCoverImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoverImage());
        }
        // createdTime, updatedTime, fromTime and toTime are bound with bindLong and read back with
        // getLong in every query. Millisecond-sized values therefore round-trip unchanged.
        stmt.bindLong(10, value.getCreatedTime());
        stmt.bindLong(11, value.getUpdatedTime());
        stmt.bindLong(12, value.getFromTime());
        stmt.bindLong(13, value.getToTime());
        stmt.bindLong(14, value.getUserId());
        stmt.bindLong(15, value.getSurveyQuestionCount());
        // surveyQuestionCount and surveyResponseId are integer columns bound without a null check.
        // In this class they are only stored and read back; no query filters or sorts on them.
        stmt.bindLong(16, value.getSurveyResponseId());
        if (value.getUserName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserName());
        }
        if (value.getUserRealName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserRealName());
        }
        stmt.bindLong(19, value.getStatus());
        if (value.getVisiblity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVisiblity());
        }
        // taggedPost and pages are integers written as given. Like the other numeric fields
        // without a null branch, this adapter always gives their columns a value, never SQL NULL.
        stmt.bindLong(21, value.getTaggedPost());
        stmt.bindLong(22, value.getPages());
        // attempts, score, maxAttempts and maxScore are kept as text rather than numbers. They are
        // bound with bindString, or bindNull when absent, and read with getString. This class does
        // no arithmetic or comparison on them, so their format is whatever the entity holds.
        if (value.getAttempts() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAttempts());
        }
        if (value.getScore() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getScore());
        }
        // read, hasEditAccess and hasAttempted are stored as integers, not through the 1/0 boolean
        // conversion used from position 65 on. Values other than 0 and 1 are therefore kept
        // exactly as given and returned by getInt unchanged.
        stmt.bindLong(25, value.getRead());
        if (value.getHref() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHref());
        }
        // orderBy is the sort key of the section and class queries, which end in ORDER BY orderBy
        // (ascending). Rows with equal orderBy come back in an order SQLite does not fix, so
        // callers relying on a stable order need distinct values.
        stmt.bindLong(27, value.getOrderBy());
        stmt.bindLong(28, value.getHasEditAccess());
        stmt.bindLong(29, value.getHasAttempted());
        if (value.getLateSubmission() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLateSubmission());
        }
        // lateSubmissionMillis is bound as a 64-bit integer and read with getLong, unlike
        // lateSubmission just above, which is text. The two hold independent values, and nothing
        // here derives one from the other.
        stmt.bindLong(31, value.getLateSubmissionMillis());
        if (value.getMaxAttempts() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getMaxAttempts());
        }
        if (value.getMaxScore() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getMaxScore());
        }
        // authorId is a number with no null branch, while authorName and authorImage after it are
        // nullable text. A row can therefore carry an author id with no name.
        stmt.bindLong(34, value.getAuthorId());
        if (value.getAuthorName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAuthorName());
        }
        if (value.getAuthorImage() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getAuthorImage());
        }
        // sharedClassrooms, pageIds, qids, summary and assessments are single text columns bound
        // as strings. The entity already exposes them as String, so no conversion is needed here.
        // That is also why getRequiredConverters can return an empty list.
        if (value.getSharedClassrooms() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getSharedClassrooms());
        }
        if (value.getPageIds() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPageIds());
        }
        if (value.getQids() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getQids());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSummary());
        }
        if (value.getAssessments() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAssessments());
        }
        // lessonProgression is written here as part of the whole row, and
        // updateMaterialLessonProgression can also change it on its own. A later insert of an
        // entity object holding an older value replaces that single-column change, because INSERT
        // OR REPLACE rewrites every column.
        stmt.bindLong(42, value.getLessonProgression());
        stmt.bindLong(43, value.getRequestTime());
        if (value.getGrade() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getGrade());
        }
        // weightage, scorm and learningProgressionAccess are plain integers.
        // learningProgressionAccess can also be changed alone through
        // updateMaterialLearningProgression, so a later full insert or update overwrites such a
        // change with whatever the entity object carries.
        stmt.bindLong(45, value.getWeightage());
        stmt.bindLong(46, value.getScorm());
        stmt.bindLong(47, value.getLearningProgressionAccess());
        if (value.getRubric() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getRubric());
        }
        if (value.getTeam() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getTeam());
        }
        if (value.getUserImage() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getUserImage());
        }
        if (value.getSharedClassroomsAssessment() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSharedClassroomsAssessment());
        }
        if (value.getGradeScheme() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getGradeScheme());
        }
        // gradeComponent is an integer between two nullable text columns, gradeScheme and
        // assessmentType. The position numbers simply follow the column list, so interleaving
        // types like this needs no special handling.
        stmt.bindLong(53, value.getGradeComponent());
        if (value.getAssessmentType() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getAssessmentType());
        }
        stmt.bindLong(55, value.getNumQuestion());
        if (value.getScormPages() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getScormPages());
        }
        if (value.getScorePublished() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getScorePublished());
        }
        if (value.getSid() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getSid());
        }
        if (value.getQuizDuration() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getQuizDuration());
        }
        // unavailableMaterial, lastMaterial and quizAttached are stored as integers rather than
        // converted booleans. Whatever number the entity holds, including values above 1, is
        // written and read back unchanged.
        stmt.bindLong(60, value.getUnavailableMaterial());
        stmt.bindLong(61, value.getLastMaterial());
        stmt.bindLong(62, value.getQuizAttached());
        if (value.getLinkedLesson() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getLinkedLesson());
        }
        stmt.bindLong(64, value.getCompletedMaterial());
        // Primitive boolean fields have no SQL type of their own, so each is turned into 1 for
        // true and 0 for false before binding. The readers turn any non-zero value back into true.
        // A stored 1 therefore reads as true and a stored 0 as false.
        final int _tmp;
        _tmp = value.getInLessonBank() ? 1 : 0;
        stmt.bindLong(65, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSurveyIsResponded() ? 1 : 0;
        stmt.bindLong(66, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSurveyDraftStatus() ? 1 : 0;
        stmt.bindLong(67, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSurveyTakeAccess() ? 1 : 0;
        stmt.bindLong(68, _tmp_3);
        // surveyTotalPeople, surveyResponders, surveyDraftCount and surveyResponsesAccess are
        // integer counts and flags stored as given. They sit between boolean columns, which is why
        // the _tmp numbering jumps over them.
        stmt.bindLong(69, value.getSurveyTotalPeople());
        stmt.bindLong(70, value.getSurveyResponders());
        stmt.bindLong(71, value.getSurveyDraftCount());
        stmt.bindLong(72, value.getSurveyResponsesAccess());
        final int _tmp_4;
        _tmp_4 = value.getSurveyHasResponses() ? 1 : 0;
        stmt.bindLong(73, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getSelfGradeAnytime() ? 1 : 0;
        stmt.bindLong(74, _tmp_5);
        if (value.getRecordId() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getRecordId());
        }
        // viewDraftSubmission is a nullable Boolean and keeps three states: null binds SQL NULL,
        // true binds 1 and false binds 0. Routing through a nullable Integer lets null pass
        // through, where unboxing a null Boolean would throw. The readers test isNull before
        // converting, so all three states come back as they went in.
        final Integer _tmp_6;
        if (value.getViewDraftSubmission() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getViewDraftSubmission() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, _tmp_6);
        }
        // postTid is nullable text and follows the usual rule: null becomes SQL NULL, anything
        // else is bound as a string.
        if (value.getPostTid() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getPostTid());
        }
        final int _tmp_7;
        _tmp_7 = value.getPeerReviewEnabled() ? 1 : 0;
        stmt.bindLong(78, _tmp_7);
        // peerReviewFrom and peerReviewTo are nullable Long values. null becomes SQL NULL and a
        // number is bound with bindLong. The readers restore null from isNull instead of the 0
        // that getLong would give, so an unset value stays distinguishable from a stored 0.
        if (value.getPeerReviewFrom() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getPeerReviewFrom());
        }
        if (value.getPeerReviewTo() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getPeerReviewTo());
        }
        // peerReviewAccess and peerReviewAnonymous use the same 1/0 conversion as the other
        // primitive booleans.
        final int _tmp_8;
        _tmp_8 = value.getPeerReviewAccess() ? 1 : 0;
        stmt.bindLong(81, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getPeerReviewAnonymous() ? 1 : 0;
        // Position 82 is the last placeholder of the insert. A column added later needs its bind
        // call after this one plus a matching name and question mark in createQuery; otherwise the
        // statement fails with a bind index out of range or leaves a placeholder unbound.
        stmt.bindLong(82, _tmp_9);
      }
    };
    // Update adapter used by updateMaterial. Its bind repeats the insert bindings for positions 1
    // to 82. It then binds the entity's id once more at position 83 for the WHERE clause, so the
    // SQL has one more placeholder than the insert.
    this.__updateAdapterOfMaterialEntity = new EntityDeletionOrUpdateAdapter<MaterialEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets all 82 columns on the row whose id equals the final placeholder.
        // id is also among the columns it sets, but positions 1 and 83 both come from getId, so
        // the row keeps its key. The OR REPLACE clause makes a unique-constraint clash during the
        // update delete the clashing row instead of failing the statement.
        return "UPDATE OR REPLACE `material` SET `id` = ?,`sectionId` = ?,`classId` = ?,`title` = ?,`description` = ?,`fromDuration` = ?,`toDuration` = ?,`type` = ?,`coverImage` = ?,`createdTime` = ?,`updatedTime` = ?,`fromTime` = ?,`toTime` = ?,`userId` = ?,`surveyQuestionCount` = ?,`surveyResponseId` = ?,`userName` = ?,`userRealName` = ?,`status` = ?,`visiblity` = ?,`taggedPost` = ?,`pages` = ?,`attempts` = ?,`score` = ?,`read` = ?,`href` = ?,`orderBy` = ?,`hasEditAccess` = ?,`hasAttempted` = ?,`lateSubmission` = ?,`lateSubmissionMillis` = ?,`maxAttempts` = ?,`maxScore` = ?,`authorId` = ?,`authorName` = ?,`authorImage` = ?,`sharedClassrooms` = ?,`pageIds` = ?,`qids` = ?,`summary` = ?,`assessments` = ?,`lessonProgression` = ?,`requestTime` = ?,`grade` = ?,`weightage` = ?,`scorm` = ?,`learningProgressionAccess` = ?,`rubric` = ?,`team` = ?,`userImage` = ?,`sharedClassroomsAssessment` = ?,`gradeScheme` = ?,`gradeComponent` = ?,`assessmentType` = ?,`numQuestion` = ?,`scormPages` = ?,`scorePublished` = ?,`sid` = ?,`quizDuration` = ?,`unavailableMaterial` = ?,`lastMaterial` = ?,`quizAttached` = ?,`linkedLesson` = ?,`completedMaterial` = ?,`inLessonBank` = ?,`surveyIsResponded` = ?,`surveyDraftStatus` = ?,`surveyTakeAccess` = ?,`surveyTotalPeople` = ?,`surveyResponders` = ?,`surveyDraftCount` = ?,`surveyResponsesAccess` = ?,`surveyHasResponses` = ?,`selfGradeAnytime` = ?,`recordId` = ?,`viewDraftSubmission` = ?,`postTid` = ?,`peerReviewEnabled` = ?,`peerReviewFrom` = ?,`peerReviewTo` = ?,`peerReviewAccess` = ?,`peerReviewAnonymous` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialEntity value) {
        // Positions 1 to 82 must follow the SET list of createQuery in the same order as the
        // insert adapter. The two bind methods are parallel copies, so a column change must be
        // made in both, or rows written by insert and by update will disagree.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSectionId());
        stmt.bindLong(3, value.getClassId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getFromDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromDuration());
        }
        if (value.getToDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToDuration());
        }
        // In the update, type is rewritten like any other column. Changing it moves the row into
        // or out of the type 0 or 4 filter of getMaterialLessonByClassId the next time that
        // LiveData reruns, which happens after this transaction commits.
        stmt.bindLong(8, value.getType());
        if (value.getCoverImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoverImage());
        }
        stmt.bindLong(10, value.getCreatedTime());
        stmt.bindLong(11, value.getUpdatedTime());
        stmt.bindLong(12, value.getFromTime());
        stmt.bindLong(13, value.getToTime());
        stmt.bindLong(14, value.getUserId());
        stmt.bindLong(15, value.getSurveyQuestionCount());
        stmt.bindLong(16, value.getSurveyResponseId());
        if (value.getUserName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserName());
        }
        if (value.getUserRealName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserRealName());
        }
        // status is rewritten from the entity like the other integers. Because the update sets
        // every column, a caller that wants to change only one field must start from an entity
        // holding the current values of all the others.
        stmt.bindLong(19, value.getStatus());
        if (value.getVisiblity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVisiblity());
        }
        stmt.bindLong(21, value.getTaggedPost());
        stmt.bindLong(22, value.getPages());
        if (value.getAttempts() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAttempts());
        }
        if (value.getScore() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getScore());
        }
        stmt.bindLong(25, value.getRead());
        if (value.getHref() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHref());
        }
        stmt.bindLong(27, value.getOrderBy());
        stmt.bindLong(28, value.getHasEditAccess());
        stmt.bindLong(29, value.getHasAttempted());
        if (value.getLateSubmission() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLateSubmission());
        }
        // lateSubmissionMillis keeps bindLong here as in the insert, so the long value is not
        // narrowed on update.
        stmt.bindLong(31, value.getLateSubmissionMillis());
        if (value.getMaxAttempts() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getMaxAttempts());
        }
        if (value.getMaxScore() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getMaxScore());
        }
        stmt.bindLong(34, value.getAuthorId());
        if (value.getAuthorName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAuthorName());
        }
        if (value.getAuthorImage() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getAuthorImage());
        }
        if (value.getSharedClassrooms() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getSharedClassrooms());
        }
        if (value.getPageIds() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPageIds());
        }
        if (value.getQids() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getQids());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSummary());
        }
        if (value.getAssessments() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAssessments());
        }
        // lessonProgression and requestTime come from the entity as in the insert. A full update
        // therefore overwrites any value set earlier through updateMaterialLessonProgression.
        stmt.bindLong(42, value.getLessonProgression());
        stmt.bindLong(43, value.getRequestTime());
        if (value.getGrade() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getGrade());
        }
        stmt.bindLong(45, value.getWeightage());
        stmt.bindLong(46, value.getScorm());
        // learningProgressionAccess is rewritten from the entity. A value set just before through
        // updateMaterialLearningProgression survives only if the entity passed here already
        // carries it.
        stmt.bindLong(47, value.getLearningProgressionAccess());
        if (value.getRubric() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getRubric());
        }
        if (value.getTeam() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getTeam());
        }
        if (value.getUserImage() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getUserImage());
        }
        if (value.getSharedClassroomsAssessment() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSharedClassroomsAssessment());
        }
        if (value.getGradeScheme() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getGradeScheme());
        }
        stmt.bindLong(53, value.getGradeComponent());
        if (value.getAssessmentType() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getAssessmentType());
        }
        stmt.bindLong(55, value.getNumQuestion());
        if (value.getScormPages() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getScormPages());
        }
        if (value.getScorePublished() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getScorePublished());
        }
        if (value.getSid() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getSid());
        }
        if (value.getQuizDuration() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getQuizDuration());
        }
        // The three integer flags at positions 60 to 62 are written as stored numbers, in the same
        // order as the insert.
        stmt.bindLong(60, value.getUnavailableMaterial());
        stmt.bindLong(61, value.getLastMaterial());
        stmt.bindLong(62, value.getQuizAttached());
        if (value.getLinkedLesson() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getLinkedLesson());
        }
        // Up to position 64 the update binds the same getters as the insert. From 65 on it applies
        // the same boolean to 1/0 conversions, so a row written by either adapter decodes
        // identically in the queries.
        stmt.bindLong(64, value.getCompletedMaterial());
        final int _tmp;
        _tmp = value.getInLessonBank() ? 1 : 0;
        stmt.bindLong(65, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSurveyIsResponded() ? 1 : 0;
        stmt.bindLong(66, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSurveyDraftStatus() ? 1 : 0;
        stmt.bindLong(67, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSurveyTakeAccess() ? 1 : 0;
        stmt.bindLong(68, _tmp_3);
        stmt.bindLong(69, value.getSurveyTotalPeople());
        stmt.bindLong(70, value.getSurveyResponders());
        stmt.bindLong(71, value.getSurveyDraftCount());
        stmt.bindLong(72, value.getSurveyResponsesAccess());
        final int _tmp_4;
        _tmp_4 = value.getSurveyHasResponses() ? 1 : 0;
        stmt.bindLong(73, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getSelfGradeAnytime() ? 1 : 0;
        stmt.bindLong(74, _tmp_5);
        if (value.getRecordId() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getRecordId());
        }
        // Same three-state handling of viewDraftSubmission as in the insert. A null Boolean must
        // reach bindNull, because converting it with a conditional on a null value would throw
        // during unboxing.
        final Integer _tmp_6;
        if (value.getViewDraftSubmission() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getViewDraftSubmission() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, _tmp_6);
        }
        if (value.getPostTid() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getPostTid());
        }
        // peerReviewEnabled becomes 1 or 0 as in the insert. A false value is stored as 0 and
        // reads back as false.
        final int _tmp_7;
        _tmp_7 = value.getPeerReviewEnabled() ? 1 : 0;
        stmt.bindLong(78, _tmp_7);
        // Nullable Long handling for peerReviewFrom and peerReviewTo matches the insert. An update
        // with null clears the stored value to SQL NULL rather than leaving the old number in
        // place.
        if (value.getPeerReviewFrom() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getPeerReviewFrom());
        }
        if (value.getPeerReviewTo() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindLong(80, value.getPeerReviewTo());
        }
        // The last two booleans take positions 81 and 82, the end of the SET list. The WHERE value
        // follows at 83.
        final int _tmp_8;
        _tmp_8 = value.getPeerReviewAccess() ? 1 : 0;
        stmt.bindLong(81, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getPeerReviewAnonymous() ? 1 : 0;
        stmt.bindLong(82, _tmp_9);
        // Placeholder 83 is the value for WHERE id = ?. It comes from the same getId as position
        // 1, so an entity whose id matches no row changes nothing and handle returns 0 to
        // updateMaterial.
        stmt.bindLong(83, value.getId());
      }
    };
    // Shared delete for deleteMaterialsBySectionIdCoroutines. createQuery is called when the
    // statement is first compiled, and the compiled result is reused on later acquires while it is
    // free.
    this.__preparedStmtOfDeleteMaterialsBySectionIdCoroutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM material where sectionId=?";
        return _query;
      }
    };
    // Shared delete by id. With no other condition it removes every row carrying the bound id.
    this.__preparedStmtOfDeleteMaterialsByMaterialIdCoroutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM material where id=?";
        return _query;
      }
    };
    // Unconditional delete of every row in material. After it commits, the LiveData readers of
    // this table rerun and report empty lists or null.
    this.__preparedStmtOfDeleteAllMaterials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM material";
        return _query;
      }
    };
    // Shared statement with the same sectionId delete, used by deleteAllMaterialsBySectionsId. For
    // a given sectionId, both section deletes remove the same rows.
    this.__preparedStmtOfDeleteAllMaterialsBySectionsId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM material where sectionId=?";
        return _query;
      }
    };
    // Column update for learningProgressionAccess: the first placeholder is the new value and the
    // second is the row id.
    this.__preparedStmtOfUpdateMaterialLearningProgression = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update material set learningProgressionAccess=? where id=?";
        return _query;
      }
    };
    // Column update that sets hasAttempted on one row. updateMaterialHasMaterials binds its
    // hasMaterials argument into the first placeholder.
    this.__preparedStmtOfUpdateMaterialHasMaterials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update material set hasAttempted=? where id=?";
        return _query;
      }
    };
    // Column update for lessonProgression, value first and id second, like the other two
    // single-column updates.
    this.__preparedStmtOfUpdateMaterialLessonProgression = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update material set lessonProgression=? where id=?";
        return _query;
      }
    };
  }

  /**
   * Stores a list of entities in one transaction. The adapter reuses its compiled statement for
   * each entity in list order. If a later entity fails, endTransaction runs without
   * setTransactionSuccessful and the earlier inserts are rolled back with it. If two entities in
   * the list collide on a key, only the later one remains, because each insert replaces the row
   * before it. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public void insertMaterials(final List<MaterialEntity> materialEntityList) {
    // Room's guard against calling a blocking method while a suspending transaction is active on
    // this thread. It throws in that case before beginTransaction, so no transaction is left open.
    __db.assertNotSuspendingTransaction();
    // The transaction begins before the try, so endTransaction in finally only runs for a
    // transaction that was actually started.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialEntity.insert(materialEntityList);
      // Marks the work as committed. It is reached only if insert returned normally; when insert
      // throws, the finally block ends the transaction unmarked and SQLite rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on both success and failure. Once the change to material is
      // committed, Room's invalidation tracker notifies the LiveData readers of that table so they
      // rerun.
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of insertMaterials with the same sequence: guard, begin, insert, mark
   * successful, end in finally. A material whose key already exists is replaced as a whole, so
   * every column takes the value the new object holds, even fields the caller never set.
   */
  @Override
  public void insertMaterial(final MaterialEntity material) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialEntity.insert(material);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one existing row from the entity and returns how many rows changed, which is 0 when
   * no row has the entity's id. Unlike insertMaterial it never creates a row. Updating a material
   * that was never stored is a no-op, and the caller can detect it from the 0.
   */
  @Override
  public int updateMaterial(final MaterialEntity materialEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and adds the count from handle. With one entity the sum is just that
      // count. It is returned from inside the try, so the value is fixed before finally ends the
      // transaction.
      int _total = 0;
      _total +=__updateAdapterOfMaterialEntity.handle(materialEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every material of one section. The compiled statement is acquired and bound before the
   * transaction begins. Because acquire hands out a shared compiled statement, its release in
   * finally must come after the statement has run. The deleted-row count from executeUpdateDelete
   * is discarded, so a section with no rows completes silently.
   */
  @Override
  public void deleteMaterialsBySectionIdCoroutines(final int sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaterialsBySectionIdCoroutines.acquire();
    int _argIndex = 1;
    // sectionId goes into placeholder 1 as a 64-bit integer; the int argument widens to long
    // without loss.
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE inside the open transaction. Its row count is not
      // kept, which is why the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the compiled statement becomes free for the next caller
      // only once it is no longer in use. Later calls can then reuse it without compiling again.
      __preparedStmtOfDeleteMaterialsBySectionIdCoroutines.release(_stmt);
    }
  }

  /**
   * Deletes the row or rows with the given id, using the same acquire, bind, transaction and
   * release sequence as the section delete. Example: materialId 30 with no matching row runs the
   * delete, changes nothing and returns normally.
   */
  @Override
  public void deleteMaterialsByMaterialIdCoroutines(final int materialId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines.acquire();
    int _argIndex = 1;
    // materialId fills the single placeholder of "where id=?".
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines.release(_stmt);
    }
  }

  /**
   * Empties the whole material table in one transaction. The statement has no placeholders, so the
   * only steps are acquire, run, commit and release. Every LiveData reader of material then
   * reloads and yields empty lists or a null entity.
   */
  @Override
  public void deleteAllMaterials() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMaterials.acquire();
    __db.beginTransaction();
    try {
      // Runs the unfiltered DELETE. If it throws, the transaction is ended without being marked
      // successful, so the table keeps all its rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMaterials.release(_stmt);
    }
  }

  /**
   * Deletes all rows with the given sectionId through its own shared statement. The effect on the
   * table is the same as deleteMaterialsBySectionIdCoroutines with the same argument.
   */
  @Override
  public void deleteAllMaterialsBySectionsId(final int sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMaterialsBySectionsId.acquire();
    int _argIndex = 1;
    // The section id is bound before the transaction opens. Binding only sets a value on the
    // compiled statement and does not need a transaction.
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMaterialsBySectionsId.release(_stmt);
    }
  }

  /**
   * Sets learningProgressionAccess on the row with materialId and leaves every other column
   * untouched, unlike updateMaterial, which rewrites the whole row. The method's parameter order
   * (id, value) is the reverse of the placeholder order (value, id). That is why the binds below
   * use index 1 for learningProgression and index 2 for materialId.
   */
  @Override
  public void updateMaterialLearningProgression(final int materialId,
      final int learningProgression) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialLearningProgression.acquire();
    int _argIndex = 1;
    // Example: materialId 7 and learningProgression 1 bind 1 at index 1 and 7 at index 2, giving
    // set learningProgressionAccess=1 where id=7. Swapping the indexes would instead write 7 into
    // the row with id 1.
    _stmt.bindLong(_argIndex, learningProgression);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      // The row count is ignored, so an id with no row leaves the table unchanged and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaterialLearningProgression.release(_stmt);
    }
  }

  /**
   * Writes hasMaterials into the hasAttempted column of the row with materialId. As with the other
   * column updates, an id that matches no row means no change and no error, because the result of
   * executeUpdateDelete is not checked.
   */
  @Override
  public void updateMaterialHasMaterials(final int materialId, final int hasMaterials) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialHasMaterials.acquire();
    int _argIndex = 1;
    // The value goes to index 1 for the SET clause and the id to index 2 for WHERE, matching the
    // statement text in the constructor.
    _stmt.bindLong(_argIndex, hasMaterials);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaterialHasMaterials.release(_stmt);
    }
  }

  /**
   * Sets lessonProgression for one material id in its own transaction. A later insertMaterial or
   * updateMaterial for the same id overwrites this value with whatever its entity carries.
   */
  @Override
  public void updateMaterialLessonProgression(final int materialId,
      final int lessonProgression) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaterialLessonProgression.acquire();
    int _argIndex = 1;
    // Example: materialId 3 and lessonProgression 50 bind 50 at index 1 and 3 at index 2, giving
    // set lessonProgression=50 where id=3.
    _stmt.bindLong(_argIndex, lessonProgression);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, materialId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, as in the other shared-statement methods, so a
      // failure during the update still frees the compiled statement.
      __preparedStmtOfUpdateMaterialLessonProgression.release(_stmt);
    }
  }

  /**
   * Returns a LiveData list of one section's materials sorted by orderBy. No query runs here. The
   * query is bound once, and the Callable below runs it while the LiveData is observed and again
   * after each committed change to material. Every rerun reuses the same bound query, so the
   * sectionId stays fixed for the life of the returned LiveData; another section needs another
   * call.
   */
  @Override
  public LiveData<List<MaterialEntity>> getMaterialsFromSectionId(final int sectionId) {
    final String _sql = "SELECT * FROM material where sectionId=? ORDER BY orderBy";
    // Takes a query object with one argument slot from Room's pool. It is not released in this
    // method, because the Callable needs it for every rerun; finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // The table list names only material, so changes to other tables never rerun this query. The
    // false argument makes the Callable run outside a database transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<List<MaterialEntity>>() {
      @Override
      public List<MaterialEntity> call() throws Exception {
        // Runs the bound query afresh on each call. The cursor is closed in finally, so a failure
        // while decoding does not leave it open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row.
          // getColumnIndexOrThrow throws if a name is missing, so a table without any one of these
          // 82 columns fails the whole run instead of returning partly filled entities.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
          final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
          final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
          final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
          final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
          final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
          final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
          final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
          final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
          final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
          final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
          final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
          final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
          final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
          final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
          final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
          final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
          final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
          final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
          final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
          final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
          final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
          final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
          final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
          final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
          final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
          final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
          final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
          final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
          final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
          final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
          final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
          final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
          final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
          // The list is sized from the cursor's row count. An empty result gives an empty,
          // non-null list that observers can use directly.
          final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
          // moveToNext starts from before the first row, so the loop visits each row once in
          // orderBy sequence and ends when the cursor is exhausted.
          while(_cursor.moveToNext()) {
            final MaterialEntity _item;
            _item = new MaterialEntity();
            final int _tmpId;
            // Integer columns without a null branch are read with getInt. On Android's SQLite
            // cursor a NULL there reads as 0, so these fields never come back null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            _item.setSectionId(_tmpSectionId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final String _tmpTitle;
            // Each nullable text column is checked with isNull before getString, so SQL NULL
            // becomes Java null and the setter receives exactly what was stored.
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
            final String _tmpFromDuration;
            if (_cursor.isNull(_cursorIndexOfFromDuration)) {
              _tmpFromDuration = null;
            } else {
              _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
            }
            _item.setFromDuration(_tmpFromDuration);
            final String _tmpToDuration;
            if (_cursor.isNull(_cursorIndexOfToDuration)) {
              _tmpToDuration = null;
            } else {
              _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
            }
            _item.setToDuration(_tmpToDuration);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            // Time columns use getLong to match the bindLong used when writing, so values beyond
            // the int range are not cut short.
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item.setCreatedTime(_tmpCreatedTime);
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _item.setUpdatedTime(_tmpUpdatedTime);
            final long _tmpFromTime;
            _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final long _tmpToTime;
            _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpSurveyQuestionCount;
            _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
            _item.setSurveyQuestionCount(_tmpSurveyQuestionCount);
            final int _tmpSurveyResponseId;
            _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
            _item.setSurveyResponseId(_tmpSurveyResponseId);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            _item.setUserName(_tmpUserName);
            final String _tmpUserRealName;
            if (_cursor.isNull(_cursorIndexOfUserRealName)) {
              _tmpUserRealName = null;
            } else {
              _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
            }
            _item.setUserRealName(_tmpUserRealName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpVisiblity;
            if (_cursor.isNull(_cursorIndexOfVisiblity)) {
              _tmpVisiblity = null;
            } else {
              _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
            }
            _item.setVisiblity(_tmpVisiblity);
            final int _tmpTaggedPost;
            _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
            _item.setTaggedPost(_tmpTaggedPost);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _item.setPages(_tmpPages);
            final String _tmpAttempts;
            if (_cursor.isNull(_cursorIndexOfAttempts)) {
              _tmpAttempts = null;
            } else {
              _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
            }
            _item.setAttempts(_tmpAttempts);
            final String _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getString(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final int _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
            // read is restored as the raw integer that was stored, not as a boolean, matching the
            // bindLong without conversion on the write side.
            _item.setRead(_tmpRead);
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            _item.setHref(_tmpHref);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            // orderBy is copied back into the entity as well as used for sorting, so callers can
            // re-sort or compare positions themselves.
            _item.setOrderBy(_tmpOrderBy);
            final int _tmpHasEditAccess;
            _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
            _item.setHasEditAccess(_tmpHasEditAccess);
            final int _tmpHasAttempted;
            _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
            _item.setHasAttempted(_tmpHasAttempted);
            final String _tmpLateSubmission;
            if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
              _tmpLateSubmission = null;
            } else {
              _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
            }
            _item.setLateSubmission(_tmpLateSubmission);
            final long _tmpLateSubmissionMillis;
            _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
            _item.setLateSubmissionMillis(_tmpLateSubmissionMillis);
            final String _tmpMaxAttempts;
            if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
              _tmpMaxAttempts = null;
            } else {
              _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
            }
            _item.setMaxAttempts(_tmpMaxAttempts);
            final String _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
            }
            _item.setMaxScore(_tmpMaxScore);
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
            final String _tmpSharedClassrooms;
            if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
              _tmpSharedClassrooms = null;
            } else {
              _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
            }
            _item.setSharedClassrooms(_tmpSharedClassrooms);
            final String _tmpPageIds;
            if (_cursor.isNull(_cursorIndexOfPageIds)) {
              _tmpPageIds = null;
            } else {
              _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
            }
            _item.setPageIds(_tmpPageIds);
            final String _tmpQids;
            if (_cursor.isNull(_cursorIndexOfQids)) {
              _tmpQids = null;
            } else {
              _tmpQids = _cursor.getString(_cursorIndexOfQids);
            }
            _item.setQids(_tmpQids);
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
            // Text columns holding sharedClassrooms, pageIds, qids, summary and assessments come
            // back as the same strings that were written; no splitting or parsing happens here.
            _item.setAssessments(_tmpAssessments);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final long _tmpRequestTime;
            _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
            _item.setRequestTime(_tmpRequestTime);
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            _item.setGrade(_tmpGrade);
            final int _tmpWeightage;
            _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
            _item.setWeightage(_tmpWeightage);
            final int _tmpScorm;
            _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
            _item.setScorm(_tmpScorm);
            final int _tmpLearningProgressionAccess;
            _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
            _item.setLearningProgressionAccess(_tmpLearningProgressionAccess);
            final String _tmpRubric;
            if (_cursor.isNull(_cursorIndexOfRubric)) {
              _tmpRubric = null;
            } else {
              _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
            }
            _item.setRubric(_tmpRubric);
            final String _tmpTeam;
            if (_cursor.isNull(_cursorIndexOfTeam)) {
              _tmpTeam = null;
            } else {
              _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            }
            _item.setTeam(_tmpTeam);
            final String _tmpUserImage;
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null;
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
            }
            _item.setUserImage(_tmpUserImage);
            final String _tmpSharedClassroomsAssessment;
            if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
              _tmpSharedClassroomsAssessment = null;
            } else {
              _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
            }
            _item.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
            final String _tmpGradeScheme;
            if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
              _tmpGradeScheme = null;
            } else {
              _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
            }
            _item.setGradeScheme(_tmpGradeScheme);
            final int _tmpGradeComponent;
            _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
            _item.setGradeComponent(_tmpGradeComponent);
            final String _tmpAssessmentType;
            if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
              _tmpAssessmentType = null;
            } else {
              _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
            }
            _item.setAssessmentType(_tmpAssessmentType);
            final int _tmpNumQuestion;
            _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
            _item.setNumQuestion(_tmpNumQuestion);
            final String _tmpScormPages;
            if (_cursor.isNull(_cursorIndexOfScormPages)) {
              _tmpScormPages = null;
            } else {
              _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
            }
            _item.setScormPages(_tmpScormPages);
            final String _tmpScorePublished;
            if (_cursor.isNull(_cursorIndexOfScorePublished)) {
              _tmpScorePublished = null;
            } else {
              _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
            }
            _item.setScorePublished(_tmpScorePublished);
            final String _tmpSid;
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _item.setSid(_tmpSid);
            final String _tmpQuizDuration;
            if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
              _tmpQuizDuration = null;
            } else {
              _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
            }
            _item.setQuizDuration(_tmpQuizDuration);
            final int _tmpUnavailableMaterial;
            _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
            _item.setUnavailableMaterial(_tmpUnavailableMaterial);
            final int _tmpLastMaterial;
            _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
            _item.setLastMaterial(_tmpLastMaterial);
            final int _tmpQuizAttached;
            _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
            _item.setQuizAttached(_tmpQuizAttached);
            final String _tmpLinkedLesson;
            if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
              _tmpLinkedLesson = null;
            } else {
              _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
            }
            _item.setLinkedLesson(_tmpLinkedLesson);
            final int _tmpCompletedMaterial;
            _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
            _item.setCompletedMaterial(_tmpCompletedMaterial);
            // Boolean columns are decoded as value != 0: a stored 1 gives true, 0 gives false, and
            // any other non-zero number also gives true.
            final boolean _tmpInLessonBank;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
            _tmpInLessonBank = _tmp != 0;
            _item.setInLessonBank(_tmpInLessonBank);
            final boolean _tmpSurveyIsResponded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
            _tmpSurveyIsResponded = _tmp_1 != 0;
            _item.setSurveyIsResponded(_tmpSurveyIsResponded);
            final boolean _tmpSurveyDraftStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
            _tmpSurveyDraftStatus = _tmp_2 != 0;
            _item.setSurveyDraftStatus(_tmpSurveyDraftStatus);
            final boolean _tmpSurveyTakeAccess;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
            _tmpSurveyTakeAccess = _tmp_3 != 0;
            _item.setSurveyTakeAccess(_tmpSurveyTakeAccess);
            final int _tmpSurveyTotalPeople;
            _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
            _item.setSurveyTotalPeople(_tmpSurveyTotalPeople);
            final int _tmpSurveyResponders;
            _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
            _item.setSurveyResponders(_tmpSurveyResponders);
            final int _tmpSurveyDraftCount;
            _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
            _item.setSurveyDraftCount(_tmpSurveyDraftCount);
            final int _tmpSurveyResponsesAccess;
            _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
            _item.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
            final boolean _tmpSurveyHasResponses;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
            _tmpSurveyHasResponses = _tmp_4 != 0;
            _item.setSurveyHasResponses(_tmpSurveyHasResponses);
            final boolean _tmpSelfGradeAnytime;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
            _tmpSelfGradeAnytime = _tmp_5 != 0;
            _item.setSelfGradeAnytime(_tmpSelfGradeAnytime);
            final String _tmpRecordId;
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null;
            } else {
              _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
            }
            _item.setRecordId(_tmpRecordId);
            // The nullable Boolean is decoded in two steps. First, NULL becomes a null Integer.
            // Then null stays null and any number becomes value != 0. Example: NULL gives null, 0
            // gives false and 1 gives true.
            final Boolean _tmpViewDraftSubmission;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            if (_tmp_6 == null) {
              _tmpViewDraftSubmission = null;
            } else {
              _tmpViewDraftSubmission = _tmp_6 != 0;
            }
            _item.setViewDraftSubmission(_tmpViewDraftSubmission);
            final String _tmpPostTid;
            if (_cursor.isNull(_cursorIndexOfPostTid)) {
              _tmpPostTid = null;
            } else {
              _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
            }
            _item.setPostTid(_tmpPostTid);
            final boolean _tmpPeerReviewEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
            _tmpPeerReviewEnabled = _tmp_7 != 0;
            _item.setPeerReviewEnabled(_tmpPeerReviewEnabled);
            // Nullable Long columns keep NULL as null instead of the 0 that getLong alone would
            // return. Callers can therefore tell an unset value from a stored 0.
            final Long _tmpPeerReviewFrom;
            if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
              _tmpPeerReviewFrom = null;
            } else {
              _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
            }
            _item.setPeerReviewFrom(_tmpPeerReviewFrom);
            final Long _tmpPeerReviewTo;
            if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
              _tmpPeerReviewTo = null;
            } else {
              _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
            }
            _item.setPeerReviewTo(_tmpPeerReviewTo);
            final boolean _tmpPeerReviewAccess;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewAccess);
            _tmpPeerReviewAccess = _tmp_8 != 0;
            _item.setPeerReviewAccess(_tmpPeerReviewAccess);
            final boolean _tmpPeerReviewAnonymous;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous);
            _tmpPeerReviewAnonymous = _tmp_9 != 0;
            _item.setPeerReviewAnonymous(_tmpPeerReviewAnonymous);
            // The filled entity is appended in cursor order, so the list keeps the orderBy order
            // from the query.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor does not release _statement, which stays bound for the next rerun
          // of this Callable.
          _cursor.close();
        }
      }

      // finalize releases the pooled query when the Callable is garbage-collected, which can
      // happen only after the LiveData holding it is no longer referenced. Until then the query
      // object stays out of Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData form of the class-wide read. It decodes rows like getMaterialsFromSectionId but
   * filters on classId. It therefore returns materials from every section of the class, sorted by
   * orderBy across all of them rather than grouped by section.
   */
  @Override
  public LiveData<List<MaterialEntity>> getMaterialsFromClassId(final int classId) {
    final String _sql = "SELECT * FROM material where classId=? ORDER BY orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // classId is bound once, so the returned LiveData always reports this class, even as rows for
    // it are inserted, changed or deleted.
    _statement.bindLong(_argIndex, classId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<List<MaterialEntity>>() {
      @Override
      public List<MaterialEntity> call() throws Exception {
        // Each invalidation of material reruns the whole query and rebuilds every entity.
        // Observers receive a new list object each time rather than changes applied to the
        // previous one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
          final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
          final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
          final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
          final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
          final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
          final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
          final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
          final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
          final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
          final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
          final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
          final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
          final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
          final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
          final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
          final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
          final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
          final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
          final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
          final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
          final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
          final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
          final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
          final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
          final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
          final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
          final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
          final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
          final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
          final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
          final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
          final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
          final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
          // Capacity comes from getCount, so a class with no materials produces an empty list
          // rather than null.
          final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MaterialEntity _item;
            _item = new MaterialEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            // sectionId is restored on every entity, so callers can regroup this class-wide list
            // by section after reading it.
            _item.setSectionId(_tmpSectionId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final String _tmpTitle;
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
            final String _tmpFromDuration;
            if (_cursor.isNull(_cursorIndexOfFromDuration)) {
              _tmpFromDuration = null;
            } else {
              _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
            }
            _item.setFromDuration(_tmpFromDuration);
            final String _tmpToDuration;
            if (_cursor.isNull(_cursorIndexOfToDuration)) {
              _tmpToDuration = null;
            } else {
              _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
            }
            _item.setToDuration(_tmpToDuration);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item.setCreatedTime(_tmpCreatedTime);
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _item.setUpdatedTime(_tmpUpdatedTime);
            final long _tmpFromTime;
            _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final long _tmpToTime;
            _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpSurveyQuestionCount;
            _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
            _item.setSurveyQuestionCount(_tmpSurveyQuestionCount);
            final int _tmpSurveyResponseId;
            _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
            _item.setSurveyResponseId(_tmpSurveyResponseId);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            _item.setUserName(_tmpUserName);
            final String _tmpUserRealName;
            if (_cursor.isNull(_cursorIndexOfUserRealName)) {
              _tmpUserRealName = null;
            } else {
              _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
            }
            _item.setUserRealName(_tmpUserRealName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpVisiblity;
            if (_cursor.isNull(_cursorIndexOfVisiblity)) {
              _tmpVisiblity = null;
            } else {
              _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
            }
            _item.setVisiblity(_tmpVisiblity);
            final int _tmpTaggedPost;
            _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
            _item.setTaggedPost(_tmpTaggedPost);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _item.setPages(_tmpPages);
            final String _tmpAttempts;
            if (_cursor.isNull(_cursorIndexOfAttempts)) {
              _tmpAttempts = null;
            } else {
              _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
            }
            _item.setAttempts(_tmpAttempts);
            final String _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getString(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final int _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
            _item.setRead(_tmpRead);
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            _item.setHref(_tmpHref);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            // orderBy values from different sections are compared directly in this query, so two
            // sections that both number from 0 interleave in the result.
            _item.setOrderBy(_tmpOrderBy);
            final int _tmpHasEditAccess;
            _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
            _item.setHasEditAccess(_tmpHasEditAccess);
            final int _tmpHasAttempted;
            _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
            _item.setHasAttempted(_tmpHasAttempted);
            final String _tmpLateSubmission;
            if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
              _tmpLateSubmission = null;
            } else {
              _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
            }
            _item.setLateSubmission(_tmpLateSubmission);
            final long _tmpLateSubmissionMillis;
            _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
            _item.setLateSubmissionMillis(_tmpLateSubmissionMillis);
            final String _tmpMaxAttempts;
            if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
              _tmpMaxAttempts = null;
            } else {
              _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
            }
            _item.setMaxAttempts(_tmpMaxAttempts);
            final String _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
            }
            _item.setMaxScore(_tmpMaxScore);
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
            final String _tmpSharedClassrooms;
            if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
              _tmpSharedClassrooms = null;
            } else {
              _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
            }
            _item.setSharedClassrooms(_tmpSharedClassrooms);
            final String _tmpPageIds;
            if (_cursor.isNull(_cursorIndexOfPageIds)) {
              _tmpPageIds = null;
            } else {
              _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
            }
            _item.setPageIds(_tmpPageIds);
            final String _tmpQids;
            if (_cursor.isNull(_cursorIndexOfQids)) {
              _tmpQids = null;
            } else {
              _tmpQids = _cursor.getString(_cursorIndexOfQids);
            }
            _item.setQids(_tmpQids);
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
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final long _tmpRequestTime;
            _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
            _item.setRequestTime(_tmpRequestTime);
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            _item.setGrade(_tmpGrade);
            final int _tmpWeightage;
            _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
            _item.setWeightage(_tmpWeightage);
            final int _tmpScorm;
            _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
            _item.setScorm(_tmpScorm);
            final int _tmpLearningProgressionAccess;
            _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
            _item.setLearningProgressionAccess(_tmpLearningProgressionAccess);
            final String _tmpRubric;
            if (_cursor.isNull(_cursorIndexOfRubric)) {
              _tmpRubric = null;
            } else {
              _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
            }
            _item.setRubric(_tmpRubric);
            final String _tmpTeam;
            if (_cursor.isNull(_cursorIndexOfTeam)) {
              _tmpTeam = null;
            } else {
              _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            }
            _item.setTeam(_tmpTeam);
            final String _tmpUserImage;
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null;
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
            }
            _item.setUserImage(_tmpUserImage);
            final String _tmpSharedClassroomsAssessment;
            if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
              _tmpSharedClassroomsAssessment = null;
            } else {
              _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
            }
            _item.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
            final String _tmpGradeScheme;
            if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
              _tmpGradeScheme = null;
            } else {
              _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
            }
            _item.setGradeScheme(_tmpGradeScheme);
            final int _tmpGradeComponent;
            _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
            _item.setGradeComponent(_tmpGradeComponent);
            final String _tmpAssessmentType;
            if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
              _tmpAssessmentType = null;
            } else {
              _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
            }
            _item.setAssessmentType(_tmpAssessmentType);
            final int _tmpNumQuestion;
            _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
            _item.setNumQuestion(_tmpNumQuestion);
            final String _tmpScormPages;
            if (_cursor.isNull(_cursorIndexOfScormPages)) {
              _tmpScormPages = null;
            } else {
              _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
            }
            _item.setScormPages(_tmpScormPages);
            final String _tmpScorePublished;
            if (_cursor.isNull(_cursorIndexOfScorePublished)) {
              _tmpScorePublished = null;
            } else {
              _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
            }
            _item.setScorePublished(_tmpScorePublished);
            final String _tmpSid;
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _item.setSid(_tmpSid);
            final String _tmpQuizDuration;
            if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
              _tmpQuizDuration = null;
            } else {
              _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
            }
            _item.setQuizDuration(_tmpQuizDuration);
            final int _tmpUnavailableMaterial;
            _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
            _item.setUnavailableMaterial(_tmpUnavailableMaterial);
            final int _tmpLastMaterial;
            _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
            _item.setLastMaterial(_tmpLastMaterial);
            final int _tmpQuizAttached;
            _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
            _item.setQuizAttached(_tmpQuizAttached);
            final String _tmpLinkedLesson;
            if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
              _tmpLinkedLesson = null;
            } else {
              _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
            }
            _item.setLinkedLesson(_tmpLinkedLesson);
            final int _tmpCompletedMaterial;
            _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
            _item.setCompletedMaterial(_tmpCompletedMaterial);
            final boolean _tmpInLessonBank;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
            _tmpInLessonBank = _tmp != 0;
            _item.setInLessonBank(_tmpInLessonBank);
            final boolean _tmpSurveyIsResponded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
            _tmpSurveyIsResponded = _tmp_1 != 0;
            _item.setSurveyIsResponded(_tmpSurveyIsResponded);
            final boolean _tmpSurveyDraftStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
            _tmpSurveyDraftStatus = _tmp_2 != 0;
            _item.setSurveyDraftStatus(_tmpSurveyDraftStatus);
            final boolean _tmpSurveyTakeAccess;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
            _tmpSurveyTakeAccess = _tmp_3 != 0;
            _item.setSurveyTakeAccess(_tmpSurveyTakeAccess);
            final int _tmpSurveyTotalPeople;
            _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
            _item.setSurveyTotalPeople(_tmpSurveyTotalPeople);
            final int _tmpSurveyResponders;
            _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
            _item.setSurveyResponders(_tmpSurveyResponders);
            final int _tmpSurveyDraftCount;
            _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
            _item.setSurveyDraftCount(_tmpSurveyDraftCount);
            final int _tmpSurveyResponsesAccess;
            _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
            _item.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
            final boolean _tmpSurveyHasResponses;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
            _tmpSurveyHasResponses = _tmp_4 != 0;
            _item.setSurveyHasResponses(_tmpSurveyHasResponses);
            final boolean _tmpSelfGradeAnytime;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
            _tmpSelfGradeAnytime = _tmp_5 != 0;
            _item.setSelfGradeAnytime(_tmpSelfGradeAnytime);
            final String _tmpRecordId;
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null;
            } else {
              _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
            }
            _item.setRecordId(_tmpRecordId);
            final Boolean _tmpViewDraftSubmission;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            if (_tmp_6 == null) {
              _tmpViewDraftSubmission = null;
            } else {
              _tmpViewDraftSubmission = _tmp_6 != 0;
            }
            _item.setViewDraftSubmission(_tmpViewDraftSubmission);
            final String _tmpPostTid;
            if (_cursor.isNull(_cursorIndexOfPostTid)) {
              _tmpPostTid = null;
            } else {
              _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
            }
            _item.setPostTid(_tmpPostTid);
            // peerReviewEnabled is decoded inline with the same != 0 rule the other booleans apply
            // through a temporary, so the result is the same.
            _item.setPeerReviewEnabled(_cursor.getInt(_cursorIndexOfPeerReviewEnabled) != 0);
            final Long _tmpPeerReviewFrom;
            if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
              _tmpPeerReviewFrom = null;
            } else {
              _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
            }
            _item.setPeerReviewFrom(_tmpPeerReviewFrom);
            final Long _tmpPeerReviewTo;
            if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
              _tmpPeerReviewTo = null;
            } else {
              _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
            }
            _item.setPeerReviewTo(_tmpPeerReviewTo);
            // peerReviewAccess and peerReviewAnonymous use the same inline non-zero test: 0 gives
            // false and anything else gives true.
            _item.setPeerReviewAccess(_cursor.getInt(_cursorIndexOfPeerReviewAccess) != 0);
            _item.setPeerReviewAnonymous(_cursor.getInt(_cursorIndexOfPeerReviewAnonymous) != 0);
            _result.add(_item);
          }
          // The list is handed to the LiveData, which delivers it to active observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the section reader, the pooled query returns to Room only when this Callable is
      // collected, because every rerun needs it bound to the same classId.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of the section read. It runs on the calling thread and returns a snapshot list
   * that does not update when the table changes. It must not be called inside a suspending
   * transaction, which the guard below checks. It releases its query object before returning,
   * since nothing reuses it.
   */
  @Override
  public List<MaterialEntity> getMaterialsFromSectionIdMain(final int sectionId) {
    final String _sql = "SELECT * FROM material where sectionId=? ORDER BY orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // Checked after binding and before the query runs, so a call made inside a suspending
    // transaction fails without reading the database.
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously. The whole result is read into memory before the method
    // returns, so a large section costs time on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
      final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
      final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
      final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
      final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
      final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
      final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
      final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
      final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
      final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
      final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
      final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
      final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
      final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
      final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
      final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
      final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
      final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
      final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
      final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
      final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
      final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
      final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
      final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
      final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
      final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
      final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
      final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
      final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
      final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
      final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
      final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
      final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
      final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
      final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
      final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
      final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
      final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
      final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
      final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
      // Sized from the row count. An unknown sectionId returns an empty list rather than null.
      final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialEntity _item;
        _item = new MaterialEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.setSectionId(_tmpSectionId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpTitle;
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
        final String _tmpFromDuration;
        if (_cursor.isNull(_cursorIndexOfFromDuration)) {
          _tmpFromDuration = null;
        } else {
          _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
        }
        _item.setFromDuration(_tmpFromDuration);
        final String _tmpToDuration;
        if (_cursor.isNull(_cursorIndexOfToDuration)) {
          _tmpToDuration = null;
        } else {
          _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
        }
        _item.setToDuration(_tmpToDuration);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _item.setCoverImage(_tmpCoverImage);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreatedTime(_tmpCreatedTime);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item.setUpdatedTime(_tmpUpdatedTime);
        final long _tmpFromTime;
        _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        _item.setFromTime(_tmpFromTime);
        final long _tmpToTime;
        _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        _item.setToTime(_tmpToTime);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSurveyQuestionCount;
        _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
        _item.setSurveyQuestionCount(_tmpSurveyQuestionCount);
        final int _tmpSurveyResponseId;
        _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
        _item.setSurveyResponseId(_tmpSurveyResponseId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserRealName;
        if (_cursor.isNull(_cursorIndexOfUserRealName)) {
          _tmpUserRealName = null;
        } else {
          _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
        }
        _item.setUserRealName(_tmpUserRealName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpVisiblity;
        if (_cursor.isNull(_cursorIndexOfVisiblity)) {
          _tmpVisiblity = null;
        } else {
          _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
        }
        _item.setVisiblity(_tmpVisiblity);
        final int _tmpTaggedPost;
        _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
        _item.setTaggedPost(_tmpTaggedPost);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        _item.setPages(_tmpPages);
        final String _tmpAttempts;
        if (_cursor.isNull(_cursorIndexOfAttempts)) {
          _tmpAttempts = null;
        } else {
          _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
        }
        _item.setAttempts(_tmpAttempts);
        final String _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getString(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _item.setHref(_tmpHref);
        final int _tmpOrderBy;
        // orderBy is also stored on the entity, so the order of the returned snapshot can be
        // checked against it.
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        final int _tmpHasEditAccess;
        _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
        _item.setHasEditAccess(_tmpHasEditAccess);
        final int _tmpHasAttempted;
        _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
        _item.setHasAttempted(_tmpHasAttempted);
        final String _tmpLateSubmission;
        if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
          _tmpLateSubmission = null;
        } else {
          _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
        }
        _item.setLateSubmission(_tmpLateSubmission);
        final long _tmpLateSubmissionMillis;
        _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
        _item.setLateSubmissionMillis(_tmpLateSubmissionMillis);
        final String _tmpMaxAttempts;
        if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
          _tmpMaxAttempts = null;
        } else {
          _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
        }
        _item.setMaxAttempts(_tmpMaxAttempts);
        final String _tmpMaxScore;
        if (_cursor.isNull(_cursorIndexOfMaxScore)) {
          _tmpMaxScore = null;
        } else {
          _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
        }
        _item.setMaxScore(_tmpMaxScore);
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
        final String _tmpSharedClassrooms;
        if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
          _tmpSharedClassrooms = null;
        } else {
          _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
        }
        _item.setSharedClassrooms(_tmpSharedClassrooms);
        final String _tmpPageIds;
        if (_cursor.isNull(_cursorIndexOfPageIds)) {
          _tmpPageIds = null;
        } else {
          _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
        }
        _item.setPageIds(_tmpPageIds);
        final String _tmpQids;
        if (_cursor.isNull(_cursorIndexOfQids)) {
          _tmpQids = null;
        } else {
          _tmpQids = _cursor.getString(_cursorIndexOfQids);
        }
        _item.setQids(_tmpQids);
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
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final long _tmpRequestTime;
        _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
        _item.setRequestTime(_tmpRequestTime);
        final String _tmpGrade;
        if (_cursor.isNull(_cursorIndexOfGrade)) {
          _tmpGrade = null;
        } else {
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        }
        _item.setGrade(_tmpGrade);
        final int _tmpWeightage;
        _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
        _item.setWeightage(_tmpWeightage);
        final int _tmpScorm;
        _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
        _item.setScorm(_tmpScorm);
        final int _tmpLearningProgressionAccess;
        _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
        _item.setLearningProgressionAccess(_tmpLearningProgressionAccess);
        final String _tmpRubric;
        if (_cursor.isNull(_cursorIndexOfRubric)) {
          _tmpRubric = null;
        } else {
          _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
        }
        _item.setRubric(_tmpRubric);
        final String _tmpTeam;
        if (_cursor.isNull(_cursorIndexOfTeam)) {
          _tmpTeam = null;
        } else {
          _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        }
        _item.setTeam(_tmpTeam);
        final String _tmpUserImage;
        if (_cursor.isNull(_cursorIndexOfUserImage)) {
          _tmpUserImage = null;
        } else {
          _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
        }
        _item.setUserImage(_tmpUserImage);
        final String _tmpSharedClassroomsAssessment;
        if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
          _tmpSharedClassroomsAssessment = null;
        } else {
          _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
        }
        _item.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
        final String _tmpGradeScheme;
        if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
          _tmpGradeScheme = null;
        } else {
          _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
        }
        _item.setGradeScheme(_tmpGradeScheme);
        final int _tmpGradeComponent;
        _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
        _item.setGradeComponent(_tmpGradeComponent);
        final String _tmpAssessmentType;
        if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
          _tmpAssessmentType = null;
        } else {
          _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
        }
        _item.setAssessmentType(_tmpAssessmentType);
        final int _tmpNumQuestion;
        _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
        _item.setNumQuestion(_tmpNumQuestion);
        final String _tmpScormPages;
        if (_cursor.isNull(_cursorIndexOfScormPages)) {
          _tmpScormPages = null;
        } else {
          _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
        }
        _item.setScormPages(_tmpScormPages);
        final String _tmpScorePublished;
        if (_cursor.isNull(_cursorIndexOfScorePublished)) {
          _tmpScorePublished = null;
        } else {
          _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
        }
        _item.setScorePublished(_tmpScorePublished);
        final String _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getString(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final String _tmpQuizDuration;
        if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
          _tmpQuizDuration = null;
        } else {
          _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
        }
        _item.setQuizDuration(_tmpQuizDuration);
        final int _tmpUnavailableMaterial;
        _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
        _item.setUnavailableMaterial(_tmpUnavailableMaterial);
        final int _tmpLastMaterial;
        _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
        _item.setLastMaterial(_tmpLastMaterial);
        final int _tmpQuizAttached;
        _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
        _item.setQuizAttached(_tmpQuizAttached);
        final String _tmpLinkedLesson;
        if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
          _tmpLinkedLesson = null;
        } else {
          _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
        }
        _item.setLinkedLesson(_tmpLinkedLesson);
        final int _tmpCompletedMaterial;
        _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
        _item.setCompletedMaterial(_tmpCompletedMaterial);
        // The same non-zero decoding as the LiveData readers applies, so a row reads the same here
        // as through getMaterialsFromSectionId.
        final boolean _tmpInLessonBank;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
        _tmpInLessonBank = _tmp != 0;
        _item.setInLessonBank(_tmpInLessonBank);
        final boolean _tmpSurveyIsResponded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
        _tmpSurveyIsResponded = _tmp_1 != 0;
        _item.setSurveyIsResponded(_tmpSurveyIsResponded);
        final boolean _tmpSurveyDraftStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
        _tmpSurveyDraftStatus = _tmp_2 != 0;
        _item.setSurveyDraftStatus(_tmpSurveyDraftStatus);
        final boolean _tmpSurveyTakeAccess;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
        _tmpSurveyTakeAccess = _tmp_3 != 0;
        _item.setSurveyTakeAccess(_tmpSurveyTakeAccess);
        final int _tmpSurveyTotalPeople;
        _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
        _item.setSurveyTotalPeople(_tmpSurveyTotalPeople);
        final int _tmpSurveyResponders;
        _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
        _item.setSurveyResponders(_tmpSurveyResponders);
        final int _tmpSurveyDraftCount;
        _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
        _item.setSurveyDraftCount(_tmpSurveyDraftCount);
        final int _tmpSurveyResponsesAccess;
        _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
        _item.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
        final boolean _tmpSurveyHasResponses;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
        _tmpSurveyHasResponses = _tmp_4 != 0;
        _item.setSurveyHasResponses(_tmpSurveyHasResponses);
        final boolean _tmpSelfGradeAnytime;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
        _tmpSelfGradeAnytime = _tmp_5 != 0;
        _item.setSelfGradeAnytime(_tmpSelfGradeAnytime);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        // Three-state decode of viewDraftSubmission, identical to the LiveData readers.
        final Boolean _tmpViewDraftSubmission;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
        }
        if (_tmp_6 == null) {
          _tmpViewDraftSubmission = null;
        } else {
          _tmpViewDraftSubmission = _tmp_6 != 0;
        }
        _item.setViewDraftSubmission(_tmpViewDraftSubmission);
        final String _tmpPostTid;
        if (_cursor.isNull(_cursorIndexOfPostTid)) {
          _tmpPostTid = null;
        } else {
          _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
        }
        _item.setPostTid(_tmpPostTid);
        final boolean _tmpPeerReviewEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
        _tmpPeerReviewEnabled = _tmp_7 != 0;
        _item.setPeerReviewEnabled(_tmpPeerReviewEnabled);
        final Long _tmpPeerReviewFrom;
        if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
          _tmpPeerReviewFrom = null;
        } else {
          _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
        }
        _item.setPeerReviewFrom(_tmpPeerReviewFrom);
        final Long _tmpPeerReviewTo;
        if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
          _tmpPeerReviewTo = null;
        } else {
          _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
        }
        _item.setPeerReviewTo(_tmpPeerReviewTo);
        final boolean _tmpPeerReviewAccess;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewAccess);
        _tmpPeerReviewAccess = _tmp_8 != 0;
        _item.setPeerReviewAccess(_tmpPeerReviewAccess);
        final boolean _tmpPeerReviewAnonymous;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous);
        _tmpPeerReviewAnonymous = _tmp_9 != 0;
        _item.setPeerReviewAnonymous(_tmpPeerReviewAnonymous);
        _result.add(_item);
      }
      // The list is returned from inside the try; the finally block below still closes the cursor
      // and releases the query first.
      return _result;
    } finally {
      // Both the cursor and the pooled query object are released in finally, so a decoding failure
      // still returns the query object to Room's pool. The returned entities are plain objects and
      // stay valid afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking class-wide read with the same decoding and cleanup as getMaterialsFromSectionIdMain.
   * Rows from all sections of the class come back in one list sorted by orderBy.
   */
  @Override
  public List<MaterialEntity> getMaterialsFromClassIdMain(final int classId) {
    final String _sql = "SELECT * FROM material where classId=? ORDER BY orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The class id is bound as a 64-bit integer into the single placeholder of "where classId=?".
    _statement.bindLong(_argIndex, classId);
    __db.assertNotSuspendingTransaction();
    // Runs immediately on the calling thread. Unlike getMaterialsFromClassId, no invalidation
    // tracking is involved.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
      final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
      final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
      final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
      final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
      final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
      final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
      final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
      final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
      final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
      final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
      final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
      final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
      final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
      final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
      final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
      final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
      final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
      final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
      final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
      final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
      final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
      final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
      final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
      final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
      final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
      final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
      final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
      final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
      final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
      final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
      final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
      final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
      final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
      final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
      final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
      final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
      final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
      final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
      final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
      // An unknown classId gives an empty list.
      final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialEntity _item;
        _item = new MaterialEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.setSectionId(_tmpSectionId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpTitle;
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
        final String _tmpFromDuration;
        if (_cursor.isNull(_cursorIndexOfFromDuration)) {
          _tmpFromDuration = null;
        } else {
          _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
        }
        _item.setFromDuration(_tmpFromDuration);
        final String _tmpToDuration;
        if (_cursor.isNull(_cursorIndexOfToDuration)) {
          _tmpToDuration = null;
        } else {
          _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
        }
        _item.setToDuration(_tmpToDuration);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _item.setCoverImage(_tmpCoverImage);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreatedTime(_tmpCreatedTime);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item.setUpdatedTime(_tmpUpdatedTime);
        final long _tmpFromTime;
        _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        _item.setFromTime(_tmpFromTime);
        final long _tmpToTime;
        _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        _item.setToTime(_tmpToTime);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSurveyQuestionCount;
        _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
        _item.setSurveyQuestionCount(_tmpSurveyQuestionCount);
        final int _tmpSurveyResponseId;
        _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
        _item.setSurveyResponseId(_tmpSurveyResponseId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserRealName;
        if (_cursor.isNull(_cursorIndexOfUserRealName)) {
          _tmpUserRealName = null;
        } else {
          _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
        }
        _item.setUserRealName(_tmpUserRealName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpVisiblity;
        if (_cursor.isNull(_cursorIndexOfVisiblity)) {
          _tmpVisiblity = null;
        } else {
          _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
        }
        _item.setVisiblity(_tmpVisiblity);
        final int _tmpTaggedPost;
        _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
        _item.setTaggedPost(_tmpTaggedPost);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        _item.setPages(_tmpPages);
        final String _tmpAttempts;
        if (_cursor.isNull(_cursorIndexOfAttempts)) {
          _tmpAttempts = null;
        } else {
          _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
        }
        _item.setAttempts(_tmpAttempts);
        final String _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getString(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _item.setHref(_tmpHref);
        final int _tmpOrderBy;
        // orderBy comes back on each entity, so callers can see how rows from different sections
        // were interleaved.
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        final int _tmpHasEditAccess;
        _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
        _item.setHasEditAccess(_tmpHasEditAccess);
        final int _tmpHasAttempted;
        _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
        _item.setHasAttempted(_tmpHasAttempted);
        final String _tmpLateSubmission;
        if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
          _tmpLateSubmission = null;
        } else {
          _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
        }
        _item.setLateSubmission(_tmpLateSubmission);
        final long _tmpLateSubmissionMillis;
        _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
        _item.setLateSubmissionMillis(_tmpLateSubmissionMillis);
        final String _tmpMaxAttempts;
        if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
          _tmpMaxAttempts = null;
        } else {
          _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
        }
        _item.setMaxAttempts(_tmpMaxAttempts);
        final String _tmpMaxScore;
        if (_cursor.isNull(_cursorIndexOfMaxScore)) {
          _tmpMaxScore = null;
        } else {
          _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
        }
        _item.setMaxScore(_tmpMaxScore);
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
        final String _tmpSharedClassrooms;
        if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
          _tmpSharedClassrooms = null;
        } else {
          _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
        }
        _item.setSharedClassrooms(_tmpSharedClassrooms);
        final String _tmpPageIds;
        if (_cursor.isNull(_cursorIndexOfPageIds)) {
          _tmpPageIds = null;
        } else {
          _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
        }
        _item.setPageIds(_tmpPageIds);
        final String _tmpQids;
        if (_cursor.isNull(_cursorIndexOfQids)) {
          _tmpQids = null;
        } else {
          _tmpQids = _cursor.getString(_cursorIndexOfQids);
        }
        _item.setQids(_tmpQids);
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
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final long _tmpRequestTime;
        _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
        _item.setRequestTime(_tmpRequestTime);
        final String _tmpGrade;
        if (_cursor.isNull(_cursorIndexOfGrade)) {
          _tmpGrade = null;
        } else {
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        }
        _item.setGrade(_tmpGrade);
        final int _tmpWeightage;
        _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
        _item.setWeightage(_tmpWeightage);
        final int _tmpScorm;
        _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
        _item.setScorm(_tmpScorm);
        final int _tmpLearningProgressionAccess;
        _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
        _item.setLearningProgressionAccess(_tmpLearningProgressionAccess);
        final String _tmpRubric;
        if (_cursor.isNull(_cursorIndexOfRubric)) {
          _tmpRubric = null;
        } else {
          _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
        }
        _item.setRubric(_tmpRubric);
        final String _tmpTeam;
        if (_cursor.isNull(_cursorIndexOfTeam)) {
          _tmpTeam = null;
        } else {
          _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        }
        _item.setTeam(_tmpTeam);
        final String _tmpUserImage;
        if (_cursor.isNull(_cursorIndexOfUserImage)) {
          _tmpUserImage = null;
        } else {
          _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
        }
        _item.setUserImage(_tmpUserImage);
        final String _tmpSharedClassroomsAssessment;
        if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
          _tmpSharedClassroomsAssessment = null;
        } else {
          _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
        }
        _item.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
        final String _tmpGradeScheme;
        if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
          _tmpGradeScheme = null;
        } else {
          _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
        }
        _item.setGradeScheme(_tmpGradeScheme);
        final int _tmpGradeComponent;
        _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
        _item.setGradeComponent(_tmpGradeComponent);
        final String _tmpAssessmentType;
        if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
          _tmpAssessmentType = null;
        } else {
          _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
        }
        _item.setAssessmentType(_tmpAssessmentType);
        final int _tmpNumQuestion;
        _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
        _item.setNumQuestion(_tmpNumQuestion);
        final String _tmpScormPages;
        if (_cursor.isNull(_cursorIndexOfScormPages)) {
          _tmpScormPages = null;
        } else {
          _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
        }
        _item.setScormPages(_tmpScormPages);
        final String _tmpScorePublished;
        if (_cursor.isNull(_cursorIndexOfScorePublished)) {
          _tmpScorePublished = null;
        } else {
          _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
        }
        _item.setScorePublished(_tmpScorePublished);
        final String _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getString(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final String _tmpQuizDuration;
        if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
          _tmpQuizDuration = null;
        } else {
          _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
        }
        _item.setQuizDuration(_tmpQuizDuration);
        final int _tmpUnavailableMaterial;
        _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
        _item.setUnavailableMaterial(_tmpUnavailableMaterial);
        final int _tmpLastMaterial;
        _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
        _item.setLastMaterial(_tmpLastMaterial);
        final int _tmpQuizAttached;
        _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
        _item.setQuizAttached(_tmpQuizAttached);
        final String _tmpLinkedLesson;
        if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
          _tmpLinkedLesson = null;
        } else {
          _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
        }
        _item.setLinkedLesson(_tmpLinkedLesson);
        final int _tmpCompletedMaterial;
        _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
        _item.setCompletedMaterial(_tmpCompletedMaterial);
        final boolean _tmpInLessonBank;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
        _tmpInLessonBank = _tmp != 0;
        _item.setInLessonBank(_tmpInLessonBank);
        final boolean _tmpSurveyIsResponded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
        _tmpSurveyIsResponded = _tmp_1 != 0;
        _item.setSurveyIsResponded(_tmpSurveyIsResponded);
        final boolean _tmpSurveyDraftStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
        _tmpSurveyDraftStatus = _tmp_2 != 0;
        _item.setSurveyDraftStatus(_tmpSurveyDraftStatus);
        final boolean _tmpSurveyTakeAccess;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
        _tmpSurveyTakeAccess = _tmp_3 != 0;
        _item.setSurveyTakeAccess(_tmpSurveyTakeAccess);
        final int _tmpSurveyTotalPeople;
        _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
        _item.setSurveyTotalPeople(_tmpSurveyTotalPeople);
        final int _tmpSurveyResponders;
        _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
        _item.setSurveyResponders(_tmpSurveyResponders);
        final int _tmpSurveyDraftCount;
        _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
        _item.setSurveyDraftCount(_tmpSurveyDraftCount);
        final int _tmpSurveyResponsesAccess;
        _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
        _item.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
        final boolean _tmpSurveyHasResponses;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
        _tmpSurveyHasResponses = _tmp_4 != 0;
        _item.setSurveyHasResponses(_tmpSurveyHasResponses);
        final boolean _tmpSelfGradeAnytime;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
        _tmpSelfGradeAnytime = _tmp_5 != 0;
        _item.setSelfGradeAnytime(_tmpSelfGradeAnytime);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        // The nullable Boolean decodes the same way as in the other readers: null, false or true.
        final Boolean _tmpViewDraftSubmission;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
        }
        if (_tmp_6 == null) {
          _tmpViewDraftSubmission = null;
        } else {
          _tmpViewDraftSubmission = _tmp_6 != 0;
        }
        _item.setViewDraftSubmission(_tmpViewDraftSubmission);
        final String _tmpPostTid;
        if (_cursor.isNull(_cursorIndexOfPostTid)) {
          _tmpPostTid = null;
        } else {
          _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
        }
        _item.setPostTid(_tmpPostTid);
        final boolean _tmpPeerReviewEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
        _tmpPeerReviewEnabled = _tmp_7 != 0;
        _item.setPeerReviewEnabled(_tmpPeerReviewEnabled);
        // peerReviewFrom and peerReviewTo keep null for SQL NULL, as everywhere else in this
        // class.
        final Long _tmpPeerReviewFrom;
        if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
          _tmpPeerReviewFrom = null;
        } else {
          _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
        }
        _item.setPeerReviewFrom(_tmpPeerReviewFrom);
        final Long _tmpPeerReviewTo;
        if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
          _tmpPeerReviewTo = null;
        } else {
          _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
        }
        _item.setPeerReviewTo(_tmpPeerReviewTo);
        final boolean _tmpPeerReviewAccess;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewAccess);
        _tmpPeerReviewAccess = _tmp_8 != 0;
        _item.setPeerReviewAccess(_tmpPeerReviewAccess);
        final boolean _tmpPeerReviewAnonymous;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous);
        _tmpPeerReviewAnonymous = _tmp_9 != 0;
        _item.setPeerReviewAnonymous(_tmpPeerReviewAnonymous);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every exit, including an
      // exception thrown while decoding.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads one material by id on the calling thread and returns it, or null if no row has that id.
   * Only the first row of the cursor is decoded, so any further rows with the same id are not
   * read.
   */
  @Override
  public MaterialEntity getMaterialsFromMaterialIdCoroutines(final int materialId) {
    final String _sql = "SELECT * FROM material where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the one placeholder of "where id=?".
    _statement.bindLong(_argIndex, materialId);
    // Same guard as the other blocking methods: a call inside a suspending transaction throws
    // before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
      final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
      final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
      final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
      final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
      final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
      final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
      final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
      final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
      final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
      final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
      final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
      final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
      final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
      final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
      final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
      final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
      final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
      final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
      final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
      final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
      final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
      final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
      final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
      final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
      final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
      final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
      final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
      final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
      final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
      final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
      final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
      final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
      final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
      final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
      final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
      final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
      final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
      final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
      final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
      final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
      final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
      final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
      final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
      // _result is final and is assigned on both branches: a decoded entity when moveToFirst finds
      // a row, null otherwise.
      final MaterialEntity _result;
      // moveToFirst returns false on an empty cursor, which is the case where the id matched
      // nothing.
      if (_cursor.moveToFirst()) {
        _result = new MaterialEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.setSectionId(_tmpSectionId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        // From here on the fields are set directly on _result, which is the returned entity
        // itself, not a list element.
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpFromDuration;
        if (_cursor.isNull(_cursorIndexOfFromDuration)) {
          _tmpFromDuration = null;
        } else {
          _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
        }
        _result.setFromDuration(_tmpFromDuration);
        final String _tmpToDuration;
        if (_cursor.isNull(_cursorIndexOfToDuration)) {
          _tmpToDuration = null;
        } else {
          _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
        }
        _result.setToDuration(_tmpToDuration);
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
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.setCreatedTime(_tmpCreatedTime);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _result.setUpdatedTime(_tmpUpdatedTime);
        final long _tmpFromTime;
        _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        _result.setFromTime(_tmpFromTime);
        final long _tmpToTime;
        _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        _result.setToTime(_tmpToTime);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpSurveyQuestionCount;
        _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
        _result.setSurveyQuestionCount(_tmpSurveyQuestionCount);
        final int _tmpSurveyResponseId;
        _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
        _result.setSurveyResponseId(_tmpSurveyResponseId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpUserRealName;
        if (_cursor.isNull(_cursorIndexOfUserRealName)) {
          _tmpUserRealName = null;
        } else {
          _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
        }
        _result.setUserRealName(_tmpUserRealName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpVisiblity;
        if (_cursor.isNull(_cursorIndexOfVisiblity)) {
          _tmpVisiblity = null;
        } else {
          _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
        }
        _result.setVisiblity(_tmpVisiblity);
        final int _tmpTaggedPost;
        _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
        _result.setTaggedPost(_tmpTaggedPost);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        _result.setPages(_tmpPages);
        final String _tmpAttempts;
        if (_cursor.isNull(_cursorIndexOfAttempts)) {
          _tmpAttempts = null;
        } else {
          _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
        }
        _result.setAttempts(_tmpAttempts);
        final String _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getString(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _result.setRead(_tmpRead);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _result.setHref(_tmpHref);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _result.setOrderBy(_tmpOrderBy);
        final int _tmpHasEditAccess;
        _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
        _result.setHasEditAccess(_tmpHasEditAccess);
        final int _tmpHasAttempted;
        _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
        _result.setHasAttempted(_tmpHasAttempted);
        final String _tmpLateSubmission;
        if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
          _tmpLateSubmission = null;
        } else {
          _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
        }
        _result.setLateSubmission(_tmpLateSubmission);
        final long _tmpLateSubmissionMillis;
        _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
        _result.setLateSubmissionMillis(_tmpLateSubmissionMillis);
        final String _tmpMaxAttempts;
        if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
          _tmpMaxAttempts = null;
        } else {
          _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
        }
        _result.setMaxAttempts(_tmpMaxAttempts);
        final String _tmpMaxScore;
        if (_cursor.isNull(_cursorIndexOfMaxScore)) {
          _tmpMaxScore = null;
        } else {
          _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
        }
        _result.setMaxScore(_tmpMaxScore);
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
        final String _tmpSharedClassrooms;
        if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
          _tmpSharedClassrooms = null;
        } else {
          _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
        }
        _result.setSharedClassrooms(_tmpSharedClassrooms);
        final String _tmpPageIds;
        if (_cursor.isNull(_cursorIndexOfPageIds)) {
          _tmpPageIds = null;
        } else {
          _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
        }
        _result.setPageIds(_tmpPageIds);
        final String _tmpQids;
        if (_cursor.isNull(_cursorIndexOfQids)) {
          _tmpQids = null;
        } else {
          _tmpQids = _cursor.getString(_cursorIndexOfQids);
        }
        _result.setQids(_tmpQids);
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
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _result.setLessonProgression(_tmpLessonProgression);
        final long _tmpRequestTime;
        _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
        _result.setRequestTime(_tmpRequestTime);
        final String _tmpGrade;
        if (_cursor.isNull(_cursorIndexOfGrade)) {
          _tmpGrade = null;
        } else {
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
        }
        _result.setGrade(_tmpGrade);
        final int _tmpWeightage;
        _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
        _result.setWeightage(_tmpWeightage);
        final int _tmpScorm;
        _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
        _result.setScorm(_tmpScorm);
        final int _tmpLearningProgressionAccess;
        _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
        _result.setLearningProgressionAccess(_tmpLearningProgressionAccess);
        final String _tmpRubric;
        if (_cursor.isNull(_cursorIndexOfRubric)) {
          _tmpRubric = null;
        } else {
          _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
        }
        _result.setRubric(_tmpRubric);
        final String _tmpTeam;
        if (_cursor.isNull(_cursorIndexOfTeam)) {
          _tmpTeam = null;
        } else {
          _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
        }
        _result.setTeam(_tmpTeam);
        final String _tmpUserImage;
        if (_cursor.isNull(_cursorIndexOfUserImage)) {
          _tmpUserImage = null;
        } else {
          _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
        }
        _result.setUserImage(_tmpUserImage);
        final String _tmpSharedClassroomsAssessment;
        if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
          _tmpSharedClassroomsAssessment = null;
        } else {
          _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
        }
        _result.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
        final String _tmpGradeScheme;
        if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
          _tmpGradeScheme = null;
        } else {
          _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
        }
        _result.setGradeScheme(_tmpGradeScheme);
        final int _tmpGradeComponent;
        _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
        _result.setGradeComponent(_tmpGradeComponent);
        final String _tmpAssessmentType;
        if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
          _tmpAssessmentType = null;
        } else {
          _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
        }
        _result.setAssessmentType(_tmpAssessmentType);
        final int _tmpNumQuestion;
        _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
        _result.setNumQuestion(_tmpNumQuestion);
        final String _tmpScormPages;
        if (_cursor.isNull(_cursorIndexOfScormPages)) {
          _tmpScormPages = null;
        } else {
          _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
        }
        _result.setScormPages(_tmpScormPages);
        final String _tmpScorePublished;
        if (_cursor.isNull(_cursorIndexOfScorePublished)) {
          _tmpScorePublished = null;
        } else {
          _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
        }
        _result.setScorePublished(_tmpScorePublished);
        final String _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getString(_cursorIndexOfSid);
        }
        _result.setSid(_tmpSid);
        final String _tmpQuizDuration;
        if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
          _tmpQuizDuration = null;
        } else {
          _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
        }
        _result.setQuizDuration(_tmpQuizDuration);
        final int _tmpUnavailableMaterial;
        _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
        _result.setUnavailableMaterial(_tmpUnavailableMaterial);
        final int _tmpLastMaterial;
        _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
        _result.setLastMaterial(_tmpLastMaterial);
        final int _tmpQuizAttached;
        _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
        _result.setQuizAttached(_tmpQuizAttached);
        final String _tmpLinkedLesson;
        if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
          _tmpLinkedLesson = null;
        } else {
          _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
        }
        _result.setLinkedLesson(_tmpLinkedLesson);
        final int _tmpCompletedMaterial;
        _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
        _result.setCompletedMaterial(_tmpCompletedMaterial);
        // Booleans decode with the non-zero rule, as in the list readers.
        final boolean _tmpInLessonBank;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
        _tmpInLessonBank = _tmp != 0;
        _result.setInLessonBank(_tmpInLessonBank);
        final boolean _tmpSurveyIsResponded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
        _tmpSurveyIsResponded = _tmp_1 != 0;
        _result.setSurveyIsResponded(_tmpSurveyIsResponded);
        final boolean _tmpSurveyDraftStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
        _tmpSurveyDraftStatus = _tmp_2 != 0;
        _result.setSurveyDraftStatus(_tmpSurveyDraftStatus);
        final boolean _tmpSurveyTakeAccess;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
        _tmpSurveyTakeAccess = _tmp_3 != 0;
        _result.setSurveyTakeAccess(_tmpSurveyTakeAccess);
        final int _tmpSurveyTotalPeople;
        _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
        _result.setSurveyTotalPeople(_tmpSurveyTotalPeople);
        final int _tmpSurveyResponders;
        _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
        _result.setSurveyResponders(_tmpSurveyResponders);
        final int _tmpSurveyDraftCount;
        _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
        _result.setSurveyDraftCount(_tmpSurveyDraftCount);
        final int _tmpSurveyResponsesAccess;
        _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
        _result.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
        final boolean _tmpSurveyHasResponses;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
        _tmpSurveyHasResponses = _tmp_4 != 0;
        _result.setSurveyHasResponses(_tmpSurveyHasResponses);
        final boolean _tmpSelfGradeAnytime;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
        _tmpSelfGradeAnytime = _tmp_5 != 0;
        _result.setSelfGradeAnytime(_tmpSelfGradeAnytime);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final Boolean _tmpViewDraftSubmission;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
        }
        // The same nullable Boolean rule written as a conditional: a null Integer gives null,
        // otherwise value != 0. The null check must come first, because comparing a null Integer
        // with 0 would throw during unboxing.
        _tmpViewDraftSubmission = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setViewDraftSubmission(_tmpViewDraftSubmission);
        final String _tmpPostTid;
        if (_cursor.isNull(_cursorIndexOfPostTid)) {
          _tmpPostTid = null;
        } else {
          _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
        }
        _result.setPostTid(_tmpPostTid);
        final boolean _tmpPeerReviewEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
        _tmpPeerReviewEnabled = _tmp_7 != 0;
        _result.setPeerReviewEnabled(_tmpPeerReviewEnabled);
        final Long _tmpPeerReviewFrom;
        if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
          _tmpPeerReviewFrom = null;
        } else {
          _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
        }
        _result.setPeerReviewFrom(_tmpPeerReviewFrom);
        final Long _tmpPeerReviewTo;
        if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
          _tmpPeerReviewTo = null;
        } else {
          _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
        }
        _result.setPeerReviewTo(_tmpPeerReviewTo);
        final boolean _tmpPeerReviewAccess;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewAccess);
        _tmpPeerReviewAccess = _tmp_8 != 0;
        _result.setPeerReviewAccess(_tmpPeerReviewAccess);
        final boolean _tmpPeerReviewAnonymous;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous);
        _tmpPeerReviewAnonymous = _tmp_9 != 0;
        _result.setPeerReviewAnonymous(_tmpPeerReviewAnonymous);
      } else {
        // No matching row, so the caller gets null rather than an empty entity and must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released whether an entity, null or an exception
      // leaves the method.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of the single-material read. It emits null while no row has the id and switches
   * to the entity once one is inserted, because each committed change to material reruns the query
   * with the same bound id. Deleting the row later makes it emit null again.
   */
  @Override
  public LiveData<MaterialEntity> getMaterialsFromMaterialId(int materialId) {
    final String _sql = "SELECT * FROM material where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, materialId);
    // Only the material table is tracked. The Callable rebuilds the entity on each run, so
    // observers get a new object after every change, even when the change was to another row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<MaterialEntity>() {
      @Override
      public MaterialEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
          final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
          final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
          final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
          final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
          final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
          final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
          final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
          final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
          final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
          final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
          final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
          final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
          final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
          final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
          final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
          final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
          final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
          final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
          final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
          final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
          final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
          final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
          final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
          final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
          final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
          final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
          final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
          final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
          final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
          final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
          final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
          final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
          final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
          final MaterialEntity _result;
          // Only the first row is decoded, as in the blocking version.
          if(_cursor.moveToFirst()) {
            _result = new MaterialEntity();
            // This reader sets fields straight from the cursor without named temporaries. The
            // rules are the same as elsewhere: getInt or getLong for numeric columns, and an
            // isNull test before getString for text.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setSectionId(_cursor.getInt(_cursorIndexOfSectionId));
            _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            // The conditional gives null for SQL NULL and the stored text otherwise, matching the
            // branch used by the other readers.
            _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
            _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _result.setFromDuration(_cursor.isNull(_cursorIndexOfFromDuration) ? null : _cursor.getString(_cursorIndexOfFromDuration));
            _result.setToDuration(_cursor.isNull(_cursorIndexOfToDuration) ? null : _cursor.getString(_cursorIndexOfToDuration));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setCoverImage(_cursor.isNull(_cursorIndexOfCoverImage) ? null : _cursor.getString(_cursorIndexOfCoverImage));
            // Times are read with getLong, matching the write side.
            _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
            _result.setUpdatedTime(_cursor.getLong(_cursorIndexOfUpdatedTime));
            _result.setFromTime(_cursor.getLong(_cursorIndexOfFromTime));
            _result.setToTime(_cursor.getLong(_cursorIndexOfToTime));
            _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            _result.setSurveyQuestionCount(_cursor.getInt(_cursorIndexOfSurveyQuestionCount));
            _result.setSurveyResponseId(_cursor.getInt(_cursorIndexOfSurveyResponseId));
            _result.setUserName(_cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName));
            _result.setUserRealName(_cursor.isNull(_cursorIndexOfUserRealName) ? null : _cursor.getString(_cursorIndexOfUserRealName));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setVisiblity(_cursor.isNull(_cursorIndexOfVisiblity) ? null : _cursor.getString(_cursorIndexOfVisiblity));
            _result.setTaggedPost(_cursor.getInt(_cursorIndexOfTaggedPost));
            _result.setPages(_cursor.getInt(_cursorIndexOfPages));
            _result.setAttempts(_cursor.isNull(_cursorIndexOfAttempts) ? null : _cursor.getString(_cursorIndexOfAttempts));
            _result.setScore(_cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getString(_cursorIndexOfScore));
            _result.setRead(_cursor.getInt(_cursorIndexOfRead));
            _result.setHref(_cursor.isNull(_cursorIndexOfHref) ? null : _cursor.getString(_cursorIndexOfHref));
            _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
            _result.setHasEditAccess(_cursor.getInt(_cursorIndexOfHasEditAccess));
            _result.setHasAttempted(_cursor.getInt(_cursorIndexOfHasAttempted));
            _result.setLateSubmission(_cursor.isNull(_cursorIndexOfLateSubmission) ? null : _cursor.getString(_cursorIndexOfLateSubmission));
            _result.setLateSubmissionMillis(_cursor.getLong(_cursorIndexOfLateSubmissionMillis));
            _result.setMaxAttempts(_cursor.isNull(_cursorIndexOfMaxAttempts) ? null : _cursor.getString(_cursorIndexOfMaxAttempts));
            _result.setMaxScore(_cursor.isNull(_cursorIndexOfMaxScore) ? null : _cursor.getString(_cursorIndexOfMaxScore));
            _result.setAuthorId(_cursor.getInt(_cursorIndexOfAuthorId));
            _result.setAuthorName(_cursor.isNull(_cursorIndexOfAuthorName) ? null : _cursor.getString(_cursorIndexOfAuthorName));
            _result.setAuthorImage(_cursor.isNull(_cursorIndexOfAuthorImage) ? null : _cursor.getString(_cursorIndexOfAuthorImage));
            _result.setSharedClassrooms(_cursor.isNull(_cursorIndexOfSharedClassrooms) ? null : _cursor.getString(_cursorIndexOfSharedClassrooms));
            _result.setPageIds(_cursor.isNull(_cursorIndexOfPageIds) ? null : _cursor.getString(_cursorIndexOfPageIds));
            _result.setQids(_cursor.isNull(_cursorIndexOfQids) ? null : _cursor.getString(_cursorIndexOfQids));
            _result.setSummary(_cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary));
            _result.setAssessments(_cursor.isNull(_cursorIndexOfAssessments) ? null : _cursor.getString(_cursorIndexOfAssessments));
            _result.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
            _result.setRequestTime(_cursor.getLong(_cursorIndexOfRequestTime));
            _result.setGrade(_cursor.isNull(_cursorIndexOfGrade) ? null : _cursor.getString(_cursorIndexOfGrade));
            _result.setWeightage(_cursor.getInt(_cursorIndexOfWeightage));
            _result.setScorm(_cursor.getInt(_cursorIndexOfScorm));
            _result.setLearningProgressionAccess(_cursor.getInt(_cursorIndexOfLearningProgressionAccess));
            _result.setRubric(_cursor.isNull(_cursorIndexOfRubric) ? null : _cursor.getString(_cursorIndexOfRubric));
            _result.setTeam(_cursor.isNull(_cursorIndexOfTeam) ? null : _cursor.getString(_cursorIndexOfTeam));
            _result.setUserImage(_cursor.isNull(_cursorIndexOfUserImage) ? null : _cursor.getString(_cursorIndexOfUserImage));
            _result.setSharedClassroomsAssessment(_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment) ? null : _cursor.getString(_cursorIndexOfSharedClassroomsAssessment));
            _result.setGradeScheme(_cursor.isNull(_cursorIndexOfGradeScheme) ? null : _cursor.getString(_cursorIndexOfGradeScheme));
            _result.setGradeComponent(_cursor.getInt(_cursorIndexOfGradeComponent));
            _result.setAssessmentType(_cursor.isNull(_cursorIndexOfAssessmentType) ? null : _cursor.getString(_cursorIndexOfAssessmentType));
            _result.setNumQuestion(_cursor.getInt(_cursorIndexOfNumQuestion));
            _result.setScormPages(_cursor.isNull(_cursorIndexOfScormPages) ? null : _cursor.getString(_cursorIndexOfScormPages));
            _result.setScorePublished(_cursor.isNull(_cursorIndexOfScorePublished) ? null : _cursor.getString(_cursorIndexOfScorePublished));
            _result.setSid(_cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid));
            _result.setQuizDuration(_cursor.isNull(_cursorIndexOfQuizDuration) ? null : _cursor.getString(_cursorIndexOfQuizDuration));
            _result.setUnavailableMaterial(_cursor.getInt(_cursorIndexOfUnavailableMaterial));
            _result.setLastMaterial(_cursor.getInt(_cursorIndexOfLastMaterial));
            _result.setQuizAttached(_cursor.getInt(_cursorIndexOfQuizAttached));
            _result.setLinkedLesson(_cursor.isNull(_cursorIndexOfLinkedLesson) ? null : _cursor.getString(_cursorIndexOfLinkedLesson));
            _result.setCompletedMaterial(_cursor.getInt(_cursorIndexOfCompletedMaterial));
            // inLessonBank keeps the int in a temporary before the non-zero test, while the
            // following booleans compare inline. Both forms give true for any non-zero value.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
            _result.setInLessonBank(_tmp != 0);
            final boolean _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded) != 0;
            _result.setSurveyIsResponded(_tmp_1);
            final boolean _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus) != 0;
            _result.setSurveyDraftStatus(_tmp_2);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess) != 0;
            _result.setSurveyTakeAccess(_tmp_3);
            _result.setSurveyTotalPeople(_cursor.getInt(_cursorIndexOfSurveyTotalPeople));
            _result.setSurveyResponders(_cursor.getInt(_cursorIndexOfSurveyResponders));
            _result.setSurveyDraftCount(_cursor.getInt(_cursorIndexOfSurveyDraftCount));
            _result.setSurveyResponsesAccess(_cursor.getInt(_cursorIndexOfSurveyResponsesAccess));
            final boolean _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses) != 0;
            _result.setSurveyHasResponses(_tmp_4);
            final boolean _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime) != 0;
            _result.setSelfGradeAnytime(_tmp_5);
            _result.setRecordId(_cursor.isNull(_cursorIndexOfRecordId) ? null : _cursor.getString(_cursorIndexOfRecordId));
            // The temporaries are numbered differently here than in the other readers. _tmp_7 is
            // the raw Integer of viewDraftSubmission and _tmp_6 its Boolean, decoded with the same
            // three-state rule.
            final Boolean _tmp_6;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            _tmp_6 = _tmp_7 == null ? null : _tmp_7 != 0;
            _result.setViewDraftSubmission(_tmp_6);
            _result.setPostTid(_cursor.isNull(_cursorIndexOfPostTid) ? null : _cursor.getString(_cursorIndexOfPostTid));
            final boolean _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled) != 0;
            _result.setPeerReviewEnabled(_tmp_8);
            // peerReviewFrom and peerReviewTo use _tmp_9 and _tmp_10 here but still restore null
            // from isNull.
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
            }
            _result.setPeerReviewFrom(_tmp_9);
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfPeerReviewTo);
            }
            _result.setPeerReviewTo(_tmp_10);
            final boolean _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPeerReviewAccess) != 0;
            _result.setPeerReviewAccess(_tmp_11);
            final boolean _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous) != 0;
            _result.setPeerReviewAnonymous(_tmp_12);
          } else {
            // No row with this id: the LiveData emits null until a matching row appears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is collected, because every rerun of this
      // LiveData needs the bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData list of a class's materials whose type is 0 or 4, with the class id passed as a
   * String. The query has no ORDER BY, so the list comes back in whatever order SQLite scans the
   * rows, not by orderBy. A null classId binds SQL NULL. classId=NULL is never true in SQL, so in
   * that case the LiveData always holds an empty list.
   */
  @Override
  public LiveData<List<MaterialEntity>> getMaterialLessonByClassId(final String classId) {
    // The type filter is fixed in the SQL. Example: for one class holding rows of types 0, 1 and
    // 4, only the type 0 and type 4 rows are returned.
    final String _sql = "SELECT * FROM material where classId=? and (type=0 OR type=4)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument cannot go through bindString, so it is bound as SQL NULL. Any other string
    // is bound as text.
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    // Reruns on each committed change to material, so a row whose type changes into or out of 0 or
    // 4 through updateMaterial enters or leaves the list on the next run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<List<MaterialEntity>>() {
      @Override
      public List<MaterialEntity> call() throws Exception {
        // Runs the bound query each time the LiveData is refreshed, with the cursor closed in
        // finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFromDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDuration");
          final int _cursorIndexOfToDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "toDuration");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSurveyQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyQuestionCount");
          final int _cursorIndexOfSurveyResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponseId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "userRealName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVisiblity = CursorUtil.getColumnIndexOrThrow(_cursor, "visiblity");
          final int _cursorIndexOfTaggedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedPost");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfHasEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditAccess");
          final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfLateSubmissionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmissionMillis");
          final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempts");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImage");
          final int _cursorIndexOfSharedClassrooms = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassrooms");
          final int _cursorIndexOfPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIds");
          final int _cursorIndexOfQids = CursorUtil.getColumnIndexOrThrow(_cursor, "qids");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfAssessments = CursorUtil.getColumnIndexOrThrow(_cursor, "assessments");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
          final int _cursorIndexOfLearningProgressionAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionAccess");
          final int _cursorIndexOfRubric = CursorUtil.getColumnIndexOrThrow(_cursor, "rubric");
          final int _cursorIndexOfTeam = CursorUtil.getColumnIndexOrThrow(_cursor, "team");
          final int _cursorIndexOfUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "userImage");
          final int _cursorIndexOfSharedClassroomsAssessment = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedClassroomsAssessment");
          final int _cursorIndexOfGradeScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeScheme");
          final int _cursorIndexOfGradeComponent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeComponent");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfNumQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "numQuestion");
          final int _cursorIndexOfScormPages = CursorUtil.getColumnIndexOrThrow(_cursor, "scormPages");
          final int _cursorIndexOfScorePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePublished");
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfQuizDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "quizDuration");
          final int _cursorIndexOfUnavailableMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableMaterial");
          final int _cursorIndexOfLastMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMaterial");
          final int _cursorIndexOfQuizAttached = CursorUtil.getColumnIndexOrThrow(_cursor, "quizAttached");
          final int _cursorIndexOfLinkedLesson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedLesson");
          final int _cursorIndexOfCompletedMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "completedMaterial");
          final int _cursorIndexOfInLessonBank = CursorUtil.getColumnIndexOrThrow(_cursor, "inLessonBank");
          final int _cursorIndexOfSurveyIsResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyIsResponded");
          final int _cursorIndexOfSurveyDraftStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftStatus");
          final int _cursorIndexOfSurveyTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTakeAccess");
          final int _cursorIndexOfSurveyTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyTotalPeople");
          final int _cursorIndexOfSurveyResponders = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponders");
          final int _cursorIndexOfSurveyDraftCount = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyDraftCount");
          final int _cursorIndexOfSurveyResponsesAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyResponsesAccess");
          final int _cursorIndexOfSurveyHasResponses = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyHasResponses");
          final int _cursorIndexOfSelfGradeAnytime = CursorUtil.getColumnIndexOrThrow(_cursor, "selfGradeAnytime");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
          final int _cursorIndexOfViewDraftSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewDraftSubmission");
          final int _cursorIndexOfPostTid = CursorUtil.getColumnIndexOrThrow(_cursor, "postTid");
          final int _cursorIndexOfPeerReviewEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewEnabled");
          final int _cursorIndexOfPeerReviewFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewFrom");
          final int _cursorIndexOfPeerReviewTo = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewTo");
          final int _cursorIndexOfPeerReviewAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAccess");
          final int _cursorIndexOfPeerReviewAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "peerReviewAnonymous");
          // Empty result, unknown class or null id all give an empty list rather than null.
          final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
          // Rows are visited in cursor order. Without ORDER BY in the SQL, callers that need a
          // sequence must sort the list themselves, for example by the orderBy field each entity
          // carries.
          while (_cursor.moveToNext()) {
            final MaterialEntity _item;
            _item = new MaterialEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            _item.setSectionId(_tmpSectionId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final String _tmpTitle;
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
            final String _tmpFromDuration;
            if (_cursor.isNull(_cursorIndexOfFromDuration)) {
              _tmpFromDuration = null;
            } else {
              _tmpFromDuration = _cursor.getString(_cursorIndexOfFromDuration);
            }
            _item.setFromDuration(_tmpFromDuration);
            final String _tmpToDuration;
            if (_cursor.isNull(_cursorIndexOfToDuration)) {
              _tmpToDuration = null;
            } else {
              _tmpToDuration = _cursor.getString(_cursorIndexOfToDuration);
            }
            _item.setToDuration(_tmpToDuration);
            final int _tmpType;
            // type is read back, so every entity in this list holds 0 or 4, the only values the
            // WHERE clause lets through.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpCoverImage;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmpCoverImage = null;
            } else {
              _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _item.setCoverImage(_tmpCoverImage);
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item.setCreatedTime(_tmpCreatedTime);
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _item.setUpdatedTime(_tmpUpdatedTime);
            final long _tmpFromTime;
            _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final long _tmpToTime;
            _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpSurveyQuestionCount;
            _tmpSurveyQuestionCount = _cursor.getInt(_cursorIndexOfSurveyQuestionCount);
            _item.setSurveyQuestionCount(_tmpSurveyQuestionCount);
            final int _tmpSurveyResponseId;
            _tmpSurveyResponseId = _cursor.getInt(_cursorIndexOfSurveyResponseId);
            _item.setSurveyResponseId(_tmpSurveyResponseId);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            _item.setUserName(_tmpUserName);
            final String _tmpUserRealName;
            if (_cursor.isNull(_cursorIndexOfUserRealName)) {
              _tmpUserRealName = null;
            } else {
              _tmpUserRealName = _cursor.getString(_cursorIndexOfUserRealName);
            }
            _item.setUserRealName(_tmpUserRealName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpVisiblity;
            if (_cursor.isNull(_cursorIndexOfVisiblity)) {
              _tmpVisiblity = null;
            } else {
              _tmpVisiblity = _cursor.getString(_cursorIndexOfVisiblity);
            }
            _item.setVisiblity(_tmpVisiblity);
            final int _tmpTaggedPost;
            _tmpTaggedPost = _cursor.getInt(_cursorIndexOfTaggedPost);
            _item.setTaggedPost(_tmpTaggedPost);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _item.setPages(_tmpPages);
            final String _tmpAttempts;
            if (_cursor.isNull(_cursorIndexOfAttempts)) {
              _tmpAttempts = null;
            } else {
              _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
            }
            _item.setAttempts(_tmpAttempts);
            final String _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getString(_cursorIndexOfScore);
            }
            _item.setScore(_tmpScore);
            final int _tmpRead;
            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
            _item.setRead(_tmpRead);
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            _item.setHref(_tmpHref);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            _item.setOrderBy(_tmpOrderBy);
            final int _tmpHasEditAccess;
            _tmpHasEditAccess = _cursor.getInt(_cursorIndexOfHasEditAccess);
            _item.setHasEditAccess(_tmpHasEditAccess);
            final int _tmpHasAttempted;
            _tmpHasAttempted = _cursor.getInt(_cursorIndexOfHasAttempted);
            _item.setHasAttempted(_tmpHasAttempted);
            final String _tmpLateSubmission;
            if (_cursor.isNull(_cursorIndexOfLateSubmission)) {
              _tmpLateSubmission = null;
            } else {
              _tmpLateSubmission = _cursor.getString(_cursorIndexOfLateSubmission);
            }
            _item.setLateSubmission(_tmpLateSubmission);
            final long _tmpLateSubmissionMillis;
            _tmpLateSubmissionMillis = _cursor.getLong(_cursorIndexOfLateSubmissionMillis);
            _item.setLateSubmissionMillis(_tmpLateSubmissionMillis);
            final String _tmpMaxAttempts;
            if (_cursor.isNull(_cursorIndexOfMaxAttempts)) {
              _tmpMaxAttempts = null;
            } else {
              _tmpMaxAttempts = _cursor.getString(_cursorIndexOfMaxAttempts);
            }
            _item.setMaxAttempts(_tmpMaxAttempts);
            final String _tmpMaxScore;
            if (_cursor.isNull(_cursorIndexOfMaxScore)) {
              _tmpMaxScore = null;
            } else {
              _tmpMaxScore = _cursor.getString(_cursorIndexOfMaxScore);
            }
            _item.setMaxScore(_tmpMaxScore);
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
            final String _tmpSharedClassrooms;
            if (_cursor.isNull(_cursorIndexOfSharedClassrooms)) {
              _tmpSharedClassrooms = null;
            } else {
              _tmpSharedClassrooms = _cursor.getString(_cursorIndexOfSharedClassrooms);
            }
            _item.setSharedClassrooms(_tmpSharedClassrooms);
            final String _tmpPageIds;
            if (_cursor.isNull(_cursorIndexOfPageIds)) {
              _tmpPageIds = null;
            } else {
              _tmpPageIds = _cursor.getString(_cursorIndexOfPageIds);
            }
            _item.setPageIds(_tmpPageIds);
            final String _tmpQids;
            if (_cursor.isNull(_cursorIndexOfQids)) {
              _tmpQids = null;
            } else {
              _tmpQids = _cursor.getString(_cursorIndexOfQids);
            }
            _item.setQids(_tmpQids);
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
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final long _tmpRequestTime;
            _tmpRequestTime = _cursor.getLong(_cursorIndexOfRequestTime);
            _item.setRequestTime(_tmpRequestTime);
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            _item.setGrade(_tmpGrade);
            final int _tmpWeightage;
            _tmpWeightage = _cursor.getInt(_cursorIndexOfWeightage);
            _item.setWeightage(_tmpWeightage);
            final int _tmpScorm;
            _tmpScorm = _cursor.getInt(_cursorIndexOfScorm);
            _item.setScorm(_tmpScorm);
            final int _tmpLearningProgressionAccess;
            _tmpLearningProgressionAccess = _cursor.getInt(_cursorIndexOfLearningProgressionAccess);
            _item.setLearningProgressionAccess(_tmpLearningProgressionAccess);
            final String _tmpRubric;
            if (_cursor.isNull(_cursorIndexOfRubric)) {
              _tmpRubric = null;
            } else {
              _tmpRubric = _cursor.getString(_cursorIndexOfRubric);
            }
            _item.setRubric(_tmpRubric);
            final String _tmpTeam;
            if (_cursor.isNull(_cursorIndexOfTeam)) {
              _tmpTeam = null;
            } else {
              _tmpTeam = _cursor.getString(_cursorIndexOfTeam);
            }
            _item.setTeam(_tmpTeam);
            final String _tmpUserImage;
            if (_cursor.isNull(_cursorIndexOfUserImage)) {
              _tmpUserImage = null;
            } else {
              _tmpUserImage = _cursor.getString(_cursorIndexOfUserImage);
            }
            _item.setUserImage(_tmpUserImage);
            final String _tmpSharedClassroomsAssessment;
            if (_cursor.isNull(_cursorIndexOfSharedClassroomsAssessment)) {
              _tmpSharedClassroomsAssessment = null;
            } else {
              _tmpSharedClassroomsAssessment = _cursor.getString(_cursorIndexOfSharedClassroomsAssessment);
            }
            _item.setSharedClassroomsAssessment(_tmpSharedClassroomsAssessment);
            final String _tmpGradeScheme;
            if (_cursor.isNull(_cursorIndexOfGradeScheme)) {
              _tmpGradeScheme = null;
            } else {
              _tmpGradeScheme = _cursor.getString(_cursorIndexOfGradeScheme);
            }
            _item.setGradeScheme(_tmpGradeScheme);
            final int _tmpGradeComponent;
            _tmpGradeComponent = _cursor.getInt(_cursorIndexOfGradeComponent);
            _item.setGradeComponent(_tmpGradeComponent);
            final String _tmpAssessmentType;
            if (_cursor.isNull(_cursorIndexOfAssessmentType)) {
              _tmpAssessmentType = null;
            } else {
              _tmpAssessmentType = _cursor.getString(_cursorIndexOfAssessmentType);
            }
            _item.setAssessmentType(_tmpAssessmentType);
            final int _tmpNumQuestion;
            _tmpNumQuestion = _cursor.getInt(_cursorIndexOfNumQuestion);
            _item.setNumQuestion(_tmpNumQuestion);
            final String _tmpScormPages;
            if (_cursor.isNull(_cursorIndexOfScormPages)) {
              _tmpScormPages = null;
            } else {
              _tmpScormPages = _cursor.getString(_cursorIndexOfScormPages);
            }
            _item.setScormPages(_tmpScormPages);
            final String _tmpScorePublished;
            if (_cursor.isNull(_cursorIndexOfScorePublished)) {
              _tmpScorePublished = null;
            } else {
              _tmpScorePublished = _cursor.getString(_cursorIndexOfScorePublished);
            }
            _item.setScorePublished(_tmpScorePublished);
            final String _tmpSid;
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _item.setSid(_tmpSid);
            final String _tmpQuizDuration;
            if (_cursor.isNull(_cursorIndexOfQuizDuration)) {
              _tmpQuizDuration = null;
            } else {
              _tmpQuizDuration = _cursor.getString(_cursorIndexOfQuizDuration);
            }
            _item.setQuizDuration(_tmpQuizDuration);
            final int _tmpUnavailableMaterial;
            _tmpUnavailableMaterial = _cursor.getInt(_cursorIndexOfUnavailableMaterial);
            _item.setUnavailableMaterial(_tmpUnavailableMaterial);
            final int _tmpLastMaterial;
            _tmpLastMaterial = _cursor.getInt(_cursorIndexOfLastMaterial);
            _item.setLastMaterial(_tmpLastMaterial);
            final int _tmpQuizAttached;
            _tmpQuizAttached = _cursor.getInt(_cursorIndexOfQuizAttached);
            _item.setQuizAttached(_tmpQuizAttached);
            final String _tmpLinkedLesson;
            if (_cursor.isNull(_cursorIndexOfLinkedLesson)) {
              _tmpLinkedLesson = null;
            } else {
              _tmpLinkedLesson = _cursor.getString(_cursorIndexOfLinkedLesson);
            }
            _item.setLinkedLesson(_tmpLinkedLesson);
            final int _tmpCompletedMaterial;
            _tmpCompletedMaterial = _cursor.getInt(_cursorIndexOfCompletedMaterial);
            _item.setCompletedMaterial(_tmpCompletedMaterial);
            // Boolean decoding follows the non-zero rule shared by every reader in this class.
            final boolean _tmpInLessonBank;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
            _tmpInLessonBank = _tmp != 0;
            _item.setInLessonBank(_tmpInLessonBank);
            final boolean _tmpSurveyIsResponded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
            _tmpSurveyIsResponded = _tmp_1 != 0;
            _item.setSurveyIsResponded(_tmpSurveyIsResponded);
            final boolean _tmpSurveyDraftStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSurveyDraftStatus);
            _tmpSurveyDraftStatus = _tmp_2 != 0;
            _item.setSurveyDraftStatus(_tmpSurveyDraftStatus);
            final boolean _tmpSurveyTakeAccess;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSurveyTakeAccess);
            _tmpSurveyTakeAccess = _tmp_3 != 0;
            _item.setSurveyTakeAccess(_tmpSurveyTakeAccess);
            final int _tmpSurveyTotalPeople;
            _tmpSurveyTotalPeople = _cursor.getInt(_cursorIndexOfSurveyTotalPeople);
            _item.setSurveyTotalPeople(_tmpSurveyTotalPeople);
            final int _tmpSurveyResponders;
            _tmpSurveyResponders = _cursor.getInt(_cursorIndexOfSurveyResponders);
            _item.setSurveyResponders(_tmpSurveyResponders);
            final int _tmpSurveyDraftCount;
            _tmpSurveyDraftCount = _cursor.getInt(_cursorIndexOfSurveyDraftCount);
            _item.setSurveyDraftCount(_tmpSurveyDraftCount);
            final int _tmpSurveyResponsesAccess;
            _tmpSurveyResponsesAccess = _cursor.getInt(_cursorIndexOfSurveyResponsesAccess);
            _item.setSurveyResponsesAccess(_tmpSurveyResponsesAccess);
            final boolean _tmpSurveyHasResponses;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSurveyHasResponses);
            _tmpSurveyHasResponses = _tmp_4 != 0;
            _item.setSurveyHasResponses(_tmpSurveyHasResponses);
            final boolean _tmpSelfGradeAnytime;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSelfGradeAnytime);
            _tmpSelfGradeAnytime = _tmp_5 != 0;
            _item.setSelfGradeAnytime(_tmpSelfGradeAnytime);
            final String _tmpRecordId;
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null;
            } else {
              _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
            }
            _item.setRecordId(_tmpRecordId);
            // Three-state decode of viewDraftSubmission, as in the other readers.
            final Boolean _tmpViewDraftSubmission;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            if (_tmp_6 == null) {
              _tmpViewDraftSubmission = null;
            } else {
              _tmpViewDraftSubmission = _tmp_6 != 0;
            }
            _item.setViewDraftSubmission(_tmpViewDraftSubmission);
            final String _tmpPostTid;
            if (_cursor.isNull(_cursorIndexOfPostTid)) {
              _tmpPostTid = null;
            } else {
              _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
            }
            _item.setPostTid(_tmpPostTid);
            final boolean _tmpPeerReviewEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
            _tmpPeerReviewEnabled = _tmp_7 != 0;
            _item.setPeerReviewEnabled(_tmpPeerReviewEnabled);
            final Long _tmpPeerReviewFrom;
            if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
              _tmpPeerReviewFrom = null;
            } else {
              _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
            }
            _item.setPeerReviewFrom(_tmpPeerReviewFrom);
            final Long _tmpPeerReviewTo;
            if (_cursor.isNull(_cursorIndexOfPeerReviewTo)) {
              _tmpPeerReviewTo = null;
            } else {
              _tmpPeerReviewTo = _cursor.getLong(_cursorIndexOfPeerReviewTo);
            }
            _item.setPeerReviewTo(_tmpPeerReviewTo);
            final boolean _tmpPeerReviewAccess;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewAccess);
            _tmpPeerReviewAccess = _tmp_8 != 0;
            _item.setPeerReviewAccess(_tmpPeerReviewAccess);
            final boolean _tmpPeerReviewAnonymous;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfPeerReviewAnonymous);
            _tmpPeerReviewAnonymous = _tmp_9 != 0;
            _item.setPeerReviewAnonymous(_tmpPeerReviewAnonymous);
            _result.add(_item);
          }
          // Returned to the LiveData, which delivers it to active observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query with the Callable, as in the other LiveData readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Tells Room which TypeConverter classes this DAO needs, and the answer is none. Every entity
   * field is stored directly as an int, long or String column, or as a boolean converted inline to
   * 1 or 0. The empty list is therefore correct for the column types used above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

}
