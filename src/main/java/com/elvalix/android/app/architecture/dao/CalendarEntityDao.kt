/*
 * Caches CalendarItem rows in calendar_item_new. Inserts, single or in batches, overwrite by
 * primary key; the rest reads everything, finds one row by ciid, or empties the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvalix.android.app.models.CalendarItem

@Dao
interface CalendarEntityDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCalendarItem(calendarItem: CalendarItem)

    /**
     * With REPLACE, an update whose new values clash with another row's unique key deletes that
     * other row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCalendarItem(calendarItem: CalendarItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCalendarItems(calendarItems: List<CalendarItem?>?)

    @Query("SELECT * FROM calendar_item_new")
    fun getCalendarEntities(): List<CalendarItem?>

    /**
     * Returns null when no item has this ciid.
     */
    @Query("SELECT * FROM calendar_item_new WHERE ciid = :ciid ")
    fun getCalendarEntityById(ciid:Int):CalendarItem?

    @Query("DELETE  FROM calendar_item_new")
    fun deleteCalendarEntities()
}
