/*
 * Holds typed references to the views of the classroom section list item layout, whose outermost
 * element is a CardView. The two inflate overloads build a fresh view tree and pass its root to
 * bind, while callers that already hold an inflated view can call bind directly. bind looks up
 * each required id under the root in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. Every field is final and set once by the private constructor, so a
 * binding keeps pointing at the views it was built with.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * Implements ViewBinding, so code written against that interface can reach the card through
 * getRoot without knowing this layout.
 */
public final class ClassroomSectionListItemBinding implements ViewBinding {
    /**
     * The view that bind received, cast to CardView; the layout's top element must be a CardView,
     * or bind fails with a ClassCastException instead of the missing-view error.
     */
    private final CardView rootView;

    @NonNull
    public final LinearLayout assessmentContainer;

    /**
     * Not looked up by id: bind assigns the root itself, so this field and getRoot always return
     * the same CardView.
     */
    @NonNull
    public final CardView cardLayout;

    @NonNull
    public final TextView classroomSectionItemName;

    @NonNull
    public final ImageView classroomSectionMore;

    @NonNull
    public final ImageView ivSectionProgression;

    @NonNull
    public final LinearLayout lessonContainer;

    @NonNull
    public final ProgressBar mProgressBar;

    @NonNull
    public final LinearLayout materialCountContainer;

    @NonNull
    public final RecyclerView materialRecyclerview;

    @NonNull
    public final LinearLayout moreContainer;

    @NonNull
    public final View sectionDivider;

    @NonNull
    public final LinearLayout sectionProgressionContainer;

    @NonNull
    public final TextView tvBtnSeeMore;

    @NonNull
    public final TextView txtAssessmentCount;

    @NonNull
    public final TextView txtAssessmentLabel;

    /**
     * Declared as AreTextView, so the view carrying this id must be that class or a subclass; any
     * other type makes the assignment in bind throw a ClassCastException.
     */
    @NonNull
    public final AreTextView txtDesc;

    @NonNull
    public final TextView txtExpandSection;

    @NonNull
    public final TextView txtLessonCount;

    @NonNull
    public final TextView txtLessonLabel;

    @NonNull
    public final TextView txtNoResult;

    @NonNull
    public final TextView txtSectionLearningProgression;

    /**
     * Private, so bind is the only way to create an instance, and every argument it passes has
     * already been checked for null.
     */
    private ClassroomSectionListItemBinding(@NonNull CardView rootView,
            @NonNull LinearLayout assessmentContainer, @NonNull CardView cardLayout,
            @NonNull TextView classroomSectionItemName, @NonNull ImageView classroomSectionMore,
            @NonNull ImageView ivSectionProgression, @NonNull LinearLayout lessonContainer,
            @NonNull ProgressBar mProgressBar, @NonNull LinearLayout materialCountContainer,
            @NonNull RecyclerView materialRecyclerview, @NonNull LinearLayout moreContainer,
            @NonNull View sectionDivider, @NonNull LinearLayout sectionProgressionContainer,
            @NonNull TextView tvBtnSeeMore, @NonNull TextView txtAssessmentCount,
            @NonNull TextView txtAssessmentLabel, @NonNull AreTextView txtDesc,
            @NonNull TextView txtExpandSection, @NonNull TextView txtLessonCount,
            @NonNull TextView txtLessonLabel, @NonNull TextView txtNoResult,
            @NonNull TextView txtSectionLearningProgression) {
        this.rootView = rootView;
        this.assessmentContainer = assessmentContainer;
        this.cardLayout = cardLayout;
        this.classroomSectionItemName = classroomSectionItemName;
        this.classroomSectionMore = classroomSectionMore;
        this.ivSectionProgression = ivSectionProgression;
        this.lessonContainer = lessonContainer;
        this.mProgressBar = mProgressBar;
        this.materialCountContainer = materialCountContainer;
        this.materialRecyclerview = materialRecyclerview;
        this.moreContainer = moreContainer;
        this.sectionDivider = sectionDivider;
        this.sectionProgressionContainer = sectionProgressionContainer;
        this.tvBtnSeeMore = tvBtnSeeMore;
        this.txtAssessmentCount = txtAssessmentCount;
        this.txtAssessmentLabel = txtAssessmentLabel;
        this.txtDesc = txtDesc;
        this.txtExpandSection = txtExpandSection;
        this.txtLessonCount = txtLessonCount;
        this.txtLessonLabel = txtLessonLabel;
        this.txtNoResult = txtNoResult;
        this.txtSectionLearningProgression = txtSectionLearningProgression;
    }

    /**
     * Narrows the interface's View return type to CardView, so callers get the card without
     * casting.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attachment; with no parent, the layout's root
     * layout parameters are not applied, so the view gets default parameters when it is later
     * added somewhere.
     */
    @NonNull
    public static ClassroomSectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only to build the root's layout parameters and, when attachToParent is true,
     * adds the new view to it; parent must then be non-null, since addView is called on it. For
     * example, an adapter creating a list row would pass the list as parent and false, leaving
     * attachment to the list.
     */
    @NonNull
    public static ClassroomSectionListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, because with true the inflater would return the parent
        // instead of the item root that bind needs.
        View root = inflater.inflate(R.layout.classroom_section_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing id throws while the new view is already inside
        // parent.
        return bind(root);
    }

    /**
     * Only the first missing id in this order is reported, even if several are absent.
     * findViewById searches the root and all its descendants, so views nested at any depth are
     * found, and if two views share an id the first one found is used.
     */
    @NonNull
    public static ClassroomSectionListItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Each step stores its id before the lookup, so after a break the variable still holds the
        // one that failed; the return at the end of the block means falling out of it happens only
        // on a missing view.
        missingId: {
            id = R.id.assessment_container;
            LinearLayout assessmentContainer = rootView.findViewById(id);
            if (assessmentContainer == null) {
                break missingId;
            }

            // This cast runs after the first lookup, so with a non-CardView root the failure is a
            // ClassCastException raised only once assessment_container has been found.
            CardView cardLayout = (CardView) rootView;

            id = R.id.classroom_section_item_name;
            TextView classroomSectionItemName = rootView.findViewById(id);
            if (classroomSectionItemName == null) {
                break missingId;
            }

            id = R.id.classroom_section_more;
            ImageView classroomSectionMore = rootView.findViewById(id);
            if (classroomSectionMore == null) {
                break missingId;
            }

            id = R.id.iv_section_progression;
            ImageView ivSectionProgression = rootView.findViewById(id);
            if (ivSectionProgression == null) {
                break missingId;
            }

            id = R.id.lesson_container;
            LinearLayout lessonContainer = rootView.findViewById(id);
            if (lessonContainer == null) {
                break missingId;
            }

            id = R.id.mProgressBar;
            ProgressBar mProgressBar = rootView.findViewById(id);
            if (mProgressBar == null) {
                break missingId;
            }

            id = R.id.material_count_container;
            LinearLayout materialCountContainer = rootView.findViewById(id);
            if (materialCountContainer == null) {
                break missingId;
            }

            id = R.id.material_recyclerview;
            RecyclerView materialRecyclerview = rootView.findViewById(id);
            if (materialRecyclerview == null) {
                break missingId;
            }

            id = R.id.more_container;
            LinearLayout moreContainer = rootView.findViewById(id);
            if (moreContainer == null) {
                break missingId;
            }

            id = R.id.section_divider;
            View sectionDivider = rootView.findViewById(id);
            if (sectionDivider == null) {
                break missingId;
            }

            id = R.id.section_progression_container;
            LinearLayout sectionProgressionContainer = rootView.findViewById(id);
            if (sectionProgressionContainer == null) {
                break missingId;
            }

            id = R.id.tvBtnSeeMore;
            TextView tvBtnSeeMore = rootView.findViewById(id);
            if (tvBtnSeeMore == null) {
                break missingId;
            }

            id = R.id.txt_assessment_count;
            TextView txtAssessmentCount = rootView.findViewById(id);
            if (txtAssessmentCount == null) {
                break missingId;
            }

            id = R.id.txt_assessment_label;
            TextView txtAssessmentLabel = rootView.findViewById(id);
            if (txtAssessmentLabel == null) {
                break missingId;
            }

            id = R.id.txt_desc;
            AreTextView txtDesc = rootView.findViewById(id);
            if (txtDesc == null) {
                break missingId;
            }

            id = R.id.txt_expand_section;
            TextView txtExpandSection = rootView.findViewById(id);
            if (txtExpandSection == null) {
                break missingId;
            }

            id = R.id.txt_lesson_count;
            TextView txtLessonCount = rootView.findViewById(id);
            if (txtLessonCount == null) {
                break missingId;
            }

            id = R.id.txt_lesson_label;
            TextView txtLessonLabel = rootView.findViewById(id);
            if (txtLessonLabel == null) {
                break missingId;
            }

            id = R.id.txt_no_result;
            TextView txtNoResult = rootView.findViewById(id);
            if (txtNoResult == null) {
                break missingId;
            }

            id = R.id.txt_section_learning_progression;
            TextView txtSectionLearningProgression = rootView.findViewById(id);
            if (txtSectionLearningProgression == null) {
                break missingId;
            }

            // The root is cast again and stored as rootView, and the same object arrives as
            // cardLayout.
            return new ClassroomSectionListItemBinding((CardView) rootView, assessmentContainer,
                    cardLayout, classroomSectionItemName, classroomSectionMore,
                    ivSectionProgression, lessonContainer, mProgressBar, materialCountContainer,
                    materialRecyclerview, moreContainer, sectionDivider,
                    sectionProgressionContainer, tvBtnSeeMore, txtAssessmentCount,
                    txtAssessmentLabel, txtDesc, txtExpandSection, txtLessonCount, txtLessonLabel,
                    txtNoResult, txtSectionLearningProgression);
        }
        // getResourceName turns the numeric id into its package:type/entry form, for example a
        // name ending in id/txt_desc, so the message names the absent layout element rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException, so a caller catching other exception types will
        // not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
