/*
 * Works out which course material should open after the current one and launches the screen that
 * fits its type. nextButtonInitialization loads the classroom's sections and the current section's
 * materials from the local database, finds where the current material sits, and hands off to
 * findNextMaterial. findNextMaterial walks forward through that section and then later ones,
 * skipping items a student cannot open yet. The two trigger methods take a Material from a View's
 * tag and start an activity chosen by material type. The remaining public helpers handle
 * page-by-page progression checks for online and offline lessons, read classroom progression
 * settings, and map material types to site-specific labels.
 */
package com.elvalix.android.app.utils;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.NativeOfflineTestActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.pojo.Section;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every method is static and no fields are shared. Each call opens the database through
 * AppDataBase.Companion.getDatabaseInstance, so each result reflects the rows stored at the moment
 * of the call.
 */
public class AutoProgressionUtils {
    
    /**
     * Loads sections from the database for a classroom
     */
    private static List<Section> loadSections(Context mContext, int classroomId, int groupId, String classroomTitle, HashMap<String, Boolean> permissionsMap) {
        // Stays empty when the query returns null or no rows, so callers can iterate the result
        // without a null check.
        List<Section> sections = new ArrayList<>();
        // Sections keep the order the DAO returns for this classroom. That order defines the
        // section index findNextMaterial uses when it moves on to the next section.
        List<SectionEntity> sectionEntities = AppDataBase.Companion.getDatabaseInstance(mContext)
                .sectionsDao()
                .getSectionsByClassIdOrderByCoroutines(String.valueOf(classroomId));
        
        if (sectionEntities != null && !sectionEntities.isEmpty()) {
            for (SectionEntity sectionEntity : sectionEntities) {
                // Null rows are dropped, so list positions count only real sections.
                if (sectionEntity != null) {
                    // The entity holds no classroom context, so title, permissions and group id
                    // come from the caller. The stored completed flag becomes true for any
                    // non-zero value.
                    sections.add(new Section(sectionEntity.getId(), classroomId)
                            .setmTitle(sectionEntity.getTitle())
                            .setmLabel(sectionEntity.getLabel())
                            .setmClassroomTitle(classroomTitle)
                            .setmClassroomPermissionsMap(permissionsMap)
                            .setmGroupId(groupId)
                            .setmDescription(sectionEntity.getDescription())
                            .setmCompleted(sectionEntity.getCompleted() != 0)
                            .setmReadLessons(sectionEntity.getReadLesson())
                            .setmTotalLessons(sectionEntity.getTotalLesson())
                            .setmCompletedAssessment(sectionEntity.getCompletedAssessments())
                            .setmTotalAssessment(sectionEntity.getTotalAssessment()));
                }
            }
        }
        return sections;
    }
    
    /**
     * Loads materials from the database for a section
     */
    private static List<Material> loadMaterials(Context mContext, int sectionId, int classroomId, int groupId, String classroomTitle, 
                                               HashMap<String, Boolean> permissionsMap, int lessonProgressionEnabled, int learningProgressionEnabled, String materialSource) {
        // Stays empty when the section has no material rows. An empty result makes
        // findNextMaterial move on to the following section.
        List<Material> materials = new ArrayList<>();
        // Materials keep the DAO's order for this section, and findNextMaterial treats that order
        // as the sequence of "next" items.
        List<MaterialEntity> materialEntities = AppDataBase.Companion.getDatabaseInstance(mContext)
                .materialDao()
                .getMaterialsFromSectionIdMain(sectionId);
        
        if (materialEntities != null && !materialEntities.isEmpty()) {
            for (int i = 0; i < materialEntities.size(); i++) {
                MaterialEntity materialEntity = materialEntities.get(i);
                // Each Material joins its database row with the classroom-level values passed in,
                // which findNextMaterial later reads back to load later sections. scorePublished
                // is true only when the stored string is non-null and not the literal text "null",
                // so "null" gives false.
                Material material = new Material(materialEntity.getId())
                        .setIsLastMaterial(materialEntity.getLastMaterial())
                        .setFromDuration(materialEntity.getFromDuration())
                        .setToDuration(materialEntity.getToDuration())
                        .setSectionId(materialEntity.getSectionId())
                        .setViewDraftSubmission(materialEntity.getViewDraftSubmission())
                        .setTitle(materialEntity.getTitle())
                        .setClassroomId(classroomId)
                        .setHref(materialEntity.getHref())
                        .setClassroomTitle(classroomTitle)
                        .setGroupId(groupId)
                        .setClassroomLessonProgressionAccess(lessonProgressionEnabled)
                        .setClassroomLearningProgressionEnabled(learningProgressionEnabled)
                        .setMaterialSource(materialSource)
                        .setClassroomPermissionsMap(permissionsMap)
                        .setDescription(materialEntity.getDescription())
                        .setType(materialEntity.getType())
                        .setCoverImage(materialEntity.getCoverImage())
                        .setCreated(materialEntity.getCreatedTime())
                        .setUpdated(materialEntity.getUpdatedTime())
                        .setFromTime(materialEntity.getFromTime())
                        .setToTime(materialEntity.getToTime())
                        .setUserId(materialEntity.getUserId())
                        .setUserName(materialEntity.getUserName())
                        .setUserRealName(materialEntity.getUserRealName())
                        .setStatus(materialEntity.getStatus())
                        .setVisibility(materialEntity.getVisiblity())
                        .setSurveyQnsCount(materialEntity.getSurveyQuestionCount())
                        .setSrid(materialEntity.getSurveyResponseId())
                        .setSurveyTakeAccess(materialEntity.getSurveyTakeAccess())
                        .setSurveyDraftStatus(materialEntity.getSurveyDraftStatus())
                        .setHasSurveyResponded(materialEntity.getSurveyIsResponded())
                        .setSurveyDraftCount(materialEntity.getSurveyDraftCount())
                        .setSurveyTotalPeople(materialEntity.getSurveyTotalPeople())
                        .setSurveyResponders(materialEntity.getSurveyResponders())
                        .setSurveyResponseAccess(materialEntity.getSurveyResponsesAccess())
                        .setSurveyHasResponses(materialEntity.getSurveyHasResponses())
                        .setScorePublished(materialEntity.getScorePublished() != null && !materialEntity.getScorePublished().equalsIgnoreCase("null"))
                        .setSid(materialEntity.getSid())
                        .setScormPages(materialEntity.getScormPages())
                        .setGradingComponent(materialEntity.getGradeComponent())
                        .setAssessmentType(materialEntity.getAssessmentType())
                        .setGradeScheme(materialEntity.getGradeScheme())
                        .setUserImage(materialEntity.getUserImage())
                        .setTeams(materialEntity.getTeam())
                        .setRubric(materialEntity.getRubric())
                        .setTagCount(materialEntity.getTaggedPost())
                        .setPagesCount(materialEntity.getPages())
                        .setMaxAttempts(materialEntity.getMaxAttempts())
                        .setAttempts(materialEntity.getAttempts())
                        .setMaxScore(materialEntity.getMaxScore())
                        .setScore(materialEntity.getScore())
                        .setIsRead(materialEntity.getRead() != 0)
                        .setHref(materialEntity.getHref())
                        .setHasEditAccess(materialEntity.getHasEditAccess() != 0)
                        .setHasAttempted(materialEntity.getHasAttempted() != 0)         
                        .setLateSubmission(materialEntity.getLateSubmission())          
                        .setLateSubmissionMillis(materialEntity.getLateSubmissionMillis())
                        .setAuthorId(materialEntity.getAuthorId())
                        .setAuthorName(materialEntity.getAuthorName())
                        .setAuthorImage(materialEntity.getAuthorImage())
                        .setSharedClassrooms(materialEntity.getSharedClassrooms())
                        .setSharedClassroomAssessment(materialEntity.getSharedClassroomsAssessment())
                        .setLessonPageIds(materialEntity.getPageIds())
                        .setLessonSummary(materialEntity.getSummary())
                        .setLessonAssessments(materialEntity.getAssessments())
                        .setLessonProgressionAccess(materialEntity.getLessonProgression())
                        .setLearningProgressionAccess(materialEntity.getLearningProgressionAccess())
                        .setRequestTime(materialEntity.getRequestTime())
                        .setGrade(materialEntity.getGrade())
                        .setWeightage(materialEntity.getWeightage())
                        .setIsScorm(materialEntity.getScorm() != 0)
                        .setNumberOfQuestions(materialEntity.getNumQuestion())
                        .setLinkedLessons(materialEntity.getLinkedLesson())
                        .setLessonBank(materialEntity.getInLessonBank())
                        .setRecordId(materialEntity.getRecordId())
                        .setClassroomTitle(classroomTitle)
                        .setPostId(materialEntity.getPostTid())
                        .setQuizDuration(materialEntity.getQuizDuration());

                // Load stats based on material type
                if (material.getType() == SectionsModel.MATERIAL_TYPE_LESSON || material.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                    // Lesson
                    LessonStatsEntity lessonStats = AppDataBase.Companion.getDatabaseInstance(mContext)
                            .lessonStatsDao()
                            .getLessonStatsByIdAndClassroomCoroutines(material.getMaterialId(), material.getClassroomId());
                    
                    // With no stats row the material gets no stat values and no progress lists at
                    // all.
                    if (lessonStats != null) {
                        int statRead = lessonStats.getRead();
                        int statInProgress = lessonStats.getInProgress();
                        int statNotStarted = lessonStats.getNotStarted();
                        // Denominator for the teacher bar. For example, read 3, in progress 1 and
                        // not started 4 give a grandTotal of 8.
                        int grandTotal = statRead + statInProgress + statNotStarted;
                        int statCurrentRead = lessonStats.getCurrentRead();

                        material.setStatRead(statRead)
                                .setStatCurrentRead(statCurrentRead)
                                .setStatInProgress(statInProgress)
                                .setStatNotStarted(statNotStarted);

                        // Only one of the two lists is filled, depending on edit access. Both are
                        // attached afterwards, so the list for the other role is always empty.
                        ArrayList<ProgressItem> itemList = new ArrayList<>();
                        ArrayList<ProgressItem> studentItems = new ArrayList<>();
                        ProgressItem progressItem1 = new ProgressItem();
                        ProgressItem progressItem2 = new ProgressItem();
                        ProgressItem progressItem3 = new ProgressItem();
                        ProgressItem progressItem4 = new ProgressItem();
                        ProgressItem progressItem5 = new ProgressItem();

                        try {
                            if (material.getHasEditAccess()) {
                                // Dividing by a double never throws, so a zero total is thrown by
                                // hand to reach the catch. The teacher list then stays empty
                                // instead of holding Infinity or NaN percentages.
                                if (grandTotal == 0) throw new ArithmeticException("/ by zero");
                                // Math.round acts on the whole-number product, so the quotient
                                // keeps its fraction. With 3, 1 and 4 out of 8, the three segments
                                // become 37.5, 12.5 and 50.
                                progressItem1.progressItemPercentage = Math.round(statRead * 100) / (double) (grandTotal);
                                progressItem2.progressItemPercentage = Math.round(statInProgress * 100) / (double) (grandTotal);
                                progressItem3.progressItemPercentage = Math.round(statNotStarted * 100) / (double) (grandTotal);
                                
                                // Segment colours, in list order, are success for read, yellow for
                                // in progress and red for not started.
                                progressItem1.color = ViewUtils.getSuccessColor(mContext);
                                progressItem2.color = ContextCompat.getColor(mContext, R.color.lesson_stats_bar_yellow);
                                progressItem3.color = ContextCompat.getColor(mContext, R.color.lesson_stats_bar_red);
                                itemList.add(progressItem1);
                                itemList.add(progressItem2);
                                itemList.add(progressItem3);
                            } else {
                                // Student progress is measured against the lesson's page count,
                                // not against the stats totals.
                                int total = material.getPagesCount();
                                if (total == 0) throw new ArithmeticException("/ by zero");
                                // With 2 pages currently read out of 5, the read segment is 40 and
                                // the grey remainder is 60.
                                progressItem4.progressItemPercentage = Math.round(statCurrentRead * 100) / (double) (total);
                                progressItem5.progressItemPercentage = Math.round((total - statCurrentRead) * 100) / (double) (total);

                                progressItem4.color = ViewUtils.getSuccessColor(mContext);
                                progressItem5.color = ContextCompat.getColor(mContext, R.color.lesson_stats_bar_grey);
                                studentItems.add(progressItem4);
                                studentItems.add(progressItem5);
                            }
                        } catch (ArithmeticException e) {
                            // Both throws happen before any item is added, so after logging and
                            // the non-fatal report, the list for that role is empty.
                            Log.e("Utils", "ArithmeticException while setting ProgressItem of material.");
                            ViewUtils.nonfatalCrashLogs(e);
                        }
                        // Both lists are set every time a stats row exists, so each replaces
                        // whatever the Material held before.
                        material.setTeacherProgressItemList(itemList);
                        material.setStudentProgressItemList(studentItems);
                    }
                } else {
                    // Quiz
                    QuizStatsEntity quizStats = AppDataBase.Companion.getDatabaseInstance(mContext)
                            .quizStatsDao()
                            .getQuizStatsByIdMain(material.getMaterialId());
                    
                    // Quiz stats are looked up by material id alone, unlike lesson stats, which
                    // also use the classroom id.
                    if (quizStats != null) {
                        int totalPeople = quizStats.getTotalPeople();
                        int quizTakers = quizStats.getQuizTaker();
                        int graded = quizStats.getGraded();
                        int yetToGrade = quizStats.getYetToGrade();
                        int inProgress = quizStats.getInProgress();
                        int takeAccess = quizStats.getTakeAccess();
                        int isDraftStatus = quizStats.getDraft();
                        String takeQuizUrl = quizStats.getTakeQuizUrl();
                        String viewAttemptsUrl = quizStats.getViewAttemptUrl();

                        // yetToGrade is stored twice, as yetToGrade and as statNotStarted, and the
                        // quiz's in-progress count is stored as statDraft.
                        material.setTotalPeople(totalPeople)
                                .setQuizTakers(quizTakers)
                                .setGraded(graded)
                                .setStatNotStarted(yetToGrade)
                                .setStatDraft(inProgress)
                                .setTakeQuizUrl(takeQuizUrl)
                                .setYetToGrade(yetToGrade)
                                .setViewAttemptsUrl(viewAttemptsUrl)
                                .setTakeAccess(takeAccess)
                                .setLearnerIsDraftStatus(isDraftStatus);
                        // Only users with edit access get a quiz progress bar. For learners the
                        // quiz list is left untouched.
                        if (material.getHasEditAccess()) {
                            ArrayList<ProgressItem> quizProgressItemList = new ArrayList<>();
                            ProgressItem item1 = new ProgressItem();
                            ProgressItem item2 = new ProgressItem();
                            ProgressItem item3 = new ProgressItem();
                            try {
                                // All three segments divide by totalPeople. With 10 people, 4
                                // takers and 2 in progress, they are 40, 20 and 60, so the
                                // segments need not sum to 100.
                                item1.progressItemPercentage = Math.round(quizTakers * 100) / (double) (totalPeople);
                                item2.progressItemPercentage = Math.round(inProgress * 100) / (double) (totalPeople);
                                item3.progressItemPercentage = Math.round((totalPeople - quizTakers) * 100) / (double) (totalPeople);
                                item1.color = ViewUtils.getSuccessColor(mContext);
                                item2.color = ContextCompat.getColor(mContext, R.color.status_bg);
                                item3.color = ContextCompat.getColor(mContext, R.color.lesson_stats_bar_red);
                                quizProgressItemList.add(item1);
                                quizProgressItemList.add(item2);
                                quizProgressItemList.add(item3);
                            } catch (ArithmeticException e) {
                                Log.e("Utils", "ArithmeticException while setting ProgressItem of material.");
                                ViewUtils.nonfatalCrashLogs(e);
                            }
                            // The list is attached even if the catch left it partly or fully
                            // empty.
                            material.setQuizProgressItemList(quizProgressItemList);
                        }
                    }
                }
                // Every row yields a Material, whether or not a stats row was found.
                materials.add(material);
            }
        }
        return materials;
    }
    
    /**
     * Finds the index of a material in the list
     */
    private static int findMaterialIndex(List<Material> materialList, Material material) {
        // indexOf relies on Material.equals. It returns the first element equal to the given one,
        // which here is an element of the same list.
        return materialList.indexOf(material);
    }
    
    /**
     * Finds the index of a section in the list
     */
    private static int findSectionIndex(List<Section> sectionList, Section section) {
        // indexOf relies on Section.equals, just as findMaterialIndex relies on Material.equals.
        return sectionList.indexOf(section);
    }
    
    /**
     * Checks if a lesson is accessible based on status and duration
     */
    private static boolean isLessonAccessible(Material nextMaterial) {
        // Only status 1 can be opened. Any other status makes the lesson inaccessible, whatever
        // its schedule.
        if (nextMaterial.getStatus() == 1) {
            // Times are converted from milliseconds to seconds because isMaterialAvailable
            // compares against Unix seconds.
            long fromTime = nextMaterial.getFromTimeMilli() / 1000; 
            long endTime = nextMaterial.getToTimeMilli() / 1000 ; 
            boolean availability = isMaterialAvailable(fromTime, endTime);
            return availability ;
        }
        return false;
    }
    
    /**
     * Checks if an assessment is accessible based on status, duration, take access and linked lessons
     */
    private static boolean isAssessmentAccessible(Material nextMaterial) {
        if (nextMaterial.getStatus() == 1) {
            long fromTime = nextMaterial.getFromTimeMilli() / 1000; 
            long endTime = nextMaterial.getToTimeMilli() / 1000; 
            boolean availability = isMaterialAvailable(fromTime, endTime);
            // The learner must hold take access, stored as the value 1.
            boolean takeAccess = nextMaterial.getTakeAccess() == 1;
            // A non-empty linkedLessons collection marks the item as isLessonbankContent, which
            // makes it inaccessible here.
            boolean isLessonbankContent = !(nextMaterial.getLinkedLessons() == null || nextMaterial.getLinkedLessons().isEmpty());
            // All three conditions must hold: within schedule, take access granted, and not
            // isLessonbankContent.
            return availability && takeAccess && !isLessonbankContent;    
        }
        return false;
    }
    
    /**
     * Checks if material is available based on duration
     */
    private static boolean isMaterialAvailable(long fromDuration, long toDuration) {
        // The current time in Unix seconds, in the same unit as both bounds. A bound of 0 means
        // that side is unset.
        long currentUnixTimestamp = new Date().getTime() / 1000;
        // With both bounds set, the window is inclusive. With from 1000 and to 2000, a time of
        // 2000 is available and 2001 is not.
        if (fromDuration != 0 && toDuration != 0) {
            return (currentUnixTimestamp >= fromDuration) && (currentUnixTimestamp <= toDuration);
        } else if (fromDuration == 0 && toDuration == 0) {
            // No schedule on either side means the item is always available.
            return true;
        } else if ((fromDuration != 0) && (currentUnixTimestamp >= fromDuration)) {
            // Only a start bound (to is 0 by this point): with from 1000, time 1500 is available,
            // while time 500 falls to the last branch and returns false because to is 0.
            return true;
        } else
            return (toDuration != 0) && (currentUnixTimestamp <= toDuration);
    }
    
    /**
     * Finds the next available material in the same or next section
     */
    private static Material findNextMaterial(Context mContext, List<Material> materialList, int materialIndex, List<Section> sectionList, int sectionIndex, boolean isNext) {
        // Returns null when no later material in this section or any later section is found.
        Material nextMaterial = null;
        // An empty list returns null before get is called. Callers with no materials in the
        // current section get no next item.
        if (materialList != null && materialList.isEmpty()){
            return null;
        }
        
        // Classroom fields are needed to load materials of the following sections
        int classroomId = materialList.get(materialIndex).getClassroomId();
        // These fields are read at the incoming index, before it is moved, so materialIndex must
        // be a valid position here. The values are copied onto every material loaded from later
        // sections.
        int groupId = materialList.get(materialIndex).getGroupId();
        int classroomLessonProgressionEnabled = materialList.get(materialIndex).getClassroomLessonProgressionEnabled();
        int classroomLearningProgressionEnabled = materialList.get(materialIndex).getClassroomLearningProgressionEnabled();
        String materialSource = materialList.get(materialIndex).getMaterialSource();
        String classroomTitle = materialList.get(materialIndex).getClassroomTitle();
        HashMap<String, Boolean> classroomPermissionsMap = materialList.get(materialIndex).getClassroomPermissionsMap();
        
        // isNext marks a freshly loaded list from a later section, so its first item (index 0) is
        // examined. Otherwise the search steps past the given item. A negative index also restarts
        // at 0.
        if (materialIndex < 0 || isNext) {
            materialIndex = 0;
        } else {
            materialIndex = materialIndex + 1;
        }
        // Past the end of this section, the search moves to later sections. If none of them has
        // materials, the loop ends and null is returned.
        if (materialIndex >= materialList.size()) {
            // Last material in this section, check next section
            for (int i = sectionIndex + 1; i < sectionList.size(); i++) {
                // Later sections are visited in list order. Empty ones are skipped, and the first
                // non-empty one is searched from its first item by recursing with isNext true.
                int newSectionId = sectionList.get(i).getSectionId();
                List<Material> newMaterialList = loadMaterials(mContext, newSectionId, classroomId, groupId, classroomTitle, classroomPermissionsMap, classroomLessonProgressionEnabled, classroomLearningProgressionEnabled, materialSource);
                if (newMaterialList.size() != 0) {
                    return findNextMaterial(mContext, newMaterialList, 0, sectionList, i, true);
                }
            }
        } else {
            // Check if next material is accessible
            boolean isAccessible;
            // Role is taken from the candidate material's edit access, not from the current one's.
            // With edit access, the candidate is returned without any checks.
            int role = materialList.get(materialIndex).getHasEditAccess() ? 1 : 0; // 1 for teacher
            if (role == 0) {
                // Student
                switch (materialList.get(materialIndex).getType()) {
                    // For students, lessons and SCORM lessons use the lesson check. Assignments,
                    // online quizzes and graded posts use the assessment check. Any other type,
                    // such as offline quizzes or student projects, is treated as inaccessible and
                    // skipped.
                    case SectionsModel.MATERIAL_TYPE_LESSON:
                        isAccessible = isLessonAccessible(materialList.get(materialIndex));
                        break;
                    case SectionsModel.MATERIAL_TYPE_ASSIGNMENT:
                    case SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE:
                        isAccessible = isAssessmentAccessible(materialList.get(materialIndex));
                        break;
                    case SectionsModel.MATERIAL_TYPE_SCORM_LESSON:
                        isAccessible = isLessonAccessible(materialList.get(materialIndex));
                        break;
                    case SectionsModel.MATERIAL_TYPE_GRADED_POST:
                        isAccessible = isAssessmentAccessible(materialList.get(materialIndex));
                        break;
                    default:
                        isAccessible = false;
                        break;
                }
                if (isAccessible) {
                    nextMaterial = materialList.get(materialIndex);
                } else {
                    // Recursing with the candidate's index and isNext false moves to the item
                    // after it, possibly into later sections. If the current item is at index 2,
                    // index 3 is blocked and index 4 is open, index 4 is returned. Each skipped
                    // item adds a stack frame.
                    return findNextMaterial(mContext, materialList, materialIndex, sectionList, sectionIndex, false);
                }
            } else {
                // Teacher: always accessible
                nextMaterial = materialList.get(materialIndex);
            }
        }
        // This is null only when the list ran out and no later section had materials. Accessible
        // or teacher items return from inside the branches.
        return nextMaterial;
    }
    
    /**
     * Initializes the next button based on current material
     */
    public static Material nextButtonInitialization(Context mContext, Material currentMaterial) {
        // A null material returns null without touching the database.
        if (currentMaterial == null) {
            return null;
        }
        
        // These stay 0 if the current section or material is not found. The search then starts
        // after the first material of the loaded list.
        int materialIndex = 0;
        int sectionIndex = 0;
        
        // Get the sections and materials based on current material
        List<Section> sectionList = loadSections(mContext, currentMaterial.getClassroomId(), currentMaterial.getGroupId(), currentMaterial.getClassroomTitle(), currentMaterial.getClassroomPermissionsMap());
        // Only the current section's materials are loaded here. Later sections are loaded on
        // demand inside findNextMaterial.
        List<Material> materialList = loadMaterials(mContext, currentMaterial.getSectionId(), currentMaterial.getClassroomId(), 
                                                    currentMaterial.getGroupId(), currentMaterial.getClassroomTitle(), 
                                                    currentMaterial.getClassroomPermissionsMap(), 
                                                    currentMaterial.getClassroomLessonProgressionEnabled(), 
                                                    currentMaterial.getClassroomLearningProgressionEnabled(), 
                                                    currentMaterial.getMaterialSource());

        //check for correct section
        for (Section section : sectionList){
            // The section is matched by id, and its position becomes the starting point for moving
            // to later sections.
            if(section.getSectionId() == currentMaterial.getSectionId()){
                sectionIndex = findSectionIndex(sectionList,section);
                break;
            }
        }

        //check for same material index in list
        for(Material material : materialList){
            // The material is matched by id, because the list holds fresh objects built from the
            // database rather than currentMaterial itself.
            if(material.getMaterialId() == currentMaterial.getMaterialId()){
                materialIndex = findMaterialIndex(materialList,material);
                break;
            }
        }

        // With isNext false, the search begins one past the current material.
        return findNextMaterial(mContext, materialList, materialIndex, sectionList, sectionIndex, false);
    }
    
    /**
     * Gets the whitelabel term for a material type
     */
    public static String getWhitelabelMaterialTerm(int type) {
        // Without site info, each type falls back to its built-in English label.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // Assignments read the "!Assignment_clone" term, while online quizzes read "!Assignment".
        // Lesson and SCORM lesson share "!Lesson". Unlisted types return null, so callers must
        // handle a null label.
        switch (type) {
            case SectionsModel.MATERIAL_TYPE_LESSON:
            case SectionsModel.MATERIAL_TYPE_SCORM_LESSON:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Lesson") : "Lesson";
            case SectionsModel.MATERIAL_TYPE_ASSIGNMENT:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Assignment_clone") : "Assignment";
            case SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Assignment") : "Online Quiz";
            case SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Offline") : "Offline";
            case SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Project") : "Student Project";
            case SectionsModel.MATERIAL_TYPE_GRADED_POST:
                return (pvtSiteInfo != null) ? pvtSiteInfo.whitelistTerms.get("!Discussion") : "Discussion";
            default:
                return null;
        }
    }
    
    /**
     * Opens the classroom screen, rebuilding the back stack when it is not already launched
     */
    private static void clearAllPreviousActivity(Context context, String classroomId) {
        // When the static launch flag is set, the classroom screen is started with a plain intent
        // and no extras or flags.
        if (ClassroomNewsFeedActivity.isScreenLaunched) {
            Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
            context.startActivity(intent);
        } else {
            // Rebuild the stack as MainActivity followed by the classroom screen
            Intent oldIntent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP is set so that, when this stack launches, activities above
            // an existing MainActivity are cleared.
            oldIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(context)
                    .classroomDao()
                    .getClassroomByIdMain(classroomId);
            
            // Without a classroom row, nothing is started here, though the caller still starts its
            // own target screen afterwards.
            if (classroomEntity != null) {
                Classroom classroom = Utils.getClassroomFromClassroomEntity(classroomEntity);

                Intent classroomIntent = new Intent(context, ClassroomNewsFeedActivity.class);
                // The classroom screen opens on tab position 1 and receives the classroom built
                // from the stored row.
                classroomIntent.putExtra("tab_position", 1);
                classroomIntent.putExtra("classroom", classroom);
                
                // The stack is MainActivity's declared parents, then MainActivity, then the
                // classroom screen. startActivities launches them together with the classroom
                // screen on top.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(oldIntent);
                stackBuilder.addNextIntent(classroomIntent);
                stackBuilder.startActivities();
            }
        }
    }
    
    /**
     * Triggers the next material navigation
     */
    public static void triggerNextMaterialNavigation(Context context, View v) {  
        // The tag must hold a Material or null. Any other object makes the cast throw
        // ClassCastException.
        Material nextMaterial = ((Material) v.getTag());
        if(nextMaterial==null) return;

        // The section is looked up before branching but is only attached when the material came
        // from the classroom news feed screen. It may be null if no row exists.
        Section section = getSection(context, nextMaterial);

        // Classroom values are stringified, except the permissions map. This metadata travels in a
        // click event only for materials from other sources.
        HashMap<String, Object> extraMeta = new HashMap<>();
        extraMeta.put("nid", String.valueOf(nextMaterial.getClassroomId()));
        extraMeta.put("title", nextMaterial.getClassroomTitle());
        extraMeta.put("gid", String.valueOf(nextMaterial.getGroupId()));
        extraMeta.put("classroom_lesson_progression", String.valueOf(nextMaterial.getClassroomLessonProgressionEnabled()));
        extraMeta.put("classroom_learning_progression", String.valueOf(nextMaterial.getClassroomLearningProgressionEnabled()));
        extraMeta.put("permissions", nextMaterial.getClassroomPermissionsMap());

        // Lessons and SCORM lessons open the lesson landing screen, which receives the material
        // under the "lesson" key.
        if(nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_LESSON || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON){
            Intent navigationIntent = new Intent(context, NewLessonLandingActivity.class);
            navigationIntent.putExtra("lesson", nextMaterial);
            // The material source is compared with ClassroomNewsFeedActivity's simple class name.
            // A null or different source sends the click event instead of the section.
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            // The back stack is rebuilt before the target starts, so the lesson screen lands on
            // top of the classroom screen.
            clearAllPreviousActivity(context, String.valueOf(nextMaterial.getClassroomId()));
            context.startActivity(navigationIntent);
        } else if(nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
            Intent navigationIntent = new Intent(context, NativeAssessmentActivity.class);
            navigationIntent.putExtra("MATERIAL_ASSESSMENT_KEY", nextMaterial);
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            clearAllPreviousActivity(context, String.valueOf(nextMaterial.getClassroomId()));
            context.startActivity(navigationIntent);
        } else if (nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
            // Offline quizzes open the offline test screen with the same extras pattern and the
            // same stack rebuild.
            Intent navigationIntent = new Intent(context, NativeOfflineTestActivity.class);
            navigationIntent.putExtra("MATERIAL_ASSESSMENT_KEY", nextMaterial);
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            clearAllPreviousActivity(context, String.valueOf(nextMaterial.getClassroomId()));
            context.startActivity(navigationIntent);
        } else if (nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
            // Graded posts open in the in-app browser with only a URL extra. No stack rebuild,
            // section or event is added.
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            String url = String.format("%s/dash/#/classroom/%s/discussion/%s", App.getInstance().getSiteUrl(), nextMaterial.getClassroomId(), nextMaterial.getPostId(), nextMaterial.getSectionId());
            // The URL is built from the site URL, classroom id and post id, then passed through
            // mergeUrlIfRequired before it is loaded.
            url = Utils.mergeUrlIfRequired(url);
            intent.putExtra("url",url);
            context.startActivity(intent);
        }


    }
    
    /**
     * Triggers material navigation without clearing previous activity
     */
    public static void triggerNextMaterial(Context context, View v) {
        // Same lookup and extras as triggerNextMaterialNavigation, but the target starts on top of
        // the existing stack without rebuilding it.
        Material nextMaterial = ((Material) v.getTag());
        if(nextMaterial==null) return;

        Section section = getSection(context, nextMaterial);

        HashMap<String, Object> extraMeta = new HashMap<>();
        extraMeta.put("nid", String.valueOf(nextMaterial.getClassroomId()));
        extraMeta.put("title", nextMaterial.getClassroomTitle());
        extraMeta.put("gid", String.valueOf(nextMaterial.getGroupId()));
        extraMeta.put("classroom_lesson_progression", String.valueOf(nextMaterial.getClassroomLessonProgressionEnabled()));
        extraMeta.put("classroom_learning_progression", String.valueOf(nextMaterial.getClassroomLearningProgressionEnabled()));
        extraMeta.put("permissions", nextMaterial.getClassroomPermissionsMap());

        // Only lesson, assessment and offline quiz types start a screen. Graded posts and other
        // types do nothing in this method.
        if(nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_LESSON || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON){
            Intent navigationIntent = new Intent(context, NewLessonLandingActivity.class);
            navigationIntent.putExtra("lesson", nextMaterial);
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            context.startActivity(navigationIntent);
        } else if(nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT || nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
            Intent navigationIntent = new Intent(context, NativeAssessmentActivity.class);
            navigationIntent.putExtra("MATERIAL_ASSESSMENT_KEY", nextMaterial);
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            context.startActivity(navigationIntent);
        } else if (nextMaterial.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
            Intent navigationIntent = new Intent(context, NativeOfflineTestActivity.class);
            navigationIntent.putExtra("MATERIAL_ASSESSMENT_KEY", nextMaterial);
            if (nextMaterial.getMaterialSource() != null && nextMaterial.getMaterialSource().equals(ClassroomNewsFeedActivity.class.getSimpleName())) {
                navigationIntent.putExtra("section", section);
            } else {
                Contract.ClickEvent object = new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta);
                navigationIntent.putExtra("event", object);
            }
            context.startActivity(navigationIntent);
        }
    }
    
    /**
     * Gets the ids of the read pages of a lesson
     */
    private static ArrayList<Integer> getNumberOfLessonPagesRead(Context context, int lessonId) {
        // Collects the ids of the pages the read-status query returns for this lesson. The result
        // is empty when there are none.
        ArrayList<Integer> lessonPageIdList = new ArrayList<>();
        List<LessonPageEntity> lessonPageList = AppDataBase.Companion.getDatabaseInstance(context)
                .lessonPageDao()
                .getLessonPagesByReadStatusAndLessonIdMain(lessonId);
        
        if (lessonPageList != null && !lessonPageList.isEmpty()) {
            for (LessonPageEntity lessonPageEntity : lessonPageList) {
                lessonPageIdList.add(lessonPageEntity.getId());
            }
        }
        return lessonPageIdList;
    }
    
    /**
     * Checks if all previous pages are read
     */
    public static boolean isAllPreviousPagesRead(Context context, int materialId, int currentLessonPageId) {
        // Pages keep the DAO's order, and "previous" means earlier in this list.
        List<LessonPageEntity> lessonPageList = AppDataBase.Companion.getDatabaseInstance(context)
                .lessonPageDao()
                .getLessonPagesByLessonIdMain(materialId);
        
        // The material-level gate is checked first. If it is false, the method returns false
        // without examining pages.
        boolean isAccessible = isAllPreviousMaterialCompleted(context, materialId);
        if (isAccessible) {
            // An empty page list, or a current page that is never found while every page is read,
            // leaves the result true.
            if (lessonPageList != null && !lessonPageList.isEmpty()) {
                // The walk stops at the first unread page before the current one (false) or at the
                // current page itself (true). With pages 11, 12 and 13, current page 13 and page
                // 12 unread, the result is false.
                for (LessonPageEntity lessonPageEntity : lessonPageList) {
                    int lessonPageHasRead = lessonPageEntity.getLessonPageRead();
                    if (lessonPageEntity.getId() != currentLessonPageId) {
                        if (lessonPageHasRead != 1) {
                            isAccessible = false;
                            break;
                        }
                    } else {
                        isAccessible = true;
                        break;
                    }
                }
            }
        }
        return isAccessible;
    }
    
    /**
     * Checks if all previous pages are read for offline lessons
     */
    public static boolean isAllPreviousPagesReadOffline(Context context, int materialId, int currentLessonPageId) {
        List<OfflineLessonPagesEntity> lessonPageList = AppDataBase.Companion.getDatabaseInstance(context)
                .offlineLessonPagesDao()
                .getOfflineLessonPagesMain(materialId);
        
        // Starts false, so an empty list or a current page that never appears gives false. There
        // is no material-level gate in this offline variant.
        boolean isAccessible = false;
        if (lessonPageList != null && !lessonPageList.isEmpty()) {
            for (OfflineLessonPagesEntity lessonPageEntity : lessonPageList) {
                int lessonPageHasRead = lessonPageEntity.getLessonPageRead();
                // Offline rows are matched on getLessonPageId rather than on the row id used by
                // the online version.
                if (lessonPageEntity.getLessonPageId() != currentLessonPageId) {
                    if (lessonPageHasRead != 1) {
                        isAccessible = false;
                        break;
                    }
                } else {
                    isAccessible = true;
                    break;
                }
            }
        }
        return isAccessible;
    }
    
    /**
     * Checks whether the material's learning progression access is granted
     */
    public static boolean isAllPreviousMaterialCompleted(Context context, int materialId) {
        // Looks up the material's own row by id, not any earlier material.
        MaterialEntity previousMaterialEntity = AppDataBase.Companion.getDatabaseInstance(context)
                .materialDao()
                .getMaterialsFromMaterialIdCoroutines(materialId);
        
        // A missing row returns false, and only a stored value of exactly 1 passes.
        return previousMaterialEntity != null && previousMaterialEntity.getLearningProgressionAccess() == 1;
    }
    
    /**
     * Gets the user's read status for a lesson
     */
    public static boolean getUserHasReadStatus(Context context, Material material, int currentLessonPageId) {
        // Counts the pages the read-status query returns for this lesson.
        ArrayList<Integer> lessonPageIdList = getNumberOfLessonPagesRead(context, material.getMaterialId());
        // Edit access always returns true. Otherwise the result is true only when the given page
        // id equals the read-page count; for example, 3 read pages with id 3 gives true.
        return material.getHasEditAccess() || currentLessonPageId == lessonPageIdList.size();
    }
    
    /**
     * Gets the section for a material
     */
    private static Section getSection(Context mContext, Material material) {
        // Returns null when the material's section has no stored row.
        Section section = null;
        SectionEntity sectionEntity = AppDataBase.Companion.getDatabaseInstance(mContext)
                .sectionsDao()
                .getSectionsByIdCoroutines(String.valueOf(material.getSectionId()));
        
        if (sectionEntity != null) {
            // The section is built from its stored row, with classroom title, permissions and
            // group id copied from the material.
            section = new Section(sectionEntity.getId(), material.getClassroomId())
                    .setmTitle(sectionEntity.getTitle())
                    .setmLabel(sectionEntity.getLabel())
                    .setmClassroomTitle(material.getClassroomTitle())
                    .setmClassroomPermissionsMap(material.getClassroomPermissionsMap())
                    .setmGroupId(material.getGroupId())
                    .setmDescription(sectionEntity.getDescription())
                    .setmCompleted(sectionEntity.getCompleted() != 0)
                    .setmReadLessons(sectionEntity.getReadLesson())
                    .setmTotalLessons(sectionEntity.getTotalLesson())
                    .setmCompletedAssessment(sectionEntity.getCompletedAssessments())
                    .setmTotalAssessment(sectionEntity.getTotalAssessment());
        }
        return section;
    }
    
    /**
     * Gets the classroom lesson progression setting
     */
    public static int getClassroomLessonProgression(Context mContext, int classroomId) {
        // The classroom is looked up by id as a string. A missing row yields 0.
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(mContext)
                .classroomDao()
                .getClassroomByIdMainThread(String.valueOf(classroomId));
        
        if (classroomEntity != null) {
            return classroomEntity.getLessonProgression();
        }
        return 0;
    }
    
    /**
     * Gets the classroom learning progression setting
     */
    public static int getClassroomLearningProgression(Context mContext, int classroomId) {
        // Uses the same lookup as getClassroomLessonProgression but returns the learning
        // progression field, again 0 when the row is missing.
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(mContext)
                .classroomDao()
                .getClassroomByIdMainThread(String.valueOf(classroomId));
        
        if (classroomEntity != null) {
            return classroomEntity.getLearningProgressionEnabled();
        }
        return 0;
    }
}
