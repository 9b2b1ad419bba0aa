/*
 * Lists the classrooms of the child chosen in ChildrenClassroomTodoActivity, with optional
 * gradebook heat maps. onCreateView registers on the EventBus, may request mastery scales and
 * starts the child-info request. Results arrive asynchronously in onEventMainThread and are
 * dispatched on response.cmd. The 431 result rebuilds mListClassroom and sends up to six
 * gradebook-summary requests. Each 475 result becomes heat-map cells, passed to the adapter under
 * a classroom id. Mastery cells get a name and color only if the 476 scales were stored before
 * that 475 result is handled.
 */
package com.elvalix.android.app.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity
import com.elvalix.android.app.adapter.ChildrenClassroomAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.models.MasteryScaleModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.util.Collections
import java.util.Comparator

class ChildrenClassroomFragment : Fragment() {

    private lateinit var helper: ServiceHelper
    private lateinit var childrenClassroomRecycler: RecyclerView
    private lateinit var childrenClassroomAdapter: ChildrenClassroomAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingContainer: CardView
    /**
     * Passed to the adapter in initViews and never reassigned. It is cleared and refilled in
     * place, then the adapter is notified.
     */
    private var mListClassroom: MutableList<Classroom> = arrayListOf()
    /**
     * Filled by the 476 result. Mastery scores in 475 results are matched against the tid values
     * held here.
     */
    private val mListMasteryScales: MutableList<MasteryScaleModel> = arrayListOf()
    /**
     * Sent as the limit argument of every getGradebookSummary request.
     */
    private val LIMIT = 5

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_children_classroom, container, false)
        // The check keeps a recreated view from registering the same instance twice. The matching
        // unregister happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        helper = ServiceHelper(activity)
        initViews(rootView)
        // Must be set before initiateApiCall below, which makes this container visible.
        loadingContainer = rootView.findViewById(R.id.loading_container)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        // Without this flag no scales are requested, so mListMasteryScales stays empty and mastery
        // cells get neither name nor color.
        if (pvtSiteInfo?.isSbgrEnabled == true) {
            helper.getMasteryScales()
        }
        initiateApiCall()
        return rootView
    }

    private fun initViews(rootView: View?) {
        swipeRefreshLayout = rootView!!.findViewById(R.id.swipe_refresh_layout)
        childrenClassroomRecycler = rootView.findViewById(R.id.children_classroom_recycler)
        childrenClassroomRecycler.layoutManager = LinearLayoutManager(activity)
        childrenClassroomAdapter = ChildrenClassroomAdapter(requireActivity(), mListClassroom)
        childrenClassroomRecycler.adapter = childrenClassroomAdapter
        // Swipe-to-refresh reruns the same request as the first load.
        swipeRefreshLayout.setOnRefreshListener { initiateApiCall() }
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive, so "Zoo" sorts before "art".
     * If either side is null, the result is -1.
     */
    class SortByName : Comparator<Classroom> {
        override fun compare(o1: Classroom?, o2: Classroom?): Int {
            return if (o1 != null && o2 != null) {
                val c1name = o1.name
                val c2name = o2.name
                c1name.compareTo(c2name)
            } else -1
        }
    }

    fun setUpColorScheme() {
        // requireActivity would throw while the fragment is detached. This method runs from
        // onResume and onConfigurationChanged, so the colors are reapplied after theme or
        // configuration changes.
        if (isAdded) {
            DarkModeUtils.setUpColor(requireActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
            DarkModeUtils.setUpColor(
                requireActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f
            )
            DarkModeUtils.setUpColor(requireActivity(), loadingContainer, DarkModeEnum.SURFACE_COLOR, 1f)
            childrenClassroomAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews(
            "/classroom-list", "Children Classroom list"
        )
        setUpColorScheme()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    private fun initiateApiCall() {
        // With any other host nothing happens: the list is not cleared and the loader is not
        // shown.
        if (activity is ChildrenClassroomTodoActivity) {
            val childId = (activity as ChildrenClassroomTodoActivity?)!!.getChildUserId()
            // The list is emptied and the loader shown at once. Only the 431 handler hides the
            // loader again.
            mListClassroom.clear()
            childrenClassroomAdapter.notifyDataSetChanged()
            loadingContainer.visibility = View.VISIBLE
            helper.getChildInfo(childId)
            childrenClassroomAdapter.setChildUserId(childId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the conditional register in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for each posted Contract.EventResponse. Any cmd other
     * than 431, 475 and 476 is ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {

        when (response.cmd) {

            431 -> {
                // The list is cleared before parsing, so a refresh replaces the rows instead of
                // appending. The loader and refresh spinner stop even when the payload has no
                // classrooms.
                mListClassroom.clear()
                loadingContainer.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false
                val childInfoData = response.data as JsonNode
                // Limits gradebook-summary requests to six per 431 result. With ten eligible
                // classrooms, only the first six in payload order get requests and therefore heat
                // maps.
                var gradebookCount = 0

                if (childInfoData.has("other-info") && childInfoData.get("other-info")
                        .has(
                            "classrooms"
                        )
                ) {
                    val classroomIterator = childInfoData.get("other-info")
                        .get("classrooms").iterator()

                    while (classroomIterator.hasNext()) {
                        val classroomNode = classroomIterator.next()

                        // Only classrooms whose status is 1 are listed. A missing or non-numeric
                        // status reads as 0, so that classroom is skipped.
                        if (classroomNode.has("status") && classroomNode.get("status")
                                .asInt(0) == 1
                        ) {
                            val classroomId = classroomNode.get("nid").asInt()

                            // A summary is requested only when the site enables heat maps, the
                            // classroom grants gradebook access and the host activity matches.
                            if (App.getInstance().pvtSiteInfo?.showGradebookHeatMaps == true && classroomNode.has(
                                    "gradebook_access"
                                ) && classroomNode.get("gradebook_access").asBoolean()
                            ) {
                                if (gradebookCount < 6 && activity is ChildrenClassroomTodoActivity) {
                                    val childId = (activity as ChildrenClassroomTodoActivity?)!!.getChildUserId()
                                    helper.getGradebookSummary(classroomId, childId, LIMIT)
                                    gradebookCount++
                                }
                            }

                            val mClassroomDetail = Classroom(classroomId)
                            mClassroomDetail.setChildProfileImage((activity as ChildrenClassroomTodoActivity).getChildUserImage())
                            // The child id stored on each row comes from the response's entityId,
                            // not from the activity.
                            mClassroomDetail.childId = response.entityId
                            if (classroomNode.has("cover_image")) {
                                mClassroomDetail.coverImage =
                                    classroomNode.get("cover_image").asText()
                            }

                            if (classroomNode.has("image")) {
                                mClassroomDetail.image = classroomNode.get("image")
                                    .asText()
                            }

                            if (classroomNode.has("title")) {
                                mClassroomDetail.setName(classroomNode.get("title").asText())
                            }

                            // A missing flag leaves the Classroom default. A value Jackson cannot
                            // read as a boolean becomes false.
                            if (classroomNode.has("gradebook_access")) {
                                mClassroomDetail.setGradebookAccess(
                                    classroomNode.get("gradebook_access").asBoolean(false)
                                )
                            }
                            if (classroomNode.has("newsfeed_access")) {
                                mClassroomDetail.setNewsfeedAccess(
                                    classroomNode.get("newsfeed_access").asBoolean(false)
                                )
                            }
                            mListClassroom.add(mClassroomDetail)
                        }
                    }

                    // Sorting runs after every row is added, so the order does not depend on the
                    // payload. In this branch the adapter is notified only here.
                    Collections.sort(mListClassroom, SortByName())
                    childrenClassroomAdapter.notifyDataSetChanged()
                }
            }

            475 -> {
                // Names the classroom these scores belong to; it is matched against Classroom.id
                // below.
                val entityIds = response.entityId
                val gradebookResponse = response.data as JsonNode
                val heatMaps: MutableList<HeatMapsModel> = arrayListOf()

                // A boolean false in scores means no data. The handler returns before building
                // cells, labelling a classroom or calling the adapter.
                if (gradebookResponse.has("scores") && gradebookResponse.get(
                        "scores"
                    ).isBoolean && !gradebookResponse.get(
                        "scores"
                    ).asBoolean()
                ) {
                    return
                }

                // Each element of scores becomes at most one HeatMapsModel cell.
                for (i in gradebookResponse.get("scores")) {
                    val scores = i
                    val heatsModel = HeatMapsModel()
                    // type belongs to the whole response but is checked once per element. A
                    // response without it produces no cells, because every element hits continue.
                    val gradebookType: String = if (gradebookResponse.has(
                            "type"
                        )
                    ) {
                        gradebookResponse.get("type").asText()
                    } else continue

                    // A mastery cell takes the name and color of the scale with a matching tid. If
                    // level_tid is absent or no scale matches, an empty cell is still added.
                    if (gradebookType == "mastery") {
                        if (scores.has("level_tid")) {
                            val moduleTid = scores.get("level_tid").asInt()
                            for (mastery in mListMasteryScales) {
                                if (mastery.tid == moduleTid) {
                                    heatsModel.score = mastery.name
                                    heatsModel.color = ViewUtils.fetchMasteryColorByCode(mastery.colorCode)
                                    break
                                }
                            }
                        }
                        heatMaps.add(heatsModel)
                        continue
                    }

                    // A score cell needs both score and max_score, or the element is dropped.
                    // Example: score 18 and max 24 give 18 / 24 * 100 = 75 percent, which selects
                    // the background and text colors. Values that do not parse as numbers keep the
                    // cell, but without colors.
                    heatsModel.score = scores.get("score")?.asText()
                    heatsModel.maxScore = scores.get("max_score")?.asText()
                    if (heatsModel.score == null || heatsModel.maxScore == null) continue

                    val score = heatsModel.score!!.toFloatOrNull()
                    val maxScore = heatsModel.maxScore!!.toFloatOrNull()
                    if (score != null && maxScore != null) {
                        val percentage = score / maxScore * 100.toFloat()
                        heatsModel.color = ViewUtils.fetchHeatMapColor(percentage)
                        heatsModel.textColor = ViewUtils.fetchHeatMapTextColor(percentage)
                    }
                    heatMaps.add(heatsModel)
                }

                val gradebookType: String? = if (gradebookResponse.has(
                        "type"
                    )
                ) gradebookResponse.get(
                    "type"
                ).asText() else null
                // Anything other than "mastery", including a missing type, gets the Assessment
                // Summary label.
                var gradebookSummary: String? = "Assessment Summary"
                when (gradebookType) {
                    "mastery" -> gradebookSummary = "Mastery Summary"
                    "gradebook" -> gradebookSummary = "Assessment Summary"
                }

                // Labels the first classroom whose id equals entityId. If a refresh has removed
                // that classroom, nothing is labelled, but the heat map is still passed to the
                // adapter.
                for (classroom in mListClassroom) {
                    if (classroom.id == entityIds) {
                        classroom.setGradebookSummary(gradebookSummary)
                        break
                    }
                }

                childrenClassroomAdapter.setHeatMap(entityIds, heatMaps)
            }

            476 -> {
                val scalesNode = response.data as JsonNode
                val scaleIterator = scalesNode.iterator()
                // Each 476 result replaces the whole scale list. Fields missing from a node keep
                // the MasteryScaleModel defaults.
                mListMasteryScales.clear()

                while (scaleIterator.hasNext()) {
                    val scaleNode = scaleIterator.next()
                    val mModel = MasteryScaleModel()
                    if (scaleNode.has("tid")) {
                        mModel.tid = scaleNode.get("tid").asInt()
                    }
                    if (scaleNode.has("name")) {
                        mModel.name = scaleNode.get("name").asText()
                    }
                    if (scaleNode.has("description")) {
                        mModel.description = scaleNode.get("description").asText()
                    }
                    if (scaleNode.has("weight")) {
                        mModel.weight = scaleNode.get("weight").asText()
                    }
                    if (scaleNode.has("scale_description")) {
                        mModel.scaleDescription = scaleNode.get("scale_description").asText()
                    }
                    if (scaleNode.has("color_code")) {
                        mModel.colorCode = scaleNode.get("color_code").asText()
                    }
                    mListMasteryScales.add(mModel)
                }
            }
        }
    }

    /**
     * initiateApiCall also clears the list and notifies the adapter. The clearing here therefore
     * matters only when the host is not ChildrenClassroomTodoActivity, and then the list is left
     * empty with no request sent.
     */
    fun updateChildClassrooms() {
        mListClassroom.clear()
        childrenClassroomAdapter.notifyDataSetChanged()
        initiateApiCall()
    }
}
