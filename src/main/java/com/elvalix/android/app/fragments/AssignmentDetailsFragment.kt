/*
 * Shows one assignment's title, label and optional description in a bottom sheet that opens fully
 * expanded. The caller stores a Material under MATERIAL_KEY_OBJECT in the fragment arguments.
 * onCreateDialog sets up how the sheet opens and closes. onCreateView reads the Material, fills
 * the bound views, sets text sizes and applies the DarkModeUtils colours. Tapping the close text
 * or touching outside the sheet dismisses it.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.FragmentAssignmentDetailsBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class AssignmentDetailsFragment : BottomSheetDialogFragment() {

    private lateinit var mBinding: FragmentAssignmentDetailsBinding
    /**
     * Null when the arguments hold nothing under MATERIAL_KEY_OBJECT; then the title, label and
     * description keep whatever the inflated layout gives them.
     */
    private var mMaterial: Material? = null;

    companion object {
        /**
         * Arguments key under which the caller must put the Material to display.
         */
        const val MATERIAL_KEY_OBJECT = "MATERIAL_KEY_OBJECT"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expansion happens in the show listener rather than right after creation because the
        // sheet container is looked up from the dialog once it is showing.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The !! means a missing design_bottom_sheet view throws here instead of quietly
            // leaving the sheet unexpanded.
            val behaviour: BottomSheetBehavior<*> = BottomSheetBehavior.from((bottomSheet)!!)
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentAssignmentDetailsBinding.inflate(layoutInflater, container, false)

        // requireArguments throws IllegalStateException if the fragment has no arguments at all.
        // The arguments bundle is therefore required, even though the Material inside it may be
        // absent.
        mMaterial = requireArguments().get(MATERIAL_KEY_OBJECT) as Material?

        if(mMaterial!=null){
            // Both null and empty descriptions hide the view. For example, a description of ""
            // takes the GONE branch, so the view takes up no space.
            if(mMaterial!!.description!=null && mMaterial!!.description!!.isNotEmpty()){
                mBinding.txtAssignmentDesc.fromHtml(mMaterial!!.description!!)
                mBinding.txtAssignmentDesc.visibility = View.VISIBLE
            }else{
                mBinding.txtAssignmentDesc.visibility = View.GONE
            }
            mBinding.txtAssignmentTitle.text = mMaterial!!.title
            mBinding.txtAssignmentLabel.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT)
        }

        // Text sizes are set on every view creation, whether or not a Material was found.
        mBinding.txtAssignmentDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mBinding.txtAssignmentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // All seven views are coloured unconditionally, each with the DarkModeEnum role passed for
        // it.
        DarkModeUtils.setUpColor(requireContext(), mBinding.txtAssignmentLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.txtAssignmentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.divider1, DarkModeEnum.SURFACE_BORDER_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.divider2, DarkModeEnum.SURFACE_BORDER_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.txtAssignmentDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.parentLayout, DarkModeEnum.SURFACE_COLOR, 1F)
        DarkModeUtils.setUpColor(requireContext(), mBinding.txtClose, DarkModeEnum.PRIMARY_COLOR, 1F)

        // dismiss() on the fragment removes it from its FragmentManager together with the dialog.
        mBinding.txtClose.setOnClickListener {
            dismiss()
        }

        return mBinding.root
    }

}
