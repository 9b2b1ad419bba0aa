package com.elvalix.android.app.models;

/**
 * One row of the notifications (bulletin board) list: a notification with the context it links to,
 * a date header row or a loading placeholder row.
 */
public class BulletinBoardModel {

    private String id;
    private String type;
    private String bundle;
    private String body;
    private String noHtml;
    private long timestamp;
    private long date;
    private String path;
    private String recordType;
    private int commentId;
    private int replyId;
    private int nid;
    private int cuid;
    private int qid;
    private int entityId;
    private int ciid;
    private String image;
    private String webUrl;
    private String threadId;
    private String discussionTid;
    private Integer absenceRecordNid;
    private boolean read;
    private boolean showUnread;
    private boolean showDate;
    private boolean showShimmer;
    private boolean startShimmerAnimation;

    /**
     * Returns the message id (msgid).
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the kind of item the notification is about.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the notification text as HTML.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns the notification text without markup.
     */
    public String getNoHtml() {
        return noHtml;
    }

    public void setNoHtml(String noHtml) {
        this.noHtml = noHtml;
    }

    /**
     * Returns the time the notification was sent, in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the day of a date header row, in seconds.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /**
     * Returns the classroom the notification is about.
     */
    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getCuid() {
        return cuid;
    }

    public void setCuid(int cuid) {
        this.cuid = cuid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getCiid() {
        return ciid;
    }

    public void setCiid(int ciid) {
        this.ciid = ciid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getDiscussionTid() {
        return discussionTid;
    }

    public void setDiscussionTid(String discussionTid) {
        this.discussionTid = discussionTid;
    }

    public Integer getAbsenceRecordNid() {
        return absenceRecordNid;
    }

    public void setAbsenceRecordNid(Integer absenceRecordNid) {
        this.absenceRecordNid = absenceRecordNid;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returns whether the unread marker is shown.
     */
    public boolean isShowUnread() {
        return showUnread;
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    /**
     * Returns whether this row is a date header.
     */
    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Returns whether this row is a loading placeholder.
     */
    public boolean isShowShimmer() {
        return showShimmer;
    }

    public void setShowShimmer(boolean showShimmer) {
        this.showShimmer = showShimmer;
    }

    public boolean isStartShimmerAnimation() {
        return startShimmerAnimation;
    }

    public void setStartShimmerAnimation(boolean startShimmerAnimation) {
        this.startShimmerAnimation = startShimmerAnimation;
    }
}
