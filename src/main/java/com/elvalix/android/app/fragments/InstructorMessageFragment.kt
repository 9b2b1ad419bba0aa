/*
 * Lists instructor users and shows a no-result message when that list is empty. onCreateView
 * builds everything through initViews, which also wires the adapter to mListUser. The host then
 * feeds users through setUserList and may reapply theme colors through setUpColor, and both rely
 * on the views created there.
 */
package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.InstructorMessageAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils

class InstructorMessageFragment : Fragment() {
    private lateinit var txtNoResult: TextView
    private val mListUser: MutableList<User> = arrayListOf()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mInstructorMessageAdapter: InstructorMessageAdapter
    /**
     * If site info is null, the no-result text keeps its layout value; otherwise it is filled with
     * the site's !Staff_plural and !Classroom terms.
     */
    private fun initViews(view: View) {
        txtNoResult = view.findViewById(R.id.txt_no_result)
        val siteData = App.getInstance().pvtSiteInfo
        siteData?.let {
            val txt = String.format(
                getString(R.string.no_instructor_message),
                it.whitelistTerms["!Staff_plural"],
                it.whitelistTerms["!Classroom"]
            )
            txtNoResult.text = txt
        }
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mInstructorMessageAdapter = InstructorMessageAdapter(requireActivity(), mListUser)
        mRecyclerView.adapter = mInstructorMessageAdapter
    }

    /**
     * The message is hidden first and shown again only if the copied list is empty. The adapter
     * receives the caller's list through updateInstructorList, not mListUser.
     */
    fun setUserList(mUserList: List<User>) {
        txtNoResult.visibility = View.GONE
        mListUser.clear()
        mListUser.addAll(mUserList)
        mInstructorMessageAdapter.updateInstructorList(mUserList)
        if (mListUser.isEmpty()) {
            txtNoResult.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_instructor_message, container, false)
        initViews(view)
        return view
    }

    /**
     * There is no isAdded guard here, so call this only while the fragment is attached and after
     * onCreateView; otherwise requireActivity or the lateinit views throw.
     */
    fun setUpColor() {
        DarkModeUtils.setUpColor(
            requireActivity(),
            mRecyclerView, DarkModeEnum.BACKGROUND_COLOR, 1.toFloat()
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtNoResult,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.toFloat()
        )
        mInstructorMessageAdapter.notifyDataSetChanged()
    }
}
