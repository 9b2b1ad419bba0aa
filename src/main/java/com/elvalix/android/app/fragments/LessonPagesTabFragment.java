/*
 * Shows one lesson's description, summary and assessment text above its list of pages, and
 * switches each text between a read-only view and a rich-text editor depending on whether the
 * lesson can be edited and is being edited. The Material from the arguments becomes the shared
 * `lesson` object in onAttach, which also syncs offline read status. onCreateView binds the views
 * and calls setUpData; onActivityCreated starts ServiceHelper requests and subscribes to the
 * stats, material and page LiveData. Observers and the two onEventMainThread handlers write into
 * `lesson` and refresh widgets that live both in this fragment and in the host
 * NewLessonLandingActivity, which the code casts to and searches by id. Because of that cast and
 * lookup, the host must be that activity.
 */
package com.elvalix.android.app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.adapter.LessonLandingPagesRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel;
import com.elvalix.android.app.architecture.viewmodel.LessonViewModel;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Doubles as the pull-to-refresh listener: a swipe on swipeRefreshLayout calls onRefresh, which
 * also runs on startup and after several events.
 */
public class LessonPagesTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int LESSON_STAT_LOADER = 3;
    RecyclerView recyclerView;
    /**
     * Its spinner is the only loading indicator here. setUpColor also uses it as the root for
     * findViewById, so every view styled there must sit inside it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView helpText;
    /**
     * Built in setUpData over mLessonEntities. It must exist before any page emission or event
     * arrives, because those paths call notifyDataSetChanged or getProgressDialogContext on it
     * without a null check.
     */
    private LessonLandingPagesRVAdapter adapter;
    private static final String KEY_LESSON = "lesson";
    /**
     * Restored in onAttach and then changed in place: the observers overwrite its counters, page
     * data, status and edit access, and the setters below write editor HTML into it. The same
     * object is also handed to the adapter.
     */
    private Material lesson;
    private ServiceHelper helper;
    /**
     * Site info read in onCreateView; when it is null the code falls back to built-in wording
     * instead of whitelisted terms.
     */
    PvtSiteInfo info;
    private AreTextView lesson_description;
    private TextView lesson_description_see_more_and_less;
    private TextView tvSummary;
    private TextView tvAssessment;
    private AreTextView tvSummaryDescription;
    private TextView summary_description_see_more_and_less;
    private AreTextView tvAssessmentDescription;
    private TextView assessment_description_see_more_and_less;
    private RelativeLayout assessmentContainerEdit;
    private RelativeLayout rlSummaryDescription;
    private RelativeLayout rlAssessmentDescription;
    private TextView tvAboutLesson;
    private CardView futureLessonMessageCard;
    private TextView pages_in_lesson;
    private TextView futureLessonMessage1;
    private TextView futureLessonMessage2;
    private View pastLessonOverView;
    private LessonViewModel mLesssonViewModel;
    private MaterialViewModel materialViewModel;
    private LessonStatsViewModel mLessonStatsViewModel;
    /**
     * The very list the adapter was given. It is only cleared and refilled, never replaced, so the
     * adapter keeps seeing the current pages.
     */
    private List<LessonPageEntity> mLessonEntities = new ArrayList<>();
    /**
     * Set by syncLessonPageReadStatus while offline read states are being pushed;
     * setUpMaterialData leaves the spinner on while it is true.
     */
    private boolean isSyncing = false;
    /**
     * Each tool family exists three times, one instance per editor (description, summary,
     * assessment). They are created only when the lesson has edit access at view creation, and
     * stay null otherwise.
     */
    private ARE_ToolItem_Bold bold, summaryBold, assessmentBold;
    private ARE_ToolItem_Italic italic, summaryItalic, assessmentItalic;
    private ARE_ToolItem_Underline underline, summaryUnderline, assessmentUnderline;
    private RelativeLayout lessonDescriptionEdit;
    private RelativeLayout summaryContainerEdit;
    private ARE_ToolItem_Quote quote, summaryQuote, assessmentQuote;
    /**
     * Each toolbar is looked up inside its own activity container, so the shared id
     * R.id.areToolbar resolves to a different toolbar for each editor.
     */
    ARE_ToolbarDefault areToolbarDescription, areToolbarSummary, areToolbarAssessment;
    private ARE_ToolItem_ListNumber number, summaryNumber, assessmentNumber;
    private ARE_ToolItem_ListBullet bullet, summaryBullet, assessmentBullet;
    private ARE_ToolItem_Link link, summaryLink, assessmentLink;
    private AREditText edLessonDescription, edSummaryDescription, edAssessmmentDescription;
    /**
     * These three containers belong to the activity layout, not to this fragment's view. They are
     * shown only while the matching editor has focus.
     */
    private LinearLayout lessonDescriptionRichtextContainer;
    private LinearLayout summaryDescriptionRichTextContainer;
    private LinearLayout assessmentDescriptionRichTextContainer;
    /**
     * Created once and kept in fields so that disableTextChangeListener can remove the exact
     * instances that were added.
     */
    private TextWatcher lessonDescriptionTextWatcher;
    private TextWatcher lessonSummaryTextWatcher;
    private TextWatcher lessonAssessmentTextWatcher;
    /**
     * Site permission flag read in onAttach. Throughout, it is treated like edit access: it
     * suppresses the learner progress UI and enables the stats card.
     */
    private boolean isOtherUser;
    /**
     * Non-null only when the attaching context implements the interface; setUpMaterialData then
     * reports the stored title through it.
     */
    private UpdateLessonTitleListener updateLessonTitleListener;

    /**
     * Sets only the 13sp text size on an editor; nothing else is changed.
     */
    private void setTextSizeAndPadding(AREditText edLessonDescription) {
        edLessonDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    private void setTextSize(AreTextView edLessonDescription) {
        edLessonDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * Accessors for the host. The editors are null before onCreateView, and the link tools stay
     * null unless the lesson had edit access when the view was created.
     */
    public ARE_ToolItem_Link getDescriptionLink() {
        return link;
    }

    public ARE_ToolItem_Link getLessonSummaryLink() {
        return summaryLink;
    }

    public ARE_ToolItem_Link getLessonAssessmentLink() {
        return assessmentLink;
    }

    public AREditText getDescriptionEditText() {
        return edLessonDescription;
    }

    public AREditText getLessonSummaryLinkEditText() {
        return edSummaryDescription;
    }

    public AREditText getLessonAssessmentLinkEditText() {
        return edAssessmmentDescription;
    }

    /**
     * Gives all six text views (three editors, three read-only views) the same 13sp size;
     * setUpData calls it after the content is loaded.
     */
    private void addPaddingToRichTextView() {
        setTextSizeAndPadding(edLessonDescription);
        setTextSizeAndPadding(edSummaryDescription);
        setTextSizeAndPadding(edAssessmmentDescription);
        setTextSize(lesson_description);
        setTextSize(tvSummaryDescription);
        setTextSize(tvAssessmentDescription);
    }

    /**
     * Creates the description editor's seven tools and attaches them to its toolbar. The link tool
     * is labelled LESSON_DESCRIPTION so that it can tell which editor it serves. The container
     * must already be bound, which onCreateView ensures before calling this.
     */
    private void initRichTextToolbarDescription() {
        bold = new ARE_ToolItem_Bold();
        italic = new ARE_ToolItem_Italic();
        underline = new ARE_ToolItem_Underline();
        quote = new ARE_ToolItem_Quote();
        number = new ARE_ToolItem_ListNumber();
        bullet = new ARE_ToolItem_ListBullet();
        link = new ARE_ToolItem_Link();
        link.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum.LESSON_DESCRIPTION.getValue());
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
     * Same construction as the description toolbar, but for the summary editor; its link tool
     * carries the LESSON_SUMMARY label.
     */
    private void initRichTextToolbarLessonSummary() {
        summaryBold = new ARE_ToolItem_Bold();
        summaryItalic = new ARE_ToolItem_Italic();
        summaryUnderline = new ARE_ToolItem_Underline();
        summaryQuote = new ARE_ToolItem_Quote();
        summaryNumber = new ARE_ToolItem_ListNumber();
        summaryBullet = new ARE_ToolItem_ListBullet();
        summaryLink = new ARE_ToolItem_Link();
        summaryLink.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum.LESSON_SUMMARY.getValue());
        areToolbarSummary = summaryDescriptionRichTextContainer.findViewById(R.id.areToolbar);

        areToolbarSummary.addToolbarItem(summaryBold);
        areToolbarSummary.addToolbarItem(summaryItalic);
        areToolbarSummary.addToolbarItem(summaryUnderline);
        areToolbarSummary.addToolbarItem(summaryQuote);
        areToolbarSummary.addToolbarItem(summaryNumber);
        areToolbarSummary.addToolbarItem(summaryBullet);
        areToolbarSummary.addToolbarItem(summaryLink);

    }

    /**
     * Same construction for the assessment editor; its link tool carries the LESSON_ASSESSMENT
     * label.
     */
    private void initRichTextToolbarAssessment() {
        assessmentBold = new ARE_ToolItem_Bold();
        assessmentItalic = new ARE_ToolItem_Italic();
        assessmentUnderline = new ARE_ToolItem_Underline();
        assessmentQuote = new ARE_ToolItem_Quote();
        assessmentNumber = new ARE_ToolItem_ListNumber();
        assessmentBullet = new ARE_ToolItem_ListBullet();
        assessmentLink = new ARE_ToolItem_Link();
        assessmentLink.setEditTextLabel(NewLessonLandingActivity.EditTextLabelEnum.LESSON_ASSESSMENT.getValue());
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
     * Puts the three text areas into edit or read mode. Everything editable is hidden first. Only
     * a lesson with edit access is then switched to one of the two modes; without access, the
     * read-only views keep whatever visibility setUpData gave them. The isAdded guard keeps the
     * method from touching views while the fragment is detached, because the host may call it at
     * any time.
     */
    public void showEnableDisableEditableViews() {
        if (isAdded()) {
            lessonDescriptionRichtextContainer.setVisibility(View.GONE);
            summaryDescriptionRichTextContainer.setVisibility(View.GONE);
            assessmentDescriptionRichTextContainer.setVisibility(View.GONE);
            lessonDescriptionEdit.setVisibility(View.GONE);
            summaryContainerEdit.setVisibility(View.GONE);
            assessmentContainerEdit.setVisibility(View.GONE);

            if (lesson != null && lesson.getHasEditAccess()) {
                if (lesson.isEditing()) {
                    // In edit mode seeMoreAndLess only hides each toggle, because its first check
                    // sees both edit access and editing.
                    seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);

                    if (lesson.getLessonSummary() != null)
                        seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);

                    if (lesson.getLessonAssessments() != null)
                        seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);

                    lesson_description.setVisibility(View.GONE);
                    tvSummaryDescription.setVisibility(View.GONE);
                    tvAssessmentDescription.setVisibility(View.GONE);

                    edLessonDescription.setVisibility(View.VISIBLE);
                    edSummaryDescription.setVisibility(View.VISIBLE);
                    edAssessmmentDescription.setVisibility(View.VISIBLE);


                    lessonDescriptionEdit.setVisibility(View.VISIBLE);
                    summaryContainerEdit.setVisibility(View.VISIBLE);
                    assessmentContainerEdit.setVisibility(View.VISIBLE);

                    // The focus listeners read the toolbar fields when focus changes, not when
                    // they are registered. This matters because setUpData runs this method before
                    // onCreateView creates the toolbars. Losing focus hides the container and
                    // detaches the toolbar by passing null.
                    edLessonDescription.setOnFocusChangeListener((v, isFocused) -> {
                        lessonDescriptionRichtextContainer.setVisibility(isFocused ? View.VISIBLE : View.GONE);
                        edLessonDescription.setToolbar(isFocused ? areToolbarDescription : null);
                    });

                    edSummaryDescription.setOnFocusChangeListener((v, isFocused) -> {
                        summaryDescriptionRichTextContainer.setVisibility(isFocused ? View.VISIBLE : View.GONE);
                        edSummaryDescription.setToolbar(isFocused ? areToolbarSummary : null);
                    });

                    edAssessmmentDescription.setOnFocusChangeListener((v, isFocused) -> {
                        assessmentDescriptionRichTextContainer.setVisibility(isFocused ? View.VISIBLE : View.GONE);
                        edAssessmmentDescription.setToolbar(isFocused ? areToolbarAssessment : null);
                    });

                    lesson_description.setVisibility(View.GONE);
                    tvSummaryDescription.setVisibility(View.GONE);
                    tvAssessmentDescription.setVisibility(View.GONE);

                    // From here on, every text change in an editor marks the host activity's data
                    // as changed.
                    enableTextChangeListener();

                } else {
                    // Read mode: the rendered HTML views show and get their collapse toggles, and
                    // every editor surface is hidden.
                    lesson_description.setVisibility(View.VISIBLE);
                    tvSummaryDescription.setVisibility(View.VISIBLE);
                    tvAssessmentDescription.setVisibility(View.VISIBLE);

                    seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);

                    if (lesson.getLessonSummary() != null)
                        seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);

                    if (lesson.getLessonAssessments() != null)
                        seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);


                    lessonDescriptionRichtextContainer.setVisibility(View.GONE);
                    summaryDescriptionRichTextContainer.setVisibility(View.GONE);
                    assessmentDescriptionRichTextContainer.setVisibility(View.GONE);
                    lessonDescriptionEdit.setVisibility(View.GONE);
                    summaryContainerEdit.setVisibility(View.GONE);
                    assessmentContainerEdit.setVisibility(View.GONE);

                    edLessonDescription.setVisibility(View.GONE);
                    edSummaryDescription.setVisibility(View.GONE);
                    edAssessmmentDescription.setVisibility(View.GONE);
                    lessonDescriptionEdit.setVisibility(View.GONE);

                    // Removing the focus listeners stops focus on a hidden editor from bringing
                    // its toolbar back.
                    edLessonDescription.setOnFocusChangeListener(null);
                    edSummaryDescription.setOnFocusChangeListener(null);
                    edAssessmmentDescription.setOnFocusChangeListener(null);

                    lesson_description.setVisibility(View.VISIBLE);
                    tvSummaryDescription.setVisibility(View.VISIBLE);
                    tvAssessmentDescription.setVisibility(View.VISIBLE);

                    // After this, edits to the editors no longer set the activity's changed flag
                    // until edit mode adds the watchers again.
                    disableTextChangeListener();
                }

            }
        }
    }

    /**
     * Builds each watcher only on the first call. Each watcher does work only in afterTextChanged,
     * and only when the host is a NewLessonLandingActivity, where it sets the data-changed flag.
     * The add calls run on every call.
     */
    private void enableTextChangeListener() {
        if (lessonDescriptionTextWatcher == null) {
            lessonDescriptionTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);
                }
            };
        }

        if (lessonSummaryTextWatcher == null) {
            lessonSummaryTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);

                }
            };
        }

        if (lessonAssessmentTextWatcher == null) {
            lessonAssessmentTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (getActivity() instanceof NewLessonLandingActivity)
                        ((NewLessonLandingActivity) getActivity()).setIsDataChanged(true);
                }
            };
        }
        edLessonDescription.addTextChangedListener(lessonDescriptionTextWatcher);
        edSummaryDescription.addTextChangedListener(lessonSummaryTextWatcher);
        edAssessmmentDescription.addTextChangedListener(lessonAssessmentTextWatcher);
    }

    /**
     * The null checks cover the case where read mode is entered before edit mode ever created the
     * watchers.
     */
    private void disableTextChangeListener() {
        if (this.lessonDescriptionTextWatcher != null)
            edLessonDescription.removeTextChangedListener(this.lessonDescriptionTextWatcher);
        if (this.lessonSummaryTextWatcher != null)
            edSummaryDescription.removeTextChangedListener(this.lessonSummaryTextWatcher);
        if (this.lessonAssessmentTextWatcher != null)
            edAssessmmentDescription.removeTextChangedListener(this.lessonAssessmentTextWatcher);
    }

    /**
     * Copies the description editor's HTML into the shared lesson, replacing its description. The
     * two methods below do the same for the summary and the assessment.
     */
    public void setLessonDescriptionHTML() {
        lesson.setDescription(edLessonDescription.getHtml());
    }

    public void setLessonSummaryHTML() {
        lesson.setLessonSummary(edSummaryDescription.getHtml());
    }

    public void setLessonAssessmentHTML() {
        lesson.setLessonAssessments(edAssessmmentDescription.getHtml());
    }

    /**
     * Chooses editor or rendered view per section when the lesson has edit access. The description
     * is switched only when it is non-null; the summary and assessment are switched regardless.
     */
    private void setUpEditView() {

        if (lesson.getHasEditAccess()) {
            if (lesson.getDescription() != null) {
                if (lesson.isEditing()) {
                    edLessonDescription.setVisibility(View.VISIBLE);
                    lesson_description_see_more_and_less.setVisibility(View.GONE);
                    lesson_description.setVisibility(View.GONE);
                } else {
                    edLessonDescription.setVisibility(View.GONE);
                    lesson_description_see_more_and_less.setVisibility(View.VISIBLE);
                    lesson_description.setVisibility(View.VISIBLE);
                    seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
                }
            }
            if (lesson.isEditing()) {
                edSummaryDescription.setVisibility(View.VISIBLE);
                tvSummaryDescription.setVisibility(View.GONE);
                edAssessmmentDescription.setVisibility(View.VISIBLE);
                tvAssessmentDescription.setVisibility(View.GONE);
            } else {
                edSummaryDescription.setVisibility(View.GONE);
                tvSummaryDescription.setVisibility(View.VISIBLE);

                edAssessmmentDescription.setVisibility(View.GONE);
                tvAssessmentDescription.setVisibility(View.VISIBLE);

                seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
                seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);
            }
            edAssessmmentDescription.setVisibility(View.VISIBLE);
            tvAssessmentDescription.setVisibility(View.GONE);
        }
    }


    //Set UP MaterialViewModel
    private void setUpMaterialViewModel() {
        LiveData<MaterialEntity> liveDataObserver = materialViewModel.getMaterialByIdViewModel(lesson.getMaterialId());
        liveDataObserver.observe(this, new Observer<MaterialEntity>() {
            @Override
            public void onChanged(MaterialEntity MaterialEntities) {
                setUpMaterialData(MaterialEntities);
                liveDataObserver.removeObserver(this);
            }
        });
    }

    //Set up LessonPageViewModel
    private void setUpLessonPageViewModel() {
        // Each emission empties the list and the adapter first. A null or empty emission leaves
        // the page list empty and keeps the observer active, so a later non-empty load still fills
        // it. Only a non-empty result is counted and kept, after which the observer removes
        // itself. Every call adds a new observer.
        LiveData<List<LessonPageEntity>> liveDataObserver = mLesssonViewModel.getLessonByLessonId(lesson.getMaterialId());
        liveDataObserver.observe(getViewLifecycleOwner(), new Observer<List<LessonPageEntity>>() {
            @Override
            public void onChanged(List<LessonPageEntity> lessonPageEntities) {
                mLessonEntities.clear();
                adapter.notifyDataSetChanged();

                if (lessonPageEntities != null && !lessonPageEntities.isEmpty()) {
                    // Counts pages whose read flag equals 1. For example, flags 1,0,1,1,0 give
                    // currentRead 3, which becomes the lesson's current-read figure that
                    // updateReadLessonCount uses.
                    int currentRead = 0;
                    for (LessonPageEntity currentLesson : lessonPageEntities)
                        if (currentLesson.getLessonPageRead() == 1)
                            ++currentRead;

                    lesson.setStatCurrentRead(currentRead);
                    updateReadLessonCount();
                    mLessonEntities.addAll(lessonPageEntities);
                    adapter.notifyDataSetChanged();

                    // Stop LiveData
                    liveDataObserver.removeObserver(this);
                }
            }
        });
    }

    /**
     * Implemented by the host context to receive the lesson title taken from the stored material.
     */
    public interface UpdateLessonTitleListener {
        void onUpdateLessonTitle(String lessonTitle);
    }

    /**
     * Applies theme colors to the editors, labels, note row and future-lesson card. Section labels
     * use 0.54 alpha and the pages header 0.87. The adapter is notified last so that rows rebind
     * with the current colors. onResume calls this on every resume.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), edLessonDescription, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) edLessonDescription, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColorHint(getActivity(), edLessonDescription, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), edSummaryDescription, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) edSummaryDescription, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColorHint(getActivity(), edSummaryDescription, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), edAssessmmentDescription, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) edAssessmmentDescription, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColorHint(getActivity(), edAssessmmentDescription, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), lesson_description_see_more_and_less, DarkModeEnum.PRIMARY_COLOR, 1f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAboutLesson), DarkModeEnum.BACKGROUND_TEXT_COLOR, .54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvSummary), DarkModeEnum.BACKGROUND_TEXT_COLOR, .54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAssessment), DarkModeEnum.BACKGROUND_TEXT_COLOR, .54f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvLessonDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvSummaryDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvAssessmentDescription), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) swipeRefreshLayout.findViewById(R.id.customNoteDivider), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) swipeRefreshLayout.findViewById(R.id.imgNote), DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvCustomNote), DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson), DarkModeEnum.SURFACE_TEXT_COLOR, .87f);

            // The pages header also swaps its rounded-corner background between a dark and a light
            // drawable, because a color alone does not cover the drawable.
            if (ViewUtils.isDarkModeEnable(getActivity()))
                ((TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson)).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_top_corner_dark));
            else
                ((TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson)).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_top_corners));

            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_card), DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_1), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.lesson_landing_pages_future_lesson_text_2), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the lesson in the arguments under KEY_LESSON; onAttach reads it back from there, so
     * fragments must be created through this method.
     */
    public static LessonPagesTabFragment newInstance(Material lesson) {
        LessonPagesTabFragment fragment = new LessonPagesTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LESSON, lesson);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the lesson, reads the other-role permission and picks up the title listener. A
     * learner, meaning a user without edit access and without the other-role flag, who is online
     * also gets an immediate read-status sync and a stats request.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        helper = new ServiceHelper(context);
        lesson = (Material) getArguments().getSerializable(KEY_LESSON);
        isOtherUser = App.getInstance().getSitePermission("is other role",false);

        if (context instanceof UpdateLessonTitleListener)
            updateLessonTitleListener = (UpdateLessonTitleListener) context;
        if (App.getInstance().isInternetConnected() && !lesson.getHasEditAccess() && !isOtherUser) {
            syncLessonPageReadStatus();
        }
    }

    private void addPlaceholderToRichText() {
        edLessonDescription.setHint(getString(R.string.enter_your_text_here));
        edSummaryDescription.setHint(getString(R.string.enter_your_text_here));
        edAssessmmentDescription.setHint(getString(R.string.enter_your_text_here));
    }

    /**
     * Binds every view before setUpData runs, because setUpData and showEnableDisableEditableViews
     * dereference them without checks. The three toolbar containers are looked up in the host
     * activity, which is cast to NewLessonLandingActivity. The view models are scoped to the
     * fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_lesson_pages_list, container, false);
        materialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        mLesssonViewModel = new ViewModelProvider(this).get(LessonViewModel.class);
        mLessonStatsViewModel = new ViewModelProvider(this).get(LessonStatsViewModel.class);
        lessonDescriptionEdit = view.findViewById(R.id.lesson_description_edit);
        summaryContainerEdit = view.findViewById(R.id.summary_container_edit);
        assessmentContainerEdit = view.findViewById(R.id.assessment_container_edit);
        lessonDescriptionRichtextContainer = (((NewLessonLandingActivity) getActivity()).findViewById(R.id.lesson_description_richtext_container));
        summaryDescriptionRichTextContainer = (((NewLessonLandingActivity) getActivity()).findViewById(R.id.summary_description_richtext_container));
        assessmentDescriptionRichTextContainer = (((NewLessonLandingActivity) getActivity()).findViewById(R.id.assessment_richtext_container));
        swipeRefreshLayout = view.findViewById(R.id.classroom_material_swipe_refresh);
        pastLessonOverView = view.findViewById(R.id.past_lesson_overview);
        recyclerView = view.findViewById(R.id.classroom_material_recycler_view);
        helpText = view.findViewById(R.id.classroom_material_help_text);
        lesson_description = view.findViewById(R.id.tvLessonDescription);
        edLessonDescription = view.findViewById(R.id.edLessonDescription);
        lesson_description_see_more_and_less = view.findViewById(R.id.tvLessonDescriptionBtnSeeMore);
        tvSummary = view.findViewById(R.id.tvSummary);
        tvAssessment = view.findViewById(R.id.tvAssessment);
        tvSummaryDescription = view.findViewById(R.id.tvSummaryDescription);
        edSummaryDescription = view.findViewById(R.id.edSummaryDescription);
        summary_description_see_more_and_less = view.findViewById(R.id.tvSummaryBtnSeeMore);
        tvAssessmentDescription = view.findViewById(R.id.tvAssessmentDescription);
        edAssessmmentDescription = view.findViewById(R.id.edAssessmentDescription);
        addPlaceholderToRichText();

        assessment_description_see_more_and_less = view.findViewById(R.id.tvAssessmentBtnSeeMore);
        rlSummaryDescription = view.findViewById(R.id.rlSummary);
        rlAssessmentDescription = view.findViewById(R.id.rlAssessment);
        tvAboutLesson = view.findViewById(R.id.tvAboutLesson);
        futureLessonMessageCard = view.findViewById(R.id.lesson_landing_pages_future_lesson_card);
        futureLessonMessage1 = view.findViewById(R.id.lesson_landing_pages_future_lesson_text_1);
        futureLessonMessage2 = view.findViewById(R.id.lesson_landing_pages_future_lesson_text_2);
        pages_in_lesson = view.findViewById(R.id.tvPagesInLesson);
        // The "pages in lesson" header is shown only to learners.
        boolean onGoingLessonFlag = !lesson.getHasEditAccess() && !isOtherUser;
        pages_in_lesson.setVisibility(onGoingLessonFlag ? View.VISIBLE : View.GONE);

        this.info = App.getInstance().getPvtSiteInfo();

        // Display wording comes from the site's whitelist terms when site info exists. Without
        // site info, the fixed English fallbacks are used.
        String lessonTerm = (info != null) ? info.whitelistTerms.get("!lesson") : "lesson";
        tvAboutLesson.setText(getActivity().getResources().getString(R.string.about_lesson,  lessonTerm));
        pages_in_lesson.setText(getActivity().getResources().getString(R.string.pages_in_lesson, lessonTerm));

        String assessments = (info != null) ? info.whitelistTerms.get("@Assessments") : "Assignments & Quizzes";
        String mLesson = (info != null) ? info.whitelistTerms.get("!Lesson") : "";
        tvAssessment.setText(assessments);
        // The summary heading is built from the unit_label string, not from the whitelisted lesson
        // term.
        tvSummary.setText(getActivity().getResources().getString(R.string.lesson_summary, getString(R.string.unit_label)));

        Toolbar toolbar = view.findViewById(R.id.classroom_material_toolbar);
        toolbar.setVisibility(View.GONE);

        // Runs before the toolbars are created, so the first edit-mode pass inside it registers
        // focus listeners while the toolbar fields are still null. This works because those
        // listeners read the fields later.
        setUpData();

        if (lesson.getHasEditAccess()) {
            initRichTextToolbarDescription();
            initRichTextToolbarLessonSummary();
            initRichTextToolbarAssessment();
        }
        return view;
    }

    /**
     * Fills the read-only views and editors from the lesson, sets up the page list, and decides
     * whether the future-lesson card, the past-lesson overview and the read row show. It ends by
     * choosing edit or read mode. Calling it again builds a new adapter over the same list.
     */
    public void setUpData() {
        String lessonTerm = (info != null) ? info.whitelistTerms.get("!lesson") : "lesson";

        lesson_description.fromHtml(lesson.getDescription());
        edLessonDescription.setHtml(lesson.getDescription());

        if (lesson.getLessonSummary() != null) {
            // A summary equal to "<p></p>" or to the text "null" counts as empty. The read view
            // then shows the no_description string and the editor keeps its current content. A
            // real null hides the summary heading and row instead.
            tvSummaryDescription.fromHtml((!lesson.getLessonSummary().equals("<p></p>") && !lesson.getLessonSummary().equals("null")) ? lesson.getLessonSummary() : getActivity().getResources().getString(R.string.no_description));
            if (!lesson.getLessonSummary().equals("<p></p>") && !lesson.getLessonSummary().equals("null"))
                edSummaryDescription.setHtml(lesson.getLessonSummary());
        }

        if (lesson.getLessonAssessments() != null) {
            if (!lesson.getLessonAssessments().equals("<p></p>") && !lesson.getLessonAssessments().equals("null"))
                edAssessmmentDescription.setHtml(lesson.getLessonAssessments());
            tvAssessmentDescription.fromHtml((!lesson.getLessonAssessments().equals("<p></p>") && !lesson.getLessonAssessments().equals("null")) ? lesson.getLessonAssessments() : getActivity().getResources().getString(R.string.no_description));
        }

        // Visibility depends only on null, so an empty-marked summary or assessment still shows
        // its section with the placeholder text.
        tvSummary.setVisibility(lesson.getLessonSummary() != null ? View.VISIBLE : View.GONE);
        rlSummaryDescription.setVisibility(lesson.getLessonSummary() != null ? View.VISIBLE : View.GONE);

        tvAssessment.setVisibility(lesson.getLessonAssessments() != null ? View.VISIBLE : View.GONE);
        rlAssessmentDescription.setVisibility(lesson.getLessonAssessments() != null ? View.VISIBLE : View.GONE);

        seeMoreAndLess(lesson_description, lesson_description_see_more_and_less);
        if (lesson.getLessonSummary() != null)
            seeMoreAndLess(tvSummaryDescription, summary_description_see_more_and_less);
        if (lesson.getLessonAssessments() != null)
            seeMoreAndLess(tvAssessmentDescription, assessment_description_see_more_and_less);

        helpText.setText(getResources().getString(R.string.no_pages_found, lessonTerm));

        setUpEditView();

        // The "no pages" help text depends on the lesson's page count as it stands now; later page
        // loads do not change it here.
        helpText.setVisibility(lesson.getPagesCount() == 0 ? View.VISIBLE : View.GONE);
        adapter = new LessonLandingPagesRVAdapter(getActivity(), lesson, mLessonEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The read row lives in the activity layout; this method only hides it, and
        // updateReadLessonCount later decides whether it reappears.
        LinearLayout llReadLesson = getActivity().findViewById(R.id.llReadLesson);

        // Learners see a future-lesson card instead of the page list when the start time has not
        // passed yet. The two messages use their current layout text as format patterns, filled
        // with the lesson term and, for the first one, the start time as text.
        if (lesson.getFromTimeMilli() >= (System.currentTimeMillis()) && !(lesson.getHasEditAccess()) && !isOtherUser) {
            recyclerView.setVisibility(View.GONE);
            llReadLesson.setVisibility(View.GONE);
            futureLessonMessageCard.setVisibility(View.VISIBLE);

            futureLessonMessage1.setText(String.format(futureLessonMessage1.getText().toString(), lessonTerm, Utils.getTimeInText(getContext(), lesson.getFromTimeMilli(), false, false)));
            futureLessonMessage2.setText(String.format(futureLessonMessage2.getText().toString(), lessonTerm));
        } else {
            llReadLesson.setVisibility(View.GONE);
        }

        pastLessonOverView.setVisibility(View.GONE);
        // A toTime of 0 never counts as over. Otherwise a learner whose lesson end time has passed
        // sees the overview instead of the read row.
        boolean isLessonOverWithoutEditAccess = lesson.getToTimeMilli() != 0 && lesson.getToTimeMilli() < System.currentTimeMillis() && !(lesson.getHasEditAccess()) && !isOtherUser;
        if (isLessonOverWithoutEditAccess) {
            llReadLesson.setVisibility(View.GONE);
            pastLessonOverView.setVisibility(View.VISIBLE);
        }

        addPaddingToRichTextView();
        showEnableDisableEditableViews();

    }

    /**
     * Colors are reapplied on every resume, then the screen view is reported to both tracking
     * calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/lesson-page/*", "Lesson Reading");
        App.getInstance().faTrackScreens("Lesson Reading", getActivity());
    }

    /**
     * Sets up the collapse toggle for one rendered text. In edit mode (edit access and editing)
     * the toggle is just hidden. Otherwise the line count is checked in a posted runnable, because
     * a TextView reports its lines only after layout. For example, 5 lines become 3 lines with the
     * toggle shown and tagged true, while 3 lines or fewer stay in full with the toggle hidden.
     */
    private void seeMoreAndLess(AreTextView view, TextView seeMoreAndLess) {
        DarkModeUtils.Companion.setUpColor(getActivity(), seeMoreAndLess, DarkModeEnum.PRIMARY_COLOR, 1f);
        if (lesson.getHasEditAccess() && lesson.isEditing()) {
            seeMoreAndLess.setVisibility(View.GONE);
        } else {

            view.post(new Runnable() {
                @Override
                public void run() {

                    if (view.getLineCount() > 3) {
                        seeMoreAndLess.setVisibility(View.VISIBLE);
                        view.setMaxLines(3);
                        seeMoreAndLess.setTag(true);
                    } else {
                        seeMoreAndLess.setVisibility(View.GONE);
                        view.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            });

            // The Boolean tag holds the collapsed state. It is set only when the text was clamped,
            // and the toggle is visible only then, so clicks always find a tag. A click on a true
            // tag expands the text fully, shows "see less" and stores false; the other branch
            // collapses it again.
            seeMoreAndLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean) v.getTag()) {
                        seeMoreAndLess.setText(getActivity().getResources().getString(R.string.see_less));
                        view.setMaxLines(Integer.MAX_VALUE);
                        seeMoreAndLess.setTag(false);
                    } else {
                        seeMoreAndLess.setText(getActivity().getResources().getString(R.string.see_more));
                        view.setMaxLines(2);
                        seeMoreAndLess.setTag(true);
                    }
                }
            });
        }
    }

    /**
     * Runs after the view exists, so getViewLifecycleOwner is valid for the observers below. The
     * spinner is started only when the lesson has pages. The network refresh is started before the
     * database observers are attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        swipeRefreshLayout.setRefreshing(lesson.getPagesCount() != 0);
        onRefresh();
        setUpLessonStatsViewModel();
        setUpMaterialViewModel();
        setUpLessonPageViewModel();
    }

    /**
     * Fires three ServiceHelper requests, for the lesson by material id, lesson stats by
     * classroom, and quiz stats by classroom. The method does not wait for or read their results;
     * the spinner is turned off elsewhere.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing((lesson.getPagesCount() != 0));
        helper.getLessonById(lesson.getMaterialId());
        helper.getLessonStats(lesson.getClassroomId());
        helper.getQuizStats(false, String.valueOf(lesson.getClassroomId()));
    }

    /**
     * For learners with pages, the stats also drive the two-part progress bar in the activity.
     */
    private void setUpLessonStatsViewModel() {
        // Observed for the view's lifetime. Every stats update overwrites the lesson's four
        // counters.
        mLessonStatsViewModel.getLessonStatsById(lesson.getMaterialId(), lesson.getClassroomId()).observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<LessonStatsEntity>() {
            @Override
            public void onChanged(LessonStatsEntity lessonStatsEntity) {
                if (lessonStatsEntity != null) {
                    int currentRead = lessonStatsEntity.getCurrentRead();
                    int read = lessonStatsEntity.getRead();
                    int inProgress = lessonStatsEntity.getInProgress();
                    int notStarted = lessonStatsEntity.getNotStarted();
                    lesson.setStatCurrentRead(currentRead);
                    lesson.setStatRead(read);
                    lesson.setStatInProgress(inProgress);
                    lesson.setStatNotStarted(notStarted);
                    if (!(lesson.getHasEditAccess()) && !isOtherUser) {
                        if (lesson.getPagesCount() == 0)
                            return;
                        try {
                            ArrayList<ProgressItem> progressItemList = new ArrayList<>();
                            ProgressItem progressItemLeft = new ProgressItem();
                            ProgressItem progressItemRight = new ProgressItem();
                            // The percentage is computed as count×100 divided by the page count in
                            // double arithmetic. For example, 8 pages with 3 read give 300/8 =
                            // 37.5 for the read part and 500/8 = 62.5 for the remainder. The
                            // zero-page return above keeps the divisor non-zero.
                            progressItemLeft.progressItemPercentage = (double) Math.round(currentRead * 100) / lesson.getPagesCount();
                            progressItemRight.progressItemPercentage = (double) Math.round((lesson.getPagesCount() - currentRead) * 100) / lesson.getPagesCount();
                            progressItemLeft.color = ViewUtils.getSuccessColor(getActivity());
                            progressItemRight.color = ContextCompat.getColor(getActivity(), R.color.lesson_stats_bar_grey);

                            progressItemList.add(progressItemLeft);
                            progressItemList.add(progressItemRight);
                            CustomProgressBar customProgressBar = getActivity().findViewById(R.id.lessonProgressBar);
                            // The thumb's alpha is set to 0 so the bar shows only the two colored
                            // parts; the list is also stored on the lesson.
                            customProgressBar.getThumb().mutate().setAlpha(0);
                            customProgressBar.initData(progressItemList);
                            lesson.setStudentProgressItemList(progressItemList);
                            customProgressBar.invalidate();

                        } catch (ArithmeticException e) {
                            Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.");
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the stored material row to the shared lesson and to the activity widgets. A null row
     * is ignored. Page observation is started again, the spinner stops unless a read-status sync
     * is running, and the title goes to the listener. Edit access comes from an int where any
     * non-zero value means true.
     */
    private void setUpMaterialData(MaterialEntity MaterialEntities) {
        if (MaterialEntities != null) {
            // Get the list of lesson page entity list
            setUpLessonPageViewModel();
            if (MaterialEntities != null) {
                //Stop refresh item
                if (!isSyncing) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            if (updateLessonTitleListener != null)
                updateLessonTitleListener.onUpdateLessonTitle(MaterialEntities.getTitle());

            boolean hasEditAccess;
            hasEditAccess = (MaterialEntities.getHasEditAccess() != 0);
            String pageIds = MaterialEntities.getPageIds();
            int pages = MaterialEntities.getPages();
            int status = MaterialEntities.getStatus();
            long toTime = MaterialEntities.getToTime();
            lesson.setLessonPageIds(pageIds);
            lesson.setPagesCount(pages);
            lesson.setHasEditAccess(hasEditAccess);
            lesson.setStatus(status);
            lesson.setToTime(toTime);

            boolean isLessonOverWithoutEditAccess = lesson.getToTimeMilli() != 0 && lesson.getToTimeMilli() < System.currentTimeMillis() && !(lesson.getHasEditAccess()) && !isOtherUser;

            LinearLayout llReadLesson = getActivity().findViewById(R.id.llReadLesson);
            TextView tvLessonSyllabus = getActivity().findViewById(R.id.tvLessonPages);
            TextView tvReadButton = getActivity().findViewById(R.id.tvReadButton);
            TextView tvDraft = getActivity().findViewById(R.id.tvLessonDraft);
            CardView cvLessonStats = getActivity().findViewById(R.id.cvLessonStats);
            TextView tvReminderButton = getActivity().findViewById(R.id.tvSendReminderButton);
            TextView tvStartedCount = getActivity().findViewById(R.id.tvStartedCount);
            TextView tvNotStartedCount = getActivity().findViewById(R.id.tvNotStartedCount);
            TextView tvInProgressCount = getActivity().findViewById(R.id.tvInProgressCount);
            PieChart chartLessonStats = getActivity().findViewById(R.id.chartLessonStats);

            // The stats card shows only for a published lesson (status 1) viewed with edit access
            // or by an other-role user. The reminder button hides when nobody is in progress or
            // not started. The draft label shows whenever the status is not 1.
            boolean showLessonStats = status == 1 && ((lesson.getHasEditAccess()) || isOtherUser);
            cvLessonStats.setVisibility(showLessonStats ? View.VISIBLE : View.GONE);
            // The stat counters read here are whatever the stats observer last stored on the
            // lesson, or the values the lesson already carried if no stats have arrived yet.
            tvReminderButton.setVisibility((lesson.getStatInProgress() == 0 && lesson.getStatNotStarted() == 0) ? View.GONE : View.VISIBLE);
            tvDraft.setVisibility((status == 1) ? View.GONE : View.VISIBLE);

            if ((lesson.getHasEditAccess()) || isOtherUser){
                // For editors the read row becomes a publish button, shown only while the lesson
                // is unpublished.
                llReadLesson.setVisibility((lesson.getStatus() != 1) ? View.VISIBLE : View.GONE);
                tvReadButton.setText(getResources().getString(R.string.publish));
                // Any count above 1 uses the plural page format; 0 and 1 both use the singular
                // one.
                tvLessonSyllabus.setText(lesson.getPagesCount() > 1 ? String.format(getString(R.string.example_lesson_pages), lesson.getPagesCount()) : String.format(getString(R.string.example_lesson_page), lesson.getPagesCount()));
                String started = getResources().getString(R.string.started, lesson.getStatRead());
                String inProgress = getResources().getString(R.string.in_progress, lesson.getStatInProgress());
                String notStarted = getResources().getString(R.string.not_started, lesson.getStatNotStarted());

                // Bold the leading count of each label
                Spannable startedCount = new SpannableString(started);
                Spannable resultInProgress = new SpannableString(inProgress);
                Spannable resultNotStarted = new SpannableString(notStarted);
                // The bold span covers as many characters as the count has digits, so a read count
                // of 12 bolds characters 0 to 2. This relies on each label starting with its
                // number.
                startedCount.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(lesson.getStatRead()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultInProgress.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(lesson.getStatInProgress()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultNotStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(lesson.getStatNotStarted()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStartedCount.setText(startedCount);
                tvInProgressCount.setText(resultInProgress);
                tvNotStartedCount.setText(resultNotStarted);
                Utils.updateLessonStatsGraph(getActivity(), chartLessonStats, lesson.getStatRead(), lesson.getStatInProgress(), lesson.getStatNotStarted(), false);

            } else {
                // Learners get the read-progress row instead of the editor stats.
                updateReadLessonCount();
            }


        }
    }

    /**
     * Decides the learner's read row. Editors return at once. The row hides when the lesson is
     * over, has no pages, or has every page read. For example, 5 pages with 5 read hide it, and 5
     * pages with 3 read show it with "continue reading". With no page read the button says "start
     * reading".
     */
    private void updateReadLessonCount() {
        if (lesson.getHasEditAccess())
            return;

        LinearLayout llReadLesson = getActivity().findViewById(R.id.llReadLesson);
        TextView tvLessonSyllabus = getActivity().findViewById(R.id.tvLessonPages);
        TextView tvReadButton = getActivity().findViewById(R.id.tvReadButton);
        boolean isLessonOverWithoutEditAccess = lesson.getToTimeMilli() != 0 && lesson.getToTimeMilli() < System.currentTimeMillis() && !(lesson.getHasEditAccess()) && !isOtherUser;
        if (isLessonOverWithoutEditAccess)
            llReadLesson.setVisibility(View.GONE);
        else if (lesson.getPagesCount() == 0 || lesson.getStatCurrentRead() == lesson.getPagesCount()) {
            llReadLesson.setVisibility(View.GONE);
        } else {
            llReadLesson.setVisibility(View.VISIBLE);
        }
        tvReadButton.setText(lesson.getStatCurrentRead() >= 1 ? getResources().getString(R.string.continue_reading) : getResources().getString(R.string.start_reading));
        // With the "have children" permission the label shows only the page count. Otherwise it
        // shows read-out-of-total, in singular form for 1 or fewer pages.
        if (App.getInstance().getSitePermission("have children", false))
            tvLessonSyllabus.setText(lesson.getPagesCount() > 1 ? String.format(getString(R.string.example_lesson_pages), lesson.getPagesCount()) : String.format(getString(R.string.example_lesson_page), lesson.getPagesCount()));
        else
            tvLessonSyllabus.setText(lesson.getPagesCount() > 1 ? String.format(getString(R.string.lesson_pages_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()) : String.format(getString(R.string.lesson_page_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()));
    }

    /**
     * Request code 1 restarts the spinner and the refresh; any other code goes to the base class.
     * The swipe layout may be null if no view was created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles success events by command number. Both progress dialogs are fetched before the
     * switch, so the adapter must exist and the host must be NewLessonLandingActivity. Depending
     * on the command, the handler dismisses dialogs, refreshes from the network or re-reads the
     * database through the one-shot observers.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        ProgressDialog progressDialog = adapter.getProgressDialogContext();
        ProgressDialog pDialog = ((NewLessonLandingActivity) getActivity()).getProgressDialogContext();
        switch (response.cmd) {
            // Dismisses both dialogs and starts a full network refresh.
            case 122:
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (pDialog != null)
                    pDialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            // Dismisses both dialogs and only re-reads the page list.
            case 154:
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (pDialog != null)
                    pDialog.dismiss();
                setUpLessonPageViewModel();
                break;

            // Stops the spinner and re-reads both the material row and the pages; the next case
            // re-reads only the material.
            case 442:
                swipeRefreshLayout.setRefreshing(false);
                setUpMaterialViewModel();
                setUpLessonPageViewModel();
                break;

            case 452:
                swipeRefreshLayout.setRefreshing(false);
                setUpMaterialViewModel();
                break;
            // Dismisses only the adapter's dialog, shows the delete-success toast and re-reads the
            // page list.
            case 204:
                if (progressDialog != null)
                    progressDialog.dismiss();

                ViewUtils.showToast(Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT), 0);
                setUpLessonPageViewModel();

                break;
            // If the activity had its own dialog open, that dialog is dismissed and the activity
            // is finished; the toast and the refresh still run afterwards in either case.
            case 205:
                if (progressDialog != null)
                    progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                if (pDialog != null) {
                    pDialog.dismiss();
                    getActivity().finish();
                }
                ViewUtils.showToast(Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT), 0);
                onRefresh();
                break;
            // Reads sections and materials straight from the database on this thread. Only
            // sections that already had stored materials are reloaded. For example, a section with
            // 3 materials is requested again and a section with none is skipped. If no section
            // qualifies, nothing is deleted.
            case 444:
                List<SectionEntity> sections = AppDataBase.Companion.getDatabaseInstance(getActivity()).sectionsDao().getSectionsByClassIdOrderByCoroutines(String.valueOf(lesson.getClassroomId()));
                if (sections != null && !sections.isEmpty()) {
                    List<Integer> sectionIdsToReload = new ArrayList<>();
                    // Loop over all the sections of the class
                    for (SectionEntity currentSection : sections) {
                        // Get all the entities of current section
                        int currentSectionId = currentSection.getId();
                        List<MaterialEntity> materialEntities = AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().getMaterialsFromSectionIdMain(currentSectionId);
                        if (materialEntities != null && !materialEntities.isEmpty()) {
                            sectionIdsToReload.add(currentSectionId);
                        }
                    }
                    // deleteAllMaterials takes no section, so the whole material table is cleared
                    // once, and then every section that had stored materials is requested again.
                    if (!sectionIdsToReload.isEmpty()) {
                        AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().deleteAllMaterials();
                        for (int sectionId : sectionIdsToReload)
                            helper.getMaterialsBySectionId(sectionId, lesson.getClassroomId(), 1, 20);
                    }
                }
                break;
        }
    }

    /**
     * Handles failure events by command number. Every path, including commands with no case, ends
     * by passing the error message to the token-refresh callback.
     */
    public void onEventMainThread(ErrorEventModel model) {
        ProgressDialog progressDialog = adapter.getProgressDialogContext();
        ProgressDialog pDialog = ((NewLessonLandingActivity) getActivity()).getProgressDialogContext();
        switch (model.getCmd()) {
            case 444:
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(model.getE());
                break;

            case 49:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 204:
                if (progressDialog != null)
                    progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                break;

            // Even after a failure, the pages and material are re-read from the database so the
            // screen shows whatever is stored locally.
            case 442:
                swipeRefreshLayout.setRefreshing(false);
                setUpLessonPageViewModel();
                setUpMaterialViewModel();
                break;

            // Both 122 and 205 close both dialogs, stop the spinner and log the error without
            // crashing.
            case 122:
            case 205:
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (pDialog != null)
                    pDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(model.getE());
                break;
            // Requests the classroom's sections again and logs the error.
            case 51:
                helper.getSections(lesson.getClassroomId(), null);
                ViewUtils.nonfatalCrashLogs(model.getE());
                break;
        }
        Utils.refreshTokenCallback(getActivity(), model.getMessage());
    }

    /**
     * Pushes locally recorded page reads to the server before stats are fetched. The helper is
     * rebuilt on the activity. Only a lesson in the stored offline state runs the sync, and the
     * lesson stats request is made either way. The runnable goes through the main-thread queue and
     * uses swipeRefreshLayout, so it depends on onCreateView having run by the time it executes.
     */
    private void syncLessonPageReadStatus(){
        helper = new ServiceHelper(getActivity());
        // 4 is the offline download state of the lesson
        if(Utils.getLessonOfflineStatus(getActivity(),lesson.getMaterialId())== 4){
            // While it is true, setUpMaterialData leaves the spinner running.
            isSyncing = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Integer> lessonPageIds = Utils.getLessonPagesToBeSynced(getActivity(),lesson.getMaterialId());
                    // For each pending page id the handler sends the sync request, keeps the
                    // spinner on and marks the local row's sync status 0. isSyncing is cleared
                    // once every id has been gone through. An empty list sends nothing and just
                    // clears the flag.
                    for (int i=0;i<lessonPageIds.size();++i) {
                        helper.lessonPageReadStatusSync(lessonPageIds.get(i));
                        swipeRefreshLayout.setRefreshing(true);
                        updateLessonReadStatus(lessonPageIds.get(i));
                    }
                    isSyncing = false;

                }
            });
        }
        helper.getLessonStats(lesson.getClassroomId());
    }

    /**
     * Sets the offline page row's sync status to 0 in the local database right after the request
     * is issued; nothing here checks whether the request succeeded.
     */
    private void updateLessonReadStatus(int pageId) {
        AppDataBase.Companion.getDatabaseInstance(getActivity()).offlineLessonPagesDao().updateOfflineLessonPagesSyncStatus(pageId,0);
    }



}
