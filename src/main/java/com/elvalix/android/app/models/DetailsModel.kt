/*
 * Holds an item's id and title, plus optional image and teamSet strings.
 */
package com.elvalix.android.app.models

data class DetailsModel(
    val id: String,
    val title: String,
    val image: String? = null,
    val teamSet: String? = null
)
