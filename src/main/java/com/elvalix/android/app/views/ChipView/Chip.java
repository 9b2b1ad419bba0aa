package com.elvalix.android.app.views.ChipView;

import android.net.Uri;

/**
 * One chip of a {@link ChipsInputLayout}: an entity's id, its name and optionally its avatar.
 */
public class Chip implements ChipInterface {

    private String uid;
    private String name;
    private Uri avatarUri;

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Uri getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
    }
}
