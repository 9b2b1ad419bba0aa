/*
 * Shows one user's badges in a bottom sheet as a three-column grid, with the user's name and
 * picture taken from the fragment arguments. onAttach reads the uid, name and image URL from the
 * Bundle, and onCreateView builds the header and an adapter over an empty list. onActivityCreated
 * then asks ServiceHelper for the badges, and the UserBadgeResult handled in onEventMainThread
 * fills the adapter and the earned-count label. The sheet registers with the default EventBus in
 * onCreate and unregisters in onDestroyView. Tapping the "see all" label closes the sheet and
 * opens FragmentContainerActivity, passing the loaded badge list and uid in a nested bundle.
 */
package com.elvalix.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.BadgesBottomSheetRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.json.result.UserBadgeResult;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;

public class BadgesBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument keys read in onAttach: AUTHOR_KEY holds the display name, UID_URL_KEY the image URL
     * loaded into imgAuthor, and UID_KEY the user id, which is also reused when building the "see
     * all" bundle.
     */
    public static final String AUTHOR_KEY = "name";
    public static final String UID_URL_KEY = "url";
    public static final String UID_KEY = "uid";


    private BadgesBottomSheetRVAdapter adapter;
    private RecyclerView recyclerView;
    private ServiceHelper helper;
    private Context context;
    private int uid;
    private ArrayList<UserBadge> badges;

    private String author;
    private String url;
    private TextView tvAuthorName;
    private ProgressBar pb;
    private TextView tvSeeAllBadges, tvYouLabel;
    private TextView tvEarnedBadges;

    private View v;

    /**
     * args must not be null, because onAttach reads every field straight from getArguments().
     */
    public static BadgesBottomSheet newInstance(Bundle args) {
        BadgesBottomSheet fragment = new BadgesBottomSheet();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Starts as an empty list, so the adapter built in onCreateView has a non-null list before
        // any result arrives.
        badges = new ArrayList<>();
        helper = new ServiceHelper(context);
        // Bundle.getInt returns 0 when the key is absent, so a missing uid becomes user 0 rather
        // than an error.
        uid = getArguments().getInt(UID_KEY);
        author = getArguments().getString(AUTHOR_KEY);
        url = getArguments().getString(UID_URL_KEY);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If register throws an EventBusException, for example because the instance is already
            // registered, it is only logged, and the sheet carries on.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Log.d("Badges", Log.getStackTraceString(e));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.badges_bottom_sheet, container, false);

        ShapeableImageView imageView = v.findViewById(R.id.imgAuthor);
        // The URL goes through Utils.getGlideUrl before Glide loads it into the round author
        // image.
        Glide.with(context).load(Utils.getGlideUrl(url, context)).into(imageView);

        tvAuthorName = v.findViewById(R.id.tvAuthorName);
        tvAuthorName.setText(author);

        pb = v.findViewById(R.id.progress);
        // The spinner stays visible until onEventMainThread hides it on the first result whose cmd
        // is not 401.
        pb.setVisibility(View.VISIBLE);

        tvSeeAllBadges = v.findViewById(R.id.tvSeeAllBadgesLabel);
        tvEarnedBadges = v.findViewById(R.id.tvEarnedLabel);

        tvYouLabel = v.findViewById(R.id.tvYouLabel);

        // show "you" label only for the current user's own badges
        if (uid != App.getInstance().getUid()) {
            tvYouLabel.setVisibility(View.GONE);
        } else {
            tvYouLabel.setVisibility(View.VISIBLE);
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        // The span count of 3 gives three badges per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // The adapter first shares the empty badges list. On success, setData swaps in the server
        // list.
        adapter = new BadgesBottomSheetRVAdapter(badges, context);
        recyclerView.setAdapter(adapter);
        tvSeeAllBadges.setOnClickListener(this);

        return v;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void setUpColorScheme() {
        // Guards against running while the sheet is detached from its activity, because every
        // setUpColor call needs getActivity().
        if (!isAdded()) return;

        DarkModeUtils.Companion.setUpColor(getActivity(), (View) v.findViewById(R.id.bottom_sheet_root), DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), (View) v.findViewById(R.id.badgeDivider), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvYouLabel, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(), recyclerView, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvEarnedBadges, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is sent only after onCreateView, so pb, adapter and tvEarnedBadges already
        // exist when onEventMainThread handles the result. "newsfeed" is passed where
        // BadgesFragment passes null.
        helper.getUserBadges(uid, "newsfeed");
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColorScheme();
        Utils.trackingScreenViews("/badges/*", "Badges BottomSheet");
        App.getInstance().faTrackScreens("/badges/*", this.getActivity());
    }

    /**
     * EventBus calls this on the main thread for each UserBadgeResult while the sheet is
     * registered. A result with cmd 401 is dropped without hiding the spinner.
     */
    public void onEventMainThread(UserBadgeResult res) {
        if (res.cmd == 401) {
            return;
        }
        pb.setVisibility(View.GONE);
        switch (res.resultCode) {
            case OK:
                // Storing res.data in the field lets onClick forward the list that was actually
                // loaded.
                badges = res.data;
                adapter.setData(badges);
                adapter.notifyDataSetChanged();
                // The format argument is the adapter's earned count, so with 12 badges of which 4
                // are earned, the label is filled with 4.
                tvEarnedBadges.setText(context.getResources().getString(R.string.earned_badges, adapter.getEarnedBadgesCount()));
                tvEarnedBadges.setVisibility(View.VISIBLE);
                break;
            case TEAMIE_ERROR:
                // A NoMoreDataException is ignored. Any other error is cast to VolleyError, so
                // res.error must be a VolleyError here, and the parsed error is handed to
                // Utils.refreshTokenCallback.
                if (res.error instanceof NoMoreDataException) {
                }
                else Utils.refreshTokenCallback(context, helper.parseVolleyError((VolleyError) res.error));
                break;
            case OTHER_ERROR:
                // Logs the error and then takes the same token-refresh path as TEAMIE_ERROR.
                Log.v("BadgesFragment", res.error.toString());
                Utils.refreshTokenCallback(context, helper.parseVolleyError((VolleyError) res.error));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The see-all label is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.tvSeeAllBadgesLabel:
                // The sheet is dismissed first, so it is gone when the badges screen opens.
                dismiss();
                Intent intent = new Intent(context, FragmentContainerActivity.class);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_BADGES);
                Bundle bundle = new Bundle();
                // "badges" and the "uid" value of UID_KEY are the keys BadgesFragment reads from
                // its arguments. Before a result arrives, this is still the empty list created in
                // onAttach.
                bundle.putSerializable("badges", badges);
                bundle.putInt(UID_KEY, uid);
                intent.putExtra("badges_bundle", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Pairs with the registration in onCreate. Any failure, such as the instance not being
            // registered, is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("Badges", e.getMessage());
        }
    }
}
