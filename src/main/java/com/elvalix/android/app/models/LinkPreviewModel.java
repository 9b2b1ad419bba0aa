package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One link row of a post as the link preview list shows it: title, subtitle, website and image.
 * samlLink marks a link that opens through the site's SAML sign-in.
 */
public class LinkPreviewModel implements Serializable {

    private String title;
    private String substitle;
    private String website;
    private String image;
    private boolean samlLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the subtitle, the link description.
     */
    public String getSubstitle() {
        return substitle;
    }

    public void setSubstitle(String substitle) {
        this.substitle = substitle;
    }

    /**
     * Returns the link address.
     */
    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Returns the thumbnail address.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getIsSamlLink() {
        return samlLink;
    }

    public void setIsSamlLink(boolean samlLink) {
        this.samlLink = samlLink;
    }

    public void setSamlLink(boolean samlLink) {
        this.samlLink = samlLink;
    }
}
