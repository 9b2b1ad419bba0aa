package com.elvalix.android.app.fragments

import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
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
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Suppresses warnings for deprecated APIs such as the no-argument Handler constructor.
 */
@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener {
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }
    private lateinit var edRichText: AREditText
    private var popupWindow: PopupWindow? = null
    private lateinit var txtLink: TextView
    private lateinit var helper: ServiceHelper
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private var showPasteContainer: Boolean = true
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    /**
     * LinkedHashSet keeps insertion order, so the restored tag is the earliest selected one that
     * no longer matches.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()

    private fun initViewsLambda8(fragment: EditDraftScheduledPostFragment, it: View) {
        val string = SpannableString(fragment.getLinkFromClipboard())
        val areUrlSpan = AreUrlSpan(fragment.getLinkFromClipboard())
        // The span covers the whole link. A null clipboard value gives length 0.
        string.setSpan(
            areUrlSpan,
            0,
            fragment.getLinkFromClipboard()?.length ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Replaces any existing text with the pasted link.
        fragment.edRichText.setText(string)
        fragment.addLinkToAttachmentList()
        fragment.clipboardPasteLinkContainer.visibility = View.GONE
        fragment.txtLink.text = ""
    }

    private fun initViewsLambda9(fragment: EditDraftScheduledPostFragment, it: View, v: MotionEvent): Boolean {
        // 1 is MotionEvent.ACTION_UP. Returning false lets the view still handle the touch
        // normally.
        if (v.action == 1) {
            fragment.txtLink.text = ""
            fragment.clipboardPasteLinkContainer.visibility = View.GONE
        }
        return false
    }

    private fun initViewsLambda10(fragment: EditDraftScheduledPostFragment, it: List<String>) {
        // One preview request per link, in list order.
        it.forEach { it ->
            fragment.helper.getPreviewLink(it)
        }
    }

    // Moves the suggested hashtags found in the text to the selected set, and puts the
    // first selected hashtag that no longer appears back into the suggestion list.
    private fun initViewsLambda11(fragment: EditDraftScheduledPostFragment, text: String) {
        // Iterate over a copy because matches are removed from mListHashTag inside the loop;
        // removing from the list being iterated would throw ConcurrentModificationException.
        for (hashTag in ArrayList<PostHashTagModel>().also { arrayList ->
            run {
                arrayList.addAll(
                    fragment.mListHashTag
                )
            }
        }) {
            // Case-sensitive search for the first occurrence of "#term" only; later occurrences
            // are never checked.
            val startIndex = text.indexOf("#" + hashTag.term, 0, false)
            // The range is exactly "#" plus the term: term "fun" found at index 4 gives 4 until 8,
            // i.e. "#fun".
            val startWith = startIndex != -1 && text.subSequence(
                startIndex,
                hashTag.term.length + startIndex + 1
            ).startsWith("#" + hashTag.term)
            val endWith = startIndex != -1 && text.subSequence(
                startIndex,
                hashTag.term.length + startIndex + 1
            ).endsWith("#" + hashTag.term)
            if (text.indexOf("#" + hashTag.term, 0, false) != -1 && startWith && endWith) {
                fragment.hashTagSelectedSet.add(hashTag)
                fragment.mListHashTag.remove(hashTag)
            }
        }
        fragment.hashTagAdapter.notifyDataSetChanged()
        for (hashTag in fragment.hashTagSelectedSet) {
            val startIndex = text.indexOf("#" + hashTag.term, 0, false)
            var startWith =
                startIndex != -1 && text.subSequence(startIndex, hashTag.term.length + startIndex + 1)
                    .startsWith("#" + hashTag.term)

            var endWith =
                text.indexOf("#" + hashTag.term, 0, false) != -1 && startIndex != -1 &&
                        text.subSequence(startIndex, hashTag.term.length + startIndex + 1)
                            .endsWith("#" + hashTag.term)
            // The hashtag ends at the next space, else the next newline, else the next "#". With
            // no delimiter it runs to the end of the text.
            var endIndex = text.indexOf(" ", text.indexOf("#" + hashTag.term, 0, false), false)

            // No space after the hashtag: look for a newline
            if (endIndex == -1) {
                endIndex = text.indexOf("\n", text.indexOf("#" + hashTag.term, 0, false), false)
            }

            // Neither: look for the next hashtag
            if (endIndex == -1) {
                endIndex =
                    text.indexOf("#", startIndex + ("#" + hashTag.term).length, false)
            }

            // Checks the whole word, not just the prefix. For term "fun" in "#funny ok", the span
            // is "#funny", which doesn't end with "#fun", so the tag is deselected.
            if (endIndex != -1) {
                if (startIndex != -1) {
                    endWith =
                        text.subSequence(startIndex, endIndex).endsWith("#" + hashTag.term)
                }
            } else if (startIndex != -1) {
                endWith =
                    text.subSequence(startIndex, text.length).endsWith("#" + hashTag.term)
            }

            // Still present as a whole word, so it stays selected.
            if (startIndex != -1 && startWith && endWith) continue
            // At most one tag is restored per call. The break after this remove also keeps the set
            // from being modified while it is still being iterated.
            fragment.hashTagSelectedSet.remove(hashTag)
            if (fragment.mListHashTag.isNotEmpty()) {
                // getmPosition() must not exceed the list's current size, or add throws
                // IndexOutOfBoundsException. An empty list just appends.
                fragment.mListHashTag.add(hashTag.getmPosition(), hashTag)
            } else {
                fragment.mListHashTag.add(hashTag)
            }
            break
        }
        // The suggestion row shows only while unselected suggestions remain.
        if (fragment.mListHashTag.isNotEmpty()) {
            fragment.hashTagContainer.visibility = View.VISIBLE
        } else {
            fragment.hashTagContainer.visibility = View.GONE
        }
        fragment.hashTagAdapter.notifyDataSetChanged()
    }

    private fun initViewsLambda12(fragment: EditDraftScheduledPostFragment, it: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_UP -> {
                fragment.popupWindow?.takeIf { it.isShowing }?.dismiss()
                fragment.hideAudioContainer()
                fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                // Throws if the editor's text is null.
                val editable = fragment.edRichText.text!!
                if (editable.isEmpty() && fragment.getLinkFromClipboard() != null) {
                    // The paste prompt appears at most once while showPasteContainer is true.
                    // After that, a tap on empty text hides it.
                    if (fragment.clipboardPasteLinkContainer.getVisibility() == View.GONE && fragment.showPasteContainer == true) {
                        fragment.txtLink.text = fragment.getLinkFromClipboard()
                        fragment.showPasteContainer = false
                        fragment.clipboardPasteLinkContainer.setVisibility(View.VISIBLE)
                    } else {
                        fragment.txtLink.text = ""
                        fragment.clipboardPasteLinkContainer.setVisibility(View.GONE)
                    }
                }
                return false
            }

            else -> {}
        }
        return false
    }

    private fun initViewsLambda13(fragment: EditDraftScheduledPostFragment, it: View, b: Boolean) {
        if (b) {
            val popupWindow2 = fragment.popupWindow
            if (popupWindow2 != null && popupWindow2.isShowing == true) {
                popupWindow2.dismiss()
            }
            fragment.hideAudioContainer()
            fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
            val html: String = fragment.edRichText.html
            // Empty HTML means the editor has no content, so the clipboard link is offered. Any
            // content hides the prompt.
            if (html.length == 0) {
                val linkFromClipboard = fragment.getLinkFromClipboard()
                if (linkFromClipboard != null && fragment.showPasteContainer) {
                    fragment.txtLink.text = linkFromClipboard
                    fragment.showPasteContainer = false
                    fragment.clipboardPasteLinkContainer.visibility = View.VISIBLE
                }
            } else {
                fragment.txtLink.text = ""
                fragment.clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
    }

    private fun initViewsLambda14(fragment: EditDraftScheduledPostFragment, it: View) {
        fragment.openAnim()
    }

    private fun initViewsLambda15(fragment: EditDraftScheduledPostFragment, v: View) {
        Utils.hideKeyboard(fragment.activity)
        fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(6)
    }

    private fun initViewsLambda16(fragment: EditDraftScheduledPostFragment, it: View) {
        fragment.loadPollFragmentListener.onLoadPollFragment()
    }


    private fun initiateDueTimeRippleAnimation() {
        val backgroundDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val rippleColor =
            ContextCompat.getColor(
                requireActivity(),
                R.color.black_54_alpha
            )
        this.txtDueTime.background = ViewUtils.getBackgroundDrawable(
            rippleColor,
            backgroundDrawable
        )
        // The view is held pressed so the ripple is visible before the click fires.
        txtDueTime.isPressed = true
        val handler = Handler()
        // After 200 ms the click fires and the background is cleared. isAdded skips this if the
        // fragment was detached in the meantime.
        handler.postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false

                // Reset the drawable after ripple completion
                txtDueTime.background = null
            }
        }, 200)
    }

    private fun initiateDueDateRippleAnimation() {
        val backgroundDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val rippleColor =
            ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        this.txtDueDate.background = ViewUtils.getBackgroundDrawable(
            rippleColor,
            backgroundDrawable
        )
        // Same timed pressed-then-click sequence as the due time field.
        txtDueDate.isPressed = true
        val handler = Handler()
        handler.postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false

                // Reset the drawable after ripple completion
                txtDueDate.background = null
            }
        }, 200)
    }


}
