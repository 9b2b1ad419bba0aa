/*
 * Holds link-preview data that Jackson binds to six string keys: title, description, thumbnail,
 * link, url and href. Each key maps to its own field with no fallback between them. A response
 * that fills only "url" therefore leaves getLink and getHref returning null, and the caller
 * chooses which one to read. Unknown keys are ignored and null fields are left out when writing.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The preview of a web link attached to a post: title, description, thumbnail and the link itself
 * (as link, url and href).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreviewLinkModel implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * Kept as the raw string from JSON, with no check that it is a URL.
     */
    @JsonProperty("thumbnail")
    private String thumbnail;
    /**
     * link, url and href are independent, so setting one never changes the others.
     */
    @JsonProperty("link")
    private String link;
    @JsonProperty("url")
    private String url;
    @JsonProperty("href")
    private String href;

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("thumbnail")
    public String getThumbnail() {
        return thumbnail;
    }

    @JsonProperty("thumbnail")
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @JsonProperty("link")
    public String getLink() {
        return link;
    }

    @JsonProperty("link")
    public void setLink(String link) {
        this.link = link;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }
}
