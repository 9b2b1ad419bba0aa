/*
 * Shows one calendar event and lets a user with the right access edit or delete it, take or view
 * attendance, or, as a parent, report an absence. The event comes either as a serialized
 * EventCalendarItem in the launching intent, which is rendered directly, or is fetched by eventId
 * through ServiceHelper; replies arrive in the two onEventMainThread overloads, keyed by cmd 81,
 * 504 and 210. Every render goes through setUpData, which calls setUpAttendanceView,
 * setUpAbsenceReportForParent and setUpColorScheme in that order, so later steps override the
 * attendance button set by earlier ones. Edit mode is the isEditing flag applied by
 * setUpEditEventView; the date pickers write straight into eventCalendarItem, and the save button
 * reads from it. Leaving the screen goes through onBackPressed, which sets a result intent for the
 * caller.
 */
package com.elvalix.android.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.PopUpMenuAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.UserType
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.EventCalendarItem
import com.elvalix.android.app.models.MenuItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.render.AreTextView
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implements PopUpMenuAdapter.DeleteMenuItemListener so the menu built in showPopup can call back
 * into onEditMenuItemListener, onDeleteMenuItemListener and onDismissPopUp.
 */
class EventCalendarActivity : BaseActivity(), PopUpMenuAdapter.DeleteMenuItemListener {
    private lateinit var txtEvent : TextView
    private lateinit var txtCalendar : TextView
    private lateinit var ivCross : ImageView
    private lateinit var txtClassroom : TextView

    private lateinit var txtFrom : TextView
    private lateinit var txtTo : TextView
    private lateinit var txtDescription : AreTextView
    private lateinit var areToolbar: ARE_ToolbarDefault
    private lateinit var txtSharedIn : TextView
    private lateinit var calendarContainer : LinearLayout
    /**
     * Read from EVENT_KEY in onCreate and passed as-is to getCalendarEvent and editEvent;
     * deleteEvent and the 210 response branch call toInt() on it, which throws if it is null or
     * not a decimal number.
     */
    var eventId : String? = null
    private lateinit var mToolbar: Toolbar
    /**
     * One dialog shared by loading, saving and deleting; each response or error branch dismisses
     * it and sets it back to null, and the save handler reuses it if it still exists.
     */
    private var progressDialog: ProgressDialog?=null
    /**
     * The event being shown; the date and time pickers change its startDate and endDate in place,
     * so unsaved date edits live here until a 504 or 81 response replaces the object.
     */
    private var eventCalendarItem : EventCalendarItem? = null
    lateinit var ivClassroom: ShapeableImageView
    lateinit var ivCalendar: ShapeableImageView
    var helper:ServiceHelper?=null
    private lateinit var ivMenu : ImageView
    private lateinit var ivMenuHidden: ImageView
    private lateinit var parentLayout: RelativeLayout
    private lateinit var classroomContainer: LinearLayout
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private var popupWindow: PopupWindow?=null
    private lateinit var btnAttendance: Button
    private var info: PvtSiteInfo?=null
    private var userType : UserType? = null
    private lateinit var titleContainer : RelativeLayout
    private lateinit var txtAttendanceTitle : TextView
    private lateinit var txtAttendanceStatus : TextView
    private lateinit var attendanceContainer : LinearLayout
    private lateinit var attendanceDivider : View
    /**
     * True from choosing Edit in the menu until a 504 response arrives or the user discards;
     * setUpEditEventView and onBackPressed branch on it.
     */
    private  var isEditing = false
    private lateinit var ivEditTitle : ImageView
    private lateinit var edEventTitle : AppCompatEditText
    private lateinit var ivFrom : ImageView
    private lateinit var ivTo : ImageView
    private lateinit var txtSave: TextView
    /**
     * Set once an edit response has been handled; onBackPressed then returns RESULT_OK with the
     * updated item.
     */
    private var isEditted = false
    private lateinit var edDescription : AREditText
    private lateinit var ivEditDesc : ImageView
    private lateinit var richTextContainer : LinearLayout
    private lateinit var fromDateContainer : RelativeLayout
    private lateinit var toDateContainer : RelativeLayout
    /**
     * Registered in onCreate; launched only from the parent report-absence button, and its
     * callback writes the new absence record nid back into eventCalendarItem.
     */
    private lateinit var attendanceActivityResultLauncher : ActivityResultLauncher<Intent>

    /**
     * Link style taken from the toolbar's link item in initRichTextToolbar, so insertUrlValidCheck
     * can forward to it.
     */
    private var mAreStyleLink : ARE_Style_Link? = null
    /**
     * Binds the edit-mode views and wires the Save button; onCreate calls it before
     * viewInNormalState, which depends on these bindings.
     */
    private fun initViewsForEdit(){
        richTextContainer = findViewById(R.id.richtext_container)
        edEventTitle = findViewById(R.id.ed_event_title)
        ivEditTitle = findViewById(R.id.iv_edit_title)
        ivFrom = findViewById(R.id.iv_from)
        ivTo = findViewById(R.id.iv_to)
        ivEditDesc = findViewById(R.id.iv_edit_desc)
        // The lambda reads edDescription only when tapped, and that field is assigned on the next
        // lines, long before any tap can happen.
        ivEditDesc.setOnClickListener {
            edDescription.requestFocus()
        }
        edDescription = findViewById(R.id.ed_description)
        fromDateContainer = findViewById(R.id.fromLL)
        toDateContainer = findViewById(R.id.toLL)
        txtSave = findViewById(R.id.txt_save)
        txtSave.setOnClickListener {
            // Nothing is sent while no event is loaded; the check order is dates first, then
            // title.
            if(eventCalendarItem != null){
                // Both values are epoch milliseconds as set by the pickers or by the response
                // handlers; for example start 5000 and end 4000 show the toast and stop before any
                // request.
                val startDate: Long = eventCalendarItem!!.startDate
                val endDate: Long = eventCalendarItem!!.endDate
                if(startDate  > endDate){
                    Toast.makeText(this,getString(R.string.from_date_cannot_be_greater_than_to_date),Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Only an empty length is rejected, so a title made of spaces is sent as typed.
                if(edEventTitle.text!!.length == 0){
                    Toast.makeText(this,getString(R.string.event_title_cannot_be_empty),Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Form fields for editEvent: a single cids[0] from the item's cid, the description
                // as HTML from the rich editor, and from/to in whole seconds, so 1700000000999 ms
                // is sent as "1700000000".
                val map = HashMap<String,String>()
                map["cids[0]"] = eventCalendarItem!!.cid.toString()
                map["description"] = edDescription.getHtml()
                map["from"] = TimeUnit.MILLISECONDS.toSeconds(startDate).toString()
                map["to"] = TimeUnit.MILLISECONDS.toSeconds(endDate).toString()
                map["title"] = edEventTitle.text.toString()

                // The dialog is not cancelable, so it stays up until a 504 branch of
                // onEventMainThread dismisses it.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
                }
                progressDialog!!.setMessage(getString(R.string.label_saving))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
                helper?.editEvent(eventId, map)
            }
        }
        // Must run after edDescription and richTextContainer are bound, because the toolbar is
        // attached to that editor and shown or hidden by its focus.
        initRichTextToolbar()
    }

    /**
     * Swaps each read-only view for its editor and hides the attendance button and both menu
     * icons; the date rows get click listeners only here and lose them again in viewInNormalState.
     */
    private fun enableViewsWhileEditing(){
        btnAttendance.visibility = View.GONE
        ivEditTitle.visibility = View.VISIBLE
        txtSave.visibility = View.VISIBLE
        ivMenu.visibility = View.GONE
        ivMenuHidden.visibility = View.GONE
        txtEvent.visibility = View.GONE
        edEventTitle.visibility = View.VISIBLE
        edEventTitle.requestFocus()
        // Puts the cursor after the last character of the current title.
        edEventTitle.setSelection(edEventTitle.text!!.length)
        ivFrom.visibility = View.VISIBLE
        ivTo.visibility = View.VISIBLE
        edDescription.visibility = View.VISIBLE
        ivEditDesc.visibility = View.VISIBLE
        txtDescription.visibility = View.GONE
        // The picker gets the same eventCalendarItem reference, so a chosen date is written into
        // the item that Save later reads.
        fromDateContainer.setOnClickListener {
            showDatePicker(fromDateContainer.id, eventCalendarItem)
        }

        toDateContainer.setOnClickListener {
            showDatePicker(toDateContainer.id, eventCalendarItem)
        }
    }

    /**
     * Restores the read-only layout and removes the date-row listeners, so tapping a date no
     * longer opens a picker.
     */
    private fun viewInNormalState(){
        ivEditTitle.visibility = View.GONE
        txtSave.visibility = View.GONE
        ivMenu.visibility = View.VISIBLE
        ivMenuHidden.visibility = View.VISIBLE
        txtEvent.visibility = View.VISIBLE
        edEventTitle.visibility = View.GONE
        ivFrom.visibility = View.GONE
        ivTo.visibility = View.GONE
        edDescription.visibility = View.GONE
        ivEditDesc.visibility = View.GONE
        txtDescription.visibility = View.VISIBLE
        fromDateContainer.setOnClickListener(null)
        toDateContainer.setOnClickListener(null)

        // This only makes the attendance button visible when attendance is enabled and the user
        // has view or take access; it never hides it, so without access the button keeps whatever
        // state it had, such as GONE from edit mode. Before any event is loaded the item is null
        // and nothing happens.
        eventCalendarItem?.let {
            if (it.attendance?.enabled != null && it.attendance.enabled == true) {
                if (it.attendance.viewAccess != null && it.attendance.viewAccess == true
                ) {
                    btnAttendance.visibility = View.VISIBLE
                } else if (it.attendance.takeAccess != null && it.attendance.takeAccess == true
                ) {
                    btnAttendance.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Single entry point for switching modes; call it after changing isEditing.
     */
    private fun setUpEditEventView(){
        if(isEditing){
            enableViewsWhileEditing()
        }else{
            viewInNormalState()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_calendar)
        // EVENT_KEY is read even when a full item is passed, because delete and the 210 result
        // still rely on eventId.
        eventId = intent.getStringExtra(EVENT_KEY)
        // When the item is passed in, no network request is made in initiateApiCall or on
        // pull-to-refresh.
        if(intent.hasExtra(EVENT_OBJECT_KEY)){
            eventCalendarItem = intent.getSerializableExtra(EVENT_OBJECT_KEY) as EventCalendarItem?
        }
        btnAttendance = findViewById(R.id.btn_attendance)
        // The "have children" site permission alone marks the user as a parent, which switches on
        // the report-absence path in setUpAbsenceReportForParent.
        if(App.getInstance().getSitePermission("have children", false)){
            userType = UserType.PARENT
        }

        // Handles the ReportAbsenceActivity result: a new nid is stored only when both extras are
        // non-zero and the returned calendar id equals the shown item's ciid. For example ciid 42
        // and nid 7 on an item with ciid 42 set absenceRecordNid to 7, and the re-render turns the
        // button into "view absence report".
        attendanceActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                val resultCode = result?.resultCode
                val data = result?.data
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val nid = data.getIntExtra(ReportAbsenceActivity.ABSENCE_REPORT_NID_KEY, 0)
                    val ciid = data.getIntExtra(ReportAbsenceActivity.CALENDAR_ID_KEY, 0)
                    if (nid != 0 && ciid != 0) {
                        if (eventCalendarItem!!.ciid != null && eventCalendarItem!!.ciid == ciid) {
                            eventCalendarItem!!.attendance.value.absenceRecordNid = nid
                            setUpData(eventCalendarItem)
                        }
                    }
                }
            }
        })
        attendanceContainer = findViewById(R.id.attendance_container)
        titleContainer = findViewById(R.id.title_container)
        txtAttendanceTitle = findViewById(R.id.txt_attendance_title)
        txtAttendanceStatus = findViewById(R.id.txt_attendance_status)
        attendanceDivider = findViewById(R.id.attendance_divider)
        ivMenuHidden = findViewById(R.id.ivMenuHidden)
        txtSharedIn = findViewById(R.id.txt_shared_in)
        mToolbar = findViewById(R.id.toolbar)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefresh)
        // With a passed-in item, refresh only re-renders the copy already in memory; otherwise it
        // fetches again by eventId.
        mSwipeRefreshLayout.setOnRefreshListener {
            if(intent.hasExtra(EVENT_OBJECT_KEY)){
                setUpData(eventCalendarItem)
            }else {
                initiateApiCall()
            }
        }
        ivMenu = findViewById(R.id.ivMenu)
        ivMenu.setOnClickListener {
            showPopup(it)
        }
        // Kept hidden until setUpData finds delete access, or edit access on an event with no bbb,
        // googleConference or zoom value.
        ivMenu.visibility = View.GONE
        setSupportActionBar(mToolbar)
        supportActionBar?.setTitle(null)
        helper= ServiceHelper(this,TAG)
        parentLayout = findViewById(R.id.parent_layout)
        classroomContainer = findViewById(R.id.classroom_container)
        calendarContainer = findViewById(R.id.calendar_container)
        // Content stays hidden until setUpData or a response handler shows it, so a half-filled
        // screen is never shown.
        parentLayout.visibility = View.GONE
        ivCross = findViewById(R.id.ivCross)
        txtEvent = findViewById(R.id.txt_event)
        txtCalendar = findViewById(R.id.txt_calendar)
        txtClassroom = findViewById(R.id.txt_classroom)
        txtFrom = findViewById(R.id.txt_from)
        txtTo = findViewById(R.id.txt_to)
        ivClassroom  = findViewById(R.id.iv_classroom)
        ivCalendar  = findViewById(R.id.iv_calendar)
        txtDescription  = findViewById(R.id.txt_description)
        ivCross.setOnClickListener {
            onBackPressed()
        }
        info = App.getInstance().pvtSiteInfo
        // Both colors are stored as strings and parsed with Color.parseColor, which accepts forms
        // like "#RRGGBB" and throws IllegalArgumentException on anything it cannot read.
        val bg_color=App.getInstance().sharedPrefs.getString("NAV_COLOR",null)
        val txt_color=App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR",null)
        if(bg_color!=null){
            mToolbar.setBackgroundColor(Color.parseColor(bg_color))
            txtEvent.setBackgroundColor(Color.parseColor(bg_color))
            titleContainer.setBackgroundColor(Color.parseColor(bg_color))
        }
        if(txt_color!=null){
            txtEvent.setTextColor(Color.parseColor(txt_color))
            ivCross.setColorFilter(Color.parseColor(txt_color), android.graphics.PorterDuff.Mode.SRC_IN)
            ivMenu.setColorFilter(Color.parseColor(txt_color), android.graphics.PorterDuff.Mode.SRC_IN)
        }
        // Order matters: edit views must be bound before viewInNormalState touches them, and the
        // first render or fetch comes last.
        initViewsForEdit()
        viewInNormalState()
        initiateApiCall()
    }
    /**
     * Starts with the attendance button and status row hidden, then shows them only for items with
     * attendance enabled; setUpAbsenceReportForParent may later override the button again.
     */
    private fun setUpAttendanceView(calendarItem: EventCalendarItem?){
        btnAttendance.visibility = View.GONE
        attendanceContainer.visibility = View.GONE
        DarkModeUtils.setUpColor(this@EventCalendarActivity, txtAttendanceStatus, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        calendarItem?.let {
            if (it.attendance?.enabled != null && it.attendance.enabled == true) {
                it.attendance?.let { attendance->
                    if(attendance.value != null) {
                        if(attendance.value.marked != null && attendance.value.marked == true) {
                            info?.let { pvtSiteInfo ->
                                if (pvtSiteInfo.attendanceStatus != null && pvtSiteInfo.attendanceStatus.containsKey(attendance.value.status)) {
                                    attendanceContainer.visibility = View.VISIBLE
                                    val siteModel = pvtSiteInfo.attendanceStatus[attendance.value.status]
                                    if(siteModel != null){
                                        txtAttendanceStatus.setTextColor(Color.parseColor(siteModel.color))
                                    }
                                    // Shows the status name from the site map and, when the site
                                    // has durations on and the duration is not 0, appends it in
                                    // brackets: status "Late" with duration 15 becomes "Late (15 "
                                    // plus minutes_label and ")"; duration 0 gives just "Late".
                                    txtAttendanceStatus.text = siteModel?.let { model ->
                                        var text = model.name
                                        if(pvtSiteInfo.attendanceDuration && attendance.value.duration != null){
                                            if(attendance.value.duration == null || attendance.value.duration != 0)
                                                text += " (" + attendance.value.duration + " " + getString(R.string.minutes_label) + ")"
                                        }

                                        text
                                    } ?: ""
                                }
                            }
                        } else {
                            // Attendance enabled but not marked shows the not-marked label instead
                            // of a status.
                            attendanceContainer.visibility = View.VISIBLE
                            txtAttendanceStatus.text = getString(R.string.not_marked_label)
                        }
                    }

                    // The button needs view or take access; its label then depends on the
                    // threshold first, so outside the threshold it reads "view" even if the user
                    // could mark, and inside it reads "edit" or "mark" depending on
                    // attendance.marked.
                    if (attendance.viewAccess != null && attendance.viewAccess == true
                        || attendance.takeAccess != null && attendance.takeAccess == true
                    ) {
                        btnAttendance.visibility = View.VISIBLE
                        if (attendance.inThreshold != null && attendance.inThreshold == false) {
                            btnAttendance.text = getString(R.string.view_attendance_label)
                        } else {
                            if (attendance.marked != null && attendance.marked == true) {
                                btnAttendance.text = getString(R.string.edit_attendance_label)
                            } else {
                                btnAttendance.text = getString(R.string.mark_attendance_label)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A passed-in item is rendered right away; otherwise a fresh loading dialog replaces any
     * earlier one, content and menu are hidden, and getCalendarEvent starts the fetch that the 81
     * branches handle.
     */
    private fun initiateApiCall(){
        if(intent.hasExtra(EVENT_OBJECT_KEY)){
            eventCalendarItem?.let { setAttendanceClick(it) }
            setUpData(eventCalendarItem)
        }else {
            ivMenu.visibility = View.GONE
            progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
            progressDialog!!.setMessage(getString(R.string.loading))
            progressDialog!!.show()
            parentLayout.visibility = View.GONE
            helper!!.getCalendarEvent(eventId)
        }
    }

    /**
     * A property initializer, so it is already set when onCreate passes it to ServiceHelper.
     */
    private val TAG = EventCalendarActivity::class.java.simpleName

    /** The attendance button opens the attendance of the item, which must have non-null ciid and gid when tapped. */
    private fun setAttendanceClick(item: EventCalendarItem) {
        // For parents, setUpAbsenceReportForParent runs after this during setUpData and may
        // replace this listener with a report-absence or view-report one.
        btnAttendance.setOnClickListener {
            val intent = Intent(this@EventCalendarActivity, AttendanceActivity::class.java)
            intent.putExtra(AttendanceActivity.ATTENDANCE_CALENDAR_KEY, item.ciid!!)
            intent.putExtra(AttendanceActivity.ATTENDANCE_GID_KEY, item.gid!!)
            startActivity(intent)
        }
    }

    /**
     * Requires a non-null item and fills every read-only view and the editors from it; it also
     * stops the refresh spinner, so it ends both first load and pull-to-refresh.
     */
    private fun setUpData(calendarItem: EventCalendarItem?){
        parentLayout.visibility = View.VISIBLE
        mSwipeRefreshLayout.isRefreshing = false
        calendarContainer.visibility = View.GONE
        txtEvent.text  = calendarItem!!.title
        edEventTitle.setText(calendarItem.title)
        // A null classroomName marks a personal-calendar event: the calendar row is shown with the
        // item's name, and the classroom row is hidden below.
        if(calendarItem.classroomName == null){
            txtSharedIn.text = getString(R.string.shared_in) +" "+getString(R.string.personal_calendars)
            calendarContainer.visibility = View.VISIBLE
            if(calendarItem.name != null){
                txtCalendar.text  = calendarItem.name
            }

        }
        if(calendarItem.classroomName != null){
            // With site info loaded, the classroom label comes from its whitelistTerms map under
            // "!Classroom"; otherwise it falls back to the capitalized classroom string.
            val text = if(info != null){
                info!!.whitelistTerms["!Classroom"]
            } else {
                Utils.capitalizeFirstLetter(getString(R.string.classroom))
            }
            txtSharedIn.text = getString(R.string.shared_in) +" "+text
            txtClassroom.text  = calendarItem.classroomName
            classroomContainer.visibility = View.VISIBLE
        } else {
            classroomContainer.visibility = View.GONE

        }
        // Runs for every event, personal ones included, and shows the default cover when the image
        // fails to load.
        Glide.with(this).load(Utils.getGlideUrl(calendarItem.classroomImage, this))
            .error(R.drawable.default_classroom_newsfeed_cover)?.into(ivClassroom)
        // Chosen once and used for both dates, so both show the year if either one is outside the
        // current year.
        val dateFormatter = getDateFormatter(calendarItem)
        if(calendarItem.fromDate != null){
            txtFrom.text  = dateFormatter.format(Date(calendarItem.fromDate))
        }
        if(calendarItem.toDate != null){
            txtTo.text  = dateFormatter.format(Date(calendarItem.toDate))
        }

        // A non-empty description fills both the display and the rich editor; an empty or null one
        // shows the placeholder only in the display and leaves the editor as it was.
        calendarItem.description?.let {
            if(it.isNotEmpty()){
                txtDescription.fromHtml(it)
                edDescription.setHtml(it)
            }else{
                txtDescription.fromHtml(getString(R.string.no_description_added))
            }
        } ?:run {
           txtDescription.fromHtml(getString(R.string.no_description_added))
        }

        // These two blocks only ever show the menu; hiding it before a fetch is done in
        // initiateApiCall.
        calendarItem.actions?.let {
            it.delete?.let {del->
                if(del.access != null && del.access == true){
                    ivMenu.visibility = View.VISIBLE
                }
            }
        }
        // Edit is offered only when bbb, googleConference and zoom are all null, matching the same
        // test in showPopup.
        calendarItem.actions?.let {
            it.edit?.let {del->
                if(del.access != null && del.access == true && calendarItem.bbb == null && calendarItem.googleConference == null && calendarItem.zoom == null){
                    ivMenu.visibility = View.VISIBLE
                }
            }
        }
        // Later calls win: the parent absence logic can replace the attendance button set here,
        // and setUpColorScheme restyles it and runs the parent logic once more.
        setUpAttendanceView(calendarItem)
        setUpAbsenceReportForParent()
        setUpColorScheme()
    }
    override fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // The edit reply is an array whose first element is the saved event; edit mode is left
            // and isEditted is set before parsing, so a failed parse still exits edit mode and
            // leaves the old item on screen.
            504 -> {
                isEditted = true
                if (progressDialog!= null  && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog =null
                }
                isEditing = false
                setUpEditEventView()
                val jsonNode = response.data as JsonNode
                if (jsonNode.size() > 0) {
                    val mapper = ObjectMapper()
                    try {
                        val item =  mapper.treeToValue(jsonNode[0] as TreeNode,
                            EventCalendarItem::class.java)
                        if(jsonNode[0].has("from_date")){
                            // The server sends from_date and to_date in seconds; multiplying by
                            // 1000 gives the milliseconds that the pickers and Save use, for
                            // example 1700000000 becomes 1700000000000.
                            item.startDate = jsonNode[0]["from_date"].asLong()*(1000)
                        }
                        if(jsonNode[0].has("to_date")){
                            item.endDate = jsonNode[0]["to_date"].asLong()*(1000)
                        }
                        eventCalendarItem = item
                        parentLayout.visibility = View.VISIBLE
                        setAttendanceClick(item)
                        setUpData(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ViewUtils.nonfatalCrashLogs(e)
                    }
                }
            }
            // The fetch reply is one event object; any parse failure is logged and the screen
            // closes, since there is nothing to show.
            81 -> {
                mSwipeRefreshLayout.isRefreshing = false
                if (progressDialog!= null  && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog =null
                }
                val jsonNode = response.data as JsonNode
                val mapper = ObjectMapper()
                try {
                    val item =  mapper.treeToValue(jsonNode as TreeNode,
                        EventCalendarItem::class.java)
                    // The item is stored before its dates are patched, which is fine because
                    // startDate and endDate are set on that same object.
                    eventCalendarItem = item
                    parentLayout.visibility = View.VISIBLE
                    if(jsonNode.has("from_date")){
                        item.startDate = jsonNode["from_date"].asLong()*(1000)
                    }
                    if(jsonNode.has("to_date")){
                        item.endDate = jsonNode["to_date"].asLong()*(1000)
                    }
                    setAttendanceClick(item)
                    setUpData(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ViewUtils.nonfatalCrashLogs(e)
                    finish()
                }
            }
            // Needs a live progressDialog and a numeric eventId; the id goes back to the caller
            // under EVENT_KEY as an Int with RESULT_OK.
            210 -> {
                progressDialog!!.dismiss()
                progressDialog = null
                val intent = Intent()
                intent.putExtra(EVENT_KEY, eventId!!.toInt())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object{
        /**
         * SimpleDateFormat patterns with a 12-hour clock; the year variant is picked by
         * getDateFormatter when a date falls outside the current year.
         */
        var DATE_STR = "dd MMMM, hh:mm a"
        var DATE_STR_YEAR = "dd MMMM yyyy, hh:mm a"
        const val EVENT_KEY = "EVENT_KEY"
        const val EVENT_OBJECT_KEY = "EVENT_OBJECT_KEY"
        const val EVENT_CALENDAR_KEY = "EVENT_CALENDAR_KEY"
        const val EVENT_COLOR_KEY = "EVENT_COLOR_KEY"
        const val EVENT_USER_TYPE_KEY = "EVENT_USER_TYPE_KEY"
        const val ABSENCE_REPORT_REQUEST_CODE = 1001
    }

    /**
     * While editing, back asks before discarding; otherwise, with an item loaded, the item and its
     * ciid are put in a result intent before the screen closes.
     */
    override fun onBackPressed() {
        if(isEditing){
            showDiscardPopup()
        }else{
            if(eventCalendarItem != null){
                val intent = Intent()
                // The whole item goes back in the intent under EVENT_CALENDAR_KEY, so it includes
                // any dates changed in the pickers and not saved.
                intent.putExtra(ReportAbsenceActivity.CALENDAR_ID_KEY, eventCalendarItem!!.ciid!!)
                intent.putExtra(EVENT_CALENDAR_KEY, eventCalendarItem)
                eventCalendarItem?.let {
                    // A stored absence record nid takes priority: it is added to the result and
                    // the screen finishes at once with RESULT_OK, whatever isEditted says.
                    if (it.attendance != null && it.attendance.value != null && it.attendance.value.absenceRecordNid != 0) {
                        intent.putExtra(ReportAbsenceActivity.ABSENCE_REPORT_NID_KEY ,it.attendance.value.absenceRecordNid )
                        setResult(RESULT_OK, intent)
                        finish()
                        return
                    }
                }
                if(isEditted) {
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    super.onBackPressed()
                }
                setResult(RESULT_OK, intent)
                finish()
            }else{
                super.onBackPressed()
            }
        }
    }

    /**
     * Reuses the discard_poll_dialog layout with its texts replaced; its Cancel view is the one
     * with id tvSavePoll.
     */
    private fun showDiscardPopup(){
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.discard_poll_dialog,null,false)
        val cardView = view.findViewById<CardView>(R.id.parent_layout)
        val txtTitle = view.findViewById<TextView>(R.id.tvPollDialogTitle)
        val txtMessage = view.findViewById<TextView>(R.id.tvPollDialogMessage)
        val divider = view.findViewById<View>(R.id.divider)
        val txtCancel = view.findViewById<TextView>(R.id.tvSavePoll)
        val txtDiscard = view.findViewById<TextView>(R.id.tvDiscard)
        txtTitle.text = getString(R.string.discard_changes)
        txtMessage.text = getString(R.string.lose_changes_label)
        txtCancel.text = getString(R.string.text_cancel)
        txtDiscard.text = getString(R.string.discard)
        DarkModeUtils.setUpColor(context, cardView, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtMessage, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtCancel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        val dialog = builder.create()
        txtCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Clearing isEditing before calling onBackPressed again sends it down the normal exit path
        // instead of reopening this dialog.
        txtDiscard.setOnClickListener {
            isEditing = false
            onBackPressed()
        }
        dialog.show()
    }

    /**
     * Error counterpart of the response handler, with the same cmd codes.
     */
    fun onEventMainThread(errorEventModel : ErrorEventModel) {
        // A failed fetch hands the message to Utils.refreshTokenCallback, logs the error and
        // closes the screen.
        if(errorEventModel.cmd == 81){
            if (progressDialog!= null  && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                progressDialog =null
            }
            mSwipeRefreshLayout.isRefreshing = false
            Utils.refreshTokenCallback(this@EventCalendarActivity, errorEventModel.message)
            ViewUtils.nonfatalCrashLogs(errorEventModel.e)
            finish()
        }else if(errorEventModel.cmd == 210){
            // The 210 error closes the screen only after ERROR_WAITING_DURATION, with the progress
            // dialog still up until then.
            Handler().postDelayed({
                if (progressDialog!= null  && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog =null
                }
                mSwipeRefreshLayout.isRefreshing = false
                this@EventCalendarActivity.finish()
            }, ERROR_WAITING_DURATION.toLong())
        }else if(errorEventModel.cmd == 504){
            if (progressDialog!= null  && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                progressDialog =null
            }
            ViewUtils.nonfatalCrashLogs(errorEventModel.e)
        }
    }
    /**
     * Builds the overflow menu from the loaded item's access rights: Edit appears under the same
     * conditions as in setUpData, and Delete whenever delete access is granted. With no item, the
     * list is empty.
     */
    fun showPopup(v: View?) {
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popUpView: View = inflater.inflate(R.layout.popup_window_layout, null)
        val recyclerView: RecyclerView = popUpView.findViewById(R.id.menu_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val list = mutableListOf<MenuItem>()
        eventCalendarItem?.let {
            if(it.actions?.edit != null && it.actions.edit.access != null && it.actions.edit.access == true && it.bbb == null && it.googleConference == null && it.zoom == null){
                val menuItem = MenuItem()
                menuItem.id = MenuTypeEnum.EDIT.id
                // The edit entry's color comes from shared prefs for the current mode; if that key
                // is missing, colorRes keeps MenuItem's default.
                if(ViewUtils.isDarkModeEnable(this)){
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)?.let {
                        menuItem.colorRes = Color.parseColor(it)
                    }
                } else {
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)?.let {
                        menuItem.colorRes = Color.parseColor(it)
                    }
                }

                menuItem.resId = R.drawable.ic_material_edit
                menuItem.name = getString(R.string.edit_event_label)
                list.add(menuItem)
            }

            if(it.actions?.delete != null && it.actions.delete.access != null && it.actions.delete.access == true){
                val menuItem = MenuItem()
                menuItem.id = MenuTypeEnum.DELETE.id
                menuItem.colorRes = ContextCompat.getColor(this, R.color.red)
                menuItem.resId = R.drawable.ic_delete_red_24px
                menuItem.name = getString(R.string.delete_event_label)
                list.add(menuItem)
            }
        }

        val adapter = PopUpMenuAdapter(this, list as ArrayList<MenuItem>, this)

        recyclerView.adapter = adapter
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup.
        popupWindow = PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow!!.contentView = popUpView
        popupWindow!!.isFocusable = true
        popupWindow!!.elevation = Utils.convertDpToPx(this, 4).toFloat()
        // Background and stroke come from the SURFACE_COLOR or SURFACE_COLOR_DARK pref; if the key
        // is missing, no background is set.
        if(ViewUtils.isDarkModeEnable(this)){
            App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK",null)?.let {

                popupWindow!!.setBackgroundDrawable(
                    Utils.getDrawableWithStroke(
                        this,
                        Color.parseColor(it),
                        Utils.convertDpToPx(this, 2f),
                        0,
                        null, 0
                    )
                )
            }
        } else {
            App.getInstance().sharedPrefs.getString("SURFACE_COLOR",null)?.let {

                popupWindow!!.setBackgroundDrawable(
                    Utils.getDrawableWithStroke(
                        this,
                        Color.parseColor(it),
                        Utils.convertDpToPx(this, 2f),
                        0,
                        null, 0
                    )
                )
            }
        }
        popupWindow!!.isOutsideTouchable = true

        // Overlapping the anchor is set only on API 23 and above, where setOverlapAnchor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupWindow!!.setOverlapAnchor(true)
        }
        // The popup is anchored to the hidden icon ivMenuHidden, and its vertical offset is that
        // view's y minus 12dp, so it sits over the visible menu icon.
        ivMenuHidden.y?.let { yCoord ->
            popupWindow!!.showAsDropDown(ivMenuHidden,0, yCoord.toInt()-Utils.convertDpToPx(this,12),Gravity.TOP)
        }
    }
    /**
     * The id values are stored in MenuItem.id for PopUpMenuAdapter; only EDIT and DELETE are used
     * in this class.
     */
    enum class MenuTypeEnum(val id : Int) {
        EDIT(1),
        DELETE(2),
        INFO(3),
        TEACHER_ATTEMPT(4)
    }
    /**
     * Called only after the user confirms in showEventDeletePopup; the non-cancelable dialog stays
     * up until a 210 response or error handles it.
     */
    private fun deleteEvent() {
        progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
        progressDialog!!.setMessage(getString(R.string.deleting_event_label))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        helper!!.deleteEventCalendar(eventId!!.toInt())
    }

    /**
     * Colors are reapplied on every resume, which also reruns the parent absence-report check on
     * the current item.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/calendar","Event Calendar")
    }
    /**
     * Recolors when a configuration change reaches the activity without it being recreated, such
     * as a day/night switch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }
    /**
     * The id is ignored, since this callback only ever comes from the delete entry; the popup is
     * closed before the confirmation dialog opens.
     */
    override fun onDeleteMenuItemListener(id: Int) {
        if(popupWindow!=null && popupWindow!!.isShowing){
            popupWindow!!.dismiss()
            popupWindow=null
        }
        showEventDeletePopup()
    }
    override fun onDismissPopUp() {

    }
    /**
     * Turns on edit mode in place; the current item is not reloaded.
     */
    override fun onEditMenuItemListener(id: Int) {
        if(popupWindow!=null && popupWindow!!.isShowing){
            popupWindow!!.dismiss()
            popupWindow=null
        }
        isEditing = true
        setUpEditEventView()
    }
    /**
     * The button colors are set after show(), because AlertDialog.getButton returns null until the
     * dialog has been shown.
     */
    private fun showEventDeletePopup() {
        val builder = AlertDialog.Builder(this,R.style.AlertDialogStyle)
        builder.setMessage(getString(R.string.delete_event_alert_dialog))
        builder.setPositiveButton(getString(R.string.alert_dialog_yes), {
                dialogInterface, i ->
            dialogInterface.dismiss()
          deleteEvent()
        })
        builder.setNegativeButton(getString(R.string.alert_dialog_no), { dialog, i ->
            dialog.dismiss()
        })
        val alert = builder.create()
        alert.show()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(this))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(this))
    }
    /**
     * Runs for parents first, then for everyone: the first block offers "report absence" and the
     * second offers "view absence report", and both replace the attendance button's label, colors
     * and listener. It reads eventCalendarItem, not a parameter, so that field must already hold
     * the item being shown.
     */
    private fun setUpAbsenceReportForParent(){
        val context = this@EventCalendarActivity
        // For parents the attendance button is hidden first, so it stays hidden unless one of the
        // checks below shows it again.
        if(userType != null && userType == UserType.PARENT){
            btnAttendance.visibility = View.GONE
            info?.let {
                if(it.attendanceEnabledType != null) {
                    eventCalendarItem?.let { calendarItem->
                        if(calendarItem.type != null) {
                            // The event type must be one of the site's attendance-enabled types,
                            // and absence records must be enabled on the site.
                            if (it.attendanceEnabledType != null && it.attendanceEnabledType.contains(calendarItem.type)) {
                                if (it.isAbsenceRecordEnabled) {
                                    if (calendarItem.attendance != null && calendarItem.attendance.value != null) {
                                        val status = calendarItem.attendance.value.status
                                        val siteModel = if (info!!.attendanceStatus.containsKey(status))
                                            info!!.attendanceStatus[status]
                                        else
                                            null

                                        // An absence can be reported when the status is null or 0,
                                        // when it is missing from the site map, when its weight is
                                        // not exactly 1.0, or when its name matches excused_label
                                        // ignoring case. For example a status mapped to weight 0.5
                                        // qualifies, while weight 1.0 with any other name does
                                        // not.
                                        if (status == null || status == 0 || siteModel == null || siteModel.weight != 1.0 || siteModel.name.equals(
                                                getString(R.string.excused_label), true)
                                        ) {
                                            // Show report absence
                                            if (calendarItem.attendance.value.absenceRecordNid == 0) {
                                                btnAttendance.visibility = View.VISIBLE
                                                btnAttendance.text =
                                                        getString(R.string.label_report_absence)
                                                DarkModeUtils.setUpColor(context, btnAttendance as View, DarkModeEnum.PRIMARY_COLOR, 1f)
                                                DarkModeUtils.setUpColor(context, btnAttendance, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                                                // Launched through the result launcher so the
                                                // callback in onCreate can store the new record nid;
                                                // the item's uid and ciid must be non-null when
                                                // tapped.
                                                btnAttendance.setOnClickListener {
                                                    val intent = Intent(this@EventCalendarActivity, ReportAbsenceActivity::class.java)
                                                    intent.putExtra(ReportAbsenceActivity.STUDENT_ID_KEY, eventCalendarItem!!.uid!!)
                                                    intent.putExtra(ReportAbsenceActivity.CALENDAR_ID_KEY, eventCalendarItem!!.ciid!!)
                                                    attendanceActivityResultLauncher?.launch(intent)
                                                }
                                            } else {
                                                btnAttendance.visibility = View.GONE
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Applies to every user, not only parents: once a record nid exists it opens
        // ViewAbsenceReport with that nid and the item's nid, and it overrides any button set
        // earlier.
        if(info != null && info!!.isAbsenceRecordEnabled && eventCalendarItem != null && eventCalendarItem!!.attendance != null && eventCalendarItem!!.attendance.value != null && eventCalendarItem?.attendance?.value?.absenceRecordNid != 0){
            // Show view report
            btnAttendance.visibility = View.VISIBLE
            btnAttendance.text = getString(R.string.label_view_absence_report)
            DarkModeUtils.setUpColor(context, btnAttendance as View, DarkModeEnum.SURFACE_COLOR, 1f)
            DarkModeUtils.setUpColor(context, btnAttendance, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            btnAttendance.setOnClickListener {
                val intent = Intent(this@EventCalendarActivity, ViewAbsenceReport::class.java)
                intent.putExtra(ViewAbsenceReport.ABSENCE_REPORT_KEY, eventCalendarItem!!.attendance.value.absenceRecordNid)
                intent.putExtra(ViewAbsenceReport.CLASSROOM_ID_KEY, eventCalendarItem!!.nid)
                startActivity(intent)
            }
        }
    }
    @SuppressLint("SetTextI18n")
    private fun showDatePicker(viewId : Int, calendarItem: EventCalendarItem?) {
        // Clearing focus from the description hides the rich-text toolbar through its focus
        // listener.
        edDescription.clearFocus()
        val c = Calendar.getInstance()
        if(viewId == R.id.fromLL){
            calendarItem?.startDate?.let {
                if(it != 0L)
                    c.timeInMillis = it
            }
        } else {
            calendarItem?.endDate?.let {
                if(it != 0L)
                    c.timeInMillis = it
            }
        }
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(this,
            { _, year, monthOfYear, dayOfMonth ->
                c[year, monthOfYear] = dayOfMonth

                if(viewId == fromDateContainer.id ){
                    txtFrom.text  = getDateFormatter(calendarItem).format(Date(c.timeInMillis))
                    calendarItem?.startDate = c.timeInMillis
                } else {
                    txtTo.text  = getDateFormatter(calendarItem).format(Date(c.timeInMillis))
                    calendarItem?.endDate = c.timeInMillis
                }
                showTimePicker(viewId,calendarItem, c)
            }, year, month, day)
        datePickerDialog.show()
    }

    /**
     * Re-seeds c from the item, which the date picker has just updated, so the time picker opens
     * at the chosen date and the old time.
     */
    private fun showTimePicker(viewId : Int, calendarItem: EventCalendarItem?, c : Calendar) {
        if(viewId == R.id.fromLL){
            calendarItem?.startDate?.let {
                if(it != 0L)
                    c.timeInMillis = it
            }
        } else {
            calendarItem?.endDate?.let {
                if(it != 0L)
                    c.timeInMillis = it
            }
        }

        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        // The false argument selects a 12-hour picker, matching the hh:mm a display patterns.
        val timePickerDialog = TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                c[Calendar.HOUR_OF_DAY] = hourOfDay
                c[Calendar.MINUTE] = minute
                // Seconds and milliseconds are zeroed, so stored times are whole minutes and the
                // seconds sent by Save divide evenly by 60.
                c.set(Calendar.SECOND,0)
                c.set(Calendar.MILLISECOND, 0)
                if(viewId == R.id.fromLL){
                    txtFrom.text  = getDateFormatter(calendarItem).format(Date(c.timeInMillis))
                    calendarItem?.startDate = c.timeInMillis
                } else {
                    txtTo.text  = getDateFormatter(calendarItem).format(Date(c.timeInMillis))
                    calendarItem?.endDate = c.timeInMillis
                }
            }, hour, minute, false
        )
        timePickerDialog.show()
    }
    /**
     * Applies the theme colors from DarkModeUtils to the labels, dividers, toolbar and editors;
     * the attendance button uses the surface style when attendance is enabled and marked, and the
     * primary style otherwise.
     */
    private fun setUpColorScheme(){
        val context = this@EventCalendarActivity
        Utils.setStatusBarColor(this)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_from_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_to_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_shared_in), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_classroom_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_description_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<TextView>(R.id.txt_personal_calendar_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, findViewById<View>(R.id.divider1), DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(context, findViewById<View>(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(context, findViewById<View>(R.id.divider3), DarkModeEnum.BACKGROUND_BORDER, 1f)

        DarkModeUtils.setUpColor(context, txtCalendar, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtClassroom, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtFrom, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtDescription, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, txtTo, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(context, ivCross, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(context, ivMenu, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(context, txtEvent, DarkModeEnum.NAV_BAR_TEXT, 1f)

        DarkModeUtils.setUpColor(context, attendanceDivider, DarkModeEnum.BACKGROUND_BORDER, 1f)

        DarkModeUtils.setUpColor(context, txtEvent as View, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(context, titleContainer, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(context, findViewById<ViewGroup>(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR, 1f)

        DarkModeUtils.setUpColor(context, findViewById<View>(R.id.ed_description), DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(context, edDescription, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        if(eventCalendarItem != null && eventCalendarItem!!.attendance != null && eventCalendarItem!!.attendance.enabled == true && eventCalendarItem!!.attendance.marked == true){
            DarkModeUtils.setUpColor(context, btnAttendance, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, btnAttendance as View, DarkModeEnum.SURFACE_COLOR, 1f)
        } else {
            DarkModeUtils.setUpColor(context, btnAttendance, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, btnAttendance as View, DarkModeEnum.PRIMARY_COLOR, 1f)
        }

        // Runs after the button colors so the parent absence-report styling wins when it shows a
        // button.
        setUpAbsenceReportForParent()

        DarkModeUtils.setUpColor(
            context,
            txtAttendanceTitle,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1f
        )
    }

    /**
     * Requires a non-null item; the year is shown when fromDate or toDate falls in a year other
     * than the current one. It uses fromDate and toDate even after the pickers have changed
     * startDate and endDate, and the device's default locale and time zone.
     */
    private fun getDateFormatter(calendarItem: EventCalendarItem?): SimpleDateFormat {
        val fromCalendar = Utils.getCalendar(calendarItem!!.fromDate)
        val toCalendar = Utils.getCalendar(calendarItem.toDate)
        var dateStr = DATE_STR
        val todayCalendar = Utils.getCalendar(null)
        if (fromCalendar[Calendar.YEAR] != todayCalendar[Calendar.YEAR] || toCalendar[Calendar.YEAR] != todayCalendar[Calendar.YEAR])
            dateStr = DATE_STR_YEAR
        return SimpleDateFormat(dateStr)
    }

    /**
     * Adds seven tools in a fixed order (bold, italic, underline, quote, numbered list, bullet
     * list, link) and shows the toolbar only while the description editor has focus.
     */
    private fun initRichTextToolbar(){
        val itemBold: IARE_ToolItem = ARE_ToolItem_Bold()
        val itemItalic: IARE_ToolItem = ARE_ToolItem_Italic()
        val itemUnderline: IARE_ToolItem = ARE_ToolItem_Underline()
        val itemQuote: IARE_ToolItem = ARE_ToolItem_Quote()
        val itemListNumber: IARE_ToolItem = ARE_ToolItem_ListNumber()
        val itemListBullet: IARE_ToolItem = ARE_ToolItem_ListBullet()
        val itemLink: IARE_ToolItem = ARE_ToolItem_Link()
        areToolbar = richTextContainer.findViewById(R.id.areToolbar)
        areToolbar.addToolbarItem(itemBold)
        areToolbar.addToolbarItem(itemItalic)
        areToolbar.addToolbarItem(itemUnderline)
        areToolbar.addToolbarItem(itemQuote)
        areToolbar.addToolbarItem(itemListNumber)
        areToolbar.addToolbarItem(itemListBullet)
        areToolbar.addToolbarItem(itemLink)
        edDescription.setToolbar(areToolbar)
        mAreStyleLink = itemLink.style as ARE_Style_Link
        edDescription.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                richTextContainer.visibility = View.VISIBLE
            } else {
                richTextContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Forwards a URL validity result to the link style; does nothing if the toolbar has not been
     * set up yet.
     */
    fun insertUrlValidCheck(isValid: Boolean){
        mAreStyleLink?.insertUrlValidCheck(isValid)
    }
}
