package com.elvalix.core.auth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elvalix.core.BuildConfig;
import com.elvalix.core.R;
import com.elvalix.core.auth.screens.SplashActivity;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    /**
     * Request code that marks the login workflow's result in onActivityResult.
     */
    private static final int LOGIN_WORKFLOW = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountManager am = AccountManager.get(this);
        // Only one account of this type is allowed; if one exists, the user is told and the
        // activity closes.
        Account[] accounts = am.getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);
        // Notify user if he's already logged in
        if (accounts.length > 0) {
            Toast.makeText(this, R.string.error_account_already_exists, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Launch login workflow.
        startActivityForResult(new Intent(this, SplashActivity.class), LOGIN_WORKFLOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == LOGIN_WORKFLOW) {
            // On success the authenticator result holds the extras returned by the login screen,
            // if any, and the name and type of the account it added.
            if (resultCode == RESULT_OK) {
                Bundle result = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
                Account[] accounts = AccountManager.get(this).getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);
                if (accounts.length > 0) {
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, accounts[0].name);
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, accounts[0].type);
                }
                setAccountAuthenticatorResult(result);
            }

            // Authenticator activity closed regardless of whether login
            // was finished or not.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
