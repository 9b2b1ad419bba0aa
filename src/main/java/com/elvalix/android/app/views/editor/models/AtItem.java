package com.elvalix.android.app.views.editor.models;

/**
 * A mention inserted into the editor: the entity it points to, the name shown for it and, for
 * classroom materials, the groups it belongs to as a JSON array of ids.
 */
public class AtItem {

    /** Entity type, for example "user"; written as the key of the mention. */
    public String mKey;
    /** Text shown in the editor for the mention. */
    public String mName;
    /** Id of the mentioned entity. */
    public String mEntityId;
    /** Group ids as JSON, for example "[3,7]", or null. */
    public String mGroupIdStr;

    public AtItem(String key, String name, String entityId, String groupIdStr) {
        this.mKey = key;
        this.mName = name;
        this.mEntityId = entityId;
        this.mGroupIdStr = groupIdStr;
    }
}
