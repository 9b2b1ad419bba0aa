/*
 * Hosts the screen for a single post. It reads the post id, post type and notification comment and
 * reply ids from the launching intent, and places a ThoughtFragment in the container under the tag
 * "ThoughtFragment". It then serves as the listener for that fragment and for the comment, reply
 * and menu adapters. Comment and reply options are parsed from JSON action strings into
 * bottomSheetList and shown in a bottom sheet within the layout. Post-level actions open a
 * BottomSheetNewsFeedMenuFragment and reach ServiceHelper behind a shared progress dialog, which
 * updateNewsFeedData dismisses when the fragment delivers the post again.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.BottomSheetCommentReplyAdapter;
import com.elvalix.android.app.adapter.NewsFeedMenuAdapter;
import com.elvalix.android.app.adapter.ReplyAdapter;
import com.elvalix.android.app.adapter.ThoughtAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BottomSheetNewsFeedMenuFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.ThoughtFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.CommentBottomSheetModel;
import com.elvalix.android.app.models.CommentModel;
import com.elvalix.android.app.models.ReplyModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.NewsFeedUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Each listener interface is implemented here so the adapters and the fragment can be handed this
 * activity directly. The bottom sheet adapter alone receives it five times, for its separate
 * delete, close and report callbacks.
 */
public class ThoughtActivity extends BaseActivity implements
        BaseActivity.GetFileStatListener, ThoughtAdapter.CommentMoreOptionListener, BottomSheetCommentReplyAdapter.DeleteCommentListener,
        BottomSheetCommentReplyAdapter.CloseBottomSheetListener, BottomSheetCommentReplyAdapter.ReportCommentListener, ReplyAdapter.ReplyMoreOptionListener,
        BottomSheetCommentReplyAdapter.DeleteReplyListener, BottomSheetCommentReplyAdapter.ReportReplyCommentListener,
        ThoughtFragment.UpdateNewsFeedData, NewsFeedMenuAdapter.MenuActionClickListener {

    /**
     * Intent extra keys read in onCreate. Callers put the post id, the type and the notification
     * target ids under these names.
     */
    public static final String NOTIFICATION_COMMENT_ID = "NOTIFICATION_COMMENT_ID";
    public static final String NOTIFICATION_REPLY_ID = "NOTIFICATION_REPLY_ID";
    public static final String THOUGHT_POST_TYPE = "THOUGHT_POST_TYPE";
    public static final String THOUGHT_ID_KEY = "THOUGHT_ID_KEY";
    public static final String CLASS_ID_KEY= "CLASS_ID_KEY";
    /**
     * One tag serves both to show the menu sheet and to look it up again, so the more button can
     * reuse an existing instance and onMenuAction can dismiss it.
     */
    private static final String MENU_BOTTOM_SHEET_TAG = "MENU_BOTTOM_SHEET_TAG";
    /**
     * Set from the "source" intent extra only on a fresh start without an "event" extra.
     * onBackPressed compares it with one fixed value to close the whole task.
     */
    private String source;
    /**
     * Controls the comment and reply options sheet laid out in this activity. It is null only
     * until onCreate sets it, which onBackPressed checks.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetCommentReplyAdapter bottomSheetCommentAdapter;
    /**
     * Handed to the adapter at construction. Both more-options methods clear and refill this same
     * list in place, then call notifyDataSetChanged on the adapter.
     */
    private List<CommentBottomSheetModel> bottomSheetList = new ArrayList<>();
    private View overlayView;
    private ServiceHelper helper;
    private RecyclerView actionRecyclerView;
    private TextView txtActionsTitle;
    /**
     * Stays 0 when the intent has no post id. It is passed unchanged to
     * ThoughtFragment.newInstance.
     */
    private int thoughtId;
    /**
     * Both default to 0 when absent and are forwarded to the fragment without being read anywhere
     * else here.
     */
    private int notificationCommentId, notificationReplyId;
    private Toolbar toolbar;
    private View commentBottomSheet;
    private TextView txtTitle;
    private ImageView ivBack;
    private ImageView ivMore, ivBottomSheetArrow;
    /**
     * Created lazily by the first menu action that needs it and reused by the later ones.
     * updateNewsFeedData dismisses it whenever the fragment delivers the post.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from the post's nid in updateNewsFeedData and 0 until then. It is passed to the
     * comment and reply sheets and used to look up the stored classroom permissions.
     */
    private int mClassroomId;
    /**
     * The latest post delivered by the fragment. The more button's click handler reads its action
     * JSON, id, parent flag and nid. That works because the button stays gone until
     * updateNewsFeedData has built at least one action from a non-null post.
     */
    private NewsfeedEntity mNewsFeedEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 for the post id and for both notification ids.
        thoughtId = getIntent().getIntExtra(THOUGHT_ID_KEY, 0);
        notificationCommentId = getIntent().getIntExtra(NOTIFICATION_COMMENT_ID, 0);
        notificationReplyId = getIntent().getIntExtra(NOTIFICATION_REPLY_ID, 0);
        setContentView(R.layout.base_activity_with_frag);
        txtTitle = findViewById(R.id.txt_title);
        // The intent type only gives a first title. A null or unlisted type leaves the layout's
        // default text, and updateNewsFeedData later sets the title again from the loaded post.
        Contract.PostType postType = (Contract.PostType) getIntent().getSerializableExtra(THOUGHT_POST_TYPE);
        if (postType != null) {
            if (postType == Contract.PostType.THOUGHT) {
                txtTitle.setText(getString(R.string.thought));
            } else if (postType == Contract.PostType.QUESTION) {
                txtTitle.setText(getString(R.string.question));
            } else if(postType == Contract.PostType.HOMEWORK) {
                txtTitle.setText(getString(R.string.homework));
            }
        }

        ivBack = findViewById(R.id.ivBack);
        ivMore = findViewById(R.id.iv_more);
        // The more button starts hidden because mNewsFeedEntity is still null at this point.
        // updateNewsFeedData shows it once there are actions to offer.
        ivMore.setVisibility(View.GONE);
        //set listeners
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThoughtActivity.this.finish();
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A menu sheet already known under the tag is shown again and given the current
                // action JSON and id through setUpActionNode. Otherwise a new sheet gets them as
                // arguments. Integer.parseInt throws NumberFormatException if the post id is not
                // numeric.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MENU_BOTTOM_SHEET_TAG);
                if (fragment != null && fragment instanceof BottomSheetNewsFeedMenuFragment) {
                    BottomSheetNewsFeedMenuFragment dialogFragment = (BottomSheetNewsFeedMenuFragment) fragment;
                    dialogFragment.show(getSupportFragmentManager(), MENU_BOTTOM_SHEET_TAG);
                    dialogFragment.setUpActionNode(mNewsFeedEntity.getAction(),
                            Integer.parseInt(mNewsFeedEntity.getId()));
                } else {
                    BottomSheetNewsFeedMenuFragment bottomSheetFragment = new BottomSheetNewsFeedMenuFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(BottomSheetNewsFeedMenuFragment.Companion.getACTION_OBJECT_KEY(), mNewsFeedEntity.getAction());
                    bundle.putInt(BottomSheetNewsFeedMenuFragment.Companion.getTHOUGHT_ID_KEY(), Integer.parseInt(mNewsFeedEntity.getId()));
                    // The parent flag is passed as a boolean, true only when getShowPostToParent
                    // returns exactly 1.
                    bundle.putBoolean(BottomSheetNewsFeedMenuFragment.Companion.getSHOW_POST_TO_PARENT_KEY(), (mNewsFeedEntity.getShowPostToParent() == 1));
                    bundle.putInt(BottomSheetNewsFeedMenuFragment.Companion.getCLASSROOM_ID_KEY(),mNewsFeedEntity.getNid());
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(getSupportFragmentManager(), MENU_BOTTOM_SHEET_TAG);
                }
            }
        });
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow);
        toolbar = findViewById(R.id.toolbar);
        overlayView = findViewById(R.id.overlay);
        // Tapping the dim overlay or the arrow only hides the comment sheet. The state callback
        // below then removes the overlay and resets the arrow.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        ivBottomSheetArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        commentBottomSheet = findViewById(R.id.comment_bottomsheet);
        bottomSheetBehavior = BottomSheetBehavior.from(commentBottomSheet);
        // The sheet starts hidden. The callback keeps the overlay and arrow in step with it: the
        // hidden state gives a gone overlay and the arrow at 0 degrees, and every other state,
        // including dragging, gives a visible overlay and the arrow turned 180 degrees.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    overlayView.setVisibility(View.GONE);
                    ivBottomSheetArrow.setRotation(0);
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                    ivBottomSheetArrow.setRotation(180);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        actionRecyclerView = commentBottomSheet.findViewById(R.id.action_recycler);
        txtActionsTitle = commentBottomSheet.findViewById(R.id.txt_actions_title);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ThoughtActivity.this);
        actionRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter takes this activity for its delete, close, report, reply delete and reply
        // report callbacks, together with the shared bottomSheetList that the more-options methods
        // refill.
        bottomSheetCommentAdapter = new BottomSheetCommentReplyAdapter(ThoughtActivity.this,
                bottomSheetList, this, this, this,
                this, this);
        actionRecyclerView.setAdapter(bottomSheetCommentAdapter);
        // Every server call in this activity goes through this one helper, and the file stat
        // listener is registered on it in onResume.
        helper = new ServiceHelper(this);
        setSupportActionBar(toolbar);
        // The saved toolbar colours apply only when both strings are present; otherwise only the
        // title is made white. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse. setUpColorScheme, run from onResume, sets these colours again.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);

        if (navColor != null && navTextColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(navColor));
            toolbar.setTitleTextColor(Color.parseColor(navTextColor));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        // Intent handling runs only on a first start. After recreation the fragment manager
        // restores the tagged ThoughtFragment itself, so it is not built a second time.
        if (savedInstanceState == null) {
            // An intent carrying an "event" extra is handled only as a click event. In that branch
            // no ThoughtFragment is added and source stays null.
            if (getIntent().hasExtra("event")) {
                Contract.ClickEvent evt = (Contract.ClickEvent) getIntent().getSerializableExtra("event");
                onEventMainThread(evt);
            } else {
                String commentId = getIntent().getStringExtra("comment_id");
                String replyId = getIntent().getStringExtra("reply_id");
                // A comment id alone loads that comment with code 76. A reply id, with or without
                // a comment id, loads the reply with code 77 instead, so at most one request is
                // made.
                if (replyId == null && commentId != null) {
                    // open only comment
                    helper.getComment(commentId, 76);
                }
                if (replyId != null) {
                    // open a reply
                    helper.getComment(replyId, 77);
                }
                boolean focusInput = getIntent().getBooleanExtra("openKeyboard", false);
                source = getIntent().getStringExtra("source");
                // The fragment gets the post id, whether to focus the input, the type and the
                // notification ids. Its tag "ThoughtFragment" is the name that every later lookup
                // in this activity relies on.
                ThoughtFragment thoughtFragment = ThoughtFragment.newInstance(thoughtId, focusInput,
                        postType,
                        notificationCommentId, notificationReplyId);
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragmentContainer,
                        thoughtFragment,
                        "ThoughtFragment").commit();
            }
        }
    }

    /**
     * A storage-permission event asks for write access, and a message event opens
     * FragmentContainerActivity on its messages fragment. Any other event is ignored.
     */
    public void onEventMainThread(Contract.ClickEvent evt) {
        switch (evt.evt) {
            case STORAGE_PERMISSION_CLICK:
                checkWriteStoragePermission();
                break;

            case MESSAGE_CLICK:
                Intent messageIntent = new Intent(getApplicationContext(), FragmentContainerActivity.class);
                messageIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MESSAGES);
                startActivity(messageIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for write-storage access only when it is not yet granted, using request code 1, which
     * onRequestPermissionsResult matches.
     */
    public void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int callbackId, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(callbackId, permissions, grantResults);

        switch (callbackId) {
            case 1:
                // An empty result array, as when the request is cancelled, counts as a denial. If
                // the system would still show a rationale, a long toast is enough. Otherwise the
                // user chose not to be asked again, so Utils.permissionDenied shows a titled alert
                // instead.
                if (!(grantResults.length > 0)
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast toast = Toast.makeText(this, R.string.storage_permission_denied,
                                Toast.LENGTH_LONG);
                        ViewUtils.showToast(toast, Toast.LENGTH_LONG);
                    } else {
                        Utils.permissionDenied(this,
                                getString(R.string.storage_permission_title),
                                getString(R.string.storage_permission_alert));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1111 is handled. An OK result is passed up to this activity's
            // caller and the screen closes; any other result code leaves it open.
            case 1111:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides the comment sheet, but only when it is fully expanded. With the one
        // source value checked here it instead closes every activity in the task, which does
        // nothing below Jelly Bean. Otherwise back behaves normally, and in each branch the file
        // stat listener is cleared afterwards.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (source != null && source.equals("uwcsea")) {
            // exit app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
        } else {
            super.onBackPressed();
        }
        setFileStatListener(helper, null);
    }

    @Override
    public void onGetFileStatListener(final AttachmentModel attachment) {
        // The progress update is posted two seconds later on a Handler for the calling thread's
        // looper. The finishing and fragment checks are repeated inside because the activity or
        // fragment may have gone during the delay.
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ThoughtFragment");
                        if (fragment != null && fragment instanceof ThoughtFragment && fragment.isAdded()) {
                            ((ThoughtFragment) fragment).updateProgress(attachment);
                        }
                    }
                }
            }, 2000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The file stat listener is attached only while the activity is resumed: onResume
        // registers this activity, and onPause and onBackPressed clear it.
        setFileStatListener(helper, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFileStatListener(helper, this);
        // Colours are reapplied on each resume as well as on configuration changes, so a theme
        // change made while away shows on return.
        setUpColorScheme();
        Utils.trackingScreenViews("/thought/*","Full Thought");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColorScheme();
    }

    /**
     * Refreshes the sheet rows, asks the fragment to recolour itself and tints the sheet, toolbar,
     * container, icons and title through DarkModeUtils. It then overrides the toolbar with the
     * saved dark or light pair, and each pair applies only when both strings exist.
     */
    private void setUpColorScheme() {
        bottomSheetCommentAdapter.notifyDataSetChanged();
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.bottom_sheet_actions), DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtActionsTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ThoughtFragment");
        if (fragment != null && fragment instanceof ThoughtFragment) {
            ((ThoughtFragment) fragment).setUpColor();
        }

        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, (FrameLayout) findViewById(R.id.fragmentContainer),
                DarkModeEnum.BACKGROUND_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, ivMore, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);

        if(ViewUtils.isDarkModeEnable(this)) {
            final String darkNavColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
            final String darkNavTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
            if (darkNavColor != null && darkNavTextColor != null) {
                toolbar.setBackgroundColor(Color.parseColor(darkNavColor));
                toolbar.setTitleTextColor(Color.parseColor(darkNavTextColor));
            }
        } else {
            final String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
            final String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if (navColor != null && navTextColor != null) {
                toolbar.setBackgroundColor(Color.parseColor(navColor));
                toolbar.setTitleTextColor(Color.parseColor(navTextColor));
            }
        }
    }

    @Override
    public void openCommentMoreOptions(int position, String dataObj) {
        // Rebuilds the option rows from scratch. An entry is kept only when access is 1 and its
        // name, ignoring case, is not like, reply, like_users, report_users, voteup, votedown,
        // mark-right, mark-right_users or comment-anonymous. For example, access 1 with name
        // report is kept, while access 0, or name Like, is dropped.
        bottomSheetList.clear();
        // The incoming position is one ahead of the fragment's comment list, so position 3 reads
        // mList.get(2).
        position = position - 1;

        // A JSON error stops the loop and is only logged, keeping whatever rows were already
        // added. Sorting and opening the sheet still happen below.
        try {
            JsonNode mCommentActionsNode = App.objectMapper.readTree(dataObj);
            for (JsonNode actionItem : mCommentActionsNode) {
                int access = actionItem.get("access").asInt();
                if (access == 1 && !(actionItem.get("name").asText().equalsIgnoreCase("like") || actionItem.get("name").asText().equalsIgnoreCase("reply") ||
                        actionItem.get("name").asText().equalsIgnoreCase("like_users") || actionItem.get("name").asText().equalsIgnoreCase("report_users") ||
                        actionItem.get("name").asText().equalsIgnoreCase("voteup") || actionItem.get("name").asText().equalsIgnoreCase("votedown")
                        || actionItem.get("name").asText().equalsIgnoreCase("mark-right") || actionItem.get("name").asText().equalsIgnoreCase("mark-right_users")
                        || actionItem.get("name").asText().equalsIgnoreCase("comment-anonymous"))) {

                    CommentBottomSheetModel commentActionModel = new CommentBottomSheetModel();
                    commentActionModel.setName(actionItem.get("name").asText());
                    commentActionModel.setTitle(actionItem.get("title").asText());
                    // Only report, delete-thought-comment and edit-thought-comment get an icon
                    // here. Any other kept name is added without one.
                    if (actionItem.get("name").asText().equalsIgnoreCase("report")) {
                        commentActionModel.setIconRes(R.drawable.ic_material_icons_grey_alert);
                    } else if (actionItem.get("name").asText().equalsIgnoreCase("delete-thought-comment")) {
                        commentActionModel.setIconRes(R.drawable.ic_delete_red_24px);
                    } else if (actionItem.get("name").asText().equalsIgnoreCase("edit-thought-comment")) {
                        commentActionModel.setIconRes(R.drawable.ic_edit_profile_24px);
                    }
                    bottomSheetList.add(commentActionModel);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rows are ordered by CommentBottomSheetModel's own comparison before display.
        Collections.sort(bottomSheetList);
        Fragment thoughtFragment = getSupportFragmentManager().findFragmentByTag("ThoughtFragment");

        // Without an attached ThoughtFragment the list has been rebuilt, but the adapter is not
        // told and the sheet state is left unchanged.
        if (thoughtFragment instanceof ThoughtFragment) {
            ThoughtFragment fragment = (ThoughtFragment) thoughtFragment;
            List<CommentModel> mList = fragment.getCommentList();
            boolean isCommentAnonymous = fragment.isCommentAnonymous();

            // The adapter gets the selected comment's ids, text and attachment, the total comment
            // count, the fragment's anonymous flag and mClassroomId, which is still 0 if
            // updateNewsFeedData has not run.
            bottomSheetCommentAdapter.setCommentData(BottomSheetCommentReplyAdapter.TypeEnum.COMMENT_TYPE,
                    mList.get(position).getCommentId(), mList.get(position).getThoughtId(),
                    mList.size(), mList.get(position).getComment(), mList.get(position).getAttachment(),
                    isCommentAnonymous, mClassroomId);
            bottomSheetCommentAdapter.notifyDataSetChanged();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDeleteComment(int commentId, final int thoughtId) {
        // Nothing is deleted until the user confirms. The server call uses the commentId given to
        // this method, while the local database row is removed by the id the dialog passes back.
        NewsFeedUtils.Companion.showDeletePostDialog(this, commentId, getString(R.string.delete_comment_msg),
                new NewsFeedFragmentNew.DeleteListener() {
                    @Override
                    public void onDelete(int id) {
                        helper.deleteComment(String.valueOf(commentId), thoughtId);
                        AppDataBase.Companion.getDatabaseInstance(ThoughtActivity.this).commentDao().deleteCommentById(id);
                    }
                });
    }

    @Override
    public void onCloseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onReportComment(int commentId, int thoughtId) {
        // Sent at once, with no confirmation or progress dialog, unlike the post-level report in
        // onMenuAction.
        helper.toggleReportComment(commentId, thoughtId);
    }

    @Override
    public void openReplyMoreOptions(int position, int commentId, String dataObj) {
        // Builds reply rows with the same filter, icons, error logging and sort as
        // openCommentMoreOptions. Unlike there, position is used unchanged as an index into the
        // replies of a single comment.
        bottomSheetList.clear();
        try {
            JsonNode mReplyActionsNode = App.objectMapper.readTree(dataObj);

            for (JsonNode actionItem : mReplyActionsNode) {
                int access = actionItem.get("access").asInt();
                if (access == 1 && !(actionItem.get("name").asText().equalsIgnoreCase("like") || actionItem.get("name").asText().equalsIgnoreCase("reply") ||
                        actionItem.get("name").asText().equalsIgnoreCase("like_users") || actionItem.get("name").asText().equalsIgnoreCase("report_users") ||
                        actionItem.get("name").asText().equalsIgnoreCase("voteup") || actionItem.get("name").asText().equalsIgnoreCase("votedown")
                        || actionItem.get("name").asText().equalsIgnoreCase("mark-right") || actionItem.get("name").asText().equalsIgnoreCase("mark-right_users")
                        || actionItem.get("name").asText().equalsIgnoreCase("comment-anonymous"))) {

                    CommentBottomSheetModel commentActionModel = new CommentBottomSheetModel();
                    commentActionModel.setName(actionItem.get("name").asText());
                    commentActionModel.setTitle(actionItem.get("title").asText());
                    if (actionItem.get("name").asText().equalsIgnoreCase("report")) {
                        commentActionModel.setIconRes(R.drawable.ic_material_icons_grey_alert);
                    } else if (actionItem.get("name").asText().equalsIgnoreCase("delete-thought-comment")) {
                        commentActionModel.setIconRes(R.drawable.ic_delete_red_24px);
                    } else if (actionItem.get("name").asText().equalsIgnoreCase("edit-thought-comment")) {
                        commentActionModel.setIconRes(R.drawable.ic_edit_profile_24px);
                    }
                    bottomSheetList.add(commentActionModel);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Collections.sort(bottomSheetList);
        Fragment thoughtFragment = getSupportFragmentManager().findFragmentByTag("ThoughtFragment");

        if (thoughtFragment instanceof ThoughtFragment) {
            ThoughtFragment newFragment = (ThoughtFragment) thoughtFragment;
            List<CommentModel> mList = newFragment.getCommentList();
            List<ReplyModel> replyList = new ArrayList<>();
            // Finds the parent comment by id, taking its thought id and copying its replies, and
            // stops at the first match. The caller must pass a commentId present in the list and a
            // position within that comment's replies, because replyList is indexed directly.
            int thoughtId = 0;
            for (CommentModel comment : mList) {
                if (comment.getCommentId() == commentId) {
                    thoughtId = comment.getThoughtId();
                    if (comment.getmReplyList() != null) {
                        replyList.addAll(comment.getmReplyList());
                    }
                    break;
                }
            }
            boolean isCommentAnonymous = newFragment.isCommentAnonymous();
            // Reply data adds the parent comment id and counts only the replies of that comment.
            bottomSheetCommentAdapter.setReplyData(BottomSheetCommentReplyAdapter.TypeEnum.REPLY_TYPE,
                    replyList.get(position).getReplyId(), replyList.get(position).getCommentId(), thoughtId, replyList.size(),
                    replyList.get(position).getReply(), replyList.get(position).getAttachment(), isCommentAnonymous, mClassroomId);
            bottomSheetCommentAdapter.notifyDataSetChanged();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDeleteReply(final int replyId, final int commentId) {
        NewsFeedUtils.Companion.showDeletePostDialog(this, replyId, getString(R.string.delete_reply_msg),
                new NewsFeedFragmentNew.DeleteListener() {
                    @Override
                    public void onDelete(int id) {
                        // After confirmation the delete is sent with the replyId and commentId
                        // captured from this call. No local database row is removed here, unlike
                        // in onDeleteComment.
                        helper.deleteCommentReply(String.valueOf(replyId), commentId);
                    }
                });
    }

    @Override
    public void onReplyReportComment(int replyId, int commentId) {
        // Sent at once, with no confirmation or progress dialog.
        helper.toggleReportReply(replyId, commentId);
    }

    @Override
    public void updateNewsFeedData(NewsfeedEntity newsfeedEntity) {
        // mAction is built only to decide whether the more button shows. The menu sheet itself
        // reads the raw action JSON from mNewsFeedEntity.
        List<CommentBottomSheetModel> mAction = new ArrayList<>();
        // Each post delivered by the fragment ends any progress dialog that onMenuAction left
        // open.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        mNewsFeedEntity = newsfeedEntity;
        // Any exception during parsing or the database lookup is logged and keeps the rows built
        // so far, so the more button can still appear.
        try {
            if(mNewsFeedEntity != null) {
                // The post's nid is taken as the classroom id for the option sheets and for the
                // staff permission lookup below.
                mClassroomId = mNewsFeedEntity.getNid();
                JsonNode mWallPostActionsNode = App.objectMapper.readTree(mNewsFeedEntity.getAction());
                for (JsonNode actionItem : mWallPostActionsNode) {
                    int access = actionItem.get("access").asInt();
                    // A missing status counts as 0.
                    int status = 0;
                    if (actionItem.has("status")) {
                        status = actionItem.get("status").asInt();
                    }
                    String name = actionItem.get("name").asText();
                    if (access == 1) {
                        // Follow is matched with case, unlike the other names. Status 0 gets the
                        // subscribe icon and any other status the unsubscribe icon.
                        if (name.equals("follow")) {
                            if (status == 0) {
                                CommentBottomSheetModel model = new CommentBottomSheetModel();
                                model.setName(actionItem.get("name").asText());
                                model.setTitle(actionItem.get("title").asText());
                                model.setStatus(status);
                                model.setIconRes(R.drawable.ic_subscribe);
                                mAction.add(model);
                            } else {
                                CommentBottomSheetModel model = new CommentBottomSheetModel();
                                model.setName(actionItem.get("name").asText());
                                model.setTitle(actionItem.get("title").asText());
                                model.setIconRes(R.drawable.ic_unsubsribe);
                                model.setStatus(status);
                                mAction.add(model);
                            }
                        }

                        if (name.equalsIgnoreCase("report")) {
                            CommentBottomSheetModel model = new CommentBottomSheetModel();
                            model.setName(actionItem.get("name").asText());
                            model.setTitle(actionItem.get("title").asText());
                            model.setIconRes(R.drawable.ic_material_icons_grey_alert);
                            model.setStatus(status);
                            mAction.add(model);
                        }
                        if (name.equalsIgnoreCase("edit-thought")) {
                            CommentBottomSheetModel model = new CommentBottomSheetModel();
                            model.setName(actionItem.get("name").asText());
                            model.setTitle(actionItem.get("title").asText());
                            model.setIconRes(R.drawable.ic_edit_profile_24px);
                            model.setStatus(status);
                            mAction.add(model);
                        }
                        // Chooses the rows from status and from hide_access under
                        // attributes.lock_method, which defaults to 0. Status 0 with hide 1 adds
                        // lock and hide, status 0 with hide 0 adds only lock, status 1 adds
                        // unlock, and status 2 adds unhide; other values add nothing. These names
                        // are the ones onMenuAction maps to lock values.
                        if (name.equalsIgnoreCase("lock-comments")) {
                            int lockStatus = actionItem.get("status").asInt();
                            int hide = 0;
                            if (actionItem.get("attributes").has("lock_method") && actionItem.get("attributes").get("lock_method").has("hide_access")) {
                                hide = actionItem.get("attributes").get("lock_method").get("hide_access").asInt();
                            }
                            if (lockStatus == 0 && hide == 1) {
                                //active-- show lock comments
                                CommentBottomSheetModel lock = new CommentBottomSheetModel();
                                lock.setName("lock_comments");
                                lock.setTitle("Lock comments");
                                lock.setIconRes(R.drawable.ic_lock_comment);
                                lock.setStatus(lockStatus);
                                mAction.add(lock);
                                //add hide
                                CommentBottomSheetModel hideComment1 = new CommentBottomSheetModel();
                                hideComment1.setName("hide_comments");
                                hideComment1.setTitle(getString(R.string.label_hide_comments));
                                hideComment1.setIconRes(R.drawable.ic_material_hide_comment);
                                hideComment1.setStatus(lockStatus);
                                mAction.add(hideComment1);

                            } else if (lockStatus == 0 && hide == 0) {
                                //active-- show lock comments
                                CommentBottomSheetModel lock = new CommentBottomSheetModel();
                                lock.setName("lock_comments");
                                lock.setTitle("Lock comments");
                                lock.setIconRes(R.drawable.ic_lock_comment);
                                lock.setStatus(lockStatus);
                                mAction.add(lock);
                            } else if (lockStatus == 1) {
                                //lock-show unlock comments
                                CommentBottomSheetModel unlock = new CommentBottomSheetModel();
                                unlock.setName("unlock_comments");
                                unlock.setTitle("Unlock comments");
                                unlock.setIconRes(R.drawable.ic_lock_comment);
                                unlock.setStatus(lockStatus);
                                mAction.add(unlock);

                            } else if (lockStatus == 2) {
                                //hide access show unhide comments
                                CommentBottomSheetModel hide2 = new CommentBottomSheetModel();
                                hide2.setName("unhide_comments");
                                hide2.setTitle("Unhide comments");
                                hide2.setIconRes(R.drawable.ic_material_hide_comment);
                                hide2.setStatus(lockStatus);
                                mAction.add(hide2);

                            }
                        }
                        // Delete gets the red icon and keeps the default status.
                        if (actionItem.get("access").asInt() == 1 && actionItem.get("name").asText().equalsIgnoreCase("delete-thought")) {
                            CommentBottomSheetModel deleteThoughtActionModel = new CommentBottomSheetModel();
                            deleteThoughtActionModel.setName(actionItem.get("name").asText());
                            deleteThoughtActionModel.setTitle(actionItem.get("title").asText());
                            deleteThoughtActionModel.setIconRes(R.drawable.ic_delete_red_24px);
                            mAction.add(deleteThoughtActionModel);
                        }
                    }
                }
                // The parent visibility row needs a locally stored classroom for mClassroomId, a
                // permissions map with "consider as staff" set to true, and parent settings
                // enabled for the site. A post with getShowPostToParent of 1 gets the hide row
                // with status 1; any other value gets the make-visible row with status 0.
                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(this).classroomDao().getClassroomByIdMain(String.valueOf(mClassroomId));
                if(classroomEntity != null) {
                    HashMap<String, Boolean> permisssionMap = Utils.getPermissionsMap(classroomEntity.getClassroomPermission());
                    // The key and null checks come before the Boolean is unboxed in the condition,
                    // since unboxing a key mapped to null would throw.
                    if (permisssionMap.containsKey("consider as staff")
                            && permisssionMap.get("consider as staff") != null
                            && permisssionMap.get("consider as staff")) {
                        if (pvtSiteInfo.isParentSettingsEnabled) {
                            if (mNewsFeedEntity.getShowPostToParent() == 1) {
                                final CommentBottomSheetModel visibleModel = new CommentBottomSheetModel();
                                visibleModel.setName("show-post-to-parent");
                                visibleModel.setTitle("Hide post from parents");
                                visibleModel.setDesc("Parents of the learners in this group will no longer be able to view this post");
                                visibleModel.setStatus(1);
                                visibleModel.setIconRes(R.drawable.ic_subscribe);
                                mAction.add(visibleModel);
                            } else {
                                final CommentBottomSheetModel hiddenModel = new CommentBottomSheetModel();
                                hiddenModel.setName("show-post-to-parent");
                                hiddenModel.setTitle("Make visible to parents");
                                hiddenModel.setDesc("Parents of the learners in this group will be able to view this post. They will not be able to see any comments/replies on the post.");
                                hiddenModel.setStatus(0);
                                hiddenModel.setIconRes(R.drawable.ic_subscribe);
                                mAction.add(hiddenModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty list, which is also the result for a null post, hides the more button.
        if (mAction.isEmpty()) {
            ivMore.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }

        if (mNewsFeedEntity != null) {
            Contract.PostType postType = Contract.PostType.THOUGHT;
            // The server type is compared against the post types' names. Anything other than
            // question or homework is treated as a thought.
            if (mNewsFeedEntity.getType().equalsIgnoreCase(Contract.PostType.QUESTION.name())) {
                postType = Contract.PostType.QUESTION;
            } else if (mNewsFeedEntity.getType().equalsIgnoreCase(Contract.PostType.HOMEWORK.name())) {
                postType = Contract.PostType.HOMEWORK;
            }

            // The final else is reached only when the type matched HOMEWORK above.
            if (postType == Contract.PostType.THOUGHT) {
                txtTitle.setText(getString(R.string.thought));
            } else if (postType == Contract.PostType.QUESTION) {
                txtTitle.setText(getString(R.string.question));
            } else {
                txtTitle.setText(getString(R.string.homework));
            }

            // A site term stored under "!Homework", "!Question" or "!Thought" replaces the default
            // title for the matching type. Without whitelistTerms or that key, the title set above
            // stays.
            PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
            if (siteInfo != null) {
                if (postType == Contract.PostType.HOMEWORK) {
                    if (siteInfo.whitelistTerms != null && siteInfo.whitelistTerms.containsKey("!Homework")) {
                        txtTitle.setText(siteInfo.whitelistTerms.get("!Homework"));
                    }
                } else if (postType == Contract.PostType.QUESTION) {
                    if (siteInfo.whitelistTerms != null && siteInfo.whitelistTerms.containsKey("!Question")) {
                        txtTitle.setText(siteInfo.whitelistTerms.get("!Question"));
                    }
                } else if (postType == Contract.PostType.THOUGHT) {
                    if (siteInfo.whitelistTerms != null && siteInfo.whitelistTerms.containsKey("!Thought")) {
                        txtTitle.setText(siteInfo.whitelistTerms.get("!Thought"));
                    }
                }
            }
        }

    }

    @Override
    public void onMenuAction(String actionName, int actionStatus, int threadId) {
        // Closes the menu sheet first, then dispatches on the action name, ignoring case. Names
        // not listed below only close the sheet.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MENU_BOTTOM_SHEET_TAG);
        if (fragment != null && fragment instanceof BottomSheetNewsFeedMenuFragment) {
            BottomSheetNewsFeedMenuFragment dialogFragment = (BottomSheetNewsFeedMenuFragment) fragment;
            dialogFragment.dismiss();
        }
        // The flag sent is the opposite of the current state: status 1, visible now, sends false,
        // and any other status sends true.
        if (actionName.equalsIgnoreCase("show-post-to-parent")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getString(R.string.making_post_visible_to_parent));
            progressDialog.show();
            helper.togglePostVisibleToParent(threadId, !(actionStatus == 1));
        } else if (actionName.equalsIgnoreCase("edit-thought")) {
            // Editing opens EditPostActivity with the id as a string and shows no progress dialog.
            Intent intent = new Intent(this, EditPostActivity.class);
            intent.putExtra(EditPostActivity.Companion.getTHOUGHT_ID_KEY(), String.valueOf(threadId));
            startActivity(intent);
        } else if (actionName.equalsIgnoreCase("follow")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }

            // Status 0 shows the subscribing message and any other status the unsubscribing one.
            // The same toggle request is sent either way.
            if (actionStatus == 0) {
                progressDialog.setMessage(getString(R.string.subscribing));
            } else {
                progressDialog.setMessage(getString(R.string.unsubscribing));
            }
            progressDialog.show();
            helper.toggleFollowPost(String.valueOf(threadId));

        } else if (actionName.equalsIgnoreCase("lock_comments")) {
            // The lock values sent mirror the status read in updateNewsFeedData: lock sends "1",
            // hide sends "2", and both unlock and unhide send "0".
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.locking));
            progressDialog.show();
            helper.toggleLockComments(String.valueOf(threadId), "1");

        } else if (actionName.equalsIgnoreCase("unlock_comments")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.unlocking));
            progressDialog.show();
            helper.toggleLockComments(String.valueOf(threadId), "0");

        } else if (actionName.equalsIgnoreCase("hide_comments")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.hiding));
            progressDialog.show();
            helper.toggleLockComments(String.valueOf(threadId), "2");

        } else if (actionName.equalsIgnoreCase("unhide_comments")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.unhiding));
            progressDialog.show();
            helper.toggleLockComments(String.valueOf(threadId), "0");

        } else if (actionName.equalsIgnoreCase("report")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            // The current status is sent unchanged as a string and otherwise only picks the
            // message: 0 shows reporting, and anything else shows undoing the report.
            if (actionStatus == 0) {
                progressDialog.setMessage(getString(R.string.reporting));
            } else {
                progressDialog.setMessage(getString(R.string.undoing_report));
            }

            progressDialog.show();
            helper.toggleReportPost(String.valueOf(threadId), String.valueOf(actionStatus));

        } else if (actionName.equalsIgnoreCase("delete-thought")) {
            // Deletion waits for confirmation, and the progress dialog is created and shown only
            // inside the confirm callback. It is built with ThoughtActivity.this because a bare
            // this there would refer to the listener.
            NewsFeedUtils.Companion.showDeletePostDialog(this, threadId,
                    getString(R.string.delete_post_msg), new NewsFeedFragmentNew.DeleteListener() {
                        @Override
                        public void onDelete(int id) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(ThoughtActivity.this);
                            }
                            progressDialog.setMessage(getString(R.string.deleting));
                            progressDialog.show();
                            helper.deleteThought(String.valueOf(threadId));
                        }
                    });
        }
    }
}
