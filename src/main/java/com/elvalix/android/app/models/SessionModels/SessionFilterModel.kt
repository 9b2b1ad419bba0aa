package com.elvalix.android.app.models.SessionModels

import java.io.Serializable

/**
 * A filter applied to the session list: the value's id and name and the filter type
 * (MetaFieldModel.FILTER_META_CITY, MetaFieldModel.FILTER_META_LEARNING_TYPE, or null for
 * "registered"). Two filters are equal when all three match.
 */
data class SessionFilterModel(
    var filterName: String? = null,
    var id: String? = null,
    var type: String? = null,
) : Serializable
