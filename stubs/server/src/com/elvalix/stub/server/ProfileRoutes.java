// Stand-in for the school's LMS server (stubs/server): the profile, badge, custom link and account setting calls.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;

/**
 * The calls of the More tab and the settings reached from it: profile and cover pictures, a user's
 * badges, the site's custom links, the user meta fields, the password and the language.
 */
final class ProfileRoutes {

    private final StubLmsServer server;
    private final StubStore store;

    private ProfileRoutes(StubLmsServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * Adds the calls to the server.
     */
    static void register(StubLmsServer server) {
        ProfileRoutes routes = new ProfileRoutes(server);
        server.route("PUT", "/oauth-api/profile/(\\d+)\\.json", server.signedIn(routes::updateProfile));
        server.route("GET", "/oauth-api/user/(\\d+)/badges\\.json", server.signedIn(routes::badges));
        server.route("GET", "/oauth-api/menu/menu-custom-links\\.json", server.signedIn(routes::customLinks));
        server.route("GET", "/oauth-api/meta-fields\\.json", server.signedIn(routes::metaFields));
        server.route("POST", "/oauth-api/user/(\\d+)/change-password\\.json",
                server.signedIn(routes::changePassword));
        server.route("POST", "/oauth-api/set-language\\.json", server.signedIn(routes::setLanguage));
    }

    /**
     * Sets the user's picture (account[image][url]) or cover (account[field_cover_image][url]) to
     * a file uploaded to the site's bucket, given as s3://key.
     */
    private StubLmsServer.Reply updateProfile(StubLmsServer.Call call) throws IOException {
        int uid = Integer.parseInt(call.path.group(1));
        if (uid != call.uid) {
            return StubLmsServer.apiError(403, 403, "You cannot change another user's profile.", "uid " + uid);
        }
        Map<String, String> form = call.form();
        boolean cover = form.containsKey("account[field_cover_image][url]");
        String url = form.get(cover ? "account[field_cover_image][url]" : "account[image][url]");
        String bucket = store.site().get("private").get("amazon_s3").get("bucket_name").asText();
        String key = url != null && url.startsWith("s3://") ? url.substring("s3://".length()) : null;
        if (key == null || store.getObject(bucket, key) == null) {
            return StubLmsServer.apiError(400, 400, "The image was not uploaded.", "No file for " + url);
        }
        String href = server.getBaseUrl() + "/s3/" + bucket + "/" + key;
        synchronized (store) {
            store.user(uid).put(cover ? "cover" : "picture", href);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.putObject(cover ? "cover_image" : "image").put("href", href);
        return StubLmsServer.json(200, body);
    }

    /** The user's badges from the seed's "badges" (by uid); none for a user not listed. */
    private StubLmsServer.Reply badges(StubLmsServer.Call call) {
        JsonNode badges = store.data("badges").path(call.path.group(1));
        return StubLmsServer.json(200, badges.isArray() ? badges : StubLmsServer.MAPPER.createArrayNode());
    }

    private StubLmsServer.Reply customLinks(StubLmsServer.Call call) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.set("menu", store.data("menu_links"));
        return StubLmsServer.json(200, body);
    }

    /** The meta fields of a resource type (query resource_type, default user). */
    private StubLmsServer.Reply metaFields(StubLmsServer.Call call) {
        String type = call.query.getOrDefault("resource_type", "user");
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.set(type, store.data("meta_fields").path(type));
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply changePassword(StubLmsServer.Call call) throws IOException {
        int uid = Integer.parseInt(call.path.group(1));
        if (uid != call.uid) {
            return StubLmsServer.apiError(403, 403, "You cannot change another user's password.", "uid " + uid);
        }
        Map<String, String> form = call.form();
        String newPassword = form.getOrDefault("new_password", "");
        synchronized (store) {
            ObjectNode user = store.user(uid);
            if (!user.get("password").asText().equals(form.get("current_password"))) {
                return StubLmsServer.apiError(400, 400, "The current password is not correct.",
                        "current_password mismatch");
            }
            if (newPassword.isEmpty()) {
                return StubLmsServer.apiError(400, 400, "The new password is empty.", "new_password required");
            }
            user.put("password", newPassword);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        return StubLmsServer.json(200, body);
    }

    /** Stores the signed-in user's language, one of the site's available_languages. */
    private StubLmsServer.Reply setLanguage(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String language = form.getOrDefault("language", "");
        if (!String.valueOf(call.uid).equals(form.get("uid"))) {
            return StubLmsServer.apiError(403, 403, "You cannot change another user's language.", "uid " + form.get("uid"));
        }
        if (!store.site().get("private").get("available_languages").has(language)) {
            return StubLmsServer.apiError(400, 400, "The language is not available.", language);
        }
        synchronized (store) {
            store.user(call.uid).put("language", language);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        return StubLmsServer.json(200, body);
    }
}
