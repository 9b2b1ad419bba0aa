/*
 * Builds a screen for composing one reminder to a group of users and sending it for a classroom.
 * In onCreate the activity reads the recipients and context values from the launching intent.
 * initViews then fills a default subject and message and draws recipient chips; setUpColor applies
 * theme colours and redraws the chips on every resume and configuration change. The shared uids
 * list is rebuilt on each draw, and onClick sends it with the edited text through ServiceHelper
 * before closing with RESULT_OK.
 */
package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The activity itself handles clicks on the send icon; the back arrow gets its own anonymous
 * listener in initViews.
 */
public class SendReminderActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private FlowLayout llUsers;
    private EditText etSubject, etMessage;
    private ImageView ivSend;
    private String lesson_title;
    private int classroom_id;
    private String classroom_title;
    private String stats_type;
    /**
     * IDs of every recipient, not just the ones drawn as chips. It is cleared and refilled on each
     * redraw, so it always matches the current recipient collection once a draw has run.
     */
    private ArrayList<Integer> uids;
    /**
     * Only one of users and userAssessmentList is filled, chosen by whether landingFromAssessment
     * is non-null; the other stays null.
     */
    private HashSet<User> users;
    private ArrayList<User> userAssessmentList;
    /**
     * Acts as a mode flag: any non-null value selects the assessment path (ArrayList of users,
     * assignment wording); its content is never read.
     */
    String landingFromAssessment;
    /**
     * Optional bundle keys carrying a subject and body that replace the generated defaults.
     */
    public final static String SUBJECT_KEY = "SUBJECT_KEY";
    public final  static String BODY_KEY = "BODY_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_reminder);
        // Recipients and the optional subject and body come from this nested bundle, while the
        // classroom and lesson values below are top-level intent extras.
        Bundle bundle = getIntent().getBundleExtra("users_bundle");
        landingFromAssessment = bundle.getString("LANDING_FROM_ASSESSMENT");
        // The cast must match the mode: the assessment path expects an ArrayList and the other
        // path a HashSet under the same "users" key.
        if(landingFromAssessment!=null)
            userAssessmentList = (ArrayList<User>) bundle.getSerializable("users");
        else         
            users = (HashSet<User>) bundle.getSerializable("users");
        
        // Defaults to 0 when the extra is absent; that value is still passed on to
        // sendLessonReminder.
        classroom_id = getIntent().getIntExtra("classroom_id", 0);
        lesson_title = getIntent().getStringExtra("lesson_title");
        classroom_title = getIntent().getStringExtra("classroom_title");
        stats_type = getIntent().getStringExtra("lesson_stats_type");
        uids = new ArrayList<>();
        initViews();
        // This runs after initViews, so a supplied subject or body overwrites the generated text.
        // That matters in assessment mode, where initViews always writes the defaults.
        if (bundle.containsKey(SUBJECT_KEY))
            etSubject.setText(bundle.getString(SUBJECT_KEY));

        if (bundle.containsKey(BODY_KEY))
            etMessage.setText(bundle.getString(BODY_KEY));
    }

    /**
     * Runs from onResume and onConfigurationChanged, so colours follow a light/dark switch without
     * recreating the activity. It also rebuilds the recipient chips, because chip backgrounds
     * depend on the dark-mode check.
     */
    public void setUpColor(){

        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR,1);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.tvToolbarTitle), DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(R.id.lessonBack), DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.rl_toolbar_lesson_wrapper), DarkModeEnum.BACKGROUND_COLOR,1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider1), DarkModeEnum.BACKGROUND_BORDER,1);
        DarkModeUtils.Companion.setUpColor(this, etSubject, DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColorHint(this, etSubject, DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER,1);
        DarkModeUtils.Companion.setUpColor(this, etMessage, DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColorHint(this, etMessage, DarkModeEnum.SECONDARY_TEXT_COLOR,1);

        // Old chips are removed first; without this each resume would append another full set of
        // chips.
        llUsers.removeAllViews();

        if(landingFromAssessment!=null){
            int total_rem_langrecipients = userAssessmentList.size();
            // Clearing before refilling keeps uids free of duplicate IDs across repeated redraws.
            uids.clear();
            for (User u : userAssessmentList)
                uids.add(u.id);
            // Work on a copy so the recipient list itself is not shortened on every redraw
            ArrayList<User> arrayList = new ArrayList<>(userAssessmentList);
            // Draws at most three chips. For example, with 5 recipients the loop runs min(5, 3) =
            // 3 times; with 2 it runs twice and no overflow chip follows.
            for (int i = 0; i < (total_rem_langrecipients > 3 ? 3 : total_rem_langrecipients); i++) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);

                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }

                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);

                // Takes just the first remaining user and breaks straight away. Because the loop
                // never advances its iterator after the removal, removing inside the for-each does
                // not throw ConcurrentModificationException.
                for (User user : arrayList) {
                    tvUserName.setText(user.realName);
                    Glide.with(this).load(Utils.getGlideUrl(user.profilePicUrl,this)).into(imgUserpic);
                    // Removing the shown user makes the next pass pick a different one and leaves
                    // only the unshown users in the copy for the "+ N more" count.
                    arrayList.remove(user);
                    break;
                }
                llUsers.addView(rlUserLangReminder);
            }

            // The overflow chip hides the avatar and shows the remaining count in bold instead of
            // a name.
            if (total_rem_langrecipients > 3) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);
                tvUserName.setTypeface(Typeface.DEFAULT_BOLD);
                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }
                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);
                // setPadding takes pixels, so this spacing is not scaled by screen density.
                tvUserName.setPadding(16, 16, 16, 16);
                imgUserpic.setVisibility(View.GONE);
                // After three removals the copy holds the rest. For example, 5 recipients give "+
                // 2 more".
                tvUserName.setText("+ " + arrayList.size() + " more");
                llUsers.addView(rlUserLangReminder);
            }


        }else{

            // Same drawing steps as the assessment branch, applied to the HashSet of recipients.
            int total_rem_langrecipients = users.size();
            uids.clear();
            for (User u : users)
                uids.add(u.id);
            // A working copy, so removing shown users leaves the users field and its size intact
            // for later redraws.
            HashSet<User> userHashSet = new HashSet<>();
            userHashSet.addAll(users);
            // HashSet iteration order is unspecified, so which three users appear as chips is not
            // tied to the order the caller gave.
            for (int i = 0; i < (total_rem_langrecipients > 3 ? 3 : total_rem_langrecipients); i++) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);

                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }

                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);

                // Same take-first-then-break pattern as above, which is why removing from the set
                // during the loop is allowed.
                for (User user : userHashSet) {
                    tvUserName.setText(user.realName);
                    Glide.with(this).load(Utils.getGlideUrl(user.profilePicUrl,this)).into(imgUserpic);
                    userHashSet.remove(user);
                    break;
                }
                llUsers.addView(rlUserLangReminder);
            }

            if (total_rem_langrecipients > 3) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);
                tvUserName.setTypeface(Typeface.DEFAULT_BOLD);
                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }
                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);
                tvUserName.setPadding(16, 16, 16, 16);
                imgUserpic.setVisibility(View.GONE);
                // Counts the users left in the copy after the shown ones were removed, e.g. 4
                // recipients give "+ 1 more".
                tvUserName.setText("+ " + userHashSet.size() + " more");
                llUsers.addView(rlUserLangReminder);
            }


        }

    }

    /**
     * Must run after setContentView, and after landingFromAssessment, the recipients and
     * stats_type are read, because the text and chips built here depend on them.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbarSendReminder);
        llUsers = findViewById(R.id.llUsers);
        etSubject = findViewById(R.id.etSubject);
        etMessage = findViewById(R.id.etMessage);
        ivSend = findViewById(R.id.iv_send);
        ivSend.setOnClickListener(this);
        // The back arrow only finishes, so no result is set and the caller sees RESULT_CANCELED.
        findViewById(R.id.lessonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Site info supplies custom wording for terms such as assignment, lesson and classroom.
        // When it is null, the plain English words are used instead.
        PvtSiteInfo pvtSiteInfo=App.getInstance().getPvtSiteInfo();
        if(landingFromAssessment!=null){

            // The whitelistTerms lookups use the keys exactly as written; assessment mode uses the
            // assignment term where the other mode uses the lesson term.
            String assignmentTerm = pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("@Assignment"):"Assignment";
            String classroomTerm = pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!classroom"):"classroom";

            // Any stats_type other than "Not Started" (case-insensitive) gets the in-progress
            // wording. In assessment mode both fields are always written here; any supplied values
            // are applied later in onCreate.
            String subject = stats_type.equalsIgnoreCase("Not Started") ? getString(R.string.reminder_subject_not_started, assignmentTerm, lesson_title) : getString(R.string.reminder_subject_in_progress, assignmentTerm, lesson_title);
            String message = stats_type.equalsIgnoreCase("Not Started") ? getString(R.string.reminder_message_not_started_assignment, lesson_title, classroomTerm, classroom_title) : getString(R.string.reminder_message_in_progress_assignment, lesson_title, classroomTerm, classroom_title);
            etSubject.setText(subject);
            etMessage.setText(message);

        }else{
            String lessonTerms = pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!Lesson"):"Lesson";
            String classroomTerm = pvtSiteInfo!=null?pvtSiteInfo.whitelistTerms.get("!classroom"):"classroom";
            // In lesson mode the default is written only for fields that have no supplied value,
            // so a caller-provided subject or body is never overwritten here.
            Bundle bundle = getIntent().getBundleExtra("users_bundle");
            if(!bundle.containsKey(SUBJECT_KEY)) {
                String subject = stats_type.equalsIgnoreCase("Not Started") ? getString(R.string.reminder_subject_not_started, lessonTerms, lesson_title) : getString(R.string.reminder_subject_in_progress, lessonTerms, lesson_title);
                etSubject.setText(subject);
            }
            if(!bundle.containsKey(BODY_KEY)) {
                String message = stats_type.equalsIgnoreCase("Not Started") ? getString(R.string.reminder_message_not_started, lesson_title, classroomTerm, classroom_title) : getString(R.string.reminder_message_in_progress, lesson_title, classroomTerm, classroom_title);
                etMessage.setText(message);
            }
        }

        // The chip-building below repeats setUpColor's logic so the recipients show as soon as the
        // views exist.
        llUsers.removeAllViews();
        if(landingFromAssessment!=null) {
            int total_rem_langrecipients = userAssessmentList.size();
            uids.clear();
            for (User u : userAssessmentList)
                uids.add(u.id);


            // A copy is needed because each chip removes its user from the list being walked;
            // shrinking userAssessmentList itself would wrongly lower later counts.
            ArrayList<User> tempUserAssessmentList = new ArrayList<>();
            tempUserAssessmentList.addAll(userAssessmentList);

            // Capped at three chips, the same rule as in setUpColor.
            for (int i = 0; i < (total_rem_langrecipients > 3 ? 3 : total_rem_langrecipients); i++) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);

                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }

                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);

                // First element taken, then removed, then break; stopping at once after the
                // removal is what keeps the for-each valid.
                for (User user : tempUserAssessmentList) {
                    tvUserName.setText(user.realName);
                    Glide.with(this).load(Utils.getGlideUrl(user.profilePicUrl,this)).into(imgUserpic);
                    tempUserAssessmentList.remove(user);
                    break;
                }
                llUsers.addView(rlUserLangReminder);
            }

            if (total_rem_langrecipients > 3) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);
                tvUserName.setTypeface(Typeface.DEFAULT_BOLD);
                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }
                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);
                tvUserName.setPadding(16, 16, 16, 16);
                imgUserpic.setVisibility(View.GONE);
                // For example, 7 recipients leave 7 − 3 = 4 in the copy, which reads "+ 4 more".
                tvUserName.setText("+ " + tempUserAssessmentList.size() + " more");
                llUsers.addView(rlUserLangReminder);
            }
        }else{
            // The HashSet branch follows the same steps, so its chip order is whatever the set's
            // iteration yields.
            int total_rem_langrecipients = users.size();
            uids.clear();
            for (User u : users)
                uids.add(u.id);


            // Copy of the set, so the removals below do not change users.
            HashSet<User> userHashSet = new HashSet<>();
            userHashSet.addAll(users);

            for (int i = 0; i < (total_rem_langrecipients > 3 ? 3 : total_rem_langrecipients); i++) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);

                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }

                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);

                // Only the first user from the set's iterator is used per pass, then removed, so
                // no user is shown twice.
                for (User user : userHashSet) {
                    tvUserName.setText(user.realName);
                    Glide.with(this).load(Utils.getGlideUrl(user.profilePicUrl,this)).into(imgUserpic);
                    userHashSet.remove(user);
                    break;
                }
                llUsers.addView(rlUserLangReminder);
            }

            // The overflow chip is added only when there are more than three recipients, so the "+
            // N more" count is at least 1.
            if (total_rem_langrecipients > 3) {
                View rlUserLangReminder = getLayoutInflater().inflate(R.layout.reminder_users_layout, null, false);
                ShapeableImageView imgUserpic = rlUserLangReminder.findViewById(R.id.imgUserpic);
                TextView tvUserName = rlUserLangReminder.findViewById(R.id.tvUserName);
                tvUserName.setTypeface(Typeface.DEFAULT_BOLD);
                if (ViewUtils.isDarkModeEnable(this)) {
                    rlUserLangReminder.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corners_send_reminder_user_bg_dark));
                }
                DarkModeUtils.Companion.setUpColor(this, tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1);
                tvUserName.setPadding(16, 16, 16, 16);
                imgUserpic.setVisibility(View.GONE);
                // The count comes from the shrunk copy rather than total minus three; both give
                // the same number here.
                tvUserName.setText("+ " + userHashSet.size() + " more");
                llUsers.addView(rlUserLangReminder);
            }
        }

    }

    /**
     * Bound only to the send icon in initViews, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        String subject = etSubject.getText().toString();
        String message = etMessage.getText().toString();
        // Sending is blocked only when both fields are empty; a subject with no message, or the
        // reverse, is still sent.
        if (message.isEmpty() && subject.isEmpty()) {
            Toast toast =  Toast.makeText(this, getString(R.string.empty_reminder_msg), Toast.LENGTH_SHORT);
            ViewUtils.showToast(toast, Toast.LENGTH_LONG);
            return;
        }
        // Sends the edited text with every recipient ID in uids, not just those drawn as chips,
        // for the classroom_id read from the intent.
        new ServiceHelper(this).sendLessonReminder(subject, message, classroom_id, uids);
        // RESULT_OK is set before finish so the launching screen can tell that a reminder was
        // submitted.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * setUpColor runs here as well as from initViews' drawing, so the chips are rebuilt with
     * current theme colours each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, replacing the chips initViews drew with
        // themed ones.
        setUpColor();
        Utils.trackingScreenViews("/lesson/*","Send Reminder");
    }

    /**
     * A configuration change such as toggling night mode reapplies colours here, instead of
     * relying on the activity being recreated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }
}
