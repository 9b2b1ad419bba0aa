/*
 * Fills an EditDraftScheduledPostFragment's classroom selection from a single ClassroomEntity
 * delivered by LiveData. On the first non-null value it detaches itself, so it acts only once. It
 * then replaces the selection with one Classroom and redraws the chips. Null values are ignored,
 * and the observer stays attached until a real entity arrives.
 */
package com.elvalix.android.app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.pojo.Classroom

class EditDraftScheduledPostClassroomObserver(private val liveDataObserver: LiveData<ClassroomEntity>, private val fragment : EditDraftScheduledPostFragment): Observer<ClassroomEntity?> {
    override fun onChanged(t: ClassroomEntity?) {
        t?.let {
            // Removed before the fragment is updated, so later emissions cannot overwrite a
            // selection the user changes afterwards.
            liveDataObserver.removeObserver(this)
            fragment.mSelectedClassroom.clear()
            val classroomId = t.id
            val cImage = t.classroomImage
            val cName = t.classroomName
            val cPermission = t.classroomPermission
            val classroom = Classroom(classroomId)
            classroom.name = cName
            classroom.image = cImage
            // The classroom image is used as both the image and the cover image.
            classroom.coverImage = cImage
            classroom.permissions = cPermission
            fragment.mSelectedClassroom.add(classroom)
            fragment.setUpClassroomChips(true)
        }
    }
}
