/*
 * Shows a classroom's sections and their materials as an expandable list, filled from the local
 * database reached through AppDataBase and refreshed over the network. Network calls go through
 * ServiceHelper, and their results come back as EventBus events. The command number of each event
 * picks a step: reload the sections (setUpSectionViewModel), re-read materials
 * (updateSectionsByFilter and fetchMaterialsFromDb), or update a single row. mListCompleteSection
 * holds every stored section and mListSection holds the filtered subset that SectionAdapter draws,
 * so each change to the type filters or to the completed/unavailable filter rebuilds mListSection
 * from mListCompleteSection. Stored material entities become Material objects and get lesson,
 * survey or quiz stats before they are shown.
 */
package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenchtose.tooltip.Tooltip
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.NewLessonLandingActivity
import com.elvalix.android.app.adapter.MaterialsRVAdapter
import com.elvalix.android.app.adapter.SectionAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.architecture.entity.SectionEntity
import com.elvalix.android.app.architecture.viewmodel.SectionViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.ProgressItem
import com.elvalix.android.app.pojo.Section
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Hosts the section list and is the callback target for the adapters and bottom sheets it creates,
 * which is why the adapter constructor receives this fragment several times. The host activity
 * must implement InitializeUpNextListener, because initViews calls that listener unconditionally.
 */
class SectionListFragmentNew : Fragment(), SectionAdapter.LoadMaterialsListener,
        MaterialsRVAdapter.MaterialItemClickListener, SectionAdapter.ScrollToPositionListener,
        SectionBottomSheetDialog.DeleteSectionListener,
        LessonBottomSheetDialog.DeleteLessonListener, LessonBottomSheetDialog.PublishLessonListener,
        MaterialsRVAdapter.GradedPostClickListener, SectionAdapter.ShowTooltipListener {
    /**
     * Used by the launches in setUpMaterialScopes and in the 441 branch of the success handler.
     */
    private val mCoroutineExceptionHandler: CoroutineExceptionHandler
    private val app: App
    /**
     * Class name, set in init and passed to ServiceHelper when the helper is built in
     * onCreateView.
     */
    val TAG: String?
    private var mSectionRecyclerView: RecyclerView? = null
    /**
     * Created in initViews. Any method that touches it must run after onCreateView, or the
     * lateinit access throws.
     */
    lateinit var mSectionAdapter: SectionAdapter
    /**
     * Sections currently shown, after the type and completion filters. The same list object is
     * handed to SectionAdapter, so it is cleared and refilled in place, never replaced.
     */
    var mListSection: MutableList<Section> = ArrayList()
    /**
     * Set in onAttach only when the host implements the interface. initViews calls it, so a host
     * without the interface makes initViews throw UninitializedPropertyAccessException.
     */
    private lateinit var initializeUpNextListener: InitializeUpNextListener
    /**
     * Read from the CLASSROOM_ID_KEY argument. It stays 0 when the argument is missing, and that 0
     * is then used in network and database queries.
     */
    var mClassroomId = 0
    private var mClassroom: Classroom? = null
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Ids taken from the qidIdArray of each material in the section being processed;
     * updateMaterialCards hides materials whose id appears here. It is cleared at the start of
     * each per-section fetch, so it holds ids from one section at a time.
     */
    private var mListLessonAssessment: MutableList<Int> = ArrayList()
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mSectionViewModel: SectionViewModel
    private lateinit var txtNoResult: TextView
    private lateinit var materialFilters: HorizontalScrollView
    private lateinit var loadingHeaderLayout: LinearLayout
    private lateinit var mCoroutineScope: LifecycleCoroutineScope
    private lateinit var tvFilterSettings: TextView
    private lateinit var tvFilterLessons: TextView
    private lateinit var tvFilterAssessments: TextView
    private lateinit var tvFilterProject: TextView
    private var mTooltip: Tooltip? = null
    /**
     * Every section read from the database for this classroom, unfiltered. updateSectionsByFilter
     * rebuilds mListSection from it.
     */
    private var mListCompleteSection: MutableList<Section> = ArrayList()
    /**
     * Permission flags from the PERMISSION_KEY argument. When the argument is absent this is null,
     * and teacher-only views stay hidden.
     */
    private var permissionMap: HashMap<String, Boolean>? = null
    /**
     * The filter click listeners keep the three showOnly flags mutually exclusive: at most one is
     * true, and all false means no type filter.
     */
    private var showOnlyAssessment = false
    private var showOnlyLessons = false
    private var showOnlyProject = false
    private lateinit var parentLayout: LinearLayout
    /**
     * Section whose link was opened through onItemClick. -1 means none, and the result callback
     * ignores a return while it is -1.
     */
    private var mSectionId = -1
    private lateinit var helper: ServiceHelper
    /**
     * Site permission read in onCreateView. When true, stats bars are built in the teacher form
     * even without edit access.
     */
    private var isOtherUser = false
    private var info: PvtSiteInfo? = null
    /**
     * Captures the host as the up-next listener. Other hosts cause no error here; the failure
     * surfaces later in initViews.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InitializeUpNextListener) {
            initializeUpNextListener = context
        }
    }

    /**
     * Sets a 60 dp bottom margin on the list, or removes it, and does nothing before the view
     * exists. The layout params are cast to FrameLayout.LayoutParams, so the RecyclerView's parent
     * must be a FrameLayout or the cast throws ClassCastException.
     */
    fun addRecyclerMargin(addMargin: Boolean) {
        if (mSectionRecyclerView != null) {
            val params: FrameLayout.LayoutParams = mSectionRecyclerView!!
                    .getLayoutParams() as FrameLayout.LayoutParams
            if (addMargin) {
                params.setMargins(0, 0, 0, Utils.convertDpToPx(requireActivity(), 60))
            } else {
                params.setMargins(0, 0, 0, Utils.convertDpToPx(requireActivity(), 0))
            }
            mSectionRecyclerView!!.setLayoutParams(params)
            mSectionRecyclerView!!.requestLayout()
        }
    }

    /**
     * Binds the views, builds the adapter and wires the filter and refresh listeners. It reads
     * mClassroom, permissionMap and mCoroutineScope, so onCreateView must set all three before
     * calling it.
     */
    private fun initViews(view: View) {
        materialFilters = view.findViewById(R.id.materials_filters)
        txtNoResult = view.findViewById(R.id.txt_no_result)
        parentLayout = view.findViewById(R.id.parent_layout)
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefresh)
        tvFilterSettings = view.findViewById(R.id.tvFilterMaterials)
        tvFilterLessons = view.findViewById(R.id.tvFilterLessons)
        tvFilterAssessments = view.findViewById(R.id.tvFilterAssessments)
        tvFilterProject = view.findViewById(R.id.tvFilterProjects)
        // The project filter is shown only for classrooms with student projects enabled. With no
        // classroom it stays hidden.
        if (mClassroom != null && mClassroom!!.isStudentProjectEnabled) {
            tvFilterProject.visibility = View.VISIBLE
        } else {
            tvFilterProject.visibility = View.GONE
        }
        loadingHeaderLayout = view.findViewById(R.id.loading_header_layout)
        loadingHeaderLayout.visibility = View.GONE
        mSectionRecyclerView = view.findViewById(R.id.section_recyclerview)
        mSectionRecyclerView!!.setLayoutManager(LinearLayoutManager(activity))
        mSectionRecyclerView!!.setHasFixedSize(true)
        val animator = mSectionRecyclerView!!.getItemAnimator()
        if (animator != null) {
            // A zero change duration stops the default cross-fade when a single row is refreshed
            // with notifyItemChanged.
            animator.changeDuration = 0
        }
        // The adapter shares mListSection with this fragment, so later edits to that list take
        // effect only after one of the notify calls.
        mSectionAdapter = SectionAdapter(requireContext(), mListSection, this, this, this, permissionMap, this, this, this, this, mCoroutineScope, this)
        mSectionAdapter.setPublishProgressDialog(publishProgressDialog)
        mSectionRecyclerView!!.setAdapter(mSectionAdapter)
        val lessonAbbreviation: String = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSONS)
        val assessmentAbbreviation: String = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSESSMENTS)
        tvFilterLessons.text = getString(R.string.material_filter_label, lessonAbbreviation)
        tvFilterAssessments.text = getString(R.string.material_filter_label, assessmentAbbreviation)
        tvFilterProject.text = getString(R.string.material_filter_label,
                Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.PROJECTS))
        // Teacher views show only when the map has the key and its value is false; a null map or a
        // missing key leaves the settings filter hidden. For example, {consider as student=false}
        // shows the button and {consider as student=true} hides it.
        var canSeeTeacherUIViews = false
        if (permissionMap != null) {
            canSeeTeacherUIViews = permissionMap!!.containsKey("consider as student")
                    && !permissionMap!!["consider as student"]!!
        }
        //verify user is teacher or not
        if (canSeeTeacherUIViews) {
            tvFilterSettings.visibility = View.VISIBLE
        } else {
            tvFilterSettings.visibility = View.GONE
        }
        // Pull-to-refresh calls getSectionsRefresh instead of getSections and skips the permission
        // check done in onRefresh. It also asks a ClassroomNewsFeedActivity host to reload
        // classroom progress.
        mSwipeRefreshLayout.setOnRefreshListener {
            materialFilters.visibility = View.VISIBLE
            txtNoResult.visibility = View.GONE
            mSwipeRefreshLayout.isRefreshing = true
            helper.getSectionsRefresh(mClassroomId, null)
            callStatsApi()
            if (requireActivity() is ClassroomNewsFeedActivity) {
                (requireActivity() as ClassroomNewsFeedActivity).callClassroomProgressApi()
            }
        }
        // Tapping the lessons filter toggles it and clears the other two, so tapping it again
        // while it is on turns every type filter off. The adapter flags are set before
        // updateSectionsByFilter runs, so the rebuilt list and the adapter agree.
        tvFilterLessons.setOnClickListener { v: View? ->
            showOnlyLessons = !showOnlyLessons
            showOnlyAssessment = false
            showOnlyProject = false
            mSectionAdapter.setShowOnlyAssessment(showOnlyAssessment)
            mSectionAdapter.setShowOnlyLesson(showOnlyLessons)
            mSectionAdapter.setShowOnlyProject(showOnlyProject)
            updateLessonAssessmentUI()
            updateSectionsByFilter()
        }
        // Same toggle rule as the lessons filter, applied to assessments.
        tvFilterAssessments.setOnClickListener { v: View? ->
            showOnlyLessons = false
            showOnlyProject = false
            showOnlyAssessment = !showOnlyAssessment
            updateLessonAssessmentUI()
            mSectionAdapter.setShowOnlyAssessment(showOnlyAssessment)
            mSectionAdapter.setShowOnlyLesson(showOnlyLessons)
            mSectionAdapter.setShowOnlyProject(showOnlyProject)
            updateSectionsByFilter()
        }
        // Same toggle rule, applied to projects; this button is visible only when student projects
        // are enabled.
        tvFilterProject.setOnClickListener { v: View? ->
            showOnlyLessons = false
            showOnlyAssessment = false
            showOnlyProject = !showOnlyProject
            updateLessonAssessmentUI()
            mSectionAdapter.setShowOnlyAssessment(showOnlyAssessment)
            mSectionAdapter.setShowOnlyLesson(showOnlyLessons)
            mSectionAdapter.setShowOnlyProject(showOnlyProject)
            updateSectionsByFilter()
        }
        tvFilterSettings.setOnClickListener { v: View? ->
            createPopUpMenu(tvFilterSettings)
        }
        // Runs last, so the host is told only after the adapter and the listeners exist.
        initializeUpNextListener.onInitializeUpNext()
    }

    /**
     * Requests quiz and lesson stats for the classroom. loadQuizTable later reads the stored
     * results from the database, so the bars reflect whatever has been saved by the time the list
     * is rebuilt.
     */
    private fun callStatsApi() {
        helper.getQuizStats(false, mClassroomId.toString())
        helper.getLessonStats(mClassroomId)
    }

    /**
     * Rebuilds mListSection from mListCompleteSection with the current filters, re-reading each
     * kept section's materials from the database. Sections are appended by fetchMaterialsFromDb,
     * not by this loop.
     */
    fun updateSectionsByFilter() {
        // The loop works on a copy of mListCompleteSection. mListSection is emptied and then
        // refilled by fetchMaterialsFromDb, one append per kept section.
        val sectionTemp: MutableList<Section> = ArrayList()
        sectionTemp.addAll(mListCompleteSection)
        mListSection.clear()
        for (section in sectionTemp) {
            // Keep rule by section label: with the project filter on, only the "!Projects" section
            // is kept; with the lessons or assessments filter on, that section is dropped; with no
            // type filter, every section is kept. For example, sections [Intro, !Projects] give
            // [!Projects] under the project filter and [Intro] under the lessons filter.
            if ((!showOnlyProject || section.label == "!Projects")
                    && (!showOnlyLessons && !showOnlyAssessment || section.label != "!Projects")) {
                fetchMaterialsFromDb(section)
            }
        }
        // Expands the section that contains scrollToMaterialId and passes its section id and the
        // material's index to the adapter. Only the first match in each section is used.
        for (section in mListSection) {
            section.materialList?.let {
                for (index in it.indices) {
                    if (it[index].materialId == scrollToMaterialId) {
                        section.isSectionCollapsed = false
                        mSectionAdapter.setScrollSectionId(section.sectionId, index)
                        break
                    }
                }
            }
        }
        mSectionAdapter.setScrollSectionId(0, -1)
        // The filter bar and empty message are updated before the "!Projects" section is moved;
        // the move does not change whether the list is empty.
        loadNoResultView()
        // Moves the "!Projects" section to the end when projects are enabled. The loop breaks
        // right after the move, so it never iterates over the changed list.
        if (mClassroom != null && mClassroom!!.isStudentProjectEnabled) {
            for (section in mListSection) {
                if (section.label == "!Projects") {
                    mListSection.remove(section)
                    mListSection.add(section)
                    break
                }
            }
        }
        // Full redraw, needed because rows were removed, added and reordered.
        mSectionAdapter.notifyDataSetChanged()
    }

    /**
     * Reads one section's stored materials, applies the type and completion filters, attaches
     * stats and appends the section to mListSection. The totals count every stored material before
     * filtering: a section with 5 stored items has totalMaterials 5 even when the lessons filter
     * leaves 2 visible.
     */
    private fun fetchMaterialsFromDb(section: Section?) {
        // Returns without appending when the fragment is detached, because requireActivity would
        // throw, or when the section is null.
        if (!isAdded || section == null) return
        section.materialList?.clear()
        mListLessonAssessment.clear()
        val materialEntityList = AppDataBase.getDatabaseInstance(requireActivity())
                .materialDao().getMaterialsFromSectionIdMain(section.sectionId)
        var totalLessons = 0
        var totalAssessment = 0
        var totalMaterials = 0
        var SectionId = 0
        // A null or empty result still appends the section, with its material list cleared,
        // through the else branch at the end.
        if (materialEntityList != null && !materialEntityList.isEmpty()) {
            val mListMaterials: MutableList<Material> = ArrayList()
            val entityList = materialEntityList
            for (mEntity in entityList) {
                val mat = getMaterialData(mEntity)
                if (mat != null) {
                    if (mat.qidIds != null) {
                        if (mat.qidIds!!.isNotEmpty()) {
                            // qids holds JSON. Only the qidIdArray member is read, and each
                            // element is converted with asInt. A parse error from readTree is not
                            // caught here.
                            val jsonNode = App.objectMapper.readTree(mat.qidIds)
                            if (jsonNode.has("qidIdArray")) {
                                val jsonNodeArray = jsonNode["qidIdArray"]
                                for (node in jsonNodeArray) {
                                    mListLessonAssessment.add(node.asInt())
                                }
                            }
                        }
                    }
                    totalMaterials++
                    // types 0 and 4 are lessons, 6 is a project and 7 is a survey
                    if (mat.type == SectionsModel.MATERIAL_TYPE_LESSON || mat.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                        totalLessons++
                    }
                    // Every type that is not a lesson, SCORM lesson or survey counts as an
                    // assessment, so projects are counted here too.
                    if (mat.type != SectionsModel.MATERIAL_TYPE_LESSON && mat.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && mat.type != SectionsModel.MATERIAL_TYPE_SURVEY) {
                        totalAssessment++
                    }
                    // True when the active type filter excludes this material. Lessons mode hides
                    // everything but lessons and SCORM lessons; assessments mode hides lessons,
                    // SCORM lessons and surveys; project mode hides everything but student
                    // projects. For example, a survey is hidden in both lessons and assessments
                    // mode.
                    val HideMaterial = (showOnlyLessons
                            && (mat.type != SectionsModel.MATERIAL_TYPE_LESSON
                            && mat.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON))
                            || (showOnlyAssessment
                            && (mat.type == SectionsModel.MATERIAL_TYPE_LESSON || mat.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON
                            || mat.type == SectionsModel.MATERIAL_TYPE_SURVEY))
                            || (showOnlyProject && mat.type != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)
                    if (HideMaterial) continue
                    // Completion filter read from the adapter: 1 drops completed items, 2 drops
                    // unavailable items, 3 drops both, and 0 or any other value drops nothing. The
                    // flags are compared with 1, so other non-zero values do not hide a material.
                    if (mSectionAdapter.filter_type == FILTER_HIDE_COMPLETED) {
                        if (mat.isCompletedMaterial == 1) {
                            continue
                        }
                    } else if (mSectionAdapter.filter_type == FILTER_HIDE_UNAVAILABLE) {
                        if (mat.isUnavailableMaterial == 1) {
                            continue
                        }
                    } else if (mSectionAdapter.filter_type == FILTER_HIDE_COMPLETED_UNAVAILABLE) {
                        if (mat.isUnavailableMaterial == 1 || mat.isCompletedMaterial == 1) {
                            continue
                        }
                    }
                    // SectionId ends up as the section id of the last material that passed every
                    // filter; it is used below to find the section again.
                    SectionId = mat.sectionId
                    // Copies classroom details onto the material from the matching entry already
                    // in mListSection. When no entry matches, the values set by getMaterialData
                    // remain.
                    for (mSection in mListSection) {
                        if (SectionId == mSection.sectionId) {
                            mat.setClassroomId(mSection.classId)
                                    .setClassroomTitle(if (mClassroom != null) mClassroom!!.name else null)
                                    .setClassroomLessonProgressionAccess(if (mClassroom != null) mClassroom!!.lessonProgressionEnabled else 0)
                                    .setClassroomLearningProgressionEnabled(if (mClassroom != null) mClassroom!!.learningProgressionEnabled else 0)
                                    .setGroupId(mClassroom?.groupId ?: 0)
                                    .setClassroomPermissionsMap(permissionMap)
                            break
                        }
                    }
                    // loadQuizTable returns the same material after adding its stats, and that
                    // returned object is what gets stored.
                    mat.let {
                        loadQuizTable(it)
                    }.also {
                        mListMaterials.add(it)
                    }
                }
            }
            // With a type filter on, a section with no matching materials is still appended but
            // flagged isNoMaterialAvailable, so the adapter can show it as empty. Without a filter
            // the flag is left as it was.
            if (showOnlyAssessment || showOnlyLessons || showOnlyProject) {
                section.isNoMaterialAvailable = false
                mListSection.add(section)
                if (mListMaterials.isEmpty()) {
                    section.isNoMaterialAvailable = true
                }
            } else {
                mListSection.add(section)
            }
            // The lookup uses SectionId from the last kept material. If no listed section has that
            // id, the method returns without setting the material list or the totals.
            if (!mListMaterials.isEmpty()) {
                section.isNoMaterialAvailable = false
                var mCurrentSection: Section? = null
                for (mSection in mListSection) {
                    if (SectionId == mSection.sectionId) {
                        mCurrentSection = mSection
                        break
                    }
                }
                if (mCurrentSection == null) return
                // updateMaterialCards drops materials that are tied to lessons when no type filter
                // is on.
                mCurrentSection.materialList = updateMaterialCards(mListMaterials)
                mCurrentSection.totalMaterials = totalMaterials
                mCurrentSection.totalAssessment = totalAssessment
                mCurrentSection.totalLessons = totalLessons
            }
        } else {
            // Sections with no stored materials are listed as they are.
            mListSection.add(section)
        }
    }

    /**
     * Refreshes one already listed section in place, without appending it to mListSection, so a
     * single row can be redrawn with notifyItemChanged. Like fetchMaterialsFromDb, it clears
     * mListLessonAssessment, so the lesson-linked ids come only from this same section.
     */
    internal fun fetchUpdatedMaterialsFromDb(section: Section?) {
        if (!isAdded || section == null) return
        section.materialList?.clear()
        mListLessonAssessment.clear()

        val materialEntityList = AppDataBase.getDatabaseInstance(requireActivity())
                .materialDao().getMaterialsFromSectionIdMain(section.sectionId)
        var totalLessons = 0
        var totalAssessment = 0
        var totalMaterials = 0

        // With nothing stored, the section keeps its cleared list, its old totals and its flags.
        // The 440 success handler sets isNoMaterialAvailable before calling this method.
        if (materialEntityList != null && !materialEntityList.isEmpty()) {
            val mListMaterials: MutableList<Material> = ArrayList()
            val entityList = materialEntityList
            for (mEntity in entityList) {
                val mat = getMaterialData(mEntity)
                if (mat != null) {
                    if (mat.qidIds != null) {
                        if (mat.qidIds!!.isNotEmpty()) {
                            val jsonNode = App.objectMapper.readTree(mat.qidIds)
                            if (jsonNode.has("qidIdArray")) {
                                val jsonNodeArray = jsonNode["qidIdArray"]
                                for (node in jsonNodeArray) {
                                    mListLessonAssessment.add(node.asInt())
                                }
                            }
                        }
                    }
                    totalMaterials++
                    // types 0 and 4 are lessons, 6 is a project and 7 is a survey
                    if (mat.type == SectionsModel.MATERIAL_TYPE_LESSON || mat.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                        totalLessons++
                    }
                    if (mat.type != SectionsModel.MATERIAL_TYPE_LESSON && mat.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && mat.type != SectionsModel.MATERIAL_TYPE_SURVEY) {
                        totalAssessment++
                    }
                    val HideMaterial = (showOnlyLessons
                            && (mat.type != SectionsModel.MATERIAL_TYPE_LESSON && mat.type != SectionsModel.MATERIAL_TYPE_SCORM_LESSON))
                            || (showOnlyAssessment
                            && (mat.type == SectionsModel.MATERIAL_TYPE_LESSON || mat.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON
                            || mat.type == SectionsModel.MATERIAL_TYPE_SURVEY))
                            || (showOnlyProject && mat.type != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)
                    if (HideMaterial) continue
                    if (mSectionAdapter.filter_type == FILTER_HIDE_COMPLETED) {
                        if (mat.isCompletedMaterial == 1) {
                            continue
                        }
                    } else if (mSectionAdapter.filter_type == FILTER_HIDE_UNAVAILABLE) {
                        if (mat.isUnavailableMaterial == 1) {
                            continue
                        }
                    } else if (mSectionAdapter.filter_type == FILTER_HIDE_COMPLETED_UNAVAILABLE) {
                        if (mat.isUnavailableMaterial == 1 || mat.isCompletedMaterial == 1) {
                            continue
                        }
                    }
                    // This local shadows the mSectionId field, so the field used by the browser
                    // result callback is not changed here.
                    val mSectionId = mat.sectionId
                    for (mSection in mListSection) {
                        if (mSectionId == mSection.sectionId) {
                            mat.setClassroomId(mSection.classId)
                                    .setClassroomTitle(if (mClassroom != null) mClassroom!!.name else null)
                                    .setClassroomLessonProgressionAccess(if (mClassroom != null) mClassroom!!.lessonProgressionEnabled else 0)
                                    .setClassroomLearningProgressionEnabled(if (mClassroom != null) mClassroom!!.learningProgressionEnabled else 0)
                                    .setGroupId(mClassroom?.groupId ?: 0)
                                    .setClassroomPermissionsMap(permissionMap)
                            break
                        }
                    }
                    mat.let {
                        loadQuizTable(it)
                    }.also {
                        mListMaterials.add(it)
                    }
                }
            }

            // Unlike fetchMaterialsFromDb, the flag is also reset to false when no filter is on. A
            // section that was empty therefore loses its empty state once materials arrive.
            if (showOnlyAssessment || showOnlyLessons || showOnlyProject) {
                section.isNoMaterialAvailable = false
                if (mListMaterials.isEmpty()) {
                    section.isNoMaterialAvailable = true
                }
            } else {
                // With no type filter, isNoMaterialAvailable ends false whenever the section has
                // stored materials.
                section.isNoMaterialAvailable = false
            }
            // When every material was filtered out, the list cleared at the top is not replaced,
            // so the row shows no materials.
            if (!mListMaterials.isEmpty()) {
                section.materialList = updateMaterialCards(mListMaterials)
            }
            // Totals are written even when every material was filtered out, because they count
            // stored materials, not shown ones.
            section.totalMaterials = totalMaterials
            section.totalAssessment = totalAssessment
            section.totalLessons = totalLessons
        }
    }

    /**
     * The filter bar shows only when some section exists. The empty message shows only when the
     * filtered list is empty and no refresh is running.
     */
    private fun loadNoResultView() {
        if (mListCompleteSection.isEmpty()) {
            materialFilters.visibility = View.GONE
        } else {
            materialFilters.visibility = View.VISIBLE
        }
        if (mListSection.isEmpty()) {
            txtNoResult.visibility = View.VISIBLE
        } else {
            txtNoResult.visibility = View.GONE
        }
        if (mSwipeRefreshLayout.isRefreshing) {
            txtNoResult.visibility = View.GONE
        }
    }

    /**
     * Observes the classroom's sections in ascending order and rebuilds both lists from a
     * non-empty emission. Each call adds a new observer bound to the view lifecycle, and that
     * observer removes itself after its first non-empty emission.
     */
    private fun setUpSectionViewModel() {
        val liveData = mSectionViewModel.getSectionsByClassroomIdOrderByASC(mClassroomId.toString())
        liveData.observe(viewLifecycleOwner, object : Observer<List<SectionEntity?>?> {

            override fun onChanged(sectionEntityList: List<SectionEntity?>?) {
                // Cleared on every emission, including empty ones. An empty result therefore
                // leaves mListCompleteSection empty while mListSection keeps its last contents.
                mListCompleteSection.clear()
                if (sectionEntityList != null && !sectionEntityList.isEmpty()) {
                    liveData.removeObserver(this)
                    val sectionListTemp: MutableList<Section?> = ArrayList()
                    // Old entries are kept to carry over per-section UI state. A new section found
                    // by indexOf in the old list inherits its collapsed and no-material flags, so
                    // a reload keeps what the user had expanded. The match depends on Section's
                    // equals.
                    if (!mListSection.isEmpty()) {
                        sectionListTemp.addAll(mListSection)
                    }
                    mListSection.clear()
                    mListLessonAssessment.clear()
                    loadingHeaderLayout.visibility = View.GONE
                    var project: Section? = null
                    for (sectionEntity in sectionEntityList) {
                        val section = getSectionData(sectionEntity)
                        if (!sectionListTemp.isEmpty()) {
                            val index = sectionListTemp.indexOf(section)
                            if (index != -1) {
                                section?.isSectionCollapsed = sectionListTemp[index]!!.isSectionCollapsed
                                section?.isNoMaterialAvailable = sectionListTemp[index]!!.isNoMaterialAvailable
                            }
                        }
                        section?.let { mListCompleteSection.add(it) }
                        // Appends the section to mListSection with its materials.
                        // updateSectionsByFilter rebuilds mListSection again at the end.
                        fetchMaterialsFromDb(section)
                    }
                    for (section in mListSection) {
                        section.materialList?.let {
                            for (index in it.indices) {
                                if (it[index].materialId == scrollToMaterialId) {
                                    section.isSectionCollapsed = false
                                    mSectionAdapter.setScrollSectionId(section.sectionId, index)
                                    break
                                }
                            }
                        }
                    }
                    mSectionAdapter.setScrollSectionId(0, -1)
                    // With exactly one section that has materials, the spinner is stopped and the
                    // list rebuilt once the view is started. With any other count this method
                    // leaves the spinner alone.
                    if (mListSection.isNotEmpty() && mListSection.size == 1 && !mListSection[0].isNoMaterialAvailable) {
                        mCoroutineScope.launchWhenStarted {
                            setUpMaterialScopes()
                        }
                        loadNoResultView()
                    }
                    // The same "!Projects" move is repeated by updateSectionsByFilter below, which
                    // rebuilds mListSection from mListCompleteSection.
                    if (mClassroom != null && mClassroom!!.isStudentProjectEnabled) {
                        for (section in mListSection) {
                            if (section.label == "!Projects") {
                                mListSection.remove(section)
                                project = section
                                break
                            }
                        }
                        if (project != null) {
                            mListSection.add(project)
                        }
                    }
                    updateSectionsByFilter()
                }
            }
        })
    }

    /**
     * Records a material to scroll to and starts a refresh. The id is used the next time
     * updateSectionsByFilter or setUpSectionViewModel rebuilds the list.
     */
    fun setScrollToMaterial(scrollToMaterialId: Int) {
        this.scrollToMaterialId = scrollToMaterialId
        onRefresh()
    }

    /**
     * 0 means no target. The value stays set after a match, so later rebuilds look for the same
     * material again.
     */
    private var scrollToMaterialId = 0
    /**
     * Starts a network load of sections and stats after checking that the user may view classroom
     * materials.
     */
    private fun onRefresh() {
        materialFilters.visibility = View.VISIBLE
        txtNoResult.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = true
        // With no classroom object the check is skipped and the request always goes out.
        if (mClassroom != null) {
            val permissions = Utils.getPermissionsMap(mClassroom!!.permissions)
            val app = App.getInstance()
            // Access comes from a true "view lessons" or "view quizzes" classroom permission, or
            // from the site permission; a missing key counts as false. For example, {view
            // lessons=false, view quizzes=true} passes.
            val hasAssessmentViewAccess = permissions.containsKey("view lessons") && permissions["view lessons"]!!
                    || permissions.containsKey("view quizzes") && permissions["view quizzes"]!!
                    || app.getSitePermission("view any classroom materials", false)
            // Without access the request is skipped and the empty message is shown, so no section
            // event arrives for this load.
            if (!hasAssessmentViewAccess) {
                materialFilters.visibility = View.GONE
                txtNoResult.visibility = View.VISIBLE
                mSwipeRefreshLayout.visibility = View.VISIBLE
                mSwipeRefreshLayout.isRefreshing = false
                return
            }
        }
        // Results arrive through EventBus and are handled by onEventMainThread.
        helper.getSections(mClassroomId, null)
        callStatsApi()
    }

    /**
     * Stops the refresh spinner and rebuilds the filtered list inside a coroutine on the view
     * lifecycle scope. Exceptions thrown inside are printed; anything that escapes goes to the
     * handler, whose body is empty.
     */
    private fun setUpMaterialScopes() {
        mCoroutineScope.launch(mCoroutineExceptionHandler) {
            try {
                mSwipeRefreshLayout.isRefreshing = false
                updateSectionsByFilter()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters here. The coroutine scope, classroom, permission map and helper must be set
     * before initViews and onRefresh, which use them. EventBus registration must come before
     * onRefresh so the responses to its requests are received.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_section_list_new, container, false)
        overlay = rootView.findViewById(R.id.overlay)
        // Scope tied to the view, so its coroutines end with the view; onDestroyView also cancels
        // it.
        mCoroutineScope = viewLifecycleOwner.lifecycleScope
        info = App.getInstance().getPvtSiteInfo()
        mSectionViewModel = ViewModelProvider(this).get(SectionViewModel::class.java)
        // The classroom is optional. Without it the project filter stays hidden and classroom
        // fields fall back to null or 0.
        if (arguments != null && requireArguments().containsKey(CLASSROOM_KEY)) {
            mClassroom = requireArguments().getSerializable(CLASSROOM_KEY) as Classroom?
        }
        // Passed to the adapter in initViews and dismissed on command 122.
        publishProgressDialog = ProgressDialog(requireActivity())
        // Matched by unregister in onDestroyView. The onEventMainThread methods receive events
        // only between those two calls.
        EventBus.getDefault().register(this)
        isOtherUser = App.getInstance().getSitePermission("is other role", false)
        if (arguments != null && requireArguments().containsKey(CLASSROOM_ID_KEY)) {
            mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY)
        }
        if (arguments != null && requireArguments().containsKey(PERMISSION_KEY)) {
            // Unchecked cast; the argument is expected to be a HashMap<String, Boolean>.
            permissionMap = requireArguments().getSerializable(PERMISSION_KEY) as HashMap<String, Boolean>?
        }
        helper = ServiceHelper(requireContext(), TAG)
        initViews(rootView)
        onRefresh()
        // Paints the filter buttons for the initial state, where all three flags are false.
        setUpDefaultUI()
        return rootView
    }

    /**
     * Called by EventBus on the main thread for error events. Command 49 stops the spinner and
     * reloads the sections from the database. Command 440 collapses one section and marks it empty
     * when it has no stored materials.
     */
    fun onEventMainThread(errorEventModel: ErrorEventModel) {
        when (errorEventModel.cmd) {
            49 -> {
                mSwipeRefreshLayout.isRefreshing = false
                setUpSectionViewModel()
            }
            440 -> {
                val sectionId = errorEventModel.id
                if (!mListSection.isEmpty()) {
                    for (mSection in mListSection) {
                        if (sectionId == mSection.sectionId) {
                            val materialEntityList = AppDataBase.getDatabaseInstance(requireActivity())
                                    .materialDao().getMaterialsFromSectionIdMain(sectionId)
                            // A null result leaves the empty flag unchanged; only an empty list
                            // sets it.
                            if (materialEntityList != null && materialEntityList.isEmpty()) {
                                mSection.isNoMaterialAvailable = true
                            }
                            mSection.isSectionCollapsed = true
                            break
                        }
                    }
                }
                // The full redraw runs even when no section matched.
                mSectionAdapter.notifyDataSetChanged()
            }
        }
    }

    private var publishProgressDialog: ProgressDialog? = null

    /**
     * Called by EventBus on the main thread for success responses; the command number chooses
     * which part of the list is reloaded. Commands not listed are ignored.
     */
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            // One section's materials have arrived. The stored section's loading flag is reset to
            // 0 in the database, the matching row is refreshed from the database, and only that
            // row is redrawn.
            440 -> {
                val sectionId = eventResponse.entityId
                mCoroutineScope.launch {
                    val mMaterialsList = AppDataBase.getDatabaseInstance(requireActivity())
                            .materialDao().getMaterialsFromSectionIdMain(sectionId)

                    val mSection = AppDataBase.getDatabaseInstance(requireActivity())
                            .sectionsDao().getSectionsByIdCoroutines(sectionId.toString())
                    // Persisting loading = 0 keeps a later database reload from showing the
                    // section as loading again, since getSectionData turns loading 1 into
                    // isLoading.
                    if (mSection != null) {
                        mSection.loading = 0
                        AppDataBase.getDatabaseInstance(requireActivity()).sectionsDao().updateSection(mSection)
                    }
                    // An index loop is used because notifyItemChanged needs the row position.
                    for (index in mListSection.indices) {
                        val section = mListSection[index]
                        if (section.sectionId == sectionId) {
                            section.isLoading = false
                            // Set before fetchUpdatedMaterialsFromDb, which leaves this flag alone
                            // when nothing is stored.
                            if (mMaterialsList == null || mMaterialsList.isEmpty()) section.isNoMaterialAvailable = true
                            fetchUpdatedMaterialsFromDb(section)
                            mSectionAdapter.notifyItemChanged(index)
                            break
                        }
                    }
                }
            }
            // The dialog is nulled after dismiss, so the next delete or publish callback creates a
            // fresh one.
            211 -> {
                mProgressDialog?.dismiss()
                mProgressDialog = null
                setUpSectionViewModel()
            }
            31, 452 -> setUpSectionViewModel()
            // Dismisses both dialogs, then re-filters the current section list. Unlike
            // setUpSectionViewModel, this re-reads materials but not the section list itself.
            122 -> {
                publishProgressDialog?.dismiss()
                mProgressDialog?.dismiss()
                mProgressDialog = null
                updateSectionsByFilter()
            }
            205 -> {
                mProgressDialog?.dismiss()
                mProgressDialog = null
                updateSectionsByFilter()
            }
            // Runs only while a pull-to-refresh is active. Each stored section that has materials
            // or is expanded has its stored materials deleted and page 1 requested again; then the
            // sections are reloaded from the database.
            475 -> {
                viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    try {

                        if (mSwipeRefreshLayout.isRefreshing) {
                            val mSectionListViewModel = AppDataBase.getDatabaseInstance(requireActivity())
                                    .sectionsDao().getSectionsByClassIdOrderByCoroutines(mClassroomId.toString())
                            if (mSectionListViewModel != null && !mSectionListViewModel.isEmpty()) {

                                for (sectionEntity in mSectionListViewModel) {
                                    if (sectionEntity != null) {

                                        val mListMaterialViewModel = AppDataBase.getDatabaseInstance(requireActivity())
                                                .materialDao().getMaterialsFromSectionIdMain(sectionEntity.id)
                                        // Expanded is tested against the label_false string
                                        // resource. A null value matches neither resource, so such
                                        // a section is reloaded only when it has stored materials.
                                        if ((mListMaterialViewModel != null && !mListMaterialViewModel.isEmpty()) ||
                                                sectionEntity.sectionCollapsed == getString(R.string.label_false)) {
                                            AppDataBase.getDatabaseInstance(requireActivity()).materialDao().deleteMaterialsBySectionIdCoroutines(sectionEntity.id)
                                            // onLoadMaterials stores its last argument as
                                            // isSectionCollapsed, so passing the collapsed test
                                            // keeps each section's current state: a section stored
                                            // as label_true stays collapsed.
                                            onLoadMaterials(sectionEntity.id, mClassroomId, 1,
                                                    sectionEntity.sectionCollapsed == getString(R.string.label_true))
                                        }
                                    }
                                }
                            }
                            setUpSectionViewModel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Like command 475, but only sections with stored materials are requested again; empty
            // ones turn the spinner off and are skipped. setUpSectionViewModel runs even when no
            // refresh is active.
            49, 465 -> {
                viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    try {
                        if (mSwipeRefreshLayout.isRefreshing) {
                            val mSectionListViewModel = AppDataBase.getDatabaseInstance(requireActivity())
                                    .sectionsDao().getSectionsByClassIdOrderByCoroutines(mClassroomId.toString())
                            if (mSectionListViewModel != null && !mSectionListViewModel.isEmpty()) {

                                for (sectionEntity in mSectionListViewModel) {
                                    if (sectionEntity != null) {

                                        val mListMaterialViewModel = AppDataBase.getDatabaseInstance(requireActivity())
                                                .materialDao().getMaterialsFromSectionIdMain(sectionEntity.id)
                                        if ((mListMaterialViewModel == null || mListMaterialViewModel.isEmpty())) {
                                            mSwipeRefreshLayout.isRefreshing = false
                                            continue
                                        } else {
                                            AppDataBase.getDatabaseInstance(requireActivity()).materialDao().deleteMaterialsBySectionIdCoroutines(sectionEntity.id)
                                            onLoadMaterials(sectionEntity.id, mClassroomId, 1,
                                                    sectionEntity.sectionCollapsed == getString(R.string.label_true))
                                        }
                                    }
                                }
                            }
                        }
                        setUpSectionViewModel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            // Stops the spinner and rebuilds the list from the current section lists.
            50 -> setUpMaterialScopes()
            // Handled by onEventMainThreadLaunch, which receives this fragment; it runs in a
            // coroutine that uses the handler with the empty body.
            441 -> {
                mCoroutineScope.launch(mCoroutineExceptionHandler) {
                    onEventMainThreadLaunch(eventResponse = eventResponse, sectionsFragment = this@SectionListFragmentNew)
                }
            }
        }
    }

    /**
     * Only the filter colors depend on the default state; all three flags start as false.
     */
    private fun setUpDefaultUI() {
        updateLessonAssessmentUI()
    }

    /**
     * Colors the three type filter buttons. The active one gets a background in the primary color
     * and the primary text color; the others get the surface color background and the title text
     * color. Colors come from shared preferences, using the _DARK keys in dark mode, and a missing
     * key leaves that view's previous color. Color.parseColor throws on a malformed stored string.
     */
    private fun updateLessonAssessmentUI() {
        if (showOnlyProject) {
            // The primary color and a 15 dp value go to Utils.getDrawableWithStrokePadding to
            // build the selected background.
            val selectedFilterBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                    ViewUtils.getPrimaryColor(requireActivity()),
                    Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
            tvFilterProject.background = selectedFilterBg
            //update text color for the selected filter
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null)
                if (colorCode != null) {
                    tvFilterProject.setTextColor(Color.parseColor(colorCode))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null)
                if (colorCode != null) {
                    tvFilterProject.setTextColor(Color.parseColor(colorCode))
                }
            }
            // In this branch each of the two unselected buttons gets its own drawable instance.
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterLessons.background = lessonAssessmentBg
                    tvFilterAssessments.background = lessonAssessmentBg1
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                if (colorCode1 != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterLessons.background = lessonAssessmentBg
                    tvFilterAssessments.background = lessonAssessmentBg1
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                if (colorCode1 != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                }
            }
        } else if (showOnlyAssessment) {
            val selectedFilterBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                    ViewUtils.getPrimaryColor(requireActivity()),
                    Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
            tvFilterAssessments.background = selectedFilterBg
            //update text color for the selected filter
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null)
                if (colorCode != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null)
                if (colorCode != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode))
                }
            }
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterLessons.background = lessonAssessmentBg
                    tvFilterProject.background = lessonAssessmentBg1
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                if (colorCode1 != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterLessons.background = lessonAssessmentBg
                    tvFilterProject.background = lessonAssessmentBg1
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                if (colorCode1 != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                }
            }
        } else if (showOnlyLessons) {
            // Lessons mode; here the two unselected buttons are given one shared drawable
            // instance.
            val selectedFilterBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                    ViewUtils.getPrimaryColor(requireActivity()),
                    Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
            tvFilterLessons.background = selectedFilterBg
            //update text color for the selected filter
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null)
                if (colorCode != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null)
                if (colorCode != null) {
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode))
                }
            }
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterAssessments.background = lessonAssessmentBg
                    tvFilterProject.background = lessonAssessmentBg
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                if (colorCode1 != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterAssessments.background = lessonAssessmentBg
                    tvFilterProject.background = lessonAssessmentBg
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                if (colorCode1 != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                }
            }
        } else {
            // No filter is active, so all three buttons use the unselected style.
            val selectedFilterBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                    ViewUtils.getPrimaryColor(requireActivity()),
                    Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterAssessments.background = lessonAssessmentBg1
                    tvFilterProject.background = lessonAssessmentBg1
                    tvFilterLessons.background = lessonAssessmentBg
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                if (colorCode1 != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                }
            } else {
                val colorCode = app.getSharedPrefs().getString("SURFACE_COLOR", null)
                if (colorCode != null) {
                    val lessonAssessmentBg = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    val lessonAssessmentBg1 = Utils.getDrawableWithStrokePadding(requireActivity(),
                            Color.parseColor(colorCode),
                            Utils.convertDpToPx(requireActivity(), 15F), 0, null, 0)
                    tvFilterAssessments.background = lessonAssessmentBg1
                    tvFilterProject.background = lessonAssessmentBg1
                    tvFilterLessons.background = lessonAssessmentBg
                }
                val colorCode1 = app.getSharedPrefs().getString("TITLE_TEXT_COLOR", null)
                if (colorCode1 != null) {
                    tvFilterAssessments.setTextColor(Color.parseColor(colorCode1))
                    tvFilterProject.setTextColor(Color.parseColor(colorCode1))
                    tvFilterLessons.setTextColor(Color.parseColor(colorCode1))
                }
            }
        }
    }

    /**
     * Maps a stored section to a Section for this classroom. Null input gives null, which callers
     * skip.
     */
    private fun getSectionData(mEntity: SectionEntity?): Section? {
        if (mEntity == null) return null else {
            val mSection = Section(mEntity.id, mClassroomId)
            // loading 1 means a material request is running for this section; any other value
            // counts as not loading.
            mSection.isLoading = mEntity.loading == 1
            mSection.title = mEntity.title
            mSection.label = mEntity.label
            mSection.description = mEntity.description
            mSection.sectionLearningProgression = mEntity.sectionLearningProgressionEnabled == 1
            // A null stored value counts as collapsed. Otherwise only the label_true string
            // collapses the section, and any other string, such as label_false, expands it.
            if (mEntity.sectionCollapsed == null) mSection.isSectionCollapsed = true else {
                if (mEntity.sectionCollapsed == getString(R.string.label_true)) {
                    mSection.isSectionCollapsed = true
                } else {
                    mSection.isSectionCollapsed = false
                }
            }
            mSection.groupId = mClassroom?.groupId ?: 0
            return mSection
        }
    }

    /**
     * Values of the adapter's filter_type; they must match what fetchMaterialsFromDb compares
     * against.
     */
    private val FILTER_DEFAULT = 0
    private val FILTER_HIDE_COMPLETED = 1
    private val FILTER_HIDE_UNAVAILABLE = 2
    private val FILTER_HIDE_COMPLETED_UNAVAILABLE = 3
    /**
     * Opens a tooltip anchored to the settings button with two switches, hide completed and hide
     * unavailable, whose combination sets the adapter's filter_type. Each switch change rebuilds
     * the list at once, and the tooltip listener redraws every row.
     */
    private fun createPopUpMenu(v: TextView) {
        val layout = layoutInflater.inflate(R.layout.material_filters_pop_up, null)
        val filter = mSectionAdapter.filter_type
        val hideCompletedMaterials = layout.findViewById<SwitchCompat>(R.id.scHideCompletedMaterials)
        // Switch states are rebuilt from the current filter. For example, filter 3 checks both
        // switches and filter 1 checks only the first.
        hideCompletedMaterials.isChecked = filter == FILTER_HIDE_COMPLETED || filter == FILTER_HIDE_COMPLETED_UNAVAILABLE
        val hideUnavailableMaterials = layout.findViewById<SwitchCompat>(R.id.scHideUnavailableMaterials)
        hideUnavailableMaterials.isChecked = filter == FILTER_HIDE_UNAVAILABLE || filter == FILTER_HIDE_COMPLETED_UNAVAILABLE
        var sitePrefs = App.getInstance().pvtSiteInfo
        // The switch's own text is used as a format string and filled with the site's "!lesson"
        // term, or with "lesson" when site info is missing.
        var hideUnavailableMaterialsLabel = String.format(
                hideUnavailableMaterials.text.toString(), if (sitePrefs != null) sitePrefs.whitelistTerms["!lesson"] else "lesson"
        )
        val spanHideUnavailableMaterials = SpannableString(hideUnavailableMaterialsLabel)
        val font = Typeface.create("sans-serif", Typeface.NORMAL)
        // Styles the label from index 26 to its end. setSpan throws when the formatted label is
        // shorter than 26 characters.
        spanHideUnavailableMaterials.setSpan(CustomTypefaceSpan("", font), 26, hideUnavailableMaterialsLabel.length, 0)
        val size = Utils.convertDpToPx(activity, 14)
        spanHideUnavailableMaterials.setSpan(AbsoluteSizeSpan(size), 26, hideUnavailableMaterialsLabel.length, 0)
        hideUnavailableMaterials.text = spanHideUnavailableMaterials
        DarkModeUtils.setUpColor(activity, layout.findViewById<View>(R.id.container_layout), DarkModeEnum.SURFACE_COLOR, 1F)
        DarkModeUtils.setUpColor(activity, hideCompletedMaterials, DarkModeEnum.SURFACE_TEXT_COLOR, 1F)
        DarkModeUtils.setUpColor(activity, hideUnavailableMaterials, DarkModeEnum.SURFACE_TEXT_COLOR, 1F)
        DarkModeUtils.setUpColor(activity, layout.findViewById<View>(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1F)
        // The button shows the colored background when any completion filter is on and the plain
        // one otherwise. The dark and light branches use different drawables and preference keys.
        if (ViewUtils.isDarkModeEnable(activity)) {
            val bg = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
            val colorCode = app.getSharedPrefs().getString("PRIMARY_COLOR_DARK", null)
            if (colorCode != null) {
                bg!!.mutate()
                        .setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
            }
            val materialsTypeFilterBg = requireActivity().getDrawable(R.drawable.materials_filter_settings_blackbg)
            v.background = if (filter == FILTER_DEFAULT) materialsTypeFilterBg else bg
            if (filter == FILTER_DEFAULT) {
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_materials_filter_settings_24px, 0, 0, 0)
            } else {
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_black_24px, 0, 0, 0)
            }
            hideCompletedMaterials.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                val bgOnSelected = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
                val colorCode1 = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                if (colorCode1 != null) {
                    bgOnSelected!!.mutate()
                            .setColorFilter(Color.parseColor(colorCode1), PorterDuff.Mode.SRC_ATOP)
                }
                v.background = if (isChecked || hideUnavailableMaterials.isChecked) { //Background
                    bg
                } else {
                    requireActivity().getDrawable(R.drawable.materials_filter_settings_blackbg)
                }
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isChecked || hideUnavailableMaterials.isChecked) {
                            R.drawable.ic_settings_black_24px
                        } else {
                            R.drawable.ic_materials_filter_settings_24px
                        }, 0, 0, 0)
                // Worked example: turning hide-completed on gives 1 here, and if hide-unavailable
                // is also on, the check below raises it to 3. Turning it off gives 2 when
                // hide-unavailable is on, or 0 when both are off.
                var filterType = FILTER_HIDE_COMPLETED
                if (!isChecked && hideUnavailableMaterials.isChecked) {
                    filterType = FILTER_HIDE_UNAVAILABLE
                } else if (!isChecked) {
                    filterType = FILTER_DEFAULT
                }
                mSectionAdapter.setFilterType(filterType)
                // Reads both switches after the change, so the combined value replaces the single
                // value set just above.
                if (hideCompletedMaterials.isChecked && hideUnavailableMaterials.isChecked) {
                    mSectionAdapter.setFilterType(FILTER_HIDE_COMPLETED_UNAVAILABLE)
                }
                updateSectionsByFilter()
            }
            // Mirror of the listener above for the hide-unavailable switch. On gives 2, or 3 when
            // hide-completed is also on; off gives 1 or 0.
            hideUnavailableMaterials.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                val bgOnSelected = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
                val colorCode1 = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                if (colorCode1 != null) {
                    bgOnSelected!!.mutate()
                            .setColorFilter(Color.parseColor(colorCode1), PorterDuff.Mode.SRC_ATOP)
                }
                v.background = if (isChecked || hideCompletedMaterials.isChecked) { //Background
                    bgOnSelected
                } else {
                    requireActivity().getDrawable(R.drawable.materials_filter_settings_blackbg)
                }
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isChecked || hideCompletedMaterials.isChecked) {
                            R.drawable.ic_settings_black_24px
                        } else {
                            R.drawable.ic_materials_filter_settings_24px
                        }, 0, 0, 0)
                var filterType = FILTER_HIDE_UNAVAILABLE
                if (!isChecked && hideCompletedMaterials.isChecked) {
                    filterType = FILTER_HIDE_COMPLETED
                } else if (!isChecked) {
                    filterType = FILTER_DEFAULT
                }
                mSectionAdapter.setFilterType(filterType)
                if (hideCompletedMaterials.isChecked && hideUnavailableMaterials.isChecked) {
                    mSectionAdapter.setFilterType(FILTER_HIDE_COMPLETED_UNAVAILABLE)
                }
                updateSectionsByFilter()
            }
        } else {
            // Light mode uses the same logic with the white background, the white settings icon
            // and the light preference keys.
            val bg = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
            val colorCode = app.getSharedPrefs().getString("PRIMARY_COLOR", null)
            if (colorCode != null) {
                bg!!.mutate().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
            }
            val materialsTypeFilterBg = requireActivity().getDrawable(R.drawable.materials_filter_settings_whitebg)
            v.background = if (filter == FILTER_DEFAULT) materialsTypeFilterBg else bg
            if (filter == FILTER_DEFAULT) {
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_materials_filter_settings_24px, 0, 0, 0)
            } else {
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_white_24px, 0, 0, 0)
            }

            hideCompletedMaterials.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                val bgOnSelected = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
                val colorCode1 = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                if (colorCode1 != null) {
                    bgOnSelected!!.mutate()
                            .setColorFilter(Color.parseColor(colorCode1), PorterDuff.Mode.SRC_ATOP)
                }
                v.background = if (isChecked || hideUnavailableMaterials.isChecked) { //Background
                    bgOnSelected
                } else {
                    requireActivity().getDrawable(R.drawable.materials_filter_settings_whitebg)
                }
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isChecked || hideUnavailableMaterials.isChecked) {
                            R.drawable.ic_settings_white_24px
                        } else {
                            R.drawable.ic_materials_filter_settings_24px
                        }, 0, 0, 0)
                var filterType = FILTER_HIDE_COMPLETED
                if (!isChecked && hideUnavailableMaterials.isChecked) {
                    filterType = FILTER_HIDE_UNAVAILABLE
                } else if (!isChecked) {
                    filterType = FILTER_DEFAULT
                }
                mSectionAdapter.setFilterType(filterType)
                if (hideCompletedMaterials.isChecked && hideUnavailableMaterials.isChecked) {
                    mSectionAdapter.setFilterType(FILTER_HIDE_COMPLETED_UNAVAILABLE)
                }
                updateSectionsByFilter()
            }
            hideUnavailableMaterials.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                val bgOnSelected = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
                val colorCode1 = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                if (colorCode1 != null) {
                    bgOnSelected!!.mutate()
                            .setColorFilter(Color.parseColor(colorCode1), PorterDuff.Mode.SRC_ATOP)
                }
                v.background = if (isChecked || hideCompletedMaterials.isChecked) { //Background
                    bgOnSelected
                } else {
                    requireActivity().getDrawable(R.drawable.materials_filter_settings_whitebg)
                }
                v.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isChecked || hideCompletedMaterials.isChecked) {
                            R.drawable.ic_settings_white_24px
                        } else {
                            R.drawable.ic_materials_filter_settings_24px
                        }, 0, 0, 0)
                var filterType = FILTER_HIDE_UNAVAILABLE
                if (!isChecked && hideCompletedMaterials.isChecked) {
                    filterType = FILTER_HIDE_COMPLETED
                } else if (!isChecked) {
                    filterType = FILTER_DEFAULT
                }
                mSectionAdapter.setFilterType(filterType)
                if (hideCompletedMaterials.isChecked && hideUnavailableMaterials.isChecked) {
                    mSectionAdapter.setFilterType(FILTER_HIDE_COMPLETED_UNAVAILABLE)
                }
                updateSectionsByFilter()
            }
        }
        // Passes anchor position 3 and the content layout to the tooltip builder, which attaches
        // the tooltip to the activity's content view.
        val tooltip = Tooltip.Builder(requireActivity())
                .anchor(v, 3)
                .content(layout)
        // The listener given to the tooltip redraws every row.
        tooltip.withListener {
            mSectionAdapter.notifyDataSetChanged()
        }.into(requireActivity().findViewById<ViewGroup>(android.R.id.content)).show()

        // Tints the switches only when a primary color exists; the thumb and the track each also
        // need their own preference.
        val primaryColor = ViewUtils.getPrimaryColorInString(activity)
        val thumbColor = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
        val trackColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)

        if (primaryColor != null) {
            if (thumbColor != null) {
                // Each state list pairs the checked state with the primary color, and the empty
                // state set, which matches any state, with the preference color. Order matters
                // because the first matching entry wins.
                var states = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf() // empty
                )
                var colors = intArrayOf(
                        Color.parseColor(primaryColor),
                        Color.parseColor(thumbColor)
                )

                var thumbMyList = ColorStateList(states, colors)
                DrawableCompat.setTintList(hideCompletedMaterials.thumbDrawable, thumbMyList)
                DrawableCompat.setTintList(hideUnavailableMaterials.thumbDrawable, thumbMyList)
            }
            if (trackColor != null) {
                var states = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf() // empty
                )
                // Prefixes an alpha byte to a #RRGGBB string: "#4D" + "1A2B3C" gives "#4D1A2B3C",
                // a partly transparent track. The substring drops the leading '#', so both strings
                // must use the six-digit form.
                var colors = intArrayOf(
                        Color.parseColor("#4D" + primaryColor.substring(1)),
                        Color.parseColor("#66" + trackColor.substring(1))
                )
                val trackMyList = ColorStateList(states, colors)
                DrawableCompat.setTintList(hideCompletedMaterials.trackDrawable, trackMyList)
                DrawableCompat.setTintList(hideUnavailableMaterials.trackDrawable, trackMyList)
            }
        }
    }

    /**
     * Copies a stored material entity into a Material and adds classroom-level values from
     * mClassroom and permissionMap. Null input gives null, which callers skip. viewDraftSubmission
     * is unwrapped with !!, so a null value there throws.
     */
    fun getMaterialData(mEntity: MaterialEntity?): Material? {
        if (mEntity == null) return null else {
            val mMaterial = Material(mEntity.id)
            // In this chain, scorePublished counts as published unless it is null or the text
            // "null" in any case. read, hasEditAccess, hasAttempted and scorm map 0 to false and
            // any other value to true.
            mMaterial.setSectionId(mEntity.sectionId)
                    .setViewDraftSubmission(mEntity.viewDraftSubmission!!)
                    .setTitle(mEntity.title)
                    .setQidIds(mEntity.qids)
                    .setClassroomId(mEntity.classId)
                    .setQuizAttached(mEntity.quizAttached == 1)
                    .setCompletedMaterial(mEntity.completedMaterial)
                    .setUnavailableMaterial(mEntity.unavailableMaterial)
                    .setIsLastMaterial(mEntity.lastMaterial)
                    .setFromDuration(mEntity.fromDuration)
                    .setToDuration(mEntity.toDuration)
                    .setHref(mEntity.href)
                    .setGroupId(mClassroom?.groupId ?: 0)
                    .setMaterialSource(ClassroomNewsFeedActivity::class.java.simpleName)
                    .setDescription(mEntity.description)
                    .setSelfGradeAnytime(mEntity.selfGradeAnytime)
                    .setType(mEntity.type)
                    .setClassroomLessonProgressionAccess(if (mClassroom != null) mClassroom!!.lessonProgressionEnabled else 0)
                    .setClassroomLearningProgressionEnabled(if (mClassroom != null) mClassroom!!.learningProgressionEnabled else 0)
                    .setGroupId(mClassroom?.groupId ?: 0)
                    .setClassroomPermissionsMap(permissionMap)
                    .setClassroomTitle(if (mClassroom != null) mClassroom!!.name else null)
                    .setCoverImage(mEntity.coverImage)
                    .setCreated(mEntity.createdTime)
                    .setUpdated(mEntity.updatedTime)
                    .setFromTime(mEntity.fromTime)
                    .setToTime(mEntity.toTime)
                    .setUserId(mEntity.userId)
                    .setSurveyQnsCount(mEntity.surveyQuestionCount)
                    .setSrid(mEntity.surveyResponseId)
                    .setSurveyTakeAccess(mEntity.surveyTakeAccess)
                    .setSurveyDraftStatus(mEntity.surveyDraftStatus)
                    .setHasSurveyResponded(mEntity.surveyIsResponded)
                    .setSurveyDraftCount(mEntity.surveyDraftCount)
                    .setSurveyTotalPeople(mEntity.surveyTotalPeople)
                    .setSurveyResponders(mEntity.surveyResponders)
                    .setSurveyResponseAccess(mEntity.surveyResponsesAccess)
                    .setSurveyHasResponses(mEntity.surveyHasResponses)
                    .setUserName(mEntity.userName)
                    .setUserRealName(mEntity.userRealName)
                    .setStatus(mEntity.status)
                    .setVisibility(mEntity.visiblity)
                    .setScormPages(mEntity.scormPages)
                    .setGradingComponent(mEntity.gradeComponent)
                    .setAssessmentType(mEntity.assessmentType)
                    .setGradeScheme(mEntity.gradeScheme)
                    .setUserImage(mEntity.userImage)
                    .setTeams(mEntity.team)
                    .setRubric(mEntity.rubric)
                    .setTagCount(mEntity.taggedPost)
                    .setScorePublished(mEntity.scorePublished != null && !mEntity.scorePublished.equals("null", ignoreCase = true))
                    .setPagesCount(mEntity.pages)
                    .setMaxAttempts(mEntity.maxAttempts)
                    .setAttempts(mEntity.attempts)
                    .setMaxScore(mEntity.maxScore)
                    .setScore(mEntity.score).setIsRead(mEntity.read != 0)
                    .setHref(mEntity.href)
                    .setHasEditAccess(mEntity.hasEditAccess != 0)
                    .setHasAttempted(mEntity.hasAttempted != 0)
                    .setLateSubmission(mEntity.lateSubmission)
                    .setLateSubmissionMillis(mEntity.lateSubmissionMillis)
                    .setAuthorId(mEntity.authorId)
                    .setAuthorName(mEntity.authorName)
                    .setAuthorImage(mEntity.authorImage)
                    .setSharedClassrooms(mEntity.sharedClassrooms)
                    .setSharedClassroomAssessment(mEntity.sharedClassroomsAssessment)
                    .setLessonPageIds(mEntity.pageIds)
                    .setLessonSummary(mEntity.summary)
                    .setLessonAssessments(mEntity.assessments)
                    .setLessonProgressionAccess(mEntity.lessonProgression)
                    .setLearningProgressionAccess(mEntity.learningProgressionAccess)
                    .setRequestTime(mEntity.requestTime)
                    .setGrade(mEntity.grade)
                    .setWeightage(mEntity.weightage)
                    .setIsScorm(mEntity.scorm != 0)
                    .setNumberOfQuestions(mEntity.numQuestion)
                    .setSid(mEntity.sid)
                    .setQuizDuration(mEntity.quizDuration)
                    .setLinkedLessons(mEntity.linkedLesson)
                    .setRecordId(mEntity.recordId)
                    .setPostId(mEntity.postTid)
                    .setLessonBank(mEntity.inLessonBank)
            // The peer review fields are set after the chain, on the same object.
            mMaterial.setPeerReviewFrom(mEntity.peerReviewFrom)
            mMaterial.setPeerReviewEnd(mEntity.peerReviewTo)
            mMaterial.setPeerReviewAccess(mEntity.peerReviewAccess)
            mMaterial.setPeerReviewEnabled(mEntity.peerReviewEnabled)
            return mMaterial
        }
    }

    /**
     * Decides which materials a section shows, keeping their order. With any type filter on, every
     * material passed in is kept. Otherwise a material is dropped when it has linked lessons or
     * when its id is in mListLessonAssessment, for example an assessment listed in the qidIdArray
     * of a lesson in the same section.
     */
    private fun updateMaterialCards(materialList: List<Material>): MutableList<Material> {
        val materialListTemp: MutableList<Material> = ArrayList()
        for (mMaterial in materialList) {
            if (showOnlyLessons || showOnlyAssessment || showOnlyProject) {
                materialListTemp.add(mMaterial)
            } else if (mMaterial.linkedLessons != null &&
                    !mMaterial.linkedLessons.isEmpty()) {
                continue
            } else if (!mListLessonAssessment.contains(mMaterial.materialId)) {
                materialListTemp.add(mMaterial)
            }
        }
        return materialListTemp
    }

    /**
     * Adds stats read from the database, chosen by material type: lesson progress bars, survey
     * counts, or quiz counts and bars. It returns the same object, and missing stats leave it
     * unchanged.
     */
    private fun loadQuizTable(mat: Material): Material {
        if (mat.type == SectionsModel.MATERIAL_TYPE_LESSON || mat.type == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
            val mStats = AppDataBase.getDatabaseInstance(requireActivity())
                    .lessonStatsDao().getLessonStatsByIdAndClassroomCoroutines(
                            mat.materialId,
                            mat.classroomId)
            if (mStats != null) {
                val statRead = mStats.read
                val statInProgress = mStats.inProgress
                val statNotStarted = mStats.notStarted
                // Teacher bars divide by read + in progress + not started. For example, 3, 1 and 1
                // give 60.0, 20.0 and 20.0.
                val totalProgress = statRead + statInProgress + statNotStarted
                val statCurrentRead = mStats.currentRead
                mat.setStatRead(statRead)
                        .setStatCurrentRead(statCurrentRead)
                        .setStatInProgress(statInProgress)
                        .setStatNotStarted(statNotStarted)
                val teacherProgressItemList = ArrayList<ProgressItem>()
                val studentProgressItemList = ArrayList<ProgressItem>()
                val teacherReadItem = ProgressItem()
                val teacherInProgressItem = ProgressItem()
                val teacherNotStartedItem = ProgressItem()
                val studentInProgressItem = ProgressItem()
                val studentNotStartedItem = ProgressItem()
                try {
                    // Users with edit access, or with the other-role site permission, get three
                    // class-wide bars. Everyone else gets a personal bar based on pages read.
                    if (mat.hasEditAccess || isOtherUser) {
                        // A zero total throws before any item is added; the catch logs it and both
                        // lists stay empty, so no bar is drawn.
                        if (totalProgress == 0) throw ArithmeticException("/ by zero")
                        teacherReadItem.progressItemPercentage =
                                Math.round(statRead * 100f).toDouble() / totalProgress
                        teacherInProgressItem.progressItemPercentage =
                                Math.round(statInProgress * 100f).toDouble() / totalProgress
                        teacherNotStartedItem.progressItemPercentage =
                                Math.round(statNotStarted * 100f).toDouble() / totalProgress
                        teacherReadItem.color = ViewUtils.getSuccessColor(activity)
                        teacherInProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.lesson_stats_bar_yellow)
                        teacherNotStartedItem.color = ContextCompat.getColor(requireActivity(), R.color.lesson_stats_bar_red)
                        teacherProgressItemList.add(teacherReadItem)
                        teacherProgressItemList.add(teacherInProgressItem)
                        teacherProgressItemList.add(teacherNotStartedItem)
                    } else {
                        // Student bars use pages: currentRead 2 out of 8 pages gives 25.0 read and
                        // 75.0 remaining.
                        val pagesCount = mat.pagesCount
                        if (pagesCount == 0) throw ArithmeticException("/ by zero")
                        studentInProgressItem.progressItemPercentage =
                                Math.round(statCurrentRead * 100f).toDouble() / pagesCount
                        studentNotStartedItem.progressItemPercentage =
                                Math.round((pagesCount - statCurrentRead) * 100f).toDouble() / pagesCount
                        studentInProgressItem.color = ViewUtils.getSuccessColor(requireActivity())
                        studentNotStartedItem.color = ContextCompat.getColor(requireActivity(), R.color.lesson_stats_bar_grey)
                        studentProgressItemList.add(studentInProgressItem)
                        studentProgressItemList.add(studentNotStartedItem)
                    }
                } catch (e: ArithmeticException) {
                    ViewUtils.nonfatalCrashLogs(e)
                }
                // Both lists are set whenever stats exist. One of them is always empty, and both
                // are empty after a zero total.
                mat.setTeacherProgressItemList(teacherProgressItemList)
                mat.setStudentProgressItemList(studentProgressItemList)
            }
        } else if (mat.type == SectionsModel.MATERIAL_TYPE_SURVEY) {
            // Survey counts come from the survey stats table and overwrite the values copied from
            // the material entity.
            val statsEntity = AppDataBase.getDatabaseInstance(requireActivity()).surveyStatsDao().getSurveyStatsById(mat.materialId)
            if (statsEntity != null) {
                val surveyTotalPeople = statsEntity.surveyTotalPeople
                val surveyDraftCount = statsEntity.surveyDraft
                val surveyResponders = statsEntity.surveyResponders
                val surveyResponseAccess = statsEntity.surveyResponseAccess
                val surveyDraftStatus = statsEntity.surveyDraftStatus
                val surveyTakeAccess = statsEntity.surveyTakeAccess
                mat.setSurveyDraftCount(surveyDraftCount)
                        .setSurveyTotalPeople(surveyTotalPeople)
                        .setSurveyResponders(surveyResponders)
                        .setSurveyResponseAccess(surveyResponseAccess)
                        .setSurveyDraftStatus(surveyDraftStatus)
                        .setSurveyTakeAccess(surveyTakeAccess)
            }
        } else {
            // Every other type is read from the quiz stats table; yetToGrade feeds both
            // statNotStarted and yetToGrade.
            val mats = AppDataBase.getDatabaseInstance(requireActivity())
                    .quizStatsDao().getQuizStatsByIdMain(mat.materialId)
            if (mats != null) {
                val totalNumber = mats.totalPeople
                val statQuizTaker = mats.quizTaker
                val statGraded = mats.graded
                val statNotStarted = mats.yetToGrade
                val statDraft = mats.inProgress
                val takeAccess = mats.takeAccess
                val learnerIsDraftStatus = mats.draft
                val takeQuizUrl = mats.takeQuizUrl
                val viewAttemptsUrl = mats.viewAttemptUrl
                mat.setTotalPeople(totalNumber)
                        .setQuizTakers(statQuizTaker)
                        .setGraded(statGraded)
                        .setStatNotStarted(statNotStarted)
                        .setStatDraft(statDraft)
                        .setTakeQuizUrl(takeQuizUrl)
                        .setYetToGrade(statNotStarted)
                        .setViewAttemptsUrl(viewAttemptsUrl).setTakeAccess(takeAccess)
                        .setLearnerIsDraftStatus(learnerIsDraftStatus)
                // Only users with edit access or the other-role permission get quiz bars; for
                // everyone else the quiz progress list is not set.
                if (mat.hasEditAccess || isOtherUser) {
                    val mProgressItemList = ArrayList<ProgressItem>()
                    val mTakenProgressItem = ProgressItem()
                    val mInProgressItem = ProgressItem()
                    val mDraftProgressItem = ProgressItem()
                    try {
                        // Bars divide by totalPeople. For example, 20 people, 5 takers and 2 in
                        // progress give 25.0 taken, 10.0 in progress and 75.0 not taken.
                        mTakenProgressItem.progressItemPercentage =
                                Math.round((statQuizTaker * 100).toFloat()).toDouble() / totalNumber
                        mInProgressItem.progressItemPercentage =
                                Math.round((statDraft * 100).toFloat()).toDouble() / totalNumber
                        mDraftProgressItem.progressItemPercentage =
                                Math.round(((totalNumber - statQuizTaker) * 100).toFloat()).toDouble() / totalNumber
                        mTakenProgressItem.color = ViewUtils.getSuccessColor(requireActivity())
                        mInProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.status_bg)
                        mDraftProgressItem.color = ContextCompat.getColor(requireActivity(), R.color.lesson_stats_bar_red)
                        mProgressItemList.add(mTakenProgressItem)
                        mProgressItemList.add(mInProgressItem)
                        mProgressItemList.add(mDraftProgressItem)
                    } catch (e: ArithmeticException) {
                        ViewUtils.nonfatalCrashLogs(e)
                    }
                    mat.setQuizProgressItemList(mProgressItemList)
                }
            }
        }
        return mat
    }

    /**
     * Colors are reapplied on each resume, so theme or dark-mode changes made elsewhere show on
     * return.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/section", "Section List")
    }

    /**
     * Repaints the filter buttons, the page background and the settings button, then redraws all
     * rows. The settings button is given the plain background and the filter icon here;
     * createPopUpMenu sets its colored state.
     */
    fun setUpColor() {
        updateLessonAssessmentUI()
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        if (ViewUtils.isDarkModeEnable(activity)) {
            val bg = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
            var colorCode = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            if (colorCode != null) {
                bg!!.mutate().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
                val materialsTypeFilterBg = requireActivity().getDrawable(R.drawable.materials_filter_settings_blackbg)
                // The plain background is applied only when the primary color preference exists.
                tvFilterSettings.background = materialsTypeFilterBg
            }
            val settingsIcon = requireActivity().getDrawable(R.drawable.ic_settings_white_24px)
            colorCode = App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR_DARK", null)
            if (colorCode != null) {
                settingsIcon!!.mutate().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
            }
            val dDark = requireActivity().getDrawable(R.drawable.ic_materials_filter_settings_24px)
            tvFilterSettings.setCompoundDrawablesRelativeWithIntrinsicBounds(dDark, null, null, null)
        } else {
            val bg = requireActivity().getDrawable(R.drawable.material_filter_settings_greenbg)
            var colorCode = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
            if (colorCode != null) {
                bg!!.mutate().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
                val materialsTypeFilterBg = requireActivity().getDrawable(R.drawable.materials_filter_settings_whitebg)
                tvFilterSettings.background = materialsTypeFilterBg
            }
            val settingsIcon = requireActivity().getDrawable(R.drawable.ic_settings_white_24px)
            colorCode = App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR", null)
            if (colorCode != null) {
                settingsIcon!!.mutate().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP)
            }
            val d = ContextCompat.getDrawable(requireContext(), R.drawable.ic_materials_filter_settings_24px)
            tvFilterSettings.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null)
        }
        mSectionAdapter.notifyDataSetChanged()
    }

    /**
     * Cancels the helper's pending requests, stops event delivery and cancels the view's
     * coroutines, so the work started for this view ends with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        helper.cancelRequests()
        EventBus.getDefault().unregister(this)
        mCoroutineScope.cancel()
    }

    /**
     * Adapter callback; it does nothing when the list view is null.
     */
    override fun onScrollPosition(position: Int) {
        mSectionRecyclerView?.scrollToPosition(position)
    }

    /**
     * Shows a progress dialog while a section is deleted, reusing the shared dialog if one exists.
     * Command 211, 122 or 205 dismisses and clears it.
     */
    override fun onDeletedSection() {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(requireActivity())
        mProgressDialog!!.setMessage(getString(R.string.deleting_section_label))
        mProgressDialog!!.show()
    }

    /**
     * Uses the same shared dialog, with the message formatted from the site's lesson term.
     */
    override fun onDeleteLesson() {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(requireActivity())
        mProgressDialog!!.setMessage(String.format(getString(R.string.deleting_lesson_label),
                Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)))
        mProgressDialog!!.show()
    }

    /**
     * Uses the same shared dialog, with the caller's message.
     */
    override fun onPublishLesson(message: String?) {
        if (mProgressDialog == null) mProgressDialog = ProgressDialog(requireActivity())
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.show()
    }

    /**
     * Alert with a single OK button, used when progression rules block opening a material.
     */
    fun showProgressionAlert(title: String, message: String) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
        builder.create().show()
    }

    /**
     * Starts loading one page of a section's materials. On page 1 with surveys enabled in site
     * info, survey stats are requested as well. The matching row is marked loading and its
     * collapsed flag is set from isExpand before the request, so the row shows its loading state
     * at once.
     */
    override fun onLoadMaterials(mSectionId: Int, mClassroomId: Int, mCurrentPage: Int, isExpand: Boolean) {
        if (mCurrentPage == 1 && info != null) {
            if (info!!.isSurveyEnabled) {
                helper.getSurveyStats(478, mSectionId, mClassroomId)
            }
        }
        // While there are no rows yet, the header loader stands in for the list.
        if (mListSection.isEmpty()) {
            loadingHeaderLayout.visibility = View.VISIBLE
        }
        if (!mListSection.isEmpty()) {
            for (index in mListSection.indices) {
                if (mListSection[index].sectionId == mSectionId) {
                    val section = mListSection[index]
                    // The parameter is stored as the collapsed flag exactly as given; callers pass
                    // false to open a section.
                    section.isSectionCollapsed = isExpand
                    section.isLoading = true
                    mSectionAdapter.notifyItemChanged(index)
                    break
                }
            }
        }
        // The helper receives -1, the section, the classroom, the page and PAGE_LIMIT 10; its
        // result arrives through an EventBus event.
        helper.getMaterialsBySectionId(-1, mSectionId, mClassroomId, mCurrentPage, PAGE_LIMIT)
    }

    private lateinit var overlay: View

    /**
     * Opens a lesson only when both progression checks pass. Learning progression is checked
     * first, and a value of 0 in either access field shows an alert and stops.
     */
    override fun onMaterialItemClick(position: Int, pvtSiteInfo: PvtSiteInfo?, material: Material) {
        val learning_progression: Int = material.learningProgressionAccess
        if (learning_progression == 0) {
            val title = resources.getString(
                    R.string.learning_progression_enabled_title)
            val message = resources.getString(
                    R.string.learning_progression_access_error,
                    resources.getString(R.string.materials_label),
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!lesson"] else "lesson")
            showProgressionAlert(title, message)
            return
        }
        val lessonBlock: Int = material.lessonProgressionAccess
        if (lessonBlock == 0) {
            val title = resources.getString(
                    R.string.lesson_progression_enabled_title,
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Lesson"] else "Lesson")
            val message = resources.getString(
                    R.string.lesson_progression_access_error,
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!lessons"] else "lessons",
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!lesson"] else "lesson"
            )
            showProgressionAlert(title, message)
            return
        }
        // The material is sent as a Serializable extra, with its id under KEY_POSITION.
        val mIntent = Intent(requireActivity(), NewLessonLandingActivity::class.java)
        mIntent.putExtra("lesson", material as Serializable)
        mIntent.putExtra("KEY_POSITION", material.materialId)
        startActivityForResult(mIntent, REQUEST_CODE_MATERIAL)
    }

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires. On return from the browser, the section recorded by onItemClick is cleared,
     * marked loading and reloaded from page 1 in expanded form, and the stats are requested again.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (mSectionId != -1) {
            for (section in mListSection) {
                // Only a section that already has a material list is cleared and marked loading
                // here.
                if (section.sectionId == mSectionId && section.materialList != null) {
                    section.materialList?.clear()
                    section.isLoading = true
                }
            }
            callStatsApi()
            try {
                // isExpand false leaves the section expanded, because onLoadMaterials stores that
                // value as the collapsed flag.
                onLoadMaterials(mSectionId, mClassroomId, 1, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reset so that a later return without a new onItemClick does nothing.
            mSectionId = -1
        }
    }

    /**
     * Records the section before opening the browser; for example, sectionId 12 makes the result
     * callback reload section 12. The url passes through Utils.mergeUrlIfRequired first.
     */
    override fun onItemClick(url: String?, sectionId: Int) {
        mSectionId = sectionId
        val applicationInfoIntent = Intent(requireContext(), BrowserFragmentActivity::class.java)
        applicationInfoIntent.putExtra("url", Utils.mergeUrlIfRequired(url))
        activityResultLauncher.launch(applicationInfoIntent)
    }

    //tooltip
    override fun onShowTooltip(anchor: View, rootView: ViewGroup) {
        // Delegates to showTooltip, which replaces any tooltip already on screen.
        showTooltip(anchor, rootView)
    }

    /**
     * Shows a non-cancelable tooltip about ordered completion that only its close button
     * dismisses. Any previous tooltip is dismissed first, so mTooltip holds at most one.
     */
    private fun showTooltip(anchor: View, rootView: ViewGroup) {
        if (mTooltip != null) {
            mTooltip!!.dismiss()
            mTooltip = null
        }
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.offline_tool_tip_view_more, null)
        val tvTooltipTitle = view.findViewById<TextView>(R.id.tvToolTip)
        tvTooltipTitle.text = "You must complete the materials in\nthis section in the given order"
        val tvClose = view.findViewById<TextView>(R.id.tvNext)
        tvClose.text = getString(R.string.got_it_camelcase)
        DarkModeUtils.setUpColor(requireActivity(), tvTooltipTitle, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), tvClose, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f)
        mTooltip = Tooltip.Builder(requireActivity())
                .anchor(anchor, 0)
                .content(view)
                .autoAdjust(true)
                .cancelable(false)
                .withPadding(Utils.convertDpToPx(requireActivity(), 10))
                .withTip(Tooltip.Tip(30, 30,
                        ContextCompat.getColor(requireActivity(), R.color.theme_color_accent)))
                .into(rootView)
                .show()
        tvClose.setOnClickListener {
            mTooltip?.dismiss(true)
        }
    }

    /**
     * Host callback that initViews fires once the list views are ready.
     */
    interface InitializeUpNextListener {
        fun onInitializeUpNext()
    }

    /**
     * Argument keys read in onCreateView, plus the request code and the page size.
     */
    companion object {
        const val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        const val CLASSROOM_KEY = "CLASSROOM_KEY"
        const val PAGE_LIMIT = 10
        const val PERMISSION_KEY = "PERMISSION_KEY"
        const val REQUEST_CODE_MATERIAL = 1001
        const val REQUEST_REFRESH_MATERIALS = 1002
    }

    /**
     * Runs at construction, before any lifecycle call, so app, TAG and the handler are ready by
     * the time onCreateView runs.
     */
    init {
        val mCoroutineExceptionHandlerKey = CoroutineExceptionHandler.Key
        // A handler built by hand with the standard key; handleException has an empty body.
        mCoroutineExceptionHandler = object : CoroutineExceptionHandler {
            override val key: CoroutineContext.Key<*>
                get() = mCoroutineExceptionHandlerKey

            override fun handleException(context: CoroutineContext, exception: Throwable) {
            }
        }
        app = App.getInstance()
        TAG = SectionListFragmentNew::class.java.name
    }
}
