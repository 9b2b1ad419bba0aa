/*
 * Glide listener for a link preview: on a failed load, the preview image is hidden and the default
 * image card is shown in its place.
 */
package com.elvalix.android.app.fragments

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvalix.android.app.adapter.LessonPageAdapter

class LinkImageRequestListenerTwo constructor(private val holder: LessonPageAdapter.LinkViewHolder) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.ivPreviewImage.visibility = View.GONE
        holder.cvDefaultImage.visibility = View.VISIBLE
        // False leaves the rest of Glide's failure handling in place, for example any error
        // placeholder set on the request.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // False means Glide still delivers the drawable to the target itself.
        return false
    }
}
