/*
 * Renders one card per classroom from the caller's list of ClassroomEntity and turns taps on those
 * cards into navigation or starring. getView inflates a row, collects its widgets into a
 * ViewHolder stored as the row's tag, and hands off to bindDataToView. bindDataToView parses the
 * classroom's permissions JSON into a map that decides between two footers: a student up-next
 * footer read from the local database, or a plain view-materials footer, plus an optional staff
 * action bar. Several adapter fields hold values of the row currently being bound and are read by
 * setClassroomUpNext during that bind. A single onClick switches on view id and relies on the tags
 * set during binding: an id/state list for the star, a ClassroomEntity for feed screens, or a
 * Bundle for an up-next item.
 */
package com.elvalix.android.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.elvalix.android.app.fragments.ClassroomListFragment;
import com.elvalix.android.app.fragments.SearchFragmentClassroom;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * super is called without objects, and getCount and getItem read mClassroomList directly, so the
 * list passed to the constructor is the only source of rows.
 */
public class ClassroomListAdapter extends ArrayAdapter<ClassroomEntity> implements View.OnClickListener {
    private static final String VIEW_MATERIALS = "View Materials";
    private static final String TAG = "ClassroomListAdapter";
    /**
     * Server type strings are compared case-insensitively. "assignment" is the online quiz and
     * "assignment_clone" is the plain assignment, so the names of these constants do not match
     * their literal values one to one.
     */
    private static final String TYPE_ASSIGNMENT = "assignment_clone";
    private static final String TYPE_QUIZ_ONLINE = "assignment";
    private static final String TYPE_LESSON = "lesson";
    private static final String TYPE_GRADED_POST = "discussion";
    Context context;
    private ProgressDialog pd;
    private List<ClassroomEntity> mClassroomList;
    LayoutInflater inflater;
    /**
     * Per-row scratch values overwritten by each bindDataToView call; setClassroomUpNext reads _id
     * and the two progression fields, so they belong to the row being bound only while that bind
     * runs.
     */
    int _id, isStarred, unreadMessages, groupId,  classroomLessonProgression, classroomLearningProgression;
    String classroomImage, classroomTitle, key, classroomInitials;
    ListFragment fragment;
    public ServiceHelper helper;
    int badgeTextColor, badgeColor;
    private boolean isOtherUser;
    private PvtSiteInfo info;
    private StarredListener starredListener;

    /**
     * The fragment must be a ClassroomListFragment or a SearchFragmentClassroom, because
     * toggleStarredClassroom casts it to one of the two to get the starred id list.
     */
    public ClassroomListAdapter(Context context, ListFragment fragment, List<ClassroomEntity> classroomList, StarredListener starredListener) {
        super(context, 0);
        this.context = context;
        this.starredListener=starredListener;
        this.mClassroomList = classroomList;
        this.fragment = fragment;
        helper = new ServiceHelper(context);
        inflater = LayoutInflater.from(context);
        // Site info may be null; later code checks for null before reading whitelist terms and
        // falls back to fixed labels.
        info = App.getInstance().getPvtSiteInfo();
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        String badgColor=App.getInstance().getSharedPrefs().getString("BADGE_COLOR", null);
        String badgTxtColor=App.getInstance().getSharedPrefs().getString("BADGE_TEXT_COLOR",null);
        // Stored colours are parsed with Color.parseColor, which accepts forms such as #RRGGBB and
        // throws IllegalArgumentException for an unparsable string, so a bad preference value
        // makes construction fail; a missing key uses the resource colours.
        badgeColor=(badgColor==null)?context.getResources().getColor(R.color.unreadNotification_bg):Color.parseColor(badgColor);
        badgeTextColor=(badgTxtColor==null)?context.getResources().getColor(R.color.white):Color.parseColor(badgTxtColor);

    }

    /**
     * Leaves the list, inflater, helper and listener unset, so getCount, getView and the click
     * handlers depend on the four-argument constructor.
     */
    public ClassroomListAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Resets the staff bar to hidden on every bind, because the row's state is rebuilt from
     * scratch on each call.
     */
    private void setUpTeacherView(ViewHolder holder, HashMap<String, Boolean> permissions) {
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.txtPost.setOnClickListener(this);
        holder.txtMaterial.setOnClickListener(this);
        holder.txtGradebook.setOnClickListener(this);

        // containsKey comes before get so that a missing key does not unbox null. Example:
        // {"consider as staff": true} or a site-wide other-role flag hides the student footer and
        // shows POST, MATERIAL and, when ViewUtils allows, GRADEBOOK.
        if ((permissions.containsKey("consider as staff")
                && permissions.get("consider as staff"))
         || isOtherUser) {
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.teacherBottomLayout.setVisibility(View.VISIBLE);
            holder.txtGradebook.setVisibility(ViewUtils.checkForGradebookPermission(permissions) ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates a fresh row and builds a new holder
        // before binding.
        View view = inflater.inflate(R.layout.classroom_list_item_new, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.starredContainer = (FrameLayout) view.findViewById(R.id.starred_container);
        holder.starredContainer.setOnClickListener(this);
        holder.cardView = view.findViewById(R.id.card_layout);
        holder.ivClassroom = (ImageView) view.findViewById(R.id.ivClassroom);
        holder.classroomTitle = (TextView) view.findViewById(R.id.classroom_list_item_title);
        holder.txtUpcoming = (TextView) view.findViewById(R.id.txt_upcoming);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_green_arrow);
        if (drawable != null) {
            int colorCode=ViewUtils.getPrimaryColor(context);
            // mutate gives this row its own drawable state, so the primary-colour tint does not
            // leak into other users of the same arrow resource.
            drawable.mutate().setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
            holder.txtUpcoming.setBackground(drawable);
        }

        holder.newPosts = (TextView) view.findViewById(R.id.classroom_list_item_new_post);
        holder.classroomImage = (ShapeableImageView) view.findViewById(R.id.classroom_list_item_image);
        holder.teacherBottomLayout = (LinearLayout) view.findViewById(R.id.teacher_bottom_layout);
        holder.txtPost = (TextView) view.findViewById(R.id.txt_post);
        holder.txtGradebook = (TextView) view.findViewById(R.id.txt_gradebook);
        holder.txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        holder.classroomStar = (ImageView) view.findViewById(R.id.classroom_list_item_star);
        holder.tvUpNextTitle = (TextView) view.findViewById(R.id.tvUpNextTitle);
        holder.rlClassroomFooter = (LinearLayout) view.findViewById(R.id.rlClassroomFooter);
        holder.dividerView = view.findViewById(R.id.divider);
        holder.classroom_status_bg_image = (ShapeableImageView) view.findViewById(R.id.classroom_status_bg_image);
        // The tag must be set before bindDataToView, which reads the holder back from
        // view.getTag().
        view.setTag(holder);
        bindDataToView(view, context, position);
        return view;
    }

    /**
     * Fills a bound row from the entity at position; the order matters because setClassroomUpNext
     * reads fields assigned here and can overwrite the footer text, label and tag that were set
     * earlier in this method.
     */
    public void bindDataToView(View view, Context context, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ClassroomEntity c = mClassroomList.get(position);
        classroomTitle = c.getClassroomName();
        classroomImage = c.getClassroomImage();
        groupId = c.getGid();
        unreadMessages = c.getUnread();
        classroomInitials = c.getInitials();
        isStarred = c.getStarred();
        String permissions = c.getClassroomPermission();
        classroomLessonProgression = c.getLessonProgression();
        classroomLearningProgression = c.getLearningProgressionEnabled();
        // An unparsable permissions string yields an empty map, so the row gets the view-materials
        // footer and no staff bar unless the site-wide other-role flag is set.
        HashMap<String, Boolean> permissionsMap = getPermissionsMap(permissions);
        _id = c.getId();
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.classroomTitle.setText(c.getClassroomName());


        // Default label state for the up-next pill; setClassroomUpNext may change its text, size
        // or visibility per up-next entry.
        holder.txtUpcoming.setVisibility(View.VISIBLE);
        holder.txtUpcoming.setText(context.getString(R.string.next));
        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        holder.newPosts.setText(String.valueOf(unreadMessages));
        // The unread badge is hidden at zero; for example, 3 shows "3".
        holder.newPosts.setVisibility((unreadMessages == 0) ? View.GONE : View.VISIBLE);


        holder.classroomStar.setImageResource(((isStarred == 1) ? R.drawable.ic_classroom_starred_36dp : R.drawable.ic_classroom_unstarred_36dp));
        holder.classroomStar.setOnClickListener(this);

        // Tag layout read by toggleStarredClassroom: index 0 is the classroom id and index 1 is
        // the starred flag, where 1 means starred. Example: classroom 42 that is starred gives
        // [42, 1].
        ArrayList<Integer> info = new ArrayList<>();
        info.add(c.getId());
        info.add(isStarred);

        holder.classroomStar.setTag(info);
        holder.starredContainer.setTag(info);
        // A ClassroomEntity tag makes onClick open the classroom feed screens; setClassroomUpNext
        // may later replace the footer's tag with a Bundle for a specific up-next item.
        holder.rlClassroomFooter.setTag(c);
        holder.txtPost.setTag(c);
        holder.txtMaterial.setTag(c);
        holder.txtGradebook.setTag(c);
        // Uses the site's "@Gradebook" whitelist term when site info is loaded, otherwise the
        // localized title in upper case.
        holder.txtGradebook.setText(
                this.info != null ? this.info.whitelistTerms.get("@Gradebook") :
                        context.getString(R.string.gradebook_title).toUpperCase());

        // The cover image falls back to a site-dependent error drawable when loading fails, chosen
        // by checking the site URL.
        Glide.with(context).load(Utils.getGlideUrl(c.getCover(),context)).centerCrop().placeholder(Utils.getClassroomPlaceholderImage())
                .error(App.getInstance().getSiteUrl()!=null && App.getInstance().getSiteUrl().contains("etiqa") ?
                        R.drawable.etiqa_academy_default_cover_image : Utils.getClassroomPlaceholderImage())
                .into(holder.ivClassroom);
        // DATA disk caching keeps the fetched source bytes of the classroom icon.
        Glide.with(context).load(Utils.getGlideUrl(classroomImage,context)).placeholder(R.drawable.ic_default_classroom_48px).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.classroomImage);
        holder.tvUpNextTitle.setAlpha((float) 0.54);
        setUpColor(holder);
        // Only the key's presence is checked, not its value, so "consider as student": false still
        // takes the up-next path.
        if (permissionsMap.containsKey("consider as student")) {
            setClassroomUpNext(holder.tvUpNextTitle, holder.rlClassroomFooter, c.getClassroomName(), permissionsMap, holder, c.getId());
        } else {
            // Without the student key, the title is tagged with the entity and acts as a
            // view-materials link that opens the materials tab.
            holder.tvUpNextTitle.setOnClickListener(this);
            holder.tvUpNextTitle.setTag(c);
            holder.txtUpcoming.setVisibility(View.GONE);
            holder.tvUpNextTitle.setText(context.getString(R.string.view_materials).toUpperCase());
            holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
            DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        }
        // The listener is attached after the branch so that whatever tag the footer ended up with,
        // entity or Bundle, decides the route in onClick.
        holder.rlClassroomFooter.setOnClickListener(this);
        setUpTeacherView(holder, permissionsMap);

    }

    /**
     * Each top-level field is converted with Jackson's asBoolean, so {"consider as staff": true,
     * "x": "no"} gives staff true and x false. Any exception during parsing is logged and an empty
     * map is returned.
     */
    private HashMap<String, Boolean> getPermissionsMap(String permissions) {
        HashMap<String, Boolean> permissionsMap = new HashMap<>();
        try {
            JsonNode permissionsNode = App.objectMapper.readTree(permissions);
            Iterator<Map.Entry<String, JsonNode>> fields = permissionsNode.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                permissionsMap.put(field.getKey(), field.getValue().asBoolean());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse classroom permissions: " + e.getMessage());
        }
        return permissionsMap;
    }

    /**
     * Queries the up-next rows for this classroom from the local database on the calling thread,
     * once per bind. Later entries overwrite the title, label and tag set by earlier ones, so the
     * last named entry wins. Nothing is changed when the query returns null; an empty list shows
     * the view-materials footer.
     */
    public void setClassroomUpNext(TextView textView, LinearLayout layout, String className, HashMap<String, Boolean> permissions, ViewHolder holder, int nid) {
        List<ClassroomUpNextEntity> classroomUpNext = AppDataBase.Companion.getDatabaseInstance(context).classroomUpNextDao().getClassroomUpNextByNid(nid);
        if (classroomUpNext != null) {
            for (ClassroomUpNextEntity classroomUpNextEntity : classroomUpNext) {
                int entityId = classroomUpNextEntity.getEntityId();
                String type = classroomUpNextEntity.getType();
                String name = classroomUpNextEntity.getName();
                String discussionId = classroomUpNextEntity.getDiscussionId();
                // textView already has the id tvUpNextTitle, and View.findViewById returns the
                // view itself when the id matches, so this is the same TextView.
                TextView tvUpNextTitle = (TextView) textView.findViewById(R.id.tvUpNextTitle);

                if (name.isEmpty()) {
                    // An entry without a name falls back to the plain "view materials" footer
                    holder.txtUpcoming.setVisibility(View.GONE);
                    textView.setText(context.getString(R.string.view_materials).toUpperCase());
                    layout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
                    DarkModeUtils.Companion.setUpColor(context, textView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
                    // Returning stops the loop, so later entries and the empty-list check are
                    // skipped; the footer keeps whatever tag it had before this entry.
                    return;
                } else {
                        holder.txtUpcoming.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                        tvUpNextTitle.setAlpha((float) 0.54);
                        tvUpNextTitle.setVisibility(View.VISIBLE);
                        tvUpNextTitle.setText(name);

                        // Label choice: a current entry shows "Current\nLesson" at 10sp.
                        // Otherwise, when both page counts are present, 0 pages read shows "Next"
                        // at 12sp and any other count shows "Now\nReading". When neither applies,
                        // the label stays as it was.
                        if (classroomUpNextEntity.getCurrent() != null &&
                                classroomUpNextEntity.getCurrent().equalsIgnoreCase("true")){
                            holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                            holder.txtUpcoming.setText("Current\nLesson");
                        }else {
                            if (classroomUpNextEntity.getPages() !=null && classroomUpNextEntity.getPagesRead() != null) {
                                // Integer.parseInt throws NumberFormatException for a non-numeric
                                // pages-read value, and nothing here catches it.
                                int readCount = Integer.parseInt(classroomUpNextEntity.getPagesRead());
                                if (readCount == 0) {
                                    holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                                    holder.txtUpcoming.setText("Next");
                                } else {
                                    holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                                    holder.txtUpcoming.setText("Now\nReading");
                                }
                            }
                        }

                    // Icon mapping: lesson, online quiz for "assignment", graded post for
                    // "discussion", and the assessment icon for any other type, including
                    // "assignment_clone".
                    int drawableResourceId = type.equalsIgnoreCase(TYPE_LESSON) ? R.drawable.ic_lesson_black_24px :
                            type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? R.drawable.ic_online_quiz :
                                    type.equalsIgnoreCase(TYPE_GRADED_POST) ?
                                            R.drawable.ic_graded_post :
                                            R.drawable.ic_assessment_black_24px;


                    tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(drawableResourceId, 0, 0, 0);
                    int drawableIcon = type.equalsIgnoreCase(TYPE_LESSON) ? R.drawable.ic_lesson_black_24px :
                            type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? R.drawable.ic_online_quiz :
                                    type.equalsIgnoreCase(TYPE_GRADED_POST) ?
                                            R.drawable.ic_graded_post :
                                            R.drawable.ic_assessment_black_24px;
                    // The same mapping is computed again for the tint helper, and the dark-mode
                    // colour is applied after it.
                    ViewUtils.setUpDrawableColor(context, tvUpNextTitle, drawableIcon, DrawablePositionEnum.DRAWABLE_LEFT);
                    DarkModeUtils.Companion.setUpColor(context, tvUpNextTitle, DarkModeEnum.ICON_DEFAULT_COLOR, 1);
                    // For a current non-lesson item, the label becomes "Current\n" plus the type's
                    // term, replacing "Current\nLesson". For example, a current quiz without site
                    // info shows "Current\nOnline Quiz".
                    if (!type.equalsIgnoreCase(TYPE_LESSON)) {
                        if (type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                            if (classroomUpNextEntity.getCurrent() != null &&
                                    classroomUpNextEntity.getCurrent().equalsIgnoreCase("true")){
                                    String whiteLabelTerms = info != null ? info.whitelistTerms.get("!Assignment") : "Online Quiz";
                                    String text = "Current\n" + whiteLabelTerms;
                                    holder.txtUpcoming.setText(text);
                                }
                        }
                        else if (type.equalsIgnoreCase(TYPE_GRADED_POST)) {
                            if (classroomUpNextEntity.getCurrent() != null &&
                                    classroomUpNextEntity.getCurrent().equalsIgnoreCase("true")){
                                    String whiteLabelTerms = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.DISCUSSION);
                                    String text = "Current\n" + whiteLabelTerms;
                                    holder.txtUpcoming.setText(text);
                                }
                        }

                        else {
                            if (classroomUpNextEntity.getCurrent() != null &&
                                    classroomUpNextEntity.getCurrent().equalsIgnoreCase("true")){
                                    String whiteLabelTerms = info != null ? info.whitelistTerms.get("!Assignment_clone") : "Assignment";
                                    String text = "Current\n" + whiteLabelTerms;
                                    holder.txtUpcoming.setText(text);
                                }
                        }
                    }

                    // Each named entry rebuilds this Bundle and sets it as the footer tag, so the
                    // last named entry is what a footer tap opens through viewUpNextMaterials. nid
                    // comes from the _id field that bindDataToView set for this row.
                    Bundle entityBundle = new Bundle();
                    entityBundle.putString("entityType", type);
                    entityBundle.putInt("entityId", entityId);
                    entityBundle.putInt("nid", _id);
                    entityBundle.putInt("assignmentPageId", -1);
                    // discussionId is needed only by the graded-post route, which returns without
                    // navigating when it is absent.
                    if (type.equalsIgnoreCase(TYPE_GRADED_POST)) {
                        entityBundle.putString("discussionId", discussionId);
                    }
                    entityBundle.putString("classroom_title", className);
                    // HashMap is Serializable, so the permissions map travels inside the Bundle as
                    // it is.
                    entityBundle.putSerializable("classroom_permissions", permissions);
                    // Lessons carry only lesson progression; assignments and quizzes carry both
                    // progression values; other types carry neither.
                    if (type.equalsIgnoreCase(TYPE_LESSON)) {
                        entityBundle.putInt("classroom_lesson_progression", classroomLessonProgression);
                    }
                    else if (type.equalsIgnoreCase(TYPE_ASSIGNMENT)||type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                        entityBundle.putInt("classroom_lesson_progression", classroomLessonProgression);
                        entityBundle.putInt("classroom_learning_progression", classroomLearningProgression);
                    }
                    layout.setTag(entityBundle);
                }
            }
            // An empty result shows the view-materials footer while the tag stays the
            // ClassroomEntity from bindDataToView, so a tap opens the materials tab.
            if (classroomUpNext.isEmpty()) {
                layout.setVisibility(View.VISIBLE);
                holder.txtUpcoming.setVisibility(View.GONE);
                textView.setText(context.getString(R.string.view_materials).toUpperCase());
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
                DarkModeUtils.Companion.setUpColor(context, textView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            }
        }
    }


    /**
     * Applies dark-mode colours to each text and divider, then overrides the card and status-image
     * backgrounds with the stored surface colour for the current mode. When that preference is
     * missing, the layout's own backgrounds stay.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.classroomTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle, DarkModeEnum.SURFACE_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtUpcoming, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtMaterial, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtGradebook, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.dividerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.classroom_status_bg_image, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        if (ViewUtils.isDarkModeEnable(context)) {
            String darkModeBgColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (darkModeBgColor != null) {
                // The existing background drawable is cleared before the plain stored colour is
                // applied.
                holder.classroom_status_bg_image.setBackground(null);
                holder.cardView.setCardBackgroundColor(Color.parseColor(darkModeBgColor));
                holder.classroom_status_bg_image.setBackgroundColor(Color.parseColor(darkModeBgColor));
            }
        } else {
            String darkModeBgColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (darkModeBgColor != null) {
                holder.classroom_status_bg_image.setBackground(null);
                holder.cardView.setCardBackgroundColor(Color.parseColor(darkModeBgColor));
                holder.classroom_status_bg_image.setBackgroundColor(Color.parseColor(darkModeBgColor));
            }
        }
    }

    /**
     * Widget references for one inflated row, gathered once in getView and read back through the
     * row's tag during binding.
     */
    public static class ViewHolder {
        TextView classroomTitle, tvUpNextTitle, txtUpcoming, newPosts;
        ImageView ivClassroom, classroomStar;
        ShapeableImageView classroomImage,classroom_status_bg_image;
        LinearLayout teacherBottomLayout, rlClassroomFooter;
        TextView txtPost, txtMaterial, txtGradebook;
        FrameLayout starredContainer;
        CardView cardView;
        View dividerView;
    }

    @Override
    public int getCount() {
        return mClassroomList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classroom_list_item_star:
            case R.id.starred_container:
                toggleStarredClassroom(view);
                break;
            // Both the title and the footer route by tag type: an entity opens all materials, and
            // anything else is treated as an up-next Bundle.
            case R.id.tvUpNextTitle:
            case R.id.rlClassroomFooter:
                Object tag = view.getTag();
                if (tag instanceof ClassroomEntity){
                    ClassroomEntity classroomEntity= (ClassroomEntity) tag;
                    Classroom classroom=Utils.getClassroomFromClassroomEntity(classroomEntity);
                    viewAllMaterials(classroom);
                }else {
                    viewUpNextMaterials(view);
                }
                break;
            case R.id.txt_post:
                Object postTag = view.getTag();
                if (postTag instanceof ClassroomEntity){
                    ClassroomEntity classroomEntity= (ClassroomEntity) postTag;
                    Classroom classroom=Utils.getClassroomFromClassroomEntity(classroomEntity);
                    viewAllPost(classroom);
                }
                break;
            case R.id.txt_material:
                Object matTag = view.getTag();
                if (matTag instanceof ClassroomEntity){
                    ClassroomEntity classroomEntity= (ClassroomEntity) matTag;
                    Classroom classroom=Utils.getClassroomFromClassroomEntity(classroomEntity);
                    viewAllMaterials(classroom);
                }
                break;
            case R.id.txt_gradebook:
                Object gradeTag = view.getTag();
                if (gradeTag instanceof ClassroomEntity){
                    ClassroomEntity classroomEntity= (ClassroomEntity) gradeTag;
                    Classroom classroom=Utils.getClassroomFromClassroomEntity(classroomEntity);
                    viewAllGradebook(classroom);
                }
                break;
            default:
        }
    }

    /**
     * Shows a non-cancelable transparent spinner and sends the full updated starred list; the
     * dialog is not dismissed here and is exposed through getProgressDialogContext.
     */
    private void toggleStarredClassroom(View view) {
        pd = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                // pd is assigned before show() runs, so it is set by the time onCreate executes.
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        ImageView classroomStar = null;
        // The container and the star icon carry the same tag list, so a tap on either yields the
        // same id and state; the container tap looks up the icon inside it to update the image.
        if (view instanceof FrameLayout) {
            classroomStar = (ImageView) view.findViewById(R.id.classroom_list_item_star);
        } else {
            classroomStar = (ImageView) view;
        }
        int starredState;
        int starred;
        ArrayList<Integer> starredClassrooms;
        ArrayList<Integer> classrooms = (ArrayList<Integer>) view.getTag();
        starred = classrooms.get(0);
        starredState = classrooms.get(1);
        // Tries the list fragment first and falls back to the search fragment on
        // ClassCastException; the star state is changed in place in the list that fragment
        // returns.
        try {
            starredClassrooms = ((ClassroomListFragment) fragment).starredClassroomsSuspend();
        } catch (ClassCastException e) {
            starredClassrooms = ((SearchFragmentClassroom) fragment).getStarredClassrooms();
        }

        if (starredState != 1) {
            starredClassrooms.add(starred);
            classroomStar.setImageResource(R.drawable.ic_classroom_starred_36dp);
        } else {
            // indexOf finds the id by value and remove(int) deletes at that index. Example: list
            // [7, 42] and id 42 give position 1, leaving [7]; when the id is missing, the list is
            // unchanged.
            int position = starredClassrooms.indexOf((Integer) starred);
            if (position != -1) {
                starredClassrooms.remove(position);
            }
            classroomStar.setImageResource(R.drawable.ic_classroom_unstarred_36dp);
        }
        // The service receives the whole list rather than one id, and the listener is then told
        // which classroom was toggled.
        helper.toggleStar(starredClassrooms);
        starredListener.onStarred(starred);
    }

    /**
     * Returns the most recent starring dialog, or null before the first toggle.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Opens an up-next item from the footer's Bundle. Lessons, "assignment_clone" and "assignment"
     * go to UpNextMaterialsActivity with the Bundle; "discussion" opens a browser on the
     * discussion URL; any other type opens a browser on the sections URL built below.
     */
    private void viewUpNextMaterials(View view) {
        Bundle bundle = (Bundle) view.getTag();
        int entityId = bundle.getInt("entityId");
        String type = bundle.getString("entityType");
        int nid = bundle.getInt("nid");
        String siteUrl = App.getInstance().getSiteUrl();
        // Example: nid 5 and entity 9 give <site>/dash/#/classroom/5/sections/assignment/9 for a
        // non-quiz type.
        String baseUrl = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid + "/sections";
        String url = type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ?
                baseUrl + "/quiz/" + entityId + "/landing" :
                baseUrl + "/assignment/" + entityId;
        if (type.equalsIgnoreCase(TYPE_LESSON)) {
            //lesson
            Intent intent = new Intent(context, UpNextMaterialsActivity.class);
            intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
            context.startActivity(intent);
        } else if (type.equalsIgnoreCase(TYPE_GRADED_POST)) {
            //graded post
            String discussionId = bundle.getString("discussionId", null);
            // Without a discussion id, the tap does nothing.
            if (discussionId == null) return;
            String discussionUrl = String.format("%s/dash/#/classroom/%s/discussion/%s", App.getInstance().getSiteUrl(),
                    nid, discussionId);
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(discussionUrl));
            context.startActivity(intent);
        } else if (type.equalsIgnoreCase(TYPE_ASSIGNMENT)||type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
            //assignment
            Intent intent = new Intent(context, UpNextMaterialsActivity.class);
            intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            // The URL is split at "#" into its base and fragment parts, and Utils merges them back
            // into the URL the browser loads.
            String modifiedUrl = type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ?
                    Utils.mergeUrlWithHash(url.split("#")) :
                    type.equalsIgnoreCase(TYPE_ASSIGNMENT) ?
                            Utils.mergeUrlWithHash(url.split("#")) :
                            Utils.mergeUrlWithHashNoMinimalMode(url.split("#"));

            intent.putExtra(BrowserFragmentActivity.KEY_URL, modifiedUrl);
            context.startActivity(intent);
        }
    }
    /**
     * tab_position 1 opens the feed screen on its materials tab.
     */
    public void viewAllMaterials(Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 1);
        context.startActivity(intent);
    }
    /**
     * tab_position 0 opens the feed screen on its posts tab.
     */
    public void viewAllPost(Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 0);
        context.startActivity(intent);
    }
    private void viewAllGradebook(Classroom classroom) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_GRADEBOOK);
        // Example: classroom 12 gives "/#/classroom/12/gradebook/view?", which is passed to
        // prepareMergeSessionUrl.
        String baseUrl = Utils.prepareMergeSessionUrl(String.format("/#/classroom/%s/gradebook/view?", classroom.getId()));
        intent.putExtra(FragmentContainerActivity.KEY_URL, baseUrl);
        context.startActivity(intent);
    }

    /**
     * Reads from the constructor's list, matching getCount, instead of ArrayAdapter's own storage.
     */
    @Override
    public ClassroomEntity getItem(int position) {
        return mClassroomList.get(position);
    }
    /**
     * Called after a star toggle request is sent, with the toggled classroom's id.
     */
    public interface StarredListener{
        public void onStarred(int post_id);
    }
}
