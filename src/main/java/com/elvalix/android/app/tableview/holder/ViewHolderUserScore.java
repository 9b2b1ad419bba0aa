/*
 * Renders one non-first-column cell of the grades table. bindData first resets every child view to
 * its hidden or empty state, then chooses one branch by the cell's header id: submission status,
 * attempts, score, grade, publish score, publish comment, evidence, details or comments. It ends
 * by setting the selection or stripe background. Text colours come from shared-preference keys,
 * using the dark or light key according to ViewUtils.isDarkModeEnable. The tooltip and ripple
 * listeners are taken from the construction context and are called only from the attempts branch.
 */
package com.elvalix.android.app.tableview.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.tableview.model.GradesTableCellScore;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;

public class ViewHolderUserScore extends AbstractViewHolder {
    FrameLayout parentLayout;
    FrameLayout rippleView;
    View layoutView;
    TextView textViewScore;
    private ImageView ivGradePendingReview;
    private ImageView ivRubric;
    /**
     * Starts true; the attempts branch sets it false as soon as it finds view or draft attempt
     * text.
     */
    boolean noAttempt = true;
    /**
     * Used for the dark-mode checks and for colouring the delay icon; it is also where the
     * listeners are looked up.
     */
    private Context context;



    /**
     * Implemented by the host context; it is called with the score TextView when the user has
     * attempts left.
     */
    public interface AttemptTooltipListener {
        void showNoAttemptTooltipListener(View view);
    }

    private AttemptTooltipListener attemptTooltipListener;

    /**
     * Implemented by the host context; it is called with the ripple FrameLayout when a cell asks
     * for the animation.
     */
    public interface ShowRippleAnimationListener {
        void onShowRippleAnimation(View view);
    }

    private ShowRippleAnimationListener showRippleAnimationListener;

    public ViewHolderUserScore(Context context, View itemView) {
        super(itemView);
        this.context = context;
        parentLayout = itemView.findViewById(R.id.parent_layout);
        rippleView = itemView.findViewById(R.id.ripple_view);
        layoutView = itemView.findViewById(R.id.grades_table_cell_user_score_layout);
        textViewScore = itemView.findViewById(R.id.grades_table_cell_user_score);
        ivGradePendingReview = itemView.findViewById(R.id.grades_table_cell_user_pending_review);
        ivRubric = itemView.findViewById(R.id.grades_table_cell_user_iv_rubric);


        // A listener is kept only if the context implements its interface, so either field can
        // stay null.
        if (context instanceof AttemptTooltipListener) {
            attemptTooltipListener = (AttemptTooltipListener) context;
        }
        if (context instanceof ShowRippleAnimationListener) {
            showRippleAnimationListener = (ShowRippleAnimationListener) context;
        }
    }

    public void bindData(GradesTableCellScore cellScore, int rowPosition) {
        // Holders are recycled, so the icon drawable, colour filter, tint, visibility and text are
        // all reset here before a branch sets what it needs.
        ivGradePendingReview.setImageResource(R.drawable.ic_grey_circle_dot);
        ivGradePendingReview.clearColorFilter();
        ivGradePendingReview.setImageTintList(null);
        ivRubric.setVisibility(View.GONE);
        ivGradePendingReview.setVisibility(View.GONE);
        DarkModeUtils.Companion.setUpColor(itemView.getContext(), ivRubric,
                DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(itemView.getContext(), textViewScore,
                DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        textViewScore.setVisibility(View.GONE);
        textViewScore.setText("");
        ivGradePendingReview.setVisibility(View.GONE);
        // A header id that matches none of the branches leaves the text hidden and empty, with
        // only the background set.
        if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.SUBMISSION_STATUS.getId()) {
            textViewScore.setVisibility(View.VISIBLE);

            textViewScore.setText(cellScore.getSubmissionStatus());
            // A positive delay value swaps the pending dot for a schedule icon in the danger
            // colour.
            if (cellScore.getIsDelayed() > 0) {
                ivGradePendingReview.setVisibility(View.VISIBLE);
                ivGradePendingReview.setImageResource(R.drawable.ic_schedule);
                DarkModeUtils.Companion.setUpColor(context, ivGradePendingReview, DarkModeEnum.DANGER_COLOR, 1.0f);
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.ATTEMPTS.getId()) {
            textViewScore.setVisibility(View.VISIBLE);

            SpannableStringBuilder spanTxt = new SpannableStringBuilder();

            // A view-attempt string of "-" counts as no attempt, the same as null or empty.
            if (cellScore.getViewAttemptStr() != null && !cellScore.getViewAttemptStr().isEmpty() &&
                    !cellScore.getViewAttemptStr().equalsIgnoreCase("-")) {
                noAttempt = false;
                spanTxt.append(cellScore.getViewAttemptStr());
                // The primary colour is read from the dark or light preference key; if that key is
                // absent, the text keeps its default colour.
                if (ViewUtils.isDarkModeEnable(context)) {
                    String darkPrimaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (darkPrimaryColor != null) {
                        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor(darkPrimaryColor)), 0, spanTxt.length(), 0);
                    }
                } else {
                    String primaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (primaryColor != null) {
                        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor(primaryColor)), 0, spanTxt.length(), 0);
                    }
                }
            }

            if (cellScore.getDraftAttemptStr() != null && !cellScore.getDraftAttemptStr().isEmpty()) {
                noAttempt = false;
                // When view text exists, the draft goes on a new line, and the tint starts at the
                // view string's length, which is the newline's index. For example, "2/3" and "1
                // draft" give "2/3\n1 draft", tinted from 3 to 11.
                if(spanTxt.length()>0) {
                    spanTxt.append("\n" + cellScore.getDraftAttemptStr());
                    if (cellScore.isViewDraftSubmission()) {
                        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#FDD835")), cellScore.getViewAttemptStr().length(), spanTxt.length(), 0);
                    }
                } else {
                    spanTxt.append(cellScore.getDraftAttemptStr());
                    if (cellScore.isViewDraftSubmission()) {
                        spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#FDD835")), 0, spanTxt.length(), 0);
                    }
                }
            }

            // The tooltip fires when draft plus view attempts is below the maximum, such as 1 + 1
            // < 3, or whenever the maximum is -1, whatever the counts.
            if (cellScore.getDraftAttemptCount() + cellScore.getViewAttemptCount() < cellScore.getMaxAttempt() ||
                    cellScore.getMaxAttempt() == -1) {

                if (attemptTooltipListener != null) {
                    attemptTooltipListener.showNoAttemptTooltipListener(textViewScore);
                }
            }
            // The ripple runs once: the flag is cleared on the model so a later rebind does not
            // replay it. This call expects the context to implement ShowRippleAnimationListener.
            if (cellScore.isStartRippleAnimation()) {
                showRippleAnimationListener.onShowRippleAnimation(rippleView);
                cellScore.setStartRippleAnimation(false);
            }

            textViewScore.setText(spanTxt);
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.SCORE.getId()) {
            // Graded is a Boolean: null shows no icon, and only an explicit false shows the grey
            // pending dot.
            if (cellScore.getGraded() != null && !cellScore.getGraded()) {
                ivGradePendingReview.setVisibility(View.VISIBLE);
            }
            ivRubric.setVisibility(cellScore.isRubricAdded() ? View.VISIBLE: View.GONE);
            textViewScore.setVisibility(View.VISIBLE);
            // A score of "-1" hides the text.
            if (cellScore.getScore() != null && cellScore.getScore().equalsIgnoreCase("-1")) {
                textViewScore.setVisibility(View.GONE);
            } else {

                // A weighted score other than "0" is appended with no space, so score "8" with
                // weight "4" reads "8(4)".
                String score = cellScore.getScore();
                if (cellScore.getWeightedScore() != null && !cellScore.getWeightedScore().isEmpty() &&
                        !cellScore.getWeightedScore().equalsIgnoreCase("0")) {
                    score += "(" + cellScore.getWeightedScore() + ")";
                }
                textViewScore.setText(score);
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.GRADE.getId()) {
            // A null or empty grade leaves the text hidden, as set by the reset.
            if (cellScore.getGradeStr() != null && !cellScore.getGradeStr().isEmpty()) {
                textViewScore.setText(cellScore.getGradeStr());
                textViewScore.setVisibility(View.VISIBLE);
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.PUBLISH_SCORE.getId()) {
            // The publish flag has three states: null leaves empty visible text, true offers
            // "Unpublish" in the danger colour and false offers "Publish" in the success colour.
            textViewScore.setVisibility(View.VISIBLE);
            textViewScore.setText("");
            if (cellScore.isPublishScore() != null) {
                if (cellScore.isPublishScore()) {
                    SpannableString spannableString = new SpannableString("Unpublish");
                    if (ViewUtils.isDarkModeEnable(context)) {
                        //Danger Color
                        String dangerDarkColor = App.getInstance().getSharedPrefs().getString("DANGER_COLOR_DARK", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(dangerDarkColor)), 0, spannableString.length(), 0);
                    } else {
                        //Danger Color
                        String dangerColor = App.getInstance().getSharedPrefs().getString("DANGER_COLOR", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(dangerColor)), 0, spannableString.length(), 0);
                    }
                    textViewScore.setText(spannableString);

                } else {
                    SpannableString spannableString = new SpannableString("Publish");
                    if (ViewUtils.isDarkModeEnable(context)) {
                        //Success Color
                        String successDarkColor = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(successDarkColor)), 0, spannableString.length(), 0);
                    } else {
                        //Success Color
                        String successColor = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(successColor)), 0, spannableString.length(), 0);
                    }
                    textViewScore.setText(spannableString);
                }
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.PUBLISH_COMMENT.getId()) {
            // Same three-state handling as publish score, but driven by the comment-publish flag.
            textViewScore.setVisibility(View.VISIBLE);
            textViewScore.setText("");
            if (cellScore.isPublishComment() != null) {
                if (cellScore.isPublishComment()) {
                    SpannableString spannableString = new SpannableString("Unpublish");
                    if (ViewUtils.isDarkModeEnable(context)) {
                        //Danger Color
                        String dangerDarkColor = App.getInstance().getSharedPrefs().getString("DANGER_COLOR_DARK", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(dangerDarkColor)), 0, spannableString.length(), 0);
                    } else {
                        //Danger Color
                        String dangerColor = App.getInstance().getSharedPrefs().getString("DANGER_COLOR", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(dangerColor)), 0, spannableString.length(), 0);
                    }
                    textViewScore.setText(spannableString);

                } else {
                    SpannableString spannableString = new SpannableString("Publish");
                    if (ViewUtils.isDarkModeEnable(context)) {
                        //Success Color
                        String successDarkColor = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(successDarkColor)), 0, spannableString.length(), 0);
                    } else {
                        //Success Color
                        String successColor = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(successColor)), 0, spannableString.length(), 0);
                    }
                    textViewScore.setText(spannableString);
                }
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.EVIDENCE.getId()) {
            // The evidence text is shown exactly as the model supplies it, with no colour applied.
            textViewScore.setVisibility(View.VISIBLE);
            textViewScore.setText(cellScore.getEvidenceStr());
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.DETAILS.getId()) {
            textViewScore.setVisibility(View.VISIBLE);
            // Only a non-empty detail string is shown, tinted with the primary colour; otherwise
            // the text stays visible but empty.
            if (cellScore.getDetailStr() != null && !cellScore.getDetailStr().isEmpty()) {
                SpannableString spannableString = new SpannableString(cellScore.getDetailStr());
                if (ViewUtils.isDarkModeEnable(context)) {
                    //primary Color
                    String primaryDarkColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (primaryDarkColor != null) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(primaryDarkColor)), 0, spannableString.length(), 0);
                    }
                } else {
                    //primary Color
                    String primaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (primaryColor != null) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(primaryColor)), 0, spannableString.length(), 0);
                    }
                }
                textViewScore.setText(spannableString);
            }
        } else if (cellScore.getHeaderId() == SubmissionListingActivity.HeaderEnumType.COMMENTS.getId()) {
            // The comment text is shown as the model supplies it, with no colour applied.
            textViewScore.setVisibility(View.VISIBLE);
            textViewScore.setText(cellScore.getCommentStr());
        }
        // This runs after every branch. Selection colour overrides
        // the row stripe.
        if (cellScore.isSelected()) {
            layoutView.setBackgroundColor(Color.parseColor(ViewHolderUserName.cellSelectedColor));

        } else
            layoutView.setBackgroundResource(rowPosition % 2 == 0 ? R.color.grades_table_row_even : R.color.grades_table_row_odd);

    }


}
