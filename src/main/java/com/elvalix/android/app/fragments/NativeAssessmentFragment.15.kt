package com.elvalix.android.app.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.JsonNode
import com.fenchtose.tooltip.Tooltip
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.activity.TakeSurveyActivity
import com.elvalix.android.app.adapter.SubmissionModeAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.ScormType
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.SubmissionModeModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.AutoProgressionUtils
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeAssessmentFragment : Fragment(), View.OnClickListener,
    NewsFeedFragmentNew.DiscussionCountListener,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeInstructionFragment.ViewAttemptClickListener,
    SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.UpdatePeerReviewAccessListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.UpdateScormDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener {

    var assessmentPagerAdapter: AssessmentPagerAdapter? = null

    var assessment: Material? = null
    private var submissionSheetBehaviour: BottomSheetBehavior<*>? = null
    private var root: View? = null
    private val mListFragment: MutableList<Fragment> = mutableListOf()
    private var mViewPager: ViewPager? = null
    private val mSubmissionModeList: MutableList<SubmissionModeModel> = mutableListOf()
    private var mSubmissionModeAdapter: SubmissionModeAdapter? = null
    private var discussionCount = 0
    private var btnViewAttemptCount: TextView? = null
    private var helper: ServiceHelper? = null
    private var btnViewAttemptTeacher: TextView? = null
    /**
     * Stays null until a teacher attempt count has been reported for a non-SCORM assessment.
     */
    private var attemptUnreviewedCount: Int? = null
    private var viewAttemptUrlTeacher: String? = null
    private val STUDENT_TAKE_QUIZ_REQUEST_CODE = 201
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.scorm_lesson_view_progress -> {
                assessment?.let { material ->
                    val url = String.format(
                        "/#/classroom/%s/sections/scorm/%s/%s/activity/%s?",
                        material.classroomId,
                        material.materialId,
                        ScormType.QUIZING.value,
                        App.getInstance().uid
                    )
                    val intent = Intent(activity, FragmentContainerActivity::class.java)
                    intent.putExtra("key_fragment", 22)
                    intent.putExtra("url", Utils.prepareMergeSessionUrl(url))
                    startActivity(intent)
                }
            }
            R.id.btn_quiz_preview -> {
                assessment?.let { material ->
                    if (material.type == 7) {
                        val intent = Intent(requireActivity(), TakeSurveyActivity::class.java)
                        intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, material.classroomId)
                        intent.putExtra(TakeSurveyActivity.QID_KEY, material.materialId)
                        // The material is passed as a Serializable extra, so Material must
                        // implement Serializable or this cast throws.
                        intent.putExtra(TakeSurveyActivity.SURVEY_KEY, material as Serializable)
                        startActivity(intent)
                    } else {
                        val url =
                            "/#/classroom/" + material.classroomId + "/sections/quiz/" + material.materialId + "/preview?"
                        val intent = Intent(activity, BrowserFragmentActivity::class.java)
                        intent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
                        intent.putExtra("url", Utils.prepareMergeSessionUrl(url))
                        startActivity(intent)
                    }
                }
            }
            R.id.imgLock -> {
                assessment?.let { assessment ->
                    val nextMaterial = view.tag as Material
                    val tooltipView =
                        layoutInflater.inflate(R.layout.tool_tip_lesson_progression_disabled, null)
                    val tvToolTip = tooltipView.findViewById<TextView>(R.id.tvToolTip)
                    val tvToolTipTitle = tooltipView.findViewById<TextView>(R.id.tvToolTipTitle)
                    tvToolTipTitle.text = resources.getString(
                        R.string.next_material_title,
                        AutoProgressionUtils.getWhitelabelMaterialTerm(nextMaterial.type),
                        nextMaterial.title
                    )
                    tvToolTip.text = resources.getString(
                        R.string.learning_progression_enabled,
                        AutoProgressionUtils.getWhitelabelMaterialTerm(assessment.type),
                        AutoProgressionUtils.getWhitelabelMaterialTerm(nextMaterial.type)
                    )
                    val tvNext = tooltipView.findViewById<TextView>(R.id.tvNext)
                    tvNext.text = resources.getString(R.string.got_it)

                    DarkModeUtils.setUpColor(
                        activity,
                        tvToolTip,
                        DarkModeEnum.PRIMARY_TEXT_COLOR,
                        1f
                    )
                    DarkModeUtils.setUpColor(
                        activity,
                        tvToolTipTitle,
                        DarkModeEnum.PRIMARY_TEXT_COLOR,
                        1f
                    )
                    DarkModeUtils.setUpColor(
                        activity,
                        tvNext,
                        DarkModeEnum.PRIMARY_TEXT_COLOR,
                        1f
                    )
                    // cancelable(false) means only the "got it" button closes the tooltip. root
                    // must already be a ViewGroup when the lock is tapped.
                    val tooltip = Tooltip.Builder(requireActivity())
                        .anchor(view, 1)
                        .content(tooltipView)
                        .cancelable(false)
                        .withTip(Tooltip.Tip(30, 30, ViewUtils.getPrimaryColor(activity)))
                        .withListener { }
                        .into(root as ViewGroup)
                        .show()
                    tvNext.setOnClickListener { onTooltipGotIt(tooltip, it) }
                }
            }
            R.id.next_material -> {
                AutoProgressionUtils.triggerNextMaterialNavigation(activity, view)
            }
        }
    }

    private fun onTooltipGotIt(tooltip: Tooltip, view: View) {
        tooltip.dismiss()
    }

    override fun onUpdateSubmission(questionNode: JsonNode, quizData: JsonNode) {
        // Only the first NativeAttemptFragment in the list is updated. The break stops the loop
        // after the first match.
        for (fragment in mListFragment) {
            if (fragment is NativeAttemptFragment) {
                fragment.setUpAssessmentSubmissionData(questionNode, quizData)
                break
            }
        }
        mViewPager?.let { viewPager ->
            val adapter = assessmentPagerAdapter
            // getItem only returns the list entry. The pager may show a different, restored
            // instance, and instantiateItem returns the one actually attached at the current
            // position. That live instance gets the same data.
            if (adapter != null && adapter.getItem(viewPager.currentItem) is NativeAttemptFragment) {
                (adapter.instantiateItem(viewPager, viewPager.currentItem) as NativeAttemptFragment)
                    .setUpAssessmentSubmissionData(questionNode, quizData)
            }
        }
    }

    fun onGetFileStatListener(attachmentModel: AttachmentModel?) {
        // Skips the work when the fragment is no longer attached.
        if (isAdded) {
            // Waits briefly before handling the file stats on the main thread
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                delay(2000)
                withContext(Dispatchers.Main) {
                    onAttachmentStatReady(
                        this@NativeAssessmentFragment,
                        attachmentModel
                    )
                }
            }

        }
    }

    inner class AssessmentPagerAdapter(
        fm: FragmentManager,
        val mListFragment: List<Fragment>
    ) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on each
         * notifyDataSetChanged, so changes to the fragment list always show. The cost is that
         * every page is recreated each time.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onShowSubmissionMode() {
        submissionSheetBehaviour?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onUpdateSubmissionModeAdapter(submissionModeModels: List<SubmissionModeModel>) {
        // The contents are replaced in place because the list is a val, so anything holding this
        // instance sees the new modes.
        mSubmissionModeList.clear()
        mSubmissionModeList.addAll(submissionModeModels)
        mSubmissionModeAdapter?.notifyDataSetChanged()

    }

    override fun onDiscussionCount(discussionCount: Int) {
        this.discussionCount = discussionCount
        // Only the tab for the current page is redrawn with the new count.
        mViewPager?.apply {
            setUpTabUIForPosition(currentItem)
        }
    }

    override fun onShowTeacherViewAttempt(attemptCount: Int) {
        val assessment = this.assessment
        if (assessment != null) {
            // SCORM assessments never get the teacher attempt controls.
            if (!assessment.isScorm) {
                attemptUnreviewedCount = attemptCount
                // With unreviewed attempts, the button and its container are filled with the
                // primary color. Otherwise both fall back to the surface color and the text takes
                // the primary color.
                if (attemptCount > 0) {
                    btnViewAttemptTeacher?.setBackgroundColor(
                        ViewUtils.getPrimaryColor(activity)
                    )
                    viewAttemptTeacherContainer?.setBackgroundColor(
                        ViewUtils.getPrimaryColor(activity)
                    )
                    DarkModeUtils.setUpColor(
                        activity,
                        btnViewAttemptTeacher,
                        DarkModeEnum.PRIMARY_TEXT_COLOR,
                        1f
                    )
                } else {
                    btnViewAttemptTeacher?.setTextColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(
                        activity,
                        btnViewAttemptTeacher as View?,
                        DarkModeEnum.SURFACE_COLOR,
                        1f
                    )
                    DarkModeUtils.setUpColor(
                        activity,
                        viewAttemptTeacherContainer,
                        DarkModeEnum.SURFACE_COLOR,
                        1f
                    )
                }
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    btnViewAttemptCount,
                    DarkModeEnum.PRIMARY_COLOR,
                    1f
                )
                btnViewAttemptCount?.text = attemptCount.toString()
                // The badge color comes from the dark or light preference key, matching the
                // current mode. A missing key leaves the existing background. A malformed color
                // string makes Color.parseColor throw.
                if (ViewUtils.isDarkModeEnable(activity)) {
                    val secondaryColor =
                        App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR_DARK", null)
                    if (secondaryColor != null) {
                        val secondaryColorDrawable: Drawable = Utils.circleDrawable(
                            activity,
                            Color.parseColor(secondaryColor)
                        )
                        btnViewAttemptCount?.background = secondaryColorDrawable
                    }
                } else {
                    val secondaryColor =
                        App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR", null)
                    if (secondaryColor != null) {
                        val secondaryColorDrawable: Drawable = Utils.circleDrawable(
                            activity,
                            Color.parseColor(secondaryColor)
                        )
                        btnViewAttemptCount?.background = secondaryColorDrawable
                    }
                }
                // The badge appears only for one or more unreviewed attempts. Zero hides it.
                if (attemptCount >= 1) btnViewAttemptCount?.visibility =
                    View.VISIBLE else btnViewAttemptCount?.visibility =
                    View.GONE
                btnViewAttemptTeacher?.visibility = View.VISIBLE
                // The teacher container is shown only when bottom buttons are allowed and the user
                // has edit access. The student container is always hidden on this path.
                if (showBottomBtn() && assessment.hasEditAccess)
                    viewAttemptTeacherContainer?.visibility = View.VISIBLE
                viewAttemptStudentContainer?.visibility = View.GONE
            }
        }
    }

    override fun onViewAttemptUrl(url: String) {
        viewAttemptUrlTeacher = Utils.mergeUrlIfRequired(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        assessment?.let {
            if (!it.isScorm) {
                // Returning from the survey screen re-fetches the survey details and turns swipe
                // refresh back on.
                if (requestCode == 10002) {
                    helper?.getSurveyDetails(
                        479,
                        it.materialId,
                        it.classroomId
                    )
                    instructionFragment?.enableSwipeRefresh()
                } else if (requestCode == STUDENT_TAKE_QUIZ_REQUEST_CODE) {
                    // Quiz stats and the lesson refresh need a connection. Offline, this block is
                    // skipped, but attempts are still requested below.
                    if (App.getInstance().isInternetConnected) {
                        helper?.getQuizStatsNativeAssessment(
                            true, it.classroomId
                                .toString()
                        )
                        showHideProgressDialog(true)
                        val currentActivity = activity
                        // Both lesson host activities expose refreshLesson, and any other host is
                        // left alone.
                        if (currentActivity is LessonPageActivity) {
                            currentActivity.refreshLesson()
                        } else if (currentActivity is OfflineLessonReadingActivityNew) {
                            currentActivity.refreshLesson()
                        }
                    }
                    // Attempts are fetched only when an attempt page exists. The break keeps it to
                    // one request.
                    for (fragment in mListFragment)
                        if (fragment is NativeAttemptFragment) {
                            helper?.getAttempts(
                                413,
                                it.materialId,
                                it.classroomId
                            )
                            break
                        }
                }
            }
        }


    }
}
