package com.elvalix.android.app.architecture.entity;

/**
 * A post saved as a draft. Apart from id every value is boxed and may be null, so a field that
 * was never set reads back as null rather than 0.
 */
public class DraftPostEntity {

    public static final String TABLE_NAME = "draft_post";

    private int id;

    private String thought;

    private String classroom;

    private String realName;

    private String userPic;

    private String type;

    private Integer nid;

    private Long created;

    private String attachment;

    private String context;

    private Integer isAnnouncement;

    private Long updated;

    private Integer isAnonymous;

    private Long deadline;

    private Integer allDay;

    private Integer announcementMail;

    private Integer announcementNotification;

    private Integer isCommentRestricted;

    private String postText;

    private String action;

    private Integer commentRestrictedMethod;

    private Boolean isPollMultiplechoice;

    private String poll_options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Integer getIsAnnouncement() {
        return isAnnouncement;
    }

    public void setIsAnnouncement(Integer isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getAllDay() {
        return allDay;
    }

    public void setAllDay(Integer allDay) {
        this.allDay = allDay;
    }

    public Integer getAnnouncementMail() {
        return announcementMail;
    }

    public void setAnnouncementMail(Integer announcementMail) {
        this.announcementMail = announcementMail;
    }

    public Integer getAnnouncementNotification() {
        return announcementNotification;
    }

    public void setAnnouncementNotification(Integer announcementNotification) {
        this.announcementNotification = announcementNotification;
    }

    public Integer getIsCommentRestricted() {
        return isCommentRestricted;
    }

    public void setIsCommentRestricted(Integer isCommentRestricted) {
        this.isCommentRestricted = isCommentRestricted;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getCommentRestrictedMethod() {
        return commentRestrictedMethod;
    }

    public void setCommentRestrictedMethod(Integer commentRestrictedMethod) {
        this.commentRestrictedMethod = commentRestrictedMethod;
    }

    public Boolean getPollMultiplechoice() {
        return isPollMultiplechoice;
    }

    public void setPollMultiplechoice(Boolean isPollMultiplechoice) {
        this.isPollMultiplechoice = isPollMultiplechoice;
    }

    public String getPoll_options() {
        return poll_options;
    }

    public void setPoll_options(String poll_options) {
        this.poll_options = poll_options;
    }
}
