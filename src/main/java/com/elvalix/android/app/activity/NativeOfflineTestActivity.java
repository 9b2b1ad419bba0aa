/*
 * Shows one offline test, a Material passed in the launching intent, as a header of title, score,
 * weightage and availability dates above a tabbed pager of fragments. People with edit access, or
 * whose site permission marks them as the other role, can toggle an editing mode from the options
 * menu, change the title and dates, and save through ServiceHelper. The event handler for command
 * 159 hides the progress card that save shows, leaves editing and refetches the material details.
 * The activity and its pager adapter share one fragment list, so every tab rebuild edits that
 * list, calls notifyDataSetChanged and then reattaches the custom tab title views. Fragments call
 * back through the listener interfaces to add or remove the evidence record tab, report evidence
 * counts or jump to grading. A bottom bar offers the next material according to learning or lesson
 * progression rules.
 */
package com.elvalix.android.app.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenchtose.tooltip.Tooltip;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.NativeAttemptFragment;
import com.elvalix.android.app.fragments.NativeDetailsFragment;
import com.elvalix.android.app.fragments.NativeGradingFragment;
import com.elvalix.android.app.fragments.NativeInstructionOfflineTestFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

/**
 * The four listener interfaces are the callbacks the instruction fragment uses to reach this
 * screen, and View.OnClickListener serves only the lock icon and the next-material button, which
 * are routed through the onClick switch at the end of the class.
 */
public class NativeOfflineTestActivity extends BaseActivity implements NativeInstructionOfflineTestFragment.RemoveEvidenceFragmentListener, NativeInstructionOfflineTestFragment.UpdateEvidenceDataListener, NativeInstructionOfflineTestFragment.RubricClickListener, NativeInstructionOfflineTestFragment.EvidenceCountListener , View.OnClickListener {
    private TextView txtScoreTitle, txtScore, txtWeightage, txtFromDate, txtToDate, txtTestTitle, txtFromToDash;
    private CardView progressContainer;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout availableFromContainer,weightageContainer, scoreContainer, viewEvidenceContainer;
    private AssessmentPagerAdapter assessmentPagerAdapter;
    /**
     * The pager adapter receives this same list instance, not a copy, so clear and add calls here
     * change what the pager shows as soon as notifyDataSetChanged is called on the adapter.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private View instructionView, attemptView, gradingview, detailsView;
    private TextView instructionTxtTitle, attemptTxtTitle, gradingTxtTitle, detailsTxtTitle, btnViewEvidence, btnViewEvidenceCount, btnNextMaterial;
    /**
     * Used both as the intent extra key for the incoming material and as the bundle key under
     * which every fragment receives the same material object.
     */
    public static final String MATERIAL_KEY = "MATERIAL_ASSESSMENT_KEY";
    private Material assessment;
    private EditText edTitle;
    private RelativeLayout editTitleContainer;
    /**
     * Item ids for the two action items added in onCreateOptionsMenu; onPrepareOptionsMenu finds
     * the items again by these ids and makes exactly one of them visible.
     */
    private static final int EDIT_ID = 1, SAVE_ID = 2;
    private Toolbar mToolbar;
    private TextView txtTitle;
    private View root;
    /**
     * Unsaved-change flag, set from outside through setDataChanged and cleared after the 159
     * response; onBackPressed asks before discarding only while it is true and editing is on.
     */
    private boolean isDataChanged;
    /**
     * Last count reported through onEvidenceCount; while it is zero the count badge on the
     * instructions tab stays hidden even for editors.
     */
    private int viewEvidenceCount = 0;
    /**
     * Stored together with the count in onEvidenceCount; viewEvidenceClick builds its own URL
     * instead of reading this field.
     */
    private String viewEvidenceUrl;
    private String userId;
    /**
     * Read once in onCreate from the site permission "is other role"; it is OR-ed into the
     * material's edit access both here on create and again in updateMaterialData.
     */
    private boolean isOtherUser;
    private ImageView ivAttemptSubmitted, learningProgressionDisabledButton;
    private FrameLayout lessonProgressionContainer;
    private ServiceHelper helper;

    public boolean isDataChanged() {
        return isDataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.isDataChanged = dataChanged;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elvalix.android.app.R.layout.activity_native_offline_test);
        // Read before the material is processed, because the edit access computed below depends on
        // it.
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        helper = new ServiceHelper(this);
        // Without this extra nothing else in onCreate runs, so no views are bound, no tabs are
        // built and no keyboard listener is registered.
        assessment = (Material) getIntent().getSerializableExtra(MATERIAL_KEY);
        if (assessment != null) {
            // Edit access becomes the material's own flag OR the other-role permission, and every
            // later check of getHasEditAccess sees the combined value.
            assessment.setHasEditAccess(assessment.getHasEditAccess() || isOtherUser);
            // When the material is flagged as the last one of its section, the materials for the
            // following section are requested; the 443 handler asks for further pages by section
            // id and the 442 handler refreshes the next-material button.
            if (assessment.getIsLastMaterial() == 1) {
                Utils.getMaterialsForNextSection(this, helper, assessment.getSectionId(), assessment.getClassroomId());
            }
            // The adapter must exist before initView, which attaches it to the pager and then
            // fills the shared list through the setUpTab methods.
            assessmentPagerAdapter = new AssessmentPagerAdapter(getSupportFragmentManager(), mListFragment);
            initView();
            // Runs after initView because it toggles the title editor and date field icons that
            // initView binds.
            enableDisableEditing();
            // On every keyboard change the evidence bar is hidden when the current page is the
            // instructions tab, re-shown only when the keyboard closes, and each added instruction
            // fragment shows its rich text formatter while the keyboard is open.
            KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null) {
                        // The fragment is looked up by the pager's current index in the shared
                        // list, so the list and the pager's page order must stay in step.
                        Fragment fragment = assessmentPagerAdapter.getMListFragment().get(mViewPager.getCurrentItem());
                        if (fragment instanceof NativeInstructionOfflineTestFragment && fragment.isAdded()) {
                            viewEvidenceContainer.setVisibility(View.GONE);
                        }
                        if (!isOpen) {
                            if (fragment instanceof NativeInstructionOfflineTestFragment && fragment.isAdded()) {
                                // Editors always get the evidence button back, with the count
                                // badge only for a nonzero count; others get it only when the
                                // material's evidence count is nonzero, otherwise the button stays
                                // gone.
                                if (assessment.getHasEditAccess()) {
                                    if (viewEvidenceCount != 0) {
                                        btnViewEvidenceCount.setText(String.valueOf(viewEvidenceCount));
                                        btnViewEvidenceCount.setVisibility(View.VISIBLE);
                                    }
                                    viewEvidenceContainer.setVisibility(View.VISIBLE);
                                    btnViewEvidence.setVisibility(View.VISIBLE);
                                } else {
                                    if (assessment.getEvidenceCount() == 0) {
                                        btnViewEvidence.setVisibility(View.GONE);
                                    } else {
                                        viewEvidenceContainer.setVisibility(View.VISIBLE);
                                        btnViewEvidence.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Every added instruction fragment is told the keyboard state, not only
                        // the one on the current page.
                        for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                            if (f instanceof NativeInstructionOfflineTestFragment && f.isAdded()) {
                                ((NativeInstructionOfflineTestFragment) f).showHideRichTextFormatter(isOpen);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds every header and toolbar view, wires the click handlers, attaches the adapter to the
     * pager and tabs, builds the role-specific tabs through setUpdateTabAndAssessmentData and
     * finally colors the evidence button according to edit access.
     */
    private void initView() {
        scoreContainer = findViewById(com.elvalix.android.app.R.id.score_container);
        editTitleContainer = findViewById(com.elvalix.android.app.R.id.edit_title_container);
        progressContainer = findViewById(com.elvalix.android.app.R.id.progress_container);
        txtFromDate = findViewById(com.elvalix.android.app.R.id.txt_from_date);
        txtToDate = findViewById(com.elvalix.android.app.R.id.txt_to_date);
        txtFromToDash = findViewById(com.elvalix.android.app.R.id.txt_from_to_dash);

        // Both date fields react only while edit access and editing mode are both on; the boolean
        // passed to showDatePicker selects whether the from or the to time is changed.
        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assessment.getHasEditAccess() && assessment.isEditing()) {
                    showDatePicker(txtFromDate, true);
                }

            }
        });

        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assessment.getHasEditAccess() && assessment.isEditing()) {
                    showDatePicker(txtToDate, false);
                }
            }
        });

        availableFromContainer = findViewById(com.elvalix.android.app.R.id.available_from_container);
        ivAttemptSubmitted = findViewById(com.elvalix.android.app.R.id.ivAttemptSubmitted);
        root = findViewById(com.elvalix.android.app.R.id.root);
        learningProgressionDisabledButton = findViewById(com.elvalix.android.app.R.id.imgLock);
        // The lock icon and the next-material button share this activity's onClick, which tells
        // them apart by view id and reads the next material from the view tag.
        learningProgressionDisabledButton.setOnClickListener(this);
        btnNextMaterial = findViewById(com.elvalix.android.app.R.id.next_material);
        btnNextMaterial.setOnClickListener(this);
        lessonProgressionContainer = findViewById(com.elvalix.android.app.R.id.lesson_progression_container);
        btnViewEvidenceCount = findViewById(com.elvalix.android.app.R.id.btn_view_attempt_count);
        viewEvidenceContainer = findViewById(com.elvalix.android.app.R.id.view_attempt_container);
        viewEvidenceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewEvidenceClick();
            }
        });
        mToolbar = findViewById(com.elvalix.android.app.R.id.toolbar);
        setSupportActionBar(mToolbar);
        txtTitle = findViewById(com.elvalix.android.app.R.id.txtTitleHeader);
        btnViewEvidence = findViewById(com.elvalix.android.app.R.id.btn_view_evidence);
        btnViewEvidence.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        txtTestTitle = findViewById(com.elvalix.android.app.R.id.txt_title);
        edTitle = findViewById(com.elvalix.android.app.R.id.ed_title);
        edTitle.setFilters(Utils.setMaxLengthInputFilter());
        editTitleContainer = findViewById(R.id.edit_title_container);
        txtScore = findViewById(com.elvalix.android.app.R.id.txt_score);
        txtWeightage = findViewById(com.elvalix.android.app.R.id.txt_weightage);
        weightageContainer = findViewById(com.elvalix.android.app.R.id.weightage_container);
        txtScoreTitle = findViewById(com.elvalix.android.app.R.id.txt_score_title);
        mTabLayout = findViewById(com.elvalix.android.app.R.id.mTablayout);
        mViewPager = findViewById(com.elvalix.android.app.R.id.mViewpager);
        // The adapter is set before setupWithViewPager so the tab layout creates one tab per page
        // already in the list.
        mViewPager.setAdapter(assessmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);


        findViewById(com.elvalix.android.app.R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow finishes with RESULT_OK directly and does not go through
                // onBackPressed.
                setResult(RESULT_OK);
                finish();
            }
        });

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // The header title comes from the site's whitelist terms under the key "!Offline", with
        // the literal fallback used only when no site info is loaded.
        String title = pvtSiteInfo == null ? "Offline Test" : pvtSiteInfo.whitelistTerms.get("!Offline");
        txtTitle.setText(title);

        // Needs the pager and tab layout bound above, since it fills the fragment list, notifies
        // the adapter and then sets custom views on the created tabs.
        setUpdateTabAndAssessmentData(assessment);

        // Selecting a page re-highlights its tab title and shows or hides the evidence bar for
        // that page's fragment type.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                setUpTabUIForPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (assessment != null) {
            // Editors get primary-colored evidence buttons and no progression bar; everyone else
            // gets surface-colored buttons and the next-material bar prepared by
            // setUpNextMaterial.
            if (assessment.getHasEditAccess()) {
                DarkModeUtils.Companion.setUpColor(this, btnViewEvidence, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(this, (View) viewEvidenceContainer, DarkModeEnum.PRIMARY_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(this, (View) btnViewEvidence, DarkModeEnum.PRIMARY_COLOR, 1f);
                lessonProgressionContainer.setVisibility(View.GONE);
            } else {
                setUpNextMaterial();
                DarkModeUtils.Companion.setUpColor(this, (View) btnViewEvidence, DarkModeEnum.SURFACE_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(this, (View) viewEvidenceContainer, DarkModeEnum.SURFACE_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(this, btnViewEvidence, DarkModeEnum.PRIMARY_COLOR, 1f);
            }
        }
        btnViewEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewEvidenceClick();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on every resume, which also rebuilds the next-material bar and
        // re-highlights the current tab.
        if (assessment != null) {
            setUpColorScheme();
        }
        Utils.trackingScreenViews("/assessment", "Assessment");
        // Sends a tracking screen event on every resume, not only on first display.
        trackTimeSpent();
    }

    /**
     * Forwards the link validity result to the link style of the rich text editor in every added
     * instruction fragment that has one; the cast relies on getStyle returning an ARE_Style_Link.
     */
    public void insertUrlValidCheck(Boolean isTrue) {
        if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null) {
            for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                if (f != null && f.isAdded() && f instanceof NativeInstructionOfflineTestFragment) {
                    NativeInstructionOfflineTestFragment instructionFragment = (NativeInstructionOfflineTestFragment) f;
                    if (instructionFragment != null && instructionFragment.getRichTextLink() != null)
                        ((ARE_Style_Link) instructionFragment.getRichTextLink().getStyle()).insertUrlValidCheck(isTrue);
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only editors get menu items; both Edit and Save are always added here and
        // onPrepareOptionsMenu decides which one is visible.
        if (assessment.getHasEditAccess()) {
            getMenuInflater().inflate(R.menu.empty, menu);

            MenuItem item = menu.add(0, SAVE_ID, 0, getResources().getString(R.string.save));
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

            SpannableString s = new SpannableString(getResources().getString(R.string.save));

            if (ViewUtils.isDarkModeEnable(this)) {
                // The text color comes from shared preferences, the dark variant when dark mode is
                // on, and is applied as a span over the whole label, from index 0 to its length.
                String textColorDarkMode = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                s.setSpan(new ForegroundColorSpan(Color.parseColor(textColorDarkMode)), 0, getResources().getString(R.string.save).length(), 0);
                item.setTitle(s);
            } else {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                s.setSpan(new ForegroundColorSpan(Color.parseColor(navColor)), 0, getResources().getString(R.string.save).length(), 0);
                item.setTitle(s);
            }

            MenuItem editItem = menu.add(0, EDIT_ID, 0, getResources().getString(R.string.edit_label));
            editItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            SpannableString sedit = new SpannableString(getResources().getString(R.string.edit_label));

            if (ViewUtils.isDarkModeEnable(this)) {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                sedit.setSpan(new ForegroundColorSpan(Color.parseColor(navColor)), 0, getResources().getString(R.string.edit_label).length(), 0);
                editItem.setTitle(sedit);
            } else {
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                sedit.setSpan(new ForegroundColorSpan(Color.parseColor(navTextColor)), 0, getResources().getString(R.string.edit_label).length(), 0);
                editItem.setTitle(sedit);
            }
            // Returning true makes the menu with the two added items show; non-editors fall back
            // to the parent menu.
            return true;

        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While editing only Save is visible, otherwise only Edit, so each tap swaps the two
        // through invalidateOptionsMenu.
        if (assessment.getHasEditAccess()) {
            if (assessment.isEditing()) {
                menu.findItem(EDIT_ID).setVisible(false);
                menu.findItem(SAVE_ID).setVisible(true);
            } else {
                menu.findItem(EDIT_ID).setVisible(true);
                menu.findItem(SAVE_ID).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case EDIT_ID:
                // Edit toggles the editing flag, updates the editable views and asks for the menu
                // to be rebuilt so Save replaces Edit.
                assessment.setEditing(!assessment.isEditing());
                enableDisableEditing();
                invalidateOptionsMenu();
                break;
            case SAVE_ID:
                // The progress card stays visible until a 159 event, success or error, hides it.
                progressContainer.setVisibility(View.VISIBLE);
                assessment.setTitle(edTitle.getText().toString());
                if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null) {
                    // The description is taken from the first added instruction fragment only; the
                    // loop breaks after it.
                    for (Fragment fragment : assessmentPagerAdapter.getMListFragment()) {
                        if (fragment != null && fragment.isAdded() && fragment instanceof NativeInstructionOfflineTestFragment) {
                            NativeInstructionOfflineTestFragment instructionFragment = (NativeInstructionOfflineTestFragment) fragment;
                            assessment.setDescription(instructionFragment.getDescription());
                            break;
                        }
                    }
                }

                // The material still has editing on at this point; the 159 success handler flips
                // it off once the response arrives.
                helper.updateOfflineTestDetails(assessment);
                break;
        }

        // Both custom ids fall through to the parent handler after they have been handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the header between display and edit mode for editors and tells the instruction
     * fragments to update their editable views; non-editors only have the title editor hidden.
     */
    private void enableDisableEditing() {
        if (assessment.getHasEditAccess()) {
            if (assessment.isEditing()) {
                Drawable drawable = ContextCompat.getDrawable(this, com.elvalix.android.app.R.drawable.ic_edit_profile_white_24px);
                drawable = DrawableCompat.wrap(drawable);
                // The pencil icon is wrapped before tinting so the orange tint is applied to this
                // wrapped drawable, which is then set as the right-hand icon of both date fields.
                DrawableCompat.setTint(drawable, Color.parseColor("#FF6F00"));
                txtFromDate.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, drawable, null);
                txtToDate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                txtTestTitle.setVisibility(View.GONE);
                edTitle.setVisibility(View.VISIBLE);
                editTitleContainer.setVisibility(View.VISIBLE);
                //send enable command

                if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null)
                    for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                        // Only fragments already added to the activity are notified when editing
                        // turns on.
                        if (f instanceof NativeInstructionOfflineTestFragment && f.isAdded()) {
                            ((NativeInstructionOfflineTestFragment) f).showEnableDisableEditableViews();
                        }
                    }

            } else {
                txtFromDate.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                txtToDate.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                txtTestTitle.setVisibility(View.VISIBLE);
                edTitle.setVisibility(View.GONE);
                editTitleContainer.setVisibility(View.GONE);
                if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null)
                    for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                        // When editing turns off every instruction fragment in the list is
                        // notified, with no isAdded check.
                        if (f instanceof NativeInstructionOfflineTestFragment) {
                            ((NativeInstructionOfflineTestFragment) f).showEnableDisableEditableViews();
                        }
                    }


            }
        } else {
            // Non-editors never see the title editor, whatever the editing flag says.
            editTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the current color scheme to the header, toolbar, tabs and background, rebuilds the
     * next-material bar and asks each added fragment to recolor itself.
     */
    private void setUpColorScheme() {
        DarkModeUtils.Companion.setUpColor(this, edTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(com.elvalix.android.app.R.id.divider_bottom), DarkModeEnum.PRIMARY_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, (View) edTitle, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColorHint(this, edTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        // The tab titles are recolored and re-highlighted for the current page, or page 0 when no
        // pager is bound.
        setUpTabUIForPosition(mViewPager != null ? mViewPager.getCurrentItem() : 0);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(com.elvalix.android.app.R.id.divider), DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(com.elvalix.android.app.R.id.title_container), DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(com.elvalix.android.app.R.id.score_title_container), DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, mTabLayout, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(com.elvalix.android.app.R.id.ivBack), DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, root, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtTestTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtScoreTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtScore, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtWeightage, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.txt_weightage_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 0.7f);
        // The next-material button colors and the lock state are recomputed on every recolor as
        // well.
        setUpNextMaterial();

        if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null)
            for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                // Fragments not yet added are skipped; each fragment type exposes its own recolor
                // method, and continue stops further type checks once one matched.
                if (f.isAdded()) {
                    if (f instanceof NativeInstructionOfflineTestFragment) {
                        ((NativeInstructionOfflineTestFragment) f).setUpColorScheme();
                        continue;
                    }
                    if (f instanceof NativeAttemptFragment) {
                        ((NativeAttemptFragment) f).setUpColor();
                        continue;
                    }
                    if (f instanceof NativeGradingFragment) {
                        ((NativeGradingFragment) f).setUpColor();
                        continue;
                    }
                    if (f instanceof NewsFeedFragmentNew) {
                        ((NewsFeedFragmentNew) f).setUpColor();
                        continue;
                    }
                    if (f instanceof NativeDetailsFragment) {
                        ((NativeDetailsFragment) f).setUpColor();
                        continue;
                    }
                }
            }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors are reapplied so the views match the new configuration, for example a switch
        // between light and dark mode, without rebuilding the tabs.
        if (assessment != null) {
            setUpColorScheme();
        }
    }

    @Override
    public void onBackPressed() {
        // The discard prompt appears only for editors who are in editing mode and have unsaved
        // changes; every other case uses the normal back behavior.
        if (assessment != null && assessment.getHasEditAccess() && assessment.isEditing() && isDataChanged) {
            showDiscardAlertDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Method used for showing alert dialog to discard the changes
     */
    public void showDiscardAlertDialog() {
        // Discard closes the screen without saving, while Cancel only closes the dialog and leaves
        // the edits in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.discard_changes));
        builder.setMessage(getString(R.string.you_will_lose_all_unsaved_changes_are_you_sure));
        builder.setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    public void viewEvidenceClick() {
        // The current user id is stored in the field on each click and used below in the evidence
        // URL.
        userId = String.valueOf(App.getInstance().getUid());
        Intent intent;
        // Editors open the submission listing for the whole material; others open the record view
        // for their own evidence, keyed by the record id and a URL built from the material id,
        // user id, record id and classroom id.
        if (assessment.getHasEditAccess()) {
            intent = new Intent(this, SubmissionListingActivity.class);
            intent.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), assessment);
        } else {
            intent = new Intent(this, ViewRecordActivity.class);
            intent.putExtra(ViewRecordActivity.Companion.getMATERIAL_KEY(), assessment);
            intent.putExtra(ViewRecordActivity.Companion.getOFFLINE_RECORD_ID(), assessment.getRecordId());
            intent.putExtra("url",
                    Utils.getStudentEvidenceUrl(String.valueOf(assessment.getMaterialId()), userId, assessment.getRecordId(),
                            String.valueOf(assessment.getClassroomId()))
            );
        }
        startActivity(intent);
    }

    /**
     * Fills the header from the material and builds the teacher or student tabs depending on edit
     * access, then highlights the first tab.
     */
    private void setUpdateTabAndAssessmentData(Material dto) {
        setUpData(dto);
        // Both branches currently build the same three fragments; the difference is in the tab
        // titles, where the teacher variant labels grading as grading settings on up to two lines.
        if (dto.getHasEditAccess()) {
            setUpTabAssignmentTeacher();
            setUpAssignmentTabTitleTeacher();
        } else {
            setUpTabAssignmentStudent();
            setUpAssignmentTabTitleStudent();
        }
        setUpTabUIForPosition(0);
    }

    /**
     * Writes the material into the header views; it is called once at start and again from
     * updateMaterialData whenever fresh material data arrives.
     */
    private void setUpData(Material dto) {
        txtTestTitle.setText(dto.getTitle());
        edTitle.setText(dto.getTitle());
        // Materials that Utils.checkMaxScoreForNonScoringAssessment marks as non-scoring hide the
        // whole score block.
        if (Utils.checkMaxScoreForNonScoringAssessment(dto.getMaxScore())) {
            scoreContainer.setVisibility(View.GONE);
        } else {
            scoreContainer.setVisibility(View.VISIBLE);
            // With a score the block reads as score over max score, otherwise it shows only the
            // max score under a max score title.
            if (dto.getScore() != null && !dto.getScore().isEmpty()) {
                txtScoreTitle.setText(getString(R.string.score));
                // For a score "7" and max score "10" the text is "7/10"; the spans cover indices 0
                // to 1, so only the "7" becomes medium weight, 16dp and, when a color is stored,
                // primary colored.
                SpannableString span = new SpannableString(dto.getScore() + "/" + dto.getMaxScore());
                span.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, dto.getScore().length(), 0);
                span.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(this, 16)), 0, dto.getScore().length(), 0);
                if (ViewUtils.isDarkModeEnable(this)) {
                    // When no primary color is stored for the active mode, the score keeps the
                    // text view's own color.
                    String navColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (navColor != null) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(navColor)), 0, dto.getScore().length(), 0);
                    }
                } else {
                    String primaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (primaryColor != null) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(primaryColor)), 0, dto.getScore().length(), 0);
                    }
                }

                txtScore.setText(span);
            } else {
                txtScoreTitle.setText(getString(R.string.max_score));
                txtScore.setText(dto.getMaxScore());
            }
        }
        //If the grades are published show the icon on the time stamp
        ivAttemptSubmitted.setVisibility(dto.isScorePublished() != null && dto.isScorePublished() ? View.VISIBLE : View.GONE);

        //If weightage is not zero, show the weightage container, else keep it hidden
        if (dto.getWeightage() != 0) {
            // A weightage of 25 is shown as "25%"; zero hides the block entirely.
            weightageContainer.setVisibility(View.VISIBLE);
            txtWeightage.setText(dto.getWeightage() + "%");
        } else {
            weightageContainer.setVisibility(View.GONE);
        }

        // The duration fields are extracted first, so the strings and the zero checks below
        // read the same values.
        Utils.extractTimeStampFromDuration(dto.getFromDuration(), true, dto);
        Utils.extractTimeStampFromDuration(dto.getToDuration(), false, dto);
        // Both strings are formatted from the millisecond values filled in by
        // extractTimeStampFromDuration just above, with the edit access flag passed through to the
        // formatter.
        String fromTime = Utils.getTimeInText(this, dto.getFromTimeMilli(), dto.getHasEditAccess(), true);
        String toTime = Utils.getTimeInText(this, dto.getToTimeMilli(), dto.getHasEditAccess(), true);
        // The dash and to-date field are made visible on every call, so an unset to-date still
        // shows its not-set text.
        txtFromToDash.setVisibility(View.VISIBLE);
        txtToDate.setVisibility(View.VISIBLE);
        // A zero time means the date was never set, and the not-set label replaces the formatted
        // text.
        if (dto.getFromTimeMilli() == 0)
            txtFromDate.setText(getString(R.string.not_set));
        else
            txtFromDate.setText(fromTime);

        if (dto.getToTimeMilli() == 0)
            txtToDate.setText(getString(R.string.not_set));
        else
            txtToDate.setText(toTime);

    }


    /**
     * Opens a date picker seeded from the stored from or to time, or from the current time when
     * that value is zero or the material is missing.
     */
    private void showDatePicker(final TextView txtDate, final Boolean fromDate) {
        final Calendar c = Calendar.getInstance();
        if (fromDate) {
            if (assessment != null && assessment.getFromTimeMilli() != 0) {
                c.setTimeInMillis(assessment.getFromTimeMilli());
            } else {
                c.setTimeInMillis(System.currentTimeMillis());
            }
        } else {
            if (assessment != null && assessment.getToTimeMilli() != 0) {
                c.setTimeInMillis(assessment.getToTimeMilli());
            } else {
                c.setTimeInMillis(System.currentTimeMillis());
            }
        }

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so the value
        // is passed through unchanged.
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the text view
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Only year, month and day are replaced, so the time of day already in the
                        // calendar is kept; the result is stored in seconds, 86,400,000 ms
                        // becoming 86,400, while the label is formatted from the millisecond
                        // getter.
                        if (fromDate) {
                            assessment.setFromTime((c.getTimeInMillis()) / 1000);
                            txtDate.setText(Utils.getTimeInText(NativeOfflineTestActivity.this, assessment.getFromTimeMilli(),
                                    assessment.getHasEditAccess(), true));
                        } else {
                            assessment.setToTime((c.getTimeInMillis()) / 1000);
                            txtDate.setText(Utils.getTimeInText(NativeOfflineTestActivity.this, assessment.getToTimeMilli(),
                                    assessment.getHasEditAccess(), true));
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Builds or reuses the four tab title views for the student layout and attaches each one to
     * the tab whose fragment has the matching type.
     */
    private void setUpAssignmentTabTitleStudent() {
        // Each title view is inflated only once and reused on later calls, so the title fields
        // stay bound across tab rebuilds.
        if (instructionView == null) {
            instructionView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            instructionTxtTitle = instructionView.findViewById(com.elvalix.android.app.R.id.txt_title);
            instructionTxtTitle.setMaxLines(1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
            instructionView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
        }

        instructionTxtTitle.setGravity(Gravity.CENTER);
        instructionTxtTitle.setText(getString(R.string.instructions));
        instructionTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        // Every title starts dimmed at 0.54 alpha; setUpTabUIForPosition raises the selected one
        // to full alpha.
        instructionTxtTitle.setAlpha(0.54f);

        if (attemptView == null) {
            attemptView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            attemptTxtTitle = attemptView.findViewById(com.elvalix.android.app.R.id.txt_title);
            attemptTxtTitle.setMaxLines(1);
            attemptView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(attemptTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        attemptTxtTitle.setGravity(Gravity.CENTER);
        attemptTxtTitle.setText(getString(R.string.evidence_record));
        attemptTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        attemptTxtTitle.setAlpha(0.54f);

        if (gradingview == null) {
            gradingview = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            gradingTxtTitle = gradingview.findViewById(com.elvalix.android.app.R.id.txt_title);
            gradingTxtTitle.setMaxLines(1);
            gradingview.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(gradingTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        gradingTxtTitle.setText(getString(R.string.grading));
        gradingTxtTitle.setGravity(Gravity.CENTER);
        gradingTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        gradingTxtTitle.setAlpha(0.54f);

        if (detailsView == null) {
            detailsView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            detailsTxtTitle = detailsView.findViewById(com.elvalix.android.app.R.id.txt_title);
            detailsTxtTitle.setMaxLines(1);
            detailsView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(detailsTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        detailsTxtTitle.setText(getString(R.string.details));
        detailsTxtTitle.setGravity(Gravity.CENTER);
        detailsTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        detailsTxtTitle.setAlpha(0.54f);

        // The attempt title view is only attached once onUpdateEvidence has inserted an attempt
        // fragment into the list; tabs whose fragment matches no type keep no custom view.
        for (int i = 0; i < assessmentPagerAdapter.getMListFragment().size(); i++) {
            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeInstructionOfflineTestFragment) {
                mTabLayout.getTabAt(i).setCustomView(instructionView);
            }
            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeAttemptFragment) {
                mTabLayout.getTabAt(i).setCustomView(attemptView);
            }
            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeGradingFragment) {
                mTabLayout.getTabAt(i).setCustomView(gradingview);
            }
            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeDetailsFragment) {
                mTabLayout.getTabAt(i).setCustomView(detailsView);
            }

        }
    }

    //Set up the custom tab views for the teacher specific tabs
    private void setUpAssignmentTabTitleTeacher() {
        // Teacher variant of the title setup, inflating the same four views if needed but
        // attaching custom views only to the instruction, grading and details tabs.
        if (instructionView == null) {
            instructionView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            instructionTxtTitle = instructionView.findViewById(com.elvalix.android.app.R.id.txt_title);
            instructionTxtTitle.setMaxLines(1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
            instructionView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
        }
        instructionTxtTitle.setGravity(Gravity.CENTER);
        instructionTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        instructionTxtTitle.setAlpha(0.54f);
        instructionTxtTitle.setText(getString(R.string.instructions));

        if (attemptView == null) {
            attemptView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            attemptTxtTitle = attemptView.findViewById(com.elvalix.android.app.R.id.txt_title);
            attemptTxtTitle.setMaxLines(1);
            attemptView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(attemptTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        attemptTxtTitle.setGravity(Gravity.CENTER);
        attemptTxtTitle.setText(getString(R.string.evidence_record));
        attemptTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        attemptTxtTitle.setAlpha(0.54f);

        if (gradingview == null) {
            gradingview = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            gradingTxtTitle = gradingview.findViewById(com.elvalix.android.app.R.id.txt_title);
            // The grading settings label may wrap to two lines, unlike the other titles, which
            // stay on one.
            gradingTxtTitle.setMaxLines(2);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(gradingTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        gradingTxtTitle.setGravity(Gravity.CENTER);
        gradingTxtTitle.setText(getString(R.string.grading_settings));
        gradingTxtTitle.setMaxLines(2);
        gradingview.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
        gradingTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        gradingTxtTitle.setAlpha(0.54f);

        if (detailsView == null) {
            detailsView = LayoutInflater.from(this).inflate(com.elvalix.android.app.R.layout.calendar_custom_tab_view, null);
            detailsTxtTitle = detailsView.findViewById(com.elvalix.android.app.R.id.txt_title);
            detailsTxtTitle.setMaxLines(1);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(detailsTxtTitle,
                    12, 13, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        detailsTxtTitle.setGravity(Gravity.CENTER);
        detailsTxtTitle.setText(getString(R.string.details));
        detailsView.findViewById(com.elvalix.android.app.R.id.txt_notification_count).setVisibility(View.GONE);
        detailsTxtTitle.setTextColor(ContextCompat.getColor(NativeOfflineTestActivity.this, R.color.medium_jungle_green));
        detailsTxtTitle.setAlpha(0.54f);
        //Clear the previous custom view if any on the tablayout
        for (int j = 0; j < assessmentPagerAdapter.getMListFragment().size(); j++) {
            // Any custom view from an earlier setup is detached from every tab before the current
            // ones are attached.
            mTabLayout.getTabAt(j).setCustomView(null);
        }
        //Display the custom tab titles if the fragments have been added
        for (int i = 0; i < assessmentPagerAdapter.getMListFragment().size(); i++) {
            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeInstructionOfflineTestFragment) {

                mTabLayout.getTabAt(i).setCustomView(instructionView);
            }

            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeGradingFragment) {

                mTabLayout.getTabAt(i).setCustomView(gradingview);
            }

            if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeDetailsFragment) {

                mTabLayout.getTabAt(i).setCustomView(detailsView);
            }
        }
    }

    /**
     * Rebuilds the shared fragment list as instruction, grading and details, all sharing one
     * argument bundle with the material id, classroom id and material.
     */
    private void setUpTabAssignmentTeacher() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (assessment != null) {
            // The list is cleared first so repeated calls do not add duplicate pages.
            mListFragment.clear();
            Bundle bundle = new Bundle();
            bundle.putInt("QUIZ_ID_KEY", assessment.getMaterialId());
            bundle.putInt("CLASS_ID_KEY", assessment.getClassroomId());
            bundle.putSerializable(MATERIAL_KEY, assessment);
            NativeInstructionOfflineTestFragment frag = new NativeInstructionOfflineTestFragment();
            frag.setArguments(bundle);

            mListFragment.add(frag);
            NativeGradingFragment frag1 = new NativeGradingFragment();
            frag1.setArguments(bundle);
            mListFragment.add(frag1);

            NativeDetailsFragment frag2 = new NativeDetailsFragment();
            frag2.setArguments(bundle);
            mListFragment.add(frag2);
            assessmentPagerAdapter.notifyDataSetChanged();
            // The offscreen limit equals the page count, so every page stays alive and the isAdded
            // checks elsewhere find each fragment.
            mViewPager.setOffscreenPageLimit(assessmentPagerAdapter.getCount());
        }
    }

    //Initialise the tabs for the student view
    private void setUpTabAssignmentStudent() {
        // Student list with the same three fragments and bundle; the attempt fragment is added
        // later by onUpdateEvidence, at which point the pager has four pages.
        if (assessment != null) {
            mListFragment.clear();
            Bundle bundle = new Bundle();
            bundle.putInt("QUIZ_ID_KEY", assessment.getMaterialId());
            bundle.putInt("CLASS_ID_KEY", assessment.getClassroomId());
            bundle.putSerializable(MATERIAL_KEY, assessment);
            NativeInstructionOfflineTestFragment frag1 = new NativeInstructionOfflineTestFragment();
            frag1.setArguments(bundle);

            mListFragment.add(frag1);
            NativeGradingFragment frag2 = new NativeGradingFragment();
            frag2.setArguments(bundle);
            mListFragment.add(frag2);

            NativeDetailsFragment frag3 = new NativeDetailsFragment();
            frag3.setArguments(bundle);
            mListFragment.add(frag3);

            assessmentPagerAdapter.notifyDataSetChanged();
            mViewPager.setOffscreenPageLimit(assessmentPagerAdapter.getCount());
        }
    }

    public Material updateMaterialData(MaterialEntity materialEntity) {

        // Copies the stored entity into the current material in one chain of setters, keeping the
        // classroom id, title, progression access and permissions already on the material; score
        // published is true unless the entity value is null or the text "null".
        assessment.setSectionId(materialEntity.getSectionId()).setViewDraftSubmission(materialEntity.getViewDraftSubmission()).setTitle(materialEntity.getTitle())
                .setClassroomId(assessment.getClassroomId()).setHref(materialEntity.getHref()).setClassroomTitle(assessment.getClassroomTitle())
                .setClassroomLessonProgressionAccess(assessment.getLessonProgressionAccess()).setClassroomPermissionsMap(assessment.getClassroomPermissionsMap())
                .setMaterialSource(ClassroomNewsFeedActivity.class.getSimpleName()).setDescription(materialEntity.getDescription()).setType(materialEntity.getType())
                .setCoverImage(materialEntity.getCoverImage()).setCreated(materialEntity.getCreatedTime()).setUpdated(materialEntity.getUpdatedTime())
                .setFromTime(materialEntity.getFromTime()).setToTime(materialEntity.getToTime()).setUserId(materialEntity.getUserId()).setUserName(materialEntity.getUserName())
                .setUserRealName(materialEntity.getUserRealName()).setStatus(materialEntity.getStatus()).setVisibility(materialEntity.getVisiblity())
                .setScorePublished(materialEntity.getScorePublished() != null && !materialEntity.getScorePublished().equalsIgnoreCase("null") ? true : false)
                .setSid(materialEntity.getSid()).setGradingComponent(materialEntity.getGradeComponent()).setAssessmentType(materialEntity.getAssessmentType())
                .setGradeScheme(materialEntity.getGradeScheme()).setUserImage(materialEntity.getUserImage()).setTeams(materialEntity.getTeam()).setRubric(materialEntity.getRubric())
                .setTagCount(materialEntity.getTaggedPost()).setPagesCount(materialEntity.getPages()).setMaxAttempts(materialEntity.getMaxAttempts()).setAttempts(materialEntity.getAttempts())
                .setMaxScore(materialEntity.getMaxScore()).setScore(materialEntity.getScore()).setIsRead(materialEntity.getRead() != 0).setHref(materialEntity.getHref())
                .setHasEditAccess(materialEntity.getHasEditAccess() != 0 || isOtherUser).setHasAttempted(materialEntity.getHasAttempted() != 0).setLateSubmission(materialEntity.getLateSubmission()).setLateSubmissionMillis(materialEntity.getLateSubmissionMillis())
                .setAuthorId(materialEntity.getAuthorId()).setAuthorName(materialEntity.getAuthorName()).setAuthorImage(materialEntity.getAuthorImage())
                .setSharedClassrooms(materialEntity.getSharedClassrooms()).setSharedClassroomAssessment(materialEntity.getSharedClassroomsAssessment()).setLessonPageIds(materialEntity.getPageIds())
                .setLessonSummary(materialEntity.getSummary()).setLessonAssessments(materialEntity.getAssessments()).setLessonProgressionAccess(materialEntity.getLessonProgression())
                .setRequestTime(materialEntity.getRequestTime()).setGrade(materialEntity.getGrade()).setWeightage(materialEntity.getWeightage()).setIsScorm(materialEntity.getScorm() != 0)
                .setNumberOfQuestions(materialEntity.getNumQuestion()).setQuizDuration(materialEntity.getQuizDuration());
        // The header is redrawn from the updated material, then the added grading and details
        // fragments receive the same instance.
        setUpData(assessment);
        for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
            if (f.isAdded() && f instanceof NativeGradingFragment) {
                ((NativeGradingFragment) f).setUpGradingValues(assessment);
            }
            if (f.isAdded() && f instanceof NativeDetailsFragment) {
                ((NativeDetailsFragment) f).setUpData(assessment);
            }
        }
        // Returns the same material object that was updated in place, not a new one.
        return assessment;
    }

    @Override
    public void onRemoveEvidence() {
        // Both evidence counts are reset before the tab is removed, so the instructions tab hides
        // the evidence bar for non-editors afterwards.
        assessment.setEvidenceCommentCount(0);
        assessment.setEvidenceCount(0);
        if (assessmentPagerAdapter != null) {
            for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                // Only an attempt fragment that is currently added is removed; without one the
                // list and tabs stay as they are.
                if (f.isAdded() && f instanceof NativeAttemptFragment) {
                    // The method returns right after removing from the list it is iterating, so
                    // the loop never advances over the changed list.
                    assessmentPagerAdapter.getMListFragment().remove(f);
                    assessmentPagerAdapter.notifyDataSetChanged();
                    mViewPager.setOffscreenPageLimit(mListFragment.size());
                    // With the attempt tab gone the tabs return to fixed mode, the titles are
                    // reattached and the first tab is selected.
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                    setUpAssignmentTabTitleStudent();
                    mViewPager.setCurrentItem(0);
                    setUpTabUIForPosition(0);
                    return;
                }
            }
        }
    }

    @Override
    public void onUpdateEvidence(JsonNode node) {
        // The record id is read without a presence check, while comments, evidence count and score
        // are applied only when present; both counts are reset to zero first so a missing field
        // reads as zero.
        String encodedRecordId = node.get("record_id").asText();
        assessment.setRecordId(encodedRecordId);
        assessment.setEvidenceCommentCount(0);
        assessment.setEvidenceCount(0);
        if (node.has("total_comments")) {
            assessment.setEvidenceCommentCount(node.get("total_comments").asInt());
        }
        if (node.has("total_evidence_count"))
            assessment.setEvidenceCount(node.get("total_evidence_count").asInt());

        if(node.has("score"))
            assessment.setScore(node.get("score").asText());

        if (assessmentPagerAdapter != null) {

            // The attempt tab is expected at index 1; when another type sits there a new attempt
            // fragment is created with the usual bundle.
            if (!(assessmentPagerAdapter.getMListFragment().get(1) instanceof NativeAttemptFragment)) {
                NativeAttemptFragment fragment = new NativeAttemptFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("QUIZ_ID_KEY", assessment.getMaterialId());
                bundle.putInt("CLASS_ID_KEY", assessment.getClassroomId());
                bundle.putSerializable(MATERIAL_KEY, assessment);
                fragment.setArguments(bundle);
                // With more than two pages the fragment is inserted at index 1, giving
                // instruction, attempt, grading, details; with two or fewer it is appended at the
                // end.
                if (mListFragment.size() > 2) {
                    mListFragment.add(1, fragment);
                } else {
                    mListFragment.add(fragment);
                }
                assessmentPagerAdapter.notifyDataSetChanged();
                mViewPager.setOffscreenPageLimit(mListFragment.size());
                // The tabs switch to scrollable mode for the extra page, titles are reattached and
                // the new attempt tab is selected.
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                setUpAssignmentTabTitleStudent();
                mViewPager.setCurrentItem(1);
                setUpTabUIForPosition(1);
            } else {
                // When the attempt tab already exists the first added attempt fragment is
                // refreshed with the updated material instead.
                for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                    if (f.isAdded() && f instanceof NativeAttemptFragment) {
                        ((NativeAttemptFragment) f).setUpDataForEvidenceRecord(assessment);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Hides the evidence bar and dims all tab titles, then highlights the title of the page at pos
     * and re-shows the evidence bar when that page is the instructions or attempt tab; it relies
     * on the title views having been inflated by the tab title setup.
     */
    private void setUpTabUIForPosition(int pos) {
        btnViewEvidenceCount.setVisibility(View.GONE);
        btnViewEvidence.setVisibility(View.GONE);
        viewEvidenceContainer.setVisibility(View.GONE);
        DarkModeUtils.Companion.setUpColor(this, instructionTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        instructionTxtTitle.setAlpha(0.54f);
        DarkModeUtils.Companion.setUpColor(this, attemptTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        attemptTxtTitle.setAlpha(0.54f);
        DarkModeUtils.Companion.setUpColor(this, gradingTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        gradingTxtTitle.setAlpha(0.54f);
        DarkModeUtils.Companion.setUpColor(this, detailsTxtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        detailsTxtTitle.setAlpha(0.54f);
        if (assessmentPagerAdapter != null && assessmentPagerAdapter.getMListFragment() != null)
            for (int i = 0; i < assessmentPagerAdapter.getMListFragment().size(); i++) {
                // Only the entry at pos is inspected, and each branch returns after its first
                // match.
                if (i == pos) {
                    if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeInstructionOfflineTestFragment) {
                        // Same visibility rule as the keyboard listener: editors always see the
                        // evidence button, others only with a nonzero evidence count.
                        if (assessment.getHasEditAccess()) {
                            if (viewEvidenceCount != 0) {
                                btnViewEvidenceCount.setText(String.valueOf(viewEvidenceCount));
                                btnViewEvidenceCount.setVisibility(View.VISIBLE);
                            }
                            viewEvidenceContainer.setVisibility(View.VISIBLE);
                            btnViewEvidence.setVisibility(View.VISIBLE);
                        } else {
                            if (assessment.getEvidenceCount() != 0) {
                                viewEvidenceContainer.setVisibility(View.VISIBLE);
                                btnViewEvidence.setVisibility(View.VISIBLE);
                            }
                        }
                        instructionTxtTitle.setAlpha(1f);
                        return;
                    }
                    // The attempt tab always shows the evidence bar, whatever the counts.
                    if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeAttemptFragment) {
                        attemptTxtTitle.setAlpha(1f);
                        viewEvidenceContainer.setVisibility(View.VISIBLE);
                        btnViewEvidence.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeDetailsFragment) {
                        detailsTxtTitle.setAlpha(1f);
                        return;
                    }
                    if (assessmentPagerAdapter.getMListFragment().get(i) instanceof NativeGradingFragment) {
                        gradingTxtTitle.setAlpha(1f);
                        return;
                    }
                }
            }
    }

    @Override
    public void onClickRubricClick() {
        // Jumps to the first page holding a grading fragment; nothing changes when there is none.
        for (int i = 0; i < assessmentPagerAdapter.getMListFragment().size(); i++) {
            if (assessmentPagerAdapter.getItem(i) instanceof NativeGradingFragment) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Set up the next material display if next material is present.
     */
    public void setUpNextMaterial() {
        // The bar is hidden and the method returns when AutoProgressionUtils finds no next
        // material.
        Material assessmentNext = AutoProgressionUtils.nextButtonInitialization(this, assessment);
        if (assessmentNext == null) {
            lessonProgressionContainer.setVisibility(View.GONE);
            return;
        }

        btnNextMaterial.setVisibility(assessmentNext == null ? View.GONE : View.VISIBLE);
        if (assessmentNext != null) {
            if (ViewUtils.isDarkModeEnable(this)) {
                btnNextMaterial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_24px, 0);
            } else {
                btnNextMaterial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_white_24px, 0);
            }
            btnNextMaterial.setText(AutoProgressionUtils.getWhitelabelMaterialTerm(assessmentNext.getType()));
            DarkModeUtils.Companion.setUpColor(this, btnNextMaterial, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(this, (View) btnNextMaterial, DarkModeEnum.PRIMARY_COLOR, 1.0f);
            boolean isLessonProgression = false;
            // The lock shows when the next material has classroom learning progression enabled, no
            // learning progression access yet, and the current material has not been attempted.
            if (assessmentNext.getClassroomLearningProgressionEnabled() == 1 && assessmentNext.getLearningProgressionAccess() == 0 && !assessment.getHasAttempted()) {
                learningProgressionDisabledButton.setVisibility(View.VISIBLE);
            } else {
                learningProgressionDisabledButton.setVisibility(View.GONE);

                // Otherwise access is granted on the next material: learning progression when the
                // current material's classroom has it enabled, lesson progression in any other
                // case.
                if (assessment.getClassroomLearningProgressionEnabled() == 1) {
                    //Sets up the classroom learning progression on the next material
                    assessmentNext.setLearningProgressionAccess(1);

                } else {
                    //Sets up the lesson progression on the next material
                    assessmentNext.setLessonProgressionAccess(1);
                    // The flag is inverted when passed on, so lesson progression writes the lesson
                    // column and learning progression writes the learning column in the local
                    // database.
                    isLessonProgression = true;
                }
                // Updates the learning progression status in local db when the user has access to next material
                updateLearningOrLessonProgressionStatus(assessmentNext.getMaterialId(), !isLessonProgression);
            }
            // Both views carry the next material as their tag, which the onClick handler reads
            // back.
            btnNextMaterial.setTag(assessmentNext);
            learningProgressionDisabledButton.setTag(assessmentNext);
        }
    }

    @Override
    public void onEvidenceCount(int count, String url) {
        // The count and url are stored and the evidence bar is recomputed for the page currently
        // shown.
        viewEvidenceCount = count;
        viewEvidenceUrl = url;
        setUpTabUIForPosition(mViewPager.getCurrentItem());
    }

    public void onEventMainThread(ErrorEventModel event) {
        switch (event.getCmd()) {

            case 159:
                // Any error for command 159 hides the progress card; only status 409, HTTP
                // conflict, additionally offers a refresh.
                progressContainer.setVisibility(View.GONE);
                if (event.getStatusCode() == 409) {
                    Utils.showRefreshAlertDialog(this, assessment.getType(), new NativeAssessmentActivity.MaterialRefreshListener() {
                        @Override
                        public void onMaterialRefresh() {
                            // The refresh asks for the material details again with command 414, as
                            // the success path does.
                            if (helper != null)
                                helper.getAssignmentDetails(414, assessment.getMaterialId(), assessment.getClassroomId());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Contract.EventResponse event) {
        switch (event.cmd) {
            case 159:
                // On this response the progress card is hidden and the editing flag is flipped, so
                // a save made in editing mode leaves editing mode.
                progressContainer.setVisibility(View.GONE);
                assessment.setEditing(!assessment.isEditing());
                String response = (String) event.data;
                if (response != null) {
                    try {
                        // The response is parsed as JSON; changed, title and description are
                        // applied only when present, and the title goes to both the material and
                        // the header label.
                        JsonNode json = App.objectMapper.readTree(response);
                        if (json.has("changed")) {
                            assessment.setUpdated(json.get("changed").asLong());
                        }
                        if (json.has("title")) {
                            assessment.setTitle(json.get("title").asText());
                            txtTestTitle.setText(json.get("title").asText());
                        }
                        if (json.has("description")) {
                            assessment.setDescription(json.get("description").asText());
                            if (assessmentPagerAdapter != null) {
                                // The saved description is pushed to every added instruction
                                // fragment.
                                for (Fragment f : assessmentPagerAdapter.getMListFragment()) {
                                    if (f.isAdded() && f instanceof NativeInstructionOfflineTestFragment) {
                                        ((NativeInstructionOfflineTestFragment) f).setDescription(assessment.getDescription());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed; the editing state, menu and change flag
                        // are still reset below.
                        e.printStackTrace();
                    }
                }
                // The views and menu follow the flipped editing flag, unsaved changes are cleared
                // and the details are fetched again with command 414.
                enableDisableEditing();
                invalidateOptionsMenu();
                setDataChanged(false);
                helper.getAssignmentDetails(414, assessment.getMaterialId(), assessment.getClassroomId());
                break;

            case 442:
                // The material is replaced by the instance Utils.getMaterial returns, then the
                // next-material bar is rebuilt from it.
                assessment = Utils.getMaterial(this, assessment);
                setUpNextMaterial();
                break;
            case 443:
                // The event's pageCount holds the page just loaded, so the next request asks for
                // page + 1 with 20 items for that section and classroom.
                int sectionId = event.entityId;
                int page = event.pageCount;
                //using pageCount for storing the currentPage
                helper.getMaterialsBySectionId(sectionId, assessment.getClassroomId(), page + 1, 20);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case com.elvalix.android.app.R.id.imgLock:
                // The tag holds the next material set by setUpNextMaterial; the tooltip names that
                // material and explains that progression is enabled between the two material
                // types.
                Material assessmentNext = (Material) view.getTag();
                View toolTipView = getLayoutInflater().inflate(R.layout.tool_tip_lesson_progression_disabled, null);
                TextView txtInfo = toolTipView.findViewById(R.id.tvToolTip);
                TextView txtInfoTital = toolTipView.findViewById(R.id.tvToolTipTitle);
                txtInfoTital.setText(getResources().getString(R.string.next_material_title, AutoProgressionUtils.getWhitelabelMaterialTerm(assessmentNext.getType()), assessmentNext.getTitle()));
                txtInfo.setText(getResources().getString(R.string.learning_progression_enabled, AutoProgressionUtils.getWhitelabelMaterialTerm(assessment.getType()), AutoProgressionUtils.getWhitelabelMaterialTerm(assessmentNext.getType())));
                TextView btnNext = toolTipView.findViewById(R.id.tvNext);
                btnNext.setText(getResources().getString(R.string.got_it));
                DarkModeUtils.Companion.setUpColor(this, txtInfo, DarkModeEnum.SURFACE_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(this, btnNext, DarkModeEnum.SURFACE_COLOR, 1f);
                // The tooltip is anchored to the lock icon, drawn inside the root view and not
                // cancelable, so only the button below dismisses it.
                Tooltip tooltip = new Tooltip.Builder(this)
                        .anchor(view, 1)
                        .content(toolTipView)
                        .cancelable(false)
                        .withTip(new Tooltip.Tip(30, 30, getResources().getColor(R.color.theme_color_accent)))
                        .withListener(new Tooltip.Listener() {
                            @Override
                            public void onDismissed() {

                            }
                        })
                        .into((ViewGroup) root)
                        .show();
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tooltip.dismiss();
                    }
                });
                break;
            case com.elvalix.android.app.R.id.next_material:
                // Navigation is delegated with the clicked view, whose tag holds the next
                // material.
                AutoProgressionUtils.triggerNextMaterialNavigation(this, view);
                break;

        }

    }

    /**
     * Marks the material as unlocked in the local db, by learning or by lesson progression.
     */
    private void updateLearningOrLessonProgressionStatus(int materialId, boolean isLearningProgression) {
        // Writes the value 1 to the learning progression or the lesson progression column for the
        // material, chosen by the flag.
        if (isLearningProgression) {
            AppDataBase.Companion.getDatabaseInstance(this).materialDao().updateMaterialLearningProgression(materialId, 1);
        } else {
            AppDataBase.Companion.getDatabaseInstance(this).materialDao().updateMaterialLessonProgression(materialId, 1);
        }
    }

    /**
     * Track time spent for assessment page on Matomo
     */
    private void trackTimeSpent() {
        Tracker tracker = App.getInstance().getMatomoTracker();
        // Tracking is skipped when there is no material or no tracker; for group 5 and material 42
        // the custom variable 1 reads "^group:5>quizng:42>".
        if (assessment != null && tracker != null) {
            StringBuilder info = new StringBuilder("^group:" + assessment.getGroupId() + ">quizng:" + assessment.getMaterialId() + ">");
            TrackHelper.track().screen("/assessment").variable(1, "info", info.toString()).with(tracker);
        }
    }

    /**
     * FragmentStatePagerAdapter over the activity's fragment list, used as the pager's source of
     * pages.
     */
    class AssessmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mListFragment = new ArrayList<>();

        public AssessmentPagerAdapter(FragmentManager fm, List<Fragment> mListFragment) {
            super(fm);
            // The field initializer's list is replaced here by the caller's list, so the adapter
            // and the activity share one list.
            this.mListFragment = mListFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        public List<Fragment> getMListFragment() {
            return mListFragment;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so the
            // pager asks getItem again for every page after each change to the list.
            return POSITION_NONE;
        }
    }

}
