// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * Reasons a sign-in failed.
 */
public enum ADALError {
    /** The user cancelled the sign-in. */
    AUTH_FAILED_CANCELLED,
    /** No token could be had. */
    AUTH_FAILED_NO_TOKEN,
    /** The device is in doze or the app in standby, so there is no network. */
    NO_NETWORK_CONNECTION_POWER_OPTIMIZATION
}
