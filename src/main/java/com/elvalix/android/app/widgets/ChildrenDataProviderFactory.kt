/*
 * Supplies the rows of a home-screen collection widget that lists children. initData rebuilds
 * childrenList from the logged-in user's own entry, when the site permission and classroom data
 * allow, followed by a name-sorted list stored as JSON in the default preferences; onCreate and
 * onDataSetChanged both call it. getViewAt colours each row from preference strings chosen by dark
 * mode, loads a circular avatar on an IO coroutine while the caller blocks, and attaches a fill-in
 * intent carrying the child's uid.
 */
package com.elvalix.android.app.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.UserType
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.models.UserProfileImage
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Holds one list and one coroutine scope for the span between onCreate and onDestroy.
 */
class ChildrenDataProviderFactory(
    internal val mContext: Context,
    private val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Runs only the avatar loads on Dispatchers.IO; onCreate makes a fresh scope if there is none
     * or it is no longer active, and onDestroy cancels it and sets it to null.
     */
    private var mCoroutineScope: CoroutineScope? = null
    private var app: App? = null
    /**
     * Row source for getCount and getViewAt, where a row's position is its index here; initData
     * clears and refills it as a whole.
     */
    private val childrenList = arrayListOf<UserModel>()

    override fun onCreate() {
        if (mCoroutineScope != null) {
            if (!mCoroutineScope!!.isActive) {
                mCoroutineScope = CoroutineScope(Job() + Dispatchers.IO)
            }
        } else {
            mCoroutineScope = CoroutineScope(Job() + Dispatchers.IO)
        }
        // Must be set before initData, which needs app for the permission check and the logged-in
        // user.
        app = App.getInstance()
        initData()
    }

    override fun onDataSetChanged() {
        initData()
    }

    override fun onDestroy() {
        childrenList.clear()
        app = null
        if (mCoroutineScope != null || mCoroutineScope!!.isActive) {
            mCoroutineScope?.cancel()
            mCoroutineScope = null
        }
    }

    override fun getCount(): Int {
        return childrenList.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        // Position must be below getCount; only initData and onDestroy change the list.
        val user = childrenList[position]
        val views = RemoteViews(
            mContext.packageName,
            R.layout.children_app_widget_item
        )
        views.setTextViewText(R.id.txt_name, user.getRealName())
        // Dark mode reads the _DARK keys; a missing key keeps the layout's colour, but a string
        // Color.parseColor cannot read throws.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            app!!.getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                ?.let { views.setTextColor(R.id.txt_name, Color.parseColor(it)) }
            app!!.getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null)
                ?.let { views.setInt(R.id.divider, "setBackgroundColor", Color.parseColor(it)) }
        } else {
            app!!.getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                ?.let { views.setTextColor(R.id.txt_name, Color.parseColor(it)) }
            app!!.getSharedPrefs().getString("BACKGROUND_BORDER_COLOR", null)
                ?.let { views.setInt(R.id.divider, "setBackgroundColor", Color.parseColor(it)) }
        }
        // The placeholder is set first, so a missing path or a failed load leaves this icon in
        // place.
        views.setImageViewResource(R.id.ivProfile, R.drawable.ic_user_pic_40px)
        if (mCoroutineScope != null) {
            // runBlocking waits on join, so getViewAt returns only after the IO coroutine ends;
            // future.get blocks that coroutine until Glide delivers the cropped bitmap or fails,
            // and any exception is swallowed.
            runBlocking { mCoroutineScope!!.launch {
                if (user.userProfileImage != null && user.userProfileImage!!.getPath() != null && user.userProfileImage!!.getPath()!!
                        .isNotEmpty()
                ) {
                    val future = Glide.with(mContext)
                        .asBitmap()
                        .load(Utils.getGlideUrl(user.userProfileImage!!.getPath()!!, mContext))
                        .circleCrop()
                        .submit()
                    try {
                        val bitmap = future.get()
                        views.setImageViewBitmap(R.id.ivProfile, bitmap)
                    } catch (e: Exception) {
                    }
                } else {
                    views.setImageViewResource(R.id.ivProfile, R.drawable.ic_user_pic_40px)
                }
            }.join() }
        }
        this.updateChildrenViewOnClick(views, user)
        return views
    }

    override fun getLoadingView(): RemoteViews? {
        // Null lets the widget host show its default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        // One layout serves every row.
        return 1
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions and not stable, so they shift whenever initData reorders or resizes
        // the list.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    private fun initData() {
        // Clearing first keeps repeated onDataSetChanged calls from duplicating rows.
        childrenList.clear()

        // The user's own entry is added only with the "have children" permission and a non-empty
        // classroom list. Any exception here drops it silently, and the stored children are still
        // read.
        if (app != null && app!!.getSitePermission("have children", false)) {
            try {
                val db = AppDataBase.getDatabaseInstance(mContext)
                if (db != null) {
                    val filteredClassesList = db.classroomDao().getClassroomsByWeightMainThread()
                    if (!filteredClassesList.isNullOrEmpty()) {
                        val user = app?.getLoggedInUser()
                        if (user != null) {
                            val userModel = UserModel()
                            userModel.setUid(user.getUid().toString())
                            userModel.setRealName(user.getRealname())
                            val userProfileImage = UserProfileImage()
                            userProfileImage.setPath(user.getUserpic())
                            userProfileImage.setHref(user.getUserpic())
                            userModel.setUserProfileImage(userProfileImage)
                            childrenList.add(userModel)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext)
        // An absent key yields the empty string, which skips parsing and leaves only the user's
        // own entry, if any.
        val gSonString = sharedPreferences.getString(
            "KEY_CHILDREN",
            ""
        )!!
        if (gSonString.isNotEmpty()) {
            val gson = Gson()
            val listType = object : TypeToken<ArrayList<UserModel>>() {}.type
            // Gson builds UserModel objects from the stored JSON array; malformed JSON throws out
            // of initData, as only the block above is guarded.
            val list = gson.fromJson<ArrayList<UserModel>>(gSonString, listType)
            // Only the stored list is sorted by real name, so the user's own entry stays first.
            if (list.size > 1) {
                // For example, stored names Zoe, Ann become Ann, Zoe, appended after any own
                // entry.
                list.sortBy { it.getRealName() }
            }
            childrenList.addAll(list)
        }
    }

    /**
     * Updates the view's onclick functionality
     * @param views Remote view.
     * @param userModel Object of type users model
     */
    private fun updateChildrenViewOnClick(views: RemoteViews, userModel: UserModel) {
        // Update the view's onclick functionality
        val fillInIntent = Intent()
        val extras = Bundle()
        // The uid travels in a nested Bundle while the user type is a direct extra; Android merges
        // this fill-in intent into the collection's pending-intent template when the row is
        // tapped.
        extras.putString(CalendarWidget.CHILD_UID_KEY, userModel.getUid())
        fillInIntent.putExtras(extras)
        fillInIntent.putExtra(CalendarWidget.USER_TYPE_KEY, UserType.PARENT)
        views.setOnClickFillInIntent(R.id.rl_children_widget_item, fillInIntent)
    }
}
