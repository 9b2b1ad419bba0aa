package com.elvalix.android.app.fragments

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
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

class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {


    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(instructionModel: InstructionModel, view: View, position: Int, mList: ArrayList<InstructionModel>)
    }

    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    private var showNewsfeedEntityListener: NewsfeedEntityListener? = null
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private var updateEditPostListener: UpdateEditPostDataListener? = null
    private var loadPollFragmentListener: LoadPollFragmentListener? = null
    private var initiateSharedTransitionListener: InitiateSharedTransitionListener? = null
    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null

    private val mListSelectedMention: ArrayList<Mentions> = ArrayList()


    private var showPasteContainer = true
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var tagHelper :ServiceHelper
    private lateinit var helper: ServiceHelper
    private lateinit var edRichText: AREditText
    private var popupWindow: PopupWindow? = null
    private val hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    private val mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagContainer :LinearLayout
    private lateinit var hashTagAdapter :PostHashTagAdapter
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private var stopObserving = false
    private var postType: Contract.PostType? = null

    var newsFeedViewModel: NewsFeedViewModel? = null
        private set

    fun setStopObserving(stopObserving: Boolean) {
        this.stopObserving = stopObserving
    }

    /**
     * Each listener is set only when the host implements its interface. The others stay null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NewsfeedEntityListener) {
            showNewsfeedEntityListener = context
        }

        if (context is AttachmentBottomSheetListener) {
            attachmentBottomSheetListener = context
        }

        if (context is UpdateEditPostDataListener) {
            updateEditPostListener = context
        }
        if (context is LoadPollFragmentListener) {
            loadPollFragmentListener = context
        }

        if (context is InitiateSharedTransitionListener) {
            initiateSharedTransitionListener = context
        }
        if (context is CheckAnnouncementCommentListener) {
            checkAnnouncementCommentListener = context
        }

    }

    interface NewsfeedEntityListener {
        @Throws(JsonProcessingException::class)
        fun showNewsfeedEntity(newsfeedEntity: NewsfeedEntity)
    }


    override fun onUpdateText() {
        // Once the text changes, the clipboard paste offer stays hidden.
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mListMentionEntities: ArrayList<Mentions> = ArrayList()
        // Rebuilt from scratch on every text change, so earlier selections never carry over.
        mListSelectedMention.clear()
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
        tagHelper.cancelRequests()
        val editable: Editable = edRichText.editableText
        val areAtSpanSpans: Array<AreAtSpan> =
            editable.getSpans(
                0, edRichText.editableText
                    .length, AreAtSpan::class.java
            )
        for (areAtSpanSpan in areAtSpanSpans) {
            // Spans keyed "user" take no part in the group intersection or the attachment check
            // below.
            if (areAtSpanSpan.userKey != "user") {
                val mentions = Mentions()
                val entityId: String = areAtSpanSpan.entityId
                // Spans without an entity id are left out of the group intersection. A non-numeric
                // id makes toInt throw.
                if (entityId.isNotEmpty()) {
                    mentions.entityId = entityId.toInt()
                } else {
                    continue
                }
                val typeRef: TypeReference<ArrayList<Int?>?> =
                    object : TypeReference<ArrayList<Int?>?>() {}
                // groupIdStr is read as a JSON array of ints. A null string leaves the mention's
                // groups unset.
                val groups = if (areAtSpanSpan.groupIdStr != null) App.objectMapper.readValue(areAtSpanSpan.groupIdStr, typeRef) else null
                if (groups != null) {
                    mentions.setGroups(groups)
                }
                mListMentionEntities.add(mentions)
            }
        }

        // Keep only the group ids shared by every mentioned entity
        val filterGroupId = ArrayList<Int>()
        // Mentions whose groups are null are skipped, not treated as empty. The first mention
        // seeds the result, so if its groups are null the result stays empty. Example: [1, 2, 3],
        // null, [2, 3, 5] gives [2, 3].
        if (mListMentionEntities.isNotEmpty()) {
            if (mListMentionEntities[0].groups != null) {
                filterGroupId.addAll(mListMentionEntities[0].groups)
            }

            for (j in 1 until mListMentionEntities.size) {
                if (mListMentionEntities[j].groups != null) {
                    val grpId: List<Int> = mListMentionEntities[j].groups
                    filterGroupId.retainAll(grpId)
                }
            }
        }

        // Adds at most one entry carrying the shared groups, and only when some span is not a
        // "user" mention. This pass does not check entityId, so a span skipped above still
        // triggers it.
        for (areAtSpanSpan in areAtSpanSpans) {
            if (areAtSpanSpan.userKey != "user") {
                val mentions = Mentions()
                mentions.setGroups(filterGroupId)
                mListSelectedMention.add(mentions)
                break
            }
        }

        // Drop the first material attachment that is no longer mentioned in the text
        loop@ for (i in 0 until addAttachmentPostList.size) {
            if (addAttachmentPostList[i].fileMime == "material") {
                for (j in mListMentionEntities) {
                    if (addAttachmentPostList[i].materialModel == j) {
                        continue@loop
                    }
                }
                addAttachmentPostList.removeAt(i)
                setUpRecyclerViewForListingAttachment()
                break
            }
        }

        // Same rule as the list above: at most one preloaded material attachment is removed per
        // text change. The break stops the fixed index range from outrunning the shrunken list.
        preloadedLoop@ for (i in 0 until addPreloadedAttachmentPostList.size) {
            if (addPreloadedAttachmentPostList[i].fileMime == "material") {
                for (j in mListMentionEntities) {
                    if (addPreloadedAttachmentPostList[i].materialModel == j)
                        continue@preloadedLoop
                }
                addPreloadedAttachmentPostList.removeAt(i)
                setUpRecyclerViewForListingAttachment()
                break
            }
        }

    }

    override fun onAddLink(url: String) {
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    private fun <T> spanRemoval(textEditable: Editable, span: T, start: Int, end: Int, boldSpan1: T, boldSpan2: T) {
        val selStartSpan = textEditable.getSpanStart(span)
        val selEndSpan = textEditable.getSpanEnd(span)

        // A span covering the whole selection is split into the parts before and after it
        if ((selStartSpan < start && selEndSpan > end)) {
            textEditable.removeSpan(span)
            // Two fresh span objects are needed because setting an already attached span again
            // only moves it. Example: span 0..10 with selection 3..7 leaves 0..3 and 7..10. A span
            // that reaches just one edge, such as 0..7 with selection 3..7, is removed whole,
            // including the part outside the selection. With EXCLUSIVE_INCLUSIVE, text typed at
            // the end of either piece takes on its style.
            textEditable.setSpan(boldSpan1, selStartSpan, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            textEditable.setSpan(boldSpan2, end, selEndSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            textEditable.removeSpan(span)
        }
    }

    override fun onRemoveFormat() {
        // Styles are stripped only for a non-empty selection.
        if (edRichText.selectionStart != edRichText.selectionEnd) {

            val selectionStart: Int = edRichText.selectionStart
            val selectionEnd: Int = edRichText.selectionEnd
            val textEditable: Editable = edRichText.editableText
            /**
             * REMOVE ALL FORMATTING SPANS
             */
            removeSpan(selectionStart, selectionEnd, textEditable)
        }

        // Inserting and then deleting one space leaves the text unchanged but sends two edit
        // notifications to the editable's watchers. This runs even when nothing is selected.
        val s: Int = edRichText.selectionStart
        edRichText.editableText.insert(s, " ")
        edRichText.editableText.replace(s, s + 1, "")

    }

    private fun removeSpan(selectionStart: Int, selectionEnd: Int, textEditable: Editable) {
        // getSpans returns an array filled before any removal, so the spans removed or added
        // inside forEach do not change what is iterated.
        val boldSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreBoldSpan::class.java)
        boldSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreBoldSpan(), AreBoldSpan())
        }

        val italicSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreItalicSpan::class.java)
        italicSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreItalicSpan(), AreItalicSpan())
        }

        val underSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreUnderlineSpan::class.java)
        underSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreUnderlineSpan(), AreUnderlineSpan())
        }

        val quoteSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreQuoteSpan::class.java)
        quoteSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreQuoteSpan(), AreQuoteSpan())
        }


        val sizeSpanList = textEditable.getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan::class.java)
        sizeSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)), AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)))
        }

        val colorSpanList = textEditable.getSpans(selectionStart, selectionEnd, ForegroundColorSpan::class.java)
        colorSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ForegroundColorSpan(Util.getPixelByDp(activity, 16)), ForegroundColorSpan(Util.getPixelByDp(activity, 16)))
        }

        val numberListSpanList = textEditable.getSpans(selectionStart, selectionEnd, ARE_ListNumber::class.java)
        numberListSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }

        val bulletListSpanList = textEditable.getSpans(selectionStart, selectionEnd, ARE_ListBullet::class.java)
        bulletListSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }

    override fun insertHashTag(hashTag: PostHashTagModel) {
        // The LinkedHashSet keeps selection order and ignores a tag picked twice. The tag also
        // leaves the suggestion list, so it is not offered again.
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        // Inserted at the selection end with a leading space, so the tag does not join the
        // preceding word.
        edRichText.text?.insert(edRichText.selectionEnd, " #" + hashTag.term)

        // The suggestion row is hidden only once every suggestion has been used.
        if (mListHashTag.isEmpty()) {
            hashTagContainer.visibility = View.GONE
        }
    }

    /**
     * A null type is ignored, so any type set earlier is kept.
     */
    fun setPostType(postType: Contract.PostType?) {
        if (postType != null) {
            this.postType = postType
        }
    }

}
