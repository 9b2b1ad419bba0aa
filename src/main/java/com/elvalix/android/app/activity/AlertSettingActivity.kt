/*
 * Screen for choosing how long before a calendar event its reminder fires. initViews builds six
 * fixed option rows and hands them to AlertSettingAdapter, with this activity as the listener. A
 * row choice comes back through onUpdateReminder, which turns the row id into minutes, stores it
 * on App and asks ServiceHelper for calendar events again. A later event response whose cmd is 503
 * shows a toast. initViews must run before setUpColor, because setUpColor reads the lateinit views
 * and the adapter.
 */
package com.elvalix.android.app.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AlertSettingAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.AlertSettingsModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils

class AlertSettingActivity : BaseActivity(), AlertSettingAdapter.UpdateReminderListener {

    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var alertRecyclerview: RecyclerView
    private lateinit var alertSettingsAdapter: AlertSettingAdapter
    /**
     * The adapter is given this same list. It is cleared before filling, so running initViews
     * again rebuilds the six rows instead of adding six more.
     */
    private val mAlertSettingList: MutableList<AlertSettingsModel> = mutableListOf()
    private lateinit var helper: ServiceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_setting)

        initViews()
        setUpColor()
    }

    private fun initViews() {
        helper = ServiceHelper(this)
        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.iv_back)
        txtTitle = findViewById(R.id.txt_title)
        alertRecyclerview = findViewById(R.id.alert_recycler)

        mAlertSettingList.clear()
        // Read once. Each row's third constructor argument is true only when that row's enum id
        // equals this stored value.
        val reminderTime = App.getInstance().calendarReminderTime
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.NONE.getId(), getString(R.string.label_none),
            AlertSettingsModel.AlertSettingsEnum.NONE.getId() == reminderTime))
        // The minute rows share one format resource with a different number filled in. The last
        // row uses the hours resource with 1.
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.MINUTES_5.getId(), String.format(getString(R.string.label_minutes_before), 5),
            AlertSettingsModel.AlertSettingsEnum.MINUTES_5.getId() == reminderTime))
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.MINUTES_10.getId(), String.format(getString(R.string.label_minutes_before), 10),
            AlertSettingsModel.AlertSettingsEnum.MINUTES_10.getId() == reminderTime))
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.MINUTES_15.getId(), String.format(getString(R.string.label_minutes_before), 15),
            AlertSettingsModel.AlertSettingsEnum.MINUTES_15.getId() == reminderTime))
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.MINUTES_30.getId(), String.format(getString(R.string.label_minutes_before), 30),
            AlertSettingsModel.AlertSettingsEnum.MINUTES_30.getId() == reminderTime))
        mAlertSettingList.add(AlertSettingsModel(AlertSettingsModel.AlertSettingsEnum.HOUR_1.getId(), String.format(getString(R.string.label_hours_before), 1),
            AlertSettingsModel.AlertSettingsEnum.HOUR_1.getId() == reminderTime))

        // Passing this as the third argument routes row choices from the adapter to
        // onUpdateReminder.
        alertSettingsAdapter = AlertSettingAdapter(this, mAlertSettingList, this)
        alertRecyclerview.layoutManager = LinearLayoutManager(this)
        alertRecyclerview.adapter = alertSettingsAdapter

        setListener()
    }

    private fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * The adapter call at the end rebinds the rows so they can pick up colors for the current
     * mode.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mToolbar as ViewGroup, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, alertRecyclerview as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1f)

        alertSettingsAdapter.notifyDataSetChanged()
    }

    /**
     * Reapplies the toolbar, icon, title and list colors when the configuration changes, such as a
     * switch of night mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    override fun onUpdateReminder(id: Int) {
        // Converts a row id to minutes. For example, HOUR_1 gives 60. NONE and any unknown id fall
        // to 0.
        val minutes = when (id) {
            AlertSettingsModel.AlertSettingsEnum.MINUTES_5.getId() -> 5
            AlertSettingsModel.AlertSettingsEnum.MINUTES_10.getId() -> 10
            AlertSettingsModel.AlertSettingsEnum.MINUTES_15.getId() -> 15
            AlertSettingsModel.AlertSettingsEnum.MINUTES_30.getId() -> 30
            AlertSettingsModel.AlertSettingsEnum.HOUR_1.getId() -> 60
            else -> 0
        }

        // The stored value is minutes, and initViews later compares it with the enum ids to set
        // each row's flag.
        App.getInstance().calendarReminderTime = minutes
        // Runs after the new time is stored, so the request made here sees the updated value.
        helper.getCalenderEvents(false)
    }

    override fun onEventMainThread(response: Contract.EventResponse) {
        // Only cmd 503 is handled. Every other response is ignored on this screen.
        when (response.cmd) {
            503 -> {
                Toast.makeText(this, getString(R.string.synced_calendar_events), Toast.LENGTH_LONG).show()
            }
        }
    }
}
