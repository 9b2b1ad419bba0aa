package com.elvalix.android.app.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenchtose.tooltip.Tooltip
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.matomo.sdk.extra.TrackHelper

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {
    internal var classroomId = 0

    var assessment: Material? = null
    internal var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    private var mViewPager: ViewPager? = null
    private var questionTxtCount: TextView? = null
    private var fabMenu: FloatingActionsMenu? = null
    private var showVyaktaReflectionPrompt = false
    private val mListFragment: MutableList<Fragment> = ArrayList()

    private fun updateLearningOrLessonProgressionStatus(lessonId:Int, flag: Boolean){
       // Tied to the view lifecycle, so the work is cancelled when the view is destroyed.
       // viewLifecycleOwner throws if no view exists yet.
       viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            updateLearningOrLessonProgressionStatusBlock(flag, this@NativeAssessmentFragment , lessonId)
        }
    }

    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            // Other click events are ignored here.
            Contract.Event.STORAGE_PERMISSION_CLICK -> checkWriteStoragePermission()
            else -> {}
        }
    }

    fun checkWriteStoragePermission() {
        // The prompt is requested only when the permission is not already granted.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // An empty grantResults array means the request was interrupted, so it is handled the
            // same as a denial.
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // True means the user denied but can still be asked again, so a short toast is
                // enough. False after a denial means the system will not show the prompt again, so
                // a dialog is shown instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val toast = Toast.makeText(activity, R.string.storage_permission_denied, Toast.LENGTH_LONG)
                    ViewUtils.showToast(toast, 1)
                } else {
                    Utils.permissionDenied(activity,
                            getString(R.string.storage_permission_title),
                            getString(R.string.storage_permission_alert))
                }
            }
        }
    }

    private fun trackTimeSpent() {
        val app = App.getInstance()
        val tracker = app.getMatomoTracker()
        // A local copy lets the null check smart-cast; the mutable property itself cannot be
        // smart-cast.
        val assessment = this.assessment
        if (assessment != null && tracker != null) {
            // Custom variable slot 1 gets a path-like tag. For example, groupId 12 and materialId
            // 345 give "^group:12>quizng:345>".
            TrackHelper.track().screen("/assessment").variable(1, "info",
                    "^group:" + assessment.groupId +
                            ">quizng:" + assessment.materialId +
                            ">").with(tracker)
        }

    }

    internal fun getAssessmentObject(materialId: Int) {
        // getMaterialData calls requireActivity, which throws when the fragment is detached, so
        // the lookup is skipped and assessment keeps its old value.
        if (isAdded) {
            assessment = getMaterialData(materialId)
        }
    }

    /**
     * Queries run on the calling thread. The result is null only when no material row exists. A
     * missing classroom row leaves the progression flags at 0, the group id at 0 and the
     * permissions null.
     */
    private fun getMaterialData(materialId: Int): Material? {
        val materialEntity = AppDataBase.getDatabaseInstance(requireActivity()).materialDao()
                .getMaterialsFromMaterialIdCoroutines(materialId)
                ?: return null

        var learningProgressionEnabled = 0
        var classroomLessonProgression = 0
        var classroomGid = 0
        var permissions: HashMap<String, Boolean>? = null
        val classroomEntity = AppDataBase.getDatabaseInstance(requireActivity()).classroomDao()
                .getClassroomByIdMainThread(classroomId.toString())
        if (classroomEntity != null) {
            learningProgressionEnabled = classroomEntity.learningProgressionEnabled
            classroomLessonProgression = classroomEntity.lessonProgression
            classroomGid = classroomEntity.gid
            permissions =
                    Utils.getPermissionsMap(classroomEntity.classroomPermission)
        }

        return Material(materialEntity.id)
                .setSectionId(materialEntity.sectionId)
                .setTitle(materialEntity.title)
                .setClassroomId(materialEntity.classId)
                .setCompletedMaterial(materialEntity.completedMaterial)
                .setUnavailableMaterial(materialEntity.unavailableMaterial)
                .setIsLastMaterial(materialEntity.lastMaterial)
                .setHref(materialEntity.href)
                .setDescription(materialEntity.description)
                .setType(materialEntity.type)
                .setClassroomLearningProgressionEnabled(learningProgressionEnabled).setClassroomLessonProgressionAccess(classroomLessonProgression)
                .setGroupId(classroomGid)
                .setClassroomPermissionsMap(permissions)
                .setCoverImage(materialEntity.coverImage)
                .setCreated(materialEntity.createdTime)
                .setUpdated(materialEntity.updatedTime)
                .setFromTime(materialEntity.fromTime)
                .setToTime(materialEntity.toTime)
                .setUserId(materialEntity.userId)
                .setUserName(materialEntity.userName)
                .setUserRealName(materialEntity.userRealName)
                .setStatus(materialEntity.status)
                .setVisibility(materialEntity.visiblity)
                .setScormPages(materialEntity.scormPages)
                .setGradingComponent(materialEntity.gradeComponent)
                .setAssessmentType(materialEntity.assessmentType)
                .setGradeScheme(materialEntity.gradeScheme)
                .setUserImage(materialEntity.userImage)
                .setTeams(materialEntity.team)
                .setRubric(materialEntity.rubric)
                .setTagCount(materialEntity.taggedPost)
                .setScorePublished(materialEntity.scorePublished != null && materialEntity.scorePublished != "null")
                .setMaxAttempts(materialEntity.maxAttempts)
                .setAttempts(materialEntity.attempts)
                .setMaxScore(materialEntity.maxScore)
                .setScore(materialEntity.score)
                .setIsRead(materialEntity.read != 0)
                .setHref(materialEntity.href)
                .setHasEditAccess(materialEntity.hasEditAccess != 0)
                .setHasAttempted(materialEntity.hasAttempted != 0)
                .setLateSubmission(materialEntity.lateSubmission)
                .setLateSubmissionMillis(materialEntity.lateSubmissionMillis)
                .setAuthorId(materialEntity.authorId)
                .setAuthorName(materialEntity.authorName)
                .setAuthorImage(materialEntity.authorImage)
                .setSharedClassrooms(materialEntity.sharedClassrooms)
                .setSharedClassroomAssessment(materialEntity.sharedClassroomsAssessment)
                .setLessonPageIds(materialEntity.pageIds)
                .setLessonSummary(materialEntity.summary)
                .setLessonAssessments(materialEntity.assessments)
                .setLessonProgressionAccess(materialEntity.lessonProgression)
                .setLearningProgressionAccess(materialEntity.learningProgressionAccess)
                .setRequestTime(materialEntity.requestTime)
                .setGrade(materialEntity.grade)
                .setWeightage(materialEntity.weightage)
                .setIsScorm(materialEntity.scorm != 0)
                .setNumberOfQuestions(materialEntity.numQuestion)
                .setSid(materialEntity.sid)
                .setQuizDuration(materialEntity.quizDuration)
                .apply{
                    // apply keeps the chained Material as the return value while the peer review
                    // fields are added.
                    setUpPeerReviewData(this, materialEntity)
                }
    }
    private fun setUpPeerReviewData(material: Material, materialEntity: MaterialEntity) {
        material.setPeerReviewFrom(materialEntity.peerReviewFrom)
        material.setPeerReviewEnd(materialEntity.peerReviewTo)
        material.setPeerReviewAccess(materialEntity.peerReviewAccess)
        material.setPeerReviewEnabled(materialEntity.peerReviewEnabled)
    }
    fun showVyaktaReflectionPrompt(){
        val message = LayoutInflater.from(activity).inflate(R.layout.vyakta_reflection_prompt_tooltip,
                null)

        val txtMessage = message.findViewById<TextView>(R.id.tvToolTip)
        (message.background as GradientDrawable).setColor(ViewUtils.getSuccessColor(activity))
        val pvtSiteInfo = App.getInstance().getPvtSiteInfo()
        txtMessage?.text =
            Html.fromHtml(
                pvtSiteInfo?.vyakta_reflection_prompt_msg?:resources.getString(R.string.vyakta_reflection_onboarding_dummy)
            )
        Tooltip.Builder(requireActivity())
            .anchor(fabMenu!!, 1)
            .withTip(
                Tooltip.Tip(
                    40,
                    30,
                    ViewUtils.getSuccessColor(activity)
                )
            )
            .content(message)
            .withPadding(16)
            .cancelable(true)
            .checkForPreDraw(true)
            .into(requireActivity().findViewById(android.R.id.content)).show()
    }
    override fun onUpdateQuestionCount(questionCount: Int) {
        // A count of zero hides the badge; no colour work is done.
        if (questionCount == 0){
            questionTxtCount?.visibility = View.GONE
        } else {
            questionTxtCount?.visibility = View.VISIBLE
            questionTxtCount?.text = questionCount.toString()
            val viewPager = mViewPager
            val adapter = assessmentPagerAdapter
            // currentItem indexes the adapter's list, so a missing pager, a missing adapter or an
            // empty list skips the colouring.
            if (viewPager == null || adapter == null || adapter.mListFragment.isEmpty())
                return
            // Survey pages colour the badge from TITLE_TEXT_COLOR_DARK and other pages from
            // SURFACE_TEXT_COLOR_DARK. Dark and light mode read the same key.
            if (adapter.mListFragment[viewPager.currentItem] is SurveyQuestionFragment){
               if (ViewUtils.isDarkModeEnable(requireActivity())){
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        // Color.parseColor throws on a stored value it cannot parse.
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                } else {
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            } else {
                if (ViewUtils.isDarkModeEnable(requireActivity())){
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                } else {
                    val _darkModeThemeModel = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR_DARK", null)
                    if (_darkModeThemeModel != null) {
                        questionTxtCount?.background = Utils.circleDrawable(requireActivity(), Color.parseColor(_darkModeThemeModel))
                    }
                    DarkModeUtils.setUpColor(requireActivity(), questionTxtCount, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            }
        }
    }

    /**
     * Only the first attached PeerReviewFragment is updated. The return inside forEach exits the
     * whole method, because forEach is inline.
     */
    override fun fetchPeerReviewAccess(material: Material?) {
       if(material == null) return
        assessmentPagerAdapter?.let { adapter ->
            adapter.mListFragment.forEach {
                if(it is PeerReviewFragment){
                    if(it.isAdded) {
                        it.updatePeerReview(material)
                        return
                    }
                }
            }
        }
    }

    inner class AssessmentPagerAdapter(
        fm: FragmentManager,
        val mListFragment: List<Fragment>
    ) : FragmentStatePagerAdapter(
        fm
    ) {

        /**
         * Returns the prebuilt instances from the list; the adapter never creates fragments
         * itself.
         */
        override fun getItem(i: Int): Fragment {
            return mListFragment[i]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged, so
         * changes to the list show up.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    interface FormatterToolbarListener {
        fun hideFormatterToolbar()
    }

    interface AttemptSubmittedListener {
        fun showAttemptSubmitted()
    }

    interface BackPressListener {
        fun onBackPressListener()
    }

    companion object
}
