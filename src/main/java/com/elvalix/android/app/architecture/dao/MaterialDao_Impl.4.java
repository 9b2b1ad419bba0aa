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
 * Reads rows of the material table into MaterialEntity objects, one entity per row, and exposes
 * them as LiveData that refreshes when the table changes.
 */
public final class MaterialDao_Impl implements MaterialDao {
  /**
   * All queries and invalidation tracking go through this database. The shown code keeps no other
   * state.
   */
  private final RoomDatabase __db;

  /**
   * Emits the materials of one class sorted by orderBy ascending. Rows with equal orderBy values
   * have no defined relative order. A classId with no rows yields an empty list, never null.
   */
  @Override
  public LiveData<List<MaterialEntity>> getMaterialsFromClassId(final int classId) {
    // The single placeholder is the class filter. The sort key is the integer orderBy column, so
    // the order is numeric rather than textual.
    final String _sql = "SELECT * FROM material where classId=? ORDER BY orderBy";
    // The second argument is the number of ? placeholders in _sql and must stay equal to that
    // count, here 1 for classId. The statement comes from a shared pool and is held for as long as
    // the returned LiveData's Callable is reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indices start at 1. The int classId is widened and bound as a SQLite integer.
    _statement.bindLong(_argIndex, classId);
    // Only the "material" table is observed. Any write to that table re-runs the query, even a
    // write to rows of another class, while writes to other tables never trigger it. The false
    // flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"material"}, false, new Callable<List<MaterialEntity>>() {
      // Runs again each time the observed table changes while the LiveData has active observers.
      // Every run builds a new list, so a list already delivered to an observer is never changed
      // in place.
      @Override
      public List<MaterialEntity> call() throws Exception {
        // The cursor is not copied into memory (false) and has no cancellation signal (null). It
        // stays open only until the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name once per query run, so the order of columns
          // returned by SELECT * does not matter. If the table lacks any of these names,
          // getColumnIndexOrThrow throws IllegalArgumentException and no list is produced. Every
          // name here must therefore match a column of the material table.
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
          // The list is presized to the row count. With zero rows the loop body never runs and the
          // empty list is returned.
          final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
          // moveToNext starts before the first row and returns false once past the last, so each
          // row is visited exactly once in cursor order.
          while(_cursor.moveToNext()) {
            final MaterialEntity _item;
            _item = new MaterialEntity();
            // Integer columns are read without a NULL check. A NULL in id, sectionId, classId,
            // type, status or any other int column reads as 0, so a stored 0 cannot be told apart
            // from a missing value.
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            _item.setSectionId(_tmpSectionId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            // Text columns check isNull first so that SQL NULL reaches the entity as a Java null.
            // An empty string stays an empty string and is not turned into null.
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
            // Long columns such as createdTime, updatedTime, fromTime, toTime and requestTime are
            // also read without a NULL check, so a missing time becomes 0L.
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
            // attempts, score, maxAttempts and maxScore are kept as text with no numeric parsing
            // here. A REAL value of 7.5 in score, for example, arrives as the string "7.5".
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
            // lateSubmission (text) and lateSubmissionMillis (long) are read independently.
            // Neither depends on the other, and a NULL millis value becomes 0L even when
            // lateSubmission is set.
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
            // Boolean columns are stored as integers. Any nonzero value maps to true, so 1 and 2
            // both give true, while 0 and NULL both give false.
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
            // viewDraftSubmission keeps three states: SQL NULL stays null, 0 becomes false and any
            // other value becomes true. Unlike the primitive boolean columns, callers of this
            // getter must handle null.
            final Boolean _tmpViewDraftSubmission;
            final Integer _tmp_6;
            // The isNull check has to come before getInt, because getInt on a NULL column returns
            // 0 and would turn a missing value into false.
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
            // Read without a NULL check, so a NULL peerReviewEnabled reads as 0 and becomes false,
            // the same as an explicit 0.
            _item.setPeerReviewEnabled(_cursor.getInt(_cursorIndexOfPeerReviewEnabled) != 0);
            // The peer-review bounds are boxed Longs, so a missing bound stays null instead of
            // collapsing to 0L as createdTime or toTime would.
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
            // Like peerReviewEnabled, both peerReviewAccess and peerReviewAnonymous give false for
            // NULL as well as for 0.
            _item.setPeerReviewAccess(_cursor.getInt(_cursorIndexOfPeerReviewAccess) != 0);
            _item.setPeerReviewAnonymous(_cursor.getInt(_cursorIndexOfPeerReviewAnonymous) != 0);
            // Each row produces its own MaterialEntity. Entities are appended in cursor order,
            // which follows orderBy.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this Callable is garbage-collected. The same
      // bound statement is re-run on every invalidation, so releasing it at the end of call()
      // would leave later re-queries with a recycled statement whose bindings may already belong
      // to another query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
