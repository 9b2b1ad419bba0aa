/*
 * Shows, for one thought in one classroom, which users marked the homework done and which
 * classroom members have not, on two pager tabs with count badges. onCreate reads the ids from the
 * intent, builds the two fragments and tabs, shows a progress dialog and requests the flagged
 * users. The response with cmd 59 fills the completed list and only then requests the classroom
 * students. The response with cmd 60 builds the not-completed list by excluding completed ids,
 * then hands both lists to the fragments and badges. Colors go through DarkModeUtils at setup and
 * again on configuration changes.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.HomeworkStatisticsFragment
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HomeworkStatisticsActivity : BaseActivity() {
    /**
     * Filled from the intent in onCreate; a missing extra leaves 0, which is still sent to the
     * service calls.
     */
    var mThoughtId: Int = 0
    var mClassroomId: Int = 0
    var mClassroomStr: String? = null
    private lateinit var helper: ServiceHelper
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var mTablayout: TabLayout
    private lateinit var mPagerAdapter: PagerAdapter
    private lateinit var mViewPager: ViewPager
    /**
     * Filled by the cmd 59 response and then used as the exclusion set when the cmd 60 response
     * builds mListNotCompleted, so the 59 result must arrive first.
     */
    private val mListCompleted: MutableList<User> = ArrayList()
    private val mListNotCompleted: MutableList<User> = ArrayList()
    /**
     * Index 0 is the completed page and index 1 the not-completed page; the event handler and the
     * tab setup rely on this order.
     */
    private val mListFragment: MutableList<HomeworkStatisticsFragment> = ArrayList()
    private lateinit var completedView: View
    private lateinit var notCompletedView: View
    private lateinit var txtTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var txtCompletedView: TextView
    private lateinit var txtNotCompletedView: TextView
    private lateinit var txtCompletedCountView: TextView
    private lateinit var txtNotCompletedCountView: TextView
    private lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_statistics)
        mToolbar = findViewById(R.id.mToolbar)
        helper = ServiceHelper(this)
        mClassroomId = intent.getIntExtra(CLASSROOM_ID_KEY, 0)
        mThoughtId = intent.getIntExtra(THOUGHT_ID_KEY, 0)
        mClassroomStr = intent.getStringExtra(CLASSROOM_NAME_KEY)
        // Runs after the extras are read because initViews copies mClassroomStr and mClassroomId
        // into the fragment arguments.
        initViews()

        mProgressDialog = ProgressDialog(this).also {
            it.setMessage(getString(R.string.loading))
            it.show()
        }

        // Starts the request chain; the result comes back through onEventMainThread with cmd 59,
        // which then triggers the students request.
        helper.getThoughtFlaggedUsers(mThoughtId)
    }

    /**
     * Called only when the activity handles the change itself instead of being recreated, so
     * colors are reapplied in place, for example after a night-mode switch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Returns the same fragment instances held in mListFragment, so the activity can call
     * setUpData on them directly later.
     */
    inner class HomeworkPagerAdapter(
        fragmentManager: FragmentManager,
        val mListFragment: List<HomeworkStatisticsFragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }
    }

    /**
     * Needs the tabs that setupWithViewPager created; if a tab is missing, the safe call skips its
     * custom view, but the badge fields are still assigned.
     */
    private fun setUpTabView() {
        completedView =
            LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        notCompletedView =
            LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        txtCompletedView = completedView.findViewById(R.id.txt_title)
        txtNotCompletedView = notCompletedView.findViewById(R.id.txt_title)
        txtCompletedView.text = getString(R.string.completed)
        txtNotCompletedView.text = getString(R.string.not_completed)
        txtCompletedCountView = completedView.findViewById(R.id.txt_notification_count)
        txtNotCompletedCountView = notCompletedView.findViewById(R.id.txt_notification_count)

        mTablayout.getTabAt(0)?.customView = completedView
        mTablayout.getTabAt(1)?.customView = notCompletedView

        val drawableRed =
            ContextCompat.getDrawable(this, R.drawable.rounded_red_drawable)
        val drawableBlack =
            ContextCompat.getDrawable(this, R.drawable.circle_black)
        txtNotCompletedView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        txtCompletedView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        txtCompletedCountView.background = drawableRed
        txtNotCompletedCountView.background = drawableBlack

        // These colors replace the black set just above, so each title ends up medium jungle green
        // before setUpColor runs.
        txtCompletedView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.medium_jungle_green
            )
        )
        txtNotCompletedView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.medium_jungle_green
            )
        )
        txtNotCompletedCountView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        txtCompletedCountView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        setUpColor()
        // Highlights the first tab to match the pager's starting page 0.
        setUpTabData(0)
    }

    /**
     * Assumes setUpTabView has already assigned the tab text fields; calling it earlier would hit
     * uninitialized lateinit properties.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mTablayout, DarkModeEnum.NAV_BAR_BG, 1F)
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1F)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1F)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1F)
        DarkModeUtils.setUpColor(this, mViewPager, DarkModeEnum.NAV_BAR_TEXT, 1F)

        DarkModeUtils.setUpColor(this, txtCompletedView, DarkModeEnum.NAV_BAR_TEXT, 1F)
        DarkModeUtils.setUpColor(this, txtNotCompletedView, DarkModeEnum.NAV_BAR_TEXT, 1F)
        DarkModeUtils.setUpColor(this, txtCompletedCountView, DarkModeEnum.NAV_BAR_BG, 1F)
        DarkModeUtils.setUpColor(this, txtNotCompletedCountView, DarkModeEnum.NAV_BAR_BG, 1F)
        // Fragments that are not yet added are skipped, since their views may not exist.
        for (fragment in mListFragment) {
            if (fragment.isAdded) {
                fragment.setUpColor()
            }
        }

        // A saved nav text color replaces both badge backgrounds with a circle of that color; null
        // keeps the red and black drawables from setUpTabView. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (ViewUtils.isDarkModeEnable(this)) {
            val color =
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            if (color != null) {
                val circleColor = Utils.getCircleDrawable(this, Color.parseColor(color))
                txtCompletedCountView.background = circleColor
                txtNotCompletedCountView.background = circleColor
            }
        } else {
            val color = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (color != null) {
                val circleColor = Utils.getCircleDrawable(this, Color.parseColor(color))
                txtCompletedCountView.background = circleColor
                txtNotCompletedCountView.background = circleColor
            }
        }

    }

    /**
     * Dims all four views to 0.54 and then restores the selected pair. For position 1, the
     * not-completed title and count become 1 and the completed pair stays at 0.54; any position
     * other than 0 or 1 leaves all four dimmed.
     */
    private fun setUpTabData(position: Int) {
        txtCompletedView.alpha = 0.54F
        txtNotCompletedView.alpha = 0.54F
        txtCompletedCountView.alpha = 0.54F
        txtNotCompletedCountView.alpha = 0.54F

        when (position) {
            0 -> {
                txtCompletedView.alpha = 1F
                txtCompletedCountView.alpha = 1F
            }
            1 -> {
                txtNotCompletedView.alpha = 1F
                txtNotCompletedCountView.alpha = 1F
            }

        }
    }

    private fun initViews() {
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        if (pvtSiteInfo != null) {
            // Without the "!Homework" term, the title keeps whatever the layout provides.
            if (pvtSiteInfo.whitelistTerms.containsKey("!Homework")) {
                val title = pvtSiteInfo.whitelistTerms["!Homework"]
                txtTitle.text =
                    String.format(getString(R.string.homework_statistics), title)
            }
        }
        mViewPager = findViewById(R.id.view_pager)
        mTablayout = findViewById(R.id.tab_layout)
        mListFragment.clear()
        // Both fragments receive the same Bundle, so they get identical arguments and differ only
        // by their place in mListFragment.
        val args = Bundle()
        args.putString(HomeworkStatisticsFragment.CLASSROOM_KEY, mClassroomStr)
        args.putInt(HomeworkStatisticsFragment.CLASSROOM_ID_KEY, mClassroomId)
        val fragment = HomeworkStatisticsFragment()
        fragment.arguments = args
        val fragment2 = HomeworkStatisticsFragment()
        fragment2.arguments = args

        mListFragment.add(fragment)
        mListFragment.add(fragment2)
        mPagerAdapter = HomeworkPagerAdapter(supportFragmentManager, mListFragment)
        mViewPager.adapter = mPagerAdapter
        // Keeps both pages alive, so both fragments are usually added by the time data arrives;
        // the event handler only fills added fragments.
        mViewPager.offscreenPageLimit = 2
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setUpTabData(position)
            }
        })
        // Creates one tab per adapter page, which must happen before setUpTabView looks up tabs 0
        // and 1.
        mTablayout.setupWithViewPager(mViewPager)

        setUpTabView()
        setUpListener()

    }

    private fun setUpListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Handles the two responses in sequence: cmd 59 gives the users who marked the thought, and
     * cmd 60 gives the classroom members.
     */
    override fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 59) {
            try {
                // The cast fails with ClassCastException if data is not a String; malformed JSON
                // raises a Jackson exception, which is an IOException and lands in the catch
                // below.
                val node = App.objectMapper.readTree(response.data as String)
                // Each element is expected to hold a user object and a timestamp in seconds;
                // missing fields turn into 0 or empty text through path and asInt or asText.
                node.elements().forEach {

                    val userNode = it.path("user")
                    val user = User(userNode.path("uid").asInt())
                        .setRealName(userNode.path("real_name").asText())
                        .setUserImage(userNode.path("user_profile_image").path("path").asText())
                    val dateFormatter =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    dateFormatter.timeZone = TimeZone.getTimeZone("GMT")

                    val c = Calendar.getInstance()
                    val tc = Calendar.getInstance()
                    val time: Long = it.path("timestamp").asLong()
                    // The timestamp is in seconds, so it is multiplied by 1000 to get
                    // milliseconds.
                    c.timeInMillis = time * 1000L
                    tc.timeInMillis = System.currentTimeMillis()
                    // Only the year is compared. A timestamp in the current year shows like "Mar
                    // 05, 02:30 PM", and one from an earlier year adds the year: "Mar 05, 2023
                    // 02:30 PM", in the device's default time zone.
                    val timeToDisplay =
                        if (c[Calendar.YEAR] == tc[Calendar.YEAR]) {
                            DateFormat.format(
                                "MMM dd, hh:mm a",
                                Date(time * 1000L)
                            )
                        } else
                            DateFormat.format(
                                "MMM dd, yyyy hh:mm a",
                                Date(time * 1000L)
                            )
                    user.setTimeStamp("Marked as Done on $timeToDisplay")
                    mListCompleted += user
                }
                // Only a successful parse requests the students; on failure the dialog is closed
                // here and no cmd 60 request is made.
                helper.getClassroomStudents(mClassroomId)
            } catch (e: IOException) {
                mProgressDialog?.dismiss()
                ViewUtils.nonfatalCrashLogs(e)
                ViewUtils.showToast(
                    Toast.makeText(
                    this,
                    R.string.error_user_stats,
                    Toast.LENGTH_SHORT
                ), 1)
            }
        }
        if (response.cmd == 60) {
            // Dismissed before parsing, so the dialog closes even if this response fails.
            mProgressDialog?.dismiss()
            try {
                val node = App.objectMapper.readTree(response.data as String)
                val members = node.path("members")
                for (it: JsonNode in members) {
                    if (it.path("membership_status").asInt() == 3) // skip members with status 3
                        continue
                    val userNode = it.path("user")
                    val user = User(userNode.path("uid").asInt())
                        .setRealName(userNode.path("real_name").asText())
                        .setUserImage(userNode.path("user_profile_image").path("path").asText())
                    // Linear search by id. For completed ids {4, 7} and members 4, 7 and 9, only
                    // user 9 is added to mListNotCompleted.
                    var isAdded = false
                    for (completedUser in mListCompleted) {
                        if (completedUser.id == user.id) {
                            isAdded = true
                            break
                        }
                    }
                    if (!isAdded) {
                        mListNotCompleted += user
                    }
                }
            } catch (e: IOException) {
                ViewUtils.nonfatalCrashLogs(e)
                ViewUtils.showToast(
                    Toast.makeText(
                    this,
                    R.string.error_user_stats,
                    Toast.LENGTH_SHORT
                ), 1)
            }

            // Runs even after a parse failure, showing whatever the lists hold. A fragment that is
            // not yet added gets no data, and its badge is left unchanged.
            val fragment1 = mListFragment[0]
            if (fragment1.isAdded) {
                fragment1.setUpData(mListCompleted)
                if (mListCompleted.isNotEmpty()) {
                    txtCompletedCountView.visibility = View.VISIBLE
                    txtCompletedCountView.text = mListCompleted.size.toString()
                } else {
                    txtCompletedCountView.visibility = View.GONE
                }
            }
            val fragment2 = mListFragment[1]
            if (fragment2.isAdded) {
                fragment2.setUpData(mListNotCompleted)
                if (mListNotCompleted.isNotEmpty()) {
                    // The reminder button appears only when at least one member has not completed.
                    fragment2.showSendReminderButton(true)
                    txtNotCompletedCountView.visibility = View.VISIBLE
                    txtNotCompletedCountView.text = mListNotCompleted.size.toString()
                } else {
                    fragment2.showSendReminderButton(false)
                    txtNotCompletedCountView.visibility = View.GONE
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reports the screen view on every resume, not just the first.
        Utils.trackingScreenViews(
            "/newsfeed", "Homework Stats"
        )
    }

    companion object {
        /**
         * Intent extra keys that onCreate reads; callers must use the same keys.
         */
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val THOUGHT_ID_KEY = "THOUGHT_ID_KEY"
        val CLASSROOM_NAME_KEY = "CLASSROOM_NAME_KEY"
        val LIKE_CLICK_ACTION_KEY = "LIKE_CLICK_ACTION_KEY"
    }
}
