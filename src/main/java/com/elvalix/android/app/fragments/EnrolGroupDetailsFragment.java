/*
 * Shows the details of a classroom's enrol group: its teachers, credit points and start date. The
 * Classroom passed to newInstance is read from the arguments in onAttach, and onCreateView fills
 * the labels from it. Site-specific terms from the site settings are used when those exist.
 * parseEnrolGroupMembersJson builds the teacher list from the members JSON. setUpColor applies the
 * dark-mode colours and rebuilds that list, so the list is built twice when the view is created.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EnrolGroupDetailsFragment extends BaseFragment {


    /**
     * Argument key for the serialized Classroom, written in newInstance and read in onAttach.
     */
    private static final String KEY_CLASSROOM = "classroom";
    public static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 3;
    private ServiceHelper helper;
    private PvtSiteInfo info;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View v;
    private Classroom classroom;
    private LinearLayout llShareWithClassButton;
    private TextView tvTeachersLabel;
    private TextView tvCreditsLabel;
    private TextView tvCreditPoints;
    private TextView tvStartingOnLabel;
    private TextView tvStartingOn;
    private LinearLayout llTeachers;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static EnrolGroupDetailsFragment newInstance(Classroom classroom) {
        EnrolGroupDetailsFragment fragment = new EnrolGroupDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CLASSROOM, classroom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so this fragment needs an Activity host. The
        // inflater created from it is used in onCreateView instead of the one passed in.
        this.activity = (Activity) context;
        this.layoutInflater = LayoutInflater.from(this.activity);
        helper = new ServiceHelper(context);
        info = App.getInstance().getPvtSiteInfo();
        // Read here, before onCreateView, because the view code dereferences classroom straight
        // away.
        classroom = (Classroom) getArguments().getSerializable(KEY_CLASSROOM);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = layoutInflater.inflate(R.layout.enrol_details_tab_layout, container, false);

        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2,
                R.color.color_scheme_2_3, R.color.color_scheme_2_4);

        tvTeachersLabel = v.findViewById(R.id.tvTeachersLabel);
        tvCreditsLabel = v.findViewById(R.id.tvCreditsLabel);
        tvCreditPoints = v.findViewById(R.id.tvCreditPoints);
        tvStartingOnLabel = v.findViewById(R.id.tvStartingOnLabel);
        tvStartingOn = v.findViewById(R.id.tvStartingOn);
        llTeachers = v.findViewById(R.id.llTeachers);
        parseEnrolGroupMembersJson(classroom.getEnrolGroupMembersJson());

        // "!credits" becomes the unit after the number and "!Credits" becomes the label. For
        // example, credits "5" with unit "points" shows "5 points". A null unit leaves the text
        // empty.
        String cpd = info != null ? info.whitelistTerms.get("!credits") : activity.getString(R.string.cpd);
        String credits = info != null ? info.whitelistTerms.get("!Credits") : activity.getString(R.string.cpd);
        String teachers = info != null ? info.whitelistTerms.get("!Staff_plural") : getString(R.string.Supervisors);
        tvCreditPoints.setText(cpd != null ? String.valueOf(classroom.getCredits()).concat(" "+cpd) : "");
        tvCreditsLabel.setText(credits != null ? credits : "");
        tvStartingOn.setText(TimeAgo.fromPhpTime(classroom.getEnrolGroupStartedOn()));
        tvTeachersLabel.setText(teachers);
        // Credits are compared as a string, so the value and its label hide only for exactly "0".
        tvCreditPoints.setVisibility(classroom.getCredits().equals("0") ? View.GONE : View.VISIBLE);
        tvCreditsLabel.setVisibility(classroom.getCredits().equals("0") ? View.GONE : View.VISIBLE);
        // A start time of 0 hides both the date and its label.
        tvStartingOn.setVisibility(classroom.getEnrolGroupStartedOn() == 0 ? View.GONE : View.VISIBLE);
        tvStartingOnLabel.setVisibility(classroom.getEnrolGroupStartedOn() == 0 ? View.GONE : View.VISIBLE);
        setUpColor();
        return v;
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) v.findViewById(R.id.label_container), DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTeachersLabel, DarkModeEnum.TITLE_TEXT_COLOR, .54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvCreditsLabel, DarkModeEnum.TITLE_TEXT_COLOR, .54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStartingOnLabel, DarkModeEnum.TITLE_TEXT_COLOR, .54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvCreditPoints, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStartingOn, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            // Rebuilding the teacher rows here also recolours their names. removeAllViews in the
            // parser keeps this second build from duplicating rows.
            parseEnrolGroupMembersJson(classroom.getEnrolGroupMembersJson());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/classroom/*", "Enrol Group details");
        App.getInstance().faTrackScreens("Enrol Group details", activity);
    }

    private void parseEnrolGroupMembersJson(String membersJson) {
        // Keyed by real name, so two members with the same name collapse into one row holding the
        // later image path. HashMap iteration does not keep the JSON order.
        Map<String, String> userMap = new HashMap<>();
        try {
            JsonNode teachersArray = App.objectMapper.readTree(membersJson);
            for (JsonNode teachers : teachersArray) {
                // Members without a non-null user.real_name are skipped. A missing image path
                // reads as an empty string through Jackson's path and asText.
                if (teachers.path("user").hasNonNull("real_name")) {
                    userMap.put(teachers.path("user").get("real_name").asText(), teachers.path("user").path("user_profile_image").path("path").asText());
                }
            }
        }catch (IOException io){
            // On a parse failure the exception is logged, and whatever entries were read before it
            // are still shown, possibly none.
            Utils.logException(this, io);
        }
        llTeachers.removeAllViews();
        Iterator it = userMap.entrySet().iterator();
        while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.enrol_group_members, llTeachers, false);
                ShapeableImageView imgImage = view.findViewById(R.id.imgImage);
                TextView tvName = view.findViewById(R.id.tvName);
                // Each row loads its avatar with Glide from the URL built by Utils.getGlideUrl and
                // is added to llTeachers in map iteration order.
                Glide.with(activity).load(Utils.getGlideUrl(pair.getValue().toString(), activity)).into(imgImage);

                tvName.setText(pair.getKey().toString());
                DarkModeUtils.Companion.setUpColor(getActivity(), tvName, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                llTeachers.addView(view);
                // Removing each entry after use leaves the local map empty when the loop ends.
                it.remove();
            }
    }
}
