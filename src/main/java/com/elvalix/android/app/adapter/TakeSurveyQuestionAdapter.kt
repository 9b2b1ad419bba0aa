/*
 * Binds survey questions into a RecyclerView: each row shows a numbered title and one answer
 * widget picked by the question's choiceType and scaleType (single choice, multiple choice, rich
 * text with an optional character or word limit, star rating, or a numeric count scale). Answers
 * are written straight back into the SurveyQuestionModel objects in mList, mainly as
 * responseChoiceModels, responseText, responseRating, responseCount and the responseAdded flag.
 * The host is then told to persist through SaveResponseListener and to refresh its navigation
 * through UpdateNavigationButtonViewsListener. Text and star answers are saved about one second
 * after the last change, using java.util.Timer or an Rx debounce; timer callbacks reach the UI
 * thread through mContext cast to Activity. Because holders are recycled, each setup method first
 * resets the three answer containers' visibility and then rebuilds or refreshes its own views and
 * listeners.
 */
package com.elvalix.android.app.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding.widget.RxTextView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.ChoiceModel
import com.elvalix.android.app.models.SurveyQuestionModel
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.SimpleRatingBar
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.render.AreTextView
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * mList is read and mutated in place by every binding and listener, so the host and this adapter
 * share the same SurveyQuestionModel objects. saveResponseListener may be null, in which case
 * answers are only kept in the models. The other three listeners are required and are called on
 * focus changes, answer changes and bind-time restores.
 */
class TakeSurveyQuestionAdapter(
    val mContext: Context,
    val mList: ArrayList<SurveyQuestionModel>,
    val saveResponseListener: SaveResponseListener?,
    val navigationButtonViewsListener: UpdateNavigationButtonViewsListener,
    val updateLinkObjectListener: UpdateLinkObjectListener,
    val showHideViewHolder: ShowHideViewHolder
) : RecyclerView.Adapter<TakeSurveyQuestionAdapter.SurveyViewHolder>() {
    /**
     * Holds the LengthFilter last installed by setCharLimit. It is a single adapter-level field,
     * not per row, so removeFilter only clears an editor's filters while this is non-null.
     */
    private var filter: InputFilter? = null

    /**
     * Looks up every widget for all answer kinds once, because one layout serves every question
     * type and the bind step only toggles which container is visible.
     */
    class SurveyViewHolder(
        val view: View,
        val updateLinkObjectListener: UpdateLinkObjectListener
    ) : RecyclerView.ViewHolder(view) {
        val overlay: View
        val txtOptional: TextView
        val txtTitle: AreTextView
        val choiceContainer: LinearLayout
        val choiceRecyclerView: RecyclerView
        val ratingBar: SimpleRatingBar
        var ratingContainer: FrameLayout
        val richTextContainer: RelativeLayout
        var edRichText: AREditText
        var txtLimitCount: TextView
        var editorLayout: LinearLayout
        var areToolbarDescription: ARE_ToolbarDefault
        var divider: View
        /**
         * The word-limit or character-limit watcher currently attached to edRichText; kept so a
         * rebind can detach it before attaching a new one.
         */
        var textWatcher: TextWatcher? = null
        /**
         * Rx subscription used when the question has no limit type; unsubscribed on rebind so a
         * recycled row stops saving into its old question.
         */
        var textSubscription: Subscription? = null
        /**
         * Pending delayed text save. Each edit cancels it and starts a new one, so only the last
         * edit within a one second window is saved.
         */
        var saveTimer: Timer? = null
        /**
         * Pending delayed star-rating save, replaced on every rating change in the same way as
         * saveTimer.
         */
        var ratingTimer: Timer? = null

        init {
            overlay = view.findViewById(R.id.overlay)
            txtOptional = view.findViewById(R.id.txt_optional)
            txtTitle = view.findViewById(R.id.txt_title)
            choiceContainer = view.findViewById(R.id.choice_container)
            choiceRecyclerView = view.findViewById(R.id.choice_recycler)
            ratingBar = view.findViewById(R.id.rating)
            ratingContainer = view.findViewById(R.id.rating_container)
            richTextContainer = view.findViewById(R.id.rich_text_container)
            edRichText = view.findViewById(R.id.ed_rich_text)
            txtLimitCount = view.findViewById(R.id.txt_limit_count)
            editorLayout = view.findViewById(R.id.editor_layout)
            // The rich text toolbar is looked up inside editorLayout rather than the whole row.
            areToolbarDescription = editorLayout.findViewById(R.id.areToolbar)
            divider = view.findViewById(R.id.divider)

            // TextView.setTextSize(float) interprets the value as scaled pixels, so the title
            // follows the user's font scale.
            txtTitle.textSize = 16f
            // The editor toolbar stays hidden until focus handling elsewhere shows it; the focus
            // listener passes editorLayout to updateLinkObjectListener for that purpose.
            editorLayout.visibility = View.GONE
            // The count-scale grid sizes do not depend on their content, which lets RecyclerView
            // skip relayout of the inner list when its adapter contents change.
            choiceRecyclerView.setHasFixedSize(true)
            edRichText.setLinkClipboardListener { _ ->
            }

        }
    }

    /**
     * Only one view type exists; every question inflates the same layout and onBindViewHolder
     * decides which parts are shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder {

        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.survey_layout_item, parent, false)
        return SurveyViewHolder(view, updateLinkObjectListener)
    }

    /**
     * Order matters here: the title and optional label are set first, then the answer widget by
     * choiceType, then by scaleType, and colors last so they apply to whichever widgets were just
     * configured.
     */
    override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {
        // A null or empty question string leaves the previous title text in place on a recycled
        // row.
        if (mList[holder.bindingAdapterPosition].question != null && mList[holder.bindingAdapterPosition].question!!.isNotEmpty()) {
            val s = holder.txtTitle.getSpannedfromHtml(
                mList[holder.bindingAdapterPosition].question,
                null
            )
            // The number comes from the model's own position field, not the adapter position. For
            // position 2 and question "<p>Rate us</p>" the title becomes "3. Rate us", with "3. "
            // in bold and trailing newlines from the HTML removed.
            holder.txtTitle.text =
                removeEmptySpacingAndLineBreaksFromEnd(
                    removeLineBreaksFromStartAndInsertStr(
                        "" + (mList[holder.bindingAdapterPosition].position + 1) + ". ",
                        s
                    )
                )

        }
        // Required questions hide the optional label; optional ones show it with the
        // optional_questions_label string.
        if (mList[holder.bindingAdapterPosition].isRequired) holder.txtOptional.visibility =
            GONE else holder.txtOptional.visibility = VISIBLE
        holder.txtOptional.text = mContext.getString(R.string.optional_questions_label)

        // Optional questions get only 5 dp top padding on the title because the optional label
        // sits above it; required ones get 16 dp on all sides.
        if (!mList[holder.bindingAdapterPosition].isRequired) {
            val margins16 = Utils.convertDpToPx(mContext, 16)
            val margins10 = Utils.convertDpToPx(mContext, 10)
            val margins5 = Utils.convertDpToPx(mContext, 5)
            holder.txtTitle.setPadding(margins16, margins5, margins16, margins16)

        } else {
            val margins16 = Utils.convertDpToPx(mContext, 16)
            holder.txtTitle.setPadding(margins16, margins16, margins16, margins16)
        }

        holder.txtOptional.setAllCaps(true)
        holder.overlay.visibility = GONE
        // The overlay is reset to hidden first so a recycled row from a disabled question does not
        // stay covered; it is only shown for disabled questions.
        if (mList[holder.bindingAdapterPosition].isDisabled) {
            holder.overlay.visibility = VISIBLE
        }
        // Unknown choiceType values set up nothing, leaving container visibility from the previous
        // binding.
        when (mList[position].choiceType) {
            "single" -> setUpViewForSingleChoice(holder)
            "text" -> setUpViewForTextChoice(holder)
            "multiple" -> setUpViewForMultipleChoice(holder)
        }
        // Runs after the choiceType setup, so when both are set, the scale setup's visibility
        // choices are the ones that remain.
        when (mList[position].scaleType) {
            "star" -> setUpViewForStarChoice(holder)
            "count" -> setUpViewForCountChoice(holder)
        }
        // Gives the optional label the info text color at full strength; its background is set
        // below from the same preference color.
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtOptional,
            DarkModeEnum.INFO_COLOR,
            1.0f
        )
        // Both branches read the same "info-color" preference. The first character is dropped and
        // "1A" is put in front as the alpha byte of an #AARRGGBB color, e.g. "#2196F3" becomes
        // "#1A2196F3", about 10% opacity (26 of 255). A missing preference leaves the background
        // unchanged.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            val infoColorDark =
                App.getInstance().sharedPrefs.getString("info-color", null)
            if (infoColorDark != null)
                holder.txtOptional.setBackgroundColor(
                    Color.parseColor(
                        "#1A" + infoColorDark.substring(
                            1
                        )
                    )
                )
        } else {
            val infoColor =
                App.getInstance().sharedPrefs.getString("info-color", null)
            if (infoColor != null)
                holder.txtOptional.setBackgroundColor(
                    Color.parseColor(
                        "#1A" + infoColor.substring(
                            1
                        )
                    )
                )
        }
        // Recolors every container and text view for the current theme on each bind, since
        // recycled rows may carry colors from a previous bind.
        setUpColor(holder)

    }

    /**
     * Applies DarkModeUtils theme colors to surfaces, borders, editor text and hint of one row; it
     * only sets colors and never changes visibility or content.
     */
    private fun setUpColor(holder: SurveyViewHolder) {

        DarkModeUtils.setUpColor(
            mContext,
            holder.richTextContainer as ViewGroup?,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.ratingContainer as ViewGroup?,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.choiceRecyclerView as ViewGroup?,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )


        // The editor's border strips are looked up by id on each call, not cached in the holder.
        val viewTop = holder.itemView.findViewById<View>(R.id.editor_view_top)
        DarkModeUtils.setUpColor(
            mContext,
            viewTop,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )

        val viewTopTop = holder.itemView.findViewById<View>(R.id.editor_view_top)
        DarkModeUtils.setUpColor(
            mContext,
            viewTopTop,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )

        val view = holder.itemView.findViewById<View>(R.id.editor_view)
        DarkModeUtils.setUpColor(
            mContext,
            view,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )


        // The editor gets both a surface background (through the View overload) and a title text
        // color (through the text overload).
        DarkModeUtils.setUpColor(
            mContext,
            holder.edRichText as View,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.edRichText,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )

        // Hint color is set separately because it is not covered by the text color call above.
        DarkModeUtils.setUpColorHint(
            mContext,
            holder.edRichText,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.editorLayout,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.txtLimitCount,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.txtTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )

        DarkModeUtils.setUpColor(
            mContext,
            holder.divider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )


    }

    /**
     * single choice
     */
    fun setUpViewForSingleChoice(holder: SurveyViewHolder) {
        // Shows only the choice container for single-choice questions; the rating and text
        // containers are hidden for this row.
        holder.choiceContainer.visibility = VISIBLE
        holder.ratingContainer.visibility = GONE
        holder.richTextContainer.visibility = GONE

        // Builds a fresh unchecked model per choice string. It becomes the question's stored
        // answer list only when none exists yet; otherwise it is used just for titles when
        // refreshing existing rows.
        val mListChoices = ArrayList<ChoiceModel>()
        for (str in mList[holder.bindingAdapterPosition].choice) {
            val model = ChoiceModel()
            model.title = str
            mListChoices.add(model)
        }

        // Existing responseChoiceModels keep the user's earlier selection across rebinds, so they
        // are never replaced here.
        if (mList[holder.bindingAdapterPosition].responseChoiceModels == null) {
            (mList[holder.bindingAdapterPosition]).responseChoiceModels = mListChoices
        }
        // responseAdded is recomputed from the stored models. With two choices and the second
        // checked it becomes true, and navigation is refreshed once; with none checked it stays
        // false and navigation is not refreshed here.
        mList[holder.bindingAdapterPosition].responseAdded = false

        for (choiceModel in mList[holder.bindingAdapterPosition].responseChoiceModels) {
            if (choiceModel.isChecked) {
                mList[holder.bindingAdapterPosition].responseAdded = true
                navigationButtonViewsListener.onUpdateNavigationButtons()
                break
            }
        }
        // The container's tag records which kind of choice rows it holds. A row recycled from a
        // multiple-choice or count question is cleared, so the single-choice views are rebuilt.
        if (holder.choiceContainer.tag != "single") {
            holder.choiceContainer.removeAllViews()
            holder.choiceContainer.tag = "single"
        }
        // Empty container means fresh inflation; otherwise the existing rows are reused and only
        // their text, colors and check state are refreshed.
        if (holder.choiceContainer.childCount == 0) {
            addSingleChoiceViews(holder, mListChoices)
            setUpDataSingleChoice(holder)
        } else {

            // Only as many rows as already exist are refreshed; rows are not added or removed here
            // when the choice count differs from the child count.
            for (i in 0 until mListChoices.size) {
                if (i < holder.choiceContainer.childCount) {
                    val choicesView = holder.choiceContainer.getChildAt(i)
                    val choicesViewHolder = ChoicesAdapter.SingleChoiceViewHolder(choicesView)

                    DarkModeUtils.setUpColor(
                        mContext,
                        choicesViewHolder.txtChoice,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1.0f
                    )
                    DarkModeUtils.setUpColor(
                        mContext,
                        choicesViewHolder.pollContainer as ViewGroup,
                        DarkModeEnum.SURFACE_COLOR,
                        1.0f
                    )
                    if (mListChoices[i].title != null && mListChoices[i].title!!.isNotEmpty()) {
                        val s = choicesViewHolder.txtChoice.getSpannedfromHtml(
                            mListChoices[i].title,
                            null
                        )
                        choicesViewHolder.txtChoice.text =
                            removeEmptySpacingAndLineBreaksFromEnd(s)
                    }
                    // This sets the check state from the fresh, unchecked list;
                    // setUpDataSingleChoice below then overwrites it with the stored selection.
                    choicesViewHolder.rdChoice.isChecked = mListChoices[i].isChecked
                    // The tint colors come from color strings in shared preferences;
                    // Color.parseColor needs them to be present and parseable, and throws
                    // otherwise.
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        val colorAccentSecondDynamicDark =
                            App.getInstance().sharedPrefs
                                .getString("SUCCESS_COLOR_DARK", null)
                        val secondaryTextColorDynamicDark =
                            App.getInstance().sharedPrefs
                                .getString(
                                    "SECONDARY_TEXT_COLOR_DARK",
                                    null
                                )

                        // The checked state gets the success color and every other state (the
                        // empty state set) the secondary text color; ColorStateList matches state
                        // sets in array order.
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_checked), intArrayOf()
                        )
                        val colors = intArrayOf(
                            Color.parseColor(colorAccentSecondDynamicDark),
                            Color.parseColor(secondaryTextColorDynamicDark)
                        )
                        choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)

                    } else {
                        val colorAccentSecondDynamic = App.getInstance().sharedPrefs
                            .getString("SUCCESS_COLOR", null)
                        val secondaryTextColorDynamic = App.getInstance().sharedPrefs
                            .getString("SECONDARY_TEXT_COLOR", null)
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_checked), intArrayOf()
                        )
                        val colors = intArrayOf(
                            Color.parseColor(colorAccentSecondDynamic),
                            Color.parseColor(secondaryTextColorDynamic)
                        )
                        choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)
                    }
                }
            }
            setUpDataSingleChoice(holder)
        }

    }

    /**
     * Syncs each existing row to the stored responseChoiceModels: title, padding, checked radio
     * and tint. It is the single place that shows the current selection after any tap.
     */
    private fun setUpDataSingleChoice(holder: SurveyViewHolder) {
        val mListChoices = mList[holder.bindingAdapterPosition].responseChoiceModels

        for (i in 0 until mListChoices.size) {
            if (i < holder.choiceContainer.childCount) {
                val choicesView = holder.choiceContainer.getChildAt(i)
                val choicesViewHolder = ChoicesAdapter.SingleChoiceViewHolder(choicesView)
                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.txtChoice,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1.0f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.pollContainer as ViewGroup,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                // Choice rows get 16 dp left padding and 8 dp (half of 16) top and bottom; the
                // text sits 8 dp from the radio button.
                val margins16 = Utils.convertDpToPx(mContext, 16)
                val margins8 = Utils.convertDpToPx(mContext, 8)
                choicesViewHolder.txtChoice.setPadding(margins8, 0, 0, 0)

                choicesViewHolder.pollContainer.setPadding(
                    margins16,
                    margins16 / 2,
                    0,
                    margins16 / 2
                )

                // Titles are HTML; an empty or null title leaves whatever text the reused row
                // already had.
                if (mListChoices[i].title != null && mListChoices[i].title!!.isNotEmpty()) {
                    val s = choicesViewHolder.txtChoice.getSpannedfromHtml(
                        mListChoices[i].title,
                        null
                    )
                    choicesViewHolder.txtChoice.text =
                        removeEmptySpacingAndLineBreaksFromEnd(s)

                }
                choicesViewHolder.rdChoice.isChecked = mListChoices[i].isChecked
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    val colorAccentSecondDynamicDark =
                        App.getInstance().sharedPrefs
                            .getString("SUCCESS_COLOR_DARK", null)
                    val secondaryTextColorDynamicDark =
                        App.getInstance().sharedPrefs
                            .getString("SECONDARY_TEXT_COLOR_DARK", null)

                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf()
                    )
                    val colors = intArrayOf(
                        Color.parseColor(colorAccentSecondDynamicDark),
                        Color.parseColor(secondaryTextColorDynamicDark)
                    )
                    choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)

                } else {
                    val colorAccentSecondDynamic = App.getInstance().sharedPrefs
                        .getString("SUCCESS_COLOR", null)
                    val secondaryTextColorDynamic = App.getInstance().sharedPrefs
                        .getString("SECONDARY_TEXT_COLOR", null)
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_checked), intArrayOf()
                    )
                    val colors = intArrayOf(
                        Color.parseColor(colorAccentSecondDynamic),
                        Color.parseColor(secondaryTextColorDynamic)
                    )
                    choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)
                }
            }
        }
    }

    /**
     * Inflates one row per choice, styles it, and attaches listeners that capture the row index i.
     * The listeners toggle that index in the question's stored responseChoiceModels rather than in
     * the list passed in.
     */
    private fun addSingleChoiceViews(
        holder: SurveyViewHolder,
        mListChoices: List<ChoiceModel>
    ) {
        for (i in 0 until mListChoices.size) {
            // Inflating with a null parent means layout params from the row's root are not applied
            // until addView attaches it to the container.
            val choicesView = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_single_choice, null)
            val choicesViewHolder = ChoicesAdapter.SingleChoiceViewHolder(choicesView)
            DarkModeUtils.setUpColor(
                mContext,
                choicesViewHolder.txtChoice,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                choicesViewHolder.pollContainer as ViewGroup,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            val margins16 = Utils.convertDpToPx(mContext, 16)
            choicesViewHolder.pollContainer.setPadding(
                margins16,
                margins16 / 2,
                0,
                margins16 / 2
            )
            val margins8 = Utils.convertDpToPx(mContext, 8)
            choicesViewHolder.txtChoice.setPadding(margins8, 0, 0, 0)
            if (mListChoices[i].title != null && mListChoices[i].title!!.isNotEmpty()) {
                val s = choicesViewHolder.txtChoice.getSpannedfromHtml(
                    mListChoices[i].title,
                    null
                )
                choicesViewHolder.txtChoice.text =
                    removeEmptySpacingAndLineBreaksFromEnd(s)

            }
            choicesViewHolder.rdChoice.isChecked = mListChoices[i].isChecked
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val colorAccentSecondDynamicDark =
                    App.getInstance().sharedPrefs
                        .getString("SUCCESS_COLOR_DARK", null)
                val secondaryTextColorDynamicDark =
                    App.getInstance().sharedPrefs
                        .getString("SECONDARY_TEXT_COLOR_DARK", null)

                val states = arrayOf(
                    intArrayOf(android.R.attr.state_checked), intArrayOf()
                )
                val colors = intArrayOf(
                    Color.parseColor(colorAccentSecondDynamicDark),
                    Color.parseColor(secondaryTextColorDynamicDark)
                )
                choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)

            } else {
                val colorAccentSecondDynamic = App.getInstance().sharedPrefs
                    .getString("SUCCESS_COLOR", null)
                val secondaryTextColorDynamic = App.getInstance().sharedPrefs
                    .getString("SECONDARY_TEXT_COLOR", null)
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_checked), intArrayOf()
                )
                val colors = intArrayOf(
                    Color.parseColor(colorAccentSecondDynamic),
                    Color.parseColor(secondaryTextColorDynamic)
                )
                choicesViewHolder.rdChoice.buttonTintList = ColorStateList(states, colors)
            }
            // The radio button itself takes no clicks or focus, so taps reach the text and row
            // listeners, which own the selection logic.
            choicesViewHolder.rdChoice.isClickable = false
            choicesViewHolder.rdChoice.isFocusable = false
            choicesViewHolder.rdChoice.isFocusableInTouchMode = false

            // On ACTION_UP the tapped choice toggles and all others are cleared. With choices A,
            // B, C where B is checked, tapping B leaves none checked, so responseAdded stays false
            // and no save is requested; tapping C checks only C, sets responseAdded and calls
            // onSaveResponse.
            choicesViewHolder.txtChoice.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Reads the question at the holder's current position when the touch happens,
                    // so it acts on whichever question the row shows at that time.
                    val mListChoices = mList[holder.bindingAdapterPosition].responseChoiceModels
                    for (k in 0 until mListChoices.size) {
                        val model = mListChoices[k]
                        if (i == k) {
                            model.isChecked = !model.isChecked
                        } else {
                            model.isChecked = false
                        }
                    }
                    (mList[holder.bindingAdapterPosition]).responseAdded = false
                    (mList[holder.bindingAdapterPosition]).responseChoiceModels = mListChoices
                    for (choiceModel in mListChoices) {
                        if (choiceModel.isChecked) {
                            mList[holder.bindingAdapterPosition].responseAdded = true
                            saveResponseListener?.onSaveResponse()
                            break
                        }
                    }

                    // Navigation is refreshed after every tap, whether the result is a selection
                    // or an empty answer.
                    navigationButtonViewsListener.onUpdateNavigationButtons()


                    setUpDataSingleChoice(holder)
                }
                // Returning false leaves the touch event unconsumed, so the text view's normal
                // touch handling still runs.
                false
            }

            // Same toggle logic as the text touch listener, for taps on the rest of the row.
            choicesViewHolder.itemView.setOnClickListener {
                val mListChoices = mList[holder.bindingAdapterPosition].responseChoiceModels
                for (k in 0 until mListChoices.size) {
                    val model = mListChoices[k]
                    if (i == k) {
                        model.isChecked = !model.isChecked
                    } else {
                        model.isChecked = false
                    }
                }
                (mList[holder.bindingAdapterPosition]).responseAdded = false
                (mList[holder.bindingAdapterPosition]).responseChoiceModels = mListChoices
                for (choiceModel in mListChoices) {
                    if (choiceModel.isChecked) {
                        mList[holder.bindingAdapterPosition].responseAdded = true
                        saveResponseListener?.onSaveResponse()
                        break
                    }
                }

                navigationButtonViewsListener.onUpdateNavigationButtons()


                setUpDataSingleChoice(holder)
            }


            // At this point the new row is not yet in the container, so this call refreshes only
            // the rows added in earlier iterations.
            setUpDataSingleChoice(holder)
            holder.choiceContainer.addView(choicesView)
        }

        // Final pass so every row, including the last one added, shows the stored selection.
        setUpDataSingleChoice(holder)
    }

    /**
     * multiple choice
     */
    fun setUpViewForMultipleChoice(holder: SurveyViewHolder) {
        // Multiple choice follows the same flow as single choice but uses the "multiple" tag, its
        // own row layout, and independent toggles.
        holder.choiceContainer.visibility = VISIBLE
        holder.ratingContainer.visibility = GONE
        holder.richTextContainer.visibility = GONE


        val mListChoices = ArrayList<ChoiceModel>()
        for (str in mList[holder.bindingAdapterPosition].choice) {
            val model = ChoiceModel()
            model.title = str
            mListChoices.add(model)
        }
        // The fresh list is stored only when the question has no answer list yet, keeping earlier
        // selections on rebind.
        if (mList[holder.bindingAdapterPosition].responseChoiceModels == null) {
            (mList[holder.bindingAdapterPosition]).responseChoiceModels = mListChoices
        }
        mList[holder.bindingAdapterPosition].responseAdded = false

        // Answered means at least one choice is checked; navigation is refreshed only in that case
        // here.
        for (choiceModel in mList[holder.bindingAdapterPosition].responseChoiceModels) {
            if (choiceModel.isChecked) {
                mList[holder.bindingAdapterPosition].responseAdded = true
                navigationButtonViewsListener.onUpdateNavigationButtons()
                break
            }
        }

        // Clears rows left by a different choice kind on a recycled holder, so multi-choice rows
        // are inflated below.
        if (holder.choiceContainer.tag != "multiple") {
            holder.choiceContainer.removeAllViews()
            holder.choiceContainer.tag = "multiple"
        }
        // Both branches end in the same refresh; the only difference is whether rows are inflated
        // first.
        if (holder.choiceContainer.childCount == 0) {
            addMultiChoiceViews(holder, mListChoices)

            setUpDatForMultiChoice(holder)

        } else {

            setUpDatForMultiChoice(holder)
        }


    }

    /**
     * Syncs each existing multi-choice row to the stored models: text color, icon tint and
     * drawable by checked state, padding and title. Rows beyond the container's child count are
     * skipped.
     */
    private fun setUpDatForMultiChoice(holder: SurveyViewHolder) {
        val mListChoices = mList[holder.bindingAdapterPosition].responseChoiceModels


        for (i in 0 until mListChoices.size) {
            if (i < holder.choiceContainer.childCount) {
                val choicesView = holder.choiceContainer.getChildAt(i)
                val choicesViewHolder = ChoicesAdapter.MultiChoiceViewHolder(choicesView)
                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.txtChoice,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1.0f
                )

                // Checked choices are tinted with the success color and unchecked ones with the
                // secondary text color.
                if (mListChoices[i].isChecked) {
                    DarkModeUtils.setUpColor(
                        mContext,
                        choicesViewHolder.ivChoice,
                        DarkModeEnum.SUCCESS_COLOR,
                        1.0f
                    )

                } else {
                    DarkModeUtils.setUpColor(
                        mContext,
                        choicesViewHolder.ivChoice,
                        DarkModeEnum.SECONDARY_TEXT_COLOR,
                        1.0f
                    )
                }

                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.pollContainer as ViewGroup,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                // The text's left padding becomes 12 dp on every refresh, replacing the 8 dp set
                // when the row was inflated.
                val margins12 = Utils.convertDpToPx(mContext, 12)
                choicesViewHolder.txtChoice.setPadding(margins12, 0, 0, 0)
                if (mListChoices[i].title != null && mListChoices[i].title!!.isNotEmpty()) {
                    val s = choicesViewHolder.txtChoice.getSpannedfromHtml(
                        mListChoices[i].title,
                        null
                    )
                    choicesViewHolder.txtChoice.text =
                        removeEmptySpacingAndLineBreaksFromEnd(s)
                }
                // Checked shows the check drawable; unchecked shows the grey outlined circle.
                choicesViewHolder.ivChoice.setImageResource(
                    if (mListChoices[i].isChecked) R.drawable.ic_transparent_check
                    else R.drawable.circle_drawable_solid_less_stroke_grey
                )

            }
        }
    }

    /**
     * Inflates one multi-choice row per choice and attaches a click listener capturing index i
     * that toggles only that choice in the stored models.
     */
    private fun addMultiChoiceViews(
        holder: SurveyViewHolder,
        mListChoices: List<ChoiceModel>
    ) {
        for (i in 0 until mListChoices.size) {
            val choicesView = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_multiple_choice, null)
            val choicesViewHolder = ChoicesAdapter.MultiChoiceViewHolder(choicesView)
            DarkModeUtils.setUpColor(
                mContext,
                choicesViewHolder.txtChoice,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            // The icon is first tinted with the success color; it is retinted below according to
            // the check state.
            DarkModeUtils.setUpColor(
                mContext,
                choicesViewHolder.ivChoice,
                DarkModeEnum.SUCCESS_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                mContext,
                choicesViewHolder.pollContainer as ViewGroup,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            val margins8 = Utils.convertDpToPx(mContext, 8)
            choicesViewHolder.txtChoice.setPadding(margins8, 0, 0, 0)
            val margins20 = Utils.convertDpToPx(mContext, 20)
            val margins = Utils.convertDpToPx(mContext, 8)
            // Rows get 20 dp left padding and 8 dp top and bottom.
            choicesViewHolder.pollContainer.setPadding(margins20, margins, 0, margins)
            if (mListChoices[i].title != null && mListChoices[i].title!!.isNotEmpty()) {
                val s = choicesViewHolder.txtChoice.getSpannedfromHtml(
                    mListChoices[i].title,
                    null
                )
                choicesViewHolder.txtChoice.text =
                    removeEmptySpacingAndLineBreaksFromEnd(s)
            }
            choicesViewHolder.ivChoice.setImageResource(
                if (mListChoices[i].isChecked) R.drawable.ic_transparent_check
                else R.drawable.circle_drawable_solid_less_stroke_grey
            )
            if (mListChoices[i].isChecked) {
                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.ivChoice,
                    DarkModeEnum.SUCCESS_COLOR,
                    1.0f
                )
            } else {
                DarkModeUtils.setUpColor(
                    mContext,
                    choicesViewHolder.ivChoice,
                    DarkModeEnum.SECONDARY_TEXT_COLOR,
                    1.0f
                )
            }

            // Unlike single choice, other selections are left alone. With A and C checked, tapping
            // C leaves only A, which still counts as answered and triggers a save; unchecking the
            // last one leaves responseAdded false with no save call.
            choicesViewHolder.itemView.setOnClickListener {
                val mListChoices = mList[holder.bindingAdapterPosition].responseChoiceModels
                for (k in 0 until mListChoices.size) {
                    val model = mListChoices[k]
                    if (i == k) {
                        model.isChecked = !model.isChecked
                    }
                }
                (mList[holder.bindingAdapterPosition]).responseAdded = false
                (mList[holder.bindingAdapterPosition]).responseChoiceModels = mListChoices
                for (choiceModel in mListChoices) {
                    if (choiceModel.isChecked) {
                        mList[holder.bindingAdapterPosition].responseAdded = true
                        saveResponseListener?.onSaveResponse()
                        break
                    }
                }

                navigationButtonViewsListener.onUpdateNavigationButtons()
                setUpDatForMultiChoice(holder)
            }
            // The container is filled in choice order, so child index i matches
            // responseChoiceModels index i for the refresh methods.
            holder.choiceContainer.addView(choicesView)
        }

        setUpDatForMultiChoice(holder)

    }


    /**
     * text choice
     */


    private fun countWords(str: String): Int {
        // Counts tokens separated by a single space, ignoring blank ones. For "one  two " the
        // split gives "one", "", "two", "" and the result is 2. Newlines are not separators, so
        // "one\ntwo" counts as 1.
        val text: CharSequence = StringBuilder(str)
        if (text.isEmpty()) return 0
        val words =
            text.split(
                " "
            ).toTypedArray()

        var wordCounts = 0
        for (s in words) {
            if (s.trim().isNotEmpty()) {
                wordCounts++
            }
        }

        return wordCounts
    }

    /**
     * Replaces all of the editor's input filters with a single length cap of max characters and
     * remembers it in filter.
     */
    private fun setCharLimit(et: AREditText, max: Int) {
        filter = InputFilter.LengthFilter(max)
        et.setFilters(arrayOf(filter!!))
    }

    /**
     * Drops every filter on the editor, including a character limit set by a previous binding, but
     * only when this adapter has a remembered filter.
     */
    private fun removeFilter(et: AREditText) {
        if (filter != null) {
            et.setFilters(arrayOfNulls(0))
            filter = null
        }
    }


    private fun setUpViewForTextChoice(holder: SurveyViewHolder) {
        // Shows only the rich text container; choice and rating containers are hidden for text
        // questions.
        holder.choiceContainer.visibility = GONE
        holder.ratingContainer.visibility = GONE
        holder.richTextContainer.visibility = VISIBLE

        // Detaches the watcher and Rx subscription left by any previous binding of this holder
        // before the text is reset. Otherwise setText("") and the restore below would fire them
        // and save into the wrong question.
        holder.textWatcher?.let { holder.edRichText.removeTextChangedListener(it) }
        holder.textWatcher = null
        holder.textSubscription?.unsubscribe()
        holder.textSubscription = null
        // Clears text left by the previous question on a recycled row; no watcher is attached yet,
        // so this does not trigger a save.
        holder.edRichText.setText("")

        // Restores a saved answer with leading and trailing line breaks stripped, and marks a
        // non-empty result as answered. Blank content leaves the editor empty.
        if (mList[holder.bindingAdapterPosition].responseText != null) {
            val spannedString = holder.edRichText.getSpannedImageGetter(
                mList[holder.bindingAdapterPosition].responseText,
                null
            )

            val remove =
                removeLineBreaksFromStartAndInsertStr(
                    "",
                    removeEmptySpacingAndLineBreaksFromEnd(spannedString)
                )

            // Restored text is set before the new watcher is attached, so restoring an answer does
            // not schedule a save.
            if (remove != null && remove.isNotEmpty()) {
                holder.edRichText.setText(remove)
                (mList[holder.bindingAdapterPosition]).responseAdded = true
                navigationButtonViewsListener.onUpdateNavigationButtons()
            }
        }

        // The focus listener is installed only on the first bind of each question and stays on the
        // editor afterwards. It reads holder.bindingAdapterPosition when focus changes, so it
        // always reports the question currently shown.
        if (!(mList[holder.bindingAdapterPosition]).isLoadedOnce) {
            (mList[holder.bindingAdapterPosition]).isLoadedOnce = true
            // Focus gain and loss are both forwarded to the host with the row position, together
            // with editorLayout so the host can show or hide the toolbar.
            holder.edRichText.setOnFocusChangeListener { v, hasFocus ->
                when (hasFocus) {
                    true -> {
                        showHideViewHolder.onShowHideViewsHolder(
                            holder.bindingAdapterPosition,
                            true
                        )
                        updateLinkObjectListener.onUpdateLink(
                            hasFocus,
                            null,
                            holder.editorLayout,
                            holder.bindingAdapterPosition
                        )
                    }
                    false -> {
                        showHideViewHolder.onShowHideViewsHolder(
                            holder.bindingAdapterPosition,
                            false
                        )
                        updateLinkObjectListener.onUpdateLink(
                            hasFocus,
                            null,
                            holder.editorLayout,
                            holder.bindingAdapterPosition
                        )
                    }
                }
            }
        }
        holder.edRichText.tag = null
        // Character limit: the counter starts at limitSize, is lowered by the length of any
        // restored answer, and a LengthFilter caps input at limitSize characters.
        if ((mList[holder.bindingAdapterPosition]).limitType.equals("character", true)) {
            holder.txtLimitCount.visibility = VISIBLE
            // The counter string is built in code from the number and an English suffix rather
            // than from a string resource.
            holder.txtLimitCount.text =
                (mList[holder.bindingAdapterPosition]).limitSize.toString() + " character(s) Left"
            if (mList[holder.bindingAdapterPosition].responseText != null) {
                val spannedString = holder.edRichText.getSpannedImageGetter(
                    mList[holder.bindingAdapterPosition].responseText,
                    null
                )

                val remove =
                    removeLineBreaksFromStartAndInsertStr(
                        "",
                        removeEmptySpacingAndLineBreaksFromEnd(spannedString)
                    )
                if (remove != null && remove.isNotEmpty()) {
                    // Example: limitSize 200 and a restored answer of 150 characters after
                    // trimming shows "50 character(s) Left".
                    holder.txtLimitCount.text =
                        ((mList[holder.bindingAdapterPosition]).limitSize - remove.length).toString() + " character(s) Left"
                }

            }
            // Sets the filter array directly, not through setCharLimit, so the adapter's filter
            // field is not updated by this branch.
            val fArray = arrayOfNulls<InputFilter>(1)
            fArray[0] =
                InputFilter.LengthFilter((mList[holder.bindingAdapterPosition]).limitSize)
            holder.edRichText.filters = fArray
            val watcher = object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The isLoadedOnce check only returns early when the flag is still false; the
                // first-bind code above has already set it to true for this question.
                override fun afterTextChanged(editable: Editable?) {
                    if (!(mList[holder.bindingAdapterPosition]).isLoadedOnce) {
                        (mList[holder.bindingAdapterPosition]).isLoadedOnce = true
                        return
                    }


                    // Updates the counter on every edit, before the delayed save, so it stays
                    // current while typing.
                    holder.txtLimitCount.text =
                        ((mList[holder.bindingAdapterPosition]).limitSize - editable!!.length).toString() + " character(s) Left"
                    // Debounce: every edit cancels the pending timer and starts a new one firing
                    // after 1000 ms, so typing "abc" quickly produces one save about a second
                    // after "c".
                    if (holder.saveTimer != null) holder.saveTimer!!.cancel()
                    holder.saveTimer = Timer()
                    holder.saveTimer?.schedule(object : TimerTask() {
                        // The timer runs on a background thread, so the model update and save are
                        // posted to the UI thread; mContext must be an Activity for this cast.
                        override fun run() {
                            (mContext as Activity).runOnUiThread {
                                // The row may have been recycled or removed during the delay; a
                                // position of NO_POSITION or past the list end skips the save.
                                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                                    (mList[holder.bindingAdapterPosition]).responseAdded =
                                        editable!!.isNotEmpty()
                                    (mList[holder.bindingAdapterPosition]).responseText =
                                        holder.edRichText.html
                                    saveResponseListener?.onSaveResponse()
                                }
                            }
                        }
                    }, 1000)
                }
            }
            holder.textWatcher = watcher
            holder.edRichText.addTextChangedListener(watcher)
        } else if ((mList[holder.bindingAdapterPosition]).limitType.equals("word", true)) {
            // Word limit: the counter starts at limitSize words and is lowered by the word count
            // of any restored answer.
            holder.txtLimitCount.visibility = VISIBLE
            holder.txtLimitCount.text =
                (mList[holder.bindingAdapterPosition]).limitSize.toString() + " word(s) Left"
            if (mList[holder.bindingAdapterPosition].responseText != null) {
                val spannedString = holder.edRichText.getSpannedImageGetter(
                    mList[holder.bindingAdapterPosition].responseText,
                    null
                )

                val remove =
                    removeLineBreaksFromStartAndInsertStr(
                        "",
                        removeEmptySpacingAndLineBreaksFromEnd(spannedString)
                    ).toString()

                val removeWhiteSpaces = remove.replace("\\h".toRegex(), " ")

                if (removeWhiteSpaces != null && removeWhiteSpaces.isNotEmpty()) {
                    val wordCountValue = countWords(removeWhiteSpaces)
                    holder.txtLimitCount.text =
                        (mList[holder.bindingAdapterPosition].limitSize - wordCountValue).toString() + " word(s) Left"
                }
            }


            // Word-limit logic runs in onTextChanged, while afterTextChanged only refreshes the
            // counter from the editor's current text.
            val watcher = object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    (mList[holder.bindingAdapterPosition]).responseAdded = false
                    // Early return only while the question's isLoadedOnce flag is still false; in
                    // that case the change is neither checked nor saved.
                    if (!(mList[holder.bindingAdapterPosition]).isLoadedOnce) {
                        (mList[holder.bindingAdapterPosition]).isLoadedOnce = true
                        return
                    }
                    // Normalises non-breaking and other horizontal spaces so word counting and the
                    // truncation offset below both use plain spaces.
                    val enteredText: String? = s?.replace("\\h".toRegex(), " ")

                    // Any pending save is cancelled first; a new one is scheduled only when the
                    // text is within the limit.
                    if (holder.saveTimer != null) {
                        holder.saveTimer!!.cancel()
                    }



                    // Example with limitSize 3 and text "one two three four":
                    // calculateLengthForWords returns 4 + 4 + 6 = 14, so everything from offset 14
                    // is deleted, leaving "one two three ", and a 14-character filter is
                    // installed.
                    if (countWords(enteredText.toString()) > (mList[holder.bindingAdapterPosition]).limitSize) {
                        // cut the text back to the word limit and cap further input at that length

                        val spannedString = holder.edRichText.getSpannedImageGetter(
                            holder.edRichText.html,
                            null
                        )

                        // The offset is computed on the plain entered text but applied to the text
                        // re-rendered from the editor's html, so spans and formatting are kept on
                        // the part that remains.
                        val builder = SpannableStringBuilder(
                            spannedString
                        )
                        builder.delete(
                            calculateLengthForWords(
                                enteredText.toString(),
                                (mList[holder.bindingAdapterPosition]).limitSize
                            ), builder.length
                        )

                        // setText fires this watcher again with the shortened text, which then
                        // passes the limit check and schedules the save.
                        holder.edRichText.setText(builder)

                        try {
                            // Puts the cursor one before the end of the shortened text. For empty
                            // text the index is -1, setSelection rejects it, and the exception is
                            // swallowed.
                            holder.edRichText.setSelection(holder.edRichText.length() - 1)
                        } catch (ex: Exception) {
                            //ignore
                        }
                        setCharLimit(
                            holder.edRichText,
                            calculateLengthForWords(
                                enteredText.toString(),
                                (mList[holder.bindingAdapterPosition]).limitSize
                            )
                        )

                    } else {
                        // Within the limit the temporary character cap from an earlier overflow is
                        // removed, so the user can keep typing until the word count is exceeded
                        // again.
                        removeFilter(holder.edRichText)
                        // Same one second debounce as the character branch; responseAdded reflects
                        // whether the normalised text is non-empty.
                        holder.saveTimer = Timer()
                        holder.saveTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                (mContext as Activity).runOnUiThread {
                                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                                        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                                            (mList[holder.bindingAdapterPosition]).responseAdded =
                                                enteredText!!.isNotEmpty()
                                            (mList[holder.bindingAdapterPosition]).responseText =
                                                holder.edRichText.html
                                            saveResponseListener?.onSaveResponse()
                                        }
                                    }
                                }
                            }
                        }, 1000)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Recounts words from the editor's current content after every change, including
                // the shortened text after a cut.
                override fun afterTextChanged(editable: Editable?) {
                    val maxLimit = (mList[holder.bindingAdapterPosition]).limitSize
                    var text =
                        holder.edRichText.text.toString()
                    text = text.replace("\\h".toRegex(), " ")
                    val count =
                        countWords(text)
                    holder.txtLimitCount.text =
                        (maxLimit - count).toString() + " word(s) Left"
                }
            }
            holder.textWatcher = watcher
            holder.edRichText.addTextChangedListener(watcher)
        } else {
            // With no limit type, RxBinding text changes are debounced to one per second and
            // delivered on the main thread. textChanges also emits the current text when
            // subscribed, so one save can run about a second after binding even without typing.
            holder.textSubscription = RxTextView.textChanges(holder.edRichText as TextView)
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (mList[holder.bindingAdapterPosition]).responseAdded = false
                    // The early return applies only while isLoadedOnce is still false for this
                    // question.
                    if (!(mList[holder.bindingAdapterPosition]).isLoadedOnce) {
                        (mList[holder.bindingAdapterPosition]).isLoadedOnce = true
                        return@subscribe
                    }
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                            (mList[holder.bindingAdapterPosition]).responseAdded =
                                it.isNotEmpty()
                            (mList[holder.bindingAdapterPosition]).responseText =
                                holder.edRichText.html
                            saveResponseListener?.onSaveResponse()
                        }
                    }
                }
        }

        // Disabled questions hide the counter and show a no-response hint; any restored answer
        // text stays in the editor.
        if (mList[holder.bindingAdapterPosition].isDisabled) {
            holder.txtLimitCount.visibility = GONE
            holder.edRichText.hint = mContext.getString(R.string.no_response_was_added)
        }
    }

    /**
     * Returns how many characters the first maxWords words take in the trimmed text, counting one
     * separator after each word. For "a bb ccc" and maxWords 2 the result is 2 + 3 = 5.
     * Consecutive spaces give empty tokens that also use a word slot, unlike countWords, which
     * ignores them.
     */
    private fun calculateLengthForWords(text: String, maxWords: Int): Int {
        var maxWords = maxWords
        val words =
            text.trim().split(
                " "
            )
        // Clamps the word budget to the number of tokens so the loop never reads past the split
        // result.
        if (maxWords > words.size) {
            maxWords = words.size
        }

        var calculatedLength = 0
        for (i in 0 until maxWords) {
            calculatedLength = calculatedLength + words[i].length + 1
        }

        return calculatedLength
    }

    /**
     * star choice
     */
    private fun setUpViewForStarChoice(holder: SurveyViewHolder) {
        // Shows only the rating container for star questions.
        holder.choiceContainer.visibility = GONE
        holder.ratingContainer.visibility = VISIBLE
        holder.richTextContainer.visibility = GONE

        // Star colors come from preference color strings; the light theme also sets the pressed
        // border color, the dark theme does not.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            val colorAccentSecondDynamicDark =
                App.getInstance().sharedPrefs
                    .getString("SUCCESS_COLOR_DARK", null)
            holder.ratingBar.setBorderColor(Color.parseColor(colorAccentSecondDynamicDark))
            holder.ratingBar.setFillColor(Color.parseColor(colorAccentSecondDynamicDark))
        } else {
            val colorAccentSecondDynamic = App.getInstance().sharedPrefs
                .getString("SUCCESS_COLOR", null)
            holder.ratingBar.setBorderColor(Color.parseColor(colorAccentSecondDynamic))
            holder.ratingBar.setPressedBorderColor(Color.parseColor(colorAccentSecondDynamic))
            holder.ratingBar.setFillColor(Color.parseColor(colorAccentSecondDynamic))
        }

        // Restores the saved rating on every bind; a positive saved rating also marks the question
        // answered and refreshes navigation.
        holder.ratingBar.rating =
            (mList[holder.bindingAdapterPosition]).responseRating.toFloat()

        if ((mList[holder.bindingAdapterPosition]).responseRating > 0) {
            (mList[holder.bindingAdapterPosition]).responseAdded = true
            navigationButtonViewsListener.onUpdateNavigationButtons()
        }

        // Sets star spacing to 10 dp; the second argument is passed as 0.
        holder.ratingBar.setStarsSeparation(Utils.convertDpToPx(mContext, 10f), 0)
        // The question is captured from the position at change time; a change reported while the
        // row has no valid position is ignored.
        holder.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val question = mList.getOrNull(holder.bindingAdapterPosition)
                ?: return@setOnRatingBarChangeListener
            // Debounce: each change cancels the pending save, so dragging across stars saves only
            // the final value one second later.
            holder.ratingTimer?.cancel()
            holder.ratingTimer = Timer()
            holder.ratingTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // save/submit rate object
                    if (mContext is Activity && !(mContext as Activity).isFinishing) {
                        (mContext as Activity).runOnUiThread(Runnable {
                            // The rating is stored as an Int, so fractional values are truncated,
                            // e.g. 3.5 is stored as 3.
                            question.responseRating =
                                rating.toInt()

                            // A positive rating counts as answered and triggers a save; a zero
                            // rating clears responseAdded and only refreshes navigation.
                            if (rating > 0) {
                                question.responseAdded = true
                                saveResponseListener?.onSaveResponse()
                            } else {
                                question.responseAdded = false
                                navigationButtonViewsListener.onUpdateNavigationButtons()
                            }

                        })
                    }
                }
            }, 1000)

        }
    }


    /**
     * count choice
     */
    private fun setUpViewForCountChoice(holder: SurveyViewHolder) {
        // The choice container is emptied and its tag cleared, so a later single- or
        // multiple-choice bind of this holder inflates its rows again.
        holder.choiceContainer.removeAllViews()
        holder.choiceContainer.tag = null

        holder.choiceContainer.visibility = VISIBLE
        holder.ratingContainer.visibility = GONE
        holder.richTextContainer.visibility = GONE


        val mListChoices = ArrayList<ChoiceModel>()
        // responseCount is the saved pick on a 1..scaleValue scale; any value outside that range
        // leaves every cell unchecked.
        val responseCount = (mList[holder.bindingAdapterPosition]).responseCount
        val countMax = (mList[holder.bindingAdapterPosition]).scaleValue

        // Builds one cell per value from 1 to scaleValue; a scaleValue below 1 gives an empty
        // grid.
        for (i in 1..countMax) {
            val model = ChoiceModel()
            // The saved value is checked and marks the question answered; navigation is refreshed
            // during list building.
            if (i == responseCount) {
                model.isChecked = true
                (mList[holder.bindingAdapterPosition]).responseAdded = true
                navigationButtonViewsListener.onUpdateNavigationButtons()
            }
            // Labels: values 1 to 5 get scaleSmallText, values above 5 within five of the maximum
            // get scaleLargeText, and the maximum always gets scaleLargeText. With scaleValue 12:
            // 1 to 5 small, 6 and 7 unlabelled, 8 to 12 large. With scaleValue 5: 1 to 4 small, 5
            // large.
            if (i <= 5) {
                if (mList[holder.bindingAdapterPosition].scaleSmallText != null)
                    model.desc = (mList[holder.bindingAdapterPosition]).scaleSmallText
            } else {
                if (((mList[holder.bindingAdapterPosition].scaleValue - i) < 5)) {
                    if (mList[holder.bindingAdapterPosition].scaleLargeText != null)
                        model.desc = (mList[holder.bindingAdapterPosition]).scaleLargeText
                }
            }
            if (i == (mList[holder.bindingAdapterPosition]).scaleValue) {
                if (mList[holder.bindingAdapterPosition].scaleLargeText != null)
                    model.desc = (mList[holder.bindingAdapterPosition]).scaleLargeText
            }

            // Each cell's title is its numeric value as text.
            model.title = i.toString()
            mListChoices.add(model)
        }

        // A new adapter is created on every bind; its callback writes the picked count straight
        // into the question model.
        holder.choiceRecyclerView.adapter = SurveyChoiceCountAdapter(
            mContext,
            mListChoices,
            object : SurveyChoiceCountAdapter.CountListener {
                override fun onCount(count: Int) {
                    // A count of 0 clears the answer and only refreshes navigation; any other
                    // count stores it, marks the question answered and requests a save.
                    if (count == 0) {
                        (mList[holder.bindingAdapterPosition]).responseCount = 0
                        (mList[holder.bindingAdapterPosition]).responseAdded = false
                        navigationButtonViewsListener.onUpdateNavigationButtons()
                    } else {
                        (mList[holder.bindingAdapterPosition]).responseCount = count
                        (mList[holder.bindingAdapterPosition]).responseAdded = true
                        saveResponseListener?.onSaveResponse()
                    }
                }
            })
        // Five columns, so a 10-point scale shows as two rows of five.
        holder.choiceRecyclerView.layoutManager = GridLayoutManager(mContext, 5)

    }

    /**
     * One row per question in mList; changes to the list size need to be notified to the adapter
     * by the caller.
     */
    override fun getItemCount(): Int = mList.size

    /**
     * Text helpers shared with other classes for trimming HTML-derived spans.
     */
    companion object {
        /**
         * Removes only trailing newline characters; trailing spaces stay. "Hi\n\n" becomes "Hi".
         * Empty input is returned as is, and spans on the kept text are preserved.
         */
        fun removeEmptySpacingAndLineBreaksFromEnd(spanned: Spanned): Spanned {
            var text = spanned
            if (text.isEmpty()) return text

            var builder: SpannableStringBuilder? =
                SpannableStringBuilder(text)
            // The builder is edited in place and assigned back to text, so each pass checks the
            // already shortened content.
            while (text.isNotEmpty() && text[text.length - 1] == '\n') {
                builder =
                    builder!!.delete(text.length - 1, text.length)
                text = builder
            }

            return text
        }

        /**
         * Strips leading newline characters, then, if startString is non-empty, inserts it at the
         * front in bold sans-serif. "\nWhat?" with "3. " gives "3. What?" with only "3. " bold.
         * Empty input is returned unchanged, without the prefix.
         */
        fun removeLineBreaksFromStartAndInsertStr(
            startString: String,
            spanned: Spanned
        ): Spanned {
            var text = spanned
            if (text.isEmpty()) return text
            var builder: SpannableStringBuilder? =
                SpannableStringBuilder(text)
            // Deletes one leading character per pass until the first character is no longer a
            // newline or the text is empty.
            while (text.isNotEmpty() && text[0] == '\n') {
                builder = builder!!.delete(0, 1)
                text = builder
            }
            val resultSpannable = SpannableStringBuilder(text)
            // An empty startString returns the stripped text without an added span; the text
            // restore code relies on this to trim only.
            if (startString.isNotEmpty()) {
                resultSpannable.insert(0, startString)
                resultSpannable.setSpan(
                    CustomTypefaceSpan(
                        "",
                        Typeface.create("sans-serif", Typeface.BOLD)
                    ),
                    0,
                    startString.length,
                    0
                )
            }
            return resultSpannable
        }
    }


    /**
     * Called after an answer is stored in the question model and should be persisted.
     */
    interface SaveResponseListener {
        fun onSaveResponse()
    }

    /**
     * Called whenever a question's answered state may have changed, including at bind time when a
     * saved answer is restored.
     */
    interface UpdateNavigationButtonViewsListener {
        fun onUpdateNavigationButtons()
    }

    /**
     * Receives editor focus changes with the row's editorLayout and position; this adapter always
     * passes null for the link style.
     */
    interface UpdateLinkObjectListener {
        fun onUpdateLink(
            isfocused: Boolean,
            areToolitemLink: ARE_Style_Link?, editorLayout: LinearLayout, position: Int
        )
    }

    /**
     * Receives editor focus changes with the row position and whether the editor gained focus.
     */
    interface ShowHideViewHolder {
        fun onShowHideViewsHolder(position: Int, hasFocus: Boolean)
    }


}
