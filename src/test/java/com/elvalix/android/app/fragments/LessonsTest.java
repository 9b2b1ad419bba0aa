package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.stub.server.StubLmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The materials and lesson jobs from a classroom's Materials tab: sections and their materials, opening a material,
 * the lesson landing, reading lesson pages and the classroom's lesson list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LessonsTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** J1: the Materials tab lists the classroom's sections; expanding one lists its materials from the server. */
    @Test
    public void materialsTabListsSectionsAndTheirMaterials() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity classroom = openMaterials(screens);
        RecyclerView sections = classroom.findViewById(R.id.section_recyclerview);
        screens.untilOrPullDown(classroom.findViewById(R.id.mSwipeRefresh),
                () -> sections.findViewHolderForAdapterPosition(2) != null);
        assertEquals(List.of("Fractions", "Numbers", "Algebra"),
                List.of(sectionTitle(sections, 0), sectionTitle(sections, 1), sectionTitle(sections, 2)));

        View fractions = expandSection(screens, sections, 0);

        List<String> shown = texts(fractions.findViewById(R.id.material_recyclerview));
        assertTrue(shown.toString(), shown.contains("Fractions") && shown.contains("Fractions game"));
    }

    /** J2: the up-next bar of the Materials tab opens its lesson through the material router, on the lesson's landing. */
    @Test
    public void upNextOpensTheLessonLanding() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity classroom = openMaterials(screens);
        View upNext = classroom.findViewById(R.id.classroom_up_next_layout);
        // The bar shows with the tab, and takes taps once the classroom's up-next, fetched a second after the
        // classrooms came, is stored.
        screens.until(() -> upNext.getVisibility() == View.VISIBLE && upNext.hasOnClickListeners());
        assertEquals(View.VISIBLE, upNext.getVisibility());
        upNext.performClick();
        Activity landing = screens.until(() -> screens.top() instanceof NewLessonLandingActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Fractions")).top();
        drawFrames();

        assertEquals(NewLessonLandingActivity.class, landing.getClass());
        assertTrue(texts(landing.getWindow().getDecorView()).contains("Fractions"));
    }

    /** J3: a lesson row opens the lesson's landing with its pages from the server. */
    @Test
    public void lessonRowOpensTheLandingWithItsPages() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = openLesson(screens);

        assertEquals(NewLessonLandingActivity.class, landing.getClass());
        List<String> shown = texts(landing.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("What is a fraction") && shown.contains("Adding fractions")
                && shown.contains("Fractions in daily life"));
    }

    /** J4: a page row of the landing opens the page's content, and the server counts it as read. */
    @Test
    public void readingAPageShowsItAndMarksItRead() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = openLesson(screens);
        RecyclerView pages = landing.findViewById(R.id.classroom_material_recycler_view);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llLessonPageItem).performClick();
        Activity page = screens.until(() -> screens.top() != landing && texts(screens.top().getWindow().getDecorView())
                .contains("To add fractions, first give them a common denominator.")).top();
        drawFrames();

        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("To add fractions, first give them a common denominator."));
        screens.until(() -> server.store().data("lesson_page_reads").get("12").size() == 3);
        assertEquals("[901,9021,902]", server.store().data("lesson_page_reads").get("12").toString());
    }

    /** Opens lesson "Fractions" from the first section of classroom 101's Materials tab. */
    private static Activity openLesson(AppHost.Screens screens) throws Exception {
        Activity classroom = openMaterials(screens);
        View fractions = expandSection(screens, classroom.findViewById(R.id.section_recyclerview), 0);
        RecyclerView materials = fractions.findViewById(R.id.material_recyclerview);
        materials.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity landing = screens.until(() -> screens.top() instanceof NewLessonLandingActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Fractions in daily life")).top();
        drawFrames();
        return landing;
    }

    /** Opens classroom 101 on its Materials tab. */
    public static Activity openMaterials(AppHost.Screens screens) throws Exception {
        Activity classroom = openClassroom(screens, 0);
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(1);
        RecyclerView sections = classroom.findViewById(R.id.section_recyclerview);
        screens.until(() -> sections.findViewHolderForAdapterPosition(0) != null);
        return classroom;
    }

    private static String sectionTitle(RecyclerView sections, int position) {
        return ((TextView) sections.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.classroom_section_item_name)).getText().toString();
    }

    /** Taps the section's expand link unless it is open, and returns its row once its materials have come. */
    public static View expandSection(AppHost.Screens screens, RecyclerView sections, int position) throws Exception {
        if (materials(sections, position).getVisibility() != View.VISIBLE) {
            sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_expand_section)
                    .performClick();
        }
        screens.until(() -> materials(sections, position).findViewHolderForAdapterPosition(0) != null);
        return sections.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView materials(RecyclerView sections, int position) {
        return sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.material_recyclerview);
    }

    /** Taps the classroom at the position of the Classrooms list and returns the screen it opens. */
    private static Activity openClassroom(AppHost.Screens screens, int position) throws Exception {
        MainActivity main = (MainActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_classroom).performClick();
        screens.settle(3000);
        ClassroomListFragment list = null;
        for (Fragment lists : main.getSupportFragmentManager().getFragments()) {
            if (lists instanceof ClassroomAndGroupsListsFragment) {
                for (Fragment fragment : lists.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof ClassroomListFragment
                            && "1".equals(fragment.requireArguments().getString("classroomType"))) {
                        list = (ClassroomListFragment) fragment;
                    }
                }
            }
        }
        ListView classrooms = list.getListView();
        screens.until(() -> classrooms.getAdapter().getCount() > position);
        View row = classrooms.getAdapter().getView(position, null, classrooms);
        classrooms.performItemClick(row, position, classrooms.getAdapter().getItemId(position));
        Activity classroom = screens.settle(3000).top();
        drawFrames();
        return classroom;
    }

    /** Lets the screen's clock run on so that views waiting for the next frame are laid out and drawn. */
    private static void drawFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
