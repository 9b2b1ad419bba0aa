/*
 * Gives typed references to the views of the edit-post fragment layout, so callers can use them
 * without looking each one up again. The static inflate methods build the view tree from
 * R.layout.fragment_edit_post and pass its root to bind. bind finds each required child by id and
 * hands them all to the private constructor, and the instance never changes after that. bind
 * throws a NullPointerException naming the first id it cannot find, so the layout and this class
 * must agree on every id listed here. getRoot returns the top-level RelativeLayout, which is also
 * exposed as parentLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.ChipView.ChipsInputLayout;
import com.elvalix.android.app.views.editor.AREditText;

/**
 * Implements ViewBinding so that generic fragment or adapter code can reach the inflated tree
 * through getRoot without knowing this concrete type.
 */
public final class FragmentEditPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the same root view into
   * parentLayout, so both refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachmentBottomContainer;

  @NonNull
  public final RelativeLayout attachmentContainerParent;

  @NonNull
  public final RecyclerView attachmentRecycler;

  @NonNull
  public final FrameLayout audioContainerFragment;

  @NonNull
  public final LinearLayout bottomCollapsedContainer;

  /**
   * Declared as the app's ChipsInputLayout rather than a framework widget, so the element at
   * R.id.classroom_chips must be of that class; otherwise the implicit cast from findViewById in
   * bind throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final ChipsInputLayout classroomChips;

  @NonNull
  public final LinearLayout classroomInputLayout;

  @NonNull
  public final LinearLayout dueDateContainer;

  /**
   * Typed as a plain View, so bind only requires that some element with this id exists, whatever
   * its class; callers get nothing beyond View methods.
   */
  @NonNull
  public final View dueDateView;

  /**
   * Like classroomChips, this relies on the layout declaring AREditText at R.id.ed_rich_text; a
   * different class there fails with ClassCastException during bind.
   */
  @NonNull
  public final AREditText edRichText;

  @NonNull
  public final LinearLayout hashTagContainer;

  @NonNull
  public final RecyclerView hashTagRecyclerview;

  @NonNull
  public final ImageView ivBottomSchedule;

  @NonNull
  public final ImageView ivDueDate;

  @NonNull
  public final ImageView ivDueTime;

  @NonNull
  public final ImageView ivPoll;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivScheduleDate;

  @NonNull
  public final ImageView ivScheduleTime;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same RelativeLayout
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout pollContainer;

  @NonNull
  public final FrameLayout pollOptionContainer;

  /**
   * Another plain View field; as with dueDateView, only its presence is checked, not its type.
   */
  @NonNull
  public final View pollView;

  @NonNull
  public final RelativeLayout postSettingCollapsedContainer;

  @NonNull
  public final CardView richTextCardview;

  @NonNull
  public final LinearLayout scheduleContainer;

  @NonNull
  public final View scheduleDateView;

  @NonNull
  public final View shareContainerView;

  @NonNull
  public final RelativeLayout shareWithContainer;

  @NonNull
  public final TextView txtAddToYourPost;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueLabel;

  @NonNull
  public final TextView txtDueTime;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final TextView txtPoll;

  @NonNull
  public final TextView txtPollOptionCount;

  @NonNull
  public final TextView txtScheduleDate;

  @NonNull
  public final TextView txtScheduleLabel;

  @NonNull
  public final TextView txtScheduleTime;

  @NonNull
  public final TextView txtShare;

  private FragmentEditPostBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachmentBottomContainer,
      @NonNull RelativeLayout attachmentContainerParent, @NonNull RecyclerView attachmentRecycler,
      @NonNull FrameLayout audioContainerFragment,
      @NonNull LinearLayout bottomCollapsedContainer, @NonNull ChipsInputLayout classroomChips,
      @NonNull LinearLayout classroomInputLayout, @NonNull LinearLayout dueDateContainer,
      @NonNull View dueDateView, @NonNull AREditText edRichText,
      @NonNull LinearLayout hashTagContainer, @NonNull RecyclerView hashTagRecyclerview,
      @NonNull ImageView ivBottomSchedule, @NonNull ImageView ivDueDate,
      @NonNull ImageView ivDueTime, @NonNull ImageView ivPoll, @NonNull ImageView ivRightArrow,
      @NonNull ImageView ivScheduleDate, @NonNull ImageView ivScheduleTime,
      @NonNull NestedScrollView nestedScrollview, @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout pollContainer, @NonNull FrameLayout pollOptionContainer,
      @NonNull View pollView, @NonNull RelativeLayout postSettingCollapsedContainer,
      @NonNull CardView richTextCardview, @NonNull LinearLayout scheduleContainer,
      @NonNull View scheduleDateView, @NonNull View shareContainerView,
      @NonNull RelativeLayout shareWithContainer, @NonNull TextView txtAddToYourPost,
      @NonNull TextView txtDueDate, @NonNull TextView txtDueLabel, @NonNull TextView txtDueTime,
      @NonNull TextView txtEditor, @NonNull TextView txtPoll, @NonNull TextView txtPollOptionCount,
      @NonNull TextView txtScheduleDate, @NonNull TextView txtScheduleLabel,
      @NonNull TextView txtScheduleTime, @NonNull TextView txtShare) {
    // The fields are final, so these assignments are their only writes; the binding is fixed to
    // one view tree for its lifetime.
    this.rootView = rootView;
    this.attachmentBottomContainer = attachmentBottomContainer;
    this.attachmentContainerParent = attachmentContainerParent;
    this.attachmentRecycler = attachmentRecycler;
    this.audioContainerFragment = audioContainerFragment;
    this.bottomCollapsedContainer = bottomCollapsedContainer;
    this.classroomChips = classroomChips;
    this.classroomInputLayout = classroomInputLayout;
    this.dueDateContainer = dueDateContainer;
    this.dueDateView = dueDateView;
    this.edRichText = edRichText;
    this.hashTagContainer = hashTagContainer;
    this.hashTagRecyclerview = hashTagRecyclerview;
    this.ivBottomSchedule = ivBottomSchedule;
    this.ivDueDate = ivDueDate;
    this.ivDueTime = ivDueTime;
    this.ivPoll = ivPoll;
    this.ivRightArrow = ivRightArrow;
    this.ivScheduleDate = ivScheduleDate;
    this.ivScheduleTime = ivScheduleTime;
    this.nestedScrollview = nestedScrollview;
    this.parentLayout = parentLayout;
    this.pollContainer = pollContainer;
    this.pollOptionContainer = pollOptionContainer;
    this.pollView = pollView;
    this.postSettingCollapsedContainer = postSettingCollapsedContainer;
    this.richTextCardview = richTextCardview;
    this.scheduleContainer = scheduleContainer;
    this.scheduleDateView = scheduleDateView;
    this.shareContainerView = shareContainerView;
    this.shareWithContainer = shareWithContainer;
    this.txtAddToYourPost = txtAddToYourPost;
    this.txtDueDate = txtDueDate;
    this.txtDueLabel = txtDueLabel;
    this.txtDueTime = txtDueTime;
    this.txtEditor = txtEditor;
    this.txtPoll = txtPoll;
    this.txtPollOptionCount = txtPollOptionCount;
    this.txtScheduleDate = txtScheduleDate;
    this.txtScheduleLabel = txtScheduleLabel;
    this.txtScheduleTime = txtScheduleTime;
    this.txtShare = txtShare;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, which holds only because bind casts the
   * root before constructing the instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. Without a parent the inflater has no container to
   * build LayoutParams from, so the root's layout_ attributes take effect only once a caller adds
   * the root somewhere.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent: if it is true and parent is null, parent.addView
   * throws a NullPointerException after inflation.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asks to attach. The parent
    // is still passed so the root gets LayoutParams generated by that parent. The inflated root,
    // not the parent, is then what bind receives; with attach set to true the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_edit_post, parent, false);
    // Adding the view here, after inflation, is what makes attachToParent work, since the inflate
    // call above never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are separate, so bind can also wrap a tree that was inflated elsewhere.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the casts for parentLayout and the constructor argument
   * throw ClassCastException. Each lookup uses findViewById on the root, which searches the whole
   * subtree beneath it.
   */
  @NonNull
  public static FragmentEditPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception code
    // below. Reaching that code therefore means some lookup failed, and id still holds the id of
    // that lookup.
    missingId: {
      // Lookups run in a fixed sequence and stop at the first null, so only the first missing view
      // is reported. For example, if only R.id.poll_view were absent, every earlier lookup would
      // succeed, id would be set to R.id.poll_view, the break would fire, and the message would
      // name that entry alone.
      id = R.id.attachment_bottom_container;
      LinearLayout attachmentBottomContainer = rootView.findViewById(id);
      if (attachmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container_parent;
      RelativeLayout attachmentContainerParent = rootView.findViewById(id);
      if (attachmentContainerParent == null) {
        break missingId;
      }

      id = R.id.attachment_recycler;
      RecyclerView attachmentRecycler = rootView.findViewById(id);
      if (attachmentRecycler == null) {
        break missingId;
      }

      id = R.id.audio_container_fragment;
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      id = R.id.bottom_collapsed_container;
      LinearLayout bottomCollapsedContainer = rootView.findViewById(id);
      if (bottomCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.classroom_chips;
      ChipsInputLayout classroomChips = rootView.findViewById(id);
      if (classroomChips == null) {
        break missingId;
      }

      id = R.id.classroom_input_layout;
      LinearLayout classroomInputLayout = rootView.findViewById(id);
      if (classroomInputLayout == null) {
        break missingId;
      }

      id = R.id.due_date_container;
      LinearLayout dueDateContainer = rootView.findViewById(id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.due_date_view;
      View dueDateView = rootView.findViewById(id);
      if (dueDateView == null) {
        break missingId;
      }

      id = R.id.ed_rich_text;
      AREditText edRichText = rootView.findViewById(id);
      if (edRichText == null) {
        break missingId;
      }

      id = R.id.hash_tag_container;
      LinearLayout hashTagContainer = rootView.findViewById(id);
      if (hashTagContainer == null) {
        break missingId;
      }

      id = R.id.hash_tag_recyclerview;
      RecyclerView hashTagRecyclerview = rootView.findViewById(id);
      if (hashTagRecyclerview == null) {
        break missingId;
      }

      id = R.id.iv_bottom_schedule;
      ImageView ivBottomSchedule = rootView.findViewById(id);
      if (ivBottomSchedule == null) {
        break missingId;
      }

      id = R.id.iv_due_date;
      ImageView ivDueDate = rootView.findViewById(id);
      if (ivDueDate == null) {
        break missingId;
      }

      id = R.id.iv_due_time;
      ImageView ivDueTime = rootView.findViewById(id);
      if (ivDueTime == null) {
        break missingId;
      }

      id = R.id.iv_poll;
      ImageView ivPoll = rootView.findViewById(id);
      if (ivPoll == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike its neighbours, so the layout element must keep
      // exactly that name for the generated R.id constant to exist.
      id = R.id.ivRightArrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_schedule_date;
      ImageView ivScheduleDate = rootView.findViewById(id);
      if (ivScheduleDate == null) {
        break missingId;
      }

      id = R.id.iv_schedule_time;
      ImageView ivScheduleTime = rootView.findViewById(id);
      if (ivScheduleTime == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      // No lookup and no null check: rootView is @NonNull, and the cast alone can fail with
      // ClassCastException. id is not updated here, so a problem at this step cannot appear in the
      // missing-view message.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.poll_container;
      RelativeLayout pollContainer = rootView.findViewById(id);
      if (pollContainer == null) {
        break missingId;
      }

      id = R.id.poll_option_container;
      FrameLayout pollOptionContainer = rootView.findViewById(id);
      if (pollOptionContainer == null) {
        break missingId;
      }

      id = R.id.poll_view;
      View pollView = rootView.findViewById(id);
      if (pollView == null) {
        break missingId;
      }

      id = R.id.post_setting_collapsed_container;
      RelativeLayout postSettingCollapsedContainer = rootView.findViewById(id);
      if (postSettingCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.rich_text_cardview;
      CardView richTextCardview = rootView.findViewById(id);
      if (richTextCardview == null) {
        break missingId;
      }

      id = R.id.schedule_container;
      LinearLayout scheduleContainer = rootView.findViewById(id);
      if (scheduleContainer == null) {
        break missingId;
      }

      id = R.id.schedule_date_view;
      View scheduleDateView = rootView.findViewById(id);
      if (scheduleDateView == null) {
        break missingId;
      }

      id = R.id.share_container_view;
      View shareContainerView = rootView.findViewById(id);
      if (shareContainerView == null) {
        break missingId;
      }

      id = R.id.share_with_container;
      RelativeLayout shareWithContainer = rootView.findViewById(id);
      if (shareWithContainer == null) {
        break missingId;
      }

      id = R.id.txt_add_to_your_post;
      TextView txtAddToYourPost = rootView.findViewById(id);
      if (txtAddToYourPost == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_label;
      TextView txtDueLabel = rootView.findViewById(id);
      if (txtDueLabel == null) {
        break missingId;
      }

      id = R.id.txt_due_time;
      TextView txtDueTime = rootView.findViewById(id);
      if (txtDueTime == null) {
        break missingId;
      }

      id = R.id.txt_editor;
      TextView txtEditor = rootView.findViewById(id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txt_poll;
      TextView txtPoll = rootView.findViewById(id);
      if (txtPoll == null) {
        break missingId;
      }

      id = R.id.txt_poll_option_count;
      TextView txtPollOptionCount = rootView.findViewById(id);
      if (txtPollOptionCount == null) {
        break missingId;
      }

      id = R.id.txt_schedule_date;
      TextView txtScheduleDate = rootView.findViewById(id);
      if (txtScheduleDate == null) {
        break missingId;
      }

      id = R.id.txt_schedule_label;
      TextView txtScheduleLabel = rootView.findViewById(id);
      if (txtScheduleLabel == null) {
        break missingId;
      }

      id = R.id.txt_schedule_time;
      TextView txtScheduleTime = rootView.findViewById(id);
      if (txtScheduleTime == null) {
        break missingId;
      }

      id = R.id.txt_share;
      TextView txtShare = rootView.findViewById(id);
      if (txtShare == null) {
        break missingId;
      }

      // The same root is cast again for the private rootView field, so getRoot and parentLayout
      // refer to one object.
      return new FragmentEditPostBinding((RelativeLayout) rootView, attachmentBottomContainer,
          attachmentContainerParent, attachmentRecycler, audioContainerFragment,
          bottomCollapsedContainer, classroomChips, classroomInputLayout, dueDateContainer,
          dueDateView, edRichText, hashTagContainer, hashTagRecyclerview, ivBottomSchedule,
          ivDueDate, ivDueTime, ivPoll, ivRightArrow, ivScheduleDate, ivScheduleTime,
          nestedScrollview, parentLayout, pollContainer, pollOptionContainer, pollView,
          postSettingCollapsedContainer, richTextCardview, scheduleContainer, scheduleDateView,
          shareContainerView, shareWithContainer, txtAddToYourPost, txtDueDate, txtDueLabel,
          txtDueTime, txtEditor, txtPoll, txtPollOptionCount, txtScheduleDate, txtScheduleLabel,
          txtScheduleTime, txtShare);
    }
    // getResourceName returns the full package:type/entry form of the id, for example a name
    // ending in :id/poll_view. This makes the message point straight at the layout element that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown while the binding is still being built, so no partly filled instance
    // can ever be returned to a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
