/*
 * The view is built in onCreateView, which fills the list from the cached site info, wires the
 * Done button to saveLanguage and registers for EventBus events. saveLanguage records the picked
 * name in selectedLanguageName, shows the spinner and posts the request. The answer comes back as
 * an event carrying command 145: a response applies the language and restarts the task, and an
 * error only stops the spinner. onDestroyView must undo onCreateView's registration, because the
 * handlers touch binding.
 */
package com.elvalix.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.adapter.AvailableLanguageAdapter;
import com.elvalix.android.app.databinding.ChangeAppPasswordBinding;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the languages the site offers and saves the chosen one to the user's profile. Once the
 * server has it, the app switches to that language and opens the home screen again in it.
 */
public class ChangeLanguageFragment extends BaseFragment {

    public static final String TAG = ChangeLanguageFragment.class.getSimpleName();
    /**
     * Both handlers compare an event's cmd with this number, so events for other requests on the
     * shared bus are passed over.
     */
    private static final int CHANGE_LANGUAGE_CMD = 145;

    private ChangeAppPasswordBinding binding;
    private ServiceHelper helper;
    private AvailableLanguageAdapter adapter;
    /**
     * The adapter is given this same list, so the position it reports indexes straight into these
     * rows.
     */
    private final ArrayList<HashMap<String, String>> languageList = new ArrayList<>();
    /**
     * Stays null until a valid row is sent, so a response with the matching cmd that arrives
     * before any send does nothing.
     */
    private String selectedLanguageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChangeAppPasswordBinding.inflate(inflater, container, false);
        helper = new ServiceHelper(getActivity(), TAG);
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).disableToolbar();
        }
        binding.baseListFragBack.setOnClickListener(v -> requireActivity().onBackPressed());
        // Pull-to-refresh is off; the view serves only as a spinner, turned on in saveLanguage and
        // off in both handlers.
        binding.swipeRefresh.setEnabled(false);

        PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
        // The fragment and its final list can outlive the view, so without this clear a recreated
        // view would show every language twice.
        languageList.clear();
        // Without site info or a language map the list stays empty, and Done then returns at the
        // position check.
        if (info != null && info.available_languages != null) {
            languageList.addAll(info.available_languages.values());
        }
        adapter = new AvailableLanguageAdapter(getActivity(), languageList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        binding.llDone.setOnClickListener(v -> saveLanguage());
        // Matched by the unregister in onDestroyView; greenrobot EventBus calls the
        // onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
        setUpColor();
        return binding.getRoot();
    }

    /**
     * Sends the tapped language. Nothing is sent when no row was tapped.
     */
    private void saveLanguage() {
        int position = adapter.getLastSelectedPosition();
        // With three rows only positions 0 to 2 get through; a negative or larger value returns
        // without sending.
        if (position < 0 || position >= languageList.size()) {
            return;
        }
        selectedLanguageName = languageList.get(position).get("name");
        if (selectedLanguageName == null) {
            return;
        }
        binding.swipeRefresh.setRefreshing(true);
        helper.postChangeLanguage(String.valueOf(App.getInstance().getUid()), ViewUtils.getLanguageCode(selectedLanguageName));
    }

    private void setUpColor() {
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.baseListFragBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvLabel, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.getRoot(), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
    }

    public void onEventMainThread(Contract.EventResponse eventResponse) {
        // The saved profile language and the app-context locale are both set before MainActivity
        // starts, so the new task is built in the new language.
        if (eventResponse.cmd == CHANGE_LANGUAGE_CMD && selectedLanguageName != null) {
            binding.swipeRefresh.setRefreshing(false);
            App.getInstance().setProfileLanguage(ViewUtils.getLanguageCode(selectedLanguageName));
            ViewUtils.setNewLocale(requireActivity().getApplicationContext(), selectedLanguageName);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TASK with NEW_TASK removes every activity of the task, leaving MainActivity as
            // the only one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            requireActivity().finish();
        }
    }

    public void onEventMainThread(ErrorEventModel event) {
        if (event.getCmd() == CHANGE_LANGUAGE_CMD) {
            binding.swipeRefresh.setRefreshing(false);
            ViewUtils.nonfatalCrashLogs(event.getE());
        }
        // This runs for every error event, not just those carrying this fragment's command.
        Utils.refreshTokenCallback(getActivity(), event.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and unregistering before binding is cleared keeps late replies from reaching
        // a null binding.
        helper.cancelRequests();
        EventBus.getDefault().unregister(this);
        binding = null;
    }
}
