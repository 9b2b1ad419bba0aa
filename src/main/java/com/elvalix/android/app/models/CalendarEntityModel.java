/*
 * Jackson model of an entity shown on the calendar: its type, numeric id, stats, discussion tid,
 * late-submission settings, bundle and cover image. Unknown keys are ignored, nulls are omitted on
 * output, and only type, id and stats have a fixed position in the order list. The rest follow
 * them when written.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "type",
        "id",
        "stats"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarEntityModel implements Serializable {

    @JsonProperty("type")
    private String type;
    // Boxed Integer, so a missing id stays null rather than 0.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("stats")
    private StatsModel stats;
    // This and the fields below are annotated only on the field; their unannotated accessors still
    // bind to the same key because the accessor names match the field names.
    @JsonProperty("discussion_tid")
    private String discussionTid;
    // Nested late-submission settings, null when the key is absent.
    @JsonProperty("late_submission")
    private LateSubmissionModel lateSubmission;
    @JsonProperty("bundle")
    private String bundle;
    // Named with an underscore so the field, its JSON key and its getCover_image/setCover_image
    // pair share the name "cover_image".
    @JsonProperty("cover_image")
    private String cover_image;

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public LateSubmissionModel getLateSubmission() {
        return lateSubmission;
    }

    public void setLateSubmission(LateSubmissionModel lateSubmission) {
        this.lateSubmission = lateSubmission;
    }

    public String getDiscussionTid() {
        return discussionTid;
    }

    public void setDiscussionTid(String discussionTid) {
        this.discussionTid = discussionTid;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    // Accepts null, which removes "id" from the output under NON_NULL.
    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("stats")
    public StatsModel getStats() {
        return stats;
    }

    @JsonProperty("stats")
    public void setStats(StatsModel stats) {
        this.stats = stats;
    }

}
