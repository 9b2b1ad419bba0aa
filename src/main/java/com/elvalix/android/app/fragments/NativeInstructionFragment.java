/*
 * Shows the instruction part of an assessment screen and, for users with edit access, lets them
 * edit it: rich-text instructions, their attachments, online-quiz details, survey question counts
 * and SCORM lesson pages. onCreateView reads the Material and ids from the arguments, binds the
 * views and the callbacks taken from the parent fragment or host activity, then setUpApiCall
 * starts requests through ServiceHelper. Replies come back as EventBus events to
 * onEventMainThread, keyed by command number; the handlers fill the views, copy server fields into
 * the locally stored MaterialEntity and notify the parent. mListAttachment holds the rendered
 * attachments and mListAddedAttachment the ones picked on the device, which
 * updateInstructionAttachment merges into the first list before redrawing. Picker, camera and
 * cloud-drive results arrive through onActivityResult, and audio attachments play through
 * MediaPlayer objects kept in mediaPlayerList until onDestroy releases them.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.GdriveFilePickerActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.OneDrivePickerActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.ThoughtActivity;
import com.elvalix.android.app.activity.ViewImagesActivity;
import com.elvalix.android.app.adapter.AddAttachmentAdapter;
import com.elvalix.android.app.adapter.ScormLessonLandingPagesRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity;
import com.elvalix.android.app.architecture.entity.SurveyStatsEntity;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
import com.elvalix.android.app.architecture.viewmodel.ScormLessonViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.enums.ScormType;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.OneDriveModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.SurveyPagesModel;
import com.elvalix.android.app.models.SurveyQuestionModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.RenderAttachmentsUtils;
import com.elvalix.android.app.utils.StorageUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.drive.DrivePickerActivity;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener for link and thought-image views and as the item listener of the
 * add-attachment picker list; it is registered with EventBus between onCreateView and
 * onDestroyView, so server replies only reach it while its view exists.
 */
public class NativeInstructionFragment extends Fragment implements View.OnClickListener, AddAttachmentAdapter.ItemClickListener {

    /**
     * Callbacks into the parent fragment, assigned in onCreateView only when the parent implements
     * the interface; otherwise they stay null.
     */
    private ShowTeacherViewAttemptListener showTeacherViewAttemptListener;
    private UpdatePeerReviewAccessListener updatePeerReviewAccessListener;
    private UpdateSubmissionModeDataListener updateSubmissionModeDataListener;
    /**
     * Taken from the host activity in onAttach; told once onCreateView has built every view.
     */
    private ViewsInitializedListener viewsInitializedListener;
    private UpdateScormDataListener updateScormDataListener;
    private ViewAttemptUrlListener viewAttemptUrlListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily by the SCORM observer setup methods and reused, so repeated refreshes share
     * one view model scoped to this fragment.
     */
    private ScormLessonViewModel scormLessonViewModel;
    private TextView txtQuestionCount, txtSurveyQuestionCount, txtTimeLimit, txtTimeUnit;
    private RelativeLayout timedQuizContainer;
    private TextView txtTimedQuizMessage;
    /**
     * Only created for SCORM materials in onCreateView; the LiveData observers that feed it check
     * for null before use.
     */
    private ScormLessonLandingPagesRVAdapter adapter;
    private LinearLayout quizDetailsContainer, viewAttemptStudentContainer, viewAttemptTeacherContainer;
    private TextView txtSurveyQnsLabel, tvPagesInLesson;
    /**
     * Material passed in the arguments; event handlers mutate it in place and
     * setUpViewForMaterials may replace it with the parent's repopulated copy, so other code must
     * not keep its own reference.
     */
    private Material assessment;
    private ServiceHelper helper;
    private Context context;
    private CardView surveyQuestionContainer, scormContainer;
    private AreTextView txtInstruction;
    private TextView tvReadButton, txtRubric, txtViewAttempt;
    private TextView txtNoInstruction;
    private LinearLayout scormParentContainer;
    private AREditText edInstructionRichText;
    /**
     * One progress dialog shared by every SCORM request; created on first use, and dismissed by
     * the replies and errors for commands 62, 63 and 64.
     */
    private ProgressDialog pd;
    /**
     * Quiz and classroom ids from the arguments (0 when absent), passed unchanged to the detail
     * and attempt requests.
     */
    int classId, qid;
    /**
     * One player per rendered audio attachment; onPause pauses them and onDestroy stops and
     * releases them, so every player created must be added here.
     */
    private List<MediaPlayer> mediaPlayerList;
    /**
     * Inflated audio rows whose play and pause icons onPause resets to the play state.
     */
    private List<View> audioViewList;
    private LinearLayout instructionAttachmentLayout;
    private RecyclerView scormRecyclerView;
    /**
     * True when the current load was a pull-to-refresh or a return from the SCORM browser; the
     * reply to command 62 reads it to call the parent's setUpNextMaterial once, then clears it.
     */
    private boolean isRefresh;
    private LinearLayout instructionTextContainer;
    private LinearLayout instructionAttachmentContainer;
    /**
     * Press-overlay base for the audio play and pause icons; each renderAudioAttachment call
     * reassigns it from the current theme, and the click handlers of every audio row read this
     * shared field.
     */
    private Drawable background = null;
    private RelativeLayout instructionContainerEdit, instructionContainer;
    private LinearLayout nonScormContainer, editorFormatterLayout;
    private CardView futureAssessmentContainer;
    private FrameLayout instructionParentContainer;
    private RelativeLayout attachmentContainer;
    private View instructionsDivider;
    private TextView txtAssessmentNotify, txtAssessmentAvailable;
    private ARE_ToolbarDefault areToolbar;
    private ARE_ToolItem_Bold bold;
    private ARE_ToolItem_Italic italic;
    private ARE_ToolItem_Underline underline;
    private ARE_ToolItem_Quote quote;
    private ARE_ToolItem_ListNumber listNumber;
    private ARE_ToolItem_ListBullet listBullet;
    private ARE_ToolItem_Link linkToolItem;

    private RecyclerView addAttachmentRecyclerview;
    private BottomSheetBehavior<View> attachmentBottomSheetBehaviour;
    private NestedScrollView attachmentBottomSheet;
    private AddAttachmentAdapter attachmentAdapter;
    private App app;
    private RubricClickListener rubricClickListener;
    private ViewAttemptClickListener viewAttemptClickListener;

    /**
     * Intent extra key under which browser and progress activities receive the URL to open.
     */
    private static final String KEY_URL = "url";
    /**
     * Ten minutes in milliseconds (600 × 1000 = 600000); a stored SCORM launch URL older than this
     * is fetched again before launching.
     */
    private static final int REQUEST_TIMEOUT = 600 * 1000;
    /**
     * Permission request codes; PermissionHandler hands the code back to openAttachment, which
     * uses it to choose the picker to open.
     */
    private final int PERMISSIONS_REQUEST_GALLERY = 2;
    private final int PERMISSIONS_CAMERA_REQUEST = 3;
    private final int PERMISSIONS_FILE_REQUEST = 4;
    private final int PERMISSIONS_REQUEST_VIDEO = 5;
    /**
     * Activity request codes matched in onActivityResult; the SCORM browser uses the literal codes
     * 1002 and 1 instead.
     */
    private final int GALLERY_INTENT_REQUEST_CODE = 1001;
    private final int CAMERA_INTENT_REQUEST_CODE = 1003;
    private final int FILE_INTENT_REQUEST_CODE = 1004;
    private final int GDRIVE_INTENT_REQUEST_CODE = 1005;
    private final int ONEDRIVE_INTENT_REQUEST_CODE = 1006;
    private final int VIDEO_INTENT_REQUEST_CODE = 1008;
    /**
     * Drives the seek-bar polling in play, reposting its updater every 100 ms.
     */
    private Handler durationHandler = new Handler();
    /**
     * Attachments as rendered: the server's list plus every locally added item merged in by
     * updateInstructionAttachment.
     */
    private List<InstructionModel> mListAttachment;
    /**
     * Items picked on the device or from a cloud drive that the server does not have yet;
     * getAddedAttachments exports them and clearAddedAttachments empties this list.
     */
    private ArrayList<InstructionModel> mListAddedAttachment;
    /**
     * Drive file whose share request is in flight; the reply to command 426 copies it into the new
     * attachment.
     */
    private GoogleDriveModel mGoogleDriveModel;
    /**
     * Camera output location saved by getImageUri before the capture starts, because the camera
     * result is read from this value rather than from the returned intent.
     */
    String imageUri;
    /**
     * Video output location, used when the video capture result carries no data URI.
     */
    private String videoUri;
    private ProgressDialog mDriveProgressDialog;
    /**
     * Rows of the add-attachment picker built by addAttachmentBottomSheet; their positions decide
     * the action in onItemClickListener.
     */
    private List<InstructionModel> mListAddAttachment;
    private List<AttachmentModel> mListAddAttachmentStr;
    /**
     * Site settings read in onAttach; may be null, in which case the Google Drive entry, survey
     * stats and custom quiz terms are not used.
     */
    private PvtSiteInfo info;
    private MaterialViewModel mMaterialViewModel;

    /**
     * The lists are created here rather than in onCreateView so they exist before any callback
     * and, with setRetainInstance, survive view recreation.
     */
    public NativeInstructionFragment() {
        mediaPlayerList = new ArrayList<>();
        audioViewList = new ArrayList<>();
        mListAttachment = new ArrayList<>();
        mListAddedAttachment = new ArrayList<>();
        mListAddAttachment = new ArrayList<>();
        mListAddAttachmentStr = new ArrayList<>();
    }

    /**
     * Exports the device-picked attachments as maps with integer keys: 1 the attachment category,
     * 2 the href (a local file path for files from addFile), 3 the readable size. The category
     * comes from the first substring found in the mime in the order image, file, audio, link,
     * video; a drive pick whose mime is "onedrive" or "gdrive" matches none of them, so key 1
     * holds null for it.
     */
    public ArrayList<HashMap<Integer, Object>> getAddedAttachments() {

        ArrayList<HashMap<Integer, Object>> mArrMaps = new ArrayList<>();
        for (InstructionModel item : mListAddedAttachment) {
            HashMap<Integer, Object> mMap = new HashMap<>();
            Contract.Attachment attachment = null;
            if (item.getFileMime().contains("image")) {
                attachment = Contract.Attachment.IMAGE;
            } else if (item.getFileMime().contains("file")) {
                attachment = Contract.Attachment.FILE;
            } else if (item.getFileMime().contains("audio")) {
                attachment = Contract.Attachment.AUDIO;
            } else if (item.getFileMime().contains("link")) {
                attachment = Contract.Attachment.LINK;
            } else if (item.getFileMime().contains("video")) {
                attachment = Contract.Attachment.VIDEO;
            }
            mMap.put(2, item.getHref());
            mMap.put(3, item.getFileSize());
            mMap.put(1, attachment);
            mArrMaps.add(mMap);
        }
        return mArrMaps;
    }

    /**
     * Exports server attachments as maps: 8 the fid, 3 the size when known, 1 the category. Items
     * whose fid is 0 are skipped; unlike getAddedAttachments, an "application" mime also counts as
     * a file here, so "application/pdf" maps to FILE.
     */
    public ArrayList<HashMap<Integer, Object>> getAttachments() {

        ArrayList<HashMap<Integer, Object>> mArrMaps = new ArrayList<>();
        for (InstructionModel item : mListAttachment) {
            if (item.getFid() != 0) {
                HashMap<Integer, Object> mMap = new HashMap<>();
                Contract.Attachment attachment = null;
                if (item.getFileMime().contains("image")) {
                    attachment = Contract.Attachment.IMAGE;
                } else if (item.getFileMime().contains("file") ||
                        item.getFileMime().contains("application")) {
                    attachment = Contract.Attachment.FILE;
                } else if (item.getFileMime().contains("audio")) {
                    attachment = Contract.Attachment.AUDIO;
                } else if (item.getFileMime().contains("link")) {
                    attachment = Contract.Attachment.LINK;
                } else if (item.getFileMime().contains("video")) {
                    attachment = Contract.Attachment.VIDEO;
                }

                mMap.put(8, item.getFid());
                if (item.getFileSize() != null) {
                    mMap.put(3, item.getFileSize());
                }
                mMap.put(1, attachment);
                mArrMaps.add(mMap);
            }
        }
        return mArrMaps;
    }

    /**
     * Returns the editor's current HTML; it holds the server text loaded by the setUpData methods
     * until the user edits it.
     */
    public String getRichTestDescription() {

        return edInstructionRichText.getHtml();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the attachment lists and players
        // survive while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    /**
     * Re-applies theme colours to this fragment's views and repaints both adapters; safe to call
     * again after a theme change, but it needs the views from onCreateView because it looks them
     * up under swipeRefreshLayout.
     */
    public void setUpColor() {
        if (isAdded()) {
            if (attachmentAdapter != null) {
                attachmentAdapter.notifyDataSetChanged();
            }

            //Change color according to theme
            DarkModeUtils.Companion.setUpColor(getActivity(), surveyQuestionContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtSurveyQnsLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtSurveyQuestionCount, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), edInstructionRichText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) edInstructionRichText, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColorHint(getActivity(), edInstructionRichText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), scormContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) swipeRefreshLayout.findViewById(R.id.iv_future_time), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_assessment_available), DarkModeEnum.SURFACE_TEXT_COLOR, 0.87f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_assessment_notify), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_instruction), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) swipeRefreshLayout.findViewById(R.id.future_card_container), DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) swipeRefreshLayout.findViewById(R.id.instruction_view), DarkModeEnum.BACKGROUND_BORDER, 1.0f);
            // In either theme the quiz-detail box gets a 4 dp rounded background in the stored
            // "SURFACE_COLOR_DARK" colour when that preference exists; the setUpColor call that
            // follows then applies the theme surface colour to the same view.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                if (surfaceColorDark != null) {
                    (swipeRefreshLayout.findViewById(R.id.quiz_detail_container)).setBackground(Utils.roundedRectangleByDp(getActivity(), Color.parseColor(surfaceColorDark), 4));
                }
            } else {
                String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                if (surfaceColorDark != null) {
                    (swipeRefreshLayout.findViewById(R.id.quiz_detail_container)).setBackground(Utils.roundedRectangleByDp(getActivity(), Color.parseColor(surfaceColorDark), 4));
                }
            }
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) swipeRefreshLayout.findViewById(R.id.quiz_detail_container), DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.question_count), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_questions), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.time_duration), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.time_unit), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_time_limit), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.timed_quiz_message), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_rubric_attached), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_view_attempt), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.tvPagesInLesson), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) swipeRefreshLayout.findViewById(R.id.scorm_container), DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), instructionsDivider, DarkModeEnum.BACKGROUND_BORDER, 1.0f);

            ViewUtils.setUpDrawableColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.timed_quiz_message), R.drawable.ic_exclamation_triangle, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_rubric_attached), R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT);
            ViewUtils.setUpDrawableColor(getActivity(), (TextView) swipeRefreshLayout.findViewById(R.id.txt_view_attempt), R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT);

            // Rebinds the SCORM page rows so they pick up the new colours.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters below: the host activity's attempt containers must be found before
        // initViews uses them, initViews must create the editor before initViewsForAddAttachment
        // binds its toolbar, and EventBus must be registered before setUpApiCall so no reply is
        // lost.
        View view = inflater.inflate(R.layout.fragment_native_instruction, container, false);
        // Each callback is assigned only if the parent fragment implements it; callers that reach
        // it later without a null check expect such a parent.
        if (getParentFragment() instanceof UpdateScormDataListener)
            updateScormDataListener = (UpdateScormDataListener) getParentFragment();
        if (getParentFragment() instanceof ShowTeacherViewAttemptListener)
            showTeacherViewAttemptListener = (ShowTeacherViewAttemptListener) getParentFragment();
        if (getParentFragment() instanceof ViewAttemptUrlListener)
            viewAttemptUrlListener = (ViewAttemptUrlListener) getParentFragment();
        if (getParentFragment() instanceof UpdateSubmissionModeDataListener)
            updateSubmissionModeDataListener = (UpdateSubmissionModeDataListener) getParentFragment();

        // These containers are in the host activity's layout, not in this fragment's view.
        viewAttemptStudentContainer = getActivity().findViewById(R.id.view_attempt_student_container);
        viewAttemptTeacherContainer = getActivity().findViewById(R.id.view_attempt_teacher_container);
        instructionContainerEdit = view.findViewById(R.id.instruction_container_edit);
        txtNoInstruction = view.findViewById(R.id.txt_no_instruction);
        instructionsDivider = view.findViewById(R.id.instructions_divider);
        scormParentContainer = view.findViewById(R.id.scorm_parent_container);

        // This fragment's own read button row stays hidden; SCORM screens use the host activity's
        // buttons instead.
        view.findViewById(R.id.llReadAssessment).setVisibility(View.GONE);

        instructionContainer = view.findViewById(R.id.instruction_container);
        timedQuizContainer = view.findViewById(R.id.timed_quiz_container);
        scormContainer = view.findViewById(R.id.scorm_container);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull-to-refresh reloads everything as a refresh, which also requests quiz stats and
        // attempts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setUpApiCall(true);
            }
        });

        tvPagesInLesson = view.findViewById(R.id.tvPagesInLesson);
        nonScormContainer = view.findViewById(R.id.non_scorm_container);
        scormRecyclerView = view.findViewById(R.id.scorm_recyclerview);
        scormRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The arguments must carry the Material, since getHasEditAccess is called on it right
        // after initViews.
        assessment = (Material) getArguments().getSerializable("MATERIAL_ASSESSMENT_KEY");
        helper = new ServiceHelper(getActivity());
        txtAssessmentAvailable = view.findViewById(R.id.txt_assessment_available);
        txtAssessmentNotify = view.findViewById(R.id.txt_assessment_notify);
        futureAssessmentContainer = view.findViewById(R.id.future_assessment_container);
        instructionParentContainer = view.findViewById(R.id.instruction_parent_container);
        qid = getArguments().getInt("QUIZ_ID_KEY", 0);
        classId = getArguments().getInt("CLASS_ID_KEY", 0);
        initViews(view);
        // Editing tools (toolbar, attachment bar and picker sheet) are only set up for users who
        // may edit.
        if (assessment.getHasEditAccess()) {
            initViewsForAddAttachment();
        }
        // A rubric counts as attached only when the string is non-empty and not the literal text
        // "null".
        if (assessment != null && assessment.getRubric() != null && !assessment.getRubric().isEmpty() && !assessment.getRubric().equalsIgnoreCase("null")) {
            showRubricAttached(true);
        } else
            showRubricAttached(false);

        EventBus.getDefault().register(this);

        // SCORM materials show the lesson-pages card and hide the non-SCORM block; these writes
        // run after showRubricAttached, so they override the container it may have shown.
        if (assessment.getIsScorm()) {
            scormContainer.setVisibility(View.VISIBLE);
            nonScormContainer.setVisibility(View.GONE);

            // Editors always see the instructions; other users before the start time see the
            // "available from" card instead.
            if (assessment.getHasEditAccess()) {
                instructionParentContainer.setVisibility(View.VISIBLE);
                futureAssessmentContainer.setVisibility(View.GONE);
            } else if (assessment.getFromTimeMilli() > System.currentTimeMillis()) {
                instructionParentContainer.setVisibility(View.GONE);
                futureAssessmentContainer.setVisibility(View.VISIBLE);
                // Formats the start as abbreviated month, two-digit day, year, the word "at", then
                // 12-hour time with an AM/PM marker, in the device's default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a");
                // Site-specific names for each material type, used inside the "available from" and
                // "you will be notified" texts.
                String termAssignment = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ASSIGNMENT);
                String termOnlineQuiz = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ONLINE_QUIZ);
                if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                    txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termAssignment) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                    txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termAssignment));
                } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                    txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termOnlineQuiz) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                    txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termOnlineQuiz));
                } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PROJECT)) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                    txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PROJECT)));
                } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
                    txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.SURVEY)) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                    txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.SURVEY)));
                }
            } else {
                instructionParentContainer.setVisibility(View.VISIBLE);
                futureAssessmentContainer.setVisibility(View.GONE);
            }
            // The adapter exists from here on; the SCORM observers started by setUpApiCall fill
            // it.
            adapter = new ScormLessonLandingPagesRVAdapter(getActivity(), assessment);
            scormRecyclerView.setAdapter(adapter);
        } else {
            scormContainer.setVisibility(View.GONE);
            // The rubric and view-attempt block is only shown for assignments and student
            // projects.
            if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)
                nonScormContainer.setVisibility(View.VISIBLE);
            else
                nonScormContainer.setVisibility(View.GONE);

            // The future-availability texts are filled whether or not the material has opened, so
            // the card is ready when it is shown.
            String termAssignment = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ASSIGNMENT);
            String termOnlineQuiz = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ONLINE_QUIZ);
            String termProject = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PROJECT);
            String termSurvey = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.SURVEY);

            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a");
            if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termAssignment) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termAssignment));
            } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termOnlineQuiz) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termOnlineQuiz));
            } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termProject) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termProject));
            } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
                txtAssessmentAvailable.setText(getString(R.string.assignment_available_from, termSurvey) + "\n" + formatter.format(new Date(assessment.getFromTimeMilli())));
                txtAssessmentNotify.setText(getString(R.string.you_will_be_notified, termSurvey));
            }

            if (assessment.getHasEditAccess()) {
                instructionParentContainer.setVisibility(View.VISIBLE);
                // Question count and time limit are only relevant for online quizzes.
                quizDetailsContainer.setVisibility(assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE ? View.VISIBLE : View.GONE);
                futureAssessmentContainer.setVisibility(View.GONE);
            } else if (assessment.getFromTimeMilli() > System.currentTimeMillis()) {
                instructionParentContainer.setVisibility(View.GONE);
                futureAssessmentContainer.setVisibility(View.VISIBLE);
            } else {
                instructionParentContainer.setVisibility(View.VISIBLE);
                quizDetailsContainer.setVisibility(assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE ? View.VISIBLE : View.GONE);
                futureAssessmentContainer.setVisibility(View.GONE);
            }

        }

        // The first load is not a refresh, so onRefresh does not request stats and attempts.
        setUpApiCall(false);
        setUpColor();
        // Lets the host activity know every view reference is now set.
        if (viewsInitializedListener != null) viewsInitializedListener.showViewInitialized();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view to the app's analytics under a wildcard assessment path.
        Utils.trackingScreenViews("/assessment/*", "Assessment Instruction");
        App.getInstance().faTrackScreens("Assessment Instruction", getActivity());
    }

    /**
     * Flags unsaved changes on the host only when it is a NativeAssessmentActivity; other hosts
     * ignore the call.
     */
    private void materialChanged(Boolean bool) {
        if (isAdded() && requireActivity() instanceof NativeAssessmentActivity)
            ((NativeAssessmentActivity) requireActivity()).setDataChanged(bool);
    }


    /**
     * Reloads SCORM data after the reply to command 49; it starts observing the stored material,
     * requests stats for editors or the detailed view for learners (only for SCORM assignments),
     * then reloads the instructions.
     */
    private void updateScormData(boolean isRefresh) {
        setUpMaterialViewModel();
        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT && assessment.getIsScorm()) {
            if (assessment.getHasEditAccess()) {
                swipeRefreshLayout.setRefreshing(true);
                helper.getScormPageStats(String.valueOf(assessment.getMaterialId()), String.valueOf(assessment.getClassroomId()), ScormType.QUIZING.getValue());

            } else {
                swipeRefreshLayout.setRefreshing(true);
                helper.getScormDetailedView(String.valueOf(assessment.getClassroomId()), String.valueOf(assessment.getMaterialId()), ScormType.QUIZING.getValue());
            }
        }
        initiateInstructionApi(isRefresh);
    }


    /**
     * Reload after returning from the SCORM browser; setting isRefresh makes the command 62 reply
     * advance the parent to the next material. Only learners are reloaded here, behind a
     * non-cancelable loading dialog.
     */
    private void updateLoaderScormData() {
        this.isRefresh = true;
        if (!assessment.getHasEditAccess()) {
            if (pd == null)
                pd = new ProgressDialog(getActivity(), R.style.ProgressDialogDialogStyle);
            if (!pd.isShowing()) {
                pd.setCancelable(false);
                pd.setMessage(getString(R.string.loading));
                pd.show();
            }
            helper.getScormDetailedView(String.valueOf(assessment.getClassroomId()), String.valueOf(assessment.getMaterialId()), ScormType.QUIZING.getValue());

        }
    }

    /**
     * While editing, a reload is skipped and the pull spinner stopped, because the 414 reply would
     * reload the editor's HTML over the user's changes.
     */
    private void setUpApiCall(boolean isRefresh) {
        if (assessment.isEditing()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        this.isRefresh = isRefresh;
        // SCORM editors get lesson page stats, learners the detailed lesson pages; both start
        // observing the matching stored table, and the dialog is created once and reused.
        if (assessment.getIsScorm()) {
            if (assessment.getHasEditAccess()) {
                if (pd == null)
                    pd = new ProgressDialog(getActivity(), R.style.ProgressDialogDialogStyle);
                if (!pd.isShowing()) {
                    pd.setMessage(getString(R.string.loading));
                    pd.setCancelable(false);
                    pd.show();
                }
                helper.getScormPageStats(String.valueOf(assessment.getMaterialId()), String.valueOf(assessment.getClassroomId()), ScormType.QUIZING.getValue());
                setUpScormLessonPageViewModelStats();
            } else {
                if (pd == null)
                    pd = new ProgressDialog(getActivity(), R.style.ProgressDialogDialogStyle);
                if (!pd.isShowing()) {
                    pd.setMessage(getString(R.string.loading));
                    pd.setCancelable(false);
                    pd.show();
                }
                helper.getScormDetailedView(String.valueOf(assessment.getClassroomId()), String.valueOf(assessment.getMaterialId()), ScormType.QUIZING.getValue());
                setUpScormDetailedLessonPageViewModel();
            }
        }
        // Every material type also reloads its instruction details.
        initiateInstructionApi(isRefresh);
    }

    private void initViews(View view) {
        // tvReadButton starts as this fragment's hidden read button; for SCORM it is replaced by a
        // host activity button, so later code acts on that button instead.
        tvReadButton = view.findViewById(R.id.tvReadButton);
        tvReadButton.setVisibility(View.GONE);

        if (assessment.getIsScorm()) {
            // SCORM screens hide the host's attempt-count button.
            getActivity().findViewById(R.id.btn_view_attempt_count).setVisibility(View.GONE);

            if (assessment.getHasEditAccess()) {
                viewAttemptTeacherContainer.setVisibility(View.VISIBLE);
                viewAttemptStudentContainer.setVisibility(View.GONE);

                TextView btnTeacherAttempt = getActivity().findViewById(R.id.btn_view_attempt_teacher);
                btnTeacherAttempt.setText(getString(R.string.view_progress));
                // The container and the button inside it both open the progress summary, built as
                // "/#/classroom/<classroomId>/sections/scorm/<materialId>/<type>/summary?" and
                // passed through prepareMergeSessionUrl.
                viewAttemptTeacherContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = String.format("/#/classroom/%s/sections/scorm/%s/%s/summary?", assessment.getClassroomId(), assessment.getMaterialId(), ScormType.QUIZING.getValue());
                        Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SCORM_VIEW_PROGRESS);
                        intent.putExtra(KEY_URL, Utils.prepareMergeSessionUrl(url));
                        startActivity(intent);
                    }
                });
                btnTeacherAttempt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = String.format("/#/classroom/%s/sections/scorm/%s/%s/summary?", assessment.getClassroomId(), assessment.getMaterialId(), ScormType.QUIZING.getValue());
                        Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SCORM_VIEW_PROGRESS);
                        intent.putExtra(KEY_URL, Utils.prepareMergeSessionUrl(url));
                        startActivity(intent);
                    }
                });

                TextView btnPreview = getActivity().findViewById(R.id.btn_quiz_preview);
                // For editors the host's preview button becomes the read button, so the launch
                // click handler below is attached to it.
                tvReadButton = btnPreview;
                btnTeacherAttempt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                DarkModeUtils.Companion.setUpColor(getActivity(), (View) btnPreview, DarkModeEnum.SURFACE_COLOR, 1.0f);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) btnTeacherAttempt, DarkModeEnum.SURFACE_COLOR, 1.0f);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
                btnPreview.setTextColor(ViewUtils.getPrimaryColor(getActivity()));
                btnPreview.setText(getString(R.string.preview));
                btnPreview.setVisibility(View.VISIBLE);
            } else {
                viewAttemptStudentContainer.setVisibility(View.VISIBLE);
                // For learners the host's try-again button becomes the launch button, labelled
                // submit in the primary colour.
                tvReadButton = getActivity().findViewById(R.id.btn_try_again);
                tvReadButton.setText(getString(R.string.submit));
                tvReadButton.setBackgroundColor(ViewUtils.getPrimaryColor(getActivity()));
                DarkModeUtils.Companion.setUpColor(getActivity(), tvReadButton, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f);
                ((NativeAssessmentFragment) getParentFragment()).setUpNextMaterial();
                // The launch button only shows once the start time has passed and take access
                // equals 1.
                if (assessment.getFromTimeMilli() <= System.currentTimeMillis() && assessment.getTakeAccess() == 1) {
                    tvReadButton.setVisibility(View.VISIBLE);
                } else {
                    tvReadButton.setVisibility(View.GONE);
                }
            }
        }

        tvReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the stored launch URL when it was fetched within REQUEST_TIMEOUT,
                // otherwise fetches a new one whose reply (command 64) opens the browser. Example:
                // a request stored at 1000000 ms gives a limit of 1600000; a click at 1500000
                // reuses the href, one at 1600001 fetches again.
                long timeDiff = assessment.getRequestTimeMilli() + REQUEST_TIMEOUT;
                if (System.currentTimeMillis() > timeDiff) {
                    if (pd == null)
                        pd = new ProgressDialog(getActivity(), R.style.ProgressDialogDialogStyle);
                    if (!pd.isShowing()) {
                        pd.setMessage(getString(R.string.loading_message));
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                    }
                    // A separate helper instance is used, but the reply still arrives through
                    // EventBus to this fragment.
                    ServiceHelper serviceHelper = new ServiceHelper(getActivity());
                    serviceHelper.getScormLessonUrl(String.valueOf(assessment.getMaterialId()), String.valueOf(assessment.getClassroomId()), ScormType.QUIZING.getValue());
                } else {
                    Intent intent = new Intent(getActivity(), ScormBrowserFragmentActivity.class);
                    intent.putExtra("MATERIAL_ASSESSMENT_KEY", assessment);
                    intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(assessment.getHref()));
                    // scormSyncParams decides whether the browser is started for a result, which
                    // controls whether data reloads on return.
                    scormSyncParams(assessment, intent);
                }

            }
        });

        instructionTextContainer = view.findViewById(R.id.instruction_text_container);
        surveyQuestionContainer = view.findViewById(R.id.survey_question_container);
        instructionAttachmentContainer = view.findViewById(R.id.instruction_attachment_container);
        quizDetailsContainer = view.findViewById(R.id.quiz_detail_container);
        txtInstruction = view.findViewById(R.id.txt_instruction);
        edInstructionRichText = view.findViewById(R.id.ed_rich_instruction);
        txtRubric = view.findViewById(R.id.txt_rubric_attached);
        txtViewAttempt = view.findViewById(R.id.txt_view_attempt);
        instructionAttachmentLayout = view.findViewById(R.id.instruction_attachment_layout);
        txtRubric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rubricClickListener is only set when the parent implements it in onAttach.
                rubricClickListener.onRubricAttachedClick();
            }
        });

        txtQuestionCount = view.findViewById(R.id.question_count);
        txtSurveyQuestionCount = view.findViewById(R.id.survey_qns_count);
        txtTimeLimit = view.findViewById(R.id.time_duration);
        txtTimeUnit = view.findViewById(R.id.time_unit);
        txtTimedQuizMessage = view.findViewById(R.id.timed_quiz_message);

        txtViewAttempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAttemptClickListener.onViewAttemptClick();
            }
        });
    }

    /**
     * Put instruction into views
     *
     * @param rootNode assessment detail for which we need to show the instructions
     */
    private void setUpDataForAssignment(JsonNode rootNode) {
        // A null node leaves the current instruction views unchanged.
        if (rootNode == null)
            return;
        if (isAdded()) {
            // Text counts as present when the escaped value is non-empty; escaping never turns
            // non-empty text into an empty string, so any text, even whitespace, is shown.
            if (rootNode.has("text") && !TextUtils.isEmpty(Html.escapeHtml(rootNode.get("text").asText()))) {

                txtNoInstruction.setVisibility(View.GONE);
                instructionContainer.setVisibility(View.VISIBLE);
                instructionTextContainer.setVisibility(View.VISIBLE);

                txtInstruction.fromHtml(rootNode.get("text").asText());
                // Clearing first guarantees the editor holds only the new HTML rather than adding
                // to earlier content.
                edInstructionRichText.setHtml("");
                edInstructionRichText.setHtml(rootNode.get("text").asText());
                // Every edit the watcher reports marks the host as having unsaved changes.
                edInstructionRichText.setTextWatcherListener(new AREditText.TextWatcherListener() {
                    @Override
                    public void onTextWatch(String string) {
                        materialChanged(true);
                    }
                });
            } else {
                instructionTextContainer.setVisibility(View.GONE);
                txtInstruction.setVisibility(View.GONE);
            }

            // Attachments are redrawn whether or not text exists; the 414 handler fills
            // mListAttachment before calling this method.
            updateInstructionAttachment();
        }
    }

    /**
     * Redraws the attachments so the remove controls follow the current editing state.
     */
    void showEnableDisableEditableViews() {
        updateInstructionAttachment();
    }

    private void updateInstructionAttachment() {
        // The attachment card stays hidden when there is nothing to render.
        instructionAttachmentContainer.setVisibility(View.GONE);
        // Merges added items by reference (==), so calling this repeatedly never lists the same
        // added object twice; an equal but distinct object would still be added.
        for (InstructionModel added : mListAddedAttachment) {
            boolean listed = false;
            for (InstructionModel item : mListAttachment) {
                listed |= item == added;
            }
            if (!listed)
                mListAttachment.add(added);
        }
        if (!mListAttachment.isEmpty()) {
            // The layout is rebuilt from scratch on each call, so every attachment view is
            // recreated.
            instructionAttachmentLayout.removeAllViews();
            txtNoInstruction.setVisibility(View.GONE);
            instructionContainer.setVisibility(View.VISIBLE);
            instructionAttachmentContainer.setVisibility(View.VISIBLE);
            for (InstructionModel mInstructionAttachmentModel : mListAttachment) {
                if (mInstructionAttachmentModel != null && mInstructionAttachmentModel.getFileMime() != null) {
                    String mime = mInstructionAttachmentModel.getFileMime();
                    String documentType = mInstructionAttachmentModel.getDocumentType();
                    // The mime is matched in the order video, audio, file or application, image,
                    // then Google or OneDrive simple documents; the first match decides the
                    // renderer. Items with a null mime are skipped.
                    if (mime.contains("video")) {
                        View view = RenderAttachmentsUtils.renderVideoAttachment(context,
                                mInstructionAttachmentModel.getFid(), mInstructionAttachmentModel.getTitle(),
                                mInstructionAttachmentModel.getDesc(), mInstructionAttachmentModel.getHref(),
                                mInstructionAttachmentModel.getThumbnail(), mediaPlayerList,
                                assessment.getHasEditAccess() && assessment.isEditing(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Removing from both lists and redrawing keeps the
                                        // rendered list and the upload list in step.
                                        mListAttachment.remove(mInstructionAttachmentModel);
                                        mListAddedAttachment.remove(mInstructionAttachmentModel);
                                        updateInstructionAttachment();
                                    }
                                });
                        instructionAttachmentLayout.addView(view);
                    } else if (mime.contains("audio")) {
                        // The audio renderer adds its own row to the layout and creates a new
                        // MediaPlayer on each redraw.
                        renderAudioAttachment(mInstructionAttachmentModel.getFid(),
                                mInstructionAttachmentModel.getTitle(), mInstructionAttachmentModel.getDesc(),
                                mInstructionAttachmentModel.getHref());
                    } else if (mime.contains("file") || mime.contains("application")) {
                        View view = RenderAttachmentsUtils.renderFileAttachment(context, mInstructionAttachmentModel.getFid(),
                                mInstructionAttachmentModel.getTitle(), mInstructionAttachmentModel.getDocumentType(),
                                mime, mInstructionAttachmentModel.getHref(), mInstructionAttachmentModel.getPreviewUrl(),
                                assessment.getHasEditAccess() && assessment.isEditing(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mListAttachment.remove(mInstructionAttachmentModel);
                                        mListAddedAttachment.remove(mInstructionAttachmentModel);
                                        updateInstructionAttachment();
                                    }
                                });
                        instructionAttachmentLayout.addView(view);
                    } else if (mime.contains("image")) {
                        View view = RenderAttachmentsUtils.renderImageAttachment(context,
                                mInstructionAttachmentModel.getFid(), mInstructionAttachmentModel.getTitle(),
                                mInstructionAttachmentModel.getDesc(), mInstructionAttachmentModel.getHref(),
                                assessment.getHasEditAccess() && assessment.isEditing(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mListAttachment.remove(mInstructionAttachmentModel);
                                        mListAddedAttachment.remove(mInstructionAttachmentModel);
                                        updateInstructionAttachment();
                                    }
                                });
                        // The image renderer may return no view; only a real view is added.
                        if (view != null)
                            instructionAttachmentLayout.addView(view);
                    } else if (documentType.equals("google-simple-document")
                            || documentType.equals("onedrive-simple-document")) {
                        View view = RenderAttachmentsUtils.renderFileAttachment(context, mInstructionAttachmentModel.getFid(),
                                mInstructionAttachmentModel.getTitle(), documentType,
                                mime, mInstructionAttachmentModel.getHref(), mInstructionAttachmentModel.getPreviewUrl(),
                                assessment.getHasEditAccess() && assessment.isEditing(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mListAttachment.remove(mInstructionAttachmentModel);
                                        mListAddedAttachment.remove(mInstructionAttachmentModel);
                                        updateInstructionAttachment();
                                    }
                                });
                        instructionAttachmentLayout.addView(view);
                    }
                }
            }
        }
    }


    /**
     * Put instruction into views
     *
     * @param rootNode assessment detail for which we need to show the instructions
     */
    private void setUpDataForStudentProject(JsonNode rootNode, JsonNode questionDetailsNode) {
        // Instruction text comes from question_details while attachments come from the
        // quiz_details node passed as rootNode.
        if (isAdded()) {
            if (questionDetailsNode != null && questionDetailsNode.has("text") && !TextUtils.isEmpty(Html.escapeHtml(questionDetailsNode.get("text").asText()))) {

                txtNoInstruction.setVisibility(View.GONE);
                instructionContainer.setVisibility(View.VISIBLE);
                instructionTextContainer.setVisibility(View.VISIBLE);

                txtInstruction.fromHtml(questionDetailsNode.get("text").asText());
                edInstructionRichText.setHtml("");
                edInstructionRichText.setHtml(questionDetailsNode.get("text").asText());
                edInstructionRichText.setTextWatcherListener(new AREditText.TextWatcherListener() {
                    @Override
                    public void onTextWatch(String string) {
                        materialChanged(true);
                    }
                });

            } else {
                instructionTextContainer.setVisibility(View.GONE);
                txtInstruction.setVisibility(View.GONE);
            }

            // Hidden until at least one attachment group is found below.
            instructionAttachmentContainer.setVisibility(View.GONE);

            if (rootNode != null && rootNode.has("attachments")) {
                Iterator<JsonNode> attachments = rootNode.get("attachments").iterator();
                // The list is cleared only when the reply has an attachments field, so without
                // that field earlier entries stay.
                mListAttachment.clear();
                if (attachments.hasNext()) {
                    while (attachments.hasNext()) {
                        txtNoInstruction.setVisibility(View.GONE);
                        instructionContainer.setVisibility(View.VISIBLE);
                        instructionAttachmentContainer.setVisibility(View.VISIBLE);
                        // Each entry of attachments is itself iterated and every child goes to
                        // addAttachmentToList; the redraw runs after each entry.
                        for (JsonNode item : attachments.next()) {
                            addAttachmentToList(item);
                        }
                        updateInstructionAttachment();
                    }
                }
            }
        }
    }

    private void setUpDataForSurvey() {
        if (isAdded()) {
            // Asks the parent to (re)bind its view model before the survey fields are shown.
            if (getParentFragment() != null && getParentFragment() instanceof NativeAssessmentFragment)
                ((NativeAssessmentFragment) getParentFragment()).setUpViewModel();
            // Surveys use the Material's description, set by the 479 handler, rather than a JSON
            // node.
            if (assessment.getDescription() != null && !assessment.getDescription().isEmpty()) {
                txtNoInstruction.setVisibility(View.GONE);
                instructionContainer.setVisibility(View.VISIBLE);
                instructionTextContainer.setVisibility(View.VISIBLE);

                txtInstruction.fromHtml(assessment.getDescription());
                edInstructionRichText.setHtml("");
                edInstructionRichText.setHtml(assessment.getDescription());
                edInstructionRichText.setTextWatcherListener(new AREditText.TextWatcherListener() {
                    @Override
                    public void onTextWatch(String string) {
                        materialChanged(true);
                    }
                });

            } else {
                instructionTextContainer.setVisibility(View.GONE);
                txtInstruction.setVisibility(View.GONE);
            }


            // Surveys show no attachment card; they show the question-count card instead.
            instructionAttachmentContainer.setVisibility(View.GONE);
            surveyQuestionContainer.setVisibility(View.VISIBLE);

            // The count is the value copied into the Material by the 479 handler.
            txtSurveyQuestionCount.setText(String.valueOf(assessment.getSurveyQnsCount()));
        }

    }

    /**
     * Unlike the other setUpData methods this does not check isAdded, so it must run while the
     * fragment is attached.
     */
    private void setUpDataForOnlineQuiz(JsonNode rootNode, String description) {
        instructionTextContainer.setVisibility(View.VISIBLE);

        if (description != null && !description.isEmpty()) {
            txtNoInstruction.setVisibility(View.GONE);
            txtInstruction.setVisibility(View.VISIBLE);
            txtInstruction.fromHtml(description);
        } else {
            txtInstruction.setVisibility(View.GONE);
        }

        // The quiz data node is null when quiz_details has no data field; only the description is
        // shown then.
        if (rootNode != null) {
            txtQuestionCount.setText(rootNode.get("num_questions").asText());

            // Timer container
            timedQuizContainer.setVisibility(rootNode.get("timed").asBoolean() ? View.VISIBLE : View.GONE);
            // The timed-quiz warning is for takers only; editors see the time limit without it.
            txtTimedQuizMessage.setVisibility(rootNode.get("timed").asBoolean() && !assessment.getHasEditAccess() ? View.VISIBLE : View.GONE);
            // Uses the site's "!assignment" term when site info exists, otherwise "online quiz";
            // the same term fills both placeholders.
            String termName = info == null ? "online quiz" : info.whitelistTerms.get("!assignment");
            txtTimedQuizMessage.setText(getResources().getString(R.string.timed_quiz_msg, termName, termName));

            // duration is in minutes and duration_metric only chooses the display unit; untimed
            // quizzes keep metric 3 whatever the server says.
            int timeLimit = rootNode.get("duration").asInt();
            int metric = 3;
            if (rootNode.get("timed").asBoolean())
                metric = rootNode.get("duration_metric").asInt();

            // Duration metric: 0 minutes, 1 hours, 2 days, 3 untimed
            switch (metric) {
                case 0: {
                    txtTimeLimit.setText(timeLimit != 0 ? "" + timeLimit : "-");
                    txtTimeUnit.setText(timeLimit == 1 ? "minute" : "minutes");
                    break;
                }
                case 1: {
                    // Integer division: 180 minutes shows "3 hours", 90 shows "1 hour", 30 shows
                    // "-" with "hours".
                    timeLimit = timeLimit / 60;
                    txtTimeLimit.setText(timeLimit != 0 ? "" + timeLimit : "-");
                    txtTimeUnit.setText(timeLimit == 1 ? "hour" : "hours");
                    break;
                }
                case 2: {
                    // 2880 minutes shows "2 days"; below 1440 it shows "-".
                    timeLimit = timeLimit / 1440;
                    txtTimeLimit.setText(timeLimit != 0 ? "" + timeLimit : "-");
                    txtTimeUnit.setText(timeLimit == 1 ? "day" : "days");
                    break;
                }
                case 3: {
                    // Untimed quizzes show a dash and leave the unit text as it was.
                    txtTimeLimit.setText("-");
                    break;
                }
            }
        }
    }

    private void initiateInstructionApi(boolean isRefresh) {
        // The spinner is cleared by the 414 or 479 reply.
        swipeRefreshLayout.setRefreshing(true);
        // Projects and every non-survey type are fetched under command 414; surveys under 479 and
        // without stats or attempts.
        if (assessment != null && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            helper.getProjectDetails(414, qid, classId);
            onRefresh(isRefresh);
        } else if (assessment != null && assessment.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
            helper.getSurveyDetails(479, qid, classId);
        } else {
            helper.getAssignmentDetails(414, qid, classId);
            onRefresh(isRefresh);
        }

    }


    /**
     * True when the fragment is detached, when there is no sheet (no edit access) or when the
     * sheet is hidden.
     */
    public boolean checkIfBottomSheetIsClosed() {
        if (isAdded() && attachmentBottomSheetBehaviour != null && attachmentBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN)
            return false;
        return true;
    }

    /**
     * Does nothing when the sheet was never created.
     */
    public void closeBottomSheet() {
        if (isAdded() && attachmentBottomSheetBehaviour != null) {
            attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }


    /**
     * Null until initRichTextToolbar has run, which only happens with edit access.
     */
    public ARE_ToolItem_Link getRichTextLink() {
        return this.linkToolItem;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the attachment renderers and link clicks, which use it outside lifecycle
        // callbacks.
        this.context = context;
        app = App.getInstance();
        // Read here so onCreateView can already use the site terms.
        info = app.getPvtSiteInfo();
        if (getParentFragment() instanceof UpdatePeerReviewAccessListener)
            updatePeerReviewAccessListener = (UpdatePeerReviewAccessListener) getParentFragment();

        if (getActivity() instanceof ViewsInitializedListener)
            viewsInitializedListener = (ViewsInitializedListener) getActivity();
        // Rubric and view-attempt taps call these listeners, so a parent that does not implement
        // them leaves them null.
        if (getParentFragment() instanceof RubricClickListener)
            rubricClickListener = (RubricClickListener) getParentFragment();

        if (getParentFragment() instanceof ViewAttemptClickListener)
            viewAttemptClickListener = (ViewAttemptClickListener) getParentFragment();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the SCORM browser started by scormSyncParams; learner data, quiz stats and
        // attempts reload whatever the result code.
        if (requestCode == 1002) {
            updateLoaderScormData();
            swipeRefreshLayout.setRefreshing(true);
            onRefresh(true);

        } else if (requestCode == GALLERY_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.getData());
        } else if (requestCode == FILE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.getData());
        } else if (requestCode == ONEDRIVE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A OneDrive file whose name matches an existing attachment (ignoring case) is refused
            // with a toast and the sheet closes.
            if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                OneDriveModel type = (OneDriveModel) data.getSerializableExtra("ONE_DRIVE_PICKER_KEY");
                if (type != null) {
                    if (mListAttachment != null) {
                        for (InstructionModel item : mListAttachment) {

                            if (item.getOneDriveModel() != null && item.getOneDriveModel().getmName() != null && type.getmName() != null &&
                                    item.getOneDriveModel().getmName().equalsIgnoreCase(type.getmName())) {
                                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                                Toast.makeText(requireActivity(), getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    InstructionModel mInstructionModel = new InstructionModel();
                    // Marked with mime "onedrive"; it goes to the added list and is sent with the
                    // other added attachments.
                    mInstructionModel.setFileMime("onedrive");
                    mInstructionModel.setOneDriveModel(type);

                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                    mListAddedAttachment.add(mInstructionModel);
                    updateInstructionAttachment();
                    materialChanged(true);
                }
            }
        } else if (requestCode == GDRIVE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getSerializableExtra(DrivePickerActivity.Companion.getGDRIVE_MODEL_KEY()) != null) {
                GoogleDriveModel type = (GoogleDriveModel) data.getSerializableExtra(DrivePickerActivity.Companion.getGDRIVE_MODEL_KEY());
                if (type != null) {
                    if (mListAttachment != null) {
                        for (InstructionModel item : mListAttachment) {

                            // A Drive file whose id matches an existing attachment (ignoring case)
                            // is refused the same way.
                            if (item.getGoogleDriveModel() != null && item.getGoogleDriveModel().getId() != null && type.getId() != null &&
                                    item.getGoogleDriveModel().getId().equalsIgnoreCase(type.getId())) {
                                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                                Toast.makeText(requireActivity(), getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    // The dialog stays up until the share reply (command 426) adds the attachment.
                    if (mDriveProgressDialog == null) {
                        mDriveProgressDialog = new ProgressDialog(requireActivity(), R.style.ProgressDialogDialogStyle);
                    }
                    mDriveProgressDialog.setMessage(getString(R.string.processing_label));
                    mDriveProgressDialog.setCancelable(true);
                    mDriveProgressDialog.show();
                    // Remembered so the 426 handler can copy it into the new attachment.
                    mGoogleDriveModel = type;

                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

                    helper.getGAppsDriveShare(type);
                }
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Camera results are read from the saved imageUri, so the returned intent may be null
            // here.
            processFileFromCamera(imageUri);
        } else if (requestCode == VIDEO_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Prefers the URI the camera app returns and falls back to the location requested in
            // openVideoIntent.
            processFileFromCamera(data.getData() != null ? data.getData().toString() : videoUri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLink: {
                // Link views carry their URL in the tag; a view without one is ignored.
                String url = (String) v.getTag();
                if (url == null) return;
                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(url));
                context.startActivity(intent);
                break;
            }
            case R.id.img_thought: {
                // Re-posted so the ClickEvent handler below opens the image viewer with the tag's
                // URLs.
                Contract.ClickEvent clickEvent = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, v.getTag());
                EventBus.getDefault().post(clickEvent);
            }
        }
    }

    /**
     * Feeds every change of the stored detailed pages to the adapter, which must already exist, so
     * this suits SCORM materials only.
     */
    private void setUpScormDetailedLesson() {
        if (scormLessonViewModel == null) {
            scormLessonViewModel = new ViewModelProvider(this).get(ScormLessonViewModel.class);
        }
        LiveData<List<ScormDetailedLessonPagesEntity>> mMaterialsEntityList = scormLessonViewModel
                .getScormDetailedPagesByMaterialId(assessment.getMaterialId());

        if (mMaterialsEntityList != null) {
            mMaterialsEntityList.observe(getViewLifecycleOwner(), new Observer<List<ScormDetailedLessonPagesEntity>>() {
                @Override
                public void onChanged(List<ScormDetailedLessonPagesEntity> materials) {
                    List<ScormDetailedLessonPagesEntity> list = new ArrayList<>();
                    // Copies into a new list so the adapter does not hold the LiveData's list.
                    list.addAll(materials);
                    adapter.setScormDetailedLessonPagesEntities(list);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is stopped if playing and then released; an exception is printed rather than
        // thrown so fragment destruction goes on.
        try {
            for (MediaPlayer mp : mediaPlayerList) {
                if (mp != null) {
                    if (mp.isPlaying())
                        mp.stop();
                    mp.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Players are paused, not released, so playback can resume from the same position.
            for (MediaPlayer mp : mediaPlayerList) {
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets each audio row to show the play icon, matching the paused players.
        for (View view : audioViewList) {
            ImageView imgPlay = view.findViewById(R.id.imgPlayIcon);
            ImageView imgPause = view.findViewById(R.id.imgPauseIcon);
            imgPause.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // Positions follow addAttachmentBottomSheet: 0 gallery, 1 camera, 2 video, 3 file, then
        // the drive rows. The permission code passed along comes back to openAttachment to pick
        // the intent.
        switch (position) {
            case 0:
                checkStoragePermission(PERMISSIONS_REQUEST_GALLERY);
                break;
            case 1:
                checkCameraPermission(PERMISSIONS_CAMERA_REQUEST);
                break;
            case 2:
                checkVideoPermission(PERMISSIONS_REQUEST_VIDEO);
                break;
            case 3:
                checkStoragePermission(PERMISSIONS_FILE_REQUEST);
                break;
            case 4:
                // Position 4 is Google Drive only when that row exists; with Drive disabled and
                // OneDrive enabled there are five rows and position 4 is OneDrive.
                if (mListAddAttachment.get(4).getTitle().equalsIgnoreCase(getString(R.string.google_drive_document))) {
                    openGoogleDriveIntent();
                } else {
                    openOneDriveIntent();
                }
                break;
            // Position 5 exists only when both drive rows are present, and is then OneDrive.
            case 5:
                openOneDriveIntent();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each recreated view registers once.
        EventBus.getDefault().unregister(this);
    }

    private void addAttachmentToList(JsonNode rootNode) {
        // Nodes without filemime are ignored; title and document_type are read as given.
        if (rootNode.has("filemime")) {
            String mime = rootNode.get("filemime").asText();
            String title = rootNode.get("title").asText();
            String documentType = rootNode.get("document_type").asText();

            // Size, thumbnail, href and fid are optional: size null, thumbnail the first
            // thumbnails entry, href from href or else preview, fid 0.
            String size = rootNode.has("filesize") ? rootNode.get("filesize").asText() : null;

            String thumbnail = null;
            if (rootNode.has("thumbnails") && rootNode.get("thumbnails").iterator().hasNext())
                thumbnail = rootNode.get("thumbnails").iterator().next().asText();

            String href = null;
            if (rootNode.has("href"))
                href = rootNode.get("href").asText();
            else if (rootNode.has("preview"))
                href = rootNode.get("preview").asText();

            int fid = 0;
            if (rootNode.has("fid"))
                fid = rootNode.get("fid").asInt();

            // The branches follow the same order as updateInstructionAttachment, so an
            // "application/..." mime is always treated as a file.
            if (mime.contains("video")) {

                // For video the first playable entry replaces href, so the player gets a
                // streamable address.
                if (rootNode.has("playable") && rootNode.get("playable").iterator().hasNext())
                    href = rootNode.get("playable").iterator().next().asText();

                InstructionModel onlineQuizAttachment = new InstructionModel();
                onlineQuizAttachment.setTitle(title);
                onlineQuizAttachment.setDesc("");
                onlineQuizAttachment.setHref(href);
                onlineQuizAttachment.setThumbnail(thumbnail);
                onlineQuizAttachment.setFid(fid);
                onlineQuizAttachment.setFileMime(mime);
                onlineQuizAttachment.setFileSize(size);
                mListAttachment.add(onlineQuizAttachment);
            } else if (mime.contains("audio")) {

                // Audio takes the first playable entry the same way.
                if (rootNode.has("playable") && rootNode.get("playable").iterator().hasNext())
                    href = rootNode.get("playable").iterator().next().asText();

                InstructionModel onlineQuizAttachment = new InstructionModel();
                onlineQuizAttachment.setTitle(title);
                onlineQuizAttachment.setDesc("");
                onlineQuizAttachment.setHref(href);
                onlineQuizAttachment.setFid(fid);
                onlineQuizAttachment.setFileMime(mime);
                onlineQuizAttachment.setFileSize(size);
                mListAttachment.add(onlineQuizAttachment);
            } else if (mime.contains("file") || mime.contains("application")) {
                // Files keep preview as their preview URL, falling back to href.
                String previewUrl = rootNode.has("preview") ? rootNode.get("preview").asText() : href;

                InstructionModel onlineQuizAttachment = new InstructionModel();
                onlineQuizAttachment.setTitle(title);
                onlineQuizAttachment.setDocumentType(documentType);
                onlineQuizAttachment.setFileMime(mime);
                onlineQuizAttachment.setHref(href);
                onlineQuizAttachment.setPreviewUrl(previewUrl);
                onlineQuizAttachment.setFid(fid);
                onlineQuizAttachment.setFileSize(size);
                mListAttachment.add(onlineQuizAttachment);
            } else if (mime.contains("image")) {
                InstructionModel onlineQuizAttachment = new InstructionModel();
                onlineQuizAttachment.setTitle(title);
                onlineQuizAttachment.setDesc("");
                onlineQuizAttachment.setHref(href);
                onlineQuizAttachment.setFid(fid);
                onlineQuizAttachment.setFileMime(mime);
                onlineQuizAttachment.setFileSize(size);

                mListAttachment.add(onlineQuizAttachment);
            } else if (documentType.equals("google-simple-document") ||
                    documentType.equals("onedrive-simple-document")) {
                String previewUrl = rootNode.has("preview") ? rootNode.get("preview").asText() : href;
                InstructionModel onlineQuizAttachment = new InstructionModel();
                onlineQuizAttachment.setTitle(title);
                onlineQuizAttachment.setDocumentType(documentType);
                onlineQuizAttachment.setFileMime(mime);
                onlineQuizAttachment.setHref(href);
                onlineQuizAttachment.setPreviewUrl(previewUrl);
                onlineQuizAttachment.setFid(fid);
                onlineQuizAttachment.setFileSize(size);
                mListAttachment.add(onlineQuizAttachment);

            }
        }
    }


    /**
     * EventBus calls this on the main thread; the command number says which request replied.
     */
    public void onEventMainThread(final Contract.EventResponse event) {
        switch (event.cmd) {
            case 414: {
                // Command 414: details for an assignment, project or online quiz.
                txtNoInstruction.setVisibility(View.GONE);
                instructionAttachmentLayout.removeAllViews();
                swipeRefreshLayout.setRefreshing(false);
                final JsonNode result = (JsonNode) event.data;
                // The server's changed time is copied to the Material.
                if (result.has("quiz_details") && result.get("quiz_details").has("changed"))
                    assessment.setUpdated(result.get("quiz_details").get("changed").asLong());
                // Peer review access is stored on the Material and passed to the parent.
                if (result.has("quiz_details") && result.get("quiz_details").has("peer_review_status") && result.get("quiz_details").get("peer_review_status").has("review_access")) {
                    assessment.setPeerReviewAccess(result.get("quiz_details").get("peer_review_status").get("review_access").asBoolean());
                    updatePeerReviewAccessListener.fetchPeerReviewAccess(assessment);
                }
                if (result.has("question_details") && result.get("question_details").has("qnid"))
                    assessment.setQnid(result.get("question_details").get("qnid").asInt());
                //showing view attempt
                if (result.has("quiz_details") && result.get("quiz_details").has("submission") && result.get("quiz_details").get("submission").has("yet_to_grade") && result.get("quiz_details").get("submission").get("yet_to_grade").asInt() != -1)
                    showTeacherViewAttemptListener.onShowTeacherViewAttempt(result.get("quiz_details").get("submission").get("yet_to_grade").asInt());

                if (assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    // Projects read attachments from quiz_details and text from question_details.
                    setUpDataForStudentProject(result.get("quiz_details"), result.get("question_details"));
                    instructionsDivider.setVisibility(View.VISIBLE);
                } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                    JsonNode rootNode = result.get("question_details");
                    // Assignments rebuild the server list from question_details before rendering.
                    mListAttachment.clear();
                    if (rootNode.has("attachments")) {
                        for (JsonNode item : rootNode.get("attachments")) {
                            addAttachmentToList(item);
                        }
                    }
                    setUpDataForAssignment(result.get("question_details"));
                    instructionsDivider.setVisibility(View.VISIBLE);

                } else {
                    // Online quizzes render the data node (or null) and the description.
                    setUpDataForOnlineQuiz(result.has("quiz_details") && result.get("quiz_details").has("data") ? result.get("quiz_details").get("data") : null, result.get("quiz_details").get("description").asText());
                    instructionsDivider.setVisibility(View.GONE);
                }

                MaterialViewModel materialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
                LiveData<MaterialEntity> materialLiveData = materialViewModel
                        .getMaterialByIdViewModel(assessment.getMaterialId());

                if (materialLiveData != null) {
                    materialLiveData.observe(getViewLifecycleOwner(), new Observer<MaterialEntity>() {
                        @Override
                        public void onChanged(MaterialEntity materialEntity) {
                            // The observer removes itself on the first value, so the copy into the
                            // entity and the database write run once per reply even if the stored
                            // row changes later.
                            materialLiveData.removeObserver(this);

                            MaterialEntity entity = materialEntity;

                            if (entity == null)
                                return;

                            // Every copy below needs quiz_details.data; without it the stored
                            // material is left as it was.
                            if (result.has("quiz_details") && result.get("quiz_details").has("data")) {
                                JsonNode rootNode = result.get("quiz_details").get("data");
                                if (rootNode.has("max_score")) {
                                    entity.setMaxScore(rootNode.get("max_score").asText());
                                }
                                if (rootNode.has("max_attempts")) {
                                    // For SCORM the allowance flag overrides max_attempts: false
                                    // stores "1", true stores "-1", which setUpViewForMaterials
                                    // reads as unlimited.
                                    if (assessment.getIsScorm() && rootNode.has("allow_submissions_after_score_publish")) {
                                        entity.setMaxAttempts(!rootNode.get("allow_submissions_after_score_publish").asBoolean() ? "1" : "-1");
                                    } else {
                                        entity.setMaxAttempts(rootNode.get("max_attempts").asText());
                                    }
                                }
                                if (rootNode.has("weightage")) {
                                    entity.setWeightage(rootNode.get("weightage").asInt());
                                }
                                if (result.get("quiz_details").has("status")) {
                                    entity.setStatus(result.get("quiz_details").get("status").asInt());
                                }

                                if (result.has("submission_status")) {
                                    JsonNode submissionStatus = result.path("submission_status");
                                    if (submissionStatus.has("sid"))
                                        entity.setSid(submissionStatus.get("sid").asText());
                                    if (submissionStatus.has("num_attempts")) {
                                        entity.setAttempts(String.valueOf(submissionStatus.path("num_attempts").asInt()));
                                        // 0 attempts store hasAttempted 0; 1 or more store 1.
                                        entity.setHasAttempted(submissionStatus.path("num_attempts").asInt() >= 1 ? 1 : 0);
                                    }
                                }

                                if (result.has("quiz_details")) {
                                    if (result.get("quiz_details").has("description")) {
                                        entity.setDescription(result.get("quiz_details").get("description").asText());
                                    }
                                    if (result.get("quiz_details").has("deadline") && result.get("quiz_details").get("deadline").has("till")) {
                                        entity.setToTime(result.get("quiz_details").get("deadline").get("till").asLong());
                                    }

                                    if (result.get("quiz_details").has("published") && result.get("quiz_details").get("published").has("on")) {
                                        entity.setFromTime(result.get("quiz_details").path("published").path("on").asLong());
                                    }

                                    if (result.get("quiz_details").has("title")) {
                                        entity.setTitle(result.get("quiz_details").get("title").asText());
                                    }
                                    if (result.get("quiz_details").has("changed")) {
                                        entity.setUpdatedTime(result.get("quiz_details").get("changed").asLong());
                                    }

                                }

                                if (rootNode.has("late_submission")) {
                                    // time_allowed is in minutes; the metric chooses the label:
                                    // metric 0 with 45 gives " +45m", metric 1 with 120 gives "
                                    // +2h", metric 2 with 2880 gives " +2d", and 0 gives an empty
                                    // label.
                                    long timeAllowed = rootNode.path("late_submission").path("time_allowed").asLong();
                                    entity.setLateSubmissionMillis(timeAllowed);
                                    // Late submission metric: 0 minutes, 1 hours, 2 days
                                    switch (rootNode.path("late_submission").path("metric").asInt()) {
                                        case 0:
                                            entity.setLateSubmission(timeAllowed != 0 ? " +" + timeAllowed + "m" : "");
                                            // Each known metric replaces the raw value stored just
                                            // above with time_allowed × 60, for example 120
                                            // becomes 7200; an unknown metric keeps the raw value.
                                            entity.setLateSubmissionMillis(timeAllowed * 60);
                                            break;
                                        case 1:
                                            entity.setLateSubmission(timeAllowed != 0 ? " +" + timeAllowed / 60 + "h" : "");
                                            entity.setLateSubmissionMillis(timeAllowed * 60);
                                            break;
                                        case 2:
                                            entity.setLateSubmission(timeAllowed != 0 ? " +" + timeAllowed / 1440 + "d" : "");
                                            entity.setLateSubmissionMillis(timeAllowed * 60);
                                            break;
                                    }
                                }
                                if (result.get("quiz_details").has("published") && result.get("quiz_details").get("published").has("on")) {
                                    entity.setFromTime(result.get("quiz_details").path("published").path("on").asLong());
                                }
                                if (result.get("quiz_details").has("deadline") && result.get("quiz_details").get("deadline").has("till")) {
                                    entity.setToTime(result.get("quiz_details").path("deadline").path("till").asLong());
                                }

                                // Nested objects are stored as JSON strings; missing grade scheme,
                                // teams or classrooms are stored as empty strings.
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    if (result.get("quiz_details").has("grade_scheme"))
                                        entity.setGradeScheme(objectMapper.writeValueAsString(result.get("quiz_details").get("grade_scheme")));
                                    else
                                        entity.setGradeScheme("");
                                    if (result.get("quiz_details").has("assessment_type"))
                                        entity.setAssessmentType(result.get("quiz_details").get("assessment_type").asText());
                                    if (result.get("quiz_details").has("grading_component"))
                                        entity.setGradeComponent(result.get("quiz_details").get("grading_component").asInt());
                                    if (result.get("quiz_details").has("rubric"))
                                        entity.setRubric(objectMapper.writeValueAsString(result.get("quiz_details").get("rubric")));
                                    if (result.get("quiz_details").has("visibility"))
                                        entity.setVisiblity(result.get("quiz_details").get("visibility").asText());
                                    if (result.get("quiz_details").has("teams") && result.get("quiz_details").get("teams").iterator().hasNext())
                                        entity.setTeam(objectMapper.writeValueAsString(result.get("quiz_details").get("teams")));
                                    else
                                        entity.setTeam("");
                                    if (result.get("quiz_details").has("classrooms"))
                                        entity.setSharedClassroomsAssessment(objectMapper.writeValueAsString(result.get("quiz_details").get("classrooms")));
                                    else
                                        entity.setSharedClassroomsAssessment("");
                                } catch (Exception e) {
                                }
                                // The id is set before saving so the update targets this
                                // material's row.
                                entity.setId(assessment.getMaterialId());
                                AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterial(entity);
                                // The parent repopulates its Material from the saved row.
                                if (getActivity() instanceof NativeAssessmentActivity) {
                                    ((NativeAssessmentFragment) getParentFragment()).populateScormAssessment(assessment.getMaterialId());
                                }
                            }

                            if (assessment.getHasEditAccess() && result.has("quiz_details")) {
                                JsonNode rootNode = result.get("quiz_details");

                                if (rootNode.has("submission") && rootNode.get("submission").has("view_attempts_url"))
                                    viewAttemptUrlListener.onViewAttemptUrl(rootNode.get("submission").get("view_attempts_url").asText());
                                else {
                                    // Without a URL from the server, editors get
                                    // "<siteUrl>/dash/#/classroom/<classroomId>/sections/assessment/<materialId>/submissions".
                                    String url = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + assessment.getClassroomId() + "/sections/assessment/" + assessment.getMaterialId() + "/submissions";
                                    viewAttemptUrlListener.onViewAttemptUrl(url);
                                }
                            }
                            // Runs for every user, with or without quiz data.
                            updateSubmissionModeDataListener.onUpdateSubmission(result.get("question_details"), result.get("quiz_details"));
                        }
                    });
                }

                break;
            }
            case 426: {
                // Command 426: the Drive share finished, so the file becomes an attachment.
                mDriveProgressDialog.dismiss();
                mDriveProgressDialog = null;
                InstructionModel driveAttachment = new InstructionModel();
                driveAttachment.setFileMime("gdrive");
                if (mGoogleDriveModel != null) {
                    // A copy of the picked model is stored, so later picks that reassign
                    // mGoogleDriveModel do not change it.
                    driveAttachment.setGoogleDriveModel(GoogleDriveModel.newInstance(mGoogleDriveModel));
                }
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                mListAddedAttachment.add(driveAttachment);
                updateInstructionAttachment();
                break;
            }
            case 478: {
                // Command 478: survey stats are read from this material's row in the local
                // database and copied into the Material.
                SurveyStatsEntity surveyStats = AppDataBase.Companion.getDatabaseInstance(getActivity())
                        .surveyStatsDao().getSurveyStatsById(assessment.getMaterialId());
                if (surveyStats != null) {
                    int totalPeople = surveyStats.getSurveyTotalPeople();
                    int draftCount = surveyStats.getSurveyDraft();
                    int responders = surveyStats.getSurveyResponders();
                    int responseAccess = surveyStats.getSurveyResponseAccess();
                    boolean draftStatus = surveyStats.getSurveyDraftStatus();
                    boolean takeAccess = surveyStats.getSurveyTakeAccess();
                    // The setters chain, each returning the Material.
                    assessment.setSurveyDraftCount(draftCount).setSurveyTotalPeople(totalPeople)
                            .setSurveyResponders(responders).setSurveyResponseAccess(responseAccess)
                            .setSurveyDraftStatus(draftStatus).setSurveyTakeAccess(takeAccess);
                }
                setUpDataForSurvey();
                instructionsDivider.setVisibility(View.VISIBLE);
                break;
            }
            case 479: {
                // Command 479: survey details.
                txtNoInstruction.setVisibility(View.GONE);
                instructionAttachmentLayout.removeAllViews();
                swipeRefreshLayout.setRefreshing(false);
                final JsonNode surveyNode = (JsonNode) event.data;
                // Store the survey details in the local database off the main thread
                ExecutorService surveyExecutor = Executors.newSingleThreadExecutor();
                surveyExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stops when the fragment has been detached before the task starts.
                        if (!isAdded())
                            return;
                        MaterialEntity entity = AppDataBase.Companion.getDatabaseInstance(getActivity())
                                .materialDao()
                                .getMaterialsFromMaterialIdCoroutines(assessment.getMaterialId());
                        if (entity == null)
                            return;
                        if (surveyNode.has("title")) {
                            entity.setTitle(surveyNode.get("title").asText());
                            assessment.setTitle(surveyNode.get("title").asText());
                        }
                        if (surveyNode.has("description")) {
                            entity.setDescription(surveyNode.get("description").asText());
                            assessment.setDescription(surveyNode.get("description").asText());
                        }
                        if (surveyNode.has("entity_type")) {
                            // Any entity_type marks both the row and the Material as a survey.
                            entity.setType(SectionsModel.MATERIAL_TYPE_SURVEY);
                            assessment.setType(SectionsModel.MATERIAL_TYPE_SURVEY);
                        }
                        if (surveyNode.has("actions")) {
                            // Only the first action named edit (ignoring case) sets edit access.
                            for (JsonNode action : surveyNode.path("actions")) {
                                if (action.get("name").asText().equalsIgnoreCase("edit")) {
                                    entity.setHasEditAccess(action.path("access").asBoolean() ? 1 : 0);
                                    break;
                                }
                            }
                        }
                        if (surveyNode.has("published")) {
                            entity.setFromTime(surveyNode.get("published").asLong());
                            assessment.setFromTime(surveyNode.get("published").asLong());
                        }
                        if (surveyNode.has("deadline")) {
                            entity.setToTime(surveyNode.get("deadline").asLong());
                            assessment.setToTime(surveyNode.get("deadline").asLong());
                        }
                        if (surveyNode.has("question_count")) {
                            entity.setNumQuestion(surveyNode.get("question_count").asInt());
                            assessment.setSurveyQnsCount(surveyNode.get("question_count").asInt());
                        }
                        // Pages and their questions are rebuilt from the reply and handed to the
                        // survey question fragment below.
                        List<SurveyPagesModel> surveyPages = new ArrayList<>();
                        if (surveyNode.has("pages")) {
                            surveyPages.clear();
                            for (JsonNode pageNode : surveyNode.get("pages")) {
                                SurveyPagesModel page = new SurveyPagesModel();
                                if (pageNode.has("id"))
                                    page.setId(pageNode.get("id").asInt());
                                if (pageNode.has("title"))
                                    page.setTitle(pageNode.get("title").asText());
                                if (pageNode.has("description"))
                                    page.setDescription(pageNode.get("description").asText());
                                if (pageNode.has("questions")) {
                                    List<SurveyQuestionModel> questions = new ArrayList<>();
                                    for (JsonNode questionNode : pageNode.get("questions")) {
                                        SurveyQuestionModel question = new SurveyQuestionModel();
                                        if (questionNode.has("question_id"))
                                            question.setQuestionId(questionNode.get("question_id").asText());
                                        if (questionNode.has("type"))
                                            question.setChoiceType(questionNode.get("type").asText());
                                        if (questionNode.has("text"))
                                            question.setQuestion(questionNode.get("text").asText());
                                        if (questionNode.has("settings")) {
                                            if (questionNode.get("settings").has("choice_type"))
                                                question.setChoiceType(questionNode.get("settings").get("choice_type").asText());
                                            if (questionNode.get("settings").has("scale_type"))
                                                question.setScaleType(questionNode.get("settings").get("scale_type").asText());
                                        }
                                        questions.add(question);
                                    }
                                    page.setQuestions(questions);
                                }
                                surveyPages.add(page);
                            }
                        }
                        entity.setSurveyHasResponses(surveyNode.has("has_responses") && surveyNode.path("has_responses").asBoolean());
                        // Learners get user_stat and others group_stat; when both are present only
                        // user_stat is used.
                        if (surveyNode.has("user_stat")) {
                            JsonNode userStat = surveyNode.get("user_stat");
                            if (userStat.has("is_draft")) {
                                entity.setSurveyDraftStatus(userStat.get("is_draft").asBoolean());
                                assessment.setSurveyDraftStatus(entity.getSurveyDraftStatus());
                            }
                            if (userStat.has("take_access")) {
                                entity.setSurveyTakeAccess(userStat.get("take_access").asBoolean());
                                assessment.setSurveyTakeAccess(entity.getSurveyTakeAccess());
                            }
                            if (userStat.has("is_responded")) {
                                entity.setSurveyIsResponded(userStat.get("is_responded").asBoolean());
                                assessment.setHasSurveyResponded(userStat.get("is_responded").asBoolean());
                            }
                            if (userStat.has("srid")) {
                                entity.setSurveyResponseId(userStat.get("srid").asInt());
                                assessment.setSrid(userStat.get("srid").asInt());
                            }
                        } else if (surveyNode.has("group_stat")) {
                            JsonNode groupStat = surveyNode.get("group_stat");
                            if (groupStat.has("draft")) {
                                entity.setSurveyDraftCount(groupStat.get("draft").asInt());
                                assessment.setSurveyDraftCount(groupStat.get("draft").asInt());
                            }
                            if (groupStat.has("total_people")) {
                                entity.setSurveyTotalPeople(groupStat.get("total_people").asInt());
                                assessment.setSurveyTotalPeople(groupStat.get("total_people").asInt());
                            }
                            if (groupStat.has("responders")) {
                                entity.setSurveyResponders(groupStat.get("responders").asInt());
                                assessment.setSurveyResponders(groupStat.get("responders").asInt());
                            }
                            if (groupStat.has("responses_access")) {
                                entity.setSurveyResponsesAccess(groupStat.get("responses_access").asInt());
                                assessment.setSurveyResponseAccess(groupStat.get("responses_access").asInt());
                            }
                        }
                        if (isAdded()) {
                            // The UI update is posted before the database write below, so the
                            // posted code cannot rely on that write having finished.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && getParentFragment() != null && getParentFragment() instanceof NativeAssessmentFragment) {
                                        NativeAssessmentFragment parentFragment = (NativeAssessmentFragment) getParentFragment();
                                        if (parentFragment != null && parentFragment.isAdded()) {
                                            parentFragment.setUpViewModel();
                                            SurveyQuestionFragment surveyQuestionFragment = parentFragment.getSurveyQuestionFragment();
                                            if (surveyQuestionFragment != null) {
                                                surveyQuestionFragment.setSurveyPageList(surveyPages);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterial(entity);
                    }
                });
                // When surveys are enabled, rendering waits for the stats response (478). Both its
                // success and its error path end in setUpDataForSurvey. Otherwise the survey is
                // shown from the assessment's fields once the details above have been applied.
                if (info != null && info.isSurveyEnabled) {
                    // With surveys enabled, rendering waits for the stats reply; its request runs
                    // straight away and does not wait for the executor.
                    helper.getSurveyStats(478, assessment.getSectionId(), assessment.getClassroomId());
                } else {
                    surveyExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        setUpDataForSurvey();
                                        instructionsDivider.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    });
                }
                // shutdown lets the queued tasks finish and then ends the thread.
                surveyExecutor.shutdown();
                break;
            }
            case 49: {
                // Command 49: SCORM learners reload their lesson data.
                if (assessment.getIsScorm() && !assessment.getHasEditAccess()) {
                    updateScormData(false);

                }
                break;
            }

            case 62: {
                // Command 62: detailed lesson pages are stored; observing them refreshes the list.
                if (pd != null && pd.isShowing()) pd.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                setUpScormDetailedLessonPageViewModel();
                // After a refresh or a return from the browser the parent moves on to the next
                // material, once.
                if (isRefresh) {
                    ((NativeAssessmentFragment) getParentFragment()).setUpNextMaterial();
                    isRefresh = false;
                }
                break;
            }
            case 63: {
                // Command 63: lesson page stats are stored; observers already update the list.
                swipeRefreshLayout.setRefreshing(false);
                if (pd != null && pd.isShowing()) pd.dismiss();
                break;
            }
            case 64: {
                // Command 64: launch URL received; the request time starts the REQUEST_TIMEOUT
                // window used by the launch button.
                long requestTimeMilli = System.currentTimeMillis();
                assessment.setRequestTime(requestTimeMilli);
                if (pd != null && pd.isShowing()) pd.dismiss();
                try {
                    Intent intent = new Intent(getActivity(), ScormBrowserFragmentActivity.class);
                    // The reply is a JSON string; its scorm_launch_url becomes the Material's
                    // href, reused by later clicks inside the window.
                    JsonNode rootNode = App.objectMapper.readTree((String) event.data);
                    assessment.setHref(rootNode.get("scorm_launch_url").asText());
                    intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(assessment.getHref()));
                    // Request code 1 does not match the 1002 branch in onActivityResult, so
                    // returning from this launch does not reload data.
                    startActivityForResult(intent, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Error replies for the same commands; every error is also passed to refreshTokenCallback with
     * its message.
     */
    public void onEventMainThread(ErrorEventModel event) {
        switch (event.getCmd()) {
            case 49:
            case 50: {
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(event.getE());
                break;
            }

            // A failed stats request still shows the survey from the Material's current fields.
            case 478: {
                // showing survey instructions and question count
                setUpDataForSurvey();
                instructionsDivider.setVisibility(View.VISIBLE);
                break;
            }

            case 62:
            case 63:
            case 64: {
                if (pd != null && pd.isShowing()) pd.dismiss();
                ViewUtils.nonfatalCrashLogs(event.getE());
                break;
            }
        }
        Utils.refreshTokenCallback(getActivity(), event.getMessage());
    }

    private void onRefresh(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh also reloads the classroom's quiz stats and the attempts (command
            // 413).
            helper.getQuizStats(true, String.valueOf(assessment.getClassroomId()));
            helper.getAttempts(413, qid, classId);
        }
    }

    public void play(final MediaPlayer mp, final SeekBar seekBar) {
        if (isAdded()) {
            // Starts playback and polls the position every 100 ms; the loop stops once the
            // fragment is detached or the player throws.
            mp.start();
            seekBar.setProgress(mp.getCurrentPosition());
            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        try {
                            double timeElapsed = mp.getCurrentPosition();
                            seekBar.setProgress((int) timeElapsed);
                            durationHandler.postDelayed(this, 100);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            };
            durationHandler.postDelayed(updater, 100);
        }
    }


    private boolean renderAudioAttachment(final int fid, final String title, final String description, final String href) {
        // Inflates one audio row; the context must be an Activity for the cast to work.
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.instruction_audio_attachment, null);
        TextView tvTitle = view.findViewById(R.id.tvAudioTitle);
        TextView tvDescription = view.findViewById(R.id.tvAudioDescription);
        LinearLayout llAudioContainer = view.findViewById(R.id.audio_container);
        TextView txtTranscode = view.findViewById(R.id.txt_transcoding_msg);
        ImageView ivCross = view.findViewById(R.id.iv_cross);
        if (assessment.getHasEditAccess() && assessment.isEditing()) {
            ivCross.setVisibility(View.VISIBLE);
            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            ivCross.setVisibility(View.GONE);
            ivCross.setOnClickListener(null);
        }

        // The row border pairs the surface colour of the current theme with the secondary text
        // colour of the other theme, with a 4 dp radius and a 1 dp stroke, and is only drawn when
        // both stored colours exist.
        String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
        String secondaryTextColorDark = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
        String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
        String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
        if (ViewUtils.isDarkModeEnable(getActivity())) {
            if (surfaceColorDark != null && secondaryTextColor != null) {
                llAudioContainer.setBackground(Utils.getDrawableWithStroke(getActivity(), Color.parseColor(surfaceColorDark), Utils.convertDpToPx(getActivity(), 4), 0, secondaryTextColor, Utils.convertDpToPx(getActivity(), 1)));
            }
        } else {
            if (surfaceColor != null && secondaryTextColorDark != null) {
                llAudioContainer.setBackground(Utils.getDrawableWithStroke(getActivity(), Color.parseColor(surfaceColor), Utils.convertDpToPx(getActivity(), 4), 0, secondaryTextColorDark, Utils.convertDpToPx(getActivity(), 1)));
            }
        }
        DarkModeUtils.Companion.setUpColor(context, tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, tvDescription, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.finalDuration), DarkModeEnum.SURFACE_TEXT_COLOR, 0.87f);

        // Full width with 8 dp above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginInDp = RenderAttachmentsUtils.convertDpToPx(context, 8);
        params.setMargins(0, marginInDp, 0, marginInDp);
        view.setLayoutParams(params);

        // Show title
        if (title != null)
            tvTitle.setText(title);
        // Title and description are hidden when null or empty; the description is rendered as
        // HTML.
        tvTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        //Show description
        if (description != null)
            tvDescription.setText(Html.fromHtml(description));
        tvDescription.setVisibility(description != null && !description.isEmpty() ? View.VISIBLE : View.GONE);


        final SeekBar seekBar = view.findViewById(R.id.seekBar);
        final TextView playerTime = view.findViewById(R.id.finalDuration);
        final ImageView imgPlay = view.findViewById(R.id.imgPlayIcon);
        final ImageView imgPause = view.findViewById(R.id.imgPauseIcon);

        DarkModeUtils.Companion.setUpColor(context, imgPlay, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, imgPause, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);

        final ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);

        if (ViewUtils.isDarkModeEnable(context))
            background = ContextCompat.getDrawable(getActivity(), R.drawable.surface_dark_drawable_android);
        else
            background = ContextCompat.getDrawable(getActivity(), R.drawable.white_drawable_android);

        int overlayColor = ContextCompat.getColor(getActivity(), R.color.black_54_alpha);

        // Recorded before playback exists so onPause can reset its icons.
        audioViewList.add(view);

        //Stop already playing audio
        for (MediaPlayer mp : mediaPlayerList) {
            try {
                if (mp != null) {
                    if (mp.isPlaying()) mp.stop();
                }
            } catch (Exception ignored) {
            }
        }

        final MediaPlayer mediaPlayer = new MediaPlayer();
        Map<String, String> header = new HashMap<>();

        // The app's cookies are concatenated into one Cookie header so the player can fetch media
        // that needs the session.
        ArrayList<String> cookies = App.getInstance().getCookies();
        String cookieStr = "";
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieStr += cookie;
            }
            header.put("Cookie", cookieStr);
        }
        // Added before the href check so onPause and onDestroy also cover a player that never gets
        // a source.
        mediaPlayerList.add(mediaPlayer);
        try {
            // No playable address yet: the row shows the transcoding message instead of the
            // player.
            if (href == null) {
                llAudioContainer.setVisibility(View.GONE);
                txtTranscode.setVisibility(View.VISIBLE);
                instructionAttachmentLayout.addView(view);
                return false;
            }

            // The source is only set here; preparation starts on the first play tap, and
            // onPrepared then starts playback.
            Uri uri = Uri.parse(Utils.mergeUrlIfRequired(href));
            mediaPlayer.setDataSource(context, uri, header);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgPause.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    imgPause.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.GONE);
                    // Duration in ms becomes mm:ss: 125000 ms gives 2 minutes and 125 − 120 = 5
                    // seconds, shown as "02:05"; the seek bar also counts milliseconds.
                    double secondsRemaining = mediaPlayer.getDuration();
                    long time = (long) secondsRemaining;
                    playerTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time),
                            TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
                    seekBar.setMax((int) secondsRemaining);
                    play(mediaPlayer, seekBar);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Progress 0 means playback has not started, so every player is stopped and
                    // this one is reset and prepared again.
                    if (seekBar.getProgress() == 0) {
                        imgPlay.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));
                        imgPause.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));

                        for (MediaPlayer mp : mediaPlayerList) {
                            try {
                                if (mp != null) {
                                    mp.seekTo(0);
                                    mp.stop();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        Uri uri = Uri.parse(href);
                        Map<String, String> header = new HashMap<>();
                        String cookieStr = "";

                        ArrayList<String> cookies = App.getInstance().getCookies();
                        if (cookies != null) {
                            for (String cookie : cookies) {
                                cookieStr += cookie;
                            }
                            header.put("Cookie", cookieStr);
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(context, uri, header);

                        progressBar.setVisibility(View.VISIBLE);
                        // Preparation runs in the background; the spinner shows until onPrepared.
                        mediaPlayer.prepareAsync();
                        imgPlay.setPressed(true);
                        // The pressed look is cleared after 200 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    imgPlay.setPressed(false);
                                    imgPlay.setBackground(null);
                                }

                            }
                        }, 200);
                    } else {
                        imgPlay.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));
                        imgPause.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));

                        imgPlay.setPressed(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {

                                    imgPlay.setPressed(false);
                                    imgPlay.setBackground(null);
                                }
                            }
                        }, 200);
                        // A later tap resumes from the seek bar's position.
                        mediaPlayer.seekTo(seekBar.getProgress());
                        mediaPlayer.start();
                        imgPause.setVisibility(View.VISIBLE);
                        imgPlay.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any failure leaves the row showing the play icon.
                    imgPause.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                }
            }
        });
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPause.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));

                imgPause.setPressed(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {

                            imgPause.setPressed(false);
                            imgPause.setBackground(null);
                            imgPause.setVisibility(View.GONE);
                            imgPlay.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);

                // Pauses at once; the icons swap after the 200 ms pressed effect.
                mediaPlayer.pause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the programmatic progress updates from play do not
                // seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    if (mediaPlayer.isPlaying()) {
                        play(mediaPlayer, seekBar);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Both exits return false.
        instructionAttachmentLayout.addView(view);
        return false;
    }

    /**
     * Showing also reveals the container, but hiding only hides the link and leaves the container
     * as it was.
     */
    public void showViewAttempt(boolean showViewAttempt) {
        if (showViewAttempt) {
            nonScormContainer.setVisibility(View.VISIBLE);
            txtViewAttempt.setVisibility(View.VISIBLE);
        } else txtViewAttempt.setVisibility(View.GONE);
    }

    /**
     * Same rule as showViewAttempt, for the rubric link.
     */
    public void showRubricAttached(boolean showRubricAttached) {
        if (showRubricAttached) {
            nonScormContainer.setVisibility(View.VISIBLE);
            txtRubric.setVisibility(View.VISIBLE);
        } else
            txtRubric.setVisibility(View.GONE);
    }

    private void scormSyncParams(Material data, Intent intent) {

        // SCORM learner assignments and every student project send their ids with type "quizng"
        // and start for result 1002, so returning reloads the data; anything else just opens the
        // browser.
        if ((data.getIsScorm() && !data.getHasEditAccess() && data.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) || (data.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)) {
            intent.putExtra("scorm_entity_id", String.valueOf(data.getMaterialId()));
            intent.putExtra("scorm_classroom_id", String.valueOf(data.getClassroomId()));
            intent.putExtra("scorm_entity_type", "quizng");
            startActivityForResult(intent, 1002);
        } else
            startActivity(intent);
    }

    private void setUpViewForMaterials(MaterialEntity materialEntity) {

        // Runs for each change of the observed material row; a null row is ignored.
        if (materialEntity != null) {
            if (getActivity() instanceof NativeAssessmentActivity) {
                // Under NativeAssessmentActivity the Material is replaced by the parent's copy
                // rebuilt from this row.
                assessment = ((NativeAssessmentFragment) getParentFragment()).populateScormAssessment(materialEntity.getId());
            }

            int status = materialEntity.getStatus();
            assessment.setStatus(status);
            TextView tvDraft = getActivity().findViewById(R.id.txtDraft);
            CardView cvLessonStats = getActivity().findViewById(R.id.cvLessonStats);
            PieChart chartLessonStats = getActivity().findViewById(R.id.chartLessonStats);
            TextView tvSendReminderButton = getActivity().findViewById(R.id.tvSendReminderButton);

            TextView tvStartedCount = getActivity().findViewById(R.id.tvStartedCount);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1.0f);
            TextView tvNotStartedCount = getActivity().findViewById(R.id.tvNotStartedCount);
            TextView tvInProgressCount = getActivity().findViewById(R.id.tvInProgressCount);

            // Status 1 with edit access shows the stats card; status 1 also hides the draft label.
            cvLessonStats.setVisibility(status == 1 && assessment.getHasEditAccess() ? View.VISIBLE : View.GONE);
            // The reminder button hides only when both in-progress and not-started are 0.
            tvSendReminderButton.setVisibility(assessment.getStatInProgress() == 0 && assessment.getStatNotStarted() == 0 ? View.GONE : View.VISIBLE);
            tvDraft.setVisibility(status == 1 ? View.GONE : View.VISIBLE);

            if (assessment.getHasEditAccess()) {

                DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvReadButton, DarkModeEnum.SURFACE_COLOR, 1.0f);
                DarkModeUtils.Companion.setUpColor(getActivity(), (View) viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);

                tvReadButton.setTextColor(getActivity().getResources().getColor(R.color.completed));
                tvReadButton.setText(getActivity().getString(R.string.preview));
                String started = getResources().getString(R.string.started, assessment.getQuizTakers());
                int totalStudents = assessment.getTotalPeople();
                String inProg = getResources().getString(R.string.in_progress, assessment.getStatDraft());
                // Not started = total − (takers + drafts): 30 people, 12 takers and 5 drafts give
                // 13.
                String notStarted = getResources().getString(R.string.not_started, totalStudents - (assessment.getQuizTakers() + assessment.getStatDraft()));
                SpannableString ssInprog = new SpannableString(inProg);
                SpannableString ssStarted = new SpannableString(started);
                SpannableString ssNotStarted = new SpannableString(notStarted);
                // Each span bolds as many leading characters as the paired stat has digits, so a
                // count of 12 bolds the first two.
                ssStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatRead()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssInprog.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatInProgress()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssNotStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatNotStarted()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStartedCount.setText(ssStarted);
                tvInProgressCount.setText(ssInprog);
                tvNotStartedCount.setText(ssNotStarted);
                Utils.updateLessonStatsGraph(getActivity(), chartLessonStats, assessment.getStatRead(), assessment.getStatInProgress(), assessment.getStatNotStarted(), false);
            } else if ((assessment.getFromTimeMilli() < System.currentTimeMillis() && assessment.getTakeAccess() == 1)) {
                tvReadButton.setBackgroundColor(ViewUtils.getPrimaryColor(getActivity()));
                tvReadButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                int attempts = 0;
                int maxAttempts = 0;
                // Empty or null counts are read as 0; -1 for max attempts means unlimited.
                if (assessment.getAttempts() != null && !assessment.getAttempts().isEmpty())
                    attempts = Integer.parseInt(assessment.getAttempts());
                if (assessment.getMaxAttempts() != null && !assessment.getMaxAttempts().isEmpty())
                    maxAttempts = Integer.parseInt(assessment.getMaxAttempts());

                int isBackgroundColor = ViewUtils.getPrimaryColor(getActivity());
                int isTextColor = ContextCompat.getColor(getActivity(), R.color.white);

                if (ViewUtils.isDarkModeEnable(getActivity())) {
                    String primaryTextColorDark = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null);
                    if (primaryTextColorDark != null) {
                        isTextColor = Color.parseColor(primaryTextColorDark);
                    }
                } else {
                    String primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
                    if (primaryTextColor != null) {
                        isTextColor = Color.parseColor(primaryTextColor);
                    }
                }
                // Retry case: 2 of 3, or any count with max -1. A draft shows resume with primary
                // background and text colour, otherwise try again with the two colours swapped.
                if ((attempts >= 1) && (attempts < maxAttempts || maxAttempts == -1)) {
                    //Student can try again and again fill if max_attempt value is -1
                    tvReadButton.setVisibility(View.VISIBLE);
                    tvReadButton.setText(assessment.getLearnerIsDraftStatus() == 1 ? getString(R.string.quiz_resume) : getString(R.string.quiz_try_again));
                    tvReadButton.setBackgroundColor(assessment.getLearnerIsDraftStatus() == 1 ? isBackgroundColor : isTextColor);
                    tvReadButton.setTextColor(assessment.getLearnerIsDraftStatus() == 1 ? isTextColor : isBackgroundColor);
                } else if (attempts >= 1) {
                    // 3 of 3 hides the button; 4 of 3, or 1 with max 0, falls to the else branch,
                    // which shows it on the surface colour.
                    if (attempts == maxAttempts) {
                        tvReadButton.setVisibility(View.GONE);
                    } else {
                        tvReadButton.setVisibility(View.VISIBLE);
                        tvReadButton.setText(assessment.getLearnerIsDraftStatus() == 1 ? getString(R.string.quiz_resume) : getString(R.string.quiz_try_again));
                        if (ViewUtils.isDarkModeEnable(getActivity())) {
                            String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                            if (surfaceColorDark != null) {
                                isTextColor = Color.parseColor(surfaceColorDark);
                            }
                        } else {
                            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
                            if (surfaceColor != null) {
                                isTextColor = Color.parseColor(surfaceColor);
                            }
                        }
                        tvReadButton.setBackgroundColor(assessment.getLearnerIsDraftStatus() == 1 ? isBackgroundColor : isTextColor);
                        if (ViewUtils.isDarkModeEnable(getActivity())) {
                            String primaryTextColorDark = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null);
                            if (primaryTextColorDark != null) {
                                isTextColor = Color.parseColor(primaryTextColorDark);
                            }
                        } else {
                            String primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
                            if (primaryTextColor != null) {
                                isTextColor = Color.parseColor(primaryTextColor);
                            }
                        }
                        tvReadButton.setTextColor(assessment.getLearnerIsDraftStatus() == 1 ? isTextColor : isBackgroundColor);
                    }
                } else if (attempts < 1) {
                    tvReadButton.setVisibility(View.VISIBLE);
                    tvReadButton.setText(assessment.getLearnerIsDraftStatus() == 1 ? getString(R.string.quiz_resume) : getString(R.string.submit));
                    tvReadButton.setBackgroundColor(isBackgroundColor);
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        String primaryTextColorDark = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null);
                        if (primaryTextColorDark != null) {
                            isTextColor = Color.parseColor(primaryTextColorDark);
                        }
                    } else {
                        String primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
                        if (primaryTextColor != null) {
                            isTextColor = Color.parseColor(primaryTextColor);
                        }
                    }
                    tvReadButton.setTextColor(isTextColor);
                }
            }
        }
    }

    private void setUpMaterialViewModel() {
        // The observer stays for the view's lifetime and reruns setUpViewForMaterials on each
        // change of the row.
        mMaterialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        LiveData<MaterialEntity> mLiveDataMaterial = mMaterialViewModel.getMaterialByIdViewModel(assessment.getMaterialId());
        if (mLiveDataMaterial != null) {
            mLiveDataMaterial.observe(getViewLifecycleOwner(), new Observer<MaterialEntity>() {
                @Override
                public void onChanged(MaterialEntity materialEntity) {
                    setUpViewForMaterials(materialEntity);
                }
            });
        }
    }

    /**
     * Each change feeds the stats rows to the adapter; the first non-empty list shows the pages
     * label and removes the observer, while empty lists keep it observing.
     */
    private void setUpScormLessonPageViewModelStats() {
        if (scormLessonViewModel == null) {
            scormLessonViewModel = new ViewModelProvider(this).get(ScormLessonViewModel.class);
        }
        LiveData<List<ScormLessonPageStatsEntity>> mMaterialsEntityList = scormLessonViewModel
                .getScormLessonPagesStatsByMaterialId(assessment.getMaterialId());

        if (mMaterialsEntityList != null) {
            mMaterialsEntityList.observe(getViewLifecycleOwner(), new Observer<List<ScormLessonPageStatsEntity>>() {
                @Override
                public void onChanged(List<ScormLessonPageStatsEntity> materials) {
                    List<ScormLessonPageStatsEntity> list = new ArrayList<>();
                    list.addAll(materials);
                    if (adapter != null) {
                        adapter.setScormLessonPageStatsEntities(list);
                    }
                    if (!list.isEmpty()) {
                        tvPagesInLesson.setVisibility(View.VISIBLE);
                        mMaterialsEntityList.removeObserver(this);
                    }
                    scormContainer.setVisibility(View.VISIBLE);
                    scormParentContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Each change feeds the detailed pages to the adapter; the first non-empty list stops
     * observing and copies the attempt count into the stored material.
     */
    private void setUpScormDetailedLessonPageViewModel() {
        if (scormLessonViewModel == null) {
            scormLessonViewModel = new ViewModelProvider(this).get(ScormLessonViewModel.class);
        }
        LiveData<List<ScormDetailedLessonPagesEntity>> mMaterialsEntityList = scormLessonViewModel
                .getScormDetailedPagesByMaterialId(assessment.getMaterialId());
        if (mMaterialsEntityList != null) {
            mMaterialsEntityList.observe(getViewLifecycleOwner(), new Observer<List<ScormDetailedLessonPagesEntity>>() {
                @Override
                public void onChanged(List<ScormDetailedLessonPagesEntity> materials) {
                    List<ScormDetailedLessonPagesEntity> list = new ArrayList<>();
                    list.addAll(materials);
                    if (adapter != null) {
                        adapter.setScormDetailedLessonPagesEntities(list);
                    }
                    if (!materials.isEmpty()) {
                        mMaterialsEntityList.removeObserver(this);
                        tvPagesInLesson.setVisibility(View.VISIBLE);
                        ScormDetailedLessonPagesEntity detailedLessonPagesEntity = materials.get(0);
                        // Reads this material's stored row at once in the observer callback.
                        MaterialEntity entity = AppDataBase.Companion
                                .getDatabaseInstance(requireActivity())
                                .materialDao()
                                .getMaterialsFromMaterialIdCoroutines(assessment.getMaterialId());
                        if (entity != null) {
                            entity.setAttempts(String.valueOf(detailedLessonPagesEntity.getAttempts()));
                            // Attempts above 1 set hasAttempted to 1: 1 gives 0, 2 gives 1.
                            entity.setHasAttempted(detailedLessonPagesEntity.getAttempts()
                                    > 1 ? 1 : 0);
                            entity.setId(assessment.getMaterialId());
                            if (isAdded())
                                AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterial(entity);
                        }
                        // The parent gets the first page; updateScormDataListener must be set by
                        // then.
                        updateScormDataListener.onUpdateScormData(materials.get(0));
                    }
                    // Runs on every change, before or after data arrives.
                    setUpMaterialViewModel();
                    scormParentContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Handles link and thought taps posted on EventBus by views in this screen.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final Contract.ClickEvent event) {
        switch (event.evt) {
            case TEAMIE_LINK_CLICK:
                String url = (String) event.data;
                Utils.sendToWebView(getActivity(), url);
                break;

            case EXTERNAL_LINK_CLICK:
                String href = (String) event.data;
                // A null href throws here and is caught, showing an invalid-link toast.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                } catch (NullPointerException ignored) {
                    ViewUtils.showToast(Toast.makeText(getActivity(), R.string.no_valid_link, Toast.LENGTH_SHORT), 1);
                }
                break;

            case THOUGHT_IMAGE_CLICK:
                HashMap<Integer, String> urls = (HashMap<Integer, String>) event.data;
                Intent intent = new Intent(getActivity(), ViewImagesActivity.class);
                intent.putExtra("urls", urls);
                startActivity(intent);
                break;

            case THOUGHT_CLICK:
                Intent thoughtIntent = new Intent(getActivity(), ThoughtActivity.class);
                HashMap<String, Object> map = (HashMap<String, Object>) event.data;
                String thoughtId = (String) map.get("tid");
                // Missing, empty or "null" ids become 0, which shows the failure toast and stops.
                int tid = thoughtId == null || thoughtId.isEmpty() || thoughtId.equals("null") ? 0 : Integer.parseInt(thoughtId);
                if (tid == 0) {
                    ViewUtils.showToast(Toast.makeText(context, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }
                thoughtIntent.putExtra("THOUGHT_ID_KEY", tid);
                thoughtIntent.putExtra("openKeyboard", (Boolean) map.get("openKeyboard"));
                thoughtIntent.putExtra("source", (String) map.get("source"));
                startActivity(thoughtIntent);
                break;


            case THOUGHT_COMMENT_REPLY_CLICK:
                Intent replyIntent = new Intent(getActivity(), ThoughtActivity.class);
                HashMap<String, Object> map2 = (HashMap<String, Object>) event.data;
                String thoughtId1 = (String) map2.get("tid");
                int tid1 = thoughtId1 == null || thoughtId1.isEmpty() || thoughtId1.equals("null") ? 0 : Integer.parseInt(thoughtId1);
                if (tid1 == 0) {
                    ViewUtils.showToast(Toast.makeText(context, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }
                replyIntent.putExtra("THOUGHT_ID_KEY", tid1);
                replyIntent.putExtra("comment_id", (String) map2.get("comment_id"));
                replyIntent.putExtra("reply_id", (String) map2.get("reply_id"));
                replyIntent.putExtra("openKeyboard", (Boolean) map2.get("openKeyboard"));
                replyIntent.putExtra("source", (String) map2.get("source"));
                startActivity(replyIntent);
                break;


        }
    }

    /**
     * Redraws the lesson stats from the Material's current counts using views in the host
     * activity; the counts are only written for editors.
     */
    public void updateScormChartStatus() {
        PieChart chartLessonStats = getActivity().findViewById(R.id.chartLessonStats);
        TextView tvSendReminderButton = getActivity().findViewById(R.id.tvSendReminderButton);
        TextView tvStartedCount = getActivity().findViewById(R.id.tvStartedCount);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1.0f);
        TextView tvNotStartedCount = getActivity().findViewById(R.id.tvNotStartedCount);
        TextView tvInProgressCount = getActivity().findViewById(R.id.tvInProgressCount);

        tvSendReminderButton.setVisibility(assessment.getStatInProgress() == 0 && assessment.getStatNotStarted() == 0 ? View.GONE : View.VISIBLE);

        if (assessment.getHasEditAccess()) {
            tvReadButton.setTextColor(getActivity().getResources().getColor(R.color.completed));
            tvReadButton.setText(getActivity().getString(R.string.preview));

            DarkModeUtils.Companion.setUpColor(getActivity(), (View) tvReadButton, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);

            String started = getResources().getString(R.string.started, assessment.getQuizTakers());
            int totalStudents = assessment.getTotalPeople();
            String inProg = getResources().getString(R.string.in_progress, assessment.getStatDraft());
            String notStarted = getResources().getString(R.string.not_started, totalStudents - (assessment.getQuizTakers() + assessment.getStatDraft()));
            SpannableString ssInprog = new SpannableString(inProg);
            SpannableString ssStarted = new SpannableString(started);
            SpannableString ssNotStarted = new SpannableString(notStarted);
            ssStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatRead()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssInprog.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatInProgress()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssNotStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + assessment.getStatNotStarted()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStartedCount.setText(ssStarted);
            tvInProgressCount.setText(ssInprog);
            tvNotStartedCount.setText(ssNotStarted);
            Utils.updateLessonStatsGraph(getActivity(), chartLessonStats, assessment.getStatRead(), assessment.getStatInProgress(), assessment.getStatNotStarted(), false);
        }
    }


    private void initViewsForAddAttachment() {
        // The editing views live in the parent's main view, so the parent must be a
        // NativeAssessmentFragment whose view already exists.
        areToolbar = ((NativeAssessmentFragment) getParentFragment()).getMainView().findViewById(R.id.areToolbar);
        editorFormatterLayout = ((NativeAssessmentFragment) getParentFragment()).getMainView().findViewById(R.id.editor_layout);
        attachmentContainer = ((NativeAssessmentFragment) getParentFragment()).getMainView().findViewById(R.id.attachment_container);
        addAttachmentRecyclerview = ((NativeAssessmentFragment) getParentFragment()).getMainView().findViewById(R.id.add_attachment_recycler);
        attachmentBottomSheet = ((NativeAssessmentFragment) getParentFragment()).getMainView().findViewById(R.id.bottom_sheet_attachment);
        // The sheet view is made visible so the behaviour can manage it; it is hidden again after
        // the picker rows are built.
        attachmentBottomSheet.setVisibility(View.VISIBLE);

        attachmentBottomSheetBehaviour = BottomSheetBehavior.from(attachmentBottomSheet);

        addAttachmentRecyclerview.setLayoutManager(new LinearLayoutManager(requireActivity()));
        attachmentAdapter = new AddAttachmentAdapter(requireActivity(), mListAddAttachment, this);
        TextView tvAddPost = attachmentContainer.findViewById(R.id.txt_add_to_your_post);

        // The attachment bar stays hidden until setUpEditData turns editing on.
        attachmentContainer.setVisibility(View.GONE);

        // Tapping the bar or its label toggles the sheet between expanded and collapsed.
        attachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        tvAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attachmentBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        addAttachmentRecyclerview.setAdapter(attachmentAdapter);

        // The picker rows must exist before anyone can tap them, and the toolbar must be bound
        // before setUpEditData shows the editor.
        addAttachmentBottomSheet();
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        initRichTextToolbar(edInstructionRichText);
        setUpEditData();
    }

    /**
     * Same result as checkIfBottomSheetIsClosed.
     */
    public boolean checkifBottomSheetIsClosed() {
        if (isAdded() && attachmentBottomSheetBehaviour != null && attachmentBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN)
            return false;
        return true;
    }

    /**
     * Adds seven formatting tools in order and binds the toolbar to the editor; the link tool
     * starts with no add-link listener.
     */
    private void initRichTextToolbar(AREditText richEditText) {
        bold = new ARE_ToolItem_Bold();
        italic = new ARE_ToolItem_Italic();
        underline = new ARE_ToolItem_Underline();
        quote = new ARE_ToolItem_Quote();
        listNumber = new ARE_ToolItem_ListNumber();
        listBullet = new ARE_ToolItem_ListBullet();
        linkToolItem = new ARE_ToolItem_Link();
        linkToolItem.setAddLinkListener(null);
        areToolbar.addToolbarItem(bold);
        areToolbar.addToolbarItem(italic);
        areToolbar.addToolbarItem(underline);
        areToolbar.addToolbarItem(quote);
        areToolbar.addToolbarItem(listNumber);
        areToolbar.addToolbarItem(listBullet);
        areToolbar.addToolbarItem(linkToolItem);
        richEditText.setToolbar(areToolbar);

    }


    /**
     * With edit access, editing mode swaps the read-only text for the editor and shows the
     * attachment bar for non-SCORM materials, and the formatting toolbar follows editor focus;
     * leaving editing mode reverses all of it.
     */
    public void setUpEditData() {
        if (assessment != null && assessment.getHasEditAccess()) {
            if (assessment.isEditing()) {
                if (!assessment.getIsScorm())
                    attachmentContainer.setVisibility(View.VISIBLE);
                txtInstruction.setVisibility(View.GONE);
                edInstructionRichText.setVisibility(View.VISIBLE);
                instructionContainerEdit.setVisibility(View.VISIBLE);
                edInstructionRichText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        editorFormatterLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                editorFormatterLayout.setVisibility(View.GONE);
                attachmentContainer.setVisibility(View.GONE);
                edInstructionRichText.setVisibility(View.GONE);
                txtInstruction.setVisibility(View.VISIBLE);
                instructionContainerEdit.setVisibility(View.GONE);
                edInstructionRichText.setOnFocusChangeListener(null);
            }
        }
    }

    /**
     * Replaces only the read-only text; the editor keeps its HTML.
     */
    public void setDescription(String description) {
        txtInstruction.fromHtml(description);
    }

    /**
     * Rebuilds the picker rows; their order sets the positions handled in onItemClickListener,
     * with the Drive rows depending on site and app settings.
     */
    public void addAttachmentBottomSheet() {
        mListAddAttachmentStr.clear();
        mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_gallery, getString(R.string.photo_video)));
        mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_material_camera, getString(R.string.camera)));
        mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_videocam_black_24dp, getString(R.string.video)));
        mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_doc_24px, getString(R.string.file)));
        if (info != null && info.gapps_config_settings)
            mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_drive, getString(R.string.google_drive_document)));
        if (app.getOneDriveEnabled()) {
            mListAddAttachmentStr.add(new AttachmentModel(R.drawable.ic_onedrive, getString(R.string.one_drive_document)));
        }
        mListAddAttachment.clear();
        for (int i = 0; i < mListAddAttachmentStr.size(); i++) {
            InstructionModel instructionModel = new InstructionModel();
            instructionModel.setTitle(mListAddAttachmentStr.get(i).getTitle());
            instructionModel.setFid(mListAddAttachmentStr.get(i).getFid());
            mListAddAttachment.add(instructionModel);
        }
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * The permission code says which picker to open.
     */
    private void openAttachment(int position) {
        switch (position) {
            case PERMISSIONS_REQUEST_GALLERY:
                openGalleryIntent();
                break;
            case PERMISSIONS_CAMERA_REQUEST:
                openCameraIntent();
                break;
            case PERMISSIONS_FILE_REQUEST:
                openFileIntent();
                break;
            case PERMISSIONS_REQUEST_VIDEO:
                openVideoIntent();
                break;
        }
    }

    private void checkStoragePermission(final int i) {
        // The lambda receives the request code once storage access is available and opens the
        // matching picker.
        PermissionHandler.INSTANCE.checkForStoragePermission(requireActivity(), i, it -> {
            openAttachment(it);
            return null;
        });
    }

    private void checkAudioPermission(final int i) {
        PermissionHandler.INSTANCE.checkForAudioPermission(requireActivity(), i, it -> {
            openAttachment(it);
            return null;
        });
    }


    private void checkCameraPermission(final int i) {
        PermissionHandler.INSTANCE.checkForCameraPermission(requireActivity(), i, it -> {
            openAttachment(it);
            return null;
        });
    }

    private void checkVideoPermission(final int i) {
        PermissionHandler.INSTANCE.checkForVideoPermission(requireActivity(), i, it -> {
            openAttachment(it);
            return null;
        });
    }

    private Uri getImageUri() {
        // Stores the output location before the capture starts, for onActivityResult to read.
        imageUri = Utils.getImageUri(getActivity()).toString();
        return Uri.parse(imageUri);
    }

    public void openGalleryIntent() {
        // Opens the document picker limited to images, widened to videos by the extra MIME types.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        String[] imageTypes = {"image/*", "video/*"};
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, imageTypes);
        startActivityForResult(intent, GALLERY_INTENT_REQUEST_CODE);
    }

    public void openCameraIntent() {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureImageIntent.resolveActivity(requireActivity().getPackageManager());
        // The camera writes to the saved location instead of returning the image.
        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
        startActivityForResult(captureImageIntent, CAMERA_INTENT_REQUEST_CODE);
    }

    public void openVideoIntent() {
        Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri videoOutputUri = Utils.getVideoUri(getActivity());
        // The location is kept as the fallback used when the result has no data.
        videoUri = videoOutputUri != null ? videoOutputUri.toString() : null;
        captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoOutputUri);
        startActivityForResult(captureVideoIntent, VIDEO_INTENT_REQUEST_CODE);
    }

    public void openGoogleDriveIntent() {
        Intent intent = new Intent(requireActivity(), GdriveFilePickerActivity.class);
        startActivityForResult(intent, GDRIVE_INTENT_REQUEST_CODE);
    }

    public void openOneDriveIntent() {
        Intent intent = new Intent(requireActivity(), OneDrivePickerActivity.class);
        startActivityForResult(intent, ONEDRIVE_INTENT_REQUEST_CODE);
    }

    public void openFileIntent() {
        // Local documents or audio only, with read permission granted on the returned URI.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] fileTypes = {"application/*", "audio/*"};
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, FILE_INTENT_REQUEST_CODE);
    }


    /**
     * Any failure while adding, a null URI included, becomes an "unable to access" toast.
     */
    private void processFileFromCamera(String uri) {
        try {
            addFile(uri, null, null, null);
        } catch (Exception e) {
            ViewUtils.showToast(Toast.makeText(requireActivity(), getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);
        }
    }

    /**
     * A null URI makes toString throw, which the catch turns into the same toast.
     */
    private void processChosenFile(Uri uri) {
        try {
            addFile(uri.toString(), null, null, null);
        } catch (Exception e) {

            ViewUtils.showToast(Toast.makeText(requireActivity(), getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);
        }
    }

    private void addFile(String path, Contract.Attachment type, Boolean isUploaded, String s3FileName) {
        Uri uri = Uri.parse(path);
        // Works on a local copy of the chosen content; without a copy the add stops with a toast.
        File tempFile = StorageUtils.Companion.createFileCopy(requireActivity(), uri);

        if (tempFile == null) {
            ViewUtils.showToast(Toast.makeText(requireActivity(), getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);
            return;
        }
        if (type == null) {
            // Without a given category it is taken from the copy's extension; with no extension it
            // stays null and so does the mime.
            String extension = FileUtils.getExtension(Uri.fromFile(tempFile).toString());
            if (!TextUtils.isEmpty(extension))
                type = Utils.getAttachmentCategory(extension);
        }
        InstructionModel instructionModel = new InstructionModel();
        instructionModel.setTitle(tempFile.getName());
        instructionModel.setHref(tempFile.getAbsolutePath());
        instructionModel.setAlreadyUploaded(isUploaded);
        // Title and href come from the copy, so the href is a local absolute path.
        instructionModel.setFileSize(FileUtils.getReadableFileSize((int) tempFile.length()));
        if (isUploaded != null && isUploaded && s3FileName != null) {
            instructionModel.setS3FilePath(s3FileName);
        }

        // The mime is a bare category word such as "image", matched later by substring.
        if (type == Contract.Attachment.IMAGE) {
            instructionModel.setFileMime("image");
        } else if (type == Contract.Attachment.FILE) {
            instructionModel.setFileMime("file");
        } else if (type == Contract.Attachment.AUDIO) {
            instructionModel.setFileMime("audio");
        } else if (type == Contract.Attachment.LINK) {
            instructionModel.setFileMime("link");

        } else if (type == Contract.Attachment.VIDEO) {
            instructionModel.setFileMime("video");

        }

        // A file with the same name and mime as one already listed (both ignoring case) is
        // refused; since mListAttachment also holds merged picks, picking the same file twice is
        // caught.
        for (InstructionModel item : mListAttachment) {

            if (tempFile.getName().equalsIgnoreCase(item.getTitle())) {

                if (item.getFileMime().equalsIgnoreCase(instructionModel.getFileMime())) {
                    Toast.makeText(requireActivity(), getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }

        // Shows the new item at once, closes the sheet and marks the material changed.
        mListAddedAttachment.add(instructionModel);
        updateInstructionAttachment();
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        materialChanged(true);
    }

    /**
     * Empties only the added list; items already merged into mListAttachment stay there until that
     * list is next rebuilt.
     */
    public void clearAddedAttachments() {
        mListAddedAttachment.clear();
    }

    public void disableSwipeRefresh() {
        if (isAdded() && swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    public void enableSwipeRefresh() {
        if (isAdded() && swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * editorFormatterLayout is only set by initViewsForAddAttachment, so this needs edit access.
     */
    public void showEditorFormatLayout(Boolean isEditing) {
        editorFormatterLayout.setVisibility(isEditing ? View.VISIBLE : View.GONE);
    }


    /**
     * Implemented by the parent to show the teacher's attempt view with the ungraded count.
     */
    public interface ShowTeacherViewAttemptListener {
        void onShowTeacherViewAttempt(int yetToGradeCount);
    }

    /**
     * Implemented by the parent to react once the Material holds the peer review access flag.
     */
    public interface UpdatePeerReviewAccessListener {
        void fetchPeerReviewAccess(Material material);
    }

    /**
     * Implemented by the host activity; called once onCreateView has finished.
     */
    public interface ViewsInitializedListener {
        void showViewInitialized();
    }

    /**
     * Implemented by the parent to handle a tap on the view-attempt link.
     */
    public interface ViewAttemptClickListener {

        void onViewAttemptClick();

    }

    /**
     * Implemented by the parent to receive the submissions page URL for editors.
     */
    public interface ViewAttemptUrlListener {
        void onViewAttemptUrl(String url);
    }

    /**
     * Implemented by the parent to receive the question and quiz detail nodes of each 414 reply.
     */
    public interface UpdateSubmissionModeDataListener {
        void onUpdateSubmission(JsonNode questionDetails, JsonNode quizDetails);
    }

    /**
     * Implemented by the parent to receive the first detailed SCORM page once stored data exists.
     */
    public interface UpdateScormDataListener {
        void onUpdateScormData(ScormDetailedLessonPagesEntity model);
    }

    /**
     * Implemented by the parent to handle a tap on the rubric link.
     */
    public interface RubricClickListener {
        void onRubricAttachedClick();
    }


}
