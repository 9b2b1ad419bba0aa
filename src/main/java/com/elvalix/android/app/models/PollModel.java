/*
 * Holds the display state of one poll choice: its text, its vote count and the poll's total, its
 * choice id, the id the current user picked, a message string, and selected, disabled and
 * parent-disabled flags. It has no logic; each getter returns the field as last set, and all three
 * flags start false.
 */
package com.elvalix.android.app.models;

public class PollModel {
    private boolean isSelected = false;
    private boolean isDisabled = false;
    private boolean isParentDisabled = false;
    private String poll;
    /**
     * Both counts are doubles, so count / totalCount gives a fraction directly, for example 3 / 12
     * = 0.25. A total of 0 gives NaN or infinity, because no guard exists here.
     */
    private double count;
    private double totalCount;
    private int choiceId;
    /**
     * Starts at 1 rather than 0. setShowPollResult accepts any int and does no range check.
     */
    private int showPollResult = 1;
    private int currentUserChoiceId;
    private String pollAlreadyVotedMsg;

    public boolean isParentDisabled() {
        return isParentDisabled;
    }

    public void setParentDisabled(boolean parentDisabled) {
        isParentDisabled = parentDisabled;
    }

    public int getShowPollResult() {
        return showPollResult;
    }

    public void setShowPollResult(int show) {
        this.showPollResult = show;
    }

    public int getCurrentUserChoiceId() {
        return currentUserChoiceId;
    }

    public void setCurrentUserChoiceId(int currentUserChoiceId) {
        this.currentUserChoiceId = currentUserChoiceId;
    }

    public String getPollAlreadyVotedMsg() {
        return pollAlreadyVotedMsg;
    }

    public void setPollAlreadyVotedMsg(String pollAlreadyVotedMsg) {
        this.pollAlreadyVotedMsg = pollAlreadyVotedMsg;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPoll() {
        return poll;
    }

    public void setPoll(String poll) {
        this.poll = poll;
    }

    public double getCount() {
        return count;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }
}
