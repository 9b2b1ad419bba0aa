/*
 * After a toggle request, ignores the response body and the id, and instead starts a fresh fetch
 * of the affected item through a new ServiceHelper, choosing which fetch by the type given at
 * construction.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.core.misc.NoMoreDataException;

public class ToggleActionModel extends BaseModel {

    private String additionalId;
    private String type;
    private int entityId;

    public ToggleActionModel(ContentResolver contentResolver, String additionalId, String type, int entityId) {
        super(contentResolver);
        this.entityId = entityId;
        this.additionalId = additionalId;
        this.type = type;
    }

    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {
        // Matching ignores case, so "Thought" and "THOUGHT" both refresh the thought; any other
        // type does nothing, and a null type throws NullPointerException here.
        if (type.equalsIgnoreCase("thought")) {
            ServiceHelper helper = new ServiceHelper(App.getInstance().getApplicationContext());
            helper.getThought(additionalId, entityId, false);
        } else if (type.equalsIgnoreCase("comment")) {
            ServiceHelper helper = new ServiceHelper(App.getInstance().getApplicationContext());
            helper.getComments(additionalId, false);
        } else if (type.equalsIgnoreCase("reply")) {
            ServiceHelper helper = new ServiceHelper(App.getInstance().getApplicationContext());
            helper.getReplies(additionalId);
        }
    }
}
