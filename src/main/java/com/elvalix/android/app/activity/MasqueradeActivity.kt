/*
 * Shows a WebView that loads a page of the site, with a token passed in the intent, for acting as
 * another user. onCreate registers with EventBus, which onDestroy undoes, and reads the extras
 * before initViews configures the WebView. ViewClient watches every loaded resource URL for switch
 * and unswitch paths and keeps a masquerading flag. Back presses and the unswitch callback read
 * that flag: while it is set they show a snackbar, and otherwise they finish. An EventBus response
 * either loads a links page built from the site URL or finishes the activity.
 */
package com.elvalix.android.app.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.fragments.OtherUserProfileFragment
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils

import de.greenrobot.event.EventBus

class MasqueradeActivity : AppCompatActivity() {

    private lateinit var progress: ProgressBar
    private lateinit var helper: ServiceHelper
    private var mUserId: Int = 0
    private lateinit var webView: WebView
    private var ivBack: ImageView? = null
    private var txtTitle: TextView? = null
    /**
     * Set from the TOKEN extra in onCreate, so it is null when the extra is absent.
     */
    var mMasqueradeToken: String? = ""
    private lateinit var mViewClient: ViewClient
    private var mFinishMasqueradeProgress: ProgressDialog? = null

    companion object {
        /**
         * Intent extra keys: MASQUERADE_URL holds the page to open and TOKEN holds the token given
         * to ViewClient.
         */
        val MASQUERADE_URL: String = "MASQUERADE_URL"
        val TOKEN: String = "TOKEN"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_masquerade)
        EventBus.getDefault().register(this)
        progress = findViewById<ProgressBar>(R.id.progress)
        helper = ServiceHelper(this)
        mUserId = intent.getIntExtra(OtherUserProfileFragment.USER_ID_KEY,0)
        mMasqueradeToken = intent.getStringExtra(TOKEN)
        initViews()
    }

    override fun onBackPressed() {
        // While the page has flagged an active switch, leaving is refused so the user first
        // switches back in the page.
        if(mViewClient.masqueradingValue){

            Snackbar.make(findViewById<View>(android.R.id.content),R.string.switch_back_alert,Snackbar.LENGTH_LONG).show()

        }else{
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        CookieManager.getInstance().flush()
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so the
     * WebView can be touched directly.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        // Every other command is ignored, and the progress dialog is dismissed and cleared only
        // for this one.
        if (response.cmd == 468) {
            if (mFinishMasqueradeProgress != null) {
                mFinishMasqueradeProgress?.dismiss()
                mFinishMasqueradeProgress = null
            }
            // The cast throws if the response data is not a JsonNode.
            val responseDataNode = response.data as JsonNode
            // Only a present and true access field loads the page, while a missing or false one
            // closes the activity.
            if (responseDataNode.has("access") && responseDataNode.get("access").asBoolean()) {
                val MASQUERADE_URL = App.getInstance().siteUrl + responseDataNode.get("quick_switch_links_url").asText()
                webView.loadUrl(MASQUERADE_URL)
            }else{
                finish()
            }
        }
    }

    private fun initViews() {
        webView = findViewById<WebView>(R.id.webview)
        webView.clearCache(true)
        webView.settings.setSupportZoom(true)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.setSupportZoom(true)
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null)
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        val token = intent.getStringExtra(TOKEN)
        // When onLoadResource calls this, it has just cleared the flag, so that path always
        // reaches finish.
        val unSwitchMasqueradeUser = object : ViewClient.UnSwitchMasqueradeUser {
            override fun onUnSwitch() {
                if(mViewClient.masqueradingValue){
                    Snackbar.make(findViewById<View>(android.R.id.content),R.string.switch_back_alert,Snackbar.LENGTH_LONG).show()
                }else{
                    finish()
                }

            }
        }
        mViewClient = ViewClient(token,unSwitchMasqueradeUser)
        webView.webViewClient = mViewClient
        webView.clearCache(true)
        webView.clearHistory()
        webView.webChromeClient = ChromeClient(progress)
        // Web storage and local storage are wiped before any page loads, so nothing stored by an
        // earlier session carries over.
        WebStorage.getInstance().deleteAllData()
        webView.loadUrl("javascript:localStorage.clear()")

        val mUrl: String? = intent.getStringExtra(MASQUERADE_URL)
        // The page is loaded only when the merged URL is non-null and isSiteUrl accepts it, and
        // otherwise the WebView stays blank.
        if(mUrl != null && Utils.mergeUrlIfRequired(mUrl) != null) {
            val url = Utils.mergeUrlIfRequired(mUrl)
            if (isSiteUrl(url)) {
                // Extra request headers for the session come from getMergeSessionHeader.
                webView.loadUrl(url, Utils.getMergeSessionHeader(url))
            }
        }

    }

    private fun isSiteUrl(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (!"https".equals(scheme, ignoreCase = true) && !"http".equals(scheme, ignoreCase = true)) return false
        val host = uri.host ?: return false
        val siteHost = Uri.parse(App.getInstance().siteUrl).host ?: return false
        return host.equals(siteHost, ignoreCase = true)
    }

    private fun finishMasquerading() {
        finish()
    }

    private class ChromeClient(val progressBar: ProgressBar) : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, progress: Int) {
            super.onProgressChanged(view, progress)
            progressBar.progress = progress
            // The bar hides once the page reports 100 and shows again for any lower value.
            progressBar.visibility = if (progress == 100) View.GONE else View.VISIBLE
            super.onProgressChanged(view, progress)
        }
    }

    private class ViewClient(val mToken: String?,val unSwitchMasqueradeUser:UnSwitchMasqueradeUser) : WebViewClient() {

        interface UnSwitchMasqueradeUser{
            fun onUnSwitch()
        }
        var isMasquerading: Boolean = false

        /**
         * Returning the default result lets the WebView load the URL itself, after the dereference
         * throws if the view or its URL is null.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Requires a view with a current URL
            view!!.url!!
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Each sub-resource URL passes through here, so a matching substring anywhere in the URL,
         * query included, changes the flag.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            if(url != null) {
                if (url.contains("masquerade/unswitch")) {
                    isMasquerading = false
                    unSwitchMasqueradeUser.onUnSwitch()
                }else if(url.contains("masquerade/switch")){
                    isMasquerading = true
                }
            }
            super.onLoadResource(view, url)
        }


        /**
         * Read-only view of isMasquerading, used by the activity's back and unswitch handlers.
         */
        val masqueradingValue: Boolean
            get() = isMasquerading

    }
}
