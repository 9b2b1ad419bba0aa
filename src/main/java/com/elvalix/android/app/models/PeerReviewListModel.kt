/*
 * Carries one entry's uid, title, image, asid and reviewed state.
 */
package com.elvalix.android.app.models

data class PeerReviewListModel(
    val uid: String,
    val title: String,
    val profileImage: String,
    val asid: String,
    val isReviewed: Boolean,
    val praId: Int? = -1,
){

/**
 * Not in the constructor, so equals, hashCode and copy ignore it.
 */
var isAnonymous: Boolean = false
}
