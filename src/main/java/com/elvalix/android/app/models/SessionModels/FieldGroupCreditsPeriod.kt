/*
 * Binds field_name, field_label and field_value strings with Jackson, and skips null ones when
 * writing. Unknown keys pass through the extra-property map, so they survive a read-then-write
 * cycle.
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
class FieldGroupCreditsPeriod : Serializable {

    @JsonProperty("field_name")
    var fieldName: String? = null
    @JsonProperty("field_label")
    var fieldLabel: String? = null
    @JsonProperty("field_value")
    var fieldValue: String? = null
    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        // Returns the backing map itself, not a copy, so later setAdditionalProperty calls show
        // through it and Jackson emits its entries beside the named fields.
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
