/*
 * Checks the Room database: each test but one builds a fresh in-memory AppDataBase, writes rows
 * through its DAOs and reads them back through DAO queries or raw SQL. A synchronous task executor
 * is installed before the database is built and removed after it is closed, so LiveData queries
 * deliver their value during observeForever. theAppsDatabaseFileKeepsItsRowsWhenOpenedAgain
 * instead goes through the companion's getDatabaseInstance, clearing sInstance around each open
 * and close. The private builders set only the fields the assertions look at.
 */
package com.elvalix.android.app.architecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.CommentEntity;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.models.CalendarGroupModel;
import com.elvalix.android.app.models.CalendarItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataBaseTest {

    /**
     * Expected table names. The schema test compares them as a set, so order does not matter, but
     * a table added to or dropped from the schema fails it; the clear test counts rows in each
     * name, so every name must match the SQL table name exactly, case included.
     */
    private static final List<String> TABLES = Arrays.asList("news_feed", "attachment_container",
            "audio_transcoding", "draft_post", "scheduled_post", "locker_post", "locker_assessment",
            "classroom", "sections", "material", "lesson", "lesson_table", "offline_lesson", "quiz_stats",
            "offline_lesson_pages", "message_attachment", "lesson_page_attachment", "comments", "replies",
            "lesson_reading", "lesson_stats", "offline_lesson_reading", "leader_board", "classroom_up_next",
            "attachment_downloads", "lesson_stats_user", "lesson_attachment_downloads",
            "scorm_detailed_lesson_pages", "scorm_lesson_pages_stats", "classroom_progress",
            "enrol_group_list", "subordinate_user_enrollments", "user_enrollments",
            "subordinate_group_enrollements", "group_enrollments", "survey_stats", "CALENDAR_ITEM_TABLE",
            "CLASSROOM_COMPLETION_ENTITY_TABLE");

    /**
     * Fresh per test from openDatabase and closed in closeDatabase; the file-backed test does not
     * use it.
     */
    private AppDataBase db;

    @Before
    public void openDatabase() {
        // LiveData queries and their results run on the calling thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Reporting the main thread means checks that require it pass on the test thread.
                return true;
            }
        });
        // allowMainThreadQueries is needed because the tests call DAO methods directly on the
        // thread the executor reports as main.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void closeDatabase() {
        db.close();
        // A null delegate restores the library's default executor, so the synchronous one does not
        // leak into other tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void theDatabaseOpensWithEveryTableOfTheSchema() {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        // Bookkeeping tables from Android, Room and SQLite's AUTOINCREMENT are dropped so only
        // entity tables remain; removeAll ignores names that are absent.
        names.removeAll(Arrays.asList("android_metadata", "room_master_table", "sqlite_sequence"));
        assertEquals(new HashSet<>(TABLES), names);
    }

    @Test
    public void theAppsDatabaseFileKeepsItsRowsWhenOpenedAgain() {
        // sInstance is cleared before the first open, after each close and at the end, so neither
        // open receives an instance left from before and no closed instance outlives the test.
        AppDataBase.Companion.setSInstance(null);
        AppDataBase appDataBase = AppDataBase.Companion.getDatabaseInstance(RuntimeEnvironment.getApplication());
        appDataBase.newsFeedDao().insertNewsfeed(feed("7", "From the file"));
        appDataBase.close();
        AppDataBase.Companion.setSInstance(null);

        appDataBase = AppDataBase.Companion.getDatabaseInstance(RuntimeEnvironment.getApplication());
        // Read through the second instance, so it passes only if row "7" outlived the close.
        assertEquals("From the file", appDataBase.newsFeedDao().getThoughtByIdMain("7").getThought());
        appDataBase.close();
        AppDataBase.Companion.setSInstance(null);
    }

    @Test
    public void aNewsFeedRowIsReplacedByItsId() {
        db.newsFeedDao().insertNewsfeed(feed("1", "First"));
        // Id "1" comes again in the list, so its row is replaced rather than added: "1" reads
        // "Edited", "2" reads "Second", and the count stays 2.
        db.newsFeedDao().insertNewsfeeds(Arrays.asList(feed("1", "Edited"), feed("2", "Second")));

        assertEquals("Edited", db.newsFeedDao().getThoughtByIdMain("1").getThought());
        assertEquals("Second", db.newsFeedDao().getThoughtByIdMain("2").getThought());
        assertEquals(2, count("news_feed"));
    }

    @Test
    public void classroomsAreReplacedAndReadBack() {
        db.classroomDao().insertClassrooms(Arrays.asList(classroom(1, "Maths", 1), classroom(2, "Art", 0)));
        // Classroom 2 is replaced with starred 1, so both rows are starred (2); unstarring "1"
        // leaves 1, and id "3" was never written, so it reads null.
        db.classroomDao().insertClassrooms(Arrays.asList(classroom(2, "Art and Design", 1)));

        assertEquals("Art and Design", db.classroomDao().getClassroomByIdMain("2").getClassroomName());
        assertEquals(2, db.classroomDao().getStarredClassroomsMain().size());
        db.classroomDao().updateIsStarred("1", 0);
        assertEquals(1, db.classroomDao().getStarredClassroomsMain().size());
        assertNull(db.classroomDao().getClassroomByIdMain("3"));
    }

    @Test
    public void materialsAreReplacedAndReadBackBySection() {
        // Section 5 holds materials 10 (orderBy 2) and 11 (orderBy 1); material 12 sits in section
        // 6 and must not appear in section 5.
        db.materialDao().insertMaterials(Arrays.asList(material(10, 5, "Lesson one", 2),
                material(11, 5, "Quiz", 1), material(12, 6, "Other section", 1)));
        MaterialEntity edited = material(10, 5, "Lesson one, edited", 2);
        db.materialDao().insertMaterial(edited);

        List<MaterialEntity> section = db.materialDao().getMaterialsFromSectionIdMain(5);
        assertEquals(2, section.size());
        // Quiz (orderBy 1) is expected before the edited lesson (orderBy 2), so results are
        // checked in ascending orderBy.
        assertEquals("Quiz", section.get(0).getTitle());
        assertEquals("Lesson one, edited", section.get(1).getTitle());
        // Lookup by material id 12 confirms it kept section 6.
        assertEquals(6, db.materialDao().getMaterialsFromMaterialIdCoroutines(12).getSectionId());
    }

    @Test
    public void draftsAreReplacedAndReadBackNewestFirst() {
        db.draftScheduledLockerDao().insertDraftPosts(Arrays.asList(draft(1, "Old draft", 100L),
                draft(2, "New draft", 200L)));
        // Rewriting draft 1 with updated 300 puts it ahead of draft 2 (200) when read newest
        // first; only it has the poll flag set, so draft 2 reads null there.
        DraftPostEntity edited = draft(1, "Old draft, edited", 300L);
        edited.setPollMultiplechoice(true);
        db.draftScheduledLockerDao().insertDraftPost(edited);

        List<DraftPostEntity> drafts = observed(db.draftScheduledLockerDao().getDraftPost());
        assertEquals(2, drafts.size());
        assertEquals("Old draft, edited", drafts.get(0).getThought());
        assertTrue(drafts.get(0).getPollMultiplechoice());
        assertNull(drafts.get(1).getPollMultiplechoice());
        assertEquals(Long.valueOf(200L), drafts.get(1).getUpdated());

        // Deleting draft 2 by id leaves the one rewritten draft.
        db.draftScheduledLockerDao().deleteDraftPost(2);
        assertEquals(1, observed(db.draftScheduledLockerDao().getDraftPost()).size());
    }

    @Test
    public void aCalendarItemKeepsItsGroupAndItsUnsetParts() {
        CalendarItem item = new CalendarItem();
        item.setCiid("3");
        CalendarGroupModel group = new CalendarGroupModel();
        group.setTitle("Maths");
        item.setGroup(group);
        db.calendarEntityDao().insertCalendarItem(item);

        CalendarItem stored = db.calendarEntityDao().getCalendarEntities().get(0);
        assertEquals("Maths", stored.getGroup().getTitle());
        assertNull(stored.getTodo());
    }

    @Test
    public void clearAllTablesEmptiesTheTables() {
        db.newsFeedDao().insertNewsfeed(feed("1", "Post"));
        db.classroomDao().insertClassrooms(Arrays.asList(classroom(1, "Maths", 1)));
        db.materialDao().insertMaterial(material(10, 5, "Lesson", 2));
        db.draftScheduledLockerDao().insertDraftPost(draft(1, "Draft", 100L));
        CommentEntity comment = new CommentEntity();
        comment.setId(4);
        comment.setTid(1);
        db.commentDao().insertComment(comment);

        // Rows were written to news_feed, classroom, material, draft_post and comments first, so
        // an empty count in each shows the clear reached them.
        db.clearAllTables();

        for (String table : TABLES) {
            // The table name is the assertion message, so a failure names the table that kept
            // rows.
            assertEquals(table, 0, count(table));
        }
    }

    private int count(String table) {
        // Backticks quote the name; names come only from TABLES.
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM `" + table + "`", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * With the synchronous executor the current value is delivered inside observeForever, so the
     * last element collected is that value; if none is delivered, get(-1) throws.
     */
    private static <T> T observed(LiveData<T> liveData) {
        List<T> values = new ArrayList<>();
        liveData.observeForever(values::add);
        return values.get(values.size() - 1);
    }

    private static NewsfeedEntity feed(String id, String thought) {
        NewsfeedEntity entity = new NewsfeedEntity();
        entity.setId(id);
        entity.setThought(thought);
        return entity;
    }

    private static ClassroomEntity classroom(int id, String name, int starred) {
        ClassroomEntity entity = new ClassroomEntity();
        entity.setId(id);
        entity.setClassroomName(name);
        entity.setStarred(starred);
        return entity;
    }

    private static MaterialEntity material(int id, int sectionId, String title, int orderBy) {
        MaterialEntity entity = new MaterialEntity();
        entity.setId(id);
        entity.setSectionId(sectionId);
        entity.setTitle(title);
        entity.setOrderBy(orderBy);
        return entity;
    }

    /**
     * updated is a boxed Long, matching the nullable getUpdated compared in the draft test.
     */
    private static DraftPostEntity draft(int id, String thought, Long updated) {
        DraftPostEntity entity = new DraftPostEntity();
        entity.setId(id);
        entity.setThought(thought);
        entity.setUpdated(updated);
        return entity;
    }
}
