/*
 * Shows one student's gradebook for one classroom, using replies that reach onEventMainThread as
 * EventBus events tagged with a numeric cmd. onRefresh sends the requests: scores, completion
 * rules, and, depending on site flags, either mastery scales (whose reply then requests the heat
 * map summary) or the summary directly. The scores reply rebuilds the section and material lists
 * through the active filters and then requests per-material progress, so progress always lands on
 * freshly built sections. The filter sheet reports back through onApplyClick, which stores the
 * filter fields and refreshes. The list fields are cleared and refilled in place and handed to
 * SectionGradingAdapter and HeatMapsAdapter. EventBus registration must precede onRefresh, and
 * initViews must run before onRefresh and setUpColor because both touch the bound views.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CommentGradingActivity
import com.elvalix.android.app.activity.StudentGradebookActivity
import com.elvalix.android.app.adapter.AttemptCommentAdapter
import com.elvalix.android.app.adapter.HeatMapsAdapter
import com.elvalix.android.app.adapter.SectionGradingAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.json.model.Comment
import com.elvalix.android.app.json.model.CommentUser
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.GradingComponent
import com.elvalix.android.app.models.GradingScheme
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.models.MasteryScaleModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.models.UserProfileImage
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.Section
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus

/**
 * Implements the filter sheet's apply callback, the heat map item click and the comment load
 * callback, and passes itself to both adapters created in initViews.
 */
class StudentGradebookFragment : Fragment(), GradebookFilterBottomSheetFragment.ApplyClickListener,
HeatMapsAdapter.OnItemClickListener, AttemptCommentAdapter.LoadCommentListener {

    /**
     * Argument keys read in onCreateView. CLASSROOM_TITLE_KEY, CLASSROOM_ID_KEY and USER_ID_KEY
     * are reused as Intent extra names when opening the mastery summary, and
     * CLASSROOM_STUDENT_PROJECT_ENABLED_KEY is forwarded to the filter sheet.
     */
    companion object {
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val USER_ID_KEY = "USER_ID_KEY"
        val CLASSROOM_TITLE_KEY = "CLASSROOM_TITLE_KEY"
        val STUDENT_GRADEBOOK_TAG = "STUDENT_GRADEBOOK_TAG"
        val CLASSROOM_COMPLETION_ENABLED_KEY = "CLASSROOM_COMPLETION_KEY"
        val CLASSROOM_STUDENT_PROJECT_ENABLED_KEY = "CLASSROOM_STUDENT_PROJECT_ENABLED_KEY"
        val CLASSROOM_HAS_OBJECTIVES = "CLASSROOM_HAS_OBJECTIVES"
    }

    /**
     * Filled from the scores reply's "final_score" object. A field is only overwritten when the
     * reply has a non-"null" value for it, so a value from an earlier reply stays when a later one
     * omits it.
     */
    private var mFinalScore: String? = null
    private var mFinalGrade: String? = null
    private var mFinalGradeDesc: String? = null
    private var mClassroomTitle: String? = ""
    /**
     * Filter state, changed only by onApplyClick and read while filtering quizzes in the scores
     * reply. Summative and formative count as one filter in the badge count.
     */
    private var isSummative: Boolean = false
    private var isFormative: Boolean = false
    private var isPersonalised: Boolean = false
    /**
     * Stays false unless the argument is present; it is only forwarded to the filter sheet.
     */
    private var isStudentProjectEnabled: Boolean = false
    private lateinit var resultsAvailableContainer: LinearLayout
    private lateinit var txtNoResult: TextView
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtDesc: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var heatMapRecyclerView: RecyclerView
    private lateinit var heatMapContainer: RelativeLayout
    private lateinit var txtFinalScoreTitle: TextView
    private lateinit var txtFinalScoreGradeDesc: TextView
    private lateinit var txtFinalScoreGrade: TextView
    private lateinit var finalScoreContainer: RelativeLayout
    private lateinit var ivFilter: ImageView
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtFilterCount: TextView
    private lateinit var clearfilterContainer: RelativeLayout
    private lateinit var txtClearFilter: TextView
    private lateinit var txtCompletionRules: TextView
    private lateinit var helper: ServiceHelper
    private var mUserId: String? = null
    private var mClassroomId: String? = null
    /**
     * Null means the argument was absent. initViews treats null like true when deciding whether to
     * show the mastery container, but onRefresh requests mastery scales only for an explicit true.
     */
    private var hasObjectives: Boolean? = null
    /**
     * Site info captured once in onCreateView. While it is null, the final score, the mastery
     * container and every heat map request are skipped.
     */
    private var info: PvtSiteInfo? = null
    /**
     * Zero means no material-type filter; any other value must equal a quiz's mapped material.type
     * for that quiz to be kept.
     */
    private var mSelectedMaterialType = 0
    /**
     * Replaced on each mastery scales reply and searched by tid when a mastery-type heat map reply
     * resolves its level_tid values, so heat map entries only get names and colors if this list
     * arrived first.
     */
    private val mListMasteryScales = ArrayList<MasteryScaleModel>()
    private lateinit var mHeatMapsAdapter: HeatMapsAdapter
    private val mListHeatMaps = ArrayList<HeatMapsModel>()
    private lateinit var filterContainer: FrameLayout
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mSectionRecyclerView: RecyclerView
    private lateinit var mSectionGradingAdapter: SectionGradingAdapter
    /**
     * Holds only the sections that have at least one material left after filtering, and is the
     * list SectionGradingAdapter was built with. mCompleteSectionList holds every section from the
     * last scores reply.
     */
    private val mSectionList = ArrayList<Section>()
    /**
     * Rebuilt from the "rubrics" array of each scores reply and shared with the section adapter
     * and the comment grading view.
     */
    private val mRubricList = ArrayList<RubricModel>()
    private val mCompleteSectionList = ArrayList<Section>()
    private lateinit var masterySummaryContainer: RelativeLayout
    private lateinit var txtMasterySummary: TextView
    private lateinit var txtAssessmentSummary: TextView
    /**
     * Each is cleared only when the scores reply contains its key, so a reply without
     * "grading_components" or "grading_schemes" leaves the previous contents in place.
     */
    private val mListGradingComponent = mutableListOf<GradingComponent>()
    private val mListGradingScheme = mutableListOf<GradingScheme>()
    private lateinit var heatMapScaleSample: LinearLayout
    var permissions: HashMap<String, Boolean> = HashMap()

    /**
     * Order matters: arguments and helper are set first, initViews binds the views, and only then
     * does onRefresh start the spinner and fire requests. requireArguments throws
     * IllegalStateException when the fragment has no arguments bundle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_student_gradebook, container, false)
        // Registered before onRefresh fires any request, so that replies posted on the bus can
        // reach the onEventMainThread handlers. It is undone in onDestroyView.
        EventBus.getDefault().register(this)
        info = App.getInstance().pvtSiteInfo
        mClassroomId = requireArguments().getString(
            CLASSROOM_ID_KEY)
        mUserId = requireArguments().getString(USER_ID_KEY)
        mClassroomTitle = requireArguments().getString(CLASSROOM_TITLE_KEY)
        // Both optional flags are only read when present, so an absent key keeps the defaults:
        // false for the project flag, null for hasObjectives.
        if(requireArguments().containsKey(CLASSROOM_STUDENT_PROJECT_ENABLED_KEY)){
            isStudentProjectEnabled = requireArguments().getBoolean(CLASSROOM_STUDENT_PROJECT_ENABLED_KEY)
        }
        if(requireArguments().containsKey(CLASSROOM_HAS_OBJECTIVES)){
            hasObjectives = requireArguments().getBoolean(CLASSROOM_HAS_OBJECTIVES)
        }
        helper = ServiceHelper(requireActivity())
        initViews(rootView)
        onRefresh()
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        txtTitle.text = Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.GRADEBOOK)
        txtDesc.text = mClassroomTitle
        setUpColor()
        return rootView
    }

    /**
     * Last built completion sentence. setCompletionRules with a null list re-renders this stored
     * text instead of rebuilding it, and the completion reply resets it to "" before rebuilding.
     */
    var rules: String = ""

    /**
     * Reapplies theme colors to the toolbar, texts, filter badge and summary views through
     * DarkModeUtils, with 0.7 and 0.54 alpha for the secondary texts. It also re-renders the final
     * score first and the stored completion rules last, so calling it again brings those in line
     * with the current mode.
     */
    fun setUpColor(){
        setFinalScoreAndGrade()
        DarkModeUtils.setUpColor(
            requireActivity(),
            mSwipeRefreshLayout,
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            mToolbar,
            DarkModeEnum.NAV_BAR_BG,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            ivBack,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtTitle,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtDesc,
            DarkModeEnum.NAV_BAR_TEXT,
            0.7f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            ivFilter,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtFilterCount,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtClearFilter,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            clearfilterContainer,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        // Both nav colors are chosen by the current mode from shared preferences. The badge
        // background is rebuilt only when both are stored; otherwise txtFilterCount keeps its
        // layout background.
        var darkNavBgColorString :String? = if(ViewUtils.isDarkModeEnable(requireActivity())){
            App.getInstance().sharedPrefs.getString("NAV_COLOR_DARK",null)
        }else{
            App.getInstance().sharedPrefs.getString("NAV_COLOR",null)
        }
        var darkNavTextColorString :String? = if(ViewUtils.isDarkModeEnable(requireActivity())){
            App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK",null)
        }else{
            App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR",null)
        }


        if (darkNavBgColorString != null) {
            if (darkNavTextColorString != null) {
                // Color.parseColor throws IllegalArgumentException if the stored text color is not
                // a valid color string.
                txtFilterCount.background = Utils.getDrawableWithStroke(requireActivity(),
                    Color.parseColor(darkNavTextColorString),
                    0f, 1, darkNavBgColorString, Utils.convertDpToPx(requireActivity(), 2))
            }
        }


        DarkModeUtils.setUpColor(requireActivity(), masterySummaryContainer,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtMasterySummary,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtAssessmentSummary,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        // These views are found inside their containers, so the container layouts must include
        // iv_arrow and txt_filter_result_title.
        val ivArrow =  masterySummaryContainer.findViewById<ImageView>(R.id.iv_arrow)
        DarkModeUtils.setUpColor(requireActivity(),ivArrow, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f)
        val txtFilterResultTitle = clearfilterContainer.findViewById<TextView>(R.id.txt_filter_result_title)
        DarkModeUtils.setUpColor(requireActivity(), txtFilterResultTitle,DarkModeEnum.TITLE_TEXT_COLOR,0.54f)
        // Rebinds every section row after the recoloring.
        mSectionGradingAdapter!!.notifyDataSetChanged()
        // A null list keeps the current rules text, which is "" on the first call from
        // onCreateView, so the completion view stays hidden until the completion reply arrives.
        setCompletionRules(null, null)
    }

    /**
     * Opens the filter sheet preloaded with the current filter fields in the child fragment
     * manager; its apply action comes back through onApplyClick.
     */
    private fun showFilterBottomSheet() {
        val gradingBottomSheetFragment = GradebookFilterBottomSheetFragment()
        val args = Bundle()
        args.putBoolean(GradebookFilterBottomSheetFragment.ASSESSMENT_PERSONALISED_KEY, isPersonalised)
        args.putBoolean(GradebookFilterBottomSheetFragment.ASSESSMENT_SUMMATIVE_KEY, isSummative)
        args.putBoolean(GradebookFilterBottomSheetFragment.ASSESSMENT_FORMATIVE_KEY, isFormative)
        args.putInt(GradebookFilterBottomSheetFragment.SELECTED_MATERIAL_TYPE, mSelectedMaterialType)
        args.putBoolean(CLASSROOM_STUDENT_PROJECT_ENABLED_KEY,isStudentProjectEnabled)
        gradingBottomSheetFragment.setArguments(args)
        gradingBottomSheetFragment.show(childFragmentManager, "")
    }

    /**
     * The filter icon and its container open the same sheet. Back finishes the host activity,
     * whichever activity that is.
     */
    private fun setUpListener() {
        ivFilter.setOnClickListener {

          showFilterBottomSheet()
        }
        filterContainer.setOnClickListener {
            showFilterBottomSheet()
        }
        ivBack.setOnClickListener {
            requireActivity().finish()
        }
        masterySummaryContainer.setOnClickListener {
            // For example, classroom 12 and user 34 give siteUrl +
            // "/dash/#/classroom/12/gradebook/user/34/mastery-view?display=content", which is
            // passed through Utils.mergeUrlIfRequired before being handed to the browser activity.
            val url =
                App.getInstance().siteUrl + "/dash/#/classroom/" + mClassroomId + "/gradebook/user/" + mUserId + "/mastery-view?display=content"
            val intent =
                Intent(requireActivity(), BrowserFragmentActivity::class.java)
            intent.putExtra("SHOW_MASTERY_SUMMARY", "SHOW_MASTERY_SUMMARY")
            intent.putExtra("MASTERY_SUMMARY_LOADING_FOR_PARENT", "MASTERY_SUMMARY_LOADING_FOR_PARENT")
            intent.putExtra("url", Utils.mergeUrlIfRequired(url))
            intent.putExtra(CLASSROOM_TITLE_KEY, mClassroomTitle)
            intent.putExtra(CLASSROOM_ID_KEY, mClassroomId)
            intent.putExtra(USER_ID_KEY, mUserId)
            startActivity(intent)
        }

        // A pull to refresh reruns the full request set with the current filters.
        mSwipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * Builds the completion sentence from rule codes, with the words for materials, score and
     * assessment taken from the site's whitelistTerms and falling back to plain English. For
     * example, ["finish_all_materials","minimum_assessment_score"] with "60" gives "Complete all
     * materials with a minimum score of 60% in each assessment", ["minimum_final_weighted_score"]
     * with "70" gives "Obtain a minimum score of 70% overall", and ["finish_all_materials"] alone
     * gives "Complete all materials".
     */
    private fun setCompletionRules(rulesList: List<String>?, minScore: String?) {
        val pvtSiteInfo: PvtSiteInfo? = App.getInstance().pvtSiteInfo
        // A term is used only if its key exists in whitelistTerms; the map's value is then taken
        // as is.
        val materials = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!materials")) pvtSiteInfo.whitelistTerms["!materials"] else "materials"
        val score = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!score_singular")) pvtSiteInfo.whitelistTerms["!score_singular"] else "score"
        if (rulesList != null) {
            // The opening clause depends only on "finish_all_materials"; the "Obtain a minimum"
            // opening is discarded later if no score rule follows.
            if (rulesList.contains("finish_all_materials")) {
                rules = "Complete all $materials "
            } else {
                rules = "Obtain a minimum $score of "
            }
            val assessments = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!assessment")) pvtSiteInfo.whitelistTerms["!assessment"] else "assessment"
            // The per-assessment rule is checked first, so when both score rules are present the
            // overall rule is ignored.
            if (rulesList.contains("minimum_assessment_score")) {
                if (rulesList.contains("finish_all_materials")) {
                    rules = "${rules}with a minimum $score of "
                }
                rules = "$rules$minScore% in each $assessments"
            } else if (rulesList.contains("minimum_final_weighted_score")) {
                if (rulesList.contains("finish_all_materials")) {
                    rules = "${rules}with a minimum $score of "
                }
                rules = "$rules$minScore% overall"
            } else {
                // With no score rule, the sentence is the trimmed "Complete all ..." clause or
                // nothing. An empty list therefore ends up empty and hides the view.
                rules = if (rulesList.contains("finish_all_materials")) rules.trimEnd() else ""
            }
        }
        // A null list with an empty stored sentence also lands here.
        if (rules.isEmpty()) {
            txtCompletionRules!!.visibility = View.GONE
            return
        }
        // The title includes its newline, so the bold and size spans over 0 until
        // completionTitle.length cover the newline as well.
        val completionTitle = "Completion Rule\n"
        val finalText = completionTitle + rules
        val sbSpanSentence = SpannableString(finalText)
        val boldFace = Typeface.create("sans-serif", Typeface.BOLD)
        sbSpanSentence.setSpan(
            CustomTypefaceSpan("", boldFace),
            0,
            completionTitle.length,
            0
        )
        // The color span covers title and rules. When the primary color preference for the current
        // mode is absent, no color span is added.
        if(ViewUtils.isDarkModeEnable(requireActivity())){
            val primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK",null)
            if(primaryColor!=null){
                val color = Color.parseColor(primaryColor)
                sbSpanSentence.setSpan(ForegroundColorSpan(color), 0, sbSpanSentence.length, 0)
            }
        }else{
            val primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR",null) // custom color
            if(primaryColor!=null){
                val color = Color.parseColor(primaryColor)
                sbSpanSentence.setSpan(ForegroundColorSpan(color), 0, sbSpanSentence.length, 0)
            }
        }

        // The 14 dp value is converted to pixels and used as the absolute text size of the title
        // only.
        val textMargin = Utils.convertDpToPx(requireActivity(), 14)
        sbSpanSentence.setSpan(AbsoluteSizeSpan(textMargin), 0, completionTitle.length, 0)
        txtCompletionRules!!.text = sbSpanSentence
        txtCompletionRules!!.visibility = View.VISIBLE
        // Adds a second color span from the same preference after the text has been assigned, with
        // the alpha byte "1A" put in front of its hex digits: "#3366FF" becomes "#1A3366FF". The
        // stored value must be "#" plus six hex digits; with eight, the result has ten digits and
        // parseColor throws.
        if(ViewUtils.isDarkModeEnable(requireActivity())){
            var primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK",null)
            if(primaryColor!=null){
                primaryColor = primaryColor.substring(1)
                val color = Color.parseColor("#1A" + primaryColor)
                sbSpanSentence.setSpan(ForegroundColorSpan(color),0,sbSpanSentence.length,0)
            }
        }else{
            var primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR",null) // custom color
            if(primaryColor!=null){
                primaryColor = primaryColor.substring(1)
                val color = Color.parseColor("#1A" + primaryColor)
                sbSpanSentence.setSpan(ForegroundColorSpan(color),0,sbSpanSentence.length,0)
            }
        }
    }

    /**
     * Shows the final score line only when the site enables quiz final scores and either score or
     * grade is non-empty; otherwise finalScoreContainer is left as it is. The line reads score,
     * bullet, grade. With score "85", grade "B" and a one-character bullet, the text is "85 • B":
     * the primary color covers 0 to 2, the secondary color covers 2 to 4, and the primary color
     * covers 5 to the end.
     */
    private fun setFinalScoreAndGrade() {
        txtFinalScoreGradeDesc.visibility = View.GONE
        txtFinalScoreGradeDesc.visibility = View.GONE

        // With info null, nothing is shown or changed apart from hiding the description.
        info?.let {
            if (it.isQuizFinalScore) {
                if (mFinalScore?.isNotEmpty() == true || mFinalGrade?.isNotEmpty() == true) {
                    finalScoreContainer.visibility = View.VISIBLE

                    if (mFinalGradeDesc?.isNotEmpty() == true) {
                        txtFinalScoreGradeDesc.text = mFinalGradeDesc
                        txtFinalScoreGradeDesc.visibility = View.VISIBLE
                    }

                    // A missing score or a score of -1 is shown as "-". The field itself is
                    // overwritten, so later calls see "-".
                    if (mFinalScore == null || mFinalScore == "-1") {
                        mFinalScore = "-"
                    }
                    txtFinalScoreTitle.text = getString(R.string.final_score_and_grade_label)
                    DarkModeUtils.setUpColor(requireActivity(),finalScoreContainer,
                        DarkModeEnum.SURFACE_COLOR,1.0f)
                    DarkModeUtils.setUpColor(requireActivity(),txtFinalScoreTitle,
                        DarkModeEnum.SURFACE_TEXT_COLOR,1.0f)
                    DarkModeUtils.setUpColor(requireActivity(),txtFinalScoreGradeDesc,
                        DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f)

                    val spannableFinalScore = SpannableString(
                        mFinalScore + " " + getString(R.string.bullet_unicode_label) + " " + mFinalGrade
                    )

                    var spcolor =  ForegroundColorSpan(ViewUtils.getPrimaryColor(requireActivity()))
                    spannableFinalScore.setSpan(
                        spcolor,
                        0,
                        mFinalScore!!.length,
                        0
                    )
                    // The secondary text color preference for the current mode must be stored,
                    // because its raw value goes straight to Color.parseColor, which fails on
                    // null.
                    if(ViewUtils.isDarkModeEnable(requireActivity())) {
                        val color = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK",null)
                        spcolor = ForegroundColorSpan(Color.parseColor(color))
                        spannableFinalScore.setSpan(
                                spcolor,
                                mFinalScore!!.length,
                                (mFinalScore + " " + getString(R.string.bullet_unicode_label)).length,
                                0
                        )
                    }else{
                        val color = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR",null)
                        spcolor = ForegroundColorSpan(Color.parseColor(color))
                        spannableFinalScore.setSpan(
                                spcolor,
                                mFinalScore!!.length,
                                (mFinalScore + " " + getString(R.string.bullet_unicode_label)).length,
                                0
                        )
                    }
                    spcolor = ForegroundColorSpan(
                        ViewUtils.getPrimaryColor(
                            requireActivity()
                        )
                    )
                    // The grade span starts three characters past the score, whatever the length
                    // of the bullet label.
                    spannableFinalScore.setSpan(
                        spcolor,
                        (mFinalScore + "   ").length,
                        spannableFinalScore.length,
                        0
                    )

                    txtFinalScoreGrade.text = spannableFinalScore
                }
            }
        }
    }

    /**
     * Binds every view, sets the default hidden states, creates both adapters and finally wires
     * the listeners, so all lateinit views are assigned before setUpListener uses them.
     */
    private fun initViews(rootView: View) {
        heatMapScaleSample = rootView.findViewById(R.id.heatmap_container_sample)
        resultsAvailableContainer = rootView.findViewById(R.id.results_available_container)
        txtNoResult = rootView.findViewById(R.id.txt_no_results)
        finalScoreContainer = rootView.findViewById(R.id.final_score_container)
        txtFinalScoreTitle = rootView.findViewById(R.id.txt_final_score_grade_title)
        txtFinalScoreGradeDesc = rootView.findViewById(R.id.txt_final_score_grade_desc)
        txtFinalScoreGrade = rootView.findViewById(R.id.txt_final_score_grade)
        masterySummaryContainer = rootView.findViewById(R.id.mastery_summary_container)
        masterySummaryContainer.visibility = View.GONE

        // The mastery summary entry is shown when the site enables SBGR and hasObjectives is not
        // explicitly false.
        info?.let {
            if(it.isSbgrEnabled){
                if(hasObjectives == null || hasObjectives == true){
                    masterySummaryContainer.visibility = View.VISIBLE
                }
            }
        }

        scrollView = rootView.findViewById(R.id.scrollview)
        clearfilterContainer = rootView.findViewById(R.id.clear_filter_container)
        txtClearFilter = rootView.findViewById(R.id.txt_clear_filter)
        // Clearing calls onApplyClick with every filter off, which hides the clear bar, counts
        // zero filters, hides the badge and refreshes.
        txtClearFilter.setOnClickListener {
            onApplyClick(
                0,
                false,
                false,
                false
            )
        }
        txtCompletionRules = rootView.findViewById(R.id.txt_completion_rules)
        txtCompletionRules.visibility = View.GONE
        heatMapContainer = rootView.findViewById(R.id.heatmap_container)
        heatMapContainer.visibility = View.GONE
        mToolbar = rootView.findViewById(R.id.mToolbar)
        // The toolbar is only kept when the host is StudentGradebookActivity.
        if (requireActivity() !is StudentGradebookActivity) {
            mToolbar.visibility = View.GONE
        }
        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout)
        txtMasterySummary = rootView.findViewById(R.id.txt_mastery_summary)
        val masteryScoresLabel =
            Utils.capitalizeStr(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.MASTERY_SCORES))
        txtMasterySummary.text = masteryScoresLabel
        txtAssessmentSummary = rootView.findViewById(R.id.txt_assessment_summary)
        ivBack = rootView.findViewById(R.id.iv_back)
        txtTitle = rootView.findViewById(R.id.txt_title)
        txtDesc = rootView.findViewById(R.id.txt_desc)
        ivFilter = rootView.findViewById(R.id.iv_filter)
        txtFilterCount = rootView.findViewById(R.id.txt_filter_count)
        DarkModeUtils.setUpColor(this.requireContext(), txtClearFilter,DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        filterContainer = rootView.findViewById(R.id.filter_container)
        mSectionRecyclerView = rootView.findViewById(R.id.section_recyclerview)
        mSectionRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter is built over mSectionList, which the reply handlers clear and refill in
        // place before calling notifyDataSetChanged.
        mSectionGradingAdapter = SectionGradingAdapter(requireActivity(), mSectionList, this)
        mSectionRecyclerView.adapter = mSectionGradingAdapter
        mSectionRecyclerView.setHasFixedSize(false)
        heatMapRecyclerView = rootView.findViewById(R.id.heatmap_recycler)
        heatMapRecyclerView.visibility = View.GONE
        // The heat map strip scrolls horizontally and starts hidden until a summary reply with
        // entries shows it.
        heatMapRecyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mHeatMapsAdapter = HeatMapsAdapter(requireActivity(), mListHeatMaps, this)
        heatMapRecyclerView.adapter = mHeatMapsAdapter
        setUpListener()
    }

    /**
     * Unregisters in step with the register call in onCreateView, so no reply handler runs after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for every Contract.EventResponse; the branch is
     * chosen by response.cmd, and any cmd not listed is ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // classroom completion rules
            479 -> {
                // Clears the field first; from the next line on, the local list named rules
                // shadows the field inside this branch.
                rules = ""
                val data = response.data as JsonNode
                val rules = ArrayList<String>()
                // Each element of the "rules" array is read as text. A reply without "rules" gives
                // an empty list, which hides the completion view.
                if (data.has("rules")) {
                    var jsonNode: JsonNode
                    val iterator = data["rules"].iterator()
                    while (iterator.hasNext()) {
                        jsonNode = iterator.next()
                        val rule = jsonNode.asText()
                        rules.add(rule)
                    }
                }
                // min_score goes in as text, so "75" becomes "75%" in the sentence; when it is
                // absent, null is passed.
                if (data.has("min_score")) {
                    setCompletionRules(rules, data["min_score"].asText())
                } else {
                    setCompletionRules(rules, null)
                }
            }
            // mastery scales
            476 ->{
                // Each element of the reply becomes one MasteryScaleModel, and fields missing from
                // an element keep the model's defaults. The list is cleared first, so it mirrors
                // only the latest reply.
                val rec = response.data as JsonNode
                var jsonNode: JsonNode
                val iterator = rec.iterator()
                mListMasteryScales.clear()
                while (iterator.hasNext()) {
                    jsonNode = iterator.next()
                    val masteryScaleModel = MasteryScaleModel()
                    if (jsonNode.has("tid")) {
                        masteryScaleModel.tid = jsonNode["tid"].asInt()
                    }
                    if (jsonNode.has("name")) {
                        masteryScaleModel.name = jsonNode["name"].asText()
                    }
                    if (jsonNode.has("description")) {
                        masteryScaleModel.description = jsonNode["description"].asText()
                    }
                    if (jsonNode.has("weight")) {
                        masteryScaleModel.weight = jsonNode["weight"].asText()
                    }
                    if (jsonNode.has("scale_description")) {
                        masteryScaleModel.scaleDescription =
                            jsonNode["scale_description"].asText()
                    }
                    if (jsonNode.has("color_code")) {
                        masteryScaleModel.colorCode = jsonNode["color_code"].asText()
                    }
                    mListMasteryScales.add(masteryScaleModel)
                }
                // The summary is requested only after the scales are stored, so level_tid lookups
                // in the summary reply can find them. mClassroomId must be numeric, or toInt
                // throws NumberFormatException.
                if(info?.showGradebookHeatMaps == true) {
                    helper.getGradebookSummary(mClassroomId!!.toInt(), mUserId, 0)
                }
            }
            // gradebook summary (heat map)
            475->{
                val rec = response.data as JsonNode
                // Old entries are dropped before any check. A response with "scores": false
                // therefore empties the list, hides the heat map and returns.
                mListHeatMaps.clear()

                // Only a boolean false stops here. Any other reply must carry "scores", because a
                // missing key makes rec["scores"] null and the iterator call throws.
                if(rec.has("scores") && rec["scores"].isBoolean && !rec["scores"].asBoolean()){
                    heatMapRecyclerView.visibility = View.GONE
                    heatMapContainer.visibility = View.GONE
                    mHeatMapsAdapter.notifyDataSetChanged()
                    return
                }
                val iterator = rec["scores"].iterator()
                var jsonNode: JsonNode
                while (iterator.hasNext()) {
                    jsonNode = iterator.next()
                    val heatMapsModel = HeatMapsModel()
                    // Entries are added only when the reply has "type". A mastery entry takes its
                    // name, description and color from the scale whose tid equals level_tid, and
                    // an entry with no matching scale is still added with only qid and tid.
                    if(rec.has("type")) {
                        if (rec["type"].asText() == "mastery"){
                            if(jsonNode.has("level_tid")){
                                val levelTid = jsonNode["level_tid"].asInt()
                                for (masteryScaleModel in mListMasteryScales) {
                                    if (masteryScaleModel.tid == levelTid) {
                                        heatMapsModel.description = masteryScaleModel.description
                                        heatMapsModel.score = masteryScaleModel.name
                                        heatMapsModel.levelTid = levelTid.toString()
                                        heatMapsModel.color = ViewUtils.fetchMasteryColorByCode(masteryScaleModel.colorCode)
                                        break
                                    }
                                }
                            }
                            if(jsonNode.has("map_qid")){
                                heatMapsModel.qid = jsonNode["map_qid"].asInt()
                            }
                            if(jsonNode.has("tid")){
                                heatMapsModel.tid = jsonNode["tid"].asText()
                            }
                            mListHeatMaps.add(heatMapsModel)
                        }else {
                            // Non-mastery entries must have "score" and "max_score"; these are
                            // read without a has check.
                            heatMapsModel.score = jsonNode["score"].asText()
                            heatMapsModel.maxScore = jsonNode["max_score"].asText()
                            if(jsonNode.has("tid")){
                                heatMapsModel.tid = jsonNode["tid"].asText()
                            }
                            if(jsonNode.has("map_qid")){
                                heatMapsModel.qid = jsonNode["map_qid"].asInt()
                            }
                            // The color is picked from the percentage score/max*100; "7" out of
                            // "10" gives 70. Entries whose texts don't parse as numbers are still
                            // added, only without color.
                            if(heatMapsModel.score != null && heatMapsModel.maxScore != null){
                                val scoreNum = heatMapsModel.score!!.toFloatOrNull()
                                val maxScore = heatMapsModel.maxScore!!.toFloatOrNull()
                                if(scoreNum!=null && maxScore!=null){
                                    heatMapsModel.color = ViewUtils.fetchHeatMapColor((scoreNum/maxScore)*100)
                                    heatMapsModel.textColor = ViewUtils.fetchHeatMapTextColor((scoreNum/maxScore)*100)
                                }
                                mListHeatMaps.add(heatMapsModel)
                            }
                        }
                    }
                }
                // Both views are hidden first and shown again only for a "gradebook" or "mastery"
                // reply with at least one entry. Any other type leaves them hidden and keeps the
                // previous label.
                heatMapRecyclerView.visibility = View.GONE
                heatMapContainer.visibility = View.GONE
                if(rec.has("type")) {
                    if (rec["type"].asText() == "gradebook"){
                        gradebookSummaryStr = "Assessment Summary"
                        if(!mListHeatMaps.isEmpty()) {
                            heatMapRecyclerView.visibility = View.VISIBLE
                            heatMapContainer.visibility = View.VISIBLE
                        }else{
                            heatMapRecyclerView.visibility = View.GONE
                            heatMapContainer.visibility = View.GONE
                        }

                    }
                    else if (rec["type"].asText() == "mastery"){
                        // The scale sample strip is hidden for mastery replies, and nothing in
                        // this fragment shows it again.
                        heatMapScaleSample.visibility = View.GONE
                        gradebookSummaryStr = "Mastery Summary"
                        if(!mListHeatMaps.isEmpty()) {
                            heatMapRecyclerView.visibility = View.VISIBLE
                            heatMapContainer.visibility = View.VISIBLE
                        }else{
                            heatMapRecyclerView.visibility = View.GONE
                            heatMapContainer.visibility = View.GONE
                        }
                    }
                }
                txtAssessmentSummary.text = gradebookSummaryStr
                // The section adapter receives both lists on every summary reply, including an
                // empty heat map list.
                mSectionGradingAdapter.setHeatList(mListHeatMaps)
                mSectionGradingAdapter.setMasteryScaleList(mListMasteryScales)
                mHeatMapsAdapter.notifyDataSetChanged()
            }
            // classroom progress of the user
            446 -> {
                // Only the first element of progress_data is used. Under "quizng" and "lesson",
                // each key is a material ID in string form, and its "status" goes into the
                // matching material of every visible section. Materials not named keep their
                // earlier status, and sections removed by the filters are not updated.
                val data = response.data as JsonNode
                if (data.has("progress_data")) {
                    if (data["progress_data"].size() > 0) {
                        // progress_data[0] must contain "progress", or progress is null and the
                        // has call throws.
                        val progress = data["progress_data"]
                            .get(0)["progress"]

                        if (progress.has("quizng")) {

                            for (entry in progress["quizng"].fields()) {
                                for (sections in mSectionList) {
                                    sections.materialList?.let {
                                        for (material in it) {
                                            if (material.materialId.toString() == entry.key) {
                                                val progressData = entry.value
                                                if (progressData.has("status")) {
                                                    material.progressStatus =
                                                        progressData["status"].asInt()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (progress.has("lesson")) {
                            for (entry in progress["lesson"].fields()) {
                                for (sections in mSectionList) {
                                    sections.materialList?.let {
                                        for (material in it) {
                                            if (material.materialId.toString() == entry.key) {
                                                val progressData = entry.value
                                                if (progressData.has("status")) {
                                                    material.progressStatus =
                                                        progressData["status"].asInt()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                mSectionGradingAdapter!!.notifyDataSetChanged()
            }
            // user scores
            477 -> {

                // All three lists are emptied before parsing, so each scores reply rebuilds the
                // sections from scratch, even when it lacks some keys.
                mRubricList.clear()
                mSectionList.clear()
                mCompleteSectionList.clear()
                var jsonNode: JsonNode
                val data = response.data as JsonNode
                // A JSON null reads as the text "null" through asText, so both JSON null and the
                // string "null" are skipped.
                if (data.has("final_score")) {
                    if (data.has("final_score") && data["final_score"].has("score")
                            && data["final_score"]["score"].asText() != "null"  ) {
                        mFinalScore = data["final_score"]["score"].asText()
                    }
                    if (data.has("final_score") && data["final_score"].has("grade")
                            && data["final_score"]["grade"].asText() != "null") {
                        mFinalGrade = data["final_score"]["grade"].asText()
                    }
                    if (data.has("final_score") && data["final_score"].has("grade_description")
                            && data["final_score"]["grade_description"].asText() != "null" ) {
                        mFinalGradeDesc = data["final_score"]["grade_description"].asText()
                    }
                    setFinalScoreAndGrade()
                }

                if (data.has("grading_components")) {
                    mListGradingComponent.clear()
                    for (gradingComponents in data["grading_components"]) {
                    val gradingComponent = GradingComponent()
                        if(gradingComponents.has("nid")) {
                            gradingComponent.nid = gradingComponents["nid"].asText()
                        }
                        if(gradingComponents.has("score")) {
                            gradingComponent.score = gradingComponents["score"].asText()
                        }
                        if(gradingComponents.has("title")) {
                            gradingComponent.title = gradingComponents["title"].asText()
                        }
                        if(gradingComponents.has("weightage")) {
                            // floatValue gives 0 for a non-numeric weightage.
                            gradingComponent.weightage = gradingComponents["weightage"].floatValue()
                        }
                        mListGradingComponent.add(gradingComponent)
                    }
                }
                if (data.has("grading_schemes")) {
                    mListGradingScheme.clear()
                    for (gradingScheme in data["grading_schemes"]) {
                        val gradingSchemeNew = GradingScheme()
                        if(gradingScheme.has("nid")) {
                            gradingSchemeNew.nid = gradingScheme["nid"].asInt()
                        }
                        if(gradingScheme.has("title")) {
                            gradingSchemeNew.title = gradingScheme["title"].asText()
                        }
                        if(gradingScheme.has("grades")) {
                            val grades = ArrayList<String>()
                            for(gradeList in gradingScheme["grades"]) {

                                val gradeItem = gradeList.asText()
                                grades.add(gradeItem)
                            }
                            gradingSchemeNew.grades = grades
                        }
                        mListGradingScheme.add(gradingSchemeNew)
                    }
                }
                if (data.has("sections")) {
                    mCompleteSectionList.clear()
                    for (section in data["sections"]) {
                        // Every section must have "nid", and mClassroomId must be numeric.
                        // Sections start expanded, and the title "!Projects" is replaced by the
                        // site's term for projects.
                        val sectionId = section["nid"].asInt()
                        val classroomId = mClassroomId!!.toInt()
                        val sectionObj = Section(sectionId, classroomId)
                        sectionObj.isSectionCollapsed = false
                        if (section.has("description"))
                            sectionObj.description = section["description"]
                                .asText()
                        if (section.has("title")) {
                            sectionObj.title = section["title"]
                                .asText()
                            if(sectionObj.title == "!Projects"){
                                sectionObj.title = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.PROJECTS)
                            }
                        }
                        mCompleteSectionList.add(sectionObj)
                    }
                }

                if (data.has("quizzes")) {
                    val materials = ArrayList<Material>()
                    // Each quiz must have "qid". Its score data comes from data["scores"] under
                    // the qid in string form, and a quiz with no entry there keeps the Material
                    // defaults.
                    for (quiz in data["quizzes"]) {
                        val materialId = quiz["qid"].asInt()
                        val material = Material(materialId)
                        material.classroomId = mClassroomId!!.toInt()
                        material.classroomTitle = mClassroomTitle

                        if (data.has("scores") && data["scores"].has(material.materialId.toString())) {
                            jsonNode = data["scores"]
                                .get(material.materialId.toString())

                            if (jsonNode.has("score"))
                                material.score = jsonNode["score"].asText()
                            if (jsonNode.has("grade"))
                                material.grade = jsonNode["grade"].asText()
                            if (jsonNode.has("discussion_tid"))
                                material.postId = jsonNode["discussion_tid"].asText()
                            if (jsonNode.has("shared"))
                                material.isShared = jsonNode["shared"].asBoolean()
                            if (jsonNode.has("asid"))
                                material.asid = jsonNode["asid"].asText()
                            if (jsonNode.has("aid"))
                                material.aid = jsonNode["aid"].asText()
                            if (jsonNode.has("record_id"))
                                material.recordId = jsonNode["record_id"].asText()
                            if (jsonNode.has("submission_time"))
                                material.updated = jsonNode["submission_time"].asLong()
                            if (jsonNode.has("is_published"))
                                material.isScorePublished = jsonNode["is_published"].asBoolean()
                            if (jsonNode.has("rubric")) {
                                // The rubric object is converted to a string-to-string map with
                                // the shared objectMapper.
                                val rubricScales: HashMap<String, String?> =
                                        App.objectMapper.convertValue(jsonNode["rubric"], object : TypeReference<HashMap<String, String>>() {}) as HashMap<String, String?>
                                material.rubricScales = rubricScales

                            }
                            if (jsonNode.has("comments")) {
                                if (jsonNode["comments"].has("count"))
                                    material.commentCount = jsonNode["comments"].get("count").asInt()
                                // The latest comment is parsed only when the count is above zero;
                                // href is filled with the same path as path.
                                if (material.commentCount > 0 && jsonNode["comments"].has("latest")) {
                                    val latestObj = jsonNode["comments"].get("latest")
                                    val comment = Comment()
                                    if (latestObj.has("cid"))
                                        comment.cid = latestObj["cid"].asText()
                                    if (latestObj.has("created"))
                                        comment.created = latestObj["created"].asLong()
                                    if (latestObj.has("message")) {
                                        comment.body = latestObj["message"].asText()
                                        comment.message = comment.body
                                    }
                                    if (latestObj.has("user")) {
                                        val userObj = latestObj["user"]
                                        val commentUser = CommentUser()
                                        if (userObj.has("name")) {
                                            commentUser.realName = userObj["name"].asText()
                                            commentUser.name = userObj["name"].asText()
                                        }
                                        if (userObj.has("user_profile_image")) {
                                            if (userObj["user_profile_image"].has("path")) {
                                                val profileImage = UserProfileImage()
                                                profileImage.path = userObj["user_profile_image"]
                                                        .get("path").asText()
                                                profileImage.href = userObj["user_profile_image"]
                                                        .get("path").asText()
                                                commentUser.userProfileImage = profileImage
                                            }
                                        }
                                        comment.user = commentUser
                                    }
                                    if (latestObj.has("audios"))
                                        comment.audios = latestObj["audios"].asText()
                                    if (latestObj.has("images"))
                                        comment.images = latestObj["images"].asText()
                                    if (latestObj.has("videos"))
                                        comment.videos = latestObj["videos"].asText()
                                    if (latestObj.has("files"))
                                        comment.files = latestObj["files"].asText()
                                    material.commentsModel = comment
                                }
                            }
                        }

                        if (quiz.has("title"))
                            material.title = quiz["title"].asText()
                        if (quiz.has("is_personalised")) {
                            material.isPersonalised = quiz["is_personalised"].asBoolean()
                        }
                        if (quiz.has("weightage")) {
                            material.weightage = quiz["weightage"].asInt()
                        }
                        // A quiz is kept only if it passes every check in this order: the
                        // personalised filter (when it is on, only personalised quizzes pass),
                        // then the shared flag from the scores entry, then the assessment type,
                        // then the material type.
                        if(!isPersonalised || material.isPersonalised) {
                            if (material.isShared) {
                                if (quiz.has("assessment_type")) {
                                    material.assessmentType = quiz["assessment_type"].asText()
                                }
                                // A material with no assessment type always passes. With only the
                                // summative filter on, only "summative" materials pass. With only
                                // the formative filter on, only "formative" ones pass. With
                                // both on, either passes. With neither on, every type passes.
                                if (material.assessmentType == null || (!isSummative && !isFormative) || (isSummative && material.assessmentType == "summative") || (isFormative && material.assessmentType == "formative")) {
                                    if (quiz.has("section_nid"))
                                        material.sectionId = quiz["section_nid"].asInt()
                                    if (quiz.has("view_draft_submissions"))
                                        material.isViewDraftSubmission =
                                                quiz["view_draft_submissions"].asBoolean()
                                    if (quiz.has("max_score"))
                                        material.maxScore = quiz["max_score"].asText()
                                    if (quiz.has("grade_scheme_nid") && quiz["grade_scheme_nid"].asText() != "null")
                                        material.gradeSchemeNid = quiz["grade_scheme_nid"].asText()
                                    if (quiz.has("grading_component") && quiz["grading_component"].asText() != "null")
                                        material.gradingComponent = quiz["grading_component"].asInt()
                                    if (quiz.has("rubric_nid") && quiz["rubric_nid"].asText() != "null")
                                        material.rubricNid = quiz["rubric_nid"].asText()

                                    // An unlisted type leaves material.type at its default. The
                                    // type filter is only checked for quizzes that have "type", so
                                    // quizzes without it skip that filter.
                                    if (quiz.has("type")) {
                                        when (quiz["type"].asText()) {
                                            "assignment" -> {
                                                material.type = SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE
                                            }
                                            "assignment_clone" -> {
                                                material.type = SectionsModel.MATERIAL_TYPE_ASSIGNMENT
                                            }
                                            "discussion" -> {
                                                material.type = SectionsModel.MATERIAL_TYPE_GRADED_POST
                                            }
                                            "offline" -> {
                                                material.type = SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE
                                            }
                                            "project"->{
                                                material.type = SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT
                                            }
                                        }
                                        // For example, with the assignment type selected, an
                                        // "offline" quiz maps to MATERIAL_TYPE_QUIZ_OFFLINE and is
                                        // skipped; continue moves on to the next quiz.
                                        if (mSelectedMaterialType != 0 && mSelectedMaterialType != material.type) continue
                                    }
                                    materials.add(material)
                                }
                            }
                        }
                    }
                    // Each section gets a fresh list of the kept materials whose sectionId matches
                    // its own, so a material whose section is not listed appears nowhere.
                    for(sections in mCompleteSectionList) {
                        sections.materialList = ArrayList()
                        for (materialsList in materials) {
                            if (sections.sectionId == materialsList.sectionId) {
                                sections.materialList?.add(materialsList)
                            }
                        }
                    }
                }
                // Only sections left with at least one material are shown. Without a "quizzes" key
                // the loop above doesn't run, and a section is kept only if its own materialList
                // is already non-empty.
                for(sections in mCompleteSectionList) {
                    if(sections.materialList?.isNotEmpty() == true ){
                        mSectionList.add(sections)
                    }
                }
                if (data.has("rubrics")) {
                    for (rubricsList in data["rubrics"]) {
                        // Each rubric is mapped to RubricModel, and its type is then copied onto
                        // every criterion so criteria can be read without their parent.
                        val rubricModel = App.objectMapper.treeToValue(
                            rubricsList,
                            RubricModel::class.java
                        )
                        mRubricList.add(rubricModel)
                    }
                    for (rubricModel in mRubricList) {
                        for (criteriaModel in rubricModel.criteriaList) {
                            criteriaModel.rubricType = rubricModel.type
                        }
                    }
                    mSectionGradingAdapter!!.setRubricList(mRubricList)
                }


                // Runs when the completion argument is absent, or present and true. Progress is
                // requested here, after mSectionList is rebuilt, so the progress reply has
                // materials to update.
                if ((arguments != null && requireArguments().containsKey(
                        CLASSROOM_COMPLETION_ENABLED_KEY
                    ) && requireArguments().getBoolean(
                        CLASSROOM_COMPLETION_ENABLED_KEY
                    )) || !requireArguments().containsKey(
                        CLASSROOM_COMPLETION_ENABLED_KEY
                    )
                ) {
                    helper!!.getClassroomProgressDataByUserId(mClassroomId, mUserId)
                }
                val noResultLabel = String.format("No %s available", Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSESSMENTS))
                txtNoResult.text = noResultLabel
                // Either the results container or the "No ... available" text is visible, never
                // both.
                if (mSectionList.isNotEmpty()) {
                    resultsAvailableContainer.visibility = View.VISIBLE
                    txtNoResult.visibility = View.GONE
                } else {
                    resultsAvailableContainer.visibility = View.GONE
                    txtNoResult.visibility = View.VISIBLE
                }
                mSectionGradingAdapter!!.notifyDataSetChanged()
                // The scores response, or its error, stops the refresh spinner.
                mSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Only two error cmds are handled: a scores failure stops the spinner and a mastery scales
     * failure continues the summary chain; all other errors are ignored.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        if (error.cmd == 477) {
            mSwipeRefreshLayout.isRefreshing = false
        }
        // mastery scales failed: still load the gradebook summary
        if (error.cmd == 476) {
            if(info?.showGradebookHeatMaps == true) {
                helper.getGradebookSummary(mClassroomId!!.toInt(), mUserId, 0)
            }
        }
    }

    /**
     * Label for the heat map header, set by the summary reply to match its type; a reply of any
     * other type leaves the previous label.
     */
    var gradebookSummaryStr: String = ""

    /**
     * Stores the chosen filters and refreshes, then sets the badge to the number of filter groups
     * in use. For example, material type 2 with summative and formative both on gives 2, because
     * the two assessment types count as one.
     */
    override fun onApplyClick(
        materialType: Int,
        isSummative: Boolean,
        isFormative: Boolean,
        isPersonalised: Boolean
    ) {
        // The clear bar is hidden first and shown again only when at least one filter is active.
        clearfilterContainer.visibility = View.GONE
        mSelectedMaterialType = materialType
        this.isSummative = isSummative
        this.isFormative = isFormative
        this.isPersonalised = isPersonalised

        onRefresh()
        var filterApplied = 0
        if(materialType != 0){
            ++filterApplied
        }
        if(isSummative || isFormative){
            ++filterApplied
        }
        if(isPersonalised){
            ++filterApplied
        }

        if(filterApplied == 0){
            txtFilterCount.visibility = View.GONE
        }else{
            clearfilterContainer.visibility = View.VISIBLE
            txtFilterCount.visibility = View.VISIBLE
            txtFilterCount.text =  "$filterApplied"
        }


    }

    /**
     * Scores are always requested. Mastery scales are requested only with isSbgrEnabled on and
     * hasObjectives explicitly true. The heat map summary is requested whenever
     * showGradebookHeatMaps is on, after the mastery scales reply when those are requested. While
     * info is null, nothing beyond scores is
     * requested.
     */
    private fun onRefresh() {
        // The spinner stays on until the scores reply or a scores error turns it off.
        mSwipeRefreshLayout.isRefreshing = true
        helper!!.getUserScores(mClassroomId, mUserId)

        info?.let {
            if(it.isSbgrEnabled){
                // With SBGR on but hasObjectives not explicitly true, the mastery scales are
                // skipped and the summary is requested at once, if heat maps are enabled.
                if(hasObjectives!=null && hasObjectives == true){
                    helper?.getMasteryScales()
                } else if(it.showGradebookHeatMaps) {
                    helper.getGradebookSummary(mClassroomId!!.toInt(), mUserId, 0)
                }
            }else {
                if(it.showGradebookHeatMaps) {
                    helper.getGradebookSummary(mClassroomId!!.toInt(), mUserId, 0)
                }
            }
        }

        // Completion rules are requested when the argument is absent or true; only an explicit
        // false skips them.
        if ((arguments != null && requireArguments().containsKey(
                CLASSROOM_COMPLETION_ENABLED_KEY
            ) && requireArguments().getBoolean(
                CLASSROOM_COMPLETION_ENABLED_KEY
            )) || !requireArguments().containsKey(
                CLASSROOM_COMPLETION_ENABLED_KEY
            )
        ) {
            helper!!.getClassroomCompletion(mClassroomId)
        }
    }

    /**
     * Finds the first visible material whose materialId equals the heat map entry's qid, tells the
     * adapter which section and row to target, and scrolls the outer scroll view to that row. When
     * nothing matches, it does nothing.
     */
    override fun onItemClick(heatMapsModel: HeatMapsModel) {
        for (i in mSectionList.indices) {
            if (mSectionList[i].materialList != null && !mSectionList[i].materialList.isNullOrEmpty()) {
                val materialList = mSectionList[i].materialList
                if (materialList != null) {
                    for (j in materialList.indices) {
                        if (materialList[j].materialId == heatMapsModel.qid) {
                            mSectionGradingAdapter.mMaterialScrollPosition = j
                            mSectionGradingAdapter.mScrollSectionId = mSectionList[i].sectionId
                            mSectionGradingAdapter.notifyDataSetChanged()
                            // Deferred with post so the rebind has laid out its children before
                            // their positions are read. Each guard drops the scroll when the
                            // fragment is detached or a needed child view or the material list
                            // view is missing.
                            mSectionRecyclerView.post {
                                if (!isAdded) {
                                    return@post
                                }
                                if (mSectionGradingAdapter.getmMaterialRecyclerView() == null) return@post
                                if (mSectionRecyclerView.getChildAt(i) == null) return@post
                                if (mSectionGradingAdapter.getmMaterialRecyclerView()!!.getChildAt(j) == null) return@post
                                if (mSectionRecyclerView.getChildAt(i) != null) {
                                    // The target offset is the sum of three y values: the section
                                    // list inside the scroll content, the section child at index
                                    // i, and the material child at index j.
                                    val pos = mSectionRecyclerView.y + mSectionRecyclerView
                                        .getChildAt(i).y + mSectionGradingAdapter.getmMaterialRecyclerView()!!
                                        .getChildAt(j).y
                                    scrollView.smoothScrollTo(0 ,pos.toInt())
                                    // The adapter's material list reference is released after each
                                    // scroll.
                                    mSectionGradingAdapter.setmMaterialRecyclerViewToNull()
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the comment grading view in the child fragment manager with the comment's record ID
     * and aid and the whole rubric list. The list goes in as Serializable, so RubricModel must be
     * serializable when the arguments are saved.
     */
    override fun onLoadComment(comment: Comment) {
        val commentGradingActivity =
           CommentGradingActivity()
        val commentArgs = Bundle()
        commentArgs.putString(CommentGradingActivity.RECORD_ID_KEY, comment.recordId)
        commentArgs.putString(CommentGradingActivity.AID_COMMENT_KEY, comment.aid)
        commentArgs.putSerializable(CommentGradingActivity.RUBRIC_LIST_KEY, mRubricList)
        commentGradingActivity.arguments = commentArgs
        commentGradingActivity.show(childFragmentManager, "")
    }
}
