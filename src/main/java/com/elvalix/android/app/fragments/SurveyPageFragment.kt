/*
 * Shows one survey page: it reads the page model, the zero-based page index and the total page
 * count from the fragment arguments, then fills a header with a partly bold "Page N of M" label,
 * the title and an HTML description, and lists the page's questions in a RecyclerView through
 * TakeSurveyQuestionAdapter. The host activity must implement the adapter's save-response and
 * navigation listeners, because the fragment casts requireActivity() to both. Editor focus reports
 * from the adapter set mPosition, and keyboard changes pushed in through updateKeyboardVisibility
 * then pass the view holder at that position to the activity's UpdateRichTextListener. Colors come
 * from DarkModeUtils and can be applied again later through setUpColor.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.TakeSurveyActivity
import com.elvalix.android.app.adapter.TakeSurveyQuestionAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SurveyPagesModel
import com.elvalix.android.app.models.SurveyQuestionModel
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.editor.render.AreTextView
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link

class SurveyPageFragment : Fragment() {
    private var mSurveyPage: SurveyPagesModel? = null
    private val mList: ArrayList<SurveyQuestionModel> = arrayListOf()
    private lateinit var txtPageCount: TextView
    private lateinit var txtSurveyTitle: TextView
    private lateinit var txtSurveyDesc: AreTextView
    private lateinit var pageDetailsContainer: RelativeLayout
    /**
     * Adapter position of the question whose editor last reported focus, so keyboard changes can
     * be tied to a row; it stays -1 until the adapter first calls onUpdateLink.
     */
    private var mPosition: Int = -1
    var isKeyboardOpen = false
    /**
     * Assigned only when the attaching context implements the interface, so the host activity has
     * to provide it before scrollToView can report anything.
     */
    private lateinit var updateRichTextListener: UpdateRichTextListener

    interface UpdateRichTextListener {
        fun onUpdateRichText(hasFocus: Boolean, holder: TakeSurveyQuestionAdapter.SurveyViewHolder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpdateRichTextListener) {
            updateRichTextListener = context
        }
    }

    private lateinit var questionRecyclerView: RecyclerView
    private lateinit var takeSurveyQuestionAdapter: TakeSurveyQuestionAdapter
    private var mQuestionId: Int = -1
    /**
     * Zero-based page index; setUpData adds 1 before showing it.
     */
    private var mCurrentPage: Int = 1
    private var mSurveyPageSize: Int = 0
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtSeeMore: TextView
    /**
     * Builds the header. With mCurrentPage 0 and mSurveyPageSize 3 the label reads "Page 1 of 3",
     * and the bold span covers only "Page 1", which is characters 0 to 6.
     */
    private fun setUpData() {
        val text = "Page ${mCurrentPage + 1} of $mSurveyPageSize"
        val spannable = SpannableString(text)
        spannable.setSpan(
            CustomTypefaceSpan(
                "",
                Typeface.create("sans-serif", Typeface.BOLD)
            ),
            0,
            "Page ${mCurrentPage + 1}".length,
            0
        )
        txtPageCount.text = spannable
        // onCreateView returns before this runs when the page is null, so the forced unwrap here
        // does not fail.
        txtSurveyTitle.text = mSurveyPage!!.title
        if (mSurveyPage!!.description != null) {
            if (mSurveyPage!!.description.isNotEmpty()) {
                // The HTML is first converted to spanned text, then leading line breaks and
                // trailing spacing are removed. The view is filled and shown only if some text is
                // left.
                txtSurveyDesc.getSpannedfromHtml(mSurveyPage!!.description, null).apply {
                    val text =
                        TakeSurveyQuestionAdapter.removeEmptySpacingAndLineBreaksFromEnd(
                            TakeSurveyQuestionAdapter.removeLineBreaksFromStartAndInsertStr(
                                "",
                                this
                            )
                        )
                    if (text != null && text.isNotEmpty()) {
                        txtSurveyDesc.text = text
                        txtSurveyDesc.visibility = View.VISIBLE

                        // Posted so the line count is read after the new text has been laid out.
                        txtSurveyDesc.post {
                            seeMoreAndLess(txtSurveyDesc, txtSeeMore)
                        }
                    }
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_survey_page, container, false)
        if (arguments != null) {
            mSurveyPage = requireArguments().get(SURVEY_PAGE_KEY) as SurveyPagesModel?
            mCurrentPage = requireArguments().getInt(CURRENT_PAGE_KEY)
            mSurveyPageSize = requireArguments().getInt(SURVEY_PAGES_SIZE_KEY)
            if (requireArguments().containsKey(TakeSurveyActivity.QUESTION_ID)) {
                mQuestionId = requireArguments().getInt(TakeSurveyActivity.QUESTION_ID)
            }
        }
        // With no page or no question list the activity is closed, and the view is returned before
        // initViews, so none of the lateinit views get set.
        if (mSurveyPage == null || mSurveyPage!!.questions == null) {
            requireActivity().finish()
            return view
        }
        // mList is a field that outlives the view, so it is cleared first; otherwise recreating
        // the view would add the questions twice.
        mList.clear()
        mList.addAll(mSurveyPage!!.questions)
        initViews(view)
        setUpData()
        setUpColor()
        return view
    }

    /**
     * Entry point for the host to report keyboard state; that state is passed on for whichever row
     * last had focus.
     */
    fun updateKeyboardVisibility(value: Boolean) {
        isKeyboardOpen = value
        scrollToView(value)
    }

    private fun scrollToView(hasFocus: Boolean) {
        // Does nothing when the row at mPosition is not currently laid out, because then no holder
        // is found.
        questionRecyclerView.findViewHolderForAdapterPosition(mPosition)
            .let { holder ->
                if (holder != null) {
                    if (holder is TakeSurveyQuestionAdapter.SurveyViewHolder) {
                        updateRichTextListener.onUpdateRichText(hasFocus, holder)
                    }
                }
            }
    }

    private fun initViews(view: View) {
        pageDetailsContainer = view.findViewById(R.id.page_details_container)
        scrollView = view.findViewById(R.id.scrollview)
        txtSeeMore = view.findViewById(R.id.txt_survey_see_more)
        questionRecyclerView = view.findViewById(R.id.question_recyclerview)
        questionRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        takeSurveyQuestionAdapter =
            TakeSurveyQuestionAdapter(requireActivity(),
                mList,
                requireActivity() as TakeSurveyQuestionAdapter.SaveResponseListener,
                requireActivity() as TakeSurveyQuestionAdapter.UpdateNavigationButtonViewsListener,
                object :
                    TakeSurveyQuestionAdapter.UpdateLinkObjectListener {
                    override fun onUpdateLink(
                        hasFocus: Boolean,
                        areToolitemLink: ARE_Style_Link?,
                        mEditorLayout: LinearLayout,
                        position: Int
                    ) {
                        // The first call reports the previously focused row and the second reports
                        // the new one at position, so both the old and the new editor receive the
                        // same hasFocus value.
                        scrollToView(hasFocus)
                        mPosition = position
                        scrollToView(hasFocus)
                    }

                },
                object : TakeSurveyQuestionAdapter.ShowHideViewHolder {
                    // Shows or hides the editor layout of the row at position, and does nothing if
                    // that row is off screen.
                    override fun onShowHideViewsHolder(position: Int, hasFocus: Boolean) {
                        questionRecyclerView.findViewHolderForAdapterPosition(position)
                            .let { holder ->
                                if (holder is TakeSurveyQuestionAdapter.SurveyViewHolder) {
                                    holder.editorLayout.visibility =
                                        if (hasFocus) View.VISIBLE else View.GONE
                                }
                            }
                    }

                })
        txtSurveyTitle = view.findViewById(R.id.txt_survey_title)
        txtSurveyDesc = view.findViewById(R.id.txt_survey_desc)
        txtSurveyDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        txtPageCount = view.findViewById(R.id.txt_page_count)
        questionRecyclerView.adapter = takeSurveyQuestionAdapter
        // When a question ID was passed in, the loop looks for the first question with that ID,
        // and break stops it after the first match.
        if (mQuestionId != -1) {
            for (i in 0 until mList.size) {
                if (mList[i].questionId.toInt() == mQuestionId) {
                    // Scroll to the requested question once the list has been laid out
                    questionRecyclerView.post {
                        questionRecyclerView.findViewHolderForAdapterPosition(i)
                            .let { holder ->
                                if (holder is TakeSurveyQuestionAdapter.SurveyViewHolder) {
                                    // Scrolls the outer NestedScrollView to 100 px below the row's
                                    // top edge inside the RecyclerView.
                                    scrollView.scrollY =
                                        holder.itemView.y.toInt() + 100
                                }
                            }
                    }
                    break
                }
            }
        }
    }

    /**
     * The toggle's tag holds the state: true means the text is collapsed and the next tap expands
     * it. For example, a 5-line description starts clamped to 2 lines with the toggle shown, while
     * a 2-line description hides the toggle and keeps every line.
     */
    private fun seeMoreAndLess(txtSurveyDesc: AreTextView, txtSurveyDesReadMore: TextView) {
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtSurveyDesReadMore,
            DarkModeEnum.PRIMARY_COLOR,
            1F
        )
        // Posted again so lineCount reflects the laid-out text before the clamp is chosen.
        txtSurveyDesc.post {
            if (txtSurveyDesc.lineCount > 2) {
                txtSurveyDesReadMore.visibility = View.VISIBLE
                txtSurveyDesc.maxLines = 2
                txtSurveyDesReadMore.tag = true
            } else {
                txtSurveyDesReadMore.visibility = View.GONE
                txtSurveyDesc.maxLines = Int.MAX_VALUE
            }
        }

        // Each tap swaps the label between see less and see more, switches maxLines between
        // unlimited and 2, and flips the tag.
        txtSurveyDesReadMore.setOnClickListener {
            val tag = it.tag as Boolean
            if (tag) {
                txtSurveyDesReadMore.text = resources.getString(R.string.see_less)
                txtSurveyDesc.maxLines = Int.MAX_VALUE
                txtSurveyDesReadMore.tag = false
            } else {
                txtSurveyDesReadMore.text = resources.getString(R.string.see_more)
                txtSurveyDesc.maxLines = 2
                txtSurveyDesReadMore.tag = true
            }
        }
    }

    /**
     * Public so the host can apply colors again after the mode changes; it returns early while the
     * fragment is not added to an activity.
     */
    fun setUpColor() {
        if (!isAdded) {
            return
        }
        DarkModeUtils.setUpColor(
            requireActivity(),
            questionRecyclerView,
            DarkModeEnum.BACKGROUND_COLOR,
            1F
        )
        // Asks the adapter to bind its rows again so the question rows pick up the current colors.
        takeSurveyQuestionAdapter.notifyDataSetChanged()
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtPageCount,
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1F
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            txtSurveyDesc,
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1F
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            txtSurveyTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1F
        )
        DarkModeUtils.setUpColor(
            requireActivity(),
            pageDetailsContainer,
            DarkModeEnum.SURFACE_COLOR, 1F
        )
    }

    /**
     * Argument keys read in onCreateView; the question ID key is taken from
     * TakeSurveyActivity.QUESTION_ID.
     */
    companion object {
        val SURVEY_PAGE_KEY = "SURVEY_PAGE_KEY"
        val CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY"
        val SURVEY_PAGES_SIZE_KEY = "SURVEY_PAGES_SIZE_KEY"

    }
}
