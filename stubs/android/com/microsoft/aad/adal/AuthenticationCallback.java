// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * Receives the outcome of a sign-in.
 *
 * @param <T> the result type
 */
public interface AuthenticationCallback<T> {

    /**
     * @param result the result
     */
    void onSuccess(T result);

    /**
     * @param exc why the sign-in failed
     */
    void onError(Exception exc);
}
