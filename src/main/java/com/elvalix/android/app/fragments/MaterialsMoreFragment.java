/*
 * Shows a per-classroom "more" menu of entries (gradebook, members, absence report, leaderboard,
 * stories, dashboard, meetings, teams, about) and opens the matching screen when one is tapped.
 * newInstance puts a Classroom and a map of permission names to flags into the fragment arguments.
 * onAttach reads them back, and onCreateView uses them, with the site info from App, to decide
 * which entries are visible. onCreateView binds the views and wires the clicks, and onResume then
 * logs the screen and applies the dark-mode colours, so colouring runs only after the views exist.
 * Most taps send FragmentContainerActivity a fragment key and a session-merged web path built from
 * the classroom id.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AboutClassroomMessageActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.StudentGradebookActivity;
import com.elvalix.android.app.activity.TeacherAbsenceReportActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One listener serves eight of the entries and dispatches on the clicked view's id; the absence
 * report entry has its own anonymous listener instead.
 */
public class MaterialsMoreFragment extends Fragment implements View.OnClickListener {

    public static final String GRADEBOOK_PACKAGE = "com.elvalix.gradebook";

    public static final String ENTITY_ID = "ENTITY_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME_KEY = "USER_NAME_KEY";
    public static final String SITE_URL_KEY = "SITE_URL";

    private TextView tvMore, tvGradebook, tvMembers, tvAbsenceReport, tvLeaderboard, tvStories,
            tvDashboard, tvMeetings, tvTeams, tvAbout;

    /**
     * Bundle key for the serialized Classroom argument.
     */
    private static final String KEY_CLASSROOM = "classroom";
    /**
     * Fallback text for the header when there is no site info, and the suffix of the whitelist
     * term key "!classroom" used when site info exists.
     */
    private static final String KEY_CLASSROOM_LABEL = "classroom";
    private static final String KEY_GRADEBOOK_LABEL = "Gradebook";
    private Classroom classroom;

    /**
     * Maps permission names to flags. The checks call containsKey before get, because get returns
     * null for a missing name and unboxing that null in a condition would throw.
     */
    private HashMap<String, Boolean> permissions;
    private static final String KEY_CLASSROOM_PERMISSION = "classroom_permissions";

    /**
     * Create the fragment through this factory, because onAttach reads both values from the
     * arguments without checking that they exist. Both are stored as Serializable so they come
     * back when the fragment is recreated.
     */
    public static MaterialsMoreFragment newInstance(Classroom classroom, HashMap<String, Boolean> permissions) {
        MaterialsMoreFragment fragment = new MaterialsMoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CLASSROOM, classroom);
        args.putSerializable(KEY_CLASSROOM_PERMISSION, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the arguments here sets classroom and permissions before onCreateView and the
        // click handlers use them.
        classroom = (Classroom) getArguments().getSerializable(KEY_CLASSROOM);
        permissions = (HashMap<String, Boolean>) getArguments().getSerializable(KEY_CLASSROOM_PERMISSION);
    }

    /**
     * Tints every entry's text and the left icon of every entry except the gradebook; the header
     * uses the secondary colour and the others the title colour. The isAdded guard skips the work
     * while the fragment has no activity to resolve colours from.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMore, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvGradebook, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMembers, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAbsenceReport, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLeaderboard, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvStories, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvDashboard, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMeetings, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTeams, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAbout, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

            ViewUtils.setUpDrawableColor(getActivity(), tvDashboard, R.drawable.ic_material_more_dashboard_24px, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvMembers, R.drawable.ic_members, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvAbsenceReport, R.drawable.ic_account_details, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvStories, R.drawable.ic_stories, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvLeaderboard, R.drawable.ic_leaderboard, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvMeetings, R.drawable.ic_meetings, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvTeams, R.drawable.ic_teams, DrawablePositionEnum.DRAWABLE_LEFT);
            ViewUtils.setUpDrawableColor(getActivity(), tvAbout, R.drawable.ic_about_grey_24px, DrawablePositionEnum.DRAWABLE_LEFT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.materials_more, container, false);

        tvMore = view.findViewById(R.id.tvMore);
        tvGradebook = view.findViewById(R.id.tvGradebook);
        tvMembers = view.findViewById(R.id.tvMembers);
        tvAbsenceReport = view.findViewById(R.id.tvAbsenceReport);
        tvLeaderboard = view.findViewById(R.id.tvLeaderboard);
        tvStories = view.findViewById(R.id.tvStories);
        tvDashboard = view.findViewById(R.id.tvDashboard);
        tvMeetings = view.findViewById(R.id.tvMeetings);
        tvTeams = view.findViewById(R.id.tvTeams);
        tvAbout = view.findViewById(R.id.tvAbout);

        // Site info may be null, and every use in this method falls back when it is.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

        String more = getString(R.string.more_in_class);

        // The dashboard entry is shown only when the flag is present and true, and hidden
        // otherwise.
        if (permissions.containsKey("view classroom dashboard") && permissions.get("view classroom dashboard")) {
            tvDashboard.setVisibility(View.VISIBLE);
        } else {
            tvDashboard.setVisibility(View.GONE);
        }

        // more_in_class is a format string whose placeholder takes the site's term for a
        // classroom; with no site info it gets the plain word "classroom".
        tvMore.setText(String.format(more, pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!" + KEY_CLASSROOM_LABEL) : KEY_CLASSROOM_LABEL));
        tvGradebook.setText(pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("@" + KEY_GRADEBOOK_LABEL) : KEY_GRADEBOOK_LABEL);
        // The gradebook and meetings checks set visibility both ways. The members, leaderboard,
        // stories and teams checks only make an entry visible, so without permission those keep
        // the visibility the layout gives them.
        checkGradebookPermission(tvGradebook);
        checkMembersPermission(tvMembers);
        checkLeaderboardPermission(tvLeaderboard);
        checkStoriesPermission(tvStories);
        checkTeamsPermission(tvTeams);
        checkMeetingsPermission(tvMeetings);
        // Hidden first, so it stays hidden unless the user counts as staff and the site has
        // absence records enabled.
        tvAbsenceReport.setVisibility(View.GONE);
        if (permissions != null) {
            if (permissions.containsKey("consider as staff") && permissions.get("consider as staff")) {
                if (pvtSiteInfo != null && pvtSiteInfo.isAbsenceRecordEnabled) {
                    tvAbsenceReport.setVisibility(View.VISIBLE);
                } else {
                    tvAbsenceReport.setVisibility(View.GONE);
                }
            }
        }

        tvGradebook.setOnClickListener(this);
        tvLeaderboard.setOnClickListener(this);
        tvMembers.setOnClickListener(this);
        tvStories.setOnClickListener(this);
        tvDashboard.setOnClickListener(this);
        tvMeetings.setOnClickListener(this);
        tvTeams.setOnClickListener(this);
        tvAbout.setOnClickListener(this);

        // The absence report opens its own activity and passes only the classroom id, rather than
        // going through the shared onClick.
        tvAbsenceReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeacherAbsenceReportActivity.class);
                intent.putExtra(TeacherAbsenceReportActivity.Companion.getCLASSROOM_NID_KEY(), classroom.getId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the view both through Utils and through App's screen tracker under the same
        // "Material More" name.
        Utils.trackingScreenViews("/more/*", "Material More");
        App.getInstance().faTrackScreens("Material More", getActivity());
        // Runs on every resume, so the colours follow whatever mode is current when the screen
        // returns.
        setUpColor();
    }

    /**
     * Opens the web gradebook in FragmentContainerActivity. For classId 42 the path
     * "/#/classroom/42/gradebook/view?" is passed through prepareMergeSessionUrl and sent as the
     * "url" extra. It does nothing once the fragment is detached.
     */
    private void viewAllGradebook(int classId) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_GRADEBOOK);
            String mergeSessionUrl = Utils.prepareMergeSessionUrl(String.format("/#/classroom/%s/gradebook/view?", classId));
            intent.putExtra("url", mergeSessionUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

        // title and clName both hold the classroom name; the leaderboard event uses title and the
        // gradebook screens use clName.
        int nid = classroom.getId();
        String title = classroom.getName();
        String clName = classroom.getName();

        // Members, stories, leaderboard, dashboard, meetings and teams use this default intent;
        // the gradebook and about entries replace it.
        Intent intent = new Intent(getActivity(), FragmentContainerActivity.class);

        String mergeSessionUrl;
        switch (v.getId()) {
            case R.id.tvGradebook:
                // The student check also guards against a key that is present but mapped to null,
                // which would otherwise throw on unboxing.
                if (permissions.containsKey("consider as student") && permissions.get("consider as student") != null &&
                        permissions.get("consider as student")) {
                    String classroomTypeInfo = App.getInstance().getClassroomTypeInfo();
                    // Stays "gradebook" unless the classroom type JSON names another view for this
                    // classroom.
                    String defaultGradebookView = "gradebook";
                    // Find the default gradebook view configured for this classroom
                    try {
                        if (classroomTypeInfo != null && !classroomTypeInfo.isEmpty()) {
                            // Each element of the parsed JSON is scanned. Every element whose "id"
                            // matches the classroom id and has "gradebook_default_view" overwrites
                            // the choice, so the last match wins. Any exception during parsing
                            // leaves the default in place.
                            JsonNode jsonNode = App.objectMapper.readTree(classroomTypeInfo);
                            Iterator<JsonNode> iterator = jsonNode.iterator();
                            while (iterator.hasNext()) {
                                JsonNode clTypeNode = iterator.next();
                                if (clTypeNode.has("id") && clTypeNode.get("id").asInt() == nid) {
                                    if (clTypeNode.has("gradebook_default_view")) {
                                        defaultGradebookView = clTypeNode.get("gradebook_default_view").asText();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The comparison ignores case, so "Gradebook" also opens the native student
                    // gradebook; any other value leads to the mastery summary in the browser.
                    if (defaultGradebookView.equalsIgnoreCase("gradebook")) {
                        intent = new Intent(getActivity(), StudentGradebookActivity.class);
                        intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_ID_KEY(), String.valueOf(nid));
                        // The classroom stores progress as an int, which becomes true only when it
                        // equals 1.
                        intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_COMPLETION_ENABLED_KEY(), classroom.getClassroomProgressEnabled() == 1);
                        intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_STUDENT_PROJECT_ENABLED_KEY(), classroom.isStudentProjectEnabled());
                        intent.putExtra(StudentGradebookFragment.Companion.getUSER_ID_KEY(), String.valueOf(App.getInstance().getUid()));
                        intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_TITLE_KEY(), clName);
                        intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_HAS_OBJECTIVES(), classroom.isHasObjectives());
                        startActivity(intent);
                        // This break leaves the switch, so the browser branch below is not reached
                        // after the native gradebook starts.
                        break;
                    }

                    // Students whose configured view is not "gradebook" get the mastery summary,
                    // flagged by the SHOW_MASTERY_SUMMARY extra.
                    intent = new Intent(getActivity(), BrowserFragmentActivity.class);
                    intent.putExtra("SHOW_MASTERY_SUMMARY", "SHOW_MASTERY_SUMMARY");
                    intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_ID_KEY(), String.valueOf(nid));
                    intent.putExtra(StudentGradebookFragment.Companion.getUSER_ID_KEY(), String.valueOf(App.getInstance().getUid()));
                    intent.putExtra(StudentGradebookFragment.Companion.getCLASSROOM_TITLE_KEY(), clName);
                    startActivity(intent);
                    break;
                }

                // Users who are not students reach the web gradebook instead.
                viewAllGradebook(nid);
                break;
            case R.id.tvMembers:
                // Builds the relative path to the classroom's people page, which
                // prepareMergeSessionUrl then turns into the "url" extra.
                mergeSessionUrl = String.format("/#/classroom/%s/people?", nid);
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MEMBERS);
                intent.putExtra("url", Utils.prepareMergeSessionUrl(mergeSessionUrl));
                startActivity(intent);
                break;
            case R.id.tvStories:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_STORIES);
                // Only the presence of either key is tested, not its value. Holders get the
                // stories summary and everyone else the feed; for id 7 that is
                // "/#/classroom/7/stories/summary?" or ".../stories/feed?".
                if (permissions.containsKey("administer users") || permissions.containsKey("consider as staff")) {
                    intent.putExtra("url", Utils.prepareMergeSessionUrl(String.format("/#/classroom/%s/stories/summary?", nid)));
                } else {
                    intent.putExtra("url", Utils.prepareMergeSessionUrl(String.format("/#/classroom/%s/stories/feed?", nid)));
                }
                startActivity(intent);
                break;
            case R.id.tvLeaderboard:
                // The leaderboard sends no fragment key. Instead it passes a ClickEvent carrying
                // the classroom id and title under the "event" extra.
                HashMap<String, String> instanceAttributes = new HashMap<>();
                instanceAttributes.put("nid", String.valueOf(nid));
                instanceAttributes.put("title", title);
                Contract.ClickEvent clickEvent = new Contract.ClickEvent(Contract.Event.LEADERBOARD_CLICK, instanceAttributes);
                intent.putExtra("event", clickEvent);
                startActivity(intent);
                break;
            case R.id.tvDashboard:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_DASHBOARD);
                mergeSessionUrl = String.format("/#/classroom/%s/dashboard?", nid);
                intent.putExtra("url", Utils.prepareMergeSessionUrl(mergeSessionUrl));
                startActivity(intent);
                break;
            case R.id.tvMeetings:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MEETINGS);
                mergeSessionUrl = String.format("/#/classroom/%s/meeting?", nid);
                intent.putExtra("url", Utils.prepareMergeSessionUrl(mergeSessionUrl));
                startActivity(intent);
                break;
            case R.id.tvTeams:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_TEAMS);
                // Teams uses the same pattern with this path, which starts at "#" rather than
                // "/#".
                mergeSessionUrl = String.format("#/classroom/%s/teams?", nid);
                intent.putExtra("url", Utils.prepareMergeSessionUrl(mergeSessionUrl));
                startActivity(intent);
                break;
            case R.id.tvAbout:
                // The about screen receives the whole Classroom object, not just its id, and is
                // started for a result with request code 1.
                Intent aboutClassroomIntent = new Intent(getActivity(), AboutClassroomMessageActivity.class);
                aboutClassroomIntent.putExtra(AboutClassroomMessageActivity.Companion.getCLASSROOM_KEY(), classroom);
                startActivityForResult(aboutClassroomIntent, 1);
                break;
        }
    }

    public void checkGradebookPermission(TextView textView) {
        // ViewUtils decides gradebook access from the full permission map.
        if (ViewUtils.checkForGradebookPermission(permissions)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void checkMembersPermission(TextView textView) {
        if (permissions.containsKey("view members") && permissions.get("view members")) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void checkLeaderboardPermission(TextView textView) {
        if (permissions.containsKey("view leaderboard") && permissions.get("view leaderboard")) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void checkStoriesPermission(TextView textView) {
        // Stories appear only when both the stories permission and the stories stats permission
        // are present and true.
        if (permissions.containsKey("view classroom stories") && permissions.get("view classroom stories") &&
                permissions.containsKey("view classroom stories stats") && permissions.get("view classroom stories stats")) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void checkTeamsPermission(TextView textView) {
        if (permissions.containsKey("manage team sets") && permissions.get("manage team sets")) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void checkMeetingsPermission(TextView textView) {
        // Meetings depend on the site's view_meetings flag, not on the classroom permissions, and
        // are hidden when there is no site info.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null && pvtSiteInfo.view_meetings) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
