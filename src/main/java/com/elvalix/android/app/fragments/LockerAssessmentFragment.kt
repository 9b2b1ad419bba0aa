/*
 * Shows a paged, pull-to-refresh list of locker assessments and opens the chosen one. onCreateView
 * binds the views, then gets a DraftScheduledLockerViewModel whose LiveData rebuilds the shared
 * Material list each time it emits. Pages are requested on creation, on swipe (page 1) and on
 * scroll through EndlessRecyclerViewScrollListener. EventBus events with cmd 41, for success or
 * error, stop the spinner. A row tap opens UpNextMaterialsActivity with the material type mapped
 * back to an entity string, and the adapter's URL callback opens BrowserFragmentActivity.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.UpNextMaterialsActivity
import com.elvalix.android.app.adapter.MaterialsRVAdapter
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus
import java.util.ArrayList

class LockerAssessmentFragment : Fragment(), MaterialsRVAdapter.MaterialItemClickListener {
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var txtNoResult: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAssessmentAdapter: MaterialsRVAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * The same list object is handed to the adapter in initViews and is then changed in place by
     * the observer, so every change must be followed by a notify call.
     */
    private val mList: MutableList<Material> = ArrayList()
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    private lateinit var mDraftScheduledLockerViewModel: DraftScheduledLockerViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_locker_new, container, false)
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers
        // only run while a view exists and can touch the bound widgets.
        EventBus.getDefault().register(this)
        // initViews must come before setUpListener, because the observer uses mAssessmentAdapter
        // and the scroll listener needs mLayoutManager.
        initViews(view)
        setUpListener()
        // The spinner starts on before any data arrives; it is only cleared by a cmd 41 event, and
        // while it is on the observer leaves the empty-state views alone.
        mSwipeRefreshLayout.isRefreshing = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setUpListener() {
        setDaoListener()
        mSwipeRefreshLayout.setOnRefreshListener {
            mDraftScheduledLockerViewModel.getLockerAssessments( 1)
        }
        // Each time the user scrolls near the end, the page number the listener reports is passed
        // straight to the view model.
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                mDraftScheduledLockerViewModel.getLockerAssessments(page)
            }
        }
        endlessRecyclerViewScrollListener.setPage(1)
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener)
        // First load; the swipe handler also asks for page 1, which re-fetches from the start.
        mDraftScheduledLockerViewModel.getLockerAssessments(1)
    }

    private fun setDaoListener() {
        mDraftScheduledLockerViewModel = ViewModelProvider(this)[DraftScheduledLockerViewModel::class.java]
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
        // every emission replaces the whole list rather than appending to it.
        mDraftScheduledLockerViewModel.getmLockerAssessment().observe(viewLifecycleOwner) { assessmentLockerEntityList ->
            mList.clear()
            mAssessmentAdapter.notifyDataSetChanged()

            for (assessmentLockerEntity in assessmentLockerEntityList) {
                val material = Material(assessmentLockerEntity.id)
                material.classroomId = assessmentLockerEntity.nid
                material.setHasEditAccess(assessmentLockerEntity.isEditAccess)
                material.title = assessmentLockerEntity.title
                material.lateSubmission = assessmentLockerEntity.lateSubmission
                material.lateSubmissionMillis = assessmentLockerEntity.lateSubmissionInMillis
                material.quizTakers = assessmentLockerEntity.quizTakers
                material.totalPeople = assessmentLockerEntity.totalPeople
                material.status = assessmentLockerEntity.status
                material.href = assessmentLockerEntity.webUrl
                material.fromTime = assessmentLockerEntity.fromTimeInMillis
                material.toTime = assessmentLockerEntity.toTimeInMillis
                material.setLearningProgressionAccess(1)
                // Maps the entity type string to a material type: "assignment" becomes online
                // quiz, "assignment_clone" becomes assignment, "offline" becomes offline quiz, and
                // any other value, null included, becomes student project. onMaterialItemClick
                // reverses this, so for example "offline" goes back out as "offline".
                if (assessmentLockerEntity.type == "assignment") {
                    material.type = SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE
                } else if (assessmentLockerEntity.type == "assignment_clone") {
                    material.type = SectionsModel.MATERIAL_TYPE_ASSIGNMENT
                } else if (assessmentLockerEntity.type == "offline") {
                    material.type = SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE
                } else {
                    material.type = SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT
                }
                material.created = assessmentLockerEntity.created
                material.updated = assessmentLockerEntity.updated
                material.maxAttempts = assessmentLockerEntity.maxAttempts
                material.maxScore = assessmentLockerEntity.maxScores
                material.quizDuration = assessmentLockerEntity.duration
                material.numberOfQuestions = assessmentLockerEntity.numQuestions
                mList.add(material)
            }
            mAssessmentAdapter.notifyDataSetChanged()
            // Only once refreshing has stopped does the list choose between the no-result text and
            // the RecyclerView, e.g. zero entities shows the text and hides the list.
            if (!mSwipeRefreshLayout.isRefreshing) {
                if (mList.isEmpty()) {
                    txtNoResult.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    txtNoResult.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initViews(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        txtNoResult = view.findViewById(R.id.txt_no_result)
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = mLayoutManager
        // The URL callback merges the URL through Utils.mergeUrlIfRequired before opening it in
        // BrowserFragmentActivity.
        mAssessmentAdapter = MaterialsRVAdapter(requireContext(), mList, this, null) { newUrl: String?, pos: Int ->
            val intent = Intent(requireContext(), BrowserFragmentActivity::class.java)
            intent.putExtra("url", Utils.mergeUrlIfRequired(newUrl))
            startActivity(intent)
        }
        mRecyclerView.adapter = mAssessmentAdapter
    }

    override fun onMaterialItemClick(position: Int, pvtSiteInfo: PvtSiteInfo?, material: Material?) {
        if (material != null) {
            val intent = Intent(requireContext(), UpNextMaterialsActivity::class.java)
            val bundle = Bundle()
            // Any type outside the four handled here is sent as "lesson"; materials built by the
            // observer always get one of those four, so "lesson" is not reached for them.
            when (material.type) {
                SectionsModel.MATERIAL_TYPE_ASSIGNMENT -> bundle.putString("entityType", "assignment_clone")
                SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE -> bundle.putString("entityType", "assignment")
                SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE -> bundle.putString("entityType", "offline")
                SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT -> bundle.putString("entityType", "project")
                else -> bundle.putString("entityType", "lesson")
            }
            // The receiver gets the entity id and nid inside a nested bundle under
            // "entity_bundle", not as direct intent extras.
            bundle.putInt("entityId", material.materialId)
            bundle.putInt("nid", material.classroomId)
            intent.putExtra("entity_bundle", bundle)
            startActivity(intent)
        }
    }

    /**
     * Redraws every row without changing the list.
     */
    fun setUpColor() {
        mAssessmentAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on each resume, not only on first display.
        Utils.trackingScreenViews("/locker", "Locker Assessments")
    }

    fun onEventMainThread(response: Contract.EventResponse) {
        // Only cmd 41 stops the spinner; events with any other cmd are ignored here.
        if (response.cmd == 41) {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    fun onEventMainThread(response: ErrorEventModel) {
        // The error path does the same, so a failed load also ends the refresh instead of leaving
        // the spinner running.
        if (response.cmd == 41) {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }
}
