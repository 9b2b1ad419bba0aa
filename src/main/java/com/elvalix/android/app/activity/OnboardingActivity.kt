/*
 * Runs a paged onboarding walkthrough whose pages depend on the user's role and classroom
 * permissions, then hands off to MainActivity. onCreate reads the role flags and builds matching
 * lists of fragments, background colours and tabs for a single role, binds them to a ViewPager,
 * and goes straight to MainActivity if no page qualifies. Swipes and the Previous/Next buttons all
 * lead to onPageSelected. It hides the outgoing fragment, moves mCurrentPage and mPreviousPage,
 * refreshes the buttons and plays a circular reveal after the next layout. mCurrentPage indexes
 * both mFragmentList and mColorList, so the two must keep the same length and order.
 */
package com.elvalix.android.app.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.fragments.ParentOnBoardingFragment
import com.elvalix.android.app.fragments.StudentOnBoardingFragment
import com.elvalix.android.app.fragments.TeacherOnBoardingFragment
import com.elvalix.android.app.services.ServiceHelper
import kotlin.math.max

/**
 * Activity that owns the page list, the navigation buttons and the reveal animation between pages;
 * its layout is activity_student_onboarding for every role.
 */
class OnboardingActivity : AppCompatActivity() {
    private lateinit var mRootLayout: RelativeLayout
    /**
     * Index of the page now shown; the buttons change it before the pager reports the move, so it
     * can run ahead of mPreviousPage briefly.
     */
    private var mCurrentPage = 0
    /**
     * Page index from the last completed onPageSelected; comparing the new position with it
     * decides the swipe direction.
     */
    private var mPreviousPage = 0
    private lateinit var txtSkip: TextView
    private lateinit var mParentLayout: RelativeLayout
    private lateinit var helper: ServiceHelper
    /**
     * Filled once in initViews by exactly one of the setUp methods; the adapter holds this same
     * list, so it must not be replaced.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private lateinit var onboardingPagerAdapter:OnBoardingPagerAdapter
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var txtPrevious: TextView
    private lateinit var txtNext: TextView
    private lateinit var app: App
    /**
     * Colour strings parsed with Color.parseColor, one per entry of mFragmentList at the same
     * index; an unparseable entry would make parseColor throw when that page is shown.
     */
    internal var mColorList: MutableList<String> = ArrayList()
    /**
     * Role flags read from site permissions in initViews; when several are true, student wins over
     * teacher and teacher over parent.
     */
    private var isStudent: Boolean = false
    private var isTeacher: Boolean = false
    private var isParent: Boolean = false
    /**
     * First positionOffset seen during a drag; 0f means none recorded yet, and it is reset when
     * the pager goes idle.
     */
    private var scrollOffset = 0.0f
    /**
     * True from SCROLL_STATE_DRAGGING until the first direction decision in onPageScrolled or
     * until the pager goes idle, so each drag triggers at most one forced page change.
     */
    private var isDragging = false
    private var isOpen = false


    /**
     * OnBoarding pager adapter
     */
    class OnBoardingPagerAdapter(fragmentManager: FragmentManager, val mFragmentList: List<Fragment>) :
            FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Page count follows the shared list, which is why initViews calls notifyDataSetChanged
         * after filling it.
         */
        override fun getCount(): Int = mFragmentList.size

        /**
         * Returns the prebuilt instance rather than creating one, so the activity can call
         * hideView and startShowAnimation on list entries; the isAdded checks skip entries the
         * pager has not attached.
         */
        override fun getItem(position: Int): Fragment = mFragmentList[position]
    }

    /**
     * Swipe left right enum
     */
    enum class SWIPE_LEFT_RIGHT {
        /**
         * Passed to loadOnBoardingView when the new position is lower than the previous one; the
         * reveal then grows from the bottom-left corner.
         */
        LEFT,
        /**
         * Used for forward moves and for a reselection of the same position; the reveal grows from
         * the bottom-right corner.
         */
        RIGHT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_student_onboarding)
        helper = ServiceHelper(this)
        // helper and app must exist before initViews, which reads site permissions from app and
        // whose Skip handler uses helper.
        app = App.getInstance()
        initViews()
        // Sets the initial button state for page 0; with an empty list nothing is coloured and the
        // last-page branch is skipped because size - 1 is -1.
        loadOnboardingPages()

        val type: String?
        if (mFragmentList.size == 1)
            mTabLayout.visibility = View.INVISIBLE
        // No qualifying page: forward to MainActivity the same way launchMainActivity does, but
        // without recording the user flags.
        if (mFragmentList.isEmpty()) {
            val intent = Intent(this@OnboardingActivity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            type = if (getIntent().hasExtra(TYPE_KEY)) getIntent().getStringExtra(TYPE_KEY) else null
            // The caller's TYPE_KEY extra is passed on as home_type; when it is absent, the fixed
            // fallback string is used.
            intent.putExtra("home_type", type ?: "teamie")
            startActivity(intent)
            finish()
            return
        }

        // Colours the root to match page 0; loadOnboardingPages has already coloured the parent
        // layout.
        if (!mColorList.isEmpty()) {
            mRootLayout.setBackgroundColor(Color.parseColor(mColorList[mCurrentPage]))
        }
    }

    /**
     * Back press is ignored unless the screen was opened with the INTENT_FROM_MORE_FRAGMENT
     * action, so a first-run user must leave through Skip or the last Next.
     */
    override fun onBackPressed() {
        if (intent.action != null && intent.action == INTENT_FROM_MORE_FRAGMENT)
            super.onBackPressed()
    }

    /**
     * Init all views
     */
    private fun initViews() {
        // Views are bound before setUpListener, whose click handlers use txtSkip, txtPrevious and
        // txtNext; mViewPager is only read when a click happens, after it is bound below.
        txtSkip = findViewById(R.id.txt_skip)
        mRootLayout = findViewById(R.id.root_layout)
        mParentLayout = findViewById(R.id.parent_layout)
        mTabLayout = findViewById(R.id.mTabLayout)
        txtPrevious = findViewById(R.id.txt_previous)
        txtNext = findViewById(R.id.txt_next)


        setUpListener()

        // The permission names here are the same keys that checkClassroomPermission looks up in
        // classroom permission maps.
        isStudent = app.getSitePermission("consider as student", false)
        isTeacher = app.getSitePermission("consider as staff", false)
        isParent = app.getSitePermission("have children", false)

        mViewPager = findViewById(R.id.mViewPager)
        // The adapter is created over the still-empty list; the role setup below fills it in
        // place.
        onboardingPagerAdapter = OnBoardingPagerAdapter(supportFragmentManager, mFragmentList)

        mViewPager.adapter = onboardingPagerAdapter

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // During a drag, the first callback only records the offset and the next one
                // compares against it. For example, 0.40 then 0.35 means the offset fell, so the
                // pager jumps to mCurrentPage - 1; 0.40 then 0.45 jumps to mCurrentPage + 1. On
                // the first page a backward jump asks for index -1, which ViewPager clamps to 0.
                if (isDragging) {
                    if (scrollOffset == 0f) {
                        scrollOffset = positionOffset
                    } else if (scrollOffset > positionOffset) {
                        mViewPager.currentItem = mCurrentPage - 1
                        isDragging = false
                    } else {
                        mViewPager.currentItem = mCurrentPage + 1
                        isDragging = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // mPreviousPage still holds the page being left at this point, so this hides the
                // outgoing page before the index moves to the new one.
                val fragment = mFragmentList[mPreviousPage]
                // Only one of the three fragment types is used per run, so exactly one branch can
                // match; a fragment not yet added is left alone.
                if (fragment.isAdded && fragment is StudentOnBoardingFragment)
                    (fragment as StudentOnBoardingFragment).hideView()
                else if (fragment.isAdded && fragment is TeacherOnBoardingFragment)
                    (fragment as TeacherOnBoardingFragment).hideView()
                else if (fragment.isAdded && fragment is ParentOnBoardingFragment)
                    (fragment as ParentOnBoardingFragment).hideView()



                // Both branches set mCurrentPage to the pager's position, which overrides any
                // value the buttons set, and they differ only in the direction passed on.
                if (position < mPreviousPage) {
                    mCurrentPage = position
                    loadOnBoardingView(SWIPE_LEFT_RIGHT.LEFT)
                } else {
                    mCurrentPage = position
                    loadOnBoardingView(SWIPE_LEFT_RIGHT.RIGHT)
                }
                // Recorded only after loadOnBoardingView, which reads mCurrentPage, so the next
                // selection compares against this page.
                mPreviousPage = mCurrentPage
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.d("scroll state", state.toString() + "")
                // Idle ends the gesture: both drag fields are cleared so the next drag records a
                // fresh first offset.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollOffset = 0f
                    isDragging = false
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true
                }
            }
        })
        // Bound before the role setup so that the tabs added there and the adapter refresh below
        // reach the same TabLayout.
        mTabLayout.setupWithViewPager(mViewPager)

        // Only one role's pages are built; a user with none of the three flags gets an empty list,
        // and onCreate forwards them to MainActivity.
        if (isStudent) setUpStudent()
        else if (isTeacher) setUpTeacher()
        else if (isParent) setUpParent()

        // Needed because the adapter was attached before the list was filled; without it the pager
        // would still report zero pages.
        onboardingPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Set up student onboarding pages
     */
    private fun setUpStudent() {
        // isStudent was read from the same permission, so on this path the newsfeed page is always
        // added.
        if (app.getSitePermission("consider as student", false)) {
            var args = Bundle()
            args.putString("NEWSFEED_KEY", "NEWSFEED_KEY")
            val newsfeedFragment = StudentOnBoardingFragment()
            newsfeedFragment.arguments = args
            mFragmentList.add(newsfeedFragment)
            mColorList.add("#13A0CF")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        // Queried once and reused by every later condition; a null or empty result leaves the
        // student with at most the newsfeed page.
        val classroomEntities = AppDataBase.getDatabaseInstance(this@OnboardingActivity).classroomDao().getClassroomsByWeightMainThread()
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val args = Bundle()
            args.putString("MATERIAL_KEY", "MATERIAL_KEY")
            val materialFragment = StudentOnBoardingFragment()
            materialFragment.arguments = args
            mFragmentList.add(materialFragment)
            mColorList.add("#F6AD45")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        // Added only if at least one classroom's permission JSON grants "view lessons"; see
        // checkClassroomPermission.
        if (classroomEntities != null && !classroomEntities.isEmpty() && checkClassroomPermission(classroomEntities, "view lessons")) {
            val args = Bundle()
            args.putString("LESSON_PAGE_KEY", "LESSON_PAGE_KEY")
            val lessonFragment = StudentOnBoardingFragment()
            lessonFragment.arguments = args
            mFragmentList.add(lessonFragment)
            mColorList.add("#26AA87")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }

        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val args = Bundle()
            args.putString("BULLETIN_BOARD_KEY", "BULLETIN_BOARD_KEY")
            val bulletinBoardFragment = StudentOnBoardingFragment()
            bulletinBoardFragment.arguments = args
            mFragmentList.add(bulletinBoardFragment)
            mColorList.add("#C05C58")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        // Calendar and search share the classroom-level "consider as student" test, so either both
        // pages are added or neither is.
        if (classroomEntities != null && !classroomEntities.isEmpty() && checkClassroomPermission(classroomEntities, "consider as student")) {
            val args = Bundle()
            args.putString("CALENDAR_KEY", "CALENDAR_KEY")
            val calenderFragment = StudentOnBoardingFragment()
            calenderFragment.arguments = args
            mFragmentList.add(calenderFragment)
            mColorList.add("#665688")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        if (classroomEntities != null && !classroomEntities.isEmpty() && checkClassroomPermission(classroomEntities, "consider as student")) {
            val args = Bundle()
            args.putString("SEARCH_KEY", "SEARCH_KEY")
            val searchFragment = StudentOnBoardingFragment()
            searchFragment.arguments = args
            mFragmentList.add(searchFragment)
            mColorList.add("#AB6B81")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }

        // Selecting tab 0 keeps the indicator in step with mCurrentPage, which starts at 0.
        if (mTabLayout.tabCount > 0) {
            mTabLayout.getTabAt(0)?.select()
        }

    }


    /**
     * Set up teacher onboarding pages
     */
    private fun setUpTeacher() {
        // Every teacher page needs at least one classroom, so a teacher with none ends with an
        // empty list and is forwarded to MainActivity.
        val classroomEntities = AppDataBase.getDatabaseInstance(this@OnboardingActivity).classroomDao().getClassroomsByWeightMainThread()
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val newsArgs = Bundle()
            newsArgs.putString("NEWSFEED_KEY", "NEWSFEED_KEY")
            val newsfeedFragment = TeacherOnBoardingFragment()
            newsfeedFragment.arguments = newsArgs
            mFragmentList.add(newsfeedFragment)
            mColorList.add("#13A0CF")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }

        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val args = Bundle()
            args.putString("MATERIAL_KEY", "MATERIAL_KEY")
            val materialFragment = TeacherOnBoardingFragment()
            materialFragment.arguments = args
            mFragmentList.add(materialFragment)
            mColorList.add("#F6AD45")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        // The material-list and edit-materials pages are added as a pair under one staff check,
        // keeping fragments, colours and tabs aligned. For example, a teacher with classrooms but
        // no staff or grading permission gets three pages: newsfeed, material and bulletin.
        if (classroomEntities != null && !classroomEntities.isEmpty() && checkClassroomPermission(classroomEntities, "consider as staff")) {

            val args = Bundle()
            args.putString("MATERIAL_LIST_KEY", "MATERIAL_LIST_KEY")
            val materialListFragment = TeacherOnBoardingFragment()
            materialListFragment.arguments = args
            mFragmentList.add(materialListFragment)
            mColorList.add("#26AA87")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)

            val argsEdit = Bundle()
            argsEdit.putString("EDIT_MATERIALS_KEY", "EDIT_MATERIALS_KEY")
            val editFragment = TeacherOnBoardingFragment()
            editFragment.arguments = argsEdit
            mFragmentList.add(editFragment)
            mColorList.add("#C05C58")
            val editTab = mTabLayout.newTab()
            mTabLayout.addTab(editTab)
        }


        // Rubric page needs any classroom whose permission map sets "grade quiz answers" to true.
        if (classroomEntities != null && !classroomEntities.isEmpty() && checkClassroomPermission(classroomEntities, "grade quiz answers")) {
            val args = Bundle()
            args.putString("RUBRIC_KEY", "RUBRIC_KEY")
            val rubricFragment = TeacherOnBoardingFragment()
            rubricFragment.arguments = args
            mFragmentList.add(rubricFragment)
            mColorList.add("#665688")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val args = Bundle()
            args.putString("BULLETIN_KEY", "BULLETIN_KEY")
            val bulletinFragment = TeacherOnBoardingFragment()
            bulletinFragment.arguments = args
            mFragmentList.add(bulletinFragment)
            mColorList.add("#AB6B81")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }


        if (mTabLayout.tabCount > 0) {
            mTabLayout.getTabAt(0)?.select()
        }

    }

    /**
     * Set up parent onboarding pages
     */
    private fun setUpParent() {
        // Only emptiness of the stored children string is tested; an empty default means no child,
        // which drops every page except the classroom-based group page.
        val child = app.sharedPrefs.getString("KEY_CHILDREN", "")
        val classroomEntities = AppDataBase.getDatabaseInstance(this@OnboardingActivity).classroomDao().getClassroomsByWeightMainThread()

        if (child!!.isNotEmpty()) {
            val args = Bundle()
            args.putString("CHILD_PROGRESS_KEY", "CHILD_PROGRESS_KEY")
            val childProgress = ParentOnBoardingFragment()
            childProgress.arguments = args
            mFragmentList.add(childProgress)
            mColorList.add("#13A0CF")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }

        // The parent group page depends on classrooms alone, not on having a child.
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            val args = Bundle()
            args.putString("ORGANISED_PARENT_GROUP_KEY", "ORGANISED_PARENT_GROUP_KEY")
            val organisedParentGroup = ParentOnBoardingFragment()
            organisedParentGroup.arguments = args
            mFragmentList.add(organisedParentGroup)
            mColorList.add("#F6AD45")
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
        }


        if (child.isNotEmpty()) {
            val args = Bundle()
            args.putString("TODOS_KEY", "TODOS_KEY")
            val todos = ParentOnBoardingFragment()
            todos.arguments = args
            mFragmentList.add(todos)
            mColorList.add("#26AA87")
            val todoTab = mTabLayout.newTab()
            mTabLayout.addTab(todoTab)
        }


        if (child.isNotEmpty()) {
            // Messages need both a child and the site-level "read privatemsg" permission.
            if (app.getSitePermission("read privatemsg", false)) {
                val args = Bundle()
                args.putString("MESSAGES_KEY", "MESSAGES_KEY")
                val messageFragment = ParentOnBoardingFragment()
                messageFragment.arguments = args
                mFragmentList.add(messageFragment)
                mColorList.add("#C05C58")
                val tab = mTabLayout.newTab()
                mTabLayout.addTab(tab)
            }

        }


        // Gradebook page also depends on the site setting for heat maps, read from the app's
        // private site info.
        if (child.isNotEmpty() && App.getInstance().pvtSiteInfo.showGradebookHeatMaps) {

            val args = Bundle()
            args.putString("GRADEBOOK_KEY", "GRADEBOOK_KEY")
            val heatFragment = ParentOnBoardingFragment()
            heatFragment.arguments = args
            mFragmentList.add(heatFragment)
            mColorList.add("#665688")
            val tabHeat = mTabLayout.newTab()
            mTabLayout.addTab(tabHeat)
        }


        if (mTabLayout.tabCount > 0) {
            mTabLayout.getTabAt(0)?.select()
        }
    }

    /**
     * Launch main activity
     */
    private fun launchMainActivity() {
        var type: String?

        if (intent.action != null && intent.action == INTENT_FROM_MORE_FRAGMENT) {
            finish()
        } else {
            // Records the onboarding flag for the current uid before leaving; the survey flag
            // below is added only for students or teachers on a site with surveys enabled.
            helper.updateUserData(App.getInstance().uid.toString(), "android_slides_new_user")
            val currentPvtSiteInfo = App.getInstance().pvtSiteInfo

            if ((isStudent || isTeacher) && currentPvtSiteInfo != null && currentPvtSiteInfo.isSurveyEnabled) {
                helper.updateUserData(App.getInstance().uid.toString(), "android_slides_survey")

            }

            val intent = Intent(this@OnboardingActivity, MainActivity::class.java)
            // The new-task and clear-top flags bring MainActivity to the front as a fresh entry
            // point, and finish() then removes this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            type = if (getIntent().hasExtra(TYPE_KEY)) getIntent().getStringExtra(TYPE_KEY) else null
            intent.putExtra("home_type", type ?: "teamie")
            startActivity(intent)
            finish()
        }
    }

    /**
     * Set up click listeners
     */
    private fun setUpListener() {
        // Skip finishes onboarding from any page, using the same path as Next on the last page.
        txtSkip.setOnClickListener { launchMainActivity() }

        txtPrevious.setOnClickListener {
            // Decrements and clamps at 0, then moves the pager; onPageSelected fires only if the
            // item actually changes, and it then sets mCurrentPage again.
            --mCurrentPage
            if (mCurrentPage <= 0)
                mCurrentPage = 0
            mViewPager.currentItem = mCurrentPage
        }
        txtNext.setOnClickListener {
            // On the last page Next acts as "get started" and leaves onboarding instead of
            // advancing.
            if (mCurrentPage == mFragmentList.size - 1) {
                launchMainActivity()
                return@setOnClickListener
            }
            ++mCurrentPage
            // Clamp to the last index, then let the pager's onPageSelected do the hiding, button
            // refresh and animation.
            if (mCurrentPage >= mFragmentList.size)
                mCurrentPage = mFragmentList.size - 1
            mViewPager.currentItem = mCurrentPage
        }
    }

    /**
     * Load on boarding view
     * @param swipeLeftRight - swipe left right value
     */
    private fun loadOnBoardingView(swipeLeftRight: SWIPE_LEFT_RIGHT) {
        // Button state and parent colour are refreshed at once; the reveal waits until after the
        // next layout.
        loadOnboardingPages()
        if (swipeLeftRight == SWIPE_LEFT_RIGHT.RIGHT) {
            // One-shot listener: it removes itself on its first call, so each page change adds and
            // runs exactly one listener.
            mParentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // Measured sizes are read after layout so the reveal centre is the
                    // bottom-right corner.
                    val cx = mParentLayout.measuredWidth
                    val cy = mParentLayout.measuredHeight

                    // Worked example for a 1080 x 1920 layout: max(1080, 1920) / 2 = 960, plus
                    // max(1080, 0) = 1080, giving a radius of 2040.
                    val finalRadius = max(cx, cy) / 2 + max(cx, cy - cy)
                    val anim = ViewAnimationUtils.createCircularReveal(
                            v,
                            cx,
                            cy,
                            0f,
                            finalRadius.toFloat()
                    )
                    anim.duration = 200

                    // The fragment's own show animation starts separately from the reveal on this
                    // path.
                    var fragment = mFragmentList[mCurrentPage]
                    if (fragment.isAdded && fragment is StudentOnBoardingFragment)
                        (fragment as StudentOnBoardingFragment).startShowAnimation()
                    else if (fragment.isAdded && fragment is TeacherOnBoardingFragment)
                        (fragment as TeacherOnBoardingFragment).startShowAnimation()
                    else if (fragment.isAdded && fragment is ParentOnBoardingFragment)
                        (fragment as ParentOnBoardingFragment).startShowAnimation()


                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        // The root takes the new page's colour only once the reveal has finished.
                        override fun onAnimationEnd(animator: Animator) {
                            if (!mColorList.isEmpty()) {
                                mRootLayout.setBackgroundColor(Color.parseColor(mColorList[mCurrentPage]))
                            }
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                    // Started directly here; in the LEFT branch the reveal is instead played
                    // inside the fragment's AnimatorSet.
                    anim.start()
                }
            })

        } else {
            mParentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val cx = mParentLayout.measuredWidth
                    val cy = mParentLayout.measuredHeight
                    // The same formula as the RIGHT branch, since cx - 0 is cx; only the centre
                    // moves to the bottom-left corner.
                    val finalRadius = max(cx, cy) / 2 + max(cx - 0, cy - cy)

                    val anim = ViewAnimationUtils.createCircularReveal(
                            v,
                            0,
                            cy,
                            0f,
                            finalRadius.toFloat()
                    )
                    anim.duration = 200


                    var fragment = mFragmentList[mCurrentPage]

                    // startShowAnimation returns an AnimatorSet; the reveal is added to it so both
                    // start together when the set starts.
                    if (fragment.isAdded && fragment is StudentOnBoardingFragment) {
                        val set = (fragment as StudentOnBoardingFragment).startShowAnimation()
                        set.playTogether(anim)
                        set.start()
                    } else if (fragment.isAdded && fragment is TeacherOnBoardingFragment) {
                        val set = (fragment as TeacherOnBoardingFragment).startShowAnimation()
                        set.playTogether(anim)
                        set.start()

                    } else if (fragment.isAdded && fragment is ParentOnBoardingFragment) {
                        val set = (fragment as ParentOnBoardingFragment).startShowAnimation()
                        // The parent fragment's set is handled as nullable, so safe calls are used
                        // here.
                        set?.playTogether(anim)
                        set?.start()
                    }

                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        // Reads mCurrentPage when the animation ends, not when it was set up, so a
                        // later page change moves the colour to the newer page.
                        override fun onAnimationEnd(animator: Animator) {
                            if (!mColorList.isEmpty()) {
                                mRootLayout.setBackgroundColor(Color.parseColor(mColorList[mCurrentPage]))
                            }
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                }
            })
        }
    }

    /**
     * Load onboarding pages
     */
    private fun loadOnboardingPages() {
        // Resets Next to the default label, arrow and background on every call, so a previous
        // last-page state does not carry over.
        txtNext.text = getString(R.string.next)
        txtNext.setBackgroundResource(0)
        txtPrevious.visibility = View.VISIBLE

        // Skip is shown only when there is more than one page; with one page it keeps its layout
        // visibility.
        if (mFragmentList.size > 1) {
            txtSkip.visibility = View.VISIBLE
        }

        txtNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_white_24px), null)

        // Previous is hidden on the first page; the Previous handler also clamps at 0.
        if (mCurrentPage == 0) {
            txtPrevious.visibility = View.INVISIBLE
        }
        // Last page: Next becomes "get started" with the theme's selectable background and no
        // arrow, and Skip is hidden because Next now does the same job.
        if (mCurrentPage == mFragmentList.size - 1) {
            val outValue = TypedValue()
            theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            txtNext.setBackgroundResource(outValue.resourceId)
            txtSkip.visibility = View.INVISIBLE
            txtNext.text = getString(R.string.get_started_label)
            txtNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        if (!mColorList.isEmpty()) {
            // The parent layout changes colour immediately, while the root follows when the reveal
            // ends.
            mParentLayout.setBackgroundColor(Color.parseColor(mColorList[mCurrentPage]))
        }
    }

    companion object {

        /**
         * Intent action that marks a replay of onboarding; it allows Back and makes the finish
         * path just close the screen.
         */
        const val INTENT_FROM_MORE_FRAGMENT = "INTENT_FROM_MORE_FRAGMENT"

        /**
         * Optional intent extra forwarded to MainActivity as home_type.
         */
        const val TYPE_KEY = "TYPE_KEY"

        /**
         * Returns true once any classroom's permission JSON maps permissionStr to true. Null
         * entries, null or empty JSON, and a key mapped to false are skipped; an empty list gives
         * false. For example, the maps {"view lessons": false} and {"view lessons": true} give
         * true at the second classroom.
         */
        fun checkClassroomPermission(classroomEntities: List<ClassroomEntity?>, permissionStr: String): Boolean {
            if (!classroomEntities.isEmpty()) {

                for (classroomEntity in classroomEntities) {
                    if (classroomEntity?.classroomPermission != null) {

                        // The TypeReference keeps the generic map type at runtime so Jackson
                        // builds a HashMap<String, Boolean>.
                        val type = object : TypeReference<HashMap<String, Boolean>>() {

                        }

                        if (classroomEntity.classroomPermission != null && !classroomEntity.classroomPermission!!.isEmpty()) {

                            // Malformed JSON makes readValue throw, and nothing here catches it,
                            // so the exception reaches the setUp method that called this.
                            val permissions: Map<String, Boolean>? = App.objectMapper
                                    .readValue(classroomEntity.classroomPermission, type)

                            if (permissions != null) {
                                for ((key, value) in permissions) {
                                    if (key == permissionStr && value) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false
        }
    }


}
