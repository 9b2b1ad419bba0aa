/*
 * Collects the views of the activity_classroom_news_feed layout into typed public fields under a
 * CoordinatorLayout root. inflate builds the tree and passes its root to bind, which checks
 * thirty-three child IDs in sequence and throws at the first one that is absent. One child,
 * classroom_up_next_layout, is not stored as a view: bind passes it to
 * ClassroomUpNextFooterBinding.bind and keeps the returned binding, so its inner views are reached
 * through that object. The private constructor runs only after every lookup succeeds, and it sets
 * each field exactly once.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class ActivityClassroomNewsFeedBinding implements ViewBinding {

    /**
     * Private; only getRoot exposes it, and no public field refers to the root.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Button btnDownloadCertificate;

    @NonNull
    public final FrameLayout certificateContainer;

    @NonNull
    public final CardView classroomCompletionCard;

    @NonNull
    public final FrameLayout classroomCompletionView;

    @NonNull
    public final ImageView classroomNewsFeedBack;

    @NonNull
    public final ImageView classroomNewsFeedCover;

    @NonNull
    public final ShapeableImageView classroomNewsFeedDp;

    @NonNull
    public final FrameLayout classroomNewsFeedDpContainer;

    @NonNull
    public final ImageView classroomNewsFeedFilter;

    @NonNull
    public final FloatingActionsMenu classroomNewsFeedFragFab;

    @NonNull
    public final TextView classroomNewsFeedMembers;

    @NonNull
    public final ImageView classroomNewsFeedSearch;

    @NonNull
    public final TabLayout classroomNewsFeedTabLayout;

    @NonNull
    public final TextView classroomNewsFeedTitle1;

    @NonNull
    public final TextView classroomNewsFeedTitle2;

    @NonNull
    public final Toolbar classroomNewsFeedToolbar;

    @NonNull
    public final ViewPager classroomNewsFeedViewPager;

    /**
     * Holds a nested binding, not a View; bind builds it by passing the view found under
     * classroom_up_next_layout to ClassroomUpNextFooterBinding.bind.
     */
    @NonNull
    public final ClassroomUpNextFooterBinding classroomUpNextLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView ivCertificate;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivProgressCircle;

    @NonNull
    public final ShapeableImageView ivProgressIndicator;

    @NonNull
    public final KonfettiView konfettiView;

    @NonNull
    public final LinearLayout learnerProgressContainer;

    @NonNull
    public final FrameLayout overlay;

    /**
     * Declared as plain View, so bind accepts any view class under overlay_bottom_sheet; callers
     * who need a narrower type must cast it themselves.
     */
    @NonNull
    public final View overlayBottomSheet;

    @NonNull
    public final RelativeLayout titleContainer;

    @NonNull
    public final TextView txtClassCompletedDesc;

    @NonNull
    public final TextView txtClassCompletedTitle;

    @NonNull
    public final TextView txtClassroomProgress;

    @NonNull
    public final TextView txtProgressItems;

    /**
     * Arguments are positional and follow the field order; seven parameters are declared TextView
     * and seven ImageView, so swapping two of the same type in the call in bind still compiles but
     * wires each field to the wrong view.
     */
    private ActivityClassroomNewsFeedBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull Button btnDownloadCertificate,
            @NonNull FrameLayout certificateContainer,
            @NonNull CardView classroomCompletionCard,
            @NonNull FrameLayout classroomCompletionView,
            @NonNull ImageView classroomNewsFeedBack,
            @NonNull ImageView classroomNewsFeedCover,
            @NonNull ShapeableImageView classroomNewsFeedDp,
            @NonNull FrameLayout classroomNewsFeedDpContainer,
            @NonNull ImageView classroomNewsFeedFilter,
            @NonNull FloatingActionsMenu classroomNewsFeedFragFab,
            @NonNull TextView classroomNewsFeedMembers,
            @NonNull ImageView classroomNewsFeedSearch,
            @NonNull TabLayout classroomNewsFeedTabLayout,
            @NonNull TextView classroomNewsFeedTitle1,
            @NonNull TextView classroomNewsFeedTitle2,
            @NonNull Toolbar classroomNewsFeedToolbar,
            @NonNull ViewPager classroomNewsFeedViewPager,
            @NonNull ClassroomUpNextFooterBinding classroomUpNextLayout,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ImageView ivCertificate,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivProgressCircle,
            @NonNull ShapeableImageView ivProgressIndicator,
            @NonNull KonfettiView konfettiView,
            @NonNull LinearLayout learnerProgressContainer,
            @NonNull FrameLayout overlay,
            @NonNull View overlayBottomSheet,
            @NonNull RelativeLayout titleContainer,
            @NonNull TextView txtClassCompletedDesc,
            @NonNull TextView txtClassCompletedTitle,
            @NonNull TextView txtClassroomProgress,
            @NonNull TextView txtProgressItems) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnDownloadCertificate = btnDownloadCertificate;
        this.certificateContainer = certificateContainer;
        this.classroomCompletionCard = classroomCompletionCard;
        this.classroomCompletionView = classroomCompletionView;
        this.classroomNewsFeedBack = classroomNewsFeedBack;
        this.classroomNewsFeedCover = classroomNewsFeedCover;
        this.classroomNewsFeedDp = classroomNewsFeedDp;
        this.classroomNewsFeedDpContainer = classroomNewsFeedDpContainer;
        this.classroomNewsFeedFilter = classroomNewsFeedFilter;
        this.classroomNewsFeedFragFab = classroomNewsFeedFragFab;
        this.classroomNewsFeedMembers = classroomNewsFeedMembers;
        this.classroomNewsFeedSearch = classroomNewsFeedSearch;
        this.classroomNewsFeedTabLayout = classroomNewsFeedTabLayout;
        this.classroomNewsFeedTitle1 = classroomNewsFeedTitle1;
        this.classroomNewsFeedTitle2 = classroomNewsFeedTitle2;
        this.classroomNewsFeedToolbar = classroomNewsFeedToolbar;
        this.classroomNewsFeedViewPager = classroomNewsFeedViewPager;
        this.classroomUpNextLayout = classroomUpNextLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.ivCertificate = ivCertificate;
        this.ivClose = ivClose;
        this.ivProgressCircle = ivProgressCircle;
        this.ivProgressIndicator = ivProgressIndicator;
        this.konfettiView = konfettiView;
        this.learnerProgressContainer = learnerProgressContainer;
        this.overlay = overlay;
        this.overlayBottomSheet = overlayBottomSheet;
        this.titleContainer = titleContainer;
        this.txtClassCompletedDesc = txtClassCompletedDesc;
        this.txtClassCompletedTitle = txtClassCompletedTitle;
        this.txtClassroomProgress = txtClassroomProgress;
        this.txtProgressItems = txtProgressItems;
    }

    /**
     * Narrows the View-typed getRoot of ViewBinding to CoordinatorLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityClassroomNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the returned root has no parent until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClassroomNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root, which bind casts
        // to CoordinatorLayout; with true it would return the parent, and bind would receive the
        // parent instead.
        View root = inflater.inflate(R.layout.activity_classroom_news_feed, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, so that
            // case needs a real parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClassroomNewsFeedBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its resource name.
        int id;
        // id is reassigned before each lookup, so a break leaves it naming the ID that failed;
        // e.g. if the first eighteen lookups succeed and classroom_up_next_layout is absent, id
        // equals R.id.classroom_up_next_layout when the block exits.
        missingId: {
            id = R.id.appBarLayout;
            // findViewById searches rootView and all its descendants; the typed assignment casts
            // the result, so a view with this ID but another class throws ClassCastException
            // rather than counting as missing.
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.btn_download_certificate;
            Button btnDownloadCertificate = rootView.findViewById(id);
            if (btnDownloadCertificate == null) {
                break missingId;
            }

            id = R.id.certificate_container;
            FrameLayout certificateContainer = rootView.findViewById(id);
            if (certificateContainer == null) {
                break missingId;
            }

            id = R.id.classroom_completion_card;
            CardView classroomCompletionCard = rootView.findViewById(id);
            if (classroomCompletionCard == null) {
                break missingId;
            }

            id = R.id.classroom_completion_view;
            FrameLayout classroomCompletionView = rootView.findViewById(id);
            if (classroomCompletionView == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_back;
            ImageView classroomNewsFeedBack = rootView.findViewById(id);
            if (classroomNewsFeedBack == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_cover;
            ImageView classroomNewsFeedCover = rootView.findViewById(id);
            if (classroomNewsFeedCover == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_dp;
            ShapeableImageView classroomNewsFeedDp = rootView.findViewById(id);
            if (classroomNewsFeedDp == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_dp_container;
            FrameLayout classroomNewsFeedDpContainer = rootView.findViewById(id);
            if (classroomNewsFeedDpContainer == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_filter;
            ImageView classroomNewsFeedFilter = rootView.findViewById(id);
            if (classroomNewsFeedFilter == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_frag_fab;
            FloatingActionsMenu classroomNewsFeedFragFab = rootView.findViewById(id);
            if (classroomNewsFeedFragFab == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_members;
            TextView classroomNewsFeedMembers = rootView.findViewById(id);
            if (classroomNewsFeedMembers == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_search;
            ImageView classroomNewsFeedSearch = rootView.findViewById(id);
            if (classroomNewsFeedSearch == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_tab_layout;
            TabLayout classroomNewsFeedTabLayout = rootView.findViewById(id);
            if (classroomNewsFeedTabLayout == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_title_1;
            TextView classroomNewsFeedTitle1 = rootView.findViewById(id);
            if (classroomNewsFeedTitle1 == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_title_2;
            TextView classroomNewsFeedTitle2 = rootView.findViewById(id);
            if (classroomNewsFeedTitle2 == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_toolbar;
            Toolbar classroomNewsFeedToolbar = rootView.findViewById(id);
            if (classroomNewsFeedToolbar == null) {
                break missingId;
            }

            id = R.id.classroom_news_feed_view_pager;
            ViewPager classroomNewsFeedViewPager = rootView.findViewById(id);
            if (classroomNewsFeedViewPager == null) {
                break missingId;
            }

            // Step nineteen of thirty-three; if this ID is absent, the remaining fourteen lookups
            // are skipped.
            id = R.id.classroom_up_next_layout;
            // Looked up as plain View because it is passed on to the footer binding rather than
            // stored in a field of this class.
            View classroomUpNextLayout = rootView.findViewById(id);
            if (classroomUpNextLayout == null) {
                break missingId;
            }
            // This line is not a null check. If ClassroomUpNextFooterBinding.bind throws, the
            // exception leaves this method directly, no message is built below, and id still holds
            // R.id.classroom_up_next_layout at that point.
            ClassroomUpNextFooterBinding binding_classroomUpNextLayout = ClassroomUpNextFooterBinding.bind(classroomUpNextLayout);

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.iv_certificate;
            ImageView ivCertificate = rootView.findViewById(id);
            if (ivCertificate == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivProgressCircle;
            ImageView ivProgressCircle = rootView.findViewById(id);
            if (ivProgressCircle == null) {
                break missingId;
            }

            id = R.id.iv_progress_indicator;
            // Each lookup's declared type is its own requirement: this view must be a
            // ShapeableImageView, while ivProgressCircle above only needs to be an ImageView.
            ShapeableImageView ivProgressIndicator = rootView.findViewById(id);
            if (ivProgressIndicator == null) {
                break missingId;
            }

            id = R.id.konfettiView;
            KonfettiView konfettiView = rootView.findViewById(id);
            if (konfettiView == null) {
                break missingId;
            }

            id = R.id.learner_progress_container;
            LinearLayout learnerProgressContainer = rootView.findViewById(id);
            if (learnerProgressContainer == null) {
                break missingId;
            }

            id = R.id.overlay;
            FrameLayout overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.overlay_bottom_sheet;
            // Because the type is View, this step fails only when the ID is absent, never on the
            // view's class.
            View overlayBottomSheet = rootView.findViewById(id);
            if (overlayBottomSheet == null) {
                break missingId;
            }

            id = R.id.title_container;
            RelativeLayout titleContainer = rootView.findViewById(id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.txt_class_completed_desc;
            TextView txtClassCompletedDesc = rootView.findViewById(id);
            if (txtClassCompletedDesc == null) {
                break missingId;
            }

            id = R.id.txt_class_completed_title;
            TextView txtClassCompletedTitle = rootView.findViewById(id);
            if (txtClassCompletedTitle == null) {
                break missingId;
            }

            id = R.id.txt_classroom_progress;
            TextView txtClassroomProgress = rootView.findViewById(id);
            if (txtClassroomProgress == null) {
                break missingId;
            }

            id = R.id.txt_progress_items;
            TextView txtProgressItems = rootView.findViewById(id);
            if (txtProgressItems == null) {
                break missingId;
            }

            // Reached only when all thirty-three lookups returned non-null and the footer binding
            // was built. The argument order must match the constructor's parameter list one for
            // one, and only the footer binding is passed, not its view.
            return new ActivityClassroomNewsFeedBinding((CoordinatorLayout) rootView, appBarLayout,
                    btnDownloadCertificate, certificateContainer, classroomCompletionCard,
                    classroomCompletionView, classroomNewsFeedBack, classroomNewsFeedCover,
                    classroomNewsFeedDp, classroomNewsFeedDpContainer, classroomNewsFeedFilter,
                    classroomNewsFeedFragFab, classroomNewsFeedMembers, classroomNewsFeedSearch,
                    classroomNewsFeedTabLayout, classroomNewsFeedTitle1, classroomNewsFeedTitle2,
                    classroomNewsFeedToolbar, classroomNewsFeedViewPager, binding_classroomUpNextLayout,
                    collapsingToolbar, ivCertificate, ivClose, ivProgressCircle, ivProgressIndicator,
                    konfettiView, learnerProgressContainer, overlay, overlayBottomSheet,
                    titleContainer, txtClassCompletedDesc, txtClassCompletedTitle,
                    txtClassroomProgress, txtProgressItems);
        }
        // Only a break reaches here; getResourceName yields the full name of the first missing ID,
        // e.g. for classroom_up_next_layout the message ends with ":id/classroom_up_next_layout".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no binding with unset fields is ever returned to callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
