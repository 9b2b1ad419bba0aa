/*
 * Shows a paged news feed of NewsfeedEntity rows in a RecyclerView, with a second list of blank
 * shimmer rows while nothing has arrived, plus filtering, an announcement switch and a floating
 * menu for creating posts. onCreateView reads the arguments (classroom id, entity id and type,
 * permissions, announcement flag), builds both adapters and the NewsFeedViewModel, then calls
 * setUpDaoListener to choose which stored feed to observe before loadNewsfeed requests page 1.
 * Scrolling asks for later pages through newfeedLoadMore; rows come back only through the observed
 * LiveData, while completion, empty results and post actions are reported through the EventBus
 * onEventMainThread handlers. The filter sheet, clear filter, swipe refresh and announcement
 * switch all reset the shared list, filter fields and noDataAvailable flag before requesting page
 * 1 again. Adapter callbacks either update the view model directly or open another activity.
 */
package com.elvalix.android.app.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fasterxml.jackson.databind.JsonNode
import com.fenchtose.tooltip.Tooltip
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.EndlessRecyclerViewScrollListener
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomItemActivity
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.NewCommentsReplyActivity
import com.elvalix.android.app.activity.NewLessonLandingActivity
import com.elvalix.android.app.activity.OfflineLessonLandingActivity
import com.elvalix.android.app.activity.PostShareActivity
import com.elvalix.android.app.activity.SearchActivity
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.adapter.NewsFeedAdapter
import com.elvalix.android.app.adapter.NewsFeedMenuAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.ScormType
import com.elvalix.android.app.json.model.Classroom
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.NewsFeedUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.core.misc.NoMoreDataException

import de.greenrobot.event.EventBus

/**
 * Implements the callback interfaces of NewsFeedAdapter, the filter sheet and the menu sheet
 * itself, so onCreateView passes this fragment as the listener when it builds both adapters, and
 * the FAB buttons use it as their click listener.
 */
class NewsFeedFragmentNew : Fragment(), NewsFeedAdapter.ActionListener, View.OnClickListener,
    FilterNewsFeedBottomSheetDialog.ApplyClickListener, NewsFeedMenuAdapter.MenuActionClickListener,
    NewsFeedAdapter.UpdatePostSeenStatus {
    /**
     * Number shown in the filter badge. onApplyClick rebuilds it from zero: one each for a post
     * type and a hashtag, and one more for a parent whose showPostToParent is not ALL. For example
     * a type plus a hashtag with ALL gives 2; clear filter sets it back to 0.
     */
    private var appliedFilterCount: Int = 0
    /**
     * Read from the "have children" site permission in onCreateView. It decides whether the parent
     * visibility filter counts and is passed to the sheet, sets the default sort to 0 on
     * MainActivity, and is sent with every feed request and to the adapter.
     */
    private var isParent = false

    private var txtFilterResultTitle: TextView? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var ivFilter: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var swAnnouncement: SwitchCompat
    private lateinit var ivAnnouncement: ImageView
    private lateinit var appBarLayout: AppBarLayout
    /**
     * JSON text of the classroom's allowed actions, taken from the stored classroom row in
     * onCreateView and again from the ClassroomViewModel observer. setUpFabMenu parses it to pick
     * the create buttons; while it is null the shared-preference flags are used instead.
     */
    var classroomActionsStr: String? = null
    /**
     * Set in onAttach only when the host context implements ShowFABClassroomNewsfeed; otherwise it
     * stays null.
     */
    private var showFABListener: ShowFABClassroomNewsfeed? = null


    /**
     * Forwards to the view model; before onCreateView creates the view model the safe call makes
     * this do nothing.
     */
    override fun onUpdatePostSeen(newsfeedEntity: NewsfeedEntity) {
        newsFeedViewModel?.updateNewsFeedData(newsfeedEntity)
    }

    /**
     * The context received here is the host activity, so the listener is only found when the
     * activity itself implements the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShowFABClassroomNewsfeed) {
            showFABListener = context
        }
    }

    /**
     * Looks the badge sheet up by tag in the child fragment manager so an existing instance is
     * shown again instead of a second one being added.
     */
    override fun onBadgeClickListener(newsfeedEntity: NewsfeedEntity) {
        val fragment =
            childFragmentManager.findFragmentByTag(BADGE_BOTTOM_SHEET_TAG)
        if (fragment != null && fragment is BadgesBottomSheet) {
            fragment.show(childFragmentManager, BADGE_BOTTOM_SHEET_TAG)
        } else {
            // A new sheet receives the poster's uid, real name and picture URL through its
            // arguments bundle.
            val conceptBottomSheetDialogFragment = BadgesBottomSheet()
            val args = Bundle()
            args.putInt("uid", newsfeedEntity.uid)
            args.putString("name", newsfeedEntity.realName)
            args.putString("url", newsfeedEntity.userPic)

            conceptBottomSheetDialogFragment.arguments = args
            conceptBottomSheetDialogFragment.show(childFragmentManager, BADGE_BOTTOM_SHEET_TAG)
        }
    }

    private lateinit var app: App

    /**
     * Maps the row's type text to a PostType: "question" gives QUESTION, "homework" gives
     * HOMEWORK, and "thought", null or any other value gives THOUGHT.
     */
    override fun onItemClickListener(newsfeedEntity: NewsfeedEntity) {
        var postType = Contract.PostType.THOUGHT
        postType = if (newsfeedEntity.type == "thought") {
            Contract.PostType.THOUGHT
        } else if (newsfeedEntity.type == "question") {
            Contract.PostType.QUESTION
        } else if (newsfeedEntity.type == "homework") {
            Contract.PostType.HOMEWORK
        } else {
            Contract.PostType.THOUGHT
        }

        // THOUGHT_ID_KEY and THOUGHT_POST_TYPE are the same extra keys onActivityResult uses when
        // it reopens a post, so ThoughtActivity is started the same way from both places.
        val intent = Intent(activity, ThoughtActivity::class.java)
        intent.putExtra("THOUGHT_ID_KEY", newsfeedEntity.id.toInt())
        intent.putExtra("THOUGHT_POST_TYPE", postType)
        startActivity(intent)
    }

    private lateinit var parentLayout: CoordinatorLayout

    /**
     * Public for reading, assigned only here in onCreateView; being lateinit, reading it before
     * the view is created throws.
     */
    lateinit var newsFeedAdapter: NewsFeedAdapter
        private set
    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var txtClearFilter: TextView
    /**
     * Sort value, 1 unless a parent opens the feed on MainActivity (0) or the filter sheet picks
     * another. It is sent as the sort argument of every request, and setUpDaoListener uses it both
     * to pick the global feed and to pick which observer, gated on 1 or on 0, applies emissions to
     * the list.
     */
    private var mSortType = 1
    private lateinit var filterContainer: RelativeLayout
    private lateinit var filterSwitchContainer: FrameLayout
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var noInternetSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var txtFilterCount: TextView
    /**
     * Starts as this layout's own menu, but onCreateView hides that one and takes the host's menu
     * in ClassroomNewsFeedActivity, NewLessonLandingActivity or under a NativeAssessmentFragment
     * parent, so buttons built in setUpFabMenu land in whichever menu is active. Every use goes
     * through a safe call.
     */
    private var fabMenu: FloatingActionsMenu? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * Classroom scope read from CLASSROOM_NID_KEY; 0 means no classroom, which makes
     * setUpDaoListener skip the classroom feed.
     */
    private var mClassroomId: Int = 0
    var mClassroomTitle: String = ""
    var mClassroomImage: String = ""
    /**
     * Entity scope read from ENTITY_ID_KEY. Any non-zero value sends the feed to
     * getNewsFeedByMaterial and makes the create buttons open PostShareActivity with a prepared
     * postData map.
     */
    private var mEntityId: Int = 0
    lateinit var mView: View

    /**
     * Passed to the host activity's startActivityForResult in onClick, so the result of creating a
     * post goes to the activity's onActivityResult rather than to this fragment's.
     */
    val REQUEST_CODE_FOR_CREATE_POST = 1001
    /**
     * Filled in onCreateView from the parent fragment when it implements the interface, otherwise
     * from the lesson landing activities; the EventBus handler feeds it the "count" value from the
     * feed response.
     */
    private var discussionCountListener: DiscussionCountListener? = null
    /**
     * Holds the one parent-post tooltip currently shown: the adapter callback dismisses the old
     * one before storing the new, and onDestroyView dismisses and clears it.
     */
    private var mTooltip: Tooltip? = null

    /**
     * Receives the numeric "count" field of the event data that reaches the EventBus handler with
     * cmd 10.
     */
    interface DiscussionCountListener {
        fun onDiscussionCount(count: Int)
    }

    /**
     * Dismisses the open menu sheet first, then dispatches on the action name. Most actions show
     * the shared progress dialog with a matching message and ask the view model to change the
     * post; the feed observers in setUpDaoListener dismiss that dialog on a later emission when
     * their sort gate matches.
     */
    override fun onMenuAction(
        name: String,
        status: Int,
        thoughtId: Int
    ) {
        val fragment =
            childFragmentManager.findFragmentByTag(MENU_BOTTOM_SHEET_TAG)
        if (fragment != null && fragment is BottomSheetNewsFeedMenuFragment) {
            fragment.dismiss()
        }
        when (name) {
            "pin" -> {
                // One ProgressDialog is created lazily and reused by every action; each branch
                // only swaps its message before showing it.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                // status is the post's current state, so 0 shows the pinning text and anything
                // else the unpinning text; the same status is sent on as a string.
                if (status == 0) {
                    progressDialog!!.setMessage(resources.getString(R.string.pinning))
                } else {
                    progressDialog!!.setMessage(resources.getString(R.string.unpinning))
                }
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.PIN_POST,
                    thoughtId.toString(),
                    status.toString()
                )
            }

            "show-post-to-parent" -> {
                // status 0 means the post is not yet shown to parents, so the request makes it
                // visible (true); any other status hides it (false).
                if (status == 0) {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog(activity)
                    }
                    progressDialog!!.setMessage(
                        resources
                            .getString(R.string.making_post_visible_to_parent)
                    )
                    progressDialog!!.show()
                    newsFeedViewModel?.updatePostVisibleToParent(thoughtId, true)
                } else {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog(activity)
                    }
                    progressDialog!!.setMessage(
                        resources
                            .getString(R.string.hiding_post_from_parent)
                    )
                    progressDialog!!.show()
                    newsFeedViewModel?.updatePostVisibleToParent(thoughtId, false)
                }
            }

            "lock_comments" -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                progressDialog!!.setMessage(resources.getString(R.string.locking))
                progressDialog!!.show()
                // LOCK_COMMENT carries the new mode as its third argument: lock sends "1", hide
                // sends "2", and both unhide and unlock send "0".
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.LOCK_COMMENT,
                    thoughtId.toString(),
                    "1"
                )
            }

            "hide_comments" -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                progressDialog!!.setMessage(resources.getString(R.string.hiding))
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.LOCK_COMMENT,
                    thoughtId.toString(),
                    "2"
                )
            }

            "unhide_comments" -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(requireActivity())
                }
                progressDialog!!.setMessage(getString(R.string.unhiding))
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.LOCK_COMMENT,
                    thoughtId.toString(),
                    "0"
                )
            }

            "unlock_comments" -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                progressDialog!!.setMessage(resources.getString(R.string.unlocking))
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.LOCK_COMMENT,
                    thoughtId.toString(),
                    "0"
                )
            }

            "delete-thought" -> {
                // Nothing changes until the user confirms in the delete dialog. On confirm the
                // delete request is sent and the stored rows for that thought are removed through
                // the view model, using the thoughtId captured here rather than the id argument.
                NewsFeedUtils.showDeletePostDialog(
                    requireActivity(),
                    thoughtId, getString(R.string.delete_post_msg),
                    object : DeleteListener {
                        override fun onDelete(id: Int) {
                            if (progressDialog == null) {
                                progressDialog =
                                    ProgressDialog(activity)
                            }
                            progressDialog!!.setMessage(resources.getString(R.string.deleting))
                            progressDialog!!.show()
                            newsFeedViewModel?.toggleActionPost(
                                NewsFeedViewModel.ToggleAction.DELETE_THOUGHT,
                                thoughtId.toString(),
                                ""
                            )
                            newsFeedViewModel?.deleteNewsFeedByThoughtId(thoughtId)
                        }

                    })
            }

            "edit-thought" -> {
                // The id goes to EditPostActivity as a string under that activity's own key, and
                // the screen is started without a result.
                val intent = Intent(activity, EditPostActivity::class.java)
                intent.putExtra(EditPostActivity.THOUGHT_ID_KEY, thoughtId.toString())
                startActivity(intent)
            }
            "follow" -> {
                // status 0 shows the subscribing text and any other value the unsubscribing text;
                // status is sent unchanged.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                progressDialog!!.setMessage(if (status == 0) resources.getString(R.string.subscribing) else resources.getString(R.string.unsubscribing))
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.FOLLOW,
                    thoughtId.toString(),
                    status.toString()
                )
            }

            "report" -> {
                // The message follows status the same way: 0 shows reporting, other values undoing
                // the report.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                }
                progressDialog!!.setMessage(if (status == 0) resources.getString(R.string.reporting) else resources.getString(R.string.undoing_report))
                progressDialog!!.show()
                newsFeedViewModel?.toggleActionPost(
                    NewsFeedViewModel.ToggleAction.REPORT,
                    thoughtId.toString(),
                    "0"
                )
            }
        }
    }

    // Opens the post in ThoughtActivity after returning from the comment or edit screen
    private val ADD_COMMENT_REQUEST_CODE = 1001
    /**
     * Both request codes lead to the same handling below, which only runs for RESULT_OK with a
     * non-null data intent.
     */
    private val EDIT_THOUGHT_REQUEST_CODE = 1002
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == ADD_COMMENT_REQUEST_CODE
                    || requestCode == EDIT_THOUGHT_REQUEST_CODE) && resultCode == Activity.RESULT_OK && data != null
        ) {
            // A missing id extra yields 0; a missing or unrecognised type keeps THOUGHT, so the
            // post still opens.
            val thoughtId = data.getIntExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, 0)
            val thoughtType = data.getStringExtra(NewCommentsReplyActivity.THOUGHT_TYPE)
            var postType = Contract.PostType.THOUGHT
            if (thoughtType != null) {
                when (thoughtType) {
                    "thought" -> {
                        postType = Contract.PostType.THOUGHT
                    }
                    "question" -> {
                        postType = Contract.PostType.QUESTION
                    }
                    "homework" -> {
                        postType = Contract.PostType.HOMEWORK
                    }
                }
            }
            val intent = Intent(activity, ThoughtActivity::class.java)
            intent.putExtra("THOUGHT_ID_KEY", thoughtId)
            intent.putExtra("THOUGHT_POST_TYPE", postType)
            startActivity(intent)
        }
    }

    /**
     * Reuses the menu sheet found by tag. An existing sheet is shown and then handed the row's
     * action text and id through setUpActionNode; a new sheet gets them, plus the parent
     * visibility flag (true only when showPostToParent is 1) and the classroom nid, through its
     * arguments.
     */
    override fun onMoreClick(newsfeedEntity: NewsfeedEntity) {

        val fragment =
            childFragmentManager.findFragmentByTag(MENU_BOTTOM_SHEET_TAG)

        if (fragment != null && fragment is BottomSheetNewsFeedMenuFragment) {
            fragment.show(childFragmentManager, MENU_BOTTOM_SHEET_TAG)
            var actionStr = newsfeedEntity.action
            var postIdInt = newsfeedEntity.id.toInt()
            fragment.setUpActionNode(actionStr, postIdInt)
        } else {
            val conceptBottomSheetDialogFragment = BottomSheetNewsFeedMenuFragment()
            val args = Bundle()
            args.putString(
                BottomSheetNewsFeedMenuFragment.ACTION_OBJECT_KEY,
                newsfeedEntity.action
            )
            args.putBoolean(
                BottomSheetNewsFeedMenuFragment.SHOW_POST_TO_PARENT_KEY,
                newsfeedEntity.showPostToParent == 1
            )
            args.putInt(
                BottomSheetNewsFeedMenuFragment.THOUGHT_ID_KEY,
                newsfeedEntity.id.toInt()
            )
            args.putInt(
                BottomSheetNewsFeedMenuFragment.CLASSROOM_ID_KEY,
                newsfeedEntity.nid
            )
            conceptBottomSheetDialogFragment.arguments = args
            conceptBottomSheetDialogFragment.show(childFragmentManager, MENU_BOTTOM_SHEET_TAG)
        }
    }


    private lateinit var mainView: View
    private var mSnackbar: Snackbar? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Permission map for the classroom, replaced from CLASSROOM_PERMISSION_TAG when that argument
     * is present; getNewPostData copies it into the Classroom handed to the post screens.
     */
    var mClassroomPermission: HashMap<String, Boolean> = HashMap()
    /**
     * The same list object backs newsFeedAdapter, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private val mListFeeds: ArrayList<NewsfeedEntity> = ArrayList()
    /**
     * Backs shimmerAdapter. It holds four blank rows after an empty emission, and the EventBus
     * handlers treat a non-empty shimmer list as meaning no real rows have arrived yet.
     */
    private val mListShimmerFeeds: ArrayList<NewsfeedEntity> = ArrayList()
    /**
     * Filters chosen in the sheet; null means that filter is off and it does not count toward
     * appliedFilterCount.
     */
    private var mHashTag: String? = null
    private var mPostType: String? = null
    /**
     * Title taken from the KEY_SHARED_TEXT argument, used both as the discussion title and,
     * prefixed with "@", as the shared text of a new post.
     */
    private var mEntityTitle = ""

    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Stores the sheet's choices, empties the list, recomputes the badge, re-attaches the feed
     * observer, closes the sheet and requests page 1 again.
     */
    override fun onApplyClick(
        hashTag: String?,
        type: String?,
        sortComment: Int,
        showPostToParent: FilterNewsFeedBottomSheetDialog.ShowPostToParent
    ) {
        mSwipeRefreshLayout.isRefreshing = true
        appliedFilterCount = 0
        // Cleared so the next emission is applied even if an earlier request ended with no data.
        noDataAvailable = false
        mHashTag = hashTag
        mPostType = type
        mSortType = sortComment
        mSwipeRefreshLayout.isRefreshing = true
        mListFeeds.clear()
        newsFeedAdapter.notifyDataSetChanged()
        this.showPostToParent = showPostToParent


        if (type != null) {
            appliedFilterCount++
        }
        if (hashTag != null) {
            appliedFilterCount++
        }

        if (isParent) {
            if (showPostToParent != FilterNewsFeedBottomSheetDialog.ShowPostToParent.ALL) {
                appliedFilterCount++
            }
        }

        if (appliedFilterCount == 0) {
            filterContainer.visibility = View.GONE
            txtFilterCount.visibility = View.GONE
        } else {
            filterContainer.visibility = View.VISIBLE
            txtFilterCount.visibility = View.VISIBLE
            // For example a parent who picks a hashtag and a non-ALL visibility sees "2" in the
            // badge.
            txtFilterCount.text = "" + appliedFilterCount
        }
        // Must follow the update of mSortType, because setUpDaoListener chooses the feed and the
        // observer from it; without this a sort change would leave the old gate in place.
        setUpDaoListener(mainView)

        val filterFragment =
            childFragmentManager.findFragmentByTag(FILTER_BOTTOM_SHEET_TAG)

        if (filterFragment != null && filterFragment is FilterNewsFeedBottomSheetDialog) {
            filterFragment.dismiss()
        }

        loadNewsfeed()
    }

    /**
     * Set by the EventBus handlers when a request ends while only shimmer rows show. While it is
     * true both observers ignore empty emissions, keeping the no-results text; any non-empty
     * emission, a refresh, a filter apply or an announcement toggle clears it.
     */
    private var noDataAvailable = false
    /**
     * Shows the loading row with its spinner and "loading" text, then requests the given page with
     * the same arguments loadNewsfeed uses. The rows reach the screen only through the observed
     * LiveData.
     */
    private fun newfeedLoadMore(page: Int) {
        // Sent as the string "1" when the host is ClassroomNewsFeedActivity and "0" otherwise; the
        // activity null check keeps requireActivity from throwing while the fragment is detached.
        val mComesFromClassroomInt =
            if (activity != null && requireActivity() is ClassroomNewsFeedActivity) 1 else 0
        loadingContainer.findViewById<ProgressBar>(R.id.loading_progressbar).visibility =
            View.VISIBLE
        loadingContainer.findViewById<TextView>(R.id.txt_progress).text = getString(R.string.loading)
        loadingContainer.visibility = View.VISIBLE
        newsFeedViewModel?.getNewsFeedFilter(
            page,
            6,
            mSortType,
            mHashTag,
            mPostType,
            mClassroomId,
            mEntityId,
            mEntityType,
            "" + mComesFromClassroomInt,
            isParent,
            showPostToParent
        )
    }

    /**
     * Always requests page 1 and hides the loading row that newfeedLoadMore shows, so a reload
     * does not leave a stale "loading" footer.
     */
    private fun loadNewsfeed() {
        val mComesFromClassroomInt =
            if (activity != null && requireActivity() is ClassroomNewsFeedActivity) 1 else 0
        loadingContainer.visibility = View.GONE
        newsFeedViewModel?.getNewsFeedFilter(
            1,
            6,
            mSortType,
            mHashTag,
            mPostType,
            mClassroomId,
            mEntityId,
            mEntityType,
            "" + mComesFromClassroomInt,
            isParent,
            showPostToParent
        )
    }

    /**
     * Handles the three create buttons built in setUpFabMenu. With an entity scope the post goes
     * through PostShareActivity with a prepared map tied to that entity; otherwise
     * CreateNewPostActivity opens, given the current classroom only when hosted in
     * ClassroomNewsFeedActivity.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fab_option_ask_question -> {
                if (mEntityId != 0) {
                    // Only its chosenClassrooms set is used below.
                    var newPostData = getNewPostData()
                    var intent = Intent(activity, PostShareActivity::class.java)
                    intent.putExtra("postType", getString(R.string.chosen_question))
                    intent.putExtra(
                        CreateNewPostActivity.POST_TYPE_ENUM_KEY,
                        Contract.PostType.QUESTION
                    )
                    intent.putExtra(CreateNewPostActivity.POST_SHARE_CLICK_KEY, false)

                    var discussionId = ""
                    var postData = HashMap<String, Any?>()
                    // Builds the discussion reference from the host: for entity 42 under
                    // NewLessonLandingActivity it is "@[node:42]" with entityType "node"; under
                    // any other host ScormType.QUIZING.value replaces "node" in both places.
                    if (requireActivity() is NewLessonLandingActivity) {
                        discussionId = "@[node:" + mEntityId + "]"
                        postData["entityType"] = "node"
                    } else {
                        discussionId = "@[" + ScormType.QUIZING.value + ":" + mEntityId + "]"
                        postData["entityType"] = ScormType.QUIZING.value
                    }

                    postData[KEY_MULTIPLE_ATTACHMENT] = false
                    postData[KEY_ISTEXT] = true
                    postData["entityId"] = mEntityId
                    postData[KEY_SHARED_TEXT] = "@" + mEntityTitle
                    postData[KEY_CHOSEN_CLASSROOM] = newPostData?.chosenClassrooms
                    postData[KEY_DISCUSSION_ID] = discussionId
                    postData[KEY_DISCUSSION_TITLE] = mEntityTitle
                    postData["classroom_id"] = mClassroomId
                    postData[KEY_LESSON_RESOURCE] = true
                    // The map goes into the intent as a serializable extra under "postData", along
                    // with the classroom id and the lesson resource flag.
                    intent.putExtra("postData", postData)
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                } else {
                    val intent = Intent(activity, CreateNewPostActivity::class.java)
                    intent.putExtra(
                        CreateNewPostActivity.POST_TYPE_ENUM_KEY,
                        Contract.PostType.QUESTION
                    )
                    intent.putExtra("postType", getString(R.string.chosen_question))
                    // Only the classroom host passes a NewPostData, so from other hosts the post
                    // screen opens without a preselected classroom.
                    if (activity is ClassroomNewsFeedActivity) {
                        intent.putExtra(
                            "postData", getNewPostData()
                        )
                    }
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                }
            }

            // Same flow as the question branch, with the thought type and label.
            R.id.fab_option_post_thought -> {
                if (mEntityId != 0) {
                    var newPostData = getNewPostData()
                    var intent = Intent(activity, PostShareActivity::class.java)
                    intent.putExtra("postType", getString(R.string.chosen_thought))
                    intent.putExtra(CreateNewPostActivity.POST_TYPE_ENUM_KEY, Contract.PostType.THOUGHT)
                    intent.putExtra(CreateNewPostActivity.POST_SHARE_CLICK_KEY, false)

                    var discussionId = ""
                    var postData = HashMap<String, Any?>()
                    if (requireActivity() is NewLessonLandingActivity) {
                        discussionId = "@[node:" + mEntityId + "]"
                        postData["entityType"] = "node"
                    } else {
                        discussionId = "@[" + ScormType.QUIZING.value + ":" + mEntityId + "]"
                        postData["entityType"] = ScormType.QUIZING.value
                    }
                    postData[KEY_MULTIPLE_ATTACHMENT] = false
                    postData[KEY_ISTEXT] = true
                    postData["entityId"] = mEntityId
                    postData[KEY_SHARED_TEXT] = "@" + mEntityTitle
                    postData[KEY_CHOSEN_CLASSROOM] = newPostData?.chosenClassrooms
                    postData[KEY_DISCUSSION_ID] = discussionId
                    postData[KEY_DISCUSSION_TITLE] = mEntityTitle
                    postData["classroom_id"] = mClassroomId
                    postData[KEY_LESSON_RESOURCE] = true
                    intent.putExtra("postData", postData)
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                } else {
                    val intent = Intent(activity, CreateNewPostActivity::class.java)
                    intent.putExtra(CreateNewPostActivity.POST_TYPE_ENUM_KEY, Contract.PostType.THOUGHT)
                    intent.putExtra("postType", getString(R.string.chosen_thought))
                    if (activity is ClassroomNewsFeedActivity) {
                        intent.putExtra(
                            "postData", getNewPostData()
                        )
                    }
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                }
            }

            // Same flow as the question branch, with the homework type and label.
            R.id.fab_option_post_homework -> {
                if (mEntityId != 0) {
                    var newPostData = getNewPostData()
                    var intent = Intent(activity, PostShareActivity::class.java)
                    intent.putExtra("postType", getString(R.string.chosen_homework))
                    intent.putExtra(CreateNewPostActivity.POST_TYPE_ENUM_KEY, Contract.PostType.HOMEWORK)
                    intent.putExtra(CreateNewPostActivity.POST_SHARE_CLICK_KEY, false)

                    var discussionId = ""
                    var postData = HashMap<String, Any?>()
                    if (requireActivity() is NewLessonLandingActivity) {
                        discussionId = "@[node:" + mEntityId + "]"
                        postData["entityType"] = "node"
                    } else {
                        discussionId = "@[" + ScormType.QUIZING.value + ":" + mEntityId + "]"
                        postData["entityType"] = ScormType.QUIZING.value
                    }

                    postData[KEY_MULTIPLE_ATTACHMENT] = false
                    postData[KEY_ISTEXT] = true
                    postData["entityId"] = mEntityId
                    postData[KEY_SHARED_TEXT] = "@" + mEntityTitle
                    postData[KEY_CHOSEN_CLASSROOM] = newPostData?.chosenClassrooms
                    postData[KEY_DISCUSSION_ID] = discussionId
                    postData[KEY_DISCUSSION_TITLE] = mEntityTitle
                    postData["classroom_id"] = mClassroomId
                    postData[KEY_LESSON_RESOURCE] = true
                    intent.putExtra("postData", postData)
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                } else {
                    val intent = Intent(activity, CreateNewPostActivity::class.java)
                    intent.putExtra(
                        CreateNewPostActivity.POST_TYPE_ENUM_KEY,
                        Contract.PostType.HOMEWORK
                    )
                    intent.putExtra("postType", getString(R.string.chosen_homework))
                    if (activity is ClassroomNewsFeedActivity) {
                        intent.putExtra(
                            "postData", getNewPostData()
                        )
                    }
                    (activity as Activity).startActivityForResult(
                        intent, REQUEST_CODE_FOR_CREATE_POST
                    )
                }
            }
        }
    }


    /**
     * Toggles the like before the server answers and hands the changed row to the view model. The
     * count is kept as text and never drops below zero: isLiked 1 with "5" becomes 0 with "4", and
     * isLiked 0 with "0" becomes 1 with "1".
     */
    override fun onLikeListener(newsfeedEntity: NewsfeedEntity) {
        if (newsfeedEntity.isLiked == 1) {
            newsfeedEntity.isLiked = 0
            if (newsfeedEntity.like.toInt() > 0) {
                newsfeedEntity.like = (newsfeedEntity.like.toInt() - 1).toString()
            }
        } else {
            newsfeedEntity.isLiked = 1
            newsfeedEntity.like = (newsfeedEntity.like.toInt() + 1).toString()
        }

        newsFeedViewModel?.updateNewsFeedLikeData(newsfeedEntity)
    }

    /**
     * Started from the fragment with ADD_COMMENT_REQUEST_CODE so the result comes back to
     * onActivityResult, which then opens the post in ThoughtActivity.
     */
    override fun onCommentClick(newsfeedEntity: NewsfeedEntity, isCommentAnonymous: Boolean) {
        val intent = Intent(activity, NewCommentsReplyActivity::class.java)
        intent.putExtra(
            NewCommentsReplyActivity.THOUGHT_ID_KEY,
            newsfeedEntity.id.toInt()
        )
        intent.putExtra(NewCommentsReplyActivity.THOUGHT_TYPE, newsfeedEntity.type)
        intent.putExtra(NewCommentsReplyActivity.CLASSROOM_ID_KEY, newsfeedEntity.nid)
        intent.putExtra(
            NewCommentsReplyActivity.COMMENT_TYPE_KEY,
            NewCommentsReplyActivity.CommentReplyTypeEnum.NEW_COMMENT
        )
        intent.putExtra(
            NewCommentsReplyActivity.USER_ANONYMOUS_KEY,
            isCommentAnonymous
        )
        startActivityForResult(intent, ADD_COMMENT_REQUEST_CODE)
    }

    /**
     * Both changes go straight to the view model; the list redraws from the next emission of the
     * observed feed.
     */
    override fun onMarkAsDoneClick(newsfeedEntity: NewsfeedEntity, markAsDone: Boolean) {
        newsFeedViewModel?.updateNewsFeedMarkAsDoneData(newsfeedEntity, markAsDone)
    }

    override fun onSubmitPollClick(newsfeedEntity: NewsfeedEntity, choiceIdSet: HashSet<Int>) {
        newsFeedViewModel?.submitPollData(newsfeedEntity, choiceIdSet)
    }

    /**
     * Reads the classroom once to fill the title, image and actions used by getNewPostData and
     * setUpFabMenu.
     */
    private fun setUpClassroomViewModel() {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val classroomLiveData = mClassroomViewModel.getClassroomById(mClassroomId.toString())
        classroomLiveData.observe(
            viewLifecycleOwner, object : Observer<ClassroomEntity?> {
                override fun onChanged(classroomEntity: ClassroomEntity?) {
                    // The observer removes itself on its first callback, null included, so later
                    // changes to the stored classroom do not update these fields.
                    classroomLiveData.removeObserver(this)
                    if (classroomEntity != null) {
                        mClassroomTitle = classroomEntity.classroomName ?: ""
                        mClassroomImage = classroomEntity.classroomImage ?: ""
                        classroomActionsStr = classroomEntity.actions
                    }
                }
            }
        )
    }

    private lateinit var loadingContainer: RelativeLayout
    private lateinit var loadingLayout: LinearLayout

    /**
     * Always returns a one-classroom set built from the current fields; when called before the
     * classroom observer fires, title and image are still empty.
     */
    private fun getNewPostData(): CreateNewPostActivity.NewPostData? {
        var newPostData = CreateNewPostActivity.NewPostData()
        var mChosenClassrooms = HashSet<Classroom>()
        var classroom = Classroom()
        classroom.nid = mClassroomId
        classroom.title = mClassroomTitle
        classroom.image = mClassroomImage
        classroom.actions = classroomActionsStr
        classroom.permissions = mClassroomPermission
        mChosenClassrooms.add(classroom)
        newPostData.chosenClassrooms = mChosenClassrooms
        return newPostData
    }

    /**
     * Order matters: the EventBus registration pairs with the unregister in onDestroyView;
     * arguments are read before any view work; the view model must exist before setUpDaoListener
     * attaches an observer and loadNewsfeed sends the first request; listeners, FAB buttons and
     * colours come last.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_news_feed_fragment_new, container, false)
        // Lets the onEventMainThread methods below receive response and error events on the main
        // thread until onDestroyView unregisters.
        EventBus.getDefault().register(this)
        app = App.getInstance()
        isParent = app.getSitePermission("have children", false)
        mainView = v
        loadingContainer =
            v.findViewById<RelativeLayout>(R.id.loading_container) as RelativeLayout
        loadingContainer.setPadding(
            0, Utils.convertDpToPx(requireActivity(), 5), 0,
            Utils.convertDpToPx(requireActivity(), 5)
        )
        loadingLayout =
            loadingContainer.findViewById<LinearLayout>(R.id.loading_layout) as LinearLayout
        loadingLayout.visibility = View.VISIBLE
        // A parent fragment that implements the interface takes precedence; the lesson landing
        // activities are cast directly to it.
        if (parentFragment is DiscussionCountListener) {
            discussionCountListener = parentFragment as DiscussionCountListener
        } else if (activity is NewLessonLandingActivity || activity is OfflineLessonLandingActivity) {
            discussionCountListener = activity as DiscussionCountListener
        }
        mView = v
        var classroomEntity: ClassroomEntity? = null


        // With a classroom id the stored row is read at once through the DAO for its actions and
        // permissions, and setUpClassroomViewModel then fills the title and image as well.
        if (arguments != null && requireArguments().containsKey(CLASSROOM_NID_KEY)) {
            mClassroomId = requireArguments().getInt(CLASSROOM_NID_KEY)
            classroomEntity =
                AppDataBase.getDatabaseInstance(requireActivity()).classroomDao()!!
                    .getClassroomByIdMain(
                        mClassroomId.toString()
                    )
            if (classroomEntity != null) {
                classroomActionsStr = classroomEntity.actions
            }
            setUpClassroomViewModel()
        }

        if (arguments != null && requireArguments().containsKey(ENTITY_ID_KEY)) {
            mEntityId = requireArguments().getInt(
                ENTITY_ID_KEY
            )
        }

        if (arguments != null && requireArguments().containsKey(KEY_SHARED_TEXT)) {
            mEntityTitle = requireArguments().getString(KEY_SHARED_TEXT, "")
        }

        if (arguments != null && requireArguments().containsKey(CLASSROOM_PERMISSION_TAG)) {
            // The argument is cast without a check to a Boolean map; a value of another type would
            // throw here.
            mClassroomPermission =
                requireArguments().getSerializable(CLASSROOM_PERMISSION_TAG) as HashMap<String, Boolean>

        }

        if (arguments != null && requireArguments().containsKey(ENTITY_TYPE_KEY)) {
            mEntityType = requireArguments().getString(ENTITY_TYPE_KEY)
        }


        txtFilterResultTitle = v.findViewById<TextView>(R.id.txt_filter_result_title)
        appBarLayout = v.findViewById<AppBarLayout>(R.id.appbar_layout)
        noInternetSwipeRefreshLayout =
            v.findViewById<SwipeRefreshLayout>(R.id.no_internet_swipe_refresh)
        ivFilter = v.findViewById<ImageView>(R.id.ivFilter)
        mToolbar = v.findViewById<Toolbar>(R.id.mToolbar)
        parentLayout = v.findViewById<CoordinatorLayout>(R.id.parent_layout)
        txtNoResult = v.findViewById<TextView>(R.id.txt_no_results)
        txtNoResult.visibility = View.GONE
        txtNoResult.text = getString(R.string.you_dont_have_any_post_at_the_moment)
        ivBack = v.findViewById<ImageView>(R.id.iv_back)
        ivSearch = v.findViewById<ImageView>(R.id.iv_search)
        // The toolbar is shown only on MainActivity; FragmentContainerActivity turns it back on
        // further down.
        if (requireActivity() !is MainActivity) {
            mToolbar.visibility = View.GONE
        }
        ivBack.setOnClickListener {
            requireActivity().finish()
        }

        DarkModeUtils.setUpColor(
            requireActivity(),
            ivFilter,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0F
        )
        txtFilterCount = v.findViewById<TextView>(R.id.txt_filter_count)
        txtFilterCount.visibility = View.GONE

        txtClearFilter = v.findViewById<TextView>(R.id.txt_clear_filter)

        filterContainer = v.findViewById<RelativeLayout>(R.id.filter_container)
        filterSwitchContainer =
            v.findViewById<FrameLayout>(R.id.filter_switch_container)
        // A parent on MainActivity sees the filter switch only when App reports at least one
        // classroom, and starts with sort 0, which picks observer1 and getNewsFeed(0).
        if (isParent && requireActivity() is MainActivity) {
            filterSwitchContainer.visibility =
                if (app.classroomCount > 0) View.VISIBLE else View.GONE
            mSortType = 0
        }
        mSwipeRefreshLayout = v.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        fabMenu = v.findViewById<FloatingActionsMenu>(R.id.base_list_frag_fab)
        // Picks the active FAB menu: the classroom activity, an assessment parent fragment or a
        // lesson landing activity supplies its own and this layout's menu is hidden; under
        // ChildrenClassroomItemActivity the own menu is hidden and kept.
        if (activity is ClassroomNewsFeedActivity) {
            fabMenu?.visibility = View.GONE
            fabMenu = (requireActivity() as ClassroomNewsFeedActivity).fabMenu
        } else if (parentFragment is NativeAssessmentFragment) {
            fabMenu?.visibility = View.GONE
            fabMenu = (parentFragment as NativeAssessmentFragment).fabMenu
        } else if (activity is NewLessonLandingActivity) {
            fabMenu?.visibility = View.GONE
            fabMenu = (requireActivity() as NewLessonLandingActivity).fabMenu
        } else if (activity is ChildrenClassroomItemActivity) {
            fabMenu?.visibility = View.GONE
        }

        ivAnnouncement =
            v.findViewById<ImageView>(R.id.iv_announcement)
        swAnnouncement = v.findViewById<SwitchCompat>(R.id.sw_announcement)



        newsFeedRecycler = v.findViewById<RecyclerView>(R.id.newsfeed_recycler)
        shimmerRecycler = v.findViewById<RecyclerView>(R.id.shimmerRecycler)

        shimmerRecycler.layoutManager = LinearLayoutManager(activity)

        // Filled only in ClassroomNewsFeedActivity from the stored row's permissions. "consider as
        // staff" wins: when that key exists the student key is not read, so {staff: true, student:
        // true} gives canCreateVisibility true and canRemove false.
        var canCreateVisibility: Boolean? = false
        var canRemove: Boolean? = false
        var permissions = classroomEntity?.classroomPermission
        if (requireActivity() is ClassroomNewsFeedActivity) {
            if (permissions != null) {
                val existingPermissions = Utils.getPermissionsMap(permissions)
                if (existingPermissions.containsKey("consider as staff")) {
                    canCreateVisibility = existingPermissions["consider as staff"]
                } else if (existingPermissions.containsKey("consider as student")) {
                    canRemove = existingPermissions["consider as student"]
                }
            }
        }
        // The shimmer adapter uses the short constructor and this fragment as its listeners; it
        // only ever draws blank rows.
        shimmerAdapter =
            NewsFeedAdapter(requireActivity(), mListShimmerFeeds, this, this)
        shimmerRecycler.adapter = shimmerAdapter
        mLayoutManager = LinearLayoutManager(activity)

        newsFeedRecycler.layoutManager = mLayoutManager
        // Passes the permissions and parent flag; the tooltip callback keeps at most one tooltip
        // open by dismissing the old one before storing the new.
        newsFeedAdapter =
            NewsFeedAdapter(
                requireActivity(), mListFeeds, this, this, canCreateVisibility, canRemove,
                isParent, object : NewsFeedAdapter.ShowParentPostTooltip {
                    override fun onShowParentPostTooltip(tooltip: Tooltip) {
                        mTooltip?.dismiss()
                        mTooltip = tooltip
                    }
                })
        newsFeedRecycler.adapter = newsFeedAdapter


        // Scoped to this fragment, so the same view model survives a view rebuild within the
        // fragment's lifetime.
        newsFeedViewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        // Asks for the listener's page plus one each time the list nears its end; the rows still
        // arrive through the observed feed.
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                newfeedLoadMore(page + 1)
            }
        }
        newsFeedRecycler.addOnScrollListener(endlessRecyclerViewScrollListener)
        // Inside FragmentContainerActivity the host toolbar is hidden and this fragment's toolbar
        // and back arrow shown. The switch is checked here, before setUpListener attaches its
        // change listener, so no toggle fires and setUpDaoListener picks the announcement feed
        // from isChecked.
        if (requireActivity() is FragmentContainerActivity) {
            (activity as FragmentContainerActivity).hideToolbar()
            ivBack.visibility = View.VISIBLE
            mToolbar.visibility = View.VISIBLE
            if (arguments != null && requireArguments().containsKey(FETCH_ANNOUNCEMENTS)) {
                swAnnouncement.isChecked = true
            }
        }
        // The observer is attached before the first request so its response is caught.
        setUpDaoListener(v)
        loadNewsfeed()
        setUpListener(v)
        inflateFab(v)
        setUpColor()
        // Runs the offline check once now; the observers and the error handler repeat it on every
        // emission or error.
        if (isAdded) {
            noInternetConnectionFound(v)
        }
        return v
    }


    /**
     * Shows the offline overlay only when there is no connection, the user is not a parent, and
     * the site info is missing or allows offline lessons. Offline with those lessons disabled only
     * hides the overlay and returns; online, or offline for a parent, falls through to hide the
     * overlay and its refresh layout.
     */
    private fun noInternetConnectionFound(listFragmentView: View?) {
        if (!app.isInternetConnected) {
            if (!app.getSitePermission("have children", false)) {
                val pvtSiteInfo = app.pvtSiteInfo
                if (pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons) {
                    listFragmentView?.findViewById<View>(R.id.offlineView)?.visibility =
                        View.GONE
                } else {
                    listFragmentView?.findViewById<View>(R.id.offlineView)?.visibility =
                        View.VISIBLE
                    noInternetSwipeRefreshLayout.visibility = View.VISIBLE
                    // Swallows clicks on the offline overlay
                    listFragmentView?.findViewById<View>(R.id.offlineView)?.setOnClickListener {
                    }
                    // The lessons word comes from the site's "!lessons" term, or is "lessons" when
                    // there is no site info; the attached check decides between the string
                    // resource and a literal label.
                    var lessons: String?
                    lessons = if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!lessons"] else "lessons"
                    if (isAdded) {
                        (listFragmentView?.findViewById<View>(R.id.btnOffline) as TextView).text =
                            requireActivity().resources.getString(R.string.go_to_offline_lessons, lessons)
                    } else {
                        (listFragmentView?.findViewById<View>(R.id.btnOffline) as TextView).text =
                            "View Offline $lessons"
                    }
                    // Opens the offline lessons screen through FragmentContainerActivity.
                    listFragmentView?.findViewById<View?>(R.id.btnOffline)?.setOnClickListener { view: View? ->
                        val intent = Intent(
                            activity,
                            FragmentContainerActivity::class.java
                        )
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
                        startActivity(intent)
                    }
                }
                return
            }
        }
        // Reached when the device is online, or offline for a parent, where the offline overlay is
        // never shown.
        noInternetSwipeRefreshLayout.isRefreshing = false
        noInternetSwipeRefreshLayout.visibility = View.GONE
        listFragmentView?.findViewById<View>(R.id.offlineView)?.visibility = View.GONE
    }


    override fun onResume() {
        super.onResume()
        // Records a screen view each time the fragment resumes.
        Utils.trackingScreenViews("/newsfeed", "Newsfeed")
    }

    /**
     * Null until onCreateView; every use goes through a safe call.
     */
    private var newsFeedViewModel: NewsFeedViewModel? = null
    /**
     * The LiveData last observed, kept so setUpDaoListener can detach it before attaching a new
     * feed; star-typed because it only needs removeObservers.
     */
    private var observedFeed: LiveData<*>? = null
    private lateinit var newsFeedRecycler: RecyclerView
    private lateinit var shimmerRecycler: RecyclerView
    private lateinit var shimmerAdapter: NewsFeedAdapter


    /**
     * Entity type from ENTITY_TYPE_KEY, passed unchanged with every feed request.
     */
    private var mEntityType: String? = null
    /**
     * Chooses which stored feed to observe and how emissions reach the adapter. The view is the
     * lifecycle owner, so each observation ends when the view is destroyed. Every call of this
     * method, from onCreateView, onApplyClick, clear filter and the announcement switch, first
     * removes the previous observation.
     */
    private fun setUpDaoListener(v: View) {
        // removeObservers with the view owner drops every observer that owner put on the feed, so
        // neither observer variant stays attached after a rebind.
        observedFeed?.removeObservers(viewLifecycleOwner)
        // Handler for the announcement feed and for the other feeds while the sort is 1. It only
        // touches the list while mSortType is 1, so with sort 0 these emissions only hide the
        // loading row and the refresh spinner.
        val observer = Observer<List<NewsfeedEntity>> {
            noInternetConnectionFound(v)
            loadingContainer.visibility = View.GONE
            // A non-empty emission clears noDataAvailable; an empty one while it is set returns
            // early, keeping the no-results text and emptied lists the event handler left.
            if (it != null && it.isNotEmpty()) {
                noDataAvailable = false
            }
            if (noDataAvailable) {
                return@Observer
            }
            mSwipeRefreshLayout.isRefreshing = false

            if (mSortType == 1) {
                txtNoResult.visibility = View.GONE
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                mSwipeRefreshLayout.isRefreshing = false

                if (it != null && it.isNotEmpty()) {
                    for (newsfeed in mListFeeds) {
                        if (newsfeed.id == null) {
                            mListFeeds.clear()
                            newsFeedAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                    // Each emission replaces the whole list, so rows requested by later pages
                    // reach the screen only when the observed feed emits them.
                    mListFeeds.clear()
                    mListShimmerFeeds.clear()
                    shimmerAdapter.notifyDataSetChanged()
                    mListFeeds.addAll(it)
                    newsFeedAdapter.notifyDataSetChanged()
                    newsFeedRecycler.visibility = View.VISIBLE
                    shimmerRecycler.visibility = View.GONE
                } else {
                    mListFeeds.clear()
                    mListShimmerFeeds.clear()
                    newsFeedAdapter.notifyDataSetChanged()
                    // 0..3 is inclusive, giving four blank placeholder rows.
                    for (index in 0..3) {
                        mListShimmerFeeds.add(NewsfeedEntity())
                    }
                    newsFeedRecycler.visibility = View.GONE
                    shimmerRecycler.visibility = View.VISIBLE
                    shimmerAdapter.notifyDataSetChanged()
                }
            }
        }
        // Same handling as observer but gated on mSortType 0, and attached for the material,
        // classroom and unscoped feeds when the sort is 0. It does not re-check connectivity the way observer
        // does.
        val observer1 = Observer<List<NewsfeedEntity>> {
            // Unlike observer, there is no connectivity re-check here.
            loadingContainer.visibility = View.GONE
            if (it != null && it.size > 0) {
                noDataAvailable = false
            }
            if (noDataAvailable) {
                return@Observer
            }
            mSwipeRefreshLayout.isRefreshing = false

            if (mSortType == 0) {
                txtNoResult.visibility = View.GONE
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                mSwipeRefreshLayout.isRefreshing = false

                if (it != null && it.isNotEmpty()) {
                    for (newsfeed in mListFeeds) {
                        if (newsfeed.id == null) {
                            mListFeeds.clear()
                            newsFeedAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                    mListFeeds.clear()
                    mListShimmerFeeds.clear()
                    shimmerAdapter.notifyDataSetChanged()
                    mListFeeds.addAll(it)
                    newsFeedAdapter.notifyDataSetChanged()
                    newsFeedRecycler.visibility = View.VISIBLE
                    shimmerRecycler.visibility = View.GONE
                } else {
                    mListFeeds.clear()
                    mListShimmerFeeds.clear()
                    newsFeedAdapter.notifyDataSetChanged()
                    for (index in 0..3) {
                        mListShimmerFeeds.add(NewsfeedEntity())
                    }
                    shimmerAdapter.notifyDataSetChanged()
                    newsFeedRecycler.visibility = View.GONE
                    shimmerRecycler.visibility = View.VISIBLE
                }
            }
        }
        // The announcement feed is used only when the fragment was opened with FETCH_ANNOUNCEMENTS
        // and the switch is on; it takes priority over the material, classroom and global feeds.
        if (arguments != null && requireArguments().containsKey(FETCH_ANNOUNCEMENTS)) {
            if (swAnnouncement.isChecked) {
                isAnnouncementEnable = true
                newsFeedViewModel?.setEnableAnnouncement(true)

                // With default groups, the first group in the set's iteration order scopes the
                // announcements; with none, the unscoped announcement feed is observed.
                val defaultGroups: Set<String>? = app.defaultGroups
                if (defaultGroups != null && !defaultGroups.isEmpty()) {
                    if (defaultGroups.iterator().hasNext()) {
                        val groupId: String? = defaultGroups.iterator().next()
                        if (groupId != null) {
                            newsFeedViewModel?.getAnnouncementFeedsByClassroomId(
                                groupId.toInt()
                            )!!.also { observedFeed = it }.observe(viewLifecycleOwner, observer)
                            // The request is sent after the observer is attached, then the method
                            // returns so no other feed is attached.
                            loadNewsfeed()
                            return
                        }
                    }
                    return
                } else {
                    newsFeedViewModel?.getAnnouncementFeeds()!!.also { observedFeed = it }.observe(viewLifecycleOwner, observer)
                    loadNewsfeed()
                    return
                }
            }
        }
        // Feed choice falls in order: entity, then classroom, then global. For example entity 0,
        // classroom 12 and sort 0 observe the classroom feed through observer1.
        if (mEntityId != 0) {
            newsFeedViewModel?.getNewsFeedByMaterial(mEntityId)?.also { observedFeed = it }
                ?.observe(viewLifecycleOwner, if (mSortType == 1) observer else observer1)
        } else if (mClassroomId != 0) {
            // Runs on every call for a classroom, including each filter apply, before the
            // classroom's feed is observed again.
            newsFeedViewModel?.deleteNewsFeedByClassroomId(mClassroomId)
            newsFeedViewModel?.getNewsFeedByClassroomId(mClassroomId)?.also { observedFeed = it }
                ?.observe(viewLifecycleOwner, if (mSortType == 1) observer else observer1)
        } else if (mSortType == 1) {
            newsFeedViewModel?.getNewsFeed(mSortType)?.also { observedFeed = it }?.observe(viewLifecycleOwner, observer)
        } else {
            newsFeedViewModel?.getNewsFeed(mSortType)?.also { observedFeed = it }?.observe(viewLifecycleOwner, observer1)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The tooltip is dismissed here because its view is going away with the fragment's view.
        if (mTooltip != null) {
            mTooltip!!.dismiss()
            mTooltip = null
        }
        // Pairs with the registration in onCreateView; the handlers touch views, so they must stop
        // before those views are released.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets the host start the spinner; it needs the view created by onCreateView.
     */
    fun showSwipeRefreshLayout() {
        mSwipeRefreshLayout.isRefreshing = true
    }

    /**
     * Buttons currently added to fabMenu, removed and cleared at the start of setUpFabMenu so
     * repeated calls do not add duplicates.
     */
    private val buttonList: MutableList<FloatingActionButton> = ArrayList()
    /**
     * Rebuilds the create buttons from one of two sources: the classroom actions JSON when
     * classroomActionsStr is set, otherwise the "create ..." flags in shared preferences. Buttons
     * are built in the order homework, question, thought, then all get the same styling and are
     * added to the menu.
     */
    fun setUpFabMenu() {
        var pvtSiteInfo = app.pvtSiteInfo

        for (button in buttonList) {
            fabMenu?.removeButton(button)
        }
        buttonList.clear()

        if (classroomActionsStr != null) {
            val mapper = App.objectMapper
            // readTree throws for text that is not JSON; a null tree returns after the old buttons
            // were removed, leaving the menu empty.
            val actions = mapper.readTree(classroomActionsStr)
            if (actions == null) {
                return
            }
            // A button appears only when the key exists and reads as true; for example {"share
            // homework": true} adds it, while a missing key or false leaves it out.
            if (actions.has("share homework") && actions.get("share homework") != null && actions.get(
                    "share homework"
                ).asBoolean()
            ) {
                val fabHomework = FloatingActionButton(activity)
                fabHomework.setOnClickListener(this)
                fabHomework.id = R.id.fab_option_post_homework
                var drawablePostHomework = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_post_homework_24px
                )

                // The icon colour comes from the dark or light preference key; when that key is
                // absent setIconDrawable is never called for this button.
                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        // mutate gives this button its own drawable copy, so the colour filter
                        // does not spread to other users of the same resource; parseColor throws
                        // on a malformed colour string.
                        drawablePostHomework!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabHomework.setIconDrawable(drawablePostHomework)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostHomework!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabHomework.setIconDrawable(drawablePostHomework)
                    }
                }

                var word: String?

                var termTitle: String? = "Homework"
                // Whenever site info exists, its "!Homework" term replaces the default label.
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Homework"]
                }

                word = getString(R.string.fab_option_post_homework)

                // Fills the resource's placeholder with the term; a resource such as "Post %s"
                // with the term "Task" gives "Post Task".
                var formated = String.format(word, termTitle)
                fabHomework.setTitle(formated)
                buttonList.add(fabHomework)
            }
            // Same checks and styling as the homework button, keyed on "share question".
            if (actions.has("share question") && actions.get("share question") != null && actions.get(
                    "share question"
                ).asBoolean()
            ) {
                val fabQuestion = FloatingActionButton(activity)
                fabQuestion.setOnClickListener(this)
                fabQuestion.id = R.id.fab_option_ask_question
                var drawablePostQuestion = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_ask_question_24px
                )

                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        drawablePostQuestion!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabQuestion.setIconDrawable(drawablePostQuestion)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostQuestion!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabQuestion.setIconDrawable(drawablePostQuestion)
                    }
                }

                var word: String?
                var termTitle: String? = "Question"
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Question"]
                }

                word = getString(R.string.fab_option_ask_question)

                var formated = String.format(word, termTitle)
                fabQuestion.setTitle(formated)
                buttonList.add(fabQuestion)
            }
            // Same checks and styling, keyed on "share thought"; its id is set after the icon,
            // which makes no difference to onClick.
            if (actions.has("share thought") && actions.get("share thought") != null && actions.get(
                    "share thought"
                ).asBoolean()
            ) {
                val fabThought = FloatingActionButton(activity)
                fabThought.setOnClickListener(this)
                //get drawable object of icon
                var drawablePostThought = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_post_thought_24px
                )

                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        drawablePostThought!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabThought.setIconDrawable(drawablePostThought)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostThought!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabThought.setIconDrawable(drawablePostThought)
                    }
                }

                fabThought.id = R.id.fab_option_post_thought
                var word: String?
                var termTitle: String? = "Thought"
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Thought"]
                }

                word = getString(R.string.fab_option_post_thought)

                var formated = String.format(word, termTitle)
                fabThought.setTitle(formated)
                buttonList.add(fabThought)
            }
        } else {
            // Without a classroom actions string, each button depends on a boolean preference that
            // defaults to false, so with no preference set no button is built.
            if (app.sharedPrefs.getBoolean("create homework", false)) {
                val fabHomework = FloatingActionButton(activity)
                fabHomework.setOnClickListener(this)
                fabHomework.id = R.id.fab_option_post_homework
                var drawablePostHomework = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_post_homework_24px
                )

                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        drawablePostHomework!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabHomework.setIconDrawable(drawablePostHomework)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostHomework!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabHomework.setIconDrawable(drawablePostHomework)
                    }
                }

                var word: String?
                var termTitle: String? = "Homework"
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Homework"]
                }

                word = getString(R.string.fab_option_post_homework)

                var formated = String.format(word, termTitle)
                fabHomework.setTitle(formated)
                buttonList.add(fabHomework)
            }
            if (app.sharedPrefs.getBoolean("create question", false)) {
                val fabQuestion = FloatingActionButton(activity)
                fabQuestion.setOnClickListener(this)
                fabQuestion.id = R.id.fab_option_ask_question

                var drawablePostQuestion = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_ask_question_24px
                )

                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        drawablePostQuestion!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabQuestion.setIconDrawable(drawablePostQuestion)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostQuestion!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabQuestion.setIconDrawable(drawablePostQuestion)
                    }
                }
                var word: String?
                var termTitle: String? = "Question"
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Question"]
                }

                word = getString(R.string.fab_option_ask_question)

                var formated = String.format(word, termTitle)
                fabQuestion.setTitle(formated)
                buttonList.add(fabQuestion)
            }
            if (app.sharedPrefs.getBoolean("create thought", false)) {
                val fabThought = FloatingActionButton(activity)
                fabThought.setOnClickListener(this)

                var drawablePostThought = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_fab_option_post_thought_24px
                )

                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                    if (iconsColor != null) {
                        drawablePostThought!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabThought.setIconDrawable(drawablePostThought)
                    }
                } else {
                    var iconsColor =
                        app.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                    if (iconsColor != null) {
                        drawablePostThought!!.mutate()
                            .setColorFilter(
                                Color.parseColor(iconsColor),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        fabThought.setIconDrawable(drawablePostThought)
                    }
                }

                fabThought.id = R.id.fab_option_post_thought
                var word: String?
                var termTitle: String? = "Thought"
                if (pvtSiteInfo != null) {
                    val whitelistTerms: Map<String, String> = pvtSiteInfo.whitelistTerms
                    termTitle = whitelistTerms["!Thought"]
                }

                word = getString(R.string.fab_option_post_thought)

                var formated = String.format(word, termTitle)
                fabThought.setTitle(formated)
                buttonList.add(fabThought)
            }
        }

        // Every button gets the mini size and the default colour resources, and a surface colour
        // preference, when present, overrides the normal colour.
        for (button in buttonList) {
            button.size = FloatingActionButton.SIZE_MINI
            button.setColorNormalResId(R.color.fab_menu_item)

            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                var surfaceColor =
                    app.sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                if (surfaceColor != null) {
                    button.colorNormal = Color.parseColor(surfaceColor)
                }
            } else {
                var surfaceColor =
                    app.sharedPrefs.getString("SURFACE_COLOR", null)
                if (surfaceColor != null) {
                    button.colorNormal = Color.parseColor(surfaceColor)
                }
            }
            button.setColorPressedResId(R.color.fab_pressed)
            button.setOnClickListener(this)
            fabMenu?.addButton(button)
        }



        //Handle visibility of fab
        if (activity is MainActivity) {
            fabMenu?.visibility = if (buttonList.size > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * This layout's dim overlay, or the host's overlay in ClassroomNewsFeedActivity; expanding the
     * menu shows it and tapping it collapses the menu.
     */
    private lateinit var overlayView: FrameLayout

    /**
     * Wires the overlay to the menu's expand and collapse, then builds the buttons; it must run
     * after onCreateView has chosen fabMenu.
     */
    fun inflateFab(listFragmentView: View) {
        overlayView = listFragmentView.findViewById<FrameLayout>(R.id.base_list_frag_overlay)
        if (requireActivity() is ClassroomNewsFeedActivity) {
            overlayView.visibility = View.GONE
            // The host supplies the overlay in the classroom activity, so this layout's copy is
            // hidden and both stay hidden until the menu expands.
            overlayView = (requireActivity() as ClassroomNewsFeedActivity).overlay
            overlayView.visibility = View.GONE
        }
        overlayView.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.nav_bar_bg
            )
        )
        overlayView.setOnClickListener {
            fabMenu?.collapse()
        }
        fabMenu?.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() {
                overlayView.visibility = View.VISIBLE
            }

            override fun onMenuCollapsed() {
                overlayView.visibility = View.GONE
            }
        })
        overlayView.setOnClickListener {
            fabMenu?.collapse()
        }
        setUpFabMenu()
    }

    private lateinit var ivSearch: ImageView


    private fun setUpListener(v: View) {
        // Resets to the defaults, sort 1 and ALL, and reloads from page 1. It re-runs
        // setUpDaoListener the way onApplyClick does.
        txtClearFilter.setOnClickListener {
            appliedFilterCount = 0
            txtFilterCount.text = "" + appliedFilterCount
            txtFilterCount.visibility = View.GONE
            filterContainer.visibility = View.GONE
            mHashTag = null
            mPostType = null
            mSortType = 1
            showPostToParent = FilterNewsFeedBottomSheetDialog.ShowPostToParent.ALL
            mSwipeRefreshLayout.isRefreshing = true
            mListFeeds.clear()
            newsFeedAdapter.notifyDataSetChanged()
            setUpDaoListener(v)
            loadNewsfeed()
        }
        // Opens the filter sheet preset with the current type, hashtag and sort, plus the
        // visibility choice only for parents; the choices come back through onApplyClick.
        filterSwitchContainer.setOnClickListener {
            fabMenu?.collapse()
            val filterNewsFeedBottomSheetDialog = FilterNewsFeedBottomSheetDialog()
            val args = Bundle()
            if (mPostType != null) {
                args.putString(FilterNewsFeedBottomSheetDialog.POST_TYPE_KEY, mPostType)
            }
            if (mHashTag != null) {
                args.putString(FilterNewsFeedBottomSheetDialog.HASHTAG_KEY, mHashTag)
            }
            args.putInt(FilterNewsFeedBottomSheetDialog.SORT_COMMENT_KEY, mSortType)
            if (isParent) {
                args.putSerializable(
                    FilterNewsFeedBottomSheetDialog.SHOW_POST_TO_PARENT,
                    showPostToParent
                )
            }
            filterNewsFeedBottomSheetDialog.arguments = args
            filterNewsFeedBottomSheetDialog.show(
                childFragmentManager,
                FILTER_BOTTOM_SHEET_TAG
            )
        }
        // Reloads page 1 with the same observer; the feed is not rebound because no filter
        // changed.
        mSwipeRefreshLayout.setOnRefreshListener {
            noDataAvailable = false
            fabMenu?.collapse()
            mListFeeds.clear()
            newsFeedAdapter.notifyDataSetChanged()
            loadNewsfeed()
        }
        // Acts only when the connection is back: it reloads, re-runs the offline check, and in the
        // classroom activity also asks it to reload classroom progress. While still offline it
        // just stops the spinner.
        noInternetSwipeRefreshLayout.setOnRefreshListener {
            if (app.isInternetConnected) {
                noDataAvailable = false
                fabMenu?.collapse()
                mListFeeds.clear()
                newsFeedAdapter.notifyDataSetChanged()
                loadNewsfeed()
                noInternetConnectionFound(v)
                if (requireActivity() is ClassroomNewsFeedActivity) {
                    (requireActivity() as ClassroomNewsFeedActivity).callClassroomProgressApi()
                }
            } else {
                noInternetSwipeRefreshLayout.isRefreshing = false
            }
        }
        // Keeps isAnnouncementEnable and the view model in step with the switch and dims the icon
        // when off (alpha 1.0 on, 0.54 off). The feed is rebound only for FETCH_ANNOUNCEMENTS
        // fragments, where turning it off falls back to the entity, classroom or global feed.
        swAnnouncement.setOnCheckedChangeListener { buttonView, isChecked ->
            fabMenu?.collapse()
            noDataAvailable = false
            isAnnouncementEnable = isChecked
            newsFeedViewModel?.setEnableAnnouncement(isAnnouncementEnable)
            if (isChecked) {
                DarkModeUtils.setUpColor(requireActivity(), ivAnnouncement, DarkModeEnum.NAV_BAR_TEXT, 1.0F)
            } else {
                DarkModeUtils.setUpColor(requireActivity(), ivAnnouncement, DarkModeEnum.NAV_BAR_TEXT, 0.54F)
            }
            if (arguments != null && requireArguments().containsKey(FETCH_ANNOUNCEMENTS)) {
                setUpDaoListener(v)
            }
            loadNewsfeed()
        }
        ivSearch.setOnClickListener {
            fabMenu?.collapse()
            startActivity(
                Intent(
                    requireActivity(),
                    SearchActivity::class.java
                )
            )
        }
    }

    /**
     * Applies the theme colours from DarkModeUtils and the shared preferences to the views;
     * skipped while the fragment is not added.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireContext(),
                loadingContainer.findViewById<TextView>(R.id.txt_progress),
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireContext(),
                ivBack,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireContext(),
                txtClearFilter,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0F
            )
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                var textColor = app.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                if (textColor != null) {
                    // Swaps the leading "#" for an alpha byte in front of the RGB digits, so
                    // "#112233" becomes "#8A112233"; a colour not written as "#RRGGBB" would make
                    // parseColor throw.
                    txtFilterResultTitle!!.setTextColor(Color.parseColor("#8A" + textColor.substring(1)))
                }
            } else {
                var textColor = app.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (textColor != null) {
                    txtFilterResultTitle!!.setTextColor(Color.parseColor("#8A" + textColor.substring(1)))
                }
            }
            DarkModeUtils.setUpColor(
                requireActivity(),
                mToolbar,
                DarkModeEnum.NAV_BAR_BG,
                1.0F
            )


            // Both colours are needed; if either is missing the switch keeps its default tint.
            var switchColor = ViewUtils.getPrimaryColorInString(requireContext())
            var iconsColor = app.sharedPrefs.getString("NAV_TEXT_COLOR", null)

            if (switchColor != null && iconsColor != null) {
                // The checked state comes first because the empty state array matches every state,
                // and ColorStateList takes the first match.
                val thumbStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                )
                val thumbColors = intArrayOf(
                    Color.parseColor(switchColor),
                    Color.parseColor(iconsColor)
                )
                DrawableCompat.setTintList(
                    swAnnouncement.thumbDrawable,
                    ColorStateList(thumbStates, thumbColors)
                )

                val trackStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                )
                // The track uses the same colours with the 4D and 66 alpha bytes put in front,
                // built the same way as the filter title colour.
                val trackColors = intArrayOf(
                    Color.parseColor("#4D" + switchColor.substring(1)),
                    Color.parseColor("#66" + iconsColor.substring(1))
                )
                DrawableCompat.setTintList(
                    swAnnouncement.trackDrawable,
                    ColorStateList(trackStates, trackColors)
                )
            }
            DarkModeUtils.setUpColor(
                requireActivity(),
                ivFilter,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                ivSearch,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                mSwipeRefreshLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0F
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                newsFeedRecycler,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0F
            )
            var txtToolbarTitle = mToolbar.findViewById<TextView>(R.id.txt_toolbar_title)
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtToolbarTitle,
                DarkModeEnum.NAV_BAR_TEXT,
                1.0F
            )
        }
    }

    private lateinit var txtNoResult: TextView


    /**
     * Handles failures with cmd 10. A NoMoreDataException turns the loading row into a "no more
     * posts" footer without a spinner. If only shimmer rows are showing, no real data ever came,
     * so the lists are emptied, the no-results text shown and noDataAvailable set. The refresh
     * spinner stops for every error.
     */
    fun onEventMainThread(event: ErrorEventModel) {
        val cmd = event.cmd
        if (cmd == 10) {
            loadingContainer.visibility = View.GONE
            if (event.e is NoMoreDataException) {
                loadingContainer.visibility = View.VISIBLE
                loadingContainer.findViewById<ProgressBar>(R.id.loading_progressbar).visibility = View.GONE
                loadingContainer.findViewById<TextView>(R.id.txt_progress).text =
                    getString(R.string.no_more_posts_available)
            }
            noInternetConnectionFound(mainView)
            if (mListShimmerFeeds.isNotEmpty()) {
                noDataAvailable = true
                mListFeeds.clear()
                mListShimmerFeeds.clear()
                shimmerAdapter.notifyDataSetChanged()
                txtNoResult.visibility = View.VISIBLE
                newsFeedAdapter.notifyDataSetChanged()
            }
        }
        mSwipeRefreshLayout.isRefreshing = false
    }


    /**
     * Finishes post actions through ThoughtFragment's static helpers for cmds 111, 123, 201 and
     * 112, 118 or 119. cmd 487 shows a network snackbar, and cmd 10 ends a feed request.
     */
    fun onEventMainThread(event: Contract.EventResponse) {
        val cmd = event.cmd
        if (cmd == 111) {
            ThoughtFragment.finishedfollowThought(
                this.requireActivity(),
                event.result,
                event.data
            )
        } else if (cmd == 123) {
            ThoughtFragment.finishedLockComments(this.requireActivity(), event.result, event.data)
        } else if (cmd == 201) {
            ThoughtFragment.finishedDeleteThought(this.requireActivity(), event.result)
        } else if (cmd == 112 || cmd == 118 || cmd == 119) {
            ThoughtFragment.finishedReport(this.requireActivity(), event.result, event.data)
        }

        if (event.cmd == 487) {
            // The snackbar is built and shown only once per fragment, because mSnackbar is never
            // cleared afterwards.
            if (mSnackbar == null) {
                mSnackbar = Snackbar.make(
                    requireActivity().findViewById<View>(android.R.id.content),
                    getString(R.string.limited_network_connectivity),
                    Snackbar.LENGTH_LONG
                )
                mSnackbar?.show()
            }
        } else if (event.cmd == 10) {
            loadingContainer.visibility = View.GONE
            // Empty results are shown only when no real row is listed and the shimmer rows are
            // still up; a success that keeps existing rows changes nothing.
            if (mListFeeds.isEmpty() && mListShimmerFeeds.isNotEmpty()) {
                noDataAvailable = true
                mListFeeds.clear()
                mListShimmerFeeds.clear()
                shimmerAdapter.notifyDataSetChanged()
                txtNoResult.visibility = View.VISIBLE
                newsFeedAdapter.notifyDataSetChanged()
            }
            mSwipeRefreshLayout.isRefreshing = false


            // Passes the response's "count" to the listener when the data carries one; the data is
            // cast to JsonNode.
            if (discussionCountListener != null && event.data != null) {
                var data = event.data as JsonNode
                if (data.has("count")) {
                    discussionCountListener?.onDiscussionCount(data.get("count").asInt())
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the floating menu whenever the fragment pauses, so its overlay is not left
        // showing.
        fabMenu?.collapse()
    }

    interface ShowFABClassroomNewsfeed {
        fun onShowFABClassroomNewsfeed(buttonList: List<FloatingActionButton?>?)
    }

    /**
     * Passed to NewsFeedUtils.showDeletePostDialog; onDelete runs once the user confirms the
     * deletion.
     */
    interface DeleteListener {
        fun onDelete(id: Int)
    }

    /**
     * Hands the attachment progress to the adapter and redraws the whole list.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        newsFeedAdapter.updateProgress(attachmentModel)
        newsFeedAdapter.notifyDataSetChanged()
    }

    /**
     * CLASSROOM_NID_KEY to ENTITY_TYPE_KEY and FETCH_ANNOUNCEMENTS are argument keys read in
     * onCreateView; the KEY_ values name entries of the postData map, and KEY_SHARED_TEXT is also
     * read as an argument key.
     */
    companion object {
        val TAG: String = NewsFeedFragmentNew::class.java.simpleName
        val CLASSROOM_NID_KEY = "CLASSROOM_NID_KEY"
        val CLASSROOM_PERMISSION_TAG = "CLASSROOM_PERMISSION_TAG"
        val ENTITY_ID_KEY = "ENTITY_ID_KEY"
        val ENTITY_TYPE_KEY = "ENTITY_TYPE_KEY"
        val KEY_MULTIPLE_ATTACHMENT = "multipleAttachments"
        val KEY_ISTEXT = "isText"
        val KEY_SHARED_TEXT = "sharedText"
        val KEY_DISCUSSION_ID = "discussionId"
        val KEY_DISCUSSION_TITLE = "discussionTitle"
        val KEY_CHOSEN_CLASSROOM = "chosenClassroom"
        val KEY_LESSON_RESOURCE = "is_lesson_resource"
        val FETCH_ANNOUNCEMENTS = "FETCH_ANNOUNCEMENTS"
    }


    /**
     * Tags used with the child fragment manager so each bottom sheet is found again and reused or
     * dismissed.
     */
    private val FILTER_BOTTOM_SHEET_TAG = "FILTER_BOTTOM_SHEET_TAG"
    private val MENU_BOTTOM_SHEET_TAG = "MENU_BOTTOM_SHEET_TAG"
    private val BADGE_BOTTOM_SHEET_TAG = "BADGE_BOTTOM_SHEET_TAG"

    /**
     * Mirrors the announcement switch; setUpDaoListener also sets it when it binds the
     * announcement feed.
     */
    private var isAnnouncementEnable: Boolean = false
    /**
     * Parent visibility filter, ALL by default and after clear filter; it counts toward the badge
     * only for parents and is sent with every feed request.
     */
    private var showPostToParent: FilterNewsFeedBottomSheetDialog.ShowPostToParent =
        FilterNewsFeedBottomSheetDialog.ShowPostToParent.ALL
}
