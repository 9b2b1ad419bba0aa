package com.elvalix.android.app.architecture.entity;

/**
 * A post kept in the user's locker. Every value is boxed and may be null, so counts and flags
 * that were never set read back as null rather than 0.
 */
public class LockerPostEntity {

    public static final String TABLE_NAME = "locker_post";

    private Integer id;

    private Integer uid;

    private Integer nid;

    private Integer cid;

    private Integer comments;

    private Integer reports;

    private Long created;

    private String attachment;

    private Integer totalVotes;

    private String thought;

    private String classroom;

    private String realName;

    private String userPic;

    private String timeStamp;

    private String type;

    private String likes;

    private String follows;

    private Integer isAnnouncement;

    private String actions;

    private Integer isLiked;

    private Integer isCommentVisible;

    private Integer isNewPost;

    private Long updated;

    private Integer isCommentRestricted;

    private Integer isPinned;

    private String seenBy;

    private String context;

    private String doneStats;

    private Long deadline;

    private Integer isAllDay;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getReports() {
        return reports;
    }

    public void setReports(Integer reports) {
        this.reports = reports;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public Integer getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(Integer totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getThought() {
        return thought;
    }

    public void setThought(String thought) {
        this.thought = thought;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public Integer getIsAnnouncement() {
        return isAnnouncement;
    }

    public void setIsAnnouncement(Integer isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Integer isLiked) {
        this.isLiked = isLiked;
    }

    public Integer getIsCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(Integer isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    public Integer getIsNewPost() {
        return isNewPost;
    }

    public void setIsNewPost(Integer isNewPost) {
        this.isNewPost = isNewPost;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getIsCommentRestricted() {
        return isCommentRestricted;
    }

    public void setIsCommentRestricted(Integer isCommentRestricted) {
        this.isCommentRestricted = isCommentRestricted;
    }

    public Integer getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(Integer isPinned) {
        this.isPinned = isPinned;
    }

    public String getSeenBy() {
        return seenBy;
    }

    public void setSeenBy(String seenBy) {
        this.seenBy = seenBy;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDoneStats() {
        return doneStats;
    }

    public void setDoneStats(String doneStats) {
        this.doneStats = doneStats;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(Integer isAllDay) {
        this.isAllDay = isAllDay;
    }
}
