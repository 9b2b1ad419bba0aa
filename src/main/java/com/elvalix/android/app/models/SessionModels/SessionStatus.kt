/*
 * Holds a session's registration status as Jackson reads and writes it. Name and title map to
 * their own keys, and null ones are left out when writing. Any other key goes into a side map,
 * which is written back out alongside them.
 */
package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import java.io.Serializable

/**
 * The registration state of a session for the user: its name (registered, registered_in_other,
 * registration_open, registration_closed, completed) and title.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("name", "title")
class SessionStatus : Serializable {

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // Null values are dropped, so a key that arrives as null is missing on the next write
        // rather than coming back as null.
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
