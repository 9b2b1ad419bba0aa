/*
 * Shows the pages of a lesson as rows of a RecyclerView, each row built for one kind of content:
 * text, image, video, audio, file, web page or link. The adapter reports each model's viewType
 * through getItemViewType, and onCreateViewHolder then inflates the layout and holder for that
 * type. Holders look up their child views once, when they are built, and keep them for reuse. The
 * web page holder sets up its WebView and progress bar in its constructor, and text rows are
 * filled by setUpTextData.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.LessonPageModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.FontTextView
import com.elvalix.android.app.views.editor.render.AreImageGetter
import com.elvalix.android.app.views.editor.render.AreTextView

/**
 * mList is the only source of rows: its size gives the item count, and each element's viewType
 * chooses the layout for its position.
 */
class LessonPageAdapter(val mContext: Context, val mList: List<LessonPageModel>, val mediaPlayer: MediaPlayer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These ids are compared with LessonPageModel.viewType. Only 1 to 7 have their own branch in
     * onCreateViewHolder.
     */
    companion object {
        val TEXT_TYPE = 1
        val IMAGE_TYPE = 2
        val VIDEO_TYPE = 3
        val AUDIO_TYPE = 4
        val FILE_TYPE = 5
        val WEBVIEW_TYPE = 6
        val LINK_TYPE = 7
    }

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the returned
     * holder's view itself. For example, viewType 3 gives instruction_video_layout_item wrapped in
     * a VideoPageViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TEXT_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_item_row, parent, false)
            TextPageViewHolder(view)
        } else if (viewType == IMAGE_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.instruction_image_attachment, parent, false)
            ImagePageViewHolder(view)
        } else if (viewType == VIDEO_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.instruction_video_layout_item, parent, false)
            VideoPageViewHolder(view)
        } else if (viewType == AUDIO_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.instruction_audio_attachment, parent, false)
            AudioPageViewHolder(view)
        } else if (viewType == FILE_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.lesson_pages_file_attachment_view, parent, false)
            FilePageViewHolder(view)
        } else if (viewType == WEBVIEW_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_webview_type_item, parent, false)
            WebViewPageViewHolder(view)
        } else if (viewType == LINK_TYPE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.link_preview_collapsed, parent, false)
            LinkViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.link_preview_collapsed, parent, false)
            LinkViewHolder(view)
        }
    }

    /**
     * Each field has a non-null Kotlin type, so if the inflated layout lacks one of these ids,
     * building the holder throws at that field instead of leaving a null.
     */
    class NativeVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: LinearLayout = itemView.findViewById(R.id.root)
        val txtTitle: TextView = itemView.findViewById(R.id.tvVideoTitle)
        val surfaceView: SurfaceView = itemView.findViewById(R.id.surface)
        val ivPlay: ImageView = itemView.findViewById(R.id.imgVideoPlayIcon)
    }

    /**
     * This holder's title is a plain TextView, while the description is an AreTextView that
     * renders HTML.
     */
    class TextPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: LinearLayout = itemView.findViewById(R.id.parent_layout)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtDesc: AreTextView = itemView.findViewById(R.id.txt_desc)
    }

    /**
     * Reads the row's model from mList at holder.adapterPosition. The holder must therefore be
     * bound to a valid position when this runs; NO_POSITION (-1) would throw an index error.
     */
    fun setUpTextData(holder: TextPageViewHolder, lessonPageModel: LessonPageModel) {
        val model = mList[holder.adapterPosition]
        // A hidden title is set to GONE, so it takes no space, and its text is left as it is.
        if (model.isTitleHidden) {
            holder.txtTitle.visibility = View.GONE
        } else {
            // Visibility is set back to VISIBLE each time because a recycled holder may still be
            // GONE from an earlier row.
            holder.txtTitle.visibility = View.VISIBLE
            holder.txtTitle.text = model.title
        }
        if (model.isDescriptionHidden) {
            holder.txtDesc.visibility = View.GONE
        } else {
            holder.txtDesc.visibility = View.VISIBLE
            // A new image getter tied to this text view is made on each call, and fromHtml uses it
            // to load the images named in the description HTML.
            val imageGetter = AreImageGetter(mContext,  holder.txtDesc)
            holder.txtDesc.fromHtml(model.description, imageGetter)
        }
    }

    /**
     * Holds the image row's views, including the download controls (container, progress bar,
     * circle background and icon) that the video, file and web page holders also carry under the
     * same ids.
     */
    class ImagePageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: RelativeLayout = itemView.findViewById(R.id.parent_layout)
        val ivImage: ImageView = itemView.findViewById(R.id.ivAttachment)
        val descContainer: RelativeLayout = itemView.findViewById(R.id.desc_container)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val ivFullScreen: ImageView = itemView.findViewById(R.id.iv_full_screen)
        val downloadContainer: FrameLayout = itemView.findViewById(R.id.download_container)
        val progressBar: ProgressBar = itemView.findViewById(R.id.download_progress)
        val ivCircleBg: ShapeableImageView = itemView.findViewById(R.id.iv_circle_bg)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)
    }

    /**
     * The PlayerView, loading bar and play icon are looked up here next to the shared title,
     * full-screen and download views.
     */
    class VideoPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: FrameLayout = itemView.findViewById(R.id.parent_layout)
        val playerView: PlayerView = itemView.findViewById(R.id.video_view)
        val loading: ProgressBar = itemView.findViewById(R.id.loading)
        val ivPlay: ImageView = itemView.findViewById(R.id.imgVideoPlayIcon)
        val descContainer: RelativeLayout = itemView.findViewById(R.id.desc_container)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val ivFullScreen: ImageView = itemView.findViewById(R.id.iv_full_screen)
        val downloadContainer: FrameLayout = itemView.findViewById(R.id.download_container)
        val progressBar: ProgressBar = itemView.findViewById(R.id.download_progress)
        val ivCircleBg: ShapeableImageView = itemView.findViewById(R.id.iv_circle_bg)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)
    }

    /**
     * The audio row keeps its own play and pause icons, a seek bar and a duration label, and its
     * download tap area uses download_click_container rather than download_container.
     */
    class AudioPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: FrameLayout = itemView.findViewById(R.id.parent_layout)
        val txtTitle: TextView = itemView.findViewById(R.id.tvAudioTitle)
        val ivPlay: ImageView = itemView.findViewById(R.id.imgPlayIcon)
        val ivPause: ImageView = itemView.findViewById(R.id.imgPauseIcon)
        val divider: View = itemView.findViewById(R.id.divider)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekBar)
        val txtDuration: TextView = itemView.findViewById(R.id.finalDuration)
        val txtDesc: TextView = itemView.findViewById(R.id.tvAudioDescription)
        val progress: ProgressBar = itemView.findViewById(R.id.audio_progressbar)
        val downloadClickContainer: FrameLayout = itemView.findViewById(R.id.download_click_container)
        val ivCircleBg: ShapeableImageView = itemView.findViewById(R.id.iv_circle_bg)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)
    }

    /**
     * The file row's root is a CardView, unlike the layouts in the other holders.
     */
    class FilePageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: CardView = itemView.findViewById(R.id.parent_layout)
        val imgFile: ImageView = itemView.findViewById(R.id.ivFile)
        val descContainer: RelativeLayout = itemView.findViewById(R.id.desc_container)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val ivFullScreen: ImageView = itemView.findViewById(R.id.iv_full_screen)
        val downloadContainer: FrameLayout = itemView.findViewById(R.id.download_container)
        val progressBar: ProgressBar = itemView.findViewById(R.id.download_progress)
        val ivCircleBg: ShapeableImageView = itemView.findViewById(R.id.iv_circle_bg)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)

    }

    /**
     * The WebView is set up once per holder, in init, and not again when the holder is reused for
     * another row.
     */
    class WebViewPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: RelativeLayout = itemView.findViewById(R.id.parent_layout)
        val webView: WebView = itemView.findViewById(R.id.webview)
        val webviewContainer: LinearLayout = itemView.findViewById(R.id.webview_container)
        val txtOfflineMessage: TextView = itemView.findViewById(R.id.txt_offline_message)
        val descContainer: RelativeLayout = itemView.findViewById(R.id.desc_container)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val ivFullScreen: ImageView = itemView.findViewById(R.id.iv_full_screen)
        val downloadContainer: FrameLayout = itemView.findViewById(R.id.download_container)
        val progressBar: ProgressBar = itemView.findViewById(R.id.download_progress)
        val ivCircleBg: ShapeableImageView = itemView.findViewById(R.id.iv_circle_bg)
        val ivDownload: ImageView = itemView.findViewById(R.id.ivDownload)

        val webviewProgressBar: ProgressBar = itemView.findViewById(R.id.progress)
        val border: View = itemView.findViewById(R.id.border)

        /**
         * The border is always shown, and it and the progress bar are coloured by DarkModeUtils
         * before the progress bar's indeterminate tint is set.
         */
        init {
            border.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(
                itemView.context,
                webviewProgressBar,
                DarkModeEnum.PRIMARY_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                itemView.context,
                border,
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1f
            )
            // This tint applies only to the indeterminate drawable, using the app's primary colour
            // from ViewUtils.
            webviewProgressBar.indeterminateTintList =
                ColorStateList.valueOf(ViewUtils.getPrimaryColor(itemView.context))
            // clearCache(true) also deletes the cached files on disk, not only the in-memory
            // cache.
            webView.clearCache(true)
            // Besides the settings, this block attaches both clients and the hardware layer
            // through webView, so all setup happens in one place.
            webView.settings.apply {
                // Compatibility mode lets a secure page load some insecure subresources, such as
                // images, while blocking others.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                allowContentAccess = true
                javaScriptEnabled = true
                loadWithOverviewMode = true
                // Progress reports from pages loaded in this WebView drive webviewProgressBar
                // through ChromeClient.
                webView.webChromeClient = ChromeClient(webviewProgressBar)
                useWideViewPort = true
                pluginState = WebSettings.PluginState.ON
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                domStorageEnabled = true
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                // With ViewClient attached, links followed in the page open inside this WebView.
                webView.webViewClient = ViewClient()
                // Start every page from a clean cache, history and web storage
                webView.clearCache(true)
                webView.clearHistory()
                // WebStorage is shared by every WebView in the app process, so this clears stored
                // web data for all of them, not just this row.
                WebStorage.getInstance().deleteAllData()
                webView.settings.loadsImagesAutomatically = true
                // A javascript: URL runs its script in the page the WebView currently holds rather
                // than loading a new page.
                webView.loadUrl("javascript:localStorage.clear()")
            }
        }
    }

    /**
     * Each progress tick shows the bar and sets its value, and the bar is hidden again at 100. For
     * example, 40 leaves it visible at 40, and 100 sets it to GONE.
     */
    private class ChromeClient(val progressBar: ProgressBar) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progressBar.visibility = View.VISIBLE
            progressBar.progress = newProgress
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Returning false from shouldOverrideUrlLoading tells the WebView to load the URL itself
     * instead of handing it to another app.
     */
    private class ViewClient() : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The model's viewType is returned unchanged, so a value the adapter does not know is still
     * passed on and becomes a link row.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }


    /**
     * Unlike the other holders, these fields are var, so the view references can be replaced after
     * the holder is built.
     */
    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: LinearLayout = itemView.findViewById(R.id.root)
        var imgLink: FontTextView = itemView.findViewById(R.id.imgLink)
        var view: View = itemView.findViewById(R.id.view)
        var parentLayout: LinearLayout = itemView.findViewById(R.id.parent_layout)
        var ivPreviewImage: ImageView = itemView.findViewById(R.id.preview_image)
        var txtPreviewtitle: TextView = itemView.findViewById(R.id.txt_preview_title)
        var txtPreviewSubtitle: TextView = itemView.findViewById(R.id.txt_preview_subtitle)
        var txtPreviewWebsite: TextView = itemView.findViewById(R.id.txt_preview_website)
        var cvDefaultImage: CardView = itemView.findViewById(R.id.default_image)
        var divider: View = itemView.findViewById(R.id.divider)

        init {
            // The title is given the system sans-serif-medium family once per holder, replacing
            // the typeface from the layout.
            txtPreviewtitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }

    }
}
