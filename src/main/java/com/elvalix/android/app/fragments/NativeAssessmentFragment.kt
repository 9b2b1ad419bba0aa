package com.elvalix.android.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.NativeAssessmentActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.adapter.SubmissionModeAdapter
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel
import com.elvalix.android.app.architecture.viewmodel.QuizStatsViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.SubmissionModeModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Job

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener,
    SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    private val EDIT_ID = 1
    private val SAVE_ID = 2
    private val PUBLISH = 3

    // Widgets
    private var root: View? = null
    private var asssignmentEditTitleContainer: RelativeLayout? = null
    private var txtTitle: TextView? = null
    private var edAssignmentTitle: EditText? = null
    private var titleTextWatcher: TextWatcher? = null
    private var txtAssignmentTitle: TextView? = null
    private var viewPagerLesson: RelativeLayout? = null
    private var overlay: View? = null
    private var txtOverlayMsg: TextView? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    var mainView: View? = null
        get() = if (!isAdded) null else field
    private var mTabLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    private lateinit var progressDialog: CardView

    // Variables
    private var assessmentId = 0
    var assessment: Material? = null
    var classroomId = 0
    private lateinit var job: Job
    private var mMaterialViewModel: MaterialViewModel? = null
    var helper: ServiceHelper? = null
    private var isOtherUser = false
    private var isAssignmentSubmitted = false
    private val QUIZ_STAT_LOADER_ID = 1
    private var formatterToolbarListener: FormatterToolbarListener? = null
    private var info: PvtSiteInfo? = null

    // Attemp view UI
    private var detailsView: View? = null
    private var discussionview: View? = null
    private var txtDueDate: TextView? = null
    private var txtScore: TextView? = null
    private var txtWeightage: TextView? = null
    private var txtDraft: TextView? = null
    private var txtScoreTitle: TextView? = null
    private var txtAvailableFrom: TextView? = null
    private var discussionNotificationCount: TextView? = null
    private var btnViewAttemptCount: TextView? = null
    private var txtAttemptTitle: TextView? = null
    private var discussionCount = 0
    private var attemptUnreviewedCount: Int? = null

    private var attemptView: View? = null
    private var questionView: View? = null
    private var gradingview: View? = null
    private var peerReviewView: View? = null
    private var instructionView: View? = null
    private var takeQuizUrl: String? = null
    private var btnTryAgain: TextView? = null
    private var btnNextMaterial: TextView? = null
    private var ivAttemptSubmitted: ImageView? = null
    private var btnViewAttemptTeacher: TextView? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var nonScormContainer: LinearLayout? = null
    private var scormContainer: LinearLayout? = null
    private var attemptSubmittedListener: AttemptSubmittedListener? = null
    var fabMenu: FloatingActionsMenu? = null
    var attemptContainer: LinearLayout? = null
    var dueDateContainer: LinearLayout? = null
    var scoreContainer: LinearLayout? = null
    var weightageContainer: LinearLayout? = null
    var availableFromContainer: LinearLayout? = null
    private var btnQuizPreview: TextView? = null
    private var txtAttempt: TextView? = null
    private var questionTxtTitle: TextView? = null
    private var questionTxtCount: TextView? = null
    private var gradingTxtTitle: TextView? = null
    private var instructionTxtTitle: TextView? = null
    private var peerReviewTxtTitle: TextView? = null
    private var discussionTxtTitle: TextView? = null
    private var detailsTxtTitle: TextView? = null
    private var attemptTxtTitle: TextView? = null
    private var showVyaktaReflectionPrompt: Boolean = false
    private lateinit var attachmentContainer: RelativeLayout
    private var submissionModeLayout: LinearLayout? = null
    private var submissionSheetBehaviour: BottomSheetBehavior<*>? = null
    private var submissionRecycler: RecyclerView? = null
    private var mSubmissionModeAdapter: SubmissionModeAdapter? = null
    private var mQuizStatsViewModel: QuizStatsViewModel? = null
    private var learningProgressionDisabledButton: ImageView? = null
    private var lessonProgressionContainer: FrameLayout? = null
    private var viewAttemptUrlTeacher: String? = null


    companion object {
        private const val CHART_ANIMATION_SPEED = 1500
        const val STUDENT_TAKE_SURVEY_REQUEST_CODE = 10002

        // Use for getting material object in the NativeAssessmentFragment
        const val MATERIAL_ASSESSMENT_KEY = "MATERIAL_ASSESSMENT_KEY"
        const val VYAKTA_REFLECTION_PROMPT_KEY = "VYAKTA_REFLECTION_PROMPT_KEY"
        const val MATERIAL_ID_KEY = "MATERIAL_ID_KEY"
        const val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        const val URL_LOADING_FROM_NATIVE_SCREEN = "URL_LOADING_FROM_NATIVE_SCREEN"
    }

    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    private val STUDENT_TAKE_QUIZ_REQUEST_CODE = 1001
    private val mSubmissionModeList = ArrayList<SubmissionModeModel>()
    private val mListFragment = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true)
    }

    private fun setUpTextWatcher() {
        // Built once and attached once, so repeated setup calls never stack duplicate listeners on
        // the title field.
        if (titleTextWatcher == null) {
            titleTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                // Any edit, even one that clears the field, marks the host as changed and writes
                // the full text, empty string included, into the assessment title.
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        activity?.let {
                            // Only a NativeAssessmentActivity host is told about unsaved changes;
                            // other hosts are left alone.
                            if (requireActivity() is NativeAssessmentActivity) {
                                (requireActivity() as NativeAssessmentActivity).setDataChanged(
                                    true
                                )
                            }
                        }
                        val editedTitle = it.toString()
                        if (assessment != null) {
                            assessment!!.setTitle(editedTitle)
                        }
                    }
                }
            }
            edAssignmentTitle?.addTextChangedListener(titleTextWatcher)
        }
    }

    private fun showHideAttachmentContainer() {
        // Hides the attachments first, then shows them only on the instruction page of an editable
        // assessment in edit mode that is not SCORM; every other case, including an empty list,
        // stays hidden.
        if (mViewPager != null) {
            attachmentContainer.visibility = View.GONE
            if (!mListFragment.isEmpty())
                // Indexes this fragment's own list with the pager's current item, so the list must
                // hold the pages in the same order as the adapter.
                if (mListFragment[mViewPager!!.currentItem] is NativeInstructionFragment)
                    if (assessment != null && assessment!!.hasEditAccess) {
                        if (assessment!!.isEditing && !assessment!!.isScorm) {
                            attachmentContainer.visibility = View.VISIBLE
                        }
                    }
        }
    }

    /**
     * Returns the first instruction page that is currently attached; null when no adapter is set
     * or no such page is added.
     */
    fun getInstructionFragment(): NativeInstructionFragment? {
        assessmentPagerAdapter?.let {
            it.getMListFragment().let { list ->
                for (fragment in list) {
                    if (fragment is NativeInstructionFragment) {
                        if (fragment.isAdded) return fragment
                    }
                }
            }
        }
        return null
    }

    /**
     * Same lookup as getInstructionFragment, for the survey question page.
     */
    fun getSurveyQuestionFragment(): SurveyQuestionFragment? {
        assessmentPagerAdapter?.let {
            it.getMListFragment().let { list ->
                for (fragment in list) {
                    if (fragment is SurveyQuestionFragment) {
                        if (fragment.isAdded) return fragment
                    }
                }
            }
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listeners are only taken from lesson hosts; with any other host they stay null and
        // the safe calls on them do nothing.
        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
            attemptSubmittedListener = activity as AttemptSubmittedListener?
            formatterToolbarListener = activity as FormatterToolbarListener?
            formatterToolbarListener?.hideFormatterToolbar()
        }
        // Registered on every view creation and unregistered in onDestroyView, so each register is
        // paired with an unregister and a recreated view can register again.
        EventBus.getDefault().register(this)

        mQuizStatsViewModel = ViewModelProvider(this).get(QuizStatsViewModel::class.java)

        // A fresh Job per view, since the previous one is cancelled when its view is destroyed.
        job = Job()
        mainView = inflater.inflate(R.layout.fragment_native_assessment, container, false)

        if (mainView != null) {
            progressDialog = mainView!!.findViewById(R.id.progress_container_assessment)
            val txtAddToYourPost = mainView?.findViewById<TextView>(R.id.txt_add_to_your_post)
            txtAddToYourPost?.let {
                it.setText(getString(R.string.label_add_attachments))
            }
            DarkModeUtils.setUpColor(
                requireContext(),
                txtAddToYourPost,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0F
            )

            asssignmentEditTitleContainer =
                mainView!!.findViewById(R.id.assignment_edit_title_container)
            attachmentContainer = mainView!!.findViewById(R.id.attachment_container)
            // Starts hidden; showHideAttachmentContainer below decides whether it appears.
            attachmentContainer.visibility = View.GONE
            appBarLayout = mainView!!.findViewById(R.id.app_bar_layout)
            txtOverlayMsg = mainView!!.findViewById(R.id.txt_overlay_msg)
            viewPagerLesson = mainView!!.findViewById(R.id.viewPagerLesson)
            overlay = mainView!!.findViewById(R.id.overlay_view)

            toolbar = mainView!!.findViewById(R.id.toolbar)
            // Lesson hosts supply their own toolbar, so the fragment's toolbar and app bar are
            // hidden there.
            if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) toolbar?.visibility =
                View.GONE
            if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) appBarLayout?.visibility =
                View.GONE
            // Runs before the steps below that read assessment.
            checkForAssessmentObject(mainView!!)
            mainView!!.findViewById<View>(R.id.post_setting_container).visibility = View.GONE
            // Only this view is checked for null; the other lookups here assume the layout has
            // them.
            if (mainView!!.findViewById<View>(R.id.schedule_view) != null)
                mainView!!.findViewById<View>(R.id.schedule_view).visibility = View.GONE
            mainView!!.findViewById<View>(R.id.schedule_switch_container).visibility = View.GONE
            showHideAttachmentContainer()

            val layoutAvailableFrom = mainView!!.findViewById<LinearLayout>(R.id.available_from_container)
            val viewFromToDate = mainView!!.findViewById<View>(R.id.from_to_date_view)
            // Material type 6 has no availability dates
            if (assessment != null && assessment!!.type == 6) {
                viewFromToDate.visibility = View.GONE
                layoutAvailableFrom.visibility = View.GONE

            } else {
                // Every other type, and a missing assessment, shows the availability dates.
                layoutAvailableFrom.visibility = View.VISIBLE
                viewFromToDate.visibility = View.VISIBLE
            }
        }
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // job is set in onCreateView, which always runs before this.
        job.cancel()
        EventBus.getDefault().unregister(this)
    }

    interface FormatterToolbarListener {
        fun hideFormatterToolbar()
    }

    interface AttemptSubmittedListener {
        fun showAttemptSubmitted()
    }

    /**
     * progressDialog is only assigned in onCreateView, so calling this before the view exists
     * throws.
     */
    fun showHideProgressDialog(visible: Boolean) {
        progressDialog.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the given list as is; page count and items always follow it.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        private val mListFragment: List<Fragment>

        fun getMListFragment(): List<Fragment> {
            return mListFragment
        }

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
         * Returning POSITION_NONE makes the ViewPager treat every page as gone on each
         * notifyDataSetChanged, so all pages are rebuilt from the current list rather than kept by
         * position.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
