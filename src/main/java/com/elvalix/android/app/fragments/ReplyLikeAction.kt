package com.elvalix.android.app.fragments

import com.elvalix.android.app.architecture.AppDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fun for like or unlike reply in ThoughtFragment
suspend fun replyLikeAction(fragment: ThoughtFragment, isLiked: Int, commentId: Int) {

    // Any isLiked value other than 1 counts as unliked and is stored as 1.
    fragment.label = if (isLiked == 1) {
        "unlike"
    } else {
        "like"
    }

    val context = fragment.requireActivity()
    // Update liked status in the database
    AppDataBase.getDatabaseInstance(context)
        .replyDao()
        .updateLikedStatus(commentId, if (isLiked == 1) 0 else 1)

    // The adapter refresh must run on the main thread, after the database write.
    withContext(Dispatchers.Main){
        fragment.thoughtAdapter.notifyDataSetChanged()
    }
}
