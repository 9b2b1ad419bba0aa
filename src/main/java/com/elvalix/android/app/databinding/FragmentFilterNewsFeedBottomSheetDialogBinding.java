/*
 * Holds typed references to the views of the news feed filter bottom sheet layout, so callers
 * don't have to look them up again. Callers either use inflate, which builds
 * R.layout.fragment_filter_news_feed_bottom_sheet_dialog and hands its root to bind, or call bind
 * directly on a root that is already inflated. bind looks up each required child by id in a fixed
 * order, stops at the first one missing and throws. Otherwise it passes every view to the private
 * constructor, which stores them in final fields. After that the object only hands back the stored
 * references and keeps no other state.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * The fields are set once by the constructor and never reassigned, so a binding stays tied to the
 * one view tree it was bound to; a new tree needs a new inflate or bind call.
 */
public final class FragmentFilterNewsFeedBottomSheetDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts it to RelativeLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final RecyclerView hashTagRecyclerview;

  @NonNull
  public final LinearLayout hashtagContainer;

  @NonNull
  public final View homeworkView;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivHomework;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivThought;

  @NonNull
  public final LinearLayout llHomework;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final LinearLayout llThought;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Not looked up by id: bind sets it to the same root object as rootView, so both fields refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final View questionView;

  @NonNull
  public final AppCompatRadioButton rdShowAllGroups;

  @NonNull
  public final AppCompatRadioButton rdShowChildrenGroups;

  @NonNull
  public final AppCompatRadioButton rdShowMyGroups;

  @NonNull
  public final AppCompatRadioButton rdSortComment;

  @NonNull
  public final AppCompatRadioButton rdSortPost;

  @NonNull
  public final RadioGroup rgShowPostFrom;

  @NonNull
  public final RelativeLayout rlSortComment;

  @NonNull
  public final RelativeLayout rlSortPost;

  @NonNull
  public final View thoughtView;

  @NonNull
  public final TextView txtHomework;

  @NonNull
  public final TextView txtLatestComment;

  @NonNull
  public final TextView txtLatestCommentDesc;

  @NonNull
  public final TextView txtLatestPost;

  @NonNull
  public final TextView txtLatestPostDesc;

  @NonNull
  public final TextView txtQuestion;

  @NonNull
  public final TextView txtSelectHashtag;

  @NonNull
  public final TextView txtSelectPostType;

  @NonNull
  public final TextView txtShowPostFromTitle;

  @NonNull
  public final TextView txtSortByTitle;

  @NonNull
  public final TextView txtThought;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null; nothing here checks them again.
   */
  private FragmentFilterNewsFeedBottomSheetDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApply, @NonNull RecyclerView hashTagRecyclerview,
      @NonNull LinearLayout hashtagContainer, @NonNull View homeworkView, @NonNull ImageView ivCross,
      @NonNull ImageView ivHomework, @NonNull ImageView ivQuestion, @NonNull ImageView ivThought,
      @NonNull LinearLayout llHomework, @NonNull LinearLayout llQuestion,
      @NonNull LinearLayout llThought, @NonNull Toolbar mToolbar,
      @NonNull RelativeLayout parentLayout, @NonNull View questionView,
      @NonNull AppCompatRadioButton rdShowAllGroups,
      @NonNull AppCompatRadioButton rdShowChildrenGroups,
      @NonNull AppCompatRadioButton rdShowMyGroups, @NonNull AppCompatRadioButton rdSortComment,
      @NonNull AppCompatRadioButton rdSortPost, @NonNull RadioGroup rgShowPostFrom,
      @NonNull RelativeLayout rlSortComment, @NonNull RelativeLayout rlSortPost,
      @NonNull View thoughtView, @NonNull TextView txtHomework, @NonNull TextView txtLatestComment,
      @NonNull TextView txtLatestCommentDesc, @NonNull TextView txtLatestPost,
      @NonNull TextView txtLatestPostDesc, @NonNull TextView txtQuestion,
      @NonNull TextView txtSelectHashtag, @NonNull TextView txtSelectPostType,
      @NonNull TextView txtShowPostFromTitle, @NonNull TextView txtSortByTitle,
      @NonNull TextView txtThought, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.hashTagRecyclerview = hashTagRecyclerview;
    this.hashtagContainer = hashtagContainer;
    this.homeworkView = homeworkView;
    this.ivCross = ivCross;
    this.ivHomework = ivHomework;
    this.ivQuestion = ivQuestion;
    this.ivThought = ivThought;
    this.llHomework = llHomework;
    this.llQuestion = llQuestion;
    this.llThought = llThought;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.questionView = questionView;
    this.rdShowAllGroups = rdShowAllGroups;
    this.rdShowChildrenGroups = rdShowChildrenGroups;
    this.rdShowMyGroups = rdShowMyGroups;
    this.rdSortComment = rdSortComment;
    this.rdSortPost = rdSortPost;
    this.rgShowPostFrom = rgShowPostFrom;
    this.rlSortComment = rlSortComment;
    this.rlSortPost = rlSortPost;
    this.thoughtView = thoughtView;
    this.txtHomework = txtHomework;
    this.txtLatestComment = txtLatestComment;
    this.txtLatestCommentDesc = txtLatestCommentDesc;
    this.txtLatestPost = txtLatestPost;
    this.txtLatestPostDesc = txtLatestPostDesc;
    this.txtQuestion = txtQuestion;
    this.txtSelectHashtag = txtSelectHashtag;
    this.txtSelectPostType = txtSelectPostType;
    this.txtShowPostFromTitle = txtShowPostFromTitle;
    this.txtSortByTitle = txtSortByTitle;
    this.txtThought = txtThought;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the same RelativeLayout that bind received, typed narrower than View so callers can
   * use it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentFilterNewsFeedBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterNewsFeedBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so LayoutInflater never attaches the root itself. The parent is still passed so
    // the root's layout params are built from it. Attaching is done by hand below, before bind
    // runs.
    View root = inflater.inflate(R.layout.fragment_filter_news_feed_bottom_sheet_dialog, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root goes through the same lookups as any other root, so an incomplete
    // layout throws here too.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterNewsFeedBottomSheetDialogBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that failed; only a full pass reaches the return. For example, if btn_apply is found
    // but hash_tag_recyclerview is not, id equals R.id.hash_tag_recyclerview when the block is
    // left, and that resource name goes into the message.
    missingId: {
      // The checks run in the order written, so when several views are missing only the first of
      // them in this order is reported.
      id = R.id.btn_apply;
      // findViewById searches the root and its descendants and returns null when no view has the
      // id. The result is cast to the local's type, so a view with this id but of another class
      // fails with a ClassCastException instead of a null.
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.hash_tag_recyclerview;
      RecyclerView hashTagRecyclerview = rootView.findViewById(id);
      if (hashTagRecyclerview == null) {
        break missingId;
      }

      id = R.id.hashtag_container;
      LinearLayout hashtagContainer = rootView.findViewById(id);
      if (hashtagContainer == null) {
        break missingId;
      }

      id = R.id.homework_view;
      View homeworkView = rootView.findViewById(id);
      if (homeworkView == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_homework;
      ImageView ivHomework = rootView.findViewById(id);
      if (ivHomework == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = rootView.findViewById(id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_thought;
      ImageView ivThought = rootView.findViewById(id);
      if (ivThought == null) {
        break missingId;
      }

      id = R.id.ll_homework;
      LinearLayout llHomework = rootView.findViewById(id);
      if (llHomework == null) {
        break missingId;
      }

      id = R.id.ll_question;
      LinearLayout llQuestion = rootView.findViewById(id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.ll_thought;
      LinearLayout llThought = rootView.findViewById(id);
      if (llThought == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // No id lookup and no null check: the root itself is used. The cast throws
      // ClassCastException if the root is not a RelativeLayout, before any of the later lookups
      // run.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.question_view;
      View questionView = rootView.findViewById(id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.rd_show_all_groups;
      AppCompatRadioButton rdShowAllGroups = rootView.findViewById(id);
      if (rdShowAllGroups == null) {
        break missingId;
      }

      id = R.id.rd_show_children_groups;
      AppCompatRadioButton rdShowChildrenGroups = rootView.findViewById(id);
      if (rdShowChildrenGroups == null) {
        break missingId;
      }

      id = R.id.rd_show_my_groups;
      AppCompatRadioButton rdShowMyGroups = rootView.findViewById(id);
      if (rdShowMyGroups == null) {
        break missingId;
      }

      id = R.id.rd_sort_comment;
      AppCompatRadioButton rdSortComment = rootView.findViewById(id);
      if (rdSortComment == null) {
        break missingId;
      }

      id = R.id.rd_sort_post;
      AppCompatRadioButton rdSortPost = rootView.findViewById(id);
      if (rdSortPost == null) {
        break missingId;
      }

      id = R.id.rg_show_post_from;
      RadioGroup rgShowPostFrom = rootView.findViewById(id);
      if (rgShowPostFrom == null) {
        break missingId;
      }

      id = R.id.rl_sort_comment;
      RelativeLayout rlSortComment = rootView.findViewById(id);
      if (rlSortComment == null) {
        break missingId;
      }

      id = R.id.rl_sort_post;
      RelativeLayout rlSortPost = rootView.findViewById(id);
      if (rlSortPost == null) {
        break missingId;
      }

      id = R.id.thought_view;
      View thoughtView = rootView.findViewById(id);
      if (thoughtView == null) {
        break missingId;
      }

      id = R.id.txt_homework;
      TextView txtHomework = rootView.findViewById(id);
      if (txtHomework == null) {
        break missingId;
      }

      id = R.id.txt_latest_comment;
      TextView txtLatestComment = rootView.findViewById(id);
      if (txtLatestComment == null) {
        break missingId;
      }

      id = R.id.txt_latest_comment_desc;
      TextView txtLatestCommentDesc = rootView.findViewById(id);
      if (txtLatestCommentDesc == null) {
        break missingId;
      }

      id = R.id.txt_latest_post;
      TextView txtLatestPost = rootView.findViewById(id);
      if (txtLatestPost == null) {
        break missingId;
      }

      id = R.id.txt_latest_post_desc;
      TextView txtLatestPostDesc = rootView.findViewById(id);
      if (txtLatestPostDesc == null) {
        break missingId;
      }

      id = R.id.txt_question;
      TextView txtQuestion = rootView.findViewById(id);
      if (txtQuestion == null) {
        break missingId;
      }

      id = R.id.txt_select_hashtag;
      TextView txtSelectHashtag = rootView.findViewById(id);
      if (txtSelectHashtag == null) {
        break missingId;
      }

      id = R.id.txt_select_post_type;
      TextView txtSelectPostType = rootView.findViewById(id);
      if (txtSelectPostType == null) {
        break missingId;
      }

      id = R.id.txt_show_post_from_title;
      TextView txtShowPostFromTitle = rootView.findViewById(id);
      if (txtShowPostFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_sort_by_title;
      TextView txtSortByTitle = rootView.findViewById(id);
      if (txtSortByTitle == null) {
        break missingId;
      }

      id = R.id.txt_thought;
      TextView txtThought = rootView.findViewById(id);
      if (txtThought == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // argument, so rootView and parentLayout end up as the same object.
      return new FragmentFilterNewsFeedBottomSheetDialogBinding((RelativeLayout) rootView, btnApply,
          hashTagRecyclerview, hashtagContainer, homeworkView, ivCross, ivHomework, ivQuestion,
          ivThought, llHomework, llQuestion, llThought, mToolbar, parentLayout, questionView,
          rdShowAllGroups, rdShowChildrenGroups, rdShowMyGroups, rdSortComment, rdSortPost,
          rgShowPostFrom, rlSortComment, rlSortPost, thoughtView, txtHomework, txtLatestComment,
          txtLatestCommentDesc, txtLatestPost, txtLatestPostDesc, txtQuestion, txtSelectHashtag,
          txtSelectPostType, txtShowPostFromTitle, txtSortByTitle, txtThought, txtTitle);
    }
    // Turns the numeric id into its resource name for the message; Resources.getResourceName
    // throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that want to catch it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
