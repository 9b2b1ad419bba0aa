/*
 * Answers each factory request from the widget host with a new ChildrenDataProviderFactory built
 * on the application context.
 */
package com.elvalix.android.app.widgets

import android.content.Intent
import android.widget.RemoteViewsService

class ChildrenRemoteViewsWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return ChildrenDataProviderFactory(applicationContext, intent)
    }

}
