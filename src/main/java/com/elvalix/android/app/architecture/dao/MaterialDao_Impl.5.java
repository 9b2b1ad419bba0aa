package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each row of the material table for one section into a MaterialEntity. Columns are matched
 * by name, not by position, so column order in the table does not matter, but every name looked up
 * below must exist. Non-null text columns arrive as Strings and are not parsed here.
 */
public final class MaterialDao_Impl implements MaterialDao {
  private final RoomDatabase __db;

  @Override
  public List<MaterialEntity> getMaterialsFromSectionIdMain(final int sectionId) {
    // Rows come back in ascending orderBy. Rows that share the same orderBy value have no
    // guaranteed relative order, so callers should not rely on their sequence. An unknown
    // sectionId yields no rows, not an error.
    final String _sql = "SELECT * FROM material where sectionId=? ORDER BY orderBy";
    // The argument count of 1 must equal the number of '?' placeholders in the SQL. The pooled
    // statement obtained here is handed back in the finally block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1, not 0. The int id is widened to long for binding, so every int
    // value binds unchanged.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // Throws when a suspending transaction is active on this database. A blocking read on this
    // thread would not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory first (false), and the query cannot be cancelled (null
    // signal). The cursor therefore stays open against the database until the finally block closes
    // it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indices are resolved once, before any row is read. A column missing from the
      // table throws here, so the caller gets an exception instead of a partly filled list.
      // Because the SQL selects every column, adding a column to the table does not break this
      // mapping, but renaming or dropping any of the names below does.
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
      // The column name is matched exactly as written, so it must stay in step with the table's
      // column name, spelling included.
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
      // The count only presizes the list. A section with no rows produces an empty list, never
      // null.
      final List<MaterialEntity> _result = new ArrayList<MaterialEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first call to moveToNext lands on row one.
      // The loop ends after the last row without a separate bounds check.
      while(_cursor.moveToNext()) {
        final MaterialEntity _item;
        // A fresh entity is built for every row. Fields that no column sets keep whatever
        // MaterialEntity's constructor gives them.
        _item = new MaterialEntity();
        // Integer and long columns are read without a NULL check. A NULL in any of them comes back
        // as 0 from the cursor, so the entity cannot tell "absent" from zero for these fields.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.setSectionId(_tmpSectionId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        // Text columns get an explicit NULL check so that the entity receives null, not an empty
        // string, when no value is stored.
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
        // Times are read as 64-bit values. Values larger than the int range, such as millisecond
        // timestamps, survive unchanged.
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
        // Read as a long alongside the text column above, and read independently of it. The two
        // columns are not checked against each other here.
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
        // Booleans are stored as integers, and any non-zero value reads as true, so 1, 2 and -1
        // are all true. The column is not checked for NULL first, so a NULL reads as 0 and becomes
        // false.
        final boolean _tmpInLessonBank;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInLessonBank);
        // The same non-zero test applies to every boolean column below, except the nullable one
        // mapped further down.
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
        // This is a three-state value. NULL stays null, and only a stored number becomes true or
        // false. Callers can therefore tell "never set" from "set to false". Unlike the plain
        // boolean columns, this one must not be collapsed to false on NULL.
        final Boolean _tmpViewDraftSubmission;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewDraftSubmission)) {
          _tmp_6 = null;
        } else {
          // A stored value here is read as an int before the zero test, matching how the plain
          // booleans are decoded.
          _tmp_6 = _cursor.getInt(_cursorIndexOfViewDraftSubmission);
        }
        // The null check runs on the boxed value, so a NULL column never reaches the comparison
        // with zero.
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
        // Kept as a nullable Long so that a missing value stays null instead of reading as 0. A
        // stored 0 and an absent value therefore remain distinct for the peer-review window.
        final Long _tmpPeerReviewFrom;
        if (_cursor.isNull(_cursorIndexOfPeerReviewFrom)) {
          _tmpPeerReviewFrom = null;
        } else {
          _tmpPeerReviewFrom = _cursor.getLong(_cursorIndexOfPeerReviewFrom);
        }
        // Any stored value, zero included, is passed through as given. Only NULL maps to null.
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
      // The list keeps the cursor's order, that is, ascending orderBy.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
