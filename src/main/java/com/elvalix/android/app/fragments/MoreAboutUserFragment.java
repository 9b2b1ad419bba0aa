/*
 * Shows a user's profile in a screen: fixed fields (first and last name, email, username, roles)
 * come straight from the Profile passed in the arguments, and extra rows come from meta field
 * definitions that ServiceHelper is asked to fetch. newInstance puts the Profile in the arguments
 * and onAttach reads it back; onCreateView fills the fixed fields and shows the spinner;
 * onActivityCreated starts the request. The result arrives in onEventMainThread, which hides the
 * spinner and builds one row per field the profile has a value for. Colors come from shared
 * preferences at view creation and from DarkModeUtils on every resume.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.MetaFields;
import com.elvalix.android.app.json.model.Profile;
import com.elvalix.android.app.json.result.MetaFieldsResult;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAboutUserFragment extends BaseFragment {
    public static final String TAG = MoreAboutUserFragment.class.getSimpleName();
    /**
     * Compared with MetaFields.type in setUpMoreAboutViews to choose how a stored value is
     * rendered; a field of any other type gets a row with an empty value.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_OPTIONS = "options";

    private TextView tvFirstName, tvLastName, tvEmail, tvSiteRole, tvUsername;
    private Profile profile;
    private View view;
    private Activity activity;
    private ServiceHelper helper;
    /**
     * Holds the last field list received with an OK result.
     */
    private ArrayList<MetaFields> metaFields;
    private LinearLayout llAdditionalDataFieldConatiner;
    private View progress;
    private ImageView backButton;
    private TextView titleText;
    private Toolbar toolbar;

    public MoreAboutUserFragment() {
    }

    /**
     * The key "profile" must match the one read in onAttach, because the Profile travels only
     * through the arguments Bundle.
     */
    public static MoreAboutUserFragment newInstance(Profile profile) {
        MoreAboutUserFragment fragment = new MoreAboutUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that rows can be inflated and screen tracking can run using this activity.
        activity = getActivity();
        helper = new ServiceHelper(getActivity());
        // Assumes the fragment was built with newInstance; with no arguments, getArguments returns
        // null and this line throws.
        profile = (Profile) getArguments().getSerializable("profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.more_about_user, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        backButton = view.findViewById(R.id.base_list_frag_back);
        titleText = view.findViewById(R.id.title);

        llAdditionalDataFieldConatiner = view.findViewById(R.id.data_fields_container);
        tvFirstName = view.findViewById(R.id.tvFirstName);
        tvFirstName.setText(profile.first_name);
        tvLastName = view.findViewById(R.id.tvLastName);
        tvLastName.setText(profile.last_name);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvEmail.setText(profile.email_address);
        tvUsername = view.findViewById(R.id.tvUserName);
        tvUsername.setText(profile.username);
        tvSiteRole = view.findViewById(R.id.tvSiteRole);

        // Roles are joined with a bare comma, so roles [a, b] show as "a,b"; profile.roles must
        // not be null.
        tvSiteRole.setText(TextUtils.join(",", profile.roles));
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        // The toolbar is tinted only when both colors are stored; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);

        if(navColor != null && textColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(navColor));
            titleText.setTextColor(Color.parseColor(textColor));
            backButton.setColorFilter(Color.parseColor(textColor));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires the request only after the activity exists; the spinner shown in onCreateView
        // stays until onEventMainThread runs.
        helper.getAdditionalUserMetaFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        addToolbarNavigation();
        setUpColorScheme();
        Utils.trackingScreenViews("/more/*", "More About User");
        App.getInstance().faTrackScreens("More About User", activity);
    }

    /**
     * Shows a back button when hosted in a FragmentContainerActivity (whose own toolbar is
     * disabled); hides it otherwise.
     */
    private void addToolbarNavigation() {

        // MainActivity is excluded even if it is also a FragmentContainerActivity; only other
        // container activities lose their toolbar and get this fragment's back button.
        if (!(getActivity() instanceof MainActivity) && getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

    }

    /**
     * The spinner is hidden first, so it disappears whatever the result code is.
     */
    public void onEventMainThread(MetaFieldsResult result) {
        progress.setVisibility(View.GONE);
        switch (result.resultCode) {
            case OK:
                metaFields = result.data;
                // Clearing first means a repeated OK result replaces the rows instead of adding
                // duplicates.
                llAdditionalDataFieldConatiner.removeAllViews();
                setUpMoreAboutViews(metaFields);
                break;
            // NoMoreDataException ends quietly; any other error here falls through to the
            // OTHER_ERROR branch.
            case TEAMIE_ERROR:
                if (result.error instanceof NoMoreDataException) {
                    break;
                }
                // otherwise handled like any other error
            case OTHER_ERROR:
                Log.v(TAG, result.error.toString());
                // Only the error's string form is passed on, so the callback must act on the
                // message text.
                Utils.refreshTokenCallback(getActivity(), result.error.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Rows follow the order of metaFields, and a field appears only if the profile's
     * additional_data_fields map has its name as a key.
     */
    public void setUpMoreAboutViews(ArrayList<MetaFields> metaFields) {
        HashMap<String, String> additionalMapFields = profile.additional_data_fields;
        for(MetaFields field : metaFields) {
            if(!additionalMapFields.containsKey(field.name)) continue;
            // With a null parent, the layout_* attributes on the row's root are ignored, and
            // addView later gives the row the container's default layout parameters.
            View view = LayoutInflater.from(activity).inflate(R.layout.row_more_about_user, null);
            TextView tvFieldLabel = view.findViewById(R.id.tvFieldLabel);
            TextView tvFieldValue = view.findViewById(R.id.tvFieldValue);

            tvFieldLabel.setText(field.label);
            String result = additionalMapFields.get(field.name);
            JsonNode jsonNode = Utils.parseJson(activity, App.objectMapper, result);
            // A value that does not parse as JSON gives no row, even though the row view was
            // already inflated and labelled.
            if(jsonNode == null) continue;
            if(field.type.equals(TYPE_TEXT)) {
                // asText on a JSON null returns "null", which is shown as "-"; a text value that
                // is the word "null" also shows as "-".
                tvFieldValue.setText(jsonNode.asText().equals("null") ? "-" : jsonNode.asText());
            } else if(field.type.equals(TYPE_OPTIONS)) {
                // An options value is either one object with a name or a list of such objects. For
                // example, [{"name":"A"},{"name":"B"}] shows as "A B " with a trailing space, and
                // [] shows as "-".
                if(jsonNode.has("name")) {
                    tvFieldValue.setText(jsonNode.get("name").asText().equals("null") ? "-" : jsonNode.get("name").asText());
                } else {
                    String values = "";
                    for(JsonNode values1 : jsonNode) {
                        // Each list element is expected to carry a "name" member.
                        values = values.concat(values1.get("name").asText() + " ");
                    }
                    tvFieldValue.setText(jsonNode.size() == 0 ? "-" : values);
                }

            }

            // Rows are colored here because the ones added after onResume already ran would
            // otherwise miss setUpColorScheme until the next resume.
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    tvFieldLabel, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    tvFieldValue, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

            llAdditionalDataFieldConatiner.addView(view);

        }
    }

    /**
     * Returns early when the fragment is not attached, since every call below passes
     * getActivity().
     */
    public void setUpColorScheme() {
        if (!isAdded()) {
            return;
        }

        // Runs on every resume, after the shared-preference colors set in onCreateView, for the
        // toolbar, back button and title.
        DarkModeUtils.Companion.setUpColor(getActivity(),
                toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                backButton, DarkModeEnum.NAV_BAR_TEXT, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                titleText, DarkModeEnum.NAV_BAR_TEXT, 1.0f);

        // Set background
        DarkModeUtils.Companion.setUpColor(getActivity(),
                view, DarkModeEnum.BACKGROUND_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                tvFirstName, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(),
                tvLastName, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(),
                tvEmail, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(),
                tvSiteRole, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(),
                tvUsername, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        // Labels
        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) view.findViewById(R.id.txt_first_name_label), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) view.findViewById(R.id.txt_last_name_label), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) view.findViewById(R.id.txt_email_label), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) view.findViewById(R.id.txt_role_label), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) view.findViewById(R.id.txt_username_label), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        // The loading label lives inside the progress view, so it is looked up there and not in
        // the root.
        DarkModeUtils.Companion.setUpColor(getActivity(),
                (TextView) progress.findViewById(R.id.loadingTextView), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        // Update additional fields
        for(int i=0; i<llAdditionalDataFieldConatiner.getChildCount(); i++) {
            View addView = llAdditionalDataFieldConatiner.getChildAt(i);
            TextView tvFieldLabel = addView.findViewById(R.id.tvFieldLabel);
            TextView tvFieldValue = addView.findViewById(R.id.tvFieldValue);

            DarkModeUtils.Companion.setUpColor(getActivity(),
                    tvFieldLabel, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    tvFieldValue, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);

        }


    }
}
