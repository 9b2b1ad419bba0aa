// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

/**
 * The signed-in user.
 */
public class UserInfo {

    private final String displayableId;

    /**
     * @param displayableId the user's sign-in name
     */
    public UserInfo(String displayableId) {
        this.displayableId = displayableId;
    }

    /**
     * @return the user's sign-in name (usually the email)
     */
    public String getDisplayableId() {
        return displayableId;
    }
}
