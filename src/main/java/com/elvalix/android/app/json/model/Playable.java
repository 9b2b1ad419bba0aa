/*
 * Jackson-mapped holder for one named stream URL that keeps any other JSON keys it meets in a side
 * map, so they survive a read and write round trip.
 */
package com.elvalix.android.app.json.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "vnd.apple.mpegurl"
})
public class Playable implements Serializable{
    @JsonProperty("vnd.apple.mpegurl")
    private String vndAppleMpegurl;
    // Kept out of normal property mapping; the any-getter below writes its entries back out as
    // top-level keys.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("vnd.apple.mpegurl")
    public String getVndAppleMpegurl() {
        return vndAppleMpegurl;
    }

    @JsonProperty("vnd.apple.mpegurl")
    public void setVndAppleMpegurl(String vndAppleMpegurl) {
        this.vndAppleMpegurl = vndAppleMpegurl;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson for each unknown key while reading; a repeated key overwrites the earlier
    // value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
