/*
 * Lists the user's Google Drive files and returns the one picked to the calling screen as a
 * serializable extra. Pages of the Drive v2 files listing are fetched one after another, and each
 * page is appended to a full list while the adapter shows a second list that is refilled from it.
 * After the last page the search box appears, and typing narrows the shown list to matching items
 * whose first parent is the root. Tapping a folder opens a sub screen with that folder's children,
 * and a file picked there is passed straight back through this screen's result.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.toolbox.StringRequest
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.FileAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.io.Serializable
import java.util.ArrayList

/**
 * Acts as the adapter's click listener, so a tap on any row lands in onItemClickListener.
 */
class GdriveFilePickerActivity : AppCompatActivity(), FileAdapter.ItemClickListener {

    private lateinit var edSearch: EditText
    private lateinit var fileRecyclerView: RecyclerView
    private lateinit var fileAdapter: FileAdapter

    private lateinit var txtTitle: TextView

    private lateinit var txtNoResult: TextView

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView

    /**
     * The exact list instance handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private val mList = ArrayList<GoogleDriveModel>()

    private var mDialog: ProgressDialog? = null

    /**
     * Holds only the most recent request, because each page overwrites it; onDestroy cancels
     * whichever one this is.
     */
    private var mStringRequest: StringRequest? = null
    /**
     * Scratch list for search matches, copied into mList once filtering ends.
     */
    private val mListSearch = ArrayList<GoogleDriveModel>()
    /**
     * Every item from every page loaded so far; swipe refresh clears it, and it is the source for
     * searches and folder children.
     */
    private val mGdriveList = ArrayList<GoogleDriveModel>()

    private lateinit var loadMoreView: LinearLayout

    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var txtLoading: TextView




    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Super keeps the result launcher's state, so a file picked in a folder screen still comes
        // back here after recreation; onCreate starts a fresh load.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdrive_file_picker)

        loadMoreView = findViewById(R.id.load_more_layout)
        // The load-more row keeps its spinner visible; only the row's own visibility is switched
        // later.
        findViewById<ProgressBar>(R.id.pbLoadingMore).visibility = View.VISIBLE
        txtLoading = findViewById(R.id.tvLoadMore)
        txtLoading.text = getString(R.string.loading_files)
        txtLoading.setTextColor(ContextCompat.getColor(this, R.color.black_54_alpha))
        edSearch = findViewById(R.id.ed_search)

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        mToolbar = findViewById(R.id.toolbar_layout)
        ivBack = findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
        txtTitle = findViewById(R.id.txt_title)
            ivBack.setImageResource(R.drawable.ic_arrow_back_white_24px)
            txtTitle.text = getString(R.string.select_a_file_label)




        fileRecyclerView = findViewById(R.id.file_recyclerview)
        fileRecyclerView.layoutManager = LinearLayoutManager(this)
        fileAdapter = FileAdapter(this, mList, this)
        txtNoResult = findViewById(R.id.txt_no_result)
        fileRecyclerView.adapter = fileAdapter

        // Empties both lists and reloads from the first page, without a page token.
        mSwipeRefreshLayout.setOnRefreshListener {
            mList.clear()
            mGdriveList.clear()
            initiateApiCall(null)
        }

        // Receives the item picked in a folder screen and returns it unchanged as this screen's
        // result. A cancelled screen or one without data leaves this screen open.
        gDriveActivityResultLauncher =
            Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val data = result.data
                    if (result.resultCode == RESULT_OK && data != null) {
                        val model =
                            data.getSerializableExtra(GDriveSubActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                        val intent = Intent()
                        intent.putExtra(GDriveSubActivity.GDRIVE_MODEL_KEY, model as Serializable?)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })


        edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Runs on every edit, including deleting all text, so clearing the box brings back the
            // unfiltered root items.
            override fun afterTextChanged(editable: Editable?) {
                val searchString = editable?.toString()
                searchFile(searchString)
            }
        })
        initiateApiCall(null)
    }

    /**
     * Rebuilds mList from mGdriveList each time rather than filtering what is on screen, so
     * narrowing and widening the query both work. For example, "rep" matches a root item titled
     * "Quarterly Report" but not a file kept inside a folder.
     */
    private fun searchFile(searchStr: String?) {
        loadMoreView.visibility = View.GONE
        txtNoResult.visibility = View.GONE
        mList.clear()
        for (gdriveModel in mGdriveList) {
            if (gdriveModel.isParentRoot) {
                mList.add(gdriveModel)
            }
        }
        // A null or empty query skips filtering, leaving every root item shown with the no-result
        // text hidden.
        if (searchStr != null && searchStr.isNotEmpty()) {
            mListSearch.clear()
            for (gdriveModel in mList) {
                val name = gdriveModel.name
                if (name.contains(searchStr, ignoreCase = true)) {
                    mListSearch.add(gdriveModel)
                }
            }
            if (mListSearch.isEmpty()) {
                txtNoResult.visibility = View.VISIBLE
            } else {
                txtNoResult.visibility = View.GONE
            }
            mList.clear()
            mList.addAll(mListSearch)
        }
        fileAdapter.notifyDataSetChanged()
    }

    /**
     * Fetches one page; passing null means the first page. The search box is hidden while any page
     * is loading.
     */
    private fun initiateApiCall(nextPageToken: String?) {
        // The swipe spinner stops as soon as a request starts; the dialog and the load-more row
        // show progress instead.
        mSwipeRefreshLayout.isRefreshing = false
        edSearch.visibility = View.GONE

        // The host can be overridden by the "elvalix.drive.host" system property and falls back to
        // the Google APIs host. The token from App is sent as the access_token query parameter.
        var url = System.getProperty("elvalix.drive.host", "https://www.googleapis.com") +
                "/drive/v2/files?access_token=" +
                App.getInstance().gAppsToken
        if (nextPageToken != null) {
            // For a token "abc" the URL ends in "&pageToken=abc", and the load-more row appears
            // under the list.
            url += "&pageToken=$nextPageToken"
            loadMoreView.visibility = View.VISIBLE
        }

         mStringRequest = StringRequest(url, { response ->
            if (response != null) {
                // Drops a response that arrives while the screen is closing, so no views of a
                // finishing activity are touched.
                if (isFinishing) return@StringRequest
                try {
                    mDialog?.dismiss()
                    val rootNode = App.objectMapper.readTree(response)
                    var pageToken: String? = null
                    // A missing nextPageToken leaves pageToken null, which marks this as the last
                    // page.
                    if (rootNode.has("nextPageToken")) {
                        pageToken = rootNode["nextPageToken"].asText()
                    }
                    if (rootNode.has("items")) {
                        val elements = rootNode["items"]
                        // Each field is copied only when present, so absent keys keep the model's
                        // default values.
                        for (node in elements) {
                            val model = GoogleDriveModel()
                            if (node.has("iconLink")) {
                                val iconLink = node["iconLink"].asText()
                                model.iconLink = iconLink
                            }
                            if (node.has("embedLink")) {
                                val embedLink = node["embedLink"].asText()
                                model.embedUrl = embedLink
                            }
                            if (node.has("alternateLink")) {
                                val alternateLink = node["alternateLink"].asText()
                                model.url = alternateLink
                            }
                            if (node.has("kind")) {
                                val kind = node["kind"].asText()
                                model.type = kind
                            }
                            if (node.has("mimeType")) {
                                val mimeType = node["mimeType"].asText()
                                model.mimeType = mimeType
                            }
                            if (node.has("id")) {
                                val id = node["id"].asText()
                                model.id = id
                            }
                            if (node.has("title")) {
                                val title = node["title"].asText()
                                model.name = title
                            }
                            if (node.has("shared")) {
                                val shared = node["shared"].asBoolean()
                                model.shared = shared
                            }
                            if (node.has("parents")) {
                                // only the first parent is taken into account
                                for (parNode in node["parents"]) {
                                    if (parNode.has("id")) {
                                        val parId = parNode["id"].asText()
                                        model.parentId = parId
                                    }
                                    if (parNode.has("isRoot")) {
                                        val parRoot = parNode["isRoot"].asBoolean()
                                        model.isParentRoot = parRoot
                                    }
                                    break
                                }
                            }
                            // Appended, not replaced, so items pile up across pages until a
                            // refresh clears the list.
                            mGdriveList.add(model)
                        }
                        // An empty token is treated the same as a missing one, as the last page.
                        if (pageToken != null && pageToken.isNotEmpty()) {
                            mList.clear()
                            mList.addAll(mGdriveList)
                            fileAdapter.notifyDataSetChanged()
                            // The next request is sent from inside this callback, so pages load
                            // strictly in order and never in parallel.
                            initiateApiCall(pageToken)
                        } else {
                            loadMoreView.visibility = View.GONE
                            // On the last page mList is refilled with every loaded item, not only
                            // root items; the root-only filter applies once the user searches.
                            mList.clear()
                            mDialog?.dismiss()
                            if (mGdriveList.isEmpty()) {
                                txtNoResult.visibility = View.VISIBLE
                            } else {
                                edSearch.visibility = View.VISIBLE
                                txtNoResult.visibility = View.GONE
                            }
                            for (gdriveModel in mGdriveList) {
                                mList.add(gdriveModel)
                            }
                            fileAdapter.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    // A parse failure hides the load-more row but keeps whatever earlier pages
                    // already filled in.
                    loadMoreView.visibility = View.GONE
                    Log.d("error", e.localizedMessage)
                    e.printStackTrace()
                }
            }
        }, { error ->
            if (isFinishing)
                return@StringRequest
            // The no-result text appears only if nothing is shown yet, so a failed later page
            // leaves the earlier items on screen.
            if (mList.isEmpty()) {
                txtNoResult.visibility = View.VISIBLE
            } else {
                txtNoResult.visibility = View.GONE
            }
            loadMoreView.visibility = View.GONE
            mDialog?.dismiss()
        })

        // The dialog is created and shown only while mDialog is null, and nothing sets it back to
        // null, so it appears for the first load of this activity only.
        if (mDialog == null) {
            mDialog = ProgressDialog(this)
            mDialog!!.setMessage(getString(R.string.loading))
            mDialog!!.show()
        }

        App.getInstance().addRequestToQueue(mStringRequest)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the load-more row and its text match the current dark mode
        // setting.
        DarkModeUtils.setUpColor(this, loadMoreView, DarkModeEnum.SURFACE_COLOR, 1.00f)
        DarkModeUtils.setUpColor(this, txtLoading, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.00f)
    }

    override fun onItemClickListener(gdriveModel: GoogleDriveModel) {
        // Folders open a sub screen through the result launcher; any other item is returned at
        // once.
        if (gdriveModel.mimeType == "application/vnd.google-apps.folder") {
            try {
                val intent = Intent(this, GDriveSubActivity::class.java)
                // The sub screen gets the folder's direct children plus the complete list, which
                // lets it look up deeper levels from the same data.
                intent.putExtra(
                    GDriveSubActivity.GDRIVE_MODEL_LIST_KEY, getDriveList(mGdriveList, gdriveModel)
                    as Serializable
                )
                intent.putExtra(GDriveSubActivity.GDRIVE_MODEL_LIST_COMPLETE_KEY, mGdriveList as Serializable)
                gDriveActivityResultLauncher.launch(intent)

            } catch (e: Exception) {
                mDialog?.dismiss()
                ViewUtils.showToast(
                    Toast.makeText(
                        this,
                        getString(R.string.unable_to_access_folder),
                        Toast.LENGTH_LONG
                    ), 1
                )
            }
        } else {
            val intent = Intent()
            intent.putExtra(GDriveSubActivity.GDRIVE_MODEL_KEY, gdriveModel as Serializable)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Matches on parentId, which holds only an item's first parent. For a folder with id "F1",
     * only items whose first parent id is "F1" are returned; an empty list means the folder has no
     * loaded children.
     */
    fun getDriveList(
        mList: List<GoogleDriveModel>, gdriveModel: GoogleDriveModel
    ): ArrayList<GoogleDriveModel> {
        val list = ArrayList<GoogleDriveModel>()
        for (gdriveModel1 in mList) {
            if (gdriveModel1.parentId == gdriveModel.id) {
                list.add(gdriveModel1)
            }
        }
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cancelling the pending page stops the chained loading from continuing after the
            // screen is gone; any exception from this cleanup is ignored.
            mStringRequest?.cancel()
            mDialog?.dismiss()
        } catch (ignored: Exception) {
        }
    }
}
