package com.elvalix.android.app.tableview.model;

/**
 * The user cell that starts each row of the grades table: the user's id, name and image, and
 * whether the user is active (not blocked).
 */
public class GradesTableCellUser extends GradesTableCell {
    private int userId;
    private String userName;
    private String userImage;
    private boolean active;

    public GradesTableCellUser(int type) {
        super(type);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Returns false for a blocked user.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
