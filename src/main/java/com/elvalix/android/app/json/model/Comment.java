package com.elvalix.android.app.json.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A comment on an attempt, answer set or offline record. The attachments arrive apart from the
 * comment and are kept as the JSON text of their images, audios, files and videos lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Comment implements Serializable {

    @JsonProperty("cid")
    private String cid;
    @JsonProperty("acid")
    private String acid;
    @JsonProperty("aid")
    private String aid;
    @JsonProperty("asid")
    private String asid;
    @JsonProperty("record_id")
    private String recordId;
    @JsonProperty("pra_id")
    private String praId;
    @JsonProperty("body")
    private String body;
    @JsonProperty("message")
    private String message;
    @JsonProperty("created")
    private long created;
    @JsonProperty("user")
    private CommentUser user;
    @JsonIgnore
    private String images;
    @JsonIgnore
    private String audios;
    @JsonIgnore
    private String files;
    @JsonIgnore
    private String videos;

    /**
     * Returns the id of a record or answer-set comment.
     */
    @JsonProperty("cid")
    public String getCid() {
        return cid;
    }

    @JsonProperty("cid")
    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Returns the id of an attempt comment.
     */
    @JsonProperty("acid")
    public String getAcid() {
        return acid;
    }

    @JsonProperty("acid")
    public void setAcid(String acid) {
        this.acid = acid;
    }

    @JsonProperty("aid")
    public String getAid() {
        return aid;
    }

    @JsonProperty("aid")
    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Returns the id of the answer set the comment belongs to.
     */
    @JsonProperty("asid")
    public String getAsid() {
        return asid;
    }

    @JsonProperty("asid")
    public void setAsid(String asid) {
        this.asid = asid;
    }

    @JsonProperty("record_id")
    public String getRecordId() {
        return recordId;
    }

    @JsonProperty("record_id")
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Returns the peer review the comment belongs to, or null.
     */
    @JsonProperty("pra_id")
    public String getPraId() {
        return praId;
    }

    @JsonProperty("pra_id")
    public void setPraId(String praId) {
        this.praId = praId;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the time the comment was made, in seconds.
     */
    @JsonProperty("created")
    public long getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(long created) {
        this.created = created;
    }

    @JsonProperty("user")
    public CommentUser getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(CommentUser user) {
        this.user = user;
    }

    /**
     * Returns the JSON text of the image attachments, or null.
     */
    @JsonIgnore
    public String getImages() {
        return images;
    }

    @JsonIgnore
    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Returns the JSON text of the audio attachments, or null.
     */
    @JsonIgnore
    public String getAudios() {
        return audios;
    }

    @JsonIgnore
    public void setAudios(String audios) {
        this.audios = audios;
    }

    /**
     * Returns the JSON text of the file attachments, or null.
     */
    @JsonIgnore
    public String getFiles() {
        return files;
    }

    @JsonIgnore
    public void setFiles(String files) {
        this.files = files;
    }

    /**
     * Returns the JSON text of the video attachments, or null.
     */
    @JsonIgnore
    public String getVideos() {
        return videos;
    }

    @JsonIgnore
    public void setVideos(String videos) {
        this.videos = videos;
    }
}
