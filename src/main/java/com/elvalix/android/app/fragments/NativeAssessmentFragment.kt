/*
 * Shows one assessment Material, whether assignment, online quiz, student project or survey, as a
 * header with dates, attempts and score above a ViewPager of child fragments, with different
 * buttons and tabs for editors and for learners. onCreateView reads the Material from the
 * arguments, or from the offline database when there is no connection, and layOutAssessment then
 * binds widgets in initViews and fills mListFragment, the same list object AssessmentPagerAdapter
 * reads, so every tab change is a list mutation followed by notifyDataSetChanged. Online,
 * setUpViewModel observes quiz statistics, copies them into that same Material and rebuilds
 * buttons and tabs from it. Server replies arrive on EventBus in the onEventMainThread handlers,
 * matched by the numeric request codes passed to ServiceHelper, and child fragments report back
 * through the listener interfaces implemented here.
 */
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
import android.content.Context
import androidx.lifecycle.Observer
import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.QuizStatsEntity
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.elvalix.android.app.activity.LessonReminderActivity
import com.elvalix.android.app.views.CustomProgressBar
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.ViewPortHandler
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvalix.android.app.enums.MaterialTypeEnum
import android.content.res.Configuration
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.work.Data
import com.elvalix.android.app.activity.AssignmentSubmissionActivity
import com.elvalix.android.app.activity.SubmissionListingActivity
import com.elvalix.android.app.activity.TakeSurveyActivity
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import com.elvalix.android.app.utils.CustomTypefaceSpan
import android.util.Log
import android.view.View.OnClickListener
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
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
import com.elvalix.android.app.pojo.ProgressItem
import com.elvalix.android.app.utils.TimeAgo
import java.util.ArrayList
import java.util.Locale
import com.fasterxml.jackson.databind.JsonNode
import com.fenchtose.tooltip.Tooltip
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.enums.ScormType
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.utils.AutoProgressionUtils
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.elvalix.android.app.Contract
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.enums.DrawablePositionEnum
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.widget.Toast
import org.matomo.sdk.extra.TrackHelper

/**
 * Child fragments in the pager call back into this class through the listener interfaces it
 * implements: jumping to a tab, reporting counts and URLs, and asking for the submission-mode
 * sheet. View.OnClickListener is shared by several header widgets and dispatched by view id in
 * onClick.
 */
class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener,
    SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    /**
     * Item ids for the options menu: EDIT_ID and SAVE_ID are added together and toggled by
     * onPrepareOptionsMenu, and PUBLISH is used for both the publish and the draft item, so
     * onOptionsItemSelected toggles the status from its current value rather than from which label
     * was shown.
     */
    private val EDIT_ID = 1
    private val SAVE_ID = 2
    private val PUBLISH = 3

    // Widgets
    private var root: View? = null
    /**
     * Holder for the editable title; it is made visible only while the Material is in editing
     * mode.
     */
    private var asssignmentEditTitleContainer: RelativeLayout? = null
    private var txtTitle: TextView? = null
    private var edAssignmentTitle: EditText? = null
    /**
     * Created once by setUpTextWatcher and reused, so the same instance can be removed before
     * being added again.
     */
    private var titleTextWatcher: TextWatcher? = null
    private var txtAssignmentTitle: TextView? = null
    private var viewPagerLesson: RelativeLayout? = null
    private var overlay: View? = null
    private var txtOverlayMsg: TextView? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    /**
     * Returns null once the fragment is detached, so callbacks arriving late (observers, EventBus
     * events, coroutines) see a missing view and skip their work instead of touching a dead
     * layout.
     */
    var mainView: View? = null
        get() = if (!isAdded) null else field
    private var mTabLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    /**
     * Assigned in onCreateView and again in initViews; any use before onCreateView throws, which
     * is why the delayed hide in the 453 event handler checks isInitialized first.
     */
    private lateinit var progressDialog: CardView

    // Variables
    private var assessmentId = 0
    /**
     * The single Material instance shared with the child fragments through their argument bundles;
     * statistics, edits, dates and status changes are written into it in place.
     */
    var assessment: Material? = null
    var classroomId = 0
    /**
     * Created in onCreateView and cancelled in onDestroyView; its lifetime matches the view.
     */
    private lateinit var job: Job
    /**
     * Created lazily the first time insertAssignmentData needs it.
     */
    private var mMaterialViewModel: MaterialViewModel? = null
    /**
     * Built in checkForAssessmentObject; every network request goes through it and its answers
     * return as EventBus events.
     */
    var helper: ServiceHelper? = null
    /**
     * Site-level role flag that is ORed into hasEditAccess in setUpView, setUpSurveyView and
     * populateScormAssessment, so such users see the editor layout.
     */
    private var isOtherUser = false
    private var isAssignmentSubmitted = false
    private val QUIZ_STAT_LOADER_ID = 1
    private var formatterToolbarListener: FormatterToolbarListener? = null
    /**
     * Site information that supplies white-label terms for button labels; when it is null the
     * survey student button is not set up at all.
     */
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
    /**
     * Last count reported by the discussion tab; setUpTabUIForPosition shows it as a badge only
     * when it is above zero.
     */
    private var discussionCount = 0
    /**
     * Unreviewed attempt count reported through onShowTeacherViewAttempt; null means no report
     * yet, and both null and zero hide the count badge.
     */
    private var attemptUnreviewedCount: Int? = null

    private var attemptView: View? = null
    private var questionView: View? = null
    private var gradingview: View? = null
    private var peerReviewView: View? = null
    private var instructionView: View? = null
    /**
     * Take-quiz URL from the latest statistics after mergeUrlIfRequired; openTakeQuiz opens it in
     * the browser for types that are not submitted natively.
     */
    private var takeQuizUrl: String? = null
    private var btnTryAgain: TextView? = null
    private var btnNextMaterial: TextView? = null
    private var ivAttemptSubmitted: ImageView? = null
    private var btnViewAttemptTeacher: TextView? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var nonScormContainer: LinearLayout? = null
    private var scormContainer: LinearLayout? = null
    /**
     * Set only when the host is LessonPageActivity or OfflineLessonReadingActivityNew; there the
     * host shows the submitted tick instead of ivAttemptSubmitted.
     */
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
    /**
     * Read from the arguments in checkForAssessmentObject; defaults to false when the key is
     * absent.
     */
    private var showVyaktaReflectionPrompt: Boolean = false
    /**
     * Bound in onCreateView before anything else reads it; shown only while an editor edits a
     * non-SCORM Material on the instruction tab.
     */
    private lateinit var attachmentContainer: RelativeLayout
    private var submissionModeLayout: LinearLayout? = null
    /**
     * Bottom sheet listing submission modes; its state also decides what a back press does in
     * onBackPressed.
     */
    private var submissionSheetBehaviour: BottomSheetBehavior<*>? = null
    private var submissionRecycler: RecyclerView? = null
    /**
     * Reads mSubmissionModeList directly, so the list is refilled in place rather than replaced.
     */
    private var mSubmissionModeAdapter: SubmissionModeAdapter? = null
    private lateinit var mQuizStatsViewModel: QuizStatsViewModel
    /**
     * Lock icon shown beside the next-material button when learning progression blocks the next
     * Material; its tag holds that Material for the tooltip.
     */
    private var learningProgressionDisabledButton: ImageView? = null
    private var lessonProgressionContainer: FrameLayout? = null
    /**
     * Teacher view-attempts URL, set from onViewAttemptUrl or, for surveys, built in
     * setUpSurveyData; openTeacherAttempts opens it for types that have no native listing.
     */
    private var viewAttemptUrlTeacher: String? = null


    companion object {
        private const val CHART_ANIMATION_SPEED = 1500
        /**
         * Request code for TakeSurveyActivity; onActivityResult tells it apart from
         * STUDENT_TAKE_QUIZ_REQUEST_CODE to refresh survey details instead of quiz statistics.
         */
        const val STUDENT_TAKE_SURVEY_REQUEST_CODE = 10002

        // Use for getting material object in the NativeAssessmentFragment
        const val MATERIAL_ASSESSMENT_KEY = "MATERIAL_ASSESSMENT_KEY"
        /**
         * Argument key for the showVyaktaReflectionPrompt flag read in checkForAssessmentObject.
         */
        const val VYAKTA_REFLECTION_PROMPT_KEY = "VYAKTA_REFLECTION_PROMPT_KEY"
        /**
         * Argument key for the material id used when no Material object is passed.
         */
        const val MATERIAL_ID_KEY = "MATERIAL_ID_KEY"
        /**
         * Argument key for the classroom id used for the classroom lookup and for server calls.
         */
        const val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        /**
         * Intent action set on every BrowserFragmentActivity launch from this screen.
         */
        const val URL_LOADING_FROM_NATIVE_SCREEN = "URL_LOADING_FROM_NATIVE_SCREEN"

        const val GO_TO_FINISHED_PAGE = "GO_TO_FINISHED_PAGE"
    }

    /**
     * Created in initViews over mListFragment; null until then, which is why most helpers check it
     * before use.
     */
    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    /**
     * Request code for the native assignment submission and for the browser take-quiz launch;
     * onActivityResult refreshes statistics and attempts for it.
     */
    private val STUDENT_TAKE_QUIZ_REQUEST_CODE = 1001
    /**
     * Backing list for SubmissionModeAdapter; onUpdateSubmissionModeAdapter clears and refills it,
     * then notifies the adapter.
     */
    private val mSubmissionModeList = ArrayList<SubmissionModeModel>()
    /**
     * Tab fragments in display order. The pager adapter keeps this very list, so adding or
     * removing here followed by notifyDataSetChanged is how tabs appear and disappear, and indexes
     * here match pager positions.
     */
    private val mListFragment = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called,
        // and the Save, Edit and Publish items never appear.
        setHasOptionsMenu(true)
    }

    private fun setUpTextWatcher() {
        // Built once and detached before each attach, so repeated setup calls never stack duplicate
        // listeners on the title field.
        if (titleTextWatcher == null) {
            titleTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                // Each change marks the NativeAssessmentActivity host as having unsaved data and
                // writes the text into the Material title right away.
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        activity?.let {
                            // Other hosts have no data-changed flag, so only
                            // NativeAssessmentActivity is told.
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
        }
        edAssignmentTitle?.removeTextChangedListener(titleTextWatcher)
        edAssignmentTitle?.addTextChangedListener(titleTextWatcher)
    }

    /**
     * The attachment area is hidden first and shown again only when four conditions all hold: the
     * current page is a NativeInstructionFragment, the user has edit access, the Material is being
     * edited, and it is not SCORM.
     */
    private fun showHideAttachmentContainer() {
        if (mViewPager != null) {
            attachmentContainer.visibility = View.GONE
            // Indexing by currentItem needs a non-empty list; with no tabs built yet the container
            // stays hidden.
            if (!mListFragment.isEmpty())
                if (mListFragment[mViewPager!!.currentItem] is NativeInstructionFragment)
                    if (assessment != null && assessment!!.hasEditAccess) {
                        if (assessment!!.isEditing && !assessment!!.isScorm) {
                            attachmentContainer.visibility = View.VISIBLE
                        }
                    }
        }
    }

    /**
     * Returns the first NativeInstructionFragment in the adapter's list that is currently added; a
     * fragment that exists but is not attached is skipped, so callers get null until the pager has
     * created it.
     */
    fun getInstructionFragment(): NativeInstructionFragment? {
        assessmentPagerAdapter?.let {
            it.mListFragment.let { list ->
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
     * Same lookup as getInstructionFragment for the survey question tab, which exists only for
     * editors.
     */
    fun getSurveyQuestionFragment(): SurveyQuestionFragment? {
        assessmentPagerAdapter?.let {
            it.mListFragment.let { list ->
                for (fragment in list) {
                    if (fragment is SurveyQuestionFragment) {
                        if (fragment.isAdded) return fragment
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds the layout, registers for events and starts loading; whether the screen is laid out
     * now or after an offline lookup is decided inside checkForAssessmentObject.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inside a lesson reader the host provides the toolbar and the submitted tick, so this
        // fragment takes those hosts as listeners and asks them to hide their formatter toolbar.
        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
            attemptSubmittedListener = activity as AttemptSubmittedListener?
            formatterToolbarListener = activity as FormatterToolbarListener?
            formatterToolbarListener?.hideFormatterToolbar()
        }
        // Registration lasts for the view's lifetime and is undone in onDestroyView; replies to
        // every helper request made here come back through the onEventMainThread methods.
        EventBus.getDefault().register(this)

        // Scoped to this fragment, so the statistics LiveData survives view recreation while the
        // fragment itself lives.
        mQuizStatsViewModel = ViewModelProvider(this).get(QuizStatsViewModel::class.java)

        job = Job()
        // Stored through the mainView setter; later reads go through the getter, which returns
        // null once the fragment is detached.
        mainView = inflater.inflate(R.layout.fragment_native_assessment, container, false)

        if (mainView != null) {
            progressDialog = mainView!!.findViewById(R.id.progress_container_assessment)
            val txtAddToYourPost = mainView?.findViewById<TextView>(R.id.txt_add_to_your_post)
            txtAddToYourPost?.let {
                it.setText(getString(R.string.label_add_attachments))
            }
            // Applies the themed title color at full alpha to the attachment label.
            DarkModeUtils.setUpColor(
                requireContext(),
                txtAddToYourPost,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0F
            )

            asssignmentEditTitleContainer =
                mainView!!.findViewById(R.id.assignment_edit_title_container)
            attachmentContainer = mainView!!.findViewById(R.id.attachment_container)
            attachmentContainer.visibility = View.GONE
            appBarLayout = mainView!!.findViewById(R.id.app_bar_layout)
            txtOverlayMsg = mainView!!.findViewById(R.id.txt_overlay_msg)
            viewPagerLesson = mainView!!.findViewById(R.id.viewPagerLesson)
            overlay = mainView!!.findViewById(R.id.overlay_view)

            toolbar = mainView!!.findViewById(R.id.toolbar)
            // Both the toolbar and the app bar are hidden inside lesson hosts, which show their
            // own.
            if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) toolbar?.visibility =
                View.GONE
            if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) appBarLayout?.visibility =
                View.GONE
            // Reads arguments and either lays out the screen now or leaves that to the offline
            // lookup; it must run before the visibility changes below, which rely on the views it
            // binds.
            checkForAssessmentObject(mainView!!)
            mainView!!.findViewById<View>(R.id.post_setting_container).visibility = View.GONE
            // findViewById can return null for this id, so it is looked up and checked before use.
            if (mainView!!.findViewById<View>(R.id.schedule_view) != null)
                mainView!!.findViewById<View>(R.id.schedule_view).visibility = View.GONE
            mainView!!.findViewById<View>(R.id.schedule_switch_container).visibility = View.GONE
            // At this point initViews may already have bound the pager; if not, mViewPager is null
            // and the container simply stays hidden.
            showHideAttachmentContainer()

            val layoutAvailableFrom = mainView!!.findViewById<LinearLayout>(R.id.available_from_container)
            val viewFromToDate = mainView!!.findViewById<View>(R.id.from_to_date_view)
            // Material type 6 has no availability dates
            if (assessment != null && assessment!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                viewFromToDate.visibility = View.GONE
                layoutAvailableFrom.visibility = View.GONE

            } else {
                // Every type other than student project shows the availability range.
                layoutAvailableFrom.visibility = View.VISIBLE
                viewFromToDate.visibility = View.VISIBLE
            }
        }
        return mainView
    }

    /**
     * Cancels the view-scoped job and stops event delivery, so no reply handler runs against a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Implemented by lesson hosts; only those hosts are cast to it.
     */
    interface FormatterToolbarListener {
        fun hideFormatterToolbar()
    }

    /**
     * Implemented by lesson hosts, which show the submitted state themselves.
     */
    interface AttemptSubmittedListener {
        fun showAttemptSubmitted()
    }

    /**
     * Requires progressDialog to be bound, so it is only safe after onCreateView.
     */
    fun showHideProgressDialog(visible: Boolean) {
        progressDialog.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Pages are the fragment instances in the list given at construction; that list is this
     * class's mListFragment, so the adapter sees every later add, remove and clear.
     */
    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        /**
         * Holds a reference to the caller's list, not a copy.
         */
        val mListFragment: List<Fragment>

        init {
            mListFragment = fragments
        }

        /**
         * Returns the prebuilt instance at that index rather than creating a new fragment.
         */
        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * Returning POSITION_NONE makes the pager drop and re-add every page on
         * notifyDataSetChanged, so inserting the attempts tab at index 1 or removing it moves the
         * following pages correctly.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Surveys are refreshed straight from the Material; every other type is refreshed by observing
     * its quiz statistics row, keyed by the Material id when there is a Material and by
     * assessmentId when there is not.
     */
    fun setUpViewModel() {
        /*_ Setting up view model for getting views and other details from view models _*/
        var populationId: String?
        populationId = if (assessment == null) {
            assessmentId.toString()
        } else {
            assessment!!.materialId.toString()
        }
        // Survey path: fills the header, then editors get the preview button and the survey
        // progress card, and students get the start, continue or view-response button.
        if (assessment != null && assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
            setUpAssessmentData()
            if (assessment!!.hasEditAccess) {
                setUpSurveyButtonViewForTeacher()
                setUpProgressViewForSurvey(mainView)
            } else {
                setUpSurveyButtonForStudent()
            }
        } else {
            // The observer is bound to viewLifecycleOwner, so it is dropped when the view is
            // destroyed; each emission with a non-null row rebuilds the header, buttons and tabs.
            mQuizStatsViewModel.getQuizStatsById(populationId)
                .observe(viewLifecycleOwner, object : Observer<QuizStatsEntity?> {
                    override fun onChanged(quizStatsEntity: QuizStatsEntity?) {
                        // get data for new view models added to bind results to the UI
                        if (quizStatsEntity != null) {
                            // Statistics cannot be applied without a Material to write them into.
                            if (assessment == null) return
                            // Editor branch: the try-again button is styled but hidden, the
                            // view-attempts controls get the primary color, and the button layout
                            // is chosen by type.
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
                                if (assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                                    setUpAssignmentButtonViewForTeacher()
                                } else if(assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY){
                                    setUpSurveyButtonViewForTeacher()
                                } else {
                                    setUpQuizButtonViewForTeacher()
                                }
                            } else {
                                // Learner branch: the teacher view-attempt button is hidden for
                                // non-SCORM Materials and the try-again label is reset before
                                // setUpAssessmentButtonViewForStudent decides its final text.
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
                            // Stores 1 when hasAttempted is 1 or more and 0 otherwise; for example
                            // hasAttempted 3 is stored as 1.
                            val db = AppDataBase.getDatabaseInstance(
                                requireActivity()
                            )
                            db.materialDao().updateMaterialHasMaterials(
                                assessment!!.materialId,
                                if (quizStatsEntity.hasAttempted >= 1) 1 else 0
                            )
                            // The Material below gets the URL as received, while this field is
                            // replaced by the merged form a few steps later; openTakeQuiz reads
                            // the field.
                            takeQuizUrl = quizStatsEntity.takeQuizUrl
                            val viewAttemptUrl = quizStatsEntity.viewAttemptUrl
                            // Copies the statistics into the shared Material so the later header,
                            // progress view and button methods all read the same values.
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
                            // SCORM instruction tabs redraw their chart from the updated Material.
                            if (assessment!!.isScorm) {
                                updateProgressScorm()
                            }
                            if (takeQuizUrl != null) { // set the new URL
                                takeQuizUrl = Utils.mergeUrlIfRequired(takeQuizUrl)
                            }
                            // The header is rebuilt only after the Material holds the new
                            // statistics.
                            setUpAssessmentData()
                            if (assessment!!.hasEditAccess) {
                                setupProgressView(mainView)
                                setUpAssignmentTabTitleTeacher()
                                if (assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                                    setUpAssignmentButtonViewForTeacher()
                                } else {
                                    setUpQuizButtonViewForTeacher()
                                }
                                // Falls back to page 0 when the pager is not bound yet.
                                setUpTabUIForPosition(if (mViewPager != null) mViewPager!!.currentItem else 0)
                            } else {
                                setUpAssessmentButtonViewForStudent()
                                // A non-empty view-attempt URL means the learner has an attempt to
                                // show, so an attempts tab must exist; otherwise any attempts tab
                                // is removed further down.
                                if (viewAttemptUrl != null && viewAttemptUrl.isNotEmpty()) {
                                    var isAttemptTabAvailable = false
                                    if (assessmentPagerAdapter != null) {
                                        val mListFragments =
                                            assessmentPagerAdapter!!.mListFragment
                                        for (mListFragment in mListFragments) {
                                            if (mListFragment is NativeInstructionFragment) {
                                                // Only assignment instruction tabs get the
                                                // view-attempt control, and only when attached.
                                                if (mListFragment.isAdded && assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) mListFragment.showViewAttempt(true)
                                            }
                                            if (mListFragment is NativeAttemptFragment) {
                                                isAttemptTabAvailable = true
                                            }
                                        }
                                        // No attempts tab yet: one is built with the same keys the
                                        // other tabs receive, except for SCORM Materials, which
                                        // get none.
                                        if (!isAttemptTabAvailable) {
                                            if (!assessment!!.isScorm) {
                                                val bundle = Bundle()
                                                bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
                                                bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
                                                bundle.putSerializable(
                                                    MATERIAL_ASSESSMENT_KEY,
                                                    assessment
                                                )
                                                val attemptFragment =
                                                    NativeAttemptFragment()
                                                attemptFragment.arguments = bundle
                                                // The count before insertion decides where the tab
                                                // goes. With 4 tabs (instruction, grading,
                                                // discussion, details) it goes to index 1, right
                                                // after instructions; with 2 tabs, as for a student
                                                // project, it is appended and becomes index 2.
                                                val tabCountBeforeInsert = mListFragment.size
                                                if (tabCountBeforeInsert > 2) {
                                                    mListFragment.add(1, attemptFragment)
                                                } else {
                                                    mListFragment.add(attemptFragment)
                                                }
                                                // Required after changing the shared list; together
                                                // with POSITION_NONE it rebuilds the pages in their
                                                // new order.
                                                assessmentPagerAdapter!!.notifyDataSetChanged()
                                                if (mViewPager != null) {
                                                    // This count was taken before the insert.
                                                    if (tabCountBeforeInsert > 2) {
                                                        // Index 1 is where the attempts tab was just
                                                        // inserted.
                                                        mViewPager!!.setCurrentItem(
                                                            if (showVyaktaReflectionPrompt) {
                                                                1
                                                            } else {
                                                                1
                                                            }
                                                        )
                                                        // The arguments are checked for null before
                                                        // requireArguments, which would throw; with peer
                                                        // review enabled and an attempt made, the last tab
                                                        // is selected, because setUpPeerReviewTab appends
                                                        // the peer review tab at the end.
                                                        if(arguments!=null && requireArguments().containsKey(PeerReviewFragment.OPEN_PEER_REVIEW_TAB)  && assessment!!.isPeerReviewEnabled && assessment!!.hasAttempted){
                                                            mViewPager!!.setCurrentItem(
                                                                mListFragment.size - 1
                                                            )
                                                        }
                                                    } else {
                                                        // This is reached only when 2 or fewer tabs existed
                                                        // before the insert. The attempt tab was appended, so
                                                        // it is the last one.
                                                        mViewPager!!.setCurrentItem(
                                                            mListFragment.size - 1
                                                        )
                                                    }
                                                    // Tab custom views are reattached after the insert,
                                                    // since the tab set was rebuilt by the adapter
                                                    // change.
                                                    setUpAssignmentTabTitleStudent()
                                                    setUpTabUIForPosition(mViewPager!!.currentItem)
                                                    // Keeping every page alive lets the isAdded checks
                                                    // used elsewhere find each tab fragment; failures
                                                    // here are swallowed.
                                                    try {
                                                        mViewPager!!.offscreenPageLimit =
                                                            assessmentPagerAdapter!!.count
                                                    } catch (iobe: Exception) {
                                                    }
                                                }
                                            }
                                        } else {
                                            // The attempts tab already exists, so only titles and
                                            // the selected-tab styling are refreshed.
                                            setUpAssignmentTabTitleStudent()
                                            setUpTabUIForPosition(if (mViewPager != null) mViewPager!!.currentItem else 0)
                                        }
                                    }
                                } else {
                                    // No view-attempt URL: the view-attempt control is hidden and
                                    // an attached attempts tab is taken out of the pager.
                                    if (assessmentPagerAdapter != null) {
                                        val mListFragments =
                                            assessmentPagerAdapter!!.mListFragment
                                        for (mListFragment in mListFragments) {
                                            if (mListFragment is NativeInstructionFragment) {
                                                if (mListFragment.isAdded && assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) mListFragment.showViewAttempt(false)
                                            }
                                            if (mListFragment is NativeAttemptFragment) {
                                                if (mListFragment.isAdded) {
                                                    // mListFragments and this list are the same object,
                                                    // so removing while looping is followed at once by
                                                    // break to end the loop before the iterator is used
                                                    // again.
                                                    this@NativeAssessmentFragment.mListFragment.remove(mListFragment)
                                                    assessmentPagerAdapter!!.notifyDataSetChanged()
                                                    break
                                                }
                                            }
                                        }
                                        if (mViewPager != null) {
                                            // The page limit follows the smaller tab count after a
                                            // removal.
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
     * Reads the arguments, attaches classroom data from the local database and then lays out the
     * screen, except when offline without a Material, where the layout waits for the offline
     * lookup.
     */
    private fun checkForAssessmentObject(view: View) {
        isOtherUser =
            App.getInstance().getSitePermission("is other role", false)
        helper = ServiceHelper(activity)
        info = App.getInstance().pvtSiteInfo
        // requireArguments throws if the fragment was created without a bundle; each missing key
        // falls back to null, 0 or false.
        assessment =
            if (requireArguments().containsKey(MATERIAL_ASSESSMENT_KEY)) requireArguments().getSerializable(
                MATERIAL_ASSESSMENT_KEY
            ) as Material? else null
        assessmentId =
            if (requireArguments().containsKey(MATERIAL_ID_KEY)) requireArguments().getInt(
                MATERIAL_ID_KEY
            ) else 0
        classroomId =
            if (requireArguments().containsKey(CLASSROOM_ID_KEY)) requireArguments().getInt(
                CLASSROOM_ID_KEY
            ) else 0
        showVyaktaReflectionPrompt =
            if (requireArguments().containsKey(VYAKTA_REFLECTION_PROMPT_KEY)) requireArguments().getBoolean(
                VYAKTA_REFLECTION_PROMPT_KEY
            ) else false
        // The classroom row is read synchronously on the calling thread.
        val appContext: Context = requireActivity()
        val classroomEntity =
            AppDataBase.getDatabaseInstance(appContext).classroomDao()
                .getClassroomByIdMainThread(classroomId.toString())

        // Classroom progression settings, group id and permissions are copied into the Material;
        // when no row exists they keep the values already in the Material.
        if (classroomEntity != null) {
            //setting data repeated from Object
            val learningProgressionEnabled: Int = classroomEntity.learningProgressionEnabled
            val lessonProgressionAccess: Int = classroomEntity.lessonProgression
            val isGroup: Int = classroomEntity.gid
            val permissionsMap =
                Utils.getPermissionsMap(classroomEntity.classroomPermission)

            if (assessment != null) {
                assessment!!.setClassroomLearningProgressionEnabled(learningProgressionEnabled)
                    .setClassroomLessonProgressionAccess(lessonProgressionAccess)
                    .setGroupId(isGroup).setClassroomPermissionsMap(permissionsMap)
            }
        }
        if (!App.getInstance().isInternetConnected){
            // setUpAssessmentObject loads the offline record in a coroutine; when a Material came
            // in the arguments the layout goes ahead now and the record, once found, replaces that
            // Material without a second layout.
            val waitForLookup = assessment == null
            setUpAssessmentObject(assessmentId)
            // Without a Material in the arguments, the lookup lays the screen out once it returns.
            if (waitForLookup) return
        }
        // Reached online, or offline when a Material came in the arguments.
        layOutAssessment(view)
    }

    /**
     * With a Material, surveys and other types get their own view setup; without one, the details
     * are requested from the server and the screen is built when the 450 reply arrives.
     */
    private fun layOutAssessment(view: View) {
        if (assessment != null) {

            // Repeats the outer null check on the same field.
            if (assessment != null) {
                if (assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                    setUpSurveyView(view)
                } else {
                    setUpView(view)
                    val assessmentAttempt = assessment!!.attempts
                    // Offline and with attempts left: the take or try-again button is shown but
                    // disabled further down. For example attempts "1" and maxAttempts "3" differ,
                    // so the button appears; "3" and "3" compare equal ignoring case and nothing
                    // is shown.
                    if (!App.getInstance().isInternetConnected && assessmentAttempt != null  &&
                            assessment!!.maxAttempts != null  &&
                        !assessmentAttempt.equals(assessment!!.maxAttempts, ignoreCase = true)
                    ) {
                        // Not yet attempted and an attempts value present: a first-attempt label
                        // is shown instead of try again.
                        if (assessmentAttempt.isNotEmpty() && !assessment!!.hasAttempted) {
                            // The submit label comes from the site's white-label terms when site
                            // info exists, and can be null if the term is missing; without site
                            // info the R.string.submit text is used.
                            val submit_assignment: String? = if(info != null) {
                                info!!.whitelistTerms["!Take_assignment_clone"]
                            } else {
                                resources.getString(R.string.submit)
                            }
                            if(btnTryAgain!=null){
                                // Label precedence: a draft in progress (learnerIsDraftStatus 1)
                                // shows resume, any type other than online quiz shows the submit
                                // label, and an online quiz shows take assessment.
                                btnTryAgain!!.text = if (assessment!!.learnerIsDraftStatus == 1) {
                                    getString(R.string.quiz_resume)
                                } else if(assessment!!.type != SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE){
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
                        // Reduced alpha and disabled state make the offline button visible but not
                        // usable.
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
            // Request code 450 is matched by the 450 branch of the Contract.EventResponse handler,
            // which passes the reply to insertAssignmentData.
            showHideProgressDialog(true)
            if (helper != null) helper!!.getAssignmentDetails(
                450,
                assessmentId,
                classroomId
            )
        }
    }

    /**
     * Lays out non-survey Materials: binds widgets, requests statistics when online, fills the
     * header and, online only, builds the tabs.
     */
    internal fun setUpView(view: View) {
        // The pager stays invisible until tabs are built; offline it is never made visible here.
        viewPagerLesson?.visibility = View.INVISIBLE
        assessment?.apply {
            // Writes the widened access back into the shared Material, so every child fragment and
            // later check sees it.
            hasEditAccess = hasEditAccess || isOtherUser
            // Requests the next section's materials when this is the last Material of its section.
            if (isLastMaterial == 1)
                Utils.getMaterialsForNextSection(activity, helper, sectionId, classroomId)
            // Must come before any line below that reads a bound widget.
            initViews(view)
            // Resets the try-again button that layOutAssessment disables offline.
            btnTryAgain?.alpha = 1.0f
            btnTryAgain?.isEnabled = true
            appBarLayout?.visibility = View.VISIBLE
            // Inside lesson hosts the title and submitted tick are hidden, as the host shows them.
            if ((activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew)) {
                txtAssignmentTitle?.visibility = View.GONE
                ivAttemptSubmitted?.visibility = View.GONE
                edAssignmentTitle?.visibility = View.GONE
                asssignmentEditTitleContainer?.visibility = View.GONE
            }
            // SCORM Materials skip statistics; for the rest the progress card shows while
            // setUpViewModel waits for data and the helper is asked to refresh the statistics for
            // this classroom.
            if (App.getInstance().isInternetConnected && !isScorm) {
                progressDialog.visibility = View.VISIBLE
                setUpViewModel()
                helper?.getQuizStatsNativeAssessment(true, classroomId.toString())
            }
            // Fills the header from whatever the Material already holds, including offline.
            setUpAssessmentData()

            // Tabs are built only online, and the pager is shown only after that.
            if (App.getInstance().isInternetConnected) {
                setUpDataForAssignment()
                viewPagerLesson?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Survey counterpart of setUpView: same access widening and widget binding, but no statistics
     * request, and tabs come from setUpDataForSurvey.
     */
    private fun setUpSurveyView(view: View) {
        viewPagerLesson?.visibility = View.INVISIBLE
        assessment?.apply {
            hasEditAccess = hasEditAccess || isOtherUser
            if (isLastMaterial == 1)
                Utils.getMaterialsForNextSection(activity, helper, sectionId, classroomId)
            initViews(view)
            btnTryAgain?.alpha = 1.0f
            btnTryAgain?.isEnabled = true
            appBarLayout?.visibility = View.VISIBLE
            setUpAssessmentData()

            if (App.getInstance().isInternetConnected) {
                setUpDataForSurvey()
                viewPagerLesson?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Colors are reapplied only with a Material, since setUpColorScheme needs the widgets bound by
     * initViews; the screen view and time tracking are reported on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (assessment != null) {
            setUpColorScheme(mainView)
        }
        Utils.trackingScreenViews("/assessment", "Assessment")

        trackTimeSpent()
    }

    /**
     * Fills the editor's survey statistics card. The not-started count is derived; for example 20
     * people with 8 responders and 3 drafts gives 20 - 8 - 3 = 9.
     */
    private fun setUpProgressViewForSurvey(mainView: View?) {

        if (mainView == null) {
            return
        }
        assessment?.let { assessment ->

            val tvStartedCount = mainView.findViewById(R.id.tvStartedCount) as TextView
            DarkModeUtils.Companion.setUpColor(activity, tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1f)

            val tvNotCompletedCount = mainView.findViewById(R.id.tvNotStartedCount) as TextView
            val tvInprogressCount = mainView.findViewById(R.id.tvInProgressCount) as TextView

            val lessonStatsPieChart = mainView.findViewById(R.id.chartLessonStats) as PieChart


            val cvLessonStats = mainView.findViewById(R.id.cvLessonStats) as CardView
            val tvSendReminderButton = mainView.findViewById(R.id.tvSendReminderButton) as TextView

            // Opens the reminder screen with this Material and an extra marking that it came from
            // an assessment.
            tvSendReminderButton.setOnClickListener {
                val reminderIntent = Intent(activity, LessonReminderActivity::class.java)
                reminderIntent.putExtra("LANDING_FROM_ASSESSMENT", "LANDING_FROM_ASSESSMENT")
                reminderIntent.putExtra("lesson", assessment)
                startActivity(reminderIntent)
            }

            var fromDateStringValue: String = Utils.getTimeInText(activity, assessment.fromTimeMilli, assessment.hasEditAccess, false)
            var toDateStringValue: String = Utils.getTimeInText(activity, assessment.toTimeMilli, assessment.hasEditAccess, false)
            val completedValue: Int = assessment.surveyResponders
            var startedText = resources.getString(R.string.started, completedValue)

            val completedValueInProgress: Int = assessment.surveyDraftCount
            var statDraft = resources.getString(R.string.in_progress, completedValueInProgress)

            // No lower bound is applied, so counts that exceed the total give a negative remaining
            // value.
            val remaining = assessment.surveyTotalPeople - completedValue - completedValueInProgress
            var remainingText = resources.getString(R.string.not_started, remaining)

            var toDateValue = resources.getString(R.string.lesson_header_to_date, toDateStringValue)
            var fromDateValue = resources.getString(R.string.lesson_header_from_date, fromDateStringValue)
            var startedValueTxt: SpannableString = SpannableString(startedText)
            var inprogressValueTxt: SpannableString = SpannableString(statDraft)
            var remainingValueTxt: SpannableString = SpannableString(remainingText)

            var fromDateValueTxt: SpannableString = SpannableString(fromDateValue)
            var toDateValueTxt: SpannableString = SpannableString(toDateValue)

            // The started and in-progress texts are bolded over their whole length, while the
            // not-started text is bolded only over as many characters as the remaining number has
            // digits; for 9 that is the first character.
            startedValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (startedText + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            inprogressValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (statDraft + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            remainingValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (remaining.toString() + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            fromDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            toDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvStartedCount.text = startedValueTxt
            tvInprogressCount.text = inprogressValueTxt
            tvNotCompletedCount.text = remainingValueTxt

            // The pie chart slices come from the same three survey counts.
            updateSurveyStatsGraph(lessonStatsPieChart, assessment)

            // The statistics card appears only when the Material status is 1.
            cvLessonStats.visibility = if (assessment.status == 1) View.VISIBLE else View.GONE
            // The reminder is hidden when surveyDraftStatus is set and no one is left to start; it
            // is also hidden below once the due time has passed.
            tvSendReminderButton.visibility = if (assessment.surveyDraftStatus && remaining == 0) View.GONE else View.VISIBLE

            // A toTimeMilli of 0 counts as no due date and never hides the reminder.
            if (assessment.toTimeMilli != 0L && assessment.toTimeMilli < System.currentTimeMillis()) {
                tvSendReminderButton.visibility = View.GONE
            }

        }
    }

    /**
     * Fills the statistics card and the SCORM progress link for assignments and quizzes; nothing
     * is done without a view or a Material.
     */
    private fun setupProgressView(mainView: View?) {

        if (mainView == null) {
            return
        }

        // Type 7 is handled by setUpProgressViewForSurvey, so this returns early for it.
        assessment?.let { assessment ->

            // Surveys use their own progress view
            if (assessment.type == SectionsModel.MATERIAL_TYPE_SURVEY)
                return

            val tvStartedCount = mainView.findViewById(R.id.tvStartedCount) as TextView
            DarkModeUtils.Companion.setUpColor(activity, tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1f)

            val tvNotCompletedCount = mainView.findViewById(R.id.tvNotStartedCount) as TextView
            val tvInprogressCount = mainView.findViewById(R.id.tvInProgressCount) as TextView
            val lessonStatsPieChart = mainView.findViewById(R.id.chartLessonStats) as PieChart

            val cvLessonStats = mainView.findViewById(R.id.cvLessonStats) as CardView
            val tvSendReminderButton = mainView.findViewById(R.id.tvSendReminderButton) as TextView

            // Same reminder launch as in the survey progress view.
            tvSendReminderButton.setOnClickListener {
                val reminderIntent = Intent(activity, LessonReminderActivity::class.java)
                reminderIntent.putExtra("LANDING_FROM_ASSESSMENT", "LANDING_FROM_ASSESSMENT")
                reminderIntent.putExtra("lesson", assessment)
                startActivity(reminderIntent)
            }
            val progressBar = mainView.findViewById(R.id.lessonProgressBar) as CustomProgressBar


            // Learners on an assignment get the view-progress link, with its divider, once the
            // status is not 0 and the availability time has passed; the overall status row and
            // first-completed date are hidden.
            if (assessment.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT && !assessment.hasEditAccess) {
                val viewScormDetails = mainView.findViewById<TextView>(R.id.scorm_lesson_view_progress)
                viewScormDetails.setOnClickListener(this)
                mainView.findViewById<View>(R.id.viewProgressDivider).visibility = if ((assessment.status != 0) && (assessment.fromTimeMilli < System.currentTimeMillis() || assessment.hasEditAccess)) View.VISIBLE else View.GONE
                viewScormDetails.visibility = if ((assessment.status != 0) && (assessment.fromTimeMilli < System.currentTimeMillis() || assessment.hasEditAccess)) View
                        .VISIBLE else View.
                        GONE
                val llLessonOverallStatus = mainView.findViewById<LinearLayout>(R.id.llLessonOverallStatus)
                val llLessonProgress = mainView.findViewById<LinearLayout>(R.id.llLessonProgress)
                val firstCompletedDate = mainView.findViewById<TextView>(R.id.tvLessonFirstCompleted)
                // hasEditAccess is false in this branch, so the progress row is always visible
                // here.
                llLessonProgress.visibility = if (assessment.hasEditAccess && assessment.status == 1) View.GONE else View.VISIBLE
                llLessonOverallStatus.visibility = View.GONE
                firstCompletedDate.visibility = View.GONE
                viewScormDetails.setOnClickListener(this)
            } else {
                // Every other case hides the view-progress link and its divider.
                mainView.findViewById<View>(R.id.viewProgressDivider).visibility = View.GONE
                mainView.findViewById<View>(R.id.scorm_lesson_view_progress).visibility = View.GONE

            }
            // Editors see counts instead of a progress bar.
            if (assessment.hasEditAccess) {
                var fromDateStringValue: String = Utils.getTimeInText(activity, assessment.fromTimeMilli, assessment.hasEditAccess, false)
                var toDateStringValue: String = Utils.getTimeInText(activity, assessment.toTimeMilli, assessment.hasEditAccess, false)


                val completedValue: Int = assessment.quizTakers
                var startedText = resources.getString(R.string.started, completedValue)

                val completedValueInProgress: Int = assessment.statDraft
                var inProgressText = resources.getString(R.string.in_progress, completedValueInProgress)

                // For example 30 people, 12 who started and 5 in progress gives 30 - (12 + 5) = 13
                // not started.
                val remaining = assessment.totalPeople - (completedValue + completedValueInProgress)
                var remainingText = resources.getString(R.string.not_started, remaining)

                var toDateValue = resources.getString(R.string.lesson_header_to_date, toDateStringValue)
                var fromDateValue = resources.getString(R.string.lesson_header_from_date, fromDateStringValue)

                var startedValueTxt: SpannableString = SpannableString(startedText)
                var inprogressValueTxt: SpannableString = SpannableString(inProgressText)
                var remainingValueTxt: SpannableString = SpannableString(remainingText)

                var fromDateValueTxt: SpannableString = SpannableString(fromDateValue)
                var toDateValueTxt: SpannableString = SpannableString(toDateValue)

                // Each bold span covers as many leading characters as the count has digits, so 12
                // bolds the first two characters of the started text.
                startedValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (assessment.quizTakers.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                inprogressValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (assessment.statDraft.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                remainingValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (remaining.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                fromDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                toDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvStartedCount.text = startedValueTxt
                tvInprogressCount.text = inprogressValueTxt
                tvNotCompletedCount.text = remainingValueTxt


                // The pie chart is drawn from the same three counts.
                updateLessonStatsGraph(lessonStatsPieChart, assessment)

                cvLessonStats.visibility = if (assessment.status == 1) View.VISIBLE else View.GONE
                // With no one in progress and no one left to start, there is nobody to remind.
                tvSendReminderButton.visibility = if (assessment.statDraft == 0 && remaining == 0) View.GONE else View.VISIBLE
                // The learner progress bar is hidden for editors.
                progressBar.visibility = View.GONE

                if (assessment.toTimeMilli != 0L) {// In Case of Infinity
                    if (assessment.toTimeMilli < System.currentTimeMillis()) {
                        tvSendReminderButton.visibility = View.GONE
                    }
                }
            }


        }
    }

    /**
     * Draws a three-slice pie of started, in-progress and not-started counts; the hole color comes
     * from the stored surface color for the current mode and is left unchanged when that
     * preference is missing.
     */
    fun updateLessonStatsGraph(lessonStatsPieChart: PieChart, assessment: Material?) {
        val entries = mutableListOf<PieEntry>()
        if (ViewUtils.isDarkModeEnable(activity)) {
            val color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (color != null)
                // Color.parseColor throws on a malformed string, so the stored value must be a
                // valid color.
                lessonStatsPieChart.holeColor = Color.parseColor(color)
        } else {
            val color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (color != null)
                lessonStatsPieChart.holeColor = Color.parseColor(color)
        }
        val data = PieData()
        // Values are formatted as the plain float string, for example 12.0; with drawing of values
        // turned off below, the labels are not shown.
        val formatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> "" + value }
        if (assessment != null) {
            val completedValue: Int = assessment.quizTakers
            val completedValueInProgress: Int = assessment.statDraft
            val remaining = assessment.totalPeople - (completedValue + completedValueInProgress)
            // The slice order is started, in progress, remaining, and the integers 0 to 2 are the
            // entries' data objects.
            entries.add(PieEntry(completedValue.toFloat(), 0))
            entries.add(PieEntry(completedValueInProgress.toFloat(), 1))
            entries.add(PieEntry(remaining.toFloat(), 2))
            val dataSet = ViewUtils.getPieDataSet(activity, entries, "lesson list")
            dataSet.setDrawValues(false)
            data.setDataSet(dataSet)
            data.setValueFormatter(formatter)
            // update pie chart
            lessonStatsPieChart.data = data
            lessonStatsPieChart.description = null
            // MPAndroidChart treats holeRadius as a percentage of the chart radius.
            lessonStatsPieChart.holeRadius = 68f
            // Animates the chart over CHART_ANIMATION_SPEED milliseconds.
            lessonStatsPieChart.animateX(CHART_ANIMATION_SPEED)
            val l = lessonStatsPieChart.legend
            l.isEnabled = false
        }
    }

    /**
     * Survey version of the pie chart, built from responders, drafts and the remaining count.
     */
    fun updateSurveyStatsGraph(lessonStatsPieChart: PieChart, assessment: Material?) {
        val entries: MutableList<PieEntry> = ArrayList()
        if (ViewUtils.isDarkModeEnable(activity as Context?)) {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surfaceColor != null) {
                lessonStatsPieChart.holeColor = Color.parseColor(surfaceColor)
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (surfaceColor != null) {
                lessonStatsPieChart.holeColor = Color.parseColor(surfaceColor)
            }
        }
        val pieData = PieData()
        // Shows chart values as whole numbers
        val intValueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                // Truncates to an integer, so 12.0 is shown as 12.
                return value.toInt().toString()
            }
        }

        if (assessment != null) {
            // For example 20 people, 8 responders and 3 drafts leave 9.
            val left: Int = assessment.surveyTotalPeople.minus(assessment.surveyResponders).minus(assessment.surveyDraftCount)
            entries.add(PieEntry(assessment.surveyResponders.toFloat(), 0))
            entries.add(PieEntry(assessment.surveyDraftCount.toFloat(), 1))
            entries.add(PieEntry(left.toFloat(), 2))

            val dataSet = ViewUtils.getPieDataSet(activity as Context?, entries, "lesson list")
            dataSet.setDrawValues(false)
            pieData.setDataSet(dataSet)
            pieData.setValueFormatter(intValueFormatter)
            lessonStatsPieChart.data=pieData
            lessonStatsPieChart.setDescription(null)
            lessonStatsPieChart.holeRadius = 68f
            lessonStatsPieChart.animateX(CHART_ANIMATION_SPEED)
            lessonStatsPieChart.legend.isEnabled = false
        }
    }

    /**
     * Reapplies themed colors to the header, the statistics card, the tabs and the submission
     * sheet, then to each attached child fragment, and online re-runs setUpViewModel so buttons
     * are restyled from fresh data. The layout must contain every id looked up here, and initViews
     * must already have bound edAssignmentTitle, since the casts to View throw on null.
     */
    fun setUpColorScheme(view: View?) {
        if (view == null) return
        var drawable: Drawable?
        DarkModeUtils.setUpColor(activity, btnViewAttemptCount, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        if (ViewUtils.isDarkModeEnable(activity)) {
            val surfaceColor = App.getInstance().sharedPrefs
                .getString("SURFACE_COLOR_DARK", null)
            if (surfaceColor != null) {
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
        // The same field gets both a text color and a background color through the two
        // DarkModeUtils overloads.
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
        DarkModeUtils.setUpColor(
            activity,
            attachmentContainer,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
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

        // Rebinding the rows lets the submission mode items pick up the new colors.
        mSubmissionModeAdapter?.notifyDataSetChanged()
        // Re-dims the tab titles and brightens the current one in the new colors.
        setUpTabUIForPosition(mViewPager?.currentItem ?: 0)

        assessmentPagerAdapter?.let { assessmentPagerAdapter ->
            for (fragment in assessmentPagerAdapter.mListFragment) {
                // Only attached fragments have views to color.
                if (fragment.isAdded) {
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

        // Offline there is no statistics source, so the button styling from the last layout stays.
        if (App.getInstance().isInternetConnected) {
            setUpViewModel()
        }
    }

    /**
     * Binds header, sheet and tab widgets, wires their listeners and creates the pager adapter
     * over mListFragment; the tabs themselves are added later by setUpDataForAssignment or
     * setUpDataForSurvey.
     */
    private fun initViews(mView: View?) {
        if(mView == null) return

        // View bindings
        progressDialog = mView.findViewById(R.id.progress_container_assessment)
        // The progress card is hidden here; setUpView shows it again while statistics load.
        progressDialog.visibility = View.GONE
        // init lesson progression
        lessonProgressionContainer = mView.findViewById(R.id.lesson_progression_container)
        root = mView.findViewById(R.id.root)

        // Click listeners
        btnQuizPreview = mView.findViewById(R.id.btn_quiz_preview)
        btnQuizPreview?.setOnClickListener(this)

        // FAB
        fabMenu = mView.findViewById(R.id.classroom_news_feed_frag_fab)
        // Hidden by default; onPageSelected shows it on the discussion tab when posting is
        // allowed.
        fabMenu?.setVisibility(View.GONE)

        //Set toolbar
        toolbar = mView.findViewById(R.id.toolbar)
        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
            toolbar?.setVisibility(View.GONE)
        } else {
            toolbar?.setVisibility(View.VISIBLE)
            // The toolbar becomes the action bar only for editors outside lesson hosts, which is
            // what makes the Save, Edit and Publish items appear.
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
        // The adapter reads mSubmissionModeList, which onUpdateSubmissionModeAdapter refills.
        mSubmissionModeAdapter = SubmissionModeAdapter(activity, mSubmissionModeList)
        submissionRecycler = mView.findViewById(R.id.submission_recycler)
        val mTxtAttemptTitle = mView.findViewById<TextView>(R.id.txt_mode_layout_title)
        submissionRecycler?.adapter = mSubmissionModeAdapter
        submissionRecycler?.layoutManager = LinearLayoutManager(activity)
        // BottomSheetBehavior.from requires the view to sit in a CoordinatorLayout with a bottom
        // sheet behavior, and the layout must contain this id for the non-null assertion.
        submissionSheetBehaviour = BottomSheetBehavior.from(submissionModeLayout!!)
        btnViewAttemptCount = mView.findViewById(R.id.btn_view_attempt_count)
        txtDraft = mView.findViewById(R.id.txtDraft)
        txtAttemptTitle = mView.findViewById(R.id.txt_attempt_title)
        ivAttemptSubmitted = mView.findViewById(R.id.ivAttemptSubmitted)
        btnViewAttemptTeacher = mView.findViewById(R.id.btn_view_attempt_teacher)
        viewAttemptStudentContainer = mView.findViewById(R.id.view_attempt_student_container)
        viewAttemptTeacherContainer = mView.findViewById(R.id.view_attempt_teacher_container)
        viewAttemptStudentContainer?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.GONE
        btnTryAgain = mView.findViewById(R.id.btn_try_again)
        btnNextMaterial = mView.findViewById(R.id.next_material)
        btnNextMaterial?.setOnClickListener(this)
        learningProgressionDisabledButton = mView.findViewById(R.id.imgLock)
        learningProgressionDisabledButton?.setOnClickListener(this)

        // Click listeners
        btnTryAgain?.setOnClickListener { viewAttemptStudentContainer?.performClick() }
        btnViewAttemptTeacher?.setOnClickListener { viewAttemptStudentContainer?.performClick() }
        // Editors open the attempts or submissions list; learners open the take flow.
        viewAttemptStudentContainer?.setOnClickListener {
            if (assessment?.hasEditAccess == true) openTeacherAttempts() else openTakeQuiz()
        }
        // With reattempts allowed, a confirmation dialog is shown whose buttons only close it.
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

        // Tapping the dim overlay collapses an expanded submission sheet.
        mView.findViewById<View>(R.id.overlay_view).setOnClickListener {
            submissionSheetBehaviour?.run {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

        }
        // The overlay follows the sheet: visible while expanded or half expanded, hidden in every
        // other state.
        submissionSheetBehaviour?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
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
        // The back icon puts MyClassIndexingFragment.newInstance(1) into lesson_page_content_frame
        // of the current activity.
        mView.findViewById<View>(R.id.ivBack).setOnClickListener { addOrPushNewFragment(MyClassIndexingFragment.newInstance(1), R.id.lesson_page_content_frame, requireActivity(), true) }

        // Try again button starts hidden
        btnTryAgain?.setVisibility(View.GONE)

        //Bind View
        scormContainer = mView.findViewById(R.id.scorm_container)
        nonScormContainer = mView.findViewById(R.id.non_scorm_container)
        txtScoreTitle = mView.findViewById(R.id.txt_score_title)
        txtAssignmentTitle = mView.findViewById(R.id.txt_assignment_title)
        edAssignmentTitle = mView.findViewById(R.id.ed_assignment_title)
        // Limits the title length with the shared input filter.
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
            if (assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                mTabLayout?.setTabMode(TabLayout.MODE_FIXED)
            }
        }

        /**
         * Addition of listener
         */
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Hidden first, then shown only for an editor editing a non-SCORM Material on an
                // instruction page.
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
                    fabMenu?.setVisibility(View.GONE)
                    // Without a permissions map this returns from onPageSelected itself, so
                    // setUpTabUIForPosition is not called for that page change.
                    val classroomPermissionsMap = assessment?.classroomPermissionsMap?: return
                    if (assessmentPagerAdapter?.getItem(position) is NewsFeedFragmentNew) {
                        // The FAB shows on the discussion tab only with the create-thought
                        // permission set to true.
                        if (classroomPermissionsMap.containsKey("create thought") &&
                                classroomPermissionsMap["create thought"] == true) {
                            // FAB only shows while the status is 1
                            fabMenu?.setVisibility(if (assessment?.getStatus() == 1) View.VISIBLE else View.GONE)
                        }
                    }
                    // Exceptions from the FAB and tab updates are caught and ignored.
                    setUpTabUIForPosition(position)
                } catch (ex: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        weightageContainer = mView.findViewById(R.id.weightage_container)
        // The adapter and this class share mListFragment, which is still empty here.
        assessmentPagerAdapter = AssessmentPagerAdapter(childFragmentManager, mListFragment)
        mViewPager?.setAdapter(assessmentPagerAdapter)
        // Creates one tab per adapter page; the custom title views are attached afterwards by the
        // tab title methods.
        mTabLayout?.setupWithViewPager(mViewPager)

        if (assessment != null) {
            // Types: 1 assignment, 2 quiz, 6 project, 7 survey
            if (assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                txtTitle?.text = mAssignmentType
            } else if (assessment!!.type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                txtTitle?.text = mQuizType
            } else if (assessment!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                txtTitle?.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PROJECT)
            } else if (assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                txtTitle?.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.SURVEY)
            }
            // The sheet title reads mode of submission for assignments and view correct answers
            // for every other type.
            mTxtAttemptTitle.text = if (assessment!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) resources.getString(R.string.mode_of_submission) else resources.getString(R.string.view_correct_ans)
        }
    }

    /**
     * Restyles the tab strip and bottom buttons for one page: hides all bottom buttons, dims every
     * tab title to 0.54, then brightens the title of the page at this position and shows the
     * button that page uses. Offline nothing is changed.
     */
    private fun setUpTabUIForPosition(position: Int) {
        if (!App.getInstance().isInternetConnected)
            return
        btnQuizPreview?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.GONE
        viewAttemptStudentContainer?.visibility = View.GONE

        // Before the tab title views are created there is nothing to style.
        if (instructionTxtTitle == null)
            return
        DarkModeUtils.setUpColor(activity, instructionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, attemptTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, discussionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(activity, questionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        // The discussion badge is reset and then shown only when the count is above zero.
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
            // The question-count badge color depends on the pager's current page, not on the
            // position passed in: title text color on the survey question page, surface text color
            // elsewhere, read from the key for the current mode.
            if (adapter.mListFragment[(mViewPager as ViewPager).currentItem] is SurveyQuestionFragment) {
                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    val colorWhite = App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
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
                    val colorBlack = App.getInstance().sharedPrefs.getString("SURFACE_TEXT_COLOR", null)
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

        // Only the entry at the requested position matters; the method returns once it has styled
        // that page's type.
        val items: Int = adapter.mListFragment.size
        for (j in 0 until items) {
            if (j == position) {
                if (adapter.mListFragment[j] is NativeInstructionFragment) {
                    // Non-SCORM editors get the preview button for online quizzes and surveys, the
                    // unreviewed count badge and the teacher container; non-SCORM learners get the
                    // learner container.
                    if (!assessment!!.isScorm) {
                        if (assessment!!.hasEditAccess) {
                            if (assessment!!.type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE || assessment!!.type == SectionsModel.MATERIAL_TYPE_SURVEY)
                                btnQuizPreview?.visibility = View.VISIBLE
                            // A count of 3 shows the badge; 0 or no count hides it.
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
                        // SCORM editors always get the preview button with the teacher container.
                        if (assessment!!.hasEditAccess) {
                            btnQuizPreview?.visibility = View.VISIBLE
                            viewAttemptTeacherContainer?.visibility = View.VISIBLE
                        } else {
                            viewAttemptStudentContainer?.visibility = View.VISIBLE
                        }
                    }
                    instructionTxtTitle?.alpha = 1f
                    return
                } else if (adapter.mListFragment[j] is NativeAttemptFragment) {
                    attemptTxtTitle?.alpha = 1f
                    // Learners keep the take button on the attempts page; editors see none.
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
                    // The badge switches to a dark circle while the discussion page is selected.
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

    // Students submit assignments and surveys natively; everything else opens in the browser.
    private fun openTakeQuiz() {
        val assessment = assessment
        if (assessment != null) {
            // Learners on non-SCORM assignments and projects submit through the native submission
            // screen; its result comes back under STUDENT_TAKE_QUIZ_REQUEST_CODE.
            if ((assessment.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) && !assessment.hasEditAccess && !assessment.isScorm) {
                val intent = Intent(activity, AssignmentSubmissionActivity::class.java)
                intent.putExtra("material", assessment)
                startActivityForResult(intent, STUDENT_TAKE_QUIZ_REQUEST_CODE)
                return
            }
            if (assessment.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                val intent = Intent(activity, TakeSurveyActivity::class.java)
                intent.putExtra(TakeSurveyActivity.QID_KEY, assessment.materialId)
                intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, assessment.classroomId)
                intent.putExtra(TakeSurveyActivity.SURVEY_KEY, assessment)
                // Uses its own request code, so the result can be told apart from the
                // STUDENT_TAKE_QUIZ_REQUEST_CODE used by the other two launches.
                startActivityForResult(intent, STUDENT_TAKE_SURVEY_REQUEST_CODE)
                return
            }
        }
        // Every other case, including a null Material, opens takeQuizUrl in the browser screen.
        val intent = Intent(activity, BrowserFragmentActivity::class.java)
        intent.action = URL_LOADING_FROM_NATIVE_SCREEN
        intent.putExtra("url", takeQuizUrl)
        startActivityForResult(intent, STUDENT_TAKE_QUIZ_REQUEST_CODE)
    }

    private fun openTeacherAttempts() {
        // Assignments and projects have a native submissions list; other types open the teacher
        // view-attempts URL in the browser.
        if (assessment?.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment?.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            val intent = Intent(requireActivity(), SubmissionListingActivity::class.java)
            intent.putExtra(SubmissionListingActivity.MATERIAL_OBJECT_KEY, assessment)
            startActivity(intent)
        } else {
            val intent = Intent(activity, BrowserFragmentActivity::class.java)
            intent.putExtra("url", viewAttemptUrlTeacher)
            intent.action = URL_LOADING_FROM_NATIVE_SCREEN
            startActivity(intent)
        }
    }

    private fun openTeacherSubmissions() {
        if (assessment?.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment?.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            val intent = Intent(requireActivity(), SubmissionListingActivity::class.java)
            intent.putExtra(SubmissionListingActivity.MATERIAL_OBJECT_KEY, assessment)
            startActivity(intent)
        } else {
            val intent = Intent(activity, BrowserFragmentActivity::class.java)
            intent.putExtra("url", viewAttemptUrlTeacher)
            intent.action = URL_LOADING_FROM_NATIVE_SCREEN
            startActivity(intent)
        }
    }

    private fun collapseSubmissionSheet() {
        submissionSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun closeScreen() {
        onBackPressed()
    }

    /**
     * Applies the current isEditing value: enables or disables date editing, re-evaluates the
     * attachment area and, for editors, switches between the title text and the editable field.
     */
    private fun setUpEditView() {
        enableDisableEditing()
        showHideAttachmentContainer()

        if (assessment != null && assessment!!.hasEditAccess) {
            // Attaching the watcher here means title edits start updating the Material as soon as
            // the edit view is set up.
            setUpTextWatcher()

            if (assessmentPagerAdapter != null) {
                val pagerAdapter = assessmentPagerAdapter!!
                val fragmentList = pagerAdapter.mListFragment
                for (fragment in fragmentList) {
                    if (fragment is NativeInstructionFragment) {
                        // Each instruction fragment switches its own fields into or out of edit
                        // mode.
                        fragment.setUpEditData()
                    }
                }
            }

            // Editing: the edit title replaces the plain title, and the date fields get an edit
            // icon and open the date picker when tapped.
            if (assessment!!.isEditing) {
                asssignmentEditTitleContainer?.visibility = View.VISIBLE
                edAssignmentTitle?.visibility = View.VISIBLE
                txtAssignmentTitle?.visibility = View.GONE
                asssignmentEditTitleContainer?.visibility = View.VISIBLE
                // The drawable is wrapped so setTint does not change other users of the same
                // resource.
                val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_edit_profile_white_24px)!!)
                DrawableCompat.setTint(drawable, Color.parseColor("#FF6F00"))
                txtAvailableFrom?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                txtDueDate?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                txtAvailableFrom?.setOnClickListener { showDatePicker(txtAvailableFrom, true) }
                availableFromContainer?.setOnClickListener {
                    showDatePicker(
                        txtAvailableFrom,
                        true
                    )
                }
                txtDueDate?.setOnClickListener { showDatePicker(txtDueDate, false) }
                dueDateContainer?.setOnClickListener {
                    showDatePicker(
                        txtDueDate,
                        false
                    )
                }
            } else {
                // Not editing: icons and date click handlers are removed and the plain title is
                // shown.
                txtAvailableFrom?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                txtDueDate?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                asssignmentEditTitleContainer?.visibility = View.GONE
                edAssignmentTitle?.visibility = View.GONE
                txtAssignmentTitle?.visibility = View.VISIBLE
                txtAvailableFrom?.setOnClickListener(null)
                txtDueDate?.setOnClickListener(null)
            }
        }
    }

    /**
     * A configuration change, such as switching dark mode, recolors the screen when a Material is
     * present.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (assessment != null) {
            setUpColorScheme(mainView)
        }
    }

    /**
     * Only editors of types other than online quiz and survey get Save and Edit;
     * onPrepareOptionsMenu then hides one of the two.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (assessment != null && assessment!!.type != SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE && assessment!!.type != SectionsModel.MATERIAL_TYPE_SURVEY && assessment!!.hasEditAccess) {
            inflater.inflate(R.menu.empty, menu)
            val saveItem = menu.add(0, SAVE_ID, 0, resources.getString(R.string.save))
            saveItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            val spannable = SpannableString(resources.getString(R.string.save))
            // The item title color comes from the stored navigation text color for the mode; the
            // key must hold a valid color string, as Color.parseColor throws otherwise.
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorDark = App.getInstance().sharedPrefs
                    .getString("NAV_TEXT_COLOR_DARK", null)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorDark)),
                    0,
                    resources.getString(R.string.save).length,
                    0
                )
                saveItem.title = spannable
            } else {
                val color = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    0,
                    resources.getString(R.string.save).length,
                    0
                )
                saveItem.title = spannable
            }
            val editItem = menu.add(0, EDIT_ID, 0, resources.getString(R.string.edit_label))
            editItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            val spannableEdit = SpannableString(resources.getString(R.string.edit_label))
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorDark = App.getInstance().sharedPrefs
                    .getString("NAV_TEXT_COLOR_DARK", null)
                spannableEdit.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorDark)),
                    0,
                    resources.getString(R.string.edit_label).length,
                    0
                )
                editItem.title = spannableEdit
            } else {
                val color = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                spannableEdit.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    0,
                    resources.getString(R.string.edit_label).length,
                    0
                )
                editItem.title = spannableEdit
            }
            // Projects whose permissions map has consider-as-staff set to true also get an
            // overflow item: publish while status is 0, draft otherwise.
            if (assessment!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT && assessment!!.classroomPermissionsMap != null && assessment!!.classroomPermissionsMap.containsKey(
                    "consider as staff"
                ) && assessment!!.classroomPermissionsMap["consider as staff"] == true
            ) {
                if (assessment!!.status == 0) {
                    val publishItem =
                        menu.add(0, PUBLISH, 0, resources.getString(R.string.publish))
                    publishItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                } else {
                    val draftItem = menu.add(0, PUBLISH, 0, resources.getString(R.string.draft))
                    draftItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                }
            }
        }
    }

    /**
     * Uses the same condition as onCreateOptionsMenu, so findItem finds both items whenever this
     * branch runs.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (assessment != null && assessment!!.type != SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE && assessment!!.type != SectionsModel.MATERIAL_TYPE_SURVEY && assessment!!.hasEditAccess) {
            if (assessment!!.isEditing) {
                menu.findItem(EDIT_ID).isVisible = false
                menu.findItem(SAVE_ID).isVisible = true
            } else {
                menu.findItem(EDIT_ID).isVisible = true
                menu.findItem(SAVE_ID).isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Flips status between 0 and 1 and sends the update with request code 161; the 161 event
        // branch then re-fetches the project details.
        if (item.itemId == PUBLISH) {
            if (assessment != null) {
                progressDialog.visibility = View.VISIBLE
                if (assessment?.status == 0) {
                    assessment?.status = 1
                    helper?.updateAssignmentDetails(
                        161,
                        assessment,
                        fetchAttachmentList(),
                        fetchAddedAttachmentList(),
                        null
                    )

                } else {
                    assessment?.status = 0
                    helper?.updateAssignmentDetails(
                        161,
                        assessment,
                        fetchAttachmentList(),
                        fetchAddedAttachmentList(),
                        null
                    )
                }
            }
        } else if (item.itemId == SAVE_ID) {
            // Keeps the current title when the field is not bound.
            assessment?.title = edAssignmentTitle?.text?.toString() ?: assessment?.title
            progressDialog.visibility = View.VISIBLE
            // New attachments are handed to an upload worker as a JSON list instead of being sent
            // with the update request.
            if (fetchAddedAttachmentList().isNotEmpty()) {
                val data = Data.Builder().putString(
                    "ATTACHMENTS_KEY",
                    App.objectMapper.writeValueAsString(fetchAddedAttachmentList())
                ).putString("type", "addAssignmentInstruction")
                    .build()
                FileUploadWorkerUtils.startCreatePostWorker(requireActivity(), data)
            } else {
                // Otherwise the description is taken from the first attached instruction fragment
                // and the update is sent with request code 157, whose reply clears added
                // attachments and leaves edit mode.
                if (assessmentPagerAdapter != null) {
                    for (fragment in assessmentPagerAdapter!!.mListFragment) {
                        if (fragment.isAdded && fragment is NativeInstructionFragment) {
                            assessment?.description = fragment.richTestDescription
                            break
                        }
                    }
                }
                helper?.updateAssignmentDetails(
                    157,
                    assessment,
                    fetchAttachmentList(),
                    fetchAddedAttachmentList(),
                    null
                )
            }
        } else if (item.itemId == EDIT_ID) {
            // Rebuilding the menu lets onPrepareOptionsMenu swap Edit and Save after isEditing
            // flips.
            ActivityCompat.invalidateOptionsMenu(requireActivity())
            if (assessment != null)
                assessment?.isEditing = !assessment!!.isEditing

            setUpEditView()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the added-attachments list of the first instruction fragment in the adapter,
     * attached or not, as that fragment's own object; without an adapter or such a fragment a new
     * empty list is returned.
     */
    private fun fetchAddedAttachmentList(): kotlin.collections.ArrayList<HashMap<Int, Any>> {
        var mListAddedAttachments: kotlin.collections.ArrayList<HashMap<Int, Any>> = kotlin.collections.ArrayList()
        if (assessmentPagerAdapter != null) {
            for (mFragment in assessmentPagerAdapter!!.mListFragment) {
                if (mFragment is NativeInstructionFragment) {
                    mListAddedAttachments = mFragment.addedAttachments
                    break
                }
            }
        }
        return mListAddedAttachments
    }

    /**
     * Same lookup as fetchAddedAttachmentList, for the existing attachments.
     */
    private fun fetchAttachmentList(): kotlin.collections.ArrayList<HashMap<Int, Any>> {
        var mListAttachments: kotlin.collections.ArrayList<HashMap<Int, Any>> = kotlin.collections.ArrayList()
        if (assessmentPagerAdapter != null) {
            for (mFragment in assessmentPagerAdapter!!.mListFragment) {
                if (mFragment is NativeInstructionFragment) {
                    mListAttachments = mFragment.attachments
                    break
                }
            }
        }
        return mListAttachments
    }

    /**
     * Makes both date fields open the date picker and lets each attached instruction fragment
     * refresh its editable views.
     */
    private fun enableEditableView() {
        val txtDueDate = mainView?.findViewById<TextView>(R.id.txt_due_date)
        val txtAvailFrom = mainView?.findViewById<TextView>(R.id.txt_available_from)
        txtDueDate?.setOnClickListener(View.OnClickListener {
            showDatePicker(txtDueDate, false)
        })
        txtAvailFrom?.setOnClickListener(View.OnClickListener {
            showDatePicker(txtAvailFrom, true)
        })
        for (mFragment in mListFragment) {
            if (mFragment is NativeInstructionFragment&& mFragment.isAdded) {
                mFragment.showEnableDisableEditableViews()
            }
        }
    }

    /**
     * Removes the date pickers and lets every instruction fragment, attached or not, refresh its
     * editable views.
     */
    private fun disableEditableView() {
        val txtDueDate = mainView?.findViewById<TextView>(R.id.txt_due_date)
        val txtAvailFrom = mainView?.findViewById<TextView>(R.id.txt_available_from)
        txtAvailFrom?.setOnClickListener(null)
        txtDueDate?.setOnClickListener(null)
        for (mFragment in mListFragment) {
            if (mFragment is NativeInstructionFragment) {
                mFragment.showEnableDisableEditableViews()
            }
        }
    }

    /**
     * Editing toggles only for editors; for others the date fields are left as they are.
     */
    private fun enableDisableEditing() {
        if (assessment?.hasEditAccess == true) {
            if (assessment?.isEditing == true) {
                enableEditableView()
            } else {
                disableEditableView()
            }
        }

    }

    /**
     * Starts from the Material's current from or due time, or from now when that time is 0, then
     * chains into showTimePicker with the chosen day.
     */
    private fun showDatePicker(txtDate: TextView?, fromDate: Boolean) {
        val instance = Calendar.getInstance()
        if (assessment != null) {
            if (fromDate) {
                if (assessment!!.fromTimeMilli != 0L) {
                    instance.timeInMillis = assessment!!.fromTimeMilli
                } else {
                    instance.timeInMillis = System.currentTimeMillis()
                }
            } else {
                if (assessment!!.toTimeMilli != 0L) {
                    instance.timeInMillis = assessment!!.toTimeMilli
                } else {
                    instance.timeInMillis = System.currentTimeMillis()
                }
            }
        }
        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH]
        val day = instance[Calendar.DAY_OF_MONTH]
        DatePickerDialog(requireActivity(),
            { _: DatePicker?, year1: Int, monthOfYear: Int, dayOfMonth: Int ->
                instance[year1, monthOfYear] = dayOfMonth
                showTimePicker(instance, txtDate, fromDate)
            }, year, month, day).show()
    }

    /**
     * Only NativeAssessmentActivity tracks unsaved changes.
     */
    private fun materialChanged(isMaterialChanged: Boolean) {
        if (requireActivity() is NativeAssessmentActivity) {
            (requireActivity() as NativeAssessmentActivity).dataChanged = isMaterialChanged
        }
    }

    /**
     * Opens a 12-hour time picker seeded from the calendar; the chosen time is stored in the
     * Material and shown in the date field.
     */
    private fun showTimePicker(calendar: Calendar, txtDate: TextView?, fromDate: Boolean) {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        TimePickerDialog(
            requireActivity(),
            { _: TimePicker?, hourOfDay: Int, minute1: Int ->
                materialChanged(true)
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute1
                // Seconds and milliseconds are cleared so the stored value is a whole minute.
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                if (assessment != null) {
                    if (fromDate) {
                        // The setter receives seconds; for example 1,500,000,000,000 ms becomes
                        // 1,500,000,000.
                        assessment!!.setFromTime(calendar.timeInMillis / 1000)
                        // The text is formatted from the Material's millisecond value after the
                        // update.
                        txtDate?.text = Utils.getTimeInText(
                            activity,
                            assessment!!.fromTimeMilli, assessment!!.hasEditAccess, false
                        )
                    } else {
                        assessment!!.setToTime(calendar.timeInMillis / 1000)
                        txtDate?.text = Utils.getTimeInText(
                            activity,
                            assessment!!.toTimeMilli, assessment!!.hasEditAccess, false
                        )
                    }
                }}, hour, minute, false).show()
    }

    /**
     * Rebuilds the tab list for the current role, fills the progress card and titles, and selects
     * the styling of page 0.
     */
    private fun setUpDataForAssignment() {
        // The list is emptied before the role-specific builders add tabs.
        mListFragment.clear()
        if (assessment != null && assessment?.hasEditAccess == true) {
            setUpTabAssignmentTeacher()
            setupProgressView(mainView)
        } else {
            setUpTabAssignmentStudent()
            setupProgressView(mainView)
        }
        if (assessment != null && assessment?.hasEditAccess == true) {
            setUpAssignmentTabTitleTeacher()
        } else {
            setUpAssignmentTabTitleStudent()
        }
        setUpTabUIForPosition(0)
    }

    /**
     * Editors also get the survey progress card before the survey tabs are built.
     */
    private fun setUpDataForSurvey() {
        mListFragment.clear()
        if (assessment != null) {
            if (assessment?.hasEditAccess == true) setUpProgressViewForSurvey(mainView)
            setUpTabSurvey()
        }
        setUpSurveyTabTitle()
        setUpTabUIForPosition(0)
    }

    // Collapses the submission sheet first; only leaves once it is already collapsed.
     fun onBackPressed() {
        // With a Material, an expanded sheet is collapsed first and the host's back handling runs
        // only once the sheet is collapsed.
        if (assessment != null) {
            // The activity handles the back press only once the sheet is already collapsed.
            if (submissionSheetBehaviour != null && submissionSheetBehaviour?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                if (requireActivity() is NativeAssessmentActivity) {
                    (requireActivity() as NativeAssessmentActivity).onBackPressed()
                }
            } else {
                if (submissionSheetBehaviour != null) {
                    submissionSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        } else {
            // Without a Material there is nothing to collapse, so the host activity is closed.
            requireActivity().finish()
        }
    }

    /**
     * Builds a Material from the offline lesson-reading record for this id in a view-scoped
     * coroutine; if no record exists the current Material is kept.
     */
    private fun setUpAssessmentObject(qid: Int) {
        // Taken before the coroutine starts, so only a screen that had no Material is laid out
        // after the lookup.
        val layOutWhenLoaded = assessment == null
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            AppDataBase.getDatabaseInstance(requireActivity()).offlineLessonReadingDao()
                .getOfflineLessonReadingByIdCoroutines(qid)
                ?.let { offlineLessonReading ->
                    val assessmentTitle = offlineLessonReading.assessmentTitle
                    val editAccess = offlineLessonReading.editAccess
                    val maxAttempt = offlineLessonReading.maxAttempt
                    val attempts = offlineLessonReading.attempts
                    val assessmentStatus = offlineLessonReading.assessmentStatus
                    val scorm = offlineLessonReading.scorm
                    val fromTime = offlineLessonReading.fromTime
                    val toTime = offlineLessonReading.toTime
                    val attempted = offlineLessonReading.attempted
                    val lateSubmission = offlineLessonReading.lateSubmission
                    val weightage = offlineLessonReading.weightage
                    val score = offlineLessonReading.score
                    val maxScore = offlineLessonReading.maxScore
                    val draft = offlineLessonReading.draft
                    // The record replaces any Material that came from the arguments.
                    assessment = Material(qid)
                    assessment?.let {
                        it.title = assessmentTitle
                        // Only 1 grants edit access; other values leave the new Material's
                        // default.
                        if (editAccess == 1) it.hasEditAccess = true
                        it.learnerIsDraftStatus = draft
                        it.hasAttempted = attempted == 1
                        txtOverlayMsg?.visibility = View.VISIBLE
                        // The term for the overlay message comes from the white-label terms when
                        // present, else the word assessment.
                        val isWhiteLabeling =
                            info != null && info?.whitelistTerms != null && info?.whitelistTerms!!.containsKey(
                                "!assessment"
                            )
                        val space =
                            if (isWhiteLabeling) info?.whitelistTerms!!["!assessment"] else "assessment"
                        // The overlay says the assessment was submitted when attempted, otherwise
                        // invites the learner to take it.
                        if (it.hasAttempted) {
                            txtOverlayMsg?.text = getString(
                                R.string.assessment_submitted_msg,
                                space
                            )
                        } else {
                            txtOverlayMsg?.text = getString(
                                R.string.assessment_take_msg,
                                space
                            )
                        }
                        it.setToTime(toTime)
                        it.setFromTime(fromTime)
                        it.setIsScorm(scorm == 1)
                        it.attempts = attempts
                        it.lateSubmission = lateSubmission
                        it.maxAttempts = maxAttempt
                        it.status = assessmentStatus
                        // Score and max score are copied only when the record has them.
                        score?.let { assessment!!.score = it }
                        maxScore?.let { assessment!!.maxScore = it }
                        it.weightage = weightage
                    }
                }
            // Runs after the lookup whether or not a record was found; with none, layOutAssessment
            // finds no Material and requests details from the server.
            if (layOutWhenLoaded) mainView?.let { layOutAssessment(it) }
        }
    }

    /*
     *To Set up the basic assessment data
    */
    private fun setUpAssessmentData() {
        // Surveys use setUpSurveyData; every other type fills title, attempts, draft label, SCORM
        // containers, dates, late text, score and weightage here.
        if (assessment != null) {
            if (assessment?.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                setUpSurveyData()
            } else {
                txtAssignmentTitle?.text = assessment?.title

                edAssignmentTitle?.setText(assessment?.title)


                // Editors see the maximum attempts; learners see attempts used out of the maximum.
                if (assessment?.hasEditAccess == true) {
                    txtAttemptTitle?.setText(R.string.max_attempts)
                    txtAttemptTitle?.isAllCaps = true
                    // "-1" in maxAttempts means unlimited attempts
                    if (assessment?.maxAttempts.equals("-1", true)) {
                        val unlimitedColorString = getString(R.string.label_unlimited)

                        txtAttempt?.text = unlimitedColorString
                    } else {
                        // Any value other than -1 is shown as it is.
                        txtAttempt?.text = assessment?.maxAttempts
                    }
                } else {

                    // "-1" in maxAttempts means unlimited attempts
                    if (assessment?.maxAttempts.equals("-1", true)) {
                        val unlimitedColorString = getString(R.string.unlimited_attempts)

                        txtAttempt?.text = unlimitedColorString
                    } else if (assessment?.attempts != null && assessment?.maxAttempts != null) {
                        if (!assessment?.hasAttempted!!) {
                            val attemptsString = SpannableString(
                                "-/" + assessment?.maxAttempts
                            )

                            txtAttempt?.text = attemptsString
                        } else {
                            val attemptTypeFace: Typeface = Typeface.create(
                                "sans-serif-medium",
                                Typeface.NORMAL
                            )

                            val attemptsString = SpannableString(
                                assessment?.attempts + "/" + assessment?.maxAttempts
                            )

                            // Spans cover the length of the attempts string, which leads the
                            // combined text.
                            attemptsString.setSpan(
                                CustomTypefaceSpan("", attemptTypeFace),
                                0, assessment?.attempts!!.length, 0
                            )

                            attemptsString.setSpan(
                                ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)),
                                0,
                                assessment?.attempts!!.length,
                                0

                            )

                            attemptsString.setSpan(
                                AbsoluteSizeSpan(
                                    Utils.convertDpToPx(
                                        activity,
                                        16
                                    )
                                ),
                                0,
                                assessment?.attempts!!.length,
                                0

                            )
                            txtAttempt?.text = attemptsString

                        }
                    } else {
                        // Without an attempts value the maximum is shown as "-/max".
                        if (assessment?.maxAttempts != null) {
                            txtAttempt?.text = "-/" + assessment?.maxAttempts
                        }
                    }
                }

                // The draft label shows for editors while status is 0.
                if (assessment?.hasEditAccess!!) {
                    if (assessment?.status == 0) {
                        txtDraft?.visibility = View.VISIBLE
                    } else {
                        txtDraft?.visibility = View.GONE
                    }
                }

                // SCORM Materials show the SCORM container instead of the regular details.
                if (assessment?.isScorm!!) {
                    //Scorm mode activated
                    scormContainer?.visibility = View.VISIBLE

                    nonScormContainer?.visibility = View.GONE

                } else {

                    scormContainer?.visibility = View.GONE

                    nonScormContainer?.visibility = View.VISIBLE


                }

                // The submitted tick is hidden for editors and whenever attempts are missing, "-",
                // empty or not yet made; otherwise it is shown, or in lesson hosts handed to the
                // host.
                if (assessment?.hasEditAccess!! || assessment?.attempts == null || assessment?.attempts.equals(
                        "-",
                        true
                    ) || assessment?.attempts!!.isEmpty() || !assessment?.hasAttempted!!
                ) {
                    ivAttemptSubmitted?.visibility =
                        View.GONE
                }
                else {
                    if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
                        ivAttemptSubmitted?.visibility =
                            View.GONE

                        attemptSubmittedListener?.showAttemptSubmitted()
                    } else {
                        ivAttemptSubmitted?.visibility =
                            View.VISIBLE
                    }
                }


                txtAvailableFrom?.text = Utils.getTimeInText(
                    activity,
                    assessment!!.fromTimeMilli,
                    assessment?.hasEditAccess!!,
                    false
                )

                val time = Utils.getTimeInText(
                    activity,
                    assessment!!.toTimeMilli,
                    assessment?.hasEditAccess!!,
                    false
                )
                // Characters up to and including space are trimmed from both ends of the due text.
                txtDueDate?.text = time.trim { it <= ' ' }

                // After the due time, non-empty late-submission text is appended and colored red
                // from its first occurrence to the end of the combined string; the untrimmed due
                // text is used here.
                if (assessment?.toTimeMilli != 0L && assessment?.lateSubmission != null && !assessment?.lateSubmission!!.isEmpty() && System.currentTimeMillis() > assessment?.toTimeMilli!!) {

                    val lateSubmissionString = SpannableString(time + (assessment?.lateSubmission))

                    lateSubmissionString.setSpan(
                        ForegroundColorSpan(
                            Color.RED
                        ),
                        lateSubmissionString.indexOf(assessment?.lateSubmission!!),
                        lateSubmissionString.length,
                        0
                    )
                    txtDueDate?.text = lateSubmissionString

                }

                // Editors: zero weightage aligns the score to the end, and non-scoring Materials
                // hide the score entirely; otherwise the max score is shown.
                if (assessment?.hasEditAccess != null && assessment?.hasEditAccess!!) {
                    if (assessment?.weightage == 0) {
                        txtScoreTitle?.gravity = Gravity.END
                        txtScore?.gravity = Gravity.END

                    }

                    // Don't show score/maximum score for non scoring type.
                    if (Utils.checkMaxScoreForNonScoringAssessment(assessment?.maxScore)) {
                        scoreContainer?.visibility = View.GONE
                    } else {
                        scoreContainer?.visibility = View.VISIBLE
                        txtScoreTitle?.setText(R.string.max_score)
                        txtScoreTitle?.isAllCaps = true
                        txtScore?.text = assessment?.maxScore
                    }
                } else {
                    // Learners: non-scoring Materials hide the score; otherwise it is shown in one
                    // of four forms.
                    if (Utils.checkMaxScoreForNonScoringAssessment(assessment?.maxScore)) {
                        scoreContainer?.visibility = View.GONE
                    } else {
                        scoreContainer?.visibility = View.VISIBLE
                        // After an attempt, a real score (not empty, "-" or "0") appears as "8/10"
                        // with "8" styled; any other score shows "-/10".
                        if (assessment?.hasAttempted!!) {
                            if (assessment?.score != null && !assessment?.score!!.isEmpty() && !assessment?.score!!.equals(
                                    "-",
                                    true
                                ) && !assessment?.score!!.equals("0", true)
                            ) {
                                scoreContainer?.visibility = View.VISIBLE

                                val attemptTypeFace: Typeface = Typeface.create(
                                    "sans-serif-medium",
                                    Typeface.NORMAL
                                )

                                val scoreString =
                                    SpannableString(assessment?.score + "/" + assessment?.maxScore)
                                scoreString.setSpan(
                                    CustomTypefaceSpan("", attemptTypeFace),
                                    0,
                                    assessment?.score!!.length,
                                    0
                                )
                                scoreString.setSpan(
                                    ForegroundColorSpan(
                                        ViewUtils.getPrimaryColor(
                                            activity
                                        )
                                    ), 0, assessment?.score!!.length, 0

                                )
                                scoreString.setSpan(
                                    AbsoluteSizeSpan(
                                        Utils.convertDpToPx(
                                            activity,
                                            16
                                        )
                                    ), 0, assessment?.score!!.length, 0

                                )

                                txtScore?.text = scoreString

                                if (assessment?.weightage == 0) {

                                    txtScoreTitle?.gravity = Gravity.END
                                    txtScore?.gravity = Gravity.END
                                }

                            } else {

                                val scoreString =
                                    SpannableString("-/" + assessment?.maxScore)
                                txtScore?.text = scoreString

                                if (assessment?.weightage == 0) {

                                    txtScoreTitle?.gravity = Gravity.END
                                    txtScore?.gravity = Gravity.END
                                }

                            }
                        } else if (assessment?.score != null && !assessment?.score!!.isEmpty() && !assessment?.score!!.equals(
                                "-",
                                true
                            )
                        ) {
                            val attemptTypeFace: Typeface = Typeface.create(
                                "sans-serif-medium",
                                Typeface.NORMAL
                            )

                            val scoreString =
                                SpannableString(assessment?.score + "/" + assessment?.maxScore)
                            scoreString.setSpan(
                                CustomTypefaceSpan("", attemptTypeFace),
                                0,
                                assessment?.score!!.length,
                                0
                            )
                            scoreString.setSpan(
                                ForegroundColorSpan(
                                    ViewUtils.getPrimaryColor(
                                        activity
                                    )
                                ), 0, assessment?.score!!.length, 0

                            )
                            scoreString.setSpan(
                                AbsoluteSizeSpan(
                                    Utils.convertDpToPx(
                                        activity,
                                        16
                                    )
                                ), 0, assessment?.score!!.length, 0

                            )

                            txtScore?.text = scoreString

                            if (assessment?.weightage == 0) {

                                txtScoreTitle?.gravity = Gravity.END
                                txtScore?.gravity = Gravity.END
                            }
                        } else {
                            txtScoreTitle?.text = getString(R.string.max_score)
                            if (assessment?.weightage == 0) {
                                txtScoreTitle?.gravity = Gravity.END
                                txtScore?.gravity = Gravity.END
                            }
                            txtScore?.text = assessment?.maxScore
                        }
                    }
                }





                // For learners the tick is decided again from hasAttempted alone, after the score
                // block.
                if (!assessment?.hasEditAccess!!) {
                    // Attempt submission tick validation
                    if (assessment?.hasAttempted!!) {
                        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
                            ivAttemptSubmitted?.visibility =
                                View.GONE

                            attemptSubmittedListener?.showAttemptSubmitted()
                        } else {
                            ivAttemptSubmitted?.visibility =
                                View.VISIBLE
                        }

                    } else {
                        ivAttemptSubmitted?.visibility =
                            View.GONE
                    }
                }

                if (!assessment?.hasEditAccess!!) {
                    // Non-zero weightage is shown as a percentage; for example 25 becomes "25%".
                    if (assessment?.weightage != 0) {
                        txtWeightage?.text = assessment?.weightage.toString() + "%"
                        weightageContainer?.visibility = View.VISIBLE
                    } else {
                        weightageContainer?.visibility = View.GONE
                    }
                } else {
                    //Assessment weigtage hide for author
                    txtScoreTitle?.gravity = Gravity.END
                    txtScore?.gravity = Gravity.END
                    weightageContainer?.visibility = View.GONE
                }


                if (assessment?.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                    attemptContainer?.visibility = View.GONE
                    scoreContainer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Survey header: title, draft label for editors, dates and late text; attempts, score,
     * weightage, SCORM container and submitted tick are all hidden.
     */
    private fun setUpSurveyData() {
        val assessment = this.assessment
        if (assessment != null) {
            txtAssignmentTitle?.text = assessment.title

            edAssignmentTitle?.setText(assessment.title)

            attemptContainer?.visibility = View.GONE
            ivAttemptSubmitted?.visibility = View.GONE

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
            txtDueDate?.text = dueDateStr.trim { it <= ' ' }
            // After the due time, non-empty late-submission text is appended and highlighted from
            // its first occurrence to the end.
            if (assessment.toTimeMilli != 0L && assessment.lateSubmission != null) {
                if (assessment.lateSubmission.isNotEmpty() && System.currentTimeMillis() > assessment.toTimeMilli) {
                    val totalString = dueDateStr + assessment.lateSubmission

                    // Highlight the late submission text in red
                    val wordtoSpan = SpannableString(totalString)
                    wordtoSpan.setSpan(ForegroundColorSpan(-0x10000), totalString.indexOf(assessment.lateSubmission), totalString.length, 0)

                    txtDueDate?.text = wordtoSpan
                }
            }

            scoreContainer?.visibility = View.GONE
            weightageContainer?.visibility = View.GONE

            if (assessment.hasEditAccess) {
                // Editors get a responses URL built from the site URL, classroom id and survey id,
                // passed through mergeUrlIfRequired, for openTeacherAttempts.
                viewAttemptUrlTeacher = Utils.mergeUrlIfRequired("${App.getInstance().siteUrl}/dash/#/classroom/${assessment.classroomId}/sections/survey/${assessment.materialId}/responses")
            }
        }
    }

    /**
     * Editor tabs in order: instructions, attempts, grading, discussion (not for projects),
     * details, then peer review when enabled; an assignment with peer review therefore has six
     * tabs with peer review at index 5.
     */
    private fun setUpTabAssignmentTeacher() {

        if (assessment != null) {

            if (assessment!!.isScorm && assessment!!.hasEditAccess) {
                scormContainer?.visibility = View.VISIBLE
            }

            mListFragment.clear()
            // One Bundle object is set as the arguments of several tabs.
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

            if (assessment!!.type != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                val newsFeedFragmentNew = NewsFeedFragmentNew()
                val newBundle = Bundle()
                newBundle.putInt(NewsFeedFragmentNew.ENTITY_ID_KEY, assessment!!.materialId)
                // Discussion posts are bound to this Material as entity type quizng.
                newBundle.putString(NewsFeedFragmentNew.ENTITY_TYPE_KEY, "quizng")
                newBundle.putString(NewsFeedFragmentNew.KEY_SHARED_TEXT, assessment!!.title)
                newBundle.putInt(NewsFeedFragmentNew.CLASSROOM_NID_KEY, assessment!!.classroomId)
                newBundle.putString("discussionTitle", assessment!!.title)
                newsFeedFragmentNew.arguments = newBundle
                mListFragment.add(newsFeedFragmentNew)
            }

            if (assessment!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT && assessment!!.hasEditAccess) {
                val completionFragment = NativeDetailsFragment()
                completionFragment.arguments = bundle
                mListFragment.add(completionFragment)

            } else {
                val detailsFragment = NativeDetailsFragment()
                detailsFragment.arguments = bundle
                mListFragment.add(detailsFragment)
            }

            // Peer review is appended last, after notifyDataSetChanged has not yet run, so the
            // single notify below covers it.
            setUpPeerReviewTab()
            assessmentPagerAdapter?.notifyDataSetChanged()
            try {
                // Keeps every tab alive so attached-fragment lookups succeed; failures are printed
                // and ignored.
                mViewPager?.offscreenPageLimit = assessmentPagerAdapter!!.count
            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
    }

    /**
     * Builds the learner tab title views, inflating each only once and reusing it on later calls,
     * resets text, color and 0.54 alpha, then attaches each view to the tab whose fragment matches
     * its type.
     */
    private fun setUpAssignmentTabTitleStudent() {

        if (instructionView==null) {
            instructionView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.calendar_custom_tab_view, null)
            instructionTxtTitle = instructionView?.findViewById(R.id.txt_title)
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
            // The discussion tab keeps its count view as a badge, unlike the other tabs.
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

        // The peer review label is fixed text, not a resource.
        peerReviewTxtTitle?.text = "Peer Review"
        peerReviewTxtTitle?.gravity = Gravity.CENTER
        peerReviewTxtTitle?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.medium_jungle_green
            )
        )
        peerReviewTxtTitle?.alpha = .54f


    // getTabAt returns null for an index with no tab, and that tab is skipped.
    mTabLayout?.let { parent->
        assessmentPagerAdapter?.let { pagerAdapter ->

            for (i in 0 until pagerAdapter.mListFragment.size){
                if (pagerAdapter.mListFragment[i] is NativeInstructionFragment){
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
     * Survey tab titles: instructions, questions with its count badge, and details, each inflated
     * once and reused.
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
            // The question count view starts hidden; onUpdateQuestionCount shows it once a count
            // above zero arrives.
            questionTxtTitle?.text = getString(R.string.questions_label)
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


    /**
     * Editor tab titles; compared with the learner set, the attempts tab reads submission setting
     * and the grading tab reads grading settings.
     */
    private fun setUpAssignmentTabTitleTeacher() {
        if (instructionView == null) {
            instructionView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            instructionTxtTitle = instructionView?.findViewById<TextView>(R.id.txt_title)
            instructionView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        instructionTxtTitle?.setGravity(Gravity.CENTER)
        instructionTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        instructionTxtTitle?.setAlpha(0.54f)
        instructionTxtTitle?.setText(getString(R.string.instructions))

        if (attemptView == null) {
            attemptView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            attemptTxtTitle = attemptView?.findViewById<TextView>(R.id.txt_title)
            attemptView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        attemptTxtTitle?.setGravity(Gravity.CENTER)
        attemptTxtTitle?.setText(getString(R.string.submission_setting))
        attemptTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        attemptTxtTitle?.setAlpha(0.54f)

        if (discussionview == null) {
            discussionview = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            discussionTxtTitle = discussionview?.findViewById<TextView>(R.id.txt_title)
            discussionNotificationCount =
                discussionview?.findViewById<TextView>(R.id.txt_notification_count)
        }
        discussionTxtTitle?.gravity = Gravity.CENTER
        discussionTxtTitle?.setText(getString(R.string.discussions))
        discussionNotificationCount?.text = ""
        discussionNotificationCount?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        discussionNotificationCount?.background = (ContextCompat.getDrawable(requireActivity(), R.drawable.circle_drawable_manatee))
        discussionNotificationCount?.visibility = View.GONE
        discussionTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        discussionTxtTitle?.setAlpha(0.54f)


        if (gradingview == null) {
            gradingview = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            gradingTxtTitle = gradingview?.findViewById<TextView>(R.id.txt_title)
        }
        gradingTxtTitle?.gravity = Gravity.CENTER
        gradingTxtTitle?.setText(getString(R.string.grading_settings))
        gradingview?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        gradingTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        gradingTxtTitle?.setAlpha(0.54f)

        if (detailsView == null) {
            detailsView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            detailsTxtTitle = detailsView?.findViewById<TextView>(R.id.txt_title)
        }
        detailsTxtTitle?.gravity = Gravity.CENTER
        detailsTxtTitle?.setText(getString(R.string.details))
        detailsView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        detailsTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        detailsTxtTitle?.setAlpha(0.54f)

        if (peerReviewView == null) {
            peerReviewView = LayoutInflater.from(activity).inflate(R.layout.calendar_custom_tab_view, null)
            peerReviewTxtTitle = peerReviewView?.findViewById<TextView>(R.id.txt_title)
            peerReviewView?.findViewById<View>(R.id.txt_notification_count)?.setVisibility(View.GONE)
        }
        peerReviewTxtTitle?.text = "Peer Review"
        peerReviewTxtTitle?.gravity = Gravity.CENTER
        peerReviewTxtTitle?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.medium_jungle_green))
        peerReviewTxtTitle?.setAlpha(0.54f)

        // Every tab's custom view is cleared before reassignment, so no tab keeps a view from an
        // earlier tab order.
        if (mTabLayout != null) {
            // Clear old custom views before assigning them again
            if (assessmentPagerAdapter != null) {
                val size = assessmentPagerAdapter?.mListFragment?.size!!
                for (i in 0 until size) {
                    mTabLayout?.getTabAt(i)?.customView = null
                }
            }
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
     * true hides all bottom buttons; false restores them for the current page, limited to the
     * instruction and attempts tabs and, unlike setUpTabUIForPosition, showing preview only for
     * online quizzes.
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
                            if (pagerAdapter.mListFragment[viewPager.currentItem] is NativeInstructionFragment) {
                                if (!it.isScorm) {
                                    if (it.hasEditAccess) {
                                        if (it.type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                                            btnQuizPreview?.visibility = View.VISIBLE
                                        }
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
     * Appends the peer review tab at the end when the Material has peer review enabled; it
     * receives only the material id.
     */
    private fun setUpPeerReviewTab() {
        if (assessment == null || !assessment!!.isPeerReviewEnabled)
            return

        val bundle = Bundle()
        bundle.putInt("MATERIAL_ID_KEY", assessment!!.materialId)
        val peerReviewFragment = PeerReviewFragment()
        peerReviewFragment.arguments = bundle
        mListFragment.add(peerReviewFragment)
    }

    /**
     * Jumps to the grading tab and restyles the strip for it; nothing happens when there is no
     * grading tab.
     */
    override fun onRubricAttachedClick() {
        for (i in mListFragment.indices) {
            if (mListFragment[i] is NativeGradingFragment) {
                mViewPager?.currentItem = i
                setUpTabUIForPosition(i)
                break
            }
        }
    }

    /**
     * Jumps to the attempts tab, if one exists.
     */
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
        for (i in mListFragment.indices) {
            if (mListFragment[i] is NewsFeedFragmentNew) {
                mViewPager?.currentItem = i
                isAssignmentSubmitted = true
                setUpTabUIForPosition(i)
                break
            }
        }
    }

    /**
     * Learner tabs: instructions and grading, then discussion and details except for projects,
     * then peer review when enabled. An assignment gives four tabs, so setUpViewModel inserts
     * attempts at index 1; a project gives two and attempts is appended.
     */
    private fun setUpTabAssignmentStudent() {
        if (assessment == null)
            return
        mListFragment.clear()
        val bundle = Bundle()
        bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
        bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
        bundle.putSerializable(MATERIAL_ASSESSMENT_KEY, assessment)
        val quizInstructionFragment = NativeInstructionFragment()
        quizInstructionFragment.arguments = bundle
        mListFragment.add(quizInstructionFragment)

        val nativeGradingFragment = NativeGradingFragment()
        nativeGradingFragment.arguments = bundle
        mListFragment.add(nativeGradingFragment)
        if (assessment!!.type != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            val newsFeedFragmentNew = NewsFeedFragmentNew()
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
        assessmentPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Survey tabs: instructions, a questions tab for editors only, and details; learners get two
     * tabs and editors three.
     */
    private fun setUpTabSurvey() {
        if (assessment == null)
            return

        mListFragment.clear()
        val bundle = Bundle()
        bundle.putInt("QUIZ_ID_KEY", assessment!!.materialId)
        bundle.putInt("CLASS_ID_KEY", assessment!!.classroomId)
        bundle.putSerializable(MATERIAL_ASSESSMENT_KEY, assessment)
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
     * Each attached instruction tab redraws its SCORM chart from the Material.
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

    // Refreshes the assessment from the local database and pushes it to the grading and details pages.
    fun populateScormAssessment(materialId: Int): Material? {
        // The database read runs on the calling thread.
        val assessmentLessonEntity: MaterialEntity? =
                AppDataBase.getDatabaseInstance(requireActivity()).materialDao().getMaterialsFromMaterialIdCoroutines(materialId)
        // No stored row leaves the Material unchanged; no Material returns null without building
        // one.
        if (assessmentLessonEntity == null) return assessment
        if (assessment == null) return null
        // Stored fields overwrite the current Material, while classroom title, progression access
        // and permissions are set from the Material's own values; edit access stays true for
        // isOtherUser users.
        assessment?.run {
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
        // After the refresh the header is rebuilt and attached grading and details tabs get the
        // updated Material.
        setUpAssessmentData()
        assessmentPagerAdapter?.run {
            for (f in mListFragment) {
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
     * Fills the SCORM status row: attempts, score, time spent, success status and a one-segment
     * progress bar, with visibility and colors chosen by comparing the status with localized
     * labels.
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
                val timeSpent = data.timeSpent.toLong()
                val firstCompleted: Long = data.firstCompleted
                val firstAccessed: Long = data.firstAccessed
                val firstCompletedAgo = TimeAgo.fromPhpTime(firstCompleted)
                // Attempts, score, time and the dot separators are hidden while the status equals
                // the not-started label.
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

                // A relative time containing the "ago" text gets the first-completed prefix;
                // anything else gets the first-completed-on prefix.
                tvLessonFirstCompleted.text =
                    if (firstCompletedAgo.contains(getString(R.string.ago))) getString(R.string.first_completed) + firstCompletedAgo
                    else getString(R.string.first_completed_on) + firstCompletedAgo

                if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) {
                    tvLessonProgress.text = status
                    val llLessonOverallStatus: LinearLayout =
                        view.findViewById(R.id.llLessonOverallStatus)
                    // The first-completed date is hidden when it is earlier than the first access
                    // or the status is neither completed nor in progress.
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
                    // Editors never see the overall status row.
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
                // Splits seconds into hours, minutes and seconds; for example 3725 gives 1, 2 and
                // 5, shown as "01:02:05".
                val hours = timeSpent / 3600
                val minutes = timeSpent % 3600 / 60
                val seconds = timeSpent % 60

                val timeString =
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                tvScormLessonPageTimeSpent.text = resources.getString(R.string.scorm_time_taken, timeString)
                // An unknown success status hides both the status text and its dot.
                if (data.scoSuccess.equals(getString(R.string.unknown_str), ignoreCase = true)) {
                    imgDot3.visibility = View.GONE
                    tvScormLessonPageStatus.visibility = View.GONE
                } else {
                    imgDot3.visibility = if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) View.GONE else View.VISIBLE
                    tvScormLessonPageStatus.visibility = View.VISIBLE
                    tvScormLessonPageStatus.text = data.scoSuccess
                    // Status colors: not started and failed use the not-started color, in progress
                    // its own color, and everything else the completed color.
                    tvScormLessonPageStatus.setTextColor(
                            if (status.equals(getString(R.string.label_not_started), ignoreCase = true)) resources.getColor(R.color.not_started)
                            else if (status.equals(getString(R.string.label_in_progress), ignoreCase = true)) resources.getColor(R.color.in_progress)
                            else if (scoSuccess.equals(getString(R.string.label_failed), ignoreCase = true)) resources.getColor(R.color.not_started)
                            else resources.getColor(R.color.completed)
                    )
                }
                try {
                    val progressItemList = ArrayList<ProgressItem>()
                    val mActiveProgressItem = ProgressItem()
                    val mInProgressProgressItem = ProgressItem()
                    val mNotStartedProgressItem = ProgressItem()
                    // A single segment at full percentage, colored by status, fills the whole bar.
                    mActiveProgressItem.progressItemPercentage = 1.0
                    mInProgressProgressItem.progressItemPercentage = 1.0
                    mNotStartedProgressItem.progressItemPercentage = 1.0
                    mActiveProgressItem.color = ViewUtils.getSuccessColor(activity)
                    mInProgressProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.in_progress)
                    mNotStartedProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.not_started)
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
                    // mutate keeps the alpha change to this bar's thumb drawable, so other users
                    // of the same drawable are unaffected.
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

    override fun onClick(view: View) {
        when (view.id) {
            // Opens the SCORM progress page for this learner through a session-merged URL built
            // from classroom id, material id, the QUIZING scorm type and the user id.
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
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SCORM_VIEW_PROGRESS)
                    intent.putExtra("url", Utils.prepareMergeSessionUrl(url))
                    startActivity(intent)
                }
            }
            // Surveys open a native preview; other types open the preview URL in the browser.
            R.id.btn_quiz_preview -> {
                assessment?.let { material ->
                    if (material.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                        val intent = Intent(requireActivity(), TakeSurveyActivity::class.java)
                        intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, material.classroomId)
                        intent.putExtra(TakeSurveyActivity.QID_KEY, material.materialId)
                        intent.putExtra(TakeSurveyActivity.SURVEY_KEY, material as Serializable)
                        startActivity(intent)
                    } else {
                        val url =
                            "/#/classroom/" + material.classroomId + "/sections/quiz/" + material.materialId + "/preview?"
                        val intent = Intent(activity, BrowserFragmentActivity::class.java)
                        intent.action = URL_LOADING_FROM_NATIVE_SCREEN
                        intent.putExtra("url", Utils.prepareMergeSessionUrl(url))
                        startActivity(intent)
                    }
                }
            }
            // The lock icon's tag holds the next Material set by setUpNextMaterial; the tooltip
            // names it and explains which Material must be completed first.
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
                    // The tooltip cannot be dismissed by tapping outside; only the got-it button
                    // closes it.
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
            // Navigation to the next Material is handed to AutoProgressionUtils with the tapped
            // view.
            R.id.next_material -> {
                AutoProgressionUtils.triggerNextMaterialNavigation(activity, view)
            }
        }
    }

    private fun onTooltipGotIt(tooltip: Tooltip, view: View) {
        tooltip.dismiss()
    }

    /**
     * Sends the submission data to the first attempts tab in the list, then again to the instance
     * the adapter returns for the current page when that page is an attempts tab.
     */
    override fun onUpdateSubmission(questionNode: JsonNode, quizData: JsonNode) {
        for (fragment in mListFragment) {
            if (fragment is NativeAttemptFragment) {
                fragment.setUpAssessmentSubmissionData(questionNode, quizData)
                break
            }
        }
        mViewPager?.let { viewPager ->
            val adapter = assessmentPagerAdapter
            if (adapter != null && adapter.getItem(viewPager.currentItem) is NativeAttemptFragment) {
                (adapter.instantiateItem(viewPager, viewPager.currentItem) as NativeAttemptFragment)
                    .setUpAssessmentSubmissionData(questionNode, quizData)
            }
        }
    }

    /**
     * Waits two seconds off the main thread, then handles the file statistics on the main thread;
     * the coroutine is cancelled with the view.
     */
    fun onGetFileStatListener(attachmentModel: AttachmentModel?) {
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

    /**
     * Called by the attempts tab to open the submission-mode sheet, which also shows the overlay.
     */
    override fun onShowSubmissionMode() {
        submissionSheetBehaviour?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Refills the shared list in place, since the adapter reads it directly.
     */
    override fun onUpdateSubmissionModeAdapter(submissionModeModels: List<SubmissionModeModel>) {
        mSubmissionModeList.clear()
        mSubmissionModeList.addAll(submissionModeModels)
        mSubmissionModeAdapter?.notifyDataSetChanged()

    }

    /**
     * Stores the count and restyles the current tab so the badge reflects it.
     */
    override fun onDiscussionCount(discussionCount: Int) {
        this.discussionCount = discussionCount
        mViewPager?.apply {
            setUpTabUIForPosition(currentItem)
        }
    }

    /**
     * For non-SCORM Materials: stores the unreviewed count, colors the teacher button primary when
     * above zero and surface otherwise, sets the badge text, shows the badge for 1 or more, and
     * shows the teacher container only on instruction or attempts pages.
     */
    override fun onShowTeacherViewAttempt(attemptCount: Int) {
        val assessment = this.assessment
        if (assessment != null) {
            if (!assessment.isScorm) {
                attemptUnreviewedCount = attemptCount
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
                if (attemptCount >= 1) btnViewAttemptCount?.visibility =
                    View.VISIBLE else btnViewAttemptCount?.visibility =
                    View.GONE
                btnViewAttemptTeacher?.visibility = View.VISIBLE
                if (showBottomBtn() && assessment.hasEditAccess)
                    viewAttemptTeacherContainer?.visibility = View.VISIBLE
                viewAttemptStudentContainer?.visibility = View.GONE
            }
        }
    }

    override fun onViewAttemptUrl(url: String) {
        viewAttemptUrlTeacher = Utils.mergeUrlIfRequired(url)
    }

    /**
     * Ignored for SCORM Materials. A survey result re-fetches survey details and re-enables
     * pull-to-refresh; a quiz or submission result refreshes statistics and the host lesson when
     * online, and re-fetches attempts whenever an attempts tab exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        assessment?.let {
            if (!it.isScorm) {
                if (requestCode == STUDENT_TAKE_SURVEY_REQUEST_CODE) {
                    helper?.getSurveyDetails(
                        479,
                        it.materialId,
                        it.classroomId
                    )
                    getInstructionFragment()?.enableSwipeRefresh()
                } else if (requestCode == STUDENT_TAKE_QUIZ_REQUEST_CODE) {
                    if (App.getInstance().isInternetConnected) {
                        helper?.getQuizStatsNativeAssessment(
                            true, it.classroomId
                                .toString()
                        )
                        showHideProgressDialog(true)
                        val currentActivity = activity
                        if (currentActivity is LessonPageActivity) {
                            currentActivity.refreshLesson()
                        } else if (currentActivity is OfflineLessonReadingActivityNew) {
                            currentActivity.refreshLesson()
                        }
                    }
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

    /**
     * Bottom buttons belong only to the instruction and attempts pages; with no tabs it returns
     * false.
     */
    private fun showBottomBtn(): Boolean {
        if (mListFragment.isEmpty()) {
            return false
        }
        val fragment = mViewPager?.let { assessmentPagerAdapter?.getItem(it.currentItem) }
        if (fragment is NativeInstructionFragment || fragment is NativeAttemptFragment) {
            return true
        }
        return false

    }


    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread; each branch
     * handles the reply to one request code.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        // A rubric payload is sent along with the update under request code 157.
        if (response.cmd == 160) {
            val rubricJson: HashMap<String,String> = response.data as HashMap<String,String>
            helper?.updateAssignmentDetails(157, assessment, fetchAttachmentList(), fetchAddedAttachmentList(),rubricJson)
        }
        else if (response.cmd == 157) {
            getInstructionFragment()?.clearAddedAttachments()
            progressDialog.visibility = View.GONE
            assessment?.let {
                if (it.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    helper?.getProjectDetails(414, it!!.materialId, it!!.classroomId)
                } else {
                    helper?.getAssignmentDetails(414, it!!.materialId, it!!.classroomId)
                }
                materialChanged(false)
                it!!.isEditing = !it!!.isEditing
            }
            setUpEditView()
            ActivityCompat.invalidateOptionsMenu(requireActivity())
        }
        else if(response.cmd == 161){
            progressDialog.visibility = View.VISIBLE
            assessment?.let {
                helper?.getProjectDetails(414, it!!.materialId, it!!.classroomId)
            }
            ActivityCompat.invalidateOptionsMenu(requireActivity())

        }
        else if(response.cmd == 453){
            setUpViewModel()
            // hide the progress card a little after the view model has been set up again
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main){
                delay(2000)
                if(isAdded && ::progressDialog.isInitialized)
                    progressDialog.visibility= View.GONE
            }
            assessmentPagerAdapter?.let {
                it.mListFragment
                    .firstOrNull { fragment -> fragment.isAdded && fragment is NativeInstructionFragment  }
                    ?.let { fragment -> (fragment as NativeInstructionFragment).disableSwipeRefresh() }
            }
        }
        else if(response.cmd==443){
            val id=response.entityId
            val page=response.pageCount
            assessment?.let {
                helper?.getMaterialsBySectionId(id,it.classroomId,page+1,20)
            }
        }
        else if (response.cmd == 442) {
            assessment = Utils.getMaterial(activity, assessment)
            if(activity !is LessonPageActivity && activity !is OfflineLessonReadingActivityNew)
                setUpNextMaterial()
        }
        else if(response.cmd==450){
            insertAssignmentData(response)
        }
    }

    /**
     * Reads quiz_details.data from the reply, with qid defaulting to 0, and hands it to
     * InsertAssignmentObserver while observing the stored Material for that id.
     */
    private fun insertAssignmentData(response:Contract.EventResponse) {
        val node = response.data as JsonNode
        if (node.has("quiz_details") && node.get("quiz_details").has("data")) {
            val assignmentDetail = node.get("quiz_details").get("data")
            var materialId = 0
            if (node.get("quiz_details").has("qid"))
                materialId = node.get("quiz_details").get("qid").asInt()

            if (mMaterialViewModel == null) {
                mMaterialViewModel = ViewModelProvider(this).get(MaterialViewModel::class.java)
            }
            val mMaterial =
                mMaterialViewModel?.getMaterialByIdViewModel(materialId)
            mMaterial?.observe(this.viewLifecycleOwner,InsertAssignmentObserver(mMaterial,this,node,assignmentDetail,materialId))

        }
    }


    /**
     * A 409 on save offers to reload the details; every error then hides the progress card, passes
     * the message to the token refresh callback and logs the exception.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        val cmd = error.cmd
        if(cmd == 157){
            progressDialog.visibility = View.GONE
            if (error.statusCode == 409)
                assessment?.let {
                    Utils.showRefreshAlertDialog(requireActivity(), it.type){
                        helper?.getAssignmentDetails(414, it!!.materialId, it!!.classroomId)
                    }
                }
        }
        progressDialog.visibility = View.GONE
        Utils.refreshTokenCallback(activity, error.message)
        ViewUtils.nonfatalCrashLogs(error.e)
    }



    /**
     * Editor buttons for assignments: preview hidden, teacher container shown, and the count badge
     * shown with primary coloring when there are unreviewed attempts; SCORM assignments get the
     * preview button back in primary color.
     */
    private fun setUpAssignmentButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.VISIBLE
        viewAttemptStudentContainer?.visibility = View.GONE
        btnViewAttemptTeacher?.visibility = View.VISIBLE
        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let { count ->
                if (count > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = count.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                }
                else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }
        }
        else {
            btnViewAttemptCount?.visibility = View.GONE
        }
        if (assessment?.isScorm == true) {
            viewAttemptTeacherContainer?.visibility = View.VISIBLE
            btnViewAttemptTeacher?.visibility = View.VISIBLE
            btnViewAttemptTeacher?.setTextColor(ViewUtils.getPrimaryColor(activity))
            btnQuizPreview?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))

            DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, btnQuizPreview, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
            btnQuizPreview?.visibility = View.VISIBLE
        } else
            btnQuizPreview?.visibility = View.GONE
    }

    /**
     * Editor buttons for surveys: a preview labeled with the white-label survey term, plus the
     * same count badge rules as assignments.
     */
    private fun setUpSurveyButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.VISIBLE
        btnQuizPreview?.text = getString(R.string.preview_survey_label,Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY))
        DarkModeUtils.setUpColor(activity, btnQuizPreview, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, btnQuizPreview as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), viewAttemptTeacherContainer, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)

        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let {
                if (it > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = it.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                } else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }
        } else {
            btnViewAttemptCount?.visibility = View.GONE
        }
    }

    /**
     * Editor buttons for online quizzes: preview labeled preview quiz and the count badge when
     * there are unreviewed attempts.
     */
    private fun setUpQuizButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.VISIBLE
        btnQuizPreview?.setText(R.string.preview_quiz)
        viewAttemptTeacherContainer?.visibility = View.VISIBLE
        viewAttemptStudentContainer?.visibility = View.GONE
        btnViewAttemptTeacher?.visibility = View.VISIBLE

        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let {
                if (it > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = it.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                } else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                }
            }
        } else {
            btnViewAttemptCount?.visibility = View.GONE
        }
    }

    /**
     * Learner take button: none for SCORM, none without take access (takeAccess 1). With attempts
     * and maximum both present and different, for example "2" of "3", the button shows; "3" of "3"
     * hides it.
     */
    private fun setUpAssessmentButtonViewForStudent() {
        assessment?.let { assess ->
            if (assess.isScorm) {
                btnTryAgain?.visibility = View.GONE
                return
            }
            if (activity !is LessonPageActivity && activity !is OfflineLessonReadingActivityNew) {
                setUpNextMaterial()
            }
            val takeAccess: Int = assess.takeAccess
            if (takeAccess == 1) {
                val attempts = assess.attempts
                val maxAttempts = assess.maxAttempts
                if (attempts != null && maxAttempts != null
                    && !attempts.equals(maxAttempts, ignoreCase = true)
                ) {
                    if (attempts.isNotEmpty() && !assess.hasAttempted) {
                        // The submit label comes from the white-label terms when site info exists,
                        // else R.string.submit.
                        val buttonText: String? = if (info != null) {
                            info!!.whitelistTerms["!Take_assignment_clone"]
                        } else {
                            resources.getString(R.string.submit)
                        }
                        btnTryAgain?.text = if (assess.learnerIsDraftStatus == 1) {
                            getString(R.string.quiz_resume)
                        } else if (assess.type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                            getString(R.string.quiz_take_assessment)
                        } else {
                            // For rest attempting status
                            buttonText
                        }
                        btnTryAgain?.setTextColor(ViewUtils.getPrimaryColor(activity))
                        DarkModeUtils.setUpColor(activity, btnTryAgain as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        btnTryAgain?.visibility = View.VISIBLE
                    } else { //attempting status
                        btnTryAgain?.setTextColor(ViewUtils.getPrimaryColor(activity))
                        DarkModeUtils.setUpColor(activity, btnTryAgain as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        btnTryAgain?.text = if (assess.learnerIsDraftStatus == 1) {
                            getString(R.string.quiz_resume)
                        } else {
                            getString(R.string.quiz_try_again)
                        }
                        btnTryAgain?.visibility = View.VISIBLE
                    }
                    // The learner container is shown only on the instruction or attempts page.
                    if (showBottomBtn()) {
                        viewAttemptStudentContainer?.visibility = View.VISIBLE //For student only
                    }
                } else {
                    if (!assess.isScorm) {
                        viewAttemptStudentContainer?.visibility = View.GONE
                    }
                    btnTryAgain?.visibility = View.GONE
                }
            } else {
                //student which don't have access to take quiz
                btnTryAgain?.visibility = View.GONE
            }
        }
    }

    /**
     * Needs site info for the labels. With take access: no response yet (srid 0) shows the start
     * term, a responded draft shows the continue term, and any other state shows view response.
     * Without take access, an existing response still shows view response.
     */
    private fun setUpSurveyButtonForStudent() {
        info?.let { info ->
            assessment?.let {
                if (it.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
                    if (it.surveyTakeAccess) {
                        btnTryAgain?.visibility = View.VISIBLE
                        viewAttemptStudentContainer?.visibility = View.VISIBLE //For student only
                        DarkModeUtils.setUpColor(requireActivity(), btnTryAgain as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(requireActivity(), btnTryAgain, DarkModeEnum.PRIMARY_COLOR, 1.0f)
                        val btnText = info.whitelistTerms["!survey_start"]
                        val students = info.whitelistTerms["!students"]
                        val signleStudent = info.whitelistTerms["!survey_continue"]
                        val surveyTerm = info.whitelistTerms["!Survey"]
                        val surveyResponseTitle = info.whitelistTerms["!Survey_response"]
                        if (it.srid == 0) {
                            //For first time attempt
                            btnTryAgain?.text = btnText
                        } else if (it.srid != 0 && it.hasSurveyResponded && it.surveyDraftStatus) {
                            //For resume status
                            btnTryAgain?.text = signleStudent
                        } else {
                            //For during submission and after submission
                            btnTryAgain?.text = resources.getString(R.string.view_response, surveyResponseTitle)
                        }
                    } else {
                        if (it.srid != 0 && it.hasSurveyResponded && !it.surveyTakeAccess) {
                            DarkModeUtils.setUpColor(requireActivity(), btnTryAgain as View, DarkModeEnum.PRIMARY_COLOR, 1.0f)
                            DarkModeUtils.setUpColor(requireActivity(), btnTryAgain, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                            btnTryAgain?.visibility = View.VISIBLE
                            val surveyResponseTitle = info.whitelistTerms["!Survey_response"]
                            btnTryAgain?.text = resources.getString(R.string.view_response, surveyResponseTitle)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the next-material button when AutoProgressionUtils finds one, styled filled once this
     * Material is attempted and outlined otherwise, and decides whether the next Material stays
     * locked or is unlocked and saved.
     */
    fun setUpNextMaterial() {
        val material = AutoProgressionUtils.nextButtonInitialization(activity, assessment)
            ?: run {
                lessonProgressionContainer?.visibility = View.GONE
                return
            }
        lessonProgressionContainer?.visibility = View.VISIBLE
        btnNextMaterial?.visibility = View.VISIBLE
        DarkModeUtils.setUpColor(activity, btnNextMaterial, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
        ViewUtils.setUpDrawablePrimaryTextColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
        btnNextMaterial?.text = AutoProgressionUtils.getWhitelabelMaterialTerm(material.type)

        var returnToDrawableColor = false
        if (assessment != null && assessment!!.hasAttempted) {
            //return drawable to previous state
            ViewUtils.setUpDrawablePrimaryTextColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_white_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            DarkModeUtils.setUpColor(activity, btnNextMaterial, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
            btnNextMaterial?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
            returnToDrawableColor = true
        }

        if (!returnToDrawableColor) {
            ViewUtils.setUpDrawableGreenColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_white_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            btnNextMaterial?.setTextColor(ViewUtils.getPrimaryColor(activity))
            DarkModeUtils.setUpColor(activity, btnNextMaterial as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
        }

        // The next Material is locked while the classroom has learning progression on and the next
        // Material has no access yet; it stays locked until this Material is attempted.
        if (material.classroomLearningProgressionEnabled == 1
            && material.learningProgressionAccess == 0
        ) {
            if (assessment != null && !assessment!!.hasAttempted) {
                learningProgressionDisabledButton?.visibility = View.VISIBLE
            } else {
                learningProgressionDisabledButton?.visibility = View.GONE
                var isLearningProgression = false
                // The flag granted depends on this assessment's classroomLearningProgressionEnabled:
                // 1 sets learningProgressionAccess on the next material, anything else sets
                // lessonProgressionAccess. The same choice is passed on as isLearningProgression.
                if (assessment != null &&
                    assessment?.classroomLearningProgressionEnabled == 1
                ) {
                    material.learningProgressionAccess = 1
                    isLearningProgression = true
                } else {
                    material.lessonProgressionAccess = 1
                }
                // Persists the unlocked flag for the next Material in the background.
                updateLearningOrLessonProgressionStatus(material.materialId, isLearningProgression)
            }
        } else {
            learningProgressionDisabledButton?.visibility = View.GONE
            var isLearningProgression = false
            if (assessment != null &&
                assessment?.classroomLearningProgressionEnabled == 1
            ) {
                material.learningProgressionAccess = 1
                isLearningProgression = true
            } else {
                material.lessonProgressionAccess = 1
            }
            updateLearningOrLessonProgressionStatus(material.materialId, isLearningProgression)
        }
        // Both widgets carry the next Material, which onClick reads back from the tag.
        btnNextMaterial?.tag = material
        learningProgressionDisabledButton?.tag = material
    }

    /**
     * Runs the database update on the IO dispatcher inside the view's lifecycle scope, so it is
     * cancelled with the view.
     */
    private fun updateLearningOrLessonProgressionStatus(lessonId:Int, flag: Boolean){
       viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            updateLearningOrLessonProgressionStatusBlock(flag, this@NativeAssessmentFragment , lessonId)
        }
    }

    /**
     * Only the storage-permission click is handled; other events are ignored.
     */
    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            Contract.Event.STORAGE_PERMISSION_CLICK -> checkWriteStoragePermission()
            else -> {}
        }
    }

    /**
     * Request code 1 matches the check in onRequestPermissionsResult.
     */
    fun checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // An empty or denied result shows a toast when a rationale should be shown, and
            // otherwise the permission-denied dialog.
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val toast = Toast.makeText(activity, R.string.storage_permission_denied, Toast.LENGTH_LONG)
                    ViewUtils.showToast(toast, 1)
                } else {
                    Utils.permissionDenied(activity,
                            getString(R.string.storage_permission_title),
                            getString(R.string.storage_permission_alert))
                }
            }
        }
    }

    /**
     * Sends a Matomo screen view with custom variable 1 named info; group 12 and material 345 give
     * "^group:12>quizng:345>". Nothing is sent without a Material or a tracker.
     */
    private fun trackTimeSpent() {
        val app = App.getInstance()
        val tracker = app.getMatomoTracker()
        val assessment = this.assessment
        if (assessment != null && tracker != null) {
            TrackHelper.track().screen("/assessment").variable(1, "info",
                    "^group:" + assessment.groupId +
                            ">quizng:" + assessment.materialId +
                            ">").with(tracker)
        }

    }

    /**
     * Replaces the Material with one built from the database; the result is null when no row
     * exists.
     */
    internal fun getAssessmentObject(materialId: Int) {
        if (isAdded) {
            assessment = getMaterialData(materialId)
        }
    }

    /**
     * Builds a Material from the stored row plus classroom settings looked up by this fragment's
     * classroomId; classroom fields stay 0 or null when that classroom is not stored.
     */
    private fun getMaterialData(materialId: Int): Material? {
        val materialEntity = AppDataBase.getDatabaseInstance(requireActivity()).materialDao()
                .getMaterialsFromMaterialIdCoroutines(materialId)
                ?: return null

        var learningProgressionEnabled = 0
        var classroomLessonProgression = 0
        var classroomGid = 0
        var permissions: HashMap<String, Boolean>? = null
        val classroomEntity = AppDataBase.getDatabaseInstance(requireActivity()).classroomDao()
                .getClassroomByIdMainThread(classroomId.toString())
        if (classroomEntity != null) {
            learningProgressionEnabled = classroomEntity.learningProgressionEnabled
            classroomLessonProgression = classroomEntity.lessonProgression
            classroomGid = classroomEntity.gid
            permissions =
                    Utils.getPermissionsMap(classroomEntity.classroomPermission)
        }

        return Material(materialEntity.id)
                .setSectionId(materialEntity.sectionId)
                .setTitle(materialEntity.title)
                .setClassroomId(materialEntity.classId)
                .setCompletedMaterial(materialEntity.completedMaterial)
                .setUnavailableMaterial(materialEntity.unavailableMaterial)
                .setIsLastMaterial(materialEntity.lastMaterial)
                .setHref(materialEntity.href)
                .setDescription(materialEntity.description)
                .setType(materialEntity.type)
                .setClassroomLearningProgressionEnabled(learningProgressionEnabled).setClassroomLessonProgressionAccess(classroomLessonProgression)
                .setGroupId(classroomGid)
                .setClassroomPermissionsMap(permissions)
                .setCoverImage(materialEntity.coverImage)
                .setCreated(materialEntity.createdTime)
                .setUpdated(materialEntity.updatedTime)
                .setFromTime(materialEntity.fromTime)
                .setToTime(materialEntity.toTime)
                .setUserId(materialEntity.userId)
                .setUserName(materialEntity.userName)
                .setUserRealName(materialEntity.userRealName)
                .setStatus(materialEntity.status)
                .setVisibility(materialEntity.visiblity)
                .setScormPages(materialEntity.scormPages)
                .setGradingComponent(materialEntity.gradeComponent)
                .setAssessmentType(materialEntity.assessmentType)
                .setGradeScheme(materialEntity.gradeScheme)
                .setUserImage(materialEntity.userImage)
                .setTeams(materialEntity.team)
                .setRubric(materialEntity.rubric)
                .setTagCount(materialEntity.taggedPost)
                .setScorePublished(materialEntity.scorePublished != null && materialEntity.scorePublished != "null")
                .setMaxAttempts(materialEntity.maxAttempts)
                .setAttempts(materialEntity.attempts)
                .setMaxScore(materialEntity.maxScore)
                .setScore(materialEntity.score)
                .setIsRead(materialEntity.read != 0)
                .setHref(materialEntity.href)
                .setHasEditAccess(materialEntity.hasEditAccess != 0)
                .setHasAttempted(materialEntity.hasAttempted != 0)
                .setLateSubmission(materialEntity.lateSubmission)
                .setLateSubmissionMillis(materialEntity.lateSubmissionMillis)
                .setAuthorId(materialEntity.authorId)
                .setAuthorName(materialEntity.authorName)
                .setAuthorImage(materialEntity.authorImage)
                .setSharedClassrooms(materialEntity.sharedClassrooms)
                .setSharedClassroomAssessment(materialEntity.sharedClassroomsAssessment)
                .setLessonPageIds(materialEntity.pageIds)
                .setLessonSummary(materialEntity.summary)
                .setLessonAssessments(materialEntity.assessments)
                .setLessonProgressionAccess(materialEntity.lessonProgression)
                .setLearningProgressionAccess(materialEntity.learningProgressionAccess)
                .setRequestTime(materialEntity.requestTime)
                .setGrade(materialEntity.grade)
                .setWeightage(materialEntity.weightage)
                .setIsScorm(materialEntity.scorm != 0)
                .setNumberOfQuestions(materialEntity.numQuestion)
                .setSid(materialEntity.sid)
                .setQuizDuration(materialEntity.quizDuration)
                .apply{
                    setUpPeerReviewData(this, materialEntity)
                }
    }

    /**
     * Copies the peer review window, access and enabled flag; setUpPeerReviewTab reads the enabled
     * flag to decide on a tab.
     */
    private fun setUpPeerReviewData(material: Material, materialEntity: MaterialEntity) {
        material.setPeerReviewFrom(materialEntity.peerReviewFrom)
        material.setPeerReviewEnd(materialEntity.peerReviewTo)
        material.setPeerReviewAccess(materialEntity.peerReviewAccess)
        material.setPeerReviewEnabled(materialEntity.peerReviewEnabled)
    }

    /**
     * Shows a cancelable tooltip on the FAB with the site's HTML reflection message, or a bundled
     * fallback text. fabMenu must be bound by initViews, and the layout's background must be a
     * GradientDrawable for the color cast.
     */
    fun showVyaktaReflectionPrompt(){
        val message = LayoutInflater.from(activity).inflate(R.layout.vyakta_reflection_prompt_tooltip,
                null)

        val txtMessage = message.findViewById<TextView>(R.id.tvToolTip)
        (message.background as GradientDrawable).setColor(ViewUtils.getSuccessColor(activity))
        val pvtSiteInfo = App.getInstance().getPvtSiteInfo()
        txtMessage?.text =
            Html.fromHtml(
                pvtSiteInfo?.vyakta_reflection_prompt_msg?:resources.getString(R.string.vyakta_reflection_onboarding_dummy)
            )
        Tooltip.Builder(requireActivity())
            .anchor(fabMenu!!, 1)
            .withTip(
                Tooltip.Tip(
                    40,
                    30,
                    ViewUtils.getSuccessColor(activity)
                )
            )
            .content(message)
            .withPadding(16)
            .cancelable(true)
            .checkForPreDraw(true)
            .into(requireActivity().findViewById(android.R.id.content)).show()
    }

    /**
     * Zero hides the question badge; otherwise the count is shown and the badge is colored from
     * the title text color on the survey question page or from the surface text color elsewhere.
     */
    override fun onUpdateQuestionCount(questionCount: Int) {
        if (questionCount == 0){
            questionTxtCount?.visibility = View.GONE
        } else {
            questionTxtCount?.visibility = View.VISIBLE
            questionTxtCount?.text = questionCount.toString()
            val viewPager = mViewPager
            val adapter = assessmentPagerAdapter
            if (viewPager == null || adapter == null || adapter.mListFragment.isEmpty())
                return
            // Survey pages colour the badge from the title text colour and other pages from the
            // surface text colour, each read from the key for the current mode.
            if (adapter.mListFragment[viewPager.currentItem] is SurveyQuestionFragment){
               if (ViewUtils.isDarkModeEnable(requireActivity())){
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                } else {
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            } else {
                if (ViewUtils.isDarkModeEnable(requireActivity())){
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                } else {
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            }
        }
    }

    /**
     * Passes the Material to the first attached peer review tab; forEach is inline, so the return
     * ends this whole method after the first match.
     */
    override fun fetchPeerReviewAccess(material: Material?) {
       if(material == null) return
        assessmentPagerAdapter?.let { adapter ->
            adapter.mListFragment.forEach {
                if(it is PeerReviewFragment){
                    if(it.isAdded) {
                        it.updatePeerReview(material)
                        return
                    }
                }
            }
        }
    }

    /**
     * Declared for hosts that forward back presses.
     */
    interface BackPressListener {
        fun onBackPressListener()
    }
}
