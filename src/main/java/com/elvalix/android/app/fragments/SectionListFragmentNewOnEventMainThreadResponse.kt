/*
 * Handles a response event for a section. If the first section's id matches the event's entity id,
 * it marks that section as loading both in memory and in the database, copies its collapsed flag
 * from the stored string, refreshes its materials from the database and redraws row 0. It then
 * requests the next page of materials whenever any section exists, even when the ids do not match.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.pojo.Section

fun SectionListFragmentNew.onEventMainThreadResponse(response: Contract.EventResponse) {
    val materialId = response.entityId
    val db = AppDataBase.getDatabaseInstance(requireContext()).sectionsDao()
    if (mListSection.size > 0) {
        val firstSection = mListSection[0] as Section
        if (firstSection.sectionId == materialId) {
            val mSectionEntity = db.getSectionsByIdCoroutines(materialId.toString())
            if (mSectionEntity != null) {
                mSectionEntity.loading = 1
                firstSection.isLoading = true
                firstSection.isSectionCollapsed = mSectionEntity.sectionCollapsed == getString(R.string.label_true)
                db.updateSection(mSectionEntity)
            }
            mSectionAdapter.updateMaterialsList(0, firstSection.materialList?.size ?: 0)
            fetchUpdatedMaterialsFromDb(firstSection)
            mSectionAdapter.notifyItemChanged(0)
        }
    }
    if (mListSection.size > 0) {
        onLoadMaterials(
            materialId,
            mClassroomId,
            response.pageCount + 1,
            (mListSection[0] as Section).isSectionCollapsed
        )
    }
}
