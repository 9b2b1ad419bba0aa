/*
 * Shows the landing tab of an offline lesson. The tab holds the lesson description, summary and
 * assessments text, each with a see-more toggle, and a list of the lesson's pages that is filled
 * from a LiveData query on OfflineLessonPagesViewModel. A second LiveData, for lesson stats,
 * updates a progress bar, a page-count label and a read button; these sit in the host activity's
 * layout and are found through getActivity(). Network requests go through ServiceHelper. On
 * attach, page reads recorded locally are pushed to the server; swipe-to-refresh and a return with
 * request code 1 ask for the stats again. The calls must run in order: onAttach reads the lesson,
 * onCreateView builds the views and ViewModels, and onActivityCreated attaches the observers that
 * need both.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.OfflineLessonLandingPagesRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel;
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonPagesViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.views.editor.render.AreTextView;

import java.util.ArrayList;
import java.util.List;

public class OfflineLessonPagesTabFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the serialized lesson and onAttach reads it back.
     */
    private static final String KEY_LESSON = "lesson";
    private static final int LESSON_STAT_LOADER = 2;

    /**
     * Comes from the arguments and is changed later by the stats observer, which writes the
     * current read count and progress items into it. The adapter is given this same reference.
     */
    private Material lesson;
    private OfflineLessonLandingPagesRVAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OfflineLessonPagesViewModel offlineLessonPagesViewModel;
    private LessonStatsViewModel lessonStatsViewModel;
    /**
     * Set to true once syncLessonPageReadStatus has posted its sync requests. While it is true,
     * the pages observer leaves the refresh spinner running, so only a command 51 event stops it.
     */
    private boolean isSyncing = false;
    /**
     * List shared with the adapter. The pages observer clears and refills this same instance
     * instead of replacing it, so the adapter's reference stays valid.
     */
    private List<OfflineLessonPagesEntity> mList = new ArrayList<>();
    private ServiceHelper helper;
    private RelativeLayout rlSummaryDescription, rlAssessmentDescription, rlCustomNote ;
    private TextView lesson_description_see_more_and_less, assessment_description_see_more_and_less,
                summary_description_see_more_and_less, custom_note_see_more_and_less, tvSummary, tvAssessment,
                 tvAboutLesson;
    private com.elvalix.android.app.views.editor.render.AreTextView tvSummaryDescription, tvCustomNote, tvAssessmentDescription, lesson_description;
    private View customNoteDivider;

    public OfflineLessonPagesTabFragment() {
    }

    /**
     * Only this factory puts the lesson into the arguments, and onAttach casts getArguments()
     * without a null check, so the fragment should be created here.
     */
    public static OfflineLessonPagesTabFragment newInstance(Material lesson) {
        OfflineLessonPagesTabFragment fragment = new OfflineLessonPagesTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LESSON, lesson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here so it is available before any view exists, because onAttach may start a sync
        // straight away.
        helper = new ServiceHelper(context);
        lesson = (Material) getArguments().getSerializable(KEY_LESSON);

        // Only learners, meaning users without edit access, push their locally recorded page
        // reads, and only while connected.
        if (App.getInstance().isInternetConnected() && !lesson.getHasEditAccess())
         syncLessonPageReadStatus();

    }



    /**
     * Finds every view under swipeRefreshLayout, so it only works after onCreateView has run;
     * isAdded() guards the getActivity() calls. Headings use 0.54 alpha, the pages title 0.87, and
     * body text 1.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAboutLesson), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvSummary), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAssessment), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvLessonDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvSummaryDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAssessmentDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) swipeRefreshLayout.findViewById(R.id.customNoteDivider), DarkModeEnum.BACKGROUND_BORDER, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) swipeRefreshLayout.findViewById(R.id.imgNote), DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvCustomNote), DarkModeEnum.ICON_DEFAULT_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.87f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_card), DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_1), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_2), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);

            // Rebinds every row so the adapter can apply the current colors to its items.
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_lesson_pages_list, container, false);
        // Passing this as the owner scopes both ViewModels to this fragment, so they survive while
        // the fragment does.
        offlineLessonPagesViewModel = new ViewModelProvider(this).get(OfflineLessonPagesViewModel.class);
        lessonStatsViewModel = new ViewModelProvider(this).get(LessonStatsViewModel.class);
        swipeRefreshLayout = view.findViewById(R.id.classroom_material_swipe_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.classroom_material_recycler_view);
        TextView helpText = view.findViewById(R.id.classroom_material_help_text);
        lesson_description = view.findViewById(R.id.tvLessonDescription);
        lesson_description_see_more_and_less = view.findViewById(R.id.tvLessonDescriptionBtnSeeMore);
        tvCustomNote = view.findViewById(R.id.tvCustomNote);
        customNoteDivider = view.findViewById(R.id.customNoteDivider);
        custom_note_see_more_and_less = view.findViewById(R.id.tvCustomNoteBtnSeeMore);
        tvSummary =view.findViewById(R.id.tvSummary);
        tvAssessment =view.findViewById(R.id.tvAssessment);
        tvSummaryDescription =view.findViewById(R.id.tvSummaryDescription);
        summary_description_see_more_and_less = view.findViewById(R.id.tvSummaryBtnSeeMore);
        tvAssessmentDescription =view.findViewById(R.id.tvAssessmentDescription);
        assessment_description_see_more_and_less = view.findViewById(R.id.tvAssessmentBtnSeeMore);

        rlSummaryDescription =view.findViewById(R.id.rlSummary);
        rlAssessmentDescription =view.findViewById(R.id.rlAssessment);
        rlCustomNote =view.findViewById(R.id.rlCustomNote);
        tvAboutLesson =view.findViewById(R.id.tvAboutLesson);


        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

        // The whitelist lookup uses the lower-case key "!lesson", while lessonTerm below uses
        // "!Lesson". Without site info, the plain word is used.
        tvAboutLesson.setText(getActivity().getResources().getString(R.string.about_lesson, pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!lesson"): "lesson"));


        // Rendered without a null check, unlike the summary and assessments below.
        lesson_description.fromHtml(lesson.getDescription());
        String assessmentTerm =pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("@Assessments"): "Assignments & Quizzes";
        String lessonTerm = pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!Lesson"):"Lesson";


        tvAssessment.setText(assessmentTerm);
        tvSummary.setText(getActivity().getResources().getString(R.string.lesson_summary, lessonTerm));

        // A null summary or assessment hides its heading and container and skips its toggle setup,
        // so those views keep whatever the layout gives them.
        if(lesson.getLessonSummary()!=null)
        tvSummaryDescription.fromHtml(lesson.getLessonSummary());
        if(lesson.getLessonAssessments()!=null)
        tvAssessmentDescription.fromHtml(lesson.getLessonAssessments());


        tvSummary.setVisibility(lesson.getLessonSummary()!=null? View.VISIBLE:View.GONE);
        rlSummaryDescription.setVisibility(lesson.getLessonSummary()!=null? View.VISIBLE:View.GONE);
        tvAssessment.setVisibility(lesson.getLessonAssessments()!=null? View.VISIBLE:View.GONE);
        rlAssessmentDescription.setVisibility(lesson.getLessonAssessments()!=null? View.VISIBLE:View.GONE);



        // Must come after fromHtml, because seeMoreAndLess measures the rendered text length to
        // decide whether to collapse.
        seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);

        if(lesson.getLessonSummary()!=null)
        seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);

        if(lesson.getLessonAssessments()!=null)
        seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);



        helpText.setText(getActivity().getResources().getString(R.string.no_pages_found, pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!lesson"):"lesson"));

        Toolbar mToolbar = view.findViewById(R.id.classroom_material_toolbar);

        mToolbar.setVisibility(View.GONE);
        // The empty-state text depends on the lesson's page count, not on what the pages query
        // returns.
        helpText.setVisibility(lesson.getPagesCount() == 0 ? View.VISIBLE : View.GONE);
        adapter = new OfflineLessonLandingPagesRVAdapter(getActivity(), lesson, mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // When offline, the spinner is stopped at once. When online, it stays on until an
        // onEventMainThread handler receives command 51, or until the pages observer clears it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (App.getInstance().isInternetConnected())
                    helper.getLessonStats(lesson.getClassroomId());
                else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so colors are reapplied each time the fragment comes back to the
        // foreground.
        setUpColor();
        Utils.trackingScreenViews("Lesson Pages", "Offline Lesson Pages");
        App.getInstance().faTrackScreens("Offline Lesson Pages", getActivity());
    }

    /**
     * Observes the stored pages of this lesson for as long as the fragment's view lives.
     */
    private void setUpViewModel() {

        offlineLessonPagesViewModel.getOfflineLessonPagesByLessonId(
                lesson.getMaterialId()).observe(getViewLifecycleOwner(), new Observer<List<OfflineLessonPagesEntity>>() {
            @Override
            public void onChanged(List<OfflineLessonPagesEntity> offlineLessonPagesEntities) {
                // The list is cleared and the adapter notified first, so a null or empty result
                // empties the list. In that case the spinner is left in its current state.
                mList.clear();
                adapter.notifyDataSetChanged();
                if (null != offlineLessonPagesEntities && !offlineLessonPagesEntities.isEmpty()) {
                    // During a sync, a cached page list must not hide the spinner; the command 51
                    // event ends it instead.
                    if (!isSyncing)
                        swipeRefreshLayout.setRefreshing(false);
                    mList.addAll(offlineLessonPagesEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its fields, across configuration changes of the
        // activity.
        setRetainInstance(true);
        // The spinner starts on only when the lesson has pages, because only then will rows arrive
        // to turn it off.
        swipeRefreshLayout.setRefreshing(lesson.getPagesCount() != 0);
        // Observers are attached here because they need the ViewModels created in onCreateView and
        // the view lifecycle owner.
        setUpLessonStatsViewModel();
        setUpViewModel();
        if (App.getInstance().isInternetConnected())
            helper.getQuizStats(false, String.valueOf(lesson.getClassroomId()));
    }

    /**
     * Observes the stored stats for this lesson in this classroom. For learners, each update
     * rebuilds the two-segment progress bar and the read controls in the activity layout.
     */
    private void setUpLessonStatsViewModel() {
        lessonStatsViewModel.getLessonStatsById(lesson.getMaterialId(), lesson.getClassroomId()).observe(getViewLifecycleOwner(), new Observer<LessonStatsEntity>() {
            @Override
            public void onChanged(LessonStatsEntity lessonStatsEntity) {
                if (lessonStatsEntity != null) {
                    // Copied into the lesson, so the label and button logic below read the updated
                    // value through lesson.getStatCurrentRead().
                    int statCurrentRead = lessonStatsEntity.getCurrentRead();

                    lesson.setStatCurrentRead(statCurrentRead);
                    if (!lesson.getHasEditAccess()) {
                        try {
                            ArrayList<ProgressItem> progressItems = new ArrayList<>();
                            ProgressItem progressPctRead = new ProgressItem();
                            ProgressItem progressPctNotRead = new ProgressItem();
                            // The read and unread shares are percentages. For example, 3 of 8
                            // pages read gives 300/8 = 37.5 read and 500/8 = 62.5 unread, and the
                            // two segments add up to 100.
                            progressPctRead.progressItemPercentage = ((double) Math.round(statCurrentRead * 100)) / lesson.getPagesCount();
                            progressPctNotRead.progressItemPercentage = ((double) Math.round((lesson.getPagesCount() - statCurrentRead) * 100)) / lesson.getPagesCount();
                            progressPctRead.color = ViewUtils.getSuccessColor(getActivity());
                            progressPctNotRead.color = ContextCompat.getColor(getActivity(), R.color.lesson_stats_bar_grey);
                            progressItems.add(progressPctRead);
                            progressItems.add(progressPctNotRead);
                            // The bar belongs to the activity layout, not to this fragment's view.
                            // The thumb is mutated and made fully transparent so the bar shows
                            // only the colored segments.
                            CustomProgressBar lessonProgressBar = getActivity().findViewById(R.id.lessonProgressBar);
                            lessonProgressBar.getThumb().mutate().setAlpha(0);
                            lessonProgressBar.initData(progressItems);
                            // The same progress items are stored on the lesson, so anything
                            // holding this lesson object can draw the same split.
                            lesson.setStudentProgressItemList(progressItems);
                            lessonProgressBar.invalidate();
                            TextView tvLessonPages = getActivity().findViewById(R.id.tvLessonPages);
                            // Sites with the "have children" permission see only the page count.
                            // Everyone else sees read/total, for example "3 of 8" in the plural
                            // string. Both use the singular string when the count is 1 or less.
                            tvLessonPages.setText(App.getInstance().getSitePermission("have children", false) ?
                                    (lesson.getPagesCount() > 1 ? String.format(getString(R.string.example_lesson_pages),
                                            lesson.getPagesCount()) : String.format(getString(R.string.example_lesson_page),
                                            lesson.getPagesCount())) : lesson.getPagesCount() > 1 ?
                                    String.format(getString(R.string.lesson_pages_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()) :
                                    String.format(getString(R.string.lesson_page_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()));
                            LinearLayout readLessonCtn = getActivity().findViewById(R.id.llReadLesson);
                            TextView tvReadButton = getActivity().findViewById(R.id.tvReadButton);
                            // The read button is hidden when there are no pages or when every page
                            // is read. Otherwise it says continue when at least one page is read,
                            // and start when none is.
                            readLessonCtn.setVisibility((lesson.getPagesCount() == 0) ||
                                    (lesson.getStatCurrentRead() == lesson.getPagesCount()) ? View.GONE : View.VISIBLE);
                            tvReadButton.setText(lesson.getStatCurrentRead() >= 1 ?
                                    getResources().getString(R.string.continue_reading) : getResources().getString(R.string.start_reading));
                        } catch (ArithmeticException e) {
                            Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 marks a return from reading. Online, the spinner is shown and stats are
        // fetched from the server. Offline, the stats are worked out from local reads. Any other
        // code goes to the superclass.
        if (requestCode == 1 && App.getInstance().isInternetConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            helper.getLessonStats(lesson.getClassroomId());
        } else if (requestCode == 1 && !App.getInstance().isInternetConnected()) {
            if (!lesson.getHasEditAccess()) {
                // The read count is the number of locally recorded read pages. For example, with 5
                // pages, 5 reads hides the read button and stores 5, while 2 reads relabels the
                // button to continue and stores 2.
                int statCurrentRead = Utils.getOfflineLessonPagesRead(getActivity(), lesson.getMaterialId()).size();
                if (statCurrentRead == lesson.getPagesCount()) {
                    LinearLayout readLessonCtn = getActivity().findViewById(R.id.llReadLesson);
                    readLessonCtn.setVisibility(View.GONE);
                    // Written directly through lessonStatsDao so the stored stats match the local
                    // reads while no server response is possible.
                    AppDataBase.Companion.getDatabaseInstance(getActivity()).lessonStatsDao().updateLessonStatsCurrentRead(lesson.getPagesCount(), lesson.getMaterialId(), lesson.getClassroomId());
                } else {
                    TextView tvReadButton = getActivity().findViewById(R.id.tvReadButton);
                    tvReadButton.setText(getResources().getString(R.string.continue_reading));
                    AppDataBase.Companion.getDatabaseInstance(getActivity()).lessonStatsDao().updateLessonStatsCurrentRead(statCurrentRead, lesson.getMaterialId(), lesson.getClassroomId());
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Command 51 stops the refresh spinner. Command 50 rebinds all page rows. Any other command is
     * ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 51:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 50:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void onEventMainThread(ErrorEventModel errorEventModel) {
        // An error on command 51 also stops the spinner so it never stays on, and the error is
        // logged as a non-fatal crash.
        if (errorEventModel.getCmd() == 51) {
            swipeRefreshLayout.setRefreshing(false);
            ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
        }
        // Runs for every error command, passing the error message along.
        Utils.refreshTokenCallback(getActivity(), errorEventModel.getMessage());
    }


    /**
     * Replaces the helper with one built on the activity. The sync runs only when the lesson's
     * offline status is 4; in any other state nothing is sent and isSyncing stays false.
     */
    private void syncLessonPageReadStatus() {
        helper = new ServiceHelper(getActivity());
        if (Utils.getLessonOfflineStatus(getActivity(), lesson.getMaterialId()) == 4) {
            // Posting to the main looper defers the body until the current callback has returned.
            // The body uses swipeRefreshLayout, which is only assigned in onCreateView.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Integer> readLessonPages = Utils.getLessonPagesToBeSynced(getActivity(), lesson.getMaterialId());
                    // Sends one sync request for each locally recorded page that still needs
                    // syncing, then asks for fresh stats so the bar reflects the server's count.
                    for (int i = 0; i < readLessonPages.size(); i++) {
                        helper.lessonPageReadStatusSync(readLessonPages.get(i));
                    }
                    helper.getLessonStats(lesson.getClassroomId());
                    swipeRefreshLayout.setRefreshing(true);
                    isSyncing = true;
                }
            });
        }
    }

    /**
     * This method is used for see more and see less
     *
     * @param description
     */
    private void seeMoreAndLess(com.elvalix.android.app.views.editor.render.AreTextView description, TextView seeMoreAndLess) {

        // Text longer than 50 characters is collapsed to two lines and the toggle is shown. The
        // toggle's tag holds the state: true means collapsed. Shorter text shows in full, with the
        // toggle hidden and no tag set. For example, a 120-character description first shows two
        // lines, and a tap expands it and sets the tag to false.
        if (description.getText().toString().length() > 50) {
            seeMoreAndLess.setVisibility(View.VISIBLE);
            description.setMaxLines(2);
            seeMoreAndLess.setTag(true);
        } else {
            seeMoreAndLess.setVisibility(View.GONE);
            description.setMaxLines(Integer.MAX_VALUE);
        }

        seeMoreAndLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is cast without a null check. This only works because a click can happen
                // only when the toggle is visible, and in that case its tag was set above.
                if ((Boolean) v.getTag()) {
                    seeMoreAndLess.setText(getActivity().getResources().getString(R.string.see_less));
                    description.setMaxLines(Integer.MAX_VALUE);
                    seeMoreAndLess.setTag(false);
                } else {
                    seeMoreAndLess.setText(getActivity().getResources().getString(R.string.see_more));
                    description.setMaxLines(2);
                    seeMoreAndLess.setTag(true);
                }

            }
        });

    }

}
