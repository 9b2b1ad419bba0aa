/*
 * Feeds a RecyclerView with three kinds of rows, chosen by each SessionItem's sessionItemType: a
 * calendar, a search box and session cards. The host passes in rows and a map from day number to
 * sessions through setData. Tapping a calendar day scrolls to that day's first session. Paging to
 * another month cuts the rows down to one calendar row and asks ServiceHelper for that month's
 * sessions. Before switching calendar mode, the host must call isModeChanged, and it keeps the
 * current month up to date with setSelectedMonth; the month listener reads both to tell real
 * navigation from paging caused by the switch.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.SessionFilterActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.SessionModels.SessionItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.OneDayDecorator
import com.elvalix.android.app.utils.SelectedDayDecorator
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap

/**
 * Every listener may be null, and each callback is skipped when it is. The list passed in is held
 * as it is, not copied, and a month change clears it in place, so the caller's list changes too
 * until setData swaps in another one.
 */
class SessionRVAdapter(
        private val context: Context,
        sessionItemList: ArrayList<SessionItem>,
        private val dateChangeListener: OnDateChangeListener?,
        private val titleUpdateListener: OnTitleUpdateListener?,
        private val sessionSearchListener: SessionSearchListener?,
        private val launchSessionRegistration: LaunchSessionRegistration?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set each time a search row is bound, so the host can reach the live search field; it stays
     * null until the first bind.
     */
    var calendarSearchViewHolder: SessionSearchViewHolder? = null
        private set
    private var sessionItems: ArrayList<SessionItem> = sessionItemList
    /**
     * Read once at construction, and App.getInstance()!! throws if there is no instance. When this
     * is null, the search hint falls back to "Sessions" and the credit label falls back to a
     * string resource.
     */
    private val info: PvtSiteInfo? = App.getInstance()!!.pvtSiteInfo
    /**
     * Keys are day-of-month numbers, matched against CalendarDay.day in
     * moveToSelectedDateSessions. Only the first session in each list is used, as the scroll
     * target.
     */
    private var sessionCalendarDays: TreeMap<Int, ArrayList<SessionItem>> = TreeMap()
    private var calendarDays: ArrayList<CalendarDay> = ArrayList()
    private val selectionDayDecorator: SelectedDayDecorator = SelectedDayDecorator(context)
    /**
     * Compared with CalendarDay.month in the month listener. It starts at 0, so until
     * setSelectedMonth is called, any page change that is not absorbed counts as a new month.
     */
    private var selectedMonth = 0
    /**
     * Set when the calendar row is bound, so the host can reach the calendar widget.
     */
    var calendarViewHolder: SessionCalendarViewHolder? = null
        private set
    private var day: CalendarDay? = null
    /**
     * Raised by the host through isModeChanged before it switches calendar mode, so the page
     * events that the switch fires are not treated as month navigation.
     */
    private var modeChanged = false
    private var recyclerView: RecyclerView? = null
    /**
     * Counts the page events absorbed after a switch to week mode; the month listener resets it to
     * 0.
     */
    private var week_mode_counter = 0
    /**
     * Kept so that moveToSelectedDateSessions can scroll. Until the adapter is attached, the
     * reference is null and scrolling is skipped.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Finds the views of a session card once per holder, so binding only sets text, visibility and
     * colour.
     */
    private inner class SessionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvSessionTiming: TextView
        var tvSessionTitle: TextView
        var tvSessionDetails: TextView
        var tvSessionLocation: TextView
        var btnRegistrationInfo: TextView
        var tvSessionDate: TextView

        init {
            tvSessionTiming = view.findViewById(R.id.tvSessionTiming)
            tvSessionTitle = view.findViewById(R.id.tvSessionTitle)
            tvSessionDetails = view.findViewById(R.id.tvSessionDetails)
            tvSessionLocation = view.findViewById(R.id.tvSessionLocation)
            btnRegistrationInfo = view.findViewById(R.id.btnRegistrationInfo)
            tvSessionDate = view.findViewById(R.id.txt_date)
        }
    }


    /**
     * The time line uses alpha 0.54, so it is dimmer than the title and date drawn at full
     * strength. The location icon is tinted separately from the location text.
     */
    private fun setUpColor(holder: SessionItemViewHolder) {
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.card_view), DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.tvSessionDate, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.tvSessionTiming, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f)
        DarkModeUtils.setUpColor(context, holder.tvSessionTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.tvSessionLocation, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
        ViewUtils.setUpDrawableColor(context, holder.tvSessionLocation, R.drawable.ic_session_location, DrawablePositionEnum.DRAWABLE_LEFT)
        DarkModeUtils.setUpColor(context, holder.tvSessionDetails, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
    }


    /**
     * The theme chooses between the dark and light text styles, and also the preference key for
     * the selection colour. The selection colour changes only when that preference exists, and
     * Color.parseColor throws IllegalArgumentException if the saved string is malformed.
     */
    private fun setUpColor(holder: SessionCalendarViewHolder) {
        DarkModeUtils.setUpColor(context, holder.widget, DarkModeEnum.BACKGROUND_COLOR, 1f)
        if (ViewUtils.isDarkModeEnable(context)) {
            holder.widget.setDateTextAppearance(R.style.CalendarDateTextDarkAppearance)
            holder.widget.setHeaderTextAppearance(R.style.CalendarHeaderTextDarkAppearance)
            holder.widget.setWeekDayTextAppearance(R.style.CalendarWeekDayTextDarkAppearance)
            val color = App.getInstance()!!.sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (color != null) {
                holder.widget.setSelectionColor(Color.parseColor(color))
            }
        } else {
            holder.widget.setDateTextAppearance(R.style.CalendarDateTextAppearance)
            holder.widget.setHeaderTextAppearance(R.style.CalendarHeaderTextAppearance)
            holder.widget.setWeekDayTextAppearance(R.style.CalendarWeekDayTextAppearance)
            val color = App.getInstance()!!.sharedPrefs.getString("SURFACE_COLOR", null)
            if (color != null) {
                holder.widget.setSelectionColor(Color.parseColor(color))
            }
        }
    }

    /**
     * The constructor selects today, hides the library's top bar and installs the selection
     * decorator and a OneDayDecorator. The listeners set here read and change the adapter's mode
     * flags and rows.
     */
    inner class SessionCalendarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var widget: MaterialCalendarView

        init {
            widget = view.findViewById(R.id.calendarView)
            val today = CalendarDay.today()
            widget.setSelectedDate(today)
            widget.setTopbarVisible(false)
            widget.addDecorators(selectionDayDecorator, OneDayDecorator(context))
            widget.setOnDateChangedListener { widget, date, selected ->
                selectionDayDecorator.setDate(date.date)
                // The decorator keeps the date itself, so the decorators must be invalidated for
                // the new selection to be drawn.
                widget.invalidateDecorators()
                moveToSelectedDateSessions(date.day)
            }
            // Switching into month mode: the first event clears the flag and the counter.
            // Switching into week mode: the first event raises the counter to 1 and keeps the
            // flag; the second raises it to 2, drops the flag and resets the counter to 0. So
            // exactly two week-mode events are absorbed. Any other event whose month differs from
            // selectedMonth rebuilds the rows.
            widget.setOnMonthChangedListener { calendarView, day ->
                if (modeChanged && calendarView.calendarMode == CalendarMode.MONTHS) {
                    modeChanged = false
                    week_mode_counter = 0
                } else if (modeChanged && calendarView.calendarMode == CalendarMode.WEEKS) {
                    week_mode_counter++
                    modeChanged = week_mode_counter == 1
                    week_mode_counter = if (week_mode_counter <= 1) week_mode_counter else 0
                } else if (day.month != selectedMonth) {
                    dateChangeListener?.onDateChange()
                    val symbols = DateFormatSymbols()
                    // The month is treated as 1-based here. For example, month 3 reads index 2 of
                    // the default locale's month names, which is "March" in English.
                    val month = symbols.months[day.month - 1]
                    val sessionDate = "$month ${day.year}"
                    titleUpdateListener?.onTitleUpdate("Calendar - $sessionDate")
                    // Only a calendar row remains, so the previous month's cards and the search
                    // row disappear until new data arrives through setData.
                    sessionItems.clear()
                    var sessionItem = SessionItem()
                    sessionItem.sessionItemType = SessionItem.SESSION_TYPE_CALENDAR
                    sessionItems.add(sessionItem)
                    notifyDataSetChanged()

                    // getMonthSessions parses the string in yyyy-MM-dd form, and a string it
                    // cannot parse is caught there, so no request is sent.
                    calendarView.setSelectedDate(day.date)
                    getMonthSessions(day.date.toString())
                }
            }
        }
    }

    /**
     * Looks up the day number in sessionCalendarDays and finds that day's first session in
     * sessionItems by equality. It smooth-scrolls there only when the index is a real row. Days
     * missing from the map, and a layout manager that has not been set, do nothing.
     */
    fun moveToSelectedDateSessions(date: Int) {
        if (sessionCalendarDays.containsKey(date)) {
            if (recyclerView != null && recyclerView!!.layoutManager != null) {
                var position = 0
                val sessionList = sessionCalendarDays[date]
                if (sessionList != null) {
                    position = sessionItems.indexOf(sessionList[0])
                }
                try {
                    // indexOf returns -1 when the session is no longer in the rows, for example
                    // after a month change cleared them, and this range check skips that case.
                    if (position in 0 until sessionItems.size)
                        recyclerView!!.smoothScrollToPosition(position)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * The hint comes from the site's "!Sessions" whitelist term when present, and otherwise is
     * "Sessions". The cross icon follows the text: it is hidden while the text is empty and
     * visible otherwise.
     */
    inner class SessionSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var edSearch: AppCompatEditText
        internal var ivCross: ImageView

        init {
            val sessionText = if (info != null && info.whitelistTerms.containsKey("!Sessions")) info.whitelistTerms["!Sessions"] else "Sessions"
            edSearch = view.findViewById(R.id.ed_search);
            edSearch.hint = sessionText
            ivCross = view.findViewById(R.id.iv_cross)
            ivCross.setOnClickListener {
                // Clearing the text runs afterTextChanged, which hides the cross again.
                edSearch.setText("")
            }
            edSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    if (s.isEmpty()) {
                        ivCross.visibility = View.GONE
                    } else {
                        ivCross.visibility = View.VISIBLE

                    }
                }
            })

            // Only the Done action reports the query. Returning false leaves the event unconsumed,
            // so the editor's default handling of the action still runs.
            edSearch.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sessionSearchListener?.onSessionSearch(edSearch.text.toString())
                }
                false
            }
        }
    }

    /**
     * The field's underline tint comes from the border colour saved for the current theme, and it
     * is left unchanged when that preference is missing.
     */
    private fun setUpColor(holder: SessionSearchViewHolder) {
        ViewUtils.setUpDrawableColor(context, holder.edSearch, R.drawable.ic_material_icons_grey_search, DrawablePositionEnum.DRAWABLE_LEFT)
        DarkModeUtils.setUpColor(context, holder.itemView, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.divider), DarkModeEnum.BACKGROUND_BORDER, 1f)

        DarkModeUtils.setUpColor(context, holder.ivCross, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)

        DarkModeUtils.setUpColor(context, holder.edSearch, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColorHint(context, holder.edSearch, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        if (ViewUtils.isDarkModeEnable(context)) {
            val color = App.getInstance()!!.sharedPrefs.getString("BACKGROUND_BORDER_COLOR_DARK", null)
            if (color != null) {
                holder.edSearch.supportBackgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(color))
            }
        } else {
            val color = App.getInstance()!!.sharedPrefs.getString("BACKGROUND_BORDER_COLOR", null)
            if (color != null) {
                holder.edSearch.supportBackgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(color))
            }
        }
    }

    /**
     * Any view type other than search or item falls back to the calendar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == SessionItem.SESSION_TYPE_CALENDAR) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_full_calendar, parent, false)
            return SessionCalendarViewHolder(view)
        } else if (viewType == SessionItem.SESSION_TYPE_SEARCH) {
            val view = LayoutInflater.from(context).inflate(R.layout.session_search_view, parent, false)
            return SessionSearchViewHolder(view)
        } else if (viewType == SessionItem.SESSION_TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.session_layout_row_item, parent, false)
            return SessionItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.view_full_calendar, parent, false)
            return SessionCalendarViewHolder(view)
        }
    }

    /**
     * The status constants are compared with sessionStatus.name while binding a card. The city
     * field constant names the custom field that is appended to the venue.
     */
    companion object {
        private const val FIELD_ETIQA_CITY = "field_etiqa_city"
        private const val REGISTRATION_OPEN = "registration_open"
        private const val REGISTRATION_CLOSE = "registration_closed"
        private const val REGISTERED = "registered"
        private const val REGISTERED_IN_OTHERS = "registered_in_other"
        private const val REGISTRATION_COMPLETED = "completed"
    }

    /**
     * Binding the calendar or search row stores its holder for the host. Focus is cleared on the
     * search field each time it is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sessionItem = sessionItems[position]

        val sessionType = sessionItem.sessionItemType
        if (sessionType == SessionItem.SESSION_TYPE_CALENDAR) {
            val viewHolder = holder as SessionCalendarViewHolder
            calendarViewHolder = viewHolder
            setUpColor(viewHolder)
        } else if (sessionType == SessionItem.SESSION_TYPE_SEARCH) {
            val viewHolder = holder as SessionSearchViewHolder
            calendarSearchViewHolder = viewHolder
            viewHolder.edSearch.clearFocus()
            setUpColor(viewHolder)
        } else if (sessionType == SessionItem.SESSION_TYPE_ITEM) {
            val viewHolder = holder as SessionItemViewHolder

            var timingText: String? = null
            // Start and end are in seconds and are multiplied by 1000 to get milliseconds. When a
            // duration can be computed, the text is the same-day label plus the duration, joined
            // by a bullet. Otherwise it is the start and end times, joined by a dash.
            if (Utils.calculateDurationForSessions(
                            sessionItem.startDate * 1000,
                            sessionItem.endDate * 1000,
                            sessionItem.sessionTimeInMillis!!
                    ) != null
            ) {
                timingText = String.format(
                        "%s \u2022 %s",
                        Utils.calculateSameDayForSessions(
                                sessionItem.startDate * 1000,
                                sessionItem.endDate * 1000,
                                sessionItem.sessionTimeInMillis!!
                        ),
                        Utils.calculateDurationForSessions(
                                sessionItem.startDate * 1000,
                                sessionItem.endDate * 1000,
                                sessionItem.sessionTimeInMillis!!
                        )
                )

                viewHolder.tvSessionTiming.text = timingText
            } else {
                timingText = String.format(
                        "%s - %s",
                        TimeAgo.fromPhpTimeOnly(sessionItem.startDate * 1000),
                        TimeAgo.fromPhpTimeOnly(sessionItem.endDate * 1000)
                )
                viewHolder.tvSessionTiming.text = timingText

            }
            // The text is the day on one line and sessionMon on the next, and the span sets the
            // last three characters to 10dp. For example, "12\nJan" has length 6, so characters 3
            // to 6, "Jan", are shrunk.
            val sessionDate = "${sessionItem.sessionDate}\n${sessionItem.sessionMon}"
            val ss1 = SpannableString(sessionDate)
            ss1.setSpan(
                    AbsoluteSizeSpan(Utils.convertDpToPx(context, 10)),
                    sessionDate.length - 3,
                    sessionDate.length,
                    0
            )

            // Only the first session of a day shows the date label
            if (context is SessionFilterActivity) {
                // In SessionFilterActivity, each row from position 1 onward is compared with the
                // row before it. Elsewhere the comparison starts at position 3, so rows 0 to 2
                // always show the label. A repeated sessionDate shows a single space instead of
                // the label.
                if (position > 0) {
                    val previousItem = sessionItems[position - 1]
                    val previousDate = previousItem.sessionDate
                    val currentDate = sessionItem.sessionDate
                    if (previousDate == currentDate) {
                        viewHolder.tvSessionDate.text = " "
                    } else {
                        viewHolder.tvSessionDate.text = ss1
                    }
                } else {
                    viewHolder.tvSessionDate.text = ss1
                }
            } else {
                if (position > 2) {
                    val previousItem = sessionItems[position - 1]
                    val previousDate = previousItem.sessionDate
                    val currentDate = sessionItem.sessionDate
                    if (previousDate == currentDate) {
                        viewHolder.tvSessionDate.text = " "
                    } else {
                        viewHolder.tvSessionDate.text = ss1
                    }
                } else {
                    viewHolder.tvSessionDate.text = ss1
                }
            }

            viewHolder.tvSessionTitle.text = if (sessionItem.title != null)
                sessionItem.title
            else
                "-"

            // With site info present, the label is the "!credits" whitelist term; without it, the
            // label is the cpd_label string resource.
            val creditLabel: String?
            if (info != null)
                creditLabel = info.whitelistTerms["!credits"]
            else
                creditLabel = context.getString(R.string.cpd_label)

            // The details line joins the group title and credits. For example, title "Module A",
            // credit 2 and label "CPD" give "Module A  •  2 CPD". With no title it reads "2 CPD",
            // and with no credit it shows the title alone, which may be empty.
            if (sessionItem.classroom != null) {
                viewHolder.tvSessionDetails.visibility = View.VISIBLE
                val groupTitle =
                        if (sessionItem.classroom != null && sessionItem.classroom!!.groupTitle != null)
                            sessionItem.classroom!!.groupTitle!!
                        else
                            ""

                var groupCredit = groupTitle

                if (sessionItem.classroom?.groupCredit != null) {
                    groupCredit = if (groupTitle.isEmpty()) {
                        "${sessionItem.classroom?.groupCredit} $creditLabel"
                    } else {
                        "$groupTitle  \u2022  ${sessionItem.classroom?.groupCredit} $creditLabel"
                    }
                }

                viewHolder.tvSessionDetails.text = groupCredit
            } else {
                viewHolder.tvSessionDetails.visibility = View.GONE
            }

            // Hidden first, because recycled holders can still carry the previous row's
            // visibility. It is shown again only once venue text exists.
            viewHolder.tvSessionLocation.visibility = View.GONE

            var venue: String = ""
            if (sessionItem.venue != null) {
                venue = sessionItem.venue!!

            }


            // Only the first custom field with the city name is used, and it is appended after a
            // comma. For example, venue "Hall 1" plus city "Town" gives "Hall 1, Town", and an
            // empty venue gives just "Town". The !! throws when customFields is null.
            for (customField in sessionItem.customFields!!) {
                if (customField.name == FIELD_ETIQA_CITY) {
                    if (venue.isEmpty()) {
                        venue = customField.value!!
                    } else {
                        venue += ", ${customField.value}"
                    }
                    break
                }
            }

            if (venue.length == 0) {
                viewHolder.tvSessionLocation.visibility = View.GONE

            } else {
                viewHolder.tvSessionLocation.visibility = View.VISIBLE
                viewHolder.tvSessionLocation.text = venue
            }

            // The row's current position is read at click time, so a row that has moved since
            // binding still reports the item it shows now.
            viewHolder.itemView.setOnClickListener {
                launchSessionRegistration?.onLaunchSessionRegistration(sessionItems[viewHolder.adapterPosition])
            }

            // The primary colour falls back to grey when the preference is missing or empty. Each
            // known status sets the label's colour. Closed and registered-elsewhere or completed
            // also replace the status title with a string resource. The registered-elsewhere and
            // completed branch leaves the label's background as it was.
            if (sessionItem.sessionStatus != null) {
                val status = sessionItem.sessionStatus!!.name
                var primaryColor = App.getInstance()!!.sharedPrefs.getString("PRIMARY_COLOR", "#9e9e9e")

                if (primaryColor!!.isEmpty()) {
                    primaryColor = "#9e9e9e"
                }
                val text = sessionItem.sessionStatus!!.title
                var infoColor = App.getInstance()!!.sharedPrefs.getString("info-color", "#9e9e9e")


                viewHolder.btnRegistrationInfo.text = text

                if (status == REGISTRATION_OPEN) {
                    viewHolder.btnRegistrationInfo.setBackgroundResource(0)
                    if (primaryColor.isNotEmpty())
                        viewHolder.btnRegistrationInfo.setTextColor(Color.parseColor(primaryColor))
                } else if (status == REGISTRATION_CLOSE) {
                    viewHolder.btnRegistrationInfo.setBackgroundResource(0)
                    viewHolder.btnRegistrationInfo.setTextColor(Color.GRAY)
                    viewHolder.btnRegistrationInfo.text = context.getString(R.string.registrations_closed)
                } else if (status == REGISTERED) {
                    viewHolder.btnRegistrationInfo.setBackgroundResource(0)
                    if (infoColor!!.isNotEmpty())
                        viewHolder.btnRegistrationInfo.setTextColor(Color.parseColor(infoColor))
                } else if (status == REGISTERED_IN_OTHERS || status == REGISTRATION_COMPLETED) {
                    viewHolder.btnRegistrationInfo.text = context.getString(R.string.label_registered_in_other)
                    if (infoColor!!.isNotEmpty())
                        viewHolder.btnRegistrationInfo.setTextColor(Color.parseColor(infoColor))
                } else {
                    viewHolder.btnRegistrationInfo.background = null
                    if (primaryColor.isNotEmpty())
                        viewHolder.btnRegistrationInfo.setTextColor(Color.parseColor(primaryColor))
                }
            } else {
                // With no status the label text is emptied, and its colour and background stay as
                // they were.
                viewHolder.btnRegistrationInfo.text = ""
            }
            // Theme colours are applied after the text is set. The registration label is not among
            // the views recoloured here, so its status colour stays.
            setUpColor(viewHolder)
        }
    }

    override fun getItemCount(): Int {
        return sessionItems.size
    }

    /**
     * The view type is the row's sessionItemType, which onCreateViewHolder uses to choose the
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return sessionItems[position].sessionItemType
    }

    /**
     * Replaces the references without notifying. The caller must call a notify method afterwards,
     * or the list will show stale rows and positions.
     */
    fun setData(
            sessionItems: ArrayList<SessionItem>,
            calendarDays: TreeMap<Int, ArrayList<SessionItem>>,
            days: ArrayList<CalendarDay>
    ) {
        this.sessionItems = sessionItems
        sessionCalendarDays = calendarDays
        this.calendarDays = days
    }

    /**
     * Call this before changing the calendar's mode, so the month listener absorbs the page events
     * that follow.
     */
    fun isModeChanged(modeChanged: Boolean) {
        this.modeChanged = modeChanged
    }

    /**
     * selectedMonth must use the same 1-based numbering as CalendarDay.month, or every page change
     * will look like a new month.
     */
    fun setSelectedMonth(selectedMonth: Int, day: CalendarDay) {
        this.selectedMonth = selectedMonth
        this.day = day
    }


    /**
     * The range runs from fromDate itself, not from the first day of its month, to midnight at the
     * start of that month's last day. Both ends are sent in epoch seconds. For example, day 10 of
     * a 30-day month requests day 10 through day 30. The request code passed depends on whether
     * the context is a SessionFilterActivity, and a parse failure is printed and sends nothing.
     */
    fun getMonthSessions(fromDate: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        try {
            val mDate = dateFormat.parse(fromDate)
            val cal = Calendar.getInstance()
            cal.time = mDate
            // getActualMaximum gives the real length of that month, so a 28-, 29-, 30- or 31-day
            // month all end on their true last day.
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE))
            val lastDateOfMonth = dateFormat.format(cal.time)
            val getStartDate = dateFormat.parse(fromDate)
            val getEndDate = dateFormat.parse(lastDateOfMonth)
            if (context is SessionFilterActivity)
                ServiceHelper(context).getSessions(
                        434,
                        getStartDate.time / 1000, getEndDate.time / 1000, 1,
                        null, null
                )
            else
                ServiceHelper(context).getSessions(
                        433,
                        getStartDate.time / 1000, getEndDate.time / 1000, 1,
                        null, null
                )

        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Fired just before the rows are reset for a new month.
     */
    interface OnDateChangeListener {
        fun onDateChange()
    }

    /**
     * Receives "Calendar - " followed by the month name and year after a month change.
     */
    interface OnTitleUpdateListener {
        fun onTitleUpdate(text: String?)
    }

    /**
     * Receives the search text when the Done action is used.
     */
    interface SessionSearchListener {
        fun onSessionSearch(search: String?)
    }

    /**
     * Receives the tapped card's SessionItem.
     */
    interface LaunchSessionRegistration {
        fun onLaunchSessionRegistration(sessionItem: SessionItem?)
    }

}
