/*
 * Maps a comment author between JSON and Java with Jackson. Each field and its getter and setter
 * carry the same key, unknown keys are skipped when reading, and null fields are left out when
 * writing. The class is Serializable, so Java serialization of an instance works only if the
 * UserProfileImage it holds is Serializable too.
 */
package com.elvalix.android.app.json.model;

import com.elvalix.android.app.models.UserProfileImage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The author of a Comment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommentUser implements Serializable {

    /**
     * A primitive int, so a response without "uid" leaves 0 here. NON_NULL never drops it, so
     * every written object has a uid.
     */
    @JsonProperty("uid")
    private int uid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("mail")
    private String mail;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * Also a primitive. An absent "status" key leaves 0, the same value a blocked user gets, and
     * the key is always written.
     */
    @JsonProperty("status")
    private int status;
    /**
     * Read as a nested object. It stays null when the key is absent and is then left out of the
     * written JSON.
     */
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;

    @JsonProperty("uid")
    public int getUid() {
        return uid;
    }

    @JsonProperty("uid")
    public void setUid(int uid) {
        this.uid = uid;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("mail")
    public String getMail() {
        return mail;
    }

    @JsonProperty("mail")
    public void setMail(String mail) {
        this.mail = mail;
    }

    @JsonProperty("real_name")
    public String getRealName() {
        return realName;
    }

    @JsonProperty("real_name")
    public void setRealName(String realName) {
        this.realName = realName;
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the account status, 0 for a blocked user.
     */
    @JsonProperty("status")
    public int getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonProperty("user_profile_image")
    public UserProfileImage getUserProfileImage() {
        return userProfileImage;
    }

    @JsonProperty("user_profile_image")
    public void setUserProfileImage(UserProfileImage userProfileImage) {
        this.userProfileImage = userProfileImage;
    }
}
