/*
 * The fragment builds its own FrameLayout container in code, with an id that survives recreation
 * through the saved state, and places a ClassroomAndGroupsListsFragment in it through the child
 * fragment manager. Keeping the id stable lets restored child fragments find their container
 * again.
 */
package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

/**
 * The index of the user's classes: it hosts the classes and groups list in its own container.
 */
class MyClassIndexingFragment : Fragment() {

    /**
     * Holds the container id across view recreations of the same instance. It is NO_ID until the
     * first onCreateView.
     */
    private var containerId = View.NO_ID

    companion object {
        const val INDEX_TYPE_KEY = "INDEX_TYPE_KEY"
        private const val CONTAINER_ID_KEY = "CONTAINER_ID_KEY"

        /**
         * @param indexType the kind of index shown, kept in the arguments under [INDEX_TYPE_KEY]
         */
        @JvmStatic
        fun newInstance(indexType: Int): MyClassIndexingFragment {
            val fragment = MyClassIndexingFragment()
            fragment.arguments = Bundle().apply { putInt(INDEX_TYPE_KEY, indexType) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val frameLayout = FrameLayout(requireContext())
        // The field wins when it is set. Saved state is read only for a new instance, and a fresh
        // id is generated only when neither has one.
        if (containerId == View.NO_ID) {
            containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY, View.NO_ID) ?: View.NO_ID
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        frameLayout.id = containerId
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child is already in the container, so adding another would put a
        // second copy on top.
        if (childFragmentManager.findFragmentById(view.id) == null) {
            childFragmentManager.beginTransaction()
                .replace(view.id, ClassroomAndGroupsListsFragment())
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once an id exists, so NO_ID is never written.
        if (containerId != View.NO_ID) {
            outState.putInt(CONTAINER_ID_KEY, containerId)
        }
    }
}
