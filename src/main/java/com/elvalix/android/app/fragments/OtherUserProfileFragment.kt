/*
 * Shows another user's profile screen. onCreateView hides the content, shows a progress dialog and
 * asks ServiceHelper for the profile, plus the additional links when the viewed user is the
 * logged-in user. Replies arrive through the onEventMainThread overloads. The ProfileResult
 * handler reveals the layout and calls setUpData, which fills the header, the stats pages and the
 * cards, then requests badges and site permissions; their replies fill the badge row and the
 * permission-gated cards. Which cards appear depends on whether the viewed user is the viewer, one
 * of the viewer's children, or the viewer administers users. EventBus registration lasts from
 * onCreateView to onDestroyView.
 */
package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ActiveArchiveClassroomsActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MasqueradeActivity
import com.elvalix.android.app.activity.ParentViewReportDocument
import com.elvalix.android.app.activity.ViewImagesActivity
import com.elvalix.android.app.adapter.CustomPagerAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.Profile
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.json.result.ProfileResult
import com.elvalix.android.app.json.result.UserBadgeResult
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ContentWrappingViewPager
import com.elvalix.core.misc.NoMoreDataException
import com.elvalix.core.network.APIResult
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.Locale

/**
 * Reads the viewed user's id from its arguments under USER_ID_KEY. It is its own click listener
 * for the six statistic cards, and onClick dispatches on their view ids.
 */
class OtherUserProfileFragment : Fragment(), View.OnClickListener {
    /**
     * Site info snapshot taken in onCreateView. When it is null, the code falls back to the
     * literal "Classrooms" term and skips the classroom-completion and badge checks that depend on
     * it.
     */
    private var info: PvtSiteInfo? = null
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var pager: ContentWrappingViewPager
    private lateinit var adapter: CustomPagerAdapter
    private lateinit var tabDots: TabLayout
    private lateinit var app: App
    private lateinit var ivBack: ImageView
    /**
     * Created lazily by initiateApiCall. It is dismissed and set to null when the matching profile
     * arrives or the view is destroyed, so a later initiateApiCall builds a new one.
     */
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var parentLayout: CoordinatorLayout
    private lateinit var txtBadges1: TextView
    private lateinit var txtBadges2: TextView
    private lateinit var txtBadges3: TextView
    /**
     * Id of the profile being shown. It is compared with the app's uid to detect the viewer's own
     * profile and with each incoming profile's uid to ignore replies for other users.
     */
    private var mUserId: Int = 0
    private lateinit var ivBadges1: ImageView
    private lateinit var ivBadges2: ImageView
    private lateinit var ivBadges3: ImageView
    private lateinit var txtViewAllBadges: TextView
    private lateinit var ivProfile: ShapeableImageView
    /**
     * Last profile accepted by the ProfileResult handler. The permissions reply reads it, so it
     * must be set before setUpData issues that request.
     */
    private var mProfile: Profile? = null
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var ivBackToolbar: ImageView
    private lateinit var txtProfile: TextView
    private lateinit var txtProfileToolbar: TextView
    private lateinit var tvAdditionalLinks: TextView
    private lateinit var llAdditionalLinksContainer: LinearLayout
    private lateinit var optionAdditionalLinks: TextView
    private lateinit var optionSeeMoreAdditionalLinks: TextView
    private lateinit var llTopAdditionalLinksSection: LinearLayout
    private lateinit var llBottomAdditionalLinksSection: LinearLayout
    private lateinit var cvReportAndDocument: CardView
    private lateinit var cvViewAsChild: CardView
    private lateinit var badgeDivider: View
    private lateinit var tvStatisticsLabel: TextView
    private lateinit var cvCompletedClassrooms: CardView
    private lateinit var cvActiveClassrooms: CardView
    private lateinit var cvTodosCompleted: CardView
    private lateinit var cvStoriesPosted: CardView
    private lateinit var tvCompletedClassroomsCount: TextView
    private lateinit var tvCompletedClassroomLabel: TextView
    private lateinit var classsroomView: View
    private lateinit var tvViewCompletedClassroom: TextView
    private lateinit var tvActiveClassroomsCount: TextView
    private lateinit var tvActiveClassroomsLabel: TextView
    private lateinit var cvLastActivity: CardView
    private lateinit var cvMoreAbout: CardView
    private lateinit var tvTodosCompletedCount: TextView
    private lateinit var tvTodosCompletedLabel: TextView
    private lateinit var todoView: View
    private lateinit var tvViewFullCalendar: TextView
    private lateinit var tvStoriesPostedCount: TextView
    private lateinit var tvStoriesPostedLabel: TextView
    private lateinit var storiesView: View
    private lateinit var tvViewStories: TextView
    private lateinit var tvLastActivity: TextView
    private lateinit var tvLastActivityTimestamp: TextView
    private lateinit var tvViewActiveClassrooms: TextView
    private lateinit var imgCPDIndicator: ImageView
    private lateinit var loadingProgressBar: ProgressBar
    /**
     * Request code for the masquerade screen; onActivityResult matches it to trigger a reload.
     */
    private val MASQUERADE_REQUEST_CODE = 1001
    private lateinit var tvMoreAboutLabel: TextView
    private lateinit var txtCpdPointsSite: TextView
    private lateinit var ivCoverImage: ImageView
    private lateinit var badgesContainer: LinearLayout

    /**
     * Built in onCreateView before initiateApiCall, because every request in this class goes
     * through it.
     */
    private lateinit var helper: ServiceHelper

    /**
     * Colours are applied again on each resume, so a dark-mode change made elsewhere shows up when
     * the user returns. onResume runs after onCreateView, so the lateinit views and the adapter
     * already exist.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
    }

    /**
     * Picks the collapsing toolbar's scrim colour from shared preferences, using "NAV_COLOR_DARK"
     * in dark mode and "NAV_COLOR" otherwise. It then recolours every stats page and every themed
     * view through DarkModeUtils. It needs initViews and the adapter to have run first.
     */
    fun setUpColor() {
        var isDarkModeEnabled = ViewUtils.isDarkModeEnable(requireActivity())
        if (isDarkModeEnabled) {
            collapsingToolbar.setContentScrimColor(Color.parseColor(App.getInstance().sharedPrefs.getString("NAV_COLOR_DARK", null)))
        } else {
            collapsingToolbar.setContentScrimColor(Color.parseColor(App.getInstance().sharedPrefs.getString("NAV_COLOR", null)))
        }

        // Each page is cast to UserStatsFragment; setUpData only ever adds pages of that type.
        if (adapter.fragmentList != null) {
            for (l in adapter.fragmentList) {
                     (l as UserStatsFragment).setUpColor()
            }
        }
        // Refreshes the pager so the recoloured pages are redrawn.
        adapter.notifyDataSetChanged()

        DarkModeUtils.setUpColor(requireActivity(), badgeDivider, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), txtProfileToolbar, DarkModeEnum.NAV_BAR_TEXT, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), txtProfile, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), txtBadges1, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), txtBadges2, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), txtBadges3, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), txtViewAllBadges, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvViewAsChild, DarkModeEnum.SURFACE_COLOR, 1.0f)
        // Some card children are looked up again by id inside their card. Those ids are the same
        // ones initViews binds to the matching fields.
        DarkModeUtils.setUpColor(requireActivity(), cvViewAsChild.findViewById<TextView?>(R.id.txt_view_as_child), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvReportAndDocument, DarkModeEnum.SURFACE_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvCompletedClassrooms, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), classsroomView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), tvViewCompletedClassroom, DarkModeEnum.PRIMARY_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvActiveClassrooms, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvActiveClassrooms.findViewById<TextView?>(R.id.tvActiveClassroomsCount), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvActiveClassrooms.findViewById<TextView?>(R.id.tvActiveClassroomLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvActiveClassrooms.findViewById<View?>(R.id.active_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvActiveClassrooms.findViewById<TextView?>(R.id.tvViewActiveClassrooms), DarkModeEnum.PRIMARY_COLOR, 1.0f)


        DarkModeUtils.setUpColor(requireActivity(), cvTodosCompleted, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvTodosCompleted.findViewById<TextView?>(R.id.tvTodosCompletedCount), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvTodosCompleted.findViewById<TextView?>(R.id.tvTodosCompletedLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvTodosCompleted.findViewById<View?>(R.id.todo_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvTodosCompleted.findViewById<TextView?>(R.id.tvViewFullCalendar), DarkModeEnum.PRIMARY_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvStoriesPosted, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvStoriesPosted.findViewById<TextView?>(R.id.tvStoriesPostedCount), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvStoriesPosted.findViewById<TextView?>(R.id.tvStoriesPostedLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvStoriesPosted.findViewById<View?>(R.id.stories_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvStoriesPosted.findViewById<TextView?>(R.id.tvViewStories), DarkModeEnum.PRIMARY_COLOR, 1.0f)


        DarkModeUtils.setUpColor(requireActivity(), cvLastActivity, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvLastActivity.findViewById<TextView?>(R.id.tvLastActivity), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvLastActivity.findViewById<TextView?>(R.id.tvLastActivityTimestamp), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvMoreAbout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvMoreAbout.findViewById<TextView?>(R.id.tvMoreAboutLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvCompletedClassrooms.findViewById<TextView?>(R.id.tvCompletedClassroomsCount), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), cvCompletedClassrooms.findViewById<TextView?>(R.id.tvCompletedClassroomLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), tvStatisticsLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(requireActivity(), cvReportAndDocument.findViewById<TextView?>(R.id.txt_view_report_documents), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }



    /**
     * Binds every view and wires the toggles and click handlers. When hosted by
     * FragmentContainerActivity it turns off the host toolbar, because this layout carries its own
     * collapsing toolbar and back buttons.
     */
    private fun initViews(view: View) {
        if (requireActivity() is FragmentContainerActivity) {
            (requireActivity() as FragmentContainerActivity).disableToolbar()
        }

        collapsingToolbar = view.findViewById(R.id.toolbar_layout)
        appBarLayout = view.findViewById(R.id.app_bar)
        // Show the toolbar title only once the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            var seekPosition = Math.abs(verticalOffset) - appBarLayout.totalScrollRange
            // The title is shown only when the offset equals the full scroll range. Example: with
            // totalScrollRange 300, an offset of -300 gives 0 and the title shows; an offset of
            // -120 gives -180 and it is hidden.
            if (seekPosition == 0) {
                txtProfileToolbar.visibility = View.VISIBLE
            } else {
                txtProfileToolbar.visibility = View.GONE
            }
        })

        ivBackToolbar = view.findViewById(R.id.iv_back_toolbar)
        txtProfileToolbar = view.findViewById(R.id.txt_title_toolbar)

        tvAdditionalLinks = view.findViewById<TextView>(R.id.more_screen_option_additional_links)
        llAdditionalLinksContainer = view.findViewById<LinearLayout>(R.id.more_additional_links_container)
        cvReportAndDocument = view.findViewById(R.id.cvReportAndDocument)
        cvViewAsChild = view.findViewById(R.id.cvViewAsChild)
        // Same view id as tvAdditionalLinks, so both fields point at the one header view.
        optionAdditionalLinks = view.findViewById(R.id.more_screen_option_additional_links)
        // Flips the links container between GONE and VISIBLE. Every later check in this handler
        // reads the new state, which picks the background resource, the arrow icon and the
        // DarkModeUtils colour role.
        optionAdditionalLinks.setOnClickListener { v ->
            llAdditionalLinksContainer.visibility = if (llAdditionalLinksContainer.visibility == View.GONE) View.VISIBLE else View.GONE
            val customLayout: Int = if (llAdditionalLinksContainer.visibility == View.GONE) R.color.profile_screen_bg else R.color.profile_expanded_bg
            optionAdditionalLinks.setBackgroundColor(this.resources.getColor(customLayout))
            DarkModeUtils.setUpColor(activity, optionAdditionalLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            tvAdditionalLinks.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, if (llAdditionalLinksContainer.visibility == View.GONE) R.drawable.ic_arrowdown else R.drawable.ic_up_arrow, 0
            )
            // When expanded, both the container and the header use the surface colour; when
            // collapsed, only the header is set back to the background colour.
            if (llAdditionalLinksContainer.visibility == View.VISIBLE) {
                DarkModeUtils.setUpColor(activity, llAdditionalLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
                DarkModeUtils.setUpColor(activity, tvAdditionalLinks as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
            } else {
                DarkModeUtils.setUpColor(activity, tvAdditionalLinks as View, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            }
        }

        llTopAdditionalLinksSection = view.findViewById(R.id.llTopAdditionalLinksSection)
        llBottomAdditionalLinksSection = view.findViewById(R.id.llBottomAdditionalLinksSection)
        ivBack = view.findViewById(R.id.iv_back)
        parentLayout = view.findViewById(R.id.parent_layout)
        // The whole profile stays hidden until a ProfileResult for mUserId arrives.
        parentLayout.visibility = View.GONE
        ivCoverImage = view.findViewById(R.id.iv_cover_image)
        ivProfile = view.findViewById(R.id.ivProfile)
        txtProfile = view.findViewById(R.id.txt_profile)
        txtCpdPointsSite = view.findViewById(R.id.txt_cpd_points_site)
        txtCpdPointsSite.visibility = View.GONE
        badgesContainer = view.findViewById(R.id.badges_container)
        ivBadges1 = view.findViewById(R.id.ivBadge1)
        txtBadges1 = view.findViewById(R.id.txt_badge1)
        ivBadges2 = view.findViewById(R.id.ivBadge2)
        txtBadges2 = view.findViewById(R.id.txt_badge2)
        ivBadges3 = view.findViewById(R.id.ivBadge3)
        txtBadges3 = view.findViewById(R.id.txt_badge3)
        txtViewAllBadges = view.findViewById(R.id.txt_view_all)

        // Back finishes the host activity rather than popping this fragment.
        ivBack.setOnClickListener { v -> requireActivity().finish() }
        // The "view all" text and all three badge icons open the same badges screen for mUserId.
        txtViewAllBadges.setOnClickListener({ v -> loadBadgesFragment() })
        ivBadges1.setOnClickListener({ v -> loadBadgesFragment() })
        ivBadges2.setOnClickListener({ v -> loadBadgesFragment() })
        ivBadges3.setOnClickListener({ v -> loadBadgesFragment() })

        badgeDivider = view.findViewById(R.id.badgeDivider)

        loadingProgressBar = view.findViewById(R.id.loading)

        tvStatisticsLabel = view.findViewById(R.id.tvStatisticsLabel)
        pager = view.findViewById(R.id.pager)
        tabDots = view.findViewById(R.id.tabDots)

        cvCompletedClassrooms = view.findViewById(R.id.cvCompletedClassrooms)
        // Each statistic card reports to onClick, which tells them apart by view id.
        cvCompletedClassrooms.setOnClickListener(this)

        cvActiveClassrooms = view.findViewById(R.id.cvActiveClassrooms)
        cvActiveClassrooms.setOnClickListener(this)

        cvTodosCompleted = view.findViewById(R.id.cvTodosCompleted)
        cvTodosCompleted.setOnClickListener(this)

        cvStoriesPosted = view.findViewById(R.id.cvStoriesPosted)
        cvStoriesPosted.setOnClickListener(this)

        cvLastActivity = view.findViewById(R.id.cvLastActivity)
        cvLastActivity.setOnClickListener(this)

        cvMoreAbout = view.findViewById(R.id.cvMoreAbout)
        cvMoreAbout.setOnClickListener(this)
        optionSeeMoreAdditionalLinks = view.findViewById(R.id.see_more_additional_links)

        // Flips the overflow links section. The arrow icon and the text colour follow the new
        // visibility, and then the title colour role is applied through DarkModeUtils.
        optionSeeMoreAdditionalLinks.setOnClickListener({ v ->
            llBottomAdditionalLinksSection.visibility = if (llBottomAdditionalLinksSection.visibility == View.GONE) View.VISIBLE else View.GONE
            optionSeeMoreAdditionalLinks.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (llBottomAdditionalLinksSection.visibility == View.GONE) R.drawable.ic_arrowdown else R.drawable.ic_up_arrow,
                0
            )
            val textAppearanceTextColor: Int = if (llBottomAdditionalLinksSection.visibility == View.GONE) R.color.black_87_alpha else R.color.profile_title_text
            optionSeeMoreAdditionalLinks.setTextColor(this.resources.getColor(textAppearanceTextColor))
            DarkModeUtils.setUpColor(activity, optionSeeMoreAdditionalLinks, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        })

        tvCompletedClassroomsCount = view.findViewById<TextView>(R.id.tvCompletedClassroomsCount)
        tvCompletedClassroomLabel = view.findViewById<TextView>(R.id.tvCompletedClassroomLabel)
        classsroomView = view.findViewById<View>(R.id.classroom_view)
        tvViewCompletedClassroom = view.findViewById<TextView>(R.id.tvViewCompletedClassroom)

        tvActiveClassroomsCount = view.findViewById<TextView>(R.id.tvActiveClassroomsCount)
        tvActiveClassroomsLabel = view.findViewById<TextView>(R.id.tvActiveClassroomLabel)
        tvViewActiveClassrooms = view.findViewById<TextView>(R.id.tvViewActiveClassrooms)


        tvTodosCompletedCount = view.findViewById<TextView>(R.id.tvTodosCompletedCount)
        tvTodosCompletedLabel = view.findViewById<TextView>(R.id.tvTodosCompletedLabel)
        todoView = view.findViewById<View>(R.id.todo_view)
        tvViewFullCalendar = view.findViewById<TextView>(R.id.tvViewFullCalendar)

        tvStoriesPostedCount = view.findViewById<TextView>(R.id.tvStoriesPostedCount)
        tvStoriesPostedLabel = view.findViewById<TextView>(R.id.tvStoriesPostedLabel)
        storiesView = view.findViewById<View>(R.id.stories_view)
        tvViewStories = view.findViewById<TextView>(R.id.tvViewStories)


        tvLastActivity = view.findViewById<TextView>(R.id.tvLastActivity)
        tvLastActivityTimestamp = view.findViewById<TextView>(R.id.tvLastActivityTimestamp)
        imgCPDIndicator = view.findViewById<ImageView>(R.id.imgCPDIndicator)

        tvMoreAboutLabel = view.findViewById<TextView>(R.id.tvMoreAboutLabel)
    }

    /**
     * The order matters. EventBus registers before any request is sent, so no reply is missed.
     * Views are bound before the adapter and helper are created, and the API call comes last.
     * requireArguments throws when the fragment has no arguments. A missing USER_ID_KEY reads as
     * 0.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater.inflate(R.layout.fragment_other_user_profile, container, false)
        info = App.getInstance().getPvtSiteInfo()
        mUserId = requireArguments().getInt(USER_ID_KEY);
        app = App.getInstance()
        EventBus.getDefault().register(this)
        initViews(view)
        helper = ServiceHelper(activity)
        adapter = CustomPagerAdapter(childFragmentManager)
        initiateApiCall()
        return view
    }

    /**
     * Reuses the existing dialog if there is one, shows it and requests the profile. Additional
     * links are requested only when the viewed user is the logged-in user. Runs from onCreateView
     * and again after returning from the masquerade screen.
     */
    private fun initiateApiCall() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(activity)
        }

        mProgressDialog?.setMessage(getString(R.string.loading))
        mProgressDialog?.show()

        helper.getUserProfileById(mUserId)

        if (mUserId == app.getUid()) {
            helper.getAdditionalLinks()
        }
    }

    /**
     * Unregisters from EventBus so no handler touches views after they are gone, and drops the
     * dialog with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mProgressDialog?.dismiss()
        mProgressDialog = null
    }

    /**
     * Runs only when the viewed user is one of the viewer's children. The "view as child" card
     * builds a masquerade URL from the site URL; for user 42 the path ends
     * "/dash/#/user/42/profile?masquerade=1". It launches the screen for a result, so the profile
     * reloads on return.
     */
    private fun setUpDataForParent(profile: Profile?) {
        if (checkIfParent()) {
            cvViewAsChild.visibility = View.VISIBLE
            cvViewAsChild.setOnClickListener { v ->
                var url = String.format(app.getSiteUrl() + "/dash/#/user/%s/profile?masquerade=1", mUserId)
                var intent: Intent?  = Intent(requireActivity(), MasqueradeActivity::class.java)
                intent?.putExtra(MasqueradeActivity.MASQUERADE_URL, url)
                intent?.putExtra(USER_ID_KEY, mUserId)
                startActivityForResult(intent, MASQUERADE_REQUEST_CODE)
            }
            val siteUrl = app.getSiteUrl()
            // The report card is shown only when the site URL contains the given host, compared
            // case-insensitively, and the profile grants report access. Otherwise the card is not
            // touched.
            if(siteUrl!=null&&siteUrl.contains("school-portal.example",true)&& null!=profile&&profile!!.tCapitaSimsReportAccess){
                cvReportAndDocument.visibility = View.VISIBLE
                cvReportAndDocument.setOnClickListener{
                    var intent = Intent(activity, ParentViewReportDocument::class.java)
                    intent.putExtra(USER_ID_KEY, mUserId)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the profile after returning from the masquerade screen
        if (requestCode == MASQUERADE_REQUEST_CODE) {
            // Any result code reloads the profile. The ProfileResult handler then runs setUpData
            // again, which rebuilds the pages and cards.
            initiateApiCall()
        }
    }

    /**
     * The viewer, a parent or an admin always gets the count. Other viewers need the "view public
     * stories" flag set to true in the permissions node. If the flag is absent or false, the card
     * keeps its current visibility.
     */
    private fun setUpDataForStoriesPosted(rootNode: JsonNode, profile: Profile?) {
        if (userIsLoggedInUser() || checkIfParent() || checkIfAdmin()) {
            if (null != profile) {
                // A count of -1 hides the card; any other value, including 0, shows it. The count
                // text is written in both cases.
                cvStoriesPosted.visibility = if (profile!!.portfolio_count == -1) View.GONE else View.VISIBLE
                tvStoriesPostedCount.setText("" + profile!!.portfolio_count)
            }
        } else {
            if (rootNode.has("view public stories")) {
                val permission = rootNode["view public stories"].asBoolean()
                if (permission && null != profile) {
                    cvStoriesPosted.visibility = if (profile!!.portfolio_count == -1) View.GONE else View.VISIBLE
                    tvStoriesPostedCount.setText("" + profile!!.portfolio_count)
                }
            }
        }

    }

    /**
     * Stores the profile as the card's tag so onClick can pass it to the classrooms screen. The
     * label uses the site's whitelisted term for "!Classrooms" when site info exists, otherwise
     * the literal "Classrooms".
     */
    private fun setUpDataForActiveClassrooms(profile: Profile?) {
        if(null!=profile){
            cvActiveClassrooms.visibility = if (profile!!.active_classrooms == -1) View.GONE else View.VISIBLE
            cvActiveClassrooms.tag = profile
            tvActiveClassroomsCount.setText("" + profile!!.active_classrooms)
            var classroomWhitelistTerm =
                if (info != null) info!!.whitelistTerms.get("!Classrooms") else "Classrooms"
            tvActiveClassroomsLabel.text = getString(R.string.active_classrooms, classroomWhitelistTerm)
            tvViewActiveClassrooms.text = getString(R.string.view_classrooms, classroomWhitelistTerm)
        }

    }

    /**
     * The viewer, a parent or an admin always sees the card. Other viewers need "view any stream"
     * set to true. The timestamp comes from the profile's last_accessed value, formatted by
     * TimeAgo.
     */
    private fun setUpDataForLastActivity(rootNode: JsonNode, profile: Profile?) {
        if (null == profile) {
            return
        }
        if (userIsLoggedInUser() || checkIfParent() || checkIfAdmin()) {
            cvLastActivity.visibility = View.VISIBLE
            tvLastActivityTimestamp.text = TimeAgo.fromPhpCompleteDateWithTime(profile.last_accessed)
        } else {
            if (rootNode.has("view any stream")) {
                val permission = rootNode["view any stream"].asBoolean()
                if (permission && null != profile) {
                    cvLastActivity.visibility = View.VISIBLE
                    tvLastActivityTimestamp.text = TimeAgo.fromPhpCompleteDateWithTime(profile.last_accessed)
                }
            }
        }
    }

    /**
     * The card is hidden in every case here. It becomes visible only in the cmd 30 branch of
     * onEventMainThread(EventResponse), after the count request is answered. Non-privileged
     * viewers send that request only when "view any user calendar" is true.
     */
    private fun setUpDataForTodosCompleted(rootNode: JsonNode) {
        if (userIsLoggedInUser() || checkIfParent() || checkIfAdmin()) {
            cvTodosCompleted.visibility = View.GONE
            helper.getTodosCount(mUserId)
        } else {
            cvTodosCompleted.visibility = View.GONE
            if (rootNode.has("view any user calendar")) {
                val permission = rootNode["view any user calendar"].asBoolean()
                if (permission) {
                    helper.getTodosCount(mUserId)
                }
            }
        }
    }

    /**
     * Only the viewer, a parent or an admin turns this card on. For anyone else it keeps the
     * visibility it had.
     */
    private fun setUpDataForMoreAbout() {
        if (userIsLoggedInUser() || checkIfParent() || checkIfAdmin()) {
            cvMoreAbout.visibility = View.VISIBLE
        }
    }

    /**
     * Requires the viewer's "have children" permission. It then parses the JSON list stored under
     * "KEY_CHILDREN" into UserModel items and compares each uid string with mUserId, so id 42 must
     * match "42" exactly. A missing preference returns false. The list is parsed again on every
     * call.
     */
    private fun checkIfParent(): Boolean {
        if (app.getSitePermission("have children", false)) {
            var childListString = app.getSharedPrefs().getString("KEY_CHILDREN", null)
            if (childListString != null) {
                var listType = object : TypeToken<ArrayList<UserModel>?>() {}.getType()
                var children = Gson().fromJson<List<UserModel>>(childListString, listType)
                for (userModel in children) {
                    if (userModel.getUid() == mUserId.toString()) {
                        return true
                    }
                }
            }

        }
        return false
    }

    /**
     * True when the viewer has the "administer users" site permission, defaulting to false.
     */
    private fun checkIfAdmin(): Boolean {
        return app.getSitePermission("administer users", false)
    }

    /**
     * Fills the screen from one profile. It can run again after a reload. Badges are requested
     * only when site info enables them and the viewer is the user, an admin, a parent, or the
     * profile allows badge access. The badge row stays hidden until a non-empty badge list
     * arrives. The permissions request goes out every time.
     */
    private fun setUpData(profile: Profile) {
        cvMoreAbout.tag = profile
        tvMoreAboutLabel.text = String.format(this.getString(R.string.more_about_user_label), profile.realname)
        setUpDataForMoreAbout()
        setUpDataForParent(profile)
        badgesContainer.visibility = View.GONE
        if (null != info) {
            if (info!!.enable_badges) {
                if (userIsLoggedInUser()) {
                    helper.getUserBadges(mUserId, null)
                } else if (checkIfAdmin() || checkIfParent()) {
                    helper.getUserBadges(mUserId, null)
                } else if (profile.badgeAccess) {
                    helper.getUserBadges(mUserId, null)
                }
            }
        }
        helper.getUserSitePermissions(app.getSiteUrl(), 466)

        txtProfile.setText(profile.realname)
        txtProfileToolbar.setText(profile.realname)
        // The cover image loads with a placeholder. Tapping the cover or the name is wired only
        // when cover_image is non-empty.
        Glide.with(requireActivity()).load(Utils.getGlideUrl(profile.cover_image,activity)).placeholder(R.drawable.default_classroom_newsfeed_cover).into(ivCoverImage)

        if (profile.cover_image != null && profile.cover_image.length > 0) {
            ivCoverImage.setOnClickListener({ v ->
                val map = java.util.HashMap<String, Any?>()
                if (profile.cover_image != null) {
                    var imageList = ArrayList<String>()
                    imageList.add(profile.cover_image)
                    map["urls"] = imageList
                    map["position"] = 0
                }
                var intent: Intent? = Intent(activity, ViewImagesActivity::class.java)
                intent?.putExtra("urls", map)
                intent?.putExtra(ViewImagesActivity.USER_IMAGE_PLACEHOLDER, ViewImagesActivity.USER_IMAGE_PLACEHOLDER)
                startActivity(intent)
            })
            txtProfile.setOnClickListener({ v ->
                val map = java.util.HashMap<String, Any?>()
                if (profile.cover_image != null) {
                    var imageList = ArrayList<String>()
                    imageList.add(profile.cover_image)
                    map["urls"] = imageList
                    map["position"] = 0
                }
                var intent: Intent? = Intent(activity, ViewImagesActivity::class.java)
                intent?.putExtra("urls", map)
                intent?.putExtra(ViewImagesActivity.USER_IMAGE_PLACEHOLDER, ViewImagesActivity.USER_IMAGE_PLACEHOLDER)
                startActivity(intent)
            })
        }


        // The profile image loads with no placeholder. Its tap handler opens the same single-image
        // viewer, but only when user_image is non-empty.
        Glide.with(requireActivity()).load(Utils.getGlideUrl(profile.user_image,activity)).into(ivProfile)
        if (profile.user_image != null && profile.user_image.length > 0) {
            ivProfile.setOnClickListener({ v ->
                val map = java.util.HashMap<String, Any?>()
                if (profile.user_image != null) {
                    var imageList = ArrayList<String>()
                    imageList.add(profile.user_image)
                    map["urls"] = imageList
                    map["position"] = 0
                }
                var intent: Intent? = Intent(activity, ViewImagesActivity::class.java)
                intent?.putExtra("urls", map)
                intent?.putExtra(ViewImagesActivity.USER_IMAGE_PLACEHOLDER, ViewImagesActivity.USER_IMAGE_PLACEHOLDER)
                startActivity(intent)
            })
        }
        // The pages are cleared first so a second setUpData call does not add duplicate stats
        // pages.
        adapter.fragmentList.clear()
        adapter.notifyDataSetChanged()
        // Adds up to three pages in a fixed order: whiteboard, lessons, quizzes. Example: stats
        // holding only "lessons" and "quizzes" give two pages, an offscreen limit of 2 and a
        // visible dot row.
        if (profile.user_stats.containsKey("whiteboard")) {
            adapter.addFragment(UserStatsFragment.newInstance(profile.user_stats.get("whiteboard")), null)
        }
        if (profile.user_stats.containsKey("lessons")) {
            adapter.addFragment(UserStatsFragment.newInstance(profile.user_stats.get("lessons")), null)
        }
        if (profile.user_stats.containsKey("quizzes")) {
            adapter.addFragment(UserStatsFragment.newInstance(profile.user_stats.get("quizzes")), null)
        }

        tabDots.setupWithViewPager(pager)
        pager.adapter = adapter
        // Keeps every stats page alive so swiping between them does not rebuild them.
        pager.offscreenPageLimit = adapter.count
        tvStatisticsLabel.visibility = if (adapter.count == 0) View.GONE else View.VISIBLE
        // The label hides only when there are no pages. The pager and dots also hide when the
        // profile reports hasClassrooms as false.
        pager.visibility = if (adapter.count == 0 || profile.hasClassrooms == false) View.GONE else View.VISIBLE
        tabDots.visibility = if (adapter.count == 0 || profile.hasClassrooms == false) View.GONE else View.VISIBLE
        showCompletedClassroom(profile)
        setUpDataForActiveClassrooms(profile)

    }

    /**
     * The first branch covers the viewer's own profile under classroom completion with "consider
     * as student", and also admins. Visibility still requires "consider as student", plus
     * classroomCompletion when site info exists. So an admin without that permission gets GONE.
     * Parents use the profile's learningSummaryAccess instead. Any other viewer leaves the card
     * untouched.
     */
    private fun showCompletedClassroom(profile: Profile) {
        val consider_as_student = app.getSitePermission("consider as student", false)
        val isProgram = this.info != null && this.info!!.classroomCompletion && consider_as_student && userIsLoggedInUser()

        if (isProgram || checkIfAdmin()) {
            if (this.info == null) {
                cvCompletedClassrooms.visibility = if (consider_as_student) View.VISIBLE else View.GONE
            } else {
                cvCompletedClassrooms.visibility = if (this.info!!.classroomCompletion && consider_as_student) View.VISIBLE else View.GONE
            }
            val classroomWhitelistTerm =
                if (this.info != null) this.info!!.whitelistTerms.get("!Classrooms") else "Classrooms"
            tvCompletedClassroomLabel.text = getString(R.string.completed_classrooms, classroomWhitelistTerm)

            // The link text is the learning summary string when site info has programs enabled.
            // Otherwise, including when info is null, it is the user summary string.
            val viewClassrooms = if (this.info != null) if (this.info!!.programs) getString(R.string.learning_summary) else getString(R.string.view_user_summary) else getString(R.string.view_user_summary)
            tvViewCompletedClassroom.text = viewClassrooms
        } else if (checkIfParent()) {
            // Shadows the viewer permission above; in this branch the profile's own access flag
            // decides.
            val consider_as_student = profile.learningSummaryAccess
            if (this.info == null) {
                cvCompletedClassrooms.visibility = if (consider_as_student) View.VISIBLE else View.GONE
            } else {
                cvCompletedClassrooms.visibility = if (this.info!!.classroomCompletion && consider_as_student) View.VISIBLE else View.GONE
            }
            val classroomWhitelistTerm =
                if (this.info != null) this.info!!.whitelistTerms.get("!Classrooms") else "Classrooms"
            tvCompletedClassroomLabel.text = getString(R.string.completed_classrooms, classroomWhitelistTerm)

            val viewClassrooms = if (this.info != null) if (this.info!!.programs) getString(com.elvalix.android.app.R.string.learning_summary) else getString(com.elvalix.android.app.R.string.view_user_summary) else getString(com.elvalix.android.app.R.string.view_user_summary)
            tvViewCompletedClassroom.text = viewClassrooms
        }
    }

    /**
     * Parses the reply text and takes its "menu" array. Both sections are emptied first so a
     * repeated reply replaces the links instead of adding to them. An empty or missing menu hides
     * both sections and the "see more" option. With 7 items, 5 go to the top section, 2 to the
     * hidden bottom one, and "see more" shows.
     */
    private fun setUpAdditionalLinks(response: Contract.EventResponse) {
        val baseJson = response.data as String
        val rootNode = Utils.parseJson(activity, App.objectMapper, baseJson)
        val menuJsonObject = if (rootNode != null && rootNode.has("menu")) rootNode?.get("menu") else null
        llTopAdditionalLinksSection.removeAllViews()
        llBottomAdditionalLinksSection.removeAllViews()
        if (menuJsonObject == null || menuJsonObject.size()==0) {
            optionSeeMoreAdditionalLinks.visibility = View.GONE
            llTopAdditionalLinksSection.visibility = View.GONE
            llBottomAdditionalLinksSection.visibility = View.GONE
        } else {
            llTopAdditionalLinksSection.visibility = View.VISIBLE
            optionAdditionalLinks.visibility = View.VISIBLE
            var i = 0
            optionSeeMoreAdditionalLinks.visibility = if (menuJsonObject.size() > 5) View.VISIBLE else View.GONE
            llBottomAdditionalLinksSection.visibility = View.GONE
            for(menuItem in menuJsonObject) {
                val menuTitle = menuItem["title"].asText()
                val menuPath = menuItem["path"].asText()

                var menuBelowJsonObject: JsonNode? = null
                if (menuItem.has("below")) {
                    menuBelowJsonObject = menuItem["below"]
                }

                val linkView = TextView(activity)
                linkView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_arrow_right_grey_24px),
                    null
                )

                linkView.text = menuTitle
                linkView.textSize = 16f
                // The tags carry the sub-menu node, title and path to the click handler, keyed by
                // string resource ids. The first tag is null when the item has no "below" key.
                linkView.setTag(R.string.first_tag, menuBelowJsonObject)
                linkView.setTag(R.string.second_tag, menuTitle)
                linkView.setTag(R.string.third_tag, menuPath)
                // Links with sub-items open a bottom sheet, plain links open in the web view
                linkView.setOnClickListener { v ->

                    var tag = v.getTag(R.string.first_tag)
                    // A plain link is expanded to a full URL and opened in the web view. An item
                    // with sub-items opens the bottom sheet, which receives the title, the path
                    // and the sub-menu as JSON text.
                    if(tag==null){
                        var completeURL= v.getTag(R.string.third_tag) as String
                        completeURL = Utils.getCompleteURL(completeURL)
                        Utils.sendToWebView(activity, completeURL)
                    }else{
                        var secondTag = v.getTag(R.string.second_tag) as String
                        var thirdTag = v.getTag(R.string.third_tag) as String
                        val bottomSheetFragment = AdditionalLinksBottomSheet.newInstance(secondTag, thirdTag, tag.toString())
                        bottomSheetFragment.show(this.childFragmentManager, "")
                    }
                }

                // 16 dp is converted to pixels for the current screen density before being used as
                // padding on all sides.
                val padding = Utils.convertDpToPx(activity, 16)
                linkView.setTextAppearance(this.activity, R.style.MoreScreenItemTextStyle)
                linkView.setPadding(padding, padding, padding, padding)

                DarkModeUtils.setUpColor(activity, linkView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

                // The first five links are always shown, the rest go into the "see more" section
                i++
                if (i > 5) {
                    // The counter is incremented before the check, so items 1 to 5 land in the top
                    // section and the sixth onward in the bottom one.
                    llBottomAdditionalLinksSection.addView(linkView)
                } else {
                    llTopAdditionalLinksSection.addView(linkView)
                }
            }
        }
    }

    /**
     * Opens the badges fragment in FragmentContainerActivity. The viewed user's id goes in a
     * nested bundle under "uid".
     */
    private fun loadBadgesFragment() {
        var intent: Intent? = Intent(requireActivity(), FragmentContainerActivity::class.java)
        intent?.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_BADGES)
        var bundle: Bundle = Bundle()
        bundle.putInt("uid", mUserId)
        intent?.putExtra("badges_bundle", bundle)
        startActivity(intent)
    }

    /**
     * Fills the three badge slots from the badge list and shows the row only when the list is
     * non-empty. Both error results parse result.error as a VolleyError through the helper and
     * pass the outcome to Utils.refreshTokenCallback.
     */
    fun onEventMainThread(result: UserBadgeResult) {
        when (result.resultCode) {
            APIResult.Result.OK -> {
                val list = result.data
                var siteBadgeInfo = app.getSiteBadgesInfo()
                if (list != null && !list.isEmpty()) {
                    badgesContainer.visibility = View.VISIBLE
                    var i = 0
                    // Slots follow list position, not the count of matched badges. An entry whose
                    // type has no site definition leaves its slot as it was, and only the first
                    // three entries are drawn, one per slot.
                    while (i < list.size && i < 3) {
                        val userBadge = list[i]
                        val siteBadge = siteBadgeInfo.siteBadges[userBadge.type]
                        if (siteBadge != null) {
                            // The level key is the current level id as text, so 3 becomes "3", and
                            // 0 becomes "bid". That key selects the image URL from the site
                            // badge's level map.
                            var siteBadgeLevel = userBadge.current_level_bid.toString()
                            if (userBadge.current_level_bid == 0) {
                                siteBadgeLevel = "bid"
                            }
                            when (i) {
                                0 -> {
                                    Glide.with(requireActivity()).load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(siteBadgeLevel),activity)).into(ivBadges1)
                                    txtBadges1.setText(userBadge.title)
                                }

                                1 -> {
                                    Glide.with(requireActivity()).load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(siteBadgeLevel),activity)).into(ivBadges2)
                                    txtBadges2.setText(userBadge.title)
                                }

                                else -> {
                                    Glide.with(requireActivity()).load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(siteBadgeLevel),activity)).into(ivBadges3)
                                    txtBadges3.setText(userBadge.title)
                                }
                            }
                        }
                        ++i
                    }
                }
            }

            APIResult.Result.TEAMIE_ERROR -> {
                val noMoreData = result.error is NoMoreDataException
                Utils.refreshTokenCallback(activity, helper.parseVolleyError(result.error as VolleyError))
            }

            APIResult.Result.OTHER_ERROR -> {
                Utils.refreshTokenCallback(activity, helper.parseVolleyError(result.error as VolleyError))
            }
            else->{}


        }
    }

    /**
     * EventBus delivers every ProfileResult to this fragment, so replies for other users are
     * ignored. mProfile is stored before setUpData because the permissions reply reads it. The
     * dialog is dismissed and the layout is revealed only for a match.
     */
    fun onEventMainThread(profileResult: ProfileResult) {
        if (profileResult.data != null) {
            var profile = profileResult.data
            if (profile.uid == mUserId) {
                if (mProgressDialog != null) {
                    mProgressDialog?.dismiss()
                    mProgressDialog = null
                }
                parentLayout.visibility = View.VISIBLE
                mProfile = profile
                setUpData(profile)
            }
        }
    }

    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 466) {
            if (response.data != null) {
                val baseJson = response.data as String
                try {
                    val rootNode = App.objectMapper.readTree(baseJson)
                    val permissionsNode = rootNode["permissions"]
                    setUpDataForStoriesPosted(permissionsNode, mProfile)
                    setUpDataForLastActivity(permissionsNode, mProfile)
                    setUpDataForTodosCompleted(permissionsNode)
                } catch (e: Exception) {
                }
            }
        } else if (response.cmd == 30) {
            val jsonObject = response.data as HashMap<*,*>
            tvTodosCompletedCount.setText("" + jsonObject["complete"])
            cvTodosCompleted.visibility = View.VISIBLE
        } else if (response.cmd == 98) {
            setUpAdditionalLinks(response)
        }
    }


    /**
     * Key for the viewed user's id in this fragment's arguments and in the extras passed to the
     * masquerade and report screens.
     */
    companion object {
        val USER_ID_KEY: String = "USER_ID_KEY"
    }


    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.cvCompletedClassrooms -> {
                var path: String = java.lang.String.format(Locale.getDefault(), "/#/user/%s/summary?", mUserId)
                path = Utils.prepareMergeSessionUrl(path)
                Utils.openInWebView(activity, path)
            }
            R.id.cvActiveClassrooms -> {
                var intent: Intent? = Intent(activity, ActiveArchiveClassroomsActivity::class.java)
                intent?.putExtra("profile", view.tag as Serializable)
                startActivity(intent)
            }
            R.id.cvTodosCompleted -> {
                var intent: Intent? = Intent(activity, FragmentContainerActivity::class.java)
                Utils.trackingEvents("user_menu", "tap", "calendar", null)
                intent?.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CALENDAR)
                startActivity(intent)
            }

            R.id.cvStoriesPosted -> {
                var path: String = java.lang.String.format(Locale.US, "/#/user/%d/story?", mUserId)
                path = Utils.prepareMergeSessionUrl(path)
                Utils.openInWebView(activity, path)
            }
            R.id.cvLastActivity -> {
                var path: String = java.lang.String.format("/#/user/%s/activity?", mUserId)
                path = Utils.prepareMergeSessionUrl(path)
                Utils.openInWebView(activity, path)
            }
            R.id.cvMoreAbout -> {
                var intent: Intent? = Intent(activity, FragmentContainerActivity::class.java)
                intent?.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MORE_ABOUT)
                intent?.putExtra("profile", view.tag as Serializable)
                startActivity(intent)
            }
        }
    }


    /**
     * True when the viewed profile belongs to the logged-in user. Most visibility checks use this
     * to decide whether the viewer counts as the owner.
     */
    private fun userIsLoggedInUser(): Boolean {
        return mUserId == app.uid
    }
}
