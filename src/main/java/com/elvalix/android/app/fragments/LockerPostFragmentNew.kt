/*
 * Shows the user's locker posts as a paged list that fills from a view model's observed data and
 * supports pull-to-refresh and load-on-scroll. onCreateView registers with EventBus and calls
 * initViews, which wires the adapter, the view model and the listeners, then shows the refresh
 * spinner and requests page 1 of 10. Each emission from the view model replaces the contents of
 * mList, which the adapter shares. The empty-state view is updated there only when no refresh is
 * running; otherwise it waits for an EventBus response with cmd 42. Adapter callbacks either open
 * activities or pass poll answers to the view model.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.adapter.LockerPostAdapter
import com.elvalix.android.app.architecture.entity.LockerPostEntity
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus
import java.util.HashSet

@Suppress("DEPRECATION")
class LockerPostFragmentNew : Fragment(), LockerPostAdapter.ActionListener {

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing stale rows.
     */
    private val mList = mutableListOf<LockerPostEntity>()
    private lateinit var mLockerPostAdapter: LockerPostAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var txtNoResult: TextView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var draftScheduledLockerViewModel: DraftScheduledLockerViewModel
    private lateinit var endlessRecyclerView: EndlessRecyclerViewScrollListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_locker_new, container, false)
        // Registering per view and unregistering in onDestroyView means each recreated view
        // registers again only after the earlier registration has been removed.
        EventBus.getDefault().register(this)
        initViews(view)
        return view
    }

    /**
     * Callable only after onCreateView has set up the adapter; before that, reading the lateinit
     * property throws.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        mLockerPostAdapter!!.updateProgress(attachmentModel)
        mLockerPostAdapter!!.notifyDataSetChanged()
    }

    private fun initViews(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        txtNoResult = view.findViewById(R.id.txt_no_result)
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = mLayoutManager
        mLockerPostAdapter = LockerPostAdapter(requireContext(), mList, this)
        mRecyclerView.adapter = mLockerPostAdapter
        // Scoped to the fragment rather than its view, so the same view model is used across view
        // recreation.
        draftScheduledLockerViewModel = ViewModelProvider(this).get(
            DraftScheduledLockerViewModel::class.java)
        // Must follow the view model assignment, because the observer and the refresh and scroll
        // listeners all call into it.
        setUpListener()
        // Set before the first request so the observer leaves the empty-state view alone until
        // onEventMainThread ends the refresh.
        mSwipeRefreshLayout.isRefreshing = true
        draftScheduledLockerViewModel.getLockerPosts(1, 10)
    }

    private fun setUpListener() {
        setUpDaoListener()
        // Pull-to-refresh always asks again for the first page with the same page size of 10.
        mSwipeRefreshLayout.setOnRefreshListener { draftScheduledLockerViewModel.getLockerPosts(1, 10) }
        endlessRecyclerView = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                draftScheduledLockerViewModel.getLockerPosts(page, 10)
            }
        }
        // Starts the listener's page counter at 1, matching the page that initViews already
        // requests.
        endlessRecyclerView.setPage(1)
        mRecyclerView.addOnScrollListener(endlessRecyclerView)
    }

    private fun setUpDaoListener() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // emissions never reach views that no longer exist.
        draftScheduledLockerViewModel.getmLockerFeeds().observe(viewLifecycleOwner) { mmList ->
            mList.clear()
            mList.addAll(mmList)
            mLockerPostAdapter!!.notifyDataSetChanged()
            // While refreshing, an interim emission such as an empty list does not show the
            // no-result text; onEventMainThread makes that choice once loading ends.
            if (!mSwipeRefreshLayout!!.isRefreshing) {
                if (mList.isEmpty()) {
                    txtNoResult!!.visibility = View.VISIBLE
                    mRecyclerView!!.visibility = View.GONE
                } else {
                    txtNoResult!!.visibility = View.GONE
                    mRecyclerView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onSubmitPollClick(lockerPostEntity: LockerPostEntity, choiceIdSet: HashSet<Int>) {
        draftScheduledLockerViewModel.submitPollData(lockerPostEntity, choiceIdSet)
    }

    // Builds the material whose classrooms contain the post's nid, read from the post's JSON context.
    @Throws(JsonProcessingException::class)
    private fun getMaterial(lockerPostEntity: LockerPostEntity): Material? {
        var material: Material? = null
        if (lockerPostEntity.context != null) {
            val rootNode = App.objectMapper.readTree(lockerPostEntity.context)
            if (rootNode != null) {
                // Visits each top-level node and returns on the first classroom match. For
                // example, the context [{"entity":{"nid":7,"classrooms":[{"nid":3}]}}] and a post
                // nid of 3 give Material(7) with classroomId 3. A null context or no match yields
                // null, and unparsable JSON throws.
                for (node in rootNode) {
                    if (node.has("entity") && node["entity"].has("classrooms")) {
                        for (classNode in node["entity"]["classrooms"]) {
                            if (classNode.has("nid") && classNode["nid"].asInt() == lockerPostEntity.nid) {
                                if (node["entity"].has("nid")) {
                                    material = Material(node["entity"]["nid"].asInt())
                                    material.classroomId = lockerPostEntity.nid.toInt()
                                    if (node["entity"].has("title")) {
                                        material.title = node["entity"]["title"].asText()
                                    }
                                    if (node.has("entity_type")) {
                                        material.entityType = node["entity_type"]
                                            .asText()
                                    }
                                    return material
                                }
                            }
                        }
                    }
                }
            }
        }

        return material
    }

    override fun onDeletePostListener(thoughtId: Int) {}
    override fun onItemClickListener(lockerPostEntity: LockerPostEntity) {
    }

    override fun onResharePostListener(lockerPostEntity: LockerPostEntity) {
        val intent = Intent(requireContext(), ReshareActivity::class.java)
        // "thought" maps to THOUGHT and "question" to QUESTION; every other type is sent as
        // HOMEWORK.
        if (lockerPostEntity.type
                .equals("thought")
        ) {
            intent.putExtra(ReshareActivity.POST_TYPE_ENUM_KEY, Contract.PostType.THOUGHT)
        } else if (lockerPostEntity.type
                .equals("question")
        ) {
            intent.putExtra(ReshareActivity.POST_TYPE_ENUM_KEY, Contract.PostType.QUESTION)
        } else {
            intent.putExtra(ReshareActivity.POST_TYPE_ENUM_KEY, Contract.PostType.HOMEWORK)
        }
        // The id is converted to Int and then to text, so an id of 12 is sent as "12".
        intent.putExtra(EditPostActivity.THOUGHT_ID_KEY, lockerPostEntity.id.toInt().toString())
        startActivity(intent)
    }

    override fun viewOriginalPostListener(thoughtId: Int) {
        val intent = Intent(requireActivity(), ThoughtActivity::class.java)
        // Uses a literal key and an Int value, unlike the reshare path, which uses a constant key
        // and a String value.
        intent.putExtra("THOUGHT_ID_KEY", thoughtId)
        startActivity(intent)
    }

    /**
     * EventBus calls this on the main thread for each posted EventResponse. Only cmd 42 stops the
     * spinner and sets visibility from the current list: an empty mList shows the no-result text
     * and hides the list.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 42) {
            mSwipeRefreshLayout!!.isRefreshing = false
            txtNoResult.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
            mRecyclerView.visibility = if (mList.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Redraws every row so the adapter binds them again.
     */
    fun setUpColor() {
        mLockerPostAdapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen view on each resume, not only on the first display.
        Utils.trackingScreenViews("/locker", "Locker posts")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onCreateView, so no events are delivered after the views are
        // gone.
        EventBus.getDefault().unregister(this)
    }
}
