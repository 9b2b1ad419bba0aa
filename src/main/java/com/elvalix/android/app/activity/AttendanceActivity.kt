/*
 * Shows the attendance sheet for the gid and calendarId passed in the intent and lets the user
 * mark or edit each member's status. onCreate builds the views, and onRefresh asks ServiceHelper
 * for details. The reply arrives through EventBus in onEventMainThread, which hands the JSON to
 * setUpData to rebuild mList, the event header and the toolbar title. The adapter works on mList
 * and calls back onUpdateCount to recount the status tabs and onMakeChange to reveal the save
 * button. Saving sends the whole list through ServiceHelper, and a later event closes the screen;
 * leaving while save is visible asks before discarding changes.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AttendanceAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AttendanceSiteModel
import com.elvalix.android.app.models.AttendanceUserModel
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements both adapter callbacks so that row edits can refresh the status counters and switch
 * the screen into an unsaved state.
 */
class AttendanceActivity : AppCompatActivity(), AttendanceAdapter.UpdateCountListener, AttendanceAdapter.MakeChangeListener {

    private lateinit var mToolbar: Toolbar
    private lateinit var helper: ServiceHelper
    private lateinit var ivBack: ImageView
    private lateinit var txtViewAttendance: TextView
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtTitle: TextView
    private lateinit var txtEventTitle: TextView
    private lateinit var txtFrom: TextView
    private lateinit var txtTo: TextView
    private lateinit var txtDuration: TextView
    private lateinit var txtAllMember: TextView
    private lateinit var txtAttendanceStatus1: TextView
    private lateinit var txtAttendanceStatus2: TextView
    private lateinit var txtAttendanceStatus3: TextView
    private lateinit var txtAttendanceStatus4: TextView
    private lateinit var txtSave: TextView
    private lateinit var attendanceRecycler: RecyclerView
    private lateinit var attendanceAdapter: AttendanceAdapter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * The same list instance is passed to the adapter in initViews and is cleared and refilled in
     * place by setUpData, never reassigned.
     */
    private val mList: MutableList<AttendanceUserModel> = ArrayList()
    /**
     * Created lazily and reused for both the loading and the saving messages; it is dismissed in
     * onEventMainThread.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Both ids stay 0 when the intent lacks the matching extra, and that 0 is still sent to
     * ServiceHelper.
     */
    var gid: Int = 0
    var calendarId: Int = 0
    /**
     * Read once in onCreate; supplies the status definitions, the status-name lookup and the
     * threshold values. When it is null, the status tabs and the threshold label are left
     * untouched.
     */
    private var info: PvtSiteInfo? = null

    /**
     * Intent extra keys that callers use to pass gid and calendarId into this screen.
     */
    companion object {
        val ATTENDANCE_GID_KEY = "ATTENDANCE_GID_KEY"
        val ATTENDANCE_CALENDAR_KEY = "ATTENDANCE_CALENDAR_KEY"
    }

    /**
     * Reads lateinit views and the adapter, so it must run after initViews. It finishes with
     * notifyDataSetChanged so the rows are rebound and take on the current colors too.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, parentLayout as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0F)
        DarkModeUtils.setUpColor(this, txtEventTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0F)
        DarkModeUtils.setUpColor(this, txtSave, DarkModeEnum.NAV_BAR_TEXT, 1.0F)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0F)
        DarkModeUtils.setUpColor(this, txtFrom, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtTo, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_starts), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_ends), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtDuration, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtAllMember, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtAttendanceStatus1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtAttendanceStatus2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtAttendanceStatus3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtAttendanceStatus4, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.attendance_container), DarkModeEnum.SURFACE_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER, 1.0F)
        DarkModeUtils.setUpColor(this, attendanceRecycler as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtEventTitle as View, DarkModeEnum.NAV_BAR_BG, 1.0F)
        DarkModeUtils.setUpColor(this, mToolbar as ViewGroup, DarkModeEnum.NAV_BAR_BG, 1.0F)
        attendanceAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance)
        // onEventMainThread is found by the greenrobot EventBus naming convention and runs on the
        // main thread; this registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        info = App.getInstance().pvtSiteInfo
        if (intent.hasExtra(ATTENDANCE_GID_KEY)) {
            gid = intent.getIntExtra(ATTENDANCE_GID_KEY, 0)
        }
        if (intent.hasExtra(ATTENDANCE_CALENDAR_KEY)) {
            calendarId = intent.getIntExtra(ATTENDANCE_CALENDAR_KEY, 0)
        }
        // helper must exist before initViews, because initViews ends by calling onRefresh, which
        // uses it.
        helper = ServiceHelper(this)
        initViews()
        setUpColor()
    }

    /**
     * Reapplies every color when a configuration change reaches the activity, so a switch between
     * light and dark mode is shown without recreating the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps up to four site-defined statuses onto the four tabs and counts the members in each.
     * Tags are first reset to -1 so that the Int casts below always succeed and so unused tabs can
     * be hidden later.
     */
    override fun onUpdateCount() {
        txtAttendanceStatus1.tag = -1
        txtAttendanceStatus2.tag = -1
        txtAttendanceStatus3.tag = -1
        txtAttendanceStatus4.tag = -1
        // The tab slots are filled in list order, taking at most the first four entries. For
        // example, with two entries whose tids are 5 and 7, tabs 1 and 2 get tags 5 and 7, and
        // tabs 3 and 4 keep -1.
        info?.attendanceSiteModels?.apply {
            if (size >= 4) {
                txtAttendanceStatus1.tag = get(0).tid
                txtAttendanceStatus2.tag = get(1).tid
                txtAttendanceStatus3.tag = get(2).tid
                txtAttendanceStatus4.tag = get(3).tid
                txtAttendanceStatus1.text = get(0).name
                txtAttendanceStatus2.text = get(1).name
                txtAttendanceStatus3.text = get(2).name
                txtAttendanceStatus4.text = get(3).name
            } else if (size == 3) {
                txtAttendanceStatus1.text = get(0).name
                txtAttendanceStatus2.text = get(1).name
                txtAttendanceStatus3.text = get(2).name
                txtAttendanceStatus1.tag = get(0).tid
                txtAttendanceStatus2.tag = get(1).tid
                txtAttendanceStatus3.tag = get(2).tid
            } else if (size == 2) {
                txtAttendanceStatus1.text = get(0).name
                txtAttendanceStatus2.text = get(1).name
                txtAttendanceStatus1.tag = get(0).tid
                txtAttendanceStatus2.tag = get(1).tid
            } else if (size == 1) {
                txtAttendanceStatus1.text = get(0).name
                txtAttendanceStatus1.tag = get(0).tid
            }
        }

        var present = 0
        var excused = 0
        var absent = 0
        var late = 0
        // The first tag equal to the status wins. Any status that matches none of the tags falls
        // into else and counts toward the first tab. With the tags 5, 7, -1, -1, a member with
        // status 9 is counted as present.
        for (model in mList) {
            when (model.status) {
                txtAttendanceStatus1.tag as Int -> {
                    present++
                }
                txtAttendanceStatus2.tag as Int -> {
                    excused++
                }
                txtAttendanceStatus3.tag as Int -> {
                    absent++
                }
                txtAttendanceStatus4.tag as Int -> {
                    late++
                }
                else -> {
                    present++
                }
            }
        }
        // The text becomes the count followed by the status name looked up by tid, for example "3
        // Absent". A tab still tagged -1 is hidden.
        info?.apply {
            // Making Visible and adding info for each tab
            if (txtAttendanceStatus4.tag is Int && txtAttendanceStatus4.tag != -1) {
                txtAttendanceStatus4.visibility = View.VISIBLE
                txtAttendanceStatus4.text = late.toString() + " " + attendanceStatus[txtAttendanceStatus4.tag as Int]!!.name
            } else {
                txtAttendanceStatus4.visibility = View.GONE
            }
            if (txtAttendanceStatus1.tag is Int && txtAttendanceStatus1.tag != -1) {
                txtAttendanceStatus1.visibility = View.VISIBLE
                txtAttendanceStatus1.text = present.toString() + " " + attendanceStatus[txtAttendanceStatus1.tag as Int]!!.name
            } else {
                txtAttendanceStatus1.visibility = View.GONE
            }
            if (txtAttendanceStatus2.tag is Int && txtAttendanceStatus2.tag != -1) {
                txtAttendanceStatus2.visibility = View.VISIBLE
                txtAttendanceStatus2.text = excused.toString() + " " + attendanceStatus[txtAttendanceStatus2.tag as Int]!!.name
            } else {
                txtAttendanceStatus2.visibility = View.GONE
            }
            if (txtAttendanceStatus3.tag is Int && txtAttendanceStatus3.tag != -1) {
                txtAttendanceStatus3.visibility = View.VISIBLE
                txtAttendanceStatus3.text = absent.toString() + " " + attendanceStatus[txtAttendanceStatus3.tag as Int]!!.name
            } else {
                txtAttendanceStatus3.visibility = View.GONE
            }
        }

    }


    /**
     * Binds the views, hides save until onMakeChange, and wires back navigation, pull-to-refresh
     * and save. It ends by starting the first load.
     */
    private fun initViews() {
        txtViewAttendance = findViewById(R.id.txt_view_attendance)
        parentLayout = findViewById(R.id.parent_layout)
        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        ivBack.setImageResource(R.drawable.ic_arrow_back_white_24px)
        ivBack.visibility = View.VISIBLE
        txtTitle = findViewById(R.id.txt_title)
        txtSave = findViewById(R.id.txt_save)
        txtSave.setAllCaps(true)
        txtSave.visibility = View.GONE
        txtEventTitle = findViewById(R.id.txt_event)
        txtFrom = findViewById(R.id.txt_from)
        txtTo = findViewById(R.id.txt_to)
        txtDuration = findViewById(R.id.txt_duration)
        txtAllMember = findViewById(R.id.txt_all_member)
        txtAttendanceStatus1 = findViewById(R.id.txt_present)
        txtAttendanceStatus2 = findViewById(R.id.txt_excused)
        txtAttendanceStatus3 = findViewById(R.id.txt_absent)
        txtAttendanceStatus4 = findViewById(R.id.txt_late)
        attendanceRecycler = findViewById(R.id.attendance_recycler)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        attendanceRecycler.layoutManager = LinearLayoutManager(this)
        // The activity is passed both as the context and as both listeners; the adapter receives
        // mList itself.
        attendanceAdapter = AttendanceAdapter(this, mList, this, this)
        attendanceRecycler.adapter = attendanceAdapter
        // Save shows a progress message and submits every row in mList. The dialog stays up until
        // an event with cmd 151 dismisses it and finishes the activity.
        txtSave.setOnClickListener {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog(
                    this,
                    R.style.ProgressDialogDialogStyle
                )
            }
            mProgressDialog?.run {
                setMessage(getString(R.string.label_saving))
                show()
            }
            helper.markAttendance(gid, calendarId, mList)
        }
        onRefresh()
    }

    /**
     * Shows the loading dialog, hides the content and starts the swipe spinner. onEventMainThread
     * reverses all three when the reply arrives.
     */
    private fun onRefresh() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(
                this,
                R.style.ProgressDialogDialogStyle
            )
        }
        mProgressDialog?.run {
            setMessage(getString(R.string.loading))
            show()
        }
        parentLayout.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = true
        helper.getAttendanceDetails(gid, calendarId)
    }

    /**
     * Rebuilds the screen from one response node. Members are rebuilt only when an "attendance"
     * array is present, and the header only when "entity" is present. The counters and the rows
     * are refreshed in every case.
     */
    private fun setUpData(responseNode: JsonNode) {
        if (responseNode.has("attendance")) {
            mList.clear()
            txtViewAttendance.visibility = View.GONE
            // inThreshold is changed only when the key is present, so otherwise the adapter keeps
            // its earlier value. The explanatory label appears only when editing is out of range
            // and both threshold values are nonzero.
            if (responseNode.has("in_threshold")) {
                attendanceAdapter.inThreshold = responseNode.get("in_threshold")!!.asBoolean()
                if (!attendanceAdapter.inThreshold) {
                    info?.apply {
                        if (attendanceFutureThreshold != 0 && attendancePastThreshold != 0) {
                            txtViewAttendance.visibility = View.VISIBLE
                            val text = String.format(getString(R.string.threshold_attendance_label), attendancePastThreshold, attendanceFutureThreshold)
                            txtViewAttendance.text = text
                        }
                    }
                }
            }
            for (n in responseNode.get("attendance")!!) {
                val model = AttendanceUserModel()
                if (n.has("status")) {
                    model.status = n.get("status")!!.asInt()
                    // previousSelectedStatus records the status the server returned, so the
                    // adapter can compare the user's choice against it.
                    model.previousSelectedStatus = n.get("status")!!.asInt()
                }
                if (n.has("duration")) {
                    model.duration = n.get("duration")!!.asInt()
                }
                // The isInt check skips the value when it is null or of any non-integer type.
                if (n.has("absence_record_nid") && n.get("absence_record_nid").isInt) {
                    model.absenceRecordNid = n.get("absence_record_nid")!!.asInt()
                }
                if (n.has("user")) {
                    val node =
                        n.get("user")
                    // A user object without "uid" makes get return null, and the !! then throws,
                    // so uid is required whenever "user" is present.
                    val user = User(node.get("uid")!!.asInt())
                    if (node.has("real_name")) {
                        user.realName = node.get("real_name")!!.asText()
                    }
                    if (node.has("user_profile_image") && node.get("user_profile_image")
                            .has("path")
                    ) {
                        user.userImage = node.get("user_profile_image").get("path")!!.asText()
                    }
                    model.user = user
                }
                mList.add(model)
            }
        }
        if (responseNode.has("entity")) {
            if (responseNode.get("entity").has("dates")) {
                if (responseNode.get("entity").has("title")) {
                    txtEventTitle.text = responseNode.get("entity").get("title")!!.asText()
                }
                // The dates are in seconds and default to 0 when missing; they are multiplied by
                // 1000 for milliseconds below.
                val startSec =
                    if (responseNode.get("entity").get("dates").has("from")) {
                        responseNode.get("entity").get("dates").get("from")!!.asLong()
                    } else {
                        0L
                    }

                val endSec =
                    if (responseNode.get("entity").get("dates").has("to")) {
                        responseNode.get("entity").get("dates").get("to")!!.asLong()
                    } else {
                        0L
                    }
                val startCalendar = Utils.getCalendar(startSec * 1000)
                val endCalendar = Utils.getCalendar(endSec * 1000)
                val todayCalendar = Utils.getCalendar(null)
                // The pattern that includes the year is used when either end of the range falls
                // outside the current year.
                val format = if (startCalendar[Calendar.YEAR] != todayCalendar[Calendar.YEAR]
                    || endCalendar[Calendar.YEAR] != todayCalendar[Calendar.YEAR]
                ) {
                    EventCalendarActivity.DATE_STR_YEAR
                } else {
                    EventCalendarActivity.DATE_STR
                }
                val sdfStart = SimpleDateFormat(format)
                txtFrom.text = sdfStart.format(Date(startSec * 1000))
                txtTo.text = sdfStart.format(Date(endSec * 1000))
                // Whole minutes, truncated. For example, from 3600 and to 9000 gives 5400 seconds,
                // which is 90 minutes; the adapter receives the same total.
                val duration = ((endSec - startSec) / 60).toInt()
                attendanceAdapter.setTotalDuration(duration)
                txtDuration.text = getString(R.string.duration_label) + " " + duration + " " + getString(R.string.mins_label)
                txtDuration.setAllCaps(true)
            }

            // Outside the threshold the screen is read-only, so save stays hidden. Inside it, the
            // title shows edit or mark according to is_marked, and save only gets its text; it
            // becomes visible through onMakeChange.
            if (!attendanceAdapter.inThreshold) {
                txtTitle.visibility = View.VISIBLE
                txtSave.visibility = View.GONE
                txtTitle.text = getString(R.string.view_attendance_label)
            } else {
                if (responseNode.get("entity").has("attendance")) {
                    txtTitle.visibility = View.VISIBLE
                    txtSave.text = getString(R.string.save)
                    if (responseNode.get("entity").get("attendance").has("is_marked") && responseNode.get("entity").get("attendance").get("is_marked")
                            .asBoolean()
                    ) {
                        txtTitle.text = getString(R.string.edit_attendance_label)
                    } else {
                        txtTitle.text = getString(R.string.mark_attendance_label)
                    }
                }
            }
        }
        onUpdateCount()
        attendanceAdapter.notifyDataSetChanged()
    }

    /**
     * An event with cmd 456 carries the JSON that is shown on screen, and one with cmd 151 closes
     * the screen. Events with any other cmd are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 456) {
            mProgressDialog?.dismiss()
            parentLayout.visibility = View.VISIBLE
            setUpData(response.data as JsonNode)
            mSwipeRefreshLayout.isRefreshing = false
        } else if (response.cmd == 151) {
            mProgressDialog?.dismiss()
            finish()
        }
    }

    /**
     * A visible save button means unsaved edits, so back asks for confirmation instead of closing.
     */
    override fun onBackPressed() {
        if (txtSave.visibility == View.VISIBLE) {
            showDiscardPopup()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called by the adapter on an edit; this is the only place that makes save visible.
     */
    override fun onMakeChange() {
        txtSave.visibility = View.VISIBLE
    }

    /**
     * Builds a two-button confirmation from a custom layout. The local parentLayout is the
     * dialog's card and shadows the activity field.
     */
    private fun showDiscardPopup() {
        val mDialog = LayoutInflater.from(this).inflate(R.layout.discard_poll_dialog, null)
        val parentLayout = mDialog.findViewById<CardView>(R.id.parent_layout)
        val closeLayout = mDialog.findViewById<TextView>(R.id.tvPollDialogTitle)
        val viewDetailLayout = mDialog.findViewById<TextView>(R.id.tvPollDialogMessage)
        val divider = mDialog.findViewById<View>(R.id.divider)
        val doNotDiscard = mDialog.findViewById<TextView>(R.id.tvSavePoll)
        val discard = mDialog.findViewById<TextView>(R.id.tvDiscard)

        closeLayout.text = getString(R.string.discard_changes)
        viewDetailLayout.text = getString(R.string.lose_changes_label)
        doNotDiscard.text = getString(R.string.text_cancel)
        discard.text = getString(R.string.discard)

        DarkModeUtils.setUpColor(this, parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, closeLayout, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, viewDetailLayout, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, doNotDiscard, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)

        //Creating the AlertDialog Builder
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(mDialog)
        // The dialog is created before the listeners are attached because both click handlers need
        // to dismiss it. Discard also finishes the activity without saving.
        val closeAlertDialog = alertDialogBuilder.create()
        doNotDiscard.setOnClickListener { closeAlertDialog.dismiss() }
        discard.setOnClickListener {
            closeAlertDialog.dismiss()
            finish()
        }
        closeAlertDialog.show()

    }

    /**
     * Records a screen view on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/attendance/*", "Attendance")
    }
}
