/*
 * Wraps an inflated record-view binding and configures it from a Material. setUpView resets every
 * widget's visibility, fills the title and classroom labels, and, when the material grants edit
 * access, swaps those labels for a user spinner and an edit icon and wires the more icon to a
 * delete bottom sheet. The spinner adapter exists only after setUpView has run with edit access.
 * Until then, spinnerSelectedPosition does nothing and updateUserList only refills the backing
 * list. The adapter and this class share the mListUser instance, so user updates happen in place
 * and then the adapter is notified.
 */
package com.elvalix.android.app.ui.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EventCalendarActivity
import com.elvalix.android.app.adapter.ParentChildSpinnerAdapter
import com.elvalix.android.app.databinding.ActivityViewRecordBinding
import com.elvalix.android.app.fragments.DeleteAttachmentBottomSheetFragment
import com.elvalix.android.app.models.MenuItem
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.pojo.Material

class ViewRecordView(val mContext: Context,
                     val layoutInflater: LayoutInflater) {

    /**
     * Inflated once when the object is constructed; callers attach rootView to show it.
     */
    var viewRecordBinding: ActivityViewRecordBinding =
            ActivityViewRecordBinding.inflate(layoutInflater)

    val rootView: View = viewRecordBinding.root
    /**
     * The adapter is given this exact list object, so it must be mutated in place and never
     * reassigned, or the spinner would keep showing the old contents.
     */
    private val mListUser = mutableListOf<UserModel>()
    /**
     * Stays null unless setUpView has seen a material with edit access.
     */
    private var mSpinnerAdapter: ParentChildSpinnerAdapter? = null

    fun spinnerSelectedPosition(
            mSelectedPosition: Int
    ) {
        // Ignored when no adapter exists yet.
        mSpinnerAdapter?.setSelectedPosition(mSelectedPosition)
    }

    fun setUpView(
            material: Material?
    ) {

        viewRecordBinding.apply {

            // Defaults are reset on every call, so reusing the view for a material without edit
            // access hides the edit widgets again.
            ivMore.visibility = View.GONE
            ivRubric.visibility = View.GONE
            userSpinner.visibility = View.GONE
            ivEditScoreGrade.visibility = View.GONE
            txtClassroomName.visibility = View.VISIBLE
            txtAssessmentTitle.visibility = View.VISIBLE

            // A null material keeps these defaults and leaves the label texts unchanged.
            material?.let { material ->

                txtAssessmentTitle.text = material.title
                txtClassroomName.text = material.classroomTitle

                if (material.hasEditAccess) {
                    txtClassroomName.visibility = View.GONE
                    txtAssessmentTitle.visibility = View.GONE
                    userSpinner.visibility = View.VISIBLE
                    ivEditScoreGrade.visibility = View.VISIBLE

                    // A fresh adapter is built on each call, but it wraps mListUser, so users
                    // loaded earlier show up right away.
                    mSpinnerAdapter =
                            ParentChildSpinnerAdapter(
                                    mContext,
                                    R.layout.parent_child_spinner_row_item,
                                    mListUser
                            )

                    mSpinnerAdapter?.setDropDownViewResource(R.layout.parent_child_spinner_row_item)

                    userSpinner.adapter = mSpinnerAdapter

                    /**
                     * Setting up bottomSheetFragment
                     * */
                    ivMore.setOnClickListener {

                        val fragment = DeleteAttachmentBottomSheetFragment()

                        val bundle = Bundle()

                        /**
                         * Setting up the menu options as MenuItem list
                         * */
                        bundle.putSerializable("MENU_ITEM_LIST_KEY",
                                setUpList())

                        fragment.arguments = bundle

                        // The cast requires mContext to be an AppCompatActivity, otherwise it
                        // throws ClassCastException when the icon is tapped.
                        fragment.show(
                                (mContext as AppCompatActivity).supportFragmentManager,
                                ""
                        )
                    }

                }

            }

            // Set whether or not a material was given.
            txtNoResult.text = mContext.getString(R.string.no_evidence_added_label)
        }
    }

    /**
     * Updating user in the spinner list
     * */
    fun updateUserList(userList: MutableList<UserModel>) {
        // Clearing and refilling keeps the list instance the adapter holds.
        mListUser.clear()
        mListUser.addAll(userList)
        mSpinnerAdapter?.notifyDataSetChanged()
    }

    /**
     * setting up delete option
     * */
    private fun setUpList(): ArrayList<MenuItem> {
        val list = ArrayList<MenuItem>()
        val item = MenuItem()
        // The entry carries the DELETE id from the calendar activity's menu enum.
        item.id = EventCalendarActivity.MenuTypeEnum.DELETE.id
        item.resId = R.drawable.ic_delete_red_24px
        // getColor resolves to a color int, so colorRes holds a color value rather than a resource
        // id.
        item.colorRes = ContextCompat.getColor(mContext, R.color.red)
        item.name = mContext.getString(R.string.delete_this_file_label)
        list.add(item)

        return list
    }
}
