package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A message thread of the inbox: id, subject, participants, latest message, unread count and the
 * time of the last change (seconds). deleteActive and loading are list state, not JSON. Two
 * threads are equal when their thread ids match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessageItem implements Serializable {

    @JsonProperty("thread_id")
    private String threadId;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("participants")
    private List<Participant> participants;
    @JsonProperty("latest")
    private MessageThreadItem latest;
    @JsonProperty("unread")
    private int unread;
    @JsonProperty("updated")
    private long updated;
    @JsonIgnore
    private boolean deleteActive;
    @JsonIgnore
    private boolean loading;

    @JsonProperty("thread_id")
    public String getThreadId() {
        return threadId;
    }

    @JsonProperty("thread_id")
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    @JsonProperty("subject")
    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @JsonProperty("participants")
    public List<Participant> getParticipants() {
        return participants;
    }

    @JsonProperty("participants")
    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    /**
     * Returns the newest message of the thread.
     */
    @JsonProperty("latest")
    public MessageThreadItem getLatest() {
        return latest;
    }

    @JsonProperty("latest")
    public void setLatest(MessageThreadItem latest) {
        this.latest = latest;
    }

    /**
     * Returns the number of unread messages in the thread.
     */
    @JsonProperty("unread")
    public int getUnread() {
        return unread;
    }

    @JsonProperty("unread")
    public void setUnread(int unread) {
        this.unread = unread;
    }

    @JsonProperty("updated")
    public long getUpdated() {
        return updated;
    }

    @JsonProperty("updated")
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @JsonIgnore
    public boolean isDeleteActive() {
        return deleteActive;
    }

    @JsonIgnore
    public void setDeleteActive(boolean deleteActive) {
        this.deleteActive = deleteActive;
    }

    /**
     * Returns whether this is a placeholder row shown while the list loads.
     */
    @JsonIgnore
    public boolean isLoading() {
        return loading;
    }

    @JsonIgnore
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageItem)) return false;
        MessageItem that = (MessageItem) o;
        return threadId != null ? threadId.equals(that.threadId) : that.threadId == null;
    }

    @Override
    public int hashCode() {
        return threadId != null ? threadId.hashCode() : 0;
    }
}
