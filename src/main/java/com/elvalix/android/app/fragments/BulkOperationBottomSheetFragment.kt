/*
 * Bottom sheet dialog that only inflates its view-binding layout and returns the root, with no
 * data, arguments or listeners of its own.
 */
package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.databinding.FragmentBulkOperationBottomSheetBinding

class BulkOperationBottomSheetFragment : BottomSheetDialogFragment() {
    // region Widgets
    private lateinit var mBinding: FragmentBulkOperationBottomSheetBinding
    // endregion
    // region Lifecycle Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's layoutInflater and not attached to container; the framework
        // adds the returned root itself.
        mBinding = FragmentBulkOperationBottomSheetBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }
    // endregion
}
