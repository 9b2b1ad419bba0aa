/*
 * Observes a list of classroom entities and, on the first non-empty emission, detaches itself and
 * builds a Classroom for each entity. It parses each entity's JSON permission string into a map of
 * boolean flags. For each of four post options it collects the classrooms that do not grant it. It
 * then hides the matching CreateNewPostActivity containers when no counted classroom grants an
 * option, and hides the whole post-settings container when none grants any. A staff flag in any
 * classroom shows the personalized-post container.
 */
package com.elvalix.android.app.activity

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.pojo.Classroom

/**
 * The observed LiveData is held so the observer can remove itself from the same source it is
 * attached to.
 */
internal class ClassroomObserver(
    private val liveData: LiveData<List<ClassroomEntity?>?>,
    private val activity: CreateNewPostActivity
) : Observer<List<ClassroomEntity?>?> {
    /**
     * A null or empty list changes no visibility and keeps the observer attached, so the next
     * emission is evaluated again.
     */
    override fun onChanged(classroomEntities: List<ClassroomEntity?>?) {
        val classroomList = ArrayList<Classroom?>()
        // Each of these four lists gathers the classrooms that lack one option. A list whose size
        // equals classroomList's size means no counted classroom grants that option.
        val announcementClassroomList = ArrayList<Classroom?>()
        val anonymousClassroomList = ArrayList<Classroom?>()
        val commentLockingClassroomList = ArrayList<Classroom?>()
        val hideCommentsList = ArrayList<Classroom?>()

        // Declared outside the loop so that a single staff classroom is enough. Once true it is
        // never reset within this call.
        var showPersonalized = false

        if (classroomEntities != null && classroomEntities.isNotEmpty()) {
            // Removed before processing, so only the first non-empty emission is used and later
            // updates from the source no longer reach this observer.
            liveData.removeObserver(this)

            for (classroomEntity in classroomEntities) {
                if (classroomEntity != null) {
                    val name = classroomEntity.classroomName
                    val coverImage = classroomEntity.classroomImage
                    val id = classroomEntity.id
                    val permissions = classroomEntity.classroomPermission

                    val classroom = Classroom(id)
                    classroom.coverImage = coverImage
                    classroom.name = name
                    classroom.permissions = permissions

                    // The token makes Jackson build a LinkedHashMap of nullable String keys to
                    // nullable Boolean values.
                    val reference = ClassroomObserverOnChangedTypeRef()

                    // A classroom with a null or empty permission string is skipped entirely. It
                    // joins no list, not even classroomList, so it does not count toward any hide
                    // decision.
                    if (permissions != null && permissions.isNotEmpty()) {
                        // Malformed JSON makes readValue throw, and the exception propagates out
                        // of onChanged.
                        val permissionMap: Map<String?, Boolean?> = App.objectMapper.readValue(
                            permissions,
                            reference
                        )

                        var showAnnouncement = false
                        var showAnonymous = false
                        var showCommentLocking = false
                        var showHideComments = false

                        // Keys must match exactly and unknown keys are ignored. The !! is
                        // evaluated only after a key matches, so a null value under a recognized
                        // key throws a NullPointerException, while a null value under any other
                        // key is harmless.
                        for ((key, value) in permissionMap.entries) {
                            if (key == "send thought as announcement" && value!!) {
                                showAnnouncement = true
                            }
                            if (key == "limit access to thought comments" && value!!) {
                                showCommentLocking = true
                            }
                            if (key == "hide access to thought comments" && value!!) {
                                showHideComments = true
                            }
                            if (key == "create thought anonymously" && value!!) {
                                showAnonymous = true
                            }
                            if (key == "consider as staff" && value!!) {
                                showPersonalized = true
                            }
                        }
                        // The collection is inverted: the classroom is added when it does not
                        // grant the option.
                        if (!showAnnouncement) {
                            announcementClassroomList.add(classroom)
                        }

                        if (!showAnonymous) anonymousClassroomList.add(classroom)

                        if (!showCommentLocking) {
                            commentLockingClassroomList.add(classroom)
                        }

                        if (!showHideComments) {
                            hideCommentsList.add(classroom)
                        }

                        // Only classrooms whose permissions were parsed reach this list, and it is
                        // the denominator for every check below.
                        classroomList.add(classroom)
                    }
                }
            }
            // If no entity had permissions, this list is empty and every container keeps its
            // current visibility.
            if (classroomList.isNotEmpty()) {
                // Checks run once every classroom is counted. With 3 classrooms, none granting
                // announcements, both lists hold 3 and the container is hidden.
                if (announcementClassroomList.size == classroomList.size) {
                    activity.announcementContainer.visibility = View.GONE
                }

                if (commentLockingClassroomList.size == classroomList.size) {
                    activity.lockCommentContainer.visibility = View.GONE
                }

                if (hideCommentsList.size == classroomList.size) {
                    activity.hideCommentContainer.visibility = View.GONE
                }

                // The comment container goes away only when both locking and hiding are
                // unavailable in every classroom.
                if (commentLockingClassroomList.size == classroomList.size && hideCommentsList.size == classroomList.size) {
                    activity.commentContainer.visibility = View.GONE
                }

                if (anonymousClassroomList.size == classroomList.size) {
                    activity.anonymousContainer.visibility = View.GONE
                }

                // Hidden only when all four options are missing from every classroom. Otherwise
                // the container is explicitly made visible, even if it was hidden before.
                if (announcementClassroomList.size == classroomList.size && commentLockingClassroomList.size == classroomList.size && hideCommentsList.size == classroomList.size && commentLockingClassroomList.size == classroomList.size && hideCommentsList.size == classroomList.size && anonymousClassroomList.size == classroomList.size) {
                    activity.postSettingContainer.visibility = View.GONE
                } else {
                    activity.postSettingContainer.visibility = View.VISIBLE
                }
            }
        }
        // Also reached for a null or empty list, but showPersonalized is then still false. This
        // container is only ever made visible here, never hidden.
        if (showPersonalized) {
            activity.personalizedPostContainer.visibility = View.VISIBLE
        }
    }
}
