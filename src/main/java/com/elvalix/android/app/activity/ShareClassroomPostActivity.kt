/*
 * Builds the screen where the user picks the classrooms a post is shared to. It reads the
 * preselected classrooms, mentions, post type and four boolean post settings from the launching
 * intent, then loads classrooms once from ClassroomViewModel. Each classroom is marked disabled
 * when no selected mention's groups contain its id. It is listed only if its actions JSON allows
 * the post type and its permissions JSON grants every requested setting. A message appears when no
 * classrooms or only some remain, the search field filters the adapter after a 500 ms pause, and
 * done returns the checked classrooms as the result.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.jakewharton.rxbinding.widget.RxTextView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * Lets the user select the classrooms a post is shared to. Only classrooms that allow the
 * post type and the selected post settings (announcement, anonymous, comment locking,
 * comment hiding) are listed; a message is shown when some or all classrooms are left out.
 *
 * The list can be filtered through the search field. On click of done, the selected
 * classrooms are returned as the activity result under [CLASSROOM_SELECTED_LIST_KEY].
 */
class ShareClassroomPostActivity : BaseActivity(), ClassroomSharePostAdapter.ItemClickListener {

    /**
     * Every classroom built from the view model data, including those the post type or settings
     * filters later drop; its size is compared with mListClassroom to decide whether the "some
     * classrooms" message is shown.
     */
    private val mTotalClassroomList = arrayListOf<Classroom>()
    /**
     * Classrooms that passed every filter. Select all, search, the done result and the adapter all
     * read this list, and the check marks live on its Classroom objects.
     */
    private val mListClassroom = arrayListOf<Classroom>()
    /**
     * Classrooms from SELECTED_CLASSROOM_KEY, matched with contains (Classroom equality) while
     * loading to set isChecked; cleared after the first non-empty load.
     */
    private val mPreSelectedClassroom = arrayListOf<Classroom>()
    /**
     * These four flags mirror the boolean intent extras; each one that is true drops every
     * classroom lacking the matching permission.
     */
    private var announcementKey = false
    private var anonymousKey = false
    private var lockCommentKey = false
    private var hideCommentKey = false
    private lateinit var mClassroomViewModel: ClassroomViewModel

    /**
     * Mentions from MENTION_LIST_KEY. When non-empty, checkForAccessibility disables any classroom
     * whose id is in no mention's groups; the adapter also receives this list.
     */
    private val mListSelectedClassroomMentionList = arrayListOf<Mentions>()
    private lateinit var mClassroomAdapter: ClassroomSharePostAdapter
    private lateinit var classroomRecyclerView: RecyclerView

    private lateinit var txtShowClassroom: TextView
    private lateinit var txtSelectClassrooms: TextView
    private lateinit var edSearchClassroom: EditText
    private lateinit var txtShareWith: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var ivCrossClassroom: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var txtSelectAll: TextView
    private lateinit var txtDone: TextView
    private lateinit var app: App

    /**
     * Site info read once in onCreate; its whitelistTerms map supplies the site's own words for
     * keys such as "!Classroom" and "!Thought".
     */
    private var info: PvtSiteInfo? = null
    private lateinit var mPostType: Contract.PostType

    /**
     * Students get the singular "!Classroom" term and others the plural "!Classrooms" term, each
     * prefixed with "select"; for example a term "Courses" gives "select Courses". Without the
     * term, the select_classrooms string stays. It must run after initView, which sets
     * txtSelectClassrooms.
     */
    private fun setUpToolbarAndWhiteLabel() {
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        var stringNormal = getString(R.string.select_classrooms)
        if (app.getSitePermission("consider as student", false)) {
            if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null
                && pvtSiteInfo.whitelistTerms.containsKey("!Classroom")
            ) {
                val classroomTerm = pvtSiteInfo.whitelistTerms["!Classroom"]!!
                stringNormal = "select $classroomTerm"
            }
        } else {
            if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null
                && pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")
            ) {
                val classroomsTerm = pvtSiteInfo.whitelistTerms["!Classrooms"]!!
                stringNormal = "select $classroomsTerm"
            }
        }

        txtSelectClassrooms.text = stringNormal
    }

    /**
     * Recolors the views for the current dark mode setting. It is called from onResume and
     * onConfigurationChanged so that a theme change while the screen is open is applied. It needs
     * the views and adapter that initView creates in onCreate.
     */
    private fun setUpColorScheme() {
        DarkModeUtils.setUpColor(this, txtShowClassroom, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, classroomRecyclerView, DarkModeEnum.BACKGROUND_COLOR, 1.0f)

        val mainHolder = findViewById<ViewGroup>(R.id.ll_main_holder)
        DarkModeUtils.setUpColor(this, mainHolder, DarkModeEnum.BACKGROUND_COLOR, 1.0f)

        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtDone, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtShareWith, DarkModeEnum.NAV_BAR_TEXT, 1.0f)

        DarkModeUtils.setUpColor(this, txtSelectAll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtSelectClassrooms, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)

        DarkModeUtils.setUpColorHint(this, edSearchClassroom, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, edSearchClassroom, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

        val searchHolder = findViewById<View>(R.id.search_view)
        DarkModeUtils.setUpColor(this, searchHolder, DarkModeEnum.BACKGROUND_BORDER, 1.0f)

        // Rebinds every row so the list items are redrawn along with the recolored views.
        mClassroomAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        setUpColorScheme()

        Utils.trackingScreenViews("/create/post", "Create/Edit Post")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    companion object {
        /**
         * Extra keys shared with the activity that launches this screen and reads its result.
         */
        val CLASSROOM_SELECTED_LIST_KEY = "CLASSROOM_SELECTED_LIST_KEY"
        val SELECTED_CLASSROOM_KEY = "SELECTED_CLASSROOM_KEY"
        val MENTION_LIST_KEY = "MENTION_LIST_KEY"

        val SELECTED_CLASSROOM_ROTATION_KEY = "SELECTED_CLASSROOM_ROTATION_KEY"

        val ANONYMOUS_SELECTION_KEY = "ANONYMOUS_SELECTION_KEY"
        val ANNOUNCE_SELECTION_KEY = "ANNOUNCE_SELECTION_KEY"
        val LOCK_COMMENT_SELECTION_KEY = "LOCK_COMMENT_SELECTION_KEY"
        val HIDE_COMMENT_SELECTION_KEY = "HIDE_COMMENT_SELECTION_KEY"
        val POST_TYPE_KEY = "POST_TYPE_KEY"
    }

    /**
     * Extras are read before initView, because initView hands the mention list to the adapter. The
     * view model is set up last, because its observer uses mPostType, the four flags and the
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_classroom_post)
        app = App.getInstance()
        info = app.pvtSiteInfo
        // The extra is cast straight to ArrayList<Classroom>, so the caller must put a
        // serializable list of that type.
        if (intent.getSerializableExtra(SELECTED_CLASSROOM_KEY) != null) {
            mPreSelectedClassroom.addAll(
                (intent.getSerializableExtra(SELECTED_CLASSROOM_KEY) as ArrayList<Classroom>)
            )
        }
        if (intent.getSerializableExtra(MENTION_LIST_KEY) != null) {
            mListSelectedClassroomMentionList.addAll(
                (intent.getSerializableExtra(MENTION_LIST_KEY) as ArrayList<Mentions>)
            )
        }

        if (intent.getSerializableExtra(POST_TYPE_KEY) != null) {
            mPostType = intent.getSerializableExtra(POST_TYPE_KEY) as Contract.PostType
        }

        // Each missing extra defaults to false, which turns that settings filter off.
        announcementKey = intent.getBooleanExtra(ANNOUNCE_SELECTION_KEY, false)
        anonymousKey = intent.getBooleanExtra(ANONYMOUS_SELECTION_KEY, false)
        lockCommentKey = intent.getBooleanExtra(LOCK_COMMENT_SELECTION_KEY, false)
        hideCommentKey = intent.getBooleanExtra(HIDE_COMMENT_SELECTION_KEY, false)
        initView()
        setUpToolbarAndWhiteLabel()
        setUpClassroomViewModel()
    }

    /**
     * Puts the clicked classroom back into the list and refreshes the select all state
     */
    override fun onItemClickListener(classroom: Classroom?) {
        if (classroom == null) return
        // indexOf relies on Classroom equality; a classroom not in the full list is ignored.
        val indexOf = mListClassroom.indexOf(classroom)
        if (indexOf == -1) return
        // Removing and re-adding at the same index keeps the order and size, and replaces the
        // entry with the instance the adapter passed.
        mListClassroom.removeAt(indexOf)
        mListClassroom.add(indexOf, classroom)
        // Select all visibility is recomputed first, then its label follows the current check
        // marks.
        checkIfClassroomsDisabled()
        txtSelectAll.text =
            if (checkIfAllClassroomSelected()) {
                getString(R.string.unselect_all)
            } else {
                getString(R.string.select_all)
            }
    }

    /**
     * Called when every classroom was filtered out. It builds a quoted, comma-separated list of
     * the active settings and fills show_no_classroom_for_setting_msg with it and the plural
     * "!classrooms" term, or "classrooms". For example, announcement and lock give "'<announce
     * text>', '<comment locking text>'". hideCommentKey adds no fragment, and alone it leaves the
     * message hidden.
     */
    private fun noClassroomForSelectedSettings(info: PvtSiteInfo?) {
        var optionalText = ""

        // The announcement fragment uses announce_this_thought with the site's word for the post
        // type, or the plain type name. Other post types add no announcement fragment.
        if (announcementKey) {
            if (mPostType == Contract.PostType.THOUGHT) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Thought")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Thought"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Thought") + "\'"
                }
            }
            if (mPostType == Contract.PostType.QUESTION) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Question")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Question"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Question") + "\'"
                }
            }
            if (mPostType == Contract.PostType.HOMEWORK) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Homework")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Homework"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Homework") + "\'"
                }
            }
        }

        if (lockCommentKey) {
            // A comma separator is added only when an earlier fragment exists, so a single setting
            // gives just one quoted item.
            optionalText = if (optionalText.length > 0) {
                "$optionalText, \'" + getString(R.string.comment_locking) + "\'"
            } else {
                "\'" + getString(R.string.comment_locking) + "\'"
            }
        }

        if (anonymousKey) {
            optionalText = if (optionalText.length > 0) {
                "$optionalText, \'" + getString(R.string.post_anonymously) + "\'"
            } else {
                "\'" + getString(R.string.post_anonymously) + "\'"
            }
        }

        // Only these three flags show the message; with none of them set, it is hidden.
        if (announcementKey || anonymousKey || lockCommentKey) {
            txtShowClassroom.visibility = View.VISIBLE
            txtShowClassroom.text = getString(
                R.string.show_no_classroom_for_setting_msg,
                optionalText,
                if (info?.whitelistTerms != null && info!!.whitelistTerms.containsKey("!classrooms")) info.whitelistTerms["!classrooms"] else "classrooms"
            )
        } else {
            txtShowClassroom.visibility = View.GONE
        }
    }

    /**
     * This method is used for
     * making the text view i.e., displaying
     * message visible rather than gone
     */
    private fun showClassroomMsgForSelectedSettings(info: PvtSiteInfo?) {
        // Called when only some classrooms remain. It builds the same quoted settings list as
        // noClassroomForSelectedSettings, but fills show_some_classroom_for_setting_msg. That
        // string takes the classrooms term before and after the settings list.
        var optionalText = ""

        if (announcementKey) {
            if (mPostType == Contract.PostType.THOUGHT) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Thought")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Thought"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Thought") + "\'"
                }
            }

            if (mPostType == Contract.PostType.QUESTION) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Question")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Question"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Question") + "\'"
                }
            }

            if (mPostType == Contract.PostType.HOMEWORK) {
                optionalText = if (info != null && info.whitelistTerms.containsKey("!Homework")) {
                    "\'" + getString(
                        R.string.announce_this_thought,
                        info.whitelistTerms["!Homework"]
                    ) + "\'"
                } else {
                    "\'" + getString(R.string.announce_this_thought, "Homework") + "\'"
                }
            }
        }
        // As above, later fragments are appended after a comma; the order is announcement, then
        // comment locking, then anonymous.
        if (lockCommentKey) {
            optionalText = if (optionalText.length > 0) {
                "$optionalText, \'" + getString(R.string.comment_locking) + "\'"
            } else {
                "\'" + getString(R.string.comment_locking) + "\'"
            }
        }

        if (anonymousKey) {
            optionalText = if (optionalText.length > 0) {
                "$optionalText, \'" + getString(R.string.post_anonymously) + "\'"
            } else {
                "\'" + getString(R.string.post_anonymously) + "\'"
            }
        }

        // hideCommentKey is not part of this check, so it alone keeps the message hidden.
        if (announcementKey || anonymousKey || lockCommentKey) {
            txtShowClassroom.visibility = View.VISIBLE
            txtShowClassroom.text = getString(
                R.string.show_some_classroom_for_setting_msg,
                if (info != null && info.whitelistTerms.containsKey("!classrooms")) info.whitelistTerms["!classrooms"] else "classrooms",
                optionalText,
                if (info != null && info.whitelistTerms.containsKey("!classrooms")) info.whitelistTerms["!classrooms"] else "classrooms"
            )
        } else {
            txtShowClassroom.visibility = View.GONE
        }
    }

    /**
     * This method is initialized all the views and setting up recycler view
     */
    private fun initView() {
        txtShowClassroom = findViewById(R.id.txt_show_classroom)
        txtSelectClassrooms = findViewById(R.id.txt_select_classroom)
        txtShareWith = findViewById(R.id.txt_share_with)
        mToolbar = findViewById(R.id.mToolbar)

        ivCrossClassroom = findViewById(R.id.iv_cross_classroom)
        // Clearing the text fires textChanges, so after the debounce the full list returns and the
        // clear icon hides.
        ivCrossClassroom.setOnClickListener {
            edSearchClassroom.setText("")
        }
        ivBack = findViewById(R.id.ivBack)
        ivBack.setOnClickListener { onBackPressed() }

        txtSelectAll = findViewById(R.id.txt_select_all)
        // Students never see select all; later checks keep it hidden for them.
        if (app.getSitePermission("consider as student", false)) {
            txtSelectAll.visibility = View.GONE
        } else {
            txtSelectAll.visibility = View.VISIBLE
        }
        /**
         * Selects or unselects all classrooms
         */
        txtSelectAll.setOnClickListener {
            toggleAllClassroom()
        }
        txtDone = findViewById(R.id.txt_done)
        // The result is taken from the full filtered list, not from the adapter's search results,
        // so checked classrooms hidden by the current search are still returned.
        txtDone.setOnClickListener {
            val intent = Intent()
            intent.putExtra(
                CLASSROOM_SELECTED_LIST_KEY,
                getSelectedClassroom()
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The search hint uses the site's singular classroom term, for example "Search Course", or
        // "Search Classroom" by default.
        var classroomTerm = "Classroom"
        if (info != null && info!!.whitelistTerms != null && info!!.whitelistTerms.containsKey("!Classroom")) {
            classroomTerm = info!!.whitelistTerms["!Classroom"]!!
        }
        edSearchClassroom = findViewById(R.id.ed_search_classroom)
        edSearchClassroom.hint = "Search $classroomTerm"
        classroomRecyclerView = findViewById(R.id.classroom_recycler)
        // The activity is passed as both the context and the click listener, so row clicks reach
        // onItemClickListener.
        mClassroomAdapter = ClassroomSharePostAdapter(this, this)
        mClassroomAdapter.setMentionList(mListSelectedClassroomMentionList)
        classroomRecyclerView.layoutManager = LinearLayoutManager(this)
        classroomRecyclerView.adapter = mClassroomAdapter

        /**
         * Filters the list with the search text after a short pause in typing and shows
         * the clear icon while there is text
         */
        RxTextView.textChanges(edSearchClassroom)
            .skip(1)
            .debounce(
                500,
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sequence ->
                getClassroomSearchedList()
                // This runs on the main thread once typing has paused for 500 ms. skip(1) drops
                // the value emitted at subscription, so only edits trigger filtering; the clear
                // icon shows only while there is text.
                if (sequence.length > 0) {
                    ivCrossClassroom.visibility = View.VISIBLE
                } else {
                    ivCrossClassroom.visibility = View.GONE
                }
            }
    }

    /**
     * Fetches classrooms ordered by weight and converts, filters, sorts and shows them. The
     * observer detaches itself after the first non-empty emission.
     */
    private fun setUpClassroomViewModel() {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val liveData = mClassroomViewModel.classroomsByWeight()
        liveData.observe(this, object : Observer<List<ClassroomEntity?>?> {
            override fun onChanged(listClassroomEntity: List<ClassroomEntity?>?) {
                mListClassroom.clear()
                // A null or empty emission clears the list but keeps the observer, so a later
                // emission can still fill it.
                if (listClassroomEntity == null || listClassroomEntity.isEmpty()) {
                    return
                }
                // Detaching here means later data changes neither rebuild the list nor add
                // duplicates to mTotalClassroomList.
                liveData.removeObserver(this)

                for (classroomEntity in listClassroomEntity) {
                    if (classroomEntity == null) continue
                    val name = classroomEntity.classroomName
                    val coverImage = classroomEntity.classroomImage
                    val id = classroomEntity.id
                    val permission = classroomEntity.classroomPermission
                    val classroom = Classroom(id)

                    classroom.coverImage = coverImage
                    classroom.name = name
                    classroom.actions = classroomEntity.actions
                    classroom.permissions = permission
                    // Disabled unless no mentions are selected or a selected mention's groups
                    // contain this id.
                    classroom.isDisabled = !checkForAccessibility(id)

                    // Added before any filter runs, so the total counts classrooms that are
                    // dropped below.
                    mTotalClassroomList.add(classroom)

                    // The permissions JSON is parsed into a map of names to booleans; Jackson's
                    // readValue throws if the text is not valid JSON of that shape.
                    val typeRef = object : TypeReference<LinkedHashMap<String, Boolean>>() {}
                    val permissionMap: LinkedHashMap<String, Boolean> =
                        App.objectMapper.readValue(permission, typeRef)

                    var isAnnouncePermission = false
                    var isAnonymousPermission = false
                    var isCommentLock = false
                    var isCommentHide = false

                    var acceptThoughtPermission = false
                    var acceptQuestionPermission = false
                    var acceptHomeworkPermission = false

                    // Missing "share ..." keys count as allowed, while anonymous sharing counts
                    // only when it is present and true. For example, actions {"share question":
                    // false} with post type QUESTION skip the classroom, yet it is still in the
                    // total.
                    if (classroom.actions != null && classroom.actions
                            .isNotEmpty()
                    ) {
                        val jsonNode: JsonNode =
                            App.objectMapper.readTree(classroom.actions)


                        /**
                         * Check for anonymous in action
                         */
                        isAnonymousPermission =
                            jsonNode.has("share thought anonymously") && jsonNode
                                .get("share thought anonymously").asBoolean()

                        /**
                         * For every type of post check its supported or not
                         * If not then simply continue from here
                         */
                        acceptThoughtPermission =
                            !jsonNode.has("share thought") || jsonNode.get("share thought")
                                .asBoolean()
                        acceptQuestionPermission =
                            !jsonNode.has("share question") || jsonNode.get("share question")
                                .asBoolean()
                        acceptHomeworkPermission =
                            !jsonNode.has("share homework") || jsonNode.get("share homework")
                                .asBoolean()
                        // Enum identity compare; the classroom is dropped only when the post type
                        // being shared is the one it refuses.
                        if (!acceptThoughtPermission && mPostType === Contract.PostType.THOUGHT) {
                            continue
                        }
                        if (!acceptQuestionPermission && mPostType === Contract.PostType.QUESTION) {
                            continue
                        }
                        if (!acceptHomeworkPermission && mPostType === Contract.PostType.HOMEWORK) {
                            continue
                        }
                    }

                    /**
                     * Check for announcement
                     */
                    for ((key, value) in permissionMap) {
                        if (key == "send thought as announcement" && value) {
                            isAnnouncePermission = true
                        }

                        if (key == "limit access to thought comments" && value) {
                            isCommentLock = true
                        }

                        if (key == "hide access to thought comments" && value) {
                            isCommentHide = true
                        }
                    }
                    // The preselection check runs before the settings filters. A preselected
                    // classroom dropped below is checked but neither listed nor returned.
                    if (mPreSelectedClassroom.contains(classroom)) {
                        classroom.isChecked = true
                    }
                    // Every requested setting must be granted; for example announcementKey true
                    // with "send thought as announcement" absent or false drops the classroom.
                    if (announcementKey && !isAnnouncePermission) {
                        continue
                    }

                    if (anonymousKey && !isAnonymousPermission) {
                        continue
                    }

                    if (lockCommentKey && !isCommentLock) {
                        continue
                    }

                    if (hideCommentKey && !isCommentHide) {
                        continue
                    }
                    mListClassroom.add(classroom)
                }

                // No classrooms left shows the "none" message, fewer than the total show the
                // "some" message, and all of them hide it.
                if (mListClassroom.isEmpty()) {
                    noClassroomForSelectedSettings(info)
                } else if (mListClassroom.size < mTotalClassroomList.size) {
                    showClassroomMsgForSelectedSettings(info)
                } else {
                    txtShowClassroom.visibility = View.GONE
                }

                // With an empty list, search, heading and select all are hidden, because there is
                // nothing to pick.
                if (!mListClassroom.isEmpty()) {
                    checkIfSelectAllIsToBeShown()
                } else {
                    txtSelectAll.visibility = View.GONE
                    edSearchClassroom.visibility = View.GONE
                    txtSelectClassrooms.visibility = View.GONE
                }
                mClassroomAdapter.updateClassroomList(mListClassroom)
                mClassroomAdapter.notifyDataSetChanged()

                // This runs after checkIfSelectAllIsToBeShown, so a disabled classroom hides
                // select all again.
                checkIfClassroomsDisabled()

                // sorting classroom list by alphabetical order here
                if (!mListClassroom.isEmpty()) {
                    // Sorted by lowercase name in the default locale, then pushed to the adapter
                    // again.
                    mListClassroom.sortWith(SortByName())
                    mClassroomAdapter.updateClassroomList(mListClassroom)
                    mClassroomAdapter.notifyDataSetChanged()
                }

                // will be executed only once when it will be called first time
                if (!mListClassroom.isEmpty()) {
                    // Pre-selection is applied only on the first non-empty load, and the observer
                    // is removed by then. The check marks were already set from it above.
                    mPreSelectedClassroom.clear()
                }
                // The return ends the observer callback.
                return
            }
        })
    }

    /**
     * This class help to sort the list by having alphabetical order based on classroom name
     */
    class SortByName : Comparator<Classroom?> {
        /**
         * Names are compared in lowercase with the default locale, so "algebra" and "Biology" sort
         * a before b. A null on either side returns -1.
         */
        override fun compare(item1: Classroom?, item2: Classroom?): Int {
            return if (item1 == null || item2 == null) {
                -1
            } else item1.name.lowercase(Locale.getDefault()).compareTo(
                item2.name.lowercase(Locale.getDefault())
            )
        }
    }

    /**
     * This method is used for checking whether
     * select all need to be shown or hidden
     */
    private fun checkIfSelectAllIsToBeShown() {
        // Students lose select all and the heading, while the search field keeps its current
        // visibility. Others get all three, and the label follows the current selection.
        if (app.getSitePermission("consider as student", false)) {
            txtSelectAll.visibility = View.GONE
            txtSelectClassrooms.visibility = View.GONE
        } else {
            txtSelectClassrooms.visibility = View.VISIBLE
            edSearchClassroom.visibility = View.VISIBLE
            txtSelectAll.visibility = View.VISIBLE
            txtSelectAll.text =
                if (checkIfAllClassroomSelected()) {
                    getString(R.string.unselect_all)
                } else {
                    getString(R.string.select_all)
                }
        }
    }

    private fun getClassroomSearchedList() {
        // Keeps classrooms whose name contains the text, ignoring case; "bio" matches "Biology
        // 101". The filtered list holds the same Classroom objects, so checks made while searching
        // change mListClassroom. Empty text restores the full list.
        if (edSearchClassroom.text.length > 0) {
            val filteredList = ArrayList<Classroom>()
            for (classroom in mListClassroom) {
                if (classroom.name.contains(edSearchClassroom.text, true)) {
                    filteredList.add(classroom)
                }
            }
            mClassroomAdapter.updateClassroomList(filteredList)
        } else {
            mClassroomAdapter.updateClassroomList(mListClassroom)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns the checked classrooms in the list's current, name-sorted order; an empty list gives
     * an empty result.
     */
    private fun getSelectedClassroom(): ArrayList<Classroom> {
        val selectedClassroom = arrayListOf<Classroom>()
        for (classroomItem in mListClassroom) {
            if (classroomItem.isChecked) {
                selectedClassroom.add(classroomItem)
            }
        }
        return selectedClassroom
    }

    private fun toggleAllClassroom() {
        // If every classroom is checked, all are unchecked; otherwise all are checked. With 3
        // classrooms and 2 checked, all 3 become checked and the label reads unselect all. An
        // empty list counts as all checked.
        val isAllSelected = checkIfAllClassroomSelected()

        for (classroomItem in mListClassroom) {
            classroomItem.isChecked = !isAllSelected
        }
        txtSelectAll.text =
            if (checkIfAllClassroomSelected()) {
                getString(R.string.unselect_all)
            } else {
                getString(R.string.select_all)
            }

        // Rebinds every row so the new check states are drawn.
        mClassroomAdapter.notifyDataSetChanged()
    }

    /**
     * this method is used for checking the classrooms which are disabled. If any classroom
     * in the list is disabled, the select all option is hidden
     */
    private fun checkIfClassroomsDisabled() {
        // Visibility is reset from the student permission and the list size on every call, so a
        // classroom that is no longer disabled brings select all back.
        if (app.getSitePermission("consider as student", false) || mListClassroom.isEmpty()) {
            txtSelectAll.visibility = View.GONE
        } else {
            txtSelectAll.visibility = View.VISIBLE
        }
        // One disabled classroom is enough to hide select all, so the loop stops at the first.
        for (classroomItem in mListClassroom) {
            if (classroomItem.isDisabled) {
                /**
                 * At least 1 classroom from the list is disabled,
                 * so select all option should not be shown
                 */
                txtSelectAll.visibility = View.GONE
                break
            }
        }
    }

    /**
     * This method is used for returning
     * status of whether any item is find there
     * or not having isChecked status of false
     * if find, then return false rather we are
     * returning true
     */
    private fun checkIfAllClassroomSelected(): Boolean {
        // Stops at the first unchecked classroom; an empty list returns true.
        for (classroomItem in mListClassroom) {
            if (!classroomItem.isChecked) {
                return false
            }
        }
        return true
    }

    /**
     * This method is used for checking whether we should disable that classroom item
     *
     * @param nid This id of classroom which need to be checked
     * @return true if no mentions are selected or a selected mention's groups contain the classroom
     */
    private fun checkForAccessibility(nid: Int): Boolean {
        // With no mentions selected, every classroom is accessible.
        if (mListSelectedClassroomMentionList.isEmpty()) {
            return true
        }
        // For example, mentions with groups [5, 9] make id 7 return false, so that classroom is
        // disabled.
        for (mentions in mListSelectedClassroomMentionList) {
            if (mentions.groups != null && mentions.groups.contains(nid)) {
                return true
            }
        }
        return false
    }
}
