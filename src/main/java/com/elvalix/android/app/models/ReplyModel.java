/*
 * Plain holder for one reply, filled only through its setters: numeric ids tying it to its comment
 * and thought, author details, HTML text, and the attachment, votes and actions as raw strings. It
 * carries no JSON annotations and does not implement Serializable.
 */
package com.elvalix.android.app.models;

/**
 * One reply to a comment on a thought. As in CommentModel, the yes/no flags (isLiked,
 * isMarkedRight, isVotedUp, isVotedDown, isAnonymous) are ints, 1 for yes.
 */
public class ReplyModel {

    /**
     * replyId, commentId and thoughtId are primitive ints, so an id that was never set reads as 0
     * rather than null.
     */
    private int replyId;
    private int commentId;
    private int thoughtId;
    private String userId;
    private String userImage;
    private String userName;
    private String reply;
    private String attachment;
    /**
     * votes is held as unparsed text, and this class never reads it.
     */
    private String votes;
    private String actions;
    /**
     * created and updated are boxed Long values, so unlike the int fields they stay null until
     * set.
     */
    private Long created;
    private Long updated;
    /**
     * likes is a count, while the is* fields below are flags, and all of them default to 0.
     */
    private int likes;
    /**
     * Each is* flag is an int that starts at 0, meaning no. For example, setIsLiked(1) marks the
     * reply as liked, and any other value is stored unchanged because no setter checks the range.
     */
    private int isLiked;
    private int isMarkedRight;
    private int isVotedUp;
    private int isVotedDown;
    /**
     * isAnonymous is only stored here, and hiding userName or userImage for an anonymous reply is
     * left to the caller.
     */
    private int isAnonymous;

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Returns the reply text as HTML.
     */
    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Returns the attachment bag of the reply as JSON text.
     */
    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    /**
     * Returns the actions of the reply as JSON text.
     */
    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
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

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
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

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
}
