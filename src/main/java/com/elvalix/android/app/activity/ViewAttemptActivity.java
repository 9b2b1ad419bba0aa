/*
 * Shows one learner's attempts at an assignment in one of three modes, picked from the material's
 * access flags in onCreate: edit access (a spinner of learners, whose attempts load per selected
 * user), review access (the answer set of one peer review) or the learner's own view. Network
 * replies come back through the two onEventMainThread overloads. The Contract.EventResponse switch
 * fills answerSets, the adapter's preferred asid and aid, the rubric, the grade list and the
 * comments; setUpBottomBar then asks for the full UserAttempt, whose result handler builds the
 * attachment tabs. answerSets, userAttempt, praIdMap and mGradeList are shared between these
 * handlers, the click paths and the bottom sheets. The grading, peer review and menu sheets report
 * back through the listener interfaces implemented here, which send further requests or reload the
 * attempt. The progress dialog opened in onCreate is closed by whichever handler ends the load.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fenchtose.tooltip.Tooltip;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.NativeAttemptAdapter;
import com.elvalix.android.app.adapter.ParentChildSpinnerAdapter;
import com.elvalix.android.app.enums.AttachmentType;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.fragments.AssignmentDetailsFragment;
import com.elvalix.android.app.fragments.DeleteAttachmentBottomSheetFragment;
import com.elvalix.android.app.fragments.GradingBottomSheetFragment;
import com.elvalix.android.app.fragments.PeerReviewBottomSheetFragment;
import com.elvalix.android.app.fragments.RubricContainerFragment;
import com.elvalix.android.app.fragments.UserAttemptFragment;
import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.UserAttempt;
import com.elvalix.android.app.json.parser.UserAttemptParser;
import com.elvalix.android.app.json.result.UserAttemptResult;
import com.elvalix.android.app.models.AnswerSet;
import com.elvalix.android.app.models.AnswerSetScoreModel;
import com.elvalix.android.app.models.CriteriaPoint;
import com.elvalix.android.app.models.GradeSchemeModel;
import com.elvalix.android.app.models.MenuItem;
import com.elvalix.android.app.models.PostAttachmentModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.SelfGrading;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.models.UserProfileImage;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CommonUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewAttemptActivity extends BaseActivity implements View.OnClickListener,
        DeleteAttachmentBottomSheetFragment.DeleteAttachmentListener,
        GradingBottomSheetFragment.PublishScoreListener,
        GradingBottomSheetFragment.ConsiderForGradingListener,
        GradingBottomSheetFragment.LaunchRubricViewListener,
        GradingBottomSheetFragment.UpdateScoreGradeListener,
        PeerReviewBottomSheetFragment.PeerReviewRubricListener{

    /**
     * Request code for the comment screen opened from onClick; onActivityResult replaces
     * listComments only when a result comes back under this code with RESULT_OK.
     */
    public static final int ATTEMPT_COUNTER = 101;
    /**
     * Tag under which launchGradingView shows the grading sheet. The 172 and 166 handlers and
     * setUpColorScheme look the sheet up by this tag so they can push saved data or colors into it
     * while it is open.
     */
    public static final String GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY = "GRADING_BOTTOM_SHEET_DIALOG_KEY";
    /**
     * Intent extra holding an ArrayList of User for the spinner; setUpViewsForTeacherView skips
     * blocked users when it copies them into mListUser.
     */
    public static String USER_LIST_KEY = "USER_LIST_KEY";
    public static String SELECTED_USER_KEY = "SELECTED_USER_KEY";
    /**
     * Int extra compared with pra_id in the 501 handler and in the rubric paths; it is read with a
     * default of 0 when absent.
     */
    public static String PEER_REVIEW_ID_KEY = "PEER_REVIEW_ID_KEY";
    /**
     * Only the presence of this extra is checked, never its value. When present it keeps the peer
     * review icon hidden, adds PEER_REVIEW_ASID_KEY to the comment intent and makes
     * onLaunchRubricView take its criteria from the matching peer review.
     */
    public static String LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW =
            "LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW";
    private Toolbar toolbar;
    private TextView tvTitle, tvClassroomTitle, tvGrade, tvTurnitinScore, tvCommentCount, tvScore,
            tvUserAttempt, tvScoreTitle;
    private ImageView imgDownloadAll, imgBack, imgComment, imgAttemptStatus, ivMenu,
            ivAssignmentSubmitted, ivPeerReview, ivEditScoreGrade, ivBottomSheetArrow;
    private ImageView imgRubric;
    private View bottomDivider, vTurnitin, vGradeBorder, overlay;
    private ImageView imgTurnitinReport;
    private FrameLayout commentContainer;
    private LinearLayout llBottomContainer, llTurnitinContainer, llAttemptContainer;
    private RelativeLayout rlScoreContainer;
    private ProgressDialog mProgressDialog;
    /**
     * Replaced wholesale by the 464/502 handler and by the list returned from the comment screen;
     * setUpColorScheme dims the comment icon while it is empty.
     */
    private ArrayList<Comment> listComments = new ArrayList<>();
    private HashMap<Integer, String> criteriaMap = new HashMap<>();
    private Material assignment;
    private RecyclerView rvAttempts;
    private NestedScrollView attemptsBottomSheet;
    /**
     * Index of the page selected last. onPageSelected reads it before overwriting it, so that it
     * can reset media on the page being left.
     */
    private int currentPage;
    /**
     * Same list instance handed to NativeAttemptAdapter in initViews. The response handlers clear
     * and refill it in place and then call notifyDataSetChanged on that adapter.
     */
    private List<AnswerSet> answerSets = new ArrayList<>();
    /**
     * Full attempt for the asid on view. It is set by the OK branch of the UserAttemptResult
     * handler or built directly by the 501 handler, and stays null until then, which is why
     * launchGradingView and the comment click return early on null.
     */
    private UserAttempt userAttempt;
    /**
     * Parsed from the 417 reply; stays null when the material has no rubric or parsing fails. The
     * rubric launch paths check it to decide between activityResultLauncher, which reloads on
     * return, and a plain startActivity.
     */
    private RubricModel rubricModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ServiceHelper helper;
    private PvtSiteInfo info;
    private NativeAttemptAdapter attemptAdapter;
    /**
     * userId is taken from the last user node seen in a 413 or 495 reply and passed to the
     * adapter; selectedUserId comes from the intent or the spinner, and the 495 handler keeps only
     * that user's answer sets.
     */
    private String userId, selectedUserId;
    private BottomSheetBehavior<View> attemptsBottomSheetBehaviour;
    private ParentChildSpinnerAdapter userAdapter;
    private AppCompatSpinner userSpinner;
    /**
     * Backing list of userAdapter, so spinner positions index straight into it; it is filled in
     * place by setUpViewsForTeacherView and must not be replaced.
     */
    private List<UserModel> mListUser = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * Appended to by the 490 handler and passed to the grading and peer review sheets; the grading
     * sheet gets it only when it is not empty.
     */
    private ArrayList<GradeSchemeModel> mGradeList = new ArrayList<>();
    private User selectedUser;
    /**
     * Registered as a field initializer, because the Activity Result API needs registration before
     * the activity is started. Any result, whatever its code, triggers loadUserAttemptApiCall, so
     * scores changed on the rubric screen show up here.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    loadUserAttemptApiCall();
                }
            });
    /**
     * Maps each pra_id to its 1-based position among the peer reviews of its answer set, as text,
     * and is sent to the comment screen as PRA_ID_KEY. Example: reviews with pra_id 7 and 9 give
     * {"7":"1","9":"2"}.
     */
    private HashMap<String, String>praIdMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attempts);

        // Without the material extra, or when it deserializes to null, only the empty layout is
        // shown: no views are bound, no request is sent and the dialog never opens.
        if (!getIntent().hasExtra("material"))
            return;

        assignment = (Material) getIntent().getSerializableExtra("material");
        if (assignment == null)
            return;

        // helper must exist before the grade scheme request and before initViews, which may ask
        // for the rubric through it. The grade scheme is fetched only for users who can edit,
        // review, or have peer review access, and the 490 handler collects it into mGradeList.
        helper = new ServiceHelper(this);
        if (assignment != null && (assignment.getHasEditAccess() ||
                assignment.isHasAccessToReviewAssessment() ||
                assignment.isPeerReviewAccess())) {
            // A grade scheme JSON string takes precedence, and its nid field is used; only when it
            // is null or empty does the plain grade scheme nid get parsed. A JSON parse failure is
            // printed and leaves mGradeList empty.
            if (!(assignment.getGradeScheme() == null) && !assignment.getGradeScheme().isEmpty()) {
                try {
                    JsonNode resultJson = App.objectMapper.readTree(assignment.getGradeScheme());
                    if (resultJson.has("nid"))
                        helper.getGradeScheme(resultJson.get("nid").asInt());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (!(assignment.getGradeSchemeNid() == null) &&
                    !assignment.getGradeSchemeNid().isEmpty()) {
                helper.getGradeScheme(Integer.parseInt(assignment.getGradeSchemeNid()));
            }
        }
        // The dialog stays up until a response handler or onPause dismisses it, or until it is
        // dismissed because no request is sent.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // Not cancelable, so the user cannot dismiss it while the first requests are in flight;
        // onPause, the response handlers or the branches below close it.
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Order matters here. info has to be set before showAttemptOnBoarding reads
        // whitelistTerms, and initViews has to run before setUpViewsForTeacherView because it
        // creates userSpinner, userAdapter, ivMenu and rlScoreContainer.
        info = App.getInstance().getPvtSiteInfo();
        initViews();
        showAttemptOnBoarding();
        setUpViewsForTeacherView();
        userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the chosen row back into a User. The uid is parsed as an int, and the
                // avatar path comes from the UserProfileImage that setUpViewsForTeacherView
                // attached to every row. Every selection replaces selectedUser and selectedUserId,
                // then reloads through initiateTeachersViewAttemptApiCall.
                UserModel item = mListUser.get(position);
                if (item != null) {
                    User user = new User(Integer.parseInt(item.getUid()));
                    user.setUserImage(item.getUserProfileImage().getPath());
                    user.setFirstName(item.getFirstName());
                    user.setLastName(item.getLastName());
                    selectedUserId = String.valueOf(user.getId());
                    selectedUser = user;

                    userAdapter.setSelectedPosition(position);
                    initiateTeachersViewAttemptApiCall();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The edit-access branch sends no request of its own; that learner's attempts load through
        // onItemSelected. Reviewers fetch the peer review answer set with code 501 only when the
        // asid extra is non-empty, otherwise the dialog is closed. Everyone else loads their own
        // attempts with code 413.
        if (assignment != null && assignment.getHasEditAccess()) {
            if (!(selectedUser == null)) {
                for (int i = 0; i < mListUser.size(); i++) {
                    if (String.valueOf(selectedUser.getId()).equalsIgnoreCase(mListUser.get(i).getUid())) {
                        userSpinner.setSelection(i);
                    }
                }
            }
        } else if (assignment != null && assignment.isHasAccessToReviewAssessment()) {
            // The asid extra only gates the request; the request itself carries the material id.
            String asid = getIntent().getStringExtra("asid");
            if (!(asid == null) && !asid.isEmpty())
                helper.getReviewAnswerSet(501,
                        String.valueOf(assignment.getMaterialId()));
            else
                dismissProgressDialog();
        } else {
            helper.getAttempts(413, assignment.getMaterialId(),
                    assignment.getClassroomId());
        }
    }

    /**
     * Shows the dialog again because an earlier reply may have closed it. The reply is handled by
     * the 495 case, the number passed here, which keeps only the answer sets of selectedUserId.
     */
    private void initiateTeachersViewAttemptApiCall() {
        showProgressDialog();

        helper.getAttempts(495, assignment.getMaterialId(),
                assignment.getClassroomId());
    }

    /**
     * Reloads after grading or the rubric screen. Reviewers send the 501 request again, which
     * rebuilds the answer set and the pages, and no dialog is shown for them. Others fetch the
     * full attempt again by its asid, which ends in the UserAttemptResult handler. It does nothing
     * for non-reviewers until userAttempt is set.
     */
    private void loadUserAttemptApiCall() {
        if (assignment!=null && assignment.isHasAccessToReviewAssessment()){
            String asid = getIntent().getStringExtra("asid");
            if (!(asid == null) && !asid.isEmpty())
                helper.getReviewAnswerSet(501,
                        String.valueOf(assignment.getMaterialId()));
        } else if (userAttempt != null) {
            showProgressDialog();
            helper.getUserAttempt(userAttempt.asid);
        }
    }

    /**
     * Only for users with edit access. Blocked users are dropped, so spinner positions can differ
     * from positions in the intent list. The spinner replaces the two title views and the menu
     * icon is shown. The edit icon is hidden when the rubric or rubric nid is non-empty.
     */
    private void setUpViewsForTeacherView() {
        if (!(assignment == null) && assignment.getHasEditAccess()) {
            if (getIntent().hasExtra(USER_LIST_KEY)) {
                ArrayList<User> list = (ArrayList<User>) getIntent().getSerializableExtra(USER_LIST_KEY);
                mListUser.clear();
                for (User user : list) {
                    if (user.isBlocked())
                        continue;
                    UserModel model = new UserModel();
                    model.setUid(String.valueOf(user.getId()));
                    model.setRealName(user.getRealName());
                    model.setFirstName(user.getFirstName());
                    model.setLastName(user.getLastName());

                    UserProfileImage userProfileImage = new UserProfileImage();
                    userProfileImage.setPath(user.getUserImage());
                    model.setUserProfileImage(userProfileImage);

                    mListUser.add(model);
                }
            }

            if (getIntent().hasExtra(SELECTED_USER_KEY)) {
                User user = (User) getIntent().getSerializableExtra(SELECTED_USER_KEY);
                selectedUserId = String.valueOf(user.getId());
                selectedUser = user;
            }
            // userAdapter was built around mListUser in initViews, so it only needs a refresh
            // after the list is filled in place.
            userAdapter.notifyDataSetChanged();
            userSpinner.setVisibility(View.VISIBLE);
            tvClassroomTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);

            if (!(assignment == null) && (!(assignment.getRubric() == null) &&
                    !assignment.getRubric().isEmpty()) || (!(assignment.getRubricNid() == null) &&
                    !assignment.getRubricNid().isEmpty())) {
                ivEditScoreGrade.setVisibility(View.GONE);
            } else {
                ivEditScoreGrade.setVisibility(View.VISIBLE);
            }
            ivMenu.setVisibility(View.VISIBLE);

            setUpListenerForTeacherView();

            // Selects the first row whose uid matches the preselected user, and also stores that
            // index in the adapter's own selected position. Without a match the spinner stays on
            // its default row.
            if (!(selectedUser == null)) {
                for (int i = 0; i < mListUser.size(); i++) {
                    if (mListUser.get(i).getUid().equalsIgnoreCase(String.valueOf(selectedUser.getId()))) {
                        userSpinner.setSelection(i);
                        userAdapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
        } else if (!(assignment == null) && assignment.isHasAccessToReviewAssessment()) {
            setUpListenerForPeerReviewers();
        }
    }

    /**
     * Opens the grading sheet for the preferred attempt. It returns when no attempt is loaded yet,
     * and, for non-reviewers, when the attempt exists but isSubmitted is null or false. Rubric and
     * grade list go in only when present. The learner uid is read from the spinner's current row,
     * so mListUser must not be empty on that path.
     */
    private void launchGradingView() {
        if (userAttempt == null)
            return;
        if (!(assignment.isHasAccessToReviewAssessment()) && !(userAttempt.answerSet == null) &&
                (userAttempt.answerSet.getIsSubmitted() == null || !userAttempt.answerSet.getIsSubmitted()))
            return;
        GradingBottomSheetFragment gradingBottomSheetFragment = new GradingBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MATERIAL_KEY", assignment);
        if (!(rubricModel == null))
            bundle.putSerializable("RUBRIC_KEY", rubricModel);
        if (!mGradeList.isEmpty())
            bundle.putSerializable("GRADE_LIST_KEY", mGradeList);
        if (!assignment.isHasAccessToReviewAssessment()) {
            bundle.putString("USER_UID_KEY",
                    mListUser.get(userSpinner.getSelectedItemPosition()).getUid());
        }
        // Takes the last answer set whose asid equals the adapter's preferred asid. ANSWER_KEY is
        // null when none matches.
        AnswerSet answerSet = null;
        for (AnswerSet item : answerSets) {
            if (item.getAsid().equals(attemptAdapter.getPreferredAsid())) {
                answerSet = item;
            }
        }
        bundle.putSerializable("ANSWER_KEY", answerSet);
        bundle.putSerializable("USER_ANSWER_KEY", userAttempt);
        // 0 when the activity was not opened for a peer review.
        int peerId = getIntent().getIntExtra(PEER_REVIEW_ID_KEY, 0);
        bundle.putInt(PEER_REVIEW_ID_KEY, peerId);
        gradingBottomSheetFragment.setArguments(bundle);
        gradingBottomSheetFragment.show(getSupportFragmentManager(), GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
    }

    /**
     * Replaces the rubric listener that initViews may have set, so for reviewers a tap on the
     * score opens the grading sheet.
     */
    private void setUpListenerForPeerReviewers() {
        rlScoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGradingView();

            }
        });
    }

    /**
     * Like the reviewer setup, the score tap goes to the grading sheet. The menu icon opens a
     * sheet built from setUpList, whose info entry opens the assignment details; its delete entry
     * comes back through onDeleteAttachment.
     */
    private void setUpListenerForTeacherView() {
        rlScoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGradingView();

            }
        });
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAttachmentBottomSheetFragment deleteAttachmentBottomSheetFragment =
                        new DeleteAttachmentBottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MENU_ITEM_LIST_KEY", setUpList());
                deleteAttachmentBottomSheetFragment.setArguments(bundle);
                deleteAttachmentBottomSheetFragment.setInfoItemClick(() -> {
                    AssignmentDetailsFragment assignmentDetailsFragment = new AssignmentDetailsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("MATERIAL_KEY_OBJECT", assignment);
                    assignmentDetailsFragment.setArguments(bundle1);
                    assignmentDetailsFragment.show(getSupportFragmentManager(), "");
                    return null;
                });
                deleteAttachmentBottomSheetFragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Dereferences assignment throughout, so onCreate must have returned early when it was null.
     * userAdapter and attemptAdapter are created here over the shared lists before those lists are
     * filled. When the material has a rubric, this method also sends the rubric request whose
     * reply the 417 case parses.
     */
    private void initViews() {
        ivPeerReview = findViewById(R.id.iv_peer_review);
        ivPeerReview.setVisibility(View.GONE);
        // Builds one string map per peer review of the answer set on view and hands them to
        // PeerReviewBottomSheetFragment. Reviews without a reviewed_by user get numbered labels
        // that count only the anonymous ones. Example: reviews [named, anonymous, anonymous] give
        // uids "1" and "2" with "Reviewer 1" and "Reviewer 2".
        ivPeerReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerSets.isEmpty())
                    return;

                String selectedAsid = null;
                if (attemptAdapter.getPreferredAsid() != null) {
                    selectedAsid = attemptAdapter.getPreferredAsid();
                }
                for (AnswerSet item : answerSets) {
                    // The asid comparison ignores case, and sets with a null asid are skipped; a
                    // null preferred asid therefore matches nothing and no sheet opens.
                    if (item.getAsid() == null || !item.getAsid().equalsIgnoreCase(selectedAsid)) {
                        continue;
                    }
                    ArrayList<HashMap<String, String>> peerReviewers = new ArrayList<>();
                    if (!(item.getPeerReview() == null)) {
                        int anonymousCount = 1;
                        for (HashMap<String, Object> peer : item.getPeerReview()) {
                            HashMap<String, String> peerReviewer = new HashMap<>();
                            peerReviewer.put("asid", item.getAsid());
                            if (peer.containsKey("pra_id")) {
                                String praId = String.valueOf(peer.get("pra_id"));
                                peerReviewer.put("pra_id", praId);
                            }
                            if (peer.containsKey("reviewed_by") && !(peer.get("reviewed_by") == null)) {
                                HashMap<String, Object> reviewer = (HashMap<String, Object>) peer.get("reviewed_by");
                                String uid = (String) reviewer.get("uid");
                                String name = (String) reviewer.get("real_name");
                                peerReviewer.put("uid", uid);
                                peerReviewer.put("real_name", name);
                                if (reviewer.containsKey("user_profile_image")) {
                                    HashMap<String, Object> userProfile = (HashMap<String,
                                            Object>) reviewer.get("user_profile_image");
                                    if (!(userProfile == null) && userProfile.containsKey("path")) {
                                        String userProfileUrl = (String) userProfile.get("path");
                                        peerReviewer.put("user_profile_image", userProfileUrl);
                                    }
                                }
                            } else {
                                peerReviewer.put("uid", String.valueOf(anonymousCount));
                                peerReviewer.put("real_name", "Reviewer " + anonymousCount);
                                peerReviewer.put("is_anonymous", getString(R.string.label_true));
                                anonymousCount++;
                            }
                            // Missing keys leave score and grade as empty strings, while a key
                            // present with a null value becomes the text "null" through
                            // String.valueOf. The rubric flag turns true only for a non-empty
                            // criteria_points list.
                            String score = "";
                            String grade = "";
                            boolean rubric = false;
                            if (peer.containsKey("score")) {
                                score = String.valueOf(peer.get("score"));
                            }
                            if (peer.containsKey("grade")) {
                                grade = String.valueOf(peer.get("grade"));
                            }
                            if (peer.containsKey("criteria_points")) {
                                ArrayList<Object> list = (ArrayList<Object>) peer.get("criteria_points");
                                if (!list.isEmpty()) {
                                    rubric = true;
                                }
                            }

                            peerReviewer.put("score", score);
                            peerReviewer.put("grade", grade);
                            peerReviewer.put("max_score", assignment.getMaxScore());

                            // The rubric entry is added only when the material has a rubric or
                            // rubric nid other than null or the literal "null", so it is absent
                            // for materials without a rubric.
                            if (assignment.getRubric() != null && !assignment.getRubric().equalsIgnoreCase("null")
                                    || assignment.getRubricNid() != null && !assignment.getRubricNid().equalsIgnoreCase("null")) {
                                peerReviewer.put("rubric", String.valueOf(rubric));
                            }
                            peerReviewers.add(peerReviewer);
                        }

                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PEER_REVIEWERS_LIST",
                            peerReviewers);
                    bundle.putSerializable("GRADE_LIST", mGradeList);
                    PeerReviewBottomSheetFragment peerReviewBottomSheetFragment = new PeerReviewBottomSheetFragment();
                    peerReviewBottomSheetFragment.setArguments(bundle);
                    peerReviewBottomSheetFragment.show(getSupportFragmentManager(), "");
                    // Only the first answer set that matches is shown.
                    break;
                }
            }
        });

        ivAssignmentSubmitted = findViewById(R.id.ic_assignment_submitted);
        ivAssignmentSubmitted.setVisibility(View.GONE);
        ivAssignmentSubmitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the icon's tag holds a HashMap of submitter data.
                if (v.getTag() == null || !(v.getTag() instanceof HashMap))
                    return;
                HashMap<String, Object> map = (HashMap<String, Object>) v.getTag();
                showSubmitAssignmentTooltip(map);
            }
        });

        ivMenu = findViewById(R.id.iv_menu);
        ivMenu.setVisibility(View.GONE);

        ivEditScoreGrade = findViewById(R.id.iv_edit);
        userSpinner = findViewById(R.id.user_spinner);
        userAdapter = new ParentChildSpinnerAdapter(this,
                R.layout.parent_child_spinner_row_item, mListUser);
        userAdapter.setDropDownViewResource(R.layout.parent_child_spinner_row_item);
        // For student projects the spinner is locked, so the learner shown cannot be changed from
        // here.
        if (assignment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            userSpinner.setBackground(null);
            userSpinner.setClickable(false);
            userSpinner.setFocusable(false);
            userSpinner.setFocusableInTouchMode(false);
            userSpinner.setEnabled(false);
        }
        userSpinner.setAdapter(userAdapter);
        userSpinner.setVisibility(View.GONE);

        tvScoreTitle = findViewById(R.id.txt_score_title);
        imgBack = findViewById(R.id.ivBack);
        toolbar = findViewById(R.id.mToolbar);
        tvTitle = findViewById(R.id.txt_title);
        imgDownloadAll = findViewById(R.id.icon_download);
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow);
        imgDownloadAll.setVisibility(View.GONE);

        tvClassroomTitle = findViewById(R.id.txt_classroom);
        tvTitle.setText(assignment.getTitle());
        overlay = findViewById(R.id.overlay);

        imgRubric = findViewById(R.id.iv_rubric);
        rlScoreContainer = findViewById(R.id.score_container);
        tvClassroomTitle.setText(assignment.getClassroomTitle());

        imgBack.setOnClickListener(v -> onBackPressed());

        // A rubric counts as present when either the rubric nid or the rubric JSON is non-empty
        // and not the literal "null". The nid is used first; otherwise the id field of the JSON is
        // used. A tap on the score opens onLaunchRubricView through onClick, unless the teacher or
        // reviewer setup replaces that listener afterwards.
        if (!(assignment.getRubricNid() == null) && !assignment.getRubricNid().isEmpty() &&
                !assignment.getRubricNid().equalsIgnoreCase("null") ||
                !(assignment.getRubric() == null) && !assignment.getRubric().isEmpty() &&
                        !assignment.getRubric().equalsIgnoreCase("null")) {

            imgRubric.setVisibility(View.VISIBLE);
            rlScoreContainer.setOnClickListener(this);
            try {
                if (assignment.getRubricNid() != null && !assignment.getRubricNid().isEmpty() &&
                        !assignment.getRubricNid().equalsIgnoreCase("null"))
                    helper.getRubric(Integer.parseInt(assignment.getRubricNid()));
                else {
                    JsonNode resultJson = App.objectMapper.readTree(assignment.getRubric());
                    if (resultJson.has("id")) {
                        helper.getRubric(resultJson.get("id").asInt());
                    }
                }
            } catch (Exception ex) {
                // A parse failure is only logged; the rubric icon stays visible while rubricModel
                // stays null.
                Log.d("ViewAttempt", "Failed to parse rubric");
            }
        } else {
            rlScoreContainer.setOnClickListener(null);
            imgRubric.setVisibility(View.GONE);
        }

        viewPager = findViewById(R.id.attachment_viewpager);
        tabLayout = findViewById(R.id.tabs);

        llAttemptContainer = findViewById(R.id.attempt_container);
        commentContainer = findViewById(R.id.user_attempt_comments_view);
        llBottomContainer = findViewById(R.id.bottom_container);
        tvUserAttempt = findViewById(R.id.user_attempt_attempt_btn);
        imgAttemptStatus = findViewById(R.id.on_time_view);
        tvScore = findViewById(R.id.txt_score);
        bottomDivider = findViewById(R.id.bottom_layout_view);
        vGradeBorder = findViewById(R.id.grade_border_view);
        tvGrade = findViewById(R.id.txt_grade);
        imgComment = findViewById(R.id.ivComment);
        tvCommentCount = findViewById(R.id.txt_comment_count);

        llTurnitinContainer = findViewById(R.id.turnitin_container);
        vTurnitin = findViewById(R.id.turnitin_view);
        tvTurnitinScore = findViewById(R.id.turnitin_score);
        imgTurnitinReport = findViewById(R.id.turnitin_report);

        llAttemptContainer.setOnClickListener(null);
        rvAttempts = findViewById(R.id.attempts_recycler);
        // userId is still null at this point; the 413 and 495 handlers pass the real uid later
        // through setUserId.
        attemptAdapter = new NativeAttemptAdapter(this, answerSets, assignment, userId);
        rvAttempts.setAdapter(attemptAdapter);
        rvAttempts.setLayoutManager(new LinearLayoutManager(this));
        attemptsBottomSheet = findViewById(R.id.view_attempts_bottom_sheet);
        attemptsBottomSheetBehaviour = BottomSheetBehavior.from(attemptsBottomSheet);
        // The overlay and the arrow follow the sheet state: both change when the sheet is fully
        // expanded, and any other state resets them. The isFinishing guard leaves views alone
        // while the activity is closing.
        attemptsBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                if (isFinishing())
                    return;

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    overlay.setVisibility(View.VISIBLE);
                    ivBottomSheetArrow.setRotation(180);
                    Utils.hideKeyboard(ViewAttemptActivity.this);
                } else {
                    ivBottomSheetArrow.setRotation(0);
                    overlay.setVisibility(View.GONE);
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        commentContainer.setOnClickListener(this);
    }

    /**
     * Builds one page per attachment, plus a text page when textarea is non-empty. Example: two
     * attachments plus text give three tabs, titled from each attachment's instruction and from
     * the text label. Callers clear the tabs first, and each call replaces the pager adapter.
     */
    private void setupViewPager(ViewPager viewPager, UserAttempt userAttempt) {
        int childPosition = 0;
        int size = userAttempt.attachments.size();
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> fragmentTitles = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ArrayList<PostAttachmentModel> attachments = userAttempt.attachments;
            UserAttemptFragment attemptFragment = UserAttemptFragment.newInstance(
                    attachments.get(i).getAttachmentType(), attachments.get(i), null, null);
            fragmentTitles.add(attachments.get(i).getInstructionModel().getTitle());
            fragments.add(attemptFragment);

        }
        if (!(userAttempt.textarea == null) && !userAttempt.textarea.isEmpty()) {
            UserAttemptFragment attemptFragment = UserAttemptFragment.newInstance(
                    AttachmentType.OTHER.getId(), null, userAttempt.textarea, null);
            fragmentTitles.add(getString(R.string.text_submission_label));
            fragments.add(attemptFragment);
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), fragments);
        // Cleared before setupWithViewPager, so the listener TabLayout adds to keep the tabs in
        // step is registered again, and only the fresh media-reset listener below is added on top.
        viewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        currentPage = viewPager.getCurrentItem();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // currentPage still points at the page being left. An audio page has its player
            // stopped, its seek bar zeroed and its play icon restored; a video page has its player
            // cleared and set up again. Pages whose view is not attached are skipped, and only
            // then is currentPage moved on.
            @Override
            public void onPageSelected(int position) {
                UserAttemptFragment fragment = (UserAttemptFragment) adapter.getItem(currentPage);
                View fragmentView = fragment.getView();
                if (fragmentView != null && fragment.getType() == AttachmentType.AUDIO.getId()) {
                    fragment.stopMediaPlayer();
                    ImageView imgPlay = fragmentView.findViewById(R.id.imgPlayIcon);
                    ImageView imgPause = fragmentView.findViewById(R.id.imgPauseIcon);

                    SeekBar seekBar = fragmentView.findViewById(R.id.seekBar);
                    seekBar.setProgress(0);
                    imgPause.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    fragment.setUpAudioAttachment(fragment.getAttachment(), fragmentView);

                }
                if (!(fragmentView == null)) {
                    if (fragment.getType() == AttachmentType.VIDEO.getId()) {
                        fragment.clearPlayer();
                        fragment.setUpVideoAttachment(fragment.getAttachment(), fragmentView);
                    }
                }

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs already exist, one per adapter page, by the time titles are written. childPosition
        // runs in step with i, so titles land in page order.
        for (int i = 0; i < fragmentTitles.size(); i++) {
            tabLayout.getTabAt(childPosition).setText(fragmentTitles.get(childPosition));
            childPosition++;
        }
    }

    /**
     * Half-expanded is mapped to collapsed, so the sheet only ever rests collapsed or at the
     * requested state. Expanding also scrolls the sheet's content down, and the adapter is
     * refreshed on every call.
     */
    private void attemptBottomSheetListener(int id) {
        if (id == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            attemptsBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            attemptsBottomSheetBehaviour.setState(id);
        }
        if (id == BottomSheetBehavior.STATE_EXPANDED) {
            attemptsBottomSheet.arrowScroll(View.FOCUS_DOWN);
        }

        attemptAdapter.notifyDataSetChanged();

    }

    /**
     * Colors are applied again on every resume and on every configuration change, so a dark mode
     * switch takes effect without recreating the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpColorScheme();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColorScheme();
    }

    /**
     * Closing the dialog here means a reply that arrives later does not bring it back; only
     * explicit showProgressDialog calls do.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            // Removes the first set whose asid matches the entity id (case ignored), refreshes the
            // pager adapter and closes the screen with a toast.
            case 493:
                dismissProgressDialog();
                for (int i = 0; i < answerSets.size(); i++) {
                    if (answerSets.get(i).getAsid().equalsIgnoreCase(String.valueOf(response.entityId))) {
                        answerSets.remove(i);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();

                finish();
                Toast.makeText(this, getString(R.string.attempt_deleted_successfully_str), Toast.LENGTH_LONG).show();
                break;
            // A parse failure keeps whatever rubricModel held before.
            case 417:
                JsonNode resultJson = (JsonNode) response.data;
                try {
                    rubricModel = App.objectMapper.treeToValue(resultJson, RubricModel.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Rebuilds listComments from the reply. Each comment's attachments object is split
            // into audios, videos, images and files JSON strings, and empty arrays are skipped. A
            // comment that fails to parse is logged and left out. The count view is updated only
            // when at least one comment was parsed.
            case 464:
            case 502:
                listComments.clear();
                JsonNode resultComments = (JsonNode) response.data;
                for (JsonNode c : resultComments) {
                    try {
                        Comment comment = App.objectMapper.treeToValue(c, Comment.class);
                        JsonNode jsonNode = c.get("attachments");
                        TypeReference<Map<String, JsonNode>> typeRef = new TypeReference<Map<String, JsonNode>>() {
                        };
                        Map<String, JsonNode> attachmentMap = App.objectMapper.convertValue(jsonNode, typeRef);

                        for (Map.Entry<String, JsonNode> entry : attachmentMap.entrySet()) {
                            JsonNode node = entry.getValue();
                            if (entry.getKey().equalsIgnoreCase("audios") && node.size() > 0) {
                                comment.setAudios(App.objectMapper.writeValueAsString(node));
                            } else if (entry.getKey().equalsIgnoreCase("videos") && node.size() > 0) {
                                comment.setVideos(App.objectMapper.writeValueAsString(node));
                            } else if (entry.getKey().equalsIgnoreCase("images") && node.size() > 0) {
                                comment.setImages(App.objectMapper.writeValueAsString(node));
                            }
                            if (entry.getKey().equalsIgnoreCase("files") && node.size() > 0) {
                                comment.setFiles(App.objectMapper.writeValueAsString(node));
                            }
                        }
                        listComments.add(comment);

                    } catch (Exception e) {
                        Log.d("tag attempt error", e.getLocalizedMessage());

                    }
                }
                if (listComments.size() > 0) {
                    tvCommentCount.setText(String.valueOf(listComments.size()));
                    tvCommentCount.setVisibility(View.VISIBLE);
                }
                break;
            // Reply to the teacher's attempts request: one node per user with answer_sets. Nodes
            // of other users are skipped entirely, answer sets included. The server's
            // preferred_asid is applied first, and an asid intent extra then overrides it.
            case 495:
                dismissProgressDialog();
                answerSets.clear();
                ivAssignmentSubmitted.setVisibility(View.GONE);
                JsonNode answerToReviewJsonNodes = (JsonNode) response.data;
                for (JsonNode jsonNode : answerToReviewJsonNodes) {
                    if (jsonNode.has("user") && jsonNode.get("user").has("uid")) {
                        userId = jsonNode.get("user").get("uid").asText();
                        // only the attempts of the user picked in the spinner are shown
                        if (!userId.equalsIgnoreCase(selectedUserId)) {
                            continue;
                        }
                        attemptAdapter.setUserId(userId);
                        attemptAdapter.notifyDataSetChanged();
                    }

                    if (jsonNode.has("max_score")) {
                        String maxScore = jsonNode.get("max_score").asText();
                        attemptAdapter.setMaxScore(maxScore);
                    }

                    if (jsonNode.has("preferred_asid")) {
                        String preferredAsid = jsonNode.get("preferred_asid").asText();
                        if (!(preferredAsid == null) && !preferredAsid.equalsIgnoreCase("null")) {
                            attemptAdapter.setPreferredAsid(preferredAsid);
                        }
                    }

                    if (getIntent().hasExtra("asid")) {
                        String asid = getIntent().getStringExtra("asid");
                        if (!(asid == null) && !asid.isEmpty()) {
                            attemptAdapter.setPreferredAsid(asid);
                        }
                    }

                    // When preferred_asid is the literal "null", each set in turn becomes the
                    // adapter's preferred asid, so the last set wins. Example: sets A then B with
                    // no preference leave B preferred. Each set's reviews are numbered from 1 into
                    // praIdMap.
                    if (jsonNode.has("answer_sets")) {
                        for (JsonNode answerSetNode:jsonNode.get("answer_sets")) {
                            try {
                                AnswerSet answerSet = App.objectMapper.treeToValue(answerSetNode, AnswerSet.class);
                                Integer countReview = 1;
                                if (jsonNode.has("preferred_asid")) {
                                    String preferredAsid = jsonNode.get("preferred_asid").asText();
                                    if (!(preferredAsid == null) && !preferredAsid.equalsIgnoreCase("null")) {
                                        answerSet.setPreferredAsid(preferredAsid);
                                    }else {
                                        attemptAdapter.setPreferredAsid(answerSet.getAsid());
                                    }
                                }
                                if (!(answerSet.getPeerReview() == null) &&
                                        !answerSet.getPeerReview().isEmpty()) {
                                    if (!getIntent().hasExtra(LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                                        ivPeerReview.setVisibility(View.VISIBLE);
                                    }
                                    for (HashMap<String, Object> peerReviewMap : answerSet.getPeerReview()) {
                                        if (peerReviewMap == null)
                                            continue;
                                        if (!peerReviewMap.containsKey("pra_id"))
                                            continue;
                                        praIdMap.put(peerReviewMap.get("pra_id").toString(), String.valueOf(countReview));
                                        countReview++;
                                    }
                                }
                                // For the preferred set only, the user-level publish flags are
                                // copied onto it and its first answer id becomes the adapter's
                                // preferred aid. An empty answers list throws here, and the catch
                                // below logs it and drops that set.
                                if (answerSet.getAsid().equals(attemptAdapter.getPreferredAsid())){
                                    // check if feedback published
                                    if (jsonNode.has("feedback_published")) {
                                        Boolean feedback_published = jsonNode.get("feedback_published").asBoolean();
                                        answerSet.setFeedbackPublished(feedback_published);
                                    }
                                    if (jsonNode.has("is_published")) {
                                        Boolean is_published = jsonNode.get("is_published").asBoolean();
                                        answerSet.setPublished(is_published);
                                    }
                                    attemptAdapter.setPreferredAid(answerSet.getAnswers().get(0).toString());
                                }
                                // Drafts are kept only when the material allows viewing drafts. A
                                // null isSubmitted throws when unboxed and the set is dropped by
                                // the catch.
                                if (assignment.isViewDraftSubmission() || answerSet.getIsSubmitted()) {
                                    answerSets.add(answerSet);
                                }

                            }catch (Exception ex) {
                                Log.d("tag attempt error", ex.getLocalizedMessage());

                            }

                        }
                    }
                }
                // The attempt list becomes tappable only after a reply has filled it;
                // setUpBottomBar then fetches the preferred attempt.
                attemptAdapter.notifyDataSetChanged();
                llAttemptContainer.setOnClickListener(this);

                setUpBottomBar(attemptAdapter.getPreferredAsid(), attemptAdapter.getPreferredAid(),
                        attemptAdapter.getMaxScore());
                break;
            // Peer reviewer path. Every node that passes the pra_id filter becomes both an answer
            // set and userAttempt, so the last kept node is the one shown; nodes without pra_id
            // are not filtered. Scores are built as AnswerSetScoreModel, which is the form
            // setUpBottomBarScoreData and onLaunchRubricView read for reviewers.
            case 501:
                answerSets.clear();
                int peerReviewId = getIntent().getIntExtra(PEER_REVIEW_ID_KEY, 0);
                JsonNode peerAnswerJsonNodes = (JsonNode) response.data;
                for (JsonNode jsonNode : peerAnswerJsonNodes) {
                    try {
                        AnswerSet answerSet = new AnswerSet();
                        // only the answer set of the requested peer review is kept
                        if (jsonNode.has("pra_id")) {
                            if (!jsonNode.get("pra_id").asText().equalsIgnoreCase(String.valueOf(peerReviewId)))
                                continue;
                            answerSet.setPraId(jsonNode.get("pra_id").asText());
                        }
                        if (jsonNode.has("peer_review_scores")) {
                            AnswerSetScoreModel scoreModel = new AnswerSetScoreModel();
                            JsonNode scoresNode = jsonNode.get("peer_review_scores");
                            if (scoresNode.has("score")) {
                                scoreModel.setScore(scoresNode.get("score").asText());
                            }
                            if (scoresNode.has("grade")) {
                                scoreModel.setGrade(scoresNode.get("grade").asText());
                            }
                            if (scoresNode.has("criteria_points") &&
                                    scoresNode.get("criteria_points").iterator().hasNext()) {
                                List<CriteriaPoint> criteriaPoints = new ArrayList<>();
                                for (JsonNode criteriaNode : scoresNode.get("criteria_points")) {
                                    LinkedHashMap<String, String> criteriaPointMap = App.objectMapper.convertValue(
                                            criteriaNode, new TypeReference<LinkedHashMap<String, String>>() {
                                            });
                                    // A criteria entry is kept only when it has both cid and
                                    // points.
                                    if (criteriaPointMap.containsKey("cid") && criteriaPointMap.containsKey("points")) {
                                        CriteriaPoint criteriaPoint = new CriteriaPoint();
                                        criteriaPoint.setCid(String.valueOf(criteriaPointMap.get("cid")));
                                        criteriaPoint.setPoints(String.valueOf(criteriaPointMap.get("points")));
                                        criteriaPoints.add(criteriaPoint);
                                    }
                                }
                                scoreModel.setCriteriaPoints(criteriaPoints);
                            }
                            List<Object> scores = new ArrayList<>();
                            scores.add(scoreModel);
                            answerSet.setScores(scores);
                        }
                        // The menu tag is reset for each node; for assignments it carries the
                        // proxy user, which setUpList turns into a "Submitted by" entry.
                        ivMenu.setTag(null);
                        if (assignment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT && answerSet.getProxyUser() != null) {
                            ivMenu.setTag(answerSet.getProxyUser());
                        }
                        answerSet.setPreferredAsid(answerSet.getAsid());
                        attemptAdapter.setPreferredAsid(answerSet.getAsid());
                        attemptAdapter.setMaxScore(assignment.getMaxScore());
                        userAttempt = new UserAttempt();
                        userAttempt.asid = jsonNode.get("asid").asText();
                        userAttempt.preferredAsid = userAttempt.asid;
                        attemptAdapter.setPreferredAsid(userAttempt.asid);
                        answerSet.setAsid(userAttempt.asid);
                        answerSet.setPreferredAsid(userAttempt.asid);
                        if (jsonNode.has("answer_element") && jsonNode.get("answer_element").has("textarea")
                                && jsonNode.get("answer_element").get("textarea").has("given_answer")) {
                            userAttempt.textarea = jsonNode.get("answer_element").get("textarea")
                                    .get("given_answer").asText();
                            // A given answer stored as the literal text "null" is treated as no
                            // text, so no text page is added.
                            if (userAttempt.textarea.equals("null")) {
                                userAttempt.textarea = null;
                            }
                        }
                        userAttempt.attachments = UserAttemptParser.getGivenAnswerAttachmentList(jsonNode);
                        userAttempt.answerSet = answerSet;
                        answerSets.add(answerSet);
                    } catch (Exception ex) {
                        Log.d("tag attempt error", ex.getLocalizedMessage());
                    }
                }
                // The pages are built straight from the reply here, since setUpBottomBar does not
                // request the attempt again for reviewers.
                tabLayout.removeAllTabs();
                if (userAttempt != null)
                    setupViewPager(viewPager, userAttempt);
                attemptAdapter.notifyDataSetChanged();
                llAttemptContainer.setOnClickListener(this);
                setUpBottomBar(attemptAdapter.getPreferredAsid(), attemptAdapter.getPreferredAid(),
                        attemptAdapter.getMaxScore());
                break;
            // Learner's own attempts. Unlike the 495 case, every set is kept, drafts included, and
            // praIdMap is cleared for each node that has answer sets before it is refilled.
            case 413:
                JsonNode answerToViewJsonNodes = (JsonNode) response.data;
                answerSets.clear();
                for (JsonNode jsonNode : answerToViewJsonNodes) {
                    if (jsonNode.has("user") && jsonNode.get("user").has("uid")) {
                        userId = jsonNode.get("user").get("uid").asText();
                        attemptAdapter.setUserId(userId);
                        attemptAdapter.notifyDataSetChanged();
                    }
                    if (jsonNode.has("max_score")) {
                        String maxScore = jsonNode.get("max_score").asText();
                        attemptAdapter.setMaxScore(maxScore);
                    }

                    if (jsonNode.has("preferred_asid")) {
                        String preferredAsid = jsonNode.get("preferred_asid").asText();
                        if (!(preferredAsid == null) && !preferredAsid.equalsIgnoreCase("null")) {
                            attemptAdapter.setPreferredAsid(preferredAsid);
                        }
                    }

                    if (getIntent().hasExtra("asid")) {
                        String asid = getIntent().getStringExtra("asid");
                        if (!(asid == null) && !asid.isEmpty()) {
                            attemptAdapter.setPreferredAsid(asid);
                        }
                    }

                    if (jsonNode.has("answer_sets")) {
                        praIdMap.clear();
                        for (JsonNode answerSetNode:jsonNode.get("answer_sets")) {
                            try {
                                AnswerSet answerSet;
                                answerSet = App.objectMapper.treeToValue(answerSetNode, AnswerSet.class);
                                // The preferred set's first answer id becomes the aid used for
                                // comments and the rubric screen.
                                if (answerSet.getAsid().equals(attemptAdapter.getPreferredAsid())) {
                                    attemptAdapter.setPreferredAid(answerSet.getAnswers().get(0).toString());
                                }
                                if (!(answerSet.getPeerReview() == null) &&
                                        !answerSet.getPeerReview().isEmpty()) {
                                    if (!getIntent().hasExtra(LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                                        ivPeerReview.setVisibility(View.VISIBLE);
                                    }

                                    int countReview = 1;
                                    for (HashMap<String, Object> peerReviewMap : answerSet.getPeerReview()) {
                                        if (peerReviewMap == null)
                                            continue;
                                        if (!peerReviewMap.containsKey("pra_id"))
                                            continue;
                                        praIdMap.put(peerReviewMap.get("pra_id").toString(), String.valueOf(countReview));
                                        countReview++;
                                    }
                                }
                                answerSets.add(answerSet);
                            }catch (Exception ex) {
                                Log.d("tag attempt error", ex.getLocalizedMessage());

                            }

                        }
                    }
                }
                attemptAdapter.notifyDataSetChanged();
                llAttemptContainer.setOnClickListener(this);
                setUpBottomBar(attemptAdapter.getPreferredAsid(), attemptAdapter.getPreferredAid(),
                        attemptAdapter.getMaxScore());
                break;

            // The string reply is parsed first; the dialog closes only if parsing succeeds, and
            // the open grading sheet, if there is one, receives the parsed data.
            case 172:
                try {
                    JsonNode resultJsonNode = App.objectMapper.readTree((String) response.data);
                    dismissProgressDialog();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                            GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
                    if (fragment != null && fragment instanceof GradingBottomSheetFragment) {
                        ((GradingBottomSheetFragment) fragment).updateSavingData(resultJsonNode);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Flips the local publish flag to match the publish toggle that was sent;
            // onPublishScore reads this flag to choose its label next time.
            case 167:
                dismissProgressDialog();
                if (!(userAttempt == null)) {
                    userAttempt.isPublished = !userAttempt.isPublished;
                }
                break;
            // Reply to considering an attempt for grading. Its asid becomes the preferred asid of
            // every loaded set, and of userAttempt only when that already had one.
            case 168:
                dismissProgressDialog();
                JsonNode resultAns = (JsonNode) response.data;
                if (!(resultAns == null) && resultAns.has("asid")) {
                    String asid = resultAns.get("asid").asText();
                    if (!(userAttempt == null) && !(userAttempt.preferredAsid == null)) {
                        userAttempt.preferredAsid = asid;
                    }

                    for (AnswerSet answerSet : answerSets) {
                        answerSet.setPreferredAsid(asid);
                    }
                }
                break;
            case 166:
                try {
                    JsonNode savingResult = App.objectMapper.readTree((String) response.data);
                    dismissProgressDialog();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                            GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
                    if (fragment != null && fragment instanceof GradingBottomSheetFragment) {
                        ((GradingBottomSheetFragment) fragment).updateSavingData(savingResult);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            // Each grade row is appended as grade, from, to and gid. Fields missing from a row
            // come through Jackson's path() as empty strings. The list is never cleared, so a
            // second reply adds to the first.
            case 490:
                JsonNode gradeSchemeJson = (JsonNode) response.data;
                if (!(gradeSchemeJson == null)) {
                    if (gradeSchemeJson.has("grades")) {
                        Iterator<JsonNode> iterator = gradeSchemeJson.get("grades").elements();
                        while (iterator.hasNext()) {
                            JsonNode jsonNode = iterator.next();
                            GradeSchemeModel gradeSchemeModel = new GradeSchemeModel(jsonNode.path("grade").asText(),
                                    jsonNode.path("from_value").asText(), jsonNode.path("to_value").asText(),
                                    jsonNode.path("gid").asText());
                            mGradeList.add(gradeSchemeModel);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Full attempt load. In the OK case, flags held on the matching list entry (graded, published,
     * feedback published) are copied onto the fresh attempt. The loop sets preferredAsid on every
     * pass, so it ends with the matching set's value, or with the last set's value when none
     * matches. Errors go to the token refresh callback, except NoMoreDataException.
     */
    public void onEventMainThread(UserAttemptResult result) {
        dismissProgressDialog();
        switch (result.resultCode) {
            case OK:
                userAttempt = result.data;
                for (AnswerSet answerSet : answerSets) {
                    userAttempt.preferredAsid = answerSet.getPreferredAsid();
                    if (userAttempt.asid.equalsIgnoreCase(answerSet.getAsid())) {
                        if (!(userAttempt.answerSet == null)) {
                            userAttempt.answerSet.setPreferredAsid(answerSet.getPreferredAsid());
                            userAttempt.answerSet.setIsGraded(answerSet.getIsGraded());
                            userAttempt.answerSet.setPublished(answerSet.isPublished());
                            userAttempt.isPublished = answerSet.isPublished();
                        }
                        if (!(answerSet.getFeedbackPublished() == null)) {
                            userAttempt.feedbackPublished = answerSet.getFeedbackPublished();
                        }

                        break;
                    }
                }
                // For teachers the loaded answer set replaces its list entry at the same index, so
                // the attempt numbering stays put; answers and proxy user are carried over from
                // the list entry.
                ivMenu.setTag(null);
                if (assignment != null && assignment.getHasEditAccess()) {
                    if (answerSets!=null && !answerSets.isEmpty() &&
                            userAttempt!=null && userAttempt.answerSet!=null){
                        for (int i = 0; i < answerSets.size(); i++) {
                            AnswerSet answerSet = answerSets.get(i);
                            if (answerSet.getAsid().equalsIgnoreCase(userAttempt.answerSet.getAsid())) {
                                if (assignment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT &&
                                        answerSet.getProxyUser() != null) {
                                    ivMenu.setTag(answerSet.getProxyUser());
                                }
                                userAttempt.answerSet.setAnswers(answerSet.getAnswers());
                                userAttempt.answerSet.setProxyUser(answerSet.getProxyUser());
                                answerSets.remove(i);
                                answerSets.add(i, userAttempt.answerSet);
                                break;
                            }
                        }
                    }
                    setUpBottomBarScoreData(userAttempt.asid, assignment.getMaxScore());
                }
                tabLayout.removeAllTabs();
                setupViewPager(viewPager, userAttempt);
                break;
            case OTHER_ERROR:
                Utils.refreshTokenCallback(ViewAttemptActivity.this,
                        helper.parseVolleyError((VolleyError) result.error));
                break;
            case TEAMIE_ERROR:
                if (!(result.error instanceof NoMoreDataException)) {
                    Utils.refreshTokenCallback(ViewAttemptActivity.this,
                            helper.parseVolleyError((VolleyError) result.error));
                }
                break;
        }
    }

    /**
     * Routes the three clickable areas: the attempt strip expands the attempts sheet, the score
     * area opens the rubric, and the comment area opens the comment screen. The comment area needs
     * a loaded attempt.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.attempt_container) {
            attemptBottomSheetListener(BottomSheetBehavior.STATE_EXPANDED);
        } else if (view.getId() == R.id.score_container) {
            onLaunchRubricView();
        } else if (view.getId() == R.id.user_attempt_comments_view) {
            if (userAttempt == null)
                return;
            AnswerSet attemptUnderView = null;
            for (AnswerSet attempt : answerSets) {
                if (!attempt.getAsid().equals(attemptAdapter.getPreferredAsid())) {
                    continue;
                }
                attemptUnderView = attempt;
                break;
            }
            Intent intent = new Intent(this, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_COMMENT_CONTAINER);
            intent.putExtra("CLASSROOM_ID_KEY", assignment.getClassroomId());
            intent.putExtra("FEEDBACK_PUBLISHED_KEY", userAttempt.feedbackPublished);
            intent.putExtra("MATERIAL_KEY", String.valueOf(assignment.getMaterialId()));
            // Extras passed to the comment screen: the pra_id numbering, the current comments and
            // the preferred aid; PEER_REVIEW_ASID_KEY is added only in the other-user peer review
            // mode.
            intent.putExtra("PRA_ID_KEY", praIdMap);

            intent.putExtra("comments", listComments);
            if (getIntent().hasExtra(LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                intent.putExtra("PEER_REVIEW_ASID_KEY",
                        attemptAdapter.getPreferredAsid());
            }
            intent.putExtra("aid", attemptAdapter.getPreferredAid());
            try {
                // The rubric id is read from the rubric JSON's id field; a parse failure is
                // printed and the screen still opens without RUBRIC_KEY.
                if (!(assignment == null) && !(assignment.getRubric() == null)) {
                    JsonNode resultJson = App.objectMapper.readTree(assignment.getRubric());
                    if (resultJson.has("id"))
                        intent.putExtra("RUBRIC_KEY", resultJson.get("id").asText());

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startActivityForResult(intent, ATTEMPT_COUNTER);
        }
    }

    /**
     * Only a RESULT_OK under ATTEMPT_COUNTER with data is used. The returned list replaces
     * listComments, and the count is hidden and blanked when the list is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ATTEMPT_COUNTER && resultCode == RESULT_OK) {
            if (data == null)
                return;

            ArrayList<Comment> list = (ArrayList<Comment>) data.getSerializableExtra("comments");
            listComments = list;
            tvCommentCount.setText(list.size() == 0 ? "" : String.valueOf(list.size()));
            tvCommentCount.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reviewers already have the attempt built by the 501 case, so only the dialog is closed.
     * Others with a real asid (not null and not "null") fetch the full attempt, and that result
     * closes the dialog. The sheet is then collapsed and the adapter and bottom bar are brought up
     * to date.
     */
    public void setUpBottomBar(String preferredAsid, String aid, String maxScore) {
        if (!(assignment == null) && assignment.isHasAccessToReviewAssessment()) {
            dismissProgressDialog();
        } else if (!(preferredAsid == null) && !preferredAsid.equalsIgnoreCase("null")) {
            helper.getUserAttempt(preferredAsid);
        } else {
            dismissProgressDialog();
        }
        attemptBottomSheetListener(BottomSheetBehavior.STATE_COLLAPSED);
        attemptAdapter.setPreferredAsid(preferredAsid);
        attemptAdapter.setPreferredAid(aid);
        attemptAdapter.notifyDataSetChanged();
        setUpBottomBarData(preferredAsid, aid, maxScore);
    }

    /**
     * Finds the set with the given asid, taking the last match. Every score view is hidden first,
     * so each branch shows only what it fills. The branches read reviewer scores as
     * AnswerSetScoreModel, ungraded scores as a HashMap and graded scores in either form. Returns
     * the set, or null when the asid is not found.
     */
    private AnswerSet setUpBottomBarScoreData(String preferredAsid, String maxScore) {
        tvScoreTitle.setText(getString(R.string.score_label));
        AnswerSet answerSet = null;
        for (AnswerSet set : answerSets) {
            if (set.getAsid().equals(preferredAsid)) {
                // The label counts from the end of the list. Example: three sets with the match at
                // index 0 gives "Attempt 3", and at index 2 "Attempt 1".
                tvUserAttempt.setText("Attempt " + (answerSets.size() - answerSets.indexOf(set)));
                answerSet = set;
            }
        }
        tvScoreTitle.setVisibility(View.GONE);
        vGradeBorder.setVisibility(View.GONE);
        tvGrade.setVisibility(View.GONE);
        tvScore.setVisibility(View.GONE);
        if (answerSet == null)
            return null;

        if (assignment.isHasAccessToReviewAssessment()) {
            // Non-scoring assessment: the score is hidden, and a grade is shown only when the
            // material has a grade scheme. The title reads the grade label with an empty suffix,
            // and switches to the ":" form once a non-empty grade is found.
            if (Utils.checkMaxScoreForNonScoringAssessment(assignment.getMaxScore())) {
                tvScore.setVisibility(View.GONE);
                tvGrade.setText("-");
                vGradeBorder.setVisibility(View.GONE);
                if ((assignment != null) && ((!(assignment.getGradeSchemeNid() == null) &&
                        !assignment.getGradeSchemeNid().isEmpty()) ||
                        (!(assignment.getGradeScheme() == null) &&
                                !assignment.getGradeScheme().isEmpty()))) {
                    tvScoreTitle.setVisibility(View.VISIBLE);
                    tvScoreTitle.setText(getString(R.string.grade_label, ""));
                    if (!answerSet.getScores().isEmpty()) {
                        if (!(answerSet.getScores().get(0) == null) &&
                                (answerSet.getScores().get(0) instanceof AnswerSetScoreModel)) {
                            AnswerSetScoreModel answerSetScoreModel = (AnswerSetScoreModel)
                                    answerSet.getScores().get(0);
                            if (!(answerSetScoreModel.getGrade() == null)) {
                                String grade = answerSetScoreModel.getGrade();
                                if (!grade.isEmpty()) {
                                    tvGrade.setText(grade);
                                    tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                                    tvGrade.setVisibility(View.VISIBLE);
                                    vGradeBorder.setVisibility(View.GONE);
                                } else {
                                    tvGrade.setVisibility(View.GONE);
                                    vGradeBorder.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else {
                // Scoring assessment: the default text is "-/max". A score of "-1" keeps the dash.
                // Example: score "7" with max "10" shows "7/10"; "-1" shows "-/10".
                tvScoreTitle.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText("-/" + assignment.getMaxScore());
                if (!answerSet.getScores().isEmpty()) {
                    if (!(answerSet.getScores().get(0) == null) &&
                            (answerSet.getScores().get(0) instanceof AnswerSetScoreModel)) {
                        AnswerSetScoreModel answerSetScoreModel = (AnswerSetScoreModel)
                                answerSet.getScores().get(0);
                        if (!(answerSetScoreModel.getScore() == null)) {
                            tvScoreTitle.setVisibility(View.VISIBLE);
                            tvScoreTitle.setText(getString(R.string.score_label));
                            if (!(answerSetScoreModel.getScore() == null)) {
                                String score = answerSetScoreModel.getScore();
                                tvScore.setVisibility(View.VISIBLE);
                                if (score.equalsIgnoreCase("-1")) {
                                    tvScore.setText("-/" + assignment.getMaxScore());
                                } else {
                                    tvScore.setText(score + "/" + assignment.getMaxScore());
                                }
                            }
                        }
                        if (!(answerSetScoreModel.getGrade() == null)) {
                            String grade = answerSetScoreModel.getGrade();
                            if (!grade.isEmpty()) {
                                tvGrade.setText(grade);
                                tvGrade.setVisibility(View.VISIBLE);
                                vGradeBorder.setVisibility(View.VISIBLE);
                            } else {
                                tvGrade.setVisibility(View.GONE);
                                vGradeBorder.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        } else if (!answerSet.getIsGraded()) {
            if (Utils.checkMaxScoreForNonScoringAssessment(assignment.getMaxScore())) {
                tvScore.setVisibility(View.GONE);
                tvGrade.setText("-");
                vGradeBorder.setVisibility(View.GONE);
                if ((assignment != null) && ((!(assignment.getGradeSchemeNid() == null) &&
                        !assignment.getGradeSchemeNid().isEmpty()) ||
                        (!(assignment.getGradeScheme() == null) &&
                                !assignment.getGradeScheme().isEmpty()))) {
                    tvScoreTitle.setVisibility(View.VISIBLE);
                    tvScoreTitle.setText(getString(R.string.grade_label, ""));
                    if (!answerSet.getScores().isEmpty() && answerSet.getScores().get(0) instanceof HashMap) {
                        HashMap<String, Object> scoreMap = (HashMap<String, Object>) answerSet.getScores().get(0);
                        if (scoreMap.containsKey("grade") && !(scoreMap.get("grade") == null)) {
                            String grade = scoreMap.get("grade").toString();
                            if (!grade.isEmpty()) {
                                tvGrade.setText(grade);
                                tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                                tvGrade.setVisibility(View.VISIBLE);
                                vGradeBorder.setVisibility(View.GONE);
                            } else {
                                tvGrade.setVisibility(View.GONE);
                                vGradeBorder.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                tvScoreTitle.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText("-/" + assignment.getMaxScore());
                if (!(answerSet.getScores() == null) && !answerSet.getScores().isEmpty()) {
                    if (answerSet.getScores().get(0) instanceof HashMap) {
                        HashMap<String, Object> scoreMap = (HashMap<String, Object>) answerSet.getScores().get(0);
                        if (scoreMap.containsKey("score")) {
                            tvScoreTitle.setVisibility(View.VISIBLE);
                            tvScoreTitle.setText(getString(R.string.score_label));
                            if (scoreMap.containsKey("score") && !(scoreMap.get("score") == null)) {
                                String score = scoreMap.get("score").toString();
                                tvScore.setVisibility(View.VISIBLE);
                                if (score.equalsIgnoreCase("-1")) {
                                    tvScore.setText("-/" + assignment.getMaxScore());
                                } else {
                                    tvScore.setText(score + "/" + assignment.getMaxScore());
                                }
                            }
                        }
                        if (scoreMap.containsKey("grade") && !(scoreMap.get("grade") == null)) {
                            String grade = scoreMap.get("grade").toString();
                            if (!grade.isEmpty()) {
                                tvGrade.setText(grade);
                                tvGrade.setVisibility(View.VISIBLE);
                                vGradeBorder.setVisibility(View.VISIBLE);
                            } else {
                                tvGrade.setVisibility(View.GONE);
                                vGradeBorder.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        } else {
            // Graded sets: the first score may be a model object or a raw LinkedHashMap. The map
            // form is turned into AnswerSetScoreModel through a JSON round trip, and both forms
            // then get the same score and grade display rules.
            if (!answerSet.getScores().isEmpty()) {
                if (answerSet.getScores().get(0) instanceof AnswerSetScoreModel) {
                    AnswerSetScoreModel answerSetScoreModel = (AnswerSetScoreModel)
                            answerSet.getScores().get(0);
                    if (!(answerSetScoreModel.getGrade() == null) &&
                            !answerSetScoreModel.getGrade().isEmpty()) {
                        tvGrade.setText(answerSetScoreModel.getGrade());
                        vGradeBorder.setVisibility(View.VISIBLE);
                        tvGrade.setVisibility(View.VISIBLE);
                    } else {
                        tvGrade.setVisibility(View.GONE);
                        vGradeBorder.setVisibility(View.GONE);
                    }

                    // Non-scoring here means the checked max score, so the score title turns into
                    // a grade title when a grade scheme exists; otherwise score and title stay
                    // hidden.
                    if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                        if ((assignment != null) && ((!(assignment.getGradeScheme() == null) &&
                                !assignment.getGradeScheme().isEmpty()) ||
                                (!(assignment.getGradeSchemeNid() == null) &&
                                        !assignment.getGradeSchemeNid().isEmpty()))) {
                            tvScoreTitle.setVisibility(View.VISIBLE);
                            tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                            vGradeBorder.setVisibility(View.GONE);
                            tvGrade.setVisibility(View.VISIBLE);
                        } else {
                            tvScoreTitle.setVisibility(View.GONE);
                            tvScore.setVisibility(View.GONE);

                        }
                    } else {
                        tvScoreTitle.setVisibility(View.VISIBLE);
                        tvScoreTitle.setText(getString(R.string.score_label));
                        tvScore.setVisibility(View.VISIBLE);
                        if (!(answerSetScoreModel.getScore() == null) &&
                                !answerSetScoreModel.getScore().isEmpty()) {
                            String txtScore = answerSetScoreModel.getScore();
                            String totalScore = txtScore + "/" + maxScore;
                            SpannableString ss = new SpannableString(totalScore);
                            tvScore.setText(ss);
                        }
                    }

                    // The border next to the grade appears only for scoring assessments; for
                    // non-scoring ones the grade stands alone under the grade title.
                    if (!(answerSetScoreModel.getGrade() == null) &&
                            !answerSetScoreModel.getGrade().isEmpty()) {
                        if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                            tvScoreTitle.setVisibility(View.VISIBLE);
                            tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                            vGradeBorder.setVisibility(View.GONE);
                        } else {
                            vGradeBorder.setVisibility(View.VISIBLE);
                        }
                        tvGrade.setText(answerSetScoreModel.getGrade());
                        tvGrade.setVisibility(View.VISIBLE);
                    } else {
                        tvGrade.setVisibility(View.GONE);
                        vGradeBorder.setVisibility(View.GONE);
                    }
                } else if (answerSet.getScores().get(0) instanceof LinkedHashMap) {
                    try {
                        AnswerSetScoreModel answerSetScoreModel = App.objectMapper.readValue(
                                App.objectMapper.writeValueAsString(answerSet.getScores().get(0)),
                                AnswerSetScoreModel.class);
                        tvScoreTitle.setVisibility(View.GONE);
                        tvScore.setVisibility(View.GONE);
                        tvScoreTitle.setText(getString(R.string.score_label));

                        if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                            if ((assignment != null) && ((!(assignment.getGradeScheme() == null) &&
                                    !assignment.getGradeScheme().isEmpty()) ||
                                    (!(assignment.getGradeSchemeNid() == null) &&
                                            !assignment.getGradeSchemeNid().isEmpty()))) {
                                tvScoreTitle.setVisibility(View.VISIBLE);
                                tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                                vGradeBorder.setVisibility(View.GONE);
                                tvGrade.setVisibility(View.VISIBLE);
                            } else {
                                tvScoreTitle.setVisibility(View.GONE);
                                tvScore.setVisibility(View.GONE);

                            }
                        } else {
                            if (!(answerSetScoreModel.getScore() == null) &&
                                    !answerSetScoreModel.getScore().isEmpty()) {
                                String txtScore = answerSetScoreModel.getScore();
                                String totalScore = txtScore + "/" + maxScore;
                                SpannableString ss = new SpannableString(totalScore);
                                tvScore.setText(ss);
                                tvScore.setVisibility(View.VISIBLE);
                                tvScoreTitle.setVisibility(View.VISIBLE);
                            }
                        }

                        if (!(answerSetScoreModel.getGrade() == null) &&
                                !answerSetScoreModel.getGrade().isEmpty()) {
                            if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                                tvScoreTitle.setVisibility(View.VISIBLE);
                                tvScoreTitle.setText(getString(R.string.grade_label, ":"));
                                vGradeBorder.setVisibility(View.GONE);
                            } else {
                                vGradeBorder.setVisibility(View.VISIBLE);
                            }
                            tvGrade.setText(answerSetScoreModel.getGrade());
                            tvGrade.setVisibility(View.VISIBLE);
                        } else {
                            tvGrade.setVisibility(View.GONE);
                            vGradeBorder.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    tvGrade.setVisibility(View.GONE);
                    vGradeBorder.setVisibility(View.GONE);
                }

            } else {
                // Graded but with no scores: non-scoring assessments show nothing, and scoring
                // ones show "-/max".
                if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                    tvScoreTitle.setVisibility(View.GONE);
                    tvScore.setVisibility(View.GONE);
                } else {
                    tvScoreTitle.setVisibility(View.VISIBLE);
                    tvScore.setVisibility(View.VISIBLE);
                    tvScore.setText("-/" + maxScore);
                }
            }
        }
        return answerSet;
    }

    /**
     * Status dot, skipped for student projects: red when submitted with a non-zero delay, green
     * when submitted without one, blue when not submitted. Teachers load comments by aid, and
     * reviewers by asid (reviewers also lose the dot). Learners load comments only when the set
     * reports a non-zero count; otherwise the list is cleared and the count hidden, with its space
     * kept.
     */
    private void setUpBottomBarData(String preferredAsid, String aid, String maxScore) {
        AnswerSet answerSet = setUpBottomBarScoreData(preferredAsid, maxScore);
        if (answerSet == null)
            return;

        if (!(assignment == null) && assignment.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            imgAttemptStatus.setVisibility(View.VISIBLE);
            if ((!(answerSet.getIsSubmitted() == null) && answerSet.getIsSubmitted())) {
                if ((!(answerSet.getIsDelayed() == null) && answerSet.getIsDelayed() != 0)) {
                    imgAttemptStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_red_drawable));
                } else {
                    imgAttemptStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_green_drawable));
                }
            } else {
                imgAttemptStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_blue_drawable));
            }
        }

        if (assignment.getHasEditAccess()) {
            helper.getAttemptComments(aid);
            imgComment.setVisibility(View.VISIBLE);
        } else if (assignment.isHasAccessToReviewAssessment()) {
            helper.getAttemptAsidComments(preferredAsid);
            imgComment.setVisibility(View.VISIBLE);
            imgAttemptStatus.setVisibility(View.GONE);
        } else {
            if (!(answerSet.getNumComments() == null)) {
                if (answerSet.getNumComments() != 0) {
                    helper.getAttemptComments(aid);
                    tvCommentCount.setVisibility(View.VISIBLE);
                    tvCommentCount.setText(String.valueOf(answerSet.getNumComments()));
                    imgComment.setVisibility(View.VISIBLE);
                    tvCommentCount.setVisibility(View.VISIBLE);
                } else {
                    listComments.clear();
                    imgComment.setVisibility(View.VISIBLE);
                    tvCommentCount.setVisibility(View.INVISIBLE);
                }
            } else {
                listComments.clear();
                imgComment.setVisibility(View.VISIBLE);
                tvCommentCount.setVisibility(View.INVISIBLE);

            }
        }


        // The Turnitin area shows whenever a score exists. The report icon appears only when the
        // sync status is "1", and the area opens the site's report page for the asid unless the
        // score is "-". With no sync status the area is visible but does nothing.
        if (!(answerSet.getTurnitinScore() == null)) {
            llTurnitinContainer.setVisibility(View.VISIBLE);
            tvTurnitinScore.setText(answerSet.getTurnitinScore());
            vTurnitin.setVisibility(View.VISIBLE);
            if (!(answerSet.getTurnitinSyncStatus() == null)) {
                String syncStatus = answerSet.getTurnitinSyncStatus();
                if (syncStatus.equals("1")) {
                    imgTurnitinReport.setVisibility(View.VISIBLE);
                } else {
                    imgTurnitinReport.setVisibility(View.GONE);
                }


                if (answerSet.getTurnitinScore().equals("-")) {
                    llTurnitinContainer.setOnClickListener(null);
                } else {
                    String finalPreferredAsid = preferredAsid;
                    llTurnitinContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String loadUrl = App.getInstance().getSiteUrl() +
                                    "/t_turnitin/report/" + finalPreferredAsid;
                            Utils.sendToWebView(ViewAttemptActivity.this, Utils.mergeUrlIfRequired(loadUrl));
                        }
                    });
                }


            } else {
                llTurnitinContainer.setOnClickListener(null);
                imgTurnitinReport.setVisibility(View.GONE);
            }

        } else {
            llTurnitinContainer.setVisibility(View.GONE);
            vTurnitin.setVisibility(View.GONE);
        }
    }

    /**
     * Both helpers do nothing when the dialog is null or already in the target state; the message
     * overload changes the text only when the dialog is about to be shown.
     */
    private void dismissProgressDialog() {
        if (!(mProgressDialog == null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        if (!(mProgressDialog == null) && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(String message) {
        if (!(mProgressDialog == null) && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    /**
     * Recolors for the current mode. An open grading sheet is refreshed, and the spinner
     * background is tinted from the stored nav text color: through BlendModeColorFilterCompat on
     * Android Q and later, through PorterDuff before. In light mode the two divider views are
     * painted white at 25% alpha. The stored colors must parse with Color.parseColor.
     */
    private void setUpColorScheme() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
        if (fragment != null && fragment instanceof GradingBottomSheetFragment && fragment.isAdded()) {
            ((GradingBottomSheetFragment) fragment).setUpColor();
        }

        if (ViewUtils.isDarkModeEnable(this)) {
            String iconColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (userSpinner.getBackground() != null)
                    userSpinner.getBackground().setColorFilter(BlendModeColorFilterCompat
                            .createBlendModeColorFilterCompat(Color.parseColor(iconColor), BlendModeCompat.SRC_ATOP));
            } else if (userSpinner.getBackground() != null) {
                userSpinner.getBackground().setColorFilter(
                        Color.parseColor(iconColor),
                        PorterDuff.Mode.SRC_ATOP);
            }
            DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.attempt_view),
                    DarkModeEnum.SURFACE_TEXT_COLOR, 0.25f);
            DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.score_view),
                    DarkModeEnum.SURFACE_TEXT_COLOR, 0.25f);
        } else {
            String iconColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (userSpinner.getBackground() != null)
                    userSpinner.getBackground().setColorFilter(BlendModeColorFilterCompat
                            .createBlendModeColorFilterCompat(Color.parseColor(iconColor), BlendModeCompat.SRC_ATOP));
            } else if (userSpinner.getBackground() != null) {
                userSpinner.getBackground().setColorFilter(
                        Color.parseColor(iconColor),
                        PorterDuff.Mode.SRC_ATOP);
            }
            findViewById(R.id.attempt_view).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            findViewById(R.id.attempt_view).setAlpha(0.25f);
            findViewById(R.id.score_view).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            findViewById(R.id.score_view).setAlpha(0.25f);
        }

        DarkModeUtils.Companion.setUpColor(this, ivAssignmentSubmitted, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, ivMenu, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.submit_punch_line),
                DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, imgBack, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, imgTurnitinReport, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, imgDownloadAll, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, tvTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, tvTurnitinScore, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, bottomDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, tvClassroomTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        if (ViewUtils.isDarkModeEnable(this)) {
            DarkModeUtils.Companion.setUpColor(this, tvUserAttempt, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvScore, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvGrade, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, imgRubric, DarkModeEnum.TITLE_TEXT_COLOR, 1f);

            // The comment icon is drawn at 60% alpha while there are no comments, and at full
            // strength otherwise.
            if (listComments.isEmpty()) {
                DarkModeUtils.Companion.setUpColor(this, imgComment, DarkModeEnum.TITLE_TEXT_COLOR, 0.6f);
            } else {
                DarkModeUtils.Companion.setUpColor(this, imgComment, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            }
            String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
            if (!(colorCode == null)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(colorCode));
            }
            String primaryColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);

            if (!(primaryColor == null)) {
                // Unselected tabs reuse the title color with alpha 8A put in front of its RGB
                // digits. Example: "#336699" becomes "#8A336699". The stored value must be in
                // #RRGGBB form for the result to parse.
                tabLayout.setTabTextColors
                        (Color.parseColor("#8A" + primaryColor.substring(1)),
                                Color.parseColor(primaryColor));
            }
        } else {
            DarkModeUtils.Companion.setUpColor(this, tvUserAttempt, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvScore, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvGrade, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, imgRubric, DarkModeEnum.SURFACE_COLOR, 1f);
            if (listComments.isEmpty()) {
                DarkModeUtils.Companion.setUpColor(this, imgComment, DarkModeEnum.SURFACE_COLOR, 0.6f);
            } else {
                DarkModeUtils.Companion.setUpColor(this, imgComment, DarkModeEnum.SURFACE_COLOR, 1f);
            }
            String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
            if (!(colorCode == null)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(colorCode));
            }

            String primaryColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);

            if (!(primaryColor == null)) {
                tabLayout.setTabTextColors
                        (Color.parseColor("#8A" + primaryColor.substring(1)),
                                Color.parseColor(primaryColor));
            }

        }

        // The spinner rows are rebound so they pick up the new colors.
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Runs until the "user_assignment_attempt_coachmarks_seen" flag is stored, which happens in
     * the listener given to the tooltip. Teachers get a text using the site's term for "!student"
     * when one is whitelisted, with its own wording for student projects. The tip points at the
     * score area for teachers and at the attempt strip otherwise.
     */
    private void showAttemptOnBoarding() {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPrefs();
        if (!sharedPreferences.getBoolean("user_assignment_attempt_coachmarks_seen",
                false)) {
            String toolTipText = getResources().getString(R.string.user_attempts_msg);
            if (!(assignment == null) && assignment.getHasEditAccess()) {
                String term = getString(R.string.student);
                if (!(info == null) && info.whitelistTerms.containsKey("!student")) {
                    term = info.whitelistTerms.get("!student");
                }
                if (assignment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    toolTipText = getString(R.string.teacher_view_attempt_tooltip_student_project, term);
                } else {
                    toolTipText = getString(R.string.teacher_view_attempt_tooltip, term);
                }
            }
            View toolTipView = getLayoutInflater().inflate(R.layout.offline_tool_tip_view_more, null);
            TextView tvToolTip = toolTipView.findViewById(R.id.tvToolTip);
            tvToolTip.setText(toolTipText);

            TextView tvNext = toolTipView.findViewById(R.id.tvNext);
            tvNext.setText(getResources().getString(R.string.got_it));

            DarkModeUtils.Companion.setUpColor(this, tvToolTip, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvNext, DarkModeEnum.SURFACE_COLOR, 1f);

            Tooltip attemptToolTip = new Tooltip.Builder(this)
                    .anchor(findViewById(assignment == null || !assignment.getHasEditAccess() ?
                            R.id.attempt_container : R.id.score_container), 1)
                    .withTip(new Tooltip.Tip(40, 30, getResources().getColor(R.color.primary_color_bg)))
                    .content(toolTipView)
                    .withPadding(16)
                    .withListener(() -> {
                        SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
                        editor.putBoolean("user_assignment_attempt_coachmarks_seen", true);
                        editor.apply();
                    })
                    .into((ViewGroup) findViewById(android.R.id.content))
                    .show();

            // The "Got it" button only dismisses the tooltip; the seen flag is written by the
            // tooltip's listener.
            tvNext.setOnClickListener(view -> attemptToolTip.dismiss());
        }
    }

    /**
     * Asks for confirmation first; "No" just closes the dialog.
     */
    @Override
    public void onDeleteAttachment() {
        CommonUtils.INSTANCE.showAlertDialog(this, getString(R.string.delete_attempt_title),
                getString(R.string.delete_attempt_msg),
                getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showProgressDialog(getString(R.string.deleting_attempt_label));
                        // The asid is the preferred asid of the attempt on view. The delete
                        // response handler then removes that set and finishes the activity.
                        helper.removeAttempt(attemptAdapter.getPreferredAsid());
                    }

                }, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * The label follows the current state: "unpublishing" when the attempt is already published.
     * The 167 reply then flips the local flag.
     */
    @Override
    public void onPublishScore(String uid, String asid) {
        String text = getString(R.string.publishing_label);
        showProgressDialog(userAttempt != null && userAttempt.isPublished ?
                getString(R.string.unpublishing_label) : text);
        helper.publishAttemptScore(attemptAdapter.getPreferredAsid(), uid, asid);
    }

    /**
     * The 168 reply applies the returned asid as the preferred asid everywhere.
     */
    @Override
    public void onConsiderForGrading(String uid, String preferredAsid) {
        showProgressDialog(getString(R.string.grading_label));
        helper.postConsiderForGrading(String.valueOf(assignment.getMaterialId()), uid, preferredAsid);
    }


    /**
     * Opens the rubric screen for the preferred set. Teachers also pass the learner id and, for
     * raw map scores, the score. The selected criteria come from three sources: the 501-built
     * model for reviewers, which needs userAttempt loaded; the attempt's scores JSON; or the first
     * raw score holding criteria_points. Criteria maps use cid parsed as int.
     */
    @Override
    public void onLaunchRubricView() {
        for (AnswerSet attempt : answerSets) {
            if (!attempt.getAsid().equals(attemptAdapter.getPreferredAsid())) {
                continue;
            }
            Intent intent = new Intent(this, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER);
            if (assignment.getHasEditAccess()) {
                intent.putExtra("userId", selectedUserId);
                if (attempt.getScores() != null && !attempt.getScores().isEmpty() &&
                        attempt.getScores().get(0) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> scores = (LinkedHashMap<String, Object>) attempt.getScores().get(0);
                    if (scores.containsKey("score")) {
                        intent.putExtra("score", String.valueOf(scores.get("score")));
                    }
                }
            }
            intent.putExtra("material", assignment);
            intent.putExtra("rubricModel", rubricModel);
            intent.putExtra("isUserAttempt", true);

            // code to show selected rubric criteria on rubric
            if (!(assignment == null) && assignment.isHasAccessToReviewAssessment()) {
                ArrayList<CriteriaPoint> criteria = new ArrayList<>();
                if (!(userAttempt.answerSet == null) && !(userAttempt.answerSet.getScores().isEmpty()) &&
                        !(userAttempt.answerSet.getScores().get(0) == null) &&
                        (userAttempt.answerSet.getScores().get(0) instanceof AnswerSetScoreModel)) {
                    AnswerSetScoreModel answerSetScoreModel =
                            (AnswerSetScoreModel) userAttempt.answerSet.getScores().get(0);
                    if (!(answerSetScoreModel == null) && !(answerSetScoreModel.getCriteriaPoints() == null)) {
                        criteria.addAll(answerSetScoreModel.getCriteriaPoints());
                    }
                }
                if (!criteria.isEmpty())
                    intent.putExtra("selectedRubricCriteria", criteria);
            } else if (!(userAttempt == null) && !(userAttempt.scores == null)) {
                ArrayList<CriteriaPoint> criteria = new ArrayList<>();
                TypeReference<LinkedHashMap<String, Object>> typeReference = new TypeReference<LinkedHashMap<String, Object>>() {
                };
                try {
                    LinkedHashMap<String, Object> scoresMap = App.objectMapper.readValue(userAttempt.scores, typeReference);
                    if (scoresMap.containsKey("criteria_points")) {
                        ArrayList<LinkedHashMap<String, String>> criteria_points = (ArrayList<LinkedHashMap<String, String>>) scoresMap.get("criteria_points");
                        for (LinkedHashMap<String, String> criteria_point : criteria_points) {
                            CriteriaPoint criteriaPoint = new CriteriaPoint();
                            criteriaPoint.setCid(criteria_point.get("cid"));
                            criteriaPoint.setPoints(criteria_point.get("points"));
                            criteria.add(criteriaPoint);
                        }
                    }
                    if (!criteria.isEmpty())
                        intent.putExtra("selectedRubricCriteria", criteria);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (!(attempt.getScores() == null) && !attempt.getScores().isEmpty()) {
                    ArrayList<CriteriaPoint> criteria = new ArrayList<>();
                    LinkedHashMap<String, Object> scoresMap;
                    for (Object objScore : attempt.getScores()) {
                        if (!(objScore instanceof LinkedHashMap))
                            continue;
                        scoresMap = (LinkedHashMap<String, Object>) objScore;
                        if (scoresMap.containsKey("criteria_points")) {
                            ArrayList<LinkedHashMap<String, String>> criteria_points = (ArrayList<LinkedHashMap<String, String>>) scoresMap.get("criteria_points");
                            for (LinkedHashMap<String, String> criteria_point : criteria_points) {
                                CriteriaPoint criteriaPoint = new CriteriaPoint();
                                criteriaPoint.setCid(criteria_point.get("cid"));
                                criteriaPoint.setPoints(criteria_point.get("points"));
                                criteria.add(criteriaPoint);
                            }
                            break;
                        }
                    }
                    if (!criteria.isEmpty())
                        intent.putExtra("selectedRubricCriteria", criteria);

                }
            }

            // Outside the other-user peer review mode, the criteria map comes from the first
            // score, converted through Jackson whatever its form, and any self grading criteria go
            // in as their own map. Inside that mode, the map comes from the review whose pra_id
            // equals PEER_REVIEW_ID_KEY, which requires pra_id to be stored as an Integer.
            if (!getIntent().hasExtra(LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                List<Object> answerScores = attempt.getScores();
                if (!(answerScores == null) && answerScores.size() > 0) {
                    Object obj = answerScores.get(0);
                    AnswerSetScoreModel model = App.objectMapper.convertValue(obj, AnswerSetScoreModel.class);
                    if (model instanceof AnswerSetScoreModel) {
                        List<CriteriaPoint> criteriaPoints = model.getCriteriaPoints();
                        if (!(criteriaPoints == null) && criteriaPoints.size() != 0) {
                            HashMap<Integer, String> criteriaMapPoint = new HashMap<>();
                            for (CriteriaPoint c : criteriaPoints) {
                                criteriaMapPoint.put(Integer.parseInt(c.getCid()), c.getPoints());
                            }
                            intent.putExtra("criteriaMap", criteriaMapPoint);

                        }
                    }
                }

                SelfGrading selfGrading = attempt.getSelfGrading();
                if (!(selfGrading == null) && !(selfGrading.getCriteriaPoints() == null)) {
                    List<CriteriaPoint> criteriaPoints = selfGrading.getCriteriaPoints();
                    HashMap<Integer, String> criteriaMapPoint = new HashMap<>();
                    for (CriteriaPoint criteria : criteriaPoints) {
                        criteriaMapPoint.put(Integer.parseInt(criteria.getCid()), criteria.getPoints());
                    }
                    intent.putExtra("selfGradedCriteriaMap", criteriaMapPoint);
                }
            } else {
                if (!(attempt.getPeerReview() == null) && !attempt.getPeerReview().isEmpty()) {
                    for (HashMap<String, Object> peerReviewMap : attempt.getPeerReview()) {
                        if ((int) peerReviewMap.get("pra_id") !=
                                getIntent().getIntExtra(PEER_REVIEW_ID_KEY, 0)) {
                            continue;
                        }
                        if (peerReviewMap.containsKey("criteria_points")) {
                            Object peerCriteriaObj = peerReviewMap.get("criteria_points");
                            if (!(peerCriteriaObj instanceof ArrayList)) {
                                break;
                            }
                            ArrayList<HashMap<String, String>> peerCriteriaList = (ArrayList<HashMap<String, String>>) peerCriteriaObj;
                            HashMap<Integer, String> criteriaMapPoint = new HashMap<>();
                            for (HashMap<String, String> criteria : peerCriteriaList) {
                                criteriaMapPoint.put(Integer.parseInt(criteria.get("cid")),
                                        criteria.get("points"));
                            }
                            intent.putExtra("criteriaMap", criteriaMapPoint);
                        }
                        break;
                    }
                }
            }

            intent.putExtra("asid", attemptAdapter.getPreferredAsid());
            intent.putExtra("aid", attemptAdapter.getPreferredAid());
            if (!(attempt.getPeerReview() == null) && !attempt.getPeerReview().isEmpty()) {
                intent.putExtra("PEER_REVIEW_KEY", attempt.getPeerReview());
            }
            // The result launcher, which reloads on return, is used only by users who can edit or
            // review and only when the rubric has loaded.
            if (!(assignment == null) && (assignment.getHasEditAccess() ||
                    assignment.isHasAccessToReviewAssessment())) {
                if (!(rubricModel == null)) {
                    activityResultLauncher.launch(intent);
                } else {
                    startActivity(intent);
                }
            } else {
                startActivity(intent);
            }
            break;

        }
    }

    /**
     * Inflates the submitter layout and fills in the name from real_name and the avatar from
     * user_profile_image.path, then colors it. Any failure, such as a missing path map, is printed
     * and ignored.
     */
    private void showSubmitAssignmentTooltip(HashMap<String, Object> map) {
        if (map == null || map.isEmpty())
            return;

        try {
            View view = getLayoutInflater().inflate(R.layout.assignment_submitted_layout, null);
            TextView tvSubmittedby = view.findViewById(R.id.txt_submitted_by);
            TextView tvDismiss = view.findViewById(R.id.txt_dismiss);
            RelativeLayout rlContainer = view.findViewById(R.id.submit_punch_line);
            ShapeableImageView ivUser = view.findViewById(R.id.iv_user);
            TextView tvUser = view.findViewById(R.id.txt_user);
            if (map.containsKey("user_profile_image")) {
                HashMap<String, Object> userProfile = (HashMap<String, Object>) map.get("user_profile_image");
                Glide.with(this).load(Utils.getGlideUrl((String) userProfile.get("path"), this)).into(ivUser);
            }
            if (map.containsKey("real_name")) {
                tvUser.setText(map.get("real_name").toString());
            }

            DarkModeUtils.Companion.setUpColor(this, tvSubmittedby, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvDismiss, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, tvUser, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(this, rlContainer, DarkModeEnum.BACKGROUND_COLOR, 1f);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads after the grading sheet changed the score or grade.
     */
    @Override
    public void onUpdateScoreGrade() {
        loadUserAttemptApiCall();
    }

    /**
     * Opens the rubric for one peer review of the given answer set. countReview counts every
     * review entry visited, including those without a pra_id, so an anonymous reviewer is labeled
     * by its 1-based position in the list. Example: a matching anonymous third entry gives
     * "Reviewer 3". Criteria entries missing cid or points are skipped.
     */
    @Override
    public void onPeerReviewRubricClick(String asid, String praId) {
        if (asid == null)
            return;

        int countReview = 0;
        for (AnswerSet attempt : answerSets) {
            if (attempt.getAsid().equals(asid)) {
                Intent intent = new Intent(this, FragmentContainerActivity.class);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER);
                if (assignment.getHasEditAccess()) {
                    intent.putExtra("userId", selectedUserId);
                    if (attempt.getScores().get(0) instanceof LinkedHashMap) {
                        LinkedHashMap<String, Object> scores = (LinkedHashMap<String, Object>) attempt.getScores().get(0);
                        if (scores.containsKey("score")) {
                            intent.putExtra("score", String.valueOf(scores.get("score")));
                        }
                    }
                }
                intent.putExtra("material", assignment);
                intent.putExtra("rubricModel", rubricModel);
                intent.putExtra("isUserAttempt", true);

                intent.putExtra("asid", asid);

                if (!(attempt.getPeerReview() == null) && !attempt.getPeerReview().isEmpty()) {
                    for (HashMap<String, Object> peerReviewMap : attempt.getPeerReview()) {
                        countReview++;
                        if (!peerReviewMap.containsKey("pra_id") ||
                                !peerReviewMap.get("pra_id").toString().equalsIgnoreCase(praId))
                            continue;

                        String reviewerName;
                        if (peerReviewMap.containsKey("reviewed_by") &&
                                !(peerReviewMap.get("reviewed_by") == null)) {
                            HashMap<String, Object> userMap = (HashMap<String, Object>) peerReviewMap.get("reviewed_by");
                            reviewerName = (String) userMap.get("real_name");
                            intent.putExtra(RubricContainerFragment.SHOW_RUBRIC_PEER_REVIEW_USER_NAME,
                                    reviewerName);
                        } else {
                            reviewerName = "Reviewer " + countReview;
                            intent.putExtra(RubricContainerFragment.SHOW_RUBRIC_PEER_REVIEW_USER_NAME,
                                    reviewerName);
                        }

                        if (peerReviewMap.containsKey("criteria_points")) {
                            Object peerCriteriaObj = peerReviewMap.get("criteria_points");
                            if (!(peerCriteriaObj instanceof ArrayList)) {
                                break;
                            }
                            ArrayList<HashMap<String, String>> peerCriteriaList = new ArrayList<>();
                            peerCriteriaList = (ArrayList<HashMap<String, String>>) peerCriteriaObj;
                            if (!(peerCriteriaList == null)) {
                                HashMap<Integer, String> criteriaMapPoint = new HashMap<>();
                                for (HashMap<String, String> criteria : peerCriteriaList) {
                                    if (!(criteria.containsKey("cid")) ||
                                            criteria.get("cid") == null)
                                        continue;
                                    if (!(criteria.containsKey("points")) ||
                                            criteria.get("points") == null)
                                        continue;
                                    criteriaMapPoint.put(Integer.valueOf(criteria.get("cid")), criteria.get("points"));
                                }
                                intent.putExtra("criteriaMap", criteriaMapPoint);
                            }
                        }
                        break;
                    }
                    // Set whenever the answer set has any reviews, even when none matched the
                    // given pra_id.
                    intent.putExtra(RubricContainerFragment.SHOW_RUBRIC_FOR_PEER_REVIEW, true);
                }
                if (!(assignment == null) && (assignment.getHasEditAccess())) {
                    if (!(rubricModel == null)) {
                        activityResultLauncher.launch(intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Builds the menu sheet entries: the assignment info item first, then a "Submitted by" item
     * when the menu tag holds the proxy user map, and the delete item last. Icon colors come from
     * the stored secondary text color for the current mode, falling back to manatee.
     */
    private ArrayList<MenuItem>setUpList() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        MenuItem menuItem1 = new MenuItem();
        menuItem1.setId(EventCalendarActivity.MenuTypeEnum.INFO.getId());
        menuItem1.setResId(R.drawable.ic_info_icon);
        String colorCode = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
        if (ViewUtils.isDarkModeEnable(this)) {
            colorCode = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
        }
        if (colorCode != null) {
            menuItem1.setColorRes(Color.parseColor(colorCode));
        } else {
            menuItem1.setColorRes(ContextCompat.getColor(this, R.color.manatee));
        }
        menuItem1.setName(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT) + " details");
        menuItems.add(menuItem1);

        if (!(ivMenu.getTag() == null) && ivMenu.getTag() instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) ivMenu.getTag();

            MenuItem menuItem2 = new MenuItem();
            menuItem2.setId(EventCalendarActivity.MenuTypeEnum.TEACHER_ATTEMPT.getId());
            menuItem2.setResId(R.drawable.ic_default_user_24px);
            menuItem2.setColorRes(colorCode != null ? Color.parseColor(colorCode) :
                    ContextCompat.getColor(this, R.color.manatee));
            if (map.containsKey("real_name")) {
                menuItem2.setName("Submitted by " + map.get("real_name"));
            }
            if (map.containsKey("user_profile_image")) {
                HashMap<String, Object> userProfile = (HashMap<String, Object>) map.get("user_profile_image");
                menuItem2.setImageUrl((String) userProfile.get("path"));
            }
            menuItems.add(menuItem2);
        }

        MenuItem menuItem3 = new MenuItem();
        menuItem3.setId(EventCalendarActivity.MenuTypeEnum.DELETE.getId());
        menuItem3.setResId(R.drawable.ic_delete_red_24px);
        menuItem3.setColorRes(ContextCompat.getColor(this, R.color.red));
        menuItem3.setName(getString(R.string.delete_this_attempt_label));
        menuItems.add(menuItem3);

        return menuItems;
    }

    /**
     * State pager adapter over the fixed fragment list built in setupViewPager. getItem returns
     * the stored instances themselves, which lets onPageSelected cast them and reset their
     * players. The page count follows the list; the tab count given to the constructor is only
     * stored.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList = new ArrayList<>();

        int mNumOfTabs;

        public ViewPagerAdapter(FragmentManager fm, int tabCount, ArrayList<Fragment> fragmentArrayList) {
            super(fm);

            mNumOfTabs = tabCount;
            mFragmentList = fragmentArrayList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
        }

        public List<Fragment> getmFragmentList() {
            return mFragmentList;
        }
    }
}
