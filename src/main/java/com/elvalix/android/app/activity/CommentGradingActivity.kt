/*
 * Shows a bottom-sheet list of comments for either an attempt id or an offline record id, both
 * taken from the fragment arguments. When the view is created, it registers with EventBus, asks
 * ServiceHelper for the comments and shows the refresh spinner. Replies come back through
 * onEventMainThread, keyed by command number, and are parsed from JSON into Comment objects. Each
 * comment's attachment arrays are stored on it as JSON strings. The shared mCommentList is cleared
 * and refilled on every reply, then the adapter is notified.
 */
package com.elvalix.android.app.activity

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AttemptCommentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.Comment
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import de.greenrobot.event.EventBus

/**
 * Runs as a bottom-sheet dialog fragment, despite the Activity suffix.
 */
class CommentGradingActivity : BottomSheetDialogFragment() {
    /**
     * When both ids are present, mAid wins: each request branch checks it before mRecordId.
     */
    private var mAid: String? = null
    private var mRecordId: String? = null
    private lateinit var helper: ServiceHelper
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    /**
     * The list handed to the adapter, which the event handler clears and refills.
     */
    private val mCommentList = ArrayList<Comment>()
    private lateinit var commentRecyclerView: RecyclerView
    private lateinit var commentAdapter: AttemptCommentAdapter
    private val mListRubric = ArrayList<RubricModel>()

    /**
     * Must run only after onCreateView has assigned the three views it colours.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(requireActivity(), mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Show the sheet fully expanded and keep it from being dragged
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            // design_bottom_sheet is the Material library's container for the sheet's content, so
            // the behaviour is read from that view.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable=false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_comment_grading, container, false)
        // Registering before the requests below lets the reply event reach this subscriber.
        EventBus.getDefault().register(this)
        if (arguments != null && requireArguments().containsKey(AID_COMMENT_KEY)) {
            mAid = requireArguments().getString(AID_COMMENT_KEY)
        }
        if (arguments != null && requireArguments().containsKey(RECORD_ID_KEY)) {
            mRecordId = requireArguments().getString(RECORD_ID_KEY)
        }
        if (arguments != null && requireArguments().containsKey(RUBRIC_LIST_KEY)) {
            // The extra is cast to ArrayList<RubricModel> without a check; it is passed to the
            // adapter as its rubric list.
            mListRubric.addAll(requireArguments().getSerializable(RUBRIC_LIST_KEY) as ArrayList<RubricModel>)
        }
        // With neither id there is nothing to load, so the sheet closes; the code below still
        // runs.
        if (mAid == null && mRecordId == null) {
            dismiss()
        }
        helper = ServiceHelper(requireActivity())
        mToolbar = view.findViewById(R.id.mToolbar)
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        // A pull-to-refresh sends the same request as the initial load, and the matching reply
        // branch replaces the list.
        mSwipeRefreshLayout.setOnRefreshListener {
            if (mAid != null) {
                helper.getAttemptComments(mAid.toString())
            } else if (mRecordId != null) {
                // The 478 passed here is the same command number that the 478 branch of
                // onEventMainThread handles.
                helper.getOfflineRecordsComments(478, mRecordId)
            }
        }
        ivBack = view.findViewById(R.id.iv_back)
        ivBack.setOnClickListener { this.dismiss() }
        commentRecyclerView = view.findViewById(R.id.comment_recyclerview)
        commentRecyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        commentAdapter = AttemptCommentAdapter(mCommentList, requireActivity())
        commentAdapter.setmRubricList(mListRubric)
        commentAdapter.setmParentFragment(this.parentFragment)
        commentRecyclerView.setAdapter(commentAdapter)
        // The spinner stays visible until a 464 or 478 reply turns it off.
        mSwipeRefreshLayout.isRefreshing=true
        if (mAid != null) {
            helper.getAttemptComments(mAid.toString())
        } else if (mRecordId != null) {
            helper.getOfflineRecordsComments(478, mRecordId)
        }
        setUpColor()
        return view
    }

    /**
     * Unregistering stops events reaching a destroyed fragment whose views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus finds this handler by its name and calls it on the main thread, so
     * nothing calls it directly.
     */
    @Suppress("unused")
    fun onEventMainThread(response: Contract.EventResponse) {
        // Any other command number is ignored, and the spinner keeps running.
        when (response.cmd) {
            464 -> {
                // Clearing first makes a refresh replace the list rather than append to it.
                mCommentList.clear()
                mSwipeRefreshLayout.isRefreshing=false
                // The data is taken to be an array of comment objects, each with an attachments
                // array.
                val commentNode = response.data as JsonNode
                val iterator = commentNode.iterator()
                while (iterator.hasNext()) {
                    val comment = iterator.next()
                    val mComment = App.objectMapper.treeToValue(comment, Comment::class.java)
                    // Each attachment object is checked for one key only, in the order audios,
                    // videos, images, files. For [{"images":[..]},{"files":[..]}] the comment gets
                    // setImages and then setFiles. A later attachment of the same kind overwrites
                    // the earlier one.
                    for (attachments in comment.get("attachments")) {
                        if (attachments.has("audios")) {
                            mComment.setAudios(App.objectMapper.writeValueAsString(attachments["audios"]))
                        } else if (attachments.has("videos")) {
                            mComment.setVideos(App.objectMapper.writeValueAsString(attachments["videos"]))
                        } else if (attachments.has("images")) {
                            mComment.setImages(App.objectMapper.writeValueAsString(attachments["images"]))
                        } else if (attachments.has("files")) {
                            mComment.setFiles(App.objectMapper.writeValueAsString(attachments["files"]))
                        }
                    }
                    mCommentList.add(mComment)
                }
                commentAdapter.notifyDataSetChanged()
            }

            478 -> {
                mCommentList.clear()
                mSwipeRefreshLayout.isRefreshing=false
                val commentNodes = response.data as JsonNode
                for (commentNode in commentNodes) {
                    val mComment: Comment = App.objectMapper.treeToValue(commentNode,
                        Comment::class.java)
                    // path() gives a missing node rather than null when attachments is absent, so
                    // the loop simply runs zero times.
                    val attachmentNode: JsonNode = commentNode.path("attachments")
                    for (attachment in attachmentNode) {
                        try {
                            val comment: Comment = mComment
                            // The key order here is images, files, videos, audios, which differs
                            // from the 464 branch.
                            when {
                                attachment.has("images") -> {
                                    comment.setImages(App.objectMapper.writeValueAsString(attachment["images"]))
                                }
                                attachment.has("files") -> {
                                    comment.setFiles(App.objectMapper.writeValueAsString(attachment["files"]))
                                }
                                attachment.has("videos") -> {
                                    comment.setVideos(App.objectMapper.writeValueAsString(attachment["videos"]))
                                }
                                attachment.has("audios") -> {
                                    comment.setAudios(App.objectMapper.writeValueAsString(attachment["audios"]))
                                }
                            }
                        } catch (e: Exception) {
                            // A failed attachment is only logged; the comment is still added,
                            // minus that attachment.
                            Log.d("tag evidence error", e.localizedMessage)
                        }
                    }
                    mCommentList.add(mComment)
                }
                commentAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Argument keys read in onCreateView: AID_COMMENT_KEY and RECORD_ID_KEY select the request,
     * and RUBRIC_LIST_KEY supplies the adapter's rubrics.
     */
    companion object {
        val AID_COMMENT_KEY = "AID_COMMENT_KEY"
        val RUBRIC_LIST_KEY = "RUBRIC_LIST_KEY"
        val RECORD_ID_KEY = "RECORD_ID_KEY"
    }
}
