/*
 * Shows the children of one Drive folder as a searchable list and returns the entry the user picks
 * to the caller. The caller passes two serialized lists: this folder's children and a flat list of
 * all Drive entries. Tapping a folder filters the flat list by parentId and opens another instance
 * of this screen. When a nested screen returns a file, this screen passes the same result up and
 * finishes, so each folder screen in the chain closes in turn. Each change to the search text
 * rebuilds the shown list from this folder's children.
 */
package com.elvalix.android.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.FileAdapter
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.utils.Utils

class GDriveSubActivity : AppCompatActivity(), FileAdapter.ItemClickListener {

    private lateinit var edSearch: EditText
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Unfiltered children of this folder; every search starts again from this list.
     */
    private val mListSelected = ArrayList<GoogleDriveModel>()
    /**
     * Scratch list that searchFile reuses to collect matches.
     */
    private val mListSearch = ArrayList<GoogleDriveModel>()

    /**
     * Flat list of every entry, passed unchanged to each nested screen so that children can be
     * found by parentId at any depth.
     */
    private val mGDriveCompleteList = ArrayList<GoogleDriveModel>()
    /**
     * Backing list held by fileAdapter; it is changed in place and the adapter is then notified,
     * so it must not be reassigned.
     */
    private val mList = ArrayList<GoogleDriveModel>()
    private lateinit var fileRecyclerView: RecyclerView
    private lateinit var fileAdapter: FileAdapter
    private lateinit var txtNoResult: TextView
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView

    companion object {
        val GDRIVE_MODEL_LIST_KEY = "GDRIVE_MODEL_LIST_KEY"
        val GDRIVE_MODEL_LIST_COMPLETE_KEY = "GDRIVE_MODEL_LIST_COMPLETE_KEY"
        val GDRIVE_MODEL_KEY = "GDRIVE_MODEL_KEY"
    }

    /**
     * Super keeps the result launcher's state, so a file picked in a nested folder screen still
     * comes back here after recreation; the lists are rebuilt from the intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdrive_file_picker)
        edSearch = findViewById(R.id.ed_search)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // The lists come only from the intent, so pull-to-refresh stays off.
        mSwipeRefreshLayout.isEnabled = false
        val list: ArrayList<GoogleDriveModel>? =
            intent.getSerializableExtra(GDRIVE_MODEL_LIST_KEY) as ArrayList<GoogleDriveModel>?

        val completeList: ArrayList<GoogleDriveModel>? = intent.getSerializableExtra(
            GDRIVE_MODEL_LIST_COMPLETE_KEY) as ArrayList<GoogleDriveModel>?
        completeList?.let { mGDriveCompleteList.addAll(it) }

        // Both lists start with the same children; if the extra is missing, the screen stays
        // empty.
        list?.let { gList ->
            mList.addAll(gList)
            mListSelected.addAll(gList)
        }


        // A nested screen that returns RESULT_OK with data is copied into a new result, and this
        // screen finishes so the pick moves up one more level. A cancelled result, or one without
        // data, leaves this screen open.
        gDriveActivityResultLauncher =
            Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val data: Intent? = result.data
                    if (result.resultCode == RESULT_OK && data != null) {
                        val model =
                            data.getSerializableExtra(GDRIVE_MODEL_KEY) as GoogleDriveModel?
                        val intent = Intent()
                        intent.putExtra(GDRIVE_MODEL_KEY, model)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })

        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        ivBack.setImageResource(R.drawable.ic_arrow_back_white_24px)
        txtTitle.text = getString(R.string.select_a_file_label)
        ivBack.setOnClickListener {
            finish()
        }
        fileRecyclerView = findViewById(R.id.file_recyclerview)
        fileRecyclerView.layoutManager =
            LinearLayoutManager(this@GDriveSubActivity)


        fileAdapter =
            FileAdapter(this@GDriveSubActivity, mList, this@GDriveSubActivity)
        txtNoResult = findViewById(R.id.txt_no_result)
        fileRecyclerView.adapter = fileAdapter

        // Only afterTextChanged does anything; each edit runs the search again on the whole text.
        edSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {

                searchFile(editable?.toString())
            }

        })
    }

    /**
     * Restores mList from mListSelected, then, for a non-empty query, keeps only entries whose
     * name contains the query, ignoring case. For example, with children "Report.pdf" and
     * "notes.txt", the query "REP" leaves just "Report.pdf". A null or empty query shows all
     * children again.
     */
    private fun searchFile(searchStr: String?) {
        mList.clear()
        mListSelected.forEach { gDriveModel ->  mList.add(gDriveModel)

        }
        searchStr?.let {
            if (searchStr.isNotEmpty()) {
                mListSearch.clear()
                mList.forEach { gDriveModel ->
                    if (gDriveModel.name.contains(searchStr, true)) {
                        mListSearch.add(gDriveModel)
                    }
                }
                mList.clear()
                mList.addAll(mListSearch)
            }

        }

        // The adapter holds mList itself, so a full refresh shows the new contents.
        fileAdapter.notifyDataSetChanged()
    }


    /**
     * Entries with the Drive folder mime type open a nested picker; any other entry becomes the
     * result at once.
     */
    override fun onItemClickListener(gdriveModel: GoogleDriveModel) {
        if (gdriveModel.mimeType == "application/vnd.google-apps.folder") {
            val intent = Intent(this, GDriveSubActivity::class.java)
            // Children are taken from the flat list, not from mList, so the current search does
            // not change what the nested folder shows.
            intent.putExtra(GDRIVE_MODEL_LIST_KEY, getDriveList(mGDriveCompleteList,gdriveModel))
            intent.putExtra(GDRIVE_MODEL_LIST_COMPLETE_KEY, mGDriveCompleteList)
            gDriveActivityResultLauncher.launch(intent)
        } else {
            val intent = Intent()
            intent.putExtra(GDRIVE_MODEL_KEY, gdriveModel)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Keeps, in input order, each entry whose parentId equals the folder's id, and returns an
     * empty list if none match. The parameter mList hides the field of the same name.
     */
    fun getDriveList(
        mList: List<GoogleDriveModel>,
        gdriveModel: GoogleDriveModel,
    ): ArrayList<GoogleDriveModel> {
        val filteredList = ArrayList<GoogleDriveModel>()
        mList.forEach { gDriveModel: GoogleDriveModel ->
            if (gDriveModel.parentId == gdriveModel.id) {
                filteredList.add(gDriveModel)

            }
        }
        return filteredList
    }

}
