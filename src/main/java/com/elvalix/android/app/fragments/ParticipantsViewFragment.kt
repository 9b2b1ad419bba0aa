/*
 * Shows who has viewed a post, built from a participation response, and lets staff send a reminder
 * to students who have not yet commented or replied. onCreateView reads the post and classroom
 * ids, registers for events, builds the list and shows the refresh spinner. It then waits for the
 * classroom record, sets isStaff from its permission JSON, and only then requests participation.
 * The reply arrives as an event with cmd 439 and rebuilds the shared user list. That event also
 * decides whether the reminder button appears and reports the seen count to a host listener.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.SendReminderActivity
import com.elvalix.android.app.adapter.ParticipationAdapter
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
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

class ParticipantsViewFragment : Fragment() {
    /**
     * This same list object is handed to the adapter, so it must be cleared and refilled in place
     * rather than reassigned, followed by notifyDataSetChanged.
     */
    private val mListUser = mutableListOf<User>()
    private lateinit var likeParticipationAdapter: ParticipationAdapter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set only when the host activity implements the interface; otherwise it stays null and seen
     * counts are not reported.
     */
    private var mUpdateViewCountListener: UpdateViewCountListener? = null
    lateinit var helper: ServiceHelper
    var mThoughtId = 0
    private var mClassroomId = 0
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * Stays false until the classroom permission JSON grants staff status; it must be set before
     * the participation response arrives to affect the reminder button.
     */
    var isStaff = false
    private var mPostType: Contract.PostType? = Contract.PostType.THOUGHT
    /**
     * Counts only entries whose "seen" flag is present and true; it is reset to 0 for each
     * response.
     */
    private var mSeenCount = 0

    private lateinit var mClassroomStr: String

    private lateinit var btnSendReminder: Button
    /**
     * Recomputed for every response; it becomes true if at least one student has zero comments and
     * zero replies and the viewer is staff.
     */
    private var showReminderButton = false

    private lateinit var mLikeRecyclerView: RecyclerView
    private lateinit var txtEmptyMessage: TextView

    interface UpdateViewCountListener {
        fun onUpdateViewCount(likeCount: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_participant_like, container, false)

        // Missing id arguments default to 0, and mClassroomStr defaults to an empty string.
        mThoughtId = requireArguments().getInt(THOUGHT_ID_KEY, 0)
        mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY, 0)
        mClassroomStr = requireArguments().getString(HomeworkStatisticsFragment.CLASSROOM_KEY, "")

        mPostType = requireArguments().getSerializable(POST_TYPE_KEY) as Contract.PostType?
        EventBus.getDefault().register(this)
        helper = ServiceHelper(activity as Context?)
        // initView must run before setUpColor, because setUpColor touches the lateinit views and
        // adapter it creates.
        initView(view)
        // The spinner stays on until the cmd 439 event clears it; the request itself is only sent
        // once the classroom record loads.
        mSwipeRefreshLayout.isRefreshing = true
        setUpColor()
        setUpClassroomViewModel()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpdateViewCountListener) {
            mUpdateViewCountListener = context
        }
    }

    fun setUpColor() {
        // The isAdded guard lets outside callers invoke this safely after detachment, because
        // requireActivity would otherwise throw.
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireActivity() as Context,
                txtEmptyMessage,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity() as Context,
                mSwipeRefreshLayout as ViewGroup,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity() as Context,
                btnSendReminder as TextView,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity() as Context,
                btnSendReminder as View,
                DarkModeEnum.PRIMARY_COLOR,
                1f
            )
            // Redraws the rows so they pick up the new colours.
            likeParticipationAdapter.notifyDataSetChanged()
        }
    }

    private fun initView(view: View) {
        btnSendReminder = view.findViewById(R.id.btn_send_reminder)

        txtEmptyMessage = view.findViewById(R.id.txt_empty_message)
        txtEmptyMessage.visibility = View.GONE
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        mLikeRecyclerView = view.findViewById(R.id.like_recycler)
        mLikeRecyclerView.layoutManager = LinearLayoutManager(requireActivity() as Context)
        likeParticipationAdapter =
            ParticipationAdapter(
                (requireActivity() as Context),
                mListUser,
                ParticipationAdapter.ParticipationTypeEnum.VIEW
            )
        mLikeRecyclerView.adapter = likeParticipationAdapter
        // A pull to refresh re-requests participation with the isStaff value already resolved, and
        // the result comes back through onEventMainThread.
        mSwipeRefreshLayout.setOnRefreshListener {
            txtEmptyMessage.visibility = View.GONE
            helper.getThoughtParticipation(mThoughtId)
        }


        // Collects students whose comment and reply counts are both the string "0", then opens
        // SendReminderActivity with a subject, a body, the recipients and the classroom id.
        btnSendReminder.setOnClickListener {
            val users = HashSet<com.elvalix.android.app.json.model.User>()
            //Adding student who didn't write comment or reply
            for (user in mListUser) {
                // Student
                if (user.commentCount == "0" && user.replyCount == "0" && user.isStudent()) {
                    users.add(com.elvalix.android.app.json.model.User().apply {
                        profilePicUrl = user.userImage
                        id = user.id
                        realName = user.realName
                    })
                }
            }

            val intent = Intent(activity, SendReminderActivity::class.java)
            var classroom = getString(R.string.classroom)
            var newsfeed = getString(R.string.homework)
            // Site whitelist terms, when present, replace the default "classroom" and post-type
            // labels. For example, a "!question" entry renames a QUESTION post in the subject, and
            // without that entry the homework string is used.
            val infoMain = App.getInstance().pvtSiteInfo
            if (infoMain != null) {
                if (mPostType != null) {
                    if (mPostType == Contract.PostType.THOUGHT) {
                        if (infoMain.whitelistTerms.containsKey("!thought")) {
                            newsfeed = infoMain.whitelistTerms["!thought"] as String
                        }
                    } else if (mPostType == Contract.PostType.QUESTION) {
                        if (infoMain.whitelistTerms.containsKey("!question")) {
                            newsfeed = infoMain.whitelistTerms["!question"] as String
                        }
                    } else if (mPostType == Contract.PostType.HOMEWORK) {
                        if (infoMain.whitelistTerms.containsKey("!homework")) {
                            newsfeed = infoMain.whitelistTerms["!homework"] as String
                        }
                    }
                }
                if (infoMain.whitelistTerms.containsKey("!classroom")) {
                    classroom = infoMain.whitelistTerms["!classroom"] as String
                }
            }

            val bundle = Bundle()

            // The subject fills in the post label, the classroom label and the classroom name, in
            // that order; the body uses only the classroom label and name.
            val subject = String.format(
                getString(R.string.label_homework_subject),
                newsfeed,
                classroom,
                mClassroomStr
            )
            bundle.putString("SUBJECT_KEY", subject)
            val body =
                String.format(getString(R.string.label_homework_body), classroom, mClassroomStr)
            bundle.putString("BODY_KEY", body)
            // The recipients travel inside a nested bundle under "users_bundle", while the
            // classroom id is a top-level extra.
            bundle.putSerializable("users", users)
            intent.putExtra("users_bundle", bundle)
            intent.putExtra("classroom_id", mClassroomId)
            startActivity(intent)
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be updated
     * here directly. Only cmd 439 is handled; every other event is ignored.
     */
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        if (eventResponse.cmd == 439) {
            showReminderButton = false
            txtEmptyMessage.visibility = View.GONE
            mSwipeRefreshLayout.isRefreshing = false
            // Clearing first means each response replaces the list instead of appending to it.
            mListUser.clear()
            try {
                val responseArray = eventResponse.data as JsonNode
                val iterator: Iterator<JsonNode> = responseArray.elements()
                mSeenCount = 0
                while (iterator.hasNext()) {
                    val node = iterator.next()
                    val user = node.path("user")
                    // Missing fields in the "user" object come back from path() as a missing node,
                    // so they yield 0 or an empty string rather than throwing.
                    val mUser =
                        User(user.path("uid").asInt()).setRealName(user.path("real_name").asText())
                            .setUserImage(user.path("user_profile_image").path("path").asText())
                    if (node.has("seen") && node["seen"].asBoolean()) {
                        mUser.setSeen(node["seen"].asBoolean())
                        mSeenCount++
                    }
                    if (node.has("num_comments")) {
                        mUser.setCommentCount(node["num_comments"].asText())
                    }
                    if (node.has("last_interaction")) {
                        // A user counts as participated when last_interaction is nonzero, for
                        // example 0 gives false and 17 gives true.
                        mUser.setParticipated(node["last_interaction"].asInt() != 0)
                    }
                    // The reminder button is only offered to staff
                    if (isStaff) {
                        //Find if any student didn't write any comment till now
                        if (node.has("num_comments") && node["num_comments"].asInt() == 0) {
                            if (node.has("num_replies") && node["num_replies"].asInt() == 0) {
                                if (node.has("student") && node["student"].asBoolean()) {
                                    showReminderButton = true
                                }
                            }
                        }
                    }

                    if (node.has("student") && node["student"].asBoolean()) {
                        mUser.setStudent(true)
                    }

                    if (node.has("num_replies")) {
                        mUser.setReplyCount(node["num_replies"].asText())
                    }
                    // seen_on is in seconds and is scaled to milliseconds; for example, 90 becomes
                    // 90000. The year is shown only when it differs from the current year.
                    if (node.path("seen_on").asLong() != 0L) {
                        val dateFm = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                        dateFm.timeZone = TimeZone.getTimeZone("GMT")
                        val calendar = Calendar.getInstance()
                        val currentDate = Calendar.getInstance()
                        val timeStampInMills = node.path("seen_on").asLong() * 1000
                        calendar.timeInMillis = timeStampInMills
                        currentDate.timeInMillis = System.currentTimeMillis()
                        val timeStamp = if (calendar[Calendar.YEAR] == currentDate[Calendar.YEAR]) {
                            DateFormat.format("dd MMM hh:mm a", Date(timeStampInMills)).toString()
                        } else {
                            DateFormat.format("dd MMM yyyy hh:mm a", Date(timeStampInMills))
                                .toString()
                        }
                        mUser.setTimeStamp(timeStamp)
                    }
                    mListUser.add(mUser)
                }
                // An empty list shows the empty message and leaves the button visibility
                // unchanged; otherwise the button follows showReminderButton.
                if (mListUser.isEmpty()) {
                    txtEmptyMessage.visibility = View.VISIBLE
                } else if (showReminderButton) {
                    btnSendReminder.visibility = View.VISIBLE
                } else {
                    //All students have written a comment or reply
                    btnSendReminder.visibility = View.GONE
                }
                likeParticipationAdapter.notifyDataSetChanged()
                // The host receives the number of viewers who have seen the post, not the list
                // size.
                if (mUpdateViewCountListener != null) mUpdateViewCountListener!!.onUpdateViewCount(
                    mSeenCount
                )
            } catch (e: IOException) {
                // A read failure is logged and shown as a toast, and any users added before the
                // failure remain in the list.
                ViewUtils.nonfatalCrashLogs(e)
                ViewUtils.showToast(
                    Toast.makeText(activity, R.string.error_user_stats, Toast.LENGTH_SHORT),
                    1
                )
            }
        }
    }

    private fun setUpClassroomViewModel() {
        // The ViewModel is scoped to this fragment, so it survives configuration changes of the
        // fragment only.
        mClassroomViewModel = ViewModelProvider(this).get(
            ClassroomViewModel::class.java
        )
        val classroom: LiveData<ClassroomEntity?> =
            mClassroomViewModel.getClassroomById(mClassroomId.toString())
        classroom.observe(this, (object : Observer<ClassroomEntity?> {
            override fun onChanged(classroomEntity: ClassroomEntity?) {
                if (classroomEntity != null) {
                    // The observer removes itself after the first non-null classroom, so
                    // participation is requested once, not on every database update.
                    classroom.removeObserver(this)
                    val permission = classroomEntity.classroomPermission
                    val typeRef: TypeReference<HashMap<String, Boolean>> =
                        object : TypeReference<HashMap<String, Boolean>>() {}
                    try {
                        // The permission is parsed as a JSON object of booleans; for example,
                        // {"consider as staff": true} sets isStaff, while false, null or a missing
                        // key leaves it false.
                        val perMap = App.objectMapper.readValue(permission, typeRef)
                        if (perMap.containsKey("consider as staff")) {
                            if (perMap["consider as staff"] != null) {
                                val value = perMap["consider as staff"]
                                if (value!!) {
                                    isStaff = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure leaves isStaff false but still sends the participation
                        // request below.
                        e.printStackTrace()
                    }
                    helper.getThoughtParticipation(mThoughtId)
                }
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/newsfeed", "Participants")
    }

    companion object {
        /**
         * Argument keys; callers supply int ids under the first two and a serializable
         * Contract.PostType under POST_TYPE_KEY.
         */
        val THOUGHT_ID_KEY = "THOUGHT_ID_KEY"
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val POST_TYPE_KEY = "POST_TYPE_KEY"
    }
}
