/*
 * Shows a sequence of feature slides in a ViewPager, then opens MainActivity when the user skips
 * or confirms the last slide. onCreate fills mFeatureList, setUpFeatureUpdate turns each model
 * into a FeatureOnboardingFragment plus a tab, and loadOnboardingPages sets the Skip/Previous/Next
 * controls and colours for mCurrentPage. Every page change, whether from a drag or a button, ends
 * in onPageSelected. That handler hides the outgoing fragment, updates the indexes and plays a
 * circular reveal, and when the reveal ends the root layout takes the slide's colour. mFeatureList
 * and mFragmentList are read by the same index, so they must stay the same length and order.
 */
package com.elvalix.android.app.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.fragments.FeatureOnboardingFragment

class FeatureOnBoardingActivity : AppCompatActivity() {
    private var isStudent = false
    private var isTeacher = false
    private var isParent = false
    /**
     * Page selected before the latest onPageSelected call; comparing the new position with it
     * picks the reveal direction.
     */
    private var mPreviousPage = 0
    /**
     * Index of the shown slide into both mFeatureList and mFragmentList; the buttons move it
     * first, then onPageSelected sets it again from the pager position.
     */
    var mCurrentPage = 0
    private var isOpen = false
    private lateinit var mRootLayout: RelativeLayout
    private lateinit var mParentLayout: RelativeLayout
    /**
     * First positionOffset seen during the current drag; 0f means no sample has been taken yet.
     */
    private var scrollOffset = 0f
    private var isDragging = false
    private lateinit var mViewPager: ViewPager
    private lateinit var app: App
    private lateinit var mTabLayout: TabLayout
    private lateinit var txtSkip: TextView
    private lateinit var txtPrevious: TextView
    private lateinit var txtNext: TextView
    internal var mFeatureList: MutableList<FeatureOnBoardingModel> = mutableListOf()
    /**
     * The adapter holds this same list, so fragments appended here become pages once the adapter
     * is notified.
     */
    private val mFragmentList = mutableListOf<Fragment>()
    private lateinit var onboardingPagerAdapter: OnBoardingPagerAdapter

    enum class SWIPE_LEFT_RIGHT {
        LEFT, RIGHT
    }

    /**
     * slideColor goes through Color.parseColor, so it must be a string that parser accepts, such
     * as "#RRGGBB".
     */
    class FeatureOnBoardingModel {
        var imageRes: Int = 0
        var slideTitle = ""
        var slideDesc = ""
        var slideColor = "#13A0CF"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_onboarding)
        // app must be assigned before initViews, because initViews reads site permissions through
        // it.
        app = App.getInstance()
        initViews()
        val featureone = FeatureOnBoardingModel()
        featureone.imageRes = 0
        featureone.slideTitle = "\nSurvey"
        featureone.slideDesc = "Quickly find your classrooms \nand materials"
        mFeatureList.add(featureone)

        val featuretwo = FeatureOnBoardingModel()
        featuretwo.imageRes = 0
        featuretwo.slideTitle = "\nAssessment"
        featuretwo.slideDesc = "Quickly find your classrooms \nand materials"
        featuretwo.slideColor = "#665688"
        mFeatureList.add(featuretwo)


        // Must run after mFeatureList is filled and after initViews has set up mTabLayout and the
        // adapter.
        setUpFeatureUpdate()
        loadOnboardingPages()
        // No page-change event fires for the first page, so its colour is applied to the root
        // directly here.
        mRootLayout.setBackgroundColor(Color.parseColor(mFeatureList[mCurrentPage].slideColor))

        // A single slide needs no position dots, so the tabs are hidden.
        if (mFragmentList.size == 1) {
            mTabLayout.visibility = View.INVISIBLE
        }
    }

    private fun initViews() {
        txtSkip = findViewById(R.id.txt_skip)
        mRootLayout = findViewById(R.id.root_layout)
        mParentLayout = findViewById(R.id.parent_layout)
        mTabLayout = findViewById(R.id.mTabLayout)
        txtPrevious = findViewById(R.id.txt_previous)
        txtNext = findViewById(R.id.txt_next)
        setUpListener()
        isStudent = app.getSitePermission("consider as student", false)
        isTeacher = app.getSitePermission("consider as staff", false)
        isParent = app.getSitePermission("have children", false)

        mViewPager = findViewById(R.id.mViewPager)
        // The adapter starts over the still-empty fragment list, and setUpFeatureUpdate fills it
        // later.
        val mViewPgAdapter = OnBoardingPagerAdapter(supportFragmentManager, mFragmentList)
        onboardingPagerAdapter = mViewPgAdapter
        mViewPager.adapter = mViewPgAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // while the user drags, snap to the neighbouring page in the drag direction
                if (isDragging) {
                    // The first callback of a drag only records the offset. A later one compares
                    // against it. For example, a recorded 0.30 followed by 0.25 means the offset
                    // shrank, so the pager moves to mCurrentPage - 1. Equal offsets take the
                    // forward branch. Clearing isDragging limits this to one jump per drag.
                    if (scrollOffset == 0f) {
                        scrollOffset = positionOffset
                    } else {
                        // view drag moving left
                        if (scrollOffset > positionOffset) {
                            mViewPager.currentItem = mCurrentPage - 1
                            isDragging = false
                        } else { // view drag moving right
                            mViewPager.currentItem = mCurrentPage + 1
                            isDragging = false
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // mPreviousPage still holds the page being left here, so this hides the outgoing
                // slide before the index moves.
                val mfragement = mFragmentList[mPreviousPage]
                if (mfragement.isAdded && mfragement is FeatureOnboardingFragment) {
                    mfragement.hideView()
                }
                // Example: going from page 1 to page 0 gives 0 < 1, so the reveal grows from the
                // left edge. Moving forward, or reselecting the same page, uses the right-edge
                // reveal.
                if (position < mPreviousPage) {
                    mCurrentPage = position
                    loadOnBoardingView(SWIPE_LEFT_RIGHT.LEFT)
                } else {
                    mCurrentPage = position
                    loadOnBoardingView(SWIPE_LEFT_RIGHT.RIGHT)
                }
                // Updated last, so the next selection is compared with the page shown now.
                mPreviousPage = mCurrentPage

            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.d("scroll state", state.toString())
                // when view drag stopped, reset the dragging flag and scroll offset
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollOffset = 0f
                    isDragging = false
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true
                }
            }

        })
        // From here on, TabLayout builds its tabs from the adapter and rebuilds them whenever the
        // adapter reports a change.
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPgAdapter.notifyDataSetChanged()

    }

    /**
     * Builds one fragment per slide model and passes its image, title and description under fixed
     * argument keys. It also adds one tab per slide and selects the first tab, then notifies the
     * adapter so the pager shows the new pages. An empty model list produces no fragments and
     * selects no tab.
     */
    private fun setUpFeatureUpdate() {

        for (slide in mFeatureList) {
            val mBundle = Bundle()
            mBundle.putInt("SLIDE_IMAGE_KEY", slide.imageRes)
            mBundle.putString("SLIDE_DESC_TITLE_KEY", slide.slideTitle)
            mBundle.putString("SLIDE_DESC_KEY", slide.slideDesc)
            val mFragment = FeatureOnboardingFragment()
            mFragment.arguments = mBundle
            mFragmentList.add(mFragment)
            mTabLayout.addTab(mTabLayout.newTab())
        }
        if (mTabLayout.tabCount > 0) {
            val tab = mTabLayout.getTabAt(0)
            tab?.select()
        }
        onboardingPagerAdapter.notifyDataSetChanged()
    }

    /**
     * The task flags plus finish() take the onboarding screen off the back stack once MainActivity
     * opens.
     */
    private fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("home_type", "teamie")
        startActivity(intent)
        finish()
    }

    private fun setUpListener() {
        txtSkip.setOnClickListener {
            launchMainActivity()
        }

        // Steps back one page, clamped at 0. setCurrentItem then triggers onPageSelected when the
        // page actually changes.
        txtPrevious.setOnClickListener {
            mCurrentPage -= 1
            if (mCurrentPage <= 0) {
                mCurrentPage = 0
            }
            mViewPager.setCurrentItem(mCurrentPage)
        }

        // On the last page Next leaves the onboarding screen instead of paging. With two slides,
        // pressing Next on page 1 opens MainActivity. Otherwise the index moves forward, clamped
        // to the last page.
        txtNext.setOnClickListener {
            if (mCurrentPage == mFragmentList.size - 1) {
                launchMainActivity()
            } else {
                mCurrentPage += 1
                if (mCurrentPage >= mFragmentList.size) {
                    mCurrentPage = mFragmentList.size - 1
                }
                mViewPager.setCurrentItem(mCurrentPage)
            }
        }
    }

    /**
     * Refreshes the controls, then adds a one-shot layout listener on the parent layout. At the
     * parent's next layout pass, the listener removes itself and plays a 200 ms circular reveal.
     * The reveal centre depends on direction: the bottom-right corner for RIGHT and the
     * bottom-left corner for LEFT.
     */
    private fun loadOnBoardingView(swipeLeftRight: SWIPE_LEFT_RIGHT?) {
        loadOnboardingPages()
        if (swipeLeftRight == SWIPE_LEFT_RIGHT.RIGHT) {
            mParentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    val cx = mParentLayout.measuredWidth
                    val cy = mParentLayout.measuredHeight

                    // cy - cy is always 0, so the radius works out to max(cx, cy) / 2 + cx. For a
                    // 1080x1920 layout that is 960 + 1080 = 2040.
                    val finalRadius =
                            (Math.max(cx, cy) / 2 + Math.max(cx, cy - cy)).toFloat()
                    val circularReveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, finalRadius)
                    circularReveal.duration = 200
                    // The new slide's own show animation runs alongside the reveal, but only if
                    // its fragment is attached.
                    val mfragement = mFragmentList[mCurrentPage]
                    if (mfragement.isAdded && mfragement is FeatureOnboardingFragment) {
                        mfragement.startShowAnimation()
                    }
                    // apply the slide colour to the root once the reveal has finished
                    circularReveal.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {


                        }

                        override fun onAnimationEnd(animation: Animator) {

                            // mCurrentPage is read when the reveal ends, so if the page changed
                            // during the 200 ms, the newer page's colour is used.
                            if (mFeatureList.isNotEmpty()) {
                                mRootLayout.setBackgroundColor(Color.parseColor(mFeatureList[mCurrentPage].slideColor))
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {


                        }

                        override fun onAnimationStart(animation: Animator) {


                        }
                    })
                    circularReveal.start()

                }
            })

        } else {
            mParentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)

                    val cx = mParentLayout.measuredWidth
                    val cy = mParentLayout.measuredHeight
                    // cx - 0 is cx, so this gives the same radius as the right-hand case. Only the
                    // centre moves, to x = 0.
                    val finalRadius =
                            (Math.max(cx, cy) / 2 + Math.max(cx - 0, cy - cy)).toFloat()
                    val circularReveal = ViewAnimationUtils.createCircularReveal(v, 0, cy, 0f, finalRadius)
                    circularReveal.duration = 200
                    val mfragement = mFragmentList[mCurrentPage]
                    if (mfragement.isAdded && mfragement is FeatureOnboardingFragment) {
                        mfragement.startShowAnimation()
                    }
                    // apply the slide colour to the root once the reveal has finished
                    circularReveal.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {


                        }

                        override fun onAnimationEnd(animation: Animator) {

                            if (mFeatureList.isNotEmpty()) {
                                mRootLayout.setBackgroundColor(Color.parseColor(mFeatureList[mCurrentPage].slideColor))
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {


                        }

                        override fun onAnimationStart(animation: Animator) {


                        }
                    })

                    circularReveal.start()

                }
            })
        }


    }


    /**
     * Resets the controls to their middle-page state, then adjusts them for the first or last
     * page. With a single slide, page 0 takes only the first branch: Previous is hidden, the Next
     * label keeps its arrow, and Skip is not made visible. Next still opens MainActivity, because
     * page 0 is also size - 1.
     */
    private fun loadOnboardingPages() {
        txtNext.text = getString((R.string.next))
        txtPrevious.visibility = View.VISIBLE
        if (mFragmentList.size > 1) {
            txtSkip.visibility = View.VISIBLE
        }
        txtNext.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_white_24px), null)
        if (mCurrentPage == 0) {
            txtPrevious.visibility = View.INVISIBLE
        } else if (mCurrentPage == mFragmentList.size - 1) {
            txtSkip.visibility = View.INVISIBLE
            txtNext.text = getString(R.string.okay_understood_label)
            txtNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        if (mFeatureList.isNotEmpty()) {
            // The parent takes the new colour immediately; the root layout follows when the reveal
            // animation ends.
            mParentLayout.setBackgroundColor(Color.parseColor(mFeatureList[mCurrentPage].slideColor))
        }
    }


    /**
     * Each non-null classroom's classroomPermission JSON is parsed into a String-to-Boolean map.
     * The method returns true at the first entry whose key equals permissionStr and whose value is
     * true. Null classrooms and null or empty permission strings are skipped, and an empty list
     * gives false. Malformed JSON makes Jackson's readValue throw, and the exception leaves this
     * method.
     */
    private fun checkClassroomPermission(mList: List<ClassroomEntity?>, permissionStr: String): Boolean {
        if (mList.isNotEmpty()) {
            for (con in mList) {
                if (con != null && con.classroomPermission != null) {
                    val typeRef = object : TypeReference<HashMap<String, Boolean>>() {}
                    if (con.classroomPermission != null && con.classroomPermission!!.isNotEmpty()) {
                        val map = App.objectMapper.readValue<HashMap<String,Boolean>>(con.classroomPermission, typeRef)
                        map ?: continue
                        for ((key, value) in map) {
                            if (key == permissionStr && value) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Serves the prebuilt fragments from the shared list, so the page count always follows that
     * list's current size.
     */
    class OnBoardingPagerAdapter(fragmentManager: FragmentManager, val mFragmentList: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]


        }

    }


}
