package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.text.Editable
import android.text.Layout
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var helper: ServiceHelper
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private var mentionList: MutableList<Mentions> = ArrayList()
    private lateinit var mentionAdapter: MentionAdapter
    private var popupWindow: PopupWindow? = null
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagAdapter: PostHashTagAdapter

    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = mutableSetOf()
    private var mListHashTag: MutableList<PostHashTagModel> = arrayListOf()
    private lateinit var tagHelper: ServiceHelper

    private lateinit var edRichText: AREditText

    private var atTag: ARE_ToolItem_At? = null
    private val mSelectedClassroom = java.util.ArrayList<Classroom>()
    private var progressContainer: LinearLayout? = null
    private var mDriveProgressDialog: ProgressDialog? = null

    override fun onAddLink(url: String) {
        // One dialog is reused across link requests. It is not cancelable, so the user waits for
        // the preview result.
        if (mDriveProgressDialog == null) mDriveProgressDialog =
            ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
        mDriveProgressDialog?.setCancelable(false)
        mDriveProgressDialog?.setMessage(getString(R.string.generating_link_previews))
        mDriveProgressDialog?.show()
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Strips span from the selection start..end. Only when span reaches past both ends is it
     * split: lastSpan covers spanStart..start and firstSpan covers end..spanEnd. For example, a
     * bold span over 0..20 with selection 5..10 becomes 0..5 and 10..20. A span crossing only one
     * edge is removed whole, including its part outside the selection. Both pieces use
     * SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a piece's end takes its style.
     */
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        lastSpan: T,
        firstSpan: T
    ) {
        // Find the start of this character span, and the end.
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // If the span that we are trying to remove exceeds our start
        // and end then we must divide the span into two parts (the parts
        // that lie outside of our selection).
        if (spanStart < start && spanEnd > end) {

            // Remove the original span.
            editable.removeSpan(span)

            // Re-apply the part of the original span that lies before
            // the start of our selection.
            editable.setSpan(lastSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // Re-apply the part of the original span that lies after
            // the end of our selection.
            editable.setSpan(firstSpan, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // Else we simply remove the span completely
            editable.removeSpan(span)
        }
    }

    override fun onRemoveFormat() {
        // With a collapsed cursor no span is touched, but the text-change round trip below still
        // runs.
        if (edRichText.selectionStart != edRichText.selectionEnd) {
            val start = edRichText.selectionStart
            val end = edRichText.selectionEnd
            val spannableString = edRichText.editableText
            removeSpan(start, end, spannableString)
        }

        //add space to trigger text change
        val cursor: Int = edRichText.selectionStart
        edRichText.editableText.insert(cursor, " ")
        // Deleting cursor..cursor+1 removes exactly the space just inserted, so the text ends
        // unchanged while change listeners still fire.
        edRichText.editableText.replace(cursor, cursor + 1, "")
    }

    private fun removeSpan(start: Int, end: Int, s: Editable) {

        // Get the spans of each kind that have been applied
        // between our start and end points.
        val boldSpans = s.getSpans(start, end, AreBoldSpan::class.java)
        for (span in boldSpans) {
            // Each split needs two new instances, because calling setSpan again with a span
            // already attached moves it instead of adding a second copy.
            spanRemoval(s, span, start, end, AreBoldSpan(), AreBoldSpan())
        }
        val italicSpans = s.getSpans(start, end, AreItalicSpan::class.java)
        for (span in italicSpans) {
            spanRemoval(s, span, start, end, AreItalicSpan(), AreItalicSpan())
        }
        //Underline
        val areUnderlineSpan = s.getSpans(start, end, AreUnderlineSpan::class.java)
        for (span in areUnderlineSpan) {
            spanRemoval(s, span, start, end, AreUnderlineSpan(), AreUnderlineSpan())
        }
        //AreQuoteSpan
        val areQuoteSpan = s.getSpans(start, end, AreQuoteSpan::class.java)
        for (span in areQuoteSpan) {
            spanRemoval(s, span, start, end, AreQuoteSpan(), AreQuoteSpan())
        }
        //AbsoluteSizeSpan
        val areSizeSpan = s.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (span in areSizeSpan) {
            spanRemoval(
                s,
                span,
                start,
                end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }
        //ForegroundColorSpan
        val foreGroundSpan = s.getSpans(start, end, ForegroundColorSpan::class.java)
        for (span in foreGroundSpan) {
            spanRemoval(
                s,
                span,
                start,
                end,
                ForegroundColorSpan(Util.getPixelByDp(activity, 16)),
                ForegroundColorSpan(Util.getPixelByDp(activity, 16))
            )
        }
        //ARE_ListNumber
        val listNumber = s.getSpans(start, end, ARE_ListNumber::class.java)
        for (span in listNumber) {
            spanRemoval(
                s, span, start, end, ARE_ListNumber(null, null),
                ARE_ListNumber(null, null)
            )
        }
        //ARE_ListBullet
        val listBullet = s.getSpans(start, end, ARE_ListBullet::class.java)
        for (span in listBullet) {
            spanRemoval(
                s, span, start, end, ARE_ListBullet(null, null),
                ARE_ListBullet(null, null)
            )
        }
    }

    override fun insertHashTag(hashTag: PostHashTagModel) {
        // The hashtag moves from the suggestions to the selected set, and the set ignores a
        // repeat.
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        edRichText.text?.insert(edRichText.selectionEnd, " #" + hashTag.term)
        // The suggestion bar is hidden once every suggestion has been used.
        if (mListHashTag.isEmpty()) hashTagContainer.visibility = View.GONE
    }

    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        // Drops the first character of query, so query must not be empty. A query of one character
        // gives an empty input.
        val input = query.substring(1, query.length)
        val mentionList_ = ArrayList<Mentions>()
        // mentionList is filtered in place against a copy, so entries dropped by an earlier,
        // narrower query are not restored here.
        mentionList_.addAll(mentionList)
        mentionList.clear()
        mentionList_.forEach {
            if (it.label.contains(input, true)) mentionList.add(it)
        }
        mentionAdapter.notifyDataSetChanged()
        // Fewer than 5 local matches fetches up to 5 from the server. For example, 3 matches for
        // "an" sends a request with limit 5. With 5 or more, the existing popup is only shown.
        if (mentionList.size < 5) {
            if (input.isNotEmpty()) {
                //call api
                tagHelper.getContext(input, 5, mSelectedClassroom)
                progressContainer?.visibility = View.VISIBLE
                showMentionPopup()
            } else {
                //hide popup if showing
                popupWindow?.let { if (it.isShowing) it.dismiss() }
            }
        } else {
            popupWindow?.let {
                if (!it.isShowing) {
                    // Places the popup at the cursor. getPrimaryHorizontal gives the x offset, and
                    // baseline plus the negative ascent gives the top of the cursor's line.
                    val index: Int = edRichText.selectionStart
                    val layout: Layout = edRichText.getLayout()
                    val line: Int = layout.getLineForOffset(index)
                    val baseline: Int = layout.getLineBaseline(line)
                    val ascent: Int = layout.getLineAscent(line)
                    val x: Float = layout.getPrimaryHorizontal(index)
                    it.showAsDropDown(edRichText, x.toInt(), baseline + ascent)
                }
            }
        }
    }

    // Inserts the mention as a tag and adds it as a material attachment.
    @Throws(JsonProcessingException::class)
    fun addTagFromDiscussionId(mention: Mentions) {
        val listOfAtItem = arrayListOf<Mentions>()
        listOfAtItem.add(mention)
        // The tag listener is detached while the tag is inserted, so the inserted text does not
        // start a new tag search. It is reattached below.
        atTag?.setUpTagApiListener(null)
        for (mentionAtUser: Mentions in listOfAtItem) {
            var groups: String? = null
            if (mentionAtUser.groups != null) {
                // Groups travel as a JSON string and stay null when the mention has none. A
                // serialization failure propagates as JsonProcessingException.
                groups = App.objectMapper.writeValueAsString(mentionAtUser.groups)
            }

            val atItem = AtItem(
                mentionAtUser.entityType,
                mentionAtUser.label,
                mentionAtUser.entityId.toString(),
                groups
            )
            atItem.mName = atItem.mName + " "
            atTag?.insertAtMaterial(atItem, edRichText.selectionStart)

            // Each inserted mention is also kept as a "material" attachment, so the attachment
            // list is rebuilt afterwards.
            val files = InstructionModel()
            files.fileMime = "material"
            files.materialModel = mentionAtUser
            addAttachmentPostList.add(files)
        }
        edRichText.append(" ")
        atTag?.setUpTagApiListener(this)
        edRichText.append(" ")
        setUpRecyclerViewForListingAttachment()
    }
}
