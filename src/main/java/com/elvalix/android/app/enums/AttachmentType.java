/*
 * Nine attachment kinds, each carrying a fixed integer id from 1 to 9 that getId returns.
 */
package com.elvalix.android.app.enums;

public enum AttachmentType {

    IMAGE(1),
    AUDIO(2),
    VIDEO(3),
    FILE(4),
    LINK(5),
    OTHER(6),
    GDRIVE(7),
    MATERIAL(8),
    ONEDRIVE(9);

    private int id;

    AttachmentType(int id) {
        this.id = id;

    }

    public int getId() {
        return id;
    }
}
