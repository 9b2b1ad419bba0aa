/*
 * Runs the calendar sync settings screen, where the user turns sync on or off, starts a manual
 * sync and sees the reminder offset and the last sync time. onCreate creates the ServiceHelper,
 * then initViews binds the views, fills the labels and wires listeners, and setUpColor applies
 * theme colours. Turning the switch on goes through showEnableAlertDialog and the
 * READ_CALENDAR/WRITE_CALENDAR permission flow before fetchEvents. Turning it off goes through
 * showDisableAlertDialog. The end of a sync arrives as an event in onEventMainThread, which closes
 * the progress dialog and refreshes the last-sync label. The subscription flag, sync time and
 * reminder time live in the App singleton.
 */
package com.elvalix.android.app.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.models.AlertSettingsModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class CalendarSyncActivity : BaseActivity() {

    private lateinit var parentLayout: LinearLayout
    private lateinit var swSync: SwitchCompat
    private lateinit var syncEnabledContainer: LinearLayout
    private lateinit var syncContainer: LinearLayout
    private lateinit var txtTitle: TextView
    private lateinit var txtReminderDuration: TextView
    private lateinit var txtSyncNow: TextView
    private lateinit var txtLastSync: TextView
    private lateinit var txtAlertSetting: TextView
    private lateinit var helper: ServiceHelper
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    /**
     * Created on the first tap of the sync row and reused after that. It is dismissed and set to
     * null on pause and when the sync-complete event arrives.
     */
    private var syncProgressDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_sync)
        helper = ServiceHelper(this)
        initViews()
        setUpColor()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the stored reminder value is shown again after returning from
        // AlertSettingActivity, which both reminder rows open.
        setUpReminderTime()
        Utils.trackingScreenViews("/calendar/*", "Later Calendar")
    }

    override fun onPause() {
        super.onPause()
        // If the sync-complete event arrives after this, the ?. calls in onEventMainThread do
        // nothing because the field is already null.
        syncProgressDialog?.dismiss()
        syncProgressDialog = null
    }

    override fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // calendar events have been synced
            503 -> {
                // A sync started through the permission path never shows this dialog, so here the
                // field may already be null.
                syncProgressDialog?.dismiss()
                syncProgressDialog = null
                calendarSyncTimeMessage()
                Toast.makeText(this, getString(R.string.synced_calendar_events), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Works out the elapsed time in whole minutes by integer division. For example, 45 000 ms
     * since the stored time gives 0, which shows "just now", while 150 000 ms gives 2 and uses
     * TimeAgo with the stored time converted from milliseconds to seconds. A stored time in the
     * future gives a negative difference, which also counts as "just now".
     */
    private fun showSyncUpdatedMessage(): String {
        val getCurrentTime: Long = System.currentTimeMillis()
        val getSavedSyncTime: Long = App.getInstance().getCalendarSyncTime()
        val differenceTemp: Long = (getCurrentTime - getSavedSyncTime) / (60 * 1000)
        return if (differenceTemp < 1) {
            getString(R.string.label_last_sync) + " " + getString(R.string.label_just_now)
        } else {
            getString(R.string.label_last_sync) + " " + TimeAgo.fromPhpTimeWithAgo(
                App.getInstance().getCalendarSyncTime() / 1000
            )
        }
    }


    /**
     * Compares the stored reminder value with the enum ids. NONE shows label_none, and the other
     * five cases all format label_minutes_before with the stored value itself. A value that
     * matches no id leaves the previous text in place.
     */
    private fun setUpReminderTime() {
        when (App.getInstance().getCalendarReminderTime()) {
            AlertSettingsModel.AlertSettingsEnum.NONE.id -> {
                txtReminderDuration.text = getString(R.string.label_none)
            }
            AlertSettingsModel.AlertSettingsEnum.MINUTES_5.id -> {
                txtReminderDuration.text =
                    String.format(
                        getString(R.string.label_minutes_before),
                        App.getInstance().getCalendarReminderTime()
                    )
            }
            AlertSettingsModel.AlertSettingsEnum.MINUTES_10.id -> {
                txtReminderDuration.text =
                    String.format(
                        getString(R.string.label_minutes_before),
                        App.getInstance().getCalendarReminderTime()
                    )
            }
            AlertSettingsModel.AlertSettingsEnum.MINUTES_15.id -> {
                txtReminderDuration.text =
                    String.format(
                        getString(R.string.label_minutes_before),
                        App.getInstance().getCalendarReminderTime()
                    )
            }
            AlertSettingsModel.AlertSettingsEnum.MINUTES_30.id -> {
                txtReminderDuration.text =
                    String.format(
                        getString(R.string.label_minutes_before),
                        App.getInstance().getCalendarReminderTime()
                    )
            }
            AlertSettingsModel.AlertSettingsEnum.HOUR_1.id -> {
                txtReminderDuration.text =
                    String.format(
                        getString(R.string.label_minutes_before),
                        App.getInstance().getCalendarReminderTime()
                    )
            }
        }
    }

    /**
     * With a stored sync time of 0 the label is not touched, so it keeps whatever visibility it
     * already has (GONE after initViews).
     */
    private fun calendarSyncTimeMessage() {
        if (App.getInstance().getCalendarSyncTime() != 0L) {
            txtLastSync.visibility = View.VISIBLE
            txtLastSync.text = showSyncUpdatedMessage()
        }
    }

    /**
     * Reapplies all tints when the activity handles a configuration change itself, so the colours
     * follow the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Binds the views and fills their content in an order that matters: txtLastSync is hidden
     * before calendarSyncTimeMessage may show it, and setListener runs before the switch is
     * checked.
     */
    private fun initViews() {
        parentLayout = findViewById(R.id.parent_layout)
        txtReminderDuration = findViewById(R.id.txt_reminder_duration)
        DarkModeUtils.setUpColor(
            this,
            txtReminderDuration,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        setUpReminderTime()
        syncEnabledContainer = findViewById(R.id.sync_enabled_container)
        txtSyncNow = findViewById(R.id.txt_sync_now)
        txtLastSync = findViewById(R.id.txt_last_sync)
        txtLastSync.visibility = View.GONE
        // Needs txtLastSync, which is bound two lines above.
        calendarSyncTimeMessage()
        txtAlertSetting = findViewById(R.id.txt_alert_settings)
        ivBack = findViewById(R.id.iv_back)
        txtTitle = findViewById(R.id.txt_title)
        mToolbar = findViewById(R.id.mToolbar)
        swSync = findViewById(R.id.sw_sync)
        syncContainer = findViewById(R.id.sync_container)
        // A manual sync shows the progress dialog and calls fetchEvents without checking calendar
        // permission first.
        syncContainer.setOnClickListener {
            if (syncProgressDialog == null) {
                syncProgressDialog = ProgressDialog(
                    this,
                    R.style.ProgressDialogDialogStyle
                )
            }
            syncProgressDialog?.setMessage(getString(R.string.label_syncing))
            syncProgressDialog?.show()
            fetchEvents()
        }

        // The listener is attached before the switch is checked below, so those assignments fire
        // it. At 193 the subscription is "true", so the listener opens no dialog.
        setListener()
        if (App.getInstance().getCalendarSubscription() == "true") {
            syncEnabledContainer.visibility = View.VISIBLE
            swSync.isChecked = true
        }
        // If the switch is not already on, checking it here fires the listener, which opens the
        // enable dialog when the stored subscription is "false" or null. If the switch was already
        // checked at 193, setting it again fires nothing.
        if (intent.action != null && intent.action == ENABLE_CALENDAR_SYNC) {
            swSync.isChecked = true
        }
    }

    private fun fetchEvents() {
        helper.getCalenderEvents(true)
    }

    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, swSync as View, DarkModeEnum.SURFACE_COLOR, 1.0f)

        // ColorStateList picks the first state set that matches, so the checked entry comes first
        // and the empty array, which matches any state, acts as the default.
        val colorHex = ViewUtils.getPrimaryColorInString(this)
        // The names stand as written: navBGTextHex holds the value stored under "NAV_COLOR" and
        // tints the unchecked thumb, while navBGHex holds "NAV_TEXT_COLOR" and tints the unchecked
        // track.
        val navBGTextHex = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
        val navBGHex = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
        if (colorHex != null) {

            if (navBGTextHex != null) {
                val thumbColors = intArrayOf(
                    Color.parseColor(colorHex),
                    Color.parseColor(navBGTextHex)
                )

                val thumbStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked), intArrayOf()
                )
                val thumbTintList = ColorStateList(thumbStates, thumbColors)
                val thumbDrawable = swSync.thumbDrawable
                DrawableCompat.setTintList(thumbDrawable, thumbTintList)
            }
            // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the two stored strings must
            // be six-digit colours. For example, "#1A73E8" becomes "#4D1A73E8".
            if (navBGHex != null) {
                // track colours get a fixed alpha prefix in place of the leading '#'
                val trackColors = intArrayOf(
                    Color.parseColor("#4D${colorHex.substring(1)}"),
                    Color.parseColor("#66${navBGHex.substring(1)}"),
                )
                val trackStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked), intArrayOf()
                )
                val trackTintList = ColorStateList(trackStates, trackColors)
                val trackDrawable = swSync.trackDrawable
                DrawableCompat.setTintList(trackDrawable, trackTintList)
            }
        }

        DarkModeUtils.setUpColor(this, txtAlertSetting, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            this,
            txtReminderDuration,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(this, txtSyncNow, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtLastSync, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        // Puts the tinted right arrow on the reminder row, which opens the alert settings like the
        // row above it.
        ViewUtils.setUpDrawableColor(
            this,
            txtReminderDuration,
            R.drawable.ic_arrow_right_24px,
            DrawablePositionEnum.DRAWABLE_RIGHT
        )
        DarkModeUtils.setUpColor(this, swSync, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }

    /**
     * Can run more than once (see onRequestPermissionsResult), and each call replaces the previous
     * listeners on the same views.
     */
    private fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }
        txtAlertSetting.setOnClickListener {
            startActivity(Intent(this, AlertSettingActivity::class.java))
        }

        txtReminderDuration.setOnClickListener {
            startActivity(Intent(this, AlertSettingActivity::class.java))
        }

        // Checking the switch opens the enable dialog only when the stored subscription is "false"
        // or null. Any other stored value, such as "true", opens nothing. Unchecking always opens
        // the disable dialog.
        swSync.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (App.getInstance().getCalendarSubscription() == "false" || App.getInstance()
                        .getCalendarSubscription() == null
                ) {
                    showEnableAlertDialog()
                }
            } else {
                showDisableAlertDialog()
            }
        }
    }

    /**
     * onRequestPermissionsResult uses this to recognise the reply to the request made in
     * checkForCalendarPermission.
     */
    private val CALENDAR_PERMISSION_REQUEST = 1001

    /**
     * If both permissions are already granted, it syncs at once. Otherwise it asks for both
     * together, and the answer arrives in onRequestPermissionsResult.
     */
    private fun checkForCalendarPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fetchEvents()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                ), CALENDAR_PERMISSION_REQUEST
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CALENDAR_PERMISSION_REQUEST) {
            // Both results must be granted. An empty array, which the platform returns when the
            // request is interrupted, goes to the refusal branch.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                fetchEvents()
            } else {
                App.getInstance().calendarSubscribed(getString(R.string.label_false))
                syncEnabledContainer.visibility = View.GONE
                // The listener is removed before unchecking so that this change does not open the
                // disable dialog, and setListener then attaches it again.
                swSync.setOnCheckedChangeListener(null)
                swSync.isChecked = false
                setListener()
            }
        }
    }

    /**
     * Shows the sync options and stores the subscription first. With both permissions it syncs
     * straight away; otherwise it shows an explanation dialog that leads to the permission
     * request.
     */
    private fun showEnableAlertDialog() {
        syncEnabledContainer.visibility = View.VISIBLE
        // The subscription is stored before the permission outcome is known; a refused request
        // sets it back to "false".
        App.getInstance().calendarSubscribed(getString(R.string.label_true))
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fetchEvents()
        } else {
            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.calendar_sync_alert_dialog, null)
            builder.setView(dialogView)
            // The dialog cannot be cancelled, so OK, which triggers the permission request, is its
            // only way out.
            builder.setCancelable(false)
            val parentLayout: CardView = dialogView.findViewById(R.id.parent_layout)
            val txtTitle: TextView = dialogView.findViewById(R.id.txt_calendar_title)
            val txtDetails: TextView = dialogView.findViewById(R.id.txt_sync_details)
            val txtOk: TextView = dialogView.findViewById(R.id.txt_ok)
            val dividerView: View = dialogView.findViewById(R.id.divider_view)

            val dialog: AlertDialog = builder.create()
            val window = dialog.window
            if (window != null) {
                // Makes the window background transparent so that only the CardView's own surface
                // and shape are visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            DarkModeUtils.setUpColor(this, parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, txtDetails, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, txtOk, DarkModeEnum.SUCCESS_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, dividerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            txtOk.setOnClickListener {
                // Permissions are checked again at tap time, so if both are granted by then, the
                // sync runs without a request.
                checkForCalendarPermission()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Reuses the enable dialog's layout and swaps in the disable texts, a red confirm button and a
     * visible cancel button.
     */
    private fun showDisableAlertDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.calendar_sync_alert_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val parentLayout: CardView = dialogView.findViewById(R.id.parent_layout)
        val txtTitle: TextView = dialogView.findViewById(R.id.txt_calendar_title)
        txtTitle.text = getString(R.string.label_disable_calendar_sync)
        val txtDetails: TextView = dialogView.findViewById(R.id.txt_sync_details)
        txtDetails.text =
            getString(R.string.disable_sync_calendar_msg)
        val txtOk: TextView = dialogView.findViewById(R.id.txt_ok)
        txtOk.text = getString(R.string.label_stop_sync)
        txtOk.isAllCaps = true
        val txtCancel: TextView = dialogView.findViewById(R.id.txt_cancel)
        txtCancel.text = getString(R.string.no)
        txtCancel.isAllCaps = true
        txtOk.setTextColor(Color.parseColor("#FE5151"))
        txtCancel.setTextColor(ContextCompat.getColor(this, R.color.medium_jungle_green_54))
        txtCancel.visibility = View.VISIBLE

        val dividerView: View = dialogView.findViewById(R.id.divider_view)

        val dialog: AlertDialog = builder.create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DarkModeUtils.setUpColor(this, parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtDetails, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, dividerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtCancel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)

        txtOk.setOnClickListener {
            // The switch is already off when this dialog shows, so this assignment changes nothing
            // and the listener does not fire.
            swSync.isChecked = false
            dialog.dismiss()
            syncEnabledContainer.visibility = View.GONE
            // Only the subscription flag is cleared. The stored sync time is kept, so the
            // calendarSyncTimeMessage call below shows the label again whenever that time is
            // nonzero.
            App.getInstance().calendarSubscribed(getString(R.string.label_false))
            txtLastSync.text = ""
            txtLastSync.visibility = View.GONE
            setUpReminderTime()
            calendarSyncTimeMessage()
        }
        txtCancel.setOnClickListener {
            // Checking the switch again fires the listener, which opens the enable dialog only if
            // the stored subscription is "false" or null.
            swSync.isChecked = true
            dialog.dismiss()
            syncEnabledContainer.visibility = View.VISIBLE
        }

        dialog.show()
    }

    companion object {
        /**
         * Intent action that initViews checks to turn the switch on when the screen opens.
         */
        val ENABLE_CALENDAR_SYNC = "ENABLE_CALENDAR_SYNC"
    }
}
