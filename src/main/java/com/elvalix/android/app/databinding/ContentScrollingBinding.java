/*
 * Gives typed, non-null references to the views of one screen layout, all resolved once from a
 * single root. Control enters through either inflate overload, which inflates
 * R.layout.content_scrolling and hands the resulting root to bind; bind can also be called
 * directly on a root inflated elsewhere. bind looks up each ID in a fixed sequence, stops at the
 * first one that is absent and throws with that ID's resource name, and otherwise passes every
 * view to the private constructor. The finished binding shares no mutable state: its fields are
 * final and keep pointing at the same views, and getRoot returns the root that bind received.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.ContentWrappingViewPager;

/**
 * A complete view binding for the layout resource {@code content_scrolling.xml}. This class provides
 * compile-time safe access to UI elements defined in that layout. Instances can be
 * created using {@link #inflate(LayoutInflater)}.
 */
public final class ContentScrollingBinding implements ViewBinding {

  /**
   * Holds the root that bind received, already cast to SwipeRefreshLayout; getRoot returns it. It
   * is the same object as the public swipeRefreshLayout field, because bind passes the one cast
   * root for both arguments, so calls made through either reference act on a single view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The {@code @id/active_view} view ID.
   */
  @NonNull
  public final View activeView;

  /**
   * The {@code @id/admin_mode_divider} view ID.
   */
  @NonNull
  public final View adminModeDivider;

  /**
   * The {@code @id/badge1} view ID.
   */
  @NonNull
  public final LinearLayout badge1;

  /**
   * The {@code @id/badge2} view ID.
   */
  @NonNull
  public final LinearLayout badge2;

  /**
   * The {@code @id/badge3} view ID.
   */
  @NonNull
  public final LinearLayout badge3;

  /**
   * The {@code @id/badgeDivider} view ID.
   */
  @NonNull
  public final View badgeDivider;

  /**
   * The {@code @id/classroom_view} view ID.
   */
  @NonNull
  public final View classroomView;
  /** The view identified by ID: {@code cvActiveClassrooms} */
  @NonNull
  public final CardView cvActiveClassrooms;
  /** The view identified by ID: {@code cvCompletedClassrooms} */
  @NonNull
  public final CardView cvCompletedClassrooms;
  /** The view identified by ID: {@code cvLastActivity} */
  @NonNull
  public final CardView cvLastActivity;
  /** The view identified by ID: {@code cvMoreAbout} */
  @NonNull
  public final CardView cvMoreAbout;
  /** The view identified by ID: {@code cvStoriesPosted} */
  @NonNull
  public final CardView cvStoriesPosted;
  /** The view identified by ID: {@code cvTodosCompleted} */
  @NonNull
  public final CardView cvTodosCompleted;

  /**
   * The {@code @id/imgBadge1} view ID.
   */
  @NonNull
  public final ImageView imgBadge1;

  /**
   * The {@code @id/imgBadge2} view ID.
   */
  @NonNull
  public final ImageView imgBadge2;

  /**
   * The {@code @id/imgBadge3} view ID.
   */
  @NonNull
  public final ImageView imgBadge3;

  /**
   * The {@code @id/imgCPDIndicator} view ID.
   */
  @NonNull
  public final ImageView imgCPDIndicator;
  /** The view identified by ID: {@code llBottomAdditionalLinksSection} */
  @NonNull
  public final LinearLayout llBottomAdditionalLinksSection;
  /** The view identified by ID: {@code llTopAdditionalLinksSection} */
  @NonNull
  public final LinearLayout llTopAdditionalLinksSection;
  /** The view identified by ID: {@code loading} */
  @NonNull
  public final ProgressBar loading;
  /** The view identified by ID: {@code message_container} */
  @NonNull
  public final RelativeLayout messageContainer;
  /** The view identified by ID: {@code more_additional_links_container} */
  @NonNull
  public final LinearLayout moreAdditionalLinksContainer;
  /** The view identified by ID: {@code more_links_container} */
  @NonNull
  public final LinearLayout moreLinksContainer;
  /** The view identified by ID: {@code more_links_title} */
  @NonNull
  public final TextView moreLinksTitle;
  /** The view identified by ID: {@code more_screen_badges_layout} */
  @NonNull
  public final LinearLayout moreScreenBadgesLayout;
  /** The view identified by ID: {@code more_screen_change_language} */
  @NonNull
  public final TextView moreScreenChangeLanguage;
  /** The view identified by ID: {@code more_screen_change_password} */
  @NonNull
  public final TextView moreScreenChangePassword;
  /** The view identified by ID: {@code more_screen_edit_user_profile} */
  @NonNull
  public final TextView moreScreenEditUserProfile;
  /** The view identified by ID: {@code more_screen_option_additional_links} */
  @NonNull
  public final TextView moreScreenOptionAdditionalLinks;
  /** The view identified by ID: {@code more_screen_option_admin_mode} */
  @NonNull
  public final SwitchCompat moreScreenOptionAdminMode;
  /** The view identified by ID: {@code more_screen_option_badges} */
  @NonNull
  public final TextView moreScreenOptionBadges;
  /** The view identified by ID: {@code more_screen_option_calendar_sync} */
  @NonNull
  public final TextView moreScreenOptionCalendarSync;
  /** The view identified by ID: {@code more_screen_option_classes} */
  @NonNull
  public final TextView moreScreenOptionClasses;
  /** The view identified by ID: {@code more_screen_option_digital_resource} */
  @NonNull
  public final TextView moreScreenOptionDigitalResource;
  /** The view identified by ID: {@code more_screen_option_enrolment_request} */
  @NonNull
  public final TextView moreScreenOptionEnrolmentRequest;
  /** The view identified by ID: {@code more_screen_option_help_center} */
  @NonNull
  public final TextView moreScreenOptionHelpCenter;
  /** The view identified by ID: {@code more_screen_option_locker} */
  @NonNull
  public final TextView moreScreenOptionLocker;
  /** The view identified by ID: {@code more_screen_option_logout} */
  @NonNull
  public final TextView moreScreenOptionLogout;
  /** The view identified by ID: {@code more_screen_option_message} */
  @NonNull
  public final TextView moreScreenOptionMessage;
  /** The view identified by ID: {@code more_screen_option_news_feed} */
  @NonNull
  public final TextView moreScreenOptionNewsFeed;
  /** The view identified by ID: {@code more_screen_option_notice} */
  @NonNull
  public final TextView moreScreenOptionNotice;
  /** The view identified by ID: {@code more_screen_option_notification} */
  @NonNull
  public final TextView moreScreenOptionNotification;
  /** The view identified by ID: {@code more_screen_option_notification_preferences} */
  @NonNull
  public final TextView moreScreenOptionNotificationPreferences;
  /** The view identified by ID: {@code more_screen_option_offline} */
  @NonNull
  public final TextView moreScreenOptionOffline;
  /** The view identified by ID: {@code more_screen_option_session_training_calendar} */
  @NonNull
  public final TextView moreScreenOptionSessionTrainingCalendar;
  /** The view identified by ID: {@code more_screen_option_stories_feed} */
  @NonNull
  public final TextView moreScreenOptionStoriesFeed;
  /** The view identified by ID: {@code more_screen_option_support} */
  @NonNull
  public final TextView moreScreenOptionSupport;
  /** The view identified by ID: {@code more_screen_option_theme} */
  @NonNull
  public final TextView moreScreenOptionTheme;
  /** The view identified by ID: {@code more_screen_option_todo} */
  @NonNull
  public final TextView moreScreenOptionTodo;
  /** The view identified by ID: {@code more_screen_option_tour} */
  @NonNull
  public final TextView moreScreenOptionTour;
  /** The view identified by ID: {@code more_screen_option_vyakta_reminder} */
  @NonNull
  public final TextView moreScreenOptionVyaktaReminder;
  /** The view identified by ID: {@code more_screen_user_points_site_name} */
  @NonNull
  public final TextView moreScreenUserPointsSiteName;
  /** The view identified by ID: {@code more_screen_version_info} */
  @NonNull
  public final TextView moreScreenVersionInfo;
  /** The view identified by ID: {@code more_settings_container} */
  @NonNull
  public final LinearLayout moreSettingsContainer;
  /** The view identified by ID: {@code more_settings_title} */
  @NonNull
  public final TextView moreSettingsTitle;
  /** The view identified by ID: {@code pager} */
  @NonNull
  public final ContentWrappingViewPager pager;
  /** The view identified by ID: {@code see_more_additional_links} */
  @NonNull
  public final TextView seeMoreAdditionalLinks;

  /**
   * The {@code @id/settings_view} view ID.
   */
  @NonNull
  public final View settingsView;

  /**
   * The {@code @id/stories_view} view ID.
   */
  @NonNull
  public final View storiesView;
  /** The view identified by ID: {@code swipeRefreshLayout} */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
  /** The view identified by ID: {@code tabDots} */
  @NonNull
  public final TabLayout tabDots;

  /**
   * The {@code @id/todo_view} view ID.
   */
  @NonNull
  public final View todoView;
  /** The view identified by ID: {@code tvActiveClassroomLabel} */
  @NonNull
  public final TextView tvActiveClassroomLabel;
  /** The view identified by ID: {@code tvActiveClassroomsCount} */
  @NonNull
  public final TextView tvActiveClassroomsCount;
  /** The view identified by ID: {@code tvBadge1} */
  @NonNull
  public final TextView tvBadge1;
  /** The view identified by ID: {@code tvBadge2} */
  @NonNull
  public final TextView tvBadge2;
  /** The view identified by ID: {@code tvBadge3} */
  @NonNull
  public final TextView tvBadge3;
  /** The view identified by ID: {@code tvCompletedClassroomLabel} */
  @NonNull
  public final TextView tvCompletedClassroomLabel;
  /** The view identified by ID: {@code tvCompletedClassroomsCount} */
  @NonNull
  public final TextView tvCompletedClassroomsCount;
  /** The view identified by ID: {@code tvLastActivity} */
  @NonNull
  public final TextView tvLastActivity;
  /** The view identified by ID: {@code tvLastActivityTimestamp} */
  @NonNull
  public final TextView tvLastActivityTimestamp;
  /** The view identified by ID: {@code tvMoreAboutLabel} */
  @NonNull
  public final TextView tvMoreAboutLabel;
  /** The view identified by ID: {@code tvStatisticsLabel} */
  @NonNull
  public final TextView tvStatisticsLabel;
  /** The view identified by ID: {@code tvStoriesPostedCount} */
  @NonNull
  public final TextView tvStoriesPostedCount;
  /** The view identified by ID: {@code tvStoriesPostedLabel} */
  @NonNull
  public final TextView tvStoriesPostedLabel;
  /** The view identified by ID: {@code tvTodosCompletedCount} */
  @NonNull
  public final TextView tvTodosCompletedCount;
  /** The view identified by ID: {@code tvTodosCompletedLabel} */
  @NonNull
  public final TextView tvTodosCompletedLabel;
  /** The view identified by ID: {@code tvViewActiveClassrooms} */
  @NonNull
  public final TextView tvViewActiveClassrooms;
  /** The view identified by ID: {@code tvViewAllBadges} */
  @NonNull
  public final TextView tvViewAllBadges;
  /** The view identified by ID: {@code tvViewCompletedClassroom} */
  @NonNull
  public final TextView tvViewCompletedClassroom;
  /** The view identified by ID: {@code tvViewFullCalendar} */
  @NonNull
  public final TextView tvViewFullCalendar;
  /** The view identified by ID: {@code tvViewStories} */
  @NonNull
  public final TextView tvViewStories;
  /** The view identified by ID: {@code txt_unread_count} */
  @NonNull
  public final TextView txtUnreadCount;

  /**
   * Private, so bind is the only place an instance is created, and every argument has passed a
   * null check before it gets here. Arguments are matched by position and many neighbours share
   * the type TextView, so swapping two of them in the call inside bind would still compile but
   * wire the wrong views. When a view is added or removed, the field list, this parameter list,
   * the assignments, the lookup in bind and the constructor call there must all change in step.
   */
  private ContentScrollingBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View activeView,
      @NonNull View adminModeDivider, @NonNull LinearLayout badge1, @NonNull LinearLayout badge2,
      @NonNull LinearLayout badge3, @NonNull View badgeDivider, @NonNull View classroomView,
      @NonNull CardView cvActiveClassrooms, @NonNull CardView cvCompletedClassrooms,
      @NonNull CardView cvLastActivity, @NonNull CardView cvMoreAbout,
      @NonNull CardView cvStoriesPosted, @NonNull CardView cvTodosCompleted,
      @NonNull ImageView imgBadge1, @NonNull ImageView imgBadge2, @NonNull ImageView imgBadge3,
      @NonNull ImageView imgCPDIndicator, @NonNull LinearLayout llBottomAdditionalLinksSection,
      @NonNull LinearLayout llTopAdditionalLinksSection, @NonNull ProgressBar loading,
      @NonNull RelativeLayout messageContainer,
      @NonNull LinearLayout moreAdditionalLinksContainer,
      @NonNull LinearLayout moreLinksContainer, @NonNull TextView moreLinksTitle,
      @NonNull LinearLayout moreScreenBadgesLayout,
      @NonNull TextView moreScreenChangeLanguage, @NonNull TextView moreScreenChangePassword,
      @NonNull TextView moreScreenEditUserProfile,
      @NonNull TextView moreScreenOptionAdditionalLinks,
      @NonNull SwitchCompat moreScreenOptionAdminMode, @NonNull TextView moreScreenOptionBadges,
      @NonNull TextView moreScreenOptionCalendarSync,
      @NonNull TextView moreScreenOptionClasses,
      @NonNull TextView moreScreenOptionDigitalResource,
      @NonNull TextView moreScreenOptionEnrolmentRequest,
      @NonNull TextView moreScreenOptionHelpCenter, @NonNull TextView moreScreenOptionLocker,
      @NonNull TextView moreScreenOptionLogout, @NonNull TextView moreScreenOptionMessage,
      @NonNull TextView moreScreenOptionNewsFeed, @NonNull TextView moreScreenOptionNotice,
      @NonNull TextView moreScreenOptionNotification,
      @NonNull TextView moreScreenOptionNotificationPreferences,
      @NonNull TextView moreScreenOptionOffline,
      @NonNull TextView moreScreenOptionSessionTrainingCalendar,
      @NonNull TextView moreScreenOptionStoriesFeed, @NonNull TextView moreScreenOptionSupport,
      @NonNull TextView moreScreenOptionTheme, @NonNull TextView moreScreenOptionTodo,
      @NonNull TextView moreScreenOptionTour, @NonNull TextView moreScreenOptionVyaktaReminder,
      @NonNull TextView moreScreenUserPointsSiteName, @NonNull TextView moreScreenVersionInfo,
      @NonNull LinearLayout moreSettingsContainer, @NonNull TextView moreSettingsTitle,
      @NonNull ContentWrappingViewPager pager, @NonNull TextView seeMoreAdditionalLinks,
      @NonNull View settingsView, @NonNull View storiesView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TabLayout tabDots,
      @NonNull View todoView, @NonNull TextView tvActiveClassroomLabel,
      @NonNull TextView tvActiveClassroomsCount, @NonNull TextView tvBadge1,
      @NonNull TextView tvBadge2, @NonNull TextView tvBadge3,
      @NonNull TextView tvCompletedClassroomLabel,
      @NonNull TextView tvCompletedClassroomsCount, @NonNull TextView tvLastActivity,
      @NonNull TextView tvLastActivityTimestamp, @NonNull TextView tvMoreAboutLabel,
      @NonNull TextView tvStatisticsLabel, @NonNull TextView tvStoriesPostedCount,
      @NonNull TextView tvStoriesPostedLabel, @NonNull TextView tvTodosCompletedCount,
      @NonNull TextView tvTodosCompletedLabel, @NonNull TextView tvViewActiveClassrooms,
      @NonNull TextView tvViewAllBadges, @NonNull TextView tvViewCompletedClassroom,
      @NonNull TextView tvViewFullCalendar, @NonNull TextView tvViewStories,
      @NonNull TextView txtUnreadCount) {
    // Nothing is checked again here; the constructor relies on bind having rejected every null
    // lookup and having cast the root before calling it.
    this.rootView = rootView;
    // Each assignment stores a reference to a view, not a copy, so the binding and the inflated
    // hierarchy point at the same objects and changes made through a field affect those views
    // directly. While this binding is reachable it holds these references, so keeping it beyond
    // the life of its views keeps the whole inflated hierarchy in memory.
    this.activeView = activeView;
    this.adminModeDivider = adminModeDivider;
    // The three badge containers, their images imgBadge1 to imgBadge3 and their labels tvBadge1 to
    // tvBadge3 are stored as separate fields rather than arrays, so code that walks the badges by
    // index has to map each number to its field itself.
    this.badge1 = badge1;
    this.badge2 = badge2;
    this.badge3 = badge3;
    this.badgeDivider = badgeDivider;
    this.classroomView = classroomView;
    this.cvActiveClassrooms = cvActiveClassrooms;
    this.cvCompletedClassrooms = cvCompletedClassrooms;
    this.cvLastActivity = cvLastActivity;
    this.cvMoreAbout = cvMoreAbout;
    this.cvStoriesPosted = cvStoriesPosted;
    this.cvTodosCompleted = cvTodosCompleted;
    this.imgBadge1 = imgBadge1;
    this.imgBadge2 = imgBadge2;
    this.imgBadge3 = imgBadge3;
    this.imgCPDIndicator = imgCPDIndicator;
    // Fields typed as a concrete class such as LinearLayout, RelativeLayout or CardView tie this
    // class to those classes in the layout, while fields typed plain View, such as activeView and
    // adminModeDivider above, accept whatever class the layout uses under their IDs.
    this.llBottomAdditionalLinksSection = llBottomAdditionalLinksSection;
    this.llTopAdditionalLinksSection = llTopAdditionalLinksSection;
    this.loading = loading;
    this.messageContainer = messageContainer;
    this.moreAdditionalLinksContainer = moreAdditionalLinksContainer;
    this.moreLinksContainer = moreLinksContainer;
    this.moreLinksTitle = moreLinksTitle;
    this.moreScreenBadgesLayout = moreScreenBadgesLayout;
    this.moreScreenChangeLanguage = moreScreenChangeLanguage;
    this.moreScreenChangePassword = moreScreenChangePassword;
    this.moreScreenEditUserProfile = moreScreenEditUserProfile;
    this.moreScreenOptionAdditionalLinks = moreScreenOptionAdditionalLinks;
    // The only more_screen_option field typed SwitchCompat; its siblings are TextViews, so
    // checked-state methods are reachable on this one field without a cast.
    this.moreScreenOptionAdminMode = moreScreenOptionAdminMode;
    this.moreScreenOptionBadges = moreScreenOptionBadges;
    this.moreScreenOptionCalendarSync = moreScreenOptionCalendarSync;
    this.moreScreenOptionClasses = moreScreenOptionClasses;
    this.moreScreenOptionDigitalResource = moreScreenOptionDigitalResource;
    this.moreScreenOptionEnrolmentRequest = moreScreenOptionEnrolmentRequest;
    this.moreScreenOptionHelpCenter = moreScreenOptionHelpCenter;
    this.moreScreenOptionLocker = moreScreenOptionLocker;
    this.moreScreenOptionLogout = moreScreenOptionLogout;
    this.moreScreenOptionMessage = moreScreenOptionMessage;
    this.moreScreenOptionNewsFeed = moreScreenOptionNewsFeed;
    this.moreScreenOptionNotice = moreScreenOptionNotice;
    this.moreScreenOptionNotification = moreScreenOptionNotification;
    this.moreScreenOptionNotificationPreferences = moreScreenOptionNotificationPreferences;
    this.moreScreenOptionOffline = moreScreenOptionOffline;
    this.moreScreenOptionSessionTrainingCalendar = moreScreenOptionSessionTrainingCalendar;
    this.moreScreenOptionStoriesFeed = moreScreenOptionStoriesFeed;
    this.moreScreenOptionSupport = moreScreenOptionSupport;
    this.moreScreenOptionTheme = moreScreenOptionTheme;
    this.moreScreenOptionTodo = moreScreenOptionTodo;
    this.moreScreenOptionTour = moreScreenOptionTour;
    this.moreScreenOptionVyaktaReminder = moreScreenOptionVyaktaReminder;
    this.moreScreenUserPointsSiteName = moreScreenUserPointsSiteName;
    this.moreScreenVersionInfo = moreScreenVersionInfo;
    this.moreSettingsContainer = moreSettingsContainer;
    this.moreSettingsTitle = moreSettingsTitle;
    // Typed with the app's own pager class, so members declared by that class can be called on
    // this field without a cast.
    this.pager = pager;
    this.seeMoreAdditionalLinks = seeMoreAdditionalLinks;
    this.settingsView = settingsView;
    this.storiesView = storiesView;
    // Receives the same cast root as rootView at the top of this list, so this field and getRoot()
    // return one object.
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabDots = tabDots;
    this.todoView = todoView;
    this.tvActiveClassroomLabel = tvActiveClassroomLabel;
    this.tvActiveClassroomsCount = tvActiveClassroomsCount;
    this.tvBadge1 = tvBadge1;
    this.tvBadge2 = tvBadge2;
    this.tvBadge3 = tvBadge3;
    this.tvCompletedClassroomLabel = tvCompletedClassroomLabel;
    this.tvCompletedClassroomsCount = tvCompletedClassroomsCount;
    this.tvLastActivity = tvLastActivity;
    this.tvLastActivityTimestamp = tvLastActivityTimestamp;
    this.tvMoreAboutLabel = tvMoreAboutLabel;
    this.tvStatisticsLabel = tvStatisticsLabel;
    this.tvStoriesPostedCount = tvStoriesPostedCount;
    this.tvStoriesPostedLabel = tvStoriesPostedLabel;
    this.tvTodosCompletedCount = tvTodosCompletedCount;
    this.tvTodosCompletedLabel = tvTodosCompletedLabel;
    this.tvViewActiveClassrooms = tvViewActiveClassrooms;
    this.tvViewAllBadges = tvViewAllBadges;
    this.tvViewCompletedClassroom = tvViewCompletedClassroom;
    this.tvViewFullCalendar = tvViewFullCalendar;
    this.tvViewStories = tvViewStories;
    // The last assignment; no other work follows, so an instance never exists with some fields
    // still unset.
    this.txtUnreadCount = txtUnreadCount;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower return type SwipeRefreshLayout, which Java
   * allows as a covariant return, so callers holding this class can use the refresh layout's API
   * on the root without a cast while code that only knows ViewBinding still sees a View.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the stored root rather than looking anything up again, so repeated calls return the
    // same instance.
    return rootView;
  }

  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. With a null parent LayoutInflater has
    // no container to build layout parameters from, so layout_ attributes declared on the layout's
    // root element are not turned into layout parameters for the returned root.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, inflation
   * succeeds and then the addView call throws NullPointerException.
   */
  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attachment,
    // because with attachment LayoutInflater returns the parent instead of the inflated root, and
    // bind would then search from and cast the parent. Passing parent anyway lets the inflater
    // build layout parameters for the root from the parent's type.
    View root = inflater.inflate(R.layout.content_scrolling, parent, false);
    // Attaching by hand after inflation gives the placement the inflater would have produced with
    // attachment, while keeping the inflated root as the value handed to bind.
    if (attachToParent) {
      // Attachment happens before bind runs, so if a required view is missing, the root is already
      // a child of parent when bind throws.
      parent.addView(root);
    }
    // The binding's root is always this inflated view, whether or not it was attached to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, as long as it is a SwipeRefreshLayout whose subtree holds
   * every ID looked up below. findViewById searches the root and its descendants, so the views can
   * sit at any depth, but a view with a matching ID outside that subtree is never found.
   */
  @NonNull
  public static ContentScrollingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by resource name.
    int id;
    // The labelled block holds the only route to the error path: a break jumps to the first
    // statement after the block with id still holding the failing ID, while a full run ends in the
    // return inside the block. The label shares its name with the String declared after the block,
    // which Java permits because labels and local variables live in separate namespaces.
    missingId: {
      id = R.id.active_view;
      // findViewById returns null when no view in the subtree carries this ID, and that null is
      // the only failure the check below handles. Declared as plain View, this lookup accepts a
      // view of any class under the ID.
      View activeView = rootView.findViewById(id);
      // A null here means the ID is absent from this root's subtree, for example when bind is
      // handed a root inflated from a different layout.
      if (activeView == null) {
        // Leaves the block at once, so none of the later IDs is looked up and only one missing
        // view is reported per failure, even when several are absent.
        break missingId;
      }

      id = R.id.admin_mode_divider;
      View adminModeDivider = rootView.findViewById(id);
      if (adminModeDivider == null) {
        break missingId;
      }

      id = R.id.badge1;
      // findViewById is generic, so assigning its result to a LinearLayout inserts a cast at this
      // line; if the view under this ID has another class, a ClassCastException is thrown here and
      // the missing-view message below is never built.
      LinearLayout badge1 = rootView.findViewById(id);
      if (badge1 == null) {
        break missingId;
      }

      // Order decides what is reported: if both badge2 and loading were absent, the check for
      // badge2 comes first in this sequence, so the exception names badge2 and loading is never
      // looked up.
      id = R.id.badge2;
      LinearLayout badge2 = rootView.findViewById(id);
      if (badge2 == null) {
        break missingId;
      }

      id = R.id.badge3;
      LinearLayout badge3 = rootView.findViewById(id);
      if (badge3 == null) {
        break missingId;
      }

      id = R.id.badgeDivider;
      // The dividers and the entries ending in _view are held as plain View, so the layout can
      // change their class freely without touching this class; only the ID has to stay.
      View badgeDivider = rootView.findViewById(id);
      if (badgeDivider == null) {
        break missingId;
      }

      id = R.id.classroom_view;
      View classroomView = rootView.findViewById(id);
      if (classroomView == null) {
        break missingId;
      }

      id = R.id.cvActiveClassrooms;
      // Each card lookup needs a CardView or a subclass under its ID; giving that ID to a view of
      // another class makes this assignment throw ClassCastException even though the ID is
      // present.
      CardView cvActiveClassrooms = rootView.findViewById(id);
      if (cvActiveClassrooms == null) {
        break missingId;
      }

      id = R.id.cvCompletedClassrooms;
      CardView cvCompletedClassrooms = rootView.findViewById(id);
      if (cvCompletedClassrooms == null) {
        break missingId;
      }

      id = R.id.cvLastActivity;
      CardView cvLastActivity = rootView.findViewById(id);
      if (cvLastActivity == null) {
        break missingId;
      }

      id = R.id.cvMoreAbout;
      CardView cvMoreAbout = rootView.findViewById(id);
      if (cvMoreAbout == null) {
        break missingId;
      }

      id = R.id.cvStoriesPosted;
      CardView cvStoriesPosted = rootView.findViewById(id);
      if (cvStoriesPosted == null) {
        break missingId;
      }

      id = R.id.cvTodosCompleted;
      CardView cvTodosCompleted = rootView.findViewById(id);
      if (cvTodosCompleted == null) {
        break missingId;
      }

      id = R.id.imgBadge1;
      // When an ID occurs more than once in the subtree, findViewById returns the first match its
      // search reaches, so only that one view is bound and the others are not reachable through
      // this binding.
      ImageView imgBadge1 = rootView.findViewById(id);
      if (imgBadge1 == null) {
        break missingId;
      }

      id = R.id.imgBadge2;
      ImageView imgBadge2 = rootView.findViewById(id);
      if (imgBadge2 == null) {
        break missingId;
      }

      id = R.id.imgBadge3;
      ImageView imgBadge3 = rootView.findViewById(id);
      if (imgBadge3 == null) {
        break missingId;
      }

      id = R.id.imgCPDIndicator;
      ImageView imgCPDIndicator = rootView.findViewById(id);
      if (imgCPDIndicator == null) {
        break missingId;
      }

      id = R.id.llBottomAdditionalLinksSection;
      LinearLayout llBottomAdditionalLinksSection = rootView.findViewById(id);
      if (llBottomAdditionalLinksSection == null) {
        break missingId;
      }

      id = R.id.llTopAdditionalLinksSection;
      LinearLayout llTopAdditionalLinksSection = rootView.findViewById(id);
      if (llTopAdditionalLinksSection == null) {
        break missingId;
      }

      id = R.id.loading;
      // Typed ProgressBar, so the view under this ID must be a ProgressBar or a subclass;
      // otherwise the cast at this assignment fails before the null check.
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message_container;
      // Typed RelativeLayout: replacing this container in the layout with a different layout class
      // breaks here with ClassCastException while the ID itself is still found.
      RelativeLayout messageContainer = rootView.findViewById(id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.more_additional_links_container;
      LinearLayout moreAdditionalLinksContainer = rootView.findViewById(id);
      if (moreAdditionalLinksContainer == null) {
        break missingId;
      }

      id = R.id.more_links_container;
      LinearLayout moreLinksContainer = rootView.findViewById(id);
      if (moreLinksContainer == null) {
        break missingId;
      }

      id = R.id.more_links_title;
      TextView moreLinksTitle = rootView.findViewById(id);
      if (moreLinksTitle == null) {
        break missingId;
      }

      id = R.id.more_screen_badges_layout;
      LinearLayout moreScreenBadgesLayout = rootView.findViewById(id);
      if (moreScreenBadgesLayout == null) {
        break missingId;
      }

      id = R.id.more_screen_change_language;
      TextView moreScreenChangeLanguage = rootView.findViewById(id);
      if (moreScreenChangeLanguage == null) {
        break missingId;
      }

      id = R.id.more_screen_change_password;
      TextView moreScreenChangePassword = rootView.findViewById(id);
      if (moreScreenChangePassword == null) {
        break missingId;
      }

      id = R.id.more_screen_edit_user_profile;
      TextView moreScreenEditUserProfile = rootView.findViewById(id);
      if (moreScreenEditUserProfile == null) {
        break missingId;
      }

      id = R.id.more_screen_option_additional_links;
      TextView moreScreenOptionAdditionalLinks = rootView.findViewById(id);
      if (moreScreenOptionAdditionalLinks == null) {
        break missingId;
      }

      id = R.id.more_screen_option_admin_mode;
      // The view under this ID must be SwitchCompat or a subclass; the framework's own
      // android.widget.Switch does not extend SwitchCompat, so using it here fails the cast.
      SwitchCompat moreScreenOptionAdminMode = rootView.findViewById(id);
      if (moreScreenOptionAdminMode == null) {
        break missingId;
      }

      id = R.id.more_screen_option_badges;
      TextView moreScreenOptionBadges = rootView.findViewById(id);
      if (moreScreenOptionBadges == null) {
        break missingId;
      }

      id = R.id.more_screen_option_calendar_sync;
      TextView moreScreenOptionCalendarSync = rootView.findViewById(id);
      if (moreScreenOptionCalendarSync == null) {
        break missingId;
      }

      id = R.id.more_screen_option_classes;
      TextView moreScreenOptionClasses = rootView.findViewById(id);
      if (moreScreenOptionClasses == null) {
        break missingId;
      }

      id = R.id.more_screen_option_digital_resource;
      TextView moreScreenOptionDigitalResource = rootView.findViewById(id);
      if (moreScreenOptionDigitalResource == null) {
        break missingId;
      }

      id = R.id.more_screen_option_enrolment_request;
      TextView moreScreenOptionEnrolmentRequest = rootView.findViewById(id);
      if (moreScreenOptionEnrolmentRequest == null) {
        break missingId;
      }

      id = R.id.more_screen_option_help_center;
      TextView moreScreenOptionHelpCenter = rootView.findViewById(id);
      if (moreScreenOptionHelpCenter == null) {
        break missingId;
      }

      id = R.id.more_screen_option_locker;
      TextView moreScreenOptionLocker = rootView.findViewById(id);
      if (moreScreenOptionLocker == null) {
        break missingId;
      }

      id = R.id.more_screen_option_logout;
      // TextView-typed lookups also accept subclasses such as Button and EditText, since those
      // extend TextView, so turning one of these entries into a button widget needs no change
      // here.
      TextView moreScreenOptionLogout = rootView.findViewById(id);
      if (moreScreenOptionLogout == null) {
        break missingId;
      }

      id = R.id.more_screen_option_message;
      TextView moreScreenOptionMessage = rootView.findViewById(id);
      if (moreScreenOptionMessage == null) {
        break missingId;
      }

      id = R.id.more_screen_option_news_feed;
      TextView moreScreenOptionNewsFeed = rootView.findViewById(id);
      if (moreScreenOptionNewsFeed == null) {
        break missingId;
      }

      id = R.id.more_screen_option_notice;
      TextView moreScreenOptionNotice = rootView.findViewById(id);
      if (moreScreenOptionNotice == null) {
        break missingId;
      }

      id = R.id.more_screen_option_notification;
      TextView moreScreenOptionNotification = rootView.findViewById(id);
      if (moreScreenOptionNotification == null) {
        break missingId;
      }

      id = R.id.more_screen_option_notification_preferences;
      TextView moreScreenOptionNotificationPreferences = rootView.findViewById(id);
      if (moreScreenOptionNotificationPreferences == null) {
        break missingId;
      }

      id = R.id.more_screen_option_offline;
      TextView moreScreenOptionOffline = rootView.findViewById(id);
      if (moreScreenOptionOffline == null) {
        break missingId;
      }

      id = R.id.more_screen_option_session_training_calendar;
      TextView moreScreenOptionSessionTrainingCalendar = rootView.findViewById(id);
      if (moreScreenOptionSessionTrainingCalendar == null) {
        break missingId;
      }

      id = R.id.more_screen_option_stories_feed;
      TextView moreScreenOptionStoriesFeed = rootView.findViewById(id);
      if (moreScreenOptionStoriesFeed == null) {
        break missingId;
      }

      id = R.id.more_screen_option_support;
      TextView moreScreenOptionSupport = rootView.findViewById(id);
      if (moreScreenOptionSupport == null) {
        break missingId;
      }

      id = R.id.more_screen_option_theme;
      TextView moreScreenOptionTheme = rootView.findViewById(id);
      if (moreScreenOptionTheme == null) {
        break missingId;
      }

      id = R.id.more_screen_option_todo;
      TextView moreScreenOptionTodo = rootView.findViewById(id);
      if (moreScreenOptionTodo == null) {
        break missingId;
      }

      id = R.id.more_screen_option_tour;
      TextView moreScreenOptionTour = rootView.findViewById(id);
      if (moreScreenOptionTour == null) {
        break missingId;
      }

      id = R.id.more_screen_option_vyakta_reminder;
      TextView moreScreenOptionVyaktaReminder = rootView.findViewById(id);
      if (moreScreenOptionVyaktaReminder == null) {
        break missingId;
      }

      id = R.id.more_screen_user_points_site_name;
      TextView moreScreenUserPointsSiteName = rootView.findViewById(id);
      if (moreScreenUserPointsSiteName == null) {
        break missingId;
      }

      id = R.id.more_screen_version_info;
      TextView moreScreenVersionInfo = rootView.findViewById(id);
      if (moreScreenVersionInfo == null) {
        break missingId;
      }

      id = R.id.more_settings_container;
      LinearLayout moreSettingsContainer = rootView.findViewById(id);
      if (moreSettingsContainer == null) {
        break missingId;
      }

      id = R.id.more_settings_title;
      TextView moreSettingsTitle = rootView.findViewById(id);
      if (moreSettingsTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      // Needs a ContentWrappingViewPager or a subclass under this ID; a view of any other class
      // fails the cast at this assignment.
      ContentWrappingViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.see_more_additional_links;
      TextView seeMoreAdditionalLinks = rootView.findViewById(id);
      if (seeMoreAdditionalLinks == null) {
        break missingId;
      }

      id = R.id.settings_view;
      View settingsView = rootView.findViewById(id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.stories_view;
      View storiesView = rootView.findViewById(id);
      if (storiesView == null) {
        break missingId;
      }

      // Not looked up: the root itself fills this slot, so there is no findViewById call and no
      // null check. A root of any other class throws ClassCastException here. Because the cast
      // sits after the stories_view check, a root of the wrong class that also lacks an earlier
      // view reports that missing view instead.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Lookups from here on run only after the root has passed the cast above.
      id = R.id.tabDots;
      // TabLayout comes from the Material library; the view under this ID must be a TabLayout or a
      // subclass for the cast at this assignment to succeed.
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.todo_view;
      View todoView = rootView.findViewById(id);
      if (todoView == null) {
        break missingId;
      }

      id = R.id.tvActiveClassroomLabel;
      TextView tvActiveClassroomLabel = rootView.findViewById(id);
      if (tvActiveClassroomLabel == null) {
        break missingId;
      }

      id = R.id.tvActiveClassroomsCount;
      TextView tvActiveClassroomsCount = rootView.findViewById(id);
      if (tvActiveClassroomsCount == null) {
        break missingId;
      }

      id = R.id.tvBadge1;
      // Same check as tvBadge2 and tvBadge3 below; the three badge labels are looked up one by
      // one, and a layout that lacks any of them fails bind even if the other two are present.
      TextView tvBadge1 = rootView.findViewById(id);
      if (tvBadge1 == null) {
        break missingId;
      }

      id = R.id.tvBadge2;
      TextView tvBadge2 = rootView.findViewById(id);
      if (tvBadge2 == null) {
        break missingId;
      }

      id = R.id.tvBadge3;
      TextView tvBadge3 = rootView.findViewById(id);
      if (tvBadge3 == null) {
        break missingId;
      }

      id = R.id.tvCompletedClassroomLabel;
      TextView tvCompletedClassroomLabel = rootView.findViewById(id);
      if (tvCompletedClassroomLabel == null) {
        break missingId;
      }

      id = R.id.tvCompletedClassroomsCount;
      TextView tvCompletedClassroomsCount = rootView.findViewById(id);
      if (tvCompletedClassroomsCount == null) {
        break missingId;
      }

      id = R.id.tvLastActivity;
      TextView tvLastActivity = rootView.findViewById(id);
      if (tvLastActivity == null) {
        break missingId;
      }

      id = R.id.tvLastActivityTimestamp;
      TextView tvLastActivityTimestamp = rootView.findViewById(id);
      if (tvLastActivityTimestamp == null) {
        break missingId;
      }

      id = R.id.tvMoreAboutLabel;
      TextView tvMoreAboutLabel = rootView.findViewById(id);
      if (tvMoreAboutLabel == null) {
        break missingId;
      }

      id = R.id.tvStatisticsLabel;
      TextView tvStatisticsLabel = rootView.findViewById(id);
      if (tvStatisticsLabel == null) {
        break missingId;
      }

      id = R.id.tvStoriesPostedCount;
      TextView tvStoriesPostedCount = rootView.findViewById(id);
      if (tvStoriesPostedCount == null) {
        break missingId;
      }

      id = R.id.tvStoriesPostedLabel;
      TextView tvStoriesPostedLabel = rootView.findViewById(id);
      if (tvStoriesPostedLabel == null) {
        break missingId;
      }

      id = R.id.tvTodosCompletedCount;
      TextView tvTodosCompletedCount = rootView.findViewById(id);
      if (tvTodosCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvTodosCompletedLabel;
      TextView tvTodosCompletedLabel = rootView.findViewById(id);
      if (tvTodosCompletedLabel == null) {
        break missingId;
      }

      id = R.id.tvViewActiveClassrooms;
      TextView tvViewActiveClassrooms = rootView.findViewById(id);
      if (tvViewActiveClassrooms == null) {
        break missingId;
      }

      id = R.id.tvViewAllBadges;
      TextView tvViewAllBadges = rootView.findViewById(id);
      if (tvViewAllBadges == null) {
        break missingId;
      }

      id = R.id.tvViewCompletedClassroom;
      TextView tvViewCompletedClassroom = rootView.findViewById(id);
      if (tvViewCompletedClassroom == null) {
        break missingId;
      }

      id = R.id.tvViewFullCalendar;
      TextView tvViewFullCalendar = rootView.findViewById(id);
      if (tvViewFullCalendar == null) {
        break missingId;
      }

      id = R.id.tvViewStories;
      TextView tvViewStories = rootView.findViewById(id);
      if (tvViewStories == null) {
        break missingId;
      }

      id = R.id.txt_unread_count;
      // The last check; once it passes, every reference handed to the constructor below is
      // non-null, which is what the @NonNull annotations on the fields rely on.
      TextView txtUnreadCount = rootView.findViewById(id);
      if (txtUnreadCount == null) {
        break missingId;
      }

      // rootView is cast again rather than reusing swipeRefreshLayout; the cast cannot fail here
      // because the same cast already succeeded above. Arguments must follow the constructor's
      // parameter order exactly, since many adjacent ones share the type TextView.
      return new ContentScrollingBinding((SwipeRefreshLayout) rootView, activeView, adminModeDivider,
          badge1, badge2, badge3, badgeDivider, classroomView, cvActiveClassrooms,
          cvCompletedClassrooms, cvLastActivity, cvMoreAbout, cvStoriesPosted, cvTodosCompleted,
          imgBadge1, imgBadge2, imgBadge3, imgCPDIndicator, llBottomAdditionalLinksSection,
          llTopAdditionalLinksSection, loading, messageContainer, moreAdditionalLinksContainer,
          moreLinksContainer, moreLinksTitle, moreScreenBadgesLayout, moreScreenChangeLanguage,
          moreScreenChangePassword, moreScreenEditUserProfile, moreScreenOptionAdditionalLinks,
          moreScreenOptionAdminMode, moreScreenOptionBadges, moreScreenOptionCalendarSync,
          moreScreenOptionClasses, moreScreenOptionDigitalResource,
          moreScreenOptionEnrolmentRequest, moreScreenOptionHelpCenter, moreScreenOptionLocker,
          moreScreenOptionLogout, moreScreenOptionMessage, moreScreenOptionNewsFeed,
          moreScreenOptionNotice, moreScreenOptionNotification,
          moreScreenOptionNotificationPreferences, moreScreenOptionOffline,
          moreScreenOptionSessionTrainingCalendar, moreScreenOptionStoriesFeed,
          moreScreenOptionSupport, moreScreenOptionTheme, moreScreenOptionTodo,
          moreScreenOptionTour, moreScreenOptionVyaktaReminder, moreScreenUserPointsSiteName,
          moreScreenVersionInfo, moreSettingsContainer, moreSettingsTitle, pager,
          seeMoreAdditionalLinks, settingsView, storiesView, swipeRefreshLayout, tabDots, todoView,
          tvActiveClassroomLabel, tvActiveClassroomsCount, tvBadge1, tvBadge2, tvBadge3,
          tvCompletedClassroomLabel, tvCompletedClassroomsCount, tvLastActivity,
          tvLastActivityTimestamp, tvMoreAboutLabel, tvStatisticsLabel, tvStoriesPostedCount,
          tvStoriesPostedLabel, tvTodosCompletedCount, tvTodosCompletedLabel,
          tvViewActiveClassrooms, tvViewAllBadges, tvViewCompletedClassroom, tvViewFullCalendar,
          tvViewStories, txtUnreadCount);
    }
    // Reached only through a break, so id is the first missing ID in lookup order. getResourceName
    // returns the full name in the form package:type/entry, so for a missing loading view the text
    // ends in :id/loading. It throws Resources.NotFoundException if the ID is not in the
    // resources, which would then replace the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means callers never receive a binding
    // with absent fields. The message joins the fixed prefix and the resource name, so a missing
    // loading view gives a message that ends in :id/loading.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
