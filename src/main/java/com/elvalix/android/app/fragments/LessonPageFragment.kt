/*
 * Shows one lesson page as a vertical stack of item views built by hand inside a scroll container.
 * onCreateView asks ServiceHelper to fetch the page, and a cmd 18 EventBus response makes
 * setUpViewModel read the cached LessonReadingEntity, parse its JSON into LessonPageModel objects
 * in mList, and call addViews. addViews inflates one row per item and fills it through a
 * setUp*Type method. Font, spacing and theme actions run addViews again, and it first releases
 * every audio and video player, so rows never keep stale players. File downloads go through
 * DownloadManager, and a broadcast receiver completes them only after setUpDownload and
 * checkForStoragePermission have set its state.
 */
package com.elvalix.android.app.fragments

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.widget.FrameLayout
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.toolbox.RequestFuture
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity
import com.elvalix.android.app.activity.ViewImagesActivity
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.AUDIO_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.FILE_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.IMAGE_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.LINK_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.TEXT_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.VIDEO_TYPE
import com.elvalix.android.app.adapter.LessonPageAdapter.Companion.WEBVIEW_TYPE
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.LessonReadingEntity
import com.elvalix.android.app.architecture.viewmodel.LessonReadingViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.LessonPageModel
import com.elvalix.android.app.models.ThemeModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.DownloadUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.render.AreImageGetter

import de.greenrobot.event.EventBus

import java.io.File
import java.io.Serializable
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The host activity is expected to implement the three listener interfaces declared at the bottom,
 * and it must be a LessonPageActivity, because the successful load handler casts requireActivity()
 * to that type.
 */
class LessonPageFragment : Fragment() {

    /**
     * Its isRefreshing flag also serves as the loading state. setUpViewModel renders parsed items
     * only when it is false, and both the cmd 18 response and the cmd 18 error handler clear it.
     */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var helper: ServiceHelper
    /**
     * Both ids stay 0 when the arguments lack their keys. They are sent with every fetch request
     * and copied as strings into each LessonPageModel built by setUpLessonData.
     */
    private var mLessonPageId: Int = 0
    private var mClassroomId: Int = 0
    private lateinit var txtNoResult: TextView

    private lateinit var parentLayout: LinearLayout
    /**
     * Height of parent_layout in pixels, read once after the first layout pass by a posted
     * runnable. setUpWebViewType sizes file web views at 70% and LTI web views at 80% of it, and
     * it reads 0 until that runnable has run.
     */
    private var parentContainerMeasuredHeight = 0

    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * Nullable container that receives every item view. addViews returns early while it is null,
     * and the swipe-refresh handler empties it as soon as a reload is requested.
     */
    private var lessonPageItemContainer: LinearLayout? = null

    /**
     *  ------------------------------ variables for night-mode ------------------------------
     */

    private var background: Drawable? = null
    /**
     * Told to hide the formatting toolbar when a rendering parse finds no items, and to show it
     * otherwise.
     */
    private lateinit var formatterToolbarListener: FormatterToolbarListener
    /**
     * setting up the List items
     */

    private var mList: MutableList<LessonPageModel> = ArrayList()
    /**
     * Holds one MediaPlayer per rendered audio item, added by setUpAudioType. The play handler
     * pauses every other entry, and releaseMediaPlayer empties the list before each re-render and
     * when the view is destroyed.
     */
    private val mMediaPlayerList: MutableList<MediaPlayer> = ArrayList()
    /**
     * Holds one ExoPlayer per rendered video item. onPause stops playback on all of them, and
     * clearPlayer releases and drops them before each re-render and in onDestroyView.
     */
    var mExoplayerList: MutableList<SimpleExoPlayer> = ArrayList()
    /**
     * Counts LTI items during one parse and is reset to 0 when the parse starts. Each LTI item
     * that has an ltiType takes the next value as its ltiId, so the first one gets 1. setUpColor()
     * re-renders only while the count is 0.
     */
    private var ltiIdSize = 0

    private val LESSON_PAGE_LOADER_ID = 2
    /**
     * Captures the text after src=" up to the next double quote or asterisk, without the
     * delimiters. setUpYoutubeType uses it to cut the embed URL out of iframe HTML.
     */
    private val REGEX_PATTERN: Pattern =
        Pattern.compile("(?<=src=\").*?(?=[\\*\"])")

    /**
     *  ----------- Variables Used for toggle font
     */

    var fontSpacing = false
        private set
    /**
     * Text size in sp for descriptions. Titles are drawn 2 sp larger, so the default gives 15 sp
     * body text and 17 sp titles.
     */
    private val DEFAULT_FONT_SIZE = 15f
    /**
     * Changed in 1 sp steps by increaseFontSize and decreaseFontSize, which clamp it to the range
     * 12 to 18 sp.
     */
    private var mFontSize = DEFAULT_FONT_SIZE
    private var mFontType = FontType.DEFAULT_FONT
    /**
     * Shared by every progress loop that play() starts. A Handler created without a looper
     * argument binds to the looper of the thread that creates the fragment.
     */
    private val durationHandler = Handler()

    /**
     * ---------- Used to set up color from post
     */
    private val mListColor: MutableList<ThemeModel> = arrayListOf()
    private val mListTextColor: MutableList<ThemeModel> = arrayListOf()

    /**
     * Set to the item whose download was last requested through checkForStoragePermission. The
     * download receiver ignores every completion while this is null.
     */
    internal var mLessonPageModel: LessonPageModel? = null
    /**
     * Created on the first setUpViewModel call and reused afterwards. ViewModelProvider(this)
     * scopes it to this fragment.
     */
    private var lessonReadingViewModel: LessonReadingViewModel? = null

    /**
     * Used to enqueue file downloads
     */
    private var downloadManager: DownloadManager? = null

    /**
     * Receives the URI string and MIME type of an attachment that already has a stored local copy.
     * fileDownload and webViewFileDownload call it when such a row is tapped.
     */
    lateinit var attachmentClickListener: AttachmentClickListener

    /**
     * Called on every scroll change of the nested scroll view, with no position data passed along.
     */
    private lateinit var mScrollChangeListener: ScrollChangeListener

    /**
     * A page-wide flag that setUpLessonData raises when any item is an iframe file or an embed.
     * addViews copies the final value onto every item, so one such item changes the spacing flag
     * of all of them.
     */
    private var showSpacing: Boolean = false

    /**
     * The separate Job lets onDestroyView cancel every coroutine launched on coroutineScope with
     * cancelChildren, while the scope itself stays usable afterwards. All attachment lookups and
     * download clicks launched on it run on Dispatchers.IO.
     */
    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Handles the DownloadManager completion broadcasts registered in onCreateView. Nothing is
     * done until setUpDownload has fetched the DownloadManager service and
     * checkForStoragePermission has stored mLessonPageModel.
     */
    private val mBroadcastReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (downloadManager == null) {
                return
            }

            if (mLessonPageModel == null) {
                return
            }
            // The id of the finished download selects its row. A successful status with a local
            // URI column is turned into a file path and passed, together with the id and this
            // fragment, to onDownloadCompleteMain on the IO scope.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val c = downloadManager?.query(query)
            if (c != null && c.moveToFirst()) {
                val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // A failed or pending status, an empty cursor and a missing local URI column all
                // end without a call.
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    val uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    if (uriIndex >= 0) {
                        val uriString = c.getString(uriIndex)
                        // FileUtils.getPath turns the URI reported by DownloadManager into a
                        // filesystem path.
                        val actualPath =
                            FileUtils.getPath(requireContext(), Uri.parse(uriString))

                        coroutineScope.launch {
                            onDownloadCompleteMain(downloadId, this@LessonPageFragment, actualPath)
                        }
                    }

                }
            }
        }
    }

    /**
     * Each listener is assigned only when the host context implements its interface. A host that
     * lacks one leaves that lateinit property unset, and the first call through it throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AttachmentClickListener) {
            attachmentClickListener = context
        }
        if (context is FormatterToolbarListener) {
            formatterToolbarListener = context
        }
        if (context is ScrollChangeListener) {
            mScrollChangeListener = context
        }
    }

    /**
     * The four fonts the reader can pick. Titles and descriptions are read from App string
     * resources when the enum class is first initialised, so App.getInstance() must already be set
     * up by then. setUpTextData maps each constant to its title and body typefaces.
     */
    enum class FontType(
        val id: Int,
        val title: String,
        val desc: String,
    ) {
        DEFAULT_FONT(
            1,
            App.getInstance().getString(R.string.label_default),
            App.getInstance().getString(R.string.label_default)
        ),
        PT_SERIF(
            2,
            App.getInstance().getString(R.string.label_pt_serif),
            App.getInstance().getString(R.string.label_pt_serif)
        ),
        ROBOTO_SLAB(
            3,
            App.getInstance().getString(R.string.label_roboto_slab_full),
            App.getInstance().getString(R.string.label_roboto_slab)
        ),
        UBUNTU(
            4,
            App.getInstance().getString(R.string.label_ubuntu),
            App.getInstance().getString(R.string.label_ubuntu)
        ),
    }

    /**
     * Restores the default font, the 15 sp size and normal line spacing, then rebuilds every item
     * view, which also recreates every media player.
     */
    fun setUpDefault() {
        mFontType = FontType.DEFAULT_FONT
        mFontSize = DEFAULT_FONT_SIZE
        fontSpacing = false
        addViews()
    }

    /**
     * Fills mListColor with the fixed theme table that setUpTextData searches by key. Each
     * ThemeModel holds a key, a background colour and a text colour. Clearing the list first keeps
     * repeated calls from adding duplicate entries.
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
     * The receiver registration and the EventBus registration made here are undone in
     * onDestroyView, so the two places must stay paired.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_lesson_page, container, false)
        requireActivity().registerReceiver(
            mBroadcastReciever,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // EventBus delivers the onEventMainThread overloads below on the main thread: load
        // results, load errors and click events.
        EventBus.getDefault().register(this)


        helper = ServiceHelper(activity)

        addContainerColor()

        this.parentLayout = view.findViewById(R.id.parent_layout)

        // post defers the read until after layout. Reading measuredHeight directly at this point
        // would give 0.
        this.parentLayout.post {
            parentContainerMeasuredHeight = parentLayout.measuredHeight
        }

        txtNoResult = view.findViewById(R.id.txt_no_result)

        // When the site defines a replacement term for "!Page", it is formatted into the
        // no-content message. Otherwise the text from the layout stays.
        val whiteList = App.getInstance().pvtSiteInfo

        if (whiteList != null && whiteList.whitelistTerms != null && whiteList.whitelistTerms.containsKey("!Page")) {
            var message = resources.getString(R.string.no_content_message)

            message =
                String.format(message, whiteList.whitelistTerms["!Page"])
            txtNoResult.text = message
        }

        mNestedScrollView = view.findViewById(R.id.nested_scrollview)
        lessonPageItemContainer = view.findViewById(R.id.lesson_page_items)

        // Missing arguments or missing keys leave both ids at 0.
        if (arguments != null) {

            if (requireArguments().containsKey(LESSON_PAGE_ID_KEY)) {
                mLessonPageId = requireArguments().getInt(LESSON_PAGE_ID_KEY)
            }

            if (requireArguments().containsKey(CLASSROOM_ID_KEY)) {
                mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY)
            }

        }

        mSwipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        // Pull to refresh requests the page again and empties the container at once. The new items
        // appear only after the cmd 18 response triggers setUpViewModel.
        mSwipeRefreshLayout.setOnRefreshListener {
            helper.getLessonPage(mLessonPageId, mClassroomId)
            if (lessonPageItemContainer != null) {
                lessonPageItemContainer!!.removeAllViews()
            }
        }

        // Refreshing is switched on before the request, so the first parse of cached data in
        // setUpViewModel does not render. Rendering waits for the server response.
        mSwipeRefreshLayout.isRefreshing = true
        helper.getLessonPage(mLessonPageId, mClassroomId)
        mNestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            mScrollChangeListener.onScrollChange()
        }
        // setUpColor() renders immediately while ltiIdSize is 0. On a fresh fragment mList is
        // still empty here, so the container stays empty.
        setUpColor()
        return view

    }

    /**
     * Pausing keeps each player at its position, so a later tap on play goes on from there;
     * releaseMediaPlayer below frees them for good. State errors from pause are ignored per player
     * so the rest still run.
     */
    private fun stopMediaPlayer() {
        for (mp in mMediaPlayerList) {
            try {
                if (mp.isPlaying) {
                    mp.pause()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Stops any playing clip before releasing it. A player that throws is skipped and the loop
     * goes on, and the list is cleared whatever happens, so no released or broken player is used
     * again.
     */
    private fun releaseMediaPlayer() {
        for (mp in mMediaPlayerList) {
            try {
                if (mp.isPlaying) {
                    mp.stop()
                }
                mp.release()
            } catch (ignored: Exception) {
            }
        }
        mMediaPlayerList.clear()
    }

    /**
     * The scope's running coroutines are cancelled before the players are released, so pending
     * database and download coroutines do not touch views that are going away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            coroutineScope.coroutineContext.cancelChildren()
            releaseMediaPlayer()
            clearPlayer()
        } catch (ignored: Exception) {
        }

        EventBus.getDefault().unregister(this)
        requireActivity().unregisterReceiver(mBroadcastReciever)
    }

    /**
     * All video players are paused and stay prepared. They are released by the next addViews call
     * or in onDestroyView.
     */
    override fun onPause() {
        super.onPause()

        for (player in mExoplayerList) {
            player.playWhenReady = false
        }

        try {
            stopMediaPlayer()
        } catch (e: Exception) {

        }
    }

    /**
     * Reads the cached lesson page for mLessonPageId and rebuilds mList from it. The observer
     * removes itself after the first non-null entity, so each call gives exactly one parse, and
     * null emissions keep it waiting. Items are rendered only when no refresh is running, which is
     * why the cmd 18 handler clears refreshing before calling this again.
     */
    private fun setUpViewModel() {
        if (lessonReadingViewModel == null) {
            lessonReadingViewModel =
                ViewModelProvider(this).get(LessonReadingViewModel::class.java)
        }
        val lessonPageById = lessonReadingViewModel?.getLessonPageById(mLessonPageId)
        if (lessonPageById != null) {
            lessonPageById.observe(
                viewLifecycleOwner,
                object : Observer<LessonReadingEntity?> {
                    override fun onChanged(lessonReadingEntity: LessonReadingEntity?) {
                        if (lessonReadingEntity != null) {
                            // The LTI counter and the page-wide spacing flag are reset before
                            // parsing, because setUpLessonData raises them item by item.
                            ltiIdSize = 0
                            showSpacing = false
                            mList.clear()
                            val attachment = lessonReadingEntity.attachment
                            val columnGridsterOption =
                                lessonReadingEntity.columnGridsterOption
                            // The entity stores the attachment index and the grid layout as JSON
                            // strings. The layout is iterated item by item, and each item is
                            // looked up against the attachment index.
                            val attachmentNode =
                                App.objectMapper.readTree(attachment)
                            val lessonPageNode =
                                App.objectMapper.readTree(columnGridsterOption)

                            for (i in lessonPageNode) {
                                val lessonPageModel = setUpLessonData(i, attachmentNode)
                                // Items keep their arrival order, except that an item whose top is
                                // smaller than the current first item's top goes to the front.
                                // Example: tops 50, 20, 80 give 20, 50, 80, and tops 50, 80, 20
                                // also give 20, 50, 80, but tops 20, 80, 50 stay 20, 80, 50.
                                if (mList.size != 0) {
                                    if (mList.size > 0) {
                                        if (lessonPageModel.dimensionTop < mList[0].dimensionTop) {
                                            mList.add(0, lessonPageModel)
                                        } else {
                                            mList.add(lessonPageModel)
                                        }
                                    }
                                } else {
                                    mList.add(lessonPageModel)
                                }
                            }

                            // The views are shown before the emptiness check. The check then hides
                            // the scroll view and shows the no-result text when nothing was
                            // parsed.
                            mNestedScrollView.visibility = VISIBLE
                            txtNoResult.visibility = GONE

                            if (!mSwipeRefreshLayout.isRefreshing) {
                                if (mList.isEmpty()) {
                                    formatterToolbarListener.hideFormatterToolbar()
                                    txtNoResult.visibility = VISIBLE
                                    mNestedScrollView.visibility = GONE
                                } else {
                                    formatterToolbarListener.showFormatterToolbar()
                                    mNestedScrollView.visibility = VISIBLE
                                    txtNoResult.visibility = GONE
                                    addViews()
                                }
                            }

                            lessonPageById.removeObserver(this)
                        }
                    }
                }
            )
        }
    }

    /**
     * Fetches the launch details for one LTI item off the main thread, in the view lifecycle
     * scope, so the work is cancelled when the view is destroyed. The RequestFuture serves as both
     * the success and the error listener, and get blocks for up to 100000 ms, which is 100
     * seconds. A timeout, a network error or bad JSON is caught and printed, and the item is left
     * without launchUrl and launchParam.
     */
    private fun setUpLtiCalls(ltiModel: LessonPageModel) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                var future: RequestFuture<String> = RequestFuture.newFuture()
                helper.postLessonPageLTI(ltiModel, future, future)
                val response: String =
                    future.get(100000L, TimeUnit.MILLISECONDS)

                val responseModel = ObjectMapper().readTree(response)

                // The item is found by ltiId, not by reference, and mList is read on the main
                // thread, where it is also rebuilt.
                withContext(Dispatchers.Main) {
                for (j in mList.indices) {
                    if (mList[j].ltiId == ltiModel.ltiId) {
                        // launch_params becomes a form-encoded body: each value is URL-encoded as
                        // UTF-8 and the pairs are joined with &. Example: a = "x y" and b = "1"
                        // give a=x+y&b=1, though the order of the pairs follows HashMap iteration.
                        if (responseModel.has("launch_params")) {

                            var mLtiParam = ""
                            var params: HashMap<String, String>?
                            params = App.objectMapper.convertValue(
                                responseModel.get("launch_params"),
                                object : TypeReference<HashMap<String, String>>() {})
                            if (params != null) {
                                for (entry in params.entries) {
                                    val key = entry.key
                                    val value: String = entry.value
                                    if (mLtiParam.isNotEmpty()) {
                                        mLtiParam = "$mLtiParam&"
                                    }
                                    mLtiParam =
                                        mLtiParam + key + '=' + URLEncoder.encode(value, "UTF-8")
                                }

                                mList[j].launchParam = mLtiParam
                            }
                        }

                        // launch_url is stored on its own. setUpWebViewType POSTs launchParam to
                        // it when cookies are present.
                        if (responseModel.has("launch_url")) {
                            mList[j].launchUrl = responseModel.get("launch_url").asText()
                        }

                        // ltiMainUpdate receives this fragment once for each item whose ltiId
                        // matched, after that item has been updated.
                        withContext(Dispatchers.Main) {
                            ltiMainUpdate(this@LessonPageFragment)
                        }

                    }
                }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds one LessonPageModel from a grid item node in two passes. The first pass picks
     * viewType from type: textbox and heading become text, while media and h5p use media.type and
     * replace type with it. The second pass copies dimensions, flags, theme and media fields, and
     * later writes win: media.name overrides title, isIframe true forces the web view type, and a
     * fid pulls URLs from the matching attachment list.
     */
    private fun setUpLessonData(
        jsonNode: JsonNode,
        attachmentNode: JsonNode,
    ): LessonPageModel {
        val lessonPage = LessonPageModel()
        lessonPage.lessonPageId = mLessonPageId.toString()
        lessonPage.classroomId = mClassroomId.toString()
        if (jsonNode.has("title")) {
            lessonPage.title = jsonNode["title"].asText()
        }

        if (jsonNode.has("description")) {
            lessonPage.description = jsonNode["description"].asText()
        }
        if (jsonNode.has("type")) {
            lessonPage.type = jsonNode["type"].asText()
            lessonPage.contentType = jsonNode["type"].asText()
            if (lessonPage.type == "textbox" || lessonPage.type == "heading") {
                lessonPage.viewType = TEXT_TYPE
            } else if (lessonPage.type == "media" || lessonPage.type == "h5p") {
                // For media and h5p items without media.type, viewType is not set here and keeps
                // the model's default.
                if (jsonNode.has("media") && jsonNode["media"].has("type")) {
                    val mediaType = jsonNode["media"]["type"].asText()

                    if (jsonNode.has("title")) {
                        lessonPage.title = jsonNode["title"].asText()
                    }

                    // From here on, type holds the media type, so the fid lookup below compares it
                    // with "file" rather than with "media".
                    lessonPage.type = mediaType
                    val media = jsonNode["media"]
                    when (mediaType) {
                        "image" -> {
                            lessonPage.viewType = IMAGE_TYPE
                        }
                        "video" -> {
                            lessonPage.viewType = VIDEO_TYPE
                        }
                        "audio" -> {
                            lessonPage.viewType = AUDIO_TYPE
                        }
                        "file" -> {
                            // An iframe file and an embed both turn on page-wide spacing. An embed
                            // keeps its HTML in iframe for setUpWebViewType or setUpYoutubeType to
                            // use.
                            if (jsonNode["media"].has("isIframe") && jsonNode["media"]["isIframe"].asBoolean()) {
                                showSpacing = true
                                lessonPage.viewType = WEBVIEW_TYPE
                            } else {
                                lessonPage.viewType = FILE_TYPE
                            }
                        }
                        "embed" -> {
                            showSpacing = true
                            lessonPage.viewType = WEBVIEW_TYPE
                            lessonPage.isIframe = true
                            if (jsonNode["media"].has("content")) {
                                lessonPage.iframe = jsonNode["media"]["content"].asText()
                            }
                        }
                        "link" -> {
                            lessonPage.viewType = LINK_TYPE
                            if (jsonNode["media"].has("field")) {
                                lessonPage.href = jsonNode["media"]["field"].asText()
                            }
                            if (jsonNode["media"].has("image")) {
                                lessonPage.linkImage = jsonNode["media"]["image"].asText()
                            }
                        }

                        "lti" -> {
                            // Only LTI items that have an ltiType get an id and the web view type.
                            // The launch request starts at once when a url is present, so every
                            // parse of the page sends one request for each such item.
                            if (media.has("ltiType")) {
                                ltiIdSize = ltiIdSize.inc()
                                lessonPage.ltiId = ltiIdSize
                                lessonPage.viewType = WEBVIEW_TYPE
                                lessonPage.ltiType = media["ltiType"].asText()
                                if (media.has("url")) {
                                    lessonPage.ltiUrl = media["url"].asText()
                                    setUpLtiCalls(lessonPage)
                                }
                            }
                        }

                    }

                }
            }
        }

        // Missing dimension keys keep the model's defaults. The top value drives the ordering in
        // setUpViewModel.
        if (jsonNode.has("dimensions")) {
            if (jsonNode["dimensions"].has("left")) {
                lessonPage.dimensionLeft = jsonNode["dimensions"]["left"].asInt()
            }

            if (jsonNode["dimensions"].has("top")) {
                lessonPage.dimensionTop = jsonNode["dimensions"]["top"].asInt()
            }

            if (jsonNode["dimensions"].has("height")) {
                lessonPage.height = jsonNode["dimensions"]["height"].asInt()
            }

            if (jsonNode["dimensions"].has("width")) {
                lessonPage.width = jsonNode["dimensions"]["width"].asInt()
            }
        }

        if (jsonNode.has("isTitleHidden")) {
            lessonPage.isTitleHidden = jsonNode["isTitleHidden"].asBoolean()
        }

        if (jsonNode.has("theme")) {
            lessonPage.theme = jsonNode["theme"].asText()
        }

        if (jsonNode.has("isDescriptionHidden")) {
            lessonPage.isDescriptionHidden = jsonNode["isDescriptionHidden"].asBoolean()
        }

        if (jsonNode.has("media")) {
            if (jsonNode["media"].has("filesize")) {
                lessonPage.fileSize = jsonNode["media"]["filesize"].asDouble()
            }

            if (jsonNode["media"].has("type")) {
                lessonPage.mediaType = jsonNode["media"]["type"].asText()
            }

            // media.name replaces any title read earlier and is also kept as mediaName.
            if (jsonNode["media"].has("name")) {
                lessonPage.title = jsonNode["media"]["name"].asText()
                lessonPage.mediaName = jsonNode["media"]["name"].asText()
            }

            if (jsonNode["media"].has("mime")) {
                lessonPage.mimeType = jsonNode["media"]["mime"].asText()
            }

            if (jsonNode["media"].has("document_type")) {
                lessonPage.documentType = jsonNode["media"]["document_type"].asText()
            }

            // An HLS URL under plugin takes priority over media.url. setUpVideoType later treats
            // any URL containing .m3u8 as HLS.
            if (jsonNode["media"].has("plugin") && jsonNode["media"]["plugin"].has("application/x-mpegURL")) {
                lessonPage.url = jsonNode["media"]["plugin"]["application/x-mpegURL"].asText()

            } else if (jsonNode["media"].has("url")) {
                lessonPage.url = jsonNode["media"]["url"].asText()
            }

            // isIframe is read again here, so that any media type marked as an iframe, not only
            // files, ends up as a web view.
            if (jsonNode["media"].has("isIframe")) {
                lessonPage.isIframe = jsonNode["media"]["isIframe"].asBoolean()
                if (lessonPage.isIframe) {
                    lessonPage.viewType = WEBVIEW_TYPE
                }
            }

            // The fid picks the attachment list by media type: files, images, audios or videos.
            // Any other type keeps its fid without a lookup.
            if (jsonNode["media"].has("fid")) {
                lessonPage.fid = jsonNode["media"]["fid"].asInt()
                if (lessonPage.type == "file") {
                    if (attachmentNode.has("files")) {
                        val files = attachmentNode["files"]
                        setUrlToLessonPage(lessonPage, files.iterator())
                    }

                } else if (lessonPage.mediaType == "image") {
                    if (attachmentNode.has("images")) {
                        val images = attachmentNode["images"]
                        setUrlToLessonPage(lessonPage, images.iterator())
                    }

                } else if (lessonPage.mediaType == "audio") {
                    if (attachmentNode.has("audios")) {
                        val audios = attachmentNode["audios"]
                        setUrlToLessonPage(lessonPage, audios.iterator())
                    }
                } else if (lessonPage.mediaType == "video") {
                    if (attachmentNode.has("videos")) {
                        val videos = attachmentNode["videos"]
                        setUrlToLessonPage(lessonPage, videos.iterator())
                    }

                }
            }

        }
        return lessonPage
    }

    /**
     * Copies the preview, playable HLS, href and download URLs from every attachment entry whose
     * fid equals the item's fid. When several entries match, the values of the last one win. A
     * playable HLS URL replaces the url taken from media.
     */
    private fun setUrlToLessonPage(
        lessonPage: LessonPageModel,
        iterator: Iterator<JsonNode>,
    ) {
        while (iterator.hasNext()) {
            val attachmentItemsNode = iterator.next()
            if (attachmentItemsNode.has("fid") && attachmentItemsNode["fid"].asInt() == lessonPage.fid) {
                if (attachmentItemsNode.has("preview")) {
                    lessonPage.previewUrl = attachmentItemsNode["preview"].asText()

                }

                if (attachmentItemsNode.has("playable") && attachmentItemsNode["playable"].has("application/vnd.apple.mpegurl")) {
                    lessonPage.url =
                        attachmentItemsNode["playable"]["application/vnd.apple.mpegurl"].asText()
                }

                if (attachmentItemsNode.has("href")) {
                    lessonPage.href = attachmentItemsNode["href"].asText()
                }

                // Jackson renders a JSON null as the text null, so this check keeps an explicit
                // null download value from becoming a URL.
                if (attachmentItemsNode.has("download") && attachmentItemsNode["download"].asText() != "null") {
                    lessonPage.downloadUrl = attachmentItemsNode["download"].asText()
                }

            }
        }

    }

    /**
     * setUpViewModel observes with viewLifecycleOwner, which exists only after onCreateView, so
     * the call is made here rather than in onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpViewModel()
    }

    /**
     * Only responses with cmd 18 are handled. Refreshing is cleared before setUpViewModel runs so
     * its observer renders, and the host, which must be a LessonPageActivity, records the page as
     * read.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 18) {
            mSwipeRefreshLayout.isRefreshing = false
            (requireActivity() as LessonPageActivity).updateLessonReadStatus(mLessonPageId)

            setUpViewModel()
        }
    }

    /**
     * A cmd 18 error only stops the spinner. Any views already shown stay in place.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        if (error.cmd == 18) {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Marks each web view item that is directly followed by another web view item.
     */
    private fun checkIfConsequtiveWebType() {
        // Example: view types web, web, text, web mark only the first item. The last item never
        // gets the flag, because no item follows it.
        for (i in 0 until mList.size - 1) {
            if ((mList[i].viewType == WEBVIEW_TYPE) && (mList[i + 1].viewType == WEBVIEW_TYPE)) {
                mList[i].consequtiveWebview = true
            }
        }
    }

    /**
     * Releases all video players of the lesson page container
     */
    private fun clearPlayer() {
        for (player in mExoplayerList) {
            try {
                player.playWhenReady = false
                player.release()
            } catch (e: Exception) {

            }
        }
        mExoplayerList.clear()
    }

    /**
     * Rebuilds the container from mList on every call, so each font, spacing or theme change
     * recreates every row, web view and player, and media starts again from the beginning. Rows
     * are added in mList order. A setUp method that returns null, such as video or audio without a
     * URL, leaves its item out.
     */
    @SuppressLint("InflateParams")
    internal fun addViews() {
        // Audio players are released and web items are flagged even when the container is missing,
        // because both happen before the early return.
        releaseMediaPlayer()
        checkIfConsequtiveWebType()
        if (lessonPageItemContainer == null) {
            return
        }
        clearPlayer()

        this.lessonPageItemContainer?.removeAllViews()

        for (lessonPageModel in mList) {
            var navigationView: View?
            var holder: RecyclerView.ViewHolder?
            val inflater = layoutInflater

            // Each item receives the page-wide spacing flag chosen during parsing.
            lessonPageModel.showSpacing = showSpacing

            if (lessonPageModel.viewType == IMAGE_TYPE) {
                // Images up to 10 MB are shown inline, larger ones as a downloadable file
                if (lessonPageModel.fileSize / (10 * 1024 * 1024) <= 1) {

                    navigationView = inflater.inflate(R.layout.instruction_image_attachment, null)
                    holder = LessonPageAdapter.ImagePageViewHolder(
                        navigationView
                    )

                    val imageparam = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                    // Inline images get 8 dp margins and a fixed image height of 200 dp, so the
                    // picture's own aspect ratio does not set the row height.
                    val margin = Utils.convertDpToPx(requireContext(), 8)
                    imageparam.setMargins(
                        margin,
                        margin,
                        margin,
                        margin
                    )
                    (holder as LessonPageAdapter.ImagePageViewHolder).ivImage.layoutParams.height =
                        Utils.convertDpToPx(requireActivity(), 200)

                    navigationView.layoutParams = imageparam

                    navigationView = setUpImageData(holder, lessonPageModel, navigationView)

                    if (navigationView != null) {
                        lessonPageItemContainer?.addView(navigationView)
                    }
                } else {
                    // Oversized images reuse the file row layout, with its icon, description and
                    // download controls, instead of loading the picture.
                    navigationView =
                        inflater.inflate(R.layout.lesson_pages_file_attachment_view, null)
                    holder = LessonPageAdapter.FilePageViewHolder(
                        navigationView
                    )
                    (holder as LessonPageAdapter.FilePageViewHolder).imgFile.visibility = VISIBLE
                    holder.descContainer.visibility = VISIBLE
                    holder.downloadContainer.visibility = VISIBLE
                    navigationView = setUpDataForLargeImage(holder, lessonPageModel, navigationView)
                    if (navigationView != null) {
                        lessonPageItemContainer?.addView(navigationView)
                    }
                }
            } else if (lessonPageModel.viewType == VIDEO_TYPE) {
                navigationView = inflater.inflate(R.layout.layout_video_item_row, null)
                holder = LessonPageAdapter.VideoPageViewHolder(
                    navigationView
                )

                val videoparam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val margin = Utils.convertDpToPx(requireContext(), 8)

                videoparam.setMargins(
                    margin,
                    margin,
                    margin,
                    margin
                )
                navigationView.layoutParams = videoparam

                navigationView =
                    setUpVideoType(holder, lessonPageModel, navigationView)

                if (navigationView != null) {
                    lessonPageItemContainer?.addView(navigationView)
                }
            } else if (lessonPageModel.viewType == AUDIO_TYPE) {

                navigationView = inflater.inflate(R.layout.instruction_audio_attachment, null)
                holder = LessonPageAdapter.AudioPageViewHolder(
                    navigationView
                )

                val audioParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val margin = Utils.convertDpToPx(requireContext(), 8)

                audioParam.setMargins(
                    margin,
                    margin,
                    margin,
                    margin
                )
                navigationView.layoutParams = audioParam

                navigationView =
                    setUpAudioType(holder, lessonPageModel, navigationView)

                if (navigationView != null) {
                    lessonPageItemContainer?.addView(navigationView)
                }
            } else if (lessonPageModel.viewType == WEBVIEW_TYPE) {
                // Web items take one of three paths. LTI items use the plain web view row. Iframe
                // HTML that mentions youtube.com or vimeo.com, or that comes from h5p, uses the
                // embed row, which loads only the src URL. Everything else uses the plain web view
                // row.
                if (lessonPageModel.ltiType != null) {

                    navigationView =
                        inflater.inflate(R.layout.layout_webview_type_item, null)
                    holder = LessonPageAdapter.WebViewPageViewHolder(
                        navigationView
                    )

                    val webviewParam = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    var margin = Utils.convertDpToPx(requireContext(), 8)
                    if (lessonPageModel.isShowSpacing) {
                        margin = Utils.convertDpToPx(requireContext(), 8)
                        webviewParam.setMargins(
                            margin,
                            margin,
                            margin,
                            margin
                        )
                    } else {
                        webviewParam.setMargins(
                            margin,
                            margin,
                            margin,
                            margin
                        )
                    }

                    navigationView.layoutParams = webviewParam

                    navigationView =
                        setUpWebViewType(
                            holder, lessonPageModel,
                            navigationView
                        )

                    if (navigationView != null) {
                        lessonPageItemContainer?.addView(navigationView)
                    }
                } else if (lessonPageModel.isIframe && lessonPageModel.iframe != null) {
                    if ((lessonPageModel.iframe!!.contains("youtube.com") ||
                                (lessonPageModel.iframe!!.contains("vimeo.com") ||
                                        (lessonPageModel.contentType == "h5p")))

                    ) {

                        navigationView =
                            inflater.inflate(R.layout.layout_webview_youtube_item_row, null)
                        holder =
                            LessonPageAdapter.WebViewPageViewHolder(
                                navigationView
                            )

                        val youtubeParam = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        var margin = Utils.convertDpToPx(requireContext(), 8)
                        if (lessonPageModel.isShowSpacing) {
                            margin = Utils.convertDpToPx(requireContext(), 8)
                            youtubeParam.setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                        } else {
                            youtubeParam.setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                        }

                        navigationView.layoutParams = youtubeParam

                        navigationView =
                            setUpYoutubeType(
                                holder, lessonPageModel,
                                navigationView
                            )

                        if (navigationView != null) {
                            lessonPageItemContainer?.addView(navigationView)
                        }
                    } else {
                        navigationView =
                            inflater.inflate(R.layout.layout_webview_type_item, null)
                        holder =
                            LessonPageAdapter.WebViewPageViewHolder(
                                navigationView
                            )

                        val webviewParam = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        var margin = Utils.convertDpToPx(requireContext(), 8)
                        if (lessonPageModel.isShowSpacing) {
                            margin = Utils.convertDpToPx(requireContext(), 8)
                            webviewParam.setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                        } else {
                            webviewParam.setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                        }

                        navigationView.layoutParams = webviewParam

                        navigationView =
                            setUpWebViewType(
                                holder, lessonPageModel,
                                navigationView
                            )

                        if (navigationView != null) {
                            lessonPageItemContainer?.addView(navigationView)
                        }
                    }
                } else {
                    navigationView =
                        inflater.inflate(R.layout.layout_webview_type_item, null)
                    holder = LessonPageAdapter.WebViewPageViewHolder(
                        navigationView
                    )

                    val webviewParam = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    var margin = Utils.convertDpToPx(requireContext(), 8)
                    if (lessonPageModel.isShowSpacing) {
                        margin = Utils.convertDpToPx(requireContext(), 8)
                        webviewParam.setMargins(
                            margin,
                            margin,
                            margin,
                            margin
                        )
                    } else {
                        webviewParam.setMargins(
                            margin,
                            margin,
                            margin,
                            margin
                        )
                    }

                    navigationView.layoutParams = webviewParam

                    navigationView =
                        setUpWebViewType(
                            holder, lessonPageModel,
                            navigationView
                        )

                    if (navigationView != null) {
                        lessonPageItemContainer?.addView(navigationView)
                    }
                }
            } else if (lessonPageModel.viewType == LINK_TYPE) {

                // Link rows are always added, because setUpLinkType returns the view it was given.
                navigationView = inflater.inflate(R.layout.link_preview_collapsed, null)

                val linkParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                var margin = Utils.convertDpToPx(requireContext(), 8)
                if (lessonPageModel.isShowSpacing) {
                    margin = Utils.convertDpToPx(requireContext(), 8)

                }
                linkParam.setMargins(
                    margin,
                    margin,
                    margin,
                    margin
                )

                navigationView.layoutParams = linkParam

                val holderLink = LessonPageAdapter.LinkViewHolder(
                    navigationView
                )

                lessonPageItemContainer?.addView(
                    setUpLinkType(holderLink, lessonPageModel, navigationView)
                )
            } else if (lessonPageModel.viewType == TEXT_TYPE) {

                navigationView = inflater.inflate(R.layout.layout_text_item_row, null)

                val textParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                var margin = Utils.convertDpToPx(requireContext(), 8)
                if (lessonPageModel.isShowSpacing) {
                    margin = Utils.convertDpToPx(requireContext(), 8)

                }
                textParam.setMargins(
                    margin,
                    margin,
                    margin,
                    margin
                )

                navigationView.layoutParams = textParam

                holder = LessonPageAdapter.TextPageViewHolder(navigationView)

                lessonPageItemContainer?.addView(
                    setUpTextData(holder, lessonPageModel, navigationView)
                )
            } else if (lessonPageModel.viewType == FILE_TYPE) {

                navigationView =
                    inflater.inflate(R.layout.lesson_pages_file_attachment_view, null)

                val fileParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                var margin = Utils.convertDpToPx(requireContext(), 8)

                if (lessonPageModel.isShowSpacing) {
                    margin = Utils.convertDpToPx(requireContext(), 8)
                }

                fileParam.setMargins(
                    margin,
                    margin,
                    margin,
                    margin
                )

                navigationView.layoutParams = fileParam

                holder = LessonPageAdapter.FilePageViewHolder(
                    navigationView
                )

                navigationView = setUpFileType(holder, lessonPageModel, navigationView)

                if (navigationView != null) {
                    lessonPageItemContainer?.addView(navigationView)
                }
            }
        }
    }

    /**
     * Handle the functionality for spacing using splitter(Text Spacing)
     */
    fun increaseLessonSpacing() {
        // The line spacing multiplier becomes 1.5 for every text item on the rebuild below.
        // decreaseLessonSpacing sets it back to 1.
        fontSpacing = true
        addViews()
    }

    /**
     *Description: Decrease the spacing when clicked on splitter.
     */
    fun decreaseLessonSpacing() {
        fontSpacing = false
        addViews()
    }

    /**
     * Description: Increase the font size when clicked on 'A+' in splitter
     */
    fun increaseFontSize() {
        // Example: 17 sp becomes 18. At 18 the step gives 19, which is clamped back to 18, so the
        // rebuild still runs but the text does not grow.
        mFontSize += 1
        if (mFontSize >= 18) {
            mFontSize = 18f
        }
        addViews()
    }

    /**
     * This method in use to change the font style
     */
    fun updateFont(fontType: FontType) {
        // Only text items use the chosen font. The rebuild applies it in setUpTextData.
        mFontType = fontType
        addViews()
    }

    /**
     * Description: Decrease the font size when clicked on 'A-' in splitter
     */
    fun decreaseFontSize() {
        // Example: 13 sp becomes 12. At 12 the step gives 11, which is clamped back to 12.
        mFontSize -= 1
        if (mFontSize <= 12) {
            mFontSize = 12f
        }
        addViews()
    }

    /**
     * Fills a text row. Title and description are each either hidden or shown with the item's
     * theme colours, and the description is parsed as HTML, with inline images loaded by
     * AreImageGetter. Size, line spacing and typeface follow the fragment's reader settings, and
     * setUpColor runs last, after the theme colours have been applied.
     */
    fun setUpTextData(
        holder: LessonPageAdapter.TextPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View {
        if (lessonPageModel.isTitleHidden) {
            holder.txtTitle.visibility = GONE
        } else {
            if (lessonPageModel.theme != null) {

                // Themes are looked up by key in mListColor. An unknown key or a null theme leaves
                // the view's colours as they are. Color.parseColor throws on a malformed value, so
                // every table entry must be a valid colour string.
                val model = mListColor.firstOrNull { it.key == lessonPageModel.theme }

                if (model != null) {
                    if (model.backgroundColor != null) {
                        holder.txtTitle.setBackgroundColor(Color.parseColor(model.backgroundColor))
                    }
                    if (model.color != null) {
                        holder.txtTitle.setTextColor(Color.parseColor(model.color))
                    }
                }
            }
            holder.txtTitle.visibility = VISIBLE
            holder.txtTitle.text = lessonPageModel.title
        }

        if (lessonPageModel.isDescriptionHidden) {
            holder.txtDesc.visibility = GONE
        } else {
            if (lessonPageModel.theme != null) {

                val model = mListColor.firstOrNull { it.key == lessonPageModel.theme }

                if (model != null) {
                    if (model.backgroundColor != null) {
                        holder.txtDesc.setBackgroundColor(Color.parseColor(model.backgroundColor))
                    }
                    if (model.color != null) {
                        holder.txtDesc.setTextColor(Color.parseColor(model.color))
                    }
                }
            }

            holder.txtDesc.visibility = VISIBLE
            val areImageGetter = AreImageGetter(requireActivity(), holder.txtDesc)
            holder.txtDesc.fromHtml(lessonPageModel.description, areImageGetter)
        }
        // Size and spacing are set even when a view is hidden, so the current setting already
        // holds if the view is shown later.
        holder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize)
        holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize + 2)

        if (fontSpacing) {
            holder.txtTitle.setLineSpacing(0f, 1.5f)
            holder.txtDesc.setLineSpacing(0f, 1.5f)

        } else {
            holder.txtTitle.setLineSpacing(0f, 1f)
            holder.txtDesc.setLineSpacing(0f, 1f)
        }
        // DEFAULT_FONT uses the system sans-serif family. The other fonts load TTF files from the
        // app's assets, which must exist under fonts/ or createFromAsset throws.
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
                holder.txtTitle.typeface =
                    Typeface.createFromAsset(requireActivity().assets, "fonts/RobotoSlab-Bold.ttf")
                holder.txtDesc.typeface =
                    Typeface.createFromAsset(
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
        setUpColor(holder)
        return view
    }

    /**
     * Shows an oversized image as a file row with a generic image icon and no full-screen button.
     * The download state and the download click come from largeImageDownload.
     */
    fun setUpDataForLargeImage(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {

        holder.ivFullScreen.visibility = GONE
        holder.descContainer.visibility = VISIBLE
        holder.txtTitle.text = lessonPageModel.title
        largeImageDownload(holder, lessonPageModel)
        holder.imgFile.setImageResource(R.drawable.ic_image_black_24dp)
        setUpColorLargeImage(holder)
        return view
    }

    /**
     * Loads the image through Glide, preferring href over url, and shows the download button only
     * when downloadUrl is set. Both the full-screen button and the whole row post an IMAGE_CLICK
     * event carrying a one-URL list at position 0.
     */
    fun setUpImageData(
        holder: LessonPageAdapter.ImagePageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        holder.descContainer.visibility = VISIBLE
        imageDownload(holder, lessonPageModel)
        if (lessonPageModel.href != null) {
            Glide.with(requireActivity())
                .load(Utils.getGlideUrl(lessonPageModel.href, requireActivity()))
                .into(holder.ivImage)
        } else if (lessonPageModel.url != null) {
            Glide.with(requireActivity())
                .load(Utils.getGlideUrl(lessonPageModel.url, requireActivity()))
                .into(holder.ivImage)
        }

        if (lessonPageModel.downloadUrl != null) {
            holder.downloadContainer.visibility = VISIBLE
        } else {
            holder.downloadContainer.visibility = GONE
        }
        holder.txtTitle.text = lessonPageModel.title
        // The click goes through EventBus instead of starting the viewer directly. This fragment's
        // onEventMainThread for ClickEvent receives it and opens ViewImagesActivity, and so would
        // any other registered subscriber.
        holder.ivFullScreen.setOnClickListener(View.OnClickListener {
            val map = HashMap<String, Any?>()
            val urls = ArrayList<String?>()
            if (lessonPageModel.href != null) {
                urls.add(lessonPageModel.href)
            } else {
                urls.add(lessonPageModel.url)
            }
            map["urls"] = urls
            map["position"] = 0
            val event = Contract.ClickEvent(Contract.Event.IMAGE_CLICK, map)
            EventBus.getDefault().post(event)
        })
        holder.parentLayout.setOnClickListener(View.OnClickListener {
            val map = HashMap<String, Any?>()
            val urls = ArrayList<String?>()

            if (lessonPageModel.href != null) {
                urls.add(lessonPageModel.href)
            } else {
                urls.add(lessonPageModel.url)
            }
            map["urls"] = urls
            map["position"] = 0
            val event = Contract.ClickEvent(Contract.Event.IMAGE_CLICK, map)
            EventBus.getDefault().post(event)
        })
        setUpColor(holder)
        return view
    }

    /**
     * Image clicks open ViewImagesActivity with the whole urls and position map as one
     * Serializable extra. TEAMIE_LINK_CLICK events that carry a non-null URL string open it
     * through Utils.sendToWebView. Every other event is ignored.
     */
    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            Contract.Event.IMAGE_CLICK -> {
                val map = event.data as HashMap<String, Any>
                val intent = Intent(requireContext(), ViewImagesActivity::class.java)
                intent.putExtra("urls", map as Serializable)
                startActivity(intent)
            }
            Contract.Event.TEAMIE_LINK_CLICK -> {
                val clickedUrl = event.data as String?
                if (clickedUrl != null) {
                    Utils.sendToWebView(requireContext(), clickedUrl)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Creates one ExoPlayer for the row and registers it in mExoplayerList, so onPause and
     * clearPlayer can reach it. It streams url, or href when url is null, with the session
     * cookies. When neither URL exists it returns null and the row is left out, though the
     * download wiring has already run by then.
     */
    fun setUpVideoType(
        holder: LessonPageAdapter.VideoPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        holder.descContainer.visibility = VISIBLE
        if (lessonPageModel.downloadUrl != null) {
            holder.downloadContainer.visibility = VISIBLE
        } else {
            holder.downloadContainer.visibility = GONE

        }
        videoDownload(holder, lessonPageModel)

        val url = lessonPageModel.url ?: lessonPageModel.href ?: return null

        holder.txtTitle.text = lessonPageModel.title

        val player = SimpleExoPlayer.Builder(requireActivity()).build()

        mExoplayerList.add(player)

        holder.playerView.player = player
        // All stored cookie strings are concatenated into one Cookie header value for the HTTP
        // data source.
        var cookieValue = ""
        val cookies = App.getInstance().cookies

        if (cookies != null) {
            for (cookie in cookies) {
                cookieValue += cookie
            }
        }

        val dataSourceFactory =
            DefaultHttpDataSourceFactory(
                Util.getUserAgent(
                    requireActivity(),
                    getString(R.string.app_name)
                )
            )
        dataSourceFactory.defaultRequestProperties.set("Cookie", cookieValue)

        // Any URL containing .m3u8 is played as HLS and anything else progressively. Example: a
        // playable URL ending in index.m3u8 goes to HlsMediaSource.
        val mediaSource: MediaSource =
            if (url.contains(".m3u8")) {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(url))
            } else {
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(url))
            }
        // Prepare the player with the source.
        player.prepare(mediaSource)
        // Playback stays paused until something sets playWhenReady to true.
        player.playWhenReady = false
        player.addListener(object : Player.EventListener {

            // Overlay logic by state: ready shows the play icon; buffering shows the spinner and
            // hides play when playback is not requested; idle shows only the spinner; ended shows
            // the play icon pressed for 200 ms and rewinds to the start. The checks after the
            // switch then override the icons by playWhenReady. Every view change is guarded by
            // isAdded, because callbacks can arrive after the fragment is detached.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (isAdded) {
                            holder.ivPlay.visibility = VISIBLE
                            holder.loading.visibility = GONE
                        }
                    }
                    Player.STATE_BUFFERING -> {
                        if (isAdded) {
                            holder.loading.visibility = VISIBLE
                            if (!playWhenReady) {
                                holder.ivPlay.visibility = GONE
                            }
                        }
                    }
                    Player.STATE_IDLE -> {
                        if (isAdded) {
                            holder.loading.visibility = VISIBLE
                            holder.ivPlay.visibility = GONE
                        }
                    }

                    Player.STATE_ENDED -> {
                        if (isAdded) {
                            holder.ivPlay.visibility = VISIBLE
                            holder.loading.visibility = GONE
                            holder.ivPlay.isPressed = true
                            Handler().postDelayed({
                                if (isAdded) {
                                    holder.ivPlay.isPressed = false
                                }
                            }, 200)
                            player.seekTo(0, 0)
                        }
                    }
                }
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    if (isAdded) {
                        holder.loading.visibility = GONE
                        holder.ivPlay.visibility = GONE
                        holder.ivPlay.setImageResource(R.drawable.ic_play)
                    }
                } else if (!playWhenReady) {
                    if (isAdded) {
                        holder.loading.visibility = GONE
                        holder.ivPlay.visibility = VISIBLE
                        holder.ivPlay.setImageResource(R.drawable.ic_round_play_arrow_24px)
                    }
                }
            }
        })
        // After the listener is attached, the player is rewound and prepared again with
        // resetPosition true and resetState false, so the listener sees the state changes of this
        // preparation.
        player.seekTo(0, 0)
        player.prepare(mediaSource, true, false)

        // Full screen hands the same URL to NativeHLSVideoPlayerActivity inside a PostState.Media
        // extra. The inline player keeps its own position.
        holder.ivFullScreen.setOnClickListener(View.OnClickListener {
            val media = PostState.Media()
            media.url = lessonPageModel.url
                ?: lessonPageModel.href
            val videoIntent =
                Intent(requireActivity(), NativeHLSVideoPlayerActivity::class.java)
            videoIntent.putExtra("MEDIA_INFO_KEY", media as Serializable)
            startActivity(videoIntent)
        })
        setUpColor(holder)
        return view
    }

    /**
     * Wires one MediaPlayer to the row's play, pause and seek controls. The first play with the
     * seek bar at 0 loads the source asynchronously, and the prepared listener starts playback.
     * Later plays resume from the seek bar's position. The seek bar counts milliseconds, because
     * its max is set to the clip duration.
     */
    fun setUpAudioType(
        holder: LessonPageAdapter.AudioPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        // The player joins mMediaPlayerList before any early return, so releaseMediaPlayer frees
        // it even when this method returns null.
        val mediaPlayer = MediaPlayer()
        mMediaPlayerList.add(mediaPlayer)
        holder.txtTitle.text = lessonPageModel.title
        holder.txtDesc.text = lessonPageModel.description

        audioDownload(holder, lessonPageModel)

        val map: MutableMap<String, String> = hashMapOf()

        var cookieValue = ""
        val cookies = App.getInstance().cookies

        if (cookies != null) {
            for (cookie in cookies) {
                cookieValue += cookie
            }
            map["Cookie"] = cookieValue
        }

        // Returns null when there is no audio download URL, url or href. The play handler itself
        // loads url, falling back to href.
        val uri = lessonPageModel.audioDownloadUrl
            ?: lessonPageModel.url
            ?: lessonPageModel.href ?: return null

        mediaPlayer.setOnCompletionListener {
            holder.ivPause.visibility = GONE
            holder.ivPlay.visibility = VISIBLE
        }
        // Returning false from onError makes MediaPlayer call the completion listener as well,
        // which again shows the play icon.
        mediaPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                holder.ivPlay.visibility = VISIBLE
                holder.ivPause.visibility = GONE
                holder.progress.visibility = GONE
                return false
            }
        })
        holder.downloadClickContainer.visibility = GONE
        if (lessonPageModel.downloadUrl != null) {
            holder.downloadClickContainer.visibility = VISIBLE
        }

        // The drawable chosen here is combined with black_54_alpha through
        // ViewUtils.getBackgroundDrawable for the button background shown after a tap, which is
        // cleared 200 ms later.
        if (ViewUtils.isDarkModeEnable(context)) {
            background = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.surface_dark_drawable_android
            )

        } else {
            background = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.white_drawable_android
            )

        }

        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        holder.ivPlay.setOnClickListener {
            // Every other audio player is paused first, so at most one item plays at a time.
            for (mp in mMediaPlayerList) {
                try {
                    if (mp !== mediaPlayer && mp.isPlaying) {
                        mp.pause()
                    }
                } catch (ignored: Exception) {
                }
            }
            try {
                // Progress 0 means a fresh start. The player is reset, given the source again with
                // a session cookie header, and prepared asynchronously, and the spinner stays
                // until onPrepared.
                if (holder.seekBar.progress == 0) {
                    mediaPlayer.reset()

                    holder.ivPlay.background =
                        ViewUtils.getBackgroundDrawable(color, background)
                    holder.ivPause.background =
                        ViewUtils.getBackgroundDrawable(color, background)


                    try {
                        mediaPlayer.seekTo(0)
                        mediaPlayer.stop()
                    } catch (ignored: Exception) {

                    }

                    // The cookie header is built at tap time, so cookies stored after the row was
                    // rendered are still sent.
                    var uris = lessonPageModel.url

                    if (uris == null) {
                        uris = lessonPageModel.href
                    }
                    val headers: MutableMap<String, String> = HashMap()

                    var headerCookieValue = ""
                    val headerCookies = App.getInstance().cookies

                    if (headerCookies != null) {
                        for (cookie in headerCookies) {
                            headerCookieValue += cookie
                        }
                        headers["Cookie"] = headerCookieValue
                    }

                    mediaPlayer.setDataSource(
                        requireActivity(),
                        Uri.parse(uris),
                        headers
                    )

                    holder.progress.visibility = VISIBLE
                    mediaPlayer.prepareAsync()
                    holder.ivPlay.isPressed = true
                    Handler().postDelayed({
                        if (isAdded) {
                            holder.ivPlay.isPressed = false
                            holder.ivPause.background = null
                        }
                    }, 200)

                } else {

                    // A seek bar left at the very end is moved back to 0, so playing again starts
                    // from the beginning instead of at the end.
                    if (holder.seekBar.progress == mediaPlayer.duration) {
                        holder.seekBar.progress = 0
                    }

                    holder.ivPlay.background =
                        ViewUtils.getBackgroundDrawable(color, background)
                    holder.ivPause.background =
                        ViewUtils.getBackgroundDrawable(color, background)

                    holder.ivPlay.isPressed = true
                    Handler().postDelayed({
                        if (isAdded) {
                            holder.ivPlay.isPressed = false
                            holder.ivPause.background = null
                        }
                    }, 200)
                    mediaPlayer.seekTo(holder.seekBar.progress)
                    play(mediaPlayer, holder.seekBar)
                    holder.ivPause.visibility = VISIBLE
                    holder.ivPlay.visibility = GONE
                }
            } catch (e: Exception) {
                holder.ivPause.visibility = GONE
                holder.ivPlay.visibility = VISIBLE
            }
        }

        // Pause takes effect at once. The icon swap waits 200 ms so the pressed state stays
        // visible.
        holder.ivPause.setOnClickListener {
            holder.ivPause.background =
                ViewUtils.getBackgroundDrawable(color, background)

            holder.ivPause.isPressed = true
            Handler().postDelayed({
                if (isAdded) {
                    holder.ivPause.isPressed = false
                    holder.ivPause.background = null
                    holder.ivPause.visibility = GONE
                    holder.ivPlay.visibility = VISIBLE
                }
            }, 200)
            mediaPlayer.pause()
        }
        holder.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Only drags by the user count. Any position above 0 shows pause, and dragging back to
            // 0 resets the player, so the next play takes the fresh-start path. Example: progress
            // 1 gives 0.001, which counts as above 0.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val fProgress = progress / 1000f
                    if (fProgress > 0) {
                        holder.ivPause.visibility = VISIBLE
                        holder.ivPlay.visibility = GONE
                    } else {
                        holder.ivPause.visibility = GONE
                        mediaPlayer.reset()
                        holder.ivPlay.visibility = VISIBLE
                    }
                }
            }

            // Touching the seek bar pauses playback, and releasing it starts again through play.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mediaPlayer.pause()
                holder.ivPlay.visibility = VISIBLE
                holder.ivPause.visibility = GONE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                play(mediaPlayer, holder.seekBar)
            }
        })

        // On prepare, the duration sets both the seek bar max and the label. Example: 125000 ms
        // gives 2 minutes and 125 − 120 = 5 seconds, shown as 02:05.
        mediaPlayer.setOnPreparedListener {
            holder.progress.visibility = GONE
            holder.ivPause.visibility = VISIBLE
            holder.ivPlay.visibility = GONE
            val duration = mediaPlayer.duration.toDouble()
            holder.txtDuration.text = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(duration.toLong())
                )
            )
            holder.seekBar.max = duration.toInt()
            play(mediaPlayer, holder.seekBar)
        }
        setUpColor(holder)
        return view
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun audioDownload(
        holder: LessonPageAdapter.AudioPageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {
        // The stored-attachment lookup runs on IO, and its result, which may be null, goes to
        // audioDownloadMain on the main thread. The download click runs audioDownloadClick on the
        // IO scope. Both stop when onDestroyView cancels the scope's children.
        coroutineScope.launch {

            val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())
            withContext(Dispatchers.Main) {
                audioDownloadMain(
                    lessonPageAttachmentEntity,
                    lessonPageModel, holder, this@LessonPageFragment
                )
            }
        }

        holder.downloadClickContainer.setOnClickListener {
            coroutineScope.launch {
                audioDownloadClick(this@LessonPageFragment, lessonPageModel, holder)
            }
        }
        setUpColor(holder)
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun videoDownload(
        holder: LessonPageAdapter.VideoPageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {
        // Same split as audioDownload: the lookup runs on IO, the result goes to videoDownloadMain
        // on the main thread, and the click is handled by videoDownloadClick on IO.
        coroutineScope.launch {

            val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())
            withContext(Dispatchers.Main) {
                videoDownloadMain(
                    lessonPageAttachmentEntity,
                    lessonPageModel, holder, this@LessonPageFragment
                )
            }
        }
        holder.downloadContainer.setOnClickListener {
            coroutineScope.launch {
                videoDownloadClick(this@LessonPageFragment, lessonPageModel, holder)
            }
        }
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun fileDownload(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {

        // This lookup runs on the calling thread, not on coroutineScope. A stored copy shows the
        // circle background and tints the download icon white.
        val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
            .lessonPageAttachmentDao()
            .getLessonPageAttachmentById(lessonPageModel.fid.toString())

        if (lessonPageAttachmentEntity != null) {
            holder.ivCircleBg.visibility = VISIBLE
            holder.ivDownload.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
        }

        // Each click looks up the attachment again, so a download that finished after rendering is
        // opened instead of fetched again. A stored copy reaches the host as a FileProvider URI
        // under the package name plus .provider; for PDF MIME types the stored path is parsed as a
        // URI directly instead.
        holder.downloadContainer.setOnClickListener {
            val lessonPageAttachment = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())

            if (lessonPageAttachment != null) {
                val mimeType = lessonPageAttachment.fileMimeType
                var uri: Uri =
                    FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().applicationContext.packageName + ".provider",
                        File(lessonPageAttachment.fileUri)
                    )

                if (mimeType?.contains("pdf") == true) {
                    uri = Uri.parse(lessonPageAttachment.fileUri)
                }

                holder.ivCircleBg.visibility = VISIBLE
                DarkModeUtils.setUpColor(
                    requireContext(), holder.ivDownload,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
                )

                attachmentClickListener.onAttachmentClick(
                    uri.toString(), lessonPageAttachment.fileMimeType
                )
            } else {
                // Without a stored copy, the download starts through the permission check.
                checkForStoragePermission(lessonPageModel)
            }
        }
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun webViewFileDownload(
        holder: LessonPageAdapter.WebViewPageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {

        // Same flow as fileDownload, for file items shown in a web view row.
        val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
            .lessonPageAttachmentDao()
            .getLessonPageAttachmentById(lessonPageModel.fid.toString())

        if (lessonPageAttachmentEntity != null) {
            holder.ivCircleBg.visibility = VISIBLE
            holder.ivDownload.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
        }

        holder.downloadContainer.setOnClickListener {
            val lessonPageAttachment = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())

            if (lessonPageAttachment != null) {
                val mimeType = lessonPageAttachment.fileMimeType
                var uri: Uri =
                    FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().applicationContext.packageName + ".provider",
                        File(lessonPageAttachment.fileUri)
                    )

                if (mimeType?.contains("pdf") == true) {
                    uri = Uri.parse(lessonPageAttachment.fileUri)
                }

                holder.ivCircleBg.visibility = VISIBLE
                DarkModeUtils.setUpColor(
                    requireContext(), holder.ivDownload,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
                )

                attachmentClickListener.onAttachmentClick(
                    uri.toString(), mimeType
                )
            } else {
                checkForStoragePermission(lessonPageModel)
            }
        }
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun largeImageDownload(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {
        // Unlike the audio and video variants, largeImageDownloadMain is called only when a stored
        // copy exists. The click runs largeImageDownloadClick on IO.
        coroutineScope.launch {
            val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())

            if (lessonPageAttachmentEntity != null) {
                withContext(Dispatchers.Main) {
                    largeImageDownloadMain(
                        holder, this@LessonPageFragment
                    )
                }
            }
        }

        holder.downloadContainer.setOnClickListener {
            coroutineScope.launch {
                largeImageDownloadClick(this@LessonPageFragment, lessonPageModel, holder)
            }
        }
    }

    /**
     * Checks whether the attachment is already downloaded and sets up the download click
     */
    private fun imageDownload(
        holder: LessonPageAdapter.ImagePageViewHolder,
        lessonPageModel: LessonPageModel,
    ) {
        // imageDownloadMain is likewise called only when a stored copy exists, and the click runs
        // imageDownloadClick on IO.
        coroutineScope.launch {

            val lessonPageAttachmentEntity = AppDataBase.getDatabaseInstance(requireActivity())
                .lessonPageAttachmentDao()
                .getLessonPageAttachmentById(lessonPageModel.fid.toString())

            if (lessonPageAttachmentEntity != null) {
                withContext(Dispatchers.Main) {
                    imageDownloadMain(holder, this@LessonPageFragment)
                }
            }

        }

        holder.downloadContainer.setOnClickListener {
            coroutineScope.launch {
                imageDownloadClick(this@LessonPageFragment, lessonPageModel, holder)
            }
        }
    }

    /**
     * Does nothing when offline. Recording mLessonPageModel lets the broadcast receiver accept the
     * completion, and errors from setUpDownload are shown as a toast.
     */
    internal fun checkForStoragePermission(lessonPageModel: LessonPageModel) {
        if (App.getInstance().isInternetConnected) {
            mLessonPageModel = lessonPageModel
            PermissionHandler.checkForStoragePermission(
                requireActivity(),
                STORAGE_PERMISSION_REQUEST_CODE
            ) {

                try {
                    setUpDownload(lessonPageModel)
                } catch (e: Exception) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.failed_to_download),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Starts playback and keeps the seek bar in step by polling every 100 ms. The loop stops
     * posting itself once the player is not playing, or once the fragment is detached or its
     * activity is finishing. Each call starts a new loop on the shared durationHandler.
     */
    fun play(mediaPlayer: MediaPlayer, seekBar: SeekBar) {

        if (isAdded) {
            mediaPlayer.start()
            seekBar.progress = mediaPlayer.currentPosition
            val audioProgress = object : Runnable {
                override fun run() {
                    try {
                        if (isAdded && activity != null && !requireActivity().isFinishing) {
                            if (mediaPlayer.isPlaying) {
                                seekBar.progress = mediaPlayer.currentPosition
                                durationHandler.postDelayed(this, 100)
                            }
                        }

                    } catch (e: java.lang.Exception) {
                    }
                }
            }
            durationHandler.postDelayed(audioProgress, 100)
        }
    }

    /**
     * Sets up a file row by documentType. Plain documents get an icon chosen by MIME type, preview
     * opening and the download button. OneDrive and Google documents open href in a browser. Any
     * other or null documentType leaves the icon, clicks and download button as they are, and only
     * colours and title are set.
     */
    fun setUpFileType(
        holder: LessonPageAdapter.FilePageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        holder.descContainer.visibility = VISIBLE
        holder.downloadContainer.visibility = GONE
        val documentType = lessonPageModel.documentType
        val mimeType = lessonPageModel.mimeType

        if (documentType != null) {
            when (documentType) {
                "simple-document" -> {
                    if (mimeType != null) {
                        when (mimeType) {
                            "application/pdf" -> {
                                holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_pdf)
                                )

                            }
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.ms-powerpoint" -> {
                                holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_ppt)
                                )
                            }
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.msword" -> {
                                holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_gdoc)
                                )
                            }
                            "application/vnd.ms-excel",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                                holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(requireActivity(), R.drawable.ic_xlsx)
                                )
                            }
                            else -> {
                                holder.imgFile.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        requireActivity(),
                                        R.drawable.ic_doc_24px
                                    )
                                )
                            }
                        }
                    } else {
                        holder.imgFile.setImageDrawable(
                            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_doc_24px)
                        )
                    }

                    // Row and full-screen clicks do nothing without a previewUrl. The full-screen
                    // click differs only by adding the SHOW_FULLSCREEN_KEY extra.
                    holder.parentLayout.setOnClickListener {
                        if (lessonPageModel.previewUrl != null) {
                            val intent = Intent(context, BrowserFragmentActivity::class.java)
                            intent.putExtra(
                                "url",
                                Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                            )
                            startActivity(intent)
                        }
                    }

                    holder.ivFullScreen.setOnClickListener {
                        if (lessonPageModel.previewUrl != null) {
                            val intent = Intent(context, BrowserFragmentActivity::class.java)
                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                            intent.putExtra(
                                "url",
                                Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                            )
                            startActivity(intent)
                        }
                    }

                    if (lessonPageModel.downloadUrl != null) {
                        holder.downloadContainer.visibility = VISIBLE
                    } else {
                        holder.downloadContainer.visibility = GONE
                    }
                    fileDownload(holder, lessonPageModel)
                }
                "onedrive-simple-document" -> {
                    holder.imgFile.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_onedrive)
                    )
                    holder.parentLayout.setOnClickListener {
                        if (lessonPageModel.href == null) {
                            return@setOnClickListener
                        }
                        // When online and Chrome custom tabs are supported, href opens in a Chrome
                        // tab, tinted with the NAV_COLOR preference when it is set. Otherwise
                        // BrowserFragmentActivity opens it. When offline, only a toast is shown.
                        if (App.getInstance().isInternetConnected) {
                            if (Utils.isChromeCustomTabsSupported(requireContext())) {
                                val builder = CustomTabsIntent.Builder()
                                val navColor = App.getInstance().sharedPrefs
                                    .getString("NAV_COLOR", null)
                                if (navColor != null) {
                                    builder.setToolbarColor(Color.parseColor(navColor))
                                }
                                builder.setShowTitle(true)
                                val customTabsIntent = builder.build()
                                customTabsIntent.intent.setPackage("com.android.chrome")
                                customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                customTabsIntent.launchUrl(
                                    requireActivity(),
                                    Uri.parse(lessonPageModel.href)
                                )
                            } else {
                                val intent = Intent(context, BrowserFragmentActivity::class.java)
                                intent.putExtra("url", Utils.mergeUrlIfRequired(lessonPageModel.href))
                                startActivity(intent)
                            }
                        } else {
                            ViewUtils.showToast(
                                Toast.makeText(
                                    context,
                                    requireActivity().getString(R.string.unable_to_access_document),
                                    Toast.LENGTH_SHORT
                                ), 1
                            )
                        }
                    }

                    holder.ivFullScreen.setOnClickListener {
                        if (lessonPageModel.href != null) {
                            val intent = Intent(context, BrowserFragmentActivity::class.java)
                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                            intent.putExtra("url", Utils.mergeUrlIfRequired(lessonPageModel.href))
                            startActivity(intent)
                        }
                    }
                }
                "google-simple-document" -> {
                    holder.imgFile.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity(), R.drawable.ic_drive)
                    )
                    // Same flow as the OneDrive branch, with the Drive icon.
                    holder.parentLayout.setOnClickListener {
                        if (lessonPageModel.href == null) {
                            return@setOnClickListener
                        }
                        if (App.getInstance().isInternetConnected) {
                            if (Utils.isChromeCustomTabsSupported(requireContext())) {
                                val builder = CustomTabsIntent.Builder()
                                val navColor = App.getInstance().sharedPrefs
                                    .getString("NAV_COLOR", null)
                                if (navColor != null) {
                                    builder.setToolbarColor(Color.parseColor(navColor))
                                }
                                builder.setShowTitle(true)
                                val customTabsIntent = builder.build()
                                customTabsIntent.intent.setPackage("com.android.chrome")
                                customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                customTabsIntent.launchUrl(
                                    requireActivity(),
                                    Uri.parse(lessonPageModel.href)
                                )
                            } else {
                                val intent = Intent(context, BrowserFragmentActivity::class.java)
                                intent.putExtra("url", Utils.mergeUrlIfRequired(lessonPageModel.href))
                                startActivity(intent)
                            }
                        } else {
                            ViewUtils.showToast(
                                Toast.makeText(
                                    context,
                                    requireActivity().getString(R.string.unable_to_access_document),
                                    Toast.LENGTH_SHORT
                                ), 1
                            )
                        }
                    }

                    holder.ivFullScreen.setOnClickListener {
                        if (lessonPageModel.href != null) {
                            val intent = Intent(context, BrowserFragmentActivity::class.java)
                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                            intent.putExtra("url", Utils.mergeUrlIfRequired(lessonPageModel.href))
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        setUpColor(holder)
        holder.txtTitle.text = lessonPageModel.title

        return view
    }

    /**
     * Loads a web row. File rows get the download button when downloadUrl is non-empty and a
     * height of 70% of the parent; LTI rows get 80%. When cookies exist they are set on the site
     * URL first, and the content loads only in the callback of the last setCookie, so the page
     * sees every cookie. Without cookies the content loads at once.
     */
    fun setUpWebViewType(
        holder: LessonPageAdapter.WebViewPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        holder.downloadContainer.visibility = GONE
        holder.descContainer.visibility = VISIBLE
        holder.txtTitle.text = lessonPageModel.title
        if (lessonPageModel.mediaType == "file") {
            if (lessonPageModel.downloadUrl != null && lessonPageModel.downloadUrl!!.isNotEmpty()) {
                holder.downloadContainer.visibility = VISIBLE
                webViewFileDownload(holder, lessonPageModel)
            }

            // Example: a measured parent height of 1000 px gives 700 px for files and 800 px for
            // LTI.
            val height =
                (parentContainerMeasuredHeight * 0.7).toInt()
            holder.webView.layoutParams.height = height

        } else if (lessonPageModel.mediaType == "lti") {
            val height =
                (parentContainerMeasuredHeight * 0.8).toInt()
            holder.webView.layoutParams.height = height

        }

        // A non-null but empty cookie list runs no setCookie call, so no callback fires and
        // nothing is loaded.
        if (App.getInstance().cookies != null) {
            val cookieManager: CookieManager = CookieManager.getInstance()
            var cookie: String
            cookieManager.setAcceptThirdPartyCookies(holder.webView, true)
            val cookies = App.getInstance().cookies
            if (cookies != null) {
                for (i in cookies.indices) {
                    cookie = cookies[i]
                    if (i != cookies.size - 1) {
                        cookieManager.setCookie(
                            App.getInstance().siteUrl + '/',
                            cookie
                        )
                    } else {
                        // Content is loaded once the last cookie has been set
                        cookieManager.setCookie(
                            App.getInstance().siteUrl + '/',
                            cookie
                        ) {
                            var callbackUrl: String? = null
                            // LTI content is a POST of launchParam to launchUrl, both filled by
                            // setUpLtiCalls. While either is null nothing loads and the
                            // full-screen button stays unwired. Full screen opens
                            // FragmentContainerActivity with the whole model as LESSON_PAGE_KEY.
                            if (lessonPageModel.mediaType == "lti") {
                                if (lessonPageModel.launchUrl != null) {
                                    callbackUrl = lessonPageModel.launchUrl
                                }
                                if (callbackUrl != null && lessonPageModel.launchParam != null) {
                                    val launchParam: String = lessonPageModel.launchParam
                                    holder.webView.postUrl(
                                        callbackUrl,
                                        launchParam.toByteArray(Charsets.UTF_8)
                                    )
                                    holder.ivFullScreen.setOnClickListener {
                                        val intent = Intent(
                                            requireActivity(),
                                            FragmentContainerActivity::class.java
                                        )
                                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LTI_WEBVIEW)
                                        intent.putExtra(
                                            "LESSON_PAGE_KEY",
                                            lessonPageModel as Serializable
                                        )
                                        startActivity(intent)
                                    }
                                }
                            } else if (lessonPageModel.mediaType == "file") {
                                // Cloud documents load href, and other files load the preview URL
                                // passed through Utils.mergeUrlIfRequired. The full-screen click
                                // repeats the same choice.
                                if (lessonPageModel.documentType != null &&
                                    (lessonPageModel.documentType == "google-simple-document" ||
                                            lessonPageModel.documentType == "onedrive-simple-document")
                                ) {
                                    callbackUrl = lessonPageModel.href
                                } else if (lessonPageModel.previewUrl != null) {
                                    callbackUrl = Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                                }

                                if (callbackUrl != null) {
                                    holder.webView.loadUrl(
                                        callbackUrl,
                                        Utils.getMergeSessionHeader(callbackUrl)
                                    )
                                    holder.ivFullScreen.setOnClickListener {
                                        val fullScreenUrl =
                                            if (lessonPageModel.documentType != null &&
                                                (lessonPageModel.documentType == "google-simple-document" ||
                                                        lessonPageModel.documentType == "onedrive-simple-document")
                                            ) {
                                                lessonPageModel.href
                                            } else if (lessonPageModel.previewUrl != null) {
                                                Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                                            } else {
                                                null
                                            }
                                        val intent = Intent(
                                            requireActivity(),
                                            BrowserFragmentActivity::class.java
                                        )
                                        intent.putExtra("url", fullScreenUrl)
                                        intent.putExtra("IFRAME_TITLE", lessonPageModel.title)
                                        intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                                        startActivity(intent)
                                    }
                                }
                            } else {
                                // Any other web item is raw iframe HTML loaded against the site
                                // URL, so relative paths inside it resolve to the site.
                                val params = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                holder.webView.layoutParams = params
                                holder.webView.requestLayout()

                                holder.webView.loadDataWithBaseURL(
                                    App.getInstance().siteUrl,
                                    lessonPageModel.iframe,
                                    "text/html",
                                    "utf-8",
                                    null
                                )
                                // REGEX_PATTERN_WIDTH pulls out the value of the width attribute.
                                // Example: width="100%" ends with % and keeps the default scale,
                                // while width="640", or no width at all, which falls back to "0",
                                // gets a fixed initial scale.
                                val matcher = REGEX_PATTERN_WIDTH.matcher(lessonPageModel.iframe ?: "")
                                val width = if (matcher.find()) matcher.group() else "0"
                                // Embeds with a fixed (non-percentage) width are scaled down
                                if (!width.endsWith("%")) {
                                    holder.webView.setInitialScale(177)
                                }
                                holder.ivFullScreen.setOnClickListener {
                                    val intent = Intent(
                                        requireActivity(),
                                        BrowserFragmentActivity::class.java
                                    )
                                    intent.putExtra("LOAD_IFRAME_CONTENT", lessonPageModel.iframe)
                                    intent.putExtra("IFRAME_TITLE", lessonPageModel.title)
                                    intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without cookies, LTI loads ltiUrl as a plain GET with the merge-session header
            // instead of the POST launch.
            var loadUrl: String? = null

            if (lessonPageModel.mediaType == "lti") {
                if (lessonPageModel.ltiUrl != null) {
                    loadUrl = lessonPageModel.ltiUrl
                }

                if (loadUrl != null) {
                    holder.webView.loadUrl(loadUrl, Utils.getMergeSessionHeader(loadUrl))

                    holder.ivFullScreen.setOnClickListener {
                        val intent =
                            Intent(requireActivity(), BrowserFragmentActivity::class.java)
                        intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                        intent.putExtra("url", lessonPageModel.previewUrl)
                        startActivity(intent)
                    }
                }

            } else {
                if (lessonPageModel.mediaType == "file") {
                    if (lessonPageModel.documentType != null &&
                        (lessonPageModel.documentType == "google-simple-document" ||
                                lessonPageModel.documentType == "onedrive-simple-document")

                    ) {
                        loadUrl = lessonPageModel.href
                    } else if (lessonPageModel.previewUrl != null) {
                        loadUrl = Utils.mergeUrlIfRequired(lessonPageModel.previewUrl)
                    }

                    if (loadUrl != null) {
                        holder.webView.loadUrl(loadUrl, Utils.getMergeSessionHeader(loadUrl))

                        holder.ivFullScreen.setOnClickListener {
                            val intent =
                                Intent(requireActivity(), BrowserFragmentActivity::class.java)
                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                            intent.putExtra("url", lessonPageModel.previewUrl)
                            startActivity(intent)
                        }
                    }
                } else {
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    holder.webView.layoutParams = params
                    holder.webView.requestLayout()

                    holder.webView.loadDataWithBaseURL(
                        App.getInstance().siteUrl,
                        lessonPageModel.iframe,
                        "text/html",
                        "utf-8",
                        null
                    )
                    holder.ivFullScreen.setOnClickListener {
                        if (lessonPageModel.previewUrl != null) {
                            val intent =
                                Intent(requireActivity(), BrowserFragmentActivity::class.java)
                            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
                            intent.putExtra("url", lessonPageModel.previewUrl)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        setUpColor(holder)
        return view
    }

    fun setUpYoutubeType(
        holder: LessonPageAdapter.WebViewPageViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View? {
        holder.descContainer.visibility = VISIBLE
        holder.border.visibility = GONE
        holder.txtTitle.text = lessonPageModel.title
        val matcher = REGEX_PATTERN.matcher(lessonPageModel.iframe)
        if (matcher.find()) {
            val match: String = matcher.group()
            lessonPageModel.iframe = match
        }

        val loadUrl = Utils.mergeUrlIfRequired(lessonPageModel.iframe)

        holder.webView.loadUrl(loadUrl, Utils.getMergeSessionHeader(loadUrl))

        holder.ivFullScreen.setOnClickListener(View.OnClickListener {

            val intent = Intent(requireActivity(), BrowserFragmentActivity::class.java)
            intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY")
            // Inline loading uses mergeUrlIfRequired with the session header, while full screen
            // passes the result of mergeSessionUrl as the url extra.
            intent.putExtra("url", Utils.mergeSessionUrl(lessonPageModel.iframe))
            startActivity(intent)
        })

        setUpColor(holder)
        return view
    }

    /**
     * Fills a collapsed link preview. The title, the HTML subtitle and the host name appear only
     * when present. The preview image, the default card or a letter badge is shown, depending on
     * linkImage and on how its load ends. Tapping opens href in BrowserFragmentActivity.
     */
    private fun setUpLinkType(
        holder: LessonPageAdapter.LinkViewHolder,
        lessonPageModel: LessonPageModel,
        view: View,
    ): View {

        val color = App.getInstance().sharedPrefs
            .getString("PRIMARY_COLOR", null)

        val colorText = App.getInstance().sharedPrefs
            .getString("PRIMARY_TEXT_COLOR", null)

        val padding = Utils.convertDpToPx(requireActivity(), 8)

        holder.root?.setPadding(padding, padding, padding, padding)

        holder.parentLayout?.setOnClickListener(View.OnClickListener {
            var uri = lessonPageModel.href ?: return@OnClickListener
            if (!uri.startsWith("http")) {
                uri = "https://" + lessonPageModel.href
            }
            val fullScreenIntent =
                Intent(requireActivity(), BrowserFragmentActivity::class.java)

            fullScreenIntent.putExtra("url", uri)
            startActivity(fullScreenIntent)
        })

        // Optional parts start hidden and are shown again at the end only when their data is
        // non-empty.
        holder.itemView.findViewById<View>(R.id.top_view).visibility = GONE
        holder.txtPreviewSubtitle.visibility = GONE

        holder.txtPreviewtitle.visibility = GONE
        holder.txtPreviewWebsite.visibility = GONE

        val imagelink = lessonPageModel.linkImage ?: ""

        holder.view.visibility = VISIBLE
        holder.ivPreviewImage.visibility =
            if (imagelink.isEmpty()) GONE else VISIBLE
        holder.cvDefaultImage.visibility =
            if (imagelink.isEmpty()) VISIBLE else GONE

        if (imagelink.isEmpty()) {
            if (color != null) {
                holder.imgLink.background = Utils.getCircleDrawable(
                    requireActivity(),
                    Color.parseColor(color)
                )
            }

            if (colorText != null) {
                holder.imgLink.setTextColor(Color.parseColor(colorText))
            }
        }

        DarkModeUtils.setUpColor(
            context, holder.view,
            DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f
        )

        if (ViewUtils.isDarkModeEnable(context)) {
            DarkModeUtils.setUpColor(
                context, holder.parentLayout,
                DarkModeEnum.SURFACE_COLOR, 1.0f
            )

        } else {
            holder.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white_smoke
                )
            )
        }

        DarkModeUtils.setUpColor(
            context, holder.imgLink,
            DarkModeEnum.SUCCESS_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.divider,
            DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.txtPreviewSubtitle,
            DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.txtPreviewtitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )

        if (ViewUtils.isDarkModeEnable(context)) {

            val cardBackgroundColor = App.getInstance().sharedPrefs
                .getString("SURFACE_COLOR_DARK", null)

            if (cardBackgroundColor != null) {
                holder.cvDefaultImage.setCardBackgroundColor(
                    Color.parseColor(cardBackgroundColor)
                )
            }
        } else {

            val cardBackgroundColor = App.getInstance().sharedPrefs
                .getString("SURFACE_COLOR", null)

            if (cardBackgroundColor != null) {
                holder.cvDefaultImage.setCardBackgroundColor(
                    Color.parseColor(cardBackgroundColor)
                )
            }
        }

        // Absolute http image links show the preview image whether the load succeeds or fails.
        // Returning true from onLoadFailed stops Glide from passing the failure on to the target,
        // and returning false from onResourceReady lets Glide set the image.
        if (imagelink.startsWith("http")) {
            Glide.with(requireContext())
                .load(Utils.getGlideUrl(imagelink, requireContext()))
                .listener(object : RequestListener<Drawable?> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        setData()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        setData()
                        return false
                    }

                    private fun setData() {
                        holder.ivPreviewImage.visibility = VISIBLE
                        holder.view.visibility = VISIBLE
                        holder.imgLink.visibility = GONE
                        holder.cvDefaultImage.visibility = GONE
                    }
                })
                .into(holder.ivPreviewImage)

        } else {
            // Other links, such as a protocol-relative //host/img.png, get https: in front.
            // However that load ends, the letter badge in the primary and surface text colours
            // replaces the image. An empty linkImage also takes this branch, with only the bare
            // https: prefix.
            Glide.with(requireContext())
                .load(Utils.getGlideUrl("https:$imagelink", requireContext()))
                .listener(object : RequestListener<Drawable?> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        setData()
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        setData()
                        return false
                    }

                    private fun setData() {

                        val primaryColor = App.getInstance().sharedPrefs
                            .getString(Contract.KEY_PRIMARY_COLOR, null)

                        val surfaceTextColor = App.getInstance().sharedPrefs
                            .getString(Contract.KEY_SURFACE_TEXT_COLOR, null)

                        if (primaryColor != null) {
                            holder.imgLink.background = Utils.getCircleDrawable(
                                App.getInstance(),
                                Color.parseColor(primaryColor)
                            )
                        }

                        if (surfaceTextColor != null) {
                            holder.imgLink.setTextColor(Color.parseColor(surfaceTextColor))
                        }

                        holder.imgLink.visibility = VISIBLE
                        holder.view.visibility = GONE
                        holder.ivPreviewImage.visibility = GONE
                        holder.cvDefaultImage.visibility = GONE
                    }
                })
                .into(holder.ivPreviewImage)
        }

        if (lessonPageModel.title != null && lessonPageModel.title!!.isNotEmpty()) {
            holder.txtPreviewtitle.text = lessonPageModel.title
            holder.txtPreviewtitle.visibility = VISIBLE
        }

        if (lessonPageModel.description != null && lessonPageModel.description!!.isNotEmpty()) {
            holder.txtPreviewSubtitle.text = Html.fromHtml(lessonPageModel.description)
            holder.txtPreviewSubtitle.visibility = VISIBLE
        }

        if (lessonPageModel.href != null && lessonPageModel.href!!.isNotEmpty()) {

            try {
                val url = URL(lessonPageModel.href)
                holder.txtPreviewWebsite.text = url.host
            } catch (e: Exception) {
                holder.txtPreviewWebsite.text = lessonPageModel.href
                e.printStackTrace()
            }

            holder.txtPreviewWebsite.visibility = VISIBLE
        }

        return view
    }

    /**
     * This method in use to download the file.
     *
     */
    private fun setUpDownload(
        lessonPageModel: LessonPageModel,
    ) {
        // The source URL is url, else downloadUrl, else href. With none of these there is no toast
        // and no request.
        var downloadUrl = lessonPageModel.url
        if (downloadUrl == null) {
            downloadUrl = lessonPageModel.downloadUrl
        }
        if (downloadUrl == null) {
            downloadUrl = lessonPageModel.href
        }
        if (downloadUrl == null) {
            return
        }

        Toast.makeText(
            requireActivity(),
            getString(R.string.label_downloading),
            Toast.LENGTH_LONG
        ).show()

        // The DownloadManager is kept in a field, because the completion receiver needs it to
        // query the finished download.
        downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // A URL that is not http or https stops here, after the toast, without being enqueued.
        if (!URLUtil.isNetworkUrl(downloadUrl)) {
            return
        }

        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or
                        DownloadManager.Request.NETWORK_MOBILE
            )
            .setTitle(lessonPageModel.title)


        // The request carries the session cookies joined into one header. The title goes into the
        // Content-Disposition header and into DownloadUtils.setDestinationPath, and the completion
        // broadcast reaches mBroadcastReciever with the enqueued id.
        var cookieValue = ""
        val cookies = App.getInstance().cookies

        if (cookies != null) {
            for (cookie in cookies) {
                cookieValue += cookie
            }
        }

        request.addRequestHeader("Cookie", cookieValue)

        request.addRequestHeader("Content-Type", "application/octet-stream")
        request.addRequestHeader(
            "Content-Disposition",
            "attachment; filename=" + lessonPageModel.title
        )
        request.setMimeType(lessonPageModel.mimeType)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        DownloadUtils.setDestinationPath(activity, request, lessonPageModel.title)
        downloadManager?.enqueue(request)
    }

    /**
     * Applies theme colours to the refresh layout and the no-result text, then rebuilds the items
     * only while the last parse found no LTI items. Does nothing once the fragment is detached.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireContext(), mSwipeRefreshLayout,
                DarkModeEnum.BACKGROUND_COLOR, 1.0f
            )
            DarkModeUtils.setUpColor(
                requireContext(), txtNoResult,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f
            )
            if (ltiIdSize==0){
                addViews()
            }
        }
    }

    /**
     * Reports a screen view under a generic lesson-page path on every resume.
     */
    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/lesson-page/*", "Lesson Reading")
    }

    /**
     * The download icon takes the surface colour when its circle background is visible, and the
     * secondary text colour otherwise.
     */
    private fun setUpColor(holder: LessonPageAdapter.ImagePageViewHolder) {
        DarkModeUtils.setUpColor(
            requireContext(), holder.parentLayout, DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.descContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.ivFullScreen,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )

        if (holder.ivCircleBg.visibility == VISIBLE) {
            DarkModeUtils.setUpColor(
                requireContext(), holder.ivDownload,
                DarkModeEnum.SURFACE_COLOR, 1.0f
            )
        } else {
            DarkModeUtils.setUpColor(
                requireContext(), holder.ivDownload,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f
            )
        }
    }

    /**
     * Besides the surface and title colours, the download progress spinner is tinted by MULTIPLY
     * with the SECONDARY_TEXT_COLOR preference, or its _DARK variant in dark mode. Without that
     * preference the spinner keeps its own colour.
     */
    private fun setUpColor(holder: LessonPageAdapter.VideoPageViewHolder) {

        DarkModeUtils.setUpColor(
            requireContext(),
            holder.parentLayout,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            requireContext(),
            holder.descContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            requireContext(),
            holder.ivFullScreen,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            requireContext(),
            holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )

        if (holder.ivCircleBg.visibility == VISIBLE) {
            DarkModeUtils.setUpColor(
                requireContext(), holder.ivDownload,
                DarkModeEnum.SURFACE_COLOR, 1.0f
            )
        }

        if (ViewUtils.isDarkModeEnable(requireContext())) {

            val color = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR_DARK", null)

            if (color != null) {
                holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                    .indeterminateDrawable.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.MULTIPLY
                    )
            }
        } else {

            val color = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR", null)

            if (color != null) {
                holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                    .indeterminateDrawable.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.MULTIPLY
                    )

            }
        }
    }

    /**
     * Uses the same spinner tinting as the video row. The container is found by the id
     * audio_container rather than through a holder field.
     */
    private fun setUpColor(holder: LessonPageAdapter.AudioPageViewHolder) {

        val parentLayout = holder.itemView.findViewById<View>(R.id.audio_container)
        DarkModeUtils.setUpColor(
            context, parentLayout,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.txtDuration,
            DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.ivPlay,
            DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.ivPause,
            DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            context, holder.divider,
            DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f
        )

        if (ViewUtils.isDarkModeEnable(requireContext())) {

            val color = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR_DARK", null)

            if (color != null) {
                holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                    .indeterminateDrawable.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.MULTIPLY
                    )
            }
        } else {

            val color = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR", null)

            if (color != null) {
                holder.itemView.findViewById<ProgressBar>(R.id.download_progress_back)
                    .indeterminateDrawable.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.MULTIPLY
                    )

            }
        }
    }

    private fun setUpColor(holder: LessonPageAdapter.FilePageViewHolder) {
        DarkModeUtils.setUpColor(
            requireContext(), holder.parentLayout,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.descContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.ivFullScreen,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
        )
    }

    /**
     * Differs from the file row colours only by also tinting the generic image icon.
     */
    private fun setUpColorLargeImage(holder: LessonPageAdapter.FilePageViewHolder) {
        DarkModeUtils.setUpColor(
            requireContext(), holder.parentLayout,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.descContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.imgFile,
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.ivFullScreen,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
        )
    }

    /**
     * Title and description both take the title text colour.
     */
    private fun setUpColor(holder: LessonPageAdapter.TextPageViewHolder) {
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtDesc as TextView,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )
    }

    private fun setUpColor(holder: LessonPageAdapter.WebViewPageViewHolder) {
        DarkModeUtils.setUpColor(
            requireContext(), holder.webView,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )


        DarkModeUtils.setUpColor(
            requireContext(), holder.descContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireContext(), holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )

        DarkModeUtils.setUpColor(
            requireContext(), holder.ivFullScreen,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f
        )

    }

    private fun setUpColor(holder: LessonPageAdapter.LinkViewHolder) {

    }

    /**
     * REGEX_PATTERN_WIDTH captures the text after width=" up to the next double quote or asterisk.
     * The two keys name the arguments read in onCreateView, and the request code is handed to
     * PermissionHandler for the storage permission.
     */
    companion object {
        val REGEX_PATTERN_WIDTH: Pattern =
            Pattern.compile("(?<=width=\").*?(?=[\\*\"])")
        val LESSON_PAGE_ID_KEY: String = "LESSON_PAGE_ID_KEY"
        val CLASSROOM_ID_KEY: String = "LESSON_ID_KEY"
        val STORAGE_PERMISSION_REQUEST_CODE = 1001
    }

    /**
     * Interface to control the toggleing of the formatter toolbar
     */
    interface FormatterToolbarListener {

        /**
         * Called from setUpViewModel after each rendering parse: hide when the page has no items,
         * show otherwise.
         */
        fun hideFormatterToolbar()

        fun showFormatterToolbar()
    }

    /**
     * Interface to control the attachment click from the fragment to activity
     */
    interface AttachmentClickListener {
        /**
         * uri is the URI string of the stored copy, and fileType is its stored MIME type, which
         * may be null.
         */
        fun onAttachmentClick(uri: String, fileType: String?)
    }

    interface ScrollChangeListener {
        fun onScrollChange()
    }
}
