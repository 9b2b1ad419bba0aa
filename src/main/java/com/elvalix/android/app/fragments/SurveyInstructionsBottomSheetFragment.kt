/*
 * Shows a survey's instructions in a bottom sheet: the question count, title, available-from and
 * due times, and an HTML description, tinted by mode-dependent colors. onCreateDialog adds a show
 * listener that opens the sheet at full height and stops it from being dragged. onCreateView
 * inflates the layout, reads the Material stored under SURVEY_KEY, and then calls initViews,
 * setUpData and setUpColor in that order. The last two depend on the lateinit views that initViews
 * binds. If the survey is null, setUpData fills in nothing, but the colors are still applied.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.editor.render.AreTextView

class SurveyInstructionsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Key under which callers store the survey Material in the arguments; onCreateView reads
         * it back with the same key.
         */
        val SURVEY_KEY = "SURVEY_KEY"
    }

    /**
     * Stays null when the arguments hold nothing under SURVEY_KEY, and then setUpData leaves every
     * text unset.
     */
    private var mSurvey: Material? = null

    /**
     * Every lateinit view is bound in initViews; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentLayout: LinearLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var txtInstructions: TextView
    private lateinit var ivClose: ImageView
    private lateinit var mSurveyQuestionContainer: CardView
    private lateinit var mTxtSurveyQuestionCount: TextView
    private lateinit var mTxtSurveyQnsLabel: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtAvailableFrom: TextView
    private lateinit var txtDueDate: TextView
    private lateinit var txtSurveyDesc: AreTextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up inside the show listener, so its behavior is reset each
        // time the dialog appears.
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // With dragging off, swiping cannot collapse the sheet; the close icon wired in
            // initViews dismisses it.
            behavior.isDraggable = false
            // STATE_EXPANDED opens the sheet at full height rather than at the default peek
            // height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_survey_instructions_bottom_sheet, container, false)
        // The cast gives null when the key is missing, while requireArguments throws if no
        // arguments bundle was set at all.
        mSurvey = requireArguments().get(SURVEY_KEY) as Material?
        initViews(view)
        // initViews must run first, because this call and setUpColor write to the lateinit fields.
        setUpData()
        setUpColor()
        return view
    }

    private fun initViews(view: View) {
        mToolbar = view.findViewById(R.id.mToolbar)
        mSurveyQuestionContainer = view.findViewById(R.id.question_container)
        mTxtSurveyQuestionCount = view.findViewById(R.id.survey_qns_count)
        mTxtSurveyQnsLabel = view.findViewById(R.id.survey_qns_label)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtTitle = view.findViewById(R.id.txt_survey_title)
        txtAvailableFrom = view.findViewById(R.id.txt_available_from)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtSurveyDesc = view.findViewById(R.id.txt_survey_desc)
        ivClose = view.findViewById(R.id.iv_close)
        txtInstructions = view.findViewById(R.id.txt_instructions)
        ivClose.setOnClickListener { dismiss() }
    }

    /**
     * Builds two texts of two lines each, a label and then a time on the next line, with a span
     * that enlarges only the part after the label.
     */
    private fun setUpData() {
        mSurvey?.let { survey ->
            mTxtSurveyQuestionCount.text = survey.getSurveyQnsCount().toString()
            txtTitle.text = survey.title
            // A colon is appended here, so the span start below counts it as part of the label.
            val availableFromLabel = getString(R.string.available_from_label) + ":"
            val dueOnLabel = getString(R.string.due_on_date_label)
            // Drop the last two characters of the due-date label
            val trimmedDueOnLabel = dueOnLabel.substring(0, getString(R.string.due_on_date_label).length - 2)
            // The time comes from fromTimeMilli, formatted by Utils.getTimeInText with the
            // survey's hasEditAccess flag and false.
            val availableFrom = availableFromLabel + "\n" + Utils.getTimeInText(requireActivity(), survey.fromTimeMilli, survey.hasEditAccess, false)
            val spannable = SpannableString(availableFrom)
            // AbsoluteSizeSpan takes pixels, so 16dp is converted to pixels first and scales with
            // screen density.
            val sizeSpan = AbsoluteSizeSpan(Utils.convertDpToPx(requireActivity(), 16))
            // The span starts at availableFromLabel.length, so the label keeps its normal size and only the
            // newline and time are 16dp. With "Available from:" (15 chars), indices 15 to the end
            // are enlarged.
            spannable.setSpan(sizeSpan, availableFromLabel.length, spannable.length, 0)
            txtAvailableFrom.text = spannable

            // trimmedDueOnLabel throws if the due-date label is shorter than two characters.
            val dueOn = trimmedDueOnLabel + "\n" + Utils.getTimeInText(requireActivity(), survey.toTimeMilli, survey.hasEditAccess, false)
            val dueOnSpannable = SpannableString(dueOn)
            val sizeDueOnSpan = AbsoluteSizeSpan(Utils.convertDpToPx(requireActivity(), 16))
            // This mirrors the availability text: for a ten-character label trimmed to eight, the
            // span runs from index 8, so it covers the newline and the due time.
            dueOnSpannable.setSpan(sizeDueOnSpan, trimmedDueOnLabel.length, dueOnSpannable.length, 0)
            txtDueDate.text = dueOnSpannable
            // The description is treated as HTML and rendered by AreTextView.fromHtml, not set as
            // plain text.
            txtSurveyDesc.fromHtml(survey.description)
        }
    }

    /**
     * Each call pairs a view with a DarkModeEnum role: the toolbar, close icon and instructions
     * text use NAV_BAR roles, the card and its count and label use SURFACE roles, and the root
     * layout and description use BACKGROUND roles.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(requireActivity(), mTxtSurveyQuestionCount, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), mTxtSurveyQnsLabel, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(requireActivity(), ivClose, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtInstructions, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtSurveyDesc, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), mSurveyQuestionContainer, DarkModeEnum.SURFACE_COLOR, 1f)
    }
}
