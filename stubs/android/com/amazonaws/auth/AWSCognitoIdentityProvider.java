// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.auth;

/**
 * Supplies the Cognito identity id and token.
 */
public interface AWSCognitoIdentityProvider {

    /**
     * @return the identity id
     */
    String getIdentityId();

    /**
     * @return the current token
     */
    String getToken();

    /**
     * @return the identity pool id
     */
    String getIdentityPoolId();

    /**
     * @return the login provider's name
     */
    String getProviderName();

    /**
     * Fetches a fresh token.
     *
     * @return the token
     */
    String refresh();
}
