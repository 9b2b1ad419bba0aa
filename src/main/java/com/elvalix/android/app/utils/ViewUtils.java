/*
 * Static helpers that animate a view's height, color toasts, icons and tabs from theme colors kept
 * in the app's shared preferences, and group calendar and session items by day of a displayed
 * month. The two month filters are the only writers of the class's shared static state. Each
 * stores the list of marked days, and the calendar filter also stores per-day to-do counts;
 * screens read these back through getCalendarDays and getTodos, so a filter must run before those
 * getters return current data. Most color helpers follow one pattern: start from a resource or
 * fixed default, pick the dark or light preference key with isDarkModeEnable, and parse the stored
 * hex string with Color.parseColor. The remaining methods are small lookups for languages,
 * permissions, attendance, heat-map and mastery colors, image bounds and crash logging.
 */
package com.elvalix.android.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DarkModeTabSelected;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.json.model.FullCalendar;
import com.elvalix.android.app.json.model.FullCalendarItem;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttendanceSiteModel;
import com.elvalix.android.app.models.SessionModels.SessionItem;
import com.elvalix.android.app.models.SessionModels.SessionStatus;
import com.elvalix.android.app.pojo.Classroom;
import com.yariksoffice.lingver.Lingver;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class ViewUtils {

    /**
     * Days that the latest month filter put into its result. setCalendarDays replaces it whole, so
     * it reflects only the latest call, and it holds the caller's list rather than a copy.
     */
    private static ArrayList<CalendarDay> dates;
    /**
     * Maps each day of the month to the number of open to-do items on that day. Only
     * filterCalendarEvents writes it, through setTodos; filterSessionEvents leaves it alone, so
     * after a session filter it still holds the counts from the last calendar filter.
     */
    private static HashMap<Integer, Integer> map_todos;

    /**
     * Expand an element
     *
     * @param v the view to expand
     */
    public static void expand(final View v) {
        // Passing -1 selects the height-based default duration in the two-argument overload.
        expand(v, -1);
    }

    /**
     * Expand an element
     *
     * @param v        the view to expand
     * @param duration the duration of the expansion
     */
    public static void expand(final View v, final long duration) {
        // Measures the view so its full content height is known before the layout height is forced
        // to 0 below.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Setting the height to 0 before making the view visible keeps it from appearing at full
        // size before the first animation frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows the height linearly with the interpolated time. On the last frame it
                // switches to WRAP_CONTENT instead of the measured pixel value, so the view can
                // still resize if its content changes later. Example: with targetHeight 400 and
                // interpolatedTime 0.25 the height is 100.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change on
                // each frame, so the parent lays it out again.
                return true;
            }
        };

        if (duration != -1)
            a.setDuration(duration);
        else {
            // The default duration is one millisecond per density-independent pixel: a 300 px
            // target at density 2.0 gives 150 ms, so taller views take proportionally longer.
            a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        }
        v.startAnimation(a);
    }

    /**
     * Collapse an element
     *
     * @param v the view to collapse
     */
    public static void collapse(final View v) {
        // -1 again selects the height-based default duration.
        collapse(v, -1);
    }

    /**
     * Collapse an element
     *
     * @param v        the view to collapse
     * @param duration the duration of the collapsion
     */
    public static void collapse(final View v, final long duration) {
        // Uses the last measured height without measuring again, so the view must already have
        // been laid out; a view that was never measured collapses from 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden with GONE instead of being set to height
                // 0. The layout height keeps the value from the previous frame, which is why
                // expand resets it to 0 before showing the view again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Shrinks linearly: with initialHeight 400 and interpolatedTime 0.75 the
                    // height becomes 400 - 300 = 100.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (duration != -1)
            a.setDuration(duration);
        else {
            // Same default as in expand: the initial height in pixels divided by the density gives
            // the duration in milliseconds.
            a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        }
        v.startAnimation(a);
    }

    /**
     * Show toast with color type
     *
     * @param typeColor 0 - success, 1 - danger, 2 - deadline
     */
    public static void showToast(Toast toast, int typeColor) {

        // Coloring is only attempted up to Android 10 (Q); on later versions the toast is shown as
        // passed in, without text or background colors.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Looks up the platform's standard message TextView inside the toast's view, so this
            // expects a toast built from a text message rather than a custom layout without that
            // id.
            TextView message = toast.getView().findViewById(android.R.id.message);
            String TEXT_COLOR = null;
            String COLOR = null;
            SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
            // Each type reads one text-color and one background-color preference; any other
            // typeColor leaves both null, so the toast is shown uncolored.
            if (typeColor == 0) {
                TEXT_COLOR = sharedPrefs.getString("SUCCESS_TEXT_COLOR", null);
                COLOR = sharedPrefs.getString("SUCCESS_COLOR", null);
            } else if (typeColor == 1) {
                TEXT_COLOR = sharedPrefs.getString("DANGER_TEXT_COLOR", null);
                COLOR = sharedPrefs.getString("DANGER_COLOR", null);
            } else if (typeColor == 2) {
                //DEADLINE
                TEXT_COLOR = sharedPrefs.getString("DEADLINE_TEXT_COLOR", null);
                COLOR = sharedPrefs.getString("DEADLINE_BG_COLOR", null);
            }
            // Colors are applied only when both preferences are present. A stored string that is
            // not a valid color makes Color.parseColor throw before the toast is shown.
            if (TEXT_COLOR != null && COLOR != null) {
                message.setTextColor(Color.parseColor(TEXT_COLOR));
                if (toast.getView() != null && toast.getView().getBackground() != null) {
                    // SRC_IN keeps the shape and transparency of the toast's background but
                    // replaces its color with the stored one.
                    toast.getView().getBackground().setColorFilter(
                            new PorterDuffColorFilter(Color.parseColor(COLOR), PorterDuff.Mode.SRC_IN));
                }
            }
            // The toast is shown in this branch whether or not any colors were found.
            toast.show();
        } else {
            toast.show();
        }
    }

    /**
     * Applies the same coloring as showToast for types 0 and 1 only, with no deadline type, then
     * centers the toast on screen. On versions after Android 10 it shows the toast unchanged and
     * does not center it.
     */
    public static void showToastWithCenterGravity(Toast toast, int typeColor) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            TextView message = toast.getView().findViewById(android.R.id.message);
            String TEXT_COLOR = null;
            String COLOR = null;
            SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
            if (typeColor == 0) {
                TEXT_COLOR = sharedPrefs.getString("SUCCESS_TEXT_COLOR", null);
                COLOR = sharedPrefs.getString("SUCCESS_COLOR", null);
            } else if (typeColor == 1) {
                TEXT_COLOR = sharedPrefs.getString("DANGER_TEXT_COLOR", null);
                COLOR = sharedPrefs.getString("DANGER_COLOR", null);
            }
            if (TEXT_COLOR != null && COLOR != null) {
                message.setTextColor(Color.parseColor(TEXT_COLOR));
                if (toast.getView() != null && toast.getView().getBackground() != null) {
                    toast.getView().getBackground().setColorFilter(
                            new PorterDuffColorFilter(Color.parseColor(COLOR), PorterDuff.Mode.SRC_IN));
                }
            }
            // Gravity is set only inside the version branch, so newer versions keep the default
            // toast position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.show();
        }
    }

    /**
     * Groups calendar items into the days of the month that contains calendarDay, keyed by day of
     * month (1 up to the month's length). For each item that passes the type filter, it works out
     * the start and end days, whether the item is an open to-do, and which days of the displayed
     * month it belongs on for its type. Besides returning the map, it replaces the shared day list
     * and to-do counts that getCalendarDays and getTodos read.
     */
    public static HashMap<Integer, ArrayList<FullCalendarItem>>
    filterCalendarEvents(FullCalendar calendar, CalendarDay calendarDay, HashSet<String> filtered_types) {

        HashMap<Integer, ArrayList<FullCalendarItem>> map = new HashMap<>();
        ArrayList<CalendarDay> map_dates = new ArrayList<>();
        HashMap<Integer, Integer> tempMap_todos = new HashMap<>();
        Calendar currentDayCalendar = Utils.getCalendar(null);

        // A CalendarDay's date prints as yyyy-MM-dd, which this US-locale pattern parses back into
        // the Calendar. On a parse failure the Calendar keeps whatever Utils.getCalendar(null)
        // set, and the error is reported to Crashlytics.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            currentDayCalendar.setTime(sdf.parse(calendarDay.getDate().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            nonfatalCrashLogs(e);
        }
        int currentDayNumber = currentDayCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to match CalendarDay's one-based months.
        int currentDayMonth = currentDayCalendar.get(Calendar.MONTH) + 1;
        int currentDayYear = currentDayCalendar.get(Calendar.YEAR);

        // Find day number of last day in month
        currentDayCalendar.set(Calendar.DAY_OF_MONTH,
                currentDayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Moving to the last day and reading it back gives the month length, for example 29 for a
        // leap-year February; this value bounds the fill loops below.
        int currentMonthActualMaximum =
                currentDayCalendar.get(Calendar.DAY_OF_MONTH);

        // Find first date of month and last date of month
        CalendarDay monthStart = CalendarDay.from(currentDayYear, currentDayMonth, 1);
        // monthStart and monthEnd are inclusive bounds; isInRange, isBefore and isAfter use them
        // to decide how each item overlaps the displayed month.
        CalendarDay monthEnd = CalendarDay.from(currentDayYear, currentDayMonth, currentMonthActualMaximum);

        // Items are visited in list order, so within one day they keep the order of the calendar's
        // item list.
        for (FullCalendarItem item : calendar.fullCalendarItemList) {

            // An empty filter set means no filtering and every type passes; otherwise only items
            // whose type is in the set are kept.
            if (!filtered_types.isEmpty()) {
                if (!filtered_types.contains(item.type)) {
                    continue;
                }
            }

            // Offline-bundle items take their dates from the all-day start and end fields instead
            // of from and to; the bundle type is compared ignoring case.
            boolean isOfflineType = item.bundle_type != null && item.bundle_type.equalsIgnoreCase("offline");

            Calendar startDay = Utils.getCalendar(isOfflineType ? item.allDay_start : item.from);
            Calendar endDay = Utils.getCalendar(isOfflineType ? item.allDay_end : item.to);
            String item_type = item.type;
            int fromDay = startDay.get(Calendar.DAY_OF_MONTH);
            int fromMonth = startDay.get(Calendar.MONTH);
            // Both dates are rebuilt as CalendarDay values from year, one-based month and day, so
            // they compare against the month bounds regardless of time of day.
            CalendarDay startDate = CalendarDay.from(startDay.get(Calendar.YEAR), fromMonth + 1, fromDay);
            int toDay = endDay.get(Calendar.DAY_OF_MONTH);
            int toMonth = endDay.get(Calendar.MONTH) + 1;
            CalendarDay endDate = CalendarDay.from(endDay.get(Calendar.YEAR), toMonth, toDay);

            // Grace period added after the end time before an item counts as overdue: metric 0
            // means minutes, 1 means hours, and any other value means days. Example: quantity 2
            // with metric 1 gives 2 × 60 × 60 × 1000 = 7,200,000 ms.
            long durationInMillis = 0;
            if (item.metric == 0) {
                durationInMillis = item.quantity * 60 * 1000L;
            } else if (item.metric == 1) {
                durationInMillis = item.quantity * 60 * 60 * 1000L;
            } else {
                durationInMillis = item.quantity * 24 * 60 * 60 * 1000L;
            }

            Calendar now_calendar = Utils.getCalendar(null);
            // An item is overdue once its end time plus the grace period lies before the current
            // time.
            boolean overdue = endDay.getTimeInMillis() + durationInMillis < now_calendar.getTimeInMillis();
            // An item counts as an open to-do only if it is not done yet, can be marked as done
            // and is not overdue.
            boolean isTodo = !item.todo_done && item.can_mark_as_done && !overdue;

            // Lesson items are placed on one day only: the start day for the start split and the
            // end day for the end split, and only when that day lies in the displayed month. Any
            // other split value is ignored.
            if (item_type.equals("lesson_published")) {
                if (item.split.equals("start") && startDate.isInRange(monthStart, monthEnd)) {
                    // The first item on a day creates the list, seeds the to-do count with 0 or 1
                    // and records the day once in map_dates. Later items on that day only append
                    // and raise the count through increment, so each day appears in map_dates
                    // once.
                    if (map.containsKey(fromDay)) {
                        map.get(fromDay).add(item);
                        increment(tempMap_todos, fromDay, isTodo);
                    } else {
                        ArrayList<FullCalendarItem> temp = new ArrayList<>();
                        temp.add(item);
                        map.put(fromDay, temp);
                        tempMap_todos.put(fromDay, isTodo ? 1 : 0);
                        map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, fromDay));

                    }
                } else if (item.split.equals("end") && endDate.isInRange(monthStart, monthEnd)) {

                    if (map.containsKey(toDay)) {
                        map.get(toDay).add(item);
                        increment(tempMap_todos, toDay, isTodo);
                    } else {
                        ArrayList<FullCalendarItem> temp = new ArrayList<>();
                        temp.add(item);
                        map.put(toDay, temp);
                        tempMap_todos.put(toDay, isTodo ? 1 : 0);
                        map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, toDay));
                    }
                }
            } else if (item_type.equals("homework") || item_type.equals("peer_review")) {
                if (endDate.isInRange(monthStart, monthEnd)) {
                    if (map.containsKey(toDay)) {
                        map.get(toDay).add(item);
                        increment(tempMap_todos, toDay, isTodo);
                    } else {
                        ArrayList<FullCalendarItem> temp = new ArrayList<>();
                        temp.add(item);
                        map.put(toDay, temp);
                        tempMap_todos.put(toDay, isTodo ? 1 : 0);
                        map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, toDay));
                    }
                }
            } else if (item_type.equals("quiz_published") && !isOfflineType) {

                if (endDate.isInRange(monthStart, monthEnd)) {
                    if (map.containsKey(toDay)) {
                        map.get(toDay).add(item);
                        increment(tempMap_todos, toDay, isTodo);
                    } else {
                        ArrayList<FullCalendarItem> temp = new ArrayList<>();
                        temp.add(item);
                        map.put(toDay, temp);
                        tempMap_todos.put(toDay, isTodo ? 1 : 0);
                        map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, toDay));
                    }
                }
            } else if (item_type.equals("default") || item_type.equals("session") || item_type.equals("quiz_published")) {

                if (startDate.isInRange(monthStart, monthEnd)) {

                    // Both ends inside the month: fill fromDay through toDay, so an item from day
                    // 10 to day 12 gets entries on days 10, 11 and 12.
                    if (endDate.isInRange(monthStart, monthEnd)) {
                        for (int i = fromDay; i <= toDay; i++) {
                            if (map.containsKey(i)) {
                                map.get(i).add(item);
                                increment(tempMap_todos, i, isTodo);
                            } else {
                                ArrayList<FullCalendarItem> temp = new ArrayList<>();
                                temp.add(item);
                                map.put(i, temp);
                                tempMap_todos.put(i, isTodo ? 1 : 0);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    } else {
                        // Starts in the month but ends later: fill from the start day to the last
                        // day of the month.
                        for (int i = fromDay; i <= currentMonthActualMaximum; i++) {
                            if (map.containsKey(i)) {
                                map.get(i).add(item);
                                increment(tempMap_todos, i, isTodo);
                            } else {
                                ArrayList<FullCalendarItem> temp = new ArrayList<>();
                                temp.add(item);
                                map.put(i, temp);
                                tempMap_todos.put(i, isTodo ? 1 : 0);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    }
                } else if (startDate.isBefore(monthStart)) {
                    if (endDate.isAfter(monthEnd)) {

                        // Spans the whole month: every day from 1 to the month length gets the
                        // item.
                        for (int i = 1; i <= currentMonthActualMaximum; i++) {
                            if (map.containsKey(i)) {
                                map.get(i).add(item);
                                increment(tempMap_todos, i, isTodo);
                            } else {
                                ArrayList<FullCalendarItem> temp = new ArrayList<>();
                                temp.add(item);
                                map.put(i, temp);
                                tempMap_todos.put(i, isTodo ? 1 : 0);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    } else if (endDate.isInRange(monthStart, monthEnd)) {

                        // Started in an earlier month and ends in this one: fill from day 1 to the
                        // end day, so an item ending on day 3 is listed on days 1, 2 and 3.
                        for (int i = 1; i <= toDay; i++) {
                            if (map.containsKey(i)) {
                                map.get(i).add(item);
                                increment(tempMap_todos, i, isTodo);
                            } else {
                                ArrayList<FullCalendarItem> temp = new ArrayList<>();
                                temp.add(item);
                                map.put(i, temp);
                                tempMap_todos.put(i, isTodo ? 1 : 0);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    }
                }
            }
        }
        // Publishes the results to the shared static state, replacing any earlier day list and
        // to-do counts.
        setCalendarDays(map_dates);
        setTodos(tempMap_todos);
        return map;
    }

    /**
     * Expands session items into per-day copies for the month that contains calendarDay, using the
     * same overlap rules as filterCalendarEvents: both ends in the month, start in the month only,
     * spanning the whole month, or end in the month only. Keys are days of month in ascending
     * order because the map is a TreeMap. Only the shared day list is replaced; the to-do counts
     * are left as they were.
     */
    public static TreeMap<Integer, ArrayList<SessionItem>> filterSessionEvents(ArrayList<SessionItem> sessions, CalendarDay calendarDay) {

        TreeMap<Integer, ArrayList<SessionItem>> map = new TreeMap<>();
        ArrayList<CalendarDay> map_dates = new ArrayList<>();
        Calendar currentDayCalendar = Utils.getCalendar(null);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            currentDayCalendar.setTime(sdf.parse(calendarDay.getDate().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            nonfatalCrashLogs(e);
        }
        int currentDayMonth = currentDayCalendar.get(Calendar.MONTH) + 1;
        // Short month name, formatted with the US locale and stored on every copy for display.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM", Locale.US);
        String month_name = monthDate.format(currentDayCalendar.getTime());
        int currentDayYear = currentDayCalendar.get(Calendar.YEAR);

        // Find day number of last day in month
        currentDayCalendar.set(Calendar.DAY_OF_MONTH,
                currentDayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int currentMonthActualMaximum =
                currentDayCalendar.get(Calendar.DAY_OF_MONTH);

        // Find first date of month and last date of month
        CalendarDay monthStart = CalendarDay.from(currentDayYear, currentDayMonth, 1);
        CalendarDay monthEnd = CalendarDay.from(currentDayYear, currentDayMonth, currentMonthActualMaximum);


        for (final SessionItem item : sessions) {
            // Only entries of the session item type are expanded; other entry kinds in the list
            // are skipped.
            if (item.getSessionItemType() == SessionItem.Companion.getSESSION_TYPE_ITEM()) {
                // Start and end are widened to long and multiplied by 1000, treating them as
                // seconds; widening before the multiplication keeps the product from overflowing
                // int.
                final Calendar startDay = Utils.getCalendar(((long) item.getStartDate()) * 1000);
                final Calendar endDay = Utils.getCalendar(((long) item.getEndDate()) * 1000);
                final int fromDay = startDay.get(Calendar.DAY_OF_MONTH);
                final int fromMonth = startDay.get(Calendar.MONTH);
                final CalendarDay startDate = CalendarDay.from(startDay.get(Calendar.YEAR), fromMonth + 1, fromDay);
                final int toDay = endDay.get(Calendar.DAY_OF_MONTH);
                final int toMonth = endDay.get(Calendar.MONTH) + 1;
                final CalendarDay endDate = CalendarDay.from(endDay.get(Calendar.YEAR), toMonth, toDay);


                // A session that starts after the month, or starts and ends before it, adds
                // nothing.
                if (startDate.isInRange(monthStart, monthEnd)) {

                    if (endDate.isInRange(monthStart, monthEnd)) {
                        for (int i = fromDay; i <= toDay; i++) {
                            if (map.containsKey(i)) {
                                // Each day receives its own copy from createCopy, so per-day
                                // fields such as date, month name, CalendarDay and time can differ
                                // across the days of one multi-day session.
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                // The copy's time is the current time of day moved to day i of the
                                // displayed month, taken from getSpecificDateCalendar.
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                map.get(i).add(item1);
                                // Unlike in filterCalendarEvents, a day is added to map_dates for
                                // every copy, so a day holding two sessions appears twice in the
                                // list.
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            } else {
                                ArrayList<SessionItem> temp = new ArrayList<>();
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                temp.add(item1);
                                map.put(i, temp);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));

                            }
                        }
                    } else {
                        // Starts in the month but ends after it: one copy is made for each day up
                        // to the month's last day.
                        for (int i = fromDay; i <= currentMonthActualMaximum; i++) {
                            if (map.containsKey(i)) {
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                map.get(i).add(item1);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            } else {
                                ArrayList<SessionItem> temp = new ArrayList<>();
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                item1.setSessionMon(month_name);
                                temp.add(item1);
                                map.put(i, temp);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    }
                } else if (startDate.isBefore(monthStart)) {
                    if (endDate.isAfter(monthEnd)) {

                        // Spans the whole month: one copy per day from 1 to the month length.
                        for (int i = 1; i <= currentMonthActualMaximum; i++) {
                            if (map.containsKey(i)) {
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                map.get(i).add(item1);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            } else {
                                ArrayList<SessionItem> temp = new ArrayList<>();
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                temp.add(item1);
                                map.put(i, temp);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    } else if (endDate.isInRange(monthStart, monthEnd)) {

                        // Began before the month and ends within it: one copy for each day from 1
                        // through the end day.
                        for (int i = 1; i <= toDay; i++) {
                            if (map.containsKey(i)) {
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                map.get(i).add(item1);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            } else {
                                ArrayList<SessionItem> temp = new ArrayList<>();
                                final SessionItem item1 = item.createCopy(item);
                                item1.setSessionDate(i);
                                long timeInMillis = getSpecificDateCalendar(i, currentDayMonth, currentDayYear).getTimeInMillis();
                                item1.setSessionTimeInMillis(timeInMillis);
                                item1.setSessionMon(month_name);
                                item1.setCalendarDay(CalendarDay.from(currentDayYear, currentDayMonth, i));
                                temp.add(item1);
                                map.put(i, temp);
                                map_dates.add(CalendarDay.from(currentDayYear, currentDayMonth, i));
                            }
                        }
                    }
                }
            }
        }
        // Replaces the shared day list; the to-do map is not changed here.
        setCalendarDays(map_dates);
        return map;
    }

    /**
     * Builds a Calendar on the given day, one-based month and year; the time-of-day fields keep
     * whatever Utils.getCalendar(null) set.
     */
    private static Calendar getSpecificDateCalendar(int date, int month, int year) {
        Calendar calendar = Utils.getCalendar(null);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        // Converts the one-based month back to Calendar's zero-based field.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        return calendar;
    }

    /**
     * Adds one to an existing count when the flag is true and never creates a key; callers seed
     * the first count with 0 or 1 when they create the day's list. Example: a day that receives a
     * to-do, then a done item, then another to-do counts 1, 1, 2.
     */
    private static void increment(HashMap<Integer, Integer> map, Integer key, boolean increment) {
        if (map.containsKey(key)) {
            int count = map.get(key);
            map.put(key, (increment ? count + 1 : count));
        }
    }

    /**
     * Called by both month filters at the end of each run.
     */
    public static void setCalendarDays(ArrayList<CalendarDay> dates) {
        ViewUtils.dates = dates;
    }

    /**
     * Returns a new empty list when no filter has run yet, so callers never get null; items added
     * to that empty list are not kept.
     */
    public static ArrayList<CalendarDay> getCalendarDays() {
        return ViewUtils.dates == null ? new ArrayList<>() : ViewUtils.dates;
    }

    /**
     * Maps a session's status name to a color string from shared preferences. A missing item or
     * status returns the stored primary color with no default, so the result may be null in that
     * case.
     */
    public static String getSessionColor(SessionItem item) {

        if (item == null || item.getSessionStatus() == null) {
            return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        }

        final SessionStatus status = item.getSessionStatus();
        // A status without a name also falls back to the primary color, which may likewise be
        // null.
        if (status == null || status.getName() == null) {
            return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        }

        // Registered, registered elsewhere and completed use the info color; open registration and
        // unknown names use the primary color. Closed registration always returns the same fixed
        // string without reading preferences, and the other branches fall back to that string when
        // their preference is absent.
        switch (status.getName()) {
            case "registered":
                return App.getInstance().getSharedPrefs().getString("info-color", "#9e9e9e");
            case "registered_in_other":
                return App.getInstance().getSharedPrefs().getString("info-color", "#9e9e9e");
            case "registration_open":
                return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", "#9e9e9e");
            case "registration_closed":
                return "#9e9e9e";
            case "completed":
                return App.getInstance().getSharedPrefs().getString("info-color", "#9e9e9e");
            default:
                return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", "#9e9e9e");
        }
    }


    /**
     * Stores the caller's map as it is, so later changes to that map show through getTodos.
     */
    public static void setTodos(HashMap<Integer, Integer> map_todos) {
        ViewUtils.map_todos = map_todos;
    }

    /**
     * Returns a fresh empty map when no calendar filter has run.
     */
    public static HashMap<Integer, Integer> getTodos() {
        if (ViewUtils.map_todos == null) return new HashMap<>();
        else return ViewUtils.map_todos;
    }

    /**
     * Reads the system display metrics, so the value is in physical pixels and does not depend on
     * any activity's window.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns true when at least one of three gradebook permissions is present and set to true; a
     * null map or a map with none of the keys gives false.
     */
    public static boolean checkForGradebookPermission(HashMap<String, Boolean> map) {
        if(map == null)
            return false;
        if(map.containsKey("view grade stats") && map.get("view grade stats"))
            return true;
        else if(map.containsKey("view any gradebook") && map.get("view any gradebook"))
            return true;
        else if(map.containsKey("access own og results") && map.get("access own og results"))
            return true;
        return false;
    }

    /**
     * Loads classrooms with a synchronous database query on the calling thread and keys them by
     * id. The query's order is lost because the result is a HashMap, a repeated id keeps the later
     * entity, and a null or empty result gives an empty map.
     */
    public static HashMap<Integer, Classroom> getClassroomMap(Context context) {
        HashMap<Integer, Classroom> classroomMap = new HashMap<>();
        AppDataBase db = AppDataBase.Companion.getDatabaseInstance(context);
        List<ClassroomEntity> classroomEntities = db.classroomDao().getClassroomsByWeightMainThread();
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            for (ClassroomEntity entity : classroomEntities) {
                Classroom classroom = new Classroom(entity.getId(), entity.getType()).setName(entity.getClassroomName());
                classroomMap.put(entity.getId(), classroom);
            }
        }
        return classroomMap;
    }

    public static RippleDrawable getBackgroundDrawable(int color, Drawable content) {
        // Uses the color for the ripple and passes no mask, so the ripple is bounded by the
        // content drawable.
        return new RippleDrawable(getPressedState(color), content, null);
    }

    public static ColorStateList getPressedState(int color) {
        // A single empty state set matches every state, so the list yields this one color whatever
        // state the view is in.
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }

    /**
     * Reads the night bits of the context's uiMode; a null context counts as light mode.
     */
    public static boolean isDarkModeEnable(Context context) {
        if (context != null) {
            int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            return false;
        }
    }

    /**
     * Loads the icon, colors it with the stored default icon color for the current mode, and sets
     * it on one side of the TextView. When the preference is absent, the drawable keeps its
     * resource color.
     */
    public static void setUpDrawableColor(Context context, TextView view, int drawableResId, DrawablePositionEnum positionEnum) {
        Drawable d = ContextCompat.getDrawable(context, drawableResId);
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        if (isDarkModeEnable(context)) {
            String hexaColor = sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null);
            if (hexaColor != null) {
                // SRC_ATOP paints the color over the icon's opaque pixels only and keeps its
                // transparent areas.
                wrappedDrawable.setColorFilter(Color.parseColor(hexaColor), PorterDuff.Mode.SRC_ATOP);
            } else {
                //already had drawableColor from the xml
            }
        } else {
            String hexaColor = sharedPrefs.getString("ICON_DEFAULT_COLOR", null);
            if (hexaColor != null) {
                wrappedDrawable.setColorFilter(Color.parseColor(hexaColor), PorterDuff.Mode.SRC_ATOP);
            } else {
                //already had drawableColor from the xml
            }
        }
        // Explicit bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws each drawable within its own bounds; without them the icon would not show
        // at its natural size.
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getIntrinsicWidth(), wrappedDrawable.getIntrinsicHeight());
        // Each call replaces all four compound drawables, so a drawable on any other side is
        // removed; enum values not listed here leave the view unchanged.
        switch (positionEnum) {
            case DRAWABLE_LEFT:
                view.setCompoundDrawables(wrappedDrawable, null, null, null);
                break;
            case DRAWABLE_TOP:
                view.setCompoundDrawables(null, wrappedDrawable, null, null);
                break;
            case DRAWABLE_RIGHT:
                view.setCompoundDrawables(null, null, wrappedDrawable, null);
                break;
        }

    }

    /**
     * Works like setUpDrawableColor, but uses the active icon color and applies it as a tint
     * rather than a color filter.
     */
    public static void setUpDrawableActiveColor(Context context, TextView view, int drawableResId, DrawablePositionEnum positionEnum) {
        Drawable d = ContextCompat.getDrawable(context, drawableResId);
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        if (isDarkModeEnable(context)) {
            String hexaColor = sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR_DARK", null);
            if (hexaColor != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(hexaColor));
            } else {
                //already had drawableColor from the xml
            }
        } else {
            String hexaColor = sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR", null);
            if (hexaColor != null) {
                DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(hexaColor));
            } else {
                //already had drawableColor from the xml
            }
        }
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getIntrinsicWidth(), wrappedDrawable.getIntrinsicHeight());
        switch (positionEnum) {
            case DRAWABLE_LEFT:
                view.setCompoundDrawables(wrappedDrawable, null, null, null);
                break;
            case DRAWABLE_TOP:
                view.setCompoundDrawables(null, wrappedDrawable, null, null);
                break;
            case DRAWABLE_RIGHT:
                view.setCompoundDrawables(null, null, wrappedDrawable, null);
                break;
        }

    }

    /**
     * Same flow, tinting the icon with the primary text color of the current mode.
     */
    public static void setUpDrawablePrimaryTextColor(Context context, TextView view, int drawableResId, DrawablePositionEnum positionEnum) {
        Drawable d = ContextCompat.getDrawable(context, drawableResId);
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        if (isDarkModeEnable(context)) {
            String hexaColor = sharedPrefs.getString("PRIMARY_TEXT_COLOR_DARK", null);
            if (hexaColor != null) {
                DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(hexaColor));
            } else {
                //already had drawableColor from the xml
            }
        } else {
            String hexaColor = sharedPrefs.getString("PRIMARY_TEXT_COLOR", null);
            if (hexaColor != null) {
                DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(hexaColor));
            } else {
                //already had drawableColor from the xml
            }
        }
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getIntrinsicWidth(), wrappedDrawable.getIntrinsicHeight());
        switch (positionEnum) {
            case DRAWABLE_LEFT:
                view.setCompoundDrawables(wrappedDrawable, null, null, null);
                break;
            case DRAWABLE_TOP:
                view.setCompoundDrawables(null, wrappedDrawable, null, null);
                break;
            case DRAWABLE_RIGHT:
                view.setCompoundDrawables(null, null, wrappedDrawable, null);
                break;
        }

    }

    /**
     * Tints with getPrimaryColor, which always returns a color, so unlike the other setup methods
     * this one always recolors the icon.
     */
    public static void setUpDrawableGreenColor(Context context, TextView view, int drawableResId, DrawablePositionEnum positionEnum) {
        Drawable d = ContextCompat.getDrawable(context, drawableResId);
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        int color = getPrimaryColor(context);
        DrawableCompat.setTint(wrappedDrawable.mutate(), color);
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getIntrinsicWidth(), wrappedDrawable.getIntrinsicHeight());
        switch (positionEnum) {
            case DRAWABLE_LEFT:
                view.setCompoundDrawables(wrappedDrawable, null, null, null);
                break;
            case DRAWABLE_TOP:
                view.setCompoundDrawables(null, wrappedDrawable, null, null);
                break;
            case DRAWABLE_RIGHT:
                view.setCompoundDrawables(null, null, wrappedDrawable, null);
                break;
        }
    }

    /**
     * Returns a tinted drawable with bounds set, ready for setCompoundDrawables; hexaColor must be
     * a string that Color.parseColor accepts, or the call throws.
     */
    public static Drawable getDrawableWithColor(Context context, int drawableResId, String hexaColor) {
        Drawable d = ContextCompat.getDrawable(context, drawableResId);
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(hexaColor));
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getIntrinsicWidth(), wrappedDrawable.getIntrinsicHeight());
        return wrappedDrawable;
    }

    /**
     * Returns the title text color for the current mode, at full strength for a selected tab and
     * partly transparent for an unselected one. It returns 0, a fully transparent int color, when
     * the preference is absent.
     */
    public static int tabColors(Context context, DarkModeTabSelected darkModeTabSelected) {
        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        int hexaColor = 0;
        if (isDarkModeEnable(context)) {
            String color = sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null);
            if (color != null) {
                if (darkModeTabSelected == DarkModeTabSelected.TAB_SELECTED) {
                    hexaColor = Color.parseColor(color);
                } else {
                    // Replaces the leading # with #8A, which turns a stored #RRGGBB into #AARRGGBB
                    // with a fixed alpha byte; the stored value must have exactly six hex digits,
                    // or parsing throws.
                    hexaColor = Color.parseColor("#8A" + color.substring(1));
                }
            }
        } else {
            String color = sharedPrefs.getString("TITLE_TEXT_COLOR", null);
            if (color != null) {
                if (darkModeTabSelected == DarkModeTabSelected.TAB_SELECTED) {
                    hexaColor = Color.parseColor(color);
                } else {
                    hexaColor = Color.parseColor("#8A" + color.substring(1));
                }
            }
        }
        return hexaColor;
    }

    /**
     * Same scheme as tabColors, reading the navigation text color keys instead.
     */
    public static int tabColorsNavText(Context context, DarkModeTabSelected darkModeTabSelected) {

        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        int hexaColor = 0;
        if (isDarkModeEnable(context)) {
            String color = sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null);
            if (color != null) {
                if (darkModeTabSelected == DarkModeTabSelected.TAB_SELECTED) {
                    hexaColor = Color.parseColor(color);
                } else {
                    hexaColor = Color.parseColor("#8A" + color.substring(1));
                }
            }
        } else {
            String color = sharedPrefs.getString("NAV_TEXT_COLOR", null);
            if (color != null) {
                if (darkModeTabSelected == DarkModeTabSelected.TAB_SELECTED) {
                    hexaColor = Color.parseColor(color);
                } else {
                    hexaColor = Color.parseColor("#8A" + color.substring(1));
                }
            }
        }
        return hexaColor;
    }


    /**
     * Maps a stored language code to its display name, with unknown codes giving English; a null
     * argument throws, because a switch on a null String does.
     */
    public static String getLanguageName(String selectedLanguage) {
        String LANG;
        switch (selectedLanguage) {
            case "zh-hans":
                LANG = "Chinese, Simplified";
                break;
            case "en":
                LANG = "English";
                break;
            default:
                LANG = "English";
                break;
        }
        return LANG;
    }

    /**
     * Inverse of getLanguageName: it maps a display name to a code, and unknown names map to en.
     */
    public static String getLanguageCode(String selectedLanguage) {
        String LANG_CODE;
        switch (selectedLanguage) {
            case "English":
                LANG_CODE = "en";
                break;
            case "Chinese, Simplified":
                LANG_CODE = "zh-hans";
                break;
            default:
                LANG_CODE = "en";
                break;
        }
        return LANG_CODE;
    }

    /**
     * Applies the app locale through Lingver from a display name, not a code; null does nothing,
     * and any other name falls back to English (US).
     */
    public static void setNewLocale(Context context, String lang) {
        if (lang == null)
            return;
        switch (lang) {
            case "English":
                //applycation locale
                Lingver.getInstance().setLocale(context, "en", "US");
                break;
            case "Chinese, Simplified":
                //applycation locale
                Lingver.getInstance().setLocale(context, "zh", "CN");
                break;
            default:
                //applycation locale
                Lingver.getInstance().setLocale(context, "en", "US");

        }
    }

    /**
     * Shows or hides the offline overlay inside view. The overlay appears only when there is no
     * connection and the site permission checked here is off, unless site info exists and disables
     * offline lessons. When shown, its texts use the site's term for lessons and its button opens
     * the offline lessons screen.
     */
    public static void showNoInternetMessage(Context context, View view) {
        if ((!App.getInstance().isInternetConnected()) && !App.getInstance().getSitePermission("have children", false)) {
            PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
            // Site info that disables offline lessons hides the overlay and returns early, so the
            // dark-mode coloring at the end is skipped on this path.
            if (pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons) {
                view.findViewById(R.id.offlineView).setVisibility(View.GONE);
                return;
            }
            view.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
            // An empty listener makes the overlay take clicks, so taps do not reach the views
            // underneath it.
            view.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // consumes clicks on the offline overlay
                }
            });
            String lessonText;
            if (pvtSiteInfo != null) {
                // Uses the site's custom plural term for lessons; without site info it falls back
                // to the lowercased plural label resource.
                lessonText = pvtSiteInfo.whitelistTerms.get("!lessons");
            } else {
                lessonText = context.getString(R.string.label_lesson_plural).toLowerCase();
            }

            ((TextView) view.findViewById(R.id.btnOffline)).setText(context.getString(R.string.go_to_offline_lessons, lessonText));
            ((TextView) view.findViewById(R.id.tvOfflineText)).setText(context.getString(R.string.read_downloaded_lesson_without_internet_connection_english, lessonText, lessonText));

            view.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_Leason = new Intent(context, FragmentContainerActivity.class);
                    // The extra tells FragmentContainerActivity which fragment to host.
                    intent_Leason.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                    context.startActivity(intent_Leason);
                }
            });
        } else {
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
        // Runs whether the overlay was shown or hidden, except after the early return above.
        noInternetDarkModeColor(context, view);
    }

    /**
     * Colors the overlay's background, texts and icon for the current mode; view must contain all
     * four ids.
     */
    public static void noInternetDarkModeColor(Context context, View view) {
        DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.offlineView), DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) view.findViewById(R.id.btnOffline)), DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) view.findViewById(R.id.tvOfflineText)), DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, ((ImageView) view.findViewById(R.id.imgOffline)), DarkModeEnum.ICON_DEFAULT_COLOR, 1);
    }

    /**
     * Reads only the image header, using inJustDecodeBounds, so no bitmap is allocated; the uri
     * must point at a local file path. A null path gives 0, and per BitmapFactory a file that
     * cannot be decoded leaves outHeight at -1.
     */
    public static int getIMGHeight(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (uri.getPath() == null) {
            return 0;
        }
        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
        return options.outHeight;
    }

    /**
     * Same header-only read as getIMGHeight, returning the width instead.
     */
    public static int getIMGWidth(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (uri.getPath() == null) {
            return 0;
        }
        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
        return options.outWidth;
    }

    /**
     * Looks up the site's color for an attendance status code. A missing site info, status entry
     * or color, or a string that fails to parse, falls back to the accent color resource.
     */
    public static int getAttendanceStatusColor(Context context, PvtSiteInfo pvtSiteInfo, int statusCode) {

        if (pvtSiteInfo != null && pvtSiteInfo.attendanceStatus != null) {
            if (pvtSiteInfo.attendanceStatus.containsKey(statusCode)) {
                AttendanceSiteModel model = pvtSiteInfo.attendanceStatus.get(statusCode);
                if (model != null && model.getColor() != null) {
                    try {
                        return Color.parseColor(model.getColor());
                    } catch (Exception ignored) {

                    }
                }
            }
        }
        return ContextCompat.getColor(context, R.color.theme_color_accent);
    }


    /**
     * Starts from the accent color resource and overrides it with the stored primary color for the
     * current mode when one is present; an invalid stored string makes parsing throw.
     */
    public static int getPrimaryColor(Context context) {
        int colorValue = ContextCompat.getColor(context, R.color.theme_color_accent);
        if (isDarkModeEnable(context)) {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        } else {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        }
        return colorValue;
    }

    /**
     * Same pattern as getPrimaryColor, using the danger color keys with their own color resource
     * as the default.
     */
    public static int getDangerColor(Context context) {
        int colorValue = ContextCompat.getColor(context, R.color.red_teamie);
        if (isDarkModeEnable(context)) {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("DANGER_COLOR_DARK", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        } else {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("DANGER_COLOR", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        }
        return colorValue;
    }

    /**
     * Returns the raw stored string for the current mode, which is null when it is not set; there
     * is no resource fallback here.
     */
    public static String getPrimaryColorInString(Context context) {
        if (isDarkModeEnable(context)) {
            return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
        } else {
            return App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        }
    }

    /**
     * Same pattern with the success keys; the default is the same accent resource that
     * getPrimaryColor uses.
     */
    public static int getSuccessColor(Context context) {
        int colorValue = ContextCompat.getColor(context, R.color.theme_color_accent);
        if (isDarkModeEnable(context)) {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        } else {
            String colorValueInHexa = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
            if (colorValueInHexa != null) {
                colorValue = Color.parseColor(colorValueInHexa);
            } else {
                //no need to set color as it has set in xml
            }
        }
        return colorValue;
    }

    /**
     * Colors the slices in order: the success color, then the two chart color resources.
     * MPAndroidChart repeats the list when there are more entries than colors.
     */
    public static PieDataSet getPieDataSet(Context context, List<PieEntry> entries, String title) {
        PieDataSet dataSet = new PieDataSet(entries, title);
        dataSet.setColors(getSuccessColor(context),
                ContextCompat.getColor(context, R.color.pie_chart_yellow),
                ContextCompat.getColor(context, R.color.pie_chart_red));
        return dataSet;
    }


    /**
     * Picks one of eleven colors by ten-point bands (up to 10, up to 20, and so on), with exactly
     * 50 getting its own value between the below-50 and above-50 bands. Example: 45 takes the
     * fifth value, 50.5 takes the band above 50 up to 60, and anything above 90 takes the last
     * value. A null argument throws on unboxing, and NaN fails every comparison and takes the last
     * value.
     */
    public static String fetchHeatMapColor(Float percentage) {
        String color = "";
        if (percentage <= 10) {
            color = "#f80d18";
        } else if (percentage <= 20) {
            color = "#f93e47";
        } else if (percentage <= 30) {
            color = "#fb7076";
        } else if (percentage <= 40) {
            color = "#fca1a6";
        } else if (percentage < 50) {
            color = "#fed2d5";
        } else if (percentage == 50) {
            color = "#808080";
        } else if (percentage <= 60) {
            color = "#90eeb6";
        } else if (percentage <= 70) {
            color = "#64e899";
        } else if (percentage <= 80) {
            color = "#37e17b";
        } else if (percentage <= 90) {
            color = "#1ec862";
        } else {
            color = "#179b4c";
        }

        return color;
    }

    /**
     * Follows the same bands as fetchHeatMapColor but reduces to one rule: false below 50 and true
     * at 50 and above. NaN reaches the final branch and gives true.
     */
    public static boolean fetchHeatMapArrow(Float percentage) {
        boolean color;
        if (percentage <= 10) {
            color = false;
        } else if (percentage <= 20) {
            color = false;
        } else if (percentage <= 30) {
            color = false;
        } else if (percentage <= 40) {
            color = false;
        } else if (percentage < 50) {
            color = false;
        } else if (percentage == 50) {
            color = true;
        } else if (percentage <= 60) {
            color = true;
        } else if (percentage <= 70) {
            color = true;
        } else if (percentage <= 80) {
            color = true;
        } else if (percentage <= 90) {
            color = true;
        } else {
            color = true;
        }
        return color;
    }

    /**
     * Uses the first string for the outer bands (at most 10 or at least 90) and for exactly 50,
     * and the second for all other values. At exactly 90 this rule picks the first string,
     * although fetchHeatMapColor still places 90 in its band above 80.
     */
    public static String fetchHeatMapTextColor(Float percentage) {
        String color;
        if (percentage <= 10 || percentage >= 90 || percentage == 50) {
            color = "#ffffff";
        } else {
            color = "#000000";
        }

        return color;
    }


    /**
     * Maps a short mastery code to a hex color string. The match is case-sensitive, and null or an
     * unknown code returns the initial default.
     */
    public static String fetchMasteryColorByCode(String colorCode) {

        String colorString = "#CE3A3A";
        if (colorCode == null)
            return colorString;
        switch (colorCode) {
            case "BL":
                colorString = "#000000";
                break;
            case "GR":
                colorString = "#808080";
                break;
            case "Y":
                colorString = "#F0E203";
                break;
            case "V":
                colorString = "#C14CF7";
                break;
            case "B":
                colorString = "#4488F4";
                break;
            case "M":
                colorString = "#802967";
                break;
            case "O":
                colorString = "#E87625";
                break;
            case "P":
                colorString = "#A37AFF";
                break;
            case "N":
                colorString = "#000080";
                break;
            case "G":
                colorString = "#4BA92C";
                break;
            case "DR":
                colorString = "#EE0000";
                break;
            case "LB":
                colorString = "#87CEEB";
                break;
            case "LG":
                colorString = "#C1FFC1";
                break;
            case "DO":
                colorString = "#EE7600";
                break;
            case "LO":
                colorString = "#FFA500";
                break;
            case "DG":
                colorString = "#006400";
                break;
            case "BB":
                colorString = "#0D52BD";
                break;
            case "BG":
                colorString = "#84FA38";
                break;
            case "DB":
                colorString = "#4A708B";
                break;
            case "LR":
                colorString = "#F08080";
                break;
        }
        return colorString;
    }

    /**
     * Reports a caught exception to Firebase Crashlytics as a non-fatal event, so the app keeps
     * running.
     */
    public static void nonfatalCrashLogs(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

}
