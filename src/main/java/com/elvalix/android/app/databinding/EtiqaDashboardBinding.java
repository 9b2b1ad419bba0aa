/*
 * Binds the etiqa_dashboard layout to typed references for 49 views. inflate builds the view tree
 * and passes its root to bind, which looks up 48 of the views by id one after another. The root, a
 * SwipeRefreshLayout, fills both rootView and the public swipeRefreshLayout field. Only if every
 * lookup succeeds does bind call the private constructor, which copies each view into a final
 * field. The first missing view ends bind with a NullPointerException that names its resource, so
 * a partial holder is never produced.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * A holder exists only after bind has null-checked every view it contains.
 */
public final class EtiqaDashboardBinding implements ViewBinding {
  /**
   * This is the same object as the public swipeRefreshLayout field, because both come from the
   * root passed to bind.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This field and each one below it is set once, in the constructor, from a view that bind has
   * already checked.
   */
  @NonNull
  public final CardView announcementContainer;

  @NonNull
  public final ProgressBar announcementsProgressBar;

  @NonNull
  public final ImageView baseListFragIcon;

  /**
   * The field is typed as TextView, so the view at this id may be a TextView or any subclass of
   * it, such as Button.
   */
  @NonNull
  public final TextView btnSessionRegister;

  @NonNull
  public final TextView btnViewAll;

  /**
   * The cv card fields and the tv value and label fields for these counters are each looked up
   * separately, and none is optional: a layout lacking any one of them makes bind throw.
   */
  @NonNull
  public final CardView cvAvailableModules;

  @NonNull
  public final CardView cvCredits;

  @NonNull
  public final CardView cvModulesCompleted;

  @NonNull
  public final CardView cvModulesInProgress;

  @NonNull
  public final CardView cvModulesNotStarted;

  @NonNull
  public final CardView cvTodos;

  /**
   * This field and the three after it are typed as plain View, so the layout may use any view
   * class at these ids without failing a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * This is the androidx.appcompat Toolbar. A platform android.widget.Toolbar at this id is not a
   * subclass of it and would fail the implicit cast in bind.
   */
  @NonNull
  public final Toolbar fragmentToolbar;

  /**
   * This is the platform android.widget.GridLayout, so the view at this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final GridLayout glAnnouncements;

  /**
   * The view at this id must be a ShapeableImageView from the Material Components library.
   * findViewById's generic result is cast on assignment in bind, so a plain ImageView here throws
   * a ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imgAuthorImage1;

  @NonNull
  public final ShapeableImageView imgAuthorImage2;

  @NonNull
  public final ShapeableImageView imgAuthorImage3;

  /**
   * This is one of three numbered sets (llAnnouncementN, imgAuthorImageN, tvAuthorNameN,
   * tvMessageN, tvTimestampN). All three sets must exist in the layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout llAnnouncement1;

  @NonNull
  public final LinearLayout llAnnouncement2;

  @NonNull
  public final LinearLayout llAnnouncement3;

  @NonNull
  public final TextView screenTitle;

  /**
   * This field is not looked up by id. bind assigns the root itself, so it and getRoot() return
   * the same instance.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAuthorName1;

  @NonNull
  public final TextView tvAuthorName2;

  @NonNull
  public final TextView tvAuthorName3;

  @NonNull
  public final TextView tvAvailableModules;

  @NonNull
  public final TextView tvAvailableModulesLabel;

  @NonNull
  public final TextView tvCreditsAchieved;

  @NonNull
  public final TextView tvCreditsLabel;

  @NonNull
  public final TextView tvEmptyView;

  /**
   * HtmlTextView comes from the htmltextview library. As with the other typed fields, the view at
   * this id must be that class or a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final HtmlTextView tvMessage1;

  @NonNull
  public final HtmlTextView tvMessage2;

  @NonNull
  public final HtmlTextView tvMessage3;

  @NonNull
  public final TextView tvModulesCompleted;

  @NonNull
  public final TextView tvModulesCompletedLabel;

  @NonNull
  public final TextView tvModulesInProgress;

  @NonNull
  public final TextView tvModulesInProgressLabel;

  @NonNull
  public final TextView tvModulesNotStarted;

  @NonNull
  public final TextView tvModulesNotStartedLabel;

  @NonNull
  public final TextView tvTimestamp1;

  @NonNull
  public final TextView tvTimestamp2;

  @NonNull
  public final TextView tvTimestamp3;

  @NonNull
  public final TextView tvToDosItems;

  @NonNull
  public final TextView tvToDosItemsLabel;

  @NonNull
  public final TextView tvTotalCredits;

  @NonNull
  public final TextView txtAnnouncementTitle;

  /**
   * The only caller is bind, which passes the views in declaration order. A new field needs a
   * matching parameter here, a lookup in bind and an argument in the same position in bind's
   * constructor call.
   */
  private EtiqaDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView announcementContainer, @NonNull ProgressBar announcementsProgressBar,
      @NonNull ImageView baseListFragIcon, @NonNull TextView btnSessionRegister,
      @NonNull TextView btnViewAll, @NonNull CardView cvAvailableModules,
      @NonNull CardView cvCredits, @NonNull CardView cvModulesCompleted,
      @NonNull CardView cvModulesInProgress, @NonNull CardView cvModulesNotStarted,
      @NonNull CardView cvTodos, @NonNull View divider, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull Toolbar fragmentToolbar,
      @NonNull GridLayout glAnnouncements, @NonNull ShapeableImageView imgAuthorImage1,
      @NonNull ShapeableImageView imgAuthorImage2, @NonNull ShapeableImageView imgAuthorImage3,
      @NonNull LinearLayout llAnnouncement1, @NonNull LinearLayout llAnnouncement2,
      @NonNull LinearLayout llAnnouncement3, @NonNull TextView screenTitle,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAuthorName1,
      @NonNull TextView tvAuthorName2, @NonNull TextView tvAuthorName3,
      @NonNull TextView tvAvailableModules, @NonNull TextView tvAvailableModulesLabel,
      @NonNull TextView tvCreditsAchieved, @NonNull TextView tvCreditsLabel,
      @NonNull TextView tvEmptyView, @NonNull HtmlTextView tvMessage1,
      @NonNull HtmlTextView tvMessage2, @NonNull HtmlTextView tvMessage3,
      @NonNull TextView tvModulesCompleted, @NonNull TextView tvModulesCompletedLabel,
      @NonNull TextView tvModulesInProgress, @NonNull TextView tvModulesInProgressLabel,
      @NonNull TextView tvModulesNotStarted, @NonNull TextView tvModulesNotStartedLabel,
      @NonNull TextView tvTimestamp1, @NonNull TextView tvTimestamp2,
      @NonNull TextView tvTimestamp3, @NonNull TextView tvToDosItems,
      @NonNull TextView tvToDosItemsLabel, @NonNull TextView tvTotalCredits,
      @NonNull TextView txtAnnouncementTitle) {
    this.rootView = rootView;
    this.announcementContainer = announcementContainer;
    this.announcementsProgressBar = announcementsProgressBar;
    this.baseListFragIcon = baseListFragIcon;
    this.btnSessionRegister = btnSessionRegister;
    this.btnViewAll = btnViewAll;
    this.cvAvailableModules = cvAvailableModules;
    this.cvCredits = cvCredits;
    this.cvModulesCompleted = cvModulesCompleted;
    this.cvModulesInProgress = cvModulesInProgress;
    this.cvModulesNotStarted = cvModulesNotStarted;
    this.cvTodos = cvTodos;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.fragmentToolbar = fragmentToolbar;
    this.glAnnouncements = glAnnouncements;
    this.imgAuthorImage1 = imgAuthorImage1;
    this.imgAuthorImage2 = imgAuthorImage2;
    this.imgAuthorImage3 = imgAuthorImage3;
    this.llAnnouncement1 = llAnnouncement1;
    this.llAnnouncement2 = llAnnouncement2;
    this.llAnnouncement3 = llAnnouncement3;
    this.screenTitle = screenTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAuthorName1 = tvAuthorName1;
    this.tvAuthorName2 = tvAuthorName2;
    this.tvAuthorName3 = tvAuthorName3;
    this.tvAvailableModules = tvAvailableModules;
    this.tvAvailableModulesLabel = tvAvailableModulesLabel;
    this.tvCreditsAchieved = tvCreditsAchieved;
    this.tvCreditsLabel = tvCreditsLabel;
    this.tvEmptyView = tvEmptyView;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
    this.tvModulesCompleted = tvModulesCompleted;
    this.tvModulesCompletedLabel = tvModulesCompletedLabel;
    this.tvModulesInProgress = tvModulesInProgress;
    this.tvModulesInProgressLabel = tvModulesInProgressLabel;
    this.tvModulesNotStarted = tvModulesNotStarted;
    this.tvModulesNotStartedLabel = tvModulesNotStartedLabel;
    this.tvTimestamp1 = tvTimestamp1;
    this.tvTimestamp2 = tvTimestamp2;
    this.tvTimestamp3 = tvTimestamp3;
    this.tvToDosItems = tvToDosItems;
    this.tvToDosItemsLabel = tvToDosItemsLabel;
    this.tvTotalCredits = tvTotalCredits;
    this.txtAnnouncementTitle = txtAnnouncementTitle;
  }

  /**
   * The returned instance is the same as the public swipeRefreshLayout field.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtiqaDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtiqaDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root, and attaching
    // happens below. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.etiqa_dashboard, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if a lookup fails, the inflated tree stays in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtiqaDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The block is left normally only by a break to the throw below. A full set of lookups instead
    // returns from inside it. The label and the String declared after it share a name but live in
    // separate namespaces.
    missingId: {
      // The lookups run in the same order as the field declarations, so when several views are
      // missing, the error names the one earliest in that order.
      id = R.id.announcement_container;
      CardView announcementContainer = rootView.findViewById(id);
      if (announcementContainer == null) {
        break missingId;
      }

      id = R.id.announcements_progress_bar;
      ProgressBar announcementsProgressBar = rootView.findViewById(id);
      if (announcementsProgressBar == null) {
        break missingId;
      }

      id = R.id.base_list_frag_icon;
      ImageView baseListFragIcon = rootView.findViewById(id);
      if (baseListFragIcon == null) {
        break missingId;
      }

      id = R.id.btnSessionRegister;
      TextView btnSessionRegister = rootView.findViewById(id);
      if (btnSessionRegister == null) {
        break missingId;
      }

      id = R.id.btnViewAll;
      TextView btnViewAll = rootView.findViewById(id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.cvAvailableModules;
      CardView cvAvailableModules = rootView.findViewById(id);
      if (cvAvailableModules == null) {
        break missingId;
      }

      id = R.id.cvCredits;
      CardView cvCredits = rootView.findViewById(id);
      if (cvCredits == null) {
        break missingId;
      }

      id = R.id.cvModulesCompleted;
      CardView cvModulesCompleted = rootView.findViewById(id);
      if (cvModulesCompleted == null) {
        break missingId;
      }

      id = R.id.cvModulesInProgress;
      CardView cvModulesInProgress = rootView.findViewById(id);
      if (cvModulesInProgress == null) {
        break missingId;
      }

      id = R.id.cvModulesNotStarted;
      CardView cvModulesNotStarted = rootView.findViewById(id);
      if (cvModulesNotStarted == null) {
        break missingId;
      }

      id = R.id.cvTodos;
      CardView cvTodos = rootView.findViewById(id);
      if (cvTodos == null) {
        break missingId;
      }

      // A plain View lookup has no implicit cast, so the only way it can fail is that no view
      // carries the id.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar;
      Toolbar fragmentToolbar = rootView.findViewById(id);
      if (fragmentToolbar == null) {
        break missingId;
      }

      id = R.id.glAnnouncements;
      GridLayout glAnnouncements = rootView.findViewById(id);
      if (glAnnouncements == null) {
        break missingId;
      }

      id = R.id.imgAuthorImage1;
      ShapeableImageView imgAuthorImage1 = rootView.findViewById(id);
      if (imgAuthorImage1 == null) {
        break missingId;
      }

      id = R.id.imgAuthorImage2;
      ShapeableImageView imgAuthorImage2 = rootView.findViewById(id);
      if (imgAuthorImage2 == null) {
        break missingId;
      }

      id = R.id.imgAuthorImage3;
      ShapeableImageView imgAuthorImage3 = rootView.findViewById(id);
      if (imgAuthorImage3 == null) {
        break missingId;
      }

      id = R.id.llAnnouncement1;
      LinearLayout llAnnouncement1 = rootView.findViewById(id);
      if (llAnnouncement1 == null) {
        break missingId;
      }

      id = R.id.llAnnouncement2;
      LinearLayout llAnnouncement2 = rootView.findViewById(id);
      if (llAnnouncement2 == null) {
        break missingId;
      }

      id = R.id.llAnnouncement3;
      LinearLayout llAnnouncement3 = rootView.findViewById(id);
      if (llAnnouncement3 == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      // The root needs no lookup: it is known to be non-null, so there is no check and id is not
      // updated. The cast fails the same way as the one in the constructor call if the root is not
      // a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvAuthorName1;
      TextView tvAuthorName1 = rootView.findViewById(id);
      if (tvAuthorName1 == null) {
        break missingId;
      }

      id = R.id.tvAuthorName2;
      TextView tvAuthorName2 = rootView.findViewById(id);
      if (tvAuthorName2 == null) {
        break missingId;
      }

      id = R.id.tvAuthorName3;
      TextView tvAuthorName3 = rootView.findViewById(id);
      if (tvAuthorName3 == null) {
        break missingId;
      }

      id = R.id.tvAvailableModules;
      TextView tvAvailableModules = rootView.findViewById(id);
      if (tvAvailableModules == null) {
        break missingId;
      }

      id = R.id.tvAvailableModulesLabel;
      TextView tvAvailableModulesLabel = rootView.findViewById(id);
      if (tvAvailableModulesLabel == null) {
        break missingId;
      }

      id = R.id.tvCreditsAchieved;
      TextView tvCreditsAchieved = rootView.findViewById(id);
      if (tvCreditsAchieved == null) {
        break missingId;
      }

      id = R.id.tvCreditsLabel;
      TextView tvCreditsLabel = rootView.findViewById(id);
      if (tvCreditsLabel == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      TextView tvEmptyView = rootView.findViewById(id);
      if (tvEmptyView == null) {
        break missingId;
      }

      // The three numbered message views are looked up as HtmlTextView and are not interchangeable
      // with plain TextView lookups.
      id = R.id.tvMessage1;
      HtmlTextView tvMessage1 = rootView.findViewById(id);
      if (tvMessage1 == null) {
        break missingId;
      }

      id = R.id.tvMessage2;
      HtmlTextView tvMessage2 = rootView.findViewById(id);
      if (tvMessage2 == null) {
        break missingId;
      }

      id = R.id.tvMessage3;
      HtmlTextView tvMessage3 = rootView.findViewById(id);
      if (tvMessage3 == null) {
        break missingId;
      }

      id = R.id.tvModulesCompleted;
      TextView tvModulesCompleted = rootView.findViewById(id);
      if (tvModulesCompleted == null) {
        break missingId;
      }

      id = R.id.tvModulesCompletedLabel;
      TextView tvModulesCompletedLabel = rootView.findViewById(id);
      if (tvModulesCompletedLabel == null) {
        break missingId;
      }

      id = R.id.tvModulesInProgress;
      TextView tvModulesInProgress = rootView.findViewById(id);
      if (tvModulesInProgress == null) {
        break missingId;
      }

      id = R.id.tvModulesInProgressLabel;
      TextView tvModulesInProgressLabel = rootView.findViewById(id);
      if (tvModulesInProgressLabel == null) {
        break missingId;
      }

      id = R.id.tvModulesNotStarted;
      TextView tvModulesNotStarted = rootView.findViewById(id);
      if (tvModulesNotStarted == null) {
        break missingId;
      }

      id = R.id.tvModulesNotStartedLabel;
      TextView tvModulesNotStartedLabel = rootView.findViewById(id);
      if (tvModulesNotStartedLabel == null) {
        break missingId;
      }

      id = R.id.tvTimestamp1;
      TextView tvTimestamp1 = rootView.findViewById(id);
      if (tvTimestamp1 == null) {
        break missingId;
      }

      id = R.id.tvTimestamp2;
      TextView tvTimestamp2 = rootView.findViewById(id);
      if (tvTimestamp2 == null) {
        break missingId;
      }

      id = R.id.tvTimestamp3;
      TextView tvTimestamp3 = rootView.findViewById(id);
      if (tvTimestamp3 == null) {
        break missingId;
      }

      id = R.id.tvToDosItems;
      TextView tvToDosItems = rootView.findViewById(id);
      if (tvToDosItems == null) {
        break missingId;
      }

      id = R.id.tvToDosItemsLabel;
      TextView tvToDosItemsLabel = rootView.findViewById(id);
      if (tvToDosItemsLabel == null) {
        break missingId;
      }

      id = R.id.tvTotalCredits;
      TextView tvTotalCredits = rootView.findViewById(id);
      if (tvTotalCredits == null) {
        break missingId;
      }

      id = R.id.txt_announcement_title;
      TextView txtAnnouncementTitle = rootView.findViewById(id);
      if (txtAnnouncementTitle == null) {
        break missingId;
      }

      // This is reached only when all 48 lookups succeeded. The arguments are the root plus 49
      // views, 50 values in the exact order of the constructor's parameters.
      return new EtiqaDashboardBinding((SwipeRefreshLayout) rootView, announcementContainer,
          announcementsProgressBar, baseListFragIcon, btnSessionRegister, btnViewAll,
          cvAvailableModules, cvCredits, cvModulesCompleted, cvModulesInProgress,
          cvModulesNotStarted, cvTodos, divider, divider1, divider2, divider3, fragmentToolbar,
          glAnnouncements, imgAuthorImage1, imgAuthorImage2, imgAuthorImage3, llAnnouncement1,
          llAnnouncement2, llAnnouncement3, screenTitle, swipeRefreshLayout, tvAuthorName1,
          tvAuthorName2, tvAuthorName3, tvAvailableModules, tvAvailableModulesLabel,
          tvCreditsAchieved, tvCreditsLabel, tvEmptyView, tvMessage1, tvMessage2, tvMessage3,
          tvModulesCompleted, tvModulesCompletedLabel, tvModulesInProgress,
          tvModulesInProgressLabel, tvModulesNotStarted, tvModulesNotStartedLabel, tvTimestamp1,
          tvTimestamp2, tvTimestamp3, tvToDosItems, tvToDosItemsLabel, tvTotalCredits,
          txtAnnouncementTitle);
    }
    // For example, a layout without tvTimestamp2 passes the 42 lookups before it, then leaves id
    // set to R.id.tvTimestamp2. getResourceName gives a name of the form package:id/tvTimestamp2,
    // which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
