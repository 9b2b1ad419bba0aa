/*
 * Holds a time range that Jackson reads and writes, ignoring unknown keys on read and leaving null
 * fields out on write. The JSON setters for from and to multiply the incoming value by 1000, while
 * the FullCalendar setters store their argument unchanged. Getters return the stored value, so
 * writing the object back out emits the multiplied numbers.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "from",
        "to",
        "all_day"
})
public class DateModel implements Serializable {
    @JsonProperty("from")
    private Long from;

    // A plain string with no conversion in either direction.
    @JsonProperty("split")
    private String split;

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    @JsonProperty("to")
    private Long to;
    @JsonProperty("all_day")
    private AllDayModel allDay;

    @JsonProperty("from")
    public Long getFrom() {
        return from;
    }

    // A JSON value of 60 is stored as 60000; a null argument throws NullPointerException when it
    // is unboxed for the multiply.
    @JsonProperty("from")
    public void setFrom(Long from) {
        this.from = from * 1000;
    }

    // Stores the value as given, for callers that already hold the multiplied value; calling
    // setFrom with it instead would multiply by 1000 a second time.
    public void setFromFullCalendar(Long from) {
        this.from = from;
    }

    @JsonProperty("to")
    public Long getTo() {
        return to;
    }

    // Same rule as setFrom: 60 becomes 60000, and null throws on unboxing.
    @JsonProperty("to")
    public void setTo(Long to) {
        this.to = to * 1000;
    }

    // Stores the value unchanged, like setFromFullCalendar.
    public void setToFullCalendar(Long to) {
        this.to = to;
    }

    @JsonProperty("all_day")
    public AllDayModel getAllDay() {
        return allDay;
    }

    @JsonProperty("all_day")
    public void setAllDay(AllDayModel allDay) {
        this.allDay = allDay;
    }

    // Wraps the copy constructor, so a null argument throws NullPointerException.
    public static DateModel newInstance(DateModel dateModel) {
        return new DateModel(dateModel);
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public DateModel() {
    }

    // The copy shares the same AllDayModel instance rather than cloning it, so changes made
    // through one object's allDay show in the other.
    public DateModel(DateModel dateModel) {
        this.from = dateModel.from;
        this.to = dateModel.to;
        this.allDay = dateModel.allDay;
    }


}
