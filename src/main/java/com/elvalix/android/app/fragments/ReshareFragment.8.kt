package com.elvalix.android.app.fragments

import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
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
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private lateinit var draftBottomSheetListener: DraftBottomSheetListener
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var txtScheduleDate: TextView
    private lateinit var edRichText: AREditText
    private var popupWindow: PopupWindow? = null
    private var showPasteContainer = true
    private lateinit var txtLink: TextView

    /**
     * LinkedHashSet keeps selected hashtags in the order they were chosen and ignores a duplicate
     * selection.
     */
    private val hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    private val mListHashTag: MutableList<PostHashTagModel> = ArrayList()

    private fun shareClassroomClick(view: View) {
        createShareClassroomIntent()
    }

    private fun attachmentBottomSheetClick(view: View) {
        attachmentBottomSheetListener.onAttachmentBottomSheet(3)
    }

    /**
     * State 0 stops the paste offer from being shown again.
     */
    private fun onPasteContainerStateChanged(state: Int) {
        if (state == 0) {
            showPasteContainer = false
        }
    }


    private fun pasteLinkClick(view: View) {
        // The whole clipboard link becomes one URL span and replaces the editor content. A null
        // link gives a span length of 0.
        val spannableString = SpannableString(getLinkFromClipboard())
        val spanUrl = AreUrlSpan(getLinkFromClipboard())
        spannableString.setSpan(spanUrl, 0, getLinkFromClipboard()?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edRichText.setText(spannableString)
        addLinkToAttachmentList()
        clipboardPasteLinkContainer.visibility = View.GONE
        txtLink.text = ""
    }

    private fun onPasteLinkTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // runs.
        return false
    }

    private fun shareClassroomPasteClick(view: View) {
        createShareClassroomIntent()
    }

    private fun shareClassroomSecondClick(view: View) {
        createShareClassroomIntent()
    }

    private fun shareClassroomTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            createShareClassroomIntent()
        }
        return false
    }

    private fun onLinksAdded(listLinks: List<String>) {
        for (link in listLinks) {
            onAddLink(link)
        }
    }

    private fun onHashTagTextChanged(text: String) {

        // Suggested hashtags typed into the text move to the selected set
        for (hashTag in mListHashTag.toList()) {
            // The tag counts only when the exact "#" + term appears. For example, with "hi #art"
            // and term "art", the match is at 3 and the slice is 3..7, which is "#art".
            val tagStartIndex = text.indexOf("#" + hashTag.term)
            val tag = if (tagStartIndex != -1) {
                text.subSequence(tagStartIndex, hashTag.term.length + tagStartIndex + "#".length)
            } else {
                null
            }
            val isPreceded =
                tag?.startsWith("#" + hashTag.term) ?: false
            val isSucceeded =
                tag?.endsWith("#" + hashTag.term) ?: false
            if (text.indexOf("#" + hashTag.term) != -1) {
                if (isPreceded && isSucceeded) {
                    hashTagSelectedSet.add(hashTag)
                    mListHashTag.remove(hashTag)
                }
            }
        }
        hashTagAdapter.notifyDataSetChanged()

        // A selected hashtag no longer present as a whole word goes back to the suggestions
        for (hashTagModel in hashTagSelectedSet) {
            val newTagStartIndex = text.indexOf("#" + hashTagModel.term)
            val newTag = if (newTagStartIndex != -1) {
                text.subSequence(
                    newTagStartIndex,
                    hashTagModel.term.length + newTagStartIndex + "#".length
                )
            } else {
                null
            }
            val isPrecededOk =
                newTag?.startsWith("#" + hashTagModel.term) ?: false
            // The tag ends at the first space after the match, else the first newline, else the
            // next '#'. If none of these is found, it runs to the end of the text.
            var newTagEndIndex = text.indexOf(
                " ", text.indexOf("#" + hashTagModel.term)
            )
            if (newTagEndIndex == -1) {
                newTagEndIndex = text.indexOf(
                    "\n", text.indexOf("#" + hashTagModel.term)
                )
            }
            if (newTagEndIndex == -1) {
                newTagEndIndex = text.indexOf(
                    "#",
                    newTagStartIndex + ("#" + hashTagModel.term).length
                )
            }
            // For "#art #music" the end is 4, and the slice "#art" keeps the tag selected. For
            // "#artist" no end is found, and the rest, "#artist", does not end with "#art", so the
            // tag is deselected.
            val isSucceededOk = if (newTagEndIndex != -1) {
                newTagStartIndex != -1 &&
                    text.subSequence(newTagStartIndex, newTagEndIndex).endsWith("#" + hashTagModel.term)
            } else {
                newTagStartIndex != -1 &&
                    text.subSequence(
                        newTagStartIndex,
                        text.toString().length
                    )
                        .endsWith("#" + hashTagModel.term)
            }
            if (!(newTagStartIndex != -1 && isPrecededOk && isSucceededOk)) {
                hashTagSelectedSet.remove(hashTagModel)
                if (mListHashTag.isNotEmpty()) {
                    // The tag is restored at its stored position, which must not exceed the list
                    // size, or add throws IndexOutOfBoundsException. An empty list just appends
                    // it.
                    mListHashTag.add(hashTagModel.getmPosition(), hashTagModel)
                } else {
                    mListHashTag.add(hashTagModel)
                }
                break
            }
        }

        // The suggestion strip is shown only while suggestions remain.
        if (mListHashTag.isNotEmpty()) {
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }

        hashTagAdapter.notifyDataSetChanged()
    }

    private fun onEditorTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
                hideAudioContainer()
                attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                draftBottomSheetListener.onDraftBottomSheet(5)

                // The clipboard link is offered only while the editor is empty. Because
                // showPasteContainer is never set back to true here, the offer appears at most
                // once, and a later tap hides it.
                if (edRichText.text!!.isEmpty() && getLinkFromClipboard() != null) {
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
        }
        // The event is not consumed, so the editor still receives focus and cursor placement.
        return false
    }

    private fun onEditorFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(5)
            draftBottomSheetListener.onDraftBottomSheet(5)

            // Emptiness is judged on the editor's HTML, not its plain text.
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

    private fun openAnimClick(view: View) {
        openAnim()
    }

    private fun onHideKeyboardClick(view: View) {
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener.onAttachmentBottomSheet(6)
    }

    private fun shareClassroomThirdClick(view: View) {
        createShareClassroomIntent()
    }

    private fun loadPollClick(view: View) {
        loadPollFragmentListener.onLoadPollFragment()
    }

    private fun initiateScheduleDateRippleAnimation() {
        val img: Drawable? =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleDate.background = ViewUtils.getBackgroundDrawable(color, img) as Drawable
        txtScheduleDate.isPressed = true
        // Clearing the background after 200 ms makes the pressed look a short flash. The
        // no-argument Handler binds to the calling thread's Looper, so this must run on such a
        // thread, such as the main thread.
        Handler().postDelayed({ txtScheduleDate.background = null }, 200)
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }
}
