/*
 * Shows the details tab for one lesson and manages whether that lesson is stored for offline use.
 * The lesson arrives as a serialized argument in onAttach. onCreateView builds the views and
 * starts the team request. onActivityCreated then subscribes to Room LiveData for the material row
 * and its read stats, and each update rewrites the author, dates, page counts, buttons and
 * shared-classroom rows. Server replies come back through the two onEventMainThread overloads,
 * keyed by command number; they fill the team and student lists or end the refresh spinner. The
 * offline switch and the sync text start the download service or queue the lesson; switching it
 * off opens a confirmation dialog chosen by the stored offline status.
 */
package com.elvalix.android.app.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.NewLessonLandingActivity
import com.elvalix.android.app.adapter.NativeDetailsAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.LessonStatsEntity
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DetailType
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.json.model.LessonDownload
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.DetailModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.ProgressItem
import com.elvalix.android.app.services.OfflineLessonService
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.CustomProgressBar
import com.elvalix.android.app.worker.OfflineLessonWorker

/**
 * The fragment registers itself as the swipe-refresh listener and as the click listener for the
 * two switches and the sync text, so onRefresh and onClick dispatch on those views.
 */
class LessonDetailsTabFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Deserialized from the arguments in onAttach, then updated in place by populateLessonDetails
     * and updateLessonStatsInfo. Most methods dereference it with !!, so the fragment needs a
     * non-null lesson.
     */
    private var lesson: Material? = null

    /**
     * These five labels hold the site's whitelisted wording for lesson and classroom terms, with
     * plain English words used when no site info is loaded. They are filled into string resources
     * for dialogs, snackbars and headings.
     */
    private var lesson_label: String? = null
    private var lessons_label: String? = null
    private var caps_lesson_label: String? = null
    private var pluralClassroomLabel: String? = null
    private var singularClassroomLabel: String? = null
    /**
     * Passed to Utils.saveOfflineLessonData by the save runnables. It is set to 3 when the
     * download service is started and to 2 when the lesson is queued behind a running download.
     */
    private var offline_status: Int = 0
    private var info: PvtSiteInfo? = null
    /**
     * Read from the "is other role" site permission. When true, the availability section stays
     * hidden even for users without edit access.
     */
    private var isOtherUser = false

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    private lateinit var teamAdapter: NativeDetailsAdapter
    /**
     * Created in onCreateView and handed to teamAdapter. The 415 response handler clears and
     * refills this same list object, then notifies the adapter.
     */
    private var teamList: MutableList<DetailModel>? = null
    private lateinit var teamRecycler: RecyclerView
    private lateinit var teamView: View
    private lateinit var teamContainer: LinearLayout

    private lateinit var studentAdapter: NativeDetailsAdapter
    /**
     * Filled only from the members of teams named "auto" in the 415 response, and shown through
     * studentAdapter.
     */
    private var studentList: MutableList<DetailModel>? = null
    private lateinit var studentRecycler: RecyclerView
    private lateinit var studentView: View
    private lateinit var studentContainer: LinearLayout

    private lateinit var helper: ServiceHelper

    private lateinit var tvSharedClasses: TextView
    private lateinit var tvLessonCreatedBy: TextView
    private lateinit var tvFromDate: TextView
    private lateinit var tvToDate: TextView
    private lateinit var tvAuthorName: TextView
    private lateinit var tvAvailability: TextView
    private lateinit var tvSyncLesson: TextView
    private lateinit var llSharedClasses: LinearLayout
    private lateinit var llShareWithClassButton: LinearLayout
    private lateinit var imgAuthorImage: ShapeableImageView
    private lateinit var tlLessonAvailability: TableLayout
    private lateinit var shareWithLessonBank: SwitchCompat
    private lateinit var availableOffline: SwitchCompat

    /**
     * Set from the Context in onAttach, so it is ready before onCreateView inflates through
     * mLayoutInflater.
     */
    private lateinit var activity: Activity
    private lateinit var mLayoutInflater: LayoutInflater

    // ViewModel objects to access Room Database
    private lateinit var mMaterialViewModel: MaterialViewModel
    private lateinit var mLessonStatsViewModel: LessonStatsViewModel

    /**
     * Team ids parsed from the lesson's teams JSON. The 415 handler keeps only server teams whose
     * team_tid is in this list, so it must be filled before the team request's reply arrives.
     */
    private val mTeamList = ArrayList<Int>()

    /**
     * Resolves everything that does not need a view: the inflater, the service helper, site info
     * and labels, the lesson argument and the role flag. onCreateView relies on all of these.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.activity = context as Activity
        mLayoutInflater = LayoutInflater.from(activity)
        helper = ServiceHelper(context)
        info = App.getInstance().pvtSiteInfo

        // Each label is looked up under a "!"-prefixed key in the site's whitelist terms; the
        // fallback applies only when no site info is loaded at all.
        lesson_label = if (info != null) info!!.whitelistTerms.get("!lesson") else "lesson"
        lessons_label = if (info != null) info!!.whitelistTerms.get("!lessons") else "lessons"
        caps_lesson_label = if (info != null) info!!.whitelistTerms.get("!Lesson") else "Lesson"
        pluralClassroomLabel = if (info != null) info!!.whitelistTerms.get("!classrooms") else "classrooms"
        singularClassroomLabel = if (info != null) info!!.whitelistTerms.get("!classroom") else "classroom"

        lesson = requireArguments().getSerializable(KEY_LESSON) as Material?
        isOtherUser = App.getInstance().getSitePermission("is other role", false)
    }

    /**
     * Binds every view, wires the two adapters to fresh lists, sets the offline switch and sync
     * text from the stored offline status, and then starts the team request. setUpTeamData has to
     * run last because it turns on mSwipeRefreshLayout's spinner.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = mLayoutInflater.inflate(R.layout.fragment_lesson_details_tab, container, false)

        teamView = rootView.findViewById(R.id.team_view)
        studentView = rootView.findViewById(R.id.student_view)
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)

        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.color_scheme_2_1, R.color.color_scheme_2_2,
            R.color.color_scheme_2_3, R.color.color_scheme_2_4
        )

        mSwipeRefreshLayout.setOnRefreshListener(this)

        teamContainer = rootView.findViewById(R.id.team_container)
        studentContainer = rootView.findViewById(R.id.student_container)

        // All four team and student sections start hidden. The 415 handler shows a section only
        // when its list ends up non-empty.
        teamView.visibility = View.GONE
        studentView.visibility = View.GONE
        studentContainer.visibility = View.GONE
        teamContainer.visibility = View.GONE

        tvSharedClasses = rootView.findViewById(R.id.tvSharedClasses)
        tvLessonCreatedBy = rootView.findViewById(R.id.tvLessonCreatedBy)
        tvFromDate = rootView.findViewById(R.id.tvFromDateValue)
        tvToDate = rootView.findViewById(R.id.tvToDateValue)
        tvAuthorName = rootView.findViewById(R.id.tvAuthorName)
        tvAvailability = rootView.findViewById(R.id.tvAvailability)
        llSharedClasses = rootView.findViewById(R.id.llSharedClasses)
        llShareWithClassButton = rootView.findViewById(R.id.llShareWithClassButton)
        imgAuthorImage = rootView.findViewById(R.id.imgAuthorImage)
        tlLessonAvailability = rootView.findViewById(R.id.tlLessonAvailability)
        shareWithLessonBank = rootView.findViewById(R.id.shareWithLessonBank)
        availableOffline = rootView.findViewById(R.id.scAvailableOffline)
        tvSyncLesson = rootView.findViewById(R.id.tvSyncLesson)
        teamRecycler  = rootView.findViewById(R.id.team_recycler)
        studentRecycler  = rootView.findViewById(R.id.student_recycler)

        teamList = ArrayList()
        studentList = ArrayList()

        teamAdapter = NativeDetailsAdapter(getActivity(), teamList, DetailType.TEAM)
        studentAdapter = NativeDetailsAdapter(getActivity(), studentList, DetailType.STUDENT)

        teamRecycler.adapter = teamAdapter
        studentRecycler.adapter = studentAdapter

        teamRecycler.layoutManager = LinearLayoutManager(getActivity())
        studentRecycler.layoutManager = LinearLayoutManager(getActivity())

        // The switch is offered only when offline lessons are enabled (or no site info is loaded),
        // the lesson is not SCORM, and it has pages. For example, a SCORM lesson or a lesson with
        // pagesCount 0 hides it.
        availableOffline.visibility = if ((info == null || info!!.enable_offline_lessons) && lesson!!.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && lesson!!.pagesCount != 0) View.VISIBLE else View.GONE
        // A non-zero stored status marks the switch as on. Only status 5 shows the sync text, and
        // only under the same offline-enabled condition as the switch.
        val lessonStatus = Utils.getLessonOfflineStatus(getActivity(), lesson!!.materialId)
        tvSyncLesson.visibility = if ((info == null || info!!.enable_offline_lessons) && lessonStatus == 5) View.VISIBLE else View.GONE
        availableOffline.isChecked = lessonStatus != 0

        shareWithLessonBank.setOnClickListener(this)
        availableOffline.setOnClickListener(this)
        tvSyncLesson.setOnClickListener(this)

        setUpTeamData()

        return rootView
    }

    /**
     * Starts two Room subscriptions. The stats one runs only when a lesson exists and detaches
     * itself after the first non-null row; the material one stays for the view's lifetime.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (lesson != null) {
            mLessonStatsViewModel = ViewModelProvider(this).get(LessonStatsViewModel::class.java)
            val liveData: LiveData<LessonStatsEntity?>? = mLessonStatsViewModel.getLessonStatsById(lesson!!.materialId, lesson!!.classroomId)
            // Observes against the view's lifecycle, so the observer is removed when the
            // view is destroyed.
            liveData?.observe(viewLifecycleOwner, object : Observer<LessonStatsEntity?> {
                override fun onChanged(lessonStatsEntity: LessonStatsEntity?) {
                    // Null emissions are ignored, so the observer stays attached until a real
                    // stats row arrives; after that one update it removes itself.
                    lessonStatsEntity?.let {
                        updateLessonStatsInfo(it)
                        liveData.removeObserver(this)
                    }
                }
            })
        }

        setUpViewModel()
    }

    /**
     * Every non-null material emission rewrites the lesson details and rebuilds the
     * shared-classroom rows. setUpClassroomData clears llSharedClasses first, so repeated calls
     * replace rows rather than adding to them.
     */
    private fun setUpViewModel() {
        mMaterialViewModel = ViewModelProvider(this).get(MaterialViewModel::class.java)
        mMaterialViewModel.getMaterialByIdViewModel(lesson!!.materialId)?.observe(viewLifecycleOwner,
            Observer { materialEntity ->
                materialEntity?.let {
                    populateLessonDetails(it)
                    setUpClassroomData()
                }
            })
    }

    /**
     * Re-applies theme colors on each resume, which also rebuilds the shared-classroom rows, and
     * then reports the screen view to both tracking calls.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/lesson/*", "Lesson Details")
        App.getInstance().faTrackScreens("Lesson Details", activity)
    }

    /**
     * A swipe only re-requests lesson stats for the lesson's classroom. The spinner it shows is
     * cleared by the 49 and 415 handlers, or by the 122 and 49 error handlers.
     */
    override fun onRefresh() {
        helper.getLessonStats(lesson!!.classroomId)
    }

    /**
     * Parses lesson.teams as a JSON array of team ids into mTeamList. For example, "[12, 40]"
     * yields [12, 40], and the team list is then fetched for the lesson's classroom.
     */
    private fun setUpTeamData() {
        val objectMapper = ObjectMapper()
        mTeamList.clear()
        if (lesson != null && lesson!!.teams != null && lesson!!.teams.isNotEmpty()) {
            try {
                val jsonNode = objectMapper.readTree(lesson!!.teams)
                val iterator = jsonNode.iterator()
                while (iterator.hasNext()) {
                    val teamNode = iterator.next()
                    mTeamList.add(teamNode.asInt())
                }
            } catch (e: Exception) {
            }
        }

        // The spinner stays on until the 415 reply is handled. With no team ids no request is
        // made, so it is switched off right away.
        if (mTeamList.isNotEmpty()) {
            mSwipeRefreshLayout.isRefreshing = true
            helper.getTeams(lesson!!.classroomId)
        } else mSwipeRefreshLayout.isRefreshing = false
    }


    /**
     * Copies the latest read count onto the lesson and, for users without edit access, draws a
     * two-part read/unread bar on the activity's lessonProgressBar. Editors only get the count
     * updated.
     */
    private fun updateLessonStatsInfo(lessonStatsEntity: LessonStatsEntity) {
        lesson!!.statCurrentRead = lessonStatsEntity.currentRead
        if (!lesson!!.hasEditAccess) {
            try {
                val lessonStats = lesson!!.statCurrentRead
                val progressItemList = ArrayList<ProgressItem>()
                val mProgressItemRead = ProgressItem()
                val mProgressItemNotReadYet = ProgressItem()
                // Dividing a Double by zero yields Infinity rather than throwing, so a zero page
                // count is sent into the catch block explicitly and no bar is drawn.
                if (lesson!!.pagesCount == 0) throw ArithmeticException("/ by zero")
                // Both parts are percentages of the page count. With 3 of 4 pages read, read =
                // round(300) / 4 = 75.0 and unread = round(100) / 4 = 25.0.
                val progressItemValue = Math.round((100 * lessonStats).toFloat()).toDouble()
                mProgressItemRead.progressItemPercentage = progressItemValue / lesson!!.pagesCount
                val progressItemValueNotYet = Math.round((100 * (lesson!!.pagesCount - lessonStats)).toFloat()).toDouble()
                mProgressItemNotReadYet.progressItemPercentage = progressItemValueNotYet / lesson!!.pagesCount
                mProgressItemRead.color = ViewUtils.getSuccessColor(getActivity())
                mProgressItemNotReadYet.color =
                    ContextCompat.getColor(requireActivity(), R.color.lesson_stats_bar_grey)
                progressItemList.add(mProgressItemRead)
                progressItemList.add(mProgressItemNotReadYet)
                val mLessonProgressBar =
                    requireActivity().findViewById<CustomProgressBar>(R.id.lessonProgressBar)
                // mutate() gives this bar its own drawable state, so setting the thumb alpha to 0
                // hides the thumb without changing other views that share the drawable.
                mLessonProgressBar.thumb.mutate().alpha = 0
                mLessonProgressBar.initData(progressItemList)
                // The same list is stored on the lesson, so other screens holding this Material
                // see the drawn progress.
                lesson!!.setStudentProgressItemList(progressItemList)
                mLessonProgressBar.invalidate()
            } catch (e: ArithmeticException) {
                Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.")
            }
        }
    }

    /**
     * Builds one row per entry in lesson.sharedClassrooms, a JSON array of objects with optional
     * "title" and "nid". Each nid is looked up in the local classroom table to find a cover image.
     */
    private fun setUpClassroomData() {
        val objectMapper = ObjectMapper()
        val list = ArrayList<DetailModel>()
        if (lesson != null && lesson!!.sharedClassrooms != null && lesson!!.sharedClassrooms.isNotEmpty()) {
            list.clear()
            try {
                val jsonNode = objectMapper.readTree(lesson!!.sharedClassrooms)
                val iterator = jsonNode.iterator()
                while (iterator.hasNext()) {
                    val jsonClassroom = iterator.next()
                    val detailModel = DetailModel()
                    if (jsonClassroom.has("title")) {
                        detailModel.title = jsonClassroom.get("title").asText()
                    }
                    if (jsonClassroom.has("nid")) {
                        // This is a synchronous Room query run inside the loop, one per shared
                        // classroom. An unknown nid leaves the row without an image, and the
                        // default cover is used below.
                        val classroom = AppDataBase.getDatabaseInstance(requireActivity())
                            ?.classroomDao()
                            ?.getClassroomByIdMainThread(jsonClassroom.get("nid").asText())
                        if (classroom?.classroomImage != null) detailModel.image = classroom.classroomImage
                    }
                    list.add(detailModel)
                    // The heading is rewritten on every pass, so its final form depends on the
                    // total count. One classroom uses the singular label; two or more use the
                    // plural.
                    tvSharedClasses.text = resources.getString(R.string.shared_classes, if (list.size > 1) pluralClassroomLabel else singularClassroomLabel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clearing the container first keeps the rows in step with the list when this runs again
        // from onResume or a new material emission.
        llSharedClasses.removeAllViews()
        tvSharedClasses.visibility = View.GONE

        if (list.isNotEmpty()) {
            tvSharedClasses.visibility = View.VISIBLE
        }

        for (i in list.indices) {
            val view = LayoutInflater.from(getActivity()).inflate(R.layout.native_detail_layout_item, null)

            val txtTitle = view.findViewById<TextView>(R.id.txt_title)
            val ivProfile = view.findViewById<ShapeableImageView>(R.id.ivProfile)

            txtTitle.maxLines = 2
            txtTitle.ellipsize = TextUtils.TruncateAt.END
            txtTitle.typeface = Typeface.SANS_SERIF

            txtTitle.text = list[i].getTitle()

            DarkModeUtils.setUpColor(getActivity(), txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            // Rows with no image, or an empty image string, fall back to the default classroom
            // cover drawable.
            if (list[i].getImage() != null && list[i].getImage().isNotEmpty()) {
                Glide.with(requireActivity()).load(Utils.getGlideUrl(list[i].getImage(), getActivity())).into(ivProfile)
            } else ivProfile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.default_classroom_newsfeed_cover))

            llSharedClasses.addView(view)
        }
    }

    /**
     * Copies the Room material's fields onto the lesson and drives the visibility of this tab's
     * views and of several views owned by the host activity's layout. It ends by rebuilding the
     * shared-classroom rows from the newly set sharedClassrooms.
     */
    private fun populateLessonDetails(material: MaterialEntity) {
        val pageIds = material.pageIds
        val sharedClassroom = material.sharedClassrooms
        val authorName = material.authorName
        val authorImage = material.authorImage
        val pagesCount = material.pages
        val status = material.status
        val fromTime = material.fromTime
        val toTime = material.toTime
        val hasEditAccess = material.hasEditAccess != 0
        // These assignments come first because everything after them reads lesson rather than
        // material, and the download code later reads the page ids from the lesson.
        lesson!!.sharedClassrooms = sharedClassroom
        lesson!!.setLessonPageIds(pageIds)
        lesson!!.pagesCount = pagesCount
        lesson!!.hasEditAccess = hasEditAccess
        lesson!!.status = status
        tvFromDate.text = Utils.getLessonTimeInText(getActivity(), fromTime, hasEditAccess)
        tvToDate.text = Utils.getLessonTimeInText(getActivity(), toTime, hasEditAccess)
        tvLessonCreatedBy.text = requireActivity().resources.getString(R.string.lesson_created_by, caps_lesson_label)
        tvAuthorName.text = authorName

        Glide.with(requireActivity()).load(Utils.getGlideUrl(authorImage, activity)).into(imgAuthorImage)
        // The availability text and table appear only for learners, meaning no edit access and not
        // the other role.
        tvAvailability.visibility = if (!lesson!!.hasEditAccess && !isOtherUser) View.VISIBLE else View.GONE
        tlLessonAvailability.visibility = if (!lesson!!.hasEditAccess && !isOtherUser) View.VISIBLE else View.GONE
        llShareWithClassButton.visibility = View.GONE
        shareWithLessonBank.visibility = View.GONE

        // Editors see their lesson-bank flag as a disabled switch, shown but not changeable here.
        if (lesson!!.hasEditAccess) {
            shareWithLessonBank.visibility = View.VISIBLE
            shareWithLessonBank.isChecked = lesson!!.isLessonBank
            shareWithLessonBank.isEnabled = false
        }

        val tvLessonPages: TextView
        if (lesson!!.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
            tvLessonPages = requireActivity().findViewById(R.id.tvLessonProgress)
        } else {
            tvLessonPages = requireActivity().findViewById(R.id.tvLessonPages)
        }
        // These views are looked up in the activity's layout, not the fragment's, so they must
        // exist in the host activity.
        val tvReadLessonButton = requireActivity().findViewById<TextView>(R.id.tvReadButton)
        val llReadLesson = requireActivity().findViewById<LinearLayout>(R.id.llReadLesson)
        val tvLessonDraft = requireActivity().findViewById<TextView>(R.id.tvLessonDraft)
        val lessonStatsCard = requireActivity().findViewById<CardView>(R.id.cvLessonStats)

        // The stats card is shown only to editors when status is 1, and the draft label only when
        // status is anything other than 1.
        lessonStatsCard.visibility = if (status == 1 && hasEditAccess) View.VISIBLE else View.GONE

        val tvSendReminderButton = requireActivity().findViewById<TextView>(R.id.tvSendReminderButton)

        // The reminder button hides only when both the in-progress and not-started counts are
        // zero.
        tvSendReminderButton.visibility =
            if (lesson!!.statInProgress == 0 &&
                lesson!!.statNotStarted == 0
            ) View.GONE else View.VISIBLE
        tvLessonDraft.visibility = if (status != 1) View.VISIBLE else View.GONE

        if (lesson!!.hasEditAccess) {
            // For editors, non-SCORM lessons show the read row only while status is not 1; SCORM
            // lessons always show it, with the preview label instead of publish.
            llReadLesson.visibility = if (lesson!!.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                if (lesson!!.status == 1) View.GONE else View.VISIBLE
            } else View.VISIBLE
            tvReadLessonButton.text =
                resources.getString(if (lesson!!.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) R.string.preview else R.string.publish)
            if (lesson!!.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                tvLessonPages.text =
                    if (lesson!!.pagesCount > 1) String.format(getString(R.string.example_lesson_pages), lesson!!.pagesCount) else String.format(
                        getString(R.string.example_lesson_page), lesson!!.pagesCount
                    )
            }
        } else {
            // && binds tighter than ||, so the first test is isScorm || (pages > 0 && not all
            // read). The start time must be in the past, and a toTimeMilli of 0 means there is no
            // end. For example, 4 of 10 pages read, started yesterday, no end gives VISIBLE.
            llReadLesson.visibility =
                if ((lesson!!.isScorm || lesson!!.pagesCount != 0 && lesson!!.statCurrentRead != lesson!!.pagesCount) &&
                    lesson!!.fromTimeMilli < System.currentTimeMillis() &&
                    !(lesson!!.toTimeMilli != 0L && lesson!!.toTimeMilli < System.currentTimeMillis())
                ) View.VISIBLE else View.GONE
            tvReadLessonButton.text = if (lesson!!.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) resources.getString(R.string.read) else {
                // A read count below 1 shows "start reading"; any progress shows "continue
                // reading".
                if (lesson!!.statCurrentRead < 1) resources.getString(R.string.start_reading) else resources.getString(
                    R.string.continue_reading
                )
            }
            // Users with the "have children" permission see only the page total. Other learners
            // see read-of-total, for example 3 and 10 passed to lesson_pages_learner, and the
            // singular format when pagesCount is 1 or less.
            val havChildren = App.getInstance().getSitePermission("have children", false)

            if (lesson!!.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                tvLessonPages.text =
                    if (havChildren) {
                        if (lesson!!.pagesCount > 1) String.format(getString(R.string.example_lesson_pages), lesson!!.pagesCount) else String.format(
                            getString(R.string.example_lesson_page), lesson!!.pagesCount
                        )
                    } else {
                        if (lesson!!.pagesCount > 1) String.format(
                            getString(R.string.lesson_pages_learner),
                            lesson!!.statCurrentRead,
                            lesson!!.pagesCount
                        ) else String.format(getString(R.string.lesson_page_learner), lesson!!.statCurrentRead, lesson!!.pagesCount)
                    }
            }
        }

        setUpClassroomData()
    }

    /**
     * Dispatches server replies by command number. The host activity's progress dialog, when there
     * is one, is dismissed for 205 and 122.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        val mProgressDialog = (getActivity() as NewLessonLandingActivity?)!!.progressDialogContext
        when (response.cmd) {
            // Rebuilds both lists from the team array, skipping teams whose team_tid is not in
            // mTeamList and teams without a "name".
            415 -> {
                val rootJsonNode = response.data as JsonNode
                teamList!!.clear()
                studentList!!.clear()
                val iterator = rootJsonNode.iterator()
                while (iterator.hasNext()) {
                    val jsonNode = iterator.next()
                    val teamId = jsonNode.get("team_tid").asInt()
                    if (mTeamList.contains(teamId)) {
                        var detailModel = DetailModel()
                        if (jsonNode.has("name")) {
                            val name = jsonNode.get("name").asText()

                            // "auto" teams list their members as individual students
                            if(name.equals("auto", true)){
                                if(jsonNode.has("team_members")){
                                    val mTeamMemberList = ArrayList<Int>()
                                    val teamIterator = jsonNode.get("team_members").iterator()
                                    while (teamIterator.hasNext()) {
                                        var detailModelStudent = DetailModel()
                                        val teamNode = teamIterator.next()
                                        detailModelStudent.title = teamNode.get("real_name").asText()
                                        detailModelStudent = getDetailModelStudent(teamNode, detailModelStudent)
                                        studentList!!.add(detailModelStudent)
                                        mTeamMemberList.add(teamNode.get("uid").asInt())
                                    }
                                    lesson?.setSharedLearnerList(mTeamMemberList)
                                }
                            } else {
                                detailModel.title = name
                                detailModel = getDetailModel(jsonNode, detailModel)
                                teamList!!.add(detailModel)
                            }
                        }
                    }
                }
                // Runs after the loop even when nothing matched. This stops the spinner set by
                // setUpTeamData and shows a section only when its list has entries.
                mSwipeRefreshLayout.isRefreshing = false
                teamAdapter.notifyDataSetChanged()
                studentAdapter.notifyDataSetChanged()

                if (teamList!!.isEmpty()) {
                    teamView.visibility = View.GONE
                    teamContainer.visibility = View.GONE
                } else {
                    teamView.visibility = View.VISIBLE
                    teamContainer.visibility = View.VISIBLE
                }

                if (studentList!!.isEmpty()) {
                    studentView.visibility = View.GONE
                    studentContainer.visibility = View.GONE
                } else {
                    studentContainer.visibility = View.VISIBLE
                    studentView.visibility = View.VISIBLE
                }
            }
            // Finishing the activity depends on a progress dialog being present; the success toast
            // is shown in either case.
            205 -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss()
                    requireActivity().finish()
                }
                ViewUtils.showToast(Toast.makeText(getActivity(), resources.getString(R.string.delete_sucess), Toast.LENGTH_SHORT), Toast.LENGTH_SHORT)
            }
            // Re-requests lesson stats through onRefresh, with the spinner turned on first so the
            // user sees the reload.
            122 -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss()
                }
                mSwipeRefreshLayout.isRefreshing = true
                onRefresh()
            }
            49 -> mSwipeRefreshLayout.isRefreshing = false
            else -> {
            }
        }
    }

    /**
     * Mirrors the success handler for failures: dismiss the dialog, stop the spinner, and log a
     * non-fatal report. The token-refresh callback then runs for every command, including ones not
     * listed.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        val mProgressDialog = (getActivity() as NewLessonLandingActivity?)!!.progressDialogContext
        when (error.cmd) {
            205 -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss()
                }
                ViewUtils.nonfatalCrashLogs(error.e)
            }
            122 -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss()
                }
                mSwipeRefreshLayout.isRefreshing = false
                ViewUtils.nonfatalCrashLogs(error.e)
            }
            49 -> {
                mSwipeRefreshLayout.isRefreshing = false
                ViewUtils.nonfatalCrashLogs(error.e)
            }
            else -> {
            }
        }
        Utils.refreshTokenCallback(getActivity(), error.getMessage())
    }

    /**
     * A SwitchCompat has already flipped its checked state when the click listener runs. Every
     * path below that rejects the click therefore flips it back.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Re-downloads the lesson: it hides the sync prompts, deletes the stored attachments
            // and offline data, then either starts the download service or queues behind a running
            // one.
            R.id.tvSyncLesson -> {
                v.visibility = View.GONE
                requireActivity().findViewById<View>(R.id.lesson_sync_offline_alert).visibility = View.GONE
                requireActivity().findViewById<View>(R.id.tvSyncButton).visibility = View.GONE
                val pageIds = lesson!!.lessonPageIds
                Utils.deleteLessonDownloadedAttachments(activity, lesson!!.materialId)
                Utils.deleteOfflineLesson(activity, lesson!!.materialId)
                // Both runnables read offline_status when they run, not when they are created.
                // Setting it to 3 or 2 before posting is what makes the saved status correct.
                val lessonRunnable = Runnable { Utils.saveOfflineLessonData(activity, lesson!!.materialId, lesson!!.classroomId, lesson!!.classroomTitle, offline_status) }
                val lessonPagesRunnable = Runnable { Utils.saveOfflineLessonPagesData(activity, lesson!!.materialId, lesson!!.classroomId) }


                if (!Utils.isServiceRunningInForeground(activity, OfflineLessonService::class.java)) {
                    val downloadIntent = Intent(getActivity(), OfflineLessonService::class.java)
                    downloadIntent.action = "com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground"
                    downloadIntent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson!!.materialId)
                    downloadIntent.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson!!.title)
                    try {
                        downloadIntent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY, App.objectMapper.writeValueAsString(pageIds))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    getActivity()?.startService(downloadIntent)
                    offline_status = 3
                    // Posting to the main looper defers the saves until after this click handler
                    // returns, so they run after startService has been called.
                    Handler(Looper.getMainLooper()).post(lessonRunnable)
                    Handler(Looper.getMainLooper()).post(lessonPagesRunnable)

                    Utils.showLessonDownloadSnackbar(activity)
                } else {
                    val download = LessonDownload()
                    download.lesson_id = lesson!!.materialId
                    download.lesson_title = lesson!!.title
                    download.lesson_pages_id = pageIds

                    // With the service already running in the foreground, the lesson is appended
                    // to the worker's shared queue, and status 2 is saved instead of 3.
                    OfflineLessonWorker.lessonDownloadQueue.add(download)
                    offline_status = 2

                    Handler(Looper.getMainLooper()).post(lessonRunnable)
                    Handler(Looper.getMainLooper()).post(lessonPagesRunnable)

                    Snackbar.make(requireActivity().findViewById(android.R.id.content), requireActivity().resources.getString(R.string.added_to_queue, if (info != null) info!!.whitelistTerms.get("!lesson") else "lesson")
                        , Snackbar.LENGTH_LONG).show()
                }
            }
            // The toggle is refused when there is no connection or when lessonProgressionAccess is
            // 0. Otherwise the storage permission decides what happens next.
            R.id.scAvailableOffline -> {
                if (!App.getInstance().isInternetConnected()) {
                    ViewUtils.showToast(Toast.makeText(getActivity(), R.string.error_offline, Toast.LENGTH_LONG), Toast.LENGTH_LONG)
                    availableOffline.isChecked = !availableOffline.isChecked
                    return
                } else if (lesson!!.lessonProgressionAccess == 0) {
                    val message = resources.getString(
                        R.string.lesson_progression_access_error,
                        if (info != null) info!!.whitelistTerms.get("!lessons") else "lessons",
                        if (info != null) info!!.whitelistTerms.get("!lesson") else "lesson"
                    )
                    ViewUtils.showToast(Toast.makeText(getActivity(), message, Toast.LENGTH_LONG), Toast.LENGTH_LONG)
                    availableOffline.isChecked = !availableOffline.isChecked
                    return
                }
                checkWriteStoragePermission()
            }
            else -> {
            }
        }
    }

    /**
     * Without write-storage permission the switch is reverted before the request is shown, so the
     * switch stays off whatever the answer. With permission, the toggle goes ahead with the
     * current service state.
     */
    fun checkWriteStoragePermission(){
        if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            availableOffline.isChecked = !availableOffline.isChecked
            requestPermissions(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_WRITE_STORAGE)
        } else {
            onAvailableOfflineToggle(
                    Utils.isServiceRunningInForeground(getActivity(), OfflineLessonService::class.java))
        }
    }

    /**
     * Field versions of the save runnables used by onAvailableOfflineToggle. Like the local ones
     * in onClick, they read offline_status when run.
     */
    var lessonRunnable: Runnable = Runnable { Utils.saveOfflineLessonData(getActivity(), lesson!!.materialId, lesson!!.classroomId, lesson!!.classroomTitle, offline_status) }
    var lessonPagesRunnable: Runnable = Runnable { Utils.saveOfflineLessonPagesData(getActivity(), lesson!!.materialId, lesson!!.classroomId) }

    /**
     * Handles three cases from the already-flipped switch. Turning on with no running service
     * starts it (status 3). Turning on while it runs queues the lesson (status 2). Turning off
     * goes to removeDownload.
     */
    private fun onAvailableOfflineToggle(isLessonDownloadServiceRunning: Boolean){
        if (availableOffline.isChecked && !isLessonDownloadServiceRunning) {
            val pageIds = lesson!!.lessonPageIds
            val downloadIntent = Intent(getActivity(), OfflineLessonService::class.java)
            downloadIntent.action = "com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground"
            downloadIntent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson!!.materialId)
            downloadIntent.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson!!.title)
            try {
                downloadIntent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY, App.objectMapper.writeValueAsString(pageIds))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            getActivity()?.startService(downloadIntent)
            offline_status = 3
            Handler(Looper.getMainLooper()).post(lessonRunnable)
            Handler(Looper.getMainLooper()).post(lessonPagesRunnable)

            Utils.showLessonDownloadSnackbar(activity)
        } else if (availableOffline.isChecked && isLessonDownloadServiceRunning) {
            val download = LessonDownload()
            download.lesson_id = lesson!!.materialId
            download.lesson_title = lesson!!.title
            // The page ids come from the lesson, which populateLessonDetails keeps in step with
            // the Room row.
            download.lesson_pages_id = lesson!!.lessonPageIds

            OfflineLessonWorker.lessonDownloadQueue.add(download)
            offline_status = 2

            Handler(Looper.getMainLooper()).post(lessonRunnable)
            Handler(Looper.getMainLooper()).post(lessonPagesRunnable)

            Snackbar.make(requireActivity().findViewById(android.R.id.content), requireActivity().resources.getString(R.string.added_to_queue, lesson_label)
                , Snackbar.LENGTH_LONG).show()
        } else {
            removeDownload()
        }
    }

    /**
     * Chooses a confirmation dialog from the stored offline status. A status with no branch here,
     * such as 0, opens no dialog and leaves the switch off.
     */
    private fun removeDownload(){
        val status = Utils.getLessonOfflineStatus(getActivity(), lesson!!.materialId)
        // The offline status decides which confirmation dialog is shown
        when (status) {
            // Statuses 1 and 5 share a delete dialog. Confirming removes the attachments and the
            // offline record; cancelling turns the switch back on.
            1, 5 -> {
                val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
                builder.setTitle(resources.getString(R.string.delete_from_offline, lessons_label))
                builder.setMessage(resources.getString(R.string.available_offline_message, lesson_label))
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.text_delete) { dialog, _ ->
                    Utils.deleteLessonDownloadedAttachments(getActivity(), lesson!!.materialId)
                    Utils.deleteOfflineLesson(getActivity(), lesson!!.materialId)
                    dialog.dismiss()
                    val snackBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), resources.getString(R.string.removed_from_offline, caps_lesson_label), Snackbar.LENGTH_LONG)
                    snackBar.show()
                }
                builder.setNegativeButton(R.string.text_cancel) { dialog, _ ->
                    availableOffline.isChecked = !availableOffline.isChecked
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()
            }
            // Status 3 stops the download service before deleting, so the service does not keep
            // writing files for a lesson being removed.
            3 -> {
                val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
                builder.setTitle(requireActivity().resources.getString(R.string.stop_downloading))
                builder.setMessage(requireActivity().resources.getString(R.string.available_offline_message, lesson_label))
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.text_stop) { dialog, _ ->
                    stopOfflineLessonService()
                    Utils.deleteLessonDownloadedAttachments(getActivity(), lesson!!.materialId)
                    Utils.deleteOfflineLesson(getActivity(), lesson!!.materialId)
                    dialog.dismiss()
                    val snackBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), requireActivity().resources.getString(R.string.removed_from_offline, caps_lesson_label), Snackbar.LENGTH_LONG)
                    snackBar.show()
                }
                // "Continue" keeps the download running and restores the switch to on.
                builder.setNegativeButton(R.string.text_continue) { dialog, _ ->
                    availableOffline.isChecked = !availableOffline.isChecked
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()
            }
            // Status 2 removes a LessonDownload built from the lesson's id, title and page ids
            // from the worker's queue, then deletes any stored data.
            2 -> {
                val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
                builder.setTitle(resources.getString(R.string.remove_from_queue))
                builder.setMessage(resources.getString(R.string.available_offline_message, lesson_label))
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.text_delete) { dialog, _ ->
                    val download = LessonDownload()
                    download.lesson_id = lesson!!.materialId
                    download.lesson_title = lesson!!.title
                    download.lesson_pages_id = lesson!!.lessonPageIds

                    OfflineLessonWorker.lessonDownloadQueue.remove(download)
                    Utils.deleteLessonDownloadedAttachments(getActivity(), lesson!!.materialId)
                    Utils.deleteOfflineLesson(getActivity(), lesson!!.materialId)
                    dialog.dismiss()

                    val snackBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), requireActivity().resources.getString(R.string.removed_from_offline, caps_lesson_label), Snackbar.LENGTH_LONG)
                    snackBar.show()
                }
                builder.setNegativeButton(R.string.text_cancel) { dialog, _ ->
                    availableOffline.isChecked = !availableOffline.isChecked
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()
            }
            // Status 4 leaves the switch as it is on cancel, and recolors both dialog buttons with
            // the primary color after show(), when the buttons exist.
            4 -> {
                val alertDialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
                alertDialog.setTitle(resources.getString(R.string.are_you_sure_remove_lesson))
                alertDialog.setMessage(resources.getString(R.string.remove_download_alert, lesson_label))
                alertDialog.setCancelable(false)
                alertDialog.setPositiveButton(R.string.text_delete) { dialog, _ ->
                    Utils.deleteLessonDownloadedAttachments(getActivity(), lesson!!.materialId)
                    Utils.deleteOfflineLesson(getActivity(), lesson!!.materialId)
                    dialog.dismiss()
                    val snackBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), resources.getString(R.string.removed_from_offline, caps_lesson_label), Snackbar.LENGTH_LONG)
                    snackBar.show()
                }
                alertDialog.setNegativeButton(R.string.text_cancel) { dialog, _ -> dialog.dismiss() }
                val dialog = alertDialog.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(requireActivity()))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(requireActivity()))
            }
        }
    }

    /**
     * Only the denied case is handled. An empty result, as after a cancelled request, counts as
     * denied. When the system would no longer show a rationale, Utils.permissionDenied shows a
     * dialog instead of the toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_WRITE_STORAGE ->
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ViewUtils.showToast(Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG), Toast.LENGTH_LONG)
                    } else {
                        Utils.permissionDenied(getActivity(), getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert))
                    }
                }
        }
    }

    private fun setUpTeamData(nid: Int, pagesTid: String?) {
        val objectMapper = ObjectMapper()
        mTeamList.clear()
        if (pagesTid != null && pagesTid.isNotEmpty()) {
            try {
                val jsonNode = objectMapper.readTree(pagesTid)
                val iterator = jsonNode.iterator()
                while (iterator.hasNext()) {
                    val teamNode = iterator.next()
                    mTeamList.add(teamNode.asInt())
                }
            } catch (e: Exception) {
            }

        }

        if (mTeamList.isNotEmpty()) {
            teamContainer.visibility = View.VISIBLE
            helper.getTeams(nid)
        } else teamContainer.visibility = View.GONE
    }

    /**
     * Stopping is sent as an intent through startService with the stop action, and
     * OfflineLessonService handles that action.
     */
    fun stopOfflineLessonService() {
        val stopIntent = Intent(getActivity(), OfflineLessonService::class.java)
        stopIntent.action = "com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground"
        requireActivity().startService(stopIntent)
    }

    /**
     * Copies cover_image.href into the model when both keys exist. It returns the same object it
     * was given.
     */
    private fun getDetailModel(jsonNode: JsonNode, detailModel: DetailModel): DetailModel {
        var detailModel = detailModel
        if (jsonNode.has("cover_image")) {
            val coverImage = jsonNode.get("cover_image")
            if (coverImage.has("href")) {
                detailModel.setImage(coverImage.get("href").asText())
            }
        }

        return detailModel
    }

    /**
     * Copies user_profile_image.path, passed through Utils.mergeUrlIfRequired, into the given
     * model and returns it.
     */
    private fun getDetailModelStudent(jsonNode: JsonNode, detailModel: DetailModel): DetailModel {
        var detailModel = detailModel
        if (jsonNode.has("user_profile_image")) {
            val coverImage = jsonNode.get("user_profile_image")
            if (coverImage.has("path")) {
                val url = coverImage.get("path").asText()
                detailModel.setImage(Utils.mergeUrlIfRequired(url))
            }
        }

        return detailModel
    }

    companion object {

        private const val KEY_LESSON = "lesson"
        private const val LESSON_STAT_LOADER = 2

        const val PERMISSIONS_REQUEST_WRITE_STORAGE = 3

        /**
         * The lesson travels as a Serializable argument under KEY_LESSON. onAttach reads it back,
         * and onCreateView dereferences it, so callers must pass a non-null lesson.
         */
        fun newInstance(lesson: Material?): LessonDetailsTabFragment {

            val lessonDetailsTabFragment = LessonDetailsTabFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_LESSON, lesson)
            lessonDetailsTabFragment.arguments = bundle
            return lessonDetailsTabFragment
        }
    }

    /**
     * The isAdded guard keeps requireActivity and resources from being used on a detached
     * fragment. The classroom rows are rebuilt here because their title colors are set only when
     * each row is created.
     */
    fun setUpColor() {
        if (isAdded) {
            setUpClassroomData()
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), availableOffline, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<View>(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<View>(R.id.divider3), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<View>(R.id.divider4), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            // Secondary labels are drawn at alpha 0.54 of the theme text color; primary values use
            // full alpha 1.0.
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<TextView>(R.id.tvSharedClasses), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<TextView>(R.id.txt_student_title), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<TextView>(R.id.txt_team_title), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f)
            ViewUtils.setUpDrawableColor(getActivity(), availableOffline, R.drawable.ic_lesson_grey_offline_24px, DrawablePositionEnum.DRAWABLE_LEFT)
            DarkModeUtils.setUpColor(getActivity(), availableOffline, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), tvLessonCreatedBy, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), teamView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), tvAuthorName, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), shareWithLessonBank, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), tvAvailability, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), tvFromDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), tvToDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<TextView>(R.id.tvFromDateLabel), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), mSwipeRefreshLayout.findViewById<TextView>(R.id.tvToDateLabel), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f)
            DarkModeUtils.setUpColor(getActivity(), studentView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        }
    }
}
