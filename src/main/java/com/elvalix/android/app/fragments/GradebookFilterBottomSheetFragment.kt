/*
 * A bottom sheet for filtering a gradebook by one material type and by assessment flags, which
 * hands the chosen values back to its parent fragment. onCreateView copies any starting values
 * from the arguments Bundle into the state fields. initViews then binds the views, wires the click
 * listeners and paints the sheet once. Each tap changes only the state fields and calls
 * showSelectedView, which repaints every row and check mark from those fields, so the fields are
 * the single source of truth. Apply closes the sheet and passes the current fields to
 * ApplyClickListener, while onCreateDialog makes the sheet open fully expanded.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

/**
 * The host must be a parent fragment that implements ApplyClickListener. If it is not, the
 * lateinit listener is never assigned and tapping Apply throws
 * UninitializedPropertyAccessException.
 */
class GradebookFilterBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Holds the selected material type, with 0 meaning none is selected. A value matching none of
     * the five SectionsModel constants shows every row unselected but is still passed to
     * onApplyClick unchanged.
     */
    private var mSelectedMaterialType = 0
    /**
     * The tap handlers keep summative and formative from both being true. The arguments Bundle can
     * still set both, and then the sheet shows only formative checked while Apply passes both as
     * true.
     */
    private var isSummative = false
    private var isFormative = false
    /**
     * Personalised is independent of the other two flags, so tapping summative or formative never
     * changes it.
     */
    private var isPersonalised = false
    /**
     * Read only once, in initViews, to show or hide the project row. A project type passed in
     * through the arguments stays selected even when its row is hidden.
     */
    private var isStudentProjectEnabled = false

//views
    private lateinit var parentLayout: RelativeLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack : ImageView
    private lateinit var txtFilterTitle: TextView
    private lateinit var txtAssessmentType: TextView
    private lateinit var ivAssignment: ImageView
    private lateinit var ivOfflineTest: ImageView
    private lateinit var ivOnlineQuiz: ImageView
    private lateinit var ivProject: ImageView
    private lateinit var ivGradedPost: ImageView
    private lateinit var txtAssignment: TextView
    private lateinit var txtOnlineQuiz: TextView
    private lateinit var txtOfflineTest: TextView
    private lateinit var txtProject: TextView
    private lateinit var txtGradedPost: TextView

    private lateinit var txtSummative: TextView
    private lateinit var ivSummative: ImageView
    private lateinit var txtFormative: TextView
    private lateinit var ivFormative: ImageView
    private lateinit var txtMoreFilter: TextView
    private lateinit var txtPersonalised: TextView
    private lateinit var ivPersonalised : ImageView
    private lateinit var btnApply: Button
    private lateinit var llAssignment: LinearLayout
    private lateinit var llOfflineTest: LinearLayout
    private lateinit var llOnlineQuiz: LinearLayout
    private lateinit var llProjectView: LinearLayout
    private lateinit var llGradedPostView: LinearLayout

    private lateinit var summativeContainer: RelativeLayout
    private lateinit var formativeContainer : RelativeLayout
    private lateinit var personalisedContainer : RelativeLayout

    /**
     * Assigned only in onAttach and used only by the Apply button.
     */
    private lateinit var applyClickListener : ApplyClickListener

    /**
     * Receives the final filter state when Apply is tapped. A materialType of 0 means no type was
     * chosen.
     */
    interface ApplyClickListener {
        fun onApplyClick(materialType: Int, isSummative: Boolean, isFormative: Boolean, isPersonalised: Boolean)
    }

    /**
     * Only the parent fragment is checked, so a host activity that implements the interface is not
     * picked up.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ApplyClickListener) {
            applyClickListener = parentFragment as ApplyClickListener
        }
    }

    /**
     * Must run after the arguments are read, because the project row visibility and the first
     * paint both depend on the state fields.
     */
    private fun initViews(view: View)
    {
        parentLayout = view.findViewById(R.id.parent_layout)
        mToolbar = view.findViewById(R.id.mToolbar)
        ivBack = view.findViewById(R.id.iv_back)
        txtFilterTitle = view.findViewById(R.id.txt_filter_title)
        txtAssessmentType = view.findViewById(R.id.txt_assessment_type)
        ivAssignment = view.findViewById(R.id.iv_assignment)
        ivOfflineTest = view.findViewById(R.id.iv_offline_test)
        ivOnlineQuiz = view.findViewById(R.id.iv_online_quiz)
        ivProject = view.findViewById(R.id.iv_project)
        ivGradedPost = view.findViewById(R.id.iv_graded_post)
        txtAssignment = view.findViewById(R.id.txt_assignment)
        txtOnlineQuiz = view.findViewById(R.id.txt_online_quiz)
        txtOfflineTest = view.findViewById(R.id.txt_offline_test)
        txtProject = view.findViewById(R.id.txt_project)
        txtGradedPost = view.findViewById(R.id.txt_graded_post)
        // The labels come from Utils by material type at runtime, so they replace any text set in
        // the layout.
        txtAssignment.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT)
        txtOnlineQuiz.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZZES)
        txtOfflineTest.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.OFFLINE)
        txtProject.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.PROJECT)
        txtGradedPost.text = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.DISCUSSION)

        txtSummative = view.findViewById(R.id.txt_summative)
        ivSummative = view.findViewById(R.id.iv_summative)
        txtFormative = view.findViewById(R.id.txt_formative)
        ivFormative = view.findViewById(R.id.iv_formative)
        txtMoreFilter = view.findViewById(R.id.txt_more_filter)
        txtPersonalised = view.findViewById(R.id.txt_personalised)
        ivPersonalised = view.findViewById(R.id.iv_personalised)
        btnApply = view.findViewById(R.id.btn_apply)
        llAssignment = view.findViewById(R.id.ll_assignment)
        llOfflineTest = view.findViewById(R.id.ll_offline_test)
        llOnlineQuiz = view.findViewById(R.id.ll_online_quiz)
        llProjectView = view.findViewById(R.id.ll_project)
        llGradedPostView = view.findViewById(R.id.ll_graded_post)

        // Uses GONE rather than INVISIBLE, so the hidden project row takes no space and cannot
        // receive taps.
        llProjectView.visibility = if (isStudentProjectEnabled) View.VISIBLE else View.GONE

        summativeContainer = view.findViewById(R.id.summative_container)
        formativeContainer = view.findViewById(R.id.formative_container)
        personalisedContainer = view.findViewById(R.id.personalised_container)

        ivBack.setOnClickListener { this.dismiss() }
        // The sheet is dismissed before the callback runs. The values passed are the ones in the
        // fields at the moment of the tap, with no copy kept from when the sheet opened.
        btnApply.setOnClickListener {
            dismiss()
            applyClickListener.onApplyClick(mSelectedMaterialType, isSummative, isFormative, isPersonalised)
        }
        // material type codes: 1 assignment, 2 online quiz, 3 offline test, 6 project, 8 graded post; tapping the selected one again clears it to 0
        llAssignment.setOnClickListener {
            // Works as a single-select toggle. If the assignment type is already selected, the tap
            // clears it to 0; any other current value, including another type, is replaced by the
            // assignment type. Every row handler below follows the same rule, so at most one type
            // is ever selected.
            mSelectedMaterialType = if(mSelectedMaterialType==SectionsModel.MATERIAL_TYPE_ASSIGNMENT) 0 else SectionsModel.MATERIAL_TYPE_ASSIGNMENT
            showSelectedView()
        }
        llProjectView.setOnClickListener {
            // Reachable only when isStudentProjectEnabled showed the row.
            mSelectedMaterialType = if(mSelectedMaterialType==SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) 0 else SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT
            showSelectedView()
        }
        llGradedPostView.setOnClickListener {
            mSelectedMaterialType = if(mSelectedMaterialType==SectionsModel.MATERIAL_TYPE_GRADED_POST) 0 else SectionsModel.MATERIAL_TYPE_GRADED_POST
            showSelectedView()
        }
        llOnlineQuiz.setOnClickListener {
            mSelectedMaterialType = if(mSelectedMaterialType==SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) 0 else SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE
            showSelectedView()
        }
        llOfflineTest.setOnClickListener {
            mSelectedMaterialType = if(mSelectedMaterialType==SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) 0 else SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE
            showSelectedView()
        }
        // Toggles summative and always clears formative. For example, with formative true, one tap
        // gives summative true and formative false, and a second tap gives both false.
        summativeContainer.setOnClickListener {
            isSummative = !isSummative
            isFormative = false
            showSelectedView()
        }
        // Mirrors the summative handler, so formative on always means summative off.
        formativeContainer.setOnClickListener {
            isFormative = !isFormative
            isSummative = false
            showSelectedView()
        }
        // Toggles on its own, with no effect on the summative or formative flags.
        personalisedContainer.setOnClickListener {
            isPersonalised = !isPersonalised
            showSelectedView()
        }
        // First paint, so the values read from the arguments show before any tap.
        showSelectedView()
    }
    //setting up colors according to dark mode
    private fun setUpColor()
    {
        // Applies the base palette to the background, toolbar, back icon and Apply button through
        // DarkModeUtils. All of these calls need the fragment to be attached, since
        // requireActivity throws otherwise.
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(requireActivity(), ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        // Both calls target the same button with different palette keys; how each key maps to the
        // background or the text is decided inside DarkModeUtils.
        DarkModeUtils.setUpColor(requireActivity(), btnApply, DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), btnApply, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
        // Repaints the selection after the base colours. In onCreateView this is the second call,
        // after the one at the end of initViews, and the result is the same because the repaint
        // depends only on the state fields.
        showSelectedView()
    }
    /**
     * Rebuilds the whole selection display from mSelectedMaterialType, isSummative, isFormative
     * and isPersonalised. Every view it touches is reset or set on each call, so nothing from an
     * earlier selection is left behind. It calls requireActivity repeatedly, so it must run only
     * while the fragment is attached.
     */
    private fun showSelectedView()
    {
        // Resets all three assessment circles to the grey unchecked look first, so clearing a flag
        // needs no branch of its own.
        ivFormative.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
        ivSummative.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
        ivPersonalised.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
        DarkModeUtils.setUpColor(requireActivity(), ivFormative, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), ivSummative, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), ivPersonalised, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        // Personalised is checked separately, so it can show checked together with either
        // summative or formative.
        if(isPersonalised)
        {
            ivPersonalised.setImageResource(R.drawable.ic_transparent_check)
            DarkModeUtils.setUpColor(requireActivity(), ivPersonalised, DarkModeEnum.PRIMARY_COLOR, 1f)

        }
        // Formative is tested before summative, so if both flags are true, only formative shows a
        // check.
        if(isFormative)
        {
            ivFormative.setImageResource(R.drawable.ic_transparent_check)
            DarkModeUtils.setUpColor(requireActivity(), ivFormative, DarkModeEnum.PRIMARY_COLOR, 1f)
            // Repeats the reset from the top of the method, so summative stays unchecked whenever
            // formative is shown.
            ivSummative.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
        }else{
            if(isSummative)
            {
                ivSummative.setImageResource(R.drawable.ic_transparent_check)
                ivFormative.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
                DarkModeUtils.setUpColor(requireActivity(), ivSummative, DarkModeEnum.PRIMARY_COLOR, 1f)
            }

        }
        // The PRIMARY_COLOR entry in shared preferences must hold a string that Color.parseColor
        // accepts, such as one in #RRGGBB form. A missing entry passes null, and a bad value makes
        // parseColor throw, which happens on every repaint.
        val pColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
        // New circle drawables are built on each call from the stored primary colour and plain
        // white.
        val primaryCircle = Utils.circleDrawable(requireActivity(), Color.parseColor(pColor))
        val whiteCircle = Utils.circleDrawable(requireActivity(), Color.parseColor("#FFFFFF"))
        // Every branch sets all five rows. The selected row gets the primary circle, the
        // sans-serif-medium typeface, PRIMARY_COLOR text and a SURFACE_COLOR icon. Each other row
        // gets the white circle, plain sans-serif, TITLE_TEXT_COLOR text and a
        // SECONDARY_TEXT_COLOR icon.
        when(mSelectedMaterialType)
        {
            // Assignment selected: only the assignment row is highlighted.
            SectionsModel.MATERIAL_TYPE_ASSIGNMENT -> {
                llAssignment.findViewById<View>(R.id.assignment_view).background = primaryCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = whiteCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = whiteCircle
                llProjectView.findViewById<View>(R.id.project_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = whiteCircle

                txtAssignment.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtGradedPost.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SURFACE_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            }
            // Online quiz selected: only the online quiz row is highlighted.
            SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE -> {
                llAssignment.findViewById<View>(R.id.assignment_view).background = whiteCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = primaryCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = whiteCircle
                llProjectView.findViewById<View>(R.id.project_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = whiteCircle

                txtAssignment.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtGradedPost.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SURFACE_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

            }
            // Offline test selected: only the offline test row is highlighted.
            SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE -> {

                llAssignment.findViewById<View>(R.id.assignment_view).background = whiteCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = whiteCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = primaryCircle
                llProjectView.findViewById<View>(R.id.project_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = whiteCircle

                txtAssignment.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtGradedPost.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SURFACE_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            }
            // Project selected: the project row is highlighted even when it is hidden, and the
            // other rows are painted the same way as in every other branch.
            SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT -> {
                llAssignment.findViewById<View>(R.id.assignment_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = whiteCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = whiteCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = whiteCircle
                llProjectView.findViewById<View>(R.id.project_view).background = primaryCircle

                txtAssignment.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtGradedPost.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SURFACE_COLOR, 1f)
            }
            // Graded post selected: only the graded post row is highlighted.
            SectionsModel.MATERIAL_TYPE_GRADED_POST -> {

                llAssignment.findViewById<View>(R.id.assignment_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = primaryCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = whiteCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = whiteCircle
                llProjectView.findViewById<View>(R.id.project_view).background = whiteCircle

                txtGradedPost.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                txtAssignment.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SURFACE_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            }
            else -> {
                llAssignment.findViewById<View>(R.id.assignment_view).background = whiteCircle
                llOnlineQuiz.findViewById<View>(R.id.online_quiz_view).background = whiteCircle
                llOfflineTest.findViewById<View>(R.id.offline_test_view).background = whiteCircle
                llProjectView.findViewById<View>(R.id.project_view).background = whiteCircle
                llGradedPostView.findViewById<View>(R.id.graded_post_view).background = whiteCircle

                txtAssignment.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOnlineQuiz.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtOfflineTest.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtProject.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                txtGradedPost.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                DarkModeUtils.setUpColor(requireActivity(), txtAssignment, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOnlineQuiz, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtOfflineTest, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtProject, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), txtGradedPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivAssignment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOnlineQuiz, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivOfflineTest, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivProject, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
                DarkModeUtils.setUpColor(requireActivity(), ivGradedPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            }
        }

    }


    /**
     * Builds the default dialog, then on show finds the sheet container and sets its behaviour to
     * STATE_EXPANDED. This makes the sheet open at full height instead of its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // The Material design_bottom_sheet id is looked up through the app's R class. The
            // lookup only works once the dialog is shown, which is why it runs in the show
            // listener.
            val bottomSheet = d.findViewById<FrameLayout>(com.elvalix.android.app.R.id.design_bottom_sheet)
            // The !! throws if the container is not found, and that happens inside the show
            // listener, not at creation.
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    /**
     * Inflates the layout and loads the starting state from the arguments. It then calls initViews
     * before setUpColor, because setUpColor and the repaint both use views that only initViews
     * assigns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
       val  view = inflater.inflate(R.layout.fragment_gradebook_filter_bottom_sheet, container, false)
        // With no arguments, every field keeps its default: no type selected, all flags false and
        // the project row hidden.
        if (!(arguments == null)) {
            // Each key is read only when present, so a caller can pre-fill any subset and missing
            // keys keep their defaults.
            if (requireArguments().containsKey(SELECTED_MATERIAL_TYPE)) {
                mSelectedMaterialType = requireArguments().getInt(SELECTED_MATERIAL_TYPE)
            }
            // The project flag uses a key defined in StudentGradebookFragment's companion, not one
            // of the keys below, so callers must use that constant.
            if (requireArguments().containsKey(StudentGradebookFragment.CLASSROOM_STUDENT_PROJECT_ENABLED_KEY)) {
                isStudentProjectEnabled = requireArguments().getBoolean(StudentGradebookFragment.CLASSROOM_STUDENT_PROJECT_ENABLED_KEY)
            }
            if (requireArguments().containsKey(ASSESSMENT_SUMMATIVE_KEY)) {
                isSummative = requireArguments().getBoolean(ASSESSMENT_SUMMATIVE_KEY)
            }
            if (requireArguments().containsKey(ASSESSMENT_FORMATIVE_KEY)) {
                isFormative = requireArguments().getBoolean(ASSESSMENT_FORMATIVE_KEY)
            }
            if (requireArguments().containsKey(ASSESSMENT_PERSONALISED_KEY)) {
                isPersonalised = requireArguments().getBoolean(ASSESSMENT_PERSONALISED_KEY)
            }
        }
        initViews(view)
        setUpColor()

        return view
    }


    /**
     * Bundle keys that callers use to pre-fill the sheet. Each value equals its own name, and the
     * keys are read only in onCreateView.
     */
    companion object {
          val SELECTED_MATERIAL_TYPE = "SELECTED_MATERIAL_TYPE"
          val ASSESSMENT_SUMMATIVE_KEY = "ASSESSMENT_SUMMATIVE_KEY"
          val ASSESSMENT_FORMATIVE_KEY = "ASSESSMENT_FORMATIVE_KEY"
          val ASSESSMENT_PERSONALISED_KEY = "ASSESSMENT_PERSONALISED_KEY"
    }
}
