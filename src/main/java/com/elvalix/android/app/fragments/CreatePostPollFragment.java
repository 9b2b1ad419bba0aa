/*
 * A fragment that builds a post's poll: text typed into etCreatePoll becomes an option row in
 * llPollOptions, and poll_options holds each row's text in the same order, so a row's child index
 * is its list index. When the activity is created, the host activity's data object supplies the
 * starting list and the single- or multiple-choice flag. For create and edit hosts, the data
 * object gets the list back after each accepted add. Each onResume calls setUpColor, which
 * rebuilds every row from poll_options, so the list, not the rows, is what persists. Hosts other
 * than CreateNewPostActivity also re-read all row fields after each add.
 */
package com.elvalix.android.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity;
import com.elvalix.android.app.activity.EditPostActivity;
import com.elvalix.android.app.activity.ReshareActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;

public class CreatePostPollFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Option texts in row order; null until onActivityCreated finds one of the four supported host
     * activities.
     */
    private ArrayList<String> poll_options;
    private RelativeLayout rlAddPollOption;
    private LinearLayout llPollOptions;
    private ImageView imgAddPollOption;
    private TextView txtPollUneditable, tvPollEmptyView;
    private EditText etCreatePoll;
    /**
     * Chooses the checkbox or radio icon for each row built after it is set.
     */
    private boolean isPollMultipleChoice;
    private ScrollView svPollOptions;
    private FrameLayout pollParentContainer;
    /**
     * Compared with String.length(), which counts UTF-16 units, so a character stored as a
     * surrogate pair uses two of the 500.
     */
    private final int MAX_POLL_CHAR_LIMIT = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached to the container here; the fragment machinery attaches the
        // returned view.
        View poll_layout = inflater.inflate(R.layout.create_poll_fragment, container, false);
        rlAddPollOption = poll_layout.findViewById(R.id.rlAddPollOption);
        pollParentContainer = poll_layout.findViewById(R.id.poll_parent_container);
        txtPollUneditable = poll_layout.findViewById(R.id.txt_poll_non_editable);
        // This overlay is shown only when an edit host reports the poll as not editable, and a tap
        // on it shows a long toast.
        txtPollUneditable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getString(R.string.poll_already_voted), Toast.LENGTH_LONG).show();
            }
        });
        llPollOptions = poll_layout.findViewById(R.id.llPollOptions);
        svPollOptions = poll_layout.findViewById(R.id.svPollOptions);
        etCreatePoll = poll_layout.findViewById(R.id.etCreatePoll);
        etCreatePoll.setImeOptions(EditorInfo.IME_ACTION_DONE);           // set the enter key to done
        etCreatePoll.setRawInputType(InputType.TYPE_CLASS_TEXT);          // disable the multiline
        etCreatePoll.requestFocus();

        // For edit posts, focusing the create field locks every row field out of focus; a row
        // regains focus only through its own touch listener in buildPollContainer.
        if (getActivity() instanceof EditPostActivity) {
            etCreatePoll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && llPollOptions != null) {
                        for (int i = 0; i < llPollOptions.getChildCount(); i++) {
                            EditText edPollOption = llPollOptions.getChildAt(i).findViewById(R.id.edPollOption);
                            edPollOption.setFocusable(false);
                            edPollOption.setFocusableInTouchMode(false);
                        }
                    }
                }
            });
        }
        // The Done key runs the same validation and add as the add button; a true result consumes
        // the action and keeps focus in the create field.
        etCreatePoll.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean res = setUpEditorFunction();
                if (res)
                    etCreatePoll.requestFocus();
                return res;
            }
        });
        imgAddPollOption = poll_layout.findViewById(R.id.imgAddPollOption);
        tvPollEmptyView = poll_layout.findViewById(R.id.tvPollEmptyView);
        // The add button and every row's remove button share this fragment's onClick, which tells
        // them apart by view id.
        imgAddPollOption.setOnClickListener(this);
        return poll_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host's class decides where the list and choice type come from; for any other host,
        // poll_options stays null.
        if (getActivity() instanceof CreateNewPostActivity) {
            CreateNewPostActivity createPostActivity = (CreateNewPostActivity) getActivity();

            if (createPostActivity != null && createPostActivity.getData() != null) {
                isPollMultipleChoice = createPostActivity.getData().isPollMultiplechoice();
                // A null list from the host is replaced by an empty one, so later size() calls are
                // safe.
                poll_options = createPostActivity.getData().getPoll_options() == null ? new ArrayList<String>() : createPostActivity.getData().getPoll_options();
                tvPollEmptyView.setVisibility(poll_options.size() == 0 ? View.VISIBLE : View.GONE);
                // Rows are rebuilt here only when state was saved; with addToList false, the list
                // itself is not changed by the rebuild.
                if (savedInstanceState != null) {
                    llPollOptions.removeAllViews();
                    for (int i = 0; i < poll_options.size(); i++) {
                        buildPollContainer(poll_options.get(i), false, i);
                    }
                }
            }
        } else if (getActivity() instanceof ReshareActivity) {
            ReshareActivity reshareActivity = (ReshareActivity) getActivity();

            if (reshareActivity != null && reshareActivity.getData() != null) {
                isPollMultipleChoice = reshareActivity.getData().isPollMultiplechoice();
                poll_options = reshareActivity.getData().getPoll_options() == null ? new ArrayList<String>() : reshareActivity.getData().getPoll_options();
                tvPollEmptyView.setVisibility(poll_options.size() == 0 ? View.VISIBLE : View.GONE);
                if (savedInstanceState != null) {
                    llPollOptions.removeAllViews();
                    for (int i = 0; i < poll_options.size(); i++) {
                        buildPollContainer(poll_options.get(i), false, i);
                    }
                }
            }
        } else if (getActivity() instanceof EditPostActivity) {
            EditPostActivity editPostActivity = (EditPostActivity) getActivity();
            if (editPostActivity != null && editPostActivity.getData() != null) {
                isPollMultipleChoice = editPostActivity.getData().isPollMultiplechoice();
                poll_options = editPostActivity.getData().getPoll_options() == null ? new ArrayList<String>() : editPostActivity.getData().getPoll_options();
                tvPollEmptyView.setVisibility(poll_options.size() == 0 ? View.VISIBLE : View.GONE);
                // Editable polls hide the overlay; non-editable ones cover the options with it.
                txtPollUneditable.setVisibility(editPostActivity.getData().isPollEditable() == true ? View.GONE : View.VISIBLE);
            }
        } else if (getActivity() instanceof EditDraftScheduledPostActivity) {
            EditDraftScheduledPostActivity editDraftScheduledPostActivity = (EditDraftScheduledPostActivity) getActivity();
            if (editDraftScheduledPostActivity != null && editDraftScheduledPostActivity.getData() != null) {
                isPollMultipleChoice = editDraftScheduledPostActivity.getData().isPollMultiplechoice();
                poll_options = editDraftScheduledPostActivity.getData().getPoll_options() == null ? new ArrayList<String>() : editDraftScheduledPostActivity.getData().getPoll_options();
                tvPollEmptyView.setVisibility(poll_options.size() == 0 ? View.VISIBLE : View.GONE);
                txtPollUneditable.setVisibility(editDraftScheduledPostActivity.getData().isPollEditable() == true ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds poll_options from the text now in every row's edit field, so edits made in place
     * reach the list. It returns false on a duplicate, otherwise true.
     */
    private boolean getPollEditOptions() {
        ArrayList<String> previousOptions = new ArrayList<>(poll_options);
        poll_options.clear();
        for (int i = 0; i < llPollOptions.getChildCount(); i++) {
            EditText edPollOption = llPollOptions.getChildAt(i).findViewById(R.id.edPollOption);
            poll_options.add(edPollOption.getText().toString());
            // Checking after each add stops at the first repeat: rows "A", "B", "A" fail on the
            // third read.
            if (checkDuplicatePollOptions()) {
                // The list is restored to its content before the rebuild, and the method returns
                // false without writing the list back to the activity data.
                poll_options.clear();
                poll_options.addAll(previousOptions);
                return false;
            }
        }
        // Only EditPostActivity gets the rebuilt list written back here.
        if (getActivity() instanceof EditPostActivity)
            ((EditPostActivity) getActivity()).getData().setPoll_options(poll_options);
        return true;
    }

    /**
     * Validates etCreatePoll and adds it as a row. It returns false when nothing valid was added
     * or when the rows hold duplicates.
     */
    public boolean setUpEditorFunction() {
        boolean res = true;
        // In the create branch the result of buildPollContainer is ignored, so res stays true even
        // when the option is rejected as a duplicate.
        if (getActivity() instanceof CreateNewPostActivity) {
            // Empty input returns at once, without clearing the field or touching the empty view.
            if (etCreatePoll.getText().toString().isEmpty())
                return false;
            else if (etCreatePoll.getText().toString().length() > MAX_POLL_CHAR_LIMIT) {
                ViewUtils.showToast(Toast.makeText(getActivity(), R.string.poll_option_too_long, Toast.LENGTH_SHORT), 1);
                // Over-long input is cut to its first 500 characters and left in the field for the
                // user to submit again; 520 characters become 500.
                etCreatePoll.setText(etCreatePoll.getText().toString().substring(0, MAX_POLL_CHAR_LIMIT));
                return false;
            } else
                buildPollContainer(etCreatePoll.getText().toString(), true, poll_options.size());
        } else {
            // Outside the create host, text that is empty or over the limit builds no row, yet the
            // clear below still empties the field.
            if (!etCreatePoll.getText().toString().isEmpty() && etCreatePoll.getText().toString().length() <= MAX_POLL_CHAR_LIMIT)
                res = buildPollContainer(etCreatePoll.getText().toString(), true, poll_options.size());
            // Runs even when no row was built, re-reading all row fields so in-place edits are
            // validated and stored.
            if (!getPollEditOptions()) {
                ViewUtils.showToast(Toast.makeText(getActivity(), getString(R.string.unique_poll_options), Toast.LENGTH_SHORT), 1);
                res = false;
            }
        }
        // Reached on every path that did not return early, including a rejected duplicate.
        etCreatePoll.getText().clear();
        tvPollEmptyView.setVisibility(View.GONE);
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recolours the views and rebuilds all rows from poll_options.
        setUpColor();
        Utils.trackingScreenViews("/create/post", "Create/Edit Post");
        App.getInstance().faTrackScreens("Create/Edit Post", getActivity());
    }

    /**
     * Inflates one option row showing text, wires its listeners and adds it to llPollOptions. With
     * addToList it first appends the text to poll_options and returns false without adding a row
     * if that creates a duplicate. position only steers which field gets focus.
     */
    public boolean buildPollContainer(String text, final boolean addToList, final int position) {

        // The parent is passed only so the row gets matching layout params; the row is added at
        // the end, after the duplicate check.
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.create_poll_options, llPollOptions, false);
        final ImageView imgEditPollOption = layout.findViewById(R.id.imgEditPollOption);
        final EditText edPollOption = layout.findViewById(R.id.edPollOption);

        DarkModeUtils.Companion.setUpColor(getActivity(), (View) layout.findViewById(R.id.poll_parent_container), DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), imgEditPollOption, DarkModeEnum.ICON_DEFAULT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), edPollOption, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColorHint(getActivity(), edPollOption, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        edPollOption.clearFocus();
        // Tapping a locked row field makes it focusable again on finger-up; returning false lets
        // the EditText still handle the touch itself.
        edPollOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction()== MotionEvent.ACTION_UP){
                    edPollOption.setFocusableInTouchMode(true);
                    edPollOption.setFocusable(true);
                }
                return false;
            }
        });

        edPollOption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty row field shows the add-option bar; clearing a row field hides it.
                if (s.length() > 0) {
                    rlAddPollOption.setVisibility(View.VISIBLE);
                } else rlAddPollOption.setVisibility(View.GONE);
            }
        });

        final TextView tvPollOption = layout.findViewById(R.id.tvPollOption);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvPollOption, DarkModeEnum.TITLE_TEXT_COLOR, 1);


        // For editable edit posts, the row starts in edit mode with the text in the field. A null
        // data object throws here, is printed, and leaves the inflated visibilities.
        try{
            if (getActivity() instanceof EditPostActivity) {
                if (((EditPostActivity) getActivity()).getData().isPollEditable()) {
                    imgEditPollOption.setVisibility(View.GONE);
                    edPollOption.setVisibility(View.VISIBLE);
                    edPollOption.setText(text);
                    tvPollOption.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        imgEditPollOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gives press feedback: a tinted background and pressed state, undone after 200
                // ms.
                Drawable drawableTint = ContextCompat.getDrawable(getActivity(), R.drawable.white_drawable_android);
                int colorTint = ContextCompat.getColor(getActivity(), R.color.black_54_alpha);
                imgEditPollOption.setBackground(ViewUtils.getBackgroundDrawable(colorTint, drawableTint));
                imgEditPollOption.setPressed(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reset once the fragment is detached.
                        if (isAdded()) {
                            imgEditPollOption.setPressed(false);
                            imgEditPollOption.setBackground(null);
                        }
                    }
                }, 200);
                // This toggles a row between display and edit. Leaving edit mode replaces the
                // entry at the row's current place in llPollOptions, which matches its place in
                // poll_options.
                if (edPollOption.getVisibility() == View.VISIBLE) {
                    tvPollOption.setVisibility(View.VISIBLE);
                    edPollOption.setVisibility(View.GONE);
                    tvPollOption.setText(edPollOption.getText().toString());
                    poll_options.set(llPollOptions.indexOfChild(layout), edPollOption.getText().toString());
                } else {
                    tvPollOption.setVisibility(View.GONE);
                    edPollOption.setVisibility(View.VISIBLE);
                    edPollOption.setText(tvPollOption.getText().toString());
                }
            }
        });

        ImageView imgPollType = layout.findViewById(R.id.imgPollType);
        // Icon reflects isPollMultipleChoice at build time; updatePollType changes existing rows
        // later.
        imgPollType.setImageDrawable(isPollMultipleChoice ? getActivity().getResources().getDrawable(R.drawable.ic_checkbox_filled_24dp) : getActivity().getResources().getDrawable(R.drawable.ic_radio_filled_24px));
        ImageView imgRemovePollOption = layout.findViewById(R.id.imgRemovePollOption);

        DarkModeUtils.Companion.setUpColor(getActivity(), imgPollType, DarkModeEnum.ICON_DEFAULT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), imgRemovePollOption, DarkModeEnum.ICON_DEFAULT_COLOR, 1);

        // Both views get the text so either mode shows it.
        tvPollOption.setText(text);
        edPollOption.setText(text);
        String pollItem = text;
        // Rows rebuilt from the list pass false, so they never append again or trigger the
        // duplicate check.
        if (addToList) {
            if (getActivity() instanceof EditPostActivity)
                pollItem = edPollOption.getText().toString();
            poll_options.add(pollItem);
            if (checkDuplicatePollOptions()) {
                ViewUtils.showToast(Toast.makeText(getActivity(), R.string.poll_option_duplicate, Toast.LENGTH_SHORT), 1);
                // The just-added last entry is removed, restoring the list, and the row is never
                // added to the layout.
                poll_options.remove(poll_options.size() - 1);
                return false;
            } else {
                // Only create and edit hosts receive the updated list here.
                if (getActivity() instanceof CreateNewPostActivity) {
                    ((CreateNewPostActivity) getActivity()).getData().setPoll_options(poll_options);
                } else if (getActivity() instanceof EditPostActivity) {
                    ((EditPostActivity) getActivity()).getData().setPoll_options(poll_options);
                }
            }
        }
        llPollOptions.addView(layout);

        // The tag holds the option text; onClick removes by row index, not by this tag.
        imgRemovePollOption.setTag(pollItem);

        imgRemovePollOption.setOnClickListener(this);
        /*Scrolling the containing ScrollView to the bottom*/
        svPollOptions.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after layout, when the new row's height is known.
                svPollOptions.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Moves focus to the root container, away from whichever field held it.
        pollParentContainer.setFocusable(true);
        pollParentContainer.setFocusableInTouchMode(true);
        pollParentContainer.requestFocus();

        // With addToList, position is the old size and the list has grown by one, so e.g. position
        // 2, size 3 gives 1 != 3 and the else branch runs. Rebuild calls use i < size, so they
        // also take the else branch.
        if(position-1==poll_options.size()) {
            edPollOption.setFocusable(true);
            edPollOption.setFocusableInTouchMode(true);
            edPollOption.requestFocus();
        }else{
            edPollOption.clearFocus();
            edPollOption.setFocusable(false);
            edPollOption.setFocusableInTouchMode(false);
        }
        return true;
    }

    /**
     * Stores the choice type and swaps the icon on every existing row.
     */
    public void updatePollType(boolean isMultipleChoice) {
        this.isPollMultipleChoice = isMultipleChoice;
        int pollCount = llPollOptions.getChildCount();
        View pollItem = llPollOptions.getChildAt(0);
        for (int i = 0; i < pollCount; i++) {
            ImageView imgPollType = pollItem.findViewById(R.id.imgPollType);
            imgPollType.setImageDrawable(isMultipleChoice ? getActivity().getResources().getDrawable(R.drawable.ic_checkbox_filled_24dp) : getActivity().getResources().getDrawable(R.drawable.ic_radio_filled_24px));
            // On the last step this reads the child past the end, which is null and never used.
            pollItem = llPollOptions.getChildAt(i + 1);
        }
    }

    /**
     * Empties the rows, re-finding llPollOptions in the activity's view tree first.
     */
    public void removeAllPollOptions() {
        llPollOptions = getActivity().findViewById(R.id.llPollOptions);
        llPollOptions.removeAllViews();
        // A new list is assigned, so the old list object is left unchanged for anything still
        // holding it.
        poll_options = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRemovePollOption:
                // The index is taken before removal. The remove button must be a direct child of
                // the row, so the grandparent is llPollOptions.
                int pollOptionPosition = ((ViewGroup) v.getParent().getParent()).indexOfChild((View) v.getParent());
                ((ViewGroup) v.getParent().getParent()).removeView((ViewGroup) v.getParent());
                // The row's place in llPollOptions matches its entry in poll_options. The bounds
                // check skips the list removal when no such entry exists.
                if (pollOptionPosition >= 0 && pollOptionPosition < poll_options.size()) {
                    poll_options.remove(pollOptionPosition);
                    tvPollEmptyView.setVisibility(poll_options.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;

            case R.id.imgAddPollOption:
                // Same checks as the create branch of setUpEditorFunction: empty input does
                // nothing, and over-long input is cut to 500 characters and kept in the field.
                if (etCreatePoll.getText().toString().isEmpty()) {
                    return;
                } else if (etCreatePoll.getText().toString().length() > MAX_POLL_CHAR_LIMIT) {
                    ViewUtils.showToast(Toast.makeText(getActivity(), R.string.poll_option_too_long, Toast.LENGTH_SHORT), 1);
                    etCreatePoll.setText(etCreatePoll.getText().toString().substring(0, MAX_POLL_CHAR_LIMIT));
                    return;
                } else
                    buildPollContainer(etCreatePoll.getText().toString(), true, poll_options.size());
                etCreatePoll.getText().clear();
                tvPollEmptyView.setVisibility(View.GONE);
                break;
        }
    }

    public ArrayList<String> getPoll_options() {
        return poll_options;
    }

    /**
     * Returns true if any two entries are equal by String.equals, so case and spaces count: "Yes"
     * and "yes" differ. An empty list returns false.
     */
    public boolean checkDuplicatePollOptions() {
        boolean isDuplicate = false;
        ArrayList<String> multiset = new ArrayList<>();
        for (String option :
                poll_options) {
            if (multiset.contains(option)) {
                isDuplicate = true;
                break;
            } else {
                multiset.add(option);
            }
        }
        return isDuplicate;
    }

    public void requestFocus() {
        etCreatePoll.requestFocus();
    }

    /**
     * Returns false, so any key event it receives is never consumed.
     */
    private final View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (llPollOptions != null) {
                int childCount = llPollOptions.getChildCount();
            }
            return false;
        }
    };


    int i = 0;

    /**
     * Does nothing unless the fragment is added, since it needs the activity. It ends by
     * rebuilding every row.
     */
    public void setUpColor() {
        if (isAdded()) {
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                if (null != color) {
                    // Assumes a stored "#RRGGBB" value: the "#" is dropped and alpha 8A (138 of
                    // 255) is prefixed, so "#112233" becomes "#8A112233". Any other format makes
                    // parseColor throw.
                    txtPollUneditable.setBackgroundColor(Color.parseColor("#8A" + color.substring(1)));
                }
            } else {
                String color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                if (null != color) {
                    txtPollUneditable.setBackgroundColor(Color.parseColor("#8A" + color.substring(1)));
                }
            }

            DarkModeUtils.Companion.setUpColor(getActivity(), pollParentContainer, DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvPollEmptyView, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), rlAddPollOption, DarkModeEnum.SURFACE_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), imgAddPollOption, DarkModeEnum.ICON_DEFAULT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), etCreatePoll, DarkModeEnum.TITLE_TEXT_COLOR, 1);

            // The hint colour reads the opposite preference key from the overlay background above
            // for the same mode.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                if (null != color) {
                    etCreatePoll.setHintTextColor(Color.parseColor(color));
                }
            } else {
                String color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                if (null != color) {
                    etCreatePoll.setHintTextColor(Color.parseColor(color));
                }
            }
            // Rows are rebuilt from poll_options alone, so text typed into a row field but not yet
            // copied into the list is replaced on each resume.
            if (poll_options != null) {

                llPollOptions.removeAllViews();
                for (int i = 0; i < poll_options.size(); i++) {
                    buildPollContainer(poll_options.get(i), false, i);
                }
            }
        }
    }
}
