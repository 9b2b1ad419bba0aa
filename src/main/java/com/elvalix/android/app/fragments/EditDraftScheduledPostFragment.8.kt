package com.elvalix.android.app.fragments

import android.transition.AutoTransition
import android.transition.Transition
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
import org.jsoup.Jsoup

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
	private lateinit var edRichText: AREditText
	private lateinit var dueDateContainer: LinearLayout
	private lateinit var dueDateView: View
	private lateinit var txtDueDate: TextView
	private lateinit var txtDueTime: TextView
	private lateinit var pollView: View
	private lateinit var txtPoll: TextView
	private lateinit var pollContainer: RelativeLayout
	private lateinit var ivPoll: ImageView
	private lateinit var editorLayout: LinearLayout
	private var atTag: ARE_ToolItem_At? = null
	private var editorLayoutMeasuredWidth = 0
	private var postType: Contract.PostType? = null
	var thoughtId: String? = null

	private var mPostData: CreateNewPostActivity.NewPostData? = null
	lateinit var txtPollOptionCount: TextView

	// Remembers the editor width once the layout has been measured
	private fun createEditorWidthRunnable(fragment: EditDraftScheduledPostFragment): Runnable? {
		return Runnable {
			// measuredWidth is 0 until layout has run, so the last known width is kept instead.
			if (fragment.editorLayout.measuredWidth != 0) fragment.editorLayoutMeasuredWidth =
				fragment.editorLayout.measuredWidth
		}
	}

	fun hideAudioContainer() {
		val transition: Transition = AutoTransition()
		transition.duration = 200
		// The transition is started before the visibility change so that the change animates over
		// 200 ms.
		TransitionManager.beginDelayedTransition(
			view as ViewGroup?, transition
		)
		val fragmentContainer = view?.findViewById<FrameLayout>(
			R.id.audio_container_fragment
		)
		fragmentContainer?.visibility = View.GONE
	}

	private fun setUpEditData() {
		setUpClassroomChips(false)
		// The tag listener is detached while the stored text and tags are loaded, and reattached
		// at the end of setup.
		atTag?.setUpTagApiListener(null)
		setUpRecyclerViewForListingAttachment()
		if (postType == Contract.PostType.HOMEWORK) {
			dueDateContainer.visibility = View.VISIBLE
			dueDateView.visibility = View.VISIBLE
			if (mPostData?.homework_dueDate != null) {
				val sdf = SimpleDateFormat("dd MMM, yyyy")
				// The stored due date is in seconds and Date expects milliseconds, so a stored 90
				// becomes 90000.
				txtDueDate.text = sdf.format(java.util.Date(mPostData?.homework_dueDate!! * 1000))
			}
			if (mPostData?.homework_dueTime != null) {
				val sdf = SimpleDateFormat("hh:mm a")
				txtDueTime.text = sdf.format(java.util.Date(mPostData?.homework_dueTime!! * 1000))
			}
			if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()) {
				pollContainer.visibility = View.VISIBLE
				// Labels the count as singular or plural: 1 gives "1 option" and 3 gives "3
				// options". Zero never appears because the list is checked as non-empty.
				txtPollOptionCount.text =
					mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1) getString(
						R.string.options
					) else getString(
						R.string.option
					)
			}
		} else if (postType == Contract.PostType.QUESTION) {
			if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()) {
				pollContainer.visibility = View.VISIBLE
				pollView.visibility = View.VISIBLE
				txtPoll.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
				txtPollOptionCount.visibility = View.VISIBLE
				ivPoll.visibility = View.GONE
				txtPollOptionCount.text =
					mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1) getString(
						R.string.options
					) else getString(
						R.string.option
					)
				updatePollOptionCount(mPostData?.poll_options!!.size)
			}
		}
		setRichTextData()
		atTag?.setUpTagApiListener(this)
	}

	// Loads the post body and turns its entity links back into tag spans
	private fun setRichTextData() {
		edRichText.fromHtml(mPostData!!.postText)
		val hrefsMap =
			HrefExtractor().getHrefLinks(mPostData?.postText)
		if (hrefsMap.isNotEmpty()) {
			for (model in hrefsMap) {
				// Only the first occurrence of the title is matched, so repeated titles all
				// resolve to that same position; a title that is missing is skipped.
				val textIndex = edRichText.editableText.indexOf(model.title)
				if (textIndex != -1) {
					val doc = Jsoup.parse(model.link)
					val links = doc.select("a").first()
					// Only anchors carrying an entity-id become tags; other links stay as plain
					// text.
					if (links.hasAttr("entity-id")) {
						val entityId = links.attr("entity-id")
						val entityType = links.attr("entity-type")
						val atItem = AtItem(entityType, model.title, entityId, null)
						// Removes the rendered link text starting at the title and puts a tag span
						// at the same index, so the delete must come before the insert.
						edRichText.editableText.delete(
							textIndex,
							textIndex + Html.fromHtml(model.link).length
						)
						atTag?.insertMaterialAtIndex(atItem, textIndex)
					}
				}
			}
		}
	}

}
