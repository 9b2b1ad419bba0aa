/*
 * Abstract base that keeps a ContentResolver and a string id for subclasses, whose parse(action,
 * node) reads a JSON tree and may throw NoMoreDataException.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.core.misc.NoMoreDataException;

public abstract class BaseModel {

    protected ContentResolver cr;
    protected String id;

    public BaseModel(ContentResolver cr) {
        this.cr = cr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public abstract void parse(int action, JsonNode node) throws NoMoreDataException;

}
