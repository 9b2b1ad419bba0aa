/*
 * Shows a learner's dashboard as a list with pull-to-refresh, fed by a Room-backed
 * `ClassroomViewModel`, and only the first classroom in the observed results is kept in the list.
 * `onAttach` must run first: it builds the adapter and starts observing before `onCreateView` sets
 * the views that the observer and the event handlers use. Results from `ServiceHelper` requests
 * come back as EventBus events. These events stop the refresh spinner, patch staff and gradebook
 * fields on the entities in `mList`, trigger a refetch, or schedule a one-second delayed "up next"
 * refresh that is launched on the fragment's main-thread coroutine scope. `mList` is the single
 * list shared by the observer, the event handlers and the adapter.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.ListFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.SearchActivity
import com.elvalix.android.app.adapter.VyaktaDashboardAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.EventBusException

import java.io.IOException
import java.io.Serializable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener for the enrol header, as the adapter's starred callback, and as
 * the coroutine scope for the delayed refresh.
 */
class VyaktaLearnerDashboard : ListFragment(), View.OnClickListener, VyaktaDashboardAdapter.StarredListener,
    CoroutineScope {
    /**
     * Passed to `ServiceHelper` and to `cancelRequests` on pull-to-refresh, so pending requests
     * tied to this tag are cancelled before a new fetch starts.
     */
    private val TAG = VyaktaLearnerDashboard::class.java.simpleName
    /**
     * Stays null until `addEnrolOnBoarding` inflates the header, so `showEnrolCoachMark` does
     * nothing before that.
     */
    private var rlEnrolOnboarding: CardView? = null
    internal lateinit var helper: ServiceHelper
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var activity: Activity
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * The adapter reads this same list, so it is only ever cleared and refilled in place, followed
     * by `notifyDataSetChanged`.
     */
    private val mList: MutableList<ClassroomEntity> = ArrayList()
    private lateinit var mAdapter: VyaktaDashboardAdapter
    /**
     * Loaded from shared preferences on every `showEnrolCoachMark` call, and read by `onClick` to
     * decide whether to write the flag.
     */
    private var hasSeenTutorial = false
    private var info: PvtSiteInfo? = null
    private var loadingListener: LoadingListener? = null
    private var setPagerItemListener: SetViewPagerCurrentItem? = null
    private lateinit var helpText: TextView
    private lateinit var ivSearch: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var title: TextView
    private lateinit var scrollView: ScrollView
    /**
     * Built in `onCreateView`, so `setUpHandlerForUpNext` can only be used after the view exists.
     */
    private lateinit var runnable: Runnable
    private lateinit var job: Job
    /**
     * Created lazily on the main looper, then reused so `removeCallbacks` can cancel a run that is
     * still pending.
     */
    private var handler: Handler? = null
    /**
     * Casts the host context to `Activity`, so the fragment must be attached to an Activity.
     * Listeners are taken only from a parent fragment that implements them; otherwise they stay
     * null and their calls are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        helper = ServiceHelper(activity, TAG)
        if (parentFragment is LoadingListener) {
            loadingListener = parentFragment as LoadingListener
        }
        if (parentFragment is SetViewPagerCurrentItem) {
            setPagerItemListener = parentFragment as SetViewPagerCurrentItem
        }
        // Built before `setUpViewModel`, because the observer calls
        // `mAdapter.notifyDataSetChanged`, and before `onActivityCreated` installs it as the list
        // adapter.
        mAdapter = VyaktaDashboardAdapter(activity, this, mList, this)
        setUpViewModel()
    }

    /**
     * Lets a parent show or hide this fragment's spinner. The observer and `cmd` 55 both read this
     * refreshing state to decide when the empty view may appear.
     */
    fun enableDisableSwipeRefresh(value: Boolean) {
        mSwipeRefreshLayout.isRefreshing = value
    }

    /**
     * Debounces bursts of events into one run. For example, events at 0 ms and 600 ms remove the
     * first post and leave a single run at about 1600 ms.
     */
    private fun setUpHandlerForUpNext() {
        // Properly stop the existing handler and remove callbacks
        handler?.removeCallbacks(runnable)

        // Create a new Handler if necessary or reuse it
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        // Post the runnable after 1000 milliseconds delay
        handler?.postDelayed(runnable, 1000)
    }

    /**
     * Inflates the layout, prepares the coroutine job and the delayed runnable, wires the toolbar
     * search and pull-to-refresh, and starts in the loading state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.frag_vyakta_learner_dashboard, container, false)

        // A fresh job for each view; `coroutineContext` combines it with `Dispatchers.Main`, so
        // `launch` in the runnable runs on the main thread.
        job = Job()

        // Runs a second after the last scheduling event. It reads classrooms by weight from the
        // database inside a main-thread coroutine, then asks the server for details, gradebook
        // summary and up-next data.
        runnable = Runnable {
            launch {
                // The runnable can fire after the fragment is detached; `requireActivity` would
                // throw then, so the whole body is skipped.
                if (isAdded) {
                    val databaseInstance = AppDataBase.getDatabaseInstance(requireActivity())
                    val classroomsByWeightMainThread =
                        databaseInstance?.classroomDao()?.getClassroomsByWeightMainThread()
                    if (classroomsByWeightMainThread != null) {
                        val arr = ArrayList<Int>()

                        // Only the first classroom is refreshed
                        for (classroom in classroomsByWeightMainThread) {
                            // A null first row adds nothing, but the `break` below still ends the
                            // loop. `arr` then stays empty and no up-next request is made.
                            if (classroom != null) {
                                arr.add(classroom.id)
                                helper.getAboutClassroom(classroom.id)
                                helper.getGradebookSummary(
                                    classroom.id, App.getInstance().uid.toString(),
                                    0,
                                )
                            }
                            break
                        }

                        // `refreshClassroomUpNext` is only called with at least one id.
                        if (arr.isNotEmpty())
                            helper.refreshClassroomUpNext(arr, true)
                    }
                }
            }
        }


        toolbar = view.findViewById(R.id.mToolbar)
        title = view.findViewById(R.id.title)
        ivSearch = view.findViewById(R.id.iv_search)
        ivSearch.setOnClickListener {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.color_scheme_2_1,
            R.color.color_scheme_2_2,
            R.color.color_scheme_2_3,
            R.color.color_scheme_2_4
        )
        // Tells a `ClassroomAndGroupsListsFragment` parent, drops requests still pending under
        // `TAG`, and hides the offline banner only when connected. It then flags loading and
        // refetches the list with 89, a value that is also in the set of commands that schedule
        // the up-next refresh.
        mSwipeRefreshLayout.setOnRefreshListener {
            val parentFrag = parentFragment
            if (parentFrag is ClassroomAndGroupsListsFragment) {
                parentFrag.enableSwipeRefresh()
            }
            App.getInstance().cancelRequests(TAG)
            if (App.getInstance().isInternetConnected)
                view.findViewById<View>(R.id.offlineView).visibility = View.GONE
            loadingListener?.onFetchLoading(true)
            helper.refreshClassrooms(89)
        }
        helpText = view.findViewById(R.id.classrooms_and_groups_list_help_text)
        scrollView = view.findViewById(R.id.svEmptyView)
        // The placeholders in the help text get the literal terms "playbooks" and "playbook".
        helpText.text = getString(R.string.classroom_list_empty_help_text, "playbooks", "playbook")
        helpText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_classrooms_list_empty_70dp, 0, 0)
        // Starts as refreshing, so the observer keeps the help text hidden until a `cmd` 55 event,
        // an error event or `onPause` clears the spinner.
        loadingListener?.onFetchLoading(true)
        mSwipeRefreshLayout.isRefreshing = true
        // Hands the offline UI to `ViewUtils`.
        ViewUtils.showNoInternetMessage(requireContext(), view)
        return view
    }

    /**
     * Installs the adapter built in `onAttach`, keeps the instance across configuration changes,
     * and maps row clicks to a `Classroom` that opens the classroom news feed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        info = App.getInstance().pvtSiteInfo
        listAdapter = mAdapter
        retainInstance = true
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            try {
                val adapter = listAdapter!!
                // Example: with the enrol header present, a tap at position 1 maps to adapter item
                // 0.
                val entity: ClassroomEntity =
                    if (App.getInstance().getSitePermission("view all enrol groups", false)) {
                        if (arguments?.getString("classroomType") != getString(R.string.starred_type)) {
                            // The click position counts the list's header views before the
                            // adapter's items. In the starred list, or without the permission,
                            // positions map directly.
                            adapter.getItem(position - listView.headerViewsCount) as ClassroomEntity
                        } else {
                            adapter.getItem(position) as ClassroomEntity
                        }
                    } else {
                        adapter.getItem(position) as ClassroomEntity
                    }


                val id_cr = entity.id.toString()
                val cr_name = entity.classroomName
                val cr_permissions = entity.classroomPermission
                val tabActive = entity.defaultTab
                val cr_image = entity.classroomImage
                val cr_cover = entity.cover
                val classroomType = entity.type
                val gid = entity.gid
                val lessonProgression = entity.lessonProgression
                val learningProgressionEnabled = entity.learningProgressionEnabled
                val classroomGroupId = entity.groupLevelRole

                // Copies the entity's display, permission and progression fields into the
                // `Serializable` model that is passed to the news feed screen.
                val classroom = Classroom(entity.id, classroomType)
                val classroomDefaultViewMap = helper.parseClassroomDefaultView()
                // When the server map is empty, the view defaults to "newsfeed". When the map has
                // entries, the entry for this type is used as-is, with no fallback.
                if (classroomDefaultViewMap.size > 0) {
                    classroom.classroomDefaultView = classroomDefaultViewMap[classroomType]
                } else {
                    classroom.classroomDefaultView = "newsfeed"
                }
                classroom.setName(cr_name).setCoverImage(cr_cover).setDefaultTab(tabActive).setGroupId(gid)
                    .setImage(cr_image).setLessonProgression(lessonProgression).setLearningProgression(
                        learningProgressionEnabled
                    ).setPermissions(cr_permissions).setGroupLevelRole(classroomGroupId)

                // Only the value 1 enables student projects; 0 and every other value disable them.
                if (entity.studentProjectEnabled == 1) {
                    classroom.setStudentProjectEnabled(true)
                } else {
                    classroom.setStudentProjectEnabled(false)
                }
                // The unread count is updated after the activity is started, using the id
                // converted back from its string form.
                launchClassroomNewsfeedFragment(classroom)
                mClassroomViewModel.updateUnreadCount(id_cr.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Re-applies theme colors, logs the screen view, shows the coach mark when permitted, and
     * subscribes to EventBus. Unsubscribing only happens in `onDetach`, so a later resume
     * re-registers and the `EventBusException` this throws is caught and logged.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()

        //tracking screen view
        Utils.trackingScreenViews("/classroom-list", "Classrooms")
        //tracking screen view
        App.getInstance().faTrackScreens("/classroom-list", activity)
        if (App.getInstance().getSitePermission("view all enrol groups", false)) {
            showEnrolCoachMark()
        }
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            Log.d(
                "VyaktaLearnerDashboard",
                Log.getStackTraceString(e)
            )
        }
        Utils.trackingScreenViews("/classroom-list", "Classroom Listing")
    }

    /**
     * Stops the spinner and reports loading as finished whenever the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        clearSwipeRefreshLayout(mSwipeRefreshLayout)
    }

    /**
     * Scopes the view model to this fragment and observes with the fragment as lifecycle owner, so
     * updates arrive only while it is started, which is after `onCreateView` has set the views.
     */
    private fun setUpViewModel() {
        mClassroomViewModel = ViewModelProvider(this)[ClassroomViewModel::class.java]
        mClassroomViewModel.allClassrooms.observe(this, Observer { arrayList: List<ClassroomEntity?>? ->

            mList.clear()
            if (arrayList != null) {
                if (arrayList.isNotEmpty()) {
                    mList.add(arrayList[0]!!)
                    // While still refreshing, the empty-state scroll view stays hidden even when a
                    // row arrived.
                    val visibility = if (!mSwipeRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
                    scrollView.visibility = visibility
                }
            }

            // The empty or filled state is only decided once refreshing has stopped; otherwise
            // `cmd` 55 makes the same decision later.
            if (!mSwipeRefreshLayout.isRefreshing) {
                if (mList.isEmpty()) {
                    helpText.visibility = View.VISIBLE
                    scrollView.visibility = View.VISIBLE
                } else {
                    helpText.visibility = View.GONE
                }
            }
            mAdapter.notifyDataSetChanged()
        })
    }


    /**
     * Draws the enrol header in one of two styles. Before the tutorial flag is set, it is a
     * primary-colored prompt card. After `onClick` sets the flag, it is a surface-colored card
     * with primary-colored text.
     */
    private fun showEnrolCoachMark() {
        hasSeenTutorial = App.getInstance().sharedPrefs.getBoolean(App.getInstance().SHP_ENROL_COACHMARKS, false)
        if (rlEnrolOnboarding != null) {
            rlEnrolOnboarding!!.visibility = View.VISIBLE
            val imgEnrolPrompt = rlEnrolOnboarding!!.findViewById<ImageView>(R.id.imgEnrolPrompt)
            val tvLabel1 = rlEnrolOnboarding!!.findViewById<TextView>(R.id.tvLabel1)
            val tvLabel2 = rlEnrolOnboarding!!.findViewById<TextView>(R.id.tvLabel2)
            val imgNextIndicator = rlEnrolOnboarding!!.findViewById<ImageView>(R.id.imgNextIndicator)
            var classRoom = "Classrooms"
            if (info != null) {
                // Uses the site's custom wording for "!Classrooms" when there is one, else
                // "Classrooms".
                classRoom = info!!.whitelistTerms["!Classrooms"] ?: classRoom
            }
            if (!hasSeenTutorial) {
                imgEnrolPrompt?.visibility = View.VISIBLE
                tvLabel1?.text = getString(R.string.introducing_module_catalogue, classRoom)
                tvLabel2?.text = getString(R.string.now_enrol_in_modules, classRoom)
                rlEnrolOnboarding!!.setCardBackgroundColor(ViewUtils.getPrimaryColor(activity))
                DarkModeUtils.setUpColor(
                    activity,
                    imgNextIndicator,
                    DarkModeEnum.PRIMARY_TEXT_COLOR,
                    1.0f
                )
                DarkModeUtils.setUpColor(activity, tvLabel1, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(activity, tvLabel2, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
            } else {
                imgEnrolPrompt?.visibility = View.GONE
                tvLabel2?.text = getString(R.string.enrol_in_modules, classRoom)
                DarkModeUtils.setUpColor(activity, rlEnrolOnboarding, DarkModeEnum.SURFACE_COLOR, 1.0f)
                tvLabel1?.setTextColor(ViewUtils.getPrimaryColor(activity))
                tvLabel1?.text = getString(R.string.more_menu_item_module_catalog, classRoom)
                tvLabel2?.setTextColor(ViewUtils.getPrimaryColor(activity))
                DarkModeUtils.setUpColor(
                    activity,
                    imgNextIndicator,
                    DarkModeEnum.SUCCESS_COLOR,
                    1.0f
                )
                DarkModeUtils.setUpColor(activity, rlEnrolOnboarding, DarkModeEnum.SURFACE_COLOR, 1.0f)
            }
        }
    }

    /**
     * Applies the dark-mode palette and the stored toolbar colors; it does nothing when the
     * fragment is not added.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(
                activity,
                mSwipeRefreshLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                activity,
                listView,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                ivSearch,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0f
            )
            DarkModeUtils.setUpColor(
                activity,
                helpText,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1.0f
            )
            // Redraws the rows so the adapter can pick up the new colors, then re-styles the enrol
            // header.
            mAdapter.notifyDataSetChanged()
            showEnrolCoachMark()
            if (ViewUtils.isDarkModeEnable(activity)) {
                // The toolbar is only recolored when both the background and text color
                // preferences for the current mode are stored.
                val toolbarColor = App.getInstance().sharedPrefs.getString("NAV_COLOR_DARK", null)
                val toolbarTextColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
                if (toolbarColor != null && toolbarTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(toolbarColor))
                    title.setTextColor(Color.parseColor(toolbarTextColor))
                }
            } else {
                val toolbarColor = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
                val toolbarTextColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                if (toolbarColor != null && toolbarTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(toolbarColor))
                    title.setTextColor(Color.parseColor(toolbarTextColor))
                }
            }
        }
    }

    /**
     * Runs only while the list has no header, so repeated calls add at most one. The header is
     * attached only with the enrol permission and outside the starred list, matching the offset
     * logic in the item click handler.
     */
    fun addEnrolOnBoarding() {
        if (listView.headerViewsCount == 0) {

            val header = LayoutInflater.from(activity).inflate(
                R.layout.classroom_catalogue_item, listView, false
            )
            rlEnrolOnboarding = header.findViewById<CardView>(R.id.rlEnrolOnboarding)
            if (App.getInstance().getSitePermission("view all enrol groups", false)) {
                showEnrolCoachMark()
                // The item click handler counts this header only with the permission and outside
                // the starred list.
                if (arguments?.getString("classroomType") != getString(R.string.starred_type)) {
                    listView.addHeaderView(header)
                }
            }
            // The click listener is set even when the header is not attached.
            rlEnrolOnboarding?.setOnClickListener(this)
        }
    }

    private fun launchClassroomNewsfeedFragment(classroom: Classroom) {
        val intent = Intent(activity, ClassroomNewsFeedActivity::class.java)
        intent.putExtra("classroom", classroom as Serializable)
        // A "learningsequence" default view opens the news feed activity on tab position 1; any
        // other view uses that activity's default.
        if (classroom.classroomDefaultView == "learningsequence") {
            intent.putExtra("tab_position", 1)
        }
        startActivity(intent)
    }

    /**
     * Besides stopping the spinner, tells the loading listener the fetch is finished. It accepts
     * null so callers need no check.
     */
    fun clearSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout?) {
        if (swipeRefreshLayout != null) {
            loadingListener?.onFetchLoading(false)
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.destroyDrawingCache()
            swipeRefreshLayout.clearAnimation()
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. Commands 27, 89, 90, 93, 94 and
     * 463 schedule the up-next refresh. Commands 55, 75, 128 and 475 are handled below, and every
     * other command is ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        run {
            val cmd = response.cmd
            if (cmd != 27 && cmd != 89 && cmd != 90 && cmd != 93 && cmd != 94 && cmd != 463) {
                if (cmd == 55) {
                    // Ends the loading state and shows the empty view only if the list is still
                    // empty.
                    mSwipeRefreshLayout.isRefreshing = false
                    mAdapter.notifyDataSetChanged()
                    if (mList.isEmpty()) {
                        scrollView.visibility = View.VISIBLE
                        helpText.visibility = View.VISIBLE
                    } else {
                        helpText.visibility = View.GONE
                    }
                    return
                }
                if (cmd == 75) {
                    try {
                        // The payload is re-serialised to a string, then parsed into a tree.
                        val node = App.objectMapper.readTree(response.data.toString())
                        if (node.has("group_staff")) {
                            // Only the first staff member is used. When `group_staff` is present,
                            // missing inner fields are not checked.
                            val staffNode = node["group_staff"][0]
                            if (staffNode != null) {
                                val staffName = staffNode["real_name"].asText()
                                val staffId = staffNode["uid"].asInt()
                                val staffImage = staffNode["user_profile_image"]["path"].asText()
                                for (entity in mList) {
                                    // Matches entities whose id equals `group_nid` and copies the
                                    // staff name, id and image path onto them.
                                    if (entity.id == node["group_nid"].asInt()) {
                                        entity.staffName = staffName
                                        entity.staffId = staffId
                                        entity.staffImage = staffImage
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                        return@run
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return@run
                    }
                }
                if (cmd == 128) {
                    // Closes the adapter's progress dialog, which is assumed non-null here, and
                    // then refetches the list as a pull-to-refresh would.
                    mAdapter.progressDialogContext!!.dismiss()
                    loadingListener?.onFetchLoading(true)
                    mSwipeRefreshLayout.isRefreshing = true
                    helper.refreshClassrooms(89)
                    return
                }
                if (cmd != 475) {
                    return
                }
                val jsonNode = response.data as JsonNode
                // A boolean `scores` of false means no data. A missing `scores` field, or an empty
                // array, gives null at the next step and also returns.
                if (jsonNode.has("scores")) {
                    if (jsonNode["scores"].isBoolean) {
                        if (!jsonNode["scores"].asBoolean()) {
                            return
                        }
                    }
                }
                val scoreNode = jsonNode["scores"]?.get(0) ?: return
                // Defaults used when the first score entry lacks a field: score 0, max 0, progress
                // "0".
                var latestScore = 0
                var maxScore = 0
                var progressPercent = "0"
                if (scoreNode.has("score")) {
                    latestScore = scoreNode["score"].asInt()
                }
                if (scoreNode.has("max_score")) {
                    maxScore = scoreNode["max_score"].asInt()
                }
                if (scoreNode.has("progress_percentage")) {
                    if (scoreNode["progress_percentage"].asText() != null) {
                        progressPercent = scoreNode["progress_percentage"].asText()
                    }
                }
                for (entity in mList) {
                    // Matches on the event's `entityId`; `progressPercent` must be an integer
                    // string such as "75", which is stored as 75.
                    if (entity.id == response.entityId) {
                        entity.gradebookLatestScore = latestScore
                        entity.gradebookProgressPercent = progressPercent.toInt()
                        entity.gradebookMaxScore = maxScore
                        mAdapter.notifyDataSetChanged()
                    }
                }
                return
            }
            // Reached only for the six command ids listed in the condition above.
            setUpHandlerForUpNext()
        }
    }

    /**
     * Any request error ends the loading state, closes the adapter's progress dialog if one is
     * open, logs the exception, and passes the message to `Utils.refreshTokenCallback` with the
     * activity.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        loadingListener?.onFetchLoading(false)
        mSwipeRefreshLayout.isRefreshing = false
        val progressDialog = mAdapter.progressDialogContext
        progressDialog?.dismiss()
        ViewUtils.nonfatalCrashLogs(event.e)
        Utils.refreshTokenCallback(
            activity,
            event.message
        )
    }

    /**
     * Collects the ids of starred classrooms from the DAO on the calling thread. It returns an
     * empty list when the database or the result is null, and assumes every row is non-null.
     */
    fun starredClassroomsSuspend(): ArrayList<Int> {
        val arr = ArrayList<Int>()
        val database = AppDataBase.getDatabaseInstance(requireActivity())
        val data = database?.classroomDao()?.getClassroomsStarredMain()
        if (data != null) {
            for (classroom in data) {
                arr.add(classroom!!.id)
            }
        }
        return arr
    }

    /**
     * Shows the offline banner only when there is no connection, the user lacks the "have
     * children" permission, and offline lessons are enabled or site info is absent. If the device
     * is offline but one of the other conditions fails, the banner is left as it is.
     */
    private fun noInternetConnectionFound(view: View) {
        if (!App.getInstance().isInternetConnected && !App.getInstance().getSitePermission("have children", false)) {
            val info = App.getInstance().pvtSiteInfo
            if (info == null ||
                info.enable_offline_lessons
            ) {
                view.findViewById<View>(R.id.offlineView).visibility = View.VISIBLE
                // An empty click listener makes the banner consume taps, so they do not reach the
                // views underneath.
                view.findViewById<View>(R.id.offlineView).setOnClickListener { }
                var lessons = "lessons"
                if (info != null) {
                    // Uses the site's custom wording for "!lessons" in the button label when there
                    // is one.
                    lessons = info.whitelistTerms["!lessons"] ?: lessons
                }
                (view.findViewById<View>(R.id.btnOffline) as TextView).text =
                    requireActivity().getString(
                        R.string.go_to_offline_lessons,
                        lessons
                    )
                view.findViewById<View>(R.id.btnOffline).setOnClickListener {
                    val intent = Intent(activity, FragmentContainerActivity::class.java)
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
                    startActivity(intent)
                }
            }
        } else {
            view.findViewById<View>(R.id.offlineView).visibility = View.GONE
        }
    }

    /**
     * Pairs with the registration in `onResume`, so events keep arriving while the fragment is
     * paused.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Marks the enrol tutorial as seen the first time, so later calls to `showEnrolCoachMark` use
     * the seen style. Every tap then opens the enrol group list.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlEnrolOnboarding -> {
                if (!hasSeenTutorial) {
                    val editor = App.getInstance().sharedPrefs.edit()
                    editor.putBoolean(App.getInstance().SHP_ENROL_COACHMARKS, true)
                    editor.apply()
                }
                val intent = Intent(activity, FragmentContainerActivity::class.java)
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST)
                startActivity(intent)
            }
        }
    }

    override fun onStarred(nid: Int) {}

    /**
     * Implemented by a parent fragment. It receives true when a fetch starts and false when it
     * ends or fails.
     */
    interface LoadingListener {
        fun onFetchLoading(isLoading: Boolean)
    }

    /**
     * Every `launch` in this fragment becomes a child of `job` and runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Taken from a parent fragment in `onAttach` and held in `setPagerItemListener`.
     */
    interface SetViewPagerCurrentItem {
        fun setViewPagerItem(isStarred: Boolean)
    }

    /**
     * Lets the swipe gesture start only when the list is at its top. When the list is not visible,
     * a pull always starts a refresh.
     */
    inner class ListFragmentSwipeRefreshLayout(context: Context?) : SwipeRefreshLayout(context!!) {
        override fun canChildScrollUp(): Boolean {
            val listView = this@VyaktaLearnerDashboard.listView
            if (listView.visibility == View.VISIBLE) {
                return canListViewScrollUp(listView)
            }
            return false
        }
    }

    /**
     * Direction -1 checks upward scrolling, so this is true once the list has been scrolled down
     * from its first row.
     */
    fun canListViewScrollUp(listView: ListView): Boolean {
        return ViewCompat.canScrollVertically(listView, -1)
    }

}
