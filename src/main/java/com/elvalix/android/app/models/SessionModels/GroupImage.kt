/*
 * Holds one href string read and written by Jackson, and leaves href out when it is null. Extra
 * keys are collected by setAdditionalProperty and re-emitted through getAdditionalProperties.
 */
package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("href")
class GroupImage : Serializable {

    @JsonProperty("href")
    var href: String? = null
    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A null value is ignored, and the key does not appear on output.
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
