/*
 * onCreateView hides both error labels, wires the save and reset-link buttons, and registers for
 * EventBus events. On save, savePassword checks the fields in a fixed order, stops at the first
 * failure and, when all pass, disables the button and sends the request. The reply comes back as
 * an event with command 140: success re-enables the button, shows a toast and closes the activity,
 * and failure re-enables it and shows the message. onDestroyView cancels requests and unregisters
 * before clearing binding, so no later event reaches a null binding.
 */
package com.elvalix.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.databinding.FragmentChangePasswordBinding;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Lets the signed-in user change the password: the current one and the new one twice. The server
 * checks the current password; its message is shown under that field when it refuses.
 */
public class ChangePasswordFragment extends BaseFragment {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    /**
     * Both handlers match events on this number, so replies to other requests on the same bus are
     * left alone.
     */
    private static final int CHANGE_PASSWORD_CMD = 140;

    private FragmentChangePasswordBinding binding;
    private ServiceHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false);
        helper = new ServiceHelper(getActivity(), TAG);
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).disableToolbar();
        }
        binding.baseListFragBack.setOnClickListener(v -> requireActivity().onBackPressed());
        // Both labels start hidden and appear only through showError.
        binding.tvErrorCurrentPassword.setVisibility(View.GONE);
        binding.tvErrorNewPassword.setVisibility(View.GONE);
        binding.tvSavePasswordButton.setOnClickListener(v -> savePassword());
        binding.tvRequestNewPassword.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BrowserFragmentActivity.class);
            // The site URL gets "/user/password" appended and goes through mergeUrlIfRequired
            // before being passed to the browser screen as the "url" extra.
            intent.putExtra("url", Utils.mergeUrlIfRequired(App.getInstance().getSiteUrl() + "/user/password"));
            startActivity(intent);
        });
        EventBus.getDefault().register(this);
        setUpColorScheme();
        return binding.getRoot();
    }

    /**
     * Checks the three fields and sends the change. The new password must be given twice alike.
     */
    private void savePassword() {
        String currentPassword = textOf(binding.etOldPassword.getText());
        String newPassword = textOf(binding.etNewPassword.getText());
        String confirmPassword = textOf(binding.etConfirmPassword.getText());
        // Hiding both labels first clears any message left from an earlier attempt before the new
        // checks run.
        binding.tvErrorCurrentPassword.setVisibility(View.GONE);
        binding.tvErrorNewPassword.setVisibility(View.GONE);
        // Only the first failing check is shown. With an empty current password, the new-password
        // fields are not checked at all.
        if (TextUtils.isEmpty(currentPassword)) {
            showError(binding.tvErrorCurrentPassword, getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showError(binding.tvErrorNewPassword, getString(R.string.error_field_required));
            return;
        }
        // An empty confirmation against a filled new password fails here. For example, "abc1"
        // against "abc2" shows the mismatch text under the new-password field.
        if (!newPassword.equals(confirmPassword)) {
            showError(binding.tvErrorNewPassword, getString(R.string.password_mismatch));
            return;
        }
        // The button stays disabled until one of the two handlers gets command 140, so repeated
        // taps can't send the request twice.
        binding.tvSavePasswordButton.setEnabled(false);
        helper.changePassword(App.getInstance().getUid(), currentPassword, newPassword);
    }

    private static String textOf(CharSequence text) {
        // A null getText becomes "", so isEmpty and equals above never act on null.
        return text == null ? "" : text.toString();
    }

    private void showError(android.widget.TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the site's colours to the bars, texts and background.
     */
    public void setUpColorScheme() {
        // Returns quietly when the fragment is detached or its view is destroyed, because binding
        // is null after onDestroyView.
        if (!isAdded() || binding == null) {
            return;
        }
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.baseListFragBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.getRoot(), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvTitleLabel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvLabel2, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), binding.tvPasswordGuidelines, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
    }

    public void onEventMainThread(Contract.EventResponse eventResponse) {
        if (eventResponse.cmd == CHANGE_PASSWORD_CMD) {
            binding.tvSavePasswordButton.setEnabled(true);
            Toast.makeText(getActivity(), getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
            // Closing the host activity is the only way back after a successful change.
            requireActivity().finish();
        }
    }

    public void onEventMainThread(ErrorEventModel event) {
        if (event.getCmd() == CHANGE_PASSWORD_CMD) {
            binding.tvSavePasswordButton.setEnabled(true);
            // The server's message is shown under the current-password field; when the error has
            // no message, the generic failed-request text is used.
            showError(binding.tvErrorCurrentPassword, event.getMessage() != null
                    ? event.getMessage() : getString(R.string.failedRequest));
            Utils.refreshTokenCallback(getActivity(), event.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and unregistering come before binding is cleared, so a late reply can't touch
        // a null view.
        helper.cancelRequests();
        EventBus.getDefault().unregister(this);
        binding = null;
    }
}
