/*
 * Binds the post share options dialog layout to three options. Each option has a
 * FloatingActionButton, a title TextView and a RelativeLayout. inflate builds the tree from
 * R.layout.post_share_options_dialog and passes it to bind. bind checks the nine IDs in order and
 * throws a NullPointerException naming the first one it cannot find. The root is kept as a
 * RelativeLayout for getRoot.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvalix.android.app.R;

public final class PostShareOptionsDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * The buttons, titles and containers are grouped by option: homework, question and thought. Each
   * option's three views are found under IDs that carry its name.
   */
  public final FloatingActionButton fabHomework;

  public final TextView fabHomeworkTitle;

  public final FloatingActionButton fabQuestion;

  public final TextView fabQuestionTitle;

  public final FloatingActionButton fabThought;

  public final TextView fabThoughtTitle;

  public final RelativeLayout rlHomework;

  public final RelativeLayout rlQuestion;

  public final RelativeLayout rlThought;

  /**
   * The three buttons share one type, as do the three titles and the three containers. Swapping
   * arguments of the same type would compile but would bind views to the wrong option.
   */
  private PostShareOptionsDialogBinding(RelativeLayout rootView, FloatingActionButton fabHomework,
      TextView fabHomeworkTitle, FloatingActionButton fabQuestion, TextView fabQuestionTitle,
      FloatingActionButton fabThought, TextView fabThoughtTitle, RelativeLayout rlHomework,
      RelativeLayout rlQuestion, RelativeLayout rlThought) {
    this.rootView = rootView;
    this.fabHomework = fabHomework;
    this.fabHomeworkTitle = fabHomeworkTitle;
    this.fabQuestion = fabQuestion;
    this.fabQuestionTitle = fabQuestionTitle;
    this.fabThought = fabThought;
    this.fabThoughtTitle = fabThoughtTitle;
    this.rlHomework = rlHomework;
    this.rlQuestion = rlQuestion;
    this.rlThought = rlThought;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PostShareOptionsDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PostShareOptionsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that inflate returns the dialog root rather than parent. A non-null
    // parent still supplies layout params, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.post_share_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostShareOptionsDialogBinding bind(View rootView) {
    int id;
    // IDs are checked in this order: each button followed by its title (homework, question,
    // thought), then the three containers. If fab_question_title and rlThought are both missing,
    // the message names fab_question_title, because it is checked first.
    missingId: {
      id = R.id.fab_homework;
      FloatingActionButton fabHomework = rootView.findViewById(id);
      if (fabHomework == null) {
        break missingId;
      }

      id = R.id.fab_homework_title;
      TextView fabHomeworkTitle = rootView.findViewById(id);
      if (fabHomeworkTitle == null) {
        break missingId;
      }

      id = R.id.fab_question;
      FloatingActionButton fabQuestion = rootView.findViewById(id);
      if (fabQuestion == null) {
        break missingId;
      }

      id = R.id.fab_question_title;
      TextView fabQuestionTitle = rootView.findViewById(id);
      if (fabQuestionTitle == null) {
        break missingId;
      }

      id = R.id.fab_thought;
      FloatingActionButton fabThought = rootView.findViewById(id);
      if (fabThought == null) {
        break missingId;
      }

      id = R.id.fab_thought_title;
      TextView fabThoughtTitle = rootView.findViewById(id);
      if (fabThoughtTitle == null) {
        break missingId;
      }

      id = R.id.rlHomework;
      RelativeLayout rlHomework = rootView.findViewById(id);
      if (rlHomework == null) {
        break missingId;
      }

      id = R.id.rlQuestion;
      RelativeLayout rlQuestion = rootView.findViewById(id);
      if (rlQuestion == null) {
        break missingId;
      }

      id = R.id.rlThought;
      RelativeLayout rlThought = rootView.findViewById(id);
      if (rlThought == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A missing child is therefore reported
      // before a root of the wrong type, which raises ClassCastException here.
      return new PostShareOptionsDialogBinding((RelativeLayout) rootView, fabHomework,
          fabHomeworkTitle, fabQuestion, fabQuestionTitle, fabThought, fabThoughtTitle, rlHomework,
          rlQuestion, rlThought);
    }
    // id holds the ID of the lookup that returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
