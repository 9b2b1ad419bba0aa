package com.elvalix.android.app.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("unused")
class NativeAssessmentFragment : Fragment(),NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener,
    SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {

    var assessment: Material? = null
    @Suppress("unused") private var mViewPager: ViewPager? = null
    private var mMaterialViewModel: MaterialViewModel? = null
    private var helper: ServiceHelper? = null
    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    var classroomId = 0
    private lateinit var progressDialog: CardView
    private val mListFragment: List<Fragment> = ArrayList()
    private var btnQuizPreview: TextView? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null
    private var btnViewAttemptTeacher: TextView? = null
    private var btnViewAttemptCount: TextView? = null
    private var attemptUnreviewedCount: Int? = null

    /**
     * Pages come from the list given at construction; the adapter never changes it itself.
     */
    inner class AssessmentPagerAdapter internal constructor(fm: FragmentManager, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
        val mListFragment: List<Fragment>
        override fun getItem(i: Int): Fragment {
            return mListFragment[i]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged
         * instead of keeping cached ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        init {
            mListFragment = fragments
        }
    }

    /**
     * True only when the current page is an instruction or attempt fragment; false when there is
     * no pager, no adapter or no fragments.
     */
    private fun showBottomBtn(): Boolean {
        if (mListFragment.isEmpty()) {
            return false
        }
        val fragment = mViewPager?.let { assessmentPagerAdapter?.getItem(it.currentItem) }
        if (fragment is NativeInstructionFragment || fragment is NativeAttemptFragment) {
            return true
        }
        return false

    }


    /**
     * Dispatches on the command code of the event; codes not listed here are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 160) {
            // Unchecked cast: the data for this command must be a String-to-String map, or this
            // throws.
            val rubricJson: HashMap<String,String> = response.data as HashMap<String,String>
            // Command 157 is passed on so the result of this update comes back through the 157
            // branch below.
            helper?.updateAssignmentDetails(157, assessment, fetchAttachmentList(), fetchAddedAttachmentList(),rubricJson)
        }
        else if (response.cmd == 157) {
            getInstructionFragment()?.clearAddedAttachments()
            progressDialog.visibility = View.GONE
            assessment?.let {
                // Type 6 reloads through the project endpoint, any other type through the
                // assignment endpoint; both reply as 414.
                if (it.type == 6) {
                    helper?.getProjectDetails(414, it!!.materialId, it!!.classroomId)
                } else {
                    helper?.getAssignmentDetails(414, it!!.materialId, it!!.classroomId)
                }
                materialChanged(false)
                // Flips edit mode only when an assessment is set; setUpEditView runs either way.
                it!!.isEditing = !it!!.isEditing
            }
            setUpEditView()
            ActivityCompat.invalidateOptionsMenu(requireActivity())
        }
        else if(response.cmd == 161){
            progressDialog.visibility = View.VISIBLE
            assessment?.let {
                helper?.getProjectDetails(414, it!!.materialId, it!!.classroomId)
            }
            ActivityCompat.invalidateOptionsMenu(requireActivity())

        }
        else if(response.cmd == 453){
            setUpViewModel()
            // hide the progress card a little after the view model has been set up again
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main){
                delay(2000)
                // The fragment may be detached during the two-second wait, so the view is touched
                // only while it is still added.
                if(isAdded && ::progressDialog.isInitialized)
                    progressDialog.visibility= View.GONE
            }
            assessmentPagerAdapter?.let {
                // Only the first instruction fragment that is still attached has its swipe refresh
                // turned off.
                it.mListFragment
                    .firstOrNull { fragment -> fragment.isAdded && fragment is NativeInstructionFragment  }
                    ?.let { fragment -> (fragment as NativeInstructionFragment).disableSwipeRefresh() }
            }
        }
        else if(response.cmd==443){
            val id=response.entityId
            val page=response.pageCount
            assessment?.let {
                // Asks for the page after the one just received, 20 items per page; for example
                // pageCount 2 requests page 3.
                helper?.getMaterialsBySectionId(id,it.classroomId,page+1,20)
            }
        }
        else if (response.cmd == 442) {
            assessment = Utils.getMaterial(activity, assessment)
            // Lesson pages and offline reading handle their own next material, so it is set up
            // only in other hosts.
            if(activity !is LessonPageActivity && activity !is OfflineLessonReadingActivityNew)
                setUpNextMaterial()
        }
        else if(response.cmd==450){
            insertAssignmentData(response)
        }
    }

    private fun insertAssignmentData(response:Contract.EventResponse) {
        val node = response.data as JsonNode
        // Anything without quiz_details.data is ignored.
        if (node.has("quiz_details") && node.get("quiz_details").has("data")) {
            val assignmentDetail = node.get("quiz_details").get("data")
            // Stays 0 when the response carries no qid.
            var materialId = 0
            if (node.get("quiz_details").has("qid"))
                materialId = node.get("quiz_details").get("qid").asInt()

            // The view model is created on first use if setUpViewModel has not run yet.
            if (mMaterialViewModel == null) {
                mMaterialViewModel = ViewModelProvider(this).get(MaterialViewModel::class.java)
            }
            val mMaterial =
                mMaterialViewModel?.getMaterialByIdViewModel(materialId)
            // Bound to the view lifecycle, so the observer stops when the fragment's view is
            // destroyed.
            mMaterial?.observe(this.viewLifecycleOwner,InsertAssignmentObserver(mMaterial,this,node,assignmentDetail,materialId))

        }
    }


    fun onEventMainThread(error: ErrorEventModel) {
        val cmd = error.cmd
        if(cmd == 157){
            progressDialog.visibility = View.GONE
            // A 409 on an update offers a refresh that reloads the assignment details.
            if (error.statusCode == 409)
                assessment?.let {
                    Utils.showRefreshAlertDialog(requireActivity(), it.type){
                        helper?.getAssignmentDetails(414, it!!.materialId, it!!.classroomId)
                    }
                }
        }
        // Hides the progress card for every failed command, not just 157.
        progressDialog.visibility = View.GONE
        Utils.refreshTokenCallback(activity, error.message)
        ViewUtils.nonfatalCrashLogs(error.e)
    }



    private fun setUpAssignmentButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.GONE
        viewAttemptTeacherContainer?.visibility = View.VISIBLE
        viewAttemptStudentContainer?.visibility = View.GONE
        btnViewAttemptTeacher?.visibility = View.VISIBLE
        // The unreviewed badge shows only for a count above 0; null or 0 hides it.
        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let { count ->
                if (count > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = count.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                }
                else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }
        }
        else {
            btnViewAttemptCount?.visibility = View.GONE
        }
        // SCORM assessments always show the attempts button and the preview button; others hide
        // the preview.
        if (assessment?.isScorm == true) {
            viewAttemptTeacherContainer?.visibility = View.VISIBLE
            btnViewAttemptTeacher?.visibility = View.VISIBLE
            btnViewAttemptTeacher?.setTextColor(ViewUtils.getPrimaryColor(activity))
            btnQuizPreview?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))

            DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(activity, btnQuizPreview, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
            btnQuizPreview?.visibility = View.VISIBLE
        } else
            btnQuizPreview?.visibility = View.GONE
    }

}
