/*
 * Shows one training session and lets the user register for it. onCreate either renders a
 * SessionItem passed in the intent or, given only an id, asks ServiceHelper for the session; that
 * reply arrives in onEventMainThread with cmd 435 and is rendered by setUpData. setUpData fills
 * the views and then calls setUpDataForRegistration, which styles and enables the button by
 * session status. The declaration checkbox restyles the button through
 * setUpDataForRegistrationChecked. A register tap shows a progress dialog and calls
 * registerSession; the cmd 143 reply opens a success dialog that finishes the activity with
 * RESULT_OK.
 */
package com.elvalix.android.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.SessionModels.SessionItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Extends BaseActivity: the EventResponse overload of onEventMainThread overrides a method
 * declared there, while the ErrorEventModel overload is declared only in this class.
 */
class SessionRegistrationActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar
    private lateinit var txtFull: TextView
    private lateinit var feeView: View
    private lateinit var feeContainer: LinearLayout
    private lateinit var traineeContainer: LinearLayout
    private lateinit var txtAgentDeclaration: TextView
    private lateinit var btnRegistration: Button
    private lateinit var txtTrainers: TextView
    private lateinit var txtFeeAmount: TextView
    private lateinit var txtFeeCurrency: TextView
    /**
     * Created lazily on the first confirmed register tap and reused for later taps; it stays null
     * until then, so the error and response handlers reach it only through a safe call.
     */
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var txtTraineeFeeTitle: TextView
    private lateinit var agentDeclarationContainer: RelativeLayout
    /**
     * Id sent to getSessionsById and registerSession; when a SessionItem comes in the intent it is
     * replaced by that item's nid as a string.
     */
    private var sessionId: String? = null
    private lateinit var txtTraineeCount: TextView
    private lateinit var ivBack: ImageView
    /**
     * Site settings read once in onCreate; supplies the whitelisted terms ("!Session", "!credits")
     * and the agent declaration text, and any of these may be absent.
     */
    private var info: PvtSiteInfo? = null
    private lateinit var txtTermsCondition: TextView
    private lateinit var helper: ServiceHelper
    private lateinit var txtSessionTitle: TextView
    private lateinit var txtClassroom: TextView
    private lateinit var txtFrom: TextView
    private lateinit var txtTo: TextView
    private lateinit var txtLocation: TextView
    private lateinit var txtCpdPoints: TextView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var txtCpdDesc: TextView
    private lateinit var txtRegistrationDeadline: TextView
    private lateinit var chAgent: AppCompatCheckBox
    private lateinit var fromDateContainer: LinearLayout
    private lateinit var toDateContainer: LinearLayout
    private lateinit var locationContainer: LinearLayout
    private lateinit var trainerRecyclerContainer: LinearLayout
    private lateinit var trainerRecycler: RecyclerView
    /**
     * Shows the trainers; it is bound to mList in initViews, so setUpData refreshes it by changing
     * mList and calling notifyDataSetChanged, not by creating a new adapter.
     */
    private lateinit var mentionAdapter: MentionAdapter


    /**
     * Session being shown; set from the intent extra or from a cmd 435 response, and read by every
     * render and by the success dialog.
     */
    private var sessionItem: SessionItem? = null

    /**
     * The order matters: initViews must run before setUpData, because setUpData writes into the
     * views and into mentionAdapter that initViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_registration)
        helper = ServiceHelper(this)
        info = App.getInstance().pvtSiteInfo
        initViews()
        sessionId = intent.getStringExtra(SESSION_ID_KEY)
        // A passed-in item is rendered at once and no network call is made; only when there is an
        // id and no item does the activity start a fetch.
        val hasDataKey = intent.hasExtra(SESSION_ITEM_KEY)
        if (hasDataKey) {
            sessionItem = intent.getSerializableExtra(SESSION_ITEM_KEY) as SessionItem?
            sessionId = sessionItem?.nid.toString()
            setUpData()
        }
        if (sessionId == null)
            sessionId = sessionItem?.nid.toString()
        if (sessionId != null && sessionItem == null) {
            // The spinner is started here and again by initiateApiCall; the cmd 435 handlers in
            // onEventMainThread are what turn it off.
            swipeRefreshLayout.isRefreshing = true
            initiateApiCall(true)
        }
        // Listeners are attached last, so pull-to-refresh and back take effect only after the
        // first render or fetch has been set up.
        setUpListener()
    }

    /**
     * Colors are reapplied on every resume, so a dark mode change made while the activity was in
     * the background shows when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/session/*", "Session Registration")
    }

    /**
     * Runs only when the activity handles the configuration change itself instead of being
     * recreated; colors are reapplied so a switch between day and night mode shows at once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    /**
     * Chooses the checkbox tint by dark mode, then passes each view to DarkModeUtils.setUpColor
     * with a DarkModeEnum role and an alpha. The counts and fee amount use 0.87, the rest 1.0.
     * Views without fields are looked up by id on each call.
     */
    private fun setUpColorScheme() {
        if (ViewUtils.isDarkModeEnable(this)) {
            chAgent.supportButtonTintList = ContextCompat.getColorStateList(this, R.color.white_70_alpha)
        } else {
            chAgent.supportButtonTintList = ContextCompat.getColorStateList(this, R.color.black_70_alpha)
        }
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtSessionTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtClassroom, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<LinearLayout>(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_from_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.session_divider_one), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.session_divider_two), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.session_divider_three), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.trainee_view), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.fee_view), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_to_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_trainers), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_fee_currency), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_fee_amount), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.87f)
        DarkModeUtils.setUpColor(this, txtTraineeFeeTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtTraineeCount, DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.87f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_group), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtAgentDeclaration, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtTermsCondition, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtCpdDesc, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtCpdPoints, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtRegistrationDeadline, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtFrom, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtTo, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtLocation, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivLocation), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
    }


    /**
     * Used by the first load and by pull-to-refresh; the result comes back asynchronously through
     * onEventMainThread as cmd 435 (success) or as an ErrorEventModel (failure).
     */
    private fun initiateApiCall(showRefresh: Boolean) {
        swipeRefreshLayout.isRefreshing = showRefresh
        helper.getSessionsById(sessionId)
    }

    private fun initViews() {
        txtFull = findViewById(R.id.txt_full)
        feeView = findViewById(R.id.fee_view)
        // The fee row and its divider start hidden and are shown by setUpData only when the
        // session has a field_etiqa_fee custom field.
        feeView.visibility = View.GONE
        feeContainer = findViewById(R.id.fee_container)
        feeContainer.visibility = View.GONE
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        ivBack = findViewById(R.id.ivBack)
        mToolbar = findViewById(R.id.mToolbar)
        txtSessionTitle = findViewById(R.id.txt_session_title)
        txtClassroom = findViewById(R.id.txt_classroom)
        txtFrom = findViewById(R.id.txt_from)
        txtTo = findViewById(R.id.txt_to)
        txtLocation = findViewById(R.id.txt_location)
        txtCpdPoints = findViewById(R.id.txt_cpd_points)
        txtCpdPoints.typeface = Typeface.createFromAsset(assets, "fonts/SF-UI-Text-Bold.ttf")
        txtCpdDesc = findViewById(R.id.txt_cpd_desc)
        trainerRecyclerContainer = findViewById(R.id.trainer_recycler_container)
        txtTrainers = findViewById(R.id.txt_trainers)
        trainerRecycler = findViewById(R.id.trainer_recycler)
        trainerRecycler.layoutManager = LinearLayoutManager(this)
        txtTraineeFeeTitle = findViewById(R.id.txt_trainee_fee_title)
        traineeContainer = findViewById(R.id.trainee_container)
        // Hidden until setUpData finds both maxAttendees and registeredAttendees set.
        traineeContainer.visibility = View.GONE
        txtTraineeCount = findViewById(R.id.txt_trainee_count)
        txtFeeCurrency = findViewById(R.id.txt_fee_currency)
        txtFeeAmount = findViewById(R.id.txt_fee_amount)
        chAgent = findViewById(R.id.ch_agent)
        txtAgentDeclaration = findViewById(R.id.txt_agent_declaration)
        txtTermsCondition = findViewById(R.id.txt_terms_condition)
        txtRegistrationDeadline = findViewById(R.id.txt_registration_deadline)
        btnRegistration = findViewById(R.id.btn_register)
        agentDeclarationContainer = findViewById(R.id.agent_declaration_container)
        fromDateContainer = findViewById(R.id.from_date_container)
        toDateContainer = findViewById(R.id.to_date_container)
        locationContainer = findViewById(R.id.location_container)
        // The register tap is gated on the checkbox. Unchecked, it only shows a toast naming the
        // session term; checked, it blocks the screen with a non-cancelable progress dialog and
        // sends the registration.
        btnRegistration.setOnClickListener {
            if (!chAgent.isChecked) {
                // The session term defaults to "Training" and is replaced by the site's "!Session"
                // whitelisted term when info has one.
                var title: String? = "Training"
                info?.let {
                    if (it.whitelistTerms.containsKey("!Session"))
                        title = it.whitelistTerms["!Session"]
                }
                Toast.makeText(this, getString(R.string.label_agent_declaration_condition) + " " + title, Toast.LENGTH_LONG).show()
            } else {
                if (mProgressDialog == null)
                    mProgressDialog = ProgressDialog(this,
                            R.style.ProgressDialogDialogStyle)
                this.mProgressDialog!!.setMessage(getString(R.string.registering))
                this.mProgressDialog!!.setCancelable(false)
                this.mProgressDialog!!.show()
                // The dialog is dismissed by the cmd 143 handler in either onEventMainThread
                // overload, on success or on failure.
                helper.registerSession(sessionId)
            }
        }
        // CompoundButton fires this listener only when the checked state actually changes,
        // including changes made in code, such as setUpDataForRegistration setting isChecked to
        // true.
        chAgent.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setUpDataForRegistrationChecked()
            } else {
                // Unchecking restyles the button only from the light-mode PRIMARY_COLOR; when that
                // pref is absent, the button keeps its current look. Color.parseColor throws on a
                // string it cannot parse, so the stored value must be a color string.
                val primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                primary_color?.let {
                    btnRegistration.background = Utils.customView(this, ContextCompat.getColor(this, R.color.white), Color.parseColor(it))
                    btnRegistration.setTextColor(Color.parseColor(it))
                }
            }
        }
        // mList and dateFormat are declared below this method, but property initializers run when
        // the activity is constructed, so both already exist here.
        mentionAdapter = MentionAdapter(this, mList, null)
        trainerRecycler.adapter = mentionAdapter
    }


    private fun setUpListener() {
        swipeRefreshLayout.setOnRefreshListener {
            initiateApiCall(true)
        }
        ivBack.setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Shared by setUpData and showAlertDialog; Locale.US keeps the month names and AM/PM markers
     * in English whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("hh:mm a - dd MMM, yyyy", Locale.US)
    /**
     * Backing list owned by this activity and given to mentionAdapter; it is edited in place so
     * the adapter keeps seeing the same list.
     */
    private val mList = mutableListOf<Mentions>()

    /**
     * Renders sessionItem into the views and does nothing when it is null. Each optional part is
     * shown or hidden according to its data, so a second render after a refresh puts every section
     * back into a consistent state. It ends by calling setUpDataForRegistration.
     */
    @SuppressLint("SetTextI18n")
    private fun setUpData() {
        sessionItem?.let { it ->
            val inputPattern = "dd MMMM, yyyy hh:mm a"
            txtSessionTitle.text = it.title
            if (it.classroom?.groupTitle != null) {
                txtClassroom.text = it.classroom?.groupTitle
                txtClassroom.visibility = View.VISIBLE
            } else {
                txtClassroom.visibility = View.GONE
            }
            // Timestamps are in seconds and Date needs milliseconds: 1_700_000_000 becomes
            // 1_700_000_000_000. A value of 0 means no date, and the row is hidden.
            if (it.startDate != 0L) {
                fromDateContainer.visibility = View.VISIBLE
                txtFrom.text = dateFormat.format(Date(it.startDate * 1000))
            } else {
                fromDateContainer.visibility = View.GONE
            }
            if (it.endDate != 0L) {
                toDateContainer.visibility = View.VISIBLE
                txtTo.text = dateFormat.format(Date(it.endDate * 1000))
            } else {
                toDateContainer.visibility = View.GONE
            }
            // The credit points come from classroom.groupCredit. The caption uses the site's
            // "!credits" term when present and label_cpd_hours otherwise.
            if (it.classroom != null && it.classroom?.groupCredit != null) {
                txtCpdDesc.visibility = View.VISIBLE
                txtCpdPoints.visibility = View.VISIBLE
                txtCpdPoints.text = it.classroom?.groupCredit.toString()
                val siteInfo = info
                if (siteInfo?.whitelistTerms != null && siteInfo.whitelistTerms["!credits"] != null)
                    txtCpdDesc.text = siteInfo.whitelistTerms["!credits"].toString()
                else
                    txtCpdDesc.text = getString(R.string.label_cpd_hours)
            } else {
                txtCpdDesc.visibility = View.GONE
                txtCpdPoints.visibility = View.GONE
            }
            if (it.conductedBy != null) {
                // The list is cleared before refilling so a refresh does not duplicate trainers.
                // When conductedBy is null, the trainers from the previous render stay in place.
                mList.clear()
                for (data in it.conductedBy!!) {
                    val mention = Mentions()
                    mention.contextType = "user"
                    mention.image = data.userProfileImage?.path
                    mention.label = data.realName
                    mList.add(mention)
                }
                mentionAdapter.notifyDataSetChanged()
            }
            // FULL is reset on every render, so it appears only when the current data says the
            // session is full.
            txtFull.visibility = View.GONE
            txtFull.text = ""
            var traineesTitle = ""
            // Count and title are set only when both numbers exist. For example, registered 0 and
            // max 30 gives "0 / 30" with title "Trainee"; registered 20 and max 20 gives "20 / 20"
            // and shows FULL.
            if (it.maxAttendees != null) {
                if (it.registeredAttendees != null) {
                    traineeContainer.visibility = View.VISIBLE
                    if (it.registeredAttendees == null || it.registeredAttendees == 0) {
                        txtTraineeCount.text = "0 / " + it.maxAttendees
                        traineesTitle = "Trainee"
                    } else {
                        traineesTitle += "" + getString(R.string.label_trainee)
                        if (it.registeredAttendees == it.maxAttendees) {
                            txtTraineeCount.text = it.registeredAttendees.toString() + " / " + it.maxAttendees
                            txtFull.visibility = View.VISIBLE
                            // FULL gets a medium sans-serif face and the manatee color over its
                            // whole length; the spans use flag 0.
                            val spannabletext = SpannableString(getString(R.string.label_full))
                            val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                            val type = CustomTypefaceSpan("", typeface)
                            spannabletext.setSpan(type, 0, spannabletext.length, 0)
                            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.manatee))
                            spannabletext.setSpan(foregroundColorSpan, 0, spannabletext.length, 0)
                            txtFull.text = spannabletext
                        } else {
                            txtTraineeCount.text = it.registeredAttendees.toString() + " / " + it.maxAttendees
                        }
                    }
                    txtTraineeFeeTitle.text = traineesTitle
                }
            }
            // City and fee come from custom fields. The fee title is appended to the trainee
            // title: for example "<label_trainee> & <fee title>", or the fee title alone when
            // there was no trainee row.
            var city = ""
            if (it.customFields != null) {
                for (data in it.customFields!!) {
                    if (data.name == "field_etiqa_city") {
                        city = data.value!!
                        continue
                    }
                    if (data.name == "field_etiqa_fee") {
                        feeContainer.visibility = View.VISIBLE
                        feeView.visibility = View.VISIBLE
                        if (traineesTitle.isEmpty())
                            traineesTitle = data.title!!
                        else
                            traineesTitle += " & " + data.title
                        txtTraineeFeeTitle.text = traineesTitle
                        txtFeeAmount.text = data.value
                        txtFeeCurrency.text = data.suffixValue
                    }
                }
            }
            // The location joins venue and city. Venue "Hall A" with city "Paris" gives "Hall A,
            // Paris"; with no venue it is just "Paris"; with neither, the row is hidden.
            val sessionLocation = it.venue ?: ""
            var location = sessionLocation
            if (sessionLocation.isEmpty()) {
                location = city
            } else {
                if (city.isNotEmpty())
                    location += ", $city"
            }
            if (location.isNotEmpty()) {
                txtLocation.text = location
                locationContainer.visibility = View.VISIBLE
            } else {
                locationContainer.visibility = View.GONE
            }
            // The declaration is hidden and the button disabled before styling;
            // setUpDataForRegistration turns them back on only for registration_open and
            // registered_in_other, so every other status leaves the button disabled.
            agentDeclarationContainer.visibility = View.GONE
            btnRegistration.isEnabled = false
            // The deadline uses the "dd MMMM, yyyy hh:mm a" pattern and the same
            // seconds-to-milliseconds step as the other dates.
            if (it.regClosingDate != null) {
                txtRegistrationDeadline.visibility = View.VISIBLE
                val formatter = SimpleDateFormat(inputPattern, Locale.US)
                val date = Date(it.regClosingDate!! * 1000)
                val dateString = formatter.format(date)
                val statement = getString(R.string.label_registration_closes) + " " + dateString
                val spannabletext = SpannableString(statement)
                val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                val type = CustomTypefaceSpan("", typeface)
                // Only the date part is styled: the span runs from the start of dateString to the
                // end of the statement. If the label is 20 characters long, the date starts at
                // index 21, after the space.
                spannabletext.setSpan(type, statement.indexOf(dateString), spannabletext.length, 0)
                val primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                val info_color = App.getInstance().sharedPrefs.getString("info-color", null)
                // The span color follows the status: the primary color for registration_open,
                // info-color for either registered status, each with the literal fallback, and
                // manatee for the rest.
                it.sessionStatus?.let { status ->
                    when {
                        status.name == "registration_open" -> {
                            val foregroundColorSpan: ForegroundColorSpan
                            if (primary_color != null) {
                                foregroundColorSpan = ForegroundColorSpan(Color.parseColor(primary_color))
                                spannabletext.setSpan(foregroundColorSpan, statement.indexOf(dateString), spannabletext.length, 0)
                            } else {
                                // Fallback color
                                foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#ff126bfb"))
                                spannabletext.setSpan(foregroundColorSpan, statement.indexOf(dateString), spannabletext.length, 0)
                            }
                        }
                        status.name == "registered_in_other" || status.name == "registered" -> {
                            val foregroundColorSpan: ForegroundColorSpan
                            if (info_color != null) {
                                foregroundColorSpan = ForegroundColorSpan(Color.parseColor(info_color))
                                spannabletext.setSpan(foregroundColorSpan, statement.indexOf(dateString), spannabletext.length, 0)
                            } else {
                                // Fallback color
                                foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#ff126bfb"))
                                spannabletext.setSpan(foregroundColorSpan, statement.indexOf(dateString), spannabletext.length, 0)
                            }
                        }
                        else -> {
                            // Other session status
                            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.manatee))
                            spannabletext.setSpan(foregroundColorSpan, statement.indexOf(dateString), spannabletext.length, 0)
                        }
                    }
                    txtRegistrationDeadline.text = spannabletext
                }
            } else {
                txtRegistrationDeadline.visibility = View.GONE
            }
            // Set up the registration button
            setUpDataForRegistration()
        }
    }


    /**
     * Sets the button label from status.title and then styles the button for each known status
     * name. For registration_open and registered_in_other it also resets the checkbox: unchecked
     * when a declaration must be accepted, checked when there is none. Reads colors from
     * sharedPrefs, using the _DARK keys in dark mode.
     */
    private fun setUpDataForRegistration() {
        sessionItem!!.let {
            it.sessionStatus?.let { status ->
                btnRegistration.text = status.title
                when {
                    status.name == "registration_open" -> {
                        btnRegistration.isEnabled = true
                        if (info?.session_agent_declaration != null) {
                            agentDeclarationContainer.visibility = View.VISIBLE
                            // Starts unchecked so the user has to accept the declaration;
                            // unchecking an already checked box fires the listener's else branch.
                            chAgent.isChecked = false
                            txtTermsCondition.text = info?.session_agent_declaration
                        } else {
                            agentDeclarationContainer.visibility = View.GONE
                            // With no declaration to accept, the box is checked silently; the
                            // change fires the listener, which runs
                            // setUpDataForRegistrationChecked for the same status.
                            chAgent.isChecked = true
                        }
                        var primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                        }
                        if (primary_color != null) {
                            btnRegistration.background = Utils.customView(this, ContextCompat.getColor(this, R.color.white), Color.parseColor(primary_color))
                            btnRegistration.setTextColor(Color.parseColor(primary_color))
                        }
                    }
                    status.name == "registration_closed" -> {
                        var secondary_text = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            secondary_text = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
                        }
                        if (secondary_text != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(secondary_text), Color.parseColor(secondary_text))
                        var text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                        }
                        if (text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(text_color))
                    }
                    // In light mode an unset info-color or info-text-color falls back to the
                    // literal defaults. In dark mode the _dark keys default to null, and each
                    // unset color is then skipped.
                    status.name == "registered" -> {
                        var info_color = App.getInstance().sharedPrefs.getString("info-color", "#fdbe2d")
                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_color = App.getInstance().sharedPrefs.getString("info-color-dark", null)
                        }
                        var info_text_color = App.getInstance().sharedPrefs.getString("info-text-color", "#ffffff")
                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_text_color = App.getInstance().sharedPrefs.getString("info-text-color-dark", null)
                        }
                        if (info_color != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(info_color), Color.parseColor(info_color))
                        if (info_text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(info_text_color))
                    }
                    // The button stays enabled, so the user can register here as well, and its
                    // label is replaced with registered_in_other instead of status.title.
                    status.name == "registered_in_other" -> {
                        if (info?.session_agent_declaration != null) {
                            agentDeclarationContainer.visibility = View.VISIBLE
                            chAgent.isChecked = false
                            txtTermsCondition.text = info?.session_agent_declaration
                        } else {
                            agentDeclarationContainer.visibility = View.GONE
                            chAgent.isChecked = true
                        }
                        btnRegistration.isEnabled = true
                        btnRegistration.text = getString(R.string.registered_in_other)
                        var primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                        }
                        var text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                        }
                        if (primary_color != null && text_color != null) {
                            btnRegistration.background = Utils.customView(this, Color.parseColor(text_color), Color.parseColor(primary_color))
                            btnRegistration.setTextColor(Color.parseColor(primary_color))
                        }
                    }
                    // Unlike registered, the dark keys here also have literal defaults, so the
                    // text color is always set; the background needs SURFACE_COLOR too.
                    status.name == "completed" -> {
                        var info_color = App.getInstance().sharedPrefs.getString("info-color", "#fdbe2d")
                        var info_text_color = App.getInstance().sharedPrefs.getString("info-text-color", "#ffffff")
                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_color = App.getInstance().sharedPrefs.getString("info-color-dark", "#fdbe2d")
                            info_text_color = App.getInstance().sharedPrefs.getString("info-text-color-dark", "#fdbe2d")
                        }
                        var text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                        }
                        if (text_color != null && info_color != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(text_color), Color.parseColor(info_color))
                        if (info_text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(info_text_color))
                    }
                }
            }
        }
    }

    /**
     * Runs each time the declaration checkbox becomes checked. It mirrors setUpDataForRegistration
     * but never writes chAgent.isChecked, so calling it from the checkbox listener does not fire
     * the listener again. It also leaves isEnabled alone except for registered_in_other.
     */
    private fun setUpDataForRegistrationChecked() {
        sessionItem!!.let {
            it.sessionStatus?.let { status ->
                btnRegistration.text = status.title
                when {
                    status.name == "registration_open" -> {

                        if (info?.session_agent_declaration != null) {
                            agentDeclarationContainer.visibility = View.VISIBLE
                            txtTermsCondition.text = info?.session_agent_declaration
                        } else {
                            agentDeclarationContainer.visibility = View.GONE
                        }
                        var primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                        }
                        if (primary_color != null) {
                            btnRegistration.background = Utils.customView(this, ContextCompat.getColor(this, R.color.white), Color.parseColor(primary_color))
                            btnRegistration.setTextColor(Color.parseColor(primary_color))
                        }
                    }
                    // While the box is checked, a closed session is drawn with the info colors
                    // rather than the secondary text and surface colors used by
                    // setUpDataForRegistration.
                    status.name == "registration_closed" -> {

                        var info_color = App.getInstance().sharedPrefs.getString("info-color", "#fdbe2d")
                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_color = App.getInstance().sharedPrefs.getString("info-color-dark", null)
                        }
                        var info_text_color = App.getInstance().sharedPrefs.getString("info-text-color", "#ffffff")
                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_text_color = App.getInstance().sharedPrefs.getString("info-text-color-dark", null)
                        }
                        if (info_color != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(info_color), Color.parseColor(info_color))
                        if (info_text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(info_text_color))

                    }
                    status.name == "registered" -> {
                        var info_color = App.getInstance().sharedPrefs.getString("info-color", "#fdbe2d")
                        var info_text_color = App.getInstance().sharedPrefs.getString("info-text-color", "#ffffff")
                        // An info color saved as an empty string falls back to PRIMARY_COLOR, and
                        // an empty text color to PRIMARY_TEXT_COLOR; the literal default applies
                        // only when those keys are unset too. Dark mode is not consulted in this
                        // branch.
                        if (info_color!!.isEmpty()) {
                            info_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", "#fdbe2d")
                        }
                        if (info_text_color!!.isEmpty()) {
                            info_text_color = App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR", "#fdbe2d")
                        }
                        if (info_color != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(info_color), Color.parseColor(info_color))
                        if (info_text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(info_text_color))

                    }
                    status.name == "registered_in_other" -> {
                        if (info?.session_agent_declaration != null) {
                            agentDeclarationContainer.visibility = View.VISIBLE
                            txtTermsCondition.text = info?.session_agent_declaration
                        } else {
                            agentDeclarationContainer.visibility = View.GONE
                        }
                        btnRegistration.isEnabled = true
                        btnRegistration.text = getString(R.string.registered_in_other)
                        var primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            primary_color = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                        }
                        var text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                        }
                        if (primary_color != null && text_color != null) {
                            btnRegistration.background = Utils.customView(this, Color.parseColor(text_color), Color.parseColor(primary_color))
                            btnRegistration.setTextColor(Color.parseColor(primary_color))
                        }
                    }
                    status.name == "completed" -> {
                        var info_color = App.getInstance().sharedPrefs.getString("info-color", "#fdbe2d")
                        var info_text_color = App.getInstance().sharedPrefs.getString("info-text-color", "#ffffff")

                        if (ViewUtils.isDarkModeEnable(this)) {
                            info_color = App.getInstance().sharedPrefs.getString("info-color-dark", "#fdbe2d")
                            info_text_color = App.getInstance().sharedPrefs.getString("info-text-color-dark", "#fdbe2d")
                        }
                        var text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                        if (ViewUtils.isDarkModeEnable(this)) {
                            text_color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                        }
                        if (text_color != null && info_color != null)
                            btnRegistration.background = Utils.customView(this, Color.parseColor(text_color), Color.parseColor(info_color))
                        if (info_text_color != null)
                            btnRegistration.setTextColor(Color.parseColor(info_text_color))
                    }
                }
            }
        }
    }

    /**
     * Handles failures for the two requests this screen sends; any other cmd is ignored. Both
     * cases stop the refresh spinner, but only a registration failure has a progress dialog to
     * dismiss.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        // 143: session registration, 435: session details
        if (error.cmd == 143) {
            swipeRefreshLayout.isRefreshing = false
            mProgressDialog?.dismiss()
            Toast.makeText(this, getString(R.string.label_registration_error), Toast.LENGTH_LONG).show()
        } else if (error.cmd == 435) {
            swipeRefreshLayout.isRefreshing = false
            Toast.makeText(this, R.string.failedRequest, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Handles successful replies. A registration goes straight to the success dialog; a details
     * reply stops the spinner and, when data is present, maps the JSON tree onto SessionItem and
     * renders it again. With null data the screen keeps what it showed before.
     */
    override fun onEventMainThread(response: Contract.EventResponse) {
        // 143: session registration, 435: session details
        if (response.cmd == 143) {
            mProgressDialog?.dismiss()
            showAlertDialog()
        } else if (response.cmd == 435) {
            swipeRefreshLayout.isRefreshing = false
            if (response.data != null) {

                sessionItem = App.objectMapper.treeToValue(response.data as JsonNode as TreeNode, SessionItem::class.java)
                setUpData()
            }
        }
    }

    /**
     * Builds the success dialog from a custom layout colored through DarkModeUtils, fills it from
     * sessionItem, and on OK returns the session's calendarDay to the caller and closes the
     * screen.
     */
    private fun showAlertDialog() {
        val bundle = sessionItem
        val dialogView = LayoutInflater.from(this).inflate(R.layout.session_registration_success_alert, null)
        val cardLayout = dialogView.findViewById<CardView>(R.id.card_layout)
        DarkModeUtils.setUpColor(this, cardLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        val txtTitleLabel = dialogView.findViewById<TextView>(R.id.txt_session_title_label)
        DarkModeUtils.setUpColor(this, txtTitleLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        val txtTitle = dialogView.findViewById<TextView>(R.id.txt_session_title)
        val txtClass = dialogView.findViewById<TextView>(R.id.txt_classroom)
        val txtDate = dialogView.findViewById<TextView>(R.id.txt_date)
        val txtOk = dialogView.findViewById<TextView>(R.id.txt_ok)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtClass, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        val txtEmailMsg = dialogView.findViewById<TextView>(R.id.txt_confirmation_email_msg)
        DarkModeUtils.setUpColor(this, txtEmailMsg, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        val divider = dialogView.findViewById<View>(R.id.divider)
        DarkModeUtils.setUpColor(this, divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        val builderSingle = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builderSingle.setView(dialogView)
        // Needs sessionItem to be non-null, or !! throws.
        txtTitle.text = bundle!!.title
        txtClass.text = bundle.classroom?.groupTitle
        val startCal: Calendar = Utils.getCalendar(bundle.startDate * 1000)
        val endCal: Calendar = Utils.getCalendar(bundle.endDate * 1000)
        // A same-day session is detected by comparing date, month and year. For a 9:00 to 17:00
        // session this gives "09:00 AM - 05:00 PM" and the day on the next line. Otherwise both
        // ends are written in full, joined by a newline and "- ".
        if (startCal[Calendar.DATE] == endCal[Calendar.DATE] && startCal[Calendar.MONTH] == endCal[Calendar.MONTH] && startCal[Calendar.YEAR] == endCal[Calendar.YEAR]) {
            // These two formatters use the default locale, unlike dateFormat;
            // SimpleDateFormat.format also accepts a Long, which it reads as milliseconds.
            val sFormat = SimpleDateFormat("dd MMMM, yyyy")
            val df = SimpleDateFormat("hh:mm a")
            val startTime: String = df.format(Date(bundle.startDate * 1000))
            val endTime: String = df.format(Date(bundle.endDate * 1000))
            val dateTxt: String = "$startTime - $endTime" + "\n" + sFormat.format(bundle.startDate * 1000)
            txtDate.text = dateTxt
        } else {
            txtDate.text = dateFormat.format(Date(bundle.startDate * 1000)) + "\n- " + dateFormat.format(Date(bundle.endDate * 1000))
        }
        val alertDialog = builderSingle.create()
        // The dialog is dismissed before finish, and the result carries calendar_day, so the
        // screen that started this activity receives it with RESULT_OK.
        txtOk.setOnClickListener {
            alertDialog.dismiss()
            bundle.apply {
                val intent = Intent()
                intent.putExtra("calendar_day", bundle.calendarDay)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
        alertDialog.show()
    }

    companion object {
        /**
         * Intent extra keys: SESSION_ID_KEY carries a String id and SESSION_ITEM_KEY a
         * serializable SessionItem; onCreate reads both.
         */
        val SESSION_ID_KEY = "SESSION_ID_KEY"
        val SESSION_ITEM_KEY = "SESSION_ITEM_KEY"
    }
}
