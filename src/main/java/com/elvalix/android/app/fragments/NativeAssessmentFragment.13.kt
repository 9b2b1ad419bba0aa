package com.elvalix.android.app.fragments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class NativeAssessmentFragment : Fragment(), View.OnClickListener,
    SurveyQuestionFragment.UpdateQuestionCount, NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NewsFeedFragmentNew.DiscussionCountListener,
    NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.UpdateScormDataListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    protected var assessment: Material? = null
    protected var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    private var gradingTxtTitle: TextView? = null
    private var detailsTxtTitle: TextView? = null
    private var btnViewAttemptCount: TextView? = null
    private var btnQuizPreview: TextView? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var mViewPager: ViewPager? = null
    private var instructionTxtTitle: TextView? = null
    private var attemptTxtTitle: TextView? = null
    private var discussionTxtTitle: TextView? = null
    private var questionTxtTitle: TextView? = null
    private var questionTxtCount: TextView? = null
    private var discussionNotificationCount: TextView? = null
    private var peerReviewTxtTitle: TextView? = null
    private var discussionCount: Int = 0
    private val mListFragment: MutableList<Fragment> = ArrayList()
    private var isAssignmentSubmitted: Boolean = false
    private var attemptUnreviewedCount: Int? = null

    /**
     * Dims every tab title to 0.54 alpha and hides the preview and view-attempt controls, then
     * raises the tab whose fragment is at position to full alpha. Nothing changes while offline.
     * If the views are not bound yet, nothing changes either. If the assessment, pager or adapter
     * is missing, titles are dimmed but no tab is highlighted.
     */
    private fun setUpTabUIForPosition(position: Int) {
        if (!App.getInstance().isInternetConnected)
            return
        btnQuizPreview?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.GONE
        viewAttemptStudentContainer?.visibility = View.GONE

        if (instructionTxtTitle == null)
            return
        DarkModeUtils.setUpColor(activity, instructionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, attemptTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, discussionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, questionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        // The badge is reset to the manatee circle and shown only for a positive count. Selecting
        // the discussion tab swaps it to the black circle.
        discussionNotificationCount?.apply {
            visibility = View.GONE
            background = ContextCompat.getDrawable(requireActivity(), R.drawable.circle_drawable_manatee)
            text = discussionCount.toString()
            if (discussionCount > 0)
                visibility = View.VISIBLE
        }
        if (assessment == null || mViewPager == null || assessmentPagerAdapter == null)
            return
        val adapter: AssessmentPagerAdapter = assessmentPagerAdapter as AssessmentPagerAdapter
        if (adapter.mListFragment.isNotEmpty()) {
            // The badge colour follows the pager's currentItem, not position. Callers set
            // currentItem to the same index first, so the two agree.
            if (adapter.mListFragment[(mViewPager as ViewPager).currentItem] is SurveyQuestionFragment) {
                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    val colorWhite = App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                    // A missing preference leaves the current background in place.
                    // Color.parseColor throws IllegalArgumentException on a stored value it cannot
                    // parse.
                    if (colorWhite != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(colorWhite)) as Drawable
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1.0f)
                } else {
                    val colorBlack = App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                    if (colorBlack != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(colorBlack)) as Drawable
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            } else {
                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    val colorWhite = App.getInstance().sharedPrefs.getString("SURFACE_TEXT_COLOR_DARK", null)
                    if (colorWhite != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(colorWhite)) as Drawable
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1.0f)
                } else {
                    val colorBlack = App.getInstance().sharedPrefs.getString("SURFACE_TEXT_COLOR_DARK", null)
                    if (colorBlack != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(colorBlack)) as Drawable
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }
        }
        DarkModeUtils.setUpColor(activity, gradingTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, detailsTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, peerReviewTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)

        val items: Int = adapter.mListFragment.size
        // Only the entry at position is acted on. A position outside 0 until size highlights no
        // tab.
        for (j in 0 until items) {
            if (j == position) {
                if (adapter.mListFragment[j] is NativeInstructionFragment) {
                    // A SCORM assessment shows the preview button to editors of any type.
                    // Otherwise the preview button appears only for types 2 and 7.
                    if (!assessment!!.isScorm) {
                        if (assessment!!.hasEditAccess) {
                            if (assessment!!.type == 2 || assessment!!.type == 7)
                                btnQuizPreview?.visibility = View.VISIBLE
                            // The attempt count button shows only when an unreviewed count is
                            // known and non-zero. A null count hides it.
                            if (attemptUnreviewedCount != null) {
                                if (!(attemptUnreviewedCount == 0))
                                    btnViewAttemptCount?.visibility = View.VISIBLE
                                else
                                    btnViewAttemptCount?.visibility = View.GONE
                            } else {
                                btnViewAttemptCount?.visibility = View.GONE
                            }
                            viewAttemptTeacherContainer?.visibility = View.VISIBLE
                        } else {
                            viewAttemptStudentContainer?.visibility = View.VISIBLE
                        }
                    } else {
                        if (assessment!!.hasEditAccess) {
                            btnQuizPreview?.visibility = View.VISIBLE
                            viewAttemptTeacherContainer?.visibility = View.VISIBLE
                        } else {
                            viewAttemptStudentContainer?.visibility = View.VISIBLE
                        }
                    }
                    instructionTxtTitle?.alpha = 1f
                    // Each branch returns at its match, so the titles after the chosen tab keep
                    // the dimmed state set above.
                    return
                } else if (adapter.mListFragment[j] is NativeAttemptFragment) {
                    attemptTxtTitle?.alpha = 1f
                    if (!assessment!!.hasEditAccess) viewAttemptStudentContainer?.visibility = View.VISIBLE
                    return
                } else if (adapter.mListFragment[j] is SurveyQuestionFragment) {
                    questionTxtTitle?.alpha = 1f
                    if (!assessment!!.hasEditAccess) viewAttemptStudentContainer?.visibility = View.VISIBLE
                    return
                } else if (adapter.mListFragment[j] is NativeDetailsFragment) {
                    detailsTxtTitle?.alpha = 1f
                    return
                } else if (adapter.mListFragment[j] is NewsFeedFragmentNew) {
                    discussionTxtTitle?.alpha = 1f
                    discussionNotificationCount?.background = ContextCompat.getDrawable(requireActivity(), R.drawable.circle_black)
                    val isHidden = adapter.mListFragment[j] is NewsFeedFragmentNew
                    return
                } else if (adapter.mListFragment[j] is NativeGradingFragment) {
                    gradingTxtTitle?.alpha = 1f
                    return
                } else if (adapter.mListFragment[j] is PeerReviewFragment) {
                    peerReviewTxtTitle?.alpha = 1f
                    return
                }
            }
        }
    }

    private fun setUpPeerReviewTab() {
        // Appended last and only when peer review is enabled. No adapter refresh happens here, so
        // the caller must notify afterwards.
        if (assessment == null || !assessment!!.isPeerReviewEnabled)
            return

        val bundle = Bundle()
        bundle.putInt("MATERIAL_ID_KEY", assessment!!.materialId)
        val peerReviewFragment = PeerReviewFragment()
        peerReviewFragment.arguments = bundle
        mListFragment.add(peerReviewFragment)
    }

    override fun onRubricAttachedClick() {
        // The index from this fragment's list is used as the pager position, so its order must
        // match the adapter's pages. Only the first grading tab is selected.
        for (i in mListFragment.indices) {
            if (mListFragment[i] is NativeGradingFragment) {
                mViewPager?.currentItem = i
                setUpTabUIForPosition(i)
                break
            }
        }
    }

    override fun onViewAttemptClick() {
        for (i in mListFragment.indices) {
            if (mListFragment[i] is NativeAttemptFragment) {
                mViewPager?.currentItem = i
                setUpTabUIForPosition(i)
                break
            }
        }
    }

    /*
        called on submission of assessment
     */
    fun onAssignmentSubmission() {
        // Jumps to the discussion tab after a submission. Type 6 assessments have no discussion
        // tab, so nothing moves and isAssignmentSubmitted stays false.
        for (i in mListFragment.indices) {
            if (mListFragment[i] is NewsFeedFragmentNew) {
                mViewPager?.currentItem = i
                // The flag is set before the tab UI is refreshed for the new page.
                isAssignmentSubmitted = true
                setUpTabUIForPosition(i)
                break
            }
        }
    }

    /**
     * Rebuilds the student tabs in this order: instruction, grading, then discussion and details
     * unless type is 6, then peer review. The list is cleared first, so repeated calls do not
     * duplicate tabs.
     */
    private fun setUpTabAssignmentStudent() {
        if (assessment == null)
            return
        mListFragment.clear()
        // This bundle is shared by the instruction, grading and details tabs, so all three receive
        // the same ids and assessment.
        val bundle = Bundle()
        bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
        bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
        bundle.putSerializable("MATERIAL_ASSESSMENT_KEY", assessment)
        val quizInstructionFragment1 = NativeInstructionFragment()
        quizInstructionFragment1.arguments = bundle
        mListFragment.add(quizInstructionFragment1)

        val nativeGradingFragment = NativeGradingFragment()
        nativeGradingFragment.arguments = bundle
        mListFragment.add(nativeGradingFragment)
        if (assessment!!.type != 6) {
            val newsFeedFragmentNew = NewsFeedFragmentNew()
            // Discussion gets its own bundle keyed by the news feed's constants, with the
            // assessment title as both shared text and discussion title.
            val newsBundle = Bundle()
            newsBundle.putInt(NewsFeedFragmentNew.ENTITY_ID_KEY, assessment!!.materialId)
            newsBundle.putString(NewsFeedFragmentNew.ENTITY_TYPE_KEY, "quizng")
            newsBundle.putString(NewsFeedFragmentNew.KEY_SHARED_TEXT, assessment!!.title)
            newsBundle.putInt(NewsFeedFragmentNew.CLASSROOM_NID_KEY, assessment!!.classroomId)
            newsBundle.putString("discussionTitle", assessment!!.title)
            newsFeedFragmentNew.arguments = newsBundle
            mListFragment.add(newsFeedFragmentNew)

            val detailsFragment = NativeDetailsFragment()
            detailsFragment.arguments = bundle
            mListFragment.add(detailsFragment)
        }

        /*Peer review tab*/
        setUpPeerReviewTab()
        // Notified after the peer review tab is added, so the pager sees the final tab list in one
        // refresh.
        assessmentPagerAdapter?.notifyDataSetChanged()
    }

    inner class AssessmentPagerAdapter(
        fm: FragmentManager,
        val mListFragment: List<Fragment>
    ) : FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            return mListFragment[i]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        override fun getItemPosition(obj: Any): Int {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE
        }
    }

    /**
     * Survey tabs are instruction, then questions only for editors, then details. Surveys never
     * get a discussion or peer review tab.
     */
    private fun setUpTabSurvey() {
        if (assessment == null)
            return

        mListFragment.clear()
        val bundle = Bundle()
        bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
        bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
        bundle.putSerializable("MATERIAL_ASSESSMENT_KEY", assessment)
        val quizInstructionFragment = NativeInstructionFragment()
        quizInstructionFragment.arguments = bundle
        mListFragment.add(quizInstructionFragment)

        if (assessment!!.hasEditAccess) {
            val surveyQuestionFragment = SurveyQuestionFragment()
            val surveyBundle = Bundle()
            surveyBundle.putSerializable(SurveyQuestionFragment.SURVEY_KEY, assessment)
            surveyQuestionFragment.arguments = surveyBundle
            mListFragment.add(surveyQuestionFragment)
        }

        val detailsFragment = NativeDetailsFragment()
        detailsFragment.arguments = bundle
        mListFragment.add(detailsFragment)
        assessmentPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Only pages that are currently added receive the SCORM chart refresh. Instruction pages not
     * yet created are skipped.
     */
    private fun updateProgressScorm() {
        if (assessmentPagerAdapter != null) {
            val adapter: AssessmentPagerAdapter = assessmentPagerAdapter as AssessmentPagerAdapter
            for (registeredFragment in adapter.mListFragment) {
                if (registeredFragment.isAdded) {
                    if (registeredFragment is NativeInstructionFragment) {
                        registeredFragment.updateScormChartStatus()
                    }
                }
            }
        }
    }
}
