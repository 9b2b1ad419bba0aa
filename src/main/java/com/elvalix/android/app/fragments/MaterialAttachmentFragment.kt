/*
 * Shows a list of Mentions in a RecyclerView whose adapter holds the fragment's own materialList,
 * so changes to that list appear after notifyDataSetChanged. onCreateView builds the views and
 * adapter, then loads the list from the fragment arguments. setUpData replaces and sorts the list,
 * and setUpMaterialCheck and disableCheck flip each item's isDisabled flag. onResume logs a screen
 * view and reapplies the background color.
 */
package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.MaterialAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class MaterialAttachmentFragment : Fragment() {

    private val materialList = ArrayList<Mentions>()
    private lateinit var materialAttachmentAdapter: MaterialAttachmentAdapter
    private lateinit var mView: View
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_material_attachment, container, false)
        mView = view
        initViews(view)
        if (arguments?.getSerializable(MATERIAL_ATTACHMENT_KEY) != null)
            materialList.addAll(arguments?.getSerializable(MATERIAL_ATTACHMENT_KEY) as ArrayList<Mentions>)
        // A copy is passed because setUpData clears this.materialList first, which would also
        // empty its argument if the same list were passed.
        setUpData(ArrayList(materialList))
        return mView
    }

    private fun initViews(view: View) {
        mRecyclerView = view.findViewById(R.id.mRecyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The host activity must implement MaterialClickListener, or this cast throws.
        materialAttachmentAdapter = MaterialAttachmentAdapter(
            requireActivity(),
            materialList,
            activity as MaterialAttachmentAdapter.MaterialClickListener
        )
        mRecyclerView.adapter = materialAttachmentAdapter
    }

    /**
     * A null argument leaves the list empty. Sorting the list and each lessonPageList needs both
     * element types to be Comparable.
     */
    fun setUpData(materialList: ArrayList<Mentions>?) {
        this.materialList.clear()
        if (materialList != null) this.materialList.addAll(materialList)
        this.materialList.sort()
        for (data in this.materialList) {
            if (data.lessonPageList != null && !data.lessonPageList!!.isEmpty()) data.lessonPageList!!.sort()
        }
        materialAttachmentAdapter.notifyDataSetChanged()
        materialAttachmentAdapter.notifyDataSetChanged()
    }

    fun setUpMaterialCheck(groupList: ArrayList<Int>) {
        // An empty groupList returns early and leaves every flag unchanged.
        if (groupList.isEmpty()) return
        // An item stays enabled only if it shares a group with groupList. For example, groups
        // [3,5] with groupList [5] stays enabled, and groups [2] becomes disabled.
        for (materialFile in materialList) {
            materialFile.isDisabled = true
            for (group in groupList) {
                if (materialFile.groups.contains(group)) {
                    materialFile.isDisabled = false
                    break
                }
            }
        }
        materialAttachmentAdapter.notifyDataSetChanged()
    }

    fun disableCheck() {
        // Clears isDisabled, which enables every item.
        for (materialFile in materialList) {
            materialFile.isDisabled = false
        }
        materialAttachmentAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/material/*", "Material Attachment")
        setUpColor()
    }

    fun setUpColor() {
        // The isAdded check keeps activity!! from throwing. mView must already be set by
        // onCreateView.
        if (isAdded) {
            DarkModeUtils.setUpColor(
                activity!!,
                mView.findViewById<View>(R.id.root),
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            materialAttachmentAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        val MATERIAL_ATTACHMENT_KEY = "MATERIAL_ATTACHMENT_KEY"
    }
}
