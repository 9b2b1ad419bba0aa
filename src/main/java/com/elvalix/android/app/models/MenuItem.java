package com.elvalix.android.app.models;

/**
 * One entry of a pop-up menu: its id (a menu type id), name, icon resource, colour (a packed
 * colour value, not a resource id) and, for a person, the image of that person.
 */
public class MenuItem {

    private int id;
    private String name;
    private int resId;
    private int colorRes;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the drawable resource of the icon.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns the colour of the icon and name as a packed colour value.
     */
    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
