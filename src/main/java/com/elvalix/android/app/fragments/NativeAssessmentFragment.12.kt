package com.elvalix.android.app.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.R
import com.elvalix.android.app.pojo.Material

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {
    
    private var instructionTxtTitle: TextView?=null
    private var attemptTxtTitle: TextView?=null
    private var discussionNotificationCount: TextView?=null
    private var gradingTxtTitle: TextView?=null
    private var detailsTxtTitle: TextView?=null
    private var discussionTxtTitle: TextView?=null
    private var peerReviewTxtTitle: TextView?=null
    private var instructionView: View?=null
    private var attemptView: View?=null
    private var gradingview: View?=null
    private var detailsView:View?=null
    private var discussionview : View?=null
    private var peerReviewView : View?=null
    internal var assessmentPagerAdapter: AssessmentPagerAdapter?=null
    private var mTabLayout:TabLayout?=null
    private var mViewPager:ViewPager?=null
    private var attemptUnreviewedCount: Int? = null
    private var viewAttemptStudentContainer: LinearLayout?=null
    private var viewAttemptTeacherContainer: LinearLayout?=null
    private var btnQuizPreview: TextView?=null
    private var btnViewAttemptCount: TextView?=null
    internal var assessment: Material? = null


    /**
     * Tab views are inflated once and reused; text, colour and alpha are reapplied on every call,
     * so calling this again resets any highlight or count shown earlier.
     */
    private fun setUpAssignmentTabTitleTeacher() {
        if (instructionView == null) {
            // Inflated with no parent, so the layout's root params are dropped and TabLayout sizes
            // the view itself.
            instructionView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            instructionTxtTitle = instructionView?.findViewById<View>(R.id.txt_title) as TextView?
            instructionView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
        instructionTxtTitle?.setGravity(17)
        instructionTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        // 0.54 alpha is the dimmed look for a tab; showHideViewAttempts raises the title of the
        // current instruction or attempt tab to 1.
        instructionTxtTitle?.setAlpha(0.54f)
        instructionTxtTitle?.setText(getString(R.string.instructions))

        if (attemptView == null) {
            attemptView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            attemptTxtTitle = attemptView?.findViewById<View>(R.id.txt_title) as TextView?
            attemptView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        attemptTxtTitle?.setGravity(17)
        attemptTxtTitle?.setText(getString(R.string.submission_setting))
        attemptTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        attemptTxtTitle?.setAlpha(0.54f)

        if (discussionview == null) {
            discussionview = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            discussionTxtTitle = discussionview?.findViewById<View>(R.id.txt_title) as TextView?
            discussionNotificationCount =
                discussionview?.findViewById<View>(R.id.txt_notification_count) as TextView?
        }
        discussionTxtTitle?.gravity = 17
        discussionTxtTitle?.setText(getString(R.string.discussions))
        // The count starts empty and hidden each time tabs are set up.
        discussionNotificationCount?.text = ""
        discussionNotificationCount?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        discussionNotificationCount?.background = (ContextCompat.getDrawable(requireActivity(), R.drawable.circle_drawable_manatee))
        discussionNotificationCount?.visibility = View.GONE
        discussionTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        discussionTxtTitle?.setAlpha(0.54f)


        if (gradingview == null) {
            gradingview = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            gradingTxtTitle = gradingview?.findViewById<View>(R.id.txt_title) as TextView?
        }
        gradingTxtTitle?.gravity = 17
        gradingTxtTitle?.setText(getString(R.string.grading_settings))
        gradingview?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        gradingTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        gradingTxtTitle?.setAlpha(0.54f)

        if (detailsView == null) {
            detailsView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            detailsTxtTitle = detailsView?.findViewById<View>(R.id.txt_title) as TextView?
        }
        detailsTxtTitle?.gravity = 17
        detailsTxtTitle?.setText(getString(R.string.details))
        detailsView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        detailsTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        detailsTxtTitle?.setAlpha(0.54f)

        if (peerReviewView == null) {
            peerReviewView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            peerReviewTxtTitle = peerReviewView?.findViewById<View>(R.id.txt_title) as TextView?
            peerReviewView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        peerReviewTxtTitle?.text = "Peer Review"
        peerReviewTxtTitle?.gravity = 17
        peerReviewTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        peerReviewTxtTitle?.setAlpha(0.54f)

        if (mTabLayout != null) {
            // Clear old custom views before assigning them again
            if (assessmentPagerAdapter != null) {
                val size = assessmentPagerAdapter?.mListFragment?.size!!
                for (i in 0 until size) {
                    mTabLayout?.getTabAt(i)?.customView = null
                }
            }
            // Each tab gets its view by the type of the fragment at that index, not by a fixed
            // position, so the tab order follows whatever order mListFragment holds. A fragment
            // matching none of these types leaves its tab with no custom view, since the loop
            // above cleared it.
            if (assessmentPagerAdapter != null) {
                for (i in 0 until assessmentPagerAdapter?.mListFragment!!.size) {
                    if (assessmentPagerAdapter?.mListFragment?.get(i) is NativeInstructionFragment) mTabLayout?.getTabAt(
                        i
                    )?.customView = instructionView
                    if (assessmentPagerAdapter?.mListFragment?.get(i) is NativeAttemptFragment) mTabLayout?.getTabAt(
                        i
                    )?.customView = attemptView
                    if (assessmentPagerAdapter?.mListFragment?.get(i) is NativeGradingFragment) mTabLayout?.getTabAt(
                        i
                    )?.customView = gradingview
                    if (assessmentPagerAdapter?.mListFragment?.get(i) is NativeDetailsFragment) mTabLayout?.getTabAt(
                        i
                    )?.customView = detailsView
                    if (assessmentPagerAdapter!!.mListFragment.get(i) is NewsFeedFragmentNew) mTabLayout?.getTabAt(
                        i
                    )?.customView = discussionview
                    if (assessmentPagerAdapter!!.mListFragment.get(i) is PeerReviewFragment) mTabLayout?.getTabAt(
                        i
                    )?.customView = peerReviewView
                }
            }
        }
    }

    /**
     * true hides every preview and attempt control. false only turns controls on for the current
     * page and hides none, so callers pass true first to clear the previous state. Nothing happens
     * when the fragment is not added, or when the pager, assessment or adapter is null.
     */
    fun showHideViewAttempts(value: Boolean) {
        if (isAdded) {
            if (value) {
                btnQuizPreview?.visibility = View.GONE
                viewAttemptTeacherContainer?.visibility = View.GONE
                viewAttemptStudentContainer?.visibility = View.GONE
            } else {
                val viewPager = mViewPager
                if (viewPager != null) {
                    assessment?.let {
                        val pagerAdapter = assessmentPagerAdapter
                        if (pagerAdapter != null) {
                            // currentItem must be a valid index into mListFragment, or this
                            // throws.
                            if (pagerAdapter.mListFragment[viewPager.currentItem] is NativeInstructionFragment) {
                                // A non-SCORM editor sees the preview button only for type 2. A
                                // SCORM editor always sees it, and never sees the attempt count.
                                if (!it.isScorm) {
                                    if (it.hasEditAccess) {
                                        if (it.type == 2) {
                                            btnQuizPreview?.visibility = View.VISIBLE
                                        }
                                        // A null or zero unreviewed count hides the count button.
                                        if (attemptUnreviewedCount != null) {
                                            if (attemptUnreviewedCount != 0) {
                                                btnViewAttemptCount?.visibility = View.VISIBLE
                                            } else btnViewAttemptCount?.visibility = View.GONE
                                        } else btnViewAttemptCount?.visibility = View.GONE
                                        viewAttemptTeacherContainer?.visibility = View.VISIBLE
                                    } else {
                                        viewAttemptStudentContainer?.visibility = View.VISIBLE
                                    }
                                } else if (it.hasEditAccess) {
                                    btnQuizPreview?.visibility = View.VISIBLE
                                    viewAttemptTeacherContainer?.visibility = View.VISIBLE
                                } else {
                                    viewAttemptStudentContainer?.visibility = View.VISIBLE
                                }
                                instructionTxtTitle?.setAlpha(1f)
                            } else if (pagerAdapter.mListFragment[viewPager.currentItem] is NativeAttemptFragment) {
                                attemptTxtTitle?.setAlpha(1f)
                                // On the attempt page only non-editors get the student attempt
                                // controls; editors get nothing shown here.
                                if (!it.hasEditAccess) {
                                    viewAttemptStudentContainer?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner class, so each adapter keeps a reference to its NativeAssessmentFragment. The list
     * passed in is kept as given and fixes both the page count and the page order.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        val mListFragment: List<Fragment>

        init {
            mListFragment = fragments
        }

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE makes ViewPager destroy and rebuild every page on each
         * notifyDataSetChanged, so a replaced or reordered fragment list is always shown; the cost
         * is that no page is kept across a refresh, and FragmentStatePagerAdapter restores only
         * their saved state.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

}
