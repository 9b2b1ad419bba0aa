/*
 * Shows a graded discussion post's availability and due dates, and opens the discussion in a
 * browser activity. onCreate reads the classroom, discussion and material ids from the arguments,
 * so it must run before onCreateView. onCreateView inflates the binding and returns at once, while
 * a coroutine on the IO dispatcher loads the material by its numeric id. The coroutine then
 * switches to the main thread to fill the date texts, wire the button and apply colors. The
 * binding and the coroutine job are shared with onDestroyView, which clears the binding and
 * cancels pending work.
 */
package com.elvalix.android.app.fragments

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.databinding.FragmentLessonPageGradedPostBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LessonPageGradedPostFragment : Fragment() {
    private var mMaterialId: String? = null
    var mMaterial: Material? = null
    var mBinding: FragmentLessonPageGradedPostBinding? = null
    var mClassroomId: String? = null
    var mDiscussionId: String? = null
    private val job: CompletableJob = Job()
    /**
     * The job is the scope's parent, so cancelChildren can stop launched coroutines while the job
     * itself stays active for later launches.
     */
    private var scope = CoroutineScope(job + Dispatchers.IO)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentLessonPageGradedPostBinding.inflate(layoutInflater, container, false)
        scope.launch {
            if (mMaterialId != null) {
                // The id string is parsed with toInt. When no row comes back, mMaterial stays
                // unset and the date block below is skipped.
                AppDataBase.getDatabaseInstance(requireContext()).materialDao().getMaterialsFromMaterialIdCoroutines(mMaterialId!!.toInt())?.let { getMaterialData(it) }
            }

            // View changes must happen on the main thread, so every UI step after the database
            // read runs inside this block.
            withContext(Dispatchers.Main) {
                mBinding?.let {
                    mMaterial?.let { material ->
                        it.txtAvailableFrom.text = Utils.getTimeInText(activity, mMaterial!!.fromTimeMilli, mMaterial!!.hasEditAccess, false)
                        val dueDateStr = Utils.getTimeInText(activity, mMaterial!!.toTimeMilli, mMaterial!!.hasEditAccess, false)
                        // The trim predicate strips leading and trailing characters whose code is
                        // at most a space, which covers whitespace and control characters.
                        it.txtDueDate.text = dueDateStr.trim { it <= ' ' }
                        // Once the due date has passed, append the late-submission note in red
                        if (mMaterial!!.toTimeMilli != 0L && mMaterial!!.lateSubmission != null && !mMaterial!!.lateSubmission.isNullOrEmpty()) {
                            if (System.currentTimeMillis() > mMaterial!!.toTimeMilli) {
                                // This uses the untrimmed dueDateStr, so any trailing space in it
                                // separates the date from the note.
                                val txt = dueDateStr + mMaterial!!.lateSubmission
                                val deadLineText: Spannable = SpannableString(txt)
                                // The red span starts where the note first occurs in the combined
                                // text. For a 12-character date string and a 4-character note, it
                                // covers positions 12 to 16.
                                deadLineText.setSpan(
                                    ForegroundColorSpan(Color.RED),
                                    txt.indexOf(mMaterial!!.lateSubmission), txt.length,
                                    0
                                )
                                it.txtDueDate.text = deadLineText
                            }
                        }
                    }
                }
                mBinding?.let {
                    it.btnViewDiscussion?.setOnClickListener {
                        val mBaseUrl = App.getInstance().siteUrl
                        // String.format writes a null id as the text null.
                        val url = String.format("%s/dash/#/classroom/%s/discussion/%s", mBaseUrl, mClassroomId, mDiscussionId)
                        val intent = Intent(requireContext(), BrowserFragmentActivity::class.java)
                        // The browser activity reads the address from the "url" extra.
                        intent.putExtra("url", Utils.mergeUrlIfRequired(url))
                        startActivity(intent)
                    }
                }
                // Colors are set only after the coroutine has run, so the button and layout keep
                // their inflated colors until then.
                setUpColor()
            }
        }
        // The root is returned before the coroutine ends, so the date texts appear once the read
        // completes.
        return mBinding!!.getRoot()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // These values are read by key and kept in fields for the load and for the click
            // handler.
            mClassroomId = bundle[CLASSROOM_ID_KEY] as String
            mDiscussionId = bundle[DISCUSSION_ID_KEY] as String
            mMaterialId = bundle[MATERIAL_ID_KEY] as String
        }
    }

    private fun getMaterialData(materialEntity: MaterialEntity) {
        // The entity stores edit access as an int. Only 1 maps to true, and any other value maps
        // to false.
        mMaterial = Material(materialEntity.id)
            .setHasEditAccess(materialEntity.hasEditAccess == 1)
            .setFromTime(materialEntity.fromTime)
            .setToTime(materialEntity.toTime)
            .setLateSubmission(materialEntity.lateSubmission)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Colors are applied again so the views follow the theme of the new configuration.
        setUpColor()
    }

    fun setUpColor() {
        mBinding?.let {
            // The button gets the primary color for both its background and its text, and the
            // parent layout gets the surface color. Nothing happens when the binding is null.
            DarkModeUtils.setUpColor(requireContext(), it.btnViewDiscussion as View, DarkModeEnum.PRIMARY_COLOR, 1F);
            DarkModeUtils.setUpColor(requireContext(), it.btnViewDiscussion as TextView, DarkModeEnum.PRIMARY_TEXT_COLOR, 1F);
            DarkModeUtils.setUpColor(requireContext(), it.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1F);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes a pending coroutine skip its UI work. Cancelling the job's
        // children stops the database read and keeps the scope usable for the next view.
        mBinding = null
        job.cancelChildren()
    }

    companion object {
        /**
         * Callers put String values under these keys in the fragment arguments, and onCreate reads
         * them from there.
         */
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        val DISCUSSION_ID_KEY = "DISCUSSION_ID_KEY"
        val MATERIAL_ID_KEY = "MATERIAL_ID_KEY"
    }
}
