/*
 * Shows a bottom sheet listing the menu actions passed in its arguments and hands each pick back
 * to its host. The hosting activity or parent fragment receives delete picks through
 * DeleteAttachmentListener, and an info pick runs the callback set by setInfoItemClick. Callers
 * must put an ArrayList of MenuItem under MENU_ITEM_LIST_KEY before showing. Each of the three
 * menu callbacks dismisses the sheet.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EventCalendarActivity
import com.elvalix.android.app.adapter.PopUpMenuAdapter
import com.elvalix.android.app.databinding.FragmentDeleteAttachmentBottomSheetBinding
import com.elvalix.android.app.models.MenuItem

class DeleteAttachmentBottomSheetFragment : BottomSheetDialogFragment(),
    PopUpMenuAdapter.DeleteMenuItemListener {
    private lateinit var mBinding: FragmentDeleteAttachmentBottomSheetBinding
    private lateinit var mDeleteAttachmentListener: DeleteAttachmentListener
    private lateinit var mPopUpMenuAdapter: PopUpMenuAdapter
    private var menuItems = ArrayList<MenuItem>()
    private var infoItemClick: (() -> Unit)? = null

    companion object {
        const val MENU_ITEM_LIST_KEY = "MENU_ITEM_LIST_KEY"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DeleteAttachmentListener) {
            mDeleteAttachmentListener = context
        }
        // The parent fragment is checked second, so it replaces the activity as the listener when
        // both implement the interface.
        if (parentFragment is DeleteAttachmentListener) {
            mDeleteAttachmentListener = parentFragment as DeleteAttachmentListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The design_bottom_sheet view can only be looked up once the dialog is shown, so
        // expanding it here keeps the sheet from opening at its collapsed peek height.
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDeleteAttachmentBottomSheetBinding.inflate(inflater, container, false)
        mBinding.actionsRecycler.layoutManager = LinearLayoutManager(requireActivity())
        // requireArguments throws if no arguments bundle was set.
        menuItems = requireArguments().get(MENU_ITEM_LIST_KEY) as ArrayList<MenuItem>
        mPopUpMenuAdapter = PopUpMenuAdapter(requireActivity(), menuItems, this)
        mBinding.actionsRecycler.adapter = mPopUpMenuAdapter
        return mBinding.root
    }

    interface DeleteAttachmentListener {
        fun onDeleteAttachment()
    }

    fun setInfoItemClick(infoItemClick: () -> Unit) {
        this.infoItemClick = infoItemClick
    }

    /**
     * The id is ignored, so every delete-type item sends the same onDeleteAttachment call.
     */
    override fun onDeleteMenuItemListener(id: Int) {
        mDeleteAttachmentListener.onDeleteAttachment()
        dismiss()
    }

    override fun onEditMenuItemListener(id: Int) {
        // Only the INFO id runs the callback; any other edit id just closes the sheet.
        if (id == EventCalendarActivity.MenuTypeEnum.INFO.id) {
            // This does nothing when setInfoItemClick was never called.
            infoItemClick?.invoke()
        }
        dismiss()
    }

    override fun onDismissPopUp() {
        dismiss()
    }
}
