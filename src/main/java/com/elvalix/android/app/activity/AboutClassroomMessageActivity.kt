/*
 * Shows a classroom's header (name, avatar and cover image) above a two-tab pager holding an about
 * page and an instructor messaging page. onCreate reads the Classroom from the launching intent,
 * and initViews then binds the views, fills the pager, builds the custom tab headers and applies
 * theme colors. The about fragment reports staff through the StaffListener callback. The activity
 * turns that staff data into User objects and hands them to the instructor fragment. Theme colors
 * are applied again on every configuration change, both to the activity's own views and to each
 * added fragment.
 */
package com.elvalix.android.app.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.AboutEnrolGroupFragment
import com.elvalix.android.app.fragments.InstructorMessageFragment
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class AboutClassroomMessageActivity : AppCompatActivity(), AboutEnrolGroupFragment.StaffListener {

    private lateinit var mToolbar: Toolbar
    private lateinit var parentLayout: LinearLayout
    private lateinit var ivBack: ImageView
    private lateinit var txtToolbarTitle: TextView
    private lateinit var ivClassroomCoverImage: ImageView
    private lateinit var ivClassroomImage: ImageView
    private lateinit var txtClassroomTitle: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mAboutMessagePagerAdapter: AboutMessagePagerAdapter
    /**
     * The adapter holds this same list instance, so fragments added here show up in the pager once
     * notifyDataSetChanged is called.
     */
    private val mListFragment: MutableList<Fragment> = arrayListOf()
    private var txtAboutTitle: TextView? = null
    private var txtInstructorTitle: TextView? = null

    private var mClassroom: Classroom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_classroom_message)
        // Null when the extra is absent. Later reads use safe calls, so a null classroom leaves
        // the title empty and the images on their placeholders.
        mClassroom = intent.getSerializableExtra(CLASSROOM_KEY) as Classroom?
        initViews()
    }

    private fun initViews() {
        parentLayout = findViewById(R.id.parent_layout)
        ivBack = findViewById(R.id.iv_back)
        txtToolbarTitle = findViewById(R.id.txt_toolbar_title)
        mToolbar = findViewById(R.id.mToolbar)
        ivClassroomCoverImage = findViewById(R.id.ivClassroomCoverImage)
        ivClassroomImage = findViewById(R.id.ivClassroomImage)
        txtClassroomTitle = findViewById(R.id.txt_classroom_title)
        txtClassroomTitle.text = mClassroom?.name
        Glide.with(this)
                .load(Utils.getGlideUrl(mClassroom?.image, this))
                .placeholder(R.drawable.default_classroom_newsfeed_cover)
                .into(ivClassroomImage)

        Glide.with(this)
                .load(Utils.getGlideUrl(mClassroom?.coverImage, this))
                .placeholder(Utils.getClassroomPlaceholderImage())
                .into(ivClassroomCoverImage)

        mTabLayout = findViewById(R.id.mTabLayout)
        mViewPager = findViewById(R.id.mViewPager)

        ivBack.setOnClickListener {
            finish()
        }

        // The adapter must be attached before setupWithViewPager. At that point the list is still
        // empty, so no tabs exist until setUpTabs adds the fragments and notifies the adapter,
        // which lets TabLayout rebuild its tabs so that getTabAt(0) and getTabAt(1) are non-null.
        mAboutMessagePagerAdapter = AboutMessagePagerAdapter(supportFragmentManager, mListFragment)
        mViewPager.adapter = mAboutMessagePagerAdapter
        mTabLayout.setupWithViewPager(mViewPager)
        setUpTabs()

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setUpTabViewByPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // onPageSelected does not fire for the page shown at start, so the first tab's styling is
        // applied by hand.
        setUpTabViewByPosition(0)
        setUpColor()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Tab order matters: index 0 is the about fragment and index 1 is the instructor fragment,
     * matching the positions handled in setUpTabViewByPosition.
     */
    private fun setUpTabs() {
        mListFragment.add(AboutEnrolGroupFragment.newInstance(mClassroom))
        mListFragment.add(InstructorMessageFragment())
        mAboutMessagePagerAdapter.notifyDataSetChanged()
        val aboutView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        txtAboutTitle = aboutView.findViewById(R.id.txt_title)

        val instructorView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        txtInstructorTitle = instructorView.findViewById(R.id.txt_title)

        txtAboutTitle?.text = getString(R.string.about)
        txtAboutTitle?.isAllCaps = true

        // Uses the site's own term for staff when site info is loaded. If the map has no
        // "!Staff_singular" entry, the title is null and the tab shows no text.
        txtInstructorTitle?.text = if (App.getInstance().pvtSiteInfo == null) getString(R.string.teacher_label) else App.getInstance().pvtSiteInfo.whitelistTerms["!Staff_singular"]
        txtInstructorTitle?.isAllCaps = true

        mTabLayout.getTabAt(0)?.customView = aboutView
        mTabLayout.getTabAt(1)?.customView = instructorView
    }

    /**
     * The selected tab gets the medium font and the title color, and the other tab gets the
     * regular font and the secondary color. Positions other than 0 and 1 change nothing.
     */
    private fun setUpTabViewByPosition(position: Int) {
        when (position) {
            0 -> {
                txtAboutTitle?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                txtInstructorTitle?.typeface = Typeface.create("sans-serif", Typeface.NORMAL)

                DarkModeUtils.setUpColor(this, txtAboutTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(this, txtInstructorTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

            }
            1 -> {
                txtAboutTitle?.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtInstructorTitle?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

                DarkModeUtils.setUpColor(this, txtAboutTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(this, txtInstructorTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            }
        }
    }

    /**
     * Each staff node is read for uid, real_name and user_profile_image.path, so a node missing
     * any of these fields fails here. A null iterator yields an empty list, which is still passed
     * on.
     */
    override fun onStaffListener(staffIterator: Iterator<JsonNode>?) {
        val userArrayList: MutableList<User> = arrayListOf()
        if (staffIterator != null) {
            while (staffIterator.hasNext()) {
                val staffObject = staffIterator.next()
                val user = User(staffObject["uid"].asInt())
                user.realName = staffObject["real_name"].asText()
                user.userImage = staffObject["user_profile_image"]["path"].asText()
                userArrayList.add(user)
            }
        }

        // Only fragments currently added to the manager receive the list. An instructor fragment
        // that is not yet attached gets nothing from this call.
        supportFragmentManager.fragments.forEach {
            if (it.isAdded) {
                if (it is InstructorMessageFragment) {
                    it.setUserList(userArrayList)
                }
            }
        }
    }


    /**
     * Runs at start and after each configuration change, so dark-mode switches recolor the screen
     * without recreating it.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, txtToolbarTitle, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, mTabLayout, DarkModeEnum.SURFACE_COLOR, 1f)

        if (ViewUtils.isDarkModeEnable(this)) {
            // The stored value must be a string Color.parseColor accepts, such as "#RRGGBB". If no
            // value is stored, the tab indicator keeps its current color.
            val darkModeColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            if (darkModeColor != null) {
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(darkModeColor))
            }

        } else {
            val lightModeColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
            if (lightModeColor != null) {
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(lightModeColor))
            }
        }
        // Re-applies the selected and unselected tab text colors for the new theme, using the page
        // that is showing now.
        setUpTabViewByPosition(mViewPager.currentItem)

        // Each added fragment recolors itself through its own method. Fragments of any other type
        // are skipped.
        supportFragmentManager.fragments.forEach {
            if (it.isAdded) {
                if (it is AboutEnrolGroupFragment) {
                    it.setUpColorScheme()
                } else if (it is InstructorMessageFragment) {
                    it.setUpColor()
                }
            }
        }

    }


    /**
     * getItem returns the instance stored in the list rather than creating a new one, so the
     * fragments the activity later searches for by type are these same objects.
     */
    class AboutMessagePagerAdapter(fragmentManager: FragmentManager, val mListFragment: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }
    }

    companion object {
        /**
         * Intent extra key under which callers must put a Serializable Classroom.
         */
        val CLASSROOM_KEY = "CLASSROOM_KEY"
    }

}
