package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.MaterialEntity;
import java.util.concurrent.Callable;

/**
 * Room DAO for the material table. It reads rows column by column into MaterialEntity and returns
 * observable results that re-query whenever that table changes.
 */
public final class MaterialDao_Impl implements MaterialDao {
  private final RoomDatabase __db;

  /**
   * Emits the material whose id equals materialId, or null when no such row exists. The query runs
   * again, and observers receive a new value, each time the material table is invalidated. This
   * happens while the LiveData is active.
   */
  @Override
  public LiveData<MaterialEntity> getMaterialsFromMaterialId(int materialId) {
    final String _sql = "SELECT * FROM material where id=?";
    // The statement comes from a shared pool and is sized for exactly one bound argument. It is
    // released only in finalize below, not after the first query, because the callable reuses it
    // on every re-query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite argument positions start at 1, so the single placeholder is position 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, materialId);
    // Only the material table is observed, so writes to any other table never trigger a re-query.
    // The false argument means each query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<MaterialEntity>() {
      @Override
      public MaterialEntity call() throws Exception {
        // No cancellation signal is passed, so a running query cannot be cancelled from here. The
        // false flag means the cursor is not copied into memory before use.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by column name, so the column order returned by SELECT * does not
          // matter. If any listed column is missing from the table, this throws before any row is
          // read, so a schema that lags behind the entity fails loudly here.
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
          // Assigned exactly once on each branch below.
          final MaterialEntity _result;
          // Only the first row is read, because id is expected to match at most one row. An empty
          // result leaves the entity null, and observers receive null rather than an exception.
          if(_cursor.moveToFirst()) {
            _result = new MaterialEntity();
            // Primitive fields are read without an isNull check. An SQL NULL in these columns
            // reads back as 0, so NULL and a stored 0 cannot be told apart on the entity.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setSectionId(_cursor.getInt(_cursorIndexOfSectionId));
            _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            // Text columns are checked for NULL first, so a missing value stays null instead of
            // being read through getString.
            _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
            _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
            _result.setFromDuration(_cursor.isNull(_cursorIndexOfFromDuration) ? null : _cursor.getString(_cursorIndexOfFromDuration));
            _result.setToDuration(_cursor.isNull(_cursorIndexOfToDuration) ? null : _cursor.getString(_cursorIndexOfToDuration));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setCoverImage(_cursor.isNull(_cursorIndexOfCoverImage) ? null : _cursor.getString(_cursorIndexOfCoverImage));
            // Time columns use getLong. Any value above 2,147,483,647 would be truncated if read
            // with getInt.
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
            // The values for attempts, score, maxAttempts and maxScore are kept as nullable text,
            // not numbers. Any parsing of them is left to the caller.
            _result.setAttempts(_cursor.isNull(_cursorIndexOfAttempts) ? null : _cursor.getString(_cursorIndexOfAttempts));
            _result.setScore(_cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getString(_cursorIndexOfScore));
            _result.setRead(_cursor.getInt(_cursorIndexOfRead));
            _result.setHref(_cursor.isNull(_cursorIndexOfHref) ? null : _cursor.getString(_cursorIndexOfHref));
            _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
            _result.setHasEditAccess(_cursor.getInt(_cursorIndexOfHasEditAccess));
            _result.setHasAttempted(_cursor.getInt(_cursorIndexOfHasAttempted));
            _result.setLateSubmission(_cursor.isNull(_cursorIndexOfLateSubmission) ? null : _cursor.getString(_cursorIndexOfLateSubmission));
            // Read as a long with no NULL check, so a NULL here becomes 0L.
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
            // Booleans are stored as integers, and any nonzero value maps to true. Because there
            // is no NULL check, a NULL in these columns maps to false.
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
            // Unlike the other flags, viewDraftSubmission has three states. SQL NULL stays a null
            // Boolean, distinct from false, so callers must handle null before unboxing.
            final Boolean _tmp_6;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            // Example: a stored 2 maps to true, 0 to false, and NULL to null.
            _tmp_6 = _tmp_7 == null ? null : _tmp_7 != 0;
            _result.setViewDraftSubmission(_tmp_6);
            _result.setPostTid(_cursor.isNull(_cursorIndexOfPostTid) ? null : _cursor.getString(_cursorIndexOfPostTid));
            final boolean _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled) != 0;
            _result.setPeerReviewEnabled(_tmp_8);
            // The peer review bounds are nullable Longs. A NULL column yields null rather than 0,
            // so an unset bound stays distinguishable from zero.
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
            // The null result is the only signal for "no row". Observers see it on first load and
            // again whenever the row is deleted.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws. This prevents a cursor leak on
          // every failed re-query.
          _cursor.close();
        }
      }

      // Returns the pooled statement once the callable is garbage-collected, which happens only
      // after the LiveData is no longer referenced. The statement must not be released earlier,
      // because a later invalidation would re-run the query with it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
