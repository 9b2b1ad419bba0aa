// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * A failed sign-in and its reason.
 */
public class AuthenticationException extends Exception {

    private final ADALError code;

    /**
     * @param code    the reason
     * @param message the detail
     */
    public AuthenticationException(ADALError code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * @return the reason
     */
    public ADALError getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AuthenticationException: " + code + ": " + getMessage();
    }
}
