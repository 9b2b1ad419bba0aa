package com.elvalix.android.app;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

/**
 * Cognito identity provider for developer-authenticated identities: the identity id and the
 * OpenID token come from the site (fetched by ServiceHelper and kept in App), not from a login
 * with Amazon.
 */
public class CustomAWSCognitoDeveloperIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    /**
     * Login provider under which the site-issued OpenID token is presented.
     */
    private static final String PROVIDER_NAME = "cognito-identity.amazonaws.com";

    /**
     * @param accountId      the AWS account id
     * @param identityId     the Cognito identity id issued by the site
     * @param identityPoolId the identity pool of the site
     * @param region         the region of the pool
     * @param token          the OpenID token issued by the site
     */
    public CustomAWSCognitoDeveloperIdentityProvider(String accountId, String identityId, String identityPoolId,
                                                     Regions region, String token) {
        super(accountId, identityPoolId, region);
        update(identityId, token);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * Takes the identity id and token last stored by the app, which renews them from the site.
     */
    @Override
    public String refresh() {
        App app = App.getInstance();
        String storedToken = app.getCognitoToken();
        if (storedToken != null && !storedToken.isEmpty()) {
            update(app.getCognitoIdentityId(), storedToken);
        }
        return getToken();
    }
}
