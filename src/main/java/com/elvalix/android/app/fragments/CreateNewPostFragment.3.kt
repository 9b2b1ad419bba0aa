package com.elvalix.android.app.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import de.greenrobot.event.EventBus

/**
 * This fragment is the post composer. It takes its post type and optional prefilled data from its
 * arguments, and acts as the listener for the editor tools, attachments, hashtags and classroom
 * chips.
 */
class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var edRichText: AREditText
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private var postType: Contract.PostType? = null
    private lateinit var txtScheduleLabel: TextView
    private lateinit var parentLayout: RelativeLayout
    private lateinit var editorView: View
    private lateinit var editorTopView: View
    private lateinit var attachmentContainerLayout: RelativeLayout
    private lateinit var app: App
    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper
    private var mListHashTag: MutableList<PostHashTagModel> = mutableListOf()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    private var atTag: ARE_ToolItem_At? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var mentionAdapter: MentionAdapter
    private var mentionList: List<Mentions> = ArrayList()

    private val TAG_HELPER: String = ""
    private lateinit var mClassroomViewModel: ClassroomViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_new_post, container, false)
        // The view model is scoped to this fragment, not to the activity.
        mClassroomViewModel = ViewModelProvider(this)[ClassroomViewModel::class.java]
        txtScheduleLabel = view.findViewById(R.id.txt_schedule_label)
        parentLayout = view.findViewById(R.id.parent_layout)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        attachmentContainerLayout = view.findViewById(R.id.attachment_container_parent)
        EventBus.getDefault().register(this)
        app = App.getInstance()
        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)
        registerActivityResultLauncher()
        mentionAdapter = MentionAdapter(
            requireActivity(),
            mentionList,
            object : MentionAdapter.MentionClickListener {
                override fun onItemClickListener(mentionData: Mentions) {
                    // The mention groups are stored on the AtItem as a JSON string.
                    val mentionString = App.objectMapper.writeValueAsString(mentionData.groups)
                    AtItem(
                        mentionData.entityType,
                        mentionData.label,
                        mentionData.entityId.toString(),
                        mentionString
                    )
                    popupWindow?.dismiss()
                    // Wrap the mention data in a list before inserting
                    val listToInsert = mutableListOf<Mentions>().apply {
                        add(mentionData)
                    }

                    // The tag listener is detached while the mention text is inserted, so the
                    // insertion does not call back into this fragment. It is reattached below.
                    atTag?.setUpTagApiListener(null)
                    listToInsert.forEach {
                        val atMentionString =
                            App.objectMapper.writeValueAsString(it.groups)
                        val atItem: AtItem = AtItem(
                            it.entityType,
                            it.label,
                            it.entityId.toString(),
                            atMentionString
                        )
                        // A trailing space is added to the inserted mention name, so the text
                        // typed next is kept apart from it.
                        atItem.mName = atItem.mName + " "
                        atTag?.insertAtMaterial(atItem, edRichText.selectionStart)
                        val instructionModel = InstructionModel()
                        instructionModel.fileMime = "material"
                        instructionModel.materialModel = it
                        // Each inserted mention is also recorded as a "material" attachment, and
                        // the list is rebuilt below.
                        addAttachmentPostList.add(instructionModel)
                    }
                    edRichText.append(" ")
                    atTag?.setUpTagApiListener(this@CreateNewPostFragment)
                    edRichText.append(" ")
                    setUpRecyclerViewForListingAttachment()
                }
            })

        // If the argument is absent, the default is a normal (non-share) post.
        val isShareClick =
            arguments?.getBoolean(CreateNewPostActivity.POST_SHARE_CLICK_KEY) ?: false
        // A missing POST_DATA argument leaves mPostData null, and both branches below then skip
        // their data-driven steps.
        mPostData =
            arguments?.getSerializable(CreateNewPostActivity.POST_DATA) as CreateNewPostActivity.NewPostData?
        postType =
            arguments?.getSerializable(CreateNewPostActivity.POST_TYPE_ENUM_KEY) as Contract.PostType

        // These calls must stay before the blocks below, which use lateinit members such as
        // classroomChipsLayout and hashTagAdapter. Those members are not assigned earlier in this
        // method, and reading them unassigned throws.
        initViews(view)
        setUpListener()


        when (postType) {
            Contract.PostType.THOUGHT -> {
                showViewForThought()
            }

            Contract.PostType.HOMEWORK -> {
                showViewForHomework()
            }

            Contract.PostType.QUESTION -> {
                showViewForQuestion()
            }

            else -> {
            }
        }

        if (isShareClick) {
            // The tag listener stays detached while the shared link and text are set
            // programmatically. It is reattached only at the end of this method.
            atTag?.setUpTagApiListener(null)
            classroomChipsLayout.clearFilteredChips()
            classroomChipsLayout.clearSelectedChips()
            mSelectedClassroomChips.clear()
            mListHashTag.clear()
            hashTagAdapter.notifyDataSetChanged()
            hashTagContainer.visibility = View.GONE
            if (mPostData != null) {
                if (mPostData!!.attachments != null) {
                    for (attachment in mPostData!!.attachments!!) {
                        // The attachment type is found by searching the map values, and LINK is
                        // tested first. A LINK entry reads the URL from key 4, while the file
                        // types read the path from key 2.
                        if (attachment.containsValue(Contract.Attachment.LINK)) {
                            if (attachment[4].toString().isNotEmpty()) {
                                if (attachment[4].toString().isNotEmpty()) {
                                    val link: String = attachment[4].toString()
                                    val mSpannableStringBuilder = SpannableString(link)
                                    mSpannableStringBuilder.setSpan(
                                        AreUrlSpan(link),
                                        0,
                                        link.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    // setText replaces the whole editor content, so if several
                                    // LINK attachments exist, only the last one stays visible.
                                    edRichText.setText(mSpannableStringBuilder)
                                    helper.getPreviewLink(link)
                                }
                            }
                        } else if (attachment.containsValue(Contract.Attachment.IMAGE)) {
                            addFile(attachment[2].toString(), Contract.Attachment.IMAGE, null)
                        } else if (attachment.containsValue(Contract.Attachment.VIDEO)) {
                            addFile(attachment[2].toString(), Contract.Attachment.VIDEO, null)
                        } else if (attachment.containsValue(Contract.Attachment.AUDIO)) {
                            addFile(attachment[2].toString(), Contract.Attachment.AUDIO, null)
                        } else if (attachment.containsValue(Contract.Attachment.FILE)) {
                            addFile(attachment[2].toString(), Contract.Attachment.FILE, null)
                        } else if (attachment.containsValue(Contract.Attachment.GIF)) {
                            // GIF attachments are added with the IMAGE type.
                            addFile(attachment[2].toString(), Contract.Attachment.IMAGE, null)
                        }
                    }
                    setUpRecyclerViewForListingAttachment()
                    // The attachments are cleared after being copied into the attachment list, so
                    // this data object cannot add them a second time.
                    mPostData!!.attachments?.clear()
                }

                // This runs after the attachment loop, so a non-empty postText replaces any link
                // text set from a LINK attachment.
                if (mPostData!!.postText != null) {
                    if (!mPostData!!.postText.isNullOrEmpty()) {
                        edRichText.setText(mPostData!!.postText)
                    }
                }

                // An entityId of 0 means there is no discussion to tag.
                if (mPostData != null && mPostData!!.entityId != 0) {
                    val mentions = Mentions()
                    mentions.entityId = mPostData?.entityId
                    mentions.entityType = mPostData?.entityType
                    mentions.label = mPostData?.discussionTitle
                    addTagFromDiscussionId(mentions)
                }
                if (mPostData!!.chosenClassrooms != null) {
                    for (classroom in mPostData!!.chosenClassrooms!!) {
                        val mClassroom = Classroom(classroom.nid)
                        mClassroom.coverImage = classroom.image
                        mClassroom.name = classroom.title
                        // A classroom without permissions is skipped entirely. It gets no chip and
                        // no class-tag request.
                        if (classroom.permissions != null)
                            mClassroom.permissions = App.objectMapper.writeValueAsString(
                                classroom.permissions
                            )
                        else continue
                        mSelectedClassroom.add(mClassroom)
                        setUpClassroomChips(true)
                        // Api call to get class tags
                        if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1)
                            helper.getClassTags(mSelectedClassroom[0].id.toString())
                    }
                }
            }


            // The share flow hides the rich text card, even though text may have been set into the
            // editor above.
            view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        } else {
            // Outside the share flow, only the chosen classrooms and the discussion tag are
            // applied. The postText and attachments of mPostData are not read here.
            if (mPostData?.chosenClassrooms != null) {
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                classroomChipsLayout.clearFilteredChips()
                classroomChipsLayout.clearSelectedChips()
                mSelectedClassroomChips.clear()

                // If the mPostData.entityId is not 0, tag the discussion it refers to
                if (mPostData!!.entityId != 0) {
                    val mentions = Mentions().apply {
                        entityId = mPostData?.entityId
                        entityType = mPostData?.entityType
                        label = mPostData?.discussionTitle
                    }
                    addTagFromDiscussionId(mentions)
                }

                // Add the selected classrooms
                for (classroom in mPostData!!.chosenClassrooms!!) {
                    val mClassroom = Classroom(classroom.nid).apply {
                        coverImage = classroom.image
                        name = classroom.title
                    }
                    // If permissions is null, continue
                    if (classroom.permissions == null) continue
                    mClassroom.permissions = App.objectMapper.writeValueAsString(
                        classroom.permissions
                    )

                    mSelectedClassroom.add(mClassroom)
                    setUpClassroomChips(true)
                    // Api call to get class tags
                    if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1)
                        helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
            }
        }
        // The tag listener is reattached here for both branches, after all programmatic text
        // changes are done.
        atTag?.setUpTagApiListener(this)

        return view
    }


    /**
     * Property initializers run at construction in declaration order, so this list exists before
     * onCreateView uses it.
     */
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
}
