package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file attached to a message, post or comment: its file id, title, links, type and size, and
 * the download progress while it is fetched. The (fid, title) constructor also serves the
 * attachment menus, where fid holds the icon of the entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AttachmentModel implements Serializable {

    @JsonProperty("fid")
    private Integer fid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("href")
    private String href;
    @JsonProperty("download")
    private String downloadUrl;
    @JsonProperty("filemime")
    private String filemime;
    @JsonProperty("filesize")
    private long filesize;
    @JsonIgnore
    private double progress;

    public AttachmentModel() {
    }

    public AttachmentModel(int fid, String title) {
        this.fid = fid;
        this.title = title;
    }

    @JsonProperty("fid")
    public Integer getFid() {
        return fid;
    }

    @JsonProperty("fid")
    public void setFid(Integer fid) {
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

    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Returns the download link of the file.
     */
    @JsonProperty("download")
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @JsonProperty("download")
    public void setDownload(String download) {
        this.downloadUrl = download;
    }

    @JsonProperty("filemime")
    public String getFilemime() {
        return filemime;
    }

    @JsonProperty("filemime")
    public void setFilemime(String filemime) {
        this.filemime = filemime;
    }

    /**
     * Returns the file size in bytes, 0 when unknown.
     */
    @JsonProperty("filesize")
    public long getFilesize() {
        return filesize;
    }

    @JsonProperty("filesize")
    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    /**
     * Returns the download progress in percent.
     */
    @JsonIgnore
    public double getProgress() {
        return progress;
    }

    @JsonIgnore
    public void setProgress(double progress) {
        this.progress = progress;
    }
}
