/*
 * Maps a JSON object with field_name, field_label and field_value strings through Jackson, and
 * omits null ones on output. Unrecognised keys are held in a private map by setAdditionalProperty
 * and re-emitted as top-level keys through getAdditionalProperties.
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
@JsonPropertyOrder("field_name", "field_label", "field_value")
class FieldSchoolCourse : Serializable {

    @JsonProperty("field_name")
    var fieldName: String? = null
    @JsonProperty("field_label")
    var fieldLabel: String? = null
    @JsonProperty("field_value")
    var fieldValue: String? = null
    @JsonIgnore
    private val additionalPropertyMap= HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A JSON null is not stored, so the key is lost rather than written back as null.
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
