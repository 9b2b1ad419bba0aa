/*
 * Shows the comments on one attempt, one offline record or one peer-review answer set, and lets
 * the user post a text comment with at most one file or recorded-audio attachment, delete a
 * comment by swiping it left and, for staff, toggle whether feedback is published. onAttach reads
 * the arguments packed by newInstance, onCreateView builds the views and the adapter, and
 * fetchStaffPermission then observes classroom and material data. Which id is set decides every
 * request: recordId first, then peerReviewAsid, then aid. New posts are queued as WorkManager Data
 * through FileUploadWorkerUtils, and fresh server results come back in through setData,
 * setRubricModel and updateProgress. mAddCommentAttachment is the shared pending attachment that
 * the file picker, audio recorder, preview player, send button and back handling all read or
 * clear.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;

import com.google.android.material.imageview.ShapeableImageView;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.AttemptCommentAdapter;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MediaRecordingState;
import com.elvalix.android.app.json.model.Audios;
import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.RecyclerItemTouchHelper;
import com.elvalix.android.app.utils.StorageUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.worker.FileUploadWorkerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the swipe callback for the comment list, as the click listener for the send button only,
 * and as the file and audio callbacks declared by AttachmentBottomSheetDialogFragment.
 */
public class AttemptCommentsFragment extends BaseFragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener
        , View.OnClickListener, AttachmentBottomSheetDialogFragment.AttachmentUriListener, AttachmentBottomSheetDialogFragment.AttachmentAudioRecordListener {
    /**
     * Tag of the PostAudioRecorderFragment child; launchAudioRecorder, audioRecordSetUp and
     * getPostAudioRecorderFragment all look the recorder up by it, so they must keep using the
     * same value.
     */
    public static final String AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT";

    private RecyclerView rvComments;
    private EditText edComment;
    private ImageView ivCommentBtn;
    /**
     * Starts as the "comments" argument and is replaced in setData; onSwiped indexes into it and
     * onBackPress returns it to the calling activity as the result extra.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private AttemptCommentAdapter adapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Argument keys used by newInstance and onAttach; the comment list and aid are stored under
     * the literal keys "comments" and "aid" instead.
     */
    public static final String CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY";
    public static final String FEEDBACK_PUBLISHED_KEY = "FEEDBACK_PUBLISHED_KEY";
    public static final String MATERIAL_KEY = "MATERIAL_KEY";
    public static final String RUBRIC_KEY = "RUBRIC_KEY";
    public static final String RECORD_ID_KEY = "RECORD_ID_KEY";
    public static final String PRA_ID_KEY = "PRA_ID_KEY";
    public static final String PEER_REVIEW_ASID_KEY = "PEER_REVIEW_ASID_KEY";

    private Toolbar toolbar;
    private View bottomDivider;
    private View overlay;
    private ImageView imgBack;
    private TextView tvTitle, txtNoResult;

    private Activity activity;
    private ServiceHelper helper;
    private String aid, recordId;
    private String rubricId;
    private RelativeLayout fileAttachment;
    /**
     * Pending attachment for the next post: addFile keeps at most one map in it, and an empty list
     * means nothing is attached; commentValidation serialises it to JSON.
     */
    private ArrayList<HashMap<Integer, Object>> mAddCommentAttachment = new ArrayList<>();
    private ImageView ivFileAttachment, ivAudioAttachment, ivFileAttachmentCross;
    private FrameLayout audioContainer;
    private View audioRecorded;
    /**
     * Plays the preview of a just-recorded clip only; rows in the list use the adapter's own
     * players. onDestroyView releases it and sets it to null, and onCreateView creates a new one.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; it drives the seek-bar updates started in play.
     */
    private Handler durationHandler = new Handler();
    /**
     * Set in onPause when the preview was playing, so onResume can restart it; onResume clears it
     * in every case.
     */
    private boolean resumePreviewOnResume;
    private CoordinatorLayout parentLayout;
    private ArrayList<RubricModel> rubricModels = new ArrayList<>();
    private ClassroomViewModel mClassroomViewModel;
    private MaterialViewModel materialViewModel;
    private int mClassroomId;
    /**
     * Hidden in onCreateView and shown only once the classroom grants the staff permission.
     */
    private SwitchCompat swVisibleToStudent;
    private boolean isFeedbackPublished;
    private String materialId;
    /**
     * Built in onCreateView but attached to the switch only for staff in fetchStaffPermission, so
     * the setChecked call that restores isFeedbackPublished never sends a publish request.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Stays null until the material row loads; while it is null, toggling the switch sends
     * nothing.
     */
    private Material material;
    private ImageView imgFile;
    private TextView tvDocumentTitle;
    /**
     * Defaults to an empty map so the adapter gets a map when the argument is absent.
     */
    private HashMap<String, String> praIdMap = new HashMap<>();
    private String peerReviewAsid;

    /**
     * Packs everything into the argument Bundle; the list and the map go in as Serializable. A
     * null peerReviewAsid together with a null recordId selects the plain attempt-comment route.
     */
    public static AttemptCommentsFragment newInstance(ArrayList<Comment> comments, String aid,
                                                      String recordId, String rubricId,
                                                      int classroomId, boolean isFeedbackPublished, String materialId, HashMap<String, String> praIdMap, String peerReviewAsid) {
        AttemptCommentsFragment attemptCommentsFragment = new AttemptCommentsFragment();
        Bundle args = new Bundle();
        args.putSerializable("comments", comments);
        args.putString("aid", aid);
        args.putString(RECORD_ID_KEY, recordId);
        args.putString(RUBRIC_KEY, rubricId);
        args.putInt(CLASSROOM_ID_KEY, classroomId);
        args.putBoolean(FEEDBACK_PUBLISHED_KEY, isFeedbackPublished);
        args.putString(MATERIAL_KEY, materialId);
        args.putSerializable(PRA_ID_KEY, praIdMap);
        args.putString(PEER_REVIEW_ASID_KEY, peerReviewAsid);
        attemptCommentsFragment.setArguments(args);
        return attemptCommentsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, and the unconditional cast below also requires it to be a
        // FragmentContainerActivity, or a ClassCastException is thrown here.
        activity = (Activity) context;
        // Arguments survive fragment recreation, so reading them in onAttach restores the same
        // state after a configuration change.
        comments = (ArrayList<Comment>) getArguments().getSerializable("comments");
        aid = getArguments().getString("aid");
        rubricId = getArguments().getString(RUBRIC_KEY);
        recordId = getArguments().getString(RECORD_ID_KEY);
        mClassroomId = getArguments().getInt(CLASSROOM_ID_KEY);
        isFeedbackPublished = getArguments().getBoolean(FEEDBACK_PUBLISHED_KEY);
        materialId = getArguments().getString(MATERIAL_KEY);
        // The containsKey checks keep the field defaults (an empty map, a null asid) when the
        // caller left a key out.
        if (getArguments().containsKey(PRA_ID_KEY)) {

            praIdMap = (HashMap<String, String>) getArguments().getSerializable(PRA_ID_KEY);
        }
        if (getArguments().containsKey(PEER_REVIEW_ASID_KEY)) {

            peerReviewAsid = getArguments().getString(PEER_REVIEW_ASID_KEY);
        }

        helper = new ServiceHelper(activity);
        ((FragmentContainerActivity) activity).hideToolbar();
    }

    /**
     * Needs the view lifecycle owner and swVisibleToStudent, so it may only run after the view is
     * inflated; onCreateView calls it last.
     */
    private void fetchStaffPermission() {
        if (mClassroomViewModel == null) {
            mClassroomViewModel =
                    new ViewModelProvider(this).get(ClassroomViewModel.class);
        }

        final LiveData<ClassroomEntity> classroomObserver =
                mClassroomViewModel.getClassroomById(String.valueOf(mClassroomId));
        classroomObserver.observe(getViewLifecycleOwner(), new Observer<ClassroomEntity>() {
            @Override
            public void onChanged(ClassroomEntity classroomEntity) {
                if (classroomEntity != null) {
                    // Parses the classroom's permission string into flags; only a true "consider
                    // as staff" flag shows the switch, attaches its listener and puts the adapter
                    // into staff mode.
                    HashMap<String, Boolean> permissionMap =
                            Utils.getPermissionsMap(classroomEntity.getClassroomPermission());
                    if (permissionMap != null) {
                        if (permissionMap.containsKey("consider as staff")
                                && permissionMap.get("consider as staff")) {
                            swVisibleToStudent.setVisibility(View.VISIBLE);
                            swVisibleToStudent.setOnCheckedChangeListener(checkedChangeListener);

                            if (adapter != null) {
                                adapter.setStaffLoggedIn(true);
                            }
                        }
                    }
                    // Stops observing after the first non-null classroom, so later database
                    // changes don't re-attach the listener; null emissions keep the observer alive
                    // until a row appears.
                    classroomObserver.removeObserver(this);
                }
            }
        });


        if (materialViewModel == null) {
            materialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        }

        // materialId must be a numeric string here; null or non-digit text throws
        // NumberFormatException from onCreateView.
        materialViewModel.getMaterialByIdViewModel(Integer.parseInt((materialId)))
                .observe(getViewLifecycleOwner(), new Observer<MaterialEntity>() {
            @Override
            public void onChanged(MaterialEntity materialEntity) {
                if (materialEntity != null) {
                    // Keeps only the id and type, which the switch listener reads to pick the
                    // publish request; this observer stays attached, so later updates replace the
                    // material.
                    material = new Material(materialEntity.getId())
                            .setType(materialEntity.getType());
                }
            }
        });
    }

    /**
     * Called from outside with the fetched rubric; the list holds at most this one model. The
     * recycler is shown even when the model is null, ending the hidden state set while the rubric
     * loads.
     */
    public void setRubricModel(RubricModel rubricModel) {
        if (rubricModel != null) {

            //set data to model
            rubricModels.clear();
            rubricModels.add(rubricModel);

            if (adapter != null) {
                // Updating the adapter with populated data
                adapter.setmRubricList(rubricModels);
                adapter.notifyDataSetChanged();
            }
        }
        // Relies on the view already existing, so this must not run before onCreateView.
        rvComments.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_comment_layout, container, false);
        parentLayout = view.findViewById(R.id.parentLayout);
        swVisibleToStudent = view.findViewById(R.id.sw_visible_to_student);
        swVisibleToStudent.setVisibility(View.GONE);

        imgFile = view.findViewById(R.id.imgFile);
        tvDocumentTitle = view.findViewById(R.id.tvDocumentTitle);

        fileAttachment = view.findViewById(R.id.file_attachment);

        // The cross on the file preview throws away the pending attachment as well as hiding the
        // preview.
        ivFileAttachmentCross = fileAttachment.findViewById(R.id.iv_cross);
        ivFileAttachmentCross.setVisibility(View.VISIBLE);
        ivFileAttachmentCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileAttachment.setVisibility(View.GONE);
                mAddCommentAttachment.clear();
            }
        });
        // Restores the published state from the arguments; no listener is attached yet, so this
        // only changes the UI.
        swVisibleToStudent.setChecked(isFeedbackPublished);
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Offline-quiz materials publish through the record id with a boolean; every other
                // type sends the attempt id with the status text "publish" or "unpublish".
                if (material != null) {
                    if (material.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                        helper.publishRecordComment(recordId, isChecked);

                    } else {
                        final String status = isChecked ? "publish" : "unpublish";

                        helper.publishAttemptComment(aid, status);

                    }
                }
            }
        };
        txtNoResult = view.findViewById(R.id.txt_no_result);
        ivFileAttachment = view.findViewById(R.id.ivFileAttachment);
        ivFileAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added with no tag, so each tap creates a fresh sheet.
                AttachmentBottomSheetDialogFragment bottomSheet = new AttachmentBottomSheetDialogFragment();
                bottomSheet.show(getChildFragmentManager(), null);
            }
        });

        txtNoResult.setText(getString(R.string.no_comments_added_label));
        txtNoResult.setVisibility(View.GONE);
        // Shows the empty label when the argument list is null or holds no comments.
        if (comments == null || comments.isEmpty()) {
            txtNoResult.setVisibility(View.VISIBLE);
        }

        overlay = view.findViewById(R.id.overlay);
        overlay.setVisibility(View.GONE);

        tvTitle = view.findViewById(R.id.txt_title);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        // Pull-to-refresh only sends the request; setData turns the spinner off when the result
        // arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComments();
            }
        });

        tvTitle.setText(activity.getResources().getString(R.string.label_comments));
        toolbar = view.findViewById(R.id.mToolbar);
        imgBack = view.findViewById(R.id.ivBack);
        imgBack.setOnClickListener(v -> onBackPress());
        // Hidden again here (it was also hidden in onAttach) because this layout carries its own
        // toolbar and back button.
        if (activity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) activity).hideToolbar();
        }

        bottomDivider = view.findViewById(R.id.divider);

        edComment = view.findViewById(R.id.txt_comment);

        ivAudioAttachment = view.findViewById(R.id.ivAudioAttachment);
        // A record id means an offline-record comment, which gets the audio button only; every
        // other screen gets the file button only.
        if (recordId != null) {
            ivAudioAttachment.setVisibility(View.VISIBLE);
            ivFileAttachment.setVisibility(View.GONE);
            ivAudioAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttachAudioRecord();
                }
            });
        } else {
            ivAudioAttachment.setVisibility(View.GONE);
            ivFileAttachment.setVisibility(View.VISIBLE);
        }
        ivCommentBtn = view.findViewById(R.id.ivComment);
        ivCommentBtn.setColorFilter(ViewUtils.getSuccessColor(activity));

        audioRecorded = view.findViewById(R.id.audio_recorded_ui);
        // Replaces the player released by an earlier onDestroyView when the view is rebuilt.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        audioContainer = view.findViewById(R.id.audio_container_fragment);

        rvComments = view.findViewById(R.id.comments_recycler);

        // A rubric counts as present when the id is non-empty and not "0"; the list then stays
        // hidden until setRubricModel shows it. An id of "0" is treated as no rubric.
        if (rubricId != null && !rubricId.isEmpty() && !rubricId.equalsIgnoreCase("0")) {
            rvComments.setVisibility(View.GONE);
        }

        rvComments.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with the same list object; setData later replaces the field and
        // passes the new list through updateList.
        adapter = new AttemptCommentAdapter(comments, activity);
        adapter.setmPraIdMap(praIdMap);
        rvComments.setItemAnimator(new DefaultItemAnimator());
        rvComments.setAdapter(adapter);
        ivCommentBtn.setOnClickListener(this);

        // Scrolls to the newest comment at the end, for example index 4 when there are 5 comments.
        if (comments != null && comments.size() > 0) {
            rvComments.smoothScrollToPosition(comments.size() - 1);
        }

        // Zero drag directions and LEFT as the only swipe direction: rows can only be swiped left,
        // which triggers onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvComments);

        if (rubricId != null && !rubricId.isEmpty() && !rubricId.equalsIgnoreCase("0")) {
            // rubricId must parse as an int here, since it was only checked for being non-empty
            // and not "0"; a progress dialog covers the screen while the rubric loads.
            helper.getRubric(Integer.parseInt(rubricId));

            if (getActivity() != null && getActivity() instanceof FragmentContainerActivity &&
                    !getActivity().isFinishing()) {
                ((FragmentContainerActivity) getActivity()).showProgressDialog(getString(R.string.loading));
            }
        }

        // Runs last so the switch and the adapter it configures already exist.
        fetchStaffPermission();
        return view;
    }

    /**
     * Opens the recorder panel. The state is IDLE unless a recorder child exists, and the user is
     * asked to discard first only when an attachment is pending and that recorder is RECORDING; in
     * every other case the panel opens at once.
     */
    private void launchAudioRecorder() {
        MediaRecordingState state = MediaRecordingState.IDLE;

        Fragment recordAudioFragment = getChildFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT);
        if (recordAudioFragment != null && recordAudioFragment instanceof PostAudioRecorderFragment) {
            state = ((PostAudioRecorderFragment) recordAudioFragment).getState();
        }

        // Example: a pending attachment while the recorder is IDLE skips the dialog; the preview
        // and the attachment are then cleared below only if the recorded-audio row is visible.
        if (!mAddCommentAttachment.isEmpty() && state == MediaRecordingState.RECORDING) {

            PostAudioRecorderFragment.Companion.showDiscardAlertDialog(requireActivity(), getString(R.string.discard_audio_label), getString(R.string.dicard_audio_msg)
                    , getString(R.string.discard), getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            audioContainer.setVisibility(View.VISIBLE);
                            if (audioRecorded != null && audioRecorded.getVisibility() == View.VISIBLE) {
                                mAddCommentAttachment.clear();
                                stopMediaPlayerAndReset();
                                audioRecorded.setVisibility(View.GONE);
                            }

                            audioRecordSetUp();
                            // Removing the send listener blocks posting while the recorder is
                            // open; onAudioRecord puts it back once a clip is returned.
                            ivCommentBtn.setOnClickListener(null);
                            overlay.setVisibility(View.VISIBLE);
                        }
                    });


            return;
        }

        audioContainer.setVisibility(View.VISIBLE);
        if (audioRecorded != null && audioRecorded.getVisibility() == View.VISIBLE) {
            mAddCommentAttachment.clear();
            stopMediaPlayerAndReset();
            audioRecorded.setVisibility(View.GONE);
        }
        audioRecordSetUp();
        ivCommentBtn.setOnClickListener(null);
        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume and after a file is chosen; the isAdded check matters because
     * requireActivity throws when the fragment is detached.
     */
    public void setUpColor() {
        // checked when activity is not null then apply color
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(requireActivity(), swVisibleToStudent, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(requireActivity(), imgFile, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(requireActivity(), tvDocumentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, fileAttachment, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, ivFileAttachment, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, ivAudioAttachment, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, tvDocumentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, rvComments, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, imgBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, tvTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, edComment, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, bottomDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, txtNoResult, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);


            // set color to dynamic recyclerview adapter ui
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the players inside the list rows, not the preview player held in mediaPlayer.
     */
    private void stopMediaPlayer() {
        adapter.stopMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Row playback is stopped outright, but a playing preview is only paused and flagged so
        // onResume can continue it.
        stopMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePreviewOnResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        // Restarts the preview only if onPause paused it.
        if (resumePreviewOnResume && mediaPlayer != null) {
            mediaPlayer.start();
        }
        resumePreviewOnResume = false;
    }

    /**
     * Rejects a post with no attachment and blank trimmed text; for example "   " alone is
     * rejected, but "   " with an attachment passes and the body is sent untrimmed. The worker
     * type string chosen below tells the worker which request to make.
     */
    private void commentValidation() {
        if (recordId != null) {
            if (mAddCommentAttachment.size() == 0 && edComment.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.please_add_comment_label), Toast.LENGTH_LONG).show();
            } else {
                ((FragmentContainerActivity) activity).showProgressDialog();

                try {
                    // create a Data object with the parameters
                    final Data data = new Data.Builder()
                            .putString("BODY_KEY", edComment.getText().toString())
                            .putString(RECORD_ID_KEY, recordId)
                            .putString("ATTACHMENTS_KEY", App.objectMapper.writeValueAsString(mAddCommentAttachment))
                            .putString("type", "postOfflineRecordComment")
                            .build();
                    // start worker
                    FileUploadWorkerUtils.startCreatePostWorker(getActivity(), data);

                    // The attachment JSON is already written into Data as a String, so clearing
                    // the list afterwards does not change what the worker gets.
                    clearCommentBottomBar();


                } catch (Exception e) {
                    // If serialising the attachment list fails, the text and attachment stay in
                    // the bar so the user can try again.
                    e.printStackTrace();
                }
            }
        } else {
            if (mAddCommentAttachment.size() == 0 && edComment.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.please_add_comment_label), Toast.LENGTH_LONG).show();
            } else {
                ((FragmentContainerActivity) activity).showProgressDialog();

                try {
                    // The peer-review answer-set route takes precedence over the attempt id,
                    // matching refreshComments.
                    if (peerReviewAsid != null) {
                        // create a Data object with the parameters
                        final Data data = new Data.Builder()
                                .putString("BODY_KEY", edComment.getText().toString())
                                .putString("asid", peerReviewAsid)
                                .putString("ATTACHMENTS_KEY", App.objectMapper.writeValueAsString(mAddCommentAttachment))
                                .putString("type", "POST_ATTEMPT_ANSWER_SET_COMMENT")
                                .build();
                        // start worker
                        FileUploadWorkerUtils.startCreatePostWorker(getActivity(), data);


                    } else {
                        // create a Data object with the parameters
                        final Data data = new Data.Builder()
                                .putString("BODY_KEY", edComment.getText().toString())
                                .putString("aid", aid)
                                .putString("ATTACHMENTS_KEY", App.objectMapper.writeValueAsString(mAddCommentAttachment))
                                .putString("type", "postAttemptComment")
                                .build();
                        // start worker
                        FileUploadWorkerUtils.startCreatePostWorker(getActivity(), data);
                    }

                    clearCommentBottomBar();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets the composer after a post: keyboard, pending attachment, preview player, both preview
     * rows and the text field.
     */
    private void clearCommentBottomBar() {
        Utils.hideKeyboard(activity);
        mAddCommentAttachment.clear();
        stopMediaPlayerAndReset();
        audioRecorded.setVisibility(View.GONE);
        fileAttachment.setVisibility(View.GONE);
        edComment.clearComposingText();
        edComment.setText("");
    }

    /**
     * The tag check adds the recorder only once, so repeated taps never stack recorders in the
     * container; closeAudioRecord hides it without removing it.
     */
    private void audioRecordSetUp() {
        Utils.hideKeyboard(activity);
        if (getChildFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.audio_container_fragment, new PostAudioRecorderFragment(), AUDIO_RECORDER_TAG_FRAGMENT)
                    .commit();
        }
    }

    /**
     * Removes the row right away and then asks for confirmation: No puts the comment back at its
     * old index, while Yes sends the delete, by cid for record comments and by acid for all
     * others.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof AttemptCommentAdapter.ViewHolder) {
            // Both the item and its index are read before removeItem, because the holder's binding
            // position changes once the row is removed.
            final Comment deletedItem = comments.get(viewHolder.getBindingAdapterPosition());
            final int deletedIndex = viewHolder.getBindingAdapterPosition();

            adapter.removeItem(viewHolder.getBindingAdapterPosition());

            String message = getResources().getString(R.string.delete_lesson_alert_dialog, "comment");
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
            // Not cancelable, so the dialog can only end through Yes or No and the row is always
            // either deleted on the server or restored.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            if (recordId != null) {
                                new ServiceHelper(activity).deleteRecordComment(deletedItem.getCid());

                                if (getActivity() != null && getActivity() instanceof FragmentContainerActivity) {
                                    FragmentContainerActivity mActivity = (FragmentContainerActivity) getActivity();
                                    if (!mActivity.isFinishing()) {
                                        mActivity.showProgressDialog(getString(R.string.deleting_comment_label));
                                    }
                                }
                            } else {
                                new ServiceHelper(activity).deleteAttemptComment(deletedItem.getAcid());
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            dialog.cancel();
                            adapter.restoreItem(deletedItem, deletedIndex);
                        }
                    });

            final AlertDialog dialog = builder.create();
            dialog.show();

            // getButton returns the buttons only after show(), so the colours are set after the
            // dialog is shown.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(activity));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(activity));
        }
    }

    public void onBackPress() {


        // Leaving is blocked while a recording is running.
        if (getPostAudioRecorderFragment() != null && getPostAudioRecorderFragment().getState() == MediaRecordingState.RECORDING) {
            Toast.makeText(getActivity(), getString(R.string.please_stop_audio_recording_in_order_to) + " " + getString(R.string.text_continue), Toast.LENGTH_LONG).show();

            return;
        }


        // With an attachment pending, the user must confirm losing it; only the positive choice
        // finishes, and No keeps the screen open.
        if (!mAddCommentAttachment.isEmpty()) {

            PostAudioRecorderFragment.Companion.showDiscardAlertDialog(requireActivity(),
                    null, getString(R.string.file_remove), getString(R.string.alert_dialog_yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent mIntent = new Intent();
                            mIntent.putExtra("comments", comments);
                            activity.setResult(Activity.RESULT_OK, mIntent);
                            activity.finish();
                        }
                    });


            return;
        }

        // Returns the current comment list, including deletions and refreshes, to the caller with
        // RESULT_OK.
        Intent mIntent = new Intent();
        mIntent.putExtra("comments", comments);
        activity.setResult(Activity.RESULT_OK, mIntent);
        activity.finish();

    }

    /**
     * Receives a finished recording; a null uri is ignored. The file is copied into the attachment
     * list, the send button is re-enabled and the recorder panel closes, while the preview plays
     * from the uri passed in.
     */
    public void onAudioRecord(Uri uri) {
        if (uri != null) {
            processChosenFile(uri);
            fileAttachment.setVisibility(View.GONE);
            audioContainer.setVisibility(View.VISIBLE);
            ivCommentBtn.setOnClickListener(this);
            setUpAudioView(audioRecorded, uri);
            closeAudioRecord();
        }
    }


    /**
     * Any exception from copying or classifying the file becomes a single "unable to access"
     * toast.
     */
    private void processChosenFile(Uri uri) {
        try {
            addFile(uri.toString(), null, null, null);
        } catch (Exception e) {
            ViewUtils.showToast(Toast.makeText(activity, getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);
        }
    }

    /**
     * Copies the uri into app storage, picks the attachment category from the copy's extension,
     * sets the preview icon and title, and stores the attachment map; a failed copy or an unknown
     * extension shows a toast and leaves the list unchanged.
     */
    private void addFile(String path,
                         Contract.Attachment attachment, Boolean isSystem, String mimeType) {

        File fileCopy = StorageUtils.Companion.createFileCopy(activity, Uri.parse(path));

        if (fileCopy == null) {
            ViewUtils.showToast(Toast.makeText(activity, getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);

            return;
        }
        String extension = FileUtils.getExtension(Uri.fromFile(fileCopy).toString());

        if (attachment == null && !TextUtils.isEmpty(extension)) {
            attachment = Utils.getAttachmentCategory(extension);
        }

        if (attachment == null) {
            ViewUtils.showToast(Toast.makeText(activity, getString(R.string.not_supported), Toast.LENGTH_SHORT), 1);

            return;
        }

        // Categories other than image, video and file keep whatever icon was already there.
        if (attachment == Contract.Attachment.IMAGE) {
            imgFile.setImageResource(R.drawable.ic_gallery);
        } else if (attachment == Contract.Attachment.VIDEO) {
            imgFile.setImageResource(R.drawable.ic_videocam_black_24dp);
        } else if (attachment == Contract.Attachment.FILE) {
            imgFile.setImageResource(R.drawable.ic_doc_24px);
        }

        tvDocumentTitle.setText(fileCopy.getName());

        final HashMap<Integer, Object> map = new HashMap<>();

        // keys: 2 = path, 3 = size, 1 = attachment type, 6 = file name, 15 = mime type
        map.put(2, fileCopy.getAbsoluteFile().toString());
        // File.length() is a long cast to int, so a file of 2^31 bytes or more gets a wrapped,
        // wrong size.
        map.put(3, (int) fileCopy.length());
        map.put(1, attachment);
        map.put(6, fileCopy.getName());
        try {
            // Takes the text after the last dot, for example "m4a" from "clip.m4a"; a name without
            // a dot gives lastIndexOf -1, so the whole name is used. A failure leaves key 15 out
            // of the map.
            String type = fileCopy.getName().substring(fileCopy.getName().lastIndexOf(".") + 1, fileCopy.getName().length());
            mimeType = Utils.getMimeType(type);
            map.put(15, mimeType);
        } catch (Exception e) {
        }

        // Replaces any earlier entry; an empty list is what the rest of the fragment treats as no
        // attachment.
        mAddCommentAttachment.clear();
        mAddCommentAttachment.add(map);
    }

    /**
     * Refreshes every row whose audio fid equals the attachment's fid, compared as strings
     * ignoring case, for example fid 42 against "42"; rows without audio are skipped.
     */
    public void updateProgress(AttachmentModel attachmentModel) {
        if (attachmentModel != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getAudios() != null && !comments.get(i).getAudios().isEmpty()) {
                    Audios audios = adapter.convertJsonNodeToAudios(comments.get(i).getAudios());
                    if (audios != null && audios.getFid().equalsIgnoreCase(String.valueOf(attachmentModel.getFid()))) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }

        }
    }

    /**
     * Animates the layout change over 150 ms; the recorder fragment stays added, only its timer
     * and the panel are hidden.
     */
    public void closeAudioRecord() {
        final AutoTransition transition = new AutoTransition();
        transition.setDuration(150);
        TransitionManager.beginDelayedTransition(parentLayout, transition);
        if (getPostAudioRecorderFragment() != null) {
            getPostAudioRecorderFragment().getChrono().setVisibility(View.INVISIBLE);
        }
        audioContainer.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Returns the child under the recorder tag only when it is a PostAudioRecorderFragment,
     * otherwise null.
     */
    private PostAudioRecorderFragment getPostAudioRecorderFragment() {
        return getChildFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null
                && getChildFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) instanceof PostAudioRecorderFragment ?
                (PostAudioRecorderFragment) getChildFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) : null;
    }

    /**
     * Binds the preview row inside view, which callers pass as audioRecorded, to the shared
     * mediaPlayer. Playback starts from the play button: loading the uri and prepareAsync lead to
     * onPrepared, which shows the duration and calls play.
     */
    public void setUpAudioView(View view, Uri path) {
        audioRecorded.setVisibility(View.VISIBLE);
        final FrameLayout parentFrame = view.findViewById(R.id.parentLayout);
        final TextView title = view.findViewById(R.id.tvAudioTitle);
        final ImageView playButton = view.findViewById(R.id.imgPlayIcon);
        final ImageView pauseButton = view.findViewById(R.id.imgPauseIcon);
        final View divider = view.findViewById(R.id.divider);
        final SeekBar seekBar = view.findViewById(R.id.seekBar);
        final TextView finalDuration = view.findViewById(R.id.finalDuration);
        final TextView initialDuration = view.findViewById(R.id.initialDuration);
        initialDuration.setVisibility(View.GONE);
        final TextView description = view.findViewById(R.id.tvAudioDescription);
        final ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
        final FrameLayout downloadContainer = view.findViewById(R.id.download_click_container);
        final ShapeableImageView ivCircleBg = view.findViewById(R.id.iv_circle_bg);
        final ImageView ivDownload = view.findViewById(R.id.ivDownload);
        final ImageView ivCross = view.findViewById(R.id.iv_cross);
        ivCross.setVisibility(View.VISIBLE);
        // The cross discards the recorded clip: it resets the player, empties the attachment and
        // hides the row.
        ivCross.setOnClickListener(v -> {
            stopMediaPlayerAndReset();
            mAddCommentAttachment.clear();
            audioRecorded.setVisibility(View.GONE);
        });

        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }

        try {
            // On completion the player is stopped and reset to idle, so the next play tap loads
            // the uri again from the start.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    finalDuration.setVisibility(View.VISIBLE);
                    double finalTime = mediaPlayer.getDuration();
                    // Formats milliseconds as mm:ss; for example 125000 ms gives 2 minutes and 125
                    // - 120 = 5 seconds, shown as "02:05".
                    finalDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    seekBar.setMax((int) finalTime);

                    play(mediaPlayer, seekBar);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hidden until onPrepared knows the real duration.
        finalDuration.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        mediaPlayer.start();
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                        pauseButton.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                    } else {
                        stopMediaPlayerAndReset();
                    }
                }
                try {
                    // Loading the data source works only while the player is idle, which is its
                    // state after a reset or a completion; exceptions are printed and ignored.
                    mediaPlayer.setDataSource(activity, path);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek the player; progress set by the update loop arrives
                    // with fromUser false and is ignored.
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
        setUpAudioViewColor(view);
    }

    /**
     * Starts playback and posts a task that moves the seek bar to the current position every 100
     * ms, reposting itself until the activity is finishing; onDestroyView removes pending tasks.
     */
    public void play(final MediaPlayer mp, final SeekBar seekbar) {
        mp.start();
        seekbar.setProgress(mp.getCurrentPosition());
        // keeps the seek bar in step with playback every 100 ms
        durationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    double finalTime = mp.getCurrentPosition();
                    seekbar.setProgress((int) finalTime);
                    durationHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Colours the preview row; the progress bar is tinted only when the dark or light colour key
     * exists in shared preferences, and Color.parseColor throws on a malformed value.
     */
    private void setUpAudioViewColor(View view) {
        DarkModeUtils.Companion.setUpColor(activity, (View) view.findViewById(R.id.parentLayout), DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) view.findViewById(R.id.finalDuration), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) view.findViewById(R.id.initialDuration), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) view.findViewById(R.id.imgPlayIcon), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) view.findViewById(R.id.imgPauseIcon), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) view.findViewById(R.id.tvAudioTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (View) view.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        if (ViewUtils.isDarkModeEnable(activity)) {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
            if (secondaryTextColor != null) {
                final ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
            if (secondaryTextColor != null) {
                final ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * stop followed by reset returns the player to idle, which is the state setUpAudioView needs
     * before a new data source is set.
     */
    private void stopMediaPlayerAndReset() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Called with a fresh server result: it replaces the list, stops the refresh spinner, hands
     * the list to the adapter and shows the empty label for a null or empty result.
     */
    public void setData(final ArrayList<Comment> commentArrayList) {
        txtNoResult.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        comments = commentArrayList;
        if (comments != null && comments.size() > 0) {
            rvComments.smoothScrollToPosition(comments.size() - 1);
        }

        adapter.updateList(commentArrayList);

        if (commentArrayList == null || commentArrayList.isEmpty()) {
            txtNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the adapter's players, drops pending seek-bar updates and releases the preview
     * player; the null field tells onCreateView to create a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.releaseMediaPlayer();
        durationHandler.removeCallbacksAndMessages(null);
        resumePreviewOnResume = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button uses this listener, and launchAudioRecorder detaches it while
        // recording.
        if (v.getId() == R.id.ivComment) {
            commentValidation();
        }
    }

    /**
     * Chooses the fetch with the same precedence as posting: recordId, then peerReviewAsid, then
     * aid; the result is expected back through setData.
     */
    public void refreshComments() {
        if (isAdded() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        if (recordId != null) {
            helper.getOfflineRecordsComments(478, recordId);
        } else {
            if (peerReviewAsid != null) {
                helper.getAnswerSetComments(peerReviewAsid);
            } else {
                helper.getAttemptComments(aid);
            }
        }
    }

    /**
     * A picked file replaces the audio panel with the file preview; setUpColor recolours the
     * preview views that were just shown.
     */
    @Override
    public void getAttachmentUri(Uri uri) {
        audioContainer.setVisibility(View.GONE);
        fileAttachment.setVisibility(View.VISIBLE);
        processChosenFile(uri);
        setUpColor();
    }

    /**
     * Also reached from the audio button shown for record comments.
     */
    @Override
    public void onAttachAudioRecord() {
        launchAudioRecorder();
    }
}
