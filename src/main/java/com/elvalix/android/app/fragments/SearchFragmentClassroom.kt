/*
 * Shows classroom search results as a list and opens a classroom's news feed when a row is tapped.
 * The host calls startNewSearch, which empties the list and has setUpViewModel observe a new
 * search LiveData from the view model; each emission replaces the contents of mList, which the
 * adapter reads, and switches between the help text and the results. Setup is split across
 * callbacks: onAttach builds the adapter, onCreateView inflates the views and gets the view model,
 * and onActivityCreated binds the adapter and listeners, so searches must start only after
 * onCreateView. Events from EventBus dismiss the adapter's progress dialog.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.ListFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.adapter.ClassroomListAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.SearchFragmentAll.OnTabContentScrolledListener
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus
import de.greenrobot.event.EventBusException
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SearchFragmentClassroom : ListFragment(), ClassroomListAdapter.StarredListener, CoroutineScope {
    private lateinit var hostActivity: Activity
    private var classAdapter: ClassroomListAdapter? = null
    /**
     * The adapter is given this list instance in onAttach, so it is changed in place and never
     * reassigned, and each change must be followed by notifyDataSetChanged.
     */
    private val mList: MutableList<ClassroomEntity> = ArrayList()
    private lateinit var newView: View
    private lateinit var job: Job
    private var scrolledListener: OnTabContentScrolledListener? = null
    private var mClassroomViewModel: ClassroomViewModel? = null
    /**
     * Holds the LiveData of the current search so the next search can detach from it; otherwise an
     * older query would keep overwriting mList.
     */
    private var mSearchLiveData: LiveData<*>? = null
    private lateinit var helpText: TextView
    private lateinit var scrollView: ScrollView
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        hostActivity = context as Activity
        classAdapter = ClassroomListAdapter(hostActivity, this, mList, this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val minflater = LayoutInflater.from(activity!!)
        job = Job()
        newView = minflater.inflate(R.layout.classroom_list, container, false)
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        // Pull to refresh is turned off in this search list.
        newView.findViewById<View>(R.id.swipe_refresh_layout).isEnabled = false
        helpText = newView.findViewById(R.id.classrooms_and_groups_list_help_text)
        scrollView = newView.findViewById(R.id.svEmptyView)
        helpText.setText(R.string.no_results_found)
        try {
            // The host is optional as a scroll listener: if the cast fails, only an error is
            // logged and scrolledListener stays null, so scroll callbacks do nothing.
            scrolledListener = hostActivity as OnTabContentScrolledListener
        } catch (e: ClassCastException) {
            Log.e(TAG, "Activity should implement " + OnTabContentScrolledListener::class.java.simpleName)
        }
        return newView

    }

    fun setUpColor() {
        // requireActivity would throw while the fragment is detached, so nothing is recolored
        // until it is added.
        if (isAdded) {
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    newView,
                    DarkModeEnum.BACKGROUND_COLOR,
                    1.0f
            )
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    helpText,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    0.54f
            )
            // Redraws the rows so they also take on the current colors.
            classAdapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listAdapter = classAdapter
        retainInstance = true
        // Reads the tapped row from the adapter by position, copies the entity's fields into a
        // Classroom, opens the news feed, then asks the view model to update that classroom's
        // unread count.
        listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val classroomEntity: ClassroomEntity = listAdapter!!.getItem(i) as ClassroomEntity
            val classroomId = classroomEntity.id.toString()
            val classroomName = classroomEntity.classroomName
            val permissions = classroomEntity.classroomPermission
            val imageUrl = classroomEntity.classroomImage
            val coverImageUrl = classroomEntity.cover
            val groupId = classroomEntity.gid
            val lessonProgression = classroomEntity.lessonProgression
            val learningProgression = classroomEntity.learningProgressionEnabled
            val classroom = Classroom(classroomEntity.id)
            classroom.setName(classroomName)
                    .setCoverImage(coverImageUrl)
                    .setGroupId(groupId)
                    .setImage(imageUrl)
                    .setLessonProgression(lessonProgression)
                    .setLearningProgression(learningProgression)
                    .setPermissions(permissions)
            launchClassroomNewsfeedFragment(classroom)
            // classroomId is the entity id as a string, so toInt restores the same number.
            mClassroomViewModel!!.updateUnreadCount(classroomId.toInt())
        }
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
                // Fires on each scroll state change, such as starting, flinging or stopping, not
                // on every scrolled pixel.
                scrolledListener?.onContentScrolled()
            }

            override fun onScroll(absListView: AbsListView, i: Int, i1: Int, i2: Int) {}
        })
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/search/*", "Search Classroom")
        App.getInstance().faTrackScreens("Search Classroom", hostActivity)
        // EventBus throws if this subscriber is already registered, which happens when onResume
        // runs again before onDetach; the exception is ignored so that repeated resumes are
        // allowed.
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
        }
    }

    fun startNewSearch(text: String?) {
        // Clears the old results at once so they do not stay on screen while the new query loads.
        mList.clear()
        classAdapter!!.notifyDataSetChanged()
        setUpViewModel(text)
    }

    //This helps in getting real time data
    fun setUpViewModel(text: String?) {
        // Only one search is observed at a time.
        mSearchLiveData?.removeObservers(this)
        val mCurrentClassroomsList = mClassroomViewModel!!.getSearchClassroomEntities(text)
        mSearchLiveData = mCurrentClassroomsList
        // The observer is tied to the fragment's lifecycle, so it receives updates only while the
        // fragment is started and is removed when the fragment is destroyed.
        mCurrentClassroomsList!!.observe(this, object : Observer<List<ClassroomEntity>?> {
            override fun onChanged(classroomEntities: List<ClassroomEntity>?) {
                // A null emission is ignored and leaves the current list and views as they are.
                if (classroomEntities != null) {
                    mList.clear()
                    mList.addAll(classroomEntities)
                    classAdapter!!.notifyDataSetChanged()
                    // For example, zero results make the help text visible and hide the scroll
                    // view; three results hide the help text and show the scroll view.
                    if (classroomEntities.isEmpty()) {
                        helpText.visibility = View.VISIBLE
                    } else {
                        helpText.visibility = View.GONE
                    }
                    scrollView.visibility = if (classroomEntities.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        })
    }

    private fun launchClassroomNewsfeedFragment(classroom: Classroom) {
        val intent = Intent(hostActivity, ClassroomNewsFeedActivity::class.java)
        // The Classroom is passed as a Serializable extra under the key "classroom".
        intent.putExtra("classroom", classroom as Serializable)
        startActivity(intent)
    }

    /**
     * Stops the refresh spinner and its animation; a null layout is ignored.
     */
    fun clearSwipeRefreshLayout(mSwipeRefreshLayout: SwipeRefreshLayout?) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.isRefreshing = false
            mSwipeRefreshLayout.destroyDrawingCache()
            mSwipeRefreshLayout.clearAnimation()
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. Only command 128 is acted
     * on, and other commands are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        val command = response.cmd
        when (command) {
            128 -> classAdapter!!.getProgressDialogContext().dismiss()
        }
    }

    /**
     * On an error event, dismisses the adapter's progress dialog if there is one and records the
     * error as a nonfatal crash.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        val pd: ProgressDialog? = classAdapter!!.getProgressDialogContext()
        pd?.dismiss()
        ViewUtils.nonfatalCrashLogs(event.getE())
    }

    override fun onStarred(nid: Int) {

    }

    /**
     * Reads the starred classrooms from the database on the calling thread and returns their ids.
     * Null entries are dropped, and a missing database or result gives an empty list. It needs an
     * attached activity, because requireActivity throws otherwise.
     */
    val starredClassrooms: ArrayList<Int>
        get() {
            val list: ArrayList<Int> = ArrayList()
            val activity = requireActivity()
            val database = AppDataBase.getDatabaseInstance(activity)
            val classroomEntities: List<ClassroomEntity>? = database?.classroomDao()?.getClassroomsStarredMain()?.filterNotNull()
            if (classroomEntities != null) {
                for (entity in classroomEntities) {
                    list.add(entity.id)
                }
            }
            return list
        }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Coroutines launched from this fragment run on the main thread and are cancelled together
     * when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView creates a new job, so a recreated view gets a fresh scope after this
        // cancellation.
        job.cancel()
    }

    companion object {
        private val TAG = SearchFragmentClassroom::class.java.simpleName
    }
}
