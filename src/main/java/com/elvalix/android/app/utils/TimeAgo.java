package com.elvalix.android.app.utils;

import android.content.Context;

import com.elvalix.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats server ("PHP") times for display: relative phrases such as "5 minutes ago" for recent
 * times and dates for older ones. Methods named fromPhp... without a millisecond note take epoch
 * seconds, as the server sends them.
 */
public class TimeAgo {

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    /**
     * Relative time for times up to a week old ("a moment ago", "3 minutes ago", "2 days ago"), the
     * date ("12 Mar 2024") for anything older or in the future.
     *
     * @param time epoch seconds
     */
    public static String fromPhpTime(long time) {
        long millis = time * SECOND_MILLIS;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0 || diff >= WEEK_MILLIS) {
            return format("dd MMM yyyy", millis);
        }
        return relative(diff);
    }

    /**
     * Always a relative phrase ending in "ago", however old the time is.
     *
     * @param time epoch seconds
     */
    public static String fromPhpTimeWithAgo(long time) {
        long diff = System.currentTimeMillis() - time * SECOND_MILLIS;
        if (diff < 0) {
            diff = 0;
        }
        if (diff >= 365 * DAY_MILLIS) {
            return plural(diff / (365 * DAY_MILLIS), "year");
        }
        if (diff >= 30 * DAY_MILLIS) {
            return plural(diff / (30 * DAY_MILLIS), "month");
        }
        return relative(diff);
    }

    /**
     * Date with the year, for example "12 Mar 2024".
     *
     * @param time epoch seconds
     */
    public static String fromPhpTimeWithYear(long time) {
        return format("dd MMM yyyy", time * SECOND_MILLIS);
    }

    /**
     * Date and clock time, for example "12 Mar 2024, 3:05 PM".
     *
     * @param time epoch seconds
     */
    public static String fromPhpCompleteDateWithTime(long time) {
        return format("dd MMM yyyy, h:mm a", time * SECOND_MILLIS);
    }

    /**
     * Clock time then date, for example "3:05 PM, 12 Mar 2024".
     *
     * @param time epoch seconds
     */
    public static String fromPhpCompleteTimeDateFormat(long time) {
        return format("h:mm a, dd MMM yyyy", time * SECOND_MILLIS);
    }

    /**
     * Day, month and clock time, for example "12 Mar, 3:05 PM".
     *
     * @param timeMillis epoch milliseconds
     */
    public static String fromPhpDateTimeOnly(long timeMillis) {
        return format("dd MMM, h:mm a", timeMillis);
    }

    /**
     * Clock time only, for example "3:05 PM".
     *
     * @param timeMillis epoch milliseconds
     */
    public static String fromPhpTimeOnly(long timeMillis) {
        return format("h:mm a", timeMillis);
    }

    /**
     * Whether the time is less than an hour old, so that the relative phrase alone describes it.
     *
     * @param time epoch seconds
     */
    public static boolean checkTimeConstraint(long time) {
        long diff = System.currentTimeMillis() - time * SECOND_MILLIS;
        return diff >= 0 && diff < HOUR_MILLIS;
    }

    /**
     * A relative phrase for times less than an hour old (see {@link #checkTimeConstraint}), the
     * date ("12 Mar 2024") otherwise.
     *
     * @param time epoch seconds
     */
    public static String fromPhpTimeWithDate(long time) {
        if (checkTimeConstraint(time)) {
            return relative(System.currentTimeMillis() - time * SECOND_MILLIS);
        }
        return format("dd MMM yyyy", time * SECOND_MILLIS);
    }

    /**
     * The bucket a notification falls in: today, yesterday, earlier this week, earlier this
     * month, or else its month and year ("March 2024").
     *
     * @param timeMillis epoch milliseconds
     */
    public static String fromTimeStampNotification(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);

        Calendar startOfToday = startOfDay(now);
        Calendar startOfYesterday = (Calendar) startOfToday.clone();
        startOfYesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar startOfWeek = (Calendar) startOfToday.clone();
        startOfWeek.set(Calendar.DAY_OF_WEEK, startOfWeek.getFirstDayOfWeek());
        if (startOfWeek.after(startOfToday)) {
            startOfWeek.add(Calendar.WEEK_OF_YEAR, -1);
        }
        Calendar startOfMonth = (Calendar) startOfToday.clone();
        startOfMonth.set(Calendar.DAY_OF_MONTH, 1);

        if (!date.before(startOfToday)) {
            return context.getString(R.string.today_label);
        } else if (!date.before(startOfYesterday)) {
            return context.getString(R.string.yesterday_label);
        } else if (!date.before(startOfWeek)) {
            return context.getString(R.string.earlier_this_week_label);
        } else if (!date.before(startOfMonth)) {
            return context.getString(R.string.earlier_this_month_label);
        }
        return format("MMMM yyyy", timeMillis);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    private static String relative(long diff) {
        if (diff < MINUTE_MILLIS) {
            return "a moment ago";
        } else if (diff < HOUR_MILLIS) {
            return plural(diff / MINUTE_MILLIS, "minute");
        } else if (diff < DAY_MILLIS) {
            return plural(diff / HOUR_MILLIS, "hour");
        }
        return plural(diff / DAY_MILLIS, "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
