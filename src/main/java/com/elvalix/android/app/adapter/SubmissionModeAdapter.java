/*
 * Binds a list of submission-mode models to read-only rows, each showing a title, an optional
 * description and a switch that mirrors the model's enabled flag. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views in the holder, then onBindViewHolder to
 * fill them from the list. A tap on a row's overlay shows a short toast built from the app-wide
 * site info, and every bind reapplies the dark-mode text colours.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SubmissionModeModel;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.ArrayList;
import java.util.List;

public class SubmissionModeAdapter extends RecyclerView.Adapter<SubmissionModeAdapter.SubmissionModeViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object itself, so a null
     * argument makes getItemCount throw.
     */
    private List<SubmissionModeModel> submissionModeList = new ArrayList<>();
    private Context mContext;

    public SubmissionModeAdapter(Context mContext, List<SubmissionModeModel> submissionModeList) {
        this.mContext = mContext;
        this.submissionModeList = submissionModeList;
    }

    @NonNull
    @Override
    public SubmissionModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.submission_layout_row_item, parent, false);
        return new SubmissionModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmissionModeViewHolder holder, int position) {
        // Each field is read from the list at the holder's current adapter position, not from the
        // position argument.
        holder.txtTitle.setText(submissionModeList.get(holder.getAdapterPosition()).getTitle());
        // A null or empty description clears txtDesc, so a reused row drops its old text.
        if (submissionModeList.get(holder.getAdapterPosition()).getDesc() != null && !submissionModeList.get(holder.getAdapterPosition()).getDesc().isEmpty()) {
            holder.txtDesc.setText(submissionModeList.get(holder.getAdapterPosition()).getDesc());
        } else {
            holder.txtDesc.setText("");
        }
        // No listener is set on the switch, so its state changes only when the model changes and
        // the row is bound again.
        holder.modeSwitch.setChecked(submissionModeList.get(holder.getAdapterPosition()).isEnabled());

        // The overlay catches taps on the row and explains that the mode cannot be edited.
        holder.overlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                String assessmentWhiteListTerm;
                // The site's own word for "@assessment" is used when site info exists and the map
                // has that key; otherwise the plain word "assessment" is used.
                if (pvtSiteInfo != null) {
                    assessmentWhiteListTerm = pvtSiteInfo.whitelistTerms.get("@assessment");
                } else {
                    assessmentWhiteListTerm = "assessment";
                }
                if (assessmentWhiteListTerm == null) {
                    assessmentWhiteListTerm = "assessment";
                }
                // The chosen term fills the placeholder in no_editing_msg.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_editing_msg, assessmentWhiteListTerm), Toast.LENGTH_SHORT).show();
            }
        });

        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return submissionModeList.size();
    }

    /**
     * The views are looked up once for each inflated row and reused on every later bind of that
     * row.
     */
    public class SubmissionModeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout overlayContainer;
        private TextView txtTitle;
        private TextView txtDesc;
        private SwitchCompat modeSwitch;

        public SubmissionModeViewHolder(@NonNull View itemView) {
            super(itemView);
            overlayContainer = itemView.findViewById(R.id.overlay_container);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            modeSwitch = itemView.findViewById(R.id.modeSwitch);
        }
    }

    /**
     * Both text views get the same surface-text colour setting, which keeps a recycled row's
     * colours in step with the current mode.
     */
    private void setUpColor(SubmissionModeViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtTitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtDesc, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
    }
}
