/*
 * Binds one person's uid, names and profile image from JSON with Jackson, skipping unknown keys
 * and leaving null fields out when writing. Identity rests on uid alone, because equals and
 * hashCode read only that field. As a result, sets and list lookups treat two objects with the
 * same uid as one person even when their names or images differ.
 */
package com.elvalix.android.app.models;

import com.elvalix.android.app.pojo.User;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A person in a message thread or a people search result. Two participants are equal when their
 * uids match. The children of a parent are not read from JSON; callers fill them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Participant implements Serializable {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;
    @JsonIgnore
    private List<User> mChildren;

    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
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

    @JsonProperty("user_profile_image")
    public UserProfileImage getUserProfileImage() {
        return userProfileImage;
    }

    @JsonProperty("user_profile_image")
    public void setUserProfileImage(UserProfileImage userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    /**
     * Returns the children of a parent participant, or null.
     */
    @JsonIgnore
    public List<User> getmChildren() {
        return mChildren;
    }

    @JsonIgnore
    public void setmChildren(List<User> mChildren) {
        this.mChildren = mChildren;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and is false for null, so no separate null check is
        // needed.
        if (!(o instanceof Participant)) return false;
        Participant that = (Participant) o;
        // Two participants whose uids are both null count as equal, for example two objects built
        // without calling setUid.
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    @Override
    public int hashCode() {
        // This matches equals: a null uid hashes to 0, so equal objects always share a hash code.
        return uid != null ? uid.hashCode() : 0;
    }
}
