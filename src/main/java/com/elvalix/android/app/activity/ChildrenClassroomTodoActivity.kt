/*
 * Shows one child's to-dos, classrooms and, when the site enables it, absence reports as swipeable
 * tabs, with a spinner at the top to switch between the parent's children. The children come from
 * an intent extra or, failing that, from JSON cached in shared preferences, and the intent also
 * picks the starting child. Each spinner selection goes through loadData, which records the
 * child's id, image and position and asks every attached page fragment to reload. Colours are
 * applied on create, resume and configuration change, and they also reach the tab titles built in
 * setUpTabs.
 */
package com.elvalix.android.app.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.ParentChildSpinnerAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.CalendarUpcomingFragment
import com.elvalix.android.app.fragments.ChildrenClassroomFragment
import com.elvalix.android.app.fragments.ChildrenTodoFragment
import com.elvalix.android.app.fragments.ParentAbsenceReportFragment
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.CalendarItem
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Acts as the listener for CalendarUpcomingFragment so it can open parent pop-ups and update the
 * to-do tab badge.
 */
class ChildrenClassroomTodoActivity : BaseActivity(), CalendarUpcomingFragment.ParentPopUpListener,
    CalendarUpcomingFragment.UpdateUpcomingNotificationListener {

    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var childSpinner: AppCompatSpinner
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    /**
     * Spinner positions index into this list, so its order fixes which child each row means; the
     * same instance is handed to the spinner adapter and the to-do fragment's arguments.
     */
    private val mListChildren: ArrayList<UserModel> = ArrayList()
    /**
     * Pages sit at fixed indexes: 0 is to-dos, 1 is classrooms, and 2 is the optional absence
     * report; loadData and changeTabSelectionColor depend on these indexes.
     */
    private val mListFragment: MutableList<Fragment> = ArrayList()
    /**
     * Tab views are inflated once and reused if setUpTabs runs again.
     */
    private var todoView: View? = null
    private var classroomView: View? = null
    private var absenceReportView: View? = null
    private var txtTodo: TextView? = null
    private var txtClassroom: TextView? = null
    private var txtAbsenceReport: TextView? = null
    private var txtTodoNotification: TextView? = null
    private var txtClassroomNotification: TextView? = null

    /**
     * Starts as the intent's child id and is replaced by loadData on every spinner selection.
     */
    var mChildUserId: String? = null
        private set

    private var mChildUserImage: String? = null

    private var mChildPosition: Int = 0

    private lateinit var spinnerAdapter: ParentChildSpinnerAdapter

    /**
     * A count of 3 shows the badge with "3"; zero or a negative count hides it and clears its
     * text, and the null-safe calls make this a no-op before setUpTabs has found the badge.
     */
    override fun onUpdateNotificationCountUpcoming(count: Int) {
        if (count > 0) {
            txtTodoNotification?.visibility = View.VISIBLE
            txtTodoNotification?.text = count.toString()
        } else {
            txtTodoNotification?.visibility = View.GONE
            txtTodoNotification?.text = ""
        }
    }

    override fun onClickParentPopUp(calendarItem: CalendarItem?) {
        // Uses the child currently selected in the spinner; the size check skips the pop-up when
        // the position lies past the list, for example when it is empty.
        if (mListChildren.size > childSpinner.selectedItemPosition) {
            val userModel: UserModel = mListChildren[childSpinner.selectedItemPosition]
            Utils.showParentPopup(this, calendarItem, userModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_children_classroom_todo)
        // Null when the caller passed no list under CHILDREN_LIST_KEY.
        val listExtra = intent.getSerializableExtra(CHILDREN_LIST_KEY) as MutableList<UserModel>?
        if (listExtra != null)
            mListChildren.addAll(listExtra)
        else {
            // Fall back to the children list cached in shared preferences
            val sharedPrefs = App.getInstance().sharedPrefs
            // When nothing is cached under KEY_CHILDREN, the list stays empty.
            val strChildren = sharedPrefs.getString("KEY_CHILDREN", null)
            if (strChildren != null) {
                // A TypeToken keeps the ArrayList<UserModel> element type, which a plain class
                // literal would lose, so Gson builds UserModel items.
                val listType = object : TypeToken<ArrayList<UserModel>>() {}.type
                val gson = Gson()
                val listUser: ArrayList<UserModel> = gson.fromJson(strChildren, listType)
                mListChildren.addAll(listUser)
            }
        }
        mChildUserId = intent.getStringExtra(CURRENT_CHILD_ID)
        mChildUserImage = intent.getStringExtra(CURRENT_CHILD_IMAGE)
        // Without the extra the first child, position 0, is selected.
        mChildPosition = intent.getIntExtra(CURRENT_CHILD_POSITION, 0)

        mListFragment.clear()
        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        childSpinner = findViewById(R.id.children_spinner)
        mTabLayout = findViewById(R.id.children_tab_layout)
        mViewPager = findViewById(R.id.mViewpager)
        mTabLayout.setupWithViewPager(mViewPager)

        // Must run after mChildUserId is read from the intent so the fragment's arguments carry
        // that id.
        mListFragment.add(getChildrenTodoFragment())
        mListFragment.add(ChildrenClassroomFragment())
        val pvtSiteInfo: PvtSiteInfo? = App.getInstance().pvtSiteInfo
        if (pvtSiteInfo != null && pvtSiteInfo.isAbsenceRecordEnabled) {
            mListFragment.add(ParentAbsenceReportFragment())
            // The limit is raised to 3 only with three pages; with two pages the default limit of
            // 1 already keeps both alive.
            mViewPager.offscreenPageLimit = mListFragment.size
        }

        // After recreation the fragment manager already holds restored page instances, so each
        // fresh fragment is swapped for the restored one of the same class; loadData and
        // setUpColorScheme then reach the instances that are actually attached.
        if (savedInstanceState != null) {
            for (restored in supportFragmentManager.fragments) {
                val index = mListFragment.indexOfFirst { it.javaClass == restored.javaClass }
                if (index >= 0) mListFragment[index] = restored
            }
        }

        val adapter = TodoClassroomPagerAdapter(supportFragmentManager, mListFragment)
        mViewPager.adapter = adapter

        spinnerAdapter =
            ParentChildSpinnerAdapter(
                this,
                R.layout.parent_todo_classroom_spinner_row_item,
                mListChildren
            )
        // Collapsed rows and drop-down rows use different layouts.
        spinnerAdapter.setDropDownViewResource(R.layout.parent_child_spinner_row_item)

        childSpinner.adapter = spinnerAdapter
        childSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Fires for the initial setSelection too, so the pages load for the intent's
                // child.
                loadData(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                changeTabSelectionColor(position)
            }

        })
        // Selects the child given by the intent, which leads to loadData through the listener
        // above.
        childSpinner.setSelection(mChildPosition)
        ivBack.setOnClickListener {
            finish()
        }
        // Runs after the adapter is set because setupWithViewPager builds one tab per page, and
        // setUpTabs fills those tabs.
        setUpTabs()
        setUpColorScheme()
    }

    /**
     * For position 1 this stores the second child's uid and image path and highlights that spinner
     * row, then resets the to-do badge to 0 before the to-do page reloads events. Pages not yet
     * added are skipped; the absence page is asked for page 1 only when it exists.
     */
    private fun loadData(position: Int) {
        mChildPosition = position
        mChildUserId = mListChildren[position].uid
        mChildUserImage = mListChildren[position].userProfileImage.path
        spinnerAdapter.setSelectedPosition(position)
        spinnerAdapter.notifyDataSetChanged()
        if (mListFragment[0] is ChildrenTodoFragment && mListFragment[0].isAdded) {
            onUpdateNotificationCountUpcoming(0)
            (mListFragment[0] as ChildrenTodoFragment).updateChildEvents()
        }
        if (mListFragment[1] is ChildrenClassroomFragment && mListFragment[1].isAdded) {
            (mListFragment[1] as ChildrenClassroomFragment).updateChildClassrooms()
        }
        if (mListFragment.size == 3 && mListFragment[2] is ParentAbsenceReportFragment && mListFragment[2].isAdded) {
            (mListFragment[2] as ParentAbsenceReportFragment).initiateApiCall(1)
        }
    }

    /**
     * The selected tab's title is fully opaque and the others are dimmed to 0.7; the to-do badge
     * dims along with its title, and any position other than 0 or 1 is treated as the absence tab.
     */
    private fun changeTabSelectionColor(pos: Int) {
        when(pos) {
            0 -> {
                txtTodo?.alpha = 1.0f
                txtTodoNotification?.alpha = 1.0f
                txtClassroom?.alpha = 0.7f
                txtAbsenceReport?.alpha = 0.7f
            }
            1 -> {
                txtTodo?.alpha = 0.7f
                txtTodoNotification?.alpha = 0.7f
                txtClassroom?.alpha = 1.0f
                txtAbsenceReport?.alpha = 0.7f
            }
            else -> {
                txtTodo?.alpha = 0.7f
                txtTodoNotification?.alpha = 0.7f
                txtClassroom?.alpha = 0.7f
                txtAbsenceReport?.alpha = 1.0f
            }
        }
    }

    /**
     * All three tabs share one layout with a title and a badge; only the to-do badge is styled
     * here, and the absence badge is hidden.
     */
    private fun setUpTabs() {
        val firstTabView: View?

        if (todoView == null) {
            todoView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        }
        firstTabView = todoView
        txtTodo = firstTabView?.findViewById(R.id.txt_title)
        txtTodo?.text = getString(R.string.label_todos)
        txtTodo?.isAllCaps = false
        txtTodo?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        txtTodo?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        txtTodoNotification = firstTabView?.findViewById(R.id.txt_notification_count)
        DarkModeUtils.setUpColor(this, txtTodoNotification, DarkModeEnum.NAV_BAR_BG, 1.0f)
        // The badge circle takes the nav text colour for the current mode, and it is left
        // unchanged when that preference is missing.
        if (ViewUtils.isDarkModeEnable(this)) {
            val strColor = (App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null))
            if (strColor != null) {
                txtTodoNotification?.background = Utils.circleDrawable(
                    this,
                    Color.parseColor(strColor)
                )
            }
        } else {
            val strColor = (App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null))
            if (strColor != null) {
                txtTodoNotification?.background = Utils.circleDrawable(
                    this,
                    Color.parseColor(strColor)
                )
            }
        }

        if (classroomView == null) {
            classroomView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        }
        val secondTabView = classroomView
        txtClassroom = secondTabView?.findViewById(R.id.txt_title)
        txtClassroom?.text = getString(R.string.classrooms)
        txtClassroom?.isAllCaps = false
        txtClassroom?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        txtClassroom?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        txtClassroomNotification = secondTabView?.findViewById(R.id.txt_notification_count)

        if (absenceReportView == null) {
            absenceReportView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        }
        val absenceReportTabView = absenceReportView
        txtAbsenceReport = absenceReportTabView?.findViewById(R.id.txt_title)
        txtAbsenceReport?.text = getString(R.string.absence_report_plural_label_new_line)
        txtAbsenceReport?.isAllCaps = false
        // Centred because this label's string resource is the one meant to span two lines.
        txtAbsenceReport?.gravity = Gravity.CENTER
        txtAbsenceReport?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        txtAbsenceReport?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val txtAbsenceReportNotification = absenceReportTabView?.findViewById<View>(R.id.txt_notification_count)
        txtAbsenceReportNotification?.visibility = View.GONE
        // getTabAt returns null for a tab that does not exist, so without the absence page its
        // view is never attached.
        mTabLayout.getTabAt(0)?.customView = todoView
        mTabLayout.getTabAt(1)?.customView = classroomView
        mTabLayout.getTabAt(2)?.customView = absenceReportView
    }

    fun getChildUserId(): String? {
        return mChildUserId
    }

    fun getChildUserImage(): String? {
        return mChildUserImage
    }

    /**
     * Passes the current child id under USER_ID_KEY and the full children list under CHILDREN_KEY.
     */
    private fun getChildrenTodoFragment(): ChildrenTodoFragment {
        val todoFragment = ChildrenTodoFragment()
        val bundle = Bundle()
        bundle.putString("USER_ID_KEY", mChildUserId)
        bundle.putSerializable("CHILDREN_KEY", mListChildren)
        todoFragment.arguments = bundle
        return todoFragment
    }

    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/children/*", "Children ToDo")
    }

    /**
     * Android calls this only for configuration changes the activity handles itself rather than
     * being recreated, so colours have to be refreshed here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    /**
     * Depends on setUpTabs having run first, so that the tab titles exist to be coloured.
     */
    private fun setUpColorScheme() {
        Utils.setStatusBarColor(this)
        DarkModeUtils.setUpColor(this, mToolbar as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        if (ViewUtils.isDarkModeEnable(this)) {
            val strColor = (App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null))
            if (strColor != null) {
                // SRC_ATOP tints the spinner background with the mode's nav text colour and keeps
                // its shape; with no stored colour the tint is left as it was.
                childSpinner.background.setColorFilter(
                    Color.parseColor(strColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            val strColor = (App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null))
            if (strColor != null) {
                childSpinner.background.setColorFilter(
                    Color.parseColor(strColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(android.R.id.content), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtTodo, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtClassroom, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtAbsenceReport, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, mTabLayout as ViewGroup, DarkModeEnum.NAV_BAR_BG, 1.0f)
        // Only the to-do and classroom pages are recoloured, and only once they are added; the
        // absence page is not touched here.
        for (fragment in mListFragment) {
            if(fragment.isAdded) {
                if (fragment is ChildrenTodoFragment) {
                    fragment.setUpColor()
                } else if (fragment is ChildrenClassroomFragment) {
                    fragment.setUpColorScheme()
                }
            }
        }
        // Redraws the spinner rows so the adapter can apply the current colours.
        spinnerAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the prebuilt fragments from the activity's list rather than creating new ones, so
     * the page count always matches that list.
     */
    class TodoClassroomPagerAdapter(fm: FragmentManager, val mListFragment: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }
    }

    /**
     * Intent extra keys that callers use to pass the children list and the starting child's id,
     * image and position.
     */
    companion object {
        val CURRENT_CHILD_ID = "CURRENT_CHILD_ID"
        val CHILDREN_LIST_KEY = "CHILDREN_LIST_KEY"
        val CURRENT_CHILD_IMAGE = "CURRENT_CHILD_IMAGE"
        val CURRENT_CHILD_POSITION = "CURRENT_CHILD_POSITION"
    }
}
