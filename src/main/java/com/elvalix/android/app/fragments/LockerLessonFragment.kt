/*
 * Shows a paged list of locker lessons in a swipe-to-refresh RecyclerView. Pages are requested
 * through ServiceHelper, and the results come back asynchronously as LockerLessonListResult events
 * on the EventBus. Each result is turned into Material items, added to one list that the adapter
 * displays, and followed by a redraw. Pull-to-refresh empties that list and starts again from page
 * 1, while the endless scroll listener asks for later pages. Tapping an item opens
 * UpNextMaterialsActivity with an entity bundle built from that material.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.UpNextMaterialsActivity
import com.elvalix.android.app.adapter.MaterialsRVAdapter
import com.elvalix.android.app.json.model.LockerLesson
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.json.result.LockerLessonListResult
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.core.misc.NoMoreDataException
import com.elvalix.core.network.APIResult
import de.greenrobot.event.EventBus

class LockerLessonFragment : Fragment(), MaterialsRVAdapter.MaterialItemClickListener {

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var txtResult: TextView

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mLockerLessonAdapter: MaterialsRVAdapter
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Handed to the adapter when it is created and only changed in place, never reassigned, so
     * every change here must be followed by notifyDataSetChanged.
     */
    private val mList: MutableList<Material> = mutableListOf()
    private lateinit var helper: ServiceHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_locker_new, container, false)
        helper = ServiceHelper(requireContext())
        // Registered before initViews sends the first page request, so the response event has a
        // subscriber; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        txtResult = view.findViewById(R.id.txt_no_result)
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = mLayoutManager
        mLockerLessonAdapter =
            MaterialsRVAdapter(requireActivity(), mList, this, null, null)
        mRecyclerView.adapter = mLockerLessonAdapter
        setUpListener()
        // Setting isRefreshing by hand shows the spinner without calling the refresh listener, so
        // page 1 is requested directly on the next line.
        mSwipeRefreshLayout.isRefreshing = true
        helper.getLockerLessonsPage(1, App.getInstance().uid)
    }

    private fun setUpListener() {
        // The old rows are cleared and the adapter notified before the scroll listener is reset,
        // so pages fetched after the refresh are added to an empty list.
        mSwipeRefreshLayout.setOnRefreshListener {
            mList.clear()
            mLockerLessonAdapter.notifyDataSetChanged()
            endlessRecyclerViewScrollListener.resetState()
            // Brings the scroll listener's page counter back to 1, in line with the page-1 request
            // below, so scrolling carries on from the refreshed first page.
            endlessRecyclerViewScrollListener.setPage(1)
            helper.getLockerLessonsPage(1, App.getInstance().uid)
        }

        endlessRecyclerViewScrollListener =
            object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    helper.getLockerLessonsPage(page, App.getInstance().uid)
                }
            }
        // Page 1 is already requested by initViews, so the counter starts there and onLoadMore
        // receives the later page numbers.
        endlessRecyclerViewScrollListener.setPage(1)
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(result: LockerLessonListResult) {
        when (result.resultCode) {
            APIResult.Result.OK -> {
                // Each lesson becomes a Material added to the end of mList, so pages build up in
                // the order their events arrive.
                for (item in result.data!! as ArrayList<LockerLesson>) {
                    val material = Material(item.id)
                    material.title = item.title
                    material.classroomId = item.classroomId
                    material.coverImage = item.coverImageUrl
                    material.status = item.publishStatus
                    // All locker items get full progression access and edit rights, whatever the
                    // lesson holds.
                    material.lessonProgressionAccess = 1
                    material.learningProgressionAccess = 1
                    material.hasEditAccess = true

                    // One publish date fills created, updated and fromTime; when it is null these
                    // fields keep whatever Material sets by default.
                    item.publishDate?.also {
                        material.created = it
                        material.updated = it
                        material.fromTime = it
                    }

                    material.pagesCount = item.pageCount

                    item.availableDate?.also {
                        material.toTime = it
                    }

                    mList.add(material)
                }

                mSwipeRefreshLayout.isRefreshing = false
                mLockerLessonAdapter.notifyDataSetChanged()
                // An empty list after a successful page shows the no-result text in place of the
                // list.
                if (mList.isEmpty()) {
                    txtResult.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    txtResult.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
            }
            APIResult.Result.TEAMIE_ERROR -> {
                // Running out of pages is not handled as an error: the method returns without
                // touching the spinner or the empty-state views.
                if (result.error is NoMoreDataException) return
                mSwipeRefreshLayout.isRefreshing = false
                checkForNoData()
            }
            APIResult.Result.OTHER_ERROR -> {
                mSwipeRefreshLayout.isRefreshing = false
                checkForNoData()
            }
            else -> {
            }
        }
    }

    /**
     * After an error, rows that are already loaded stay visible; the no-result text appears only
     * when nothing has been loaded.
     */
    private fun checkForNoData() {
        if (mList.isEmpty()) {
            txtResult.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            txtResult.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun onMaterialItemClick(position: Int, pvtSiteInfo: PvtSiteInfo?, material: Material?) {
        if (material != null) {
            val intent = Intent(requireContext(), UpNextMaterialsActivity::class.java)
            val bundle = Bundle()
            // Maps the material type to the entityType string read by the opened activity; any
            // type not listed opens as a lesson.
            when (material.type) {
                SectionsModel.MATERIAL_TYPE_ASSIGNMENT -> bundle.putString("entityType", "assignment_clone")
                SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE -> bundle.putString("entityType", "assignment")
                SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE -> bundle.putString("entityType", "offline")
                SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT -> bundle.putString("entityType", "project")
                else -> bundle.putString("entityType", "lesson")
            }
            bundle.putInt("entityId", material.materialId)
            // A classroomId of 0 ends the click here, so no activity starts for a material without
            // a classroom.
            if (material.classroomId == 0) return
            bundle.putInt("nid", material.classroomId)
            intent.putExtra("entity_bundle", bundle)
            startActivity(intent)
        }
    }

    fun setUpColor() {
        // Only forces the adapter to rebind its rows; the list itself stays unchanged.
        mLockerLessonAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view each time the fragment resumes, including when the user returns to
        // it.
        Utils.trackingScreenViews("/locker", "Locker Lessons")
    }
}
