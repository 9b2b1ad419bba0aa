/*
 * Binds a field_name string and an untyped field_value with Jackson, and omits nulls when writing.
 * Other keys are kept in a private map and written back as top-level keys.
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
@JsonPropertyOrder("field_name", "field_value")
class FieldPincode : Serializable {

    @JsonProperty("field_name")
    var fieldName: String? = null

    /**
     * Typed Any, so Jackson keeps whatever JSON type arrives: a number as Integer or Long, text as
     * String, an object as a map and an array as a list.
     */
    @JsonProperty("field_value")
    var fieldValue: Any? = null
    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
