/*
 * Holds one file or folder entry of a cloud-drive listing, bound to and from JSON by Jackson
 * through the @JsonProperty fields. Getters and setters are plain, except that getShared is hidden
 * from Jackson. newInstance builds a copy of an entry and fills in "root" when the source has no
 * parent.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Null fields are left out when writing, and unknown JSON keys are ignored when reading. The
 * listed properties are written first, in this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "mimeType",
        "name",
        "url",
        "lastEditedUtc",
        "sizeBytes",
        "embedUrl",
        "iconUrl"
})
public class GoogleDriveModel implements Serializable{
    @JsonProperty("iconLink")
    private String iconLink;
    @JsonProperty("isShared")
    private boolean isShared;
    // This field has no @JsonProperty, unlike the others, and newInstance does not copy it.
    private boolean isParentRoot;
    @JsonProperty("parentId")
    private String parentId;
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("mimeType")
    private String mimeType;
    @JsonProperty("serviceId")
    private String serviceId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("url")
    private String url;
    // The boxed Long lets an absent value stay null, and NON_NULL then omits it on output.
    @JsonProperty("lastEditedUtc")
    private Long lastEditedUtc;
    @JsonProperty("sizeBytes")
    private Long sizeBytes;
    @JsonProperty("embedUrl")
    private String embedUrl;


    public boolean isParentRoot() {
        return isParentRoot;
    }

    public void setParentRoot(boolean parentRoot) {
        isParentRoot = parentRoot;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }


    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public boolean isShared() {
        return isShared;
    }

    // @JsonIgnore keeps this second accessor of the same flag out of Jackson's property detection.
    @JsonIgnore
    public boolean getShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getLastEditedUtc() {
        return lastEditedUtc;
    }

    public void setLastEditedUtc(Long lastEditedUtc) {
        this.lastEditedUtc = lastEditedUtc;
    }

    public Long getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(Long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public void setEmbedUrl(String embedUrl) {
        this.embedUrl = embedUrl;
    }

    // Builds a new object and copies fields one by one. serviceId and isParentRoot are not copied,
    // so they stay at their defaults of null and false.
    public static GoogleDriveModel newInstance(GoogleDriveModel model) {
        GoogleDriveModel m = new GoogleDriveModel();
        m.setId(model.getId());
        m.setEmbedUrl(model.getEmbedUrl());
        m.setLastEditedUtc(model.getLastEditedUtc());
        m.setName(model.getName());
        // The copy's type is taken from the source's mimeType, not from its type.
        m.setType(model.getMimeType());
        m.setIconLink(model.getIconLink());
        m.setShared(model.isShared());
        m.setUrl(model.getUrl());
        // A null parentId becomes "root", so every copy has a parent id.
        if(model.getParentId() == null)
            m.setParentId("root");
        else
            m.setParentId(model.getParentId());
        m.setSizeBytes(model.getSizeBytes());

        m.setMimeType(model.getMimeType());
        return m;

    }


}
