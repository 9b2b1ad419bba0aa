/*
 * Builds the cards of a classroom list, styling each one by progress state and routing taps to the
 * next material, the classroom feed or the gradebook. getView inflates a row, stores a ViewHolder
 * in its tag and calls bindDataToView. That method copies the entity into instance fields, picks
 * one of four styling branches from the adapter's classroomType label and the entity's status,
 * then runs setUpColor and setUpTeacherView. For two of the branches, setClassroomUpNext reads
 * up-next rows from the local database and tags the title and footer with a Bundle, which onClick
 * reads back to choose an activity or a browser URL. The post, material and gradebook links
 * instead carry a Classroom tag, which the view* methods put into intents.
 */
package com.elvalix.android.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the click listener for every row's title, footer and teacher links, so
 * onClick tells them apart by view id and gets its data from each view's tag rather than from a
 * position.
 */
public class ClassroomProgressAdapter extends ArrayAdapter<ClassroomEntity> implements View.OnClickListener {

    private static final String TAG = ClassroomProgressAdapter.class.getSimpleName();

    /**
     * Backing list for the rows. getItem and getCount read this list, because the super
     * constructor is given no objects and ArrayAdapter's own list stays empty.
     */
    private List<ClassroomEntity> mList;
    private ProgressDialog pd;
    String classroomType;
    ListFragment fragment;
    Context context;
    LayoutInflater inflater;
    public ServiceHelper helper;
    /**
     * Read once at construction with a default of false; when true, setUpTeacherView shows the
     * teacher footer on every card whatever that classroom's permissions say.
     */
    private boolean isOtherUser;
    /**
     * Type strings from the up-next rows, always compared case-insensitively. The names do not
     * follow the values: "assignment" is handled as an online quiz and "assignment_clone" as an
     * assignment.
     */
    private static final String TYPE_LESSON = "lesson";
    private static final String TYPE_ASSIGNMENT = "assignment_clone";
    private static final String TYPE_QUIZ_ONLINE = "assignment";
    private static final String TYPE_GRADED_POST = "discussion";
    String classroomImage, key, classroomInitials;
    /**
     * Scratch fields overwritten by each bindDataToView call. setClassroomUpNext reads _id and the
     * two progression values from here, so they must be assigned before it runs within the same
     * bind.
     */
    int _id, classroom_lesson_progression, classroom_learning_progression;
    private String classroomPermissions;
    int unreadMessages;
    int classroom_credits;
    int classroom_enroll_type, classroom_status;
    int badgeColor;
    int badgeTextColor;

    private PvtSiteInfo info;

    /**
     * Keeps the caller's list by reference and reads the site info and the other-role permission
     * once, so later changes to those settings apply only to adapters built afterwards.
     */
    public ClassroomProgressAdapter(Context context, ListFragment fragment, String classroomType, List<ClassroomEntity> list) {
        super(context, 0);
        this.context = context;
        this.mList = list;
        this.fragment = fragment;
        this.classroomType = classroomType;
        this.helper = new ServiceHelper(context);
        inflater = LayoutInflater.from(context);
        info = App.getInstance().getPvtSiteInfo();

        isOtherUser = App.getInstance().getSitePermission("is other role", false);

        // Stored badge colors must be strings that Color.parseColor accepts, such as "#RRGGBB".
        // When a key is absent, the matching color resource is used instead.
        String badge_color = App.getInstance().getSharedPrefs().getString("BADGE_COLOR", null);
        String badge_text_color = App.getInstance().getSharedPrefs().getString("BADGE_TEXT_COLOR", null);
        badgeColor = badge_color == null ? context.getResources().getColor(R.color.unreadNotification_bg) : Color.parseColor(badge_color);
        badgeTextColor = badge_text_color == null ? context.getResources().getColor(R.color.white) : Color.parseColor(badge_text_color);
    }

    /**
     * Fills one row from mList at position. It resets the views every state touches, picks a
     * styling branch, then applies theme colors and the staff footer last so those two steps
     * override any branch.
     */
    public void bindDataToView(View convertView, Context context, int position) {

        // The holder is the one getView stored in the row's tag, so convertView must be a row
        // built by getView.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        ClassroomEntity node = mList.get(position);
        classroomImage = node.getClassroomImage();
        unreadMessages = node.getUnread();
        classroomInitials = node.getInitials();
        classroomPermissions = node.getClassroomPermission();


        classroom_lesson_progression = node.getLessonProgression();
        classroom_learning_progression = node.getLearningProgressionEnabled();
        String credits = node.getCredits();
        classroom_enroll_type = node.getEnrolType();
        classroom_status = node.getColumnStatus();
        _id = node.getId();

        // Credits and title typefaces are reset on every bind because the incomplete branch
        // switches them to other fonts.
        holder.tvCredits.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/opensans/regular.ttf"));
        holder.tvCredits.setTextColor(ContextCompat.getColor(context, R.color.old_lavendar));
        holder.tvUpNextTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/opensans/regular.ttf"));
        // Parsed from the classroom's JSON permission string; the map is also put into the up-next
        // Bundle and passed to the gradebook permission check.
        final HashMap<String, Boolean> permission = getPermissionsMap(classroomPermissions);
        String _cpd = context.getString(R.string.cpd);
        String _classroom = "classroom";
        String _Classroom = "Classroom";
        // The default labels apply only when no site info is available. Otherwise all three terms
        // come from the site's whitelist terms.
        PvtSiteInfo pi = App.getInstance().getPvtSiteInfo();
        if (pi != null) {
            _cpd = pi.whitelistTerms.get("!credits");
            _classroom = pi.whitelistTerms.get("!classroom");
            _Classroom = pi.whitelistTerms.get("!Classroom");
        }

        // These resets let each branch below turn on only what it needs; the footer stays hidden
        // unless setClassroomUpNext finds a named up-next item.
        holder.classroomBackground.setVisibility(View.GONE);
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.rlClassroomFooter.setOnClickListener(this);
        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.moduleContainer.setVisibility(View.GONE);
        holder.classroomTitle.setText(node.getClassroomName());
        holder.newPosts.setText(String.valueOf(unreadMessages));
        // The unread badge shows the count and hides when it is 0.
        holder.newPosts.setVisibility(unreadMessages != 0 ? View.VISIBLE : View.GONE);
        holder.llClassroomStatus.setVisibility(View.VISIBLE);
        holder.classroomStar.setVisibility(View.INVISIBLE);
        holder.starredContainer.setVisibility(View.INVISIBLE);
        // Credits are compared as strings. For example, credits "3" with enrol type 2 show "3
        // <credits term>" and the dot; credits "0" hide both, while the self-enrolled label still
        // depends only on enrol type 2 or 3.
        holder.tvCredits.setText(String.valueOf(credits).concat(" " + _cpd));
        holder.tvCredits.setVisibility(credits.equals("0") ? View.GONE : View.VISIBLE);
        holder.imgDot.setVisibility(credits.equals("0") ? View.GONE : (classroom_enroll_type == 2 || classroom_enroll_type == 3 ? View.VISIBLE : View.GONE));
        holder.tvEnrollType.setVisibility((classroom_enroll_type == 2 || classroom_enroll_type == 3 ? View.VISIBLE : View.GONE));
        holder.tvEnrollType.setText(context.getString(R.string.self_enrolled));
        Glide.with(context).load(Utils.getGlideUrl(classroomImage, context)).into(holder.classroomImage);

        // The cover load shows the classroom placeholder while loading. On error it uses a
        // dedicated default cover when the site URL contains a specific substring, and otherwise
        // the same placeholder.
        Glide.with(context).load(Utils.getGlideUrl(node.getCover(), context)).centerCrop()
                .placeholder(Utils.getClassroomPlaceholderImage())
                .error(App.getInstance().getSiteUrl() != null && App.getInstance().getSiteUrl().contains("etiqa") ? R.drawable.etiqa_academy_default_cover_image : Utils.getClassroomPlaceholderImage())
                .into(holder.ivClassroom);

        // A Classroom with id, image, permissions and the student-project flag is tagged on the
        // post, material and gradebook links; onClick reads it from there.
        Classroom classroom = new Classroom(_id);
        classroom.setImage(classroomImage).setPermissions(classroomPermissions);
        classroom.setStudentProjectEnabled(node.getStudentProjectEnabled() == 1);

        holder.txtPost.setTag(classroom);
        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.txtMaterial.setTag(classroom);
        holder.txtGradebook.setTag(classroom);
        // Gradebook label falls back to "GRADEBOOK" only when no site info is available.
        String _gradebook = "GRADEBOOK";
        if (pi != null) {
            _gradebook =pi.whitelistTerms.get("@Gradebook");


        }
        holder.txtGradebook.setText(_gradebook);



        //Currently studying
        holder.tvUpNextTitle.setAlpha(0.8f);
        // The classroomType label and the entity's status pick the branch. In-progress with status
        // 2 means currently studying; in-progress with status 3 means incomplete; the not-started
        // label is the third case; any other combination, including in-progress with another
        // status, gets the completed styling.
        if (classroomType.equals(context.getString(R.string.label_in_progress)) && classroom_status == 2) {

            setClassroomUpNext(holder.tvUpNextTitle, node.getClassroomName(), permission, holder, classroomType);
            holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.white_round_drawable));
            holder.classroomBackground.setVisibility(View.VISIBLE);
            holder.tvUpNextTitle.setOnClickListener(this);
            holder.txtUpcoming.setText(context.getString(R.string.label_resume));

        }
//Incomplete
        else if (classroomType.equals(context.getString(R.string.label_in_progress)) && classroom_status == 3) {

            // Incomplete styling: orange alert icon, orange credits text and an orange border,
            // with a "not completed successfully" message built from the whitelisted classroom
            // term.
            holder.classroomStatusIndicator.setVisibility(View.VISIBLE);
            holder.classroomStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alert_orange_bg));

            holder.tvUpNextTitle.setVisibility(View.VISIBLE);
            holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.pie_chart_orange));
            holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtModuleStatus.setText(context.getString(R.string.not_completed_successfully,_Classroom));
            holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);

            holder.tvCredits.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            holder.tvCredits.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            holder.tvUpNextTitle.setTypeface(Typeface.SANS_SERIF);

            holder.classroomBackground.setVisibility(View.VISIBLE);
            holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_orange_drawable));
            // Shows the module area and sets the action label to redo; the title keeps the click
            // listener, but its tag is not set in this branch.
            setUpModuleViewNotComplete(holder);
            holder.tvUpNextTitle.setOnClickListener(this);
        }


//Not started
        else if (classroomType.equals(context.getString(R.string.label_not_started))) {

            // Not-started styling: accent-coloured "get started" message, then the up-next lookup,
            // which can fill the title and footer; the action label is then set to start.
            holder.classroomBackground.setVisibility(View.VISIBLE);
            holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.white_round_drawable));
            holder.txtModuleStatus.setVisibility(View.VISIBLE);
            holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.theme_color_accent));
            holder.txtModuleStatus.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
            holder.moduleContainer.setVisibility(View.GONE);
            holder.txtModuleStatus.setText(context.getString(R.string.get_started,_classroom));
            setClassroomUpNext(holder.tvUpNextTitle, node.getClassroomName(), permission, holder, classroomType);
            // Set after setClassroomUpNext, so this label replaces any start, resume or
            // current-material text that method wrote.
            holder.txtUpcoming.setText(context.getString(R.string.label_start));

            holder.tvUpNextTitle.setOnClickListener(this);

        }
//Complete
        else {
            // Completed styling: green border and check icon with a "completed successfully"
            // message; the up-next lookup is not run here.
            holder.classroomStatusIndicator.setVisibility(View.VISIBLE);
            holder.classroomStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_completed_30px));
            holder.classroomBackground.setVisibility(View.VISIBLE);
            holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_green_drawable));

            holder.txtModuleStatus.setVisibility(View.VISIBLE);
            holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);

            holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.manatee));
            holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtModuleStatus.setText(context.getString(R.string.completed_successfully,_Classroom));
            holder.tvUpNextTitle.setOnClickListener(this);
            holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.theme_color_accent));
            setUpModuleViewComplete(holder);

        }
        // Theme colors and the staff footer run after every branch, so a staff user or other-role
        // user never sees the learner footer even when an up-next item was found.
        setUpColor(holder);
        setUpTeacherView(holder, permission);
    }

    /**
     * Applies dark-mode-aware colors to the card text, border and module view. The card background
     * changes only when a surface color is stored for the current mode; otherwise the layout's own
     * background stays.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.cardView.findViewById(R.id.module_view),DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.classroomTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle,DarkModeEnum.TITLE_TEXT_COLOR,.54f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtUpcoming,DarkModeEnum.PRIMARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtPost,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtMaterial,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtGradebook,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.borderView,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        if (ViewUtils.isDarkModeEnable(context)) {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (surfaceColor != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(surfaceColor));
            }
        } else {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (surfaceColor != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(surfaceColor));
            }
        }
    }


    /**
     * Used by the incomplete branch: hides the footer, shows the module status area and labels the
     * action as redo.
     */
    private void setUpModuleViewNotComplete(ViewHolder holder) {
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.moduleContainer.setVisibility(View.VISIBLE);
        holder.txtUpcoming.setText(context.getString(R.string.label_redo));
    }

    /**
     * Used by the completed branch: hides the footer and shows the module status area with the
     * same 16dp left padding as the other states.
     */
    private void setUpModuleViewComplete(ViewHolder holder) {
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.moduleContainer.setVisibility(View.VISIBLE);
        holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);

    }


    /**
     * Runs last in each bind. It attaches the post, material and gradebook listeners and, for
     * staff or other-role users, swaps the learner footer for the teacher footer.
     */
    private void setUpTeacherView(ViewHolder holder, HashMap<String, Boolean> permission) {
        holder.classroomBackground.setVisibility(View.VISIBLE);
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.txtPost.setOnClickListener(this);
        holder.txtMaterial.setOnClickListener(this);
        holder.txtGradebook.setOnClickListener(this);
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // that null in the condition would throw. The gradebook link is shown only when ViewUtils
        // allows it for this permission map.
        if ((permission.containsKey("consider as staff") && permission.get("consider as staff")) || isOtherUser) {
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.teacherBottomLayout.setVisibility(View.VISIBLE);
            holder.txtGradebook.setVisibility(ViewUtils.checkForGradebookPermission(permission) ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Turns a JSON object of permission names into a map of booleans. Any parse failure is logged
     * and whatever was collected so far is returned, which may be an empty map, so callers must
     * treat a missing key as "not granted".
     */
    private HashMap<String, Boolean> getPermissionsMap(String jsonPermissions) {
        HashMap<String, Boolean> permissionsMap = new HashMap<>();
        try {
            JsonNode accountNode = App.objectMapper.readTree(jsonPermissions);
            Iterator<Map.Entry<String, JsonNode>> it = accountNode.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> next = it.next();
                // Jackson's asBoolean converts non-boolean values: a number is true when non-zero,
                // text "true" is true, and most other values give false.
                permissionsMap.put(next.getKey(), next.getValue().asBoolean());
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse classroom permissions: " + e.getMessage());
        }

        return permissionsMap;

    }

    /**
     * Fills the up-next title and footer from the local up-next rows for the classroom id in the
     * _id field. When there are no rows, or a row with an empty name, it shows a "nothing left"
     * message in the module area and keeps the footer hidden.
     */
    private void setClassroomUpNext(TextView view, String classroomName, HashMap<String, Boolean> classroomPermission, ViewHolder holder, String classroomType) {
        // The lookup is keyed by the _id field set earlier in bindDataToView, not by a parameter.
        List<ClassroomUpNextEntity> classroomUpNextEntities = AppDataBase.Companion.getDatabaseInstance(context).classroomUpNextDao().getClassroomUpNextByNid(_id);
        if (classroomUpNextEntities != null && !classroomUpNextEntities.isEmpty()) {

            // Each row overwrites the title text, icon and tags, so with several rows the last one
            // wins. A row with an empty name ends the method at once, leaving any earlier row's
            // tags in place.
            for (ClassroomUpNextEntity entity : classroomUpNextEntities) {
                // Looking up the title's own id on the title view returns that view itself, so
                // this keeps the same view.
                view = view.findViewById(R.id.tvUpNextTitle);
                // An empty name means no next item; the title is hidden, the grey "nothing left"
                // message is shown and the method returns before the tags are set.
                if (entity.getName().isEmpty()) {
                    view.setVisibility(View.GONE);
                    holder.rlClassroomFooter.setVisibility(View.GONE);
                    holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
                    holder.moduleContainer.setVisibility(View.VISIBLE);
                    holder.txtModuleStatus.setText(context.getResources().getString(R.string.nothing_left));
                    holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.silver));
                    holder.txtModuleStatus.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    return;
                } else if (entity.getCurrent().equalsIgnoreCase("true")) {
                    // The current item gets a smaller 10sp label naming the whitelisted lesson
                    // term. Otherwise, when page counts exist, 0 pages read gives "start" and any
                    // other count gives "resume"; with no page counts the label is left as set
                    // before.
                    holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    holder.txtUpcoming.setText(context.getString(R.string.current_material, Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)));

                } else if (entity.getPages() != null && entity.getPagesRead() != null) {
                    if (Integer.parseInt(entity.getPagesRead()) == 0) {
                        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.txtUpcoming.setText(context.getString(R.string.label_start));

                    } else {
                        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.txtUpcoming.setText(context.getString(R.string.label_resume));
                    }

                }
                // Reached for every named row: the footer is made visible and the title shows the
                // item name at reduced alpha.
                view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.rlClassroomFooter.setVisibility(View.VISIBLE);
                view.setAlpha(.54f);
                view.setVisibility(View.VISIBLE);
                view.setText(entity.getName());
                String type = entity.getType();

                // Icon by type: lesson, online quiz for "assignment", graded post for
                // "discussion", and the assessment icon for anything else, including
                // "assignment_clone".
                ViewUtils.setUpDrawableColor(context, view, type.equalsIgnoreCase(TYPE_LESSON) ? R.drawable.ic_lesson_black_24px :
                        type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? R.drawable.ic_online_quiz :
                                type.equalsIgnoreCase(TYPE_GRADED_POST) ? R.drawable.ic_graded_post :
                                        R.drawable.ic_assessment_black_24px, DrawablePositionEnum.DRAWABLE_LEFT);
                DarkModeUtils.Companion.setUpColor(context, view,DarkModeEnum.ICON_DEFAULT_COLOR,1f);
                int entityId = entity.getEntityId();
                String discussionId = entity.getDiscussionId();
                // The Bundle carries everything onClick and UpNextMaterialsActivity need.
                // lessonPageId is always -1, and the permissions map is stored as a Serializable.
                Bundle bundle = new Bundle();
                bundle.putString("entityType", type);
                bundle.putInt("entityId", entityId);

                // Only discussion rows carry a discussion id, which onClick needs to build the
                // discussion URL.
                if (type.equalsIgnoreCase(TYPE_GRADED_POST))
                    bundle.putString("discussionId", discussionId);
                bundle.putInt("nid", _id);
                bundle.putInt("lessonPageId", -1);
                bundle.putString("classroom_title", classroomName);
                bundle.putSerializable("classroom_permissions", classroomPermission);
                bundle.putInt("classroom_lesson_progression", classroom_lesson_progression);
                bundle.putInt("classroom_learning_progression", classroom_learning_progression);
                // The same Bundle goes on the title and the footer, so both open the same item.
                view.setTag(bundle);
                holder.rlClassroomFooter.setTag(bundle);
            }
            // The list is non-empty in this branch, so this always makes the title visible.
            view.setVisibility(classroomUpNextEntities.isEmpty() ? View.GONE : View.VISIBLE);
        } else {

            // No up-next rows: the footer stays hidden and the module area shows "nothing left",
            // keeping its earlier text color.
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
            holder.moduleContainer.setVisibility(View.VISIBLE);
            holder.txtModuleStatus.setText(context.getResources().getString(R.string.nothing_left));

        }
    }


    /**
     * Inflates a fresh row and a new ViewHolder on each call without reading convertView, then
     * binds it. The arrow behind the action label is tinted with the stored primary color for the
     * current mode when one exists.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.classroom_list_item_new, parent, false);
        ViewHolder holder = new ViewHolder();
        view.setTag(holder);
        holder.starredContainer = view.findViewById(R.id.starred_container);
        holder.cardView = view.findViewById(R.id.card_layout);
        holder.rlClassroomFooter = (LinearLayout) view.findViewById(R.id.rlClassroomFooter);
        holder.classroomTitle = (TextView) view.findViewById(R.id.classroom_list_item_title);
        holder.newPosts = (TextView) view.findViewById(R.id.classroom_list_item_new_post);
        holder.classroomImage = view.findViewById(R.id.classroom_list_item_image);
        holder.classroomStar = (ImageView) view.findViewById(R.id.classroom_list_item_star);
        holder.tvUpNextTitle = (TextView) view.findViewById(R.id.tvUpNextTitle);
        holder.txtUpcoming = (TextView) view.findViewById(R.id.txt_upcoming);
        holder.ivClassroom = (ImageView) view.findViewById(R.id.ivClassroom);
        // The arrow is mutated before tinting so the color filter applies only to this copy, not
        // to other users of the same drawable resource.
        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_green_arrow);
        String primary_color = null;
        if (ViewUtils.isDarkModeEnable(context)) {
            primary_color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
        } else {
            primary_color =App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        }
        if (background != null && primary_color != null) {
            background.mutate().setColorFilter(Color.parseColor(primary_color), PorterDuff.Mode.SRC_ATOP);
            holder.txtUpcoming.setBackground(background);

        }
        holder.llClassroomStatus = (LinearLayout) view.findViewById(R.id.llClassroomStatus);
        holder.moduleContainer = (RelativeLayout) view.findViewById(R.id.module_container);
        holder.imgDot = (ImageView) view.findViewById(R.id.imgDot);
        holder.tvCredits = (TextView) view.findViewById(R.id.tvCredits);
        holder.tvEnrollType = (TextView) view.findViewById(R.id.tvEnrollStatus);
        holder.tvEnrollType.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        holder.classroomStatusIndicator = (ImageView) view.findViewById(R.id.imgClassroomStatus);
        holder.classroomBackground = (FrameLayout) view.findViewById(R.id.classroom_image_container);
        holder.txtModuleStatus = (TextView) view.findViewById(R.id.txt_module_status);
        holder.teacherBottomLayout = (LinearLayout) view.findViewById(R.id.teacher_bottom_layout);
        holder.txtPost = (TextView) view.findViewById(R.id.txt_post);
        holder.txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        holder.txtGradebook = (TextView) view.findViewById(R.id.txt_gradebook);
        holder.borderView = view.findViewById(R.id.view_border);
        bindDataToView(view, context, position);
        return view;
    }

    /**
     * Dispatches by view id. The title and footer read the up-next Bundle from their tag; the
     * three teacher links read a Classroom tag and ignore any other tag.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.rlClassroomFooter:
            case R.id.tvUpNextTitle:
                // The tag is null when no up-next row was bound, for example on completed cards,
                // and then the tap does nothing.
                Bundle args = (Bundle) v.getTag();
                if (args != null) {
                    int entityId = args.getInt("entityId");
                    String type = args.getString("entityType");
                    int nid = args.getInt("nid");
                    App.getInstance().getSiteUrl();
                    String mobileExtension = "/dash/#/classroom/";
                    String calendarPrepend = App.getInstance().getSiteUrl();
                    // Example with nid 12 and entityId 34: assignmentUrl is
                    // "<site>/dash/#/classroom/12/sections/assignment/34". The quiz URL is built
                    // the same way but is not used on any path below.
                    String quizUrl = calendarPrepend + mobileExtension + nid + "/sections/quiz/" + entityId + "/landing";
                    String assignmentUrl = calendarPrepend + mobileExtension + nid + "/sections/assignment/" + entityId;
                    // Lessons, "assignment_clone" and "assignment" items all open
                    // UpNextMaterialsActivity with the full Bundle; only other types reach the
                    // browser paths.
                    if (type.equalsIgnoreCase(TYPE_LESSON)) {
                        Intent intent = new Intent(context, UpNextMaterialsActivity.class);
                        intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, args);
                        context.startActivity(intent);
                    } else if (type.equalsIgnoreCase(TYPE_ASSIGNMENT) || type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                        Intent intent = new Intent(context, UpNextMaterialsActivity.class);
                        intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, args);
                        context.startActivity(intent);
                    } else {
                        String url = (type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) ?
                                quizUrl : assignmentUrl;
                        // Discussion items open the discussion page in the in-app browser; with no
                        // discussion id in the Bundle, the tap does nothing.
                        if (type.equalsIgnoreCase(TYPE_GRADED_POST)) {
                            String discussionId = args.getString("discussionId", null);
                            if (discussionId != null) {
                                url = String.format("%s/dash/#/classroom/%s/discussion/%s", App.getInstance().getSiteUrl(), nid, discussionId);
                                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                                intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(url));
                                context.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, BrowserFragmentActivity.class);
                            // Types that reach this call are neither "assignment" nor
                            // "assignment_clone", so the assignment URL is split at "#" and merged
                            // with mergeUrlWithHashNoMinimalMode. Example: "<site>/dash/" and
                            // "/classroom/12/sections/assignment/34".
                            intent.putExtra(BrowserFragmentActivity.KEY_URL, (type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) ? Utils.mergeUrlWithHash(url.split("#")) : type.equalsIgnoreCase(TYPE_ASSIGNMENT) ? Utils.mergeUrlWithHash(url.split("#")) : Utils.mergeUrlWithHashNoMinimalMode(url.split("#")));
                            context.startActivity(intent);
                        }
                    }
                }

                break;
            // Teacher footer links; each opens its screen for the classroom tagged during bind.
            case R.id.txt_post:
                Object classroom = v.getTag();
                if (classroom instanceof Classroom) {
                    viewAllPost((Classroom) classroom);
                }
                break;
            case R.id.txt_material:
                classroom = v.getTag();
                if (classroom instanceof Classroom) {
                    viewAllMaterials((Classroom) classroom);
                }
                break;
            case R.id.txt_gradebook:
                classroom = v.getTag();
                if (classroom instanceof Classroom) {
                    viewAllGradebook((Classroom) classroom);
                }
                break;
        }
    }


    /**
     * Opens the classroom feed screen on tab position 1 with the Classroom in the intent.
     */
    public void viewAllMaterials(final Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the same feed screen as viewAllMaterials but on tab position 0.
     */
    public void viewAllPost(final Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 0);
        context.startActivity(intent);
    }

    /**
     * Opens the gradebook in the fragment container as a session-merged web URL. Example:
     * classroom id 12 gives the hash suffix "/#/classroom/12/gradebook/view?", which is passed to
     * prepareMergeSessionUrl.
     */
    private void viewAllGradebook(final Classroom classroom) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_GRADEBOOK);
        String hashSuffix = String.format("/#/classroom/%s/gradebook/view?", classroom.getId());
        intent.putExtra(FragmentContainerActivity.KEY_URL, Utils.prepareMergeSessionUrl(hashSuffix));
        context.startActivity(intent);
    }


    /**
     * Reads mList directly; position must be within its current size.
     */
    @Override
    public ClassroomEntity getItem(int position) {
        return mList.get(position);
    }


    /**
     * The row count follows mList, so changes to the caller's list appear once the adapter is told
     * to refresh.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the pd field, which nothing in this adapter assigns, so it stays null unless set
     * elsewhere.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Views of one row, found once in getView and kept in the row's tag so bindDataToView can
     * reach them without further lookups.
     */
    public static class ViewHolder {
        ImageView ivClassroom;
        FrameLayout classroomBackground;
        CardView cardView;
        LinearLayout rlClassroomFooter, llClassroomStatus, teacherBottomLayout;
        RelativeLayout moduleContainer;
        TextView classroomTitle, newPosts, txtUpcoming, txtModuleStatus, txtPost, txtMaterial, txtGradebook, tvUpNextTitle, tvCredits, tvEnrollType;
        ShapeableImageView classroomImage;
        ImageView classroomStar, classroomStatusIndicator, imgDot;
        View borderView;
        FrameLayout starredContainer;
    }
}
