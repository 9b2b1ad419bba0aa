/*
 * Shows a scrollable list of sessions headed by a calendar row, with a bottom-sheet panel for
 * choosing filters that are then handed to a separate filter screen. Data comes in through
 * EventBus. A response with cmd 433 carries the month's sessions, which are grouped by day on a
 * background AsyncTask and then drawn as coloured calendar decorators and list rows. A response
 * with cmd 73 carries the city and learning-type choices for the panel. The lifecycle order
 * matters: onCreateView binds the views, onActivityCreated builds the sheet and starts both
 * requests, and onResume applies the theme colours, which needs the sheet to exist already.
 * Pull-to-refresh and a successful registration result both rebuild the list from just the
 * calendar row.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.SessionFilterActivity
import com.elvalix.android.app.activity.SessionRegistrationActivity
import com.elvalix.android.app.adapter.SessionCityAdapter
import com.elvalix.android.app.adapter.SessionCityAdapter.CitySwitchListener
import com.elvalix.android.app.adapter.SessionRVAdapter
import com.elvalix.android.app.adapter.SessionRVAdapter.LaunchSessionRegistration
import com.elvalix.android.app.adapter.SessionRVAdapter.OnDateChangeListener
import com.elvalix.android.app.adapter.SessionRVAdapter.OnTitleUpdateListener
import com.elvalix.android.app.adapter.SessionRVAdapter.SessionSearchListener
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SessionModels.MetaFieldModel
import com.elvalix.android.app.models.SessionModels.SessionFilterModel
import com.elvalix.android.app.models.SessionModels.SessionItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.EventDecorator
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TreeMap

/**
 * Serves as the listener for its own adapters, the switch and the refresh layout. Every callback
 * therefore lands here and works on the shared lists below.
 */
class SessionListFragment : Fragment(), OnRefreshListener, OnDateChangeListener, OnTitleUpdateListener, OnCheckedChangeListener, CitySwitchListener, SessionSearchListener, LaunchSessionRegistration {

    /**
     * Created in onCreateView with this fragment passed as four of its listeners. Many handlers
     * use it with !!, so they must run only after the view exists.
     */
    private var adapter: SessionRVAdapter? = null
    private lateinit var rootView: View
    private var emptyText: TextView? = null
    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    /**
     * Holds the last decorator made by the most recent DecoratorTask. onRefresh removes this one
     * from the calendar widget.
     */
    private var eventDecorator: EventDecorator? = null
    /**
     * Every decorator added by the last DecoratorTask run, so the next run can remove them all
     * before adding new ones.
     */
    private val eventDecorators = ArrayList<DayViewDecorator>()
    private var helper: ServiceHelper? = null
    private lateinit var toolbar: Toolbar
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var ivCalendar: ImageView
    internal lateinit var swAlreadyRegistered : SwitchCompat
    internal lateinit var sessionCityAdapter: SessionCityAdapter
    internal lateinit var sessionLearningTypeAdapter: SessionCityAdapter
    internal lateinit var cityContainer: LinearLayout
    internal lateinit var learningTypeContainer: LinearLayout
    private var activity : Activity? = null
    /**
     * A day chosen on the registration screen, which onPostExecute jumps to once sessions load.
     * The value 0 means no jump.
     */
    private var calendar_day: Int = 0
    /**
     * The rows shared with SessionRVAdapter. Index 0 is always the calendar row after
     * initializeSessionList, and at most one search row may follow before the session rows.
     */
    private val mListSession: ArrayList<SessionItem> = ArrayList()
    private var overlay: View? = null
    internal var mListCity: ArrayList<MetaFieldModel> = ArrayList()
    internal var mListLearningType: ArrayList<MetaFieldModel> = ArrayList()
    /**
     * Filters picked in the bottom sheet. Apply is visible only while this list is non-empty, and
     * the list is sent to SessionFilterActivity.
     */
    private val mListFilter: ArrayList<SessionFilterModel> = ArrayList()
    private lateinit var filterBottomSheet : View
    internal lateinit var filterBottomSheetBehaviour: BottomSheetBehavior<*>
    private var txtApply: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        this.activity = context as Activity
        // TAG comes from the companion object and is given to the helper that sends the session
        // and meta-field requests.
        this.helper = ServiceHelper(context, TAG)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops requests still in flight so their results are not handled after the fragment
        // leaves its activity.
        helper!!.cancelRequests()
    }

    /**
     * Applies theme colours to the main views and the bottom sheet. It depends on rootView and
     * filterBottomSheet being initialised, so it must not run before onCreateView and
     * initBottomSheet. The isAdded check keeps getActivity()!! from failing after detach.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(getActivity()!!, rootView.findViewById<View>(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, recyclerView, DarkModeEnum.BACKGROUND_COLOR, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, toolbar, DarkModeEnum.NAV_BAR_BG, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, titleText, DarkModeEnum.NAV_BAR_TEXT, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, backButton, DarkModeEnum.NAV_BAR_TEXT, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, ivCalendar, DarkModeEnum.NAV_BAR_TEXT, 1f)
            DarkModeUtils.setUpColor(getActivity()!!, emptyText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            val ivFilter = toolbar.findViewById<ImageView>(R.id.session_filters)
            DarkModeUtils.setUpColor(getActivity()!!, ivFilter, DarkModeEnum.NAV_BAR_TEXT, 1f)
            // Redraws rows so the adapter can recolour them as well.
            adapter?.notifyDataSetChanged()
            setUpBottomSheetColor()
        }
    }

    /**
     * Binds the filter panel. The two lists that later hold the cities and learning types are
     * created here and given to their adapters, empty at first; cmd 73 responses fill them in
     * place. Ends with the sheet hidden and Apply opening the filter screen.
     */
    fun initBottomSheet(view: View) {
        val registrationTypeContainer = view.findViewById<LinearLayout>(R.id.registration_type_container)
        val txtFltrReg = view.findViewById<TextView>(R.id.txt_fltr_session)
        val siteInfo = App.getInstance().pvtSiteInfo
        // The panel heading is replaced only when the site's whitelist terms contain the
        // "!Session" key. Otherwise the layout's own text stays.
        if (siteInfo != null && siteInfo.whitelistTerms != null && siteInfo.whitelistTerms.containsKey("!Session")) {
            val sessionTerm = siteInfo.whitelistTerms.get("!Session")!!
            txtFltrReg.setText("FILTER $sessionTerm")
            txtFltrReg.setAllCaps(true)
        }
        swAlreadyRegistered = view.findViewById(R.id.sw_already_registered)
        swAlreadyRegistered.setOnCheckedChangeListener(this)
        learningTypeContainer = view.findViewById(R.id.learning_type_container)
        cityContainer = view.findViewById(R.id.city_container)
        val cityRecycler = view.findViewById<RecyclerView>(R.id.city_recycler)
        txtApply = view.findViewById(R.id.txt_apply)
        cityRecycler.layoutManager = LinearLayoutManager(getActivity())
        cityRecycler.setHasFixedSize(true)
        sessionCityAdapter = SessionCityAdapter(getActivity()!!, mListCity, this as CitySwitchListener)
        cityRecycler.adapter = sessionCityAdapter
        val learningTypeRecycler = view.findViewById<RecyclerView>(R.id.learning_type_recycler)
        learningTypeRecycler.layoutManager = LinearLayoutManager(getActivity())
        // Learning types reuse the city adapter class but use their own inline listener, so their
        // filters are tagged FILTER_META_LEARNING_TYPE instead of city.
        sessionLearningTypeAdapter = SessionCityAdapter(getActivity()!!, mListLearningType, object : CitySwitchListener {
            override fun onCitySwitch(isChecked: Boolean, position: Int) {
                if (isChecked) {
                    // Builds a new model with the same name, id and type for both add and remove.
                    // Finding the earlier entry therefore depends on how SessionFilterModel
                    // defines equality.
                    val filterModel = SessionFilterModel()
                    filterModel.filterName = mListLearningType.get(position).name
                    filterModel.id = mListLearningType.get(position).id
                    filterModel.type = MetaFieldModel.FILTER_META_LEARNING_TYPE
                    if (!mListFilter.contains(filterModel)) {
                        mListFilter.add(filterModel)
                    }
                } else {
                    val filterModel = SessionFilterModel()
                    filterModel.filterName = mListLearningType.get(position).name
                    filterModel.id = mListLearningType.get(position).id
                    filterModel.type = MetaFieldModel.FILTER_META_LEARNING_TYPE
                    if (mListFilter.contains(filterModel)) {
                        mListFilter.remove(filterModel)
                    }
                }
                updateFilter()
            }
        })
        learningTypeRecycler.adapter = sessionLearningTypeAdapter
        filterBottomSheet = view.findViewById(R.id.session_filter_bottom_sheet)
        filterBottomSheet.setVisibility(View.VISIBLE)
        filterBottomSheetBehaviour = BottomSheetBehavior.from(filterBottomSheet)
        // The dimming overlay follows the sheet: it is hidden only in STATE_HIDDEN and shown in
        // every other state, including dragging and collapsed.
        filterBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    overlay!!.setVisibility(View.GONE)
                } else {
                    overlay!!.setVisibility(View.VISIBLE)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        filterBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        txtApply!!.setOnClickListener { launchSessionFilterActivity() }
    }

    /**
     * Uses requireActivity, so it throws if the fragment is not attached. setUpColor guards this
     * with isAdded.
     */
    private fun setUpBottomSheetColor() {
        DarkModeUtils.setUpColor(requireActivity(), filterBottomSheet, DarkModeEnum.SURFACE_COLOR, 1f)
        val txtFltrReg = filterBottomSheet.findViewById<TextView>(R.id.txt_fltr_session)
        DarkModeUtils.setUpColor(requireActivity(), txtFltrReg, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        val txtClear = filterBottomSheet.findViewById<TextView>(R.id.txt_clear_all)
        DarkModeUtils.setUpColor(requireActivity(), txtClear, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        val txtSortByName = filterBottomSheet.findViewById<TextView>(R.id.txt_sort_by_session)
        DarkModeUtils.setUpColor(requireActivity(), txtSortByName, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        val txtSortByType = filterBottomSheet.findViewById<TextView>(R.id.txt_sort_by_type)
        DarkModeUtils.setUpColor(requireActivity(), txtSortByType, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), filterBottomSheet.findViewById<View>(R.id.session_filter_divider0), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), filterBottomSheet.findViewById<View>(R.id.session_filter_divider1), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), filterBottomSheet.findViewById<View>(R.id.session_filter_divider2), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        val sw = filterBottomSheet.findViewById<SwitchCompat>(R.id.sw_already_registered)
        DarkModeUtils.setUpColor(requireActivity(), sw, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
    }

    /**
     * Back first closes an open filter sheet. Only when the sheet is already hidden does it finish
     * the host activity.
     */
    fun onBackPress() {
        if (filterBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            filterBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        } else {
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so responses can arrive while no view
        // exists. The handler then relies on views bound in onCreateView and the sheet built in
        // onActivityCreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated from the fragment's context, not the supplied inflater, and not attached to the
        // container.
        val view = LayoutInflater.from(context).inflate(R.layout.session_list_fragment, container, false)
        rootView = view
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        overlay = view.findViewById(R.id.overlay)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2, R.color.color_scheme_2_3, R.color.color_scheme_2_4)
        // The spinner is on from the start. DecoratorTask.onPostExecute turns it off once sessions
        // have been processed.
        swipeRefreshLayout!!.isRefreshing = true
        titleText = view.findViewById(R.id.title)
        toolbar = view.findViewById(R.id.toolbar)
        backButton = view.findViewById(R.id.base_list_frag_back)
        val ivFilter = view.findViewById<ImageView>(R.id.session_filters)
        ivCalendar = view.findViewById(R.id.more_icon_calendar)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyText = view.findViewById(R.id.empty_text)
        // activity is set in onAttach, which runs before onCreateView.
        adapter = SessionRVAdapter(activity!!, mListSession, this, this, this, this)
        recyclerView!!.setLayoutManager(LinearLayoutManager(activity))
        recyclerView!!.adapter = adapter
        val preferences = App.getInstance().sharedPrefs
        val color = preferences.getString("NAV_COLOR", null)
        val textColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
        // Custom toolbar colours apply only when both preference strings exist. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        if (color != null && textColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(color))
            titleText!!.setTextColor(Color.parseColor(textColor))
            backButton!!.setColorFilter(Color.parseColor(textColor))
            ivFilter.setColorFilter(Color.parseColor(textColor))
            ivCalendar.setColorFilter(Color.parseColor(textColor))
        }
        addToolbarNavigation()
        val sdf = SimpleDateFormat("MMM yyyy", Locale.US)
        val calendar = Calendar.getInstance()
        // The title is the calendar string and the current month formatted as "MMM yyyy" in the US
        // locale, that is, an abbreviated month name and a four-digit year.
        val title = String.format("%s - %s", getString(R.string.calendar), sdf.format(calendar.time))
        titleText!!.text = title
        // Toggles the calendar between month and week view
        ivCalendar.setOnClickListener(View.OnClickListener {
            // Tells the adapter a mode switch is underway before the calendar is rebuilt. If no
            // calendar row is bound yet, the click does nothing else.
            adapter!!.isModeChanged(true)
            val holder: SessionRVAdapter.SessionCalendarViewHolder = adapter!!.calendarViewHolder ?: return@OnClickListener
            // selectedDate!! throws if the widget has no selected date. The selected month is
            // passed on so the adapter keeps that month after the mode change.
            adapter!!.setSelectedMonth(holder.widget.selectedDate!!.month, holder.widget.selectedDate!!)
            // Flips between month and week mode. The icon then shows the mode just switched to.
            val mode = if (holder.widget.calendarMode === CalendarMode.MONTHS) CalendarMode.WEEKS else CalendarMode.MONTHS
            (it as ImageView).setImageDrawable(if (mode === CalendarMode.WEEKS) activity!!.getResources().getDrawable(R.drawable.ic_material_icon_black_calendar_week_24px) else activity!!.getResources().getDrawable(R.drawable.ic_icons_black_calendar_month_24px))
            // Scrolls to the top so the calendar row at index 0 is on screen when its mode
            // changes.
            recyclerView!!.smoothScrollToPosition(0)
            holder.widget.state().edit()
                    .setCalendarDisplayMode(mode)
                    .commit()
        })
        ivFilter.setOnClickListener {
            // Animates the layout change while the filter sheet expands over the list.
            TransitionManager.beginDelayedTransition(view as ViewGroup)
            filterBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        swipeRefreshLayout!!.setOnRefreshListener(this)
        return view
    }

    /**
     * The order matters. The sheet must exist before any cmd 73 response touches its containers.
     * The list must hold its calendar row before sessions are appended. The month request uses cmd
     * 433, the value the EventBus handler waits for.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initBottomSheet(rootView)
        initializeSessionList()
        getMonthSessions()
        helper!!.getMetaFields()
    }

    override fun onResume() {
        super.onResume()
        // Colours are applied on every resume. This runs after onActivityCreated, so
        // filterBottomSheet is already bound.
        setUpColor()
        Utils.trackingScreenViews("/section", "Section List")
    }

    /**
     * Resets every filter choice, including the search text. Unchecking the switch fires
     * onCheckedChanged when it was checked, and that call runs updateFilter.
     */
    private fun clearFilter() {
        mListFilter.clear()
        swAlreadyRegistered.isChecked = false
        if (adapter != null && adapter!!.calendarSearchViewHolder != null && adapter!!.calendarSearchViewHolder!!.edSearch != null && adapter!!.calendarSearchViewHolder!!.edSearch.text != null) {
            adapter!!.calendarSearchViewHolder!!.edSearch.setText("")
        }
        for (model in mListLearningType) {
            model.checked = false
        }
        sessionLearningTypeAdapter.notifyDataSetChanged()
        for (model in mListCity) {
            model.checked = false
        }
        sessionCityAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both child screens clear the filters when they return. Only a successful registration
        // with data also reloads sessions and records the day to jump to.
        if (requestCode == SESSION_REGISTRATION_ACTIVITY_REQUEST_CODE) {
            clearFilter()
            if (resultCode == Activity.RESULT_OK && data != null) {
                swipeRefreshLayout!!.isRefreshing = true
                onRefresh()
                // Missing extra gives 0, meaning no jump. The value is read later in
                // DecoratorTask.onPostExecute, after the reload finishes.
                calendar_day = data.getIntExtra("calendar_day", 0)
                adapter!!.notifyDataSetChanged()
            }
            adapter!!.notifyDataSetChanged()
        } else if (requestCode == SESSION_FILTER_ACTIVITY_REQUEST_CODE) {
            clearFilter()
        }
    }

    /**
     * Resets the list to a single calendar row. Its sessionDate of 0 keeps it ahead of dated
     * sessions when the list is sorted.
     */
    private fun initializeSessionList() {
        mListSession.clear()
        val item = SessionItem()
        item.sessionItemType = SessionItem.SESSION_TYPE_CALENDAR
        item.sessionDate = 0
        mListSession.add(item)
    }

    /**
     * Requests the current month. The start date uses the pattern's literal "01" day, and the end
     * date is the month's last day. Both parse to local midnight, so a 30-day month ends at the
     * start of day 30, not at its close. Dividing by 1000 turns milliseconds into seconds.
     */
    private fun getMonthSessions() {
        val sdf = SimpleDateFormat("yyyy-MM-01", Locale.US)
        val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val c = Calendar.getInstance()
        val startDate = sdf.format(c.time)
        c[Calendar.DAY_OF_MONTH] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        val endDate = sdf2.format(c.time)
        try {
            val sd = sdf.parse(startDate)
            val ed = sdf2.parse(endDate)
            helper!!.getSessions(433, sd.time / 1000, ed.time / 1000, 1, null, null)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    private fun addToolbarNavigation() {
        // A back button is shown only inside FragmentContainerActivity that is not MainActivity.
        // That host's own toolbar is then disabled so this toolbar takes its place.
        if (activity !is MainActivity && activity is FragmentContainerActivity) {
            (activity as FragmentContainerActivity).disableToolbar()
            backButton!!.visibility = View.VISIBLE
            backButton!!.setOnClickListener { activity!!.onBackPressed() }
        } else {
            backButton!!.visibility = View.GONE
        }
    }

    /**
     * Called by EventBus on the main thread for each Contract.EventResponse it delivers. Only cmd
     * values 433 and 73 are handled, and every other response is ignored.
     */
    @Suppress("UNUSED", "UNUSED_PARAMETER")
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 433) {
            // Sessions are collected here and passed to DecoratorTask. Only the search row goes
            // into mListSession directly.
            val list = ArrayList<SessionItem>()
            try {
                val data = response.data as JsonNode?
                val iterator = data!!.iterator()
                // Add the search row once, as soon as any sessions arrive
                if (iterator.hasNext()) {
                    // Checks the existing rows so repeated responses add only one search row.
                    var isSearch = false
                    for (item in mListSession) {
                        if (item.sessionItemType == SessionItem.SESSION_TYPE_SEARCH) {
                            isSearch = true
                            break
                        }
                    }
                    if (!isSearch) {
                        val item = SessionItem()
                        item.sessionDate = 0
                        item.sessionItemType = SessionItem.SESSION_TYPE_SEARCH
                        mListSession.add(item)
                    }
                }
                while (iterator.hasNext()) {
                    val node = iterator.next()
                    try {
                        // A node that fails to convert is logged and skipped, and the other
                        // sessions still load.
                        val item = App.objectMapper.treeToValue(node, SessionItem::class.java)
                        item.sessionItemType = SessionItem.SESSION_TYPE_ITEM
                        list.add(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                callTask(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (response.cmd == 73) {
            try {
                // The cmd 73 payload is a JSON string. Each choice list comes from
                // session.filter_field.<field>.allowed_values, read as an id-to-name map.
                val node = App.objectMapper.readTree(response.data as String)
                if (node.has("session")) {
                    val sessionNode = node["session"]
                    if (sessionNode.has("filter_field") && sessionNode["filter_field"].has("field_etiqa_city") && sessionNode["filter_field"]["field_etiqa_city"].has("allowed_values")) {
                        val cityAllowedValues = sessionNode["filter_field"]["field_etiqa_city"]["allowed_values"]
                        val allowedCityValues: Map<String, String> = App.objectMapper.convertValue(cityAllowedValues, object : TypeReference<Map<String, String>>() {})
                        mListCity.clear()
                        for ((id, name) in allowedCityValues.entries) {
                            // The "-1" entry is left out of the choices.
                            if (id.equals("-1", ignoreCase = true)) continue
                            val model = MetaFieldModel()
                            model.name = name
                            model.id = id
                            mListCity.add(model)
                        }
                        sessionCityAdapter.notifyDataSetChanged()
                        if (mListCity.isEmpty()) {
                            cityContainer.visibility = View.GONE
                        } else {
                            cityContainer.visibility = View.VISIBLE
                        }
                    }
                    // Runs even when the field is missing. Without it the container keeps whatever
                    // visibility it had and shows the previous list.
                    if (mListCity.isEmpty()) {
                        cityContainer.visibility = View.GONE
                    } else {
                        cityContainer.visibility = View.VISIBLE
                    }
                    if (sessionNode.has("filter_field") && sessionNode["filter_field"].has("field_etiqa_nature_type") && sessionNode["filter_field"]["field_etiqa_nature_type"].has("allowed_values")) {
                        val natureAllowedValues = sessionNode["filter_field"]["field_etiqa_nature_type"]["allowed_values"]
                        val allowedNatureValues: Map<String, String> = App.objectMapper.convertValue(natureAllowedValues, object : TypeReference<Map<String, String>>() {})
                        mListLearningType.clear()
                        for ((id, name) in allowedNatureValues.entries) {
                            if (id.equals("-1", ignoreCase = true)) continue
                            val model = MetaFieldModel()
                            model.name = name
                            model.id = id
                            mListLearningType.add(model)
                        }
                        if (mListLearningType.isEmpty()) {
                            learningTypeContainer.visibility = View.GONE
                        } else {
                            learningTypeContainer.visibility = View.VISIBLE
                        }
                        sessionLearningTypeAdapter.notifyDataSetChanged()
                    }
                    if (mListLearningType.isEmpty()) {
                        learningTypeContainer.visibility = View.GONE
                    } else {
                        learningTypeContainer.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only shows the spinner. Loading the new date range is left to the adapter.
     */
    override fun onDateChange() {
        swipeRefreshLayout!!.isRefreshing = true
    }

    override fun onTitleUpdate(text: String?) {
        // Drops any pending request before the title changes, so a late response for the old range
        // is not handled.
        helper!!.cancelRequests()
        titleText!!.text = text
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The fragment listens only to the already-registered switch here, but the id check keeps
        // other buttons from changing the filters.
        if (buttonView.getId() == R.id.sw_already_registered) {
            if (isChecked) {
                val filterModel = SessionFilterModel()
                // This filter carries only a name, with no id or type, unlike the city and
                // learning-type filters.
                filterModel.filterName = "Already Registered"
                if (!mListFilter.contains(filterModel)) {
                    mListFilter.add(filterModel)
                }
            } else {
                val filterModel = SessionFilterModel()
                filterModel.filterName = "Already Registered"
                if (mListFilter.contains(filterModel)) {
                    mListFilter.remove(filterModel)
                }
            }
            updateFilter()
        }
    }

    /**
     * position indexes mListCity, the same list the city adapter shows. A position from a stale
     * binding after the list is refilled could point at a different city.
     */
    override fun onCitySwitch(isChecked: Boolean, position: Int) {
        if (isChecked) {
            val filterModel = SessionFilterModel()
            filterModel.filterName = mListCity[position].name
            filterModel.id = mListCity[position].id
            filterModel.type = MetaFieldModel.FILTER_META_CITY
            if (!mListFilter.contains(filterModel)) {
                mListFilter.add(filterModel)
            }
        } else {
            val filterModel = SessionFilterModel()
            filterModel.filterName = mListCity[position].name
            filterModel.id = mListCity[position].id
            filterModel.type = MetaFieldModel.FILTER_META_CITY
            if (mListFilter.contains(filterModel)) {
                mListFilter.remove(filterModel)
            }
        }
        updateFilter()
    }

    override fun onSessionSearch(search: String?) {
        // A null or empty search does not open the filter screen.
        if (search == null || search.length == 0) {
            return
        }
        launchSessionFilterActivity()
    }

    /**
     * Hides the sheet and opens the filter screen with the current filters, search text and both
     * choice lists. The result arrives in onActivityResult under
     * SESSION_FILTER_ACTIVITY_REQUEST_CODE.
     */
    private fun launchSessionFilterActivity() {
        filterBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        val filterIntent = Intent(getActivity(), SessionFilterActivity::class.java)
        // The search text is added only when the adapter has a bound search row with text.
        if (adapter != null && adapter!!.calendarSearchViewHolder != null && adapter!!.calendarSearchViewHolder!!.edSearch != null && adapter!!.calendarSearchViewHolder!!.edSearch.text != null) {
            filterIntent.putExtra(SessionFilterActivity.SESSION_SEARCH_KEY, adapter!!.calendarSearchViewHolder!!.edSearch.text.toString())
        }
        filterIntent.putExtra(SessionFilterActivity.FILTER_KEY_MODEL_LIST, mListFilter)
        filterIntent.putExtra(SessionFilterActivity.SESSION_CITY_LIST, mListCity)
        filterIntent.putExtra(SessionFilterActivity.SESSION_LEARNING_TYPE_LIST, mListLearningType)
        startActivityForResult(filterIntent, SESSION_FILTER_ACTIVITY_REQUEST_CODE)
    }

    override fun onLaunchSessionRegistration(sessionItem: SessionItem?) {
        val registrationIntent = Intent(getActivity(), SessionRegistrationActivity::class.java)
        registrationIntent.putExtra(SessionRegistrationActivity.SESSION_ITEM_KEY, sessionItem)
        startActivityForResult(registrationIntent, SESSION_REGISTRATION_ACTIVITY_REQUEST_CODE)
    }

    /**
     * Resets the list and asks the adapter to load the selected month. With no calendar row bound
     * it returns after the reset and starts no load.
     */
    override fun onRefresh() {
        initializeSessionList()
        val holder = adapter!!.calendarViewHolder ?: return
        val sdf = SimpleDateFormat("yyyy-MM-01", Locale.US)
        try {
            // Removes the decorator saved from the last task run before the month is reloaded.
            holder.widget.removeDecorator(eventDecorator)
            holder.widget.invalidateDecorators()
            // Builds the month's first day from the selected year and month. Formatting the parsed
            // value again pads the month, so "5" becomes "05".
            val dateFirst = holder.widget.selectedDate!!.year.toString() + "-" + holder.widget.selectedDate!!.month + "-01"
            val d = sdf.parse(dateFirst)
            val c = Calendar.getInstance()
            c.time = d
            val startDate = sdf.format(c.time)
            adapter!!.getMonthSessions(startDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Turns one batch of sessions into day groups off the main thread, then updates the calendar
     * decorators, the list, the spinner and the empty text on the main thread.
     */
    private inner class DecoratorTask : AsyncTask<ArrayList<SessionItem>, Void?, TreeMap<Int, ArrayList<SessionItem>>>() {
        /**
         * Captured when the task is constructed, which happens on the main thread in callTask.
         * Both background and post-execute work use this saved holder, not a later one.
         */
        internal var holder: SessionRVAdapter.SessionCalendarViewHolder?
        override fun doInBackground(vararg sessionList: ArrayList<SessionItem>): TreeMap<Int, ArrayList<SessionItem>> {
            // Groups by the widget's selected date, or today when no calendar row was bound.
            return ViewUtils.filterSessionEvents(sessionList[0], if (holder != null) holder!!.widget.selectedDate else CalendarDay.today())
        }

        override fun onPostExecute(calendarDays: TreeMap<Int, ArrayList<SessionItem>>) {
            super.onPostExecute(calendarDays)
            swipeRefreshLayout!!.isRefreshing = false
            if (holder != null) {
                // Clears the decorators stored by the previous run before new ones are added. After
                // the loop, eventDecorator refers to the last day decorated.
                for (d in eventDecorators) holder!!.widget.removeDecorator(d)
                eventDecorators.clear()
                holder!!.widget.invalidateDecorators()
                val list = ViewUtils.getCalendarDays()
                val decorators = ArrayList<DayViewDecorator>()
                for (day in list) {
                    // A day gets a decorator only when it has at least one grouped session.
                    if (calendarDays.containsKey(day.day)) {
                        // Collect the colours of the first few sessions on this day
                        val colors = ArrayList<Int>()
                        var i = 0
                        for (item in calendarDays[day.day]!!) {
                            val color = ViewUtils.getSessionColor(item)
                            if (color != null) {
                                colors.add(Color.parseColor(color))
                            }
                            i++
                            if (i > 3) {
                                break
                            }
                        }
                        eventDecorator = EventDecorator(day, colors)
                        decorators.add(eventDecorator!!)
                    }
                }
                holder!!.widget.addDecorators(decorators)
                eventDecorators.addAll(decorators)
            }
            // Appends the grouped sessions to the calendar row, and the search row if present.
            // TreeMap iteration goes in ascending key order.
            for (key in calendarDays.keys) {
                mListSession.addAll(calendarDays[key]!!)
            }
            // The sort is stable, so the calendar and search rows, both dated 0, keep their order
            // at the front.
            Collections.sort(mListSession, SortByStartDate())
            adapter!!.setData(mListSession, calendarDays, ViewUtils.getCalendarDays())
            if (calendar_day != 0) {
                adapter!!.moveToSelectedDateSessions(calendar_day)
            }
            adapter!!.notifyDataSetChanged()
            // The empty message is shown when the list holds no more than two rows. With a
            // calendar row, a search row and one session the size is 3, so it is hidden.
            emptyText!!.visibility = if (mListSession.size > 2) View.GONE else View.VISIBLE
        }

        init {
            holder = adapter!!.calendarViewHolder
        }
    }

    /**
     * Orders rows by ascending sessionDate. Equal dates compare as 0, which keeps their existing
     * order.
     */
    private inner class SortByStartDate : Comparator<SessionItem> {
        override fun compare(a: SessionItem, b: SessionItem): Int {
            return if (a.sessionDate < b.sessionDate) -1 else if (a.sessionDate > b.sessionDate) 1 else 0
        }
    }

    /**
     * Starts a new task for each response, because an AsyncTask instance can run only once.
     */
    private fun callTask(data: ArrayList<SessionItem>) {
        DecoratorTask().execute(data)
    }

    /**
     * Apply is shown only while at least one filter is selected.
     */
    private fun updateFilter() {
        if (mListFilter.isEmpty()) {
            txtApply!!.visibility = View.GONE
        } else {
            txtApply!!.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to tell the filter screen's result from the registration
         * screen's.
         */
        val SESSION_FILTER_ACTIVITY_REQUEST_CODE = 1001
        val SESSION_REGISTRATION_ACTIVITY_REQUEST_CODE = 1002
        val TAG: String = SessionListFragment::class.java.getSimpleName()
    }
}
