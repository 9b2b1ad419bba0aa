/*
 * Shows a manage screen whose button opens BrowserFragmentActivity on the site URL passed through
 * Utils.mergeSessionUrl. The toolbar and title take colors saved in shared preferences when both
 * are present. On every resume, setUpColor applies dark-mode colors to the background, toolbar,
 * title, description and button.
 */
package com.elvalix.android.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

public class ManageFragment extends Fragment {

    public static final String TAG = ManageFragment.class.getSimpleName();

    private View v;
    private Toolbar toolbar;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manage, container, false);
        v.findViewById(R.id.manage_screen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click can arrive after detaching, when getActivity() would return null, so it
                // does nothing then.
                if (!isAdded()) return;

                Intent i = new Intent(getActivity(), BrowserFragmentActivity.class);
                i.putExtra("url",
                        Utils.mergeSessionUrl(App.getInstance().getSiteUrl())
                );
                startActivity(i);
            }
        });
        titleText = v.findViewById(R.id.manage_screen_title);

        toolbar = v.findViewById(R.id.manage_screen_toolbar);
        String toolbarColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        // Both colors must be stored or neither is used. Each must be a format Color.parseColor
        // accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (toolbarColor != null && toolbarTextColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            titleText.setTextColor(Color.parseColor(toolbarTextColor));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so these dark-mode colors are set after the stored toolbar
        // colors.
        setUpColor();
        Utils.trackingScreenViews("/more/*", "Manage");
        App.getInstance().faTrackScreens("Manage",getActivity());
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), v,
                    DarkModeEnum.BACKGROUND_COLOR,
                    1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    toolbar,
                    DarkModeEnum.NAV_BAR_BG,
                    1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    titleText,
                    DarkModeEnum.NAV_BAR_TEXT,
                    1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    (TextView) v.findViewById(R.id.manage_desc),
                    DarkModeEnum.SECONDARY_TEXT_COLOR,
                    1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    (TextView) v.findViewById(R.id.manage_screen_button),
                    DarkModeEnum.SURFACE_COLOR,
                    1.0F);
        }
    }
}
