package com.elvalix.android.app.fragments

import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import de.greenrobot.event.EventBus

class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var app: App
    private lateinit var parentLayout: RelativeLayout
    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper
    private lateinit var mentionAdapter: MentionAdapter
    private var atTag: ARE_ToolItem_At? = null
    private var isEditingExistingPost = false
    private var thoughtId: String? = null
    private lateinit var edRichText: AREditText
    private var mThought: NewsfeedEntity? = null
    private lateinit var editorView: View
    private lateinit var editorTopView: View
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var attachmentContainerParent: RelativeLayout
    private var popupWindow: PopupWindow? = null
    private var progressContainer:LinearLayout?=null
    private val TAG_HELPER: String = "TAG_HELPER"
    private var newsFeedViewModel: NewsFeedViewModel? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel
    private val mSelectedClassroom = ArrayList<Classroom?>()
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private var mentionList: MutableList<Mentions> = ArrayList()

    /**
     * Runs on each change to the text after the tag trigger. Pending tag requests are cancelled
     * first so a reply for an older query cannot land after the newer one.
     */
    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        // Drops the leading trigger character. An empty query would make substring(1, 0) throw, so
        // the caller must pass at least that one character.
        val strQuery = query.substring(1, query.length)
        val tempList: MutableList<Mentions> = ArrayList()
        tempList.addAll(mentionList)
        // Narrows the existing list in place. Entries that don't match are discarded, so widening
        // the query again only brings them back through a new request.
        mentionList.clear()
        for (mentions in tempList) {
            if (mentions.label!!.contains(strQuery, true)) {
                mentionList.add(mentions)
            }
        }
        mentionAdapter.notifyDataSetChanged()
        // With fewer than 5 local matches, asks for 5 more results scoped to the selected
        // classroom. An empty search term fetches nothing and hides the popup instead.
        if (mentionList.size < 5) {
            if (strQuery.isEmpty()){
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        popupWindow?.dismiss()
                    }
                }
            } else {
                tagHelper.getContext(strQuery, 5, mSelectedClassroom)
                progressContainer?.visibility=View.VISIBLE
                showMentionPopup()
            }
        } else {
            if (popupWindow != null) {
                if (!popupWindow!!.isShowing) {
                    // Show the PopupWindow below the EditText
                    val start: Int = edRichText.selectionStart
                    val layout: Layout = edRichText.layout
                    val line: Int = layout.getLineForOffset(start)
                    val baseline = layout.getLineBaseline(line)
                    val ascent = layout.getLineAscent(line)
                    val x = layout.getPrimaryHorizontal(start).toInt()
                    // The ascent is negative, so this is the top of the caret's line. For example,
                    // baseline 40 and ascent -30 give y = 10.
                    val y = baseline + ascent
                    popupWindow?.showAsDropDown(edRichText, x, y)
                }
            }
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and
     * [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_edit_post, container, false)
        attachmentContainerParent = view.findViewById(R.id.attachment_container_parent)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        parentLayout = view.findViewById(R.id.parent_layout)
        EventBus.getDefault().register(this)
        val activity = this.activity
        if (activity is EditPostActivity) {
            mPostData = activity.getData()
        }
        app = App.getInstance()
        helper = ServiceHelper(this.activity)
        tagHelper = ServiceHelper(this.activity,TAG_HELPER)
        setUpActivityLauncher()
        mentionAdapter =
            MentionAdapter(
                requireActivity(),
                mentionList,
                object : MentionAdapter.MentionClickListener {
                    override fun onItemClickListener(mention: Mentions) {
                        try {
                            val groups: String = App.objectMapper.writeValueAsString(mention.getGroups())
                            val atItem = AtItem(
                                mention.entityType,
                                mention.label,
                                mention.entityId.toString(),
                                groups
                            )
                            popupWindow?.dismiss()
                            // This local list shadows the field and always holds just the clicked
                            // mention.
                            val mentionList: MutableList<Mentions> = ArrayList()
                            mentionList.add(mention)
                            // The tag listener is detached while the mention text is inserted so
                            // the insertion doesn't start another tag search. It is reattached
                            // below.
                            atTag?.setUpTagApiListener(null)
                            for (mentions1 in mentionList) {
                                val groups1: String =
                                    App.objectMapper.writeValueAsString(mentions1.getGroups())
                                val tempAtItem = AtItem(
                                    mentions1.entityType,
                                    mentions1.label,
                                    mentions1.entityId.toString(),
                                    groups1
                                )
                                // The trailing space ends the mention so typing after it isn't
                                // treated as part of the tag.
                                tempAtItem.mName = "${tempAtItem.mName} "
                                atTag?.insertAtMaterial(tempAtItem, edRichText.selectionStart)
                                val attachment = InstructionModel()
                                // Each inserted mention is also kept as a "material" attachment.
                                // This makes it appear in the attachment list built below.
                                attachment.setFileMime("material")
                                attachment.setMaterialModel(mentions1)
                                addAttachmentPostList.add(attachment)
                            }
                            edRichText.append(" ")

                            atTag?.setUpTagApiListener(this@EditPostFragment)
                            setUpRecyclerViewForListingAttachment()
                        }catch (t:Throwable){
                            throw t
                        }
                    }
                },
            )
        initViews(view)
        setUpListener()
        setUpData()
        return view
    }

    private fun setUpData() {
        thoughtId = arguments?.getString(EditPostActivity.THOUGHT_ID_KEY)

        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        newsFeedViewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        newsFeedViewModel?.setThoughtData(thoughtId)
        // Runs on every emission of the thought. The attachment list is then rebuilt from the
        // thought's tags, which drops mentions added locally before that emission.
        newsFeedViewModel?.thoughtData?.observe(viewLifecycleOwner) { thought ->
            mPostData?.mThought = thought
            mThought = thought
            val mtag = thought.mtag
            if (mtag != null && mtag.size > 0) {
                addAttachmentPostList.clear()
                addAttachmentPostList.addAll(mtag)
                for (mentions in mtag) {
                    // A mention whose groups fail to serialize is skipped, and the remaining
                    // mentions still load.
                    try {
                        val groups: String = App.objectMapper.writeValueAsString(mentions.getGroups())
                        val atItem = AtItem(
                            mentions.entityType,
                            mentions.label,
                            mentions.entityId.toString(),
                            groups
                        )
                        atTag?.loadComplete(mentions.label.toString(), atItem)
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                }
            }
            setUpRecyclerViewForListingAttachment()
            // From here on the fragment treats the post as an existing one being edited.
            isEditingExistingPost = true
            if (mThought?.mold == true) {
                oldNotes.setThoughtData(mThought!!, app)
            }
            val temp = thought.thought
            createNewPostBtn.text = "Save"
            binding.flexBoxLayout.removeAllViews()
            binding.flexBoxLayout.requestLayout()
            // This throws if mPostData or its privacy is null. mPostData is only set when the host
            // activity is EditPostActivity.
            val isAnonymous = mPostData?.privacy!! == AppConstants.VALUE_ANONYMOUS_POST_PRIVACY
            addPostCloseTextViewList("" + mPostData?.note)
            loadSelectedPostPrivacy(isAnonymous)
            // The mode passed to loadAnonymousView is 3 when the thought has text. Otherwise it is
            // 1 for an anonymous question, which also forces individual recipients, and 2 for
            // anything else.
            if (!StringHelper.isEmpty(temp)) {
                loadAnonymousView(
                    isAnonymous,
                    isQnAWithClassroom = 3
                )
            } else {
                val isQnAWithClassroom: Int = if (thought.getIsQAnonymous(null) == true) {
                    mPostData?.recipient_type = RecipientType.INDIVIDUAL
                    1
                } else {
                    2
                }
                loadAnonymousView(
                    isAnonymous,
                    isQnAWithClassroom
                )
            }
            binding.classroomSelectionLayout.visibility = View.VISIBLE
        }
    }

    private fun setUpViewModel(nid: Int) {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val liveDataObserver = mClassroomViewModel.getClassroomById(nid.toString())
        // Null emissions are ignored. The observer waits for the classroom row to arrive.
        liveDataObserver.observe(viewLifecycleOwner, object : Observer<ClassroomEntity?> {
            override fun onChanged(classroomEntity: ClassroomEntity?) {
                if (classroomEntity != null) {
                    mSelectedClassroom.clear()
                    // The observer removes itself after the first non-null classroom, so later
                    // database updates don't reset the selection.
                    liveDataObserver.removeObserver(this)
                    val id: Int = classroomEntity.getId()
                    val classroomImage: String = classroomEntity.getClassroomImage()
                    val classroomName: String = classroomEntity.getClassroomName()
                    val permissions: String = classroomEntity.getClassroomPermission()
                    val classroom = Classroom(id)
                    classroom.name = classroomName
                    classroom.image = classroomImage
                    // No separate cover image is read, so the classroom image serves as both.
                    classroom.coverImage = classroomImage
                    classroom.permissions = permissions
                    // The selection always holds exactly this one classroom, because it was
                    // cleared above.
                    mSelectedClassroom.add(classroom)
                    setUpClassroomChips(true)
                }
            }
        }
        )
    }

}
