/*
 * Shows one rubric criterion from the model given at construction. onCreate inflates the view
 * binding, fills in the title and description, and lists the scales through a recycler adapter.
 * The model is read only in onCreate, so it must be non-null before the dialog is first shown.
 */
package com.elvalix.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvalix.android.app.adapter.RubricCriteriaDetailsScalesRVAdapter;
import com.elvalix.android.app.databinding.DialogRubricCriteriaDetailsBinding;
import com.elvalix.android.app.models.RubricCriteriaModel;

/**
 * Shows one rubric criterion: its title, its description and the list of its scales with their
 * marks. The OK button closes it.
 */
public class RubricCriteriaDetailsDialog extends Dialog {

    private final RubricCriteriaModel criteria;

    public RubricCriteriaDetailsDialog(@NonNull Context context, RubricCriteriaModel criteria) {
        super(context);
        this.criteria = criteria;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogRubricCriteriaDetailsBinding binding = DialogRubricCriteriaDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.rubricCriteriaDialogTitle.setText(criteria.getTitle());
        // A null or empty description hides its view instead of leaving a blank gap.
        if (TextUtils.isEmpty(criteria.getDescription())) {
            binding.rubricCriteriaDialogDescription.setVisibility(View.GONE);
        } else {
            binding.rubricCriteriaDialogDescription.setHtml(criteria.getDescription());
        }

        RubricCriteriaDetailsScalesRVAdapter adapter = new RubricCriteriaDetailsScalesRVAdapter(getContext());
        binding.rubricCriteriaDialogScalesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rubricCriteriaDialogScalesRecyclerView.setAdapter(adapter);
        // The scales are handed over only once the adapter is attached to the recycler view.
        adapter.updateList(criteria.getScaleList());

        binding.rubricCriteriaDialogOkButton.setOnClickListener(v -> dismiss());
    }
}
