/*
 * Binds a list of attendance absence records into RecyclerView cards and opens the matching
 * absence report when a card is tapped. onBindViewHolder fills each card from the record at the
 * holder's current adapter position. It calls getTime for the date column and ends with
 * setUpColor, which applies theme colours and picks a random accent for the date divider. The
 * status name and colour come from the app's site-info map, keyed by the record's status. Label
 * and fallback colours come from shared preferences, with separate keys in dark mode, and the card
 * layout changes when the host is ChildrenClassroomTodoActivity.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity
import com.elvalix.android.app.activity.ViewAbsenceReport
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AttendanceSiteModel
import com.elvalix.android.app.models.AttendanceUserModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.random.Random

class AttendanceReportAdapter(
    val mContext: Context, val mList: List<AttendanceUserModel>
) :
    RecyclerView.Adapter<AttendanceReportAdapter.AttendanceReportViewHolder>() {
    /**
     * A 12-hour clock with an AM/PM marker, so 14:05 prints as "02:05 PM". This formatter is
     * shared by every row of this adapter.
     */
    val timeFommatter: SimpleDateFormat = SimpleDateFormat("hh:mm a")
    /**
     * Prints the day and abbreviated month, such as "07 Mar". It is used for the reported date and
     * for event ranges that span several days.
     */
    val dateFormmatter: SimpleDateFormat = SimpleDateFormat("dd MMM")
    /**
     * The palette of ten hex colours for the date divider; the init block fills it once for each
     * adapter.
     */
    val mListColor: MutableList<String> = ArrayList<String>()

    init {
        mListColor.add("#E6C3A6")
        mListColor.add("#8AD9E5")
        mListColor.add("#B4EFA6")
        mListColor.add("#F0CCEE")
        mListColor.add("#E4D074")
        mListColor.add("#DAE7E0")
        mListColor.add("#7BD8B1")
        mListColor.add("#F1A6C4")
        mListColor.add("#DCF290")
        mListColor.add("#C5EDC3")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttendanceReportViewHolder {
        // Passes false for attachToRoot because RecyclerView attaches the row itself, while the
        // parent still supplies layout params.
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.attendance_report_layout_item, parent, false)
        return AttendanceReportViewHolder(view)
    }

    /**
     * Runs at the end of every bind, so these theme colours are applied after the texts are set.
     */
    private fun setUpColor(holder: AttendanceReportViewHolder) {
        DarkModeUtils.setUpColor(mContext, holder.txtUser, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtReportedDate,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtDate,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(mContext, holder.txtEvent, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            mContext,
            holder.divider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )

        // The upper bound of nextInt is exclusive, so the index stays within 0..9 for ten colours.
        // A new colour is drawn on every bind, so a scrolled or recycled row can change its
        // divider colour.
        holder.dateDivider.setBackgroundColor(
            Color.parseColor(
                mListColor[Random.nextInt(
                    0,
                    mListColor.size
                )]
            )
        )
    }

    /**
     * Every read uses holder.adapterPosition rather than the position parameter. The listener
     * below therefore resolves the record at click time, not at bind time.
     */
    override fun onBindViewHolder(
        holder: AttendanceReportViewHolder,
        position: Int
    ) {
        DarkModeUtils.setUpColor(
            mContext,
            holder.itemView.findViewById<ViewGroup>(R.id.event_list_item_detail_rl),
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )

        // The record's user must be non-null, because the !! throws otherwise. The avatar branch
        // below relies on the same rule.
        holder.txtUser.text = mList[holder.adapterPosition].user!!.realName
        getTime(holder, mList[holder.adapterPosition])

        // absenceRecordCreatedDate must be non-null and is shown in the dd MMM form.
        holder.txtReportedDate.text =
            dateFormmatter.format(Date(mList[holder.adapterPosition].absenceRecordCreatedDate!!))
        holder.txtEvent.text = mList[holder.adapterPosition].absenceTitle

        holder.tvEventType.text = mContext.getString(R.string.event_label).trim()

        holder.tvClassroomName.text = mList[holder.adapterPosition].clasroomName

        DarkModeUtils.setUpColor(mContext, holder.tvEventType, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.imgDot, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.tvClassroomName, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)

        // Both containers are reset on every bind because holders are recycled. The host check
        // below then picks which container is shown.
        holder.itemView.findViewById<RelativeLayout>(R.id.user_name_container).visibility = View.VISIBLE
        holder.itemView.findViewById<RelativeLayout>(R.id.event_type_container).visibility = View.GONE

        // Under ChildrenClassroomTodoActivity the card shows the event type and classroom row
        // instead of the user name, and hides the avatar. Any other host loads a circle-cropped
        // avatar through Glide.
        if (mContext is ChildrenClassroomTodoActivity) {
            holder.itemView.findViewById<RelativeLayout>(R.id.user_name_container).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.event_type_container).visibility = View.VISIBLE
            holder.ivProfile.visibility = View.GONE
        } else {
            holder.ivProfile.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(Utils.getGlideUrl(mList[holder.adapterPosition].user!!.userImage, mContext))
                .apply(RequestOptions.circleCropTransform()).into(holder.ivProfile)
        }

        // Stays as the not-marked text when site info is missing, has no status map, or has no
        // entry for this record's status.
        var attendanceStatus: String = mContext.getString(R.string.not_marked_label)
        val attendanceLabel = mContext.getString(R.string.attendance_label)

        val pvtSiteInfo: PvtSiteInfo? = App.getInstance().pvtSiteInfo
        var siteAttendanceStatus: AttendanceSiteModel? = null
        // The containsKey check guards the !! used on the name lookup below. siteAttendanceStatus
        // is also kept so its colour can be used later.
        if (pvtSiteInfo?.attendanceStatus != null &&
            pvtSiteInfo.attendanceStatus.containsKey(mList[holder.adapterPosition].status)) {

            siteAttendanceStatus =
                pvtSiteInfo.attendanceStatus[mList[holder.adapterPosition].status]
            attendanceStatus =
                pvtSiteInfo.attendanceStatus[mList[holder.adapterPosition].status]!!.name
        }

        // The label and the status are joined with one space. The label span covers [0, label
        // length), and the status span covers the rest, including the space. For example,
        // "Attendance:" (11 chars) plus "Absent" gives 18 chars, with spans 0–11 and 11–18.
        val attendanceStatusText = "$attendanceLabel $attendanceStatus"
        val spannable = SpannableString(attendanceStatusText)

        // Dark mode reads the preference keys ending in _DARK, and light mode reads the plain
        // keys. Apart from the keys, the two branches are the same.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            val secondaryColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            // The label is coloured only when the preference holds a value; otherwise it keeps the
            // TextView's own colour.
            if (secondaryColor != null) {
                val color = Color.parseColor(secondaryColor)
                spannable.setSpan(ForegroundColorSpan(color), 0, attendanceLabel.length, 0)
            }

            // A status colour from the site map is preferred and is trimmed before parsing.
            // Without one, this branch needs TITLE_TEXT_COLOR_DARK to hold a colour string that
            // parseColor accepts.
            if (siteAttendanceStatus?.color != null) {
                val statusColor = Color.parseColor(siteAttendanceStatus.color!!.trim())
                spannable.setSpan(ForegroundColorSpan(statusColor), attendanceLabel.length, spannable.length, 0)
            } else {
                val titleColor = Color.parseColor(App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null))
                spannable.setSpan(ForegroundColorSpan(titleColor), attendanceLabel.length, spannable.length, 0)
            }
        } else {
            val secondaryColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (secondaryColor != null) {
                val color = Color.parseColor(secondaryColor)
                spannable.setSpan(ForegroundColorSpan(color), 0, attendanceLabel.length, 0)
            }

            // The light-mode version of the rule above: without a site colour, TITLE_TEXT_COLOR
            // must hold a colour string that parseColor accepts.
            if (siteAttendanceStatus?.color != null) {
                val statusColor = Color.parseColor(siteAttendanceStatus.color!!.trim())
                spannable.setSpan(ForegroundColorSpan(statusColor), attendanceLabel.length, spannable.length, 0)
            } else {
                val titleColor = Color.parseColor(App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null))
                spannable.setSpan(ForegroundColorSpan(titleColor), attendanceLabel.length, spannable.length, 0)
            }
        }

        holder.txtAttendanceStatus.text = spannable

        // The record id and the classroom id must both be non-null when the card is tapped,
        // because each !! throws otherwise.
        holder.itemView.setOnClickListener {
            val i = Intent(mContext, ViewAbsenceReport::class.java)
            i.putExtra(
                ViewAbsenceReport.ABSENCE_REPORT_KEY,
                mList[holder.adapterPosition].absenceRecordNid!!
            )
            i.putExtra(
                ViewAbsenceReport.CLASSROOM_ID_KEY,
                mList[holder.adapterPosition].getmClassroomId()!!
            )
            mContext.startActivity(i)
        }
        setUpColor(holder)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Compares day, month and year together, because day-of-month alone would match dates in
     * different months. An event from 09:00 to 17:30 on one day shows the month text, a blank
     * line, then "09:00 AM" and "05:30 PM" on separate lines. An event from 07 Mar to 09 Mar shows
     * "07 Mar", a blank line, then "09 Mar". Both start and end dates must be non-null.
     */
    private fun getTime(holder: AttendanceReportViewHolder, eventModel: AttendanceUserModel) {
        val entryDateCalendar: Calendar = Utils.getCalendar(eventModel.eventStartDate)
        val lastDateCalendar: Calendar = Utils.getCalendar(eventModel.eventEndDate)

        if ((entryDateCalendar.get(Calendar.DATE) == lastDateCalendar.get(Calendar.DATE)) &&
            (entryDateCalendar.get(Calendar.MONTH) == lastDateCalendar.get(Calendar.MONTH)) &&
            (entryDateCalendar.get(Calendar.YEAR) == lastDateCalendar.get(Calendar.YEAR))
        ) {
            var date = Utils.getCalendarMonth(Date(eventModel.eventStartDate!!)) + "\n\n"
            date = date + timeFommatter.format(Date(eventModel.eventStartDate!!))
            date = date + "\n"
            date = date + timeFommatter.format(Date(eventModel.eventEndDate!!))
            holder.txtDate.text = date
        } else {
            var date: String = dateFormmatter.format(Date(eventModel.eventStartDate!!)) + "\n\n"
            date = date + dateFormmatter.format(Date(eventModel.eventEndDate!!))
            holder.txtDate.text = date
        }
    }

    /**
     * Looks up its views once, when the holder is created. The two containers are not held here
     * and are still found on each bind.
     */
    class AttendanceReportViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val txtUser: TextView = itemView.findViewById(R.id.txt_user)
        val txtReportedDate: TextView = itemView.findViewById(R.id.txt_reported_date)
        val ivProfile: ImageView = itemView.findViewById(R.id.iv_profile)
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)
        val txtEvent: TextView = itemView.findViewById(R.id.txt_event)
        val txtAttendanceStatus: TextView = itemView.findViewById(R.id.txt_attendance_status)


        val divider: View = itemView.findViewById(R.id.divider)
        val tvEventType: TextView = itemView.findViewById(R.id.tvEventType)
        val imgDot: ImageView = itemView.findViewById(R.id.imgDot)
        val tvClassroomName: TextView = itemView.findViewById(R.id.tvClassroomName)
        /**
         * Receives a random palette colour from setUpColor on each bind.
         */
        val dateDivider: View = itemView.findViewById(R.id.date_divider)
    }
}
