// Part of the stand-in for the school's LMS server (stubs/server): the home dashboards' enrolment counts and the web session hand-off of the in-app browser.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The calls of the home screens: the enrolment group counts of the learner dashboards (seed "enrol_group_stats", per
 * user) and merge-session, which turns the access token in the X-Teamie-Auth-Key header into a web session cookie and
 * sends the browser on to the page in redirect_url.
 */
final class HomeRoutes {

    /** Name of the web session cookie set by merge-session. */
    static final String WEB_SESSION_COOKIE = "SESSweb";

    private final StubStore store;
    private final String baseUrl;
    private final Map<String, Integer> webSessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private HomeRoutes(StubLmsServer server) {
        this.store = server.store;
        this.baseUrl = server.getBaseUrl();
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        HomeRoutes routes = new HomeRoutes(server);
        server.route("GET", "/oauth-api/enrol-group-stats\\.json", server.signedIn(routes::enrolGroupStats));
        server.route("GET", "/oauth-api/merge-session", routes::mergeSession);
    }

    /** The user's open and pending enrolment groups: {open, pending}. */
    private StubLmsServer.Reply enrolGroupStats(StubLmsServer.Call call) {
        JsonNode stats = store.data("enrol_group_stats").get(String.valueOf(call.uid));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("open", stats == null ? 0 : stats.path("open").asInt());
        body.put("pending", stats == null ? 0 : stats.path("pending").asInt());
        return StubLmsServer.json(200, body);
    }

    /**
     * Opens a web session for the user of a valid access token and redirects to redirect_url, a page of the site given
     * as a path or as a whole url; without a valid token the page is refused.
     */
    private StubLmsServer.Reply mergeSession(StubLmsServer.Call call) {
        String key = call.header("X-Teamie-Auth-Key");
        StubStore.Token token = key == null ? null : store.accessToken(key.trim());
        if (token == null || token.isExpired()) {
            return new StubLmsServer.Reply(403, "<html><body>Access denied</body></html>"
                    .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        String session;
        synchronized (webSessions) {
            session = newSecret();
            webSessions.put(session, token.uid);
        }
        String redirect = call.query.getOrDefault("redirect_url", "");
        return new StubLmsServer.Reply(302, new byte[0], null)
                .header("Set-Cookie", WEB_SESSION_COOKIE + "=" + session + "; path=/; secure; HttpOnly")
                .header("Location", redirect.startsWith(baseUrl) ? redirect : baseUrl + "/" + redirect);
    }

    private String newSecret() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
