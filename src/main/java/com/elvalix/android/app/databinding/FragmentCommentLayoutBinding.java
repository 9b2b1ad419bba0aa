/*
 * Wraps an inflated fragment_comment_layout view tree in one immutable object whose public final
 * fields point at its widgets, so callers never search the tree themselves. Both inflate overloads
 * create the tree and hand its root to bind. bind can also take a tree the caller inflated. It
 * looks up 18 IDs under the root and then calls the private constructor. Two fields,
 * audioRecordedUi and fileAttachment, hold nested binding objects built from the views found at
 * their IDs rather than the views themselves. The root must be a CoordinatorLayout; getRoot
 * returns it and parentLayout holds the same instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentCommentLayoutBinding implements ViewBinding {
  /**
   * Private so callers go through getRoot; bind passes the same root instance as parentLayout, so
   * the two always agree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout audioContainerFragment;

  /**
   * Holds the result of InstructionAudioAttachmentBinding.bind on the view with ID
   * audio_recorded_ui, not that view itself.
   */
  @NonNull
  public final InstructionAudioAttachmentBinding audioRecordedUi;

  @NonNull
  public final RelativeLayout commentContainer;

  @NonNull
  public final LinearLayout commentContainerParent;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final View divider;

  /**
   * Likewise holds InstructionFileAttachmentBinding.bind applied to the view with ID
   * file_attachment.
   */
  @NonNull
  public final InstructionFileAttachmentBinding fileAttachment;

  @NonNull
  public final ImageView ivAudioAttachment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivFileAttachment;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlay;

  /**
   * bind fills this by casting the root, not by an ID lookup, so it is the object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final SwitchCompat swVisibleToStudent;

  @NonNull
  public final EditText txtComment;

  @NonNull
  public final TextView txtNoResult;

  @NonNull
  public final TextView txtTitle;

  /**
   * Only bind calls this, and it passes 20 values by position. Neighbours share types: four
   * ImageViews, two TextViews, two Views and two CoordinatorLayouts. Swapping two of the same type
   * would compile and wire a field to the wrong widget, so this list and the call in bind must
   * keep the same order.
   */
  private FragmentCommentLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout audioContainerFragment,
      @NonNull InstructionAudioAttachmentBinding audioRecordedUi,
      @NonNull RelativeLayout commentContainer, @NonNull LinearLayout commentContainerParent,
      @NonNull RecyclerView commentsRecycler, @NonNull View divider,
      @NonNull InstructionFileAttachmentBinding fileAttachment, @NonNull ImageView ivAudioAttachment,
      @NonNull ImageView ivBack, @NonNull ImageView ivComment, @NonNull ImageView ivFileAttachment,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull Toolbar mToolbar,
      @NonNull View overlay, @NonNull CoordinatorLayout parentLayout,
      @NonNull SwitchCompat swVisibleToStudent, @NonNull EditText txtComment,
      @NonNull TextView txtNoResult, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.audioContainerFragment = audioContainerFragment;
    this.audioRecordedUi = audioRecordedUi;
    this.commentContainer = commentContainer;
    this.commentContainerParent = commentContainerParent;
    this.commentsRecycler = commentsRecycler;
    this.divider = divider;
    this.fileAttachment = fileAttachment;
    this.ivAudioAttachment = ivAudioAttachment;
    this.ivBack = ivBack;
    this.ivComment = ivComment;
    this.ivFileAttachment = ivFileAttachment;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.swVisibleToStudent = swVisibleToStudent;
    this.txtComment = txtComment;
    this.txtNoResult = txtNoResult;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No container: the parent is null and attachToParent is false, so the returned root is
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only lets it build layout params for
    // the root, and attaching happens below when asked.
    View root = inflater.inflate(R.layout.fragment_comment_layout, parent, false);
    // With attachToParent true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is absent the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  /**
   * Returns only a complete binding with no null field. If views are absent, only the first one in
   * this method's lookup order is reported. A root that is not a CoordinatorLayout fails at the
   * cast with ClassCastException.
   */
  @NonNull
  public static FragmentCommentLayoutBinding bind(@NonNull View rootView) {
    // Written just before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Each null lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below. Only a run with no break returns.
    missingId: {
      id = R.id.audio_container_fragment;
      // findViewById searches rootView and its descendants and casts to the declared type, so a
      // view with this ID but another class throws ClassCastException, not the missing-ID error.
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      id = R.id.audio_recorded_ui;
      View audioRecordedUi = rootView.findViewById(id);
      if (audioRecordedUi == null) {
        break missingId;
      }
      // Wrapped after the null check, so InstructionAudioAttachmentBinding.bind never receives
      // null.
      InstructionAudioAttachmentBinding binding_audioRecordedUi = InstructionAudioAttachmentBinding.bind(audioRecordedUi);

      id = R.id.comment_container;
      RelativeLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_container_parent;
      LinearLayout commentContainerParent = rootView.findViewById(id);
      if (commentContainerParent == null) {
        break missingId;
      }

      id = R.id.comments_recycler;
      RecyclerView commentsRecycler = rootView.findViewById(id);
      if (commentsRecycler == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.file_attachment;
      View fileAttachment = rootView.findViewById(id);
      if (fileAttachment == null) {
        break missingId;
      }
      // Same wrapping for the file attachment view, again only once it is known to exist.
      InstructionFileAttachmentBinding binding_fileAttachment = InstructionFileAttachmentBinding.bind(fileAttachment);

      id = R.id.ivAudioAttachment;
      ImageView ivAudioAttachment = rootView.findViewById(id);
      if (ivAudioAttachment == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivFileAttachment;
      ImageView ivFileAttachment = rootView.findViewById(id);
      if (ivFileAttachment == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // No lookup and no update of id; a non-CoordinatorLayout root throws at this cast before the
      // remaining IDs are checked.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.sw_visible_to_student;
      SwitchCompat swVisibleToStudent = rootView.findViewById(id);
      if (swVisibleToStudent == null) {
        break missingId;
      }

      id = R.id.txt_comment;
      EditText txtComment = rootView.findViewById(id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast again and also passed as parentLayout; argument order must mirror the
      // constructor parameter by parameter.
      return new FragmentCommentLayoutBinding((CoordinatorLayout) rootView, audioContainerFragment,
          binding_audioRecordedUi, commentContainer, commentContainerParent, commentsRecycler,
          divider, binding_fileAttachment, ivAudioAttachment, ivBack, ivComment, ivFileAttachment,
          mSwipeRefreshLayout, mToolbar, overlay, parentLayout, swVisibleToStudent, txtComment,
          txtNoResult, txtTitle);
    }
    // Reached only after a break; getResourceName gives the full package:type/entry name, so the
    // message names the missing view, for example the txt_title entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so once one missing view is restored, the next one in lookup
    // order may surface on the following bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
