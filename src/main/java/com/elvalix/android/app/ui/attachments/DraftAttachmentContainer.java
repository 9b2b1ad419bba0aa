/*
 * Converts a draft's attachment JSON into a JSON array string of typed groups. Images, videos,
 * audios, links, files and a poll are each copied into their own holder with a type label. Only
 * non-empty holders are serialized, using the app's shared ObjectMapper. Null is returned when
 * hasAttachments finds nothing or serialization fails.
 */
package com.elvalix.android.app.ui.attachments;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.json.model.PollAttachmentJSON;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DraftAttachmentContainer {
    private static final String TAG = "DraftAttachmentContainer";

    JsonNode data;

    public DraftAttachmentContainer(JsonNode data) {
        this.data = data;
    }

    /**
     * Output order is image, video, audio, link, file, poll, whatever the input order. For
     * example, two images and one link give a two-element array: an image group with two entries,
     * then a link group with one.
     */
    public String renderAttachmentViews() {
        if (!hasAttachments()) {
            return null;
        }
        // Prepare image attachments
        PostAttachmentJSON img = new PostAttachmentJSON();
        img.type = "image";
        img.data = new ArrayList<>();

        // Prepare video attachments
        PostAttachmentJSON video = new PostAttachmentJSON();
        video.type = "video";
        video.data = new ArrayList<>();

        // Prepare audio attachments
        PostAttachmentJSON audio = new PostAttachmentJSON();
        audio.type = "audio";
        audio.data = new ArrayList<>();

        // Prepare link attachments
        PostAttachmentJSON link = new PostAttachmentJSON();
        link.type = "link";
        link.data = new ArrayList<>();

        // Prepare file attachments
        PostAttachmentJSON file = new PostAttachmentJSON();
        file.type = "file";
        file.data = new ArrayList<>();

        // Prepare poll attachment
        PollAttachmentJSON poll = new PollAttachmentJSON();
        poll.type = "poll";
        poll.data = new HashMap<>();

        if (this.data.has("images")) {
            for (JsonNode jsonNodeData : data.get("images")) {
                HashMap<String, Object> attachedData = new HashMap<>();
                // Jackson's get returns null for a missing field, so a media entry lacking title,
                // fid or filemime throws NullPointerException here, and this method does not catch
                // it.
                attachedData.put("name", jsonNodeData.get("title").asText());
                attachedData.put("fid", jsonNodeData.get("fid").asInt());
                attachedData.put("filemime", jsonNodeData.get("filemime").asText());
                img.data.add(attachedData);
            }
        }

        if (this.data.has("videos")) {
            for (JsonNode jsonNodeData : data.get("videos")) {
                HashMap<String, Object> attachedData = new HashMap<>();
                attachedData.put("name", jsonNodeData.get("title").asText());
                attachedData.put("fid", jsonNodeData.get("fid").asInt());
                attachedData.put("filemime", jsonNodeData.get("filemime").asText());
                video.data.add(attachedData);
            }
        }

        if (this.data.has("audios")) {
            for (JsonNode jsonNodeData : data.get("audios")) {
                HashMap<String, Object> attachedData = new HashMap<>();
                attachedData.put("name", jsonNodeData.get("title").asText());
                attachedData.put("fid", jsonNodeData.get("fid").asInt());
                attachedData.put("filemime", jsonNodeData.get("filemime").asText());
                audio.data.add(attachedData);
            }
        }

        if (this.data.has("files")) {
            for (JsonNode jsonNodeData : data.get("files")) {
                HashMap<String, Object> attachedData = new HashMap<>();
                attachedData.put("name", jsonNodeData.get("title").asText());
                attachedData.put("fid", jsonNodeData.get("fid").asInt());
                attachedData.put("filemime", jsonNodeData.get("filemime").asText());
                file.data.add(attachedData);
            }
        }

        if (this.data.has("links")) {
            for (JsonNode jsonNodeData : data.get("links")) {
                HashMap<String, Object> attachedData = new HashMap<>();
                // Link entries rename href to url and copy title, description and thumbnail.
                attachedData.put("url", jsonNodeData.get("href").asText());
                attachedData.put("title", jsonNodeData.get("title").asText());
                attachedData.put("description", jsonNodeData.get("description").asText());
                attachedData.put("thumbnail", jsonNodeData.get("thumbnail").asText());
                link.data.add(attachedData);
            }
        }

        // Only an object poll is converted, even though hasAttachments also accepts other
        // non-null, non-array values.
        if (data.has("poll") && data.get("poll").isObject()) {
            JsonNode pollData = data.get("poll");
            HashMap<String, Object> attachedData = new HashMap<>();
            int poll_type = pollData.get("poll_type").asInt();
            // A poll_type of 0 gives 0; any other value, such as 2, gives 1.
            int multiple = poll_type == 0 ? 0 : 1;
            attachedData.put("multiple", multiple);
            ArrayList<String> options = new ArrayList<>();
            // Each choice contributes only its title, in array order.
            for (JsonNode choice : pollData.get("choices")) {
                options.add(choice.get("title").asText());
            }
            attachedData.put("options", options);
            poll.data = attachedData;
        }
        ArrayList<Object> attachments = new ArrayList<>();
        if (!img.data.isEmpty()) {
            attachments.add(img);
        }
        if (!video.data.isEmpty()) {
            attachments.add(video);
        }
        if (!audio.data.isEmpty()) {
            attachments.add(audio);
        }
        if (!link.data.isEmpty()) {
            attachments.add(link);
        }
        if (!file.data.isEmpty()) {
            attachments.add(file);
        }
        // The poll map starts empty, so the poll group is added only when a poll object was
        // converted.
        if (!poll.data.isEmpty()) {
            attachments.add(poll);
        }
        try {
            return App.objectMapper.writeValueAsString(attachments);

        } catch (JsonProcessingException e) {
            Log.e(TAG, "Failed to encode attachments to JSON");
            ViewUtils.nonfatalCrashLogs(e);
        }
        return null;
    }

    /**
     * Also true for a homework object, which renderAttachmentViews does not convert. A draft
     * holding only homework therefore serializes to an empty array string rather than null. Any
     * exception is logged and yields false.
     */
    private boolean hasAttachments() {
        try {
            if (data.has("images")) {
                return true;
            }
            if (data.has("links")) {
                return true;
            }
            if (data.has("files")) {
                return true;
            }
            if (data.has("homework") && data.get("homework").isObject()) {
                return true;
            }
            if (data.has("videos")) {
                return true;
            }
            if (data.has("audios")) {
                return true;
            }
            if (data.has("poll") && !data.get("poll").isNull() && !data.get("poll").isArray()) {
                return true;
            }
        } catch (Exception e) {
            ViewUtils.nonfatalCrashLogs(e);
            Utils.logException(this, e);
        }
        return false;
    }
}
