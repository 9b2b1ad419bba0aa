/*
 * Shows one row per attempt (answer set) of an assessment: a numbered title, a score and/or grade,
 * a comment count, when it was updated, and whether it was on time, late or a draft. The host sets
 * maxScore and the preferred asid through setters; each bind reads them, so changes show only
 * after rows are rebound. Binding can write a placeholder score into the shared list. A tap either
 * reloads the attempt inside a hosting ViewAttemptActivity, or opens it in BrowserFragmentActivity
 * or a new ViewAttemptActivity, depending on the material.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ViewAttemptActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.models.AnswerSet;
import com.elvalix.android.app.models.AnswerSetScoreModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Single view type adapter. Every visibility, text and colour touched on one path of
 * onBindViewHolder is also set on the other paths in most places, because recycled holders keep
 * values from the row they showed before.
 */
public class NativeAttemptAdapter extends RecyclerView.Adapter<NativeAttemptAdapter.AttemptViewHolder> {

    /**
     * Holds the list reference given to the constructor, not a copy. Binding may replace an
     * element's empty scores with a placeholder, and the title numbering depends on the list size.
     */
    private List<AnswerSet> answerSets = new ArrayList<>();
    private Context mContext;
    private String userId;
    /**
     * Assigned from mContext on each click, so it is meaningful only inside the click handler.
     */
    private Activity activity;
    private Material assessment;
    /**
     * Kept as text and appended after a slash in the score label, e.g. "7/10". It is also passed
     * to Utils.checkMaxScoreForNonScoringAssessment to choose between the scoring and non-scoring
     * layouts.
     */
    private String maxScore;
    /**
     * Asid of the attempt to highlight. The row whose answer set has an equal asid gets the border
     * colour.
     */
    private String asid;
    private String aid;


    /**
     * The click handler casts mContext to Activity, so rows are clickable only when this context
     * is an Activity.
     */
    public NativeAttemptAdapter(Context mContext,
                                List<AnswerSet> answerSets,
                                Material assessment, String userId) {
        this.mContext = mContext;
        this.answerSets = answerSets;
        this.assessment = assessment;
        this.userId = userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }


    /**
     * Takes effect on the next bind, so the caller must notify the adapter to move the highlight.
     */
    public void setPreferredAsid(String asid) {
        this.asid = asid;
    }

    public String getPreferredAsid() {
        return asid;
    }

    public void setPreferredAid(String aid) {
        this.aid = aid;
    }

    public String getPreferredAid() {
        return aid;
    }

    /**
     * Only one layout is used. attachToRoot is false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public AttemptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.native_attempt_layout_item, parent, false);

        return new AttemptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttemptViewHolder holder, final int i) {

        // Resets caps and accent colour at the start of each bind. Later branches may set the
        // status red (late) or the primary colour (draft), and a recycled holder would otherwise
        // keep that colour.
        holder.txtAttemptTimeStatus.setAllCaps(true);
        holder.txtAttemptTimeStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color_accent));
        // Counts down from the list size: with 3 attempts, position 0 is titled "... 3" and
        // position 2 "... 1".
        holder.txtAttemptTitle.setText(mContext.getString(R.string.attempt_label_caps) + " " + (answerSets.size() - holder.getBindingAdapterPosition()));
        // Attempts without scores get a "-" placeholder score
        if (answerSets.get(holder.getBindingAdapterPosition()).getScores() == null || answerSets.get(holder.getBindingAdapterPosition()).getScores().isEmpty()) {
            // The placeholder is stored in the model itself, so later binds of this row find a
            // one-element list and skip this block.
            AnswerSetScoreModel answerSetScoreModel = new AnswerSetScoreModel();
            answerSetScoreModel.setScore("-");
            List<Object> scores = new ArrayList<>();
            scores.add(answerSetScoreModel);
            answerSets.get(holder.getBindingAdapterPosition()).setScores(scores);
        }
        // With the placeholder in place this check passes for every row that reaches it.
        if (!answerSets.get(holder.getBindingAdapterPosition()).getScores().isEmpty()) {
            // The ivCircle visibility set here can be overridden further down, where the updated
            // timestamp and material type decide it again.
            if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                holder.ivCircle.setVisibility(View.GONE);
            } else {
                holder.ivCircle.setVisibility(View.VISIBLE);
            }

            // The first score is either a raw LinkedHashMap or an AnswerSetScoreModel (always the
            // case for the placeholder). Only a map with a non-empty String "grade" shows the
            // grade line.
            if (answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0) instanceof LinkedHashMap) {
                LinkedHashMap gradingScore = (LinkedHashMap) answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0);
                if (gradingScore.containsKey("grade")
                        && gradingScore.get("grade") != null
                        && gradingScore.get("grade") instanceof String
                        && !((String) gradingScore.get("grade")).isEmpty()) {
                    holder.txtAttemptGrade.setText(String.format(mContext.getString(R.string.grade_label), ": " + gradingScore.get("grade")));
                    holder.txtAttemptGrade.setVisibility(View.VISIBLE);
                } else {
                    holder.txtAttemptGrade.setVisibility(View.GONE);

                }
            } else {
                holder.txtAttemptGrade.setVisibility(View.GONE);
            }

            // For non-scoring assessments the separate grade line and score box are hidden. The
            // box is reopened only when a grade exists, and the grade is then shown in the score
            // text instead.
            if (Utils.checkMaxScoreForNonScoringAssessment(maxScore)) {
                holder.txtAttemptGrade.setVisibility(View.GONE);
                holder.scoreContainer.setVisibility(View.GONE);
                // Peer-review mode is recognised only by the
                // LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW extra on a hosting ViewAttemptActivity's
                // intent.
                if (mContext != null && mContext instanceof ViewAttemptActivity && ((ViewAttemptActivity) mContext).getIntent().hasExtra(ViewAttemptActivity.LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                    AnswerSet answerSet = answerSets.get(holder.getBindingAdapterPosition());
                    if (answerSet != null && answerSet.getPeerReview() != null && !answerSet.getPeerReview().isEmpty()) {
                        for (HashMap<String, Object> peerItem : answerSet.getPeerReview()) {
                            // Entries are matched by comparing pra_id as text, ignoring case, with
                            // the answer set's praId. If several entries match with non-empty
                            // grades, the last one in the list is shown.
                            if (peerItem.containsKey("pra_id") && String.valueOf(peerItem.get("pra_id")).equalsIgnoreCase(answerSet.getPraId())) {
                                if (peerItem.containsKey("grade")) {
                                    String grade = (String) peerItem.get("grade");
                                    if (grade != null && !grade.isEmpty()) {
                                        holder.scoreContainer.setVisibility(View.VISIBLE);
                                        holder.txtAttemptScore.setText(String.format(mContext.getString(R.string.grade_label), ": " + grade));
                                        holder.txtAttemptScore.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0) instanceof LinkedHashMap) {
                        LinkedHashMap gradingScore = (LinkedHashMap) answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0);
                        if (gradingScore.containsKey("grade")
                                && gradingScore.get("grade") != null
                                && gradingScore.get("grade") instanceof String
                                && !((String) gradingScore.get("grade")).isEmpty()) {
                            holder.scoreContainer.setVisibility(View.VISIBLE);
                            holder.txtAttemptScore.setText(String.format(mContext.getString(R.string.grade_label), ": " + gradingScore.get("grade")));
                            holder.txtAttemptScore.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtAttemptScore.setVisibility(View.GONE);
                        }
                    } else {
                        holder.txtAttemptScore.setVisibility(View.GONE);
                    }
                }
            } else {
                // Scoring layout: the score box is always visible, and its text comes from the
                // peer-review model or from the map score.
                holder.scoreContainer.setVisibility(View.VISIBLE);
                if (mContext != null && mContext instanceof ViewAttemptActivity && ((ViewAttemptActivity) mContext).getIntent().hasExtra(ViewAttemptActivity.LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW)) {
                    AnswerSet answerSet = answerSets.get(holder.getBindingAdapterPosition());
                    // Only an AnswerSetScoreModel is read here, which includes the "-" placeholder
                    // made above. Map scores show nothing in peer-review mode.
                    if (answerSet != null && !answerSet.getScores().isEmpty() && answerSet.getScores().get(0) instanceof AnswerSetScoreModel) {
                        AnswerSetScoreModel peerScore = (AnswerSetScoreModel) answerSet.getScores().get(0);
                        if (peerScore != null) {
                            String score = peerScore.getScore();
                            if (!score.equalsIgnoreCase("null") && !score.equalsIgnoreCase("-1")) {
                                // A "-" placeholder is shown as plain "-/10". Numeric scores get
                                // the size span below.
                                if (score.equalsIgnoreCase("-")) {
                                    SpannableString ssBuilder = new SpannableString(score + "/" + maxScore);
                                    holder.txtAttemptScore.setText(ssBuilder);
                                } else {
                                    SpannableString ssBuilder = new SpannableString(score + "/" + maxScore);
                                    // AbsoluteSizeSpan takes pixels, hence the dp conversion. The
                                    // span covers only the score characters: for "7.5" and
                                    // maxScore "10", characters 0 to 3 are enlarged and "/10"
                                    // keeps the default size.
                                    ssBuilder.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(mContext, 18)), 0, score.length(), 0);
                                    holder.txtAttemptScore.setText(ssBuilder);
                                }
                            }
                            // The grade line is only made visible here, never hidden. In this mode
                            // its visibility is whatever the map check above left.
                            if (peerScore.getGrade() != null) {
                                String gradeLabel = peerScore.getGrade();
                                if (!gradeLabel.equalsIgnoreCase("null")) {
                                    holder.txtAttemptGrade.setText(String.format(mContext.getString(R.string.grade_label), ": " + gradeLabel));
                                    holder.txtAttemptGrade.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    // Default text shown when the first score is not a map, has no "score" key, or
                    // holds a filtered value. A valid map score overwrites it.
                    holder.txtAttemptScore.setText(new SpannableString("-/" + maxScore));
                    if (answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0) instanceof LinkedHashMap) {
                        LinkedHashMap gradingScore = (LinkedHashMap) answerSets.get(holder.getBindingAdapterPosition()).getScores().get(0);
                        if (gradingScore.containsKey("score")) {
                            // String.valueOf turns a null map value into the text "null", which is
                            // why "null" is filtered as text. "-1" is also filtered, and in both
                            // cases the dash placeholder set above stays.
                            String score = String.valueOf(gradingScore.get("score"));
                            if (score != null && !score.equalsIgnoreCase("null") && !score.equalsIgnoreCase("-1")) {
                                if (score.equalsIgnoreCase("-")) {
                                    SpannableString ssBuilder = new SpannableString(score + "/" + maxScore);
                                    holder.txtAttemptScore.setText(ssBuilder);
                                } else {
                                    SpannableString ssBuilder = new SpannableString(score + "/" + maxScore);
                                    // Same sizing as the peer-review path: with score "8" and
                                    // maxScore "20", only "8" is enlarged in "8/20".
                                    ssBuilder.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(mContext, 18)), 0, score.length(), 0);
                                    holder.txtAttemptScore.setText(ssBuilder);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both branches set a colour so a recycled row does not keep the highlight of a previously
        // preferred attempt.
        if (asid != null && asid.equals(answerSets.get(holder.getBindingAdapterPosition()).getAsid())) {
            DarkModeUtils.Companion.setUpColor(mContext, holder.itemView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        } else {
            DarkModeUtils.Companion.setUpColor(mContext, holder.itemView, DarkModeEnum.SURFACE_COLOR, 1.0f);

        }
        // The listener is replaced on each bind and reads the position when tapped, not when
        // bound. This way it follows items that have moved since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION is returned when the item was removed or the adapter is waiting for
                // a layout, so the tap is ignored rather than indexing the list.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                activity = (Activity) mContext;
                // Inside ViewAttemptActivity the attempt is switched in place rather than opening
                // a new screen. The first element of getAnswers() is read, so the answer set is
                // expected to have at least one answer.
                if (activity instanceof ViewAttemptActivity) {
                    ((ViewAttemptActivity) activity).showProgressDialog();
                    AnswerSet answerSet = answerSets.get(holder.getBindingAdapterPosition());

                    ((ViewAttemptActivity) activity).setUpBottomBar(answerSet.getAsid(), answerSet.getAnswers().get(0).toString(), getMaxScore());
                } else {
                    // Needs a userId and non-zero material and classroom ids. Otherwise the tap
                    // does nothing outside ViewAttemptActivity.
                    if (userId != null && assessment.getMaterialId() != 0 && assessment.getClassroomId() != 0) {
                        // Assignments and student projects open the web attempt URL only for
                        // editors or SCORM material, and the native ViewAttemptActivity otherwise.
                        // Every other material type always opens the web URL.
                        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                            if (assessment.getHasEditAccess() || assessment.getIsScorm()) {
                                String attemptUrl = Utils.getStudentAttemptUrl(String.valueOf(assessment.getMaterialId()), userId, answerSets.get(holder.getBindingAdapterPosition()).getAsid(), String.valueOf(assessment.getClassroomId()));
                                Intent browserFragmentIntent = new Intent(mContext, BrowserFragmentActivity.class);
                                browserFragmentIntent.putExtra(BrowserFragmentActivity.KEY_URL, attemptUrl);
                                mContext.startActivity(browserFragmentIntent);
                            } else {
                                Intent transactionIntent = new Intent(activity, ViewAttemptActivity.class);
                                // The receiving activity gets the whole material plus the chosen
                                // attempt's asid under the keys "material" and "asid".
                                transactionIntent.putExtra("material", assessment);
                                transactionIntent.putExtra("asid", answerSets.get(holder.getBindingAdapterPosition()).getAsid());
                                activity.startActivity(transactionIntent);
                            }

                        } else {
                            String attemptUrl = Utils.getStudentAttemptUrl(String.valueOf(assessment.getMaterialId()), userId, answerSets.get(holder.getBindingAdapterPosition()).getAsid(), String.valueOf(assessment.getClassroomId()));
                            Intent browserFragmentIntent = new Intent(mContext, BrowserFragmentActivity.class);
                            browserFragmentIntent.putExtra(BrowserFragmentActivity.KEY_URL, attemptUrl);
                            mContext.startActivity(browserFragmentIntent);
                        }

                    }
                }
            }
        });
        // Set comment icon and number of comments
        if (answerSets.get(holder.getBindingAdapterPosition()).getNumComments() != null) {
            // The Integer is unboxed for the comparison; null was excluded by the check above.
            if (answerSets.get(holder.getBindingAdapterPosition()).getNumComments() != 0) {
                holder.txtCommentCount.setVisibility(View.VISIBLE);
                holder.txtCommentCount.setText(String.valueOf(answerSets.get(holder.getBindingAdapterPosition()).getNumComments()));
                holder.ivComment.
                        setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_comment_available));
                DarkModeUtils.Companion.setUpColor(mContext,holder.ivComment,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
                holder.commentContainer.setVisibility(View.VISIBLE);
                holder.ivComment.setVisibility(View.VISIBLE);
                holder.txtCommentCount.setVisibility(View.VISIBLE);
            } else {
                holder.ivComment.
                        setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_comment_unavailable));
                DarkModeUtils.Companion.setUpColor(mContext,holder.ivComment,DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);

                holder.commentContainer.setVisibility(View.VISIBLE);
                holder.ivComment.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the count's space, so the icon does not shift
                // between rows with and without comments.
                holder.txtCommentCount.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.ivComment.
                    setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_comment_unavailable));
            DarkModeUtils.Companion.setUpColor(mContext,holder.ivComment,DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.ivComment.setVisibility(View.VISIBLE);
            holder.txtCommentCount.setVisibility(View.INVISIBLE);
        }


        if (answerSets.get(holder.getBindingAdapterPosition()).getUpdated() != null) {
            // Long.parseLong accepts only an integer string, so a non-numeric updated value throws
            // NumberFormatException during binding.
            holder.txtAttemptDate.setText(TimeAgo.fromPhpTimeWithAgo(Long.parseLong(answerSets.get(holder.getBindingAdapterPosition()).getUpdated())));
            // Student projects never show the circle or status, whatever the score branch set for
            // ivCircle.
            if (assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                holder.ivCircle.setVisibility(View.GONE);
                holder.txtAttemptTimeStatus.setVisibility(View.GONE);
            } else {
                holder.ivCircle.setVisibility(View.VISIBLE);
                holder.txtAttemptTimeStatus.setVisibility(View.VISIBLE);
                // A null isSubmitted is treated like false and shown as a draft.
                if (answerSets.get(holder.getBindingAdapterPosition()).getIsSubmitted() != null && answerSets.get(holder.getBindingAdapterPosition()).getIsSubmitted()) {
                    if (answerSets.get(holder.getBindingAdapterPosition()).getIsDelayed() != null && answerSets.get(holder.getBindingAdapterPosition()).getIsDelayed() != 0) {
                        // Delay is given in seconds
                        double totalTimeGap = (double) answerSets.get(holder.getBindingAdapterPosition()).getIsDelayed() / 3600;
                        // Hours are truncated: 7200 s gives 2.0, shown as "2" with hrs_late, and
                        // 5400 s gives 1.5, shown as "1" with hrs_late. Exactly 3600 s gives 1.0,
                        // which is neither greater nor less than 1 and falls to the hr_late
                        // branch.
                        if (totalTimeGap > 1) {
                            holder.txtAttemptTimeStatus.setText((int) totalTimeGap + " " + mContext.getString(R.string.hrs_late));
                        } else if (totalTimeGap < 1) {
                            double totalByMin = totalTimeGap * 60;
                            // Under a minute, minutes truncate to 0 and seconds are shown instead:
                            // 45 s is 0.0125 h, or 0.75 min, so "45" with secs_late. 1800 s is 30
                            // min, so "30" with mins_late.
                            if ((int) totalByMin == 0) {
                                double totalBySec = totalByMin * 60;
                                holder.txtAttemptTimeStatus.setText(((int) totalBySec) + " " + mContext.getString(R.string.secs_late));
                            } else {
                                holder.txtAttemptTimeStatus.setText((int) totalByMin + " " + mContext.getString(R.string.mins_late));
                            }
                        } else {
                            holder.txtAttemptTimeStatus.setText((int) totalTimeGap + " " + mContext.getString(R.string.hr_late));

                        }
                        // One red colour covers all three late units. The reset at the top of the
                        // bind clears it for the next row.
                        holder.txtAttemptTimeStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    } else {
                        holder.txtAttemptTimeStatus.setText(R.string.on_time);
                        holder.txtAttemptTimeStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color_accent));
                    }
                } else {
                    holder.txtAttemptTimeStatus.setText(R.string.draft);
                    holder.txtAttemptTimeStatus.setAllCaps(true);
                    holder.txtAttemptTimeStatus.setTextColor(ViewUtils.getPrimaryColor(mContext));

                }
            }
        } else {
            // With no updated value, the date text is not set, so a recycled holder can show the
            // previous row's date.
            holder.ivCircle.setVisibility(View.GONE);
            holder.txtAttemptTimeStatus.setVisibility(View.GONE);
        }
        // Runs last so the dark-mode colours for title, date, grade, score and circle apply after
        // all content is set.
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return answerSets.size();
    }

    /**
     * Does not touch txtAttemptTimeStatus, so its on-time, late or draft colour from
     * onBindViewHolder stays. The alpha-like 0.54f argument dims the date, grade and score
     * relative to the title's 1.0f.
     */
    private void setUpColor(@NonNull AttemptViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAttemptTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAttemptDate, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAttemptGrade, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAttemptScore, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivCircle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);



    }

    /**
     * Looks up the row's child views once when the row is inflated. The adapter reads the fields
     * directly on every bind instead of calling findViewById.
     */
    class AttemptViewHolder extends RecyclerView.ViewHolder {
        TextView txtAttemptTitle;
        TextView txtAttemptDate;
        TextView txtAttemptTimeStatus;
        private FrameLayout commentContainer;
        TextView txtCommentCount;
        ImageView ivComment;
        LinearLayout scoreContainer;
        TextView txtAttemptScore;
        TextView txtAttemptGrade;
        private ImageView ivCircle;


        public AttemptViewHolder(@NonNull View itemView) {
            super(itemView);
            commentContainer = itemView.findViewById(R.id.comment_container);
            ivCircle = itemView.findViewById(R.id.ivCircle);
            txtAttemptTitle = itemView.findViewById(R.id.txt_attempt_title);
            txtAttemptDate = itemView.findViewById(R.id.txt_attempt_date);
            txtAttemptTimeStatus = itemView.findViewById(R.id.txt_attempt_time_status);
            txtCommentCount = itemView.findViewById(R.id.txt_comment_count);
            ivComment = itemView.findViewById(R.id.ivComment);
            scoreContainer = (LinearLayout) itemView.findViewById(R.id.score_container);
            txtAttemptScore = (TextView) itemView.findViewById(R.id.txt_attempt_score);
            txtAttemptGrade = (TextView) itemView.findViewById(R.id.txt_attempt_grade);

        }
    }
}
