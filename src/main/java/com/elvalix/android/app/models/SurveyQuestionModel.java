/*
 * Holds one survey question as a Serializable bean: its definition (text, id, position, required
 * flag, choice type, option list, scale labels and limit settings) sits alongside the answer state
 * built up for it (free text, rating, count, chosen options) and the added, disabled and
 * loaded-once flags. Every member is a plain getter or setter with no checks or defaults beyond
 * Java's, so callers keep the choice type and the answer fields they fill consistent with each
 * other.
 */
package com.elvalix.android.app.models;

import java.io.Serializable;
import java.util.List;

public class SurveyQuestionModel implements Serializable {

    /**
     * Numeric codes for the five question kinds; choiceType is stored as a String, so nothing in
     * this class compares it against these values and any mapping between them is up to callers.
     */
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTIPLE_CHOICE = 2;
    public static final int TEXT_CHOICE = 3;
    public static final int SCALE_CHOICE_COUNT = 4;
    public static final int SCALE_CHOICE_STAR = 5;


    /**
     * All flags start false and every int starts at 0 until a setter runs, so a 0 position, scale
     * value, rating, count or limit size cannot be told apart from one that was never set.
     */
    private boolean required, isDisabled, isResponseAdded, isLoadedOnce;
    private String question, choiceType, scaleType, limitType, responseText, questionId;
    private int position, scaleValue, responseRating, responseCount, limitSize;
    /**
     * Plain option labels, while responseChoiceModels holds ChoiceModel items; serialising this
     * object writes both lists, so ChoiceModel elements must be serializable too or writing fails.
     */
    private List<String> choice;
    private List<ChoiceModel> responseChoiceModels;
    private String scaleSmallText;
    private String scaleLargeText;


    public boolean isLoadedOnce() {
        return isLoadedOnce;
    }

    public void setLoadedOnce(boolean loadedOnce) {
        isLoadedOnce = loadedOnce;
    }


    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isResponseAdded() {
        return isResponseAdded;
    }

    /**
     * Returns the same field as isResponseAdded, giving one flag two accessor names.
     */
    public boolean getResponseAdded() {
        return isResponseAdded;
    }

    public void setResponseAdded(boolean responseAdded) {
        isResponseAdded = responseAdded;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public int getResponseRating() {
        return responseRating;
    }

    public void setResponseRating(int responseRating) {
        this.responseRating = responseRating;
    }

    public List<ChoiceModel> getResponseChoiceModels() {
        return responseChoiceModels;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getResponseChoiceModels; null is stored as is.
     */
    public void setResponseChoiceModels(List<ChoiceModel> responseChoiceModels) {
        this.responseChoiceModels = responseChoiceModels;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(String choiceType) {
        this.choiceType = choiceType;
    }

    public List<String> getChoice() {
        return choice;
    }

    /**
     * The option list is kept by reference too, not copied.
     */
    public void setChoice(List<String> choice) {
        this.choice = choice;
    }

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public int getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(int scaleValue) {
        this.scaleValue = scaleValue;
    }

    public String getScaleSmallText() {
        return scaleSmallText;
    }

    public void setScaleSmallText(String scaleSmallText) {
        this.scaleSmallText = scaleSmallText;
    }

    public String getScaleLargeText() {
        return scaleLargeText;
    }

    public void setScaleLargeText(String scaleLargeText) {
        this.scaleLargeText = scaleLargeText;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }
}
