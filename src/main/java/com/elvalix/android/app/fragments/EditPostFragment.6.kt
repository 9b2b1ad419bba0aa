package com.elvalix.android.app.fragments

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.utils.HrefExtractor
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Html
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Date
import org.jsoup.Jsoup

class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener, PostHashTagAdapter.HashTagItemClickListener,
    ARE_Style_At.InitiateTagsApiListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener {

    private lateinit var edRichText: AREditText
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    var thoughtId: String? = null
    private var postType: Contract.PostType? = null
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var ivPoll: ImageView
    lateinit var txtPollOptionCount: TextView
    private lateinit var dueDateView: View
    private lateinit var pollView: View
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var txtPoll: TextView
    fun hideAudioContainer() {
        val audioFragmentTransitionBound = AutoTransition()
        audioFragmentTransitionBound.setDuration(200)
        // The transition has to begin before the visibility change so that hiding the container
        // animates over 200 ms.
        view?.let { TransitionManager.beginDelayedTransition(it as ViewGroup, audioFragmentTransitionBound) }
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * Homework posts always show the due date row. Questions show only the poll block, and only
     * when options exist.
     */
    private fun setUpEditData() {
        setUpClassroomChips(false)
        // The tag listener is detached while the saved text is loaded, so inserting tags during
        // setup does not trigger tag API calls. It is reattached at the end of this method.
        atTag?.setUpTagApiListener(null)
        setUpRecyclerViewForListingAttachment()
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
            if (mPostData?.homework_dueDate != null) {
                // Formats epoch milliseconds as day, short month and year, using the default
                // locale and time zone.
                val dueDateFormat = SimpleDateFormat("dd MMM, yyyy")
                txtDueDate.text = dueDateFormat.format(Date(mPostData?.homework_dueDate!!))
            }
            if (mPostData?.homework_dueTime != null) {
                val dueDateTimeFormat = SimpleDateFormat("hh:mm a")
                txtDueTime.text = dueDateTimeFormat.format(Date(mPostData?.homework_dueTime!!))
            }
            if (mPostData?.poll_options != null && !mPostData?.poll_options.isNullOrEmpty()) {
                pollContainer.visibility = View.VISIBLE
                // The label uses the plural string only when there is more than one option, for
                // example "1" with option and "3" with options.
                txtPollOptionCount.text = "${mPostData?.poll_options?.size} ${if (mPostData?.poll_options?.size!! > 1) getString(R.string.options) else getString(R.string.option)}"

            }
        } else if (postType == Contract.PostType.QUESTION) {
            if (mPostData?.poll_options != null && !mPostData?.poll_options.isNullOrEmpty()) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                // For questions, the option count and the dark label replace the poll icon.
                txtPoll.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                txtPollOptionCount.visibility = View.VISIBLE
                ivPoll.visibility = View.GONE
                txtPollOptionCount.text = "${mPostData?.poll_options?.size} ${if (mPostData?.poll_options!!.size > 1) getString(R.string.options) else getString(R.string.option)}"

                updatePollOptionCount(mPostData?.poll_options?.size!!)
            }
        }

        setRichTextData()
        //at tag listing  listener
        atTag?.setUpTagApiListener(this@EditPostFragment)
    }

    private fun setRichTextData() {
        // mPostData must be set before this runs; the !! throws if it is null.
        edRichText.fromHtml(mPostData!!.postText)
        // Set up At Tag data
        val linkList = HrefExtractor().getHrefLinks(mPostData?.postText)
        if (linkList.isNotEmpty()) {
            linkList.forEach { model ->
                val index = edRichText.editableText!!.indexOf(model.title!!, 0, false)
                if (index != -1) {
                    val doc = Jsoup.parse(model.link)
                    // model.link must contain an anchor element; otherwise first() returns null
                    // and !! throws.
                    val link = doc.select("a").first()!!
                    if (link.hasAttr("entity-id")) {
                        val entityId = link.attr("entity-id")
                        val entityType = link.attr("entity-type")
                        val atItem = AtItem(
                            entityType,
                            model.title,
                            entityId,
                            null
                        )
                        //The text present at that position that has a matching replacement, remove that text and set it as material object.
                        edRichText.editableText.delete(
                            index,
                            index + Html.fromHtml(model.link).length
                        )
                        atTag?.insertMaterialAtIndex(atItem, index)
                    }
                }
            }
        }
    }

}
