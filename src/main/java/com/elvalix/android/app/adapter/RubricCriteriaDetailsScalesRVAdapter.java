/*
 * Shows a read-only list of rubric scale levels. Each row gives the scale's title, its score as "N
 * Marks" and an optional HTML description. updateList replaces the backing list and redraws every
 * row. Binding fills a row through the holder's update and then applies dark-mode colors to its
 * three text views.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.RubricScaleModel;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.List;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RubricCriteriaDetailsScalesRVAdapter extends RecyclerView.Adapter<RubricCriteriaDetailsScalesRVAdapter.ViewHolder> {

    /**
     * Null until updateList is first called; getItemCount then reports zero, so no bind reads from
     * it.
     */
    private List<RubricScaleModel> scaleRealmList;
    private Context context;

    public RubricCriteriaDetailsScalesRVAdapter(Context context) {
        this.context = context;
    }

    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context,holder.scaleDescription, DarkModeEnum.SURFACE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(context,holder.scaleMarks, DarkModeEnum.PRIMARY_COLOR,1);
        DarkModeUtils.Companion.setUpColor(context,holder.scaleTitle, DarkModeEnum.TITLE_TEXT_COLOR,1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rubric_scale_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.update(scaleRealmList.get(position));
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return scaleRealmList != null ? scaleRealmList.size() : 0;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list appear only after
     * another notify call.
     */
    public void updateList(List<RubricScaleModel> itemList) {
        this.scaleRealmList = itemList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView scaleTitle;
        TextView scaleMarks;
        HtmlTextView scaleDescription;

        ViewHolder(View view) {
            super(view);
            scaleTitle = view.findViewById(R.id.rubric_criteria_dialog_scale_item_title);
            scaleMarks = view.findViewById(R.id.rubric_criteria_dialog_scale_item_marks);
            scaleDescription = view.findViewById(R.id.rubric_criteria_dialog_scale_item_description);
        }

        void update(RubricScaleModel item) {
            scaleTitle.setText(item.getTitle());
            // The score is inserted through %s exactly as the model returns it; for example, a
            // score of "4" shows as "4 Marks".
            scaleMarks.setText(String.format(Locale.getDefault(), "%s Marks", item.getScore()));
            String htmlDescription = item.getDescription();
            // A null, blank or whitespace-only description hides the view with GONE, so it takes
            // no space. Otherwise the trimmed HTML is rendered, with an image getter bound to this
            // view. VISIBLE is set again here because a recycled holder may have been hidden by an
            // earlier row.
            if (htmlDescription != null && !htmlDescription.trim().isEmpty()) {
                scaleDescription.setHtml(htmlDescription.trim(), new HtmlHttpImageGetter(scaleDescription));
                scaleDescription.setVisibility(View.VISIBLE);
            } else {
                scaleDescription.setVisibility(View.GONE);
            }
        }
    }
}
