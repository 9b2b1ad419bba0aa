/*
 * Shows a searchable, filterable list of sessions, with a bottom sheet holding the filter
 * controls: a registration switch plus learning-type and city lists. The chosen filters live in
 * mListFilter, which starts from the launching intent and changes as the user toggles switches.
 * Search, Apply, clear, pull-to-refresh and scroll paging all go through getSessions, which sends
 * mListFilter and the search text to ServiceHelper. A response with command 434 is parsed into
 * SessionItem objects and grouped on a background AsyncTask. The grouped items are then appended,
 * sorted by date and handed to the adapter. Views and adapters must exist before the saved filters
 * are restored, and helper must exist before the first request.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.SessionCityAdapter
import com.elvalix.android.app.adapter.SessionRVAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.fragments.SessionListFragment
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SessionModels.MetaFieldModel
import com.elvalix.android.app.models.SessionModels.SessionFilterModel
import com.elvalix.android.app.models.SessionModels.SessionItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.io.Serializable
import java.util.Collections
import java.util.Comparator
import java.util.TreeMap

/**
 * Acts as the listener for the city switches, the registration switch, and the search and
 * registration callbacks from the session adapter.
 */
class SessionFilterActivity : BaseActivity(), SessionCityAdapter.CitySwitchListener, CompoundButton.OnCheckedChangeListener, SessionRVAdapter.SessionSearchListener, SessionRVAdapter.LaunchSessionRegistration {

    /**
     * Site settings read from App; whitelistTerms supplies the word used in the search hint and
     * the sheet heading.
     */
    private var info: PvtSiteInfo? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var txtCalendar: TextView
    private lateinit var ivFilter: ImageView
    private lateinit var edSearch: EditText
    private lateinit var ivCross: ImageView
    private lateinit var swAlreadyRegistered: SwitchCompat
    private lateinit var sessionLearningTypeRecycler: RecyclerView
    private lateinit var sessionLearningTypeAdapter: SessionCityAdapter
    private lateinit var txtFilter: TextView
    private lateinit var txtClearFilter: TextView
    private lateinit var ivBack: ImageView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingFooterLayout: LinearLayout
    private lateinit var emptyText: TextView
    private lateinit var sessionRecyclerView: RecyclerView
    private lateinit var overlayView: View

    private lateinit var helper: ServiceHelper
    private lateinit var sessionAdapter: SessionRVAdapter
    private lateinit var sessionCityAdapter: SessionCityAdapter

    /**
     * Meta-field rows for the city and learning-type lists; each row's checked flag drives its
     * switch in the sheet.
     */
    private var mListCity: ArrayList<MetaFieldModel> = ArrayList()
    private var mListLearningType: ArrayList<MetaFieldModel> = ArrayList()
    /**
     * Active filters, shared by every toggle handler, the summary text and each request. Toggle
     * handlers add and remove entries through contains and remove, so equality of
     * SessionFilterModel decides what counts as a duplicate.
     */
    private var mListFilter: ArrayList<SessionFilterModel> = ArrayList()
    /**
     * Backing list for sessionAdapter; page 1 responses replace it and later pages append to it.
     */
    private var mListSession: ArrayList<SessionItem> = ArrayList()
    private lateinit var txtApply: TextView
    /**
     * Page of the request in flight; the response handler reads it to decide whether to clear the
     * list first.
     */
    private var mPage = 1
    private val TAG = SessionFilterActivity::class.java.simpleName
    private lateinit var filterBottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var filterBottomSheet: View

    companion object {
        /**
         * Intent extra keys for the incoming filters, the city and learning-type option lists, and
         * the initial search text.
         */
        val FILTER_KEY_MODEL_LIST = "FILTER_KEY_MODEL"
        val SESSION_CITY_LIST = "SESSION_CITY_LIST"
        val SESSION_LEARNING_TYPE_LIST = "SESSION_LEARNING_TYPE_LIST"
        val SESSION_SEARCH_KEY = "SESSION_SEARCH_KEY"
    }

    /**
     * Extras are cast unchecked to ArrayList, so a caller must pass those exact list types. The
     * order of steps matters: initViews and initBottomSheet create the lateinit views and adapters
     * that updateSwitch and updateFilter touch, and helper is created just before the first
     * request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_filter)
        info = App.getInstance().pvtSiteInfo
        if (intent.hasExtra(FILTER_KEY_MODEL_LIST)) {
            mListFilter.addAll(intent.getSerializableExtra(FILTER_KEY_MODEL_LIST) as ArrayList<SessionFilterModel>)
        }
        if (intent.hasExtra(SESSION_CITY_LIST)) {
            mListCity.addAll(intent.getSerializableExtra(SESSION_CITY_LIST) as ArrayList<MetaFieldModel>)
        }
        if (intent.hasExtra(SESSION_LEARNING_TYPE_LIST)) {
            mListLearningType.addAll(intent.getSerializableExtra(SESSION_LEARNING_TYPE_LIST) as ArrayList<MetaFieldModel>)
        }
        initViews()
        initBottomSheet()
        updateSwitch()
        updateFilter()
        // Setting the text fires the TextWatcher, which shows the clear icon for non-empty text.
        if (intent.hasExtra(SESSION_SEARCH_KEY) && intent.getStringExtra(SESSION_SEARCH_KEY) != null) {
            edSearch.setText(intent.getStringExtra(SESSION_SEARCH_KEY))
        }
        // With no "!Sessions" term configured, the hint ends in the plain word Sessions.
        edSearch.hint = getString(R.string.search_help_text) + " " + (info?.whitelistTerms?.get("!Sessions") ?: "Sessions")
        helper = ServiceHelper(this, TAG)
        getSessions(1)
    }

    /**
     * Marks controls as checked for each incoming filter by matching filterName against option
     * names; only the first matching row in each list is marked. Checking the switch here runs
     * onCheckedChanged, because initBottomSheet has already attached that listener.
     */
    private fun updateSwitch() {
        for (model in mListFilter) {
            if (model.filterName.equals(getString(R.string.label_already_registered))) {
                swAlreadyRegistered.isChecked = true
            } else {
                for (index in mListLearningType.indices) {
                    val tid = mListLearningType[index]
                    if (tid.name.equals(model.filterName)) {
                        mListLearningType[index].checked = true
                        break
                    }
                }
                for (index in mListCity.indices) {
                    val tid = mListCity[index]
                    if (tid.name.equals(model.filterName)) {
                        mListCity[index].checked = true
                        break
                    }
                }
            }
        }
        sessionCityAdapter.notifyDataSetChanged()
    }

    /**
     * Binds the main screen views and wires the events that start new requests. The listeners read
     * helper, which onCreate assigns after this method returns, so none of them may run during
     * setup.
     */
    private fun initViews() {
        loadingFooterLayout = findViewById(R.id.loading_footer_layout)
        emptyText = findViewById(R.id.empty_text)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        // Empties the list before the refetch so the refresh spinner shows over a blank list; the
        // page 1 response clears it again anyway.
        swipeRefreshLayout.setOnRefreshListener {
            mListSession.clear()
            sessionAdapter.notifyDataSetChanged()
            getSessions(1)
        }

        txtApply = findViewById(R.id.txt_apply)

        overlayView = findViewById(R.id.overlay)

        mToolbar = findViewById(R.id.mToolbar)

        ivBack = findViewById(R.id.ivBack)
        ivBack.setOnClickListener { finish() }

        txtCalendar = findViewById(R.id.txt_calendar)
        ivFilter = findViewById(R.id.ivFilter)
        edSearch = findViewById(R.id.ed_search)
        ivCross = findViewById(R.id.iv_cross)
        ivCross.setOnClickListener { edSearch.setText("") }

        txtFilter = findViewById(R.id.txt_filter)
        txtClearFilter = findViewById(R.id.txt_clear_filter)
        txtClearFilter.setOnClickListener { clearFilter() }

        sessionRecyclerView = findViewById(R.id.session_recyclerview)
        val layoutManager = LinearLayoutManager(this)
        sessionRecyclerView.layoutManager = layoutManager

        // Passing this twice registers the activity for both search and registration-launch
        // callbacks.
        sessionAdapter = SessionRVAdapter(this, mListSession, null, null, this, this)
        sessionRecyclerView.adapter = sessionAdapter


        // onLoadMore forwards the page number the listener reports, and getSessions stores it in
        // mPage so the response handler appends instead of clearing. setPage(1) gives the listener
        // the same page as the first request made by onCreate.
        val endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                getSessions(page)
            }
        }
        endlessRecyclerViewScrollListener.setPage(1)
        sessionRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener)

        ivFilter.setOnClickListener { filterBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED }

        edSearch.addTextChangedListener(object : TextWatcher {
            // Only toggles the clear icon; typing alone does not start a search.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    ivCross.visibility = View.GONE
                } else {
                    ivCross.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Returning true for the search action marks it as handled. It reloads page 1 with the typed text.
        edSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSessions(1)
                    return true
                }
                return false
            }

        })

        // Apply hides the sheet, redraws the summary and requests page 1 again.
        txtApply.setOnClickListener {
            filterBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            updateFilter()
            getSessions(1)
        }
    }

    /**
     * Builds the filter sheet. The heading takes the configured "!Session" term when one exists.
     * Each section is hidden when its option list is empty. The sheet starts hidden so the overlay
     * stays gone until the filter icon expands it.
     */
    private fun initBottomSheet() {
        val tvRegistrationType: LinearLayout = findViewById(R.id.registration_type_container)
        val heading = findViewById<TextView>(R.id.txt_filter_session)

        val appInfo = App.getInstance().pvtSiteInfo
        if (appInfo?.whitelistTerms != null && appInfo.whitelistTerms.containsKey("!Session")) {
            val sessionTerm = appInfo.whitelistTerms["!Session"]
            heading.text = getString(R.string.label_filter) + " " + sessionTerm!!
            heading.isAllCaps = true
        }

        val tvLearningType: LinearLayout = findViewById(R.id.learning_type_container)
        swAlreadyRegistered = findViewById(R.id.sw_already_registered)
        swAlreadyRegistered.setOnCheckedChangeListener(this)


        sessionLearningTypeRecycler = findViewById(R.id.learning_type_recycler)
        sessionLearningTypeRecycler.layoutManager = LinearLayoutManager(this)

        // The learning-type list uses an inline listener, while the city list reports to the
        // activity's own onCitySwitch. Both build a SessionFilterModel from the row's name and id,
        // tagged with its meta type.
        sessionLearningTypeAdapter = SessionCityAdapter(this, mListLearningType, object : SessionCityAdapter.CitySwitchListener {
            override fun onCitySwitch(checked: Boolean, position: Int) {

                // Checking a row only adds the filter and shows Apply; the summary text is redrawn
                // on Apply. Unchecking removes the filter and redraws the summary at once through
                // updateFilter.
                if (checked) {

                    val model = SessionFilterModel()
                    model.filterName = mListLearningType[position].name
                    model.id = mListLearningType[position].id
                    model.type = MetaFieldModel.FILTER_META_LEARNING_TYPE

                    if (!mListFilter.contains(model)) {
                        mListFilter.add(model)
                    }

                    if(!mListFilter.isEmpty()) {
                        txtApply.visibility = View.VISIBLE
                    }
                } else {

                    val model = SessionFilterModel()
                    model.filterName = mListLearningType[position].name
                    model.id = mListLearningType[position].id
                    model.type = MetaFieldModel.FILTER_META_LEARNING_TYPE

                    if (mListFilter.contains(model)) {
                        mListFilter.remove(model)
                    }
                    updateFilter()
                }
            }
        })

        sessionLearningTypeRecycler.adapter = sessionLearningTypeAdapter

        val tvCity: LinearLayout = findViewById(R.id.city_container)
        if (mListCity.isEmpty()) {
            tvCity.visibility = View.GONE
        } else {
            tvCity.visibility = View.VISIBLE
        }
        if (mListLearningType.isEmpty()) {
            tvLearningType.visibility = View.GONE
        } else {
            tvLearningType.visibility = View.VISIBLE
        }

        val sessionCityRV: RecyclerView = findViewById(R.id.city_recycler)
        sessionCityRV.layoutManager = LinearLayoutManager(this)
        sessionCityAdapter = SessionCityAdapter(this, mListCity, this)
        sessionCityRV.adapter = sessionCityAdapter

        filterBottomSheet = findViewById(R.id.session_filter_bottom_sheet)
        filterBottomSheetBehaviour = BottomSheetBehavior.from(filterBottomSheet)
        // The overlay behind the sheet is visible in every state except hidden, so it also shows
        // while the sheet is collapsed or being dragged.
        filterBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    overlayView.visibility = View.GONE
                } else {
                    overlayView.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })


        filterBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }


    /**
     * Clearing the filters empties mListFilter, unchecks every control and notifies both lists
     * before reloading page 1 without filters. Unchecking the switch runs onCheckedChanged, which
     * calls updateFilter on the now-empty list and hides Apply as well.
     */
    private fun clearFilter() {
        txtFilter.visibility = View.GONE
        txtClearFilter.visibility = View.GONE
        mListFilter.clear()
        swAlreadyRegistered.isChecked = false
        for (index in mListLearningType.indices) {
            mListLearningType[index].checked = false
        }
        sessionLearningTypeAdapter.notifyDataSetChanged()
        for (index in mListCity.indices) {
            mListCity[index].checked = false
        }
        sessionCityAdapter.notifyDataSetChanged()
        getSessions(1)

    }

    /**
     * Reapplies theme colors to the screen and the sheet, then notifies all three adapters so
     * existing rows are rebound with the new colors.
     */
    private fun setUpColorScheme() {
        ViewUtils.setUpDrawableColor(this, edSearch, R.drawable.ic_material_icons_grey_search, DrawablePositionEnum.DRAWABLE_LEFT)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.divider), DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(this, ivCross, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, edSearch, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColorHint(this, edSearch, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, ivFilter, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)

        DarkModeUtils.setUpColor(this, edSearch, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColorHint(this, edSearch, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, ivCross, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtFilter, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtClearFilter, DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(this, sessionRecyclerView, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, emptyText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_filter_session), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_apply), DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.view1), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.view2), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.view3), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_learning_type), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_city), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_registration_type), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, swAlreadyRegistered, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        setUpBottomSheetColor()

        sessionAdapter.notifyDataSetChanged()
        sessionCityAdapter.notifyDataSetChanged()
        sessionLearningTypeAdapter.notifyDataSetChanged()
    }

    private fun setUpBottomSheetColor() {
        DarkModeUtils.setUpColor(this, filterBottomSheet, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<TextView>(R.id.txt_filter_session), DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<TextView>(R.id.txt_registration_type), DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<TextView>(R.id.txt_learning_type), DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<TextView>(R.id.txt_city), DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<View>(R.id.view1), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<View>(R.id.view2), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<View>(R.id.view3), DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(this, filterBottomSheet.findViewById<SwitchCompat>(R.id.sw_already_registered), DarkModeEnum.TITLE_TEXT_COLOR, 1f)
    }

    /**
     * Colors are reapplied on each resume, so a theme change made while this screen was in the
     * background takes effect on return.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/session/*", "Session Filter")
    }

    /**
     * Configuration changes handled by the activity itself reapply the colors; this covers
     * switching between light and dark mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    /**
     * Entry point for every fetch. The spinner appears only for page 1, while the loading footer
     * shows for each page. The request always carries the current filters and search text, so
     * paging keeps the same query. Command 434 tags the request, and both event handlers below
     * match on that number.
     */
    fun getSessions(page: Int) {
        emptyText.visibility = View.GONE
        mPage = page
        if (page == 1) {
            swipeRefreshLayout.isRefreshing = true
        }
        loadingFooterLayout.visibility = View.VISIBLE
        helper.getSessions(434, null, null, page, mListFilter, edSearch.text.toString())
    }

    /**
     * Pending requests are cancelled so no response arrives after the views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        helper.cancelRequests()
    }

    /**
     * A failed 434 request hides both progress indicators and leaves the current list unchanged.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        when (error.cmd) {
            434 -> {
                loadingFooterLayout.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false

            }
        }
    }

    /**
     * On page 1 the old list is cleared before parsing, so a refresh or new search replaces the
     * results instead of appending to them. response.data is cast to JsonNode, and each element is
     * converted to a SessionItem on its own.
     */
    override fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            434 -> {
                loadingFooterLayout.visibility = View.GONE
                if (mPage == 1) {
                    mListSession.clear()
                    sessionAdapter.notifyDataSetChanged()
                }
                swipeRefreshLayout.isRefreshing = false
                val sessionArrayList = ArrayList<SessionItem>()
                val sessionItemList = response.data as JsonNode
                val iterator = sessionItemList.iterator()
                while (iterator.hasNext()) {
                    try {
                        // A failure to convert one element drops only that element; the other
                        // items are still shown.
                        val item = App.objectMapper.treeToValue<SessionItem>(iterator.next(), SessionItem::class.java)
                        item.sessionItemType = SessionItem.SESSION_TYPE_ITEM
                        sessionArrayList.add(item)
                    } catch (e: Exception) {
                        // items that cannot be parsed are skipped
                    }
                }
                // Grouping runs off the main thread, and the items reach mListSession only in
                // onPostExecute.
                callTask(sessionArrayList)
            }

        }
    }

    /**
     * Back first hides an open or collapsed filter sheet; only when the sheet is already hidden
     * does it leave the screen.
     */
    override fun onBackPressed() {
        if (filterBottomSheetBehaviour.state != BottomSheetBehavior.STATE_HIDDEN) {
            filterBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same add and remove rules as the learning-type listener in initBottomSheet, applied to
     * mListCity with the city meta type.
     */
    override fun onCitySwitch(checked: Boolean, position: Int) {
        if (checked) {
            val model = SessionFilterModel()
            model.filterName = mListCity[position].name
            model.id = mListCity[position].id
            model.type = MetaFieldModel.FILTER_META_CITY

            if (!mListFilter.contains(model)) {
                mListFilter.add(model)
            }
            if(!mListFilter.isEmpty()) {
                txtApply.visibility = View.VISIBLE
            }

        } else {
            val model = SessionFilterModel()
            model.filterName = mListCity[position].name
            model.id = mListCity[position].id
            model.type = MetaFieldModel.FILTER_META_CITY
            if (mListFilter.contains(model)) {
                mListFilter.remove(model)
            }
            updateFilter()
        }
    }

    /**
     * Builds the summary from the filter names in list order. With two filters named A and B, the
     * text reads "Filters Applied: A, B", and the medium typeface spans the first 17 characters.
     * With one filter it reads "Filter Applied: A", and the span covers 16 characters. An empty
     * list hides Apply, the summary and the clear link.
     */
    private fun updateFilter() {
        val isVisibleFilter = !mListFilter.isEmpty()
        if (isVisibleFilter) {
            txtApply.visibility = View.VISIBLE
            txtFilter.visibility = View.VISIBLE
            txtClearFilter.visibility = View.VISIBLE
            var filterString: String? = ""
            for (model in mListFilter) {
                if (filterString!!.isEmpty()) {
                    filterString = model.filterName
                } else {
                    filterString += ", " + model.filterName
                }
            }
            val appliedFilters = (if (mListFilter.size > 1) "Filters" else "Filter") + " Applied: "
            val applied = SpannableString(appliedFilters + filterString)
            applied.setSpan(CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, appliedFilters.length, 0)
            txtFilter.text = applied
        } else {
            txtApply.visibility = View.GONE
            txtFilter.visibility = View.GONE
            txtClearFilter.visibility = View.GONE
        }
    }

    /**
     * Only the registration switch is handled here. Its filter entry carries just a name, with no
     * id or type, and removal relies on contains finding an equal model.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.sw_already_registered -> {
                if (isChecked) {
                    val model = SessionFilterModel()
                    model.filterName = getString(R.string.already_registered_label)
                    if (!mListFilter.contains(model)) {
                        mListFilter.add(model)
                    }
                    if(!mListFilter.isEmpty()) {
                        txtApply.visibility = View.VISIBLE
                    }
                } else {
                    val model = SessionFilterModel()
                    model.filterName = getString(R.string.already_registered_label)
                    if (mListFilter.contains(model)) {
                        mListFilter.remove(model)
                    }
                    updateFilter()
                }
            }
        }
    }

    /**
     * A registration screen started from this activity returns the updated SessionItem. Every row
     * with the same non-null nid takes the returned sessionStatus, and the list is redrawn even
     * when no item came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SessionListFragment.SESSION_FILTER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val sessionItem = data.getSerializableExtra(SessionRegistrationActivity.SESSION_ITEM_KEY) as SessionItem?
            if (sessionItem != null) {
                for (item in mListSession) {
                    if (item.nid != null && sessionItem.nid != null
                        && sessionItem.nid == item.nid) {
                        item.sessionStatus = sessionItem.sessionStatus
                    }
                }
            }
            sessionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Uses the request code that onActivityResult checks, so the result is matched to this launch.
     */
    override fun onLaunchSessionRegistration(sessionItem: SessionItem?) {
        val intent = Intent(this, SessionRegistrationActivity::class.java)
        intent.putExtra(SessionRegistrationActivity.SESSION_ITEM_KEY, sessionItem as Serializable?)
        startActivityForResult(intent, SessionListFragment.SESSION_FILTER_ACTIVITY_REQUEST_CODE)
    }

    /**
     * An adapter search callback with null or empty text is ignored; any other text reloads page 1
     * using the search box contents, not the search argument itself.
     */
    override fun onSessionSearch(search: String?) {
        if (search != null && search.length > 0) {
            getSessions(1)
        }
    }

    private fun callTask(sessionResponse: ArrayList<SessionItem>) {
        DecoratorTask().execute(sessionResponse)
    }

    /**
     * Orders items by ascending sessionDate; for dates 5 and 3, compare returns 1, so the item
     * dated 3 sorts first, and equal dates compare as 0.
     */
    private inner class SortByStartDate : Comparator<SessionItem> {

        override fun compare(user1: SessionItem, user2: SessionItem): Int {
            val firstValue = user1.sessionDate
            val secondValue = user2.sessionDate
            return if (firstValue < secondValue) -1 else if (firstValue > secondValue) 1 else 0
        }
    }

    /**
     * ViewUtils.filterSessionEvents groups the parsed items against today's date into a TreeMap
     * keyed by Int. onPostExecute runs on the main thread, so it may touch the views and
     * mListSession.
     */
    private inner class DecoratorTask : AsyncTask<ArrayList<SessionItem>, Void, TreeMap<Int, ArrayList<SessionItem>>>() {

        override fun doInBackground(vararg sessionList: ArrayList<SessionItem>): TreeMap<Int, ArrayList<SessionItem>> {
            return ViewUtils.filterSessionEvents(sessionList[0], CalendarDay.today())
        }

        /**
         * The grouped lists are appended to mListSession in ascending key order, and the whole
         * list is then re-sorted by date. The map is also handed to the adapter together with
         * ViewUtils.getCalendarDays. The empty message appears only when the list ends up empty
         * after appending.
         */
        override fun onPostExecute(calendarDays: TreeMap<Int, ArrayList<SessionItem>>) {
            super.onPostExecute(calendarDays)
            swipeRefreshLayout.isRefreshing = false
            for (key in calendarDays.keys) {
                mListSession.addAll(calendarDays[key]!!)
            }
            Collections.sort(mListSession, SortByStartDate())
            sessionAdapter.setData(mListSession, calendarDays, ViewUtils.getCalendarDays())
            sessionAdapter.notifyDataSetChanged()
            if (mListSession.isEmpty()) {
                emptyText.visibility = View.VISIBLE
            }
        }
    }


}
