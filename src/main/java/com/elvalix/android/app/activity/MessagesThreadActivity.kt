/*
 * Shows one message thread and lets the user page back through older messages, reply with text and
 * an optional document, delete messages or the whole thread, and download or open attachments.
 * Requests go through ServiceHelper, and replies go through a worker started by
 * FileUploadWorkerUtils. Their results come back to onEventMainThread, which switches on the
 * response cmd. Loaded messages live in mListThread. mListThreadDisplay, the list the adapter
 * draws, is rebuilt each time as two leading marker rows followed by every loaded message. The
 * adapter calls back into this activity for load-more, selection, download and attachment taps,
 * and lists, page count and scroll position are saved and restored across recreation.
 */
package com.elvalix.android.app.activity

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.MessageThreadAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.MessageItem
import com.elvalix.android.app.models.MessageThreadItem
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.DownloadUtils
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity is passed to MessageThreadAdapter as all four listeners, so every row action (load
 * more, select for delete, download, open attachment) lands in the override methods below.
 */
class MessagesThreadActivity : MessageBaseActivity(), MessageThreadAdapter.LoadMoreClickListener,
        MessageThreadAdapter.DeleteClickListener, MessageThreadAdapter.FileDownloadListener,
        MessageThreadAdapter.AttachmentClickListener {
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var ivFile: ImageView
    private lateinit var txtMessage: TextView
    private lateinit var txtReply: TextView
    private lateinit var peopleDeleteContainer: LinearLayout
    private lateinit var replyContainer: LinearLayout
    private lateinit var ivPeople: ImageView
    private lateinit var ivDelete: ImageView
    lateinit var recyclerContainer: RelativeLayout
    lateinit var mChatRecyclerView: RecyclerView
    private lateinit var mParentLayout: RelativeLayout
    private lateinit var ivPostReply: ImageView
    private lateinit var ivReplyBottom: ImageView
    private lateinit var edReplyExpanded: EditText
    private lateinit var ivAttachmentBottom: ImageView
    private lateinit var ivAttachment: ImageView
    /**
     * Thread header, parsed from the cmd 100 response or restored from the bundle. It is null
     * until then, so the toolbar subject, the people screen extra and whole-thread deletion all
     * see null if used earlier.
     */
    private var messageThread: MessageItem? = null
    /**
     * The item handed back to the caller on back press: either the reply just posted (cmd 106) or
     * the last message left after a partial delete (cmd 138).
     */
    var messageThreadItem: MessageThreadItem? = null
    /**
     * Messages the user has selected for deletion. While it is non-empty the screen is in
     * selection mode: the toolbar shows the count, the reply tap does nothing and back clears the
     * selection.
     */
    private val messageThreadItemSet: MutableSet<MessageThreadItem> = HashSet()
    /**
     * Backing list of the adapter. Index 0 is a blank item, index 1 is the load-more row whose
     * noMoreData flag says whether older pages may exist, and the messages follow from index 2.
     */
    private val mListThreadDisplay: ArrayList<MessageThreadItem> = ArrayList()
    /**
     * All loaded messages with no marker rows. Pages of older messages are inserted at the front,
     * and new replies are appended at the end.
     */
    private val mListThread: ArrayList<MessageThreadItem> = ArrayList()
    private var threadId: String? = null
    private lateinit var messageThreadAdapter: MessageThreadAdapter
    private lateinit var helper: ServiceHelper
    private lateinit var gestureDetector: GestureDetector
    private lateinit var replyExpandedContainer: NestedScrollView
    private lateinit var replyCollapsedContainer: RelativeLayout
    private var progressDialog: ProgressDialog? = null
    /**
     * Highest page requested so far, starting at 1. It is raised before a load-more request and
     * lowered again if that request fails. It also decides whether the load-more row is marked
     * noMoreData.
     */
    var pageCount: Int = 1
    private lateinit var mNestedExpandableLayoutScroll: LinearLayout
    /**
     * First visible adapter position at the previous scroll state change, compared with the new
     * one to decide whether to hide the keyboard.
     */
    var firstVisibleInList: Int = 0
    /**
     * Set by the keyboard visibility listener, which is registered in portrait only, and read by
     * the scroll listener.
     */
    var isSoftKeyboardOpen: Boolean = false
    private lateinit var attachmentContainer: RelativeLayout
    private lateinit var txtFileName: TextView
    private lateinit var txtFileSize: TextView
    private lateinit var crossContainer: FrameLayout
    /**
     * Local URI and mime type of an attachment that was already downloaded. They are set in
     * onAttachmentClick and read by openDownloadedFile, possibly after a permission round trip.
     */
    var fileUri: String? = null
    var fileMimeType: String? = null
    private lateinit var attachmentContainerParent: LinearLayout
    /**
     * Kept so the download can start from onRequestPermissionsResult once storage permission is
     * granted.
     */
    internal var attachmentModel: AttachmentModel? = null
    /**
     * Stays null until the first download is queued. The completion receiver ignores broadcasts
     * while it is null.
     */
    private var downloadManager: DownloadManager? = null
    
    /**
     * Pending reply attachments, each a map using the integer keys described in addFile. The list
     * is serialized to JSON when the reply is sent, and it is cleared on send success, on cancel
     * and on an unsupported file.
     */
    private val attachments: ArrayList<HashMap<Int, Any?>> = ArrayList()
    private lateinit var ivCollapse: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_thread_activity_new)
        txtMessage = this.findViewById(R.id.txt_message)
        // Registered here and unregistered in onDestroy, so download completion broadcasts reach
        // this screen for its whole lifetime.
        this.registerReceiver(mBroadcastReciever, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        recyclerContainer = this.findViewById(R.id.recycler_container)
        // One detector is shared by the three touch listeners below. A true result from
        // GestureListener.onFling hides the keyboard.
        gestureDetector = GestureDetector(GestureListener())
        mParentLayout = this.findViewById(R.id.parent_layout)
        ivCollapse = findViewById(R.id.ivCollpase)
        attachmentContainerParent = findViewById(R.id.attachment_container_parent)
        mNestedExpandableLayoutScroll = findViewById(R.id.nested_expandable_layout_scroll)
        // Each of these touch listeners returns false, so the view still handles the touch itself.
        // The gesture detector only decides whether to hide the keyboard as a side effect.
        mNestedExpandableLayoutScroll.setOnTouchListener { v, event ->
            if (gestureDetector.onTouchEvent(event)) {
                Utils.hideKeyboard(this)
            }
            false
        }
        ivCollapse.setOnClickListener { Utils.hideKeyboard(this) }
        
        replyExpandedContainer = this.findViewById(R.id.reply_expanded_container)
        replyExpandedContainer.setOnTouchListener { v, event ->
            if (gestureDetector.onTouchEvent(event)) {
                Utils.hideKeyboard(this)
            }
            false
        }
        replyCollapsedContainer = this.findViewById(R.id.reply_collapsed_container)
        helper = ServiceHelper(this)
        val currentUserUid = App.getInstance().currentUserUid.toString()
        // The adapter starts with a null thread and the still-empty display list. setMessageThread
        // fills in the thread later, and the list is mutated in place, with notifyDataSetChanged
        // called afterwards.
        messageThreadAdapter = MessageThreadAdapter(this, messageThread, mListThreadDisplay,
                currentUserUid, this, this, this, this)
        txtReply = this.findViewById(R.id.txt_reply)
        txtReply.setOnClickListener(View.OnClickListener {
            // Tapping the collapsed reply field opens the editor and forces the soft input, but
            // only when no messages are selected. In selection mode the tap has no effect.
            if (messageThreadItemSet.isEmpty()) {
                onShowKeyboard(0)
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                edReplyExpanded.requestFocus()
            }
        })
        initAttachmentContainer()
        edReplyExpanded = this.findViewById(R.id.ed_reply_bottom)
        edReplyExpanded.setOnTouchListener { v, event ->
            if (gestureDetector.onTouchEvent(event)) {
                Utils.hideKeyboard(this)
            }
            false
        }
        mToolbar = this.findViewById(R.id.mToolbar)
        setSupportActionBar(mToolbar)
        peopleDeleteContainer = this.findViewById(R.id.people_delete_container)
        peopleDeleteContainer.setVisibility(View.VISIBLE)
        replyContainer = this.findViewById(R.id.reply_container)
        replyContainer.setVisibility(View.GONE)
        ivReplyBottom = this.findViewById(R.id.ivReplyBottom)
        ivAttachmentBottom = this.findViewById(R.id.ivAttachmentBottom)
        ivAttachmentBottom.setOnClickListener { requestStoragePermission() }
        ivReplyBottom.setOnClickListener { initiateApiCallForReply() }
        // Thread id from the launching intent. It is passed to every thread request and to the
        // reply worker, and it is null if the extra is missing.
        threadId = intent.getStringExtra(MESSAGE_THREAD_ID_KEY)
        mChatRecyclerView = this.findViewById(R.id.mRecyclerview)
        mChatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                
                super.onScrolled(recyclerView, dx, dy)
            }
            
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // With stackFromEnd the newest messages sit at the bottom. If the first visible
                // position did not grow, for example from 10 to 7, an open keyboard is hidden. A
                // rise such as 7 to 10 only logs.
                if (firstVisibleItemPosition > firstVisibleInList) {
                    Log.i("RecyclerView scrolled: ", "scroll up!")
                } else {
                    if (isSoftKeyboardOpen) {
                        Utils.hideKeyboard(this@MessagesThreadActivity)
                    }
                    Log.i("RecyclerView scrolled: ", "scroll down!")
                }
                
                // Remember the first visible position for the next scroll event
                firstVisibleInList = firstVisibleItemPosition
            }
            
        })
        val linearLayoutManager = LinearLayoutManager(this)
        // Stacking from the end anchors the list to its last item, so a short thread sits at the
        // bottom like a chat.
        linearLayoutManager.stackFromEnd = true
        mChatRecyclerView.layoutManager = linearLayoutManager
        mChatRecyclerView.adapter = messageThreadAdapter
        try {
            mChatRecyclerView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (bottom < oldBottom) {
                    mChatRecyclerView.postDelayed(Runnable { scrollChatToBottom() }, 100)
                }
            }
        } catch (e: Exception) {
        }
        ivBack = this.findViewById(R.id.ivBack)
        ivBack.setOnClickListener(View.OnClickListener { onBackPressed() })
        peopleDeleteContainer = this.findViewById(R.id.people_delete_container)
        replyContainer = this.findViewById(R.id.reply_container)
        ivPeople = this.findViewById(R.id.iv_people)
        ivDelete = this.findViewById(R.id.iv_delete)
        ivDelete.setOnClickListener(View.OnClickListener { showDeletePop() })
        ivPeople.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@MessagesThreadActivity, MessagesPeopleActivity::class.java)
            // The people screen receives the whole thread header under this key. It is null if the
            // screen is opened before cmd 100 arrives.
            intent.putExtra("PARTICIPANTS_KEY", messageThread)
            startActivity(intent)
        })
        ivAttachment = this.findViewById(R.id.iv_attachment)
        ivAttachment.setOnClickListener { requestStoragePermission() }
        ivPostReply = this.findViewById(R.id.iv_post_reply)
        ivPostReply.setOnClickListener { initiateApiCallForReply() }
        // A fresh start requests the thread header and page 1. On recreation no request is made,
        // and the saved lists are restored instead.
        if (savedInstanceState == null) {
            helper.getMessageThreadDetails(threadId)
            initiateCall(pageCount)
        } else {
            // The page count is read at once so that load-more continues from the right page. The
            // rest of the restore waits 400 ms on a Handler before the adapter is refilled and
            // scrolled.
            pageCount = savedInstanceState.getInt(RETAIN_PAGE_COUNT, 1)
            mListThreadDisplay.clear()
            messageThreadAdapter.notifyDataSetChanged()
            val handler = Handler()
            handler.postDelayed({
                // If a progress dialog was showing when the state was saved, a new one is shown
                // with the reply label, whatever operation the old one belonged to. It stays until
                // one of the event handlers dismisses it.
                val displayProgressDialog = savedInstanceState.getBoolean(PROGRESS_LOADING_MESSAGE_THREAD)
                if (displayProgressDialog && progressDialog == null) {
                    progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
                    progressDialog!!.setMessage(getString(R.string.sending_reply_label))
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.show()
                }
                val rotationPosition = savedInstanceState.getInt(RETAIN_ROTATION_POSITION)
                messageThread = savedInstanceState.getSerializable(RETAIN_MESSAGE_THREAD) as MessageItem?
                val serializableListRotation = savedInstanceState.getSerializable(RETAIN_LIST_DEFAULT_ON_ROTATION) as ArrayList<MessageThreadItem>?
                if (serializableListRotation != null) {
                    // mListThread is only appended to here. After recreation it starts empty, so
                    // it ends up equal to the saved list.
                    mListThread.addAll(serializableListRotation)
                }
                val serializableList = savedInstanceState.getSerializable(RETAIN_LIST_ON_ROTATION) as ArrayList<MessageThreadItem>?
                
                // Add new items to Adapter
                mListThreadDisplay.clear()
                if (serializableList != null) {
                    mListThreadDisplay.addAll(serializableList)
                }
                messageThreadAdapter.setMessageThread(messageThread)
                messageThreadAdapter.notifyDataSetChanged()
                // Returns to the position the adapter reported as current when the state was
                // saved.
                mChatRecyclerView.layoutManager!!.scrollToPosition(rotationPosition)
            }, 400)
        }
        
        // Switch the reply layout when the keyboard shows or hides (portrait only)
        if (resources != null && resources.configuration != null) {
            // The listener is registered only outside landscape. In landscape the reply layout
            // does not switch on keyboard events, though direct calls to onShowKeyboard and
            // onHideKeyboard still do.
            if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                KeyboardVisibilityEvent.setEventListener(
                        this
                ) { isOpen ->
                    isSoftKeyboardOpen = isOpen
                    if (isOpen) {
                        onShowKeyboard(0)
                    } else {
                        onHideKeyboard()
                    }
                }
            }
        }
        changeColorAccColorScheme()
    }
    
    /**
     * Scrolls to the last adapter item, the newest message. Any exception, for example from a
     * missing adapter, is ignored.
     */
    private fun scrollChatToBottom() {
        try {
            val count = mChatRecyclerView.adapter!!.itemCount
            mChatRecyclerView.scrollToPosition(count - 1)
        } catch (e: Exception) {
        }
    }
    
    /**
     * Applies theme colors to the toolbar, reply bar, editor and attachment preview. It runs from
     * onCreate, onResume and onConfigurationChanged, so the colors are reapplied whenever the
     * screen returns or the configuration changes. The preview background comes from a stored
     * color string for the current dark or light mode; when none is stored, the background is left
     * as it is. The adapter is refreshed last so its rows are redrawn too.
     */
    private fun changeColorAccColorScheme() {
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_file_name), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_file_size), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.bottom_reply_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.view), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(this, mToolbar as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtMessage, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivAttachment, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivPeople, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivDelete, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, ivReplyBottom, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivPostReply, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtReply, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_down_arrow), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivAttachmentBottom, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, replyCollapsedContainer as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, replyExpandedContainer as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, edReplyExpanded as TextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(this, edReplyExpanded, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivCollapse, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        var accent: String?
        val darkModeEnable = ViewUtils.isDarkModeEnable(this)
        if (darkModeEnable) {
            accent = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (accent != null) {
                attachmentContainer.background = Utils.customView(this, Color.parseColor(accent), Color.parseColor(accent))
            }

        } else {
            accent = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (accent != null) {
                attachmentContainer.background = Utils.customView(this, Color.parseColor(accent), Color.parseColor(accent))
            }
        }
        messageThreadAdapter.notifyDataSetChanged()
    }
    
    override fun onResume() {
        super.onResume()
        changeColorAccColorScheme()
        Utils.trackingScreenViews("/message/*", "Message")
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeColorAccColorScheme()
    }
    
    /**
     * Delete entry point. With messages selected it confirms deleting them through
     * initiateMsgThreadDeletion. With none selected it falls back to the whole-thread dialog.
     */
    private fun showDeletePop() {
        if (!messageThreadItemSet.isEmpty()) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            if (messageThreadItemSet.size > 1) {
                // The count drives the wording. With 3 selected, the title reads "Delete 3
                // Messages" and the body "Delete 3 messages? This cannot be undone". A single
                // selection uses the string resource title instead.
                val title: String = String.format("Delete %s Messages", messageThreadItemSet.size)
                val spannable: Spannable = SpannableString(title)
                val color: Int = ContextCompat.getColor(this, R.color.red)
                // The red span covers the whole title, from 0 to its length.
                spannable.setSpan(
                        ForegroundColorSpan(color), 0, spannable.length,
                        0
                )
                builder.setTitle(spannable)
                val message: String = String.format("Delete %s messages? This cannot be undone", messageThreadItemSet.size)
                builder.setMessage(message)
            } else {
                val spannable: Spannable = SpannableString(getString(R.string.delete_msg_title))
                val color: Int = ContextCompat.getColor(this, R.color.red)
                spannable.setSpan(
                        ForegroundColorSpan(color), 0,
                        getString(R.string.delete_msg_title).length, 0
                )
                builder.setTitle(spannable)
                builder.setMessage("Delete this message? This cannot be undone")
            }
            builder.setPositiveButton("Yes") { dialog, which ->
                initiateMsgThreadDeletion()
                dialog.dismiss()
            }
            builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        } else {
            showThreadDeletePOPUP()
        }
    }
    
    /**
     * Whole-thread confirmation. On Yes it deletes the thread header itself rather than individual
     * messages. The buttons are recolored after show(), because AlertDialog only creates its
     * buttons once the dialog is shown.
     */
    private fun showThreadDeletePOPUP() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        
        val spannable: Spannable = SpannableString(getString(R.string.delete_msg_title))
        spannable.setSpan(
                ForegroundColorSpan(ViewUtils.getPrimaryColor(this))
                , 0
                , getString(R.string.delete_msg_title).length, 0
        )
        builder.setTitle(spannable)
        
        builder.setMessage("Delete this message? This cannot be undone")
        
        builder.setPositiveButton("Yes") { dialog, which ->
            initiateDeleteMessageApi()
            dialog.dismiss()
        }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ViewUtils.getPrimaryColor(this))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                ViewUtils.getPrimaryColor(this)
        )
    }
    
    override fun onDestroy() {
        super.onDestroy()
        this.unregisterReceiver(mBroadcastReciever)
    }
    
    private val mBroadcastReciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Nothing happens until a download has been queued from this screen. The query is
            // filtered by the id carried in the broadcast. Only a successful download's local URI
            // is saved, through saveMessageAttachment on the main dispatcher, and the cursor is
            // closed whether or not a row matched.
            if (downloadManager != null) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val query: DownloadManager.Query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val c: Cursor = downloadManager!!.query(query)
                if (c.moveToFirst()) {
                    val columnIndex: Int = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        val uriString: String = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        CoroutineScope(Dispatchers.Main).launch {
                            saveMessageAttachment(this@MessagesThreadActivity, downloadId, uriString)
                        }
                    }
                }
                c.close()
            }
        }
    }
    
    /**
     * Binds the attachment preview views. The cross button discards all pending attachments, hides
     * the preview and brings back both attach icons. It collapses the reply area only when the
     * draft is blank, so typed text stays in the open editor.
     */
    private fun initAttachmentContainer() {
        crossContainer = findViewById(R.id.cross_container)
        attachmentContainer = findViewById(R.id.attachment_container)
        ivFile = attachmentContainer.findViewById(R.id.ivFile)
        txtFileName = attachmentContainer.findViewById(R.id.txt_file_name)
        txtFileSize = attachmentContainer.findViewById(R.id.txt_file_size)
        crossContainer.setOnClickListener(View.OnClickListener {
            attachments.clear()
            attachmentContainer.setVisibility(View.GONE)
            attachmentContainerParent.visibility = View.GONE
            ivAttachment.setVisibility(View.VISIBLE)
            ivAttachmentBottom.setVisibility(View.VISIBLE)
            var draft: String = edReplyExpanded.getText().toString()
            if (draft.trim { it <= ' ' }.isEmpty()) {
                onHideKeyboard()
            }
        })
    }
    
    /**
     * Shows a blocking progress dialog and posts deletion of every selected message. The dialog
     * stays up until an event or error handler dismisses it.
     */
    private fun initiateMsgThreadDeletion() {
        progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
        progressDialog!!.setMessage(getString(R.string.delete_msg))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        helper.postDeleteMessagesThread(messageThreadItemSet)
    }
    
    /**
     * Works like initiateMsgThreadDeletion, but sends the thread header as a one-item set.
     * messageThread may still be null here if the header has not arrived.
     */
    private fun initiateDeleteMessageApi() {
        progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
        progressDialog!!.setMessage(getString(R.string.delete_msg))
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        val set: MutableSet<MessageItem?> = HashSet()
        set.add(messageThread)
        helper.postDeleteMessages(set)
    }
    
    /**
     * Builds the worker input with the thread id, the attachment list as a JSON string and the raw
     * editor text, then starts the worker. A progress dialog is created only if none is held, so a
     * dialog restored after rotation is reused. The send buttons stay disabled until a cmd 106
     * event or error re-enables them.
     */
    private fun sendReply() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
            progressDialog!!.setMessage(getString(R.string.processing_label))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }
        
        val inputData = Data.Builder()
                .putString("type", "replyMessage")
                .putString("tid", threadId)
                .putString(ATTACHMENTS_KEY, App.objectMapper.writeValueAsString(attachments))
                .putString(BODY_KEY, edReplyExpanded.getText().toString())
                .build()
        FileUploadWorkerUtils.startCreatePostWorker(this, inputData)
    }
    
    /**
     * Dispatches on response.cmd. 100 parses the thread header, 21 merges a page of messages, 106
     * appends a posted reply and resets the reply bar, 137 closes the screen with RESULT_OK, and
     * 138 removes the selected messages. Every branch except 100 first dismisses a showing
     * progress dialog and drops the reference, so the next operation can create a fresh one.
     */
    override fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            100 -> {
                val jsonNodes = response.data as JsonNode
                val objectMapper = ObjectMapper()
                try {
                    // A parse failure is swallowed, leaving the previous header and toolbar
                    // subject in place. The subject replaces the toolbar title only when it is
                    // non-empty.
                    messageThread = objectMapper.treeToValue(jsonNodes, MessageItem::class.java)
                    messageThreadAdapter.setMessageThread(messageThread)
                    if (!messageThread?.subject.isNullOrEmpty()) {
                        txtMessage.text = messageThread!!.subject
                    }
                    mChatRecyclerView.scrollToPosition(mChatRecyclerView.adapter!!.itemCount - 1)
                } catch (e: Exception) {
                }
            }
            21 -> {
                progressDialog?.let { pd ->
                    if (pd.isShowing) {
                        pd.dismiss()
                        progressDialog = null
                    }
                }
                val messagesNode = response.data as JsonNode
                // Page 1 replaces the loaded list instead of adding to it.
                if (pageCount == 1) {
                    mListThread.clear()
                    messageThreadAdapter.notifyDataSetChanged()
                }
                setUpDataForMessages(messagesNode)
                messageThreadAdapter.setUpColorScheme()
            }
            106 -> {
                progressDialog?.let { pd ->
                    if (pd.isShowing) {
                        pd.dismiss()
                        progressDialog = null
                    }
                }
                // Resets the reply bar to its collapsed, empty state and clears pending
                // attachments before the new item is parsed, so the bar is reset even if parsing
                // fails.
                ivReplyBottom.isEnabled = true
                ivPostReply.isEnabled = true
                edReplyExpanded.setText("")
                txtReply.setText("")
                attachmentContainer.setVisibility(View.GONE)
                attachmentContainerParent.visibility = View.GONE
                replyExpandedContainer.setVisibility(View.GONE)
                replyCollapsedContainer.setVisibility(View.VISIBLE)
                ivAttachment.setVisibility(View.VISIBLE)
                ivAttachmentBottom.setVisibility(View.VISIBLE)
                attachments.clear()
                ivReplyBottom.setVisibility(View.VISIBLE)
                val node = response.data as JsonNode
                
                try {
                    val objectMapper = ObjectMapper()
                    val item = objectMapper.treeToValue(node, MessageThreadItem::class.java)
                    messageThreadItem = item
                    // The new reply goes at the end of mListThread, and the display list is
                    // rebuilt with the same two marker rows that setUpDataForMessages adds.
                    // Example: on page 1 with 5 messages, 6 is below 1 × 20, so the load-more row
                    // is marked noMoreData.
                    mListThread.add(item)
                    mListThreadDisplay.clear()
                    mListThreadDisplay.addAll(mListThread)
                    // if its last page then set refresh item as {mNoMoreData== true}
                    if (mListThread.size < pageCount * PAGE_LIMIT) {
                        var repItem = MessageThreadItem()
                        repItem.setNoMoreData(true)
                        repItem.setMid("")
                        mListThreadDisplay.add(0, repItem)
                    } else {
                        var repItem = MessageThreadItem()
                        repItem.setNoMoreData(false)
                        repItem.setMid("")
                        mListThreadDisplay.add(0, repItem)
                    }
                    var itemRepItem = MessageThreadItem()
                    mListThreadDisplay.add(0, itemRepItem)
                    messageThreadAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                scrollChatToBottom()
                Utils.hideKeyboard(this)
            }
            137 -> {
                progressDialog?.let { pd ->
                    if (pd.isShowing) {
                        pd.dismiss()
                        progressDialog = null
                    }
                }
                setResult(RESULT_OK, Intent())
                finish()
            }
            138 -> {
                progressDialog?.let { pd ->
                    if (pd.isShowing) {
                        pd.dismiss()
                        progressDialog = null
                    }
                }
                // After the selected messages are removed, the last remaining one becomes the item
                // returned on back. If none remain, the screen finishes with RESULT_OK.
                deleteMsgFromUI()
                if (!mListThread.isEmpty()) {
                    messageThreadItem = mListThread[mListThread.size - 1]
                }
                if (mListThread.isEmpty()) {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }
    }
    
    /**
     * Removes each selected item from both lists by equality and clears the selection. It then
     * calls onDeleteClick with a null item, which only restores the normal toolbar because the set
     * is now empty.
     */
    private fun deleteMsgFromUI() {
        for (msg in messageThreadItemSet) {
            mListThread.remove(msg)
            mListThreadDisplay.remove(msg)
        }
        messageThreadAdapter.notifyDataSetChanged()
        messageThreadItemSet.clear()
        onDeleteClick(null, true)
    }
    
    /**
     * Error counterpart of onEventMainThread. Any showing progress dialog is dismissed first, then
     * per-cmd state is rolled back, and the exception is logged as a non-fatal crash.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        progressDialog?.let { pd ->
            if (pd.isShowing) {
                pd.dismiss()
                progressDialog = null
            }
        }
        when (event.cmd) {
            106 -> {
                ivReplyBottom.isEnabled = true
                ivPostReply.isEnabled = true
            }
            21 -> {
                // A failed load-more undoes the increment made in onLoadMoreClick. For example, a
                // failed page 3 request leaves pageCount at 2, so the next tap asks for page 3
                // again. A failed page 1 leaves it at 1.
                if (pageCount > 1) {
                    pageCount = pageCount - 1
                    // The earlier-messages row leaves its loading state, so load more can be
                    // tapped again.
                    if (mListThreadDisplay.size > 1) {
                        mListThreadDisplay[1].setShowLoading(false)
                        messageThreadAdapter.notifyItemChanged(1)
                    }
                }
            }
        }
        ViewUtils.nonfatalCrashLogs(event.e)
    }
    
    override fun onBackPressed() {
        // Making the parent focusable and focusing it pulls focus off the reply editor before back
        // is handled.
        mParentLayout.isFocusable = true
        mParentLayout.isFocusableInTouchMode = true
        mParentLayout.requestFocus()
        // Back first leaves selection mode. Otherwise, if a reply was posted or messages were
        // deleted, it finishes and returns messageThreadItem. Only when neither applies does it
        // fall through to the default behavior.
        if (!messageThreadItemSet.isEmpty()) {
            unselectDeleteRow()
        } else if (messageThreadItem != null) {
            handleBackPressIntent()
        } else {
            super.onBackPressed()
        }
    }
    
    /**
     * Returns the latest item under MESSAGE_BODY_KEY with RESULT_OK and closes the screen.
     */
    private fun handleBackPressIntent() {
        val intent = Intent()
        intent.putExtra("MESSAGE_BODY_KEY", messageThreadItem)
        setResult(RESULT_OK, intent)
        finish()
    }
    
    /**
     * Clears the delete flag on every loaded message, empties the selection and restores the
     * toolbar through onDeleteClick(null, false).
     */
    private fun unselectDeleteRow() {
        for (message in mListThread) {
            message.setDeleteEnabled(false)
        }
        messageThreadAdapter.notifyDataSetChanged()
        messageThreadItemSet.clear()
        onDeleteClick(null, false)
    }
    
    /**
     * Converts each JSON element to a MessageThreadItem and inserts it ahead of what is already
     * loaded. The first element is appended only when the list is empty, and later elements each
     * go to index 0. So elements a, b, c on an empty list end up as c, b, a, and on a list x, y
     * they end up as c, b, a, x, y. A parse error stops the loop but keeps the items already
     * inserted.
     */
    private fun setUpDataForMessages(messagesNode: JsonNode) {
        val objectMapper = ObjectMapper()
        val nodes = messagesNode.elements()
        try {
            while (nodes.hasNext()) {
                val node = nodes.next()
                val threadItem = objectMapper.treeToValue(node, MessageThreadItem::class.java)
                if (mListThread.isEmpty()) {
                    mListThread.add(threadItem)
                } else {
                    mListThread.add(0, threadItem)
                }
            }
        } catch (e: Exception) {
            Log.e("error msg", e.localizedMessage)
        }
        
        // Add new items to Adapter
        mListThreadDisplay.clear()
        mListThreadDisplay.addAll(mListThread)
        
        // if its last page then set refresh item as {mNoMoreData== true}
        if (mListThread.size < pageCount * PAGE_LIMIT) {
            var repItem = MessageThreadItem()
            repItem.setNoMoreData(true)
            repItem.setMid("")
            mListThreadDisplay.add(0, repItem)
        } else {
            var repItem = MessageThreadItem()
            repItem.setNoMoreData(false)
            repItem.setMid("")
            mListThreadDisplay.add(0, repItem)
        }
        // A blank item is then put in front, which pushes the load-more row to index 1, the
        // position the error handler resets.
        var itemRepItem = MessageThreadItem()
        mListThreadDisplay.add(0, itemRepItem)
        messageThreadAdapter.notifyDataSetChanged()
        // Only the first page jumps to the newest message; older pages keep the current scroll
        // position. The scroll runs once after layout through post and once immediately.
        if (pageCount == 1) {
            mChatRecyclerView.post(Runnable {
                mChatRecyclerView.scrollToPosition(mChatRecyclerView.adapter!!.itemCount - 1)
            })
            try {
                val count = mChatRecyclerView.adapter!!.itemCount
                mChatRecyclerView.scrollToPosition(count - 1)
            } catch (e: Exception) {
            }
        }
    }
    
    /**
     * A reply needs text or at least one attachment, and text made only of spaces counts as text
     * here. Both send buttons are disabled while the reply is being sent.
     */
    private fun initiateApiCallForReply() {
        if (edReplyExpanded.text.toString().isNotEmpty() || !attachments.isEmpty()) {
            ivReplyBottom.isEnabled = false
            ivPostReply.isEnabled = false
            sendReply()
        }
    }
    
    /**
     * Page 1 shows a blocking loading dialog and empties both lists first. Later pages only send
     * the request, and the result is merged when it arrives.
     */
    private fun initiateCall(pageNumber: Int) {
        if (pageNumber == 1) {
            progressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
            progressDialog!!.setMessage(getString(R.string.loading))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
            mListThreadDisplay.clear()
            mListThread.clear()
            messageThreadAdapter.notifyDataSetChanged()
        }
        helper.getMessageThreadPage(threadId, pageNumber)
    }
    
    /**
     * pageCount is raised before the request, and the error handler lowers it again if that page
     * fails.
     */
    override fun onLoadMoreClick() {
        pageCount = pageCount + 1
        initiateCall(pageCount)
    }
    
    /**
     * Adapter callback for selecting or unselecting a row; a null item only refreshes the toolbar.
     * With an empty selection, the toolbar shows the subject (or "Messages" when it is null or
     * empty) along with the people and delete icons. Otherwise it shows the selected count, such
     * as "2", and hides the people icon. The reply container is hidden in both cases.
     */
    override fun onDeleteClick(messageThreadItem: MessageThreadItem?, addItem: Boolean) {
        if (messageThreadItem != null) {
            if (addItem) {
                this.messageThreadItemSet.add(messageThreadItem)
            } else {
                this.messageThreadItemSet.remove(messageThreadItem)
            }
        }
        if (this.messageThreadItemSet.isEmpty()) {
            val subject = messageThread?.subject
            if (subject != null) {
                if (subject.isNotEmpty()) {
                    txtMessage.text = messageThread!!.subject
                } else {
                    txtMessage.text = "Messages"
                }
            } else {
                txtMessage.text = "Messages"
            }
            messageThreadAdapter.setDeleteEnabled(false)
            peopleDeleteContainer.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE
            ivPeople.visibility = View.VISIBLE
            replyContainer.visibility = View.GONE
        } else {
            txtMessage.text = messageThreadItemSet.size.toString()
            peopleDeleteContainer.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE
            ivPeople.visibility = View.GONE
            replyContainer.visibility = View.GONE
        }
    }
    
    /**
     * Collapses the reply bar. The expanded editor is hidden, and a non-empty draft is copied into
     * the collapsed field as a preview. Focus moves to the parent layout, and the toolbar title
     * goes back to the messages string. It scrolls to the newest message both before and after the
     * layout switch.
     */
    override fun onHideKeyboard() {
        scrollChatToBottom()
        replyCollapsedContainer.visibility = View.VISIBLE
        replyExpandedContainer.visibility = View.GONE
        replyCollapsedContainer.visibility = View.VISIBLE
        if (edReplyExpanded.text.toString().isNotEmpty()) {
            txtReply.text = edReplyExpanded.text
        }
        mParentLayout.isFocusable = true
        mParentLayout.isFocusableInTouchMode = true
        mParentLayout.requestFocus()
        ivAttachmentBottom.visibility = View.VISIBLE
        ivReplyBottom.visibility = View.VISIBLE
        txtMessage.text = getString(R.string.messages)
        peopleDeleteContainer.visibility = View.VISIBLE
        replyContainer.visibility = View.GONE
        scrollChatToBottom()
    }
    
    /**
     * Opposite of onHideKeyboard: hides the bottom icons and the people/delete bar, then shows and
     * focuses the expanded editor. keyboardHeight is not read, and callers here pass 0.
     */
    override fun onShowKeyboard(keyboardHeight: Int) {
        scrollChatToBottom()
        ivAttachmentBottom.visibility = View.GONE
        ivReplyBottom.visibility = View.GONE
        txtMessage.text = getString(R.string.write_a_reply)
        peopleDeleteContainer.visibility = View.GONE
        replyContainer.visibility = View.VISIBLE
        replyExpandedContainer.visibility = View.VISIBLE
        replyCollapsedContainer.visibility = View.GONE
        edReplyExpanded.isFocusable = true
        edReplyExpanded.isFocusableInTouchMode = true
        edReplyExpanded.requestFocus()
        scrollChatToBottom()
    }
    
    /**
     * Stores the attachment, then starts the download once storage permission is held. If
     * permission has to be asked for, onRequestPermissionsResult continues with the stored model.
     */
    override fun onFileDownloadClick(attachmentModel: AttachmentModel) {
        this.attachmentModel = attachmentModel
        PermissionHandler.checkForStoragePermission(this, STORAGE_DOWNLOAD_PERMISSION_REQUEST_CODE) {
            setUpDownloadManager(attachmentModel)
        }
    }
    
    private fun setUpDownloadManager(attachmentModel: AttachmentModel) {
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val requestUrl: String
        // downloadUrl is preferred over href. With neither present the user gets a toast and
        // nothing is queued.
        if (attachmentModel.downloadUrl != null) {
            requestUrl = attachmentModel.downloadUrl
        } else if (attachmentModel.href != null) {
            requestUrl = attachmentModel.href
        } else {
            Toast.makeText(this, "Unable to download file", Toast.LENGTH_LONG).show()
            return
        }
        Toast.makeText(this, "Downloading...", Toast.LENGTH_LONG).show()
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(requestUrl))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setTitle(attachmentModel.title)
        // Session cookies are concatenated as they are, with nothing inserted between entries,
        // into a single Cookie header. With no cookies, the header is sent empty.
        var cookiesHeader: String = ""
        val cookies = App.getInstance().cookies
        if (cookies != null) {
            for (cookie in cookies) {
                cookiesHeader += cookie
            }
        }
        request.addRequestHeader("Cookie", cookiesHeader)
        request.addRequestHeader("Content-Type", "application/octet-stream")
        request.addRequestHeader("Content-Disposition", "attachment; filename=" + attachmentModel.title)
        request.setMimeType(attachmentModel.filemime)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // DownloadUtils chooses the destination from the title. Completion is picked up by
        // mBroadcastReciever, which saves the local URI so later taps can open the file.
        DownloadUtils.setDestinationPath(this, request, attachmentModel.title)
        downloadManager!!.enqueue(request)
    }
    
    /**
     * A file already recorded in the local database under the attachment's fid is opened directly.
     * Otherwise the tap turns into a download.
     */
    override fun onAttachmentClick(attachmentModel: AttachmentModel?) {
        if (attachmentModel == null) {
            return
        }
        val messageAttachment: MessageAttachmentEntity? = AppDataBase.getDatabaseInstance(this).messageAttachmentDao()
                .getMessageAttachmentById(attachmentModel.fid.toString())
        if (messageAttachment?.fileUri != null) {
            fileUri = messageAttachment.fileUri
            fileMimeType = messageAttachment.fileMimeType
            PermissionHandler.checkForStoragePermission(this, STORAGE_OPEN_FILE_FROM_APP) {
                openDownloadedFile()
            }
            return
        }
        onFileDownloadClick(attachmentModel)
    }
    
    /**
     * Opens the stored URI with ACTION_VIEW and the stored mime type, granting the viewer read
     * access. setFlags replaces any other flags on the intent. When no installed app handles the
     * type, a toast is shown instead.
     */
    private fun openDownloadedFile() {
        Log.d("tag uri", fileUri)
        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri))
            
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(Uri.parse(fileUri), fileMimeType)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.no_application_found_alert),
                    Toast.LENGTH_LONG), Toast.LENGTH_LONG)
        }
        
    }
    
    private fun openAttachmentIntent() {
        val chooseFile: Intent
        chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        // The picker is limited to application mime types.
        chooseFile.type = "application/*"
        startActivityForResult(chooseFile, PICKFILE_REQUEST_CODE)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick for the file picker request code is handled here; a cancel is
        // ignored.
        if (requestCode == PICKFILE_REQUEST_CODE && resultCode == RESULT_OK) {
            data?.let { processChosenFile(it.data) }
        }
    }
    
    /**
     * Any exception while copying or classifying the chosen file becomes an "unable to access
     * file" toast.
     */
    private fun processChosenFile(data: Uri?) {
        try {
            addFile(data.toString(), null)
        } catch (exception: java.lang.Exception) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT),
                    Toast.LENGTH_LONG)
        }
    }
    
    /**
     * Copies the chosen content into a local file, then accepts it as an attachment only if its
     * name has a supported document type. processChosenFile passes a null category, so the
     * category is derived from the file extension when one exists.
     */
    private fun addFile(path: String, category: Contract.Attachment?) {
        var mCategory = category
        val uri = Uri.parse(path)
        val file: File? = StorageUtils.createFileCopy(this, uri)
        if (file == null) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT), Toast.LENGTH_LONG)
            return
        }
        
        if (mCategory == null) {
            val extension: String? = FileUtils.getExtension(Uri.fromFile(file).toString())
            if (!TextUtils.isEmpty(extension)) {
                mCategory = Utils.getAttachmentCategory(extension)
            }
        }
        // Keys: 1 = category, 2 = absolute path, 3 = readable size
        val attachment: HashMap<Int, Any?> = HashMap()
        attachment[2] = file.getAbsolutePath()
        attachment[3] = FileUtils.getReadableFileSize(file.length().toInt())
        attachment[1] = mCategory
        
        // The type check uses the second dot-separated part of the name and matches by substring.
        // "notes.txt" yields "txt" and passes, and "deck.pptx" passes through "ppt", while
        // "a.b.pdf" checks "b" and goes to the else branch. A name with no dot matches neither
        // branch, so nothing is added and no message is shown.
        val fileNameValidate = file.name.split("\\.".toRegex(), 0).toTypedArray()
        if (fileNameValidate.size >= 2) {
            val fileType = fileNameValidate[1]
            if (
                    (fileType.contains("txt") ||
                            fileType.contains("pdf") ||
                            fileType.contains("doc") ||
                            fileType.contains("docx") ||
                            fileType.contains("xls") ||
                            fileType.contains("xlsx") ||
                            fileType.contains("ppt") ||
                            fileType.contains("pptx"))
            ) {
                txtFileName.text = file.name
                txtFileSize.text = FileUtils.getReadableFileSize(file.length().toInt())
                ivFile.setImageDrawable(Utils.getFileImageDrawable(this, fileType))
                addToList(attachment)
            } else {
                // An unsupported file clears every pending attachment, not just this one, and
                // hides the preview.
                attachmentContainer.setVisibility(View.GONE)
                attachments.clear()
                ViewUtils.showToast(Toast.makeText(this, getString(R.string.file_type_not_supported_msg),
                        Toast.LENGTH_SHORT), Toast.LENGTH_LONG)
            }
        }
    }
    
    /**
     * Appends the attachment, shows the preview, hides both attach icons and opens the expanded
     * editor. onShowKeyboard then runs 500 ms later on a Handler.
     */
    private fun addToList(attachment: HashMap<Int, Any?>) {
        attachments.add(attachment)
        attachmentContainer.visibility = View.VISIBLE
        attachmentContainerParent.visibility = View.VISIBLE
        ivAttachment.setVisibility(View.GONE)
        ivAttachmentBottom.setVisibility(View.GONE)
        
        replyCollapsedContainer.setVisibility(View.GONE)
        replyExpandedContainer.setVisibility(View.VISIBLE)
        val handler = Handler()
        handler.postDelayed({
            onShowKeyboard(0)
        }, 500)
    }
    
    /**
     * Opens the file picker once storage permission is held. If permission must be requested,
     * onRequestPermissionsResult opens the picker after the result comes back granted.
     */
    private fun requestStoragePermission() {
        PermissionHandler.checkForStoragePermission(this, STORAGE_PERMISSION_REQUEST_CODE) {
            openAttachmentIntent()
        }
    }
    
    /**
     * Saves both lists, the header, the adapter position and the page count, plus whether a
     * progress dialog is up. onCreate reads them back, most of them after a 400 ms delay.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(RETAIN_MESSAGE_THREAD, messageThread)
        outState.putSerializable(RETAIN_LIST_DEFAULT_ON_ROTATION, mListThread)
        outState.putSerializable(RETAIN_LIST_ON_ROTATION, mListThreadDisplay)
        outState.putInt(RETAIN_ROTATION_POSITION, messageThreadAdapter.currentPosition)
        outState.putInt(RETAIN_PAGE_COUNT, pageCount)
        val isProgressShowing = progressDialog != null && progressDialog!!.isShowing
        outState.putBoolean(PROGRESS_LOADING_MESSAGE_THREAD, isProgressShowing)
    }
    
    /**
     * Each storage request code resumes its pending action only when at least two results came
     * back and the first two are both granted. A denial does nothing, and any exception is
     * swallowed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            when (requestCode) {
                STORAGE_PERMISSION_REQUEST_CODE -> {
                    if (grantResults.size >= 2) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            openAttachmentIntent()
                        }
                    }
                }
                STORAGE_DOWNLOAD_PERMISSION_REQUEST_CODE -> {
                    if (grantResults.size >= 2) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            attachmentModel?.let {
                                setUpDownloadManager(it)
                            }
                        }
                    }
                }
                STORAGE_OPEN_FILE_FROM_APP -> {
                    if (grantResults.size >= 2) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            openDownloadedFile()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        
    }
    
    /**
     * Reports a downward fling as handled; callers hide the keyboard when it does.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            
            // An upward fling returns false. Otherwise the result is true only when the finger
            // travels down more than SWIPE_MIN_DISTANCE at a vertical speed above
            // SWIPE_THRESHOLD_VELOCITY. Example: from y 100 to 300 at 500 px/s gives 200 > 120 and
            // 500 > 200, so the result is true.
            return if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                false
            } else e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY
        }
        
    }
    
    companion object {
        const val PAGE_LIMIT = 20 // Items per page
        
        /**
         * Request codes passed to PermissionHandler and matched in onRequestPermissionsResult.
         * Each one resumes a different pending action: picking a file, downloading, or opening a
         * downloaded file.
         */
        private const val STORAGE_PERMISSION_REQUEST_CODE = 1004
        private const val STORAGE_DOWNLOAD_PERMISSION_REQUEST_CODE = 1006
        private const val STORAGE_OPEN_FILE_FROM_APP = 1007
        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate.
         */
        private const val RETAIN_MESSAGE_THREAD = "RETAIN_MESSAGE_THREAD"
        private const val RETAIN_LIST_DEFAULT_ON_ROTATION = "RETAIN_LIST_DEFAULT_ON_ROTATION"
        private const val RETAIN_LIST_ON_ROTATION = "RETAIN_LIST_ON_ROTATION"
        private const val PROGRESS_LOADING_MESSAGE_THREAD = "PROGRESS_LOADING_MESSAGE_THREAD"
        private const val RETAIN_ROTATION_POSITION = "RETAIN_ROTATION_POSITION"
        private const val RETAIN_PAGE_COUNT = "RETAIN_PAGE_COUNT"
        /**
         * Intent extra holding the thread id, read in onCreate.
         */
        const val MESSAGE_THREAD_ID_KEY = "MESSAGE_THREAD_ID_KEY"
        /**
         * Fling thresholds for GestureListener, in pixels and in pixels per second.
         */
        private val SWIPE_MIN_DISTANCE: Int = 120
        private val SWIPE_THRESHOLD_VELOCITY: Int = 200
        /**
         * Request code for the file picker, checked in onActivityResult.
         */
        private val PICKFILE_REQUEST_CODE = 1001
        
        /**
         * Keys for the reply text and the attachment JSON in the worker input built by sendReply.
         */
        const val BODY_KEY = "BODY_KEY"
        const val ATTACHMENTS_KEY = "ATTACHMENTS_KEY"
    }
}
