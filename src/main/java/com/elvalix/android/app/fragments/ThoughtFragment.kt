/*
 * Shows one post ("thought") in full, with the post as the first row and its comments below, and
 * turns list actions into server calls plus local database writes. onAttach reads the thought id,
 * post type and notification comment/reply ids from the arguments, and onCreateView starts the
 * fetch through ServiceHelper. A NewsFeedViewModel LiveData delivers the post entity, and the
 * first non-null emission attaches a second observer on CommentsViewModel that rebuilds the shared
 * mList in place for ThoughtAdapter. When either notification id is non-zero, the post observer is
 * attached only after an event with cmd 23 reaches onEventMainThread, and the list scrolls to the
 * target comment. Adapter callbacks send a toggle through helper, update the comment or reply row
 * in the database on a coroutine, then refresh the adapter on the main thread.
 */
package com.elvalix.android.app.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.NewCommentsReplyActivity
import com.elvalix.android.app.activity.ViewImagesActivity
import com.elvalix.android.app.adapter.NewsFeedAdapter
import com.elvalix.android.app.adapter.ReplyAdapter
import com.elvalix.android.app.adapter.ThoughtAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.entity.CommentEntity
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.CommentsViewModel
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.CommentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThoughtFragment : BaseFragment(),
    NewsFeedAdapter.ActionListener, Contract, ThoughtAdapter.CommentActionListener, ReplyAdapter.ReplyActionListener {

    /**
     * Holds the factory, the argument and tag keys, a blank-text check and toast helpers that
     * report the outcome of delete, follow, report and lock actions.
     */
    companion object {
        /**
         * The bundle keys written here must match the ones onAttach reads; "openKeyboard" is
         * stored under its own literal key.
         */
        @JvmStatic
        fun newInstance(
            tid: Int,
            openKeyboard: Boolean,
            postType: Contract.PostType?,
            notificationCommentId: Int,
            notificationReplyId: Int
        ): ThoughtFragment {
            val args = Bundle()
            // A null postType is allowed, because onAttach casts it back with a nullable `as
            // Contract.PostType?`.
            args.putSerializable(THOUGHT_POST_TYPE, postType as Serializable?)
            args.putInt("THOUGHT_ID_KEY", tid)
            args.putInt("NOTIFICATION_COMMENT_ID", notificationCommentId)
            args.putInt("NOTIFICATION_REPLY_ID", notificationReplyId)
            args.putSerializable(THOUGHT_POST_TYPE, postType as Serializable?)
            args.putBoolean("openKeyboard", openKeyboard)
            val fragment = ThoughtFragment()
            fragment.arguments = args
            return fragment
        }

        private val TAG = ThoughtFragment::class.java.simpleName
        const val THOUGHT_POST_TYPE = "THOUGHT_POST_TYPE"
        /**
         * onBadgeClickListener looks up this tag in childFragmentManager to reuse a badge sheet
         * that already exists instead of adding a second one.
         */
        private const val BADGE_BOTTOM_SHEET_TAG = "BADGE_BOTTOM_SHEET_TAG"
        const val SOURCE = "thought"

        /**
         * Trims characters up to and including space from both ends and reports whether anything
         * is left. Example: "  a " moves start to 2, then end from 3 down to 2, and leaves "a", so
         * the result is true. "   " moves start past end, leaves an empty range, and returns
         * false. Null or "" returns false at once.
         */
        fun isNotEmptyNisNotEmptyNotWhiteSpaceotWhiteSpace(text: String?): Boolean {
            if (text == null || text.isEmpty()) {
                return false
            }
            var start = 0
            var end = text.length - 1
            var startFound = false
            while (start <= end) {
                // Until the first non-blank character is found, the scan moves right from start;
                // after that, it moves left from end.
                val compareValue = if (startFound) end else start
                // Any code unit up to ' ' counts as blank, so tabs, newlines and other control
                // characters are trimmed too.
                val isWhiteSpaceOrEmpty = text[compareValue] <= ' '
                if (!startFound) {
                    if (!isWhiteSpaceOrEmpty) startFound = true else start++
                } else {
                    if (!isWhiteSpaceOrEmpty) break
                    end--
                }
            }
            // subSequence(start, end + 1) is empty exactly when no non-blank character was found.
            return (text.subSequence(start, end + 1).toString().isNotEmpty())
        }

        /**
         * delete thought result
         *
         * @param result result
         */
        fun finishedDeleteThought(activity: Context, result: Boolean) {
            // On success, shows the thought-deleted message. Every failure shows the shared
            // fail_action text, and the second argument to ViewUtils.showToast is LONG instead of
            // SHORT.
            if (result) {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.delete_thought,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_SHORT
                )
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }

        /**
         * delete comment result
         *
         * @param result result
         */
        fun finishedDeleteComment(activity: Context, result: Boolean) {
            // Same success/failure toast pattern as finishedDeleteThought, using the
            // comment-deleted message.
            if (result) {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.delete_thought_comment,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_SHORT
                )
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }

        /**
         * delete reply result
         *
         * @param result result
         */
        fun finishedDeleteReply(activity: Context, result: Boolean) {
            // Same toast pattern, using the reply-deleted message.
            if (result) {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.delete_thought_comment_reply,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_SHORT
                )
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }

        /**
         * follow or unfollow thought result
         *
         * @param result result
         * @param data   data
         */
        fun finishedfollowThought(activity: Context,result: Boolean, data: Any) {
            // data must be a JsonNode with a "status" field. A status of 1 shows follow_thought
            // and any other value shows unsubscribe_thought, so 0 and 2 both count as unfollowed.
            if (result) {
                val jsonData = data as JsonNode
                val status = jsonData["status"].asInt()
                ViewUtils.showToast(
                    Toast.makeText(
                        activity, if (status == 1) R.string.follow_thought else R.string.unsubscribe_thought, Toast
                            .LENGTH_SHORT
                    ), Toast.LENGTH_SHORT
                )
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }

        /**
         * report or undo report
         *
         * @param result result
         * @param data   data
         */
        fun finishedReport(activity: Context,result: Boolean, data: Any) {
            // data must be a JsonNode with a "status" field. A status of 1 shows report_post and
            // any other value shows undo_report_thought.
            if (result) {
                val jsonData = data as JsonNode
                val status = jsonData["status"].asInt()
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        if (status == 1) R.string.report_post else R.string.undo_report_thought, Toast.LENGTH_SHORT
                    ), Toast.LENGTH_SHORT
                )
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }

        /**
         * lock or unlock comment
         *
         * @param result result
         * @param data   data
         */
        fun finishedLockComments(activity: Context,result: Boolean, data: Any) {
            if (result) {
                val jsonData = data as JsonNode
                // data is read by index, so here it must be an array node whose first element
                // holds the status. For example, [2] shows hide_comments_successfully, [1] shows
                // lock_comments, and [0] or any other number shows unlock_comments.
                val status = jsonData[0].asInt()
                when (status) {
                    1 -> ViewUtils.showToast(
                        Toast.makeText(
                            activity,
                            R.string.lock_comments,
                            Toast.LENGTH_SHORT
                        ), Toast.LENGTH_SHORT
                    )
                    2 -> ViewUtils.showToast(
                        Toast.makeText(
                            activity, R.string.hide_comments_successfully, Toast
                                .LENGTH_SHORT
                        ), Toast.LENGTH_SHORT
                    )
                    else -> ViewUtils.showToast(
                        Toast.makeText(
                            activity,
                            R.string.unlock_comments,
                            Toast.LENGTH_SHORT
                        ), Toast.LENGTH_SHORT
                    )
                }
            } else {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.fail_action,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
            }
        }
    }

    /**
     * Only this class can change it. Each launch of NewCommentsReplyActivity from this fragment
     * passes it as USER_ANONYMOUS_KEY.
     */
    var isCommentAnonymous = false
        private set
    /**
     * Thought id from the arguments. A value of 0 means onCreateView starts no fetch.
     */
    private var tid = 0
    /**
     * Survives recreation through onSaveInstanceState and the savedInstanceState check in
     * onCreateView.
     */
    private var isAnonymous = false


    lateinit var hostActivity: Activity
    private lateinit var progressDialog: CardView
    private lateinit var composeBox: View
    private lateinit var commentBorder: View
    private lateinit var etComposeText: AppCompatEditText
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mNewsFeedViewModel: NewsFeedViewModel
    private var mNewsFeedEntity: NewsfeedEntity? = null
    private var anonymousUserPic: Drawable? = null
    private var imgComposeProfile: ShapeableImageView? = null
    private lateinit var helper: ServiceHelper
    /**
     * Filled only by getCommentList, so the TOTAL_COMMENT_COUNT_KEY sent by launchCommentScreen is
     * the size from the last getCommentList call.
     */
    var mCommentList : MutableList<CommentModel> = ArrayList()
    /**
     * Backing list handed to ThoughtAdapter at construction. Index 0 holds the NewsfeedEntity
     * (null before the post loads) and the rest are CommentModel rows. It is cleared and refilled
     * in place so the adapter keeps the same reference.
     */
    private val mList: MutableList<Any?> = ArrayList()
    /**
     * Set only when the host context implements UpdateNewsFeedData.
     */
    private var updateNewsFeedData: UpdateNewsFeedData? = null
    private var postType: Contract.PostType? = null
    /**
     * Paired with ServiceHelper.isCommentPosted in onResume; both are reset together.
     */
    private var isPostingComment = false
    private var isPostingReply = false
    /**
     * A non-zero value here or in notificationReplyId switches the fragment into notification
     * mode. In that mode the post observer waits for event 23, observers detach after their first
     * delivery, and initCommentData scrolls to the target comment.
     */
    private var notificationCommentId = 0
    private var notificationReplyId = 0
    var label: String? = null
    /**
     * Index in mList of the comment whose id equals notificationCommentId, or -1 when none has
     * been found.
     */
    var position = -1
    lateinit var thoughtAdapter: ThoughtAdapter
    /**
     * Taken from the entity's nid in the post observer and sent as CLASSROOM_ID_KEY when a comment
     * or reply screen opens.
     */
    private  var classId = 0
    private lateinit var commentViewModel: CommentsViewModel
    /**
     * Guards setUpObserverForComments so repeated post emissions do not stack comment observers.
     */
    private var commentsObserverAttached = false

    /**
     * Receives each non-null post entity that the post observer delivers.
     */
    interface UpdateNewsFeedData {
        fun updateNewsFeedData(newsfeedEntity: NewsfeedEntity?)
    }

    /**
     * Runs before onCreateView, which depends on tid, the notification ids and helper being set
     * here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = requireActivity()
        if (context is UpdateNewsFeedData) {
            updateNewsFeedData = context
        }
        anonymousUserPic = ContextCompat.getDrawable(hostActivity, R.drawable.ic_account_circle)
        tid = requireArguments().getInt("THOUGHT_ID_KEY")
        notificationCommentId = requireArguments().getInt("NOTIFICATION_COMMENT_ID", 0)
        notificationReplyId = requireArguments().getInt("NOTIFICATION_REPLY_ID", 0)
        postType = requireArguments().getSerializable(THOUGHT_POST_TYPE) as Contract.PostType?
        helper = ServiceHelper(context)
    }

    /**
     * Uses the activity as the lifecycle owner, so the observer lives as long as the host activity
     * rather than this fragment's view.
     */
    private fun setUpObserver() {
        val thoughtObserver: LiveData<NewsfeedEntity> = mNewsFeedViewModel.getThoughtData()
        thoughtObserver.observe(requireActivity(), object : Observer<NewsfeedEntity> {
            override fun onChanged(newsfeedEntity: NewsfeedEntity?) {
                // The spinner is shown on every emission. It is hidden by the comment-count checks
                // below or by initCommentData.
                progressDialog.setVisibility(View.VISIBLE)
                mNewsFeedEntity = newsfeedEntity
                if (newsfeedEntity != null) {
                    try {
                        // In notification mode with both ids set, the observer detaches after the
                        // first non-null entity, so later entity updates do not refresh the header
                        // or re-enter this flow.
                        if (notificationCommentId != 0 && notificationReplyId != 0) {
                            thoughtObserver.removeObserver(this)
                        }
                        classId = mNewsFeedEntity!!.nid
                        // The composer is shown only when the action JSON has "thought-comment"
                        // with "access" equal to 1, for example {"thought-comment":{"access":1}}.
                        // Any other shape hides it, and a null tree leaves its visibility
                        // unchanged.
                        val actionJsonNode: JsonNode? = App.objectMapper.readTree(newsfeedEntity.action)
                        if (actionJsonNode != null) {
                            if (actionJsonNode.has("thought-comment") && actionJsonNode["thought-comment"].has("access") && actionJsonNode["thought-comment"]["access"].asInt() == 1) {
                                composeBox.setVisibility(View.VISIBLE)
                                val currentUser: User = App.getInstance().loggedInUser
                                // The avatar loads only when the compose image view exists and the
                                // logged-in user has a picture.
                                if (imgComposeProfile != null && currentUser.userpic != null) {
                                    Glide.with(requireActivity())
                                        .load(Utils.getGlideUrl(currentUser.userpic, requireContext()))
                                        .into(imgComposeProfile!!)
                                }
                            } else {
                                composeBox.setVisibility(View.GONE)
                            }
                        }
                    } catch (e: Exception) {
                    }

                    // The classroom lookup runs directly inside the observer callback, keyed by
                    // the entity's nid as a string.
                    val appDatabase: AppDataBase = AppDataBase.getDatabaseInstance(requireContext())

                    val classroomEntity: ClassroomEntity? =
                        appDatabase.classroomDao().getClassroomByIdMain(mNewsFeedEntity!!.nid.toString())

                    // Only a "consider as staff" entry in the classroom's permission map changes
                    // the adapter's teacher flag; a missing entry leaves the flag as it was.
                    if (classroomEntity != null && classroomEntity.classroomPermission != null) {
                        val permissions: HashMap<String, Boolean> = Utils.getPermissionsMap(
                            classroomEntity.classroomPermission
                        )
                        if (permissions.containsKey("consider as staff")) {
                            thoughtAdapter!!.setIsTeacher(permissions["consider as staff"]!!)
                        }
                    }
                    // The host activity is expected to implement UpdateNewsFeedData; otherwise the
                    // field is null and `!!` throws here.
                    updateNewsFeedData!!.updateNewsFeedData(mNewsFeedEntity)
                    // When comments are restricted or the count is 0, there may be no comment
                    // delivery to clear the spinner, so it is hidden here.
                    if (newsfeedEntity.isCommentRestricted == 1) {
                        progressDialog.setVisibility(View.GONE)
                    }
                    if (newsfeedEntity.comments == 0) {
                        progressDialog.setVisibility(View.GONE)
                    }
                    // The comments observer is attached once, and again only after it has detached.
                    if (!commentsObserverAttached) {
                        commentsObserverAttached = true
                        setUpObserverForComments()
                    }
                }

            }
        })
    }

    /**
     * Observes the comments for tid with the activity as owner and routes each delivery into
     * initCommentData.
     */
    private fun setUpObserverForComments() {
        val commentLiveData: LiveData<List<CommentEntity>> = commentViewModel.getCommentsByTid(tid)
        commentLiveData.observe(
            requireActivity(),
            object : Observer<List<CommentEntity?>?> {
                override fun onChanged(listComment: List<CommentEntity?>?) {

                    // In notification mode with both ids set, the observer detaches after the
                    // first non-empty list and clears the guard, so a later setUpObserver call can
                    // attach a fresh one.
                    if (listComment != null && listComment.size > 0) {
                        initCommentData(listComment as List<CommentEntity>?)
                        if (notificationCommentId != 0 && notificationReplyId != 0) {
                            commentLiveData.removeObserver(this)
                            commentsObserverAttached = false
                        }
                    } else {
                        // A null or empty list still rebuilds mList, leaving only the post row.
                        initCommentData(null)
                    }
                }

            })
    }

    /**
     * Both view models are created before setUpObserver needs them. setThoughtData receives tid as
     * a string. In notification mode the post observer is deferred to event 23 in
     * onEventMainThread.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.full_thought, container, false)
        setHasOptionsMenu(true)
        mNewsFeedViewModel = ViewModelProvider(this)[NewsFeedViewModel::class.java]
        commentViewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
        mNewsFeedViewModel.setThoughtData(tid.toString())
        if (notificationCommentId == 0 && notificationReplyId == 0) {
            setUpObserver()
        }
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(hostActivity))
        commentBorder = view.findViewById(R.id.comment_divider)
        // The host activity is cast to CommentMoreOptionListener and ReplyMoreOptionListener, so
        // it must implement both or the cast throws ClassCastException.
        thoughtAdapter = ThoughtAdapter(
            hostActivity, mList, postType , this,
            hostActivity as ThoughtAdapter.CommentMoreOptionListener, this,this,
            hostActivity as ReplyAdapter.ReplyMoreOptionListener,
            object : ThoughtAdapter.ResetBulletinIdListener {
                // The adapter calls this to zero both notification ids, after which
                // initCommentData and event 23 follow the normal path.
                override fun onResetBulletin() {
                    notificationCommentId = 0
                    notificationReplyId = 0
                }
            })

        mRecyclerView.setAdapter(thoughtAdapter)
        composeBox = view.findViewById(R.id.llComposeBox)
        progressDialog = view.findViewById(R.id.progress_container)
        etComposeText = view.findViewById(R.id.etComposeText)
        imgComposeProfile = view.findViewById(R.id.imgComposeProfile)
        if (savedInstanceState != null) {
            isAnonymous = savedInstanceState.getBoolean("isAnonymous", false)
        }

        // Touching the compose field opens the full comment screen instead of editing here.
        etComposeText.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    launchCommentScreen()
                }
                // Returning false lets the EditText handle the touch as usual.
                return false
            }
        })
        composeBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                launchCommentScreen()
            }
        }
        )
        progressDialog.setVisibility(View.VISIBLE)
        // The fetch result reaches this fragment later through the onEventMainThread handlers.
        if (tid != 0) helper.getThought(tid.toString(), 0, false)
        return view
    }

    /**
     * Starts a new comment for this thread, passing the thought id, classroom id, NEW_COMMENT
     * type, the anonymous flag and the cached comment count.
     */
    private fun launchCommentScreen() {
        val intent = Intent(activity, NewCommentsReplyActivity::class.java)
        intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, tid)
        intent.putExtra(NewCommentsReplyActivity.CLASSROOM_ID_KEY, classId)
        intent.putExtra(
            NewCommentsReplyActivity.COMMENT_TYPE_KEY,
            NewCommentsReplyActivity.CommentReplyTypeEnum.NEW_COMMENT as Serializable
        )
        intent.putExtra(NewCommentsReplyActivity.USER_ANONYMOUS_KEY, isCommentAnonymous)
        intent.putExtra(NewCommentsReplyActivity.TOTAL_COMMENT_COUNT_KEY, mCommentList.size)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // `&&` binds tighter than `||`, so both pairs of flags are reset when either a comment or
        // a reply this fragment was posting has completed. For example, if isCommentPosted is true
        // but isPostingComment is false, nothing changes.
        if (ServiceHelper.isCommentPosted && isPostingComment || ServiceHelper.isReplyPosted && isPostingReply
        ) {
            isPostingComment = false
            isPostingReply = false
            ServiceHelper.isCommentPosted = false
            ServiceHelper.isReplyPosted = false
        }
        App.getInstance()
            .faTrackScreens("Full Thought", hostActivity)
        Utils.trackingScreenViews("/thought/*", "Thought")
        // Colors are reapplied on every resume, so a theme change made while paused shows up here.
        setUpColor()
    }

    override fun onPause() {
        super.onPause()
        etComposeText.clearFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("isAnonymous", isAnonymous)
        super.onSaveInstanceState(outState)
    }

    /**
     * Dispatches error events by cmd. Case 23 shows post_deleted when the error text equals the
     * serverError string and post_failed otherwise, then finishes the host activity. Whatever the
     * cmd, including unmatched ones, refreshTokenCallback receives the event message.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        when (event.cmd) {
            23 -> {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity, getString(if (event.e.toString() == getString(R.string.serverError)) R.string.post_deleted else R.string.post_failed),
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
                requireActivity().finish()
                ViewUtils.nonfatalCrashLogs(event.e)
            }
            76, 77, 101, 113 -> ViewUtils.nonfatalCrashLogs(event.e)
            104 -> {
                ViewUtils.showToast(
                    Toast.makeText(
                        activity,
                        R.string.poll_submit_failure,
                        Toast.LENGTH_SHORT
                    ), Toast.LENGTH_LONG
                )
                ViewUtils.nonfatalCrashLogs(event.e)
            }
            else -> {}
        }
        Utils.refreshTokenCallback(activity, event.message)
    }

    /**
     * Rebuilds mList in place from the stored comment rows, copying each field into a
     * CommentModel. created and updated must be non-null, because `!!` throws otherwise.
     */
    private fun initCommentData(comments: List<CommentEntity>?) {
        mList.clear()
        if (comments != null) for (i in comments.indices) {
            val comment: CommentEntity = comments[i]
            val  commentModel = CommentModel()
            commentModel.commentId = (comment.id)
            commentModel.thoughtId = (comment.tid)
            commentModel.comment = (comment.comment)
            commentModel.actions = (comment.actions)
            commentModel.attachment = (comment.attachment)
            commentModel.created = ((comment.created)!!.toLong())
            commentModel.updated = ((comment.updated!!.toLong()))
            commentModel.isAnonymous = (comment.anonymous)
            commentModel.isLiked = ((comment.liked))
            commentModel.isMarkedRight = (comment.markedRight)
            commentModel.isVotedUp = (comment.votedUp)
            commentModel.isVotedDown = ((comment.votedDown))
            commentModel.likes = (comment.likes)
            commentModel.replies = (comment.replies)
            commentModel.userImage = (comment.userPic)
            commentModel.userName = (comment.realName)
            commentModel.votes = (comment.votes)
            mList.add(commentModel)
        }

        // Keeps the post at index 0. For example, three comments give [entity, c1, c2, c3], and no
        // comments give [entity], or [null] if the post has not arrived yet.
        if (mList.isNotEmpty()) {
            if (mList[0] !is NewsfeedEntity) {
                mList.add(0, mNewsFeedEntity)
            }
        } else {
            mList.add(mNewsFeedEntity)
        }
        mRecyclerView.setVisibility(View.VISIBLE)
        // In normal mode, the spinner is hidden when the post reports 0 comments or at least one
        // comment row exists (size above 1).
        if (notificationCommentId == 0 && notificationReplyId == 0) {
            if (mNewsFeedEntity != null && mNewsFeedEntity!!.comments == 0) {
                progressDialog.setVisibility(View.GONE)
            } else if (mList.size > 1) {
                progressDialog.setVisibility(View.GONE)
            }
            thoughtAdapter!!.notifyDataSetChanged()
        } else {
            // Scans all rows, so if ids repeat, the last matching index wins. For example, a
            // target id found at mList index 3 sets position to 3.
            if (notificationCommentId != 0) {
                for (i in mList.indices) {
                    val commentInfo : Any? = mList[i]
                    if (commentInfo is CommentModel) {
                        if (commentInfo.commentId==notificationCommentId) {
                            position = i
                        }
                    }
                }
                // Posting the scroll defers it until the RecyclerView has processed pending
                // layout. The isAdded check skips it if the fragment has gone by then.
                mRecyclerView.post { if (isAdded && position != -1) mRecyclerView.smoothScrollToPosition(position) }
            }
            if (isAdded) {
                if (mList.isNotEmpty()) {
                    progressDialog.setVisibility(View.GONE)
                }
                // position is reset before the adapter is told the target ids, then found again
                // from the refreshed list.
                position = -1
                // The adapter receives both target ids so it can act on the notified comment and
                // reply when it binds rows.
                thoughtAdapter!!.notificationCommentId = notificationCommentId
                thoughtAdapter.notificationReplyId = notificationReplyId
                thoughtAdapter!!.notifyDataSetChanged()
                if (notificationCommentId != 0) {
                    for (i in mList.indices) {
                        val commentInfo : Any? = mList[i]
                        if (commentInfo is CommentModel) {
                            if (commentInfo.commentId==notificationCommentId) {
                                position = i
                            }
                        }
                    }
                    mRecyclerView.post { if (isAdded && position != -1) mRecyclerView.smoothScrollToPosition(position) }
                }
            }
        }
    }

    /**
     * Dispatches result events by cmd: 502 refetches comments, 101 refetches the thought and logs
     * an analytics event, 113 only logs, 201 removes the local post and closes the screen, 202
     * refetches and reports the comment deletion, 203 reports the reply deletion, and 25 refreshes
     * the adapter.
     */
    fun onEventMainThread(er: Contract.EventResponse) {
        when (er.cmd) {
            502 -> helper.getComments(tid.toString(), true)
            101 -> {
                helper.getThought(tid.toString(), 0, false)
                Utils.trackingEvents(
                    "full_post",
                    "create_success",
                    label,
                    null
                )
            }
            113 -> Utils.trackingEvents(
                "full_post",
                "create_success",
                label,
                null
            )
            201 -> {
                mNewsFeedViewModel.deleteNewsFeedByThoughtId(tid)
                requireActivity().finish()
            }
            23 -> {
                // This is where notification mode attaches the post observer that onCreateView
                // skipped.
                if (notificationCommentId != 0 || notificationReplyId != 0) {
                    setUpObserver()
                }
            }
            202 -> {
                helper.getThought(tid.toString(), 0, false)
                finishedDeleteComment(requireActivity(), er.result)
            }
            203 -> {
                finishedDeleteReply(requireActivity(), er.result)
                thoughtAdapter!!.notifyDataSetChanged()
            }
            // A comment's replies were fetched and stored.
            25 -> thoughtAdapter.notifyDataSetChanged()
            else -> {}
        }
    }

    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            Contract.Event.THOUGHT_IMAGE_CLICK -> {
                // The image payload must be a HashMap, and it is passed on whole under "urls".
                val uris = event.data as HashMap<String, Any>
                val intent = Intent(activity, ViewImagesActivity::class.java)
                intent.putExtra("urls", uris as Serializable)
                startActivity(intent)
            }
            Contract.Event.THOUGHT_LINK_FILE_CLICK -> {
                val url = event.data as String
                val intent = Intent(activity, BrowserFragmentActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
            Contract.Event.TEAMIE_LINK_CLICK -> {
                val url = event.data as String
                Utils.sendToWebView(activity, url)
            }
            Contract.Event.SAML_LINK_CLICK -> {
                val samlLinkClick = event.data as String
                Utils.sendToSamlWebView(activity, samlLinkClick)
            }
            else -> {}
        }
    }

    /**
     * The posted flags live in ServiceHelper's companion, so they are cleared here to keep a later
     * instance from seeing this screen's state.
     */
    override fun onDestroy() {
        super.onDestroy()
        ServiceHelper.isCommentPosted = false
        ServiceHelper.isReplyPosted = false
    }

    /**
     * Sends the like toggle to the server, then writes the flipped state locally: isLiked 1 stores
     * 0, and any other value stores 1. The adapter refresh runs on Main after the IO write
     * finishes.
     */
    override fun onCommentLikeListener(commentId: Int, thoughtId: Int, isLiked: Int) {
        helper.toggleLikeComment(commentId, thoughtId, "comment")
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                AppDataBase.getDatabaseInstance(requireActivity()).commentDao()
                    .updateLikedStatus(commentId, if (isLiked == 1) 0 else 1)
            }
            thoughtAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Opens the reply composer for a comment, passing the comment and thought ids, the author's
     * name and uid, the reply count and the NEW_REPLY type.
     */
    override fun onReplyListener(
        commentId: Int,
        thoughtId: Int,
        totalReplies: Int,
        realName: String,
        uid: String
    ) {
        val intent = Intent(activity, NewCommentsReplyActivity::class.java)
        intent.putExtra(NewCommentsReplyActivity.COMMENT_ID_KEY, commentId)
        intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, thoughtId)
        intent.putExtra(NewCommentsReplyActivity.USER_REPLY_KEY, realName)
        intent.putExtra(NewCommentsReplyActivity.USER_ID_KEY, uid)
        intent.putExtra(NewCommentsReplyActivity.USER_ANONYMOUS_KEY, isCommentAnonymous)
        intent.putExtra(NewCommentsReplyActivity.TOTAL_REPLIES_COUNT_KEY, totalReplies)
        intent.putExtra(
            NewCommentsReplyActivity.REPLY_TYPE_KEY,
            NewCommentsReplyActivity.CommentReplyTypeEnum.NEW_REPLY as Serializable
        )
        startActivity(intent)
    }

    /**
     * Locally stores votedUp 1 and votedDown 0 for the comment, then refreshes the adapter on Main
     * after the write.
     */
    override fun onVoteUpListener(commentId: Int, thoughtId: Int) {
        helper.toggleVoteUpDown(commentId, thoughtId, "comment", "up")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).commentDao().updateVotedUpDown(commentId, 1, 0)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Locally stores votedUp 0 and votedDown 1 for the comment.
     */
    override fun onVoteDownListener(commentId: Int, thoughtId: Int) {
        helper.toggleVoteUpDown(commentId, thoughtId, "comment", "down")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).commentDao().updateVotedUpDown(commentId, 0, 1)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Flips the stored mark: 1 becomes 0, and any other value becomes 1.
     */
    override fun onMarkAsRightListener(commentId: Int, thoughtId: Int, isMarkAsRight: Int) {
        helper.toggleMarkRightComment(commentId, thoughtId, "comment")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).commentDao()
                .updateMarkAsRightStatus(commentId, if (isMarkAsRight == 1) 0 else 1)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same flip as onCommentLikeListener, but on the reply table keyed by replyId.
     */
    override fun onReplyLikeListener(replyId: Int, commentId: Int, isLiked: Int) {
        helper.toggleLikeReply(replyId, commentId, "reply")
        CoroutineScope(Dispatchers.IO).launch {
            AppDataBase.getDatabaseInstance(requireActivity()).replyDao()
                .updateLikedStatus(replyId, if (isLiked == 1) 0 else 1)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reply version of onVoteUpListener, storing 1 and 0 in replyDao.
     */
    override fun onReplyVoteUpListener(replyId: Int, commentId: Int) {
        helper.toggleVoteUpDown(replyId, commentId, "reply", "up")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).replyDao().updateVotedUpDown(replyId,1,0)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reply version of onVoteDownListener, storing 0 and 1.
     */
    override fun onReplyVoteDownListener(replyId: Int, commentId: Int) {
        helper.toggleVoteUpDown(replyId, commentId, "reply", "down")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).replyDao().updateVotedUpDown(replyId,0,1)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Flips the reply's stored mark the same way as onMarkAsRightListener.
     */
    override fun onReplyMarkAsRightListener(replyId: Int, commentId: Int, isMarkAsRight: Int) {
        helper.toggleMarkRightReply(replyId, commentId, "reply")
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppDataBase.getDatabaseInstance(requireActivity()).replyDao()
                .updateMarkAsRightStatus(replyId, if (isMarkAsRight == 1) 0 else 1)
            withContext(Dispatchers.Main) {
                thoughtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Unlike onReplyListener, this uses the fragment's own tid and classId and sends no author
     * name, uid or reply count.
     */
    override fun onCommentReplyListener(commentId: Int) {
        val intent = Intent(activity, NewCommentsReplyActivity::class.java)
        intent.putExtra(NewCommentsReplyActivity.COMMENT_ID_KEY, commentId)
        intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, tid)
        intent.putExtra(NewCommentsReplyActivity.CLASSROOM_ID_KEY, classId)
        intent.putExtra(NewCommentsReplyActivity.USER_ANONYMOUS_KEY, isCommentAnonymous)
        intent.putExtra(
            NewCommentsReplyActivity.REPLY_TYPE_KEY,
            NewCommentsReplyActivity.CommentReplyTypeEnum.NEW_REPLY as Serializable
        )
        startActivity(intent)
    }


    /**
     * Applies the themed colors to the divider, composer and text, and chooses SURFACE_COLOR_DARK
     * or SURFACE_COLOR from shared preferences. If the chosen key is missing, the field keeps its
     * current background. Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    fun setUpColor() {
        DarkModeUtils.setUpColor(activity, commentBorder, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, composeBox, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(activity, etComposeText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        if (ViewUtils.isDarkModeEnable(requireActivity())) {
            val surface_color_dark: String? =
                App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surface_color_dark != null) {
                val drawable: Drawable? = Utils.getDrawableWithStroke(
                    requireContext(),
                    Color.parseColor(surface_color_dark),
                    Utils.convertDpToPx(requireContext(), 4f), 0, null, 0
                )
                etComposeText.setBackgroundDrawable(drawable)
            }
        } else {
            val surface_color: String? =
                App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (surface_color != null) {
                val drawable: Drawable? = Utils.getDrawableWithStroke(
                    requireContext(),
                    Color.parseColor(surface_color),
                    Utils.convertDpToPx(
                        requireContext(),
                        4f
                    ),
                    0,
                    null,
                    0
                )
                etComposeText.setBackgroundDrawable(drawable)
            }
        }
        DarkModeUtils.setUpColorHint(activity, etComposeText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        // Ends with a full adapter refresh so the rows pick up the new colors.
        thoughtAdapter!!.notifyDataSetChanged()
    }

    /**
     * Rebuilds the cached list from the CommentModel rows of mList, skipping the post row, and
     * returns the same list instance each time.
     */
    fun getCommentList(): MutableList<CommentModel> {
        mCommentList.clear()
        for (itemObject in mList) {
            if (itemObject is CommentModel) {
                mCommentList.add(itemObject)
            }
        }
        return mCommentList
    }

    /**
     * Toggles the like locally on the entity, where like is a numeric count held as a string. For
     * example, liked with "5" becomes unliked with "4", while unliked with "5" becomes "6". A
     * count of "0" is not decremented below zero. A non-numeric count makes toInt throw
     * NumberFormatException.
     */
    override fun onLikeListener(newsfeedEntity: NewsfeedEntity) {
        if (newsfeedEntity.isLiked == 1) {
            newsfeedEntity.isLiked = 0
            val like = newsfeedEntity.like
            if (like.toInt() > 0) newsfeedEntity.like = (like.toInt() - 1).toString()
        } else {
            newsfeedEntity.isLiked = 1
            val like = newsfeedEntity.like
            newsfeedEntity.like = (like.toInt() + 1).toString()
        }
        mNewsFeedViewModel.updateNewsFeedLikeData(newsfeedEntity)
    }

    override fun onMoreClick(newsfeedEntity: NewsfeedEntity) {

    }

    /**
     * Takes the thought id from the entity instead of tid and sends no classroom id. Any exception
     * while building or starting the intent is printed and swallowed.
     */
    override fun onCommentClick(newsfeedEntity: NewsfeedEntity, isCommentAnonymous: Boolean) {
        try {
            val intent = Intent(activity, NewCommentsReplyActivity::class.java)
            intent.putExtra(
                NewCommentsReplyActivity.THOUGHT_ID_KEY,
                newsfeedEntity.id.toInt()
            )
            intent.putExtra(
                NewCommentsReplyActivity.COMMENT_TYPE_KEY,
                NewCommentsReplyActivity.CommentReplyTypeEnum.NEW_COMMENT as Serializable
            )
            intent.putExtra(
                NewCommentsReplyActivity.USER_ANONYMOUS_KEY,
                isCommentAnonymous
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Passes the post id and the set of chosen choice ids to helper.
     */
    override fun onSubmitPollClick(newsfeedEntity: NewsfeedEntity, choiceId: HashSet<Int>) {
        helper.submitPoll(newsfeedEntity.id, choiceId)
    }

    override fun onItemClickListener(newsfeedEntity: NewsfeedEntity) {}
    /**
     * Hands the entity and the new done state to the view model.
     */
    override fun onMarkAsDoneClick(newsfeedEntity: NewsfeedEntity, markAsDone: Boolean) {
        mNewsFeedViewModel.updateNewsFeedMarkAsDoneData(newsfeedEntity, markAsDone)
    }

    /**
     * If a BadgesBottomSheet is already registered under the tag, it is shown again with the
     * arguments it was created with. Otherwise, a new sheet gets the post author's uid, name and
     * picture.
     */
    override fun onBadgeClickListener(newsfeedEntity: NewsfeedEntity) {
        if (childFragmentManager.findFragmentByTag(BADGE_BOTTOM_SHEET_TAG) != null && childFragmentManager.findFragmentByTag(
                BADGE_BOTTOM_SHEET_TAG
            ) is BadgesBottomSheet
        ) {
            val bottomSheet: BadgesBottomSheet =
                childFragmentManager.findFragmentByTag(BADGE_BOTTOM_SHEET_TAG) as BadgesBottomSheet
            bottomSheet.show(childFragmentManager, BADGE_BOTTOM_SHEET_TAG)
        } else {
            val addBadgeBottomSheet = BadgesBottomSheet()
            val bundle = Bundle()
            bundle.putInt("uid", newsfeedEntity.uid)
            bundle.putString("name", newsfeedEntity.realName)
            bundle.putString("url", newsfeedEntity.userPic)
            addBadgeBottomSheet.arguments = bundle
            addBadgeBottomSheet.show(childFragmentManager, BADGE_BOTTOM_SHEET_TAG)
        }
    }

    /**
     * Stores the attachment model on the adapter, which may be null, and redraws every row.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        thoughtAdapter.attachmentModel = attachmentModel
        thoughtAdapter.notifyDataSetChanged()
    }
}
