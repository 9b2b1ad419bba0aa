package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One cell of a gradebook heat map: the score shown (a number or a mastery level name), its
 * maximum, the background and text colours (#rrggbb) and the assessment (qid) and outcome (tid,
 * levelTid) it belongs to.
 */
public class HeatMapsModel implements Serializable {

    private String score;
    private String maxScore;
    private String description;
    private String color;
    private String textColor;
    private int qid;
    private String tid;
    private String levelTid;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLevelTid() {
        return levelTid;
    }

    public void setLevelTid(String levelTid) {
        this.levelTid = levelTid;
    }
}
