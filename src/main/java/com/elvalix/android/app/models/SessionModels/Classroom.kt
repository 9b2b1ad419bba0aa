/*
 * Binds a classroom's nid, group_title and group_credit with Jackson and writes them in that
 * order. Every other non-null key is kept in a private map and written back as a top-level key.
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
 * The classroom (group) a session belongs to: its title and the credits it gives.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("nid", "group_title", "group_credit")
class Classroom : Serializable {

    @JsonProperty("nid")
    var nid: Int? = null

    @JsonProperty("group_title")
    var groupTitle: String? = null

    /**
     * Typed Any? so the credit binds whether the JSON sends it as a number, string or object.
     */
    @JsonProperty("group_credit")
    var groupCredit: Any? = null

    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // Null values are dropped, so a key sent as null is neither kept nor written back.
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
