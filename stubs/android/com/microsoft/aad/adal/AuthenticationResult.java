// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * The outcome of a sign-in: status, access token and the signed-in user.
 */
public class AuthenticationResult {

    /**
     * Status of a sign-in.
     */
    public enum AuthenticationStatus {
        /** The sign-in was cancelled. */
        Cancelled,
        /** The sign-in failed. */
        Failed,
        /** The sign-in succeeded. */
        Succeeded
    }

    private final AuthenticationStatus status;
    private final String accessToken;
    private final UserInfo userInfo;

    /**
     * @param status      the status
     * @param accessToken the access token, or null
     * @param userInfo    the user, or null
     */
    public AuthenticationResult(AuthenticationStatus status, String accessToken, UserInfo userInfo) {
        this.status = status;
        this.accessToken = accessToken;
        this.userInfo = userInfo;
    }

    /**
     * @return the status
     */
    public AuthenticationStatus getStatus() {
        return status;
    }

    /**
     * @return the access token, or null
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return the signed-in user, or null
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
