/*
 * Holds one section of a classroom: lesson and assessment counters, text labels, permission and
 * progression flags, and the section's materials together with expand and loading state for
 * showing them. Each setm/set method assigns one field and returns the same instance, so a section
 * can be filled in one chained expression, and the plain var properties can also be assigned
 * directly. Nothing checks that counters stay in range, for example that completedLessons does not
 * exceed totalLessons.
 */
package com.elvalix.android.app.pojo

import java.io.Serializable
import java.util.HashMap

/**
 * Only sectionId and classId are constructor properties, so equals, hashCode, toString and copy
 * use just these two; two sections with the same ids compare equal whatever their progress, and
 * copy resets every body property to its initializer.
 */
data class Section(val sectionId: Int, val classId: Int): Serializable{
    var availableLessons = 0
    var availableAssessments = 0
    var completedLessons = 0
    var readLessons = 0
    var totalLessons = 0
    var completedAssessment = 0
    var totalAssessment = 0
    var groupId: Int = 0
    var label: String? = null
    var title: String? = null
    var description: String? = null
    var completed: Boolean = false
    var classroomTitle: String? = null
    var sectionLearningProgression : Boolean = false
    /**
     * Stays null until set, so readers must handle a missing map as well as absent keys.
     */
    var classroomPermissionsMap: HashMap<String, Boolean>? = null
    var classroomLessonProgressionEnabled : Int = 0
    var classroomLearningProgressionEnabled : Int = 0
    var materialList: MutableList<Material>? = null
    /**
     * Separate counter, not kept in step with the size of materialList.
     */
    var totalMaterials = 0
    var isSectionCollapsed = true
    var isLoading = false
    var isNoMaterialAvailable: Boolean =  false

    fun setmLabel(label: String?): Section {
        this.label = label
        return this
    }
    fun setmTitle(title: String?): Section {
        this.title = title
        return this
    }

    fun setmClassroomTitle(classroomTitle: String?): Section {
        this.classroomTitle = classroomTitle
        return this
    }

    fun setmClassroomPermissionsMap(classroomPermissionsMap: HashMap<String, Boolean>?): Section {
        this.classroomPermissionsMap = classroomPermissionsMap
        return this
    }

    fun setmDescription(description: String?): Section {
        this.description = description
        return this
    }

    fun setmCompleted(completed: Boolean): Section {
        this.completed = completed
        return this
    }

    fun setmGroupId(groupId: Int): Section {
        this.groupId = groupId
        return this
    }

    fun setmReadLessons(readLessons: Int): Section {
        this.readLessons = readLessons
        return this
    }
    fun setCompletedLessons(completedLessons: Int): Section {
        this.completedLessons = completedLessons
        return this
    }
    fun setAvailableLessons(availableLessons: Int): Section {
        this.availableLessons = availableLessons
        return this
    }
    fun setAvailableAssessments(availableAssessments: Int): Section {
        this.availableAssessments = availableAssessments
        return this
    }
    fun setmTotalLessons(totalLessons: Int): Section {
        this.totalLessons = totalLessons
        return this
    }
    fun setmCompletedAssessment(completedAssessment: Int): Section {
        this.completedAssessment = completedAssessment
        return this
    }
    fun setmTotalAssessment(totalAssessment: Int): Section {
        this.totalAssessment = totalAssessment
        return this
    }

    fun setClassroomLessonProgressionEnabled(classroomLessonProgressionEnabled: Int) : Section{
        this.classroomLessonProgressionEnabled = classroomLessonProgressionEnabled
        return this
    }

    fun setClassroomLearningProgressionEnabled(classroomLearningProgressionEnabled: Int) : Section{
        this.classroomLearningProgressionEnabled = classroomLearningProgressionEnabled
        return this
    }

}
