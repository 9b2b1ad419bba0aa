package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private var mDraftScheduledViewModel: DraftScheduledLockerViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_edit_draft_scheduled, container, false)
        // Defaults to the draft flow when the arguments are missing or lack the type key.
        draftScheduledPostType = EditDraftScheduledPostActivity.DraftSchedulePostType.DRAFT_POST
        if (arguments != null && requireArguments()
                .containsKey(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY)
        ) {
            // The cast throws ClassCastException if the stored value is not a
            // DraftSchedulePostType.
            draftScheduledPostType = requireArguments()
                .getSerializable(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY) as EditDraftScheduledPostActivity.DraftSchedulePostType
        }
        attachmentContainerParent =
            view.findViewById(R.id.attachment_container_parent)
        scheduledContainer = view.findViewById(R.id.schedule_container)
        scheduledView = view.findViewById(R.id.schedule_date_view)
        txtScheduleDate = view.findViewById(R.id.txt_schedule_date)
        txtScheduleTime = view.findViewById(R.id.txt_schedule_time)
        // Scheduled posts show the date controls straight away, before the scheduled feed delivers
        // any data.
        if (draftScheduledPostType === EditDraftScheduledPostActivity.DraftSchedulePostType.SCHEDULED_POST) {
            scheduledContainer.visibility = View.VISIBLE
            scheduledView.visibility = View.VISIBLE
        }
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        parentLayout = view.findViewById(R.id.parent_layout)
        EventBus.getDefault().register(this)
        // mPostData is taken from the host only when it is an EditDraftScheduledPostActivity.
        // Otherwise it stays null until an observer below sets it.
        if (activity is EditDraftScheduledPostActivity) mPostData =
            (activity as EditDraftScheduledPostActivity).getData()
        app = App.getInstance()
        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)
        setUpActivityLauncher()
        // Picking a mention inserts it into the editor and lists it as a material attachment
        mentionAdapter = MentionAdapter(requireActivity(), mentionList,
            MentionAdapter.MentionClickListener { materialObject ->
                val groupString: String =
                    App.objectMapper.writeValueAsString(materialObject.getGroups())
                val item = AtItem(
                    materialObject.getEntityType(), materialObject.getLabel(),
                    materialObject.getEntityId().toString(), groupString
                )
                // The suggestion popup is dismissed before the mention is inserted.
                if (popupWindow != null) popupWindow!!.dismiss()
                val materialObjectList: MutableList<Mentions> = ArrayList()
                materialObjectList.add(materialObject)
                // The tag API listener is detached while the mention is inserted, so editing the
                // text cannot call back into this fragment. It is re-attached once the insertion
                // and the trailing space are done.
                if (atTag != null) atTag!!.setUpTagApiListener(null)
                for (mention in materialObjectList) {
                    val groups: String =
                        App.objectMapper.writeValueAsString(mention.getGroups())
                    val item1 = AtItem(
                        mention.getEntityType(), mention.getLabel(),
                        mention.getEntityId().toString(),
                        groups
                    )
                    // The trailing space separates the inserted mention from the text typed after
                    // it.
                    item1.mName = item1.mName + " "
                    if (atTag != null) atTag!!.insertAtMaterial(
                        item1,
                        edRichText.getSelectionStart()
                    )
                    // Each picked mention is also stored as an attachment with mime "material", so
                    // it appears in the attachment list.
                    val model = InstructionModel()
                    model.fileMime = "material"
                    model.materialModel = mention
                    addAttachmentPostList.add(model)
                }
                edRichText.append(" ")
                if (atTag != null) {
                    atTag!!.setUpTagApiListener(this@EditDraftScheduledPostFragment)
                }
                // Rebuilds the attachment list so the newly added material entry is shown.
                setUpRecyclerViewForListingAttachment()
            })
        initViews(view)
        setUpListener()
        val bundle =
            arguments
        thoughtId = bundle?.getString(EditDraftScheduledPostActivity.THOUGHT_ID_KEY);
        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        mDraftScheduledViewModel =
            ViewModelProvider(this).get(DraftScheduledLockerViewModel::class.java)
        // Only one feed is observed, depending on the type. The observers are tied to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        if (draftScheduledPostType === EditDraftScheduledPostActivity.DraftSchedulePostType.DRAFT_POST) {
            mDraftScheduledViewModel?.setDraftData(thoughtId);
            mDraftScheduledViewModel?.getmDraftFeed()
                ?.observe(viewLifecycleOwner) { draftPostEntity ->
                    mPostData = CreateNewPostActivity.NewPostData.getEntityData(draftPostEntity)
                    // Drafts have no due date, so the date and time labels are hidden.
                    txtScheduleDate.setVisibility(View.GONE)
                    txtScheduleTime.setVisibility(View.GONE)
                    setUpData()
                }
        } else {
            mDraftScheduledViewModel?.setScheduledData(thoughtId);
            mDraftScheduledViewModel?.getmScheduledFeed()
                ?.observe(viewLifecycleOwner) { scheduledPostEntity ->
                    mPostData =
                        CreateNewPostActivity.NewPostData.getEntityData(scheduledPostEntity)
                    scheduledContainer.visibility = View.VISIBLE
                    scheduledView.visibility = View.VISIBLE
                    // This needs the mPostData set just above, because it reads schedule_dueDate
                    // through a non-null assertion.
                    setUpScheduleData()
                    setUpData()
                }
        }
        return view
    }

    private lateinit var parentLayout: RelativeLayout
    private var mentionAdapter: MentionAdapter? = null
    private var mentionList: List<Mentions>? = null
    private var thoughtId: String? = null

    private lateinit var edRichText: AREditText
    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var scheduledContainer: LinearLayout
    private lateinit var scheduledView: View
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var draftScheduledPostType: EditDraftScheduledPostActivity.DraftSchedulePostType
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private val TAG_HELPER = ""
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var app: App
    private lateinit var helper: ServiceHelper
    private var tagHelper: ServiceHelper? = null
    private var popupWindow: PopupWindow? = null
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private lateinit var editorView: View
    private lateinit var editorTopView: View
    /**
     * Formats schedule_dueDate as epoch milliseconds, using the default locale and time zone. A
     * due date in the current year shows the month and day only ("MMM dd"). Any other year adds ",
     * yyyy". The time is always shown in 12-hour "hh:mm a" form. This throws if mPostData is null.
     */
    private fun setUpScheduleData() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mPostData!!.schedule_dueDate
        val sdfSameYear = SimpleDateFormat("MMM dd, yyyy")
        val sdf = SimpleDateFormat("MMM dd")
        val sdfTime = SimpleDateFormat("hh:mm a")
        val selectedYear = calendar[Calendar.YEAR]
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        if (selectedYear == currentYear) {
            txtScheduleDate.text = sdf.format(Date(calendar.timeInMillis))
        } else {
            txtScheduleDate.text = sdfSameYear.format(Date(calendar.timeInMillis))
        }
        txtScheduleTime.text = sdfTime.format(Date(calendar.timeInMillis))
    }
}
