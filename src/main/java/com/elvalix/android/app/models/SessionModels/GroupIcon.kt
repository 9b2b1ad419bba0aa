/*
 * Binds a single href string with Jackson and omits it when it is null. All other keys of the
 * object are kept in a private map and written back out as top-level keys.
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
class GroupIcon : Serializable {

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
        // Skips null values, so the map never contains null.
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
