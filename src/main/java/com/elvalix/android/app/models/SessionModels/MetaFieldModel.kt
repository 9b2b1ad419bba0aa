package com.elvalix.android.app.models.SessionModels

import java.io.Serializable

/**
 * One allowed value of a session filter field (a city or a learning type): its id and name, which
 * filter it belongs to and whether it is switched on.
 */
class MetaFieldModel : Serializable {

    var id: String? = null

    var name: String? = null

    /**
     * FILTER_META_CITY or FILTER_META_LEARNING_TYPE.
     */
    var type: String? = null

    var checked: Boolean = false

    val isChecked: Boolean
        get() = checked

    companion object {
        val FILTER_META_CITY = "field_etiqa_city"
        val FILTER_META_LEARNING_TYPE = "field_etiqa_nature_type"
    }
}
