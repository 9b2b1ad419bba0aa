/*
 * Holds one feed post in private fields behind getter and setter pairs, with no behaviour beyond
 * storing and returning values. Many yes-or-no properties are stored as int rather than boolean.
 * Structured data such as attachments, teams and seenBy is kept as single Strings, so callers do
 * any encoding and decoding. With no declared constructor, a new instance has null Strings, 0 for
 * every int and long, false for isPostSeenByUser and null for tag. equals and hashCode come from
 * Object, so instances compare by identity.
 */
package com.elvalix.android.app.architecture.entity;

public class NewsfeedEntity {

    /**
     * Compile-time constant, so compiled callers hold a copy of its value and need rebuilding if
     * it changes.
     */
    public static final String TABLE_NAME = "news_feed";

    /**
     * id is a String while uid, nid, cid and entityId are ints, so comparing them needs an
     * explicit conversion by the caller.
     */
    private String id;

    private String thought;

    private String classroom;

    private String realName;

    private String userPic;

    /**
     * timeStamp is a String kept apart from the long created and updated fields. No setter syncs
     * them, so each must be set on its own.
     */
    private String timeStamp;

    private String type;

    /**
     * like and follows are Strings, unlike the int isLiked, and nothing here keeps like and
     * isLiked in agreement.
     */
    private String like;

    private String follows;

    private int uid;

    private int nid;

    private int cid;

    /**
     * comments and reports are counts with no range check, so a negative value set here is stored
     * and returned as given.
     */
    private int comments;

    private int reports;

    private long created;

    private String attachments;

    private int totalVotes;

    /**
     * isAnnouncement and the other is-prefixed ints are not limited to 0 and 1. Their setters keep
     * any int, so readers should not assume only two values.
     */
    private int isAnnouncement;

    private String action;

    private int isLiked;

    private int isCommentVisible;

    private int isNewPost;

    private long updated;

    private int isCommentRestricted;

    private int isPinned;

    private String seenBy;

    /**
     * This is a primitive long, so a post with no recorded comment time reads as 0.
     * sortOrderComment is a separate field and is not derived from this one.
     */
    private long recentCommmentTimeStamp;

    private long sortOrderComment;

    private String context;

    /**
     * doneStats is a String and doneCount an int held independently, so setting one does not
     * update the other.
     */
    private String doneStats;

    private int doneCount;

    private int isMarkedAsDone;

    private String latestBadgeType;

    private String latestBadgeTitle;

    private int entityId;

    /**
     * announcementNotification and announcementEmailNotification are separate ints, so each must
     * be set on its own, and neither follows isAnnouncement.
     */
    private int announcementNotification;

    private int announcementEmailNotification;

    /**
     * This boolean field's accessors are isPostSeenByUser and setPostSeenByUser. The setter
     * assigns it without this because its parameter name postSeenByUser differs from the field
     * name.
     */
    private boolean isPostSeenByUser;

    /**
     * deadline is a primitive long, so an unset deadline reads as 0 rather than null.
     */
    private long deadline;

    /**
     * tag is the only boxed Integer here, so it can be null to mark no value. Unboxing getTag()
     * into an int while it is null throws NullPointerException.
     */
    private Integer tag;

    private int anonymous;

    /**
     * teams, teamsData and teamMembers are three separate Strings, and this class does not check
     * that they describe the same set.
     */
    private String teams;

    private String teamsData;

    private String teamMembers;

    private int showPostToParent;

    /**
     * latestBadgeLevel is a String beside latestBadgeType and latestBadgeTitle, and the three are
     * set independently.
     */
    private String latestBadgeLevel;

    public int getIsMarkedAsDone() {
        return isMarkedAsDone;
    }

    public void setIsMarkedAsDone(int isMarkedAsDone) {
        this.isMarkedAsDone = isMarkedAsDone;
    }

    public String getTeamsData() {
        return teamsData;
    }

    public void setTeamsData(String teamsData) {
        this.teamsData = teamsData;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(String teamMembers) {
        this.teamMembers = teamMembers;
    }

    public int getShowPostToParent() {
        return showPostToParent;
    }

    public void setShowPostToParent(int showPostToParent) {
        this.showPostToParent = showPostToParent;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public boolean isPostSeenByUser() {
        return isPostSeenByUser;
    }

    public void setPostSeenByUser(boolean postSeenByUser) {
        isPostSeenByUser = postSeenByUser;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getReports() {
        return reports;
    }

    public void setReports(int reports) {
        this.reports = reports;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public int getIsAnnouncement() {
        return isAnnouncement;
    }

    public void setIsAnnouncement(int isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getIsCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(int isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    public int getIsNewPost() {
        return isNewPost;
    }

    public void setIsNewPost(int isNewPost) {
        this.isNewPost = isNewPost;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getIsCommentRestricted() {
        return isCommentRestricted;
    }

    public void setIsCommentRestricted(int isCommentRestricted) {
        this.isCommentRestricted = isCommentRestricted;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public String getSeenBy() {
        return seenBy;
    }

    public void setSeenBy(String seenBy) {
        this.seenBy = seenBy;
    }

    public long getRecentCommmentTimeStamp() {
        return recentCommmentTimeStamp;
    }

    public void setRecentCommmentTimeStamp(long recentCommmentTimeStamp) {
        this.recentCommmentTimeStamp = recentCommmentTimeStamp;
    }

    public long getSortOrderComment() {
        return sortOrderComment;
    }

    public void setSortOrderComment(long sortOrderComment) {
        this.sortOrderComment = sortOrderComment;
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

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public String getLatestBadgeType() {
        return latestBadgeType;
    }

    public void setLatestBadgeType(String latestBadgeType) {
        this.latestBadgeType = latestBadgeType;
    }

    public String getLatestBadgeTitle() {
        return latestBadgeTitle;
    }

    public void setLatestBadgeTitle(String latestBadgeTitle) {
        this.latestBadgeTitle = latestBadgeTitle;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getAnnouncementNotification() {
        return announcementNotification;
    }

    public void setAnnouncementNotification(int announcementNotification) {
        this.announcementNotification = announcementNotification;
    }

    public int getAnnouncementEmailNotification() {
        return announcementEmailNotification;
    }

    public void setAnnouncementEmailNotification(int announcementEmailNotification) {
        this.announcementEmailNotification = announcementEmailNotification;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getLatestBadgeLevel() {
        return latestBadgeLevel;
    }

    public void setLatestBadgeLevel(String latestBadgeLevel) {
        this.latestBadgeLevel = latestBadgeLevel;
    }
}
