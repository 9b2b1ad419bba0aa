/*
 * Shows the users who liked one thought, fetched through ServiceHelper and delivered back through
 * EventBus. onCreateView reads the thought id from the arguments, registers for events, requests
 * the likers, builds the views and starts the refresh spinner. The reply arrives in
 * onEventMainThread as command 59. That handler rebuilds the shared user list that the adapter
 * displays, reports the count to the host, and shows the empty message when nobody liked the
 * thought. Pull-to-refresh repeats the same request.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.ParticipationAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ParticipantLikeFragment : Fragment() {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * replaced; notifyDataSetChanged then redraws the rows.
     */
    private val mListUser: MutableList<User> = ArrayList()
    /**
     * Set only when the host context implements the interface; otherwise it stays null and count
     * updates are skipped.
     */
    private var mUpdateLikeCountListener: UpdateLikeCountListener? = null
    private lateinit var likeParticipationAdapter: ParticipationAdapter
    private lateinit var helper: ServiceHelper
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mLikeRecyclerView: RecyclerView
    private lateinit var txtEmptyMessage: TextView
    private var mThoughtId: Int = 0

    interface UpdateLikeCountListener {
        fun onUpdateLikeCount(likeCount: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_participant_like,
            container,
            false
        )
        // requireArguments throws if no argument bundle was set; a bundle without the key yields
        // 0.
        mThoughtId = requireArguments().getInt(
            THOUGHT_ID_KEY,
            0
        )
        // Registration comes before the request so its reply can reach onEventMainThread; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault()
            .register(this)
        helper = ServiceHelper(activity)
        helper.getThoughtLikeFlaggedUsers(mThoughtId)
        initView(rootView)
        // The spinner stays on until the command 59 handler turns it off.
        mSwipeRefreshLayout.isRefreshing = true
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault()
            .unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpdateLikeCountListener) {
            mUpdateLikeCountListener = context as UpdateLikeCountListener?
        }
    }

    private fun initView(rootView: View) {
        txtEmptyMessage = rootView.findViewById(R.id.txt_empty_message)
        txtEmptyMessage.visibility = View.GONE
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)
        mLikeRecyclerView = rootView.findViewById(R.id.like_recycler)
        mLikeRecyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        likeParticipationAdapter = ParticipationAdapter(
            requireActivity(),
            mListUser,
            ParticipationAdapter.ParticipationTypeEnum.LIKE
        )
        mLikeRecyclerView.setAdapter(likeParticipationAdapter)
        mSwipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Hides the empty message before re-fetching; the handler shows it again if the new
            // list is still empty.
            txtEmptyMessage.visibility = View.GONE
            helper.getThoughtLikeFlaggedUsers(mThoughtId)
        })
        setUpColor()
    }

    /**
     * Adapt the view to a white or black theme as the case may be.
     */
    fun setUpColor() {
        // The method is public and may run while the fragment is detached, when requireActivity
        // would throw.
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtEmptyMessage,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                mSwipeRefreshLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            // Rebinding every row lets existing items pick up the new colors.
            likeParticipationAdapter.notifyDataSetChanged()
        }
    }

    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Only command 59 is handled; any other command is ignored.
            59 -> {
                // Cleared before parsing, so a parse failure leaves an empty list rather than
                // stale users.
                mListUser.clear()
                try {
                    // Turned off before parsing, so the spinner also stops when parsing fails.
                    mSwipeRefreshLayout.isRefreshing = false
                    val node = (App.objectMapper
                        .readTree(response.data as String))
                    // Each element of the top-level JSON node carries a user object and a
                    // timestamp.
                    for (nodes in node) {
                        val nodeUser = nodes.path("user")
                        val user: User = User(nodeUser.path("uid").asInt()).setRealName(
                            nodeUser.path("real_name").asText())
                            .setUserImage(
                                nodeUser.path("user_profile_image").path("path").asText())
                        val sfd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                        sfd.timeZone = TimeZone.getTimeZone("GMT")
                        val cal = Calendar.getInstance()
                        val calNow = Calendar.getInstance()
                        // The timestamp is in seconds and is scaled to milliseconds; a missing
                        // timestamp reads as 0.
                        val time = nodes.path("timestamp").asLong() * 1000
                        cal.timeInMillis = time
                        calNow.timeInMillis = System.currentTimeMillis()
                        // The year is shown only when the like's year, in the device time zone,
                        // differs from the current year. A like from this year reads as month, day
                        // and 12-hour time with AM/PM, and one from an earlier year adds the year
                        // after the day.
                        user.setTimeStamp(
                            DateFormat.format(if (cal[Calendar.YEAR] != calNow[Calendar.YEAR]) "MMM dd, yyyy hh:mm a" else "MMM dd, hh:mm a",
                            Date(time)).toString()
                        )
                        mListUser.add(user)
                    }
                    // Reports how many users were parsed, which may be 0.
                    mUpdateLikeCountListener?.onUpdateLikeCount(mListUser.size)
                    likeParticipationAdapter.notifyDataSetChanged()
                    if (mListUser.isEmpty()) {
                        txtEmptyMessage.visibility = View.VISIBLE
                    }
                } catch (e: IOException) {
                    // Redraws so the adapter matches the list that was cleared before parsing.
                    likeParticipationAdapter.notifyDataSetChanged()
                    ViewUtils.nonfatalCrashLogs(e)
                    ViewUtils.showToast(Toast.makeText(activity,
                        R.string.error_user_stats, Toast.LENGTH_SHORT
                    ), 1
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking runs on every resume, not just the first.
        Utils.trackingScreenViews("/newsfeed", "Participants")
    }

    companion object {
        /**
         * Key under which the thought id must be placed in the fragment arguments.
         */
        val THOUGHT_ID_KEY: String = "THOUGHT_ID_KEY"
    }
}
