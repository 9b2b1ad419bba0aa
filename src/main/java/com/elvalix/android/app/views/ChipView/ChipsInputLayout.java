/*
 * Builds a chip-entry field on a flow-layout RecyclerView driven by a ChipDataSource. The adapter
 * reports one item per selected chip plus a trailing item that hosts the single text field. A
 * change observer registered in the constructor rebinds the whole list after any selection or
 * filter change. Chip views are rebuilt from scratch on every bind, so settings such as the
 * renderer, deletability, colours and the detail flag apply to a chip only when it is next bound.
 * The cross, the popup's remove button and backspace all remove a chip through the data source,
 * which tells selection observers before the list redraws.
 */
package com.elvalix.android.app.views.ChipView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.elvalix.android.app.databinding.ChipsInputViewBinding;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.List;

/**
 * A field of chips followed by a text field: the selected chips flow in rows and the text field
 * comes after the last one. Chips are added from code; they can be made deletable (a cross on
 * each chip, or backspace in the empty text field) and can show their details on a tap. A close
 * control appears while the text field has focus and drops the focus.
 */
public class ChipsInputLayout extends FrameLayout implements View.OnClickListener {

    /**
     * 40 is the 32dp chip plus its 4dp top and bottom margins; setMaxRows multiplies it to get a
     * pixel limit.
     */
    private static final int ROW_HEIGHT_DP = 40;
    private static final int CHIP_HEIGHT_DP = 32;
    private static final int AVATAR_SIZE_DP = 24;

    /**
     * Owned by this view for its whole life; callers share it through getChipDataSource and the
     * observer methods.
     */
    private final ChipDataSource chipDataSource = new ChipDataSource();
    private MaxHeightRecyclerView chipsRecycler;
    private ChipsInputEditText chipsInputEditText;
    private ImageView close;
    private ChipsAdapter adapter;
    private ChipImageRenderer imageRenderer;
    /**
     * Null until setUpColor is called; until then chip names keep the TextView's default colour.
     */
    private Context colorContext;
    private boolean chipsDeletable = true;
    private boolean showDetailedChipsEnabled;
    /**
     * 0, the default, means the chip list has no height limit.
     */
    private int maxRows;
    private CharSequence inputHint;

    public ChipsInputLayout(Context context) {
        this(context, null);
    }

    public ChipsInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipsInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached at once, so the inflated layout is added to this frame before the close control
        // and sits beneath it.
        ChipsInputViewBinding binding = ChipsInputViewBinding.inflate(LayoutInflater.from(context), this, true);
        chipsRecycler = binding.chipsRecycler;
        // ChipsLayoutManager flows items into rows, which is what lets the text field follow the
        // last chip on the same row.
        chipsRecycler.setLayoutManager(ChipsLayoutManager.newBuilder(context).build());

        // One text field is created in code and moved into whichever holder binds the last
        // position, so typed text and focus survive list refreshes.
        chipsInputEditText = new ChipsInputEditText(context);
        chipsInputEditText.setBackground(null);
        chipsInputEditText.setSingleLine(true);
        // 100dp keeps the field wide enough to tap when it shares a row with chips.
        chipsInputEditText.setMinWidth(dp(100));
        // Only ACTION_DOWN counts, so one press removes one chip instead of acting again on key
        // up; returning true consumes the key.
        chipsInputEditText.setOnKeyListener((v, keyCode, event) -> {
            // Backspace in the empty field removes the last chip.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && chipsDeletable && chipsInputEditText.getEditTextStr().isEmpty()
                    && !chipDataSource.getSelectedItem().isEmpty()) {
                // The last selected chip is the one added most recently, drawn just before the
                // text field.
                List<Chip> selected = chipDataSource.getSelectedItem();
                chipDataSource.removeSelectedChip(selected.get(selected.size() - 1));
                return true;
            }
            return false;
        });

        close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setVisibility(GONE);
        close.setOnClickListener(v -> {
            // Clearing the text first empties the field before focus goes; in the non-scrollable
            // subclass this also reports the empty text to its listener.
            chipsInputEditText.setText("");
            setInputFocus(false);
        });
        // Added after the inflated layout so it draws above it, as a 32dp square at the right
        // edge, vertically centred.
        addView(close, new LayoutParams(dp(CHIP_HEIGHT_DP), dp(CHIP_HEIGHT_DP), Gravity.END | Gravity.CENTER_VERTICAL));
        chipsInputEditText.setOnFocusChangeListener((v, hasFocus) -> close.setVisibility(hasFocus ? VISIBLE : GONE));

        adapter = new ChipsAdapter();
        chipsRecycler.setAdapter(adapter);
        // Every data source change rebinds all items, which rebuilds every chip view.
        chipDataSource.addChangeObserver(() -> adapter.notifyDataSetChanged());
        // A tap on the frame outside the chips and text field focuses the text field.
        setOnClickListener(this);
    }

    /**
     * Rounds to the nearest pixel: 18dp at density 2.625 gives 47.25 + 0.5, truncated to 47.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Focuses the text field and shows the keyboard.
     */
    @Override
    public void onClick(View v) {
        setInputFocus(true);
    }

    /**
     * Selection observers hear of the chip before the list refreshes.
     */
    public void addSelectedChip(Chip chip) {
        chipDataSource.addSelectedChip(chip);
    }

    /**
     * Deselects every chip; selection observers are told of each.
     */
    public void clearSelectedChips() {
        chipDataSource.clearSelectedChips();
    }

    /**
     * Drops the chips offered as matches for the typed text.
     */
    public void clearFilteredChips() {
        chipDataSource.clearFilteredChips();
    }

    /**
     * The data source's own list is returned; changing it directly bypasses every observer and the
     * list refresh.
     */
    public List<Chip> getSelectedChips() {
        return chipDataSource.getSelectedItem();
    }

    public ChipDataSource getChipDataSource() {
        return chipDataSource;
    }

    public void addSelectionObserver(ChipDataSource.SelectionObserver observer) {
        chipDataSource.addSelectionObserver(observer);
    }

    public void removeSelectionObserver(ChipDataSource.SelectionObserver observer) {
        chipDataSource.removeSelectionObserver(observer);
    }

    public void addChangeObserver(ChipDataSource.ChangeObserver observer) {
        chipDataSource.addChangeObserver(observer);
    }

    public ChipsInputEditText getChipsInputEditText() {
        return chipsInputEditText;
    }

    public RecyclerView getChipRecyclerView() {
        return chipsRecycler;
    }

    /**
     * The control that drops the text field's focus; shown while the field has focus.
     */
    public ImageView getClose() {
        return close;
    }

    public void setInputHint(String hint) {
        inputHint = hint;
        chipsInputEditText.setHint(hint);
    }

    /**
     * Shows the input hint only while no chip is selected.
     */
    public void setSelectedClassroomHint(int selectedCount) {
        // An empty string hides the hint; inputHint is null if setInputHint was never called.
        chipsInputEditText.setHint(selectedCount > 0 ? "" : inputHint);
    }

    /**
     * Gives the text field the focus and the keyboard, or takes both away.
     */
    public void setInputFocus(boolean focus) {
        // The service lookup can return null, so both branches guard the keyboard call.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            // Without focusable-in-touch-mode, requestFocus fails while the device is in touch
            // mode.
            chipsInputEditText.setFocusableInTouchMode(true);
            chipsInputEditText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(chipsInputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            chipsInputEditText.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(chipsInputEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Drops the text field's focus and hides the close control.
     */
    public void clearClassroomInputEditTextFocus() {
        // Hides the close control directly as well as through the focus listener.
        chipsInputEditText.clearFocus();
        close.setVisibility(GONE);
    }

    public void setImageRenderer(ChipImageRenderer imageRenderer) {
        this.imageRenderer = imageRenderer;
        // A full refresh rebuilds existing chips so they gain or lose avatars at once.
        adapter.notifyDataSetChanged();
    }

    public void setChipsDeletable(boolean chipsDeletable) {
        this.chipsDeletable = chipsDeletable;
        adapter.notifyDataSetChanged();
    }

    /**
     * With details on, a tap on a chip shows its avatar and name in a popup, with a remove
     * button when chips are deletable.
     */
    public void setShowDetailedChipsEnabled(boolean showDetailedChipsEnabled) {
        this.showDetailedChipsEnabled = showDetailedChipsEnabled;
    }

    public int getMaxRows() {
        return maxRows;
    }

    /**
     * Limits the chip list to the given number of rows; further rows scroll. 0 means no limit.
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        // For example, 2 rows at density 2 gives 2 × 80 = 160 pixels; zero or a negative count
        // passes 0, which the recycler treats as no maximum.
        chipsRecycler.setMaxHeight(maxRows > 0 ? maxRows * dp(ROW_HEIGHT_DP) : 0);
    }

    /**
     * Colours the text field and the chip names for the current light or dark theme.
     */
    public void setUpColor(Context context) {
        // Kept so chips built after this call get the same name colour.
        colorContext = context;
        DarkModeUtils.Companion.setUpColor(context, chipsInputEditText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColorHint(context, chipsInputEditText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        adapter.notifyDataSetChanged();
    }

    private View createChipView(Chip chip) {
        Context context = getContext();
        LinearLayout chipView = new LinearLayout(context);
        chipView.setOrientation(LinearLayout.HORIZONTAL);
        chipView.setGravity(Gravity.CENTER_VERTICAL);
        chipView.setPadding(dp(4), 0, dp(8), 0);
        GradientDrawable background = new GradientDrawable();
        // A radius of half the 32dp height (16dp) gives a pill shape.
        background.setCornerRadius(dp(CHIP_HEIGHT_DP / 2));
        // Grey at alpha 40 of 255, a faint tint that works on light and dark backgrounds.
        background.setColor(Color.argb(40, 128, 128, 128));
        chipView.setBackground(background);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(CHIP_HEIGHT_DP));
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        chipView.setLayoutParams(params);

        // An avatar needs both a URI and a renderer; otherwise the chip shows only its name.
        if (chip.getAvatarUri() != null && imageRenderer != null) {
            ImageView avatar = new ImageView(context);
            chipView.addView(avatar, new LinearLayout.LayoutParams(dp(AVATAR_SIZE_DP), dp(AVATAR_SIZE_DP)));
            imageRenderer.renderAvatar(avatar, chip);
        }

        TextView name = new TextView(context);
        name.setText(chip.getName());
        name.setSingleLine(true);
        name.setPadding(dp(4), 0, dp(4), 0);
        if (colorContext != null) {
            DarkModeUtils.Companion.setUpColor(colorContext, name, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        }
        chipView.addView(name);

        if (chipsDeletable) {
            ImageView delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // Removes this exact chip object, since Chip does not override equals and the list
            // matches by identity.
            delete.setOnClickListener(v -> chipDataSource.removeSelectedChip(chip));
            chipView.addView(delete, new LinearLayout.LayoutParams(dp(18), dp(18)));
        }

        if (showDetailedChipsEnabled) {
            // Read at bind time, so changing the detail flag affects chips only once they are
            // rebound.
            chipView.setOnClickListener(v -> showDetailedChip(v, chip));
        }
        return chipView;
    }

    private void showDetailedChip(View anchor, Chip chip) {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.LTGRAY);
        content.setBackground(background);

        if (chip.getAvatarUri() != null && imageRenderer != null) {
            ImageView avatar = new ImageView(context);
            content.addView(avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            imageRenderer.renderAvatar(avatar, chip);
        }
        TextView name = new TextView(context);
        name.setText(chip.getName());
        name.setTextColor(Color.BLACK);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setPadding(dp(8), 0, dp(8), 0);
        content.addView(name);

        // A focusable popup receives input, and with outside touch enabled it closes on an outside
        // tap.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (chipsDeletable) {
            ImageView delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // The popup closes before the removal because the removal's refresh rebuilds the chip
            // that anchors it.
            delete.setOnClickListener(v -> {
                popup.dismiss();
                chipDataSource.removeSelectedChip(chip);
            });
            content.addView(delete, new LinearLayout.LayoutParams(dp(24), dp(24)));
        }
        popup.setOutsideTouchable(true);
        // Drops the popup just below the tapped chip.
        popup.showAsDropDown(anchor);
    }

    /**
     * The selected chips, then the text field.
     */
    private class ChipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CHIP = 0;
        private static final int TYPE_INPUT = 1;

        @Override
        public int getItemViewType(int position) {
            // Position equal to the chip count, the last one, is the text field.
            return position < chipDataSource.getSelectedItem().size() ? TYPE_CHIP : TYPE_INPUT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders are bare frames whose content is replaced on every bind, so one holder shape
            // serves both item types.
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(holderView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout holderView = (FrameLayout) holder.itemView;
            // Clears the previous content, including the text field if this holder hosted it
            // before.
            holderView.removeAllViews();
            if (getItemViewType(position) == TYPE_CHIP) {
                View chipView = createChipView(chipDataSource.getSelectedItem().get(position));
                // The frame is 8dp taller than the chip to fit the chip's 4dp top and bottom
                // margins.
                holderView.addView(chipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(CHIP_HEIGHT_DP + 8)));
            } else {
                // A view can have only one parent, and addView throws IllegalStateException if the
                // field is still attached to its old holder.
                if (chipsInputEditText.getParent() instanceof ViewGroup) {
                    ((ViewGroup) chipsInputEditText.getParent()).removeView(chipsInputEditText);
                }
                holderView.addView(chipsInputEditText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the text field, so the count is at least 1 even with no chips
            // selected.
            return chipDataSource.getSelectedItem().size() + 1;
        }
    }
}
