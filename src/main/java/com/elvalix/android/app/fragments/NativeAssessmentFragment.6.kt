package com.elvalix.android.app.fragments

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.adapter.SubmissionModeAdapter
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.SubmissionModeModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.Utils

/**
 * This fragment supports four kinds of assessments:
 * 1. Quiz
 * 2. Assignment
 * 3. Project
 * 4. Survey
 */
class NativeAssessmentFragment() : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {



    lateinit var root: View
    lateinit var progressDialog: CardView

    // Assessment main views
    lateinit var attachmentContainer: RelativeLayout
    var toolbar: Toolbar? = null

    var scoreContainer: LinearLayout? = null
    var dueDateContainer: LinearLayout? = null
    private var fabMenu: FloatingActionsMenu? = null
    fun getFabMenu(): FloatingActionsMenu? {
        return fabMenu
    }

    var overlay: View? = null
    var txtScoreTitle: TextView? = null
    var lessonProgressionContainer: FrameLayout? = null
    var learningProgressionDisabledButton: ImageView? = null
    var txtAssignmentTitle: TextView? = null
    var edAssignmentTitle: EditText? = null
    var btnTryAgain: TextView? = null
    var btnQuizPreview: TextView? = null
    var scormContainer: LinearLayout? = null
    var nonScormContainer: LinearLayout? = null
    var txtAttempt: TextView? = null
    var attemptContainer: LinearLayout? = null
    var txtScore: TextView? = null
    var txtAvailableFrom: TextView? = null
    var txtDueDate: TextView? = null
    var txtWeightage: TextView? = null
    var weightageContainer: LinearLayout? = null
    var btnViewAttemptCount: TextView? = null
    var txtDraft: TextView? = null

    var ivAttemptSubmitted: ImageView? = null
    var btnViewAttemptTeacher: TextView? = null
    var viewAttemptStudentContainer: LinearLayout? = null
    var viewAttemptTeacherContainer: LinearLayout? = null
    var txtAttemptTitle: TextView? = null

    var mViewPager: ViewPager? = null
    var submissionModeLayout: LinearLayout? = null
    var submissionRecycler: RecyclerView? = null
    var btnNextMaterial: TextView? = null
    var mTabLayout: TabLayout? = null
    var txtTitle: TextView? = null

    /**
     * Read by initViews for the toolbar, tab mode and titles, so it must be set before the views
     * are bound.
     */
    var assessment: Material? = null
    var info: PvtSiteInfo? = null

    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    var submissionSheetBehaviour: BottomSheetBehavior<*>? = null

    /**
     * List of tabs shown in the view pager.
     */
    private val mListFragment = mutableListOf<Fragment>()
    private val mSubmissionModeList = mutableListOf<SubmissionModeModel>()
    private var mSubmissionModeAdapter: SubmissionModeAdapter? = null

    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

        /**
         * This holds the same list object passed in, not a copy, so fragments added to the outer
         * tab list are seen here once notifyDataSetChanged is called.
         */
        val mListFragment = fragments

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
         * notifyDataSetChanged, so changes to the shared fragment list show up even at positions
         * that already existed.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }

    private fun initViews(mView: View?) {
        // With a null view every lateinit field stays unset, and later reads of root or
        // progressDialog throw UninitializedPropertyAccessException.
        if(mView == null) return

        // View bindings
        progressDialog = mView.findViewById(R.id.progress_container_assessment)
        // The progress card starts hidden.
        progressDialog.visibility = View.GONE
        // init lesson progression
        lessonProgressionContainer = mView.findViewById(R.id.lesson_progression_container)
        root = mView.findViewById(R.id.root)

        // Click listeners
        btnQuizPreview = mView.findViewById(R.id.btn_quiz_preview)
        btnQuizPreview?.setOnClickListener(this)

        // FAB
        fabMenu = mView.findViewById(R.id.classroom_news_feed_frag_fab)
        fabMenu?.setVisibility(View.GONE)

        //Set toolbar
        toolbar = mView.findViewById(R.id.toolbar)
        // Inside these two host activities the toolbar is hidden; elsewhere it is shown.
        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
            toolbar?.setVisibility(View.GONE)
        } else {
            toolbar?.setVisibility(View.VISIBLE)
            // The toolbar becomes the support action bar, with the white overflow icon, only for
            // users with edit access.
            if (assessment?.hasEditAccess == true) {
                (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
                toolbar?.overflowIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_more_vert_white_24px)
            }
        }
        txtTitle = mView.findViewById(R.id.txtTitle)

        //Assessment Type
        val mAssignmentType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT)
        val mQuizType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZ)

        // Bind View
        submissionModeLayout = mView.findViewById(R.id.submissionModeLayout)
        // The adapter is built on the same list object, so updates to mSubmissionModeList need a
        // notify on this adapter to appear.
        mSubmissionModeAdapter = SubmissionModeAdapter(activity, mSubmissionModeList)
        submissionRecycler = mView.findViewById(R.id.submission_recycler)
        val mTxtAttemptTitle = mView.findViewById<TextView>(R.id.txt_mode_layout_title)
        submissionRecycler?.adapter = mSubmissionModeAdapter
        submissionRecycler?.layoutManager = LinearLayoutManager(activity)
        // BottomSheetBehavior.from throws if this layout has no BottomSheetBehavior in
        // CoordinatorLayout params, and the !! throws if the view is missing.
        submissionSheetBehaviour = BottomSheetBehavior.from(submissionModeLayout!!)
        btnViewAttemptCount = mView.findViewById(R.id.btn_view_attempt_count)
        txtDraft = mView.findViewById(R.id.txtDraft)
        txtAttemptTitle = mView.findViewById(R.id.txt_attempt_title)
        ivAttemptSubmitted = mView.findViewById(R.id.ivAttemptSubmitted)
        btnViewAttemptTeacher = mView.findViewById(R.id.btn_view_attempt_teacher)
        viewAttemptStudentContainer = mView.findViewById(R.id.view_attempt_student_container)
        viewAttemptTeacherContainer = mView.findViewById(R.id.view_attempt_teacher_container)
        // Both attempt containers start hidden and are shown later depending on the viewer.
        viewAttemptStudentContainer?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.GONE
        btnTryAgain = mView.findViewById(R.id.btn_try_again)
        btnNextMaterial = mView.findViewById(R.id.next_material)
        btnNextMaterial?.setOnClickListener(this)
        learningProgressionDisabledButton = mView.findViewById(R.id.imgLock)
        learningProgressionDisabledButton?.setOnClickListener(this)

        // Click listeners
        btnTryAgain?.setOnClickListener { viewAttemptStudentContainer?.performClick() }
        // The try-again and teacher buttons both fire the student container's click, so all three
        // run the same handler.
        btnViewAttemptTeacher?.setOnClickListener { viewAttemptStudentContainer?.performClick() }
        viewAttemptTeacherContainer?.setOnClickListener {
            assessment?.run {
                if (allowReattempt) {
                    // Show confirmation to the user
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(getResources().getString(R.string.allow_reattempt_message))
                    builder.setPositiveButton(getResources().getString(R.string.ok)) { dialog, which ->
                        dialog.dismiss()
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
                    builder.show()
                }
            }
        }

        // Tapping the overlay collapses the sheet only from the fully expanded state; a
        // half-expanded sheet stays put.
        mView.findViewById<View>(R.id.overlay_view).setOnClickListener {
            submissionSheetBehaviour?.run {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

        }
        submissionSheetBehaviour?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
                // The overlay shows for both expanded and half-expanded states and hides for every
                // other state.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        overlay?.setVisibility(View.VISIBLE)
                    }

                    else -> {
                        overlay?.setVisibility(View.GONE)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        mView.findViewById<View>(R.id.ivBack).setOnClickListener { addOrPushNewFragment(MyClassIndexingFragment.newInstance(1), R.id.lesson_page_content_frame, requireActivity(), true) }

        // Try again button starts hidden
        btnTryAgain?.setVisibility(View.GONE)

        //Bind View
        scormContainer = mView.findViewById(R.id.scorm_container)
        nonScormContainer = mView.findViewById(R.id.non_scorm_container)
        txtScoreTitle = mView.findViewById(R.id.txt_score_title)
        txtAssignmentTitle = mView.findViewById(R.id.txt_assignment_title)
        edAssignmentTitle = mView.findViewById(R.id.ed_assignment_title)
        // Limits how long the assignment title can be typed.
        edAssignmentTitle?.setFilters(Utils.setMaxLengthInputFilter())
        txtAttempt = mView.findViewById(R.id.txt_attempt)
        txtScore = mView.findViewById(R.id.txt_score)
        txtWeightage = mView.findViewById(R.id.txt_weightage)
        txtAvailableFrom = mView.findViewById(R.id.txt_available_from)
        txtDueDate = mView.findViewById(R.id.txt_due_date)
        attemptContainer = mView.findViewById(R.id.attempt_container)
        scoreContainer = mView.findViewById(R.id.score_container)
        dueDateContainer = mView.findViewById(R.id.due_date_container)

        //Tab
        mTabLayout = mView.findViewById(R.id.mTablayout)
        mViewPager = mView.findViewById(R.id.mViewpager)
        if (assessment != null) {
            // 7: survey
            if (assessment!!.type == 7) {
                // Surveys use fixed tabs; other types keep the layout's tab mode.
                mTabLayout?.setTabMode(TabLayout.MODE_FIXED)
            }
        }

        /**
         * Addition of listener
         */
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The attachment container is hidden first and shown again only on the instruction
                // tab while editing a non-SCORM assessment with edit access.
                attachmentContainer.visibility = View.GONE
                assessment?.run {
                    if (hasEditAccess && isEditing && !isScorm) {
                        if (mListFragment[position] is NativeInstructionFragment) {
                            attachmentContainer.visibility = View.VISIBLE
                        } else {
                            attachmentContainer.visibility = View.GONE
                        }
                    }
                }

                try {
                    // The FAB is hidden on every page change and shown again only on the news feed
                    // tab when "create thought" is true and the status is 1.
                    getFabMenu()?.setVisibility(View.GONE)
                    // A null permissions map returns from onPageSelected, so setUpTabUIForPosition
                    // is skipped for that page as well as the FAB check.
                    val classroomPermissionsMap = assessment?.classroomPermissionsMap?: return
                    if (assessmentPagerAdapter?.getItem(position) is NewsFeedFragmentNew) {
                        if (classroomPermissionsMap.containsKey("create thought") &&
                                classroomPermissionsMap["create thought"] == true) {
                            // FAB only shows while the status is 1
                            getFabMenu()?.setVisibility(if (assessment?.getStatus() == 1) View.VISIBLE else View.GONE)
                        }
                    }
                    setUpTabUIForPosition(position)
                } catch (ex: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        weightageContainer = mView.findViewById(R.id.weightage_container)
        // The adapter gets the fragment's own tab list, so onPageSelected can index mListFragment
        // with the same positions as the adapter.
        assessmentPagerAdapter = AssessmentPagerAdapter(childFragmentManager, mListFragment)
        mViewPager?.setAdapter(assessmentPagerAdapter)
        // This must run after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout?.setupWithViewPager(mViewPager)

        // Types other than 1, 2, 6 and 7 leave the title text unchanged.
        if (assessment != null) {
            // Types: 1 assignment, 2 quiz, 6 project, 7 survey
            if (assessment!!.type == 1) {
                txtTitle?.text = mAssignmentType
            } else if (assessment!!.type == 2) {
                txtTitle?.text = mQuizType
            } else if (assessment!!.type == 6) {
                // Project and survey terms are looked up with the site info; assignment and quiz
                // terms are looked up without it.
                txtTitle?.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PROJECT)
            } else if (assessment!!.type == 7) {
                txtTitle?.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.SURVEY)
            }
            // Only assignments get the submission mode title; every other type gets the
            // correct-answer title.
            mTxtAttemptTitle.text = if (assessment!!.type == 1) resources.getString(R.string.mode_of_submission) else resources.getString(R.string.view_correct_ans)
        }
    }

    private fun setUpTabUIForPosition(position: Int) {
    }
}
