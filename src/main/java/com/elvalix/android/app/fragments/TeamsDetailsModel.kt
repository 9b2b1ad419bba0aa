/*
 * Holds one team set string together with its list of detail entries.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.models.DetailsModel

/**
 * Data class copy() reuses the same mutable ArrayList instead of duplicating it.
 */
data class TeamsDetailsModel(val teamsSet: String, val detailsList: ArrayList<DetailsModel>)
