/*
 * Reads a list of classroom rows once and hides each post-setting control on the ReshareActivity
 * that no classroom allows. For each row with non-empty permission JSON, it builds a Classroom and
 * parses that JSON with Jackson into a string-to-boolean map. It then adds the classroom to one
 * list per permission, holding the classrooms that do not grant that permission. When every
 * counted classroom lacks a permission, the matching container is set to GONE. The observer
 * detaches from its LiveData on the first non-empty list, so later updates do not run this again.
 */
package com.elvalix.android.app.activity

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.pojo.Classroom

/**
 * Holds the LiveData so it can unregister itself, and the activity whose containers it hides.
 */
class ClassroomEntitiesObserver(
    private val liveData: LiveData<List<ClassroomEntity>>,
    private val activity: ReshareActivity
) : Observer<List<ClassroomEntity>?> {
    override fun onChanged(classroomEntities: List<ClassroomEntity>?) {
        // Only rows with permission JSON are counted here; each list below holds the subset of
        // those rows that does not grant one permission.
        val classrooms: MutableList<Classroom> = ArrayList()
        val announcementClassrooms: MutableList<Classroom> = ArrayList()
        val anonymousClassrooms: MutableList<Classroom> = ArrayList()
        val lockCommentClassrooms: MutableList<Classroom> = ArrayList()
        val hideCommentClassrooms: MutableList<Classroom> = ArrayList()
        if (classroomEntities != null && !classroomEntities.isEmpty()) {
            // Removed before processing, so only the first non-empty list is handled; a null or
            // empty emission leaves the observer attached and changes nothing.
            liveData.removeObserver(this)
            for (classroomEntity in classroomEntities) {
                if (classroomEntity != null) {
                    var announcementFlag = 0
                    var lockCommentFlag = 0
                    var hideCommentFlag = 0
                    var anonymousFlag = 0
                    val classroomName = classroomEntity.classroomName
                    val classroomImage = classroomEntity.classroomImage
                    val classroomId = classroomEntity.id
                    val permissionsString = classroomEntity.classroomPermission
                    var permissions: Map<String, Boolean>
                    val classroom = Classroom(classroomId)
                    classroom.coverImage = classroomImage
                    classroom.name = classroomName
                    classroom.permissions = permissionsString
                    val permissionsTypeRef = ClassroomPermissionsTypeRef()
                    // Rows with null or empty permission text are skipped entirely, so they count
                    // neither as granting nor as lacking any permission.
                    if (permissionsString != null && permissionsString.length != 0) {
                        permissions = App.objectMapper.readValue(permissionsString, permissionsTypeRef)
                        for ((key, value) in permissions) {
                            // A flag is set only by a key whose value is true; a missing key or a
                            // false value leaves it at 0.
                            if (key == "send thought as announcement" && value as Boolean) {
                                announcementFlag = 1
                            }
                            if (key == "limit access to thought comments" && value) {
                                lockCommentFlag = 1
                            }
                            if (key == "hide access to thought comments" && value) {
                                hideCommentFlag = 1
                            }
                            if (key == "create thought anonymously" && value) {
                                anonymousFlag = 1
                            }
                        }
                        // A flag still at 0 puts the classroom in the list of those lacking that
                        // permission.
                        if (announcementFlag == 0) {
                            announcementClassrooms.add(classroom)
                        }
                        if (anonymousFlag == 0) {
                            anonymousClassrooms.add(classroom)
                        }
                        if (lockCommentFlag == 0) {
                            lockCommentClassrooms.add(classroom)
                        }
                        if (hideCommentFlag == 0) {
                            hideCommentClassrooms.add(classroom)
                        }
                        classrooms.add(classroom)
                    }
                }
            }
            // With no counted classroom every size would be 0 and equal, so without this guard
            // every container would be hidden.
            if (classrooms.isNotEmpty()) {
                // Checked once every classroom is counted, so a container is hidden only when
                // no classroom grants the permission.
                if (announcementClassrooms.size == classrooms.size) {
                    activity!!.announcementContainer!!.visibility = View.GONE
                }
                if (lockCommentClassrooms.size == classrooms.size) {
                    activity!!.lockCommentContainer!!.visibility = View.GONE
                }
                if (hideCommentClassrooms.size == classrooms.size) {
                    activity!!.hideCommentContainer!!.visibility = View.GONE
                }
                // The comment container goes only when both lock and hide are missing everywhere;
                // for example, with two classrooms where one allows hiding, hideCommentClassrooms
                // holds 1 of 2 and the container stays.
                if (lockCommentClassrooms.size == classrooms.size && hideCommentClassrooms.size == classrooms.size) {
                    activity!!.commentContainer!!.visibility = View.GONE
                }
                if (anonymousClassrooms.size == classrooms.size) {
                    activity!!.anonymousContainer!!.visibility = View.GONE
                }
                // The whole post-setting section is hidden only when no counted classroom grants
                // any of the four permissions; otherwise it is set VISIBLE explicitly.
                if (announcementClassrooms.size == classrooms.size &&
                    lockCommentClassrooms.size == classrooms.size &&
                    hideCommentClassrooms.size == classrooms.size &&
                    lockCommentClassrooms.size == classrooms.size &&
                    hideCommentClassrooms.size == classrooms.size &&
                    anonymousClassrooms.size == classrooms.size
                ) {
                    activity!!.postSettingContainer!!.visibility = View.GONE
                } else {
                    activity!!.postSettingContainer!!.visibility = View.VISIBLE
                }
            }
        }
    }
}
