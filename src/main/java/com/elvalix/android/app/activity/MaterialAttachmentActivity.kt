/*
 * Lets the user pick course material from the classrooms passed in the launching intent and hands
 * the picked items back to the caller as the activity result. onCreate builds six pages (lessons,
 * lesson pages, assignments, quizzes, offline items, discussions) in a fixed order, gives each tab
 * a custom view and, when classrooms were passed, sends a context request through ServiceHelper
 * with an empty query. Typing in the search field is debounced by a Timer and then runs
 * fetchContext, which cancels pending requests, clears every page and the selection, and asks
 * again. The response arrives in onEventMainThread, which splits the JSON into per-tab lists, sets
 * each tab's count badge and pushes each list into its page through setUpData. Checks and unchecks
 * arrive in onMaterialClick, which keeps the selection, shows its size on the attach bar and tells
 * every page which groups all selected items share; tapping the attach bar returns the selection
 * with RESULT_OK.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.MaterialAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.fragments.MaterialAttachmentFragment
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

/**
 * As the material click listener, the activity receives each check or uncheck of an item through
 * onMaterialClick; all other state changes come from the search field, the pager and the event
 * callback.
 */
class MaterialAttachmentActivity : BaseActivity(),
    MaterialAttachmentAdapter.MaterialClickListener {

    private lateinit var mToolbar: Toolbar
    private lateinit var txtAttachMaterialTitle: TextView
    private lateinit var progressContainer: LinearLayout
    private lateinit var txtAttachMaterialCount: TextView
    private lateinit var attachMaterialContainer: LinearLayout
    private lateinit var materialTabLayout: TabLayout
    private lateinit var materialViewPager: ViewPager
    /**
     * Created in onCreate with this activity and TAG; getContext starts a context request and
     * cancelRequests drops pending ones, and results come back through onEventMainThread.
     */
    private lateinit var helper: ServiceHelper
    /**
     * Classrooms read from the SELECTED_CLASSROOM_KEY extra; the same list goes with every
     * request. When it is empty, onCreate sends no initial request and the pages stay hidden until
     * a search is typed.
     */
    private var mSelectedList: ArrayList<Classroom> = ArrayList()
    /**
     * Items currently checked, in the order they were checked. Its size is the attach badge, it is
     * emptied by every new search and it is the list returned under SELECTED_MATERIAL_TAG.
     */
    private var mSelectedMaterialList: ArrayList<Mentions> = ArrayList()

    private lateinit var ivBack: ImageView
    private lateinit var edSearch: EditText
    private lateinit var txtNoResults: TextView
    private lateinit var ivCross: ImageView

    private lateinit var assignmentNotificationTitle: TextView
    private lateinit var assignmentTitle: TextView
    private lateinit var assignmentView: View
    private lateinit var lessonNotificationTitle: TextView
    private lateinit var lessonTitle: TextView
    private lateinit var lessonView: View
    private lateinit var offlineNotificationTitle: TextView
    private lateinit var offlineTitle: TextView
    private lateinit var offlineView: View
    private lateinit var quizNotificationTitle: TextView
    private lateinit var quizTitle: TextView
    private lateinit var quizView: View
    private lateinit var discussionNotificationTitle: TextView
    private lateinit var discussionTitle: TextView
    private lateinit var discussionView: View
    private lateinit var lessonPageNotificationTitle: TextView
    private lateinit var lessonPageTitle: TextView
    private lateinit var lessonPageView: View
    private lateinit var materialPagerAdapter: MaterialPagerAdapter

    /**
     * These six lists only serve as the initial arguments of the six pages in addFragment; this
     * class never adds to them, and later results reach the pages through setUpData.
     */
    private var mListAssignment: ArrayList<Mentions> = ArrayList()
    private var mListLessonPage: ArrayList<Mentions> = ArrayList()
    private var mListLesson: ArrayList<Mentions> = ArrayList()
    private var mListOffline: ArrayList<Mentions> = ArrayList()
    private var mListQuiz: ArrayList<Mentions> = ArrayList()
    private var mListDiscussion: ArrayList<Mentions> = ArrayList()

    /**
     * Replaced on every keystroke, because a cancelled Timer cannot schedule again; onDestroy
     * cancels it so a pending search does not run after the activity is destroyed.
     */
    private var timer = Timer()

    /**
     * The order of calls matters: the adapter must exist before initViews attaches it to the
     * pager, the pages must be added before tabs can get custom views, and setUpTabView must
     * create those views and titles before addCustomViewToTabs and showSelectedTab use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_attachment)
        helper = ServiceHelper(this, TAG)
        materialPagerAdapter = MaterialPagerAdapter(supportFragmentManager)

        // The extra is read twice and cast without a check, so callers must put an ArrayList of
        // Classroom under this key.
        if (intent.getSerializableExtra(SELECTED_CLASSROOM_KEY) != null) {
            mSelectedList.addAll(intent.getSerializableExtra(SELECTED_CLASSROOM_KEY) as ArrayList<Classroom>)
        }

        initViews()
        addFragment()
        setUpTabView()
        addCustomViewToTabs()
        // Position 0 is the lesson page because LESSON_TAG is the first tag added in addFragment.
        showSelectedTab(0)

        // Starts the first load with an empty query. The tab strip stays hidden until the response
        // arrives, which makes it visible again. The request goes out once the pager has laid out
        // and added its pages, so that the response reaches their lists.
        if (mSelectedList.isNotEmpty()){
            progressContainer.visibility = View.VISIBLE
            materialTabLayout.visibility = View.GONE
            materialViewPager.visibility = View.VISIBLE
            materialViewPager.post { helper.getContext("",-1,mSelectedList) }
        }
    }

    /**
     * Runs from onResume and onConfigurationChanged, so colors follow the current light or dark
     * mode each time the screen returns or the configuration changes.
     */
    private fun setUpColorScheme() {
        DarkModeUtils.setUpColor(this,txtAttachMaterialTitle,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,progressContainer,DarkModeEnum.BACKGROUND_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,mToolbar,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,findViewById<View>(R.id.tab_divider),DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,ivBack,DarkModeEnum.NAV_BAR_TEXT,1.0f)
        DarkModeUtils.setUpColor(this,edSearch,DarkModeEnum.NAV_BAR_TEXT,1.0f)
        DarkModeUtils.setUpColor(this,materialViewPager, DarkModeEnum.BACKGROUND_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,materialTabLayout, DarkModeEnum.SURFACE_COLOR,1.0f)

        // The stored surface color for the active mode, when present, tints the attach count badge
        // and the tab strip; Color.parseColor throws IllegalArgumentException if the stored string
        // is not a color it can parse.
        if (ViewUtils.isDarkModeEnable(this)) {
            val darkColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (darkColor != null) {
                txtAttachMaterialCount.background = Utils.circleDrawable(this, Color.parseColor(darkColor))
                materialTabLayout.setBackgroundColor(Color.parseColor(darkColor))
            }
        } else {
            var lightColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (lightColor != null) {
                txtAttachMaterialCount.background = Utils.circleDrawable(this, Color.parseColor(lightColor))
                materialTabLayout.setBackgroundColor(Color.parseColor(lightColor))
            }
        }

        // Tab colors are set before showSelectedTab so that the current page's alpha highlight is
        // applied to the freshly colored titles.
        setUpTabColors()
        showSelectedTab(materialViewPager.currentItem)
        // Only pages already added to the fragment manager are recolored; pages not yet created
        // are skipped.
        materialPagerAdapter.setColorByMode()
    }

    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/material/*", "Material Attachment")
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops a scheduled search from calling fetchContext on
        // a destroyed activity.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * The order of addFragment calls fixes the tab positions: 0 lessons, 1 lesson pages, 2
     * assignments, 3 quizzes, 4 offline, 5 discussions. mListTag is filled in the same order, and
     * every lookup by tag in this class depends on that pairing.
     */
    private fun addFragment() {
        var fragment = MaterialAttachmentFragment()
        var bundle = Bundle()
        bundle.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListLesson as Serializable)
        fragment.arguments = bundle
        materialPagerAdapter.addFragment(fragment, LESSON_TAG)

        var fragment1 = MaterialAttachmentFragment()
        var bundle1 = Bundle()
        bundle1.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListLessonPage as Serializable)
        fragment1.arguments = bundle1
        materialPagerAdapter.addFragment(fragment1, LESSON_PAGE_TAG)

        var fragment2 = MaterialAttachmentFragment()
        var bundle2 = Bundle()
        bundle2.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListAssignment as Serializable)
        fragment2.arguments = bundle2
        materialPagerAdapter.addFragment(fragment2, ASSIGNMENT_TAG)

        var fragment3 = MaterialAttachmentFragment()
        var bundle3 = Bundle()
        bundle3.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListQuiz as Serializable)
        fragment3.arguments = bundle3
        materialPagerAdapter.addFragment(fragment3, QUIZ_TAG)

        var fragment4 = MaterialAttachmentFragment()
        var bundle4 = Bundle()
        bundle4.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListOffline as Serializable)
        fragment4.arguments = bundle4
        materialPagerAdapter.addFragment(fragment4, OFFLINE_TAG)

        var fragment5 = MaterialAttachmentFragment()
        var bundle5 = Bundle()
        bundle5.putSerializable(MaterialAttachmentFragment.MATERIAL_ATTACHMENT_KEY, mListDiscussion as Serializable)
        fragment5.arguments = bundle5
        materialPagerAdapter.addFragment(fragment5, DISCUSSION_TAG)
    }

    /**
     * isChecked is read as already updated by the caller, so a checked item is appended and an
     * unchecked one removed by equality.
     */
    override fun onMaterialClick(mention: Mentions) {
        if (mention.isChecked) {
            mSelectedMaterialList.add(mention)
        } else {
            mSelectedMaterialList.remove(mention)
        }

        // Example: checking three items shows the bar with "3"; unchecking all three hides it
        // again.
        if (mSelectedMaterialList.isNotEmpty()) {
            attachMaterialContainer.visibility = View.VISIBLE
            txtAttachMaterialCount.text = mSelectedMaterialList.size.toString()
        } else {
            attachMaterialContainer.visibility = View.GONE
        }

        // Every added page first gets disableCheck and then, below, setUpMaterialCheck with the
        // shared groups; both passes run on every click and in this order.
        for (fragment in materialPagerAdapter.getAllFragments()) {
            if (fragment is MaterialAttachmentFragment && fragment.isAdded) {
                fragment.disableCheck()
            }
        }

        // Intersects the group ids of all selected items. Example: A with groups [1, 2, 3] then B
        // with [2, 3, 4] leaves [2, 3]; with nothing selected the list stays empty.
        var mCommonGroups = ArrayList<Int>()
        for (mentions in mSelectedMaterialList) {
            if (mCommonGroups.isEmpty()) {
                mCommonGroups.addAll(mentions.groups)
            } else {
                mCommonGroups.retainAll(mentions.groups)
            }
        }

        for (fragment in materialPagerAdapter.getAllFragments()) {
            if (fragment is MaterialAttachmentFragment && fragment.isAdded) {
                fragment.setUpMaterialCheck(mCommonGroups)
            }
        }
    }

    /**
     * Views are matched by tag rather than by position, so reordering addFragment keeps each tab
     * with its own view; getTabAt returns null for a missing tab, and the safe call then skips it.
     */
    private fun addCustomViewToTabs() {
        for (position in 0 until materialPagerAdapter.mListTag.size) {
            if (materialPagerAdapter.mListTag[position] == LESSON_PAGE_TAG) {
                materialTabLayout.getTabAt(position)?.customView = lessonPageView
            } else if (materialPagerAdapter.mListTag[position] == LESSON_TAG) {
                materialTabLayout.getTabAt(position)?.customView = lessonView
            } else if (materialPagerAdapter.mListTag[position] == ASSIGNMENT_TAG) {
                materialTabLayout.getTabAt(position)?.customView = assignmentView
            } else if (materialPagerAdapter.mListTag[position] == QUIZ_TAG) {
                materialTabLayout.getTabAt(position)?.customView = quizView
            } else if (materialPagerAdapter.mListTag[position] == OFFLINE_TAG) {
                materialTabLayout.getTabAt(position)?.customView = offlineView
            } else if (materialPagerAdapter.mListTag[position] == DISCUSSION_TAG) {
                materialTabLayout.getTabAt(position)?.customView = discussionView
            }
        }
    }

    /**
     * Colors the six tab containers and their titles; the badges keep the fixed colors set in
     * setUpTabView.
     */
    private fun setUpTabColors() {
        DarkModeUtils.setUpColor(this,lessonPageView,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,lessonView,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,offlineView,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,quizView,DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,assignmentView, DarkModeEnum.SURFACE_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,discussionView, DarkModeEnum.SURFACE_COLOR,1.0f)

        DarkModeUtils.setUpColor(this,lessonPageTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,lessonTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,assignmentTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,quizTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,offlineTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
        DarkModeUtils.setUpColor(this,discussionTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f)
    }

    /**
     * Inflates six copies of the same tab layout. The lesson pages title is a fixed string, while
     * the other five titles come from Utils.getWhiteLabelTermsForMaterial. Every badge starts
     * hidden and is only shown once a result with items arrives.
     */
    private fun setUpTabView() {
        lessonPageView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        lessonPageTitle = lessonPageView.findViewById(R.id.txt_title)
        lessonPageTitle.text = "Lesson Pages"
        lessonPageTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        lessonPageNotificationTitle = lessonPageView.findViewById(R.id.txt_notification_count)
        lessonPageNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        lessonPageNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        lessonPageNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        lessonPageNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        lessonPageNotificationTitle.visibility = View.GONE

        lessonView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        lessonTitle = lessonView.findViewById(R.id.txt_title)
        lessonTitle.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSONS)
        lessonTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        lessonNotificationTitle = lessonView.findViewById(R.id.txt_notification_count)
        lessonNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        lessonNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        lessonNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        lessonNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        lessonNotificationTitle.visibility = View.GONE

        assignmentView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        assignmentTitle = assignmentView.findViewById(R.id.txt_title)
        assignmentTitle.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENTS)
        assignmentTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        assignmentNotificationTitle = assignmentView.findViewById(R.id.txt_notification_count)
        assignmentNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        assignmentNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        assignmentNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        assignmentNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        assignmentNotificationTitle.visibility = View.GONE

        offlineView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        offlineTitle = offlineView.findViewById(R.id.txt_title)
        offlineTitle.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.OFFLINES)
        offlineTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        offlineNotificationTitle = offlineView.findViewById(R.id.txt_notification_count)
        offlineNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        offlineNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        offlineNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        offlineNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        offlineNotificationTitle.visibility = View.GONE

        quizView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        quizTitle = quizView.findViewById(R.id.txt_title)
        quizTitle.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZZES)
        quizTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        quizNotificationTitle = quizView.findViewById(R.id.txt_notification_count)
        quizNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        quizNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        quizNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        quizNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        quizNotificationTitle.visibility = View.GONE

        discussionView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        discussionTitle = discussionView.findViewById(R.id.txt_title)
        discussionTitle.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.DISCUSSIONS)
        discussionTitle.setTextColor(
            ContextCompat.getColor(this, R.color.medium_jungle_green)
        )
        discussionNotificationTitle = discussionView.findViewById(R.id.txt_notification_count)
        discussionNotificationTitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        discussionNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        discussionNotificationTitle.setTextColor(
            ContextCompat.getColor(this, R.color.black)
        )
        discussionNotificationTitle.background =
                ContextCompat.getDrawable(this, R.drawable.circle_drawable_platinum)
        discussionNotificationTitle.visibility = View.GONE
    }

    /**
     * Binds views and listeners. The tab strip and pager start hidden, and onCreate or a search
     * decides when they appear.
     */
    private fun initViews() {
        mToolbar = findViewById(R.id.mToolbar)
        txtAttachMaterialTitle = findViewById(R.id.txt_attach_material_title)
        progressContainer = findViewById(R.id.progress_container)
        txtAttachMaterialCount = findViewById(R.id.txt_attachment_material_count)
        attachMaterialContainer = findViewById(R.id.attach_material_container)
        // Returns the current selection as the activity result and closes the screen; the caller
        // reads it under SELECTED_MATERIAL_TAG.
        attachMaterialContainer.setOnClickListener {
            var intent = Intent()
            intent.putExtra(SELECTED_MATERIAL_TAG, mSelectedMaterialList as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        materialTabLayout = findViewById(R.id.materials_tab)
        materialTabLayout.visibility = View.GONE
        materialViewPager = findViewById(R.id.material_pager)
        materialViewPager.visibility = View.GONE

        ivBack = findViewById(R.id.iv_back)
        edSearch = findViewById(R.id.ed_search)
        ivCross = findViewById(R.id.iv_cross)

        // The tab strip is bound before the adapter is set; with TabLayout's default auto-refresh
        // it follows the adapter change and every later notifyDataSetChanged, which is how
        // addFragment's pages become tabs.
        materialTabLayout.setupWithViewPager(materialViewPager)
        materialViewPager.adapter = materialPagerAdapter
        // With six pages, a limit of five keeps every page alive once created, so the isAdded
        // checks before setUpData normally pass for all tabs.
        materialViewPager.offscreenPageLimit = 5

        setUpListener()
    }

    private fun setUpListener() {
        edSearch.addTextChangedListener(object : TextWatcher {
            // Every edit hides the tabs and pager at once and restarts a one-second countdown.
            // Example: typing "abc" quickly schedules three times, and only the task scheduled
            // after "c" runs, 1000 ms later.
            override fun afterTextChanged(s: Editable?) {
                materialTabLayout.visibility = View.GONE
                materialViewPager.visibility = View.GONE

                // Search only once typing has paused for a second
                timer.cancel()
                timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so fetchContext is moved to
                        // the UI thread before it touches views.
                        runOnUiThread { fetchContext() }
                    }
                }, 1000)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        ivBack.setOnClickListener {
            onBackPressed()
        }

        ivCross.setOnClickListener {
            // Setting empty text fires the watcher too, so one second later fetchContext sees an
            // empty query and hides the pager, tabs and progress.
            edSearch.setText("")
        }

        materialViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                showSelectedTab(position)
            }
        })
    }

    /**
     * Dims all six titles to 0.54 and brings the title whose tag sits at position back to full
     * opacity; position must be a valid index into mListTag.
     */
    private fun showSelectedTab(position: Int) {
        lessonPageTitle.alpha = .54f
        lessonTitle.alpha = .54f
        assignmentTitle.alpha = .54f
        offlineTitle.alpha = .54f
        quizTitle.alpha = .54f
        discussionTitle.alpha = .54f

        when (materialPagerAdapter.mListTag[position]) {
            LESSON_PAGE_TAG -> {
                lessonPageTitle.alpha = 1f
            }
            LESSON_TAG -> {
                lessonTitle.alpha = 1f
            }
            ASSIGNMENT_TAG -> {
                assignmentTitle.alpha = 1f
            }
            QUIZ_TAG -> {
                quizTitle.alpha = 1f
            }
            OFFLINE_TAG -> {
                offlineTitle.alpha = 1f
            }
            DISCUSSION_TAG -> {
                discussionTitle.alpha = 1f
            }
        }
    }

    /**
     * Hides every badge, sends setUpData(null) to each added page and empties the selection, so a
     * new search always drops earlier checks and hides the attach bar.
     */
    private fun clearAllFragmentData() {
        lessonPageNotificationTitle.visibility = View.GONE
        lessonNotificationTitle.visibility = View.GONE
        assignmentNotificationTitle.visibility = View.GONE
        offlineNotificationTitle.visibility = View.GONE
        quizNotificationTitle.visibility = View.GONE
        discussionNotificationTitle.visibility = View.GONE

        for (position in 0 until materialPagerAdapter.mListTag.size) {
            var fragment: MaterialAttachmentFragment? = materialPagerAdapter.getFragmentByPosition(position)
            if (fragment != null && fragment.isAdded) {
                fragment.setUpData(null)
            }
        }

        mSelectedMaterialList.clear()
        if (mSelectedMaterialList.isNotEmpty()) {
            attachMaterialContainer.visibility = View.VISIBLE
            txtAttachMaterialCount.text = mSelectedMaterialList.size.toString()
        } else {
            attachMaterialContainer.visibility = View.GONE
        }
    }


    /**
     * Called from the debounced search. Pending requests are cancelled first so a slow older
     * response cannot fill the pages after they have been cleared.
     */
    internal fun fetchContext() {
        helper.cancelRequests()
        clearAllFragmentData()
        // A non-empty query shows the pager and progress; the tab strip stays hidden until
        // onEventMainThread shows it. An empty query sends nothing, unlike onCreate, which sends
        // an empty query.
        if (edSearch.text.toString().isNotEmpty()){
            materialViewPager.visibility = View.VISIBLE
            progressContainer.visibility=View.VISIBLE
            helper.getContext(edSearch.text.toString(),-1,mSelectedList)
        }else{
            materialTabLayout.visibility = View.GONE
            materialViewPager.visibility = View.GONE
            progressContainer.visibility = View.GONE
        }
    }


    /**
     * Events with any other cmd are ignored. When a key is absent from the response, the tabs it
     * feeds keep their current data and badges.
     */
    override fun onEventMainThread(response: Contract.EventResponse) {
        // Response to the material context request
        if (response.cmd == 423){
            materialTabLayout.visibility = View.VISIBLE
            val node = response.data as JsonNode
            if (node.has("lessons_pages")){
                val list = ArrayList<Mentions>()
                // Every element of the lessons_pages array is mapped to Mentions with the shared
                // object mapper before being split into lessons and pages.
                node.get("lessons_pages").forEach {  child ->
                    list.add( App.objectMapper.treeToValue(child,Mentions::class.java))
                }
                seggregateLessonAndPage(list)
            }
            if (node.has("assessments")){
                val iterator = node.get("assessments").iterator()
                val assignment = ArrayList<Mentions>()
                val assignment_clone = ArrayList<Mentions>()
                val offline = ArrayList<Mentions>()
                val discussion= ArrayList<Mentions>()
                // Each assessment is sorted into one of four lists by its contextType; an entry
                // whose type matches none of the four strings is dropped.
                while (iterator.hasNext()) {
                    val child = iterator.next()
                    val seggregate = App.objectMapper.treeToValue(child,Mentions::class.java)
                    if (seggregate.contextType=="assignment_clone"){
                        assignment.add(seggregate)
                    }else if (seggregate.contextType=="assignment"){
                        assignment_clone.add(seggregate)
                    }else if (seggregate.contextType=="offline"){
                        offline.add(seggregate)
                    }else if (seggregate.contextType=="discussion"){
                        discussion.add(seggregate)
                    }
                }
                seggregateAssignment(assignment)
                seggregateOffline(offline)
                seggregateQuiz(assignment_clone)
                seggregateDiscussion(discussion)
            }
            // The progress view is hidden only after all lists have been handed to their pages.
            progressContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the list size on the assignment badge, or hides it when empty, then passes the list to
     * the assignment page. The page is found by tag; indexOf returns -1 when no page has that tag,
     * and a page not yet added gets no data.
     */
    private fun seggregateAssignment(mList: ArrayList<Mentions>){
        if (mList.isNotEmpty()){
            assignmentNotificationTitle.visibility = View.VISIBLE
            assignmentNotificationTitle.text = mList.size.toString()
        }else{
            assignmentNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(ASSIGNMENT_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(ASSIGNMENT_TAG))
            if (fragment.isAdded){
                fragment.setUpData(mList)
            }
        }
    }

    /**
     * Same steps as seggregateAssignment, for the discussion badge and page.
     */
    private fun seggregateDiscussion(mList: ArrayList<Mentions>){
        if (mList.isNotEmpty()){
            discussionNotificationTitle.visibility = View.VISIBLE
            discussionNotificationTitle.text = mList.size.toString()
        }else{
            discussionNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(DISCUSSION_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(DISCUSSION_TAG))
            if (fragment.isAdded){
                fragment.setUpData(mList)
            }
        }
    }

    /**
     * Same steps as seggregateAssignment, for the offline badge and page.
     */
    private fun seggregateOffline(mList: ArrayList<Mentions>){
        if (mList.isNotEmpty()){
            offlineNotificationTitle.visibility = View.VISIBLE
            offlineNotificationTitle.text = mList.size.toString()
        }else{
            offlineNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(OFFLINE_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(OFFLINE_TAG))
            if (fragment.isAdded){
                fragment.setUpData(mList)
            }
        }
    }

    /**
     * Same steps as seggregateAssignment, for the quiz badge and page.
     */
    private fun seggregateQuiz(mList: ArrayList<Mentions>){
        if (mList.isNotEmpty()){
            quizNotificationTitle.visibility = View.VISIBLE
            quizNotificationTitle.text = mList.size.toString()
        }else{
            quizNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(QUIZ_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(QUIZ_TAG))
            if (fragment.isAdded){
                fragment.setUpData(mList)
            }
        }
    }

    /**
     * Items with contextType "page" go to the lesson pages tab, and every other item goes to the
     * lessons tab.
     */
    private fun seggregateLessonAndPage(mList: ArrayList<Mentions>){
        val mLessonPages = ArrayList<Mentions>()
        val mLessons = ArrayList<Mentions>()

        for (mentions in mList) {
            if (mentions.contextType=="page"){
                mLessonPages.add(mentions)
            }else{
                mLessons.add(mentions)
            }
        }

        if (mLessons.isNotEmpty()){
            lessonNotificationTitle.visibility = View.VISIBLE
            lessonNotificationTitle.text = mLessons.size.toString()
        }else{
            lessonNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(LESSON_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(
                LESSON_TAG))
            if (fragment.isAdded){
                fragment.setUpData(mLessons)
            }
        }

        // Group lesson pages by their parent, keeping the first page of each parent
        val map = hashMapOf<String,ArrayList<Mentions>>()
        val pagesArray= ArrayList<Mentions>()

        // Example: pages p1 and p2 with parent 7 and p3 with parent 9 give pagesArray [p1, p3],
        // with p1.lessonPageList = [p1, p2] and p3.lessonPageList = [p3]. Only the first page of
        // each parent carries the group, and the badge shows 2, the number of parents.
        for (mentions in mLessonPages){
            val mList = ArrayList<Mentions>()
            if (!map.containsKey(mentions.parentId)){
                // Each new parent scans the whole page list again, so the work grows with the
                // square of the number of pages.
                for (filterPage in mLessonPages){
                    if (filterPage.parentId == mentions.parentId){
                        mList.add(filterPage)
                    }
                }
                map[mentions.parentId] = mList
                mentions.lessonPageList = mList
                pagesArray.add(mentions)
            }
        }

        if (pagesArray.isNotEmpty()){
            lessonPageNotificationTitle.visibility = View.VISIBLE
            lessonPageNotificationTitle.text = pagesArray.size.toString()
        }else{
            lessonPageNotificationTitle.visibility = View.GONE
        }
        if (materialPagerAdapter.mListTag.indexOf(LESSON_PAGE_TAG)!= -1){
            val fragment = materialPagerAdapter.getFragmentByPosition(materialPagerAdapter.mListTag.indexOf(
                LESSON_PAGE_TAG))
            if (fragment.isAdded){
                fragment.setUpData(pagesArray)
            }
        }

    }

    /**
     * Holds the page instances and their tags in two lists kept parallel by index; addFragment is
     * the only method that adds to either list, so a tag's index is also its page's position.
     */
    class MaterialPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        private val mList: MutableList<MaterialAttachmentFragment> = ArrayList()
        val mListTag: MutableList<String> = ArrayList()
        /**
         * Returns the stored instance rather than creating a new one, so the objects found by
         * getFragmentByPosition and getAllFragments are the ones the pager shows once added.
         */
        override fun getItem(position: Int): Fragment = mList[position]

        override fun getCount() = mList.size

        fun getAllFragments(): List<MaterialAttachmentFragment> = mList

        fun addFragment(fragment: MaterialAttachmentFragment, tag: String) {
            mList.add(fragment)
            mListTag.add(tag)
            // Notifies after each add so the bound TabLayout rebuilds its tabs for the new count.
            notifyDataSetChanged()
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the added pages; callers find
         * the position through mListTag.indexOf first.
         */
        fun getFragmentByPosition(position: Int): MaterialAttachmentFragment = mList[position]

        /**
         * Asks each added page to reapply its colors; pages not yet added are skipped.
         */
        fun setColorByMode() {
            for (fragment in mList) {
                if (fragment.isAdded) {
                    fragment.setUpColor()
                }
            }
        }
    }

    /**
     * TAG names the ServiceHelper owner. SELECTED_CLASSROOM_KEY is the intent extra callers fill,
     * SELECTED_MATERIAL_TAG is the result extra they read, and the six page tags link tabs, badges
     * and lists.
     */
    companion object {
        val TAG: String = MaterialAttachmentActivity::class.java.simpleName
        val SELECTED_CLASSROOM_KEY = "SELECTED_CLASSROOM_KEY"
        val LESSON_PAGE_TAG = "LESSON_PAGE_TAG"
        val LESSON_TAG = "LESSON_TAG"
        val ASSIGNMENT_TAG = "ASSIGNMENT_TAG"
        val OFFLINE_TAG = "OFFLINE_TAG"
        val QUIZ_TAG = "QUIZ_TAG"
        val DISCUSSION_TAG = "DISCUSSION_TAG"
        val SELECTED_MATERIAL_TAG = "SELECTED_MATERIAL_TAG"
    }
}
