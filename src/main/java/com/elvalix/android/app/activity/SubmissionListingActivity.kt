/*
 * Shows one material as a grading table in which each row is a student and each column is a
 * grading field chosen from the material's settings. onCreate reads the material, picks the
 * columns, creates the adapters and sends the load requests through ServiceHelper. The responses
 * come back through onEventMainThread, keyed by command id, and fill userList and
 * submissionDataMap. setUpTableData then sorts the students, rebuilds the header row and rebuilds
 * gradesTableCells, applying the values chosen in the filter sheet. Taps and long presses read
 * gradesTableCells by position and save that position in row and column before sending a request,
 * because the later response flips the cell found at those saved indices.
 */
package com.elvalix.android.app.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.listener.ITableViewListener
import com.fasterxml.jackson.databind.JsonNode
import com.fenchtose.tooltip.Tooltip
import com.fenchtose.tooltip.TooltipAnimation
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.MaterialsRVAdapter
import com.elvalix.android.app.databinding.ActivitySubmissionListingBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.GradingFilterBottomSheetDialogFragment
import com.elvalix.android.app.fragments.TeacherAssignmentSubmissionBottomSheet
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AnswerSet
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.tableview.GradesTableViewAdapter
import com.elvalix.android.app.tableview.holder.ViewHolderUserScore
import com.elvalix.android.app.tableview.model.GradesTableCell
import com.elvalix.android.app.tableview.model.GradesTableCellHeader
import com.elvalix.android.app.tableview.model.GradesTableCellScore
import com.elvalix.android.app.tableview.model.GradesTableCellUser
import com.elvalix.android.app.tableview.model.SubmissionModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import java.io.Serializable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the table view listener and as the callback for the filter sheet, the submission bottom
 * sheet and the user score view holders, so the callbacks below all share the same lists and the
 * same saved row and column fields.
 */
class SubmissionListingActivity : BaseActivity(),
    ITableViewListener,
    GradingFilterBottomSheetDialogFragment.UpdateFilterListener,
    TeacherAssignmentSubmissionBottomSheet.ViewAttemptClickListener,
    ViewHolderUserScore.AttemptTooltipListener,
    ViewHolderUserScore.ShowRippleAnimationListener {

    /**
     * Column headers handed to the table adapter. Index 0 is the student name column and each
     * later index matches headerItems in the same order; setUpHeaderItems clears and rebuilds it
     * just before the cells are rebuilt.
     */
    private val headerRow: MutableList<GradesTableCellHeader> =
        ArrayList<GradesTableCellHeader>()
    /**
     * One list per displayed student, in the sorted order of userList. Index 0 of a row is the
     * user cell and each later index is a score cell lined up with headerRow, so a column index
     * means the same field in both. A row rejected by a filter is kept as an empty list, so
     * indexing a row by column needs a size check, as findGradeCellScoreByUid and
     * startRippleAnimation do.
     */
    private val gradesTableCells: MutableList<MutableList<GradesTableCell>> =
        ArrayList<MutableList<GradesTableCell>>()
    /**
     * Ordered field columns for the current material, chosen by setUpHeaderStrOptions in onCreate
     * and read by both header building and cell building, which keeps the two aligned.
     */
    private val headerItems: MutableList<HeaderEnumType> = ArrayList<HeaderEnumType>()
    /**
     * Students from the latest load response. It is sorted in place, and because the user status
     * filter skips some students, table row i is not necessarily userList[i]; the click handlers
     * therefore look students up by id rather than by row.
     */
    private val userList: ArrayList<User> = ArrayList<User>()
    /**
     * Submission data keyed by user id. The online branch adds an entry only for students with at
     * least one answer set, so a missing entry renders as Not Started; the offline branch adds one
     * for each record that has a user.
     */
    private val submissionDataMap: MutableMap<Int, SubmissionModel> =
        mutableMapOf<Int, SubmissionModel>()
    /**
     * Holds just the current material so the top recycler can show it as a single card.
     */
    private val mMaterialList: MutableList<Material> = ArrayList<Material>()
    /**
     * User id as text mapped to offline record id, filled from the offline response and passed
     * whole to ViewRecordActivity.
     */
    private var mUserRecordIdMap: HashMap<String, String> = hashMapOf<String, String>()
    /**
     * User id as text mapped to that student's preferred asid, all asids and the answers of each
     * answer set, built in the online response branch.
     */
    private var mUserAnswerSetMap: HashMap<String, UserAnswerSetDataClass> =
        hashMapOf<String, UserAnswerSetDataClass>()
    /**
     * Site settings; only its whitelistTerms entry for "!Student" is read here, to label the name
     * column.
     */
    private var info: PvtSiteInfo? = null
    private var material: Material? = null
    /**
     * Set by the 417 response and null until then; setUpHeaderValues leaves the rubric-dependent
     * titles unchanged while it is null.
     */
    private var rubricModel: RubricModel? = null
    /**
     * Set by onFileSubmitted just before attempts are reloaded and cleared right after the online
     * response has called startRippleAnimation, so only the reload that follows a submission
     * pulses a cell.
     */
    private var showRippleAnimation: Boolean = false
    /**
     * A row index into gradesTableCells, used by the first-visit scroll.
     */
    var scrollToRow: Int = 0

    /**
     * Table position of the cell last tapped or long pressed. The publish taps and the bottom
     * sheet flow set these first, because the 167, 494 and 498 responses and startRippleAnimation
     * act on gradesTableCells[row][column] rather than on anything the response carries;
     * findGradeCellScoreByUid also reads column.
     */
    var row: Int = 0
    var column: Int = 0
    /**
     * Handler for the scope held in animationCoroutineJob, so a failure inside a background
     * restore coroutine is printed instead of being rethrown.
     */
    private var exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    private lateinit var gradesTableViewAdapter: GradesTableViewAdapter
    private lateinit var materialRvAdapter: MaterialsRVAdapter
    private lateinit var helper: ServiceHelper
    private lateinit var mBinding: ActivitySubmissionListingBinding

    /**
     * Once true, showNoAttemptTooltipListener does nothing for the rest of this activity instance,
     * so several view holders binding at once show at most one tooltip.
     */
    var isTeacherAttemptTooltipShown: Boolean = false

    /**
     * Holder of the cell whose long press opened the submission bottom sheet.
     */
    private var cellViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Scope for the delayed background restores started by onShowRippleAnimation, created on first
     * use. A long press cancels it and sets it to null, which also cancels any restore still
     * waiting; the next pulse creates a fresh scope.
     */
    private var animationCoroutineJob: CoroutineScope? = null

    /**
     * Filter state, stored as ids of the filter sheet's enums. These defaults match
     * setUpDefaultFilter, and onUpdateFilter counts each field that differs from them to size the
     * filter badge.
     */
    private var mSortType: Int =
        GradingFilterBottomSheetDialogFragment.SortType.FIRST_NAME.id /*first name by default*/
    private var mSubmissionStatus: Int =
        GradingFilterBottomSheetDialogFragment.SubmissionStatus.ALL_SUBMISSION.id /*all submission*/
    private var mReviewStatus: Int =
        GradingFilterBottomSheetDialogFragment.ReviewStatus.ALL_REVIEW.id /*all review*/
    private var mLateSubmissionStatus: Int =
        GradingFilterBottomSheetDialogFragment.LateSubmissionStatus.ALL_LATE_SUBMISSION.id /*all late submission*/
    private var mUserStatus: Int =
        GradingFilterBottomSheetDialogFragment.UserStatus.ACTIVE_USER_STATUS.id /*active user*/

    /**
     * Application instance, used here for site info and for the shared preferences holding
     * PREF_NO_ATTEMPT.
     */
    val app: App = App.getInstance()

    companion object {
        // Intent extra that must carry the Material as a Serializable; without it material stays
        // null and setUpApiCalls sends no request.
        val MATERIAL_OBJECT_KEY = "MATERIAL_OBJECT_KEY"
        // Shared preference flag read with a default of true. While it is true, assignment tables
        // auto-scroll after each rebuild and the no-attempt tooltip may show; the tooltip's button
        // writes false.
        const val PREF_NO_ATTEMPT = "PREF_NO_ATTEMPT"
    }

    /**
     * Registered while the activity is being constructed, since the activity result API needs
     * registration before the activity starts. Any returning result, whatever its result code,
     * runs setUpApiCalls, so data is fetched again after ViewAttemptActivity or ViewRecordActivity
     * closes.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            setUpApiCalls()
        }

    /**
     * Columns the table can show. id is stored on header and score cells as headerId and is what
     * the click handlers compare. title is mutable and rewritten by setUpHeaderValues; enum
     * constants are single objects for the whole process, so a title set for one material stays
     * until a later call changes it.
     */
    enum class HeaderEnumType(
        val id: Int,
        var title: String
    ) {
        SUBMISSION_STATUS(1, "Submission Status"),
        ATTEMPTS(2, "Attempts"),
        SCORE(3, "Score"),
        PUBLISH_SCORE(4, "Publish Score"),
        PUBLISH_COMMENT(5, "Publish Comments"),
        EVIDENCE(6, "Evidence"),
        DETAILS(7, "Details"),
        COMMENTS(8, "Comments"),
        GRADE(9, "Grade");

        fun setTitleValue(title: String) {
            this.title = title
        }
    }

    /**
     * Restores the filter defaults without rebuilding anything; a caller that needs the table
     * updated calls setUpTableData afterwards, as the clear filter handler does.
     */
    private fun setUpDefaultFilter() {
        mSortType =
            GradingFilterBottomSheetDialogFragment.SortType.FIRST_NAME.id /*first name by default*/
        mSubmissionStatus =
            GradingFilterBottomSheetDialogFragment.SubmissionStatus.ALL_SUBMISSION.id /*all submission*/
        mReviewStatus =
            GradingFilterBottomSheetDialogFragment.ReviewStatus.ALL_REVIEW.id /*all review*/
        mLateSubmissionStatus =
            GradingFilterBottomSheetDialogFragment.LateSubmissionStatus.ALL_LATE_SUBMISSION.id /*all late submission*/
        mUserStatus =
            GradingFilterBottomSheetDialogFragment.UserStatus.ACTIVE_USER_STATUS.id /*active user*/
    }

    /**
     * Chooses the titles of the two publish columns from whether the material is scored, has a
     * rubric and has a grade scheme. For example, maxScore "10" with a rubric and a rubricModel of
     * type 2 gives "Publish Score & Rubric" and "Publish Comments", while any other rubric type
     * gives "Publish Score" and "Publish Rubric & Comments". Titles are read when headers are
     * built, so this runs before a rebuild: setUpApiCalls calls it when there is no rubric and the
     * 417 branch calls it once the rubric arrives.
     */
    private fun setUpHeaderValues() {
        material?.let { currMaterial ->
            if (currMaterial.maxScore != null && currMaterial.maxScore != "-1") {
                if (!currMaterial.rubric.isNullOrEmpty() || !currMaterial.rubricNid.isNullOrEmpty()) {
                    // With a rubric but no rubricModel yet, neither title is touched; the 417
                    // response calls this method again after parsing the rubric.
                    rubricModel?.let {
                        if (it.type == 2) {
                            HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Score & Rubric")
                            HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Comments")
                        } else {
                            HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Score")
                            HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Rubric & Comments")
                        }
                    }
                } else {
                    HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Score")
                    HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Comments")
                }
            } else {
                // Unscored with a rubric: without a grade scheme only the comment title is set,
                // and with maxScore "-1" setUpHeaderStrOptions adds no publish score column in
                // that case.
                if (!currMaterial.rubric.isNullOrEmpty() || !currMaterial.rubricNid.isNullOrEmpty()) {
                    if (currMaterial.gradeScheme.isNullOrEmpty() && currMaterial.gradeSchemeNid.isNullOrEmpty()) {
                        HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Rubric & Comments")
                    } else {
                        HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Grade")
                        HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Rubric & Comments")
                    }
                } else {
                    // Unscored without a rubric: a grade scheme turns the score publish column
                    // into "Publish Grade"; with neither, the plain titles are used.
                    if (!currMaterial.gradeScheme.isNullOrEmpty() || !currMaterial.gradeSchemeNid.isNullOrEmpty()) {
                        HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Grade")
                        HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Comments")
                    } else {
                        HeaderEnumType.PUBLISH_SCORE.setTitleValue("Publish Score")
                        HeaderEnumType.PUBLISH_COMMENT.setTitleValue("Publish Comments")
                    }
                }
            }
        }
    }

    /**
     * Builds headerItems, the ordered column list. Online materials start with submission status
     * and attempts; offline records start with evidence and details and add a comments column. For
     * example, an online material with maxScore "10" and no grade scheme gives SUBMISSION_STATUS,
     * ATTEMPTS, SCORE, PUBLISH_COMMENT, PUBLISH_SCORE, and an offline one with maxScore "-1" and a
     * grade scheme gives EVIDENCE, DETAILS, GRADE, COMMENTS, PUBLISH_COMMENT, PUBLISH_SCORE.
     */
    private fun setUpHeaderStrOptions() {
        material?.let { currMaterial ->
            if (currMaterial.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE /*not offline tuumba*/) {
                headerItems.clear()
                headerItems.add(HeaderEnumType.SUBMISSION_STATUS)
                headerItems.add(HeaderEnumType.ATTEMPTS)

                // Only "-1" drops the score column here, so a null maxScore still gets SCORE,
                // unlike setUpHeaderValues which treats null as unscored.
                if (currMaterial.maxScore != "-1") {
                    headerItems.add(HeaderEnumType.SCORE)
                }

                if (!currMaterial.gradeScheme.isNullOrEmpty() || !currMaterial.gradeSchemeNid.isNullOrEmpty()) {
                    headerItems.add(HeaderEnumType.GRADE)
                }

                headerItems.add(HeaderEnumType.PUBLISH_COMMENT)

                // An unscored material gets a publish column only when it has a grade scheme,
                // matching the "Publish Grade" title chosen in setUpHeaderValues.
                if (currMaterial.maxScore != "-1") {
                    headerItems.add(HeaderEnumType.PUBLISH_SCORE)
                } else {
                    if (currMaterial.gradeScheme.isNullOrEmpty().not() || currMaterial.gradeSchemeNid.isNullOrEmpty().not()) {
                        headerItems.add(HeaderEnumType.PUBLISH_SCORE)
                    }
                }
            } else {
                headerItems.clear()
                headerItems.add(HeaderEnumType.EVIDENCE)
                headerItems.add(HeaderEnumType.DETAILS)

                if (currMaterial.maxScore != "-1") {
                    headerItems.add(HeaderEnumType.SCORE)
                }

                if (!currMaterial.gradeScheme.isNullOrEmpty() || !currMaterial.gradeSchemeNid.isNullOrEmpty()) {
                    headerItems.add(HeaderEnumType.GRADE)
                }

                headerItems.add(HeaderEnumType.COMMENTS)
                headerItems.add(HeaderEnumType.PUBLISH_COMMENT)

                if (currMaterial.maxScore != "-1") {
                    headerItems.add(HeaderEnumType.PUBLISH_SCORE)
                } else {
                    if (currMaterial.gradeScheme.isNullOrEmpty().not() || currMaterial.gradeSchemeNid.isNullOrEmpty().not()) {
                        headerItems.add(HeaderEnumType.PUBLISH_SCORE)
                    }
                }
            }
        }
    }

    /**
     * Order matters: setUpHeaderStrOptions fills headerItems and setUpData creates both adapters
     * before setUpApiCalls sends requests, and helper is created right before that call, so a
     * response cannot find the lateinit adapters or helper unset. onResume runs after this and
     * calls setUpColor, which also needs the adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySubmissionListingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        info = app.getPvtSiteInfo()
        material = intent.getSerializableExtra(MATERIAL_OBJECT_KEY) as Material?
        if (material != null) {
            mMaterialList.add(material!!)

            // Student projects hide the filter controls, so the sheet cannot be opened for them.
            if (material!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                mBinding.filterContainer.visibility = View.GONE
            }
        }
        setUpDefaultFilter()
        setUpHeaderStrOptions()
        setUpData()
        setUpListener()
        helper = ServiceHelper(this)
        setUpApiCalls()
    }

    /**
     * Shows the loading overlay and sends the requests for one material: the rubric if there is
     * one, then the attempts or the offline records. It runs from onCreate and again whenever a
     * launched activity returns. The ids passed here come back as cmd values, which is how
     * onEventMainThread tells the two load responses apart.
     */
    private fun setUpApiCalls() {
        material?.let {
            mBinding.cardviewProgressContainer.progressContainer.visibility = View.VISIBLE
            // Without a rubric there is no rubric to wait for, so the publish titles are settled
            // right away.
            if (it.rubric.isNullOrEmpty() && it.rubricNid.isNullOrEmpty()) {
                setUpHeaderValues()
            } else {
                // rubricNid is preferred and must parse as an integer; otherwise rubric holds JSON
                // text whose "id" field is read, and JSON without "id" sends no rubric request.
                if (!it.rubricNid.isNullOrEmpty()) {
                    helper.getRubric(it.rubricNid!!.toInt())
                } else {
                    val rubricStr: JsonNode = App.objectMapper.readTree(it.rubric)
                    if (rubricStr.has("id")) {
                        helper.getRubric(rubricStr.get("id").asInt())
                    }
                }
            }

            // Online materials load attempts under 413 and offline records load under 496; both
            // responses hide the overlay and rebuild the table.
            if (it.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE /*not offline tuumba*/) {
                helper.getAttempts(
                    413,
                    it.materialId,
                    it.classroomId
                )
            } else {
                helper.getOfflineRecordsTeacher(
                    496,
                    it.materialId,
                    it.classroomId
                )
            }
        }
    }

    /**
     * Colors are reapplied on each resume so a dark mode change made while away takes effect.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
    }

    /**
     * Android calls this only for configuration changes the activity handles itself; the colors
     * are then redrawn in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Recolors the loading card, page background, toolbar and its icons, then refreshes both
     * adapters so their view holders rebind with the current palette. It needs setUpData to have
     * run first.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(
            this,
            mBinding.cardviewProgressContainer.progressContainer,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this,
            mBinding.cardviewProgressContainer.txtLoading,
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(this, mBinding.parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, mBinding.mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, mBinding.txtAssessmentTitle, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, mBinding.ivFilter, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, mBinding.ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        materialRvAdapter.notifyDataSetChanged()
        gradesTableViewAdapter.notifyDataSetChanged()
    }

    private fun setUpListener() {

        // Clearing restores the defaults and rebuilds at once; it hides the badge and the clear
        // option because the defaults count as no change.
        mBinding.txtClearFilter.setOnClickListener {
            mBinding.clearFilterContainer.visibility = View.GONE
            setUpDefaultFilter()
            mBinding.txtFilterCount.visibility = View.GONE
            setUpTableData()
        }

        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        mBinding.bulkOperationContainer.visibility = View.GONE

        mBinding.bulkOperationContainer.setOnClickListener {
            //prevent clicking the layout
        }

        // Hands the current filter values and the material to the filter sheet as arguments; the
        // chosen values come back through onUpdateFilter, which this activity implements.
        mBinding.ivFilter.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("SORT_TYPE_KEY", mSortType)
            bundle.putInt(
                "SUBMISSION_STATUS_KEY",
                mSubmissionStatus
            )
            bundle.putInt("REVIEW_STATUS_KEY", mReviewStatus)
            bundle.putInt(
                "LATE_SUBMISSION_STATUS_KEY",
                mLateSubmissionStatus
            )
            bundle.putInt("USER_STATUS_KEY", mUserStatus)
            bundle.putSerializable("MATERIAL_KEY", material)
            val gradingFilterDialog = GradingFilterBottomSheetDialogFragment()
            gradingFilterDialog.arguments = bundle
            gradingFilterDialog.show(supportFragmentManager, "")
        }
    }

    /**
     * Creates and binds both adapters. The header lambda only logs, cell events reach this
     * activity's ITableViewListener methods, and the toolbar title depends on whether the material
     * is an offline record.
     */
    private fun setUpData() {

        materialRvAdapter = MaterialsRVAdapter(
            this,
            mMaterialList,
            null, null,
            null
        )
        mBinding.materialSingleItemRecycler.layoutManager = LinearLayoutManager(this)
        mBinding.materialSingleItemRecycler.adapter = materialRvAdapter
        material?.let {
            if (it.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                mBinding.txtAssessmentTitle.text = getString(R.string.view_records_plural)
            } else {
                mBinding.txtAssessmentTitle.text = getString(R.string.view_attempt_plural)
            }
        }
        gradesTableViewAdapter = GradesTableViewAdapter(
            this, { header ->
                Log.d("cell clicked", "cell clicked")
            }
        )

        /**
         * Set tableview adapter to gradesTableView and set a listener
         */
        mBinding.gradesTableView.setAdapter(gradesTableViewAdapter)
        mBinding.gradesTableView.setTableViewListener(this)
    }

    /**
     * Rebuilds headerRow: the name column first, labeled with the site's term for "!Student" when
     * one is set (a term "Learner" gives "Learner Name"), then one header per headerItems entry.
     * It ends by rebuilding the cells, so headers and cells always come from the same headerItems.
     * It needs material to be non-null.
     */
    private fun setUpHeaderItems() {
        headerRow.clear()
        val student =
            if (info != null && info!!.whitelistTerms.containsKey("!Student"))
                info!!.whitelistTerms["!Student"]!! else "Student"
        headerRow.add(
            GradesTableCellHeader(0)
                .setText(student + " Name")
                .setMaxScore(material!!.maxScore ?: "0")
        )

        headerItems.forEach {
            addHeader(it)
        }
        gradesTableViewAdapter.setColumnHeaderItems(headerRow)
        setUpCellItems()
    }

    /**
     * Each field header carries its HeaderEnumType id, the material's weightage as text and its
     * maxScore when present.
     */
    private fun addHeader(headerItem: HeaderEnumType) {
        val gradesItem =
            GradesTableCellHeader(1)
        gradesItem.setText(headerItem.title).setHeaderId(headerItem.id)
        gradesItem.setWeightage(material!!.weightage.toString())
        if (material!!.maxScore != null) {
            gradesItem.setMaxScore(material!!.maxScore)
        }
        headerRow.add(gradesItem)
    }

    /**
     * Rebuilds gradesTableCells from userList and submissionDataMap. A student filtered out by
     * user status gets no row at all; a student rejected by any other filter gets an empty row.
     * Each kept row is a user cell followed by one score cell per headerItems entry, and the
     * finished list is handed to the adapter.
     */
    private fun setUpCellItems() {
        gradesTableCells.clear()
        material?.let { currentMaterialData ->
            for (i in userList.indices) {
                val currentUser = userList[i]

                //check if active and blocked is selected then only add into list
                if (if (mUserStatus == GradingFilterBottomSheetDialogFragment.UserStatus.ACTIVE_USER_STATUS.id) !currentUser.isBlocked else {
                    if (mUserStatus == GradingFilterBottomSheetDialogFragment.UserStatus.BLOCKED_USER_STATUS.id) {
                        currentUser.isBlocked
                    } else true
                }) {
                    val rowList: MutableList<GradesTableCell> =
                        ArrayList<GradesTableCell>()
                    /*
                Example for setting row items:
                GradesTableCellHeader Class uses for set column
                GradesTableCellScore  Class uses for set Score text
                GradesTableCellUser   Class uses for set user data
            */

                    val user = GradesTableCellUser(2)
                    user.isActive = !currentUser.isBlocked
                    user.setUserId(currentUser.id)
                    user.userImage = currentUser.userImage
                    user.userName = currentUser.realName

                    rowList.add(0, user)

                    /*
                 one score cell per header; a user rejected by the filter
                 keeps an empty row
                 */
                    for (headerItem in headerItems) {
                        var isAdded = true
                        val scoreItem =
                            GradesTableCellScore(3)
                        scoreItem.setUserId(currentUser.id.toString())
                        // maxAttempts must be an integer string; "-1" parses to -1 and a
                        // non-numeric value would throw NumberFormatException.
                        scoreItem.setMaxAttempt(currentMaterialData.maxAttempts.toInt())

                        // The online filler applies the submission, late and review filters; the
                        // offline filler returns true in every branch, so offline rows are
                        // narrowed only by user status.
                        if (currentMaterialData.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE /*not offline tuumba*/) {
                            if (!setUpScoreCellByHeader(
                                    headerItem,
                                    submissionDataMap[currentUser.id],
                                    scoreItem
                                )
                            ) {
                                isAdded = false
                            }
                        } else {
                            if (!setUpScoreCellByHeaderOffline(
                                    headerItem,
                                    submissionDataMap[currentUser.id],
                                    scoreItem
                                )
                            ) {
                                isAdded = false
                            }
                        }

                        if (isAdded) {
                            scoreItem.setHeaderId(headerItem.id)
                            scoreItem.setViewDraftSubmission(currentMaterialData.isViewDraftSubmission)
                            // scrollToRow ends as the table row index of the last user still under
                            // the attempt limit. For example, maxAttempts "3" with 1 draft and 1
                            // submitted gives 2 < 3, so that user qualifies. With "-1", every user
                            // reaching this check qualifies.
                            if (scoreItem.headerId == HeaderEnumType.ATTEMPTS.id) {
                                if (currentMaterialData.maxAttempts != "-1") {
                                    if ((scoreItem.draftAttemptCount + scoreItem.viewAttemptCount) < currentMaterialData.maxAttempts.toInt()
                                    ) {
                                        // The size before this row is appended is the index the
                                        // row is about to get.
                                        scrollToRow = gradesTableCells.size
                                    }
                                } else {
                                    scrollToRow = gradesTableCells.size
                                }
                            }
                            rowList.add(scoreItem)
                        } else {
                            //clear all data due to user selected filter
                            rowList.clear()
                            // Stopping at the first rejecting column means later columns are never
                            // filled for that student.
                            break
                        }
                    }
                    // The row is appended even when cleared, so gradesTableCells holds one entry
                    // per student kept by user status.
                    gradesTableCells.add(rowList)
                }
            }
        }

        //set item to be displayed in the grid
        gradesTableViewAdapter.setCellItems(gradesTableCells)
        gradesTableViewAdapter.notifyDataSetChanged()
    }

    /**
     * Fills one online score cell for one column and applies the filters tied to that column;
     * false means the student fails a filter and the caller empties the row. A filter acts only
     * when its column is present: submission and late filters under SUBMISSION_STATUS, the review
     * filter under ATTEMPTS and PUBLISH_COMMENT.
     */
    private fun setUpScoreCellByHeader(
        headerItem: HeaderEnumType,
        submissionModel: SubmissionModel?,
        gradesTableCellScore: GradesTableCellScore
    ): Boolean {
        // Null entries are dropped before choosing the set to show.
        val answerSets: List<AnswerSet>? = submissionModel?.answerSets?.filterNotNull()
        var answerSet: AnswerSet? = null

        if (submissionModel != null && answerSets != null) {
            // The set whose asid equals preferredAsid is used. The run block runs only when
            // preferredAsid is null, because let returns the non-null Unit otherwise; so a
            // preferredAsid that matches no set leaves answerSet null and the cell behaves as not
            // started, while a null preferredAsid falls back to the first set.
            submissionModel.preferredAsid?.let { preferredAsid ->
                for (i in answerSets.indices) {
                    if (answerSets[i].asid == preferredAsid) {
                        answerSet = answerSets[i]
                        break
                    }
                }
            } ?: run {
                if (answerSets.isNotEmpty()) {
                    answerSet = answerSets[0]
                }
            }
        }
        // Each cell of the row carries the preferred asid, which the publish score tap sends to
        // publishAttemptScore.
        gradesTableCellScore.preferrredAsid = submissionModel?.preferredAsid

        if (answerSet != null && answerSet!!.answers != null) {
            if (answerSet!!.answers!!.isNotEmpty()) {
                // answerId is the first entry of the chosen set's answers as text; the publish
                // comment tap sends it to publishAttemptComment.
                gradesTableCellScore.answerId = answerSet!!.answers!![0].toString()
            }
        }

        when (headerItem) {
            HeaderEnumType.SUBMISSION_STATUS -> {
                // Submission filter: Submitted needs a submitted set, Not Started needs no set,
                // Draft needs an unsubmitted set. With Draft selected, a student whose chosen set
                // is submitted returns false.
                if (mSubmissionStatus == GradingFilterBottomSheetDialogFragment.SubmissionStatus.SUBMITTED_SUBMISSION.id) {
                    if (answerSet == null || !answerSet!!.isSubmitted) {
                        return false
                    }
                } else if (mSubmissionStatus == GradingFilterBottomSheetDialogFragment.SubmissionStatus.NOT_STARTED_SUBMISSION.id) {
                    if (answerSet != null) {
                        return false
                    }
                } else if (mSubmissionStatus == GradingFilterBottomSheetDialogFragment.SubmissionStatus.DRAFT_SUBMISSION.id) {
                    if (answerSet == null || answerSet!!.isSubmitted) {
                        return false
                    }
                }

                // isDelayed is passed to the cell only for submitted sets.
                if (answerSet != null && answerSet!!.isSubmitted && answerSet!!.isDelayed != null) {
                    gradesTableCellScore.setIsDelayed(answerSet!!.isDelayed!!.toInt())
                }

                // Late filter: Late needs isDelayed above 0, and On Time needs a set whose
                // isDelayed is null or 0; both reject a student with no set.
                if (mLateSubmissionStatus == GradingFilterBottomSheetDialogFragment.LateSubmissionStatus.LATE_LATE_SUBMISSON.id) {
                    if (answerSet?.isDelayed == null || answerSet?.isDelayed!! <= 0L) {
                        return false
                    }
                } else if (mLateSubmissionStatus == GradingFilterBottomSheetDialogFragment.LateSubmissionStatus.ON_TIME_LATE_SUBMISSION.id) {
                    if (answerSet == null || answerSet?.isDelayed != null && answerSet?.isDelayed != 0L) {
                        return false
                    }
                }

                gradesTableCellScore.headerId = HeaderEnumType.SUBMISSION_STATUS.id
                if (answerSet != null && answerSet!!.isSubmitted) {
                    // updated is scaled by 1000 before formatting, and the time goes on a second
                    // line under the status.
                    gradesTableCellScore.setSubmissionStatus(
                        "Submitted\n" + TimeAgo.fromPhpDateTimeOnly(
                            answerSet!!.updated.toLong() * 1000
                        )
                    )
                } else {
                    // A draft shows its time only when the material allows viewing drafts.
                    if (answerSet != null) {
                        if (material!!.isViewDraftSubmission) {
                            gradesTableCellScore.setSubmissionStatus(
                                "Draft\n" + TimeAgo.fromPhpDateTimeOnly(
                                    answerSet!!.updated.toLong() * 1000
                                )
                            )
                        } else {
                            gradesTableCellScore.setSubmissionStatus("Draft")
                        }
                    } else {
                        gradesTableCellScore.setSubmissionStatus("Not Started")
                    }
                }
            }

            HeaderEnumType.ATTEMPTS -> {
                // Reviewed and Pending reject students with no answer sets before any counting.
                if (mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.REVIEWED.id ||
                    mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.PENDING_REVIEW.id
                ) {
                    if (submissionModel == null || submissionModel.answerSets!!.isEmpty()) {
                        return false
                    }
                }

                // Attempts are counted over all non-null sets, not just the chosen one. In the All
                // mode, 2 submitted and 1 draft with drafts hidden gives "View Attempts\n(2)" and
                // no draft label, 0 submitted and 1 draft gives the draft label "-", and with
                // drafts viewable the draft label is "View Draft".
                if (!answerSets.isNullOrEmpty()) {
                    var draftAttempt = 0
                    var viewAttempt = 0
                    for (answerSet in answerSets) {
                        // Under Reviewed or Pending, any unsubmitted attempt drops the row, and
                        // only submitted attempts are counted in these modes.
                        if (mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.PENDING_REVIEW.id ||
                            mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.REVIEWED.id
                        ) {
                            //if pending review or reviewed
                            if (answerSet.isSubmitted) { //if the current answer set is being submitted
                                //only submitted answerSetId will have scores

                                //just a note: the last entry in the list is the current score of the attempt
                                //an attempt with no score entry yet has no score present
                                val score =
                                    answerSet.scores?.lastOrNull() as HashMap<String, Any>?

                                var isAnyScorePresent: String? = null
                                // A last score entry without a "score" key skips the reviewed
                                // check, so that attempt still counts. Under Pending, a last score
                                // of "8" returns false while "-1" counts; under Reviewed, a set
                                // with no score entries gets null and returns false.
                                if (score == null || score.containsKey("score")) {
                                    isAnyScorePresent = score?.get("score")?.toString()

                                    if (mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.PENDING_REVIEW.id) {
                                        if (answerSet.isSubmitted && (isAnyScorePresent != null && isAnyScorePresent.isNotEmpty() && isAnyScorePresent != "-1")) {
                                            //score is present so its reviewed
                                            return false
                                        }
                                    } else {
                                        //reviewed status
                                        if (answerSet.isSubmitted) {
                                            if (isAnyScorePresent == null || isAnyScorePresent.isEmpty() || isAnyScorePresent == "-1") {
                                                //score is not present so its pending review
                                                return false
                                            }
                                        }
                                    }
                                }
                                viewAttempt++
                            } else {
                                //not submitted
                                return false
                            }
                        } else { //all review
                            if (answerSet.isSubmitted) {
                                viewAttempt++
                            } else {
                                draftAttempt++
                            }
                        }
                    }

                    // The counts are stored on the cell because taps, long presses, scrollToRow
                    // and checkIfDraftAttemptAllowed all decide from them.
                    gradesTableCellScore.draftAttemptCount = draftAttempt
                    gradesTableCellScore.viewAttemptCount = viewAttempt

                    if (viewAttempt > 0) {
                        gradesTableCellScore.viewAttemptStr = "View Attempts\n($viewAttempt)"
                    }

                    if (draftAttempt > 0) {
                        if (material!!.isViewDraftSubmission) {
                            gradesTableCellScore.draftAttemptStr = "View Draft"
                        } else {
                            if (viewAttempt == 0) {
                                gradesTableCellScore.draftAttemptStr = "-"
                            }
                        }
                    }
                } else {
                    // With no answer sets the attempts cell shows a dash and an empty draft label.
                    gradesTableCellScore.viewAttemptStr = "-"
                    gradesTableCellScore.draftAttemptStr = ""
                }
            }

            HeaderEnumType.SCORE -> {
                // The score starts as "-" and is replaced only when the chosen set is graded and
                // its last score entry holds a value other than empty or "-1".
                gradesTableCellScore.setScore("-")
                if (answerSet != null) {
                    answerSet!!.isGraded?.let {
                        if (it) {
                            gradesTableCellScore.setGraded(answerSet!!.isGraded)
                        }
                    }
                    // The rubric flag depends only on the material, and is set only when the
                    // student has a chosen set.
                    gradesTableCellScore.setRubricAdded(false)
                    material?.let {
                        if (it.rubric.isNullOrEmpty().not() || it.rubricNid.isNullOrEmpty().not()) {
                            gradesTableCellScore.setRubricAdded(true)
                        }
                    }

                    val scores: MutableList<Any>? = answerSet!!.scores
                    if (!scores.isNullOrEmpty()) {
                        // The last entry of scores is taken as the current one, and it has to be a
                        // HashMap for this cast to succeed.
                        val score = scores[scores.size - 1] as HashMap<String, Any>
                        if (answerSet!!.isGraded!!) {
                            if (score.containsKey("score") && score["score"] != null) {
                                val currentScore = score["score"].toString()
                                if (currentScore.isNotEmpty() && currentScore != "-1") {
                                    gradesTableCellScore.setScore(currentScore)
                                    if (currentScore != "-") {
                                        material?.let { currentMaterial ->
                                            answerSet?.let { currentAnswerSet ->
                                                if (currentMaterial.maxScore != null && currentMaterial.maxScore != "-1" && currentAnswerSet.weightedScore != null) {
                                                    val percentage =
                                                        currentScore.toDouble() / currentMaterial.maxScore!!.toDouble()
                                                    gradesTableCellScore.setWeightedScore(
                                                        Utils.getScoreDoubleDecimal(
                                                            (percentage * currentAnswerSet.weightedScore!!).toString()
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    gradesTableCellScore.setScore("-")
                }
            }

            HeaderEnumType.PUBLISH_SCORE -> {
                // isPublishScore stays null unless the chosen set is graded, and a null value
                // makes a tap on this cell do nothing.
                gradesTableCellScore.isPublishScore = null
                if (!submissionModel?.answerSets.isNullOrEmpty()) {

                    answerSet?.isGraded?.let {
                        if (it) {
                            gradesTableCellScore.setGraded(answerSet!!.isGraded!!)
                            gradesTableCellScore.isPublishScore = answerSet!!.scorePublished
                        }
                    }
                }
            }

            HeaderEnumType.GRADE -> {
                // The grade is the "grade" of the last score entry, and it is also written back
                // into submissionModel.grade.
                if (answerSet != null && answerSet!!.isGraded) {
                    val scores: MutableList<Any>? = answerSet!!.scores
                    if (!scores.isNullOrEmpty()) {
                        val score = scores[scores.size - 1] as HashMap<String, Any>
                        if (score.containsKey("grade") && score["grade"] != null) {
                            val currentGrade = score["grade"].toString()
                            submissionModel?.grade = currentGrade
                            gradesTableCellScore.gradeStr = currentGrade
                        }
                    }
                }
            }

            HeaderEnumType.PUBLISH_COMMENT -> {
                // Counts attempts like the ATTEMPTS column and applies the review filter again,
                // then decides whether the comment toggle is offered.
                var draftAttempt = 0
                var viewAttempt = 0
                if (!submissionModel?.answerSets.isNullOrEmpty()) {
                    for (answerSet in submissionModel?.answerSets!!.filterNotNull()) {
                        if (mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.PENDING_REVIEW.id ||
                            mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.REVIEWED.id
                        ) {
                            //if pending review or reviewed
                            if (answerSet.isSubmitted) { //if the current answer set is being submitted
                                //only submitted answerSetId will have scores

                                //just a note: the last entry in the list is the current score of the attempt
                                //an attempt with no score entry yet has no score present
                                val score =
                                    answerSet.scores?.lastOrNull() as HashMap<String, Any>?

                                var isAnyScorePresent: String? = null
                                if (score == null || score.containsKey("score")) {
                                    isAnyScorePresent = score?.get("score")?.toString()

                                    if (mReviewStatus == GradingFilterBottomSheetDialogFragment.ReviewStatus.PENDING_REVIEW.id) {
                                        if (answerSet.isSubmitted && (isAnyScorePresent != null && isAnyScorePresent.isNotEmpty() && isAnyScorePresent != "-1")) {
                                            //score is present so its reviewed
                                            return false
                                        }
                                    } else {
                                        //reviewed status
                                        if (answerSet.isSubmitted) {
                                            if (isAnyScorePresent == null || isAnyScorePresent.isEmpty() || isAnyScorePresent == "-1") {
                                                //score is not present so its pending review
                                                return false
                                            }
                                        }
                                    }
                                }
                            } else {
                                //not submitted
                                return false
                            }
                        } else { //all review
                            if (answerSet.isSubmitted) {
                                viewAttempt++
                            } else {
                                draftAttempt++
                            }
                        }
                    }

                    gradesTableCellScore.draftAttemptCount = draftAttempt
                    gradesTableCellScore.viewAttemptCount = viewAttempt

                    if (viewAttempt > 0) {
                        gradesTableCellScore.viewAttemptStr = "View Attempts\n($viewAttempt)"
                    }

                    if (draftAttempt > 0) {
                        if (material!!.isViewDraftSubmission) {
                            gradesTableCellScore.draftAttemptStr = "View Draft"
                        } else {
                            if (viewAttempt == 0) {
                                gradesTableCellScore.draftAttemptStr = "-"
                            }
                        }
                    }
                }

                // isPublishComment stays null, leaving the cell inert, when feedbackPublished is
                // null or when the only sets are drafts that may not be viewed, as with 0
                // submitted, 1 draft and drafts hidden. Entries made by the online load response
                // always have feedbackPublished set to true or false.
                gradesTableCellScore.isPublishComment = null
                //it will be hidden if no attempt is present && only draft is present && if draft is not allowed to view
                if (submissionModel?.feedbackPublished != null) {
                    if (!(viewAttempt == 0 && draftAttempt > 0 && !material!!.isViewDraftSubmission)) {
                        //not hidden
                        gradesTableCellScore.isPublishComment =
                            submissionModel!!.feedbackPublished!!
                    }
                }
            }

            else -> {}
        }

        // Reaching the end means this column passed every filter it applies.
        return true
    }

    /**
     * Fills one offline score cell from a flat record. It has no filter checks and returns true in
     * every branch.
     */
    private fun setUpScoreCellByHeaderOffline(
        headerItem: HeaderEnumType,
        submissionModel: SubmissionModel?,
        gradesTableCellScore: GradesTableCellScore
    ): Boolean {
        when (headerItem) {
            HeaderEnumType.SCORE -> {
                gradesTableCellScore.setRubricAdded(false)
                material?.let {
                    if (it.rubric.isNullOrEmpty().not() || it.rubricNid.isNullOrEmpty().not()) {
                        gradesTableCellScore.setRubricAdded(true)
                    }
                }

                gradesTableCellScore.setScore("-")
                // The record's score text is shown as is when non-empty, otherwise "-".
                if (submissionModel?.score != null && submissionModel.score!!.isNotEmpty()) {
                    gradesTableCellScore.setScore(submissionModel.score!!)
                }
            }

            HeaderEnumType.GRADE -> {
                if (submissionModel?.grade != null && submissionModel.grade!!.isNotEmpty()) {
                    gradesTableCellScore.gradeStr = submissionModel.grade!!
                }
            }

            HeaderEnumType.PUBLISH_SCORE -> {
                // recordId goes on both publish cells because publishOfflineScore and
                // publishRecordComment identify the record by it.
                gradesTableCellScore.recordId = submissionModel?.recordId
                gradesTableCellScore.isPublishScore = null
                if (submissionModel != null) {
                    // scorePublished can be null when the response did not set it, and a null
                    // value leaves the cell inert.
                    gradesTableCellScore.isPublishScore = submissionModel.scorePublished
                }
            }

            HeaderEnumType.PUBLISH_COMMENT -> {
                gradesTableCellScore.recordId = submissionModel?.recordId
                gradesTableCellScore.isPublishComment = null
                if (submissionModel != null) {
                    gradesTableCellScore.isPublishComment = submissionModel.feedbackPublished
                }
            }

            HeaderEnumType.EVIDENCE -> {
                // A count of 1 gives "1 file", 3 gives "3 files", and 0 or null gives an empty
                // label; with no record, evidenceStr is left as the cell had it.
                var evidenceStr = ""
                if (submissionModel != null) {
                    submissionModel.evidenceCount?.let {
                        if (it > 0) {
                            if (it > 1) {
                                evidenceStr = it.toString() + " files"
                            } else {
                                evidenceStr = it.toString() + " file"
                            }
                        }
                    }
                    gradesTableCellScore.evidenceStr = evidenceStr
                }
            }

            HeaderEnumType.DETAILS -> {
                gradesTableCellScore.detailStr = getString(R.string.view_label)
            }

            HeaderEnumType.COMMENTS -> {
                // Defaults to "0"; when a count is present its number is shown whatever its size.
                gradesTableCellScore.commentStr = "0"
                if (submissionModel?.commentCount != null) {
                    if (submissionModel.commentCount!! > 1) {
                        gradesTableCellScore.commentStr = submissionModel.commentCount.toString()
                    } else {
                        gradesTableCellScore.commentStr = submissionModel.commentCount.toString()
                    }
                }
            }

            else -> {}
        }

        return true
    }

    /**
     * Handles load and action responses by their cmd id. Load responses refill userList and
     * submissionDataMap and rebuild the table; action responses flip the cell at the saved row and
     * column.
     */
    override fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            // Online attempts: data is an array of items, each with a "user" and optionally
            // "answer_sets" and related fields. Users and submissions are cleared first, so a
            // reload replaces rather than appends.
            413 -> {
                val json: JsonNode = eventResponse.data as JsonNode
                val jsonItr: Iterator<JsonNode> = json.iterator()
                userList.clear()
                mBinding.cardviewProgressContainer.progressContainer.visibility = View.GONE
                submissionDataMap.clear()
                while (jsonItr.hasNext()) {
                    val currentItem: JsonNode = jsonItr.next()
                    val user: JsonNode = currentItem.get("user")
                    val currentUser = User(user.get("uid").asInt())

                    // Only items with a non-empty "answer_sets" get a SubmissionModel; the others
                    // stay absent and render as Not Started.
                    if (currentItem.has("answer_sets") && currentItem.get("answer_sets")
                            .size() > 0
                    ) {
                        val answerSetJsonDataClass = SubmissionModel()

                        // Jackson's asText on a JSON null returns "null", so this check also skips
                        // explicit nulls.
                        if (currentItem.has("preferred_asid") && currentItem.get("preferred_asid") != null && currentItem.get(
                                "preferred_asid"
                            ).asText() != "null"
                        ) {
                            answerSetJsonDataClass.preferredAsid =
                                currentItem.get("preferred_asid").asText()
                        }

                        if (currentItem.has("feedback_published") && currentItem.get("feedback_published") != null && currentItem.get(
                                "feedback_published"
                            ).asText() != "null"
                        ) {
                            answerSetJsonDataClass.feedbackPublished =
                                currentItem.get("feedback_published").asBoolean()
                        } else {
                            // A missing value becomes false, so every entry made here has a
                            // non-null feedbackPublished.
                            answerSetJsonDataClass.feedbackPublished = false
                        }

                        val answerSetIds: MutableList<String> = ArrayList()
                        val answerIds = HashMap<String, Any>()
                        val answerSets: MutableList<AnswerSet> = mutableListOf()

                        for (answerSet in currentItem.get("answer_sets")) {
                            val answer =
                                App.objectMapper.treeToValue(answerSet, AnswerSet::class.java)

                            // The item-level "is_published" and "weighted_score" are copied onto
                            // each answer set, so all of one student's sets share them.
                            if (currentItem.has("is_published") && currentItem.get("is_published") != null && currentItem.get(
                                    "is_published"
                                ).asText() != "null"
                            ) {
                                answer.scorePublished = currentItem.get("is_published").asBoolean()
                            }

                            if (currentItem.has("weighted_score") && currentItem.get("weighted_score") != null) {
                                answer.weightedScore = currentItem.get("weighted_score").asDouble()
                            }

                            answerSetIds.add(answer.asid)
                            answerIds[answer.asid] = answer.answers
                            answerSets.add(answer)
                        }

                        answerSetJsonDataClass.answerSets = answerSets

                        submissionDataMap[currentUser.id] = answerSetJsonDataClass

                        mUserAnswerSetMap[currentUser.id.toString()] =
                            UserAnswerSetDataClass(
                                currentUser.id.toString(),
                                answerSetJsonDataClass.preferredAsid,
                                answerSetIds,
                                answerIds
                            )
                    }
                    if (user.has("real_name")) {
                        currentUser.realName = user.get("real_name").asText()
                    }
                    if (user.has("first_name")) {
                        currentUser.firstName = user.get("first_name").asText()
                    }
                    if (user.has("last_name")) {
                        currentUser.lastName = user.get("last_name").asText()
                    }
                    if (user.has("user_profile_image")
                        && user.get("user_profile_image").has("path")
                    ) {
                        currentUser.userImage = user.get("user_profile_image").get("path").asText()
                    }
                    if (user.has("is_blocked")) {
                        currentUser.isBlocked = user.get("is_blocked").asBoolean()
                    }
                    // Name, image and blocked state are filled whether or not the student has
                    // answer sets.
                    userList.add(currentUser)
                }

                // sortedBy is stable, so sorting by last name and then by first name leaves
                // first-name order with last name breaking ties; setUpTableData then sorts again
                // by the chosen sort type.
                sortUserListByLastName()
                sortUserListByFirstName()
                setUpTableData()
                // The ripple starts after the rebuild so it marks the cell at the saved row and
                // column in the new table.
                startRippleAnimation()
                showRippleAnimation = false
            }

            // Offline records: data holds a "scores" array of records, each with an optional
            // "user"; userList is cleared only when "scores" is present.
            496 -> {
                if (eventResponse.data != null) {
                    val json: JsonNode = eventResponse.data as JsonNode
                    if (json.has("scores")) {
                        userList.clear()
                        val jsonItr: Iterator<JsonNode> = json.get("scores").iterator()
                        while (jsonItr.hasNext()) {
                            val currentItem: JsonNode = jsonItr.next()
                            if (currentItem.has("user")) {
                                val user: JsonNode = currentItem.get("user")
                                val currentUser = User(user.get("uid").asInt())

                                if (user.has("real_name")) {
                                    currentUser.realName = user.get("real_name").asText()
                                }
                                if (user.has("first_name")) {
                                    currentUser.firstName = user.get("first_name").asText()
                                }
                                if (user.has("last_name")) {
                                    currentUser.lastName = user.get("last_name").asText()
                                }
                                if (user.has("user_profile_image")
                                    && user.get("user_profile_image").has("path")
                                ) {
                                    currentUser.userImage =
                                        user.get("user_profile_image").get("path").asText()
                                }
                                if (user.has("status")) {
                                    // A status of 0 marks the student as blocked.
                                    currentUser.isBlocked = (user.get("status").asInt()) == 0
                                }

                                val submissionModel = SubmissionModel()

                                if (currentItem.has("feedback_published")) {
                                    submissionModel.feedbackPublished =
                                        (currentItem.get("feedback_published").asBoolean())
                                }

                                // The grade is read before the score because the non-scoring
                                // branch below looks at it.
                                if (currentItem.has("grade")) {
                                    submissionModel.grade =
                                        (currentItem.get("grade").asText())
                                }

                                if (currentItem.has("score")) {
                                    val score = currentItem.get("score").asText()
                                    submissionModel.score = score

                                    // Utils.checkMaxScoreForNonScoringAssessment decides from
                                    // maxScore which rule applies. In the scoring case, publish
                                    // state is taken only for a real score, not empty, "-" or
                                    // "-1", so other records leave scorePublished unset and their
                                    // publish cell inert.
                                    if (material != null && Utils.checkMaxScoreForNonScoringAssessment(material!!.maxScore)) {
                                        //non-scoring assessment: publish state is only taken when a grade is set
                                        if (currentItem.has("score_published")) {
                                            submissionModel.grade?.let {
                                                if (it.isNotEmpty()) {
                                                    submissionModel.scorePublished = (currentItem.get("score_published").asBoolean())
                                                }
                                            }
                                        }
                                    } else {
                                        //show score published
                                        if (score.isNotEmpty() && score != "-" && score != "-1") {
                                            if (currentItem.has("score_published")) {
                                                submissionModel.scorePublished =
                                                    (currentItem.get("score_published").asBoolean())
                                            }
                                        }
                                    }
                                }

                                if (currentItem.has("sid")) {
                                    submissionModel.sid =
                                        (currentItem.get("sid").asText())
                                }

                                if (currentItem.has("total_comments")) {
                                    submissionModel.commentCount =
                                        (currentItem.get("total_comments").asInt())
                                }

                                if (currentItem.has("total_evidence_count")) {
                                    submissionModel.evidenceCount =
                                        (currentItem.get("total_evidence_count").asInt())
                                }
                                // The record id also goes into mUserRecordIdMap for
                                // ViewRecordActivity.
                                if (currentItem.has("record_id")) {
                                    submissionModel.recordId =
                                        (currentItem.get("record_id").asText())
                                    submissionModel.recordId?.let { recordId ->
                                        mUserRecordIdMap[currentUser.id.toString()] = recordId
                                    }
                                }

                                submissionDataMap[currentUser.id] = submissionModel
                                userList.add(currentUser)
                            }
                        }
                    }
                }

                // The table is rebuilt and the overlay hidden even when data is null.
                setUpTableData()
                mBinding.cardviewProgressContainer.progressContainer.visibility = View.GONE
            }

            167 -> {
                // Flips isPublishScore on the cell saved by onCellClicked; nothing is read from
                // the response, so row and column have to stay unchanged between the tap and this
                // response.
                if (gradesTableCells[row][column] is GradesTableCellScore) {
                    val score = gradesTableCells[row][column] as GradesTableCellScore
                    score.isPublishScore = !score.isPublishScore
                    gradesTableViewAdapter.notifyDataSetChanged()
                }
                mBinding.cardviewProgressContainer.progressContainer.visibility = View.GONE
                // The loading text goes back to the default after a tap replaced it with a
                // publishing message.
                mBinding.cardviewProgressContainer.txtLoading.text = getString(R.string.loading)
            }

            494,
            498 -> {
                // The same flip for isPublishComment, shared by 494 and 498.
                if (gradesTableCells[row][column] is GradesTableCellScore) {
                    val score = gradesTableCells[row][column] as GradesTableCellScore
                    score.isPublishComment = !score.isPublishComment
                    gradesTableViewAdapter.notifyDataSetChanged()
                }
                mBinding.cardviewProgressContainer.progressContainer.visibility = View.GONE
                mBinding.cardviewProgressContainer.txtLoading.text = getString(R.string.loading)
            }

            417 -> {
                // If parsing fails, rubricModel keeps its previous value; titles and table are
                // rebuilt either way.
                try {
                    rubricModel = App.objectMapper
                        .treeToValue(eventResponse.data as JsonNode, RubricModel::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                setUpHeaderValues()
                setUpTableData()
            }
        }
    }

    /**
     * Sorts students, rebuilds headers and cells, and for assignments, while PREF_NO_ATTEMPT is
     * still true, scrolls to the row saved in scrollToRow. Each such call launches a new scroll
     * coroutine, which lifecycleScope cancels when the activity is destroyed.
     */
    private fun setUpTableData() {
        setUpDataBySort()
        setUpHeaderItems()

        gradesTableViewAdapter.notifyDataSetChanged()
        if (material?.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT && app.sharedPrefs.getBoolean(
                PREF_NO_ATTEMPT,
                true
            )
        ) {
            lifecycleScope.launch {
                // The one-second delay lets the rebuilt table lay out; findViewByPosition returns
                // null for a row not laid out, and yPos is then just the table's own y.
                delay(1000)
                // For an assignment, headerRow index 2 is ATTEMPTS, since index 0 is the name
                // column and index 1 submission status.
                mBinding.gradesTableView.scrollToColumnPosition(2)

                val cellLayoutManager = mBinding.gradesTableView.getCellLayoutManager()
                val targetViewHouseKeepingActivity: View? =
                    cellLayoutManager.findViewByPosition(scrollToRow)
                val yPos =
                    mBinding.gradesTableView.y + (targetViewHouseKeepingActivity?.y ?: 0f)

                try {
                    // The first scroll adds an offset of 150 to yPos; if it throws, the bare yPos
                    // is used.
                    mBinding.nestedScrollview.smoothScrollTo(0, yPos.toInt() + 150)
                } catch (e: Exception) {
                    mBinding.nestedScrollview.smoothScrollTo(0, yPos.toInt())
                }
            }
        }
    }

    /**
     * Any sort id other than first name sorts by last name.
     */
    private fun setUpDataBySort() {
        if (mSortType == GradingFilterBottomSheetDialogFragment.SortType.FIRST_NAME.id) {
            sortUserListByFirstName()
        } else {
            sortUserListByLastName()
        }
    }

    /**
     * Copies, clears and refills the same list because the field is a val; inside apply, the local
     * userList shadows the field and holds the copy.
     */
    private fun sortUserListByFirstName() {
        userList.apply {
            val userList = ArrayList(this)
            this.clear()
            this.addAll(userList.sortedBy { it.firstName })
        }
    }

    private fun sortUserListByLastName() {
        userList.apply {
            val userList = ArrayList(this)
            this.clear()
            this.addAll(userList.sortedBy { it.lastName })
        }
    }

    /**
     * Clears the table's current selection when the view has a selection handler.
     */
    private fun disableTableViewSelection() {
        if (mBinding.gradesTableView.selectionHandler != null) {
            mBinding.gradesTableView.selectionHandler.clearSelection()
        }
    }

    private fun scrollCell(columnPosition: Int) {
    }

    /**
     * Looks in the column saved in the column field, not a parameter, so it returns that user's
     * cell in the last touched column, or null when the user has no such cell.
     */
    private fun findGradeCellScoreByUid(uid: String): GradesTableCellScore? {
        // rows can be fewer than users and filtered rows are empty
        for (i in gradesTableCells.indices) {
            if (column < gradesTableCells[i].size && gradesTableCells[i][column] is GradesTableCellScore) {
                val gradesScoreCell = gradesTableCells[i][column] as GradesTableCellScore
                if (gradesScoreCell.userId == uid) {
                    return gradesScoreCell
                }
            }
        }

        return null
    }

    /**
     * Handles taps on score cells; user cells fail the type check and are ignored. Blocked
     * students are ignored too, then the cell's headerId picks the action: toggle score
     * publishing, toggle comment publishing, open attempts, or open record details.
     */
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        if (gradesTableCells[row][column] is GradesTableCellScore) {
            val gradesScoreCell = gradesTableCells[row][column] as GradesTableCellScore
            for (currentUser in userList) {
                // userId is held as text and parsed to compare with the numeric user id.
                if (currentUser.id == gradesScoreCell.userId.toInt() && currentUser.isBlocked) {
                    //dont let user interact if he is blocked
                    return
                }
            }

            if (gradesScoreCell.headerId == HeaderEnumType.PUBLISH_SCORE.id) {
                // A null publish state means the cell has nothing to publish, so the tap is
                // ignored.
                if (gradesScoreCell.isPublishScore == null) {
                    return
                }

                material?.let { currentMaterial ->

                    this.row = row
                    // row and column are saved before the request so the 167 response flips this
                    // cell.
                    this.column = column

                    if (currentMaterial.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE /*not offline tuumba*/) {
                        // Sends "1" to publish when the cell is unpublished and "0" to unpublish.
                        helper.publishAttemptScore(
                            gradesScoreCell.preferrredAsid,
                            gradesScoreCell.userId,
                            if (gradesScoreCell.isPublishScore!!.not()) "1" else "0"
                        )

                        this.row = row
                        this.column = column
                    } else {
                        helper.publishOfflineScore(
                            gradesScoreCell.recordId,
                            gradesScoreCell.userId,
                            if (gradesScoreCell.isPublishScore!!.not()) "1" else "0"
                        )
                    }

                    mBinding.cardviewProgressContainer.progressContainer.visibility = View.VISIBLE
                    // The overlay text reflects the action about to be done, judged from the state
                    // before the response flips it.
                    if (gradesScoreCell.isPublishScore == true) {
                        mBinding.cardviewProgressContainer.txtLoading.text = "Unpublishing Score..."
                    } else {
                        mBinding.cardviewProgressContainer.txtLoading.text = "Publishing Score..."
                    }
                }
            } else if (gradesScoreCell.headerId == HeaderEnumType.PUBLISH_COMMENT.id) {
                if (gradesScoreCell.isPublishComment == null) {
                    return
                }

                // The operation is computed from the state before the flip; the offline call takes
                // it as a boolean.
                val operation =
                    if (gradesScoreCell.isPublishComment == true) "unpublish" else "publish"

                this.row = row
                this.column = column

                mBinding.cardviewProgressContainer.progressContainer.visibility = View.VISIBLE
                if (gradesScoreCell.isPublishComment == true) {
                    mBinding.cardviewProgressContainer.txtLoading.text = "Unpublishing Comment..."
                } else {
                    mBinding.cardviewProgressContainer.txtLoading.text = "Publishing Comment..."
                }

                material?.let { currentMaterial ->
                    if (currentMaterial.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE /*not offline tuumba*/) {
                        // Online comments are identified by the answer id of the chosen set,
                        // offline ones by the record id.
                        helper.publishAttemptComment(gradesScoreCell.answerId, operation)
                    } else {
                        helper.publishRecordComment(gradesScoreCell.recordId, operation == "publish")
                    }
                }
            } else if (gradesScoreCell.headerId == HeaderEnumType.ATTEMPTS.id) {
                this.row = row
                this.column = column

                // This local userList shadows the field; this.userList below is the loaded student
                // list.
                val userList: MutableList<User> = ArrayList()

                // Nothing happens with zero attempts, or when there are only drafts and the
                // material hides drafts.
                if (gradesScoreCell.viewAttemptCount > 0 || gradesScoreCell.draftAttemptCount > 0) {
                    //proceed if view attempt > 0, or if only drafts exist and the material allows viewing drafts
                    if (gradesScoreCell.viewAttemptCount == 0 && gradesScoreCell.draftAttemptCount > 0 && !material!!.isViewDraftSubmission) {
                        return
                    }

                    // Only assignments and student projects open ViewAttemptActivity; other types
                    // do nothing here.
                    material?.let { currentMaterial ->
                        if (currentMaterial.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || currentMaterial.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                            val intent = Intent(this, ViewAttemptActivity::class.java)

                            // The tapped student is passed as the selected user, found by id.
                            for (user in this.userList) {
                                if (user.id == gradesScoreCell.userId.toInt()) {
                                    intent.putExtra(
                                        ViewAttemptActivity.SELECTED_USER_KEY,
                                        user as Serializable
                                    )
                                    break
                                }
                            }

                            //check for available users for viewing attempt
                            for (currUser in this.userList) {
                                // The navigable list keeps unblocked students with at least one
                                // answer set whose cell in the saved column passes
                                // checkIfDraftAttemptAllowed; here that column is the attempts
                                // column just tapped.
                                val currSubmissionStr: SubmissionModel? =
                                    submissionDataMap[currUser.id]

                                if (currUser.isBlocked) {
                                    continue
                                }

                                if (currSubmissionStr != null && !currSubmissionStr.answerSets.isNullOrEmpty()) {
                                    if (checkIfDraftAttemptAllowed(
                                            findGradeCellScoreByUid(
                                                currUser.id.toString()
                                            )
                                        )
                                    ) {
                                        userList.add(currUser)
                                    }
                                }
                            }

                            intent.putExtra(ViewAttemptActivity.USER_LIST_KEY, userList as Serializable)
                            intent.putExtra("material", currentMaterial as Serializable)
                            // Returning from this activity reloads data through activityLauncher.
                            activityLauncher.launch(intent)
                        }
                    }
                }
            } else if (gradesScoreCell.headerId == HeaderEnumType.DETAILS.id) {
                // Details open ViewRecordActivity only for offline records, with each unblocked
                // student, the tapped student's id and the user to record id map.
                material?.let { currentMaterial ->
                    if (currentMaterial.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                        val intent = Intent(this, ViewRecordActivity::class.java)
                        intent.putExtra(ViewRecordActivity.MATERIAL_KEY, currentMaterial as Serializable)
                        val user = ArrayList<User>()
                        this.userList.forEach {
                            if (!it.isBlocked) {
                                user.add(it)
                            }
                        }
                        intent.putExtra(
                            ViewRecordActivity.USER_KEY,
                            user as Serializable
                        )
                        intent.putExtra(
                            ViewRecordActivity.SELECTED_USER_ID,
                            gradesScoreCell.userId
                        )
                        intent.putExtra(
                            ViewRecordActivity.USER_RECORD_ID_MAP_KEY,
                            mUserRecordIdMap as Serializable
                        )
                        activityLauncher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * A long press on an unblocked student's attempts cell opens the submission bottom sheet while
     * the student is under the attempt limit. With maxAttempts "2", 1 draft and 1 submitted give
     * 2, not below 2, so nothing opens; "-1" means no limit.
     */
    override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        if (gradesTableCells[row][column] is GradesTableCellScore) {
            val gradesScoreCell = gradesTableCells[row][column] as GradesTableCellScore
            for (currentUser in userList) {
                if (currentUser.id == gradesScoreCell.userId.toInt() && currentUser.isBlocked) {
                    //dont let user interact if he is blocked
                    return
                }
            }
            material?.let { currentMaterial ->
                //check if attempt is not reaching the max limit
                if (currentMaterial.maxAttempts != "-1") {
                    if (((gradesScoreCell.draftAttemptCount + gradesScoreCell.viewAttemptCount) < currentMaterial.maxAttempts.toInt()).not()
                    ) {
                        return
                    }
                }

                if (gradesScoreCell.headerId == HeaderEnumType.ATTEMPTS.id) {
                    if (((gradesScoreCell.draftAttemptCount + gradesScoreCell.viewAttemptCount) < currentMaterial.maxAttempts.toInt())
                        || currentMaterial.maxAttempts == "-1"
                    ) {
                        // Cancelling the animation scope stops pending background restores before
                        // a new pulse may start.
                        animationCoroutineJob?.cancel()
                        animationCoroutineJob = null

                        // row and column are saved so the ripple after onFileSubmitted targets
                        // this cell.
                        this.column = column
                        this.row = row

                        for (user in this.userList) {
                            if (user.id == gradesScoreCell.userId.toInt()) {
                                val bottomSheet =
                                    TeacherAssignmentSubmissionBottomSheet()
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    "USER_KEY",
                                    user as Serializable
                                )
                                bundle.putSerializable(
                                    "MATERIAL_KEY",
                                    currentMaterial as Serializable
                                )
                                bottomSheet.arguments = bundle
                                // With isCancelable false, back presses and outside taps do not
                                // dismiss the sheet.
                                bottomSheet.isCancelable = false
                                bottomSheet.show(supportFragmentManager, "")
                                cellViewHolder = cellView
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCellDoubleClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        //not using
    }

    override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        //not using
        return
    }

    override fun onColumnHeaderDoubleClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        //not using
        return
    }

    override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        //not using
        return
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        //not using
        return
    }

    override fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        //not using
    }

    override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        //not using
    }

    /**
     * Applies the sheet's values, rebuilds the table and shows a badge with the number of values
     * that differ from the defaults. Last name sort plus Pending review gives a badge of 2 and
     * shows the clear option; all defaults leave both hidden.
     */
    override fun onUpdateFilter(
        sortType: Int,
        submissionStatus: Int,
        reviewStatus: Int,
        lateSubmissionStatus: Int,
        userStatus: Int
    ) {
        mBinding.clearFilterContainer.visibility = View.GONE
        mBinding.txtFilterCount.visibility = View.GONE
        mBinding.txtFilterCount.text = "0"
        mSortType = sortType
        mSubmissionStatus = submissionStatus
        mReviewStatus = reviewStatus
        mLateSubmissionStatus = lateSubmissionStatus
        mUserStatus = userStatus

        setUpTableData()

        var filterChange = 0
        if (mSortType == GradingFilterBottomSheetDialogFragment.SortType.LAST_NAME.id) {
            filterChange++
        }
        if (mSubmissionStatus != GradingFilterBottomSheetDialogFragment.SubmissionStatus.ALL_SUBMISSION.id) {
            filterChange++
        }
        if (mReviewStatus != GradingFilterBottomSheetDialogFragment.ReviewStatus.ALL_REVIEW.id) {
            filterChange++
        }
        if (mLateSubmissionStatus != GradingFilterBottomSheetDialogFragment.LateSubmissionStatus.ALL_LATE_SUBMISSION.id) {
            filterChange++
        }
        if (mUserStatus != GradingFilterBottomSheetDialogFragment.UserStatus.ACTIVE_USER_STATUS.id) {
            filterChange++
        }

        if (filterChange > 0) {
            mBinding.txtFilterCount.text = filterChange.toString()
            mBinding.txtFilterCount.visibility = View.VISIBLE
            mBinding.clearFilterContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Opens ViewAttemptActivity for the student chosen in the bottom sheet, with the same
     * navigable list as the attempts tap; its draft check uses the column saved at the long press.
     */
    override fun onAttemptClick(currentUser: User) {
        material?.let {
            if (it.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || it.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                val intent = Intent(this, ViewAttemptActivity::class.java)

                intent.putExtra(ViewAttemptActivity.SELECTED_USER_KEY, currentUser as Serializable)
                val userList: MutableList<User> = ArrayList()
                //check for available users for viewing attempt
                for (currUser in this.userList) {
                    val currSubmissionStr: SubmissionModel? =
                        submissionDataMap[currUser.id]
                    if (currUser.isBlocked) {
                        continue
                    }
                    if (currSubmissionStr != null && !currSubmissionStr.answerSets.isNullOrEmpty()) {
                        if (checkIfDraftAttemptAllowed(
                                findGradeCellScoreByUid(
                                    currUser.id.toString()
                                )
                            )
                        ) {
                            userList.add(currUser)
                        }
                    }
                }

                intent.putExtra(ViewAttemptActivity.USER_LIST_KEY, userList as Serializable)
                intent.putExtra("material", it as Serializable)
                activityLauncher.launch(intent)
            }
        }
    }

    /**
     * Tells whether a student's attempts may be opened. A null cell, a material that allows
     * viewing drafts, or at least one submitted attempt gives true; otherwise only drafts give
     * false. With 0 submitted and 2 drafts and drafts hidden the result is false, while 0 and 0
     * gives true.
     */
    private fun checkIfDraftAttemptAllowed(gradesScoreCell: GradesTableCellScore?): Boolean {
        if (gradesScoreCell != null) {
            if (material!!.isViewDraftSubmission || gradesScoreCell.viewAttemptCount > 0) {
                return true
            }

            //if there is no view attempt but draft attempt > 0 && draft is not allowed to view then return
            return !(gradesScoreCell.viewAttemptCount == 0 && gradesScoreCell.draftAttemptCount > 0)
        }

        //proceed for attempt checking if return true
        return true
    }

    /**
     * Refetches online attempts after the bottom sheet reports a submission; because
     * showRippleAnimation is set first, the 413 response pulses the cell saved at the long press.
     */
    override fun onFileSubmitted() {
        showRippleAnimation = true
        helper.getAttempts(
            413,
            material!!.materialId,
            material!!.classroomId
        )
    }

    /**
     * Builds and shows the no-attempt tooltip anchored at the given view, with the site's term for
     * a student in the message. Its button writes PREF_NO_ATTEMPT as false with commit, which
     * writes synchronously, so later tables skip both the tooltip and the auto-scroll.
     */
    private fun showTooltip(anchorView: View) {
        // Inflate tooltip layout
        val info = app.getPvtSiteInfo()
        val tooltipView = LayoutInflater.from(this)
            .inflate(R.layout.offline_tool_tip_view_more, null)
        val message = tooltipView.findViewById<TextView>(R.id.tvToolTip)
        val default = getString(R.string.student)
        val student =
            if (info?.whitelistTerms?.containsKey("!Student") == true) {
                info.whitelistTerms["!Student"].toString()
            } else {
                default
            }
        message.text = getString(R.string.teacher_submission_tooltip_msg, student)
        val nextBtn: TextView = tooltipView.findViewById(R.id.tvNext)
        nextBtn.text = getString(R.string.got_it)

        DarkModeUtils.setUpColor(this, message, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, nextBtn, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f)

        val tooltip = Tooltip.Builder(this)
            .anchor(anchorView, 1)
            .content(tooltipView)
            .animate(TooltipAnimation(4, 400))
            .autoAdjust(true)
            .cancelable(false)
            .withPadding(Utils.convertDpToPx(this, 10))
            .withTip(
                Tooltip.Tip(
                    30,
                    30,
                    ContextCompat.getColor(this, R.color.theme_color_accent)
                )
            )
            .into(this.findViewById(android.R.id.content))
            .show()

        nextBtn.setOnClickListener {
            val editor = app.sharedPrefs.edit()
            editor.putBoolean(PREF_NO_ATTEMPT, false).commit()
            tooltip?.dismiss(true)
        }
    }

    /**
     * Called by view holders with an anchor view; it shows at most one tooltip per activity
     * instance and none once the preference is false. post runs the call later on the main thread,
     * after the current binding pass.
     */
    override fun showNoAttemptTooltipListener(targetView: View) {
        if (!isTeacherAttemptTooltipShown) {
            if (!app.sharedPrefs.getBoolean(PREF_NO_ATTEMPT, true)) {
                return
            }
            isTeacherAttemptTooltipShown = true
            targetView.post {
                showTooltip(targetView)
            }
        }
    }

    /**
     * Marks the saved cell for a pulse right after a submission; the bounds checks cover a rebuilt
     * table that is shorter or has an empty row at that position. The visual pulse itself happens
     * in onShowRippleAnimation.
     */
    private fun startRippleAnimation() {
        if (showRippleAnimation && row < gradesTableCells.size && column < gradesTableCells[row].size) {
            (gradesTableCells[row][column] as? GradesTableCellScore)?.setStartRippleAnimation(true)
            gradesTableViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Pulses a view by swapping its background for a black_70_alpha rectangle and fading alpha
     * between 0.3 and 0.6, 400 ms each way, repeating. After 2000 ms, five fades, a coroutine on
     * the main dispatcher cancels the animation and restores the saved background.
     */
    override fun onShowRippleAnimation(rippleView: View?) {
        rippleView?.let {
            val originalBackground = it.background
            val colorDrawable = GradientDrawable()
            colorDrawable.shape = GradientDrawable.RECTANGLE
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.black_70_alpha))
            it.background = colorDrawable

            val animation = AlphaAnimation(0.3f, 0.6f)
            it.animation = animation
            animation.duration = 400
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
            animation.start()

            if (animationCoroutineJob == null) {
                animationCoroutineJob = CoroutineScope(exceptionHandler)
            }
            animationCoroutineJob?.launch(Dispatchers.Main) {
                // let the highlight pulse for a while, then restore the cell
                delay(2000)
                animation.cancel()
                it.clearAnimation()
                it.background = originalBackground
            }
        }
    }

    /**
     * Serializable record of one student's answer sets: user id, preferred asid, all asids, and
     * each asid's answers.
     */
    data class UserAnswerSetDataClass(
        var userId: String?,
        var preferredAsid: String?,
        var asids: MutableList<String>?,
        var aids: HashMap<String, Any>?
    ) : Serializable
}
