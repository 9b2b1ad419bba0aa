/*
 * Shows enrolment rows and sends approve or reject actions for them. The view_by string given to
 * the constructor decides which list backs the rows, in both getItemCount and onBindViewHolder:
 * the user-enrolment list when it equals "Users" ignoring case, the group-enrolment list
 * otherwise. An enrol_status of 2 turns each row into a read-only registered entry, and any other
 * value shows the approve and reject buttons. A button tap shows a blocking progress dialog and
 * passes the row's ids to ServiceHelper.processEnrollments. The adapter keeps that dialog in pd
 * and returns it from getProgressDialogContext.
 */
package com.elvalix.android.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity;
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EnrolmentTabRVAdapter extends RecyclerView.Adapter<EnrolmentTabRVAdapter.EnrolmentViewHolder> implements View.OnClickListener {
    /**
     * Filled only through setUserEnrollmentList and read only when view_by is "Users".
     */
    private List<UserEnrollmentsEntity> userEnrollmentsEntities = new ArrayList<>();
    /**
     * Filled only through setGroupEnrollmentsEntities and read when view_by is anything other than
     * "Users".
     */
    private List<GroupEnrollmentsEntity> groupEnrollmentsEntities = new ArrayList<>();
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Compared with 2 on every bind; no method here changes it after construction.
     */
    private int enrol_status;
    private String view_by;
    /**
     * Replaced by a new dialog on every click, so it holds only the latest one, and it is null
     * until the first click.
     */
    private ProgressDialog pd;
    private ServiceHelper helper;

    public EnrolmentTabRVAdapter(Context context, int enrol_status, String view_by) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.enrol_status = enrol_status;
        this.view_by = view_by;
        helper = new ServiceHelper(context);
    }

    /**
     * Clears the adapter's own list and copies the given items into it, so later changes to the
     * caller's list are not shown until this runs again; a null argument makes addAll throw.
     */
    public void setUserEnrollmentList(List<UserEnrollmentsEntity> view_by_users) {
        this.userEnrollmentsEntities.clear();
        this.userEnrollmentsEntities.addAll(view_by_users);
        notifyDataSetChanged();
    }

    /**
     * Same copy-then-notify steps as setUserEnrollmentList, for the list used when view_by is not
     * "Users".
     */
    public void setGroupEnrollmentsEntities(List<GroupEnrollmentsEntity> viewByGroup) {
        this.groupEnrollmentsEntities.clear();
        this.groupEnrollmentsEntities.addAll(viewByGroup);
        notifyDataSetChanged();
    }

    @Override
    public EnrolmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.enrol_request_item, viewGroup, false);

        TextView title = view.findViewById(R.id.tvAuthorName);
        TextView enrolDate = view.findViewById(R.id.tvEnrolDate);
        ShapeableImageView image = view.findViewById(R.id.imgAuthorImage);
        ImageView imgApprove = view.findViewById(R.id.imgApprove);
        ImageView imgReject = view.findViewById(R.id.imgReject);
        TextView tvRegisteredLabel = view.findViewById(R.id.tvRegisteredLabel);

        return new EnrolmentViewHolder(view, image, title, enrolDate, imgApprove, imgReject, tvRegisteredLabel);
    }

    @Override
    public void onBindViewHolder(EnrolmentViewHolder viewHolder, int i) {
        int enrollmentNid = 0;
        long enrolDate = 0;
        int userUid = 0;
        String userImage = "";
        String userRealName = "";
        // In the "Users" view a row shows the group side of a user's enrolment (group title, icon
        // and enrol date); otherwise it shows the enrolled user. The local variable names are
        // shared by both cases.
        if (view_by.equalsIgnoreCase("Users")) {
            // Reads the holder's current binding position rather than the passed index i.
            UserEnrollmentsEntity userEnrollmentsEntity = userEnrollmentsEntities.get(viewHolder.getBindingAdapterPosition());
            enrollmentNid = userEnrollmentsEntity.getGroupNid();
            userUid = userEnrollmentsEntity.getUserId();
            enrolDate = userEnrollmentsEntity.getGroupEnrolDate();
            userImage = userEnrollmentsEntity.getGroupIcon();
            userRealName = userEnrollmentsEntity.getGroupTitle();
        } else {
            GroupEnrollmentsEntity groupEnrollmentsEntity = groupEnrollmentsEntities.get(viewHolder.getBindingAdapterPosition());
            enrollmentNid = groupEnrollmentsEntity.getGroupNid();
            userUid = groupEnrollmentsEntity.getUserUid();
            enrolDate = groupEnrollmentsEntity.getUserEnrolDate();
            userImage = groupEnrollmentsEntity.getUserImage();
            userRealName = groupEnrollmentsEntity.getUserRealName();
        }

        viewHolder.title.setText(userRealName);
        // A zero date shows "-"; any other value is formatted by TimeAgo.fromPhpTime.
        viewHolder.enrolDate.setText(enrolDate == 0 ? "-" : TimeAgo.fromPhpTime(enrolDate));
        // Status 2 hides approve and reject and shows the date and the registered label; any other
        // status does the reverse. All four visibilities are reset on every bind, so a recycled
        // row never keeps the previous row's state.
        viewHolder.imgApprove.setVisibility(enrol_status == 2 ? View.GONE : View.VISIBLE);
        viewHolder.imgReject.setVisibility(enrol_status == 2 ? View.GONE : View.VISIBLE);
        viewHolder.enrolDate.setVisibility(enrol_status == 2 ? View.VISIBLE : View.GONE);
        viewHolder.tvRegistered.setVisibility(enrol_status == 2 ? View.VISIBLE : View.GONE);

        Glide.with(context).load(Utils.getGlideUrl(userImage, context)).centerCrop().into(viewHolder.image);

        // Both buttons share this adapter as their listener. The ids travel as strings in keyed
        // tags, which onClick reads back and casts to String.
        viewHolder.imgReject.setOnClickListener(this);
        viewHolder.imgReject.setTag(R.string.first_tag, String.valueOf(enrollmentNid));
        viewHolder.imgReject.setTag(R.string.second_tag, String.valueOf(userUid));

        viewHolder.imgApprove.setTag(R.string.first_tag, String.valueOf(enrollmentNid));
        viewHolder.imgApprove.setTag(R.string.second_tag, String.valueOf(userUid));
        viewHolder.imgApprove.setOnClickListener(this);

        setUpColor(viewHolder);
    }

    @Override
    public int getItemCount() {
        if (view_by.equalsIgnoreCase("Users")) {
            return userEnrollmentsEntities.size();
        } else {
            return groupEnrollmentsEntities.size();
        }
    }

    public class EnrolmentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView enrolDate;
        ShapeableImageView image;
        ImageView imgApprove;
        ImageView imgReject;
        TextView tvRegistered;

        EnrolmentViewHolder(View view, ShapeableImageView image, TextView title, TextView enrolDate, ImageView imgApprove, ImageView imgReject, TextView tvRegistered) {
            super(view);
            this.title = title;
            this.enrolDate = enrolDate;
            this.image = image;
            this.imgApprove = imgApprove;
            this.imgReject = imgReject;
            this.tvRegistered = tvRegistered;
        }
    }

    /**
     * Applies the dark-mode aware colours on every bind. The divider is the only view looked up
     * here instead of being held by the holder.
     */
    private void setUpColor(EnrolmentViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider), DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.enrolDate, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.title, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvRegistered, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
    }

    @Override
    public void onClick(View view) {
        // Both values are the strings stored as tags in onBindViewHolder.
        String enrollmentNid = (String) view.getTag(R.string.first_tag);
        String userUid = (String) view.getTag(R.string.second_tag);

        // pd is assigned before show(), because the dialog's onCreate runs during show and reaches
        // its window through pd to make the background transparent.
        pd = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Replaces the stock progress layout with a spinner-only layout by hiding its
                // loading text.
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        // Not cancelable, so the dialog stays up until code dismisses it.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // The tapped view's id picks the action string; view_by is passed to the helper as well.
        switch (view.getId()) {
            case R.id.imgApprove:
                helper.processEnrollments(enrollmentNid, "approve", userUid, view_by);
                break;
            case R.id.imgReject:
                helper.processEnrollments(enrollmentNid, "reject", userUid, view_by);
                break;
        }
    }

    /**
     * Returns the dialog from the latest click, or null before any click.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }
}
