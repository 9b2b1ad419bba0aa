/*
 * Redraws every row of the fragment's thought list after a reply mark-as-right; call on the main
 * thread.
 */
package com.elvalix.android.app.fragments

fun replyMarkAsRightRefresh(fragment: ThoughtFragment) {
    fragment.thoughtAdapter.notifyDataSetChanged()
}
