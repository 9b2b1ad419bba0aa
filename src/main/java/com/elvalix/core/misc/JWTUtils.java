package com.elvalix.core.misc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the claims of a JSON web token.
 */
public class JWTUtils {

    /**
     * Returns the JSON text of the token's payload, the second of its three dot-separated parts.
     *
     * @param jwt the encoded token
     * @return the payload as JSON text
     * @throws Exception when the token does not have a payload part or it is not valid base64url
     */
    public static String decoded(String jwt) throws Exception {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JSON web token");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(payload, StandardCharsets.UTF_8);
    }
}
