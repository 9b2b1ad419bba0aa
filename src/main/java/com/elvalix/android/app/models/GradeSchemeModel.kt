/*
 * Pairs a grade label with fromValue, toValue and gid strings; Java-serializable.
 */
package com.elvalix.android.app.models

import java.io.Serializable

data class GradeSchemeModel(
    val grade: String,
    val fromValue: String,
    val toValue: String,
    val gid: String,
    ) : Serializable
