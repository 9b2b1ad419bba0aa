/*
 * Reports the result of a reply delete by posting EventModel code 203 on the default EventBus:
 * true only when message equals "success" ignoring case.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

public class DeleteReplyModel extends BaseModel {

    public DeleteReplyModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {
        // A missing message reads as an empty string through path().asText(), so the method posts
        // false instead of throwing.
        if(root.path("message").asText().equalsIgnoreCase("success")) {
            EventBus.getDefault().post(new EventModel(203,true));
        }else {
            EventBus.getDefault().post(new EventModel(203,false));
        }
    }
}
