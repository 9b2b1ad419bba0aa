/*
 * Lets the user compose a thought, question or homework post, collect its settings and
 * attachments, and hand it to a background worker. The post lives in one NewPostData object,
 * `data`, which comes from saved state, from intent extras or is made new. Fragments and dialogs
 * reach it through getData and change it in place. The fragment supplies the text and the selected
 * classrooms. The bottom-sheet switches and the can* permission flags, recomputed by the onCheck
 * callbacks, decide which settings are offered. On posting, validatePostDetails copies the switch
 * states into `data` and runs an ordered chain of checks that stops at the first failure.
 * proceedToCreatePost then serializes `data` to JSON for startCreatePostWorker and closes the
 * screen.
 */
package com.elvalix.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.AddAttachmentAdapter;
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter;
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.databinding.ActivityCreateNewPostBinding;
import com.elvalix.android.app.databinding.CreatePostBottomSheetLayoutBinding;
import com.elvalix.android.app.databinding.DraftThoughtBottomSheetBinding;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.PostOption;
import com.elvalix.android.app.fragments.CreateNewPostFragment;
import com.elvalix.android.app.fragments.CreatePostPollFragment;
import com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment;
import com.elvalix.android.app.fragments.PostAudioRecorderFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.DetailsModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.worker.FileUploadWorkerUtils;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Screen for writing a new thought, question or homework. It hosts CreateNewPostFragment (text,
 * classrooms, attachments, dates) and CreatePostPollFragment, shows the post settings and
 * attachment sheet and the draft sheet, validates the post against the chosen classrooms'
 * permissions and queues it with CreatePostWorker.
 */
public class CreateNewPostActivity extends BaseActivity implements
        CreateNewPostFragment.AttachmentBottomSheetListener,
        CreateNewPostFragment.DraftBottomSheetListener,
        CreateNewPostFragment.InitiateSharedTransitionListener,
        CreateNewPostFragment.LoadPollFragmentListener,
        CreateNewPostFragment.CheckAnnouncementCommentListener,
        AddAttachmentAdapter.ItemClickListener,
        PostAudioRecorderFragment.AddRecordedAudioListener,
        CreatePostAttachmentAdapter.MoreContainerListener,
        PersonalizedPostBottomSheetFragment.PersonalizedPostListener {

    /**
     * Boolean extra for a post started from a share. onCreate reads it only when a "postData"
     * extra is present, passes it to the editor fragment, and later uses it to centre the toast
     * and choose how to exit.
     */
    public static final String POST_SHARE_CLICK_KEY = "post_share_click";
    /**
     * The extra that carries the post type as the enum itself. readPostType tries it before the
     * ordinal form.
     */
    public static final String POST_TYPE_ENUM_KEY = "POST_TYPE_ENUM_KEY";
    /**
     * Int extra that carries the post type as its ordinal. It is used only when the enum extra is
     * missing or of another type.
     */
    public static final String POST_TYPE_ENUM_KEY_ORDINAL = "POST_TYPE_ENUM_KEY_ORDINAL";
    /**
     * Argument key under which the editor fragment receives the post data object.
     */
    public static final String POST_DATA = "post_data";
    /**
     * Extra that carries a post whose upload failed. On a fresh start it becomes `data` unless
     * another source wins, and loadData then restores its switch states.
     */
    public static final String POST_DATA_FAILED = "post_data_failed";

    /**
     * Accessors of the extra keys in the form callers written against a companion object use.
     */
    public static final Companion Companion = new Companion();

    /**
     * Tag that getCreateNewPostFragment looks up. The transaction in onCreate must add the
     * fragment with this same tag, or every lookup returns null.
     */
    private static final String CREATE_POST_FRAGMENT_TAG = "CREATE_POST_FRAGMENT_TAG";
    /**
     * Tag of the poll editor. onLoadPollFragment adds the editor only when no fragment has this
     * tag yet, so it is created at most once per fragment manager.
     */
    private static final String CREATE_POLL_FRAGMENT_TAG = "CREATE_POLL_FRAGMENT_TAG";
    /**
     * Length in milliseconds of the layout animation run before title, button and container
     * changes.
     */
    private static final long AUTO_TRANSITION_DURATION = 150L;
    /**
     * Request code for AddAttachmentPostActivity. onActivityResult ignores results that come back
     * with any other code.
     */
    private static final int ATTACHMENT_REQUEST_CODE = 1001;

    /**
     * These five codes go to PermissionHandler and come back as the argument of openAttachment and
     * onRequestPermissionsResult. They choose the picker, so each must stay distinct.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private static final int PERMISSIONS_REQUEST_GALLERY = 2;
    private static final int PERMISSIONS_CAMERA_REQUEST = 3;
    private static final int PERMISSIONS_FILE_REQUEST = 4;
    private static final int PERMISSIONS_REQUEST_VIDEO = 5;

    /**
     * Which editor is in front. It decides what the action button and back do: POLLS finishes the
     * poll and returns, and CONTENT posts or offers the draft sheet.
     */
    private enum ScreenState {
        CONTENT, POLLS
    }

    /**
     * Setting rows of the attachment sheet. initViews assigns them, so onCheck callbacks and the
     * post fragment may touch them only after initViews has run.
     */
    public FrameLayout announcementContainer;
    public FrameLayout commentContainer;
    public RelativeLayout anonymousContainer;
    public RelativeLayout lockCommentContainer;
    public RelativeLayout hideCommentContainer;
    public RelativeLayout personalizedPostContainer;
    public LinearLayout postSettingContainer;
    /**
     * Behaviour of the attachment and settings sheet. The post fragment also drives it, and the
     * overlay, the arrow and loadData set its state.
     */
    public BottomSheetBehavior<View> attachmentBottomSheetBehaviour;
    /**
     * Arrow in the sheet header. It toggles between collapsed and expanded, and its icon shows the
     * direction.
     */
    public ImageView ivBottomSheetArrow;
    /**
     * Set by the post fragment when it opens the schedule fields, so the sheet callback can tell
     * a schedule change from a drag.
     */
    public boolean scheduleSwitchStateChecked = false;

    /**
     * Binding of the whole screen. The two bindings below come from views included in it.
     */
    private ActivityCreateNewPostBinding binding;
    private CreatePostBottomSheetLayoutBinding sheetBinding;
    /**
     * Binding of the sheet that offers to save, discard or keep editing. onBackPressed opens it
     * when the post is not empty.
     */
    private DraftThoughtBottomSheetBinding draftBinding;
    /**
     * Behaviour of the draft sheet. Its callback shows the overlay while the sheet is open and
     * hides the overlay once the sheet is hidden.
     */
    private BottomSheetBehavior<View> draftBottomSheetBehaviour;
    private AddAttachmentAdapter addAttachmentAdapter;
    /**
     * Rows of the attachment source list. The same list object is held by addAttachmentAdapter, so
     * it is refilled in place and never replaced.
     */
    private final ArrayList<InstructionModel> mListAddAttachment = new ArrayList<>();

    private App app;
    private Contract.PostType postType;
    /**
     * The post being edited. onCreate sets it, loadData replaces it, onSaveInstanceState saves it,
     * and validatePostDetails fills it before it is queued.
     */
    private NewPostData data;
    /**
     * Starts at CONTENT. Only onLoadPollFragment sets POLLS, and only the poll branch of
     * onBackPressed sets it back.
     */
    private ScreenState currentState = ScreenState.CONTENT;
    /**
     * True only when the launch carried both a "postData" extra and a true share flag. It changes
     * the toast position and the exit path.
     */
    private boolean postShareClick = false;
    /**
     * Label of the chosen classrooms, kept so the fragment can read it back through
     * getBottomSheetName.
     */
    private String bottomSheetName = "";

    /**
     * Site permission first, then narrowed by the selected classrooms in getUserPermissions. No
     * onCheck callback touches it.
     */
    private boolean canPostHomework = false;
    /**
     * Taken only from the site permission. Checked when more than one classroom is selected.
     */
    private boolean canPostToMultiple = false;
    /**
     * The can* flags below are written both by getUserPermissions and by the onCheck callbacks, so
     * whichever ran last decides the value. updatePostSettingContainer reads the four comment,
     * announcement and anonymous flags.
     */
    private boolean canPostAnnouncement = false;
    private boolean canPostAnonymous = false;
    private boolean canLockComments = false;
    private boolean canHideComments = false;
    /**
     * Set by onCheckPersonalizedPost. Used only to decide whether the disabled overlay of the
     * personalize row shows.
     */
    private boolean canPersonalizePost = false;

    /**
     * Teams and learners chosen for a personalized post. Both lists are cleared and refilled in
     * place, handed to the picker sheet, and turned into ids by validatePostDetails.
     */
    private final ArrayList<DetailsModel> selectedTeamsList = new ArrayList<>();
    private final ArrayList<DetailsModel> selectedStudentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and set before anything else, because initViews looks up the
        // included sheets by id in this hierarchy.
        binding = ActivityCreateNewPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = App.getInstance();

        // Without a usable post type the screen closes before any view or fragment is set up.
        postType = readPostType();
        if (postType == null) {
            finish();
            return;
        }

        // Read up front, because it serves both as a data source and, later, as the signal to
        // restore switch states.
        NewPostData failedPostData = (NewPostData) getIntent().getSerializableExtra(POST_DATA_FAILED);
        // Sources in order of priority: saved state, then the "postData" extra, then the failed
        // post, then a new empty object. The share flag is read only on the second branch and
        // otherwise stays false.
        if (savedInstanceState != null) {
            data = (NewPostData) savedInstanceState.getSerializable("postData");
        } else if (getIntent().getSerializableExtra("postData") != null) {
            data = (NewPostData) getIntent().getSerializableExtra("postData");
            postShareClick = getIntent().getBooleanExtra(POST_SHARE_CLICK_KEY, false);
        } else if (failedPostData != null) {
            data = failedPostData;
        }
        if (data == null) {
            data = new NewPostData();
        }
        // The type from the intent overrides any type stored in the loaded data.
        data.setPostType(postType);

        // initViews must run before the onCheck calls below, which use the containers it assigns.
        // On a fresh start the fragment is not added yet, so getUserPermissions reads only the two
        // site permissions here.
        initViews();
        getUserPermissions();

        // After recreation the fragment manager restores the editor fragment itself. Adding it
        // only on a fresh start keeps a second copy from being stacked in the container.
        if (savedInstanceState == null) {
            CreateNewPostFragment createPostFragment = new CreateNewPostFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(POST_TYPE_ENUM_KEY, postType);
            bundle.putBoolean(POST_SHARE_CLICK_KEY, postShareClick);
            bundle.putSerializable(POST_DATA, data);
            createPostFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.post_fragment_container, createPostFragment, CREATE_POST_FRAGMENT_TAG)
                    .commit();
        }
        // The screen always opens on the content editor, even if the poll editor was showing
        // before recreation. currentState also starts at CONTENT.
        binding.pollFragmentContainer.setVisibility(View.GONE);
        binding.postFragmentContainer.setVisibility(View.VISIBLE);

        // Classrooms chosen by the caller decide the settings offered before the user picks any.
        if (data.getChosenClassrooms() != null) {
            // The caller's classrooms are converted to the Classroom model that the onCheck
            // callbacks read. Their permission map is written back as a JSON string because
            // readPermissions parses strings.
            ArrayList<Classroom> classrooms = new ArrayList<>();
            for (com.elvalix.android.app.json.model.Classroom chosen : data.getChosenClassrooms()) {
                // A classroom with no permissions is left out rather than passed on, so it does
                // not affect any of the three checks.
                if (chosen.permissions == null || chosen.permissions.isEmpty()) {
                    continue;
                }
                Classroom classroom = new Classroom(chosen.nid);
                classroom.setName(chosen.title);
                classroom.setCoverImage(chosen.image);
                try {
                    classroom.setPermissions(App.objectMapper.writeValueAsString(chosen.permissions));
                } catch (JsonProcessingException e) {
                    // A classroom whose permissions cannot be written as JSON is dropped, like one
                    // without permissions.
                    continue;
                }
                classrooms.add(classroom);
            }
            // With an empty list, for example when every chosen classroom lacks permissions,
            // announcements and both comment options are shown and anonymous posting is hidden,
            // because of how each callback starts.
            onCheckAnnouncement(classrooms);
            onCheckCommentLocking(classrooms);
            onCheckAnonymous(classrooms);
        }
        // Observes the classrooms ordered by weight. The observer is given the LiveData and this
        // activity.
        setUpClassroomViewModel();

        // Only a fresh start restores the failed post's switches. After recreation `data` already
        // comes from saved state and the switches keep their own saved state.
        if (failedPostData != null && savedInstanceState == null) {
            loadData(failedPostData);
        }
    }

    /**
     * The post type comes as the enum itself or, from launcher shortcuts, as its ordinal.
     */
    private Contract.PostType readPostType() {
        // A Serializable extra of another type falls through to the ordinal form instead of
        // failing.
        Serializable type = getIntent().getSerializableExtra(POST_TYPE_ENUM_KEY);
        if (type instanceof Contract.PostType) {
            return (Contract.PostType) type;
        }
        // Example: with three post types, ordinal 2 gives values()[2]. A missing extra gives -1,
        // and 3 is out of range, so both return null and onCreate finishes.
        int ordinal = getIntent().getIntExtra(POST_TYPE_ENUM_KEY_ORDINAL, -1);
        if (ordinal >= 0 && ordinal < Contract.PostType.values().length) {
            return Contract.PostType.values()[ordinal];
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "postData", which is the first key onCreate reads back.
        outState.putSerializable("postData", data);
    }

    private void initViews() {
        // The two sheets are included views, so their bindings are made from the inflated
        // hierarchy rather than inflated again.
        sheetBinding = CreatePostBottomSheetLayoutBinding.bind(findViewById(R.id.bottom_sheet_attachment));
        draftBinding = DraftThoughtBottomSheetBinding.bind(findViewById(R.id.draft_bottom_sheet));

        // Exposed as public fields so code outside this class can reach the setting rows without
        // the binding.
        announcementContainer = sheetBinding.announcementContainer;
        commentContainer = sheetBinding.commentContainer;
        anonymousContainer = sheetBinding.anonymousContainer;
        lockCommentContainer = sheetBinding.lockCommentContainer;
        hideCommentContainer = sheetBinding.hideCommentContainer;
        personalizedPostContainer = sheetBinding.personalisedPostContainer;
        postSettingContainer = sheetBinding.postSettingContainer;
        ivBottomSheetArrow = sheetBinding.ivBottomsheetArrow;

        // Without site info the word "Students" is used. With site info the value under
        // "!Students" is used as it is.
        PvtSiteInfo info = app.getPvtSiteInfo();
        String students = info != null ? info.whitelistTerms.get("!Students") : "Students";
        sheetBinding.txtAnnounceDesc.setText(getString(R.string.annoucement_desc, getPostTypeTerm()));
        sheetBinding.txtLockCommentDesc.setText(getString(R.string.lock_comment_desc, students));
        sheetBinding.txtHideCommentDesc.setText(getString(R.string.hide_comment_desc, students));
        sheetBinding.txtAnonymousDesc.setText(getString(
                R.string.your_identity_will_be_hidden_from_other_students_teachers_will_still_be_able_to_see_you, students));
        // Both rows stay hidden until onCheckPersonalizedPost or onCheckPostToParent shows them.
        personalizedPostContainer.setVisibility(View.GONE);
        sheetBinding.postToParentContainer.setVisibility(View.GONE);

        // A tap on the dim overlay closes whichever sheet is open. The listener runs only after
        // both behaviours below exist.
        binding.overlay.setOnClickListener(v -> {
            draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        // Created and hidden before setUpListener, which registers its callback, and before any
        // back press can read its state.
        draftBottomSheetBehaviour = BottomSheetBehavior.from((View) draftBinding.getRoot());
        draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

        sheetBinding.addAttachmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mListAddAttachment itself, which is why addAttachmentAdapter refills
        // that list instead of assigning a new one.
        addAttachmentAdapter = new AddAttachmentAdapter(this, mListAddAttachment, this);
        sheetBinding.addAttachmentRecycler.setAdapter(addAttachmentAdapter);

        // This behaviour must exist before setUpListener, whose arrow listener reads its state.
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from((View) sheetBinding.getRoot());
        setUpListener();
        addAttachmentBottomSheet();
        // setUpTitle writes into the draft binding, so it runs after that binding is made.
        setUpTitle();
        // The sheet starts hidden. The post fragment or the arrow opens it later.
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The site's term for the current post type, or the plain word without site info.
     */
    private String getPostTypeTerm() {
        // Question and homework have their own terms. Every other type, thought included, falls
        // back to the thought term. With site info the term is looked up by key, and without it
        // the app string is used.
        PvtSiteInfo info = app.getPvtSiteInfo();
        if (postType == Contract.PostType.QUESTION) {
            return info != null ? info.whitelistTerms.get("!Question") : getString(R.string.question);
        } else if (postType == Contract.PostType.HOMEWORK) {
            return info != null ? info.whitelistTerms.get("!Homework") : getString(R.string.homework);
        }
        return info != null ? info.whitelistTerms.get("!Thought") : getString(R.string.thought);
    }

    private void setUpTitle() {
        // One term is used for the toolbar title, the schedule row, the announcement row and both
        // draft sheet texts.
        String term = getPostTypeTerm();
        binding.txtTitle.setText(getString(R.string.post_screen_title, term));
        sheetBinding.txtScheduleTitle.setText(getString(R.string.schedule_this_thought, term));
        sheetBinding.txtThoughtAnnouncement.setText(String.format(getString(R.string.announce_this_thought), term));
        draftBinding.draftBottomSheetSubtitle.setText(String.format(
                getString(R.string.you_can_save_your_thought_as_draft_if_you_want_to_finish_it_later), term));
        draftBinding.draftBottomsheetTitle.setText(String.format(getString(R.string.save_thought_as_draft), term));
    }

    private void setUpListener() {
        // In landscape no keyboard listener is registered, so the fragment gets no keyboard shown
        // or hidden calls.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
                // The fragment may be absent when the keyboard event arrives, and the event is
                // then dropped.
                CreateNewPostFragment fragment = getCreateNewPostFragment();
                if (fragment == null) {
                    return;
                }
                if (isOpen) {
                    fragment.onKeyboardShown();
                } else {
                    fragment.onKeyboardHidden();
                }
            });
        }

        draftBottomSheetBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden, half-expanded and expanded states change the overlay. Dragging
                // and settling leave it as it is.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    binding.overlay.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED
                        || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The keyboard is closed when the sheet opens so that it does not cover the
                    // sheet's options.
                    Utils.hideKeyboard(CreateNewPostActivity.this);
                    binding.overlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        binding.txtPost.setOnClickListener(v -> {
            // While the poll is open the button finishes the poll instead of posting.
            if (currentState == ScreenState.POLLS) {
                // setUpEditorFunction is called on the poll editor before onBackPressed reads its
                // options and copies them into `data`.
                CreatePostPollFragment pollFragment = getCreatePollFragment();
                if (pollFragment != null) {
                    pollFragment.setUpEditorFunction();
                }
                onBackPressed();
            } else if (sheetBinding.scheduleSwitch.isChecked()) {
                validatePostDetails(PostOption.SCHEDULE_POST);
            } else {
                validatePostDetails(PostOption.POST_NOW);
            }
        });

        // The poll settings dialog opens at the top of the screen with no dimming behind it. It is
        // given this activity as its context.
        binding.btnPollSettings.setOnClickListener(v -> {
            PollTypeDialog dialog = new PollTypeDialog(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setGravity(Gravity.TOP);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            }
            dialog.show();
        });

        binding.ivBack.setOnClickListener(v -> onBackPressed());

        // Besides the UI, this listener records the state in the public flag, which the fragment
        // reads.
        sheetBinding.scheduleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            scheduleSwitchStateChecked = isChecked;
            AutoTransition transition = new AutoTransition();
            transition.setDuration(AUTO_TRANSITION_DURATION);
            TransitionManager.beginDelayedTransition(findViewById(android.R.id.content), transition);
            if (isChecked) {
                binding.txtTitle.setText(String.format(getString(R.string.schedule_thought), getPostTypeTerm()));
                binding.txtPost.setText(getString(R.string.schedule_post));
                // Turning scheduling on hides the attachment sheet, the same way the post fragment
                // hides it when the schedule fields open.
                onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                binding.txtTitle.setText(String.format(getString(R.string.new_thought), getPostTypeTerm()));
                binding.txtPost.setText(getString(R.string.post));
                // Turning scheduling off clears both schedule fields. Otherwise loadData and the
                // editor would still see a schedule that the user cancelled.
                data.setSchedule_dueDate(0);
                data.setSchedule_dueTime(0);
            }
            // The fragment shows or hides its date and time fields. If it is not attached, only
            // the activity side changes.
            CreateNewPostFragment fragment = getCreateNewPostFragment();
            if (fragment != null) {
                fragment.setUpViewForSchedule(isChecked);
            }
        });

        // The draft goes through the same validation as a post. The sheet is hidden whether or not
        // an error dialog appears.
        draftBinding.saveDraftContainer.setOnClickListener(v -> {
            validatePostDetails(PostOption.DRAFT_POST);
            draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        // Discard closes the screen and saves nothing.
        draftBinding.discardPostContainer.setOnClickListener(v -> {
            draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            finish();
        });
        draftBinding.continueEditingContainer.setOnClickListener(v ->
                draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN));

        // Any state other than collapsed, including half-expanded, goes to collapsed on tap.
        ivBottomSheetArrow.setOnClickListener(v -> {
            if (attachmentBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // The outer announcement toggle. Its handler checks permissions and opens or closes the
        // notification options.
        sheetBinding.announcementSwitch.setOnCheckedChangeListener(this::onAnnouncementSwitchChanged);
        sheetBinding.notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // An announcement stays on only while push or email notification is on.
            if (!isChecked && !sheetBinding.emailNotificationSwitch.isChecked()) {
                sheetBinding.announcementSwitch.setChecked(false);
            }
        });
        // Mirrors the push listener. When both channels are off, the announcement switch is turned
        // off, which collapses its options.
        sheetBinding.emailNotificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked && !sheetBinding.notificationSwitch.isChecked()) {
                sheetBinding.announcementSwitch.setChecked(false);
            }
        });
        // The outer comment restriction toggle. The inner lock and hide switches below depend on
        // it.
        sheetBinding.lockCommentSwitch.setOnCheckedChangeListener(this::onCommentRestrictedSwitchChanged);
        // Example: checking lock while a classroom lacks the permission unchecks hide, shows the
        // popup and unchecks lock. That nested call sees hide unchecked and turns the outer switch
        // off, which collapses the options.
        sheetBinding.lockCommentSwitchExpandable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Lock and hide exclude each other.
                sheetBinding.hideCommentSwitch.setChecked(false);
                if (showPermissionPopup("limit access to thought comments", getString(R.string.lock_comments),
                        new ShowCommentLockingClassroomPopupTypeRef1())) {
                    sheetBinding.lockCommentSwitchExpandable.setChecked(false);
                    return;
                }
            }
            // With neither lock nor hide left on, comment restriction as a whole is switched off.
            if (!isChecked && !sheetBinding.hideCommentSwitch.isChecked()) {
                sheetBinding.lockCommentSwitch.setChecked(false);
            }
        });
        // The same pattern as the lock switch, with the roles of lock and hide swapped.
        sheetBinding.hideCommentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sheetBinding.lockCommentSwitchExpandable.setChecked(false);
                if (showPermissionPopup("hide access to thought comments", getString(R.string.hide_comments),
                        new ShowHideCommentsClassroomPopupTypeRef1())) {
                    sheetBinding.hideCommentSwitch.setChecked(false);
                    return;
                }
            }
            if (!isChecked && !sheetBinding.lockCommentSwitchExpandable.isChecked()) {
                sheetBinding.lockCommentSwitch.setChecked(false);
            }
        });
        // Unchecking needs no check. Checking is undone when any selected classroom lacks the
        // anonymous permission.
        sheetBinding.anonymousSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && showPermissionPopup("create thought anonymously", getString(R.string.post_anonymously),
                    new ShowAnonymousClassroomPopupTypeRef1())) {
                sheetBinding.anonymousSwitch.setChecked(false);
            }
        });

        // Both the row and the switch open the picker. loadPersonalizedPost does nothing unless
        // exactly one classroom is selected.
        personalizedPostContainer.setOnClickListener(v -> loadPersonalizedPost());
        // A click listener rather than a checked-change listener is used, so the setChecked calls
        // in setUpPersonalizedPostText do not reopen the picker or clear the lists.
        sheetBinding.personalisedPostSwitch.setOnClickListener(v -> {
            if (sheetBinding.personalisedPostSwitch.isChecked()) {
                loadPersonalizedPost();
            } else {
                selectedTeamsList.clear();
                selectedStudentList.clear();
                setUpPersonalizedPostText();
            }
        });
    }

    private void onAnnouncementSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // When the popup appears the switch is set back to off, which fires this handler again
        // with false and collapses the options.
        if (isChecked && showPermissionPopup("send thought as announcement", getString(R.string.label_announcement),
                new ShowAnnonuncementClassroomPopupTypeRef1())) {
            sheetBinding.announcementSwitch.setChecked(false);
            return;
        }
        if (isChecked) {
            sheetBinding.announcementExpandableLayout.expand();
            // An announcement is sent as a push notification unless the user changes it.
            sheetBinding.notificationSwitch.setChecked(true);
        } else {
            // Switching off clears both channels. Their listeners then try to switch the
            // announcement off again, which does nothing because it is already off.
            sheetBinding.notificationSwitch.setChecked(false);
            sheetBinding.emailNotificationSwitch.setChecked(false);
            sheetBinding.announcementExpandableLayout.collapse();
        }
    }

    private void onCommentRestrictedSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // A missing permission undoes the check. The nested call with false then collapses the
        // options and clears both inner switches.
        if (isChecked && showPermissionPopup("limit access to thought comments", getString(R.string.lock_comments),
                new ShowCommentLockingClassroomPopupTypeRef1())) {
            sheetBinding.lockCommentSwitch.setChecked(false);
            return;
        }
        // Turning restriction on defaults to locking; turning it off clears lock and hide.
        if (isChecked) {
            sheetBinding.commentExpandableLayout.expand();
            // Checking the inner lock runs its listener, which unchecks hide and may itself show
            // the lock popup.
            sheetBinding.lockCommentSwitchExpandable.setChecked(true);
        } else {
            sheetBinding.commentExpandableLayout.collapse();
            sheetBinding.lockCommentSwitchExpandable.setChecked(false);
            sheetBinding.hideCommentSwitch.setChecked(false);
        }
    }

    /**
     * Lists the selected classrooms that do not grant the permission. With one or more, a dialog
     * names them and true is returned.
     */
    private boolean showPermissionPopup(String permission, String feature,
                                        TypeReference<HashMap<String, Boolean>> typeRef) {
        // Without the fragment there is no selection to check, so the feature is allowed.
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment == null) {
            return false;
        }
        ArrayList<Classroom> classroomList = new ArrayList<>();
        // A classroom with no permission string is not listed. A classroom whose string cannot be
        // parsed, or whose map lacks the permission or sets it false, is listed.
        for (Classroom classroom : fragment.getSelectedClassroom()) {
            String permissions = classroom.getPermissions();
            if (permissions == null || permissions.isEmpty()) {
                continue;
            }
            try {
                HashMap<String, Boolean> map = App.objectMapper.readValue(permissions, typeRef);
                if (map == null || !Boolean.TRUE.equals(map.get(permission))) {
                    classroomList.add(classroom);
                }
            } catch (JsonProcessingException e) {
                classroomList.add(classroom);
            }
        }
        // Example: two classrooms, one with the permission set to true and one with an empty map.
        // Only the second is listed, the dialog shows it and the method returns true.
        if (classroomList.isEmpty()) {
            return false;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.anonymous_classroom_popup, null);
        PvtSiteInfo info = app.getPvtSiteInfo();
        // The site's term for classrooms fills both the title and the description. The word
        // "Classrooms" is used when site info or the key is missing.
        String classrooms = info != null && info.whitelistTerms.containsKey("!Classrooms")
                ? info.whitelistTerms.get("!Classrooms") : "Classrooms";
        ((TextView) view.findViewById(R.id.txt_title)).setText(getString(R.string.posting_in_multiple_classrooms, classrooms));
        ((TextView) view.findViewById(R.id.txt_desc)).setText(getString(
                R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms,
                classrooms, feature, classrooms));
        view.findViewById(R.id.txt_classroom_desc).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.classroom_recycler);
        // The adapter is given no listener, so the listed classrooms are only shown.
        ClassroomSharePostAdapter adapter = new ClassroomSharePostAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.updateClassroomList(classroomList);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.btn_dismiss).setOnClickListener(v -> alertDialog.dismiss());
        DarkModeUtils.Companion.setUpColor(this, (TextView) view.findViewById(R.id.txt_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) view.findViewById(R.id.txt_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        alertDialog.show();
        // True tells each caller to set its switch back to off.
        return true;
    }

    /**
     * Fills the attachment sheet: the fixed sources, then Google Drive and OneDrive when the
     * site enables them.
     */
    public void addAttachmentBottomSheet() {
        // The order of these rows is the order of positions in onItemClickListener, which handles
        // positions 0 to 5 by index. New fixed rows must be matched there.
        ArrayList<AttachmentModel> items = new ArrayList<>();
        items.add(new AttachmentModel(R.drawable.ic_gallery, getString(R.string.photo_video)));
        items.add(new AttachmentModel(R.drawable.ic_material_camera, getString(R.string.camera)));
        items.add(new AttachmentModel(R.drawable.ic_videocam_black_24dp, getString(R.string.video)));
        items.add(new AttachmentModel(R.drawable.ic_audio_record, getString(R.string.audio_recording)));
        items.add(new AttachmentModel(R.drawable.ic_gallery, getString(R.string.file)));
        items.add(new AttachmentModel(R.drawable.ic_material, "Materials"));
        // The Drive row needs site info with its Google Apps setting on, plus both app-level
        // Google Apps settings.
        if (app.getPvtSiteInfo() != null && app.getPvtSiteInfo().gapps_config_settings
                && app.getGAppsConfigSettings() && app.getGAppsTokenPicker()) {
            items.add(new AttachmentModel(R.drawable.ic_drive, getString(R.string.google_drive_document)));
        }
        if (app.getOneDriveEnabled()) {
            items.add(new AttachmentModel(R.drawable.ic_onedrive, getString(R.string.one_drive_document)));
        }
        // The shared list is refilled in place, because the adapter keeps a reference to it.
        mListAddAttachment.clear();
        for (AttachmentModel item : items) {
            // Each row keeps only the title and the fid of its AttachmentModel.
            // onItemClickListener uses the title to tell the cloud rows apart.
            InstructionModel instructionModel = new InstructionModel();
            instructionModel.setTitle(item.getTitle());
            instructionModel.setFid(item.getFid());
            mListAddAttachment.add(instructionModel);
        }
        addAttachmentAdapter.notifyDataSetChanged();
    }

    private void setUpClassroomViewModel() {
        // The view model belongs to this activity, so the observer below follows the activity's
        // lifecycle.
        ClassroomViewModel classroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        LiveData<List<ClassroomEntity>> classrooms = classroomViewModel.classroomsByWeight();
        classrooms.observe(this, new ClassroomObserver(classrooms, this));
    }

    /**
     * Site-wide post permissions, then the ones the selected classrooms grant.
     */
    private void getUserPermissions() {
        // Both site permissions default to false when the site does not state them.
        canPostToMultiple = app.getSitePermission("allow multiple group post", false);
        canPostHomework = app.getSitePermission("create homework thought", false);
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment == null) {
            return;
        }
        // The first loop only sets flags to true. A flag already true from an earlier call or an
        // onCheck callback stays true here.
        for (Classroom classroom : fragment.getSelectedClassroom()) {
            if (classroom.getPermissions() == null || classroom.getPermissions().isEmpty()) {
                continue;
            }
            try {
                HashMap<String, Boolean> map = App.objectMapper.readValue(classroom.getPermissions(),
                        new GetUserPermissionsTypeRef1());
                if (map == null) {
                    continue;
                }
                if (Boolean.TRUE.equals(map.get("send thought as announcement"))) {
                    canPostAnnouncement = true;
                }
                if (Boolean.TRUE.equals(map.get("create thought anonymously"))) {
                    canPostAnonymous = true;
                }
                if (Boolean.TRUE.equals(map.get("limit access to thought comments"))) {
                    canLockComments = true;
                }
                if (Boolean.TRUE.equals(map.get("hide access to thought comments"))) {
                    canHideComments = true;
                }
            } catch (JsonProcessingException e) {
                // a classroom with unreadable permissions grants nothing
            }
        }
        // A classroom that lists the homework permission overrides the site value. Example: site
        // true, A true, B false gives false and stops the loop, while classrooms without the key
        // leave the value unchanged.
        for (Classroom classroom : fragment.getSelectedClassroom()) {
            if (classroom.getPermissions() == null || classroom.getPermissions().isEmpty()) {
                continue;
            }
            try {
                HashMap<String, Boolean> map = App.objectMapper.readValue(classroom.getPermissions(),
                        new GetUserPermissionsTypeRef2());
                if (map != null && map.containsKey("create homework thought")) {
                    canPostHomework = Boolean.TRUE.equals(map.get("create homework thought"));
                    if (!canPostHomework) {
                        break;
                    }
                }
            } catch (JsonProcessingException e) {
                // a classroom with unreadable permissions changes nothing
            }
        }
    }

    @Override
    public void onCheckAnnouncement(ArrayList<Classroom> classroomList) {
        // Announcements need the permission in every classroom that lists permissions.
        canPostAnnouncement = true;
        for (Classroom classroom : classroomList) {
            Map<String, Boolean> map = readPermissions(classroom, new OnCheckAnnouncementTypeRef1());
            if (map != null && !Boolean.TRUE.equals(map.get("send thought as announcement"))) {
                canPostAnnouncement = false;
                break;
            }
        }
        if (canPostAnnouncement) {
            announcementContainer.setVisibility(View.VISIBLE);
        } else {
            // When announcements are not allowed, a switch already on is turned off before the row
            // is hidden, so the post cannot keep an announcement that has no visible row.
            sheetBinding.announcementSwitch.setChecked(false);
            sheetBinding.announcementExpandableLayout.collapse();
            announcementContainer.setVisibility(View.GONE);
        }
        updatePostSettingContainer();
    }

    @Override
    public void onCheckCommentLocking(ArrayList<Classroom> classroomList) {
        // An empty list shows both options. Otherwise one granting classroom is enough. Example:
        // [A granting limit, B with an empty map] shows lock and hides hide.
        canLockComments = classroomList.isEmpty();
        canHideComments = classroomList.isEmpty();
        for (Classroom classroom : classroomList) {
            Map<String, Boolean> map = readPermissions(classroom, new OnCheckCommentLockingTypeRef1());
            if (map == null) {
                continue;
            }
            if (Boolean.TRUE.equals(map.get("limit access to thought comments"))) {
                canLockComments = true;
            }
            if (Boolean.TRUE.equals(map.get("hide access to thought comments"))) {
                canHideComments = true;
            }
        }
        lockCommentContainer.setVisibility(canLockComments ? View.VISIBLE : View.GONE);
        hideCommentContainer.setVisibility(canHideComments ? View.VISIBLE : View.GONE);
        // With neither option allowed the whole comment row is hidden and the outer switch is
        // turned off, which clears the inner switches through its handler.
        if (!canLockComments && !canHideComments) {
            commentContainer.setVisibility(View.GONE);
            sheetBinding.lockCommentSwitch.setChecked(false);
            sheetBinding.commentExpandableLayout.collapse();
        } else {
            commentContainer.setVisibility(View.VISIBLE);
        }
        updatePostSettingContainer();
    }

    @Override
    public void onCheckAnonymous(ArrayList<Classroom> classroomList) {
        // Allowed when any single classroom grants it. An empty list or unreadable permissions
        // leave it disallowed, and the switch is turned off.
        canPostAnonymous = false;
        for (Classroom classroom : classroomList) {
            Map<String, Boolean> map = readPermissions(classroom, new OnCheckAnonymousTypeRef1());
            if (map != null && Boolean.TRUE.equals(map.get("create thought anonymously"))) {
                canPostAnonymous = true;
            }
        }
        anonymousContainer.setVisibility(canPostAnonymous ? View.VISIBLE : View.GONE);
        if (!canPostAnonymous) {
            sheetBinding.anonymousSwitch.setChecked(false);
        }
        updatePostSettingContainer();
    }

    @Override
    public void onCheckPersonalizedPost(boolean isVisible) {
        // Hiding the row also drops any chosen teams and learners, so a hidden personalization
        // never reaches validatePostDetails.
        canPersonalizePost = isVisible;
        personalizedPostContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            selectedTeamsList.clear();
            selectedStudentList.clear();
            setUpPersonalizedPostText();
        }
    }

    @Override
    public void onCheckPostToParent(boolean isVisible) {
        // While hidden, validatePostDetails does not copy this switch, so `data` keeps whatever
        // value it already had.
        sheetBinding.postToParentContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!isVisible) {
            sheetBinding.postToParentSwitch.setChecked(false);
        }
    }

    /**
     * Personalizing is possible for one classroom only; with several the option is disabled.
     */
    public void checkIfClassroomSelected(boolean isSingleClassroom) {
        // The disabled overlay shows only when personalizing is offered and the selection is not a
        // single classroom.
        sheetBinding.personalizedPostDisabledView.setVisibility(
                canPersonalizePost && !isSingleClassroom ? View.VISIBLE : View.GONE);
        personalizedPostContainer.setEnabled(isSingleClassroom);
        sheetBinding.personalisedPostSwitch.setEnabled(isSingleClassroom);
        // Moving to several classrooms clears the chosen teams and learners. Moving back to one
        // classroom keeps nothing and starts over.
        if (!isSingleClassroom) {
            selectedTeamsList.clear();
            selectedStudentList.clear();
            setUpPersonalizedPostText();
        }
    }

    private Map<String, Boolean> readPermissions(Classroom classroom, TypeReference<HashMap<String, Boolean>> typeRef) {
        // Returns null for a missing, empty or unparseable permission string. onCheckAnnouncement
        // and validatePostDetails read null as no restriction, while onCheckCommentLocking and
        // onCheckAnonymous read it as no grant.
        if (classroom.getPermissions() == null || classroom.getPermissions().isEmpty()) {
            return null;
        }
        try {
            return App.objectMapper.readValue(classroom.getPermissions(), typeRef);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    private void updatePostSettingContainer() {
        // canPersonalizePost is not part of this check. The personalize row can show even when
        // this container is hidden.
        boolean anySetting = canHideComments || canLockComments || canPostAnnouncement || canPostAnonymous;
        postSettingContainer.setVisibility(anySetting ? View.VISIBLE : View.GONE);
    }

    private void loadPersonalizedPost() {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        // Personalizing targets teams and learners of exactly one classroom, whose id is passed to
        // the sheet.
        if (fragment == null || fragment.getSelectedClassroom().size() != 1) {
            return;
        }
        PersonalizedPostBottomSheetFragment bottomSheet = new PersonalizedPostBottomSheetFragment();
        Bundle bundle = new Bundle();
        // The current selections go to the sheet so that it opens with them already chosen.
        bundle.putSerializable(PersonalizedPostBottomSheetFragment.SELECTED_TEAMS_LIST_KEY, selectedTeamsList);
        bundle.putSerializable(PersonalizedPostBottomSheetFragment.SELECTED_STUDENT_LIST_KEY, selectedStudentList);
        bundle.putInt(PersonalizedPostBottomSheetFragment.CLASSROOM_ID_KEY, fragment.getSelectedClassroom().get(0).getId());
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onSaveClickPersonalizedPost(@NonNull List<DetailsModel> teamsDetailsModels,
                                            @NonNull List<DetailsModel> studentDetailsModels) {
        // Cleared and refilled in place, because the same list objects are given to the sheet and
        // later turned into ids.
        selectedTeamsList.clear();
        selectedTeamsList.addAll(teamsDetailsModels);
        selectedStudentList.clear();
        selectedStudentList.addAll(studentDetailsModels);
        setUpPersonalizedPostText();
    }

    @Override
    public void onClosePersonalizedPost() {
        // Closing the sheet with nothing chosen switches personalization off. Closing it with a
        // selection leaves the switch as it was.
        if (selectedTeamsList.isEmpty() && selectedStudentList.isEmpty()) {
            sheetBinding.personalisedPostSwitch.setChecked(false);
        }
    }

    private void setUpPersonalizedPostText() {
        boolean personalized = !selectedTeamsList.isEmpty() || !selectedStudentList.isEmpty();
        // The switch follows the lists, and the fragment is told whether personalization is on.
        sheetBinding.personalisedPostSwitch.setChecked(personalized);
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment != null) {
            fragment.enableDisablePersonalizedPost(personalized);
        }
        if (!personalized) {
            sheetBinding.txtPersonalisedPost.setText(getString(R.string.personalize));
            return;
        }
        // Example: 2 teams and 1 learner give "Shared with 2 teams & 1 learner", and 3 learners
        // alone give "Shared with 3 learners". Each appended count is set in the medium font.
        SpannableStringBuilder text = new SpannableStringBuilder("Shared with");
        if (!selectedTeamsList.isEmpty()) {
            String teams = " " + selectedTeamsList.size() + (selectedTeamsList.size() > 1 ? " teams" : " team");
            int start = text.length();
            text.append(teams);
            text.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    start, text.length(), 0);
        }
        if (!selectedStudentList.isEmpty()) {
            String learners = (selectedTeamsList.isEmpty() ? " " : " & ") + selectedStudentList.size()
                    + (selectedStudentList.size() > 1 ? " learners" : " learner");
            int start = text.length();
            text.append(learners);
            text.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    start, text.length(), 0);
        }
        sheetBinding.txtPersonalisedPost.setText(text);
    }

    @Override
    public void onMoreContainer() {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        Intent intent = new Intent(this, AddAttachmentPostActivity.class);
        // Without the fragment an empty list is sent, so the attachment screen opens with nothing
        // in it.
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_KEY(),
                fragment != null ? fragment.getAttachmentList() : new ArrayList<InstructionModel>());
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE);
    }

    @Override
    public void onAttachmentBottomSheet(int bottomSheet) {
        // Half-expanded is shown collapsed.
        if (bottomSheet == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            attachmentBottomSheetBehaviour.setState(bottomSheet);
        }
        if (bottomSheet == BottomSheetBehavior.STATE_EXPANDED) {
            // Scrolling to the bottom is posted so that it runs after the expanded sheet has been
            // laid out.
            sheetBinding.bottomSheetAttachment.post(() -> sheetBinding.bottomSheetAttachment.fullScroll(View.FOCUS_DOWN));
        }
        // Rebinds the source rows each time the sheet's state is changed here.
        addAttachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDraftBottomSheet(int bottomSheet) {
        // Whatever state is asked for, the draft sheet is hidden.
        draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onInitiateSharedTransition(@NonNull InstructionModel instructionModel, @NonNull View view, int position,
                                           @NonNull ArrayList<InstructionModel> mList) {
        Intent intent = new Intent(this, AddAttachmentPostActivity.class);
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_POSITION_KEY(), position);
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_KEY(), mList);
        try {
            // The tapped view is shared under the name "transition". If building the animation or
            // starting with it throws, the screen is started again without an animation.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transition");
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE, options.toBundle());
        } catch (Exception e) {
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE);
        }
    }

    @Override
    public void onItemClickListener(int position) {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        switch (position) {
            case 0:
                // Each source first goes through its permission check. When the check passes,
                // openAttachment receives the request code and opens the matching picker.
                PermissionHandler.INSTANCE.checkForStoragePermission(this, PERMISSIONS_REQUEST_GALLERY, this::openAttachment);
                break;
            case 1:
                PermissionHandler.INSTANCE.checkForCameraPermission(this, PERMISSIONS_CAMERA_REQUEST, this::openAttachment);
                break;
            case 2:
                PermissionHandler.INSTANCE.checkForVideoPermission(this, PERMISSIONS_REQUEST_VIDEO, this::openAttachment);
                break;
            case 3:
                PermissionHandler.INSTANCE.checkForAudioPermission(this, PERMISSIONS_REQUEST_RECORD_AUDIO, this::openAttachment);
                break;
            case 4:
                PermissionHandler.INSTANCE.checkForStoragePermission(this, PERMISSIONS_FILE_REQUEST, this::openAttachment);
                break;
            // Materials need no runtime permission and open their picker directly.
            case 5:
                if (fragment != null) {
                    fragment.openMaterialPicker();
                }
                break;
            default:
                // The cloud entries follow the fixed ones: Google Drive when enabled, then OneDrive.
                if (fragment != null && position < mListAddAttachment.size()) {
                    // Telling the rows apart by title covers both layouts: with Drive enabled,
                    // position 6 is Drive and 7 is OneDrive. With Drive disabled, position 6 is
                    // OneDrive.
                    if (getString(R.string.google_drive_document).equals(mListAddAttachment.get(position).getTitle())) {
                        fragment.openGoogleDriveIntent();
                    } else {
                        fragment.openOneDriveIntent();
                    }
                }
                break;
        }
    }

    /**
     * Opens the picker of a permission request once it is granted.
     */
    private kotlin.Unit openAttachment(Integer requestCode) {
        // Returns kotlin.Unit because it is passed as a Kotlin function to PermissionHandler. A
        // request code not listed in the switch does nothing.
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment == null || requestCode == null) {
            return kotlin.Unit.INSTANCE;
        }
        switch (requestCode) {
            case PERMISSIONS_REQUEST_GALLERY:
                fragment.openGalleryIntent();
                break;
            case PERMISSIONS_CAMERA_REQUEST:
                fragment.openCameraIntent();
                break;
            case PERMISSIONS_REQUEST_VIDEO:
                fragment.openVideoIntent();
                break;
            case PERMISSIONS_REQUEST_RECORD_AUDIO:
                fragment.audioRecordSetUp();
                break;
            case PERMISSIONS_FILE_REQUEST:
                fragment.openFileIntent();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, such as a cancelled request, opens nothing.
        if (grantResults.length == 0) {
            return;
        }
        // Every requested permission must be granted. One denial stops the picker from opening.
        for (int grantResult : grantResults) {
            if (grantResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The request code of the grant selects the picker, the same way as when the permission
        // was already held.
        openAttachment(requestCode);
    }

    @Override
    public void onLoadPollFragment() {
        AutoTransition transition = new AutoTransition();
        transition.setDuration(AUTO_TRANSITION_DURATION);
        TransitionManager.beginDelayedTransition(findViewById(android.R.id.content), transition);
        binding.txtTitle.setText(getString(R.string.create_poll));
        binding.txtPost.setText(getString(R.string.done));
        binding.btnPollSettings.setVisibility(View.VISIBLE);
        // commitNow adds the poll editor at once, so getCreatePollFragment below can already find
        // it. Reusing an existing editor keeps its options across openings.
        if (getSupportFragmentManager().findFragmentByTag(CREATE_POLL_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.poll_fragment_container, new CreatePostPollFragment(), CREATE_POLL_FRAGMENT_TAG)
                    .commitNow();
        }
        // Both sheets are hidden because they belong to the content editor.
        draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        binding.pollFragmentContainer.setVisibility(View.VISIBLE);
        binding.postFragmentContainer.setVisibility(View.GONE);
        // From here the action button and back both return to the content editor through
        // onBackPressed.
        currentState = ScreenState.POLLS;
        CreatePostPollFragment pollFragment = getCreatePollFragment();
        if (pollFragment != null) {
            pollFragment.requestFocus();
        }
    }

    private void setUpViewForContent() {
        AutoTransition transition = new AutoTransition();
        transition.setDuration(AUTO_TRANSITION_DURATION);
        TransitionManager.beginDelayedTransition(findViewById(android.R.id.content), transition);
        binding.btnPollSettings.setVisibility(View.GONE);
        // Restores the title and button text to match the schedule switch, the same texts its
        // listener sets.
        if (sheetBinding.scheduleSwitch.isChecked()) {
            binding.txtTitle.setText(String.format(getString(R.string.schedule_thought), getPostTypeTerm()));
            binding.txtPost.setText(getString(R.string.schedule_post));
        } else {
            binding.txtTitle.setText(String.format(getString(R.string.new_thought), getPostTypeTerm()));
            binding.txtPost.setText(getString(R.string.post));
        }
    }

    @Override
    public void onAudioRecorded(Uri path) {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        // A null path or a missing fragment drops the recording. Otherwise the file is added, the
        // attachment list rebuilt and the recorder closed.
        if (path != null && fragment != null) {
            fragment.processChosenFile(path);
            fragment.setUpRecyclerViewForListingAttachment();
            fragment.closeAudioRecorder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from the attachment screen that carries an updated list is
        // applied. Cancelling keeps the current attachments.
        if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == RESULT_OK && intent != null
                && intent.getSerializableExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_UPDATED_KEY()) != null) {
            @SuppressWarnings("unchecked")
            ArrayList<InstructionModel> models = (ArrayList<InstructionModel>)
                    intent.getSerializableExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_UPDATED_KEY());
            CreateNewPostFragment fragment = getCreateNewPostFragment();
            if (fragment != null) {
                ArrayList<InstructionModel> list = new ArrayList<>();
                // Null entries are removed before the list replaces the fragment's attachments.
                for (InstructionModel model : models) {
                    if (model != null) {
                        list.add(model);
                    }
                }
                fragment.updateAttachmentList(list);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (currentState == ScreenState.POLLS) {
            CreatePostPollFragment pollFragment = getCreatePollFragment();
            // An absent poll editor counts as zero options. `data` keeps its old options unless
            // the editor returns a list.
            ArrayList<String> options = pollFragment != null ? pollFragment.getPoll_options() : null;
            if (fragment != null) {
                fragment.updatePollOptionCount(options != null ? options.size() : 0);
            }
            if (options != null) {
                data.setPoll_options(options);
            }
            setUpViewForContent();
            binding.pollFragmentContainer.setVisibility(View.GONE);
            binding.postFragmentContainer.setVisibility(View.VISIBLE);
            // Switching back here is what lets the next back press reach the draft logic below.
            currentState = ScreenState.CONTENT;
            Utils.hideKeyboard(this);
            return;
        }
        // An open draft sheet is closed first, so a second back press is needed to act on the post
        // itself.
        if (draftBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        // An empty post closes at once; otherwise the draft sheet offers to keep it.
        if (fragment == null || fragment.checkIfPostEmpty()) {
            super.onBackPressed();
            return;
        }
        // A post that is not empty is kept open. The audio recorder and the attachment sheet are
        // closed and the draft sheet is offered instead.
        fragment.hideAudioContainer();
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        draftBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Checks the post against the selected classrooms' permissions and the post type's required
     * fields. Each failure shows one ErrorDialog; a valid post is queued.
     */
    private void validatePostDetails(PostOption postOption) {
        // Checks run in a fixed order and the first failure shows its dialog and returns. `data`
        // keeps the switch values and attachments copied before that point.
        Utils.hideKeyboard(this);
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment == null) {
            return;
        }
        // Permissions are read again, because the selected classrooms may have changed since the
        // screen opened.
        getUserPermissions();
        data.setAnonymous(sheetBinding.anonymousSwitch.isChecked());
        data.setAnnouncement(sheetBinding.announcementSwitch.isChecked());
        data.setAnnouncementEmail(sheetBinding.emailNotificationSwitch.isChecked());
        data.setAnnouncementNotification(sheetBinding.notificationSwitch.isChecked());
        data.setCommentsRestricted(sheetBinding.lockCommentSwitch.isChecked());
        data.setLockComments(sheetBinding.lockCommentSwitchExpandable.isChecked());
        data.setHideComments(sheetBinding.hideCommentSwitch.isChecked());
        // Copied only while the row is visible, so a hidden option leaves the earlier value in
        // `data`, which may be null.
        if (sheetBinding.postToParentContainer.getVisibility() == View.VISIBLE) {
            data.setShowPostToParent(sheetBinding.postToParentSwitch.isChecked());
        }
        // Always set. With no personalization both lists are empty.
        data.setSharedTeams(getIds(selectedTeamsList));
        data.setSharedLearners(getIds(selectedStudentList));

        ArrayList<Classroom> classrooms = fragment.getSelectedClassroom();
        if (classrooms.isEmpty()) {
            showError(ErrorType.NO_CLASSROOMS);
            return;
        }
        // A classroom with no readable permissions is skipped and passes. Each other classroom
        // must allow posting and every setting that is on.
        for (Classroom classroom : classrooms) {
            Map<String, Boolean> perm = readPermissions(classroom, new ValidatePostDetailsTypeRef1());
            if (perm == null) {
                continue;
            }
            if (!Boolean.TRUE.equals(perm.get("create thought"))) {
                showError(ErrorType.PERM_POST);
                return;
            }
            if (data.isAnnouncement() && !Boolean.TRUE.equals(perm.get("send thought as announcement"))) {
                showError(ErrorType.PERM_ANNOUNCEMENT);
                return;
            }
            if (data.getLockComments() && !Boolean.TRUE.equals(perm.get("limit access to thought comments"))) {
                showError(ErrorType.PERM_LOCK_COMMENTS);
                return;
            }
            if (data.getHideComments() && !Boolean.TRUE.equals(perm.get("hide access to thought comments"))) {
                showError(ErrorType.PERM_HIDE_COMMENTS);
                return;
            }
            if (data.isAnonymous() && !Boolean.TRUE.equals(perm.get("create thought anonymously"))) {
                showError(ErrorType.PERM_ANONYMOUS);
                return;
            }
        }
        // The error text depends on the action: draft, schedule or post now.
        if (classrooms.size() > 1 && !canPostToMultiple) {
            if (postOption == PostOption.DRAFT_POST) {
                showError(ErrorType.POST_MULTIPLE_DRAFT);
            } else if (postOption == PostOption.SCHEDULE_POST) {
                showError(ErrorType.POST_MULTIPLE_SCHEDULE);
            } else {
                showError(ErrorType.PERM_POST_MULTIPLE);
            }
            return;
        }
        if (postType == Contract.PostType.HOMEWORK && !canPostHomework) {
            showError(ErrorType.PERM_POST_HOMEWORK);
            return;
        }
        // A poll with exactly one option is rejected. No options or two or more pass this check.
        if (data.getPoll_options() != null && data.getPoll_options().size() == 1) {
            showError(ErrorType.POLL_ONLY_ONE_OPTION);
            return;
        }

        String content = fragment.getContentFromRichTextEditor().trim();
        // Attachments are built before the empty-text check, because that check needs them.
        data.setAttachments(getAttachmentsForPostData(fragment));
        boolean hasPoll = data.getPoll_options() != null && !data.getPoll_options().isEmpty();
        // Example: no text, two files and no poll passes. No text with a poll fails even with
        // files. No text and no files fails.
        if (TextUtils.isEmpty(content) && (hasPoll || data.getAttachments().isEmpty())) {
            showError(ErrorType.EMPTY_TEXT);
            return;
        }
        data.setPostText(content);
        // The discussion mention typed as "@title" is sent as the discussion id.
        if (data.getDiscussionTitle() != null && data.getDiscussionId() != null
                && content.contains("@" + data.getDiscussionTitle())) {
            // Every "@title" in the text is replaced with the discussion id, while the trimmed
            // text without the mention is kept as the post text.
            data.setPostText(content.replace("@" + data.getDiscussionTitle(), data.getDiscussionId()));
        }

        if (postType == Contract.PostType.HOMEWORK) {
            // A missing date fails first. A missing time fails only when the homework is not
            // all-day.
            if (data.getHomework_dueDate() == 0L) {
                showError(ErrorType.DEADLINE);
                return;
            } else if (data.getHomework_dueTime() == 0L && !data.isAllDay()) {
                showError(ErrorType.DEADLINE_TIME);
                return;
            }
        }
        if (postOption == PostOption.SCHEDULE_POST) {
            // A schedule needs both a date and a time. Each missing part has its own error.
            if (data.getSchedule_dueDate() == 0L) {
                showError(ErrorType.SCHEDULE_DEADLINE);
                return;
            } else if (data.getSchedule_dueTime() == 0L) {
                showError(ErrorType.SCHEDULE_DEADLINE_TIME);
                return;
            }
            // A post scheduled for today must be at least ten minutes ahead.
            Calendar min = Calendar.getInstance();
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            // Example: at 10:07:42 the seconds are dropped, giving 10:07:00, so the earliest
            // allowed time is 10:17:00. The check applies only when the schedule date falls on the
            // same year and day as the calendar from getCalendar(null).
            long earliest = min.getTimeInMillis() + 10 * 60 * 1000;
            Calendar date = Utils.getCalendar(data.getSchedule_dueDate());
            Calendar today = Utils.getCalendar(null);
            if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                    && data.getSchedule_dueTime() < earliest) {
                showError(ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION);
                return;
            }
        }

        // The chosen classrooms are replaced by models that carry only the id, because the id is
        // all the queued post keeps.
        HashSet<com.elvalix.android.app.json.model.Classroom> chosen = new HashSet<>();
        for (Classroom classroom : classrooms) {
            com.elvalix.android.app.json.model.Classroom classroomModel = new com.elvalix.android.app.json.model.Classroom();
            classroomModel.nid = classroom.getId();
            chosen.add(classroomModel);
        }
        data.setChosenClassrooms(chosen);
        proceedToCreatePost(postOption);
    }

    private List<String> getIds(List<DetailsModel> models) {
        // Ids keep the order of the selection.
        ArrayList<String> ids = new ArrayList<>();
        for (DetailsModel model : models) {
            ids.add(model.getId());
        }
        return ids;
    }

    private void showError(ErrorType errorType) {
        // Each error is shown as a new dialog with no tag.
        ErrorDialog.newInstance(errorType).show(getSupportFragmentManager(), null);
    }

    /**
     * Attachment maps for the worker: key 1 type, 2 path or link, 3 size, 4 link href, 6 name,
     * 7 Drive file JSON, 11 S3 path, 12-14 link preview. Materials are not attached.
     */
    private ArrayList<HashMap<Integer, Object>> getAttachmentsForPostData(CreateNewPostFragment fragment) {
        ArrayList<HashMap<Integer, Object>> attachments = new ArrayList<>();
        for (InstructionModel model : fragment.getAttachmentList()) {
            HashMap<Integer, Object> attachedFile = new HashMap<>();
            String mime = model.getFileMime();
            // Material rows are skipped and get no entry.
            if ("material".equals(mime)) {
                continue;
            } else if ("onedrive".equals(mime)) {
                attachedFile.put(2, model.getOneDriveModel().getLink());
                attachedFile.put(6, model.getOneDriveModel().getmName());
                attachedFile.put(3, model.getOneDriveModel().getmSize());
                attachedFile.put(1, Contract.Attachment.ONEDRIVE);
            } else if ("gdrive".equals(mime)) {
                // A Drive file that cannot be written as JSON is left out of the post, and the
                // post is still sent.
                try {
                    attachedFile.put(7, App.objectMapper.writeValueAsString(model.getGoogleDriveModel()));
                } catch (JsonProcessingException e) {
                    continue;
                }
                attachedFile.put(1, Contract.Attachment.GDRIVE);
            } else if ("link".equals(mime)) {
                attachedFile.put(4, model.getPreviewLinkModel().getHref());
                attachedFile.put(1, Contract.Attachment.LINK);
                // The title, thumbnail and description of a link preview are added only when
                // present, so keys 12 to 14 may be missing.
                if (model.getPreviewLinkModel().getTitle() != null) {
                    attachedFile.put(14, model.getPreviewLinkModel().getTitle());
                }
                if (model.getPreviewLinkModel().getThumbnail() != null) {
                    attachedFile.put(12, model.getPreviewLinkModel().getThumbnail());
                }
                if (model.getPreviewLinkModel().getDescription() != null) {
                    attachedFile.put(13, model.getPreviewLinkModel().getDescription());
                }
            } else {
                // Any other mime is treated as a local file at href. A path without an extension
                // is skipped.
                String ext = FileUtils.getExtension(model.getHref());
                if (TextUtils.isEmpty(ext)) {
                    continue;
                }
                File file = new File(model.getHref());
                attachedFile.put(2, model.getHref());
                // The size is stored as a readable string. The length is cast to int before
                // formatting.
                attachedFile.put(3, FileUtils.getReadableFileSize((int) file.length()));
                if (model.getS3FilePath() != null) {
                    attachedFile.put(11, model.getS3FilePath());
                }
                attachedFile.put(1, Utils.getAttachmentCategory(ext));
            }
            attachments.add(attachedFile);
        }
        return attachments;
    }

    /**
     * Queues the post with CreatePostWorker and leaves the screen.
     */
    private void proceedToCreatePost(PostOption option) {
        // The option title is stored before the network check, so it stays in `data` even when the
        // post is not sent.
        data.setPostOption(option.getTitle());
        // Offline, the user stays on the screen with everything intact and can try again.
        if (!app.isInternetConnected()) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT), 1);
            return;
        }
        Data workerData;
        try {
            // The whole post travels as one JSON string under "postData", with "type" set to
            // "post". A serialization failure shows an error toast and sends nothing.
            workerData = new Data.Builder()
                    .putString("postData", App.objectMapper.writeValueAsString(data))
                    .putString("type", "post")
                    .build();
        } catch (JsonProcessingException e) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
            return;
        }
        FileUploadWorkerUtils.startCreatePostWorker(this, workerData);

        // The toast names the action: creating, saving a draft or scheduling. A shared post shows
        // it centred.
        Toast postToast = Toast.makeText(this, R.string.toast_creating_post, Toast.LENGTH_LONG);
        if (option == PostOption.DRAFT_POST) {
            postToast = Toast.makeText(this, R.string.toast_draft_post, Toast.LENGTH_LONG);
        } else if (option == PostOption.SCHEDULE_POST) {
            postToast = Toast.makeText(this, R.string.toast_schedule_post, Toast.LENGTH_LONG);
        }
        if (postShareClick) {
            postToast.setGravity(Gravity.CENTER, 0, 0);
        }
        ViewUtils.showToast(postToast, 0);
        Utils.trackingEvents("post_share", "tap_send", "post", null);
        // The post type is tracked in lower case, using the US locale so the text does not depend
        // on the device language.
        Utils.trackingEvents("post_share", "set_post_type", postType.toString().toLowerCase(Locale.US), null);
        exitScreen();
    }

    private void exitScreen() {
        if (postShareClick) {
            // Shared from another app: back to the home screen, which closes the share flow.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("exit", "exit");
            // With CLEAR_TOP and SINGLE_TOP an existing main screen is brought forward and the
            // screens above it are closed, and it receives the "exit" extra.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // A normal start reports success to the caller with an empty result intent.
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Shows a post that failed to upload again, with its settings.
     */
    private void loadData(NewPostData postData) {
        // The passed post becomes the current data. The switches are then set in an order that
        // their listeners depend on.
        data = postData;
        sheetBinding.anonymousSwitch.setChecked(postData.isAnonymous());
        // The announcement handler turns push on. The two lines after it then overwrite both
        // channels with the saved values.
        sheetBinding.announcementSwitch.setChecked(postData.isAnnouncement());
        sheetBinding.emailNotificationSwitch.setChecked(postData.getAnnouncementEmail());
        sheetBinding.notificationSwitch.setChecked(postData.getAnnouncementNotification());
        // Turning restriction on checks the inner lock. Hide is set before the inner lock, so the
        // saved lock value is applied last.
        sheetBinding.lockCommentSwitch.setChecked(postData.isCommentsRestricted());
        sheetBinding.hideCommentSwitch.setChecked(postData.getHideComments());
        sheetBinding.lockCommentSwitchExpandable.setChecked(postData.getLockComments());
        // Either schedule field being set turns scheduling on, which also switches the title and
        // button texts.
        if (postData.getSchedule_dueTime() != 0L || postData.getSchedule_dueDate() != 0L) {
            sheetBinding.scheduleSwitch.setChecked(true);
        }
        // The schedule listener may already have hidden the sheet. It is hidden again here in any
        // case.
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Passes the result of a link check to the rich-text link tool of the post editor.
     */
    public void insertUrlValidCheck(boolean value) {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment != null) {
            // Nothing happens when the fragment is not attached.
            fragment.getLinkStyle().insertUrlValidCheck(value);
        }
    }

    public void attachmentBottomSheetStateExpanded() {
        // The down arrow shows that a tap collapses the sheet. The overlay blocks the editor
        // behind it and the keyboard is closed.
        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow);
        binding.overlay.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(this);
    }

    public void attachmentBottomSheetStateCollapsed() {
        // Collapsed and the two states below share the up arrow and no overlay.
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow);
        binding.overlay.setVisibility(View.GONE);
    }

    public void attachmentBottomSheetStateHiddenHalfExpanded() {
        binding.overlay.setVisibility(View.GONE);
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow);
    }

    /**
     * Hides the sheet, as the post fragment does when the schedule fields open.
     */
    public void attachmentBottomSheetStateHidden() {
        // Sets the state and then applies the hidden look, so the arrow and overlay are right even
        // before any sheet callback runs.
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        attachmentBottomSheetStateHiddenHalfExpanded();
    }

    /**
     * Label of the chosen classrooms, given by the post fragment when the selection changes.
     */
    public void setBottomSheetName(String name) {
        bottomSheetName = name;
        // The label is also set as the toolbar's content description.
        binding.mToolbar.setContentDescription(name);
    }

    public String getBottomSheetName() {
        return bottomSheetName;
    }

    private CreateNewPostFragment getCreateNewPostFragment() {
        // Returns null both before the fragment is added and after it is removed, and every caller
        // checks for null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CREATE_POST_FRAGMENT_TAG);
        if (fragment instanceof CreateNewPostFragment && fragment.isAdded()) {
            return (CreateNewPostFragment) fragment;
        }
        return null;
    }

    /**
     * The poll editor while it is attached, otherwise null.
     */
    public CreatePostPollFragment getCreatePollFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CREATE_POLL_FRAGMENT_TAG);
        if (fragment instanceof CreatePostPollFragment && fragment.isAdded()) {
            return (CreatePostPollFragment) fragment;
        }
        return null;
    }

    /**
     * The post being written; the fragments and dialogs change it in place.
     */
    public NewPostData getData() {
        return data;
    }

    /**
     * Returns the same object as getData.
     */
    public NewPostData getPostData() {
        return data;
    }

    public Contract.PostType getPostType() {
        return postType;
    }

    /**
     * These read the live switches, not `data`, so they show choices not yet copied by
     * validatePostDetails.
     */
    public boolean isScheduleSwitchChecked() {
        return sheetBinding.scheduleSwitch.isChecked();
    }

    public boolean isAnnounceEnabled() {
        return sheetBinding.announcementSwitch.isChecked();
    }

    public boolean isLockCommentEnabled() {
        return sheetBinding.lockCommentSwitch.isChecked();
    }

    public boolean isAnonymousEnabled() {
        return sheetBinding.anonymousSwitch.isChecked();
    }

    /**
     * Attachments beyond those shown in the editor's list.
     */
    public int getOtherAttachmentsAdded() {
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        // Zero when the fragment is not attached.
        return fragment != null ? fragment.getOtherAttachmentsAdded() : 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are applied again on each resume, so they follow a change of theme made
        // elsewhere.
        setUpColorScheme();
        Utils.trackingScreenViews("/create/post", "Create/Edit Post");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change that reaches this method, such as a switch between dark and light
        // mode, colours the views again.
        setUpColorScheme();
    }

    private void setUpColorScheme() {
        DarkModeUtils.Companion.setUpColor(this, (ViewGroup) binding.mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, binding.ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, binding.btnPollSettings, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, binding.txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, binding.txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, draftBinding.draftBottomsheetTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, draftBinding.draftBottomSheetSubtitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, sheetBinding.txtPostSettings, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, sheetBinding.txtThoughtAnnouncement, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, sheetBinding.txtScheduleTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, (ViewGroup) sheetBinding.attachmentViewContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
        // Each attached editor applies its own colours.
        CreateNewPostFragment fragment = getCreateNewPostFragment();
        if (fragment != null) {
            fragment.setUpColor();
        }
        CreatePostPollFragment pollFragment = getCreatePollFragment();
        if (pollFragment != null) {
            pollFragment.setUpColor();
        }
        // Rebinds the attachment rows so they pick up the new colours.
        addAttachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Kotlin-style accessors of the extra keys.
     */
    public static final class Companion {

        /**
         * A private constructor keeps the single instance held in the static field.
         */
        private Companion() {
        }

        public String getPOST_SHARE_CLICK_KEY() {
            return POST_SHARE_CLICK_KEY;
        }

        public String getPOST_TYPE_ENUM_KEY() {
            return POST_TYPE_ENUM_KEY;
        }

        public String getPOST_TYPE_ENUM_KEY_ORDINAL() {
            return POST_TYPE_ENUM_KEY_ORDINAL;
        }

        public String getPOST_DATA() {
            return POST_DATA;
        }

        public String getPOST_DATA_FAILED() {
            return POST_DATA_FAILED;
        }
    }

    /**
     * The reasons a post, comment or reply cannot be sent.
     */
    public enum ErrorType {
        /**
         * A fallback only: ErrorDialog uses it when its argument is missing. This screen raises
         * every other value except the comment and reply ones.
         */
        UNKNOWN,
        PERM_POST,
        PERM_ANNOUNCEMENT,
        PERM_HIDE_COMMENTS,
        PERM_LOCK_COMMENTS,
        PERM_ANONYMOUS,
        PERM_POST_MULTIPLE,
        POLL_ONLY_ONE_OPTION,
        PERM_POST_HOMEWORK,
        DEADLINE,
        DEADLINE_TIME,
        SCHEDULE_DEADLINE,
        SCHEDULE_DEADLINE_TIME,
        SCHEDULE_DEADLINE_TIME_VALIDATION,
        EMPTY_TEXT,
        /**
         * The comment and reply values have a title only. The dialog hides their message.
         */
        EMPTY_TEXT_COMMENT,
        EMPTY_TEXT_REPLY,
        NO_CLASSROOMS,
        POST_MULTIPLE_DRAFT,
        POST_MULTIPLE_SCHEDULE
    }

    /**
     * Dialog telling the user why a post, comment or reply cannot be sent.
     */
    public static class ErrorDialog extends DialogFragment {

        /**
         * Read from the arguments in onCreate, so the reason is kept when the dialog is recreated.
         */
        private ErrorType errorType;

        /**
         * @param errorType the reason shown
         * @return a dialog keeping the reason in its arguments
         */
        public static ErrorDialog newInstance(ErrorType errorType) {
            // The reason is kept in the arguments, not only in a field, so that it comes back with
            // the fragment after recreation.
            Bundle args = new Bundle();
            args.putSerializable("errorType", errorType);
            ErrorDialog fragment = new ErrorDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Serializable errorTypeArg = requireArguments().getSerializable("errorType");
            // A missing argument shows as UNKNOWN, which gives the generic message and no title.
            errorType = errorTypeArg != null ? (ErrorType) errorTypeArg : ErrorType.UNKNOWN;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_error_dialog, null);
            builder.setView(dialogView);

            TextView titleTextView = dialogView.findViewById(R.id.txt_title);
            String title = pickErrorTitle();
            // Permission errors have no title. The title view is hidden and only the message is
            // shown.
            if (title == null) {
                titleTextView.setVisibility(View.GONE);
            }
            titleTextView.setText(title);

            TextView messageTextView = dialogView.findViewById(R.id.txt_msg);
            messageTextView.setText(pickErrorMessage());
            // Comment and reply errors show only their title.
            if (errorType == ErrorType.EMPTY_TEXT_REPLY || errorType == ErrorType.EMPTY_TEXT_COMMENT) {
                messageTextView.setVisibility(View.GONE);
            }

            // The only button dismisses the dialog. There is no other action.
            TextView okButton = dialogView.findViewById(R.id.txt_ok);
            okButton.setText(getString(R.string.okay_got_it));
            okButton.setOnClickListener(v -> dismiss());

            Activity ctx = requireActivity();
            DarkModeUtils.Companion.setUpColor(ctx, (CardView) dialogView.findViewById(R.id.card_layout), DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(ctx, (View) dialogView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(ctx, titleTextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(ctx, messageTextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(ctx, okButton, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            return builder.create();
        }

        private String pickErrorMessage() {
            // Terms are looked up with lower-case keys, each with its own fallback word when site
            // info or the key is missing.
            PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
            String homework = term(info, "!homework", "homework");
            String classroom = term(info, "!classroom", "classroom");
            String classrooms = term(info, "!classrooms", "classrooms");
            switch (errorType) {
                case DEADLINE:
                    return getString(R.string.deadline_error, homework);
                case DEADLINE_TIME:
                    return getString(R.string.deadline_time_error, homework);
                case EMPTY_TEXT:
                    return getString(R.string.post_text_empty_error, classroom);
                case PERM_POST:
                    return getString(R.string.post_permission_error, classrooms);
                case PERM_ANNOUNCEMENT:
                    return getString(R.string.post_announcement_permission_error, classrooms);
                case PERM_LOCK_COMMENTS:
                    return getString(R.string.post_lock_comment_permission_error, classrooms);
                case PERM_HIDE_COMMENTS:
                    return getString(R.string.post_hide_comment_permission_error, classrooms);
                case PERM_ANONYMOUS:
                    return getString(R.string.post_anonymous_permission_error, classrooms);
                case PERM_POST_MULTIPLE:
                    return getString(R.string.post_multiple_classroom_permission_error, classrooms);
                case PERM_POST_HOMEWORK:
                    // The homework permission message takes two terms: homework, then classrooms.
                    return getString(R.string.post_homework_permission_error, homework, classrooms);
                case NO_CLASSROOMS:
                    return getString(R.string.post_no_classrooms_error, classrooms);
                case POST_MULTIPLE_DRAFT:
                    return getString(R.string.error_draft_post_multiple_classroom);
                case POST_MULTIPLE_SCHEDULE:
                    return getString(R.string.error_schedule_post_multiple_classroom);
                case SCHEDULE_DEADLINE:
                    return getString(R.string.schedule_deadline_error);
                case SCHEDULE_DEADLINE_TIME:
                    return getString(R.string.schedule_deadline_time_error);
                case SCHEDULE_DEADLINE_TIME_VALIDATION:
                    return getString(R.string.schedule_deadline_time_validation_error);
                case POLL_ONLY_ONE_OPTION:
                    return getString(R.string.poll_only_one_option_error);
                // UNKNOWN and the comment and reply values fall here. For the last two the message
                // is hidden anyway.
                default:
                    return getString(R.string.attachment_unknown_error);
            }
        }

        private String pickErrorTitle() {
            switch (errorType) {
                case DEADLINE:
                    return "Due dates required";
                case DEADLINE_TIME:
                    return "Due time required";
                case EMPTY_TEXT:
                    return "Cannot create an empty post";
                case NO_CLASSROOMS:
                    return "No Classroom Selected!";
                case EMPTY_TEXT_COMMENT:
                    return "Cannot create an empty comment";
                case EMPTY_TEXT_REPLY:
                    return "Cannot create an empty reply";
                case SCHEDULE_DEADLINE:
                    return "Schedule dates required";
                case SCHEDULE_DEADLINE_TIME:
                    return "Schedule time required";
                case SCHEDULE_DEADLINE_TIME_VALIDATION:
                    return "Invalid Schedule time";
                case POLL_ONLY_ONE_OPTION:
                    // The one-option poll error uses the same text as its message for its title.
                    return getString(R.string.poll_only_one_option_error);
                default:
                    return null;
            }
        }

        private static String term(PvtSiteInfo info, String key, String fallback) {
            // Needs both site info and the key, so a missing key never returns null.
            return info != null && info.whitelistTerms.containsKey(key) ? info.whitelistTerms.get(key) : fallback;
        }
    }

    /**
     * A post as written on the create, edit, reshare and draft screens and sent by
     * CreatePostWorker, which receives it as JSON. Dates and times are epoch milliseconds, 0 when
     * not set. Attachments are maps keyed by the attachment field numbers.
     */
    public static class NewPostData implements Serializable {

        /**
         * Set by the activity from the intent, or by fillFromEntity when the stored type matches
         * an enum name.
         */
        private Contract.PostType postType;
        private String postText;
        private String postOption;
        /**
         * Starts empty, and validatePostDetails replaces it with the maps built from the editor's
         * attachments.
         */
        private ArrayList<HashMap<Integer, Object>> attachments = new ArrayList<>();
        private ArrayList<HashMap<Integer, Object>> oldAttachments;
        /**
         * Null until a caller, fillFromEntity or validatePostDetails sets it. onCreate checks it
         * for null before use.
         */
        private HashSet<com.elvalix.android.app.json.model.Classroom> chosenClassrooms;
        private HashSet<Classroom> defaultClassrooms = new HashSet<>();
        private boolean anonymous;
        private boolean announcement;
        private boolean announcementEmail;
        private boolean announcementNotification;
        private boolean commentsRestricted;
        private boolean lockComments;
        private boolean hideComments;
        private boolean allDay;
        private long homework_dueDate;
        private long homework_dueTime;
        private long schedule_dueDate;
        private long schedule_dueTime;
        private ArrayList<String> poll_options;
        private boolean pollMultiplechoice;
        /**
         * True by default, so a new poll can be edited.
         */
        private boolean pollEditable = true;
        private Boolean showPostToParent;
        private List<String> sharedTeams;
        private List<String> sharedLearners;
        private int classroomId;
        private int homeworkDoneCount;
        private int entityId;
        private String entityType;
        private String discussionId;
        private String discussionTitle;
        private boolean lessonResourceDiscussion;
        private long tid;
        private int ciid;
        private int studentUid;
        private HashMap<String, String> s3Filepaths;
        private HashMap<String, String> generatedFilenames;

        /**
         * Builds the post data of a saved draft. Its deadline is in seconds.
         */
        public static NewPostData getEntityData(DraftPostEntity entity) {
            // A null draft gives an empty post with default values.
            NewPostData postData = new NewPostData();
            if (entity == null) {
                return postData;
            }
            // Example: a draft deadline of 90 seconds becomes 90000 milliseconds in both the
            // homework date and time.
            postData.fillFromEntity(entity.getId(), entity.getType(), entity.getPostText(), entity.getIsAnonymous(),
                    entity.getIsAnnouncement(), entity.getAnnouncementMail(), entity.getAnnouncementNotification(),
                    entity.getIsCommentRestricted(), entity.getCommentRestrictedMethod(), entity.getDeadline(),
                    entity.getAllDay(), entity.getPoll_options(), entity.getPollMultiplechoice(), entity.getNid());
            return postData;
        }

        /**
         * Builds the post data of a scheduled post. Its deadline and publish time are in seconds.
         */
        public static NewPostData getEntityData(ScheduledPostEntity entity) {
            NewPostData postData = new NewPostData();
            if (entity == null) {
                return postData;
            }
            // A scheduled post without an id gets tid 0, the same as a new post.
            postData.fillFromEntity(entity.getId() != null ? entity.getId() : 0, entity.getType(), entity.getPostText(),
                    entity.getIsAnonymous(), entity.getIsAnnouncement(), entity.getAnnouncementMail(),
                    entity.getAnnounementNotification(), entity.getIsCommentRestricted(),
                    entity.getCommentRestrictedMethod(), entity.getDeadline(), entity.getIsAllDay(),
                    entity.getPoll_options(), entity.getPollMultiplechoice(), entity.getNid());
            // The publish time, given in seconds, fills both schedule fields with the same instant
            // in milliseconds. A missing or non-positive time leaves scheduling off.
            if (entity.getPublishTime() != null && entity.getPublishTime() > 0) {
                postData.schedule_dueDate = entity.getPublishTime() * 1000;
                postData.schedule_dueTime = entity.getPublishTime() * 1000;
            }
            return postData;
        }

        private void fillFromEntity(int id, String type, String text, Integer isAnonymous, Integer isAnnouncement,
                                    Integer mail, Integer notification, Integer isCommentRestricted,
                                    Integer restrictedMethod, Long deadline, Integer isAllDay, String pollOptions,
                                    Boolean multipleChoice, Integer nid) {
            // The stored id becomes tid. An int widens to the long field.
            tid = id;
            if (type != null) {
                // The type is matched by name, ignoring case, so "homework" matches HOMEWORK. With
                // no match, postType keeps its earlier value.
                for (Contract.PostType value : Contract.PostType.values()) {
                    if (value.toString().equalsIgnoreCase(type)) {
                        postType = value;
                    }
                }
            }
            postText = text;
            // Stored flags are integers, and only 1 counts as true.
            anonymous = isOne(isAnonymous);
            announcement = isOne(isAnnouncement);
            announcementEmail = isOne(mail);
            announcementNotification = isOne(notification);
            commentsRestricted = isOne(isCommentRestricted);
            // Method 1 locks comments, 2 hides them.
            lockComments = commentsRestricted && restrictedMethod != null && restrictedMethod == 1;
            hideComments = commentsRestricted && restrictedMethod != null && restrictedMethod == 2;
            // A missing or non-positive deadline leaves both homework fields at 0, which
            // validatePostDetails treats as no deadline.
            if (deadline != null && deadline > 0) {
                homework_dueDate = deadline * 1000;
                homework_dueTime = deadline * 1000;
            }
            allDay = isOne(isAllDay);
            // A null flag means single choice.
            pollMultiplechoice = multipleChoice != null && multipleChoice;
            if (pollOptions != null && !pollOptions.isEmpty()) {
                try {
                    // Example: ["Yes","No"] gives two options. JSON that is not an array leaves
                    // the options null, and text that cannot be parsed sets them to null.
                    JsonNode options = App.objectMapper.readTree(pollOptions);
                    if (options != null && options.isArray()) {
                        poll_options = new ArrayList<>();
                        for (JsonNode option : options) {
                            poll_options.add(option.asText());
                        }
                    }
                } catch (JsonProcessingException e) {
                    poll_options = null;
                }
            }
            // A non-zero nid gives one chosen classroom that carries only that id. A missing or
            // zero nid leaves the set as it was.
            if (nid != null && nid != 0) {
                com.elvalix.android.app.json.model.Classroom classroom = new com.elvalix.android.app.json.model.Classroom();
                classroom.nid = nid;
                chosenClassrooms = new HashSet<>();
                chosenClassrooms.add(classroom);
            }
        }

        private static boolean isOne(Integer value) {
            // Null and any value other than 1 give false.
            return value != null && value == 1;
        }

        public Contract.PostType getPostType() {
            return postType;
        }

        public void setPostType(Contract.PostType postType) {
            this.postType = postType;
        }

        public String getPostText() {
            return postText;
        }

        public void setPostText(String postText) {
            this.postText = postText;
        }

        /**
         * The title of the PostOption the post is sent with.
         */
        public String getPostOption() {
            return postOption;
        }

        public void setPostOption(String postOption) {
            this.postOption = postOption;
        }

        public ArrayList<HashMap<Integer, Object>> getAttachments() {
            return attachments;
        }

        public void setAttachments(ArrayList<HashMap<Integer, Object>> attachments) {
            this.attachments = attachments;
        }

        /**
         * Attachments the post already had on the server, when editing.
         */
        public ArrayList<HashMap<Integer, Object>> getOldAttachments() {
            return oldAttachments;
        }

        public void setOldAttachments(ArrayList<HashMap<Integer, Object>> oldAttachments) {
            this.oldAttachments = oldAttachments;
        }

        public HashSet<com.elvalix.android.app.json.model.Classroom> getChosenClassrooms() {
            return chosenClassrooms;
        }

        public void setChosenClassrooms(HashSet<com.elvalix.android.app.json.model.Classroom> chosenClassrooms) {
            this.chosenClassrooms = chosenClassrooms;
        }

        /**
         * Classrooms preselected on the screen; not sent.
         */
        @JsonIgnore
        public HashSet<Classroom> getDefaultClassrooms() {
            return defaultClassrooms;
        }

        @JsonIgnore
        public void setDefaultClassrooms(HashSet<Classroom> defaultClassrooms) {
            this.defaultClassrooms = defaultClassrooms;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        public boolean isAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(boolean announcement) {
            this.announcement = announcement;
        }

        /**
         * getAnnouncementEmail and isAnnouncementEmail return the same field. The same holds for
         * the notification and restricted pairs below.
         */
        public boolean getAnnouncementEmail() {
            return announcementEmail;
        }

        public boolean isAnnouncementEmail() {
            return announcementEmail;
        }

        public void setAnnouncementEmail(boolean announcementEmail) {
            this.announcementEmail = announcementEmail;
        }

        public boolean getAnnouncementNotification() {
            return announcementNotification;
        }

        public boolean isAnnouncementNotification() {
            return announcementNotification;
        }

        public void setAnnouncementNotification(boolean announcementNotification) {
            this.announcementNotification = announcementNotification;
        }

        public boolean isCommentsRestricted() {
            return commentsRestricted;
        }

        public boolean getCommentsRestricted() {
            return commentsRestricted;
        }

        public void setCommentsRestricted(boolean commentsRestricted) {
            this.commentsRestricted = commentsRestricted;
        }

        public boolean getLockComments() {
            return lockComments;
        }

        public void setLockComments(boolean lockComments) {
            this.lockComments = lockComments;
        }

        public boolean getHideComments() {
            return hideComments;
        }

        public void setHideComments(boolean hideComments) {
            this.hideComments = hideComments;
        }

        public boolean isAllDay() {
            return allDay;
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        public long getHomework_dueDate() {
            return homework_dueDate;
        }

        public void setHomework_dueDate(long homework_dueDate) {
            this.homework_dueDate = homework_dueDate;
        }

        public long getHomework_dueTime() {
            return homework_dueTime;
        }

        public void setHomework_dueTime(long homework_dueTime) {
            this.homework_dueTime = homework_dueTime;
        }

        public long getSchedule_dueDate() {
            return schedule_dueDate;
        }

        public void setSchedule_dueDate(long schedule_dueDate) {
            this.schedule_dueDate = schedule_dueDate;
        }

        public long getSchedule_dueTime() {
            return schedule_dueTime;
        }

        public void setSchedule_dueTime(long schedule_dueTime) {
            this.schedule_dueTime = schedule_dueTime;
        }

        public ArrayList<String> getPoll_options() {
            return poll_options;
        }

        public void setPoll_options(ArrayList<String> poll_options) {
            this.poll_options = poll_options;
        }

        public boolean isPollMultiplechoice() {
            return pollMultiplechoice;
        }

        public void setPollMultiplechoice(boolean pollMultiplechoice) {
            this.pollMultiplechoice = pollMultiplechoice;
        }

        /**
         * False once a poll has votes, so its options can no longer change.
         */
        public boolean isPollEditable() {
            return pollEditable;
        }

        public void setPollEditable(boolean pollEditable) {
            this.pollEditable = pollEditable;
        }

        /**
         * Whether parents see the post; null when the option is not offered.
         */
        public Boolean getShowPostToParent() {
            return showPostToParent;
        }

        public void setShowPostToParent(Boolean showPostToParent) {
            this.showPostToParent = showPostToParent;
        }

        /**
         * Team ids of a personalized post.
         */
        public List<String> getSharedTeams() {
            return sharedTeams;
        }

        public void setSharedTeams(List<String> sharedTeams) {
            this.sharedTeams = sharedTeams;
        }

        /**
         * Learner ids of a personalized post.
         */
        public List<String> getSharedLearners() {
            return sharedLearners;
        }

        public void setSharedLearners(List<String> sharedLearners) {
            this.sharedLearners = sharedLearners;
        }

        /**
         * Classroom the post is started from, preselected in the editor; 0 for none.
         */
        public int getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(int classroomId) {
            this.classroomId = classroomId;
        }

        /**
         * Learners who marked the homework done; its deadline cannot change once above 0.
         */
        public int getHomeworkDoneCount() {
            return homeworkDoneCount;
        }

        public void setHomeworkDoneCount(int homeworkDoneCount) {
            this.homeworkDoneCount = homeworkDoneCount;
        }

        /**
         * Material a discussion post is about, with its type and mention.
         */
        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public String getDiscussionId() {
            return discussionId;
        }

        public void setDiscussionId(String discussionId) {
            this.discussionId = discussionId;
        }

        public String getDiscussionTitle() {
            return discussionTitle;
        }

        public void setDiscussionTitle(String discussionTitle) {
            this.discussionTitle = discussionTitle;
        }

        public boolean isLessonResourceDiscussion() {
            return lessonResourceDiscussion;
        }

        public void setLessonResourceDiscussion(boolean lessonResourceDiscussion) {
            this.lessonResourceDiscussion = lessonResourceDiscussion;
        }

        /**
         * Id of the post being edited, drafted or scheduled; 0 for a new post.
         */
        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        /**
         * Calendar item of an absence report.
         */
        public int getCiid() {
            return ciid;
        }

        public void setCiid(int ciid) {
            this.ciid = ciid;
        }

        /**
         * Learner an absence report or a proxy submission is for.
         */
        public int getStudentUid() {
            return studentUid;
        }

        public void setStudentUid(int studentUid) {
            this.studentUid = studentUid;
        }

        /**
         * Local file path to S3 key, filled by the upload.
         */
        public HashMap<String, String> getS3Filepaths() {
            return s3Filepaths;
        }

        public void setS3Filepaths(HashMap<String, String> s3Filepaths) {
            this.s3Filepaths = s3Filepaths;
        }

        /**
         * Local file path to uploaded file name, filled by the upload.
         */
        public HashMap<String, String> getGeneratedFilenames() {
            return generatedFilenames;
        }

        public void setGeneratedFilenames(HashMap<String, String> generatedFilenames) {
            this.generatedFilenames = generatedFilenames;
        }

        /**
         * Two posts are equal when what the user wrote and chose is the same, which tells an
         * edited post from an untouched one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NewPostData)) {
                return false;
            }
            NewPostData that = (NewPostData) o;
            // Only the text, chosen classrooms, attachments and poll options count. Example: two
            // posts that differ only in the anonymous flag are equal.
            return Objects.equals(postText, that.postText)
                    && Objects.equals(chosenClassrooms, that.chosenClassrooms)
                    && Objects.equals(attachments, that.attachments)
                    && Objects.equals(poll_options, that.poll_options);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal posts have equal hashes.
            return Objects.hash(postText, chosenClassrooms, attachments, poll_options);
        }
    }
}
