package com.elvalix.android.app.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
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

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private val mSelectedClassroom = ArrayList<Classroom>()
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private var postType: Contract.PostType? = null
    private lateinit var parentLayout: RelativeLayout

   
    private lateinit var editorView: View
    private lateinit var editorTopView: View
    private lateinit var attachmentContainerParent: RelativeLayout

    private val addAttachmentPostList = ArrayList<InstructionModel>()

    private val TAG_HELPER = ""

    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper

    private var popupWindow: PopupWindow? = null
    private lateinit var mentionAdapter: MentionAdapter
  
    private var atTag: ARE_ToolItem_At? = null

    private lateinit var hashTagAdapter: PostHashTagAdapter
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var txtScheduleLabel: TextView

    private var mentionList: List<Mentions> = ArrayList()

    private lateinit var app: App

  
    private lateinit var edRichText: AREditText
  
    private lateinit var classroomChipsLayout: ChipsInputLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_create_new_post, container, false)


      
        parentLayout = view.findViewById(R.id.parent_layout)
     
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById<View>(R.id.editor_view_top)

        attachmentContainerParent = view.findViewById(R.id.attachment_container_parent)

        txtScheduleLabel = view.findViewById(R.id.txt_schedule_label)

        EventBus.getDefault().register(this)

        app = App.getInstance()

        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)

        mentionAdapter = MentionAdapter(requireActivity(), mentionList, object :
            MentionAdapter.MentionClickListener {
            override fun onItemClickListener(mentions: Mentions) {
                val groups = App.objectMapper.writeValueAsString(mentions.groups)
                val s = AtItem(mentions.entityType, mentions.label, mentions.entityId.toString(), groups)



                popupWindow?.dismiss()

                // This list only ever holds the clicked mention, so the loop runs exactly once.
                val items = ArrayList<Mentions>()
                items.add(mentions)
                // The tag API listener is cleared while the mention is inserted and restored at
                // line 139, so the text added here reaches the editor with no listener attached.
                atTag?.setUpTagApiListener(null)
                for (item in items) {
                      
                    val groupsM = App.objectMapper.writeValueAsString(item.groups)

                        

                        val atItem =
                            AtItem(item.entityType, item.label, item.entityId.toString(),
                                groupsM)

                        // A trailing space is added to the inserted name, separating the mention
                        // from whatever is typed next.
                        atItem.mName = atItem.mName + " "
                        atTag?.insertAtMaterial(atItem,edRichText.selectionStart)
                       
                        val instructionModel = InstructionModel()
                        // Each chosen mention is also kept as a "material" attachment, so it shows
                        // up in the attachment list refreshed at line 141.
                        instructionModel.fileMime = "material"

                        instructionModel.materialModel = mentions

                        addAttachmentPostList.add(instructionModel)
                   
                }
                edRichText.append(" ")
                atTag?.setUpTagApiListener(this@ReshareFragment)
                edRichText.append(" ")
                setUpRecyclerViewForListingAttachment()
            }
        })

        // Defaults to false when there are no arguments, which takes the branch that only prefills
        // classrooms.
        val postShared = arguments?.getBoolean(ReshareActivity.POST_SHARE_CLICK_KEY) ?: false


        mPostData = arguments?.getSerializable(ReshareActivity.POST_DATA) as CreateNewPostActivity.NewPostData?

        postType = arguments?.getSerializable(ReshareActivity.POST_TYPE_ENUM_KEY) as Contract.PostType


       

       
        initViews(view)

       
        setUpListener()

        // Any other post type, or a null one, leaves every variant view unchanged.
        when (postType) {
            Contract.PostType.THOUGHT -> showViewForThought()
            Contract.PostType.QUESTION -> showViewForQuestion()
            Contract.PostType.HOMEWORK -> showViewForHomework()
        }


      
            // Prefill the editor, attachments, tags and classrooms from the shared post
            if (postShared) {
                // The listener is detached for the whole prefill and re-attached at line 282, so
                // the text, tags and chips set below are applied without tag-API callbacks.
                atTag?.setUpTagApiListener(null)
                // Chips and hashtags are reset before prefilling, so only entries from this post
                // are shown.
                classroomChipsLayout.clearFilteredChips()
                classroomChipsLayout.clearSelectedChips()
                mSelectedClassroomChips.clear()
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                if (mPostData != null) {
                    if (mPostData!!.attachments != null) {
                        for (map in mPostData?.attachments!!) {
                            if (map.containsValue(Contract.Attachment.LINK)) {
                                // The URL is read from key 4 of the attachment map. The path below
                                // is read from key 2.
                                val url = map[4].toString()
                                if (url.isNotEmpty() && url.isNotEmpty()) {
                                    val spannableString = SpannableString(url)
                                    spannableString.setSpan(
                                        AreUrlSpan(url),
                                        0,
                                        url.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    // This replaces all editor text, so with several links only
                                    // the last one stays. A non-empty postText at line 215
                                    // replaces it again.
                                    edRichText.setText(spannableString)
                                    helper.getPreviewLink(url)
                                }
                            } else {
                                val path = map[2].toString()
                                if (map.containsValue(Contract.Attachment.IMAGE)) {
                                    addFile(path, Contract.Attachment.IMAGE, null)
                                } else if (map.containsValue(Contract.Attachment.VIDEO)) {
                                    addFile(path, Contract.Attachment.VIDEO, null)
                                } else if (map.containsValue(Contract.Attachment.AUDIO)) {
                                    addFile(path, Contract.Attachment.AUDIO, null)
                                } else if (map.containsValue(Contract.Attachment.FILE)) {
                                    addFile(path, Contract.Attachment.FILE, null)
                                } else if (map.containsValue(Contract.Attachment.GIF)) {
                                    // GIFs are added as images.
                                    addFile(path, Contract.Attachment.IMAGE, null)
                                }
                            }
                        }
                        setUpRecyclerViewForListingAttachment()
                        // The attachments are cleared after use, so the same entries are never
                        // added twice from this object.
                        mPostData?.attachments?.clear()
                    }

                    if (mPostData?.postText != null) {
                        if (mPostData?.postText!!.isNotEmpty()) {
                            edRichText.setText(mPostData?.postText)
                        }
                    }


                    // An entityId of 0 means there is no linked discussion, so no tag is added.
                    if (mPostData!!.entityId != 0) {
                        val data = Mentions()
                        data.entityId = mPostData!!.entityId
                        data.entityType = mPostData!!.entityType
                        data.label = mPostData!!.discussionTitle
                        addTagFromDiscussionId(data)
                    }
                    if (mPostData?.chosenClassrooms != null) {
                        for (classroom in mPostData?.chosenClassrooms!!) {
                            val coachingClass = Classroom(classroom.nid)
                            coachingClass.coverImage = classroom.image
                            coachingClass.name = classroom.title
                            // A classroom without permissions is skipped entirely: it gets no chip
                            // and no tag lookup.
                            if (classroom.permissions == null) continue
                            coachingClass.permissions =
                                App.objectMapper.writeValueAsString(classroom.permissions)

                           
                            mSelectedClassroom.add(coachingClass)
                            // Chips are rebuilt after each classroom is added, not once after the
                            // loop.
                            setUpClassroomChips(true)
                            // This check runs inside the loop. With an empty list and three
                            // classrooms, the size is 1 only after the first add, so class tags
                            // are requested once, for that first classroom.
                            if (mSelectedClassroom.isNotEmpty()) {
                                if (mSelectedClassroom.size == 1) {
                                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                                }
                            }
                        }
                    }
                }
                // When resharing, the rich-text card is hidden, even though the editor was
                // prefilled above.
                view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
            } else {
                // Outside a reshare, only the discussion tag and the classrooms are prefilled.
                // Attachments and post text are ignored, and nothing happens at all when
                // chosenClassrooms is null.
                if (mPostData?.chosenClassrooms != null) {
                    mListHashTag.clear()
                    hashTagAdapter.notifyDataSetChanged()
                    hashTagContainer.visibility = View.GONE
                    classroomChipsLayout.clearFilteredChips()
                    classroomChipsLayout.clearSelectedChips()
                    mSelectedClassroomChips.clear()

                    // This dereference assumes mPostData is non-null whenever chosenClassrooms was
                    // non-null at line 249.
                    if (mPostData!!.entityId != 0) {
                        val data = Mentions()
                        data.entityId = mPostData!!.entityId
                        data.entityType = mPostData!!.entityType
                        data.label = mPostData!!.discussionTitle
                        addTagFromDiscussionId(data)
                    }
                    for (classroom in mPostData?.chosenClassrooms!!) {
                        val coachingClass = Classroom(classroom.nid)
                        coachingClass.coverImage = classroom.image
                        coachingClass.name = classroom.title
                        if (classroom.permissions == null) continue
                        coachingClass.permissions =
                            App.objectMapper.writeValueAsString(classroom.permissions)
                        mSelectedClassroom.add(coachingClass)
                        setUpClassroomChips(true)
                        if (mSelectedClassroom.isNotEmpty()) {
                            if (mSelectedClassroom.size == 1) {
                                helper.getClassTags(mSelectedClassroom[0].id.toString())
                            }
                        }
                    }
                }
               
            }
        // The tag listener is re-attached only after all prefilling, including on the non-reshare
        // path.
        atTag?.setUpTagApiListener(this)

        setUpData()


        return view
    }
}
