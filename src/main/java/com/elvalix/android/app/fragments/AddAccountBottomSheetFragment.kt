/*
 * Shows a bottom sheet of the accounts that AccountManager stores, building one User per account
 * from its JSON "login_response" and adding a last entry with id -1. onCreateView saves the
 * current user id, styles the sheet and hands the list to AddAccountAdapter, which reports taps
 * back through onAccountItemClick by position. Tapping the -1 entry, or an account whose
 * "ACMGR_NEW_TOKEN_EXPIRY" data is "0", launches the login action with request code 1001. Picking
 * another account, or a successful login result, saves the chosen id, deletes the Firebase
 * messaging token, sets PREF_WEBVIEW_URL_CHANGED, clears every AppDataBase table, starts
 * StartActivity and finishes the host activity.
 */
package com.elvalix.android.app.fragments

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.StartActivity
import com.elvalix.android.app.adapter.AddAccountAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.databinding.FragmentAddAccountBottomSheetBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.io.IOException

/**
 * Bottom sheet listing every stored account of type "com.elvalix.user", plus a trailing entry
 * that starts the login flow to add another account.
 */
class AddAccountBottomSheetFragment(private val removeBackground: Boolean = false) :
    BottomSheetDialogFragment(), AddAccountAdapter.AccountItemClickListener {
    /**
     * Set in onCreateView and read through binding, which throws if used before that.
     */
    private var _binding: FragmentAddAccountBottomSheetBinding? = null
    private var helper: ServiceHelper? = null
    /**
     * The same list instance is submitted to the adapter, so a position passed to
     * onAccountItemClick indexes straight into it.
     */
    private val mListUser = mutableListOf<User>()
    private lateinit var addAccountAdapter: AddAccountAdapter
    private lateinit var mgr: AccountManager
    /**
     * Filled in onCreateView and scanned again on a tap to find the stored account whose uid
     * matches the tapped user.
     */
    private lateinit var accounts: Array<Account>
    /**
     * Starts as App's currentUserUid and is replaced when another account is tapped;
     * onActivityResult falls back to it when the result carries no Intent.
     */
    private var mSelectedUserId: Int? = null
    private var app: App? = null
    private var siteUrl: String? = null

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works with the overlay visibility in onCreateView: both switch on only when
        // removeBackground is true.
        if (removeBackground)
            setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    companion object {
        const val SELECTED_ACCOUNT_USER_ID_KEY = "SELECTED_ACCOUNT_USER_ID_KEY"
        const val PREF_WEBVIEW_URL_CHANGED = "PREF_WEBVIEW_URL_CHANGED"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        helper = ServiceHelper(requireContext())
        app = App.getInstance()
        mgr = AccountManager.get(requireContext())
        _binding = FragmentAddAccountBottomSheetBinding.inflate(inflater, container, false)
        binding.overlay.visibility = if (removeBackground) View.VISIBLE else View.GONE
        // The current uid is written to preferences before any selection, so the key holds the
        // active user until a switch overwrites it.
        mSelectedUserId = App.getInstance().currentUserUid
        app?.sharedPrefsPreserveAddAccount?.edit()
            ?.putInt(SELECTED_ACCOUNT_USER_ID_KEY, mSelectedUserId!!)
            ?.apply()
        addAccountAdapter = AddAccountAdapter(this@AddAccountBottomSheetFragment, mSelectedUserId)
        binding.accountRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.accountRecycler.adapter = addAccountAdapter
        binding.btnClose.setOnClickListener { dismiss() }
        // The stroked close-button background is applied only when a primary color was saved; dark
        // mode reads the "_DARK" keys and light mode reads the plain ones.
        if (ViewUtils.isDarkModeEnable(requireContext())) {
            val primaryColor = app?.sharedPrefs?.getString("PRIMARY_COLOR_DARK", null)
            val surfaceColor = app?.sharedPrefs?.getString("SURFACE_COLOR_DARK", null)
            if (primaryColor != null) {
                binding.btnClose.background = Utils.getDrawableWithStroke(
                    requireContext(),
                    Color.parseColor(surfaceColor),
                    Utils.convertDpToPx(requireContext(), 50f),
                    0,
                    primaryColor,
                    Utils.convertDpToPx(requireContext(), 1)
                )
            }
        } else {
            val primaryColor = app?.sharedPrefs?.getString("PRIMARY_COLOR", null)
            val surfaceColor = app?.sharedPrefs?.getString("SURFACE_COLOR", null)
            if (primaryColor != null) {
                binding.btnClose.background = Utils.getDrawableWithStroke(
                    requireContext(),
                    Color.parseColor(surfaceColor),
                    Utils.convertDpToPx(requireContext(), 50f),
                    0,
                    primaryColor,
                    Utils.convertDpToPx(requireContext(), 1)
                )
            }
        }
        // These calls run after the background is set, so the close button also receives the
        // primary color from DarkModeUtils.
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.btnClose,
            DarkModeEnum.PRIMARY_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.txtAccountName,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.cardLayout,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.accountDivider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1f
        )

        // Only accounts of this type are listed; an empty result leaves just the add-account
        // entry.
        accounts = mgr.getAccountsByType("com.elvalix.user")
        mListUser.clear()
        accounts.forEach { account ->
            val loginResponse = mgr.getUserData(account, "login_response")
            val isLoggedOut = mgr.getUserData(account, "ACMGR_NEW_TOKEN_EXPIRY")
            // Overwritten on every pass, so afterwards it holds the last listed account's site
            // URL; the click handler replaces it with the tapped account's before re-login.
            siteUrl = mgr.getUserData(account, "site_url")
            // A login_response that fails to parse makes readTree throw IOException, and that
            // account is then skipped from the list.
            val rootNode: JsonNode? = try {
                ObjectMapper().readTree(loginResponse)
            } catch (e: IOException) {
                null
            }
            if (rootNode == null) return@forEach
            val loginResponseJson = rootNode.get("user")
            val uid = loginResponseJson.get("uid").asText()
            val user = User()
            user.id = uid.toInt()
            // True only when the stored value is exactly "0"; a missing value or any other string
            // gives false.
            user.isLoggedOut = isLoggedOut != null && isLoggedOut == "0"
            // Profile details sit in a nested "user" object inside the "user" node
            user.realName = loginResponseJson.get("user").get("real_name").asText()
            user.email = loginResponseJson.get("user").get("mail").asText()
            user.profilePicUrl = loginResponseJson.get("user").get("user_profile_image").get("path").asText()
            // Marks the active account so the adapter can show it as selected.
            if (mSelectedUserId == user.id) {
                user.isChecked = true
            }
            mListUser.add(user)
        }
        // Trailing "add account" entry
        val user = User()
        // The id -1 marks this entry; onAccountItemClick checks for it to start the login flow
        // instead of switching.
        user.id = -1
        mListUser.add(user)
        addAccountAdapter.submitList(mListUser)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onAccountItemClick(position: Int) {
        val user = mListUser[position]
        if (user.id == -1) {
            //add account
            if (app != null) {
                if (siteUrl!!.startsWith("https://")) {
                    siteUrl = siteUrl!!.removePrefix("https://")
                }
                @Suppress("DEPRECATION")
                startActivityForResult(Intent(getAction()), 1001)
            }
        } else if (mSelectedUserId == null || mSelectedUserId != user.id) {
            // Reached only for a user other than the current selection; tapping the
            // already-selected account does nothing.
            mSelectedUserId = user.id
            // For the matching account, siteUrl is updated and the account's login response, site
            // URL and site name go to app.saveUser before any relogin or restart.
            for (item in accounts) {
                val loginResponse = mgr.getUserData(item, "login_response")
                val rootNode: JsonNode? = try {
                    ObjectMapper().readTree(loginResponse)
                } catch (e: IOException) {
                    continue
                }
                if (rootNode == null) continue
                val uid = rootNode.get("user").get("uid").asText()
                // The uid is compared as text, so JSON uid "42" matches selected id 42 through
                // toString().
                if (uid != mSelectedUserId.toString()) continue
                val siteUrl = mgr.getUserData(item, "site_url")
                this.siteUrl = siteUrl
                val siteName = mgr.getUserData(item, "site_name")
                app?.saveUser(loginResponse, siteUrl, siteName)
            }
            // A user flagged this way must log in again, so the login action is started with the
            // site host as the "site" extra instead of restarting directly.
            if (user.isLoggedOut) {
                if (siteUrl!!.startsWith("https://")) {
                    siteUrl = siteUrl!!.removePrefix("https://")
                }
                @Suppress("DEPRECATION") val intent =
                    Intent(getAction())
                intent.putExtra("site", siteUrl)
                @Suppress("DEPRECATION")
                startActivityForResult(intent, 1001)
            } else {
                // Copied into a local val so the nullable property can be smart-cast to non-null
                // inside the block.
                val app = app
                if (app != null) {
                    app.sharedPrefsPreserveAddAccount.edit().putInt(
                        SELECTED_ACCOUNT_USER_ID_KEY, user.id
                    ).apply()
                    FirebaseMessaging.getInstance().deleteToken()
                    app.sharedPrefsPreserveAddAccount.edit()
                        .putBoolean(PREF_WEBVIEW_URL_CHANGED, true).apply()
                    // The table clear runs before StartActivity is launched and the activity
                    // finishes.
                    AppDataBase.getDatabaseInstance(requireContext()).clearAllTables()
                    startActivity(Intent(requireActivity(), StartActivity::class.java))
                    requireActivity().finish()
                }
                // Runs even when app is null, so the sheet still closes.
                dismiss()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the 1001 request used by both login launches triggers the
        // switch; cancel or failure leaves everything unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // With an Intent, a missing "userId" extra gives 0; without one, the current selection
            // is used, and null becomes 0 when saved.
            val userId = if (data != null) {
                data.getIntExtra("userId", 0)
            } else {
                mSelectedUserId
            }
            app?.sharedPrefsPreserveAddAccount?.edit()
                ?.putInt(SELECTED_ACCOUNT_USER_ID_KEY, userId ?: 0)?.apply()
            FirebaseMessaging.getInstance().deleteToken()
            app?.sharedPrefsPreserveAddAccount?.edit()?.putBoolean(PREF_WEBVIEW_URL_CHANGED, true)
                ?.apply()
            AppDataBase.getDatabaseInstance(requireContext()).clearAllTables()
            startActivity(Intent(requireActivity(), StartActivity::class.java))
            dismiss()
            requireActivity().finish()
        }
    }

    /**
     * Both login launches use this action string, so they share request code 1001 and the result
     * handling above.
     */
    private fun getAction(): String {
        return "LOGIN_ACTIVITY_ACTION"
    }

}
