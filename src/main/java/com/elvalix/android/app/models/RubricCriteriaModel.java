/*
 * Jackson-mapped, serializable description of one rubric criterion: its id, title, description and
 * score, the scales and reportables under it, and an sbgr link. Unknown JSON keys are ignored, and
 * null fields are left out when written. rubricId, rubricType and isExpanded carry no
 * @JsonProperty name; rubricType and isExpanded are reached only through their accessors.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonPropertyOrder({"id", "nid", "type", "score", "title", "description", "rid", "sbgr", "reportables"})
public class RubricCriteriaModel implements Serializable {

    // The criterion's own id. Java code reads and writes it through getCriteriaId and
    // setCriteriaId, not getId.
    @JsonProperty("id")
    private int id;

    // The JSON key "rid" fills rubricNid, not rubricId. RubricModel maps the same key to a field
    // of the same name.
    @JsonProperty("rid")
    private int rubricNid;

    private int rubricId;

    // Kept as the raw JSON string; nothing here parses it as a number.
    @JsonProperty("score")
    private String score;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    // Each element is mapped with RubricScaleModel's own rules. The list stays null when the key
    // is absent, and NON_NULL then omits it on output.
    @JsonProperty("scales")
    private List<RubricScaleModel> scaleList;

    // Also null when absent, as with the scales.
    @JsonProperty("reportables")
    private List<ReportablesModel> reportables;

    // Mapped with SbgrModel's annotations. It stays null if the key is missing.
    @JsonProperty("sbgr")
    private SbgrModel sbgr;

    // Starts false. It is set only through setExpanded.
    private boolean isExpanded;

    private int rubricType;


    public List<ReportablesModel> getReportables() {
        return reportables;
    }

    public void setReportables(List<ReportablesModel> reportables) {
        this.reportables = reportables;
    }

    public SbgrModel getSbgr() {
        return sbgr;
    }

    public void setSbgr(SbgrModel sbgr) {
        this.sbgr = sbgr;
    }

    public int getRubricNid() {
        return rubricNid;
    }

    public void setRubricNid(int rubricNid) {
        this.rubricNid = rubricNid;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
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

    public int getCriteriaId() {
        return id;
    }

    public void setCriteriaId(int id) {
        this.id = id;
    }

    public int getRubricId() {
        return rubricId;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getRubricType() {
        return rubricType;
    }

    public void setRubricType(int rubricType) {
        this.rubricType = rubricType;
    }

    public List<RubricScaleModel> getScaleList() {
        return scaleList;
    }

    public void setScaleList(List<RubricScaleModel> scaleList) {
        this.scaleList = scaleList;
    }
}
