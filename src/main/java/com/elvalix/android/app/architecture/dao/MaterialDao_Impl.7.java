package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.MaterialEntity;

/**
 * Room DAO for the material table. Each call opens and closes its own cursor and statement, so it
 * holds no query state between calls.
 */
public final class MaterialDao_Impl implements MaterialDao {
  /**
   * Every read in this class goes through this database handle. The transaction check and
   * DBUtil.query both use it.
   */
  private final RoomDatabase __db;

  /**
   * Loads the material whose id column equals materialId, or returns null when no row matches.
   * Despite the "Coroutines" in its name, this call blocks the calling thread until the cursor is
   * read. It must not run inside a suspending transaction.
   */
  @Override
  public MaterialEntity getMaterialsFromMaterialIdCoroutines(final int materialId) {
    // SELECT * ties this method to the table's current column set. The name lookups below fail if
    // any expected column is dropped or renamed.
    final String _sql = "SELECT * FROM material where id=?";
    // The statement comes from Room's shared pool with room for one bound argument. It must go
    // back through release() in the finally block, or the pool entry is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind positions start at 1, not 0. Index 1 is the single '?' in the WHERE clause.
    int _argIndex = 1;
    // The int is widened to long for binding. Every int materialId, negative ones included, binds
    // unchanged, and a value matching no row gives null.
    _statement.bindLong(_argIndex, materialId);
    // Fails fast if this thread is inside a coroutine-based transaction. Running a blocking query
    // there could stall against the transaction's own connection. This check must come before the
    // query is opened.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory. null passes no cancellation signal, so
    // the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved before the first row is read. A missing column throws
      // IllegalArgumentException even when the id matches nothing, so schema drift shows up on
      // every call.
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
      // The column name is spelled "visiblity" and must match the table exactly. Correcting the
      // spelling here alone would make this lookup throw.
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
      // Only the first row is mapped. If more than one row shares the id, the rest are ignored,
      // and their order is whatever SQLite returns.
      final MaterialEntity _result;
      // moveToFirst returns false for an empty result. The method then returns null instead of an
      // entity with default fields.
      if (_cursor.moveToFirst()) {
        _result = new MaterialEntity();
        final int _tmpId;
        // Primitive int and long columns are read without a null check. A SQL NULL in any of them
        // arrives as 0, indistinguishable from a stored zero.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.setSectionId(_tmpSectionId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final String _tmpTitle;
        // Text columns are checked for NULL first. An absent value reaches the entity as null,
        // never as an empty string.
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
        // type is stored and passed on as a plain int. Nothing in this method limits its range or
        // maps it to names.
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
        // The time columns are read as long with no unit conversion. The entity receives exactly
        // the stored number, and NULL becomes 0.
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
        // attempts is read as text even though its name suggests a count. Arithmetic on it needs
        // parsing and a null check at the caller.
        final String _tmpAttempts;
        if (_cursor.isNull(_cursorIndexOfAttempts)) {
          _tmpAttempts = null;
        } else {
          _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
        }
        _result.setAttempts(_tmpAttempts);
        // score, maxAttempts and maxScore are likewise text columns. Non-numeric or NULL values
        // pass through unchanged.
        final String _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getString(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        // read is kept as an int, not turned into a boolean. Any stored value, 2 or -1 included,
        // reaches the entity as is.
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
        // hasEditAccess and hasAttempted stay ints as well. Only the columns further down that are
        // mapped to boolean apply the non-zero rule.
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
        // lateSubmissionMillis has no NULL handling. A missing value becomes 0L, so callers cannot
        // tell "unset" from zero milliseconds.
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
        // SQLite has no boolean type, so the flag is stored as an integer. Any non-zero value
        // means true: 1 gives true, 2 gives true, 0 gives false. NULL reads as 0 and so becomes
        // false.
        final boolean _tmpInLessonBank;
        // Each boolean column gets its own int holder (_tmp, _tmp_1 and so on). Because the locals
        // are final, they cannot be shared.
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
        // viewDraftSubmission is the only tri-state flag here. NULL stays null, 0 becomes false
        // and any other value becomes true. Callers must handle null before unboxing.
        final Boolean _tmpViewDraftSubmission;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
        }
        // The null test must come before the comparison. Evaluating _tmp_6 != 0 on a null Integer
        // would throw NullPointerException while unboxing.
        _tmpViewDraftSubmission = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setViewDraftSubmission(_tmpViewDraftSubmission);
        final String _tmpPostTid;
        if (_cursor.isNull(_cursorIndexOfPostTid)) {
          _tmpPostTid = null;
        } else {
          _tmpPostTid = _cursor.getString(_cursorIndexOfPostTid);
        }
        _result.setPostTid(_tmpPostTid);
        // peerReviewEnabled, peerReviewAccess and peerReviewAnonymous use the non-zero rule. A
        // NULL in any of them collapses to false.
        final boolean _tmpPeerReviewEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
        _tmpPeerReviewEnabled = _tmp_7 != 0;
        _result.setPeerReviewEnabled(_tmpPeerReviewEnabled);
        // The peer review window bounds are boxed Long values, unlike the other time columns. NULL
        // is kept as null rather than read as 0. Both bounds are mapped separately, so either can
        // be null on its own.
        final Long _tmpPeerReviewFrom;
        if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
          _tmpPeerReviewFrom = null;
        } else {
          _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
        }
        // No ordering between peerReviewFrom and peerReviewTo is checked here. A row with from
        // later than to is passed through as stored.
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
        // null means no material with this id is stored. Callers should not read it as a failed
        // query, which would throw instead.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed on every path, including when an index lookup or a setter throws.
      // Otherwise the database window stays open.
      _cursor.close();
      // The statement is released only after the cursor is closed. Releasing it returns the pooled
      // query object for reuse, and it must not be touched after this point.
      _statement.release();
    }
  }
}
