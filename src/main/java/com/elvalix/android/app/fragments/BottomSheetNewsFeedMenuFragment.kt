/*
 * Shows a bottom-sheet menu of actions for one thought, built from a JSON array of action objects
 * passed in the fragment arguments. onCreateView reads the arguments and connects a
 * NewsFeedMenuAdapter to mList, with either the hosting ThoughtActivity or the parent fragment
 * receiving clicks, and then calls loadData. loadData parses the actions with App.objectMapper and
 * appends rows for entries with access 1. It may then add a parent-visibility row, based on
 * classroom permissions from the local database and on site settings, and it adds delete rows
 * last. setUpActionNode rebuilds the same list for another thought once the view exists.
 */
package com.elvalix.android.app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.adapter.NewsFeedMenuAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.CommentBottomSheetModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class BottomSheetNewsFeedMenuFragment : BottomSheetDialogFragment() {
    /**
     * Shared with the adapter by reference: loadData only appends to it, so it must be cleared
     * before any reload, as setUpActionNode does, or every row appears twice.
     */
    private val mList: MutableList<CommentBottomSheetModel> = ArrayList()
    private lateinit var menuAdapter: NewsFeedMenuAdapter
    /**
     * JSON array text; each element is read for "access", "name", "title" and, optionally,
     * "status" and "attributes".
     */
    private var actionStr: String? = null
    /**
     * Both ids stay 0 when their argument key is absent.
     */
    private var mThoughtId = 0
    private var mClassroomId = 0
    private lateinit var menuRecycler: RecyclerView
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtActionsTitle: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is created, so that the custom bottom-sheet theme
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Null means no parent-visibility row is offered; true or false chooses between the "hide" and
     * "make visible" variants.
     */
    private var showPostToParent: Boolean? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_news_feed_menu, container, false)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtActionsTitle = view.findViewById(R.id.txt_actions_title)
        // Each argument is read only when its key exists, so a missing key leaves the field
        // default above instead of overwriting it with the bundle's default.
        if (requireArguments().containsKey(ACTION_OBJECT_KEY)) {
            actionStr = requireArguments().getString(ACTION_OBJECT_KEY)
        }
        if (requireArguments().containsKey(THOUGHT_ID_KEY)) {
            mThoughtId = requireArguments().getInt(THOUGHT_ID_KEY)
        }
        if (requireArguments().containsKey(CLASSROOM_ID_KEY)) {
            mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY)
        }
        if (requireArguments().containsKey(SHOW_POST_TO_PARENT_KEY)) {
            showPostToParent = requireArguments().getBoolean(SHOW_POST_TO_PARENT_KEY)
        }
        menuRecycler = view.findViewById(R.id.menu_recycler)
        menuRecycler.layoutManager = LinearLayoutManager(activity)
        // Under ThoughtActivity the activity handles clicks; otherwise the parent fragment is
        // cast, so this sheet must be shown by a fragment implementing MenuActionClickListener or
        // the cast throws ClassCastException.
        menuAdapter = if (activity is ThoughtActivity) {
            NewsFeedMenuAdapter(
                (requireActivity()), mList,
                activity as NewsFeedMenuAdapter.MenuActionClickListener
            )
        } else {
            NewsFeedMenuAdapter(
                (requireActivity()), mList,
                parentFragment as NewsFeedMenuAdapter.MenuActionClickListener
            )
        }
        menuRecycler.adapter = menuAdapter
        // The thought id is handed to the adapter before rows are loaded.
        menuAdapter.setThoughtId(mThoughtId)
        loadData()
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtActionsTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        menuAdapter.notifyDataSetChanged()
        return view
    }

    @SuppressLint("StringFormatInvalid")
    private fun loadData() {
        val objectMapper = App.objectMapper
        val actionArray = objectMapper.readTree(actionStr)
        for (thought in actionArray) {
            // A missing "status" counts as 0.
            val access = thought["access"].asInt()
            val status =
                if (thought.has("status")) thought["status"].asInt() else 0
            val name = thought["name"].asText()
            // Only entries with access 1 produce rows; for example {"name":"report","access":0}
            // adds nothing.
            if (access == 1) {
                // "follow" is matched case-sensitively, the other names ignoring case; status 0
                // gets the subscribe icon and any other status the unsubscribe icon, while the
                // title comes from JSON either way.
                if (name == "follow") {
                    if (status == 0) {
                        val model = CommentBottomSheetModel()
                        model.name = thought["name"].asText()
                        model.title = thought["title"].asText()
                        model.status = status
                        model.iconRes = R.drawable.ic_subscribe
                        mList.add(model)
                    } else {
                        val model = CommentBottomSheetModel()
                        model.name = thought["name"].asText()
                        model.title = thought["title"].asText()
                        model.iconRes = R.drawable.ic_unsubsribe
                        model.status = status
                        mList.add(model)
                    }
                }
                if (name.equals("report", ignoreCase = true)) {
                    val model = CommentBottomSheetModel()
                    model.name = thought["name"].asText()
                    model.title = thought["title"].asText()
                    model.iconRes = R.drawable.ic_material_icons_grey_alert
                    model.status = status
                    mList.add(model)
                }
                // Pin is offered only when the host is neither ThoughtActivity nor MainActivity.
                if (activity !is ThoughtActivity && activity !is MainActivity) {
                    if (name.equals("pin", ignoreCase = true)) {
                        val model = CommentBottomSheetModel()
                        model.name = thought["name"].asText()
                        model.title = thought["title"].asText()
                        model.iconRes = R.drawable.ic_material_icons_grey_alert
                        model.status = status
                        mList.add(model)
                    }
                }
                if (name.equals("edit-thought", ignoreCase = true)) {
                    val model = CommentBottomSheetModel()
                    model.name = thought["name"].asText()
                    model.title = thought["title"].asText()
                    model.iconRes = R.drawable.ic_edit_profile_24px
                    model.status = status
                    mList.add(model)
                }
                if (name.equals("lock-comments", ignoreCase = true)) {
                    // Here "status" is read without the has() check used above.
                    val lock_status = thought["status"].asInt()
                    var hide_access = 0
                    // hide_access stays 0 unless the path attributes.lock_method.hide_access
                    // exists.
                    if (thought["attributes"].has("lock_method") && thought["attributes"]["lock_method"].has(
                            "hide_access"
                        )
                    ) {
                        hide_access =
                            thought["attributes"]["lock_method"]["hide_access"].asInt()
                    }
                    // Status 0 with hide_access 1 adds both lock and hide rows; status 0 with
                    // hide_access 0 adds only lock; status 1 adds unlock; status 2 adds unhide.
                    // Any other combination, for example status 0 with hide_access 3, adds
                    // nothing.
                    if (lock_status == 0 && hide_access == 1) {
                        val model = CommentBottomSheetModel()
                        // These rows use fixed underscore names and titles instead of the JSON
                        // "name" and "title", so click handling must match these strings.
                        model.name = "lock_comments"
                        model.title = "Lock comments"
                        model.iconRes = R.drawable.ic_lock_comment
                        model.status = lock_status
                        mList.add(model)

                        // Added hide comment status
                        val model2 = CommentBottomSheetModel()
                        model2.name = "hide_comments"
                        model2.title = getString(R.string.label_hide_comments)
                        model2.iconRes = R.drawable.ic_material_hide_comment
                        model2.status = lock_status
                        mList.add(model2)
                    } else if (lock_status == 0 && hide_access == 0) {
                        val model = CommentBottomSheetModel()
                        model.name = "lock_comments"
                        model.title = "Lock comments"
                        model.iconRes = R.drawable.ic_lock_comment
                        model.status = lock_status
                        mList.add(model)
                    } else if (lock_status == 1) {
                        val model = CommentBottomSheetModel()
                        model.name = "unlock_comments"
                        model.title = "Unlock comments"
                        model.iconRes = R.drawable.ic_lock_comment
                        model.status = lock_status
                        mList.add(model)
                    } else if (lock_status == 2) {
                        val model2 = CommentBottomSheetModel()
                        model2.name = "unhide_comments"
                        model2.title = "Unhide comments"
                        model2.iconRes = R.drawable.ic_material_hide_comment
                        model2.status = lock_status
                        mList.add(model2)
                    }
                }
            }
        }
        // Role labels come from the site's whitelisted terms when site info exists, else from
        // string resources; a term missing from the map is null.
        val site = App.getInstance().pvtSiteInfo
        val students: String?
        val parents: String?
        val classroom: String?
        if (site != null) {
            val whiteListedTerms = site.whitelistTerms
            students = whiteListedTerms["!students"]
            parents = whiteListedTerms["!Role_group_parent_plural"]
            classroom = whiteListedTerms["!classroom"]
        } else {
            students = this.getString(R.string.students)
            parents = this.getString(R.string.parents)
            classroom = this.getString(R.string.classroom)
        }
        // The classroom is looked up by mClassroomId as a string; with no matching entity, no
        // parent-visibility row is added.
        val databaseInstance = AppDataBase.getDatabaseInstance(this.requireContext())
        val classroomEntity = databaseInstance.classroomDao()
            .getClassroomByIdMain(mClassroomId.toString())
        if (classroomEntity != null) {
            val permissions = Utils.getPermissionsMap(classroomEntity.classroomPermission)
            // The parent row needs all of these: a "consider as staff" permission that is true,
            // site info with parent settings enabled, and the SHOW_POST_TO_PARENT_KEY argument
            // present.
            if (permissions.containsKey("consider as staff")) {
                val isConsidered = permissions["consider as staff"]!!
                if (isConsidered && site != null && site.isParentSettingsEnabled) {
                    if (showPostToParent != null) {
                        // true means the post is currently shown to parents, so the row offers
                        // hiding with status 1; false offers making it visible with status 0.
                        if (showPostToParent!!) {
                            val model = CommentBottomSheetModel()
                            model.name = "show-post-to-parent"
                            model.title = "Hide post from parents"
                            val hint = "%s of the %s in this %s will no longer be able to view this post."
                            // Placeholders fill in the order parents, students, classroom; with
                            // terms "Guardians", "learners", "class" this gives "Guardians of the
                            // learners in this class will no longer be able to view this post."
                            val desc = String.format(hint, parents, students, classroom)
                            model.desc = desc
                            model.status = 1
                            model.iconRes = R.drawable.ic_parent
                            mList.add(model)
                        } else {
                            val model = CommentBottomSheetModel()
                            model.name = "show-post-to-parent"
                            model.title = "Make visible to parents"
                            val hint =
                                "%s of the %s in this %s will be able to view this post. They will not be able to see any comments/replies on the post."
                            val desc = String.format(hint, parents, students, classroom)
                            model.desc = desc
                            model.status = 0
                            model.iconRes = R.drawable.ic_parent
                            mList.add(model)
                        }
                    }
                }
            }
        }
        // A second pass puts delete after every other row, wherever it sits in the JSON; no status
        // is set on it.
        for (thought in actionArray) {
            if (thought["access"].asInt() == 1) {
                if (thought["name"].asText()
                        .equals("delete-thought", ignoreCase = true)
                ) {
                    val model = CommentBottomSheetModel()
                    model.name = thought["name"].asText()
                    model.title = thought["title"].asText()
                    model.iconRes = R.drawable.ic_delete_red_24px
                    mList.add(model)
                }
            }
        }
        // Refreshes the adapter so that calls from setUpActionNode are shown.
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * Usable only after onCreateView, because menuAdapter is lateinit. Clearing first prevents
     * duplicate rows; mClassroomId and showPostToParent keep their earlier values.
     */
    fun setUpActionNode(actionNodeStr: String?, thoughtId: Int) {
        mList.clear()
        actionStr = actionNodeStr
        mThoughtId = thoughtId
        menuAdapter.setThoughtId(mThoughtId)
        loadData()
    }

    companion object {
        /**
         * Argument keys that callers put into the bundle and onCreateView reads.
         */
        val ACTION_OBJECT_KEY = "ACTION_OBJECT_KEY"
        val THOUGHT_ID_KEY = "THOUGHT_ID_KEY"
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val SHOW_POST_TO_PARENT_KEY = "SHOW_POST_TO_PARENT_KEY"
    }
}
