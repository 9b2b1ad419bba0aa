/*
 * Shows the peer review window of one assessment and the list of answer sets the user can review.
 * onCreateView registers with EventBus, reads the material id and builds the assessment from the
 * local database through setUpData and getMaterialData. When the user has peer review access,
 * initiateApiCall sends request 500 through ServiceHelper. The result comes back on the bus to the
 * onEventMainThread handlers, which turn it into PeerReviewListModel rows for the adapter. Tapping
 * a row opens ViewAttemptActivity, and the list reloads when that activity returns.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.ViewAttemptActivity
import com.elvalix.android.app.adapter.PeerReviewAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.databinding.FragmentPeerReviewBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.PeerReviewListModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the adapter's click listener, so row taps reach onItemClick.
 */
class PeerReviewFragment : Fragment(), PeerReviewAdapter.ItemClickListener {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws.
     */
    private var _binding: FragmentPeerReviewBinding? = null
    private val binding get() = _binding!!
    private var materialId: Int = 0
    /**
     * Stays null when the database has no row for materialId; then no adapter is attached and no
     * request is sent.
     */
    private var assessment: Material? = null
    private var adapter: PeerReviewAdapter? = null
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var helper: ServiceHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Registered before any request goes out, because the reply arrives only as a bus event;
        // onDestroyView removes the registration.
        EventBus.getDefault().register(this)
        _binding = FragmentPeerReviewBinding.inflate(inflater, container, false)
        // requireArguments throws when the fragment has no arguments; a missing key yields 0.
        materialId = requireArguments().getInt("MATERIAL_ID_KEY")
        // When the launched activity returns, the list is fetched again only if the cached
        // assessment still grants peer review access.
        activityResultLauncher = Utils.resultLauncher(this) {
            if (assessment?.isPeerReviewAccess == true) {
                initiateApiCall()
            }
        }

        // Must exist before setUpData, which may call initiateApiCall and so use helper.
        helper = ServiceHelper(requireContext())
        setUpData()
        binding.mSwipeRefresh.setOnRefreshListener {
            initiateApiCall()
        }
        return binding.root
    }

    /**
     * Shows the refresh spinner, and only a reply or error with command 500 hides it again;
     * assessment must already be set.
     */
    private fun initiateApiCall() {
        binding.mSwipeRefresh.isRefreshing = true
        helper.getReviewAnswerSets(500, assessment!!.materialId)
    }

    /**
     * Runs the material query on the calling thread, then wires the list and the review window
     * labels.
     */
    private fun setUpData() {
        assessment = getMaterialData(
            AppDataBase.getDatabaseInstance(requireContext()).materialDao()
                .getMaterialsFromMaterialIdCoroutines(materialId)
        )
        if (assessment != null) {
            adapter = PeerReviewAdapter(App.getInstance(), this@PeerReviewFragment)
            binding.reviewersList.adapter = adapter
            binding.reviewersList.layoutManager = LinearLayoutManager(requireContext())
            adapter?.updateMaterial(assessment!!)
            // Formats epoch millis in the default locale and time zone, such as "05 Mar, 02:30
            // PM"; both peer review times must be non-null or the assertions throw.
            val format = SimpleDateFormat("dd MMM, hh:mm a")
            binding.txtReviewFrom.text = format.format(Date(assessment!!.peerReviewFrom!!))
            binding.txtReviewTo.text = format.format(Date(assessment!!.peerReviewEnd!!))
            // The first fetch happens here only with access; without it the list stays empty until
            // updatePeerReview grants access.
            if (assessment!!.isPeerReviewAccess) {
                initiateApiCall()
            }
        }
    }

    /**
     * Gives the four window labels the title color at full alpha, then redraws the rows so they
     * pick up the current colors.
     */
    fun setUpColor() {
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.txtReviewFromTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.txtReviewToTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.txtReviewFrom,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            requireContext(),
            binding.txtReviewTo,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        adapter?.notifyDataSetChanged()
    }


    /**
     * Copies a MaterialEntity into a Material through chained setters, or returns null for a null
     * entity. A classroom lookup supplies the classroom title, or "" if that lookup returns null.
     * Integer flags become booleans: quizAttached counts only when it equals 1, while read,
     * hasEditAccess, hasAttempted and scorm count when non-zero. scorePublished is true only when
     * the field is non-null and not the text "null" in any letter case. viewDraftSubmission must
     * be non-null.
     */
    fun getMaterialData(mEntity: MaterialEntity?): Material? {
        if (mEntity == null)
            return null
        val classroomEntity = AppDataBase.getDatabaseInstance(requireContext()).classroomDao()
            .getClassroomByIdMain(mEntity.classId.toString())
        val mMaterial = Material(mEntity.id)
        mMaterial.setSectionId(mEntity.sectionId)
            .setViewDraftSubmission(mEntity.viewDraftSubmission!!)
            .setTitle(mEntity.title).setQidIds(mEntity.qids)
            .setClassroomId(mEntity.classId)
            .setClassroomTitle(classroomEntity?.classroomName ?: "")
            .setQuizAttached(mEntity.quizAttached == 1)
            .setCompletedMaterial(mEntity.completedMaterial)
            .setUnavailableMaterial(mEntity.unavailableMaterial)
            .setIsLastMaterial(mEntity.lastMaterial).setFromDuration(mEntity.fromDuration)
            .setToDuration(mEntity.toDuration).setHref(mEntity.href)
            .setDescription(mEntity.description).setSelfGradeAnytime(mEntity.selfGradeAnytime)
            .setType(
                mEntity.type
            ).setCoverImage(mEntity.coverImage).setCreated(mEntity.createdTime)
            .setUpdated(mEntity.updatedTime).setFromTime(mEntity.fromTime)
            .setToTime(mEntity.toTime).setUserId(mEntity.userId)
            .setSurveyQnsCount(mEntity.surveyQuestionCount)
            .setSrid(mEntity.surveyResponseId).setSurveyTakeAccess(mEntity.surveyTakeAccess)
            .setSurveyDraftStatus(mEntity.surveyDraftStatus)
            .setHasSurveyResponded(mEntity.surveyIsResponded)
            .setSurveyDraftCount(mEntity.surveyDraftCount)
            .setSurveyTotalPeople(mEntity.surveyTotalPeople)
            .setSurveyResponders(mEntity.surveyResponders)
            .setSurveyResponseAccess(mEntity.surveyResponsesAccess)
            .setSurveyHasResponses(mEntity.surveyHasResponses).setUserName(mEntity.userName)
            .setUserRealName(mEntity.userRealName).setStatus(mEntity.status)
            .setVisibility(mEntity.visiblity).setScormPages(mEntity.scormPages)
            .setGradingComponent(mEntity.gradeComponent).setAssessmentType(mEntity.assessmentType)
            .setGradeScheme(mEntity.gradeScheme).setUserImage(mEntity.userImage)
            .setTeams(mEntity.team).setRubric(mEntity.rubric).setTagCount(mEntity.taggedPost)
            .setScorePublished(
                mEntity.scorePublished != null && !mEntity.scorePublished.equals(
                    "null",
                    true
                )
            )
            .setPagesCount(mEntity.pages).setMaxAttempts(mEntity.maxAttempts)
            .setAttempts(mEntity.attempts).setMaxScore(mEntity.maxScore).setScore(mEntity.score)
            .setIsRead(mEntity.read != 0)
            .setHref(mEntity.href).setHasEditAccess(mEntity.hasEditAccess != 0)
            .setHasAttempted(mEntity.hasAttempted != 0).setLateSubmission(mEntity.lateSubmission)
            .setLateSubmissionMillis(mEntity.lateSubmissionMillis).setAuthorId(mEntity.authorId)
            .setAuthorName(mEntity.authorName).setAuthorImage(mEntity.authorImage)
            .setSharedClassrooms(mEntity.sharedClassrooms)
            .setSharedClassroomAssessment(mEntity.sharedClassroomsAssessment)
            .setLessonPageIds(mEntity.pageIds).setLessonSummary(mEntity.summary)
            .setLessonAssessments(mEntity.assessments)
            .setLessonProgressionAccess(mEntity.lessonProgression)
            .setLearningProgressionAccess(mEntity.learningProgressionAccess)
            .setRequestTime(mEntity.requestTime).setGrade(mEntity.grade)
            .setWeightage(mEntity.weightage).setIsScorm(mEntity.scorm != 0)
            .setNumberOfQuestions(mEntity.numQuestion).setSid(mEntity.sid)
            .setQuizDuration(mEntity.quizDuration)
            .setLinkedLessons(mEntity.linkedLesson).setRecordId(mEntity.recordId)
            .setPostId(mEntity.postTid).setLessonBank(mEntity.inLessonBank)
        // Sets the peer review fields outside the chain; the entity's peerReviewTo becomes the
        // material's review end time.
        mMaterial.setPeerReviewFrom(mEntity.peerReviewFrom)
        mMaterial.setPeerReviewEnd(mEntity.peerReviewTo)
        mMaterial.setPeerReviewAccess(mEntity.peerReviewAccess)
        mMaterial.setPeerReviewEnabled(mEntity.peerReviewEnabled)
        return mMaterial
    }

    /**
     * Copies only the access flag from the given material; assessment must be non-null, and a
     * fetch starts whenever access is now granted.
     */
    fun updatePeerReview(mMaterial: Material) {
        assessment?.setPeerReviewAccess(mMaterial.isPeerReviewAccess)
        if (assessment!!.isPeerReviewAccess)
            initiateApiCall()
    }


    /**
     * Stops the spinner for a failed list request; errors with other command ids are ignored here.
     */
    fun onEventMainThread(errorModel: ErrorEventModel) {
        if (errorModel.cmd == 500)
            binding.mSwipeRefresh.isRefreshing = false
    }

    /**
     * Builds the reviewer rows from a reply with command 500; replies with other ids are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 500) {
            binding.mSwipeRefresh.isRefreshing = false
            val mData = ArrayList<PeerReviewListModel>()
            // A null payload hides the spinner but leaves the current list unchanged.
            val jsonNode = response.data as JsonNode?
            if (jsonNode != null) {
                val mIterator = jsonNode.iterator()

                // Placeholder first row, added only when there are reviews
                if (mIterator.hasNext()) {
                    // A marker row with id "-1" and empty text goes first; an empty array gives an
                    // empty list.
                    mData.add(PeerReviewListModel("-1", "", "", "", false))
                }
                // Anonymous reviewers get sequential ids
                var mAnonymousCount = 1
                // Anonymous reviewers are shown under the site's term for "!Student", or "Student"
                // when no such term exists.
                val defaultName =
                    App.getInstance().pvtSiteInfo?.whitelistTerms?.get("!Student") ?: "Student"

                while (mIterator.hasNext()) {
                    val jsonMain = mIterator.next()
                    // Entries without a "user" key are skipped and take no anonymous number.
                    if (jsonMain.has("user")) {
                        var name: String? = null
                        var uid: String? = null
                        var profile: String? = null
                        var mUserJSON: JsonNode? = null
                        // A JSON null node prints as "null", so an explicit null user takes the
                        // anonymous branch just as a missing node would.
                        if (jsonMain["user"] != null && jsonMain["user"].toString() != "null") {
                            mUserJSON = jsonMain["user"]
                            if (mUserJSON.has("real_name")) {
                                name = mUserJSON["real_name"].asText()
                            }
                            if (mUserJSON.has("uid")) {
                                uid = mUserJSON["uid"].asText()
                            }
                            if (mUserJSON.has("user_profile_image") && mUserJSON["user_profile_image"].has(
                                    "path"
                                )
                            ) {
                                profile = mUserJSON["user_profile_image"]["path"].asText()
                            }
                        } else {
                            name = defaultName
                            // Numbers follow response order: the first two anonymous entries get
                            // uids "1" and "2".
                            uid = "${mAnonymousCount++}"
                            profile = ""
                        }
                        var asId: String? = null
                        if (jsonMain.has("asid"))
                            asId = jsonMain["asid"].asText()

                        var status = false
                        if (jsonMain.has("review_status"))
                            // Only a review_status of 1 counts as true; a missing field or any
                            // other value leaves it false.
                            status = jsonMain["review_status"].asInt() == 1

                        var praId: Int? = null
                        if (jsonMain.has("pra_id"))
                            // A missing pra_id stays null.
                            praId = jsonMain["pra_id"].asInt()

                        val mPeerReviewListModel =
                            PeerReviewListModel(uid!!, name!!, profile!!, asId!!, status, praId)
                        // Marks the row anonymous exactly when the user node was missing or JSON
                        // null.
                        mPeerReviewListModel.isAnonymous = mUserJSON == null || mUserJSON.toString() == "null"
                        mData.add(mPeerReviewListModel)
                    }
                }
                // With only the marker row there is nothing to sort. sortBy is stable and puts
                // null praId values before any number, so rows without pra_id come first.
                if (mData.size > 1) {
                    mData.sortBy { it.praId }
                }
                adapter?.submitList(mData)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so a change of dark mode made elsewhere shows up on return.
        setUpColor()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the binding is cleared, so no bus handler touches a null binding.
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * Opens the chosen answer set in ViewAttemptActivity with review access set on the material,
     * its asid and praId. The mode extra uses the same constant as key and value. Launching
     * through activityResultLauncher is what makes the list reload on return.
     */
    override fun onItemClick(mMaterial: Material?, asid: String?, praId: Int?) {
        mMaterial?.setHasAccessToReviewAssessment(true)
        val intent = Intent(binding.root.context, ViewAttemptActivity::class.java)
        intent.putExtra("material", mMaterial as Serializable?)
        intent.putExtra("asid", asid)
        intent.putExtra(ViewAttemptActivity.PEER_REVIEW_ID_KEY, praId as Serializable?)
        intent.putExtra(
            ViewAttemptActivity.LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW,
            ViewAttemptActivity.LOAD_ATTEMPT_FOR_OTHER_USER_PEER_REVIEW
        )
        activityResultLauncher.launch(intent)
    }

    companion object {
        val OPEN_PEER_REVIEW_TAB = "OPEN_PEER_REVIEW_TAB"
    }

}
