// Stand-in for the school's LMS server (stubs/server): the in-memory store behind StubLmsServer, seeded from seed.json.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stub server knows: the site, its users and classrooms from the seed, and what the calls
 * add (tokens, two-factor sessions, push tokens, stored files). All methods are thread-safe.
 */
public class StubStore {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode seed;
    private final Map<Integer, ObjectNode> users = new LinkedHashMap<>();
    private final List<ObjectNode> classrooms = new ArrayList<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Integer> twoFactorSessions = new HashMap<>();
    private final Map<String, Integer> authorizationCodes = new HashMap<>();
    private final Map<Integer, List<String>> pushTokens = new HashMap<>();
    private final Map<String, StoredObject> objects = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * A pair of tokens issued to a user; the access token is good until {@link #expiresAt}.
     */
    public static final class Token {
        /** The bearer token of API calls. */
        public final String accessToken;
        /** The token that gets a new pair. */
        public final String refreshToken;
        /** The user the tokens belong to. */
        public final int uid;
        /** End of the access token's life, epoch milliseconds. */
        public volatile long expiresAt;

        Token(String accessToken, String refreshToken, int uid, long expiresAt) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }

        /**
         * @return true once the access token's life is over
         */
        public boolean isExpired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    /**
     * A file in the S3-like store.
     */
    public static final class StoredObject {
        /** The file's bytes. */
        public final byte[] bytes;
        /** Its media type. */
        public final String contentType;
        /** The Content-Disposition it was stored with, or null. */
        public final String contentDisposition;

        StoredObject(byte[] bytes, String contentType, String contentDisposition) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.contentDisposition = contentDisposition;
        }
    }

    /**
     * Reads the seed (seed.json beside this class), with "{base}" replaced by the server's base URL.
     *
     * @param baseUrl e.g. "https://localhost:8443"
     */
    public StubStore(String baseUrl) throws IOException {
        String text;
        try (InputStream in = StubStore.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        seed = MAPPER.readTree(text.replace("{base}", baseUrl));
        for (JsonNode user : seed.get("users")) {
            users.put(user.get("uid").asInt(), (ObjectNode) user);
        }
        for (JsonNode classroom : seed.get("classrooms")) {
            classrooms.add((ObjectNode) classroom);
        }
        Iterator<Map.Entry<String, JsonNode>> codes = seed.get("authorization_codes").fields();
        while (codes.hasNext()) {
            Map.Entry<String, JsonNode> code = codes.next();
            authorizationCodes.put(code.getKey(), code.getValue().asInt());
        }
        Iterator<Map.Entry<String, JsonNode>> files = seed.get("files").fields();
        while (files.hasNext()) {
            Map.Entry<String, JsonNode> file = files.next();
            String path = file.getKey();
            int slash = path.indexOf('/');
            putObject(path.substring(0, slash), path.substring(slash + 1),
                    Base64.getDecoder().decode(file.getValue().asText()), null, null);
        }
    }

    /**
     * @return the seed's "site" part: public, private, profile_defaults, app_version, cdn_cookies
     */
    public JsonNode site() {
        return seed.get("site");
    }

    /**
     * A part of the seed that calls change (e.g. "threads"); callers read and change it only while
     * holding this store's lock.
     *
     * @return that part of the seed, live, or null
     */
    public JsonNode data(String name) {
        return seed.get(name);
    }

    /**
     * @return the seed's "calendar" part (calendars, events, event_types, absences), which the calendar calls change
     *         in place; hold this store's lock while reading or changing it
     */
    public ObjectNode calendar() {
        return (ObjectNode) seed.get("calendar");
    }

    /**
     * @return the seed's "two_factor" part: title, description, code, session_name
     */
    public JsonNode twoFactor() {
        return seed.get("two_factor");
    }

    /**
     * @param role a user's role, e.g. "teacher"
     * @return that role's data from the seed (rid, user_roles, permissions, actions, classroom)
     */
    public JsonNode role(String role) {
        return seed.get("roles").path(role);
    }

    /**
     * @return all users, in seed order
     */
    public synchronized List<ObjectNode> users() {
        return new ArrayList<>(users.values());
    }

    /**
     * @return the user with this uid, or null
     */
    public synchronized ObjectNode user(int uid) {
        return users.get(uid);
    }

    /**
     * @param nameOrMail a user name or email address, in any case
     * @return the user, or null
     */
    public synchronized ObjectNode findUser(String nameOrMail) {
        for (ObjectNode user : users.values()) {
            if (user.get("name").asText().equalsIgnoreCase(nameOrMail)
                    || user.get("mail").asText().equalsIgnoreCase(nameOrMail)) {
                return user;
            }
        }
        return null;
    }

    /**
     * @return the classrooms the user is a member of, in seed order
     */
    public synchronized List<ObjectNode> classroomsOf(int uid) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode classroom : classrooms) {
            if (roleIn(classroom, uid) != null) {
                result.add(classroom);
            }
        }
        return result;
    }

    /**
     * @return the classroom with this nid, or null
     */
    public synchronized ObjectNode classroom(int nid) {
        for (ObjectNode classroom : classrooms) {
            if (classroom.get("nid").asInt() == nid) {
                return classroom;
            }
        }
        return null;
    }

    /**
     * @return the assessments (quizzes) of the section, in seed order
     */
    public synchronized List<JsonNode> quizzesIn(JsonNode section) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode quiz : data("assessments").get("quizzes")) {
            if (quiz.path("section").asInt() == section.get("nid").asInt()) {
                result.add(quiz);
            }
        }
        return result;
    }

    /**
     * @return the user's role in the classroom ("teacher", "student"), or null for a non-member
     */
    public synchronized String roleIn(JsonNode classroom, int uid) {
        for (JsonNode member : classroom.get("members")) {
            if (member.get("uid").asInt() == uid) {
                return member.get("role").asText();
            }
        }
        return null;
    }

    /**
     * Issues a new token pair that lives for the seed's token_lifetime_seconds.
     */
    public synchronized Token issueTokens(int uid) {
        Token token = new Token(newSecret(), newSecret(), uid,
                System.currentTimeMillis() + tokenLifetimeSeconds() * 1000L);
        accessTokens.put(token.accessToken, token);
        refreshTokens.put(token.refreshToken, token);
        return token;
    }

    /**
     * @return the seed's access token lifetime in seconds
     */
    public long tokenLifetimeSeconds() {
        return seed.get("token_lifetime_seconds").asLong();
    }

    /**
     * @return the token pair of this access token (expired or not), or null when unknown
     */
    public synchronized Token accessToken(String accessToken) {
        return accessTokens.get(accessToken);
    }

    /**
     * Replaces the pair of this refresh token by a new one; both old tokens stop working.
     *
     * @return the new pair, or null when the refresh token is unknown
     */
    public synchronized Token refresh(String refreshToken) {
        Token old = refreshTokens.remove(refreshToken);
        if (old == null) {
            return null;
        }
        accessTokens.remove(old.accessToken);
        return issueTokens(old.uid);
    }

    /**
     * Ends the life of every access token issued so far, as if their time had run out.
     */
    public synchronized void expireAccessTokens() {
        long now = System.currentTimeMillis();
        for (Token token : accessTokens.values()) {
            token.expiresAt = now;
        }
    }

    /**
     * Ends every session: refresh tokens issued so far are no longer taken.
     */
    public synchronized void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    /**
     * Opens a two-factor session for a user whose password was right.
     *
     * @return the session cookie's value
     */
    public synchronized String startTwoFactor(int uid) {
        String session = newSecret();
        twoFactorSessions.put(session, uid);
        return session;
    }

    /**
     * @return the uid waiting for a code in this session, or null
     */
    public synchronized Integer twoFactorUser(String session) {
        return twoFactorSessions.get(session);
    }

    /**
     * Ends a two-factor session.
     */
    public synchronized void endTwoFactor(String session) {
        twoFactorSessions.remove(session);
    }

    /**
     * Takes a one-time code of a browser sign-in.
     *
     * @return the uid it was issued for, or null when unknown or already used
     */
    public synchronized Integer redeemAuthorizationCode(String code) {
        return authorizationCodes.remove(code);
    }

    /**
     * Records a device's push token for a user.
     */
    public synchronized void addPushToken(int uid, String token) {
        List<String> tokens = pushTokens.computeIfAbsent(uid, k -> new ArrayList<>());
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
    }

    /**
     * @return the push tokens registered for the user
     */
    public synchronized List<String> pushTokens(int uid) {
        return new ArrayList<>(pushTokens.getOrDefault(uid, new ArrayList<>()));
    }

    /**
     * Stores a file under bucket/key, replacing any file there.
     *
     * @param contentType        its media type, or null to guess it from the key
     * @param contentDisposition the Content-Disposition sent with it, or null
     */
    public synchronized void putObject(String bucket, String key, byte[] bytes, String contentType,
                                       String contentDisposition) {
        if (contentType == null || contentType.isEmpty() || contentType.equals("application/octet-stream")) {
            String guessed = java.net.URLConnection.guessContentTypeFromName(key);
            contentType = guessed != null ? guessed : "application/octet-stream";
        }
        objects.put(bucket + "/" + key, new StoredObject(bytes, contentType, contentDisposition));
    }

    /**
     * @return the file under bucket/key, or null
     */
    public synchronized StoredObject getObject(String bucket, String key) {
        return objects.get(bucket + "/" + key);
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
