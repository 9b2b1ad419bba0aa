/*
 * Shows a pull-to-refresh list of the user's children, fetched through ServiceHelper, with each
 * reply arriving back on the main thread through EventBus. onCreate subscribes and requests the
 * list as cmd 84. That reply rebuilds mListUser, and parseResponse sends one cmd 430 request per
 * child. Each 430 reply fills in that child's to-do count and first pending calendar item. On
 * Android 7.1 and later the 84 reply also builds one launcher shortcut per child on an IO
 * coroutine and hands them to the attaching context through ChildrenUpdateListener. Colors come
 * from saved nav colors and dark-mode settings, and an offline overlay can cover the list when
 * there is no connection.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.google.gson.Gson
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.SearchActivity
import com.elvalix.android.app.adapter.ChildrenRVAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.CalendarItem
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnRefreshListener so that a swipe gesture on swipeRefreshLayout calls onRefresh.
 */
class ChildrenFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is built on this list and is handed it again through setData. Cmd 84 replies and
     * onRefresh clear it, and cmd 430 replies change its elements in place.
     */
    private val mListUser = ArrayList<UserModel>()
    private lateinit var adapter: ChildrenRVAdapter
    private lateinit var progress: FrameLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onAttach. onCreate, onRefresh and parseResponse dereference it with !!, so they
     * depend on onAttach having run first.
     */
    private var helper: ServiceHelper? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Non-null only when the attaching context implements the interface; otherwise the built
     * shortcuts are dropped.
     */
    private var childrenUpdateListener: ChildrenUpdateListener? = null
    private lateinit var toolbar: Toolbar
    private lateinit var titleText: TextView
    private lateinit var activity: Activity
    private lateinit var app: App
    /**
     * Captured once at attach and may be null, which noInternetConnectionFound handles as its own
     * case.
     */
    private var info: PvtSiteInfo? = null
    private lateinit var searchIcon: ImageView
    interface ChildrenUpdateListener {
        /**
         * Receives the built shortcuts, or null when the device is below Android 7.1.
         */
        fun onChildUpdate(mList: ArrayList<ShortcutInfo>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        this.activity = context as Activity
        helper = ServiceHelper(context)
        app = App.getInstance()
        info = app.pvtSiteInfo
        if (context is ChildrenUpdateListener) {
            childrenUpdateListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The response to this request comes back through onEventMainThread with cmd 84, which
        // replaces the whole child list. The fragment subscribes first, as the reply may come
        // before it starts.
        EventBus.getDefault().register(this)
        helper!!.getChildren(84)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_children, container, false)
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1,
                R.color.color_scheme_2_2,
                R.color.color_scheme_2_3,
                R.color.color_scheme_2_4)

        toolbar = rootView.findViewById(R.id.dash_web_view_toolbar)
        titleText = rootView.findViewById(R.id.dash_web_view_title)
        progress = rootView.findViewById(R.id.progress)
        // Stays visible until a cmd 84 reply or an ErrorEventModel hides it.
        progress.setVisibility(View.VISIBLE)


        recyclerView = rootView.findViewById(R.id.rvChildren)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        // The adapter wraps the same mListUser instance that the event handlers fill.
        adapter = ChildrenRVAdapter(mListUser, activity)
        recyclerView.setAdapter(adapter)

        searchIcon = rootView.findViewById(R.id.dash_web_view_search)

        //Set colors for toolbar and title
        val colorNav = app.sharedPrefs.getString("NAV_COLOR", null)
        val colorNavText = app.sharedPrefs.getString("NAV_TEXT_COLOR", null)
        // Both saved colors must be present; if either is missing the layout's default colors
        // stay. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (colorNav != null && colorNavText != null) {
            toolbar.setBackgroundColor(Color.parseColor(colorNav))
            titleText.setTextColor(Color.parseColor(colorNavText))
            // This is the same view later held in searchIcon.
            rootView.findViewById<ImageView>(R.id.dash_web_view_search).setColorFilter(Color.parseColor(colorNavText))
        }

        rootView.findViewById<View>(R.id.dash_web_view_search).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        // Runs after all views are looked up, since it may show and wire the offline overlay
        // inside rootView.
        noInternetConnectionFound(rootView)
        swipeRefreshLayout.setOnRefreshListener(this)
        return rootView
    }

    /**
     * Does nothing when the fragment is not added. It is called from onResume, which runs after
     * onCreateView, so whatever it sets on the toolbar, title and search icon is applied after the
     * saved nav colors.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(getActivity(), recyclerView, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), toolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), searchIcon, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), titleText, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
            // Redraws every row so the rows are rebound after the color update.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/children/*", "Children")
        App.getInstance().faTrackScreens("Children", activity)
    }

    /**
     * EventBus calls this on the main thread for each posted Contract.EventResponse, dispatching
     * by method name and parameter type.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        // remove refresh view
        swipeRefreshLayout.isRefreshing = false
        var count = 0
        var event: CalendarItem? = null
        when (response.cmd) {
            84 -> {
                mListUser.clear()
                parseResponse(response)
                // Sorts by realName. Under Kotlin's sortBy, children with a null realName come
                // first.
                mListUser.sortBy { it.realName }
                // When the reply has no children, the adapter is not notified and both stored
                // KEY_CHILDREN values keep their previous contents.
                if (mListUser.isNotEmpty()) {
                    // The same JSON is written under the same key to two preference stores: the
                    // app's own and the default shared preferences.
                    app.sharedPrefs.edit().putString("KEY_CHILDREN", Gson().toJson(mListUser)).apply()
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("KEY_CHILDREN", Gson().toJson(mListUser)).apply()
                    adapter.setData(mListUser)
                    adapter.notifyDataSetChanged()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // build one launcher shortcut per child off the main thread
                    val children = ArrayList(mListUser)
                    // Tied to the view lifecycle, so the coroutine is cancelled when the
                    // fragment's view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        val list = ArrayList<ShortcutInfo>()
                        if (children.isNotEmpty()) {
                            // Counts only children that pass the null check. If the second of
                            // three children has a null firstName, the third gets position 1.
                            var position = 0
                            for (child in children) {
                                if (child.firstName != null && child.realName != null) {
                                    val id = child.uid
                                    var imageUrl = child.userProfileImage.path

                                    val intent = Intent(requireContext(), ChildrenClassroomTodoActivity::class.java)
                                    intent.putExtra(ChildrenClassroomTodoActivity.CURRENT_CHILD_ID, id)
                                    intent.putExtra(ChildrenClassroomTodoActivity.CURRENT_CHILD_IMAGE, imageUrl)
                                    intent.putExtra(ChildrenClassroomTodoActivity.CURRENT_CHILD_POSITION, position)
                                    intent.setAction("childTodo")

                                    // Clearing the task and starting a new one makes a shortcut
                                    // launch rebuild MainActivity beneath the child's to-do
                                    // screen.
                                    val intentHome: Intent = Intent(requireContext(), MainActivity::class.java)
                                    intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intentHome.setAction("childTodo")

                                    // The stack holds MainActivity's declared parents, then
                                    // intentHome, then the child intent. setIntents takes the
                                    // whole array, and its last intent is the screen the user
                                    // sees.
                                    val taskStackBuilder = TaskStackBuilder.create(requireContext())
                                    taskStackBuilder.addParentStack(MainActivity::class.java)
                                    taskStackBuilder.addNextIntent(intentHome)
                                    taskStackBuilder.addNextIntent(intent)

                                    var bitmap: Bitmap?
                                    try {
                                        // submit().get() blocks until the image is ready, which is
                                        // why this runs on Dispatchers.IO. A failed load yields
                                        // the placeholder drawable, circle-cropped.
                                        bitmap = Glide.with(requireContext())
                                                .asBitmap()
                                                .load(imageUrl)
                                                .error(R.drawable.ic_user_placeholder)
                                                .circleCrop()
                                                .submit().get()
                                        val shortLabel = child.realName
                                        val longLabel = child.realName
                                        val shortcut = ShortcutInfo.Builder(requireContext().applicationContext, id)
                                                .setShortLabel(shortLabel)
                                                .setIcon(Icon.createWithBitmap(bitmap))
                                                .setLongLabel(longLabel)
                                                .setRank(Contract.AppShortcutType.CHILDREN.id)
                                                .setIntents(taskStackBuilder.intents)
                                                .build()
                                        list.add(shortcut)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        val shortLabel = child.realName
                                        val longLabel = child.realName

                                        val resourceId: Int
                                        resourceId = R.drawable.ic_user_pic_40px

                                        val shortcut = ShortcutInfo.Builder(requireContext().applicationContext, id)
                                                .setShortLabel(shortLabel)
                                                .setIcon(Icon.createWithResource(requireContext().applicationContext, resourceId))
                                                .setLongLabel(longLabel)
                                                .setRank(Contract.AppShortcutType.CHILDREN.id)
                                                .setIntents(taskStackBuilder.intents)
                                                .build()
                                        list.add(shortcut)
                                    }
                                    position++
                                }
                            }
                        }
                        // Delivered on the main thread. The list may be empty if no child had both
                        // names set.
                        withContext(Dispatchers.Main) {
                            childrenUpdateListener?.onChildUpdate(list)
                        }
                    }
                } else {
                    childrenUpdateListener?.onChildUpdate(null)
                }
                // Hidden right away, without waiting for the shortcut coroutine to finish.
                progress.visibility = View.GONE
            }
            // A reply to one child's upcoming-calendar request sent from parseResponse. entityId
            // is compared with each uid parsed as Int, and a non-numeric uid makes toInt throw
            // NumberFormatException.
            430 -> {
                val data = response.data as JsonNode
                val uid = response.entityId
                if (data.has("todo_count")) {
                    count = data["todo_count"].asInt()
                }
                if (data.has("events")) {
                    val iterator = data.path("events").elements()
                    event = getUpcomingEvent(iterator)
                }

                // Only the first matching child is updated. When no child matches, for example
                // after a refresh cleared the list, nothing changes, but the adapter is still
                // notified.
                for (user in mListUser) {
                    if (user.uid.toInt() == uid) {
                        user.todosCount = count
                        user.calendarItem = event ?: CalendarItem()
                        break
                    }
                }
                adapter.setData(mListUser)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun getUpcomingEvent(iterator: Iterator<JsonNode>): CalendarItem? {
        while (iterator.hasNext()) {
            val node = iterator.next()
            try {
                val calendarItem = App.objectMapper.treeToValue(node, CalendarItem::class.java)
                if (calendarItem != null) {
                    if (calendarItem.todo != null && !calendarItem.todo.done) {
                        return calendarItem
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * Maps each element of the reply array to a UserModel. An element that fails to map is
     * skipped, and no calendar request is sent for it.
     */
    private fun parseResponse(response: Contract.EventResponse) {
        val responseNode = response.data as JsonNode
        val iterator = responseNode.elements()
        while (iterator.hasNext()) {
            val node = iterator.next()
            try {
                val userModel = App.objectMapper.treeToValue(node, UserModel::class.java)
                // Sends the follow-up request for this child. It comes back as cmd 430, and its
                // entityId is matched against this uid.
                helper!!.getStudentCalendarChildren(430, "category", "upcoming", 1, userModel.uid)
                mListUser.add(userModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * EventBus calls this for error events. It hides the progress overlay, passes the message to
     * the token-refresh callback and logs the exception as a non-fatal crash.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        progress.visibility = View.GONE
        Utils.refreshTokenCallback(activity, event.message)
        ViewUtils.nonfatalCrashLogs(event.e)
    }

    override fun onRefresh() {
        // The list is emptied and redrawn at once, so the screen stays empty under the progress
        // overlay until the new cmd 84 reply arrives.
        progress.visibility = View.VISIBLE
        mListUser.clear()
        helper!!.getChildren(84)
        adapter.setData(mListUser)
        adapter.notifyDataSetChanged()
    }
    private fun noInternetConnectionFound(view: View) {
        if (!app.isInternetConnected()) {
            // Because && binds tighter than ||, this reads as permission OR (info present AND
            // offline lessons disabled). With the permission false and info null, the overlay is
            // shown.
            if (app.getSitePermission("have children", false)|| info != null &&  !info!!.enable_offline_lessons){
                view.findViewById<View>(R.id.offlineView).visibility = View.GONE
            }else{
                view.findViewById<View>(R.id.offlineView).visibility = View.VISIBLE
                // swallow clicks on the overlay
                view.findViewById<View>(R.id.offlineView).setOnClickListener {}
                // Uses the site's whitelist term for lessons, or the literal "lessons" when info
                // is null.
                var lessonName= if (info != null)  info!!.whitelistTerms.get("!lessons") else "lessons"

                view.findViewById<TextView>(R.id.btnOffline).text = getString(R.string.go_to_offline_lessons,lessonName)
                view.findViewById<View>(R.id.btnOffline).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(getActivity(), FragmentContainerActivity::class.java)
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
                        startActivity(intent)
                    }
                })
            }
        }else {
            view.findViewById<View>(R.id.offlineView).visibility = View.GONE
        }
    }

    companion object {
        /**
         * The class's simple name, exposed for callers that need a tag.
         */
        val TAG = ChildrenFragment::class.simpleName
    }
}
