/*
 * Renders each classroom in a learner dashboard list as a card showing a cover image, logo, coach,
 * unread count, a progress ring, a latest-score ring and a footer that points to the next item to
 * study or to all materials. getView inflates a row and fills a ViewHolder, then bindDataToView
 * copies one ClassroomEntity into it; that step parses the permission JSON, reads up-next rows
 * from the local database and decides between learner and staff layouts. Every click target
 * carries its data as a view tag (an entity, a Bundle, a User or an id/flag list), and onClick
 * dispatches on the view id and the tag's type to open activities or toggle a star. bindDataToView
 * writes per-row values into adapter fields, so setClassroomUpNext must run inside that bind to
 * see the right classroom id.
 */
package com.elvalix.android.app.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MessageComposeActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.ClassroomListFragment;
import com.elvalix.android.app.fragments.SearchFragmentClassroom;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VyaktaDashboardAdapter extends ArrayAdapter<ClassroomEntity> implements View.OnClickListener {
    /**
     * Log tag used when permission parsing fails; it takes ClassroomListAdapter's simple name, so
     * these messages appear under that tag.
     */
    private static final String TAG = ClassroomListAdapter.class.getSimpleName();
    public ServiceHelper helper;
    /**
     * Caller's list that backs getCount, getItem and binding; ArrayAdapter's own storage is never
     * filled because super gets no list.
     */
    private List<ClassroomEntity> mClassroomList;
    private ProgressDialog pd;
    /**
     * Id of the classroom bound most recently; setClassroomUpNext reads it for the database lookup
     * and the "nid" bundle value, so it must be set before that call.
     */
    int _id;
    /**
     * Only used for starring, where it is cast to ClassroomListFragment or, failing that,
     * SearchFragmentClassroom.
     */
    ListFragment fragment;
    /**
     * Site settings whose whitelistTerms supply custom labels; when null, built-in labels are used
     * instead.
     */
    private PvtSiteInfo info;
    private boolean isOtherUser;
    /**
     * groupId, classroomTitle, unreadMessages, classroomImage, classroomInitials and isStarred are
     * overwritten on every bind and hold only the last bound row's values.
     */
    int groupId;
    String classroomTitle;
    /**
     * Set once in the constructor, from a saved hex colour or a colour resource.
     */
    int badgeColor;
    int badgeTextColor;
    int unreadMessages;
    String classroomImage, classroomInitials;
    int isStarred;
    String key;
    private StarredListener starredListener;
    /**
     * Server type strings; "assignment" is treated as an online quiz and "assignment_clone" as an
     * assignment, matched ignoring case.
     */
    private static final String TYPE_LESSON = "lesson";
    private static final String TYPE_ASSIGNMENT = "assignment_clone";
    private static final String TYPE_QUIZ_ONLINE = "assignment";
    private static final String VIEW_MATERIALS = "View Materials";
    Context context;
    LayoutInflater inflater;
    int classroomLessonProgression,classroomLearningProgression;

    /**
     * Main constructor, which reads site settings, the "is other role" permission and saved badge
     * colours once, so later changes to them reach only adapters created afterwards.
     */
    public VyaktaDashboardAdapter(Context context, ListFragment fragment,
                                  List<ClassroomEntity> classroomList,
                                  StarredListener starredListener
    ) {
        super(context,0);
        this.context = context;
        this.starredListener = starredListener;
        this.mClassroomList = classroomList;
        this.fragment = fragment;
        helper = new ServiceHelper(context);
        inflater = LayoutInflater.from(context);
        info = App.getInstance().getPvtSiteInfo();
        isOtherUser = App.getInstance().getSitePermission("is other role", false);

        // A saved colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse; a missing key falls back to the
        // colour resource.
        String savedBadgeColor = App.getInstance().getSharedPrefs().getString("BADGE_COLOR", null);
        String savedBadgeTextColor = App.getInstance().getSharedPrefs().getString("BADGE_TEXT_COLOR", null);
        badgeColor = savedBadgeColor == null ? context.getResources().getColor(R.color.unreadNotification_bg) : Color.parseColor(savedBadgeColor);
        badgeTextColor = savedBadgeTextColor == null ? context.getResources().getColor(R.color.white) : Color.parseColor(savedBadgeTextColor);
    }

    /**
     * Only calls ArrayAdapter; it sets none of this adapter's own fields (context, list, inflater,
     * helper), all of which getView and onClick use.
     */
    public VyaktaDashboardAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Duration in milliseconds passed to animateX for both rings.
     */
    private static final int CHART_ANIMATION_SPEED = 1500;

    /**
     * View references for one inflated row, looked up once and stored as the row view's tag so
     * bindDataToView can fetch them.
     */
    public static class ViewHolder {
        TextView classroomTitle, newPosts, txtPost, txtMaterial, txtGradebook, tvUpNextTitle, tvCoachName, tvCoachTitle, tvLatestScoreLabel, tvProgressPercentage, tvLatestScoreValue, tvResultSummaryLabel, txtUpcoming;
        ShapeableImageView classroomImage, classroom_status_bg_image,imgCoachPic;
        ImageView classroomStar,imgMessage,imgIndicator;
        ImageView ivClassroom;
        LinearLayout rlClassroomFooter, teacherBottomLayout;
        PieChart scoreChart, progressChart;
        CardView resultSummaryCard, cardView;
        View resultsSummaryDivider, classroomCardDivider;
        LinearLayout coachContainer;

    }

    /**
     * Chooses between learner and staff footers; it runs after setClassroomUpNext, so its
     * visibility choices win over the footer shown there.
     */
    private void setUpTeacherView(ViewHolder holder, HashMap<String, Boolean> permissionsMap) {
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.txtPost.setOnClickListener(this);
        holder.txtMaterial.setOnClickListener(this);
        holder.txtGradebook.setOnClickListener(this);
        // The staff key must be present and true, whereas the student check in bindDataToView
        // tests only that its key exists; a user with the other-role permission also gets the
        // staff layout.
        if ((permissionsMap.containsKey("consider as staff") && permissionsMap.get("consider as staff")) || isOtherUser) {
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.teacherBottomLayout.setVisibility(View.VISIBLE);
            holder.txtGradebook.setVisibility(ViewUtils.checkForGradebookPermission(permissionsMap) ? VISIBLE : GONE);
        }
    }

    /**
     * Inflates a fresh row on every call, fills a new ViewHolder and binds item i into it.
     */
    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.vyakta_learner_dashboard, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.cardView = view.findViewById(R.id.card_layout);
        holder.scoreChart = view.findViewById(R.id.scoreChart);
        holder.progressChart = view.findViewById(R.id.progressChart);
        holder.resultSummaryCard = view.findViewById(R.id.vyakta_results_summary);
        holder.ivClassroom = view.findViewById(R.id.ivClassroom); //for classroom cover image
        holder.classroomTitle = view.findViewById(R.id.classroom_list_item_title);
        holder.txtUpcoming = view.findViewById(R.id.txt_upcoming);
        // The arrow drawable is mutated before tinting so the primary-colour filter does not
        // spread to other views sharing the same drawable resource state.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_green_arrow);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(ViewUtils.getPrimaryColor(context), PorterDuff.Mode.SRC_ATOP);
            holder.txtUpcoming.setBackground(drawable);
        }
        holder.newPosts = view.findViewById(R.id.classroom_list_item_new_post);
        holder.classroomImage = view.findViewById(R.id.classroom_list_item_image); //for classroom logo
        holder.teacherBottomLayout = view.findViewById(R.id.teacher_bottom_layout);
        holder.txtPost = view.findViewById(R.id.txt_post);
        holder.txtGradebook = view.findViewById(R.id.txt_gradebook);
        holder.txtMaterial = view.findViewById(R.id.txt_material);
        holder.classroomStar = view.findViewById(R.id.classroom_list_item_star);
        holder.tvUpNextTitle = view.findViewById(R.id.tvUpNextTitle);
        holder.tvResultSummaryLabel = view.findViewById(R.id.tvResultsSummary);
        holder.tvLatestScoreLabel = view.findViewById(R.id.tvLatestScore);
        holder.tvCoachName = view.findViewById(R.id.tvCoachName);
        holder.tvCoachTitle = view.findViewById(R.id.tvCoachTitle);
        holder.rlClassroomFooter = view.findViewById(R.id.rlClassroomFooter);
        holder.resultsSummaryDivider = view.findViewById(R.id.vyakta_results_summary_divider);
        holder.classroomCardDivider = view.findViewById(R.id.classroom_card_divider);
        holder.classroom_status_bg_image = view.findViewById(R.id.classroom_status_bg_image);
        holder.imgIndicator = view.findViewById(R.id.imgIndicator);
        holder.imgCoachPic = view.findViewById(R.id.imgCoachpic);
        holder.coachContainer = view.findViewById(R.id.coach_container);
        holder.imgMessage = view.findViewById(R.id.imgMessage);
        holder.tvLatestScoreValue = view.findViewById(R.id.tvActualScore);
        holder.tvProgressPercentage = view.findViewById(R.id.tvProgressPercentage);
        // The holder must be stored as the tag first, because bindDataToView reads it back from
        // the view.
        view.setTag(holder);
        bindDataToView(view, context, i);
        return view;
    }

    /**
     * Fills one row: coach, counts and star, then the progress colours and both rings, then click
     * tags, images, colours and finally the up-next and staff footers; later steps override
     * visibility set by earlier ones.
     */
    public void bindDataToView(View view, Context context, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ClassroomEntity entity = mClassroomList.get(position);
        classroomTitle = entity.getClassroomName();
        classroomImage = entity.getClassroomImage();
        groupId = entity.getGid();
        unreadMessages = entity.getUnread();
        classroomInitials = entity.getInitials();
        isStarred = entity.getStarred();
        String permissionsJson = entity.getClassroomPermission();
        classroomLessonProgression = entity.getLessonProgression();
        classroomLearningProgression = entity.getLearningProgressionEnabled();
        // Parsed on every bind; on bad JSON this map is empty, so the row shows the non-student
        // footer and no staff layout unless the user has the other role.
        HashMap<String, Boolean> permissionsMap = getPermissionsMap(permissionsJson);
        _id = entity.getId();
        holder.teacherBottomLayout.setVisibility(View.GONE);
        holder.classroomTitle.setText(entity.getClassroomName());
        // The coach picture loads on every bind, while the message tag below is set only when a
        // staff name exists; without a name the coach container is hidden.
        Glide.with(context).load(Utils.getGlideUrl(entity.getStaffImage(), context)).placeholder(R.drawable.ic_user_placeholder).circleCrop().into(holder.imgCoachPic);
        User user = new User(entity.getStaffId()).setUserImage(entity.getStaffImage()).setRealName(entity.getStaffName());
        if (null != entity.getStaffName()) {
            holder.imgMessage.setTag(user);
        }
        holder.tvCoachName.setText(entity.getStaffName());
        holder.coachContainer.setVisibility(null != entity.getStaffName() ? VISIBLE : View.GONE);
        holder.txtUpcoming.setVisibility(VISIBLE);
        holder.txtUpcoming.setText(context.getString(R.string.next));
        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.newPosts.setText(String.valueOf(unreadMessages));
        // Zero unread hides the badge; any other value, negative included, is shown as text.
        holder.newPosts.setVisibility(unreadMessages != 0 ? VISIBLE : GONE);
        // Starred state is 1 for starred; any other value draws the unstarred icon. The star is
        // then hidden but still gets its listener and tag.
        holder.classroomStar.setImageResource(isStarred == 1 ? R.drawable.ic_classroom_starred_36dp : R.drawable.ic_classroom_unstarred_36dp);
        holder.classroomStar.setOnClickListener(this);
        holder.classroomStar.setVisibility(GONE);
        // Shows the whole percent with a literal percent sign, for example 45 becomes "45%".
        holder.tvProgressPercentage.setText(String.format("%d%%", entity.getGradebookProgressPercent()));
        ViewUtils.fetchHeatMapColor((float) entity.getGradebookProgressPercent());
        boolean isPositiveDifference = ViewUtils.fetchHeatMapArrow((float) entity.getGradebookProgressPercent());
        int arrowDrawableRes = isPositiveDifference ? R.drawable.ic_arrow_small_up_green : R.drawable.ic_arrow_small_down;
        // The arrow must be attached before the branches below, since they tint whatever compound
        // drawables the text view holds at that point.
        holder.tvProgressPercentage.setCompoundDrawablesWithIntrinsicBounds(arrowDrawableRes, 0, 0, 0);

        // Branch order matters: a value below 0 or at least 100 is caught first, so the zero check
        // only sees 0 and the last branch covers 1 to 99.
        if (entity.getGradebookProgressPercent() < 0) {
            // set progress percentage text color to the negative progress color when progress < 0
            holder.tvProgressPercentage.setTextColor(context.getResources().getColor(R.color.negative_progress));

            for (Drawable drawable : holder.tvProgressPercentage.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.negative_progress), PorterDuff.Mode.SRC_IN));
                }
            }
        } else if (entity.getGradebookProgressPercent() >= 100) {
            // set progress percentage text color to the exceeded progress color when progress >= 100
            holder.tvProgressPercentage.setTextColor(context.getResources().getColor(R.color.exceeded_progress));

            for (Drawable drawable : holder.tvProgressPercentage.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.exceeded_progress), PorterDuff.Mode.SRC_IN));
                }
            }
        } else if (entity.getGradebookProgressPercent() == 0) {
            // set progress percentage text color to grey when progress = 0
            holder.tvProgressPercentage.setTextColor(ContextCompat.getColor(context, R.color.label_grey));

            for (Drawable drawable : holder.tvProgressPercentage.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.label_grey), PorterDuff.Mode.SRC_IN));
                }
            }
        } else {
            // set progress percentage text color to default color when 0 < progress < 100
            holder.tvProgressPercentage.setTextColor(ContextCompat.getColor(context, R.color.progress));

            for (Drawable drawable : holder.tvProgressPercentage.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.progress), PorterDuff.Mode.SRC_IN));
                }
            }
        }

        // set up progress and score charts
        updateLearnerStatsGraph(holder.progressChart, entity.getGradebookProgressPercent(), 100, 1);
        // Progress is drawn against a fixed 100 as chart 1, and the latest score against its
        // maximum as chart 2; see updateLearnerStatsGraph for the slice arithmetic.
        updateLearnerStatsGraph(holder.scoreChart, entity.getGradebookLatestScore(), entity.getGradebookMaxScore(), 2);
        holder.tvLatestScoreValue.setText(String.valueOf(entity.getGradebookLatestScore()));
        // Star tag layout read by toggleStarredClassroom: index 0 is the classroom id and index 1
        // the starred flag at bind time.
        ArrayList<Integer> starredClassroomData = new ArrayList<>(2);
        starredClassroomData.add(entity.getId());
        starredClassroomData.add(isStarred);
        holder.classroomStar.setTag(starredClassroomData);
        // The footer starts tagged with the entity; setClassroomUpNext may replace this with a
        // Bundle, and onClick uses the tag's type to choose between all materials and the up-next
        // item.
        holder.rlClassroomFooter.setTag(entity);
        holder.txtPost.setTag(entity);
        holder.txtMaterial.setTag(entity);
        holder.txtGradebook.setTag(entity);
        holder.resultSummaryCard.setTag(entity);
        holder.resultSummaryCard.setOnClickListener(this);
        // Uses the site's "@Gradebook" term when site info exists, otherwise the upper-cased
        // string resource; the results label falls back to "Results".
        holder.txtGradebook.setText(info != null ? info.whitelistTerms.get("@Gradebook") : context.getString(R.string.gradebook_title).toUpperCase());
        holder.tvResultSummaryLabel.setText(context.getString(R.string.results_summary, info != null ? info.whitelistTerms.get("@Gradebook") : "Results"));
        // If the cover fails to load, a site-specific default image is used when the site URL
        // contains a certain name; otherwise the usual placeholder is used.
        Glide.with(context).load(Utils.getGlideUrl(entity.getCover(), context)).centerCrop().placeholder(Utils.getClassroomPlaceholderImage()).error(App.getInstance().getSiteUrl() != null && App.getInstance().getSiteUrl().contains("etiqa") ? R.drawable.etiqa_academy_default_cover_image : Utils.getClassroomPlaceholderImage()).into(holder.ivClassroom);
        // DATA disk caching keeps the fetched source bytes of the logo rather than resized
        // results.
        Glide.with(context).load(Utils.getGlideUrl(classroomImage, context)).placeholder(R.drawable.ic_default_classroom_48px).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.classroomImage);
        holder.tvUpNextTitle.setAlpha(0.54f);
        holder.imgMessage.setOnClickListener(this::onClick);
        // Colours are applied before the footer branches, which may recolour the up-next title
        // again afterwards.
        setUpColor(holder);

        // Only the presence of the student key matters here; its boolean value is not checked.
        if (permissionsMap.containsKey("consider as student")) {
            setClassroomUpNext(holder.tvUpNextTitle, holder.rlClassroomFooter, entity.getClassroomName(), permissionsMap, holder);
        } else {
            // when not a student, hide the next label and show the view materials label with a right arrow
            holder.tvUpNextTitle.setOnClickListener(this);
            holder.txtUpcoming.setVisibility(GONE);
            holder.tvUpNextTitle.setText(context.getString(R.string.view_materials).toUpperCase());
            holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
            DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        }

        // Registered after any tag change above, so the click sees the final tag: an entity or an
        // up-next Bundle.
        holder.rlClassroomFooter.setOnClickListener(this);;
        setUpTeacherView(holder, permissionsMap);
    }

    /**
     * Turns a JSON object such as {"consider as student":true} into name-to-boolean pairs, using
     * Jackson's asBoolean conversion for each value.
     */
    private HashMap<String, Boolean> getPermissionsMap(String permissionsJson) {
        HashMap<String, Boolean> permissionsMap = new HashMap<>();
        try {
            // Any parse or read failure is caught below and logged, and whatever was collected so
            // far is returned, which may be an empty map.
            JsonNode permissionsNode = App.objectMapper.readTree(permissionsJson);
            Iterator<Map.Entry<String, JsonNode>> fieldsIterator = permissionsNode.fields();
            while (fieldsIterator.hasNext()) {
                Map.Entry<String, JsonNode> fieldEntry = fieldsIterator.next();
                // asBoolean gives true for JSON true, for non-zero numbers and for the text
                // "true"; other values become false.
                permissionsMap.put(fieldEntry.getKey(), fieldEntry.getValue().asBoolean());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse classroom permissions: " + e.getMessage());
        }
        return permissionsMap;
    }

    /**
     * Reads up-next rows for the current classroom id from the local database and fills the
     * footer: the item's title, type icon and status label, plus a Bundle tag that onClick uses to
     * open it.
     */
    public void setClassroomUpNext(TextView upNextTitle, LinearLayout rlClassroomFooter, String classroomName, HashMap<String, Boolean> permissionsMap, ViewHolder holder) {
        // Get classroom up next data from app database
        List<ClassroomUpNextEntity> upNextEntityList = AppDataBase.Companion.getDatabaseInstance(context).classroomUpNextDao().getClassroomUpNextByNid(_id);
        // Check if upNextEntityList is not null
        if (upNextEntityList != null) {
            // Each pass overwrites the title, label and footer tag, so with several rows the last
            // one processed is shown, unless a row with an empty name stops the loop first.
            for (ClassroomUpNextEntity entity : upNextEntityList) {
                TextView upNextTitleTextView = upNextTitle.findViewById(R.id.tvUpNextTitle);
                // An empty name ends the method at once, showing "view materials" and leaving the
                // footer tagged with the entity, so a click opens all materials.
                if (entity.getName().isEmpty()) {
                    holder.txtUpcoming.setVisibility(View.GONE);
                    upNextTitle.setText(this.context.getString(R.string.view_materials).toUpperCase());
                    rlClassroomFooter.setVisibility(VISIBLE);  // when no upcoming lesson
                    upNextTitle.setVisibility(VISIBLE);
                    upNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
                    DarkModeUtils.Companion.setUpColor(this.context, upNextTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
                    return;
                } else {
                    // when next title is not empty
                    holder.txtUpcoming.setVisibility(View.VISIBLE);
                    rlClassroomFooter.setVisibility(View.VISIBLE);
                    upNextTitleTextView.setAlpha(0.54f);
                    upNextTitleTextView.setVisibility(View.VISIBLE);
                    upNextTitleTextView.setText(entity.getName());
                    // The "current" field is a string compared with "true" ignoring case; if it is
                    // not current, the pages-read count chooses between "Next" (0 pages read) and
                    // "Now Reading" (any other value).
                    if (null != entity.getCurrent() && entity.getCurrent().equalsIgnoreCase("true")) {
                        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                        holder.txtUpcoming.setText("Current\nLesson");
                    } else if (null != entity.getPages() && entity.getPagesRead() != null) {
                        // pagesRead is a numeric string parsed with Integer.parseInt.
                        if (Integer.parseInt(entity.getPagesRead()) == 0) {
                            holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                            holder.txtUpcoming.setText("Next");
                        } else {
                            holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                            holder.txtUpcoming.setText("Now\nReading");
                        }
                    }
                }

                // Type decides the icon: "lesson" gives the lesson icon, "assignment" the
                // online-quiz icon, and any other value, "assignment_clone" included, the
                // assessment icon.
                String entityType = entity.getType();
                // get title drawable resources for type
                int leftDrawableRes = R.drawable.ic_assessment_black_24px;
                if (entityType.equalsIgnoreCase(TYPE_LESSON)) {
                    leftDrawableRes = R.drawable.ic_lesson_black_24px;
                } else if (entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                    leftDrawableRes = R.drawable.ic_online_quiz;
                }
                // set up drawable in textview
                upNextTitleTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, 0, 0);
                Context context = this.context;
                // Re-tints the same icon chosen above through ViewUtils, using the same
                // type-to-drawable mapping.
                ViewUtils.setUpDrawableColor(context, upNextTitleTextView, entityType.equalsIgnoreCase(TYPE_LESSON) ? R.drawable.ic_lesson_black_24px : entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? R.drawable.ic_online_quiz : R.drawable.ic_assessment_black_24px, DrawablePositionEnum.DRAWABLE_LEFT);
                DarkModeUtils.Companion.setUpColor(this.context, upNextTitleTextView, DarkModeEnum.ICON_DEFAULT_COLOR, 1f);

                // For a current non-lesson item, this replaces the earlier "Current Lesson" label
                // with a type label taken from the site's whitelist terms, or a built-in default
                // when site info is null.
                if (!entityType.equalsIgnoreCase(TYPE_LESSON)) {
                    if (entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                        if (null != entity.getCurrent() && entity.getCurrent().equalsIgnoreCase("true")) {
                            String label = "Online Quiz";
                            if (info != null) {
                                label = info.whitelistTerms.get("!Assignment");
                            }

                            holder.txtUpcoming.setText("Current\n" + label);
                        }
                    } else {
                        if (null != entity.getCurrent() && entity.getCurrent().equalsIgnoreCase("true")) {
                            String label = "Assignment";
                            if (info != null) {
                                label = info.whitelistTerms.get("!Assignment_clone");
                            }
                            holder.txtUpcoming.setText("Current\n" + label);
                        }
                    }
                }

                // Bundle read by viewUpNextMaterials and passed to UpNextMaterialsActivity;
                // assignmentPageId is always -1 here.
                int entityId = entity.getEntityId();
                Bundle bundle = new Bundle();
                bundle.putString("entityType", entityType);
                bundle.putInt("entityId", entityId);
                bundle.putInt("nid", _id);
                bundle.putInt("assignmentPageId", -1);
                bundle.putString("classroom_title", classroomName);
                // The permission map is stored as a Serializable HashMap so it can travel inside
                // the Bundle.
                bundle.putSerializable("classroom_permissions", permissionsMap);

                // Lessons get only lesson progression, both assignment types also get learning
                // progression, and other types get neither.
                if (entityType.equalsIgnoreCase(TYPE_LESSON)) {
                    bundle.putInt("classroom_lesson_progression", classroomLessonProgression);
                } else if (entityType.equalsIgnoreCase(TYPE_ASSIGNMENT) || entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                    bundle.putInt("classroom_lesson_progression", classroomLessonProgression);
                    bundle.putInt("classroom_learning_progression", classroomLearningProgression);
                }

                // Replaces the entity tag set during bind, so a footer click now goes to
                // viewUpNextMaterials.
                rlClassroomFooter.setTag(bundle);
            }

            // no up next items: show the view materials label
            if (upNextEntityList.isEmpty()) {
                // An empty list falls back to the "view materials" footer and keeps the entity
                // tag; a null list leaves the footer exactly as bind set it.
                rlClassroomFooter.setVisibility(View.VISIBLE);
                holder.txtUpcoming.setVisibility(GONE);
                upNextTitle.setText(this.context.getString(R.string.view_materials).toUpperCase());
                upNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_light_grey, 0);
                DarkModeUtils.Companion.setUpColor(this.context, upNextTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            }
        }
    }

    /**
     * Applies theme colours to each row view, then replaces the card and status backgrounds with a
     * saved surface colour for the current mode, if one is stored.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.classroomTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle,DarkModeEnum.SURFACE_COLOR,0.54f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtUpcoming,DarkModeEnum.PRIMARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtPost,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtMaterial,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtGradebook,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.resultsSummaryDivider,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.classroomCardDivider,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.classroom_status_bg_image,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.resultSummaryCard,DarkModeEnum.SURFACE_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvResultSummaryLabel,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvCoachName,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvLatestScoreLabel,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvCoachTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.imgIndicator,DarkModeEnum.ICON_DEFAULT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context, holder.imgMessage,DarkModeEnum.ICON_DEFAULT_COLOR,1f);
        // The saved key depends on the mode, SURFACE_COLOR_DARK or SURFACE_COLOR, so a colour
        // saved for one mode does not apply to the other.
        if(ViewUtils.isDarkModeEnable(context)){
            String darkModeColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if(darkModeColor!=null){
                // Clearing the background first means setBackgroundColor installs a fresh plain
                // colour drawable instead of recolouring whatever drawable was there.
                holder.classroom_status_bg_image.setBackground(null);
                holder.cardView.setCardBackgroundColor(Color.parseColor(darkModeColor));
                holder.classroom_status_bg_image.setBackgroundColor(Color.parseColor(darkModeColor));
            }
        }else{
            String lightModeColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if(lightModeColor!=null){
                holder.classroom_status_bg_image.setBackground(null);
                holder.cardView.setCardBackgroundColor(Color.parseColor(lightModeColor));
                holder.classroom_status_bg_image.setBackgroundColor(Color.parseColor(lightModeColor));
            }
        }
    }


    /**
     * Dispatches on view id; most cases check the tag's type first, so a view with a missing or
     * unexpected tag does nothing.
     */
    @Override
    public void onClick(View v) {
        final Object o = v.getTag();
        switch (v.getId()) {
            // An entity tag opens all materials, while any other tag is taken to be the up-next
            // Bundle set by setClassroomUpNext.
            case R.id.rlClassroomFooter:
                if (o instanceof ClassroomEntity) {
                    ClassroomEntity entity = (ClassroomEntity) o;
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(entity);
                    viewAllMaterials(classroom);
                } else {
                    viewUpNextMaterials(v);
                }
                break;
            // Star clicks need the two-integer list tag set in bindDataToView.
            case R.id.classroom_list_item_star:
                toggleStarredClassroom(v);
                break;
            case R.id.txt_post:
                if (o instanceof ClassroomEntity) {
                    ClassroomEntity entity = (ClassroomEntity) o;
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(entity);
                    viewAllPost(classroom);
                }
                break;
            case R.id.txt_material:
                if (o instanceof ClassroomEntity) {
                    ClassroomEntity entity = (ClassroomEntity) o;
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(entity);
                    viewAllMaterials(classroom);
                }
                break;

            case R.id.txt_gradebook:
                if (o instanceof ClassroomEntity) {
                    ClassroomEntity entity = (ClassroomEntity) o;
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(entity);
                    viewAllGradebook(classroom);
                }
                break;
            // Compose opens only when bind stored a User, which happens only when the classroom
            // has a staff name.
            case R.id.imgMessage:
                Object tag = v.getTag();
                if (tag instanceof User) {
                    Intent intent = new Intent(context, MessageComposeActivity.class);
                    intent.putExtra(MessageComposeActivity.SELECTED_USER_KEY, (User) tag);
                    context.startActivity(intent);
                }
                break;
            case R.id.vyakta_results_summary:
                if (o instanceof ClassroomEntity) {
                    ClassroomEntity entity = (ClassroomEntity) o;
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(entity);
                    Intent intent = new Intent(context, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_GRADEBOOK);
                    // Builds a hash-route path with the classroom id and the signed-in user's id,
                    // for example classroom 12 and user 7 give
                    // "/#/classroom/12/gradebook/user/7/view?", which is then wrapped by
                    // Utils.prepareMergeSessionUrl. Locale.US keeps the digits ASCII.
                    String mergeUrl = Utils.prepareMergeSessionUrl(String.format(Locale.US, "/#/classroom/%s/gradebook/user/%d/view?", classroom.getId(), App.getInstance().getUid()));
                    intent.putExtra(FragmentContainerActivity.KEY_URL, mergeUrl);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Counts the caller's list rather than ArrayAdapter's storage, so changes to that list appear
     * once the adapter is notified.
     */
    @Override
    public int getCount() {
        return mClassroomList.size();
    }

    /**
     * Shows a blocking progress dialog, flips the star icon, updates the fragment's starred-id
     * list and sends the whole list to the server helper. The dialog is not dismissed here; it is
     * reachable through getProgressDialogContext.
     */
    private void toggleStarredClassroom(View v) {
        pd = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(GONE);
                // Makes the window transparent so only the custom progress layout shows.
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
        ImageView starIcon = (ImageView) v;
        // Tag layout from bindDataToView: [classroomId, starredFlag], where flag 1 means starred.
        ArrayList<Integer> list = (ArrayList<Integer>) v.getTag();
        int classroomId = list.get(0);
        int starredFlag = list.get(1);
        ArrayList<Integer> starredClassroomList;
        // The list comes from the hosting fragment; any fragment that is neither type makes the
        // second cast throw as well.
        try {
            starredClassroomList = ((ClassroomListFragment) fragment).starredClassroomsSuspend();
        } catch (ClassCastException e) {
            starredClassroomList = ((SearchFragmentClassroom) fragment).getStarredClassrooms();
        }

        // The flag is the value from bind time, so a second click on the same row before it is
        // rebound sees the old flag again.
        if (starredFlag != 1) {
            starredClassroomList.add(classroomId);
            starIcon.setImageResource(R.drawable.ic_classroom_starred_36dp);
        } else {
            // indexOf boxes the id and matches by value, and the int overload of remove then
            // deletes by position; a missing id leaves the list unchanged.
            int index = starredClassroomList.indexOf(classroomId);
            if (index != -1) starredClassroomList.remove(index);
            starIcon.setImageResource(R.drawable.ic_classroom_unstarred_36dp);
        }
        // The full updated list is sent, not a single change, and the listener is told the
        // classroom id afterwards.
        helper.toggleStar(starredClassroomList);
        starredListener.onStarred(classroomId);
    }

    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Opens the item described by the footer's Bundle: lessons and both assignment types go to
     * UpNextMaterialsActivity, while any other type opens an in-app browser on a classroom URL.
     */
    private void viewUpNextMaterials(View v) {
        Bundle bundle = (Bundle) v.getTag();
        int entityId = bundle.getInt("entityId");
        final String entityType = bundle.getString("entityType");
        int nid = bundle.getInt("nid");
        App.getInstance().getSiteUrl();

        // For nid 12 and entityId 34 the two candidates are site +
        // "/dash/#/classroom/12/sections/quiz/34/landing" and site +
        // "/dash/#/classroom/12/sections/assignment/34".
        String classroomUrlForLesson = App.getInstance().getSiteUrl() +
                "/dash/#/classroom/" + nid +
                '/' + "sections" +
                '/' + "quiz" +
                '/' + entityId + "/landing";
        String classroomUrlForAssignment = App.getInstance().getSiteUrl() +
                "/dash/#/classroom/" + nid +
                '/' + "sections" +
                '/' + "assignment" +
                '/' + entityId;

        // The first two branches both pass the whole Bundle under KEY_ENTITY_BUNDLE, and the
        // activity receives it unchanged.
        if (entityType.equalsIgnoreCase(TYPE_LESSON)) {
            Intent intent = new Intent(context, UpNextMaterialsActivity.class);
            intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
            context.startActivity(intent);
        } else if (entityType.equalsIgnoreCase(TYPE_ASSIGNMENT) || entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
            Intent intent = new Intent(context, UpNextMaterialsActivity.class);
            intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
            context.startActivity(intent);
        } else {
            // This branch runs only for types other than "lesson", "assignment" and
            // "assignment_clone", so the quiz test here and in the choice below is false: the
            // assignment URL is used with mergeUrlWithHashNoMinimalMode.
            if (!entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                classroomUrlForLesson = classroomUrlForAssignment;
            }
            Intent intent = new Intent(context, BrowserFragmentActivity.class);
            // The URL is split at "#" into the site part and the hash route before merging.
            String mergeUrl = entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)
                    ? Utils.mergeUrlWithHash(classroomUrlForLesson.split("#"))
                    : entityType.equalsIgnoreCase(TYPE_ASSIGNMENT) ? Utils.mergeUrlWithHash(classroomUrlForLesson.split("#"))
                    : Utils.mergeUrlWithHashNoMinimalMode(classroomUrlForLesson.split("#"));
            intent.putExtra(BrowserFragmentActivity.KEY_URL, mergeUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the classroom feed on tab 1; viewAllPost uses tab 0.
     */
    public void viewAllMaterials(Classroom classroom) {
        Intent classroomNewsFeedIntent = new Intent(context, ClassroomNewsFeedActivity.class);
        classroomNewsFeedIntent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        classroomNewsFeedIntent.putExtra("tab_position", 1);
        context.startActivity(classroomNewsFeedIntent);
    }

    public void viewAllPost(Classroom classroom) {
        Intent classroomNewsFeedIntent = new Intent(context, ClassroomNewsFeedActivity.class);
        classroomNewsFeedIntent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        classroomNewsFeedIntent.putExtra("tab_position", 0);
        context.startActivity(classroomNewsFeedIntent);
    }

    /**
     * First asks a separate gradebook app to open this classroom for the signed-in user; if no
     * activity takes the intent, it sends the user to that app's store page.
     */
    private void viewAllGradebook(Classroom classroom) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction("OPEN_GRADEOOK_ACTION_KEY");
            sendIntent.putExtra("SITE_URL", App.getInstance().getSiteUrl());
            sendIntent.putExtra("USER_ID", App.getInstance().getUid());
            sendIntent.putExtra("USER_NAME_KEY", App.getInstance().getLoggedInUser().getRealname());
            sendIntent.putExtra("CLASS_ID", classroom.getId());
            // The package limits the intent to that single app, and the flags require a
            // non-browser default handler, so it fails with ActivityNotFoundException rather than
            // showing a chooser.
            sendIntent.setPackage("com.elvalix.gradebook");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // Tries the store app's market scheme first, then the store's web page if nothing
            // handles that.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvalix.gradebook")));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvalix.gradebook")));
            }
        }
    }

    /**
     * Called once per star toggle with the classroom id, after the new starred list is sent.
     */
    public interface StarredListener {
        void onStarred(int classroomId);
    }

    /**
     * Reads from the caller's list, consistent with getCount.
     */
    @Override
    public ClassroomEntity getItem(int position) {
        return mClassroomList.get(position);
    }


    /**
     * Fills a ring chart: chart 1 is progress out of 100 and chart 2 is score out of max. Slice 0
     * is the filled part, slice 1 the remainder, and they are coloured in that order.
     */
    public void updateLearnerStatsGraph(com.github.mikephil.charting.charts.PieChart mPieChart, int value, int max, int chart) {
        List<PieEntry> entries = new ArrayList<>();

        PieData pieData = new PieData();
        // Formats slice values as whole numbers, for example 42.0 becomes "42", though drawing of
        // values is turned off below.
        IValueFormatter formatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };

        PieDataSet pieDataSet = new PieDataSet(entries, "learner stats list");

        // Progress below 0 or at least 100 gets one slice of the absolute value, so the ring is
        // full in the negative or exceeded colour; -20 shows a full negative ring.
        if (chart == 1) {
            if (value < 0) {
                entries.add(new PieEntry(Math.abs(value), 1));
                pieDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.negative_progress), ContextCompat.getColor(context, R.color.newsfeed_item_divider)});
            } else if (value >= 100) {
                entries.add(new PieEntry(Math.abs(value), 1));
                pieDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.exceeded_progress), ContextCompat.getColor(context, R.color.newsfeed_item_divider)});
            } else {
                // Zero uses slices 0 and 1, both in the divider colour, giving a full grey ring
                // instead of an empty chart.
                if (value == 0) {
                    entries.add(new PieEntry(0f, 0));
                    entries.add(new PieEntry(1f, 1));
                    pieDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.newsfeed_item_divider), ContextCompat.getColor(context, R.color.newsfeed_item_divider)});
                } else {
                    entries.add(new PieEntry(value, 0));
                    // For 1 to 99 the rest is max minus value, for example 40 gives slices 40 and
                    // 60; the max-plus-value guard only gives 1 when both add to zero.
                    entries.add(new PieEntry(max + value == 0 ? 1f : max - value, 1));
                    pieDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.progress), ContextCompat.getColor(context, R.color.newsfeed_item_divider)});
                }
            }
        } else {
            // Negative scores are clamped to 0. With score 7 of 10 the slices are 7 and 3; with
            // score 0 and max 0 the remainder becomes 1, so an empty grey ring is drawn.
            int progress = value < 0 ? 0 : value;
            entries.add(new PieEntry(progress, 0));
            entries.add(new PieEntry(max + progress == 0 ? 1f : max - progress, 1));
            pieDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.actual_score), ContextCompat.getColor(context, R.color.newsfeed_item_divider)});
        }


        pieDataSet.setDrawValues(false);
        pieData.setDataSet(pieDataSet);
        pieData.setValueFormatter(formatter);
        mPieChart.setData(pieData);
        mPieChart.setDescription(null);
        // The progress ring uses a larger hole (75) than the score ring (65), so it is thinner.
        mPieChart.setHoleRadius(chart == 1 ? 75f : 65f);
        // Each bind restarts the animation, and invalidate then redraws with the new data and the
        // legend hidden.
        mPieChart.animateX(CHART_ANIMATION_SPEED);
        Legend legend = mPieChart.getLegend();
        legend.setEnabled(false);
        mPieChart.invalidate();
    }

}
