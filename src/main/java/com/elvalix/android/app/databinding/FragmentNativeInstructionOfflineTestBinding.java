/*
 * Holds typed references to the eight required views of the
 * fragment_native_instruction_offline_test layout, whose root must be a NestedScrollView. Both
 * inflate methods end in bind, which finds each ID under the root in a fixed order and throws a
 * NullPointerException naming the first one absent; only when all are found does it call the
 * private constructor. Several IDs match the other instruction layout, such as ed_rich_instruction
 * and txt_instruction, but here instruction_container is looked up as a FrameLayout, not a
 * RelativeLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentNativeInstructionOfflineTestBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts the view it receives to NestedScrollView before
   * storing it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AREditText edRichInstruction;

  @NonNull
  public final RelativeLayout editInstructionContainer;

  @NonNull
  public final FrameLayout instructionContainer;

  @NonNull
  public final ImageView ivEditInstruction;

  /**
   * Held as plain View, the type bind looks it up as, so a cast is needed to use any subtype
   * methods.
   */
  @NonNull
  public final View rubricView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AreTextView txtInstruction;

  @NonNull
  public final TextView txtRubricAttached;

  /**
   * Private, so a binding exists only after bind has found all eight views.
   */
  private FragmentNativeInstructionOfflineTestBinding(@NonNull NestedScrollView rootView,
      @NonNull AREditText edRichInstruction,
      @NonNull RelativeLayout editInstructionContainer,
      @NonNull FrameLayout instructionContainer, @NonNull ImageView ivEditInstruction,
      @NonNull View rubricView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AreTextView txtInstruction, @NonNull TextView txtRubricAttached) {
    this.rootView = rootView;
    this.edRichInstruction = edRichInstruction;
    this.editInstructionContainer = editInstructionContainer;
    this.instructionContainer = instructionContainer;
    this.ivEditInstruction = ivEditInstruction;
    this.rubricView = rubricView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtInstruction = txtInstruction;
    this.txtRubricAttached = txtRubricAttached;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeInstructionOfflineTestBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeInstructionOfflineTestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the layout's own root comes back, while parent, when
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_native_instruction_offline_test, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeInstructionOfflineTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup leaves this block with id still naming the missing view, skipping the
    // constructor.
    missingId: {
      id = R.id.ed_rich_instruction;
      AREditText edRichInstruction = rootView.findViewById(id);
      if (edRichInstruction == null) {
        break missingId;
      }

      id = R.id.edit_instruction_container;
      RelativeLayout editInstructionContainer = rootView.findViewById(id);
      if (editInstructionContainer == null) {
        break missingId;
      }

      id = R.id.instruction_container;
      FrameLayout instructionContainer = rootView.findViewById(id);
      if (instructionContainer == null) {
        break missingId;
      }

      id = R.id.iv_edit_instruction;
      ImageView ivEditInstruction = rootView.findViewById(id);
      if (ivEditInstruction == null) {
        break missingId;
      }

      id = R.id.rubric_view;
      View rubricView = rootView.findViewById(id);
      if (rubricView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_instruction;
      AreTextView txtInstruction = rootView.findViewById(id);
      if (txtInstruction == null) {
        break missingId;
      }

      id = R.id.txt_rubric_attached;
      TextView txtRubricAttached = rootView.findViewById(id);
      if (txtRubricAttached == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; throws ClassCastException if rootView is not a
      // NestedScrollView.
      return new FragmentNativeInstructionOfflineTestBinding((NestedScrollView) rootView,
          edRichInstruction, editInstructionContainer, instructionContainer, ivEditInstruction,
          rubricView, swipeRefreshLayout, txtInstruction, txtRubricAttached);
    }
    // Turns the numeric ID into its package:type/entry name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
