package com.elvalix.android.app.enums;

/**
 * How a written post is sent; the title is stored as the post option of the post data.
 */
public enum PostOption {

    POST_NOW("Post"),
    DRAFT_POST("Save as Draft"),
    SCHEDULE_POST("Schedule");

    private String title;

    PostOption(String title) {
        this.title = title;
    }

    /**
     * Returns the option title.
     */
    public String getTitle() {
        return title;
    }

}
