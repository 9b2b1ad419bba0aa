/*
 * Shows the about page of one classroom: program, description, the user's role, creation date,
 * extra labelled fields and, inside ChildrenClassroomItemActivity, a staff list. onAttach reads
 * the classroom argument and site info, then onCreateView either renders at once or, when the
 * classroom has no additional-field JSON yet, asks ServiceHelper for details behind a progress
 * dialog. The cmd 75 event copies the reply into the shared Classroom, calls displayContent and
 * hands the staff array to a StaffListener host. onResume reapplies dark-mode colours and logs the
 * screen view.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ChildrenClassroomItemActivity;
import com.elvalix.android.app.adapter.InstructorMessageAdapter;
import com.elvalix.android.app.adapter.TakeSurveyQuestionAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.render.AreTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutEnrolGroupFragment extends BaseFragment {

    private TextView tvGroupCreatedLabel, tvGroupCreatedValue, txtInstuctor;
    private TextView tvGroupRoleLabel, tvGroupRoleValue;
    private Activity activity;
    private ProgressDialog pd;
    private ServiceHelper helper;
    private Classroom classroom;
    private PvtSiteInfo info;
    private AreTextView htvDescription;
    private TextView tvAbout, tvProgramLabel, tvProgramTitle;
    private LinearLayout llAdditionalDataFields;
    private NestedScrollView parentLayout;
    private StaffListener staffListener;
    private RecyclerView rvInstructorList;
    /**
     * Passed to the adapter in onCreateView; staff parsed from the cmd 75 reply are appended here
     * before notifyDataSetChanged is called.
     */
    private List<User> mUsersList = new ArrayList<>();
    private InstructorMessageAdapter instructorMessageAdapter;

    /**
     * The classroom goes into the arguments under "classroom", the same key onAttach reads, so the
     * Classroom must be Serializable.
     */
    public static AboutEnrolGroupFragment newInstance(Classroom classroom) {

        Bundle args = new Bundle();
        args.putSerializable("classroom", classroom);
        AboutEnrolGroupFragment fragment = new AboutEnrolGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragments created without newInstance have no arguments, and getArguments() would then
        // return null here.
        classroom = (Classroom) getArguments().getSerializable("classroom");
        info = App.getInstance().getPvtSiteInfo();
        // The cast requires the host context to be an Activity; the same activity backs the
        // ServiceHelper and the progress dialog.
        activity = (Activity) context;
        helper = new ServiceHelper(activity);
        // Optional: a host that does not implement StaffListener simply never receives the staff
        // nodes.
        if (context instanceof StaffListener) {
            staffListener = (StaffListener) context;
        }

    }

    /*
     * This function is to add or change the colors of this fragment in case the user turned on or off
     * dark mode, so we have to check if user is added or not then run the function
     * */
    public void setUpColorScheme() {

        // getActivity() is null while detached, so nothing is recoloured unless the fragment is
        // added.
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAbout, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), htvDescription, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);


            DarkModeUtils.Companion.setUpColor(getActivity(), tvGroupRoleLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvGroupRoleValue, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);

            DarkModeUtils.Companion.setUpColor(getActivity(), tvGroupCreatedLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvGroupCreatedValue, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);

            if (classroom != null){
                // Additional-field rows get their colours only when inflated, so rebuilding them
                // from the stored JSON is how they pick up the current scheme.
                parseAdditionalDataFieldsJson(classroom.getAdditionalDataFieldsJson());
            }

            // Rebinds every instructor row; this relies on the adapter created in onCreateView, so
            // it must not run before the view exists.
            instructorMessageAdapter.notifyDataSetChanged();


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.about_enrol_group_layout, container, false);
        txtInstuctor = view.findViewById(R.id.txt_intructor);
        // classroom.getId() is read without a null check, so the classroom argument must be
        // present even though later code tests for null.
        instructorMessageAdapter = new InstructorMessageAdapter(requireActivity(), mUsersList, String.valueOf(classroom.getId()));
        rvInstructorList = view.findViewById(R.id.rv_instructors_list);
        rvInstructorList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvInstructorList.setAdapter(instructorMessageAdapter);
        parentLayout = view.findViewById(R.id.parent_layout);
        tvAbout = view.findViewById(R.id.tvAbout);
        tvProgramLabel = view.findViewById(R.id.tvProgramLabel);
        tvProgramTitle = view.findViewById(R.id.tvProgramTitle);
        // Kept hidden until displayContent runs, so the heading does not appear above empty
        // content while the request is pending.
        tvAbout.setVisibility(View.GONE);

        tvGroupCreatedLabel = view.findViewById(R.id.tvGroupCreatedLabel);
        tvGroupCreatedValue = view.findViewById(R.id.tvGroupCreatedValue);
        // Both date views stay hidden unless displayContent finds a non-zero creation timestamp.
        tvGroupCreatedLabel.setVisibility(View.GONE);
        tvGroupCreatedValue.setVisibility(View.GONE);


        htvDescription = view.findViewById(R.id.htvDescription);

        tvGroupRoleLabel = view.findViewById(R.id.tvGroupRoleLabel);
        tvGroupRoleValue = view.findViewById(R.id.tvGroupRoleValue);
        llAdditionalDataFields = view.findViewById(R.id.llAdditionalDataFields);
        // The dialog swaps in a custom layout when first shown, hides its loading text and clears
        // the window background, so only the layout's own content is visible.
        pd = new ProgressDialog(activity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        pd.setIndeterminate(true);
        // No additional-field JSON means the details were not loaded yet, so they are requested
        // and the dialog stays up until onEventMainThread handles a cmd 75 success or error event;
        // otherwise the page renders immediately.
        if (classroom != null && classroom.getAdditionalDataFieldsJson() == null) {
            int id = classroom.getId();
            helper.getAboutClassroom(id);
            pd.show();

        } else {
            displayContent(true);
        }
        return view;
    }


    /**
     * Every caller here passes true; false would return before anything is shown. Otherwise it
     * closes the dialog and fills each section from info and classroom.
     */
    private void displayContent(boolean waitForData) {
        if (!waitForData) return;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        tvAbout.setVisibility(View.VISIBLE);
        if (info != null && info.programs) {
            // Light mode falls back to "#fdbe2d"; dark mode reads "info-color-dark" with no
            // fallback, and a null there skips the tint. Stored values must be strings
            // Color.parseColor accepts.
            String hexString = App.getInstance().getSharedPrefs().getString("info-color", "#fdbe2d");
            if (ViewUtils.isDarkModeEnable(activity)) {
                hexString = App.getInstance().getSharedPrefs().getString("info-color-dark", null);

            }
            if (hexString != null) {
                tvProgramLabel.setTextColor(Color.parseColor(hexString));
                tvProgramTitle.setTextColor(Color.parseColor(hexString));
            }
            tvProgramLabel.setVisibility(View.VISIBLE);
            tvProgramTitle.setVisibility(View.VISIBLE);
            tvProgramLabel.setText(info.whitelistTerms.get("!Program"));
            if (classroom != null) {
                // A program id of -1 or 0 means no program, so the title shows "-" instead of the
                // program title.
                tvProgramTitle.setText(classroom.getProgramNid() == -1 || classroom.getProgramNid() == 0 ? "-" : classroom.getProgramTitle());
            }
        }
        if (classroom != null && classroom.getAdditionalDataFieldsJson() != null) {
            parseAdditionalDataFieldsJson(classroom.getAdditionalDataFieldsJson());

        }
        // The site's whitelisted words replace "classroom", "Classroom" and the staff heading;
        // without site info the literal fallbacks are used. Lower- and upper-case keys are
        // separate entries.
        tvAbout.setText(getString(R.string.about_lesson, info != null ? info.whitelistTerms.get("!classroom") : "classroom"));
        tvGroupRoleLabel.setText(getString(R.string.group_level_role, info != null ? info.whitelistTerms.get("!Classroom") : "Classroom"));
        txtInstuctor.setText(info != null ? info.whitelistTerms.get("!Staff_plural") : getString(R.string.teachers));
        // This check and the next are exact opposites, so the role rows end up either both hidden
        // or both shown with text.
        if (classroom == null || classroom.getGroupLevelRole() == null || classroom.getGroupLevelRole().isEmpty()) {
            tvGroupRoleValue.setVisibility(View.GONE);
            tvGroupRoleLabel.setVisibility(View.GONE);

        }
        if (classroom != null && classroom.getGroupLevelRole() != null && !classroom.getGroupLevelRole().isEmpty()) {
            tvGroupRoleValue.setVisibility(View.VISIBLE);
            tvGroupRoleLabel.setVisibility(View.VISIBLE);
            String role = classroom.getGroupLevelRole();
            // Only the first letter is upper-cased, e.g. "student" becomes "Student"; a
            // one-character role is shown unchanged.
            if (role.length() > 1) {
                tvGroupRoleValue.setText((role.charAt(0) + "").toUpperCase() + role.substring(1));
            } else {
                tvGroupRoleValue.setText(role);
            }
        }


        if (classroom != null && classroom.getDescription() != null) {
            // The literal text "null" counts as no description and shows a dash.
            if (classroom.getDescription().equalsIgnoreCase("null")) {
                htvDescription.fromHtml(" — ");
            } else {
                if (classroom != null) {

                    Spanned spanned = htvDescription.getSpannedImageGetter(classroom.getDescription(), null);
                    if (spanned != null) {
                        // Trailing spaces and line breaks are removed first, then leading line
                        // breaks; if nothing remains a dash is shown. A null Spanned leaves the
                        // view untouched.
                        Spanned trimmedEnd = TakeSurveyQuestionAdapter.Companion.removeEmptySpacingAndLineBreaksFromEnd(spanned);
                        Spanned trimmed = TakeSurveyQuestionAdapter.Companion.removeLineBreaksFromStartAndInsertStr("", trimmedEnd);
                        if (trimmed.length() > 0)
                            htvDescription.setText(trimmed);
                        else htvDescription.setText(" - ");
                    }

                }
            }
        }

        // The timestamp is in milliseconds (the reply's seconds times 1000), and 0 keeps the row
        // hidden. The format gives a two-digit day, short month name and four-digit year in the
        // default locale.
        if (classroom != null && classroom.getClassroomCreatedOn() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            tvGroupCreatedLabel.setVisibility(View.VISIBLE);
            tvGroupCreatedValue.setVisibility(View.VISIBLE);
            tvGroupCreatedValue.setText(sdf.format(new Date(classroom.getClassroomCreatedOn())));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setUpColorScheme();
        String screenName = "/classroom/about";
        String screenTitle = "About Classroom";
        // The same title is sent to two trackers: once with the path and once with the activity.
        Utils.trackingScreenViews(screenName, screenTitle);
        App.getInstance().faTrackScreens(screenTitle, activity);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so the dialog is not left on the activity window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Expects a JSON array of objects, each with "field_label" and "field_value"; an element
     * missing either key makes get() return null and fails here. A LinkedHashMap keeps server
     * order, and a repeated label keeps its first position but the last value.
     */
    private void parseAdditionalDataFieldsJson(String additionalDataFieldsJson) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            if (additionalDataFieldsJson != null) {
                JsonNode tree = App.objectMapper.readTree(additionalDataFieldsJson);
                for (JsonNode node : tree) {
                    String fieldLabel = node.get("field_label").asText();
                    // use the site's whitelisted term for the label when one exists
                    fieldLabel = info != null && info.whitelistTerms.get(fieldLabel) != null ? info.whitelistTerms.get(fieldLabel) : fieldLabel;
                    String valueText = node.get("field_value").asText();
                    map.put(fieldLabel, valueText);
                }

            }
        } catch (IOException e) {
            // A JSON parse error only logs; the map stays empty, so the old rows are cleared and
            // none are added.
            Utils.logException(this, e);
        }
        // Clearing first matters because this runs again on each onResume through
        // setUpColorScheme, which would otherwise stack duplicate rows.
        llAdditionalDataFields.removeAllViews();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        // 16 dp converted to pixels once and used as the bottom margin under every value.
        int height = Utils.convertDpToPx(getActivity(), 16);

        while (iterator.hasNext()) {
            // The container is shown only when at least one entry exists; with an empty map its
            // visibility is left as it was.
            llAdditionalDataFields.setVisibility(View.VISIBLE);
            Map.Entry<String, String> entry = iterator.next();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.enrol_group_additional_data_fields, llAdditionalDataFields, false);
            TextView tvLabel = view.findViewById(R.id.tvLabel);
            TextView tvValue = view.findViewById(R.id.tvValue);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvValue.getLayoutParams();
            layoutParams.bottomMargin = height;
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvValue, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);

            String key = entry.getKey().toString();
            // The "!credit period" check runs on the label after the whitelist lookup, so it
            // matches only if that text survived; site info then replaces the resource string with
            // the "!Credit" term plus " Period".
            tvLabel.setText(key.contains("!credit period") ? getString(R.string.etiqa_credit_period) : key);

            if (key.contains("!credit period") && info != null) {
                tvLabel.setText(info.whitelistTerms.get("!Credit") + " Period");
            }
            String value = entry.getValue().toString();
            // An empty value is shown as a dash so the row never looks blank.
            tvValue.setText(value.isEmpty() ? " — " : value);
            llAdditionalDataFields.addView(view);
        }
    }

    public void onEventMainThread(ErrorEventModel eventResponse) {
        // A failed cmd 75 request closes and drops the dialog; later null checks on pd then skip
        // it, and the page is not rendered.
        if (eventResponse.getCmd() == 75) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = null;
        }
    }

    /**
     * Handles the cmd 75 reply: fills the Classroom, renders the page, then forwards and shows
     * staff.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        if (eventResponse.cmd == 75) {
            JsonNode tree = null;
            try {
                tree = App.objectMapper.readTree(eventResponse.data.toString());
                if (classroom != null) {
                    // Every key except "group_created" has a default; that key must be present or
                    // get() returns null. Its seconds become milliseconds, e.g. 1500 becomes
                    // 1500000. A missing "additional_data_fields" becomes "", which is no longer
                    // null, so onCreateView will not request again for this object.
                    classroom.setEnrolStatus(tree.has("group_enrol_status") ? tree.get("group_enrol_status").asInt() : 0)
                            .setEnrolType(tree.has("group_enrol_type") ? tree.get("group_enrol_type").asInt() : 0)
                            .setDescription(tree.has("group_description") ? tree.get("group_description").asText() : "")
                            .setClassroomCreatedOn(tree.get("group_created").asLong() * 1000)
                            .setEnrolGroupStartedOn(tree.has("group_enrol_start_date") ? tree.get("group_enrol_start_date").asInt() : 0L)
                            .setAdditionalDataFieldsJson(tree.has("additional_data_fields") ? tree.get("additional_data_fields").toString() : "");
                }
                // Runs after the fields are stored, because displayContent reads them back from
                // classroom.
                displayContent(true);
                if (tree.has("group_staff")) {
                    if (staffListener != null) {
                        // The host gets a fresh iterator over the raw staff nodes and reads them
                        // in its own way.
                        staffListener.onStaffListener(tree.get("group_staff").iterator());
                    }

                    // Local staff rows are built only inside ChildrenClassroomItemActivity; each
                    // staff node must carry "uid" and "real_name", while the profile image path is
                    // optional.
                    if (requireActivity() instanceof ChildrenClassroomItemActivity) {
                        for (JsonNode node : tree.get("group_staff")) {
                            User user = new User(node.get("uid").asInt());
                            user.setRealName(node.get("real_name").asText());
                            if (node.has("user_profile_image") && node.get("user_profile_image").has("path")) {
                                user.setUserImage(node.get("user_profile_image").get("path").asText());
                            }

                            mUsersList.add(user);
                        }

                        // The heading and list are revealed only when at least one staff member
                        // was parsed.
                        if (!mUsersList.isEmpty()) {
                            txtInstuctor.setVisibility(View.VISIBLE);
                            rvInstructorList.setVisibility(View.VISIBLE);
                            instructorMessageAdapter.notifyDataSetChanged();
                        }
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host activity, found in onAttach, to receive the "group_staff" nodes from
     * the cmd 75 reply.
     */
    public interface StaffListener {
        public void onStaffListener(Iterator<JsonNode> staffIterator);
    }
}
