/*
 * Shows one list of classrooms, either the starred ones or those of a single type, and keeps it in
 * step with a Room-backed ViewModel, network refreshes and EventBus replies. onAttach builds the
 * ServiceHelper, the adapter over mList and the LiveData observers, so the arguments from
 * newInstance must already be set by then. A swipe or an EventBus star or enrolment event asks
 * helper.refreshClassrooms for fresh data, and the observers then refill the shared mList and
 * notify the adapter. The swipe layout's isRefreshing flag decides when the empty-state help text
 * may appear. Command 55 or an error event clears that flag. Tapping a row turns the entity into a
 * Classroom, picks its opening view and starts ClassroomNewsFeedActivity.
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
import android.widget.AdapterView.OnItemClickListener
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.ListFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.adapter.ClassroomListAdapter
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
import java.io.Serializable
import java.util.ArrayList

class ClassroomListFragment : ListFragment(), View.OnClickListener, ClassroomListAdapter.StarredListener {
    /**
     * Created in onAttach over the same mList object, so observers only mutate mList and then call
     * notifyDataSetChanged.
     */
    private lateinit var mAdapter: ClassroomListAdapter
    /**
     * Shared backing list for the adapter; every LiveData emission clears it and refills it in
     * place.
     */
    private val mList: MutableList<ClassroomEntity> = ArrayList()
    /**
     * The attaching context cast to Activity; attaching to a non-Activity context throws
     * ClassCastException here.
     */
    private lateinit var activity: Activity
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * Set only when the parent fragment implements SetViewPagerCurrentItem; the starred observer
     * calls it.
     */
    private var setPagerItemListener: SetViewPagerCurrentItem? = null
    /**
     * Read from the arguments in onCreateView and compared with the starred_type string to choose
     * between the two refresh commands.
     */
    private var classroom_type: String? = null
    private lateinit var helpText: TextView
    private lateinit var scrollView: ScrollView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * The parent fragment when it implements LoadingListener, otherwise null, and then every
     * loading call is skipped.
     */
    private var loadingListener: LoadingListener? = null
    /**
     * Built with TAG, the same tag that the swipe listener passes to App.cancelRequests before
     * refreshing.
     */
    private lateinit var helper: ServiceHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        helper = ServiceHelper(activity!!, TAG)
        // Both listeners come from the parent fragment, not the activity, so a fragment hosted
        // directly by an activity gets neither.
        if (parentFragment is LoadingListener) loadingListener = parentFragment as LoadingListener
        if (parentFragment is SetViewPagerCurrentItem)
            setPagerItemListener = parentFragment as SetViewPagerCurrentItem?
        mAdapter = ClassroomListAdapter(activity, this, mList, this)
        // The isInitialized check keeps an instance retained by retainInstance from registering a
        // second set of observers when it is attached again.
        if (!::mClassroomViewModel.isInitialized) setUpViewModel()
    }

    /**
     * Header card for enrolment; it stays null until addEnrolOnBoarding inflates it, and
     * showEnrolCoachMark does nothing while it is null.
     */
    private var rlEnrolOnboarding: CardView? = null
    /**
     * Reloaded from shared preferences on each showEnrolCoachMark call; onClick reads it to decide
     * whether to store the seen flag.
     */
    private var hasSeenTutorial =false
    private val TAG = ClassroomListFragment::class.java.simpleName
    private var info: PvtSiteInfo? = null

    fun enableDisableSwipeRefresh(value: Boolean) {
        // Only toggles the spinner; mSwipeRefreshLayout is lateinit, so this must not run before
        // onCreateView.
        mSwipeRefreshLayout.isRefreshing = value
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Shadows the inflater parameter with one built from the attached activity.
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.classroom_list_fragment_new, container, false)
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2,
                R.color.color_scheme_2_3, R.color.color_scheme_2_4)
        classroom_type = requireArguments().getString("classroomType")
        // A user refresh marks the parent's isRefreshed so that the starred observer leaves the
        // pager alone, cancels requests under TAG, and hides the offline view once a connection is
        // back.
        mSwipeRefreshLayout.setOnRefreshListener {
            val parent = parentFragment
            if (parent != null && parent is ClassroomAndGroupsListsFragment) {
                parent.isRefreshed = true
                parent.enableSwipeRefresh()
            }
            App.getInstance().cancelRequests(TAG)
            if (App.getInstance().isInternetConnected) view.findViewById<View?>(R.id.offlineView).visibility =View.GONE
            loadingListener?.onFetchLoading(true)
            // Starred lists refresh with command 90 and all other types with 89; onEventMainThread
            // uses the same pair.
            if (classroom_type == getString(R.string.starred_type)) helper.refreshClassrooms(90) else helper.refreshClassrooms(89)
        }

        val classroomTitle = requireArguments().getString("classroomTitle")!!
        // Drops the last character, so "Classrooms" becomes "Classroom"; a null title fails at the
        // !! above and an empty one makes substring(0, -1) throw.
        val singularTitle = classroomTitle.substring(0, classroomTitle.length - 1)
        helpText = view.findViewById(R.id.classrooms_and_groups_list_help_text)
        scrollView = view.findViewById(R.id.svEmptyView)
        if (classroom_type == getString(R.string.starred_type)) {
            helpText.text = getString(R.string.starred_classroom_list_empty_help_text)
            helpText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_starred_classroom_empty, 0, 0)
        } else {
            helpText.text = getString(R.string.classroom_list_empty_help_text,
                    classroomTitle, singularTitle)
            helpText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_classrooms_list_empty_70dp, 0, 0)
        }
        // The list starts in the refreshing state, which keeps the observers from showing the
        // empty text until command 55 or an error clears it.
        loadingListener?.onFetchLoading(true)
        mSwipeRefreshLayout.isRefreshing = true
        ViewUtils.showNoInternetMessage(requireContext(),view)


        return view
    }

    fun setUpColor(){
        // isAdded guards against calls from the parent after detach, when the activity and views
        // may not be usable.
        if (isAdded) {
            DarkModeUtils.setUpColor(activity, mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, listView, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, helpText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
            mAdapter.notifyDataSetChanged()
            showEnrolCoachMark()
        }
    }

    fun addEnrolOnBoarding(){
        // A header count of zero keeps the card from being added twice. A starred list never gets
        // the header, so each call there inflates a new card.
        if (listView.headerViewsCount == 0) {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.classroom_catalogue_item, listView, false)
            rlEnrolOnboarding = view.findViewById(R.id.rlEnrolOnboarding)
            // Without the "view all enrol groups" permission the card is still inflated and
            // clickable but is neither shown nor added.
            if (App.getInstance().getSitePermission("view all enrol groups", false)) {
                showEnrolCoachMark()
                if (classroom_type != getString(R.string.starred_type)) {
                    listView.addHeaderView(view)
                }
            }
            rlEnrolOnboarding?.setOnClickListener(this)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        info = App.getInstance().pvtSiteInfo
        listAdapter = mAdapter
        // The adapter is attached here rather than in onCreateView, after the ListView exists.
        retainInstance = true

            // With the permission on a non-starred list and a header present, positions above 0
            // shift down by one, e.g. a tap at position 3 reads adapter item 2. Every other case
            // reads the position directly.
            listView.onItemClickListener = OnItemClickListener { _, _, position, _ ->
                try {
                    val mClassroomEntity: ClassroomEntity =

                        if (App.getInstance().getSitePermission("view all enrol groups", false)) {
                            if (requireArguments().getString("classroomType") != getString(R.string.starred_type)) {
                                if (position == 0) {
                                    listAdapter!!.getItem(position) as ClassroomEntity
                                } else {
                                    if (listView.headerViewsCount > 0) {
                                        listAdapter!!.getItem(position - 1) as ClassroomEntity
                                    } else {
                                        listAdapter!!.getItem(position) as ClassroomEntity
                                    }
                                }
                            } else {
                                listAdapter!!.getItem(position) as ClassroomEntity
                            }
                        } else {
                            listAdapter!!.getItem(position) as ClassroomEntity
                        }

                    // A non-empty defaultTab is kept as is. Otherwise the view comes from the map
                    // parsed by helper, keyed by the entity type. If the map is empty, the view
                    // becomes "newsfeed". If the map has no entry for the type,
                    // classroomDefaultView keeps its earlier value.
                    val mClassroom: Classroom = Utils.getClassroomFromClassroomEntity(mClassroomEntity)
                    val defaultTab = mClassroom.defaultTab
                    if (defaultTab != null && defaultTab.isNotEmpty()) {
                        if (defaultTab.isNotEmpty()) {
                            mClassroom.defaultTab = defaultTab
                        } else mClassroom.classroomDefaultView = "newsfeed"
                    } else {
                        val map = helper.parseClassroomDefaultView()
                        if (map.size > 0) {
                            val type = mClassroomEntity.type
                            if (map.containsKey(type)) {
                                mClassroom.classroomDefaultView = map[type]
                            }
                        } else {
                            if (defaultTab != null && defaultTab.isNotEmpty()) {
                                mClassroom.defaultTab = defaultTab
                            } else mClassroom.classroomDefaultView = "newsfeed"
                        }
                    }
                    launchClassroomNewsfeedFragment(mClassroom)
                    // The unread count is reset in the database after the activity is started; the
                    // observers then refresh the row.
                    mClassroomViewModel.updateUnreadCount(mClassroomEntity.id)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

    }


    override fun onResume() {
        super.onResume()
        // Reapplies colours and the coach mark on each resume, so a theme change made elsewhere
        // shows on return.
        setUpColor()
        Utils.trackingScreenViews("/classroom-list", "Classrooms")
        App.getInstance().faTrackScreens("/classroom-list", activity!!)

        if(App.getInstance().getSitePermission("view all enrol groups", false))
            showEnrolCoachMark()
        // Registration repeats on every resume but unregistering happens only in onDetach, and
        // EventBus throws when an object is already registered, so that exception is logged and
        // ignored.
        try {
            EventBus.getDefault().register(this)
        } catch (exception: EventBusException) {
            Log.d("ClassroomListFragment", Log.getStackTraceString(exception))
        }
        Utils.trackingScreenViews("/classroom-list","Classroom Listing")


    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner and reports loading as done, so no indicator is left running while the
        // fragment is paused.
        clearSwipeRefreshLayout(mSwipeRefreshLayout)

    }

    private fun setUpViewModel() {
        // The ViewModel is scoped to this fragment. Its observers use the fragment as lifecycle
        // owner and receive data only once it is started, after onCreateView has set the views.
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val classroomType = requireArguments().getString("classroomType")
        if (classroomType == getString(R.string.starred_type)) {
            mClassroomViewModel.starredClassrooms().observe(this, Observer<List<ClassroomEntity?>?> { classroomEntities: List<ClassroomEntity?>? ->
                mList.clear()
                if (classroomEntities != null && !classroomEntities.isEmpty()) {
                    mList.addAll(classroomEntities as List<ClassroomEntity>)
                    val parent = parentFragment
                    var refreshed = false
                    // A parent whose isRefreshed flag is set, after a swipe refresh, suppresses
                    // the pager move; otherwise a non-empty starred list asks the pager to switch.
                    if (parent != null && parent is ClassroomAndGroupsListsFragment) refreshed = (parent as ClassroomAndGroupsListsFragment?)!!.isRefreshed
                    if (!refreshed) {
                        setPagerItemListener!!.setViewPagerItem(!classroomEntities.isEmpty())
                        if (parent != null && parent is ClassroomAndGroupsListsFragment) (parent as ClassroomAndGroupsListsFragment).isRefreshed = false
                    }

                    // The scroll view shows only for a non-empty list outside a refresh; the block
                    // below can turn it on again for the empty state.
                    scrollView.visibility = if (!classroomEntities.isEmpty() && !mSwipeRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
                }
                // During a refresh the empty state is left undecided; the command 55 handler
                // settles it when the refresh ends.
                if (!mSwipeRefreshLayout.isRefreshing) {
                    if (mList.isEmpty()) {
                        helpText.visibility = View.VISIBLE
                        scrollView.visibility = View.VISIBLE
                    } else helpText.visibility = View.GONE
                }

                mAdapter.notifyDataSetChanged()
            })
        } else {
            // Non-starred types are listed by name. A null emission leaves mList cleared, which
            // counts as empty below.
            mClassroomViewModel.getClassroomByTypeOrderByName(classroomType).observe(this, Observer<List<ClassroomEntity?>?> { classroomEntities: List<ClassroomEntity?>? ->

                mList.clear()
                if (classroomEntities != null) {

                    mList.addAll(classroomEntities as List<ClassroomEntity>)

                    scrollView.visibility = if (!classroomEntities.isEmpty() && !mSwipeRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
                }
                if (!mSwipeRefreshLayout.isRefreshing) {
                    if (mList.isEmpty()) {
                        helpText.visibility = View.VISIBLE
                        scrollView.visibility = View.VISIBLE
                    } else helpText.visibility = View.GONE
                }

                mAdapter.notifyDataSetChanged()
            })
        }
    }

    private fun showEnrolCoachMark(){
        // The flag is stored by onClick when the card is tapped for the first time.
        hasSeenTutorial = App.getInstance().sharedPrefs.getBoolean(App.getInstance().SHP_ENROL_COACHMARKS ,false)
        if (rlEnrolOnboarding != null) {
            rlEnrolOnboarding?.visibility = View.VISIBLE
            val ivTutorial = rlEnrolOnboarding?.findViewById<ImageView?>(R.id.imgEnrolPrompt)
            val tvTitle = rlEnrolOnboarding?.findViewById<TextView?>(R.id.tvLabel1)
            val tvDescription = rlEnrolOnboarding?.findViewById<TextView?>(R.id.tvLabel2)
            val nextIndicator = rlEnrolOnboarding?.findViewById<ImageView?>(R.id.imgNextIndicator)
            // Uses the site's whitelist term for "!Classrooms", or the literal "Classrooms" when
            // no site info is loaded; the map lookup itself may give null.
            val infoTerm: String? = if (info != null) info!!.whitelistTerms["!Classrooms"] else "Classrooms"
            // Before the card is first tapped it shows the tutorial image on the primary colour.
            // Afterwards it shows a plainer card on the surface colour with primary-coloured text.
            if (!hasSeenTutorial) {
                ivTutorial?.visibility = View.VISIBLE

                tvTitle?.text = getString(R.string.introducing_module_catalogue, infoTerm)
                tvDescription?.text = getString(R.string.now_enrol_in_modules, infoTerm)
                rlEnrolOnboarding?.setCardBackgroundColor(ViewUtils.getPrimaryColor(activity!!))
                DarkModeUtils.setUpColor(activity, nextIndicator, DarkModeEnum.PRIMARY_TEXT_COLOR,1.0f)
                DarkModeUtils.setUpColor(activity, tvTitle, DarkModeEnum.PRIMARY_TEXT_COLOR,1.0f)
                DarkModeUtils.setUpColor(activity, tvDescription, DarkModeEnum.PRIMARY_TEXT_COLOR,1.0f)
            } else {
                ivTutorial?.visibility = View.GONE
                tvDescription?.text = getString(R.string.enrol_in_modules, infoTerm)

                DarkModeUtils.setUpColor(activity, rlEnrolOnboarding,DarkModeEnum.SURFACE_COLOR,1.0f)
                tvTitle?.setTextColor(ViewUtils.getPrimaryColor(activity))
                tvTitle?.text = getString(R.string.more_menu_item_module_catalog, infoTerm)
                tvDescription?.setTextColor(ViewUtils.getPrimaryColor(activity))
                DarkModeUtils.setUpColor(activity, nextIndicator, DarkModeEnum.SUCCESS_COLOR,1.0f)
                DarkModeUtils.setUpColor(activity, rlEnrolOnboarding,DarkModeEnum.SURFACE_COLOR,1.0f)
            }
        }
    }

    private fun launchClassroomNewsfeedFragment(mClassroom: Classroom) {
        val intent = Intent(activity, ClassroomNewsFeedActivity::class.java)
        // The whole Classroom travels as a Serializable extra.
        intent.putExtra("classroom", mClassroom as Serializable)
        val classroomDefaultView = mClassroom.classroomDefaultView
        // Only "learningsequence" opens the activity at tab position 1; every other value leaves
        // the tab extra out.
        if (classroomDefaultView != null && classroomDefaultView == "learningsequence") {
            intent.putExtra("tab_position", 1)
        }
        startActivity(intent)
    }

    fun clearSwipeRefreshLayout(actionBarSwipeRefreshLayout: SwipeRefreshLayout?) {
        // A null layout is ignored, so the loading listener is then not told either.
        if (actionBarSwipeRefreshLayout != null) {
            loadingListener?.onFetchLoading(false)
            actionBarSwipeRefreshLayout.isRefreshing = false
            actionBarSwipeRefreshLayout.destroyDrawingCache()
            actionBarSwipeRefreshLayout.clearAnimation()
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the views can be touched
     * directly.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            128, 68 -> {
                // Command 128 (a star changed) and 68 (an enrolment changed) close the adapter's
                // progress dialog and start a new fetch for this list's type.
                mAdapter.progressDialogContext?.dismiss()
                loadingListener?.onFetchLoading(true)
                mSwipeRefreshLayout.isRefreshing = true
                if (classroom_type == getString(R.string.starred_type)) helper.refreshClassrooms(90) else helper.refreshClassrooms(89)
            }
            // Command 55 ends the refresh and settles the empty state that the observers held back
            // during it.
            55 -> {
                mSwipeRefreshLayout.isRefreshing = false
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    scrollView.visibility = View.VISIBLE
                    helpText.visibility = View.VISIBLE

                } else {
                    helpText.visibility = View.GONE
                }
            }
        }

    }


    /**
     * An error ends every loading state the success path would, dismisses the adapter's dialog,
     * logs the exception and hands the message to the token callback.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        loadingListener?.onFetchLoading(false)
        mSwipeRefreshLayout.isRefreshing = false
        val progressDialog : ProgressDialog? = mAdapter.progressDialogContext
        progressDialog?.dismiss()

        ViewUtils.nonfatalCrashLogs(event.e)
        Utils.refreshTokenCallback(activity, event.message)
    }

    override fun onStarred(nid: Int) {
    }

    /**
     * Reads the starred classroom ids straight from the database on the calling thread; a null
     * database or result gives an empty list.
     */
    fun starredClassroomsSuspend(): ArrayList<Int?> {
        val ids = ArrayList<Int?>()
        val activity: Activity = requireActivity()
        val appDatabase = AppDataBase.getDatabaseInstance(activity)
        val classroomEntities = appDatabase?.classroomDao()?.getClassroomsStarredMain()
        if (classroomEntities != null) {
            for (classroomEntity in classroomEntities) {
                ids.add(classroomEntity!!.id)
            }
        }
        return ids
    }

    private fun noInternetConnectionFound(mainView: View) {
        if (!App.getInstance().isInternetConnected && !App.getInstance().getSitePermission("have children", false)) {
            val info = App.getInstance().pvtSiteInfo
            if (info != null) if (!info.enable_offline_lessons) return
            mainView.let {

                it.findViewById<View?>(R.id.offlineView).visibility= View.VISIBLE
                it.findViewById<View?>(R.id.offlineView).setOnClickListener {
                    //do nothing: only to consume the click
                }
                val offlineLessonsString = if (info != null) info.whitelistTerms["!lessons"] else "lessons"
                (it.findViewById<View>(R.id.btnOffline) as TextView).text = requireActivity().getString(R.string.go_to_offline_lessons, offlineLessonsString)
                it.findViewById<View>(R.id.btnOffline).setOnClickListener {
                    val intent = Intent(activity, FragmentContainerActivity::class.java)
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
                    startActivity(intent)
                }
            }

        } else mainView.findViewById<View?>(R.id.offlineView).visibility = View.GONE
    }

    /**
     * Implemented by the parent fragment; called with true when a fetch starts and false when it
     * ends or fails.
     */
    interface LoadingListener {
        fun onFetchLoading(isLoading: Boolean)
    }

    /**
     * Implemented by the parent fragment; the starred observer passes whether the starred list has
     * any rows.
     */
    interface SetViewPagerCurrentItem {
        fun setViewPagerItem(isStarred: Boolean)
    }

    override fun onDetach() {
        super.onDetach()
        // Matches the register in onResume; unregistering only here keeps events arriving while
        // the fragment is paused but attached.
        EventBus.getDefault().unregister(this)
    }


    override fun onClick(v: View) {
        when(v.id) {
            R.id.rlEnrolOnboarding -> {
                // Stores the seen flag once, so the next showEnrolCoachMark call draws the plain
                // card.
                if(!hasSeenTutorial)//saves that the tutorial has been seen already
                    App.getInstance().sharedPrefs.edit().run{
                        putBoolean(App.getInstance().SHP_ENROL_COACHMARKS,true)
                        apply()
                    }
                val intent = Intent(activity, FragmentContainerActivity::class.java)
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST)
                startActivity(intent)
            }
        }
    }

    fun canListViewScrollUp(listView: ListView): Boolean {
        return ViewCompat.canScrollVertically(listView, -1)
    }



    inner class ListFragmentSwipeRefreshLayout(context: Context?) : SwipeRefreshLayout(context!!) {

        /**
         * Lets the swipe gesture start only when a visible list is already at its top; a hidden
         * list never blocks the refresh.
         */
        override fun canChildScrollUp(): Boolean {
            val listView = this@ClassroomListFragment.listView

            return if (listView.visibility == View.VISIBLE)
                canListViewScrollUp(listView)
            else
                false
        }
    }

    companion object {
        /**
         * Both values go into the arguments that onAttach and onCreateView read; the title must
         * have at least one character.
         */
        fun newInstance(type:String?, title : String?): ClassroomListFragment {
            val fragment = ClassroomListFragment()
            val bundle = Bundle()
            bundle.putString("classroomType", type)
            bundle.putString("classroomTitle", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
