// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials from a Cognito identity provider, with the logins that back it.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    private final AWSCognitoIdentityProvider identityProvider;
    private final Regions region;
    private final Map<String, String> logins = new HashMap<>();

    /**
     * @param context          a context
     * @param identityProvider the identity provider
     * @param region           the pool's region
     */
    public CognitoCachingCredentialsProvider(Context context, AWSCognitoIdentityProvider identityProvider,
                                             Regions region) {
        this.identityProvider = identityProvider;
        this.region = region;
    }

    /**
     * @param logins login provider name to token
     * @return this provider
     */
    public CognitoCachingCredentialsProvider withLogins(Map<String, String> logins) {
        this.logins.clear();
        this.logins.putAll(logins);
        return this;
    }

    /**
     * @return the logins
     */
    public Map<String, String> getLogins() {
        return logins;
    }

    /**
     * @return the identity provider's current token
     */
    public String getToken() {
        return identityProvider.getToken();
    }

    @Override
    public void refresh() {
        identityProvider.refresh();
    }
}
