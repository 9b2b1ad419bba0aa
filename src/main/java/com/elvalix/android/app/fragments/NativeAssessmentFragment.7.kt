package com.elvalix.android.app.fragments

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.work.Data
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.AssignmentSubmissionActivity
import com.elvalix.android.app.activity.SubmissionListingActivity
import com.elvalix.android.app.activity.TakeSurveyActivity
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener, NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {

    var assessment: Material? = null
    var assessmentPagerAdapter: AssessmentPagerAdapter? = null
    var mainView: View? = null
    private var helper: ServiceHelper? = null
    private var submissionSheetBehaviour: BottomSheetBehavior<*>? = null
    private var takeQuizUrl: String? = null
    private var viewAttemptUrlTeacher: String? = null
    private var edAssignmentTitle: EditText? = null
    private var txtAssignmentTitle: TextView? = null
    private var asssignmentEditTitleContainer: RelativeLayout? = null
    private var txtAvailableFrom: TextView? = null
    private var txtDueDate: TextView? = null
    /**
     * Menu.FIRST is 1, so these IDs are 2, 3 and 4. Publish and Draft share PUBLISH and are told
     * apart by status.
     */
    private val EDIT_ID = Menu.FIRST + 1
    private val SAVE_ID = Menu.FIRST + 2
    private val PUBLISH = Menu.FIRST + 3
    private val STUDENT_TAKE_QUIZ_REQUEST_CODE = 10001
    private var dueDateContainer : LinearLayout? = null
    private var availableFromContainer : LinearLayout? = null
    private lateinit var progressDialog: CardView

    // Students submit assignments and surveys natively; everything else opens in the browser.
    private fun openTakeQuiz() {
        // Copies the mutable property into a local so the type checks below can smart-cast it and
        // see a single value throughout.
        val assessment = assessment
        if (assessment != null) {
            // Types 1 and 6 open the native submission screen only for users without edit access,
            // and never for SCORM content.
            if ((assessment.type == 1 || assessment.type == 6) && !assessment.hasEditAccess && !assessment.isScorm) {
                val intent = Intent(activity, AssignmentSubmissionActivity::class.java)
                intent.putExtra("material", assessment)
                startActivityForResult(intent, STUDENT_TAKE_QUIZ_REQUEST_CODE)
                return
            }
            if (assessment.type == 7) {
                val intent = Intent(activity, TakeSurveyActivity::class.java)
                intent.putExtra(TakeSurveyActivity.QID_KEY, assessment.materialId)
                intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, assessment.classroomId)
                intent.putExtra(TakeSurveyActivity.SURVEY_KEY, assessment)
                // Uses its own request code, 10002, so the result can be told apart from the 10001
                // used by the other two launches.
                startActivityForResult(intent, 10002)
                return
            }
        }
        // Reached when the assessment is null or matches neither branch above; takeQuizUrl may
        // still be null here.
        val intent = Intent(activity, BrowserFragmentActivity::class.java)
        intent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
        intent.putExtra("url", takeQuizUrl)
        startActivityForResult(intent, STUDENT_TAKE_QUIZ_REQUEST_CODE)
    }

    private fun openTeacherAttempts() {
        // Types 1 and 6 list submissions natively. Every other type loads viewAttemptUrlTeacher in
        // the browser screen.
        if (assessment?.type == 1 || assessment?.type == 6) {
            val intent = Intent(requireActivity(), SubmissionListingActivity::class.java)
            intent.putExtra(SubmissionListingActivity.MATERIAL_OBJECT_KEY, assessment)
            startActivity(intent)
        } else {
            val intent = Intent(activity, BrowserFragmentActivity::class.java)
            intent.putExtra("url", viewAttemptUrlTeacher)
            intent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
            startActivity(intent)
        }
    }

    private fun openTeacherSubmissions() {
        if (assessment?.type == 1 || assessment?.type == 6) {
            val intent = Intent(requireActivity(), SubmissionListingActivity::class.java)
            intent.putExtra(SubmissionListingActivity.MATERIAL_OBJECT_KEY, assessment)
            startActivity(intent)
        } else {
            val intent = Intent(activity, BrowserFragmentActivity::class.java)
            intent.putExtra("url", viewAttemptUrlTeacher)
            intent.action = "URL_LOADING_FROM_NATIVE_SCREEN"
            startActivity(intent)
        }
    }

    private fun collapseSubmissionSheet() {
        submissionSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun closeScreen() {
        onBackPressed()
    }

    private fun setUpEditView() {
        enableDisableEditing()
        showHideAttachmentContainer()

        // The two calls above run for every user. Text watchers, date pickers and title editing
        // are wired only for users with edit access.
        if (assessment != null && assessment!!.hasEditAccess) {
            setUpTextWatcher()

            if (assessmentPagerAdapter != null) {
                val pagerAdapter = assessmentPagerAdapter!!
                val fragmentList = pagerAdapter.mListFragment
                for (obj in fragmentList) {
                    if (obj is NativeInstructionFragment) {
                        obj.setUpEditData()
                    }
                }
            }

            if (assessment!!.isEditing) {
                asssignmentEditTitleContainer?.visibility = View.VISIBLE
                edAssignmentTitle?.visibility = View.VISIBLE
                txtAssignmentTitle?.visibility = View.GONE
                asssignmentEditTitleContainer?.visibility = View.VISIBLE
                // The same tinted drawable instance is set on both date fields. The `!!` throws if
                // the resource cannot be loaded.
                val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_edit_profile_white_24px)!!)
                DrawableCompat.setTint(drawable, Color.parseColor("#FF6F00"))
                txtAvailableFrom?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                txtDueDate?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                txtAvailableFrom?.setOnClickListener { showDatePicker(txtAvailableFrom, true) }
                availableFromContainer?.setOnClickListener {
                    showDatePicker(
                        txtAvailableFrom,
                        true
                    )
                }
                txtDueDate?.setOnClickListener { showDatePicker(txtDueDate, false) }
                dueDateContainer?.setOnClickListener {
                    showDatePicker(
                        txtDueDate,
                        false
                    )
                }
            } else {
                txtAvailableFrom?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                txtDueDate?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                asssignmentEditTitleContainer?.visibility = View.GONE
                edAssignmentTitle?.visibility = View.GONE
                txtAssignmentTitle?.visibility = View.VISIBLE
                txtAvailableFrom?.setOnClickListener(null)
                txtDueDate?.setOnClickListener(null)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (assessment != null) {
            // Colors are reapplied after a configuration change, such as a night-mode switch, but
            // only once an assessment is set.
            setUpColorScheme(mainView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // This condition must stay identical to the one in onPrepareOptionsMenu, because that
        // method calls findItem on EDIT_ID and SAVE_ID and only these items exist when it holds.
        if (assessment != null && assessment!!.type != 2 && assessment!!.type != 7 && assessment!!.hasEditAccess) {
            inflater.inflate(R.menu.empty, menu)
            val saveItem = menu.add(0, SAVE_ID, 0, resources.getString(R.string.save))
            saveItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            val spannable = SpannableString(resources.getString(R.string.save))
            // Color.parseColor throws on a null or malformed string, so the matching nav text
            // color preference must already hold a valid color.
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorDark = App.getInstance().sharedPrefs
                    .getString("NAV_TEXT_COLOR_DARK", null)
                // The span runs from 0 to the label length, so the whole label takes the themed
                // color.
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorDark)),
                    0,
                    resources.getString(R.string.save).length,
                    0
                )
                saveItem.title = spannable
            } else {
                val color = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    0,
                    resources.getString(R.string.save).length,
                    0
                )
                saveItem.title = spannable
            }
            val editItem = menu.add(0, EDIT_ID, 0, resources.getString(R.string.edit_label))
            editItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            val spannableEdit = SpannableString(resources.getString(R.string.edit_label))
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val colorDark = App.getInstance().sharedPrefs
                    .getString("NAV_TEXT_COLOR_DARK", null)
                spannableEdit.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorDark)),
                    0,
                    resources.getString(R.string.edit_label).length,
                    0
                )
                editItem.title = spannableEdit
            } else {
                val color = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                spannableEdit.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    0,
                    resources.getString(R.string.edit_label).length,
                    0
                )
                editItem.title = spannableEdit
            }
            // The Publish/Draft toggle appears only for type 6 when the "consider as staff"
            // permission is true. Status 0 shows Publish, and any other status shows Draft.
            if (assessment!!.type == 6 && assessment!!.classroomPermissionsMap != null && assessment!!.classroomPermissionsMap.containsKey(
                    "consider as staff"
                ) && assessment!!.classroomPermissionsMap["consider as staff"] == true
            ) {
                if (assessment!!.status == 0) {
                    val publishItem =
                        menu.add(0, PUBLISH, 0, resources.getString(R.string.publish))
                    publishItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                } else {
                    val draftItem = menu.add(0, PUBLISH, 0, resources.getString(R.string.draft))
                    draftItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (assessment != null && assessment!!.type != 2 && assessment!!.type != 7 && assessment!!.hasEditAccess) {
            if (assessment!!.isEditing) {
                // Both items were added in onCreateOptionsMenu. isEditing decides which of Edit
                // and Save is visible.
                menu.findItem(EDIT_ID).isVisible = false
                menu.findItem(SAVE_ID).isVisible = true
            } else {
                menu.findItem(EDIT_ID).isVisible = true
                menu.findItem(SAVE_ID).isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == PUBLISH) {
            if (assessment != null) {
                // progressDialog is lateinit, so it must be set before any menu item is chosen.
                progressDialog.visibility = View.VISIBLE
                // Status flips between 0 and 1 on the local object before request 161 is sent, so
                // the menu label follows the new state on the next rebuild.
                if (assessment?.status == 0) {
                    assessment?.status = 1
                    helper?.updateAssignmentDetails(
                        161,
                        assessment,
                        fetchAttachmentList(),
                        fetchAddedAttachmentList(),
                        null
                    )

                } else {
                    assessment?.status = 0
                    helper?.updateAssignmentDetails(
                        161,
                        assessment,
                        fetchAttachmentList(),
                        fetchAddedAttachmentList(),
                        null
                    )
                }
            }
        } else if (item.itemId == SAVE_ID) {
            // Keeps the existing title when the title field is not bound.
            assessment?.title = edAssignmentTitle?.text?.toString() ?: assessment?.title
            progressDialog.visibility = View.VISIBLE
            // When attachments were added, saving goes through the upload worker with the list
            // serialized to JSON. Otherwise the details are sent directly with request 157.
            if (fetchAddedAttachmentList().isNotEmpty()) {
                val data = Data.Builder().putString(
                    "ATTACHMENTS_KEY",
                    App.objectMapper.writeValueAsString(fetchAddedAttachmentList())
                ).putString("type", "addAssignmentInstruction")
                    .build()
                FileUploadWorkerUtils.startCreatePostWorker(requireActivity(), data)
            } else {
                if (assessmentPagerAdapter != null) {
                    for (fragment in assessmentPagerAdapter!!.mListFragment) {
                        // Only the first attached instruction page supplies the description. Pages
                        // that are not added are skipped.
                        if (fragment.isAdded && fragment is NativeInstructionFragment) {
                            assessment?.description = fragment.richTestDescription
                            break
                        }
                    }
                }
                helper?.updateAssignmentDetails(
                    157,
                    assessment,
                    fetchAttachmentList(),
                    fetchAddedAttachmentList(),
                    null
                )
            }
        } else if (item.itemId == EDIT_ID) {
            // Rebuilds the menu so onPrepareOptionsMenu swaps Edit and Save to match the toggled
            // isEditing.
            ActivityCompat.invalidateOptionsMenu(requireActivity())
            if (assessment != null)
                assessment?.isEditing = !assessment!!.isEditing

            setUpEditView()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object

    inner class AssessmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Holds the fragments exactly as passed in. setUpEditView and save iterate this list to
         * reach the instruction page.
         */
        val mListFragment: List<Fragment> = fragments

        /**
         * Returning POSITION_NONE makes the pager drop and recreate every page on
         * notifyDataSetChanged, so edits to the pages show up.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(i: Int): Fragment {

            // i must be in 0 until mListFragment.size, because the list is fixed at construction.
            return mListFragment[i]
        }

        override fun getCount(): Int {
            return mListFragment.size
        }
    }
}
