package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ClassroomEntity

@Dao
interface ClassroomDao {

    /**
     * LiveData runs the query off the main thread and emits again whenever the classrooms table
     * changes.
     */
    @Query("SELECT * FROM classrooms   ORDER BY weight ASC ")
    fun getClassroomsByWeight(
    ): LiveData<List<ClassroomEntity>?>?

    @Query("SELECT * FROM classrooms   ORDER BY title ASC ")
    fun getClassroomsByName(): LiveData<List<ClassroomEntity>?>?

    @Query("SELECT * FROM classrooms where type = :type  ORDER BY title ASC ")
    fun getClassroomByTypeOrderByName(type: String): LiveData<List<ClassroomEntity>?>?

    @Query("SELECT * FROM classrooms where classroom_status = 'locked'   ORDER BY weight ASC ")
    fun getClassroomNotStartedOrderByWeight(): LiveData<List<ClassroomEntity>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClassrooms(classroomEntities: List<ClassroomEntity?>?)


    /**
     * starred holds 1 or 0.
     */
    @Query("SELECT * FROM classrooms WHERE starred = 1")
    fun getStarredClassrooms(): LiveData<List<ClassroomEntity?>>

    /**
     * Runs synchronously, with the heaviest weight first.
     */
    @Query("SELECT * FROM classrooms WHERE starred = 1   ORDER BY weight DESC ")
    fun getStarredClassroomsMainWeightDesc(): List<ClassroomEntity?>

    @Query("SELECT * FROM classrooms ORDER BY weight DESC")
    fun getClassroomsMainThread(): LiveData<List<ClassroomEntity>?>?

    @Query("SELECT * FROM classrooms ORDER BY weight DESC")
    fun getClassroomsByWeightMainThread(): List<ClassroomEntity?>?

    @Query("SELECT * FROM classrooms WHERE  starred = 1 ORDER BY weight ASC")
    fun getClassroomCompleted(): LiveData<List<ClassroomEntity?>?>

    /**
     * The status strings are compared literally, so they must match the stored values exactly,
     * including case.
     */
    @Query("SELECT * FROM classrooms WHERE classroom_status = 'progress' AND starred = 1 ORDER BY weight ASC")
    fun getClassroomInProgress(): LiveData<List<ClassroomEntity?>?>

    @Query("SELECT * FROM classrooms WHERE classroom_status = 'locked' AND starred = 1   ORDER BY weight ASC")
    fun getClassroomNotStarted(): LiveData<List<ClassroomEntity?>?>

    @Query("SELECT * FROM classrooms WHERE  starred = 1 ")
    fun getStarredClassroomsMain(): List<ClassroomEntity?>?


    @Query("SELECT * FROM classrooms  where starred = 0 AND type = :type  ORDER BY title ASC  ")
    fun getClassroomByTypeOrderByNameNotStarredMain( type: String): List<ClassroomEntity?>?


    @Query("SELECT * FROM classrooms WHERE classroom_id = :id")
    fun getClassroomByIdMainThread(id: String): ClassroomEntity?

    @Query("SELECT * FROM classrooms WHERE classroom_id = :id")
    fun getClassroomByIdMain(id: String): ClassroomEntity?

    @Query("SELECT * FROM classrooms WHERE classroom_id = :id")
    fun getClassroomById(id: String): LiveData<ClassroomEntity?>?

    @Query("SELECT * FROM classrooms   ORDER BY type ASC")
    fun getClassroomType(): LiveData<List<ClassroomEntity?>?>

    /**
     * searchStr goes to LIKE as given, so the caller adds wildcards. For example, "%math%" matches
     * any title containing "math", ignoring ASCII case.
     */
    @Query("SELECT * FROM classrooms WHERE  title LIKE :searchStr")
    fun getSearchClassrooms( searchStr: String): LiveData<List<ClassroomEntity>?>

    @Query("SELECT * FROM classrooms WHERE  starred = 1  ORDER BY title DESC")
    fun getClassroomsStarredMain(): List<ClassroomEntity?>

    /**
     * Observers of every classrooms LiveData query receive an empty list.
     */
    @Query("DELETE FROM classrooms")
    fun deleteClassrooms()

    /**
     * Removes at most the rows with this id. An unknown id changes nothing.
     */
    @Query("DELETE FROM classrooms WHERE classroom_id = :id")
    fun deleteClassroomById(id: String)

    /**
     * Pass 1 or 0 so the starred = 1 and starred = 0 queries see the change.
     */
    @Query("UPDATE classrooms SET starred = :starred WHERE classroom_id =:id")
    fun updateIsStarred(id: String, starred: Int)

    @Query("UPDATE classrooms SET classroom_status = :status WHERE classroom_id =:id")
    fun updateClassroomStatus(id: String, status: String)

    /**
     * Decrements by one but never below zero: 3 becomes 2, and 0 stays 0.
     */
    @Query("UPDATE classrooms SET unread_count = Case WHEN unread_count = 0 THEN 0 ELSE unread_count - 1 END WHERE classroom_id =:id")
    fun updateUnreadCount(id: String)
}
