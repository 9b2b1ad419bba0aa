/*
 * Jackson-bound model of one notification preference with three channel switches: mail, mobile and
 * simple. The fields are primitive booleans, so an absent key leaves false. Because NON_NULL never
 * drops a primitive, all three are always written. Unknown keys are collected in
 * additionalProperties and written back on output, and the class implements Serializable for Java
 * serialization.
 */
package com.elvalix.android.app.models;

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
        "mail",
        "mobile",
        "simple"
})
public class NotificationPreferenceModel implements Serializable {

    @JsonProperty("mail")
    private boolean mail;
    @JsonProperty("mobile")
    private boolean mobile;
    @JsonProperty("simple")
    private boolean simple;
    // Keys without a matching property land here on read; getAdditionalProperties returns this
    // same map rather than a copy.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The mail
     */
    @JsonProperty("mail")
    public boolean getMail() {
        return mail;
    }

    /**
     * @param mail The mail
     */
    @JsonProperty("mail")
    public void setMail(boolean mail) {
        this.mail = mail;
    }

    /**
     * @return The mobile
     */
    @JsonProperty("mobile")
    public boolean getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    @JsonProperty("mobile")
    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    /**
     * @return The simple
     */
    @JsonProperty("simple")
    public boolean getSimple() {
        return simple;
    }

    /**
     * @param simple The simple
     */
    @JsonProperty("simple")
    public void setSimple(boolean simple) {
        this.simple = simple;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
