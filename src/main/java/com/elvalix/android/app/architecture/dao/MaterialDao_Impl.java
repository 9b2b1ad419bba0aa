package com.elvalix.android.app.architecture.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.MaterialEntity;

/**
 * Room DAO for the `material` table. Every write goes through a statement compiled against the
 * database passed in, so all calls share that database's connection and transaction rules.
 */
public final class MaterialDao_Impl implements MaterialDao {
  /**
   * Each adapter and statement below is bound to this instance and is built once in the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole row. Every one of the 82 columns is overwritten, so fields left at defaults on
   * the entity replace whatever the stored row held.
   */
  private final EntityInsertionAdapter<MaterialEntity> __insertionAdapterOfMaterialEntity;

  /**
   * Updates a matching row by `id`. Like the insert, it rewrites every column, not only the
   * changed ones.
   */
  private final EntityDeletionOrUpdateAdapter<MaterialEntity> __updateAdapterOfMaterialEntity;

  /**
   * The prepared statements are compiled lazily on first use and then reused between calls. Only
   * the `?` arguments change per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsBySectionIdCoroutines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialsByMaterialIdCoroutines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterials;

  /**
   * Runs the same delete as the section-id statement above. Changing the filter of one does not
   * change the other.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMaterialsBySectionsId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLearningProgression;

  /**
   * Despite its name, this statement writes the `hasAttempted` column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialHasMaterials;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaterialLessonProgression;

  /**
   * Builds every adapter up front so later DAO calls only bind arguments and execute.
   */
  public MaterialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialEntity = new EntityInsertionAdapter<MaterialEntity>(__db) {
      // With OR REPLACE, a row that conflicts on a unique key is removed and the new row takes its
      // place, so the insert never fails on a duplicate. The old row's values are lost rather than
      // merged.
      @Override
      public String createQuery() {
        // The column list and the `?` list must stay the same length and order (82 each). The bind
        // code below relies on that order.
        return "INSERT OR REPLACE INTO `material` (`id`,`sectionId`,`classId`,`title`,`description`,`fromDuration`,`toDuration`,`type`,`coverImage`,`createdTime`,`updatedTime`,`fromTime`,`toTime`,`userId`,`surveyQuestionCount`,`surveyResponseId`,`userName`,`userRealName`,`status`,`visiblity`,`taggedPost`,`pages`,`attempts`,`score`,`read`,`href`,`orderBy`,`hasEditAccess`,`hasAttempted`,`lateSubmission`,`lateSubmissionMillis`,`maxAttempts`,`maxScore`,`authorId`,`authorName`,`authorImage`,`sharedClassrooms`,`pageIds`,`qids`,`summary`,`assessments`,`lessonProgression`,`requestTime`,`grade`,`weightage`,`scorm`,`learningProgressionAccess`,`rubric`,`team`,`userImage`,`sharedClassroomsAssessment`,`gradeScheme`,`gradeComponent`,`assessmentType`,`numQuestion`,`scormPages`,`scorePublished`,`sid`,`quizDuration`,`unavailableMaterial`,`lastMaterial`,`quizAttached`,`linkedLesson`,`completedMaterial`,`inLessonBank`,`surveyIsResponded`,`surveyDraftStatus`,`surveyTakeAccess`,`surveyTotalPeople`,`surveyResponders`,`surveyDraftCount`,`surveyResponsesAccess`,`surveyHasResponses`,`selfGradeAnytime`,`recordId`,`viewDraftSubmission`,`postTid`,`peerReviewEnabled`,`peerReviewFrom`,`peerReviewTo`,`peerReviewAccess`,`peerReviewAnonymous`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indexes are 1-based and follow the column list exactly. Index 4 is `title`, 20 is
      // `visiblity` and 82 is `peerReviewAnonymous`. Adding or moving a column means renumbering
      // every later bind in both this adapter and the update adapter.
      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSectionId());
        stmt.bindLong(3, value.getClassId());
        // Nullable text is bound as SQL NULL rather than passed to `bindString`, because the
        // Android binding rejects a null string with an exception.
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
        // Number-typed fields are bound directly with no null check. Their getters return
        // primitives, so they always store a value, 0 when unset.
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
        stmt.bindLong(42, value.getLessonProgression());
        stmt.bindLong(43, value.getRequestTime());
        if (value.getGrade() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getGrade());
        }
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
        stmt.bindLong(60, value.getUnavailableMaterial());
        stmt.bindLong(61, value.getLastMaterial());
        stmt.bindLong(62, value.getQuizAttached());
        if (value.getLinkedLesson() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getLinkedLesson());
        }
        stmt.bindLong(64, value.getCompletedMaterial());
        // Booleans are stored as integers, true as 1 and false as 0. Readers must treat any
        // nonzero value as true.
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
        // `viewDraftSubmission` has three states. A null value stays NULL in the column, which is
        // distinct from false (0), so readers can tell "unset" from "no".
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
        final int _tmp_7;
        _tmp_7 = value.getPeerReviewEnabled() ? 1 : 0;
        stmt.bindLong(78, _tmp_7);
        // The peer-review window bounds are nullable numbers. An absent bound is stored as NULL
        // instead of 0, so a reader can tell "no bound" from the value 0.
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
        final int _tmp_8;
        _tmp_8 = value.getPeerReviewAccess() ? 1 : 0;
        stmt.bindLong(81, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getPeerReviewAnonymous() ? 1 : 0;
        stmt.bindLong(82, _tmp_9);
      }
    };
    this.__updateAdapterOfMaterialEntity = new EntityDeletionOrUpdateAdapter<MaterialEntity>(__db) {
      // OR REPLACE means that if the new values collide with another row on a unique key, that
      // other row is deleted instead of the update failing.
      @Override
      public String createQuery() {
        // This has 83 placeholders: 82 in SET, in the same order as the insert's column list, plus
        // one for the WHERE clause.
        return "UPDATE OR REPLACE `material` SET `id` = ?,`sectionId` = ?,`classId` = ?,`title` = ?,`description` = ?,`fromDuration` = ?,`toDuration` = ?,`type` = ?,`coverImage` = ?,`createdTime` = ?,`updatedTime` = ?,`fromTime` = ?,`toTime` = ?,`userId` = ?,`surveyQuestionCount` = ?,`surveyResponseId` = ?,`userName` = ?,`userRealName` = ?,`status` = ?,`visiblity` = ?,`taggedPost` = ?,`pages` = ?,`attempts` = ?,`score` = ?,`read` = ?,`href` = ?,`orderBy` = ?,`hasEditAccess` = ?,`hasAttempted` = ?,`lateSubmission` = ?,`lateSubmissionMillis` = ?,`maxAttempts` = ?,`maxScore` = ?,`authorId` = ?,`authorName` = ?,`authorImage` = ?,`sharedClassrooms` = ?,`pageIds` = ?,`qids` = ?,`summary` = ?,`assessments` = ?,`lessonProgression` = ?,`requestTime` = ?,`grade` = ?,`weightage` = ?,`scorm` = ?,`learningProgressionAccess` = ?,`rubric` = ?,`team` = ?,`userImage` = ?,`sharedClassroomsAssessment` = ?,`gradeScheme` = ?,`gradeComponent` = ?,`assessmentType` = ?,`numQuestion` = ?,`scormPages` = ?,`scorePublished` = ?,`sid` = ?,`quizDuration` = ?,`unavailableMaterial` = ?,`lastMaterial` = ?,`quizAttached` = ?,`linkedLesson` = ?,`completedMaterial` = ?,`inLessonBank` = ?,`surveyIsResponded` = ?,`surveyDraftStatus` = ?,`surveyTakeAccess` = ?,`surveyTotalPeople` = ?,`surveyResponders` = ?,`surveyDraftCount` = ?,`surveyResponsesAccess` = ?,`surveyHasResponses` = ?,`selfGradeAnytime` = ?,`recordId` = ?,`viewDraftSubmission` = ?,`postTid` = ?,`peerReviewEnabled` = ?,`peerReviewFrom` = ?,`peerReviewTo` = ?,`peerReviewAccess` = ?,`peerReviewAnonymous` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 82 match the insert adapter's bind numbering one for one. The two must be
      // kept in step.
      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialEntity value) {
        // `id` is written back with the same value used in the WHERE clause at index 83, so an
        // update never moves a row to a different id.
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
        stmt.bindLong(42, value.getLessonProgression());
        stmt.bindLong(43, value.getRequestTime());
        if (value.getGrade() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getGrade());
        }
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
        stmt.bindLong(60, value.getUnavailableMaterial());
        stmt.bindLong(61, value.getLastMaterial());
        stmt.bindLong(62, value.getQuizAttached());
        if (value.getLinkedLesson() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getLinkedLesson());
        }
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
        final int _tmp_7;
        _tmp_7 = value.getPeerReviewEnabled() ? 1 : 0;
        stmt.bindLong(78, _tmp_7);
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
        final int _tmp_8;
        _tmp_8 = value.getPeerReviewAccess() ? 1 : 0;
        stmt.bindLong(81, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getPeerReviewAnonymous() ? 1 : 0;
        stmt.bindLong(82, _tmp_9);
        // This is the WHERE argument. It selects the row to rewrite by the entity's current id. If
        // no row has that id, nothing changes and nothing is inserted.
        stmt.bindLong(83, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMaterialsBySectionIdCoroutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every material in one section. A section with no materials simply deletes zero
        // rows.
        final String _query = "DELETE FROM material where sectionId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMaterialsByMaterialIdCoroutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose id matches the bound value.
        final String _query = "DELETE FROM material where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMaterials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table. No argument is bound, and the statement affects every row
        // regardless of section or class.
        final String _query = "DELETE FROM material";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMaterialsBySectionsId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM material where sectionId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMaterialLearningProgression = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Partial update that touches only `learningProgressionAccess` for one id. All other
        // columns keep their stored values, unlike the full-row update adapter.
        final String _query = "Update material set learningProgressionAccess=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMaterialHasMaterials = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Partial update of `hasAttempted` only, selected by id. An id with no row matches nothing
        // and changes nothing.
        final String _query = "Update material set hasAttempted=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMaterialLessonProgression = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Partial update of `lessonProgression` only, selected by id. It leaves the rest of the
        // row as stored.
        final String _query = "Update material set lessonProgression=? where id=?";
        return _query;
      }
    };
  }

}
