/*
 * Uses the same Jackson binding pattern for two keys, field_education_level and field_pincode.
 * Each becomes a typed nullable field, while any other key is kept in additionalProperties and
 * written back out beside them, with null fields omitted.
 */
package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import java.io.Serializable
import java.util.HashMap

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("field_education_level", "field_pincode")
class AdditionalDataFields_ : Serializable {
    @JsonProperty("field_education_level")
    var fieldEducationLevel: FieldEducationLevel? = null

    @JsonProperty("field_pincode")
    var fieldPincode: FieldPincode? = null

    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return additionalProperties
    }

    /**
     * Jackson calls this for each unmatched key; a later duplicate overwrites the earlier value.
     */
    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        additionalProperties[name] = value
    }
}
