package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import java.io.Serializable

/**
 * A custom field of a session, such as its city or fee: field name, title, value and the suffix
 * shown after the value (for example a currency).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("name", "title", "value", "suffix_value")
class CustomField : Serializable {

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("value")
    var value: String? = null

    @JsonProperty("suffix_value")
    var suffixValue: String? = null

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
