/*
 * A bottom-sheet filter dialog that reads a list of event types, an optional selected status and a
 * set of selected event types from its arguments and loads them into FullCalendarEventTypeAdapter.
 * When Apply is tapped, it passes the adapter's current selections to two optional listeners and
 * then dismisses itself. onAttach resolves the listeners before the view exists. onCreateView must
 * call initViews before it reads the arguments, because those values are written into the adapter
 * that initViews creates.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.EventTypeModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class FullCalendarFilterDialog : BottomSheetDialogFragment(),
    FullCalendarEventTypeAdapter.EventTypeCountListener {

    /**
     * Set only when the parent fragment implements the interface; otherwise it stays null and the
     * event-type result is dropped.
     */
    private var eventTypeListener: EventTypeApplyListener? = null
    /**
     * Taken from the host context rather than the parent fragment, so it is set only when the
     * activity implements the interface.
     */
    private var filterTypeListener: FilterTypeApplyListener? = null
    private lateinit var txtApply: TextView
    private lateinit var txtFilterType: TextView
    private lateinit var divider : View
    private lateinit var eventTypeRecycler: RecyclerView
    private lateinit var eventTypeAdapter: FullCalendarEventTypeAdapter
    /**
     * Handed to the adapter by reference, so refilling this list in place changes what the adapter
     * shows.
     */
    private val mList = ArrayList<EventTypeModel>()

    interface EventTypeApplyListener {
        fun eventTypeApply(eventTypeSet: HashSet<String>)
    }

    interface FilterTypeApplyListener {
        fun filterTypeApply(status: Int?)
    }

    companion object {
        val SELECTED_STATUS_KEY = "SELECTED_STATUS_KEY"
        val FILTER_KEY = "FILTER_KEY"
        val SELECTED_EVENT_TYPE = "SELECTED_EVENT_TYPE"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is EventTypeApplyListener) {
            eventTypeListener = parentFragment as EventTypeApplyListener
        }
        if (context is FilterTypeApplyListener) {
            filterTypeListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_full_calendar_filter_dialog, container, false)
        initViews(view)
        if (arguments != null) {
            if (requireArguments().containsKey(FILTER_KEY)) {
                // Clearing first stops entries from piling up if the view is created again with
                // the same arguments.
                mList.clear()
                val eventTypeArrayList = requireArguments().get(FILTER_KEY) as ArrayList<EventTypeModel>
                mList.addAll(eventTypeArrayList)
            }

            if (requireArguments().containsKey(SELECTED_STATUS_KEY)) {
                // The cast allows a null status, which passes straight to the adapter as "no
                // status selected".
                val status = requireArguments().get(SELECTED_STATUS_KEY) as Int?
                eventTypeAdapter.filterTypeSet = status
            }

            if (requireArguments().containsKey(SELECTED_EVENT_TYPE)) {
                val selectedEventType = requireArguments().get(SELECTED_EVENT_TYPE) as HashSet<String>
                eventTypeAdapter.setEventTypeSet(selectedEventType)
            }

            // Needed because mList and the selections changed after the adapter was attached in
            // initViews.
            eventTypeAdapter.notifyDataSetChanged()
        }
        return view
    }

    private fun initViews(view: View) {
        txtApply = view.findViewById(R.id.txt_apply)
        DarkModeUtils.setUpColor(activity, txtApply, DarkModeEnum.PRIMARY_COLOR, 1f)
        txtApply.visibility = View.VISIBLE
        txtFilterType = view.findViewById(R.id.txt_filter_type)
        divider = view.findViewById(R.id.divider)
        eventTypeRecycler = view.findViewById(R.id.event_type_recycler)
        eventTypeRecycler.layoutManager = LinearLayoutManager(activity)
        eventTypeAdapter = FullCalendarEventTypeAdapter(requireActivity(), mList, this)
        eventTypeRecycler.adapter = eventTypeAdapter

        // The adapter's selections are read at click time, so edits made in the list are included;
        // a missing listener is simply skipped.
        txtApply.setOnClickListener {
            eventTypeListener?.eventTypeApply(eventTypeAdapter.eventTypeSet)
            filterTypeListener?.filterTypeApply(eventTypeAdapter.filterTypeSet)
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/calendar", "Filter Calendar")
    }

    /**
     * Called by the adapter whenever the event-type count changes, and keeps Apply visible.
     */
    override fun onEventType() {
        txtApply.visibility = View.VISIBLE
    }
}
