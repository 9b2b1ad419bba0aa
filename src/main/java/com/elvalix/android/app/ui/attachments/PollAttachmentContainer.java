/*
 * Renders a poll attached to a post, handles voting on it, and submits the chosen options. Poll
 * state lives in a PostState.Poll object kept on the post, so it survives re-renders; it is parsed
 * from the JSON data only when the post has none yet. buildPollContainer adds one row per choice
 * and tags each option text with its choice id. Option taps update the shared selected list and
 * recolour the rows. Submitting sets a submitting flag, swaps the submit button for a progress
 * indicator and hands the selection to ServiceHelper. Taps are ignored for draft and scheduled
 * posts.
 */
package com.elvalix.android.app.ui.attachments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;

public class PollAttachmentContainer extends AttachmentType implements View.OnClickListener {
    private LinearLayout llPoll;
    private PostState.Poll pollObj;
    private RelativeLayout rlSubmitPoll;
    private Contract.CreatePostType createPostType;
    private static final String TAG = "PollAttachmentContainer";

    /**
     * The poll is taken from postState, so a poll parsed earlier for the same post is reused and
     * render skips parsing.
     */
    public PollAttachmentContainer(PostState postState, AttachmentContainer container, Contract.ThoughtContainerType thoughtContainerType, JsonNode data, LinearLayout llPoll, Contract.CreatePostType createPostType) {
        super(postState, container, thoughtContainerType, data);
        this.llPoll = llPoll;
        this.pollObj = postState.poll;
        this.createPostType = createPostType;
    }

    @Override
    public View render() {
        if (llPoll == null)
            llPoll = (LinearLayout) inflateView(R.layout.attachment_container_poll);

        // The options container listens for taps so that taps outside a votable option can show an
        // alert in onClick.
        llPoll.findViewById(R.id.llPollOptions).setOnClickListener(this);

        rlSubmitPoll = llPoll.findViewById(R.id.rlSubmitPoll);
        rlSubmitPoll.findViewById(R.id.btnSubmitPoll).setOnClickListener(this);

        if (pollObj == null) {
            try {
                this.parseJsonData();
            } catch (Exception e) {
                Log.e(PollAttachmentContainer.class.getSimpleName(), Log.getStackTraceString(e));
                // When parsing fails, for example because a required field is missing and
                // Jackson's get returns null, no view is returned for the poll.
                return null;
            }
        }
        buildPollContainer();
        return llPoll;

    }


    public void buildPollContainer() {
        //Type display
        TextView tvPollType = llPoll.findViewById(R.id.tvPollType);
        tvPollType.setText(pollObj.type == Contract.PollType.SINGLE ? R.string.poll_type_single : R.string.poll_type_multiple);

        DarkModeUtils.Companion.setUpColor(container.context, (View) tvPollType, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(container.context, tvPollType, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(container.context, (View) llPoll.findViewById(R.id.poll_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        LinearLayout llPollOptions = llPoll.findViewById(R.id.llPollOptions);

        // constructing and inserting views based on poll options.
        for (PostState.Poll.Choice pollcoice : pollObj.choices) {
            LinearLayout pollChoice = (LinearLayout) container.inflater.inflate(R.layout.attachment_container_poll_option, llPollOptions, false);
            pollChoice.findViewById(R.id.llPollOptionScore).setOnClickListener(this);
            String choice = pollcoice.title;
            TextView tvPollOption = pollChoice.findViewById(R.id.tvPollOption);
            // The choice id is stored as the tag; handlePollOptionClick and its single-choice loop
            // read it back with an int cast.
            tvPollOption.setTag(pollcoice.id);
            tvPollOption.setText(choice);

            // If pollObj allows voting, we’ll need The voting poll options:
            if (pollObj.allowedToVote)
                tvPollOption.setOnClickListener(this);

            DarkModeUtils.Companion.setUpColor(container.context, pollChoice, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(container.context, tvPollOption, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(container.context, (View) pollChoice.findViewById(R.id.poll_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(container.context, (View) pollChoice.findViewById(R.id.poll_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
            // Initial colours are set without animation: the highlight for a choice the user
            // already voted for, the surface colour for the others.
            updateChoiceBackground(tvPollOption, pollcoice.id, false);

            // If the pollObj shows the results, we’ll need the votes per option info too:
            if (pollcoice.numVotes != -1) {
                View llPollOptionScore = pollChoice.findViewById(R.id.llPollOptionScore);
                llPollOptionScore.setVisibility(View.VISIBLE);
                TextView tvPollOptionScore = llPollOptionScore.findViewById(R.id.tvPollOptionScore);
                DarkModeUtils.Companion.setUpColor(container.context, tvPollOption, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(container.context, tvPollOptionScore, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
                tvPollOptionScore.setText(String.valueOf(pollcoice.numVotes));
            }

            llPollOptions.addView(pollChoice);
        }


        // If the enable/disable state of the footer changes, we add / remove it appropriately:
        if (rlSubmitPoll.isShown() != pollObj.shouldShowFooter()) {
            togglePollFooter(pollObj.shouldShowFooter(), false);
            updatePollFooter();
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap is tracked, including taps on the score row, whose id has no case below and so
        // does nothing else.
        trackClick("poll");
        switch (view.getId()) {
            // Sending the currently selected choices to the server.
            case R.id.btnSubmitPoll:
                // Draft and scheduled posts show the poll read-only, so all three handled kinds of
                // tap stop here.
                if (createPostType != null && createPostType.equals(Contract.CreatePostType.DRAFT)) {
                    return;
                } else if (createPostType != null && createPostType.equals(Contract.CreatePostType.SCHEDULE)) {
                    return;
                }
                handlePollSubmit();
                break;

            case R.id.tvPollOption:
                if (createPostType != null && createPostType.equals(Contract.CreatePostType.DRAFT)) {
                    return;
                } else if (createPostType != null && createPostType.equals(Contract.CreatePostType.SCHEDULE)) {
                    return;
                }
                handlePollOptionClick(view);
                break;

            case R.id.llPollOptions:
                if (createPostType != null && createPostType.equals(Contract.CreatePostType.DRAFT)) {
                    return;
                } else if (createPostType != null && createPostType.equals(Contract.CreatePostType.SCHEDULE)) {
                    return;
                }
                // This is reached when the options container itself gets the tap rather than an
                // option text, which is the case for every option when voting is not allowed.
                ViewUtils.showToast(Toast.makeText(container.context, container.context.getResources().getString(R.string.poll_alert_message), Toast.LENGTH_SHORT), 0);
                break;
        }
    }

    private void handlePollOptionClick(View view) {
        // If we’re currently submitting, we do not change the selection.
        if (pollObj.submitting)
            return;

        // Selections are blocked while a submission is running, so the list sent to the server
        // cannot change under it.
        int choiceId = (int) view.getTag();

        // Update the selected choices list:
        if (pollObj.selected.contains(choiceId))
            pollObj.selected.remove((Integer) choiceId);
        else
            pollObj.selected.add(choiceId);

        updateChoiceBackground(view, choiceId, true);

        // If the poll is single choice, we also clear all the other choices from the selection:
        if (pollObj.type == Contract.PollType.SINGLE) {

            LinearLayout llPollOptions = llPoll.findViewById(R.id.llPollOptions);
            for (int i = 0, n = llPollOptions.getChildCount(), cid = (int) view.getTag(); i < n; i++) {
                View pollChoice = llPollOptions.getChildAt(i).findViewById(R.id.tvPollOption);
                int choice_id = (int) pollChoice.getTag();
                if (choice_id != cid && pollObj.selected.contains(choice_id)) {
                    pollObj.selected.remove((Integer) choice_id);
                    updateChoiceBackground(pollChoice, choice_id, true);
                }
            }
        }
        //Update UI colours
        TextView tvSubmitPoll = rlSubmitPoll.findViewById(R.id.tvSubmitPoll);
        DarkModeUtils.Companion.setUpColor(container.context, tvSubmitPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(container.context, (View) rlSubmitPoll.findViewById(R.id.submit_poll_border), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(container.context, rlSubmitPoll, DarkModeEnum.SURFACE_COLOR, 1f);

        // If the enable/disable state of the footer changes, we add / remove it appropriately:
        if (rlSubmitPoll.isShown() != pollObj.shouldShowFooter())
            togglePollFooter(pollObj.shouldShowFooter(), true);

    }

    private void handlePollSubmit() {
        //Update internal state
        pollObj.submitting = true;

        //Update UI
        updatePollFooter();

        //Call service API
        ServiceHelper serviceHelper = new ServiceHelper(container.context);
        // The poll is sent by the post's tid together with the currently selected choice ids.
        serviceHelper.submitPoll(String.valueOf(postState.tid), pollObj.selected);
    }

    private void updatePollFooter() {
        TextView tvSubmitPoll = rlSubmitPoll.findViewById(R.id.tvSubmitPoll);
        tvSubmitPoll.setText(pollObj.submitting ? R.string.poll_footer_submitting : R.string.poll_footer_submit);
        // Submit button and progress indicator swap places depending on the flag, so exactly one
        // of them is visible.
        int hiddenBtnId = pollObj.submitting ? R.id.btnSubmitPoll : R.id.pbWaiting;
        int shownBtnId = pollObj.submitting ? R.id.pbWaiting : R.id.btnSubmitPoll;

        rlSubmitPoll.findViewById(hiddenBtnId).setVisibility(View.GONE);
        rlSubmitPoll.findViewById(shownBtnId).setVisibility(View.VISIBLE);

        DarkModeUtils.Companion.setUpColor(container.context, tvSubmitPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(container.context, rlSubmitPoll, DarkModeEnum.SURFACE_COLOR, 1f);

    }

    private void updateChoiceBackground(View pollOptionView, int choiceId, boolean animate) {
        int colorFrom = 0, colorTo = 0;

        // Surface colours come from shared preferences. If one is missing, its colours stay 0 and
        // no background is set for that mode.
        final String surfaceDarkColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
        final String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);

        if (pollObj.selected.contains(choiceId)) {
            if (surfaceColor != null) {
                colorFrom = Color.parseColor("#CFE7E4");
                colorTo = Color.parseColor(surfaceColor);
            }
        } else {
            if (surfaceColor != null) {
                colorFrom = Color.parseColor("#CFE7E4");
                colorTo = Color.parseColor(surfaceColor);
            }

            // For an animated deselection the pair is swapped, so the animation below runs from
            // the highlight back to the surface colour.
            if (animate && surfaceColor != null) {
                colorFrom = Color.parseColor(surfaceColor);
                colorTo = Color.parseColor("#CFE7E4");
            }
        }

        // In dark mode the dark surface colour and the dark highlight replace the light pair, but
        // only when the dark preference is present.
        if (ViewUtils.isDarkModeEnable(container.context)) {
            if (pollObj.selected.contains(choiceId)) {
                if (surfaceDarkColor != null) {
                    colorFrom = Color.parseColor("#48484A");
                    colorTo = Color.parseColor(surfaceDarkColor);
                }
            } else {
                if (surfaceDarkColor != null) {
                    colorFrom = Color.parseColor("#48484A");
                    colorTo = Color.parseColor(surfaceDarkColor);
                }

                if (animate && surfaceDarkColor != null) {
                    colorFrom = Color.parseColor(surfaceDarkColor);
                    colorTo = Color.parseColor("#48484A");
                }
            }
        }

        if (animate) {
            if (colorTo != 0 && colorFrom != 0) {
                // The animation runs from colorTo to colorFrom. A newly selected choice with from
                // = highlight and to = surface therefore fades from surface to highlight.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorTo, colorFrom);
                colorAnimation.setDuration(container.context.getResources().getInteger(R.integer.poll_bg_transition_duration));
                colorAnimation.addUpdateListener(animator -> pollOptionView.setBackgroundColor((int) animator.getAnimatedValue()));
                colorAnimation.start();
            }
        } else {
            // Without animation a selected choice gets the highlight and any other choice the
            // surface colour.
            int color = pollObj.selected.contains(choiceId) ? colorFrom : colorTo;
            // A colour of 0 means the preference was missing, so the current background is left as
            // it is.
            if (color != 0)
                pollOptionView.setBackgroundColor(color);
        }

    }

    private void togglePollFooter(boolean show, boolean withTransitionAnimation) {
        if (withTransitionAnimation) {
            // The animated path reuses the poll background transition duration for the expand or
            // collapse.
            int duration = container.context.getResources().getInteger(R.integer.poll_bg_transition_duration);

            if (show)
                ViewUtils.expand(rlSubmitPoll, duration);
            else
                ViewUtils.collapse(rlSubmitPoll, duration);

        } else {
            rlSubmitPoll.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void parseJsonData() throws Exception {
        pollObj = new PostState.Poll();
        // The new poll is stored on the post so that later renders reuse it instead of parsing
        // again.
        postState.poll = pollObj;

        String pollType = data.get("poll_type").asText();
        // A poll_type of "0" means single choice; any other value is treated as multiple choice.
        pollObj.type = pollType.equals("0") ? Contract.PollType.SINGLE : Contract.PollType.MULTIPLE;
        pollObj.allowedToVote = (data.get("allowed_to_vote").asInt() == 1);
        pollObj.showResults = (data.get("show_poll_results").asInt() == 1);


        for (JsonNode choicee : data.get("choices")) {
            PostState.Poll.Choice choice = new PostState.Poll.Choice();
            choice.id = choicee.get("choice_id").asInt();
            choice.title = choicee.get("title").asText();

            // Vote counts are kept only when the poll shows results, so hidden results never show
            // a score row.
            if (choicee.has("num_votes") && pollObj.showResults)
                choice.numVotes = choicee.get("num_votes").asInt();

            // Choices the current user already voted for start selected, which also affects their
            // colour and the footer in buildPollContainer.
            if (choicee.get("current_user_vote").asInt() == 1)
                pollObj.selected.add(choice.id);


            pollObj.choices.add(choice);
        }

    }


}
