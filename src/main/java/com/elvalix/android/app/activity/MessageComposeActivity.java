/*
 * Screen for composing a message: the user picks recipients as chips, types an optional subject
 * and a body, and may attach one document before sending. Typing in the editable chip input asks
 * ServiceHelper for suggestions, which arrive as cmd 99 in onEventMainThread and fill the list
 * under the input; tapping a suggestion adds a chip. When the body and recipient fields lose focus
 * or the keyboard hides, a second, read-only chip input replaces the editable one and shows two
 * rows plus a "+N more" chip; the hasFocus/hasNoFocus pair decides which swap may run. Sending
 * posts directly through ServiceHelper when there is no attachment, or hands the data to a
 * background upload worker when there is. A cmd 107 response closes the screen with the created
 * message as its result, and an error event re-enables the send button.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.ParticipantsAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.StorageUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.ChipView.Chip;
import com.elvalix.android.app.views.ChipView.ChipDataSource;
import com.elvalix.android.app.views.ChipView.ChipsInputLayout;
import com.elvalix.android.app.views.ChipView.CustomNonScrollableChipInputLayout;
import com.elvalix.android.app.views.ChipView.GlideRenderer;
import com.elvalix.android.app.worker.FileUploadWorkerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MessageComposeActivity extends BaseActivity implements ParticipantsAdapter.ItemClickListener {

    /**
     * Extra keys read from the launching Intent, and keys of the WorkManager Data passed to the
     * upload worker.
     */
    public static final String SELECTED_USER_KEY = "SELECTED_USER_KEY";
    public static final String ATTACHMENTS_KEY = "ATTACHMENTS_KEY";
    public static final String BODY_KEY = "BODY_KEY";
    public static final String PARTICPANTS_KEY = "PARTICIPANTS_KEY";
    public static final String SUBJECT_KEY = "SUBJECT_KEY";
    public static final String PARENT_MESSAGING_KEY = "PARENT_MESSAGING_KEY";
    public static final String CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY";

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult to tell the file
     * picker and the storage permission apart.
     */
    private static final int PICKFILE_REQUEST_CODE = 1001;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1004;
    private CustomNonScrollableChipInputLayout recipientChipInput;
    private RecyclerView peopleRecyclerview;
    /**
     * Backing list of the suggestions adapter, which holds this same instance, so each clear or
     * refill must be followed by notifyDataSetChanged.
     */
    private List<Participant> mListParticipants = new ArrayList<>();
    private ParticipantsAdapter participantsAdapter;
    private ServiceHelper helper;
    private NestedScrollView mNestedScrollView;
    private EditText edSubject;
    private EditText edMsg;
    private ProgressDialog progressDialog;
    /**
     * Both selection lists are filled only by the selection observer on recipientChipInput: the
     * chips drive validation and the collapsed view, and the participants' uids become the
     * recipients when sending.
     */
    private ArrayList<Participant> mSelectedParticpants = new ArrayList<>();
    private ArrayList<Chip> mSelectedChips = new ArrayList<>();
    private RelativeLayout attachmentContainer;
    private TextView txtFileName,txtFileSize;
    private ImageView ivFile;
    /**
     * Each entry is one picked file as a map keyed 1, 2 and 3, as described in addFile, and is
     * serialized to JSON for the worker. addToList hides the attach button, and the cross button
     * clears the list and shows it again.
     */
    private ArrayList<HashMap<Integer, Object>> attachments = new ArrayList<>();
    private FrameLayout crossContainer;
    private Toolbar mToolbar;
    private ImageView ivBack,ivReply,ivAttachment;
    private TextView txtTitle;
    private LinearLayout parentLayout;
    private ChipsInputLayout recipientsChipInputMore;
    /**
     * A latch pair: chipInputHasFocus runs only while hasFocus is true, and chipInputHasNoFocus
     * only while hasNoFocus is true, and each one flips both. Both start true, so either swap can
     * run first, and repeated focus events do not rebuild the views again.
     */
    boolean hasNoFocus = true;
    boolean hasFocus = true;
    /**
     * Set by the keyboard visibility listener and read by the subject and body focus listeners.
     */
    private boolean isKeyboardOpen;
    /**
     * Sent with the parent messaging autocomplete query; it stays null when the Intent has no
     * CLASSROOM_ID_KEY extra.
     */
    String mClassroomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);
        mNestedScrollView = findViewById(R.id.nested_scrollview);
        mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txt_title);
        boolean isParentMessaging;
        // Only the presence of the extra matters, and its value is ignored; the local is
        // effectively final, so the text listener below can capture it.
        isParentMessaging= (getIntent() != null && getIntent().hasExtra(PARENT_MESSAGING_KEY));

        if (getIntent()!=null && getIntent().hasExtra(CLASSROOM_ID_KEY)){
            mClassroomId = getIntent().getStringExtra(CLASSROOM_ID_KEY);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        parentLayout = findViewById(R.id.parent_layout);
        initAttachmentContainer();
        recipientChipInput = findViewById(R.id.ed_receipients);
        recipientsChipInputMore = findViewById(R.id.ed_receipients_more);
        recipientChipInput.setShowDetailedChipsEnabled(true);
        // Each keystroke hides the suggestion list until new results arrive. A blank query clears
        // it, parent messaging waits for at least two trimmed characters, and otherwise the plain
        // autocomplete is sent with cmd 99.
        recipientChipInput.setTextChangedListener(new CustomNonScrollableChipInputLayout.TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                peopleRecyclerview.setVisibility(View.GONE);
                if (s.toString().trim().isEmpty()) {
                    mListParticipants.clear();
                    participantsAdapter.notifyDataSetChanged();
                } else {
                    if (isParentMessaging){
                        if (s.toString().trim().length() > 1){
                            helper.getParentMessagingAutocomplete(s.toString().trim(),mClassroomId);
                        }
                    }else {
                        helper.getMessagesAutocomplete(99, s.toString().trim());
                    }
                }
            }
        });

        recipientsChipInputMore.setShowDetailedChipsEnabled(true);
        recipientsChipInputMore.setVerticalScrollBarEnabled(false);
        // The collapsed input only displays chips; touching its chip list switches to the editable
        // input, and returning false still lets the RecyclerView handle the touch.
        recipientsChipInputMore.getChipsInputEditText().setVisibility(View.GONE);
        recipientsChipInputMore.getChipRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chipInputHasFocus();
                return false;
            }
        });

        recipientsChipInputMore.getChipsInputEditText().setCursorVisible(false);
        recipientChipInput.setImageRenderer(new GlideRenderer());
        recipientsChipInputMore.setImageRenderer(new GlideRenderer());
        // Two rows in the collapsed state; chipInputHasNoFocus raises this to three when it adds a
        // "+N more" chip.
        recipientsChipInputMore.setMaxRows(2);
        helper = new ServiceHelper(this);
        edSubject = findViewById(R.id.ed_subject);
        edMsg = findViewById(R.id.ed_msg);
        ivAttachment= findViewById(R.id.ivAttachment);
        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        ivReply = findViewById(R.id.ivReply);
        ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateMessage shows its own toast when it fails, so nothing more happens here.
                if (validateMessage())
                    createMessageApi();
            }
        });

        peopleRecyclerview = findViewById(R.id.people_recyclerview);
        peopleRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        participantsAdapter = new ParticipantsAdapter(this, mListParticipants, this);
        peopleRecyclerview.setAdapter(participantsAdapter);
        // After any chip change the typed query is wiped and the suggestions are hidden, so
        // picking a suggestion ends the current search. The "To" hint shows only while no chip is
        // selected.
        recipientChipInput.addChangeObserver(new ChipDataSource.ChangeObserver() {
            @Override
            public void onChipDataSourceChanged() {

                if(recipientChipInput.getSelectedChips().isEmpty()){
                    recipientChipInput.setInputHint("To");
                }else {
                    recipientChipInput.setInputHint("     ");
                }
               recipientChipInput.getChipsInputEditText().setHint("     ");
                recipientChipInput.getChipsInputEditText().setText("");

                mListParticipants.clear();
                participantsAdapter.notifyDataSetChanged();
                peopleRecyclerview.setVisibility(View.GONE);
            }
        });
        recipientsChipInputMore.addChangeObserver(new ChipDataSource.ChangeObserver() {
            @Override
            public void onChipDataSourceChanged() {
                if(recipientChipInput.getSelectedChips().isEmpty()){
                    recipientChipInput.setInputHint("To");
                }else {
                    recipientChipInput.setInputHint("");
                }
                recipientChipInput.getChipsInputEditText().setHint("");
                recipientChipInput.getChipsInputEditText().setText("");
            }
        });

        // Keeps mSelectedChips and mSelectedParticpants in step with the editable input. On
        // deselection the participant is removed by matching a new instance that carries only the
        // uid.
        recipientChipInput.addSelectionObserver(new ChipDataSource.SelectionObserver() {
            @Override
            public void onChipSelected(Chip item) {
                Participant participant = new Participant();
                participant.setUid(item.getUid());
                participant.setRealName(item.getName());
                mSelectedParticpants.add(participant);
                mSelectedChips.add(item);
            }

            @Override
            public void onChipDeselected(Chip item) {
                mSelectedChips.remove(item);
                Participant participant = new Participant();
                participant.setUid(item.getUid());
                mSelectedParticpants.remove(participant);
            }
        });


        // Hiding the keyboard always collapses the recipients, unless none are selected.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                isKeyboardOpen = b;
                if (!b){
                    chipInputHasNoFocus();
                }
            }
        });

        // Losing focus while the body field is not focused and the keyboard is open is treated as
        // focus moving to the recipients, so the editable input is shown; any other change
        // collapses it. The body listener below mirrors this with the subject field.
        edSubject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    if (!edMsg.hasFocus() && isKeyboardOpen) {
                        chipInputHasFocus();
                    }else {
                        chipInputHasNoFocus();
                    }
                }else {
                    chipInputHasNoFocus();
                }
            }
        });

        edMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    if (!edSubject.hasFocus() && isKeyboardOpen) {
                        chipInputHasFocus();
                    }else {
                        chipInputHasNoFocus();
                    }
                }else {
                    chipInputHasNoFocus();
                }
            }
        });


        // A recipient passed in by the caller is shown in both the editable and the collapsed
        // input.
        if(getIntent().hasExtra(SELECTED_USER_KEY)){
            User currentUser = (User) getIntent().getSerializableExtra(SELECTED_USER_KEY);

            Chip chip = new Chip();
            chip.setName(currentUser.getRealName());
            chip.setUid(String.valueOf(currentUser.getId()));
            chip.setAvatarUri(Uri.parse(currentUser.getUserImage()));
            recipientChipInput.addSelectedChip(chip);
            recipientsChipInputMore.addSelectedChip(chip);
        }
        changeColorAccColorScheme();
        edMsg.setFocusableInTouchMode(true);
        edMsg.requestFocus();
        // Focus on the body is requested again 200 ms later through a Handler on the main thread,
        // so the body field ends up focused even if something else took focus during setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edMsg.setFocusableInTouchMode(true);
                edMsg.requestFocus();
            }
        },200);
    }

    /**
     * Sends the message. ivReply stays disabled until an error event re-enables it, or until the
     * cmd 107 response closes the screen. The progress dialog is created only when none exists and
     * is nulled again on dismissal, so at most one is shown.
     */
    private void createMessageApi() {
        ivReply.setEnabled(false);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,R.style.ProgressDialogDialogStyle);
            progressDialog.setMessage(getString(R.string.label_sending_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // An empty subject becomes "(no-subject)"; the text is not trimmed, so a subject of only
        // spaces is sent as is.
        if (attachments.isEmpty()){
            String subject="(no-subject)";
            if (!edSubject.getText().toString().isEmpty()){
                subject = edSubject.getText().toString();
            }
            ArrayList<String> participants = new ArrayList<>();
            for (Participant participant : mSelectedParticpants){
                participants.add(participant.getUid());
            }
            helper.postMessage(participants,subject,
                    edMsg.getText().toString(),null,null);

        }else {

            String subject="(no-subject)";
            if (!edSubject.getText().toString().isEmpty()){
                subject = edSubject.getText().toString();
            }

            try {
                String [] stringArray = new String[mSelectedParticpants.size()];
                for (int i=0;i<mSelectedParticpants.size();i++){
                    stringArray[i] = mSelectedParticpants.get(i).getUid();
                }
                // With attachments, all fields go to the upload worker instead; the attachment
                // list is passed as a JSON string and the recipients as a uid array. A
                // serialization failure is only printed, and no worker is started.
                Data.Builder builder =
                        new Data.Builder()
                                .putString(ATTACHMENTS_KEY, App.objectMapper.writeValueAsString(attachments))
                                .putString(BODY_KEY, edMsg.getText().toString())
                                .putString(SUBJECT_KEY, subject)
                                .putString("type", "postMessage")
                                .putStringArray(PARTICPANTS_KEY, stringArray);
                FileUploadWorkerUtils.startCreatePostWorker(this, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the editable chip input and focuses it, and makes parentLayout focusable. It does
     * nothing unless the latch allows it, which happens once after each collapse.
     */
    private void chipInputHasFocus() {
        if (hasFocus) {
            hasNoFocus = true;
            hasFocus = false;
            parentLayout.setFocusable(true);
            parentLayout.setFocusableInTouchMode(true);
            recipientsChipInputMore.setVisibility(View.GONE);
            recipientChipInput.setVisibility(View.VISIBLE);
            recipientChipInput.setFocusableInTouchMode(true);
            recipientChipInput.setFocusable(true);
            recipientChipInput.requestFocus();
            recipientChipInput.getChipsInputEditText().setFocusableInTouchMode(true);
            recipientChipInput.getChipsInputEditText().setFocusable(true);
        }
    }




    /**
     * The cross button drops every attachment at once, hides the preview and shows the attach
     * button again.
     */
    private void initAttachmentContainer() {
        crossContainer = findViewById(R.id.cross_container);
        attachmentContainer = findViewById(R.id.attachment_container);
        ivFile = attachmentContainer.findViewById(R.id.ivFile);
        txtFileName = attachmentContainer.findViewById(R.id.txt_file_name);
        txtFileSize = attachmentContainer.findViewById(R.id.txt_file_size);
        crossContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachments.clear();
                attachmentContainer.setVisibility(View.GONE);
                ivAttachment.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * The preview background comes from a surface colour stored in shared preferences for the
     * current mode. Its first character is replaced by "#DE", giving an ARGB string with alpha
     * 0xDE (222 of 255): "#336699" becomes "#DE336699". With no stored colour the background is
     * left unchanged.
     */
    private void setUpColorForAttachmnent(){
        DarkModeUtils.Companion.setUpColor(this,(ImageView) crossContainer.findViewById(R.id.iv_cross), DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,txtFileSize, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,txtFileName, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);

        if (ViewUtils.isDarkModeEnable(this)){
            String color_surface = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            // 4 dp converted to pixels fills all eight radius entries, so every corner is rounded
            // the same.
            float bgRadius = Utils.convertDpToPx(this,4);
            float[] radii = {bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius};
            if (color_surface!=null) {
                attachmentContainer.setBackground(Utils.getDrawable(this,
                        Color.parseColor("#DE"+color_surface.substring(1)),radii,0));
            }
        }else {
            String color_surface = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            float bgRadius = Utils.convertDpToPx(this,4);
            float[] radii = {bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius,bgRadius};
            if (color_surface!=null) {
                attachmentContainer.setBackground(Utils.getDrawable(this,
                        Color.parseColor("#DE"+color_surface.substring(1)),radii,0));
            }
        }

    }

    /**
     * Collapses the recipients into the read-only input. With no chips selected it returns without
     * flipping the latch, so the editable input stays. The first pass adds every chip; the posted
     * pass runs after layout, keeps only the chips up to the last visible position and appends "+N
     * more" for the rest.
     */
    private void chipInputHasNoFocus(){
        if (hasNoFocus) {
            if (mSelectedChips.isEmpty()) {
                return;
            }
            hasNoFocus = false;
            hasFocus = true;
            recipientsChipInputMore.setMaxRows(2);
            recipientsChipInputMore.requestLayout();
            recipientsChipInputMore.setVisibility(View.VISIBLE);
            recipientChipInput.setVisibility(View.GONE);
            recipientsChipInputMore.clearSelectedChips();
            for (int i = 0; i < mSelectedChips.size(); i++) {
                recipientsChipInputMore.addSelectedChip(mSelectedChips.get(i));
            }
            recipientsChipInputMore.getChipRecyclerView().getLayoutManager().scrollToPosition(0);
            recipientsChipInputMore.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChipsLayoutManager manager = (ChipsLayoutManager) recipientsChipInputMore.getChipRecyclerView().getLayoutManager();
                        // For example, with 7 chips and position 3 on two rows, chips 0 to 3 are
                        // re-added, index becomes 4, and a "+3 more" chip is added. An exception
                        // before the clear, from the cast or from the position - 1 lookup, leaves
                        // the full list from the first pass shown.
                        int position = manager.findLastVisibleItemPosition();
                        if (mSelectedChips.size() > 0) {
                            Log.d("tag position", mSelectedChips.get(position - 1).getName());

                            recipientsChipInputMore.clearSelectedChips();
                            // number of chips shown before the "+N more" chip
                            int index = 0;
                            for (int l = 0; l <= position; l++) {
                                index = l + 1;
                                recipientsChipInputMore.addSelectedChip(mSelectedChips.get(l));
                            }
                            if (mSelectedChips.size() - (index) > 0) {
                                // The summary chip has an empty uid and is added only to the
                                // collapsed input, never to mSelectedChips.
                                Chip chip = new Chip();
                                chip.setUid("");
                                chip.setName("+" + (mSelectedChips.size() - (index)) + " more");
                                recipientsChipInputMore.addSelectedChip(chip);
                                recipientsChipInputMore.setMaxRows(3);
                                recipientsChipInputMore.requestLayout();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Tapping a suggestion adds it as a chip; the selection observer records it and the change
     * observer clears the query. The avatar is set only when the profile image has a path.
     */
    @Override
    public void onItemClickListener(Participant participant) {
        Chip chip = new Chip();
        chip.setUid(participant.getUid());
        chip.setName(participant.getRealName());
        if (participant.getUserProfileImage()!=null && participant.getUserProfileImage().getPath()!=null) {
            chip.setAvatarUri(Uri.parse(participant.getUserProfileImage().getPath()));
        }
        recipientChipInput.addSelectedChip(chip);
    }

    @Override
    public void onEventMainThread(Contract.EventResponse response) {
        // Responses with other cmds are ignored.
        switch (response.cmd) {
            case 99:
                mListParticipants.clear();

                // Rebuilds the suggestions from the JSON array. An element that fails to map,
                // including its optional "children" array of uid and real_name pairs, is skipped
                // silently. If the query field is empty by the time the response arrives, the
                // results are dropped, so a late response cannot show suggestions for text already
                // cleared.
                JsonNode root = (JsonNode) response.data;
                Iterator<JsonNode> elt = root.elements();
                while (elt.hasNext()) {
                    try {
                        JsonNode next = elt.next();
                        Participant participant = App.objectMapper.treeToValue(next, Participant.class);
                        if (next.has("children")){
                            List<User> mChildren;
                            mChildren = new ArrayList<>();
                            for (JsonNode mChild:next.get("children")){
                                User user = new User(mChild.get("uid").asInt());
                                user.setRealName(mChild.get("real_name").asText());
                                mChildren.add(user);
                            }
                            participant.setmChildren(mChildren);
                        }
                        mListParticipants.add(participant);
                    } catch (Exception ignored) {
                    }
                }
                if (recipientChipInput.getChipsInputEditText().getEditTextStr().isEmpty()) {
                    mListParticipants.clear();
                }
                if (!mListParticipants.isEmpty())
                    peopleRecyclerview.setVisibility(View.VISIBLE);

                participantsAdapter.notifyDataSetChanged();

                break;
            case 107:
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // The created message is parsed and returned to the caller as the MESSAGE_BODY_KEY
                // extra with RESULT_OK. If parsing fails, the screen still finishes and the toast
                // still shows, but no result is set here.
                JsonNode node = (JsonNode) response.data;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    MessageItem message = mapper.treeToValue(node, MessageItem.class);
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE_BODY_KEY",message);
                    setResult(RESULT_OK,intent);
                } catch (Exception e) {

                }
                finish();
                Toast.makeText(this, "Message Sent Successfully", Toast.LENGTH_LONG).show();
                break;
        }

    }

    private void openAttachmentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/*");
        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }

    /**
     * Applies the theme colours to every part of the screen. It is called again on resume and on
     * configuration change, so a change of dark mode recolours the screen, including the
     * attachment preview.
     */
    private void changeColorAccColorScheme(){
        recipientChipInput.setUpColor(this);
        recipientsChipInputMore.setUpColor(this);
        DarkModeUtils.Companion.setUpColor(this,mToolbar, DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,txtTitle, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this,ivBack, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this,ivAttachment, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this,ivReply, DarkModeEnum.PRIMARY_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,(View) findViewById(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColorHint(this,edSubject, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColorHint(this,edMsg, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,edSubject, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,edMsg, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);

        DarkModeUtils.Companion.setUpColor(this,recipientChipInput, DarkModeEnum.BACKGROUND_TEXT_COLOR,1.0f);

        DarkModeUtils.Companion.setUpColor(this,(View) findViewById(R.id.view_receipients), DarkModeEnum.BACKGROUND_BORDER,1.0f);
        DarkModeUtils.Companion.setUpColor(this,(View) findViewById(R.id.subject_view), DarkModeEnum.BACKGROUND_BORDER,1.0f);
        setUpColorForAttachmnent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        changeColorAccColorScheme();
        Utils.trackingScreenViews("/message/*","Message");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeColorAccColorScheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK and a non-null Intent are processed; a cancelled pick
        // changes nothing.
        if (requestCode == PICKFILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                processChosenFile(data.getData());
            }
        }
    }


    /**
     * Passes with at least one chip and either a non-empty body or an attachment; a body of only
     * spaces counts as non-empty. A missing recipient is reported before a missing body.
     */
    private boolean validateMessage() {
        if (!mSelectedChips.isEmpty() && (!edMsg.getText().toString().isEmpty() || !attachments.isEmpty())) {

            return true;

        } else {
            if (mSelectedChips.isEmpty()){

                Toast.makeText(this, "Please add at least one recipient", Toast.LENGTH_LONG).show();

                return false;
            }
            if (edMsg.getText().toString().isEmpty() && attachments.isEmpty()){

                Toast.makeText(this, "Please add description or attachment", Toast.LENGTH_LONG).show();

                return false;
            }
        }
        return true;
    }

    /**
     * Any exception thrown while adding the file, for example from a null Uri, is shown as the
     * same "unable to access file" toast.
     */
    private void processChosenFile(Uri data) {
        try {
            addFile(data.toString(), null);
        } catch (Exception ignored) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT), 1);
        }
    }

    /**
     * Copies the picked content into a local file first, and the copy's absolute path is what gets
     * stored and uploaded. A null copy stops with a toast. When no category is given, it is
     * derived from the copy's extension and stays null for a name without one.
     */
    private void addFile(String path, Contract.Attachment attachment) {
        File temp = StorageUtils.Companion.createFileCopy(this, Uri.parse(path));
        if (temp == null) {

            ViewUtils.showToast(Toast.makeText(this, getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT), 1);
            return;
        }
        if (attachment == null) {
            String extension = FileUtils.getExtension(Uri.fromFile(temp).toString());
            if (!TextUtils.isEmpty(extension))
                attachment = Utils.getAttachmentCategory(extension);
        }
        // keys: 1 = attachment type, 2 = file path, 3 = readable file size
        HashMap<Integer, Object> file = new HashMap<>();
        if (temp != null)
            file.put(2, temp.getAbsolutePath());
        else
            file.put(2, path);
        // The length is narrowed to int before formatting, so a size above 2147483647 bytes wraps.
        file.put(3, FileUtils.getReadableFileSize((int) temp.length()));
        file.put(1, attachment);
        // Only the segment after the last dot is tested, and by contains. "a.pdf" and "a.b.pdf"
        // are both checked as "pdf". A name without a dot is neither added nor
        // rejected.
        String[] splitWithDot = temp.getName().split("\\.(?=[^.]*$)");
        if (splitWithDot.length>=2) {
            if (splitWithDot[1].contains("txt") || splitWithDot[1].contains("pdf") || splitWithDot[1].contains("doc")
                    || splitWithDot[1].contains("docx") || splitWithDot[1].contains("xls") || splitWithDot[1].contains("xlsx") || splitWithDot[1].contains("ppt") || splitWithDot[1].contains("pptx")){
                txtFileName.setText(temp.getName());
                txtFileSize.setText(FileUtils.getReadableFileSize((int) temp.length()));
                ivFile.setImageDrawable(Utils.getFileImageDrawable(this,splitWithDot[1]));
                addToList(file);

            }else {

                // Rejecting an unsupported type also discards a file that was attached before, and
                // the map built above is dropped.
                attachmentContainer.setVisibility(View.GONE);
                attachments.clear();

                ViewUtils.showToast(Toast.makeText(this, getString(R.string.file_type_not_supported_msg),
                        Toast.LENGTH_SHORT), 1);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Leaving asks for confirmation when there is body text, an attachment or a selected
        // recipient; subject text alone does not trigger the dialog.
        if (edMsg.getText().toString().isEmpty() && attachments.isEmpty() && mSelectedParticpants.isEmpty()) {
            super.onBackPressed();
        }else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogStyle);
            builder.setMessage(R.string.you_may_lose_the_changes);
            builder.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MessageComposeActivity.this.finish();
                }
            });
            builder.setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * The scroll to the bottom is posted, so it runs after the now visible preview has been laid
     * out.
     */
    private void addToList(HashMap<Integer, Object> file) {
        attachments.add(file);
        attachmentContainer.setVisibility(View.VISIBLE);
        ivAttachment.setVisibility(View.GONE);
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Any failure dismisses the progress dialog and re-enables send. Failures of the autocomplete
     * (99) and the send (107) are also reported to the crash log.
     */
    public void onEventMainThread(ErrorEventModel event) {
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (event.getCmd() == 99) {
            ViewUtils.nonfatalCrashLogs(event.getE());
        } else if (event.getCmd() == 107) {
            ViewUtils.nonfatalCrashLogs(event.getE());
        }
        ivReply.setEnabled(true);
    }


    private void requestStoragePermission() {
        // The callback given to PermissionHandler opens the picker; its Integer argument is
        // ignored, and it returns null as the Kotlin Unit result.
        PermissionHandler.INSTANCE.checkForStoragePermission(this, STORAGE_PERMISSION_REQUEST_CODE, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                openAttachmentIntent();
                return null;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            try {
                // Both of the first two permissions must be granted. With fewer than two results
                // the array access throws, the exception is swallowed, and the picker does not
                // open.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openAttachmentIntent();
                }
            } catch (Exception e) {

            }
        }
    }
}
