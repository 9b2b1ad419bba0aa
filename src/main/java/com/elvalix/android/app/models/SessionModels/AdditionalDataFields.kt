/*
 * Jackson maps a JSON object onto this class: eight known keys bind to typed nullable fields, and
 * any other key lands in additionalProperties through the any-setter. On serialization, null
 * fields are dropped, known keys are written in the listed order, and the any-getter writes the
 * captured extras back out as top-level keys, so unknown data round-trips.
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
@JsonPropertyOrder(
    "field_group_credits_period",
    "field_etiqa_departments",
    "field_etiqa_delivery_model",
    "field_etiqa_nature_type",
    "field_school_course",
    "field_group_credits",
    "field_group_enrol_type",
    "field_etiqa_user_type"
)
class AdditionalDataFields : Serializable {
    @JsonProperty("field_group_credits_period")
    var fieldGroupCreditsPeriod: FieldGroupCreditsPeriod? = null

    @JsonProperty("field_etiqa_departments")
    var fieldEtiqaDepartments: FieldEtiqaDepartments? = null

    @JsonProperty("field_etiqa_delivery_model")
    var fieldEtiqaDeliveryModel: FieldEtiqaDeliveryModel? = null

    @JsonProperty("field_etiqa_nature_type")
    var fieldEtiqaNatureType: FieldEtiqaNatureType? = null

    @JsonProperty("field_school_course")
    var fieldSchoolCourse: FieldSchoolCourse? = null

    @JsonProperty("field_group_credits")
    var fieldGroupCredits: FieldGroupCredits? = null

    @JsonProperty("field_group_enrol_type")
    var fieldGroupEnrolType: FieldGroupEnrolType? = null

    @JsonProperty("field_etiqa_user_type")
    var fieldEtiqaUserType: FieldEtiqaUserType? = null

    /**
     * Jackson does not bind this map by name; setAdditionalProperty is what fills it. HashMap
     * accepts null values, and a repeated key keeps the last value.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    /**
     * Returns the backing map itself rather than a copy.
     */
    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        additionalProperties[name] = value
    }
}
