/*
 * Builds the calendar widget's RemoteViewsFactory from the app context, the intent and a user
 * type.
 */
package com.elvalix.android.app.widgets

import android.content.Intent
import android.widget.RemoteViewsService
import com.elvalix.android.app.enums.UserType

class CalendarRemoteViewsWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {

        val bundle = intent?.getBundleExtra(
            CalendarWidget.CALENDAR_LIST_KEY
        )
        // A null intent or a missing bundle falls back to STUDENT's id, and a bundle without
        // USER_TYPE_KEY yields 0.
        val userType: Int = intent?.let {
            bundle?.getInt(
                CalendarWidget.USER_TYPE_KEY, 0
            )
        } ?: UserType.STUDENT.id
        return CalendarDataProviderFactory(
            applicationContext,
            intent,
            userType
        )
    }
}
