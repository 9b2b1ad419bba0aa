/*
 * Renders each Section in mList as a card that holds a nested list of its materials, plus lesson
 * and assessment counters. The host pushes state in through setters, and each bind reads it back.
 * One-shot fields set by setScrollSectionId and updateMaterialsList are used up by the next bind
 * of the matching section, so set them before notifying that item. Taps on a card go through
 * setUpClick. It launches on mCoroutineScope and either asks LoadMaterialsListener for the first
 * page or flips the collapse flag. It then saves that flag through the sections DAO, may ask the
 * outer list to scroll, and rebinds the row.
 */
package com.elvalix.android.app.adapter

import android.app.ProgressDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.LessonBottomSheetDialog
import com.elvalix.android.app.fragments.SectionBottomSheetDialog
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.Section
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.render.AreTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each view holder builds its own MaterialsRVAdapter and captures publishProgressDialog when it is
 * created. A dialog set later through setPublishProgressDialog therefore only reaches holders
 * created after that call.
 */
class SectionAdapter (
    val mContext: Context, val mList: MutableList<Section>,
    val loadMaterialListener: LoadMaterialsListener, val materialItemClickListener: MaterialsRVAdapter.MaterialItemClickListener,
    val scrollToPositionListener: ScrollToPositionListener, val permissions: HashMap<String, Boolean>?,
    val deleteSectionListener: SectionBottomSheetDialog.DeleteSectionListener,
    val deleteLessonListener: LessonBottomSheetDialog.DeleteLessonListener,
    val publishLessonListener: LessonBottomSheetDialog.PublishLessonListener,
    val gradedPostClickListener: MaterialsRVAdapter.GradedPostClickListener,
    val mCoroutineScope: CoroutineScope, val showTooltipListener: ShowTooltipListener
) :
    RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    /**
     * Handed to each new inner MaterialsRVAdapter; holders that already exist keep the value they
     * captured.
     */
    private var publishProgressDialog: ProgressDialog? = null
    /**
     * Zero means no scroll target. A non-zero id is used up by the first bind of the section with
     * that id.
     */
    private var scrollSectionId: Int = 0
    /**
     * Position in the target section's inner list to scroll to. It is read only while
     * scrollSectionId points at that section.
     */
    private var materialScrollPosition: Int = 0
    private var showOnlyLesson = false
    private var showOnlyAssessment = false
    private var showOnlyProject = false
    /**
     * Compared against the HIDE_ constants in onBindViewHolder. Any other value, including the
     * initial 0, counts completed materials.
     */
    private var filterType = 0
    /**
     * Size of the inner list before new items were appended. It is the start index for
     * notifyItemRangeInserted and is reset to 0 after use.
     */
    private var oldMaterialListSize: Int = 0
    /**
     * Outer position whose inner list should get a range-insert notification instead of a full
     * refresh. -1 means none, and it is reset to -1 once the bind uses it.
     */
    private var sectionUpdatePosition: Int = -1
    val HIDE_COMPLETED_MATERIAL = 1
    val HIDE_UNAVAILABLE_MATERIAL = 2
    val HIDE_UNAVAILABLE_AND_COMPLETED_MATERIAL = 3

    fun setPublishProgressDialog(publishProgressDialog: ProgressDialog?) {
        this.publishProgressDialog = publishProgressDialog
    }

    /**
     * Only stores the target. Nothing scrolls until the matching section is bound again, so the
     * caller must trigger a rebind afterwards.
     */
    fun setScrollSectionId(scrollSectionId: Int, materialScrollPosition: Int) {
        this.scrollSectionId = scrollSectionId
        this.materialScrollPosition = materialScrollPosition
    }

    /**
     * Marks one section for an append-style refresh of its inner list on its next bind. Example:
     * old size 10 and the model's list then holds 15, so the bind reports 5 items inserted at
     * index 10.
     */
    fun updateMaterialsList(position: Int, oldMaterialListSize: Int) {
        this.sectionUpdatePosition = position
        this.oldMaterialListSize = oldMaterialListSize
    }

    /**
     * Acts on the first section only, so it needs a non-empty mList; an empty list makes mList[0]
     * throw. The material request runs inside launch, so depending on the scope's dispatcher it
     * may run after the collapse toggle below. The toggle itself happens at once, whether or not
     * materials were loaded.
     */
    fun expandSectionByDefault() {
        if (mList[0].materialList == null) {
            mCoroutineScope.launch {
                loadMaterialListener.onLoadMaterials(mList[0].sectionId, mList[0].classId, 1, true)
                mList[0].isLoading = true
                notifyItemChanged(0)
            }
        }
        // Flips the flag rather than setting it to expanded, so calling this twice returns the
        // section to its first state. Outside the launch block, the notifyItemChanged(0) further
        // down makes sure a rebind happens even when materials are already present.
        mList[0].isSectionCollapsed = !mList[0].isSectionCollapsed
        updateSectionCollapsed(0)
        if (mList[0].isSectionCollapsed) {
            scrollToPositionListener.onScrollPosition(0)
        }
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(
                R.layout.classroom_section_list_item,
                parent,
                false
            )
        return SectionViewHolder(view)
    }

    fun setShowOnlyLesson(showOnlyLesson: Boolean) {
        this.showOnlyLesson = showOnlyLesson
    }

    fun setShowOnlyAssessment(showOnlyAssessment: Boolean) {
        this.showOnlyAssessment = showOnlyAssessment
    }

    fun setShowOnlyProject(showOnlyProject: Boolean) {
        this.showOnlyProject = showOnlyProject
    }

    /**
     * Decides by character count, not by rendered lines. Example: a 51-character text is clamped
     * to 2 lines with the "see more" label, while 50 characters show in full with the button gone.
     * The tag holds true while the text is clamped.
     */
    private fun seeMoreAndLess(view: AreTextView, seeMoreAndLess: TextView) {
        if (view.text.toString().length > 50) {
            seeMoreAndLess.visibility = View.VISIBLE
            seeMoreAndLess.text = mContext.resources.getString(R.string.see_more)
            view.maxLines = 2
            seeMoreAndLess.tag = true
        } else {
            seeMoreAndLess.visibility = View.GONE
            view.maxLines = Int.MAX_VALUE
        }
        // Set again on every bind, so a recycled button always controls the AreTextView of its
        // current row.
        seeMoreAndLess.setOnClickListener {
            if (it.tag as Boolean) {
                seeMoreAndLess.text = mContext.resources.getString(R.string.see_less)
                view.maxLines = Int.MAX_VALUE
                seeMoreAndLess.tag = false
            } else {
                seeMoreAndLess.text = mContext.resources.getString(R.string.see_more)
                view.maxLines = 2
                seeMoreAndLess.tag = true
            }
        }
    }

    /**
     * Re-sets every visibility on each pass because holders are recycled. The order of the blocks
     * matters: the scroll-target block flips isSectionCollapsed before the collapse block reads
     * it, and the loading check comes last so it overrides the spinner state.
     */
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        setUpColor(holder)
        val model = mList[holder.bindingAdapterPosition]
        holder.txtSectionTitle.text = model.title
        DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        holder.txtExpandSection.isAllCaps = true
        holder.sectionDescription.visibility = View.VISIBLE
        holder.tvBtnSeeMore.visibility = View.VISIBLE
        // The replacements are written back into the model, which makes later binds of the same
        // section work on the cleaned text. The literal string "null" is treated the same as an
        // empty description.
        if (model.description != null) {
            model.description = model.description?.replace("<h1>", "<p>")
            model.description = model.description?.replace("</h1>", "</p>")
            model.description = model.description?.replace("</br>", "")
            holder.sectionDescription.fromHtml(model.description)
            holder.sectionDescription.visibility =
                if (model.description != "" && model.description != "null") View.VISIBLE else View.GONE
            // Measures the text after fromHtml, so markup characters do not count towards the
            // 50-character threshold.
            seeMoreAndLess(holder.sectionDescription, holder.tvBtnSeeMore)
            if (model.description == "" || model.description == "null") {
                holder.sectionDescription.visibility = View.GONE
            }
        } else {
            holder.sectionDescription.visibility = View.GONE
            holder.tvBtnSeeMore.visibility = View.GONE
        }
        holder.sectionProgressionContainer.visibility =
            if (model.sectionLearningProgression) View.VISIBLE else View.GONE
        holder.ivSectionProgression.visibility = View.GONE
        // The progression icon is shown only when permissions contains "consider as student"
        // mapped to true. A null map, a missing key or false all keep it hidden.
        permissions?.let {
            holder.ivSectionProgression.visibility =
                if (it.containsKey("consider as student") && it["consider as student"] == true) View.VISIBLE else View.GONE
        }

        holder.mProgressBar.indeterminateTintList = ColorStateList.valueOf(
            ViewUtils.getPrimaryColor(
                mContext
            )
        )
        holder.materialRecyclerView.visibility = View.VISIBLE
        holder.txtNoResult.visibility = View.GONE
        // The "no results" text replaces the inner list only when the section is expanded, not
        // loading and flagged as having no materials. In every other case the expand/collapse
        // label stays visible.
        if (!model.isLoading && model.isNoMaterialAvailable && !model.isSectionCollapsed) {
            holder.txtExpandSection.visibility = View.GONE
            holder.materialRecyclerView.visibility = View.GONE
            holder.txtNoResult.visibility = View.VISIBLE
        } else {
            holder.txtExpandSection.visibility = View.VISIBLE
            holder.materialRecyclerView.visibility = View.VISIBLE
        }
        holder.txtNoResult.text = mContext.getString(R.string.no_results_found)
        if (model.label == "!Projects") {
            holder.txtNoResult.text =
                String.format(mContext.getString(R.string.no_available_str), model.title)
        }

        // Counters are shown only when at least one material has been loaded. A null or empty list
        // hides the whole count area.
        if (model.materialList != null && model.materialList!!.isNotEmpty()) {
            holder.materialCountContainer.visibility = View.VISIBLE
            var totalLesson = model.totalLessons
            var totalAssessment = model.totalAssessment
            var lessonCompleted = 0
            var assessmentCompleted = 0
            var lessonAvailable = 0
            var assessmentAvailable = 0
            var lessonNotCompleted = 0
            var assessmentNotCompleted = 0
            // Both lesson types count as completed when isRead is true, while other types use
            // isCompletedMaterial == 1. Availability means isUnavailableMaterial == 0 for every
            // type.
            for (material in model.materialList!!) {
                when (material.type) {
                    SectionsModel.MATERIAL_TYPE_LESSON, SectionsModel.MATERIAL_TYPE_SCORM_LESSON -> {
                        if (material.isCompletedMaterial != 1) {
                            lessonNotCompleted++
                        }
                        if (material.isUnavailableMaterial == 0) {
                            lessonAvailable++
                        }
                        if (material.isRead) {
                            lessonCompleted++
                        }
                    }
                    else -> {
                        if (material.isCompletedMaterial == 1) {
                            assessmentCompleted++
                        } else {
                            assessmentNotCompleted++
                        }
                        if (material.isUnavailableMaterial == 0) {
                            assessmentAvailable++
                        }
                    }
                }
            }
            var lessonCountText: String
            var assessmentCountText: String
            holder.txtLessonCount.text = "$totalLesson/${model.totalMaterials}"
            holder.txtAssessmentCount.text = "$totalAssessment/${model.totalMaterials}"
            // A one-shot match: only the marked position gets an append-style update, and the
            // marker is cleared so the next bind of any section falls back to a full refresh.
            if (sectionUpdatePosition == holder.bindingAdapterPosition) {
                holder.updatePortionOfMaterialList(model.materialList)
                sectionUpdatePosition = -1
                oldMaterialListSize = 0
            } else {
                holder.updateCompleteMaterialList(model.materialList)
            }
            var lesson = lessonCompleted
            var assessment = assessmentCompleted
            // Each branch picks the number that leads the "count dash total" text, and keeps it in
            // lesson/assessment so the spans below know how many leading characters to style.
            if (filterType == HIDE_COMPLETED_MATERIAL) {
                lessonCountText =
                    "${lessonNotCompleted}${mContext.getString(R.string.dash)}${totalLesson}"
                assessmentCountText =
                    "${assessmentNotCompleted}${mContext.getString(R.string.dash)}${totalAssessment}"
                lesson = lessonNotCompleted
                assessment = assessmentNotCompleted
            } else if (filterType == HIDE_UNAVAILABLE_MATERIAL) {
                lessonCountText =
                    "${lessonAvailable}${mContext.getString(R.string.dash)}${totalLesson}"
                assessmentCountText =
                    "${assessmentAvailable}${mContext.getString(R.string.dash)}${totalAssessment}"
                lesson = lessonAvailable
                assessment = assessmentAvailable
            } else if (filterType == HIDE_UNAVAILABLE_AND_COMPLETED_MATERIAL) {
                // The expression reduces to available minus completed. Example: totalLesson 8,
                // lessonAvailable 6 and lessonCompleted 2 give 8 - (8 - 6) - 2 = 4, shown as 4,
                // then the dash string, then 8.
                lesson = totalLesson - (totalLesson - lessonAvailable) - lessonCompleted
                assessment =
                    totalAssessment - (totalAssessment - assessmentAvailable) - assessmentCompleted
                lessonCountText = "${lesson}${mContext.getString(R.string.dash)}${totalLesson}"
                assessmentCountText =
                    "${assessment}${mContext.getString(R.string.dash)}${totalAssessment}"
            } else {
                // Default case, for filterType 0 or any value that is not a HIDE_ constant:
                // completed over total, for example 3, then the dash string, then 8.
                lessonCountText =
                    "${lessonCompleted}${mContext.getString(R.string.dash)}${totalLesson}"
                assessmentCountText =
                    "${assessmentCompleted}${mContext.getString(R.string.dash)}${totalAssessment}"
            }
            // Only checks that the key exists, not its value. Any "consider as student" entry gets
            // the styled progress text, while everyone else sees just the totals.
            if (permissions != null && permissions.containsKey("consider as student")) {
                // The spans cover the first lesson.toString().length characters, which relies on
                // the text starting with that number. Example: lesson 12 styles characters 0 to 2
                // with the primary colour, bold and 1.3x size.
                val spannable = SpannableString(lessonCountText)
                spannable.setSpan(
                    ForegroundColorSpan(ViewUtils.getPrimaryColor(mContext)),
                    0,
                    lesson.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    lesson.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    RelativeSizeSpan(1.3f),
                    0,
                    lesson.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.txtLessonCount.text = spannable
                val spannableAssessment = SpannableString(assessmentCountText)
                spannableAssessment.setSpan(
                    ForegroundColorSpan(ViewUtils.getPrimaryColor(mContext)),
                    0,
                    assessment.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableAssessment.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    assessment.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableAssessment.setSpan(
                    RelativeSizeSpan(1.3f),
                    0,
                    assessment.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.txtAssessmentCount.text = spannableAssessment
            } else {
                holder.txtLessonCount.text = totalLesson.toString()
                holder.txtAssessmentCount.text = totalAssessment.toString()
            }
        } else {
            holder.materialCountContainer.visibility = View.GONE
        }

        holder.lessonContainer.visibility = View.VISIBLE
        holder.assessmentContainer.visibility = View.VISIBLE

        // The two show-only flags act on their own. If both are set, both containers are hidden.
        if (showOnlyAssessment)
            holder.lessonContainer.visibility = View.GONE

        if (showOnlyLesson)
            holder.assessmentContainer.visibility = View.GONE

        // A section labelled "!Projects" never shows lesson or assessment counters, whatever the
        // show-only flags say.
        if (model.label == "!Projects") {
            holder.lessonContainer.visibility = View.GONE
            holder.assessmentContainer.visibility = View.GONE
        }

        // While a scroll target is set, the bind of that section clears the target, flips its
        // isSectionCollapsed and scrolls the inner list to materialScrollPosition. The block after
        // this one then applies visibility from the flipped state.
        if (scrollSectionId != 0 && model.sectionId == scrollSectionId) {
            scrollSectionId = 0
            model.isSectionCollapsed = !model.isSectionCollapsed
            if (model.isSectionCollapsed) {
                holder.materialRecyclerView.visibility = View.GONE
                holder.txtExpandSection.text =
                    mContext.getString(R.string.label_expand_section)
            } else {
                holder.materialRecyclerView.visibility = View.VISIBLE
                holder.txtExpandSection.text =
                    mContext.getString(R.string.label_collapse_section)
            }
            holder.materialRecyclerView.scrollToPosition(materialScrollPosition)
        }

        // An expanded section with a null or empty material list still hides the inner list and
        // keeps the "expand" label.
        if (model.isSectionCollapsed) {
            holder.materialRecyclerView.visibility = View.GONE
            holder.txtExpandSection.text =
                mContext.getString(R.string.label_expand_section)
        } else {
            if (model.materialList?.isNotEmpty() == true) {
                holder.materialRecyclerView.visibility = View.VISIBLE
                holder.txtExpandSection.text =
                    mContext.getString(R.string.label_collapse_section)
            } else {
                holder.materialRecyclerView.visibility = View.GONE
                holder.txtExpandSection.text =
                    mContext.getString(R.string.label_expand_section)
            }
        }

        // The position is read again at click time because the holder may have been rebound or
        // moved since this bind. mContext must be a ClassroomNewsFeedActivity, or the cast throws.
        holder.ivMore.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val model = mList[position]
            val sectionBottomSheetDialog = SectionBottomSheetDialog.newInstance(
                model.sectionId, model.title
            )
            sectionBottomSheetDialog.show(
                (mContext as ClassroomNewsFeedActivity).supportFragmentManager,
                "SectionBottomSheetDialog"
            )
            sectionBottomSheetDialog.setDeleteSectionListener(deleteSectionListener)
        }

        holder.itemView.setOnClickListener {
            setUpClick(holder)
        }
        holder.txtExpandSection.setOnClickListener {
            setUpClick(holder)
        }

        // The more menu needs "manage sections" set to true and at least two sections. It stays
        // hidden on the "!Projects" card itself, and on every card when the list has exactly two
        // sections and one of them is "!Projects".
        if (permissions != null && permissions.containsKey("manage sections") && permissions["manage sections"]!! && mList.size > 1
        ) {
            holder.ivMore.visibility = View.VISIBLE
            if (model.label == "!Projects") {
                holder.ivMore.visibility = View.GONE
            } else if (mList.size == 2) {
                for (section in mList) {
                    if (section.label == "!Projects") {
                        holder.ivMore.visibility = View.GONE
                        break
                    }
                }
            }
        } else {
            holder.ivMore.visibility = View.GONE
        }

        // Bound last so the spinner follows the current loading and collapse flags. A collapsed
        // section never shows the spinner, even while its materials are loading.
        if (model.isLoading && !model.isSectionCollapsed) {
            holder.mProgressBar.visibility = View.VISIBLE
        } else {
            holder.mProgressBar.visibility = View.GONE
        }
    }

    /**
     * Saves the flag as the localized label_true or label_false resource string, not as a boolean.
     * It is called from both expandSectionByDefault and setUpClick.
     */
    fun updateSectionCollapsed(position: Int) {
        var value = mContext.getString(R.string.label_false)
        if (mList[position].isSectionCollapsed) {
            value = mContext.getString(R.string.label_true)
        }
        AppDataBase.getDatabaseInstance(mContext).sectionsDao()
            .updateIsSectionsCollapsed(mList[position].sectionId, value)
    }

    /**
     * The position is read inside the coroutine and dropped if the holder is no longer bound. When
     * materials are missing, this branch requests page 1 and marks the section loading without
     * toggling collapse. It passes the negation of the current collapse flag as updateSection.
     * When materials exist it only toggles the flag. In both cases the flag is saved and the row
     * rebound, and a now-collapsed section asks the outer list to scroll to it.
     */
    private fun setUpClick(holder: SectionViewHolder) {
        mCoroutineScope.launch {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@launch
            }
            if (mList[position].materialList == null) {
                loadMaterialListener.onLoadMaterials(
                    mList[position].sectionId,
                    mList[position].classId,
                    1,
                    !mList[position].isSectionCollapsed
                )
                mList[position].isLoading = true
            } else {
                mList[position].isSectionCollapsed = !mList[position].isSectionCollapsed
            }
            updateSectionCollapsed(position)
            if (mList[position].isSectionCollapsed) {
                scrollToPositionListener.onScrollPosition(position)
            }
            notifyItemChanged(position)
        }
    }

    /**
     * Runs on every bind so that recycled holders pick up the current dark-mode colours for all
     * themed views.
     */
    private fun setUpColor(holder: SectionViewHolder) {
        DarkModeUtils.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtExpandSection,
            DarkModeEnum.PRIMARY_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.ivMore,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtSectionTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.sectionDescription,
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtAssessmentCount,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtLessonCount,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtAssessmentTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtLessonTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.sectionDivider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.materialRecyclerView,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtNoResult,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * pageCount is always 1 when called from this adapter. updateSection carries the boolean
     * chosen by the caller, either expandSectionByDefault or setUpClick.
     */
    interface LoadMaterialsListener {
        fun onLoadMaterials(
            sectionId: Int,
            classroomId: Int,
            pageCount: Int,
            updateSection: Boolean
        )
    }

    interface ScrollToPositionListener {
        fun onScrollPosition(position: Int)
    }

    /**
     * Receives the tapped progression icon and the card that contains it.
     */
    interface ShowTooltipListener {
        fun onShowTooltip(view: View, viewGroup: ViewGroup)
    }

    /**
     * An inner class, so it reads adapter state directly, including oldMaterialListSize in
     * updatePortionOfMaterialList and the listeners wired up in init.
     */
    inner class SectionViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        val sectionProgressionContainer: LinearLayout =
            view.findViewById(R.id.section_progression_container)
        val ivSectionProgression: ImageView = view.findViewById(R.id.iv_section_progression)
        val txtSectionProgression: TextView =
            view.findViewById(R.id.txt_section_learning_progression)
        val sectionDescription: AreTextView = view.findViewById(R.id.txt_desc)
        val tvBtnSeeMore: TextView = view.findViewById(R.id.tvBtnSeeMore)
        val lessonContainer: LinearLayout = view.findViewById(R.id.lesson_container)
        val assessmentContainer: LinearLayout = view.findViewById(R.id.assessment_container)
        val mProgressBar: ProgressBar = view.findViewById(R.id.mProgressBar)
        val materialRecyclerView: RecyclerView = view.findViewById(R.id.material_recyclerview)
        val txtSectionTitle: TextView = view.findViewById(R.id.classroom_section_item_name)
        val ivMore: ImageView = view.findViewById(R.id.classroom_section_more)
        val materialCountContainer: LinearLayout =
            view.findViewById(R.id.material_count_container)
        val txtLessonTitle: TextView = view.findViewById(R.id.txt_lesson_label)
        val txtAssessmentTitle: TextView = view.findViewById(R.id.txt_assessment_label)
        val txtLessonCount: TextView = view.findViewById(R.id.txt_lesson_count)
        val txtAssessmentCount: TextView = view.findViewById(R.id.txt_assessment_count)
        val sectionDivider: View = view.findViewById(R.id.section_divider)
        val txtExpandSection: TextView = view.findViewById(R.id.txt_expand_section)
        val cardLayout: CardView = view.findViewById(R.id.card_layout)
        /**
         * Created once per holder, so a recycled holder reuses this adapter and only its data is
         * swapped by the update methods below.
         */
        val materialAdapter: MaterialsRVAdapter = MaterialsRVAdapter(
            mContext,
            materialItemClickListener,
            publishProgressDialog, gradedPostClickListener
        )
        val txtNoResult: TextView = view.findViewById(R.id.txt_no_result)

        /**
         * Runs once per holder, not on every bind. Styling and listeners set here last for the
         * holder's whole life.
         */
        init {
            val drawable = Utils.getDrawableWithStroke(
                mContext,
                Color.parseColor("#5Bc0de"),
                Utils.convertDpToPx(mContext, 4f),
                0
            )
            DarkModeUtils.setUpColor(
                mContext,
                ivSectionProgression,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                txtSectionProgression,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            sectionProgressionContainer.background = drawable
            materialAdapter.setDeleteLessonListener(deleteLessonListener)
            materialAdapter.setPublishLessonListener(publishLessonListener)
            materialRecyclerView.layoutManager =
                LinearLayoutManager(mContext)
            materialRecyclerView.adapter = materialAdapter
            // Nested scrolling is disabled so the outer section list does the scrolling. Fixed
            // size tells RecyclerView that item changes do not resize the inner list's own bounds.
            materialRecyclerView.isNestedScrollingEnabled = false
            materialRecyclerView.setHasFixedSize(true)
            ivSectionProgression.setOnClickListener {
                showTooltipListener.onShowTooltip(it, cardLayout)
            }
            // Consumes the click so it does not reach the item view
            sectionProgressionContainer.setOnClickListener {
            }
        }

        fun updateCompleteMaterialList(materialList: List<Material>?) {
            materialAdapter.updateMaterialList(materialList)
            materialAdapter.notifyDataSetChanged()
        }

        /**
         * Reports the difference between the new size and oldMaterialListSize as inserted at the
         * old end. A null list gives a count of 0. Any exception from the range notification falls
         * back to a full refresh.
         */
        fun updatePortionOfMaterialList(materialList: List<Material>?) {
            materialAdapter.updateMaterialList(materialList)
            try {
                materialAdapter.notifyItemRangeInserted(
                    oldMaterialListSize,
                    (materialList?.size ?: oldMaterialListSize) - oldMaterialListSize
                )
            } catch (e: Exception) {
                materialAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only stores the value. Counters change only once the affected sections are rebound.
     */
    fun setFilterType(type: Int) {
        this.filterType = type
    }

    val filter_type: Int
        get() = filterType
}
