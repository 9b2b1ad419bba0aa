/*
 * Shows the user's draft posts in a paged list with pull-to-refresh, and passes edit, delete and
 * post-now actions from the adapter to the ViewModel or to an edit screen. onCreateView builds the
 * views, the ViewModel and the listeners, then requests page 1 with 10 items. Results arrive
 * through the ViewModel's LiveData, whose observer replaces mList and redraws the adapter.
 * Completion signals come separately over EventBus as Contract.EventResponse commands; these stop
 * the refresh spinner, toggle the empty-state text and dismiss the progress dialog. The fragment
 * stays registered with EventBus for as long as its view exists.
 */
package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.DraftPostAdapter
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus
import java.util.ArrayList

class DraftPostFragmentNew : Fragment(),
    DraftPostAdapter.ActionListener {
    private lateinit var txtNoResult: TextView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mDraftPostAdapter: DraftPostAdapter
    /**
     * Backing list given to the adapter; the LiveData observer clears and refills it on each
     * emission instead of appending.
     */
    private val mList: MutableList<DraftPostEntity> = ArrayList()
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var draftScheduledLockerViewModel: DraftScheduledLockerViewModel
    private lateinit var endlessRecyclerViewListener:
            EndlessRecyclerViewScrollListener
    /**
     * Created on the first delete or post-now and reused after that; only its message changes
     * between actions.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_locker_new, container, false)
        // Paired with the unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getDefault().register(this)
        initViews(view)
        // Set after initViews so the spinner shows for the first load. While it is on, the
        // LiveData observer leaves visibility alone and the command 36 event decides it.
        mSwipeRefreshLayout.isRefreshing = true
        return view
    }

    fun updateProgress(attachmentModel: AttachmentModel?){
        // After the adapter takes the update, the whole list is rebound so the visible rows
        // reflect it.
        mDraftPostAdapter.updateProgress(attachmentModel)
        mDraftPostAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        txtNoResult = view.findViewById(R.id.txt_no_result)
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = mLayoutManager
        mDraftPostAdapter = DraftPostAdapter(requireContext(), mList, this,null)
        mRecyclerView.adapter = mDraftPostAdapter
        // Scoped to this fragment through ViewModelProvider(this), so it outlives configuration
        // changes of this fragment.
        draftScheduledLockerViewModel = ViewModelProvider(this)[DraftScheduledLockerViewModel::class.java]
        // Called here because setUpListener needs the ViewModel assigned on the line above.
        setUpListener()
        // Requests page 1 with 10 items; the scroll listener continues with the same page size.
        draftScheduledLockerViewModel.getDraftPosts(1,10)
    }

    fun onEventMainThread(response: Contract.EventResponse) {
        // 36: loading of the locker list finished
        if (response.cmd == 36) {
            mSwipeRefreshLayout.isRefreshing = false
            // Repeats the observer's empty/non-empty toggle here, because the observer skips it
            // while refreshing.
            if (mList.isEmpty()) {
                txtNoResult.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            } else {
                txtNoResult.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            }
        } else if (response.cmd == 126) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    resources.getString(R.string.post_updated),
                    Toast.LENGTH_SHORT
                ), 0
            )
            // Null when no delete or post-now has been started yet, so there is nothing to
            // dismiss.
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        } else if (response.cmd == 206) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    resources.getString(R.string.delete_post_success),
                    Toast.LENGTH_SHORT
                ), 0
            )
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    private fun setUpListener() {
        setUpDaoListener()
        // Requests page 1 again; the observer then replaces the list with what the LiveData emits.
        mSwipeRefreshLayout.setOnRefreshListener {
            draftScheduledLockerViewModel.getDraftPosts(1,10)
        }
        //This listener will be called while the user reaches the last item of View
        endlessRecyclerViewListener = object :
            EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(currentPageNumber: Int, totalItemsCount: Int, recyclerView: RecyclerView) {
                // The page number comes from the scroll listener; 10 keeps the page size equal to
                // the first request.
                draftScheduledLockerViewModel.getDraftPosts(currentPageNumber, 10)
            }
        }
        // Starts the listener's page count at 1, the same page number used by the initial request.
        endlessRecyclerViewListener.page = 1
        mRecyclerView.addOnScrollListener(endlessRecyclerViewListener)
    }

    private fun setUpDaoListener(){
         draftScheduledLockerViewModel.getmDraftFeeds().observe(viewLifecycleOwner, Observer {
             mList.clear()
             mList.addAll(it)
             mDraftPostAdapter.notifyDataSetChanged()
             // During a refresh, visibility is left to the command 36 event, which also stops the
             // spinner; emissions outside a refresh update it here.
             if (!mSwipeRefreshLayout.isRefreshing) {
                 if (mList.isEmpty()) {
                     txtNoResult.visibility = View.VISIBLE
                     mRecyclerView.visibility = View.GONE
                 } else {
                     txtNoResult.visibility = View.GONE
                     mRecyclerView.visibility = View.VISIBLE
                 }
             }
         })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked again.
        Utils.trackingScreenViews("/create/post", "Create/Edit Draft Post")
    }

    override fun onEditPostListener(draftPostEntity: DraftPostEntity) {
        val intent = Intent(requireActivity(), EditDraftScheduledPostActivity::class.java)
        intent.putExtra(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY,EditDraftScheduledPostActivity.DraftSchedulePostType.DRAFT_POST)
        // The id is sent as a String extra together with the DRAFT_POST type.
        intent.putExtra(EditDraftScheduledPostActivity.THOUGHT_ID_KEY,draftPostEntity.id.toString())
        startActivity(intent)
    }

    override fun onDeletePostListener(thoughtId: Int) {
        // One dialog instance serves both delete and post-now; the command 126 or 206 event closes
        // it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(requireActivity())
        }
        mProgressDialog!!.setMessage(getString(R.string.deleting))
        mProgressDialog!!.show()
        draftScheduledLockerViewModel.deleteDraftPostById(thoughtId)
    }

    override fun onPostNowListener(draftPostEntity: DraftPostEntity) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(requireActivity())
        }
        mProgressDialog!!.setMessage(getString(R.string.label_posting))
        mProgressDialog!!.show()
        draftScheduledLockerViewModel.draftPostNow(draftPostEntity)
    }

    fun setUpColor() {
        // Only forces the adapter to rebind every row.
        mDraftPostAdapter.notifyDataSetChanged()
    }

    override fun onItemClickListener(draftPostEntity: DraftPostEntity) {

    }

}
