package com.elvalix.android.app.fragments

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.spans.AreAtSpan
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditDraftScheduledPostFragment : Fragment(),
        PostAudioRecorderFragment.CloseAudioRecorderListener,
        Are_Style_RemoveFormat.RemoveFormatListener,
        Are_Style_CloseEditor.CloseEditorListener,
        ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
        ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener,
        CreatePostAttachmentAdapter.ItemAttachmentListener {


    /**
     * Rebuilt on each text update with at most one entry, which carries the shared group ids.
     */
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()

    private var mDraftScheduledViewModel: DraftScheduledLockerViewModel? = null
    private var popupWindow: PopupWindow? = null

    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper

    private var showPasteContainer: Boolean = true

    private var mListHashTag = mutableListOf<PostHashTagModel>()
    private lateinit var hashTagAdapter:PostHashTagAdapter
    private var hashTagSelectedSet = mutableSetOf<PostHashTagModel>()
    private var progressContainer: LinearLayout? = null
    private var postType: Contract.PostType? = null

    internal val mSelectedClassroom = ArrayList<Classroom>()

    private var addAttachmentPostList= ArrayList<InstructionModel>()

    private var addPreloadedAttachmentPostList= ArrayList<InstructionModel>()


    private lateinit var mentionAdapter:MentionAdapter

    private lateinit var mentionList:MutableList<Mentions>


    private lateinit var edRichText: AREditText
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var clipboardPasteLinkContainer: LinearLayout


    override fun onAddLink(url: String) {
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    override fun onRemoveFormat() {
        var start = edRichText.selectionStart
        val end = edRichText.selectionEnd

        if (end != start)
            removeSpan(edRichText.selectionStart, edRichText.selectionEnd, edRichText.editableText)

        // Inserting and then deleting a space leaves the text unchanged, but it fires two edits at
        // the cursor, so anything listening for text changes runs after the spans are gone.
        start = edRichText.selectionStart
        edRichText.editableText.insert(start, " ")
        edRichText.editableText.replace(start, start + 1, "")
    }

    /**
     * Spans that only partly overlap the range are removed whole, including any part outside it.
     */
    private fun spanRemoval(text: Editable, what: Any, ostart: Int, oend: Int, firstSpan: Any, secondSpan: Any) {
        val spstart = text.getSpanStart(what)
        val spend = text.getSpanEnd(what)
        // A span covering the whole range on both sides is split into the parts outside it
        if (spstart < ostart && spend > oend) {
            text.removeSpan(what)
            // Example: bold over 2..10 with range 4..6 becomes bold 2..4 and bold 6..10.
            // EXCLUSIVE_INCLUSIVE lets text typed at the end of each piece extend it, but text
            // typed at its start does not.
            text.setSpan(firstSpan, spstart, ostart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text.setSpan(secondSpan, oend, spend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else
            text.removeSpan(what)
    }

    private fun removeSpan(start: Int, end: Int, text: Editable) {
        val boldSpan = text.getSpans(start, end, AreBoldSpan::class.java)
        for (bold in boldSpan) {
            spanRemoval(text, bold, start, end, AreBoldSpan(), AreBoldSpan())
        }

        val italicSpan = text.getSpans(start, end, AreItalicSpan::class.java)
        for (bold in italicSpan) {
            spanRemoval(text, bold, start, end, AreItalicSpan(), AreItalicSpan())
        }

        val underlineSpan = text.getSpans(start, end, AreUnderlineSpan::class.java)
        for (bold in underlineSpan) {
            spanRemoval(text, bold, start, end, AreUnderlineSpan(), AreUnderlineSpan())
        }

        val areQuoteSpan = text.getSpans(start, end, AreQuoteSpan::class.java)
        for (quote in areQuoteSpan) {
            spanRemoval(text, quote, start, end, AreQuoteSpan(), AreQuoteSpan())
        }

        val absSizeSpan = text.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (abs in absSizeSpan) {
            spanRemoval(text, abs, start, end, AbsoluteSizeSpan(Util.getPixelByDp(activity as Context, 16)), AbsoluteSizeSpan(Util.getPixelByDp(activity as Context, 16)))
        }

        val foregroundColorSpan = text.getSpans(start, end, ForegroundColorSpan::class.java)
        for (fcs in foregroundColorSpan) {
            spanRemoval(text, fcs, start, end, ForegroundColorSpan(Util.getPixelByDp(activity as Context, 16)), ForegroundColorSpan(Util.getPixelByDp(activity as Context, 16)))
        }

        val listNumberSpan = text.getSpans(start, end, ARE_ListNumber::class.java)
        for (listNumber in listNumberSpan) {
            spanRemoval(text, listNumber, start, end, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }

        val listBulletSpan = text.getSpans(start, end, ARE_ListBullet::class.java)
        for (listBullet in listBulletSpan) {
            spanRemoval(text, listBullet, start, end, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }

    override fun insertHashTag(hashTag: PostHashTagModel) {
        // The set ignores a tag that was already picked; the tag also leaves the suggestion list,
        // so it cannot be offered twice.
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        // Inserted at the selection end with a leading space, so it does not join the word before
        // it.
        edRichText.text?.insert(edRichText.selectionEnd, " #${hashTag.term}")
        if(mListHashTag.isEmpty()) hashTagContainer.visibility=View.GONE
    }

    fun getDraftScheduleViewModel(): DraftScheduledLockerViewModel? {
        return mDraftScheduledViewModel
    }


    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        val filter = query.length
        // Drops the first character of the query, so the query must have at least one character;
        // an empty query makes substring throw.
        val sq = query.substring(1, filter)

        val temp = ArrayList<Mentions>()
        temp.addAll(mentionList)
        // Filters mentionList in place, so entries dropped by an earlier query are not restored
        // when the query gets shorter.
        mentionList.clear()
        for (d in temp) {
            val l:String= d.label
            if (l.contains(sq,true)) {
                mentionList.add(d)
            }
        }
        mentionAdapter.notifyDataSetChanged()
        // Fewer than five local matches with a non-empty term triggers a remote lookup; an empty
        // term only closes the popup.
        if (mentionList.size < 5) {
            if (sq.isNotEmpty()) {
                tagHelper.getContext(sq, 5, mSelectedClassroom)
                progressContainer?.visibility =View.VISIBLE
                showMentionPopup()
            }
            else {
                if (popupWindow?.isShowing == true)
                    popupWindow?.dismiss()

            }
        } else {
            if (popupWindow != null && !popupWindow?.isShowing!!) {

                val cursorOffset = edRichText.selectionStart

                val layout = edRichText.layout

                val line = layout.getLineForOffset(cursorOffset)
                val baseline = layout.getLineBaseline(line)
                val ascent = layout.getLineAscent(line)
                val x = layout.getPrimaryHorizontal(cursorOffset)
                // The ascent is negative, so y is the top of the cursor's line. Example: baseline
                // 60 and ascent -18 give y = 42.
                val y = baseline + ascent
                popupWindow?.showAsDropDown(edRichText, x.toInt(), y)
            }
        }
    }


    fun setPostType(postType: Contract.PostType?) {
        // A null type is ignored and the earlier type is kept.
        if (postType != null)
            this.postType = postType
    }


    override fun onUpdateText() {
        // Any text update hides the clipboard paste prompt for good, since nothing here sets the
        // flag back to true.
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        var areAtSpans: Array<AreAtSpan>
        val listMentions = ArrayList<Mentions>()
        mListSelectedMention.clear()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        tagHelper.cancelRequests()
        areAtSpans = edRichText.editableText.getSpans(
                0, edRichText.editableText.length,
                AreAtSpan::class.java
        )
        // Spans whose userKey is "user" are skipped. A span with an empty entityId is skipped too;
        // a non-numeric entityId makes toInt throw.
        for (span in areAtSpans) {
            if (span.userKey != "user") {
                val entityMentions: Mentions = Mentions()
                var strId: String = span.entityId
                if (strId.isNotEmpty()) {
                    entityMentions.entityId = strId.toInt()
                } else {
                    continue
                }

                val typeRef = object : TypeReference<ArrayList<Int>>() {}

                val tempList: ArrayList<Int>? = if (span.groupIdStr != null) {
                    // groupIdStr is read as a JSON array of ints.
                    App.objectMapper.readValue(span.groupIdStr, typeRef)
                } else {
                    null
                }
                if (tempList != null)
                    entityMentions.groups = tempList
                listMentions.add(entityMentions)
            }
        }
        // Holds the groups shared by every mention that has groups; mentions with null groups do
        // not narrow it. Example: [1,2,3], [2,3] and null give [2,3].
        var sharedClassGroupIds = ArrayList<Int>()
        if (listMentions.isNotEmpty()) {

            if (listMentions[0].groups != null) {
                sharedClassGroupIds.addAll(listMentions[0].groups!!)
            }
            for (i in 1 until listMentions.size) {

                if (listMentions[i].groups != null) {
                    sharedClassGroupIds.retainAll(listMentions[i].groups!!)
                }
            }
        }
        // Adds at most one entry, and only if some span is not a "user" span, so
        // mListSelectedMention holds either nothing or the shared group ids.
        for (span in areAtSpans) {
            if (span.userKey != "user") {
                val eMentions = Mentions()
                eMentions.groups = sharedClassGroupIds
                mListSelectedMention.add(eMentions)
                break
            }
        }


        // Drop a material attachment whose mention is no longer in the text
        for (i in 0 until addAttachmentPostList.size) {
            if (addAttachmentPostList[i].fileMime == "material") {
                val temp = addAttachmentPostList[i].materialModel
                var isPresent = false
                for (m in listMentions) {
                    if (temp == m) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    // Stops after one removal, because the loop range was fixed before removeAt
                    // and would otherwise run past the shrunken list. Only one stale attachment
                    // per list is dropped per call.
                    addAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }
        }

        // Same single-removal pass for the preloaded attachments.
        for (i in 0 until addPreloadedAttachmentPostList.size) {
            if (addPreloadedAttachmentPostList[i].fileMime == "material") {
                val temp = addPreloadedAttachmentPostList[i].materialModel
                var isPresent = false
                for (m in listMentions) {
                    if (temp == m) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    addPreloadedAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }
        }
    }
}
