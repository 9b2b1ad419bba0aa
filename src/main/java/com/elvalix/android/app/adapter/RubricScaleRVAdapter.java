/*
 * Shows the scale levels of one rubric criterion as RecyclerView rows, highlights the selected
 * level, and can add a mastery colour dot and a "graded by" icon that lists the peer reviewers who
 * chose that level's points. A row click goes from the ViewHolder's listener to the adapter's
 * OnItemClick. That method either records the selection and notifies listeners, or shows a
 * no-editing toast, depending on the material's access flags and the host activity. The selection
 * is kept as an index in selectedItem and copied into each model's selected flag while binding, so
 * a setter has no visible effect until the affected rows are rebound.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.MasteryScaleModel;
import com.elvalix.android.app.models.RubricScaleModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.RecyclerViewClickListener;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

public class RubricScaleRVAdapter extends RecyclerView.Adapter<RubricScaleRVAdapter.ViewHolder> implements RecyclerViewClickListener {

    private Context context;
    private List<RubricScaleModel> scaleRealmList;
    /**
     * -1 means nothing is selected: no binding position equals it, so every row draws in the
     * unselected colours.
     */
    private int selectedItem = -1;
    private PvtSiteInfo info;
    private RecyclerViewClickListener itemClickListener;
    private Material material;
    private ScaleItemClickListener scaleItemClickListener;
    private RubricCriteriaRVAdapter.UpdateGradeRubricListener updateGradeRubricListener;
    private int criteriaId;
    private UpdateSelectedItemListener updateSelectedItemListener;
    /**
     * Defaults to 0. It is only read when isUserAttempt is true and scaleItemClickListener is
     * null.
     */
    private int selectedUserItem;
    private boolean isUserAttempt, isScoreChanged, showRubricForPeerReview;
    private List<HashMap<String, String>> peerReviewCriteriaMapList;

    /**
     * Passing a null scaleItemClickListener switches rows into user-attempt mode, where the
     * selected-user indicator can be shown. The updateSelectedItemListener is called without a
     * null check when a user with access selects a level.
     */
    public RubricScaleRVAdapter(Context context,
                                int criteriaId,
                                List<RubricScaleModel> scaleList,
                                Material material,
                                ScaleItemClickListener scaleItemClickListener,
                                UpdateSelectedItemListener updateSelectedItemListener) {
        this.context = context;
        this.scaleRealmList = scaleList;
        // Site info is read once here and may be null, so OnItemClick falls back to literal
        // labels.
        this.info = App.getInstance().getPvtSiteInfo();
        this.material = material;
        this.scaleItemClickListener = scaleItemClickListener;
        this.criteriaId = criteriaId;
        this.updateSelectedItemListener = updateSelectedItemListener;
    }

    public void setUpdateGradeRubric(RubricCriteriaRVAdapter.UpdateGradeRubricListener updateGradeRubricListener) {
        this.updateGradeRubricListener = updateGradeRubricListener;
    }

    public void setShowRubricForPeerReview(boolean showRubricForPeerReview) {
        this.showRubricForPeerReview = showRubricForPeerReview;
    }

    public void setPeerReviewCriteriaMapList(List<HashMap<String, String>> peerReviewCriteriaMapList) {
        this.peerReviewCriteriaMapList = peerReviewCriteriaMapList;
        // A full refresh is needed because any row's graded-by icon may change with the new peer
        // review entries.
        notifyDataSetChanged();
    }

    public List<MasteryScaleModel> getMasteryScaleModels() {
        return masteryScaleModels;
    }

    public void setMasteryScaleModels(List<MasteryScaleModel> masteryScaleModels) {
        // Does not refresh the rows, so new mastery data appears only at the next bind, for
        // example after isSbgrPresent is called.
        this.masteryScaleModels = masteryScaleModels;
    }

    private List<MasteryScaleModel> masteryScaleModels;
    private boolean isSbgrPresent;

    /**
     * Turns the mastery-dot lookup in update on or off and rebinds every row so the dots appear or
     * disappear.
     */
    public void isSbgrPresent(boolean sbgr_present) {
        isSbgrPresent = sbgr_present;
        notifyDataSetChanged();
    }

    /**
     * Runs at the start of every bind, so a recycled holder loses the colours of its previous row
     * before update applies selection colours.
     */
    private void setUpColor(@NonNull ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.backgroundView, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.scaleScore, DarkModeEnum.SURFACE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.scaleTitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1);
    }

    @NonNull
    @NotNull
    @Override
    public RubricScaleRVAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rubric_scale_list_item,
                parent, false);
        // The adapter itself is the click listener, so every row click ends up in OnItemClick.
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RubricScaleRVAdapter.ViewHolder holder, int position) {
        setUpColor(holder);
        RubricScaleModel questionModel = scaleRealmList.get(position);
        holder.update(questionModel);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return scaleRealmList != null ? scaleRealmList.size() : 0;
    }

    /**
     * selectedItem is kept as an index into the new list. With selectedItem 2 and a two-item list,
     * no row is highlighted.
     */
    public void updateList(List<RubricScaleModel> scaleList) {
        this.scaleRealmList = scaleList;
        notifyDataSetChanged();
    }

    /**
     * Without edit or review access, selection is allowed only inside FragmentContainerActivity
     * with a scale listener; the listener then learns the score when the row rebinds. With access,
     * all model flags are cleared, the clicked model is marked, and updateSelectedItemListener is
     * told.
     */
    @Override
    public void OnItemClick(View view, int position) {
        if (!material.getHasEditAccess() && !material.isHasAccessToReviewAssessment()) {
            if (((Activity) context) instanceof FragmentContainerActivity && scaleItemClickListener != null) {
                setSelectedItem(position);
                notifyDataSetChanged();
            } else {
                // The label is the site's term for "@gradebook" when site info is loaded,
                // otherwise the literal "gradebook".
                String label = info != null ? info.whitelistTerms.get("@gradebook") : "gradebook";
                Toast.makeText(context, context.getResources().getString(R.string.no_editing_msg_learner, label), Toast.LENGTH_SHORT).show();
            }
        } else {
            if ((context instanceof Activity) && context instanceof FragmentContainerActivity) {
                // Clearing every flag first leaves exactly one selected model even before the rows
                // rebind.
                for (RubricScaleModel scaleModel : scaleRealmList) {
                    scaleModel.setSelected(false);
                }
                scaleRealmList.get(position).setSelected(true);
                setSelectedItemOnClick(position);
                // A full refresh is required because the previously selected row must also redraw
                // unselected; setSelectedItemOnClick only refreshes the new position.
                notifyDataSetChanged();
            } else {
                // Unlike the gradebook label, this also falls back to "assessment" when the term
                // is missing from the loaded site info.
                String label = info != null && info.whitelistTerms.get("@assessment") != null ? info.whitelistTerms.get("@assessment") : "assessment";
                Toast.makeText(context, context.getResources().getString(R.string.no_editing_msg, label), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void setItemClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * -1 is ignored, so this method cannot clear a selection. Only the new row is refreshed, and
     * the old row keeps its highlight until it is rebound.
     */
    public void setSelectedItem(int position) {
        if (position != -1) {
            selectedItem = position;
            notifyItemChanged(position);
        }
    }

    /**
     * The listener is notified before the row rebinds, so it runs while the models' selected flags
     * are whatever OnItemClick set.
     */
    public void setSelectedItemOnClick(int position) {
        if (position != -1) {
            selectedItem = position;
            updateSelectedItemListener.updateSelectedItem();
            notifyItemChanged(position);
        }
    }

    /**
     * Chooses which row shows the user-selected indicator. It is drawn only when no scale listener
     * was given to the constructor.
     */
    public void setSelectedUserItem(int position, boolean isUserAttempt) {
        if (position != -1) {
            selectedUserItem = position;
            this.isUserAttempt = isUserAttempt;
            notifyItemChanged(position);
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public boolean isScoreChanged() {
        return isScoreChanged;
    }

    /**
     * An inner class, so update reads the adapter's current selection, mastery and peer-review
     * state each time it binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView scaleScore, scaleTitle;
        View backgroundView;
        ImageView userSelectedIndicator, ivMastery, ivGradedBy;
        private RecyclerViewClickListener listener;

        ViewHolder(@NonNull @NotNull View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            ivGradedBy = itemView.findViewById(R.id.iv_graded_by);
            backgroundView = itemView.findViewById(R.id.rubric_scale_item_background);
            scaleScore = itemView.findViewById(R.id.rubric_scale_item_score);
            scaleScore.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            scaleTitle = itemView.findViewById(R.id.rubric_scale_item_title);
            userSelectedIndicator = itemView.findViewById(R.id.imgUserSelected);
            // Hidden by default; update changes it only in user-attempt mode, so in other modes it
            // stays gone.
            userSelectedIndicator.setVisibility(View.GONE);
            ivMastery = itemView.findViewById(R.id.iv_mastery);
            scaleTitle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            this.listener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION while the adapter is updating, and the click
                    // is dropped in that case.
                    int position = getBindingAdapterPosition();
                    // Clicks are ignored until setUpdateGradeRubric supplies a non-null listener,
                    // even though that listener is not called here.
                    if (updateGradeRubricListener != null && position != RecyclerView.NO_POSITION) {
                        listener.OnItemClick(v, position);
                    }
                }
            });
        }

        void update(RubricScaleModel scaleModel) {
            // Holders are recycled, so visibility is reset before deciding what this row shows.
            scaleScore.setVisibility(View.GONE);
            ivMastery.setVisibility(View.GONE);

            // Rubric type 1 shows titles only; every other type also shows the score text.
            if (scaleModel.getRubricType() == 1) {
                scaleScore.setVisibility(View.GONE);
            } else {
                scaleScore.setVisibility(View.VISIBLE);
                scaleScore.setText(scaleModel.getScore());
            }
            scaleTitle.setText(scaleModel.getTitle());

            //show glyph Icon on selected item while user has submit attempt
            if (scaleItemClickListener == null && isUserAttempt) {
                // INVISIBLE rather than GONE keeps the indicator's space, so rows stay aligned
                // whether or not they are marked.
                if (selectedUserItem != getBindingAdapterPosition()) {
                    userSelectedIndicator.setVisibility(View.INVISIBLE);
                } else {
                    userSelectedIndicator.setVisibility(View.VISIBLE);
                }
            }

            // Writes the selection back into the model on every bind, so the models' flags always
            // match the adapter's index for the rows that were bound.
            if (selectedItem != getBindingAdapterPosition()) {
                scaleModel.setSelected(false);
                // Light mode shows unselected rows white with green text; dark mode keeps the
                // surface colours.
                if (ViewUtils.isDarkModeEnable(context)) {
                    setUpColor(ViewHolder.this);
                } else {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    scaleScore.setTextColor(ContextCompat.getColor(context, R.color.medium_jungle_green));
                    scaleTitle.setTextColor(ContextCompat.getColor(context, R.color.medium_jungle_green));
                }

            } else {
                if (scaleItemClickListener != null) {
                    // Fires on every bind of the selected row, not only on clicks. Scrolling the
                    // selected row back into view calls onScaleItemClick again with the same
                    // criteriaId and score.
                    scaleItemClickListener.onScaleItemClick(criteriaId, scaleModel.getScore());
                }
                scaleModel.setSelected(true);
                if (showRubricForPeerReview) {
                    // Peer-review mode uses a fixed blue background instead of the theme's success
                    // colour.
                    backgroundView.setBackgroundColor(Color.parseColor("#1795e6"));//Blue color
                } else {
                    DarkModeUtils.Companion.setUpColor(context, backgroundView, DarkModeEnum.SUCCESS_COLOR, 1);
                }
                DarkModeUtils.Companion.setUpColor(context, scaleScore, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
                DarkModeUtils.Companion.setUpColor(context, scaleTitle, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
            }

            // Uses the first mastery entry whose description matches the row title, ignoring case,
            // and has a colour code. An entry that matches but has no colour code does not stop
            // the search.
            if (isSbgrPresent && masteryScaleModels != null && !masteryScaleModels.isEmpty()) {
                for (MasteryScaleModel masteryScaleModel : masteryScaleModels) {
                    if (masteryScaleModel != null && masteryScaleModel.getDescription() != null) {
                        if (masteryScaleModel.getDescription().equalsIgnoreCase(scaleModel.getTitle())) {
                            if (masteryScaleModel.getColorCode() != null) {
                                ivMastery.setBackground(Utils.getDrawableWithStroke(context,
                                        Color.parseColor(ViewUtils.fetchMasteryColorByCode(masteryScaleModel.getColorCode())), 0, 1, "#FFFFFF", Utils.convertDpToPx(context, 1)));
                                ivMastery.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }

            //graded by status icon visibility
            ivGradedBy.setVisibility(View.GONE);
            // Each map is one peer-review choice. A name is collected when "cid" equals this
            // criterion and "points" equals the row's score, compared as strings ignoring case.
            // Two entries with cid "7", points "3" and names A and B give "Graded by A, B" on the
            // score-3 row of criterion 7.
            if (peerReviewCriteriaMapList != null && !peerReviewCriteriaMapList.isEmpty()) {
                StringBuilder gradedBy = new StringBuilder("");
                for (HashMap<String, String> map : peerReviewCriteriaMapList) {
                    if (map.containsKey("cid")) {
                        if (map.get("cid").equalsIgnoreCase(String.valueOf(criteriaId))) {
                            if (map.containsKey("points")) {
                                if (map.get("points").equalsIgnoreCase(scaleModel.getScore())) {
                                    String name = "";
                                    if (map.containsKey("real_name")) {
                                        name = map.get("real_name");
                                    }
                                    if (gradedBy.toString().isEmpty()) {
                                        gradedBy.append(name);
                                    } else {
                                        gradedBy.append(", ");
                                        gradedBy.append(name);
                                    }
                                }
                            }
                        }
                    }
                }
                // The icon appears only when at least one non-empty name was gathered, and the
                // text is stored on the model for the click handler.
                if (!gradedBy.toString().isEmpty()) {
                    gradedBy.insert(0, "Graded by ");
                    ivGradedBy.setVisibility(View.VISIBLE);
                    DarkModeUtils.Companion.setUpColor(context, ivGradedBy, DarkModeEnum.PRIMARY_COLOR, 1);
                    scaleModel.setGradedBy(gradedBy.toString());
                    ivGradedBy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getBindingAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The model is read at the holder's current position, so a recycled
                            // holder shows the names of the row it now displays.
                            RubricScaleModel scaleModel = scaleRealmList.get(position);
                            if (scaleModel.getGradedBy() != null && !scaleModel.getGradedBy().isEmpty()) {
                                Toast.makeText(context, scaleModel.getGradedBy(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Called after a user with access clicks a level, before the clicked row is refreshed.
     */
    public interface UpdateSelectedItemListener {
        void updateSelectedItem();
    }

    public interface ScaleItemClickListener {

        /**
         * Receives the adapter's criteriaId and the selected level's score string.
         */
        void onScaleItemClick(int rubricId, String scaleId);
    }
}
