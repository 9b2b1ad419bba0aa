/*
 * A serializable holder for one survey page, filled field by field through the setters and read
 * back unchanged with no checks; id is 0 and questions is null until they are set.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a survey: its id, title, description and questions.
 */
public class SurveyPagesModel implements Serializable {

    private int id;
    private String title;
    private String description;
    /**
     * The caller's list is stored as given, not copied, so later changes to it show through
     * getQuestions.
     */
    private List<SurveyQuestionModel> questions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SurveyQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SurveyQuestionModel> questions) {
        this.questions = questions;
    }
}
