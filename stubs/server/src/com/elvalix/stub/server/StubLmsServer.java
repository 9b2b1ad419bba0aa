// Stand-in for the school's LMS server (stubs/server): serves over HTTPS on localhost the calls the app makes, from an in-memory store seeded by seed.json.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The school's LMS server as the app sees it, on https://localhost:PORT: the site is
 * "localhost:PORT". Its TLS key is read from the PKCS12 file named by the system property
 * {@code elvalix.server.keystore} (default target/stub-server/keystore.p12, password "changeit"),
 * which build/stub-server-keys.sh makes with keytool.
 * <p>
 * In tests: {@code StubLmsServer server = StubLmsServer.start(0);} then {@link #getSite()},
 * {@link #getBaseUrl()}, {@link #store()}, and {@link #stop()} at the end. From the command line:
 * {@code StubLmsServer [port]} (default: system property elvalix.server.port, else 8443).
 */
public class StubLmsServer {

    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String EXPIRED = "The access token provided has expired.";

    private final HttpsServer server;
    private final ExecutorService executor;
    final StubStore store;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    /** Calls taken and calls answered by the servers of this process, and calls now being answered. */
    private static final AtomicLong CALL_EVENTS = new AtomicLong();
    private static final AtomicInteger CALLS_OPEN = new AtomicInteger();

    /** Answers one call, or gives it (null) to the next route that matches. */
    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** One request: its exchange, the path's groups, query and form fields, and the signed-in user. */
    static final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        Map<String, String> form;
        int uid;

        Call(HttpExchange exchange, Matcher path) {
            this.exchange = exchange;
            this.path = path;
            this.query = parseFields(exchange.getRequestURI().getRawQuery());
        }

        /** The form fields of an x-www-form-urlencoded body. */
        Map<String, String> form() throws IOException {
            if (form == null) {
                form = parseFields(new String(body(), StandardCharsets.UTF_8));
            }
            return form;
        }

        byte[] body() throws IOException {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            exchange.setStreams(new java.io.ByteArrayInputStream(body), null);
            return body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A response: status, body, media type and extra headers. */
    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private StubLmsServer(int port) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        baseUrl = "https://localhost:" + server.getAddress().getPort();
        store = new StubStore(baseUrl);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-lms-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        addRoutes();
    }

    /**
     * Starts a server on localhost and sets the system property elvalix.server.port to its port
     * (read by the S3 stand-in).
     *
     * @param port the port, 0 for any free one
     * @return the running server
     */
    public static StubLmsServer start(int port) throws IOException {
        StubLmsServer stub;
        try {
            stub = new StubLmsServer(port);
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot set up TLS: " + e.getMessage(), e);
        }
        stub.server.start();
        System.setProperty("elvalix.server.port", String.valueOf(stub.getPort()));
        return stub;
    }

    /**
     * Stops the server.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * @return the port the server listens on
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * @return the site as a user enters it: "localhost:PORT"
     */
    public String getSite() {
        return "localhost:" + getPort();
    }

    /**
     * @return "https://localhost:PORT"
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @return the store, to read back what calls did
     */
    public StubStore store() {
        return store;
    }

    /**
     * Ends the life of every access token issued so far; the next API call with one gets the
     * expired-token error, and a refresh gives a new token.
     */
    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    /**
     * Runs the server until the process ends.
     *
     * @param args optional port (default: system property elvalix.server.port, else 8443)
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("elvalix.server.port", "8443"));
        StubLmsServer stub = start(port);
        System.out.println("Stub LMS server at " + stub.getBaseUrl() + " (site " + stub.getSite() + ")");
        for (JsonNode user : stub.store.users()) {
            System.out.println("  " + user.get("role").asText() + ": " + user.get("name").asText() + " / "
                    + user.get("password").asText() + (user.path("two_factor").asBoolean()
                    ? " (two-factor code " + stub.store.twoFactor().get("code").asText() + ")" : ""));
        }
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        Path file = Paths.get(System.getProperty("elvalix.server.keystore", "target/stub-server/keystore.p12"));
        if (!Files.exists(file)) {
            throw new IOException("No key store at " + file.toAbsolutePath()
                    + "; build/stub-server-keys.sh makes it (run the build)");
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void addRoutes() {
        route("GET", "/oauth-api/site\\.json", this::siteInfo);
        route("POST", "(/app)?/oauth/(token|authorize)", this::token);
        route("GET", "/oauth-api/user-site-permissions\\.json", signedIn(this::sitePermissions));
        route("GET", "/oauth-api/me\\.json", signedIn(this::me));
        route("GET", "/oauth-api/profile/(\\d+)\\.json", signedIn(this::profile));
        route("GET", "/oauth-api/actions\\.json", signedIn(this::actions));
        route("GET", "/oauth-api/classroom\\.json", signedIn(this::classrooms));
        route("POST", "/oauth-api/push_notifications", signedIn(this::registerPushToken));
        route("GET", "/oauth-api/cdn-ping\\.json", signedIn(this::cdnPing));
        route("GET", "/api/app_version", this::appVersion);
        route("GET", "/api/log_out\\.json", this::logOut);
        route("PUT", "/s3/([^/]+)/(.+)", this::putObject);
        route("GET", "/s3/([^/]+)/(.+)", this::getObject);
        MediaRoutes.register(this);
        FeedRoutes.register(this);
        PostRoutes.register(this);
        CalendarRoutes.register(this);
        MessageRoutes.register(this);
        ClassroomRoutes.register(this);
        ProfileRoutes.register(this);
        HomeRoutes.register(this);
        ParentRoutes.register(this);
        AssessmentRoutes.register(this);
        GradingRoutes.register(this);
        LessonRoutes.register(this);
        LessonToolRoutes.register(this);
        EnrolRoutes.register(this);
        AttachRoutes.register(this);
        DriveRoutes.register(this);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /**
     * @return a count that moves on each call that the servers of this process take or answer, and while one is being
     * answered
     */
    public static long activity() {
        return CALLS_OPEN.get() > 0 ? CALL_EVENTS.get() + System.nanoTime() : CALL_EVENTS.get();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        CALL_EVENTS.incrementAndGet();
        CALLS_OPEN.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            CALLS_OPEN.decrementAndGet();
            CALL_EVENTS.incrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = null;
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    reply = route.handler.handle(new Call(exchange, matcher));
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = apiError(404, 404, "Not found.", "No route for " + exchange.getRequestMethod() + " " + path);
            }
        } catch (RuntimeException | IOException e) {
            reply = apiError(500, 500, "Server error.", String.valueOf(e));
        }
        try {
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the handler only for a valid, unexpired Bearer token; the call gets its user. */
    Handler signedIn(Handler handler) {
        return call -> {
            String authorization = call.header("Authorization");
            String token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring("Bearer ".length()).trim() : "";
            StubStore.Token found = token.isEmpty() ? null : store.accessToken(token);
            if (found == null) {
                return oauthError(401, "invalid_token", "The access token provided is invalid.");
            }
            if (found.isExpired()) {
                return oauthError(401, "invalid_token", EXPIRED);
            }
            call.uid = found.uid;
            return handler.handle(call);
        };
    }

    // ---- site

    /** Public site data; with a valid token also the private site settings. */
    private Reply siteInfo(Call call) throws IOException {
        ObjectNode site = store.site().get("public").deepCopy();
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : "";
        if (!token.isEmpty()) {
            StubStore.Token found = store.accessToken(token);
            if (found != null && found.isExpired()) {
                return oauthError(401, "invalid_token", EXPIRED);
            }
            if (found != null) {
                site.setAll((ObjectNode) store.site().get("private").deepCopy());
            }
        }
        return json(200, site);
    }

    private Reply appVersion(Call call) {
        return json(200, store.site().get("app_version"));
    }

    private Reply cdnPing(Call call) {
        return json(200, store.site().get("cdn_cookies"));
    }

    /** The web logout page: sends the browser back to the app's redirect_uri. */
    private Reply logOut(Call call) {
        String redirect = call.query.get("redirect_uri");
        if (redirect != null && !redirect.isEmpty()) {
            return new Reply(302, new byte[0], null).header("Location", redirect);
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.put("logged_out", true);
        return json(200, body);
    }

    // ---- sign-in

    /**
     * The OAuth endpoints (/oauth/token, /oauth/authorize, also under /app as on the API host):
     * grant_type password, two_factor, teamie_sso, authorization_code, refresh_token.
     */
    private Reply token(Call call) throws IOException {
        Map<String, String> form = call.form();
        if (!"android-app".equals(form.get("client_id"))) {
            return oauthError(400, "invalid_client", "The client credentials are invalid.");
        }
        String grant = form.getOrDefault("grant_type", "");
        switch (grant) {
            case "password":
                return passwordGrant(form);
            case "two_factor":
                return twoFactorGrant(call, form);
            case "teamie_sso": {
                ObjectNode user = store.findUser(form.getOrDefault("email", ""));
                if (user == null) {
                    return oauthError(400, "invalid_grant", "No account on this site has that email address.");
                }
                return json(200, loginPayload(store.issueTokens(user.get("uid").asInt())));
            }
            case "authorization_code": {
                Integer uid = store.redeemAuthorizationCode(form.getOrDefault("code", ""));
                if (uid == null) {
                    return oauthError(400, "invalid_grant", "The authorization code is invalid or has been used.");
                }
                return json(200, loginPayload(store.issueTokens(uid)));
            }
            case "refresh_token": {
                StubStore.Token token = store.refresh(form.getOrDefault("refresh_token", ""));
                if (token == null) {
                    return oauthError(400, "invalid_grant", "Invalid refresh token.");
                }
                return json(200, loginPayload(token));
            }
            default:
                return oauthError(400, "unsupported_grant_type", "The grant type is not supported.");
        }
    }

    private Reply passwordGrant(Map<String, String> form) {
        ObjectNode user = store.findUser(form.getOrDefault("username", ""));
        if (user == null || !user.get("password").asText().equals(form.get("password"))) {
            return oauthError(400, "invalid_grant", "Invalid username and password combination.");
        }
        int uid = user.get("uid").asInt();
        if (!user.path("two_factor").asBoolean()) {
            return json(200, loginPayload(store.issueTokens(uid)));
        }
        JsonNode twoFactor = store.twoFactor();
        String session = store.startTwoFactor(uid);
        ObjectNode body = MAPPER.createObjectNode();
        body.putObject("2fa").put("title", twoFactor.get("title").asText())
                .put("description", twoFactor.get("description").asText());
        body.putObject("user").putObject("user").put("uid", String.valueOf(uid));
        return json(200, body).header("Set-Cookie",
                twoFactor.get("session_name").asText() + "=" + session + "; path=/; secure; HttpOnly");
    }

    /** Checks the code of a two-factor session (cookie), or starts a new session on resend. */
    private Reply twoFactorGrant(Call call, Map<String, String> form) {
        JsonNode twoFactor = store.twoFactor();
        String session = cookie(call, twoFactor.get("session_name").asText());
        Integer uid = session == null ? null : store.twoFactorUser(session);
        if (uid == null || !String.valueOf(uid).equals(form.get("uid"))) {
            return oauthError(400, "invalid_request", "The sign-in session has ended. Please sign in again.");
        }
        if ("1".equals(form.get("resend"))) {
            store.endTwoFactor(session);
            ObjectNode body = MAPPER.createObjectNode();
            body.putObject("tfa").put("session_name", twoFactor.get("session_name").asText())
                    .put("session_value", store.startTwoFactor(uid));
            return json(200, body);
        }
        if (!twoFactor.get("code").asText().equals(form.get("code"))) {
            return oauthError(400, "invalid_grant", "The code is not valid.");
        }
        store.endTwoFactor(session);
        return json(200, loginPayload(store.issueTokens(uid)));
    }

    private static String cookie(Call call, String name) {
        String header = call.header("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    /** {access_token, refresh_token, expires_in, user{uid, name, user{uid, mail, real_name, user_profile_image{path}}}, user_roles}. */
    private ObjectNode loginPayload(StubStore.Token token) {
        ObjectNode user = store.user(token.uid);
        ObjectNode body = MAPPER.createObjectNode();
        body.put("access_token", token.accessToken);
        body.put("token_type", "Bearer");
        body.put("expires_in", store.tokenLifetimeSeconds());
        body.put("refresh_token", token.refreshToken);
        ObjectNode outer = body.putObject("user");
        outer.put("uid", token.uid);
        outer.put("name", user.get("name").asText());
        ObjectNode inner = outer.putObject("user");
        inner.put("uid", token.uid);
        inner.put("name", user.get("name").asText());
        inner.put("mail", user.get("mail").asText());
        inner.put("real_name", user.get("real_name").asText());
        inner.putObject("user_profile_image").put("path", user.get("picture").asText());
        body.set("user_roles", roleOf(user).get("user_roles").deepCopy());
        return body;
    }

    // ---- user

    private JsonNode roleOf(JsonNode user) {
        return store.role(user.get("role").asText());
    }

    private Reply sitePermissions(Call call) {
        ObjectNode body = MAPPER.createObjectNode();
        body.set("permissions", roleOf(store.user(call.uid)).get("permissions").deepCopy());
        return json(200, body);
    }

    private Reply actions(Call call) {
        return json(200, roleOf(store.user(call.uid)).get("actions"));
    }

    private Reply me(Call call) {
        ObjectNode user = store.user(call.uid);
        ObjectNode body = MAPPER.createObjectNode();
        ObjectNode data = body.putObject("user");
        data.put("uid", String.valueOf(call.uid));
        data.put("name", user.get("name").asText());
        data.put("real_name", user.get("real_name").asText());
        data.put("mail", user.get("mail").asText());
        data.putObject("user_profile_image").put("path", user.get("picture").asText());
        return json(200, body);
    }

    /** A user's profile: account fields, stats, classrooms (other-info) and home view. */
    private Reply profile(Call call) {
        int uid = Integer.parseInt(call.path.group(1));
        ObjectNode user = store.user(uid);
        if (user == null) {
            return apiError(404, 404, "The user does not exist.", "No user " + uid);
        }
        JsonNode role = roleOf(user);
        ObjectNode body = store.site().get("profile_defaults").deepCopy();
        ObjectNode data = MAPPER.createObjectNode();
        data.put("uid", uid);
        for (String field : new String[]{"name", "real_name", "first_name", "last_name", "mail", "language"}) {
            data.put(field, user.get(field).asText());
        }
        data.putObject("user_profile_image").put("path", user.get("picture").asText());
        data.putObject("cover_image").put("href", user.path("cover").asText(user.get("picture").asText()));
        data.put("last_accessed", user.get("last_accessed").asLong());
        data.put("portfolio_count", user.path("portfolio_count").asInt(0));
        data.put("teamie-points", 0);
        data.set("roles", role.get("user_roles").deepCopy());
        data.set("additional_data_fields", user.has("additional_data_fields")
                ? user.get("additional_data_fields").deepCopy() : MAPPER.createArrayNode());
        body.set("user", data);
        ArrayNode classrooms = body.putObject("other-info").putArray("classrooms");
        ObjectNode points = body.putObject("teamie-points");
        for (ObjectNode classroom : store.classroomsOf(uid)) {
            ObjectNode entry = classrooms.addObject();
            entry.put("nid", classroom.get("nid").asInt());
            entry.put("title", classroom.get("name").asText());
            entry.put("status", classroom.get("status").asInt());
            entry.put("image", classroom.path("image").path("href").asText());
            entry.put("cover_image", classroom.path("cover_image").path("href").asText());
            entry.put("gradebook_access", true);
            entry.put("newsfeed_access", true);
            points.put(classroom.get("nid").asText(), 0);
        }
        ObjectNode homeView = body.putObject("home-view");
        homeView.put("type", user.path("home_view").asText(role.get("home_view").asText()));
        homeView.putArray("default-groups");
        return json(200, body);
    }

    /** The user's classrooms; actions=1 adds each one's actions, show_permissions=true its permissions. */
    private Reply classrooms(Call call) {
        boolean withActions = "1".equals(call.query.get("actions"));
        boolean withPermissions = "true".equals(call.query.get("show_permissions"));
        ArrayNode list = MAPPER.createArrayNode();
        for (ObjectNode classroom : store.classroomsOf(call.uid)) {
            ObjectNode entry = classroom.deepCopy();
            entry.remove("members");
            String roleName = store.roleIn(classroom, call.uid);
            JsonNode role = store.role(roleName);
            entry.putObject("roles").put(role.get("rid").asText(), roleName);
            boolean starred = false;
            for (JsonNode nid : store.user(call.uid).path("starred")) {
                starred |= nid.asInt() == classroom.get("nid").asInt();
            }
            entry.putObject("star").put("status", starred).put("weight", 0);
            if (withActions) {
                entry.set("actions", role.get("classroom").get("actions").deepCopy());
            }
            if (withPermissions) {
                entry.set("permissions", role.get("classroom").get("permissions").deepCopy());
            }
            list.add(entry);
        }
        return json(200, list);
    }

    private Reply registerPushToken(Call call) throws IOException {
        String token = call.form().get("token");
        if (token == null || token.isEmpty()) {
            return apiError(400, 400, "No token given.", "The token field is required.");
        }
        store.addPushToken(call.uid, token);
        ObjectNode body = MAPPER.createObjectNode();
        body.put("success", true);
        return json(200, body);
    }

    // ---- S3-like file store

    private Reply putObject(Call call) throws IOException {
        // Stores the object and answers 200 with an empty body and no headers, unlike Amazon S3,
        // whose successful PUT response also carries an ETag header for the stored object.
        store.putObject(call.path.group(1), call.path.group(2), call.body(), call.header("Content-Type"),
                call.header("Content-Disposition"));
        return new Reply(200, new byte[0], null);
    }

    private Reply getObject(Call call) {
        StubStore.StoredObject object = store.getObject(call.path.group(1), call.path.group(2));
        if (object == null) {
            // A missing bucket or key gives 404 with an empty body here, unlike Amazon S3, which
            // answers a missing object with an XML error document (code NoSuchKey, or NoSuchBucket
            // for an unknown bucket).
            return new Reply(404, new byte[0], null);
        }
        Reply reply = new Reply(200, object.bytes, object.contentType);
        if (object.contentDisposition != null) {
            reply.header("Content-Disposition", object.contentDisposition);
        }
        return reply;
    }

    // ---- helpers

    static Reply json(int status, JsonNode body) {
        try {
            return new Reply(status, MAPPER.writeValueAsBytes(body), "application/json; charset=utf-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply oauthError(int status, String error, String description) {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("error", error);
        body.put("error_description", description);
        return json(status, body);
    }

    static Reply apiError(int status, int code, String userMessage, String devMessage) {
        ObjectNode body = MAPPER.createObjectNode();
        body.putObject("api_error").put("code", code).put("user_msg", userMessage).put("dev_msg", devMessage);
        return json(status, body);
    }

    /** Decodes "a=1&b=2" (form body or query); text that is not valid URL encoding is taken as is. */
    private static Map<String, String> parseFields(String text) {
        if (text == null || text.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(decode(name), decode(value));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }
}
