/*
 * Shows an offline test's instructions and rubric. Users with edit access can also edit the
 * instruction text in a rich-text editor whose toolbar lives in the host activity. On view
 * creation it renders the Material passed in the arguments, shows a progress dialog and asks
 * ServiceHelper for assignment details under command 414, and the replies arrive through EventBus
 * in onEventMainThread. For editors, a reply passes the pending-grade count to the host and closes
 * the dialog; for others it triggers a second request under command 420 for their evidence record,
 * whose result goes to the host. Each 414 reply also rewrites the editor, saves the server fields
 * into the stored Material row on a coroutine and re-renders from the refreshed model.
 */
package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.NativeOfflineTestActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.render.AreTextView
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import de.greenrobot.event.EventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so launch inside it runs on the main thread under the job
 * created in onCreateView and cancelled in onDestroyView.
 */
class NativeInstructionOfflineTestFragment : Fragment(), CoroutineScope {
    private lateinit var helper: ServiceHelper
    /**
     * Starts as the Material from the arguments and is replaced by the activity's
     * updateMaterialData result after each database update; while it is null, setUpData and the
     * edit-mode toggling do nothing.
     */
    private var assessment: Material? = null
    private lateinit var mView: View
    private lateinit var txtInstruction: AreTextView
    private lateinit var txtRubricAttached: TextView
    private lateinit var rubricView: View
    private lateinit var edRichTextInstruction: AREditText
    /**
     * Created once per fragment instance and shown in initViews; closed by the 414 handler for
     * editors or by the 420 handler for everyone else.
     */
    private var progressDialog: ProgressDialog? = null
    private var removeEvidenceFragmentListener: RemoveEvidenceFragmentListener? = null
    private var updateEvidenceDataListener: UpdateEvidenceDataListener? = null
    private var rubricClickListener: RubricClickListener? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var evidenceCountListener: EvidenceCountListener? = null
    private lateinit var editorLayout: LinearLayout
    /**
     * Null until the first 414 reply reaches setUpTextWatcher, and reset to null in onDestroyView,
     * so edits are only reported after server data has loaded.
     */
    private var textWatcher: TextWatcher? = null
    private lateinit var areToolbar: ARE_ToolbarDefault
    private lateinit var editInstructionContainer: RelativeLayout
    /**
     * Kept after initRichTextToolbar adds it, so richTextLink can hand the link tool to callers.
     */
    private var areStyleLink: ARE_ToolItem_Link? = null

    /**
     * Order matters here: the job must exist before any launch, and assessment and helper must be
     * set before initViews, which renders the assessment and sends the first request. The EventBus
     * registration pairs with the unregistration in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        job = Job()
        mView = inflater.inflate(R.layout.fragment_native_instruction_offline_test, container, false)
        EventBus.getDefault().register(this)
        // requireArguments throws when there are no arguments; a missing key gives null, which the
        // first request then dereferences with !!, so callers must supply it.
        assessment = requireArguments().getSerializable("MATERIAL_ASSESSMENT_KEY") as Material?
        helper = ServiceHelper(activity)
        initViews(mView)
        return mView
    }

    /**
     * Each listener is taken from the host only if the host implements that interface; otherwise
     * it stays null and the matching !! call in a click or event handler throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RemoveEvidenceFragmentListener) {
            removeEvidenceFragmentListener = context
        }
        if (context is UpdateEvidenceDataListener) {
            updateEvidenceDataListener = context
        }

        if (context is RubricClickListener) {
            rubricClickListener = context
        }
        if (context is EvidenceCountListener) {
            evidenceCountListener = context
        }
    }

    /**
     * Colours are reapplied on every resume, not just once, and the screen view is logged to both
     * trackers each time.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/assessment/*", "Offline Instructions")
        App.getInstance()
                .faTrackScreens("Offline Instructions", activity)
    }

    /**
     * Sends the assignment-details request tagged 414; the reply comes back through
     * onEventMainThread under the same command. Used for the first load and for each swipe
     * refresh.
     */
    private fun setUpApiCall() {
        helper.getAssignmentDetails(414, assessment!!.materialId, assessment!!.classroomId)
    }

    /**
     * Returns early when detached because requireActivity would throw. The editor gets text,
     * surface and hint colours, the other views get background and border colours, and the rubric
     * link's right arrow drawable is tinted.
     */
    fun setUpColorScheme() {
        if (!isAdded) return
        DarkModeUtils.setUpColor(requireActivity(), edRichTextInstruction, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), edRichTextInstruction as View, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColorHint(requireActivity(), edRichTextInstruction, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(activity, mView, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(activity, txtInstruction, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(activity, rubricView, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(activity, txtRubricAttached, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
        ViewUtils.setUpDrawableColor(activity, txtRubricAttached, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
    }

    /**
     * Reading returns the editor's current HTML, so it includes unsaved edits; writing only
     * renders into the read-only view and leaves the editor unchanged.
     */
    var description: String
        get() = edRichTextInstruction.html
        set(description) {
            txtInstruction.fromHtml(description)
        }

    /**
     * editorLayout belongs to the activity, not to this fragment's view, so this shows or hides
     * the shared formatting toolbar.
     */
    fun showHideRichTextFormatter(value: Boolean) {
        editorLayout.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Loads in two stages: setUpData renders the cached Material at once, then setUpApiCall
     * fetches fresh details that replace it when the 414 reply arrives. The dialog stays up until
     * that reply is handled.
     */
    private fun initViews(mView: View) {
        // The cast throws ClassCastException unless the host is a NativeOfflineTestActivity; the
        // toolbar starts hidden until showHideRichTextFormatter shows it.
        editorLayout = (requireActivity() as NativeOfflineTestActivity).findViewById(R.id.editor_layout)
        areToolbar = editorLayout.findViewById(R.id.areToolbar)
        editInstructionContainer = mView.findViewById(R.id.edit_instruction_container)
        editorLayout.visibility = View.GONE
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            setUpApiCall()
        }
        txtInstruction = mView.findViewById(R.id.txt_instruction)
        edRichTextInstruction = mView.findViewById(R.id.ed_rich_instruction)
        initRichTextToolbar(edRichTextInstruction)
        rubricView = mView.findViewById(R.id.rubric_view)
        txtRubricAttached = mView.findViewById(R.id.txt_rubric_attached)
        // Requires the host to implement RubricClickListener, since the call uses !!.
        txtRubricAttached.setOnClickListener { v: View? -> rubricClickListener!!.onClickRubricClick() }
        // Reuses the same dialog if initViews runs again for a new view of the same fragment
        // instance.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
        }
        progressDialog!!.setMessage(getString(R.string.loading))
        progressDialog!!.show()
        progressDialog!!.setCanceledOnTouchOutside(false)
        setUpData(assessment)
        setUpApiCall()
    }

    val richTextLink: ARE_ToolItem_Link?
        get() = areStyleLink

    private fun setUpTextWatcher() {
        // setUpDataForAssignment runs on every refresh and takes the watcher off before writing the
        // editor, so the watcher is made once per view and put back here once.
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                // Every text change after loading marks the host's data as changed; nothing in
                // this class clears the flag.
                override fun afterTextChanged(editable: Editable?) {
                    isDataChanged(true)
                }
            }
        }
        edRichTextInstruction.addTextChangedListener(textWatcher)
    }

    /**
     * Does nothing for a null Material. A null or empty description shows the centred placeholder
     * and leaves the editor as it was; otherwise both views get the HTML.
     */
    private fun setUpData(assessment: Material?) {
        if (assessment != null) {
            if (assessment.description != null && !assessment.description.isEmpty()) {
                txtInstruction.fromHtml(assessment.description)
                // Loading the description is no edit, so the watcher is off while it is written.
                edRichTextInstruction.removeTextChangedListener(textWatcher)
                edRichTextInstruction.html = assessment.description
                // Before the first server reply textWatcher is null, so nothing is added back
                // here.
                textWatcher?.let { edRichTextInstruction.addTextChangedListener(it) }
                txtInstruction.gravity = Gravity.START
            } else {
                txtInstruction.gravity = Gravity.CENTER
                txtInstruction.fromHtml(getString(R.string.no_instruction_found))
            }
            // A rubric counts as absent when it is null, empty or the literal text null in any
            // case: "NULL" hides the rubric row, while "[]" shows it.
            if (assessment.rubric != null && !assessment.rubric.isEmpty() && !assessment.rubric.equals("null", ignoreCase = true)) {
                rubricView.visibility = View.VISIBLE
                txtRubricAttached.visibility = View.VISIBLE
            } else {
                rubricView.visibility = View.GONE
                txtRubricAttached.visibility = View.GONE
            }
        }
    }

    /**
     * Only users with edit access see any change. isEditing true swaps the read-only text for the
     * editor; false reverses that and also hides the activity's toolbar. Showing the toolbar while
     * editing is left to showHideRichTextFormatter.
     */
    fun showEnableDisableEditableViews() {
        if (assessment != null) {
            if (assessment!!.hasEditAccess) {
                val isEditing = assessment!!.isEditing
                if (isEditing) {
                    txtInstruction.visibility = View.GONE
                    edRichTextInstruction.visibility = View.VISIBLE
                    editInstructionContainer.visibility = View.VISIBLE
                } else {
                    editorLayout.visibility = View.GONE
                    txtInstruction.visibility = View.VISIBLE
                    edRichTextInstruction.visibility = View.GONE
                    editInstructionContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted
     * EventResponse; cmd tells which request the reply belongs to, and other commands are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        val command = response.cmd
        when (command) {
            420 -> {
                //fetched evidence record
                val record = response.data as JsonNode
                // A record exists only when record_id is present and not "0": "0" removes the
                // evidence view, while any other id, such as "57", updates it with the whole node.
                if (record.has("record_id") && record["record_id"].asText() != "0") {
                    updateEvidenceDataListener!!.onUpdateEvidence(record)
                } else {
                    removeEvidenceFragmentListener!!.onRemoveEvidence()
                }
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            414 -> {
                //update assignment detail
                swipeRefreshLayout.isRefreshing = false
                val quizResult = response.data as JsonNode
                if (quizResult.has("quiz_details")) {
                    setUpDataForAssignment(quizResult["quiz_details"])
                    // Edit access decides the next step: editors get the ungraded count and the
                    // dialog closes here, while others request their own evidence record and the
                    // dialog closes in the 420 branch.
                    if (assessment!!.hasEditAccess) {
                        if (quizResult.has("quiz_details") && quizResult["quiz_details"].has("submission")) {
                            val record = quizResult["quiz_details"]["submission"]
                            var view_attempts_url: String? = null
                            if (record.has("view_attempts_url")) {
                                view_attempts_url = record["view_attempts_url"].asText()
                            }
                            if (record.has("yet_to_grade")) {
                                // The URL passed is null when the submission has no
                                // view_attempts_url.
                                evidenceCountListener!!.onEvidenceCount(record["yet_to_grade"].asInt(), view_attempts_url)
                            }
                        }
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    } else {
                        val recordId = quizResult["quiz_details"]["record_id"].asText()
                        fetchEvidenceRecord(recordId)
                    }
                }
            }
        }
    }

    /**
     * The reply returns under command 420 to onEventMainThread.
     */
    private fun fetchEvidenceRecord(recordId: String) {
        helper.getOfflineRecords(420, recordId)
    }

    /**
     * Skips when the fragment is detached or hosted by another activity; this class only ever
     * passes true.
     */
    private fun isDataChanged(value: Boolean) {
        if (isAdded && requireActivity() is NativeOfflineTestActivity) {
            (requireActivity() as NativeOfflineTestActivity).setDataChanged(value)
        }
    }

    private fun setUpDataForAssignment(jsonNode: JsonNode) {
        // The editor is cleared first so an empty server description does not leave the previous
        // text in it. The watcher is off while the server's text is written.
        edRichTextInstruction.removeTextChangedListener(textWatcher)
        edRichTextInstruction.html = ""
        // Emptiness is judged on the rendered text, so markup with no visible text, such as
        // "<p></p>", shows the placeholder while the editor stays cleared.
        if (jsonNode.has("description") && !Html.fromHtml(jsonNode["description"].asText()).toString().isEmpty()) {
            txtInstruction.fromHtml(jsonNode["description"].asText())
            edRichTextInstruction.html = jsonNode["description"].asText()
            txtInstruction.gravity = Gravity.START
        } else {
            txtInstruction.gravity = Gravity.CENTER
            txtInstruction.fromHtml(getString(R.string.no_instruction_found))
        }
        // Stamps the in-memory Material with the server's changed time before the database copy is
        // updated.
        assessment?.updated = jsonNode["changed"].asLong()
        // The watcher goes back on only after the writes above, so loading does not mark the data
        // as changed.
        setUpTextWatcher()
        // Runs in this fragment's scope on the main thread; it is cancelled if the view is
        // destroyed before it starts.
        launch {
            updateMaterialInfo(jsonNode)
        }
    }

    /**
     * Merges the reply into the stored Material row. Most fields are copied only when their key is
     * present, so absent keys keep the stored values, while grade scheme, teams and shared
     * classrooms fall back to empty strings. Returns without changes when no row exists for the
     * materialId.
     */
    private fun updateMaterialInfo(quizResult: JsonNode) {
        val materialDao = AppDataBase.getDatabaseInstance(requireActivity()).materialDao()
        val materials = materialDao.getMaterialsFromMaterialIdCoroutines(assessment!!.materialId)
                ?: return
        if (quizResult.has("changed")) {
            materials.updatedTime = quizResult["changed"].asLong()
        }
        if (quizResult.has("title")) {
            materials.title = quizResult["title"].asText()
        }
        // Every later step, including the database write, the model refresh and the re-render,
        // runs only when the reply has a data object.
        if (quizResult.has("data")) {
            val dataNode = quizResult["data"]
            if (dataNode.has("max_score")) {
                materials.maxScore = dataNode["max_score"].asText()
            }
            if (dataNode.has("max_attempts")) {
                // For SCORM content with the publish flag, attempts become "-1" when submissions
                // stay allowed after score publish and "1" otherwise; the server's max_attempts is
                // used only in the else branch.
                if (assessment!!.isScorm && dataNode.has("allow_submissions_after_score_publish")) {
                    materials.maxAttempts = if (dataNode.get("allow_submissions_after_score_publish").asBoolean()) "-1" else "1"
                } else {
                    materials.maxAttempts = dataNode["max_attempts"].asText()
                }
            }
            if (dataNode.has("weightage")) {
                materials.weightage = dataNode["weightage"].asInt()
            }
            //status
            if (quizResult.has("status")) {
                materials.status = quizResult["status"].asInt()
            }
            val submissionNode = quizResult.path("submission_status")
            if (quizResult.has("submission_status")) {
                if (submissionNode.has("score") && submissionNode["score"].has("numerator")) {
                    materials.score = submissionNode["score"]["numerator"].asText()
                }
                // Example: num_attempts 3 stores attempts "3" and hasAttempted 1; num_attempts 0
                // stores "0" and 0.
                if (submissionNode.has("num_attempts")) {
                    materials.attempts = submissionNode.path("num_attempts").asInt().toString()
                    materials.hasAttempted = if (submissionNode.path("num_attempts").asInt() >= 1) 1 else 0
                }
            }
            if (dataNode.has("late_submission")) {
                val lateSubmissionNumber = dataNode.path("late_submission").path("time_allowed").asLong()
                materials.lateSubmissionMillis = lateSubmissionNumber
                val metric = dataNode.path("late_submission").path("metric").asInt()
                // time_allowed is treated as minutes, with integer division: 30 with metric 0
                // gives " +30m", 120 or 90 with metric 1 gives " +2h" or " +1h", and 2880 with
                // metric 2 gives " +2d". Zero gives an empty label, and other metrics leave the
                // label unchanged.
                when (metric) {
                    0 ->                        //minute
                        materials.lateSubmission = if (lateSubmissionNumber != 0L) " +" + lateSubmissionNumber + "m" else ""
                    1 ->                        //hour
                        materials.lateSubmission = if (lateSubmissionNumber != 0L) " +" + lateSubmissionNumber / 60 + "h" else ""
                    2 ->                        //day
                        materials.lateSubmission = if (lateSubmissionNumber != 0L) " +" + lateSubmissionNumber / (24 * 60) + "d" else ""
                }
                // This overwrites the raw time_allowed set above. Metrics other than 0, 1 and 2
                // keep the raw value. For example, 120 with metric 1 stores 7200.
                when (metric) {
                    0 -> materials.lateSubmissionMillis = lateSubmissionNumber * 60
                    1 -> materials.lateSubmissionMillis = lateSubmissionNumber * 60
                    2 -> materials.lateSubmissionMillis = lateSubmissionNumber * 60
                }
            }
            if (quizResult.has("published") && quizResult["published"].has("on")) {
                assessment?.fromTime = quizResult.path("published").path("on").asLong()
                materials.fromTime = quizResult.path("published").path("on").asLong()
            }
            if (quizResult.has("deadline") && quizResult["deadline"].has("till")) {
                assessment?.toTime = quizResult.path("deadline").path("till").asLong()
                materials.toTime = quizResult.path("deadline").path("till").asLong()
            }
            if (quizResult.has("duration") && quizResult["duration"].has("from")) {
                materials.fromDuration = quizResult.path("duration").path("from").asText()
                assessment?.fromDuration = quizResult.path("duration").path("from").asText()
            }
            if (quizResult.has("duration") && quizResult["duration"].has("to")) {
                materials.toDuration = quizResult.path("duration").path("to").asText()
                assessment?.toDuration = quizResult.path("duration").path("to").asText()
            }
            val objectMapper = ObjectMapper()
            // writeValueAsString can throw; any exception here is swallowed and skips the
            // remaining assignments in this block, while the ones already made stay set.
            try {
                if (quizResult.has("grade_scheme")) materials.gradeScheme = objectMapper.writeValueAsString(quizResult["grade_scheme"]) else materials.gradeScheme = ""
                if (quizResult.has("assessment_type")) materials.assessmentType = quizResult["assessment_type"].asText()
                if (quizResult.has("grading_component")) materials.gradeComponent = quizResult["grading_component"].asInt()
                if (quizResult.has("rubric")) materials.rubric = objectMapper.writeValueAsString(quizResult["rubric"])
                if (quizResult.has("visibility")) materials.visiblity = quizResult["visibility"].asText()
                // Teams are stored only when the array has at least one element; an empty array
                // stores an empty string.
                if (quizResult.has("teams") && quizResult["teams"].iterator().hasNext()) materials.team = objectMapper.writeValueAsString(quizResult["teams"]) else materials.team = ""
                if (quizResult.has("classrooms")) materials.sharedClassroomsAssessment = objectMapper.writeValueAsString(quizResult["classrooms"]) else materials.sharedClassroomsAssessment = ""
            } catch (ignored: Exception) {
            }
            if (quizResult.has("submission_status") && quizResult["submission_status"].has("score") && quizResult["submission_status"]["score"].has("sid")) {
                materials.sid = quizResult["submission_status"]["score"]["sid"].asText()
            }
            // Forces the row's id to the materialId before updateMaterial, then reads the row back
            // so the activity builds the new model from what was saved.
            materials.id = assessment!!.materialId
            val db = AppDataBase.getDatabaseInstance(requireActivity())
            if (db != null && db.materialDao() != null) db.materialDao().updateMaterial(materials)
            val dbInstance = AppDataBase.getDatabaseInstance(requireActivity())
            val roomMaterialModel = if (dbInstance != null && dbInstance.materialDao() != null) {
                dbInstance.materialDao().getMaterialsFromMaterialIdCoroutines(assessment!!.materialId)
            } else {
                null
            }
            // The cast assumes a NativeOfflineTestActivity host. Its result replaces assessment,
            // so later edit-access and SCORM checks use the refreshed model.
            val dbmModel = (activity as NativeOfflineTestActivity).updateMaterialData(roomMaterialModel)
            assessment = dbmModel
            // Score publication is reset on each reply and set again only when the submission
            // score carries an sid.
            assessment?.isScorePublished = false
            if (quizResult.has("submission_status") && quizResult["submission_status"].has("score") && quizResult["submission_status"]["score"].has("sid")) {
                assessment?.isScorePublished = true
                assessment?.sid = quizResult["submission_status"]["score"]["sid"].asText()
            }
            if (quizResult.has("description")) {
                // Escaping serves only the non-empty test; the unescaped description is what gets
                // stored.
                val description = Html.escapeHtml(quizResult["description"].asText())
                if (description.isNotEmpty()) assessment?.description = quizResult["description"].asText()
            }
            // Re-renders from the refreshed model, which rewrites the editor with the watcher off
            // again.
            setUpData(assessment)
        }
    }

    /**
     * Cancels the job so a launched update that has not started does not run, and removes and
     * drops the watcher so the next view builds a fresh one. It also unregisters from EventBus,
     * pairing with onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
        if (textWatcher != null) {
            edRichTextInstruction.removeTextChangedListener(textWatcher)
            textWatcher = null
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Adds the formatting tools to the activity's toolbar in a fixed order and binds the toolbar
     * to this editor; the link tool is kept in areStyleLink.
     */
    private fun initRichTextToolbar(editText: AREditText) {
        areToolbar.addToolbarItem(ARE_ToolItem_Bold())
        areToolbar.addToolbarItem(ARE_ToolItem_Italic())
        areToolbar.addToolbarItem(ARE_ToolItem_Underline())
        areToolbar.addToolbarItem(ARE_ToolItem_Quote())
        areToolbar.addToolbarItem(ARE_ToolItem_ListNumber())
        areToolbar.addToolbarItem(ARE_ToolItem_ListBullet())
        areStyleLink = ARE_ToolItem_Link()
        areToolbar.addToolbarItem(areStyleLink)
        editText.setToolbar(areToolbar)
    }

    /**
     * Set in onCreateView; reading coroutineContext before that throws because the lateinit is
     * still unset.
     */
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Callbacks the host activity implements; onAttach picks up whichever of them it has.
     */
    interface RemoveEvidenceFragmentListener {
        fun onRemoveEvidence()
    }

    /**
     * Receives the whole evidence node from a 420 reply whose record_id is not "0".
     */
    interface UpdateEvidenceDataListener {
        fun onUpdateEvidence(offlineRecord: JsonNode)
    }

    interface RubricClickListener {
        fun onClickRubricClick()
    }

    /**
     * Receives yet_to_grade and the optional view_attempts_url from a 414 reply, only for users
     * with edit access.
     */
    interface EvidenceCountListener {
        fun onEvidenceCount(count: Int, viewEvidenceUrl: String?)
    }
}
