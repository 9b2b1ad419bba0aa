/*
 * Jackson binds each field to the JSON key of the same name through both the field and its
 * accessor annotations. Unknown keys are ignored on reading, and null fields are left out on
 * writing. The class implements Serializable, so instances can go through Java serialization.
 */
package com.elvalix.android.app.json.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An audio attachment of a comment. playable holds the map of playable links by MIME type once
 * the file is transcoded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Audios implements Serializable {

    @JsonProperty("fid")
    private String fid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("filemime")
    private String filemime;
    @JsonProperty("preview")
    private String preview;
    @JsonProperty("download")
    private String download;
    /**
     * Because the type is Object, Jackson keeps whatever JSON shape arrives: an object becomes a
     * Map, while an array or string stays in that form. Callers must check the type before
     * casting.
     */
    @JsonProperty("playable")
    private Object playable;

    @JsonProperty("fid")
    public String getFid() {
        return fid;
    }

    @JsonProperty("fid")
    public void setFid(String fid) {
        this.fid = fid;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("filemime")
    public String getFilemime() {
        return filemime;
    }

    @JsonProperty("filemime")
    public void setFilemime(String filemime) {
        this.filemime = filemime;
    }

    @JsonProperty("preview")
    public String getPreview() {
        return preview;
    }

    @JsonProperty("preview")
    public void setPreview(String preview) {
        this.preview = preview;
    }

    @JsonProperty("download")
    public String getDownload() {
        return download;
    }

    @JsonProperty("download")
    public void setDownload(String download) {
        this.download = download;
    }

    /**
     * Returns the playable links, a map of MIME type to link, or null.
     */
    @JsonProperty("playable")
    public Object getPlayable() {
        return playable;
    }

    @JsonProperty("playable")
    public void setPlayable(Object playable) {
        this.playable = playable;
    }
}
