/*
 * Binds one newsfeed entry into the views of a thought post. ThoughtViewHolder looks up every
 * child view by id once, from the root view it is given. ThoughtNewContainer holds the entry, and
 * setUpData writes its fields into a holder, so the holder must be built before setUpData is
 * called. Only the profile name is written here.
 */
package com.elvalix.android.app.ui.attachments

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.views.editor.render.AreTextView

class ThoughtNewContainer(val mContext :Context,

                          val newsFeedEntity :NewsfeedEntity){

    /**
     * Copies realName into txtProfile and touches no other view, so every other view in the holder
     * keeps whatever it showed before this call.
     */
    fun setUpData(holder: ThoughtViewHolder) {

        holder.txtProfile.text = newsFeedEntity.realName

    }

    /**
     * Each property is resolved by findViewById when the holder is constructed, so the root view
     * must contain every listed id. Because the properties have non-null Kotlin types, a missing
     * id raises a NullPointerException at construction rather than at first use.
     */
    class ThoughtViewHolder(val view: View){
        var ivThoughtType : ImageView = view.findViewById(R.id.fonttxt_thought_type)
        var txtThoughtType : TextView = view.findViewById(R.id.txt_thought_type)
        var ivCircle : ShapeableImageView = view.findViewById(R.id.iv_profile)
        var txtProfile : TextView = view.findViewById(R.id.txt_profile)
        var imgBadge : ImageView = view.findViewById(R.id.imgBadge)
        var tvBadgeLevel : TextView = view.findViewById(R.id.tvBadgeLevel)
        var imgDot : ImageView = view.findViewById(R.id.imgDot)
        var tvBadgeTitle : TextView = view.findViewById(R.id.tvBadgeTitle)
        var txtClassroom : TextView = view.findViewById(R.id.txt_classroom)
        var imgClassroomDot : ImageView = view.findViewById(R.id.imgClassroomDot)
        var txtUpdated : TextView = view.findViewById(R.id.txt_updated)
        var ivMore : ImageView = view.findViewById(R.id.iv_more)

        /*
        Elements associated with due date container
         */
        var txtPost : AreTextView = view.findViewById(R.id.txt_post)
        /**
         * The container and its two text fields are kept as separate references, so each can be
         * reached directly without searching the container's children.
         */
        var dueDateContainer : RelativeLayout= view.findViewById(R.id.due_date_container)
        var txtDueOnLabel : TextView= view.findViewById(R.id.txt_due_on)
        var txtDueDate : TextView= view.findViewById(R.id.txt_due_date)

        /*
        Elements associated with like comment container
         */
        var likeCommentContainer : RelativeLayout = view.findViewById(R.id.like_comment_container)
        var txtLikeCount : TextView= view.findViewById(R.id.txt_like_count)
        var ivLikeCommentCircle : ImageView = view.findViewById(R.id.iv_like_comment_circle)
        var txtCommentCount : TextView= view.findViewById(R.id.txt_comment_count)
        var txtViewCount : TextView= view.findViewById(R.id.txt_view_count)

        /*
        Elements associated with action container
         */
        var divider : View = view.findViewById(R.id.divider)
        var actionContainer : LinearLayout = view.findViewById(R.id.action_container)
        var ivLike : ImageView= view.findViewById(R.id.iv_like)
        var txtLike : TextView= view.findViewById(R.id.txt_like)
        var ivComment : ImageView= view.findViewById(R.id.iv_comment)
        var txtComment : TextView= view.findViewById(R.id.txt_comment)
        /**
         * The mark-as-done icon and label belong to actionContainer along with the like and
         * comment controls, and setUpData fills none of these action views.
         */
        var ivMarkAsDone : ImageView = view.findViewById(R.id.iv_mark_as_done)
        var txtMarkAsDone : TextView= view.findViewById(R.id.txt_mark_as_done)

        /*
        Add comment container
         */
        var addCommentContainer : RelativeLayout= view.findViewById(R.id.add_comment_container)

    }
}
