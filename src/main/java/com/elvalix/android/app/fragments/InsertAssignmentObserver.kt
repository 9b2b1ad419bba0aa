package com.elvalix.android.app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.architecture.entity.MaterialEntity

/**
 * Observes once: on the first non-null material it detaches, then merges the assignment details
 * of the response into that material, saves it under materialId and rebuilds the fragment's view,
 * as [AssignmentDataObserver] does.
 */
class InsertAssignmentObserver(
    private val observer: LiveData<MaterialEntity?>,
    fragment: NativeAssessmentFragment,
    result: JsonNode,
    dataNode: JsonNode,
    materialId: Int
) : Observer<MaterialEntity?> {
    private val assignmentDataObserver = AssignmentDataObserver(
        observer,
        fragment,
        result,
        dataNode,
        materialId)

    override fun onChanged(materialEntity: MaterialEntity?) {
        if (materialEntity == null) {
            return
        }
        observer.removeObserver(this)
        assignmentDataObserver.onChanged(materialEntity)
    }
}
