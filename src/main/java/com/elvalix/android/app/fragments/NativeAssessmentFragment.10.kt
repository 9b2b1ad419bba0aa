package com.elvalix.android.app.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvalix.android.app.App
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.Utils

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener,
        NativeInstructionFragment.ViewAttemptClickListener,
        NativeInstructionFragment.UpdateScormDataListener,
        View.OnClickListener,
        NativeInstructionFragment.UpdateSubmissionModeDataListener,
        NativeInstructionFragment.ShowTeacherViewAttemptListener,
        NativeInstructionFragment.ViewAttemptUrlListener,
        NativeAttemptFragment.ShowSubmissionModeBottomSheet,
        NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
        NewsFeedFragmentNew.DiscussionCountListener,
        SurveyQuestionFragment.UpdateQuestionCount,
        NativeInstructionFragment.UpdatePeerReviewAccessListener {

    private val mListFragment: MutableList<Fragment> = mutableListOf()
    private var mViewPager: ViewPager? = null
    private var assessment: Material? = null

    private var txtAssignmentTitle : TextView? = null
    private var edAssignmentTitle : EditText? = null

    var assessmentPagerAdapter: AssessmentPagerAdapter? = null

    private var txtDueDate: TextView? = null

    private var txtAvailableFrom : TextView? = null

    private var viewAttemptUrlTeacher : String? = null

    private var attemptContainer: LinearLayout? = null
    private var ivAttemptSubmitted: ImageView? = null
    private var nonScormContainer: LinearLayout? = null
    private var scoreContainer: LinearLayout? = null
    private var scormContainer: LinearLayout? = null
    private var txtDraft: TextView? = null
    private var weightageContainer: LinearLayout? = null

    private fun setUpSurveyData() {
        // The property is copied to a local so it smart-casts to non-null for the rest of the
        // method.
        val assessment = this.assessment
        if (assessment != null) {
            txtAssignmentTitle?.text = assessment.title

            edAssignmentTitle?.setText(assessment.title)

            attemptContainer?.visibility = View.GONE
            ivAttemptSubmitted?.visibility = View.GONE

            // Without edit access the draft label is left untouched and keeps its previous
            // visibility.
            if (assessment.hasEditAccess) {
                if (assessment.status == 0) {
                    txtDraft?.visibility = View.VISIBLE
                } else {
                    txtDraft?.visibility = View.GONE
                }
            }

            scormContainer?.visibility = View.GONE
            nonScormContainer?.visibility = View.VISIBLE
            txtAvailableFrom?.text = Utils.getTimeInText(activity, assessment.fromTimeMilli, assessment.hasEditAccess, false)
            val dueDateStr = Utils.getTimeInText(activity, assessment.toTimeMilli, assessment.hasEditAccess, false)
            // Whitespace and control characters are trimmed here, but the late-submission branch
            // below rebuilds the label from the untrimmed string.
            txtDueDate?.text = dueDateStr.trim { it <= ' ' }
            // A zero due time skips the late-submission suffix entirely.
            if (assessment.toTimeMilli != 0L && assessment.lateSubmission != null) {
                // The suffix is added only once the due time has passed and the late text is
                // non-empty.
                if (assessment.lateSubmission.isNotEmpty() && System.currentTimeMillis() > assessment.toTimeMilli) {
                    val totalString = dueDateStr + assessment.lateSubmission

                    // Highlight the late submission text in red
                    val wordtoSpan = SpannableString(totalString)
                    // The red span runs from the first occurrence of the late-submission text to
                    // the end. If the date text already contains that text, the span starts
                    // earlier.
                    wordtoSpan.setSpan(ForegroundColorSpan(-0x10000), totalString.indexOf(assessment.lateSubmission), totalString.length, 0)

                    txtDueDate?.text = wordtoSpan
                }
            }

            scoreContainer?.visibility = View.GONE
            weightageContainer?.visibility = View.GONE

            if (assessment.hasEditAccess) {
                // Only set for editors. For other users the field keeps whatever value it already
                // had.
                viewAttemptUrlTeacher = Utils.mergeUrlIfRequired("${App.getInstance().siteUrl}/dash/#/classroom/${assessment.classroomId}/sections/survey/${assessment.materialId}/responses")
            }
        }
    }

    private fun setUpTabAssignmentTeacher() {

        if (assessment != null) {

            if (assessment!!.isScorm && assessment!!.hasEditAccess) {
                scormContainer?.visibility = View.VISIBLE
            }

            // The tab list is rebuilt from scratch so repeated calls don't append duplicate tabs.
            mListFragment.clear()
            // This one bundle is shared by the instruction, attempt, grading and details tabs. The
            // discussion tab gets its own.
            val bundle = Bundle()
            bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
            bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
            bundle.putSerializable(MATERIAL_ASSESSMENT_KEY, assessment)

            val instructionFragment = NativeInstructionFragment()
            instructionFragment.arguments = bundle
            mListFragment.add(instructionFragment)

            val attemptFragment = NativeAttemptFragment()
            attemptFragment.arguments = bundle
            mListFragment.add(attemptFragment)

            val nativeGradingFragment = NativeGradingFragment()
            nativeGradingFragment.arguments = bundle
            mListFragment.add(nativeGradingFragment)

            // Type 6 gets no discussion tab, so it has 4 tabs before peer review is added, against
            // 5 for other types.
            if (assessment!!.type != 6) {
                val newsFeedFragmentNew = NewsFeedFragmentNew()
                val newBundle = Bundle()
                newBundle.putInt(NewsFeedFragmentNew.ENTITY_ID_KEY, assessment!!.materialId)
                newBundle.putString(NewsFeedFragmentNew.ENTITY_TYPE_KEY, "quizng")
                newBundle.putString(NewsFeedFragmentNew.KEY_SHARED_TEXT, assessment!!.title)
                newBundle.putInt(NewsFeedFragmentNew.CLASSROOM_NID_KEY, assessment!!.classroomId)
                newBundle.putString("discussionTitle", assessment!!.title)
                newsFeedFragmentNew.arguments = newBundle
                mListFragment.add(newsFeedFragmentNew)
            }

            // Both branches add the same details fragment with the same arguments.
            if (assessment!!.type == 6 && assessment!!.hasEditAccess) {
                val completionFragment = NativeDetailsFragment()
                completionFragment.arguments = bundle
                mListFragment.add(completionFragment)

            } else {
                val detailsFragment = NativeDetailsFragment()
                detailsFragment.arguments = bundle
                mListFragment.add(detailsFragment)
            }

            setUpPeerReviewTab()
            // Since getItemPosition returns POSITION_NONE, this recreates every page.
            assessmentPagerAdapter?.notifyDataSetChanged()
            try {
                // Keeping all tabs offscreen keeps each one alive while switching. A null adapter
                // throws here and is only logged.
                mViewPager?.offscreenPageLimit = assessmentPagerAdapter!!.count
            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
    }


    /**
     * Pages are served straight from the list passed in, so its order is the tab order.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        val mListFragment: List<Fragment> = fragments

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        override fun getItemPosition(obj: Any): Int {
            // Causes adapter to reload all Fragments when
            // notifyDataSetChanged is called
            return POSITION_NONE
        }
    }

    companion object {
        const val GO_TO_FINISHED_PAGE = "GO_TO_FINISHED_PAGE"
        const val MATERIAL_ASSESSMENT_KEY = "MATERIAL_ASSESSMENT_KEY"
    }
}
