package com.elvalix.android.app.models;

/**
 * One row of a details list: a title (classroom, team or person name) and an image.
 */
public class DetailModel {

    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
