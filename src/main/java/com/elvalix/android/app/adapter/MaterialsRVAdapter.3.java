package com.elvalix.android.app.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.activity.ViewRecordActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Adapter for the materials list. It binds each row by material type and is also the shared click
 * listener for buttons tagged with a material id.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Material> materialList;
    /**
     * Context checks against LockerActivity and SubmissionListingActivity change which actions a
     * row shows.
     */
    private Context activity;
    /**
     * When true, rows take the editor-style layout but drop share and more actions, and the
     * learner future and past rules do not apply.
     */
    private boolean isOtherUser;

    /**
     * Holder for section header rows: the HTML description and its show more/less toggle.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        HtmlTextView sectionDescription;
        TextView showMoreLess;

        HeaderViewHolder(View view, HtmlTextView sectionDescription, TextView showMoreLess) {
            super(view);
            this.view = view;
            this.sectionDescription = sectionDescription;
            this.showMoreLess = showMoreLess;
        }
    }

    /**
     * Binds one row. Most branches set both outcomes of each visibility, because holders are
     * reused across items of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Material material = materialList.get(position);
        // A null permissions map becomes an empty map, so every permission lookup below reads as
        // not granted instead of failing.
        HashMap<String, Boolean> permissionMap = material.getClassroomPermissionsMap() == null
                ? new HashMap<>()
                : material.getClassroomPermissionsMap();
        // A missing "create thought" key counts as no permission. The containsKey check stops
        // get() from returning null for an absent key before it is unboxed into a boolean.
        boolean canCreateThought = permissionMap.containsKey("create thought") && permissionMap.get("create thought");
        boolean haveChildren = App.getInstance().getSitePermission("have children", false);
        // Null attempts count as 0 tries. That sends learners to the "never tried" branch of the
        // attempts logic further down.
        int noOfTries = 0;
        if (material.getAttempts() != null) {
            noOfTries = Integer.parseInt(material.getAttempts());
        }
        // Max attempts of -1 means unlimited across this method, and null becomes 0. For example,
        // with 2 tries and a max of -1, the "tries left" branches treat the learner as still able
        // to try again.
        int quizAttemptsVal = 0;
        if (material.getMaxAttempts() != null) {
            quizAttemptsVal = Integer.parseInt(material.getMaxAttempts());
        }
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

        //variable to hold white labelling terms
        String v_Score = pvtSiteInfo == null ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

        // Material types: 0 and 4 are lessons, 1, 6 and 8 are assessments, projects and graded
        // discussions, 2 is an online quiz, 3 an offline quiz, 5 a section header and 7 a survey.
        // Each case casts the holder to its own class, so the holder created for a position must
        // match that item's type or the cast throws ClassCastException. Other type values bind
        // nothing.
        switch (material.getType()) {
            // lessons
            case 0:
            // Type 4 shares the lesson layout but gets no offline icon, no more menu, no page line
            // and no coach marks; each of those checks below tests for type 4.
            case 4:

                LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                lessonViewHolder.lessonName.setText(material.getTitle());
                final String lessonDiscussionFormat = String.format(activity.getString(R.string.lesson_discussion), material.getTagCount());
                lessonViewHolder.lessonDiscussion.setText(lessonDiscussionFormat);

                // false asks getTimeInText for the short form; offline quizzes pass true for the
                // full form.
                String lessonAvailable = Utils.getTimeInText(
                        activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), false);
                lessonViewHolder.lessonTime.setText(lessonAvailable);

                if (material.getStatus() == 0) { //material status Lesson status => 0 is Draft, 1 is Published
                    lessonViewHolder.draft.setVisibility(View.VISIBLE);
                } else {
                    lessonViewHolder.draft.setVisibility(View.GONE);
                }

                // A lesson counts as future once its start is at or after now, and as past only
                // when it has a non-zero end before now. An end of 0 means no end date. Both flags
                // apply only to learners looking at their own materials; editors and other-user
                // views ignore the schedule.
                boolean isFutureLesson = (material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser;
                boolean isPastLesson = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;

                // Offline status codes, from the comments below: 1 is OFFLINE_AVAILABLE, 4 is
                // SYNC_OFFLINE and 5 is RESYNC_OFFLINE. Any other value hides both the offline
                // icon and the sync button.
                int isOfflineAvailable = Utils.getLessonOfflineStatus(activity, material.getMaterialId());

                if (material.getType() == 0) {
                    if (isOfflineAvailable == 1 || isOfflineAvailable == 4) {   // 1 => OFFLINE_AVAILABLE, 4 => SYNC_OFFLINE
                        // The stored offline timestamp is in seconds and is scaled to milliseconds
                        // so it can be compared with getUpdatedTimeMilli(), for example 1234 s
                        // becomes 1234000 ms. The 1000L keeps the product in long arithmetic, so
                        // it cannot wrap the way an int product would.
                        long offlineUpdatedAt = Utils.getOfflineLessonUpdatedTimestamp(activity, material.getMaterialId()) * 1000L;
                        lessonViewHolder.lessonOffline.setImageDrawable(material.getUpdatedTimeMilli() != offlineUpdatedAt ?
                                activity.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px) :
                                activity.getResources().getDrawable(R.drawable.ic_offline_24px));
                        // Operator precedence groups this as (offline lessons disabled) || (saved
                        // copy is current). The sync button is hidden in either case and shown
                        // only when offline lessons are allowed and the copy is stale. A null
                        // pvtSiteInfo counts as offline lessons being allowed.
                        lessonViewHolder.lessonSync.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons || material.getUpdatedTimeMilli() == offlineUpdatedAt ? View.GONE : View.VISIBLE);
                        // A server update time that differs from the saved copy's time means the
                        // offline copy is stale. The lesson is moved to status 5 (RESYNC_OFFLINE)
                        // so later binds take the status 5 branch below.
                        if (material.getUpdatedTimeMilli() != offlineUpdatedAt) {
                            // Update lesson page read status for modifed lesson i.e SYNC_OFFLINE
                            if (Utils.getLessonOfflineStatus(activity, material.getMaterialId()) == 4 && !material.getHasEditAccess()) {
                                syncLessonPageReadStatus(material.getMaterialId(), material.getClassroomId());
                            }
                            Utils.updateLessonOfflineStatus(activity, material.getMaterialId(), 5);
                        }
                        lessonViewHolder.lessonOffline.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);

                    } else if (isOfflineAvailable == 5) { // 5 => RESYNC_OFFLINE
                        lessonViewHolder.lessonSync.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);
                        lessonViewHolder.lessonOffline.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);
                        lessonViewHolder.lessonOffline.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px));

                    } else {
                        lessonViewHolder.lessonSync.setVisibility(View.GONE);
                        lessonViewHolder.lessonOffline.setVisibility(View.GONE);
                    }

                } else {
                    // Only type 0 lessons can be stored offline, so type 4 hides the offline icon
                    // here.
                    lessonViewHolder.lessonOffline.setVisibility(View.GONE);
                }

                Glide.with(activity)
                        .load(Utils.getGlideUrl(material.getCoverImage(), activity))
                        .centerCrop()
                        .error(R.drawable.default_lesson_cover)
                        .into(lessonViewHolder.lessonCoverImage);

                // Editors and other-user views see the teacher progress segments and a plain page
                // count. Learners see their own segments and, unless the site grants "have
                // children", a pages-read-of-total count.
                if (material.getHasEditAccess() || isOtherUser) {

                    lessonViewHolder.lessonMore.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
                    // mutate() gives this bar its own copy of the thumb drawable state, so setting
                    // alpha 0 hides the thumb on this row without affecting other bars that share
                    // the same drawable. The bar is then used as a read-only segmented progress
                    // display.
                    lessonViewHolder.bar.getThumb().mutate().setAlpha(0);
                    lessonViewHolder.bar.initData(material.getTeacherProgressItemList());
                    lessonViewHolder.bar.invalidate();
                    lessonViewHolder.lessonGreenTick.setVisibility(View.GONE);
                    // Drafts (status 0) have no class progress to show, so the bar is hidden for
                    // them.
                    lessonViewHolder.bar.setVisibility(material.getStatus() == 0 ? View.GONE : View.VISIBLE);
                    // A page count of exactly 1 picks the singular string; 0 and 2 or more use the
                    // plural one.
                    lessonViewHolder.lessonPages.setText(
                            material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages), material.getPagesCount()));
                } else {

                    // Precedence makes this (offline lessons disabled) || type 4 || no pages. The
                    // learner's more menu appears only when offline download is possible and there
                    // is something to download.
                    lessonViewHolder.lessonMore.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons || material.getType() == 4 || material.getPagesCount() == 0 ? View.GONE : View.VISIBLE);
                    lessonViewHolder.bar.getThumb().mutate().setAlpha(0);
                    lessonViewHolder.bar.initData(material.getStudentProgressItemList());
                    lessonViewHolder.bar.invalidate();
                    // The tick needs pages read to equal the page count and that count to be
                    // non-zero. Without the non-zero test, an empty lesson would read 0 == 0 and
                    // show as finished.
                    lessonViewHolder.lessonGreenTick.setVisibility(material.getStatCurrentRead() == material.getPagesCount() && material.getPagesCount() != 0 ? View.VISIBLE : View.GONE);
                    // With the "have children" site permission the line shows only the page count.
                    // Otherwise it shows progress, for example 3 read of 10 pages through
                    // example_lesson_pages_learner.
                    lessonViewHolder.lessonPages.setText(
                            haveChildren
                                    ? (material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages), material.getPagesCount()))
                                    : (material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page_learner), material.getStatCurrentRead(), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages_learner), material.getStatCurrentRead(), material.getPagesCount())));

                }

                // Hide lesson more option in case of Lockers
                if (activity instanceof LockerActivity) {
                    lessonViewHolder.lessonMore.setVisibility(View.GONE);
                }


                // Drafts turn the share button into a Publish button with the publish icon.
                // Published lessons hide it but keep share text, icon and the material id tag,
                // ready for when it is made visible.
                if (material.getStatus() == 0) {
                    lessonViewHolder.draft.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonShare.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonShare.setText(activity.getResources().getString(R.string.publish));
                    lessonViewHolder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_publish_white_24px), null, null, null);
                } else {
                    lessonViewHolder.draft.setVisibility(View.GONE);
                    lessonViewHolder.lessonShare.setVisibility(View.GONE);
                    lessonViewHolder.lessonShare.setText(R.string.share);
                    lessonViewHolder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);
                    lessonViewHolder.lessonShare.setTag(material.getMaterialId());
                }


                if (isFutureLesson) {
                    lessonViewHolder.futureLessonMessage.setVisibility(View.VISIBLE);
                    // The format template is the view's current text, taken from the layout, and
                    // the site's term for a lesson (or "lesson") fills its placeholder. The share
                    // row is hidden while the lesson has not started.
                    lessonViewHolder.futureLessonMessage.setText(String.format(lessonViewHolder.futureLessonMessage.getText().toString(),
                            pvtSiteInfo == null ? "lesson" : pvtSiteInfo.whitelistTerms.get("!lesson")));
                    lessonViewHolder.lessonShareLayout.setVisibility(View.GONE);
                } else {
                    lessonViewHolder.futureLessonMessage.setVisibility(View.GONE);
                    lessonViewHolder.lessonShareLayout.setVisibility(canCreateThought ? View.VISIBLE : View.GONE);
                }

                // The learning progression lock is checked before the lesson progression lock, so
                // when both are 0 the learning message wins. Editors are never locked out here.
                if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 0) {
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonPages.setVisibility(View.GONE);
                    lessonViewHolder.lessonProgressionMessage.setText(activity.getResources().getString(R.string.learning_progression_access_error,
                            activity.getResources().getString(R.string.materials_label),
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
                } else if (!material.getHasEditAccess() && material.getLessonProgressionAccess() == 0) {
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonPages.setVisibility(View.GONE);
                    lessonViewHolder.lessonProgressionMessage.setText(activity.getResources().getString(R.string.lesson_progression_access_error,
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lessons") : "lessons",
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
                } else {
                    // Coach marks rely on visibilities set earlier in this bind: the offline icon,
                    // the more menu and the sync button. They must stay after those assignments.
                    // Lockers and type 4 lessons never get them.
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons)) {
                        if (lessonViewHolder.lessonOffline.getVisibility() == View.VISIBLE && material.getType() != 4) {
                            // With offline lessons disabled, this mark is tied to the offline icon
                            // being visible. The icon can only be visible here when pvtSiteInfo is
                            // null, and that case fails the non-null test above. The string
                            // argument is the key that tells the coach marks apart.
                            showCoachMarks(lessonViewHolder, material, "offline_lesson_available_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)) {
                        // The offline download coach mark also needs a lesson that is not past and
                        // has pages, which matches the conditions under which the more menu is
                        // offered.
                        if (lessonViewHolder.lessonMore.getVisibility() == View.VISIBLE && material.getType() != 4 && !isPastLesson && material.getPagesCount() != 0) {
                            showCoachMarks(lessonViewHolder, material, "offline_lesson_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    // Show sync coachmarks
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)) {
                        if (lessonViewHolder.lessonSync.getVisibility() == View.VISIBLE && material.getType() != 4) {
                            showCoachMarks(lessonViewHolder, material, "sync_offline_lesson_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.GONE);
                    // The page line is hidden for type 4 and for lessons not yet started; the lock
                    // branches above hide it for locked lessons.
                    lessonViewHolder.lessonPages.setVisibility(material.getType() != 4 && !isFutureLesson ? View.VISIBLE : View.GONE);
                    lessonViewHolder.lessonDiscussion.setVisibility(View.GONE);

                    // Past lessons swap the details, discussion and share rows for the past-lesson
                    // message, again formatted from the view's own template text.
                    if (isPastLesson) {
                        lessonViewHolder.pastLessonMessage.setVisibility(View.VISIBLE);
                        lessonViewHolder.pastLessonMessage.setText(String.format(lessonViewHolder.pastLessonMessage.getText().toString(), pvtSiteInfo == null ? "lesson" : pvtSiteInfo.whitelistTerms.get("!lesson")));

                        lessonViewHolder.lessonDiscussion.setVisibility(View.GONE);
                        lessonViewHolder.lessonAvailableAndPagesDetails.setVisibility(View.GONE);
                        lessonViewHolder.lessonShareLayout.setVisibility(View.GONE);

                    } else {
                        lessonViewHolder.pastLessonMessage.setVisibility(View.GONE);
                        lessonViewHolder.lessonDiscussion.setVisibility(View.VISIBLE);
                        lessonViewHolder.lessonAvailableAndPagesDetails.setVisibility(View.VISIBLE);
                        lessonViewHolder.lessonShareLayout.setVisibility(canCreateThought ? View.VISIBLE : View.GONE);
                    }
                }
                // Colours are applied after all visibility and text changes for the row.
                setUpColor(lessonViewHolder);
                break;


            // assessments, projects and graded discussions
            case 1:
            case 6:
            case 8:
                AssessmentViewHolder assessmentViewHolder = (AssessmentViewHolder) holder;
                // These holders are recycled, so the grade icon, score title and grade text are
                // reset before the branches below set them again.
                assessmentViewHolder.ivGrade.setVisibility(View.GONE);
                assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.score));
                assessmentViewHolder.txtGrade.setText("");

                String fromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(), material.getHasEditAccess(), false);
                String dueTime = Utils.getTimeInText(activity, material.getToTimeMilli(), material.getHasEditAccess(), false);

                assessmentViewHolder.assessmentTitle.setText(material.getTitle());

                // Types 6 and 8 swap the icon. Type 1 keeps whatever icon the layout or the last
                // bind left.
                if (material.getType() == 6) {
                    assessmentViewHolder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                } else if (material.getType() == 8) {
                    assessmentViewHolder.ivAssessment.setImageResource(R.drawable.ic_graded_post);
                }

                // Editors get the teacher table. Learners and other-user views get the student
                // table with attempts, score and due date.
                if (material.getHasEditAccess()) {
                    assessmentViewHolder.teacherTableLayout.setVisibility(View.VISIBLE);
                    assessmentViewHolder.studentTableLayout.setVisibility(View.GONE);
                } else {
                    assessmentViewHolder.teacherTableLayout.setVisibility(View.GONE);
                    assessmentViewHolder.studentTableLayout.setVisibility(View.VISIBLE);
                    int start = 0;
                    // Max attempts "-1" means unlimited. The span end of 9 is the length of
                    // "Unlimited", so changing that word means changing the offset too.
                    if (material.getMaxAttempts().equalsIgnoreCase("-1")) {
                        SpannableString spanString = new SpannableString("Unlimited");
                        spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, 9, 0);
                        assessmentViewHolder.txtAttempt.setText(spanString);
                    } else {
                        // Attempts that are null, "-", empty or "0" show as "-/max". Otherwise,
                        // for example, attempts "2" and max "3" give "2/3", with the first 1
                        // character (the attempts part) styled larger, medium weight and in the
                        // title colour when one is stored.
                        if (material.getAttempts() != null
                                && !material.getAttempts().equalsIgnoreCase("-") && !material.getAttempts().isEmpty() && !material.getAttempts().equalsIgnoreCase("0")) {
                            String attemptString = material.getAttempts() + "/" + material.getMaxAttempts();
                            SpannableString spanString = new SpannableString(attemptString);
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                                if (colorCode != null) {
                                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(), 0);
                                }
                            } else {
                                String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                                if (colorCode != null) {
                                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(), 0);
                                }
                            }
                            spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), start, start + material.getAttempts().length(), 0);
                            spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, material.getAttempts().length(), 0);
                            assessmentViewHolder.txtAttempt.setText(spanString);

                        } else {
                            assessmentViewHolder.txtAttempt.setText("-/" + material.getMaxAttempts());

                        }
                    }


                    int startIndex = 0;
                    // A score of null, empty or "-" means ungraded. The non-scoring check on the
                    // max score decides whether a grade view or a score/max pair is shown in
                    // either case.
                    if (material.getScore() != null && !material.getScore().isEmpty() && !material.getScore().equalsIgnoreCase("-")) {
                        // if graded for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            setUpNonScoringAssessmentGradingView(material, assessmentViewHolder);
                        } else {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            // For example, score "7" and max "10" give "7/10", and only the first
                            // character gets the primary colour, medium weight and 18dp size.
                            String scoreString = material.getScore() + "/" + material.getMaxScore();
                            SpannableString spanString = new SpannableString(scoreString);

                            spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), startIndex, startIndex + material.getScore().length(), 0);
                            spanString.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)), startIndex, startIndex + material.getScore().length(), 0);
                            spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), startIndex, startIndex + material.getScore().length(), 0);

                            assessmentViewHolder.txtScore.setText(spanString);

                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.score));

                            if (material.getGrade() != null && !material.getGrade().isEmpty()) {
                                assessmentViewHolder.ivGrade.setVisibility(View.VISIBLE);
                                assessmentViewHolder.txtGrade.setText(material.getGrade());
                            }
                        }
                    } else {
                        // not score for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
                            setUpNonScoringAssessmentGradingView(material, assessmentViewHolder);
                        } else {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
                            // Ungraded scoring items show the max score under the max score title,
                            // with the score container hidden.
                            assessmentViewHolder.txtScore.setText(material.getMaxScore());
                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.max_score));
                        }
                    }

                    SpannableString spannedDueTime;
                    // Learners see the late-submission text only once the due time has passed.
                    // Editors and other-user views always see it.
                    if (!material.getHasEditAccess() && !isOtherUser) {
                        if (System.currentTimeMillis() > material.getToTimeMilli()) {
                            spannedDueTime = new SpannableString(activity.getString(R.string.empty_label, dueTime,
                                    material.getLateSubmission()));
                        } else {
                            spannedDueTime = new SpannableString(activity.getString(R.string.empty_label,
                                    dueTime, ""));
                        }
                    } else {
                        spannedDueTime = new SpannableString(activity.getString(R.string.empty_label,
                                dueTime, material.getLateSubmission()));
                    }
                    if (ViewUtils.isDarkModeEnable(activity)) {
                        String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (colorCode != null) {
                            spannedDueTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, dueTime.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (colorCode != null) {
                            spannedDueTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, dueTime.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // The late-submission part after the due time is drawn red and medium weight.
                    // The split offset is dueTime.length(), which assumes R.string.empty_label
                    // begins with the due time. For example, if the due time has 10 characters and
                    // the full text has 16, characters 10 to 16 get the red style.
                    spannedDueTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)), dueTime.length(),
                            spannedDueTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannedDueTime.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), dueTime.length(),
                            spannedDueTime.length(), 0);

                    assessmentViewHolder.txtDueDate.setText(spannedDueTime);

                }

                assessmentViewHolder.assessmentFromTime.setText(fromTime);
                assessmentViewHolder.assessmentDueTime.setText(dueTime);

                // "Not open yet" for a learner viewing their own item means a start time at or
                // after now. It hides the weight, attempts and score while true.
                boolean isAssessmentTime = ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser);
                assessmentViewHolder.assessmentWeightage.setVisibility(material.getWeightage() == 0 || material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                // %d takes the weight and %% prints a literal percent sign, so a weight of 20
                // gives " (Wt: 20%)". The text is set even when the view is hidden.
                assessmentViewHolder.assessmentWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));

                // Learning progression access 0 shows the lock overlay and hides the attempt and
                // score rows.
                assessmentViewHolder.assessmentProgressionOverlay.setVisibility(material.getLearningProgressionAccess() == 0 ? View.VISIBLE : View.GONE);
                assessmentViewHolder.assessmentAttemptLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentScoreLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentScore.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentAttempt.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);

                String type;
                if (material.getType() == 8) {
                    type = pvtSiteInfo == null ? "discussion" : pvtSiteInfo.whitelistTerms.get("!discussion");
                } else {
                    type = pvtSiteInfo == null ? "assignment" : pvtSiteInfo.whitelistTerms.get("!assignment_clone");
                }
                assessmentViewHolder.assessmentProgressionMessage.setText(
                        activity.getResources().getString(R.string.learning_progression_access_error,
                                activity.getResources().getString(R.string.materials_label),
                                type));

                // These literals have to match what Utils.getTimeInText returns for a missing
                // date. equalsIgnoreCase accepts both "not set" and "Not Set". "—" gets black,
                // non-bold text.
                if (dueTime.equalsIgnoreCase("not set")) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.assessmentDueTime.setTypeface(null, Typeface.NORMAL);
                    assessmentViewHolder.txtDueDate.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.txtDueDate.setTypeface(null, Typeface.NORMAL);

                }
                if (dueTime.equalsIgnoreCase("—")) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.black));
                    assessmentViewHolder.assessmentDueTime.setTypeface(null, Typeface.NORMAL);
                    assessmentViewHolder.txtDueDate.setTextColor(activity.getResources().getColor(R.color.black));
                    assessmentViewHolder.txtDueDate.setTypeface(null, Typeface.NORMAL);
                }
                if (fromTime.equalsIgnoreCase("Not Set")) {
                    assessmentViewHolder.assessmentFromTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.assessmentFromTime.setTypeface(null, Typeface.NORMAL);
                }
                // Recomputes the same site term as at the top of the method.
                v_Score = pvtSiteInfo == null ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");
                assessmentViewHolder.lessonAssessmentContainer.setVisibility(View.GONE);
                if (!material.getHasEditAccess() && !isOtherUser) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.material_bold_text));
                    assessmentViewHolder.assessmentFromTime.setTextColor(activity.getResources().getColor(R.color.material_bold_text));
                    // SCORM items label the attempts cell with the max attempts text, because
                    // their cell shows only the maximum (see below).
                    assessmentViewHolder.assessmentAttemptLabel.setText(material.getIsScorm() ? R.string.quiz_max_attempts : R.string.quiz_attempts);
                    assessmentViewHolder.assessmentScoreLabel.setText(v_Score);
                    assessmentViewHolder.bar.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentGreenTick.setVisibility(material.getHasAttempted() ?
                            View.VISIBLE : View.GONE);
                    assessmentViewHolder.assessmentStatus.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.VISIBLE);

                    if (material.getAttempts() != null) {
                        // For example, attempts "1" with max "3" gives "1", R.string.dash, then
                        // "3". A max of -1 shows "Unlimited" instead. Only the leading attempts
                        // digits are bold, 1.3x size and in the title colour.
                        String assessmentAttempt = material.getAttempts() + activity.getString(R.string.dash) + (quizAttemptsVal == -1 ?
                                "Unlimited" : material.getMaxAttempts());


                        Spannable spannable = new SpannableString(assessmentAttempt);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getAttempts().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getAttempts().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // SCORM items show only the maximum (or "Unlimited"), not the styled
                        // tries/max pair.
                        assessmentViewHolder.assessmentAttempt.setText(material.getIsScorm() ?
                                quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts() : spannable);
                    } else {
                        // With no attempts on record, "have children" users see the maximum and
                        // everyone else sees "—".
                        if (haveChildren) {
                            assessmentViewHolder.assessmentAttempt.setText(quizAttemptsVal ==
                                    -1 ? "Unlimited" : material.getMaxAttempts());
                        } else {
                            assessmentViewHolder.assessmentAttempt.setText("—");
                        }
                    }

                    if (material.getScore() != null) {
                        // A max score of "0" is shown as "—" after the score. For example, score
                        // "8" and max "10" show "8", R.string.dash, then "10", with the score part
                        // emphasised.
                        String asserssmentScore = material.getScore() + activity.getString(R.string.dash) + (!material.getMaxScore().equals("0") ?
                                material.getMaxScore() : "—");
                        Spannable spannable = new SpannableString(asserssmentScore);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        assessmentViewHolder.assessmentScore.setText(spannable);
                        // The divider and grade appear together and only when a grade string is
                        // present.
                        assessmentViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentGrade.setText(material.getGrade());
                    } else {
                        // Unscored items show the max score to "have children" users when it is
                        // not "0"; all other cases show "—".
                        assessmentViewHolder.assessmentScore.setText(haveChildren && !material.getMaxScore().equals("0") ?
                                material.getMaxScore() : "—");
                    }

                    // One clock reading is used for both ends of the peer review window so the two
                    // comparisons agree.
                    long currentTime = System.currentTimeMillis();

                    // peerReview submission
                    if (material.isPeerReviewEnabled() && (currentTime >= material.getPeerReviewFrom()) && (currentTime <= material.getPeerReviewEnd())) {
                        assessmentViewHolder.assessmentTryAgain.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentTryAgain.setText(activity.getString(R.string.peer_review_str));
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(View.GONE);
                    } else if (noOfTries >= 1 && (noOfTries < quizAttemptsVal || quizAttemptsVal == -1)) {
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(material.getIsScorm()
                                ? View.GONE : View.VISIBLE);
                        assessmentViewHolder.assessmentViewSubmission.setText(activity.getString(R.string.quiz_view_submission));
                        assessmentViewHolder.assessmentViewSubmission.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getTakeAccess() == 1 ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentTryAgain.setText(material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries >= 1 && noOfTries == quizAttemptsVal) {
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(material.getIsScorm()
                                ? View.GONE : View.VISIBLE);
                        assessmentViewHolder.assessmentViewSubmission.setText(activity.getString(R.string.quiz_view_submission));
                        assessmentViewHolder.assessmentViewSubmission.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getLearnerIsDraftStatus() == 1
                                ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries < 1) {
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getTakeAccess() == 1 ? View.VISIBLE : View.GONE);
                        String takeAssesment = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Take_assignment_clone") : activity.getString(R.string.submit);
                        assessmentViewHolder.assessmentTryAgain.setText(
                                material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : takeAssesment);
                        assessmentViewHolder.assessmentTryAgain.setTextColor(ViewUtils.getPrimaryColor(activity));
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(View.GONE);
                    }

                } else {
                    // show maxScore
                    assessmentViewHolder.txtProgressCount.setVisibility(View.GONE);

                    // The submission listing adds a coloured summary line, for example total 30
                    // with 12 completed and 5 in progress gives "12 completed", then "5" with the
                    // in-progress label, then "13" with the not-started word. Segments with a
                    // count of 0 or less are left out. Only segments after the first get a leading
                    // space.
                    if (activity instanceof SubmissionListingActivity) {
                        SpannableStringBuilder progressBuilder = new SpannableStringBuilder();
                        int tempIndex = 0;
                        final int completedCount = material.getQuizTakers();
                        if (completedCount > 0) {
                            final String completedLabel = completedCount + " " + activity.getString(R.string.completed);
                            progressBuilder.append(completedLabel);
                            int colorValue;
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                                colorValue = Color.parseColor(successColorCode);
                            } else {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                                colorValue = Color.parseColor(successColorCode);
                            }

                            // tempIndex is 0 here, so the completed colour spans the whole first
                            // segment. The success colour comes from shared prefs for the current
                            // mode.
                            progressBuilder.setSpan(new ForegroundColorSpan(colorValue), tempIndex
                                    , completedLabel.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        final int inProgressCount = material.getStatDraft();
                        if (inProgressCount > 0) {
                            // The in-progress label is used without its last character. An empty
                            // label string would make substring throw
                            // StringIndexOutOfBoundsException.
                            final String inProgress = progressBuilder.length() > 0
                                    ? " " + inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1)
                                    : inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1);
                            progressBuilder.append(inProgress);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_yellow))
                                    , tempIndex, progressBuilder.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        // Not started is total minus drafts minus completed. For example, 30 - 5 -
                        // 12 = 13. A negative result, where counts exceed the total, is skipped.
                        int notStartedCount = material.getTotalPeople() - material.getStatDraft() - material.getQuizTakers();
                        if (notStartedCount > 0) {
                            final String notStarted = progressBuilder.length() > 0
                                    ? " " + notStartedCount + " " + activity.getString(R.string.not_started_word)
                                    : notStartedCount + " " + activity.getString(R.string.not_started_word);
                            progressBuilder.append(notStarted);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_red))
                                    , tempIndex, progressBuilder.length(), 0);
                        }

                        assessmentViewHolder.txtProgressCount.setText(progressBuilder);
                        assessmentViewHolder.txtProgressCount.setVisibility(View.VISIBLE);
                    }

                    loadLinkedLessonAssignment(material, assessmentViewHolder);
                    assessmentViewHolder.assessmentAttemptLabel.setText(R.string.quiz_max_attempts);
                    assessmentViewHolder.assessmentScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Score));
                    // The max score is set and then hidden here. The check below shows it again
                    // only for scoring items, so non-scoring items show no max score.
                    assessmentViewHolder.assessmentScore.setText(material.getMaxScore().equals("0") ? "—" : material.getMaxScore());
                    assessmentViewHolder.assessmentAttempt.setText(quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts());
                    assessmentViewHolder.assessmentScore.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentScoreLabel.setVisibility(View.GONE);

                    if (!Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        assessmentViewHolder.assessmentScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Score));
                        assessmentViewHolder.assessmentScore.setText(material.getMaxScore().equals("0") ? "—" : material.getMaxScore());
                        assessmentViewHolder.assessmentScore.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentScoreLabel.setVisibility(View.VISIBLE);
                    }

                    // hide revise and re-attempt views
                    assessmentViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    assessmentViewHolder.bar.getThumb().mutate().setAlpha(0);
                    assessmentViewHolder.bar.initData(material.getQuizProgressItemList());
                    assessmentViewHolder.bar.invalidate();
                    assessmentViewHolder.assessmentGreenTick.setVisibility(View.GONE);

                    if (activity instanceof LockerActivity) {
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                        assessmentViewHolder.itemView.findViewById(R.id.discuss_divider).setVisibility(View.GONE);
                    } else {
                        assessmentViewHolder.assessmentSubmissions.setVisibility(material.getStatus() == 1 ?
                                View.VISIBLE : View.GONE);
                    }
                    // The material id tag is set even when the button is hidden, so a later bind
                    // that shows it keeps the right id.
                    assessmentViewHolder.assessmentSubmissions.setTag(material.getMaterialId());
                    if (material.getType() == 8) {
                        assessmentViewHolder.assessmentSubmissionCount.setText(activity.getString(R.string.students_completed_label,
                                material.getQuizTakers(), material.getTotalPeople()));
                    } else {
                        assessmentViewHolder.assessmentSubmissionCount.setText(activity.getString(R.string.students_submitted,
                                material.getQuizTakers(),
                                material.getTotalPeople()));
                    }
                    // With no takers there is nothing graded, so the graded count is hidden.
                    assessmentViewHolder.assessmentGradedCount.setVisibility(material.getQuizTakers() == 0
                            ? View.GONE : View.VISIBLE);
                    // A yet-to-grade value of -1 is shown as everyone graded, takers of takers.
                    // Otherwise, for example, 10 takers with 3 yet to grade shows 7 of 10.
                    if (material.getYetToGrade() == -1) {
                        assessmentViewHolder.assessmentGradedCount.setText(activity.getString(R.string.graded,
                                material.getQuizTakers(),
                                material.getQuizTakers()));
                    } else {
                        assessmentViewHolder.assessmentGradedCount.setText(activity.getString(R.string.graded,
                                material.getQuizTakers() - material.getYetToGrade(),
                                material.getQuizTakers()));
                    }
                    // Unpublished items show the status label. Share appears only for published
                    // items and not in other-user views.
                    assessmentViewHolder.assessmentStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    assessmentViewHolder.assessmentShare.setVisibility(material.getStatus() == 1 && !isOtherUser ? View.VISIBLE : View.GONE);
                    assessmentViewHolder.assessmentShare.setTag(material.getMaterialId());
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                }

                // Learners get the late-submission text after the due time has passed. Others get
                // it whenever it is non-empty. The buffer type is what lets the spans below be
                // added in place.
                if (!material.getHasEditAccess() && !isOtherUser) {

                    assessmentViewHolder.assessmentDueTime.setText(
                            activity.getString(R.string.empty_label, dueTime,
                                    System.currentTimeMillis() > material.getToTimeMilli()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                } else {
                    assessmentViewHolder.assessmentDueTime.setText(
                            activity.getString(R.string.empty_label, dueTime,
                                    material.getLateSubmission() != null && !material.getLateSubmission().isEmpty()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                }
                // This cast works only because the text was set with TextView.BufferType.SPANNABLE
                // just above, which makes getText() return a Spannable. If setText is called
                // without that buffer type, this line throws ClassCastException.
                Spannable dueTimeSpannable = (Spannable) assessmentViewHolder.assessmentDueTime.getText();
                // The red bold span starts at dueTime.length(), so it covers only what follows the
                // due time, which is the late-submission text. This split is right only while
                // R.string.empty_label puts the due time first. If that string puts anything in
                // front of it, the colour lands on the wrong characters.
                dueTimeSpannable.setSpan(new ForegroundColorSpan(Color.RED), dueTime.length(), dueTimeSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dueTimeSpannable.setSpan(new StyleSpan(Typeface.BOLD), dueTime.length(), dueTimeSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The submissions button is filled with the stored primary colour for the current
                // mode, with a 2dp corner. If no colour is stored, the background is left as it
                // was.
                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        assessmentViewHolder.assessmentSubmissions.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        assessmentViewHolder.assessmentSubmissions.setBackground(shape);
                    }
                }

                // These buttons share this adapter as their click listener and carry the material
                // id as their tag.
                assessmentViewHolder.assessmentSubmissions.setOnClickListener(this);
                assessmentViewHolder.assessmentTakeQuiz.setOnClickListener(this);
                assessmentViewHolder.assessmentViewSubmission.setOnClickListener(this);
                assessmentViewHolder.assessmentViewSubmission.setTag(material.getMaterialId());
                assessmentViewHolder.assessmentTryAgain.setTag(material.getMaterialId());
                assessmentViewHolder.assessmentTryAgain.setOnClickListener(this);


                // The lock overlay comes first. The future and past handling runs only for
                // learners with learning progression access 1.
                if (!material.getHasEditAccess() && showAssessmentProgressionMessage(material)) {
                    assessmentViewHolder.assessmentProgressionOverlay.setVisibility(View.VISIBLE);
                } else if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 1) {
                    if (isAssessmentTime) {
                        assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                        assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                        // INVISIBLE keeps the button's space, so the row layout does not shift
                        // while the item is not open yet.
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.INVISIBLE);

                        assessmentViewHolder.futureAssignmentMessage.setVisibility(View.VISIBLE);
                        // The future message template takes the site's term for the material type:
                        // discussion for type 8, project for type 6, assignment otherwise.
                        if (material.getType() == 8) {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.DISCUSSION)));
                        } else if (material.getType() == 6) {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.PROJECT)));
                        } else {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.ASSIGNMENT)));
                        }

                    } else {
                        assessmentViewHolder.futureAssignmentMessage.setVisibility(View.GONE);
                    }
                    // Past means a non-zero due time before now, for a learner viewing their own
                    // item. With take access, late work is still allowed and nothing is hidden.
                    boolean isPastAssessment = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                    if (isPastAssessment && material.getTakeAccess() != 1) {
                        assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.INVISIBLE);
                        // Past graded discussions show no past message and drop the submissions
                        // button entirely. Other types keep its space and show the past assessment
                        // message.
                        if (material.getType() != 8) {
                            assessmentViewHolder.pastAssignmentMessage.setVisibility(View.VISIBLE);
                            assessmentViewHolder.pastAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.pastAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.ASSESSMENT)));
                        } else {
                            assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                            assessmentViewHolder.pastAssignmentMessage.setVisibility(View.GONE);
                        }
                    } else {
                        assessmentViewHolder.pastAssignmentMessage.setVisibility(View.GONE);
                    }
                }
                // The reminder button is reset on every bind and re-shown only in the submission
                // listing branch below.
                assessmentViewHolder.txtSendReminderButton.setVisibility(View.GONE);

                // show send reminder button for teacher in submission listing
                if (activity instanceof SubmissionListingActivity && (material.getHasEditAccess() || isOtherUser)) {
                    assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                    // show Send Reminder Button if past due date or no due date and incomplete submission else hide button
                    if (material.getToTimeMilli() != 0 && material.getToTimeMilli() >= System.currentTimeMillis() || (material.getQuizTakers() == material.getTotalPeople())) {
                        assessmentViewHolder.txtSendReminderButton.setVisibility(View.GONE);
                    } else {
                        assessmentViewHolder.txtSendReminderButton.setVisibility(View.VISIBLE);
                    }
                    DarkModeUtils.Companion.setUpColor(activity, assessmentViewHolder.txtSendReminderButton, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                    // hide take assignment button in submission listing
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentShareLayout.setVisibility(View.GONE);
                }
                setUpColor(assessmentViewHolder);
                // Graded discussions replace share with a view-discussion button without icons,
                // show it once open, and drop every attempts control.
                if (material.getType() == 8) {
                    assessmentViewHolder.assessmentShare.setText(activity.getString(R.string.view_discussion_label));
                    assessmentViewHolder.assessmentShare.setCompoundDrawables(null, null, null, null);

                    assessmentViewHolder.assessmentShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    if (!isAssessmentTime) {
                        assessmentViewHolder.assessmentShare.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentShareLayout.setVisibility(View.VISIBLE);
                    }

                    assessmentViewHolder.assessmentAttempt.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentAttemptLabel.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTryAgain.setVisibility(View.GONE);
                    assessmentViewHolder.itemView.findViewById(R.id.attempt_container).setVisibility(View.GONE);
                    // For scoring discussions, editors see the max score. Learners see their
                    // score/max pair, for example "4/5" with "4" emphasised, only once a score
                    // exists.
                    if (!Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        if (material.getHasEditAccess()) {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.max_score));
                            assessmentViewHolder.txtScore.setText(material.getMaxScore());
                        } else {
                            if (material.getScore() != null) {
                                String scoreString = material.getScore() + "/" + material.getMaxScore();
                                SpannableString spanString = new SpannableString(scoreString);

                                spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, material.getScore().length(), 0);
                                spanString.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)), 0, material.getScore().length(), 0);
                                spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), 0, material.getScore().length(), 0);

                                assessmentViewHolder.txtScore.setText(spanString);
                                assessmentViewHolder.txtScoreTitle.setText(v_Score);
                                assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                break;

            // online quiz
            case 2:
                QuizOnlineViewHolder onlineViewHolder = (QuizOnlineViewHolder) holder;
                String quizOnlineFromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(), material.getHasEditAccess(), false);
                String quizOnlineDueTime = Utils.getTimeInText(activity, material.getToTimeMilli(), material.getHasEditAccess(), false);

                // Without a set duration, only the question count is shown. Otherwise, for
                // example, 10 questions and a duration of "20 min" give "10 • Time: 20 min".
                String details = material.getQuizDuration().equals("Not Set") ? "" + material.getNumberOfQuestions() : material.getNumberOfQuestions() + " • " + "Time: " + material.getQuizDuration();
                onlineViewHolder.quizOnlineTitle.setText(material.getTitle());
                // Editors see the start time in this cell. Learners see the question details under
                // the questions label, in a different colour.
                onlineViewHolder.quizOnlineFromLabel.setText(material.getHasEditAccess() ? activity.getResources().getString(R.string.from) : activity.getResources().getString(R.string.questions_label));
                onlineViewHolder.quizOnlineFromTime.setText(material.getHasEditAccess() ? quizOnlineFromTime : details);
                onlineViewHolder.quizOnlineFromTime.setTextColor(material.getHasEditAccess() ? activity.getResources().getColor(R.color.material_label_text) : activity.getResources().getColor(R.color.medium_jungle_green));
                onlineViewHolder.quizOnlineDueTime.setText(quizOnlineDueTime);
                // Same "not open yet" rule as assessments: a start at or after now, for a learner
                // viewing their own quiz.
                boolean isOnlinQuizTime = ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser);
                onlineViewHolder.quizOnlineWeightage.setVisibility(material.getWeightage() == 0 || material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));
                onlineViewHolder.quizAttemptLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizScoreLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineAttempt.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineScore.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);

                onlineViewHolder.quizOnlineProgressionOverlay.setVisibility(material.getLearningProgressionAccess() == 0 ? View.VISIBLE : View.GONE);
                // Without site info, the lock message names an "online quiz". With it, the message
                // uses the site's "!assignment" term.
                onlineViewHolder.quizOnlineProgressionMessage.setText(activity.getResources().getString(R.string.learning_progression_access_error,
                        activity.getResources().getString(R.string.materials_label),
                        pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!assignment") : "online quiz"));

                if (quizOnlineDueTime.equalsIgnoreCase("not set")) {
                    onlineViewHolder.quizOnlineDueTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    onlineViewHolder.quizOnlineDueTime.setTypeface(null, Typeface.NORMAL);
                }
                if (quizOnlineDueTime.equalsIgnoreCase("—")) {
                    onlineViewHolder.quizOnlineDueTime.setTextColor(activity.getResources().getColor(R.color.black));
                    onlineViewHolder.quizOnlineDueTime.setTypeface(null, Typeface.NORMAL);
                }
                if (quizOnlineFromTime.equalsIgnoreCase("Not Set")) {
                    onlineViewHolder.quizOnlineFromTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    onlineViewHolder.quizOnlineFromTime.setTypeface(null, Typeface.NORMAL);
                }
                if (!material.getHasEditAccess() && !isOtherUser) {
                    onlineViewHolder.quizAttemptLabel.setText(R.string.quiz_attempts);
                    onlineViewHolder.quizScoreLabel.setText(v_Score);
                    onlineViewHolder.quizOnlineGreenTick.setVisibility(material.getHasAttempted() ? View.VISIBLE : View.GONE);
                    onlineViewHolder.quizOnlineStatus.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.VISIBLE);
                    onlineViewHolder.bar.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);

                    if (material.getAttempts() != null) {
                        // For example, attempts "2" with max "5" shows "2", R.string.dash, then
                        // "5", with the attempts part bold and 1.3x size.
                        String assessmentAttempt = material.getAttempts() + activity.getString(R.string.dash) + (quizAttemptsVal == -1
                                ? "Unlimited" : material.getMaxAttempts());
                        Spannable spannable = new SpannableString(assessmentAttempt);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts()
                                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts()
                                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getAttempts()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getAttempts()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        onlineViewHolder.quizOnlineAttempt.setText(spannable);
                    } else {
                        // With no attempts on record, "have children" users see the maximum or
                        // "Unlimited"; others see "—".
                        onlineViewHolder.quizOnlineAttempt.setText(haveChildren ?
                                (quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts()) : "—");
                    }

                    if (material.getScore() != null) {
                        String quiizScore = material.getScore() + activity.getString(R.string.dash) + (!material.getMaxScore().equals("0")
                                ? material.getMaxScore() : "—");
                        Spannable spannable = new SpannableString(quiizScore);
                        if(ViewUtils.isDarkModeEnable(activity)){
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if(colorCode != null){
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore()
                                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if(colorCode != null){
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore()
                                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        onlineViewHolder.quizOnlineScore.setText(spannable);
                        onlineViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        onlineViewHolder.quizOnlineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        onlineViewHolder.quizOnlineGrade.setText(material.getGrade());
                    } else {
                        onlineViewHolder.quizOnlineScore.setText(haveChildren && !material.getMaxScore().equals("0") ? material.getMaxScore() : "—");
                    }

                    // The attempts states match the assessment rules: tries left, all used (try
                    // again only to resume a draft), or none yet.
                    if (noOfTries >= 1 && (noOfTries < quizAttemptsVal || quizAttemptsVal == -1)) {
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.VISIBLE);
                        onlineViewHolder.quizOnlineViewSubmissions.setText(activity.getString(R.string.quiz_view_submission));
                        onlineViewHolder.quizOnlineViewSubmissions.setTextColor(activity.getResources()
                                .getColor(R.color.view_submissions_text));
                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getTakeAccess() == 1
                                ?View.VISIBLE:View.GONE);
                        onlineViewHolder.quizOnlineTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ?activity.getString(R.string.quiz_resume):activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries >= 1 && noOfTries == quizAttemptsVal) {
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.VISIBLE);
                        onlineViewHolder.quizOnlineViewSubmissions.setText(activity.getString(R.string.quiz_view_submission));
                        onlineViewHolder.quizOnlineViewSubmissions.setTextColor(activity.getResources()
                                .getColor(R.color.view_submissions_text));
                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getLearnerIsDraftStatus() == 1
                                ?View.VISIBLE:View.GONE);
                        onlineViewHolder.quizOnlineTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ?activity.getString(R.string.quiz_resume):activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries < 1) {

                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getTakeAccess() == 1
                                ? View.VISIBLE
                                : View.GONE);

                        onlineViewHolder.quizOnlineTryAgain.setText(
                                material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_take_assessment));
                        onlineViewHolder.quizOnlineTryAgain.setTextColor(ViewUtils.getPrimaryColor(activity));
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.GONE);
                    }
                } else {
                    // show maxScore
                    onlineViewHolder.txtProgressCount.setVisibility(View.GONE);

                    if (activity instanceof SubmissionListingActivity) {
                        SpannableStringBuilder progressBuilder = new SpannableStringBuilder();
                        int tempIndex = 0;
                        final int completedCount = material.getQuizTakers();
                        if (completedCount > 0) {
                            final String completedLabel = completedCount + " " + activity.getString(R.string.completed);
                            progressBuilder.append(completedLabel);
                            int colorValue;
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                                colorValue = Color.parseColor(successColorCode);
                            } else {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                                colorValue = Color.parseColor(successColorCode);
                            }

                            progressBuilder.setSpan(new ForegroundColorSpan(colorValue), tempIndex
                                    , completedLabel.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        final int inProgressCount = material.getStatDraft();
                        if (inProgressCount > 0) {
                            final String inProgress = progressBuilder.length() > 0
                                    ? " " + inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1)
                                    : inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1);
                            progressBuilder.append(inProgress);
                            progressBuilder.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lesson_stats_bar_yellow))
                                    , tempIndex, progressBuilder.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        int notStartedCount = material.getTotalPeople() - material.getStatDraft() - material.getQuizTakers();
                        if (notStartedCount > 0) {
                            final String notStarted = progressBuilder.length() > 0
                                    ? " " + notStartedCount + " " + activity.getString(R.string.not_started_word)
                                    : notStartedCount + " " + activity.getString(R.string.not_started_word);
                            progressBuilder.append(notStarted);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_red))
                                    , tempIndex, progressBuilder.length(), 0);
                        }

                        onlineViewHolder.txtProgressCount.setText(progressBuilder);
                        onlineViewHolder.txtProgressCount.setVisibility(View.VISIBLE);
                    }

                    onlineViewHolder.quizOnlineAttempt.setText(quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts());
                    // A max score of "0" is shown as "—".
                    onlineViewHolder.quizOnlineScore.setText(!material.getMaxScore().equals("0")
                            ? material.getMaxScore() : "—");
                    onlineViewHolder.quizAttemptLabel.setText(R.string.quiz_max_attempts);

                    String v_Maxscore = pvtSiteInfo == null
                            ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

                    onlineViewHolder.quizScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Maxscore));
                    // hide revise and re-attempt views
                    onlineViewHolder.quizOnlineGreenTick.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineStatus.setVisibility(material.getStatus() == 1
                            ? View.GONE : View.VISIBLE);
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(material.getStatus() == 1
                            ? View.VISIBLE : View.GONE);
                    onlineViewHolder.quizOnlineSubmissions.setTag(material.getMaterialId());

                    onlineViewHolder.quizOnlineSubmissionCount.setText(activity.getString(R.string.students_submitted,
                            material.getQuizTakers(),
                            material.getTotalPeople()));
                    onlineViewHolder.quizOnlineGradedCount.setVisibility(material.getQuizTakers() == 0
                            ? View.GONE : View.VISIBLE);
                    // The graded count is takers minus yet-to-grade, for example 10 - 4 gives 6 of
                    // 10.
                    onlineViewHolder.quizOnlineGradedCount.setText(activity.getString(R.string.graded,
                            material.getQuizTakers() - material.getYetToGrade(),
                            material.getQuizTakers()));
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);

                    // The bar, submissions button and share appear only for published quizzes.
                    // Share is also hidden in other-user views.
                    onlineViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    onlineViewHolder.bar.getThumb().mutate().setAlpha(0);
                    onlineViewHolder.bar.initData(material.getQuizProgressItemList());
                    onlineViewHolder.bar.invalidate();
                    onlineViewHolder.quizOnlineShare.setVisibility(material.getStatus() == 1 && !isOtherUser
                            ? View.VISIBLE : View.GONE);
                    onlineViewHolder.quizOnlineShare.setTag(material.getMaterialId());

                    onlineViewHolder.lessonAssessmentContainer.setVisibility(View.GONE);
                    // load linked lesson
                    if (material.getHasEditAccess() || isOtherUser)
                        loadLinkedLessonQuiz(material, onlineViewHolder);
                }

                if (!material.getHasEditAccess() && !isOtherUser) {
                    onlineViewHolder.quizOnlineDueTime.setText(
                            activity.getString(R.string.empty_label, quizOnlineDueTime,
                                    System.currentTimeMillis() > material.getToTimeMilli()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );

                } else {
                    onlineViewHolder.quizOnlineDueTime.setText(
                            activity.getString(R.string.empty_label, quizOnlineDueTime,
                                    material.getLateSubmission() != null && !material.getLateSubmission().isEmpty()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                }
                // Same rule as the assessment branch: the SPANNABLE buffer type on the setText
                // calls above is what lets getText() be cast to Spannable and styled in place.
                Spannable spannable1 = (Spannable) onlineViewHolder.quizOnlineDueTime.getText();
                spannable1.setSpan(new ForegroundColorSpan(Color.RED), quizOnlineDueTime.length(), spannable1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable1.setSpan(new StyleSpan(Typeface.BOLD), quizOnlineDueTime.length(), spannable1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                onlineViewHolder.quizOnlineSubmissions.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        onlineViewHolder.quizOnlineSubmissions.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        onlineViewHolder.quizOnlineSubmissions.setBackground(shape);
                    }
                }
                onlineViewHolder.quizOnlineViewSubmissions.setOnClickListener(this);
                onlineViewHolder.quizOnlineTakeQuiz.setOnClickListener(this);
                onlineViewHolder.quizOnlineViewSubmissions.setTag(material.getMaterialId());
                onlineViewHolder.quizOnlineTryAgain.setTag(material.getMaterialId());
                onlineViewHolder.quizOnlineTryAgain.setOnClickListener(this);

                // Same order as assessments: the lock overlay first, then the future and past
                // messages for learners with learning progression access 1.
                if (!material.getHasEditAccess() && (showAssessmentProgressionMessage(material))) {
                    onlineViewHolder.quizOnlineProgressionOverlay.setVisibility(View.VISIBLE);
                } else if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 1) {
                    if (isOnlinQuizTime) {
                        onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineSubmissions.setVisibility(View.INVISIBLE);
                        onlineViewHolder.futureQuizOnlineMessage.setVisibility(View.VISIBLE);
                        onlineViewHolder.futureQuizOnlineMessage.setText(String.format(onlineViewHolder.futureQuizOnlineMessage.getText().toString(),
                                pvtSiteInfo == null ? "online quiz" : pvtSiteInfo.whitelistTerms.get("!assignment")));
                    } else {
                        onlineViewHolder.futureQuizOnlineMessage.setVisibility(View.GONE);
                    }
                    // A quiz is past only with a non-zero due time before now. Take access keeps
                    // it open, and then the past message stays hidden.
                    boolean isPastQuizOnline = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                    if (isPastQuizOnline && material.getTakeAccess() != 1) {
                        onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineSubmissions.setVisibility(View.INVISIBLE);
                        onlineViewHolder.pastQuizOnlineMessage.setVisibility(View.VISIBLE);
                        onlineViewHolder.pastQuizOnlineMessage.setText(String.format(onlineViewHolder.pastQuizOnlineMessage.getText().toString(),
                                pvtSiteInfo == null ? "online quiz" : pvtSiteInfo.whitelistTerms.get("!assignment")));
                    } else {
                        onlineViewHolder.pastQuizOnlineMessage.setVisibility(View.GONE);
                    }
                }
                onlineViewHolder.txtSendReminder.setVisibility(View.GONE);

                // show send reminder button for teacher in submission listing
                if (activity instanceof SubmissionListingActivity && (material.getHasEditAccess() || isOtherUser)) {
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(View.GONE);
                    // show Send Reminder Button if past due date or no due date and incomplete submission else hide button
                    if (material.getToTimeMilli() != 0 && material.getToTimeMilli() >= System.currentTimeMillis() || (material.getQuizTakers() == material.getTotalPeople())) {
                        onlineViewHolder.txtSendReminder.setVisibility(View.GONE);
                    } else {
                        onlineViewHolder.txtSendReminder.setVisibility(View.VISIBLE);
                    }

                    DarkModeUtils.Companion.setUpColor(activity, onlineViewHolder.txtSendReminder, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                    // hide take online quiz button in submission listing
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                }

                setUpColor(onlineViewHolder);
                break;

            // offline quiz
            case 3:
                QuizOfflineViewHolder quizOfflineViewHolder = (QuizOfflineViewHolder) holder;
                quizOfflineViewHolder.quizOfflineTitle.setText(material.getTitle());
                quizOfflineViewHolder.bar.setVisibility(View.GONE);
                quizOfflineViewHolder.ivScorePublished.setVisibility(View.GONE);
                // Offline quizzes hide the weight only when it is 0. No date or lock rule applies
                // here.
                quizOfflineViewHolder.quizOfflineWeightage.setVisibility(
                        material.getWeightage() == 0 ? View.GONE : View.VISIBLE);
                quizOfflineViewHolder.quizOfflineWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));

                String offlineScore = pvtSiteInfo == null
                        ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

                // Without site info, the grade label is R.string.grade_label formatted with an
                // empty string.
                String offlineGrade = pvtSiteInfo == null
                        ? activity.getString(R.string.grade_label, "")
                        : pvtSiteInfo.whitelistTerms.get("!Grade_singular");

                quizOfflineViewHolder.quizOfflineScoreLabel.setText(offlineScore);
                if (!material.getHasEditAccess() && !isOtherUser) {
                    quizOfflineViewHolder.quizOfflineScoreLabel.setText(v_Score);
                    // isScorePublished() is a boxed Boolean, so the null check comes before
                    // unboxing.
                    if (material.isScorePublished() != null && material.isScorePublished()) {
                        quizOfflineViewHolder.ivScorePublished.setVisibility(View.VISIBLE);
                    }

                    quizOfflineViewHolder.dividerView.setVisibility(View.VISIBLE);
                    quizOfflineViewHolder.quizOfflineShare.setVisibility(View.VISIBLE);
                    // A new listener is attached on every bind. It looks up the row's position
                    // when clicked instead of capturing this bind's material, so a recycled or
                    // shifted holder opens the item that is shown now. NO_POSITION and the size
                    // check cover rows removed or pending layout.
                    quizOfflineViewHolder.quizOfflineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = quizOfflineViewHolder.getBindingAdapterPosition();
                            if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                                Material material1 = materialList.get(position);
                                Intent gradingIntent = new Intent(activity, ViewRecordActivity.class);
                                // The Material instance goes into the intent as an extra, so it
                                // must be Parcelable or Serializable for this putExtra overload to
                                // apply. The record id is also passed on its own.
                                gradingIntent.putExtra(ViewRecordActivity.Companion.getMATERIAL_KEY(), material1);
                                gradingIntent.putExtra(ViewRecordActivity.Companion.getOFFLINE_RECORD_ID(), material1.getRecordId());
                                activity.startActivity(gradingIntent);
                            }
                        }
                    });

                    quizOfflineViewHolder.quizOfflineShare.setText(activity.getString(R.string.view_record_label));
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setVisibility(View.GONE);
                    // A score on record splits into two cases. Non-scoring items show only a
                    // grade, and the container is hidden when no grade exists. Scoring items show
                    // score, dash and max, with emphasis only on a real score, not "-" or empty.
                    if (material.getScore() != null) {
                        // if graded for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            if (material.getGrade() == null || material.getGrade().isEmpty()) {
                                quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                            }
                            quizOfflineViewHolder.divider.setVisibility(View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        } else {
                            // scoring assignment
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            String assessmentScore = material.getScore() + activity.getString(R.string.dash) + material.getMaxScore();
                            Spannable spannable = new SpannableString(assessmentScore);
                            // The score part is coloured, bold and 1.3x only when it is a real
                            // score. An empty or "-" score stays plain.
                            if (!material.getScore().isEmpty() && !material.getScore().equalsIgnoreCase("-")) {
                                if (ViewUtils.isDarkModeEnable(activity)) {
                                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                                    if (colorCode != null) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                } else {
                                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                                    if (colorCode != null) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            quizOfflineViewHolder.quizOfflineScore.setText(spannable);

                            quizOfflineViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        }
                    } else {
                        // not score for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            if (material.getGrade() == null || material.getGrade().isEmpty()) {
                                quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                            }
                            quizOfflineViewHolder.divider.setVisibility(View.GONE);
                            quizOfflineViewHolder.quizOfflineScoreLabel.setText(offlineGrade);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        } else {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            // Ungraded scoring quizzes show the max score to "have children" users
                            // and "—" to others.
                            quizOfflineViewHolder.quizOfflineScore.setText(haveChildren
                                    ? material.getMaxScore() : "—");
                        }
                    }
                    quizOfflineViewHolder.quizOfflineStatus.setVisibility(View.GONE);

                } else {
                    // Editors see the max score for scoring quizzes. Non-scoring quizzes hide the
                    // score container.
                    if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                    } else {
                        quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                        quizOfflineViewHolder.dividerView.setVisibility(View.GONE);
                        quizOfflineViewHolder.quizOfflineScore.setText(material.getMaxScore());
                        quizOfflineViewHolder.quizOfflineScoreLabel.setText(activity.getString(R.string.quiz_max_score, offlineScore));
                    }
                    quizOfflineViewHolder.quizOfflineShare.setVisibility(View.GONE);
                    quizOfflineViewHolder.quizOfflineStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setTag(material.getMaterialId());
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setVisibility(View.VISIBLE);
                    // The graded count is total minus yet-to-grade, for example 25 - 5 gives 20 of
                    // 25.
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setText(activity.getString(R.string.yet_to_grade_offline,
                            (material
                                    .getTotalPeople() - material
                                    .getYetToGrade()),
                            material
                                    .getTotalPeople())
                    );
                    quizOfflineViewHolder.quizOfflineShare.setTag(material.getMaterialId());
                }

                Utils.extractTimeStampFromDuration(material.getFromDuration(), true, material);
                Utils.extractTimeStampFromDuration(material.getToDuration(), false, material);

                // get set for date and time
                String fromTimeInFullFormat = Utils.getTimeInText(activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), true);
                String dueTimeInFullTime = Utils.getTimeInText(activity, material.getToTimeMilli(),
                        material.getHasEditAccess(), true);

                // Both times at 0 mean no schedule and show R.string.not_set. If either formatted
                // side is null or empty, the date text is left empty rather than showing half a
                // range.
                if ((material.getFromTimeMilli() == 0 && material.getToTimeMilli() == 0)) {
                    quizOfflineViewHolder.txtDate.setText(activity.getString(R.string.not_set));
                } else {
                    String fromToTime = "";
                    if (fromTimeInFullFormat == null || fromTimeInFullFormat.isEmpty()
                            || dueTimeInFullTime == null || dueTimeInFullTime.isEmpty()) {
                    } else {
                        fromToTime = fromTimeInFullFormat + " - " + dueTimeInFullTime;
                    }
                    quizOfflineViewHolder.txtDate.setText(fromToTime);
                }

                quizOfflineViewHolder.quizOfflineSubmissionCount.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode), Utils.convertDpToPx(activity, 2));
                        quizOfflineViewHolder.quizOfflineSubmissionCount.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode), Utils.convertDpToPx(activity, 2));
                        quizOfflineViewHolder.quizOfflineSubmissionCount.setBackground(shape);
                    }
                }
                setUpColor(quizOfflineViewHolder);
                break;

            // section header
            case 5:
                HeaderViewHolder sectionViewHolder = (HeaderViewHolder) holder;
                sectionViewHolder.sectionDescription.setHtml(material.getDescription());
                // An empty description, or the literal text "null", hides the description view.
                sectionViewHolder.sectionDescription.setVisibility(material.getDescription().equals("")
                        || material.getDescription().equals("null") ? View.GONE : View.VISIBLE);
                // The show more/less toggle is set up after the HTML is set, so it works on the
                // bound text.
                seeMoreAndLess(sectionViewHolder.sectionDescription, sectionViewHolder.showMoreLess);
                setUpColor(sectionViewHolder);
                break;

            // survey
            case 7:
                SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                surveyViewHolder.surveyTitle.setText(material.getTitle());
                surveyViewHolder.surveySubmissionCount.setVisibility(View.GONE);
                surveyViewHolder.bar.setVisibility(View.GONE);
                surveyViewHolder.surveyDone.setVisibility(View.GONE);

                String surveyFromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), false);
                String surveyDueTime = Utils.getTimeInText(activity, material.getToTimeMilli(),
                        material.getHasEditAccess(), false);

                surveyViewHolder.txtFromDate.setText(surveyFromTime);
                surveyViewHolder.surveyDue.setText(surveyDueTime);

                if (surveyDueTime.equalsIgnoreCase("not set")) {
                    surveyViewHolder.surveyDue.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    surveyViewHolder.surveyDue.setTypeface(null, Typeface.NORMAL);
                }
                if (surveyDueTime.equalsIgnoreCase("—")) {
                    surveyViewHolder.surveyDue.setTextColor(activity.getResources().getColor(R.color.black));
                    surveyViewHolder.surveyDue.setTypeface(null, Typeface.NORMAL);
                }
                if (surveyFromTime.equalsIgnoreCase("Not Set")) {
                    surveyViewHolder.txtFromDate.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    surveyViewHolder.txtFromDate.setTypeface(null, Typeface.NORMAL);
                }

                // These terms fall back to defaults when there is no site info. The survey and
                // responses terms fall back to an empty string.
                String v_SurveyRes = pvtSiteInfo == null
                        ? "" : pvtSiteInfo.whitelistTerms.get("!Survey_responses");

                String v_Survey = pvtSiteInfo == null
                        ? "" : pvtSiteInfo.whitelistTerms.get("!Survey");

                String v_StartSurvey = pvtSiteInfo == null
                        ? activity.getString(R.string.start_survey) : pvtSiteInfo.whitelistTerms.get("!survey_start");

                String v_SurveyResponse = pvtSiteInfo == null
                        ? "Response" : pvtSiteInfo.whitelistTerms.get("!Survey_response");

                String v_Students = pvtSiteInfo == null
                        ? "students" : pvtSiteInfo.whitelistTerms.get("!students");

                String v_Continue = pvtSiteInfo == null
                        ? "Continue" : pvtSiteInfo.whitelistTerms.get("!survey_continue");

                if (!material.getHasEditAccess() && !isOtherUser) {
                    // Learners lose the survey button once a non-zero due time has passed. A due
                    // time of 0 means it stays open.
                    if (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) {
                        surveyViewHolder.surveyButton.setVisibility(View.GONE);
                    } else {
                        surveyViewHolder.surveyButton.setVisibility(View.VISIBLE);
                    }
                    surveyViewHolder.surveyStatus.setVisibility(View.GONE);
                    // srid 0 means no response has been started. A started response that is still
                    // a draft offers Continue, and anything else offers view response.
                    if (material.getSurveyTakeAccess()) {
                        if (material.getSrid() == 0) {
                            surveyViewHolder.surveyButton.setText(v_StartSurvey);
                        } else if (material.getSrid() != 0 && material.getHasSurveyResponded() && material.getSurveyDraftStatus()) {
                            surveyViewHolder.surveyButton.setText(v_Continue);
                        } else {
                            surveyViewHolder.surveyButton.setText(activity.getResources()
                                    .getString(R.string.view_response, v_SurveyResponse));
                        }

                    } else { // No Take Access
                        // Without take access, only learners who have responded get a
                        // view-response button. Otherwise the button keeps the visibility set
                        // above.
                        if (material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyTakeAccess()) {
                            surveyViewHolder.surveyButton.setVisibility(View.VISIBLE);
                            surveyViewHolder.surveyButton.setText(activity.getResources()
                                    .getString(R.string.view_response, v_SurveyResponse));
                        }
                    }
                    surveyViewHolder.surveyQns.setVisibility(View.VISIBLE);
                    surveyViewHolder.surveyQnsLabel.setVisibility(View.VISIBLE);
                    // Locale.US keeps the question count in ASCII digits whatever the device
                    // locale is.
                    surveyViewHolder.surveyQns.setText(String.format(Locale.US, "%d", material.getSurveyQnsCount()));
                    surveyViewHolder.surveySubmissionCount.setVisibility(View.GONE);
                    // The done mark shows for a recorded response when the survey can no longer be
                    // taken.
                    surveyViewHolder.surveyDone.setVisibility((material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyTakeAccess()) ? View.VISIBLE : View.GONE);
                } else {
                    surveyViewHolder.surveyQns.setVisibility(View.GONE);
                    surveyViewHolder.surveyQnsLabel.setVisibility(View.GONE);
                    surveyViewHolder.surveyButton.setVisibility(View.GONE);
                    surveyViewHolder.surveyStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    surveyViewHolder.surveySubmissionCount.setTag(material.getMaterialId());
                    surveyViewHolder.surveySubmissionCount.setVisibility(View.VISIBLE);
                    surveyViewHolder.surveySubmissionCount.setText(activity.getString(R.string.students_submitted_placeholder, material.getSurveyResponders(),
                            material.getSurveyTotalPeople(),v_Students));
                    surveyViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    ArrayList<ProgressItem> progressItems = new ArrayList<>();
                    ProgressItem successProgressItem = new ProgressItem();
                    ProgressItem yellowProgressItem = new ProgressItem();
                    ProgressItem redProgressItem = new ProgressItem();
                    // If getSurveyTotalPeople() is 0, the first division throws
                    // ArithmeticException and the catch logs it as non-fatal. The three items are
                    // added only after all three divisions succeed, so a zero total gives the bar
                    // an empty list rather than a partial one.
                    try {
                        // Survey bar percentages use int arithmetic, so each share is cut down to
                        // a whole number. With 8 people, 3 responders and 1 draft: 3*100/8 = 37,
                        // 1*100/8 = 12, and the red part is (8-3)*100 = 500, 500/8 = 62. The red
                        // share counts everyone who has not responded, including those with
                        // drafts.
                        successProgressItem.progressItemPercentage = Math.round(material.getSurveyResponders() * 100) / material.getSurveyTotalPeople();
                        yellowProgressItem.progressItemPercentage = Math.round(material.getSurveyDraftCount() * 100) / material.getSurveyTotalPeople();
                        redProgressItem.progressItemPercentage = Math.round((material.getSurveyTotalPeople() - material.getSurveyResponders()) * 100.0f) / material.getSurveyTotalPeople();
                        successProgressItem.color = ViewUtils.getSuccessColor(activity);
                        yellowProgressItem.color = ContextCompat.getColor(activity, R.color.status_bg);
                        redProgressItem.color = ContextCompat.getColor(activity, R.color.lesson_stats_bar_red);
                        progressItems.add(successProgressItem);
                        progressItems.add(yellowProgressItem);
                        progressItems.add(redProgressItem);
                    } catch (ArithmeticException e) {
                        ViewUtils.nonfatalCrashLogs(e);
                    }
                    surveyViewHolder.bar.getThumb().mutate().setAlpha(0);
                    surveyViewHolder.bar.initData(progressItems);
                    surveyViewHolder.bar.invalidate();
                }

                surveyViewHolder.surveySubmissionCount.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        surveyViewHolder.surveySubmissionCount.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        surveyViewHolder.surveySubmissionCount.setBackground(shape);
                    }
                }

                // A past survey shows the past message unless the learner has a final, non-draft
                // response.
                boolean isPastSurvey = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                if (isPastSurvey) {
                    if ((material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyDraftStatus())) {
                        surveyViewHolder.pastMessage.setVisibility(View.GONE);
                    } else {
                        surveyViewHolder.pastMessage.setVisibility(View.VISIBLE);
                        surveyViewHolder.pastMessage.setText(String.format(surveyViewHolder.pastMessage.getText().toString(),
                                Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.SURVEY)));
                    }

                } else {
                    surveyViewHolder.pastMessage.setVisibility(View.GONE);
                }
                setUpColor(surveyViewHolder);
                break;
        }
    }
}
