package com.elvalix.android.app.fragments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.SubmissionModeAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class NativeAssessmentFragment : Fragment(),
    NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {
    private var mSubmissionModeAdapter: SubmissionModeAdapter? = null
    private var toolbar: Toolbar? = null
    private var btnQuizPreview: TextView? = null
    private var txtTitle: TextView? = null
    private var edAssignmentTitle: EditText? = null
    private var btnViewAttemptCount: TextView? = null
    private var mViewPager: ViewPager? = null

    private var mTabLayout: TabLayout? = null
    private var submissionModeLayout: LinearLayout? = null
    private lateinit var attachmentContainer: RelativeLayout
    private var txtAssignmentTitle: TextView? = null
    /**
     * Readable from outside, but only this fragment can replace it.
     */
    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
        private set

    /**
     * Pages come straight from mListFragment by index, so getItem expects position to stay within
     * 0 until the list size.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, val mListFragment: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged drop and re-create
         * each page, so changes to mListFragment always show up, at the cost of rebuilding pages
         * that did not change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    fun setUpColorScheme(view: View?) {
        // A null view ends the method before anything is coloured, including the child pages and
        // the view model setup below.
        if (view == null) return
        var drawable: Drawable?
        DarkModeUtils.setUpColor(activity, btnViewAttemptCount, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        // Dark mode reads the "SURFACE_COLOR_DARK" preference and light mode reads
        // "SURFACE_COLOR". If the key is missing, the button keeps its current background.
        if (ViewUtils.isDarkModeEnable(activity)) {
            val surfaceColor = App.getInstance().sharedPrefs
                .getString("SURFACE_COLOR_DARK", null)
            if (surfaceColor != null) {
                // Color.parseColor throws IllegalArgumentException for a stored string it cannot
                // parse, so the preference has to hold a valid colour string.
                drawable = Utils.circleDrawable(
                    activity,
                    Color.parseColor(surfaceColor)
                )
                btnViewAttemptCount?.background = drawable
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs
                .getString("SURFACE_COLOR", null)
            if (surfaceColor != null) {
                drawable = Utils.circleDrawable(
                    activity,
                    Color.parseColor(surfaceColor)
                )
                btnViewAttemptCount?.background = drawable
            }
        }
        DarkModeUtils.setUpColor(
            activity,
            edAssignmentTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        // The cast to non-null View requires edAssignmentTitle to be assigned before this runs.
        DarkModeUtils.setUpColor(
            activity,
            edAssignmentTitle as View,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColorHint(
            activity,
            edAssignmentTitle,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        // attachmentContainer is lateinit, so reading it before assignment throws
        // UninitializedPropertyAccessException.
        DarkModeUtils.setUpColor(
            activity,
            attachmentContainer,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        // Each findViewById result is cast to a non-null type, so the inflated layout has to
        // contain every one of these ids.
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.lesson_stat_container) as View,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.rl_assessment) as View,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.scorm_container) as View,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.non_scorm_container) as View,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(activity, btnQuizPreview as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, toolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.ivBack) as ImageView,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            activity,
            view.findViewById(R.id.draft_container) as View,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.cvLessonStats) as CardView,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.chartLessonStats) as View,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
        // The same view is passed twice, first typed as TextView and then as View, so each call
        // resolves against a different parameter type and is given a different colour role.
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvSendReminderButton) as TextView,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvSendReminderButton) as View,
                DarkModeEnum.PRIMARY_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tablayout_divider) as View,
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_attempt_title) as TextView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_attempt) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_score_title) as TextView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_score) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_weightage_title) as TextView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.txt_weightage) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.root) as View,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                txtAssignmentTitle,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )

        DarkModeUtils.setUpColor(activity, edAssignmentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        // These labels get 0.70f, 0.7f or 0.54f as the last argument where most views get 1.0f.
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvLessonProgress) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                0.70f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.imgDot1) as ImageView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.imgDot2) as ImageView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.imgDot3) as ImageView,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvLessonPageAttempts) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                0.7f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvLessonPageScore) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                0.7f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.tvLessonPageTimeSpent) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                0.7f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.viewProgressDivider) as View,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                view.findViewById(R.id.scorm_lesson_view_progress) as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                0.54f
            )

        DarkModeUtils.setUpColor(activity, mTabLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, submissionModeLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        // With no submissionModeLayout, the safe call passes null for the title and divider views.
        DarkModeUtils
            .setUpColor(
                activity,
                submissionModeLayout?.findViewById<TextView>(R.id.txt_mode_layout_title),
                DarkModeEnum.SURFACE_TEXT_COLOR,
                1.0f
            )
        DarkModeUtils
            .setUpColor(
                activity,
                submissionModeLayout?.findViewById<View>(R.id.submission_mode_view),
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1.0f
            )

        // Items in the submission mode list are redrawn so they pick up the current colours.
        mSubmissionModeAdapter?.notifyDataSetChanged()
        // The tab styling is reapplied for the current page. Without a pager it falls back to
        // position 0.
        setUpTabUIForPosition(mViewPager?.currentItem ?: 0)

        // The scheme is pushed down to each page fragment the pager adapter holds.
        assessmentPagerAdapter?.let { assessmentPagerAdapter ->
            for (fragment in assessmentPagerAdapter.mListFragment) {
                // Fragments that are not added are skipped. They are not attached to this
                // fragment, so they are left alone here.
                if (fragment.isAdded) {
                    // Each page type declares its own setUpColor, so every type is checked one by
                    // one. A page of any other type is left unchanged.
                    if (fragment is NativeInstructionFragment) {
                        fragment.setUpColor()
                    } else if (fragment is NativeAttemptFragment) {
                        fragment.setUpColor()
                    } else if (fragment is NativeGradingFragment) {
                        fragment.setUpColor()
                    } else if (fragment is NewsFeedFragmentNew) {
                        fragment.setUpColor()
                    } else if (fragment is NativeDetailsFragment) {
                        fragment.setUpColor()
                    } else if (fragment is PeerReviewFragment) {
                        fragment.setUpColor()
                    }
                }
            }
        }

        // setUpViewModel is called only while the device reports an internet connection. Offline,
        // the colours are still applied but the view model is not set up.
        if (App.getInstance().isInternetConnected) {
            setUpViewModel()
        }
    }

}
