/*
 * Holds one calendar entry that Jackson binds from JSON, along with extra fields that callers set
 * for list display. Jackson fills the annotated fields, ignores JSON keys it does not know and
 * leaves out null values when writing. The copy constructor and newInstance make a partial copy.
 * equals and hashCode depend on ciid alone, so a HashSet, indexOf or contains treats any two items
 * with the same ciid as the same item, and that includes a copy and its source.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.Objects;

/**
 * Unknown keys are skipped instead of failing the parse. NON_NULL drops null-valued properties
 * from the output, and the order list fixes the sequence in which the named properties are
 * written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ciid",
        "type",
        "from_date",
        "to_date",
        "all_day",
        "title",
        "description",
        "entity_type",
        "entity_id",
        "done",
        "cid",
        "name",
        "uid",
        "attendance"
})
public class CalendarItem implements Serializable {

    public static final String TABLE_NAME = "CALENDAR_ITEM_TABLE";
    // JSON keys are bound straight to private fields here. The getters and setters with their own
    // @JsonProperty repeat the same names, so each key maps to one property.
    @JsonProperty("todo")
    private TodoModel todo;
    @JsonProperty("ciid")
    private String ciid;
    @JsonProperty("type")

    private String type;

    @JsonProperty("qid")
    private String qid;

    @JsonProperty("dates")
    private DateModel dates;

    @JsonProperty("title")
    private String title;

    @JsonProperty("uid")
    private String uid;

    @JsonProperty("url")
    private String url;

    @JsonProperty("description")
    private CalendarDescription description;

    @JsonProperty("attendance")
    private AttendanceModel attendanceModel;

    @JsonProperty("group")
    private CalendarGroupModel group;

    @JsonProperty("entity")
    private CalendarEntityModel entity;

    @JsonProperty("calendar")
    private CalendarGroupModel calendar;

    // These fields and the ones below have no @JsonProperty. Callers set them through setters, and
    // the copy constructor carries over only laterHeaderAdded from among them.
    private int headerEventCount, headerNotificationCount;

    private boolean isHeader, subHeaderFirstRow, showTodo;

    private Long headerEventDate;

    private int headerPosition;
    private boolean laterHeaderAdded;

    public boolean isShowTodo() {
        return showTodo;
    }

    public void setShowTodo(boolean showTodo) {
        this.showTodo = showTodo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CalendarDescription getDescription() {
        return description;
    }

    public void setDescription(CalendarDescription description) {
        this.description = description;
    }

    public AttendanceModel getAttendanceModel() {
        return attendanceModel;
    }

    public void setAttendanceModel(AttendanceModel attendanceModel) {
        this.attendanceModel = attendanceModel;
    }

    // Fixes the serialized form of this class. If the value changes, instances serialized under
    // the old value can no longer be read back.
    private static final long serialVersionUID = 1846506453757521683L;

    public CalendarGroupModel getGroup() {
        return group;
    }

    public void setGroup(CalendarGroupModel group) {
        this.group = group;
    }

    public CalendarEntityModel getEntity() {
        return entity;
    }

    public void setEntity(CalendarEntityModel entity) {
        this.entity = entity;
    }

    public CalendarGroupModel getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarGroupModel calendar) {
        this.calendar = calendar;
    }

    public DateModel getDates() {
        return dates;
    }

    public void setDates(DateModel dates) {
        this.dates = dates;
    }

    public TodoModel getTodo() {
        return todo;
    }

    public void setTodo(TodoModel todo) {
        this.todo = todo;
    }

    public int getHeaderPosition() {
        return headerPosition;
    }

    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public boolean isLaterHeaderAdded() {
        return laterHeaderAdded;
    }

    public void setLaterHeaderAdded(boolean laterHeaderAdded) {
        this.laterHeaderAdded = laterHeaderAdded;
    }

    public CalendarItem(CalendarItem calendarItem) {
        ciid = calendarItem.ciid;
        type = calendarItem.type;
        // dates is copied through DateModel.newInstance only when it is present, so a source with
        // no dates yields a copy whose dates is null rather than a failed call.
        if (calendarItem.getDates() != null)
            dates = DateModel.newInstance(calendarItem.getDates());
        title = calendarItem.title;
        laterHeaderAdded = calendarItem.laterHeaderAdded;
    }

    // Jackson and callers use the no-argument constructor, which leaves all fields at their
    // defaults.
    public CalendarItem() {

    }

    public static CalendarItem newInstance(CalendarItem calendarItem) {
        return new CalendarItem(calendarItem);
    }

    public Long getHeaderEventDate() {
        return headerEventDate;
    }

    public void setHeaderEventDate(Long headerEventDate) {
        this.headerEventDate = headerEventDate;
    }

    public int getHeaderEventCount() {
        return headerEventCount;
    }

    public void setHeaderEventCount(int headerEventCount) {
        this.headerEventCount = headerEventCount;
    }

    public int getHeaderNotificationCount() {
        return headerNotificationCount;
    }

    public void setHeaderNotificationCount(int headerNotificationCount) {
        this.headerNotificationCount = headerNotificationCount;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public boolean isSubHeaderFirstRow() {
        return subHeaderFirstRow;
    }

    public void setSubHeaderFirstRow(boolean subHeaderFirstRow) {
        this.subHeaderFirstRow = subHeaderFirstRow;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    @JsonProperty("ciid")
    public String getCiid() {
        return ciid;
    }

    @JsonProperty("ciid")
    public void setCiid(String ciid) {
        this.ciid = ciid;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null and for non-CalendarItem objects. Two items whose ciid is null
        // count as equal, because Objects.equals(null, null) is true.
        if (!(obj instanceof CalendarItem)) return false;
        CalendarItem c = (CalendarItem) obj;
        return Objects.equals(this.getCiid(), c.getCiid());
    }

    @Override
    public int hashCode() {
        // Matches equals: it hashes only ciid, and a null ciid hashes to 0. If ciid changes while
        // the item sits in a HashSet, the set can no longer find it.
        return Objects.hashCode(getCiid());
    }
}
