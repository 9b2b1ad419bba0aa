package com.elvalix.android.app.models

/**
 * A lesson page theme: the theme key the page names, and the background and text colours
 * (#rrggbb) it stands for.
 */
data class ThemeModel(
    val key: String,
    val backgroundColor: String?,
    val color: String?,
)
