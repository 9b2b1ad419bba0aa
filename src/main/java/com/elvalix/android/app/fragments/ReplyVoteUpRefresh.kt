/*
 * Redraws every row of the fragment's thought list after a reply up-vote; call on the main thread.
 */
package com.elvalix.android.app.fragments

fun replyVoteUpRefresh(fragment: ThoughtFragment) {
    fragment.thoughtAdapter.notifyDataSetChanged()
}
