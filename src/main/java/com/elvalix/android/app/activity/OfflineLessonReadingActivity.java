/*
 * Shows an offline lesson one page at a time in a fullscreen screen, putting a new reading
 * fragment into the main container for each page. The material and starting page come from the
 * launching intent. current_position is the shared state that previous/next taps,
 * switchLessonPages, the table-of-contents sheet and the back result all read or write. Every page
 * change runs updateLessonNavigation first, which stores the position and restyles the buttons,
 * and then onPreviousAndNextButtonTap, which builds the fragment from that stored position, so the
 * order matters. Colors are reapplied on resume and on configuration change, including those of
 * the current fragment.
 */
package com.elvalix.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.OfflineLessonBottomSheetDialogFragment;
import com.elvalix.android.app.fragments.OfflineLessonReadingFragmentNew;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;

import java.util.ArrayList;

public class OfflineLessonReadingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero-based index into the material's lesson page ids. It starts at 0, is replaced by the
     * "position" extra, and is handed back as "currentPage" when the user leaves.
     */
    private int current_position = 0;
    private Material material;
    private Toolbar toolbar;
    private TextView tvLessonPageTitle;
    private TextView tvLessonTitle;
    private ImageView imgLessonBack;
    private ImageView imgLessonpageAttachments;

    /**
     * These two segments are reused on every updateProgressBar call; progressItems is cleared and
     * refilled each time, so it holds exactly these two items.
     */
    private ProgressItem pagesReadProgress = new ProgressItem();
    private ProgressItem notReadProgress = new ProgressItem();
    private ArrayList<ProgressItem> progressItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_new_offline_lesson_reading);
        toolbar = findViewById(R.id.base_list_frag_toolbar);
        tvLessonPageTitle = findViewById(R.id.base_list_frag_subtitle);
        tvLessonTitle = findViewById(R.id.base_list_frag_class_title);
        imgLessonBack = findViewById(R.id.lessonBack);
        imgLessonpageAttachments = findViewById(R.id.base_list_frag_icon);


        // The attachments icon stays hidden on this screen, but setUpColor still tints it.
        imgLessonpageAttachments.setVisibility(View.GONE);


        TextView navigation_previous = findViewById(R.id.lesson_reading_button_previous);
        TextView navigation_next = findViewById(R.id.lesson_reading_button_next);
        View table_of_content = findViewById(R.id.lesson_reading_table_of_content);

        table_of_content.setOnClickListener(this);

        imgLessonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
        // Without a "material" extra nothing below runs: material stays null, the navigation
        // buttons get no listeners and no page fragment is shown; of the handlers, only the
        // table-of-contents click checks for null.
        if (getIntent().hasExtra("material")) {
            material = (Material) getIntent().getSerializableExtra("material");
            current_position = getIntent().getIntExtra("position", 0);
            tvLessonTitle.setText(material.getTitle());
            // A single-page lesson shows a grey "next" label and arrow from the start; any other
            // page count shows the accent color.
            navigation_next.setTextColor(material.getPagesCount() == 1 ? getResources().getColor(R.color.disabled_text_color) : getResources().getColor(R.color.theme_color_accent));
            navigation_next.setCompoundDrawablesWithIntrinsicBounds(null, null, material.getPagesCount() == 1 ? getResources().getDrawable(R.drawable.ic_arrow_right_grey_24px) : getResources().getDrawable(R.drawable.ic_arrow_right_24px), null);

            updateLessonNavigation(current_position);


            onPreviousAndNextButtonTap();

            // Only lessons with more than one page get previous/next listeners, so on a
            // single-page lesson both buttons ignore taps.
            if (material.getPagesCount() > 1)
                navigation_previous.setOnClickListener(this);
            if (material.getPagesCount() > 1)
                navigation_next.setOnClickListener(this);
        }

    }

    /**
     * Splits the bar into read and unread shares of 100. For example, pageposition 2 and pageCount
     * 8 give a read share of (3*100)/8 = 37.5 and an unread share of (8-2-1)*100/8 = 62.5. The
     * division is done in double, so fractions are kept. The thumb drawable is mutated before its
     * alpha is set to 0, so hiding it does not change other views that share the same drawable.
     */
    public void updateProgressBar(CustomProgressBar progressBar,int pageposition, int pageCount) {
        pagesReadProgress.progressItemPercentage = Math.round((pageposition + 1) * 100) / (double) pageCount;
        notReadProgress.progressItemPercentage = Math.round((pageCount - pageposition - 1) * 100) / (double) pageCount;
        pagesReadProgress.color = ViewUtils.getSuccessColor(this);
        notReadProgress.color = ContextCompat.getColor(this, R.color.lesson_stats_bar_grey);
        progressItems.clear();
        progressItems.add(pagesReadProgress);
        progressItems.add(notReadProgress);
        progressBar.getThumb().mutate().setAlpha(0);
        progressBar.initData(progressItems);
        progressBar.invalidate();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.lesson_reading_button_previous:
                // On the first page the tap does nothing. The pre-decrement below means
                // updateLessonNavigation already receives the new index.
                if (current_position == 0)
                    return;
                updateLessonNavigation(--current_position);


                tvLessonTitle.setText(material.getTitle());
                onPreviousAndNextButtonTap();
                break;

            case R.id.lesson_reading_button_next:

                // On the last page, index pagesCount - 1, the tap does nothing. For example, with
                // 5 pages the index stops at 4.
                if (current_position == material.getPagesCount() - 1)
                    return;
                updateLessonNavigation(++current_position);

                tvLessonTitle.setText(material.getTitle());
                onPreviousAndNextButtonTap();

                break;

            case R.id.lesson_reading_table_of_content:

                // material is null when the activity was started without the "material" extra.
                if (material != null) {

                    OfflineLessonBottomSheetDialogFragment.newInstance(material,current_position)
                            .show(getSupportFragmentManager(), "OfflineLessonBottomSheetDialog");

                }

                break;

        }
    }

    /**
     * Routes click events by type. For all three handled types, event.data is cast to String, as a
     * link or as a local image path; other types are ignored.
     */
    public void onEventMainThread(Contract.ClickEvent event) {
        switch (event.evt) {
            case TEAMIE_LINK_CLICK:
                Utils.sendToWebView(this, (String) event.data);
                break;
            case SAML_LINK_CLICK:
                Utils.sendToSamlWebView(this, (String) event.data);
                break;
            case THOUGHT_IMAGE_CLICK:
                String localPath = (String) event.data;
                Intent intent = new Intent(getApplicationContext(), ViewImagesActivity.class);
                intent.putExtra("local_path", localPath);

                startActivity(intent);

                break;
        }
    }

    /**
     * Jumps straight to any page index. There is no bounds check here, so pagePosition must be a
     * valid index into the material's lesson page ids, or the lookup in onPreviousAndNextButtonTap
     * throws.
     */
    public void switchLessonPages(int pagePosition) {
        updateLessonNavigation(pagePosition);
        onPreviousAndNextButtonTap();
    }

    /**
     * Chooses the first matching case: a single page (previous at alpha 0.2, next grey), the last
     * page (previous at 0.54, next grey), the first page (previous at 0.2, next accent), or any
     * middle page (previous at 0.54, next accent, and both listeners set again). With 5 pages, 4
     * is treated as the last page, 0 as the first and 2 as a middle page.
     */
    private void updateLessonNavigation(int adapterPosition) {
        current_position = adapterPosition;
        if (material.getPagesCount() == 1) {
            View navigation_previous = findViewById(R.id.lesson_reading_button_previous);
            navigation_previous.setAlpha(0.2f);

            ((TextView) findViewById(R.id.lesson_reading_button_next)).setTextColor(getResources().getColor(R.color.disabled_text_color));
            ((TextView) findViewById(R.id.lesson_reading_button_next)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_grey_24px), null);
        } else if (current_position == material.getPagesCount() - 1) {
            // Despite the local name, this view is the previous button.
            View navigation_next = findViewById(R.id.lesson_reading_button_previous);
            navigation_next.setAlpha(0.54f);

            ((TextView) findViewById(R.id.lesson_reading_button_next)).setTextColor(getResources().getColor(R.color.disabled_text_color));
            ((TextView) findViewById(R.id.lesson_reading_button_next)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_grey_24px), null);

        } else if (current_position == 0) {

            // Again this is the previous button, dimmed to 0.2 on the first page.
            View navigation_next = findViewById(R.id.lesson_reading_button_previous);
            navigation_next.setAlpha(0.2f);

            ((TextView) findViewById(R.id.lesson_reading_button_next)).setTextColor(getResources().getColor(R.color.theme_color_accent));
            ((TextView) findViewById(R.id.lesson_reading_button_next)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_24px), null);

        } else {
            findViewById(R.id.lesson_reading_button_previous).setAlpha(0.54f);
            findViewById(R.id.lesson_reading_button_previous).setOnClickListener(this);
            findViewById(R.id.lesson_reading_button_next).setOnClickListener(this);

            ((TextView) findViewById(R.id.lesson_reading_button_next)).setTextColor(getResources().getColor(R.color.theme_color_accent));
            ((TextView) findViewById(R.id.lesson_reading_button_next)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_24px), null);
        }
    }

    /**
     * Looks up the page id at current_position, so current_position must already be updated. The
     * call replaces whatever fragment is in R.id.main, and commit applies the change
     * asynchronously.
     */
    private void onPreviousAndNextButtonTap() {
        Bundle bundle = new Bundle();
        bundle.putInt(OfflineLessonReadingFragmentNew.Companion.getLESSON_PAGE_ID_KEY(), material.getLessonPageIds().get(current_position));
        bundle.putSerializable("material", material);
        OfflineLessonReadingFragmentNew offlineLessonReadingFragmentNew = new OfflineLessonReadingFragmentNew();
        offlineLessonReadingFragmentNew.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.main, offlineLessonReadingFragmentNew).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/lesson/*", "Offline Lesson Reading");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    private void setUpColor() {
        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, tvLessonPageTitle, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this, tvLessonTitle, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this, imgLessonBack, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this, imgLessonpageAttachments, DarkModeEnum.NAV_BAR_TEXT,1.0f);

        // Only an added OfflineLessonReadingFragmentNew in the main container gets its colors
        // refreshed; any other fragment is left alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        if(fragment != null && fragment.isAdded() && fragment instanceof OfflineLessonReadingFragmentNew) {
            ((OfflineLessonReadingFragmentNew) fragment).setUpColor();
        }
    }

    /**
     * Puts current_position into the launching intent as "currentPage" and returns RESULT_OK, so
     * the caller receives the page the user was on.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("currentPage", current_position);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
