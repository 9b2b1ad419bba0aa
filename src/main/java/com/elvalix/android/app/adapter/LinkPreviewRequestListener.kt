/*
 * Glide listener for the link-preview image in a CreatePostAttachmentAdapter link row: when
 * loading fails it hides the preview image and shows the default-image card instead.
 */
package com.elvalix.android.app.adapter

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LinkPreviewRequestListener(private val holder: CreatePostAttachmentAdapter.LinkAttachmentViewHolder) :
    RequestListener<Drawable?> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
        holder.ivPreviewImage!!.visibility = View.GONE
        holder.cvDefaultImage!!.visibility = View.VISIBLE
        // Returning false lets Glide still handle the failure on its target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the image on its target as usual.
        return false
    }
}
