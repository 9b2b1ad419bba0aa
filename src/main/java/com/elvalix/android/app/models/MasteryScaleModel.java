/*
 * Holds one mastery level as six private fields with getter and setter pairs and no logic, so
 * values are returned as set. tid is an int that reads 0 until set, while weight and colorCode are
 * kept as text, so any arithmetic on the weight needs parsing first.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One level of the site's mastery scale: term id, name, description, the description of the
 * scale, its colour code and weight.
 */
public class MasteryScaleModel implements Serializable {

    private int tid;
    private String name;
    private String description;
    private String scaleDescription;
    private String colorCode;
    private String weight;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScaleDescription() {
        return scaleDescription;
    }

    public void setScaleDescription(String scaleDescription) {
        this.scaleDescription = scaleDescription;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * The weight is returned as text exactly as stored; an empty or non-numeric value is not
     * checked here.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
