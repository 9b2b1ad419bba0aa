/*
 * Jackson-mapped, serializable holder for the keys map_id, scale_id and source_tid. Unknown keys
 * are ignored, null fields are left out on output, and keys are written in that order. mapId and
 * sourceTid are strings; scaleId is an int, so it stays 0 when its key is absent.
 */
package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonPropertyOrder({"map_id", "scale_id", "source_tid"})
public class SbgrModel implements Serializable {
    @JsonProperty("map_id")
    private String mapId;

    @JsonProperty("scale_id")
    private int scaleId;

    @JsonProperty("source_tid")
    private String sourceTid;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public String getSourceTid() {
        return sourceTid;
    }

    public void setSourceTid(String sourceTid) {
        this.sourceTid = sourceTid;
    }
}
