/*
 * Stores ten model types as JSON text in Room and rebuilds them, using one shared Gson instance.
 * Each type has a writer that serializes the object and a reader that parses the string back with
 * a TypeToken for that same type. Room picks a converter by its parameter and return types, not by
 * its name. So the writers that share the name attendanceModelToStr still serve different types.
 * Each type must keep exactly one writer and one reader, or Room cannot choose between them.
 */
package com.elvalix.android.app.architecture

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.models.AllDayModel
import com.elvalix.android.app.models.AttendanceModel
import com.elvalix.android.app.models.AttendanceValueModel
import com.elvalix.android.app.models.Author
import com.elvalix.android.app.models.CalendarDescription
import com.elvalix.android.app.models.CalendarEntityModel
import com.elvalix.android.app.models.CalendarGroupModel
import com.elvalix.android.app.models.DateModel
import com.elvalix.android.app.models.TodoModel
import com.elvalix.android.app.models.UserProfileImage

class Converters {
   /**
    * Gson is thread-safe, so this one instance can serve every conversion Room makes, on whatever
    * thread runs the query.
    */
   val gson = Gson()
    @TypeConverter
    fun attendanceModelToStr(attendanceModel: AttendanceModel?): String {
        // Gson writes a null model as the four-character text null, so the column holds that
        // string rather than SQL NULL. The matching reader turns it back into null.
        return gson.toJson(attendanceModel)
    }

    @TypeConverter
    fun stringToAttendanceModel(attendanceModelStr: String?): AttendanceModel? {
        // The anonymous TypeToken subclass keeps the full type at runtime, so Gson builds an
        // AttendanceModel rather than a generic map. The nullable mark has no effect at runtime.
        val type = object : TypeToken<AttendanceModel?>() {}.type
        // Gson returns null when the input string is null. Unknown JSON fields are ignored, and
        // malformed JSON makes Gson throw, which fails the Room read.
        return gson.fromJson(attendanceModelStr, type)
    }

    //AttendanceValueModel
    @TypeConverter
    fun attendanceValueModelToStr(attendanceValueModel: AttendanceValueModel?): String {
        return gson.toJson(attendanceValueModel)
    }

    @TypeConverter
    fun stringToAttendanceValueModel(attendanceValueModelStr: String?): AttendanceValueModel? {
        val type = object : TypeToken<AttendanceValueModel?>() {}.type
        return gson.fromJson(attendanceValueModelStr, type)
    }

    //AuthorModel
    @TypeConverter
    fun attendanceModelToStr(author: Author?): String {
        return gson.toJson(author)
    }

    @TypeConverter
    fun stringToAuthor(authorStr: String?): Author? {
        val type = object : TypeToken<Author?>() {}.type
        return gson.fromJson(authorStr, type)
    }

    //UserProfileImage
    @TypeConverter
    fun userProfileImageToStr(userProfileImage: UserProfileImage?): String {
        return gson.toJson(userProfileImage)
    }

    @TypeConverter
    fun stringToUserProfileImage(userProfileImageStr: String?): UserProfileImage? {
        val type = object : TypeToken<UserProfileImage?>() {}.type
        return gson.fromJson(userProfileImageStr, type)
    }


    //DateModel
    @TypeConverter
    fun attendanceModelToStr(dateModel: DateModel?): String {
        return gson.toJson(dateModel)
    }

    @TypeConverter
    fun stringToDateModel(dateModelStr: String?): DateModel? {
        val type = object : TypeToken<DateModel?>() {}.type
        return gson.fromJson(dateModelStr, type)
    }

    //AllDayModel
    @TypeConverter
    fun attendanceModelToStr(allDayModel: AllDayModel?): String {
        return gson.toJson(allDayModel)
    }

    @TypeConverter
    fun stringToAllDayModel(allDayModelStr: String?): AllDayModel? {
        val type = object : TypeToken<AllDayModel?>() {}.type
        return gson.fromJson(allDayModelStr, type)
    }

    //TodoModel
    @TypeConverter
    fun attendanceModelToStr(todoModel: TodoModel?): String {
        return gson.toJson(todoModel)
    }

    @TypeConverter
    fun stringToToDoModel(todoModelStr: String?): TodoModel? {
        val type = object : TypeToken<TodoModel?>() {}.type
        return gson.fromJson(todoModelStr, type)
    }

    //CalendarGroupModel
    @TypeConverter
    fun calendarGropupModelToStr(calendarGroupModel: CalendarGroupModel?): String {
        return gson.toJson(calendarGroupModel)
    }

    @TypeConverter
    fun stringToCalendarGroupModel(calendarGroupModelStr: String?): CalendarGroupModel? {
        val type = object : TypeToken<CalendarGroupModel?>() {}.type
        return gson.fromJson(calendarGroupModelStr, type)

    }

    //CalendarEntityModel
    @TypeConverter
    fun calendarEntityModelToStr(calendarEntityModel: CalendarEntityModel?): String {
        return gson.toJson(calendarEntityModel)
    }

    @TypeConverter
    fun stringToCalendarEntityModel(calendarEntityModelStr: String?): CalendarEntityModel? {
        val type = object : TypeToken<CalendarEntityModel?>() {}.type
        return gson.fromJson(calendarEntityModelStr, type)
    }

    //CalendarDescription
    @TypeConverter
    fun calendarDescriptionToStr(calendarDescription: CalendarDescription?): String {
        return gson.toJson(calendarDescription)
    }

    @TypeConverter
    fun stringToCalendarDescription(calendarDescriptionStr: String?): CalendarDescription? {
        val type = object : TypeToken<CalendarDescription?>() {}.type
        return gson.fromJson(calendarDescriptionStr, type)
    }
}
