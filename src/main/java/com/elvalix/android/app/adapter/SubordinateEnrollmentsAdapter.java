/*
 * Shows subordinate enrollments in a ListView-style ArrayAdapter, one card per user or per group,
 * depending on a mode string passed to the constructor. getView fills each card with a title and
 * an image and stores the title, id and mode in the card's tags. The adapter is also the card's
 * click listener, and onClick reads those tags back to start UserEnrollmentsActivity.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.UserEnrollmentsActivity;
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity;
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.List;

/**
 * T is expected to be SubordinateUserEnrollmentsEntity or SubordinateGroupEnrollmentsEntity; items
 * of any other type render as blank rows.
 */
public class SubordinateEnrollmentsAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {

    Context context;
    LayoutInflater inflater;
    /**
     * Holds a mode string, not a row index: "Users" in any letter case reads user entities and any
     * other value reads group entities; it is also sent on as "view_by".
     */
    private String position;
    public ServiceHelper helper;

    public SubordinateEnrollmentsAdapter(Context context, List<T> items, String position) {
        super(context, 0, items);
        this.context = context;
        this.position = position;
        helper = new ServiceHelper(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        // The convertView is reused when one is given, but a new ViewHolder is built and every
        // findViewById runs again on each call, because the holder is never stored on the view.
        if (view == null)
            view = inflater.inflate(R.layout.row_enolment, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.frameRowNewsfeed = (FrameLayout) view.findViewById(R.id.frameRowNewsfeed);
        holder.cvSubordinateEnrollmentItem = (CardView) view.findViewById(R.id.cvSubordinateEnrollmentItem);
        holder.cimgAuthorImage = (ShapeableImageView) view.findViewById(R.id.imgAuthorImage);
        holder.tvAuthorName = (TextView) view.findViewById(R.id.tvAuthorName);
        holder.tvPendingRequests = (TextView) view.findViewById(R.id.tvPendingRequests);
        holder.imgIndicator = (ImageView) view.findViewById(R.id.imgIndicator);

        // These defaults stay in place when the item does not match the mode, so the row shows no
        // title and a click sends id 0.
        String authorImageURL = null, itemTitle = null;
        int itemId = 0;
        holder.cvSubordinateEnrollmentItem.setOnClickListener(this);

        // A null mode string throws here, since equalsIgnoreCase is called on it.
        if (position.equalsIgnoreCase("Users")) {
            if (getItem(pos) instanceof SubordinateUserEnrollmentsEntity) {
                SubordinateUserEnrollmentsEntity sEntity = (SubordinateUserEnrollmentsEntity) getItem(pos);
                itemId = sEntity.getUid();
                itemTitle = sEntity.getRealName();
                authorImageURL = sEntity.getUserImage();
            }
        } else {
            if (getItem(pos) instanceof SubordinateGroupEnrollmentsEntity) {
                SubordinateGroupEnrollmentsEntity sEntity = (SubordinateGroupEnrollmentsEntity) getItem(pos);
                itemId = sEntity.getNid();
                itemTitle = sEntity.getTitle();
                authorImageURL = sEntity.getGroupIcon();
            }
        }

        holder.tvAuthorName.setText(itemTitle);
        // The tags are keyed by string resource ids and carry the data onClick needs; itemId is
        // boxed to an Integer when it is stored.
        holder.cvSubordinateEnrollmentItem.setTag(R.string.first_tag, itemTitle);
        holder.cvSubordinateEnrollmentItem.setTag(R.string.second_tag, itemId);
        holder.cvSubordinateEnrollmentItem.setTag(R.string.third_tag, position);

        holder.tvPendingRequests.setTag(itemId);

        // The image is loaded with the adapter's context into the reused image view, so a recycled
        // row gets the new image.
        Glide.with(context).load(Utils.getGlideUrl(authorImageURL, context)).into(holder.cimgAuthorImage);

        setUpColor(holder);
        return view;
    }

    public static class ViewHolder {
        FrameLayout frameRowNewsfeed;
        CardView cvSubordinateEnrollmentItem;
        ShapeableImageView cimgAuthorImage;
        TextView tvAuthorName, tvPendingRequests;
        ImageView imgIndicator;
    }

    @Override
    public void onClick(View v) {
        // Only the card's id is handled, so clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.cvSubordinateEnrollmentItem:
                Intent enrollmentIntent = new Intent(context, UserEnrollmentsActivity.class);
                enrollmentIntent.putExtra("title", (String) v.getTag(R.string.first_tag));
                // The (int) cast unboxes the Integer stored under second_tag in getView; a card
                // without that tag would throw here.
                enrollmentIntent.putExtra("id", (int) v.getTag(R.string.second_tag));
                enrollmentIntent.putExtra("view_by", (String) v.getTag(R.string.third_tag));
                context.startActivity(enrollmentIntent);
                break;
        }
    }

    /**
     * The row background, the card surface and the title each get their own colour role, and these
     * are reapplied on every getView call.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.frameRowNewsfeed, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.cvSubordinateEnrollmentItem, DarkModeEnum.SURFACE_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.tvAuthorName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
    }
}
