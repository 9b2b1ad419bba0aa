/*
 * Shows a bottom-sheet panel of five radio-button filter groups for a grading list: sort order,
 * submission, review, late submission and user status. It hands the chosen values back to its
 * host. Starting values arrive as integer ids in the fragment arguments and are copied into fields
 * in onCreateView; setUpDefaultViews and updateDataDefault then push them into the radio buttons
 * and summary labels. After that, each radio change writes the matching enum id into its field and
 * refreshes the summaries through updateData. Tapping apply dismisses the sheet and passes all
 * five field values to the UpdateFilterListener taken from the host in onAttach.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.aakira.expandablelayout.ExpandableLayoutListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.FragmentGradingFilterBottomSheetDialogBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Must be created with arguments holding the companion object's keys, because onCreateView reads
 * them through requireArguments, which throws when no arguments were set.
 */
class GradingFilterBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Only the id of each constant is used: fields, arguments and the listener callback all carry
     * these plain Int values, never the enum itself. Ids start at 1, so a 0 read from a missing
     * argument matches no branch in updateData or updateDataDefault.
     */
    enum class SortType(val id: Int){
        FIRST_NAME(1),
        LAST_NAME(2)
    }

    /**
     * Filled from four radio buttons in setUpListener: rdSubmissionAll gives 1, rdNotStarted 2,
     * rdDraft 3 and rdSubmitted 4.
     */
    enum class SubmissionStatus(val id: Int){
        ALL_SUBMISSION(1),
        NOT_STARTED_SUBMISSION(2),
        DRAFT_SUBMISSION(3),
        SUBMITTED_SUBMISSION(4)
    }

    enum class ReviewStatus(val id: Int){
        ALL_REVIEW(1),
        PENDING_REVIEW(2),
        REVIEWED(3)
    }

    /**
     * The ids do not follow the order in which the listener handles the buttons:
     * rdLateSubmissionLate maps to 3 and rdLateSubmissionOnTime maps to 2.
     */
    enum class LateSubmissionStatus(val id: Int){
        ALL_LATE_SUBMISSION(1),
        ON_TIME_LATE_SUBMISSION(2),
        LATE_LATE_SUBMISSON(3)
    }

    enum class UserStatus(val id: Int){
        ALL_USER_STATUS(1),
        ACTIVE_USER_STATUS(2),
        BLOCKED_USER_STATUS(3)
    }
    /**
     * Inflated in onCreateView; every other method reaches views through it, so none of them may
     * run before onCreateView.
     */
    private lateinit var mBinding : FragmentGradingFilterBottomSheetDialogBinding

    /**
     * Set in onAttach only when the attaching context implements UpdateFilterListener; the apply
     * button's click handler is its only reader.
     */
    private lateinit var mUpdateFilterListener : UpdateFilterListener

    /**
     * Null when no material was passed. Every type check uses ?. so a null material takes the
     * non-offline branch, which shows all sections and the blocked wording.
     */
    private var mMaterial : Material? = null

    /**
     * Working copies of the five filter choices. Their initializers are replaced by the argument
     * values in onCreateView, changed by the radio listeners, and read out together on apply.
     */
    private var mSortType = SortType.FIRST_NAME.id

    private var mSubmissionStatus = SubmissionStatus.ALL_SUBMISSION.id

    private var mReviewStatus = ReviewStatus.ALL_REVIEW.id

    private var mLateSubmissionStatus = LateSubmissionStatus.ALL_LATE_SUBMISSION.id

    private var mUserStatus = UserStatus.ALL_USER_STATUS.id

    /**
     * Only the attaching Context is checked, so a parent fragment implementing
     * UpdateFilterListener is not picked up here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpdateFilterListener){
            mUpdateFilterListener = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is added to the container by the
        // fragment framework, not here.
        mBinding = FragmentGradingFilterBottomSheetDialogBinding.inflate(layoutInflater, container, false)

        // Bundle.getInt returns 0 for a missing key, and 0 is no enum id. A missing value
        // therefore leaves the pre-checked default button in place, leaves that summary with its
        // layout text, and is passed on as 0 by apply.
        mSortType = requireArguments().getInt(SORT_TYPE_KEY)
        mSubmissionStatus  = requireArguments().getInt(SUBMISSION_STATUS_KEY)
        mReviewStatus = requireArguments().getInt(REVIEW_STATUS_KEY)
        mLateSubmissionStatus = requireArguments().getInt(LATE_SUBMISSION_STATUS_KEY)
        mUserStatus = requireArguments().getInt(USER_STATUS_KEY)
        // The as Material? cast lets a missing key yield null, while a stored value of another
        // type throws ClassCastException here.
        mMaterial  = requireArguments().get(MATERIAL_KEY) as Material?

        setUpDefaultViews()

        // Material type 3 gets the reduced filter set
        if (mMaterial?.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
            // Runs after setUpDefaultViews, so the hidden sections already had their radio state
            // and summaries set. Their field values stay as passed in and are still sent on apply.
            setUpOfflineTestFilter()
        }

        // Runs last, after every view, hidden ones included, has reached its final state.
        setUpColor()

        return mBinding.root
    }

    /**
     * Hides both the header row and the expandable body of the submission, late-submission and
     * review sections, leaving only sort order and user status visible. Hiding the headers also
     * removes the only click target that toggles those bodies.
     */
    private fun setUpOfflineTestFilter(){
        mBinding.submissionContainer.visibility = View.GONE
        mBinding.submissionExpand.visibility = View.GONE
        mBinding.lateSubmissionExpand.visibility = View.GONE
        mBinding.lateSubmissionContainer.visibility = View.GONE
        mBinding.reviewExpand.visibility = View.GONE
        mBinding.reviewContainer.visibility = View.GONE
    }

    /**
     * Order matters here. The hard-coded checks below run before setUpListener attaches the
     * RadioGroup listeners, so they cannot overwrite the fields read from the arguments. Only
     * afterwards does updateDataDefault check the button matching each field, and that check does
     * reach the new listeners, which write the same id back and call updateData. When the matching
     * button is already the pre-checked one, nothing changes and no listener fires.
     */
    private fun setUpDefaultViews(){
        // Only the sort section starts open; these expand and collapse calls happen before
        // setUpExpandListener attaches the arrow-rotating listeners.
        mBinding.sortTypeExpand.expand()
        mBinding.submissionExpand.collapse()
        mBinding.reviewExpand.collapse()
        mBinding.lateSubmissionExpand.collapse()
        mBinding.userStatusExpand.collapse()

        // Each section's summary label is made visible here, but its text is written later by
        // updateDataDefault.
        mBinding.rdFirstName.isChecked = true
        mBinding.txtSelectedSortType.visibility = View.VISIBLE

        mBinding.rdSubmissionAll.isChecked = true
        mBinding.txtSelectedSubmissionType.visibility = View.VISIBLE

        mBinding.rdReviewAll.isChecked = true
        mBinding.txtReviewType .visibility = View.VISIBLE

        mBinding.rdLateSubmissionAll.isChecked = true
        mBinding.txtLateSubmissionType.visibility = View.VISIBLE

        mBinding.txtUserStatusType.visibility = View.VISIBLE
        mBinding.rdUserStatusActive.isChecked = true

        setUpListener()
        updateDataDefault()

        // The offline material type only relabels the blocked button with the inactive wording;
        // the id it reports stays BLOCKED_USER_STATUS.
        if (mMaterial?.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
            mBinding.rdUserStatusBlocked.text = getString(R.string.inactive_label)
        }else{
            mBinding.rdUserStatusBlocked.text = getString(R.string.blocked_label)
        }
    }

    /**
     * Each of the five expandable bodies gets a listener whose only work is in onAnimationEnd: the
     * section's arrow icon is turned to 180 degrees when the body ends expanded and back to 0 when
     * it ends collapsed. The other callbacks are left empty but must exist because
     * ExpandableLayoutListener declares them.
     */
    private fun setUpExpandListener(){
        mBinding.sortTypeExpand.setListener(object : ExpandableLayoutListener{
            override fun onAnimationStart() {

            }

            // Reads isExpanded once the animation has finished, so the arrow follows the body's
            // state at that moment rather than counting toggles.
            override fun onAnimationEnd() {
                if (mBinding.sortTypeExpand.isExpanded){
                    mBinding.ivSort.rotation = 180f
                }else{
                    mBinding.ivSort.rotation = 0f
                }
            }

            override fun onPreOpen() {

            }

            override fun onPreClose() {
            }

            override fun onOpened() {

            }

            override fun onClosed() {

            }
        })

        // Same arrow rule for the submission body, turning ivSubmission.
        mBinding.submissionExpand.setListener(object : ExpandableLayoutListener{
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                if (mBinding.submissionExpand.isExpanded){
                    mBinding.ivSubmission.rotation = 180f
                }else{
                    mBinding.ivSubmission.rotation = 0f
                }
            }

            override fun onPreOpen() {

            }

            override fun onPreClose() {

            }

            override fun onOpened() {

            }

            override fun onClosed() {

            }
        })

        mBinding.reviewExpand.setListener(object : ExpandableLayoutListener{
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                if (mBinding.reviewExpand.isExpanded){
                    mBinding.ivReview.rotation = 180f
                }else{
                    mBinding.ivReview.rotation = 0f
                }
            }

            override fun onPreOpen() {

            }

            override fun onPreClose() {

            }

            override fun onOpened() {

            }

            override fun onClosed() {

            }
        })

        mBinding.lateSubmissionExpand.setListener(object : ExpandableLayoutListener{
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                if (mBinding.lateSubmissionExpand.isExpanded){
                    mBinding.ivLateSubmission.rotation = 180f
                }else{
                    mBinding.ivLateSubmission.rotation = 0f
                }
            }

            override fun onPreOpen() {

            }

            override fun onPreClose() {

            }

            override fun onOpened() {

            }

            override fun onClosed() {

            }
        })

        // Same arrow rule for the user-status body, turning ivUserStatus.
        mBinding.userStatusExpand.setListener(object : ExpandableLayoutListener{
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                if (mBinding.userStatusExpand.isExpanded){
                    mBinding.ivUserStatus.rotation = 180f
                }else{
                    mBinding.ivUserStatus.rotation = 0f
                }
            }

            override fun onPreOpen() {

            }

            override fun onPreClose() {
            }

            override fun onOpened() {

            }

            override fun onClosed() {

            }
        })
    }

    /**
     * Wires three kinds of handlers: header taps toggle their own section, radio changes update
     * one field and refresh the summaries, and apply reports the result. Called from
     * setUpDefaultViews between the hard-coded default checks and updateDataDefault.
     */
    private fun setUpListener(){
        setUpExpandListener()

        mBinding.sortByContainer.setOnClickListener {
            mBinding.sortTypeExpand.toggle()
        }

        mBinding.submissionContainer.setOnClickListener {
            mBinding.submissionExpand.toggle()
        }

        mBinding.reviewContainer.setOnClickListener {
            mBinding.reviewExpand.toggle()
        }

        mBinding.lateSubmissionContainer.setOnClickListener {
            mBinding.lateSubmissionExpand.toggle()
        }

        mBinding.userStatusContainer.setOnClickListener {
            mBinding.userStatusExpand.toggle()
        }

        // checkId is the id of the newly checked button. An id matching no branch, such as -1
        // after a cleared group, leaves mSortType unchanged, but updateData still runs.
        mBinding.sortRg.setOnCheckedChangeListener { _, checkId->
            when(checkId){
                mBinding.rdFirstName.id ->{
                    mSortType = SortType.FIRST_NAME.id
                }

                mBinding.rdLastName.id ->{
                    mSortType = SortType.LAST_NAME.id
                }
            }

            // updateData only rewrites summary labels from the fields and never touches the radio
            // buttons, so it cannot re-trigger these listeners.
            updateData()
        }

        mBinding.submissionRg.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                mBinding.rdSubmissionAll.id ->{
                    mSubmissionStatus  = SubmissionStatus.ALL_SUBMISSION.id
                }

                mBinding.rdNotStarted.id ->{
                    mSubmissionStatus = SubmissionStatus.NOT_STARTED_SUBMISSION.id
                }

                mBinding.rdDraft.id ->{
                    mSubmissionStatus  = SubmissionStatus.DRAFT_SUBMISSION.id
                }

                mBinding.rdSubmitted.id ->{
                    mSubmissionStatus = SubmissionStatus.SUBMITTED_SUBMISSION.id
                }
            }

            updateData()
        }

        mBinding.reviewRg.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                mBinding.rdReviewAll.id ->{
                    mReviewStatus  = ReviewStatus.ALL_REVIEW.id
                }

                mBinding.rdReviewPendingReview.id ->{
                    mReviewStatus  = ReviewStatus.PENDING_REVIEW.id
                }

                mBinding.rdReviewed.id ->{
                    mReviewStatus = ReviewStatus.REVIEWED.id
                }
            }

            updateData()
        }

        mBinding.lateSubmissionRg.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                mBinding.rdLateSubmissionAll.id -> {
                    mLateSubmissionStatus = LateSubmissionStatus.ALL_LATE_SUBMISSION.id
                }
                mBinding.rdLateSubmissionLate.id -> {
                    mLateSubmissionStatus = LateSubmissionStatus.LATE_LATE_SUBMISSON.id
                }
                mBinding.rdLateSubmissionOnTime.id -> {
                    mLateSubmissionStatus = LateSubmissionStatus.ON_TIME_LATE_SUBMISSION.id
                }
            }

            updateData()
        }

        mBinding.userStatusRg.setOnCheckedChangeListener { _, checkId ->
            when(checkId){
                mBinding.rdUserStatusActive.id ->{
                    mUserStatus = UserStatus.ACTIVE_USER_STATUS.id
                }

                mBinding.rdUserStatusAll.id -> {
                    mUserStatus = UserStatus.ALL_USER_STATUS.id
                }

                // Reports BLOCKED_USER_STATUS even when the button carries the inactive wording
                // for the offline type.
                mBinding.rdUserStatusBlocked.id ->{
                    mUserStatus = UserStatus.BLOCKED_USER_STATUS.id
                }
            }

            updateData()
        }

        // dismiss() comes first, but the callback reads this instance's fields, so the values
        // passed are the ones chosen before dismissing. Closing the sheet any other way calls no
        // listener, so the host's earlier filter values are untouched.
        mBinding.txtApply.setOnClickListener {
            dismiss()
            // Arguments follow the interface's order: sort, submission, review, late submission,
            // user status.
            mUpdateFilterListener.onUpdateFilter(mSortType,
                mSubmissionStatus, mReviewStatus, mLateSubmissionStatus,mUserStatus)
        }
    }

    /**
     * Rewrites the five summary labels from the current field values, one if/else chain per
     * section, and leaves a label unchanged when its value matches no id. For example, after
     * rdLastName is picked, mSortType is 2 and the sort summary shows the last-name string.
     */
    private fun updateData(){
        if (mSortType == SortType.FIRST_NAME.id){
            mBinding.txtSelectedSortType.text = getString(R.string.first_name_label)
        }else if (mSortType == SortType.LAST_NAME.id){
            mBinding.txtSelectedSortType.text = getString(R.string.last_name_label)
        }

        if (mSubmissionStatus == SubmissionStatus.ALL_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.all_label)
        }else if (mSubmissionStatus == SubmissionStatus.NOT_STARTED_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.not_started_word)

        }else if (mSubmissionStatus == SubmissionStatus.DRAFT_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.draft)

        }else if (mSubmissionStatus == SubmissionStatus.SUBMITTED_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.submitted_label_caps)
        }

        if (mReviewStatus == ReviewStatus.ALL_REVIEW.id){
            mBinding.txtReviewType.text = getString(R.string.all_label)
        }else if (mReviewStatus == ReviewStatus.PENDING_REVIEW.id){
            mBinding.txtReviewType.text = getString(R.string.pending_for_review_label)
        }else if (mReviewStatus == ReviewStatus.REVIEWED.id){
            mBinding.txtReviewType.text = getString(R.string.reviewed_label)
        }

        if (mLateSubmissionStatus == LateSubmissionStatus.ALL_LATE_SUBMISSION.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.all_label)
        }else if (mLateSubmissionStatus == LateSubmissionStatus.ON_TIME_LATE_SUBMISSION.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.on_time_filter_label)
        }else if (mLateSubmissionStatus == LateSubmissionStatus.LATE_LATE_SUBMISSON.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.late_label)
        }

        if (mUserStatus == UserStatus.ACTIVE_USER_STATUS.id){
            mBinding.txtUserStatusType.text = getString(R.string.active)
        }else if (mUserStatus == UserStatus.ALL_USER_STATUS.id){
            mBinding.txtUserStatusType.text = getString(R.string.all_label)
        }else if (mUserStatus == UserStatus.BLOCKED_USER_STATUS.id){
            // Picks the wording from the material type, matching the label that setUpDefaultViews
            // gave the blocked button.
            if (mMaterial?.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
                mBinding.txtUserStatusType.text = getString(R.string.inactive_label)
            }else{
                mBinding.txtUserStatusType.text = getString(R.string.blocked_label)
            }
        }
    }

    /**
     * Like updateData, but it also checks the radio button for each field; it runs once during
     * setup to bring the views in line with the argument values. For example, REVIEW_STATUS_KEY =
     * 3 checks rdReviewed, replacing the pre-checked rdReviewAll, and sets the reviewed summary.
     */
    private fun updateDataDefault(){
        if (mSortType == SortType.FIRST_NAME.id){
            mBinding.txtSelectedSortType.text = getString(R.string.first_name_label)
            mBinding.rdFirstName.isChecked = true

        }else if (mSortType == SortType.LAST_NAME.id){
            mBinding.txtSelectedSortType.text = getString(R.string.last_name_label)
            mBinding.rdLastName.isChecked = true
        }

        if (mSubmissionStatus == SubmissionStatus.ALL_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.all_label)
            mBinding.rdSubmissionAll.isChecked = true

        }else if (mSubmissionStatus == SubmissionStatus.NOT_STARTED_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.not_started_word)
            mBinding.rdNotStarted.isChecked = true

        }else if (mSubmissionStatus == SubmissionStatus.DRAFT_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.draft)
            mBinding.rdDraft.isChecked = true

        }else if (mSubmissionStatus == SubmissionStatus.SUBMITTED_SUBMISSION.id){
            mBinding.txtSelectedSubmissionType.text = getString(R.string.submitted_label_caps)
            mBinding.rdSubmitted.isChecked = true

        }

        if (mReviewStatus == ReviewStatus.ALL_REVIEW.id){
            mBinding.txtReviewType.text = getString(R.string.all_label)
            mBinding.rdReviewAll.isChecked = true

        }else if (mReviewStatus == ReviewStatus.PENDING_REVIEW.id){
            mBinding.txtReviewType.text = getString(R.string.pending_for_review_label)
            mBinding.rdReviewPendingReview.isChecked = true

        }else if (mReviewStatus == ReviewStatus.REVIEWED.id){
            mBinding.txtReviewType.text = getString(R.string.reviewed_label)
            mBinding.rdReviewed.isChecked = true

        }

        if (mLateSubmissionStatus == LateSubmissionStatus.ALL_LATE_SUBMISSION.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.all_label)
            mBinding.rdLateSubmissionAll.isChecked = true

        }else if (mLateSubmissionStatus == LateSubmissionStatus.ON_TIME_LATE_SUBMISSION.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.on_time)
            mBinding.rdLateSubmissionOnTime.isChecked = true

        }else if (mLateSubmissionStatus == LateSubmissionStatus.LATE_LATE_SUBMISSON.id){
            mBinding.txtLateSubmissionType.text = getString(R.string.late_label)
            mBinding.rdLateSubmissionLate.isChecked = true

        }

        // Checking rdUserStatusActive changes nothing when it is already the pre-checked button,
        // so with a field value of 2 no listener fires.
        if (mUserStatus == UserStatus.ACTIVE_USER_STATUS.id){
            mBinding.txtUserStatusType.text = getString(R.string.active)
            mBinding.rdUserStatusActive.isChecked = true
        }else if (mUserStatus == UserStatus.ALL_USER_STATUS.id){
            mBinding.txtUserStatusType.text = getString(R.string.all_label)
            mBinding.rdUserStatusAll.isChecked = true
        }else if (mUserStatus == UserStatus.BLOCKED_USER_STATUS.id){
            if (mMaterial?.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
                mBinding.txtUserStatusType.text = getString(R.string.inactive_label)
            }else{
                mBinding.txtUserStatusType.text = getString(R.string.blocked_label)
            }
            mBinding.rdUserStatusBlocked.isChecked = true
        }
    }

    /**
     * Each view is passed to DarkModeUtils.setUpColor with a DarkModeEnum role. The root gets
     * SURFACE_COLOR and divider1 gets SURFACE_BORDER_COLOR. Headings, txtApply and every radio
     * button get TITLE_TEXT_COLOR, while txtFilterBy and the five current-choice summaries get
     * SECONDARY_TEXT_COLOR. Sections hidden for the offline type are colored as well.
     */
    private fun setUpColor(){
        DarkModeUtils.setUpColor(requireContext(),
            mBinding.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtFilterBy, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtApply, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.divider1, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtSortType, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtSelectedSortType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdFirstName, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdLastName, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtSubmission, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtSelectedSubmissionType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdSubmissionAll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdNotStarted, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdDraft, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdSubmitted, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtReview, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtReviewType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdReviewAll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdReviewPendingReview, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdReviewed, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtLateSubmission, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtLateSubmissionType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdLateSubmissionAll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdLateSubmissionOnTime, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdLateSubmissionLate, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtUserStatus, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.txtUserStatusType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdUserStatusAll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdUserStatusActive, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireContext(),
            mBinding.rdUserStatusBlocked, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        // When the SECONDARY_TEXT_COLOR_DARK preference holds no value, the five expandable bodies
        // keep their layout background.
        if (ViewUtils.isDarkModeEnable(requireContext())){
            val mColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            // substring(1) drops the stored first character, taken to be '#'. A stored "#336699"
            // therefore becomes "#3D336699", an ARGB string that Color.parseColor accepts.
            if (mColor != null){
                // stored color with a fixed 0x3D alpha prefix
                val mColorString = "#3D${mColor.substring(1)}"
                mBinding.sortTypeExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.submissionExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.lateSubmissionExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.userStatusExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.reviewExpand.setBackgroundColor(Color.parseColor(mColorString))
            }
        }else {
            val mColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (mColor != null){
                val mColorString = "#3D${mColor.substring(1)}"
                mBinding.sortTypeExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.submissionExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.lateSubmissionExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.userStatusExpand.setBackgroundColor(Color.parseColor(mColorString))
                mBinding.reviewExpand.setBackgroundColor(Color.parseColor(mColorString))
            }
        }

    }

    /**
     * Implemented by the attaching Context. It receives the five Int ids from the enums above,
     * never the enums themselves, and is called only from the apply button.
     */
    interface UpdateFilterListener {
        fun onUpdateFilter(sortType : Int,
                           submissionStatus : Int,
                           reviewStatus : Int,
                           lateSubmissionStatus : Int,
                           userStatus : Int)
    }

    /**
     * Argument keys. Each must hold an Int id from the matching enum, except MATERIAL_KEY, which
     * holds a Material or is left out.
     */
    companion object {
        const val SORT_TYPE_KEY = "SORT_TYPE_KEY"
        const val SUBMISSION_STATUS_KEY = "SUBMISSION_STATUS_KEY"
        const val REVIEW_STATUS_KEY = "REVIEW_STATUS_KEY"
        const val LATE_SUBMISSION_STATUS_KEY = "LATE_SUBMISSION_STATUS_KEY"
        const val USER_STATUS_KEY = "USER_STATUS_KEY"
        const val MATERIAL_KEY = "MATERIAL_KEY"
    }
}
