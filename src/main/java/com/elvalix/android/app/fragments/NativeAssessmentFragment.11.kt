package com.elvalix.android.app.fragments

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.R

// This file shows part of the class NativeAssessmentFragment: the assessment tab pager adapter
// and the code that builds the tab titles and custom tab views for the student and survey tabs.
@Suppress("DEPRECATION")
class NativeAssessmentFragment: Fragment(), NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    private var mTabLayout: TabLayout? = null
     var assessmentPagerAdapter: AssessmentPagerAdapter? = null

    /**
     * Tab i is matched to mListFragment[i], so the tab custom views below depend on the tabs being
     * in the same order as this list.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, val mListFragment: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returns the instance held in the list instead of creating a new one, so i must be within
         * 0 until getCount().
         */
        override fun getItem(i: Int): Fragment {
            return mListFragment[i]
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged,
         * so all pages are rebuilt from mListFragment rather than kept by position.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }


    private var discussionNotificationCount: TextView?=null
    private var discussionview: View ?= null
    private var discussionTxtTitle: TextView ?= null

    private var instructionTxtTitle: TextView ?= null
    private var instructionView: View?=null

    private var attemptView: View ?= null
    private var attemptTxtTitle: TextView ?= null

    private var gradingview: View ?= null
    private var gradingTxtTitle: TextView ?= null

    private var detailsView: View ?= null
    private var detailsTxtTitle: TextView ?= null

    private var questionTxtTitle: TextView ?= null
    private var questionTxtCount: TextView ?= null
    private var questionView: View ?= null

    private var peerReviewView: View ?= null
    private var peerReviewTxtTitle: TextView ?= null

    /**
     * Each tab view is inflated only the first time and kept in its field. Later calls only
     * reapply the title, gravity, colour and alpha, so the same view objects stay attached to the
     * tabs.
     */
    private fun setUpAssignmentTabTitleStudent() {

        if (instructionView==null) {
            instructionView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            instructionTxtTitle = instructionView?.findViewById(R.id.txt_title)
            // Only the discussion tab shows a count badge, so this layout's badge is hidden for
            // good.
            instructionView?.findViewById<View>(R.id.txt_notification_count)?.visibility = View.GONE
        }

        instructionTxtTitle?.gravity=Gravity.CENTER
        instructionTxtTitle?.text=getString(R.string.instructions)
        instructionTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        // Every title starts at 54% opacity.
        instructionTxtTitle?.alpha=.54f

        // For Attempt Fragment
        if (attemptView == null) {
            attemptView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            attemptTxtTitle = attemptView?.findViewById(R.id.txt_title)
            attemptView?.findViewById<View>(R.id.txt_notification_count)?.visibility = View.GONE
        }

        attemptTxtTitle?.gravity=Gravity.CENTER
        attemptTxtTitle?.text=""
        attemptTxtTitle?.text=getString(R.string.attempts)
        attemptTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        attemptTxtTitle?.alpha=.54f

        if (discussionview == null) {
            discussionview =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            discussionTxtTitle = discussionview?.findViewById(R.id.txt_title)
            // The badge reference is kept so the discussion count can be shown in it later.
            discussionNotificationCount =
                discussionview?.findViewById(R.id.txt_notification_count) as TextView?
        }

        discussionTxtTitle?.gravity=Gravity.CENTER
        discussionTxtTitle?.text=getString(R.string.discussions)
        discussionNotificationCount?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        discussionNotificationCount?.background= ContextCompat.getDrawable(requireActivity(), R.drawable.circle_drawable_manatee)
        // Each setup call hides and clears the badge, so any earlier count is dropped until a new
        // one is set.
        discussionNotificationCount?.visibility= View.GONE
        discussionNotificationCount?.text=""
        discussionTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        discussionTxtTitle?.alpha=.54f

        // For Grading Fragment

        if (gradingview == null) {
            gradingview =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            gradingTxtTitle = gradingview?.findViewById(R.id.txt_title)
            gradingview?.findViewById<View>(R.id.txt_notification_count)?.visibility = View.GONE
        }

        gradingTxtTitle?.text=getString(R.string.grading)
        gradingTxtTitle?.gravity=Gravity.CENTER
        gradingTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        gradingTxtTitle?.alpha=.54f

        // For Details Fragment


        if (detailsView == null) {
            detailsView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            detailsTxtTitle = detailsView?.findViewById(R.id.txt_title)
            detailsView?.findViewById<View>(R.id.txt_notification_count)?.visibility = View.GONE
        }

        detailsTxtTitle?.text = getString(R.string.details)
        detailsTxtTitle?.gravity = Gravity.CENTER
        detailsTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        detailsTxtTitle?.alpha = .54f


        if (peerReviewView == null) {
            peerReviewView =
                LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            peerReviewTxtTitle = peerReviewView?.findViewById(R.id.txt_title)
            peerReviewView?.findViewById<View>(R.id.txt_notification_count)?.visibility =
                View.GONE
        }

        // Unlike the other tabs, this title is a literal string rather than a string resource.
        peerReviewTxtTitle?.text = "Peer Review"
        peerReviewTxtTitle?.gravity = Gravity.CENTER
        peerReviewTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        peerReviewTxtTitle?.alpha = .54f


    // With no TabLayout or no adapter yet, nothing is attached; the views are still prepared so a
    // later call can attach them.
    mTabLayout?.let { parent->
        assessmentPagerAdapter?.let { pagerAdapter ->

            for (i in 0 until pagerAdapter.mListFragment.size){
                if (pagerAdapter.mListFragment[i] is NativeInstructionFragment){
                    // getTabAt returns null when there are fewer tabs than fragments, and that
                    // position is then skipped.
                    parent.getTabAt(i)?.customView = instructionView
                }
                  if (pagerAdapter.mListFragment[i] is NativeAttemptFragment){
                    parent.getTabAt(i)?.customView = attemptView
                }
                if (pagerAdapter.mListFragment[i] is NativeGradingFragment){
                    parent.getTabAt(i)?.customView = gradingview
                }
                if (pagerAdapter.mListFragment[i] is NativeDetailsFragment){
                    parent.getTabAt(i)?.customView = detailsView
                }
                if (pagerAdapter.mListFragment[i] is NewsFeedFragmentNew){
                    parent.getTabAt(i)?.customView = discussionview
                }
                if (pagerAdapter.mListFragment[i] is PeerReviewFragment){
                    parent.getTabAt(i)?.customView = peerReviewView
                }
            }
        }
    }
    }

    /**
     * instructionView and detailsView are the same fields used by the student setup, so whichever
     * setup runs first inflates them and the other reuses them.
     */
    private fun setUpSurveyTabTitle() {

        if (instructionView == null) {
            instructionView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            instructionTxtTitle = instructionView?.findViewById(R.id.txt_title)
            instructionView?.findViewById<View>(R.id.txt_notification_count)?.visibility =
                View.GONE
        }


        instructionTxtTitle?.gravity=Gravity.CENTER
        instructionTxtTitle?.text=getString(R.string.instructions)
        instructionTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        instructionTxtTitle?.alpha=.54f

        // For Question Fragment
        if (questionView == null) {
            questionView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            questionTxtTitle = questionView?.findViewById(R.id.txt_title)
            // The same title is set again below on every call, so changing it here alone has no
            // effect.
            questionTxtTitle?.text = getString(R.string.questions_label)
            // The count view is kept so the question count can be shown in it later. It stays
            // hidden until then.
            questionTxtCount = questionView?.findViewById(R.id.txt_notification_count)
            questionTxtCount?.visibility = View.GONE
        }

        questionTxtTitle?.gravity=Gravity.CENTER
        questionTxtTitle?.text=getString(R.string.questions_label)
        questionTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        questionTxtTitle?.alpha=.54f

        if (detailsView == null) {
            detailsView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            detailsTxtTitle = detailsView?.findViewById(R.id.txt_title)
            detailsView?.findViewById<View>(R.id.txt_notification_count)?.visibility = View.GONE
        }

        detailsTxtTitle?.text = getString(R.string.details)
        detailsTxtTitle?.gravity = Gravity.CENTER
        detailsTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        detailsTxtTitle?.alpha = .54f
        // Only one branch can match per position, so each tab gets at most one custom view.
        mTabLayout?.let { parent->
            assessmentPagerAdapter?.let { pagerAdapter ->
                for (i in 0 until pagerAdapter.mListFragment.size){
                    if (pagerAdapter.mListFragment[i] is NativeInstructionFragment){
                        parent.getTabAt(i)?.customView = instructionView
                    } else if (pagerAdapter.mListFragment[i] is SurveyQuestionFragment){
                        parent.getTabAt(i)?.customView = questionView
                    } else if (pagerAdapter.mListFragment[i] is NativeDetailsFragment){
                        parent.getTabAt(i)?.customView = detailsView
                    } else if (pagerAdapter.mListFragment[i] is PeerReviewFragment){
                        parent.getTabAt(i)?.customView = peerReviewView
                    }
                }
            }
        }
    }

}
