package com.elvalix.android.app.fragments

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var txtLink: TextView
    private var popupWindow: PopupWindow? = null
    private lateinit var edRichText: AREditText
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var draftBottomSheetListener: DraftBottomSheetListener
    /**
     * One-shot flag: once the paste prompt has been shown or dismissed with state 0, it is not
     * offered again.
     */
    private var showPasteContainer: Boolean = true
    private lateinit var hashTagAdapter: PostHashTagAdapter


    /**
     * Each tag is in this set while it appears in the editor text and in mListHashTag while it
     * does not; onEditorTextChanged moves tags between the two.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = mutableSetOf()
    private var mListHashTag: MutableList<PostHashTagModel> = mutableListOf()

    // Click handlers of the views that open the classroom share intent.
    private fun onShareClassroomClick1(view: View) {
        createShareClassroomIntent()
    }

    private fun onAttachmentClick(view: View) {
        attachmentBottomSheetListener.onAttachmentBottomSheet(3)
    }

    // State 0 keeps the paste-link prompt from showing again.
    private fun onPasteLinkStateChanged(state: Int) {
        if (state == 0) {
            showPasteContainer = false
        }
    }

    // Replaces the editor text with the clipboard link and adds it as an attachment.
    private fun onPasteLinkClick(view: View) {
        val string = SpannableString(getLinkFromClipboard())
        val span = AreUrlSpan(getLinkFromClipboard())
        // The span covers the whole link. A null clipboard gives a span length of 0.
        string.setSpan(span, 0, getLinkFromClipboard()?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Replaces everything in the editor, not just the text at the cursor.
        edRichText.setText(string)
        addLinkToAttachmentList()
        clipboardPasteLinkContainer.visibility = View.GONE
        txtLink.text = ""
    }

    private fun onClosePasteLinkTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false
    }

    private fun onShareClassroomClick2(view: View) {
        createShareClassroomIntent()
    }

    private fun onShareClassroomClick3(view: View) {
        createShareClassroomIntent()
    }

    private fun onShareClassroomTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            createShareClassroomIntent()
        }
        return false
    }

    private fun onLinksFound(links: List<String>) {
        for (link in links) {
            onAddLink(link)
        }
    }

    // Moves hash tags between the suggestion list and the selected set depending on
    // whether they still appear in the editor text.
    private fun onEditorTextChanged(text: String) {
        // Iterates over a copy because matched tags are removed from mListHashTag inside the loop,
        // which would break iteration over the list itself.
        val list: MutableList<PostHashTagModel> = ArrayList()
        list.addAll(mListHashTag)
        for (model in list) {
            val index = text.indexOf("#" + model.term)
            val startsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).startsWith("#" + model.term)
            } else false
            val endsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).endsWith("#" + model.term)
            } else false
            if (text.indexOf("#" + model.term) != -1 && startsWith && endsWith) {
                hashTagSelectedSet.add(model)
                mListHashTag.remove(model)
            }
        }
        hashTagAdapter.notifyDataSetChanged()

        // Only one tag is removed per call: the loop breaks right after changing
        // hashTagSelectedSet, because continuing to iterate a set just modified would throw. Any
        // other stale tags are moved back on later text changes.
        for (model in hashTagSelectedSet) {
            val index = text.indexOf("#" + model.term)
            val startsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).startsWith("#" + model.term)
            } else false
            // A tag ends at the first space after it, else the first newline, else the next "#";
            // with none of these it runs to the end of the text. For "#cat #dog" the slice is
            // "#cat", so it stays selected. For "#cats " the slice is "#cats", which does not end
            // with "#cat", so the tag goes back to the suggestions.
            var endIndex = text.indexOf(" ", text.indexOf("#" + model.term), false)
            if (endIndex == -1) {
                endIndex = text.indexOf("\n", text.indexOf("#" + model.term), false)
            }
            if (endIndex == -1) {
                endIndex = text.indexOf("#", index + ("#" + model.term).length, false)
            }
            val endsWith = if (endIndex != -1) {
                if (index != -1) text.subSequence(index, endIndex).endsWith("#" + model.term) else false
            } else {
                if (index != -1) text.subSequence(index, text.length).endsWith("#" + model.term) else false
            }
            if (index != -1 && startsWith && endsWith) {
                continue
            }
            hashTagSelectedSet.remove(model)
            if (mListHashTag.isNotEmpty()) {
                // Puts the tag back at its stored position so the suggestion order is kept. When
                // the list is empty it is simply appended.
                mListHashTag.add(model.getmPosition(), model)
            } else {
                mListHashTag.add(model)
            }
            break
        }

        if (mListHashTag.isNotEmpty()) {
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }
        hashTagAdapter.notifyDataSetChanged()
    }

    private fun onEditorTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(5)
            draftBottomSheetListener.onDraftBottomSheet(5)
            val text: Editable? = edRichText.text
            // With empty text, a touch shows the prompt only if it is hidden and not yet used.
            // Otherwise the touch hides it.
            if (text!!.isEmpty() && getLinkFromClipboard() != null) {
                if (clipboardPasteLinkContainer.visibility == View.GONE && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                } else {
                    txtLink.text = ""
                    clipboardPasteLinkContainer.visibility = View.GONE
                }
            }
        }
        // Unconsumed, so the editor still moves the cursor and opens the keyboard.
        return false
    }

    private fun onEditorFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(5)
            draftBottomSheetListener.onDraftBottomSheet(5)
            val html = edRichText.html
            if (html.isEmpty()) {
                if (getLinkFromClipboard() != null && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                }
            } else {
                // Any existing content hides the paste prompt, since pasting would replace it.
                txtLink.text = ""
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
    }

    private fun onOpenAnimClick(view: View) {
        openAnim()
    }

    private fun onAttachmentOptionsClick(view: View) {
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener.onAttachmentBottomSheet(6)
    }

    private fun onShareClassroomClick4(view: View) {
        createShareClassroomIntent()
    }

    private fun onPollClick(view: View) {
        loadPollFragmentListener.onLoadPollFragment()
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }

}
