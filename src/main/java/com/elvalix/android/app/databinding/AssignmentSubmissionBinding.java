/*
 * Holds typed references to the views of the assignment_submission layout, so callers read fields
 * instead of searching the view tree each time. The inflate overloads build the layout and pass
 * its root to bind. bind looks up each required view by ID in a fixed order and throws at the
 * first one it cannot find. bind is the only caller of the private constructor, so any instance
 * that exists has every field filled. The root must be a RelativeLayout, because both getRoot and
 * subParentLayout come from casting it.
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
import com.elvalix.android.app.views.editor.AREditText;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Every field is final and set once in the constructor, so an instance never changes which views
 * it points to. The views themselves stay mutable and belong to the inflated tree, not to this
 * holder.
 */
public final class AssignmentSubmissionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachmentBottomContainer;

  @NonNull
  public final RelativeLayout attachmentContainerParent;

  @NonNull
  public final TextView attachmentLayoutLabel;

  @NonNull
  public final RecyclerView attachmentRecycler;

  @NonNull
  public final LinearLayout attemptContainer;

  @NonNull
  public final FrameLayout audioContainerFragment;

  @NonNull
  public final LinearLayout availabilityContainer;

  @NonNull
  public final LinearLayout availableFromContainer;

  @NonNull
  public final LinearLayout bottomCollapsedContainer;

  @NonNull
  public final LinearLayout dueDateContainer;

  @NonNull
  public final AREditText edRichText;

  @NonNull
  public final View googleCopyDivider;

  @NonNull
  public final RecyclerView googleCopyRecycler;

  @NonNull
  public final ImageView icAudioRecorder;

  @NonNull
  public final ImageView icGoogleDrive;

  @NonNull
  public final LinearLayout instructionAttachmentContainer;

  @NonNull
  public final LinearLayout instructionAttachmentLayout;

  @NonNull
  public final LinearLayout instructionTextContainer;

  @NonNull
  public final View instructionView;

  @NonNull
  public final LinearLayout instructions;

  @NonNull
  public final View instructionsDivider;

  /**
   * Refers to the very same view object as instructionsDivider, because bind fills both from
   * identical lookups; a change made through either field shows on the one view.
   */
  @NonNull
  public final View instructionsDivider1;

  @NonNull
  public final TextView labelInstructions;

  @NonNull
  public final TextView labelSimilarityScore;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final View overlay;

  @NonNull
  public final CardView richTextCardview;

  @NonNull
  public final FrameLayout richTextContainer;

  @NonNull
  public final LinearLayout rubricContainer;

  @NonNull
  public final RecyclerView rubricRecycler;

  @NonNull
  public final View rubricView;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final TextView similarityScore;

  /**
   * Not found by ID: bind assigns the root itself here, so this field and getRoot() return the
   * same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout subParentLayout;

  @NonNull
  public final RelativeLayout submissionSettingCollapsedContainer;

  @NonNull
  public final View turnitinDivider;

  @NonNull
  public final TextView turnitinMessage;

  @NonNull
  public final LinearLayout turnitinScoreContainer;

  @NonNull
  public final TextView txtAttachedRubric;

  @NonNull
  public final TextView txtAttempt;

  @NonNull
  public final TextView txtAttemptTitle;

  @NonNull
  public final TextView txtAvailableFrom;

  @NonNull
  public final TextView txtAvailableFromTitle;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueDateTitle;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final HtmlTextView txtInstruction;

  @NonNull
  public final TextView txtLimit;

  @NonNull
  public final TextView txtNoInstruction;

  @NonNull
  public final TextView txtRubricTitle;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  @NonNull
  public final TextView txtWeightage;

  @NonNull
  public final TextView txtWeightageTitle;

  @NonNull
  public final LinearLayout weightageContainer;

  /**
   * Private so that bind, which has already null-checked every lookup, is the only way to get an
   * instance. Arguments are positional, so a new view must be added at the same position in this
   * parameter list, in the assignments below and in the constructor call inside bind.
   */
  private AssignmentSubmissionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachmentBottomContainer,
      @NonNull RelativeLayout attachmentContainerParent, @NonNull TextView attachmentLayoutLabel,
      @NonNull RecyclerView attachmentRecycler, @NonNull LinearLayout attemptContainer,
      @NonNull FrameLayout audioContainerFragment, @NonNull LinearLayout availabilityContainer,
      @NonNull LinearLayout availableFromContainer,
      @NonNull LinearLayout bottomCollapsedContainer, @NonNull LinearLayout dueDateContainer,
      @NonNull AREditText edRichText, @NonNull View googleCopyDivider,
      @NonNull RecyclerView googleCopyRecycler, @NonNull ImageView icAudioRecorder,
      @NonNull ImageView icGoogleDrive, @NonNull LinearLayout instructionAttachmentContainer,
      @NonNull LinearLayout instructionAttachmentLayout,
      @NonNull LinearLayout instructionTextContainer, @NonNull View instructionView,
      @NonNull LinearLayout instructions, @NonNull View instructionsDivider,
      @NonNull View instructionsDivider1, @NonNull TextView labelInstructions,
      @NonNull TextView labelSimilarityScore, @NonNull NestedScrollView nestedScrollview,
      @NonNull View overlay, @NonNull CardView richTextCardview,
      @NonNull FrameLayout richTextContainer, @NonNull LinearLayout rubricContainer,
      @NonNull RecyclerView rubricRecycler, @NonNull View rubricView,
      @NonNull LinearLayout scoreContainer, @NonNull TextView similarityScore,
      @NonNull RelativeLayout subParentLayout,
      @NonNull RelativeLayout submissionSettingCollapsedContainer, @NonNull View turnitinDivider,
      @NonNull TextView turnitinMessage, @NonNull LinearLayout turnitinScoreContainer,
      @NonNull TextView txtAttachedRubric, @NonNull TextView txtAttempt,
      @NonNull TextView txtAttemptTitle, @NonNull TextView txtAvailableFrom,
      @NonNull TextView txtAvailableFromTitle, @NonNull TextView txtDueDate,
      @NonNull TextView txtDueDateTitle, @NonNull TextView txtEditor,
      @NonNull HtmlTextView txtInstruction, @NonNull TextView txtLimit,
      @NonNull TextView txtNoInstruction, @NonNull TextView txtRubricTitle, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle, @NonNull TextView txtWeightage,
      @NonNull TextView txtWeightageTitle, @NonNull LinearLayout weightageContainer) {
    // Plain assignments with no checks of their own; the non-null guarantee behind the @NonNull
    // annotations rests entirely on bind.
    this.rootView = rootView;
    this.attachmentBottomContainer = attachmentBottomContainer;
    this.attachmentContainerParent = attachmentContainerParent;
    this.attachmentLayoutLabel = attachmentLayoutLabel;
    this.attachmentRecycler = attachmentRecycler;
    this.attemptContainer = attemptContainer;
    this.audioContainerFragment = audioContainerFragment;
    this.availabilityContainer = availabilityContainer;
    this.availableFromContainer = availableFromContainer;
    this.bottomCollapsedContainer = bottomCollapsedContainer;
    this.dueDateContainer = dueDateContainer;
    this.edRichText = edRichText;
    this.googleCopyDivider = googleCopyDivider;
    this.googleCopyRecycler = googleCopyRecycler;
    this.icAudioRecorder = icAudioRecorder;
    this.icGoogleDrive = icGoogleDrive;
    this.instructionAttachmentContainer = instructionAttachmentContainer;
    this.instructionAttachmentLayout = instructionAttachmentLayout;
    this.instructionTextContainer = instructionTextContainer;
    this.instructionView = instructionView;
    this.instructions = instructions;
    this.instructionsDivider = instructionsDivider;
    this.instructionsDivider1 = instructionsDivider1;
    this.labelInstructions = labelInstructions;
    this.labelSimilarityScore = labelSimilarityScore;
    this.nestedScrollview = nestedScrollview;
    this.overlay = overlay;
    this.richTextCardview = richTextCardview;
    this.richTextContainer = richTextContainer;
    this.rubricContainer = rubricContainer;
    this.rubricRecycler = rubricRecycler;
    this.rubricView = rubricView;
    this.scoreContainer = scoreContainer;
    this.similarityScore = similarityScore;
    this.subParentLayout = subParentLayout;
    this.submissionSettingCollapsedContainer = submissionSettingCollapsedContainer;
    this.turnitinDivider = turnitinDivider;
    this.turnitinMessage = turnitinMessage;
    this.turnitinScoreContainer = turnitinScoreContainer;
    this.txtAttachedRubric = txtAttachedRubric;
    this.txtAttempt = txtAttempt;
    this.txtAttemptTitle = txtAttemptTitle;
    this.txtAvailableFrom = txtAvailableFrom;
    this.txtAvailableFromTitle = txtAvailableFromTitle;
    this.txtDueDate = txtDueDate;
    this.txtDueDateTitle = txtDueDateTitle;
    this.txtEditor = txtEditor;
    this.txtInstruction = txtInstruction;
    this.txtLimit = txtLimit;
    this.txtNoInstruction = txtNoInstruction;
    this.txtRubricTitle = txtRubricTitle;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
    this.txtWeightage = txtWeightage;
    this.txtWeightageTitle = txtWeightageTitle;
    this.weightageContainer = weightageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind, which on the inflate paths is the freshly inflated layout
    // root.
    return rootView;
  }

  @NonNull
  public static AssignmentSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // added anywhere; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build layout params for the root;
    // attachment is always false here and, when requested, is done by hand just below.
    View root = inflater.inflate(R.layout.assignment_submission, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so callers
    // that attach must also supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a lookup fails the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere; the same rules apply as for inflate, and the view must be a
   * RelativeLayout whose tree contains every required ID.
   */
  @NonNull
  public static AssignmentSubmissionBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, and after a break it still names the view that
    // was missing. That is why each step assigns it before calling findViewById.
    int id;
    // The labeled block gives all failures a single exit: each null check breaks to the code after
    // the block instead of repeating the throw. The success path returns from inside the block and
    // so never reaches the throw.
    missingId: {
      // Lookups run in alphabetical field order, not layout order. When several IDs are missing,
      // only the first in this order is reported, and the views after it are never searched.
      id = R.id.attachment_bottom_container;
      // findViewById searches the root and all its descendants and returns the first match or
      // null. The result is cast to the declared local type, so a view of another class under this
      // ID throws ClassCastException instead of reaching the null check.
      LinearLayout attachmentBottomContainer = rootView.findViewById(id);
      if (attachmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container_parent;
      // Each lookup starts again from rootView, not from an earlier container, so a view is found
      // wherever it sits in the tree.
      RelativeLayout attachmentContainerParent = rootView.findViewById(id);
      if (attachmentContainerParent == null) {
        break missingId;
      }

      id = R.id.attachment_layout_label;
      TextView attachmentLayoutLabel = rootView.findViewById(id);
      if (attachmentLayoutLabel == null) {
        break missingId;
      }

      id = R.id.attachment_recycler;
      // A view found here only has to be a RecyclerView; whether it has an adapter or layout
      // manager is not checked.
      RecyclerView attachmentRecycler = rootView.findViewById(id);
      if (attachmentRecycler == null) {
        break missingId;
      }

      id = R.id.attempt_container;
      LinearLayout attemptContainer = rootView.findViewById(id);
      if (attemptContainer == null) {
        break missingId;
      }

      id = R.id.audio_container_fragment;
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      id = R.id.availability_container;
      LinearLayout availabilityContainer = rootView.findViewById(id);
      if (availabilityContainer == null) {
        break missingId;
      }

      id = R.id.available_from_container;
      LinearLayout availableFromContainer = rootView.findViewById(id);
      if (availableFromContainer == null) {
        break missingId;
      }

      id = R.id.bottom_collapsed_container;
      LinearLayout bottomCollapsedContainer = rootView.findViewById(id);
      if (bottomCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.due_date_container;
      LinearLayout dueDateContainer = rootView.findViewById(id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.ed_rich_text;
      // AREditText is matched by class through the cast, so an ordinary EditText under
      // ed_rich_text would fail with ClassCastException at this line.
      AREditText edRichText = rootView.findViewById(id);
      if (edRichText == null) {
        break missingId;
      }

      id = R.id.google_copy_divider;
      // Declared as plain View, so any view class under this ID passes the cast and only absence
      // can fail this step.
      View googleCopyDivider = rootView.findViewById(id);
      if (googleCopyDivider == null) {
        break missingId;
      }

      id = R.id.google_copy_recycler;
      RecyclerView googleCopyRecycler = rootView.findViewById(id);
      if (googleCopyRecycler == null) {
        break missingId;
      }

      id = R.id.ic_audio_recorder;
      ImageView icAudioRecorder = rootView.findViewById(id);
      if (icAudioRecorder == null) {
        break missingId;
      }

      id = R.id.ic_google_drive;
      ImageView icGoogleDrive = rootView.findViewById(id);
      if (icGoogleDrive == null) {
        break missingId;
      }

      id = R.id.instruction_attachment_container;
      LinearLayout instructionAttachmentContainer = rootView.findViewById(id);
      if (instructionAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.instruction_attachment_layout;
      LinearLayout instructionAttachmentLayout = rootView.findViewById(id);
      if (instructionAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.instruction_text_container;
      LinearLayout instructionTextContainer = rootView.findViewById(id);
      if (instructionTextContainer == null) {
        break missingId;
      }

      id = R.id.instruction_view;
      // Also typed as plain View; only a missing ID stops binding here.
      View instructionView = rootView.findViewById(id);
      if (instructionView == null) {
        break missingId;
      }

      id = R.id.instructions;
      LinearLayout instructions = rootView.findViewById(id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.instructions_divider;
      // This step passes the constant directly rather than id, but id was just set to the same
      // value, so a failure here is still reported under instructions_divider.
      View instructionsDivider = rootView.findViewById(R.id.instructions_divider);
      if (instructionsDivider == null) {
        break missingId;
      }

      // Both divider fields are bound to the same view ID.
      View instructionsDivider1 = rootView.findViewById(R.id.instructions_divider);
      // The lookup above it does not reassign id, which still holds instructions_divider from the
      // previous step, so a failure here is reported under that same name.
      if (instructionsDivider1 == null) {
        break missingId;
      }

      id = R.id.label_instructions;
      TextView labelInstructions = rootView.findViewById(id);
      if (labelInstructions == null) {
        break missingId;
      }

      id = R.id.label_similarity_score;
      TextView labelSimilarityScore = rootView.findViewById(id);
      if (labelSimilarityScore == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      // The NestedScrollView cast means any other scroll container under this ID throws
      // ClassCastException rather than being bound.
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.overlay;
      // Typed as plain View, so only absence of the ID can stop binding at this step.
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.rich_text_cardview;
      // Requires the androidx CardView class; a view of another class under this ID fails at the
      // cast.
      CardView richTextCardview = rootView.findViewById(id);
      if (richTextCardview == null) {
        break missingId;
      }

      id = R.id.rich_text_container;
      FrameLayout richTextContainer = rootView.findViewById(id);
      if (richTextContainer == null) {
        break missingId;
      }

      id = R.id.rubric_container;
      LinearLayout rubricContainer = rootView.findViewById(id);
      if (rubricContainer == null) {
        break missingId;
      }

      id = R.id.rubric_recycler;
      RecyclerView rubricRecycler = rootView.findViewById(id);
      if (rubricRecycler == null) {
        break missingId;
      }

      id = R.id.rubric_view;
      // Typed as plain View, like the other divider-style fields, so only a missing ID fails here.
      View rubricView = rootView.findViewById(id);
      if (rubricView == null) {
        break missingId;
      }

      id = R.id.score_container;
      LinearLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.similarity_score;
      TextView similarityScore = rootView.findViewById(id);
      if (similarityScore == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself serves as this view. The cast throws
      // ClassCastException if the root is not a RelativeLayout, before any later lookup runs. id
      // is not changed, so it still holds similarity_score.
      RelativeLayout subParentLayout = (RelativeLayout) rootView;

      id = R.id.submission_setting_collapsed_container;
      // A nested RelativeLayout distinct from the root; unlike subParentLayout, it is found by ID
      // and so can be missing.
      RelativeLayout submissionSettingCollapsedContainer = rootView.findViewById(id);
      if (submissionSettingCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.turnitin_divider;
      View turnitinDivider = rootView.findViewById(id);
      if (turnitinDivider == null) {
        break missingId;
      }

      id = R.id.turnitin_message;
      TextView turnitinMessage = rootView.findViewById(id);
      if (turnitinMessage == null) {
        break missingId;
      }

      id = R.id.turnitin_score_container;
      LinearLayout turnitinScoreContainer = rootView.findViewById(id);
      if (turnitinScoreContainer == null) {
        break missingId;
      }

      id = R.id.txt_attached_rubric;
      TextView txtAttachedRubric = rootView.findViewById(id);
      if (txtAttachedRubric == null) {
        break missingId;
      }

      id = R.id.txt_attempt;
      TextView txtAttempt = rootView.findViewById(id);
      if (txtAttempt == null) {
        break missingId;
      }

      id = R.id.txt_attempt_title;
      TextView txtAttemptTitle = rootView.findViewById(id);
      if (txtAttemptTitle == null) {
        break missingId;
      }

      id = R.id.txt_available_from;
      TextView txtAvailableFrom = rootView.findViewById(id);
      if (txtAvailableFrom == null) {
        break missingId;
      }

      id = R.id.txt_available_from_title;
      TextView txtAvailableFromTitle = rootView.findViewById(id);
      if (txtAvailableFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_date_title;
      TextView txtDueDateTitle = rootView.findViewById(id);
      if (txtDueDateTitle == null) {
        break missingId;
      }

      id = R.id.txt_editor;
      TextView txtEditor = rootView.findViewById(id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txt_instruction;
      // Typed as HtmlTextView from the htmltextview library; a plain TextView under this ID would
      // fail the cast.
      HtmlTextView txtInstruction = rootView.findViewById(id);
      if (txtInstruction == null) {
        break missingId;
      }

      id = R.id.txt_limit;
      TextView txtLimit = rootView.findViewById(id);
      if (txtLimit == null) {
        break missingId;
      }

      id = R.id.txt_no_instruction;
      TextView txtNoInstruction = rootView.findViewById(id);
      if (txtNoInstruction == null) {
        break missingId;
      }

      id = R.id.txt_rubric_title;
      TextView txtRubricTitle = rootView.findViewById(id);
      if (txtRubricTitle == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_score_title;
      TextView txtScoreTitle = rootView.findViewById(id);
      if (txtScoreTitle == null) {
        break missingId;
      }

      id = R.id.txt_weightage;
      TextView txtWeightage = rootView.findViewById(id);
      if (txtWeightage == null) {
        break missingId;
      }

      id = R.id.txt_weightage_title;
      TextView txtWeightageTitle = rootView.findViewById(id);
      if (txtWeightageTitle == null) {
        break missingId;
      }

      id = R.id.weightage_container;
      LinearLayout weightageContainer = rootView.findViewById(id);
      // Final check. Once it passes, every local above is non-null and correctly typed, which is
      // the only state in which the constructor is called.
      if (weightageContainer == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. This cannot fail here, since the same
      // cast already succeeded for subParentLayout.
      return new AssignmentSubmissionBinding((RelativeLayout) rootView, attachmentBottomContainer,
          attachmentContainerParent, attachmentLayoutLabel, attachmentRecycler, attemptContainer,
          audioContainerFragment, availabilityContainer, availableFromContainer,
          bottomCollapsedContainer, dueDateContainer, edRichText, googleCopyDivider,
          googleCopyRecycler, icAudioRecorder, icGoogleDrive, instructionAttachmentContainer,
          instructionAttachmentLayout, instructionTextContainer, instructionView, instructions,
          instructionsDivider, instructionsDivider1, labelInstructions, labelSimilarityScore,
          nestedScrollview, overlay, richTextCardview, richTextContainer, rubricContainer,
          rubricRecycler, rubricView, scoreContainer, similarityScore, subParentLayout,
          submissionSettingCollapsedContainer, turnitinDivider, turnitinMessage,
          turnitinScoreContainer, txtAttachedRubric, txtAttempt, txtAttemptTitle, txtAvailableFrom,
          txtAvailableFromTitle, txtDueDate, txtDueDateTitle, txtEditor, txtInstruction, txtLimit,
          txtNoInstruction, txtRubricTitle, txtScore, txtScoreTitle, txtWeightage,
          txtWeightageTitle, weightageContainer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name; for example, if txt_limit were the first absent view, id equals
    // R.id.txt_limit and the message ends in id/txt_limit.
    String missingId = rootView.getResources().getResourceName(id);
    // Raising the error here means no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
