package com.elvalix.android.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ActiveArchiveClassroomsActivity;
import com.elvalix.android.app.activity.CalendarSyncActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NotificationPreferenceActivity;
import com.elvalix.android.app.activity.OnboardingActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.activity.ViewImagesActivity;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.json.model.Profile;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.SiteBadge;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.json.result.ProfileResult;
import com.elvalix.android.app.json.result.UserBadgeResult;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.EventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.ContentWrappingViewPager;
import com.elvalix.android.app.worker.FileUploadWorkerUtils;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The More tab. It shows the profile header, statistics cards, badges, additional links and a menu
 * that depends on the user's role. Data arrives through EventBus events answering ServiceHelper
 * requests. Registration happens in onCreate and again in onActivityCreated, and unregistration
 * in onDestroyView.
 */
public class MoreFragment extends androidx.fragment.app.Fragment
        implements View.OnClickListener {
    /**
     * Request code checked first in onActivityResult: any result returned under 0 only triggers
     * helper.getCurrentUserDetails() and returns, before the image-pick and crop handling is
     * looked at.
     */
    private static final int REQ_CODE_EDIT_USER_PROFILE = 0;
    public static final String TAG = "MoreFragment";
    /**
     * Role codes passed to inflateUserSpecificMenu. Its switch has cases for parent, student and
     * admin, so USER_TYPE_TEACHER and the -1 passed from onCreateView both end with the common
     * menu and no role-specific rows.
     */
    private static final int USER_TYPE_PARENT = 0;
    private static final int USER_TYPE_STUDENT = 1;
    private static final int USER_TYPE_ADMIN = 2;
    private static final int USER_TYPE_TEACHER = 3;

    /**
     * Circle behind the avatar that carries the oval background and the ScaleAnimation while the
     * add-account tooltip shows; stopAddAccountAnimation removes its background again.
     */
    private View rippleView;
    private Activity activity;
    private App app;
    /**
     * Site settings read once in onAttach. The value may be null, and every read of this field in
     * the class tests for null first and falls back to a string resource or a literal term;
     * updateMenuOptionsVisibility fetches a fresh copy instead.
     */
    private PvtSiteInfo info;
    private ServiceHelper helper;
    private ImageView expandedImageOverlay;
    private CollapsingToolbarLayout mToolbar;
    private Toolbar toolbar;
    private ImageView searchIcon;
    private ImageView coverEditIcon;
    private ImageView userCoverImage;
    private ImageView userProfileImage;
    private FrameLayout addAccountContainer;
    private ImageView ivAddAccount;
    private ImageView ivAddAccountCompress;
    private ImageView ivBlackDrawable;
    private TextView tvCoverEditButton;
    private TextView tvProfileEditButton;
    private TextView userName;
    private TextView txtUnreadCount;
    private TextView userPointsAndSiteName;
    private TextView optionLocker;
    private TextView optionViewAllBadges;
    private TextView optionBadges;
    private TextView optionChangePassword;
    private TextView optionAdditionalLinks;
    private TextView optionSeeMoreAdditionalLinks;
    private TextView tvViewActiveClassrooms;
    private TextView tvViewCompletedClassroom;
    /**
     * Ripple animation of the add-account tooltip; it stays null unless
     * showTooltipForMultipleAccounts actually displays the tooltip, which is why
     * stopAddAccountAnimation checks it for null.
     */
    ScaleAnimation scaleAnimation;
    /**
     * Container around the messages row; hidden without "read privatemsg", and hidden for the
     * parent menu in every case.
     */
    RelativeLayout optionMessageLayout;
    /**
     * Collapsible sections toggled by tapping their titles in onClick; setUpColor reads their
     * current visibility to decide which colour each section header gets.
     */
    private LinearLayout llMoreLinksContainer;
    private LinearLayout llSettingsLinksContainer;
    private LinearLayout llAdditionalLinksContainer;
    /**
     * Pager of statistics pages; shown or hidden only by the rules at the end of
     * setUpProfileViews.
     */
    private ContentWrappingViewPager viewPager;
    private TabLayout tabLayout;
    private View overlay;
    private ProgressBar loading;
    private LinearLayout badgesLayout;
    private LinearLayout llTopAdditionalLinksSection;
    private LinearLayout llBottomAdditionalLinksSection;
    /**
     * Three badge slots filled in list order by updateUserBadges; a slot is visible only when at
     * least that many badges were placed.
     */
    private LinearLayout badge1;
    private LinearLayout badge2;
    private LinearLayout badge3;
    private View badgeDivider;
    /**
     * Root of the inflated layout, kept so setUpColor and the menu code can look up rows by id
     * long after onCreateView returned.
     */
    private View view;
    private View classroomView;
    private View todoView;
    private TextView tvAdditionalLinks;
    private TextView tvMoreLinks;
    private TextView tvSettings;
    private TextView tvTodosCompletedLabel;
    private TextView tvLastActivity;
    private TextView tvStatisticsLabel;
    private CardView cvLastActivity;
    private CardView cvMoreAbout;
    private CardView cvStoriesPosted;
    private TextView tvStoriesPostedCount;
    private TextView tvStoriesPostedLabel;
    private View storiesView;
    private CardView cvTodosCompleted;
    private TextView tvTodosCompletedCount;
    private CardView cvActiveClassrooms;
    private TextView tvActiveClassroomsCount;
    private CardView cvCompletedClassrooms;
    private TextView tvCompletedClassroomsCount;
    private TextView tvCompletedClassroomsLabel;
    private TextView tvActiveClassroomsLabel;
    private TextView tvLastAccessedTimestamp;
    private TextView optionNotificationPreferences;
    private TextView optionCalendarSync;
    private TextView optionTheme;
    private TextView optionDigitalResources;
    private TextView optionOfflineLessons;
    private TextView optionTour;
    /**
     * Pull-to-refresh container; also the search root for several views in setUpColor that have no
     * field of their own.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Badges from the last successful UserBadgeResult; handed unchanged to the badges screen in
     * onClick, so it is still null there if no badge result has arrived.
     */
    private ArrayList<UserBadge> badges;
    /**
     * Statistics pager adapter; replaced by a new instance on every profile answer and null until
     * the first one, which setUpColor checks before walking its pages.
     */
    private CustomPagerAdapter adapter;
    /**
     * Set only when the host context implements LogoutListener; when null, tapping logout does
     * nothing beyond the connectivity check and the tracking event.
     */
    private LogoutListener logoutListener;
    /**
     * Tells which picture the pick-and-crop chain is for. Each onSelect method sets one flag true
     * and the other false, and onActivityResult clears the matching flag after queuing the upload;
     * with neither set, a successful crop is ignored.
     */
    private boolean isCoverPic;
    /**
     * Image picked while the storage permission request with code 201 is pending;
     * onRequestPermissionsResult crops it once that permission is granted.
     */
    private Uri mCropImageUri;
    private boolean isProfilePic;
    private SwitchCompat adminModeSwitch;
    private View adminModeDivider;
    private String siteName = "";
    private TextView optionVyaktaReminder;
    /**
     * Last unread message count written by the event handler; onResume declares its own local of
     * the same name and reads the persisted value instead of this field.
     */
    int unreadCount;
    /**
     * Key in the preserve-add-account preferences; once it is stored as true the add-account
     * tooltip is not shown again.
     */
    private String PREF_SHOW_ADD_ACCOUNT = "PREF_SHOW_ADD_ACCOUNT";

    /**
     * Host-activity callback for the logout row; onAttach picks it up from the context when the
     * activity implements it.
     */
    public interface LogoutListener {
        void onShowLogoutListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws EventBusException when this subscriber is already registered; the
        // exception is only logged, so the matching call in onActivityCreated can run after this
        // one without failing.
        try {
            EventBus.getDefault()
                    .register(this);
        } catch (EventBusException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs before any view exists. The context is cast to Activity without a check, so the
     * fragment must be attached to an Activity; the helper, app and info fields set here are read
     * from onCreateView onward.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LogoutListener) {
            logoutListener = (LogoutListener) context;
        }
        this.activity = (Activity) context;

        // The helper sends requests whose answers come back over EventBus to the onEventMainThread
        // handlers below.
        helper = new ServiceHelper(activity);
        app = App.getInstance();
        info = app.getPvtSiteInfo();
        // The observer is attached here, before onCreateView; LiveData delivers to an observer
        // only once its owner is at least STARTED, which comes after the view and
        // tvCompletedClassroomsCount have been created.
        setUpClassroomProgressViewModel();
    }

    /**
     * Re-applies the current light or dark palette to every coloured view of the screen. It reads
     * view fields filled in onCreateView and inflateUserSpecificMenu, so it may only run once the
     * view exists, as it does from onResume; the isAdded guard skips the whole pass when the
     * fragment is detached.
     */
    public void setUpColor() {
        if (isAdded()) {
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                tabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_selector_dark));
            } else {
                tabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_selector));
            }
            // The pager pages are separate fragments with their own colours: the adapter is
            // notified so they redraw, then each page that is currently added gets its own
            // setUpColor call.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                List<androidx.fragment.app.Fragment> fragmentList = adapter.getFragmentList();
                for (int i = 0; i < fragmentList.size(); i++) {
                    androidx.fragment.app.Fragment fragment = fragmentList.get(i);
                    if (fragment.isAdded() && fragment instanceof UserStatsFragment) {
                        ((UserStatsFragment) fragment).setUpColor();
                    }
                }
            }
            // The enum picks which palette entry is applied and the last argument is an alpha;
            // every call in this method passes 1.0 except the version text further down, which is
            // dimmed with 0.54.
            DarkModeUtils.Companion.setUpColor(getActivity(), loading, DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvViewCompletedClassroom, DarkModeEnum.PRIMARY_COLOR, 1.0F);
            // These views have no field of their own, so they are looked up inside the
            // swipe-refresh layout on each pass.
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvViewFullCalendar), DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvViewStories), DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvViewActiveClassrooms, DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.classroom_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.stories_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.active_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.todo_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvCompletedClassroomLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvTodosCompletedCount), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStatisticsLabel, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), userPointsAndSiteName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), adminModeSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), adminModeDivider, DarkModeEnum.BACKGROUND_BORDER, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvBadge1, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvBadge2, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvBadge3, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), optionViewAllBadges, DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), badgeDivider, DarkModeEnum.BACKGROUND_BORDER, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvCompletedClassroomsCount, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), classroomView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTodosCompletedLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvActiveClassroomsCount, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.active_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvActiveClassroomsLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), todoView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStoriesPostedCount, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStoriesPostedLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), storiesView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLastAccessedTimestamp, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLastActivity, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMoreLinks, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvMoreLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_news_feed), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            // The news feed icon is swapped between two prepared drawables, one per mode, while
            // the other rows below get their single drawable re-tinted through
            // ViewUtils.setUpDrawableColor.
            TextView news_feed = view.findViewById(R.id.more_screen_option_news_feed);
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                news_feed.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_newsfeed_dark_24px), null, null, null);
            } else {
                news_feed.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_newsfeed_light_24px), null, null, null);
            }
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_todo), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_todo), R.drawable.ic_more_calendar_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_notification), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_notification), R.drawable.ic_more_notifications_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_calendar_sync), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_calendar_sync), R.drawable.ic_more_calendar_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_locker), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_locker), R.drawable.ic_more_locker_48px, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_badges), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_badges), R.drawable.ic_more_badge_grey_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_classes), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_classes), R.drawable.ic_more_classroom_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_enrolment_request), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_enrolment_request), R.drawable.ic_enrolment_request_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_message), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_message), R.drawable.ic_more_messages_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_notice), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_notice), R.drawable.ic_more_notices_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_offline), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_offline), R.drawable.ic_lesson_grey_offline_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_stories_feed), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_vyakta_reminder), R.drawable.ic_alarm_48px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_vyakta_reminder), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_stories_feed), R.drawable.ic_storiesfeed_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_session_training_calendar), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_session_training_calendar), R.drawable.ic_calendar_clock, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_additional_links), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.see_more_additional_links), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_digital_resource), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_settings_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_edit_user_profile), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_edit_user_profile), R.drawable.ic_edit_profile_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_change_password), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_change_language), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_change_password), R.drawable.ic_lock_grey, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_notification_preferences), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_notification_preferences), R.drawable.ic_notifprefs_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_change_language), R.drawable.ic_more_language_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_theme), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_theme), R.drawable.ic_theme_light_dark, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.settings_view), DarkModeEnum.BACKGROUND_BORDER, 1.0F);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_help_center), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_tour), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_help_center), R.drawable.ic_more_help_center_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_tour), R.drawable.ic_watch_tour, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_support), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_support), R.drawable.ic_more_support_24px, DrawablePositionEnum.DRAWABLE_LEFT);


            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_option_logout), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(getActivity(), view.findViewById(R.id.more_screen_option_logout), R.drawable.ic_more_logout_24px, DrawablePositionEnum.DRAWABLE_LEFT);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.more_screen_version_info), DarkModeEnum.TITLE_TEXT_COLOR, 0.54F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.tvMoreAboutLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            // Section headers follow their section's state with the same rule onClick applies when
            // toggling: an expanded header and its section share the surface colour, a collapsed
            // header takes the background colour. Checking visibility here keeps a theme change
            // from painting a collapsed header as if it were open.
            if (llMoreLinksContainer.getVisibility() == View.VISIBLE) {
                DarkModeUtils.Companion.setUpColor(getActivity(), llMoreLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvMoreLinks, DarkModeEnum.SURFACE_COLOR, 1.0F);
            } else {
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvMoreLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            }
            if (llSettingsLinksContainer.getVisibility() == View.VISIBLE) {
                DarkModeUtils.Companion.setUpColor(getActivity(), llSettingsLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvSettings, DarkModeEnum.SURFACE_COLOR, 1.0F);
            } else {
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvSettings, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            }
            if (llAdditionalLinksContainer.getVisibility() == View.VISIBLE) {
                DarkModeUtils.Companion.setUpColor(getActivity(), llAdditionalLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvAdditionalLinks, DarkModeEnum.SURFACE_COLOR, 1.0F);
            } else {
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvAdditionalLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            }
            // Card backgrounds may be overridden by a site colour stored in shared preferences,
            // one key per mode; without a stored value the cards keep the colour they already
            // have. The stored text must be a format Color.parseColor accepts, such as "#RRGGBB",
            // or parseColor throws IllegalArgumentException.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String darkColorCode = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                if (darkColorCode != null) {
                    cvActiveClassrooms.setCardBackgroundColor(Color.parseColor(darkColorCode));
                    cvLastActivity.setCardBackgroundColor(Color.parseColor(darkColorCode));
                    cvCompletedClassrooms.setCardBackgroundColor(Color.parseColor(darkColorCode));
                    cvMoreAbout.setCardBackgroundColor(Color.parseColor(darkColorCode));
                    cvStoriesPosted.setCardBackgroundColor(Color.parseColor(darkColorCode));
                    cvTodosCompleted.setCardBackgroundColor(Color.parseColor(darkColorCode));
                }
            } else {
                String colorCode = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
                if (colorCode != null) {
                    cvActiveClassrooms.setCardBackgroundColor(Color.parseColor(colorCode));
                    cvLastActivity.setCardBackgroundColor(Color.parseColor(colorCode));
                    cvCompletedClassrooms.setCardBackgroundColor(Color.parseColor(colorCode));
                    cvMoreAbout.setCardBackgroundColor(Color.parseColor(colorCode));
                    cvStoriesPosted.setCardBackgroundColor(Color.parseColor(colorCode));
                    cvTodosCompleted.setCardBackgroundColor(Color.parseColor(colorCode));
                }

            }
        }
    }

    /**
     * Inflates the layout, binds the header views, chooses the role menu and installs the collapse
     * listener. It uses app, set in onAttach; the data-dependent parts are filled later by the
     * event handlers, which is why the loading bar is turned on here and hidden by the first
     * ProfileResult.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root is kept in the view field for
        // later lookups.
        view = inflater.inflate(R.layout.new_fragment_more_layout, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        classroomView = view.findViewById(R.id.classroom_view);
        todoView = view.findViewById(R.id.todo_view);
        ivBlackDrawable = view.findViewById(R.id.iv_black_drawable);
        tvTodosCompletedLabel = view.findViewById(R.id.tvTodosCompletedLabel);
        // A pull-to-refresh re-runs the same batch of requests as the first load; the spinner is
        // stopped by the event handlers, not by this listener.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        initiateApiCall();
                    }
                });
        toolbar = view.findViewById(R.id.more_screen_toolbar);
        mToolbar = view.findViewById(R.id.toolbar_layout);
        txtUnreadCount = view.findViewById(R.id.txt_unread_count);
        userProfileImage = view.findViewById(R.id.more_screen_user_profile_pic);
        addAccountContainer = view.findViewById(R.id.add_account_container);
        ivAddAccount = view.findViewById(R.id.iv_add_account);
        ivAddAccountCompress = view.findViewById(R.id.iv_add_account_compress);
        rippleView = view.findViewById(R.id.ripple_view);
        userName = view.findViewById(R.id.more_screen_user_name);
        userCoverImage = view.findViewById(R.id.user_cover_image);
        expandedImageOverlay = view.findViewById(R.id.expandedImageOverlay);
        overlay = view.findViewById(R.id.overlay);
        userPointsAndSiteName = view.findViewById(R.id.more_screen_user_points_site_name);
        badgesLayout = view.findViewById(R.id.more_screen_badges_layout);
        searchIcon = view.findViewById(R.id.base_list_frag_icon);
        coverEditIcon = view.findViewById(R.id.base_list_frag_edit_icon);
        // The edit icon of the collapsed bar shares the onClick case that starts the cover-picture
        // flow with the cover edit button.
        coverEditIcon.setOnClickListener(this);
        tvCoverEditButton = view.findViewById(R.id.more_screen_cover_pic_edit);
        tvProfileEditButton = view.findViewById(R.id.more_screen_profile_pic_edit);
        adminModeSwitch = view.findViewById(R.id.more_screen_option_admin_mode);
        adminModeDivider = view.findViewById(R.id.admin_mode_divider);
        // The locally stored user name is shown at once, before the profile request answers.
        userName.setText(app.getLoggedInUser().getRealname());
        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        // The admin mode switch is shown only to users having both the admin and the teacher role.
        if (app.hasAdminAndTeacherRole()) {
            adminModeSwitch.setVisibility(View.VISIBLE);
            adminModeDivider.setVisibility(View.VISIBLE);
            // The switch is checked before its listener is attached further down, so restoring the
            // stored state here does not trigger the restart logic.
            adminModeSwitch.setChecked(app.isAdminModeEnabled());
        } else {
            adminModeSwitch.setVisibility(View.GONE);
            adminModeDivider.setVisibility(View.GONE);
        }

        badge1 = view.findViewById(R.id.badge1);
        badge2 = view.findViewById(R.id.badge2);
        badge3 = view.findViewById(R.id.badge3);
        imgBadge1 = view.findViewById(R.id.imgBadge1);
        imgBadge2 = view.findViewById(R.id.imgBadge2);
        imgBadge3 = view.findViewById(R.id.imgBadge3);
        tvBadge1 = view.findViewById(R.id.tvBadge1);
        tvBadge2 = view.findViewById(R.id.tvBadge2);
        tvBadge3 = view.findViewById(R.id.tvBadge3);
        optionViewAllBadges = view.findViewById(R.id.tvViewAllBadges);
        badgeDivider = view.findViewById(R.id.badgeDivider);

        // Kept hidden until updateUserBadges has placed at least one badge; onResume also uses
        // this GONE state to decide whether to request badges.
        badgesLayout.setVisibility(View.GONE);
        adminModeSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(
                            final CompoundButton buttonView, final boolean isChecked) {
                        // Both branches store the new flag under "admin_mode", then finish the
                        // host and start MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the whole
                        // screen, this menu included, is rebuilt under the new mode instead of
                        // being patched in place.
                        if (isChecked) {
                            app.getSharedPrefs().edit().putBoolean(
                                    "admin_mode", true).apply();
                            activity.finish();
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            app.getSharedPrefs().edit().putBoolean(
                                    "admin_mode", false).apply();
                            activity.finish();
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });

        // Order decides the menu: users holding both the admin and teacher roles are settled by
        // the admin mode switch before any site permission is looked at, and among the permissions
        // the first match wins. For example, a user with both "consider as student" and "consider
        // as staff" gets the student menu, and one with "administer users" gets the admin menu
        // whatever else they hold.
        if ((app.hasAdminAndTeacherRole() && app.isAdminModeEnabled())) {
            // If admin with admin mode switch enable.
            inflateUserSpecificMenu(view, USER_TYPE_ADMIN);
        } else if ((app.hasAdminAndTeacherRole() && !app.isAdminModeEnabled())) {
            // If admin and teacher with admin mode switch disabled.
            inflateUserSpecificMenu(view, -1); // Any value other than 0,1,2,3 keeps only the common menu.
        } else if (app.getSitePermission("administer users", false)) {
            // Check the site permission 'Admin'.
            inflateUserSpecificMenu(view, USER_TYPE_ADMIN);
        } else if (app.getSitePermission("consider as student", false)) {
            // Check the site permission 'Student'.
            inflateUserSpecificMenu(view, USER_TYPE_STUDENT);
        } else if (app.getSitePermission("consider as staff", false)) {
            // Check the site permission 'Teacher'.
            inflateUserSpecificMenu(view, USER_TYPE_TEACHER);
        } else if (app.getSitePermission("have children", false)) {
            // Check the site permission 'Parent'.
            inflateUserSpecificMenu(view, USER_TYPE_PARENT);
        } else {
            // User does not have any role, so only the common menu is set up.
            inflateUserSpecificMenu(view, -1);
        }

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        // Switches the header between its expanded and collapsed layouts as the app bar scrolls;
        // scrollRange is measured once, on the first callback, and reused afterwards.
        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    boolean isShow = false;
                    int scrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (scrollRange == -1) scrollRange = appBarLayout.getTotalScrollRange();
                        // verticalOffset runs from 0 when fully expanded to minus the scroll range
                        // when fully collapsed, so the sum is 0 only at full collapse: with a
                        // range of 400, an offset of -400 gives 0 and selects the collapsed
                        // layout, while -399 does not.
                        if (scrollRange + verticalOffset == 0) {
                            isShow = true;
                            userProfileImage.setVisibility(View.GONE);
                            tvProfileEditButton.setVisibility(View.GONE);
                            coverEditIcon.setVisibility(View.VISIBLE);
                            tvCoverEditButton.setVisibility(View.INVISIBLE);
                            userName.setPadding(Utils.convertDpToPx(activity, 16), 0, 0, 0);
                            ivAddAccount.setVisibility(View.GONE);
                            ivAddAccountCompress.setVisibility(View.VISIBLE);
                            addAccountContainer.setVisibility(View.GONE);
                            ivBlackDrawable.setVisibility(View.GONE);
                        } else if (isShow) {
                            // Runs once per expansion after a collapse; while isShow is false, for
                            // instance on the first callback at offset 0, the views keep their
                            // layout defaults.
                            isShow = false;
                            userProfileImage.setVisibility(View.VISIBLE);
                            coverEditIcon.setVisibility(View.GONE);
                            tvProfileEditButton.setVisibility(View.VISIBLE);
                            tvCoverEditButton.setVisibility(View.VISIBLE);
                            ivAddAccount.setVisibility(View.VISIBLE);
                            ivAddAccountCompress.setVisibility(View.GONE);
                            addAccountContainer.setVisibility(View.VISIBLE);
                            ivBlackDrawable.setVisibility(View.VISIBLE);
                        }
                    }
                });

        TextView versionInfoTextView = view.findViewById(R.id.more_screen_version_info);
        // The version label is filled from a string resource and a version literal;
        // sendSupportEmail passes the same literal, so both places change together.
        versionInfoTextView.setText(
                String.format(getString(R.string.more_screen_version_info), "9.0.4"));

        tvCoverEditButton.setOnClickListener(this);
        tvProfileEditButton.setOnClickListener(this);

        // The search icon starts SearchActivity from the host activity directly rather than going
        // through onClick.
        searchIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, SearchActivity.class));
                    }
                });

        return view;
    }

    /**
     * Runs each time a view is created, including when a view is rebuilt without onCreate running
     * again; registering here restores the event delivery that onDestroyView removed, and when
     * onCreate has already registered, the exception is just logged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            EventBus.getDefault()
                    .register(this);
        } catch (EventBusException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        // All three add-account targets share one listener, so tapping any of them both ends the
        // tooltip animation and opens the sheet.
        addAccountContainer.setOnClickListener(addAccountClickListener);
        ivAddAccount.setOnClickListener(addAccountClickListener);
        ivAddAccountCompress.setOnClickListener(addAccountClickListener);
        // The first load happens here, after the views exist and the bus is registered, so every
        // answer has a subscriber and views to fill.
        initiateApiCall();
    }

    /**
     * Starts the spinner and fires all screen requests at once; their answers arrive separately
     * through the onEventMainThread handlers, in any order. The spinner is stopped by the branch
     * for command 404, by the branch for command 30 when the user lacks "read privatemsg", or by
     * the matching error events, and any spinner still running is cleared in onPause.
     */
    public void initiateApiCall() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Services added to get the complete info from the server.
        helper.getUserProfile();
        helper.getTodosCount(app.getUid());
        helper.getAdditionalLinks();
        helper.getClassroomProgress();

        // Unread count of the messages, first page of 10.
        helper.getMessagesUnreadCount(
                1, 10, /*hasUndisplayedJSON=*/ false);
    }

    /**
     * Ends the tooltip first so the overlay and ripple are gone before the bottom sheet opens; the
     * sheet is shown on the child fragment manager with an empty tag.
     */
    private final View.OnClickListener addAccountClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAddAccountAnimation();
                    new AddAccountBottomSheetFragment().show(getChildFragmentManager(), "");
                }
            };

    /**
     * Public entry for the host to trigger the one-time add-account tooltip; it needs the view to
     * exist, since the tooltip touches overlay and rippleView.
     */
    public void loadAddAccountTooltip() {
        showTooltipForMultipleAccounts();
    }

    /**
     * Binds the menu views, applies the visibility rules shared by all roles, then adds
     * role-specific rows in the switch. onCreateView calls it on every path, so the fields it
     * assigns, many of which setUpColor, setUpProfileViews and updateMenuOptionsVisibility read
     * later, are set whenever the view exists.
     */
    private void inflateUserSpecificMenu(View view, int userType) {
        optionLocker = view.findViewById(R.id.more_screen_option_locker);
        TextView optionMessage = view.findViewById(R.id.more_screen_option_message);
        TextView optionStoryFeed = view.findViewById(R.id.more_screen_option_stories_feed);
        TextView optionSessionTrainingCalendar =
                view.findViewById(R.id.more_screen_option_session_training_calendar);
        optionMessageLayout = view.findViewById(R.id.message_container);
        TextView optionHelpCenter = view.findViewById(R.id.more_screen_option_help_center);
        optionTour = view.findViewById(R.id.more_screen_option_tour);
        TextView optionSupport = view.findViewById(R.id.more_screen_option_support);
        TextView optionLogout = view.findViewById(R.id.more_screen_option_logout);
        optionOfflineLessons = view.findViewById(R.id.more_screen_option_offline);
        TextView optionEnrolmentRequest = view.findViewById(R.id.more_screen_option_enrolment_request);
        optionBadges = view.findViewById(R.id.more_screen_option_badges);
        optionAdditionalLinks = view.findViewById(R.id.more_screen_option_additional_links);
        optionSeeMoreAdditionalLinks = view.findViewById(R.id.see_more_additional_links);
        llTopAdditionalLinksSection = view.findViewById(R.id.llTopAdditionalLinksSection);
        llBottomAdditionalLinksSection = view.findViewById(R.id.llBottomAdditionalLinksSection);
        cvLastActivity = view.findViewById(R.id.cvLastActivity);
        TextView optionDigitalResource = view.findViewById(R.id.more_screen_option_digital_resource);
        optionNotificationPreferences =
                view.findViewById(R.id.more_screen_option_notification_preferences);
        optionTheme = view.findViewById(R.id.more_screen_option_theme);
        optionCalendarSync = view.findViewById(R.id.more_screen_option_calendar_sync);
        TextView optionEditUserProfile = view.findViewById(R.id.more_screen_edit_user_profile);
        optionChangePassword = view.findViewById(R.id.more_screen_change_password);
        optionDigitalResources = view.findViewById(R.id.more_screen_option_digital_resource);

        cvStoriesPosted = view.findViewById(R.id.cvStoriesPosted);
        tvStoriesPostedCount = view.findViewById(R.id.tvStoriesPostedCount);
        tvStoriesPostedLabel = view.findViewById(R.id.tvStoriesPostedLabel);
        storiesView = view.findViewById(R.id.stories_view);

        cvTodosCompleted = view.findViewById(R.id.cvTodosCompleted);
        tvTodosCompletedCount = view.findViewById(R.id.tvTodosCompletedCount);

        cvActiveClassrooms = view.findViewById(R.id.cvActiveClassrooms);
        tvActiveClassroomsCount = view.findViewById(R.id.tvActiveClassroomsCount);

        cvCompletedClassrooms = view.findViewById(R.id.cvCompletedClassrooms);
        tvCompletedClassroomsCount = view.findViewById(R.id.tvCompletedClassroomsCount);
        tvViewActiveClassrooms = view.findViewById(R.id.tvViewActiveClassrooms);
        tvCompletedClassroomsLabel = view.findViewById(R.id.tvCompletedClassroomLabel);
        tvViewCompletedClassroom = view.findViewById(R.id.tvViewCompletedClassroom);
        tvActiveClassroomsLabel = view.findViewById(R.id.tvActiveClassroomLabel);

        tvLastAccessedTimestamp = view.findViewById(R.id.tvLastActivityTimestamp);
        tvLastActivity = view.findViewById(R.id.tvLastActivity);
        cvMoreAbout = view.findViewById(R.id.cvMoreAbout);
        tvStatisticsLabel = view.findViewById(R.id.tvStatisticsLabel);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabDots);

        llMoreLinksContainer = view.findViewById(R.id.more_links_container);
        llAdditionalLinksContainer = view.findViewById(R.id.more_additional_links_container);
        llSettingsLinksContainer = view.findViewById(R.id.more_settings_container);
        tvAdditionalLinks = view.findViewById(R.id.more_screen_option_additional_links);
        tvMoreLinks = view.findViewById(R.id.more_links_title);
        tvSettings = view.findViewById(R.id.more_settings_title);

        optionVyaktaReminder = view.findViewById(R.id.more_screen_option_vyakta_reminder);
        optionVyaktaReminder.setVisibility(View.GONE);

        TextView optionChangeLanguage = view.findViewById(R.id.more_screen_change_language);
        // A language choice is offered only when there is more than one language: a null map, an
        // empty one or a single entry hide the row, and two or more entries show it. With no site
        // info an empty map is used, which hides it.
        HashMap<String, HashMap<String, String>> availableLanguages =
                info != null ? info.available_languages : new HashMap<>();
        optionChangeLanguage.setVisibility(
                availableLanguages == null || availableLanguages.size() <= 1 ? View.GONE : View.VISIBLE);
        // Labels use the site's own terms from whitelistTerms when site info exists, here the term
        // stored under "!Sessions" followed by " Calendar"; without site info the string resource
        // is used.
        optionSessionTrainingCalendar.setText(
                info != null
                        ? info.whitelistTerms.get("!Sessions") + " Calendar"
                        : getString(R.string.session_training_calendar));
        optionLocker.setText(
                info != null ? info.whitelistTerms.get("!Locker") : getString(R.string.more_menu_item_locker));

        // The locker row appears only with the "view locker" permission, which falls back to false
        // when the permission is unknown.
        optionLocker.setVisibility(
                App.getInstance().getSitePermission("view locker", false)
                        ? View.VISIBLE
                        : View.GONE);
        // These two rows are hidden only when site info exists and its flag is false; with no site
        // info both stay visible. updateMenuOptionsVisibility applies a stricter rule later.
        optionOfflineLessons.setVisibility(
                info != null && !info.enable_offline_lessons ? View.GONE : View.VISIBLE);
        optionDigitalResources.setVisibility(
                info != null && !info.view_digital_resources ? View.GONE : View.VISIBLE);
        // The offline row text comes from a format resource filled with the site's term for
        // lessons, or the literal "lessons" without site info.
        optionOfflineLessons.setText(
                getResources()
                        .getString(
                                R.string.more_menu_item_offline,
                                info != null ? info.whitelistTerms.get("!lessons") : "lessons"));

        // One permission controls both the messages row and the container around it.
        boolean hasMessagePermission = app.getSitePermission("read privatemsg", false);
        optionMessage.setVisibility(hasMessagePermission ? View.VISIBLE : View.GONE);
        optionMessageLayout.setVisibility(hasMessagePermission ? View.VISIBLE : View.GONE);
        optionEnrolmentRequest.setVisibility(
                app.getSitePermission("view my subordinates", false)
                        ? View.VISIBLE
                        : View.GONE);
        optionStoryFeed.setVisibility(
                app.getSitePermission("view public stories", false) ? View.VISIBLE : View.GONE);
        boolean hasNotificationPreferencePermission =
                app.getSitePermission("set own notification preferences", false);
        optionNotificationPreferences.setVisibility(
                hasNotificationPreferencePermission ? View.VISIBLE : View.GONE);

        optionHelpCenter.setVisibility(View.VISIBLE);

        // Every row uses the fragment as its listener, so onClick decides by view id; an id added
        // here needs a matching case there, or the tap does nothing beyond creating an unused
        // intent.
        optionLocker.setOnClickListener(this);
        optionMessage.setOnClickListener(this);
        optionHelpCenter.setOnClickListener(this);
        optionTour.setOnClickListener(this);
        optionSupport.setOnClickListener(this);
        optionLogout.setOnClickListener(this);
        optionOfflineLessons.setOnClickListener(this);
        optionEnrolmentRequest.setOnClickListener(this);
        badgesLayout.setOnClickListener(this);
        optionViewAllBadges.setOnClickListener(this);
        optionBadges.setOnClickListener(this);
        optionSeeMoreAdditionalLinks.setOnClickListener(this);
        cvLastActivity.setOnClickListener(this);
        optionNotificationPreferences.setOnClickListener(this);
        optionTheme.setOnClickListener(this);
        optionCalendarSync.setOnClickListener(this);
        optionEditUserProfile.setOnClickListener(this);
        optionChangePassword.setOnClickListener(this);
        cvLastActivity.setOnClickListener(this);
        cvStoriesPosted.setOnClickListener(this);
        cvCompletedClassrooms.setOnClickListener(this);
        cvActiveClassrooms.setOnClickListener(this);
        cvTodosCompleted.setOnClickListener(this);
        cvMoreAbout.setOnClickListener(this);
        optionStoryFeed.setOnClickListener(this);
        tvMoreLinks.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvAdditionalLinks.setOnClickListener(this);
        optionDigitalResource.setOnClickListener(this);
        optionSessionTrainingCalendar.setOnClickListener(this);
        optionChangeLanguage.setOnClickListener(this);

        // Adds role-specific rows on top of the common menu; values with no case, -1 and
        // USER_TYPE_TEACHER, add nothing.
        switch (userType) {
            case USER_TYPE_ADMIN: {
                TextView optionNewsFeed = view.findViewById(R.id.more_screen_option_news_feed);
                TextView optionTodo = view.findViewById(R.id.more_screen_option_todo);
                TextView optionNotification = view.findViewById(R.id.more_screen_option_notification);

                // Label the notification option with the site's term for simple messages.
                optionNotification.setText(
                        info != null
                                ? info.whitelistTerms.get("!simple_message")
                                : getString(R.string.nav_bar_item_notification));

                optionNewsFeed.setOnClickListener(this);
                optionTodo.setOnClickListener(this);
                optionNotification.setOnClickListener(this);

                optionNewsFeed.setVisibility(View.VISIBLE);
                optionTodo.setVisibility(View.VISIBLE);
                optionNotification.setVisibility(View.VISIBLE);
                break;
            }

            case USER_TYPE_STUDENT: {
                // A null home view type is treated as the default one.
                String viewType = app.getHomeViewType() != null ? app.getHomeViewType() : "teamie";

                // Show the news feed option unless the home view is the default one.
                if (!viewType.equals("teamie")) {
                    TextView optionNews_feed = view.findViewById(R.id.more_screen_option_news_feed);
                    optionNews_feed.setVisibility(View.VISIBLE);
                    optionNews_feed.setOnClickListener(this);
                }
                // Under the default home view the session calendar needs the site flag
                // enable_session and the "view sessions" permission together, and missing site
                // info hides it; under other home views its visibility is left as set earlier.
                if (viewType.equalsIgnoreCase("teamie")) {
                    boolean permission = app.getSitePermission("view sessions", false);
                    optionSessionTrainingCalendar.setVisibility(info != null && info.enable_session && permission ?
                            View.VISIBLE : View.GONE);
                }
                break;
            }

            case USER_TYPE_PARENT: {
                TextView optionClasses = view.findViewById(R.id.more_screen_option_classes);
                optionClasses.setText(
                        info != null
                                ? info.whitelistTerms.get("!Classrooms")
                                : getString(R.string.nav_bar_item_classrooms));
                TextView optionTodo = view.findViewById(R.id.more_screen_option_todo);
                optionTodo.setVisibility(View.VISIBLE);
                optionTodo.setOnClickListener(this);
                optionMessageLayout.setVisibility(View.GONE);

                optionClasses.setOnClickListener(this);
                // The classrooms row appears only when the app reports at least one classroom; a
                // count of 0 hides it.
                optionClasses.setVisibility(app.getClassroomCount() == 0 ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Clears a spinner still running when the user leaves the tab, since the answers that would
     * stop it may arrive after the screen is gone or not at all.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    /**
     * Accepts null, which is what the field holds if this runs before onCreateView.
     */
    public void clearSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Re-colours the screen, logs the screen view, and repaints the unread badge from the count
     * persisted by the event handler, so the last known value shows without waiting for a new
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/more/*", "More");
        App.getInstance().faTrackScreens("More", activity);
        int unreadCount = App.getInstance().getSharedPrefs().getInt("MESSAGE_UNREAD_COUNT_KEY", 0);
        if (unreadCount > 0) {
            txtUnreadCount.setText(String.valueOf(unreadCount));
            txtUnreadCount.setVisibility(View.VISIBLE);
        } else txtUnreadCount.setVisibility(View.GONE);

        // Badges are requested only when the site has badge info, the badge row is still hidden
        // and the user has "earn badge"; once a badge is shown, returning to the tab no longer
        // fetches them again. The second if is the body of the first.
        if (app.getSiteBadgesInfo() != null && badgesLayout.getVisibility() == View.GONE)
            if (App.getInstance().getSitePermission("earn badge", false))
                helper.getUserBadges(App.getInstance().getUid(), null);
    }

    // Handles the responses of the calls made in initiateApiCall().
    public void onEventMainThread(Contract.EventResponse event) {
        // EventBus calls this on the main thread, so views are touched directly; the branch is
        // chosen by the command number on the event, and other commands are ignored.
        switch (event.cmd) {
            case 30:
                // Users with "read privatemsg" also get the unread-count answer, so the spinner is
                // left for that branch; without the permission this branch stops it.
                if (!app.getSitePermission("read privatemsg", false))
                    mSwipeRefreshLayout.setRefreshing(false);
                // The payload must be a map; a missing "complete" entry is shown as the text
                // "null" by String.valueOf.
                HashMap<String, Object> resultMap = (HashMap<String, Object>) event.data;
                Object completedTodosCount = resultMap.get("complete");
                tvTodosCompletedCount.setText(String.valueOf(completedTodosCount));
                break;

            case 98:
                setUpAdditionalLinks(event);
                break;

            case 58:
                // The raw response string is passed as it is to App.saveUser.
                App.getInstance().saveUser((String) event.data);
                break;

            case 404:
                // The spinner is stopped before parsing, so it stops even for an answer without a
                // count.
                mSwipeRefreshLayout.setRefreshing(false);
                // Resetting to 0 first means an answer without an "unread" field clears the badge:
                // {"unread": 3} shows "3", {} hides it. The count is persisted under
                // MESSAGE_UNREAD_COUNT_KEY so onResume can repaint it later.
                unreadCount = 0;
                JsonNode unReadJson = (JsonNode) event.data;

                if (unReadJson.has("unread")) {
                    unreadCount = unReadJson.get("unread").asInt();
                }
                App.getInstance()
                        .getSharedPrefs()
                        .edit()
                        .putInt("MESSAGE_UNREAD_COUNT_KEY", unreadCount)
                        .apply();
                if (unreadCount > 0) {
                    txtUnreadCount.setText(String.valueOf(unreadCount));
                    txtUnreadCount.setVisibility(View.VISIBLE);
                } else txtUnreadCount.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the profile answer; the loading bar is hidden for every result code, success or
     * error.
     */
    public void onEventMainThread(ProfileResult profileResult) {
        loading.setVisibility(View.GONE);

        switch (profileResult.resultCode) {
            case OK:
                setUpProfileViews(profileResult.data);
                // The tour row is revealed only after a successful profile load and when
                // Utils.showTour allows it; the null check covers an answer arriving before
                // inflateUserSpecificMenu assigned optionTour.
                if (Utils.showTour(getActivity(), app)) {
                    if (optionTour != null) optionTour.setVisibility(View.VISIBLE);
                }
                break;

            // Both error kinds go through the helper's Volley parser and
            // Utils.refreshTokenCallback; the cast requires the error to be a VolleyError.
            case OTHER_ERROR:
                Log.v(TAG, profileResult.error.toString());
                VolleyError error = (VolleyError) profileResult.error;
                Utils.refreshTokenCallback(getActivity(), helper.parseVolleyError(error));
                break;

            case TEAMIE_ERROR:
                // A NoMoreDataException is not treated as an error and nothing is shown for it.
                if (profileResult.error instanceof NoMoreDataException) break;
                Utils.refreshTokenCallback(getActivity(), helper.parseVolleyError((VolleyError) profileResult.error));
                break;
        }
    }

    /**
     * Fills the header, statistic cards and statistics pager from one profile. A count of -1 in
     * portfolio_count or active_classrooms hides that card; any other value, 0 included, shows the
     * card with the number.
     */
    private void setUpProfileViews(final Profile data) {

        cvLastActivity.setVisibility(View.VISIBLE);
        tvLastAccessedTimestamp.setText(TimeAgo.fromPhpCompleteDateWithTime(data.last_accessed));
        cvStoriesPosted.setVisibility(data.portfolio_count == -1 ? View.GONE : View.VISIBLE);
        tvStoriesPostedCount.setText(String.valueOf(data.portfolio_count));
        boolean isStudent = app.getSitePermission("consider as student", false);
        // Students see their points value, the points label and the site name joined by " • ", for
        // example 120, then the label, then the site name; everyone else sees only the site name.
        userPointsAndSiteName.setText(
                isStudent
                        ? data.teamie_points
                        + " "
                        + activity.getString(R.string.points)
                        + " • "
                        + App.getInstance().getSiteName()
                        : App.getInstance().getSiteName());
        // Cover handling runs only for a non-empty URL; otherwise the cover image and the toolbar
        // keep whatever image and tap listener they already had.
        if (data.cover_image != null && !data.cover_image.isEmpty()) {
            Glide.with(activity)
                    .load(Utils.getGlideUrl(data.cover_image, activity))
                    .placeholder(R.drawable.ic_user_pic_48px)
                    .into(userCoverImage);

            // Tapping the toolbar or the cover opens ViewImagesActivity with a map holding the
            // single URL in a list under "urls" and the start position 0 under "position".
            toolbar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> urls = new HashMap<>();
                            if (data.cover_image != null) {
                                ArrayList<String> coverPicture = new ArrayList<>();
                                coverPicture.add(data.cover_image);
                                urls.put("urls", coverPicture);
                                urls.put("position", 0);
                            }
                            Intent intent = new Intent(getActivity(), ViewImagesActivity.class);
                            intent.putExtra("urls", urls);
                            intent.putExtra(
                                    ViewImagesActivity.USER_IMAGE_PLACEHOLDER,
                                    ViewImagesActivity.USER_IMAGE_PLACEHOLDER);
                            startActivity(intent);
                        }
                    });

            userCoverImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> urls = new HashMap<>();
                            if (data.cover_image != null) {
                                ArrayList<String> coverPicture = new ArrayList<>();
                                coverPicture.add(data.cover_image);
                                urls.put("urls", coverPicture);
                                urls.put("position", 0);
                            }
                            Intent intent = new Intent(getActivity(), ViewImagesActivity.class);
                            intent.putExtra("urls", urls);
                            intent.putExtra(
                                    ViewImagesActivity.USER_IMAGE_PLACEHOLDER,
                                    ViewImagesActivity.USER_IMAGE_PLACEHOLDER);
                            startActivity(intent);
                        }
                    });
        }
        if (data.user_image != null && !data.user_image.isEmpty()) {
            Glide.with(activity)
                    .load(Utils.getGlideUrl(data.user_image, activity))
                    .placeholder(R.drawable.ic_user_pic_48px)
                    .into(userProfileImage);
        }
        // Tapping the name opens the profile picture in the same viewer; with no user image the
        // map sent is empty.
        userName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> urls = new HashMap<>();
                        if (data.user_image != null) {
                            ArrayList<String> coverPicture = new ArrayList<>();
                            coverPicture.add(data.user_image);
                            urls.put("urls", coverPicture);
                            urls.put("position", 0);
                        }
                        Intent intent = new Intent(getActivity(), ViewImagesActivity.class);
                        intent.putExtra("urls", urls);
                        intent.putExtra(
                                ViewImagesActivity.USER_IMAGE_PLACEHOLDER,
                                ViewImagesActivity.USER_IMAGE_PLACEHOLDER);
                        startActivity(intent);
                    }
                });
        userProfileImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the profile picture does nothing.
                    }
                });

        cvActiveClassrooms.setVisibility(
                data.active_classrooms == -1 ? View.GONE : View.VISIBLE);
        // The profile is stored as the card's tag so onClick can pass it on; the cast to
        // Serializable there requires Profile to implement it.
        cvActiveClassrooms.setTag(data);
        tvActiveClassroomsCount.setText(String.valueOf(data.active_classrooms));
        // Classroom labels are formatted with the site's classroom term, falling back to
        // "Classrooms" without site info.
        tvActiveClassroomsLabel.setText(
                getString(
                        R.string.active_classrooms,
                        info != null ? info.whitelistTerms.get("!Classrooms") : "Classrooms"));
        tvViewActiveClassrooms.setText(
                getString(
                        R.string.view_classrooms,
                        info != null ? info.whitelistTerms.get("!Classrooms") : "Classrooms"));

        cvMoreAbout.setVisibility(View.VISIBLE);
        cvMoreAbout.setTag(data);

        boolean isOtherRole = app.getSitePermission("is other role", false);
        cvTodosCompleted.setVisibility(
                data.hasClassrooms && !app.getSitePermission("consider as staff", false) && !isOtherRole
                        ? View.VISIBLE
                        : View.GONE);

        // The completed-classrooms card is for students; with site info it also needs
        // classroomCompletion. Its count comes from the classroom-progress observer, not from this
        // profile.
        if(info == null){
            cvCompletedClassrooms.setVisibility(isStudent ? View.VISIBLE : View.GONE);
        } else {
            cvCompletedClassrooms.setVisibility(
                    info.classroomCompletion && isStudent ? View.VISIBLE : View.GONE);
        }

        tvCompletedClassroomsLabel.setText(
                getString(
                        R.string.completed_classrooms,
                        info != null ? info.whitelistTerms.get("!Classrooms") : "Classrooms"));

        // The link text depends on the site's programs flag; no site info selects the user-summary
        // wording.
        tvViewCompletedClassroom.setText(
                info != null && info.programs
                        ? getResources().getString(R.string.learning_summary)
                        : getResources().getString(R.string.view_user_summary));

        // A fresh adapter is built on every profile answer, for example after each
        // pull-to-refresh, so the pages of the previous answer are dropped. Pages are added in the
        // fixed order whiteboard, lessons, quizzes, each only when its key exists: keys "quizzes"
        // and "lessons" give two pages, lessons first.
        adapter = new CustomPagerAdapter(getChildFragmentManager());
        adapter.getFragmentList().clear();
        adapter.notifyDataSetChanged();
        if (data.user_stats.containsKey("whiteboard")) {
            adapter.addFragment(UserStatsFragment.newInstance(data.user_stats.get("whiteboard")), null);
        }
        if (data.user_stats.containsKey("lessons")) {
            adapter.addFragment(UserStatsFragment.newInstance(data.user_stats.get("lessons")), null);
        }
        if (data.user_stats.containsKey("quizzes")) {
            adapter.addFragment(UserStatsFragment.newInstance(data.user_stats.get("quizzes")), null);
        }

        // Password change is offered only when the profile allows it.
        optionChangePassword.setVisibility(data.allowPasswordChange ? View.VISIBLE : View.GONE);
        // Calling setupWithViewPager before setAdapter works because a TabLayout set up this way
        // follows later adapter changes of the pager.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so setUpColor finds them all
        // added when recolouring; ViewPager raises a value below 1, as with zero pages, to 1.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // The label needs pages and excludes "is other role" users; pager and dots also need
        // classrooms. Example: two pages but no classrooms shows the label with no pager and no
        // dots.
        tvStatisticsLabel.setVisibility(
                adapter.getCount() != 0 && !isOtherRole ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(
                adapter.getCount() != 0 && data.hasClassrooms && !isOtherRole
                        ? View.VISIBLE
                        : View.GONE);
        tabLayout.setVisibility(
                adapter.getCount() == 0 || !data.hasClassrooms || isOtherRole
                        ? View.GONE
                        : View.VISIBLE);
    }

    /**
     * Rebuilds the additional-links list from the JSON response text. Both sections are emptied
     * first, so repeated refreshes do not stack duplicate rows. Each entry of "menu" must carry
     * "title" and "path", and an optional "below" marks a link with sub links; the first five rows
     * go to the top section and the rest to the bottom one, which stays collapsed until "see more"
     * is tapped.
     */
    private void setUpAdditionalLinks(Contract.EventResponse event) {
        String data = (String) event.data;
        // A response that does not parse or has no "menu" leaves menuJson null and falls into the
        // else branch.
        JsonNode json = Utils.parseJson(activity, App.objectMapper, data);
        JsonNode menuJson = json != null && json.has("menu") ? json.get("menu") : null;
        llTopAdditionalLinksSection.removeAllViews();
        llBottomAdditionalLinksSection.removeAllViews();

        if (menuJson != null && menuJson.size() > 0) {
            llTopAdditionalLinksSection.setVisibility(View.VISIBLE);
            optionAdditionalLinks.setVisibility(View.VISIBLE);
            // The see-more row appears only above five entries: 7 entries give 5 visible rows, 2
            // hidden ones and the see-more row, while exactly 5 give no see-more.
            optionSeeMoreAdditionalLinks.setVisibility(
                    menuJson.size() > 5 ? View.VISIBLE : View.GONE);
            // The bottom section is collapsed again on each rebuild.
            llBottomAdditionalLinksSection.setVisibility(View.GONE);

            int index = 0;
            for (JsonNode item : menuJson) {
                // index is increased before the checks, so it counts from 1: rows 1 to 5 go on
                // top, row 6 onward below.
                index++;
                String title = item.get("title").asText();
                String path = item.get("path").asText();
                JsonNode below = item.has("below") ? item.get("below") : null;

                TextView tv = new TextView(getActivity());
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        activity.getResources().getDrawable(R.drawable.ic_arrow_right_grey_24px),
                        null);

                tv.setText(title);
                tv.setTextSize(16);
                // Title, path and sub-link JSON travel on the row's tags, so the listener reads
                // them from the tapped view rather than from loop variables.
                tv.setTag(R.string.first_tag, below);
                tv.setTag(R.string.second_tag, title);
                tv.setTag(R.string.third_tag, path);
                tv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = (String) v.getTag(R.string.second_tag);
                                String path = (String) v.getTag(R.string.third_tag);
                                // belowLabel is the JsonNode stored under first_tag, null when the
                                // entry had no "below"; a non-null one is passed to the bottom
                                // sheet as JSON text through toString(), and the sheet is shown on
                                // the activity's fragment manager.
                                Object belowLabel = v.getTag(R.string.first_tag);

                                // A link without sub links opens in the web view.
                                if (belowLabel == null) {
                                    // The menu path is turned into a full URL by
                                    // Utils.getCompleteURL before the web view opens.
                                    String url = Utils.getCompleteURL(path);
                                    Utils.sendToWebView(activity, url);
                                    return;
                                }

                                // A link with sub links shows them in a bottom sheet.
                                AdditionalLinksBottomSheet
                                        .newInstance(title, path, belowLabel.toString())
                                        .show(getActivity().getSupportFragmentManager(), "");
                            }
                        });
                int padding = Utils.convertDpToPx(activity, 16);
                // The style is applied before the dark-mode text colour, so the colour from
                // DarkModeUtils is the one that remains.
                tv.setTextAppearance(getActivity(), R.style.MoreScreenItemTextStyle);
                tv.setPadding(padding, padding, padding, padding);
                DarkModeUtils.Companion.setUpColor(getActivity(), tv, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);

                // The first five links are always shown, the rest only after "see more".
                if (index > 5) {
                    llBottomAdditionalLinksSection.addView(tv);
                    continue;
                }

                llTopAdditionalLinksSection.addView(tv);
            }
        } else {
            // With no links both sections and the see-more row are hidden.
            optionSeeMoreAdditionalLinks.setVisibility(View.GONE);
            llTopAdditionalLinksSection.setVisibility(View.GONE);
            llBottomAdditionalLinksSection.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add-account tooltip once. The flag is written as soon as the animation starts, not
     * when the user taps "got it", so leaving the screen without dismissing still counts as shown.
     */
    private void showTooltipForMultipleAccounts() {
        boolean hasShownAddAccountTooltip =
                app.getSharedPrefsPreserveAddAccount().getBoolean(PREF_SHOW_ADD_ACCOUNT, false);
        if (!hasShownAddAccountTooltip) {
            overlay.setVisibility(View.VISIBLE);
            overlay
                    .findViewById(R.id.overlay_ok_got_it)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopAddAccountAnimation();
                                }
                            });

            // Circular ripple effect animation for avatar.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The ripple is a translucent black oval drawn as the view background; requireActivity
            // throws if the fragment is detached at this point.
            shape.setColor(ContextCompat.getColor(requireActivity(), R.color.black_54_alpha));
            rippleView.setBackground(shape);
            // Both pivots sit at 0.5 of the view, its centre. The oval grows from 1x to 5x on each
            // axis around that point.
            scaleAnimation = new ScaleAnimation(1, 5, 1, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The animation is attached to the view and started; the loop ends only through cancel
            // in stopAddAccountAnimation.
            rippleView.setAnimation(scaleAnimation);
            scaleAnimation.setDuration(400);
            // Each 400 ms grow is followed by a 400 ms shrink, and this repeats until
            // stopAddAccountAnimation cancels it.
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.start();
            app.getSharedPrefsPreserveAddAccount()
                    .edit()
                    .putBoolean(PREF_SHOW_ADD_ACCOUNT, true)
                    .apply();
        }
    }

    /**
     * Hides the overlay, cancels a running ripple and removes the oval background. It also works
     * when the tooltip never showed: scaleAnimation is then null and the cancel step is skipped.
     */
    private void stopAddAccountAnimation() {
        overlay.setVisibility(View.GONE);
        if (scaleAnimation != null && !scaleAnimation.hasEnded()) {
            scaleAnimation.cancel();
        }
        rippleView.setBackgroundResource(0);
    }

    // Stops the refreshing state when a call fails.
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        // The spinner stops under the same rules as the success branches: for command 404 in all
        // cases, and for command 30 only when the user lacks "read privatemsg". Every error,
        // whatever its command, is then logged as non-fatal and handed to
        // Utils.refreshTokenCallback.
        if (errorEventModel.getCmd() == 404) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (errorEventModel.getCmd() == 30 && !app.getSitePermission("read privatemsg", false)) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
        Utils.refreshTokenCallback(getActivity(), errorEventModel.getMessage());
    }

    /**
     * Badge slot views, assigned in onCreateView and filled by updateUserBadges.
     */
    private ImageView imgBadge1, imgBadge2, imgBadge3;
    private TextView tvBadge1, tvBadge2, tvBadge3;

    /**
     * Only command 304 is handled; other EventModel commands are ignored.
     */
    public void onEventMainThread(EventModel model) {
        switch (model.getCmd()) {
            case 304:
                // Refresh the user name and profile picture after the profile was edited.
                userName.setText(app.getLoggedInUser().getRealname());
                // The picture is reloaded from the URL held by App, with the generic avatar shown
                // if loading fails.
                Glide.with(activity)
                        .load(Utils.getGlideUrl(app.getUserPicUrl(), activity))
                        .error(R.drawable.ic_user_pic_48px)
                        .into(userProfileImage);
                break;
        }
    }

    public void onEventMainThread(UserBadgeResult badgeResult) {
        // Results carrying command 403 are ignored by this handler.
        if (badgeResult.cmd == 403)
            return;
        switch (badgeResult.resultCode) {
            case OK:
                // The list is kept for the badges screen opened from onClick before the row is
                // drawn.
                badges = badgeResult.data;
                updateUserBadges(badgeResult.data);
                break;

            case OTHER_ERROR:
                // Badge errors go through the same Volley parsing and token callback as profile
                // errors, and a NoMoreDataException is skipped.
                Log.v("BadgesFragment", badgeResult.error.toString());
                VolleyError error = (VolleyError) badgeResult.error;
                Utils.refreshTokenCallback(activity, helper.parseVolleyError(error));
                break;

            case TEAMIE_ERROR:
                if (badgeResult.error instanceof NoMoreDataException) break;
                Utils.refreshTokenCallback(activity, helper.parseVolleyError((VolleyError) badgeResult.error));
                break;
        }
    }

    /**
     * Fills up to three badge slots from the user's badges in list order. A badge is placed only
     * when its type is known in the site badge info and its current level is not "disabled".
     * Example: [disabled A, B, unknown-type C, D, E, F] fills the slots with B, D and E, then F
     * meets a counter of 3 and ends the loop. Without site badge info the method returns at once
     * and the row stays as it was.
     */
    public void updateUserBadges(final ArrayList<UserBadge> badges) {
        SiteBadgesInfo siteBadgesInfo = App.getInstance().getSiteBadgesInfo();
        if (siteBadgesInfo == null) {
            return;
        }
        int badgeCounter = 0;

        for (int itr = 0; itr < badges.size(); itr++) {
            UserBadge userBadge = badges.get(itr);
            SiteBadge siteBadge = siteBadgesInfo.siteBadges.get(userBadge.type);

            // A badge whose type is unknown to the site is skipped without touching the counter.
            if (siteBadge != null) {
                // The image URL comes from the site badge's level map, keyed by current_level_bid
                // as text, or by the key "bid" when that id is 0.
                if (!userBadge.current_level.equals("disabled") && badgeCounter == 0) {
                    tvBadge1.setText(userBadge.title);
                    Glide.with(activity)
                            .load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(
                                    userBadge.current_level_bid != 0 ?
                                            String.valueOf(userBadge.current_level_bid) :
                                            "bid"), activity))
                            .into(imgBadge1);
                    ++badgeCounter;
                } else if (!userBadge.current_level.equals("disabled") && badgeCounter == 1) {
                    tvBadge2.setText(userBadge.title);
                    Glide.with(activity)
                            .load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(
                                    userBadge.current_level_bid != 0 ?
                                            String.valueOf(userBadge.current_level_bid) :
                                            "bid"), activity))
                            .into(imgBadge2);
                    ++badgeCounter;
                } else if (!userBadge.current_level.equals("disabled") && badgeCounter == 2) {
                    tvBadge3.setText(userBadge.title);
                    Glide.with(activity)
                            .load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(
                                    userBadge.current_level_bid != 0 ?
                                            String.valueOf(userBadge.current_level_bid) :
                                            "bid"), activity))
                            .into(imgBadge3);
                    ++badgeCounter;
                } else if (badgeCounter == 3) {
                    break;
                }
            }
        }
        // Each slot is visible only when the counter passed its position: 2 placed badges show
        // slots one and two and hide slot three.
        badge1.setVisibility(badgeCounter > 0 ? View.VISIBLE : View.GONE);
        badge2.setVisibility(badgeCounter > 1 ? View.VISIBLE : View.GONE);
        badge3.setVisibility(badgeCounter > 2 ? View.VISIBLE : View.GONE);
        badgesLayout.setVisibility(badgeCounter == 0 ? View.GONE : View.VISIBLE);
        // The view-all link follows the badge row, and further down the separate badges menu row
        // is shown only when no badge is placed and the user may earn badges, so the screen offers
        // either the badge row or the menu row.
        optionViewAllBadges.setVisibility(badgeCounter == 0 ? View.GONE : View.VISIBLE);
        badgeDivider.setVisibility(badgeCounter == 0 ? View.GONE : View.VISIBLE);
        // Check whether the user can earn badges.

        boolean badgePermission = app.getSitePermission("earn badge", false);
        // Condition to show the badge option in drawer menu.
        optionBadges.setVisibility(badgeCounter == 0 && badgePermission ? View.VISIBLE : View.GONE);
        badgeDivider.setVisibility(badgeCounter == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One intent for FragmentContainerActivity is created up front; cases that show a fragment
        // put its key under KEY_FRAGMENT and start it, while cases that open other activities, web
        // views or dialogs leave it unused. Ids without a case do nothing.
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        switch (v.getId()) {
            // Three views lead to the badges screen; the bundle carries the loaded badge list,
            // null if no badge result arrived, and the user id. The return has the same effect as
            // break, since nothing follows the switch.
            case R.id.tvViewAllBadges:
            case R.id.more_screen_badges_layout:
            case R.id.more_screen_option_badges:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_BADGES);
                Bundle bundle = new Bundle();
                bundle.putSerializable("badges", badges);
                bundle.putInt("uid", app.getUid());
                intent.putExtra("badges_bundle", bundle);
                startActivity(intent);
                return;

            case R.id.more_screen_option_calendar_sync:
                // Calendar sync and notification preferences open their own activities rather than
                // the container.
                startActivity(new Intent(getActivity(), CalendarSyncActivity.class));
                break;
            case R.id.more_screen_option_notification_preferences:
                startActivity(new Intent(getActivity(), NotificationPreferenceActivity.class));
                break;

            case R.id.base_list_frag_edit_icon:
            case R.id.more_screen_cover_pic_edit:
                // A token is requested through the helper; its answer is not awaited before the
                // cover pick flow starts.
                helper.getCognitoToken(null);
                onSelectImageCoverClick(v);
                break;

            case R.id.more_screen_edit_user_profile:
                // Profile editing opens the user's web edit page, built from the user id, in the
                // in-app web view.
                Utils.openInWebView(
                        activity,
                        Utils.prepareNonDashMergeSessionUrl(String.format("/user/%s/edit?display_mode=minimal&clear_messages=true", app.getUid())));
                break;

            case R.id.more_screen_change_password:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CHANGE_PASSWORD);
                startActivity(intent);
                break;

            case R.id.more_links_title:
                // Toggles the section, then derives background, arrow and colours from the new
                // state: after expanding, the arrow points up and header and section take the
                // surface colour; after collapsing, the arrow points down and the header takes the
                // background colour. The DarkModeUtils calls override the fixed colours set just
                // before them.
                llMoreLinksContainer.setVisibility(
                        llMoreLinksContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                v.setBackgroundColor(
                        llMoreLinksContainer.getVisibility() == View.GONE
                                ? getResources().getColor(R.color.profile_screen_bg)
                                : getResources().getColor(R.color.profile_expanded_bg));
                DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
                tvMoreLinks.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        llMoreLinksContainer.getVisibility() == View.GONE ? R.drawable.ic_arrowdown : R.drawable.ic_up_arrow,
                        0);

                if (llMoreLinksContainer.getVisibility() == View.VISIBLE) {
                    DarkModeUtils.Companion.setUpColor(getActivity(), llMoreLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvMoreLinks, DarkModeEnum.SURFACE_COLOR, 1.0F);
                } else {
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvMoreLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
                }
                break;

            case R.id.more_settings_title:
                // Same toggle pattern as the more-links section, with the header first set to the
                // background colour and then to the surface colour when the section is now open.
                llSettingsLinksContainer.setVisibility(
                        llSettingsLinksContainer.getVisibility() == View.GONE
                                ? View.VISIBLE : View.GONE);
                tvSettings.setBackgroundColor(
                        llSettingsLinksContainer.getVisibility() == View.GONE
                                ? getResources().getColor(R.color.profile_screen_bg)
                                : getResources().getColor(R.color.profile_expanded_bg));
                tvSettings.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        llSettingsLinksContainer.getVisibility() == View.GONE
                                ? R.drawable.ic_arrowdown
                                : R.drawable.ic_up_arrow,
                        0);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvSettings, DarkModeEnum.BACKGROUND_COLOR, 1.0F);

                if (llSettingsLinksContainer.getVisibility() == View.VISIBLE) {
                    DarkModeUtils.Companion.setUpColor(getActivity(), llSettingsLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvSettings, DarkModeEnum.SURFACE_COLOR, 1.0F);
                } else {
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvSettings, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
                }
                break;

            case R.id.more_screen_option_additional_links:
                // Same toggle pattern again, for the additional-links section.
                llAdditionalLinksContainer.setVisibility(
                        llAdditionalLinksContainer.getVisibility() == View.GONE
                                ? View.VISIBLE : View.GONE);
                v.setBackgroundColor(
                        llAdditionalLinksContainer.getVisibility() == View.GONE
                                ? getResources().getColor(R.color.profile_screen_bg)
                                : getResources().getColor(R.color.profile_expanded_bg));
                tvAdditionalLinks.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        llAdditionalLinksContainer.getVisibility() == View.GONE
                                ? R.drawable.ic_arrowdown
                                : R.drawable.ic_up_arrow,
                        0);
                DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.BACKGROUND_COLOR, 1.0F);

                if (llAdditionalLinksContainer.getVisibility() == View.VISIBLE) {
                    DarkModeUtils.Companion.setUpColor(getActivity(), llAdditionalLinksContainer, DarkModeEnum.SURFACE_COLOR, 1.0F);
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvAdditionalLinks, DarkModeEnum.SURFACE_COLOR, 1.0F);
                } else {
                    DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvAdditionalLinks, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
                }
                break;

            case R.id.see_more_additional_links:
                // Only the rows past the fifth are toggled, and the top five stay visible. The
                // text colour is chosen by state and then replaced with the theme title colour by
                // DarkModeUtils.
                llBottomAdditionalLinksSection.setVisibility(
                        llBottomAdditionalLinksSection.getVisibility() == View.GONE
                                ? View.VISIBLE : View.GONE);
                optionSeeMoreAdditionalLinks.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        llBottomAdditionalLinksSection.getVisibility() == View.GONE
                                ? R.drawable.ic_arrowdown
                                : R.drawable.ic_up_arrow,
                        0);
                optionSeeMoreAdditionalLinks.setTextColor(
                        llBottomAdditionalLinksSection.getVisibility() == View.GONE
                                ? activity.getResources().getColor(R.color.black_87_alpha)
                                : activity.getResources().getColor(R.color.profile_title_text));
                DarkModeUtils.Companion.setUpColor(getActivity(), optionSeeMoreAdditionalLinks, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                break;

            case R.id.cvLastActivity:
                // Opens the user's activity page, built from the user id, through a merge-session
                // URL in the web view.
                Utils.openInWebView(
                        activity,
                        Utils.prepareMergeSessionUrl(String.format("/#/user/%s/activity?", app.getUid())));
                break;

            case R.id.more_screen_option_classes:
                Utils.trackingEvents("user_menu", "tap", "classroom", null);
                // Two specific home view types open the classroom progress screen with position 0;
                // any other type, null included, opens the classes list.
                if ("enterprise".equals(app.getHomeViewType()) || "etiqa".equals(app.getHomeViewType())) {
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSROOM_PROGRESS);
                    intent.putExtra("position", 0);
                } else {
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSES);
                }
                startActivity(intent);
                break;

            case R.id.more_screen_option_todo:
                Utils.trackingEvents("user_menu", "tap", "todos", null);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_TODO);
                startActivity(intent);
                break;

            case R.id.more_screen_option_message:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MESSAGES);
                startActivity(intent);
                break;

            case R.id.more_screen_option_vyakta_reminder:
                // Open the reminder settings.
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_VYAKTA_DAILY_REMINDER);
                startActivity(intent);
                break;

            case R.id.more_screen_option_news_feed:
                Utils.trackingEvents("user_menu", "tap", "newsfeed", null);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_NEWS_FEED);
                startActivity(intent);
                break;

            case R.id.more_screen_option_notification:
                Utils.trackingEvents("user_menu", "tap", "notifications", null);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_NOTIFICATIONS);
                startActivity(intent);
                break;

            case R.id.more_screen_option_notice:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_NOTICE);
                startActivity(intent);
                break;

            case R.id.cvMoreAbout:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MORE_ABOUT);
                // Forwards the Profile that setUpProfileViews stored as the card's tag.
                intent.putExtra("profile", (Serializable) v.getTag());
                startActivity(intent);
                break;

            case R.id.cvStoriesPosted:
                // Locale.US keeps the %d user id in ASCII digits; the summary URL further down
                // uses %s with the default locale.
                Utils.openInWebView(activity, Utils.prepareMergeSessionUrl(String.format(Locale.US, "/#/user/%d/story?", app.getUid())));
                break;

            case R.id.more_screen_option_stories_feed:
                Utils.openInWebView(activity, Utils.prepareMergeSessionUrl("/#/stories?"));
                break;

            case R.id.cvCompletedClassrooms:
                Utils.openInWebView(activity, Utils.prepareMergeSessionUrl(String.format(Locale.getDefault(), "/#/user/%s/summary?", app.getUid())));
                break;

            case R.id.cvActiveClassrooms:
                // Open the active or archived classrooms screen.
                Intent activeArchiveClassroomIntent = new Intent(activity, ActiveArchiveClassroomsActivity.class);
                activeArchiveClassroomIntent.putExtra("profile", (Serializable) v.getTag());
                startActivity(activeArchiveClassroomIntent);
                break;

            case R.id.more_screen_option_enrolment_request:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROLMENT_REQUESTS);
                startActivity(intent);
                break;

            case R.id.more_screen_option_locker:
                // The locker opens its own activity after a tracking event.
                Utils.trackingEvents("user_menu", "tap", "user/menu/locker", null);
                startActivity(new Intent(getActivity(), LockerActivity.class));
                break;

            case R.id.more_screen_option_offline:
                Utils.trackingEvents("user_menu", "tap", "offline_lessons", null);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                startActivity(intent);
                break;

            case R.id.more_screen_option_theme:
                // The theme choice is a dialog on this screen, with no screen change.
                showThemeDialog();
                break;

            case R.id.more_screen_option_session_training_calendar:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SESSION_LISTING);
                startActivity(intent);
                break;

            case R.id.more_screen_option_digital_resource:
                // Digital resources, like the stories feed, are web pages opened through a
                // merge-session URL.
                Utils.openInWebView(activity, Utils.prepareMergeSessionUrl("/#/resources?"));
                break;

            case R.id.more_screen_option_help_center:
                Utils.trackingEvents("user_menu", "tap", "help_center", null);
                Utils.sendToWebView(getActivity(), "https://support.learning-app.example/hc/en-us/categories/115000018461");
                break;

            case R.id.more_screen_option_tour:
                // The onboarding screen is started with the action "INTENT_FROM_MORE_FRAGMENT" set
                // on its intent.
                Intent introIntent = new Intent(activity, OnboardingActivity.class);
                introIntent.setAction("INTENT_FROM_MORE_FRAGMENT");
                startActivity(introIntent);
                break;

            case R.id.more_screen_option_logout:
                // Logout needs a connection: offline, only a toast is shown. Online, the tap is
                // tracked and the actual logout is left to the host through LogoutListener.
                if (!app.isInternetConnected()) {
                    ViewUtils.showToast(Toast.makeText(activity, R.string.no_internet_message, Toast.LENGTH_LONG), 1);
                    break;
                }
                Utils.trackingEvents("user_menu", "tap", "logout", null);

                if (logoutListener != null) logoutListener.onShowLogoutListener();
                break;

            case R.id.more_screen_change_language:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CHANGE_LANGUAGE);
                startActivity(intent);
                break;

            case R.id.more_screen_option_support:
                Utils.trackingEvents("user_menu", "tap", "send_feedback", null);
                sendSupportEmail();
                break;

            case R.id.more_screen_profile_pic_edit:
                // Same token request as for the cover, followed by the profile-picture flow.
                helper.getCognitoToken(null);
                onSelectImageProfileClick(v);
                break;

            case R.id.cvTodosCompleted:
                Utils.trackingEvents("user_menu", "tap", "calendar", null);

                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CALENDAR);
                startActivity(intent);
                break;
        }
    }

    /**
     * Offers light, dark and system default in a single-choice dialog. The stored theme is the
     * label text itself, so the preselected row is found by comparing it case-insensitively with
     * the labels; when nothing is stored or no label matches, row 2, system default, is
     * preselected. Choosing a row stores its label, sets the matching AppCompat night mode and
     * closes the dialog, while Cancel closes it with no change.
     */
    private void showThemeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        dialog.setTitle(getString(R.string.label_theme));
        int checkedItem = 2;
        // The three labels come from resources in the current language, in the order the switch
        // below relies on.
        final String[] themes = new String[]{getString(R.string.label_light_theme), getString(R.string.label_dark_theme), getString(R.string.label_system_default_theme)};
        for (int i = 0; i < themes.length; i++) {
            if (App.getInstance().getDarkThemeValue() != null && App.getInstance().getDarkThemeValue().equalsIgnoreCase(themes[i])) {
                checkedItem = i;
                break;
            }
        }

        dialog.setSingleChoiceItems(themes, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().setDarkThemeValue(themes[which]);
                // Row indices line up with the themes array: 0 light gives MODE_NIGHT_NO, 1 dark
                // gives MODE_NIGHT_YES, 2 system gives MODE_NIGHT_FOLLOW_SYSTEM, so reordering the
                // array requires reordering these cases.
                switch (which) {
                    case 0:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case 1:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case 2:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.text_cancel), null);
        dialog.create().show();
    }

    /**
     * Starts the cover-picture flow. Without the camera permission it asks for it, and
     * onRequestPermissionsResult opens the picker once granted; with it, the crop library's own
     * source picker opens directly and crops to a 2:1 rectangle, such as 1200 by 600. The crop
     * result comes back to onActivityResult, where isCoverPic selects the cover upload.
     */
    public void onSelectImageCoverClick(View view) {
        isCoverPic = true;
        isProfilePic = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Code 2011 ties this request to onRequestPermissionsResult; isCoverPic stays set for
            // the later crop result.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            CropImage.activity()
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(2, 1)
                    .setFlipHorizontally(false)
                    .setFlipVertically(false)
                    .start(getContext(), this);
            isCoverPic = true;
        }
    }

    /**
     * Same flow for the profile picture, cropped to a 1:1 oval, with isProfilePic selecting the
     * profile upload.
     */
    public void onSelectImageProfileClick(View view) {
        isProfilePic = true;
        isCoverPic = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            CropImage.activity()
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setAspectRatio(1, 1)
                    .setFlipHorizontally(false)
                    .setFlipVertically(false)
                    .start(getContext(), this);
            isProfilePic = true;
        }
    }

    /**
     * Opens a mail chooser addressed to the support address from resources; ACTION_SENDTO with a
     * mailto URI limits the choice to mail apps. The body is the app_and_device_details format
     * filled with the site URL, the platform SDK level, the app version literal and the device
     * model, in that order.
     */
    private void sendSupportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + getString(R.string.teamie_support_email)));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                String.format(
                        getString(R.string.app_and_device_details),
                        app.getSiteUrl(),
                        Build.VERSION.SDK_INT,
                        "9.0.4",
                        Build.MODEL));
        startActivity(Intent.createChooser(intent, getString(R.string.send_email_via)));
    }

    /**
     * Results are checked in order: the profile-edit code first, then an image picked from the
     * chooser, then code 2011, then a finished crop. Results under any other code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After getCurrentUserDetails the method returns, whatever the result code was.
        if (requestCode == REQ_CODE_EDIT_USER_PROFILE) {
            helper.getCurrentUserDetails();
            return;
        }
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // The picked URI may need a storage permission to read; in that case it is parked in
            // mCropImageUri, and the crop starts from onRequestPermissionsResult once code 201 is
            // granted.
            Uri imageUri = CropImage.getPickImageResultUri(getContext(), intent);
            // Reading the picked image may need the external storage permission.
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                String[] mPermissionStorage = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(mPermissionStorage, 201);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == 2011) {
            // A result under 2011 asks again for the camera when the library still needs it
            // explicitly, and otherwise opens the picker.
            if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                // request permissions and handle the result in onRequestPermissionsResult()
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
            } else {
                CropImage.startPickImageActivity(getContext(), this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            // A crop result without data ends the handling here.
            if (result == null) {
                return;
            }
            // Offline, the crop is dropped with a toast and the flag stays set. Otherwise the
            // cropped file is shown at once as a local preview, a background worker is queued with
            // type "cover" and the file path, and isCoverPic is cleared so a later crop needs a
            // new selection.
            if (resultCode == Activity.RESULT_OK && isCoverPic) {
                if (!App.getInstance().isInternetConnected()) {
                    ViewUtils.showToast(Toast.makeText(activity, R.string.no_internet_message, Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    return;
                }
                final Uri resultUri = result.getUri();

                userCoverImage.setImageURI(resultUri);

                Data data = new Data.Builder()
                        .putString("type", "cover")
                        .putString("filePath", resultUri.getPath())
                        .build();

                FileUploadWorkerUtils.startUploadImageWorker(getActivity(), data);
                isCoverPic = false;
                ViewUtils.showToast(Toast.makeText(activity, R.string.toast_upload_image, Toast.LENGTH_LONG), Toast.LENGTH_SHORT);

            } else if (resultCode == Activity.RESULT_OK && isProfilePic) {
                if (!App.getInstance().isInternetConnected()) {
                    ViewUtils.showToast(Toast.makeText(activity, R.string.no_internet_message, Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    return;
                }
                // Same sequence for the profile picture, with type "profile" in the worker data.
                final Uri resultUri = result.getUri();
                userProfileImage.setImageURI(resultUri);

                Data data = new Data.Builder()
                        .putString("type", "profile")
                        .putString("filePath", resultUri.getPath())
                        .build();

                FileUploadWorkerUtils.startUploadImageWorker(getActivity(), data);
                isProfilePic = false;

                ViewUtils.showToast(Toast.makeText(activity, R.string.toast_upload_image, Toast.LENGTH_LONG), Toast.LENGTH_SHORT);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors show the library's error text in a toast.
                Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes treat an empty grant array, as from an interrupted request, like a
        // denial. Code 2011 opens the picker on grant; code 201 crops the parked image, and still
        // refuses when no image was parked.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(getContext(), this);
            } else {
                Toast.makeText(activity, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 201) {
            if (mCropImageUri != null
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(
                        activity, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // Starts cropping the given image with the library's default options; the result returns
        // to this fragment's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).start(getContext(), this);
    }

    /**
     * Public hook to re-apply site-dependent visibility after the site info or permissions change.
     * It reads a fresh site info rather than the cached info field, and its rule is stricter than
     * the one in inflateUserSpecificMenu: missing site info hides offline lessons and digital
     * resources, and offline lessons also need "view lessons". It uses fields set by
     * inflateUserSpecificMenu, so it needs the view to exist.
     */
    public void updateMenuOptionsVisibility() {
        // Update menu option visibility (Offline Lessons, Digital Resources, Notification
        // preferences and Locker).
        PvtSiteInfo pvtSiteInfo = app.getPvtSiteInfo();
        boolean isOfflineLessonsEnabled =
                pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons;
        boolean isDigitalResourcesEnabled =
                pvtSiteInfo != null && pvtSiteInfo.view_digital_resources;
        boolean showLessons = app.getSitePermission("view lessons", false);

        optionOfflineLessons.setVisibility(
                isOfflineLessonsEnabled && showLessons ? View.VISIBLE : View.GONE);
        optionDigitalResources.setVisibility(isDigitalResourcesEnabled ? View.VISIBLE : View.GONE);

        boolean showNotificationOption =
                app.getSitePermission("set own notification preferences", false);
        optionNotificationPreferences.setVisibility(showNotificationOption ? View.VISIBLE : View.GONE);

        // The fallback for an unknown "view locker" permission is true here.
        boolean showLockerOption =
                app.getSitePermission("view locker", true);
        optionLocker.setVisibility(showLockerOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters so that no event reaches the views of a destroyed layout; onActivityCreated
     * registers again when a new view is built. Any exception from unregistering is logged and
     * ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            EventBus.getDefault()
                    .unregister(this);
        } catch (Exception e) {
            Log.e("Badges", e.getMessage());
        }
    }

    /**
     * The ViewModel is scoped to this fragment. The observer writes the size of the
     * completed-status list into the completed card and then detaches itself, so the count is
     * taken from the first delivery after each attach and later emissions are not shown.
     */
    private void setUpClassroomProgressViewModel() {
        ClassroomViewModel classroomViewModel =
                new ViewModelProvider(this).get(ClassroomViewModel.class);

        LiveData<List<ClassroomProgressEntity>> classroomProgressDataByCompletedStatus =
                classroomViewModel.getClassroomProgressByCompletedStatus();

        // The fragment itself, not its view, is the lifecycle owner, since this runs from onAttach
        // before any view exists.
        classroomProgressDataByCompletedStatus.observe(
                this,
                new Observer<List<ClassroomProgressEntity>>() {
                    @Override
                    public void onChanged(@Nullable List<ClassroomProgressEntity> items) {
                        tvCompletedClassroomsCount.setText(String.valueOf(items.size()));
                        // Remove observer once changes are displayed on screen.
                        classroomProgressDataByCompletedStatus.removeObserver(this);
                    }
                });
    }
}
