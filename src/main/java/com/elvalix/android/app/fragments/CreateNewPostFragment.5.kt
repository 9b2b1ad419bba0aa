package com.elvalix.android.app.fragments

import android.content.Intent
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.ShareClassroomPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList

class CreateNewPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    // Views
    private var mSnackbar: Snackbar? = null

    // Actual Is the updated list of all linked Student data
    private var mListSelectedMention = ArrayList<Mentions>()

    // Is the updated list of all Selected classes
    private val mSelectedClassroom = ArrayList<Classroom>()

    // Personalized Post preferences
    private var personalizedPostEnabled = false

    private lateinit var shareClassroomActivityResultLauncher: ActivityResultLauncher<Intent>

    // Rich Text Editor
    private var editorLayoutMeasuredWidth = 0
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var edRichText: AREditText
    private var closeEditor: ARE_ToolItem_Close? = null
    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var underline: ARE_ToolItem_Underline
    private var atTag: ARE_ToolItem_At? = null
    private var quote: ARE_ToolItem_Quote? = null
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var editorLayout: LinearLayout


    /**
     * mRichTextToolbar and edRichText are lateinit and must be assigned before this is called.
     */
    private fun setUpToolbar(view: View) {
        //Set up tool bar
        bold = ARE_ToolItem_Bold()
        italic = ARE_ToolItem_Italic()
        underline = ARE_ToolItem_Underline()
        atTag = ARE_ToolItem_At()
        quote = ARE_ToolItem_Quote()
        listNumber = ARE_ToolItem_ListNumber()
        listBullet = ARE_ToolItem_ListBullet()
        linkToolItem = ARE_ToolItem_Link()
        // The link listener is attached before the item joins the toolbar, so it is set from the
        // first use.
        linkToolItem.setAddLinkListener(this)
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)
        mRichTextToolbar.addToolbarItem(bold)
        mRichTextToolbar.addToolbarItem(italic)
        mRichTextToolbar.addToolbarItem(underline)
        mRichTextToolbar.addToolbarItem(atTag)
        mRichTextToolbar.addToolbarItem(quote)
        mRichTextToolbar.addToolbarItem(listNumber)
        mRichTextToolbar.addToolbarItem(listBullet)
        mRichTextToolbar.addToolbarItem(linkToolItem)
        mRichTextToolbar.addToolbarItem(removeFormat)
        mRichTextToolbar.addToolbarItem(closeEditor)
        // This is called after all items are added, so the editor gets the finished toolbar.
        edRichText.setToolbar(mRichTextToolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        // Remember the editor width once the layout has been measured
        editorLayout.post {
            // A zero width keeps the earlier stored value rather than overwriting it with 0.
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        atTag?.setUpTagApiListener(this)
    }

    fun hideAudioContainer() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 200
        // This must run before the visibility change so the change is animated over 200 ms. If the
        // fragment has no view, the lookup below yields null and nothing is hidden.
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        val container: FrameLayout? = view?.findViewById(R.id.audio_container_fragment)
        container?.visibility = View.GONE
    }

    private fun createShareClassroomIntent() {
        // Sharing is blocked only when the post is personalized and exactly one class is selected.
        // Any other count, or no personalization, goes on to open the share screen.
        if (personalizedPostEnabled && mSelectedClassroom.size == 1) {
            // Dismiss any snackbar still showing before making a new one. An indefinite snackbar
            // stays until dismissed, so repeated taps would otherwise stack them.
            if (mSnackbar != null) {
                mSnackbar!!.dismiss()
                mSnackbar = null
            }
            mSnackbar = Snackbar.make(
                requireView(),
                "Since this post has been personalized, it cannot be shared with other classes. You can remove the personalization to share this post with other classes.",
                Snackbar.LENGTH_INDEFINITE
            )
            // Raise the line limit so the long explanation is not cut short.
            mSnackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 5
            // Without this action the indefinite snackbar would have no way to be closed from the
            // snackbar itself.
            mSnackbar?.setAction("Dismiss") { mSnackbar?.dismiss() }
            mSnackbar?.show()
            return
        } else {
            var announceEnabled = false
            var lockCommentEnabled = false
            var anonymousEnabled = false
            var postType: Contract.PostType? = null
            // When the host is not a CreateNewPostActivity, every flag stays false and the post
            // type stays null.
            if (activity is CreateNewPostActivity) {
                announceEnabled = (activity as CreateNewPostActivity).isAnnounceEnabled()
                lockCommentEnabled = (activity as CreateNewPostActivity).isLockCommentEnabled()
                anonymousEnabled = (activity as CreateNewPostActivity).isAnonymousEnabled()
                postType = (activity as CreateNewPostActivity).getPostType()
            }
            val intent =
                Intent(requireActivity(), ShareClassroomPostActivity::class.java)
            // The announce, lock-comment and anonymous extras are only added when true. A false
            // setting is sent as a missing key.
            if (announceEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.ANNOUNCE_SELECTION_KEY,
                    true
                )
            }
            if (lockCommentEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.LOCK_COMMENT_SELECTION_KEY,
                    true
                )
            }
            if (anonymousEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY,
                    true
                )
            }
            // This is put even when null, so the key is always present on the intent.
            intent.putExtra(ShareClassroomPostActivity.POST_TYPE_KEY, postType)
            intent.putExtra(
                ShareClassroomPostActivity.MENTION_LIST_KEY,
                mListSelectedMention
            )
            intent.putExtra(
                ShareClassroomPostActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom
            )
            // The launcher is lateinit and must be registered before this runs, or the access
            // throws.
            shareClassroomActivityResultLauncher.launch(intent)
        }
    }

}
