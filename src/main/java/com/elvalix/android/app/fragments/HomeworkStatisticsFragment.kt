/*
 * Shows a classroom's homework statistics as a list of users and lets a reminder be sent to them.
 * onCreateView reads the classroom name and id from the arguments, binds the views and wires the
 * adapter to mList. The host then pushes users in through setUpData and toggles the reminder
 * button through showSendReminderButton, and both need the views that onCreateView creates. The
 * reminder click packs the current users, a subject and a body into an intent for
 * SendReminderActivity.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.SendReminderActivity
import com.elvalix.android.app.adapter.HomeworkStatisticsAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils

class HomeworkStatisticsFragment : Fragment() {
    /**
     * The same list is handed to the adapter, and setUpData refills it in place; the reminder
     * click reads whatever it holds at click time.
     */
    private val mList: MutableList<User> = arrayListOf()
    private lateinit var homeworkAdapter: HomeworkStatisticsAdapter
    private lateinit var helper: ServiceHelper
    private lateinit var mClassroomStr: String
    private lateinit var txtEmptyMessage: TextView
    private lateinit var homeworkRecycler: RecyclerView
    private lateinit var btnSendReminder: Button
    private var mClassroomId: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_homework_statistics, container, false)
        helper = ServiceHelper(activity)
        // requireArguments throws if the fragment has no arguments; a missing key falls back to an
        // empty name or to id 0.
        mClassroomStr = requireArguments().getString(CLASSROOM_KEY, "")
        mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY, 0)
        txtEmptyMessage = view.findViewById(R.id.txt_empty_message)
        txtEmptyMessage.visibility = View.GONE
        homeworkRecycler = view.findViewById(R.id.homework_recycler)
        btnSendReminder = view.findViewById(R.id.btn_send_reminder)
        homeworkRecycler.layoutManager = LinearLayoutManager(requireActivity())
        homeworkAdapter = HomeworkStatisticsAdapter(requireActivity(), mList)
        homeworkRecycler.adapter = homeworkAdapter
        btnSendReminder.setOnClickListener {
            // The reminder screen expects the JSON model users, not the pojo ones
            val hashSet = mList.map {
                // Each pojo user keeps only its picture, id and name; the HashSet then drops
                // entries that compare equal under this model's equals.
                com.elvalix.android.app.json.model.User().apply {
                    profilePicUrl = it.userImage
                    id = it.id
                    realName = it.realName
                }
            }.toHashSet()
            val intent = Intent(activity, SendReminderActivity::class.java)
            // The resource strings are used unless site info exists and its whitelist terms
            // contain the key; with no site info, both terms stay as R.string.homework and
            // R.string.classroom.
            var homeworkQuest = getString(R.string.homework)
            var classroom = getString(R.string.classroom)
            val siteData = App.getInstance().pvtSiteInfo
            siteData?.let {
                if (it.whitelistTerms.containsKey("!homework")) {
                    homeworkQuest = it.whitelistTerms["!homework"] as String
                }
                if (it.whitelistTerms.containsKey("!classroom")) {
                    classroom = it.whitelistTerms["!classroom"] as String
                }
            }
            val bundle = Bundle()
            // The subject fills label_homework_subject with the homework term, the classroom term
            // and the classroom name, in that order; the body uses only the classroom term and
            // name.
            bundle.putString(
                "SUBJECT_KEY", String.format(
                    getString(R.string.label_homework_subject),
                    homeworkQuest,
                    classroom,
                    mClassroomStr
                )
            )
            bundle.putString(
                "BODY_KEY", String.format(
                    getString(R.string.label_homework_body),
                    classroom, mClassroomStr
                )
            )
            // The users ride inside a nested bundle under users_bundle, while classroom_id is a
            // top-level extra, so the receiver reads them from different places.
            bundle.putSerializable("users", hashSet)
            intent.putExtra("users_bundle", bundle)
            intent.putExtra("classroom_id", mClassroomId)
            startActivity(intent)
        }
        setUpColor()
        return view
    }

    /**
     * Call this only after onCreateView, because txtEmptyMessage and homeworkAdapter are lateinit
     * and throw if unset; the empty message shows exactly when the new list is empty.
     */
    fun setUpData(list: MutableList<User>) {
        mList.clear()
        mList.addAll(list)
        if (mList.isEmpty()) {
            txtEmptyMessage.visibility = View.VISIBLE
        } else {
            txtEmptyMessage.visibility = View.GONE
        }
        homeworkAdapter.notifyDataSetChanged()
    }

    fun setUpColor() {
        // requireActivity throws when the fragment is detached, so this check makes the call a
        // no-op in that state.
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireActivity(),
                homeworkRecycler, DarkModeEnum.BACKGROUND_COLOR, 1.toFloat()
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtEmptyMessage,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.toFloat()
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                btnSendReminder,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1.toFloat()
            )
            // The cast to View selects the View overload instead of the one the Button matched
            // above, so the button gets both a text color and a primary color.
            DarkModeUtils.setUpColor(
                requireActivity(),
                btnSendReminder as View,
                DarkModeEnum.PRIMARY_COLOR,
                1.toFloat()
            )
            homeworkAdapter.notifyDataSetChanged()
        }
    }

    fun showSendReminderButton(status: Boolean) {
        // GONE frees the button's layout space, unlike INVISIBLE.
        btnSendReminder.visibility = if (status) View.VISIBLE else View.GONE
    }

    companion object {
        val CLASSROOM_KEY = "CLASSROOM_KEY"
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
    }
}
