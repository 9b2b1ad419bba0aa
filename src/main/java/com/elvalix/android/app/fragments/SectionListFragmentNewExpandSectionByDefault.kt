/*
 * Passes default section expansion on to the fragment's section adapter.
 */
package com.elvalix.android.app.fragments

fun SectionListFragmentNew.expandSectionByDefault() {
    mSectionAdapter.expandSectionByDefault()
}
