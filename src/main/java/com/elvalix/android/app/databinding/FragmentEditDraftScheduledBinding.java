/*
 * Gives typed, null-checked access to the views of a draft or scheduled post editing screen whose
 * root is a RelativeLayout. Callers get an instance from either inflate overload, which builds the
 * layout and delegates to bind, or by calling bind directly on an already inflated root. bind
 * looks each required view up by ID in a fixed order and stops at the first one it cannot find,
 * reporting that ID by name. Only when every lookup succeeds does it construct the binding, whose
 * public final fields then keep the same view objects for the binding's lifetime.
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

public final class FragmentEditDraftScheduledBinding implements ViewBinding {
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

  @NonNull
  public final ChipsInputLayout classroomChips;

  @NonNull
  public final LinearLayout classroomInputLayout;

  @NonNull
  public final LinearLayout dueDateContainer;

  @NonNull
  public final View dueDateView;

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
   * Not looked up by ID: bind assigns the root view itself, so this field and getRoot refer to the
   * same object.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout pollContainer;

  @NonNull
  public final FrameLayout pollOptionContainer;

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

  /**
   * Private so that instances come only from bind, which has already null-checked every looked-up
   * view before calling it.
   */
  private FragmentEditDraftScheduledBinding(@NonNull RelativeLayout rootView,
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
    // Plain assignments with no checks; correctness rests on bind having validated each argument
    // and passed them in parameter order.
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
   * Returns the same RelativeLayout that bind received, narrowed from View; parentLayout holds
   * this object too.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's own layout parameters from the layout file are not
   * applied and nothing is attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditDraftScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDraftScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The parent only supplies layout
    // parameters, and the explicit addView below does the attaching, so the inflated root, rather
    // than the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_edit_draft_scheduled, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers passing
    // attachToParent true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind search only the inflated root's subtree, so views elsewhere in the parent
    // never satisfy them.
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, not only on trees produced by inflate. The
   * lookups search rootView and its descendants, so if an ID appears more than once, whichever
   * match the search reaches first is bound.
   */
  @NonNull
  public static FragmentEditDraftScheduledBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block; id then holds the missing view's ID.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent only the first is named
      // in the exception. For example, if both attachment_bottom_container and attachment_recycler
      // are missing, only attachment_bottom_container is reported.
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
      // findViewById's generic result is cast to the declared type on assignment. A view with this
      // ID that is not a ChipsInputLayout therefore raises ClassCastException rather than taking
      // the missing-view path.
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
      // Typed as plain View, this lookup accepts any widget class carrying the ID, so only the
      // view's absence can make it fail.
      View dueDateView = rootView.findViewById(id);
      if (dueDateView == null) {
        break missingId;
      }

      id = R.id.ed_rich_text;
      // As with the other typed lookups, a view of another class under ed_rich_text fails with
      // ClassCastException instead of the missing-view error.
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

      // parentLayout needs no null check because it is rootView itself. If the root is not a
      // RelativeLayout, this cast throws before any later lookup runs, even if later views are
      // also missing.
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

      // Like dueDateView, pollView and scheduleDateView, this is held only as a View, so callers
      // needing a subclass must cast it themselves.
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

      // Last lookup; reaching the return below means every ID lookup found a view.
      id = R.id.txt_share;
      TextView txtShare = rootView.findViewById(id);
      if (txtShare == null) {
        break missingId;
      }

      // rootView is cast again for the rootView slot and is the same object passed as
      // parentLayout. Argument order must match the constructor's parameter list exactly, because
      // many parameters share a type and a swap would compile without error.
      return new FragmentEditDraftScheduledBinding((RelativeLayout) rootView,
          attachmentBottomContainer, attachmentContainerParent, attachmentRecycler,
          audioContainerFragment, bottomCollapsedContainer, classroomChips, classroomInputLayout,
          dueDateContainer, dueDateView, edRichText, hashTagContainer, hashTagRecyclerview,
          ivBottomSchedule, ivDueDate, ivDueTime, ivPoll, ivRightArrow, ivScheduleDate,
          ivScheduleTime, nestedScrollview, parentLayout, pollContainer, pollOptionContainer,
          pollView, postSettingCollapsedContainer, richTextCardview, scheduleContainer,
          scheduleDateView, shareContainerView, shareWithContainer, txtAddToYourPost, txtDueDate,
          txtDueLabel, txtDueTime, txtEditor, txtPoll, txtPollOptionCount, txtScheduleDate,
          txtScheduleLabel, txtScheduleTime, txtShare);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup returned
    // null. getResourceName turns it into package:type/entry form and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled as a NullPointerException carrying the resource name; nothing
    // is retried and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
