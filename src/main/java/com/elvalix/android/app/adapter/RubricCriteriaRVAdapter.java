/*
 * Displays a rubric's criteria as cards, each holding a horizontal nested list of that criterion's
 * scale levels, driven by RubricScaleRVAdapter. updateList and updateUserList set the criteria and
 * build per-row ScaleRecyclerViewState lists: restored from a saved Bundle, created with defaults,
 * or derived from a criteria-id-to-score map by matching scores against each criterion's scales.
 * Binding creates a fresh scale adapter per card and passes down the peer-review, mastery and
 * listener settings. It then applies the stored selection, any matching CriteriaPoint, and the
 * saved scroll position. Scale selections are written back into the row's state; taps also report
 * a score change, and users with edit or review access receive a map of criterion ids to selected
 * scores.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.CriteriaPoint;
import com.elvalix.android.app.models.MasteryScaleModel;
import com.elvalix.android.app.models.RubricCriteriaModel;
import com.elvalix.android.app.models.RubricScaleModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.OnRubricGradingScoreChangeListener;
import com.elvalix.android.app.utils.ScaleRecyclerViewState;
import com.elvalix.android.app.views.RubricCriteriaDetailsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RubricCriteriaRVAdapter extends RecyclerView.Adapter<RubricCriteriaRVAdapter.ViewHolder> {
    /**
     * Bundle key under which onSaveInstanceState stores the selection states; updateList and
     * updateUserList both read from this same key.
     */
    private static final String KEY_SCALE_RECYCLER_VIEW_STATE = "KEY_SCALE_RECYCLER_VIEW_STATE";

    private List<RubricCriteriaModel> criteriaList;
    private Context context;

    private OnRubricGradingScoreChangeListener scoreChangeListener;
    private RubricScaleRVAdapter.ScaleItemClickListener scaleItemClickListener;
    private UpdateGradeRubricListener updateGradeRubric;
    private Material material;
    /**
     * One entry per criterion, indexed by adapter position. Every bind reads the entry for its
     * row, so this list must be non-null and at least as long as criteriaList before any bind.
     */
    private ArrayList<ScaleRecyclerViewState> scaleRecyclerViewStateList;
    /**
     * Second per-row state list, set only by updateUserList. While it is null, binding skips the
     * user-selection step.
     */
    private ArrayList<ScaleRecyclerViewState> scaleRecyclerViewUserStateList;
    private List<MasteryScaleModel> masteryScaleModels;

    private List<HashMap<String, String>> peerReviewCriteriaMapList;
    /**
     * Has no notify call, so a change reaches the scale adapters only when rows are next bound.
     */
    private boolean showRubricForPeerReview = false;
    /**
     * Points per criterion, set by updateUserList. On bind, a matching cid and score selects a
     * scale.
     */
    private ArrayList<CriteriaPoint> rubricCriteriaPoint;

    public void setShowRubricForPeerReview(boolean showRubricForPeerReview){
        this.showRubricForPeerReview = showRubricForPeerReview;
    }

    /**
     * Forces a rebind so that each row's new scale adapter receives the list.
     */
    public void setPeerReviewCriteriaMapList(List<HashMap<String, String>> peerReviewCriteriaMapList){
        this.peerReviewCriteriaMapList = peerReviewCriteriaMapList;
        notifyDataSetChanged();
    }

    public interface UpdateGradeRubricListener {
        void onUpdateRubricGrade( HashMap<String, String> scoreMap);
    }

    public void setUpdateGradeRubric(UpdateGradeRubricListener updateGradeRubric){
        this.updateGradeRubric = updateGradeRubric;
    }

    public List<MasteryScaleModel> getMasteryScaleModels() {
        return masteryScaleModels;
    }

    /**
     * Like the peer-review setter, this triggers a rebind so every scale adapter gets the new
     * mastery scales.
     */
    public void setMasteryScaleModels( List<MasteryScaleModel> masteryScaleModels) {
        this.masteryScaleModels = masteryScaleModels;
        notifyDataSetChanged();
    }

    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context,holder.cardView, DarkModeEnum.BACKGROUND_COLOR,1);
        DarkModeUtils.Companion.setUpColor(context,holder.titleText, DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(context,holder.seeDetailsText, DarkModeEnum.PRIMARY_COLOR,1);
        DarkModeUtils.Companion.setUpColor(context,holder.moreDetailsIcons, DarkModeEnum.SECONDARY_TEXT_COLOR,1);
    }

    public RubricCriteriaRVAdapter(Context context, OnRubricGradingScoreChangeListener scoreChangeListener,
                                   Material material,RubricScaleRVAdapter.ScaleItemClickListener scaleItemClickListener) {
        this.scoreChangeListener = scoreChangeListener;
        this.context = context;
        this.material = material;
        this.scaleItemClickListener=scaleItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rubric_criteria_list_item, parent, false);
        return new ViewHolder(view,parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.update(criteriaList.get(position), material,holder.getBindingAdapterPosition());
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return criteriaList != null ? criteriaList.size() : 0;
    }

    /**
     * Empties, in place, the list the caller passed to updateList or updateUserList. It does
     * nothing when no list has been set, and it leaves the state lists as they are.
     */
    public void clearCriteriaList() {
        if (criteriaList != null) {
            criteriaList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Precedence: a non-null scoreMap overrides both a restored Bundle state and the fresh
     * defaults, because it clears the list and rebuilds one entry per criterion, in criteriaList
     * order.
     */
    public void updateList(List<RubricCriteriaModel> itemList, Bundle savedInstanceState, HashMap<Integer, String> scoreMap) {
        criteriaList = itemList;

        if (savedInstanceState != null) {
            scaleRecyclerViewStateList = savedInstanceState.getParcelableArrayList(KEY_SCALE_RECYCLER_VIEW_STATE);
        }
        else {
            // With no saved state, each criterion gets a default state, so every position has an
            // entry.
            scaleRecyclerViewStateList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                    scaleRecyclerViewStateList.add(new ScaleRecyclerViewState());
            }
        }

        if (scoreMap != null) {
            scaleRecyclerViewStateList.clear();
            for (RubricCriteriaModel criteria : itemList) {
                    int criteriaId = criteria.getCriteriaId();

                    // -1 is kept when the criterion is missing from the map, maps to null, or
                    // matches no scale. For example, scoreMap {12 -> "3"} with criterion 12 scored
                    // "1","3","5" gives index 1, while a criterion absent from the map gets -1.
                    int selectedItem = -1;
                    if (scoreMap.containsKey(criteriaId) && scoreMap.get(criteriaId) != null) {
                    String selectedScoreStr = scoreMap.get(criteriaId);

                    List<RubricScaleModel> scaleModelList = criteria.getScaleList();
                    for (int scaleIdx = 0; scaleIdx < scaleModelList.size(); scaleIdx++) {
                        // Plain case-insensitive string equality, so "3" and "3.0" do not match.
                        // The first matching scale wins.
                        if (scaleModelList.get(scaleIdx).getScore().equalsIgnoreCase(selectedScoreStr)) {
                            selectedItem = scaleIdx;
                            break;
                        }
                    }
                }
                scaleRecyclerViewStateList.add(new ScaleRecyclerViewState(selectedItem));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Follows the same rebuilding rules as updateList, but fills the separate user state list and
     * also keeps rubricCriteriaPoint for binding. Binding still reads scaleRecyclerViewStateList,
     * so that list must already cover these rows.
     */
    public void updateUserList(List<RubricCriteriaModel> itemList, Bundle savedInstanceState, HashMap<Integer, String> scoreMap,ArrayList<CriteriaPoint> rubricCriteriaPoint) {
        criteriaList = itemList;
        this.rubricCriteriaPoint = rubricCriteriaPoint;

        if (savedInstanceState != null) {
            scaleRecyclerViewUserStateList = savedInstanceState.getParcelableArrayList(KEY_SCALE_RECYCLER_VIEW_STATE);
        }
        else {
            scaleRecyclerViewUserStateList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                scaleRecyclerViewUserStateList.add(new ScaleRecyclerViewState());
            }
        }

        if (scoreMap != null) {
            scaleRecyclerViewUserStateList.clear();
            for (RubricCriteriaModel criteria : itemList) {
                int criteriaId = criteria.getCriteriaId();

                int selectedItem = -1;
                if (scoreMap.containsKey(criteriaId) && scoreMap.get(criteriaId) != null) {
                    String selectedScoreStr = scoreMap.get(criteriaId);

                    List<RubricScaleModel> scaleModelList = criteria.getScaleList();
                    for (int scaleIdx = 0; scaleIdx < scaleModelList.size(); scaleIdx++) {
                        if (scaleModelList.get(scaleIdx).getScore().equalsIgnoreCase(selectedScoreStr)) {
                            selectedItem = scaleIdx;
                            break;
                        }
                    }
                }
                scaleRecyclerViewUserStateList.add(new ScaleRecyclerViewState(selectedItem));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes only scaleRecyclerViewStateList under the key; the user state list is not stored.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(KEY_SCALE_RECYCLER_VIEW_STATE, scaleRecyclerViewStateList);
    }

    /**
     * Inner class, so its listeners can read criteriaList, the state lists and the adapter's
     * listeners and flags.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        RecyclerView scalesRecyclerView;
        TextView titleText;
        TextView seeDetailsText;
        ImageView moreDetailsIcons;
        private ImageView ivSbgr;

        private RubricScaleRVAdapter scaleRVAdapter;
        private LinearLayoutManager layoutManager;

        ViewHolder(View view,Context context) {
            super(view);
            cardView = view.findViewById(R.id.card_layout);
            scalesRecyclerView = view.findViewById(R.id.rubric_criteria_item_scales_recycler_view);
            titleText = view.findViewById(R.id.rubric_criteria_item_title);
            titleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            seeDetailsText = view.findViewById(R.id.rubric_criteria_item_description);
            moreDetailsIcons = view.findViewById(R.id.rubric_criteria_item_more_icon);
            ivSbgr=view.findViewById(R.id.iv_sbgr);

            // Created once per holder and reused by each new scale adapter that a later bind sets
            // on this holder's list.
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ivSbgr.setVisibility(View.GONE);
            seeDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed. Returning early avoids indexing criteriaList with -1.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    new RubricCriteriaDetailsDialog(v.getContext(), criteriaList.get(position)).show();
                }
            });
            moreDetailsIcons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the see-details tap; both targets open the same details dialog
                    // for this criterion.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    new RubricCriteriaDetailsDialog(v.getContext(), criteriaList.get(position)).show();
                }
            });
        }

        private void update(RubricCriteriaModel item, Material material,int pos) {
            // Reset to hidden first, because this recycled holder may have shown the star for a
            // previous row.
            ivSbgr.setVisibility(View.GONE);
            titleText.setText(item.getTitle());

            if (item != null && item.getScaleList() != null) {
                // Copies the criterion's rubric type onto each of its scale models, changing the
                // shared models before they are handed to the scale adapter.
                for (RubricScaleModel scaleModel1 : item.getScaleList()) {
                    scaleModel1.setRubricType(item.getRubricType());
                }
            }
            if(item.getSbgr()!=null) {
                // Uses the adapter's context, not the parent's, to load the star drawable.
                ivSbgr.setBackground(ContextCompat.getDrawable(context,R.drawable.ic_star_box));
                ivSbgr.setVisibility(View.VISIBLE);
            }
            // A new scale adapter replaces the holder's previous one on every bind, so every
            // setting and listener below is applied again each time.
            scaleRVAdapter = new RubricScaleRVAdapter(context, item.getCriteriaId(), item.getScaleList(), material,
                    scaleItemClickListener,new RubricScaleRVAdapter.UpdateSelectedItemListener() {
                @Override
                public void updateSelectedItem() {
                    // Only users with edit or review-assessment access push grades. The map keys
                    // each criterion id, as a string, to the score of its first selected scale;
                    // criteria with nothing selected are left out. For example, criteria 7 and 9
                    // where only 7's scale scored "2" is selected give {"7" -> "2"}.
                    if(material.getHasEditAccess() || material.isHasAccessToReviewAssessment()){
                        HashMap<String,String> criteriaMap = new HashMap<>();
                        for (RubricCriteriaModel criteriaModel : criteriaList) {
                            for (RubricScaleModel scaleModel : criteriaModel.getScaleList()) {
                                if (scaleModel.isSelected()) {
                                    criteriaMap.put(String.valueOf(criteriaModel.getCriteriaId()), scaleModel.getScore());
                                    break;
                                }
                            }
                        }
                        if(updateGradeRubric != null){
                            updateGradeRubric.onUpdateRubricGrade(criteriaMap);
                        }
                    }
                    // Whatever the access, the row's state records the new selection both as the
                    // selected item and as the scroll position, so a rebind restores it and
                    // scrolls to it.
                    int position = scaleRVAdapter.getSelectedItem();
                    scaleRecyclerViewStateList.get(getBindingAdapterPosition()).setSelectedItem(position);
                    scaleRecyclerViewStateList.get(getBindingAdapterPosition()).setPosition(position);
                }
            });
            // Passes the adapter-wide flags and lists down to this row's scale adapter. Later
            // changes to them reach it only through a rebind.
            scaleRVAdapter.setUpdateGradeRubric(RubricCriteriaRVAdapter.this.updateGradeRubric);
            scaleRVAdapter.setShowRubricForPeerReview(showRubricForPeerReview);
            scaleRVAdapter.isSbgrPresent(item.getSbgr() != null);
            scaleRVAdapter.setMasteryScaleModels(masteryScaleModels);
            scaleRVAdapter.setPeerReviewCriteriaMapList(peerReviewCriteriaMapList);
            // Tap path: records the scale adapter's current selection for this row, as both
            // selected item and position, then notifies scoreChangeListener, which must be
            // non-null.
            scaleRVAdapter.setItemClickListener(( view,  position)->{
                        int selectedItem = scaleRVAdapter.getSelectedItem();
                        scaleRecyclerViewStateList.get(getBindingAdapterPosition()).setSelectedItem(selectedItem);
                        scaleRecyclerViewStateList.get(getBindingAdapterPosition()).setPosition(selectedItem);
                        scoreChangeListener.onScoreChanged();
                    }
            );

            scalesRecyclerView.setLayoutManager(layoutManager);
            scalesRecyclerView.setAdapter(scaleRVAdapter);
            scalesRecyclerView.setHasFixedSize(true);
            scaleRVAdapter.updateList(item.getScaleList());
            ScaleRecyclerViewState state = scaleRecyclerViewStateList.get(getBindingAdapterPosition());

            // The stored selection is applied first. A matching CriteriaPoint below can override
            // it, and the user state step after that can change it again.
            scaleRVAdapter.setSelectedItem(state.getSelectedItem());
            // select the scale whose score matches the points given for this criteria
            if(rubricCriteriaPoint != null && !rubricCriteriaPoint.isEmpty()){
                for (CriteriaPoint criteria : rubricCriteriaPoint) {
                    // Criterion ids are compared as strings, case-insensitively. For example, cid
                    // "12" with points "4" selects the first scale of criterion 12 scored "4" and
                    // marks that model selected. Later matching points for the same criterion
                    // override earlier ones.
                    if(criteria.getCid().equalsIgnoreCase(String.valueOf(item.getCriteriaId()))){
                        for (int scaleidx = 0; scaleidx < item.getScaleList().size(); scaleidx++) {
                            if (item.getScaleList().get(scaleidx).getScore().equalsIgnoreCase(criteria.getPoints())) {
                                scaleRVAdapter.setSelectedItem(scaleidx);
                                item.getScaleList().get(scaleidx).setSelected(true);
                                break;
                            }
                        }
                    }
                }
            }

            // Scrolls only when a position was stored; NO_POSITION leaves the list wherever the
            // layout places it.
            if (state.getPosition() != RecyclerView.NO_POSITION) {
                scalesRecyclerView.scrollToPosition(state.getPosition());
            }

            // User state, when present, applies last. Its selected item goes to
            // setSelectedUserItem, and its stored position, if set, replaces the earlier scroll
            // target.
            if(scaleRecyclerViewUserStateList != null) {
                ScaleRecyclerViewState usrstate = scaleRecyclerViewUserStateList.get(getBindingAdapterPosition());
                scaleRVAdapter.setSelectedUserItem(usrstate.getSelectedItem(),true);
                if (usrstate.getPosition() != RecyclerView.NO_POSITION) {
                    scalesRecyclerView.scrollToPosition(usrstate.getPosition());
                }
            }
        }
    }
}
