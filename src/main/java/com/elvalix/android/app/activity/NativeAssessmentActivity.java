package com.elvalix.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.elvalix.android.app.databinding.ActivityFragmentContainerBinding;
import com.elvalix.android.app.fragments.NativeAssessmentFragment;
import com.elvalix.android.app.fragments.NativeInstructionFragment;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link;

/**
 * Hosts NativeAssessmentFragment for one assessment. The intent extras (MATERIAL_ASSESSMENT_KEY,
 * the peer review tab flag, the reflection prompt flag, positions) become the fragment's
 * arguments.
 */
public class NativeAssessmentActivity extends BaseActivity {

    private static final String ASSESSMENT_FRAGMENT_TAG = "NATIVE_ASSESSMENT_FRAGMENT";

    /**
     * Told when the user chooses to reload a material that changed on the server.
     */
    public interface MaterialRefreshListener {
        void onMaterialRefresh();
    }

    private NativeAssessmentFragment assessmentFragment;
    private boolean dataChanged = false;
    private boolean backFromFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFragmentContainerBinding binding = ActivityFragmentContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The assessment fragment brings its own toolbar.
        binding.fragmentToolbar.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            assessmentFragment = (NativeAssessmentFragment) getSupportFragmentManager()
                    .findFragmentByTag(ASSESSMENT_FRAGMENT_TAG);
            dataChanged = savedInstanceState.getBoolean("data_changed", false);
        }
        if (assessmentFragment == null) {
            assessmentFragment = new NativeAssessmentFragment();
            Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            assessmentFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.fragmentContainerFrameLayout.getId(), assessmentFragment, ASSESSMENT_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("data_changed", dataChanged);
    }

    public boolean getDataChanged() {
        return dataChanged;
    }

    /**
     * Marks the assessment as edited, so the caller reloads its materials on return.
     */
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    /**
     * Passes the result of a link check to the rich-text link tool of the instruction page.
     */
    public void insertUrlValidCheck(boolean result) {
        if (assessmentFragment == null || !assessmentFragment.isAdded()) {
            return;
        }
        NativeInstructionFragment instructionFragment = assessmentFragment.getInstructionFragment();
        if (instructionFragment != null && instructionFragment.getRichTextLink() != null) {
            ((ARE_Style_Link) instructionFragment.getRichTextLink().getStyle()).insertUrlValidCheck(result);
        }
    }

    /**
     * The fragment first collapses its submission sheet; it calls back here once the screen may
     * close.
     */
    @Override
    public void onBackPressed() {
        if (!backFromFragment && assessmentFragment != null && assessmentFragment.isAdded()) {
            backFromFragment = true;
            assessmentFragment.onBackPressed();
            backFromFragment = false;
            return;
        }
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
