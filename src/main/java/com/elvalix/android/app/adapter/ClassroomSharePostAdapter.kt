/*
 * Shows classrooms as selectable rows in a RecyclerView and marks any classroom that the given
 * mentions do not reference as unavailable. Mentions supplied through setMentionList are checked
 * against each classroom's id in onBindViewHolder, and the result is written back to the
 * Classroom's isDisabled flag. Tapping a row toggles its isChecked flag in place, redraws every
 * row, then passes the classroom to the optional listener. Students outside MainActivity and
 * FragmentContainerActivity get single selection. Inside those two activities rows use a compact
 * layout with no image, description or overlay.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

/**
 * A null itemClickListener only hides the check icons; tapping a row still toggles isChecked.
 */
class ClassroomSharePostAdapter(val mContext: Context, private val itemClickListener: ItemClickListener?) :
    RecyclerView.Adapter<ClassroomSharePostAdapter.ClassroomSharePostViewHolder>() {

    /**
     * Selection and disabled state live on these Classroom objects, so callers read the user's
     * picks straight from this list.
     */
    var mList: MutableList<Classroom> = ArrayList()
    /**
     * When empty, every classroom counts as accessible.
     */
    private val mListSelectedClassroomMentionList: ArrayList<Mentions> = ArrayList()
    private val isStudent: Boolean

    init {
        // Read once when the adapter is built with a false default, so a later permission change
        // does not reach this adapter.
        isStudent = App.getInstance().getSitePermission("consider as student", false)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ClassroomSharePostViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.classroom_share_post_item, viewGroup, false)
        return ClassroomSharePostViewHolder(view)
    }

    fun setMentionList(mentionList: ArrayList<Mentions>) {
        // Appends to earlier mentions without clearing them and triggers no redraw, so it must run
        // before binding or be followed by a refresh.
        mListSelectedClassroomMentionList.addAll(mentionList)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Returns true when no mentions are set or when any mention's groups contain this classroom's
     * id; for example, mentions with groups 3 and 7 leave classroom 7 enabled and disable
     * classroom 5.
     */
    private fun checkForAccessibility(position: Int): Boolean {
        if (mListSelectedClassroomMentionList.isEmpty()) {
            return true
        }
        for (mentionObj in mListSelectedClassroomMentionList) {
            if (mentionObj.groups != null && mentionObj.groups.contains(
                    mList[position].id
                )
            ) {
                return true
            }
        }
        return false
    }

    private fun setUpColor(holder: ClassroomSharePostViewHolder) {
        DarkModeUtils.setUpColor(mContext,holder.itemView, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.setUpColor(mContext,holder.txtClassroomTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.setUpColor(mContext,holder.txtClassroomDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    override fun onBindViewHolder(holder: ClassroomSharePostViewHolder, position: Int) {
        val position = holder.bindingAdapterPosition
        // Recycled holders may carry the overlay and disabled icon from another row, so both are
        // reset before this row's state applies.
        holder.disableClassroom.visibility = View.GONE
        holder.ivCheckBox.isEnabled = true
        if (mContext is MainActivity || mContext is FragmentContainerActivity) {
            val classroomContainer: View = holder.itemView.findViewById(R.id.classroom_container)
            // 10dp top and bottom with 16dp on the right, converted to pixels for the screen
            // density.
            val space: Int = Utils.convertDpToPx(mContext, 10)
            classroomContainer.setPadding(
                0,
                space,
                Utils.convertDpToPx(mContext, 16),
                space
            )
        }
        // The overlay consumes taps on unavailable rows and explains why instead of letting the
        // row toggle.
        holder.disableClassroom.setOnClickListener(View.OnClickListener { view: View? ->
            holder.itemView.isEnabled = false
            holder.disableClassroom.isEnabled = false
            // Defaults to "Classroom" unless the site's whitelist terms supply a label under
            // "!Classroom".
            var trackName: String = "Classroom"
            val pvtSiteInfo: PvtSiteInfo = App.getInstance().pvtSiteInfo
            if (pvtSiteInfo.whitelistTerms.containsKey("!Classroom")) {
                trackName = pvtSiteInfo.whitelistTerms["!Classroom"] as String
            }
            Toast.makeText(
                mContext,
                mContext.getString(R.string.selected_material_not_available_in_this_classroom) + " " + trackName,
                Toast.LENGTH_LONG
            ).show()
            holder.disableClassroom.isEnabled = true
            holder.itemView.isEnabled = true
        })
        Glide.with(mContext)
            .load(Utils.getGlideUrl(mList[position].coverImage, mContext))
            .into(holder.ivClassroom)
        if (itemClickListener == null) {
            holder.ivCheckBox.visibility = View.GONE
        }
        holder.txtClassroomTitle.text = mList[position].name
        if (mList[position].desc != null && mList[position].desc.length > 0) {
            holder.txtClassroomDesc.text = mList[position].desc
            holder.txtClassroomDesc.visibility = View.VISIBLE
        } else {
            holder.txtClassroomDesc.visibility = View.GONE
        }
        // Writes the computed state into the model so code holding the list can tell which
        // classrooms were unavailable.
        if (!checkForAccessibility(position)) {
            mList[position].isDisabled = true
            holder.disableClassroom.visibility = View.VISIBLE
            holder.ivCheckBox.isEnabled = false
        } else {
            mList[position].isDisabled = false
            holder.disableClassroom.visibility = View.GONE
            holder.ivCheckBox.isEnabled = true
        }
        holder.ivCheckBox.setImageResource(if (mList[position].isChecked) R.drawable.ic_transparent_check else R.drawable.circle_drawable_solid_less_stroke_grey)
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Position is read at click time because rows may have moved since binding;
            // NO_POSITION means the row is being removed.
            val pos: Int = holder.getBindingAdapterPosition()
            if (pos == RecyclerView.NO_POSITION) {
                return@OnClickListener
            }
            holder.itemView.isEnabled = false
            holder.disableClassroom.isEnabled = false
            // These two host activities always allow multi-select, even for students.
            if (mContext is MainActivity || mContext is FragmentContainerActivity) {
                mList[pos].isChecked = !mList[pos].isChecked
            } else {
                if (isStudent) {
                    setUpClickForStudent(pos)
                } else {
                    mList[pos].isChecked = !mList[pos].isChecked
                }
            }
            // A full refresh is needed because single-select may have cleared checks on other
            // rows.
            notifyDataSetChanged()
            // Called after the toggle, so the listener sees the new isChecked value.
            itemClickListener?.onItemClickListener(mList[pos])
            holder.itemView.isEnabled = true
            holder.disableClassroom.isEnabled = true
        })
        setUpColor(holder)
        // Runs last and overrides the description and overlay visibility set above.
        if (mContext is MainActivity || mContext is FragmentContainerActivity) {
            holder.ivClassroom.visibility = View.GONE
            holder.txtClassroomDesc.visibility = View.GONE
            holder.disableClassroom.visibility = View.GONE
        }
    }

    /**
     * Unchecks every other row, then toggles the tapped one; with row 0 checked, tapping row 2
     * leaves only row 2 checked, and tapping row 2 again leaves none checked.
     */
    private fun setUpClickForStudent(position: Int) {
        /*In case of student, select only a single group and unselect everything */
        val size: Int = mList.size
        for (i in 0 until size) {
            if (i != position) {
                /*If user has selected any one of the group, make it false*/
                mList[i].isChecked = false
            }
        }
        mList[position].isChecked = !mList[position].isChecked
        notifyDataSetChanged()
    }

    fun updateClassroomList(classroomList: ArrayList<Classroom>) {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter.
        mList = ArrayList()
        mList.addAll(classroomList)
        notifyDataSetChanged()
    }

    fun updatemList(classroomList: ArrayList<Classroom>) {
        // Unlike updateClassroomList, keeps the caller's list itself, so isChecked and isDisabled
        // changes are visible to the caller and outside edits are visible here.
        mList = classroomList
        notifyDataSetChanged()
    }

    /**
     * Looks up the row views once, so binding does not search the view tree each time.
     */
    class ClassroomSharePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivClassroom: ImageView
        val txtClassroomTitle: TextView
        val ivCheckBox: ImageView
        val txtClassroomDesc: TextView
        val disableClassroom: LinearLayout

        init {
            ivClassroom = itemView.findViewById(R.id.ivClassroom)
            txtClassroomTitle = itemView.findViewById(R.id.txt_classroom_title)
            ivCheckBox = itemView.findViewById(R.id.ivCheckbox)
            txtClassroomDesc = itemView.findViewById(R.id.txt_classroom_desc)
            disableClassroom = itemView.findViewById(R.id.disable_classroom)
        }
    }

    /**
     * Receives the tapped classroom after its isChecked flag has been toggled.
     */
    interface ItemClickListener {
        fun onItemClickListener(classroom: Classroom?)
    }
}
