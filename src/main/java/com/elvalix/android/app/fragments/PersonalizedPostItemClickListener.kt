/*
 * Callback the post adapter calls with the tapped row's DetailsModel.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.models.DetailsModel

interface PersonalizedPostItemClickListener {
    fun onItemClick(detailModel: DetailsModel)
}
