/*
 * Shows a searchable, scrollable list of calendars passed in through the fragment's arguments and
 * exposes the adapter's selected and updated lists to whoever holds the fragment. newInstance
 * packs the list and a meeting flag into a Bundle, and onAttach unpacks them, so the fragment must
 * be created through newInstance or given the same arguments. onCreateView builds the list,
 * toolbar and SearchView, and each keystroke or submit in the search box is handed to the
 * adapter's filter. Colors come from DarkModeUtils and from color strings in shared preferences,
 * and are applied again on each resume.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.SelectCalendarAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SelectCalendarModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;

public class SelectCalendarFragment extends Fragment implements SearchView.OnQueryTextListener {

    private View v;
    private Activity activity;
    private Toolbar toolbar;
    private TextView title, doneButton;
    private ImageView backButton;
    private ArrayList<SelectCalendarModel> listCalendars;
    private PvtSiteInfo info;
    private SelectCalendarAdapter adapter;
    private SearchView searchView;
    private ServiceHelper helper;
    /**
     * True only when the int stored by newInstance equals 1; any other value, including the
     * default 0 for a missing key, gives false.
     */
    private boolean isMeetingsEnabled;



    /**
     * The meetings flag travels as an int rather than a boolean, and the list is stored as
     * Serializable, so onAttach must cast it back.
     */
    public static SelectCalendarFragment newInstance(ArrayList<SelectCalendarModel> calendars, int isMeetingEnabled) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("calendars", calendars);
        bundle.putInt("isMeetingsEnabled", isMeetingEnabled);
        SelectCalendarFragment selectCalendarFragment = new SelectCalendarFragment();
        selectCalendarFragment.setArguments(bundle);
        return selectCalendarFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; it is kept for resources, back navigation, the
        // ServiceHelper and the adapter.
        activity = (Activity) context;
        helper = new ServiceHelper(activity);
        info = App.getInstance().getPvtSiteInfo();
        // Unchecked cast: the Bundle hands back a Serializable, and newInstance put an ArrayList
        // of SelectCalendarModel under this key.
        listCalendars = (ArrayList<SelectCalendarModel>) getArguments().getSerializable("calendars");
        isMeetingsEnabled = getArguments().getInt("isMeetingsEnabled") == 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.select_calendar, container, false);
        toolbar = v.findViewById(R.id.mToolbar);
        title = v.findViewById(R.id.title);
        title.setText(activity.getResources().getString(R.string.select_calendar));
        backButton = v.findViewById(R.id.ivBack);
        //done button
        doneButton = v.findViewById(R.id.tvDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only navigates back and stores nothing itself, so the selection lives in
                // the adapter and is read through getSelectedCalendars or getUpdatedCalendars.
                activity.onBackPressed();
            }
        });
        RecyclerView recyclerView = v.findViewById(R.id.calendar_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the same list object read from the arguments, plus the meeting
        // flag.
        adapter = new SelectCalendarAdapter(listCalendars, activity, isMeetingsEnabled);
        recyclerView.setAdapter(adapter);
        // Inside FragmentContainerActivity the host's own toolbar is hidden and this layout's back
        // arrow takes its place; in any other host the arrow is hidden.
        if (activity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) activity).hideToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(it->activity.onBackPressed());
        } else {
            backButton.setVisibility(View.GONE);
        }
        searchView = v.findViewById(R.id.search);
        // Styling the inner text field sits in a try block, so any exception from the lookup or
        // cast is printed and view creation still finishes.
        try {
            TextView tv_search_txt = searchView.findViewById(R.id.search_src_text);
            tv_search_txt.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            tv_search_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setQueryHint(getString(R.string.search_calendar));
        // Passing false sets the text without submitting it, so onQueryTextSubmit is not
        // triggered.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(this);
        searchView.clearFocus();
        // Expands the SearchView so its text field shows instead of only the search icon.
        searchView.onActionViewExpanded();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is cleared again on every resume so the search field does not hold focus when the
        // user returns; colors are reapplied afterwards.
        searchView.clearFocus();
        setUpColors();
    }

    /**
     * Calls on pressing enter key from android keypad in calendar search widget
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the SearchView's default submit handling in place; the matching
        // is done by the adapter's Filter, which runs asynchronously.
        adapter.getFilter().filter(s);
        return false;
    }

    /**
     * Calls on every character typing from android keypad in calendar search text view
     */
    @Override
    public boolean onQueryTextChange(String s) {
        // The same filter runs on every change, so clearing the text passes an empty string to the
        // adapter's filter.
        adapter.getFilter().filter(s);
        return false;
    }

    /**
     * clear calendar search text view
     */
    private void clearFilter() {
        // false sets the empty query without a submit.
        searchView.setQuery("", false);
        searchView.clearFocus();
    }

    /**
     * Both getters delegate to the adapter, so they need onCreateView to have run first; before
     * that the adapter field is still null.
     */
    public ArrayList<SelectCalendarModel> getSelectedCalendars() {
        return adapter.getSelectedCalendars();
    }


    public ArrayList<SelectCalendarModel> getUpdatedCalendars() {
        return adapter.getUpdatedCalendarList();
    }

    /**
     * isAdded skips the work when the fragment is not attached; the method also reads v and the
     * views found in onCreateView, so it relies on that having run.
     */
    public void setUpColors() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(activity, (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, (RecyclerView) v.findViewById(R.id.calendar_recycler_view), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, searchView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, searchView, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            TextView tv_search_txt = searchView.findViewById(R.id.search_src_text);
            DarkModeUtils.Companion.setUpColor(activity, tv_search_txt, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColorHint(activity, (EditText) searchView.findViewById(R.id.search_src_text), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            // The font and 14sp size from onCreateView are applied again here, outside any try
            // block.
            tv_search_txt.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            tv_search_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


            // Dark and light modes read separate preference keys; each value goes to
            // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse,
            // such as anything not in a form like #RRGGBB or #AARRGGBB.
            if (ViewUtils.isDarkModeEnable(activity)) {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                // The toolbar, title, back arrow and Done text are recolored only when both the
                // bar color and its text color are stored; one alone changes nothing.
                if (navColor != null && navTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    title.setTextColor(Color.parseColor(navTextColor));
                    backButton.setColorFilter(Color.parseColor(navTextColor));
                    doneButton.setTextColor(Color.parseColor(navTextColor));
                }

                String backGroundBorderColor= App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK",null);
                // In dark mode the search plate takes the light-mode border key, while the text
                // field takes the dark one.
                String backGroundBorderColorForSearchPlate= App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR",null);
                String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR_DARK",null);

                if(backGroundBorderColor!=null){
                    ColorStateList myList=ColorStateList.valueOf(Color.parseColor(backGroundBorderColor));
                    searchView.findViewById(R.id.search_src_text).setBackgroundTintList(myList);
                }

                if(backGroundBorderColorForSearchPlate!=null){
                    searchView.findViewById(R.id.search_plate).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backGroundBorderColorForSearchPlate)));
                }

                ImageView imageView = searchView.findViewById(R.id.search_close_btn);
                // The close and search icons share one color; without the key they keep their
                // current tint.
                if(iconDefaultColor!=null){
                    imageView.setColorFilter(Color.parseColor(iconDefaultColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                ImageView imgView = searchView.findViewById(R.id.search_button);
                if(iconDefaultColor!=null){
                    imgView.setColorFilter(Color.parseColor(iconDefaultColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if (navColor != null && navTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    title.setTextColor(Color.parseColor(navTextColor));
                    backButton.setColorFilter(Color.parseColor(navTextColor));
                    doneButton.setTextColor(Color.parseColor(navTextColor));

                }

                // Light mode tints only the text field's background; the search plate is left as
                // it is.
                String backGroundBorderColor= App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR",null);
                String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR",null);

                if(backGroundBorderColor!=null){
                    ColorStateList myList=ColorStateList.valueOf(Color.parseColor(backGroundBorderColor));
                    searchView.findViewById(R.id.search_src_text).setBackgroundTintList(myList);
                }
                // to move the search box to bottom of the toolbar

                    searchView.setGravity(Gravity.BOTTOM);
                    ImageView imageView = searchView.findViewById(R.id.search_close_btn);
                    if(iconDefaultColor!=null){
                        imageView.setColorFilter(Color.parseColor(iconDefaultColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    }
                    ImageView imgView = searchView.findViewById(R.id.search_button);
                    if(iconDefaultColor!=null){
                        imgView.setColorFilter(Color.parseColor(iconDefaultColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    }


            }
            // Rebinds every row so the list redraws after the color changes above.
            adapter.notifyDataSetChanged();
        }
    }
}
