/*
 * Supplies the rows of a home-screen collection widget that lists calendar items, each built as
 * RemoteViews. initData reads one Bundle from the constructor's intent, holding the item list, a
 * child user id, the column count and the device width. It marks the first item of each day and
 * fills calendarItems, which getCount and getViewAt read. getViewAt turns items whose ciid is "-1"
 * into a message row and sends the rest to one of three row builders chosen by width and column.
 * Colors come from sharedPrefs keys picked by dark mode, and a coroutine scope that lives from
 * onCreate to onDestroy runs the lesson cover loads.
 */
package com.elvalix.android.app.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.enums.UserType
import com.elvalix.android.app.models.CalendarItem
import com.elvalix.android.app.models.CalendarTypeModel
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils.isDarkModeEnable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * mContext supplies the package name for every layout, the string and color resources and the
 * dark-mode test. intent is read again on each initData. userType is compared with UserType ids
 * only in setUpDoneStatus, which only the large row calls.
 */
class CalendarDataProviderFactory(
    val mContext: Context,
    private val intent: Intent?,
    private val userType: Int
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Read from the Bundle in initData. A value of 600 or more selects the large row layout
     * whatever column holds. It stays 0 until a Bundle is read, and a Bundle without the key also
     * gives 0 through getInt's default.
     */
    private var deviceWidth = 0

    /**
     * Widget column count from the Bundle, used only when deviceWidth is below 600. Up to 3 gives
     * the small row, exactly 4 the medium row, and anything larger the large row. The default 0
     * therefore falls into the small case.
     */
    private var column = 0

    /**
     * Read from the Bundle in initData and may be null. It is copied into every row's click
     * intent. For parent users, setUpDoneStatus compares it with app.uid to decide which status
     * icons apply.
     */
    private var childUserId: String? = null

    /**
     * The rows in display order, holding the same item objects that the Bundle returned. initData
     * clears and refills it and sets isSubHeaderFirstRow on them. Positions passed to getViewAt
     * index it directly.
     */
    private val calendarItems = ArrayList<CalendarItem>()

    /**
     * Null until onCreate runs. It is the scope in which setUpLessonCoverImage launches cover
     * loads, so while it is null, lesson rows keep the default cover.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Refreshed from App.getInstance() in onCreate and onDataSetChanged before initData runs. Most
     * color lookups yield null when it is null, but setDateTextView dereferences it with !! for
     * header rows that are not today.
     */
    private var app: App? = null

    /**
     * Installed in every scope this class creates. Its empty body means an uncaught exception from
     * a cover load is dropped rather than rethrown to the thread.
     */
    private var coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ -> }

    /**
     * The host calls this before it asks for any count or row. The scope must exist before rows
     * are built, and app must be set before initData, because initData writes the dark-mode flag
     * through it.
     */
    override fun onCreate() {
        // A scope is kept only when it exists and is still active. A missing or cancelled one is
        // replaced, so calling onCreate after onDestroy's cancel gives a working scope again.
        coroutineScope.let {
            if (it != null) {
                if (!it.isActive) {
                    // A plain Job, not a supervisor: one failed child cancels the whole scope.
                    // Later launches in it complete at once without running their body until a new
                    // scope is made.
                    coroutineScope = CoroutineScope(Job() + coroutineExceptionHandler)
                }
            } else {
                coroutineScope = CoroutineScope(Job() + coroutineExceptionHandler)
            }
        }
        app = App.getInstance()
        initData()
    }

    /**
     * The host calls this after the widget's data is marked as changed. The list is rebuilt from
     * the same constructor intent, so new items appear only when that intent's Bundle carries
     * them; rows are then requested afresh through getViewAt.
     */
    override fun onDataSetChanged() {
        app = App.getInstance()
        initData()
    }


    /**
     * Clears the rows and cancels the scope. A cover load still running is cancelled, and any
     * later setUpLessonCoverImage call launches into the cancelled scope and leaves the default
     * cover in place.
     */
    override fun onDestroy() {
        calendarItems.clear()

        coroutineScope.let {
            if (it != null) {
                if (it.isActive) {
                    coroutineScope?.cancel()
                }
            }
        }
    }

    /**
     * The host requests positions from 0 up to this value minus one. An intent with no Bundle, or
     * with an empty list, gives a widget with no rows.
     */
    override fun getCount(): Int {
        return calendarItems.size
    }

    /**
     * Placeholder items get app_widget_text_layout with a fixed message. Every other item gets a
     * row built fresh on each call, so styling follows the current theme and the colors stored at
     * that moment.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        // Only -1 is filtered here. Any other position is used directly on calendarItems and must
        // be below getCount().
        if (position == -1)
            return null
        val calendarItem = calendarItems[position]
        // A "-1" item is the placeholder that carries the upcoming-days message
        if (calendarItem.ciid == "-1") {
            val calendarItemRemoteViewWithErrorMessage =
                RemoteViews(mContext.packageName, R.layout.app_widget_text_layout)
            // Dark mode reads TITLE_TEXT_COLOR_DARK, otherwise TITLE_TEXT_COLOR. A missing key
            // leaves the layout's own color, and Color.parseColor throws IllegalArgumentException
            // on a stored value it cannot parse.
            if (isDarkModeEnable(mContext)) {
                val titleTextColor = app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                if (titleTextColor != null) {
                    calendarItemRemoteViewWithErrorMessage.setTextColor(
                        R.id.txt_show_event,
                        Color.parseColor(titleTextColor)
                    )
                }
            } else {
                val titleTextColor = app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                if (titleTextColor != null) {
                    calendarItemRemoteViewWithErrorMessage.setTextColor(
                        R.id.txt_show_event,
                        Color.parseColor(titleTextColor)
                    )
                }
            }
            if (calendarItem.isShowTodo)
                calendarItemRemoteViewWithErrorMessage.setTextViewText(
                    R.id.txt_show_event,
                    "Showing todos from the\nupcoming 7 days."
                )
            else
                calendarItemRemoteViewWithErrorMessage.setTextViewText(
                    R.id.txt_show_event,
                    "Showing events from the\nupcoming 7 days."
                )
            // initData rewrites this flag on every load, so a mismatch means the theme changed
            // since the list was last loaded. The saved flag defaults to false when it was never
            // stored. Only placeholder rows run this check, so a list without a placeholder never
            // triggers the redraw.
            app?.let {
                if (it.sharedPrefsPreserve.getBoolean(CalendarWidget.IS_DARK_MODE_ENABLED, false) != isDarkModeEnable(mContext)) {
                    app?.sharedPrefsPreserve?.edit()?.putBoolean(
                        CalendarWidget.IS_DARK_MODE_ENABLED,
                        isDarkModeEnable(mContext)
                    )?.apply()
                    // The new value is stored before the broadcast, so a later placeholder row
                    // compares equal and does not send another update for the same change.
                    updateUserAppWidget(mContext)
                }
            }

            return calendarItemRemoteViewWithErrorMessage
        } else {
            // Width is checked before column. Width 720 with column 2 gives the large row, and
            // width 400 with column 4 gives the medium row. Width 400 with column 5 gives the
            // large row, and width 400 with column 0 or 3 gives the small row.
            val calendarItemRemoteView = if (deviceWidth >= 600) {
                setLargeViews(calendarItem)
            } else {
                when {
                    column <= 3 -> {
                        setSmallViews(calendarItem)
                    }
                    column == 4 -> {
                        setMediumViews(calendarItem)
                    }
                    else -> {
                        setLargeViews(calendarItem)
                    }
                }
            }
            return calendarItemRemoteView
        }
    }


    /**
     * Colors the due-date text with SECONDARY_TEXT_COLOR, or with SECONDARY_TEXT_COLOR_DARK in
     * dark mode. The dark value replaces the light one even when it is missing, so in dark mode
     * with no dark key the layout's color stays. This sets only the base color:
     * ForegroundColorSpans already placed in the text, such as the red late suffix, keep their own
     * color.
     */
    private fun setUpDueDateColor(calendarItemRemoteView: RemoteViews) {
        val secondaryTextColor: String? = if (app != null && app?.sharedPrefs != null) {
            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR", null)
        } else {
            null
        }
        var textColor = secondaryTextColor
        if (isDarkModeEnable(mContext)) {
            val secondaryTextColorDark: String? = if (app != null && app?.sharedPrefs != null) {
                app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR_DARK", null)
            } else {
                null
            }

            textColor = secondaryTextColorDark
        }
        if (textColor != null)
            calendarItemRemoteView.setTextColor(
                R.id.txt_assesment_due_date,
                Color.parseColor(textColor)
            )
    }

    /**
     * Builds the widest row from app_widget_calendar_layout_row_item. In order it sets the date
     * header, the colors and card background, the type label, and the icon or lesson cover. It
     * then sets the due-date text, the personal-calendar icon, the source label, and the click
     * intent, due-date color and done status. It is the only builder that calls setUpDoneStatus
     * and the only one that can stop early when app is null.
     */
    private fun setLargeViews(calendarItem: CalendarItem): RemoteViews {
        val calendarItemRemoteView =
            RemoteViews(mContext.packageName, R.layout.app_widget_calendar_layout_row_item)
        setDateTextView(calendarItem, calendarItemRemoteView)
        // With app null, the title, type and classroom texts keep their layout colors and the card
        // keeps its layout background.
        if (app != null) {
            if (isDarkModeEnable(mContext)) {
                val titleTextColor = app!!.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                if (titleTextColor != null) {
                    calendarItemRemoteView.setTextColor(R.id.txt_title, Color.parseColor(titleTextColor))
                    calendarItemRemoteView.setTextColor(R.id.txt_assessment_type, Color.parseColor(titleTextColor))
                    calendarItemRemoteView.setTextColor(R.id.txt_classroom_name, Color.parseColor(titleTextColor))
                }
                // setInt with "setBackgroundResource" swaps the card drawable by reflection on the
                // host side. The drawable is set even when no title color is stored.
                calendarItemRemoteView.setInt(
                    R.id.cardView,
                    "setBackgroundResource",
                    R.drawable.rounded_corner_solid_white_widget_dark_background
                )
            } else {
                val titleTextColor = app!!.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (titleTextColor != null) {
                    calendarItemRemoteView.setTextColor(R.id.txt_title, Color.parseColor(titleTextColor))
                    calendarItemRemoteView.setTextColor(R.id.txt_assessment_type, Color.parseColor(titleTextColor))
                    calendarItemRemoteView.setTextColor(R.id.txt_classroom_name, Color.parseColor(titleTextColor))
                }
                calendarItemRemoteView.setInt(
                    R.id.cardView,
                    "setBackgroundResource",
                    R.drawable.rounded_corner_solid_white_widget_background
                )
            }
        }
        // Tints the type icon with the title color through setColorFilter. With no stored color,
        // the icon keeps its own colors.
        if (isDarkModeEnable(mContext)) {
            val iconTintColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                } else {
                    null
                }
            if (iconTintColor != null)
                calendarItemRemoteView.setInt(
                    R.id.iv_assessment_type,
                    "setColorFilter",
                    Color.parseColor(iconTintColor)
                )
        } else {
            val iconTintColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                } else {
                    null
                }
            if (iconTintColor != null)
                calendarItemRemoteView.setInt(
                    R.id.iv_assessment_type,
                    "setColorFilter",
                    Color.parseColor(iconTintColor)
                )
        }
        calendarItemRemoteView.setTextViewText(R.id.txt_title, calendarItem.title)

        // The type label is written only for items with a type. For a null type,
        // txt_assessment_type keeps the layout's text and the method continues.
        if (calendarItem.type != null) {
            val calendarTypeModel = CalendarTypeModel()
            calendarTypeModel.setType(calendarItem.type)

            // For a typed item with app null, the method returns here. The row then has a title
            // but no type label, icon, due-date text, source label or click intent, and neither
            // the due-date color nor the done status is applied.
            if (app == null) return calendarItemRemoteView
            val pvtSiteInfo = app?.pvtSiteInfo
            // Types are matched case-insensitively, and the first match wins. Labels come from
            // Utils.getWhiteLabel or from the site's whitelistTerms map. A type not listed here
            // yields an empty label.
            val assessmentType: String? =
                when {

                    // For quiz_published, the first key tried is "!" plus
                    // Utils.capitalizeFirstLetter(entity.bundle), then "!Assignment". The literal
                    // "Online-quiz" is used when neither key exists or whitelistTerms is null. The
                    // bundle is passed to getWhiteLabel without the "!" that the containsKey test
                    // used.
                    calendarItem.type.equals("quiz_published", true) -> {
                        when {
                            calendarItem.entity != null && calendarItem.entity?.bundle != null -> {
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!" + Utils.capitalizeFirstLetter(calendarItem.entity?.bundle)
                                    )
                                ) {
                                    Utils.getWhiteLabel(pvtSiteInfo, Utils.capitalizeFirstLetter(calendarItem.entity?.bundle))
                                } else if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!Assignment"
                                    )
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                            else -> {
                                // Without an entity bundle, only the "!Assignment" term is tried
                                // before the literal fallback.
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms?.containsKey(
                                        "!Assignment"
                                    ) == true
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                        }
                    }
                    // Items of type "default" always read "Event", with no whitelist lookup.
                    calendarItem.type.equals("default", true) -> {
                        "Event"
                    }
                    calendarItem.type.equals("session", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Session")
                    }
                    calendarItem.type.equals("lesson_published", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Lesson")
                    }
                    calendarItem.type.equals("homework", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Homework")
                    }
                    calendarItem.type.equals("thought", true) -> {
                        // Unlike the other getWhiteLabel calls here, this one passes its key with
                        // a leading "!".
                        Utils.getWhiteLabel(pvtSiteInfo, "!Thought")
                    }
                    calendarItem.type.equals("survey", true) || calendarItem.type.equals(
                        "group_survey",
                        true
                    ) -> {
                        // Both survey types use the material term for SURVEY, which is looked up
                        // without the site info.
                        Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)
                    }
                    else -> {
                        ""
                    }
                }
            calendarItemRemoteView.setTextViewText(
                R.id.txt_assessment_type,
                assessmentType
            )
        }
        // String?.equals with ignoreCase treats a null type as no match, so untyped items take the
        // icon branch. Lesson rows hide the type icon and show iv_lesson_type with a cover image
        // in its place.
        if (calendarItem.type.equals("lesson_published", true)) {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.GONE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.VISIBLE)
            setUpLessonCoverImage(
                calendarItemRemoteView,
                if (calendarItem.entity != null && calendarItem.entity?.cover_image != null) calendarItem?.entity?.cover_image else null
            )
        } else {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.VISIBLE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.GONE)
            // The null test is on entity.type, but the value passed on is entity.bundle, which can
            // still be null. With no entity, entityType is null.
            val entityType =
                if (calendarItem.entity != null && calendarItem.entity?.type != null) {
                    calendarItem.entity?.bundle
                } else {
                    null
                }
            // A result of 0 means no drawable for this type and bundle, so the layout's icon
            // stays. Otherwise the same lookup runs a second time to supply the resource.
            if (Utils.getDrawableForCalendarItem(calendarItem.type, entityType) != 0) {
                calendarItemRemoteView.setImageViewResource(
                    R.id.iv_assessment_type,
                    Utils.getDrawableForCalendarItem(calendarItem.type, entityType)
                )
            }
        }
        // The done button is hidden in every row that the three builders produce.
        calendarItemRemoteView.setViewVisibility(R.id.btn_done, View.GONE)
        // Without a start time, the due-date text is not set and keeps the layout's text. Three
        // cases follow: range types ending on the same day, range types spanning days, and
        // everything else, which shows a labelled due or end time.
        if (calendarItem.dates?.from != null) {
            val dateFrom = Utils.getCalendar(calendarItem.dates?.from)
            val dateTo = Utils.getCalendar(calendarItem.dates?.to)
            val calendarItemType = calendarItem.type
            // Only an entity bundle equal to "offline", in any case, counts as offline. Such items
            // take their end from dates.allDay.end and show a date instead of a time.
            val isOffline =
                (calendarItem.entity != null && calendarItem.entity?.bundle.equals(
                    "offline",
                    true
                ))
            // Sessions, plain events ("default") and video-conference items are shown as a from–to
            // range. All other types use the labelled due text.
            val isSessionOrEventOrVCType =
                (calendarItemType.equals("session", true) || calendarItemType.equals(
                    "default",
                    true
                ) || calendarItemType.equals("video_conference_calender_item", true))
            // Only the day of month is compared, so 5 March and 5 April count as the same date and
            // get the shorter range.
            val isSameDate =
                (dateFrom.get(Calendar.DAY_OF_MONTH) == dateTo.get(Calendar.DAY_OF_MONTH))
            when {
                // Same-day range in "h:mm a" on Locale.US, upper-cased afterwards. From 9:05 AM to
                // 10:30 AM gives "9:05 AM - 10:30 AM": medium type on [0,7), regular on " - " at
                // [7,10), and medium on [10,18).
                isSameDate && isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    // dates.to must be set for range types, because the !! throws when it is
                    // missing.
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate).uppercase(Locale.getDefault())
                        }"
                    // The spans are layered by index with flags 0. Each boundary reformats
                    // fromDate the same way, so the lengths match the text placed in rangeString.
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormat.format(fromDate).uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )
                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                // A multi-day range shows the start time, then the end time with its date. 9:00 AM
                // to 5:00 PM on 7 March gives "9:00 AM - 5:00 PM, 07 MAR", with medium on the
                // start, regular on " - " and medium on the rest.
                isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a, dd MMM", Locale.US)
                    val displayDateFormatForSessionOfSameDay =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate).uppercase(Locale.getDefault())
                        }"
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )

                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                else -> {
                    // Due-style text: the prefix "<label>: " followed by a time. For offline items
                    // it is followed instead by a date from " dd MMM", whose leading space leaves
                    // two spaces after the colon.
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val displayDateFormatshowDueDateText =
                        SimpleDateFormat(" dd MMM", Locale.US)
                    // Offline items take their end from dates.allDay.end, all others from
                    // dates.to. Whichever one is used must be non-null.
                    val date =
                        if (isOffline) Date(calendarItem.dates?.allDay?.end!!) else Date(calendarItem.dates?.to!!)
                    // The label depends on the type. Lessons depend on dates.split, offline items
                    // read R.string.till, other typed items read R.string.due, and an untyped item
                    // reads R.string.ends.
                    val showDueDateText = if (calendarItem.type != null) {
                        when {
                            calendarItem.type.equals(
                                "session",
                                true
                            ) || calendarItem.type.equals(
                                "default",
                                true
                            ) || calendarItem.type.equals("video_conference_calender_item", true) -> {
                                mContext.getString(R.string.ends)
                            }
                            // A split of "end", in any case, reads R.string.available_till. Any
                            // other split reads R.string.available_from, and a missing split reads
                            // R.string.ends.
                            calendarItem.type.equals("lesson_published", true) -> {
                                if (calendarItem.dates != null && calendarItem.dates?.split != null) {
                                    when {
                                        calendarItem.dates?.split.equals(
                                            "end",
                                            true
                                        ) -> mContext.getString(R.string.available_till)
                                        else -> mContext.getString(R.string.available_from)
                                    }
                                } else {
                                    mContext.getString(R.string.ends)
                                }
                            }
                            else -> if (isOffline) mContext.getString(R.string.till) else mContext.getString(
                                R.string.due
                            )
                        }
                    } else {
                        mContext.getString(R.string.ends)
                    }
                    // The length of this prefix sets the first span boundary in both layouts of
                    // the text below.
                    val prefixText = "$showDueDateText: "
                    val dateString = if (isOffline) displayDateFormatshowDueDateText.format(date)
                        .uppercase(
                            Locale.getDefault()
                        ) else displayDateFormat.format(date).uppercase(Locale.getDefault())
                    val dateText = dateString
                    // A late-submission suffix is added when entity.lateSubmission has metric 1
                    // (hours), 0 (minutes) or 2 (days); any other metric, or none, leaves
                    // rangeString empty. Metric 1 with quantity 2 gives "<prefix><time> +2 hours".
                    // A quantity of 1 or less keeps the singular, so 0 gives "+0 hour". quantity
                    // must be non-null once a metric matches.
                    val rangeString =
                        if (calendarItem.entity != null && calendarItem.entity?.lateSubmission != null) {
                            when {
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 1 -> {
                                    val dateHours = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "hour"
                                    if (dateHours > 1) {
                                        typeString = "hours"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 0 -> {
                                    val dateMinuets = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "min"
                                    if (dateMinuets > 1) {
                                        typeString = "mins"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 2 -> {
                                    val dateDays = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "day"
                                    if (dateDays > 1) {
                                        typeString = "days"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                else -> ""
                            }
                        } else {
                            ""
                        }
                    // An empty rangeString means there is no late-submission suffix. The label is
                    // set in regular type and the time in medium, with no color span.
                    if (rangeString.isEmpty()) {
                        val spannableStringBuilder = SpannableString(prefixText + dateText)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ),
                            0, "$showDueDateText: ".length, 0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: ".length,
                            "$showDueDateText: $dateText".length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    } else {
                        // With a suffix, the text gets three typeface spans and a red color span.
                        // For the prefix "X: " and the time "9:00 AM", regular covers [0,3) and
                        // medium covers [3,10). Medium and red both cover " +2 hours" from index
                        // 10 to the end.
                        val spannableStringBuilder =
                            SpannableString(rangeString)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ),
                            0,
                            prefixText.length,
                            0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ),
                            prefixText.length,
                            "$prefixText$dateText".length,
                            0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$prefixText$dateText".length,
                            rangeString.length,
                            0
                        )
                        // The red comes from R.color.red. Because it is a span, it survives the
                        // base color that setUpDueDateColor applies later.
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.red
                                )
                            ),
                            "$prefixText$dateText".length,
                            rangeString.length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    }
                }
            }

        }
        // Items without a group show the personal-calendar icon, and grouped items hide it.
        if (calendarItem.group == null) {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.VISIBLE
            )
        } else {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.GONE
            )
        }
        when {
            // Source label precedence: video-conference and default items first, then any item
            // with a group title, then any item with a calendar. An item matching none of these
            // keeps the layout's classroom text.
            calendarItem.type != null && (calendarItem.type.equals(
                "video_conference_calender_item",
                true
            ) || calendarItem.type.equals("default", true)) -> {
                // Falls back to R.string.custom_calendar when the item has no calendar or no
                // calendar title.
                val calendarName =
                    if (calendarItem.calendar != null && calendarItem.calendar?.title != null) {
                        "${calendarItem?.calendar?.title}"
                    } else {
                        mContext.getString(R.string.custom_calendar)
                    }
                // The whole name takes the title color. With no stored color, the text color set
                // earlier on txt_classroom_name applies, or the layout's color if none was set.
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // The group label is R.string.`in` followed directly by the group title, with no
            // separator added here.
            calendarItem.group != null && calendarItem.group?.title != null -> {
                val labelTextIn = mContext.getString(R.string.`in`)
                val groupName = "${labelTextIn}${calendarItem.group?.title}"
                val spannableStringBuilder = SpannableString(groupName)
                // The "in" part takes the secondary color and the title takes the title color. If
                // R.string.`in` has length n, the first span covers [0,n) and the second covers
                // [n, end).
                if (isDarkModeEnable(mContext)) {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                } else {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // Reached by items that have a calendar but no group title and are not of the first
            // case's types. The calendar title must be non-null here, because of the !!.
            calendarItem.calendar != null -> {
                val calendarName = calendarItem.calendar?.title!!
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
        }
        // Runs after every text is set: first the click intent, then the base due-date color, then
        // the done and task icons.
        setUpIntent(calendarItemRemoteView, calendarItem)
        setUpDueDateColor(calendarItemRemoteView)
        setUpDoneStatus(calendarItemRemoteView, calendarItem)
        return calendarItemRemoteView
    }

    /**
     * Compact row on app_widget_calendar_layout_row_item_small, with the same steps as
     * setLargeViews. Here a null app does not stop the build: the color lookups yield null, the
     * card drawable is still set, and the row gets its date text and click intent. It ends without
     * setting any done-status icons.
     */
    private fun setSmallViews(calendarItem: CalendarItem): RemoteViews {
        val calendarItemRemoteView =
            RemoteViews(
                mContext.packageName,
                R.layout.app_widget_calendar_layout_row_item_small
            )
        setDateTextView(calendarItem, calendarItemRemoteView)
        // The card background is swapped whether or not app is present, because the drawable
        // choice depends only on dark mode.
        if (isDarkModeEnable(mContext)) {
            val titleTextColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                } else {
                    null
                }
            if (titleTextColor != null) {
                calendarItemRemoteView.setTextColor(
                    R.id.txt_title,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_assessment_type,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_classroom_name,
                    Color.parseColor(titleTextColor)
                )
            }
            calendarItemRemoteView.setInt(
                R.id.cardView,
                "setBackgroundResource",
                R.drawable.rounded_corner_solid_white_widget_dark_background
            )
        } else {
            val titleTextColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                } else {
                    null
                }
            if (titleTextColor != null) {
                calendarItemRemoteView.setTextColor(
                    R.id.txt_title,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_assessment_type,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_classroom_name,
                    Color.parseColor(titleTextColor)
                )
            }
            calendarItemRemoteView.setInt(
                R.id.cardView,
                "setBackgroundResource",
                R.drawable.rounded_corner_solid_white_widget_background
            )
        }
        calendarItemRemoteView.setTextViewText(R.id.txt_title, calendarItem.title)

        // Uses the same case-insensitive label mapping as the large row. With app null,
        // pvtSiteInfo is null, so quiz labels fall back to "Online-quiz".
        if (calendarItem.type != null) {
            val calendarTypeModel = CalendarTypeModel()
            calendarTypeModel.setType(calendarItem.type)
            val pvtSiteInfo = app?.pvtSiteInfo
            val assessmentType: String? =
                when {

                    calendarItem.type.equals("quiz_published", true) -> {
                        when {
                            calendarItem.entity != null && calendarItem.entity?.bundle != null -> {
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!" + Utils.capitalizeFirstLetter(calendarItem.entity?.bundle)
                                    )
                                ) {
                                    Utils.getWhiteLabel(pvtSiteInfo, Utils.capitalizeFirstLetter(calendarItem.entity?.bundle))
                                } else if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!Assignment"
                                    )
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                            else -> {
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms?.containsKey(
                                        "!Assignment"
                                    ) == true
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                        }
                    }
                    calendarItem.type.equals("default", true) -> {
                        "Event"
                    }
                    calendarItem.type.equals("session", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Session")
                    }
                    calendarItem.type.equals("lesson_published", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Lesson")
                    }
                    calendarItem.type.equals("homework", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Homework")
                    }
                    calendarItem.type.equals("thought", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "!Thought")
                    }
                    calendarItem.type.equals("survey", true) || calendarItem.type.equals(
                        "group_survey",
                        true
                    ) -> {
                        Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)
                    }
                    else -> {
                        ""
                    }
                }
            calendarItemRemoteView.setTextViewText(
                R.id.txt_assessment_type,
                assessmentType
            )
        }
        // Lesson rows still wait for the cover load here, so a slow image delays the return of
        // this row too.
        if (calendarItem.type.equals("lesson_published", true)) {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.GONE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.VISIBLE)
            setUpLessonCoverImage(
                calendarItemRemoteView,
                if (calendarItem.entity != null && calendarItem.entity?.cover_image != null) calendarItem?.entity?.cover_image else null
            )
        } else {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.VISIBLE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.GONE)
            val entityType =
                if (calendarItem.entity != null && calendarItem.entity?.type != null) {
                    calendarItem.entity?.bundle
                } else {
                    null
                }
            if (Utils.getDrawableForCalendarItem(calendarItem.type, entityType) != 0) {
                calendarItemRemoteView.setImageViewResource(
                    R.id.iv_assessment_type,
                    Utils.getDrawableForCalendarItem(calendarItem.type, entityType)
                )
            }
        }
        // As in the large row, the done button stays hidden.
        calendarItemRemoteView.setViewVisibility(R.id.btn_done, View.GONE)
        // The due-date text follows the same three cases, formats and span layout as the large
        // row.
        if (calendarItem.dates?.from != null) {
            val dateFrom = Utils.getCalendar(calendarItem.dates?.from)
            val dateTo = Utils.getCalendar(calendarItem.dates?.to)
            val calendarItemType = calendarItem.type
            val isOffline =
                (calendarItem.entity != null && calendarItem.entity?.bundle.equals(
                    "offline",
                    true
                ))
            val isSessionOrEventOrVCType =
                (calendarItemType.equals("session", true) || calendarItemType.equals(
                    "default",
                    true
                ) || calendarItemType.equals("video_conference_calender_item", true))
            val isSameDate =
                (dateFrom.get(Calendar.DAY_OF_MONTH) == dateTo.get(Calendar.DAY_OF_MONTH))
            when {
                isSameDate && isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate).uppercase(Locale.getDefault())
                        }"
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormat.format(fromDate).uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )
                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a, dd MMM", Locale.US)
                    val displayDateFormatForSessionOfSameDay =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate)
                                .uppercase(Locale.getDefault())
                        }"
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )

                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                else -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val displayDateFormatshowDueDateText =
                        SimpleDateFormat(" dd MMM", Locale.US)
                    // Offline items need dates, allDay and end all present, because each is
                    // asserted with !!. Other items need dates.to.
                    val date =
                        if (isOffline) Date(calendarItem.dates!!.allDay!!.end!!) else Date(
                            calendarItem.dates?.to!!
                        )
                    // The label choice matches the large row: lesson split, offline R.string.till,
                    // R.string.due, or R.string.ends for an untyped item.
                    val showDueDateText = if (calendarItem.type != null) {
                        when {
                            calendarItem.type.equals(
                                "session",
                                true
                            ) || calendarItem.type.equals(
                                "default",
                                true
                            ) || calendarItem.type.equals("video_conference_calender_item", true) -> {
                                mContext.getString(R.string.ends)
                            }
                            calendarItem.type.equals("lesson_published", true) -> {
                                if (calendarItem.dates != null && calendarItem.dates?.split != null) {
                                    when {
                                        calendarItem.dates?.split.equals(
                                            "end",
                                            true
                                        ) -> mContext.getString(R.string.available_till)
                                        else -> mContext.getString(R.string.available_from)
                                    }
                                } else {
                                    mContext.getString(R.string.ends)
                                }
                            }
                            else -> if (isOffline) mContext.getString(R.string.till) else mContext.getString(
                                R.string.due
                            )
                        }
                    } else {
                        mContext.getString(R.string.ends)
                    }
                    val prefixText = "$showDueDateText: "
                    val dateString = if (isOffline) displayDateFormatshowDueDateText.format(date)
                        .uppercase(
                            Locale.getDefault()
                        ) else displayDateFormat.format(date).uppercase(Locale.getDefault())
                    val dateText = dateString
                    // The suffix text is built from quantity and a unit word exactly as in the
                    // large row, pluralised only above 1.
                    val rangeString =
                        if (calendarItem.entity != null && calendarItem.entity?.lateSubmission != null) {
                            when {
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 1 -> {
                                    // dueDateMili is quantity in hours converted to milliseconds,
                                    // so quantity 2 gives 7,200,000.
                                    val dueDateMili =
                                        calendarItem.entity?.lateSubmission?.quantity!! * 60 * 60 * 1000L
                                    val dueDate = Date(dueDateMili).time
                                    val dateHours = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "hour"
                                    if (dateHours > 1) {
                                        typeString = "hours"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 0 -> {
                                    // Minutes converted to milliseconds: quantity 30 gives
                                    // 1,800,000.
                                    val dueDateMili =
                                        calendarItem.entity?.lateSubmission?.quantity!! * 60 * 1000L
                                    val dueDate = Date(dueDateMili).time
                                    val dateMinuets = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "min"
                                    if (dateMinuets > 1) {
                                        typeString = "mins"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 2 -> {
                                    // Days converted to milliseconds: quantity 1 gives 86,400,000.
                                    val dueDateMili =
                                        calendarItem.entity?.lateSubmission?.quantity!! * 24 * 60 * 60 * 1000L
                                    val dueDate = Date(dueDateMili).time
                                    val dateDays = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "day"
                                    if (dateDays > 1) {
                                        typeString = "days"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                else -> ""
                            }
                        } else {
                            ""
                        }
                    if (rangeString.isEmpty()) {
                        val spannableStringBuilder = SpannableString(prefixText + dateText)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ),
                            0, "$showDueDateText: ".length, 0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: ".length,
                            "$showDueDateText: $dateText".length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    } else {
                        // The boundaries use "$showDueDateText: ", which is the same string as
                        // prefixText, so the spans fall where they do in the large row.
                        val spannableStringBuilder = SpannableString(rangeString)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), 0, "$showDueDateText: ".length, 0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: ".length,
                            "$showDueDateText: $dateText".length,
                            0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: $dateText".length,
                            rangeString.length,
                            0
                        )
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.red
                                )
                            ),
                            "$showDueDateText: $dateText".length,
                            rangeString.length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    }
                }
            }

        }
        // The personal-calendar icon follows the same group test as the large row.
        if (calendarItem.group == null) {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.VISIBLE
            )
        } else {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.GONE
            )
        }
        when {
            // Source label precedence matches the large row: video-conference and default items,
            // then group title, then calendar.
            calendarItem.type != null && (calendarItem.type.equals(
                "video_conference_calender_item",
                true
            ) || calendarItem.type.equals("default", true)) -> {
                val calendarName =
                    if (calendarItem.calendar != null && calendarItem.calendar?.title != null) {
                        "${calendarItem?.calendar?.title}"
                    } else {
                        mContext.getString(R.string.custom_calendar)
                    }
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // The "in" part and the title are colored separately, as in the large row.
            calendarItem.group != null && calendarItem.group?.title != null -> {
                val labelTextIn = mContext.getString(R.string.`in`)
                val groupName = "${labelTextIn}${calendarItem.group?.title}"
                val spannableStringBuilder = SpannableString(groupName)
                if (isDarkModeEnable(mContext)) {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                } else {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // The calendar title must be non-null here, because of the !!.
            calendarItem.calendar != null -> {
                val calendarName = calendarItem.calendar?.title!!
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
        }

        // Ends without setUpDoneStatus, so the done and task icons keep whatever visibility the
        // small layout defines.
        setUpIntent(calendarItemRemoteView, calendarItem)
        setUpDueDateColor(calendarItemRemoteView)
        return calendarItemRemoteView
    }

    /**
     * Medium row: reuses the small layout but forces txt_assessment_type and iv_due_date to be
     * visible before anything else is set. The remaining steps follow setSmallViews, including
     * skipping the done-status icons.
     */
    private fun setMediumViews(calendarItem: CalendarItem): RemoteViews {
        val calendarItemRemoteView =
            RemoteViews(
                mContext.packageName,
                R.layout.app_widget_calendar_layout_row_item_small
            )
        setDateTextView(calendarItem, calendarItemRemoteView)
        calendarItemRemoteView.setViewVisibility(
            R.id.txt_assessment_type,
            View.VISIBLE
        )
        calendarItemRemoteView.setViewVisibility(
            R.id.iv_due_date,
            View.VISIBLE
        )
        // Text colors and card background follow the same dark-mode and key rules as the small
        // row.
        if (isDarkModeEnable(mContext)) {
            val titleTextColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                } else {
                    null
                }
            if (titleTextColor != null) {
                calendarItemRemoteView.setTextColor(
                    R.id.txt_title,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_assessment_type,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_classroom_name,
                    Color.parseColor(titleTextColor)
                )
            }
            calendarItemRemoteView.setInt(
                R.id.cardView,
                "setBackgroundResource",
                R.drawable.rounded_corner_solid_white_widget_dark_background
            )
        } else {
            val titleTextColor: String? =
                if (app != null && app?.sharedPrefs != null) {
                    app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                } else {
                    null
                }
            if (titleTextColor != null) {
                calendarItemRemoteView.setTextColor(
                    R.id.txt_title,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_assessment_type,
                    Color.parseColor(titleTextColor)
                )
                calendarItemRemoteView.setTextColor(
                    R.id.txt_classroom_name,
                    Color.parseColor(titleTextColor)
                )
            }
            calendarItemRemoteView.setInt(
                R.id.cardView,
                "setBackgroundResource",
                R.drawable.rounded_corner_solid_white_widget_background
            )
        }
        calendarItemRemoteView.setTextViewText(R.id.txt_title, calendarItem.title)

        // Same type-label mapping. Here it matters more, because txt_assessment_type has just been
        // made visible.
        if (calendarItem.type != null) {
            val calendarTypeModel = CalendarTypeModel()
            calendarTypeModel.setType(calendarItem.type)
            val pvtSiteInfo = app?.pvtSiteInfo
            val assessmentType: String? =
                when {

                    calendarItem.type.equals("quiz_published", true) -> {
                        when {
                            calendarItem.entity != null && calendarItem.entity?.bundle != null -> {
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!" + Utils.capitalizeFirstLetter(calendarItem.entity?.bundle)
                                    )
                                ) {
                                    Utils.getWhiteLabel(pvtSiteInfo, Utils.capitalizeFirstLetter(calendarItem.entity?.bundle))
                                } else if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms!!.containsKey(
                                        "!Assignment"
                                    )
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                            else -> {
                                if (pvtSiteInfo?.whitelistTerms != null && pvtSiteInfo?.whitelistTerms?.containsKey(
                                        "!Assignment"
                                    ) == true
                                ) {
                                    pvtSiteInfo?.whitelistTerms?.get("!Assignment")
                                } else "Online-quiz"
                            }
                        }
                    }
                    calendarItem.type.equals("default", true) -> {
                        "Event"
                    }
                    calendarItem.type.equals("session", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Session")
                    }
                    calendarItem.type.equals("lesson_published", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Lesson")
                    }
                    calendarItem.type.equals("homework", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "Homework")
                    }
                    calendarItem.type.equals("thought", true) -> {
                        Utils.getWhiteLabel(pvtSiteInfo, "!Thought")
                    }
                    calendarItem.type.equals("survey", true) || calendarItem.type.equals(
                        "group_survey",
                        true
                    ) -> {
                        Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)
                    }
                    else -> {
                        ""
                    }
                }
            calendarItemRemoteView.setTextViewText(
                R.id.txt_assessment_type,
                assessmentType
            )
        }
        // The lesson cover branch is the same as in the other rows and blocks this row until the
        // load ends.
        if (calendarItem.type.equals("lesson_published", true)) {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.GONE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.VISIBLE)
            setUpLessonCoverImage(
                calendarItemRemoteView,
                if (calendarItem.entity != null && calendarItem.entity?.cover_image != null) calendarItem?.entity?.cover_image else null
            )
        } else {
            calendarItemRemoteView.setViewVisibility(R.id.iv_assessment_type, View.VISIBLE)
            calendarItemRemoteView.setViewVisibility(R.id.iv_lesson_type, View.GONE)
            val entityType =
                if (calendarItem.entity != null && calendarItem.entity?.type != null) {
                    calendarItem.entity?.bundle
                } else {
                    null
                }
            if (Utils.getDrawableForCalendarItem(calendarItem.type, entityType) != 0) {
                calendarItemRemoteView.setImageViewResource(
                    R.id.iv_assessment_type,
                    Utils.getDrawableForCalendarItem(calendarItem.type, entityType)
                )
            }
        }
        calendarItemRemoteView.setViewVisibility(R.id.btn_done, View.GONE)
        // The due-date text uses the same three cases and span boundaries as the other rows.
        if (calendarItem.dates?.from != null) {
            val dateFrom = Utils.getCalendar(calendarItem.dates?.from)
            val dateTo = Utils.getCalendar(calendarItem.dates?.to)
            val calendarItemType = calendarItem.type
            val isOffline =
                (calendarItem.entity != null && calendarItem.entity?.bundle.equals(
                    "offline",
                    true
                ))
            val isSessionOrEventOrVCType =
                (calendarItemType.equals("session", true) || calendarItemType.equals(
                    "default",
                    true
                ) || calendarItemType.equals("video_conference_calender_item", true))
            val isSameDate =
                (dateFrom.get(Calendar.DAY_OF_MONTH) == dateTo.get(Calendar.DAY_OF_MONTH))
            when {
                isSameDate && isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate).uppercase(Locale.getDefault())
                        }"
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormat.format(fromDate).uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormat.format(fromDate).uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )
                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                isSessionOrEventOrVCType -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a, dd MMM", Locale.US)
                    val displayDateFormatForSessionOfSameDay =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val fromDate = Date(calendarItem.dates?.from!!)
                    val toDate = Date(calendarItem.dates?.to!!)
                    val rangeString =
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ${
                            displayDateFormat.format(toDate)
                                .uppercase(Locale.getDefault())
                        }"
                    val spannableStringBuilder = SpannableString(rangeString)
                    var typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ), 0, displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault())
                            .length, 0
                    )
                    typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        displayDateFormatForSessionOfSameDay.format(fromDate)
                            .uppercase(Locale.getDefault()).length,
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        0
                    )
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    spannableStringBuilder.setSpan(
                        CustomTypefaceSpan(
                            "",
                            typeface
                        ),
                        "${
                            displayDateFormatForSessionOfSameDay.format(fromDate)
                                .uppercase(Locale.getDefault())
                        } - ".length,
                        rangeString.length,
                        0
                    )

                    calendarItemRemoteView.setTextViewText(
                        R.id.txt_assesment_due_date,
                        spannableStringBuilder
                    )
                }
                else -> {
                    val displayDateFormat =
                        SimpleDateFormat("h:mm a", Locale.US)
                    val displayDateFormatshowDueDateText =
                        SimpleDateFormat(" dd MMM", Locale.US)
                    // Offline items need dates.allDay.end, and all other items need dates.to.
                    val date =
                        if (isOffline) Date(calendarItem.dates!!.allDay!!.end!!) else Date(
                            calendarItem.dates?.to!!
                        )
                    val showDueDateText = if (calendarItem.type != null) {
                        when {
                            calendarItem.type.equals(
                                "session",
                                true
                            ) || calendarItem.type.equals(
                                "default",
                                true
                            ) || calendarItem.type.equals("video_conference_calender_item", true) -> {
                                mContext.getString(R.string.ends)
                            }
                            calendarItem.type.equals("lesson_published", true) -> {
                                if (calendarItem.dates != null && calendarItem.dates?.split != null) {
                                    when {
                                        calendarItem.dates?.split.equals(
                                            "end",
                                            true
                                        ) -> mContext.getString(R.string.available_till)
                                        else -> mContext.getString(R.string.available_from)
                                    }
                                } else {
                                    mContext.getString(R.string.ends)
                                }
                            }
                            else -> if (isOffline) mContext.getString(R.string.till) else mContext.getString(
                                R.string.due
                            )
                        }
                    } else {
                        mContext.getString(R.string.ends)
                    }
                    val prefixText = "$showDueDateText: "
                    val dateString = if (isOffline) displayDateFormatshowDueDateText.format(date)
                        .uppercase(
                            Locale.getDefault()
                        ) else displayDateFormat.format(date).uppercase(Locale.getDefault())
                    val dateText = dateString
                    // The suffix rules are the same as in the large row: metrics 1, 0 and 2 only,
                    // pluralised above 1.
                    val rangeString =
                        if (calendarItem.entity != null && calendarItem.entity?.lateSubmission != null) {
                            when {
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 1 -> {
                                    val dateHours = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "hour"
                                    if (dateHours > 1) {
                                        typeString = "hours"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 0 -> {
                                    val dateMinuets = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "min"
                                    if (dateMinuets > 1) {
                                        typeString = "mins"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                calendarItem.entity?.lateSubmission?.metric != null && calendarItem.entity?.lateSubmission?.metric == 2 -> {
                                    val dateDays = calendarItem.entity?.lateSubmission?.quantity!!
                                    var typeString = "day"
                                    if (dateDays > 1) {
                                        typeString = "days"
                                    }
                                    "$prefixText$dateText +${calendarItem.entity?.lateSubmission?.quantity} $typeString"
                                }
                                else -> ""
                            }
                        } else {
                            ""
                        }
                    if (rangeString.isEmpty()) {
                        val spannableStringBuilder = SpannableString(prefixText + dateText)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ),
                            0, "$showDueDateText: ".length, 0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: ".length,
                            "$showDueDateText: $dateText".length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    } else {
                        val spannableStringBuilder = SpannableString(rangeString)
                        var typeface = Typeface.create("sans-serif-regular", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), 0, "$showDueDateText: ".length, 0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: ".length,
                            "$showDueDateText: $dateText".length,
                            0
                        )
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        spannableStringBuilder.setSpan(
                            CustomTypefaceSpan(
                                "",
                                typeface
                            ), "$showDueDateText: $dateText".length,
                            rangeString.length,
                            0
                        )
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.red
                                )
                            ),
                            "$showDueDateText: $dateText".length,
                            rangeString.length,
                            0
                        )
                        calendarItemRemoteView.setTextViewText(
                            R.id.txt_assesment_due_date,
                            spannableStringBuilder
                        )
                    }
                }
            }

        }
        // Icon and source-label logic below matches the small row.
        if (calendarItem.group == null) {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.VISIBLE
            )
        } else {
            calendarItemRemoteView.setViewVisibility(
                R.id.iv_personal_calendar,
                View.GONE
            )
        }
        when {
            // Video-conference and default items show their calendar title or
            // R.string.custom_calendar.
            calendarItem.type != null && (calendarItem.type.equals(
                "video_conference_calender_item",
                true
            ) || calendarItem.type.equals("default", true)) -> {
                val calendarName =
                    if (calendarItem.calendar != null && calendarItem.calendar?.title != null) {
                        "${calendarItem?.calendar?.title}"
                    } else {
                        mContext.getString(R.string.custom_calendar)
                    }
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // The group label combines R.string.`in` and the group title, each with its own color.
            calendarItem.group != null && calendarItem.group?.title != null -> {
                val labelTextIn = mContext.getString(R.string.`in`)
                val groupName = "${labelTextIn}${calendarItem.group?.title}"
                val spannableStringBuilder = SpannableString(groupName)
                if (isDarkModeEnable(mContext)) {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                } else {
                    val labelTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("SECONDARY_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (labelTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(labelTextColorDark)),
                            0,
                            mContext.getString(R.string.`in`).length,
                            0
                        )
                    val titleTextColorDark: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            mContext.getString(R.string.`in`).length,
                            groupName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
            // The calendar title must be non-null here.
            calendarItem.calendar != null -> {
                val calendarName = calendarItem.calendar?.title!!
                val spannableStringBuilder = SpannableString(calendarName)
                if (isDarkModeEnable(mContext)) {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR_DARK", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                } else {
                    val titleTextColor: String? =
                        if (app != null && app?.sharedPrefs != null) {
                            app?.sharedPrefs?.getString("TITLE_TEXT_COLOR", null)
                        } else {
                            null
                        }
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            calendarName.length,
                            0
                        )
                }
                calendarItemRemoteView.setTextViewText(
                    R.id.txt_classroom_name,
                    spannableStringBuilder
                )
            }
        }

        // Like the small row, this ends without setting any done-status icons.
        setUpIntent(calendarItemRemoteView, calendarItem)
        setUpDueDateColor(calendarItemRemoteView)
        return calendarItemRemoteView
    }

    /**
     * Writes the day header into txt_date only on the first row of each day, as flagged by
     * initData. Every other row gets an empty string, so a reused view never keeps an earlier
     * day's header.
     */
    private fun setDateTextView(
        calendarItem: CalendarItem,
        calendarItemRemoteView: RemoteViews
    ) {
        // Both a start time and the header flag are needed. Placeholders never reach this method.
        if (calendarItem.dates?.from != null && calendarItem.isSubHeaderFirstRow) {
            // No locale is given, so "dd\nEE" uses the device locale. It yields a two-digit day, a
            // newline and a short weekday, such as "07\nSat".
            val displayDateFormat = SimpleDateFormat("dd\nEE")
            val currentCalendar = Utils.getCalendar(null)
            val nextCalendar = Utils.getCalendar(calendarItem.dates?.from)
            val spannableStringBuilder =
                SpannableString(displayDateFormat.format(Date(calendarItem.dates?.from!!)))
            val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            // "dd" always gives two digits, so [0,2) is exactly the day number. That part gets
            // medium type and 1.4 times the size.
            spannableStringBuilder.setSpan(CustomTypefaceSpan("", typeface), 0, 2, 0)
            spannableStringBuilder.setSpan(RelativeSizeSpan(1.4f), 0, 2, 0)
            // Black is only the base color. A color span over the whole text replaces it when the
            // accent or a stored title color applies.
            calendarItemRemoteView.setTextColor(
                R.id.txt_date, ContextCompat.getColor(
                    mContext,
                    R.color.black
                )
            )
            // Only the day of month is compared with the calendar from Utils.getCalendar(null).
            // The accent therefore marks any header whose day number matches that calendar's day.
            if (currentCalendar.get(Calendar.DAY_OF_MONTH) == nextCalendar.get(Calendar.DAY_OF_MONTH)) {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.theme_color_accent
                        )
                    ), 0, spannableStringBuilder.length, 0
                )
            } else {
                // Other days use the stored title color. app must be non-null here, and when no
                // key is stored the black base remains.
                if (isDarkModeEnable(mContext)) {
                    val titleTextColorDark =
                        app!!.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                    if (titleTextColorDark != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                            0,
                            spannableStringBuilder.length,
                            0
                        )
                } else {
                    val titleTextColor = app!!.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                    if (titleTextColor != null)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Color.parseColor(titleTextColor)),
                            0,
                            spannableStringBuilder.length,
                            0
                        )
                }
            }
            calendarItemRemoteView.setTextViewText(R.id.txt_date, spannableStringBuilder)
        } else {
            // Clears any header text on rows that do not start a day.
            calendarItemRemoteView.setTextViewText(R.id.txt_date, "")
        }
    }

    /**
     * Rebuilds calendarItems from the intent's Bundle and records the column, width and child id,
     * then saves the current dark-mode state. With no Bundle, the list ends empty and those fields
     * keep their previous values.
     */
    private fun initData() {
        calendarItems.clear()
        var dateCalendar: Calendar? = null
        // The Bundle is stored under CALENDAR_LIST_KEY, and the list inside it uses the same key.
        val intentBundle = intent?.getBundleExtra(CalendarWidget.CALENDAR_LIST_KEY)
        intentBundle?.let {
            childUserId = it.getString(CalendarWidget.CHILD_UID_KEY)

            // A missing value, or one that is not an ArrayList, gives null. The list then stays
            // empty, but column and width are still read.
            val calendarItemResponseArrayList =
                it.getSerializable(CalendarWidget.CALENDAR_LIST_KEY) as? ArrayList<CalendarItem>

            // Read on every load, so a new Bundle can switch the row layout that getViewAt
            // chooses.
            column = it.getInt(CalendarWidget.COLUMN_KEY)
            deviceWidth = it.getInt(CalendarWidget.DEVICE_WIDTH_KEY)

            if (!calendarItemResponseArrayList.isNullOrEmpty()) {
                // Flag the first item of each day so it shows the date header
                for (item in calendarItemResponseArrayList) {
                    if (item.ciid != "-1") {
                        val itemCalendar = Calendar.getInstance()
                        // Every item that is not a placeholder must carry dates.from, because of
                        // the !!.
                        itemCalendar.timeInMillis = item.dates?.from!!
                        // Items are compared by day of month with the last flagged item only, so
                        // they are expected in start order. Items on the 5th at 9:00, the 5th at
                        // 14:00 and the 6th at 10:00 flag the first and the third. Two adjacent
                        // items on the 5th of different months count as one day.
                        if (dateCalendar == null || !(dateCalendar?.get(Calendar.DAY_OF_MONTH) == itemCalendar.get(
                                Calendar.DAY_OF_MONTH
                            ))
                        ) {
                            dateCalendar = itemCalendar
                            item.isSubHeaderFirstRow = true
                        }
                    }
                }
                // All items, placeholders included, are added in the order received.
                calendarItems.addAll(calendarItemResponseArrayList)
            }
        }
        // Sets the baseline for the dark-mode comparison in getViewAt. It is written on every
        // load, even when no Bundle was present.
        app?.sharedPrefsPreserve?.edit()?.putBoolean(
            CalendarWidget.IS_DARK_MODE_ENABLED,
            isDarkModeEnable(mContext)
        )?.apply()
    }

    /**
     * Returning null lets the host show its default loading row.
     */
    override fun getLoadingView() = null

    /**
     * For one deviceWidth and column, getViewAt returns at most two layouts: the text layout for
     * placeholders and one row layout, since the medium row shares the small layout.
     */
    override fun getViewTypeCount() = 2

    /**
     * Ids are positions, so with stable ids declared, an id names a position rather than a
     * particular item.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun hasStableIds() = true

    /**
     * Attaches a fill-in intent carrying the item id and the child user id to both the content
     * area and the card. A tap on either is merged by the host into the collection's
     * pending-intent template. Placeholders never reach this method.
     */
    fun setUpIntent(
        calendarItemRemoteView: RemoteViews,
        calendarItem: CalendarItem
    ) {
        val fillInIntent = Intent()
        val intentBundle = Bundle()
        // ciid must be non-null and numeric, because toInt throws NumberFormatException otherwise.
        // A null childUserId is stored as a null extra.
        intentBundle.putInt(CalendarWidget.EXTRA_ITEM, calendarItem.ciid!!.toInt())
        intentBundle.putString(CalendarWidget.CHILD_UID_KEY, childUserId)
        fillInIntent.putExtras(intentBundle)
        // Both views get the same intent, so either tap target opens the same item.
        calendarItemRemoteView.setOnClickFillInIntent(R.id.cv_content, fillInIntent)
        calendarItemRemoteView.setOnClickFillInIntent(R.id.cardView, fillInIntent)
    }

    /**
     * Shows the default round cover at once, then loads the real cover on Dispatchers.IO, and
     * getViewAt waits for it, because the host takes the row's views when getViewAt returns.
     */
    private fun setUpLessonCoverImage(
        calendarItemRemoteView: RemoteViews,
        coverImage: String?
    ) {
        // The default round cover is set first, so the row still has an image if the load is
        // skipped or fails.
        calendarItemRemoteView.setImageViewResource(
            R.id.iv_lesson_type,
            R.drawable.default_lesson_cover_circle
        )
        // With no scope, as before onCreate, only the default cover is shown.
        coroutineScope?.let {
            // If the scope is cancelled, join returns at once and the default stays. A load that
            // throws is dropped by the scope's handler, and join still returns normally.
            runBlocking {
                it.launch(Dispatchers.IO) {
                    loadLessonCoverImage(
                        coverImage,
                        this@CalendarDataProviderFactory,
                        calendarItemRemoteView
                    )
                }.join()
            }
        }
    }

    /**
     * Sets the done and task icons for the large row according to the user type. Any view not
     * touched in a given path keeps the layout's visibility. For users who are not parents, the
     * last block decides iv_task_status, overriding what the student branch set.
     */
    private fun setUpDoneStatus(carwidgetRemoteView: RemoteViews, calendarItem: CalendarItem) {
        // A parent whose childUserId equals app.uid is treated as viewing their own items and gets
        // done icons; otherwise only the pending-task icon is considered. The two are compared as
        // strings, ignoring case, with 0 used when app is null.
        if (userType == UserType.PARENT.id) {
            val uid = app?.uid ?: 0
            if (childUserId != null && childUserId.equals(uid.toString(), true)) {
                if (calendarItem.todo != null) {
                    if (Utils.checkForAssessmentCompletion(calendarItem)) {
                        if (calendarItem.todo?.done != null && calendarItem.todo?.done!!) {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                        }
                    } else if (Utils.checkForCalendarItemType(
                            calendarItem,
                            true
                        ) && calendarItem.todo != null
                    ) {
                        carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                        if (calendarItem.todo?.done != null && calendarItem.todo?.done!!) {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                        } else {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                        }
                    } else {
                        carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                    }

                }
            } else {
                carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.GONE)
                if (Utils.checkForCalendarItemType(
                        calendarItem,
                        true
                    ) && calendarItem.todo != null && calendarItem.todo?.done != null && !calendarItem.todo?.done!!
                ) {
                    carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.VISIBLE)
                } else {
                    carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.GONE)
                }
            }
        } else {
            if (userType == UserType.TEACHER.id) {
                if (Utils.checkForCalendarItemDoneStatusTeacher(mContext, calendarItem)) {
                    if (calendarItem.todo != null) {
                        if (calendarItem.todo?.done != null) {
                            if (calendarItem.todo?.done!!)
                                carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                            else carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                        } else {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                        }
                    }
                } else {
                    if (Utils.checkForAssessmentCompletion(calendarItem) && calendarItem.todo != null && calendarItem.todo?.done != null && calendarItem.todo?.done!!) {
                        carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                    }
                }
            } else if (userType == UserType.STUDENT.id) {
                // Student: when the student check passes, done true shows the done icon and hides
                // the task icon, and anything else shows the task icon. The block after this still
                // decides the task icon's final state.
                if (Utils.checkForCalendarItemDoneStatusStudent(mContext, calendarItem)) {
                    if (calendarItem.todo != null && calendarItem.todo?.done != null) {
                        if (calendarItem.todo?.done!!) {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.GONE)
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                        } else {
                            carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.VISIBLE)
                            carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                        }
                    } else {
                        carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.VISIBLE)
                        carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.GONE)
                    }
                } else {
                    if (Utils.checkForAssessmentCompletion(calendarItem) && calendarItem.todo != null && calendarItem.todo?.done != null && calendarItem.todo?.done!!) {
                        carwidgetRemoteView.setViewVisibility(R.id.iv_done_status, View.VISIBLE)
                    }
                }
            }

            // Any type id that is neither teacher nor parent maps to STUDENT. PARENT cannot occur
            // here, because parents took the other branch.
            val userTypeEnum =
                if (userType == UserType.TEACHER.id) UserType.TEACHER else if (userType == UserType.PARENT.id) UserType.PARENT else UserType.STUDENT
            if (Utils.checkForTaskPostAssessmentUI(mContext, userTypeEnum, calendarItem, false)) {
                if (calendarItem.todo != null && calendarItem.todo?.done != null && !calendarItem.todo?.done!!) {
                    carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.VISIBLE)
                } else {
                    carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.GONE)
                }
            } else {
                carwidgetRemoteView.setViewVisibility(R.id.iv_task_status, View.GONE)
            }
        }

    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to CalendarWidget with the ids of all its placed
     * instances, so that its update handling redraws each one. The parameter shadows the field of
     * the same name.
     */
    private fun updateUserAppWidget(
        mContext: Context
    ) {
        val calendarItemRemoteViewsIntent = Intent(mContext, CalendarWidget::class.java)
        calendarItemRemoteViewsIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // Ids are looked up by the CalendarWidget component, so every instance of that widget is
        // included, not only the one showing this list.
        val ids = AppWidgetManager.getInstance(mContext).getAppWidgetIds(
            ComponentName(
                mContext,
                CalendarWidget::class.java
            )
        )
        // Nothing is sent when no instance exists.
        if (ids != null && ids.isNotEmpty()) {
            calendarItemRemoteViewsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            mContext.sendBroadcast(calendarItemRemoteViewsIntent)
        }
    }
}
