/*
 * Shows one SCORM lesson inside a NewLessonLandingActivity host: its description, summary and
 * assessment text, its page list, and either per-page statistics or the learner's own progress.
 * onAttach reads the Material from the fragment arguments, and onCreateView binds views and fills
 * them from that object. onActivityCreated then starts ServiceHelper requests and subscribes to
 * view-model LiveData, whose callbacks feed the adapter and update views owned by the host
 * activity. Users with edit access who are in editing mode get AREditText editors with
 * focus-driven rich-text toolbars, and text watchers that flag the host as changed. Server events
 * arrive through onEventMainThread, keyed by a numeric command, and trigger refreshes or launch
 * the SCORM browser.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenchtose.tooltip.Tooltip;
import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.adapter.ScormLessonLandingPagesRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
import com.elvalix.android.app.architecture.viewmodel.ScormLessonViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.enums.ScormType;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScormLessonPagesTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Bundle key shared by newInstance, which stores the lesson, and onAttach, which reads it
     * back.
     */
    private static final String KEY_LESSON = "lesson";
    /**
     * Single Material instance that the whole fragment reads and mutates: the stats observer
     * writes counts into it, the material observer writes its status, and the setLesson...HTML
     * methods write editor content back into it.
     */
    private Material lesson;
    private TextView helpText;
    private RecyclerView recyclerView;
    private ScormLessonLandingPagesRVAdapter adapter;
    private AreTextView tvCustomNote, tvSummaryDescription, tvAssessmentDescription;
    private RelativeLayout rlCustomNote, rlSummaryDescription, rlAssessmentDescription;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lessonDescriptionRichtextContainer,
            summaryDescriptionRichTextContainer,
            assessmentDescriptionRichTextContainer;
    private RelativeLayout lessonDescriptionEdit, summaryContainerEdit, assessmentContainerEdit;
    private AREditText edLessonDescription,
            edSummaryDescription,
            edAssessmentDescription;
    private AreTextView lesson_description;
    private TextView tvAboutLesson, tvSummary, tvAssessment;
    private TextView lesson_description_see_more_and_less;
    private TextView summary_description_see_more_and_less;
    private TextView assessment_description_see_more_and_less;
    private View customNoteDivider;
    private TextView custom_note_see_more_and_less, content_overview;
    private Activity activity;
    /**
     * Read from the site permission "is other role" in onAttach; almost every visibility rule
     * treats it the same as lesson edit access.
     */
    private boolean isOtherUser;
    private MaterialViewModel materialViewModel;
    private ServiceHelper helper;
    private LessonStatsViewModel lessonStatsViewModel;
    private ScormLessonViewModel scormLessonViewModel;
    /**
     * Created lazily on the first enableTextChangeListener call and then kept, so
     * disableTextChangeListener can remove the same instance that was added.
     */
    private TextWatcher lessonDescriptionTextWatcher, lessonSummaryTextWatcher, lessonAssessmentTextWatcher;
    //For Rich Text Description
    ARE_ToolbarDefault areToolbarDescription, areToolbarSummary, areToolbarAssessment;
    /**
     * Captured in onCreateView and read later by setUpData to choose the lesson term placeholder.
     */
    PvtSiteInfo info;
    private TextView futureLessonMessage1, futureLessonMessage2;
    private CardView futureLessonMessageCard;
    /**
     * Shown only by setUpData, when the lesson has an end time that has already passed and the
     * user has neither edit access nor the other role.
     */
    private View pastLessonOverView;
    /**
     * Each of the three editors has its own set of tool items, so one toolbar's state does not
     * leak into another's.
     */
    private ARE_ToolItem_Bold bold, summaryBold, assessmentBold;
    private ARE_ToolItem_Italic italic, summaryItalic, assessmentItalic;
    private ARE_ToolItem_Underline underline, summaryUnderline, assessmentUnderline;
    private ARE_ToolItem_Quote quote, summaryQuote, assessmentQuote;
    private ARE_ToolItem_ListNumber number, summaryNumber, assessmentNumber;
    private ARE_ToolItem_ListBullet bullet, summaryBullet, assessmentBullet;
    private ARE_ToolItem_Link link, summaryLink, assessmentLink;
    /**
     * Builds the description toolbar and adds seven items in display order.
     * lessonDescriptionRichtextContainer must already be assigned, which onCreateView does before
     * it calls this. The link item gets the LESSON_DESCRIPTION label so its dialog is tied to this
     * editor.
     */
    private void initRichTextToolbarDescription(){
        bold        = new ARE_ToolItem_Bold();
        italic      = new ARE_ToolItem_Italic();
        underline   = new ARE_ToolItem_Underline();
        quote       = new ARE_ToolItem_Quote();
        number      = new ARE_ToolItem_ListNumber();
        bullet      = new ARE_ToolItem_ListBullet();
        link        = new ARE_ToolItem_Link();
        link.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum
                .LESSON_DESCRIPTION.getValue());
        areToolbarDescription = lessonDescriptionRichtextContainer.findViewById(R.id.areToolbar);
        areToolbarDescription.addToolbarItem(bold);
        areToolbarDescription.addToolbarItem(italic);
        areToolbarDescription.addToolbarItem(underline);
        areToolbarDescription.addToolbarItem(quote);
        areToolbarDescription.addToolbarItem(number);
        areToolbarDescription.addToolbarItem(bullet);
        areToolbarDescription.addToolbarItem(link);
    }
    /**
     * Same construction as the description toolbar, but for the summary editor, with its link
     * labelled LESSON_SUMMARY.
     */
    private void initRichTextToolbarLessonSummary(){
        summaryBold        = new ARE_ToolItem_Bold();
        summaryItalic      = new ARE_ToolItem_Italic();
        summaryUnderline   = new ARE_ToolItem_Underline();
        summaryQuote       = new ARE_ToolItem_Quote();
        summaryNumber      = new ARE_ToolItem_ListNumber();
        summaryBullet      = new ARE_ToolItem_ListBullet();
        summaryLink        = new ARE_ToolItem_Link();
        summaryLink.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum
                .LESSON_SUMMARY.getValue());
        areToolbarSummary= summaryDescriptionRichTextContainer.findViewById(R.id.areToolbar);
        areToolbarSummary.addToolbarItem(summaryBold);
        areToolbarSummary.addToolbarItem(summaryItalic);
        areToolbarSummary.addToolbarItem(summaryUnderline);
        areToolbarSummary.addToolbarItem(summaryQuote);
        areToolbarSummary.addToolbarItem(summaryNumber);
        areToolbarSummary.addToolbarItem(summaryBullet);
        areToolbarSummary.addToolbarItem(summaryLink);
    }
    /**
     * Same construction again for the assessment editor, with its link labelled LESSON_ASSESSMENT.
     */
    private void initRichTextToolbarAssessment(){
        assessmentBold        = new ARE_ToolItem_Bold();
        assessmentItalic      = new ARE_ToolItem_Italic();
        assessmentUnderline   = new ARE_ToolItem_Underline();
        assessmentQuote       = new ARE_ToolItem_Quote();
        assessmentNumber      = new ARE_ToolItem_ListNumber();
        assessmentBullet      = new ARE_ToolItem_ListBullet();
        assessmentLink        = new ARE_ToolItem_Link();
        assessmentLink.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum
                .LESSON_ASSESSMENT.getValue());
        areToolbarAssessment = assessmentDescriptionRichTextContainer.findViewById(R.id.areToolbar);
        areToolbarAssessment.addToolbarItem(assessmentBold);
        areToolbarAssessment.addToolbarItem(assessmentItalic);
        areToolbarAssessment.addToolbarItem(assessmentUnderline);
        areToolbarAssessment.addToolbarItem(assessmentQuote);
        areToolbarAssessment.addToolbarItem(assessmentNumber);
        areToolbarAssessment.addToolbarItem(assessmentBullet);
        areToolbarAssessment.addToolbarItem(assessmentLink);
    }
    /**
     * Stores the lesson as a Serializable argument so it survives fragment recreation. onAttach
     * reads it back, so creating the fragment any other way leaves getArguments without the
     * lesson.
     */
    public static ScormLessonPagesTabFragment newInstance(Material lesson) {
        ScormLessonPagesTabFragment frag = new ScormLessonPagesTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LESSON, lesson);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context to Activity, so this fragment must be attached to an activity. The
        // cached reference is used throughout for resources and for finding host views.
        activity = (Activity) context;
        helper = new ServiceHelper(context);
        // The lesson is read here, before onCreateView, because view setup needs it straight away.
        lesson = (Material) getArguments().getSerializable(KEY_LESSON);
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
    }

    /**
     * Despite its name, this only sets the text size to 13sp; it does not change padding.
     */
    private void setTextSizeAndPadding(AREditText editText){
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    private void setTextSize(AreTextView editText){
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * Applies the same 13sp size to the three editors and their three read-only views. It runs in
     * onCreateView and again at the end of setUpData, after contents are replaced.
     */
    private void addPaddingToRichTextView(){
        setTextSizeAndPadding(edLessonDescription);
        setTextSizeAndPadding(edSummaryDescription);
        setTextSizeAndPadding(edAssessmentDescription);
        setTextSize(lesson_description);
        setTextSize(tvSummaryDescription);
        setTextSize(tvAssessmentDescription);
    }

    //Getting link for description
    public ARE_ToolItem_Link getDescriptionLink(){
        return link;
    }

    //Getting link for lesson summary
    public ARE_ToolItem_Link getLessonSummaryLink(){
        return summaryLink;
    }

    //Getting link for lesson Assessment
    public ARE_ToolItem_Link getLessonAssessmentLink(){
        return assessmentLink;
    }

    //Get description of lesson
    public AREditText getDescriptionEditText() {
        return edLessonDescription;
    }

    //Get Lesson summary
    public AREditText getLessonSummaryLinkEditText() {
        return edSummaryDescription;
    }

    //Get Lesson Assessment
    public AREditText getLessonAssessmentLinkEditText() {
        return edAssessmentDescription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with an inflater taken from the cached activity rather than the one passed in.
        LayoutInflater local_inflater = LayoutInflater.from(activity);
        View root = local_inflater.inflate(R.layout.fragment_lesson_pages_list, container, false);
        info = App.getInstance().getPvtSiteInfo();
        swipeRefreshLayout = root.findViewById(R.id.classroom_material_swipe_refresh);
        pastLessonOverView = root.findViewById(R.id.past_lesson_overview);
        edLessonDescription = root.findViewById(R.id.edLessonDescription);
        edSummaryDescription = root.findViewById(R.id.edSummaryDescription);
        edAssessmentDescription = root.findViewById(R.id.edAssessmentDescription);
        // These three containers live in the host activity, so the cast requires a
        // NewLessonLandingActivity host. They hold the toolbars that initRichTextToolbar... looks
        // up.
        lessonDescriptionRichtextContainer = ((NewLessonLandingActivity) getActivity())
                .findViewById(R.id.lesson_description_richtext_container);
        summaryDescriptionRichTextContainer = ((NewLessonLandingActivity) getActivity())
                .findViewById(R.id.summary_description_richtext_container);
        assessmentDescriptionRichTextContainer = ((NewLessonLandingActivity) getActivity())
                .findViewById(R.id.assessment_richtext_container);
        lessonDescriptionEdit = root.findViewById(R.id.lesson_description_edit);
        summaryContainerEdit = root.findViewById(R.id.summary_container_edit);
        assessmentContainerEdit = root.findViewById(R.id.assessment_container_edit);
        recyclerView = root.findViewById(R.id.classroom_material_recycler_view);
        helpText = root.findViewById(R.id.classroom_material_help_text);
        lesson_description = root.findViewById(R.id.tvLessonDescription);
        lesson_description_see_more_and_less = root.findViewById(R.id.tvLessonDescriptionBtnSeeMore);
        tvCustomNote = root.findViewById(R.id.tvCustomNote);
        customNoteDivider = root.findViewById(R.id.customNoteDivider);
        custom_note_see_more_and_less = root.findViewById(R.id.tvCustomNoteBtnSeeMore);
        tvSummary = root.findViewById(R.id.tvSummary);
        tvAssessment = root.findViewById(R.id.tvAssessment);
        tvSummaryDescription = root.findViewById(R.id.tvSummaryDescription);
        summary_description_see_more_and_less = root.findViewById(R.id.tvSummaryBtnSeeMore);
        tvAssessmentDescription = root.findViewById(R.id.tvAssessmentDescription);
        assessment_description_see_more_and_less = root.findViewById(R.id.tvAssessmentBtnSeeMore);
        rlSummaryDescription = root.findViewById(R.id.rlSummary);
        rlAssessmentDescription = root.findViewById(R.id.rlAssessment);
        rlCustomNote = root.findViewById(R.id.rlCustomNote);
        tvAboutLesson = root.findViewById(R.id.tvAboutLesson);
        futureLessonMessageCard = root.findViewById(R.id.lesson_landing_pages_future_lesson_card);
        futureLessonMessage1 = root.findViewById(R.id.lesson_landing_pages_future_lesson_text_1);
        futureLessonMessage2 = root.findViewById(R.id.lesson_landing_pages_future_lesson_text_2);
        content_overview = root.findViewById(R.id.tvPagesInLesson);
        content_overview.setVisibility(View.VISIBLE);
        addPaddingToRichTextView();
        String about_lesson;
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // The lesson term comes from the site's whitelist terms under "!lesson" when site info
        // exists, and falls back to "lesson" otherwise. It is reused in the about text, the
        // empty-list help text and the future-lesson messages.
        String about_lesson_placeholder = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson";
        about_lesson = activity.getResources().getString(R.string.about_lesson, about_lesson_placeholder);
        tvAboutLesson.setText(about_lesson);
        lesson_description.fromHtml(lesson.getDescription());
        String about_assessment = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("@Assessments") : "Assignments & Quizzes";
        String about_assessments_placeholder = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Lesson") : about_lesson_placeholder;
        tvAssessment.setText(about_assessment);
        tvSummary.setText(getActivity().getResources().getString(R.string.lesson_summary, getString(R.string.unit_label)));
        // A null summary hides both its heading and its row. A summary equal to "<p></p>" or the
        // string "null" stays visible and shows the no-description text instead.
        tvSummary.setVisibility(lesson.getLessonSummary() == null ? View.GONE : View.VISIBLE);
        rlSummaryDescription.setVisibility(lesson.getLessonSummary() == null ? View.GONE : View.VISIBLE);
        tvAssessment.setVisibility(lesson.getLessonAssessments() == null ? View.GONE : View.VISIBLE);
        rlAssessmentDescription.setVisibility(lesson.getLessonAssessments() == null ? View.GONE : View.VISIBLE);
        // Decides whether the description collapses to two lines with a see-more link, based on
        // the text already rendered into it.
        seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
        if(lesson.getLessonSummary() != null) {
            // Treats the markup "<p></p>" and the literal string "null" as an empty summary and
            // renders the no_description resource in their place.
            tvSummaryDescription.fromHtml((lesson.getLessonSummary().equals("<p></p>") || lesson.getLessonSummary().equals("null")) ? activity.getResources().getString(R.string.no_description)
                    : lesson.getLessonSummary());
        }
        if(lesson.getLessonAssessments() != null) {
            tvAssessmentDescription.fromHtml((lesson.getLessonAssessments().equals("<p></p>")||lesson.getLessonAssessments().equals("null")) ? activity.getResources().getString(R.string.no_description)
                    : lesson.getLessonAssessments());
        }
        // Chooses between editor and read-only views for users with edit access; setUpData later
        // resets the same views again.
        setUpEditView();
        helpText.setText(activity.getResources().getString(R.string.no_pages_found, pvtSiteInfo != null ? about_lesson_placeholder : "lesson"));

        Toolbar toolbar = root.findViewById(R.id.classroom_material_toolbar);
        toolbar.setVisibility(View.GONE);

        // The "no pages" help text appears only when the lesson reports zero pages.
        helpText.setVisibility(lesson.getPagesCount() == 0 ? View.VISIBLE : View.GONE);

        // The adapter starts with the lesson itself. An observer later gives it either page
        // statistics or detailed page entries, depending on the user's role.
        adapter = new ScormLessonLandingPagesRVAdapter(activity, this.lesson);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayout readLesson = activity.findViewById(R.id.llReadLesson);
        // Locked future lesson: the start time is now or later and the user has neither edit
        // access nor the other role. For example, for a learner with a start one hour away, the
        // list and read button are hidden, and the card's own layout strings are used as format
        // patterns filled with the lesson term and the formatted start time.
        if(lesson.getFromTimeMilli() >= System.currentTimeMillis() && !(lesson.getHasEditAccess() || isOtherUser)) {
            recyclerView.setVisibility(View.GONE);
            readLesson.setVisibility(View.GONE);
            futureLessonMessageCard.setVisibility(View.VISIBLE);
            futureLessonMessage1.setText(String.format(futureLessonMessage1.getText().toString(),
                    about_lesson_placeholder, Utils.getTimeInText(getContext(),
                            lesson.getFromTimeMilli(), false, false)));
            futureLessonMessage2.setText(String.format(futureLessonMessage2.getText().toString(),
                    about_lesson_placeholder));
        }
        else
            readLesson.setVisibility((lesson.getHasEditAccess() || isOtherUser || lesson.getToTimeMilli() == 0 ||
                    lesson.getToTimeMilli() >= System.currentTimeMillis()) ? View.VISIBLE : View.GONE);
        // setUpData repeats most of the filling above and adds the past-lesson panel and the final
        // editor/read-only state.
        setUpData();
        // Toolbars are built only with edit access; otherwise every tool item and toolbar field
        // stays null.
        if(lesson.getHasEditAccess()) {
            initRichTextToolbarDescription();
            initRichTextToolbarLessonSummary();
            initRichTextToolbarAssessment();
        }
        // Besides colouring, setUpColor notifies the adapter and, for learners, subscribes to the
        // detailed page data.
        setUpColor();
        return root;
    }

    /**
     * Runs only with edit access. The description editor is toggled only when a description
     * exists, while summary and assessment are toggled on isEditing alone.
     */
    private void setUpEditView() {
        if (lesson.getHasEditAccess()) {
            if(lesson.getDescription() != null) {
                if(lesson.isEditing()) {
                    edLessonDescription.setVisibility(View.VISIBLE);
                    lesson_description_see_more_and_less.setVisibility(View.GONE);
                    lesson_description.setVisibility(View.GONE);
                }
                else {
                    edLessonDescription.setVisibility(View.GONE);
                    lesson_description_see_more_and_less.setVisibility(View.VISIBLE);
                    lesson_description.setVisibility(View.VISIBLE);
                    seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
                }
            }
            if(lesson.isEditing()) {
                edSummaryDescription.setVisibility(View.VISIBLE);
                tvSummaryDescription.setVisibility(View.GONE);

                edAssessmentDescription.setVisibility(View.VISIBLE);
                tvAssessmentDescription.setVisibility(View.GONE);
            }
            else {
                edSummaryDescription.setVisibility(View.GONE);
                tvSummaryDescription.setVisibility(View.VISIBLE);

                edAssessmentDescription.setVisibility(View.GONE);
                tvAssessmentDescription.setVisibility(View.VISIBLE);
                seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
                seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);
            }
            // These lines run in both modes, so the assessment editor ends up visible and its read
            // view hidden here. showEnableDisableEditableViews, which setUpData calls afterwards,
            // sets the final state.
            edAssessmentDescription.setVisibility(View.VISIBLE);
            edAssessmentDescription.setVisibility(View.VISIBLE);
            tvAssessmentDescription.setVisibility(View.GONE);
        }
    }
    /**
     * Trims whitespace from both ends, not just the end. Callers pass "" for a null description
     * because a null argument would throw.
     */
    private String removeEmptySpaceFromEnd(String description){
        return description.trim();
    }
    /**
     * Re-renders every text block from the current lesson and reapplies visibility, the locked and
     * past-lesson rules, and the edit state. Because it is public and reads only lesson fields, it
     * can be called again after the lesson object changes.
     */
    public void setUpData() {
        String about_lesson_placeholder = info != null ? info.whitelistTerms.get("!lesson") : "lesson";
        // A null description becomes an empty string in both the read-only view and the editor.
        lesson_description.fromHtml(removeEmptySpaceFromEnd(lesson.getDescription() == null ? "" : lesson.getDescription()));
        edLessonDescription.setHtml(removeEmptySpaceFromEnd(lesson.getDescription() == null ? "" : lesson.getDescription()));
        if(lesson.getLessonSummary() != null) {
            tvSummaryDescription.fromHtml((lesson.getLessonSummary().equals("<p></p>")||lesson.getLessonSummary().equals("null")) ? getActivity().getResources().getString(R.string.no_description)
                    : removeEmptySpaceFromEnd(lesson.getLessonSummary()));
        }
        // The summary editor is filled only when the summary is real content. For null, "<p></p>"
        // or "null", the editor is left with whatever it already held.
        if (lesson.getLessonSummary() != null && !(lesson.getLessonSummary().equals("<p></p>") || lesson.getLessonSummary().equals("null"))) {
            edSummaryDescription.setHtml(removeEmptySpaceFromEnd(lesson.getLessonSummary()));
        }
        if (lesson.getLessonAssessments() != null) {
            // Same rule as the summary: the editor receives only real assessment content, while
            // the read view shows the no-description text for the placeholder values.
            if (!lesson.getLessonAssessments().equals("<p></p>") && !lesson.getLessonAssessments().equals("null")) {
                edAssessmentDescription.setHtml(removeEmptySpaceFromEnd(lesson.getLessonAssessments()));
            }
            tvAssessmentDescription.fromHtml((lesson.getLessonAssessments().equals("<p></p>")||lesson.getLessonAssessments().equals("null")) ? getActivity().getResources().getString(R.string.no_description)
                    : removeEmptySpaceFromEnd(lesson.getLessonAssessments()));
        }
            tvSummary.setVisibility(lesson.getLessonSummary() == null ? View.GONE : View.VISIBLE);
            rlSummaryDescription.setVisibility(lesson.getLessonSummary() == null ? View.GONE : View.VISIBLE);
            tvAssessment.setVisibility(lesson.getLessonAssessments() == null ? View.GONE : View.VISIBLE);
            rlAssessmentDescription.setVisibility(lesson.getLessonAssessments() == null ? View.GONE : View.VISIBLE);

        // The see-more state is recomputed after the text is replaced, because it depends on the
        // rendered length.
        seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
        if(lesson.getLessonSummary() != null) {
            seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
        }
        if(lesson.getLessonAssessments() != null) {
            seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);
        }
        helpText.setText(getResources().getString(R.string.no_pages_found, info != null ? about_lesson_placeholder : "lesson"));
        setUpEditView();
        helpText.setVisibility(lesson.getPagesCount() == 0 ? View.VISIBLE : View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The read button belongs to the host activity's layout, so this lookup needs the fragment
        // to be attached.
        LinearLayout readLesson = getActivity().findViewById(R.id.llReadLesson);
        if (lesson.getFromTimeMilli() >= System.currentTimeMillis() && !(lesson.getHasEditAccess() || isOtherUser)) {
            recyclerView.setVisibility(View.GONE);
            readLesson.setVisibility(View.GONE);
            futureLessonMessageCard.setVisibility(View.VISIBLE);
            futureLessonMessage1.setText(String.format(futureLessonMessage1.getText().toString(),
                    about_lesson_placeholder, Utils.getTimeInText(getContext(),
                            lesson.getFromTimeMilli(), false, false)));
            futureLessonMessage2.setText(String.format(futureLessonMessage2.getText().toString(),
                    about_lesson_placeholder));
        }
        else {
            // Outside the locked case the read button follows the same rule as in onCreateView.
            readLesson.setVisibility((lesson.getHasEditAccess() || isOtherUser || lesson.getToTimeMilli() == 0 ||
                    lesson.getToTimeMilli() >= System.currentTimeMillis()) ? View.VISIBLE : View.GONE);
        }
        // The past panel is hidden first, then shown for ended lessons, and in that case it also
        // hides the read button, overriding the branch above. Example: an end time of yesterday
        // for a learner hides the read button and shows the panel; an end time of 0 never counts
        // as ended.
        pastLessonOverView.setVisibility(View.GONE);
        if (!(lesson.getToTimeMilli() == 0 || lesson.getToTimeMilli() >= System.currentTimeMillis() ||
                lesson.getHasEditAccess() || isOtherUser)) {
            readLesson.setVisibility(View.GONE);
            pastLessonOverView.setVisibility(View.VISIBLE);
        }
        addPaddingToRichTextView();
        // Final step, so the edit-mode rules win over the visibility set earlier in this method.
        showEnableDisableEditableViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view to both tracking calls each time the fragment resumes.
        Utils.trackingScreenViews("/lesson-page/*", "Scorm Lesson Pages");
        App.getInstance().faTrackScreens("Scorm Lesson Pages", activity);
    }

    /**
     * Returns early when the fragment is not attached, because the views it touches may not exist.
     * It first hides every toolbar container and edit row, so users without edit access finish
     * with all of them hidden.
     */
    public void showEnableDisableEditableViews(){
        if(!isAdded()){
            return;
        }
        lessonDescriptionRichtextContainer.setVisibility(View.GONE);
        summaryDescriptionRichTextContainer.setVisibility(View.GONE);
        assessmentDescriptionRichTextContainer.setVisibility(View.GONE);
        lessonDescriptionEdit.setVisibility(View.GONE);
        summaryContainerEdit.setVisibility(View.GONE);
        assessmentContainerEdit.setVisibility(View.GONE);
        if (lesson != null && lesson.getHasEditAccess()){
            if(lesson.isEditing()) {
                // In editing mode seeMoreAndLess returns early after hiding each see-more link, so
                // these calls only remove the links.
                seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
                if(lesson.getLessonSummary() != null) {
                    seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
                }
                if(lesson.getLessonAssessments() != null) {
                    seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);
                }
                edLessonDescription.setVisibility(View.VISIBLE);
                edSummaryDescription.setVisibility(View.VISIBLE);
                edAssessmentDescription.setVisibility(View.VISIBLE);
                lessonDescriptionEdit.setVisibility(View.VISIBLE);
                summaryContainerEdit.setVisibility(View.VISIBLE);
                assessmentContainerEdit.setVisibility(View.VISIBLE);
                // A toolbar container appears only while its editor has focus. On blur the
                // editor's toolbar is set to null, so formatting actions reach only the focused
                // editor.
                edLessonDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        lessonDescriptionRichtextContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                        edLessonDescription.setToolbar(hasFocus ? areToolbarDescription : null);
                    }
                });
                edSummaryDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        summaryDescriptionRichTextContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                        edSummaryDescription.setToolbar(hasFocus ? areToolbarSummary : null);
                    }
                });
                edAssessmentDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        assessmentDescriptionRichTextContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                        edAssessmentDescription.setToolbar(hasFocus ? areToolbarAssessment : null);
                    }
                });
                lesson_description.setVisibility(View.GONE);
                tvSummaryDescription.setVisibility(View.GONE);
                tvAssessmentDescription.setVisibility(View.GONE);
                // Watchers are attached whenever editing mode is shown, so any later edit marks
                // the host as changed.
                enableTextChangeListener();
            }
            else {
                seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
                if(lesson.getLessonSummary() != null)
                    seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
                if(lesson.getLessonAssessments() != null)
                    seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);
                lessonDescriptionRichtextContainer.setVisibility(View.GONE);
                summaryDescriptionRichTextContainer.setVisibility(View.GONE);
                assessmentDescriptionRichTextContainer.setVisibility(View.GONE);
                lessonDescriptionEdit.setVisibility(View.GONE);
                summaryContainerEdit.setVisibility(View.GONE);
                assessmentContainerEdit.setVisibility(View.GONE);
                edLessonDescription.setVisibility(View.GONE);
                edSummaryDescription.setVisibility(View.GONE);
                edAssessmentDescription.setVisibility(View.GONE);
                lessonDescriptionEdit.setVisibility(View.GONE);
                // Clearing the focus listeners stops toolbars from reappearing when read-only mode
                // gains focus.
                edLessonDescription.setOnFocusChangeListener(null);
                edSummaryDescription.setOnFocusChangeListener(null);
                edAssessmentDescription.setOnFocusChangeListener(null);
                lesson_description.setVisibility(View.VISIBLE);
                tvSummaryDescription.setVisibility(View.VISIBLE);
                tvAssessmentDescription.setVisibility(View.VISIBLE);
                disableTextChangeListener();
            }
        }
    }
    /**
     * Each watcher only calls setIsDataChanged(true) on the host after any text change. It does
     * nothing when the host is not a NewLessonLandingActivity.
     */
    private void enableTextChangeListener(){
        if(lessonDescriptionTextWatcher == null){
            lessonDescriptionTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if(getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);
                }
            };
        }
        if(lessonSummaryTextWatcher == null){
            lessonSummaryTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if(getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);
                }
            };
        }
        if(lessonAssessmentTextWatcher == null){
            lessonAssessmentTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if(getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);
                }
            };
        }
        edLessonDescription.addTextChangedListener(lessonDescriptionTextWatcher);
        edSummaryDescription.addTextChangedListener(lessonSummaryTextWatcher);
        edAssessmentDescription.addTextChangedListener(lessonAssessmentTextWatcher);
    }
    /**
     * The null checks cover the case where editing mode was never entered, so no watcher was ever
     * created.
     */
    private void disableTextChangeListener(){
        if(lessonDescriptionTextWatcher != null){
            edLessonDescription.removeTextChangedListener(lessonDescriptionTextWatcher);
        }
        if(lessonSummaryTextWatcher != null){
            edSummaryDescription.removeTextChangedListener(lessonSummaryTextWatcher);
        }
        if(lessonAssessmentTextWatcher != null)
            edAssessmentDescription.removeTextChangedListener(lessonAssessmentTextWatcher);
    }

    /**
     * Writes the editor's HTML back into the shared lesson object. It must be called before that
     * lesson's description is read for saving.
     */
    public void setLessonDescriptionHTML(){
        lesson.setDescription(edLessonDescription.getHtml());
    }
    public void setLessonSummaryHTML(){
        lesson.setLessonSummary(edSummaryDescription.getHtml());
    }
    public void setLessonAssessmentHTML(){
        lesson.setLessonAssessments(edAssessmentDescription.getHtml());
    }

    /**
     * Returns early when the fragment is detached. Views are looked up through swipeRefreshLayout,
     * with heading text at 0.54 alpha, body text at 1 and the page-count label at 0.87. It is
     * called from onCreateView and from the material observer.
     */
    public void setUpColor() {
        if (!isAdded()){
            return;
        }
        DarkModeUtils.Companion.setUpColor(getActivity(),swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvAboutLesson),DarkModeEnum.BACKGROUND_TEXT_COLOR,0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvSummary),DarkModeEnum.BACKGROUND_TEXT_COLOR,0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvAssessment),DarkModeEnum.BACKGROUND_TEXT_COLOR,0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvLessonDescription),DarkModeEnum.BACKGROUND_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvSummaryDescription),DarkModeEnum.BACKGROUND_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvAssessmentDescription),DarkModeEnum.BACKGROUND_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor((Context) getActivity(),(View) swipeRefreshLayout.findViewById(R.id.customNoteDivider),DarkModeEnum.BACKGROUND_BORDER,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(ImageView) swipeRefreshLayout.findViewById(R.id.imgNote),DarkModeEnum.ICON_DEFAULT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvCustomNote) ,DarkModeEnum.ICON_DEFAULT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson), DarkModeEnum.SURFACE_TEXT_COLOR,0.87f);
        // The page-count label gets a rounded-top background that matches the current dark-mode
        // setting.
        if (ViewUtils.isDarkModeEnable(getActivity()) ) {
            swipeRefreshLayout.findViewById(R.id.tvPagesInLesson).setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.rounded_top_corner_dark));
        } else {
            swipeRefreshLayout.findViewById(R.id.tvPagesInLesson).setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.rounded_top_corners));
        }
        DarkModeUtils.Companion.setUpColor(getActivity(),(CardView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_card),DarkModeEnum.SURFACE_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_1),DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_2),DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        // Rebinds the list so adapter rows pick up the current colours.
        if(adapter !=null) {
            adapter.notifyDataSetChanged();
        }
        // For users without edit access or the other role, the detailed-pages subscription is also
        // registered here.
        if(!(lesson.getHasEditAccess() || isOtherUser)) {
            setUpScormLessonDetailedViewModel();
        }
    }

    /**
     * Colours the link, then hides it in editing mode. Otherwise text longer than 50 characters
     * collapses to two lines with the link shown, and the tag TRUE marks it as collapsed. Example:
     * with 120 characters, the first click expands it, labels the link see_less and sets the tag
     * FALSE; the next click collapses it again. With 30 characters the link is hidden and lines
     * are unlimited.
     */
    private void seeMoreAndLess(AreTextView text, TextView seeMoreAndLessText) {
        DarkModeUtils.Companion.setUpColor(getActivity(),seeMoreAndLessText,DarkModeEnum.PRIMARY_COLOR,1f);
        if (lesson.getHasEditAccess() && lesson.isEditing()) {
            seeMoreAndLessText.setVisibility(View.GONE);
            return;
        }
        if (text.getText().toString().length() > 50) {
            seeMoreAndLessText.setVisibility(View.VISIBLE);
            text.setMaxLines(2);
            seeMoreAndLessText.setTag(Boolean.TRUE);
        } else {
            seeMoreAndLessText.setVisibility(View.GONE);
            text.setMaxLines(Integer.MAX_VALUE);
        }
        // The click listener is replaced on every call and toggles based only on the view's tag.
        seeMoreAndLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) v.getTag()) {
                    seeMoreAndLessText.setText(activity.getResources().getString(R.string.see_less));
                    text.setMaxLines(Integer.MAX_VALUE);
                    v.setTag(Boolean.FALSE);
                } else {
                    seeMoreAndLessText.setText(activity.getResources().getString(R.string.see_more));
                    text.setMaxLines(2);
                    v.setTag(Boolean.TRUE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as lesson and the view models across
        // configuration changes.
        setRetainInstance(true);
        // The spinner starts only when there are pages to load; event command 62 or an error event
        // turns it off.
        swipeRefreshLayout.setRefreshing(lesson.getPagesCount() != 0);
        // Lesson statistics are requested for every role before the observers are registered.
        helper.getLessonStats(lesson.getClassroomId());
        setUpLessonStatsViewModel();
        setUpMaterialViewModel();
        // Editors and the other role get aggregated page stats, while learners get their own
        // detailed view. The two helper calls take the material and classroom ids in opposite
        // orders.
        if (lesson.getHasEditAccess() || isOtherUser) {
            helper.getScormPageStats(String.valueOf(lesson.getMaterialId()), String.valueOf(lesson.getClassroomId()), ScormType.LESSON.getValue());
            setUpScormLessonPageStatsViewModel();
        } else {
            helper.getScormDetailedView(String.valueOf(lesson.getClassroomId()), String.valueOf(lesson.getMaterialId()), ScormType.LESSON.getValue());
            setUpScormLessonDetailedViewModel();
        }
    }

    /**
     * Repeats the requests from onActivityCreated without registering new observers. The existing
     * LiveData subscriptions deliver the refreshed data.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(lesson.getPagesCount() != 0);
        helper.getLessonStats(lesson.getClassroomId());
        if (lesson.getHasEditAccess() || isOtherUser) {
            helper.getScormPageStats(String.valueOf(lesson.getMaterialId()), String.valueOf(lesson.getClassroomId()), ScormType.LESSON.getValue());
        } else {
            helper.getScormDetailedView(String.valueOf(lesson.getClassroomId()), String.valueOf(lesson.getMaterialId()), ScormType.LESSON.getValue());
        }
    }
    /**
     * Observes the material row and removes itself after the first non-null value, so it runs
     * once. It stores the status on the lesson and configures host views. Status 1 shows the stats
     * card to editors and the other role and hides the draft label; any other status shows the
     * draft label.
     */
    private void setUpMaterialViewModel() {
        materialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        LiveData<MaterialEntity> materialEntityLiveData = materialViewModel.getMaterialByIdViewModel(lesson.getMaterialId());
        materialEntityLiveData.observe(this, new Observer<MaterialEntity>() {
            @Override
            public void onChanged(MaterialEntity materialEntity) {
                if (materialEntity != null) {
                    materialEntityLiveData.removeObserver(this);
                    int status = materialEntity.getStatus();
                    lesson.setStatus(status);
                    TextView readButton = activity.findViewById(R.id.tvReadButton);
                    TextView syncButton = activity.findViewById(R.id.tvSyncButton);
                    TextView lessonDraft = activity.findViewById(R.id.tvLessonDraft);
                    CardView lessonStats = activity.findViewById(R.id.cvLessonStats);
                    PieChart chart = activity.findViewById(R.id.chartLessonStats);
                    TextView reminderButton = activity.findViewById(R.id.tvSendReminderButton);
                    TextView tvStartedCount = activity.findViewById(R.id.tvStartedCount);
                    DarkModeUtils.Companion.setUpColor(getActivity(),tvStartedCount, DarkModeEnum.SUCCESS_COLOR,1f);
                    TextView tvNotStartedCount = activity.findViewById(R.id.tvNotStartedCount);
                    TextView tvInProgressCount = activity.findViewById(R.id.tvInProgressCount);
                    lessonStats.setVisibility((status == 1) && (lesson.getHasEditAccess() || isOtherUser) ? View.VISIBLE : View.GONE);
                    // Uses the counts already written to lesson by the stats observer, so it
                    // reflects whatever counts had arrived when this callback ran.
                    reminderButton.setVisibility(
                            ((lesson.getStatInProgress() != 0) || (lesson.getStatNotStarted() != 0)) ? View.VISIBLE : View.GONE);
                    lessonDraft.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                    if (lesson.getHasEditAccess() || isOtherUser) {
                        DarkModeUtils.Companion.setUpColor(getActivity(), readButton, DarkModeEnum.SURFACE_TEXT_COLOR,1f);
                        DarkModeUtils.Companion.setUpColor((Context) getActivity(), (View) readButton, DarkModeEnum.SURFACE_COLOR,1f);
                        readButton.setText(activity.getString(R.string.preview));
                        // The publish button appears only while the lesson status is 0.
                        syncButton.setVisibility((lesson.getStatus() == 0) ? View.VISIBLE : View.GONE);
                        syncButton.setText(activity.getResources().getString(R.string.publish));
                        String started = getResources().getString(R.string.started, lesson.getStatRead());
                        String inProgress = getResources().getString(R.string.in_progress, lesson.getStatInProgress());
                        String not_started = getResources().getString(R.string.not_started, lesson.getStatNotStarted());
                        SpannableString boldStarted = new SpannableString(started);
                        SpannableString boldInProgress = new SpannableString(inProgress);
                        SpannableString boldNotStarted = new SpannableString(not_started);
                        // Each span covers as many leading characters as the count has digits; for
                        // example, 12 gives 0 to 2. The number is therefore bold only when the
                        // formatted string starts with it.
                        boldStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, (lesson.getStatRead() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the part bold
                        boldInProgress.setSpan(new StyleSpan(Typeface.BOLD), 0, (lesson.getStatInProgress() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the part bold
                        boldNotStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, (lesson.getStatNotStarted() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the part bold
                        tvStartedCount.setText(boldStarted);
                        tvInProgressCount.setText(boldInProgress);
                        tvNotStartedCount.setText(boldNotStarted);
                        Utils.updateLessonStatsGraph(activity, chart, lesson.getStatRead(), lesson.getStatInProgress(), lesson.getStatNotStarted(), false);
                    } else {
                        readButton.setText(activity.getString(R.string.read));
                        readButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_color_accent));
                        DarkModeUtils.Companion.setUpColor(getActivity(),readButton, DarkModeEnum.PRIMARY_TEXT_COLOR,1f);
                        syncButton.setVisibility(View.GONE);
                    }
                    // Colours are reapplied after this callback has changed the host views.
                    setUpColor();
                }
            }
        });
    }

    /**
     * For editors and the other role, the page-stats list for this material is handed to the
     * adapter. It is observed with the view lifecycle, so updates stop when the view is destroyed.
     */
    private void setUpScormLessonPageStatsViewModel() {
        if (scormLessonViewModel == null) {
            scormLessonViewModel = new ViewModelProvider(this).get(ScormLessonViewModel.class);
        }
        scormLessonViewModel.getScormLessonPagesStatsByMaterialId(lesson.getMaterialId()).observe(getViewLifecycleOwner(), new Observer<List<ScormLessonPageStatsEntity>>() {
            @Override
            public void onChanged(List<ScormLessonPageStatsEntity> scormLessonPageStatsEntities) {
                adapter.setScormLessonPageStatsEntities(scormLessonPageStatsEntities);
            }
        });
    }

    /**
     * For learners, the adapter receives the detailed entries, and the first entry alone drives
     * the overall progress shown in host views. An empty list updates only the adapter.
     */
    private void setUpScormLessonDetailedViewModel() {
        if (scormLessonViewModel == null) {
            scormLessonViewModel = new ViewModelProvider(this).get(ScormLessonViewModel.class);
        }
        scormLessonViewModel.getScormDetailedPagesByMaterialId(lesson.getMaterialId()).observe(getViewLifecycleOwner(), new Observer<List<ScormDetailedLessonPagesEntity>>() {
            @Override
            public void onChanged(List<ScormDetailedLessonPagesEntity> scormDetailedLessonPagesEntities) {
                adapter.setScormDetailedLessonPagesEntities(scormDetailedLessonPagesEntities);
                TextView attempts = activity.findViewById(R.id.tvLessonPageAttempts);
                TextView score = activity.findViewById(R.id.tvLessonPageScore);
                TextView timeSpent = activity.findViewById(R.id.tvLessonPageTimeSpent);
                TextView status = activity.findViewById(R.id.tvLessonPageStatus);
                TextView completion = activity.findViewById(R.id.tvLessonProgress);
                TextView firstCompleted = activity.findViewById(R.id.tvLessonFirstCompleted);
                ImageView imgDot3 = activity.findViewById(R.id.imgDot3);

                if (!scormDetailedLessonPagesEntities.isEmpty()) {
                    ScormDetailedLessonPagesEntity lessonPage = scormDetailedLessonPagesEntities.get(0);
                    String lessonStatus = lessonPage.getStatus();
                    int lessonAttempts = lessonPage.getAttempts();
                    String lessonSuccess = lessonPage.getScoSuccess();
                    long lessonFirstCompleted = lessonPage.getFirstCompleted();
                    long lessonFirstAccessed = lessonPage.getFirstAccessed();
                    String formattedFirstCompleted = TimeAgo.fromPhpTime(lessonFirstCompleted);
                    attempts.setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                    int completionColor;
                    // Status matching ignores case: "Not Started" and "In Progress" get their own
                    // colours, and every other value is treated as completed.
                    if (lessonStatus.equalsIgnoreCase("Not Started")) {
                        completionColor = activity.getResources().getColor(R.color.not_started);
                    } else if (lessonStatus.equalsIgnoreCase("In Progress")) {
                        completionColor = activity.getResources().getColor(R.color.in_progress);
                    } else {
                        completionColor = activity.getResources().getColor(R.color.completed);
                    }
                    completion.setTextColor(completionColor);
                    completion.setVisibility(View.VISIBLE);
                    String completedOn;
                    // The TimeAgo text decides the prefix: text containing "ago" uses the
                    // first_completed string, and anything else uses first_completed_on.
                    if (formattedFirstCompleted.contains("ago")) {
                        completedOn = getString(R.string.first_completed) + formattedFirstCompleted;
                    } else {
                        completedOn = getString(R.string.first_completed_on) + formattedFirstCompleted;
                    }
                    firstCompleted.setText(completedOn);
                    String scoSuccess;
                    if (lessonStatus.equalsIgnoreCase("In Progress")) {
                        scoSuccess = getString(R.string.label_in_progress);
                    }
                    else if (lessonStatus.equalsIgnoreCase("Not Started")) {
                        scoSuccess = "Not Started";
                    }
                    else {
                        scoSuccess = getString(R.string.completed);
                    }

                    completion.setText(scoSuccess);
                    // Score, time spent and all three separator dots are hidden only while the
                    // status is not started.
                    score.setVisibility(lessonStatus.equalsIgnoreCase("Not started") ? View.GONE : View.VISIBLE);
                    timeSpent.setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                    activity.findViewById(R.id.imgDot1).setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                    activity.findViewById(R.id.imgDot2).setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                    activity.findViewById(R.id.imgDot3).setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                    attempts.setText(activity.getResources().getString(R.string.scorm_attempts, String.valueOf(lessonAttempts)));
                    score.setText(activity.getResources().getString(R.string.scorm_score, String.valueOf(lessonPage.getScore())));
                    // Splits seconds into hours, minutes and seconds. For example, 3725 gives 1 h,
                    // 2 min and 5 s, formatted as "01:02:05".
                    int seconds = lessonPage.getTimeSpent();
                    int hours = seconds / (60 * 60);
                    int minutes = (seconds % (60 * 60)) / 60;
                    seconds = (seconds % (60 * 60)) % 60;
                    String timeElapsed = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    timeSpent.setText(activity.getResources().getString(R.string.scorm_time_taken, timeElapsed));
                    // A success value of "Unknown" hides the status text and its dot. Otherwise
                    // the text shows the success value; a "Failed" result on a finished attempt
                    // uses the not_started colour, and passing values use the completed colour.
                    if (!lessonPage.getScoSuccess().equalsIgnoreCase("Unknown")) {
                        imgDot3.setVisibility(lessonStatus.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                        status.setVisibility(View.VISIBLE);
                        status.setText(lessonPage.getScoSuccess());
                        int statusColor;
                        if (lessonStatus.equalsIgnoreCase("Not Started")) {
                            statusColor = activity.getResources().getColor(R.color.not_started);
                        } else if (lessonStatus.equalsIgnoreCase("In Progress")) {
                            statusColor = activity.getResources().getColor(R.color.in_progress);
                        } else if (lessonSuccess.equalsIgnoreCase("Failed")) {
                            statusColor = activity.getResources().getColor(R.color.not_started);
                        } else {
                            statusColor = activity.getResources().getColor(R.color.completed);
                        }
                        status.setTextColor(statusColor);
                    } else {
                        imgDot3.setVisibility(View.GONE);
                        status.setVisibility(View.GONE);
                    }
                    LinearLayout completionStatus = activity.findViewById(R.id.llLessonOverallStatus);
                    // First completion is shown only when the completed timestamp is not earlier
                    // than first access and the status is Completed or In Progress. The same flag
                    // decides whether the next-material button is highlighted.
                    boolean firstCompletedStatus = lessonFirstCompleted >= lessonFirstAccessed &&
                            (lessonStatus.equalsIgnoreCase("Completed") ||
                                    lessonStatus.equalsIgnoreCase("In Progress"));
                    firstCompleted.setVisibility(firstCompletedStatus ? View.VISIBLE : View.GONE);
                    setUpNextMaterial(firstCompletedStatus);
                    // The overall status row is shown only to learners.
                    completionStatus.setVisibility(lesson.getHasEditAccess() || isOtherUser ? View.GONE : View.VISIBLE);
                    // Builds a single full-width progress segment coloured by status: success
                    // colour for completed, in_progress or not_started colours otherwise. Setting
                    // the thumb's alpha to 0 hides the drag thumb.
                    try {
                        ProgressItem progressItem, completedPI, inProgressPI, notStartedPI;
                        ArrayList<ProgressItem> sections = new ArrayList<>();
                        completedPI = new ProgressItem();
                        inProgressPI = new ProgressItem();
                        notStartedPI = new ProgressItem();
                        progressItem = completedPI;
                        completedPI.progressItemPercentage = 1.0;
                        inProgressPI.progressItemPercentage = 1.0;
                        notStartedPI.progressItemPercentage = 1.0;
                        completedPI.color = ViewUtils.getSuccessColor(getActivity());
                        inProgressPI.color = ContextCompat.getColor(getActivity(), R.color.in_progress);
                        notStartedPI.color = ContextCompat.getColor(getActivity(), R.color.not_started);
                        if (lessonStatus.equalsIgnoreCase("Not Started")) {
                            progressItem = notStartedPI;
                        } else if (lessonStatus.equalsIgnoreCase("In Progress")) {
                            progressItem = inProgressPI;
                        }
                        sections.add(progressItem);
                        CustomProgressBar lessonProgress = activity.findViewById(R.id.lessonProgressBar);
                        lessonProgress.getThumb().mutate().setAlpha(0);
                        lessonProgress.initData(sections);
                        lessonProgress.invalidate();
                    } catch (ArithmeticException e) {
                        Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.");
                    }
                    TextView readButton = activity.findViewById(R.id.tvReadButton);
                    // A completed lesson gets a surface-coloured read button with
                    // completed-coloured text; otherwise the button gets the green preview
                    // background.
                    if (lessonStatus.equalsIgnoreCase("Completed")) {
                        readButton.setTextColor(activity.getResources().getColor(R.color.completed));
                        DarkModeUtils.Companion.setUpColor((Context) activity,(View) readButton, DarkModeEnum.SURFACE_COLOR,1f);
                    } else {
                        readButton.setBackground(activity.getResources().getDrawable(R.drawable.preview_btn_bg_green));
                        DarkModeUtils.Companion.setUpColor(activity,readButton, DarkModeEnum.PRIMARY_TEXT_COLOR,1f);
                    }
                }
            }
        });
    }

    /**
     * Only stores the four counts on the shared lesson; the material observer and the page stats
     * read them from there.
     */
    private void setUpLessonStatsViewModel() {
        if (lessonStatsViewModel == null) {
            lessonStatsViewModel = new ViewModelProvider(this).get(LessonStatsViewModel.class);
        }
        lessonStatsViewModel.getLessonStatsById(lesson.getMaterialId(), lesson.getClassroomId()).observe(getViewLifecycleOwner(), new Observer<LessonStatsEntity>() {
            @Override
            public void onChanged(LessonStatsEntity lessonStatsEntity) {
                if (lessonStatsEntity != null) {
                    int currentRead = lessonStatsEntity.getCurrentRead();
                    int started = lessonStatsEntity.getRead();
                    int inProgress = lessonStatsEntity.getInProgress();
                    int notStarted = lessonStatsEntity.getNotStarted();
                    lesson.setStatCurrentRead(currentRead);
                    lesson.setStatRead(started);
                    lesson.setStatInProgress(inProgress);
                    lesson.setStatNotStarted(notStarted);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the SCORM browser started by event command 64. On return it refreshes
        // whatever the result code is.
        if (requestCode == 1) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches server events by command number and takes the progress dialog from the host, so
     * the host must be a NewLessonLandingActivity. Unlisted commands are ignored.
     */
    public void onEventMainThread(final Contract.EventResponse response) {
        ProgressDialog pd = ((NewLessonLandingActivity) activity).getProgressDialogContext();
        switch (response.cmd) {
            case 62:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 63:
                helper.getSections(lesson.getClassroomId(), null);
                break;
            case 64:
                if (pd != null) {
                    pd.dismiss();
                }
                try {
                    Intent intent = new Intent(activity, ScormBrowserFragmentActivity.class);
                    // response.data is parsed as a JSON string, and its "scorm_launch_url" is
                    // merged into a full URL when needed before the browser is opened for request
                    // code 1.
                    intent.putExtra("url", Utils.mergeUrlIfRequired(App.objectMapper.readTree((String) response.data).get("scorm_launch_url").asText()));
                    startActivityForResult(intent, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 122:
                if (pd != null) {
                    pd.dismiss();
                }
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            // The activity is finished only when a progress dialog exists, while the delete toast
            // is shown in every case.
            case 205:
                if (pd != null) {
                    pd.dismiss();
                    activity.finish();
                }
                ViewUtils.showToast(Toast.makeText(activity, activity.getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT), Toast.LENGTH_SHORT);
                break;
            // On a background single-thread executor, for each section of this classroom that has
            // stored materials, deletes them and requests the first page of 20 from the server.
            // shutdown lets the submitted task finish but rejects new ones.
            case 444:
                //delete material
                swipeRefreshLayout.setRefreshing(false);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<SectionEntity> sections = AppDataBase.Companion.getDatabaseInstance(getActivity()).sectionsDao().getSectionsByClassIdOrderByCoroutines(String.valueOf(lesson.getClassroomId()));
                        if ((sections != null && !sections.isEmpty())) {
                            for (SectionEntity section : sections) {
                                int sectionId = section.getId();
                                List<MaterialEntity> materials = AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().getMaterialsFromSectionIdMain(sectionId);
                                if (materials != null && !materials.isEmpty()) {
                                    AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().deleteMaterialsBySectionIdCoroutines(sectionId);
                                    helper.getMaterialsBySectionId(sectionId, lesson.getClassroomId(), 1, 20);
                                }
                            }
                        }
                    }
                });
                executor.shutdown();
                break;
        }
    }

    /**
     * On any error it stops the spinner, requests sections again, dismisses the dialog, logs the
     * exception and passes the message to the token refresh handling.
     */
    public void onEventMainThread(final ErrorEventModel errorEvent) {
        swipeRefreshLayout.setRefreshing(false);
        ProgressDialog pd = ((NewLessonLandingActivity) activity).getProgressDialogContext();
        helper.getSections(lesson.getClassroomId(), null);
        if (pd != null) {
            pd.dismiss();
        }
        ViewUtils.nonfatalCrashLogs(errorEvent.getE());
        Utils.refreshTokenCallback(activity, errorEvent.getMessage());
    }

    /**
     * Asks AutoProgressionUtils for the next material and hides the container when there is none.
     * Otherwise the button is labelled with the material's type term and highlighted when
     * showButton is true.
     */
    public void setUpNextMaterial(boolean showButton){
        FrameLayout nextMaterialFrameLayout = activity.findViewById(R.id.lesson_progression_container);
        TextView nextMaterialButton = activity.findViewById(R.id.next_material);
        nextMaterialButton.setOnClickListener(this::onClick);
        DarkModeUtils.Companion.setUpColor((Context) getActivity(), (View) nextMaterialButton, DarkModeEnum.SURFACE_COLOR, 1f);
        ImageView imgLock = activity.findViewById(R.id.imgLock);
        imgLock.setOnClickListener(this::onClick);
        Material material = AutoProgressionUtils.nextButtonInitialization(activity, lesson);
        if(material == null){
            nextMaterialFrameLayout.setVisibility(View.GONE);
            return;
        }
        nextMaterialFrameLayout.setVisibility(View.VISIBLE);
        nextMaterialButton.setVisibility(material == null? View.GONE : View.VISIBLE);
        if(material != null) {
            ViewUtils.setUpDrawablePrimaryTextColor(getActivity(), nextMaterialButton, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT);
            nextMaterialButton.setText(AutoProgressionUtils.getWhitelabelMaterialTerm(material.getType()));
            if(!showButton) {
                DarkModeUtils.Companion.setUpColor((Context) getActivity(), (View) nextMaterialButton, DarkModeEnum.SURFACE_COLOR, 1f);
            }
            else {
                DarkModeUtils.Companion.setUpColor(getActivity(),nextMaterialButton, DarkModeEnum.PRIMARY_TEXT_COLOR,1f);
                nextMaterialButton.setBackgroundColor(ContextCompat.getColor(activity,R.color.manage_button_green));
            }
            boolean isLearningProgression = false;
            // The lock shows only when the next material's classroom progression is enabled, it
            // has no progression access, and the current lesson is not first-completed. In every
            // other case access is granted.
            if(material.getClassroomLearningProgressionEnabled() == 1 && material.getLearningProgressionAccess() == 0 && !showButton){
                imgLock.setVisibility(View.VISIBLE);
            }
            else {
                imgLock.setVisibility(View.GONE);
                // The lesson's own progression setting chooses which flag is set: learning
                // progression when it is 1, lesson progression otherwise. The same choice is then
                // persisted through the DAO.
                if(lesson.getClassroomLearningProgressionEnabled() == 1){
                    isLearningProgression = true;
                    material.setLearningProgressionAccess(1);
                }
                else{
                    material.setLessonProgressionAccess(1);
                }
                updateLearningOrLessonProgressionStatus(material.getMaterialId(), isLearningProgression);
            }
            // Both views carry the next material so onClick can read it from the view tag.
            nextMaterialButton.setTag(material);
            imgLock.setTag(material);
        }
    }

    /**
     * Writes 1 into either the learning-progression or the lesson-progression column for the given
     * material.
     */
    private void updateLearningOrLessonProgressionStatus(int materialId, boolean isLearningProgression){
        if(isLearningProgression){
            AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterialLearningProgression(materialId ,1);
        }
        else{
            AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterialLessonProgression(materialId ,1);
        }
    }

    /**
     * The next button delegates to AutoProgressionUtils. The lock reads the material tagged by
     * setUpNextMaterial and explains why progression is blocked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_material:
                AutoProgressionUtils.triggerNextMaterial(activity, view);
                break;
            case R.id.imgLock:
                Material material = (Material) view.getTag();
                final View new_tool_tip_lesson_layout = getLayoutInflater().inflate(R.layout.tool_tip_lesson_progression_disabled, null, false);
                TextView toolTipText = new_tool_tip_lesson_layout.findViewById(R.id.tvToolTip);
                TextView title = new_tool_tip_lesson_layout.findViewById(R.id.tvToolTipTitle);
                title.setText(getResources().getString(R.string.next_material_title, AutoProgressionUtils.getWhitelabelMaterialTerm(material.getType()) , material.getTitle()));
                String message = getResources().getString(R.string.learning_progression_enabled, AutoProgressionUtils.getWhitelabelMaterialTerm( lesson.getType()), AutoProgressionUtils.getWhitelabelMaterialTerm( material.getType()));
                toolTipText.setText(message);
                final TextView nextText = new_tool_tip_lesson_layout.findViewById(R.id.tvNext);
                nextText.setText(getResources().getString(R.string.got_it));
                // The tooltip cannot be cancelled by outside touches and closes only through the
                // got-it text. It is drawn into the activity's content root with a 30 by 30
                // accent-coloured tip.
                final Tooltip tooltip = new Tooltip.Builder(activity)
                        .anchor(view, 1)
                        .content(new_tool_tip_lesson_layout)
                        .cancelable(false)
                        .withTip(new Tooltip.Tip(30, 30, getResources().getColor(R.color.theme_color_accent)))
                        .withListener(new Tooltip.Listener() {
                            @Override
                            public void onDismissed() {

                            }
                        })
                        .into((ViewGroup) activity.findViewById(android.R.id.content))
                        .show();
                nextText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tooltip.dismiss();
                    }
                });
                break;
        }
    }
}
