package com.elvalix.android.app.pojo;

import java.io.Serializable;

/**
 * Serializable user row of the people, participation and submission lists. The setters return
 * this, so a user can be built in one chain. Two users are equal when their ids match.
 */
public class User implements Serializable {
    private int id;
    private String realName, firstName, lastName, userImage;
    private String timestampText;
    private String commentCount, replyCount;
    private boolean seen, participated, student, blocked;

    public User() {
    }

    public User(int id) {
        this.id = id;
    }

    /**
     * Returns the user id (uid).
     */
    public int getId() {
        return id;
    }

    public User setId(int id) {
        this.id = id;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public User setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public User setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public User setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * Returns the path of the user's profile image.
     */
    public String getUserImage() {
        return userImage;
    }

    public User setUserImage(String userImage) {
        this.userImage = userImage;
        return this;
    }

    /**
     * Returns the time text shown beside the user, for example when the user marked a post done.
     */
    public String getTimestampText() {
        return timestampText;
    }

    public User setTimeStamp(String timestampText) {
        this.timestampText = timestampText;
        return this;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public User setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public User setReplyCount(String replyCount) {
        this.replyCount = replyCount;
        return this;
    }

    /**
     * Returns whether the user has seen the post.
     */
    public boolean isSeen() {
        return seen;
    }

    public User setSeen(boolean seen) {
        this.seen = seen;
        return this;
    }

    /**
     * Returns whether the user has interacted with the post.
     */
    public boolean isParticipated() {
        return participated;
    }

    public User setParticipated(boolean participated) {
        this.participated = participated;
        return this;
    }

    public boolean isStudent() {
        return student;
    }

    public User setStudent(boolean student) {
        this.student = student;
        return this;
    }

    /**
     * Returns whether the user is blocked on the site.
     */
    public boolean isBlocked() {
        return blocked;
    }

    public User setBlocked(boolean blocked) {
        this.blocked = blocked;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        return id == ((User) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
