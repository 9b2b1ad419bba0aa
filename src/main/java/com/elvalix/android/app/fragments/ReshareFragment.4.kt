package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.HrefExtractor
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Html
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {


    private lateinit var pollContainer: RelativeLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var edRichText: AREditText
    private lateinit var pollView: View
    private lateinit var txtPoll: TextView
    private lateinit var ivPoll: ImageView
    private lateinit var dueDateView: View
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView

    lateinit var txtPollOptionCount: TextView
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    var thoughtId: String? = null
    private var newsFeedViewModel: NewsFeedViewModel? = null
    private var postType: Contract.PostType? = null
    private var atTag: ARE_ToolItem_At? = null


    private fun setUpData() {
        val bundle = arguments

        // The id is read back under the same key that newInstance writes.
        thoughtId = bundle?.getString(EditPostActivity.THOUGHT_ID_KEY)
        newsFeedViewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        ServiceHelper(requireContext()).getThought(thoughtId, 0, false)
        newsFeedViewModel?.setThoughtData(thoughtId)
    }

    private fun setUpEditData() {
        setUpClassroomChips(false)
        // The tag listener is detached while the saved post is loaded into the editor, so
        // inserting existing tags does not call back into this fragment. It is reattached after
        // setRichTextData.
        atTag?.setUpTagApiListener(null)
        setUpRecyclerViewForListingAttachment()
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE

            if (mPostData?.homework_dueDate != null) {
                // Formatting uses the device's default locale and time zone, so the shown date
                // depends on where the app runs.
                val formatter = SimpleDateFormat("dd MMM, yyyy")
                val date =
                    formatter.format(
                        Date(
                            mPostData?.homework_dueDate!! * 1000
                        )
                    )

                txtDueDate.text = date
            }

            if (mPostData?.homework_dueTime != null) {

                val formatter = SimpleDateFormat("hh:mm a")
                val time =
                    formatter.format(
                        Date(
                            mPostData?.homework_dueTime!! * 1000
                        )
                    )
                txtDueTime.text = time
            }

            if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()
            ) {
                pollContainer.visibility = View.VISIBLE

                txtPollOptionCount.text =
                    (mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1
                    ) getString(R.string.options) else getString(R.string.option))
            }

        } else if (postType == Contract.PostType.QUESTION) {
            if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()
            ) {
                pollContainer.visibility = View.VISIBLE

                pollView.visibility = View.VISIBLE
                txtPoll.setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.black)
                )
                txtPollOptionCount.visibility = View.VISIBLE
                ivPoll.visibility = View.GONE
                txtPollOptionCount.text =
                    (mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1
                    ) getString(R.string.options) else getString(R.string.option))
                updatePollOptionCount(mPostData?.poll_options!!.size)
            }
        }
        setRichTextData()

        atTag?.setUpTagApiListener(this)
    }

    private fun setRichTextData() {
        // The HTML is rendered first so that link titles can be found in the editable text below.
        edRichText.fromHtml(mPostData?.postText)
        // replace tagged links with tag items
        val hrefExtractor = HrefExtractor()
        val listHref = hrefExtractor.getHrefLinks(mPostData?.postText)
        if (listHref.isNotEmpty()) {
            for (hrefValue in listHref) {
                // indexOf finds only the first occurrence of the title. If the same title appears
                // twice, the earlier one is replaced. A title that is not found (-1) is skipped.
                val matchIndex = edRichText.editableText!!.indexOf(hrefValue.title)
                if (matchIndex != -1) {
                    val docs: Document = Jsoup.parse(hrefValue.link)
                    val element = docs.select("a").first()
                    // Only anchors that carry an entity-id become tag items. Any other link stays
                    // as plain text in the editor.
                    if (element.hasAttr("entity-id")) {
                        val id: String = element.attr("entity-id")
                        val entityTpe: String = element.attr("entity-type")

                        val tagModel = AtItem(
                            entityTpe,
                            hrefValue.title,
                            id, null
                        )

                        // The deleted length is the rendered text length of the link, not its HTML
                        // length, because the editor holds rendered text after fromHtml. The tag
                        // item is then inserted at the same index.
                        edRichText.editableText.delete(
                            matchIndex,
                            matchIndex + Html.fromHtml(hrefValue.link).length
                        )
                        atTag?.insertMaterialAtIndex(tagModel, matchIndex)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // No events are delivered to this fragment once its view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the intent carries a failed post, that post is loaded instead. The extra is cast
        // directly to NewPostData.
        if (activity != null && requireActivity().intent.hasExtra(
                ReshareActivity.POST_DATA_FAILED
            )
        ) {
            loadFailedPost(
                requireActivity().intent
                    .getSerializableExtra(ReshareActivity.POST_DATA_FAILED) as CreateNewPostActivity.NewPostData
            )
        }
    }

    companion object {
        fun newInstance(thoughtId: String?): ReshareFragment {
            val reshareFragment = ReshareFragment()
            val bundles = Bundle()
            bundles.putString(EditPostActivity.THOUGHT_ID_KEY, thoughtId)
            reshareFragment.arguments = bundles
            return reshareFragment
        }
    }
}
