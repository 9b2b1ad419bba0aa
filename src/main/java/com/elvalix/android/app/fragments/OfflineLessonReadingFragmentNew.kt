/*
 * Renders one stored lesson page as a vertical stack of native item views inside a scroll view,
 * one view per content block. The view model supplies an entity holding a column layout JSON and
 * an attachment JSON. setUpLessonData turns each layout element into a LessonPageModel in mList,
 * and setUrlToLessonPage fills in URLs from the attachments by fid. addViews then empties the
 * container and inflates one view per model, chosen by viewType and filled by a matching setUp
 * method. Reader controls for font size, font face, line spacing and colors change a field and
 * call addViews, so each one rebuilds the whole page.
 */
package com.elvalix.android.app.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fasterxml.jackson.databind.JsonNode
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.PdfViewerActivity
import com.elvalix.android.app.activity.VideoMediaPlayer
import com.elvalix.android.app.activity.ViewImagesActivity
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonReadingViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.LessonPageModel
import com.elvalix.android.app.models.ThemeModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.Html
import com.elvalix.android.app.views.editor.render.AreImageGetter

import de.greenrobot.event.EventBus

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class OfflineLessonReadingFragmentNew : Fragment() {

    /**
     * Receives a content URI string and a MIME type when a simple document other than a PDF is
     * tapped. The URI points at a copy of the local file, not the original. It is lateinit, so a
     * host that does not implement AttachmentClickListener fails on the first such tap.
     */
    private lateinit var attachmentClickListener: AttachmentClickListener
    /**
     * When true, text blocks are drawn with a 1.5 line spacing multiplier instead of 1.0. It is
     * toggled by increaseLessonSpacing and decreaseLessonSpacing and reported by getFontSpacing.
     */
    private var fontSpacing = false
    private var offlineLessonReadingViewModel: OfflineLessonReadingViewModel? = null
    /**
     * Drawable used as the pressed background of the audio play and pause buttons. Each
     * setUpAudioType call reassigns it from the current dark mode setting, so all audio rows share
     * whatever value the last call stored.
     */
    private var background: Drawable? = null
    /**
     * Height of parent_layout in pixels, taken once after the first layout pass. Web rows that
     * show a file preview are sized to 70 percent of it. It stays 0 until the posted measurement
     * has run.
     */
    private var parentContainerMeasuredHeight = 0
    /**
     * Models for the current page in display order. They are replaced on each observed entity and
     * read by addViews and checkIfConsequtiveWebType.
     */
    private var mList: MutableList<LessonPageModel> = ArrayList()
    /**
     * Page-wide flag set when any block is an embed or an embeddable file. addViews copies it onto
     * every model, not only onto the block that set it.
     */
    private var showSpacing = false
    /**
     * Model remembered by checkForStoragePermission at the moment a permission request is made.
     */
    private var mLessonPageModel: LessonPageModel? = null
    /**
     * Each listener is stored only if the host context implements its interface. All three fields
     * are lateinit, so a host that lacks ScrollChangeListener throws on the first scroll event. A
     * host that lacks FormatterToolbarListener throws when the page content first arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AttachmentClickListener) {
            this.attachmentClickListener = context as AttachmentClickListener
        }
        if (context is FormatterToolbarListener) {
            (context as FormatterToolbarListener).also { formatterToolbarListener = it }
        }
        if (context is ScrollChangeListener) {
            (context as ScrollChangeListener).also { mScrollChangeListener = it }
        }
    }

    /**
     * Id of the lesson page to load, read from the arguments in onCreateView. It stays 0 when no
     * argument is given, and page 0 is then requested from the view model.
     */
    private var mLessonPageId = 0
    private val LESSON_PAGE_LOADER_ID = 2
    /**
     * Pattern that pulls the src value out of iframe HTML. It is declared without an initializer
     * and assigned in the init block near the end of the class.
     */
    private val REGEX_PATTERN: Pattern
    /**
     * Starting size of body text in sp. Titles are drawn 2 sp larger, so the default title size is
     * 17 sp.
     */
    private val DEFAULT_FONT_SIZE = 15f
    /**
     * Current body text size in sp. increaseFontSize and decreaseFontSize keep it between 12 and
     * 18.
     */
    private var mFontSize = DEFAULT_FONT_SIZE
    /**
     * Typeface family applied to text blocks. It is changed only through updateFont.
     */
    private var mFontType: FontType = FontType.DEFAULT_FONT
    /**
     * One handler carries every seek bar update runnable posted by play, so clearMediaPlayer can
     * cancel all pending updates with a single call. Built with the no-argument constructor, it
     * binds to the looper of the thread that constructs the fragment.
     */
    private val durationHandler = Handler()
    /**
     * Theme table searched by setUpTextData. A block's theme string is compared for equality
     * against each entry's key, so keys must match the stored lesson JSON exactly.
     */
    private val mListColor: MutableList<ThemeModel> = ArrayList()
    private val mListTextColor: MutableList<ThemeModel> = ArrayList()
    /**
     * Clears the table before filling it, so repeated calls (onCreateView calls it on every view
     * creation) never leave duplicate entries. Without a matching key, a text block keeps the
     * colors from its layout.
     */
    fun addContainerColor() {
        mListColor.clear()
        mListColor.add(ThemeModel("light", "#f0cc6c", "#000000"))
        mListColor.add(ThemeModel("dark", "#808080", "#ffffff"))
        mListColor.add(ThemeModel("theme-80808095b7ff", "#95b7ff", "#333333"))
        mListColor.add(ThemeModel("theme-f1cd64bbdefd", "#bbdefd", "#333333"))
        mListColor.add(ThemeModel("theme-493e69efd8d8", "#efd8d8", "#333333"))
        mListColor.add(ThemeModel("theme-51c5a1f5f5f5", "#f5f5f5", "#333333"))
        mListColor.add(ThemeModel("theme-e96d63fff0c5", "#fff0c5", "#333333"))
        mListColor.add(ThemeModel("theme-85c1f5efeaff", "#efeaff", "#333333"))
        mListColor.add(ThemeModel("theme-653332d8f9ef", "#d8f9ef", "#333333"))
    }

    /**
     * Second theme table, built with the same clear-then-fill rule as addContainerColor so
     * repeated view creation does not grow it.
     */
    fun addTextColor() {
        mListTextColor.clear()
        mListTextColor.add(ThemeModel("theme-80808095b7ff", "#808080", "#ffffff"))
        mListTextColor.add(ThemeModel("theme-f1cd64bbdefd", "#f1cd64", "#333333"))
        mListTextColor.add(ThemeModel("theme-493e69efd8d8", "#493e69", "#ffffff"))
        mListTextColor.add(ThemeModel("theme-51c5a1f5f5f5", "#51c5a1", "#333333"))
        mListTextColor.add(ThemeModel("theme-e96d63fff0c5", "#e96d63", "#ffffff"))
        mListTextColor.add(ThemeModel("theme-85c1f5efeaff", "#85c1f5", "#333333"))
        mListTextColor.add(ThemeModel("theme-653332d8f9ef", "#653332", "#ffffff"))
    }

    /**
     * Implemented by the host activity to open a local document, given its content URI and MIME
     * type.
     */
    interface AttachmentClickListener {
        fun onAttachmentClick(uri: String, fileType: String)
    }

    /**
     * Every MediaPlayer created by setUpAudioType. Keeping them here lets onPause pause them and
     * clearMediaPlayer release them, even though otherwise only the row's click listeners hold
     * them.
     */
    private val mListMediaPlayer: MutableList<MediaPlayer> = ArrayList()
    /**
     * Host callback told about each scroll of the nested scroll view. It is set in onAttach only
     * when the host implements ScrollChangeListener.
     */
    private lateinit var mScrollChangeListener: ScrollChangeListener
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // EventBus registration here is paired with unregister in onDestroyView. greenrobot
        // EventBus throws if the same subscriber registers twice, so the two calls must stay tied
        // to the view lifecycle.
        val view: View = inflater.inflate(R.layout.fragment_lesson_page, container, false)
        EventBus.getDefault().register(this)
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        // Pull to refresh only rebuilds views from the models already in mList. It does not ask
        // the view model for the entity again; addViews ends by turning the spinner off.
        mSwipeRefreshLayout.setOnRefreshListener { addViews() }
        addContainerColor()
        addTextColor()
        mNestedScrollView = view.findViewById(R.id.nested_scrollview)
        parentLayout = view.findViewById(R.id.parent_layout)
        // The measured height exists only after layout, so it is read in a runnable posted to the
        // view. Anything built before that runnable runs sees 0.
        parentLayout.post {
            parentContainerMeasuredHeight =
                parentLayout.getMeasuredHeight()
        }
        txtNoResult = view.findViewById(R.id.txt_no_result)
        // When the site defines a whitelist term under "!Page", the term is formatted into the
        // no_content_message text shown for an empty page. Otherwise the message keeps the text
        // from the layout.
        val pvtSiteInfo: PvtSiteInfo? = App.getInstance().getPvtSiteInfo()
        if (pvtSiteInfo != null) {
            if (pvtSiteInfo.whitelistTerms != null) {
                if (pvtSiteInfo.whitelistTerms.containsKey("!Page")) {
                    var msg: String? = getString(R.string.no_content_message)
                    msg = java.lang.String.format(
                        msg, pvtSiteInfo.whitelistTerms.get("!Page")
                    )
                    txtNoResult.setText(msg)
                }
            }
        }
        lessonPageItemContainer = view
            .findViewById(R.id.lesson_page_items)
        // The page id is read only if the argument bundle exists and has LESSON_PAGE_ID_KEY.
        // Otherwise the default 0 stays.
        if (arguments != null) {
            if (requireArguments().containsKey(LESSON_PAGE_ID_KEY)) {
                mLessonPageId = requireArguments().getInt(LESSON_PAGE_ID_KEY)
            }
        }
        // Every scroll change is passed to the host, whatever its direction or distance. The
        // offsets are dropped.
        mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            mScrollChangeListener.onScrollChange()
        })
        // WebView remote debugging is switched on only when the app's debuggable flag is set. The
        // setting is process-wide and affects every WebView in the app.
        if ((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        return view
    }

    /**
     * Players are only paused here, not released, because their rows stay on screen. pause()
     * throws in some player states, and those exceptions are ignored.
     */
    override fun onPause() {
        super.onPause()
        // Only players that are currently playing are paused. Players that are prepared or stopped
        // are left as they are.
        for (mediaPlayer in mListMediaPlayer) {
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Unlike onPause, this stops and releases every audio player and cancels pending seek bar
     * updates, because the rows that drive them go away with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearMediaPlayer()
    }

    /**
     * Host hooks that show the formatting toolbar when the page has blocks and hide it when the
     * page is empty.
     */
    interface FormatterToolbarListener {
        fun showFormatterToolbar()
        fun hideFormatterToolbar()
    }

    /**
     * The view model is created once and reused, but each call adds a new observer on the LiveData
     * for mLessonPageId. The observer skips null values and keeps waiting. On the first non-null
     * entity it parses the JSON, sets visibility, builds views and removes itself, so later
     * database changes appear only when this method runs again (from onActivityCreated or the cmd
     * 18 event).
     */
    private fun setUpViewModel() {
        if (offlineLessonReadingViewModel == null) {
            offlineLessonReadingViewModel =
                ViewModelProvider(this).get(OfflineLessonReadingViewModel::class.java)
        }
        val lessonPageEntityLiveData: LiveData<OfflineLessonsReadingEntity?>? =
            offlineLessonReadingViewModel?.getLessonPageById(mLessonPageId)
        // Binding the observer to viewLifecycleOwner stops delivery once the view is destroyed, so
        // the callback does not reach views that are gone.
        lessonPageEntityLiveData?.observe(
            viewLifecycleOwner,
            object : Observer<OfflineLessonsReadingEntity?> {
                override fun onChanged(offlineLessonsReadingEntity: OfflineLessonsReadingEntity?) {
                    if (offlineLessonsReadingEntity != null) {
                        // The flag is cleared before parsing because setUpLessonData can only set
                        // it to true. Without the reset, an embed seen in an earlier load would
                        // keep spacing on.
                        showSpacing = false
                        mList.clear()
                        val attachement = offlineLessonsReadingEntity.attachment
                        val columnGridsterOption =
                            offlineLessonsReadingEntity.columnGridsterOption
                        // Both entity fields hold JSON text that is parsed into trees. The !!
                        // assertions below throw a NullPointerException if the mapper is missing
                        // or either tree is null.
                        val attachementNode = App.objectMapper?.readTree(attachement)
                        val columnGridsterNode =
                            App.objectMapper?.readTree(columnGridsterOption)
                        // Iterating a JsonNode walks its child elements, so each element of the
                        // column layout becomes one model, in stored order. The same attachment
                        // tree is passed to every call so URLs can be resolved by fid.
                        for (lessonNode in columnGridsterNode!!) {
                            val lessonModel =
                                setUpLessonData(lessonNode, attachementNode!!)
                            mList.add(lessonModel)
                        }
                        // Content is made visible first and corrected below. During a swipe
                        // refresh, views are not rebuilt here and this visible state is kept.
                        mNestedScrollView.setVisibility(View.VISIBLE)
                        txtNoResult.setVisibility(View.GONE)
                        if (!mSwipeRefreshLayout.isRefreshing) {
                            // A layout of "[]" yields no models, so the toolbar is hidden, the
                            // no-result message is shown and the scroll view is hidden.
                            if (mList.isEmpty()) {
                                formatterToolbarListener.hideFormatterToolbar()
                                txtNoResult.setVisibility(View.VISIBLE)
                                mNestedScrollView.setVisibility(View.GONE)
                            } else {
                                formatterToolbarListener.showFormatterToolbar()
                                mNestedScrollView.setVisibility(View.VISIBLE)
                                txtNoResult.setVisibility(View.GONE)
                                addViews()
                            }
                        }
                        lessonPageEntityLiveData.removeObserver(this)
                    }
                }
            })


    }

    /**
     * Maps one layout element to a LessonPageModel, leaving defaults for any missing key. Order
     * matters: the block type sets a first viewType, media.type then overwrites type, and a later
     * media.isIframe of true forces WEBVIEW_TYPE. For example, type "media" with media.type
     * "video" ends with type "video", contentType "media" and VIDEO_TYPE. Types other than the
     * ones listed keep the model's default viewType.
     */
    private fun setUpLessonData(
        jsonLessonNode: JsonNode,
        attachmentNode: JsonNode
    ): LessonPageModel {
        val lessonPageModel = LessonPageModel()
        if (jsonLessonNode.has("title")) {
            lessonPageModel.title = jsonLessonNode["title"].asText()
        }
        if (jsonLessonNode.has("description")) {
            lessonPageModel.setDescription(jsonLessonNode["description"].asText())
        }
        if (jsonLessonNode.has("type")) {
            lessonPageModel.type = jsonLessonNode["type"].asText()
            // contentType keeps the block's own type after type is replaced from media.type.
            // addViews checks contentType for "h5p" to send h5p blocks to the video embed row.
            lessonPageModel.contentType =jsonLessonNode["type"].asText()
            if (lessonPageModel.type == "textbox" || lessonPageModel.type == "heading") {
                lessonPageModel.viewType = LessonPageAdapter.Companion.TEXT_TYPE
            } else if (lessonPageModel.type == "media" || lessonPageModel.type == "h5p") {
                // View types are read from media.type only for media and h5p blocks. Such a block
                // with no media.type keeps the model's default viewType.
                if (jsonLessonNode.has("media")) {
                    if (jsonLessonNode["media"].has("type")) {
                        lessonPageModel.type = jsonLessonNode["media"]["type"].asText()
                        when (lessonPageModel.type) {
                            "embed" -> {
                                // An embed turns on the page-wide spacing flag and stores its HTML
                                // in iframe. That HTML is later loaded by setUpWebViewType, or by
                                // setUpYoutubeType when it names YouTube or Vimeo or the block is
                                // h5p.
                                showSpacing = true
                                lessonPageModel.viewType = LessonPageAdapter.Companion.WEBVIEW_TYPE
                                lessonPageModel.isIframe = true
                                if (jsonLessonNode["media"].has("content")) {
                                    lessonPageModel.iframe =
                                        jsonLessonNode["media"]["content"].asText()
                                }
                            }
                            "image" -> {
                                lessonPageModel.viewType = LessonPageAdapter.Companion.IMAGE_TYPE
                            }
                            "link" -> {
                                lessonPageModel.viewType = LessonPageAdapter.Companion.LINK_TYPE
                                // For links, field is used both as the click-through href and as
                                // the preview image. download is kept only when its text is not
                                // "null", which is what Jackson's asText returns for a JSON null.
                                if (jsonLessonNode["media"].has("field")) {
                                    lessonPageModel.href =
                                        jsonLessonNode["media"]["field"].asText()
                                }
                                if (jsonLessonNode["media"].has("download") && (jsonLessonNode["media"]["download"].asText() != "null")) {
                                    lessonPageModel.downloadUrl =
                                        jsonLessonNode["media"]["download"].asText()
                                }
                                if (jsonLessonNode["media"].has("field")) {
                                    lessonPageModel.linkImage =
                                        jsonLessonNode["media"]["field"].asText()
                                }
                            }
                            "file" -> {
                                // Embeddable files are given WEBVIEW_TYPE and turn on the spacing
                                // flag; other files are given the file card. addViews still draws
                                // a web-type item whose mediaType is "file" as a file card.
                                if (jsonLessonNode["media"].has("isEmbeddable") && jsonLessonNode["media"]["isEmbeddable"].asBoolean()) {
                                    showSpacing = true
                                    lessonPageModel.viewType =
                                        LessonPageAdapter.Companion.WEBVIEW_TYPE
                                } else {
                                    lessonPageModel.viewType = LessonPageAdapter.Companion.FILE_TYPE
                                }
                            }
                            "video" -> {
                                lessonPageModel.viewType = LessonPageAdapter.Companion.VIDEO_TYPE
                            }
                            "audio" -> {
                                lessonPageModel.viewType = LessonPageAdapter.Companion.AUDIO_TYPE
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // Dimension values are copied with asInt, which gives 0 for values Jackson cannot turn
        // into a number.
        if (jsonLessonNode.has("dimensions")) {
            if (jsonLessonNode["dimensions"].has("left")) {
                lessonPageModel.dimensionLeft =
                    jsonLessonNode["dimensions"]["left"].asInt()
            }
            if (jsonLessonNode["dimensions"].has("top")) {
                lessonPageModel.dimensionTop =
                    jsonLessonNode["dimensions"]["top"].asInt()
            }
            if (jsonLessonNode["dimensions"].has("height")) {
                lessonPageModel.height =
                    jsonLessonNode["dimensions"]["height"].asInt()
            }
            if (jsonLessonNode["dimensions"].has("width")) {
                lessonPageModel.width =
                    jsonLessonNode["dimensions"]["width"].asInt()
            }
        }
        if (jsonLessonNode.has("isTitleHidden")) {
            lessonPageModel.isTitleHidden = jsonLessonNode["isTitleHidden"].asBoolean()
        }
        if (jsonLessonNode.has("theme")) {
            lessonPageModel.theme = jsonLessonNode["theme"].asText()
        }
        if (jsonLessonNode.has("isDescriptionHidden")) {
            lessonPageModel.isDescriptionHidden =
                jsonLessonNode["isDescriptionHidden"].asBoolean()
        }
        // Media fields are read for any block that has a media object. media.name replaces the
        // block title, so when a name is present a media row shows the file name instead of the
        // title.
        if (jsonLessonNode.has("media")) {
            if (jsonLessonNode["media"].has("filesize")) {
                lessonPageModel.fileSize = jsonLessonNode["media"]["filesize"].asDouble()
            }
            if (jsonLessonNode["media"].has("type")) {
                lessonPageModel.mediaType = jsonLessonNode["media"]["type"].asText()
            }
            if (jsonLessonNode["media"].has("name")) {
                lessonPageModel.title = jsonLessonNode["media"]["name"].asText()
                lessonPageModel.mediaName = jsonLessonNode["media"]["name"].asText()
            }
            if (jsonLessonNode["media"].has("mime")) {
                lessonPageModel.mimeType =
                    jsonLessonNode["media"]["mime"].asText()
            }
            if (jsonLessonNode["media"].has("document_type")) {
                lessonPageModel.documentType =
                    jsonLessonNode["media"]["document_type"].asText()
            }
            if (jsonLessonNode["media"].has("url")) {
                lessonPageModel.url = jsonLessonNode["media"]["url"].asText()
            }
            // A true isIframe here overrides whatever viewType was chosen above, including
            // IMAGE_TYPE or FILE_TYPE.
            if (jsonLessonNode["media"].has("isIframe")) {
                lessonPageModel.isIframe =
                    jsonLessonNode["media"]["isIframe"].asBoolean()
                if (lessonPageModel.isIframe) {
                    lessonPageModel.viewType = LessonPageAdapter.Companion.WEBVIEW_TYPE
                }
            }
            // The fid decides which attachment list is searched. The "file" test reads type, which
            // for media blocks now holds media.type; the other tests read mediaType, taken from
            // the same key. A block with an fid of any other type gets no attachment URLs.
            if (jsonLessonNode["media"].has("fid")) {
                lessonPageModel.fid =
                    jsonLessonNode["media"]["fid"].asInt()
                if (lessonPageModel.type == "file") {
                    if (attachmentNode.has("files")) {
                        val nodes = attachmentNode["files"]
                        setUrlToLessonPage(lessonPageModel, nodes.iterator())
                    }
                } else if (lessonPageModel.mediaType == "image") {
                    if (attachmentNode.has("images")) {
                        val nodes = attachmentNode["images"]
                        setUrlToLessonPage(lessonPageModel, nodes.iterator())
                    }
                } else if (lessonPageModel.mediaType == "audio") {
                    if (attachmentNode.has("audios")) {
                        val nodes = attachmentNode["audios"]
                        setUrlToLessonPage(lessonPageModel, nodes.iterator())
                    }
                } else if (lessonPageModel.mediaType == "video") {
                    if (attachmentNode.has("videos")) {
                        val nodes = attachmentNode["videos"]
                        setUrlToLessonPage(lessonPageModel, nodes.iterator())
                    }
                }
            }
        }
        return lessonPageModel
    }

    /**
     * Scans the whole list and copies URLs from each entry whose fid equals the model's fid, so
     * with duplicate fids the last match wins for each field it sets. Entries without an fid are
     * skipped. href comes from href unless that text is "null", and otherwise from the HLS variant
     * under application/vnd.apple.mpegurl. If neither exists, the href set earlier (such as a link
     * field) is left in place.
     */
    private fun setUrlToLessonPage(
        lessonPageModel: LessonPageModel,
        fileNodeIterator: MutableIterator<JsonNode>
    ) {
        while (fileNodeIterator.hasNext()) {
            val jsonFileNode = fileNodeIterator.next()
            if (jsonFileNode.has("fid") && jsonFileNode["fid"].asInt() == lessonPageModel.fid) {
                if (jsonFileNode.has("preview")) {
                    lessonPageModel.previewUrl = jsonFileNode["preview"].asText()
                }
                if (jsonFileNode.has("href") && (jsonFileNode["href"].asText() != "null")) {
                    lessonPageModel.href = jsonFileNode["href"].asText()
                } else if (jsonFileNode.has("playable") && jsonFileNode["playable"].has("application/vnd.apple.mpegurl")) {
                    lessonPageModel.href =
                        jsonFileNode["playable"]["application/vnd.apple.mpegurl"].asText()
                }
                if (jsonFileNode.has("download") && (jsonFileNode["download"].asText() != "null")) {
                    lessonPageModel.downloadUrl = jsonFileNode["download"].asText()
                }
            }
        }
    }

    /**
     * Loading starts here, after the view exists, because the observer is bound to
     * viewLifecycleOwner and writes to views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpViewModel()


    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread. A response
     * with cmd 18 runs setUpViewModel again, which adds a fresh one-time observer so the page is
     * rebuilt from the stored entity.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 18) {
            setUpViewModel()
        }
    }




    /**
     * Handles click events posted on the bus, including the THOUGHT_IMAGE_CLICK events that
     * setUpImageData in this class posts. Those arrive here and open the image viewer with the
     * whole map under "urls". The casts are unchecked, so data of another type throws a
     * ClassCastException.
     */
    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            Contract.Event.TEAMIE_LINK_CLICK -> {
                val link = event.data as String?
                if (link != null) {
                    Utils.sendToWebView(requireContext(), link)
                }
            }
            Contract.Event.THOUGHT_IMAGE_CLICK -> {
                val mData = event.data as HashMap<String, Any>
                val intent = Intent(requireContext(), ViewImagesActivity::class.java)
                intent.putExtra("urls", mData as java.util.HashMap<*, *>)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * Flags each web item that is directly followed by another web item. The last item has no
     * successor and is never flagged. For WEB, WEB, TEXT, WEB only index 0 is set. The loop only
     * ever sets the flag to true.
     */
    private fun checkIfConsequtiveWebType() {
        var i=0
        while(i<mList.size-1){
            if(mList[i].viewType==LessonPageAdapter.Companion.WEBVIEW_TYPE && mList[i+1].viewType==LessonPageAdapter.Companion.WEBVIEW_TYPE){
                mList[i].isConsequtiveWebview = true
            }
            i++
        }
    }



    /**
     * Lets the host show whether extra line spacing is on.
     */
    fun getFontSpacing(): Boolean {
        return fontSpacing
    }

    /**
     * Turns on 1.5 line spacing for text blocks and rebuilds every row. Audio players are released
     * and recreated as part of the rebuild.
     */
    fun increaseLessonSpacing() {
        fontSpacing = true
        addViews()
    }

    /**
     * Does nothing offline. Online, it remembers the model and, if either storage permission is
     * missing, requests both together under STORAGE_PERMISSION_REQUEST_CODE. When both are already
     * granted it returns without further action.
     */
    private fun checkForStoragePermission(lessonPageModel: LessonPageModel?) {
        if (App.getInstance().isInternetConnected()) {
            mLessonPageModel = lessonPageModel
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    STORAGE_PERMISSION_REQUEST_CODE
                )
            }
        }
    }


    /**
     * Returns text blocks to single line spacing and rebuilds every row.
     */
    fun decreaseLessonSpacing() {
        fontSpacing = false
        addViews()
    }

    /**
     * Adds 1 sp and caps the size at 18. From 17 it becomes 18, and at 18 it stays 18. Each call
     * rebuilds all rows, even when the size did not change.
     */
    fun increaseFontSize() {
        mFontSize += 1f
        if (mFontSize >= 18f) {
            mFontSize = 18f
        }
        addViews()
    }

    /**
     * Stores the chosen family and rebuilds all rows. setUpTextData reads mFontType while building
     * each text row.
     */
    fun updateFont(fontType: FontType) {
        mFontType = fontType
        addViews()
    }

    /**
     * Subtracts 1 sp and floors the size at 12. From 13 it becomes 12, and at 12 it stays 12. Each
     * call rebuilds all rows.
     */
    fun decreaseFontSize() {
        mFontSize += -1f
        if (mFontSize <= 12f) {
            mFontSize = 12f
        }
        addViews()
    }

    /**
     * Builds the page from mList. Consecutive web items are flagged first. Existing players are
     * released before the loop, because each audio row creates a new player. The method ends by
     * stopping the refresh spinner, including when mList is empty.
     */
    private fun addViews() {
        checkIfConsequtiveWebType()
        // The container is null until onCreateView runs. Font or color calls made before then only
        // change fields and return, and the next build applies them.
        if (lessonPageItemContainer != null) {
            lessonPageItemContainer?.removeAllViews()
        } else {
            return
        }
        clearMediaPlayer()
        for (lessonPageModel in mList) {
            var itemView: View
            val inflater = layoutInflater
            // The page-wide flag is written onto every model, so one embed block affects the
            // spacing of all rows.
            lessonPageModel.isShowSpacing = showSpacing
            // Each branch inflates with no parent and then sets layout params in code, because
            // inflating with a null parent drops the root's layout params from the XML. Margins
            // are 8 dp on every side.
            if (lessonPageModel.viewType == LessonPageAdapter.Companion.IMAGE_TYPE) {
                itemView = inflater.inflate(R.layout.instruction_image_attachment, null)
                val holder = LessonPageAdapter.ImagePageViewHolder(itemView)
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val mp = Utils.convertDpToPx(requireContext(), 8)
                params.setMargins(mp, mp, mp, mp)
                // The image view is fixed at 200 dp before loading starts, so the row keeps one
                // height whatever the image's size.
                holder.ivImage.layoutParams.height = Utils.convertDpToPx(requireActivity(), 200)
                itemView.layoutParams = params
                // The local path is derived from the fid. It is what image, video, audio and file
                // rows use when the device is offline.
                lessonPageModel.filePath =
                    Utils.getAttachmentLocalPath(requireContext(), lessonPageModel.fid.toString())
                lessonPageItemContainer?.addView(
                    setUpImageData(
                        holder, lessonPageModel,
                        itemView
                    )
                )
                // Download controls are hidden for image, audio and file rows in this reader. For
                // audio, this runs after setUpAudioType has shown them when a download URL exists.
                holder.downloadContainer.setVisibility(View.GONE)
                setUpColor(holder)
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.VIDEO_TYPE) {
                itemView = inflater.inflate(R.layout.offline_lesson_type_video, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val mp = Utils.convertDpToPx(requireContext(), 8)
                params.setMargins(mp, mp, mp, mp)
                itemView.layoutParams = params
                lessonPageModel.filePath =
                    Utils.getAttachmentLocalPath(requireContext(), lessonPageModel.fid.toString())
                lessonPageItemContainer?.addView(
                    setUpNativeVideoType(
                        lessonPageModel, itemView
                    )
                )
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.AUDIO_TYPE) {
                itemView = inflater.inflate(R.layout.instruction_audio_attachment, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val mp = Utils.convertDpToPx(requireContext(), 8)
                params.setMargins(mp, mp, mp, mp)
                itemView.layoutParams = params
                lessonPageModel.filePath =
                    Utils.getAttachmentLocalPath(requireContext(), lessonPageModel.fid.toString())
                val holder: LessonPageAdapter.AudioPageViewHolder =
                    LessonPageAdapter.AudioPageViewHolder(itemView)
                lessonPageItemContainer?.addView(setUpAudioType(holder, lessonPageModel, itemView))
                holder.downloadClickContainer.setVisibility(View.GONE)
                setUpColor(holder)
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.WEBVIEW_TYPE) {
                // An embed counts as a video when its HTML contains "youtube.com" or "vimeo.com".
                // Such embeds, and h5p blocks, go to the video embed row below.
                var isVideoEmbed = false
                if (lessonPageModel.isIframe && lessonPageModel.iframe != null) {
                    if (lessonPageModel.iframe!!.contains("youtube.com")) {
                        isVideoEmbed = true
                    } else if (lessonPageModel.iframe!!.contains("vimeo.com")) {
                        isVideoEmbed = true
                    }
                }
                if (!isVideoEmbed && lessonPageModel.contentType != "h5p") {
                    // A web-type item whose mediaType is "file" is drawn as a file card opened
                    // from local storage, not as a web view.
                    if (lessonPageModel.mediaType == "file"){
                        itemView = inflater.inflate(R.layout.lesson_pages_file_attachment_view, null)
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        var mp = Utils.convertDpToPx(requireContext(), 8)
                        if (lessonPageModel.isShowSpacing) {
                            mp = Utils.convertDpToPx(requireContext(), 8)
                        }
                        params.setMargins(mp, mp, mp, mp)
                        itemView.layoutParams = params
                        val holder: LessonPageAdapter.FilePageViewHolder =
                            LessonPageAdapter.FilePageViewHolder(
                                itemView
                            )
                        lessonPageModel.filePath = Utils.getAttachmentLocalPath(
                            requireContext(),
                            lessonPageModel.fid.toString()
                        )
                        val fileView = setUpFileType(holder, lessonPageModel, itemView)
                        if (fileView != null) {
                            lessonPageItemContainer?.addView(fileView)
                        }
                        holder.downloadContainer.setVisibility(View.GONE)
                        setUpColor(holder)
                    } else{
                        itemView = inflater.inflate(R.layout.layout_webview_type_item, null)
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Offline web rows get a fixed 250 dp height, so the row keeps a visible
                        // size even though no content loads.
                        if (!App.getInstance().isInternetConnected) {
                            params.height = Utils.convertDpToPx(requireContext(), 250)
                        }
                        val space = Utils.convertDpToPx(requireContext(), 8)
                        if (lessonPageModel.isShowSpacing) {
                            val msp = Utils.convertDpToPx(requireContext(), 8)
                            params.setMargins(msp, msp, msp, msp)
                        } else {
                            params.setMargins(space, space, space, space)
                        }
                        itemView.layoutParams = params
                        val holder: LessonPageAdapter.WebViewPageViewHolder =
                            LessonPageAdapter.WebViewPageViewHolder(
                                itemView
                            )
                        lessonPageItemContainer?.addView(
                            setUpWebViewType(
                                holder,
                                lessonPageModel,
                                itemView
                            )
                        )
                        setUpColor(holder)
                    }


                } else {
                    // Video embeds and h5p blocks use a separate row layout, filled by
                    // setUpYoutubeType, which loads the src URL instead of the raw HTML.
                    itemView = inflater.inflate(R.layout.layout_webview_youtube_item_row, null)
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val space = Utils.convertDpToPx(requireContext(), 8)
                    if (lessonPageModel.isShowSpacing) {
                        val msp = Utils.convertDpToPx(requireContext(), 8)
                        params.setMargins(msp, msp, msp, msp)
                    } else {
                        params.setMargins(space, space, space, space)
                    }
                    itemView.layoutParams = params
                    val holder: LessonPageAdapter.WebViewPageViewHolder =
                        LessonPageAdapter.WebViewPageViewHolder(
                            itemView
                        )
                    lessonPageItemContainer?.addView(setUpYoutubeType(holder, lessonPageModel, itemView))
                    setUpColor(holder)
                }
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.LINK_TYPE) {
                itemView = inflater.inflate(R.layout.link_preview_collapsed, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                var mp = Utils.convertDpToPx(requireContext(), 8)
                if (lessonPageModel.isShowSpacing) {
                    mp = Utils.convertDpToPx(requireContext(), 8)
                }
                params.setMargins(mp, mp, mp, mp)
                itemView.layoutParams = params
                val holder: LessonPageAdapter.LinkViewHolder =
                    LessonPageAdapter.LinkViewHolder(
                        itemView
                    )
                lessonPageItemContainer?.addView(setUpLinkType(holder, lessonPageModel, itemView))
                setUpColor(holder)
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.TEXT_TYPE) {
                itemView = inflater.inflate(R.layout.layout_text_item_row, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                var mp = Utils.convertDpToPx(requireContext(), 8)
                if (lessonPageModel.isShowSpacing) {
                    mp = Utils.convertDpToPx(requireContext(), 8)
                }
                params.setMargins(mp, mp, mp, mp)
                itemView.layoutParams = params
                val holder: LessonPageAdapter.TextPageViewHolder =
                    LessonPageAdapter.TextPageViewHolder(
                        itemView
                    )
                lessonPageItemContainer?.addView(setUpTextData(holder, lessonPageModel, itemView))
                setUpColor(holder)
            } else if (lessonPageModel.viewType == LessonPageAdapter.Companion.FILE_TYPE) {
                itemView = inflater.inflate(R.layout.lesson_pages_file_attachment_view, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                var mp = Utils.convertDpToPx(requireContext(), 8)
                if (lessonPageModel.isShowSpacing) {
                    mp = Utils.convertDpToPx(requireContext(), 8)
                }
                params.setMargins(mp, mp, mp, mp)
                itemView.layoutParams = params
                lessonPageModel.filePath = Utils.getAttachmentLocalPath(
                    requireContext(),
                    lessonPageModel.fid.toString()
                )

                val holder: LessonPageAdapter.FilePageViewHolder =
                    LessonPageAdapter.FilePageViewHolder(
                        itemView
                    )
                val fileView = setUpFileType(holder, lessonPageModel, itemView)
                if (fileView != null) {
                    lessonPageItemContainer?.addView(fileView)
                }
                holder.downloadContainer.setVisibility(View.GONE)
                setUpColor(holder)
            }
        }
        mSwipeRefreshLayout.setRefreshing(false)
    }

    /**
     * Pending seek bar runnables are cancelled first, so none reads a player after it is released.
     * Each player is stopped only if playing and is then released. An exception from one player is
     * logged and the loop goes on. The list is cleared so released players are not touched again.
     */
    private fun clearMediaPlayer() {
        durationHandler.removeCallbacksAndMessages(null)
        for (mediaPlayer in mListMediaPlayer) {
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                }
                mediaPlayer.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mListMediaPlayer.clear()
    }

    /**
     * Fills a file card as a plain image entry: the title, a generic image icon, the description
     * area shown and the full screen button hidden. setUpColorLargeImage then applies the dark
     * mode colors.
     */
    fun setUpDataForLargeImage(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel,
        itemView: View
    ): View {
        holder.ivFullScreen.setVisibility(View.GONE)
        holder.descContainer.setVisibility(View.VISIBLE)
        holder.txtTitle.text = lessonPageModel.title
        holder.imgFile.setImageResource(R.drawable.ic_image_black_24dp)
        setUpColorLargeImage(holder)
        return itemView
    }

    /**
     * Fills a text or heading row. The block's theme is looked up by key in mListColor, and the
     * same entry colors both title and description. A hidden part gets no theme colors. Size, line
     * spacing and typeface are applied to both views whether they are shown or hidden.
     */
    fun setUpTextData(
        holder: LessonPageAdapter.TextPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View
    ): View {
        var model: ThemeModel? = null
        if (lessonPageModel.isTitleHidden) {
            holder.txtTitle.visibility = View.GONE
        } else {
            if (lessonPageModel.theme != null) {
                model = mListColor.firstOrNull { it.key == lessonPageModel.theme }
                if (model != null) {
                    if (model.backgroundColor != null) {
                        // Color.parseColor throws an IllegalArgumentException for a malformed
                        // color string, so table entries must be valid color strings.
                        holder.txtTitle.setBackgroundColor(Color.parseColor(model.backgroundColor))
                    }
                    if (model.color != null) {
                        holder.txtTitle.setTextColor(Color.parseColor(model.color))
                    }
                }
            }
            holder.txtTitle.visibility = View.VISIBLE
            holder.txtTitle.setText(lessonPageModel.title)
        }
        if (lessonPageModel.isDescriptionHidden) {
            holder.txtDesc.visibility = View.GONE
        } else {
            if (lessonPageModel.theme != null) {
                model = mListColor.firstOrNull { it.key == lessonPageModel.theme }
                if (model != null) {
                    if (model.backgroundColor != null) {
                        holder.txtDesc.setBackgroundColor(Color.parseColor(model.backgroundColor))
                    }
                    if (model.color != null) {
                        holder.txtDesc.setTextColor(Color.parseColor(model.color))
                    }
                }
            }
            holder.txtDesc.visibility = View.VISIBLE
            // The description is HTML, rendered through the editor's Html with an AreImageGetter
            // bound to this text view so that inline images load into it.
            val getter: Html.ImageGetter = AreImageGetter(requireActivity(), holder.txtDesc)
            holder.txtDesc.fromHtml(lessonPageModel.description, getter)
        }
        // The title is 2 sp larger than the body. At the default 15 sp the body is 15 and the
        // title 17; at the 18 sp cap the title is 20.
        holder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize)
        holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize + 2)
        if (fontSpacing) {
            holder.txtTitle.setLineSpacing(0f, 1.5f)
            holder.txtDesc.setLineSpacing(0f, 1.5f)
        } else {
            holder.txtTitle.setLineSpacing(0f, 1.0f)
            holder.txtDesc.setLineSpacing(0f, 1.0f)
        }

        // Asset fonts are loaded from the APK on every call, so every rebuild of every text row
        // reads the font files again. The default branch uses the system sans-serif family
        // instead.
        when (mFontType) {
            FontType.DEFAULT_FONT -> {
                holder.txtTitle.typeface = Typeface.create("sans-serif", Typeface.BOLD)
                holder.txtDesc.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            }
            FontType.PT_SERIF -> {
                holder.txtTitle.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/PT_Bold.ttf")
                holder.txtDesc.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/PT_Regular.ttf")
            }
            FontType.ROBOTO_SLAB -> {
                holder.txtTitle.typeface = Typeface.createFromAsset(
                    requireActivity().assets,
                    "fonts/RobotoSlab-Bold.ttf"
                )
                holder.txtDesc.typeface = Typeface.createFromAsset(
                    requireActivity().assets,
                    "fonts/RobotoSlab-Regular.ttf"
                )
            }
            FontType.UBUNTU -> {
                holder.txtTitle.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/Ubuntu-B.ttf")
                holder.txtDesc.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/Ubuntu-R.ttf")
            }
        }
        return view
    }

    /**
     * Online, the image comes from href, or from url when href is null, through Utils.getGlideUrl.
     * Offline, it comes from the local file at filePath. With no usable source nothing is loaded
     * and the view keeps its layout content.
     */
    fun setUpImageData(
        holder: LessonPageAdapter.ImagePageViewHolder,
        lessonPageModel: LessonPageModel,
        itemView: View
    ): View {
        if (App.getInstance().isInternetConnected()) {
            holder.descContainer.setVisibility(View.VISIBLE)
            if (lessonPageModel.href != null) {
                Glide.with(requireActivity())
                    .load(Utils.getGlideUrl(lessonPageModel.href, requireActivity())).into(
                    holder.ivImage
                )
            } else if (lessonPageModel.url != null) {
                Glide.with(requireActivity())
                    .load(Utils.getGlideUrl(lessonPageModel.url, requireActivity())).into(
                    holder.ivImage
                )
            }
        } else {
            if (lessonPageModel.filePath != null) {
                Glide.with(requireActivity()).load(File(lessonPageModel.filePath)).into(
                    holder.ivImage
                )
            }
        }
        holder.txtTitle.text = lessonPageModel.title
        // The full screen button and the whole row do the same thing. Online, they post a click
        // event that onEventMainThread in this class receives, carrying a one-item list at
        // position 0; if href and url are both null, that item is null. Offline, they open the
        // image viewer with the local path.
        holder.ivFullScreen.setOnClickListener {
            if (App.getInstance().isInternetConnected()) {
                val mData = HashMap<String, Any>()
                val imageList: MutableList<String?> = java.util.ArrayList()
                if (lessonPageModel.href != null) {
                    imageList.add(lessonPageModel.href)
                } else {
                    imageList.add(lessonPageModel.url)
                }
                mData["urls"] = imageList
                mData["position"] = 0
                val event = Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, mData)
                EventBus.getDefault().post(event)
            } else {
                val intent = Intent(requireContext(), ViewImagesActivity::class.java)
                val bundle = Bundle()
                bundle.putString("local_path", lessonPageModel.filePath)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        holder.parentLayout.setOnClickListener {
            if (App.getInstance().isInternetConnected()) {
                val mData = HashMap<String, Any>()
                val imageList: MutableList<String?> = java.util.ArrayList()
                if (lessonPageModel.href != null) {
                    imageList.add(lessonPageModel.href)
                } else {
                    imageList.add(lessonPageModel.url)
                }
                mData["urls"] = imageList
                mData["position"] = 0
                val event = Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, mData)
                EventBus.getDefault().post(event)
            } else {
                val intent = Intent(requireContext(), ViewImagesActivity::class.java)
                val bundle = Bundle()
                bundle.putString("local_path", lessonPageModel.filePath)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        return itemView
    }

    /**
     * No playback happens inline. The surface and the play icon open VideoMediaPlayer with the
     * local file path. The margins set here are 9 dp and replace the params addViews set before
     * calling. Title and description are shown only when non-empty, and the description is parsed
     * as HTML.
     */
    fun setUpNativeVideoType(
        lessonPageModel: LessonPageModel,
        itemView: View
    ): View {
        val txtTitle = itemView.findViewById<TextView>(R.id.tvVideoTitle)
        val txtDesc = itemView.findViewById<TextView>(R.id.tvVideoDescription)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mpx = Utils.convertDpToPx(requireContext(), 9)
        params.setMargins(mpx, mpx, mpx, mpx)
        itemView.layoutParams = params
        if (lessonPageModel.title != null) {
            txtTitle.text = lessonPageModel.title
        }
        txtTitle.visibility =
            if (lessonPageModel.title != null && !lessonPageModel.title!!.isEmpty()) View.VISIBLE else View.GONE
        if (lessonPageModel.description != null) {
            txtDesc.text =
                android.text.Html.fromHtml(lessonPageModel.description)
        }
        txtDesc.visibility =
            if (lessonPageModel.description != null && !lessonPageModel.description!!.isEmpty()) View.VISIBLE else View.GONE
        val mSurfaceView = itemView.findViewById<SurfaceView>(R.id.surface)
        val surfaceHolder = mSurfaceView.holder
        val img = itemView.findViewById<ImageView>(R.id.imgVideoPlayIcon)
        try {
            if (lessonPageModel.filePath != null) {
                // The path is stored as each view's tag, and the click listeners read it back from
                // the clicked view. Without a filePath no click listener is set, and tapping does
                // nothing.
                mSurfaceView.tag = lessonPageModel.filePath
                img.tag = lessonPageModel.filePath
                val videoFileUri = Uri.parse(lessonPageModel.filePath)
                img.setOnClickListener { v ->
                    val videoIntent = Intent(
                        context,
                        VideoMediaPlayer::class.java
                    )
                    videoIntent.putExtra("filepath", v.tag as String)
                    startActivity(videoIntent)
                }
                mSurfaceView.setOnClickListener { v ->
                    val videoIntent = Intent(
                        context,
                        VideoMediaPlayer::class.java
                    )
                    videoIntent.putExtra("filepath", v.tag as String)
                    startActivity(videoIntent)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The surface callbacks are empty. The surface is never attached to a player here.
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        return itemView
    }

    /**
     * Each audio row gets its own MediaPlayer, registered in mListMediaPlayer so the next rebuild
     * or view destruction releases it. The data source is chosen on first play: url, else href,
     * with filePath replacing both when offline. Play calls prepareAsync, and the prepared
     * listener sets the duration and starts playback. Pause pauses, and completion swaps the icons
     * back to play.
     */
    fun setUpAudioType(
        holder: LessonPageAdapter.AudioPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View
    ): View {
        val mPlayer = MediaPlayer()
        mListMediaPlayer.add(mPlayer)
        holder.txtTitle.text = lessonPageModel.title
        holder.txtDesc.text = lessonPageModel.description
        val audioHeaders: MutableMap<String, String> = java.util.HashMap()
        // The cookie strings are joined by appending them one after another into a single Cookie
        // header value.
        val cookieList = App.getInstance().cookies
        if (cookieList != null) {
            var cookie = ""
            for (item in cookieList) {
                cookie += item
            }
            audioHeaders["Cookie"] = cookie
        }
        var mFileLocation = lessonPageModel.url
        if (lessonPageModel.url == null) {
            mFileLocation = lessonPageModel.href
        }
        mPlayer.setOnCompletionListener {
            holder.ivPause.visibility = View.GONE
            holder.ivPlay.visibility = View.VISIBLE
        }
        holder.downloadClickContainer.visibility = View.GONE
        // The download area is shown when a download URL exists. addViews hides it again after
        // this method returns.
        if (lessonPageModel.downloadUrl != null) {
            holder.downloadClickContainer.visibility = View.VISIBLE
        }
        // The pressed background drawable depends on dark mode and is stored in the shared
        // background field that all audio rows use.
        background = if (ViewUtils.isDarkModeEnable(context)) {
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.surface_dark_drawable_android
            )
        } else {
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        }
        val selectableItemBackground =
            ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        holder.ivPlay.setOnClickListener {
            try {
                // A seek bar at 0 is treated as a fresh start. The player is reset and prepared
                // again from its source. Any other position resumes from that position without
                // preparing again.
                if (holder.seekBar.progress == 0) {
                    holder.ivPlay.background =
                        ViewUtils.getBackgroundDrawable(selectableItemBackground, background)
                    holder.ivPause.background =
                        ViewUtils.getBackgroundDrawable(selectableItemBackground, background)
                    // seekTo and stop can throw in states such as idle, and those errors are
                    // ignored. reset then returns the player to the idle state, where MediaPlayer
                    // accepts setDataSource.
                    try {
                        mPlayer.seekTo(0)
                        mPlayer.stop()
                    } catch (ex: Exception) {
                    }
                    var mFileLocation = lessonPageModel.url
                    if (lessonPageModel.url == null) {
                        mFileLocation = lessonPageModel.href
                    }
                    // Offline, the local copy replaces the remote URL, so playback works without a
                    // network.
                    if (!App.getInstance().isInternetConnected()) {
                        mFileLocation = lessonPageModel.filePath
                    }
                    val audioHeaders: MutableMap<String, String> = java.util.HashMap()
                    val cookieList = App.getInstance().cookies
                    if (cookieList != null) {
                        var cookie: String? = ""
                        for (item in cookieList) {
                            cookie += item
                        }
                        audioHeaders["Cookie"] = cookie!!
                    }
                    mPlayer.reset()
                    mPlayer.setDataSource(
                        requireActivity(),
                        Uri.parse(mFileLocation),
                        audioHeaders
                    )
                    holder.progress.visibility = View.VISIBLE
                    // prepareAsync returns at once. The progress bar stays visible until the
                    // prepared listener hides it and starts playback.
                    mPlayer.prepareAsync()
                    holder.ivPlay.isPressed = true
                    // The pressed look is cleared after 200 ms, but only if the fragment is still
                    // added, so a delayed callback does not touch a detached view.
                    Handler().postDelayed({
                        if (isAdded) {
                            holder.ivPlay.isPressed = false
                            holder.ivPause.background = null
                        }
                    }, 200)
                } else {
                    // A seek bar at the end is rewound to 0 before resuming, so pressing play
                    // after the track finishes restarts it. With a 125000 ms duration and progress
                    // at 125000, playback resumes from 0.
                    if (holder.seekBar.progress == mPlayer.duration) {
                        holder.seekBar.progress = 0
                    }
                    holder.ivPlay.background =
                        ViewUtils.getBackgroundDrawable(selectableItemBackground, background)
                    holder.ivPause.background =
                        ViewUtils.getBackgroundDrawable(selectableItemBackground, background)
                    holder.ivPlay.isPressed = true
                    Handler().postDelayed({
                        if (isAdded) {
                            holder.ivPlay.isPressed = false
                            holder.ivPause.background = null
                        }
                    }, 200)
                    mPlayer.seekTo(holder.seekBar.progress)
                    play(mPlayer, holder.seekBar)
                    holder.ivPause.visibility = View.VISIBLE
                    holder.ivPlay.visibility = View.GONE
                }
            } catch (ex: Exception) {
                holder.ivPause.visibility = View.GONE
                holder.ivPlay.visibility = View.VISIBLE
            }
        }
        holder.ivPause.setOnClickListener {
            holder.ivPause.background =
                ViewUtils.getBackgroundDrawable(selectableItemBackground, background)
            holder.ivPause.isPressed = true
            Handler().postDelayed({
                if (isAdded) {
                    holder.ivPause.isPressed = false
                    holder.ivPause.background = null
                    holder.ivPause.visibility = View.GONE
                    holder.ivPlay.visibility = View.VISIBLE
                }
            }, 200)
            // The player pauses at once, while the icons swap only after the 200 ms pressed
            // effect.
            mPlayer.pause()
        }
        holder.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only changes made by the user seek the player. The updates that play posts set
            // progress with fromUser false, so they do not seek back into the player.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mPlayer.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The duration in milliseconds is shown as minutes and seconds and used as the seek bar
        // maximum, so progress and player positions share the same unit.
        mPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->
            holder.progress.visibility = View.GONE
            holder.ivPause.visibility = View.VISIBLE
            holder.ivPlay.visibility = View.GONE
            val finalTime = mp.duration.toDouble()
            // Seconds are the total seconds minus whole minutes. For 125000 ms: 2 minutes, 125 -
            // 120 = 5 seconds, shown as "02:05".
            holder.txtDuration.text = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(
                    finalTime.toLong()
                ) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        finalTime.toLong()
                    )
                )
            )
            holder.seekBar.max = finalTime.toInt()
            play(mp, holder.seekBar)
        })
        return view
    }

    /**
     * Does nothing when the fragment is not added. Each call starts a new chain on the shared
     * handler. A chain ends once the player is paused or finished or the fragment is removed, and
     * clearMediaPlayer cancels every chain at once.
     */
    fun play(mediaPlayer: MediaPlayer, seekBar: SeekBar) {
        if (isAdded) {
            mediaPlayer.start()
            seekBar.progress = mediaPlayer.currentPosition
            // Keeps the seek bar in step with playback every 100 ms
            val runnable = object : Runnable {
                override fun run() {
                    if (isAdded && mediaPlayer.isPlaying) {
                        val currentPosition = mediaPlayer.currentPosition.toDouble()
                        seekBar.progress = currentPosition.toInt()
                        durationHandler.postDelayed(this, 100)
                    }
                }
            }
            durationHandler.postDelayed(runnable, 100)
        }
    }

    /**
     * Opens a local file in another app, passing its content URI with a read grant and a MIME type
     * found from the file. If no app can handle it, a short toast is shown and nothing is
     * launched.
     */
    private fun externalAppIntent(fileUri: Uri, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(fileUri, FileUtils.getMimeType(file))
        if (intent.resolveActivity(requireContext().getPackageManager()) == null) {
            Toast.makeText(context, R.string.no_application_found_alert, Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(fileUri, FileUtils.getMimeType(file))
            requireContext().startActivity(intent)
        } else {
            ViewUtils.showToast(
                Toast.makeText(
                    context,
                    R.string.no_application_found_alert,
                    Toast.LENGTH_SHORT
                ), Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Fills a web row. Offline, only the offline message is shown. Online with stored cookies,
     * each cookie is set for the site root, and content is loaded from the callback of the last
     * one. Online without cookies, content loads at once. File previews load previewUrl; other
     * items load the iframe HTML.
     */
    fun setUpWebViewType(
        holder: LessonPageAdapter.WebViewPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View
    ): View {
        holder.descContainer.visibility = View.VISIBLE
        holder.txtTitle.text = lessonPageModel.title
        if (lessonPageModel.mediaType == "file") {
            // The web view height for file previews is 70 percent of the measured parent height. A
            // 1000 px parent gives 700 px, and an unmeasured parent gives 0.
            val mH = parentContainerMeasuredHeight * 0.7
            val layoutParams: ViewGroup.LayoutParams = holder.webView.layoutParams
            layoutParams.height = mH.toInt()
        }
        if (!App.getInstance().isInternetConnected) {
            holder.txtOfflineMessage.visibility = View.VISIBLE
            holder.descContainer.visibility = View.GONE
        } else if (App.getInstance().getCookies() != null) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(holder.webView, true)
            val cookieList = App.getInstance().getCookies()
            if (cookieList != null) {
                for (i in cookieList.indices) {
                    if (i != cookieList.size - 1) {
                        cookieManager.setCookie(
                            App.getInstance().getSiteUrl() + "/",
                            cookieList[i]
                        )
                    } else {
                        // Content is loaded only after the last cookie has been stored
                        cookieManager.setCookie(
                            App.getInstance().getSiteUrl() + "/",
                            cookieList[i],
                            object : ValueCallback<Boolean> {
                                override fun onReceiveValue(value: Boolean) {
                                    if (lessonPageModel.mediaType == "file") {
                                        // The preview URL goes through the same URL and session
                                        // header helpers that setUpYoutubeType uses before
                                        // loading.
                                        val urlString = Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                                        val customHeader =
                                            Utils.getMergeSessionHeader(urlString)
                                        holder.webView.loadUrl(urlString, customHeader)
                                        holder.ivFullScreen.setOnClickListener { v ->
                                            val intent = Intent(
                                                requireActivity(),
                                                BrowserFragmentActivity::class.java
                                            )
                                            intent.putExtra("url", lessonPageModel.previewUrl)
                                            intent.putExtra("IFRAME_TITLE", lessonPageModel.title)
                                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                                            startActivity(intent)
                                        }
                                    } else {
                                        // WRAP_CONTENT lets the web view grow with the HTML
                                        // content. Using the site URL as base URL makes relative
                                        // links in the embed HTML resolve against the site.
                                        val newParams =
                                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        holder.webView.layoutParams = newParams
                                        holder.webView.requestLayout()
                                        holder.webView.loadDataWithBaseURL(
                                            App.getInstance().getSiteUrl(),
                                            lessonPageModel.iframe,
                                            "text/html",
                                            "utf-8",
                                            null
                                        )
                                        // The width pattern reads the first width attribute.
                                        // width="560" gives "560", and the view is zoomed to 177
                                        // percent. width="100%" ends with a percent sign, so no
                                        // zoom is set. HTML with no width keeps "0" and is zoomed
                                        // as well.
                                        var width = "0"
                                        val mm: Matcher =
                                            Companion.REGEX_PATTERN_WIDTH.matcher(lessonPageModel.iframe ?: "")
                                        if (mm.find()) {
                                            width = mm.group()
                                        }
                                        if (!width.endsWith("%")) {
                                            holder.webView.setInitialScale(177)
                                        }
                                        holder.ivFullScreen.setOnClickListener { v ->
                                            val intent = Intent(
                                                requireActivity(),
                                                BrowserFragmentActivity::class.java
                                            )
                                            intent.putExtra(
                                                "LOAD_IFRAME_CONTENT",
                                                lessonPageModel.iframe
                                            )
                                            intent.putExtra("IFRAME_TITLE", lessonPageModel.title)
                                            intent.putExtra(
                                                "SHOW_FULLSCREEN_KEY",
                                                "SHOW_FULLSCREEN_KEY"
                                            )
                                            startActivity(intent)
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        } else {
            // Without stored cookies, the preview URL is loaded as given, not passed through
            // mergeUrlIfRequired, with only the session header added.
            if (lessonPageModel.mediaType == "file") {
                val urlString = lessonPageModel.previewUrl
                val customHeader = Utils.getMergeSessionHeader(urlString)
                holder.webView.loadUrl(urlString, customHeader)
                holder.ivFullScreen.setOnClickListener { v ->
                    val intent = Intent(
                        requireActivity(),
                        BrowserFragmentActivity::class.java
                    )
                    intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                    intent.putExtra("url", lessonPageModel.previewUrl)
                    startActivity(intent)
                }
            } else {
                // In this no-cookie branch, the full screen button passes previewUrl, not the
                // iframe HTML that the cookie branch passes.
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                holder.webView.layoutParams = params
                holder.webView.requestLayout()
                holder.webView.loadDataWithBaseURL(
                    App.getInstance().getSiteUrl(),
                    lessonPageModel.iframe,
                    "text/html",
                    "utf-8",
                    null
                )
                holder.ivFullScreen.setOnClickListener { v ->
                    val intent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                    intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                    intent.putExtra("url", lessonPageModel.previewUrl)
                    startActivity(intent)
                }
            }
        }
        return view
    }

    /**
     * Online, the src URL is pulled out of the iframe HTML and written back into the model. Later
     * rebuilds then see a plain URL, where the pattern finds no src="…" and the value stays
     * unchanged. For iframe HTML with src="V" width="560", the model's iframe becomes V. Offline,
     * nothing loads and the offline message and full screen icon are shown.
     */
    fun setUpYoutubeType(
        holder: LessonPageAdapter.WebViewPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View
    ): View {
        holder.txtTitle.text = lessonPageModel.title
        holder.txtOfflineMessage.visibility = View.GONE
        if (App.getInstance().isInternetConnected()) {
            holder.descContainer.visibility = View.VISIBLE
            val mm: Matcher = REGEX_PATTERN.matcher(lessonPageModel.iframe)
            if (mm.find()) {
                lessonPageModel.setIframe(mm.group())
            }
            val urlString = Utils.mergeUrlIfRequired(
                lessonPageModel.iframe
            )
            val header = Utils.getMergeSessionHeader(urlString)
            holder.webView.loadUrl(urlString, header)
            holder.ivFullScreen.setOnClickListener { v ->
                val intent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
                intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                intent.putExtra(
                    "url",
                    Utils.mergeUrlIfRequired(lessonPageModel.iframe)
                )
                startActivity(intent)
            }
        } else {
            holder.ivFullScreen.visibility = View.VISIBLE
            holder.txtOfflineMessage.visibility = View.VISIBLE
        }
        return view
    }

    private fun setUpLinkType(
        holder: LessonPageAdapter.LinkViewHolder,
        lessonPageModel: LessonPageModel?,
        itemView: View
    ): View {
        // Site colors stored in shared preferences. When present, they color the circle badge
        // shown for links without a preview image.
        val primaryColor = App.getInstance().getSharedPrefs()
            .getString("PRIMARY_COLOR", null)
        val primaryTextColor = App.getInstance().getSharedPrefs()
            .getString("PRIMARY_TEXT_COLOR", null)
        val dp: Int = Utils.convertDpToPx(requireActivity(), 8)
        holder.root.setPadding(dp, dp, dp, dp)
        // Clicks are ignored offline. Online, href opens in the in-app browser.
        holder.parentLayout.setOnClickListener {
            if (!App.getInstance().isInternetConnected()) {
                return@setOnClickListener
            }
            val intent =
                Intent(requireActivity(), BrowserFragmentActivity::class.java)
            intent.putExtra("url", lessonPageModel?.href)
            startActivity(intent)
        }
        holder.txtPreviewSubtitle.visibility = View.GONE
        holder.txtPreviewtitle.visibility = View.GONE
        holder.txtPreviewWebsite.visibility = View.GONE
        // A null or empty preview image becomes "". An empty value hides the image view and shows
        // the default card with the link badge.
        val linkImage: String? = if (lessonPageModel?.linkImage == null) {
            ""
        } else {
            if (!lessonPageModel.linkImage!!.isEmpty()) lessonPageModel.linkImage else ""
        }
        holder.view.visibility = View.VISIBLE
        holder.ivPreviewImage.visibility = if (linkImage == "") View.GONE else View.VISIBLE
        holder.cvDefaultImage.visibility = if (linkImage == "") View.VISIBLE else View.GONE
        if (linkImage != null && linkImage.isEmpty()) {
            if (primaryColor != null) {
                holder.imgLink.background = Utils.getCircleDrawable(
                    requireActivity(),
                    Color.parseColor(primaryColor)
                )
            }
            if (primaryTextColor != null) {
                holder.imgLink.setTextColor(Color.parseColor(primaryTextColor))
            }
        }
        DarkModeUtils.setUpColor(context, holder.view, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)

        if (ViewUtils.isDarkModeEnable(context)) {
            DarkModeUtils.setUpColor(context, holder.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1f)
        } else {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white_smoke))
        }
        DarkModeUtils.setUpColor(context, holder.imgLink as TextView, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewSubtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewtitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        if (ViewUtils.isDarkModeEnable(context)) {
            val surfaceColorDark = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surfaceColorDark != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColorDark))
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (surfaceColor != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColor))
            }
        }

        if ((linkImage)!!.startsWith("http")) {
            Glide.with(requireContext()).load(Utils.getGlideUrl(linkImage, requireContext()))
                .listener(LinkImageListener(holder)).into(holder.ivPreviewImage)
        } else {
            Glide.with(requireContext()).load(Utils.getGlideUrl("https:$linkImage", requireContext()))
                .listener(LinkImageFallbackListener(holder)).into(holder.ivPreviewImage)
        }

        if (lessonPageModel!!.title != null && !lessonPageModel.title!!.isEmpty()) {
            holder.txtPreviewtitle.text = lessonPageModel.title
            holder.txtPreviewtitle.visibility = View.VISIBLE

        }

        // The description is HTML and is shown through android.text.Html, so its markup becomes
        // styled text.
        if (lessonPageModel!!.description != null && !lessonPageModel!!.description!!.isEmpty()) {
            val spanned = android.text.Html.fromHtml(lessonPageModel!!.description)
            holder.txtPreviewSubtitle.text = spanned
            holder.txtPreviewSubtitle.visibility = View.VISIBLE
        }

        if (lessonPageModel!!.href != null && !lessonPageModel!!.href!!.isEmpty()) {
            try {
                holder.txtPreviewWebsite.text = URL(lessonPageModel!!.href).getHost()
            } catch (e1: Exception) {
                holder.txtPreviewWebsite.text = lessonPageModel!!.href
                e1.printStackTrace()
            }
            holder.txtPreviewWebsite.visibility = View.VISIBLE
        }

        return itemView
    }

    /**
     * Returns null only when the model is null, and addViews then adds nothing. The icon and click
     * behavior depend on documentType. Other document types get only the title, with no click
     * handlers.
     */
    fun setUpFileType(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel?,
        view: View
    ): View? {
        if(lessonPageModel!=null) {
            if (App.getInstance().isInternetConnected()) {
                holder.descContainer.visibility = View.VISIBLE
            }
            val mDocumentType = lessonPageModel!!.documentType
            val mimeType = lessonPageModel!!.mimeType
            if (mDocumentType != null) {
                when (mDocumentType) {
                    "simple-document" -> {
                        if (mimeType != null) {
                            // Both Word formats use the same icon. MIME types not listed here, and
                            // a missing MIME type, fall back to the generic document icon.
                            when (mimeType) {
                                "application/msword" -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_gdoc
                                    )
                                )
                                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_xlsx
                                    )
                                )
                                "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_ppt
                                    )
                                )
                                "application/pdf" -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_pdf
                                    )
                                )
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_gdoc
                                    )
                                )
                                else -> holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_doc_24px
                                    )
                                )
                            }
                        } else {
                            holder.imgFile.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.ic_doc_24px
                                )
                            )
                        }
                        // Local documents need filePath. PDFs open in the in-app viewer. Other
                        // files are turned into a FileProvider URI under the authority
                        // "<package>.provider", copied through StorageUtils, and the copy's URI is
                        // handed to the host listener. getUriForFile throws an
                        // IllegalArgumentException for a file outside the provider's configured
                        // paths.
                        holder.parentLayout.setOnClickListener {
                            if (lessonPageModel!!.filePath == null) {
                                return@setOnClickListener
                            }

                            if (lessonPageModel!!.mimeType == "application/pdf") {
                                val startActivity = Intent(context, PdfViewerActivity::class.java)
                                startActivity.putExtra(
                                    "LOCAL_FILE_PATH",
                                    lessonPageModel!!.filePath
                                )
                                startActivity(startActivity)

                            }else{
                                val fileProviderUri = FileProvider.getUriForFile(
                                    requireContext().getApplicationContext(),
                                    requireContext().getApplicationContext()
                                        .getPackageName() + ".provider",
                                    File(lessonPageModel!!.filePath)
                                )
                                val copiedFile = StorageUtils.createFileCopy(requireContext(), fileProviderUri)
                                if (copiedFile != null) {
                                    val attachmentUri = FileProvider.getUriForFile(
                                        requireContext().getApplicationContext(),
                                        requireContext().getApplicationContext()
                                            .getPackageName() + ".provider",
                                        copiedFile
                                    )
                                    attachmentClickListener.onAttachmentClick(
                                        attachmentUri.toString(),
                                        lessonPageModel.mimeType
                                    )

                                }
                            }
                        }
                        // Local documents have no full screen action, so the button is hidden.
                        holder.ivFullScreen.visibility = View.GONE
                    }
                    "onedrive-simple-document" -> {
                        holder.imgFile.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_onedrive
                            )
                        )
                        // Cloud documents need href and a network connection; offline, a toast
                        // explains they cannot be opened. When Custom Tabs are supported, the link
                        // opens in a Chrome tab tinted with NAV_COLOR. Otherwise it opens in the
                        // in-app browser with the merged URL.
                        holder.parentLayout.setOnClickListener {
                            if (lessonPageModel!!.href == null) {
                                return@setOnClickListener
                            }
                            if (App.getInstance().isInternetConnected) {
                                if (Utils.isChromeCustomTabsSupported(requireContext())) {
                                    val builder =
                                        CustomTabsIntent.Builder()


                                    // modify color of the Action Bar in your Custom tab screen with this code
                                    val navColor = App.getInstance().sharedPrefs
                                        .getString("NAV_COLOR", null)
                                    if (navColor != null) {
                                        builder.setToolbarColor(Color.parseColor(navColor))
                                    }
                                    builder.setShowTitle(true)
                                    val customTabsIntent = builder.build()
                                    // setPackage ties the tab to Chrome, and setFlags replaces any
                                    // flags the builder had set with FLAG_ACTIVITY_CLEAR_TOP.
                                    customTabsIntent.intent.setPackage("com.android.chrome")
                                    customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    customTabsIntent.launchUrl(
                                        requireActivity(), Uri.parse(
                                            lessonPageModel.href
                                        )
                                    )
                                } else {
                                    val mMoodleIntent = Intent(
                                        context,
                                        BrowserFragmentActivity::class.java
                                    )
                                    mMoodleIntent.putExtra(
                                        "url",
                                        Utils.mergeUrlIfRequired(lessonPageModel?.href)
                                    )
                                    startActivity(mMoodleIntent)
                                }
                            } else {
                                ViewUtils.showToast(
                                    Toast.makeText(
                                        context,
                                        getString(R.string.unable_to_access_document),
                                        Toast.LENGTH_SHORT
                                    ), Toast.LENGTH_LONG
                                )
                            }
                        }
                        // The full screen button always uses the in-app browser in full screen
                        // mode, even where Custom Tabs are available.
                        holder.ivFullScreen.setOnClickListener {
                            if (lessonPageModel!!.href == null) {
                                return@setOnClickListener
                            }
                            if (App.getInstance().isInternetConnected) {
                                val mMoodleIntent = Intent(
                                    context,
                                    BrowserFragmentActivity::class.java
                                )
                                mMoodleIntent.putExtra(
                                    "SHOW_FULLSCREEN_KEY",
                                    "SHOW_FULLSCREEN_KEY"
                                )
                                mMoodleIntent.putExtra(
                                    "url",
                                    Utils.mergeUrlIfRequired(lessonPageModel?.href)
                                )
                                startActivity(mMoodleIntent)
                            } else {
                                ViewUtils.showToast(
                                    Toast.makeText(
                                        context,
                                        getString(R.string.unable_to_access_document),
                                        Toast.LENGTH_SHORT
                                    ), Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                    "google-simple-document" -> {
                        // Google documents behave exactly like the OneDrive case above. Only the
                        // icon is different.
                        holder.imgFile.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_drive
                            )
                        )
                        holder.parentLayout.setOnClickListener {
                            if (lessonPageModel!!.href == null) {
                                return@setOnClickListener
                            }
                            if (App.getInstance().isInternetConnected) {
                                if (Utils.isChromeCustomTabsSupported(requireContext())) {
                                    val builder =
                                        CustomTabsIntent.Builder()


                                    // modify color of the Action Bar in your Custom tab screen with this code
                                    val navColor = App.getInstance().sharedPrefs
                                        .getString("NAV_COLOR", null)
                                    if (navColor != null) {
                                        builder.setToolbarColor(Color.parseColor(navColor))
                                    }
                                    builder.setShowTitle(true)
                                    val customTabsIntent = builder.build()
                                    customTabsIntent.intent.setPackage("com.android.chrome")
                                    customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    customTabsIntent.launchUrl(
                                        requireActivity(), Uri.parse(
                                            lessonPageModel.href
                                        )
                                    )
                                } else {
                                    val mMoodleIntent = Intent(
                                        context,
                                        BrowserFragmentActivity::class.java
                                    )
                                    mMoodleIntent.putExtra(
                                        "url",
                                        Utils.mergeUrlIfRequired(lessonPageModel?.href)
                                    )
                                    startActivity(mMoodleIntent)
                                }
                            } else {
                                ViewUtils.showToast(
                                    Toast.makeText(
                                        context,
                                        getString(R.string.unable_to_access_document),
                                        Toast.LENGTH_SHORT
                                    ), Toast.LENGTH_LONG
                                )
                            }
                        }
                        holder.ivFullScreen.setOnClickListener {
                            if (lessonPageModel!!.href == null) {
                                return@setOnClickListener
                            }
                            if (App.getInstance().isInternetConnected) {
                                val mMoodleIntent = Intent(
                                    context,
                                    BrowserFragmentActivity::class.java
                                )
                                mMoodleIntent.putExtra(
                                    "SHOW_FULLSCREEN_KEY",
                                    "SHOW_FULLSCREEN_KEY"
                                )
                                mMoodleIntent.putExtra(
                                    "url",
                                    Utils.mergeUrlIfRequired(lessonPageModel?.href)
                                )
                                startActivity(mMoodleIntent)
                            } else {
                                ViewUtils.showToast(
                                    Toast.makeText(
                                        context,
                                        getString(R.string.unable_to_access_document),
                                        Toast.LENGTH_SHORT
                                    ), Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                }
            }
            // The title is set for every non-null model, including document types that got no icon
            // or listener.
            holder.txtTitle.text = lessonPageModel!!.title
            return view
        }
        return null
    }

    /**
     * Glide listener for preview images that already have a scheme. It only switches visibility:
     * on failure the default card replaces the image. Returning false lets Glide carry on with its
     * normal handling of the target.
     */
    private inner class LinkImageListener internal constructor(private val viewHolder: LessonPageAdapter.LinkViewHolder) :
        RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            viewHolder.ivPreviewImage.visibility = View.GONE
            viewHolder.cvDefaultImage.visibility = View.VISIBLE
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            viewHolder.ivPreviewImage.visibility = View.VISIBLE
            return false
        }

    }

    /**
     * Same visibility handling as LinkImageListener, used for preview images loaded with "https:"
     * added in front.
     */
    private inner class LinkImageFallbackListener internal constructor(private val viewHolder: LessonPageAdapter.LinkViewHolder) :
        RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            viewHolder.ivPreviewImage.visibility = View.GONE
            viewHolder.cvDefaultImage.visibility = View.VISIBLE
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            viewHolder.ivPreviewImage.visibility = View.VISIBLE
            return false
        }

    }

    /**
     * Public entry point for a theme change. It does nothing when the fragment is not added.
     * Otherwise it recolors the page background and the no-result text, then rebuilds all rows so
     * each row's own color method runs again.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(requireContext(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireContext(), txtNoResult, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            addViews()
        }
    }

    /**
     * The download icon gets the surface color when its circle background is visible, and the
     * secondary text color when it is not.
     */
    private fun setUpColor(holder: LessonPageAdapter.ImagePageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.descContainer as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        if (holder.ivCircleBg.visibility == View.VISIBLE) {
            DarkModeUtils.setUpColor(requireContext(), holder.ivDownload, DarkModeEnum.SURFACE_COLOR, 1.0f)
        } else {
            DarkModeUtils.setUpColor(requireContext(), holder.ivDownload, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        }
    }


    /**
     * The download spinner is tinted with the secondary text color for the current mode, read from
     * preferences. MULTIPLY blends that color with the drawable, and nothing changes when no color
     * is stored.
     */
    private fun setUpColor(holder: LessonPageAdapter.VideoPageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.descContainer as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        if (holder.ivCircleBg.visibility == View.VISIBLE) {
            DarkModeUtils.setUpColor(requireContext(), holder.ivDownload, DarkModeEnum.SURFACE_COLOR, 1.0f)
        }
        if (ViewUtils.isDarkModeEnable(requireContext())) {
            val secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (secondaryTextColor != null) {
                val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                progressBar.indeterminateDrawable.setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY)
            }
        } else {
            val secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (secondaryTextColor != null) {
                val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                progressBar.indeterminateDrawable.setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    /**
     * Same spinner tinting as the video holder. The row's other views get colors by role: surface,
     * text, icon and divider.
     */
    private fun setUpColor(holder: LessonPageAdapter.AudioPageViewHolder) {
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.audio_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtDuration, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.ivPlay, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.ivPause, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        if (ViewUtils.isDarkModeEnable(requireContext())) {
            val secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (secondaryTextColor != null) {
                val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                progressBar.indeterminateDrawable.setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY)
            }
        } else {
            val secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (secondaryTextColor != null) {
                val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                progressBar.indeterminateDrawable.setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    /**
     * Colors for file cards. The file icon itself keeps its own colors here, unlike in
     * setUpColorLargeImage.
     */
    private fun setUpColor(holder: LessonPageAdapter.FilePageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.descContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
    }

    /**
     * Like the file card colors, but it also tints the file icon with the default icon color,
     * since large image entries show a generic icon.
     */
    private fun setUpColorLargeImage(holder: LessonPageAdapter.FilePageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.descContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.imgFile, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
    }

    /**
     * Title and description both use the title text color. This replaces any theme text color that
     * setUpTextData set, while theme backgrounds stay.
     */
    private fun setUpColor(holder: LessonPageAdapter.TextPageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtDesc as TextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }

    /**
     * The web view itself is colored as a surface, so the area around or behind loading content
     * follows the theme.
     */
    private fun setUpColor(holder: LessonPageAdapter.WebViewPageViewHolder) {
        DarkModeUtils.setUpColor(requireContext(), holder.webView as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.descContainer as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), holder.ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
    }

    /**
     * Applies the same dark mode coloring that setUpLinkType already applies inline, so link rows
     * get these values twice per build.
     */
    private fun setUpColor(holder: LessonPageAdapter.LinkViewHolder) {
        DarkModeUtils.setUpColor(context, holder.view, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        if (ViewUtils.isDarkModeEnable(context)) {
            DarkModeUtils.setUpColor(context, holder.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        } else {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_smoke))
        }
        DarkModeUtils.setUpColor(context, holder.imgLink as TextView, DarkModeEnum.SUCCESS_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewSubtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewtitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)


        if (ViewUtils.isDarkModeEnable(context)) {
            val surfaceColorDark = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surfaceColorDark != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColorDark))
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (surfaceColor != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColor))
            }
        }
    }

    /**
     * Implemented by the host to react to scrolling of the lesson content.
     */
    interface ScrollChangeListener {
        fun onScrollChange()
    }

    /**
     * Reports the screen view on every resume, including a return from the viewers and browsers
     * this fragment opens.
     */
    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews(
            "/lesson/*",
            "Offline Lesson Reading"
        )
    }

    /**
     * Reader font choices with ids 1 to 4. Their labels come from App string resources when the
     * enum class is first used. That needs the App instance to exist, and the labels keep the
     * language in effect at that moment.
     */
    enum class FontType(val id: Int, val title: String, val desc: String) {
        DEFAULT_FONT(
            1,
            App.getInstance().getString(R.string.label_default),
            App.getInstance().getString(R.string.label_default)
        ),
        PT_SERIF(
            2, App.getInstance().getString(R.string.label_pt_serif),
            App.getInstance().getString(R.string.label_pt_serif)
        ),
        ROBOTO_SLAB(
            3, App.getInstance().getString(R.string.label_roboto_slab_full),
            App.getInstance().getString(R.string.label_roboto_slab)
        ),
        UBUNTU(
            4, App.getInstance().getString(R.string.label_ubuntu),
            App.getInstance().getString(R.string.label_ubuntu)
        );
    }

    companion object {
        /**
         * Argument key under which the host passes the lesson page id.
         */
        val LESSON_PAGE_ID_KEY = "LESSON_PAGE_ID_KEY"
        /**
         * Request code passed to requestPermissions by checkForStoragePermission.
         */
        val STORAGE_PERMISSION_REQUEST_CODE = 1001
        /**
         * Captures the text after width=" up to the next quote or asterisk. width="560" gives 560,
         * and width="100%" gives 100%.
         */
        val REGEX_PATTERN_WIDTH: Pattern = Pattern.compile("(?<=width=\").*?(?=[\\*\"])")
    }

    /**
     * Captures the text after src=" up to the next quote or asterisk, used to turn embed HTML into
     * a loadable URL.
     */
    init {
        REGEX_PATTERN = Pattern.compile("(?<=src=\").*?(?=[\\*\"])")
    }

        /**
         * View references assigned in onCreateView. They are lateinit, so using them before the
         * view is created throws an UninitializedPropertyAccessException.
         */
        private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
        private lateinit var mNestedScrollView:NestedScrollView
        /**
         * Nullable rather than lateinit, so addViews can tell that no view exists yet and return
         * early.
         */
        private var lessonPageItemContainer: LinearLayout? = null
        private lateinit var parentLayout:LinearLayout
        private lateinit var txtNoResult:TextView
        /**
         * Host hooks set in onAttach. They are used when the page content arrives, to show or hide
         * the formatting toolbar.
         */
        private lateinit var formatterToolbarListener: FormatterToolbarListener
}
