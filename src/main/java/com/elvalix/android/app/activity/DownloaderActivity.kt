/*
 * Shows a WebView that loads the page named by the URL intent extra, after storing the app's
 * cookies for its site, and passes any download the page starts to the file viewer activity before
 * closing. A second path starts from an EventBus click event: the storage permission is checked,
 * the user may be asked to confirm, and the file is then queued with the system DownloadManager.
 * That request sends the app's cookies as a header and takes its title from the
 * Content-Disposition or the URL. onCreate registers with EventBus, and onDestroy must unregister
 * to match.
 */
package com.elvalix.android.app.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.utils.DownloadUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.util.regex.Pattern

/**
 * WebClient to download any resources
 *
 */

class DownloaderActivity : AppCompatActivity() {

    /**
     * URL is read as an intent extra key, and CONTENT_DISPOSITION is read as a key in the click
     * event's data map.
     */
    companion object {
        val URL: String = "URL"

        val MIME_TYPE: String = "MIME_TYPE"

        val CONTENT_DISPOSITION: String = "CONTENT_DISPOSITION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloader)
        // Registering here lets onEventMainThread receive click events; onDestroy undoes it so the
        // finished activity stops getting events.
        EventBus.getDefault().register(this)
        val mWebView = findViewById<WebView>(R.id.webview)
        val url = intent.getStringExtra(URL)
        // The lambda's url is the download's own URL, not the one from the intent; this path hands
        // off and closes without using DownloadManager.
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Utils.loadFileViewerActivity(
                    this@DownloaderActivity, mimetype,
                    contentDisposition, url, null)
            finish()
        }
        initWebView(mWebView, url)
    }


    /**
     * Configures the WebView, wipes its cached data and storage, stores the app's cookies for
     * siteUrl, and only then loads the page with the extra headers from
     * Utils.getMergeSessionHeader.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(mWebView: WebView, url: String?) {
        mWebView.clearCache(true)
        mWebView.settings.setSupportZoom(true)
        // Under this mode an HTTPS page will not load HTTP subresources.
        mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        mWebView.settings.setBuiltInZoomControls(true)
        mWebView.settings.setDisplayZoomControls(false)
        mWebView.settings.setSupportZoom(true)

        mWebView.settings.setAllowFileAccessFromFileURLs(false)
        mWebView.settings.setAllowUniversalAccessFromFileURLs(false)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.pluginState = WebSettings.PluginState.ON
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mWebView.getSettings().setDomStorageEnabled(true)
        mWebView.settings.setAllowFileAccess(true)
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Setting any client keeps link navigation inside this WebView; calling super returns
        // false, so the WebView loads the request itself.
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Cache, history and web storage are cleared before any load, so no data from an earlier
        // session is shown on the new page.
        mWebView.clearCache(true)
        mWebView.clearHistory()
        WebStorage.getInstance().deleteAllData()
        mWebView.loadUrl("javascript:localStorage.clear()")
        val finalUrl = url
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)
        // With three cookies, indexes 0 and 1 are set without a callback and index 2 gets the
        // callback that flushes and loads. The page therefore loads exactly once per call.
        if (App.getInstance().getCookies() != null && !App.getInstance().getCookies().isEmpty()) {
            val cookielist: List<String> = App.getInstance().getCookies()
            for (i in 0 until cookielist.size) {
                if (i != cookielist.size - 1) cookieManager.setCookie(App.getInstance().siteUrl, cookielist[i]) else {
                    // Load the page only once the last cookie has been stored
                    cookieManager.setCookie(App.getInstance().siteUrl, cookielist[i]) { value ->
                        cookieManager.flush()
                        if (finalUrl != null) mWebView.loadUrl(finalUrl, Utils.getMergeSessionHeader(finalUrl))
                        mWebView.isClickable = false
                    }
                }
            }
        } else {
            // Without stored cookies, the page loads at once.
            if (finalUrl != null) mWebView.loadUrl(finalUrl, Utils.getMergeSessionHeader(finalUrl))
            mWebView.isClickable = false
        }
    }

    /**
     * EventBus calls this on the main thread because of its name. Only STORAGE_PERMISSION_CLICK is
     * handled, and if the data is not a map, both url and contentDisposition stay null. The map
     * key is the lowercase "url", not the URL constant.
     */
    fun onEventMainThread(event: Contract.ClickEvent) {
        if (event.evt == Contract.Event.STORAGE_PERMISSION_CLICK) {
            var url: String? = null
            var contentDisposition: String? = null

            if (event.data is Map<*, *>) {
                val map = event.data as Map<String, String>

                if (map.containsKey("url")) url = map["url"]
                if (map.containsKey(CONTENT_DISPOSITION)) contentDisposition = map[CONTENT_DISPOSITION]
            }
            checkWriteStoragePermission(url, contentDisposition)
        }
    }

    fun checkWriteStoragePermission(url: String?, contentDisposition: String?) {
        // The callback runs only once permission is available, and url must be non-null by then
        // because the !! throws otherwise.
        PermissionHandler.checkForStoragePermission(this, 1) { showDownloadAlertDialog(url!!, contentDisposition) }
    }

    private fun showDownloadAlertDialog(url: String, contentDisposition: String?) {
        // The extra defaults to true; passing false skips the confirmation and starts the download
        // at once.
        val showDownloadDialog = intent.getBooleanExtra("showDownloadDialog", true)
        if (showDownloadDialog) {
            val context: Context = this@DownloaderActivity
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(getString(R.string.download_file))
            // The dialog cannot be cancelled, so the user must choose: Yes starts the download,
            // and No dismisses it and closes the activity.
            builder.setCancelable(false)
            builder.setMessage(getString(R.string.download_file_msg))
            builder.setPositiveButton(getString(R.string.alert_dialog_yes)) { dialog, which -> proceedDownload(url, contentDisposition) }
            builder.setNegativeButton(getString(R.string.alert_dialog_no)) { dialog, which ->
                dialog.dismiss()
                finish()
            }
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
            // getButton returns null until the dialog is shown, so the colours are set after
            // show().
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(context))
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(context))
        } else {
            proceedDownload(url, contentDisposition)
        }
    }

    private fun proceedDownload(url: String, contentDisposition: String?) {
        val cookieHeader = StringBuilder()

        // Add the cookies at request
        if (App.getInstance().getCookies() != null) {
            // Stored cookies are appended in order with no separator into a single Cookie header
            // value.
            for (cookie in App.getInstance().getCookies()) {
                cookieHeader.append(cookie)
            }
        }
        var title: String? = null
        if (contentDisposition != null) {
            try {
                // Example: "attachment; filename*=UTF-8''report.pdf" splits on "filename" to
                // "*=UTF-8''report.pdf", then on "UTF-8" to ["*=", "''report.pdf"]. Element 1 with
                // the quotes removed gives "report.pdf". A value like "filename=\"a.pdf\"" has no
                // UTF-8 part, so index 1 throws, the catch leaves title null, and the URL fallback
                // below is used.
                title = Pattern.compile("filename").split(contentDisposition)[1].split("UTF-8".toRegex()).dropLastWhile { it.isEmpty() }[1].replace("''", "").trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        request.addRequestHeader("Cookie", cookieHeader.toString())
        if (title != null) {
            request.setTitle(title)
        } else {
            // Without a parsed name, Utils.getLastBitFromUrl supplies the title, and the same
            // value is also used for the destination path and the toast.
            val lastSegment = Utils.getLastBitFromUrl(url)
            title = lastSegment
            request.setTitle(lastSegment)
        }
        request.setDescription(url) // to set subtitle of the notification for it
        // The notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val context: Context = this@DownloaderActivity
        DownloadUtils.setDestinationPath(context, request, title)
        // Once enqueued, the download is carried out by the system DownloadManager service rather
        // than by this activity.
        downloadManager.enqueue(request)
        Toast.makeText(context, "${getString(R.string.downloading)} $title", Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/newsfeed", "Download")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscription made in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
