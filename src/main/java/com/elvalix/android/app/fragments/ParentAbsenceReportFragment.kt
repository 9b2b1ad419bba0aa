/*
 * Shows a child's absence records in a paged list with pull-to-refresh. onCreateView wires up the
 * RecyclerView, adapter, swipe layout and scroll listener, then asks for page 1. initiateApiCall
 * only sends the request through ServiceHelper. The records come back as EventBus events handled
 * in onEventMainThread, which turns each JSON element into an AttendanceUserModel and appends it
 * to mList. mList is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged, and a page-1 call empties it before the new results arrive.
 */
package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity
import com.elvalix.android.app.adapter.AttendanceReportAdapter
import com.elvalix.android.app.models.AttendanceUserModel
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus

class ParentAbsenceReportFragment : Fragment() {


    private lateinit var absenceRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var txtNoResult: TextView
    /**
     * Passed to the adapter in onCreateView, and only ever cleared or appended to in place here,
     * never replaced.
     */
    private var mList: MutableList<AttendanceUserModel> = ArrayList()
    private lateinit var mAbsenceReportAdapter: AttendanceReportAdapter
    private lateinit var helper: ServiceHelper
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_parent_absence_report, container, false)
        // The check stops a second onCreateView call, made when the view is recreated while the
        // fragment lives on, from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        helper = ServiceHelper(requireActivity())
        txtNoResult = view.findViewById(R.id.txt_no_result)
        absenceRecyclerView = view.findViewById(R.id.absence_report_recycler)
        mLayoutManager = LinearLayoutManager(requireActivity())
        absenceRecyclerView.setLayoutManager(mLayoutManager)
        mAbsenceReportAdapter = AttendanceReportAdapter(requireContext(), mList)
        absenceRecyclerView.adapter = mAbsenceReportAdapter
        mSwipeRefreshLayout=view.findViewById(R.id.mSwipeRefreshLayout)
        // The spinner shows from the start because the first request below is sent before any data
        // exists; only a response event turns it off.
        mSwipeRefreshLayout.isRefreshing=true


        // Pull-to-refresh restarts from page 1, which empties the list before reloading.
        mSwipeRefreshLayout.setOnRefreshListener { initiateApiCall(1) }
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Asks for the listener's page number plus one, in the same numbering where the
                // list's first page is requested as 1.
                initiateApiCall(page + 1)
            }
        }
        absenceRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener)

        initiateApiCall(1)

        return view
    }

    fun initiateApiCall(page: Int){
        // The empty message stays hidden while a request is in flight and is decided again when
        // the response arrives.
        txtNoResult.visibility=GONE
        if (page == 1) {
            // A first page starts the list again; later pages are added below it.
            mList.clear()
            mAbsenceReportAdapter.notifyDataSetChanged()
            mSwipeRefreshLayout.isRefreshing = true
        }
        // Stays 0 when the host is not ChildrenClassroomTodoActivity or its mChildUserId is null.
        var child_user_id=0
        if (requireActivity() is ChildrenClassroomTodoActivity){
            child_user_id=(requireActivity() as ChildrenClassroomTodoActivity).mChildUserId?.toInt()?:0

        }
        // Requests 10 records per page; nothing is returned here, and the records arrive later
        // through onEventMainThread.
        helper.getAbsenceRecords(0,child_user_id,null,page,10)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus on the main thread for every Contract.EventResponse posted, so it filters
     * on cmd and ignores all other commands.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        // 458: absence records response
        if (response.cmd == 458) {
            // Stopped whether or not the page held any records.
            mSwipeRefreshLayout.isRefreshing=false
            // Each 458 response adds its page to the list, which a first page's request emptied.
            // If the response data is not a JsonNode, this cast throws ClassCastException.
            val jsonNode = response.data as JsonNode
            val innerIterator = jsonNode.elements()
            while (innerIterator.hasNext()) {
                val absenceNode = innerIterator.next()

                val mModel = AttendanceUserModel()
                // Any field missing from a node keeps the model's default value.
                if (absenceNode.has("absence_record_nid")) {
                    mModel.absenceRecordNid = absenceNode.get("absence_record_nid").asInt()
                }
                // timestamps arrive in seconds, the model keeps milliseconds
                if (absenceNode.has("updated")) {
                    mModel.absenceRecordCreatedDate = absenceNode.get("updated").asLong() * 1000
                }
                if (absenceNode.has("event")) {
                    if(absenceNode.get("event").has("title")){
                        mModel.absenceTitle=absenceNode.get("event").get("title").asText()
                    }
                    // Both group checks guard against a missing group object before reading nid or
                    // title from it.
                    if (absenceNode.get("event").has("group")&&absenceNode.get("event").get("group").has("nid")){
                        mModel.setmClassroomId(absenceNode.get("event").get("group").get("nid").asInt())
                    }
                    if (absenceNode.get("event").has("group")&& absenceNode.get("event").get("group").has("title")){
                        mModel.clasroomName=absenceNode.get("event").get("group").get("title").asText()
                    }
                    if (absenceNode.get("event").has("dates")){
                        val mDatesNode=absenceNode.get("event").get("dates")

                        if (mDatesNode.has("from")){
                            // Same seconds-to-milliseconds step as above; for example, a from of
                            // 1,600,000,000 becomes 1,600,000,000,000.
                            mModel.eventStartDate=mDatesNode.get("from").asLong()*1000
                        }
                        if (mDatesNode.has("to")){
                            mModel.eventEndDate=mDatesNode.get("to").asLong()*1000
                        }
                    }

                }

                // The status is stored as the raw integer from the response, with no mapping here.
                if (absenceNode.has("attendance")&&absenceNode.get("attendance").has("status")) {
                    mModel.status = absenceNode.get("attendance").get("status").asInt()
                }
                if (absenceNode.has("student")) {
                    val userNode = absenceNode.get("student")
                    val parentUser = User(userNode.get("uid").asInt())
                    if (userNode.has("real_name")) {
                        parentUser.realName = userNode.get("real_name").asText()
                    }
                    if (userNode.has("user_profile_image") && userNode.get("user_profile_image").has("path")) {
                        parentUser.setUserImage(userNode.get("user_profile_image").get("path").asText())
                    }
                    mModel.user = parentUser
                }

                mList.add(mModel)
            }
            // Checked on the whole list, so an empty later page leaves earlier records showing and
            // the message hidden.
            if (mList.isEmpty()){
                txtNoResult.visibility= VISIBLE
            } else{
                txtNoResult.visibility= GONE

            }
            // A full refresh keeps it simple whether a page was added or the list started again.
            mAbsenceReportAdapter.notifyDataSetChanged()
        }
    }
    override fun onResume() {
        super.onResume()
        // Reports the screen view on every resume, not only when the fragment is first created.
        Utils.trackingScreenViews("/attendance/*", "Attendance")
    }
}
