/*
 * Glide listener for a link preview image: if the load fails, it hides the preview and shows the
 * default image card instead.
 */
package com.elvalix.android.app.fragments

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvalix.android.app.adapter.LessonPageAdapter

class LinkImageRequestListener constructor(private val holder: LessonPageAdapter.LinkViewHolder) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.ivPreviewImage.visibility = View.GONE
        holder.cvDefaultImage.visibility = View.VISIBLE
        // Returning false lets Glide carry on with its usual failure handling, such as showing a
        // configured error drawable.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide put the loaded drawable on the target as normal.
        return false
    }
}
