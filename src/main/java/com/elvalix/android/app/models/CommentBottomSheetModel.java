package com.elvalix.android.app.models;

/**
 * One action of a post or comment menu: the action name the server uses, its title, an optional
 * description, its icon and its status (for example 1 while a post is followed). Actions sort by
 * title.
 */
public class CommentBottomSheetModel implements Comparable<CommentBottomSheetModel> {

    private String name;
    private String title;
    private String desc;
    private int iconRes;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the drawable resource of the icon, 0 for none.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(CommentBottomSheetModel other) {
        String a = title != null ? title : "";
        String b = other.title != null ? other.title : "";
        return a.compareToIgnoreCase(b);
    }
}
