/*
 * Binds a start/end pair that arrives as "yyyy-MM-dd" strings but is handed out as epoch
 * milliseconds. The setters store the raw text, and each getter parses it anew on every call.
 * Because the annotated getters return Long, writing this object back to JSON emits numbers, not
 * the original date strings.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "start",
        "end"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllDayModel implements Serializable {

    @JsonProperty("start")
    private String start;
    @JsonProperty("end")
    private String end;

    // Parses in the JVM default time zone, so the result is midnight local time of that day, and
    // the same string can give different millis on devices in different zones; null or unparseable
    // text both yield 0, so 0 cannot be told apart from a failure.
    @JsonProperty("start")
    public Long getStart() {
        if (start == null) {
            return 0L;
        }
        // A fresh SimpleDateFormat per call keeps this getter free of shared formatter state,
        // since that class is not thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return df.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @JsonProperty("start")
    public void setStart(String start) {
        this.start = start;
    }

    // Same rules as getStart: null or a ParseException gives 0, and a valid day gives local
    // midnight in millis.
    @JsonProperty("end")
    public Long getEnd() {
        if (end == null) {
            return 0L;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return df.parse(end).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @JsonProperty("end")
    public void setEnd(String end) {
        this.end = end;
    }

}
