/*
 * Reports the result of a comment delete by posting EventModel code 202 on the default EventBus:
 * true only when message equals "success" ignoring case.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

public class DeleteCommentModel extends BaseModel {

    public DeleteCommentModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {
        // A missing message reads as an empty string through path().asText(), so the method posts
        // false instead of throwing.
        if(root.path("message").asText().equalsIgnoreCase("success")) {
            EventBus.getDefault().post(new EventModel(202,true));
        }else {
            EventBus.getDefault().post(new EventModel(202,false));
        }
    }
}
