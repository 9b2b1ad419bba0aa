/*
 * A RecyclerView adapter that shows one row per PollModel in mPollList, using a radio-button
 * layout when mPollType is SINGLE and an icon layout otherwise, for every row. Binding fills in
 * the choice text and selection mark, shows the vote count if results are enabled, and sizes a
 * vote bar after layout to count divided by totalCount. A tap on a row, radio or overlay updates
 * the shared pollChoiceIdSet and reports the tapped model and that set to the listener. It then
 * flips isSelected in mPollList and rebinds every row. enableClick, set through enableClick(),
 * decides whether rows hosted in a LockerActivity accept taps.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LockerActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.utils.DarkModeUtils

import java.util.HashSet

import kotlin.math.roundToInt

/**
 * mPollList is changed in place: the tap handlers write isSelected on its models. A null listener
 * still lets taps change the selection, but nothing is reported.
 */
class PollFeedAdapter(
    val mContext: Context,
    val mPollList: List<PollModel>,
    val mPollType: Contract.PollType,
    val pollUtilsActionClickListener: PollUtilsActionClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts false, so inside a LockerActivity every row is disabled until enableClick(true) is
     * called.
     */
    private var enableClick = false
    /**
     * The same set instance is passed to the listener on every tap, so a listener that keeps it
     * sees later changes. It starts empty and only the tap handlers change it, so a choice that
     * arrives with isSelected true is not in it until tapped.
     */
    private var pollChoiceIdSet = HashSet<Int>()

    /**
     * parentVotePercentContainer spans the full row and gives the reference width.
     * cdVotePercentContainer is the bar whose width is set to the vote share. disablePollTap is an
     * overlay shown over disabled choices.
     */
    class PollSingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.parent_vote_percent_container)
        val cdVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.vote_percent_container)
        val rdChoice: AppCompatRadioButton = itemView.findViewById(R.id.rd_choice)
        val txtPollChoice: TextView = itemView.findViewById(R.id.txt_poll_choice)
        val txtVoteCount: TextView = itemView.findViewById(R.id.txt_vote_count)
        val disablePollTap: FrameLayout = itemView.findViewById(R.id.disable_poll_tap)
    }

    /**
     * Matches the single-choice holder, except that the choice mark is an ImageView whose drawable
     * shows selection, not a radio button.
     */
    class PollMultiChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.parent_vote_percent_container)
        val cdVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.vote_percent_container)
        val ivChoice: ImageView = itemView.findViewById(R.id.iv_choice)
        val txtPollChoice: TextView = itemView.findViewById(R.id.txt_poll_choice)
        val txtVoteCount: TextView = itemView.findViewById(R.id.txt_vote_count)
        val disablePollTap: FrameLayout = itemView.findViewById(R.id.disable_poll_tap)
    }

    /**
     * viewType is ignored and the layout depends only on mPollType, so all rows share one holder
     * class; onBindViewHolder's casts rely on this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (mPollType == Contract.PollType.SINGLE) {
            val v = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_single_choice, parent, false)
            PollSingleChoiceViewHolder(v)
        } else {
            val v = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_multiple_choice, parent, false)
            PollMultiChoiceViewHolder(v)
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the setUp methods apply the new enable or disable
     * state again.
     */
    fun enableClick(value: Boolean) {
        enableClick = value
        notifyDataSetChanged()
    }

    /**
     * The casts hold because onCreateViewHolder built the holder from the same mPollType test. The
     * position argument is not used; the setUp methods read holder.adapterPosition instead.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (mPollType == Contract.PollType.SINGLE) {
            setUpPollSingleChoice(viewHolder as PollSingleChoiceViewHolder)
        } else {
            setUpPollMultiChoice(viewHolder as PollMultiChoiceViewHolder)
        }
    }

    /**
     * The radio button is disabled as well because it has its own click listener and would
     * otherwise still take taps.
     */
    private fun disableClicks(holder: PollSingleChoiceViewHolder) {
        holder.rdChoice.isEnabled = false
        holder.itemView.isEnabled = false
        holder.disablePollTap.isEnabled = false
    }

    private fun disableClicks(holder: PollMultiChoiceViewHolder) {
        holder.itemView.isEnabled = false
        holder.disablePollTap.isEnabled = false
    }

    /**
     * Called on every bind, so a recycled holder always gets the title text color again, with
     * factor 1f, on both texts.
     */
    private fun setUpColor(holder: PollSingleChoiceViewHolder) {
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtPollChoice,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtVoteCount,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
    }


    private fun setUpColor(holder: PollMultiChoiceViewHolder) {
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtPollChoice,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtVoteCount,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
    }

    /**
     * The row is made enabled and the overlay hidden before anything else, because holders are
     * recycled and a row last bound as disabled would otherwise keep that state.
     */
    private fun setUpPollSingleChoice(holder: PollSingleChoiceViewHolder) {
        holder.disablePollTap.visibility = View.GONE
        holder.rdChoice.isEnabled = true
        holder.itemView.isEnabled = true
        holder.disablePollTap.isEnabled = true

        holder.txtPollChoice.text = mPollList[holder.adapterPosition].poll
        holder.rdChoice.isChecked = mPollList[holder.adapterPosition].isSelected

        // Skipping a zero total avoids count / 0.0, which gives NaN or Infinity, on which
        // roundToInt throws.
        if (mPollList[holder.adapterPosition].totalCount != 0.0) {
            // Only a showPollResult of 1 shows the count, truncated to an integer; any other value
            // hides it.
            when (mPollList[holder.adapterPosition].showPollResult) {
                1 -> {
                    holder.txtVoteCount.text =
                        mPollList[holder.adapterPosition].count.toInt().toString()
                    holder.txtVoteCount.visibility = View.VISIBLE
                }
                else -> {
                    holder.txtVoteCount.visibility = View.GONE
                }
            }

            // Size the vote bar to this choice's share of all votes once the parent is laid out
            holder.parentVotePercentContainer.post {
                // The post runs after layout, so the parent has a real width. The holder may have
                // left the list by then, hence the NO_POSITION check. Example: a parent 300 px
                // wide, count 2 and totalCount 8 give 300 * 0.25 = 75 px.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@post
                val width =
                    (holder.parentVotePercentContainer.width * (mPollList[holder.adapterPosition].count
                        .div(mPollList[holder.adapterPosition].totalCount))).roundToInt()
                holder.cdVotePercentContainer.layoutParams.width = width
                holder.cdVotePercentContainer.requestLayout()
            }
        }

        // The listener is called before isSelected changes, so pollData still shows the state
        // before the tap. Example: A is selected and B is tapped. The set becomes {B.choiceId},
        // the listener gets B with isSelected false, then A becomes false and B becomes true.
        // Tapping A while it is selected empties the set and deselects A.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // A disabled choice shows pollAlreadyVotedMsg unless isParentDisabled is set, and in
            // both cases the tap changes nothing.
            if (mPollList[holder.adapterPosition].isDisabled) {
                if (!mPollList[holder.bindingAdapterPosition].isParentDisabled) {
                    Toast.makeText(
                        mContext,
                        mPollList[holder.adapterPosition].pollAlreadyVotedMsg,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isSelected) {
                pollChoiceIdSet.clear()
            } else {
                pollChoiceIdSet.clear()
                pollChoiceIdSet.add(mPollList[holder.adapterPosition].choiceId)
            }
            if (pollUtilsActionClickListener != null) {
                pollUtilsActionClickListener.onPollUtilsActionClick(
                    mPollType,
                    mPollList[holder.adapterPosition], pollChoiceIdSet
                )
            }
            // Single choice allows at most one selected model: the tapped one is flipped and all
            // others are cleared.
            for (i in 0 until mPollList.size) {
                if (i == holder.adapterPosition) {
                    mPollList[i].isSelected = !mPollList[i].isSelected
                } else {
                    mPollList[i].isSelected = false
                }
            }

            notifyDataSetChanged()
        }

        // The radio button handles its own taps, so it repeats the row's logic here; otherwise a
        // tap on the radio would bypass the selection update.
        holder.rdChoice.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isDisabled) {
                if (!mPollList[holder.bindingAdapterPosition].isParentDisabled) {
                    Toast.makeText(
                        mContext,
                        mPollList[holder.adapterPosition].pollAlreadyVotedMsg,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isSelected) {
                pollChoiceIdSet.clear()
            } else {
                pollChoiceIdSet.clear()
                pollChoiceIdSet.add(mPollList[holder.adapterPosition].choiceId)
            }
            if (pollUtilsActionClickListener != null) {
                pollUtilsActionClickListener.onPollUtilsActionClick(
                    mPollType,
                    mPollList[holder.adapterPosition], pollChoiceIdSet
                )
            }
            for (i in 0 until mPollList.size) {
                if (i == holder.adapterPosition) {
                    mPollList[i].isSelected = !mPollList[i].isSelected
                } else {
                    mPollList[i].isSelected = false
                }
            }
            notifyDataSetChanged()
        }

        // The overlay is made visible only for choices that were disabled when bound, so its taps
        // normally end in the disabled branch with the message.
        holder.disablePollTap.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isDisabled) {
                if (!mPollList[holder.bindingAdapterPosition].isParentDisabled) {
                    Toast.makeText(
                        mContext,
                        mPollList[holder.adapterPosition].pollAlreadyVotedMsg,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isSelected) {
                pollChoiceIdSet.clear()
            } else {
                pollChoiceIdSet.clear()
                pollChoiceIdSet.add(mPollList[holder.adapterPosition].choiceId)
            }
            if (pollUtilsActionClickListener != null) {
                pollUtilsActionClickListener.onPollUtilsActionClick(
                    mPollType,
                    mPollList[holder.adapterPosition], pollChoiceIdSet
                )
            }
            for (i in 0 until mPollList.size) {
                if (i == holder.adapterPosition) {
                    mPollList[i].isSelected = !mPollList[i].isSelected
                } else {
                    mPollList[i].isSelected = false
                }
            }
            notifyDataSetChanged()
        }

        // For a disabled choice the radio state comes from the currentUserChoiceId == 1 test
        // instead of isSelected. The overlay is shown so that taps land on it.
        if (mPollList[holder.adapterPosition].isDisabled) {
            holder.rdChoice.isChecked =
                mPollList[holder.adapterPosition].currentUserChoiceId == 1
            holder.disablePollTap.visibility = View.VISIBLE
        }

        setUpColor(holder)

        // This runs last so it overrides the enables set at the top. Outside a LockerActivity,
        // enableClick has no effect.
        if (!enableClick && mContext is LockerActivity) {
            disableClicks(holder)
        }
    }


    /**
     * Follows the same steps as the single-choice binding, but there is no radio button to
     * re-enable; the icon carries the selection mark.
     */
    private fun setUpPollMultiChoice(holder: PollMultiChoiceViewHolder) {
        holder.disablePollTap.visibility = View.GONE
        holder.itemView.isEnabled = true
        holder.disablePollTap.isEnabled = true

        holder.txtPollChoice.text = mPollList[holder.adapterPosition].poll
        // ic_done marks a selected choice; the grey circle marks one that is not selected.
        holder.ivChoice.setImageResource(
            if (mPollList[holder.adapterPosition].isSelected) {
                R.drawable.ic_done
            } else {
                R.drawable.circle_drawable_solid_less_stroke_grey
            }
        )


        if (mPollList[holder.adapterPosition].totalCount != 0.0) {
            when (mPollList[holder.adapterPosition].showPollResult) {
                1 -> {
                    holder.txtVoteCount.text =
                        mPollList[holder.adapterPosition].count.toInt().toString()
                    holder.txtVoteCount.visibility = View.VISIBLE
                }
                else -> {
                    holder.txtVoteCount.visibility = View.GONE
                }
            }

            // Size the vote bar to this choice's share of all votes once the parent is laid out
            holder.parentVotePercentContainer.post {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@post
                val width =
                    (holder.parentVotePercentContainer.width * (mPollList[holder.adapterPosition].count
                        .div(mPollList[holder.adapterPosition].totalCount))).roundToInt()
                holder.cdVotePercentContainer.layoutParams.width = width
                holder.cdVotePercentContainer.requestLayout()
            }
        }

        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isDisabled) {
                if (!mPollList[holder.bindingAdapterPosition].isParentDisabled) {
                    Toast.makeText(
                        mContext,
                        mPollList[holder.adapterPosition].pollAlreadyVotedMsg,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@setOnClickListener
            }
            // Multi choice toggles only the tapped id, so the set collects every choice turned on
            // by a tap. Example: tapping A, then B, then A leaves {B.choiceId}.
            if (pollChoiceIdSet.contains(mPollList[holder.adapterPosition].choiceId)) {
                pollChoiceIdSet.remove(mPollList[holder.adapterPosition].choiceId)
            } else {
                pollChoiceIdSet.add(mPollList[holder.adapterPosition].choiceId)
            }
            if (pollUtilsActionClickListener != null) {
                pollUtilsActionClickListener.onPollUtilsActionClick(
                    mPollType,
                    mPollList[holder.adapterPosition], pollChoiceIdSet
                )
            }
            // Only the tapped model flips here; other choices keep their state, and the listener
            // has already been given the value from before the flip.
            mPollList[holder.adapterPosition].isSelected =
                !mPollList[holder.adapterPosition].isSelected
            notifyDataSetChanged()
        }

        // Same toggle logic as the row, for taps that land on the overlay.
        holder.disablePollTap.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            if (mPollList[holder.adapterPosition].isDisabled) {
                if (!mPollList[holder.bindingAdapterPosition].isParentDisabled) {
                    Toast.makeText(
                        mContext,
                        mPollList[holder.adapterPosition].pollAlreadyVotedMsg,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@setOnClickListener
            }
            if (pollChoiceIdSet.contains(mPollList[holder.adapterPosition].choiceId)) {
                pollChoiceIdSet.remove(mPollList[holder.adapterPosition].choiceId)
            } else {
                pollChoiceIdSet.add(mPollList[holder.adapterPosition].choiceId)
            }
            if (pollUtilsActionClickListener != null) {
                pollUtilsActionClickListener.onPollUtilsActionClick(
                    mPollType,
                    mPollList[holder.adapterPosition], pollChoiceIdSet
                )
            }
            mPollList[holder.adapterPosition].isSelected =
                !mPollList[holder.adapterPosition].isSelected
            notifyDataSetChanged()
        }

        // Shows the overlay over a disabled choice so its taps reach the disabled branch and its
        // message.
        if (mPollList[holder.adapterPosition].isDisabled) {
            holder.ivChoice.setImageResource(
                if (mPollList[holder.adapterPosition].isSelected) {
                    R.drawable.ic_done
                } else {
                    R.drawable.circle_drawable_solid_less_stroke_grey
                }
            )
            holder.disablePollTap.visibility = View.VISIBLE
        }

        setUpColor(holder)

        // Same rule as for single choice: rows hosted in a LockerActivity stay disabled until
        // enableClick(true).
        if (!enableClick && mContext is LockerActivity) {
            disableClicks(holder)
        }
    }

    override fun getItemCount() = mPollList.size


    /**
     * Called on each tap that passes the NO_POSITION and disabled checks, with the poll type, the
     * tapped model before its isSelected flips, and the adapter's own live pollChoiceIdSet.
     */
    interface PollUtilsActionClickListener {
        fun onPollUtilsActionClick(
            mPollType: Contract.PollType,
            pollData: PollModel,
            pollChoiceSet: HashSet<Int>
        )
    }
}
