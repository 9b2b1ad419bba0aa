/*
 * Shows scheduled posts in a pull-to-refresh list that loads more pages as it scrolls, and lets
 * each post be posted now, edited or deleted. initViews builds the views and an adapter over the
 * shared mList, gets the view model, wires the listeners and requests page 1 of 10 posts. The
 * LiveData observer refills mList. EventBus events with cmd 37 end the refresh spinner and choose
 * between the list and the empty-state text. Post-now and delete show one shared progress dialog,
 * which the events with cmd 127 and 207 dismiss. EventBus registration runs from onCreateView to
 * onDestroyView.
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
import com.elvalix.android.app.adapter.ScheduledPostAdapter
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

class ScheduledPostFragmentNew : Fragment(), ScheduledPostAdapter.ActionListener {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var txtNoResult: TextView
    private lateinit var endlessRecyclerView: EndlessRecyclerViewScrollListener
    private lateinit var mScheduledPostAdapter: ScheduledPostAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var draftScheduledLockerViewModel: DraftScheduledLockerViewModel
    /**
     * The adapter holds this same list, so the observer refills it in place and never reassigns
     * it.
     */
    private val mList = arrayListOf<ScheduledPostEntity>()
    /**
     * Created on first use and then reused by both post-now and delete, so only one dialog is ever
     * shown.
     */
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_locker_new, container, false)
        // Registering before initViews lets the events from the first fetch reach this fragment.
        EventBus.getDefault().register(this)
        initViews(view)
        // The spinner stays on until a cmd 37 event arrives, and while it is on the observer
        // leaves visibility alone.
        mSwipeRefreshLayout.isRefreshing = true
        return view
    }

    fun updateProgress(attachmentModel: AttachmentModel?) {
        mScheduledPostAdapter.updateProgress(attachmentModel)
        mScheduledPostAdapter.notifyDataSetChanged()
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, picking the overload
     * by event type.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        // By now the observer has usually filled mList, so its size decides which view is shown.
        if (response.cmd == 37) {
            mSwipeRefreshLayout.isRefreshing = false
            if (mList.isEmpty()) {
                txtNoResult.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            } else {
                txtNoResult.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            }
        }else if (response.cmd == 127){
            ViewUtils.showToast(Toast.makeText(getActivity(), resources.getString(R.string.post_updated), Toast.LENGTH_SHORT), 0)
            // The null check covers events that arrive before either action has created the
            // dialog.
            if (mProgressDialog != null) mProgressDialog!!.dismiss()
        }else if (response.cmd == 207){
            ViewUtils.showToast(Toast.makeText(getActivity(), resources.getString(R.string.delete_post_success), Toast.LENGTH_SHORT), 0)
            if (mProgressDialog != null) mProgressDialog!!.dismiss()
        }
    }


    fun onEventMainThread(response: ErrorEventModel) {
        // An error for cmd 37 only stops the spinner and leaves the current visibility as it is.
        if (response.cmd == 37) {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }


    private fun initViews(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        txtNoResult = view.findViewById(R.id.txt_no_result)
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.setLayoutManager(mLayoutManager)
        mScheduledPostAdapter = ScheduledPostAdapter(requireContext(), mList, this,null)
        mRecyclerView.setAdapter(mScheduledPostAdapter)
        // Scoped to the fragment, so the view model outlives the view and its loaded data survives
        // view recreation.
        draftScheduledLockerViewModel = ViewModelProvider(this).get(DraftScheduledLockerViewModel::class.java)
        setUpListener()
        draftScheduledLockerViewModel.getScheduledPosts(1, 10)
    }

    private fun setUpListener() {
        setUpDaoListener()
        // Refresh asks again for page 1, and the observer then replaces the whole list with the
        // result.
        mSwipeRefreshLayout.setOnRefreshListener { draftScheduledLockerViewModel.getScheduledPosts(1, 10) }
        endlessRecyclerView = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Later pages use the page number the scroll listener supplies, with the same page
                // size of 10.
                draftScheduledLockerViewModel.getScheduledPosts(page, 10)
            }
        }
        // Sets the listener's page counter to match the page 1 request already made in initViews.
        endlessRecyclerView.setPage(1)
        mRecyclerView.addOnScrollListener(endlessRecyclerView)
    }

    private fun setUpDaoListener() {
        // viewLifecycleOwner removes this observer when the view is destroyed, so it never touches
        // stale views.
        draftScheduledLockerViewModel.getmScheduledFeeds().observe(viewLifecycleOwner, Observer {
            mList.clear()
            mList.addAll(it)
            mScheduledPostAdapter.notifyDataSetChanged()
            // On first load the spinner is on (from onCreateView), so this only fills the list and
            // the cmd 37 event picks the view; after that it toggles directly.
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



    override fun onItemClickListener(scheduledPostEntity: ScheduledPostEntity) {

    }

    override fun onPostNowListener(scheduledPostEntity: ScheduledPostEntity) {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(requireActivity())
        mProgressDialog!!.setMessage(getString(R.string.label_posting))
        mProgressDialog!!.show()
        // The result comes back as a cmd 127 event, which shows a toast and dismisses the dialog.
        draftScheduledLockerViewModel.schedulePostNow(scheduledPostEntity)
    }

    override fun onEditPostListener(scheduledPostEntity: ScheduledPostEntity) {
        val intent = Intent(requireActivity(), EditDraftScheduledPostActivity::class.java)
        intent.putExtra(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY, EditDraftScheduledPostActivity.DraftSchedulePostType.SCHEDULED_POST)
        // The id is sent as a String, so the receiving activity must read it back as one.
        intent.putExtra(EditDraftScheduledPostActivity.THOUGHT_ID_KEY, scheduledPostEntity.id.toString())
        startActivity(intent)
    }

    override fun onDeletePostListener(thoughtId: Int) {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(requireActivity())
        mProgressDialog!!.setMessage(getString(R.string.deleting))
        mProgressDialog!!.show()
        // The result comes back as a cmd 207 event, which shows a toast and dismisses the dialog.
        draftScheduledLockerViewModel.deleteScheduledPostById(thoughtId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun setUpColor() {
        // A full redraw makes the adapter rebind every row with its current colors.
        mScheduledPostAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen view on every resume, not only on first creation.
        Utils.trackingScreenViews("/create/post", "Schedule Posts")
    }
}
