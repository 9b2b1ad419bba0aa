/*
 * Bottom sheet that shows a heading link (title and path) above a list of further links taken from
 * a JSON string. onAttach reads the three arguments and parses the JSON into a node. onCreateView
 * then builds one padded, styled TextView for each element. Tapping a link turns its stored path
 * into a complete URL, opens it in the web view and closes the sheet. onResume applies the sheet's
 * colors and passes this screen's path and title to both tracking calls.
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

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

public class AdditionalLinksBottomSheet extends BottomSheetDialogFragment {

    private Activity activity;
    private String linkTitle, linkPath;
    /**
     * Parsed link collection; each element is read for a "title" and a "path" text field.
     */
    private JsonNode below_links;
    private TextView tvLinkTitle, tvLinkPath;
    private LinearLayout parentLayout;

    /**
     * The links arrive as a JSON string because the Bundle stores plain strings; parsing is
     * deferred to onAttach, where an Activity is available for Utils.parseJson.
     */
    public static AdditionalLinksBottomSheet newInstance(String linkTitle, String linkPath, String below_links) {

        AdditionalLinksBottomSheet fragment = new AdditionalLinksBottomSheet();
        Bundle args = new Bundle();
        args.putString("link_title", linkTitle);
        args.putString("link_path", linkPath);
        args.putString("below_links", below_links);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; it is kept for parsing, resources, dp conversion
        // and opening the web view.
        this.activity = (Activity) context;
        linkTitle = this.getArguments().getString("link_title");
        linkPath = this.getArguments().getString("link_path");
        String belowLinksString = this.getArguments().getString("below_links");
        // Parsing happens on each attach, and onCreateView iterates the result directly, so the
        // string must parse to a non-null node.
        below_links = Utils.parseJson(activity, App.objectMapper, belowLinksString);
    }

    /**
     * Colors the root, the two heading texts and the divider found inside the root; the generated
     * link rows get their color as they are built in onCreateView.
     */
    private void setUpColorScheme() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), parentLayout, DarkModeEnum.SURFACE_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLinkPath, DarkModeEnum.SURFACE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLinkTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) parentLayout.findViewById(R.id.divider_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.additional_links_layout_container, container, false);

        LinearLayout additionalLinkContainer = view.findViewById(R.id.additionalLinkContainer);
        parentLayout = view.findViewById(R.id.additional_links_root_layout);
        tvLinkTitle = view.findViewById(R.id.tvLinkTitle);
        tvLinkPath = view.findViewById(R.id.tvLinkPath);
        tvLinkTitle.setText(linkTitle);
        tvLinkPath.setText(linkPath);

        // Clears whatever the freshly inflated container holds, so it lists only the parsed links.
        additionalLinkContainer.removeAllViews();

        // Iterating an array node yields its elements in order; an element without "title" or
        // "path" makes get() return null before asText() is reached.
        for (JsonNode belowLink : below_links) {
            final String title = belowLink.get("title").asText();
            final String path = belowLink.get("path").asText();
            TextView linkView = new TextView(getActivity());
            linkView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_arrow_right_grey_24px), null);
            linkView.setText(title);
            linkView.setTextSize(16);
            // The path is kept in the view's tag, and the click handler reads it back from the
            // clicked view rather than from the loop variables.
            linkView.setTag(path);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    // getCompleteURL builds the address from the stored path, sendToWebView opens
                    // it from the host activity, and dismiss() then closes the sheet.
                    String webViewURL = Utils.getCompleteURL(tag);
                    Utils.sendToWebView(activity, webViewURL);
                    dismiss();
                }
            });
            // The 16 dp padding is converted to pixels so that the spacing looks the same on every
            // screen density; it is applied on all four sides.
            int pxValue = Utils.convertDpToPx(activity, 16);
            // Applied after setTextSize, so a text size in the style replaces the 16 set above.
            // The dark-mode color is set afterwards, so it overrides any color that comes from the
            // style.
            linkView.setTextAppearance(getActivity(), R.style.MoreScreenItemTextStyle);
            linkView.setPadding(pxValue, pxValue, pxValue, pxValue);
            DarkModeUtils.Companion.setUpColor(getActivity(), linkView, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            additionalLinkContainer.addView(linkView);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setUpColorScheme();

        Utils.trackingScreenViews("/more/*", "Additional links");
        App.getInstance().faTrackScreens("Additional links", activity);
    }
}
