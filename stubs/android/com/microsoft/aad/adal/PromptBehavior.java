// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * When the sign-in asks the user for credentials.
 */
public enum PromptBehavior {
    /** Only when no cached token serves. */
    Auto,
    /** Always. */
    Always
}
