package com.elvalix.android.app.tableview.model;

/**
 * A column header of the grades table: its text, the header type id (one of the
 * SubmissionListingActivity header types), and for the score column the maximum score and
 * weightage. The setters return this, so a header can be built in one chain.
 */
public class GradesTableCellHeader extends GradesTableCell {
    private String text;
    private int headerId;
    private String maxScore;
    private String weightage;

    public GradesTableCellHeader(int type) {
        super(type);
    }

    public String getText() {
        return text;
    }

    public GradesTableCellHeader setText(String text) {
        this.text = text;
        return this;
    }

    public int getHeaderId() {
        return headerId;
    }

    public GradesTableCellHeader setHeaderId(int headerId) {
        this.headerId = headerId;
        return this;
    }

    /**
     * Returns the maximum score; "-1" when the assessment has no score and "0" when none is set.
     */
    public String getMaxScore() {
        return maxScore;
    }

    public GradesTableCellHeader setMaxScore(String maxScore) {
        this.maxScore = maxScore;
        return this;
    }

    public String getWeightage() {
        return weightage;
    }

    public GradesTableCellHeader setWeightage(String weightage) {
        this.weightage = weightage;
        return this;
    }
}
