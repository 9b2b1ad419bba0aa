package com.elvalix.android.app.models;

import java.util.List;

/**
 * The progress of one section of a classroom: its id, name and the materials in it.
 */
public class ClassroomProgressStatus {

    private int sectionId;
    private String sectionName;
    private List<Mentions> materialList;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<Mentions> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<Mentions> materialList) {
        this.materialList = materialList;
    }
}
