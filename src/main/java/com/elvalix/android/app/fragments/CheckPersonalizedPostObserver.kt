/*
 * Watches a LiveData list of classrooms and acts on the first non-empty list only. It reports to
 * the fragment's checkAnnouncementCommentListener whether any classroom's permission map sets
 * "consider as staff" to true.
 */
package com.elvalix.android.app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.utils.Utils

class CheckPersonalizedPostObserver(
    private val classroomObserver: LiveData<List<ClassroomEntity>>,
    private val fragment: CreateNewPostFragment
) : Observer<List<ClassroomEntity>> {

    override fun onChanged(classroomList: List<ClassroomEntity>?) {
        if (classroomList != null && classroomList.isNotEmpty()) {
            // The observer detaches before scanning, so later updates are ignored. A null or empty
            // list leaves it attached, waiting for real data.
            classroomObserver.removeObserver(this)
            var array = false
            for (classroomEntity in classroomList) {
                if (classroomEntity != null) {
                    val classroomPermissionMap = Utils.getPermissionsMap(classroomEntity.classroomPermission)
                    if (classroomPermissionMap.containsKey("consider as staff") && classroomPermissionMap["consider as staff"] != null) {
                        if (classroomPermissionMap["consider as staff"]!!) {
                            array = true
                        }
                    }
                }
            }
            val listener = fragment.checkAnnouncementCommentListener
            listener.onCheckPersonalizedPost(array)
        }
    }

}
