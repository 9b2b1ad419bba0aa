/*
 * Shows the like and view participant lists of a post as pages of a ViewPager with matching tabs.
 * onCreate reads the intent extras and parses the post-actions JSON to decide which pages are
 * enabled. initViews then builds the fragment list from one shared argument bundle, attaches the
 * adapter and tabs, and dresses each tab with a custom view. The fragments report their counts
 * back through the two listener callbacks, which fill the tab badges. Colors are reapplied on
 * every resume and on configuration changes, and also passed on to fragments already added.
 */
package com.elvalix.android.app.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.HomeworkStatisticsFragment
import com.elvalix.android.app.fragments.ParticipantLikeFragment
import com.elvalix.android.app.fragments.ParticipantsViewFragment
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Acts as the count listener for both child fragments, so each fragment's count reaches its own
 * tab badge.
 */
class ParticipantsActivity : BaseActivity(), ParticipantLikeFragment.UpdateLikeCountListener,
    ParticipantsViewFragment.UpdateViewCountListener {
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    /**
     * Each flag turns true only when the post-actions JSON has an entry with the matching name and
     * access equal to 1; otherwise the page is left out.
     */
    private var enableLike = false
    private var enableView = false
    private lateinit var txtTitle: TextView
    private lateinit var mPagerAdapter: ParticipationPagerAdapter
    /**
     * Page order is fixed: the like fragment first if enabled, then the view fragment, so tab and
     * page positions follow this list.
     */
    private val mListFragment = arrayListOf<Fragment>()
    private var helper: ServiceHelper? = null
    private lateinit var mViewPager: ViewPager
    private lateinit var mTablayout: TabLayout
    private lateinit var likeView: View
    private lateinit var seenByView: View
    private lateinit var txtLikeView: TextView
    private lateinit var txtSeenByView: TextView
    private lateinit var txtLikeCountView: TextView
    private lateinit var txtSeenByCountView: TextView
    var mPostActionStr: String? = null
    private var mThoughtId = 0
    private var mClassroomId = 0
    var mClassroomStr: String? = null
    /**
     * Keeps THOUGHT unless the intent carries a post type; a null extra casts to null and is then
     * not forwarded to the view fragment.
     */
    private var mPostType: Contract.PostType? = Contract.PostType.THOUGHT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)
        if (intent.hasExtra(POST_ACTIONS_TAG)) {
            mPostActionStr = intent.getStringExtra(POST_ACTIONS_TAG)
        }
        if (intent.hasExtra(CLASSROOM_ID_TAG)) {
            mClassroomId = intent.getIntExtra(CLASSROOM_ID_TAG, 0)
        }
        if (intent.hasExtra(ParticipantsViewFragment.POST_TYPE_KEY))
            mPostType =
                intent.getSerializableExtra(ParticipantsViewFragment.POST_TYPE_KEY) as Contract.PostType?
        if (mPostActionStr != null) {
            // Each element of the parsed tree is checked. For example,
            // [{"name":"like_users","access":1},{"name":"seen_users","access":0}] enables only the
            // like page.
            val jsonNode = App.objectMapper.readTree(mPostActionStr)
            for (node in jsonNode) {
                if (node.has("name") && node["name"].asText() == "like_users") {
                    if (node.has("access") && node["access"].asInt() == 1)
                        enableLike = true
                } else if (node.has("name") && node["name"].asText() == "seen_users") {
                    if (node.has("access") && node["access"].asInt() == 1)
                        enableView = true
                }
            }
        }
        helper = ServiceHelper(this)
        // Missing extras give id 0 and a null classroom name, both passed to the fragments
        // unchanged.
        mThoughtId = intent.getIntExtra(HomeworkStatisticsActivity.THOUGHT_ID_KEY, 0)
        mClassroomStr = intent.getStringExtra(HomeworkStatisticsActivity.CLASSROOM_NAME_KEY)
        // Must run after the flags and ids are set, because initViews builds the fragments and
        // their arguments from them.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/newsfeed", "Participants")
    }

    /**
     * Touches lateinit views created in initViews and setUpTabView, so it relies on onCreate
     * having finished first.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(
            this,
            ivBack,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            mToolbar,
            DarkModeEnum.NAV_BAR_BG,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            txtTitle,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            mTablayout,
            DarkModeEnum.NAV_BAR_BG,
            1.0f
        )
        // The tab indicator takes the stored primary color only when that preference exists;
        // otherwise it keeps its current color.
        App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null)?.apply {
            mTablayout.setSelectedTabIndicatorColor(Color.parseColor(this))
        }
        DarkModeUtils.setUpColor(
            this,
            txtLikeView,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            txtSeenByView,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            txtLikeCountView,
            DarkModeEnum.NAV_BAR_BG,
            1.0f
        )
        DarkModeUtils.setUpColor(
            this,
            txtSeenByCountView,
            DarkModeEnum.NAV_BAR_BG,
            1.0f
        )

        // The badge circle follows the dark-mode text color or the normal text color. One drawable
        // instance is shared by both badges.
        if (ViewUtils.isDarkModeEnable(this)) {
            App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null)?.apply {
                val drawable = Utils.getCircleDrawable(this@ParticipantsActivity, Color.parseColor(this))
                txtSeenByCountView.background = drawable
                txtLikeCountView.background = drawable
            }
        } else {
            App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null)?.apply {
                val drawable = Utils.getCircleDrawable(this@ParticipantsActivity, Color.parseColor(this))
                txtSeenByCountView.background = drawable
                txtLikeCountView.background = drawable
            }
        }


        // Only fragments already attached are restyled; the others are skipped.
        mListFragment.forEach {
            if (it.isAdded) {
                if (it is ParticipantLikeFragment) {
                    it.setUpColor()
                } else if (it is ParticipantsViewFragment) {
                    it.setUpColor()
                }
            }
        }
    }

    /**
     * Gives each tab its own inflated custom view. getTabAt returns null for a missing tab, so
     * with a single page the second view is never attached, but its text views still exist for the
     * later color and count calls.
     */
    private fun setUpTabView() {
        likeView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        seenByView = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null)
        txtLikeView = likeView.findViewById(R.id.txt_title) as TextView
        txtSeenByView = seenByView.findViewById(R.id.txt_title) as TextView
        txtLikeCountView = likeView.findViewById(R.id.txt_notification_count) as TextView
        txtSeenByCountView = seenByView.findViewById(R.id.txt_notification_count) as TextView
        mTablayout.getTabAt(0)?.customView = likeView
        mTablayout.getTabAt(1)?.customView = seenByView

        val drawable = ContextCompat.getDrawable(this, R.drawable.circle_black)
        txtSeenByView.setTextColor(ContextCompat.getColor(this, R.color.black))
        txtLikeView.setTextColor(ContextCompat.getColor(this, R.color.black))

        txtLikeCountView.background = drawable
        txtSeenByCountView.background = drawable
        txtLikeView.setTextColor(ContextCompat.getColor(this, R.color.medium_jungle_green))
        txtSeenByView.setTextColor(ContextCompat.getColor(this, R.color.medium_jungle_green))

        txtSeenByCountView.setTextColor(ContextCompat.getColor(this, R.color.white))
        txtLikeCountView.setTextColor(ContextCompat.getColor(this, R.color.white))

        txtLikeView.text = getString(R.string.label_likes)
        txtLikeView.isAllCaps = true
        txtSeenByView.text = getString(R.string.label_views)
        txtSeenByView.isAllCaps = true
        // Highlights the first tab up front, because setting currentItem to the page already shown
        // fires no onPageSelected callback.
        setUpTabData(0)
        // The like page opens only when the caller passed the like-click key. Otherwise page 1 is
        // requested, which ViewPager clamps to the last page when fewer pages exist.
        if (intent.hasExtra(HomeworkStatisticsActivity.LIKE_CLICK_ACTION_KEY))
            mViewPager.currentItem = 0
        else mViewPager.currentItem = 1
    }

    /**
     * Dims every tab label and badge to 0.54, then raises the selected tab to full opacity. Any
     * position other than 0 or 1 leaves all of them dimmed.
     */
    private fun setUpTabData(position: Int) {
        txtLikeView.alpha = 0.54f
        txtSeenByView.alpha = 0.54f
        txtLikeCountView.alpha = 0.54f
        txtSeenByCountView.alpha = 0.54f

        when (position) {
            0 -> {
                txtLikeView.alpha = 1f
                txtLikeCountView.alpha = 1f
            }
            1 -> {
                txtSeenByView.alpha = 1f
                txtSeenByCountView.alpha = 1f
            }
        }
    }

    private fun initViews() {
        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        mViewPager = findViewById(R.id.view_pager)
        mTablayout = findViewById(R.id.tab_layout)
        // Clearing first keeps a repeated call from adding duplicate pages.
        mListFragment.clear()
        // The same Bundle instance goes to both fragments, so keys added later for the view
        // fragment also land in the like fragment's arguments.
        val bundle = Bundle()
        bundle.putInt(ParticipantLikeFragment.THOUGHT_ID_KEY, mThoughtId)
        bundle.putString(HomeworkStatisticsFragment.CLASSROOM_KEY, mClassroomStr)
        if (enableLike) {
            val participantLikeFragment =
                ParticipantLikeFragment()
            participantLikeFragment.arguments = bundle
            mListFragment.add(participantLikeFragment)
        }

        if (enableView) {
            val participantViewFragment =
                ParticipantsViewFragment()
            bundle.putInt(ParticipantsViewFragment.CLASSROOM_ID_KEY, mClassroomId)
            if (mPostType != null)
                bundle.putSerializable(ParticipantsViewFragment.POST_TYPE_KEY, mPostType)
            participantViewFragment.arguments = bundle

            mListFragment.add(participantViewFragment)
        }

        // Tabs are hidden whenever either page is disabled, leaving at most one page to swipe.
        if (!enableLike || !enableView) {
            mTablayout.visibility = View.GONE
        }

        mPagerAdapter = ParticipationPagerAdapter(supportFragmentManager, mListFragment)
        mViewPager.adapter = mPagerAdapter
        // With at most two pages, a limit of 2 keeps both fragments created, so both can report
        // counts before the user visits them.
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

            // Keeps tab opacity in step with swipes as well as tab taps.
            override fun onPageSelected(position: Int) {
                setUpTabData(position)
            }
        })
        // Creates the tabs from the adapter's pages. This must happen before setUpTabView, which
        // looks the tabs up by index.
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
     * Intent extra keys a caller uses to pass the post-actions JSON string and the classroom id.
     */
    companion object {
        val POST_ACTIONS_TAG = "POST_ACTIONS_TAG"

        val CLASSROOM_ID_TAG = "CLASSROOM_ID_TAG"
    }

    /**
     * Colors are reapplied when the activity receives a configuration change, such as a dark-mode
     * switch, instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * A positive count is shown on the badge (a count of 3 shows "3"). Zero or a negative count
     * hides the badge entirely.
     */
    override fun onUpdateLikeCount(likeCount: Int) {
        if (likeCount > 0) {
            txtLikeCountView.text = likeCount.toString()
            txtLikeCountView.visibility = View.VISIBLE
        } else txtLikeCountView.visibility = View.GONE
    }

    /**
     * Same rule as the like badge, applied to the seen-by tab.
     */
    override fun onUpdateViewCount(seenCount: Int) {
        if (seenCount > 0) {
            txtSeenByCountView.text = seenCount.toString()
            txtSeenByCountView.visibility = View.VISIBLE
        } else txtSeenByCountView.visibility = View.GONE
    }

    /**
     * Serves the pre-built fragment instances by position, so the page count equals the number of
     * enabled pages, from zero to two.
     */
    inner class ParticipationPagerAdapter(
        fragmentManager: FragmentManager,
        val mListFragment: List<Fragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment = mListFragment[position]

        override fun getCount(): Int = mListFragment.size
    }
}
