/*
 * Hands a poll toggle response to a GetThoughtModel built once in the constructor with the same
 * tid and entityId, so it is parsed as a thought.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;

public class TogglePollModel extends BaseModel {

    String tid;
    int entityId;
    private GetThoughtModel parser;

    public TogglePollModel(ContentResolver contentResolver, String tid, int entityId) {
        super(contentResolver);
        this.tid = tid;
        this.entityId = entityId;
        parser = new GetThoughtModel(contentResolver, tid, entityId);
    }

    @Override
    public void parse(int id, JsonNode jsonNode) {
        // entityId comes from this instance, while id is passed through from the caller.
        parser.parseThought(jsonNode, id, entityId);
    }
}
