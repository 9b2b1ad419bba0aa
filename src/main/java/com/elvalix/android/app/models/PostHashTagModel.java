package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A hashtag of a classroom: the term, how often it is used and its term id. mPosition keeps the
 * place of the tag in the suggestion list and checked its selection; neither is JSON. Two tags
 * are equal when their terms match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostHashTagModel implements Serializable {

    @JsonProperty("term")
    private String term;
    @JsonProperty("count")
    private String count;
    @JsonProperty("term_id")
    private String termId;
    @JsonIgnore
    private int mPosition;
    @JsonIgnore
    private boolean checked;

    @JsonProperty("term")
    public String getTerm() {
        return term;
    }

    @JsonProperty("term")
    public void setTerm(String term) {
        this.term = term;
    }

    @JsonProperty("count")
    public String getCount() {
        return count;
    }

    @JsonProperty("count")
    public void setCount(String count) {
        this.count = count;
    }

    @JsonProperty("term_id")
    public String getTermId() {
        return termId;
    }

    @JsonProperty("term_id")
    public void setTermId(String termId) {
        this.termId = termId;
    }

    /**
     * Returns the position the tag had in the suggestion list.
     */
    @JsonIgnore
    public int getmPosition() {
        return mPosition;
    }

    @JsonIgnore
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostHashTagModel)) return false;
        PostHashTagModel that = (PostHashTagModel) o;
        return term != null ? term.equals(that.term) : that.term == null;
    }

    @Override
    public int hashCode() {
        return term != null ? term.hashCode() : 0;
    }
}
