/*
 * Binds one message to JSON through Jackson annotations on both the fields and the accessors,
 * which map the mid, body, timestamp, author and attachment keys. @JsonIgnoreProperties lets
 * parsing skip any key this class lacks. @JsonInclude NON_NULL drops a null mid, body, author or
 * attachment when writing, but timestamp is a primitive and is always written, even as 0.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One message of a thread: id, body, time (seconds), author and attachment. The list flags
 * (delete selection, loading and end-of-list rows) are not part of the JSON. Two items are equal
 * when their mids match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageThreadItem implements Serializable {

    @JsonProperty("mid")
    private String mid;
    @JsonProperty("body")
    private String body;
    /**
     * Being a primitive long, the timestamp stays 0 rather than null when the key is missing.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("author")
    private Participant author;
    @JsonProperty("attachment")
    private AttachmentModel attachmentModel;
    /**
     * Jackson never sets these flags, so they start false on every parsed item and only the
     * screens change them.
     */
    @JsonIgnore
    private boolean deleteEnabled;
    @JsonIgnore
    private boolean showLoading;
    @JsonIgnore
    private boolean noMoreData;

    @JsonProperty("mid")
    public String getMid() {
        return mid;
    }

    @JsonProperty("mid")
    public void setMid(String mid) {
        this.mid = mid;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the time the message was sent, in seconds.
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("author")
    public Participant getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(Participant author) {
        this.author = author;
    }

    @JsonProperty("attachment")
    public AttachmentModel getAttachmentModel() {
        return attachmentModel;
    }

    @JsonProperty("attachment")
    public void setAttachmentModel(AttachmentModel attachmentModel) {
        this.attachmentModel = attachmentModel;
    }

    @JsonIgnore
    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    @JsonIgnore
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    @JsonIgnore
    public boolean isShowLoading() {
        return showLoading;
    }

    @JsonIgnore
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Returns whether this end-of-list row marks that no older messages exist.
     */
    @JsonIgnore
    public boolean isNoMoreData() {
        return noMoreData;
    }

    @JsonIgnore
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageThreadItem)) return false;
        MessageThreadItem that = (MessageThreadItem) o;
        // Only mid is compared. For example, two items whose mid is "12" are equal whatever their
        // bodies or flags, and two items that both have a null mid are also equal, while a null
        // mid never equals a set one.
        return mid != null ? mid.equals(that.mid) : that.mid == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same mid that equals compares, so equal items hash alike; a null mid hashes
        // to 0.
        return mid != null ? mid.hashCode() : 0;
    }
}
