/*
 * Binds a list of survey questions into RecyclerView rows, one row per SurveyQuestionModel. Each
 * row shows the rendered question text, an icon and label for the answer type, and theme colors.
 * onBindViewHolder first resets each recycled view and then fills it from the model. It then sets
 * listeners that open TakeSurveyActivity for that question, passing the survey, its ids and pageId
 * as extras. Colors come from DarkModeUtils and from color strings in the app's shared
 * preferences, picked by whether dark mode is on.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.TakeSurveyActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SurveyQuestionModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.render.AreTextView


/**
 * mList is read by position on every bind and on every tap, so it must match what the adapter was
 * last notified of. pageId and mSurvey are only copied into the launch intent.
 */
class SurveyQuestionAdapter(
    val mContext: Context,
    val mList: List<SurveyQuestionModel>,
    val pageId: Int,
    val mSurvey: Material?
) :
    RecyclerView.Adapter<SurveyQuestionAdapter.SurveyQuestionViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The parent is
     * still passed so the row's layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyQuestionViewHolder {
        val view =
            LayoutInflater.from(mContext)
                .inflate(R.layout.survey_question_item_row, parent, false)
        return SurveyQuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SurveyQuestionViewHolder, position: Int) {
        val cModel: SurveyQuestionModel = mList[holder.bindingAdapterPosition]
        // The text is cleared first because holders are recycled. Without this, a question that
        // renders to nothing would keep the previous row's text.
        holder.txtQuestion.text = ""
        if (cModel.question != null) {
            val questionSpanned: Spanned? = holder.txtQuestion
                .getSpannedImageGetter(cModel.question, null)
            // A null or empty render leaves the text view empty.
            if (questionSpanned != null && questionSpanned.length > 0) {
                // The rendered text goes through TakeSurveyQuestionAdapter's end helper first and
                // its start helper second, with an empty string as the insert.
                holder.txtQuestion.text =
                    TakeSurveyQuestionAdapter.removeLineBreaksFromStartAndInsertStr(
                        "", TakeSurveyQuestionAdapter.removeEmptySpacingAndLineBreaksFromEnd(
                            questionSpanned
                        )
                    )
            }
        }
        // Values other than "single", "text" and "multiple" leave the icon and label empty.
        holder.ivQuestionType.setImageDrawable(null)
        holder.txtQuestionType.text = ""
        if (cModel.choiceType != null) {
            when (cModel.choiceType) {
                "single" -> {
                    holder.ivQuestionType.setImageResource(R.drawable.ic_single_multiple_choice)
                    holder.txtQuestionType.text = "Single Choice"
                }

                "text" -> {
                    holder.ivQuestionType.setImageResource(R.drawable.ic_short_answer)
                    holder.txtQuestionType.text = "Short Answer"
                }

                "multiple" -> {
                    holder.ivQuestionType.setImageResource(R.drawable.ic_single_multiple_choice)
                    holder.txtQuestionType.text = "Multiple Choice"
                }
            }
        }

        // This runs after the choice-type switch, so a recognised scale type overrides it. For
        // example, a model with choiceType "single" and scaleType "star" ends up with the star
        // outline icon and "Scale type:Stars". Both scale types use the same icon and differ only
        // in the label.
        if (cModel.scaleType != null) {
            if (cModel.scaleType == "star") {
                holder.ivQuestionType.setImageResource(R.drawable.ic_star_outline)
                holder.txtQuestionType.text = String.format("Scale type:%s", "Stars")
            } else if (cModel.scaleType == "count") {
                holder.ivQuestionType.setImageResource(R.drawable.ic_star_outline)
                holder.txtQuestionType.text = String.format("Scale type:%s", "Counts")
            }
        }

        // Returning false leaves the touch unconsumed, so the text view's own touch handling still
        // runs. Only ACTION_UP starts the activity.
        holder.txtQuestion.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val intent = Intent(mContext, TakeSurveyActivity::class.java)
                if (mSurvey != null) {
                    intent.putExtra(TakeSurveyActivity.SURVEY_KEY, mSurvey)
                    intent.putExtra(TakeSurveyActivity.QID_KEY, mSurvey.materialId)
                    intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, mSurvey.classroomId)
                    intent.putExtra(TakeSurveyActivity.PAGE_ID, pageId)
                    // The question id is looked up when the touch happens, using the holder's
                    // current position, so it follows the row even if the row moved after binding.
                    intent.putExtra(
                        TakeSurveyActivity.QUESTION_ID,
                        mList[holder.bindingAdapterPosition].questionId.toInt()
                    )
                    mContext.startActivity(intent)
                }
            }
            false
        }
        // Does the same launch as the text touch, for taps elsewhere on the row. Each bind
        // replaces the listeners from this holder's previous bind. With mSurvey null the intent is
        // built but never started.
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, TakeSurveyActivity::class.java)
            if (mSurvey != null) {
                intent.putExtra(TakeSurveyActivity.SURVEY_KEY, mSurvey)
                intent.putExtra(TakeSurveyActivity.QID_KEY, mSurvey.materialId)
                intent.putExtra(TakeSurveyActivity.CLASSROOM_ID_KEY, mSurvey.classroomId)
                intent.putExtra(TakeSurveyActivity.PAGE_ID, pageId)
                intent.putExtra(
                    TakeSurveyActivity.QUESTION_ID,
                    mList[holder.bindingAdapterPosition].questionId.toInt()
                )
                mContext.startActivity(intent)
            }
        }
        // Theme colors are applied again on every bind, each with a 1.0f factor, so a recycled row
        // gets its colors from the roles in effect at that moment.
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtQuestion,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.divider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtQuestionType,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.ivQuestionType,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
            1.0f
        )

        // Dark and light mode read different preference keys but build the background the same
        // way. If either color string is missing, the background is left as it was, so a recycled
        // row keeps its old background. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            val surfaceColor = App.getInstance().sharedPrefs.getString(
                "SURFACE_COLOR_DARK",
                null
            )
            val surfaceBorderColor = App.getInstance().sharedPrefs.getString(
                "SURFACE_BORDER_COLOR_DARK",
                null
            )
            if (surfaceColor != null && surfaceBorderColor != null) {
                // The fill color is parsed into an int, while the border color is passed on as the
                // raw string. The 2.0f and 1 dp values are converted to pixels for the screen
                // density.
                val drawable = Utils.getDrawableWithStroke(
                    mContext,
                    Color.parseColor(surfaceColor),
                    Utils.convertDpToPx(mContext, 2.0f),
                    0,
                    surfaceBorderColor,
                    Utils.convertDpToPx(mContext, 1)
                )
                holder.parentLayout.background = drawable
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs.getString(
                "SURFACE_COLOR",
                null
            )
            val surfaceBorderColor = App.getInstance().sharedPrefs.getString(
                "SURFACE_BORDER_COLOR",
                null
            )
            if (surfaceColor != null && surfaceBorderColor != null) {
                val drawable = Utils.getDrawableWithStroke(
                    mContext,
                    Color.parseColor(surfaceColor),
                    Utils.convertDpToPx(mContext, 2.0f),
                    0,
                    surfaceBorderColor,
                    Utils.convertDpToPx(mContext, 1)
                )
                holder.parentLayout.background = drawable
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up the child views once per inflated row so every bind can reuse them. Each id must
     * exist in survey_question_item_row with a compatible view type, or building the holder fails.
     */
    class SurveyQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivQuestionType: ImageView = itemView.findViewById(R.id.iv_question_type)
        val divider: View = itemView.findViewById(R.id.divider)
        val txtQuestion: AreTextView = itemView.findViewById(R.id.txt_question)
        val txtQuestionType: TextView = itemView.findViewById(R.id.txt_question_type)
        val parentLayout: LinearLayout = itemView.findViewById(R.id.parent_layout)
    }
}
