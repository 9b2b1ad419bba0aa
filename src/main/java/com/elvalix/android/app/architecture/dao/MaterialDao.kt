/*
 * Caches course materials in materials, each carrying an id, a sectionId and a classroom_id. Reads
 * come as LiveData or blocking calls by each of these, and reads by classroom are sorted by weight
 * in ascending order. Updates change one progression column by id. Deletes work by id, by section,
 * by classroom or on everything.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvalix.android.app.architecture.entity.MaterialEntity

@Dao
interface MaterialDao {
    /**
     * A material with the same primary key is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMaterial(materialEntity: MaterialEntity?)

    /**
     * Each element overwrites a stored material with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMaterials(materialEntities: List<MaterialEntity?>?)

    /**
     * Returns how many rows changed: 0 when no material has that primary key, and nothing is
     * inserted in that case.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMaterial(materialEntity: MaterialEntity?): Int

    /**
     * Sets only hasAttempted, for the material with this id.
     */
    @Query("UPDATE materials SET hasAttempted = :hasAttempted WHERE id = :id")
    fun updateMaterialHasMaterials(id: Int, hasAttempted: Int)

    /**
     * Sets only lesson_progression.
     */
    @Query("UPDATE materials SET lesson_progression = :lessonProgression WHERE id = :id")
    fun updateMaterialLessonProgression(id: Int, lessonProgression: Int)

    /**
     * Sets only learning_progression.
     */
    @Query("UPDATE materials SET learning_progression = :learningProgression WHERE id = :id")
    fun updateMaterialLearningProgression(id: Int, learningProgression: Int)

    /**
     * Gives no sort order, and emits again after any write to materials.
     */
    @Query("SELECT * FROM materials WHERE sectionId = :sectionId")
    fun getMaterialsFromSectionId(sectionId: Int): LiveData<List<MaterialEntity>>

    /**
     * Same rows as the LiveData version, read once on the calling thread.
     */
    @Query("SELECT * FROM materials WHERE sectionId = :sectionId")
    fun getMaterialsFromSectionIdMain(sectionId: Int): List<MaterialEntity>

    /**
     * Watches one material and emits again after any write to the table.
     */
    @Query("SELECT * FROM materials WHERE id = :id")
    fun getMaterialsFromMaterialId(id: Int): LiveData<MaterialEntity>

    /**
     * Returns null when no material has this id.
     */
    @Query("SELECT * FROM materials WHERE id = :id")
    fun getMaterialsFromMaterialIdCoroutines(id: Int): MaterialEntity?

    @Query("SELECT * FROM materials WHERE classroom_id = :classId ORDER BY weight ASC")
    fun getMaterialsFromClassId(classId: Int): LiveData<List<MaterialEntity>>

    /**
     * Same rows and weight order as the LiveData version, read once on the calling thread.
     */
    @Query("SELECT * FROM materials WHERE classroom_id = :classId ORDER BY weight ASC")
    fun getMaterialsFromClassIdMain(classId: Int): List<MaterialEntity>

    /**
     * Keeps only rows whose type is the text lesson, sorted by weight. The classroom id is passed
     * as a String.
     */
    @Query("SELECT * FROM materials WHERE classroom_id = :nid  AND type = 'lesson' ORDER BY weight ASC")
    fun getMaterialLessonByClassId(nid: String): LiveData<List<MaterialEntity>>

    /**
     * Removes every material of every classroom.
     */
    @Query("DELETE FROM materials")
    fun deleteAllMaterials()

    /**
     * Removes one material, or nothing if the id is absent.
     */
    @Query("DELETE FROM materials WHERE id = :id")
    fun deleteMaterialsByMaterialIdCoroutines(id: Int)

    /**
     * Removes every material in this section.
     */
    @Query("DELETE FROM materials WHERE sectionId = :sectionId")
    fun deleteMaterialsBySectionIdCoroutines(sectionId: Int)

    /**
     * Deletes by classroom_id whatever the method is called, so it removes every material of one
     * classroom across all its sections.
     */
    @Query("DELETE FROM materials WHERE classroom_id = :id")
    fun deleteAllMaterialsBySectionsId(id: Int)
}
