/*
 * Shows a paged list of one classroom's absence records, narrowed by an optional student and an
 * optional attendance status. Requests go out through ServiceHelper, and results come back
 * asynchronously on the EventBus to onEventMainThread: cmd 458 is parsed as a page of absence
 * records, and cmd 48 as the member list behind the search suggestions. The filter state lives in
 * mUserId and mStatus, and every change to either reloads from page 1 through initiateApiCall.
 * Page 1 clears mList, and later pages append to it. Registering with EventBus in onCreate and
 * unregistering in onDestroy bound the time during which responses are received.
 */
package com.elvalix.android.app.activity

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AttendanceReportAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.FullCalendarFilterDialog
import com.elvalix.android.app.models.AttendanceUserModel
import com.elvalix.android.app.models.EventTypeModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus
import java.io.Serializable

/**
 * Implements FilterTypeApplyListener so that the status picked in FullCalendarFilterDialog comes
 * back through filterTypeApply.
 */
class TeacherAbsenceReportActivity : AppCompatActivity(), FullCalendarFilterDialog.FilterTypeApplyListener {

    /**
     * The same instance is handed to mAbsenceReportAdapter, so rows are changed by mutating this
     * list and calling notifyDataSetChanged; reassigning it would detach the adapter.
     */
    private var mList: MutableList<AttendanceUserModel> = mutableListOf()
    /**
     * Read from the CLASSROOM_NID_KEY extra, and 0 when the extra is missing.
     */
    private var mClassroomId: Int = 0
    /**
     * 0 means no student is selected. Tapping a suggestion sets it, and any edit to the search
     * text resets it to 0.
     */
    private var mUserId: Int = 0
    /**
     * Cached members from the cmd 48 response. Search filtering runs against this list locally,
     * with no request per keystroke.
     */
    private var mAutoCompleteList: MutableList<Mentions> = mutableListOf()
    /**
     * Backing list of mAutoCompleteAdapter. It holds only the members whose label matches the
     * current search text.
     */
    private var mAutoCompleteListFilter: MutableList<Mentions> = mutableListOf()
    private lateinit var helper: ServiceHelper
    private lateinit var autoCompleteHelper: ServiceHelper
    /**
     * 0 means no status filter. Nullable, but every assignment shown stores a non-null value.
     */
    private var mStatus: Int? = 0
    private lateinit var mProgressBar: ProgressBar
    /**
     * Page size sent with every absence-records request.
     */
    private val ITEM_PER_PAGE = 10
    private lateinit var mToolbar: Toolbar
    private lateinit var txtTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var ivFilter: ImageView
    private lateinit var edSearch: EditText
    private lateinit var attendanceReportRecycler: RecyclerView
    private lateinit var mAbsenceReportAdapter: AttendanceReportAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var autoCompleteRecyclerView: RecyclerView
    private lateinit var mAutoCompleteAdapter: MentionAdapter
    private lateinit var ivCross: ImageView
    private lateinit var autoCompleteContainer: CardView
    private lateinit var txtNoResultAutoComplete: TextView
    private lateinit var filterContainer: RelativeLayout
    private lateinit var txtClearFilter: TextView
    private lateinit var txtNoResult: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_absence_report)

        // Registered before any request is sent, so that responses to the calls below reach
        // onEventMainThread.
        EventBus.getDefault().register(this)

        txtNoResultAutoComplete = findViewById(R.id.txt_no_result_auto_complete)
        filterContainer = findViewById(R.id.filter_container)
        txtClearFilter = findViewById(R.id.txt_clear_filter)
        filterContainer.visibility = View.GONE
        // Clearing the filter drops only the status filter; a selected student in mUserId stays
        // applied to the reload.
        txtClearFilter.setOnClickListener {
            mStatus = 0
            filterContainer.visibility = View.GONE
            initiateApiCall(1)
        }

        txtNoResult = findViewById(R.id.txt_no_result)
        autoCompleteContainer = findViewById(R.id.auto_complete_container)
        mProgressBar = findViewById(R.id.mProgressBar)
        ivCross = findViewById(R.id.iv_cross)
        // Emptying the text fires afterTextChanged with an empty value, which resets mUserId and
        // reloads page 1.
        ivCross.setOnClickListener {
            edSearch.setText("")
        }

        autoCompleteRecyclerView = findViewById(R.id.auto_complete_recyclerview)
        mLayoutManager = LinearLayoutManager(this)
        autoCompleteRecyclerView.layoutManager = mLayoutManager
        // Picking a suggestion filters the records by that member's entityId. The typed text stays
        // in the field, and the suggestion panel is hidden.
        mAutoCompleteAdapter = MentionAdapter(this, mAutoCompleteListFilter, object : MentionAdapter.MentionClickListener {
            override fun onItemClickListener(mentions: Mentions) {
                mUserId = mentions.entityId
                mAutoCompleteListFilter.clear()
                mAutoCompleteAdapter.notifyDataSetChanged()
                autoCompleteContainer.visibility = View.GONE
                mProgressBar.visibility = View.GONE
                initiateApiCall(1)
            }
        })
        autoCompleteRecyclerView.adapter = mAutoCompleteAdapter

        // Shares mList by reference; see the mList field.
        mAbsenceReportAdapter = AttendanceReportAdapter(this, mList)
        txtTitle = findViewById(R.id.txt_title)
        txtTitle.text = getString(R.string.absence_reports_label)
        mClassroomId = intent.getIntExtra(CLASSROOM_NID_KEY, 0)

        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        ivBack.setImageResource(R.drawable.ic_arrow_back_white_24px)
        ivBack.setOnClickListener { finish() }
        ivFilter = findViewById(R.id.ivMenu)
        ivFilter.visibility = View.VISIBLE
        ivFilter.setImageResource(R.drawable.ic_filter_24px)
        edSearch = findViewById(R.id.ed_search)

        attendanceReportRecycler = findViewById(R.id.attendance_report_recycler)
        // Replaces the manager created for the suggestion list, which keeps its own instance. From
        // here on, the field and the scroll listener refer to the report list's manager.
        mLayoutManager = LinearLayoutManager(this)
        attendanceReportRecycler.adapter = mAbsenceReportAdapter
        // Pages above 1 append to mList, because initiateApiCall clears the list only for page 1.
        attendanceReportRecycler.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                initiateApiCall(page + 1)
            }
        })
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        attendanceReportRecycler.layoutManager = mLayoutManager

        helper = ServiceHelper(this)
        // The member list for suggestions is requested once. Until it arrives, mAutoCompleteList
        // is empty and every search shows the no-result text.
        helper.getAbsenceReportMembers(mClassroomId)

        edSearch.addTextChangedListener(object : TextWatcher {
            // Any edit clears the chosen student and hides the old suggestions. Non-empty text
            // shows locally filtered suggestions but does not reload the records; those keep the
            // previous query until a suggestion is tapped or the text is cleared.
            override fun afterTextChanged(s: Editable?) {
                txtNoResultAutoComplete.visibility = View.GONE
                ivCross.visibility = View.GONE
                mUserId = 0

                mAutoCompleteListFilter.clear()
                mAutoCompleteAdapter.notifyDataSetChanged()
                autoCompleteContainer.visibility = View.GONE
                mProgressBar.visibility = View.GONE

                if (s != null && s.isNotEmpty()) {
                    autoCompleteContainer.visibility = View.VISIBLE
                    ivCross.visibility = View.VISIBLE
                    updateSearchResult(s.toString())
                } else {
                    initiateApiCall(1)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Shows the refresh indicator before the first page request below.
        mSwipeRefreshLayout.isRefreshing = true
        mSwipeRefreshLayout.setOnRefreshListener {
            initiateApiCall(1)
        }

        ivFilter.setOnClickListener {
            // Status options are rebuilt each time the dialog opens, so they reflect the current
            // site info.
            val dialog = FullCalendarFilterDialog()
            val filterTypes: MutableList<EventTypeModel> = mutableListOf()

            // Each attendance status configured for the site becomes an option, with its tid used
            // as the filter id.
            if (App.getInstance().pvtSiteInfo != null && App.getInstance().pvtSiteInfo.attendanceSiteModels != null) {
                for (model in App.getInstance().pvtSiteInfo.attendanceSiteModels) {
                    val eventTypeModel = EventTypeModel()
                    eventTypeModel.name = model.name
                    eventTypeModel.id = model.tid
                    filterTypes.add(eventTypeModel)
                }
            }
            // A fixed extra option with id -1 lets the user filter for records whose attendance is
            // not marked.
            val eventTypeModel = EventTypeModel()
            eventTypeModel.id = -1
            eventTypeModel.name = getString(R.string.not_marked_label)
            filterTypes.add(eventTypeModel)
            val bundle = Bundle()
            // The cast holds because mutableListOf creates an ArrayList, which is Serializable.
            bundle.putSerializable(FullCalendarFilterDialog.FILTER_KEY, filterTypes as Serializable)
            // Passes the current status so the dialog can show it as selected.
            if (mStatus != null) {
                bundle.putInt(FullCalendarFilterDialog.SELECTED_STATUS_KEY, mStatus!!)
            }
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, null)
        }

        // Initial load, with no student and no status filter.
        initiateApiCall(1)
        setUpColor()
    }

    /**
     * Sends the current mClassroomId, mUserId and mStatus with the requested page. Page 1 also
     * clears the existing rows and shows the refresh indicator.
     */
    private fun initiateApiCall(page: Int) {
        txtNoResult.visibility = View.GONE
        if (page == 1) {
            mList.clear()
            mAbsenceReportAdapter.notifyDataSetChanged()
            mSwipeRefreshLayout.isRefreshing = true
        }
        helper.getAbsenceRecords(mClassroomId, mUserId, mStatus, page, ITEM_PER_PAGE)
    }

    /**
     * Applies theme colors to the toolbar, search bar, suggestion panel and background, then
     * redraws both adapters so their rows rebind with the new colors.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivFilter, DarkModeEnum.NAV_BAR_TEXT, 1.0f)

        DarkModeUtils.setUpColor(this, edSearch, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(this, edSearch, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivCross, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, autoCompleteContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtNoResultAutoComplete, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.search_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.attendance_layout), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        mProgressBar.indeterminateTintList = ColorStateList.valueOf(ViewUtils.getPrimaryColor(this))
        mAutoCompleteAdapter.notifyDataSetChanged()

        mAbsenceReportAdapter.notifyDataSetChanged()
    }

    /**
     * Runs only for configuration changes the activity handles itself. Reapplying colors lets a
     * dark-mode switch take effect without recreating the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }


    /**
     * Case-insensitive prefix match on the label. For example, "an" matches "Anna" and "ANDY" but
     * not "Joanna".
     */
    private fun updateSearchResult(text: String) {
        mAutoCompleteListFilter.clear()
        for (mentions in mAutoCompleteList) {
            val label = mentions.label
            if (label.startsWith(text, true)) mAutoCompleteListFilter.add(mentions)
        }
        mAutoCompleteAdapter.notifyDataSetChanged()

        // The container is already made visible by the caller, so an empty result shows the
        // no-result text inside it instead of the list.
        if (mAutoCompleteListFilter.isEmpty()) {
            autoCompleteRecyclerView.visibility = View.GONE
            txtNoResultAutoComplete.visibility = View.VISIBLE
        } else {
            autoCompleteContainer.visibility = View.VISIBLE
            autoCompleteRecyclerView.visibility = View.VISIBLE
            txtNoResultAutoComplete.visibility = View.GONE
        }
    }

    /**
     * greenrobot EventBus calls this method on the main thread for each posted EventResponse.
     * Commands other than 458 and 48 are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        val cmd = response.cmd
        when (cmd) {
            458 -> {
                mSwipeRefreshLayout.isRefreshing = false
                // Each element of the response array becomes one row. Any field missing from a
                // node leaves the model's default value.
                val jsonNodes = response.data as JsonNode
                for (node in jsonNodes) {
                    val attendanceModel = AttendanceUserModel()

                    if (node.has("absence_record_nid")) {
                        attendanceModel.absenceRecordNid = node.get("absence_record_nid").asInt()
                    }

                    if (node.has("updated")) {
                        // Timestamps arrive in seconds and are stored in milliseconds. For
                        // example, 60 becomes 60000.
                        attendanceModel.absenceRecordCreatedDate=node.get("updated").asLong()*1000
                    }

                    if (node.has("event")){
                        if (node.get("event").has("title")){
                            attendanceModel.absenceTitle=node.get("event").get("title").asText()
                        }

                        // Classroom id and name come from the event's group, and each is set only
                        // when that key is present.
                        if (node.get("event").has("group") &&
                            node.get("event").get("group").has("nid")){
                            attendanceModel.setmClassroomId(node.get("event").get("group").get("nid").asInt())
                        }

                        if (node.get("event").has("group") &&
                            node.get("event").get("group").has("title")){
                            attendanceModel.setClasroomName(node.get("event").get("group").get("title").asText())
                        }

                        if (node.get("event").has("dates")){
                            val datesNode = node.get("event").get("dates")
                            if (datesNode.has("from")){
                                attendanceModel.eventStartDate = datesNode.get("from").asLong() * 1000
                            }

                            if (datesNode.has("to")){
                                attendanceModel.eventEndDate = datesNode.get("to").asLong() * 1000
                            }

                        }
                    }

                    if (node.has("attendance")) {
                        if (node.get("attendance").has("status")) {
                            attendanceModel.status = node.get("attendance").get("status").asInt()
                        }
                    }

                    // The user is built from uid. Name and image are added only when present.
                    if (node.has("student")) {
                        val studentNode = node.get("student")
                        val user = User(studentNode.get("uid").asInt())

                        if (studentNode.has("real_name")) {
                            user.realName = studentNode.get("real_name").asText()
                        }

                        if (studentNode.has("user_profile_image") && studentNode.get("user_profile_image").has("path")) {
                            user.userImage = studentNode.get("user_profile_image").get("path").asText()
                        }
                        attendanceModel.user = user
                    }
                    // Rows are appended, so successive pages accumulate in mList.
                    mList.add(attendanceModel)
                }

                // The no-result text appears only when the list holds nothing after this page is
                // added.
                if (mList.isEmpty()) {
                    attendanceReportRecycler.visibility = View.GONE
                    txtNoResult.visibility = View.VISIBLE
                } else {
                    attendanceReportRecycler.visibility = View.VISIBLE
                    txtNoResult.visibility = View.GONE
                }
                mAbsenceReportAdapter.notifyDataSetChanged()
            }


            48 -> {
                // The cache is rebuilt from scratch on each response. The current suggestion list
                // is left as it is until the next edit.
                mAutoCompleteList.clear()
                mProgressBar.visibility = View.GONE
                try {
                    // Here the data is a JSON string. Its members array holds objects whose first
                    // value is the member's own map.
                    val jsonNode = App.objectMapper.readTree(response.data as String)

                    if (jsonNode.has("members")) {
                        for (arrayNode in jsonNode["members"]) {
                            // Round-trips each entry through a string to get plain Java maps
                            // instead of JsonNode values.
                            val result: Map<String, Any> = App.objectMapper.readValue(
                                App.objectMapper.writeValueAsString(arrayNode),
                                object : TypeReference<Map<String, Any>>() {})
                            // Only the first value of each member entry is read
                            val iterator = result.values.iterator()
                            if (iterator.hasNext()) {
                                // Jackson's default Map binding produces LinkedHashMap for nested
                                // objects, which this cast relies on.
                                val data = iterator.next() as LinkedHashMap<*, *>
                                val mention = Mentions()
                                if (data.containsKey("uid")) {
                                    // uid arrives as a string. A non-numeric value throws, and the
                                    // catch below then skips this and all later members.
                                    val uid = (data["uid"] as String?)!!
                                    mention.entityId = uid.toInt()
                                }
                                if (data.containsKey("real_name")) {
                                    val realName = data["real_name"] as String?
                                    mention.label = realName
                                }
                                // Every suggestion is tagged as a user.
                                mention.contextType = "user"

                                if (data.containsKey("user_profile_image")) {
                                    val profileImage = data["user_profile_image"] as LinkedHashMap<*, *>?
                                    if (profileImage!!.containsKey("path")) mention.image = profileImage["path"] as String?
                                }
                                mAutoCompleteList.add(mention)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure ends parsing at that point; members already added stay in the
                    // cache.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen view on every resume, including returns from other screens.
        Utils.trackingScreenViews("/attendance/*", "Attendance")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery so that a destroyed activity no longer receives responses.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null status counts as 0, meaning no filter. For example, status -1 (not marked) shows the
     * filter banner and reloads page 1, while null hides it.
     */
    override fun filterTypeApply(status: Int?) {
        mStatus = status ?: 0
        filterContainer.visibility = if (mStatus != 0) View.VISIBLE else View.GONE
        initiateApiCall(1)
    }

    companion object {
        /**
         * Intent extra key for the classroom id read in onCreate.
         */
        val CLASSROOM_NID_KEY = "CLASSROOM_NID_KEY"
    }
}
