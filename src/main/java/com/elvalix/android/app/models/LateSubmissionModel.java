package com.elvalix.android.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How long after the deadline a submission is still taken: quantity units of metric
 * (0 for minutes, 1 for hours, 2 for days).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LateSubmissionModel implements Serializable {

    @JsonProperty("metric")
    private int metric;
    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("metric")
    public int getMetric() {
        return metric;
    }

    @JsonProperty("metric")
    public void setMetric(int metric) {
        this.metric = metric;
    }

    @JsonProperty("quantity")
    public int getQuantity() {
        return quantity;
    }

    @JsonProperty("quantity")
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
