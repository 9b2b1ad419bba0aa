/*
 * Manages the sections table. Every list read is sorted by section_order ascending, either across
 * all rows or within one group_id, and the group-filtered list exists both as LiveData and as a
 * direct call. Sections link forward through the next column.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvalix.android.app.architecture.entity.SectionEntity

@Dao
interface SectionsDao {
    @Query("SELECT * FROM sections ORDER BY section_order asc")
    fun getSections(): LiveData<List<SectionEntity>>

    @Query("SELECT * FROM sections WHERE id = :id")
    fun getSectionById(id: String): LiveData<SectionEntity>?

    @Query("SELECT * FROM sections WHERE id = :id")
    fun getSectionsByIdCoroutines(id: String): SectionEntity?

    @Query("SELECT * FROM sections WHERE group_id = :nid ORDER BY section_order asc")
    fun getSectionsByClassIdOrderBy(nid: String): LiveData<List<SectionEntity>>

    @Query("SELECT * FROM sections WHERE group_id = :nid ORDER BY section_order asc")
    fun getSectionsByClassIdOrderByCoroutines(nid: String): List<SectionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSections(mList: List<SectionEntity?>?)

    @Query("DELETE FROM sections WHERE id = :id")
    fun deleteSectionById(id: String)

    /**
     * Returns the section whose next column equals the given id, which is the one preceding it, or
     * null when no section points there.
     */
    @Query("SELECT * FROM sections WHERE next = :id")
    fun getSectionsByPreviousSectionIdCoroutines(id: String): SectionEntity?

    @Query("DELETE FROM sections")
    fun deleteAllSections()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSection(sectionEntity: SectionEntity)

    /**
     * Takes sectionId as an Int and the flag as a String, and writes the flag into is_expanded for
     * that one row.
     */
    @Query("UPDATE sections SET is_expanded = :sectionExpanded WHERE id = :sectionId")
    fun updateIsSectionsCollapsed(sectionId: Int, sectionExpanded: String)
}
