/*
 * Runs a multi-page survey screen. It reads the survey id and context from the launch intent, then
 * asks ServiceHelper for the survey details. Replies come back over EventBus and are routed by
 * command code. The details reply is parsed into mListSurveyPages and then triggers a stats
 * request; that handler either loads the user's response (481) or just shows the current page.
 * Each page is shown as a SurveyPageFragment placed into page_container under TAG_FRAGMENT.
 * Answers live on the SurveyQuestionModel objects; edits are autosaved one second after the last
 * change, and the last page's Submit posts everything. Several handlers also copy server fields
 * into the cached material row on a background thread.
 */
package com.elvalix.android.app.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.TakeSurveyQuestionAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.fragments.SurveyInstructionsBottomSheetFragment
import com.elvalix.android.app.fragments.SurveyPageFragment
import com.elvalix.android.app.models.ChoiceModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.models.SurveyPagesModel
import com.elvalix.android.app.models.SurveyQuestionModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the adapter's save and navigation callbacks and the page fragment's rich-text
 * callback, so question views inside the fragment report answer changes, button refreshes and
 * editor focus back to this activity.
 */
class TakeSurveyActivity : AppCompatActivity(),
    TakeSurveyQuestionAdapter.SaveResponseListener,
    TakeSurveyQuestionAdapter.UpdateNavigationButtonViewsListener,
    SurveyPageFragment.UpdateRichTextListener {
    /**
     * Pages in server order, filled by the 480 handler and cleared before each refill so a
     * repeated reply does not add duplicates. Every question model inside is shared with the
     * fragment, which is how answers made there reach setUpResponseObject.
     */
    private val mListSurveyPages: MutableList<SurveyPagesModel> = ArrayList()
    /**
     * Index into mListSurveyPages of the page on screen. It is clamped to the valid range by
     * setUpNavigationButtonViews, loadNextPage and loadPreviousPage, and may be overridden by
     * mPageId in setUpData.
     */
    private var mCurrentPage = 0
    /**
     * Answer map built by setUpResponseObject, keyed by question id. It stays null until the first
     * build. The delayed autosave task reads this field when it fires, not when it was scheduled,
     * so the newest build is what gets posted.
     */
    private var mResponseObject: JSONObject? = null
    /**
     * Survey id from the intent, with 0 as the default. It is used for the details, take, submit
     * and response-id requests, and as the key for the cached stats lookup.
     */
    private var mQid = 0
    private var mClassroomId = 0
    /**
     * Raw details reply kept for takeAccess. It is null until the 480 reply arrives, so takeAccess
     * must not run before then.
     */
    private var mSurveyJsonNode: JsonNode? = null
    /**
     * Survey passed in the intent, or built from mQid when absent. Its edit, srid, responded and
     * draft flags drive checkIfTakeAccess and therefore whether answers are editable.
     */
    private var mSurvey: Material? = null
    private lateinit var helper: ServiceHelper
    private lateinit var btnNextPage: Button
    private lateinit var btnPreviousPage: Button
    private lateinit var pageContainer: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var parentLayout: RelativeLayout
    private lateinit var txtSavingIndicator: TextView
    /**
     * Debounce timer for autosave. A java.util.Timer cannot be rescheduled once cancelled, which
     * is why onSaveResponse replaces it with a new instance after each cancel.
     */
    var timer: Timer = Timer()
    /**
     * Rich-text toolbar found inside editorLayout on first focus and filled with its items once.
     * The same instance is then attached to whichever rich-text field gains focus.
     */
    private var toolbar: ARE_ToolbarDefault? = null
    private lateinit var nextPageContainer: LinearLayout
    /**
     * Id of the page to open first, taken from the intent; -1 means none. setUpData resets it to
     * -1 once that page has been shown, so later navigation is not pulled back to it.
     */
    private var mPageId = -1
    /**
     * Question id forwarded to the fragment together with the page named by mPageId, under the
     * QUESTION_ID key.
     */
    private var mQuestionId = -1

    private lateinit var editorLayout: LinearLayout
    private lateinit var divider: View
    /**
     * Link style taken from the toolbar's link item when the toolbar is built. insertUrlValidCheck
     * forwards to it and does nothing while it is null.
     */
    private var mAreStyleLink: ARE_Style_Link? = null
    private lateinit var txtSurveyHeader: TextView
    private lateinit var txtSurveyInstructions: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var surveyHeaderContainer: RelativeLayout
    private lateinit var ivBack: ImageView
    private lateinit var view: View
    /**
     * Set-up order matters: views must exist before colors are applied, and the EventBus
     * registration must be in place before the first request's reply can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_survey)
        // Paired with the unregister call in onDestroy. Without registration no reply handler in
        // this class would ever run.
        EventBus.getDefault().register(this)
        helper = ServiceHelper(this)
        // With no survey id there is nothing to load, so the else branch closes the screen at
        // once.
        if (intent.hasExtra(QID_KEY)) {
            mQid = intent.getIntExtra(QID_KEY, 0)
            mClassroomId = intent.getIntExtra(CLASSROOM_ID_KEY, 0)
            mPageId = intent.getIntExtra(PAGE_ID, -1)
            mQuestionId = intent.getIntExtra(QUESTION_ID, -1)
            mSurvey = intent.getSerializableExtra(SURVEY_KEY) as Material?
            initViews()
            setUpColor()
            // First request of the load chain. Its reply lands in the 480 case, which parses the
            // pages and then requests stats (485).
            helper.getSurveyDetails(480, mQid, mClassroomId)
            progressBar.visibility = View.VISIBLE
            // While the soft keyboard is open, the bottom navigation bar is hidden so it does not
            // sit on top of the keyboard. The current page fragment is also told the new state,
            // which it uses to decide whether the rich-text editor bar should show.
            KeyboardVisibilityEvent.setEventListener(
                this
            ) { isOpen: Boolean ->
                nextPageContainer.visibility = if (isOpen) View.GONE else View.VISIBLE
                val fragment = findFragmentByTag()
                fragment?.updateKeyboardVisibility(isOpen)
            }
        } else {
            finish()
        }
    }

    /**
     * Re-applies every themed color, including the fragment's, when a configuration change is
     * delivered to this activity, so a dark or light switch takes effect without recreating it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Cancelling the timer drops any pending autosave so it cannot post after the screen is gone;
     * unregistering stops EventBus from delivering replies here.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for failed requests. A failed 481 or 485 still shows
     * the current page with whatever is loaded. A failed 162 resets the saving indicator. Other
     * codes, including 480, are not handled here, so the progress bar stays visible after them.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        if (error.cmd == 481) {
            setUpData()
            progressBar.visibility = View.GONE
        } else if (error.cmd == 162) {
            txtSavingIndicator.setVisibility(View.GONE)
            txtSavingIndicator.setText(getString(R.string.label_saving))
            progressBar.visibility = View.GONE
        } else if (error.cmd == 485) {
            setUpData()
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Main-thread handler for successful replies, chosen by the command code the request was sent
     * with. 478 has no branch here, so its reply does nothing in this class.
     */
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            // survey details
            480 -> {
                // The details reply becomes the basis for everything else. It is stored for
                // takeAccess, copied onto mSurvey, and parsed into pages.
                val responseNode = eventResponse.data as JsonNode
                mSurveyJsonNode = responseNode
                // A survey opened without a Material extra still needs one, because later steps
                // read its flags and its sectionId.
                if (mSurvey == null) {
                    mSurvey = Material(mQid)
                }
                if (responseNode.has("title") && mSurvey != null) {
                    mSurvey!!.setTitle(responseNode.get("title").asText())
                }
                if (responseNode.has("description") && mSurvey != null) {
                    mSurvey!!.setDescription(responseNode.get("description").asText())
                }
                if (responseNode.has("published") && mSurvey != null) {
                    mSurvey!!.setFromTime(responseNode.get("published").asLong())
                }
                if (responseNode.has("deadline") && mSurvey != null) {
                    mSurvey!!.setToTime(responseNode.get("deadline").asLong())
                }
                if (responseNode.has("question_count") && mSurvey != null) {
                    mSurvey!!.setSurveyQnsCount(responseNode.get("question_count").asInt())
                }
                // Only the first action named "edit", compared without case, sets the edit flag;
                // any later action with the same name is ignored.
                if (responseNode.has("actions")) {
                    for (actions in responseNode.path("actions")) {
                        if (actions.get("name").asText()
                                .equals("edit", ignoreCase = true)
                        ) {
                            if (mSurvey != null) {
                                mSurvey!!.setHasEditAccess(actions.path("access").asBoolean())
                            }
                            break
                        }
                    }
                }

                if (responseNode.has("pages")) {
                    mListSurveyPages.clear()
                    // question positions run on across all pages
                    var i = 0
                    for (page in responseNode.get("pages")) {
                        val surveyPage = SurveyPagesModel()
                        if (page.has("id")) {
                            surveyPage.id = page.get("id").asInt()
                        }
                        if (page.has("title")) {
                            surveyPage.title = page.get("title").asText()
                        }
                        if (page.has("description")) {
                            surveyPage.description = page.get("description").asText()
                        }
                        if (page.has("questions")) {
                            val questions: MutableList<SurveyQuestionModel> =
                                ArrayList()
                            for (question in page.get("questions")) {
                                val questionModel = SurveyQuestionModel()
                                if (question.has("question_id")) {
                                    questionModel.questionId = question.get("question_id").asText()
                                }
                                if (question.has("type")) {
                                    questionModel.choiceType = question.get("type").asText()
                                }
                                if (question.has("text")) {
                                    questionModel.question = question.get("text").asText()
                                }
                                questionModel.position = i++
                                if (question.has("required")) {
                                    questionModel.isRequired = question.get("required").asBoolean()
                                }
                                // Answering is blocked when checkIfTakeAccess says no. Editors are
                                // the exception: checkIfTakeAccess returns false for them, so the
                                // next check re-enables the questions for previewing.
                                questionModel.isDisabled = !checkIfTakeAccess()
                                if (mSurvey != null && mSurvey!!.hasEditAccess) {
                                    questionModel.isDisabled = false
                                }
                                // Within settings, choice_type overrides the top-level type read
                                // above, so it decides how the 481 handler and setUpResponseObject
                                // treat the answer.
                                if (question.has("settings")) {
                                    if (question.get("settings").has("choices")) {
                                        val choice: MutableList<String> = ArrayList()
                                        for (field in question.get("settings").get("choices")) {
                                            choice.add(field.asText())
                                        }
                                        questionModel.choice = choice
                                    }
                                    if (question.get("settings").has("choice_type")) {
                                        questionModel.choiceType =
                                            question.get("settings").get("choice_type").asText()
                                    }
                                    if (question.get("settings").has("scale_type")) {
                                        questionModel.scaleType =
                                            question.get("settings").get("scale_type").asText()
                                    }
                                    if (question.get("settings").has("scale_value")) {
                                        questionModel.scaleValue =
                                            question.get("settings").get("scale_value").asInt()
                                    }
                                    if (question.get("settings").has("scale_small_text")) {
                                        // Jackson renders a JSON null as the text "null" through
                                        // asText, so these checks keep that literal out of the
                                        // scale labels and the limit type.
                                        if (question.get("settings").get("scale_small_text")
                                                .asText() != "null"
                                        ) {
                                            questionModel.scaleSmallText =
                                                question.get("settings").get("scale_small_text")
                                                    .asText()
                                        }
                                    }
                                    if (question.get("settings").has("scale_large_text")) {
                                        if (question.get("settings").get("scale_large_text")
                                                .asText() != "null"
                                        ) {
                                            questionModel.scaleLargeText =
                                                question.get("settings").get("scale_large_text")
                                                    .asText()
                                        }
                                    }


                                    if (question.get("settings").has("limit_type")) {
                                        if (question.get("settings").get("limit_type")
                                                .asText() != "null"
                                        ) {
                                            questionModel.limitType =
                                                question.get("settings").get("limit_type").asText()
                                        }
                                    }

                                    if (question.get("settings").has("limit_size")) {
                                        questionModel.limitSize =
                                            question.get("settings").get("limit_size").asInt()
                                    }
                                }
                                questions.add(questionModel)
                            }
                            surveyPage.questions = questions
                        }
                        // For editors the indicator shows the previewing label. This runs once per
                        // page, but it always sets the same text.
                        if (mSurvey != null && mSurvey!!.hasEditAccess) {
                            txtSavingIndicator.setVisibility(View.VISIBLE)
                            txtSavingIndicator.setText(getString(R.string.label_previewing))
                        }
                        mListSurveyPages.add(surveyPage)
                    }
                }
                // Stats are requested only after the pages are parsed, because the 485 handler may
                // go on to load responses into those question models. This call needs mSurvey to
                // be non-null, which the step above guarantees.
                helper.getSurveyStats(
                    485,
                    mSurvey!!.sectionId,
                    mClassroomId
                )
                // The cached material row is updated off the main thread. Both this task and the
                // UI read mSurvey and the reply node. The task stops early if the activity is
                // already finishing.
                Executors.newSingleThreadExecutor().execute {
                    if (this@TakeSurveyActivity.isFinishing) {
                        return@execute
                    }
                    val materialDao = AppDataBase.getDatabaseInstance(this@TakeSurveyActivity)
                        .materialDao()
                    val materials =
                        materialDao.getMaterialsFromMaterialIdCoroutines(mSurvey!!.materialId)
                    // If there is no cached row for this material there is nothing to update, and
                    // the reply is used only for the screen.
                    if (materials == null) {
                        return@execute
                    }
                    if (responseNode.has("title")) {
                        materials.title = responseNode.get("title").asText()
                    }
                    if (responseNode.has("description")) {
                        materials.description = responseNode.get("description").asText()
                    }
                    if (responseNode.has("entity_type")) {
                        materials.type = SectionsModel.MATERIAL_TYPE_SURVEY
                    }
                    if (responseNode.has("actions")) {
                        for (actions in responseNode.path("actions")) {
                            if (actions.get("name").asText()
                                    .equals("edit", ignoreCase = true)
                            ) {
                                // The cache stores the edit flag as 1 or 0 rather than as a
                                // boolean.
                                materials.hasEditAccess = if (actions.path("access").asBoolean()) 1 else 0
                                break
                            }
                        }
                    }

                    if (responseNode.has("published")) {
                        materials.fromTime = responseNode.get("published").asLong()
                    }
                    if (responseNode.has("deadline")) {
                        materials.toTime = responseNode.get("deadline").asLong()
                    }
                    if (responseNode.has("question_count")) {
                        materials.numQuestion = responseNode.get("question_count").asInt()
                    }
                    // A missing has_responses field counts as false, so the cache is always
                    // overwritten, even when the reply omits the field.
                    materials.surveyHasResponses = (
                        responseNode.has("has_responses") && responseNode.path(
                            "has_responses"
                        ).asBoolean()
                    )
                    AppDataBase.getDatabaseInstance(this@TakeSurveyActivity).materialDao()
                        .updateMaterial(materials)
                }
            }

            // response saved or submitted
            162 -> {
                // Reply to an autosave or a submit, both of which post under 162. The indicator
                // switches to "saved" either way. Then one of two refresh paths runs based on
                // eventResponse.result.
                txtSavingIndicator.setVisibility(View.VISIBLE)
                txtSavingIndicator.setText(getString(R.string.label_saved))
                // When result is true, the details are re-fetched under 483, whose handler updates
                // the cache, shows the "submitted" toast and finishes the screen. Otherwise 484
                // updates the cache silently. Both paths also ask for fresh stats under 478.
                if (eventResponse.result) {
                    helper.getSurveyDetails(
                        483,
                        mQid,
                        mClassroomId
                    )
                    helper.getSurveyStats(
                        478,
                        mSurvey!!.sectionId,
                        mClassroomId
                    )
                } else {
                    progressBar.visibility = View.GONE
                    helper.getSurveyDetails(
                        484,
                        mQid,
                        mClassroomId
                    )
                    helper.getSurveyStats(
                        478,
                        mSurvey!!.sectionId,
                        mClassroomId
                    )
                }
            }

            484 -> {
                // Same cache update as in 480, plus the per-user or group figures. When user_stat
                // is present it takes precedence, and group_stat is read only when it is absent.
                val getSurveyIdJsonResponse = eventResponse.data as JsonNode
                Executors.newSingleThreadExecutor().execute {
                    if (this@TakeSurveyActivity.isFinishing) {
                        return@execute
                    }
                    val materialDao = AppDataBase.getDatabaseInstance(this@TakeSurveyActivity)
                        .materialDao()
                    val materials =
                        materialDao.getMaterialsFromMaterialIdCoroutines(mSurvey!!.materialId)
                    if (materials == null) {
                        return@execute
                    }
                    if (getSurveyIdJsonResponse.has("title")) {
                        materials.title = getSurveyIdJsonResponse.get("title").asText()
                    }
                    if (getSurveyIdJsonResponse.has("description")) {
                        materials.description = getSurveyIdJsonResponse.get("description").asText()
                    }
                    if (getSurveyIdJsonResponse.has("entity_type")) {
                        materials.type = SectionsModel.MATERIAL_TYPE_SURVEY
                    }
                    if (getSurveyIdJsonResponse.has("actions")) {
                        for (actions in getSurveyIdJsonResponse.path("actions")) {
                            if (actions.get("name").asText()
                                    .equals("edit", ignoreCase = true)
                            ) {
                                materials.hasEditAccess = if (actions.path("access").asBoolean()) 1 else 0
                                break
                            }
                        }
                    }

                    if (getSurveyIdJsonResponse.has("published")) {
                        materials.fromTime = getSurveyIdJsonResponse.get("published").asLong()
                    }
                    if (getSurveyIdJsonResponse.has("deadline")) {
                        materials.toTime = getSurveyIdJsonResponse.get("deadline").asLong()
                    }
                    if (getSurveyIdJsonResponse.has("question_count")) {
                        materials.numQuestion = getSurveyIdJsonResponse.get("question_count").asInt()
                    }
                    materials.surveyHasResponses = (
                        getSurveyIdJsonResponse.has(
                            "has_responses"
                        ) && getSurveyIdJsonResponse.path("has_responses").asBoolean()
                    )
                    if (getSurveyIdJsonResponse.has("user_stat")) {
                        val userStat = getSurveyIdJsonResponse.get("user_stat")
                        if (userStat.has("is_draft")) {
                            materials.surveyDraftStatus = userStat.get("is_draft").asBoolean()
                        }
                        if (userStat.has("take_access")) {
                            materials.surveyTakeAccess = userStat.get("take_access").asBoolean()
                        }
                        if (userStat.has("is_responded")) {
                            materials.surveyIsResponded = userStat.get("is_responded").asBoolean()
                        }
                        if (userStat.has("srid")) {
                            // srid is the response id that the 485 handler later uses to fetch an
                            // existing response instead of starting a new one.
                            materials.surveyResponseId = userStat.get("srid").asInt()
                        }
                    } else if (getSurveyIdJsonResponse.has("group_stat")) {
                        val groupStat = getSurveyIdJsonResponse.get("group_stat")
                        if (groupStat.has("draft")) {
                            materials.surveyDraftCount = groupStat.get("draft").asInt()
                        }
                        if (groupStat.has("total_people")) {
                            materials.surveyTotalPeople = groupStat.get("total_people").asInt()
                        }
                        if (groupStat.has("responders")) {
                            materials.surveyResponders = groupStat.get("responders").asInt()
                        }
                        if (groupStat.has("responses_access")) {
                            materials.surveyResponsesAccess = groupStat.get("responses_access").asInt()
                        }
                    }
                    AppDataBase.getDatabaseInstance(this@TakeSurveyActivity).materialDao()
                        .updateMaterial(materials)
                }
            }

            483 -> {
                // Same cache update as 484. After that it closes the survey. The progress bar is
                // hidden at once; the toast and finish are posted back to the UI thread only after
                // the row has been written.
                val surveyJsonNode = eventResponse.data as JsonNode
                progressBar.visibility = View.GONE
                Executors.newSingleThreadExecutor().execute {
                    if (this@TakeSurveyActivity.isFinishing) {
                        return@execute
                    }
                    val materialDao = AppDataBase.getDatabaseInstance(this@TakeSurveyActivity)
                        .materialDao()
                    val materials =
                        materialDao.getMaterialsFromMaterialIdCoroutines(mSurvey!!.materialId)
                    if (materials == null) {
                        return@execute
                    }
                    if (surveyJsonNode.has("title")) {
                        materials.title = surveyJsonNode.get("title").asText()
                    }
                    if (surveyJsonNode.has("description")) {
                        materials.description = surveyJsonNode.get("description").asText()
                    }
                    if (surveyJsonNode.has("entity_type")) {
                        materials.type = SectionsModel.MATERIAL_TYPE_SURVEY
                    }
                    if (surveyJsonNode.has("actions")) {
                        for (actions in surveyJsonNode.path("actions")) {
                            if (actions.get("name").asText()
                                    .equals("edit", ignoreCase = true)
                            ) {
                                materials.hasEditAccess = if (actions.path("access").asBoolean()) 1 else 0
                                break
                            }
                        }
                    }

                    if (surveyJsonNode.has("published")) {
                        materials.fromTime = surveyJsonNode.get("published").asLong()
                    }
                    if (surveyJsonNode.has("deadline")) {
                        materials.toTime = surveyJsonNode.get("deadline").asLong()
                    }
                    if (surveyJsonNode.has("question_count")) {
                        materials.numQuestion = surveyJsonNode.get("question_count").asInt()
                    }
                    materials.surveyHasResponses = (
                        surveyJsonNode.has("has_responses") && surveyJsonNode.path(
                            "has_responses"
                        ).asBoolean()
                    )
                    if (surveyJsonNode.has("user_stat")) {
                        val userStat = surveyJsonNode.get("user_stat")
                        if (userStat.has("is_draft")) {
                            materials.surveyDraftStatus = userStat.get("is_draft").asBoolean()
                        }
                        if (userStat.has("take_access")) {
                            materials.surveyTakeAccess = userStat.get("take_access").asBoolean()
                        }
                        if (userStat.has("is_responded")) {
                            materials.surveyIsResponded = userStat.get("is_responded").asBoolean()
                        }
                        if (userStat.has("srid")) {
                            materials.surveyResponseId = userStat.get("srid").asInt()
                        }
                    } else if (surveyJsonNode.has("group_stat")) {
                        val groupStat = surveyJsonNode.get("group_stat")
                        if (groupStat.has("draft")) {
                            materials.surveyDraftCount = groupStat.get("draft").asInt()
                        }
                        if (groupStat.has("total_people")) {
                            materials.surveyTotalPeople = groupStat.get("total_people").asInt()
                        }
                        if (groupStat.has("responders")) {
                            materials.surveyResponders = groupStat.get("responders").asInt()
                        }
                        if (groupStat.has("responses_access")) {
                            materials.surveyResponsesAccess = groupStat.get("responses_access").asInt()
                        }
                    }
                    AppDataBase.getDatabaseInstance(this@TakeSurveyActivity).materialDao()
                        .updateMaterial(materials)
                    runOnUiThread {
                        if (!this@TakeSurveyActivity.isFinishing) {
                            val msg = String.format(
                                "%s submitted successfully",
                                Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)
                            )
                            ViewUtils.showToast(
                                Toast.makeText(
                                    this@TakeSurveyActivity, msg,
                                    Toast.LENGTH_SHORT
                                ),
                                0
                            )
                            // RESULT_OK with an empty intent tells the caller a submission
                            // happened, so it can refresh; no data is returned.
                            val intent = Intent()
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }

            // saved responses of the user
            481 -> {
                // Loads the user's stored answers into the parsed question models. Each key under
                // "responses" is a question id, and every question on every page is scanned for a
                // match.
                val responseJsonNode = eventResponse.data as JsonNode
                if (responseJsonNode.has("responses")) {
                    val mResponseJsonObject = responseJsonNode["responses"]
                    val iteratorResponse = mResponseJsonObject.fields()
                    while (iteratorResponse.hasNext()) {
                        val keyValueResponse = iteratorResponse.next()

                        //qid
                        val key = keyValueResponse.key
                        for (page in mListSurveyPages) {
                            if (page.questions == null) {
                                continue
                            }
                            for (surveyQuestionModel in page.questions!!) {
                                if (key != surveyQuestionModel.questionId) {
                                    continue
                                }
                                if (surveyQuestionModel.choiceType != null) {
                                    // Answers are interpreted by choiceType. Scale answers are
                                    // applied after this when, and only when, choiceType is
                                    // non-null.
                                    when (surveyQuestionModel.choiceType) {
                                        "single" -> {
                                            // Choice models are created lazily from the choice
                                            // titles, one per title and in the same order, so an
                                            // answer index maps straight to a model.
                                            if (surveyQuestionModel.responseChoiceModels == null) {
                                                val choiceModels: MutableList<ChoiceModel> =
                                                    ArrayList()
                                                for (title: String in surveyQuestionModel.choice) {
                                                    val choiceModel =
                                                        ChoiceModel()
                                                    choiceModel.title = title
                                                    choiceModels.add(choiceModel)
                                                }
                                                surveyQuestionModel.responseChoiceModels =
                                                    choiceModels
                                            }

                                            if (surveyQuestionModel.responseChoiceModels != null) {
                                                for (j in surveyQuestionModel.responseChoiceModels!!.indices) {
                                                    // A single-choice answer is the zero-based index of
                                                    // the picked choice. For example, 2 checks the third
                                                    // title. An index outside the list checks nothing.
                                                    if (j == keyValueResponse.value.asInt()) {
                                                        surveyQuestionModel.responseChoiceModels!![j].isChecked =
                                                            true
                                                        break
                                                    }
                                                }
                                            }
                                        }

                                        "text" -> {
                                            val response = keyValueResponse.value.asText()
                                            surveyQuestionModel.responseText = response
                                        }

                                        "multiple" -> {
                                            if (surveyQuestionModel.responseChoiceModels == null) {
                                                val choiceModels: MutableList<ChoiceModel> =
                                                    ArrayList()
                                                for (title: String in surveyQuestionModel.choice) {
                                                    val choiceModel =
                                                        ChoiceModel()
                                                    choiceModel.title = title
                                                    choiceModels.add(choiceModel)
                                                }
                                                surveyQuestionModel.responseChoiceModels =
                                                    choiceModels
                                            }
                                            if (surveyQuestionModel.responseChoiceModels != null) {
                                                // A multiple-choice answer is an array of indices.
                                                // For example, [0, 2] checks the first and third
                                                // titles. Indices outside the list are skipped by
                                                // the inner loop.
                                                for (o in keyValueResponse.value) {
                                                    val index = o.asInt()
                                                    for (j in surveyQuestionModel.responseChoiceModels!!.indices) {
                                                        if (j == index) {
                                                            surveyQuestionModel.responseChoiceModels!![j].isChecked =
                                                                true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Star and count scales both store an integer. Which field it
                                    // goes into depends on scaleType.
                                    if (surveyQuestionModel.scaleType == "star") {
                                        surveyQuestionModel.responseRating =
                                            keyValueResponse.value.asInt()
                                    } else if (surveyQuestionModel.scaleType == "count") {
                                        surveyQuestionModel.responseCount =
                                            keyValueResponse.value.asInt()
                                    }
                                }
                            }
                        }
                    }
                }
                // Once answers are loaded, the current page is rebuilt so the fragment shows them.
                progressBar.setVisibility(View.GONE)
                setUpData()
            }

            // survey stats cached in the database
            485 -> {
                // Reads cached stats by survey id on the main thread. When present, they replace
                // the response id, take access, responded and draft flags on mSurvey before the
                // take decision is made.
                val surveyStats = AppDataBase.getDatabaseInstance(this).surveyStatsDao()
                    .getSurveyStatsById(mQid)
                if (surveyStats != null) {
                    mSurvey?.setSrid(surveyStats.srid)
                    mSurvey?.setSurveyTakeAccess(surveyStats.surveyTakeAccess)
                    mSurvey?.setHasSurveyResponded(surveyStats.isResponded)
                    mSurvey?.setSurveyDraftStatus(surveyStats.surveyDraftStatus)
                }
                // Users allowed to take the survey get their answers loaded. With a known srid the
                // existing response is fetched; otherwise takeSurvey is called. Both reply under
                // 481. Anyone else just sees the page.
                if (takeAccess()) {
                    if (mSurvey != null && mSurvey!!.srid != 0) {
                        helper.getSurveyResponse(481, mSurvey!!.srid)
                    } else {
                        helper.takeSurvey(481, mQid)
                    }
                } else {
                    setUpData()
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * True when the details reply lists an action named exactly "take" whose access is true. This
     * reads mSurveyJsonNode, so it is valid only after the 480 reply.
     */
    private fun takeAccess(): Boolean {
        for (actions in mSurveyJsonNode!!["actions"]) {
            if (actions.has("name") && actions["name"].asText() == "take" && actions.has(
                    "access"
                ) && actions["access"].asBoolean()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Checks every page, not only the current one. A survey with no required questions, or with no
     * pages, passes.
     */
    private fun checkIfRequiredResponseAdded(): Boolean {
        for (page: SurveyPagesModel in mListSurveyPages) {
            if (page.questions == null) {
                continue
            }
            for (surveyQuestionModel: SurveyQuestionModel in page.questions!!) {
                if (surveyQuestionModel.isRequired) {
                    if (!surveyQuestionModel.isResponseAdded) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Sets text, visibility, clickability and colors of both buttons for the current page. The
     * button colors signal readiness: a primary background means every required question is
     * answered, and a surface background with primary text means not yet.
     */
    private fun setUpNavigationButtonViews() {
        // Clamps the index first. For example, with 3 pages an index of 5 becomes 2. With no pages
        // the index becomes 0 and getOrNull returns null, so the method returns without touching
        // the buttons.
        if (mCurrentPage <= 0) {
            mCurrentPage = 0
        } else if (mCurrentPage >= mListSurveyPages.size) {
            mCurrentPage = mListSurveyPages.size - 1
        }
        val surveyPage: SurveyPagesModel =
            mListSurveyPages.getOrNull(mCurrentPage) ?: return
        // On the last page the button reads Submit and is shown only when answering is allowed.
        // Its readiness is judged across all pages. The click handler still refuses to submit
        // while a required answer is missing.
        if (mCurrentPage == mListSurveyPages.size - 1) {
            //last page
            btnNextPage.text = getString(R.string.submit)
            if (checkIfTakeAccess()) {
                btnNextPage.visibility = View.VISIBLE
                checkIfBottomButtonsVisible()
                btnNextPage.isClickable = true
                if (checkIfRequiredResponseAdded()) {
                    DarkModeUtils.setUpColor(
                        this,
                        btnNextPage as TextView,
                        DarkModeEnum.PRIMARY_TEXT_COLOR,
                        1f
                    )
                    DarkModeUtils.setUpColor(
                        this,
                        btnNextPage as View,
                        DarkModeEnum.PRIMARY_COLOR,
                        1f
                    )
                } else {
                    DarkModeUtils.setUpColor(this, btnNextPage as TextView, DarkModeEnum.PRIMARY_COLOR, 1f)
                    DarkModeUtils.setUpColor(this, btnNextPage as View, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            } else {
                btnNextPage.visibility = View.GONE
                checkIfBottomButtonsVisible()
            }
        } else {
            //current page is not last page
            if (checkIfResponseAddedForCurrentPage(surveyPage)) {
                btnNextPage.isClickable = true
                DarkModeUtils.setUpColor(
                    this,
                    btnNextPage as TextView,
                    DarkModeEnum.PRIMARY_TEXT_COLOR,
                    1f
                )
                DarkModeUtils.setUpColor(
                    this,
                    btnNextPage as View,
                    DarkModeEnum.PRIMARY_COLOR,
                    1f
                )
                btnNextPage.visibility = View.VISIBLE
                btnNextPage.text = getString(R.string.next_page_label)
                checkIfBottomButtonsVisible()
            } else {
                btnNextPage.visibility = View.VISIBLE
                btnNextPage.text = getString(R.string.next_page_label)
                btnNextPage.isClickable = true
                checkIfBottomButtonsVisible()
                DarkModeUtils.setUpColor(this, btnNextPage as TextView, DarkModeEnum.PRIMARY_COLOR, 1f)
                DarkModeUtils.setUpColor(this, btnNextPage as View, DarkModeEnum.SURFACE_COLOR, 1f)
            }
        }
        DarkModeUtils.setUpColor(this, btnPreviousPage as TextView, DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(this, btnPreviousPage as View, DarkModeEnum.SURFACE_COLOR, 1f)
        // There is no page before the first, so Previous is hidden there. The divider is
        // recomputed after each visibility change.
        if (mCurrentPage == 0) {
            btnPreviousPage.visibility = View.GONE
            checkIfBottomButtonsVisible()
        } else {
            btnPreviousPage.visibility = View.VISIBLE
            checkIfBottomButtonsVisible()
        }
    }

    /**
     * Decides whether answers may be changed and autosaved. With no survey loaded the answer is
     * true. Editors get false. A finished response also gets false, meaning responded, with a
     * non-zero srid and not a draft. For example, responded with srid 12 but still a draft gives
     * true.
     */
    private fun checkIfTakeAccess(): Boolean {
        if (mSurvey == null) {
            return true
        }
        if (mSurvey!!.hasEditAccess) {
            return false
        }
        return if (mSurvey!!.hasSurveyResponded && mSurvey!!.srid != 0 && !mSurvey!!.surveyDraftStatus) {
            false
        } else true
    }

    /**
     * Steps back one page, stopping at 0, and then rebuilds the page and its buttons through
     * setUpData.
     */
    private fun loadPreviousPage() {
        btnNextPage.visibility = View.VISIBLE
        checkIfBottomButtonsVisible()
        mCurrentPage--
        if (mCurrentPage <= 0) {
            mCurrentPage = 0
        }
        if (mCurrentPage == 0) {
            btnPreviousPage.visibility = View.GONE
            checkIfBottomButtonsVisible()
        }
        setUpData()
    }

    /**
     * Steps forward one page, stopping at the last, and then rebuilds through setUpData. The
     * Submit action itself lives in the Next click handler, not here.
     */
    private fun loadNextPage() {
        mCurrentPage++
        btnPreviousPage.visibility = View.VISIBLE
        checkIfBottomButtonsVisible()
        if (mCurrentPage >= mListSurveyPages.size - 1) {
            mCurrentPage = mListSurveyPages.size - 1
        } else {
            btnPreviousPage.visibility = View.VISIBLE
            checkIfBottomButtonsVisible()
        }
        setUpData()
    }

    /**
     * Shows the page at mCurrentPage by replacing the fragment, then refreshes the navigation
     * buttons. Every page change, every loaded reply and every failure fallback ends here.
     */
    private fun setUpData() {
        //if pageId available create fragment with that page id
        if (mPageId != -1) {
            // A page id from the intent wins over the current index, but only while mPageId is
            // still set. If no page has that id, the index is left as it was.
            for (i in mListSurveyPages.indices) {
                if (mListSurveyPages[i].id == mPageId) {

                    //set current page to i
                    mCurrentPage = i
                    break
                }
            }
        }
        if (mListSurveyPages.size == 1) {
            btnPreviousPage.visibility = View.GONE
            btnNextPage.visibility = View.VISIBLE
            checkIfBottomButtonsVisible()
        }
        if (mCurrentPage in 0 until mListSurveyPages.size) {
            val surveyPage: SurveyPagesModel = mListSurveyPages[mCurrentPage]
            val bundle = Bundle()
            //set survey page details to display in the fragment
            bundle.putSerializable(SurveyPageFragment.SURVEY_PAGE_KEY, surveyPage)

            //set current page
            bundle.putInt(SurveyPageFragment.CURRENT_PAGE_KEY, mCurrentPage)

            //set total pages
            bundle.putInt(SurveyPageFragment.SURVEY_PAGES_SIZE_KEY, mListSurveyPages.size)
            // The target question id goes only to the page that was asked for. Clearing mPageId
            // afterwards lets later Next and Previous taps move freely.
            if (surveyPage.id == mPageId) {
                bundle.putInt(QUESTION_ID, mQuestionId)
                mPageId = -1
            }
            val newFragment: Fragment = SurveyPageFragment()
            newFragment.arguments = bundle
            // The fragment is stored under TAG_FRAGMENT so findFragmentByTag can reach it.
            // commit() runs asynchronously, so a lookup made straight after this can still see the
            // previous fragment.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.page_container,
                    newFragment, TAG_FRAGMENT
                )
                .commit()
        }
        setUpNavigationButtonViews()
    }

    /**
     * Binds the views and their click handlers. Both navigation buttons and the divider start
     * hidden until setUpData knows how many pages there are.
     */
    private fun initViews() {
        editorLayout = findViewById(R.id.editor_layout)
        divider = findViewById(R.id.button_divider)
        divider = findViewById(R.id.button_divider)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { v: View? -> finish() }
        nextPageContainer = findViewById(R.id.next_page_container)
        txtSurveyInstructions = findViewById(R.id.txt_survey_instructions)
        txtSurveyHeader = findViewById(R.id.txt_survey_header)
        txtSurveyHeader.setText(
            Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)
        )
        parentLayout = findViewById(R.id.parent_layout)
        DarkModeUtils.setUpColor(this, parentLayout as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1f)
        progressBar = findViewById(R.id.progressBar1)
        txtSavingIndicator = findViewById(R.id.saving_indicator)
        pageContainer = findViewById(R.id.page_container)
        mToolbar = findViewById(R.id.mToolbar)
        surveyHeaderContainer = findViewById(R.id.survey_header_container)
        view = findViewById(R.id.view1)
        surveyHeaderContainer.setOnClickListener { v: View? -> loadSurveyHeaderBottomSheet() }
        btnNextPage = findViewById(R.id.btn_next_page)
        btnPreviousPage = findViewById(R.id.btn_previous_page)
        // On the last page Next acts as Submit, and every required answer must be present first.
        // Any pending autosave is cancelled so a draft cannot be posted after the final
        // submission. The response is then rebuilt and posted with the submit flag, and the reply
        // arrives in the 162 case.
        btnNextPage.setOnClickListener { v: View? ->
            if (mCurrentPage == mListSurveyPages.size - 1) {
                if (!checkIfRequiredResponseAdded()) {
                    val mToast = Toast.makeText(
                        this,
                        getString(R.string.please_answer_all_required_questions),
                        Toast.LENGTH_SHORT
                    )
                    mToast.setGravity(Gravity.CENTER, 0, 0)
                    ViewUtils.showToast(mToast, 1)
                    return@setOnClickListener
                }
                timer.cancel()
                setUpResponseObject(true)
                if (mResponseObject != null) {
                    progressBar.visibility = View.VISIBLE
                    helper.postSurveySubmit(
                        162,
                        mQid, mResponseObject, true
                    )
                }
            } else {
                loadNextPage()
            }
        }
        // Previous needs no validation; loadPreviousPage handles the clamping.
        btnPreviousPage.setOnClickListener { v: View? -> loadPreviousPage() }
        btnPreviousPage.visibility = View.GONE
        btnNextPage.visibility = View.GONE
        divider.visibility = View.GONE
        DarkModeUtils.setUpColor(this, btnPreviousPage as View, DarkModeEnum.SURFACE_COLOR, 1f)
        DarkModeUtils.setUpColor(this, btnPreviousPage as TextView, DarkModeEnum.PRIMARY_COLOR, 1f)
    }

    /**
     * Shows the survey title and details in a bottom sheet, built from mSurvey. If mSurvey is
     * still null, the fragment receives null under SURVEY_KEY.
     */
    private fun loadSurveyHeaderBottomSheet() {
        val fragment: SurveyInstructionsBottomSheetFragment =
            SurveyInstructionsBottomSheetFragment()
        val args = Bundle()
        args.putSerializable(SurveyInstructionsBottomSheetFragment.SURVEY_KEY, mSurvey)
        fragment.arguments = args
        fragment.show(supportFragmentManager, "")
    }

    /**
     * The divider is shown when at least one navigation button is visible. It must be recomputed
     * after any button visibility change, which is why callers invoke it after each one.
     */
    private fun checkIfBottomButtonsVisible() {
        divider.visibility =
            if (btnNextPage.visibility == View.VISIBLE || btnPreviousPage.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Called by the adapter when an answer changes. The draft is rebuilt at once, but the post
     * waits 1000 ms, and each new change cancels the pending one. Rapid edits therefore produce a
     * single post one second after the last edit. Users without take access are never autosaved.
     */
    override fun onSaveResponse() {
        if (checkIfTakeAccess()) {
            setUpResponseObject(false)
            if (mResponseObject == null) {
                return
            }

            txtSavingIndicator.text = getString(R.string.label_saving)
            txtSavingIndicator.visibility = View.VISIBLE
            timer.cancel()
            timer = Timer()
            // TimerTask runs on the timer's own thread, so the post and the button refresh are
            // moved to the UI thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        helper.postSurveySubmit(
                            162,
                            mQid, mResponseObject, false
                        )
                        setUpNavigationButtonViews()
                    }
                }
            }, 1000)
        }
    }

    /**
     * A page with no questions, or only optional ones, counts as complete. A single unanswered
     * required question makes the whole page incomplete.
     */
    private fun checkIfResponseAddedForCurrentPage(surveyPage: SurveyPagesModel): Boolean {
        if (surveyPage.questions == null || surveyPage.questions!!.isEmpty()) {
            return true
        }
        for (model: SurveyQuestionModel in surveyPage.questions!!) {
            if (model.isRequired) {
                if (!model.isResponseAdded) {

                    //if any response required
                    return false
                }
            }
        }
        return true
    }

    /**
     * Rebuilds the whole answer map from the question models, covering every page. When a required
     * answer is missing during a submit, it shows a toast and returns early, and mResponseObject
     * keeps only the keys written before that point.
     */
    private fun setUpResponseObject(isSubmit: Boolean) {
        mResponseObject = JSONObject()
        for (page: SurveyPagesModel in mListSurveyPages) {
            if (page.questions == null) {
                continue
            }
            for (surveyQuestionModel: SurveyQuestionModel in page.questions!!) {
                if (surveyQuestionModel.isRequired) {
                    if (!surveyQuestionModel.isResponseAdded) {
                        if (isSubmit) {
                            Toast.makeText(
                                this,
                                getString(R.string.please_answer_all_required_questions),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }
                }
                if (surveyQuestionModel.choiceType != null) {
                    when (surveyQuestionModel.choiceType) {
                        "single" -> if (surveyQuestionModel.responseChoiceModels != null) {
                            for (i in surveyQuestionModel.responseChoiceModels!!.indices) {
                                if (surveyQuestionModel.responseChoiceModels!![i].isChecked) {
                                    if (mResponseObject != null) mResponseObject!!.put(
                                        surveyQuestionModel.questionId,
                                        i
                                    )
                                    break
                                }
                            }
                        }

                        "text" -> if (mResponseObject != null) mResponseObject!!.put(
                            surveyQuestionModel.questionId,
                            surveyQuestionModel.responseText
                        )

                        "multiple" -> {
                            // Multiple choice is always sent, even as an empty array. For example,
                            // titles A, B and C with B and C checked give [1, 2].
                            val jsonArray = JSONArray()
                            if (surveyQuestionModel.responseChoiceModels != null) {
                                for (i in surveyQuestionModel.responseChoiceModels!!.indices) {
                                    if (surveyQuestionModel.responseChoiceModels!![i].isChecked) {
                                        jsonArray.put(i)
                                    }
                                }
                            }
                            mResponseObject?.put(surveyQuestionModel.questionId, jsonArray)
                        }
                    }
                }
                // Scale answers are written after the choice value, so for a question with both,
                // the scale value replaces the choice value under the same key. A star value of 0
                // or below, or a count of 0, is treated as unanswered and omitted.
                if (surveyQuestionModel.scaleType == "star") {
                    if (surveyQuestionModel.responseRating > 0) {
                        if (mResponseObject != null) mResponseObject!!.put(
                            surveyQuestionModel.questionId,
                            surveyQuestionModel.responseRating
                        )
                    }
                } else if (surveyQuestionModel.scaleType == "count") {
                    if (surveyQuestionModel.responseCount != 0) {
                        if (mResponseObject != null) mResponseObject!!.put(
                            surveyQuestionModel.questionId,
                            surveyQuestionModel.responseCount
                        )
                    }
                }
            }
        }
    }

    /**
     * Applies the dark-mode colors to every themed view and to the current page fragment. It runs
     * after initViews and again on every configuration change.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, parentLayout as ViewGroup, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtSavingIndicator, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, divider, DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(
            this,
            surveyHeaderContainer as ViewGroup,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(this, txtSurveyHeader, DarkModeEnum.NAV_BAR_TEXT, 1f)
        //set up toolbar
        DarkModeUtils.setUpColor(this, mToolbar as ViewGroup, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(
            this,
            txtSurveyInstructions,
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(this, view, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)
        DarkModeUtils
            .setUpColor(
                this,
                findViewById<View>(R.id.page_details_container),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
        //update fragment color if added
        val fragment = findFragmentByTag()
        // Between a replace and its commit actually running, the fragment may not be attached yet,
        // so it is recolored only once isAdded is true.
        if (fragment != null && fragment.isAdded) {
            fragment.setUpColor()
        }
    }

    override fun onUpdateNavigationButtons() {
        setUpNavigationButtonViews()
    }

    /**
     * Passes the link dialog's URL validity on to the toolbar's link style. It has no effect until
     * the toolbar has been built on a first focus; editTextLabel is not read.
     */
    fun insertUrlValidCheck(editTextLabel: String?, value: Boolean) {
        if (mAreStyleLink != null) {
            mAreStyleLink!!.insertUrlValidCheck(value)
        }
    }

    /**
     * Returns the page fragment stored under TAG_FRAGMENT, or null when none is attached or the
     * tag holds another type.
     */
    fun findFragmentByTag(): SurveyPageFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_FRAGMENT)
        return if (fragment is SurveyPageFragment) {
            fragment
        } else {
            null
        }
    }

    /**
     * Called as a rich-text answer gains or loses focus. On focus, the shared toolbar is attached
     * to that editor, and the editor bar is shown only while the keyboard is open. On blur, every
     * item's checked state is reset and the editor is detached, so styles from one field do not
     * carry over into the next.
     */
    override fun onUpdateRichText(hasFocus: Boolean, holder: TakeSurveyQuestionAdapter.SurveyViewHolder) {
        if (hasFocus) {
            var linkItem: ARE_ToolItem_Link? = null

            //get updated fragment
            val fragment = findFragmentByTag()
            if (fragment != null) {
                editorLayout.visibility = if (fragment.isKeyboardOpen) View.VISIBLE else View.GONE
            }
            // The toolbar is built only once. Later focus events reuse the same instance with its
            // seven items already added.
            if (toolbar == null) {
                toolbar = editorLayout.findViewById(R.id.areToolbar)
                val boldItem = ARE_ToolItem_Bold()
                val italicItem = ARE_ToolItem_Italic()
                val underlineItem = ARE_ToolItem_Underline()
                val quoteItem = ARE_ToolItem_Quote()
                val numberItem = ARE_ToolItem_ListNumber()
                val listItem = ARE_ToolItem_ListBullet()
                linkItem = ARE_ToolItem_Link()
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(boldItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(italicItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(underlineItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(quoteItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(numberItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(listItem)
                }
                if (toolbar != null) {
                    toolbar!!.addToolbarItem(linkItem)
                }
            }
            holder.edRichText.setToolbar(toolbar)

            // linkItem is non-null only on the call that built the toolbar, so mAreStyleLink is
            // captured once and kept from then on.
            if (linkItem != null) {
                mAreStyleLink = linkItem.style as ARE_Style_Link
            }
        } else {

            //remove toolbar reference
            if (toolbar != null && toolbar!!.toolItems != null) {
                // Each tool item's checked indicator is cleared before the editor is detached, so
                // the toolbar does not keep showing the styles of the field that just lost focus.
                for (item: IARE_ToolItem? in toolbar!!.toolItems!!) {
                    when (item) {
                        is ARE_ToolItem_Bold -> {
                            item as ARE_ToolItem_Bold
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_Italic -> {
                            item as ARE_ToolItem_Italic
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_Underline -> {
                            item as ARE_ToolItem_Underline
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_Quote -> {
                            item as ARE_ToolItem_Quote
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_ListNumber -> {
                            item as ARE_ToolItem_ListNumber
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_ListBullet -> {
                            item as ARE_ToolItem_ListBullet
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }

                        is ARE_ToolItem_Link -> {
                            item as ARE_ToolItem_Link
                            item.toolItemUpdater?.onCheckStatusUpdate(false)
                        }
                    }
                }
            }
            holder.edRichText.setToolbar(null)
            val fragment = findFragmentByTag()
            if (fragment != null) {
                editorLayout.visibility = if (fragment.isKeyboardOpen) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Intent extra keys used by callers, plus the fragment tag. QUESTION_ID also serves as the
     * bundle key that hands the target question to the page fragment.
     */
    companion object {
        val QID_KEY = "QID_KEY"
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val SURVEY_KEY = "SURVEY_KEY"
        val TAG_FRAGMENT = "TAG_FRAGMENT"
        val PAGE_ID = "PAGE_ID"
        val QUESTION_ID = "QUESTION_ID"
    }
}
