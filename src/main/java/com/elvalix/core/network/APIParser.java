/*
 * Base for turning a JSON response tree into a T; parseResponse may throw NoMoreDataException, and
 * the id defaults to -1.
 */
package com.elvalix.core.network;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.core.misc.NoMoreDataException;

public abstract class APIParser<T> {

    private int id;

    public APIParser(int id) {
        this.id = id;
    }

    public APIParser() {
        this(-1);
    }

    abstract public T parseResponse(final JsonNode response) throws NoMoreDataException;

}
