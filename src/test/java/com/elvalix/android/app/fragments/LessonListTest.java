/*
 * Checks a classroom's lesson list, shown by FragmentContainerActivity when it is handed a
 * lesson-list click event. After teacher sign-in, openLessonList opens the first classroom and
 * moves its pager to the second page. It opens two sections, then starts the container with an
 * event built from the Classroom in the classroom screen's intent. The test reads rows by
 * scrolling the RecyclerView one position at a time. It publishes the draft lesson and compares
 * the server's stored material, then opens a lesson's landing screen. The 400 by 3000 dp screen
 * gives long lists room to lay out their rows.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The classroom's lesson list (progression), opened by the lesson-list event that a material screen hands on to the
 * fragment container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LessonListTest {

    /**
     * Started anew for each test. Unlike the drive tests, sign-in happens inside the test.
     */
    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * J9: the lesson list shows the classroom's lessons; the teacher's Publish on the draft lesson publishes it on the
     * server, the row then offers Share instead, and the list's refresh ends; a lesson's row opens its landing.
     */
    @Test
    public void lessonListPublishesTheDraftLesson() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = openLessonList(screens);
        RecyclerView lessons = list.findViewById(R.id.classroom_material_recycler_view);
        // The classroom has three lessons. The draft one, Linear equations, shows its draft badge
        // before it is published.
        screens.until(() -> lessons.getAdapter().getItemCount() == 3);
        assertTrue(row(lessons, "Fractions") != null && row(lessons, "Fractions game") != null);
        assertEquals(View.VISIBLE, row(lessons, "Linear equations")
                .findViewById(R.id.classroom_material_lesson_draft).getVisibility());

        // On the draft row, the share layout acts as Publish.
        row(lessons, "Linear equations").findViewById(R.id.classroom_material_lesson_item_share_layout).performClick();
        SwipeRefreshLayout refresh = list.findViewById(R.id.classroom_material_swipe_refresh);
        // The wait needs both the row's new Share label and a stopped refresh. Either one alone
        // could come first.
        screens.until(() -> texts(row(lessons, "Linear equations")).contains("Share") && !refresh.isRefreshing());

        // lesson reads the store's live node, so status 1 here is what the server holds after the
        // publish request.
        assertEquals(1, lesson(802).get("status").asInt());
        assertTrue(texts(row(lessons, "Linear equations")).contains("Share"));
        assertFalse(refresh.isRefreshing());

        row(lessons, "Fractions").performClick();
        Activity landing = screens.until(() -> screens.top() instanceof NewLessonLandingActivity).top();
        // The landing screen gets the tapped row's Material under the "lesson" extra, so its id
        // identifies which row was opened.
        assertEquals(801, ((Material) landing.getIntent().getSerializableExtra("lesson")).getMaterialId());
    }

    /**
     * Opens classroom 101 on its Materials tab, opens its sections with lessons, then sends the lesson-list event for
     * the classroom as a material screen hands it on; returns the list's screen.
     */
    private static Activity openLessonList(AppHost.Screens screens) throws Exception {
        // Position 0 is the raw adapter position in the Classrooms list; header views are not
        // counted in.
        Activity classroom = openClassroom(screens, 0);
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(1);
        RecyclerView sections = classroom.findViewById(R.id.section_recyclerview);
        // Waits until the third section's view holder exists before either section is expanded.
        screens.until(() -> sections.findViewHolderForAdapterPosition(2) != null);
        expandSection(screens, sections, 2);
        expandSection(screens, sections, 0);

        // The event's metadata is built from the Classroom in the classroom screen's intent. The
        // ids and progression flags are turned into strings, and permissions become a map through
        // Utils.
        Classroom room = (Classroom) classroom.getIntent().getSerializableExtra("classroom");
        HashMap<String, Object> extraMeta = new HashMap<>();
        extraMeta.put("nid", String.valueOf(room.getId()));
        extraMeta.put("title", room.getName());
        extraMeta.put("gid", String.valueOf(room.getGroupId()));
        extraMeta.put("classroom_lesson_progression", String.valueOf(room.getLessonProgressionEnabled()));
        extraMeta.put("classroom_learning_progression", String.valueOf(room.getLearningProgressionEnabled()));
        extraMeta.put("permissions", Utils.getPermissionsMap(room.getPermissions()));
        Intent intent = new Intent(classroom, FragmentContainerActivity.class);
        // CLEAR_TOP together with NEW_TASK is the flag pair set on this intent before it starts
        // the container.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("event", new Contract.ClickEvent(Contract.Event.LESSON_LIST_CLICK, extraMeta));
        classroom.startActivity(intent);
        // until returns the Screens handle once the container is foremost, and top() gives that
        // activity.
        return screens.until(() -> screens.top() instanceof FragmentContainerActivity).top();
    }

    /** Taps the section's expand link unless it is open, and waits for its materials. */
    private static void expandSection(AppHost.Screens screens, RecyclerView sections, int position) throws Exception {
        // Taps the expand link only while the section's materials are hidden, so a section that is
        // already open is not tapped. The view holder at position must already exist, or materials
        // throws NullPointerException.
        if (materials(sections, position).getVisibility() != View.VISIBLE) {
            sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_expand_section)
                    .performClick();
        }
        // The section's holder is fetched again inside the wait because binding can replace it.
        // The wait ends once the first material's holder exists.
        screens.until(() -> sections.findViewHolderForAdapterPosition(position) != null
                && materials(sections, position).findViewHolderForAdapterPosition(0) != null);
    }

    private static RecyclerView materials(RecyclerView sections, int position) {
        // Needs a bound holder at position. The nested RecyclerView it returns holds that
        // section's materials.
        return sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.material_recyclerview);
    }

    /** Taps the classroom at the position of the Classrooms list and returns the screen it opens. */
    private static Activity openClassroom(AppHost.Screens screens, int position) throws Exception {
        // Opens the Classrooms tab and looks through ClassroomAndGroupsListsFragment's child
        // fragments for the ClassroomListFragment whose classroomType argument is "1". If several
        // match, the last one wins; if none match, list stays null.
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
        // Builds the row with the adapter's getView and a null convertView. The click is then
        // performed with that row, the position and the adapter's item id, so the list's click
        // listener gets real values.
        View row = classrooms.getAdapter().getView(position, null, classrooms);
        classrooms.performItemClick(row, position, classrooms.getAdapter().getItemId(position));
        Activity classroom = screens.settle(3000).top();
        // A further 500 ms of looper time after settle lets the classroom screen finish laying out
        // its pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return classroom;
    }

    /** Scrolls the list to the row whose lesson has the title and returns it, or null. */
    private static View row(RecyclerView lessons, String title) {
        // Scrolls to each position in turn and runs the looper 100 ms so its holder gets bound. It
        // then compares the lesson-name text, and returns null if no row matches. For example,
        // finding the third of three lessons scrolls through positions 0, 1 and 2.
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            lessons.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder row = lessons.findViewHolderForAdapterPosition(i);
            if (row != null && title.equals(((TextView) row.itemView
                    .findViewById(R.id.classroom_material_lesson_item_name)).getText().toString())) {
                return row.itemView;
            }
        }
        return null;
    }

    /** The lesson as the server stores it. */
    private JsonNode lesson(int nid) {
        // Reads the store without its lock and returns the live node. Later changes on the server
        // show through it, and it returns null when no material has that nid.
        for (JsonNode material : server.store().data("materials")) {
            if (material.path("nid").asInt() == nid) {
                return material;
            }
        }
        return null;
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A null view or one that is not VISIBLE (GONE or INVISIBLE) gives no texts, and none of
        // its children are visited. So text under a hidden parent is left out.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // Texts are trimmed, so callers compare against labels without surrounding spaces.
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
