/*
 * Builds a learner dashboard with summary cards for credits, to-dos and classroom progress, a
 * session registration button and up to three announcement previews. onAttach collects the App
 * singleton, site info, a ServiceHelper and the default groups. onCreateView binds the views and
 * fills the cards from counts cached on App, and onActivityCreated sends the ServiceHelper
 * requests and subscribes to two ViewModels. New numbers arrive through LiveData observers and
 * through onEventMainThread handlers keyed by cmd, which update the views and write counts back to
 * App. Colors follow dark mode and colors saved in shared preferences, and taps go through
 * onClick.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fragment is its own click and pull-to-refresh listener, so onClick dispatches on view id and
 * onRefresh sends requests again. The fields below are set in onAttach and onCreateView and read
 * by every later callback.
 */
public class EtiqaDashboard extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener  {
    public static final String TAG = "EtiqaDashboard";

    /**
     * Host activity captured in onAttach. It serves as the context for strings, intents, Glide and
     * display metrics, so the callbacks below assume the fragment is attached.
     */
    private Activity activity;
    /**
     * Group ids taken from App. The whole set is passed to the announcements request, but only the
     * first element the set's iterator yields chooses the announcement feed that is observed.
     */
    private Set<String> default_groups;
    private ServiceHelper helper;
    private App app;
    private PvtSiteInfo info;

    /**
     * Plural classroom term used in the four module card labels, built once in onAttach.
     */
    private String classrooms;
    /**
     * Root of the inflated layout. setUpColor looks views up through it, so setUpColor must run
     * only after onCreateView has assigned it.
     */
    private View view;
    private TextView tvAvailableModules, tvAvailableModulesLabel, tvToDosItems, tvToDosItemsLabel,
            tvCreditsAchieved, tvCreditsLabel, tvModulesInProgress, tvModulesInProgressLabel,
            tvModulesNotStarted, tvModulesNotStartedLabel, tvModulesCompleted,
            tvModulesCompletedLabel, tvTotalCredits, btnViewAll, btnSessionRegister;
    private CardView cvCredits, cvTodos, cvModulesInProgress, cvModulesNotStarted,
            cvModulesCompleted, cvAvailableModules;
    /**
     * Announcement progress bar. It is hidden when the feed observer gets a non-empty list, and by
     * cmd 10 on a success, error or no-more-data event.
     */
    private ProgressBar pb;
    private ImageView imgAuthorImage1, imgAuthorImage2, imgAuthorImage3;
    private TextView tvAuthorName1, tvAuthorName2, tvAuthorName3;
    private TextView tvTimestamp1, tvTimestamp2, tvTimestamp3;
    private HtmlTextView tvMessage1, tvMessage2, tvMessage3;
    private TextView tvEmptyView;
    /**
     * The three fixed announcement rows. Once a row is filled, its tag holds that announcement's
     * id for onClick.
     */
    private LinearLayout llAnnouncement1, llAnnouncement2, llAnnouncement3;
    private GridLayout glAnnouncements;
    private View divider1, divider2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsFeedViewModel newsFeedViewModel;
    private Toolbar toolbar;
    private ClassroomViewModel classroomViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        app = App.getInstance();
        // info may be null. Every later use in this class checks it before reading whitelistTerms
        // or enable_session.
        info = app.getPvtSiteInfo();
        // A new ServiceHelper is bound to the host activity on each attach. Its request methods
        // are called from onActivityCreated and onRefresh.
        helper = new ServiceHelper(activity);
        default_groups = app.getDefaultGroups();
        // With site info the whitelist term gets "(s)" appended, so a term "Course" becomes
        // "Course(s)". Without site info a string resource is used instead.
        classrooms = (info != null) ? info.whitelistTerms.get("!Classroom") + "(s)" :
                getString(R.string.etiqa_classrooms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.etiqa_dashboard, container, false);
        tvCreditsAchieved = view.findViewById(R.id.tvCreditsAchieved);
        tvToDosItemsLabel = view.findViewById(R.id.tvToDosItemsLabel);
        tvTotalCredits = view.findViewById(R.id.tvTotalCredits);
        btnSessionRegister = view.findViewById(R.id.btnSessionRegister);
        tvCreditsLabel = view.findViewById(R.id.tvCreditsLabel);
        tvModulesInProgress = view.findViewById(R.id.tvModulesInProgress);
        tvModulesNotStarted = view.findViewById(R.id.tvModulesNotStarted);
        tvModulesCompleted = view.findViewById(R.id.tvModulesCompleted);
        tvAvailableModules = view.findViewById(R.id.tvAvailableModules);
        tvModulesInProgressLabel = view.findViewById(R.id.tvModulesInProgressLabel);
        tvModulesNotStartedLabel = view.findViewById(R.id.tvModulesNotStartedLabel);
        tvModulesCompletedLabel = view.findViewById(R.id.tvModulesCompletedLabel);
        tvAvailableModulesLabel = view.findViewById(R.id.tvAvailableModulesLabel);
        tvToDosItems = view.findViewById(R.id.tvToDosItems);
        btnViewAll = view.findViewById(R.id.btnViewAll);
        cvCredits = view.findViewById(R.id.cvCredits);
        cvTodos = view.findViewById(R.id.cvTodos);
        cvModulesInProgress = view.findViewById(R.id.cvModulesInProgress);
        cvModulesNotStarted = view.findViewById(R.id.cvModulesNotStarted);
        cvModulesCompleted = view.findViewById(R.id.cvModulesCompleted);
        cvAvailableModules = view.findViewById(R.id.cvAvailableModules);
        pb = view.findViewById(R.id.announcements_progress_bar);
        imgAuthorImage1 = view.findViewById(R.id.imgAuthorImage1);
        tvAuthorName1 = view.findViewById(R.id.tvAuthorName1);
        tvTimestamp1 = view.findViewById(R.id.tvTimestamp1);
        tvMessage1 = view.findViewById(R.id.tvMessage1);
        imgAuthorImage2 = view.findViewById(R.id.imgAuthorImage2);
        tvAuthorName2 = view.findViewById(R.id.tvAuthorName2);
        tvTimestamp2 = view.findViewById(R.id.tvTimestamp2);
        tvMessage2 = view.findViewById(R.id.tvMessage2);
        imgAuthorImage3 = view.findViewById(R.id.imgAuthorImage3);
        tvAuthorName3 = view.findViewById(R.id.tvAuthorName3);
        tvTimestamp3 = view.findViewById(R.id.tvTimestamp3);
        tvMessage3 = view.findViewById(R.id.tvMessage3);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        glAnnouncements = view.findViewById(R.id.glAnnouncements);
        llAnnouncement1 = view.findViewById(R.id.llAnnouncement1);
        llAnnouncement2 = view.findViewById(R.id.llAnnouncement2);
        llAnnouncement3 = view.findViewById(R.id.llAnnouncement3);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        toolbar = view.findViewById(R.id.fragment_toolbar);

        // Light mode toolbar colors are color strings from shared preferences, parsed with
        // Color.parseColor. Both keys must be present or nothing changes. setUpColor applies
        // colors again later according to the current mode.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if (navColor != null && navTextColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(navColor));
            ((TextView) view.findViewById(R.id.screen_title)).setTextColor(Color.parseColor(navTextColor));
            ((ImageView) view.findViewById(R.id.base_list_frag_icon)).setColorFilter(Color.parseColor(navTextColor));
        }
        ImageView ivSearch = view.findViewById(R.id.base_list_frag_icon);
        ivSearch.setVisibility(View.VISIBLE);
        // The search icon starts SearchActivity from the host activity.
        ivSearch.setOnClickListener(view -> activity.startActivity(new Intent(activity, SearchActivity.class)));
        tvModulesInProgressLabel.setText(activity.getString(R.string.modules_in_progress, classrooms));
        tvModulesNotStartedLabel.setText(activity.getString(R.string.modules_not_started, classrooms));
        tvModulesCompletedLabel.setText(activity.getString(R.string.modules_completed, classrooms));
        tvAvailableModulesLabel.setText(activity.getString(R.string.available_modules, classrooms));
        // The cards start from counts cached on App, so the last known numbers appear at once. The
        // EventBus handlers below replace them and store fresh values back on App.
        tvCreditsAchieved.setText(app.getCreditsAchieved());
        tvAvailableModules.setText(String.valueOf(app.getAvailableClassroomsCount()));
        tvToDosItems.setText(String.valueOf(app.getLearnerIncompleteTodosCount()));
        tvTotalCredits.setText(getString(R.string.total_credits, app.getTotalCredits()));
        tvCreditsLabel.setText(getString(R.string.etiqa_credits));

        // The session term comes from the site whitelist. It falls back to "Training" when there
        // is no site info or no "!Session" key.
        String classroomLabel = (info != null && info.whitelistTerms.containsKey("!Session")) ?
                info.whitelistTerms.get("!Session") : "Training";
        btnSessionRegister.setText(getString(R.string.register_for_cls_training, classroomLabel));

        // The permission lookup defaults to false when the site has no entry for it.
        boolean hasCreateSession = app.getSitePermission("view sessions", false);
        // The button is visible only when site info exists, sessions are enabled for the site and
        // the user has the "view sessions" permission. Any one of these missing gives GONE.
        btnSessionRegister.setVisibility(info == null || !info.enable_session || !hasCreateSession ?
                View.GONE : View.VISIBLE);

        // All rows, cards and both buttons share this fragment's onClick, which tells them apart
        // by view id.
        llAnnouncement1.setOnClickListener(this);
        llAnnouncement2.setOnClickListener(this);
        llAnnouncement3.setOnClickListener(this);
        btnViewAll.setOnClickListener(this);
        cvCredits.setOnClickListener(this);
        cvTodos.setOnClickListener(this);
        cvModulesInProgress.setOnClickListener(this);
        cvModulesNotStarted.setOnClickListener(this);
        cvModulesCompleted.setOnClickListener(this);
        cvAvailableModules.setOnClickListener(this);
        btnSessionRegister.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Called last so the mode-specific colors override the ones set above.
        setUpColor();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replies to these requests do not come back as return values. They reach this fragment as
        // EventBus events handled by onEventMainThread and as LiveData updates.
        helper.getClassroomProgress();
        helper.getEnrollStatus();
        helper.getTodosCount(app.getUid());
        helper.getAnnouncements(1, 5, default_groups);
        // Both observers use getViewLifecycleOwner, which exists only after onCreateView. Running
        // them here, after the view is created, keeps that order.
        setUpClassroomProgressViewModel();
        loadAnnouncementFeeds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Track the screen view.
        Utils.trackingScreenViews("/learner-dashboard/*", "Etiqa Dashboard");
        App.getInstance().faTrackScreens("Etiqa Dashboard", activity);
    }


    /**
     * Used to set up colors according to the mode selected by the user
     */
    public void setUpColor() {
        // The card numbers and labels get their text colors first. The rest of this method sets
        // the toolbar, the session button, the card backgrounds and the announcement rows.
        setUpColors();

        DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);

        // In dark mode the _DARK keys are read. If either is missing, the toolbar keeps whatever
        // onCreateView gave it, which is the light colors when those keys exist.
        if (ViewUtils.isDarkModeEnable(getActivity())) {

            String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
            String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
            if (navColor != null && navTextColor != null) {
                toolbar.setBackgroundColor(Color.parseColor(navColor));
                ((TextView) view.findViewById(R.id.screen_title)).setTextColor(Color.parseColor(navTextColor));
                ((ImageView) view.findViewById(R.id.base_list_frag_icon)).setColorFilter(Color.parseColor(navTextColor));
            }

        } else {
            String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
            String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if (navColor != null && navTextColor != null) {
                toolbar.setBackgroundColor(Color.parseColor(navColor));
                ((TextView) view.findViewById(R.id.screen_title)).setTextColor(Color.parseColor(navTextColor));
                ((ImageView) view.findViewById(R.id.base_list_frag_icon)).setColorFilter(Color.parseColor(navTextColor));
            }
        }

        // In dark mode the session button gets a stroke drawable built from SURFACE_COLOR_DARK
        // with 3 dp converted to pixels, and keeps its old background when that key is missing.
        // Light mode uses the blue drawable resource and the button's primary text role instead.
        if (ViewUtils.isDarkModeEnable(getActivity())) {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);

            if (surfaceColor != null) {
                Drawable drawable = Utils.getDrawableWithStroke(getActivity(), Color.parseColor(surfaceColor), Utils.convertDpToPx(getActivity(), 3), 0, null, 0);

                btnSessionRegister.setBackground(drawable);
            }
            btnSessionRegister.setTextColor(Color.parseColor("#ff126bfb"));
            // In dark mode all six cards share the surface role. In light mode the credits card
            // alone gets the green background and the other five get the common card background.
            DarkModeUtils.Companion.setUpColor(getActivity(), cvCredits, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvAvailableModules, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvModulesCompleted, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvModulesInProgress, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvModulesNotStarted, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvTodos, DarkModeEnum.SURFACE_COLOR, 1.0f);

        } else {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.register_for_session_btn_blue_bg);
            btnSessionRegister.setBackground(drawable);
            DarkModeUtils.Companion.setUpColor(getActivity(), btnSessionRegister, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f);
            cvCredits.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_green_card_bg));
            cvAvailableModules.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_card_bg));
            cvModulesCompleted.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_card_bg));
            cvModulesInProgress.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_card_bg));
            cvModulesNotStarted.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_card_bg));
            cvTodos.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dashboard_card_bg));

        }

        // The views from here on get their role colors through DarkModeUtils, whichever branch ran
        // above.
        CardView cvAnnouncementContainer = view.findViewById(R.id.announcement_container);
        DarkModeUtils.Companion.setUpColor(getActivity(), cvAnnouncementContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);

        TextView tvAnnouncementTitle = view.findViewById(R.id.txt_announcement_title);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvAnnouncementTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        View divider = view.findViewById(R.id.divider);
        DarkModeUtils.Companion.setUpColor(getActivity(), divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvEmptyView, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName1, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage1, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), divider1, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName2, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage2, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), divider2, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);


        DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName3, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage3, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);

        // divider3 is not a field, so it is looked up again on each call.
        View divider3 = view.findViewById(R.id.divider3);
        DarkModeUtils.Companion.setUpColor(getActivity(), divider3, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(), (View) btnViewAll, DarkModeEnum.SURFACE_COLOR, 1.0f);

    }


    /**
     * Runs only while the fragment is added, because ContextCompat.getColor needs getActivity() to
     * be non-null. In dark mode the numbers use fixed color resources and the labels use the
     * surface text role. In light mode numbers are bold text and labels are grey.
     */
    private void setUpColors() {
        if (isAdded()) {
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                tvCreditsAchieved.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_green_card_bg));

                tvTotalCredits.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvCreditsLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);

                tvModulesInProgress.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_card_bg));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvModulesInProgressLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);

                tvModulesNotStarted.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_card_bg));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvModulesNotStartedLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);

                tvModulesCompleted.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_card_bg));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvModulesCompletedLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);

                tvAvailableModules.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_card_bg));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvAvailableModulesLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);

                tvToDosItems.setTextColor(ContextCompat.getColor(getActivity(),R.color.dashboard_card_bg));

                DarkModeUtils.Companion.setUpColor(getActivity(),tvToDosItemsLabel,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);



            } else {

                tvCreditsAchieved.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvTotalCredits.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvCreditsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
                tvModulesInProgress.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvModulesInProgressLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
                tvModulesNotStarted.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvModulesNotStartedLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
                tvModulesCompleted.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvModulesCompletedLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
                tvAvailableModules.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvAvailableModulesLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
                tvToDosItems.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_bold_text));
                tvToDosItemsLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.unpublish_grey));
            }



        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the progress, enrolment, to-do and profile requests again but not
        // the announcements. In this class the spinner is stopped only by a cmd 135 event or a cmd
        // 135 error.
        swipeRefreshLayout.setRefreshing(true);
        helper.getClassroomProgress();
        helper.getEnrollStatus();
        helper.getTodosCount(app.getUid());
        helper.getProfileData();
    }

    private void loadAnnouncementFeeds() {
        // ViewModelProvider(this) scopes the ViewModel to the fragment, so the same instance comes
        // back when the view is recreated.
        newsFeedViewModel = new ViewModelProvider(this).get(NewsFeedViewModel.class);
        // With no groups there is no feed to observe. The empty text shows, the grid hides, and
        // the progress bar is left to the event handlers.
        if (default_groups == null || default_groups.isEmpty()) {
            tvEmptyView.setVisibility(View.VISIBLE);
            glAnnouncements.setVisibility(View.GONE);
        } else {
            if (default_groups.iterator().hasNext()) {
                // Which element comes first depends on the set's own iteration order.
                String classroomId = default_groups.iterator().next();
                // The id must be a decimal integer string, or Integer.parseInt below throws
                // NumberFormatException.
                if (classroomId != null) {
                    // The fragment's view is the lifecycle owner here, so this observer stays
                    // active only for as long as this fragment's view does.
                    newsFeedViewModel.getAnnouncementFeedsByClassroomId(Integer.parseInt(classroomId))
                            .observe(getViewLifecycleOwner(), new Observer<List<NewsfeedEntity>>() {
                                @Override
                                public void onChanged(List<NewsfeedEntity> newsfeedEntityList) {
                                    // index counts every entity seen. It chooses the row for each
                                    // entity and, after the loop, whether the empty text or the
                                    // grid shows.
                                    int index = 0;
                                    // A null or empty emission skips the loop, so index stays 0
                                    // and the empty text shows. The progress bar is hidden here
                                    // only for a non-empty list.
                                    if (null != newsfeedEntityList && !newsfeedEntityList.isEmpty()) {
                                        pb.setVisibility(View.GONE);
                                        // Screen density in dpi is what setAnnouncementData
                                        // receives as width for its HTML image getter.
                                        int width = activity.getResources().getDisplayMetrics().densityDpi;
                                        for (NewsfeedEntity entity : newsfeedEntityList) {
                                            String authorImage, authorName, thought;
                                            long created, updated;
                                            JsonNode attachments;
                                            authorImage = entity.getUserPic();
                                            authorName = entity.getRealName();
                                            thought = entity.getThought();
                                            String tid = entity.getId();
                                            created = entity.getCreated();
                                            updated = entity.getUpdated();
                                            // Attachments are stored as a JSON string. parseJson
                                            // gives null on bad input, and hasAttachments then
                                            // counts that as zero.
                                            attachments = parseJson(App.objectMapper, entity.getAttachments());

                                            // Indexes 0 to 2 map to the three rows. With five
                                            // entities, the first three fill rows 1 to 3, and the
                                            // fourth and fifth each reach default and show View
                                            // All. Every entity is still read and parsed.
                                            switch (index) {
                                                case 0:
                                                    // The id on the tag is what onClick sends as "tid"
                                                    // when this row is tapped.
                                                    llAnnouncement1.setTag(tid);
                                                    // divider1 appears once a first row exists and
                                                    // divider2 once a second does. No divider field is
                                                    // toggled for the third row.
                                                    divider1.setVisibility(View.VISIBLE);
                                                    setAnnouncementData(width, tvAuthorName1, tvTimestamp1, tvMessage1,
                                                            imgAuthorImage1, llAnnouncement1, authorImage, authorName,
                                                            thought, created, updated, attachments);
                                                    break;

                                                case 1:
                                                    llAnnouncement2.setTag(tid);
                                                    divider2.setVisibility(View.VISIBLE);
                                                    setAnnouncementData(width, tvAuthorName2, tvTimestamp2, tvMessage2,
                                                            imgAuthorImage2, llAnnouncement2, authorImage, authorName,
                                                            thought, created, updated, attachments);
                                                    break;

                                                case 2:
                                                    llAnnouncement3.setTag(tid);
                                                    setAnnouncementData(width, tvAuthorName3, tvTimestamp3, tvMessage3,
                                                            imgAuthorImage3, llAnnouncement3, authorImage, authorName,
                                                            thought, created, updated, attachments);
                                                    break;

                                                default:
                                                    // Show View All button only when announcements
                                                    // are more than available cells.
                                                    btnViewAll.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                            index++;
                                        }
                                    }
                                    // The result depends only on index. One entity gives index 1,
                                    // which hides the empty text and shows the grid.
                                    tvEmptyView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                                    glAnnouncements.setVisibility(index != 0 ? View.VISIBLE : View.GONE);
                                }
                            });
                }
            }
        }
    }




    //Setup Viewmodel for Classroom progress
    private void setUpClassroomProgressViewModel() {
        // Created on the first call and reused on later calls.
        if (classroomViewModel == null)
            classroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);

        // Each emission recounts the whole list from zero rather than adding to the shown counts.
        classroomViewModel.getClassroomProgress()
                .observe(getViewLifecycleOwner(), classroomProgressEntities -> {
                    // An empty list leaves the three counts as they were, and statuses outside 0
                    // to 3 are not counted. Statuses 0, 1, 2, 3, 1 give not started 1, completed 2
                    // and in progress 2.
                    if (!classroomProgressEntities.isEmpty()) {
                        int notStarted = 0, inProgress = 0, completed = 0;
                        for (ClassroomProgressEntity entity : classroomProgressEntities) {
                            int status = entity.getStatus();
                            if (status == 0) {
                                notStarted++;
                                // 0: Not Started
                            } else if (status == 1) {
                                completed++;
                                // 1: Completed
                            } else if (status == 2 || status == 3) {
                                // 2 and 3 both count as In Progress
                                inProgress++;
                            }
                        }

                        tvModulesInProgress.setText(String.valueOf(inProgress));
                        tvModulesNotStarted.setText(String.valueOf(notStarted));
                        tvModulesCompleted.setText(String.valueOf(completed));
                    }
                });
    }


    /**
     * Loads a thought into its respective container.
     *
     * @param width     screen density in dpi, used by the HTML image getter.
     * @param name      name of the author of the announcement
     * @param time      time when the announcement was posted
     * @param message   message  (HTML supported) of the announcement
     * @param image     image view where author's image will be loaded
     * @param container parent container where the view is placed
     */
    private void setAnnouncementData(int width, TextView name, TextView time, HtmlTextView message,
                                     ImageView image, LinearLayout container, String userPic,
                                     String realName, String thought, long created, long updated,
                                     JsonNode attachments) {
        // The row and author image are made visible here, which is the only place in this class
        // that shows them.
        int attachment_count;

        container.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);

        name.setText(realName);
        // Load the Thought directly into HTML View.
        message.setHtml(thought, new HtmlHttpImageGetter(message, width));

        // Make sure to remove any previous drawable attached.
        message.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Check if HTML text is empty then show attachments instead.
        if (message.getText().length() == 0) {
            // The count replaces the body only when the HTML renders to no text. A count of 1
            // gives "1 Attachment", 3 gives "3 Attachments" and 0 gives "0 Attachments".
            attachment_count = hasAttachments(attachments);
            String value = attachment_count == 1 ? " Attachment" : " Attachments";

            // The attach icon goes at the start of the text. It is cleared above on every fill, so
            // a refilled row does not keep it.
            message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_material_icons_grey_attach_tilted,
                    0, 0, 0);
            message.setHtml(attachment_count + value);
        }

        // Load author's image
        Glide.with(activity).load(Utils.getGlideUrl(userPic, activity)).into(image);

        // Check if thought was edited or not
        if (created == updated) {
            // An unedited post shows its created time and an edited one shows its updated time. If
            // updated is earlier than created, the time text is left unchanged.
            time.setText(TimeAgo.fromPhpTime(created));
        } else if (updated > created) {
            time.setText(TimeAgo.fromPhpTime(updated));
        }
    }


    /**
     * Public, so other code can relabel the cards with a new classroom term and credits value. It
     * overwrites the labels set in onCreateView.
     */
    public void updateClassroomProgressLabel(String classroom, String credits_achieved) {
        tvModulesInProgressLabel.setText(activity.getString(R.string.modules_in_progress, classroom));
        tvModulesNotStartedLabel.setText(activity.getString(R.string.modules_not_started, classroom));
        tvModulesCompletedLabel.setText(activity.getString(R.string.modules_completed, classroom));
        tvAvailableModulesLabel.setText(activity.getString(R.string.available_modules, classroom));
        // Uses the credits_label format with the given value, unlike onCreateView, which sets the
        // plain etiqa_credits text.
        tvCreditsLabel.setText(getString(R.string.credits_label, credits_achieved));
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and data map are built for every click. The map is sent only for
        // announcement rows, and "tid" is the tapped view's tag, which is null for the other
        // views.
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        HashMap<String, Object> data = new HashMap<>();
        data.put("tid", v.getTag());
        data.put("openKeyboard", true);
        // default source is Teamie
        data.put("source", "teamie");

        switch (v.getId()) {
            // Each FragmentContainerActivity destination is chosen by the KEY_FRAGMENT extra. The
            // cards below also pass a tab position where needed.
            case R.id.btnSessionRegister:
                // register for session
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SESSION_LISTING);
                startActivity(intent);
                break;

            case R.id.cvCredits:
                // credits achieved
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ETIQA_CREDITS_VIEW);
                startActivity(intent);
                break;

            case R.id.cvTodos:
                // todo items - switch to the todos tab of the nav bar
                activity.findViewById(R.id.nav_bar_item_todos).performClick();
                break;

            case R.id.cvModulesInProgress:
                // modules card - opened with the "In Progress" tab
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSROOM_PROGRESS);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;

            case R.id.cvModulesNotStarted:
                // modules card - opened with the "Not Started" tab
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSROOM_PROGRESS);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;

            case R.id.cvModulesCompleted:
                // modules card - opened with the "Completed" tab
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSROOM_PROGRESS);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;

            case R.id.cvAvailableModules:
                // available modules
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST);
                startActivity(intent);
                break;

            case R.id.llAnnouncement1:
            case R.id.llAnnouncement2:
            case R.id.llAnnouncement3:
                // Post thought click event for the tapped announcement
                EventBus.getDefault().post(new Contract.ClickEvent(Contract.Event.THOUGHT_CLICK, data));
                break;

            case R.id.btnViewAll:
                // Open the full list of announcements.
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ANNOUNCEMENTS);
                // This source extra goes straight onto the intent and is separate from the
                // "teamie" source in the data map, which this branch does not send.
                intent.putExtra("source", "EtiqaDashboard");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // EventBus subscriber
    @SuppressWarnings("unused")
    public void onEventMainThread(Contract.EventResponse event) {

        // cmd tells replies apart. This handler acts on four values and ignores the rest, and the
        // greenrobot onEventMainThread name makes delivery happen on the main thread, so views can
        // be changed directly.
        switch (event.cmd) {
            case 10:
                // Stop the progress bar
                pb.setVisibility(View.GONE);
                break;

            case 30:
                // Update the todo items count
                HashMap<String, Integer> log = (HashMap<String, Integer> ) event.data;
                int total = log.get("total");

                int incomplete = log.get("incomplete");
                // Cached on App so the next onCreateView shows this count straight away.
                app.setLearnerIncompleteTodosCount(String.valueOf(incomplete));
                tvToDosItems.setText(String.valueOf(incomplete));
                break;

            case 135:
                // Stop pull to refresh layout
                swipeRefreshLayout.setRefreshing(false);
                break;

            case 66:
                try {
                    // The payload is turned into a string, parsed as JSON, and its open and
                    // pending counts are summed, so open 3 and pending 2 give 5 available. The sum
                    // is cached on App for the next onCreateView. Only IOException is caught.
                    JsonNode res = App.objectMapper.readTree(String.valueOf(event.data));
                    int open = res.get("open").asInt();
                    int available = open + res.get("pending").asInt();
                    app.setAvailableClassroomsCount(available);
                    tvAvailableModules.setText(String.valueOf(available));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorEventModel event) {
        // Errors for cmd 10 and 135 also stop the progress bar or the refresh spinner so they
        // don't keep spinning. Errors for 30 and 66 only log, leaving the last to-do and available
        // counts on screen. Every error, whatever its cmd, is then passed on with its message to
        // Utils.refreshTokenCallback.
        switch (event.getCmd()) {
            case 10:
                // Stop the progress bar
                pb.setVisibility(View.GONE);
                ViewUtils.nonfatalCrashLogs(event.getE());
                break;

            case 135:
                // Stop pull to refresh layout
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(event.getE());
                break;

            case 66:
            case 30:
                ViewUtils.nonfatalCrashLogs(event.getE());
                break;

            default:
                break;
        }
        // hand the error message to the token refresh check
        Utils.refreshTokenCallback(activity, event.getMessage());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NoMoreDataModel model) {
        // Only cmd 10 is handled. A no-more-data signal for it hides the progress bar just as
        // success or error does.
        if (model.getCmd() == 10) {
            // Stop the progress bar
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Count the attachments of a particular post.
     *
     * @param row JsonNode data of the post which needs to be verified
     * @return number of attachments of the post, 0 if none
     */
    private int hasAttachments(JsonNode row) {
        // Keys are checked in a fixed order and the first present one decides the count, so a row
        // with 2 images and 3 files gives 2. homework counts only as an object and poll only as a
        // non-null non-array, and size() of an object is its field count.
        int attachment_count = 0;
        // A null row from parseJson makes row.has throw. The catch logs it and the method returns
        // 0.
        try {
            if (row.has("images")) {
                attachment_count = row.get("images").size();
            } else if (row.has("links")) {
                attachment_count = row.get("links").size();
            } else if (row.has("files")) {
                attachment_count = row.get("files").size();
            } else if (row.has("homework") && row.get("homework").isObject()) {
                attachment_count = row.get("homework").size();
            } else if (row.has("videos")) {
                attachment_count = row.get("videos").size();
            } else if (row.has("audios")) {
                attachment_count = row.get("audios").size();
            } else if (row.has("poll") && !row.get("poll").isNull()) {
                // Only a poll given as a non-array node is counted
                if (!row.get("poll").isArray()) {
                    attachment_count = row.get("poll").size();
                }
            }
        } catch (Exception e) {
            Log.e(EtiqaDashboard.class.getSimpleName(),
                    "Error in parsing the JSON data provided! Hiding the attachment container.");
            Utils.logException(this, e);
        }
        return attachment_count;
    }

    /**
     * Method to parse JSON received from the server to the JsonNode (Tree)
     *
     * @param mapper specifies the mapper object which will be used for parsing
     * @param data   the string that needs to be parsed
     * @return returns a JsonNode (Tree) of the String provided, null on failure
     */
    private JsonNode parseJson(ObjectMapper mapper, String data) {
        try {
            // Any exception, including malformed JSON, is logged and becomes a null return.
            return mapper.readTree(data);
        } catch (Exception e) {
            Utils.logException(this, e);
        }
        return null;
    }
}
