/*
 * Static helpers shared across the app's screens. They turn site links into session-merging URLs,
 * report screen views and events to Google Analytics and Matomo, and decide which calendar items
 * count as to-dos and where a tap on one leads. They also map server material JSON to Room rows
 * and rows back to Material objects with progress figures, keep offline lesson copies and
 * downloaded files, and build drawables, dialogs, tooltips, pending intents and app shortcuts.
 * Most methods read state held by the App singleton (site URL, token, trackers, site info, shared
 * preferences) or query AppDataBase DAOs directly. The only mutable static field is
 * currentPhotoPath, which createFileForImage overwrites on each call.
 */
package com.elvalix.android.app.utils;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenchtose.tooltip.Tooltip;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.CustomAWSCognitoDeveloperIdentityProvider;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AddCalendarEventActivity;
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.MessageComposeActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.OnboardingActivity;
import com.elvalix.android.app.activity.PdfViewerActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.StartActivity;
import com.elvalix.android.app.activity.ThoughtActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.ClassroomDao;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.PeerReviewFragment;
import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.json.model.CommentUser;
import com.elvalix.android.app.json.model.FullCalendarItem;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.misc.CalendarClickResolver;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.DateModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.models.UserProfileImage;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.core.auth.screens.SamlWebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.matomo.sdk.extra.TrackHelper;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Every member is static. Implementing Contract puts that interface's constants in scope, though
 * several calls still qualify them as Contract.Event and Contract.AppShortcutType.
 */
public class Utils implements Contract {

    /**
     * Duration in milliseconds passed to PieChart.animateX in updateLessonStatsGraph, so the
     * lesson chart sweeps in over one and a half seconds.
     */
    private static final int CHART_ANIMATION_SPEED = 1500;
    /**
     * Used only by isChromeCustomTabsSupported, with CHROME_PACKAGE, to ask the package manager
     * whether Chrome exposes a Custom Tabs service.
     */
    private static final String SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService";
    private static final String CHROME_PACKAGE = "com.android.chrome";
    /**
     * Global, writable from any thread. createFileForImage sets it to "file:" plus the absolute
     * path of the newest temp image, so a second call replaces the path left by the first.
     */
    public static String currentPhotoPath;
    /**
     * Menu tracking keys and the tap action. These strings go to the trackers unchanged, so
     * editing a value changes what analytics records for that menu entry.
     */
    public static final String TRACK_KEY_MENU_FEEDBACK = "send_feedback";
    public static final String TRACK_KEY_MENU_HELP_CENTER = "help_center";
    public static final String TRACK_KEY_MENU_LOGOUT = "logout";
    public static final String TRACK_KEY_USER_MENU = "user_menu";
    public static final String TRACK_ACTION_TAP = "tap";
    public static final String TRACK_KEY_MENU_LOCKER = "user/menu/locker";
    public static final String TRACK_KEY_MENU_OFFLINE_LESSONS = "offline_lessons";

    /**
     * Keys for the main navigation sections, sent as-is to the trackers in the same way as the
     * menu keys above.
     */
    public static final String TRACK_KEY_MENU_NEWS_FEED = "newsfeed";
    public static final String TRACK_KEY_MENU_CLASSROOM = "classroom";
    public static final String TRACK_KEY_MENU_TODOS = "todos";
    public static final String TRACK_KEY_MENU_CALENDAR = "calendar";
    public static final String TRACK_KEY_MENU_MESSAGES = "messages";
    public static final String TRACK_KEY_MENU_NOTIFICATION = "notifications";
    public static final String TRACK_KEY_MENU_REPORTS = "reports";

    public static String getLastBitFromUrl(final String url){
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Builds a merge-session URL for an assessment route under the site's /dash page, tagged with
     * the classroom id.
     */
    public static String prepareMergeSessionUrlStudentAttempt(String url,String classroomId) {

        // The builder collects display=minimal, classroomId and clear_messages=true. Only the path
        // and the encoded query are used afterwards; the scheme and host are dropped because
        // mergeSessionUrl re-roots the result on the site.
        Uri.Builder uriBuilder = Uri.parse(App.getInstance().getSiteUrl() + "/dash").buildUpon();
        uriBuilder.appendQueryParameter("display", "minimal");
        uriBuilder.appendQueryParameter("classroomId", classroomId);
        uriBuilder.appendQueryParameter("clear_messages", "true");
        Uri uri = uriBuilder.build();

        // The caller's url is expected to be a hash route ending in '?', so the query lands inside
        // the fragment. For example, "/#/assessment/10/attempts/20/30?" becomes
        // "/dash/#/assessment/10/attempts/20/30?display=minimal&classroomId=7&clear_messages=true"
        // before being wrapped.
        return mergeSessionUrl(uri.getPath() + url + uri.getQuery());
    }


    /**
     * Prefixes a /dash hash route with display=minimal and adds extra parameters for a few routes,
     * which are matched by exact string, including the trailing '?'.
     */
    public static String prepareMergeSessionUrl(String url) {
        Uri.Builder uriBuilder = Uri.parse(App.getInstance().getSiteUrl() + "/dash").buildUpon();
        uriBuilder.appendQueryParameter("display", "minimal");
        // The catalogue route gets enrolmentStatus twice. Uri.Builder appends a repeated key as a
        // second pair rather than replacing the first, so both 1 and 3 are sent.
        if (url != null && url.equals("/#/catalogue?")) {
            uriBuilder.appendQueryParameter("enrolmentStatus", "1");
            uriBuilder.appendQueryParameter("enrolmentStatus", "3");
        } else if (url != null && url.equals("/#/feeds-block?")) {
            // The feeds-block route gets n=4 as an extra parameter.
            uriBuilder.appendQueryParameter("n", "4");
        } else if (url != null && url.equals(String.format("/#/user/%s/profile?", App.getInstance().getUid()))
                && App.getInstance().getHomeViewType() != null && (App.getInstance().getHomeViewType().equals("enterprise") || App.getInstance().getHomeViewType().equals("etiqa"))) {
            // Only the signed-in user's own profile route, and only for the two home view types
            // tested above, gets credits=true.
            uriBuilder.appendQueryParameter("credits", "true");
        }
        Uri uri = uriBuilder.build();
        // Joins path, route and query. For the feeds block the merged redirect is
        // "/dash/#/feeds-block?display=minimal&n=4".
        return mergeSessionUrl(uri.getPath() + url + uri.getQuery());
    }

    /**
     * For site pages that are not /dash hash routes. It keeps the page's own path and any existing
     * query, drops scheme, host and fragment, and adds display_mode=minimal (not "display") plus
     * clear_messages=true.
     */
    public static String prepareNonDashMergeSessionUrl(String url) {
        Uri.Builder destinationUrlBuilder = Uri.parse(url).buildUpon();
        destinationUrlBuilder.appendQueryParameter("display_mode", "minimal");
        destinationUrlBuilder.appendQueryParameter("clear_messages", "true");
        Uri destinationUri = destinationUrlBuilder.build();
        // The destination's query already contains the added parameters. A site path /course/5
        // with query x=1 becomes "/course/5?x=1&display_mode=minimal&clear_messages=true".
        return mergeSessionUrl(destinationUri.getPath() + "?" + destinationUri.getQuery());
    }

    /**
     * Wraps a site-relative URL as the redirect_url parameter of the merge-session endpoint. Each
     * URL helper in this class ends here.
     */
    public static String mergeSessionUrl(String url) {
        // One leading slash is removed so the redirect is expressed relative to the site root.
        // Only a single slash is stripped.
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        String siteUrl = App.getInstance().getSiteUrl();
        String baseUrl;
        // Uses the current site's merge-session endpoint when a site URL is known, and a fixed
        // fallback endpoint otherwise.
        if (siteUrl != null) baseUrl = siteUrl + "/oauth-api/merge-session";
        else baseUrl = "https://api.learning.example/app/merge-session";
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        // appendQueryParameter percent-encodes the whole value, including '/', '#', '?' and '&'.
        // The nested route therefore survives as one parameter: "dash/#/x?a=1" is sent as
        // "dash%2F%23%2Fx%3Fa%3D1".
        uriBuilder.appendQueryParameter("redirect_url", url);
        return uriBuilder.build().toString();
    }

    /**
     * Expects the output of url.split("#"): element 0 is everything before the hash and element 1
     * the fragment. Extra elements are ignored.
     */
    public static String mergeUrlWithHash(String[] parsedUrl) {
        // display=minimal and clear_messages=true are added to the pre-hash part. Any query it
        // already had is kept and moved behind the fragment along with them.
        Uri.Builder uriBuilder = Uri.parse(parsedUrl[0]).buildUpon();
        uriBuilder.appendQueryParameter("display", "minimal");
        uriBuilder.appendQueryParameter("clear_messages", "true");
        Uri uri = uriBuilder.build();
        String finalUrl;
        if (parsedUrl.length > 1) {
            // The joining character depends on whether the fragment already has a query.
            // "/classroom/3?tab=a" gets "&display=minimal&clear_messages=true", while
            // "/classroom/3" gets "?display=...".
            String delim = parsedUrl[1].contains("?") ? "&" : "?";
            finalUrl = uri.getPath() + "#" + parsedUrl[1] + delim + uri.getQuery();
        } else
            finalUrl = uri.getPath() + "#" + uri.getQuery();
        return mergeSessionUrl(finalUrl);
    }

    /**
     * Like mergeUrlWithHash, but no parameters are added and any query before the hash is dropped.
     * The array needs at least two elements, otherwise indexing element 1 throws.
     */
    public static String mergeUrlWithHashNoMinimalMode(String[] parsedUrl) {
        Uri.Builder uriBuilder = Uri.parse(parsedUrl[0]).buildUpon();
        Uri uri = uriBuilder.build();
        String mergeSessionUrl = uri.getPath() + "#" + parsedUrl[1];
        return mergeSessionUrl(mergeSessionUrl);
    }

    /**
     * Wraps a URL in a merge-session redirect only when its host equals the site's host exactly,
     * as a case-sensitive string match, so a different subdomain counts as foreign. Relative URLs
     * with no host, foreign hosts, and calls made while no site URL is known all return the URL
     * unchanged.
     */
    public static String mergeUrlIfRequired(String url) {
        Uri uri = Uri.parse(url);
        String siteUrl = App.getInstance().getSiteUrl();
        Uri siteUri = null;
        if (siteUrl != null) {
            siteUri = Uri.parse(siteUrl);
        }
        if (siteUri != null) {
            if (uri.getHost() == null) return url;
            if (uri.getHost().equals(siteUri.getHost())) {
                // Hash routes keep their fragment through mergeUrlWithHash. Plain site pages go
                // through prepareNonDashMergeSessionUrl, which adds display_mode instead.
                if (url.contains("#")) {
                    String[] parsedUrl = url.split("#");
                    url = mergeUrlWithHash(parsedUrl);
                } else
                    url = prepareNonDashMergeSessionUrl(url);
            }
        }
        return url;
    }

    /**
     * Reports one screen view to both trackers: Google Analytics gets the screen name, and Matomo
     * gets the name as the screen path and the url as its title.
     */
    public static void trackingScreenViews(final String screenName, final String url) {
        sendScreenView(screenName);
        trackingMatomoScreenViews(screenName, url);
    }

    public static void sendScreenView(final String screenName) {
        Tracker tracker = App.getInstance().getTracker();
        // With Google Analytics v4 the screen name set on the tracker is sent with later hits too,
        // until it is changed again.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void trackingMatomoScreenViews(final String screenName, final String url) {
        org.matomo.sdk.Tracker tracker = App.getInstance().getMatomoTracker();
        // Matomo tracking is optional. When App has no Matomo tracker the call does nothing.
        if (tracker != null) {
            TrackHelper.track().screen(screenName).title(url).with(tracker);
        }
    }

    /**
     * Fans one event out to both trackers. The numeric value reaches Google Analytics only; Matomo
     * receives the label as the event name.
     */
    public static void trackingEvents(final String category, final String action, final String label, final Long value) {
        trackingEvents(App.getInstance().getTracker(), category, action, label, value);
        trackingMatomoEvents(App.getInstance().getMatomoTracker(), category, action, label);
    }

    public static void trackingEvents(Tracker tracker, final String category, final String action, final String label, final Long value) {
        // Three branches so that a null label or value is never set on the builder. A null label
        // with a non-null value falls to the last branch, which passes null to setLabel.
        if (label == null && value == null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action)
                    .build());
        } else if (value == null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } else {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    private static void trackingMatomoEvents(org.matomo.sdk.Tracker tracker, final String category, final String action, final String label) {
        if (tracker != null) {
            // Without a label, the Matomo event carries only category and action.
            if (label != null) {
                TrackHelper.track().event(category, action).name(label).with(tracker);
            } else {
                TrackHelper.track().event(category, action).with(tracker);
            }
        }
    }

    /**
     * Builds a new category-to-extensions map from string-array resources on every call.
     * getAttachmentCategory calls it once per category inside its loop, so the arrays are read
     * several times per lookup.
     */
    private static HashMap<Attachment, String[]> getSupportedFileTypes() {
        HashMap<Attachment, String[]> map = new HashMap<>();
        map.put(Attachment.IMAGE, App.getInstance().getResources().getStringArray(R.array.post_attach_type_image));
        map.put(Attachment.VIDEO, App.getInstance().getResources().getStringArray(R.array.post_attach_type_video));
        map.put(Attachment.AUDIO, App.getInstance().getResources().getStringArray(R.array.post_attach_type_audio));
        map.put(Attachment.FILE, App.getInstance().getResources().getStringArray(R.array.post_attach_type_file));
        return map;
    }

    /**
     * Finds the attachment category whose resource list contains the extension. At most one
     * leading dot is removed, the comparison is exact and case-sensitive, and categories are tried
     * in enum order, so the first match wins. Null input or no match gives null.
     */
    public static Attachment getAttachmentCategory(String fileExtension) {
        if (fileExtension != null) {
            String temp = fileExtension.substring(1);
            if (fileExtension.startsWith(".")) {
                fileExtension = fileExtension.substring(1);
            }
            for (Attachment category : Attachment.values()) {
                String[] fileTypes = getSupportedFileTypes().get(category);
                if (fileTypes != null) {
                    for (String type : fileTypes) {
                        if (fileExtension.equals(type)) {
                            return category;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String composeErrorMessage() {
        // Builds the help text listing accepted file types: a prefix string, then one "Category:
        // ext, ext" paragraph per category, then a suffix string.
        StringBuilder messageBuilder = new StringBuilder(App.getInstance().getString(R.string.attach_file_error_prefix));
        // Categories follow HashMap iteration order, which is not the enum order and is not
        // specified.
        for (Map.Entry<Attachment, String[]> entry : getSupportedFileTypes().entrySet()) {
            String category = entry.getKey().toString();
            // The enum name keeps its first letter and the rest is lowercased with Locale.ENGLISH,
            // so IMAGE prints as "Image" whatever the device locale. If that array held jpg and
            // png, the line would read "Image: jpg, png".
            messageBuilder.append(category.substring(0, 1)).append(category.substring(1).toLowerCase(Locale.ENGLISH)).append(": ");
            String[] types = entry.getValue();
            for (int i = 0; i < types.length; i++) {
                messageBuilder.append(types[i]);
                // Adds a comma only between entries, never after the last one.
                if (i < types.length - 1) {
                    messageBuilder.append(", ");
                }
            }
            messageBuilder.append("\n\n");
        }
        messageBuilder.append(App.getInstance().getString(R.string.attach_file_error_suffix));
        return messageBuilder.toString();
    }

    // UI stuff
    public static String getFontAwesomeIcon(Attachment category) {
        // Maps each attachment category to its icon-font glyph string resource. Enum values
        // outside the four cases return null, and a null category throws in the switch.
        String icon = null;
        switch (category) {
            case IMAGE:
                icon = App.getInstance().getString(R.string.icon_image);
                break;

            case VIDEO:
                icon = App.getInstance().getString(R.string.icon_video);
                break;

            case AUDIO:
                icon = App.getInstance().getString(R.string.icon_audio);
                break;

            case FILE:
                icon = App.getInstance().getString(R.string.icon_file);
                break;

            default:
                break;
        }
        return icon;
    }

    //get calendar notification count
    public static boolean checkForCalendarNotificationCount(int userType, CalendarItem item, boolean futureData) {
        // Decides whether an item adds to the calendar badge. First it must pass
        // checkForCalendarItemType; then a finished to-do can drop it. Teachers and other roles
        // exclude only homework or thought items marked done, while students exclude any item
        // whose to-do is done. An item with no to-do, or with a null done flag, still counts.
        // Example: a published quiz marked done still counts for a teacher but not for a student.
        boolean count = false;

        //Teacher
        if (userType == UserType.TEACHER.getId()) {
            count = checkForCalendarItemType(item, futureData);
            String type = item.getType();
            // The type is read without a null check. This is reachable only after
            // checkForCalendarItemType returned true, which requires a non-null type.
            if (count &&
                    (type.equalsIgnoreCase("homework") || type.equalsIgnoreCase("thought")) &&
                    item.getTodo() != null &&
                    item.getTodo().getDone() != null) {
                count = !item.getTodo().getDone();
            }
        }

        //Student
        else if (userType == UserType.STUDENT.getId()) {
            count = checkForCalendarItemType(item, futureData);
            String type = item.getType();
            if (count && item.getTodo() != null && item.getTodo().getDone() != null) {
                count = !item.getTodo().getDone();
            }
        } else {
            count = checkForCalendarItemType(item, futureData);
            String type = item.getType();
            if (count &&
                    (type.equalsIgnoreCase("homework") || type.equalsIgnoreCase("thought")) &&
                    item.getTodo() != null
                    && item.getTodo().getDone() != null) {
                count = !item.getTodo().getDone();
            }
        }
        return count;
    }

    /**
     * Counts an item as an open to-do only when it has a to-do whose done flag is explicitly false
     * and it passes checkForCalendarItemType. All three role branches apply the same test, so a
     * null or true done flag always excludes the item.
     */
    public static boolean checkForTodos(int userType, CalendarItem item, boolean futureData) {
        //Teacher
        if (userType == UserType.TEACHER.getId()) {
            return item.getTodo() != null &&
                    item.getTodo().getDone() != null &&
                    !item.getTodo().getDone() && checkForCalendarItemType(item, futureData);
        }

        //Student
        else if (userType == UserType.STUDENT.getId()) {
            return item.getTodo() != null &&
                    item.getTodo().getDone() != null &&
                    !item.getTodo().getDone() && checkForCalendarItemType(item, futureData);
        } else
            return item.getTodo() != null &&
                    item.getTodo().getDone() != null &&
                    !item.getTodo().getDone() && checkForCalendarItemType(item, futureData);
    }

    /**
     * A null timestamp yields a calendar set to the current time rather than an error.
     */
    public static Calendar getCalendar(Long date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTimeInMillis(date);
        }
        return calendar;
    }

    public static String getCalendarMonth(Date dateLabel) {
        // The pattern gives a month abbreviation and a two-digit day. No locale is passed, so the
        // month name follows the device's default locale.
        return new SimpleDateFormat("MMM dd").format(dateLabel);
    }

    /**
     * Copies a server CalendarItem into an EventCalendarItem for the event screen. String ids are
     * parsed with Integer.parseInt, so a non-numeric ciid or uid throws. getDescription() and
     * getCalendar() must be non-null, since they are dereferenced without checks.
     */
    public static EventCalendarItem getEventCalendarObject(CalendarItem item) {
        EventCalendarItem calendarItem = new EventCalendarItem();
        if (item.getCiid() != null) {
            calendarItem.setCiid(Integer.parseInt(item.getCiid()));
        }
        calendarItem.setType(item.getType());
        // Dates are optional: each bound is copied only when present, leaving the target's default
        // otherwise.
        if (item.getDates() != null) {
            DateModel dates = item.getDates();
            if (dates.getFrom() != null) {
                calendarItem.setFromDate(dates.getFrom());
            }
            if (dates.getTo() != null) {
                calendarItem.setToDate(dates.getTo());
            }
        }
        if (item.getUid() != null) {
            calendarItem.setUid(Integer.parseInt(item.getUid()));
        }
        calendarItem.setTitle(item.getTitle());
        calendarItem.setDescription(item.getDescription().getHtml());
        calendarItem.setCid(item.getCalendar().getCid());
        if (item.getUid() != null) {
            calendarItem.setUid(Integer.parseInt(item.getUid()));
        }
        // Classroom image, name and gid come from the group and are left unset for items without a
        // group.
        if (item.getGroup() != null) {
            calendarItem.setClassroomImage(item.getGroup().getImageHref());
            calendarItem.setClassroomName(item.getGroup().getTitle());
            calendarItem.setGid(item.getGroup().getGid());
        }
        if (item.getAttendanceModel() != null) {
            calendarItem.setAttendance(item.getAttendanceModel());
        }

        return calendarItem;
    }

    /**
     * Builds the same event object from a full-calendar record. Here 0 means absent for ciid, from
     * and to, and the uid comes from the caller rather than the record.
     */
    public static EventCalendarItem getEventCalendarObject(FullCalendarItem item,int uid){
        EventCalendarItem calendarItem = new EventCalendarItem();
        if (item.ciid != 0) {
            calendarItem.setCiid(item.ciid);
        }
        calendarItem.setType(item.type);
        if(item.from!=0){
                calendarItem.setFromDate(item.from);
        }
        if(item.to!=0){
            calendarItem.setToDate(item.to);
        }
        calendarItem.setUid(uid);
        calendarItem.setTitle(item.title);
        calendarItem.setDescription(item.description);
        calendarItem.setCid(item.cid);
        calendarItem.setClassroomName(item.group_title);
        calendarItem.setGid(item.group_gid);
        if(item.getAttendanceModel()!=null){
            calendarItem.setAttendance(item.getAttendanceModel());
        }
        return calendarItem;

    }

    /**
     * True for item types that count as assessments: a published quiz that is not an offline quiz,
     * or either assignment type. When an entity is present its bundle must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public static boolean checkForAssessmentCompletion(CalendarItem calendar) {
        //Assessments
        String calendarType = calendar.getType();
        if (calendarType != null) {
            String type = calendar.getType();
            boolean isOfflineQuiz = calendar.getEntity() != null && calendar.getEntity().getBundle().equalsIgnoreCase("offline");
            boolean isPublishedQuiz = type.equalsIgnoreCase("quiz_published") && !isOfflineQuiz;
            if (isPublishedQuiz || type.equalsIgnoreCase("assignment_clone") ||
                    type.equalsIgnoreCase("assignment")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether an item type can be a to-do at all. With futureData false, an item whose end
     * time has already passed is rejected first, which needs non-null dates. Otherwise surveys,
     * homework, online published quizzes, both assignment types, published lessons, thoughts and
     * peer reviews qualify. Example: homework due yesterday is rejected with futureData false and
     * accepted with true.
     */
    public static boolean checkForCalendarItemType(CalendarItem calendar, boolean futureData) {
        if (calendar != null) {
            if (!futureData) {
                Calendar cal = Calendar.getInstance();
                if (calendar.getDates().getTo() < cal.getTimeInMillis()) {
                    return false;
                }
            }
            if (calendar.getType() != null) {
                String type = calendar.getType();
                //Assessments
                boolean isOfflineQuiz = calendar.getEntity() != null && calendar.getEntity().getBundle().equalsIgnoreCase("offline");
                boolean isPublishedQuiz = type.equalsIgnoreCase("quiz_published") && !isOfflineQuiz;
                if (type.equalsIgnoreCase("survey") || type.equalsIgnoreCase("homework") ||
                        isPublishedQuiz || type.equalsIgnoreCase("assignment_clone") ||
                        type.equalsIgnoreCase("assignment") || type.equalsIgnoreCase("lesson_published") ||
                        type.equalsIgnoreCase("thought") || type.equalsIgnoreCase("peer_review")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for homework or thought items when the user is a learner in the item's classroom. The
     * type comparison here is case-sensitive. Without a group nid the user is assumed to be a
     * student.
     */
    public static boolean checkForCalendarItemDoneStatusStudent(Context context, CalendarItem calendar) {
        if (calendar != null && calendar.getType() != null) {
            String calendarItemType = calendar.getType();
            boolean isStudent = true;
            if (calendar.getGroup() != null && calendar.getGroup().getNid() != null) {
                //check if it's a student
                isStudent = checkIfUserIsLearner(context, calendar.getGroup().getNid());
            }
            if ((calendarItemType.equals("homework") || calendarItemType.equals("thought")) && isStudent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the cached classroom row and returns its "consider as student" permission. A missing
     * classroom, missing permission JSON or missing key all give false, so an uncached classroom
     * makes the user a non-learner.
     */
    private static boolean checkIfUserIsLearner(Context context, Integer gid) {
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomByIdMain(String.valueOf(gid));
        if (classroomEntity != null && classroomEntity.getClassroomPermission() != null) {
            HashMap<String, Boolean> permissions = getPermissionsMap(classroomEntity.getClassroomPermission());
            if (permissions.containsKey("consider as student")) {
                return permissions.get("consider as student");
            }
        }
        return false;
    }

    /**
     * Decides whether an item shows the assessment-style task UI for the given role.
     */
    public static boolean checkForTaskPostAssessmentUI(Context context, UserType userType, CalendarItem calendarItem, boolean isParent) {

        // Opening from the children's to-do screen always counts as parent mode, whatever the
        // caller passed.
        if (context instanceof ChildrenClassroomTodoActivity) {
            isParent = true;
        }

        /* Items past their due date only count when viewed as a parent */
        if (!isParent && Calendar.getInstance().getTimeInMillis() > calendarItem.getDates().getTo()) {
            return false;
        }

        if (userType == UserType.TEACHER) {
            // For teachers, isParent is passed as futureData, so in parent mode the date check is
            // skipped and only the to-do and type tests apply.
            return calendarItem.getTodo() != null && checkForCalendarItemType(calendarItem, isParent);
        } else if (userType == UserType.STUDENT) {
            if (calendarItem.getType() != null) {
                String type = calendarItem.getType();
                // Students accept peer reviews; the other-role branch below does not. Neither list
                // includes surveys, and neither checks for offline quizzes.
                return type.equalsIgnoreCase("homework") || type.equalsIgnoreCase("quiz_published")
                        || type.equalsIgnoreCase("assignment_clone") || type.equalsIgnoreCase("assignment")
                        || type.equalsIgnoreCase("lesson_published") || type.equalsIgnoreCase("thought")
                        || type.equalsIgnoreCase("peer_review");
            }
        } else {
            if (calendarItem.getType() != null) {
                String type = calendarItem.getType();
                return type.equalsIgnoreCase("homework") || type.equalsIgnoreCase("quiz_published")
                        || type.equalsIgnoreCase("assignment_clone") || type.equalsIgnoreCase("assignment")
                        || type.equalsIgnoreCase("lesson_published") || type.equalsIgnoreCase("thought");
            }
        }
        return false;
    }

    /**
     * Same learner test as checkForCalendarItemDoneStatusStudent, but the item must also carry a
     * to-do.
     */
    public static boolean checkForCalendarItemDoneStatusTeacher(Context context, CalendarItem calendar) {
        if (calendar != null && calendar.getTodo() != null && calendar.getType() != null) {
            String calendarItemType = calendar.getType();
            boolean isStudent = true;
            if (calendar.getGroup() != null && calendar.getGroup().getNid() != null) {
                //check if it's a student
                isStudent = checkIfUserIsLearner(context, calendar.getGroup().getNid());
            }
            if ((calendarItemType.equals("homework") || calendarItemType.equals("thought")) && isStudent) {
                return true;
            }
        }
        return false;
    }


    /**
     * Picks the icon resource for a calendar item type. The type is lowercased with the default
     * locale, and a null type throws. Published quizzes vary by entity bundle (assignment,
     * offline, discussion, otherwise a generic assessment icon). The literal type "default" and
     * video conference items share the event icon. Unknown types return 0, which showParentPopup
     * treats as no icon.
     */
    public static int getDrawableForCalendarItem(String type,String entityBundle) {
        switch (type.toLowerCase()) {
            case "lesson_published":
                return R.drawable.ic_lesson_black_24px;
            case "quiz_published":
                if (entityBundle!=null&&entityBundle.equalsIgnoreCase("assignment")) {
                    return R.drawable.ic_online_quiz;
                }else if(entityBundle!=null&&entityBundle.equalsIgnoreCase("offline")){
                    return R.drawable.ic_quiz_offline;
                }else if(entityBundle!=null&&entityBundle.equalsIgnoreCase("discussion")){
                    return R.drawable.ic_graded_post;
                }else {
                    return R.drawable.ic_assessment_black_24px;
                }
            case "quizng":
                return R.drawable.ic_online_quiz;
            case "peer_review":
                return R.drawable.ic_clipboard_account;
            case "thought":
            case "homework":
                return R.drawable.ic_homework_black;
            case "survey":
            case "group_survey":
                return R.drawable.ic_material_survey;
            case "session":
                return R.drawable.ic_session;
            case "video_conference_calender_item":
                return R.drawable.ic_event;
            case "default":
                return R.drawable.ic_event;
        }
        return 0;
    }

    /**
     * Builds an S3 client on Cognito credentials for uploads. The identity pool id comes from
     * private site info and stays null when absent. The identity id and the Cognito token are
     * those App already holds, and the region is fixed.
     */
    public static AmazonS3 initS3Client() {
        PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
        String identityPoolId = null;
        if (siteInfo != null && siteInfo.identityPoolId != null)
            identityPoolId = siteInfo.identityPoolId;

        String cognitoToken = App.getInstance().getCognitoToken();

        // The developer identity provider receives the identity id and token cached in App, plus
        // the pool id.
        CustomAWSCognitoDeveloperIdentityProvider developerProvider =
                new CustomAWSCognitoDeveloperIdentityProvider(
                        "YOUR_AWS_ACCOUNT_ID",
                        App.getInstance().getCognitoIdentityId(),
                        identityPoolId,
                        Regions.AP_SOUTHEAST_1,
                        cognitoToken);

        // The caching provider stores the credentials it obtains, scoped to the application
        // context.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                App.getInstance(),
                developerProvider,
                Regions.AP_SOUTHEAST_1
        );

        Map<String, String> logins = new HashMap<String, String>();
        // The token is registered under the Cognito identity login key so the credentials provider
        // can exchange it for AWS credentials.
        logins.put("cognito-identity.amazonaws.com", cognitoToken);
        credentialsProvider.withLogins(logins);

        AmazonS3 amazonS3 = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.AP_SOUTHEAST_1));

        // Transfer acceleration is switched on only when site info names a non-empty value that is
        // not the literal text "null".
        if (siteInfo != null && siteInfo.s3BucketAcceleration != null && !siteInfo.s3BucketAcceleration.isEmpty() && !siteInfo.s3BucketAcceleration.equalsIgnoreCase("null")) {
            amazonS3.setS3ClientOptions(S3ClientOptions.builder()
                    .setAccelerateModeEnabled(true)
                    .build());
        }

        return amazonS3;
    }

    /**
     * Formats two numeric strings as "HH:MM" with a unit word. Both are parsed with
     * Integer.parseInt, so non-numeric text throws. The strings themselves are inserted unchanged
     * (hours "2" and minutes "30" give "2:30 secs", minutes "5" stay "5"); only the exact values 0
     * and 1 use the zero-padded literals, such as "00:01 sec".
     */
    public static String getTimeDuration(String hours, String minutes) {
        String timeDuration = "";
        int hourNumber = Integer.parseInt(hours);
        int minuteNumber = Integer.parseInt(minutes);
        if (hourNumber == 0) {
            if (minuteNumber == 0) {
                timeDuration = "00:00 sec";
            } else if (minuteNumber == 1) {
                timeDuration = "00:01 sec";
            } else {
                timeDuration = "00:" + minutes + " secs";
            }
        } else if (hourNumber == 1) {
            if (minuteNumber == 0) {
                timeDuration = "01:00 min ";
            } else if (minuteNumber == 1) {
                timeDuration = "01:01 sec";
            } else {
                timeDuration = "01:" + minutes + " secs";
            }
        } else {
            if (minuteNumber == 0) {
                timeDuration = hours + ":00 mins";
            } else if (minuteNumber == 1) {
                timeDuration = hours + ":01 sec";
            } else {
                timeDuration = hours + ":" + minutes + " secs";
            }
        }
        return timeDuration;
    }

    /**
     * Logs the full stack trace at error level, tagged with the runtime class name of classObject.
     * parseJson passes a Context, so the tag there is the calling activity's class.
     */
    public static void logException(Object classObject, Exception exception) {
        String stackstrace = Log.getStackTraceString(exception);
        Log.e(classObject.getClass().getName(), stackstrace);
    }

    public static File createFileForImage() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // createTempFile adds random characters between prefix and suffix, so two calls in the
        // same second still get distinct files. It throws IOException when the Downloads directory
        // is missing or not writable.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored with a "file:" prefix, in URI form rather than as a bare path.
        Utils.currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a URL in the in-app browser. URLs with a fragment always go through mergeUrlWithHash,
     * whatever their host; others are wrapped only when mergeUrlIfRequired finds the site host. A
     * null URL shows an invalid-link toast instead.
     */
    public static void sendToWebView(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            if (url.contains("#")) {
                String[] parsedUrl = url.split("#");
                url = mergeUrlWithHash(parsedUrl);
            } else url = mergeUrlIfRequired(url);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.invalid_link_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Like sendToWebView, but the URL is passed through without any merge-session wrapping.
     */
    public static void openInWebView(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.invalid_link_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern, but launches the SAML sign-in web view.
     */
    public static void sendToSamlWebView(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent(context, SamlWebView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.invalid_link_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the URL only when its host equals the site host. Any other host, and a relative URL
     * with no host, gives null.
     */
    public static String redirectUrlIfRequired(String url) {
        Uri uri = Uri.parse(url);
        Uri siteUri = Uri.parse(App.getInstance().getSiteUrl());
        if (siteUri != null && uri != null) {
            if (uri.getHost() != null && uri.getHost().equals(siteUri.getHost())) {
                return url;
            }
            return null;
        }
        return url;
    }

    public static boolean isChromeCustomTabsSupported(Context context) {
        // An explicit service query limited to the Chrome package. The result is true only when at
        // least one matching service resolves.
        Intent serviceIntent = new Intent(SERVICE_ACTION);
        serviceIntent.setPackage(CHROME_PACKAGE);
        List<ResolveInfo> resolveInfos = context.getPackageManager().
                queryIntentServices(serviceIntent, 0);
        if (resolveInfos == null)
            return false;
        return !resolveInfos.isEmpty();
    }

    /**
     * Non-cancelable dialog shown after a permission denial. The positive button opens the app's
     * system settings page via a "package:" URI; the negative button just dismisses.
     */
    public static void permissionDenied(final Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getString(R.string.settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton(context.getString(R.string.not_now),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Formats a millisecond timestamp for display. The year appears only when it differs from the
     * current year. Zero means unset and yields the "not set" text with a leading space, or an em
     * dash when isHyphenBool is false. isDateOnly drops the time part.
     */
    public static String getTimeInText(Context context, long timeInMillis, boolean isHyphenBool, boolean isDateOnly) {
        Calendar cal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        currentCal.setTimeInMillis(System.currentTimeMillis());
        String dateTimeFormat = "MMM dd, hh:mm a";
        if (!(cal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR))) {
            dateTimeFormat = "MMM dd, yyyy hh:mm a";
        }
        SimpleDateFormat dateTimeSetFormat = new SimpleDateFormat(dateTimeFormat, Locale.US);
        String dateFormat = "MMM dd";
        if (!((cal.get(Calendar.YEAR)) == (currentCal.get(Calendar.YEAR)))) {
            dateFormat = "MMM dd, yyyy";
        }
        SimpleDateFormat dateSetFormat = new SimpleDateFormat(dateFormat, Locale.US);

        String dateTime = null;

        if (timeInMillis == 0) {
            if (isHyphenBool) {
                dateTime = " " + context.getResources().getString(R.string.not_set);
            } else {
                dateTime = "\u2014";
            }
        } else {
            String convertedTimeFinal = "";
            // The pattern strings, not the SimpleDateFormat objects built above, are passed to
            // android.text.format.DateFormat, which formats with the device's locale and time
            // zone.
            if (isDateOnly) {
                convertedTimeFinal = DateFormat.format(dateFormat, new Date(timeInMillis)).toString();
            } else {
                convertedTimeFinal = DateFormat.format(dateTimeFormat, new Date(timeInMillis)).toString();
            }
            dateTime = convertedTimeFinal;
        }
        return dateTime;
    }

    /**
     * Same idea for lesson times, but the input is in seconds and is multiplied by 1000. The zero
     * case returns "not set" without a leading space, or an em dash.
     */
    public static String getLessonTimeInText(Context context, long timeInMillis, boolean isHyphenBool) {
        SimpleDateFormat dateTimeSetFormat = new SimpleDateFormat("MMM dd',' hh:mm a", Locale.US);
        SimpleDateFormat dateSetFormat = new SimpleDateFormat("MMM dd yyyy',' hh:mm a", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String dateTime;
        if (timeInMillis == 0) {
            if (isHyphenBool) {
                dateTime = context.getResources().getString(R.string.not_set);
            } else {
                dateTime = "\u2014";
            }
        } else {
            Calendar cal = Calendar.getInstance();
            // Seconds to milliseconds. A millisecond input here would be scaled a thousandfold and
            // land far in the future.
            cal.setTimeInMillis(timeInMillis * 1000);
            int y = cal.get(Calendar.YEAR);
            int y1 = calendar.get(Calendar.YEAR);
            Date date = cal.getTime();
            if (y == y1) {
                dateTime = dateTimeSetFormat.format(date);
            } else {
                dateTime = dateSetFormat.format(date);
            }
        }
        return dateTime;
    }

    /**
     * Snapshots a cached material into the offline lesson table. It does nothing when the
     * classroom row is missing. When only the material is missing, the insert still runs with an
     * empty list. The classroom's learning-progression flag is copied onto the offline row.
     */
    public static void saveOfflineLessonData(Context context, int materialId, int classroomId, String classroomTitle, int isOfflineAccess) {
        List<OfflineLessonEntity> offlineLessonEntityList = new ArrayList<>();
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomByIdMain(String.valueOf(classroomId));
        if (classroomEntity != null) {
            int classroomProgression = classroomEntity.getLearningProgressionEnabled();
            MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(materialId);
            if (materialEntity != null) {
                OfflineLessonEntity offlineLessonEntity = new OfflineLessonEntity();
                offlineLessonEntity.setId(materialEntity.getId());
                offlineLessonEntity.setClassId(classroomId);
                offlineLessonEntity.setClassTitle(classroomTitle);
                offlineLessonEntity.setTitle(materialEntity.getTitle());
                offlineLessonEntity.setDescription(materialEntity.getDescription());
                offlineLessonEntity.setType(materialEntity.getType());
                offlineLessonEntity.setCoverImage(materialEntity.getCoverImage());
                offlineLessonEntity.setFromTime(materialEntity.getFromTime());
                offlineLessonEntity.setToTime(materialEntity.getToTime());
                offlineLessonEntity.setStatus(materialEntity.getStatus());
                offlineLessonEntity.setPages(materialEntity.getPages());
                offlineLessonEntity.setRead(materialEntity.getRead());
                offlineLessonEntity.setHasEditAccess(materialEntity.getHasEditAccess());
                offlineLessonEntity.setAuthorId(materialEntity.getAuthorId());
                offlineLessonEntity.setAuthorImage(materialEntity.getAuthorImage());
                offlineLessonEntity.setAuthorName(materialEntity.getAuthorName());
                offlineLessonEntity.setSharedClassroom(materialEntity.getSharedClassrooms());
                offlineLessonEntity.setPageIds(materialEntity.getPageIds());
                offlineLessonEntity.setSummary(materialEntity.getSummary());
                offlineLessonEntity.setAssessments(materialEntity.getAssessments());
                offlineLessonEntity.setOffline(isOfflineAccess);
                offlineLessonEntity.setUpdatedTime(materialEntity.getUpdatedTime());
                offlineLessonEntity.setClassroomLearningProgressEnabled(classroomProgression);
                offlineLessonEntityList.add(offlineLessonEntity);

            }
            // Batch insert of the list built above, which holds zero or one entries.
            AppDataBase.Companion.getDatabaseInstance(context).offlineLessonDao().insertAllOfflineLesson(offlineLessonEntityList);
        }
    }

    /**
     * Copies every cached page of a lesson into the offline pages table, using the page id as the
     * row id. The insert runs even when the lesson has no pages, with an empty list.
     */
    public static void saveOfflineLessonPagesData(Context context, int lessonId, int classroomId) {
        List<OfflineLessonPagesEntity> offlineLessonPagesEntityList = new ArrayList<>();
        List<LessonPageEntity> lessonPagesList = AppDataBase.Companion.getDatabaseInstance(context).lessonPageDao().getLessonPagesByLessonIdMain(lessonId);
        if (lessonPagesList != null && !lessonPagesList.isEmpty()) {
            for (LessonPageEntity lessonPageEntity : lessonPagesList) {
                String lessonPageTitle = lessonPageEntity.getLessonPageTitle();
                int lessonPageId = lessonPageEntity.getLessonPageId();
                int lessonPageIsRead = lessonPageEntity.getLessonPageRead();
                int lessonPageIsStatus = lessonPageEntity.getLessonPageStatus();
                int lessonTotalPages = lessonPageEntity.getTotalPages();
                int lessonOrderBy = lessonPageEntity.getOrderBy();
                int lessonPageAssessmentType = lessonPageEntity.getAssessmentType();
                int lessonPageQid = lessonPageEntity.getLessonPageQid();
                OfflineLessonPagesEntity offlineLessonPagesEntity = new OfflineLessonPagesEntity();
                offlineLessonPagesEntity.setId(lessonPageId);
                offlineLessonPagesEntity.setLessonPageId(lessonPageId);
                offlineLessonPagesEntity.setLessonId(lessonId);
                offlineLessonPagesEntity.setClassId(classroomId);
                offlineLessonPagesEntity.setLessonPageTitle(lessonPageTitle);
                offlineLessonPagesEntity.setTotalPages(lessonTotalPages);
                offlineLessonPagesEntity.setLessonPageStatus(lessonPageIsStatus);
                offlineLessonPagesEntity.setLessonPageQid(lessonPageQid);
                // The page's own assessment type is a default: it is replaced by the material's
                // type when the page's qid matches a cached material, which also supplies the
                // assessment's time window and status.
                offlineLessonPagesEntity.setAssessmentType(lessonPageAssessmentType);
                MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(lessonPageQid);
                if (materialEntity != null) {
                    offlineLessonPagesEntity.setAssessmentType(materialEntity.getType());
                    offlineLessonPagesEntity.setAssessmentFromTime(materialEntity.getFromTime());
                    offlineLessonPagesEntity.setAssessmentToTime(materialEntity.getToTime());
                    offlineLessonPagesEntity.setAssessmentStatus(materialEntity.getStatus());
                }
                offlineLessonPagesEntity.setLessonPageRead(lessonPageIsRead);
                offlineLessonPagesEntity.setOrderBy(lessonOrderBy);
                offlineLessonPagesEntityList.add(offlineLessonPagesEntity);
            }
        }
        AppDataBase.Companion.getDatabaseInstance(context).offlineLessonPagesDao().insertAllTables(offlineLessonPagesEntityList);
    }

    /**
     * Returns the stored classroom progress status, or 0 when no row exists.
     */
    public static int getClassroomProgressStatus(Context context, int classroomId) {
        ClassroomProgressEntity classroomProgressEntity = AppDataBase.Companion.getDatabaseInstance(context).classroomProgressDao().getClassroomProgressStatusByIdMain(classroomId);
        if (classroomProgressEntity == null) return 0;
        else return classroomProgressEntity.getStatus();
    }

    /**
     * Returns the lesson's offline flag, or 0 when the lesson has no offline row.
     */
    public static int getLessonOfflineStatus(Context context, int lessonId) {
        OfflineLessonEntity offlineLessonEntity = AppDataBase.Companion.getDatabaseInstance(context).offlineLessonDao().getOfflineLessonByIdMain(lessonId);
        if (offlineLessonEntity != null) return offlineLessonEntity.getOffline();
        return 0;
    }

    /**
     * Returns null when the material is not cached, which differs from an empty list. Otherwise
     * the stored page-id string goes through a Material so that its getter yields the id list.
     */
    public static ArrayList<Integer> getLessonPagesToBeSyncedFromOffline(Context context, int lessonId) {
        MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(lessonId);
        if (materialEntity == null) return null;
        else {
            Material material = new Material(lessonId);
            material.setLessonPageIds(materialEntity.getPageIds());
            return material.getLessonPageIds();
        }
    }

    /**
     * Returns the offline copy's updated time, or 0 when none is stored.
     */
    public static long getOfflineLessonUpdatedTimestamp(Context context, int lessonId) {
        OfflineLessonEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(context).offlineLessonDao().getOfflineLessonByIdMain(lessonId);
        if (materialEntity != null) return materialEntity.getUpdatedTime();
        else return 0;
    }

    /**
     * Collects page ids of offline pages for this lesson, with 1 passed as the sync-status filter.
     * The DAO result is assumed non-null, and an empty result returns an empty list.
     */
    public static ArrayList<Integer> getLessonPagesToBeSynced(Context context, int lessonId) {
        ArrayList<Integer> offlineSyncedPageArray = new ArrayList<>();
        List<OfflineLessonPagesEntity> offlineLessonEntityList = AppDataBase.Companion.getDatabaseInstance(context).offlineLessonPagesDao().getOfflineLessonPagesBySyncStatusAndLessonId(lessonId, 1);
        if (offlineLessonEntityList.isEmpty()) return offlineSyncedPageArray;
        for (OfflineLessonPagesEntity offlineLessonEntity : offlineLessonEntityList) {
            offlineSyncedPageArray.add(offlineLessonEntity.getId());
        }
        return offlineSyncedPageArray;
    }


    /**
     * Collects page ids marked read (read flag 1) in the offline copy.
     */
    public static ArrayList<Integer> getOfflineLessonPagesRead(Context context, int lessonId) {
        ArrayList<Integer> offlineLessonPagesArray = new ArrayList<>();
        List<OfflineLessonPagesEntity> offlineLessonEntityList = AppDataBase.Companion.getDatabaseInstance(context).offlineLessonPagesDao().getOfflineLessonPagesByReadAndLessonId(lessonId, 1);
        if (offlineLessonEntityList.isEmpty()) return offlineLessonPagesArray;
        for (OfflineLessonPagesEntity offlineLessonEntity : offlineLessonEntityList) {
            offlineLessonPagesArray.add(offlineLessonEntity.getId());
        }
        return offlineLessonPagesArray;
    }


    public static void updateLessonOfflineStatus(Context context, int lessonId, int isOffine) {
        AppDataBase.Companion.getDatabaseInstance(context).offlineLessonDao().updateIsOfflineStatus(lessonId, isOffine);
    }

    /**
     * Removes a lesson's downloaded files, then their rows. Files go first because the rows hold
     * the paths; deleting rows first would lose them. File.delete failures are ignored, so a
     * missing file does not stop the loop, but each stored path must be non-null.
     */
    public static void deleteLessonDownloadedAttachments(Context context, int lessonId) {
        List<LessonAttachmentsDownloadEntity> lessonAttachmentsDownloadList = AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByLessonId(lessonId);

        //Delete ondevice file and delete from local table
        //First delete files from ondevice
        for (LessonAttachmentsDownloadEntity lessonAttachmentDownloadTable : lessonAttachmentsDownloadList) {
            String localPath = lessonAttachmentDownloadTable.getLocalPath();
            File fileToDelete = new File(localPath);
            fileToDelete.delete();
        }
        //Delete from local table
        AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().deleteContentsByLessonId(lessonId);
    }

    /**
     * The three getters below look up one download row by file id and return its local path,
     * remote URL or preview URL, or null when no row exists.
     */
    public static String getAttachmentLocalPath(Context context, String fid) {
        LessonAttachmentsDownloadEntity lessonAttachmentsDownloadEntity = AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid(fid);
        if (lessonAttachmentsDownloadEntity == null) return null;
        else return lessonAttachmentsDownloadEntity.getLocalPath();
    }

    public static String getAttachmentRemotePath(Context context, String fid) {
        LessonAttachmentsDownloadEntity lessonAttachmentsDownloadEntity = AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid(fid);
        if (lessonAttachmentsDownloadEntity == null) return null;
        else return lessonAttachmentsDownloadEntity.getUrl();
    }

    public static String getAttachmentPreviewPath(Context context, String fid) {
        LessonAttachmentsDownloadEntity lessonAttachmentsDownloadEntity = AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid(fid);
        if (lessonAttachmentsDownloadEntity == null) return null;
        else return lessonAttachmentsDownloadEntity.getPreviewUrl();
    }

    /**
     * Returns the classroom's raw permission JSON, or null when the classroom is not cached.
     */
    public static String getClassroomPermissions(Context context, String gid) {
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomByIdMainThread(gid);
        if (classroomEntity != null) return classroomEntity.getClassroomPermission();
        else return null;
    }

    /**
     * Builds a Classroom from the cached row, or returns null when none exists. The gid string is
     * parsed only after a row is found, so non-numeric text throws only in that case.
     */
    public static Classroom getClassroomInfo(Context context, String gid) {
        ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomByIdMainThread(gid);
        Classroom classroom = null;
        if (classroomEntity != null) {
            classroom = new Classroom(Integer.parseInt(gid));
            classroom.setName(classroomEntity.getClassroomName()).setCoverImage(classroomEntity.getCover()).setGroupId(classroomEntity.getGid())
                    .setImage(classroomEntity.getClassroomImage()).setLessonProgression(classroomEntity.getLessonProgression()).setLearningProgression(classroomEntity.getLearningProgressionEnabled())
                    .setPermissions(classroomEntity.getClassroomPermission());
        }
        return classroom;
    }

    /**
     * Flattens a JSON object of permission names to booleans with Jackson's asBoolean, so true,
     * "true" and non-zero numbers become true. Only top-level fields are read. Any parse failure
     * is logged and the entries added so far are returned, so bad input usually gives an empty
     * map.
     */
    public static HashMap<String, Boolean> getPermissionsMap(String permissionsJson) {
        HashMap<String, Boolean> permissions = new HashMap<>();
        try {
            JsonNode permissionsNode = App.objectMapper.readTree(permissionsJson);

            Iterator<Map.Entry<String, JsonNode>> fieldsIterator = permissionsNode.fields();
            while (fieldsIterator.hasNext()) {
                Map.Entry<String, JsonNode> entry = fieldsIterator.next();
                permissions.put(entry.getKey(), entry.getValue().asBoolean());
            }
        } catch (Exception e) {
            Log.e("Utils", "Failed to parse classroom permissions: " + e.getMessage());
        }
        return permissions;
    }

    /**
     * Deletes the offline lesson row and then its pages. Downloaded attachment files are not
     * touched here.
     */
    public static void deleteOfflineLesson(Context context, int lessonId) {
        AppDataBase.Companion.getDatabaseInstance(context).offlineLessonDao().deleteOfflineLessonById(lessonId);
        AppDataBase.Companion.getDatabaseInstance(context).offlineLessonPagesDao().deleteOfflineLessonPagesByLessonId(lessonId);
    }

    /**
     * True when a service of exactly this class is running and marked foreground.
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 getRunningServices reports only the caller's own services, which covers
        // a check on this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()) && service.foreground) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the BT.601 luma weights; a colour is dark when 1 minus luma/255 is at least 0.5, that
     * is luma at most 127.5. Pure red has luma about 76, giving 0.70, so it is dark. Yellow
     * (255,255,0) has luma about 226, giving 0.11, so it is light.
     */
    public static boolean isColorDark(int color) {
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.5;
    }

    public static int convertDpToPx(Context context, int dp) {
        // The int overload truncates: 20dp at density 2.75 gives exactly 55, and 3dp gives 8 from
        // 8.25.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    public static float convertDpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Shows a "downloading lesson" snackbar whose View action opens the offline lessons screen.
     * context must be an Activity. The lesson term comes from the site's "!lesson" label and is
     * null when that key is missing; it falls back to "lesson" only when there is no site info at
     * all.
     */
    public static void showLessonDownloadSnackbar(Context context) {
        PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
        Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                context.getResources().getString(R.string.downloading_lesson,
                        ((siteInfo != null) ? (siteInfo.whitelistTerms.get("!lesson")) : "lesson")),
                Snackbar.LENGTH_LONG)
                .setAction(R.string.view, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, FragmentContainerActivity.class);
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Shows a one-off coach-mark tooltip anchored to view inside parentView, which must be a
     * ViewGroup, while context must be an Activity.
     */
    public static void setUpOfflineCoachMarks(final Context context, String text, View view, View parentView, final String saveObject, int gravity) {
        final View tipView = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_tool_tip_view_more, null);
        TextView textView = tipView.findViewById(R.id.tvToolTip);
        textView.setText(text);
        TextView gotItBtn = tipView.findViewById(R.id.tvNext);
        gotItBtn.setText(context.getResources().getString(R.string.got_it));

        // Both texts follow the dark-mode surface colour so the tip stays readable in either
        // theme.
        DarkModeUtils.Companion.setUpColor(context, textView, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, gotItBtn, DarkModeEnum.SURFACE_COLOR, 1.0f);

        final Tooltip tooltip = new Tooltip.Builder(context)
                .anchor(view, gravity)
                .content(tipView)
                .cancelable(false)
                .withTip(new Tooltip.Tip(30, 30, context.getResources().getColor(R.color.theme_color_accent)))
                .withListener(new Tooltip.Listener() {
                    @Override
                    public void onDismissed() {
                        SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
                        // On dismissal the key saveObject is stored as true in the app's shared
                        // preferences.
                        editor.putBoolean(saveObject, true);
                        editor.apply();
                    }
                })
                .into((ViewGroup) parentView)
                .show();
        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tooltip.dismiss();
            }
        });
    }

    /**
     * Reacts to API error text. An expired access token starts one refresh request, and a
     * blocked-user code signs the user out.
     */
    public static void refreshTokenCallback(final Context context, String error) {
        // The expiry case is matched only on this exact message text.
        if (error != null && error.equals("The access token provided has expired.")) {
            //refresh token flow
            if (!App.getInstance().getIsTokenExpired()) {
                Log.d("Utils", "Calling refresh token request");
                App.getInstance().setIsTokenExpired(true);
                ServiceHelper serviceHelper = new ServiceHelper(context);
                serviceHelper.getNewAccessToken();
            }
        } else if (error != null && error.contains("40301")) {
            ViewUtils.showToast(Toast.makeText(context,
                    context.getResources().getString(R.string.blocked_user),
                    Toast.LENGTH_SHORT), 1);
            logout(context);
        }
    }

    /**
     * Full sign-out: clear App state, drop the push token, wipe the content provider, and return
     * to StartActivity. context must be an Activity unless it is StartActivity itself, because of
     * the finish cast below.
     */
    public static void logout(Context context) {
        App.getInstance().logout();

        // Deleting the Firebase token runs on a new background thread so the sign-out does not
        // wait for it.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FirebaseMessaging.getInstance().deleteToken();
            }
        });

        // A null selection deletes everything under the base content URI.
        context.getApplicationContext().getContentResolver().delete(Contract.BASE_CONTENT_URI, null, null);
        // return to Start Activity
        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TOP removes activities above an existing StartActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // StartActivity is not finished when it is the caller, since it is the screen being shown.
        if (!(context instanceof StartActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Same sequence as logout but through App's refresh-expired sign-out. addFlags on a fresh
     * intent has the same effect as setFlags here.
     */
    public static void logoutRefreshTokenExpired(Context context) {
        App.getInstance().logoutRefreshTokenExpired();

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FirebaseMessaging.getInstance().deleteToken();
            }
        });

        context.getApplicationContext().getContentResolver().delete(Contract.BASE_CONTENT_URI, null, null);
        // return to Start Activity
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        if (!(context instanceof StartActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Fills the lesson status pie chart with three slices in a fixed order: read, in progress, not
     * started.
     */
    public static void updateLessonStatsGraph(Context context, PieChart lessonStatsGraph, int readLesson, int inProgressLesson, int notStartedLesson, boolean isStudent) {
        List<PieEntry> pieEntries = new ArrayList<>();
        PieData pieData = new PieData();
        // Slice values render as whole numbers, though setDrawValues(false) below hides them.
        IValueFormatter pieValueFormatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };
        // The second argument is attached as entry data (0, 1, 2) and only tags the slice.
        pieEntries.add(new PieEntry(readLesson, 0));
        pieEntries.add(new PieEntry(inProgressLesson, 1));
        pieEntries.add(new PieEntry(notStartedLesson, 2));

        // ViewUtils builds the data set and its colours; the colour order must match the entry
        // order above.
        PieDataSet dataSet = ViewUtils.getPieDataSet(context, pieEntries, "lesson list");
        dataSet.setDrawValues(false);
        pieData.setDataSet(dataSet);
        pieData.setValueFormatter(pieValueFormatter);
        lessonStatsGraph.setData(pieData);
        lessonStatsGraph.setDescription(null);
        // Students get a thinner ring (larger hole) than other users.
        lessonStatsGraph.setHoleRadius(isStudent ? 80 : 68);
        lessonStatsGraph.animateX(CHART_ANIMATION_SPEED);
        lessonStatsGraph.setHighlightPerTapEnabled(false);
        lessonStatsGraph.getLegend().setEnabled(false);
    }

    /**
     * Deletes every downloaded attachment file. Unlike the per-lesson overload, the download rows
     * are kept; an empty table returns at once.
     */
    public static void deleteLessonDownloadedAttachments(Context context) {
        List<LessonAttachmentsDownloadEntity> lessonAttachmentsDownloadList = AppDataBase.Companion.getDatabaseInstance(context).lessonAttachmentDownloadDao().getLessonDownloadAttachments();
        if (lessonAttachmentsDownloadList.isEmpty()) return;
        //Delete files from device
        for (LessonAttachmentsDownloadEntity lessonAttachmentDownloadTable : lessonAttachmentsDownloadList) {
            String localPath = lessonAttachmentDownloadTable.getLocalPath();
            File fileToDelete = new File(localPath);
            fileToDelete.delete();
        }
    }

    /**
     * True when the material is present in the local database.
     */
    public static boolean isResourceAvailable(Context context, int materialId) {
        MaterialEntity materialEntity;
        materialEntity = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(materialId);
        return (materialEntity != null);
    }

    /**
     * Works out where a tap on a calendar item should go, then starts it.
     */
    public static void setUpIntentCalendarItem(final int userType, final Context context, final CalendarItem calendarItem) {
        String calendarItemType = calendarItem.getType();
        String eid = null;
        if (calendarItem.getEntity() != null && calendarItem.getEntity().getId() != null) {
            eid = String.valueOf(calendarItem.getEntity().getId());
        }
        String gid = null;
        if (calendarItem.getGroup() != null && calendarItem.getGroup().getNid() != null) {
            gid = String.valueOf(calendarItem.getGroup().getNid());
        }
        String calendarItemClickUrl = null;
        // Teachers use the item's own URL. Other users get the take-quiz URL when take access is
        // granted, otherwise the view-attempts URL when one exists, and null when there are no
        // submission stats.
        if (userType == UserType.TEACHER.getId()) {
            calendarItemClickUrl = calendarItem.getUrl();
        } else if (calendarItem.getEntity() != null &&
                calendarItem.getEntity().getStats() != null &&
                calendarItem.getEntity().getStats().getSubmissionStatus() != null) {
            if (calendarItem.getEntity().getStats().getSubmissionStatus().getTakeQuizUrl() != null
                    && calendarItem.getEntity().getStats().getSubmissionStatus().getTakeAccess() != null
                    && calendarItem.getEntity().getStats().getSubmissionStatus().getTakeAccess()) {
                calendarItemClickUrl = calendarItem.getEntity().getStats().getSubmissionStatus().getTakeQuizUrl();
            }
            else{
                if(calendarItem.getEntity().getStats().getSubmissionStatus().getViewAttemptsUrl()!=null){
                    calendarItemClickUrl = calendarItem.getEntity().getStats().getSubmissionStatus().getViewAttemptsUrl();
                }
            }

        }

        String classroomTitle = "";
        if(calendarItem!=null){
            if(calendarItem.getGroup()!=null){
                if(calendarItem.getGroup().getTitle()!=null){
                    classroomTitle = calendarItem.getGroup().getTitle();
                }
            }
        }

        // Discussion-bundle items skip calendarClickEvents and open the classroom discussion page
        // in the web view, merged when it is on the site host. The gid may be null here, giving
        // "null" in the path.
        if (calendarItem.getEntity() != null && calendarItem.getEntity().getBundle() != null && calendarItem.getEntity().getBundle().equalsIgnoreCase("discussion")) {
            String siteUrl = App.getInstance().getSiteUrl();
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            String finalUrl = String.format("%s/dash/#/classroom/%s/discussion/%s", siteUrl, gid, calendarItem.getEntity().getDiscussionTid());
            finalUrl = mergeUrlIfRequired(finalUrl);
            intent.putExtra("url", finalUrl);
            context.startActivity(intent);
        } else {
            calendarClickEvents(context, calendarItem.getCiid(), calendarItemType, eid, gid, calendarItemClickUrl, classroomTitle);
        }
    }


    /**
     * Routes a calendar tap by raw type. The switch is case-sensitive and a null type throws.
     * Unlisted types do nothing. The quiz, survey and peer-review branches parse eid and gid with
     * Integer.parseInt, so both must be numeric there.
     */
    public static void calendarClickEvents(Context context, String ciid, String calendarItemType, String eid, String gid,
                                           String calendarItemClickUrl, String classroomTitle) {
        switch (calendarItemType) {
            case "thought":
            case "homework":
                // Homework and thoughts need an entity id; without one the tap is ignored.
                if (eid != null) {
                    ClickEvent event = new CalendarClickResolver().resolveEvent(calendarItemType, eid, gid, calendarItemClickUrl);
                    Intent arthought = new Intent(context, ThoughtActivity.class);
                    // The resolver's data map supplies the post id (parsed to int), whether to
                    // open the keyboard, and the source tag.
                    HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                    String tid = (String) data.get("tid");
                    arthought.putExtra(ThoughtActivity.THOUGHT_ID_KEY, Integer.parseInt(tid));
                    arthought.putExtra("openKeyboard", ((Boolean) data.get("openKeyboard")));
                    arthought.putExtra("source", ((String) data.get("source")));
                    context.startActivity(arthought);
                }
                break;
            case "lesson_published":
                CalendarClickResolver eventResolver = new CalendarClickResolver();
                ClickEvent clickEvent = eventResolver.resolveEvent(calendarItemType, eid, gid, calendarItemClickUrl);
                HashMap<String, String> data = (HashMap<String, String>) clickEvent.data;
                String nid = data.get("nid");
                // An empty nid from the resolver stops the tap before any parsing.
                if (nid.isEmpty()) {
                    return;
                }
                Intent lesson = new Intent(context, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(UpNextMaterialsActivity.KEY_ENTITY_TYPE, "lesson");
                bundle.putInt(UpNextMaterialsActivity.KEY_ENTITY_ID, Integer.parseInt(data.get("lesson_id")));
                bundle.putInt(UpNextMaterialsActivity.KEY_NID, Integer.parseInt(data.get("nid")));
                // Every UpNextMaterials launch from a calendar tap passes -1 as the lesson page
                // id.
                bundle.putInt("lessonPageId", -1);
                // Both progression flags are read from the classroom's stored settings for the
                // resolved nid.
                bundle.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LESSON_PROGRESSION, AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(data.get("nid"))));
                bundle.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LEARNING_PROGRESSION, AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(data.get("nid"))));
                lesson.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                context.startActivity(lesson);
                break;
            case "quizng":
                Intent quizNg = new Intent(context, UpNextMaterialsActivity.class);
                Bundle quizNgBundle = new Bundle();
                // Quizng items open as the "assignment_clone" entity type, while quiz_published
                // and peer_review open as "assignment".
                quizNgBundle.putString(UpNextMaterialsActivity.KEY_ENTITY_TYPE, "assignment_clone");
                quizNgBundle.putString(UpNextMaterialsActivity.KEY_CLASSROOM_TITLE, classroomTitle);
                quizNgBundle.putInt(UpNextMaterialsActivity.KEY_ENTITY_ID, Integer.parseInt(eid));
                quizNgBundle.putInt(UpNextMaterialsActivity.KEY_NID, Integer.parseInt(gid));
                quizNgBundle.putInt("lessonPageId", -1);
                quizNgBundle.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LESSON_PROGRESSION, AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(gid)));
                quizNgBundle.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LEARNING_PROGRESSION, AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(gid)));
                quizNg.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, quizNgBundle);
                context.startActivity(quizNg);
                break;
            case "quiz_published":
                Intent quiz = new Intent(context, UpNextMaterialsActivity.class);
                Bundle bundleQuiz = new Bundle();
                bundleQuiz.putString(UpNextMaterialsActivity.KEY_ENTITY_TYPE, "assignment");
                bundleQuiz.putString(UpNextMaterialsActivity.KEY_CLASSROOM_TITLE, classroomTitle);
                bundleQuiz.putInt(UpNextMaterialsActivity.KEY_ENTITY_ID, Integer.parseInt(eid));
                bundleQuiz.putInt(UpNextMaterialsActivity.KEY_NID, Integer.parseInt(gid));
                bundleQuiz.putInt("lessonPageId", -1);
                bundleQuiz.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LESSON_PROGRESSION, AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(gid)));
                bundleQuiz.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LEARNING_PROGRESSION, AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(gid)));
                quiz.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundleQuiz);
                context.startActivity(quiz);
                break;
            case "survey":
                Intent survey = new Intent(context, UpNextMaterialsActivity.class);
                Bundle bundleSurvey = new Bundle();
                bundleSurvey.putString(UpNextMaterialsActivity.KEY_ENTITY_TYPE, "survey");
                bundleSurvey.putString(UpNextMaterialsActivity.KEY_CLASSROOM_TITLE, classroomTitle);
                bundleSurvey.putInt(UpNextMaterialsActivity.KEY_ENTITY_ID, Integer.parseInt(eid));
                bundleSurvey.putInt(UpNextMaterialsActivity.KEY_NID, Integer.parseInt(gid));
                bundleSurvey.putInt("lessonPageId", -1);
                bundleSurvey.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LESSON_PROGRESSION, AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(gid)));
                bundleSurvey.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LEARNING_PROGRESSION, AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(gid)));
                survey.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundleSurvey);
                context.startActivity(survey);
                break;
            // Plain events open the event detail screen keyed by ciid.
            case "default":
                Intent eventIntent = new Intent(context, EventCalendarActivity.class);
                eventIntent.putExtra(EventCalendarActivity.EVENT_KEY, ciid);
                context.startActivity(eventIntent);
                break;
            case "session":
                // Session items build the classroom sessions route; the resolver returns the final
                // URL string, which then goes through sendToWebView.
                String cookedUrl = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + gid + "/sessions?id=" + eid;
                if (cookedUrl != null) {
                    String finalUrl = (String) new CalendarClickResolver().resolveEvent(calendarItemType, eid, gid, cookedUrl).data;
                    if (finalUrl != null)
                        sendToWebView(context, finalUrl);
                }
                break;
            case "peer_review":
                Intent peerReview = new Intent(context, UpNextMaterialsActivity.class);
                // The extra uses the same constant as key and value so the materials screen opens
                // on its peer-review tab.
                peerReview.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(), PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
                Bundle bundlePeerReview = new Bundle();
                bundlePeerReview.putString(UpNextMaterialsActivity.KEY_ENTITY_TYPE, "assignment");
                bundlePeerReview.putString(UpNextMaterialsActivity.KEY_CLASSROOM_TITLE, classroomTitle);
                bundlePeerReview.putInt(UpNextMaterialsActivity.KEY_ENTITY_ID, Integer.parseInt(eid));
                bundlePeerReview.putInt(UpNextMaterialsActivity.KEY_NID, Integer.parseInt(gid));
                bundlePeerReview.putInt("lessonPageId", -1);
                bundlePeerReview.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LESSON_PROGRESSION, AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(gid)));
                bundlePeerReview.putInt(UpNextMaterialsActivity.KEY_CLASSROOM_LEARNING_PROGRESSION, AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(gid)));
                peerReview.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundlePeerReview);
                context.startActivity(peerReview);
                break;

        }

    }

    /**
     * Opens the full calendar. A null uid becomes 0 and a non-numeric one throws. children must be
     * a Serializable list such as ArrayList, or the cast throws.
     */
    public static void setUpIntentFullCalendar(Context context, String uid, List<UserModel> children) {
        int ui = 0;
        if (uid != null) {
            ui = Integer.parseInt(uid);
        }
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CALENDAR);
        intent.putExtra("uid", ui);
        intent.putExtra("parentChildrenList", (Serializable) children);
        context.startActivity(intent);
    }

    /**
     * A filled 20dp circle; the size is rounded down to whole pixels.
     */
    public static Drawable getCircleDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(convertDpToPx(context, 20), convertDpToPx(context, 20));
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * corners holds eight radii as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left.
     */
    public static Drawable getDrawable(Context context, int color, float[] corners, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(corners);
        drawable.setShape(shape);
        return drawable;
    }

    /**
     * Fill and one corner radius for all corners; no stroke is drawn.
     */
    public static Drawable getDrawableWithStroke(Context context, int color, float corner, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(corner);
        drawable.setShape(shape);
        return drawable;
    }

    /**
     * The stroke is added only when darkColor is given. Color.parseColor throws
     * IllegalArgumentException on text it cannot read.
     */
    public static Drawable getDrawableWithStroke(Context context, int color, float corner, int shape, String darkColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(corner);
        if (darkColor != null) {
            drawable.setStroke(borderWidth, Color.parseColor(darkColor));
        }
        drawable.setShape(shape);
        return drawable;
    }

    /**
     * Builds the same drawable as the six-argument getDrawableWithStroke.
     */
    public static Drawable getDrawableWithStrokePadding(Context context, int color, float corner, int shape, String darkColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(corner);
        if (darkColor != null) {
            drawable.setStroke(borderWidth, Color.parseColor(darkColor));
        }
        drawable.setShape(shape);
        return drawable;
    }


    /**
     * Upper-cases only the first character using the default locale: "abc" becomes "Abc". Null and
     * empty input come back unchanged.
     */
    public static String capitalizeFirstLetter(String s) {

        if (s == null || s.length() == 0) {
            return s;
        }

        s = s.substring(0, 1).toUpperCase() + s.substring(1);
        return s;
    }

    /**
     * Builds and shows the read-only popup for a calendar item seen from a parent's view, with the
     * body depending on item type.
     */
    public static void showParentPopup(Context context, CalendarItem calendarItem, UserModel userModel) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.parent_popup_layout, null);
        LinearLayout calendarDatesLayout = dialogView.findViewById(R.id.date_container);
        TextView labelAvailable = dialogView.findViewById(R.id.txt_available);
        TextView textFrom = dialogView.findViewById(R.id.txt_from);
        TextView labelDue = dialogView.findViewById(R.id.txt_due);
        TextView textTo = dialogView.findViewById(R.id.txt_to);
        ImageView imageView = dialogView.findViewById(R.id.ivDot);
        ShapeableImageView classroomImage = dialogView.findViewById(R.id.ivProfile);
        ImageView classroomDrawable = dialogView.findViewById(R.id.ivProfileDrawable);
        TextView classroomName = dialogView.findViewById(R.id.txtProfile);
        TextView classroomNameInTitle = dialogView.findViewById(R.id.txt_classroom);
        TextView calendarTime = dialogView.findViewById(R.id.txt_time);

        classroomName.setText(userModel.getRealName());
        HtmlTextView desc = dialogView.findViewById(R.id.txt_description);
        desc.setMovementMethod(new ScrollingMovementMethod());

        // The dot and time are hidden by default and shown below only for homework.
        imageView.setVisibility(View.GONE);
        calendarTime.setVisibility(View.GONE);

        DarkModeUtils.Companion.setUpColor(context,(CardView) dialogView.findViewById(R.id.card_layout) , DarkModeEnum.SURFACE_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,classroomName , DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,imageView , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,calendarTime , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,desc , DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,labelAvailable , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,textFrom , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,textTo , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,labelDue , DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,(View) dialogView.findViewById(R.id.divider) , DarkModeEnum.SURFACE_BORDER_COLOR,1f);



        if (calendarItem.getType() != null) {
            if (calendarItem.getType().equalsIgnoreCase("homework")) {
                imageView.setVisibility(View.VISIBLE);
                calendarTime.setVisibility(View.VISIBLE);
            }
        }

        // Classroom name comes from the group title, then the calendar title; when both are
        // missing the "in ..." line is left empty.
        String classroomTitle = "";
        if (calendarItem.getGroup() != null && calendarItem.getGroup().getTitle() != null) {
            classroomTitle = calendarItem.getGroup().getTitle();
        } else if (calendarItem.getCalendar() != null && calendarItem.getCalendar().getTitle() != null) {
            classroomTitle = calendarItem.getCalendar().getTitle();
        }

        if (!classroomTitle.isEmpty()) {
            String inString = context.getString(R.string.in) + classroomTitle;
            SpannableString spannableString = new SpannableString(inString);
            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL));
            // The prefix's length splits the text: everything after it is the classroom name, set
            // in a medium typeface. For a three-character prefix and "Maths", the name span runs
            // from 3 to 8.
            spannableString.setSpan(customTypefaceSpan, context.getString(R.string.in).length(), inString.length(), 0);
            int color = ContextCompat.getColor(context, R.color.black);
            // In either theme the prefix takes the stored title colour, falling back to black when
            // none is saved; the name part then gets the accent colour.
            if(ViewUtils.isDarkModeEnable(context)){
                String colorStr = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK",null);
                if(colorStr!=null){
                    color = Color.parseColor(colorStr);
                }
                spannableString.setSpan(new ForegroundColorSpan(color), 0, context.getString(R.string.in).length(), 0);
            }else {
                String colorStr = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR",null);
                if(colorStr!=null){
                    color = Color.parseColor(colorStr);
                }
                spannableString.setSpan(new ForegroundColorSpan(color), 0, context.getString(R.string.in).length(), 0);
            }
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color_accent)), context.getString(R.string.in).length(), inString.length(), 0);
            classroomNameInTitle.setText(spannableString);
        }

        SimpleDateFormat dateSetFormat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.US);
        SimpleDateFormat dateSetFormatWithLesson = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);
        calendarTime.setText(dateSetFormat.format(new Date(calendarItem.getDates().getFrom())));


        // Empty HTML and the literal text "null" count as no description and show a placeholder.
        if (calendarItem.getDescription() != null && calendarItem.getDescription().getHtml() != null && !calendarItem.getDescription().getHtml().isEmpty() && !calendarItem.getDescription().getHtml().equalsIgnoreCase("null")) {
            desc.setHtml(calendarItem.getDescription().getHtml());
        } else {
            desc.setHtml("No description added");
        }

        // Both image views start hidden; each type branch shows the one it uses.
        classroomImage.setVisibility(View.GONE);
        classroomDrawable.setVisibility(View.GONE);
        if (calendarItem.getType() != null) {
            switch (calendarItem.getType()) {
                case "lesson_published":
                    calendarDatesLayout.setVisibility(View.VISIBLE);
                    labelAvailable.setText(context.getString(R.string.available));
                    labelDue.setText(context.getString(R.string.due));
                    Calendar start = getCalendar(calendarItem.getDates().getFrom());
                    Calendar end = getCalendar(calendarItem.getDates().getTo());
                    // Dates show the year only when start and end fall in different years.
                    if (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)) {
                        textFrom.setText(dateSetFormat.format(new Date(calendarItem.getDates().getFrom())));
                        textTo.setText(dateSetFormat.format(new Date(calendarItem.getDates().getTo())));
                    } else {
                        textFrom.setText(dateSetFormatWithLesson.format(new Date(calendarItem.getDates().getFrom())));
                        textTo.setText(dateSetFormatWithLesson.format(new Date(calendarItem.getDates().getTo())));
                    }
                    classroomName.setText(calendarItem.getTitle());
                    classroomImage.setVisibility(View.VISIBLE);
                    String coverImageUrl=null;
                    if(calendarItem.getEntity()!=null&&calendarItem.getEntity().getCover_image()!=null){
                        coverImageUrl = calendarItem.getEntity().getCover_image();
                    }
                    // With no cover URL, getGlideUrl returns null and Glide shows the default
                    // lesson cover from the error drawable.
                    GlideUrl glideUrl = getGlideUrl(coverImageUrl, context);
                    Glide.with(context).load(glideUrl).error(R.drawable.default_lesson_cover).into(classroomImage);
                    break;
                case "homework":
                    classroomName.setText(userModel.getRealName());
                    classroomImage.setVisibility(View.VISIBLE);
                    if (userModel != null && userModel.getUserProfileImage() != null && userModel.getUserProfileImage().getPath() != null) {
                        Glide.with(context).load(getGlideUrl(userModel.getUserProfileImage().getPath(), context)).into(classroomImage);
                    }
                    break;
                default:
                    calendarDatesLayout.setVisibility(View.VISIBLE);
                    if (calendarItem.getType()!=null&&(calendarItem.getType().equalsIgnoreCase("default")||
                            calendarItem.getType().equalsIgnoreCase("session"))) {
                        labelAvailable.setText(context.getString(R.string.from));
                        // Events and sessions use From/To labels. The To label drops the last
                        // character of its string resource.
                        labelDue.setText(context.getString(R.string.to).substring(0,(context.getString(R.string.to).length()-1)));
                    }else {
                        labelAvailable.setText(context.getString(R.string.available));
                        labelDue.setText(context.getString(R.string.due));
                    }
                    Calendar startTime = getCalendar(calendarItem.getDates().getFrom());
                    Calendar endTime = getCalendar(calendarItem.getDates().getTo());
                    if (startTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) {
                        textFrom.setText(dateSetFormat.format(new Date(calendarItem.getDates().getFrom())));
                        textTo.setText(dateSetFormat.format(new Date(calendarItem.getDates().getTo())));
                    } else {
                        textFrom.setText(dateSetFormatWithLesson.format(new Date(calendarItem.getDates().getFrom())));
                        textTo.setText(dateSetFormatWithLesson.format(new Date(calendarItem.getDates().getTo())));
                    }
                    classroomName.setText(calendarItem.getTitle());
                    classroomDrawable.setVisibility(View.VISIBLE);
                    String bundle = null;
                    // The bundle is passed only when the entity's type field is set; otherwise the
                    // icon is chosen from the item type alone.
                    if(calendarItem.getEntity()!=null&&calendarItem.getEntity().getType()!=null){
                        bundle = calendarItem.getEntity().getBundle();
                    }
                    // A 0 result from the icon lookup means no icon, so the view stays empty.
                    if(getDrawableForCalendarItem(calendarItem.getType(),bundle)!=0){
                        classroomDrawable.setImageResource(getDrawableForCalendarItem(calendarItem.getType(),bundle));
                        DrawableCompat.setTint(classroomDrawable.getDrawable(), ContextCompat.getColor(context,R.color.black));
                        classroomDrawable.setAlpha(.7f);
                    }

                    break;
            }
        }
        Button dismiss = dialogView.findViewById(R.id.btn_dismiss);
        DarkModeUtils.Companion.setUpColor(context,(View) dismiss , DarkModeEnum.SURFACE_COLOR,1f);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the site's label for a term, stored under "!" plus the term, or the term itself when
     * absent. For "lesson" it looks up "!lesson". A key present with a null value returns null.
     */
    public static String getWhiteLabel(PvtSiteInfo siteInfo, String wlTerms) {
        String term = wlTerms;
        if (siteInfo != null) {
            if(siteInfo.whitelistTerms!=null){
                if (siteInfo.whitelistTerms.containsKey("!" + wlTerms)) {
                    term = siteInfo.whitelistTerms.get("!" + wlTerms);
                }
            }
        }
        return term;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Picks a file-type icon from an exact, lower-case extension; anything else gets the generic
     * document icon. A null extension throws in the switch.
     */
    public static Drawable getFileImageDrawable(Context context, String extension) {
        Drawable drawable = null;
        switch (extension) {
            case "xls":
            case "xlsx":
                drawable = context.getResources().getDrawable(R.drawable.ic_xlsx);
                break;
            case "doc":
            case "docx":
                drawable = context.getResources().getDrawable(R.drawable.ic_gdoc);
                break;
            case "ppt":
            case "pptx":
                drawable = context.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case "pdf":
                drawable = context.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.ic_doc_24px);
        }
        return drawable;
    }

    /**
     * Returns the parsed tree, or null after logging when Jackson throws an IOException.
     */
    public static JsonNode parseJson(Context context, ObjectMapper objectMapper, String s) {
        JsonNode jsonNode = null;
        try {
            jsonNode = objectMapper.readTree(s);
        } catch (IOException e) {
            logException(context, e);
        }
        return jsonNode;
    }

    /**
     * Builds the attempts hash route ending in '?', so the classroom query is appended straight
     * after it.
     */
    public static String getStudentAttemptUrl(String lessonId, String assessmentPageId, String materialId, String classroomId) {
        String url = "/#/assessment/" + lessonId + "/attempts/" + assessmentPageId + "/" + materialId + "?";
        return prepareMergeSessionUrlStudentAttempt(url, classroomId);
    }

    /**
     * Same for the evidence route, with the student's uid as its last segment.
     */
    public static String getStudentEvidenceUrl(String lessonId, String assessmentPageId, String studentUid, String classroomId) {
        String url = "/#/assessment/" + lessonId + "/evidence/" + assessmentPageId + "/" + studentUid + "?";
        return prepareMergeSessionUrlStudentAttempt(url, classroomId);
    }

    /**
     * Absolute URLs (anything starting with "http", including https) pass through. Relative paths
     * are joined to the site URL with the minimal-display parameters. Null or empty input gives
     * null.
     */
    public static String getCompleteURL(String fileUrl) {
        String completeUrl = null;
        if (fileUrl != null && !fileUrl.equals("")) {
            if (fileUrl.startsWith("http")) {
                completeUrl = fileUrl;
            } else {
                completeUrl = App.getInstance().getSiteUrl() + "/" + fileUrl + "?display_mode=minimal&clear_messages=true";
            }
        }
        return completeUrl;
    }

    /**
     * Returns one fixed API base URL for every site URL.
     */
    public static String getBaseUrl() {
        String siteUrl = App.getInstance().getSiteUrl();
        if (siteUrl != null && !siteUrl.contains("learningapp") && siteUrl.contains("learning-inter.example")) {
        }
        return "https://api-qa.learning.example";
    }

    /**
     * Wraps an image URL so Glide sends the session cookies. All cookies are joined with no
     * separator into one Cookie header. Null or empty URLs give null.
     */
    public static GlideUrl getGlideUrl(String url, Context context) {
        if (url != null && !url.isEmpty()) {
            String cookie = "";
            ArrayList<String> cookies = App.getInstance().getCookies();
            if (cookies != null) {
                for (String c : cookies) {
                    cookie += c;
                }
            }
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Cookie", cookie);
            return new GlideUrl(url, builder.build());
        }
        return null;
    }


    /**
     * A rectangle with 4dp corners, a fill colour and a 1px border.
     */
    public static Drawable customView(Context context, int filColor, int borderColor) {
        int dpValue = 4;
        int dpWidthInPx = convertDpToPx(context, dpValue);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx});
        shape.setColor(filColor);
        shape.setStroke(1, borderColor);
        return shape;
    }

    /**
     * For sessions spanning more than one day, returns "Day x/y". Here y is the whole days from
     * start to end plus one, and x the whole days from start to createTime plus one. Example:
     * ending three days after start gives y = 4, and createTime 1.5 days after start gives "Day
     * 2/4". Single-day sessions return null. TimeUnit conversion truncates partial days.
     */
    public static String calculateDurationForSessions(long fromTime, long toTime, long createTime) {
        String classroomDuration = null;
        Calendar start = getCalendar(fromTime);
        Calendar end = getCalendar(toTime);
        Calendar today = getCalendar(createTime);
        long sDate = start.getTime().getTime();
        long eDate = end.getTime().getTime();
        long cDate = today.getTime().getTime();
        long diff = eDate - sDate;
        long convertedDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
        if (convertedDiff > 1) {
            long cdiff = cDate - sDate;
            long cconvertedDiff = TimeUnit.DAYS.convert(cdiff, TimeUnit.MILLISECONDS) + 1;
            classroomDuration = "Day " + cconvertedDiff + "/" + convertedDiff;

        }
        return classroomDuration;
    }

    /**
     * Returns a per-day label for a session: the start time on its first day, "Until" plus the end
     * time on its last day, and "All Day" in between. A one-day session hits the first-day case,
     * because that check comes first. The raw from and to values are passed to
     * TimeAgo.fromPhpTimeOnly.
     */
    public static String calculateSameDayForSessions(long fromTime, long toTime, long createTime) {
        String classroomDuration = null;
        Calendar start = getCalendar(fromTime);
        Calendar end = getCalendar(toTime);
        Calendar today = getCalendar(createTime);
        long sDate = start.getTime().getTime();
        long eDate = end.getTime().getTime();
        long cDate = today.getTime().getTime();
        long diff = eDate - sDate;
        long convertedDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
        if (convertedDiff > 0) {
            long cdiff = cDate - sDate;
            long cconvertedDiff = TimeUnit.DAYS.convert(cdiff, TimeUnit.MILLISECONDS) + 1;
            if (cconvertedDiff == 1) {
                classroomDuration = TimeAgo.fromPhpTimeOnly(fromTime);
            } else if (cconvertedDiff == convertedDiff) {
                classroomDuration = "Until " + TimeAgo.fromPhpTimeOnly(toTime);
            } else {
                classroomDuration = "All Day";
            }

        }
        return classroomDuration;
    }

    public static GradientDrawable roundedRectangle360(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A 360dp radius gives fully rounded ends, since GradientDrawable limits the radius to
        // half the shorter side when drawing.
        drawable.setCornerRadius(convertDpToPx(context, 360));
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable roundedRectangleByDp(Context context, int color, int dp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(convertDpToPx(context, dp));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Same 20dp filled circle as getCircleDrawable, returned as GradientDrawable.
     */
    public static GradientDrawable circleDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(convertDpToPx(context, 20), convertDpToPx(context, 20));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The enum's value is used directly as the label key, with no "!" added as getWhiteLabel does.
     * The default value applies when there is no site info or no key. whitelistTerms must be
     * non-null when site info exists.
     */
    public static String getWhiteLabelTermsForMaterial(MaterialTypeEnum materialTypeEnum) {
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey(materialTypeEnum.getValue())) {
            return pvtSiteInfo.whitelistTerms.get(materialTypeEnum.getValue());
        } else return materialTypeEnum.getDefaultValue();
    }

    /**
     * Capitalises each space-separated word longer than two characters and trims the result: "the
     * art of war" becomes "The Art of War". Consecutive spaces produce empty words, which are kept
     * as extra spaces. Any exception, including null input, returns the input unchanged.
     */
    public static String capitalizeStr(String text) {
        String capitalized = "";
        try {
            String raw[] = text.split(" ");
            for (String item : raw) {
                if (item.length() > 2)
                    capitalized += item.substring(0, 1).toUpperCase() + item.substring(1) + " ";
                else
                    capitalized += item + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
        return capitalized.trim();
    }

    /**
     * Same lookup with the site info passed in rather than read from App.
     */
    public static String getWhiteLabelTermsForMaterial(PvtSiteInfo pvtSiteInfo, MaterialTypeEnum materialTypeEnum) {
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey(materialTypeEnum.getValue())) {
            return pvtSiteInfo.whitelistTerms.get(materialTypeEnum.getValue());
        } else return materialTypeEnum.getDefaultValue();
    }

    /**
     * Makes an opaque PDF file name: a SHA-256 hex digest of uid, current millis and five UUID
     * characters. BigInteger drops leading zeros, so the name can be shorter than 64 hex digits.
     * If hashing fails, the raw pipe-joined seed is used. A logged-in user is required.
     */
    public static String generateRandomFilenamePdf() {
        String foldeName = App.getInstance().getLoggedInUser().getUid() + "|" + java.util.Calendar.getInstance().getTimeInMillis() + "|" + UUID.randomUUID().toString().substring(0, 5);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] thedigest = md.digest(foldeName.getBytes(StandardCharsets.UTF_8));
            foldeName = new BigInteger(1, thedigest).toString(16);
        } catch (Exception e) {
        }

        return foldeName + ".pdf";
    }

    /**
     * Compares only the MIME subtype, the part after "type/", against office document and PDF
     * subtypes. Callers must strip the top-level type, and a null value throws.
     */
    public static boolean checkMimeType(String mimeType) {
        return mimeType.equalsIgnoreCase("pdf") || mimeType.equalsIgnoreCase("doc") ||
                mimeType.equalsIgnoreCase("ms-doc") || mimeType.equalsIgnoreCase("msword") ||
                mimeType.equalsIgnoreCase("vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                mimeType.equalsIgnoreCase("excel") || mimeType.equalsIgnoreCase("x-excel") ||
                mimeType.equalsIgnoreCase("x-msexcel") || mimeType.equalsIgnoreCase("vnd.ms-excel") ||
                mimeType.equalsIgnoreCase("vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                mimeType.equalsIgnoreCase("mspowerpoint") || mimeType.equalsIgnoreCase("powerpoint") ||
                mimeType.equalsIgnoreCase("x-mspowerpoint") || mimeType.equalsIgnoreCase("vnd.ms-powerpoint") ||
                mimeType.equalsIgnoreCase("vnd.openxmlformats-officedocument.presentationml.presentation");

    }

    /**
     * Decides how a downloaded file is shown. The certificate launch action is checked first, so
     * certificates always go to the storage-permission event even when they are PDFs.
     */
    public static void loadFileViewerActivity(Context context, String mimeType, String contentDisposition, String url, String launchIntentAction) {
        if (launchIntentAction != null && launchIntentAction.equalsIgnoreCase("LAUNCH_INTENT_ACTION_FOR_CERTIFICATE")) {
            Map<String, String> map = new HashMap<>();
            map.put("CONTENT_DISPOSITION", contentDisposition);
            map.put("url", url);
            ClickEvent clickEvent = new ClickEvent(Contract.Event.STORAGE_PERMISSION_CLICK, map);
            EventBus.getDefault().post(clickEvent);
        } else if (mimeType.equalsIgnoreCase("application/pdf")) {
            Intent i = new Intent(context, PdfViewerActivity.class);
            i.putExtra(PdfViewerActivity.FILE_PATH, url);
            context.startActivity(i);
        } else if (contentDisposition != null && contentDisposition.startsWith("attachment") &&
                android.webkit.MimeTypeMap.getFileExtensionFromUrl(url).equalsIgnoreCase("pdf")) {
            Intent i = new Intent(context, PdfViewerActivity.class);
            i.putExtra(PdfViewerActivity.FILE_PATH, url);
            context.startActivity(i);
        } else if (context instanceof ScormBrowserFragmentActivity) {
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(BrowserFragmentActivity.KEY_SHOW_DOWNLOAD_DIALOG,false);
            context.startActivity(intent);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("CONTENT_DISPOSITION", contentDisposition);
            map.put("url", url);
            ClickEvent clickEvent = new ClickEvent(Contract.Event.STORAGE_PERMISSION_CLICK, map);
            // Any other file is handed to the storage-permission subscriber with its disposition
            // and URL.
            EventBus.getDefault().post(clickEvent);
        }
    }

    /**
     * Colours the status bar on Android 6 and later: the stored dark background in dark mode (left
     * alone when none is saved), otherwise the fixed manatee colour. Exceptions are ignored,
     * including a non-Activity context or an unreadable colour string.
     */
    public static void setStatusBarColor(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = ((Activity) context).getWindow();
                if(ViewUtils.isDarkModeEnable(context)){
                    String colorStr = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR_DARK",null);
                    if(colorStr!=null) window.setStatusBarColor(Color.parseColor(colorStr));
                }else {
                    window.setStatusBarColor(ContextCompat.getColor(context, R.color.manatee));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prefetches materials of the section that follows currentSectionId, on a new background
     * thread so the DAO read and the request do not block the caller. No request is made when no
     * section records it as its predecessor.
     */
    public static void getMaterialsForNextSection(Context context, ServiceHelper serviceHelper, int currentSectionId, int classroomId) {
        //Download next section's material
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SectionEntity sectionEntity = AppDataBase.Companion.getDatabaseInstance(context).sectionsDao()
                        .getSectionsByPreviousSectionIdCoroutines(String.valueOf(currentSectionId));
                if (sectionEntity != null) {
                    int sectionId = sectionEntity.getId();
                    serviceHelper.getMaterialsBySectionId(sectionId, classroomId, 1, 20);
                }
            }
        });
    }

    /**
     * Returns the lower-case hex MD5 of the string's bytes in the platform default charset,
     * padding each byte to two digits. If MD5 is unavailable, the empty string is returned.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Plays the "+n" clap badge (n is the current count plus one) in four chained steps. It rises
     * 50px while fading in over 150ms, holds 400ms, rises another 50px while fading out over
     * 150ms, then drops 100px in 10ms while invisible, back to where it started.
     */
    public static void loadClapAnimation(int clapCountInt,
                                         TextView clapCountText, FrameLayout clapCountLayout) {
        clapCountText.setText("+" + (clapCountInt+1));

        clapCountLayout.animate().translationYBy(-50).setDuration(150).alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                clapCountLayout.animate().setDuration(400).alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        clapCountLayout.animate().alpha(0f).translationYBy(-50).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                clapCountLayout.animate().translationYBy(100).setDuration(10).alpha(0f).start();

                            }
                        }).start();
                    }
                }).start();
            }
        }).start();

    }

    /**
     * Maps one material JSON object from the server to a MaterialEntity, plus lesson page rows for
     * lessons, and writes both. The fields read depend on the type text, and the order of the type
     * checks matters.
     */
    public static void updateMaterial (Context context,JsonNode materialObject, Material material) {
        List<LessonPageEntity> lessonPageEntities = new ArrayList<>();

        MaterialEntity item = new MaterialEntity();
        boolean isScorm = false;

        if(materialObject.has("scorm") && materialObject.path("scorm").asBoolean()) {
            isScorm = true;
        }

        // Assessments carry a qid and lessons a nid; qid wins when both exist.
        item.setId(materialObject.has("qid")?materialObject.path("qid").asInt():materialObject.path("nid").asInt());
        item.setSectionId(material.getSectionId());
        item.setClassId(material.getClassroomId());
        item.setTitle(materialObject.path("title").asText());
        String href = materialObject.has("href")?materialObject.path("href").asText():materialObject.path("web_url").asText();
        item.setHref(href);
        item.setDescription(materialObject.path("description").asText());
        item.setSummary(materialObject.has("unit_summary")?materialObject.path("unit_summary").asText():null);
        item.setAssessments(materialObject.has("lesson_assessment")?materialObject.path("lesson_assessment").asText():null);

        // Both progression flags default to 1 (accessible) and become 0 only when the field is
        // present and reads false.
        int istLessonProgression=1;
        int is2LessonProgression = 1;
        if(materialObject.has("lesson_progression_access")){
            String isLockedSte= materialObject.path("lesson_progression_access").asText();
            if(isLockedSte!=null){
                boolean isLockedStr=materialObject.path("lesson_progression_access").asBoolean();
                if(!isLockedStr){
                    istLessonProgression = 0;
                }
            }
        }
        if(materialObject.has("learning_progression_access")){
            String isLockedSte= materialObject.path("learning_progression_access").asText();
            if(isLockedSte!=null){
                boolean isLockedStr=materialObject.path("learning_progression_access").asBoolean();
                if(!isLockedStr){
                    is2LessonProgression = 0;
                }
            }
        }

        item.setLessonProgression(istLessonProgression);
        item.setLearningProgressionAccess(is2LessonProgression);
        item.setScorm(isScorm ? 1 : 0);
        String imageUrl = materialObject.path("cover_image").path("href").asText();
        item.setCoverImage(imageUrl);
        item.setCreatedTime(materialObject.path("created").asLong());
        if (materialObject.has("updated")) {
            item.setUpdatedTime(materialObject.path("updated").asLong());
        } else {
            item.setUpdatedTime(materialObject.path("changed").asLong());
        }
        item.setUserId(materialObject.path("user").path("uid").asInt());
        item.setUserId(materialObject.path("user").path("uid").asInt());
        item.setUserName(materialObject.path("user").path("name").asText());
        String imageObj = materialObject.path("user").path("user_profile_image").path("path").asText();
        item.setUserImage(imageObj);
        item.setUserRealName(materialObject.path("user").path("real_name").asText());
        item.setStatus(materialObject.path("status").asInt());
        item.setVisiblity(materialObject.path("visibility").asText());
        item.setTaggedPost(materialObject.path("tagged_posts_count").asInt());
        item.setPages(materialObject.path("num_pages").asInt());

        boolean isTeacher = App.getInstance().getSitePermission("is other role", false);
        boolean hasEditAccess = materialObject.path("edit_access").asBoolean();

        int hasEditAccessVal = materialObject.path("edit_access").asBoolean() ? 1 : 0;
        item.setHasEditAccess(hasEditAccessVal);

        //Late submission
        if (materialObject.path("data").has("late_submission")) {
            int late_submission_time = materialObject.path("data").path("late_submission").path("time_allowed").asInt();
            int late_submission_metric = materialObject.path("data").path("late_submission").path("metric").asInt();
            String late_submission = null;
            switch (late_submission_metric) {
                case 0:
                    if (late_submission_time != 0) {
                        late_submission = " +" + late_submission_time + "m";
                        item.setLateSubmission(late_submission);
                    } else {
                        item.setLateSubmission("");
                    }
                    item.setLateSubmissionMillis(late_submission_time * 60);
                    break;
                case 1:
                    if (late_submission_time != 0) {
                        late_submission = " +" + (late_submission_time / 60) + "h";
                        item.setLateSubmission(late_submission);
                    } else {
                        item.setLateSubmission("");
                    }
                    item.setLateSubmissionMillis(late_submission_time * 60);
                    break;
                case 2:
                    if (late_submission_time != 0) {
                        late_submission = " +" + (late_submission_time / (60 * 24)) + "d";
                        item.setLateSubmission(late_submission);
                    } else {
                        item.setLateSubmission("");
                    }
                    item.setLateSubmissionMillis(late_submission_time * 60);
                    break;
            }
        }



        ObjectMapper objectMapper = App.objectMapper;
        String type = materialObject.path("type").asText();
        // Nested structures are stored as JSON strings. Serialisation errors are ignored, leaving
        // those fields unset.
        try {
            if(materialObject.has("pages")) {
                item.setScormPages(objectMapper.writeValueAsString(materialObject.get("pages")));
            }
            if (materialObject.has("grade_scheme")) {
                item.setGradeScheme(objectMapper.writeValueAsString(materialObject.get("grade_scheme")));
            }
            if(materialObject.has("assessment_type")) {
                item.setAssessmentType(materialObject.get("assessment_type").asText());
            }
            if(materialObject.has("grading_component")) {
                item.setGradeComponent(materialObject.get("grading_component").asInt());
            }
            if (materialObject.has("rubric")) {
                item.setRubric(objectMapper.writeValueAsString(materialObject.get("rubric")));
            }

            if (materialObject.has("teams")) {
                if (materialObject.get("teams").iterator().hasNext()) {
                    item.setTeam(objectMapper.writeValueAsString(materialObject.get("teams")));
                }
            }

            if (materialObject.has("classrooms")) {
                item.setSharedClassroomsAssessment(objectMapper.writeValueAsString(materialObject.get("classrooms")));
            }
        } catch (Exception e) {
        }

        // The type checks run in this order on purpose. "assignment_clone" also contains
        // "assignment", so the clone check must come before the plain assignment check.
        if (type.contains("lesson") || type.contains("scorm")) {
            item.setType(type.contains("scorm") ? SectionsModel.MATERIAL_TYPE_SCORM_LESSON : SectionsModel.MATERIAL_TYPE_LESSON);

            href = type.contains("scorm") ? materialObject.path("scorm_launch_url").asText() : materialObject.path("href").asText();
            item.setHref(href);

            int pagesCount = materialObject.path("num_pages").asInt();
            // is_read sets read to 1 or 0; a lesson counts as completed when it is read or has no
            // pages. Without the field, read is -1 and completion depends on the page count alone.
            if (materialObject.has("is_read")) {
                int isRead = materialObject.path("is_read").asBoolean() ? 1 : 0;
                item.setRead(isRead);
                item.setCompletedMaterial(isRead != 0 || pagesCount <= 0 ? 1 : 0);
            } else {
                item.setRead(-1);
                item.setCompletedMaterial(pagesCount > 0 ? 0 : 1);
            }

            if (materialObject.has("in_lesson_bank")) {
                item.setInLessonBank(materialObject.get("in_lesson_bank").asBoolean());
            }

            // Dates are stored in seconds; these millisecond copies exist only for the comparisons
            // with System.currentTimeMillis below.
            long fromTime = materialObject.path("from_date").asLong() * 1000;
            item.setFromTime(materialObject.path("from_date").asLong());
            long toTime = materialObject.path("to_date").asLong() * 1000;
            item.setToTime(materialObject.path("to_date").asLong());
            item.setUpdatedTime(materialObject.path("updated").asLong());

            // The edit action's access flag overrides the stored edit access, but the availability
            // checks below still use edit_access.
            for (JsonNode jsonNode : materialObject.path("actions")) {
                if (jsonNode.get("name").asText().equalsIgnoreCase("edit")) {
                    item.setHasEditAccess(jsonNode.path("access").asBoolean() ? 1 :0);
                    break;
                }
            }

            // A lesson is unavailable when it has not started yet or has ended (an end of 0 means
            // no end), unless the user can edit it or has the "is other role" permission, or when
            // lesson progression is locked. A from date of 0 never counts as not started.
            boolean beforeFromTime = fromTime >= System.currentTimeMillis() && !hasEditAccess && !isTeacher;
            boolean afterToTime = toTime != 0 && toTime < System.currentTimeMillis() && !hasEditAccess && !isTeacher;

            if (beforeFromTime || afterToTime || istLessonProgression!=1) {
                item.setUnavailableMaterial(1);
            } else {
                item.setUnavailableMaterial(0);
            }

            try {
                ArrayList<Integer> pageIdArray = new ArrayList<>();
                ArrayList<Integer> qidIdArray = new ArrayList<>();
                int orderBy = 0;
                // orderBy records the server's page order. Only lesson pages get ids, hrefs, qids
                // and flags; SCORM pages keep just title and order.
                for (JsonNode page : materialObject.path("pages")) {
                    LessonPageEntity lessonPageEntity = new LessonPageEntity();
                    lessonPageEntity.setLessonId(materialObject.path("nid").asInt());
                    lessonPageEntity.setClassId(material.getClassroomId());
                    lessonPageEntity.setSectionId(material.getSectionId());

                    lessonPageEntity.setLessonPageTitle(page .get("title").asText());
                    lessonPageEntity.setTotalPages(materialObject.path("num_pages").asInt());
                    lessonPageEntity.setOrderBy(orderBy++);

                    if (type.contains("lesson")) {
                        lessonPageEntity.setId(page.get("nid").asInt());
                        lessonPageEntity.setLessonPageId(page.get("nid").asInt());
                        pageIdArray.add(page.get("nid").asInt());
                        lessonPageEntity.setLessonPageHref(page.get("href").asText());
                        if (page.has("qid")) {
                            lessonPageEntity.setLessonPageQid(page.get("qid").asInt());
                            qidIdArray.add(page.get("qid").asInt());
                        }
                        lessonPageEntity.setLessonPageStatus(page.get("status").asBoolean() ? 1 : 0);
                        lessonPageEntity.setLessonPageAccess(page.get("access").asBoolean() ? 1 : 0);
                        lessonPageEntity.setLessonPageRead(page.get("is_read").asBoolean() ? 1 : 0);
                    }

                    lessonPageEntities.add(lessonPageEntity);
                }
                // Page ids and qids are stored as {"pageIdArray":[...]} and {"qidIdArray":[...]};
                // other code reads them back through Material.
                item.setPageIds(new JSONObject().put("pageIdArray", new JSONArray(pageIdArray)).toString());
                item.setQids(new JSONObject().put("qidIdArray", new JSONArray(qidIdArray)).toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (materialObject.has("classrooms")) {
                JsonNode sharedClassroomsArray = materialObject.get("classrooms");
                try {
                    String sharedClassroomsArrayString = App.objectMapper.writeValueAsString(sharedClassroomsArray);
                    item.setSharedClassrooms(sharedClassroomsArrayString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (materialObject.has("quiz_attached") && materialObject.get("quiz_attached").asBoolean()) {
                item.setQuizAttached(1);
            }

        } else if (type.contains("assignment_clone")) {
            item.setType(SectionsModel.MATERIAL_TYPE_ASSIGNMENT);
            String webHref = materialObject.has("scorm") && materialObject.path("scorm").asBoolean() ? materialObject.path("scorm_launch_url").asText() : materialObject.path("web_url").asText();
            item.setHref(webHref);

            // Assignment windows come from published.on and deadline.till, in seconds.
            long fromTime = materialObject.path("published").path("on").asLong() * 1000;
            item.setFromTime(materialObject.path("published").path("on").asLong());
            long toTime = materialObject.path("deadline").path("till").asLong() * 1000;
            item.setToTime(materialObject.path("deadline").path("till").asLong());

            if (materialObject.has("linked_lessons")) {
                if (materialObject.get("linked_lessons").iterator().hasNext()) {
                    item.setLinkedLesson(materialObject.path("linked_lessons").toString());
                }
            }

            boolean beforeFromTime = fromTime >= System.currentTimeMillis() && !hasEditAccess && !isTeacher;
            boolean afterToTime = toTime != 0 && toTime < System.currentTimeMillis() && !hasEditAccess && !isTeacher;

            // Assignments use the learning-progression flag, whereas lessons use lesson
            // progression.
            if (beforeFromTime || afterToTime || is2LessonProgression!=1) {
                item.setUnavailableMaterial(1);
            } else {
                item.setUnavailableMaterial(0);
            }
        } else if (type.contains("assignment")) {
            item.setType(SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE);
            item.setHref(materialObject.path("web_url").asText());

            if (materialObject.has("linked_lessons")) {
                if (materialObject.get("linked_lessons").iterator().hasNext()) {
                    item.setLinkedLesson(materialObject.path("linked_lessons").toString());
                }
            }

            long fromTime = materialObject.path("published").path("on").asLong() * 1000;
            item.setFromTime(materialObject.path("published").path("on").asLong());
            long toTime = materialObject.path("deadline").path("till").asLong() * 1000;
            item.setToTime(materialObject.path("deadline").path("till").asLong());

            boolean beforeFromTime = fromTime >= System.currentTimeMillis() && !hasEditAccess && !isTeacher;
            boolean afterToTime = toTime != 0 && toTime < System.currentTimeMillis() && !hasEditAccess && !isTeacher;

            if (beforeFromTime || afterToTime || is2LessonProgression!=1) {
                item.setUnavailableMaterial(1);
            } else {
                item.setUnavailableMaterial(0);
            }

        } else if (type.contains("offline")) {
            // Offline quizzes are always available and get no time-window check.
            item.setUnavailableMaterial(0);
            item.setType(SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE);
            item.setHref(materialObject.path("web_url").asText());

            item.setFromTime(materialObject.path("published").path("on").asLong());
            item.setToTime(materialObject.path("deadline").path("till").asLong());
        } else {
            // -1 marks an unrecognised type.
            item.setType(-1);
        }

        if (materialObject.has("data")) {
            JsonNode dataObject = materialObject.path("data");
            item.setNumQuestion(dataObject.has("num_questions") ? dataObject.get("num_questions").asInt() : 0);

            boolean timed = dataObject.has("timed") && dataObject.get("timed").asBoolean();
            int time = dataObject.has("duration") ? dataObject.get("duration").asInt() : 0;
            // Untimed quizzes use metric 3, which shows "not set". Metric 0 is minutes, 1 is whole
            // hours (time/60, so 90 gives "1h") and 2 is whole days (time/1440). A zero duration
            // shows "-".
            int durationMetric = dataObject.has("duration_metric") && timed ? dataObject.get("duration_metric").asInt() : 3;

            int days = 0, hours = 0;
            int minutes = 0;
            switch (durationMetric) {
                case 0:
                    minutes += time;
                    item.setQuizDuration((time != 0) ? minutes + "m" : "-");
                    break;
                case 1:
                    hours = time / 60;
                    item.setQuizDuration((time != 0) ? hours + "h" : "-");
                    break;
                case 2:
                    days = time / (60 * 24);
                    item.setQuizDuration((time != 0) ? days + "d" : "-");
                    break;
                case 3:
                    item.setQuizDuration(App.getInstance().getString(R.string.not_set));
                    break;
            }

            if (isScorm && dataObject.has("allow_submissions_after_score_publish")) {
                // For SCORM, allowing submissions after scores are published maps to "-1" and
                // otherwise to "1"; other materials store max_attempts as text.
                item.setMaxAttempts(dataObject.get("allow_submissions_after_score_publish").asBoolean() ? "-1" : "1");
            } else {
                item.setMaxAttempts(dataObject.path("max_attempts").asText());
            }

            item.setMaxScore(dataObject.path("max_score").asText());
            item.setWeightage(dataObject.path("weightage").asInt());
            // sid starts empty and is replaced only when the score object carries one.
            String score = "";
            item.setSid(score);

            if (materialObject.has("submission_status")) {
                JsonNode statusObject = materialObject.path("submission_status");

                if (statusObject.has("score")) {
                    JsonNode scoreObject = statusObject.path("score");

                    // A JSON null score or a numerator of -1 displays as "-".
                    score = (!scoreObject.asText().equals("null") && !scoreObject.path("numerator").asText().equals("-1")) ? scoreObject.path("numerator").asText() : "-";

                    // Offline quizzes with a numerator count as completed. When num_attempts is
                    // present, the check below runs later and overrides this value.
                    if (scoreObject.has("numerator") && type.contains("offline")) {
                        item.setCompletedMaterial(1);
                    } else {
                        item.setCompletedMaterial(0);
                    }

                    item.setScore(score);

                    if (type.contains("offline")) {
                        item.setScorePublished(scoreObject.asText());
                    }

                    if (scoreObject.has("sid")) {
                        String sid = scoreObject.get("sid").asText();
                        item.setSid(sid);
                    }

                    String grade = scoreObject.has("grade") ? scoreObject.get("grade").asText() : null;
                    item.setGrade(grade);
                }

                if (statusObject.has("num_attempts")) {
                    item.setAttempts(String.valueOf(statusObject.path("num_attempts").asInt()));

                    item.setHasAttempted(statusObject.path("num_attempts").asInt() >= 1 ? 1 : 0);

                    if(statusObject.path("num_attempts").asInt() >= 1){
                        item.setCompletedMaterial(1);
                    }else {
                        item.setCompletedMaterial(0);
                    }
                }
            }
        }

        // When an author block exists, uid, real_name and user_profile_image.path must all be
        // present, since get() is used without null checks.
        if(materialObject.has("author")){
            JsonNode author = materialObject.path("author");
            item.setAuthorId(author.get("uid").asInt());
            item.setAuthorName(author.get("real_name").asText());
            String authorImage = author.get("user_profile_image").get("path").asText();
            item.setAuthorImage(authorImage);
        }

        // The material is written first, then its lesson pages; for non-lesson types the page list
        // is empty.
        AppDataBase.Companion.getDatabaseInstance(context).materialDao().updateMaterial(item);
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().insertLessonPages(lessonPageEntities);
    }

    /**
     * Copies the cached row into the given Material and returns that same object. With no row the
     * material comes back unchanged. For lessons and other types it then attaches progress bar
     * data from the stats tables.
     */
    public static Material getMaterial(Context context, Material material) {
        MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(material.getMaterialId());
        if(materialEntity != null) {
            boolean isTeacher = App.getInstance().getSitePermission("is other role", false);
            material.setSectionId(materialEntity.getSectionId())
                    .setViewDraftSubmission(materialEntity.getViewDraftSubmission())
                    .setTitle(materialEntity.getTitle())
                    .setHref(materialEntity.getHref())
                    .setDescription(materialEntity.getDescription())
                    .setType(materialEntity.getType())
                    .setCoverImage(materialEntity.getCoverImage())
                    .setCreated(materialEntity.getCreatedTime())
                    .setUpdated(materialEntity.getUpdatedTime())
                    .setFromTime(materialEntity.getFromTime())
                    .setToTime(materialEntity.getToTime())
                    .setUserId(materialEntity.getUserId())
                    .setUserName(materialEntity.getUserName())
                    .setUserRealName(materialEntity.getUserRealName())
                    .setStatus(materialEntity.getStatus())
                    .setVisibility(materialEntity.getVisiblity())
                    .setSurveyQnsCount(materialEntity.getSurveyQuestionCount())
                    .setSrid(materialEntity.getSurveyResponseId())
                    .setSurveyTakeAccess(materialEntity.getSurveyTakeAccess())
                    .setSurveyDraftStatus(materialEntity.getSurveyDraftStatus())
                    .setHasSurveyResponded(materialEntity.getSurveyIsResponded())
                    .setSurveyDraftCount(materialEntity.getSurveyDraftCount())
                    .setSurveyTotalPeople(materialEntity.getSurveyTotalPeople())
                    .setSurveyResponders(materialEntity.getSurveyResponders())
                    .setSurveyResponseAccess(materialEntity.getSurveyResponsesAccess())
                    .setSurveyHasResponses(materialEntity.getSurveyHasResponses())
                    .setScormPages(materialEntity.getScormPages())
                    .setGradingComponent(materialEntity.getGradeComponent())
                    .setAssessmentType(materialEntity.getAssessmentType())
                    .setGradeScheme(materialEntity.getGradeScheme())
                    .setUserImage(materialEntity.getUserImage())
                    .setTeams(materialEntity.getTeam())
                    .setRubric(materialEntity.getRubric())
                    .setTagCount(materialEntity.getTaggedPost())
                    .setScorePublished(materialEntity.getScorePublished()!=null&&!materialEntity.getScorePublished().equalsIgnoreCase("null"))
                    .setPagesCount(materialEntity.getPages())
                    .setMaxAttempts(materialEntity.getMaxAttempts())
                    .setAttempts(materialEntity.getAttempts())
                    .setMaxScore(materialEntity.getMaxScore())
                    .setScore(materialEntity.getScore())
                    .setIsRead(materialEntity.getRead() != 0)
                    .setHref(materialEntity.getHref())
                    .setHasEditAccess(materialEntity.getHasEditAccess()!=0)
                    .setHasAttempted(materialEntity.getHasAttempted()!= 0)
                    .setLateSubmission(materialEntity.getLateSubmission())
                    .setLateSubmissionMillis(materialEntity.getLateSubmissionMillis())
                    .setAuthorId(materialEntity.getAuthorId())
                    .setAuthorName(materialEntity.getAuthorName())
                    .setAuthorImage(materialEntity.getAuthorImage())
                    .setSharedClassrooms(materialEntity.getSharedClassrooms())
                    .setSharedClassroomAssessment(materialEntity.getSharedClassroomsAssessment())
                    .setLessonPageIds(materialEntity.getPageIds())
                    .setLessonSummary(materialEntity.getSummary())
                    .setLessonAssessments(materialEntity.getAssessments())
                    .setLessonProgressionAccess(materialEntity.getLessonProgression())
                    .setLearningProgressionAccess(materialEntity.getLearningProgressionAccess())
                    .setRequestTime(materialEntity.getRequestTime())
                    .setGrade(materialEntity.getGrade())
                    .setWeightage(materialEntity.getWeightage())
                    .setIsScorm(materialEntity.getScorm()!=0)
                    .setNumberOfQuestions(materialEntity.getNumQuestion())
                    .setSid(materialEntity.getSid())
                    .setQuizDuration(materialEntity.getQuizDuration());
            // Types 0 and 4 are lessons (regular and SCORM)
            if (material.getType() == SectionsModel.MATERIAL_TYPE_LESSON || material.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                LessonStatsEntity lessonStatsEntity = AppDataBase.Companion.getDatabaseInstance(context).lessonStatsDao().getLessonStatsByIdAndClassroomCoroutines(material.getMaterialId(), material.getClassroomId());
                if (lessonStatsEntity != null) {
                    int read = lessonStatsEntity.getRead();
                    int inProgress = lessonStatsEntity.getInProgress();
                    int notStarted = lessonStatsEntity.getNotStarted();
                    int total = read + inProgress + notStarted;
                    int currentRead = lessonStatsEntity.getCurrentRead();
                    material.setStatRead(read)
                            .setStatCurrentRead(currentRead)
                            .setStatInProgress(inProgress)
                            .setStatNotStarted(notStarted);

                    ArrayList<ProgressItem> progressItemList = new ArrayList<>();
                    ArrayList<ProgressItem> reviewStatsProgressItem = new ArrayList<>();
                    ProgressItem greenPI = new ProgressItem();
                    ProgressItem yellowPI = new ProgressItem();
                    ProgressItem redPI = new ProgressItem();
                    ProgressItem greenPIStudent = new ProgressItem();
                    ProgressItem yellowPIStudent = new ProgressItem();
                    try {
                        if (material.getHasEditAccess() || isTeacher) {
                            // Editors and users with the "is other role" permission get class-wide
                            // shares over read + in progress + not started. Read 3, in progress 1
                            // and not started 6 give 30, 10 and 60. The division is floating
                            // point, so a zero total yields NaN or infinity rather than an
                            // exception.
                            greenPI.progressItemPercentage = Math.round(read * 100) / (double) total;
                            yellowPI.progressItemPercentage = Math.round(inProgress * 100) / (double) total;
                            redPI.progressItemPercentage = Math.round(notStarted * 100) / (double) total;
                            greenPI.color = ViewUtils.getSuccessColor(context);
                            yellowPI.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_yellow);
                            redPI.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);
                            progressItemList.add(greenPI);
                            progressItemList.add(yellowPI);
                            progressItemList.add(redPI);
                        } else {
                            int pageCount = material.getPagesCount();
                            // Learners see their own progress: pages read and pages left as shares
                            // of the lesson's page count.
                            greenPIStudent.progressItemPercentage = Math.round(currentRead * 100) / (double) pageCount;
                            yellowPIStudent.progressItemPercentage = Math.round((pageCount - currentRead) * 100) / (double) pageCount;
                            greenPIStudent.color = ViewUtils.getSuccessColor(context);
                            yellowPIStudent.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_grey);
                            reviewStatsProgressItem.add(greenPIStudent);
                            reviewStatsProgressItem.add(yellowPIStudent);
                        }
                    } catch (ArithmeticException ex) {
                        ViewUtils.nonfatalCrashLogs(ex);
                    }
                    material.setTeacherProgressItemList(progressItemList);
                    material.setStudentProgressItemList(reviewStatsProgressItem);

                }
            } else{
                QuizStatsEntity quizStatsEntity = AppDataBase.Companion.getDatabaseInstance(context).quizStatsDao().getQuizStatsByIdMain(material.getMaterialId());
                if (quizStatsEntity != null){
                    int totalPeople = quizStatsEntity.getTotalPeople();
                    int quizTaker=quizStatsEntity.getQuizTaker();
                    int graded=quizStatsEntity.getGraded();
                    int yetToGrade=quizStatsEntity.getYetToGrade();
                    int inProgress=quizStatsEntity.getInProgress();
                    int takeAccess=quizStatsEntity.getTakeAccess();
                    int draft=quizStatsEntity.getDraft();
                    String takeUrl=quizStatsEntity.getTakeQuizUrl();
                    String viewAttempt=quizStatsEntity.getViewAttemptUrl();

                    // Quiz stats use the yet-to-grade count as "not started" and in-progress as
                    // "draft".
                    material.setTotalPeople(totalPeople)
                            .setQuizTakers(quizTaker)
                            .setGraded(graded)
                            .setStatNotStarted(yetToGrade)
                            .setStatDraft(inProgress)
                            .setTakeQuizUrl(takeUrl)
                            .setYetToGrade(yetToGrade)
                            .setViewAttemptsUrl(viewAttempt)
                            .setTakeAccess(takeAccess)
                            .setLearnerIsDraftStatus(draft);

                    if(material.getHasEditAccess() || isTeacher){
                        ArrayList<ProgressItem> progressItemList=new ArrayList<>();
                        ProgressItem yetToGradeProgressItem=new ProgressItem();
                        ProgressItem inProgressProgressItem=new ProgressItem();
                        ProgressItem notStartedProgressItem=new ProgressItem();
                        try {
                            // Shares of all people: takers, in progress, and non-takers. With 20
                            // people, 5 takers and 2 in progress they are 25, 10 and 75; these are
                            // separate shares and need not sum to 100.
                            yetToGradeProgressItem.progressItemPercentage = Math.round(quizTaker * 100) / (double) totalPeople;
                            inProgressProgressItem.progressItemPercentage = Math.round(inProgress * 100) / (double) totalPeople;
                            notStartedProgressItem.progressItemPercentage = Math.round((totalPeople - quizTaker)* 100) / (double) totalPeople;

                            yetToGradeProgressItem.color = ViewUtils.getSuccessColor(context);
                            inProgressProgressItem.color = ContextCompat.getColor(context, R.color.status_bg);
                            notStartedProgressItem.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);

                            progressItemList.add(yetToGradeProgressItem);
                            progressItemList.add(inProgressProgressItem);
                            progressItemList.add(notStartedProgressItem);
                        }catch (ArithmeticException ex){
                            ViewUtils.nonfatalCrashLogs(ex);
                        }
                        material.setQuizProgressItemList(progressItemList);
                    }
                }
            }

        }
        return material;
    }

    /**
     * Divides by a whole-number density factor: at 480dpi the factor is 3, so 90px gives 30dp. At
     * 420dpi the factor truncates to 2, giving 45.
     */
    public static int convertPxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = px / (displayMetrics.densityDpi / 160);
        return dp;
    }

    /**
     * Scales the colour's existing alpha by ratio and keeps its RGB: an opaque colour with ratio
     * 0.5 gets alpha 128.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Builds a Classroom from a cached row; integer flags equal to 1 become true.
     */
    public static Classroom getClassroomFromClassroomEntity(ClassroomEntity classroomEntity){
        Classroom classroom = new Classroom(classroomEntity.getId());
        classroom.setName(classroomEntity.getClassroomName());
        classroom.setUnread(classroomEntity.getUnread());
        classroom.setPermissions(classroomEntity.getClassroomPermission());
        classroom.setImage(classroomEntity.getClassroomImage());
        classroom.setCoverImage(classroomEntity.getCover());
        classroom.setType(classroomEntity.getType());
        classroom.setInitials(classroomEntity.getInitials());
        classroom.setStarred(classroomEntity.getStarred() == 1 ? true : false);
        classroom.setWeight(classroomEntity.getWeight());
        classroom.setGroupId(classroomEntity.getGid());
        classroom.setLearningProgression(classroomEntity.getLearningProgressionEnabled());
        classroom.setCreditPoints(classroomEntity.getCredits());
        classroom.setEnrolType(classroomEntity.getEnrolType());
        classroom.setClassroomCompletionMinScore(classroomEntity.getCompletionMinScore());
        classroom.setClassroomCompletionRules(classroomEntity.getCompletionRules());
        classroom.setDefaultTab(classroomEntity.getDefaultTab());
        classroom.setGroupLevelRole(classroomEntity.getGroupLevelRole());
        classroom.setProgramNid(classroomEntity.getProgramNid());
        classroom.setProgramTitle(classroomEntity.getProgramTitle());
        classroom.setLessonProgression(classroomEntity.getLessonProgression());
        classroom.setStudentProjectEnabled(classroomEntity.getStudentProjectEnabled()==1?true:false);
        classroom.setHasObjectives(classroomEntity.getObjectives()==1?true:false);
        return classroom;
    }

    /**
     * Tints a drawable with the stored navigation text colour. In dark mode the tint needs site
     * info and a saved dark colour; in light mode only the saved colour matters. With nothing
     * saved the drawable is returned untinted.
     */
    public static Drawable changeDrawableColorByNavTextColor(Context context, PvtSiteInfo pvtSiteInfo, int drawableResource){
        Drawable originalDrawable = AppCompatResources.getDrawable(context, drawableResource);
        Drawable newDrawable = DrawableCompat.wrap(originalDrawable);
        PvtSiteInfo siteInfo = pvtSiteInfo;
        if(siteInfo == null)
            siteInfo = App.getInstance().getPvtSiteInfo();

        if(ViewUtils.isDarkModeEnable(context)){
            //change color accordingly if its darkmode is enabled.
            if(siteInfo!=null){
                String colorStr = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK",null);
                if(colorStr!=null) DrawableCompat.setTint(newDrawable, Color.parseColor(colorStr));
            }
        }else {
            String colorStr = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",null);
            if(colorStr!=null) DrawableCompat.setTint(newDrawable, Color.parseColor(colorStr));
        }

        return newDrawable;
    }

    /**
     * Sets the material's from or to time in seconds. "yyyy-m-d" text is read as a local date;
     * only year, month and day are changed, so the current time of day is kept. Any other text is
     * parsed as a number, and non-numeric text or null leaves the material untouched.
     */
    public static void extractTimeStampFromDuration(String requestTime, boolean isFromTime,
                                                    Material mMaterial) {
        if (requestTime == null) {
            return;
        }
        String[] dates = requestTime.split("-");
        if (dates.length == 3) {
            int year = Integer.parseInt(dates[0]);
            int month = Integer.parseInt(dates[1]);
            int day = Integer.parseInt(dates[2]);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so the 1-based month from the text is shifted down.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            long timeStampInSeconds = calendar.getTimeInMillis() / 1000;

            if (isFromTime) {
                mMaterial.setFromTime(timeStampInSeconds);
            } else {
                mMaterial.setToTime(timeStampInSeconds);

            }

        } else {
            try {
                if (isFromTime) {
                    mMaterial.setFromTime(Long.parseLong(requestTime));
                } else {
                    mMaterial.setToTime(Long.parseLong(requestTime));
                }
            } catch (Exception e) {
                // ignore values that are not a timestamp
            }
        }
    }

    /**
     * Warns that the material changed on the server and offers a single Refresh button that calls
     * the listener. The material type word comes from the site's labels; an unmatched type leaves
     * it empty.
     */
    public static void showRefreshAlertDialog(Context context, int mType, NativeAssessmentActivity.MaterialRefreshListener materialRefreshListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        String message;

        String materialType = "";
        if (mType == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
            materialType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT);
        } else if (mType == SectionsModel.MATERIAL_TYPE_LESSON || mType == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
            materialType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON);
        } else if (mType == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
            materialType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZ);
        } else if (mType == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            materialType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.OFFLINE);
        } else if (mType == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            materialType = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.PROJECT);
        }

        message = "This " + materialType + " has been modified after it was loaded, and these modifications conflict with your new changes. Please refresh before you can proceed.";
        alert.setMessage(message);

        alert.setPositiveButton(context.getString(R.string.refresh_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                materialRefreshListener.onMaterialRefresh();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    /**
     * Schedules the notification broadcast at an absolute wall-clock time; times in the past are
     * skipped. Request code 0 and the same intent give the same PendingIntent, so a new call
     * replaces the earlier alarm. A null time throws on unboxing.
     */
    public static void setAlarm(Context context, Long alarmTriggerTime) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = Utils.getPendingIntentBroadcast(context, intent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (System.currentTimeMillis() < alarmTriggerTime) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("Alarm time here ", alarmTriggerTime + "");

                // On Android 6 and later setAndAllowWhileIdle lets the alarm fire during Doze;
                // older versions use setExact.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pendingIntent);

            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pendingIntent);
            }
        }
    }

    /**
     * True when the student, teacher or parent tour applies, checked in that order and stopping at
     * the first match.
     */
    public static boolean showTour(Context context,App app){
        boolean showTour = showStudentTour(context,app);
        if(showTour) return true;
        showTour=showTeacherTour(context,app);
        if(showTour) return true;
        showTour=showParentTour(context,app);
        if(showTour) return true;
        return false;
    }

    /**
     * Returns true when the user has the site-wide student permission and at least one classroom
     * is stored locally.
     */
    private static boolean showStudentTour(Context context,App app){
        boolean isStudentType = app.getSitePermission("consider as student", false);

        if (!isStudentType) {
            return false;
        }

        List<ClassroomEntity> classroomEntities = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomsByWeightMainThread();
        if (isStudentType && classroomEntities != null && !classroomEntities.isEmpty()) {
            return true;
        }
        if(classroomEntities != null && !classroomEntities.isEmpty()){
            return true;
        }
        if (classroomEntities != null && !classroomEntities.isEmpty() && OnboardingActivity.Companion.checkClassroomPermission(classroomEntities, "view lessons")) {
            return true;
        }

        if (classroomEntities != null && !classroomEntities.isEmpty() && OnboardingActivity.Companion.checkClassroomPermission(classroomEntities, "consider as student")) {
            return true;
        }

        if (classroomEntities != null && !classroomEntities.isEmpty() && OnboardingActivity.Companion.checkClassroomPermission(classroomEntities, "consider as student")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the user has the site-wide staff permission and at least one classroom is
     * stored locally.
     */
    private static boolean showTeacherTour(Context context,App app){
        boolean isTeacherType = app.getSitePermission("consider as staff", false);
        if (!isTeacherType) {
            return false;
        }

        List<ClassroomEntity> classroomEntities = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomsByWeightMainThread();
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            return true;
        }

        if (classroomEntities != null && !classroomEntities.isEmpty() && OnboardingActivity.Companion.checkClassroomPermission(classroomEntities, "consider as staff")) {
            return true;
        }

        if (classroomEntities != null && !classroomEntities.isEmpty() && OnboardingActivity.Companion.checkClassroomPermission(classroomEntities, "grade quiz answers")) {
            return true;
        }

        return false;
    }

    /**
     * Parents qualify with the site permission plus either a saved children list or at least one
     * stored classroom.
     */
    private static boolean showParentTour(Context context,App app){
        boolean isParentType = app.getSitePermission("have children", false);

        if (!isParentType) {
            return false;
        }

        String childList = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_CHILDREN", "");
        if(!childList.isEmpty()){
            return true;
        }

        List<ClassroomEntity> classroomEntities = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomsByWeightMainThread();
        if(!classroomEntities.isEmpty()){
            return true;
        }

        return false;
    }

    /**
     * Ensures the public Documents folder and an app-named subfolder exist, then returns the
     * subfolder. mkdir results are ignored, so the folder may still not exist.
     */
    public static File createDocumentsDirectory(Context context){
        if(!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).exists()){
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdir();
        }
        File documentFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/"+context.getString(R.string.app_name));
        if(!documentFolder.exists()){
            documentFolder.mkdir();
        }
        return documentFolder;
    }

    /**
     * Relative path used as MediaStore RELATIVE_PATH on Android 10 and later.
     */
    public static String getRelativeDocumentsPath(Context context){
        return "Documents/"+context.getString(R.string.app_name);
    }

    /**
     * Returns a Uri for a new timestamped .jpg under Documents/app name. On Android 10 and later
     * it inserts a MediaStore Files row with a relative path; that insert can return null.
     */
    public static Uri getImageUri(Context context){
        Uri uri=null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime());
        final String photoName = timeStamp + ".jpg";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, photoName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, getRelativeDocumentsPath(context));

            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"),values);
        }else {
            // Before Android 10 an empty file is created, replacing any file with the same name.
            // It is exposed through the app's FileProvider, whose authority is the package name
            // plus ".provider".
            File photo = new File(createDocumentsDirectory(context), photoName);
            if (photo.exists()) photo.delete();
            try {
                photo.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }

            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
               photo);

            ContentValues values = new ContentValues();
            // The legacy branch also registers an Images row named from the content Uri, with DATA
            // set to that Uri's text; the FileProvider Uri is what is returned.
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, com.ipaulpro.afilechooser.utils.FileUtils.getName(String.valueOf(uri)));
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA,  uri!=null?uri.toString():"");

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  values);


        }
        return uri;
    }

    /**
     * Same flow as getImageUri for a timestamped .mp4; the legacy branch also registers it in the
     * Images table.
     */
    public static Uri getVideoUri(Context context){
        Uri uri=null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime());
        final String videoName = timeStamp + ".mp4";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, videoName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, getRelativeDocumentsPath(context));

            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"),values);
        }else {
            File photo = new File(createDocumentsDirectory(context), videoName);
            if (photo.exists()) photo.delete();
            try {
                photo.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }

            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    photo);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, com.ipaulpro.afilechooser.utils.FileUtils.getName(String.valueOf(uri)));
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.DATA,  uri!=null?uri.toString():"");

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  values);


        }
        return uri;
    }

    /**
     * Extension lookup by file name. A leading dot is removed before the MIME lookup, and a name
     * with no extension gives application/octet-stream.
     */
    public static String  getMimeType(final File file) {
        final String extension = com.ipaulpro.afilechooser.utils.FileUtils.getExtension(file.getName());

        if (extension.length() > 0)    {
            if(extension.startsWith(".")) {
                return getMimeType(extension.substring(1));
            }
            return getMimeType(extension);
        }
        return "application/octet-stream";
    }

    public static String  getMimeType(final String extension) {
        // m4a is handled first as audio/mp4; other extensions go to MimeTypeMap, which returns
        // null for unknown ones.
        if(extension.equalsIgnoreCase("m4a")) {
            return "audio/mp4";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Decodes the error response body with the charset from its headers, defaulting to UTF-8. A
     * missing network response or a decoding failure is caught and gives null.
     */
    public static String getErrorMessage(final VolleyError error) throws UnsupportedEncodingException{
        try {
            return new String(error.networkResponse.data,
                    HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Comment from whichever fields are present. A user object, with a profile image, is
     * always attached for a non-null node, even when empty.
     */
    public static Comment getCommentObjectFromJsonNode(final JsonNode jsonNode){
        Comment comment = new Comment();

        if(jsonNode!=null) {
            if(jsonNode.has("cid")){
                comment.setCid(jsonNode.get("cid").asText());
            }

            if(jsonNode.has("message")){
                comment.setMessage(jsonNode.get("message").asText());
            }

            if(jsonNode.has("created")){
                comment.setCreated(jsonNode.get("created").asLong());
            }

            CommentUser commentUser = new CommentUser();
            if(jsonNode.has("user")){
                JsonNode userNode = jsonNode.get("user");
                if(userNode.has("name")){
                    commentUser.setName(userNode.get("name").asText());
                }
                if(userNode.has("uid")){
                    commentUser.setUid(userNode.get("uid").asInt());
                }
                if(userNode.has("mail")){
                    commentUser.setMail(userNode.get("mail").asText());
                }
                if(userNode.has("real_name")){
                    commentUser.setRealName(userNode.get("real_name").asText());
                }
                if(userNode.has("first_name")){
                    commentUser.setFirstName(userNode.get("first_name").asText());
                }
                if(userNode.has("last_name")){
                    commentUser.setLastName(userNode.get("last_name").asText());
                }
                if(userNode.has("status")){
                    commentUser.setStatus(userNode.get("status").asInt());
                }

                UserProfileImage userProfileImage = new UserProfileImage();
                if(userNode.has("user_profile_image")){
                    JsonNode userProfileImageNode = userNode.get("user_profile_image");
                    if(userProfileImageNode.has("path")){
                        userProfileImage.setPath(userProfileImageNode.get("path").asText());
                    }
                    if(userProfileImageNode.has("href")){
                        userProfileImage.setHref(userProfileImageNode.get("href").asText());
                    }
                }
                commentUser.setUserProfileImage(userProfileImage);
            }
            comment.setUser(commentUser);

        }
        // Only the first non-empty attachment list is stored, checked in the order images, audios,
        // files, videos. A null node throws here, is printed, and an empty Comment is returned.
        try {
            if (jsonNode.has("images") && jsonNode.get("images").size() > 0) {
                String images = App.objectMapper.writeValueAsString(jsonNode.get("images"));
                comment.setImages(images);
            }else if (jsonNode.has("audios") && jsonNode.get("audios").size() > 0) {
                String audios = App.objectMapper.writeValueAsString(jsonNode.get("audios"));
                comment.setAudios(audios);
            }else if (jsonNode.has("files") && jsonNode.get("files").size() > 0) {
                String files = App.objectMapper.writeValueAsString(jsonNode.get("files"));
                comment.setFiles(files);
            }else if (jsonNode.has("videos") && jsonNode.get("videos").size() > 0) {
                String videos = App.objectMapper.writeValueAsString(jsonNode.get("videos"));
                comment.setVideos(videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }

    public static InputFilter[] setMaxLengthInputFilter () {
        InputFilter[] inputFilter = new InputFilter[1];
        // Caps input at 255 characters.
        inputFilter[0] = new InputFilter.LengthFilter(255);
        return inputFilter;
    }

    public static boolean checkMaxScoreForNonScoringAssessment (String maxScore) {
        // A maximum score of exactly "-1" marks a non-scoring assessment.
        if (maxScore!= null && maxScore.equalsIgnoreCase("-1")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Reads a JSON object into a map. Parse failures are printed and return null.
     */
    public static HashMap<String,Object> convertStringToHashmap (String argsStr) {
        TypeReference<HashMap<String,Object>> typeRef
                = new TypeReference<HashMap<String,Object>>() {};
        try {
            HashMap<String,Object> argsMap = App.objectMapper.readValue(argsStr, typeRef);
            return argsMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getScoreDoubleDecimal (String scoreStr) {
        String score;
        try {
            // At most one decimal, trailing zero dropped, half-even rounding: "7.0" gives "7",
            // "7.26" gives "7.3", "7.25" gives "7.2". Text that does not parse is returned
            // unchanged. The decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            double value = Double.parseDouble(scoreStr);
            score = decimalFormat.format(value);
        } catch (Exception e) {
            score = scoreStr;
        }
        return score;
    }

    /**
     * Request code 0 means intents that match under Intent.filterEquals, ignoring extras, share
     * one PendingIntent; CANCEL_CURRENT discards the old one so the new extras apply. Android 12
     * and later require an explicit mutability flag, hence FLAG_IMMUTABLE.
     */
    public static PendingIntent getPendingIntentActivity (Context context,Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        }else{
            return PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Notification variant: on Android 12 and later it updates the existing PendingIntent's
     * extras; on older versions it is one-shot.
     */
    public static PendingIntent getPendingIntentActivityNotification (Context context,Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            return PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_ONE_SHOT);
        }
    }

    /**
     * Service and broadcast variants add only the immutability flag on Android 12 and later, and
     * no flags before that.
     */
    public static PendingIntent getPendingIntentService (Context context,Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return PendingIntent.getService(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            return PendingIntent.getService(context,0,intent, 0);
        }
    }

    public static PendingIntent getPendingIntentBroadcast (Context context,Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
        }else{
            return PendingIntent.getBroadcast(context,0,intent, 0);
        }
    }

    /**
     * Registers a start-for-result launcher whose results go to the app's own
     * ActivityResultLauncher interface, distinct from the androidx type returned. androidx
     * requires registration before the activity is started.
     */
    public static androidx.activity.result.ActivityResultLauncher<Intent>resultLauncher(ComponentActivity activity, ActivityResultLauncher activityResultLauncher){
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        activityResultLauncher.onActivityResultLauncher(result);
                    }
                });
    }

    /**
     * Fragment version; androidx requires it to be registered before the fragment is created.
     */
    public static androidx.activity.result.ActivityResultLauncher<Intent>resultLauncher(Fragment fragment, ActivityResultLauncher activityResultLauncher){
       return fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        activityResultLauncher.onActivityResultLauncher(result);
                    }
                });
    }

    /**
     * Builds the New Message launcher shortcut on Android 7.1 and later. It is skipped without the
     * "read privatemsg" site permission. The shortcut opens MainActivity, then the messages screen
     * unless openFragmentContainerActivity is set, then the composer. Failure to build it is
     * printed and gives an empty list.
     */
    public static List<ShortcutInfo>addMessageComposeShortcut(Context context,App app, boolean openFragmentContainerActivity){
        List<ShortcutInfo> Infos = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            boolean hasMessagePermission = app .getSitePermission("read privatemsg",
                    false);
            if (!hasMessagePermission) {
                return Infos;
            }

            TaskStackBuilder builder = TaskStackBuilder.create(context);
            Intent message = new Intent(context, MainActivity.class);
            // CLEAR_TASK with NEW_TASK starts the shortcut's back stack in a fresh task.
            message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            message.setAction(MainActivity.NEW_MESSAGE_ACTION_KEY);

            builder.addParentStack(MainActivity.class);
            builder.addNextIntent(message);

            if (!openFragmentContainerActivity) {
                Intent intentMessage = new Intent(context, FragmentContainerActivity.class);
                intentMessage.setAction(MainActivity.NEW_MESSAGE_ACTION_KEY);
                intentMessage.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MESSAGES);
                builder.addNextIntent(intentMessage);
            }

            Intent intentMessageCompose = new Intent(context, MessageComposeActivity.class);
            intentMessageCompose.setAction(MainActivity.NEW_MESSAGE_ACTION_KEY);

            builder.addNextIntent(intentMessageCompose);

            try {
                // Shortcut icons need a Bitmap, so the vector drawable is rasterised first.
                Bitmap bitmap = Utils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_message_appshortcut));
                Infos.add(new ShortcutInfo.Builder(context.getApplicationContext(), "addMessageComposeId")
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setRank(Contract.AppShortcutType.NEW_MESSAGE.getId())
                        .setLongLabel("New Message")
                        .setShortLabel("New Message")
                        .setIntents(builder.getIntents())
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Infos;
    }

    /**
     * Builds the New Event shortcut: MainActivity with the event composer on top.
     */
    public static List<ShortcutInfo> addNewEventAppShortcut (Context context) {
        List<ShortcutInfo> shortcutInfo= new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            TaskStackBuilder builder = TaskStackBuilder.create(context);
            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            main.setAction(MainActivity.NEW_EVENT_ACTION_KEY);

            Intent addEventIntent = new Intent(context, AddCalendarEventActivity.class);
            addEventIntent.setAction(MainActivity.NEW_EVENT_ACTION_KEY);

            builder.addParentStack(MainActivity.class);
            builder.addNextIntent(main);
            builder.addNextIntent(addEventIntent);

            try {
                Bitmap bt = Utils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_calendar_event_appshortcut));
                shortcutInfo.add(new ShortcutInfo.Builder(context.getApplicationContext(), "addEventId")
                        .setIcon(Icon.createWithBitmap(bt))
                        .setRank(Contract.AppShortcutType.NEW_EVENT.getId())
                        .setLongLabel("New Event")
                        .setShortLabel("New Event")
                        .setIntents(builder.getIntents())
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    return shortcutInfo;
    }

    /**
     * Builds the new-thought shortcut, labelled from the site's "!Thought" term. A key mapped to
     * null falls back to "Thought", while a missing key leaves the label as just "New ". Site info
     * must be non-null.
     */
    public static List<ShortcutInfo> addThoughtAppShortcut(Context context,App app) {
        List<ShortcutInfo> shortcutInfo = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Intent mainActivity = new Intent(context, MainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.setAction(MainActivity.NEW_THOUGHT_ACTION_KEY);

            Intent intentThought = new Intent(context, CreateNewPostActivity.class);
            intentThought.setAction(MainActivity.NEW_THOUGHT_ACTION_KEY);
            intentThought.putExtra(CreateNewPostActivity.Companion.getPOST_TYPE_ENUM_KEY_ORDINAL(), PostType.THOUGHT.ordinal());
            intentThought.putExtra("postType", context.getString(R.string.chosen_thought));

            TaskStackBuilder builder = TaskStackBuilder.create(context);
            builder.addParentStack(MainActivity.class);
            builder.addNextIntent(mainActivity);
            builder.addNextIntent(intentThought);

            String wlTerm = "";
            PvtSiteInfo pvtSiteInfo = app.getPvtSiteInfo();
            if(pvtSiteInfo.whitelistTerms.containsKey("!"+"Thought")) wlTerm = pvtSiteInfo.whitelistTerms.get("!"+"Thought");
            if(wlTerm==null) wlTerm = "Thought";

            try {
                Bitmap bt = Utils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_thought_appshortcut));
                shortcutInfo.add(new ShortcutInfo.Builder(context.getApplicationContext(), "idThought")
                        .setShortLabel("New "+wlTerm)
                        .setLongLabel("New "+wlTerm)
                        .setRank(Contract.AppShortcutType.NEW_THOUGHT.getId())
                        .setIcon(Icon.createWithBitmap(bt))
                        .setIntents(builder.getIntents())
                        .build()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shortcutInfo;
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying it; other drawables are drawn onto a
     * new bitmap at their intrinsic size. Drawables with no intrinsic size report -1, and
     * createBitmap then throws, which the shortcut builders catch.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Collects classrooms for launcher shortcuts, grouped by classroom type. Cached type info is
     * used when available. Otherwise it blocks up to 100 seconds on a Volley RequestFuture, saves
     * the response and re-parses it. The wait must not run on the main thread, where Volley
     * delivers responses. Failures leave an empty or partial list.
     */
    public static List<ClassroomEntity> addClassroomsToAppShortcuts(Context context, ServiceHelper serviceHelper, App application) {
        List<ClassroomEntity> classroomEntities = new ArrayList<>();

        Long waitTimeMillisecond = 100000L;
        HashMap<Integer, String> classroomTypeInfo= serviceHelper.parseClassroomTypeInfo();
        if(classroomTypeInfo.size()>0)
        {
            try {
                classroomEntities.addAll(setUpClassroomShortcuts(context,classroomTypeInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                RequestFuture<String> requestFuture = RequestFuture.newFuture();
                serviceHelper.getClassroomTypesWorker(requestFuture,requestFuture);
                String classroomTypeResponse = requestFuture.get(waitTimeMillisecond, TimeUnit.MILLISECONDS);
                application.setClassroomTypeInfoCommit(classroomTypeResponse);
                classroomTypeInfo= serviceHelper.parseClassroomTypeInfo();
                classroomEntities.addAll(setUpClassroomShortcuts(context,classroomTypeInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return classroomEntities;
    }

    private static List<String> getClassroomTypes(HashMap<Integer, String> classroomTypeInfoMap) {
        List<String> listOfClassroomType = new ArrayList<>();
        // The TreeMap orders types by ascending id, so the names come back in id order.
        TreeMap<Integer, String> treemap = new TreeMap<>(classroomTypeInfoMap);
        listOfClassroomType.addAll(treemap.values());
        return listOfClassroomType;

    }

    /**
     * Queries classrooms that are not starred, one type at a time, in HashMap key order. A failure
     * stops the loop, returning the classrooms gathered so far.
     */
    private static List<ClassroomEntity> setUpClassroomShortcuts(Context context, HashMap<Integer, String> classroomTypeInfoMap) {
        List<ClassroomEntity>classroomEntityList = new ArrayList<>();
        try {
            ClassroomDao classroomDao = AppDataBase.Companion.getDatabaseInstance(context).classroomDao();

            for(Integer typeId:classroomTypeInfoMap.keySet()){
                List<ClassroomEntity> listForSpecificType = classroomDao.getClassroomByTypeOrderByNameNotStarredMain(String.valueOf(typeId));
                if (listForSpecificType != null) {
                    classroomEntityList.addAll(listForSpecificType);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return classroomEntityList;
    }

    /**
     * Only merge-session URLs get the auth-key header carrying the current token; any other URL,
     * or a missing token, yields an empty map.
     */
    public static HashMap<String,String> getMergeSessionHeader(String url){
        HashMap<String, String> headers = new HashMap<>();
        if(url!=null&&url.contains("/oauth-api/merge-session")){
            App app = App.getInstance();
            if(app!=null&&app.getToken()!=null){
                String token =app.getToken();
                headers.put("X-Teamie-Auth-Key",token);
            }

        }

        return headers;
    }

    public static int getClassroomPlaceholderImage(){
        return R.drawable.default_classroom_newsfeed_cover;
    }

}
