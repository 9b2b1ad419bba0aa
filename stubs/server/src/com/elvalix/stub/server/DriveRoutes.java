// Part of the stand-in for the school's LMS server (stubs/server): a small Google Drive (the file list of the Drive REST
// API v2 that the app's Drive picker reads) and the site's check that a picked Drive file may be shared in a post.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Google Drive as the app reaches it: each user's files and folders are the seed's "drive" (uid to a list of files as
 * Drive lists them: id, title, mimeType, parents [{id, isRoot}], alternateLink, embedLink, shared, shareable). The
 * list is given for the user's picker token (seed "integrations.gapps.tokens", uid to token) in pages of maxResults
 * files (default {@value #PAGE}), each page but the last with a nextPageToken for the next.
 */
final class DriveRoutes {

    /** Files on a page when the caller does not ask for a number. */
    static final int PAGE = 4;

    private final StubStore store;

    private DriveRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the Drive file list (at /drive/v2/files, the path of the Drive API's host) and the share check to the
     * server.
     */
    static void register(StubLmsServer server) {
        DriveRoutes drive = new DriveRoutes(server);
        server.route("GET", "/drive/v2/files", drive::files);
        server.route("GET", "/oauth-api/gdrive-doc-share-data\\.json", server.signedIn(drive::share));
    }

    /** access_token, pageToken (the index of the page's first file), maxResults: a page of the token's user's files. */
    private StubLmsServer.Reply files(StubLmsServer.Call call) {
        Integer uid = tokenUser(call.query.getOrDefault("access_token", ""));
        if (uid == null) {
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ObjectNode error = body.putObject("error");
            error.put("code", 401);
            error.put("message", "Invalid Credentials");
            return StubLmsServer.json(401, body);
        }
        int first;
        int size;
        try {
            first = Math.max(0, Integer.parseInt(call.query.getOrDefault("pageToken", "0")));
            size = Math.max(1, Integer.parseInt(call.query.getOrDefault("maxResults", String.valueOf(PAGE))));
        } catch (NumberFormatException e) {
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ObjectNode error = body.putObject("error");
            error.put("code", 400);
            error.put("message", "Invalid Value");
            return StubLmsServer.json(400, body);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("kind", "drive#fileList");
        ArrayNode items = body.putArray("items");
        synchronized (store) {
            JsonNode files = store.data("drive").path(String.valueOf(uid));
            for (int i = first; i < Math.min(files.size(), first + size); i++) {
                ObjectNode file = items.addObject();
                file.put("kind", "drive#file");
                file.setAll((ObjectNode) files.get(i).deepCopy());
            }
            if (first + size < files.size()) {
                body.put("nextPageToken", String.valueOf(first + size));
            }
        }
        return StubLmsServer.json(200, body);
    }

    /**
     * google_file_object: the picked file as JSON; is_permitted_to_share is true when the file is in the user's Drive
     * and its sharing may be changed by the user.
     */
    private StubLmsServer.Reply share(StubLmsServer.Call call) throws IOException {
        JsonNode picked = StubLmsServer.MAPPER.readTree(call.query.getOrDefault("google_file_object", "{}"));
        boolean permitted = false;
        synchronized (store) {
            for (JsonNode file : store.data("drive").path(String.valueOf(call.uid))) {
                if (file.get("id").asText().equals(picked.path("id").asText())) {
                    permitted = file.path("shareable").asBoolean(true);
                }
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("is_permitted_to_share", permitted);
        return StubLmsServer.json(200, body);
    }

    /** The user whose picker token this is, or null. */
    private Integer tokenUser(String token) {
        synchronized (store) {
            Iterator<Map.Entry<String, JsonNode>> tokens = store.data("integrations").path("gapps").path("tokens").fields();
            while (tokens.hasNext()) {
                Map.Entry<String, JsonNode> entry = tokens.next();
                if (!token.isEmpty() && entry.getValue().asText().equals(token)) {
                    return Integer.valueOf(entry.getKey());
                }
            }
        }
        return null;
    }
}
