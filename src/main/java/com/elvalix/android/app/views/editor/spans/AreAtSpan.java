package com.elvalix.android.app.views.editor.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.elvalix.android.app.views.editor.models.AtItem;

/**
 * A mention in the editor, drawn in the link colour and in bold. It is written to HTML as
 * {@code @[userKey:entityId]}.
 */
public class AreAtSpan extends CharacterStyle {

    private final String userKey;
    private final String userName;
    private final String entityId;
    private final String groupIdStr;

    public AreAtSpan(AtItem atItem) {
        this.userKey = atItem.mKey;
        this.userName = atItem.mName;
        this.entityId = atItem.mEntityId;
        this.groupIdStr = atItem.mGroupIdStr;
    }

    /**
     * The entity type of the mention, for example "user".
     */
    public String getUserKey() {
        return userKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * The group ids as a JSON array, or null when the mention has none.
     */
    public String getGroupIdStr() {
        return groupIdStr;
    }

    /**
     * The mention as the server reads it, for example "@[user:42]".
     */
    public String getSpanValue() {
        return "@[" + userKey + ":" + entityId + "]";
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(tp.linkColor);
        tp.setFakeBoldText(true);
    }
}
