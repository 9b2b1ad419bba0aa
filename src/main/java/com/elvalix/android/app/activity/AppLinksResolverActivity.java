/*
 * Turns a link passed as the "url" extra into a native screen when it matches a known kind of
 * page, and otherwise hands it to a web view through Utils.sendToWebView. onCreate tests the url
 * against string-resource substrings in a fixed order, so the first matching kind wins. Posts,
 * old-style thoughts and classrooms are handled inline; the other kinds go to the public static
 * proceedTo helpers, which take the Activity to start from and finish. Most helpers pull numeric
 * ids out of the url with getId and the regex constants and pack them into an "entity_bundle" for
 * UpNextMaterialsActivity. The activity finishes on every path once it has dispatched.
 */
package com.elvalix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLinksResolverActivity extends AppCompatActivity {

    private static final String SPACE = "%C2%A0";
    /**
     * Each pattern is a fixed literal prefix followed by one digit group, and the prefix length is
     * the index passed to substring or getId: "/dash/#/post/" is 13 characters, so
     * "/dash/#/post/42" yields "42". Changing a prefix means changing its index too.
     */
    private static final Pattern POST_REGEX_PATTERN = Pattern.compile("/dash/#/post/(\\d+)");
    private static final Pattern OLD_UI_POST_REGEX_PATTERN = Pattern.compile("/thought/(\\d+)");
    public static final Pattern LESSON_REGEX_PATTERN = Pattern.compile("/sections/lesson/(\\d+)");
    private static final Pattern ASSIGNMENT_REGEX_PATTERN = Pattern.compile("/sections/assignment/(\\d+)");
    private static final Pattern STUDENT_PROJECT_REGEX_PATTERN = Pattern.compile("/sections/project/(\\d+)");
    private static final Pattern ASSESSMENT_REGEX_PATTERN = Pattern.compile("/sections/assessment/(\\d+)");
    private static final Pattern OLD_UI_QUIZ_REGEX_PATTERN = Pattern.compile("/sections/quiz/(\\d+)");
    private static final Pattern OFFLINE_TEST_REGEX_PATTERN = Pattern.compile("/sections/offline-test/(\\d+)");
    private static final Pattern CALENDAR_REGEX_PATTERN = Pattern.compile("/calendarx-event/(\\d+)");
    public static final Pattern LESSON_PAGE_REGEX_PATTERN = Pattern.compile("/page/(\\d+)");
    public static final Pattern CLASSROOM_REGEX_PATTERN = Pattern.compile("/dash/#/classroom/(\\d+)");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent it = getIntent();
        final String url = it.getStringExtra("url");
        // Without a url there is nothing to route, so the activity closes at once.
        if (url == null) {
            finish();
        } else {
            //$$$$ THOUGHT CODE $$$$
            if (url.contains(getString(R.string.dash_post_url))) {
                Matcher matcher = POST_REGEX_PATTERN.matcher(url);
                String matched = null;
                // The loop keeps the last match in the url, not the first.
                while (matcher.find()) {
                    matched = matcher.group();
                }
                // A url that contains the post substring but not the full /dash/#/post/<digits>
                // form falls back to the web view.
                if (matched == null) {
                    Utils.sendToWebView(this, url);
                } else {
                    String thoughtId = matched.substring(13); //indexing at 13 to get the id of thought
                    Intent thoughtIntent = new Intent(AppLinksResolverActivity.this, ThoughtActivity.class);
                    thoughtIntent.putExtra("THOUGHT_ID_KEY", Integer.parseInt(thoughtId));
                    thoughtIntent.putExtra("openKeyboard", false);
                    thoughtIntent.putExtra("source", "teamie");
                    startActivity(thoughtIntent);
                }

            }//$$$$$ THOUGHT CODE OLD UI $$$$
            else if (url.contains(getString(R.string.dash_thought_url_substring))) {
                Matcher matcher = OLD_UI_POST_REGEX_PATTERN.matcher(url);
                String matched = null;
                while (matcher.find()) {
                    matched = matcher.group();
                }
                if (matched == null) {
                    Utils.sendToWebView(this, url);
                } else {
                    // "/thought/" is 9 characters, so "/thought/77" yields "77".
                    String thoughtId = matched.substring(9); //indexing at 9 to get the id of thought
                    Intent thoughtIntent = new Intent(AppLinksResolverActivity.this, ThoughtActivity.class);
                    thoughtIntent.putExtra("THOUGHT_ID_KEY", Integer.parseInt(thoughtId));
                    thoughtIntent.putExtra("openKeyboard", false);
                    thoughtIntent.putExtra("source", "teamie");
                    startActivity(thoughtIntent);
                }

            }
            //$$$$$ LESSON CODE $$$$
            else if (url.contains(getString(R.string.dash_lesson_url_substring))) {
                // Everything from "?display=minimal" on is dropped before the ids are read, so
                // ".../lesson/5?display=minimal&x=1" becomes ".../lesson/5"; the ? is escaped
                // because split takes a regex.
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeLessonView(this, strippedLengthChanged);
            }
            //$$$$ ASSIGNMENT CODE $$$$
            else if (url.contains(getString(R.string.dash_assignment_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeAssignmentView(this, strippedLengthChanged);
            }
            //$$$$ STUDENT PROJECT CODE $$$$
            else if (url.contains(getString(R.string.dash_student_project_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToStudentProjectView(this, strippedLengthChanged);
            }
            //$$$$ ASSESSMENT CODE $$$$
            else if (url.contains(getString(R.string.dash_assessment_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeAssessmentView(this, strippedLengthChanged);
            }
            //$$$$ ONLINE QUIZ CODE $$$$
            else if (url.contains(getString(R.string.dash_online_quiz_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeAssignmentViewQuiz(this, strippedLengthChanged);
            }
            //$$$$ OFFLINE TEST CODE $$$$
            else if (url.contains(getString(R.string.dash_offline_test_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeOffline(this, strippedLengthChanged);
            }
            //$$$$ EVENT CODE $$$$
            else if (url.contains(getString(R.string.dash_event_url_substring))) {
                String strippedLengthChanged = url.contains("?display=minimal")?url.split("\\?display=minimal")[0] : url;
                proceedToNativeEvent(this, strippedLengthChanged);
            }
            //-----Classroom Implementation-------
            else if (url.contains(getString(R.string.dash_classroom_url))) {
                // "/dash/#/classroom/" is 18 characters, so ".../dash/#/classroom/123" gives
                // "123", and the classroom screen is given Utils.getClassroomInfo for that id.
                final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
                if (classroomId == null) {
                    Utils.sendToWebView(this, url);
                } else {
                    Intent intent = new Intent(this, ClassroomNewsFeedActivity.class);
                    intent.putExtra("classroom", Utils.getClassroomInfo(this, classroomId));
                    startActivity(intent);
                }

            } else {
                Utils.sendToWebView(this, url);
            }
            // This finish must stay after dispatch: every helper except proceedToNativeLessonView
            // returns without launching once isFinishing() is true.
            finish();
        }
    }

    public static void proceedToNativeLessonView(Activity context, String url) {
        // The classroom and lesson ids are required, or the link goes to the web view; the page id
        // is optional and becomes -1 when absent. For
        // ".../dash/#/classroom/12/sections/lesson/34/page/56" the bundle gets nid 12, entityId 34
        // and lessonPageId 56.
        final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
        final String lessonId = getId(url, LESSON_REGEX_PATTERN, 17); //indexing at 17 to get the id of lesson
        final String lessonPageId = getId(url, LESSON_PAGE_REGEX_PATTERN, 6);

        if (classroomId == null || lessonId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entityType", "lesson");
        bundle.putInt("entityId", Integer.parseInt(lessonId));
        bundle.putInt("lessonPageId", lessonPageId != null ? Integer.parseInt(lessonPageId) : -1);
        bundle.putInt("nid", Integer.parseInt(classroomId));
        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        bundle.putInt("classroom_lesson_progression",
                AutoProgressionUtils.getClassroomLessonProgression(context, Integer.parseInt(classroomId)));
        bundle.putInt("classroom_learning_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        // The calling activity is finished after the launch, so it does not stay behind the new
        // screen.
        context.finish();
    }

    /**
     * Returns the last match of the pattern in url with its first indexOfId characters cut off, or
     * null when nothing matches. indexOfId must equal the length of the pattern's literal prefix
     * so only the digits remain; a smaller index leaves prefix characters and makes the callers'
     * Integer.parseInt throw. A digit run too long for an int passes the regex, but its parse
     * throws NumberFormatException.
     */
    public static String getId(final String url, final Pattern urlRegexPattern,
                               final int indexOfId) {
        Matcher matcher = urlRegexPattern.matcher(url);
        String matched = null;
        while (matcher.find()) {
            matched = matcher.group();
        }
        String id = null;
        if (matched != null) {
            id = matched.substring(indexOfId); // skip the fixed prefix of the last match
        }
        return id;
    }

    public static void proceedToNativeAssignmentView(Activity context, String url) {
        // Returns without launching if the activity is already finishing.
        if (context.isFinishing()) {
            return;
        }
        final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
        // "/sections/assignment/" is 21 characters, so ".../sections/assignment/90" yields "90".
        final String assId = getId(url, ASSIGNMENT_REGEX_PATTERN, 21);

        if (classroomId == null || assId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        // Assignment links open with entityType "assignment_clone"; the url's page is not read, so
        // assignmentPageId is -1.
        bundle.putString("entityType", "assignment_clone");
        bundle.putInt("entityId", Integer.parseInt(assId));
        bundle.putInt("assignmentPageId", -1);
        bundle.putInt("nid", Integer.parseInt(classroomId));
        bundle.putInt("classroom_lesson_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putInt("classroom_learning_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void proceedToStudentProjectView(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
        // "/sections/project/" is 18 characters, the same length as the classroom prefix.
        final String assId = getId(url, STUDENT_PROJECT_REGEX_PATTERN, 18);

        if (classroomId == null || assId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entityType", "project");
        bundle.putInt("entityId", Integer.parseInt(assId));
        bundle.putInt("assignmentPageId", -1);
        bundle.putInt("nid", Integer.parseInt(classroomId));
        bundle.putInt("classroom_lesson_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putInt("classroom_learning_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void proceedToNativeAssessmentView(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
        // "/sections/assessment/" is also 21 characters; assessments open with the same
        // "assignment_clone" entity type as assignments.
        final String assId = getId(url, ASSESSMENT_REGEX_PATTERN, 21);

        if (classroomId == null || assId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entityType", "assignment_clone");
        bundle.putInt("entityId", Integer.parseInt(assId));
        bundle.putInt("assignmentPageId", -1);
        bundle.putInt("nid", Integer.parseInt(classroomId));
        bundle.putInt("classroom_lesson_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putInt("classroom_learning_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void proceedToNativeAssignmentViewQuiz(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        // The url must contain both "quiz/" and "#/classroom/", or it is sent to the web view.
        // For example, ".../#/classroom/123/sections/quiz/456/page/789" gives classroom
        // 123, entity 456 and page 789. Without "/page/789" the page is -1.
        final String[] values = url.split("quiz/");
        final String[] classrooms;
        final String[] idArray;
        // Each index and parse here runs only to check the url: an ArrayIndexOutOfBoundsException
        // or NumberFormatException sends the link to the web view instead of crashing, and the
        // same parses are repeated below on values already known to work.
        try {
            classrooms = values[0].split("#/classroom/")[1].split("/sections/");
            idArray = values[1].split("/");
            Integer.parseInt(idArray[0]);
            // split drops trailing empty strings, so "456/page/789/" still gives three parts,
            // while "456/page/789/x" gives four and leaves the page at -1.
            if (idArray.length == 3 && idArray[1].equals("page")) {
                Integer.parseInt(idArray[2]);
            }
            if (classrooms.length != 0) {
                Integer.parseInt(classrooms[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        // Quiz links use entityType "assignment", not the "assignment_clone" used for assignment
        // and assessment links.
        bundle.putString("entityType", "assignment");
        bundle.putInt("entityId", Integer.parseInt(idArray[0]));
        bundle.putInt("assignmentPageId", idArray.length == 3 && idArray[1].equals("page") ? Integer.parseInt(idArray[2]) : -1);
        if (classrooms != null && classrooms.length != 0) {
            bundle.putInt("nid", Integer.parseInt(classrooms[0]));
            bundle.putInt("classroom_lesson_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classrooms[0])));
            bundle.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classrooms[0])));
        }

        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * @param url     An Url Like = https://school.example/dash/#/classroom/33547/sections/survey/45766/page/nid=34000539
     */
    public static void proceedToNativeAssignmentViewSurvey(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        // For the example url, values[1] is "45766/page/nid=34000539" and classrooms becomes
        // ["33547"], since split drops the trailing empty piece after "/sections/".
        final String[] values = url.split("survey/");
        // The url must contain both "survey/" and "/classroom/"; otherwise values[1] or the [1]
        // index here throws ArrayIndexOutOfBoundsException, as nothing catches it.
        final String[] classrooms = values[0].split("/classroom/")[1].split("/sections/");
        String[] idArray = values[1].split("/");
        if (idArray != null) {
            // Only the first path segment is kept and cut at any "?", so the example gives
            // ["45766"] and, with a single element, assignmentPageId -1. Pattern.quote is needed
            // because split takes a regex and ? is a regex metacharacter.
            idArray = idArray[0].split(Pattern.quote("?"));
        }
        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entityType", "survey");
        bundle.putInt("entityId", Integer.parseInt(idArray[0]));
        bundle.putInt("assignmentPageId", idArray.length == 3 && idArray[1].equals("page") ? Integer.parseInt(idArray[2]) : -1);
        if (classrooms != null && classrooms.length != 0) {
            bundle.putInt("nid", Integer.parseInt(classrooms[0]));
            bundle.putInt("classroom_lesson_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classrooms[0])));
            bundle.putInt("classroom_learning_progression",
                    AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classrooms[0])));
        }

        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void proceedToNativeOffline(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        final String classroomId = getId(url, CLASSROOM_REGEX_PATTERN, 18);
        // "/sections/offline-test/" is 23 characters, so ".../sections/offline-test/8" yields "8".
        final String assId = getId(url, OFFLINE_TEST_REGEX_PATTERN, 23);

        if (classroomId == null || assId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, UpNextMaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entityType", "offline");
        bundle.putInt("entityId", Integer.parseInt(assId));
        bundle.putInt("assignmentPageId", -1);
        bundle.putInt("nid", Integer.parseInt(classroomId));
        bundle.putInt("classroom_lesson_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putInt("classroom_learning_progression",
                AutoProgressionUtils.getClassroomLearningProgression(context, Integer.parseInt(classroomId)));
        bundle.putString("classroom_title", "");
        bundle.putSerializable("classroom_permissions", new HashMap<String, Boolean>());
        intent.putExtra("entity_bundle", bundle);
        context.startActivity(intent);
        context.finish();
    }

    public static void proceedToNativeEvent(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        // "/calendarx-event/" is 17 characters; no classroom id is needed, and the event id is
        // passed on as a String under EVENT_KEY rather than parsed.
        final String eventId = getId(url, CALENDAR_REGEX_PATTERN, 17);

        if (eventId == null) {
            Utils.sendToWebView(context, url);
            return;
        }

        final Intent intent = new Intent(context, EventCalendarActivity.class);
        intent.putExtra("EVENT_KEY", eventId);
        context.startActivity(intent);
        context.finish();
    }

}
