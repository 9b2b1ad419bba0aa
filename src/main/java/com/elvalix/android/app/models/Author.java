/*
 * Binds the user reference that marked an attendance with Jackson. The JSON keys come from the
 * field annotations, and Jackson joins each unannotated getter and setter to the field of the same
 * name, so they read and write the same keys. Unknown keys are skipped and null fields are left
 * out.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user who marked an attendance, in the server's user reference form.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Author implements Serializable {

    /**
     * Boxed, so a missing "uid" stays null instead of 0.
     */
    @JsonProperty("uid")
    private Integer uid;

    @JsonProperty("real_name")
    private String realName;

    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public UserProfileImage getUserProfileImage() {
        return userProfileImage;
    }

    public void setUserProfileImage(UserProfileImage userProfileImage) {
        this.userProfileImage = userProfileImage;
    }
}
