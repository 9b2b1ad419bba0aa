/*
 * Holds one attendance status of the site as a plain Serializable bean with no JSON annotations.
 * Nothing here checks or converts its values.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;

/**
 * One attendance status the site defines: its term id, name, colour (#rrggbb), value and
 * weight (1.0 counts as present).
 */
public class AttendanceSiteModel implements Serializable {

    private int tid;
    private String name;
    /**
     * Kept as the raw string; the #rrggbb form is not checked here.
     */
    private String color;
    private int value;
    /**
     * Starts at 0.0 until set, below the 1.0 that counts as present.
     */
    private double weight;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
