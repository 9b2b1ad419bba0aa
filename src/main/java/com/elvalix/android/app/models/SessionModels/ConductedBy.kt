/*
 * Binds a trainer's uid, real_name and nested user_profile_image with Jackson, writing them in
 * that order and leaving nulls out. Other JSON keys are not lost: the any-setter stores each
 * non-null one in a private map, and the any-getter writes them back as top-level keys.
 */
package com.elvalix.android.app.models.SessionModels

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.elvalix.android.app.models.UserProfileImage
import java.io.Serializable

/**
 * A trainer who conducts a session.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("uid", "real_name", "user_profile_image")
class ConductedBy : Serializable {

    @JsonProperty("uid")
    var uid: String? = null

    @JsonProperty("real_name")
    var realName: String? = null

    @JsonProperty("user_profile_image")
    var userProfileImage: UserProfileImage? = null

    @JsonIgnore
    private val additionalPropertyMap = HashMap<String, Any>()

    /**
     * Returns the backing map itself, not a copy.
     */
    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any> {
        return this.additionalPropertyMap
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        if (value != null) this.additionalPropertyMap[name] = value
    }

}
