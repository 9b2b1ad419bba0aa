/*
 * Shows a bottom sheet where the user picks news feed filters and hands the choice to the parent
 * fragment: a popular hashtag, one of three post types, a sort order and, for parents, which
 * groups' posts to show. onCreateView binds the views, registers with EventBus, asks ServiceHelper
 * for popular hashtags and restores the previous choice from the arguments. The hashtag list is
 * filled later, when the matching event reaches onEventMainThread. The selected post type lives in
 * mPostType, which the three highlight methods both read and write, so tapping the selected type
 * clears it and tapping another switches to it. Pressing Apply reads mPostType, the sort buttons,
 * the adapter's chosen term and showPostToParent, and passes them to ApplyClickListener.
 */
package com.elvalix.android.app.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.Contract.PostType
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.BottomSheetHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.util.Locale

@SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
public class FilterNewsFeedBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment, which onAttach picks up. hashTag is whatever the adapter
     * reports as selected. type is a post type name in lowercase, such as "thought", or null when
     * no type is chosen. sortComment is 1 when the comment sort button is checked and 0 otherwise.
     * showPostToParent carries the radio choice; Apply always passes it explicitly rather than
     * relying on the default.
     */
    public interface ApplyClickListener {
        public fun onApplyClick(
                hashTag: String?,
                type: String?,
                sortComment: Int,
                showPostToParent: ShowPostToParent = ShowPostToParent.ALL
        )
    }

    /**
     * Set in onAttach only when the parent fragment implements ApplyClickListener; while it is
     * null, pressing Apply sends nothing.
     */
    private var applyClickListener: ApplyClickListener? = null
    private lateinit var ivCross: ImageView
    private lateinit var txtSelectPostType: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtSortByTitle: TextView
    private lateinit var txtShowPostToParentTitle: TextView
    private lateinit var rdSortComment: AppCompatRadioButton
    private lateinit var rdSortPost: AppCompatRadioButton
    private lateinit var rgShowPostFrom: RadioGroup
    private lateinit var rdShowPostFromAll: AppCompatRadioButton
    private lateinit var rdShowPostFromMyGroups: AppCompatRadioButton
    private lateinit var rdShowPostFromChildrenGroups: AppCompatRadioButton
    private lateinit var txtThought: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var txtHomework: TextView
    private lateinit var thoughtView: View
    private lateinit var questionView: View
    private lateinit var homeworkView: View
    private lateinit var ivThought: ImageView
    private lateinit var ivQuestion: ImageView
    private lateinit var ivHomework: ImageView

    private lateinit var llThought: LinearLayout
    private lateinit var llQuestion: LinearLayout
    private lateinit var llHomework: LinearLayout
    private lateinit var parentLayout: RelativeLayout
    private lateinit var hashTagContainer: LinearLayout

    private lateinit var btnApply: Button

    /**
     * Currently selected post type, or null for none. The highlight methods treat it as toggle
     * state: a tap on the type already stored clears it, and any other tap stores the tapped type.
     * Apply turns it into the lowercase type string.
     */
    private var mPostType: PostType?=null

    private lateinit var hashTagRecycler: RecyclerView
    private lateinit var mToolbar: Toolbar

    /**
     * Built in initViews before any other view work, because setUpDefaultView and setUpColor call
     * notifyDataSetChanged on it.
     */
    private lateinit var hashTagAdapter: BottomSheetHashTagAdapter
    /**
     * Assigned in onCreateView. Its hashtag request is answered asynchronously through EventBus
     * rather than by a return value.
     */
    private lateinit var helper: ServiceHelper
    /**
     * Backing list shared with hashTagAdapter. onEventMainThread clears and refills it in place,
     * so the adapter has to be notified after each change.
     */
    private val mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    /**
     * Choice sent with Apply. Only the radio group listener updates it, so it stays ALL when the
     * group is never checked, as for users who are not parents.
     */
    private var showPostToParent: ShowPostToParent = ShowPostToParent.ALL

    /**
     * Expands the sheet fully as soon as it is shown instead of leaving it at its peek height. The
     * lookup runs inside the show listener, so it searches a dialog that is already showing. The
     * cast to FrameLayout throws if design_bottom_sheet is not found.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_filter_news_feed_bottom_sheet_dialog, container, false)

        val app = App.getInstance()
        // Parent status comes from a site permission that defaults to false. It decides whether
        // the saved show-from choice is restored. initViews also needs a classroom count above
        // zero before that option is visible.
        val isParent = app.getSitePermission("have children", false)

        // initViews must run first because it creates the adapter and installs the listeners that
        // showPreviousSelectedData and setUpColor rely on.
        initViews(view, isParent, app)
        // Registered here and unregistered in onDestroyView, so hashtag events reach this fragment
        // only while its views exist. The request two lines below is answered by
        // onEventMainThread.
        EventBus.getDefault().register(this)
        helper = ServiceHelper(activity)
        helper.getPopularHastagsFilter()

        // An arguments Bundle is required; requireArguments throws IllegalStateException without
        // one. A missing SORT_COMMENT_KEY reads as 0, which selects sort by post.
        val mHashTag = requireArguments().getString(HASHTAG_KEY)
        val mSortNo = requireArguments().getInt(SORT_COMMENT_KEY)
        val mType = requireArguments().getString(POST_TYPE_KEY)
        // A missing or null entry falls back to the field's value, which is ALL on a new instance.
        // The field itself is not assigned here; it picks up the restored value only through the
        // radio group listener.
        val showPostToParent: ShowPostToParent = requireArguments().getSerializable(SHOW_POST_TO_PARENT) as ShowPostToParent? ?: showPostToParent

        showPreviousSelectedData(mHashTag, mSortNo, mType, showPostToParent, isParent)

        // Runs last so the colours land on top of the restored selection. setUpColor may also call
        // setUpDefaultView again.
        setUpColor()

        return view
    }

    /**
     * Applies the site's theme colours to the sheet's views, using DarkModeUtils and shared
     * preferences. It is public and can run again on a live view. Each run rebinds the hashtag
     * rows. When the arguments hold neither a post type nor a hashtag, it also resets the type
     * tiles through setUpDefaultView.
     */
    public fun setUpColor(){
        // The stored string is passed to Color.parseColor, which throws IllegalArgumentException
        // on text it cannot read. When nothing is stored, all the radio tinting below is skipped.
        val secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)

        // btnApply is styled twice, with two different colour roles; DarkModeUtils decides which
        // property each role sets.
        DarkModeUtils.setUpColor(
                requireActivity(),
                btnApply,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                btnApply as View,
                DarkModeEnum.PRIMARY_COLOR,
                1f
        )

        if(secondaryTextColor != null){


            // Each show-from radio gets its own mutated copy of the theme's single-choice
            // indicator. mutate() detaches the copy's state, so its tint does not spread to other
            // users of the same resource, and a separate copy per button keeps their checked
            // states apart. The state list paints the checked state in the primary colour and
            // every other state in the secondary text colour.
            val drawablePrimary = ContextCompat.getDrawable(requireContext(),
                    run { val outValue = TypedValue()
                        requireContext().theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, outValue, true)
                        return@run outValue.resourceId })?.mutate()
            drawablePrimary?.setTintList(
                    ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf()
                            ),
                            intArrayOf(
                                    ViewUtils.getPrimaryColor(context),
                                    Color.parseColor(secondaryTextColor)
                            )
                    )
            )
            // Set as the right-hand compound drawable, so the indicator appears after the label
            // text.
            rdShowPostFromAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawablePrimary, null)

            val drawable = ContextCompat.getDrawable(requireContext(),
                    run { val outValue = TypedValue()
                        requireContext().theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, outValue, true)
                        return@run outValue.resourceId })?.mutate()
            drawable?.setTintList(
                    ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf()
                            ),
                            intArrayOf(
                                    ViewUtils.getPrimaryColor(context),
                                    Color.parseColor(secondaryTextColor)
                            )
                    )
            )
            rdShowPostFromMyGroups.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

            val drawable2 = ContextCompat.getDrawable(requireContext(),
                    run { val outValue = TypedValue()
                        requireContext().theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, outValue, true)
                        return@run outValue.resourceId })?.mutate()
            drawable2?.setTintList(
                    ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf()
                            ),
                            intArrayOf(
                                    ViewUtils.getPrimaryColor(context),
                                    Color.parseColor(secondaryTextColor)
                            )
                    )
            )
            rdShowPostFromChildrenGroups.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null)

            // The sort buttons are tinted through buttonTintList on their own button instead of
            // through a replaced drawable, with the same checked and default colour pair.
            rdSortComment.buttonTintList = ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()
                    ),
                    intArrayOf(
                            ViewUtils.getPrimaryColor(context),
                            Color.parseColor(secondaryTextColor)
                    )
            )
            rdSortPost.buttonTintList = ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()
                    ),
                    intArrayOf(
                            ViewUtils.getPrimaryColor(context),
                            Color.parseColor(secondaryTextColor)
                    )
            )
        }

        DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                mToolbar,
                DarkModeEnum.NAV_BAR_BG,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                ivCross,
                DarkModeEnum.NAV_BAR_TEXT,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                txtTitle,
                DarkModeEnum.NAV_BAR_TEXT,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                txtSelectPostType,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                txtSortByTitle,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                txtShowPostToParentTitle,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                rdShowPostFromAll,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                rdShowPostFromMyGroups,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                rdShowPostFromChildrenGroups,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        // These labels are not fields, so each call looks them up under parentLayout.
        val txtLatestComment = parentLayout.findViewById<TextView>(R.id.txt_latest_comment)
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtLatestComment,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        val txtLatestCommentDesc = parentLayout.findViewById<TextView>(R.id.txt_latest_comment_desc)
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtLatestCommentDesc,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        val txtLatestPost = parentLayout.findViewById<TextView>(R.id.txt_latest_post)
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtLatestPost,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        val txtLatestPostDesc = parentLayout.findViewById<TextView>(R.id.txt_latest_post_desc)
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtLatestPostDesc,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        val txtSelectHashTagTitle = parentLayout.findViewById<TextView>(R.id.txt_select_hashtag)
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtSelectHashTagTitle,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
        )

        // Rebinds every hashtag row after the colours above are set.
        hashTagAdapter.notifyDataSetChanged()



        // Same condition as in initViews: the type tiles are drawn in their neutral look only when
        // the arguments carry neither a post type nor a hashtag. When arguments is null, the check
        // fails and nothing is reset.
        if (arguments != null && !requireArguments().containsKey(POST_TYPE_KEY) && !requireArguments().containsKey(HASHTAG_KEY)) {
            setUpDefaultView()
        }
    }

    /**
     * Only a parent fragment can receive Apply; a host activity that implements ApplyClickListener
     * is ignored.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ApplyClickListener) {
            applyClickListener = parentFragment as ApplyClickListener
        }
    }

    /**
     * Restores the state the feed was last filtered with. The isAdded guard avoids running on a
     * detached fragment, where requireActivity in the highlight methods would throw. Example:
     * mSortNo 1, mType "question" and MY_GROUPS for a parent check the comment sort, highlight
     * Question and check My groups. mSortNo 0 or 2 checks the post sort instead.
     */
    private fun showPreviousSelectedData(
            mHashTag: String?,
            mSortNo: Int,
            mType: String?,
            showPostToParent: ShowPostToParent,
            isParent: Boolean)
    {
        if (isAdded) {
            if (mSortNo == 1) {
                rdSortComment.isChecked = true
                rdSortPost.isChecked = false
            } else {
                rdSortPost.isChecked = true
                rdSortComment.isChecked = false
            }
            // The hashtag selection is handed to the adapter; a null hashtag leaves the adapter's
            // current selection untouched.
            showSelectedHashTag(mHashTag)
            // Cleared first because each highlight method deselects when mPostType already equals
            // its type. With null, the call below always selects.
            mPostType = null
            if (mType != null) {
                // Types are compared lowercased with Locale.ROOT because Apply sends them that
                // way; e.g. HOMEWORK is sent as "homework" and must match when the sheet reopens.
                // An unknown value leaves no type selected.
                val homeworkType: String =
                        PostType.HOMEWORK.name.lowercase(Locale.ROOT)
                if (mType == homeworkType) {
                    highLightHomeworkType()
                } else {
                    val questionType: String =
                            PostType.QUESTION.name.lowercase(Locale.ROOT)
                    if (mType == questionType) {
                        highLightQuestionType()
                    } else {
                        val thoughtType: String =
                                PostType.THOUGHT.name.lowercase(Locale.ROOT)
                        if (mType == thoughtType) {
                            highlightThoughtType()
                        }
                    }
                }
            }
            // Restored whenever the user is a parent, even if the group was hidden for having no
            // classrooms. check() fires the listener from setUpListener when the selection
            // changes, which is how showPostToParent gets the restored value. CHILDREN_GROUP and
            // any value not matched above check the children option.
            if(isParent){
                when (showPostToParent) {
                    ShowPostToParent.ALL -> {
                        rgShowPostFrom.check(rdShowPostFromAll.id)
                    }
                    ShowPostToParent.MY_GROUPS -> {
                        rgShowPostFrom.check(rdShowPostFromMyGroups.id)
                    }
                    else -> {
                        rgShowPostFrom.check(rdShowPostFromChildrenGroups.id)
                    }
                }
            }
        }
    }

    private fun showSelectedHashTag(mHashTag: String?) {
        if (mHashTag != null) {
            hashTagAdapter.showSelectedHashTag(mHashTag)
        }
    }

    /**
     * Binds every view field, so no lateinit field may be read before this runs. The order
     * matters: the adapter exists before setUpDefaultView calls notifyDataSetChanged, and the
     * listeners are installed before showPreviousSelectedData calls check().
     */
    private fun initViews(view: View, isParent: Boolean, app: App) {
        hashTagAdapter = BottomSheetHashTagAdapter(requireActivity(), mListHashTag)
        txtSelectPostType = view.findViewById(R.id.txt_select_post_type)
        txtTitle = view.findViewById(R.id.txt_title)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtSortByTitle = view.findViewById(R.id.txt_sort_by_title)
        mToolbar = view.findViewById(R.id.mToolbar)
        rdSortComment = view.findViewById(R.id.rd_sort_comment)
        rdSortPost = view.findViewById(R.id.rd_sort_post)
        hashTagContainer = view.findViewById(R.id.hashtag_container)
        ivCross = view.findViewById(R.id.ivCross)
        llThought = view.findViewById(R.id.ll_thought)
        llQuestion = view.findViewById(R.id.ll_question)
        llHomework = view.findViewById(R.id.ll_homework)
        txtThought = view.findViewById(R.id.txt_thought)
        txtQuestion = view.findViewById(R.id.txt_question)
        txtHomework = view.findViewById(R.id.txt_homework)
        thoughtView = view.findViewById(R.id.thought_view)
        questionView = view.findViewById(R.id.question_view)
        homeworkView = view.findViewById(R.id.homework_view)
        ivThought = view.findViewById(R.id.iv_thought)
        ivHomework = view.findViewById(R.id.iv_homework)
        ivQuestion = view.findViewById(R.id.iv_question)
        btnApply = view.findViewById(R.id.btn_apply)
        hashTagRecycler = view.findViewById(R.id.hash_tag_recyclerview)
        txtShowPostToParentTitle = view.findViewById(R.id.txt_show_post_from_title)
        rgShowPostFrom = view.findViewById(R.id.rg_show_post_from)
        rdShowPostFromAll = view.findViewById(R.id.rd_show_all_groups)
        rdShowPostFromMyGroups = view.findViewById(R.id.rd_show_my_groups)
        rdShowPostFromChildrenGroups = view.findViewById(R.id.rd_show_children_groups)

        hashTagRecycler.layoutManager = LinearLayoutManager(requireActivity())
        hashTagRecycler.adapter = hashTagAdapter
        // The show-from option appears only for parents with at least one classroom. Otherwise the
        // title and the group are GONE and take no space.
        setUpViewForShowPostToParent(isParent && app.getClassroomCount() > 0)
        setUpListener()
        // With no saved type or hashtag, the tiles start neutral. When either key is present,
        // showPreviousSelectedData styles them instead.
        if (arguments != null && !requireArguments().containsKey(POST_TYPE_KEY) && !requireArguments().containsKey(HASHTAG_KEY)) {
            setUpDefaultView()
        }

        setUpWhiteLabel(app)
    }

    private fun setUpViewForShowPostToParent(showOption: Boolean) {
        rgShowPostFrom.visibility = if (showOption) View.VISIBLE else View.GONE
        txtShowPostToParentTitle.visibility = if (showOption) View.VISIBLE else View.GONE
    }



    /**
     * First sets the show-from labels to fixed English text. It then replaces the type labels and
     * the group word with the site's custom terms when its whitelistTerms map has them. Example:
     * if "!groups" maps to "Classes", the radios read "My Classes" and "Children Classes". Without
     * a site info object, the defaults stay.
     */
    private fun setUpWhiteLabel(app: App) {
        val siteInfo = app.pvtSiteInfo

        rdShowPostFromAll.text = "All"
        rdShowPostFromMyGroups.text = "My groups"
        rdShowPostFromChildrenGroups.text = "Children groups"

        if (siteInfo != null) {
            if (siteInfo.whitelistTerms.containsKey("!Thought")) {
                txtThought.setText(siteInfo.whitelistTerms.get("!Thought"))

            }

            if (siteInfo.whitelistTerms.containsKey("!Question")) {
                txtQuestion.setText(siteInfo.whitelistTerms.get("!Question"))
            }

            if (siteInfo.whitelistTerms.containsKey("!Homework")) {
                txtHomework.setText(siteInfo.whitelistTerms.get("!Homework"))

            }

            if (siteInfo.whitelistTerms.containsKey("!groups")) {
                val groups = siteInfo.whitelistTerms.get("!groups")

                rdShowPostFromMyGroups.text = "My $groups"
                rdShowPostFromChildrenGroups.text = "Children $groups"

            }
        }
    }

    /**
     * Toggles the Thought tile. If Thought is already selected, its icon and text go back to the
     * title colour, every tile gets the surface circle and mPostType becomes null. Otherwise
     * Thought gets the primary-colour circle, primary text and a medium typeface, and its icon is
     * tinted with the surface colour. The other two tiles get plain styling, and mPostType becomes
     * THOUGHT.
     */
    private fun highlightThoughtType() {
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.theme_color_accent)
        )
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.white)
        )
        if (mPostType != null) {
            if (mPostType == PostType.THOUGHT) {
                val drawable = surfaceCircleDrawable()
                txtThought.typeface = Typeface.create("sans-serif", Typeface.NORMAL)

                DarkModeUtils.setUpColor(
                        requireActivity(),
                        ivThought,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )

                DarkModeUtils.setUpColor(
                        requireActivity(),
                        txtThought,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )
                thoughtView.background = drawable
                questionView.background = drawable
                homeworkView.background = drawable
                mPostType = null
                return
            }
        }
        if (mPostType != PostType.THOUGHT) {
            txtThought.setTextColor(ViewUtils.getPrimaryColor(context))
            val drawablePrimary = Utils.circleDrawable(
                requireActivity(),
                ViewUtils.getPrimaryColor(context)
            )
            txtThought.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            txtQuestion.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            txtHomework.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            // The colour for the unselected labels is read from shared preferences for the current
            // mode. When no value is stored, they keep whatever colour they already had.
            if (ViewUtils.isDarkModeEnable(requireActivity())) {
                val darkModeTitleTextColor =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                if (darkModeTitleTextColor != null) {
                    txtQuestion.setTextColor(
                        Color.parseColor(
                            darkModeTitleTextColor
                        )
                    )
                    txtHomework.setTextColor(
                        Color.parseColor(
                            darkModeTitleTextColor
                        )
                    )
                }
            } else {
                val darkModeTitleTextColor =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (darkModeTitleTextColor != null) {
                    txtQuestion.setTextColor(
                        Color.parseColor(
                            darkModeTitleTextColor
                        )
                    )
                    txtHomework.setTextColor(
                        Color.parseColor(
                            darkModeTitleTextColor
                        )
                    )
                }
            }
            val drawable = surfaceCircleDrawable()

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivThought,
                    DarkModeEnum.SURFACE_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivHomework,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivQuestion,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            thoughtView.background = drawablePrimary
            questionView.background = drawable
            homeworkView.background = drawable
            mPostType = PostType.THOUGHT
        }
    }

    /**
     * The same toggle as highlightThoughtType, for Question. Example: with mPostType null, a tap
     * selects QUESTION, and a second tap clears it to null. A tap on Homework instead goes
     * straight to HOMEWORK and restyles all three tiles. Here the unselected labels get their
     * colour through DarkModeUtils rather than from shared preferences.
     */
    private fun highLightQuestionType() {
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.theme_color_accent)
        )
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.white)
        )
        if (mPostType != null) {
            if (mPostType == PostType.QUESTION) {

                DarkModeUtils.setUpColor(
                        requireActivity(),
                        ivQuestion,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )
                DarkModeUtils.setUpColor(
                        requireActivity(),
                        txtQuestion,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )

                txtQuestion.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                val drawable = surfaceCircleDrawable()
                questionView.background = drawable
                questionView.background = drawable
                homeworkView.background = drawable
                mPostType = null
                return
            }
        }
        if (mPostType != PostType.QUESTION) {
            txtQuestion.setTextColor(ViewUtils.getPrimaryColor(context))
            val drawable =
                Utils.circleDrawable(requireActivity(), ViewUtils.getPrimaryColor(context))
            txtQuestion.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtThought,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtHomework,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            txtThought.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            txtHomework.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivQuestion,
                    DarkModeEnum.SURFACE_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivThought,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivHomework,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            val drawableSecondary = surfaceCircleDrawable()
            questionView.background = drawable
            thoughtView.background = drawableSecondary
            homeworkView.background = drawableSecondary
            mPostType = PostType.QUESTION
        }
    }

    /**
     * Homework version of the same toggle. The selecting branch gives thought and question surface
     * circles and title colours, then stores HOMEWORK.
     */
    private fun highLightHomeworkType() {
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.theme_color_accent)
        )
        Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.white)
        )
        if (mPostType != null) {
            if (mPostType == PostType.HOMEWORK) {
                txtHomework.typeface = Typeface.create("sans-serif", Typeface.NORMAL)

                DarkModeUtils.setUpColor(
                        requireActivity(),
                        ivHomework,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )
                DarkModeUtils.setUpColor(
                        requireActivity(),
                        txtHomework,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                )
                val drawable = surfaceCircleDrawable()
                thoughtView.background = drawable
                questionView.background = drawable
                homeworkView.background = drawable
                mPostType = null
                return
            }
        }
        if (mPostType != PostType.HOMEWORK) {
            txtHomework.setTextColor(ViewUtils.getPrimaryColor(context))
            val drawablePrimary =
                Utils.circleDrawable(requireActivity(), ViewUtils.getPrimaryColor(context))
            txtThought.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            txtQuestion.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            txtHomework.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtQuestion,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtThought,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )
            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivHomework,
                    DarkModeEnum.SURFACE_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivQuestion,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )

            DarkModeUtils.setUpColor(
                    requireActivity(),
                    ivThought,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
            )

            val drawable = surfaceCircleDrawable()
            homeworkView.background = drawablePrimary
            questionView.background = drawable
            thoughtView.background = drawable
            mPostType = PostType.HOMEWORK
        }
    }

    /**
     * A circle in the site's surface colour for the current mode, or white when the site sent
     * none.
     */
    private fun surfaceCircleDrawable(): GradientDrawable {
        val key = if (ViewUtils.isDarkModeEnable(requireActivity())) "SURFACE_COLOR_DARK" else "SURFACE_COLOR"
        val color = App.getInstance().sharedPrefs.getString(key, null)
        return Utils.circleDrawable(requireActivity(), if (color != null) Color.parseColor(color) else ContextCompat.getColor(requireActivity(), R.color.white))
    }

    /**
     * Draws all three type tiles as unselected: surface-colour circles for the current mode (white
     * when none is stored), a normal typeface, and title-coloured text and icons. It changes only
     * the visuals; mPostType keeps its value.
     */
    private fun setUpDefaultView() {
        var drawable = Utils.circleDrawable(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.white)
        )

        DarkModeUtils.setUpColor(
                requireActivity(),
                ivThought,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )
        DarkModeUtils.setUpColor(
                requireActivity(),
                ivQuestion,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )
        DarkModeUtils.setUpColor(
                requireActivity(),
                ivHomework,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )

        if (ViewUtils.isDarkModeEnable(requireActivity())) {
            val darkModeColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (darkModeColor != null) {
                drawable = Utils.circleDrawable(requireActivity(), Color.parseColor(darkModeColor))
            }
        } else {
            val color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (color != null) {
                drawable = Utils.circleDrawable(requireActivity(), Color.parseColor(color))
            }
        }

        txtThought.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        txtQuestion.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        txtHomework.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        thoughtView.background = drawable
        questionView.background = drawable
        homeworkView.background = drawable

        DarkModeUtils.setUpColor(
                requireActivity(),
                txtThought,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtQuestion,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )
        DarkModeUtils.setUpColor(
                requireActivity(),
                txtHomework,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
        )
        // Rebinds the hashtag rows, so the adapter must already exist when this runs.
        hashTagAdapter.notifyDataSetChanged()
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the adapter and views
     * can be touched directly. Only events with cmd 53 are handled; all others are ignored here.
     */
    @Throws(JsonProcessingException::class)
    public fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 53) {
            // The list is emptied and the adapter notified before parsing. If readTree then throws
            // JsonProcessingException, the sheet is left with an empty list rather than the old
            // tags.
            mListHashTag.clear()
            hashTagAdapter.notifyDataSetChanged()
            // data is expected to be a JSON string. Iterating the parsed tree visits each element
            // of a top-level array in order.
            val hashTagsJson = response.data as String
            val arrHashTag = App.objectMapper
                .readTree(hashTagsJson).iterator()
            while (arrHashTag.hasNext()) {
                // The container is made visible only when at least one element exists; an empty
                // array leaves its visibility as it was.
                hashTagContainer.visibility = View.VISIBLE
                val hashTagObject = arrHashTag.next()
                val hashTagModel = PostHashTagModel()
                // Each field is copied as text only when present. An element missing "count", for
                // example, still becomes a row, with the model's default count.
                if (hashTagObject.has("term")) {
                    hashTagModel.setTerm(hashTagObject["term"].asText())
                }
                if (hashTagObject.has("count")) {
                    hashTagModel.setCount(hashTagObject["count"].asText())
                }
                if (hashTagObject.has("term_id")) {
                    hashTagModel.setTermId(hashTagObject["term_id"].asText())
                }
                mListHashTag.add(hashTagModel)
            }
            hashTagAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Installs all the click and change handlers. It must run before showPreviousSelectedData so
     * the radio group listener sees the restored check.
     */
    private fun setUpListener() {
        // Unchecks the post sort whenever the comment sort is checked, and the reverse below, so
        // exactly one sort button decides Apply's 1 or 0.
        rdSortComment.setOnClickListener {
            if (rdSortComment.isChecked) {
                if (rdSortPost.isChecked) {
                    rdSortPost.isChecked = false
                }
            }
        }

        rdSortPost.setOnClickListener {
            if (rdSortPost.isChecked) {
                if (rdSortComment.isChecked) {
                    rdSortComment.isChecked = false
                }
            }
        }

        ivCross.setOnClickListener { dismiss() }

        // This handler does not dismiss the sheet; in this class only the cross button does.
        // Example: with QUESTION selected, the comment sort checked and My groups chosen, the
        // listener receives the adapter's term, "question", 1 and MY_GROUPS.
        btnApply.setOnClickListener {
            var type: String? = null
            // The type value is the post type's name, not the white-label or translated text shown
            // in txtThought and the others, so renaming a label never changes the filter value sent.
            if (mPostType == PostType.THOUGHT) {
                type = PostType.THOUGHT.name
            } else if (mPostType == PostType.QUESTION) {
                type = PostType.QUESTION.name
            } else if (mPostType == PostType.HOMEWORK) {
                type = PostType.HOMEWORK.name
            }
            if (applyClickListener != null) applyClickListener?.onApplyClick(
                hashTagAdapter.getHashTagTerm(),
                type?.lowercase(Locale.ROOT),
                if (rdSortComment.isChecked) 1 else 0,
                showPostToParent
            )
        }

        llThought.setOnClickListener {
            highlightThoughtType()
        }

        llQuestion.setOnClickListener {
            highLightQuestionType()
        }

        llHomework.setOnClickListener {
            highLightHomeworkType()
        }

        // Any id other than the two named ones maps to CHILDREN_GROUP, including -1 when the group
        // has no checked button.
        rgShowPostFrom.setOnCheckedChangeListener { group, _ ->
            when (group.checkedRadioButtonId) {
                R.id.rd_show_all_groups -> {
                    showPostToParent = ShowPostToParent.ALL
                }
                R.id.rd_show_my_groups -> {
                    showPostToParent = ShowPostToParent.MY_GROUPS
                }
                else -> {
                    showPostToParent = ShowPostToParent.CHILDREN_GROUP
                }
            }
        }
    }

    /**
     * Reports a screen view each time the sheet resumes, not only when it is first created.
     */
    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/newsfeed", "Filter Newsfeed")
    }

    /**
     * Paired with the register call in onCreateView. Each created view registers once and is
     * unregistered here, so a recreated view can register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Argument keys a caller puts into the Bundle before showing the sheet. POST_TYPE_KEY holds a
     * lowercase type name, and SORT_COMMENT_KEY holds an Int where 1 means sort by comment.
     */
    public companion object {
        val HASHTAG_KEY = "HASHTAG_KEY"
        val POST_TYPE_KEY = "POST_TYPE_KEY"
        val SORT_COMMENT_KEY = "SORT_COMMENT_KEY"
        val SHOW_POST_TO_PARENT = "SHOW_POST_TO_PARENT"
    }

    /**
     * Kotlin enums are Serializable, which lets the choice travel in the arguments Bundle under
     * SHOW_POST_TO_PARENT and come back through getSerializable.
     */
    public enum class ShowPostToParent(id:Int){
        ALL(1),
        MY_GROUPS(2),
        CHILDREN_GROUP(3)
    }
}
