/*
 * Holds one comment on a thought as plain fields with getters and setters, together with the list
 * of its replies. It does no parsing or checking itself, so each value is exactly what a caller
 * last set, and unset fields keep Java defaults: 0 for ints and null for the strings and the Long
 * timestamps.
 */
package com.elvalix.android.app.models;

import java.util.ArrayList;
import java.util.List;

public class CommentModel {

    /**
     * Both ids default to 0 until set; thoughtId links the comment to the thought it belongs to.
     */
    private int commentId, thoughtId;
    /**
     * votes and actions are kept as strings, not numbers, so any caller needing a count or a
     * structure must convert them itself.
     */
    private String userImage, userName, comment, attachment, votes, actions;
    /**
     * Boxed Long, so these stay null until set, and unboxing an unset value into a long throws
     * NullPointerException.
     */
    private Long created, updated;
    /**
     * replies is a count stored apart from mReplyList; setting one never updates the other.
     */
    private int likes,replies;
    /**
     * Flags are stored as int rather than boolean, and no setter restricts the values they accept.
     */
    private int isLiked, isMarkedRight;

    public int getIsVotedUp() {
        return isVotedUp;
    }

    public void setIsVotedUp(int isVotedUp) {
        this.isVotedUp = isVotedUp;
    }

    public int getIsVotedDown() {
        return isVotedDown;
    }

    public void setIsVotedDown(int isVotedDown) {
        this.isVotedDown = isVotedDown;
    }

    /**
     * These fields are declared after the accessors that use them, which has no effect in Java.
     */
    private int isVotedUp, isVotedDown, isAnonymous;
    /**
     * Starts as an empty list so getmReplyList gives a usable list before any set; setmReplyList
     * stores the caller's reference, so later changes to that list show here.
     */
    private List<ReplyModel> mReplyList = new ArrayList<>();

    public List<ReplyModel> getmReplyList() {
        return mReplyList;
    }

    public void setmReplyList(List<ReplyModel> mReplyList) {
        this.mReplyList = mReplyList;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getThoughtId() {
        return thoughtId;
    }

    public void setThoughtId(int thoughtId) {
        this.thoughtId = thoughtId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getIsMarkedRight() {
        return isMarkedRight;
    }

    public void setIsMarkedRight(int isMarkedRight) {
        this.isMarkedRight = isMarkedRight;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
}
