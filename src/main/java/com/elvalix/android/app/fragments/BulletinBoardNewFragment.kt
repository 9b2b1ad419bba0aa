/*
 * Shows a paged, filterable list of bulletin notifications and opens the screen that matches the
 * type of a tapped row. Page requests go out through ServiceHelper with a page number and the
 * selected filter types. Results come back as EventBus events handled on the main thread, where
 * the JSON is turned into BulletinBoardModel rows, with a date header row inserted wherever the
 * relative-time label changes. mList is the state shared by the adapter, swipe handling, click
 * handling and row binding, all of which index into it by adapter position. While the app-level
 * swipe flag is -1, an overlay loops a swipe demo on a detached copy of the first row until it is
 * dismissed.
 */
package com.elvalix.android.app.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.EventCalendarActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.MessagesThreadActivity
import com.elvalix.android.app.activity.SearchActivity
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.activity.UpNextMaterialsActivity
import com.elvalix.android.app.activity.ViewAbsenceReport
import com.elvalix.android.app.adapter.BulletinBoardAdapter
import com.elvalix.android.app.adapter.BulletinBoardAdapter.BulletinTimeViewHolder
import com.elvalix.android.app.adapter.BulletinBoardAdapter.BulletinViewHolder
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.fragments.BulletinBottomSheetFragment.BulletinEnum
import com.elvalix.android.app.models.BulletinBoardModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.AutoProgressionUtils
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Implements the filter sheet callback, the adapter's mark-all-as-read callback and the adapter's
 * item click callback; both adapters are built with this instance as their two listeners.
 */
class BulletinBoardNewFragment : Fragment(), BulletinBottomSheetFragment.FilterApplyListener,
    BulletinBoardAdapter.MarkAllAsReadListener, BulletinBoardAdapter.NotificationItemClickListener {

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var helper: ServiceHelper
    /**
     * The endless scroll listener is constructed with this same layout manager.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    private lateinit var bulletinAdapter: BulletinBoardAdapter
    private lateinit var mToolbar: Toolbar
    private lateinit var txtTitle: TextView
    private lateinit var bulletinRecycler: RecyclerView
    private lateinit var bulletinShimmerRecycler: RecyclerView
    private lateinit var app: App
    /**
     * Backing list of the main adapter. It holds date header rows (isShowDate true, isRead true)
     * interleaved with notification rows, so positions used by the swipe, click and binding code
     * index straight into it. It is cleared when page 1 is requested and when a response with
     * pageCount 1 arrives.
     */
    private val mList: MutableList<BulletinBoardModel> = mutableListOf()
    /**
     * Holds the first two entries collected while a page is parsed, and the demo row in the swipe
     * hint is bound from index 1. The first dated item is added once when its header is created
     * and again after parsing, so both entries can be the same object.
     */
    private val mListSwipeAnim: MutableList<BulletinBoardModel> = mutableListOf()
    /**
     * Placeholder rows for the shimmer recycler. It gets seven entries when page 1 is requested
     * and is emptied when a response yields no rows.
     */
    private val mListShimmer: MutableList<BulletinBoardModel> = mutableListOf()
    private lateinit var appDataBase: AppDataBase
    private lateinit var overlayView: View
    private lateinit var txtOverlayMsg: TextView
    private lateinit var swipeAnimView: LinearLayout
    private lateinit var loadingContainer: RelativeLayout
    private lateinit var loadingLayout: View
    /**
     * Zero-based index of the first page. initiateApiCall adds one, so passing this value requests
     * page 1 and resets the list.
     */
    private var resetPage = 0

    /**
     * Reused across hint replays: generateRippleView creates it once, and after that it is moved
     * between parents rather than recreated. animateSwipe moves and shows it through safe calls.
     */
    var rippleView: View? = null
    var rippleCicularScaleUpView: View? = null
    private lateinit var ivFilter: ImageView
    private lateinit var ivFilterApplied:FrameLayout
    private lateinit var ivSearch: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var txtFilterCount: TextView
    private lateinit var txtClearFilter: TextView
    private lateinit var txtFilterResultTitle:TextView
    private lateinit var txtNoResult: TextView
    private lateinit var filterContainer:RelativeLayout

    /**
     * The current filter selection. It is sent with every page request and passed to the filter
     * sheet so the sheet opens with the same choices, and while it is non-empty the applied-filter
     * badge stays visible.
     */
    private var mSelectedFilterTypeList: ArrayList<BulletinEnum> = arrayListOf()
    private lateinit var bulletinShimmerAdapter: BulletinBoardAdapter
    /**
     * Relative-time label of the most recently added date header; a new header row is inserted
     * only when an item's label differs from it. It is reset only for page 1, so a later page that
     * continues the same group adds no repeated header.
     */
    private var mTimeStampStr: String = ""
    private lateinit var parentLayout : FrameLayout
    private lateinit var filteredViewDivider:View

    /**
     * Tag under which the filter bottom sheet is shown in the child fragment manager.
     */
    private val BULLETIN_FILTER_TAG = "BULLETIN_FILTER_TAG"

    companion object {
        val TAG: String = BulletinBoardNewFragment::class.java.name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers with EventBus here and unregisters in onDestroyView, so the onEventMainThread
        // handlers below receive responses only while the view exists.
        val view = inflater.inflate(R.layout.fragment_bulletin_board_new, container, false)
        EventBus.getDefault().register(this)
        app = App.getInstance()
        appDataBase = AppDataBase.getDatabaseInstance(requireActivity())
        ivBack = view.findViewById(R.id.iv_back)
        ivBack.visibility = View.GONE
        txtFilterCount = view.findViewById(R.id.txt_filter_count)
        loadingContainer = view.findViewById(R.id.loading_container)

        ivSearch = view.findViewById(R.id.iv_search)
        ivSearch.setOnClickListener { startActivity(Intent(requireActivity(), SearchActivity::class.java)) }
        // The back arrow shows only when the host is FragmentContainerActivity, where it finishes
        // that activity; under any other host it stays hidden.
        if (requireActivity() is FragmentContainerActivity) {
            ivBack.visibility = View.VISIBLE
            ivBack.setOnClickListener { requireActivity().finish() }
        }

        // Gives the bottom loader 10 dp of padding on every side, converted to pixels.
        Utils.convertDpToPx(requireActivity(), 10).also {
            loadingContainer.setPadding(it, it, it, it)
        }

        loadingLayout = view.findViewById(R.id.loading_layout)
        txtOverlayMsg = view.findViewById(R.id.txt_overlay_msg)
        filteredViewDivider = view.findViewById(R.id.filtered_view_divider)
        overlayView = view.findViewById(R.id.overlay)
        // Builds an ARGB string by dropping the first character of the stored color and putting a
        // fixed alpha byte in front. Color.parseColor accepts the result only when the stored
        // value is one leading character followed by six hex digits. When nothing is stored, the
        // overlay keeps its layout background.
        val primaryColor = app.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
        if (primaryColor != null) {
            overlayView.setBackgroundColor(Color.parseColor("#E6" + primaryColor.substring(1)))
        }
        filterContainer = view.findViewById(R.id.filter_container)
        txtClearFilter = view.findViewById(R.id.txt_clear_filter)
        txtFilterResultTitle = view.findViewById(R.id.txt_filter_result_title)
        // The filter banner and the applied badge start hidden; onFilterApplyListener and
        // initiateApiCall show them when filters are selected.
        filterContainer.visibility=View.GONE
        parentLayout = view.findViewById(R.id.parent_layout)
        ivFilter = view.findViewById(R.id.iv_filter)
        ivFilterApplied = view.findViewById(R.id.iv_filter_applied)
        ivFilterApplied.visibility = View.GONE
        txtNoResult = view.findViewById(R.id.txt_no_result)
        // helper and initViews must both be ready before initiateApiCall runs, because it uses the
        // adapter, the refresh layout, swipeAnimView and the filter icons, and sends the request
        // through helper.
        helper = ServiceHelper(requireActivity())
        initViews(view)
        initiateApiCall(resetPage)
        ivFilter.setOnClickListener {
            // The current selection travels to the sheet as a Serializable argument, and the
            // chosen types come back through onFilterApplyListener, which this fragment
            // implements.
            val bottomSheetFragment = BulletinBottomSheetFragment()
            val bundle = Bundle()
            bundle.putSerializable(BulletinBottomSheetFragment.SELECTED_FILTER_KEY, mSelectedFilterTypeList)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(childFragmentManager, BULLETIN_FILTER_TAG)
        }
        txtClearFilter.setOnClickListener {
            // Passing the cleared list to onFilterApplyListener hides the filter UI, turns off the
            // adapter's filter flag and reloads from page 1.
            mSelectedFilterTypeList.clear()
            onFilterApplyListener(mSelectedFilterTypeList)
            initiateApiCall(resetPage)
        }
        // Runs after initViews because it attaches to bulletinRecycler, which initViews assigns.
        addSwipeToRead()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Re-applies theme colors on every resume, so a theme change made on another screen takes
        // effect when the user comes back.
        setUpColor()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Copies the selection and hides the badge, count and banner, then shows them again only when
     * the selection is non-empty, and tells the adapter whether a filter is active. It builds a
     * comma-separated label list for the banner and finally reloads from page 1. Example:
     * [NEWSFEED, LESSON] gives the newsfeed title, then ", ", then the white-label lesson term,
     * and the clear button uses clear_filters because two types are selected.
     */
    override fun onFilterApplyListener(selectedEnumTypeList: ArrayList<BulletinEnum>) {
        mSelectedFilterTypeList.clear()
        mSelectedFilterTypeList.addAll(selectedEnumTypeList)
        ivFilterApplied.visibility = View.GONE
        filterContainer.visibility=View.GONE

        txtFilterCount.visibility = View.GONE
        if(mSelectedFilterTypeList.isNotEmpty()){
            ivFilterApplied.visibility = View.VISIBLE
            filterContainer.visibility=View.VISIBLE
            bulletinAdapter.setIsFilterApplied(true)
            txtFilterCount.visibility = View.VISIBLE
            txtFilterCount.text = selectedEnumTypeList.size.toString()
        }else{
            bulletinAdapter.setIsFilterApplied(false)
        }

        if(mSelectedFilterTypeList.isNotEmpty()){
            // Lesson and assessment take the white-label material terms, and the other types take
            // the enum's own title. After the first label, each one is appended after a comma and
            // a space.
            var filterNotificationText = ""
            for(item in mSelectedFilterTypeList){
                when(item){
                    BulletinEnum.NEWSFEED -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = BulletinEnum.NEWSFEED.title
                        }else{
                            filterNotificationText+= ", ${BulletinEnum.NEWSFEED.title}"
                        }
                    }
                    BulletinEnum.LESSON -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)
                        }else{
                            filterNotificationText+= ", ${Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)}"
                        }
                    }
                    BulletinEnum.ASSESSMENT -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSESSMENT)
                        }else{
                            filterNotificationText+= ", ${Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSESSMENT)}"
                        }
                    }
                    BulletinEnum.CALENDAR -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = BulletinEnum.CALENDAR.title
                        }else{
                            filterNotificationText+= ", ${BulletinEnum.CALENDAR.title}"
                        }
                    }
                    BulletinEnum.STORIES -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = BulletinEnum.STORIES.title
                        }else{
                            filterNotificationText+= ", ${BulletinEnum.STORIES.title}"
                        }
                    }
                    BulletinEnum.OTHERS -> {
                        if(filterNotificationText.isEmpty()){
                            filterNotificationText = BulletinEnum.OTHERS.title
                        }else{
                            filterNotificationText+= ", ${BulletinEnum.OTHERS.title}"
                        }
                    }
                    else -> {

                    }
                }
            }
            // The clear button uses singular or plural wording depending on how many types are
            // selected.
            if(mSelectedFilterTypeList.size > 1){
                txtClearFilter.text = getString(R.string.clear_filters)
            }else{
                txtClearFilter.text = getString(R.string.clear_filter)
            }
            txtFilterResultTitle.text = String.format(getString(R.string.filtered_by_notification), filterNotificationText)
            filterContainer.visibility=View.VISIBLE
        }
        initiateApiCall(resetPage)
    }

    /**
     * Shows the refresh spinner while the request runs. The cmd 474 success event or error event
     * turns the spinner off, and only the success path marks rows read.
     */
    override fun onMarkAllAsRead() {
        mSwipeRefreshLayout.isRefreshing = true
        helper.markAllAsRead()
    }

    /**
     * Date header rows are ignored. An unread row is marked read on the server and locally, and
     * the red dot is cleared on every row in mList, not just this one. The row's type then picks
     * the target screen; a type with no case falls through to opening webUrl in the browser
     * screen, and nothing opens when webUrl is empty.
     */
    override fun onItemClick(bulletinModel: BulletinBoardModel) {

        if (bulletinModel.isShowDate) {
            return
        }
        if (!bulletinModel.isRead) {
            helper.markNotificationRead(bulletinModel.id)
            bulletinModel.isRead = true
            /**
             * isShowUnread is used to display red dots on unread items.
             */
            for (mItemBulletin in mList) {
                mItemBulletin.isShowUnread = false;
            }
            bulletinAdapter.notifyDataSetChanged()
        }

        when (bulletinModel.type) {
            "calendar_event", "classroom_attendance" -> {
                val eventCalendarIntent = Intent(requireActivity(), EventCalendarActivity::class.java)
                // The classroom item id is sent to the calendar as a string.
                eventCalendarIntent.putExtra("EVENT_KEY", "" + bulletinModel.ciid)
                startActivity(eventCalendarIntent)
            }

            "lesson", "node" -> {
                // Lesson rows always open with entityType "lesson" and carry both lesson and
                // learning progression. The other up-next cases take entityType from the row's
                // bundle and carry only learning progression.
                val upNextMaterialsIntent = Intent(requireActivity(), UpNextMaterialsActivity::class.java)
                val extras = Bundle()
                extras.putString("entityType", "lesson")
                // entityId wins, and qid is the fallback when entityId is 0. During parsing, sid
                // is read after qid, so when a row has both, qid holds the sid value.
                if (bulletinModel.entityId != 0) {
                    extras.putInt("entityId", bulletinModel.entityId)
                }else{
                    extras.putInt("entityId", bulletinModel.qid)
                }
                extras.putInt("nid", bulletinModel.nid)
                // Permissions and progression are looked up locally by the classroom nid and
                // packed into the same bundle, which goes under entity_bundle.
                extras.putSerializable("classroom_permissions",
                    Utils.getPermissionsMap(Utils.getClassroomPermissions(requireActivity(),bulletinModel.nid.toString())))
                extras.putInt("classroom_lesson_progression",
                    AutoProgressionUtils.getClassroomLessonProgression(requireActivity(),bulletinModel.nid))
                extras.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(requireActivity(),bulletinModel.nid))
                upNextMaterialsIntent.putExtra("entity_bundle", extras)
                startActivity(upNextMaterialsIntent)
            }

            "assessment_submissions" -> {
                // Opens the submission page only when webUrl is non-empty; otherwise the tap does
                // nothing beyond marking the row read.
                if (!bulletinModel.webUrl.isNullOrEmpty() && bulletinModel.webUrl.length > 0) {
                    val assessmentIntent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                    assessmentIntent.putExtra("url", Utils.mergeUrlIfRequired(bulletinModel.webUrl))
                    assessmentIntent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
                    startActivity(assessmentIntent)
                }
            }

            "assignment_view", "quiz" -> {
                val upNextMaterialsIntent = Intent(requireActivity(), UpNextMaterialsActivity::class.java)
                val extras = Bundle()
                // Unlike the lesson case, entityType comes from the row's bundle field and only
                // learning progression is passed.
                extras.putString("entityType", bulletinModel.bundle)
                if (bulletinModel.entityId != 0) {
                    extras.putInt("entityId", bulletinModel.entityId)
                }else{
                    extras.putInt("entityId", bulletinModel.qid)
                }
                extras.putInt("nid", bulletinModel.nid)
                extras.putSerializable("classroom_permissions",
                    Utils.getPermissionsMap(Utils.getClassroomPermissions(requireActivity(),bulletinModel.nid.toString())))
                extras.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(requireActivity(),bulletinModel.nid))
                upNextMaterialsIntent.putExtra("entity_bundle", extras)
                startActivity(upNextMaterialsIntent)
            }

            "project_view", "quizng" ,"survey_responses", "survey_view" -> {
                val upNextMaterialsIntent = Intent(requireActivity(), UpNextMaterialsActivity::class.java)
                val extras = Bundle()
                extras.putString("entityType", bulletinModel.bundle)
                if (bulletinModel.entityId != 0) {
                    extras.putInt("entityId", bulletinModel.entityId)
                }else{
                    extras.putInt("entityId", bulletinModel.qid)
                }
                extras.putInt("nid", bulletinModel.nid)
                extras.putSerializable("classroom_permissions",
                    Utils.getPermissionsMap(Utils.getClassroomPermissions(requireActivity(),bulletinModel.nid.toString())))
                extras.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(requireActivity(),bulletinModel.nid))
                upNextMaterialsIntent.putExtra("entity_bundle", extras)
                startActivity(upNextMaterialsIntent)
            }

            "peer_review" -> {
                val upNextMaterialsIntent = Intent(requireActivity(), UpNextMaterialsActivity::class.java)
                val extras = Bundle()
                extras.putString("entityType", bulletinModel.bundle)
                if (bulletinModel.entityId != 0) {
                    extras.putInt("entityId", bulletinModel.entityId)
                }else{
                    extras.putInt("entityId", bulletinModel.qid)
                }
                extras.putInt("nid", bulletinModel.nid)
                extras.putSerializable("classroom_permissions",
                    Utils.getPermissionsMap(Utils.getClassroomPermissions(requireActivity(),bulletinModel.nid.toString())))
                extras.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(requireActivity(),bulletinModel.nid))
                upNextMaterialsIntent.putExtra("entity_bundle", extras)
                // Same extras as the other material cases, plus an extra whose key and value are
                // both OPEN_PEER_REVIEW_TAB.
                upNextMaterialsIntent.putExtra(PeerReviewFragment.OPEN_PEER_REVIEW_TAB, PeerReviewFragment.OPEN_PEER_REVIEW_TAB)
                startActivity(upNextMaterialsIntent)
            }

            "messages" -> {
                val messagesIntent = Intent(requireActivity(), MessagesThreadActivity::class.java)
                // threadId is filled from context.thread_id during parsing.
                messagesIntent.putExtra("MESSAGE_THREAD_ID_KEY", bulletinModel.threadId)
                startActivity(messagesIntent)
            }

            "thought" -> {
                val thoughtIntent = Intent(requireActivity(), ThoughtActivity::class.java)
                // Passes the comment and reply ids parsed from context.comment_id and
                // context.reply_id along with the thought id.
                thoughtIntent.putExtra("THOUGHT_ID_KEY", bulletinModel.entityId)
                thoughtIntent.putExtra("NOTIFICATION_COMMENT_ID", bulletinModel.commentId)
                thoughtIntent.putExtra("NOTIFICATION_REPLY_ID", bulletinModel.replyId)
                startActivity(thoughtIntent)
            }

            "user_submission" -> {
                // A submission with cuid 0 or the current user's uid opens in the up-next screen,
                // with the classroom title taken from the local database. A submission by another
                // user opens its webUrl in the browser screen instead, and only when that url is
                // non-empty.
                if (bulletinModel.cuid == 0 || bulletinModel.cuid == App.getInstance().uid) {
                    val upNextMaterialsIntent = Intent(requireActivity(), UpNextMaterialsActivity::class.java)
                    val extras = Bundle()
                    extras.putString("entityType", bulletinModel.bundle)
                    if (bulletinModel.entityId != 0) {
                        extras.putInt("entityId", bulletinModel.entityId)
                    }else{
                        extras.putInt("entityId", bulletinModel.qid)
                    }
                    // If the classroom is not in the local database, classroomEntity is null and
                    // the title extra is null.
                    val classroomEntity = AppDataBase.getDatabaseInstance(requireActivity()).classroomDao()
                        .getClassroomByIdMain("" + bulletinModel.nid)
                    extras.putInt("nid", bulletinModel.nid)
                    extras.putSerializable("classroom_permissions",
                        Utils.getPermissionsMap(Utils.getClassroomPermissions(requireActivity(),bulletinModel.nid.toString())))
                    extras.putInt("classroom_learning_progression",
                        AutoProgressionUtils.getClassroomLearningProgression(requireActivity(),bulletinModel.nid))
                    upNextMaterialsIntent.putExtra("entity_bundle", extras)
                    upNextMaterialsIntent.putExtra(
                        "KEY_BULLETIN_CLASSROOM_TITLE",
                        classroomEntity?.classroomName
                    )
                    upNextMaterialsIntent.putExtra(
                        "KEY_BULLETIN_NOTIFICATION",
                        "KEY_BULLETIN_NOTIFICATION"
                    )
                    upNextMaterialsIntent.putExtra(
                        "KEY_BULLETIN_WEB_URL",
                        Utils.mergeUrlIfRequired(bulletinModel.webUrl)
                    )
                    startActivity(upNextMaterialsIntent)
                } else if (!bulletinModel.webUrl.isNullOrEmpty() && bulletinModel.webUrl?.length!! > 0) {
                    val browserIntent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                    browserIntent.putExtra("url", Utils.mergeUrlIfRequired(bulletinModel.webUrl))
                    startActivity(browserIntent)
                }
            }

            "discussion_view" -> {
                // Builds the discussion address from the site url, the classroom nid and
                // discussionTid, then passes it through mergeUrlIfRequired. Example: nid 12 and
                // tid 7 give siteUrl + "/dash/#/classroom/12/discussion/7".
                val siteUrl = App.getInstance().siteUrl
                val discussionIntent =
                    Intent(requireActivity(), BrowserFragmentActivity::class.java)
                val discussionUrl =
                    siteUrl + "/dash/#/classroom/" + bulletinModel.nid + "/discussion/" + bulletinModel.discussionTid
                discussionIntent.putExtra("url", Utils.mergeUrlIfRequired(discussionUrl))
                startActivity(discussionIntent)
            }

            "global_lesson_bank" -> {
                if (!bulletinModel.webUrl.isNullOrEmpty() && bulletinModel.webUrl?.length!! > 0) {
                    val browserIntent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                    browserIntent.putExtra("url", Utils.mergeUrlIfRequired(bulletinModel.webUrl))
                    startActivity(browserIntent)
                }
            }

            "subject" -> {
                // For this type, entityId is the classroom id, and the news feed opens only when
                // that classroom exists in the local database.
                val classroomEntity = AppDataBase.getDatabaseInstance(requireContext()).classroomDao()
                    .getClassroomByIdMain("" + bulletinModel.entityId)
                classroomEntity?.let {
                    val classroomNewsFeedIntent =
                        Intent(requireActivity(), ClassroomNewsFeedActivity::class.java)
                    classroomNewsFeedIntent.putExtra(
                        "classroom",
                        Utils.getClassroomFromClassroomEntity(classroomEntity)
                    )
                    startActivity(classroomNewsFeedIntent)
                }
            }

            "badge" -> {
                // Acts only when the host is MainActivity. Under any other host, a badge tap only
                // marks the row read.
                if (requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity).openMoreTab()
                }
            }

            "user_record" -> {
                if (!bulletinModel.webUrl.isNullOrEmpty() && bulletinModel.webUrl?.length!! > 0) {
                    val googleInvitationIntent = Intent(requireContext(), BrowserFragmentActivity::class.java)
                    googleInvitationIntent.putExtra("url", Utils.mergeUrlIfRequired(bulletinModel.webUrl))
                    googleInvitationIntent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
                    startActivity(googleInvitationIntent)
                }
            }

            "absence_record" -> {
                // A non-zero absence record id opens that report together with the classroom nid.
                // Parsing reads that id only for absence_record rows that carry
                // absence_record_nid. Without it, the calendar opens with ciid, the same way it
                // does for calendar events.
                if (bulletinModel.absenceRecordNid != null &&
                    bulletinModel.absenceRecordNid != 0
                ) {
                    val intent = Intent(requireActivity(), ViewAbsenceReport::class.java)
                    intent.putExtra(
                        ViewAbsenceReport.ABSENCE_REPORT_KEY,
                        bulletinModel.absenceRecordNid
                    )
                    intent.putExtra(ViewAbsenceReport.CLASSROOM_ID_KEY, bulletinModel.nid)
                    startActivity(intent)
                } else {
                    val eventCalendarIntent =
                        Intent(requireActivity(), EventCalendarActivity::class.java)
                    eventCalendarIntent.putExtra("EVENT_KEY", "" + bulletinModel.ciid)
                    startActivity(eventCalendarIntent)
                }
            }

            else -> {
                if (!bulletinModel.webUrl.isNullOrEmpty() && bulletinModel.webUrl?.length!! > 0) {
                    val intent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                    intent.putExtra("url", Utils.mergeUrlIfRequired(bulletinModel.webUrl))
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Applies theme colors to the page background, toolbar, filter banner, texts and icons. Any
     * exception thrown along the way is caught, and every call after the failing one is skipped.
     */
    fun setUpColor() {
        try {
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                filterContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                filteredViewDivider,
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                mToolbar,
                DarkModeEnum.NAV_BAR_BG,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtTitle,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtClearFilter,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )

            // Notifies both adapters so rows that are already bound get bound again.
            bulletinAdapter.notifyDataSetChanged()
            bulletinShimmerAdapter.notifyDataSetChanged()

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtNoResult,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtFilterResultTitle,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                ivFilter,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                ivSearch,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                ivBack,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0f
            )

        }catch (e:Exception){

        }
    }

    /**
     * Binds one notification row: body text, a timestamp whose format depends on its age, the red
     * dot, the type icon with its image, and the read or unread colors. Text, timestamp and image
     * come from bulletinModel, but type and read state come from mList[position], so the caller
     * must pass the position where mList holds that same model. The swipe hint passes
     * mListSwipeAnim[1] with position 1; these match when the first dated item sits right after
     * the first header.
     */
    fun setUpDataForBulletinNotification(
        bulletinViewHolder: BulletinViewHolder,
        bulletinModel: BulletinBoardModel,
        position: Int
    ) {

        val activity = requireActivity()
        bulletinViewHolder.txtNotification.fromHtmlLinkToBold(bulletinModel.body, true)

        bulletinViewHolder.txtNotification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

        // timestamp is in seconds and is multiplied by 1000 to get milliseconds. The relative
        // label is compared with string resources to choose a format, so it must equal one of them
        // exactly for the shorter formats to apply.
        val time = TimeAgo.fromTimeStampNotification(activity,bulletinModel.timestamp * 1000)

        // Today and yesterday show only the time, for example "2:05 PM" for 14:05. Earlier this
        // week adds the short weekday in front, and earlier this month adds the day and short
        // month. Anything older uses the day-month format when it falls in the current calendar
        // year, and adds the year otherwise.
        if(time == activity.getString(R.string.today_label) || time == activity.getString(R.string.yesterday_label)){
            val sdf = SimpleDateFormat("h:mm a")
            val currentDateandTime = sdf.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.text = currentDateandTime
        }else if(time == activity.getString(R.string.earlier_this_week_label)){
            val sdf = SimpleDateFormat("EE h:mm a")
            val currentDateandTime = sdf.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.text = currentDateandTime
        }else if(time == activity.getString(R.string.earlier_this_month_label)){
            val sdf = SimpleDateFormat("dd MMM, h:mm a")
            val currentDateandTime = sdf.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.text = currentDateandTime
        }else{
            val currentCalendar = Utils.getCalendar(null)
            val calendarDate = Utils.getCalendar(bulletinModel.timestamp * 1000)
            if(currentCalendar.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR)){
                val sdf = SimpleDateFormat("dd MMM, h:mm a")
                val currentDateandTime = sdf.format(Date(bulletinModel.timestamp * 1000))
                bulletinViewHolder.txtTimestamp.text = currentDateandTime
            }else{
                val sdf = SimpleDateFormat("dd MMM yyyy, h:mm a")
                val currentDateandTime = sdf.format(Date(bulletinModel.timestamp * 1000))
                bulletinViewHolder.txtTimestamp.text = currentDateandTime
            }
        }

        bulletinViewHolder.txtNotification.setTextSize(14)

        // The icon is cleared first, so a recycled holder keeps no icon from an earlier row when
        // the type is null or has no case below.
        bulletinViewHolder.ivType.setImageResource(0)
        if (bulletinModel.isShowUnread) {
            bulletinViewHolder.ivRedDot.visibility = View.VISIBLE
        } else {
            bulletinViewHolder.ivRedDot.visibility = View.GONE
        }

        // The type badge shows for any non-null type. A type without a case below leaves the icon
        // empty and loads no image.
        bulletinViewHolder.typeContainer.visibility = View.GONE
        if (mList[position].type != null) {
            bulletinViewHolder.ivType.visibility = View.VISIBLE
            bulletinViewHolder.typeContainer.visibility = View.VISIBLE
            when (mList[position].type) {
                "calendar_event" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_event)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "classroom_attendance" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_absence_record)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "absence_record" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_absence_record)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "lesson", "node" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_lesson_black_24px)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "assessment_submissions","assessment_take","quiz","quizng" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_assessment)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "assignment_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_assessment)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "project_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_project_view)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "sessions" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_session)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "messages" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_message_white)
                    // Messages, stories and badges fall back to the user placeholder while the
                    // image loads; the other types fall back to a cover image.
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.ic_user_placeholder)
                }
                "user_submission" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_assessment)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "story","story_item" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_stories)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.ic_user_placeholder)
                }
                "badge" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_more_badge_grey_24px)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.ic_user_placeholder)
                }
                "subject" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_subject)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
                "global_lesson_bank" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_global_lesson_bank)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_lesson_cover)
                }

                "thought" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_thought)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_classroom_newsfeed_cover)
                }
            }

            // The icon of every typed row is tinted with the primary text color.
            DarkModeUtils.setUpColor(
                activity,
                bulletinViewHolder.ivType,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1.0f
            )
        }

        // Read rows take the theme's background or surface colors, depending on dark mode. Unread
        // rows get a fixed highlight on the foreground view and, outside dark mode, a white
        // divider. The swipe hint animation applies the same two sets of colors to switch its demo
        // row between the unread and read looks.
        if(mList[position].isRead){
            if(ViewUtils.isDarkModeEnable(activity)){
                val view: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                DarkModeUtils.setUpColor(
                    activity,
                    view,
                    DarkModeEnum.BACKGROUND_BORDER,
                    1.0f
                )

                val forgroundView:View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                DarkModeUtils.setUpColor(
                    activity,
                    forgroundView,
                    DarkModeEnum.BACKGROUND_COLOR,
                    1.0f
                )

                val root:View = bulletinViewHolder.itemView.findViewById(R.id.parent_layout)
                DarkModeUtils.setUpColor(
                    activity,
                    root,
                    DarkModeEnum.BACKGROUND_COLOR,
                    1.0f
                )

            }else{
                val view: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                DarkModeUtils.setUpColor(
                    activity,
                    view,
                    DarkModeEnum.SURFACE_BORDER_COLOR,
                    1.0f
                )

                val forgroundView:View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                DarkModeUtils.setUpColor(
                    activity,
                    forgroundView,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )

                val root:View = bulletinViewHolder.itemView.findViewById(R.id.parent_layout)
                DarkModeUtils.setUpColor(
                    activity,
                    root,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )

            }
        }else{
            val root:View = bulletinViewHolder.itemView.findViewById(R.id.parent_layout)
            DarkModeUtils.setUpColor(
                activity,
                root,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )

            if(ViewUtils.isDarkModeEnable(activity)){
                val view: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                view.setBackgroundColor(Color.parseColor("#16202A"))

                val divider: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                DarkModeUtils.setUpColor(
                    activity,
                    divider,
                    DarkModeEnum.BACKGROUND_BORDER,
                    1.0f
                )
            }else{
                val view: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                view.setBackgroundColor(Color.parseColor("#1A1795E6"))
                val divider: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            }
        }

        // Body and timestamp colors are set last and do not depend on read state.
        DarkModeUtils.setUpColor(
            activity,
            bulletinViewHolder.txtNotification,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            activity,
            bulletinViewHolder.txtTimestamp,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )

    }

    /**
     * Loads the row image with Glide, showing the given drawable as the placeholder. When the row
     * has no image, the image of the classroom found by nid in the local database is used instead;
     * if no classroom is found, null goes to getGlideUrl.
     */
    fun setImageToView(
        holder: BulletinViewHolder,
        bulletinModel: BulletinBoardModel,
        drawableId:Int
    ) {
        val activity = requireActivity()

        if (bulletinModel.image.isNullOrEmpty() || bulletinModel.image?.length!! <= 0) {
            val classroomEntity =appDataBase.classroomDao().getClassroomByIdMain("" + bulletinModel.nid)
            Glide.with(activity)
                .load(Utils.getGlideUrl(classroomEntity?.classroomImage, activity))
                .placeholder(drawableId)
                .into(holder.ivNotification)
        } else {
            Glide.with(activity)
                .load(Utils.getGlideUrl(bulletinModel.image, activity))
                .placeholder(drawableId)
                .into(holder.ivNotification)
        }
    }

    /**
     * The bottom loader is shown only for pages after the first, and it is hidden again by the
     * page response or by its error event.
     */
    private fun showBottomLoadingView() {
        loadingContainer.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideBottomLoadingView() {
        loadingContainer.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }

    /**
     * A left swipe on an unread row marks it read. Only the inner parent_layout of a notification
     * row is moved and drawn by the default UI helper, so the rest of the item view stays in place
     * while the foreground slides. Date header rows are created with isRead true, so they can
     * never be swiped.
     */
    private fun addSwipeToRead() {

        //init a callback for swipe gestures
        val aItemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT
        ) {

            // Returning 0 turns off swiping for a read row. NO_POSITION covers a holder that has
            // no adapter position, such as one being removed.
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                //disables swipe if item is already read
                return if (viewHolder.adapterPosition != RecyclerView.NO_POSITION &&
                    mList[viewHolder.adapterPosition].isRead
                ) {
                    0
                } else {
                    super.getSwipeDirs(recyclerView, viewHolder)
                }
            }

            // The drag directions given to the constructor are 0, so no drag starts and this is
            // not reached in normal use.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return viewHolder.adapterPosition != RecyclerView.NO_POSITION &&
                        !mList[viewHolder.adapterPosition].isRead
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (viewHolder.adapterPosition != RecyclerView.NO_POSITION &&
                    !mList[viewHolder.adapterPosition].isRead
                ) {
                    // The local flag is set before the request, so the row binds as read right
                    // away. While the hint flag is -1, a successful swipe also ends the hint by
                    // storing 1 and binding all rows again.
                    mList[viewHolder.adapterPosition].isRead = true
                    helper.markNotificationRead(mList[viewHolder.adapterPosition].id)
                    if (app.bulletinSwipe == -1) {
                        app.updateBulletinSwipe(1)
                        bulletinAdapter.notifyDataSetChanged()
                    }
                }
                // ItemTouchHelper leaves a swiped row off screen; notifying the change binds it
                // back in place with its new read styling.
                bulletinAdapter.notifyItemChanged(viewHolder.adapterPosition)
            }

            // super is not called, so selection only affects parent_layout of notification rows,
            // and date rows get no selection handling.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (viewHolder != null) {
                    if (viewHolder is BulletinViewHolder) {
                        val foregroundView: View =
                            viewHolder.itemView.findViewById(R.id.parent_layout)
                        ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView)
                    }
                }
            }

            override fun onChildDrawOver(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                if (viewHolder is BulletinViewHolder) {
                    val foregroundView: View = viewHolder.itemView.findViewById(R.id.parent_layout)
                    ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(
                        c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive
                    )
                }
            }

            override fun onChildDraw(
                c: Canvas, recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float, dY: Float,
                actionState: Int, isCurrentlyActive: Boolean
            ) {
                if (viewHolder is BulletinViewHolder) {
                    val foregroundView: View = viewHolder.itemView.findViewById(R.id.parent_layout)
                    ItemTouchHelper.Callback.getDefaultUIUtil()
                        .onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                if (viewHolder is BulletinViewHolder) {
                    val foregroundView: View = viewHolder.itemView.findViewById(R.id.parent_layout)
                    ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView)
                }
            }

            override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
                return super.convertToAbsoluteDirection(flags, layoutDirection)
            }
        }
        val aItemTouchHelper = ItemTouchHelper(aItemTouchHelperCallback)
//attaches the handler callback to the recycler view
        aItemTouchHelper.attachToRecyclerView(bulletinRecycler)
    }

    /**
     * Each recycler gets its own LinearLayoutManager, and both adapters report to this fragment.
     * The endless scroll listener on the main list requests further pages, and pull-to-refresh
     * starts again from page 1.
     */
    private fun initViews(view: View) {
        mToolbar = view.findViewById(R.id.mToolbar)
        txtTitle = view.findViewById(R.id.txt_title)
        swipeAnimView = view.findViewById(R.id.swipe_anim_view)
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        bulletinRecycler = view.findViewById(R.id.bulletin_recycler)
        bulletinShimmerRecycler = view.findViewById(R.id.bulletin_shimmer_recycler)
        bulletinShimmerRecycler.setHasFixedSize(true)
        bulletinRecycler.setHasFixedSize(true)

        mLayoutManager = LinearLayoutManager(requireActivity())
        val mLayoutShimmerManager = LinearLayoutManager(requireActivity())
        bulletinShimmerRecycler.layoutManager = mLayoutShimmerManager
        bulletinRecycler.layoutManager = mLayoutManager
        bulletinAdapter = BulletinBoardAdapter(requireActivity(), mList, this, this)
        bulletinShimmerAdapter = BulletinBoardAdapter(requireActivity(), mListShimmer, this, this)
        bulletinRecycler.adapter = bulletinAdapter
        bulletinShimmerRecycler.adapter = bulletinShimmerAdapter
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // only load more once the previous pages were full
                var pageValue = 20
                // Example at 20 per page: on page 2 with 35 items, 35 < 40, so nothing loads. With
                // 40 items it calls initiateApiCall(2), which requests page 3, and it shows the
                // bottom loader because page is above 1.
                if (totalItemsCount < page * pageValue) {
                    return
                }
                if (page > 1) {
                    showBottomLoadingView()
                } else {
                    hideBottomLoadingView()
                }
                initiateApiCall(page)
            }
        }
        bulletinRecycler.addOnScrollListener(endlessRecyclerViewScrollListener)
        mSwipeRefreshLayout.setOnRefreshListener {
            initiateApiCall(resetPage)
        }
    }

    /**
     * Fills seven shimmer rows (0..6 inclusive). The only caller clears mList first, so the
     * shimmer recycler is shown and the main list hidden until the first response arrives.
     */
    private fun showStartShimmerView() {
        mListShimmer.clear()
        for (i in 0..6) {
            val item = BulletinBoardModel()
            item.isShowShimmer = true
            item.isStartShimmerAnimation = true
            mListShimmer.add(item)
        }

        if (mList.isEmpty()) {
            bulletinShimmerRecycler.visibility = View.VISIBLE
            bulletinRecycler.visibility = View.GONE
        } else {
            bulletinShimmerRecycler.visibility = View.GONE
            bulletinRecycler.visibility = View.VISIBLE
        }
        bulletinAdapter.notifyDataSetChanged()
        bulletinShimmerAdapter.notifyDataSetChanged()
    }

    /**
     * Takes a zero-based page and requests page + 1 with the current filters. Requesting page 1
     * clears the rows, the hint views and the date-header tracker, and starts the spinner and
     * shimmer. For any later page, the response appends to mList.
     */
    private fun initiateApiCall(page: Int) {
        // The filter icon is shown again on every request, because an empty unfiltered result
        // hides it.
        ivFilter.visibility = View.VISIBLE
        if(mSelectedFilterTypeList.isNotEmpty()){
            ivFilterApplied.visibility = View.VISIBLE
        }
        val mPage = page + 1
        txtNoResult.visibility = View.GONE
        if (mPage == 1) {
            mList.clear()
            mListSwipeAnim.clear()
            // Hint rows are removed on every reload; if the flag is still -1, a new hint is
            // inflated when the first page arrives.
            swipeAnimView.removeAllViews()
            bulletinAdapter.notifyDataSetChanged()
            mTimeStampStr = ""
            mSwipeRefreshLayout.isRefreshing = true
            showStartShimmerView()
        }
        // The result arrives later on onEventMainThread, either as an EventResponse or as an
        // ErrorEventModel, both with cmd 13.
        helper.getBulletinPage(mPage,mSelectedFilterTypeList)
    }

    /**
     * Error events only stop the spinner, and for page requests also the bottom loader; rows
     * already shown stay as they are.
     */
    fun onEventMainThread(errorModel: ErrorEventModel) {
        // 474: mark all as read, 13: bulletin page
        if (errorModel.cmd == 474) {
            mSwipeRefreshLayout.isRefreshing = false

        } else if (errorModel.cmd == 13) {
            mSwipeRefreshLayout.isRefreshing = false
            hideBottomLoadingView()
        }
    }

    /**
     * Handles success events. For a page, rows are parsed from the bulletin-board array and
     * appended to mList, which is emptied first when pageCount is 1. A response without a
     * bulletin-board field only stops the spinner and loader and leaves the list as it was after
     * those steps.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // mark all as read
            474 -> {
                mSwipeRefreshLayout.isRefreshing = false
                for (item in mList) {
                    // Mark-all-as-read only changes local flags after success; no reload follows.
                    item.isRead = true
                    item.isShowUnread = false
                }
                bulletinAdapter.notifyDataSetChanged()
            }

            // bulletin page
            13 -> {
                // When the response's pageCount is 1, the list is emptied before parsing.
                if (response.pageCount == 1) {
                    mList.clear()
                    bulletinAdapter.notifyDataSetChanged()
                }
                hideBottomLoadingView()
                mSwipeRefreshLayout.isRefreshing = false

                // response.data is cast to a nullable JsonNode; when it is null, handling ends
                // after the spinner and loader are reset.
                val mNode = response.data as JsonNode?

                for (item in mList) {
                    // If any shimmer placeholder row is in mList, the whole list is dropped, so
                    // placeholders never sit next to real rows.
                    if (item.isShowShimmer) {
                        mList.clear()
                        mListSwipeAnim.clear()
                        break
                    }
                }
                bulletinAdapter.notifyDataSetChanged()

                if (mNode != null) {
                    if (mNode.has("bulletin-board")) {
                        // unread is how many leading notification rows of this response get a red
                        // dot; when the field is missing, no row gets one. Example: unread 2 marks
                        // the first two notification rows of the page, and header rows do not use
                        // up the count.
                        var unread = if (mNode.has("unread")) {
                            mNode.get("unread").asInt()
                        } else {
                            0
                        }

                        // Each element of the array becomes one row, and each field is copied only
                        // when it is present.
                        val mArray = mNode.get("bulletin-board")
                        for (node in mArray) {
                            val bulletinModel = BulletinBoardModel()

                            if (node.has("sent")) {
                                bulletinModel.timestamp = node.get("sent").asLong()
                                val mTimeStampModel = BulletinBoardModel()
                                // A header row goes in before the first item of each relative-time
                                // group. Example: labels Today, Today, Yesterday give header,
                                // item, item, header, item. The header copies the item's timestamp
                                // into date and is marked read so it cannot be swiped.
                                val timeSwipeStr = TimeAgo.fromTimeStampNotification(requireActivity(),bulletinModel.timestamp * 1000)
                                if (timeSwipeStr != mTimeStampStr) {
                                    mTimeStampStr = timeSwipeStr
                                    mTimeStampModel.date = bulletinModel.timestamp
                                    mTimeStampModel.isShowDate = true
                                    mTimeStampModel.isRead = true
                                    mList.add(mTimeStampModel)
                                    // Adds the item itself, not the header. On a fresh page the
                                    // first dated item lands in mListSwipeAnim here and again
                                    // after parsing, giving [A, A].
                                    if (mListSwipeAnim.size < 2) {
                                        mListSwipeAnim.add(bulletinModel)
                                    }
                                }
                            }
                            if (node.has("msgid")) {
                                bulletinModel.id = node.get("msgid").asText()
                            }
                            if (node.has("nohtml")) {
                                bulletinModel.noHtml = node.get("nohtml").asText()
                            }
                            if (node.has("body")) {
                                bulletinModel.body = node.get("body").asText()
                            }

                            if (unread > 0) {
                                /**
                                 * isShowUnread is used to display red dots on unread items.
                                 */
                                bulletinModel.isShowUnread = unread > 0
                                unread--
                            }
                            if (node.has("context")) {
                                val mNodeContext = node.get("context")
                                if (mNodeContext.has("type")) {
                                    // absence_record_nid is read only for absence_record rows;
                                    // other types keep the model's default.
                                    if ("absence_record" == mNodeContext.get("type").asText() &&
                                        mNodeContext.has("absence_record_nid")) {
                                        bulletinModel.absenceRecordNid =
                                            mNodeContext.get("absence_record_nid").asInt()
                                    }
                                    bulletinModel.type = mNodeContext.get("type").asText()
                                }

                                if (mNodeContext.has("path")) {
                                    bulletinModel.path = mNodeContext.get("path").asText()
                                }
                                if (mNodeContext.has("record_type")) {
                                    bulletinModel.recordType = mNodeContext.get("record_type").asText()
                                }
                                if (mNodeContext.has("comment_id")) {
                                    bulletinModel.commentId = mNodeContext.get("comment_id").asInt()
                                }
                                if (mNodeContext.has("reply_id")) {
                                    bulletinModel.replyId = mNodeContext.get("reply_id").asInt()
                                }
                                if (mNodeContext.has("nid")) {
                                    bulletinModel.nid = mNodeContext.get("nid").asInt()
                                }

                                if (mNodeContext.has("cuid")) {
                                    bulletinModel.cuid = mNodeContext.get("cuid").asInt()
                                }

                                if (mNodeContext.has("qid")) {
                                    bulletinModel.qid = mNodeContext.get("qid").asInt()
                                }

                                // When present, sid replaces any qid read just above, and the
                                // click handler uses this value as the fallback entity id.
                                if (mNodeContext.has("sid")) {
                                    bulletinModel.qid = mNodeContext.get("sid").asInt()
                                }

                                if (mNodeContext.has("entity_id")) {
                                    bulletinModel.entityId = mNodeContext.get("entity_id").asInt()
                                }

                                if (mNodeContext.has("ciid")) {
                                    bulletinModel.ciid = mNodeContext.get("ciid").asInt()
                                }

                                if (mNodeContext.has("image")) {
                                    bulletinModel.image = mNodeContext.get("image").asText()
                                }

                                if (mNodeContext.has("discussion_tid")) {
                                    bulletinModel.discussionTid =
                                        mNodeContext.get("discussion_tid").asText()
                                }

                                if (mNodeContext.has("web_url")) {
                                    bulletinModel.webUrl = mNodeContext.get("web_url").asText()
                                }

                                if (mNodeContext.has("thread_id")) {
                                    bulletinModel.threadId = mNodeContext.get("thread_id").asText()
                                }

                            }
                            if (node.has("bundle")) {
                                bulletinModel.bundle = node.get("bundle").asText()
                            }

                            if (node.has("read_status")) {
                                bulletinModel.isRead = node.get("read_status").asInt() == 1
                                // Any unread item in the response clears isRead on the first row
                                // of mList. That row is usually the first date header, which is
                                // created as read.
                                if (mList.isNotEmpty() && node.get("read_status").asInt() != 1) {
                                    mList[0].isRead = false
                                }
                            }
                            // Every node produces a row even without sent, msgid or context;
                            // missing fields keep the model defaults.
                            mList.add(bulletinModel)
                            if (mListSwipeAnim.size < 2) {
                                mListSwipeAnim.add(bulletinModel)
                            }
                        }

                        // After parsing, the real list replaces the shimmer, and the hint overlay
                        // is hidden unless the hint block below shows it again.
                        bulletinRecycler.visibility = View.VISIBLE
                        bulletinShimmerRecycler.visibility = View.GONE
                        overlayView.visibility = View.GONE
                        // The hint runs only when rows exist and the app-level flag is -1. A
                        // detached date row and a detached notification row are inflated into
                        // swipeAnimView, bound like list rows, overlaid with the two ripple views,
                        // animated, and paired with the overlay message.
                        if (mList.isNotEmpty()) {
                            if (app.bulletinSwipe == -1) {
                                overlayView.visibility = View.VISIBLE
                                val inflater = LayoutInflater.from(requireActivity())
                                val view = inflater.inflate(
                                    R.layout.bulletin_board_timestamp_row_item,
                                    null
                                )

                                val notificationRowView = inflater.inflate(R.layout.bulletin_board_row_item, null)
                                val bulletinTimeViewHolder = BulletinTimeViewHolder(view)
                                val bulletinViewHolder = BulletinViewHolder(notificationRowView)
                                // The demo row is bound from mListSwipeAnim[1] at position 1, and
                                // the date row from the adapter's position 0.
                                setUpDataForBulletinNotification(bulletinViewHolder, mListSwipeAnim[1], 1)
                                bulletinAdapter.setUpDataForTime(bulletinTimeViewHolder, 0)
                                swipeAnimView.addView(view)
                                swipeAnimView.addView(notificationRowView)

                                // The ripple views are reused instances, and the generators detach
                                // them from any earlier parent so they can be added to this row.
                                // The scale-up circle is added first, so the solid ripple draws on
                                // top of it.
                                rippleView = generateRippleView()
                                bulletinViewHolder.itemView.findViewById<FrameLayout>(R.id.root)
                                    .setBackgroundColor(Color.parseColor("#E66cbd7d"))
                                bulletinViewHolder.itemView.findViewById<FrameLayout>(R.id.root)
                                    .addView(generateRippleScaleUpView())
                                bulletinViewHolder.itemView.findViewById<FrameLayout>(R.id.root)
                                    .addView(rippleView)
                                animateSwipe(bulletinViewHolder)
                                setUpOverlayMessage()
                            }
                        }

                        // With no rows, the filter icons are hidden only when no filter is active,
                        // so a filtered empty result still lets the user change or clear filters.
                        // The shimmer recycler is made visible with an empty list, so the
                        // no-result text is the only visible content.
                        if (mList.isEmpty()) {
                            mListShimmer.clear()
                            bulletinShimmerAdapter.notifyDataSetChanged()
                            if(mSelectedFilterTypeList.isEmpty()){
                                ivFilter.visibility = View.GONE
                                ivFilterApplied.visibility = View.GONE
                            }
                            txtNoResult.visibility = View.VISIBLE
                            mListShimmer.clear()
                            bulletinRecycler.visibility = View.GONE
                            bulletinShimmerRecycler.visibility = View.VISIBLE
                            bulletinShimmerAdapter.notifyDataSetChanged()
                            bulletinAdapter.notifyDataSetChanged()
                        } else {
                            txtNoResult.visibility = View.GONE
                        }
                        bulletinAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Dismisses the hint. Storing 1 in the app-level flag stops the animation loop after its
     * current cycle, because the pause step replays only while the flag is -1. It also removes the
     * demo rows and hides the overlay and its message.
     */
    private fun disableAnimationClick() {
        App.getInstance().updateBulletinSwipe(1)
        overlayView.visibility = View.GONE
        swipeAnimView.removeAllViews()
        txtOverlayMsg.visibility = View.GONE
        bulletinAdapter.notifyDataSetChanged()
    }

    /**
     * Builds "one two", a blank line, then the dismiss text. The size span covers the first part
     * and, separately, the space plus the second part; the clickable white span starts after the
     * two newlines. Example: lengths 20 and 4 put the dismiss text at index 27, since 20 + 1 + 4 +
     * 2 = 27.
     */
    private fun setUpOverlayMessage() {
        txtOverlayMsg.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        val one = getString(R.string.swipe_to_mark_this_as)
        val two = getString(R.string.read)
        var three = getString(R.string.ok_got_it)
        val mSpan = SpannableString("$one $two" + "\n\n" + three)
        mSpan.setSpan(
            RelativeSizeSpan(1.3f),
            0,
            one.length,
            0
        )
        mSpan.setSpan(
            RelativeSizeSpan(1.3f),
            one.length,
            one.length + 1 + two.length,
            0
        )
        mSpan.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    disableAnimationClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Turns off the underline that a ClickableSpan draws by default.
                    ds.isUnderlineText = false
                }
            },
            one.length + 3 + two.length, mSpan.length, 0
        )
        mSpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            ), one.length + 3 + two.length, mSpan.length, 0
        )

        txtOverlayMsg.text = mSpan
        // LinkMovementMethod delivers taps to the ClickableSpan. A tap anywhere else on the
        // overlay also dismisses the hint.
        txtOverlayMsg.movementMethod = LinkMovementMethod.getInstance()
        overlayView.setOnClickListener { disableAnimationClick() }
    }

    /**
     * Animates the row to mimic a swipe, as a hint for swipe to read.
     * Repeats while the hint has not been dismissed.
     *
     * @param bulletinViewHolder row that is animated
     */
    private fun animateSwipe(bulletinViewHolder: BulletinViewHolder) {

        // One cycle plays five steps in order. The circle grows from 1x to 2x in 200 ms, the row
        // and ripples slide left by 150 dp over 800 ms, the circle shrinks in 200 ms, everything
        // slides back in 400 ms, and a 400 ms pause follows, 2000 ms in all. Each listener checks
        // isAdded, so views and requireActivity are not touched once the fragment is detached.
        val cicularScaleAnimation = ValueAnimator.ofFloat(1.0f, 2.0f)
        cicularScaleAnimation.addUpdateListener { animation ->
            if(isAdded){
                val scaleVal = animation.animatedValue as Float
                rippleCicularScaleUpView?.scaleX = scaleVal
                rippleCicularScaleUpView?.scaleY = scaleVal
            }
        }
        cicularScaleAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // At the start of each cycle, the demo row gets the unread look and both ripples
                // are shown.
                if(isAdded){
                    if(ViewUtils.isDarkModeEnable(requireActivity())){
                        val forgroundView: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                        forgroundView.setBackgroundColor(Color.parseColor("#16202A"))
                        DarkModeUtils.setUpColor(
                            requireActivity(),
                            bulletinViewHolder.itemView.findViewById<View>(R.id.divider),
                            DarkModeEnum.BACKGROUND_BORDER,
                            1.0f
                        )
                    }else{
                        val forgroundView: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                        forgroundView.setBackgroundColor(Color.parseColor("#1A1795E6"))
                        val view: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                        view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    }

                    rippleView?.visibility = View.VISIBLE
                    rippleCicularScaleUpView?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        cicularScaleAnimation.duration = 200
        cicularScaleAnimation.interpolator = LinearInterpolator()
        // The offset is negative because the hint imitates a left swipe, the only direction the
        // real swipe handler accepts.
        val valueAnimator = ValueAnimator.ofFloat(
            0f,
            -Utils.convertDpToPx(requireActivity(), 150F)
        )
        valueAnimator.duration = 800
        valueAnimator.addUpdateListener { animation ->
            if(isAdded) {
                val translationX: Float = animation.animatedValue as Float
                // Row and ripples get the same translation, so they move together.
                val llForegroundView: LinearLayout =
                    bulletinViewHolder.itemView.findViewById(R.id.parent_layout)
                llForegroundView.translationX = translationX
                rippleView?.translationX = translationX
                rippleCicularScaleUpView?.translationX = translationX
            }
        }
        val animatorSet = AnimatorSet()

        /**
         * scale down animation
         */
        val cicularScaleDownAnimation = ValueAnimator.ofFloat(2.0f, 1.0f)
        cicularScaleDownAnimation.duration = 200
        cicularScaleDownAnimation.addUpdateListener { animation ->
            if(isAdded) {
                val scaleVal = animation.animatedValue as Float
                rippleCicularScaleUpView?.scaleX = scaleVal
                rippleCicularScaleUpView?.scaleY = scaleVal
            }
        }
        cicularScaleDownAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if(isAdded) {
                    rippleView?.visibility = View.VISIBLE
                    rippleCicularScaleUpView?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // A 0-to-0 animator only waits: it spaces out the cycles and carries the listener that
        // restarts the loop.
        val pauseAnimator = ValueAnimator.ofFloat(0f, 0f)
        pauseAnimator.duration = 400
        val valueSwipeAnimator = ValueAnimator.ofFloat(
            -Utils.convertDpToPx(requireActivity(), 150F),
            0f
        )
        valueSwipeAnimator.duration = 400
        valueSwipeAnimator.addUpdateListener { animation ->
            if(isAdded) {
                val translationX: Float = animation.animatedValue as Float
                val llForegroundView: LinearLayout =
                    bulletinViewHolder.itemView.findViewById(R.id.parent_layout)
                llForegroundView.translationX = translationX
                rippleView?.translationX = translationX
                rippleCicularScaleUpView?.translationX = translationX
            }
        }
        valueSwipeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if(isAdded) {
                    // Both ripples are hidden while the row slides back.
                    rippleView?.visibility = View.INVISIBLE
                    rippleCicularScaleUpView?.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        pauseAnimator.addListener(object : Animator.AnimatorListener {
            // The pause applies the read look, so each cycle shows the row turning from unread to
            // read.
            override fun onAnimationStart(animation: Animator) {
                if(isAdded) {
                    if(ViewUtils.isDarkModeEnable(requireActivity())){
                        val view: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                        DarkModeUtils.setUpColor(
                            requireActivity(),
                            view,
                            DarkModeEnum.BACKGROUND_BORDER,
                            1.0f)

                        val forgroundView: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)

                        DarkModeUtils.setUpColor(
                            requireActivity(),
                            forgroundView,
                            DarkModeEnum.BACKGROUND_COLOR,
                            1.0f)
                    }else{
                        val view: View = bulletinViewHolder.itemView.findViewById(R.id.divider)
                        DarkModeUtils.setUpColor(
                            requireActivity(),
                            view,
                            DarkModeEnum.SURFACE_BORDER_COLOR,
                            1.0f)

                        val forgroundView: View = bulletinViewHolder.itemView.findViewById(R.id.foreground_view)
                        DarkModeUtils.setUpColor(
                            requireActivity(),
                            forgroundView,
                            DarkModeEnum.SURFACE_COLOR,
                            1.0f)
                    }
                }
            }

            // While the flag is still -1, a fresh cycle starts with a new AnimatorSet; after
            // dismissal or detachment, the loop ends here.
            override fun onAnimationEnd(animation: Animator) {
                if(isAdded) {
                    if (app.bulletinSwipe == -1) {
                        animateSwipe(bulletinViewHolder)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.playSequentially(
            cicularScaleAnimation,
            valueAnimator,
            cicularScaleDownAnimation,
            valueSwipeAnimator,
            pauseAnimator
        )
        animatorSet.start()
    }

    /**
     * Created once as a 40 dp square, centred, with a circle in the stored PRIMARY_COLOR; later
     * calls reuse it. It is first removed from its old parent, because Android does not allow
     * adding a view that already has a parent.
     */
    private fun generateRippleView(): View {
        if (rippleView == null) {
            rippleView = ShapeableImageView(requireActivity())
            val params = FrameLayout.LayoutParams(
                Utils.convertDpToPx(requireActivity(), 40f).toInt(),
                Utils.convertDpToPx(requireActivity(), 40f).toInt()
            )
            params.gravity = Gravity.CENTER
            rippleView?.layoutParams = params
            val mColor = app.sharedPrefs.getString("PRIMARY_COLOR", null)
            rippleView?.background =
                Utils.circleDrawable(requireActivity(), Color.parseColor(mColor))
        }
        (rippleView?.parent as? ViewGroup)?.removeView(rippleView)
        return rippleView!!
    }

    /**
     * Works like generateRippleView, except the color string replaces the first character of the
     * stored value with "#" and a fixed alpha byte.
     */
    private fun generateRippleScaleUpView(): View {
        if (rippleCicularScaleUpView == null) {
            rippleCicularScaleUpView = CircleImageView(requireActivity())
            val params = FrameLayout.LayoutParams(
                Utils.convertDpToPx(requireActivity(), 40F).toInt(),
                Utils.convertDpToPx(requireActivity(), 40F).toInt()
            )
            params.gravity = Gravity.CENTER
            rippleCicularScaleUpView?.layoutParams = params
            // PRIMARY_COLOR must be stored here, because !! throws when it is missing.
            val color = "#" + "4D" + app.sharedPrefs.getString("PRIMARY_COLOR", null)!!
                .substring(1)
            rippleCicularScaleUpView?.background =
                Utils.circleDrawable(requireActivity(), Color.parseColor(color))
        }
        (rippleCicularScaleUpView?.parent as? ViewGroup)?.removeView(rippleCicularScaleUpView)
        return rippleCicularScaleUpView!!
    }
}
