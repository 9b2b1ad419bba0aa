package com.elvalix.android.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.QuizStatsEntity
import com.elvalix.android.app.architecture.viewmodel.QuizStatsViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NewsFeedFragmentNew.DiscussionCountListener,
    SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {
    private var helper: ServiceHelper? = null
    private var info: PvtSiteInfo? = null
    private var btnViewAttemptTeacher: TextView? = null
    private var btnTryAgain: TextView? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null

    private val mListFragment: MutableList<Fragment> = ArrayList()
    private var assessmentId = 0
    var classroomId = 0
    var assessment: Material? = null
    private lateinit var mainView: View
    private var isOtherUser = false // to check the role of the current user
    private var showVyaktaReflectionPrompt = false

    private lateinit var mQuizStatsViewModel: QuizStatsViewModel

    private var mViewPager: ViewPager? = null
    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    private var takeQuizUrl: String? = null
    /**
     * Survey materials (type 7) are laid out straight from the Material and never observe quiz
     * stats. For all other types the stats are looked up by the Material's id, or by assessmentId
     * when no Material has been loaded yet.
     */
    fun setUpViewModel() {
        /*_ Setting up view model for getting views and other details from view models _*/
        var populationId: String?
        populationId = if (assessment == null) {
            assessmentId.toString()
        } else {
            assessment!!.materialId.toString()
        }
        if (assessment != null && assessment!!.type == 7) {
            setUpAssessmentData()
            if (assessment!!.hasEditAccess) {
                setUpSurveyButtonViewForTeacher()
                setUpProgressViewForSurvey(mainView)
            } else {
                setUpSurveyButtonForStudent()
            }
        } else {
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
            // Every change to the stats row runs this whole block again, so each step here must be
            // safe to repeat.
            mQuizStatsViewModel.getQuizStatsById(populationId)
                .observe(viewLifecycleOwner, object : Observer<QuizStatsEntity?> {
                    override fun onChanged(quizStatsEntity: QuizStatsEntity?) {
                        // get data for new view models added to bind results to the UI
                        if (quizStatsEntity != null) {
                            // Stats that arrive before a Material exists are ignored, because
                            // every later step reads or writes the Material.
                            if (assessment == null) return
                            if (assessment!!.hasEditAccess) {
                                if (btnTryAgain != null) {
                                    btnTryAgain!!.setTextColor(
                                        ViewUtils.getPrimaryColor(
                                            activity
                                        )
                                    )
                                }
                                DarkModeUtils.setUpColor(
                                    activity,
                                    btnTryAgain,
                                    DarkModeEnum.SURFACE_COLOR,
                                    1f
                                )
                                if (btnTryAgain != null) {
                                    btnTryAgain!!.text =
                                        getString(R.string.quiz_try_again)
                                }
                                if (btnTryAgain != null) {
                                    btnTryAgain!!.visibility = View.GONE
                                }
                                if(btnViewAttemptTeacher!=null){
                                    btnViewAttemptTeacher!!.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                                }
                                if (viewAttemptTeacherContainer != null) {
                                    viewAttemptTeacherContainer!!.setBackgroundColor(
                                        ViewUtils.getPrimaryColor(
                                            activity
                                        )
                                    )
                                }
                                DarkModeUtils.setUpColor(
                                    activity,
                                    btnViewAttemptTeacher,
                                    DarkModeEnum.PRIMARY_TEXT_COLOR,
                                    1f
                                )
                                // Type 1 gets assignment buttons and type 7 gets survey buttons.
                                // Every other type gets quiz buttons.
                                if (assessment!!.type == 1) {
                                    setUpAssignmentButtonViewForTeacher()
                                } else if(assessment!!.type == 7){
                                    setUpSurveyButtonViewForTeacher()
                                } else {
                                    setUpQuizButtonViewForTeacher()
                                }
                            } else {
                                // For learners the teacher's view-attempt button is hidden, except
                                // on SCORM material.
                                if (!assessment!!.isScorm) {
                                    if (btnViewAttemptTeacher != null) {
                                        btnViewAttemptTeacher!!.visibility =
                                            View.GONE
                                    }
                                }
                                if (btnTryAgain != null) {
                                    btnTryAgain!!.setTextColor(
                                        ViewUtils.getPrimaryColor(
                                            activity
                                        )
                                    )
                                }
                                if (btnTryAgain != null) {
                                    btnTryAgain!!.text =
                                        getString(R.string.quiz_try_again)
                                }
                                DarkModeUtils.setUpColor(
                                    activity,
                                    btnTryAgain,
                                    DarkModeEnum.SURFACE_COLOR,
                                    1f
                                )
                            }
                            val db = AppDataBase.getDatabaseInstance(
                                requireActivity()
                            )
                            // Any attempt count of 1 or more is stored as the flag 1, and zero or
                            // less is stored as 0.
                            db.materialDao().updateMaterialHasMaterials(
                                assessment!!.materialId,
                                if (quizStatsEntity.hasAttempted >= 1) 1 else 0
                            )
                            takeQuizUrl = quizStatsEntity.takeQuizUrl
                            val viewAttemptUrl = quizStatsEntity.viewAttemptUrl
                            // The Material receives the raw takeQuizUrl. The merge below only
                            // reassigns the fragment's own field, so the Material keeps the
                            // unmerged string.
                            assessment!!.setTotalPeople(quizStatsEntity.totalPeople)
                                .setQuizTakers(quizStatsEntity.quizTaker)
                                .setGraded(quizStatsEntity.graded)
                                .setStatNotStarted(quizStatsEntity.yetToGrade)
                                .setStatDraft(quizStatsEntity.inProgress)
                                .setAttempts(quizStatsEntity.attempts)
                                .setTakeQuizUrl(takeQuizUrl)
                                .setYetToGrade(quizStatsEntity.yetToGrade)
                                .setViewAttemptsUrl(quizStatsEntity.viewAttemptUrl)
                                .setTakeAccess(quizStatsEntity.takeAccess)
                                .setHasAttempted(quizStatsEntity.hasAttempted != 0).setLearnerIsDraftStatus(quizStatsEntity.draft)
                            // SCORM progress is refreshed only after the new stats have been
                            // copied onto the Material.
                            if (assessment!!.isScorm) {
                                updateProgressScorm()
                            }
                            if (takeQuizUrl != null) { // set the new URL
                                takeQuizUrl = Utils.mergeUrlIfRequired(takeQuizUrl)
                            }
                            setUpAssessmentData()
                            if (assessment!!.hasEditAccess) {
                                setupProgressView(mainView)
                                setUpAssignmentTabTitleTeacher()
                                if (assessment!!.type == 1) {
                                    setUpAssignmentButtonViewForTeacher()
                                } else {
                                    setUpQuizButtonViewForTeacher()
                                }
                                // Tab styling is reapplied for the current page, or for page 0
                                // when there is no pager.
                                setUpTabUIForPosition(if (mViewPager != null) mViewPager!!.currentItem else 0)
                            } else {
                                setUpAssessmentButtonViewForStudent()
                                // Learners get an attempt tab only when the stats carry a
                                // non-empty view-attempt URL. Otherwise any existing attempt tab
                                // is removed in the else branch.
                                if (viewAttemptUrl != null && viewAttemptUrl.isNotEmpty()) {
                                    var isAttemptTabAvailable = false
                                    if (assessmentPagerAdapter != null) {
                                        val mListFragments =
                                            assessmentPagerAdapter!!.mListFragment
                                        // This loop variable shadows the mListFragment field.
                                        // Outside the loop, mListFragment is the field again.
                                        for (mListFragment in mListFragments) {
                                            if (mListFragment is NativeInstructionFragment) {
                                                if (mListFragment.isAdded && assessment!!.type == 1) mListFragment.showViewAttempt(true)
                                            }
                                            if (mListFragment is NativeAttemptFragment) {
                                                isAttemptTabAvailable = true
                                            }
                                        }
                                        // The attempt tab is created only once, and never for
                                        // SCORM material.
                                        if (!isAttemptTabAvailable) {
                                            if (!assessment!!.isScorm) {
                                                val bundle = Bundle()
                                                bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
                                                bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
                                                bundle.putSerializable(
                                                    "MATERIAL_ASSESSMENT_KEY",
                                                    assessment
                                                )
                                                val attemptFragment =
                                                    NativeAttemptFragment()
                                                attemptFragment.arguments = bundle
                                                // With more than 2 tabs, the attempt tab goes at
                                                // index 1, right after the first tab. For example,
                                                // [A, B, C] becomes [A, Attempt, B, C]. With 2 or
                                                // fewer tabs it is appended, so [A] becomes [A,
                                                // Attempt].
                                                if (mListFragment.size > 2) {
                                                    mListFragment.add(1, attemptFragment)
                                                } else {
                                                    mListFragment.add(attemptFragment)
                                                }
                                                // getItemPosition returns POSITION_NONE, so this
                                                // rebuilds every page and the new tab shows up.
                                                assessmentPagerAdapter!!.notifyDataSetChanged()
                                                if (mViewPager != null) {
                                                    // This size is read after the insert.
                                                    if (mListFragment.size > 2) {
                                                        mViewPager!!.setCurrentItem(
                                                            if (showVyaktaReflectionPrompt) {
                                                                1
                                                            } else {
                                                                1
                                                            }
                                                        )
                                                        // When the peer review tab was asked for in the
                                                        // arguments, peer review is enabled and the learner
                                                        // has attempted, the last tab is selected instead.
                                                        if(arguments!=null && requireArguments().containsKey(PeerReviewFragment.OPEN_PEER_REVIEW_TAB)  && assessment!!.isPeerReviewEnabled && assessment!!.hasAttempted){
                                                            mViewPager!!.setCurrentItem(
                                                                mListFragment.size - 1
                                                            )
                                                        }
                                                    } else {
                                                        // This is reached only when 2 or fewer tabs remain
                                                        // after the insert. The attempt tab was appended, so
                                                        // it is the last one.
                                                        mViewPager!!.setCurrentItem(
                                                            mListFragment.size - 1
                                                        )
                                                    }
                                                    setUpAssignmentTabTitleStudent()
                                                    setUpTabUIForPosition(mViewPager!!.currentItem)
                                                    // Every page is kept alive off screen, so switching
                                                    // tabs does not recreate them. Any exception here is
                                                    // ignored.
                                                    try {
                                                        mViewPager!!.offscreenPageLimit =
                                                            assessmentPagerAdapter!!.count
                                                    } catch (iobe: Exception) {
                                                    }
                                                }
                                            }
                                        } else {
                                            setUpAssignmentTabTitleStudent()
                                            setUpTabUIForPosition(if (mViewPager != null) mViewPager!!.currentItem else 0)
                                        }
                                    }
                                } else {
                                    if (assessmentPagerAdapter != null) {
                                        val mListFragments =
                                            assessmentPagerAdapter!!.mListFragment
                                        // This loop variable shadows the field, so the removal
                                        // below names the field through
                                        // this@NativeAssessmentFragment.
                                        for (mListFragment in mListFragments) {
                                            if (mListFragment is NativeInstructionFragment) {
                                                if (mListFragment.isAdded && assessment!!.type == 1) mListFragment.showViewAttempt(false)
                                            }
                                            if (mListFragment is NativeAttemptFragment) {
                                                // Only an attempt fragment that is currently added
                                                // is removed. The loop ends right after the first
                                                // removal.
                                                if (mListFragment.isAdded) {
                                                    this@NativeAssessmentFragment.mListFragment.remove(mListFragment)
                                                    assessmentPagerAdapter!!.notifyDataSetChanged()
                                                    break
                                                }
                                            }
                                        }
                                        // The off-screen limit is reset to the new page count
                                        // after a possible removal.
                                        if (mViewPager != null) {
                                            mViewPager!!.offscreenPageLimit =
                                                assessmentPagerAdapter!!.count
                                            setUpAssignmentTabTitleStudent()
                                            setUpTabUIForPosition(if (mViewPager != null) mViewPager!!.currentItem else 0)
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }
    /**
     * Reads the fragment arguments. Missing ids default to 0 and a missing prompt flag defaults to
     * false. requireArguments throws if the fragment has no arguments at all.
     */
    private fun checkForAssessmentObject(view: View) {
        isOtherUser =
            App.getInstance().getSitePermission("is other role", false)
        helper = ServiceHelper(activity)
        info = App.getInstance().pvtSiteInfo
        assessment =
            if (requireArguments().containsKey("MATERIAL_ASSESSMENT_KEY")) requireArguments().getSerializable(
                "MATERIAL_ASSESSMENT_KEY"
            ) as Material? else null
        assessmentId =
            if (requireArguments().containsKey("MATERIAL_ID_KEY")) requireArguments().getInt(
                "MATERIAL_ID_KEY"
            ) else 0
        classroomId =
            if (requireArguments().containsKey("CLASSROOM_ID_KEY")) requireArguments().getInt(
                "CLASSROOM_ID_KEY"
            ) else 0
        showVyaktaReflectionPrompt =
            if (requireArguments().containsKey("VYAKTA_REFLECTION_PROMPT_KEY")) requireArguments().getBoolean(
                "VYAKTA_REFLECTION_PROMPT_KEY"
            ) else false
        // The classroom lookup runs synchronously on the calling thread.
        val appContext: Context = requireActivity()
        val classroomEntity =
            AppDataBase.getDatabaseInstance(appContext).classroomDao()
                .getClassroomByIdMainThread(classroomId.toString())

        if (classroomEntity != null) {
            //setting data repeated from Object
            val learningProgressionEnabled: Int = classroomEntity.learningProgressionEnabled
            val lessonProgressionAccess: Int = classroomEntity.lessonProgression
            val isGroup: Int = classroomEntity.gid
            val permissionsMap =
                Utils.getPermissionsMap(classroomEntity.classroomPermission)

            // Classroom progression, group and permission settings are copied onto the Material,
            // so the views built below can read them from it.
            if (assessment != null) {
                assessment!!.setClassroomLearningProgressionEnabled(learningProgressionEnabled)
                    .setClassroomLessonProgressionAccess(lessonProgressionAccess)
                    .setGroupId(isGroup).setClassroomPermissionsMap(permissionsMap)
            }
        }
        // The assessment object is set up from assessmentId only when there is no connection.
        if (!App.getInstance().isInternetConnected){
            setUpAssessmentObject(assessmentId)
        }
        if (assessment != null) {

            if (assessment != null) {
                // Type 7 gets the survey layout and every other type gets the standard view.
                if (assessment!!.type == 7) {
                    setUpSurveyView(view)
                } else {
                    setUpView(view)
                    val assessmentAttempt = assessment!!.attempts
                    // This applies offline only, when attempts and maxAttempts are both present
                    // and differ, compared as strings ignoring case. The button gets a label but
                    // is dimmed and disabled below.
                    if (!App.getInstance().isInternetConnected && assessmentAttempt != null  &&
                            assessment!!.maxAttempts != null  &&
                        !assessmentAttempt.equals(assessment!!.maxAttempts, ignoreCase = true)
                    ) {
                        // A learner who has attempts listed but has not attempted yet is offered a
                        // start label. Everyone else in this branch is offered resume or try
                        // again.
                        if (assessmentAttempt.isNotEmpty() && !assessment!!.hasAttempted) {
                            // The string resource is used only when info is null. A missing
                            // whitelist term leaves this value null.
                            val submit_assignment: String? = if(info != null) {
                                info!!.whitelistTerms["!Take_assignment_clone"]
                            } else {
                                resources.getString(R.string.submit)
                            }
                            if(btnTryAgain!=null){
                                // A draft shows resume. Types other than 2 show the assignment
                                // term, and type 2 shows take assessment.
                                btnTryAgain!!.text = if (assessment!!.learnerIsDraftStatus == 1) {
                                    getString(R.string.quiz_resume)
                                } else if(assessment!!.type != 2){
                                    submit_assignment
                                } else {
                                    getString(R.string.quiz_take_assessment)
                                }
                            }
                            if (btnTryAgain != null) {
                                btnTryAgain!!.setTextColor(
                                    ViewUtils.getPrimaryColor(
                                        activity
                                    )
                                )
                            }
                            DarkModeUtils.setUpColor(
                                activity,
                                btnTryAgain,
                                DarkModeEnum.SURFACE_COLOR,
                                1f
                            )
                            if (btnTryAgain != null) {
                                btnTryAgain!!.visibility = View.VISIBLE
                            }
                        } else {
                            if (btnTryAgain != null) {
                                btnTryAgain!!.setTextColor(
                                    ViewUtils.getPrimaryColor(
                                        activity
                                    )
                                )
                            }
                            DarkModeUtils.setUpColor(
                                activity,
                                btnTryAgain,
                                DarkModeEnum.SURFACE_COLOR,
                                1f
                            )
                            if (btnTryAgain != null) {
                                btnTryAgain!!.text = if (assessment!!.learnerIsDraftStatus == 1) {
                                    getString(R.string.quiz_resume)
                                } else {
                                    getString(R.string.quiz_try_again)
                                }
                            }
                            if (btnTryAgain != null) {
                                btnTryAgain!!.visibility = View.VISIBLE
                            }
                        }
                        // The button stays visible but greyed out and not clickable while offline.
                        if (btnTryAgain != null) {
                            btnTryAgain!!.alpha = .54f
                        }
                        if (btnTryAgain != null) {
                            btnTryAgain!!.isEnabled = false
                        }
                        if (viewAttemptStudentContainer != null) {
                            viewAttemptStudentContainer!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            // With no Material available, a progress dialog is shown and the details are requested
            // from the service with request code 450.
            showHideProgressDialog(true)
            if (helper != null) helper!!.getAssignmentDetails(
                450,
                assessmentId,
                classroomId
            )
        }
    }

    companion object

    /**
     * The adapter holds a reference to the list it was given and reads it on every call. Changes
     * to that list appear only after notifyDataSetChanged.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, val mListFragment: List<Fragment>) :
        FragmentStatePagerAdapter(
            fm
        ) {

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE // Always recreate pages so added or removed fragments are shown
        }
    }
}
