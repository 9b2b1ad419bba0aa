package com.elvalix.android.app.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.NativeAssessmentActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.Utils
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {

    private var txtOverlayMsg: TextView? = null
    var assessment: Material? = null
    private var info: PvtSiteInfo? = null
    var mainView: View? = null

    private var submissionSheetBehaviour: BottomSheetBehavior<View>? = null
    /**
     * Returns an empty list when there is no adapter or no NativeInstructionFragment. Only the
     * first such fragment is read.
     */
    private fun fetchAddedAttachmentList(): kotlin.collections.ArrayList<HashMap<Int, Any>> {
        var mListAddedAttachments: kotlin.collections.ArrayList<HashMap<Int, Any>> = kotlin.collections.ArrayList()
        if (assessmentPagerAdapter != null) {
            for (mFragment in assessmentPagerAdapter!!.mListFragment) {
                if (mFragment is NativeInstructionFragment) {
                    mListAddedAttachments = mFragment.addedAttachments
                    break
                }
            }
        }
        return mListAddedAttachments
    }
    /**
     * Same lookup as the added attachments: the first NativeInstructionFragment wins, otherwise an
     * empty list.
     */
    private fun fetchAttachmentList(): kotlin.collections.ArrayList<HashMap<Int, Any>> {
        var mListAttachments: kotlin.collections.ArrayList<HashMap<Int, Any>> = kotlin.collections.ArrayList()
        if (assessmentPagerAdapter != null) {
            for (mFragment in assessmentPagerAdapter!!.mListFragment) {
                if (mFragment is NativeInstructionFragment) {
                    mListAttachments = mFragment.attachments
                    break
                }
            }
        }
        return mListAttachments
    }
    private fun enableEditableView() {
        val txtDueDate = mainView?.findViewById<TextView>(R.id.txt_due_date)
        val txtAvailFrom = mainView?.findViewById<TextView>(R.id.txt_available_from)
        txtDueDate?.setOnClickListener(View.OnClickListener {
            showDatePicker(txtDueDate, false)
        })
        txtAvailFrom?.setOnClickListener(View.OnClickListener {
            showDatePicker(txtAvailFrom, true)
        })
        for (mFragment in mListFragment) {
            if (mFragment is NativeInstructionFragment&& mFragment.isAdded) {
                mFragment.showEnableDisableEditableViews()
            }
        }
    }

    private fun disableEditableView() {
        val txtDueDate = mainView?.findViewById<TextView>(R.id.txt_due_date)
        val txtAvailFrom = mainView?.findViewById<TextView>(R.id.txt_available_from)
        txtAvailFrom?.setOnClickListener(null)
        txtDueDate?.setOnClickListener(null)
        for (mFragment in mListFragment) {
            if (mFragment is NativeInstructionFragment) {
                mFragment.showEnableDisableEditableViews()
            }
        }
    }

    private fun enableDisableEditing() {
        // Without edit access, nothing is toggled and the date fields keep whatever listeners they
        // already had.
        if (assessment?.hasEditAccess == true) {
            if (assessment?.isEditing == true) {
                enableEditableView()
            } else {
                disableEditableView()
            }
        }

    }

    private val mListFragment: MutableList<Fragment> = kotlin.collections.ArrayList<Fragment>()

    private fun showDatePicker(txtDate: TextView?, fromDate: Boolean) {
        val instance = Calendar.getInstance()
        if (assessment != null) {
            if (fromDate) {
                // A zero millisecond value means no date is set, so the picker opens on the
                // current time. A null assessment also leaves the calendar at now.
                if (assessment!!.fromTimeMilli != 0L) {
                    instance.timeInMillis = assessment!!.fromTimeMilli
                } else {
                    instance.timeInMillis = System.currentTimeMillis()
                }
            } else {
                if (assessment!!.toTimeMilli != 0L) {
                    instance.timeInMillis = assessment!!.toTimeMilli
                } else {
                    instance.timeInMillis = System.currentTimeMillis()
                }
            }
        }
        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH]
        val day = instance[Calendar.DAY_OF_MONTH]
        DatePickerDialog(requireActivity(),
            { _: DatePicker?, year1: Int, monthOfYear: Int, dayOfMonth: Int ->
                instance[year1, monthOfYear] = dayOfMonth
                showTimePicker(instance, txtDate, fromDate)
            }, year, month, day).show()
    }

    private fun materialChanged(isMaterialChanged: Boolean) {
        // The dirty flag is recorded only when hosted by NativeAssessmentActivity; any other host
        // ignores it.
        if (requireActivity() is NativeAssessmentActivity) {
            (requireActivity() as NativeAssessmentActivity).dataChanged = isMaterialChanged
        }
    }

    private fun showTimePicker(calendar: Calendar, txtDate: TextView?, fromDate: Boolean) {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        TimePickerDialog(
            requireActivity(),
            { _: TimePicker?, hourOfDay: Int, minute1: Int ->
                materialChanged(true)
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute1
                // Seconds and milliseconds are zeroed so the stored value is a whole minute and
                // the division below drops nothing.
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                if (assessment != null) {
                    if (fromDate) {
                        // Stored in seconds: 1700000040000 ms becomes 1700000040.
                        assessment!!.fromTime = calendar.timeInMillis / 1000
                        txtDate?.text = Utils.getTimeInText(
                            activity,
                            assessment!!.fromTimeMilli, assessment!!.hasEditAccess, false
                        )
                    } else {
                        assessment!!.toTime = calendar.timeInMillis / 1000
                        txtDate?.text = Utils.getTimeInText(
                            activity,
                            assessment!!.toTimeMilli, assessment!!.hasEditAccess, false
                        )
                    }
                }}, hour, minute, false).show()
    }

    private fun setUpDataForAssignment() {
        // Cleared first so running setup again does not append a second set of tabs.
        mListFragment.clear()
        if (assessment != null && assessment?.hasEditAccess == true) {
            setUpTabAssignmentTeacher()
            setupProgressView(mainView)
        } else {
            setUpTabAssignmentStudent()
            setupProgressView(mainView)
        }
        if (assessment != null && assessment?.hasEditAccess == true) {
            setUpAssignmentTabTitleTeacher()
        } else {
            setUpAssignmentTabTitleStudent()
        }
        // After a rebuild, the first tab is always the one shown.
        setUpTabUIForPosition(0)
    }
    private fun setUpDataForSurvey() {
        mListFragment.clear()
        if (assessment != null) {
            if (assessment?.hasEditAccess == true) setUpProgressViewForSurvey(mainView)
            setUpTabSurvey()
        }
        setUpSurveyTabTitle()
        setUpTabUIForPosition(0)
    }

    // Collapses the submission sheet first; only leaves once it is already collapsed.
     fun onBackPressed() {
        if (assessment != null) {
            // 4 is BottomSheetBehavior.STATE_COLLAPSED, so the activity handles the back press
            // only once the sheet is already collapsed.
            if (submissionSheetBehaviour != null && submissionSheetBehaviour?.state == 4) {
                if (requireActivity() is NativeAssessmentActivity) {
                    (requireActivity() as NativeAssessmentActivity).onBackPressed()
                }
            } else {
                if (submissionSheetBehaviour != null) {
                    submissionSheetBehaviour?.state = 4
                }
            }
        } else {
            // With no assessment loaded there is no sheet to collapse, so the screen closes
            // directly.
            requireActivity().finish()
        }
    }
    private fun setUpAssessmentObject(qid: Int) {
        // Tied to the view lifecycle, so the lookup is cancelled if the view is destroyed. It must
        // be called only after the view exists. If no row matches qid, assessment is left as it
        // was.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            AppDataBase.getDatabaseInstance(requireActivity()).offlineLessonReadingDao()
                .getOfflineLessonReadingByIdCoroutines(qid)
                ?.let { offlineLessonReading ->
                    val assessmentTitle = offlineLessonReading.assessmentTitle
                    val editAccess = offlineLessonReading.editAccess
                    val maxAttempt = offlineLessonReading.maxAttempt
                    val attempts = offlineLessonReading.attempts
                    val assessmentStatus = offlineLessonReading.assessmentStatus
                    val scorm = offlineLessonReading.scorm
                    val fromTime = offlineLessonReading.fromTime
                    val toTime = offlineLessonReading.toTime
                    val attempted = offlineLessonReading.attempted
                    val lateSubmission = offlineLessonReading.lateSubmission
                    val weightage = offlineLessonReading.weightage
                    val score = offlineLessonReading.score
                    val maxScore = offlineLessonReading.maxScore
                    val draft = offlineLessonReading.draft
                    assessment = Material(qid)
                    assessment?.let {
                        it.title = assessmentTitle
                        // Only a value of 1 grants edit access. Any other value leaves the default
                        // from Material(qid).
                        if (editAccess == 1) it.hasEditAccess = true
                        it.learnerIsDraftStatus = draft
                        it.hasAttempted = attempted == 1
                        txtOverlayMsg?.visibility = View.VISIBLE
                        // A "!assessment" entry in whitelistTerms replaces the word "assessment"
                        // in the overlay text.
                        val isWhiteLabeling =
                            info != null && info?.whitelistTerms != null && info?.whitelistTerms!!.containsKey(
                                "!assessment"
                            )
                        val space =
                            if (isWhiteLabeling) info?.whitelistTerms!!["!assessment"] else "assessment"
                        if (it.hasAttempted) {
                            txtOverlayMsg?.text = getString(
                                R.string.assessment_submitted_msg,
                                space
                            )
                        } else {
                            txtOverlayMsg?.text = getString(
                                R.string.assessment_take_msg,
                                space
                            )
                        }
                        it.toTime = toTime
                        it.fromTime = fromTime
                        it.setIsScorm(scorm == 1)
                        it.attempts = attempts
                        it.lateSubmission = lateSubmission
                        it.maxAttempts = maxAttempt
                        it.status = assessmentStatus
                        // Score and max score are copied only when present, otherwise the Material
                        // defaults are kept.
                        score?.let { assessment!!.score = it }
                        maxScore?.let { assessment!!.maxScore = it }
                        it.weightage = weightage
                    }
                }
        }
    }
     var assessmentPagerAdapter: AssessmentPagerAdapter? = null

    inner class AssessmentPagerAdapter(
        fm: FragmentManager,
        fragments: MutableList<out Fragment>
    ) : FragmentStatePagerAdapter(fm) {
        /**
         * Holds the caller's list itself, not a copy, so changes to it show up after
         * notifyDataSetChanged.
         */
        val mListFragment: MutableList<out Fragment>

        override fun getItem(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so a replaced or reordered fragment list is shown instead of
            // stale pages.
            return PagerAdapter.POSITION_NONE
        }

        init {
            this.mListFragment = fragments
        }
    }

    companion object
}
