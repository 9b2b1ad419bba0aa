/*
 * Wraps an inflated learner_dashboard layout in an object that holds a typed, final reference to
 * each of its required views, so callers reach them as fields instead of searching the hierarchy
 * themselves. Construction runs one way: an inflate overload inflates the layout and hands the
 * root to bind. Bind then searches that root for every required ID and, only when all are found,
 * passes the views to the private constructor. Because the constructor is private and bind either
 * returns a full binding or throws, every field of an instance is non-null.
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

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Immutable: every field is assigned once in the constructor, and instances come only from bind,
 * either directly or through inflate.
 */
public final class LearnerDashboardBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. It is the same object as the public
   * swipeRefreshLayout field, since bind passes the cast root into both constructor parameters.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView announcementContainer;

  @NonNull
  public final ProgressBar announcementsProgressBar;

  @NonNull
  public final ImageView baseListFragIcon;

  @NonNull
  public final TextView btnViewAll;

  /**
   * The three PieChart fields hold chart views from the imported charting library. Bind requires
   * each of these IDs to resolve to a PieChart, or the lookup's cast fails.
   */
  @NonNull
  public final PieChart chartCPDPoints;

  @NonNull
  public final PieChart chartModules;

  @NonNull
  public final PieChart chartTodos;

  @NonNull
  public final CardView cvAvailableModules;

  @NonNull
  public final CardView cvCPDPoints;

  @NonNull
  public final CardView cvModulesCompleted;

  @NonNull
  public final CardView cvSessionTrainingCalendar;

  @NonNull
  public final CardView cvTodos;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Toolbar fragmentToolbar;

  @NonNull
  public final GridLayout glAnnouncements;

  /**
   * The fields numbered 1, 2 and 3 form three parallel sets, one per number: author image, author
   * name, message, timestamp and enclosing LinearLayout. Nothing in this class links the members
   * of a set except the shared number in their names and IDs.
   */
  @NonNull
  public final ShapeableImageView imgAuthorImage1;

  @NonNull
  public final ShapeableImageView imgAuthorImage2;

  @NonNull
  public final ShapeableImageView imgAuthorImage3;

  @NonNull
  public final ImageView imgAvailableModulesIndicator;

  @NonNull
  public final ImageView imgCPDIndicator;

  @NonNull
  public final ImageView imgModulesIndicator;

  @NonNull
  public final ImageView imgSessionTrainingIndicator;

  @NonNull
  public final ImageView imgTodosIndicator;

  @NonNull
  public final LinearLayout llAnnouncement1;

  @NonNull
  public final LinearLayout llAnnouncement2;

  @NonNull
  public final LinearLayout llAnnouncement3;

  @NonNull
  public final TextView screenTitle;

  /**
   * Not found by ID: bind fills it with the root view itself, so this field and getRoot() refer to
   * one SwipeRefreshLayout.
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
  public final TextView tvAvailableModulesCount;

  @NonNull
  public final TextView tvAvailableModulesLabel;

  @NonNull
  public final TextView tvCPDCount;

  @NonNull
  public final TextView tvCPDLabel;

  @NonNull
  public final TextView tvEmptyView;

  /**
   * The tvMessage fields are typed as HtmlTextView, a TextView subclass from the imported
   * htmltextview library, so the views with these IDs must be of that class for bind to succeed.
   */
  @NonNull
  public final HtmlTextView tvMessage1;

  @NonNull
  public final HtmlTextView tvMessage2;

  @NonNull
  public final HtmlTextView tvMessage3;

  @NonNull
  public final TextView tvModulesCount;

  @NonNull
  public final TextView tvModulesLabel;

  @NonNull
  public final TextView tvSessionTraining;

  @NonNull
  public final TextView tvTimestamp1;

  @NonNull
  public final TextView tvTimestamp2;

  @NonNull
  public final TextView tvTimestamp3;

  @NonNull
  public final TextView tvTodosCount;

  @NonNull
  public final TextView tvTodosLabel;

  @NonNull
  public final TextView tvTodosLabel2;

  @NonNull
  public final TextView tvTotalCPDPoints;

  @NonNull
  public final TextView tvTotalModulesCount;

  @NonNull
  public final TextView tvTotalTodosCount;

  @NonNull
  public final TextView txtAnnouncementTitle;

  /**
   * Private so that bind is the only way to build an instance. It copies each argument into the
   * field of the same name and checks nothing, relying on bind to have rejected every null.
   */
  private LearnerDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView announcementContainer, @NonNull ProgressBar announcementsProgressBar,
      @NonNull ImageView baseListFragIcon, @NonNull TextView btnViewAll,
      @NonNull PieChart chartCPDPoints, @NonNull PieChart chartModules, @NonNull PieChart chartTodos,
      @NonNull CardView cvAvailableModules, @NonNull CardView cvCPDPoints,
      @NonNull CardView cvModulesCompleted, @NonNull CardView cvSessionTrainingCalendar,
      @NonNull CardView cvTodos, @NonNull View divider, @NonNull View divider1,
      @NonNull View divider2, @NonNull Toolbar fragmentToolbar, @NonNull GridLayout glAnnouncements,
      @NonNull ShapeableImageView imgAuthorImage1, @NonNull ShapeableImageView imgAuthorImage2,
      @NonNull ShapeableImageView imgAuthorImage3, @NonNull ImageView imgAvailableModulesIndicator,
      @NonNull ImageView imgCPDIndicator, @NonNull ImageView imgModulesIndicator,
      @NonNull ImageView imgSessionTrainingIndicator, @NonNull ImageView imgTodosIndicator,
      @NonNull LinearLayout llAnnouncement1, @NonNull LinearLayout llAnnouncement2,
      @NonNull LinearLayout llAnnouncement3, @NonNull TextView screenTitle,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAuthorName1,
      @NonNull TextView tvAuthorName2, @NonNull TextView tvAuthorName3,
      @NonNull TextView tvAvailableModulesCount, @NonNull TextView tvAvailableModulesLabel,
      @NonNull TextView tvCPDCount, @NonNull TextView tvCPDLabel, @NonNull TextView tvEmptyView,
      @NonNull HtmlTextView tvMessage1, @NonNull HtmlTextView tvMessage2,
      @NonNull HtmlTextView tvMessage3, @NonNull TextView tvModulesCount,
      @NonNull TextView tvModulesLabel, @NonNull TextView tvSessionTraining,
      @NonNull TextView tvTimestamp1, @NonNull TextView tvTimestamp2, @NonNull TextView tvTimestamp3,
      @NonNull TextView tvTodosCount, @NonNull TextView tvTodosLabel,
      @NonNull TextView tvTodosLabel2, @NonNull TextView tvTotalCPDPoints,
      @NonNull TextView tvTotalModulesCount, @NonNull TextView tvTotalTodosCount,
      @NonNull TextView txtAnnouncementTitle) {
    // Assignments follow the parameter order, which matches the argument order in bind's return
    // statement. Adding or removing a view means changing the field, this parameter list and that
    // call together.
    this.rootView = rootView;
    this.announcementContainer = announcementContainer;
    this.announcementsProgressBar = announcementsProgressBar;
    this.baseListFragIcon = baseListFragIcon;
    this.btnViewAll = btnViewAll;
    this.chartCPDPoints = chartCPDPoints;
    this.chartModules = chartModules;
    this.chartTodos = chartTodos;
    this.cvAvailableModules = cvAvailableModules;
    this.cvCPDPoints = cvCPDPoints;
    this.cvModulesCompleted = cvModulesCompleted;
    this.cvSessionTrainingCalendar = cvSessionTrainingCalendar;
    this.cvTodos = cvTodos;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.fragmentToolbar = fragmentToolbar;
    this.glAnnouncements = glAnnouncements;
    this.imgAuthorImage1 = imgAuthorImage1;
    this.imgAuthorImage2 = imgAuthorImage2;
    this.imgAuthorImage3 = imgAuthorImage3;
    this.imgAvailableModulesIndicator = imgAvailableModulesIndicator;
    this.imgCPDIndicator = imgCPDIndicator;
    this.imgModulesIndicator = imgModulesIndicator;
    this.imgSessionTrainingIndicator = imgSessionTrainingIndicator;
    this.imgTodosIndicator = imgTodosIndicator;
    this.llAnnouncement1 = llAnnouncement1;
    this.llAnnouncement2 = llAnnouncement2;
    this.llAnnouncement3 = llAnnouncement3;
    this.screenTitle = screenTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAuthorName1 = tvAuthorName1;
    this.tvAuthorName2 = tvAuthorName2;
    this.tvAuthorName3 = tvAuthorName3;
    this.tvAvailableModulesCount = tvAvailableModulesCount;
    this.tvAvailableModulesLabel = tvAvailableModulesLabel;
    this.tvCPDCount = tvCPDCount;
    this.tvCPDLabel = tvCPDLabel;
    this.tvEmptyView = tvEmptyView;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
    this.tvModulesCount = tvModulesCount;
    this.tvModulesLabel = tvModulesLabel;
    this.tvSessionTraining = tvSessionTraining;
    this.tvTimestamp1 = tvTimestamp1;
    this.tvTimestamp2 = tvTimestamp2;
    this.tvTimestamp3 = tvTimestamp3;
    this.tvTodosCount = tvTodosCount;
    this.tvTodosLabel = tvTodosLabel;
    this.tvTodosLabel2 = tvTodosLabel2;
    this.tvTotalCPDPoints = tvTotalCPDPoints;
    this.tvTotalModulesCount = tvTotalModulesCount;
    this.tvTotalTodosCount = tvTotalTodosCount;
    this.txtAnnouncementTitle = txtAnnouncementTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the inflater has nothing to build
   * layout params from, so the layout_ attributes on the XML root element are dropped.
   */
  @NonNull
  public static LearnerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced for addView.
   * When attachToParent is false, parent may be null and only affects how the root's layout params
   * are built.
   */
  @NonNull
  public static LearnerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself while still letting a
    // non-null parent supply the root's layout params. Attaching is done separately below, so this
    // call always yields the layout root rather than the parent.
    View root = inflater.inflate(R.layout.learner_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy contains the required IDs, not only one from inflate, but
   * that view must itself be a SwipeRefreshLayout. It returns a fully populated binding or throws,
   * and never returns null.
   */
  @NonNull
  public static LearnerDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A labeled block replaces a chain of nested ifs: any failed lookup leaves it with break,
    // skipping the return. Because each step assigns id before searching, id still holds the ID
    // that failed.
    missingId: {
      id = R.id.announcement_container;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type. A view that has this ID but belongs to another class causes a ClassCastException
      // here, not the missing-view error.
      CardView announcementContainer = rootView.findViewById(id);
      if (announcementContainer == null) {
        // Stops at the first missing view, so if several IDs are absent, only the earliest one in
        // this sequence is named in the exception.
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

      id = R.id.btnViewAll;
      TextView btnViewAll = rootView.findViewById(id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.chartCPDPoints;
      PieChart chartCPDPoints = rootView.findViewById(id);
      if (chartCPDPoints == null) {
        break missingId;
      }

      id = R.id.chartModules;
      PieChart chartModules = rootView.findViewById(id);
      if (chartModules == null) {
        break missingId;
      }

      id = R.id.chartTodos;
      PieChart chartTodos = rootView.findViewById(id);
      if (chartTodos == null) {
        break missingId;
      }

      id = R.id.cvAvailableModules;
      CardView cvAvailableModules = rootView.findViewById(id);
      if (cvAvailableModules == null) {
        break missingId;
      }

      id = R.id.cvCPDPoints;
      CardView cvCPDPoints = rootView.findViewById(id);
      if (cvCPDPoints == null) {
        break missingId;
      }

      id = R.id.cvModulesCompleted;
      CardView cvModulesCompleted = rootView.findViewById(id);
      if (cvModulesCompleted == null) {
        break missingId;
      }

      id = R.id.cvSessionTrainingCalendar;
      CardView cvSessionTrainingCalendar = rootView.findViewById(id);
      if (cvSessionTrainingCalendar == null) {
        break missingId;
      }

      id = R.id.cvTodos;
      CardView cvTodos = rootView.findViewById(id);
      if (cvTodos == null) {
        break missingId;
      }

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

      id = R.id.imgAvailableModulesIndicator;
      ImageView imgAvailableModulesIndicator = rootView.findViewById(id);
      if (imgAvailableModulesIndicator == null) {
        break missingId;
      }

      id = R.id.imgCPDIndicator;
      ImageView imgCPDIndicator = rootView.findViewById(id);
      if (imgCPDIndicator == null) {
        break missingId;
      }

      id = R.id.imgModulesIndicator;
      ImageView imgModulesIndicator = rootView.findViewById(id);
      if (imgModulesIndicator == null) {
        break missingId;
      }

      id = R.id.imgSessionTrainingIndicator;
      ImageView imgSessionTrainingIndicator = rootView.findViewById(id);
      if (imgSessionTrainingIndicator == null) {
        break missingId;
      }

      id = R.id.imgTodosIndicator;
      ImageView imgTodosIndicator = rootView.findViewById(id);
      if (imgTodosIndicator == null) {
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

      // The root itself fills this field, with no lookup. The cast runs only after the earlier
      // lookups succeed. A root of another class that also lacks an earlier ID reports that
      // missing ID; otherwise it fails here with a ClassCastException.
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

      id = R.id.tvAvailableModulesCount;
      TextView tvAvailableModulesCount = rootView.findViewById(id);
      if (tvAvailableModulesCount == null) {
        break missingId;
      }

      id = R.id.tvAvailableModulesLabel;
      TextView tvAvailableModulesLabel = rootView.findViewById(id);
      if (tvAvailableModulesLabel == null) {
        break missingId;
      }

      id = R.id.tvCPDCount;
      TextView tvCPDCount = rootView.findViewById(id);
      if (tvCPDCount == null) {
        break missingId;
      }

      id = R.id.tvCPDLabel;
      TextView tvCPDLabel = rootView.findViewById(id);
      if (tvCPDLabel == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      TextView tvEmptyView = rootView.findViewById(id);
      if (tvEmptyView == null) {
        break missingId;
      }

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

      id = R.id.tvModulesCount;
      TextView tvModulesCount = rootView.findViewById(id);
      if (tvModulesCount == null) {
        break missingId;
      }

      id = R.id.tvModulesLabel;
      TextView tvModulesLabel = rootView.findViewById(id);
      if (tvModulesLabel == null) {
        break missingId;
      }

      id = R.id.tvSessionTraining;
      TextView tvSessionTraining = rootView.findViewById(id);
      if (tvSessionTraining == null) {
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

      id = R.id.tvTodosCount;
      TextView tvTodosCount = rootView.findViewById(id);
      if (tvTodosCount == null) {
        break missingId;
      }

      id = R.id.tvTodosLabel;
      TextView tvTodosLabel = rootView.findViewById(id);
      if (tvTodosLabel == null) {
        break missingId;
      }

      id = R.id.tvTodosLabel2;
      TextView tvTodosLabel2 = rootView.findViewById(id);
      if (tvTodosLabel2 == null) {
        break missingId;
      }

      id = R.id.tvTotalCPDPoints;
      TextView tvTotalCPDPoints = rootView.findViewById(id);
      if (tvTotalCPDPoints == null) {
        break missingId;
      }

      id = R.id.tvTotalModulesCount;
      TextView tvTotalModulesCount = rootView.findViewById(id);
      if (tvTotalModulesCount == null) {
        break missingId;
      }

      id = R.id.tvTotalTodosCount;
      TextView tvTotalTodosCount = rootView.findViewById(id);
      if (tvTotalTodosCount == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means all 53 searched views were found.
      id = R.id.txt_announcement_title;
      TextView txtAnnouncementTitle = rootView.findViewById(id);
      if (txtAnnouncementTitle == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, and the same object reaches the
      // swipeRefreshLayout parameter through the local set above.
      return new LearnerDashboardBinding((SwipeRefreshLayout) rootView, announcementContainer,
          announcementsProgressBar, baseListFragIcon, btnViewAll, chartCPDPoints, chartModules,
          chartTodos, cvAvailableModules, cvCPDPoints, cvModulesCompleted,
          cvSessionTrainingCalendar, cvTodos, divider, divider1, divider2, fragmentToolbar,
          glAnnouncements, imgAuthorImage1, imgAuthorImage2, imgAuthorImage3,
          imgAvailableModulesIndicator, imgCPDIndicator, imgModulesIndicator,
          imgSessionTrainingIndicator, imgTodosIndicator, llAnnouncement1, llAnnouncement2,
          llAnnouncement3, screenTitle, swipeRefreshLayout, tvAuthorName1, tvAuthorName2,
          tvAuthorName3, tvAvailableModulesCount, tvAvailableModulesLabel, tvCPDCount, tvCPDLabel,
          tvEmptyView, tvMessage1, tvMessage2, tvMessage3, tvModulesCount, tvModulesLabel,
          tvSessionTraining, tvTimestamp1, tvTimestamp2, tvTimestamp3, tvTodosCount, tvTodosLabel,
          tvTodosLabel2, tvTotalCPDPoints, tvTotalModulesCount, tvTotalTodosCount,
          txtAnnouncementTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name. For example, if tvTimestamp2 were the first absent view, id would hold
    // R.id.tvTimestamp2, and the message would end with a name of the form
    // package:id/tvTimestamp2.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled with a NullPointerException at inflate or bind time, rather
    // than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
