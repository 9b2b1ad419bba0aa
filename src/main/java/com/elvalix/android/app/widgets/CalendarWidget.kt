/*
 * Drives a home-screen calendar widget. onUpdate reads the cached calendar items from the Room
 * database and, for a parent account, the children list stored as JSON in the default preferences.
 * updateAppWidget then builds one RemoteViews per widget id and hands the rows to two
 * RemoteViewsService adapters. Taps come back as broadcasts to onReceive, which flips the to-do
 * filter, toggles or hides the child picker, or switches the selected child and refetches events
 * on an IO coroutine. State is split between instance fields and shared preferences (to-do filter,
 * picker visibility, selected child uid, loading flag, column count), because each broadcast can
 * reach a new provider instance.
 */
package com.elvalix.android.app.widgets

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.RemoteViews
import com.android.volley.toolbox.RequestFuture
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.AddCalendarEventActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.StartActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.UserType
import com.elvalix.android.app.models.CalendarItem
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.models.UserProfileImage
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implementation of App Widget functionality.
 */
class CalendarWidget : AppWidgetProvider() {
    /**
     * Whether the to-do filter is on. Both layout builders reload it from PREF_SHOW_TODO_KEY,
     * using the field only as the default, so the stored preference is the value that counts.
     */
    private var iconSelected=false
    /**
     * Mirrors PREF_SHOW_CHILDREN_KEY. onReceive and setUpListIntent reread the preference before
     * using it, so the field alone does not decide whether the picker is shown.
     */
    private var showChildren=false
    /**
     * onReceive overwrites this on every broadcast with the USER_TYPE_KEY extra, which is null
     * unless the intent carries one. onUpdate reassigns it only when one of the three site
     * permissions is true, so otherwise the last value remains.
     */
    private var userType: UserType?=null
    /**
     * These three flags are refreshed from site permissions at the start of each onUpdate.
     * isParent is also set in onEnabled and decides how updateAppWidget wires the header and the
     * child label.
     */
    private var isStudent=false
    private var isTeacher=false
    private var isParent=false


    /**
     * Uid of the child whose events are shown. It is persisted as PREF_CHILD_UID_KEY, passed to
     * the list service in its bundle and used as the fetch target in settingUpApiCallParent.
     */
    private var childUserIdKey:String?=null
    /**
     * Widget width in cells. It comes from onAppWidgetOptionsChanged, from the ICON_UPDATE_ACTION
     * extra, or from WIDGET_COLUMN_SIZE in sharedPrefsPreserve, which updateAppWidget reads before
     * each build.
     */
    private var columns=DEFAULT_COLUMN_SIZE
    /**
     * Height in cells from getCellsForSize, set in onAppWidgetOptionsChanged.
     */
    private var rows=0

    /**
     * Loads the cached items once for all ids, then resolves the user type inside the loop and
     * calls updateAppWidget for each widget id. A children list is passed only when the user is a
     * parent and KEY_CHILDREN holds a non-empty list; every other path passes null, so no child
     * name can be matched later.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val mContext=context
        // App.getInstance supplies the shared preferences, the login token, the logged-in user and
        // the site permissions that are read below.
        var mApp = App.getInstance()
        val mCalendarDao = AppDataBase.getDatabaseInstance(mContext).calendarEntityDao()
        isStudent = mApp.getSitePermission("consider as student", false)
        isTeacher = mApp.getSitePermission("consider as staff", false)
        isParent = mApp.getSitePermission("have children", false)
        var navColor:String?=mApp.sharedPrefs.getString("NAV_COLOR",null)
        var navText:String?=mApp.sharedPrefs.getString("NAV_TEXT_COLOR",null)

        // Reads all cached rows synchronously. Null entries are dropped so the adapters never
        // receive a null item.
        val daoList = mCalendarDao.getCalendarEntities()
        var mListCalendar = ArrayList<CalendarItem>()
        if(daoList!=null){
            mListCalendar.addAll(daoList.filterNotNull())
        }
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
               // Precedence is student, then teacher, then parent. For example, an account with
               // both the student and the children permission is treated as a student and gets no
               // child picker.
               if (isStudent) {
                    userType = UserType.STUDENT
                } else if (isTeacher) {
                   userType = UserType.TEACHER
                } else if (isParent) {
                   userType = UserType.PARENT
                }

              if (userType == UserType.PARENT) {

                  // The default is an empty string, so a missing key takes the final else branch
                  // and never reaches Gson.
                  val jsonChildren = PreferenceManager.getDefaultSharedPreferences(context)
                      .getString("KEY_CHILDREN", "")
                  if (jsonChildren!!.length > 0) {
                      // Gson can return null here, for example when the stored text is the JSON
                      // literal null; the null check further down routes that case to the call
                      // without children.
                      val mListChildren: ArrayList<UserModel>? = Gson().fromJson(
                          jsonChildren,
                          object : TypeToken<ArrayList<UserModel?>?>() {
                          }.type
                      )

                      var userModel: UserModel? = null
                      // The logged-in parent is added as an extra entry only when at least one
                      // classroom is cached and a user is logged in. Any exception from the
                      // database leaves userModel null, and the children list is then used
                      // unchanged.
                      if(isParent){
                          try {
                              val mRoomDb: AppDataBase? = AppDataBase.getDatabaseInstance(context)
                              val mClassroomsList =
                                  mRoomDb?.classroomDao()?.getClassroomsByWeightMainThread()
                              val userAccount =mApp.loggedInUser
                              if(mClassroomsList!=null && mClassroomsList.isNotEmpty() && userAccount!=null) {
                                 // Copies the account into a UserModel so it can sit in the same
                                 // list as the children. Both the path and the href of the profile
                                 // image take the userpic value.
                                 userModel = UserModel()
                                  userModel!!.uid=userAccount.uid.toString()
                                  userModel!!.realName=userAccount.realname
                                  var profileImage=UserProfileImage()
                                  profileImage.path=userAccount.userpic
                                  profileImage.href=userAccount.userpic
                                  userModel!!.userProfileImage=profileImage
                              }

                          }catch (ex:Exception){

                          }
                      }

                      if (mListChildren != null && !mListChildren.isEmpty()) {
                          // Children are sorted by real name first and the parent entry is then
                          // put at index 0. For example, children Zoe and Adam become [parent,
                          // Adam, Zoe], which is the order getChildUserId relies on when it picks
                          // the first entry.
                          mListChildren.sortBy {
                              it.realName
                          }
                          if (userModel != null) {
                              if (!mListChildren.isEmpty()) {
                                  mListChildren.add(0, userModel!!)
                              } else {
                                  mListChildren.add(userModel!!)
                              }
                          }

                          updateAppWidget(
                              context,
                              mApp,
                              appWidgetManager,
                              appWidgetId,
                              mListCalendar,
                              mListChildren
                          )
                      } else {
                          updateAppWidget(
                              context,
                              mApp,
                              appWidgetManager,
                              appWidgetId,
                              mListCalendar,
                              null
                          )
                      }

                  } else {
                      updateAppWidget(
                          context,
                          mApp,
                          appWidgetManager,
                          appWidgetId,
                          mListCalendar,
                          null
                      )
                  }
              }
                else{
                  updateAppWidget(
                      context,
                      mApp,
                      appWidgetManager,
                      appWidgetId,
                      mListCalendar,
                      null
                  )
              }

        }
        // The base AppWidgetProvider.onUpdate is still called after all widgets have been pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Computes the default child the same way onUpdate builds the picker list and stores the uid
     * of the first entry in childUserIdKey. Because the parent entry goes to index 0, the default
     * is the parent's own uid whenever that entry was built, and otherwise the alphabetically
     * first child. childUserIdKey is left unchanged when KEY_CHILDREN is empty or parses to an
     * empty or null list.
     */
    private fun getChildUserId(mContext: Context,mApp: App?) {
        var userModel: UserModel? = null
        var mApp = mApp
        // Without the children permission no parent entry is built, but the stored children list
        // is still read below.
        if (mApp != null && mApp.getSitePermission("have children", false)) {
            try {
                val mRoomDb: AppDataBase? = AppDataBase.getDatabaseInstance(mContext)
                val mClassroomsList =
                    mRoomDb?.classroomDao()?.getClassroomsByWeightMainThread()
                val userAccount = mApp!!.loggedInUser
                if (mClassroomsList != null && mClassroomsList.isNotEmpty() && userAccount != null) {
                    userModel = UserModel()
                    userModel!!.uid = userAccount.uid.toString()
                    userModel!!.realName = userAccount.realname
                    var profileImage = UserProfileImage()
                    profileImage.path = userAccount.userpic
                    profileImage.href = userAccount.userpic
                    userModel!!.userProfileImage = profileImage
                }
            } catch (e: Exception) {
            }
        }
        val jsonChildren = PreferenceManager.getDefaultSharedPreferences(mContext)
            .getString("KEY_CHILDREN", "")
        if (jsonChildren!!.isNotEmpty()) {
            val mListChildren: ArrayList<UserModel>? = Gson().fromJson(
                jsonChildren,
                object : TypeToken<ArrayList<UserModel?>?>() {}.type
            )
            if (mListChildren != null && mListChildren.isNotEmpty()) {
                mListChildren.sortBy { it.realName }
                if (userModel != null) {
                    if (!mListChildren.isEmpty()) {
                        mListChildren.add(0, userModel)
                    } else {
                        mListChildren.add(userModel)
                    }
                }
                // Only index 0 matters. The earlier isNotEmpty check guarantees that the index
                // exists.
                childUserIdKey = mListChildren[0].uid
            }
        }
    }

    /**
     * Same selection as getChildUserId, but the uid is returned instead of written to the field.
     * It returns null when no children list is stored. Callers use the result only as a fallback
     * when PREF_CHILD_UID_KEY has no stored value.
     */
    private fun getChildUserIdReturn(mContext: Context,mApp: App?):String? {
        var userModel: UserModel? = null
        var mApp = mApp
        // Only accounts with the children permission can produce the parent entry that would
        // become the default.
        if (mApp!=null && mApp!!.getSitePermission("have children", false)) {
            try {
                val mRoomDb: AppDataBase? = AppDataBase.getDatabaseInstance(mContext)
                val mClassroomsList =
                    mRoomDb?.classroomDao()?.getClassroomsByWeightMainThread()
                val userAccount = mApp!!.loggedInUser
                if (mClassroomsList != null && mClassroomsList.isNotEmpty() && userAccount != null) {
                    userModel = UserModel()
                    userModel!!.uid = userAccount.uid.toString()
                    userModel!!.realName = userAccount.realname
                    var profileImage = UserProfileImage()
                    profileImage.path = userAccount.userpic
                    profileImage.href = userAccount.userpic
                    userModel!!.userProfileImage = profileImage
                }
            } catch (e: Exception) {
            }
        }
        val jsonChildren = PreferenceManager.getDefaultSharedPreferences(mContext)
            .getString("KEY_CHILDREN", "")
        if (jsonChildren!!.isNotEmpty()) {
            val mListChildren: ArrayList<UserModel>? = Gson().fromJson(
                jsonChildren,
                object : TypeToken<ArrayList<UserModel?>?>() {}.type
            )
            if (mListChildren != null && mListChildren.isNotEmpty()) {
                mListChildren.sortBy { it.realName }
                if (userModel != null) {
                    if (!mListChildren.isEmpty()) {
                        mListChildren.add(0, userModel)
                    } else {
                        mListChildren.add(userModel)
                    }
                }
                return mListChildren[0].uid
            }
        }
        return null
    }

    /**
     * Handles the widget's own broadcasts first. Any other action, including the system update
     * broadcast, goes to super, which dispatches to onUpdate, onDeleted, onEnabled and the other
     * callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

         // Of the intents this class builds, only the SHOW_CHILDREN_LIST_KEY broadcast carries
         // this extra; every other intent leaves userType null until onUpdate resets it.
         userType = intent?.getSerializableExtra(USER_TYPE_KEY) as? UserType
        // Sent when a parent taps the calendar container. It closes the picker and redraws.
        if(intent!=null && intent.action==HIDE_CHILDREN_LIST_ON_CLICK_KEY){
            showChildren=false
            var mPreserve= App.getInstance().sharedPrefs
            // commit writes synchronously, so the redraw that follows reads the new value in
            // setUpListIntent.
            mPreserve.edit().putBoolean(PREF_SHOW_CHILDREN_KEY,showChildren).commit()
            updateWidget(context)
        }
       else if (intent!=null && intent.action== HIDE_CHILDREN_LIST_KEY) {
            showChildren=false
            val bundle= intent.getExtras()
           childUserIdKey = bundle?.getString(CHILD_UID_KEY)
            var mPreserve= App.getInstance().sharedPrefs
            // The new child and the closed picker are saved before the fetch starts, so any redraw
            // during the fetch already shows the new selection.
            mPreserve.edit()
                .putString(PREF_CHILD_UID_KEY,childUserIdKey)
                .putBoolean(PREF_SHOW_CHILDREN_KEY,showChildren).commit()
            val mCalendarDao = AppDataBase.getDatabaseInstance(context!!).calendarEntityDao()
            // Events of the previously selected child are removed first, so a redraw during the
            // fetch shows no stale rows from that child.
            mCalendarDao.deleteCalendarEntities()
            // The explicit Job lets the coroutine cancel its own scope once the fetch and the
            // final redraw are done. Dispatchers.IO keeps the blocking network wait off the main
            // thread.
            val mScope= CoroutineScope(Job()+Dispatchers.IO)
            mScope.launch {
                // With no uid in the fill-in intent nothing is fetched, and the cache stays empty
                // after the delete above.
                if(childUserIdKey!=null){
                    settingUpApiCallParent(context, childUserIdKey)
                }
                mScope.cancel()
            }
        }else if(intent!=null && intent.action== SHOW_CHILDREN_LIST_KEY){
            var mPreserve= App.getInstance().sharedPrefs
            // The stored value is used instead of the field because this provider instance may be
            // new. The branch then inverts it; for example, a stored true becomes false and the
            // picker closes.
            showChildren= mPreserve.getBoolean(PREF_SHOW_CHILDREN_KEY,showChildren)
            if(showChildren){
                showChildren=false
                // apply updates the in-memory preferences immediately, so the redraw right after
                // this already sees the new value.
                mPreserve.edit().putBoolean(PREF_SHOW_CHILDREN_KEY,showChildren).apply()
            }else{
                showChildren=true
                mPreserve.edit().putBoolean(PREF_SHOW_CHILDREN_KEY,showChildren).apply()
            }
            updateWidget(context)
        }
        else if( intent!=null && intent.action== "ICON_UPDATE_ACTION"){
            // The extra already holds the inverted filter state built in setUpClickAction, so it
            // is stored as it is. columns is restored from the same intent so this instance uses
            // the width from build time.
            iconSelected=intent.getBooleanExtra(UPDATE_ICON_KEY,false)
            columns=intent.getIntExtra(COLUMN_KEY,DEFAULT_COLUMN_SIZE)
            var mPreserve= App.getInstance().sharedPrefs
            mPreserve.edit().putBoolean(PREF_SHOW_TODO_KEY,iconSelected).apply()
            updateWidget(context)
        }
        else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Redraws every placed instance of this widget by calling onUpdate directly in this process
     * rather than sending a broadcast. It does nothing when context is null or when no widget ids
     * exist.
     */
    private fun updateWidget(context: Context?) {
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds=AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
            if(allWidgetIds!=null && allWidgetIds.isNotEmpty()) {
                onUpdate(context, appWidgetManager, allWidgetIds)
            }
        }
    }

    /**
     * Recomputes the cell counts from the reported minimum size, stores the column count in
     * sharedPrefsPreserve so that later builds in any instance use it, and then redraws all
     * widgets. The sizes are read back from the manager rather than from newOptions.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        val options = appWidgetManager!!.getAppWidgetOptions(appWidgetId)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        rows = getCellsForSize(minHeight)
        columns = getCellsForSize(minWidth)
        // On screens at least 600 dp wide the cell count is remapped: 3 to 6 becomes 3, 7 or 8
        // becomes 4, and any other value becomes 5.
        if (context != null && Utils.convertPxToDp(context, context.resources.displayMetrics.widthPixels) >= 600) {
            columns = when (columns) {
                3,4,5,6 -> {
                    3
                }
                7,8 -> {
                    4
                }
                else -> {
                    5
                }
            }
        }
        // getCellsForSize never returns less than 1, and the remap yields 3, 4 or 5, so this store
        // runs after every size change.
        if(columns!=0) {
            var mPreserve= App.getInstance().sharedPrefsPreserve
            // commit makes sure the value is written before onUpdate, which rereads it inside
            // updateAppWidget.
            mPreserve.edit().putInt(WIDGET_COLUMN_SIZE, columns).commit()
        }
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds=AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
            if(allWidgetIds!=null && allWidgetIds.isNotEmpty()) {
                onUpdate(context, appWidgetManager, allWidgetIds)
            }
        }
    }

    /**
     * Builds the layout that updateAppWidget uses for widgets at least minColumnSizeForTodo
     * columns wide. It loads the filter flag, filters the items and appends a marker row. It then
     * chooses the header controls by size and user type, tints them from the theme colors and
     * binds the list adapters.
     */
    private fun setUpCalendarWidgetUI(mContext: Context, calendarItems: ArrayList<CalendarItem>?, mApp: App):RemoteViews {
        var remoteView=RemoteViews(mContext.packageName, R.layout.calendar_widget)
        var mPreserve= mApp.sharedPrefs
        // The stored preference wins over the field; the field is used only when the key has never
        // been written.
        iconSelected=mPreserve.getBoolean(PREF_SHOW_TODO_KEY,iconSelected)

     if(iconSelected){
         remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_tick_done_drawable)
     }else{
         remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_drawable_solid_less_stroke_grey)
     }

        val showTodo = iconSelected
        val list = ArrayList<CalendarItem>()

        // The toggle intent is built from the current showTodo, so a tap sends the opposite value
        // to onReceive.
        setUpClickAction(mContext,remoteView, showTodo)

        if(calendarItems!=null){
            if (showTodo) {
                list.addAll(calendarItems.filter { it.todo != null })
            } else {
                list.addAll(calendarItems)
            }
        }
        // Trailing marker item for the list adapter
        if(!list.isEmpty()){
            var calendarItem= CalendarItem()
            calendarItem.ciid="-1"
            calendarItem.isShowTodo=showTodo
            list.add(calendarItem)
        }

        if(showTodo){
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_tick_done_drawable)
        }else{
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_drawable_solid_less_stroke_grey)
        }
        // Screen width in dp. It is used for the tablet checks below and is also sent to the list
        // service.
        val deviceWidth= Utils.convertPxToDp(mContext,mContext.resources.displayMetrics.widthPixels)

        // Narrow phone widgets hide every header control. The threshold is minColumnSizeForTodo
        // columns (3 on Android 12 and later, 4 below) and 600 dp of screen width. Tablets never
        // take this branch and go straight to the user-type rules.
        if(columns<minColumnSizeForTodo && deviceWidth<600){
            remoteView.setViewVisibility(R.id.base_view,View.GONE)
            remoteView.setViewVisibility(R.id.todo_container,View.GONE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.GONE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
        }else if(userType==UserType.STUDENT || userType==UserType.PARENT){
            remoteView.setViewVisibility(R.id.base_view,View.VISIBLE)
            remoteView.setViewVisibility(R.id.todo_container,View.VISIBLE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.VISIBLE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
        }else if(userType==UserType.TEACHER){
            remoteView.setViewVisibility(R.id.base_view,View.GONE)
            remoteView.setViewVisibility(R.id.todo_container,View.GONE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.GONE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
            //Adding new Calendar Item Permission
            var classrooms = AppDataBase.getDatabaseInstance(mContext).classroomDao().getClassroomsByWeightMainThread()
            if(classrooms!=null && classrooms.isNotEmpty()){
                for (item in classrooms){
                    if(item!=null && item.classroomPermission!=null){
                        val permissionMap = HashMap<String, Boolean>()
                        // Utils.getPermissionsMap turns the classroom's permission data into
                        // name-to-flag pairs. The loop stops at the first classroom that grants
                        // the permission.
                        val permissionList = Utils.getPermissionsMap(item.classroomPermission)
                        permissionMap.putAll(permissionList)
                        if(permissionMap.containsKey("add calendarx item")){
                            if(permissionMap["add calendarx item"]!=null && permissionMap["add calendarx item"]!!){
                                remoteView.setViewVisibility(R.id.to_do_add_container,View.VISIBLE)
                                remoteView.setViewVisibility(R.id.iv_add_event,View.VISIBLE)
                                break
                            }
                        }
                    }
                }
            }
        }

      //--------------------UI----------------------------------
        if(ViewUtils.isDarkModeEnable(mContext)) {
            val navColorDark = mApp.sharedPrefs.getString("NAV_COLOR_DARK", null)
            val navTextColorDark = mApp.sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            val backgroundColorDark = mApp.sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
            val titleColorDark = mApp.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
            val secondaryColorDark = mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (navColorDark != null && navTextColorDark != null) {
                remoteView.setImageViewResource(R.id.iv_parent_layout,R.drawable.rounded_corner_solid_widget_bg)
                remoteView.setTextColor(R.id.txt_todo,Color.parseColor(navTextColorDark))
                // setInt calls the named single-int method on the view in the host process, here
                // ImageView.setColorFilter. This tints the rounded background drawable with the
                // nav color.
                remoteView.setInt(R.id.iv_parent_layout, "setColorFilter", Color.parseColor(navColorDark))
                remoteView.setInt(R.id.dropdown_icon, "setColorFilter", Color.parseColor(navTextColorDark))
                remoteView.setInt(R.id.iv_add_event, "setColorFilter", Color.parseColor(navTextColorDark))
                remoteView.setTextColor(R.id.txt_calendar,Color.parseColor(navTextColorDark))
                remoteView.setTextColor(R.id.txt_child,Color.parseColor(navTextColorDark))
            }

            if(backgroundColorDark!=null){
                // Only the presence of a background color matters here: the drawable resource is
                // swapped, and the color string itself is not applied.
                remoteView.setInt(R.id.list_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background_dark
                )
                remoteView.setInt(R.id.children_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background_dark
                )
            }

            if(secondaryColorDark!=null){
                remoteView.setTextColor(R.id.txt_no_todo,Color.parseColor(secondaryColorDark))
            }
        }
        else{
            val navColor = mApp.sharedPrefs.getString("NAV_COLOR", null)
            val navTextColor = mApp.sharedPrefs.getString("NAV_TEXT_COLOR", null)
            val backgroundColor = mApp.sharedPrefs.getString("BACKGROUND_COLOR", null)
            val titleColor = mApp.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            val secondaryColor = mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            // Light-mode header tint; it is applied only when both the nav color and the nav text
            // color are stored.
            if (navColor != null && navTextColor != null) {
                remoteView.setTextColor(R.id.txt_todo,Color.parseColor(navTextColor))
                remoteView.setImageViewResource(R.id.iv_parent_layout,R.drawable.rounded_corner_solid_widget_bg)
                remoteView.setInt(R.id.iv_parent_layout, "setColorFilter", Color.parseColor(navColor))
                remoteView.setInt(R.id.dropdown_icon, "setColorFilter", Color.parseColor(navTextColor))
                remoteView.setInt(R.id.iv_add_event, "setColorFilter", Color.parseColor(navTextColor))
                remoteView.setTextColor(R.id.txt_calendar,Color.parseColor(navTextColor))
                remoteView.setTextColor(R.id.txt_child,Color.parseColor(navTextColor))
            }

            if(backgroundColor!=null){
                remoteView.setInt(R.id.list_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background
                )
                remoteView.setInt(R.id.children_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background
                )
            }

            if(secondaryColor!=null){
                remoteView.setTextColor(R.id.txt_no_todo,Color.parseColor(secondaryColor))
            }
        }

       //---------------List Setup-----------------------------
        setUpListIntent(mApp, mContext, remoteView, list, iconSelected, deviceWidth)
        return remoteView
    }

    /**
     * Builds the layout that updateAppWidget uses for widgets narrower than minColumnSizeForTodo.
     * Its steps match setUpCalendarWidgetUI, except that the item filter runs before the click
     * actions are bound; setUpClickAction does not read the list, so the resulting views are the
     * same.
     */
    private fun setUpSmallCalendarWidgetUI(mContext: Context, calendarItems: ArrayList<CalendarItem>?, mApp: App):RemoteViews {
        var remoteView=RemoteViews(mContext.packageName, R.layout.calendar_widget)
        var mPreserve= mApp.sharedPrefs
        // Reloads the filter state from preferences, as the big builder does.
        iconSelected=mPreserve.getBoolean(PREF_SHOW_TODO_KEY,iconSelected)

        if(iconSelected){
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_tick_done_drawable)
        }else{
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_drawable_solid_less_stroke_grey)
        }

        val showTodo = iconSelected
        val list = ArrayList<CalendarItem>()
        if(calendarItems!=null){
            if (showTodo) {
                list.addAll(calendarItems.filter { it.todo != null })
            } else {
                list.addAll(calendarItems)
            }
        }

        setUpClickAction(mContext,remoteView, showTodo)

        // Trailing marker item for the list adapter
        if(!list.isEmpty()){
            var calendarItem= CalendarItem()
            calendarItem.ciid="-1"
            calendarItem.isShowTodo=showTodo
            list.add(calendarItem)
        }

        if(showTodo){
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_tick_done_drawable)
        }else{
            remoteView.setImageViewResource(R.id.iv_circle,R.drawable.square_drawable_solid_less_stroke_grey)
        }
        val deviceWidth= Utils.convertPxToDp(mContext,mContext.resources.displayMetrics.widthPixels)

        // Same narrow-phone rule as the big layout: below the column threshold on a screen under
        // 600 dp, no header controls are shown.
        if(columns<minColumnSizeForTodo && deviceWidth<600){
            remoteView.setViewVisibility(R.id.base_view,View.GONE)
            remoteView.setViewVisibility(R.id.todo_container,View.GONE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.GONE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
        }else if(userType==UserType.STUDENT || userType==UserType.PARENT){
            remoteView.setViewVisibility(R.id.base_view,View.VISIBLE)
            remoteView.setViewVisibility(R.id.todo_container,View.VISIBLE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.VISIBLE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
        }else if(userType==UserType.TEACHER){
            remoteView.setViewVisibility(R.id.base_view,View.GONE)
            remoteView.setViewVisibility(R.id.todo_container,View.GONE)
            remoteView.setViewVisibility(R.id.to_do_add_container,View.GONE)
            remoteView.setViewVisibility(R.id.iv_add_event,View.GONE)
            //Adding new Calendar Item Permission
            var classrooms = AppDataBase.getDatabaseInstance(mContext).classroomDao().getClassroomsByWeightMainThread()
            if(classrooms!=null && classrooms.isNotEmpty()){
                for (item in classrooms){
                    if(item!=null && item.classroomPermission!=null){
                        val permissionMap = HashMap<String, Boolean>()
                        val permissionList = Utils.getPermissionsMap(item.classroomPermission)
                        permissionMap.putAll(permissionList)
                        if(permissionMap.containsKey("add calendarx item")){
                            if(permissionMap["add calendarx item"]!=null && permissionMap["add calendarx item"]!!){
                                remoteView.setViewVisibility(R.id.to_do_add_container,View.VISIBLE)
                                remoteView.setViewVisibility(R.id.iv_add_event,View.VISIBLE)
                                break
                            }
                        }
                    }
                }
            }
        }

        //--------------------UI----------------------------------
        if(ViewUtils.isDarkModeEnable(mContext)) {
            val navColorDark = mApp.sharedPrefs.getString("NAV_COLOR_DARK", null)
            val navTextColorDark = mApp.sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            val backgroundColorDark = mApp.sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
            val titleColorDark = mApp.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
            val secondaryColorDark = mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (navColorDark != null && navTextColorDark != null) {
                remoteView.setTextColor(R.id.txt_todo,Color.parseColor(navTextColorDark))
                remoteView.setImageViewResource(R.id.iv_parent_layout,R.drawable.rounded_corner_solid_widget_bg)
                remoteView.setInt(R.id.iv_parent_layout, "setColorFilter", Color.parseColor(navColorDark))
                remoteView.setInt(R.id.iv_add_event, "setColorFilter", Color.parseColor(navTextColorDark))
                remoteView.setInt(R.id.dropdown_icon, "setColorFilter", Color.parseColor(navTextColorDark))
                remoteView.setTextColor(R.id.txt_calendar,Color.parseColor(navTextColorDark))
                remoteView.setTextColor(R.id.txt_child,Color.parseColor(navTextColorDark))
            }

            if(backgroundColorDark!=null){
                remoteView.setInt(R.id.list_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background_dark
                )
                remoteView.setInt(R.id.children_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background_dark
                )
            }

            if(secondaryColorDark!=null){
                remoteView.setTextColor(R.id.txt_no_todo,Color.parseColor(secondaryColorDark))
            }
        }
        else{
            val navColor = mApp.sharedPrefs.getString("NAV_COLOR", null)
            val navTextColor = mApp.sharedPrefs.getString("NAV_TEXT_COLOR", null)
            val backgroundColor = mApp.sharedPrefs.getString("BACKGROUND_COLOR", null)
            val titleColor = mApp.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            val secondaryColor = mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (navColor != null && navTextColor != null) {
                remoteView.setTextColor(R.id.txt_todo,Color.parseColor(navTextColor))
                remoteView.setImageViewResource(R.id.iv_parent_layout,R.drawable.rounded_corner_solid_widget_bg)
                remoteView.setInt(R.id.iv_parent_layout, "setColorFilter", Color.parseColor(navColor))
                remoteView.setInt(R.id.dropdown_icon, "setColorFilter", Color.parseColor(navTextColor))
                remoteView.setInt(R.id.iv_add_event, "setColorFilter", Color.parseColor(navTextColor))
                remoteView.setTextColor(R.id.txt_calendar,Color.parseColor(navTextColor))
                remoteView.setTextColor(R.id.txt_child,Color.parseColor(navTextColor))
            }

            if(backgroundColor!=null){
                remoteView.setInt(R.id.list_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background
                )
                remoteView.setInt(R.id.children_container, "setBackgroundResource",
                    R.drawable.rounded_corner_solid_list_background
                )
            }

            if(secondaryColor!=null){
                remoteView.setTextColor(R.id.txt_no_todo,Color.parseColor(secondaryColor))
            }
        }

        //---------------List Setup-----------------------------
        setUpListIntent(mApp, mContext, remoteView, list, iconSelected, deviceWidth)
        return remoteView
    }

    /**
     * Builds and pushes the layout for one widget id. Without a login token it shows only a login
     * prompt whose title opens StartActivity. Otherwise it picks the big or the small layout by
     * the stored column count, sets the text sizes, wires the header, list-item and child-picker
     * taps, and fills in the selected child's name for parents.
     */
    fun updateAppWidget(
        context: Context, mApp: App, appWidgetManager: AppWidgetManager,
        appWidgetId: Int, calendarItems: ArrayList<CalendarItem>?,childrenList:ArrayList<UserModel>?) {
        // A null or empty token counts as logged out, and the cached items and children are
        // ignored.
        if(mApp.token.isNullOrEmpty()){
            var remoteViewSmall: RemoteViews? = null
            remoteViewSmall=RemoteViews(context.packageName, R.layout.calendar_widget)
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, the same unit used for every text size in
            // this method.
            remoteViewSmall.setTextViewTextSize(R.id.txt_calendar,1,16f)
            remoteViewSmall.setViewVisibility(R.id.base_view,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.child_container,View.GONE)
            remoteViewSmall.setTextViewText(R.id.txt_no_todo,"Please log in to view your events.")
            remoteViewSmall.setViewVisibility(R.id.todo_container,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.to_do_add_container,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.base_view,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.calendar_list,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.iv_add_event,View.GONE)
            remoteViewSmall.setViewVisibility(R.id.txt_no_todo,View.VISIBLE)
            var secondaryColor:String?=mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR",null)
            var navColor:String?=mApp.sharedPrefs.getString("NAV_COLOR",null)
            var navText:String?=mApp.sharedPrefs.getString("NAV_TEXT_COLOR",null)
            if(ViewUtils.isDarkModeEnable(context)){
                secondaryColor=mApp.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK",null)
                navColor=mApp.sharedPrefs.getString("NAV_COLOR_DARK",null)
                navText=mApp.sharedPrefs.getString("NAV_TEXT_COLOR_DARK",null)
            }
            if(secondaryColor!=null){
                remoteViewSmall.setTextColor(R.id.txt_no_todo,Color.parseColor(secondaryColor))
            }
            if(navColor!=null && navText!=null){
                remoteViewSmall.setImageViewResource(R.id.iv_parent_layout,R.drawable.rounded_corner_solid_widget_bg)
                remoteViewSmall.setTextColor(R.id.txt_todo,Color.parseColor(navText))
                remoteViewSmall.setInt(R.id.iv_parent_layout, "setColorFilter", Color.parseColor(navColor))
                remoteViewSmall.setInt(R.id.dropdown_icon, "setColorFilter", Color.parseColor(navText))
                remoteViewSmall.setTextColor(R.id.txt_calendar,Color.parseColor(navText))
                remoteViewSmall.setTextColor(R.id.txt_child,Color.parseColor(navText))
            }
            val intent = Intent()
            intent.setClass(context, StartActivity::class.java)
            // A time-based type and action make the intent distinct under Intent.filterEquals, so
            // the system creates a new PendingIntent instead of reusing a cached one.
            intent.type = System.currentTimeMillis().toString()
            intent.action = System.currentTimeMillis().toString()
            // Android 12 and later require every PendingIntent to declare its mutability, so that
            // branch passes FLAG_MUTABLE. Older versions add the task flags and pass no
            // PendingIntent flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViewSmall.setOnClickPendingIntent(R.id.txt_calendar, PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_MUTABLE))
                appWidgetManager.updateAppWidget(appWidgetId, remoteViewSmall)
            }else{
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                remoteViewSmall.setOnClickPendingIntent(R.id.txt_calendar, PendingIntent.getActivity(context, 1001, intent, 0))
                appWidgetManager.updateAppWidget(appWidgetId, remoteViewSmall)

            }
        }else {
            // The column count comes from the preserve store, which onAppWidgetOptionsChanged
            // fills. It falls back to 3 when nothing is stored, for example after onDeleted clears
            // that store.
            columns=mApp.sharedPrefsPreserve.getInt(WIDGET_COLUMN_SIZE, DEFAULT_COLUMN_SIZE)
            var remoteView: RemoteViews?=null
            // Construct the RemoteViews object
            val remoteViewSmall =setUpSmallCalendarWidgetUI(context, calendarItems,mApp)
            val remoteViewBig =setUpCalendarWidgetUI(context, calendarItems,mApp)
            remoteView=if(columns>= minColumnSizeForTodo){
                remoteViewBig
            }else{
                remoteViewSmall
            }

            //--------------Column based text size modification--------------------
            if(columns<= minColumnSizeForTodo){
                remoteView.setTextViewTextSize(R.id.txt_calendar,1,14f)
                remoteView.setTextViewTextSize(R.id.txt_todo,1,11f)
            }else{
                remoteView.setTextViewTextSize(R.id.txt_calendar,1,16f)
                remoteView.setTextViewTextSize(R.id.txt_todo,1,13f)
            }
            // For parents, tapping the child label broadcasts SHOW_CHILDREN_LIST_KEY with PARENT
            // attached, so onReceive restores userType before the redraw.
            if(isParent) {
                val intentChild = Intent(context, CalendarWidget::class.java)
                intentChild.action = SHOW_CHILDREN_LIST_KEY
                intentChild.putExtra(USER_TYPE_KEY,UserType.PARENT)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    remoteView.setOnClickPendingIntent(R.id.txt_child, PendingIntent.getBroadcast(context, 1002, intentChild, PendingIntent.FLAG_MUTABLE))
                } else {
                    remoteView.setOnClickPendingIntent(R.id.txt_child, PendingIntent.getBroadcast(context, 1002, intentChild, PendingIntent.FLAG_UPDATE_CURRENT))
                }

                // The header tap builds a back stack: MainActivity's parent chain, then
                // MainActivity, then FragmentContainerActivity opened on the to-do fragment. Going
                // back from the to-do screen therefore lands on the main screen.
                var intentLogo = Intent()
                intentLogo.setClass(context, FragmentContainerActivity::class.java)
                intentLogo.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_TODO)
                var mainActivityIntent = Intent(context, MainActivity::class.java)
                mainActivityIntent.action = HEADER_EVENT_CLICK
                mainActivityIntent.type = System.currentTimeMillis().toString()
                var stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addParentStack(MainActivity::class.java)
                stackBuilder.addNextIntent(mainActivityIntent)
                stackBuilder.addNextIntent(intentLogo)
                intentLogo.action = HEADER_EVENT_CLICK
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val mainActivityPendingIntent: PendingIntent = stackBuilder.getPendingIntent(1003, PendingIntent.FLAG_MUTABLE)
                    remoteView.setOnClickPendingIntent(R.id.txt_calendar, mainActivityPendingIntent)
                    remoteView.setOnClickPendingIntent(R.id.calendar_container, mainActivityPendingIntent)
                    // In both version branches the calendar_container click is then replaced by
                    // the hide-list broadcast. Tapping the container closes the picker, while
                    // txt_calendar still opens the app.
                    if (isParent) {
                        var intentHideList = Intent(context, CalendarWidget::class.java)
                        intentHideList.action = HIDE_CHILDREN_LIST_ON_CLICK_KEY
                        remoteView.setOnClickPendingIntent(R.id.calendar_container,PendingIntent.getBroadcast(context, 0, intentHideList, PendingIntent.FLAG_IMMUTABLE))
                    }
                } else {
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    val mainActivityPendingIntent: PendingIntent = stackBuilder.getPendingIntent(1003, 0)
                    remoteView.setOnClickPendingIntent(R.id.txt_calendar, mainActivityPendingIntent)
                    remoteView.setOnClickPendingIntent(R.id.calendar_container, mainActivityPendingIntent)
                    if (isParent) {
                        var intentHideList = Intent(context, CalendarWidget::class.java)
                        intentHideList.action = HIDE_CHILDREN_LIST_ON_CLICK_KEY
                        remoteView.setOnClickPendingIntent(R.id.calendar_container,PendingIntent.getBroadcast(context, 0, intentHideList, 0))
                    }
                }
            }else{
                // Non-parents get a plain MainActivity launch from the title. The time suffix
                // makes the action unique for each build.
                val intent = Intent()
                intent.setClass(context, MainActivity::class.java)
                intent.type = System.currentTimeMillis().toString()
                intent.action = HEADER_EVENT_CLICK+System.currentTimeMillis()
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    remoteView.setOnClickPendingIntent(R.id.txt_calendar, PendingIntent.getActivity(context, 1004, intent, PendingIntent.FLAG_MUTABLE))
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    remoteView.setOnClickPendingIntent(R.id.txt_calendar, PendingIntent.getActivity(context, 1004, intent, 0))
                }
            }
            // Template for the calendar rows. The host merges each row's fill-in intent into it,
            // so one PendingIntent serves every row. On Android 12 and later it must be mutable
            // for the fill-in extras to be applied.
            val remoteIntent = Intent()
            remoteIntent.setClass(context, MainActivity::class.java)
            remoteIntent.action = LIST_ITEM_CLICK_ACTION + System.currentTimeMillis()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                val mPendingListIntent = PendingIntent.getActivity(context, 1005, remoteIntent, PendingIntent.FLAG_MUTABLE)
                remoteView.setPendingIntentTemplate(R.id.calendar_list, mPendingListIntent)
            } else {
                remoteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                val mPendingListIntentLess = PendingIntent.getActivity(context, 1005, remoteIntent, 0)
                remoteView.setPendingIntentTemplate(R.id.calendar_list, mPendingListIntentLess)
            }

            // Template for the children rows. It broadcasts HIDE_CHILDREN_LIST_KEY, and each row's
            // fill-in supplies the CHILD_UID_KEY that onReceive reads.
            val remoteIntentChild = Intent(context, CalendarWidget::class.java)
            remoteIntentChild.action = HIDE_CHILDREN_LIST_KEY
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                val mPendingChildListIntent = PendingIntent.getBroadcast(context, 1006, remoteIntentChild, PendingIntent.FLAG_MUTABLE)
                remoteView.setPendingIntentTemplate(R.id.children_list, mPendingChildListIntent)
            } else {
                val mPendingChildListIntentLess = PendingIntent.getBroadcast(context, 1006, remoteIntentChild, 0)
                remoteView.setPendingIntentTemplate(R.id.children_list, mPendingChildListIntentLess)

            }
            // The selected child is the stored PREF_CHILD_UID_KEY, or the computed default when
            // none is stored. The label becomes 'for <name>' only when that uid appears in
            // childrenList; otherwise the layout's existing text remains. childrenList is null
            // whenever KEY_CHILDREN is empty.
            if(userType==UserType.PARENT){
                remoteView.setViewVisibility(R.id.child_container,View.VISIBLE)
                val childUserId = getChildUserIdReturn(context,mApp)
                childUserIdKey=mApp.sharedPrefs.getString(PREF_CHILD_UID_KEY,childUserId)
                if(childrenList!=null && !childrenList.isEmpty()){
                    for(item in childrenList){
                        if(childUserIdKey==item.uid){
                            remoteView.setTextViewText(R.id.txt_child,"for ${item.realName}")
                            remoteView.setViewVisibility(R.id.child_container, View.VISIBLE)
                        }
                    }
                }

            }else{
                remoteView.setViewVisibility(R.id.child_container, View.GONE)
            }
            // Replaces the whole widget with this RemoteViews; any setting not made in this build
            // reverts to the layout defaults.
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        }
    }

    /**
     * Runs when the first instance is placed. If a user is logged in, it fetches upcoming events
     * on an IO coroutine. For a parent it first computes, stores and then fetches the default
     * child. Afterwards it cancels requests carrying the widget tag and cancels its own scope.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        var mApp=App.getInstance()
        if(!mApp.token.isNullOrEmpty()){
            val apiCallHelper = ServiceHelper(context, CALENDAR_APP_WIDGET_API_CALL_TAG)
            // The CoroutineScope factory adds a Job when none is given, so the cancel at the end
            // can stop the scope.
            val mScope= CoroutineScope(Dispatchers.IO)
            mScope.launch {
                isParent = mApp.getSitePermission("have children", false)
                if (isParent) {
                    getChildUserId(context, mApp)
                    mApp.sharedPrefs.edit()
                        .putString(PREF_CHILD_UID_KEY, childUserIdKey).commit()
                    settingUpApiCallParent(context, childUserIdKey)
                } else {
                    settingUpApiCall(context)
                }
                apiCallHelper.cancelRequests()
                mScope.cancel()
            }
        }
    }

    /**
     * Runs whenever any instance is removed, even when others remain. It clears every key in
     * sharedPrefsPreserve, including the column count, and resets the picker, the selected child
     * and the loading flag. The to-do filter key is kept.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        var mApp= App.getInstance()
        mApp.sharedPrefsPreserve.edit().clear().commit()
        mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_CHILDREN_KEY,false).putString(PREF_CHILD_UID_KEY,null).putBoolean(PREF_SHOW_LOADING_KEY,false).apply()
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Fetches upcoming events for the logged-in user and replaces the cache. It sets the loading
     * flag and redraws first so the spinner shows, waits on a Volley RequestFuture for up to 100
     * seconds, stores the parsed events and clears the flag. If the request or the parse fails
     * before the delete, the previous cache is kept. A final redraw runs in both cases.
     */
    private suspend fun settingUpApiCall(mContext: Context) {
        var mApp= App.getInstance()

        try {
            // commit is synchronous, so the flag is already set when the redraw on the next line
            // reads it in setUpListIntent.
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,true).commit()
            // This redraw goes through a broadcast, so it runs on a provider instance outside this
            // coroutine.
            updateUserAppWidget(mContext)
            val apiCallFuture = RequestFuture.newFuture<String>()
            val apiCallHelper = ServiceHelper(mContext, CALENDAR_APP_WIDGET_API_CALL_TAG)
            // The same future is used as the success and the error listener. In the parent variant
            // the child uid goes in the slot that is null here.
            apiCallHelper.getUpcomingCalendarWorker("category", "upcoming", 1, null, apiCallFuture, apiCallFuture)
            // Blocks this IO thread until the response arrives. A timeout or request error is
            // thrown here and handled by the catch below.
            val response = apiCallFuture.get(100000L, TimeUnit.MILLISECONDS)
            val mMapper = ObjectMapper()
            val node: JsonNode = mMapper.readTree(response)
            val mCalendarDao = AppDataBase.getDatabaseInstance(mContext).calendarEntityDao()
            // The cache is cleared before the events key is checked. A response without "events"
            // therefore leaves the widget with no items.
            mCalendarDao.deleteCalendarEntities()
            if (node.has("events")) {
                val events: MutableIterator<JsonNode> = node.path("events").elements()
                        var mListCalendar=ArrayList<CalendarItem>()
                        setUpDataUpcoming(events,mListCalendar)
                        mCalendarDao.insertCalendarItems(mListCalendar)
            }
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,false).commit()
            apiCallHelper.cancelRequests()

        } catch (ex: Exception) {
            ex.printStackTrace()
            // The loading flag is always cleared, so a failed fetch cannot leave the spinner
            // showing.
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,false).commit()
        }
        updateUserAppWidget(mContext)
    }

    /**
     * Same flow as settingUpApiCall, but limited to one child's uid, and each redraw calls
     * onUpdate directly instead of sending a broadcast.
     */
    private suspend fun settingUpApiCallParent(mContext: Context,childUserId:String?){
        var mApp= App.getInstance()

        try {
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,true).commit()
            updateUserAppWidgetParent(mContext)
            val apiCallFuture = RequestFuture.newFuture<String>()
            val apiCallHelper = ServiceHelper(mContext, CALENDAR_APP_WIDGET_API_CALL_TAG)
            // The child uid is the only argument that differs from settingUpApiCall.
            apiCallHelper.getUpcomingCalendarWorker("category", "upcoming", 1, childUserId, apiCallFuture, apiCallFuture)
            val response = apiCallFuture.get(100000L, TimeUnit.MILLISECONDS)
            val mMapper = ObjectMapper()
            val node: JsonNode = mMapper.readTree(response)
            val mCalendarDao = AppDataBase.getDatabaseInstance(mContext).calendarEntityDao()
            mCalendarDao.deleteCalendarEntities()
            if (node.has("events")) {
                val events: MutableIterator<JsonNode> = node.path("events").elements()
                var mListCalendar=ArrayList<CalendarItem>()
                setUpDataUpcoming(events,mListCalendar)
                mCalendarDao.insertCalendarItems(mListCalendar)
            }
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,false).commit()
            apiCallHelper.cancelRequests()

        } catch (ex: Exception) {
            ex.printStackTrace()
            mApp.sharedPrefs.edit().putBoolean(PREF_SHOW_LOADING_KEY,false).commit()
        }
        updateUserAppWidgetParent(mContext)
    }


    /**
     * Redraws through an ACTION_APPWIDGET_UPDATE broadcast carrying all ids. onReceive does not
     * match that action and passes it to super, which calls onUpdate. No broadcast is sent when no
     * instance is placed.
     */
    private fun updateUserAppWidget(mContext: Context) {
        val mIntent = Intent(mContext, CalendarWidget::class.java)
        mIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val mIds = AppWidgetManager.getInstance(mContext)
            .getAppWidgetIds(ComponentName(mContext, CalendarWidget::class.java))
        if(mIds!=null && mIds.isNotEmpty()) {
            mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mIds)
            mContext.sendBroadcast(mIntent)
        }
    }

    /**
     * Redraws by calling onUpdate in this instance, with the same guard against an empty id list
     * as updateWidget.
     */
    private fun updateUserAppWidgetParent(mContext: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(mContext)
        val allWidgetIds=AppWidgetManager.getInstance(mContext).getAppWidgetIds(ComponentName(mContext, CalendarWidget::class.java))
        if(allWidgetIds!=null && allWidgetIds.isNotEmpty()) {
            onUpdate(mContext, appWidgetManager, allWidgetIds)
        }
    }


    /**
     * Maps each event node with the shared App.objectMapper. A node that fails to map is skipped
     * with a stack trace, so one bad event does not drop the others.
     */
    private fun setUpDataUpcoming(it: Iterator<JsonNode>,mListCalendar:ArrayList<CalendarItem>) {
        while (it.hasNext()) {
            val calendarNode = it.next()
            try {
                val mapper=App.objectMapper
                val calendar: CalendarItem = mapper.treeToValue(calendarNode, CalendarItem::class.java)
                mListCalendar.add(calendar)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds the children adapter for parents and the calendar adapter for everyone. It then
     * decides which of the list, the empty text and the spinner is visible.
     */
    private fun setUpListIntent(mApp: App,mContext: Context,remoteView: RemoteViews,calendarItems:ArrayList<CalendarItem>?,showTodo:Boolean?=null,deviceWidth:Int){
        if(userType == UserType.PARENT) {
            var remoteViewChildrenList = Intent(mContext, ChildrenRemoteViewsWidgetService::class.java)
            // A unique type keeps the host from reusing an adapter factory cached for an equal
            // intent, so each build gets fresh data.
            remoteViewChildrenList.type = System.currentTimeMillis().toString()
            remoteView.setRemoteAdapter(R.id.children_list, remoteViewChildrenList)
            // The picker's visibility comes from the preference that onReceive toggles, not from
            // the field.
            showChildren=mApp.sharedPrefs.getBoolean(PREF_SHOW_CHILDREN_KEY,false)
            if(showChildren){
                remoteView.setViewVisibility(R.id.children_container,View.VISIBLE)
            }else{
                remoteView.setViewVisibility(R.id.children_container,View.GONE)
            }
        }
        var remoteViewIntent = Intent(mContext, CalendarRemoteViewsWidgetService::class.java)
        remoteViewIntent.type = System.currentTimeMillis().toString()
        // Everything the calendar adapter needs travels in one nested bundle: the selected child,
        // the screen width, the column count, the user type id and the item list. The list is
        // serialized into the intent.
        val serviceBundle = Bundle()
        if(userType==UserType.PARENT) {
            var childUserId = getChildUserIdReturn(mContext, mApp)
            childUserIdKey = mApp.sharedPrefs.getString(PREF_CHILD_UID_KEY, childUserId)
            serviceBundle.putString(CHILD_UID_KEY,childUserIdKey)
        }
        serviceBundle.putInt(DEVICE_WIDTH_KEY, deviceWidth)
        serviceBundle.putInt(COLUMN_KEY, columns)
        // A null userType is sent as the student id.
        serviceBundle.putInt(USER_TYPE_KEY, (userType ?: UserType.STUDENT).id)
        serviceBundle.putSerializable(CALENDAR_LIST_KEY, calendarItems)
        remoteViewIntent.putExtra(CALENDAR_LIST_KEY, serviceBundle)
        remoteView.setRemoteAdapter(R.id.calendar_list, remoteViewIntent)
        if(showTodo!=null && showTodo){
            remoteView.setTextViewText(R.id.txt_no_todo,"There are no upcoming todos in the next 7 days.")
        }else{
            remoteView.setTextViewText(R.id.txt_no_todo,"There are no upcoming events in the next 7 days.")
        }
        if(calendarItems!=null && !calendarItems.isEmpty()){
            remoteView.setViewVisibility(R.id.txt_no_todo,View.GONE)
            remoteView.setViewVisibility(R.id.calendar_list,View.VISIBLE)
        }else{
            remoteView.setViewVisibility(R.id.txt_no_todo,View.VISIBLE)
            remoteView.setViewVisibility(R.id.calendar_list,View.GONE)
        }

        // The loading flag, set by the fetch methods, overrides the rule above: while it is set,
        // the spinner shows and both the list and the empty text are hidden. Otherwise the same
        // list-or-empty rule is applied again.
        if(mApp.sharedPrefs.getBoolean(PREF_SHOW_LOADING_KEY,false)){
            remoteView.setViewVisibility(R.id.progress_bar,View.VISIBLE)
            remoteView.setViewVisibility(R.id.txt_no_todo,View.GONE)
            remoteView.setViewVisibility(R.id.calendar_list,View.GONE)
        }else{
            remoteView.setViewVisibility(R.id.progress_bar,View.GONE)
            if(calendarItems!=null && !calendarItems.isEmpty()){
                remoteView.setViewVisibility(R.id.calendar_list,View.VISIBLE)
                remoteView.setViewVisibility(R.id.txt_no_todo,View.GONE)
            }else{
                remoteView.setViewVisibility(R.id.txt_no_todo,View.VISIBLE)
                remoteView.setViewVisibility(R.id.calendar_list,View.GONE)
            }
        }
    }

    /**
     * Wires the to-do toggle and the add-event button. The toggle broadcast carries the opposite
     * of the current filter and the current column count, so onReceive can store the new state
     * without reading the old one.
     */
    private fun setUpClickAction(mContext: Context, remoteView: RemoteViews, showTodo: Boolean){
        var mIntentUpdate = Intent(mContext, CalendarWidget::class.java)
        // A unique type keeps each build's toggle intent distinct, so its extras are not replaced
        // by those of an older PendingIntent.
        mIntentUpdate.type = System.currentTimeMillis().toString()
        mIntentUpdate.action = "ICON_UPDATE_ACTION"
        mIntentUpdate.putExtra(CalendarWidget.COLUMN_KEY, columns)
        mIntentUpdate.putExtra(CalendarWidget.UPDATE_ICON_KEY, !showTodo)
        val mIds = AppWidgetManager.getInstance(mContext)
            .getAppWidgetIds(ComponentName(mContext, CalendarWidget::class.java))
        if(mIds!=null && mIds.isNotEmpty()) {
            mIntentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mIds)
        }
        // Request code 1007 is shared by the three toggle views. Before Android 12,
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            var mPendingIntentUpdate = PendingIntent.getBroadcast(mContext, 1007, mIntentUpdate, PendingIntent.FLAG_MUTABLE)

            remoteView.setOnClickPendingIntent(R.id.todo_container, mPendingIntentUpdate)
            remoteView.setOnClickPendingIntent(R.id.txt_todo, mPendingIntentUpdate)
            remoteView.setOnClickPendingIntent(R.id.iv_circle, mPendingIntentUpdate)

        } else {
            var mPendingIntentUpdate = PendingIntent.getBroadcast(mContext, 1007, mIntentUpdate, PendingIntent.FLAG_UPDATE_CURRENT)
            remoteView.setOnClickPendingIntent(R.id.todo_container, mPendingIntentUpdate)
            remoteView.setOnClickPendingIntent(R.id.txt_todo, mPendingIntentUpdate)
            remoteView.setOnClickPendingIntent(R.id.iv_circle, mPendingIntentUpdate)
        }
//---------------add calendar--------------------------------
        val intent = Intent()
        intent.setClass(mContext, MainActivity::class.java)
        intent.action = "ICON_ADD_EVENT_ACTION" + System.currentTimeMillis()

        val intentCalendar= Intent()
        intentCalendar.setClass(mContext, AddCalendarEventActivity::class.java)
        intentCalendar.action = "ICON_ADD_EVENT_ACTION"
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(mContext)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(intent)
        stackBuilder.addNextIntent(intentCalendar)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            remoteView.setOnClickPendingIntent(R.id.iv_add_event, stackBuilder.getPendingIntent(1008, PendingIntent.FLAG_MUTABLE))
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            val mainActivityPendingIntent: PendingIntent = stackBuilder.getPendingIntent(1008, 0)
            remoteView.setOnClickPendingIntent(R.id.iv_add_event, mainActivityPendingIntent)
        }
    }

    /**
     * Returns n − 1 for the smallest n, starting at 2, where 70n − 30 is no longer below size, so
     * the result is at least 1. Examples: size 0 or 110 gives 1, 180 gives 2, 250 gives 3 and 251
     * gives 4.
     */
    private fun getCellsForSize(size: Int): Int {
        var n = 2
        while (70 * n - 30 < size) {
            ++n
        }
        return n - 1
    }

    companion object {
         /**
          * The getter is evaluated on each access: 3 on Android 12 and later, 4 below. It sets
          * both the layout choice and the narrow-phone rule.
          */
         val minColumnSizeForTodo: Int
             get() = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) 3 else 4
         const val WIDGET_COLUMN_SIZE="WIDGET_COLUMN_SIZE"
         /**
          * Used when nothing is stored or no extra is present. On Android 12 and later it equals
          * minColumnSizeForTodo, so the default width gets the big layout.
          */
         const val DEFAULT_COLUMN_SIZE=3
         /**
          * This name is used both for the intent extra that holds the service bundle and for the
          * item list inside that bundle.
          */
         const val CALENDAR_LIST_KEY="CALENDAR_LIST_KEY"
         const val DEVICE_WIDTH_KEY="DEVICE_WIDTH_KEY"
        const val EXTRA_ITEM="EXTRA_ITEM"

         const val LIST_ITEM_CLICK_ACTION="LIST_ITEM_CLICK_ACTION"
         const val HEADER_EVENT_CLICK="HEADER_EVENT_CLICK"
         const val CALENDAR_APP_WIDGET_API_CALL_TAG="CALENDAR_APP_WIDGET_API_CALL_TAG"

         /**
          * Action names for the broadcasts this class sends to itself and handles in onReceive.
          */
         const val SHOW_CHILDREN_LIST_KEY="SHOW_CHILDREN_LIST_KEY"
         const val HIDE_CHILDREN_LIST_KEY="HIDE_CHILDREN_LIST_KEY"
         const val CHILD_UID_KEY="CHILD_UID_KEY"
        const val HIDE_CHILDREN_LIST_ON_CLICK_KEY="HIDE_CHILDREN_LIST_ON_CLICK_KEY"
        const val UPDATE_ICON_KEY="UPDATE_ICON_KEY"
        const val COLUMN_KEY="COLUMN_KEY"
        const val USER_TYPE_KEY="USER_TYPE_KEY"
        const val IS_DARK_MODE_ENABLED="IS_DARK_MODE_ENABLED"

        /**
         * These keys live in App.sharedPrefs. WIDGET_COLUMN_SIZE lives in sharedPrefsPreserve,
         * which onDeleted clears completely.
         */
        const val PREF_CHILD_UID_KEY="PREF_CHILD_UID_KEY"
        const val PREF_SHOW_CHILDREN_KEY="PREF_SHOW_CHILDREN_KEY"
        const val PREF_SHOW_LOADING_KEY="PREF_SHOW_LOADING_KEY"
        const val PREF_SHOW_TODO_KEY="PREF_SHOW_TODO_KEY"
    }
}
