package com.elvalix.android.app.fragments

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
        ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {


    private lateinit var edRichText: AREditText
    /**
     * True until the clipboard link has been offered once.
     */
    private var showPasteContainer: Boolean = true
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var txtLink: TextView

    /**
     * hashtags offered in the suggestion list
     */
    private val mListHashTag = mutableListOf<PostHashTagModel>()

    /**
     * hashtags currently used in the editor text
     */
    private val hashTagSelectedSet = mutableSetOf<PostHashTagModel>()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var helper: ServiceHelper
    /**
     * Nullable, so bottom sheet calls are skipped while no listener is set.
     */
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private var popupWindow: PopupWindow? = null
    private lateinit var txtDueTime: TextView
    private lateinit var txtDueDate: TextView

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }


    /**
     * on touch, clears the clipboard link suggestion and hides its container
     */
    private val onLinkPasteTouch = { view: View, motionEvent: MotionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        false
    }


    private val onPreviewLinksFound = { listOfWeblinks: MutableList<String> ->
        for (link in listOfWeblinks) {
            // Sends one preview request per link in the list, repeated links included.
            helper.getPreviewLink(link)
        }
        Unit
    }

    /**
     * Works on a copy because matched tags are removed from mListHashTag inside the loop, and
     * removing from the list being iterated would throw ConcurrentModificationException.
     */
    private val onEditorTextChanged = { editorText: String ->
        val listOfTagsFoundInEditor: MutableList<PostHashTagModel> = mutableListOf()
        listOfTagsFoundInEditor.addAll(mListHashTag)
        //check which suggested tags have been typed in the editor

        listOfTagsFoundInEditor.forEach { tag ->

            var isHashtagOpened = false
            var isHashtagClosed = false
            val indexHashTagFound = editorText.indexOf("#" + tag.term, 0, ignoreCase = false)
            if (indexHashTagFound != -1) {
                isHashtagOpened = editorText.subSequence(indexHashTagFound, indexHashTagFound + tag.term.length + "#".length)
                        .startsWith("#" + tag.term)
            }

            if (indexHashTagFound != -1) {
                isHashtagClosed = editorText.subSequence(indexHashTagFound, indexHashTagFound + tag.term.length + "#".length)
                        .endsWith("#" + tag.term)
            }

            if (editorText.indexOf("#" + tag.term, 0, ignoreCase = false) != -1
                && isHashtagOpened && isHashtagClosed) {
                //tag is in the text: move it from the suggestions to the selected tags
                hashTagSelectedSet.add(tag)
                mListHashTag.remove(tag)
            }
        }

        hashTagAdapter.notifyDataSetChanged()

        //check if user has removed closing tag or deleted it after typing open tag
        for (tag in hashTagSelectedSet) {
            var isHashTagClosed = false
            var isHashTagOpened = false
            val openTagIndex = editorText.indexOf("#" + tag.term, 0, ignoreCase = false)
            if (openTagIndex != -1) {
                isHashTagOpened = editorText.subSequence(openTagIndex, openTagIndex + tag.term.length + "#".length)
                        .startsWith("#" + tag.term)
            }
            // The tag ends at the first space after it, or else the first newline, or else the
            // next "#". For example, in "#news today" with term "news", this gives 5, so "#news"
            // counts as closed. In "#newsy today" it gives 6, and "#newsy" does not end with
            // "#news".
            var indexToApply = editorText.indexOf(" ",
                    editorText.indexOf("#" + tag.term, 0, ignoreCase = false), ignoreCase = false)
            if (indexToApply == -1) {
                indexToApply = editorText.indexOf("\n",
                        editorText.indexOf("#" + tag.term, 0, ignoreCase = false), ignoreCase = false)
            }
            if (indexToApply == -1) {
                indexToApply = editorText.indexOf("#", openTagIndex + ("#" + tag.term).length, ignoreCase = false)
            }

            if (indexToApply != -1) {
                isHashTagClosed = if (openTagIndex != -1) {
                    editorText.subSequence(openTagIndex, indexToApply)
                            .endsWith("#" + tag.term)
                } else false
            } else {
                if (openTagIndex != -1) {
                    // With no delimiter after it, the tag is taken to run to the end of the text.
                    isHashTagClosed = editorText.subSequence(openTagIndex, editorText.toString().length)
                            .endsWith("#" + tag.term)
                }
            }

            // Removing from hashTagSelectedSet while it is being iterated would throw
            // ConcurrentModificationException on the next step, so the loop breaks after one
            // removal. At most one tag goes back to the suggestions per text change.
            if ((openTagIndex == -1) || !(isHashTagOpened && isHashTagClosed)) {
                //tag is no longer in the text: return it to the suggestions
                hashTagSelectedSet.remove(tag)
                if (mListHashTag.isNotEmpty()) {
                    // Puts the tag back at its stored position. That position must not exceed the
                    // current list size, or add throws IndexOutOfBoundsException.
                    mListHashTag.add(tag.getmPosition(), tag)
                } else {
                    // When the list is empty, the stored position is ignored and the tag is
                    // appended.
                    mListHashTag.add(tag)
                }

                break
            }
        }

        if (mListHashTag.isNotEmpty()) {
            // The suggestion row stays visible only while suggestions remain.
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }

        hashTagAdapter.notifyDataSetChanged()
    }


    /**
     * Returns false so the touch is not consumed and the view's default handling still runs.
     */
    private val onAttachmentTouch = { view: View, motionEvent: MotionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            popupWindow?.let {
                if (popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                }
            }
            hideAudioContainer()
            attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
            if (edRichText.text.isEmpty() && getLinkFromClipboard() != null) {
                if (clipboardPasteLinkContainer.visibility == View.GONE
                        && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    // Clearing the flag stops the clipboard link from being offered again on later
                    // touches or focus changes.
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                } else {
                    // A touch while the suggestion is showing, or once it has already been
                    // offered, hides it.
                    txtLink.text = ""
                    clipboardPasteLinkContainer.visibility = View.GONE
                }
            }
        }
        false
    }


    /**
     * Reacts only when focus is gained. Losing focus leaves the popup and the link suggestion as
     * they are.
     */
    private val onEditorFocusChanged = { view: View, isFocused: Boolean ->
        if (isFocused) {
            popupWindow?.let {
                if (popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                }
            }
            hideAudioContainer()
            attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
            // An empty editor may show the clipboard link. Any content hides the suggestion.
            if (edRichText.html.isEmpty()) {
                if (getLinkFromClipboard() != null && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                }
            } else {
                txtLink.text = ""
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
    }


    private val onAnimClick = { view: View ->
        openAnim()
    }

    private val onAttachClick = { view: View ->
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener?.onAttachmentBottomSheet(6)
    }

    private val onPollClick = { view: View ->
        loadPollFragmentListener.onLoadPollFragment()
    }

    private fun initiateDueTimeRippleAnimation() {
        val selectableItemBackground =
                ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val colorResId = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime.background =
                ViewUtils.getBackgroundDrawable(colorResId, selectableItemBackground)
        txtDueTime.isPressed = true
        // Holds the pressed state for 200 ms so the ripple is visible before the click fires.
        // isAdded skips the click if the fragment was detached during the delay.
        Handler().postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.setBackground(null)
            }
        }, 200)
    }

    private fun initiateDueDateRippleAnimation() {
        val selectableItemBackground =
                ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val colorResId = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate.background =
                ViewUtils.getBackgroundDrawable(colorResId, selectableItemBackground)
        txtDueDate.isPressed = true
        // Same 200 ms pressed delay and detach check as the due time ripple.
        Handler().postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                txtDueDate.setBackground(null)
            }
        }, 200)
    }

    private fun setUpListener() {
        txtDueTime.setOnClickListener { showTimePicker(R.id.txt_due_time) }
        txtDueDate.setOnClickListener { showDatePicker(R.id.txt_due_date) }
    }

}
