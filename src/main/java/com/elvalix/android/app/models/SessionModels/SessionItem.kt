/*
 * Binds one session record with Jackson, maps snake_case keys to properties and nests Classroom,
 * ConductedBy, SessionStatus and CustomField objects. Unknown keys go to an extra-property map
 * that drops nulls. Several plain properties hold local state that no JSON key names.
 * reg_closing_date is bound through the field and an explicit getter and setter, and createCopy
 * builds a new item field by field.
 */
package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("type", "nid", "classroom", "title", "description", "session_type", "session_type_tid", "conducted_by", "start_date", "end_date", "reg_closing_date", "max_attendees", "registered_attendees", "venue", "custom_fields", "session_status", "attendance_status", "materials", "teams")
class SessionItem : Serializable {

    @JsonProperty("type")
    var type: String? = null

    @JsonProperty("nid")
    var nid: Int? = null

    @JsonProperty("classroom")
    var classroom: Classroom? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("session_type")
    var sessionType: String? = null

    @JsonProperty("conducted_by")
    var conductedBy: List<ConductedBy>? = null

    /**
     * Non-null with default 0, so a missing start_date reads as 0, and because NON_NULL does not
     * skip 0 the key is always written.
     */
    @JsonProperty("start_date")
    var startDate = 0L

    @JsonProperty("end_date")
    var endDate = 0L

    /**
     * Nullable, unlike startDate and endDate, so a missing key leaves it null.
     */
    @JsonProperty("reg_closing_date")
    var regClosingDate:Long? = null

    @JsonProperty("max_attendees")
    var maxAttendees: Int? = null

    @JsonProperty("registered_attendees")
    var registeredAttendees: Int? = null

    @JsonProperty("venue")
    var venue: String? = null

    @JsonProperty("session_status")
    var sessionStatus: SessionStatus? = null

    @JsonProperty("attendance_status")
    var attendanceStatus: Any? = null

    @JsonProperty("materials")
    var materials: List<Any>? = null

    @JsonProperty("session_type_tid")
    var sessionTypeTid:String?=null

    var sessionDate:Int=0

    var sessionMon:String?=null

    /**
     * Readable everywhere, but outside code can set it only through setCalendarDay.
     */
    var calendarDay:Int=0
        private set

    /**
     * Defaults to 0, which matches none of the SESSION_TYPE_* values in the companion.
     */
    var sessionItemType:Int= 0

    var sessionTimeInMillis:Long?=null

    @JsonProperty("teams")
    var teams: List<Any>? = null

    @JsonProperty("custom_fields")
    var customFields: List<CustomField>? = null

    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        if (value != null) this.additionalPropertyMap[name] = value
    }

    /**
     * Keeps only the day field of the CalendarDay and drops its month and year.
     */
    fun setCalendarDay(day:CalendarDay){
        calendarDay = day.day
    }

    /**
     * Null when regClosingDate is null, so serialization leaves reg_closing_date out.
     */
    @JsonProperty("reg_closing_date")
    fun getRegClosingDateValue():Long?{
        return regClosingDate
    }

    /**
     * Takes a non-null Long, so it cannot clear the date. Setting it to null has to go through the
     * property setter.
     */
    @JsonProperty("reg_closing_date")
    fun setRegClosingDate(date:Long){
        regClosingDate = date
    }

    /**
     * Reads only from oldItem, never from this, and copies references, so both items share
     * classroom, lists and status. attendanceStatus, sessionDate, sessionMon, calendarDay,
     * sessionTimeInMillis and extra properties keep their defaults.
     */
    fun createCopy(oldItem:SessionItem) : SessionItem{
        val item = SessionItem()
        item.type = oldItem.type
        item.nid = oldItem.nid
        item.classroom = oldItem.classroom
        item.title = oldItem.title
        item.description = oldItem.description
        item.sessionType = oldItem.sessionType
        item.conductedBy = oldItem.conductedBy
        item.startDate = oldItem.startDate
        item.endDate = oldItem.endDate
        // Copies the nullable value directly, so an absent date stays null.
        item.regClosingDate = oldItem.regClosingDate
        item.maxAttendees = oldItem.maxAttendees
        item.registeredAttendees = oldItem.registeredAttendees
        item.venue = oldItem.venue
        item.sessionStatus = oldItem.sessionStatus
        item.materials = oldItem.materials
        item.sessionTypeTid = oldItem.sessionTypeTid
        item.teams = oldItem.teams
        item.sessionItemType = oldItem.sessionItemType
        item.customFields = oldItem.customFields
        return item
    }

    companion object{
        val SESSION_TYPE_CALENDAR = 1
        val SESSION_TYPE_SEARCH = 2
        val SESSION_TYPE_ITEM = 3
    }


}
