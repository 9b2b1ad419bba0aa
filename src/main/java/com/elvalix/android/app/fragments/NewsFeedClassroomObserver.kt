/*
 * Copies a classroom's name, image, permissions and actions from the first non-null database
 * emission into the news feed fragment, then inflates its floating action button. The observer
 * detaches after that emission, so later classroom changes are not applied.
 */
package com.elvalix.android.app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.entity.ClassroomEntity

class NewsFeedClassroomObserver(
    private val liveDataObserver: LiveData<ClassroomEntity?>,
    private val fragment: NewsFeedFragmentNew
) : Observer<ClassroomEntity?> {
    override fun onChanged(classroomEntity: ClassroomEntity?) {
        if (classroomEntity == null) {
            return
        }
        liveDataObserver.removeObserver(this@NewsFeedClassroomObserver)
        val classroomName: String? = classroomEntity.classroomName
        val classroomImage: String? = classroomEntity.classroomImage
        val classroomPermission: String? = classroomEntity.classroomPermission
        //set classroom actions
        fragment.classroomActionsStr = classroomEntity.actions
        val typeRef: TypeReference<HashMap<String, Boolean>> =
            object : TypeReference<HashMap<String, Boolean>>() {}
        try {
            // Permissions JSON is read into a map from name to Boolean; on a parse error the stack
            // trace is printed and mClassroomPermission keeps its earlier value.
            fragment.mClassroomPermission =
                App.objectMapper
                    .readValue(classroomPermission, typeRef)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null image or name leaves the fragment's current value in place.
        if (classroomImage != null) {
            fragment.mClassroomImage = classroomImage
        }
        if (classroomName != null) {
            fragment.mClassroomTitle = classroomName
        }
        // inflateFab runs even when the permission parse failed.
        fragment.inflateFab(fragment.mView)
    }
}
