package com.elvalix.android.app.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
  private var mPostData: CreateNewPostActivity.NewPostData? = null

  private lateinit var attachmentAdapter: CreatePostAttachmentAdapter

  private lateinit var classroomChipsLayout: ChipsInputLayout

  private lateinit var parentLayout: RelativeLayout

  private lateinit var hashTagAdapter: PostHashTagAdapter

  private lateinit var shareWithContainer: RelativeLayout

  private var closeEditor: ARE_ToolItem_Close? = null
  private var quote: ARE_ToolItem_Quote? = null

  private lateinit var editorTopView: View
  private lateinit var editorView: View
  private lateinit var attachmentContainerLayout: RelativeLayout
  private lateinit var scheduleDateContainer: LinearLayout
  private lateinit var dueDateContainer: LinearLayout
  private lateinit var pollContainer: RelativeLayout

  private lateinit var hashTagContainer: LinearLayout

  private lateinit var postSettingCollapsedContainer: RelativeLayout

  private lateinit var edRichText: AREditText

  private lateinit var dueDateView: View
  private lateinit var pollView: View
  private lateinit var scheduleDateView: View

  private lateinit var txtScheduleLabel: TextView
  private lateinit var txtShare: TextView
  private lateinit var txtScheduleDate: TextView
  private lateinit var txtScheduleTime: TextView
  private lateinit var txtPoll: TextView
  private lateinit var txtDueDate: TextView
  private lateinit var txtDueTime: TextView

  private lateinit var attachmentRecycler: RecyclerView

  // Applies the current dark-mode colours to the post editor's views.
  fun setUpColor() {
    // requireActivity() throws once the fragment is detached, so the whole method does nothing
    // unless the fragment is attached.
    if (isAdded) {
      if (quote != null) {
        // The quote tool item is optional and is only recoloured when it is present.
        quote!!.setUpColor()
      }

      // The recorder fragment may not exist, and then this call is skipped.
      getPostAudioRecorderFragment()?.setUpColor()

      // Rebinding every hash-tag row lets the rows pick up the current mode. The row views are not
      // reached by the direct calls below.
      hashTagAdapter.notifyDataSetChanged()
      classroomChipsLayout.setUpColor(requireActivity())

      DarkModeUtils.setUpColor(
          requireActivity(), hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), hashTagContainer.findViewById<View>(R.id.hash_tag_top_border),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<View>(R.id.share_container_view),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), postSettingCollapsedContainer as ViewGroup,
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), editorTopView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), getTxtPollOptionCount(),
          DarkModeEnum.PRIMARY_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), editorView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      // The parent gets its background first. The editor_layout, rich_text_container and card
      // calls that follow give those inner sections their own colours on top of it.
      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.editor_layout),
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.rich_text_container),
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<CardView>(R.id.rich_text_cardview),
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), shareWithContainer as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), attachmentRecycler as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      // The cast picks the View overload instead of the TextView one, so it matters which
      // attributes this call touches. Dropping the cast changes which method runs.
      DarkModeUtils.setUpColor(
          requireActivity(), edRichText as View,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), attachmentContainerLayout as ViewGroup,
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateContainer as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), dueDateContainer as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), pollContainer as ViewGroup,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), dueDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), pollView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), edRichText as TextView,
          DarkModeEnum.SURFACE_BORDER_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleTime,
          DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleDate,
          DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtDueDate,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtDueTime,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleLabel,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtShare,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      // The hint colour is set separately from the text colour. It needs its own call to follow
      // the mode.
      DarkModeUtils.setUpColorHint(
          requireActivity(), edRichText,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      // Without post data the poll label keeps the highlighted colour
      if (mPostData != null && (mPostData!!.poll_options == null || mPostData!!.poll_options!!.isEmpty())) {
        // This branch runs only when post data exists and its poll options are null or empty.
        DarkModeUtils.setUpColor(
            requireActivity(), txtPoll,
            DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
      } else {
        // This branch covers a poll with at least one option, and also the case where mPostData is
        // null.
        DarkModeUtils.setUpColor(
            requireActivity(), txtPoll,
            DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
        )
      }

      // This runs after the SURFACE_BORDER_COLOR call on the same TextView overload, so wherever
      // the two set the same attribute, this one wins. Keep it after that call.
      DarkModeUtils.setUpColor(
          requireActivity(), edRichText as TextView,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      // The isAdded check above means activity is non-null when it is handed to
      // updateCloseIndicator here.
      if (closeEditor != null) {
        closeEditor!!.updateCloseIndicator(activity)
      }

      // Every attachment row is rebound as well, for the same reason as the hash-tag list.
      attachmentAdapter.notifyDataSetChanged()
    }
  }
}
