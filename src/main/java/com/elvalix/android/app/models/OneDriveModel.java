package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * A OneDrive document chosen in the picker or read back from an attachment: its name, link,
 * link type and size in bytes.
 */
public class OneDriveModel implements Serializable {

    public String mName;
    private String link;
    public int mLinkType;
    public long mSize;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the kind of link the picker returned, 1 for a view link.
     */
    public int getmLinkType() {
        return mLinkType;
    }

    public void setmLinkType(int mLinkType) {
        this.mLinkType = mLinkType;
    }

    /**
     * Returns the size of the document in bytes.
     */
    public long getmSize() {
        return mSize;
    }

    public void setmSize(long mSize) {
        this.mSize = mSize;
    }
}
