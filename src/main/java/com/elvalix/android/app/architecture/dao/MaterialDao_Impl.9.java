package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.MaterialEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of MaterialDao that maps rows of the material table to MaterialEntity
 * objects. Each query returns LiveData that re-queries whenever the material table changes.
 */
public final class MaterialDao_Impl implements MaterialDao {
  /**
   * All queries and invalidation tracking in this class go through this database instance.
   */
  private final RoomDatabase __db;

  @Override
  public LiveData<List<MaterialEntity>> getMaterialLessonByClassId(final String classId) {
    // SELECT * ties the row shape to the table's current columns. Every column name looked up
    // below must exist in the material table. The type filter keeps only rows whose type is 0 or
    // 4; other type values never reach the list.
    final String _sql = "SELECT * FROM material where classId=? and (type=0 OR type=4)";
    // The argument count of 1 must equal the number of '?' placeholders in _sql. Adding a
    // placeholder means raising this count and binding the new index as well.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    // A null classId binds SQL NULL, and "classId = NULL" is never true in SQLite. The query then
    // matches no rows and the LiveData emits an empty list, not null.
    if (classId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classId);
    }
    // The table array must name every table the query reads. The LiveData re-runs the callable
    // only when one of these tables is invalidated, so a joined table left out here would never
    // refresh observers. The false argument means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<List<MaterialEntity>>() {
      @Override
      public List<MaterialEntity> call() throws Exception {
        // The cursor is not copied (false), and no cancellation signal is passed (null). This call
        // runs on whatever background thread the LiveData uses, never on the observer's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved once per run, before the row loop, so the loop does no
          // name lookups. getColumnIndexOrThrow throws IllegalArgumentException if a column is
          // missing, so renaming or dropping a column without updating this method fails the whole
          // query rather than giving a partial entity. Because of SELECT *, only the names matter,
          // not the column order.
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
          // The list is presized to the row count so adding rows never grows it. With zero
          // matching rows it stays empty and is still returned.
          final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
          // The query has no ORDER BY, so SQL does not fix the order of the rows. Callers that
          // need a stable order must sort the list themselves.
          while (_cursor.moveToNext()) {
            final MaterialEntity _item;
            _item = new MaterialEntity();
            final int _tmpId;
            // Primitive int columns are read without an isNull check. A NULL in such a column
            // comes back as 0 from an Android SQLite cursor, so NULL and a stored 0 cannot be told
            // apart in the entity.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            _item.setSectionId(_tmpSectionId);
            final int _tmpClassId;
            // classId is read back as an int here, while the query binds the method's classId
            // argument as a string.
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final String _tmpTitle;
            // Nullable text columns are checked with isNull first, so a NULL column reaches the
            // entity as null. An empty string stays an empty string.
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
            // type is read as an int. For this query it is always 0 or 4, given the WHERE clause.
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
            // Time columns are read as long. As with the int columns, a NULL here becomes 0 in the
            // entity.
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
            // lateSubmissionMillis is a primitive long, so a NULL column yields 0.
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
            // This boolean is stored as an integer. Any non-zero value maps to true (for example,
            // 2 gives true), and both 0 and NULL map to false.
            _tmpInLessonBank = _tmp != 0;
            _item.setInLessonBank(_tmpInLessonBank);
            final boolean _tmpSurveyIsResponded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSurveyIsResponded);
            // Same integer-to-boolean rule as inLessonBank: non-zero is true, and 0 or NULL is
            // false.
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
            // viewDraftSubmission is the one flag kept as a nullable Boolean, so it has three
            // states. NULL gives null, 0 gives false, and any other integer gives true. Code
            // reading it must handle null separately from false.
            final Boolean _tmpViewDraftSubmission;
            final Integer _tmp_6;
            // The column is checked for NULL before reading, because getInt alone would turn NULL
            // into 0 and lose the null state.
            if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
            }
            // The null check is done on the boxed Integer before the comparison, so a NULL column
            // never turns into false.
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
            // Like the other primitive flags, a NULL in peerReviewEnabled reads as false.
            final boolean _tmpPeerReviewEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPeerReviewEnabled);
            _tmpPeerReviewEnabled = _tmp_7 != 0;
            _item.setPeerReviewEnabled(_tmpPeerReviewEnabled);
            // peerReviewFrom and peerReviewTo are nullable Long, unlike the other long columns. A
            // NULL stays null here instead of becoming 0, so an unset bound is distinguishable
            // from 0.
            final Long _tmpPeerReviewFrom;
            // Reading with getLong only after the isNull check keeps NULL and 0 distinct for this
            // column.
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
            // Each row yields a new MaterialEntity. No instance is reused across rows or across
            // runs of the query.
            _result.add(_item);
          }
          // The result is a fresh list on every run and is never null.
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a read
          // throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
