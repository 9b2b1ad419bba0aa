/*
 * Binds a RecyclerView list of attendees, one row each with name, avatar, minutes attended, an
 * optional absence-report link, and up to four status choices taken from the site's attendance
 * status list. Each status container carries the tid of the status it offers as its view tag, and
 * tapping a container writes that tid into the row's model and redraws the row. A status whose
 * weight lies strictly between 0 and 1 opens a dialog asking for minutes attended. Done stores the
 * minutes; Cancel restores the earlier status. The two listener interfaces tell the host when a
 * selection changes and when totals need recounting, and tapping has no effect on the model until
 * setThresholdValue(true) has been called.
 */
package com.elvalix.android.app.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ViewAbsenceReport
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AttendanceSiteModel
import com.elvalix.android.app.models.AttendanceUserModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.util.Locale

/**
 * The adapter edits the models in mList in place (status, previousSelectedStatus, weight,
 * duration), so the host reads its results from the same list it passed in.
 */
class AttendanceAdapter(@field:SuppressLint("StaticFieldLeak") val mContext: Context,
                                    val mList: MutableList<AttendanceUserModel>,
                                    val updateCountListener: UpdateCountListener,
                                    private val makeChangeListener: MakeChangeListener) : RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder>() {
    /**
     * Gates status changes: updateOnClickUI returns before touching the model while this is false.
     * Rows still bind and draw normally.
     */
    var inThreshold = false

    /**
     * Session length in minutes, used as the default duration, as the base for weighted durations
     * and as the upper bound accepted by the duration dialog.
     */
    var mTotalDuration = 0

    /**
     * Rebinds every row, because click handling reads the threshold when a tap happens.
     */
    fun setThresholdValue(inThreshold: Boolean) {
        this.inThreshold = inThreshold
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, because each row's displayed minutes is derived from this total.
     */
    fun setTotalDuration(totalDuration: Int) {
        this.mTotalDuration = totalDuration
        notifyDataSetChanged()
    }

    /**
     * Read once when the adapter is built. Later changes to the App singleton's site info are not
     * seen by this adapter.
     */
    val info: PvtSiteInfo = App.getInstance().pvtSiteInfo

    /**
     * Caches the row's views. The four numbered status image, label and container triples map in
     * order to the first four entries of the site's attendance status list through addTagsToViews.
     */
    class AttendanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtAttendee: TextView = itemView.findViewById(R.id.txt_attendee)
        val txtAbsenceReport: TextView = itemView.findViewById(R.id.txt_absence_report)
        val ivAbsenceReport: ImageView = itemView.findViewById(R.id.iv_absence_report)
        val ivDuration: ImageView = itemView.findViewById(R.id.iv_duration)
        val txtDuration: TextView = itemView.findViewById(R.id.txt_duration)
        val ivUser: ImageView = itemView.findViewById(R.id.iv_user)
        val ivAttendanceStatus1: AppCompatImageView = itemView.findViewById(R.id.iv_present)
        val txtAttendanceStatus1: TextView = itemView.findViewById(R.id.txt_present)
        val ivAttendanceStatus2: AppCompatImageView = itemView.findViewById(R.id.iv_excused)
        val txtAttendanceStatus2: TextView = itemView.findViewById(R.id.txt_excused)
        val ivAttendanceStatus3: AppCompatImageView = itemView.findViewById(R.id.iv_absent)
        val txtAttendanceStatus3: TextView = itemView.findViewById(R.id.txt_absent)
        val ivAttendanceStatus4: AppCompatImageView = itemView.findViewById(R.id.iv_late)
        val txtAttendanceStatus4: TextView = itemView.findViewById(R.id.txt_late)
        val attendanceStatusContainer1: LinearLayout = itemView.findViewById(R.id.present_container)
        val attendanceStatusContainer2: LinearLayout = itemView.findViewById(R.id.excused_container)
        val attendanceStatusContainer3: LinearLayout = itemView.findViewById(R.id.absent_container)
        val attendanceStatusContainer4: LinearLayout = itemView.findViewById(R.id.late_container)
        val dividerView: View = itemView.findViewById(R.id.divider_view)

    }

    /**
     * Every row uses the same layout, so viewType is ignored. Passing parent with attach=false
     * gives the root correct layout params without adding it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.attendance_item_row,
                parent,
                false)
        return AttendanceViewHolder(view)
    }

    /**
     * One row per attendee model.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Rebuilds a row from scratch each time, because holders are recycled. Order matters here:
     * tags must be assigned by addTagsToViews before the selected-status comparison reads them,
     * and listeners are attached last.
     */
    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        // Reads through holder.adapterPosition, and click handlers below also re-read it at click
        // time rather than capturing position, so they act on the row's current place in the list.
        val attendanceUserModel = mList[holder.adapterPosition]
        val duration = attendanceUserModel.duration

        //Reset
        holder.attendanceStatusContainer1.tag = -1
        // Every container tag starts at -1. addTagsToViews tags only as many containers as there
        // are statuses, so the rest stay at -1 and are hidden instead of keeping a tid from an
        // earlier bind.
        holder.attendanceStatusContainer2.tag = -1
        holder.attendanceStatusContainer3.tag = -1
        holder.attendanceStatusContainer4.tag = -1
        // Default text. Each branch below overwrites it.
        holder.txtDuration.text = duration.toString() + " " + mContext.getString(R.string.mins_label)
        // Looks up the site definition of the row's current status by tid. A null result means the
        // status is unknown, for example 0 before any choice.
        val attendanceSiteModel = info.attendanceStatus[attendanceUserModel.status]
        if (attendanceSiteModel != null && (attendanceSiteModel.weight > 0 && attendanceSiteModel.weight < 1)) { //Partial Present
            // Copies the status weight onto the model so later readers of mList see the weight of
            // the currently shown status.
            mList[holder.adapterPosition].weight = attendanceSiteModel.weight
            // A partial status shows the minutes the user entered if any. Otherwise it shows the
            // weighted share: with mTotalDuration 60 and weight 0.5, it shows 30.
            if (duration != 0) {
                holder.txtDuration.text = duration.toString() + " " + mContext.getString(R.string.mins_label)
            } else {
                // toInt truncates. For example, 45 × 0.33 = 14.85 is shown as 14.
                holder.txtDuration.text = (mTotalDuration * attendanceSiteModel.weight).toInt().toString() + " " + mContext.getString(R.string.mins_label)
            }
        } else if (attendanceSiteModel != null) { //Present and Absent
            mList[holder.adapterPosition].weight = attendanceSiteModel.weight
            // Non-partial statuses always show the weighted total and ignore any stored duration.
            // Weight 1 with 45 total gives 45, and weight 0 gives 0.
            holder.txtDuration.text = (mTotalDuration * attendanceSiteModel.weight).toInt().toString() + " " + mContext.getString(R.string.mins_label)
        } else {
            // Unknown status: the full session length is shown.
            holder.txtDuration.text = mTotalDuration.toString() + " " + mContext.getString(R.string.mins_label)
        }
        DarkModeUtils.setUpColor(mContext, holder.txtDuration, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        // Only partial statuses make the duration editable. The icon switches to an edit glyph and
        // both views open the duration dialog.
        if (attendanceSiteModel != null && (attendanceSiteModel.weight > 0 && attendanceSiteModel.weight < 1)) { //Partial Present
            DarkModeUtils.setUpColor(mContext, holder.ivDuration, DarkModeEnum.PRIMARY_COLOR, 1.0f)
            holder.ivDuration.setImageResource(R.drawable.ic_edit_profile_24px)
            // The guard skips taps that arrive while the row is being removed or moved and has no
            // adapter position.
            holder.txtDuration.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) showDurationDialog(holder.adapterPosition, attendanceSiteModel) }
            holder.ivDuration.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) showDurationDialog(holder.adapterPosition, attendanceSiteModel) }
        } else {
            // Listeners are cleared explicitly so a recycled row that once held a partial status
            // does not keep opening the dialog.
            DarkModeUtils.setUpColor(mContext, holder.ivDuration, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            holder.ivDuration.setImageResource(R.drawable.ic_duration)
            holder.txtDuration.setOnClickListener(null)
            holder.ivDuration.setOnClickListener(null)
        }
        // The site setting decides whether duration is shown at all. The values above are still
        // computed and weights still written.
        if (info.attendanceDuration) {
            holder.ivDuration.visibility = View.VISIBLE
            holder.txtDuration.visibility = View.VISIBLE
        } else {
            holder.ivDuration.visibility = View.GONE
            holder.txtDuration.visibility = View.GONE
        }

        // Name and avatar are set only when the model has a user.
        if (attendanceUserModel.user != null) {
            val user = attendanceUserModel.user
            if (user.realName != null) {
                holder.txtAttendee.text = user.realName
            } else {
                holder.txtAttendee.text = ""
            }
            if (user.userImage != null) {
                // Loads the avatar cropped to a circle.
                Glide.with(mContext).load(Utils.getGlideUrl(user.userImage, mContext))
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.ivUser)
            } else {
                // Clearing cancels any Glide load still pending for this recycled ImageView, so it
                // cannot replace the placeholder set next.
                Glide.with(mContext).clear(holder.ivUser)
                holder.ivUser.setImageResource(R.drawable.ic_user_placeholder)
            }

        }

        DarkModeUtils.setUpColor(mContext, holder.dividerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.ivAbsenceReport, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtAbsenceReport, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)

        // Assigns tids, labels and base colours to the status containers and sets their
        // visibility. It must run before the selection check below, which compares against these
        // tags.
        addTagsToViews(holder)
        // Hidden by default. A recycled row must not keep a previous attendee's report link.
        holder.ivAbsenceReport.visibility = View.GONE
        holder.txtAbsenceReport.visibility = View.GONE
        // A report id counts only when it is non-null and its integer value is not 0.
        if (attendanceUserModel.absenceRecordNid != null
                && attendanceUserModel.absenceRecordNid?.toInt() != 0) {
            holder.ivAbsenceReport.visibility = View.VISIBLE
            holder.txtAbsenceReport.visibility = View.VISIBLE
            // The id is re-read from the list at click time rather than captured, so the opened
            // report matches the row's current model.
            holder.ivAbsenceReport.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val intent = Intent(mContext, ViewAbsenceReport::class.java)
                intent.putExtra(ViewAbsenceReport.ABSENCE_REPORT_KEY, mList[holder.adapterPosition].absenceRecordNid)
                mContext.startActivity(intent)
            }
            holder.txtAbsenceReport.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val intent = Intent(mContext, ViewAbsenceReport::class.java)
                intent.putExtra(ViewAbsenceReport.ABSENCE_REPORT_KEY, mList[holder.adapterPosition].absenceRecordNid)
                mContext.startActivity(intent)
            }
        }
        // Status 0 is treated as not yet chosen. With absence records enabled and a report id
        // present, the row is pre-set to the status whose name equals the localized excused label.
        if (attendanceUserModel.status == 0) {
            if (info != null && info.isAbsenceRecordEnabled && attendanceUserModel.absenceRecordNid != null) {
                // Every entry is checked. If several names match, the last one wins, and if none
                // match the status stays 0.
                for (model in info.attendanceSiteModels) {
                    if (model.name == mContext.getString(R.string.excused_label)) {
                        // previousSelectedStatus is set too, so cancelling a later duration dialog
                        // falls back to this excused status.
                        attendanceUserModel.status = model.tid
                        attendanceUserModel.previousSelectedStatus = model.tid
                    }
                }
            }
        }
        when {
            // Exactly one container shows the check. Statuses are compared against containers 3, 4
            // and 2 in turn. Anything else, including a status that matches no container, falls
            // through to container 1.
            attendanceUserModel.status == holder.attendanceStatusContainer3.tag as Int -> {
                holder.ivAttendanceStatus1.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus4.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus2.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus3.setImageResource(R.drawable.ic_transparent_check)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus4, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                holder.ivAttendanceStatus3.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, holder.attendanceStatusContainer3.tag as Int))
            }
            // Same pattern for the fourth container: the other three get the grey circle and
            // secondary colour, and this one gets the check tinted with its status colour.
            attendanceUserModel.status == holder.attendanceStatusContainer4.tag as Int -> {
                holder.ivAttendanceStatus1.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus3.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus2.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                holder.ivAttendanceStatus4.setImageResource(R.drawable.ic_transparent_check)
                holder.ivAttendanceStatus4.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, holder.attendanceStatusContainer4.tag as Int))
            }
            // Same pattern for the second container.
            attendanceUserModel.status == holder.attendanceStatusContainer2.tag as Int -> {
                holder.ivAttendanceStatus1.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus4.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus3.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus4, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                holder.ivAttendanceStatus2.setImageResource(R.drawable.ic_transparent_check)
                holder.ivAttendanceStatus2.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, holder.attendanceStatusContainer2.tag as Int))
            }
            else -> {
                // Default branch: the first container is drawn as selected whether or not the
                // status equals its tid.
                holder.ivAttendanceStatus3.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus4.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                holder.ivAttendanceStatus2.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivAttendanceStatus4, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
                holder.ivAttendanceStatus1.setImageResource(R.drawable.ic_transparent_check)
                // The check is tinted with the colour that ViewUtils maps to this container's tid.
                holder.ivAttendanceStatus1.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, holder.attendanceStatusContainer1.tag as Int))
            }
        }
        // Listeners are attached after the tags are set. Each handler reads its container tag when
        // tapped, not when bound.
        setClickListener(holder, mList)
        setUpColor(holder)
    }

    /**
     * The mList parameter shadows the property. Each handler follows the same steps: skip if the
     * row has no position, notify a change only when the tapped tid differs from the current
     * status, then apply the tap.
     */
    private fun setClickListener(holder: AttendanceViewHolder,
                                 mList: List<AttendanceUserModel>) {
        holder.attendanceStatusContainer1.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Re-tapping the already selected status does not fire onMakeChange, but it still goes
            // through updateOnClickUI, which for a partial status reopens the duration dialog.
            if (mList[holder.adapterPosition].status != holder.attendanceStatusContainer1.tag as Int) {
                makeChangeListener.onMakeChange()
            }
            // onMakeChange fires before the threshold check in updateOnClickUI, so the host is
            // notified even when inThreshold later blocks the change.
            updateOnClickUI(holder.getAdapterPosition(), mList, holder.attendanceStatusContainer1.tag as Int)
        }
        holder.attendanceStatusContainer2.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            if (mList[holder.adapterPosition].status != holder.attendanceStatusContainer2.tag as Int) {
                makeChangeListener.onMakeChange()
            }
            updateOnClickUI(holder.getAdapterPosition(), mList, holder.attendanceStatusContainer2.tag as Int)
        }
        holder.attendanceStatusContainer3.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            if (mList[holder.adapterPosition].status != holder.attendanceStatusContainer3.tag as Int) {
                makeChangeListener.onMakeChange()
            }
            updateOnClickUI(holder.getAdapterPosition(), mList, holder.attendanceStatusContainer3.tag as Int)
        }
        holder.attendanceStatusContainer4.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            if (mList[holder.adapterPosition].status != holder.attendanceStatusContainer4.tag as Int) {
                makeChangeListener.onMakeChange()
            }
            updateOnClickUI(holder.getAdapterPosition(), mList, holder.attendanceStatusContainer4.tag as Int)
        }
    }

    /**
     * Applies a tapped status tid to the model at position, then recounts and redraws that row.
     */
    private fun updateOnClickUI(position: Int, mList: List<AttendanceUserModel>, tid: Int) {
        if (position == RecyclerView.NO_POSITION) return
        // Without the threshold flag, the tap leaves the model and the UI unchanged.
        if (!inThreshold) return
        val attendanceSiteModel = info.attendanceStatus[tid]
        // Partial statuses open the dialog and leave previousSelectedStatus alone. That way,
        // Cancel in the dialog can restore the status that was active before this tap.
        if (attendanceSiteModel != null && (attendanceSiteModel.weight > 0 && attendanceSiteModel.weight < 1)) {
            showDurationDialog(position, attendanceSiteModel)
        } else {
            // A full status commits immediately and becomes the fallback for later cancels.
            mList[position].previousSelectedStatus = tid
        }
        // Set right after the dialog is shown but before the user can act in it. By the time Done
        // or Cancel runs, status already holds the tapped tid.
        mList[position].status = tid
        // Counts are refreshed on every applied tap, including taps that open the dialog.
        updateCountListener.onUpdateCount()
        notifyItemChanged(position)
    }

    /**
     * Applies theme colours to the text views of a row. It runs at the end of each bind.
     */
    private fun setUpColor(holder: AttendanceViewHolder) {
        DarkModeUtils.setUpColor(mContext, holder.txtAttendee, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtDuration, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtAttendanceStatus1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtAttendanceStatus2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtAttendanceStatus3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtAttendanceStatus4, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    }

    /**
     * Maps the site status list onto the four containers by index. A container's tag is the tid it
     * represents, its icon is tinted with that status colour, and its label is the status name.
     */
    private fun addTagsToViews(holder: AttendanceViewHolder) {
        if (info.attendanceSiteModels != null) {
            val attendanceSiteModels = info.attendanceSiteModels
            // For 4, 3 and 2 statuses, that many containers are filled. For example, with 3
            // statuses container 4 keeps the tag -1 and is hidden below.
            if (attendanceSiteModels.size == 4) {
                holder.attendanceStatusContainer1.tag = attendanceSiteModels[0].tid
                holder.ivAttendanceStatus1.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[0].tid))
                holder.txtAttendanceStatus1.text = attendanceSiteModels[0].name
                holder.attendanceStatusContainer2.tag = attendanceSiteModels[1].tid
                holder.ivAttendanceStatus2.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[1].tid))
                holder.txtAttendanceStatus2.text = attendanceSiteModels[1].name
                holder.attendanceStatusContainer3.tag = attendanceSiteModels[2].tid
                holder.ivAttendanceStatus3.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[2].tid))
                holder.txtAttendanceStatus3.text = attendanceSiteModels[2].name
                holder.attendanceStatusContainer4.tag = attendanceSiteModels[3].tid
                holder.ivAttendanceStatus4.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[3].tid))
                holder.txtAttendanceStatus4.text = attendanceSiteModels[3].name
            } else if (attendanceSiteModels.size == 3) {
                holder.attendanceStatusContainer1.tag = attendanceSiteModels[0].tid
                holder.ivAttendanceStatus1.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[0].tid))
                holder.txtAttendanceStatus1.text = attendanceSiteModels[0].name
                holder.attendanceStatusContainer2.tag = attendanceSiteModels[1].tid
                holder.ivAttendanceStatus2.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[1].tid))
                holder.txtAttendanceStatus2.text = attendanceSiteModels[1].name
                holder.attendanceStatusContainer3.tag = attendanceSiteModels[2].tid
                holder.ivAttendanceStatus3.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[2].tid))
                holder.txtAttendanceStatus3.text = attendanceSiteModels[2].name
            } else if (attendanceSiteModels.size == 2) {
                holder.attendanceStatusContainer1.tag = attendanceSiteModels[0].tid
                holder.ivAttendanceStatus1.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[0].tid))
                holder.txtAttendanceStatus1.text = attendanceSiteModels[0].name
                holder.attendanceStatusContainer2.tag = attendanceSiteModels[1].tid
                holder.ivAttendanceStatus2.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[1].tid))
                holder.txtAttendanceStatus2.text = attendanceSiteModels[1].name
            } else { //Any other count: only the first status is shown
                holder.attendanceStatusContainer1.tag = attendanceSiteModels[0].tid
                holder.ivAttendanceStatus1.setColorFilter(ViewUtils.getAttendanceStatusColor(mContext, info, attendanceSiteModels[0].tid))
                holder.txtAttendanceStatus1.text = attendanceSiteModels[0].name
            }
        }
        // Visibility follows the tag alone: a container is shown only when it holds an Int tid
        // other than -1.
        if (holder.attendanceStatusContainer1.tag is Int && holder.attendanceStatusContainer1.tag as Int != -1) {
            holder.attendanceStatusContainer1.visibility = View.VISIBLE
        } else {
            holder.attendanceStatusContainer1.visibility = View.GONE
        }
        if (holder.attendanceStatusContainer2.tag is Int && holder.attendanceStatusContainer2.tag as Int != -1) {
            holder.attendanceStatusContainer2.visibility = View.VISIBLE
        } else {
            holder.attendanceStatusContainer2.visibility = View.GONE
        }
        if (holder.attendanceStatusContainer3.tag is Int && holder.attendanceStatusContainer3.tag as Int != -1) {
            holder.attendanceStatusContainer3.visibility = View.VISIBLE
        } else {
            holder.attendanceStatusContainer3.visibility = View.GONE
        }
        if (holder.attendanceStatusContainer4.tag is Int && holder.attendanceStatusContainer4.tag as Int != -1) {
            holder.attendanceStatusContainer4.visibility = View.VISIBLE
        } else {
            holder.attendanceStatusContainer4.visibility = View.GONE
        }
    }

    //If weight of selected attendance status is between 0 and 1 then Duration Configuration dialog will be shown
    private fun showDurationDialog(position: Int, attendanceSiteModel: AttendanceSiteModel?) {
        // Starting value when no status model is passed: the full session length. It is also the
        // value restored on Cancel.
        var durationUpdated: Int = mTotalDuration
        val view = LayoutInflater.from(mContext).inflate(R.layout.duration_dialog_layout, null)
        val builder = AlertDialog.Builder(mContext)
        builder.setView(view)
        if (attendanceSiteModel != null) {
            // Prefills with the stored minutes if there are any. Otherwise it prefills with the
            // weighted share, for example 90 × 0.25 = 22.
            durationUpdated = if (mList[position].duration == 0) {
                (mTotalDuration * attendanceSiteModel.weight).toInt()
            } else {
                mList[position].duration
            }
        }
        val parentLayout: CardView = view.findViewById(R.id.parent_layout)
        val dialog: AlertDialog = builder.create()
        val edHour: EditText = view.findViewById(R.id.ed_hour)
        val edMinutes: EditText = view.findViewById(R.id.ed_min)
        val txtDurationTitle: TextView = view.findViewById(R.id.txt_time_duration)
        val txtPrecent: TextView = view.findViewById(R.id.txt_time)
        val txtHour: TextView = view.findViewById(R.id.txt_hour)
        val txtMinute: TextView = view.findViewById(R.id.txt_minutes)
        // Only the minutes field is prefilled. The hour field is themed but never read by the Done
        // handler.
        edMinutes.setText(durationUpdated.toString())
        val hour_label = mContext.getString(R.string.hour_label)
        // Builds the hour caption by upper-casing the first character of hour_label in the default
        // locale and keeping the rest.
        val hourFirstLetterCaps = hour_label.substring(0, 1).uppercase(Locale.getDefault())
        val hour_label_string = mContext.getString(R.string.hour_label)
        val hourRemainingLetters = hour_label_string.substring(1)
        txtHour.text = hourFirstLetterCaps + hourRemainingLetters
        // The minute caption combines the upper-cased first character of minutes_label with the
        // remainder of mins_label.
        val minutes_label = mContext.getString(R.string.minutes_label)
        val minuteFirstLetterCaps = minutes_label.substring(0, 1).uppercase(Locale.getDefault())
        val mins_label = mContext.getString(R.string.mins_label)
        val minuteRemainingLetters = mins_label.substring(1)
        txtMinute.text = minuteFirstLetterCaps + minuteRemainingLetters
        val txtDone: TextView = view.findViewById(R.id.txt_done)
        val txtCancel: TextView = view.findViewById(R.id.txt_cancel)
        edMinutes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Clears a validation error as soon as the user edits the minutes.
            override fun afterTextChanged(s: Editable?) {
                edMinutes.error = null
            }
        })
        DarkModeUtils.setUpColor(mContext, parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, edHour, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, txtDurationTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, txtPrecent, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(mContext, edHour, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, edMinutes, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(mContext, edMinutes, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, txtDone, DarkModeEnum.SUCCESS_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, txtCancel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        // The cast passes the TextView as a plain View, so the View overload of setUpColor is
        // used, in the same way as for the divider earlier.
        DarkModeUtils.setUpColor(mContext, txtDone as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, txtCancel as View, DarkModeEnum.SURFACE_COLOR, 1.0f)

        // Done accepts whole minutes from 1 to mTotalDuration inclusive. With a 60-minute session,
        // 60 is accepted while 0 and 61 show an error and keep the dialog open.
        txtDone.setOnClickListener {
            val minutes = edMinutes.text
            // An empty field is rejected before parsing.
            if (minutes.length == 0) {
                edMinutes.error = mContext.getString(R.string.invalid_duration_added)
                return@setOnClickListener
            }
            if (edMinutes.text.toString().toInt() > 0 && edMinutes.text.toString().toInt() <= mTotalDuration) {
                if (minutes.length > 0) {
                    durationUpdated = edMinutes.text.toString().toInt()
                }
                // The entered minutes are stored, and from then on the row shows them instead of
                // the weighted share.
                mList[position].duration = durationUpdated
                // Commits the partial status, which updateOnClickUI already wrote into status, as
                // the new fallback for later cancels.
                mList[position].previousSelectedStatus = mList[position].status
                dialog.dismiss()
                // Redraws the row so the duration text shows the new minutes.
                notifyItemChanged(position)
            } else {
                edMinutes.error = mContext.getString(R.string.invalid_duration_added)
            }
        }

        // Cancel reverts the selection and recounts, so the row returns to the status held before
        // the dialog opened.
        txtCancel.setOnClickListener {
            mList[position].status = mList[position].previousSelectedStatus
            updateCountListener.onUpdateCount()
            // Stores the prefilled value computed when the dialog opened, whatever was typed.
            mList[position].duration = durationUpdated
            dialog.dismiss()
            notifyItemChanged(position)
        }

        // Shown non-blocking. Everything above only configures views and listeners that run later
        // on user action.
        dialog.show()
    }

    /**
     * Called after any change to a row's status, including reverts from the dialog, so the host
     * can recompute its totals.
     */
    interface UpdateCountListener {
        fun onUpdateCount()
    }

    /**
     * Called when a tap selects a status different from the row's current one, before the
     * threshold check is applied.
     */
    interface MakeChangeListener {
        fun onMakeChange()
    }

}
