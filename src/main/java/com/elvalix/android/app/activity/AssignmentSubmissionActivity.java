/*
 * Runs a learner's attempt at the assignment or project material passed in the intent. onCreate
 * asks the server for the details and for a new attempt, and the replies arrive through the two
 * onEventMainThread methods, where the command number picks the step. The attempt reply supplies
 * the token and start time that submit needs. Picked files and recordings are copied into app
 * storage, kept in addedAttachments and mirrored into attachmentList for the tile adapter. submit
 * packs everything into SubmissionData as JSON for a background worker; the accepted upload
 * triggers finishAssignment, and that reply sends the updated material back to the caller. While a
 * submission is in flight, submitting blocks a second submit and the back button.
 */
package com.elvalix.android.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter;
import com.elvalix.android.app.databinding.ActivityAssignmentSubmissionBinding;
import com.elvalix.android.app.databinding.AssignmentSubmissionBinding;
import com.elvalix.android.app.databinding.EditorFormatterLayoutItemBinding;
import com.elvalix.android.app.databinding.InstructionAudioAttachmentBinding;
import com.elvalix.android.app.enums.AttachmentType;
import com.elvalix.android.app.fragments.PostAudioRecorderFragment;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.PostAttachmentModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.RenderAttachmentsUtils;
import com.elvalix.android.app.utils.StorageUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link;
import com.elvalix.android.app.worker.FileUploadWorkerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Screen where a learner takes an assignment or project: it opens an attempt, shows the
 * instructions, takes the text answer and the attached files or recordings, and hands the
 * submission to SubmitAssignmentWorker. The attempt is finished once the upload is accepted.
 */
public class AssignmentSubmissionActivity extends BaseActivity implements
        CreatePostAttachmentAdapter.ItemAttachmentListener,
        CreatePostAttachmentAdapter.MoreContainerListener,
        PostAudioRecorderFragment.AddRecordedAudioListener {

    /**
     * Command of the submission request, reported back by SubmitAssignmentWorker.
     */
    private static final int SUBMIT_ANSWER_CMD = 147;
    /**
     * Request codes that tell the file chooser's result apart from the attachment viewer's result
     * in onActivityResult.
     */
    private static final int FILE_REQUEST_CODE = 1;
    private static final int ATTACHMENT_REQUEST_CODE = 2;
    /**
     * Number of items that get their own place in the attachment strip before the rest fold into
     * one "more" tile; getOtherAttachmentsAdded also uses it as its offset.
     */
    private static final int MAX_ATTACHMENT_ADDED = 5;
    /**
     * Tag the recorder fragment is added under, so a later tap finds it and does not add a second
     * one.
     */
    private static final String AUDIO_RECORDER_TAG = "AUDIO_RECORDER_TAG";

    /**
     * A submission as SubmitAssignmentWorker receives it, as JSON: the answer, the files to upload
     * (maps keyed by attachment field, key 1 the type name and key 2 the local path) and the
     * attempt it belongs to.
     */
    public static class SubmissionData {
        /**
         * qid is the material id; qnid is the question id from the details, or null when the
         * details never gave one.
         */
        public String qid;
        public String qnid;
        public String token;
        public String classroomNid;
        /**
         * answer_text is the editor's HTML; start_time and end_time are seconds since the epoch,
         * not milliseconds.
         */
        public String answer_text;
        public long start_time;
        public long end_time;
        public String rubricJson;
        /**
         * Parsed from the material's attempts text by parseCount, so it is 0 when that text is not
         * a number.
         */
        public int attemptCount;
        /**
         * Event command the worker reports the submission under.
         */
        public int cmd;
        /**
         * 170 when an earlier finish failed on the network, so the worker first checks whether the
         * attempt already reached the server.
         */
        public int errorEventCmd;
        /**
         * Filled by submit with one map per file: key 1 the category name, key 2 the local path,
         * key 3 the readable size.
         */
        public ArrayList<HashMap<Integer, Object>> attachments = new ArrayList<>();
        public ArrayList<HashMap<Integer, Object>> oldAttachments = new ArrayList<>();
        public ArrayList<HashMap<String, Object>> googlePreCopiedEncodedAttachments = new ArrayList<>();
        public ArrayList<HashMap<String, Object>> googleCopiedEncodedAttachments = new ArrayList<>();
    }

    private ActivityAssignmentSubmissionBinding binding;
    private AssignmentSubmissionBinding content;
    private ServiceHelper helper;
    private Material material;
    private int position;

    /**
     * Stays null until the attempt reply arrives, then holds the server's token, or an empty
     * string when the reply had none or could not be read; submit refuses only while it is null.
     */
    private String token;
    /**
     * Seconds since the epoch when the attempt reply arrived; it becomes the submission's
     * start_time.
     */
    private long startTime;
    /**
     * True from the moment a submission is queued until the attempt finishes or an error resets
     * it.
     */
    private boolean submitting = false;
    /**
     * Kept after submit so a 170 error can resend the same submission with errorEventCmd set.
     */
    private SubmissionData submissionData;

    private ARE_ToolItem_Link linkToolItem;
    /**
     * addedAttachments is the source list of files, media first; attachmentList is derived from it
     * by setUpAttachmentList and shared with the adapter, which reads it directly.
     */
    private final ArrayList<InstructionModel> addedAttachments = new ArrayList<>();
    private final ArrayList<PostAttachmentModel> attachmentList = new ArrayList<>();
    private CreatePostAttachmentAdapter attachmentAdapter;
    /**
     * Every player created for audio instructions, and the list handed to the video renderer; used
     * to pause the other players and released in onDestroy.
     */
    private final ArrayList<MediaPlayer> mediaPlayerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssignmentSubmissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without the material nothing can be loaded or submitted, so the screen closes at once.
        material = (Material) getIntent().getSerializableExtra("material");
        if (material == null) {
            finish();
            return;
        }
        // Sent back unchanged in the result, so the caller can update the matching row.
        position = getIntent().getIntExtra("KEY_POSITION", 0);
        helper = new ServiceHelper(this);

        // The answer form goes below the toolbar.
        content = AssignmentSubmissionBinding.inflate(getLayoutInflater());
        ((ViewGroup) binding.mToolbar.getParent()).addView(content.getRoot(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initViews();
        // The saving overlay stays up until the attempt reply (146) or its error hides it.
        binding.savingLayout.getRoot().setVisibility(View.VISIBLE);
        // Projects and assignments fetch their details through different calls, but both replies
        // come under command 414 and go to showInstructions.
        if (material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            helper.getProjectDetails(414, material.getMaterialId(), material.getClassroomId());
        } else {
            helper.getAssignmentDetails(414, material.getMaterialId(), material.getClassroomId());
        }
        // Opens the attempt, whose reply (146) carries the token. It is sent alongside the details
        // request, so the two replies may arrive in either order.
        helper.takeAssignment(material.getMaterialId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each player holds native resources, so every one is released when the screen goes.
        for (MediaPlayer mediaPlayer : mediaPlayerList) {
            mediaPlayer.release();
        }
    }

    private void initViews() {
        binding.txtTitle.setText(material.getTitle());
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.txtSubmit.setOnClickListener(v -> submit());
        // Shown as used over allowed attempts, for example "1/3".
        binding.txtAttemptCount.setText(material.getAttempts() + "/" + material.getMaxAttempts());
        content.txtAttemptTitle.setText(R.string.attempts);
        // A to-time of 0 means the material has no deadline, so the deadline counter and its icon
        // are hidden.
        if (material.getToTimeMilli() != 0) {
            binding.txtDeadlineCounter.setText(Utils.getTimeInText(this, material.getToTimeMilli(), false, false));
            binding.iconDeadline.setVisibility(View.VISIBLE);
        } else {
            binding.txtDeadlineCounter.setVisibility(View.GONE);
            binding.iconDeadline.setVisibility(View.GONE);
        }

        content.txtDueDate.setText(material.getToTimeMilli() != 0
                ? Utils.getTimeInText(this, material.getToTimeMilli(), false, false) : "");
        content.dueDateContainer.setVisibility(material.getToTimeMilli() != 0 ? View.VISIBLE : View.GONE);
        content.txtAvailableFrom.setText(material.getFromTimeMilli() != 0
                ? Utils.getTimeInText(this, material.getFromTimeMilli(), false, false) : "");
        content.availableFromContainer.setVisibility(material.getFromTimeMilli() != 0 ? View.VISIBLE : View.GONE);
        content.txtAttempt.setText(String.valueOf(material.getAttempts()));
        content.txtScore.setText(String.valueOf(material.getMaxScore()));
        content.txtWeightage.setText(String.valueOf(material.getWeightage()));
        content.rubricContainer.setVisibility(View.GONE);
        content.turnitinScoreContainer.setVisibility(View.GONE);
        content.googleCopyRecycler.setVisibility(View.GONE);
        content.googleCopyDivider.setVisibility(View.GONE);
        content.icGoogleDrive.setVisibility(View.GONE);

        // Text answer with its formatting toolbar.
        content.richTextCardview.setVisibility(material.isEnableTextSubmission() ? View.VISIBLE : View.GONE);
        // The formatter is attached to the rich text container at inflation, which is the true
        // argument.
        EditorFormatterLayoutItemBinding formatter = EditorFormatterLayoutItemBinding.inflate(getLayoutInflater(),
                content.richTextContainer, true);
        // Kept in a field so insertUrlValidCheck can reach the link style after a URL check.
        linkToolItem = new ARE_ToolItem_Link();
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_Bold());
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_Italic());
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_Underline());
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_Quote());
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_ListNumber());
        formatter.areToolbar.addToolbarItem(new ARE_ToolItem_ListBullet());
        formatter.areToolbar.addToolbarItem(linkToolItem);
        content.edRichText.setToolbar(formatter.areToolbar);
        // The text limit is shown only when it is positive; 0 or less hides it.
        if (material.getTextLimit() > 0) {
            content.txtLimit.setText(String.valueOf(material.getTextLimit()));
        } else {
            content.txtLimit.setVisibility(View.GONE);
        }

        // Files and recordings.
        content.attachmentBottomContainer.setVisibility(material.isEnableFile() ? View.VISIBLE : View.GONE);
        content.attachmentContainerParent.setOnClickListener(v -> openFilePicker());
        content.icAudioRecorder.setVisibility(material.isAudioSubmissionEnabled() ? View.VISIBLE : View.GONE);
        content.icAudioRecorder.setOnClickListener(v -> openAudioRecorder());
        // The adapter reads attachmentList itself, so each change to that list must be followed by
        // notifyDataSetChanged.
        attachmentAdapter = new CreatePostAttachmentAdapter(this, attachmentList, this, this,
                App.getInstance().getPvtSiteInfo());
        content.attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        content.attachmentRecycler.setAdapter(attachmentAdapter);
        // Hidden until setUpAttachmentList finds at least one item to show.
        content.attachmentRecycler.setVisibility(View.GONE);
    }

    private void openFilePicker() {
        // Any MIME type is accepted, and the openable category limits the choice to content that
        // can be read as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.file)), FILE_REQUEST_CODE);
    }

    private void openAudioRecorder() {
        // The fragment is added only once; later taps just show its container again.
        if (getSupportFragmentManager().findFragmentByTag(AUDIO_RECORDER_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.audio_container_fragment, new PostAudioRecorderFragment(), AUDIO_RECORDER_TAG)
                    .commit();
        }
        content.audioContainerFragment.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAudioRecorded(Uri path) {
        // A null path means the recording produced nothing. The container is hidden either way.
        if (path != null) {
            addFile(path);
        }
        content.audioContainerFragment.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser may return OK without a URI, so both the intent and its data are checked.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addFile(data.getData());
        } else if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_UPDATED_KEY()) != null) {
            // The viewer returns the list the user kept. It replaces addedAttachments wholesale,
            // null entries are dropped, and the tiles are rebuilt.
            @SuppressWarnings("unchecked")
            ArrayList<InstructionModel> kept = (ArrayList<InstructionModel>)
                    data.getSerializableExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_UPDATED_KEY());
            addedAttachments.clear();
            for (InstructionModel model : kept) {
                if (model != null) {
                    addedAttachments.add(model);
                }
            }
            setUpAttachmentList();
        }
    }

    /**
     * Copies the chosen content into a file of the app and lists it; media come first.
     */
    private void addFile(Uri uri) {
        // The copy can fail and give null, and an extension with no known category gives null;
        // both cases show one toast and add nothing.
        File file = StorageUtils.Companion.createFileCopy(this, uri);
        String extension = file != null ? FileUtils.getExtension(Uri.fromFile(file).toString()) : null;
        Contract.Attachment category = !TextUtils.isEmpty(extension) ? Utils.getAttachmentCategory(extension) : null;
        if (file == null || category == null) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT), 1);
            return;
        }
        InstructionModel model = new InstructionModel();
        model.setTitle(file.getName());
        model.setHref(file.getAbsolutePath());
        // Stored as the lower-case category name, for example IMAGE becomes "image", which is the
        // text the media checks here and in setUpAttachmentList compare against.
        model.setFileMime(category.toString().toLowerCase());
        // Duplicates are judged by file name only, so a different file with the same name is
        // refused too.
        for (InstructionModel added : addedAttachments) {
            if (added.getTitle().equals(model.getTitle())) {
                Toast.makeText(this, getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Media go right after the existing run of media. For example, with [image, pdf] a new
        // video stops the scan at index 1, giving [image, video, pdf]. This keeps all media
        // together at the front, where setUpAttachmentList groups them into the first tile.
        if (category == Contract.Attachment.IMAGE || category == Contract.Attachment.VIDEO) {
            int index = 0;
            while (index < addedAttachments.size() && ("image".equals(addedAttachments.get(index).getFileMime())
                    || "video".equals(addedAttachments.get(index).getFileMime()))) {
                index++;
            }
            addedAttachments.add(index, model);
        } else {
            addedAttachments.add(model);
        }
        setUpAttachmentList();
    }

    /**
     * Media share the first tile; the first five items get a tile each and the rest one "more"
     * tile.
     */
    private void setUpAttachmentList() {
        // Rebuilt from scratch on every change, so it always matches addedAttachments.
        attachmentList.clear();
        for (int i = 0; i < addedAttachments.size(); i++) {
            InstructionModel model = addedAttachments.get(i);
            // The limit counts items, not tiles. With [image, image, pdf, pdf, pdf, pdf, pdf],
            // items 0 and 1 share one media tile, items 2 to 4 get file tiles, and item 5 adds the
            // single "more" tile and stops, giving five tiles.
            if (i >= MAX_ATTACHMENT_ADDED) {
                PostAttachmentModel other = new PostAttachmentModel();
                other.setAttachmentType(AttachmentType.OTHER.getId());
                attachmentList.add(other);
                break;
            }
            boolean media = "image".equals(model.getFileMime()) || "video".equals(model.getFileMime());
            // Only media tiles have an images list, and media are sorted first, so every later
            // media item joins the tile at index 0.
            if (media && !attachmentList.isEmpty() && attachmentList.get(0).getImages() != null) {
                attachmentList.get(0).getImages().add(model);
            } else if (media) {
                PostAttachmentModel item = new PostAttachmentModel();
                // The shared tile takes its type from the first media item only: video when that
                // item is a video, image otherwise.
                item.setAttachmentType("video".equals(model.getFileMime()) ? AttachmentType.VIDEO.getId() : AttachmentType.IMAGE.getId());
                ArrayList<InstructionModel> images = new ArrayList<>();
                images.add(model);
                item.setImages(images);
                attachmentList.add(item);
            } else {
                PostAttachmentModel item = new PostAttachmentModel();
                item.setInstructionModel(model);
                item.setAttachmentType("audio".equals(model.getFileMime()) ? AttachmentType.AUDIO.getId() : AttachmentType.FILE.getId());
                attachmentList.add(item);
            }
        }
        content.attachmentRecycler.setVisibility(attachmentList.isEmpty() ? View.GONE : View.VISIBLE);
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the attachment viewer at the tapped item; it returns the list the user kept.
     */
    @Override
    public void onItemAttachmentClick(InstructionModel instructionModel, View view, int position) {
        Intent intent = new Intent(this, AddAttachmentPostActivity.class);
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_POSITION_KEY(), position);
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_KEY(), addedAttachments);
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE);
    }

    @Override
    public void onMoreContainer() {
        Intent intent = new Intent(this, AddAttachmentPostActivity.class);
        intent.putExtra(AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_KEY(), addedAttachments);
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE);
    }

    /**
     * Attachments beyond the five shown in the list.
     */
    public int getOtherAttachmentsAdded() {
        // Counts the items beyond the first five, for example 7 added gives 2.
        return addedAttachments.size() - MAX_ATTACHMENT_ADDED;
    }

    /**
     * Passes the result of a link check to the link tool of the answer editor.
     */
    public void insertUrlValidCheck(Boolean isValid) {
        if (linkToolItem != null && linkToolItem.getStyle() != null) {
            ((ARE_Style_Link) linkToolItem.getStyle()).insertUrlValidCheck(isValid);
        }
    }

    /**
     * Details (414), a new attempt (146), the accepted submission, the finished attempt (148).
     */
    public void onEventMainThread(Contract.EventResponse response) {
        super.onEventMainThread(response);
        switch (response.cmd) {
            case 414:
                if (response.data instanceof JsonNode) {
                    showInstructions((JsonNode) response.data);
                }
                break;
            case 146:
                binding.savingLayout.getRoot().setVisibility(View.GONE);
                // The start time is taken when the attempt reply arrives, not when the screen
                // opened.
                startTime = System.currentTimeMillis() / 1000;
                // Set to an empty string before parsing, so a reply without a token still lets
                // submit go ahead.
                token = "";
                try {
                    // The payload is expected to be a JSON string; any other type throws
                    // ClassCastException, which is caught like a parse failure.
                    JsonNode root = App.objectMapper.readTree((String) response.data);
                    if (root != null && root.has("token")) {
                        token = root.get("token").asText();
                    }
                } catch (IOException | ClassCastException e) {
                    token = "";
                }
                break;
            case SUBMIT_ANSWER_CMD:
                // The worker reported the upload accepted, so the attempt is finished with its
                // token; the reply comes back as 148.
                helper.finishAssignment(material.getMaterialId(), token);
                break;
            case 148:
                onAttemptFinished();
                break;
            case 447:
                // While submitting, integer payloads under 447 are shown on the submit button as a
                // percentage, for example 42 becomes "42%".
                if (submitting && response.data instanceof Integer) {
                    binding.txtSubmit.setText(response.data + "%");
                }
                break;
        }
    }

    /**
     * A failed attempt (146) closes the screen; a failed upload or finish restores the submit
     * button so the user can retry.
     */
    public void onEventMainThread(ErrorEventModel error) {
        switch (error.getCmd()) {
            case 146:
                binding.savingLayout.getRoot().setVisibility(View.GONE);
                ViewUtils.showToast(Toast.makeText(this, error.getMessage() != null ? error.getMessage()
                        : getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
                finish();
                break;
            case 170:
                // The attempt may have reached the server: submit again, checking first.
                if (submissionData != null) {
                    // The same submissionData is reused, so the retry carries the same answer,
                    // files and times.
                    submissionData.errorEventCmd = 170;
                    startSubmissionWorker();
                }
                break;
            case SUBMIT_ANSWER_CMD:
            case 148:
                submitting = false;
                binding.savingLayout.getRoot().setVisibility(View.GONE);
                // Puts back the label, which may have been replaced by a progress percentage.
                binding.txtSubmit.setText(getString(R.string.submit));
                binding.txtSubmit.setEnabled(true);
                ViewUtils.showToast(Toast.makeText(this, error.getMessage() != null ? error.getMessage()
                        : getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
                break;
        }
    }

    private void showInstructions(JsonNode result) {
        // Projects keep their attachments in the quiz details, assignments in the question.
        JsonNode question = result.path("question_details");
        // Projects keep their attachments under quiz_details, assignments under question_details.
        JsonNode attachmentsRoot = material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT ? result.path("quiz_details") : question;
        // Stored on the material for submit to send; without it the submission's qnid stays null.
        if (question.has("qnid")) {
            material.setQnid(question.get("qnid").asInt());
        }
        // asText with a default gives an empty string when the text is missing, so the emptiness
        // check covers both cases.
        String text = question.path("text").asText("");
        if (!TextUtils.isEmpty(text)) {
            content.txtInstruction.setHtml(text);
            content.txtNoInstruction.setVisibility(View.GONE);
            content.instructionTextContainer.setVisibility(View.VISIBLE);
        } else {
            content.instructionTextContainer.setVisibility(View.GONE);
        }
        content.instructionAttachmentLayout.removeAllViews();
        boolean hasAttachments = false;
        // attachments holds groups of items. path gives a missing node when it is absent, and that
        // iterates as empty, so the loop simply does nothing.
        for (JsonNode group : attachmentsRoot.path("attachments")) {
            for (JsonNode item : group) {
                if (renderInstructionAttachment(item)) {
                    hasAttachments = true;
                }
            }
        }
        // "No instruction" is shown only when there is neither text nor a rendered attachment.
        content.instructionAttachmentContainer.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(text) && !hasAttachments) {
            content.txtNoInstruction.setVisibility(View.VISIBLE);
        }
    }

    private boolean renderInstructionAttachment(JsonNode node) {
        // Items without filemime are skipped and do not count as shown.
        if (!node.has("filemime")) {
            return false;
        }
        String mime = node.get("filemime").asText();
        String title = node.path("title").asText();
        int fid = node.path("fid").asInt();
        // href falls back to the preview URL and may end up null, which the audio renderer shows
        // as a transcoding message.
        String href = node.has("href") ? node.get("href").asText() : node.path("preview").asText(null);
        // For audio and video, the first playable URL is preferred over href.
        if ((mime.contains("video") || mime.contains("audio")) && node.path("playable").iterator().hasNext()) {
            href = node.get("playable").iterator().next().asText();
        }
        View view;
        // The MIME type is matched by substring, so for example "audio/mpeg" takes the audio
        // branch.
        if (mime.contains("audio")) {
            view = renderAudioAttachment(title, href);
        } else if (mime.contains("video")) {
            String thumbnail = node.path("thumbnails").iterator().hasNext()
                    ? node.get("thumbnails").iterator().next().asText() : null;
            view = RenderAttachmentsUtils.renderVideoAttachment(this, fid, title, "", href, thumbnail,
                    mediaPlayerList, false, null);
        } else if (mime.contains("image")) {
            view = RenderAttachmentsUtils.renderImageAttachment(this, fid, title, "", href, false, null);
        } else {
            String preview = node.has("preview") ? node.get("preview").asText() : href;
            view = RenderAttachmentsUtils.renderFileAttachment(this, fid, title, node.path("document_type").asText(),
                    mime, href, preview, false, null);
        }
        // The render helpers may return null; such items are left out and do not count.
        if (view == null) {
            return false;
        }
        content.instructionAttachmentLayout.addView(view);
        return true;
    }

    /**
     * An audio instruction with its own player; the stored CDN cookies go with the stream.
     */
    private View renderAudioAttachment(String title, final String href) {
        final InstructionAudioAttachmentBinding audio = InstructionAudioAttachmentBinding.inflate(getLayoutInflater(),
                content.instructionAttachmentLayout, false);
        audio.tvAudioTitle.setText(title);
        audio.tvAudioDescription.setVisibility(View.GONE);
        audio.ivCross.setVisibility(View.GONE);
        audio.imgPauseIcon.setVisibility(View.GONE);
        audio.audioProgressbar.setVisibility(View.GONE);
        // With no URL there is nothing to play, so a transcoding message replaces the player.
        if (href == null) {
            audio.audioContainer.setVisibility(View.GONE);
            audio.txtTranscodingMsg.setVisibility(View.VISIBLE);
            return audio.getRoot();
        }
        final ImageView imgPlayIcon = audio.imgPlayIcon;
        final ImageView imgPauseIcon = audio.imgPauseIcon;
        final SeekBar seekBar = audio.seekBar;
        // The background and overlay colour build the short pressed highlight on the play and
        // pause icons.
        final Drawable background = ContextCompat.getDrawable(this, R.drawable.white_drawable_android);
        final int overlayColor = ContextCompat.getColor(this, R.color.black_54_alpha);
        // Each audio item has its own player, registered so it can be paused by the others and
        // released in onDestroy.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayerList.add(mediaPlayer);
        final Handler handler = new Handler();
        // Moves the seek bar every 500 ms while playing. It stops posting itself once playback
        // stops or the screen is destroyed, and each play posts it again.
        final Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (!AssignmentSubmissionActivity.this.isDestroyed() && mediaPlayer.isPlaying()) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    handler.postDelayed(this, 500);
                }
            }
        };
        // Runs once preparation completes. The duration is shown as mm:ss, for example 125000 ms
        // gives "02:05", and the seek bar's range is set in milliseconds.
        mediaPlayer.setOnPreparedListener(mp -> {
            audio.audioProgressbar.setVisibility(View.GONE);
            long time = mp.getDuration();
            audio.finalDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time),
                    TimeUnit.MILLISECONDS.toSeconds(time) % 60));
            seekBar.setMax((int) time);
            mp.start();
            imgPauseIcon.setVisibility(View.VISIBLE);
            imgPlayIcon.setVisibility(View.GONE);
            handler.post(progressUpdater);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            imgPauseIcon.setVisibility(View.GONE);
            imgPlayIcon.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
        });
        // A one-element array so the lambdas can change it. The source is set and prepared only on
        // the first tap; later taps resume playback.
        final boolean[] prepared = {false};
        imgPlayIcon.setOnClickListener(v -> {
            imgPlayIcon.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));
            imgPlayIcon.setPressed(true);
            try {
                // Pauses any other playing instruction, so only one plays at a time.
                for (MediaPlayer other : mediaPlayerList) {
                    if (other != mediaPlayer && other.isPlaying()) {
                        other.pause();
                    }
                }
                if (!prepared[0]) {
                    // The pressed look is cleared after 200 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!AssignmentSubmissionActivity.this.isFinishing()) {
                                imgPlayIcon.setPressed(false);
                                imgPlayIcon.setBackground(null);
                            }
                        }
                    }, 200);
                    Map<String, String> headers = new HashMap<>();
                    // The stored cookies are joined into one Cookie header for the stream request,
                    // since the media URL may need the same session.
                    ArrayList<String> cookies = App.getInstance().getCookies();
                    if (cookies != null) {
                        StringBuilder cookieValue = new StringBuilder();
                        for (String cookie : cookies) {
                            cookieValue.append(cookie);
                        }
                        headers.put("Cookie", cookieValue.toString());
                    }
                    mediaPlayer.setDataSource(this, Uri.parse(Utils.mergeUrlIfRequired(href)), headers);
                    audio.audioProgressbar.setVisibility(View.VISIBLE);
                    mediaPlayer.prepareAsync();
                    // Marked right after prepareAsync is called, before preparation completes, so
                    // a second tap takes the resume branch.
                    prepared[0] = true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!AssignmentSubmissionActivity.this.isFinishing()) {
                                imgPlayIcon.setPressed(false);
                                imgPlayIcon.setBackground(null);
                            }
                        }
                    }, 200);
                    // Resumes from wherever the seek bar stands, which the user may have dragged
                    // while paused.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    mediaPlayer.start();
                    imgPauseIcon.setVisibility(View.VISIBLE);
                    imgPlayIcon.setVisibility(View.GONE);
                    handler.post(progressUpdater);
                }
            } catch (IOException | IllegalStateException e) {
                // If setting the source fails or the player is in the wrong state, the play icon
                // is shown again.
                imgPauseIcon.setVisibility(View.GONE);
                imgPlayIcon.setVisibility(View.VISIBLE);
            }
        });
        imgPauseIcon.setOnClickListener(v -> {
            imgPauseIcon.setBackground(ViewUtils.getBackgroundDrawable(overlayColor, background));
            imgPauseIcon.setPressed(true);
            // The icons switch back to play after the 200 ms highlight; the player pauses now.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!AssignmentSubmissionActivity.this.isFinishing()) {
                        imgPauseIcon.setPressed(false);
                        imgPauseIcon.setBackground(null);
                        imgPauseIcon.setVisibility(View.GONE);
                        imgPlayIcon.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
            mediaPlayer.pause();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, and only once the source has been set.
                if (fromUser && prepared[0]) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return audio.getRoot();
    }

    /**
     * Builds the submission from the answer and the files and queues it for upload.
     */
    private void submit() {
        // Ignores taps while an earlier submission is still in flight.
        if (submitting) {
            return;
        }
        // The token is null until the attempt reply arrives; submitting before then would send no
        // attempt token.
        if (token == null) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT), 1);
            return;
        }
        String answer = content.edRichText.getHtml();
        // The answer counts as empty once HTML and whitespace are stripped, for example "<p> </p>"
        // is empty; an empty answer is still allowed when files are attached.
        if (TextUtils.isEmpty(Html.fromHtml(answer == null ? "" : answer).toString().trim()) && addedAttachments.isEmpty()) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.empty_msg), Toast.LENGTH_SHORT), 1);
            return;
        }
        if (!App.getInstance().isInternetConnected()) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT), 1);
            return;
        }
        submissionData = new SubmissionData();
        submissionData.qid = String.valueOf(material.getMaterialId());
        submissionData.qnid = material.getQnid() != 0 ? String.valueOf(material.getQnid()) : null;
        submissionData.token = token;
        submissionData.classroomNid = String.valueOf(material.getClassroomId());
        submissionData.answer_text = answer;
        submissionData.start_time = startTime;
        // The end time is now, in seconds, to match start_time.
        submissionData.end_time = System.currentTimeMillis() / 1000;
        submissionData.attemptCount = parseCount(material.getAttempts());
        submissionData.cmd = SUBMIT_ANSWER_CMD;
        for (InstructionModel model : addedAttachments) {
            HashMap<Integer, Object> attachment = new HashMap<>();
            File file = new File(model.getHref());
            // The category is worked out again from the path's extension. The file length is cast
            // to int before being formatted as a readable size.
            Contract.Attachment category = Utils.getAttachmentCategory(FileUtils.getExtension(model.getHref()));
            attachment.put(1, category.toString());
            attachment.put(2, model.getHref());
            attachment.put(3, FileUtils.getReadableFileSize((int) file.length()));
            submissionData.attachments.add(attachment);
        }
        // Set before the worker starts; if serialization fails, startSubmissionWorker clears it
        // again.
        submitting = true;
        binding.txtSubmit.setEnabled(false);
        binding.savingLayout.getRoot().setVisibility(View.VISIBLE);
        startSubmissionWorker();
    }

    private static int parseCount(String count) {
        try {
            // Whitespace is trimmed, so " 2 " gives 2; null or non-numeric text gives 0.
            return count != null ? Integer.parseInt(count.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void startSubmissionWorker() {
        try {
            // The whole submission goes to the worker as one JSON string under the key "data".
            Data data = new Data.Builder()
                    .putString("data", App.objectMapper.writeValueAsString(submissionData))
                    .build();
            FileUploadWorkerUtils.startSubmitAssignmentWorker(this, data);
        } catch (JsonProcessingException e) {
            // If serialization fails, nothing was queued, so the busy state is undone and the user
            // can try again.
            submitting = false;
            binding.txtSubmit.setEnabled(true);
            binding.savingLayout.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The attempt is in: the caller refreshes the material and may prompt for reflection.
     */
    private void onAttemptFinished() {
        submitting = false;
        binding.savingLayout.getRoot().setVisibility(View.GONE);
        // The result carries the updated material under "assessment" together with the row
        // position the screen was opened with.
        material.setHasAttempted(true);
        Intent result = new Intent();
        result.putExtra("success", true);
        result.putExtra("assessment", material);
        result.putExtra("KEY_POSITION", position);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while submitting, so the screen stays open to receive the upload and
        // finish replies.
        if (submitting) {
            return;
        }
        super.onBackPressed();
    }
}
