package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user as the children list and the user pickers show it. The children list also keeps each
 * child's count of to-dos and next calendar item, which are not part of the JSON. Two users are
 * equal when their uids match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserModel implements Serializable {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;
    @JsonProperty("last_accessed")
    private String lastAccessed;
    @JsonIgnore
    private Integer todosCount;
    @JsonIgnore
    private CalendarItem calendarItem;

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

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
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
     * Returns the time of the user's last access, in seconds, as text.
     */
    @JsonProperty("last_accessed")
    public String getLastAccessed() {
        return lastAccessed;
    }

    @JsonProperty("last_accessed")
    public void setLastAccessed(String lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    /**
     * Returns the number of open to-dos of a child, or null before it is loaded.
     */
    @JsonIgnore
    public Integer getTodosCount() {
        return todosCount;
    }

    @JsonIgnore
    public void setTodosCount(Integer todosCount) {
        this.todosCount = todosCount;
    }

    /**
     * Returns the next calendar item of a child, or null before it is loaded.
     */
    @JsonIgnore
    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    @JsonIgnore
    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserModel)) return false;
        UserModel that = (UserModel) o;
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }
}
