/*
 * Shows a user's list of documents and downloads the one the user picks. A request through
 * ServiceHelper for mUserId comes back over EventBus as command 467, and its JSON array is turned
 * into InstructionModel rows that the adapter displays. When a row is tapped, the adapter calls
 * onDownload, which queues a DownloadManager request that carries the app's cookies. Navigation
 * bar colours and the rows are refreshed on resume and on configuration changes.
 */
package com.elvalix.android.app.activity

import android.app.DownloadManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.ParentViewReportDocumentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.OtherUserProfileFragment
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus

class ParentViewReportDocument : AppCompatActivity(),
    ParentViewReportDocumentAdapter.InitiateDownloadListener {

    private lateinit var mAdapter: ParentViewReportDocumentAdapter
    /**
     * This list is handed to the adapter in onCreate and then refilled in place on every response,
     * never reassigned.
     */
    private val mList = ArrayList<InstructionModel>()

    private lateinit var mToolbar: Toolbar
    private lateinit var txtTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var parentLayout: LinearLayout

    /**
     * The DownloadManager is fetched lazily on the first download and reused after that.
     */
    private var mDownloadManager: DownloadManager? = null

    /**
     * This is 0 when the intent carries no USER_ID_KEY extra.
     */
    private var mUserId:Int = 0
    private lateinit var mHelper: ServiceHelper
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView:RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_view_report_document)
        val context:Context = this@ParentViewReportDocument

        mHelper = ServiceHelper(context)
        // Registration happens before the first request so the response event can be received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)

        parentLayout = findViewById(R.id.parent_layout)
        mToolbar = findViewById(R.id.mToolbar)
        txtTitle = findViewById(R.id.txt_title)
        mUserId = intent.getIntExtra(OtherUserProfileFragment.USER_ID_KEY,0)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // Pull-to-refresh sends the same request again, and the spinner is stopped when command
        // 467 arrives.
        mSwipeRefreshLayout.setOnRefreshListener { mHelper.getUserDocumentList(mUserId) }
        mRecyclerView = findViewById(R.id.mRecyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ParentViewReportDocumentAdapter(context,mList,this)
        mRecyclerView.adapter = mAdapter

        // The first fetch starts only after the adapter is attached, so the response has somewhere
        // to render.
        mHelper.getUserDocumentList(mUserId)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this method on the main thread because of its name; only command 467 is
     * handled and other commands are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when(response.cmd) {
            467 -> {
                mSwipeRefreshLayout.isRefreshing = false
                // The list is cleared first, so a refresh replaces the rows and does not add to
                // them.
                mList.clear()
                // The data must be a JSON array whose elements each have "name" and "durl" fields.
                val node = response.data as JsonNode
                val nodes = node.iterator()
                while(nodes.hasNext()){
                    val n = nodes.next()
                    val model = InstructionModel()
                    model.title = n.get("name").asText()
                    model.fileExtension = n.get("durl").asText()
                    model.downloadUrl = n.get("durl").asText()
                    mList.add(model)
                }
                mAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onDownload(url: String) {
        // All of the download setup runs inside the block given to the storage permission check,
        // with request code 0.
        PermissionHandler.checkForStoragePermission(this, 0) {
            if (mDownloadManager == null) {
                mDownloadManager =
                    getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            }
            var cookie = ""
            val cookies = App.getInstance().getCookies()
            // Cookie strings are joined as they are, with no separator, and a null cookie list
            // gives an empty Cookie header.
            if (cookies != null) for (s in cookies) cookie += s
            val request = DownloadManager.Request(Uri.parse(url))
            request.addRequestHeader("Cookie", cookie)
            // The last segment of the URL serves as both the notification title and the file name
            // in the public Downloads folder.
            val lastBitFromUrl = Utils.getLastBitFromUrl(url)
            request.setTitle(lastBitFromUrl)
            request.setDescription(url)
            // The notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lastBitFromUrl)
            mDownloadManager?.enqueue(request)
        }
    }

    /**
     * A configuration change, such as a switch of UI mode, is handled in place here, so the
     * colours are applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
    }

    /**
     * This needs mAdapter to be set already, which onCreate does before any resume; notifying the
     * adapter makes the rows pick up the new colours.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this@ParentViewReportDocument,txtTitle, DarkModeEnum.NAV_BAR_TEXT,1.0f)
        DarkModeUtils.setUpColor(this@ParentViewReportDocument,mToolbar, DarkModeEnum.NAV_BAR_BG,1.0f)
        DarkModeUtils.setUpColor(this@ParentViewReportDocument,ivBack, DarkModeEnum.NAV_BAR_TEXT,1.0f)
        DarkModeUtils.setUpColor(this@ParentViewReportDocument,parentLayout, DarkModeEnum.NAV_BAR_TEXT,1.0f)
        mAdapter.notifyDataSetChanged()
    }
}
