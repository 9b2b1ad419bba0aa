/*
 * Shows a tabbed pager of classroom lists: a starred tab first, then one tab per classroom type,
 * ordered by type id. The types come from cached info parsed in onActivityCreated or, when that is
 * empty, from a fetch whose result arrives as event cmd 29; either way populateClassroomTabs
 * builds the adapter and tabs. Later data events re-enable swipe refresh on the attached lists and
 * restart a one-second delayed job. That job reads classroom ids from the local database and asks
 * the helper to refresh their up-next data. Coroutines run on the main dispatcher under a job that
 * lives from onCreateView to onDestroyView.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.SearchActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.util.TreeMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also acts as the child lists' callback target, both for their loading state and for switching
 * the pager between the starred and first type page.
 */
class ClassroomAndGroupsListsFragment : BaseFragment(), View.OnClickListener,
    ClassroomListFragment.LoadingListener, CoroutineScope,
    ClassroomListFragment.SetViewPagerCurrentItem {
    private lateinit var title: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var backButton: ImageView
    /**
     * Created in onCreateView and cancelled in onDestroyView, so coroutines launched through
     * coroutineContext stop with the view.
     */
    private lateinit var job: Job
    private lateinit var v: View
    /**
     * Assigned in onCreateView, so setUpHandlerForUpNext must not run before the view exists or
     * the lateinit read throws.
     */
    private lateinit var runnable: Runnable
    private var handler: Handler? = null
    private lateinit var activity: Activity
    /**
     * Kept parallel to the adapter's list: index i holds the title of page i, and index 0 is
     * always the starred page.
     */
    private var mFragmentTitle: ArrayList<String>? = null
    /**
     * Created in onActivityCreated; the event handlers and the up-next runnable dereference it
     * with !!, so they rely on it being set first.
     */
    var helper: ServiceHelper? = null
    private var info: PvtSiteInfo? = null
    private var pagerAdapter: ClassroomsAndGroupsPagerAdapter? = null
    /**
     * Changed only through onFetchLoading, which the child lists call.
     */
    var isLoading: Boolean = false
        private set
    var isRefreshed: Boolean = false
    /**
     * With this many tabs or fewer the tab bar is switched to fixed mode, e.g. starred plus two
     * types gives 3 tabs and is fixed, while four tabs keep the layout's mode.
     */
    private val MIN_TAB_COUNT = 3

    private var sharedPrefs: SharedPreferences? = null
    private var hasSeenTutorial: Boolean = false

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        activity = context as Activity
    }

    // Restarts the one-second delay before refreshing the up-next data
    private fun setUpHandlerForUpNext() {
        // Removing the pending post first makes bursts collapse: three events within a second
        // produce a single refresh one second after the last one. On the first call the handler is
        // still null and nothing is removed.
        handler?.removeCallbacks(runnable)

        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler!!.postDelayed(runnable, 1000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.classrooms_and_groups_frag_layout, container, false)
        job = Job()

        // Runs on the main dispatcher; only non-null rows contribute ids, and no refresh is
        // requested when the list ends up empty.
        runnable = Runnable { launch {
            val classroomDao = AppDataBase.getDatabaseInstance(requireActivity())?.classroomDao()
            val classroomMain = classroomDao?.getClassroomsByWeightMainThread()
            var classIDList: ArrayList<Int> = ArrayList()
            if (classroomMain != null) {
                for (c in classroomMain) {
                    if (c != null) {
                        classIDList.add(c.id)
                    }
                }
                if (classIDList.isNotEmpty()) {
                    helper!!.refreshClassroomUpNext(classIDList, true)
                }
            }
        } }
        title = v.findViewById(R.id.classrooms_and_groups_title)
        tabLayout = v.findViewById(R.id.classrooms_and_groups_tab_layout)
        backButton = v.findViewById(R.id.base_list_frag_back)
        val toolbar = v.findViewById<Toolbar>(R.id.classrooms_and_groups_toolbar)
        viewPager  =v.findViewById(R.id.classrooms_and_groups_viewpager);
        val appBarLayout = v.findViewById<AppBarLayout>(R.id.classrooms_and_groups_app_bar_layout)
        // The custom colors apply only when both the bar color and text color are stored.
        val navColor = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
        val navTextColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
        if (navColor != null && navTextColor != null) {
            appBarLayout.setBackgroundColor(Color.parseColor(navColor))

            title.setTextColor(Color.parseColor(navTextColor))
            // Swaps the leading '#' for an alpha prefix, e.g. "#FFFFFF" becomes "#8AFFFFFF", so
            // unselected tabs use the same color at alpha 0x8A (138 of 255). The result is only a
            // valid color when the stored value is a six-digit #RRGGBB string.
            val transparentColor = "#8A" + navTextColor.substring(1)
            tabLayout.setTabTextColors(Color.parseColor(transparentColor), Color.parseColor(navTextColor))
            backButton.setColorFilter(Color.parseColor(navTextColor))
            v.findViewById<ImageView>(R.id.classrooms_and_groups_search).setColorFilter(Color.parseColor(navTextColor))
        }

        // Outside MainActivity the host's own toolbar is hidden and this fragment's back button
        // takes over navigation.
        if (activity !is MainActivity) {
            val toolbarTxt = requireActivity().findViewById<View>(R.id.fragment_toolbar)
            toolbarTxt.visibility = View.GONE
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener(this)
        } else {
            backButton.visibility = View.GONE
        }
        v.findViewById<View>(R.id.classrooms_and_groups_search).setOnClickListener(this)
        return v
    }

    fun setUpColor() {
        // Guarded because it is also called from onResume and can be called from outside while the
        // fragment is detached.
        if (isAdded()) {
            tabLayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(getActivity()))
            DarkModeUtils.setUpColor(getActivity(), v.findViewById<View>(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(getActivity(), v.findViewById<AppBarLayout>(R.id.classrooms_and_groups_app_bar_layout), DarkModeEnum.NAV_BAR_BG, 1f)
            DarkModeUtils.setUpColor(getActivity(), title, DarkModeEnum.NAV_BAR_TEXT, 1f)
            DarkModeUtils.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1f)
            DarkModeUtils.setUpColor(getActivity(), v.findViewById<ImageView>(R.id.classrooms_and_groups_search), DarkModeEnum.NAV_BAR_TEXT, 1f)

            // Dark mode reads a separate stored text color; without one, the tab colors are left
            // as they are.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                val navTextColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
                if (navTextColor != null) {
                    val transparentColor = "#8A" + navTextColor.substring(1)
                    tabLayout.setTabTextColors(Color.parseColor(transparentColor), Color.parseColor(navTextColor))
                }
            } else {
                val navTextColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                if (navTextColor != null) {
                    val transparentColor = "#8A" + navTextColor.substring(1)
                    tabLayout.setTabTextColors(Color.parseColor(transparentColor), Color.parseColor(navTextColor))
                }
            }

            // Only list pages that are currently attached are recolored; the rest presumably get
            // colors when they are created.
            val fragmentsList = pagerAdapter?.fragmentList
            if (fragmentsList != null) {
                for (f in fragmentsList) {
                    if (f is ClassroomListFragment) {
                        if (f.isAdded) {
                            f.setUpColor()
                        }
                    }
                }
            }
        }
    }

    fun enableSwipeRefresh() {
        // Nothing to do before the tabs are built, for example when an event arrives before the
        // classroom types are loaded.
        if (pagerAdapter == null) return
        val fragmentsList = pagerAdapter!!.fragmentList
        for (f in fragmentsList) {
            if (f is ClassroomListFragment) {
                if (f.isAdded) {
                    f.enableDisableSwipeRefresh(true)
                }
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the activity captured in onAttach.
        helper = ServiceHelper(activity)
        info = App.getInstance().pvtSiteInfo
        // Gives a map from type id to type name; when it is empty, a fetch is started and its
        // result comes back as cmd 29.
        val classroomTyp = helper!!.parseClassroomTypeInfo()
        if (classroomTyp.size > 0) {
            populateClassroomTabs(classroomTyp)
        } else {
            helper!!.getClassroomTypes()
        }
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
        // When info exists but has no "!Groups" entry, the lookup gives null and the title is set
        // to null.
        title.text = if (info != null) info!!.whitelistTerms["!Groups"] else "Classrooms"
        Utils.trackingScreenViews("/classroom/*", "Classrooms & Groups")
        App.getInstance().faTrackScreens("Classrooms & Groups", activity)
    }

    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            29 -> {
                // The raw response string is stored first so parseClassroomTypeInfo reads the new
                // data when it builds the tabs.
                App.getInstance().setClassroomTypeInfo(response.data as String)
                val classroomType = helper!!.parseClassroomTypeInfo()
                populateClassroomTabs(classroomType)
            }
            // Each of these commands ends a data load, so pull-to-refresh is re-enabled and the
            // debounced up-next refresh is restarted.
            27, 463, 89, 90, 93, 94 -> {
                enableSwipeRefresh()
                setUpHandlerForUpNext()
            }
        }
    }
    fun updateTitle(title:String){
        this.title.text=title
    }

    private fun populateClassroomTabs(classroomType: HashMap<Int, String>) {
        // Sorting by key fixes the tab order, e.g. {5:"Groups", 2:"Courses"} gives tabs Starred,
        // Courses, Groups.
        val treeMap = TreeMap(classroomType)
        val fragmentList = ArrayList<Fragment>()
        mFragmentTitle = ArrayList()
        mFragmentTitle!!.add(getString(R.string.starred_classroom_list_fragment))
        fragmentList.add(ClassroomListFragment.newInstance(getString(R.string.starred_type), getString(R.string.starred_classroom_list_fragment)))
        for ((key, value) in treeMap) {
            mFragmentTitle!!.add(value)
            fragmentList.add(ClassroomListFragment.newInstance(key.toString(), value))
        }

        // Uses the child fragment manager so the pages are nested in this fragment and their state
        // belongs to it.
        pagerAdapter = ClassroomsAndGroupsPagerAdapter(childFragmentManager, fragmentList)
        // Tab titles made here from the adapter are overwritten from mFragmentTitle further down.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setAdapter(pagerAdapter)
        try {
            // Opens on the first type page rather than starred; a limit of 3 keeps up to three
            // pages on each side attached, so more entries in the adapter list pass the isAdded
            // checks.
            viewPager.currentItem = 1
            viewPager.offscreenPageLimit = 3
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Ignores the selected position and scans all pages from the start, calling
            // addEnrolOnBoarding on the first attached list whose title is not the starred string;
            // the break makes sure only one list is called.
            override fun onPageSelected(position: Int) {
                var fragmentList: ArrayList<Fragment>? = null

                if (pagerAdapter != null) {
                    fragmentList = pagerAdapter!!.fragmentList
                }

                if (fragmentList != null && mFragmentTitle != null) {
                    for (i in 0 until fragmentList.size) {
                        if (mFragmentTitle!![i] != getString(R.string.starred)) {
                            if (fragmentList[i].isAdded && fragmentList[i] is ClassroomListFragment) {
                                (fragmentList[i] as ClassroomListFragment).addEnrolOnBoarding()
                                break
                            }
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener)
        // The page opened first gets no page change, so it is told once its lists are attached.
        viewPager.post { pageChangeListener.onPageSelected(viewPager.currentItem) }

        try {
            if (mFragmentTitle != null) {
                for (count in mFragmentTitle!!.indices) {
                    // A missing tab makes !! throw, which is caught below and logged so the
                    // remaining setup still runs.
                    tabLayout.getTabAt(count)!!.text = mFragmentTitle!![count]
                }
            }
        } catch (e: NullPointerException) {
            Log.e(TAG, "Exception while updating tab title: " + e.localizedMessage)
        }

        //Making tab Fixed_Mode
        if (tabLayout.tabCount <= MIN_TAB_COUNT) {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        // The classrooms may have come before the tabs, so the lists' loading ends with this
        // up-next refresh.
        setUpHandlerForUpNext()
    }

    fun onEventMainThread(event: ErrorEventModel) {
        // Error events go to the token refresh callback and are also logged as non-fatal crashes.
        Utils.refreshTokenCallback(activity, event.message)
        ViewUtils.nonfatalCrashLogs(event.e)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.base_list_frag_back -> requireActivity().onBackPressed()
            R.id.classrooms_and_groups_search -> startActivity(Intent(activity, SearchActivity::class.java))
            R.id.rlEnrolOnboarding->{
                // Sets the enrol coach-mark preference to true before opening the enrol group list
                // screen.
                if(!hasSeenTutorial) {
                    val editor = App.getInstance().sharedPrefs.edit()
                    editor.putBoolean(App.getInstance().SHP_ENROL_COACHMARKS, true)
                    editor.apply()
                }
                // The container activity chooses which fragment to show from KEY_FRAGMENT.
                val intent = Intent(activity, FragmentContainerActivity::class.java).apply {
                    putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST)
                }
                startActivity(intent)
            }
        }
    }

    override fun onFetchLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    /**
     * Page 0 is the starred tab and page 1 the first classroom type, matching the order built in
     * populateClassroomTabs.
     */
    override fun setViewPagerItem(isStarred: Boolean) {
        if(!isStarred){
            viewPager.currentItem = 1
        }else{
            viewPager.currentItem = 0
        }
    }

    /**
     * Holds the page fragments in the list it was given, which is the same list that setUpColor,
     * enableSwipeRefresh and the page listener read.
     */
    private class ClassroomsAndGroupsPagerAdapter(fragmentManager: FragmentManager, private var fragmentsList: ArrayList<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {

        fun addFragment(fragment: Fragment) {
            fragmentsList.add(fragment)
        }

        override fun getItem(position: Int): Fragment {
            return fragmentsList[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // After state restoration the manager may hand back a restored fragment instead of the
            // one from getItem; storing it keeps the list pointing at the live instance.
            fragmentsList[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return fragmentsList.size
        }

        /**
         * Gives outside callers the same list the adapter uses, so changes made through
         * instantiateItem are visible to them.
         */
        val fragmentList: ArrayList<Fragment>
            get() = fragmentsList
    }

    companion object {
        /**
         * Log tag used when a tab title cannot be set.
         */
        val TAG: String = ClassroomAndGroupsListsFragment::class.java.simpleName
    }
}
