// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

/**
 * Base of a developer-authenticated identity provider: holds the account, pool, region and the
 * identity id and token the subclass sets.
 */
public abstract class AWSAbstractCognitoDeveloperIdentityProvider implements AWSCognitoIdentityProvider {

    /** The identity id; set by the subclass. */
    protected String identityId;
    /** The token; set by the subclass. */
    protected String token;

    private final String accountId;
    private final String identityPoolId;
    private final Regions region;

    /**
     * @param accountId      the AWS account id
     * @param identityPoolId the identity pool id
     * @param region         the pool's region
     */
    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
        this.accountId = accountId;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getIdentityPoolId() {
        return identityPoolId;
    }

    /**
     * Sets the identity id and token together.
     *
     * @param identityId the identity id
     * @param token      the token
     */
    public void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }

    /**
     * Returns the current token; subclasses that can fetch a new one override this.
     *
     * @return the token
     */
    @Override
    public String refresh() {
        return token;
    }

    /**
     * @return the account id
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * @return the region
     */
    public Regions getRegion() {
        return region;
    }
}
