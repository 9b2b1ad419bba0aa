package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.text.Editable
import android.text.Spannable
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

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private var progressContainer: LinearLayout?=null

    private lateinit var hashTagContainer: LinearLayout

    private val addAttachmentPostList = ArrayList<InstructionModel>()

    private var atTag: ARE_ToolItem_At?=null

    private var mentionList: MutableList<Mentions> = ArrayList()
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = mutableSetOf()
    private var mListHashTag: MutableList<PostHashTagModel> = mutableListOf()

    private lateinit var helper:ServiceHelper
    private lateinit var tagHelper: ServiceHelper

    private lateinit var edRichText: AREditText

    private var popupWindow: PopupWindow?=null

    private var mDriveProgressDialog: ProgressDialog? = null

    override fun insertHashTag(hashTag: PostHashTagModel) {
        // The set keeps each selected tag once, but the text insert happens on every call.
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)

        hashTagAdapter.notifyDataSetChanged()

        // The tag is inserted at the selection end with a leading space, which separates it from
        // the word before.
        edRichText.text?.insert(edRichText.selectionEnd, " #${hashTag.term}")
        if (mListHashTag.isEmpty()) {
            hashTagContainer.visibility = View.GONE
        }
    }

    override fun onAddLink(url: String?) {
        if (mDriveProgressDialog == null) {
            mDriveProgressDialog =
                ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
        }
        // The dialog is not cancelable, so the user cannot dismiss it while the preview is
        // generated.
        mDriveProgressDialog?.setCancelable(false)
        mDriveProgressDialog?.setMessage(getString(R.string.generating_link_previews))
        mDriveProgressDialog?.show()
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }
    override fun onInitiateApi(query: String) {


        // Earlier lookups are cancelled so that only the latest keyword's request stays pending.
        tagHelper.cancelRequests()


        // This drops the first character of the query, so the query must be non-empty. A
        // one-character query gives an empty keyword.
        val keyword =query.substring(1,query.length)

        // mentionList is filtered in place, so each call narrows what earlier calls kept. The
        // label match ignores case.
        val filterList = mutableListOf<Mentions>()
        filterList.addAll(mentionList)
        mentionList.clear()
        filterList.forEach { mention ->
            if (mention.label.contains(keyword, true))
                mentionList.add(mention)
        }
        mentionAdapter.notifyDataSetChanged()
        // With fewer than five local matches, up to five more are requested for the keyword. An
        // empty keyword hides the popup instead.
        if(mentionList.size<5){
            if (keyword.isNotEmpty()) {

                tagHelper.getContext(keyword,5,mSelectedClassroom)
                progressContainer?.visibility=View.VISIBLE
                showMentionPopup()
            } else {
                popupWindow?.let {
                    if (it.isShowing)
                        it.dismiss()
                }
            }
        }else{
            popupWindow?.let { pp ->
                if(!pp.isShowing){
                    val offset=edRichText.selectionStart
                    val line = edRichText.layout.getLineForOffset(offset)
                    val baseline = edRichText.layout.getLineBaseline(line)
                    val ascent = edRichText.layout.getLineAscent(line)
                    val x = edRichText.layout.getPrimaryHorizontal(offset)
                    // This is the top of the cursor's line, since ascent is negative: a baseline
                    // of 60 and an ascent of -20 give 40.
                    val y = baseline + ascent
                    pp.showAsDropDown(edRichText, x.toInt(), y)
                }
            }
        }

    }

    // Removes the span; if it reaches past both ends of the range, the outer parts are re-added as new spans
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        leftSpan: T,
        rightSpan: T
    ) {
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // Only a span that reaches strictly past both ends is split. For a span at 0..20 and a
        // range of 5..10, the pieces are 0..5 and 10..20. A span that overhangs one side only is
        // removed whole, including the part outside the range.
        if (spanStart < start && spanEnd > end) {
            editable.removeSpan(span)
            // New span objects are needed because one span instance can occupy only one range in a
            // Spannable. With EXCLUSIVE_INCLUSIVE, text typed at the end of a piece takes its
            // style.
            editable.setSpan(leftSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            editable.setSpan(rightSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            editable.removeSpan(span)
        }
    }

    override fun onRemoveFormat() {
        // Formatting is stripped only over a non-empty selection.
        if (edRichText.selectionStart != edRichText.selectionEnd) {
            val start = edRichText.selectionStart
            val end = edRichText.selectionEnd
            val editable = edRichText.editableText
            removeSpan(start, end, editable)
        }
        val cursor = edRichText.selectionStart
        // Inserting a space and deleting it again leaves the text as it was, but still runs a full
        // edit, so text watchers and relayout fire even when nothing was selected.
        edRichText.editableText.insert(cursor, " ")
        edRichText.editableText.replace(cursor, cursor + 1, "")

    }

    private fun removeSpan(start: Int, end: Int, editable: Editable) {

        val boldSpan = editable.getSpans(start, end, AreBoldSpan::class.java)
        for (span in boldSpan) {
            spanRemoval(
                editable,
                span, start, end, AreBoldSpan(), AreBoldSpan()
            )
        }
        val italicSpan = editable.getSpans(start, end, AreItalicSpan::class.java)
        for (span in italicSpan) {
            spanRemoval(
                editable,
                span, start, end, AreItalicSpan(), AreItalicSpan()
            )
        }
        val underlineSpan = editable.getSpans(start, end, AreUnderlineSpan::class.java)
        for (span in underlineSpan) {
            spanRemoval(
                editable,
                span, start, end, AreUnderlineSpan(), AreUnderlineSpan()
            )
        }
        val quoteSpan = editable.getSpans(start, end, AreQuoteSpan::class.java)
        for (span in quoteSpan) {
            spanRemoval(
                editable,
                span, start, end, AreQuoteSpan(), AreQuoteSpan()
            )
        }
        val absoluteSizeSpan = editable.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (span in absoluteSizeSpan) {
            spanRemoval(
                editable,
                span,
                start,
                end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }
        val foregroundColorSpan = editable.getSpans(start, end, ForegroundColorSpan::class.java)
        for (span in foregroundColorSpan) {
            spanRemoval(
                editable,
                span,
                start,
                end,
                ForegroundColorSpan(Util.getPixelByDp(activity, 16)),
                ForegroundColorSpan(Util.getPixelByDp(activity, 16))
            )
        }

        val orderedSpan = editable.getSpans(start, end, ARE_ListNumber::class.java)
        for (span in orderedSpan) {
            spanRemoval(editable, span, start, end, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }
        val unOrderedSpan = editable.getSpans(start, end, ARE_ListBullet::class.java)
        for (span in unOrderedSpan) {
            spanRemoval(editable, span, start, end, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }
    private val mSelectedClassroom=ArrayList<Classroom>()

    @Throws(JsonProcessingException::class)
    fun addTagFromDiscussionId(mention:Mentions){
        val uniqueMentions=ArrayList<Mentions>()
        uniqueMentions.add(mention)
        // The tag listener is detached while the tag is inserted, so the insertion does not call
        // back into onInitiateApi. It is reattached below.
        atTag?.setUpTagApiListener(null)
        for(mentions in uniqueMentions){
            // The groups are stored in the item as JSON, or null when the mention has none.
            val data=mentions.groups?.let { App.objectMapper.writeValueAsString(it) }
            val at=  AtItem(
                mentions.entityType,
                mentions.label,
                mentions.entityId.toString(),
                data
            )
            at.mName=at.mName+" "
            atTag?.insertAtMaterial(at, edRichText.selectionStart)
            val isModel=InstructionModel()
            isModel.fileMime="material"
            isModel.materialModel=mentions
            addAttachmentPostList.add(isModel)
        }
        // append adds at the end of the text, not at the cursor.
        edRichText.append(" ")
        atTag?.setUpTagApiListener(this)
        edRichText.append(" ")
        setUpRecyclerViewForListingAttachment()


    }

}
