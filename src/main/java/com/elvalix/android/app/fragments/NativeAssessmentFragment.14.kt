package com.elvalix.android.app.fragments

import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity
import com.elvalix.android.app.fragments.NativeAttemptFragment.ShowSubmissionModeBottomSheet
import com.elvalix.android.app.fragments.NativeAttemptFragment.UpdateSubmissionModeAdapterListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.RubricClickListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.ShowTeacherViewAttemptListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.UpdatePeerReviewAccessListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.UpdateScormDataListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.UpdateSubmissionModeDataListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.ViewAttemptClickListener
import com.elvalix.android.app.fragments.NativeInstructionFragment.ViewAttemptUrlListener
import com.elvalix.android.app.fragments.NewsFeedFragmentNew.DiscussionCountListener
import com.elvalix.android.app.fragments.SurveyQuestionFragment.UpdateQuestionCount
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.ProgressItem
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.CustomProgressBar
import java.util.ArrayList
import java.util.Locale

/**
 * Hosts the assessment pages and receives callbacks from them through the listener interfaces it
 * implements. It also mirrors the lesson-page attempt, score, time and status details into its own
 * layout.
 */
class NativeAssessmentFragment : Fragment(), OnClickListener,
    UpdateSubmissionModeAdapterListener, DiscussionCountListener, ShowSubmissionModeBottomSheet,
    UpdateScormDataListener, RubricClickListener, ViewAttemptClickListener, UpdateSubmissionModeDataListener,
    ShowTeacherViewAttemptListener, ViewAttemptUrlListener, UpdateQuestionCount, UpdatePeerReviewAccessListener {
    private var mainView: View? = null

    private var assessment: Material? = null
    private var assessmentPagerAdapter: AssessmentPagerAdapter? = null

    private var scormContainer: LinearLayout? = null
    private var isOtherUser = false

    inner class AssessmentPagerAdapter(
        fm: FragmentManager,
        fragments: List<Fragment>
    ) : FragmentStatePagerAdapter(fm) {
        /**
         * The page list is fixed when the adapter is built, and getItem hands back these same
         * instances rather than new ones.
         */
        val mListFragment: List<Fragment> = fragments

        override fun getItem(i: Int): Fragment = mListFragment[i]

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed on
         * notifyDataSetChanged, so all pages are rebuilt instead of showing stale content.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    // Refreshes the assessment from the local database and pushes it to the grading and details pages.
    fun populateScormAssessment(materialId: Int): Material? {
        // The database lookup runs before the null check on assessment, so the query happens even
        // when there is nothing to update.
        val assessmentLessonEntity: MaterialEntity? =
                AppDataBase.getDatabaseInstance(requireActivity()).materialDao().getMaterialsFromMaterialIdCoroutines(materialId)
        // With no stored row the current assessment comes back untouched, which may itself be
        // null.
        if (assessmentLessonEntity == null) return assessment
        // Without a held assessment there is nothing to copy into, so the pages are left as they
        // are.
        if (assessment == null) return null
        assessment?.run {
            // Inside run, the unqualified classroomTitle, lessonProgressionAccess and
            // classroomPermissionsMap are the assessment's own values, so those fields keep what
            // they had. Integer flags from the entity become true when nonzero. Edit access is
            // also granted whenever isOtherUser is set.
            setSectionId(assessmentLessonEntity.sectionId)
                .setTitle(assessmentLessonEntity.title)
                .setClassroomId(assessmentLessonEntity.classId)
                .setHref(assessmentLessonEntity.href)
                .setClassroomTitle(classroomTitle)
                .setClassroomLessonProgressionAccess(lessonProgressionAccess)
                .setClassroomPermissionsMap(classroomPermissionsMap)
                .setMaterialSource(ClassroomNewsFeedActivity::class.java.getSimpleName())
                .setDescription(assessmentLessonEntity.description)
                .setType(assessmentLessonEntity.type)
                .setCoverImage(assessmentLessonEntity.coverImage)
                .setCreated(assessmentLessonEntity.createdTime)
                .setUpdated(assessmentLessonEntity.updatedTime)
                .setFromTime(assessmentLessonEntity.fromTime)
                .setToTime(assessmentLessonEntity.toTime)
                .setUserId(assessmentLessonEntity.userId)
                .setUserName(assessmentLessonEntity.userName)
                .setUserRealName(assessmentLessonEntity.userRealName)
                .setStatus(assessmentLessonEntity.status)
                .setVisibility(assessmentLessonEntity.visiblity)
                .setGradingComponent(assessmentLessonEntity.gradeComponent)
                .setAssessmentType(assessmentLessonEntity.assessmentType)
                .setGradeScheme(assessmentLessonEntity.gradeScheme)
                .setUserImage(assessmentLessonEntity.userImage)
                .setTeams(assessmentLessonEntity.team)
                .setRubric(assessmentLessonEntity.rubric)
                .setTagCount(assessmentLessonEntity.taggedPost)
                .setPagesCount(assessmentLessonEntity.pages)
                .setMaxAttempts(assessmentLessonEntity.maxAttempts)
                .setAttempts(assessmentLessonEntity.attempts)
                .setMaxScore(assessmentLessonEntity.maxScore)
                .setScore(assessmentLessonEntity.score)
                .setIsRead(assessmentLessonEntity.read != 0)
                .setHref(assessmentLessonEntity.href)
                .setSid(assessmentLessonEntity.sid)
                .setHasEditAccess(assessmentLessonEntity.hasEditAccess != 0 || this@NativeAssessmentFragment.isOtherUser)
                .setHasAttempted(assessmentLessonEntity.hasAttempted != 0)
                .setLateSubmission(assessmentLessonEntity.lateSubmission)
                .setLateSubmissionMillis(assessmentLessonEntity.lateSubmissionMillis)
                .setAuthorId(assessmentLessonEntity.authorId)
                .setAuthorName(assessmentLessonEntity.authorName)
                .setAuthorImage(assessmentLessonEntity.authorImage)
                .setSharedClassrooms(assessmentLessonEntity.sharedClassrooms)
                .setSharedClassroomAssessment(assessmentLessonEntity.sharedClassroomsAssessment)
                .setLessonPageIds(assessmentLessonEntity.pageIds)
                .setLessonSummary(assessmentLessonEntity.summary)
                .setLessonAssessments(assessmentLessonEntity.assessments)
                .setLessonProgressionAccess(assessmentLessonEntity.lessonProgression)
                .setRequestTime(assessmentLessonEntity.requestTime)
                .setGrade(assessmentLessonEntity.grade)
                .setWeightage(assessmentLessonEntity.weightage)
                .setIsScorm(assessmentLessonEntity.scorm != 0)
                .setNumberOfQuestions(assessmentLessonEntity.numQuestion)
                .setQuizDuration(assessmentLessonEntity.quizDuration)
        }
        // This runs only after every field has been copied, so it sees the refreshed values.
        setUpAssessmentData()
        assessmentPagerAdapter?.run {
            for (f in mListFragment) {
                // Only pages already attached are updated, and pages not yet added are skipped
                // here.
                if (f.isAdded && f is NativeGradingFragment) {
                    f.setUpGradingValues(assessment)
                    f.setUpApiCall(assessment, false)
                }
                if (f.isAdded && f is NativeDetailsFragment) {
                    f.setUpData(assessment)
                }
            }
        }
        return assessment
    }

    /**
     * This does nothing when the root view or the data is null. In that case scormContainer keeps
     * whatever visibility it already had.
     */
    override fun onUpdateScormData(assessmentDetailedLessonPageData: ScormDetailedLessonPagesEntity?) {
        mainView?.let { view ->
            val tvScormLessonPageAttempts: TextView = view.findViewById(R.id.tvLessonPageAttempts)
            val tvScormLessonPageScore: TextView = view.findViewById(R.id.tvLessonPageScore)
            val tvScormLessonPageTimeSpent: TextView = view.findViewById(R.id.tvLessonPageTimeSpent)
            val tvScormLessonPageStatus: TextView = view.findViewById(R.id.tvLessonPageStatus)
            val tvLessonProgress: TextView = view.findViewById(R.id.tvLessonProgress)
            val tvLessonFirstCompleted: TextView = view.findViewById(R.id.tvLessonFirstCompleted)
            val imgDot3: ImageView = view.findViewById(R.id.imgDot3)
            assessmentDetailedLessonPageData?.let { data ->
                scormContainer?.visibility = View.VISIBLE
                val status = data.status
                val attempts = data.attempts
                val score = data.score
                val scoSuccess = data.scoSuccess
                // The time spent is treated as whole seconds by the hour, minute and second split
                // below.
                val timeSpent = data.timeSpent.toLong()
                val firstCompleted: Long = data.firstCompleted
                val firstAccessed: Long = data.firstAccessed
                val firstCompletedAgo = TimeAgo.fromPhpTime(firstCompleted)
                // Attempts, score, time spent and the separator dots are all hidden while the page
                // is not started.
                tvScormLessonPageAttempts.visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE
                tvLessonProgress.visibility = View.VISIBLE
                tvLessonProgress.setTextColor(
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) {
                        this.resources.getColor(R.color.not_started)
                    } else if (status.equals(getString(R.string.label_in_progress), ignoreCase = true)) {
                        this.resources.getColor(R.color.in_progress)
                    } else {
                        this.resources.getColor(R.color.completed)
                    }
                )

                // The prefix depends on whether the relative time string contains the localized
                // "ago". Relative times get the "first completed" label, and anything else gets
                // the "first completed on" label.
                tvLessonFirstCompleted.text =
                    if (firstCompletedAgo.contains(getString(R.string.ago))) getString(R.string.first_completed) + firstCompletedAgo
                    else getString(R.string.first_completed_on) + firstCompletedAgo

                if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) {
                    tvLessonProgress.text = status
                    val llLessonOverallStatus: LinearLayout =
                        view.findViewById(R.id.llLessonOverallStatus)
                    tvLessonFirstCompleted.visibility =
                        if (
                                firstCompleted < firstAccessed ||
                                        (!status.equals(getString(R.string.label_completed), ignoreCase = true) &&
                                                !status.equals(getString(R.string.label_in_progress), ignoreCase = true))
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    llLessonOverallStatus.visibility = View.GONE
                } else {
                    tvLessonProgress.text = if (status.equals(getString(R.string.label_in_progress), ignoreCase = true)) {
                        this.getString(R.string.label_in_progress)
                    } else {
                        this.getString(R.string.completed)
                    }
                    val llLessonOverallStatus : LinearLayout = view.findViewById(R.id.llLessonOverallStatus)
                    tvLessonFirstCompleted.visibility =
                        if (
                                firstCompleted < firstAccessed ||
                                        (!status.equals("Completed", ignoreCase = true) &&
                                                !status.equals("In Progress", ignoreCase = true))
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    // Users with edit access never see the overall status row.
                    llLessonOverallStatus.visibility =
                        if (this.assessment != null && this.assessment!!.hasEditAccess) View.GONE else View.VISIBLE
                }
                tvScormLessonPageScore.visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE
                tvScormLessonPageTimeSpent.visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE
                view.findViewById<View>(R.id.imgDot1).visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE

                view.findViewById<View>(R.id.imgDot2).visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE

                view.findViewById<View>(R.id.imgDot3).visibility =
                    if (status.equals(getString(R.string.label_not_started), ignoreCase = true))
                        View.GONE
                    else
                        View.VISIBLE

                tvScormLessonPageAttempts.text = resources.getString(R.string.scorm_attempts, attempts.toString())
                tvScormLessonPageScore.text = resources.getString(R.string.scorm_score, score.toString())
                // For example, 3725 seconds gives 1 h, 2 min and 5 s, shown as "01:02:05". Hours
                // are not wrapped at 24, so the field widens past 99.
                val hours = timeSpent / 3600
                val minutes = timeSpent % 3600 / 60
                val seconds = timeSpent % 60

                val timeString =
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                tvScormLessonPageTimeSpent.text = resources.getString(R.string.scorm_time_taken, timeString)
                // This overrides the imgDot3 visibility set above. When the outcome is unknown,
                // the status label and its dot are both hidden regardless of progress.
                if (data.scoSuccess.equals(getString(R.string.unknown_str), ignoreCase = true)) {
                    imgDot3.visibility = View.GONE
                    tvScormLessonPageStatus.visibility = View.GONE
                } else {
                    imgDot3.visibility = if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) View.GONE else View.VISIBLE
                    tvScormLessonPageStatus.visibility = View.VISIBLE
                    tvScormLessonPageStatus.text = data.scoSuccess
                    // Not-started and in-progress statuses take their status colour. Otherwise a
                    // failed outcome uses the not-started colour and any other outcome the
                    // completed colour.
                    tvScormLessonPageStatus.setTextColor(
                            if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) resources.getColor(R.color.not_started)
                            else if (status.equals(getString(R.string.label_in_progress), ignoreCase = true)) resources.getColor(R.color.in_progress)
                            else if (scoSuccess.equals(getString(R.string.label_failed), ignoreCase = true)) resources.getColor(R.color.not_started)
                            else resources.getColor(R.color.completed)
                    )
                }
                // The bar always gets exactly one item at 100%, so it is filled in a single colour
                // picked by status.
                try {
                    val progressItemList = ArrayList<ProgressItem>()
                    val mActiveProgressItem = ProgressItem()
                    val mInProgressProgressItem = ProgressItem()
                    val mNotStartedProgressItem = ProgressItem()
                    mActiveProgressItem.progressItemPercentage = 1.0
                    mInProgressProgressItem.progressItemPercentage = 1.0
                    mNotStartedProgressItem.progressItemPercentage = 1.0
                    mActiveProgressItem.color = ViewUtils.getSuccessColor(activity)
                    mInProgressProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.in_progress)
                    mNotStartedProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.not_started)
                    // Any status other than not started or in progress counts as completed,
                    // including unexpected values.
                    when {
                        status.equals(getString(R.string.label_not_started), ignoreCase = true) -> {
                            progressItemList.add(mNotStartedProgressItem)
                        }

                        status.equals(getString(R.string.label_in_progress), ignoreCase = true) -> {
                            progressItemList.add(mInProgressProgressItem)
                        }

                        else -> {
                            progressItemList.add(mActiveProgressItem)
                        }
                    }
                    val lessonProgressBar = view.findViewById<CustomProgressBar>(R.id.lessonProgressBar)
                    // mutate() gives this bar its own thumb drawable, so hiding it with zero alpha
                    // does not affect other views sharing the same drawable.
                    lessonProgressBar.thumb.mutate().alpha = 0
                    lessonProgressBar.initData(progressItemList)
                    lessonProgressBar.invalidate()
                } catch (e: ArithmeticException) {
                    Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.")
                    ViewUtils.nonfatalCrashLogs(e)
                }

            }
        }
    }
}
